/*
 * Walks the first-start setup to the SoftAP Wi-Fi password screen, then uses the screen's menu to
 * open the static address form. First an address with an out-of-range octet is entered and must be
 * refused; then a valid one is entered. After that, the key typed before the form was opened must
 * still be in the password field, and sending must put both the address and the key into what the
 * hub stores under 103. Screen changes go through the reach() of a HubSoftApSetupTest instance,
 * and waits are polling loops built on this file's own run().
 */
package com.zennolor.psn.android.hmdect.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiSettingStaticInfoActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Static address: during the hub's SoftAP setup the user gives the hub a static address (the Wi-Fi
 * password screen's menu); an address that is not one is refused, a good one is held until the home Wi-Fi's key
 * is given and then handed to the hub with the key.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticIpSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * reach() reads started activities from the same RuntimeEnvironment application, so this
     * instance sees the screens this test opens. It throws an AssertionError if the class is not
     * reached within 600 rounds.
     */
    private final HubSoftApSetupTest screens = new HubSoftApSetupTest(); // its reach(): the screens the app opens

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    private static void run(long ms) throws InterruptedException {
        // Unlike a sliced wait, the whole span is slept in one go and the main looper clock then
        // jumps by the same amount, so main-thread work posted during the sleep runs only at the
        // end: run(200) is a 200 ms sleep followed by a 200 ms idle.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Static address form: the IP address row opens the entry screen, whose OK returns to the form. */
    private WifiSettingStaticInfoActivity enterIp(Activity form, String ip) throws Exception {
        // reach() builds a new activity for each start, so the form returned at the end is a
        // different instance from the one passed in. Callers must carry on with the returned form,
        // as the later reassignment of form does.
        form.findViewById(R.id.editIPAddr).performClick();
        SettingEnterActivity enter = screens.reach(SettingEnterActivity.class);
        // Lets the entry screen finish setting up before the text is typed into it.
        run(200);
        ((EditText) enter.findViewById(R.id.edit)).setText(ip);
        enter.findViewById(R.id.ok).performClick();
        WifiSettingStaticInfoActivity back = screens.reach(WifiSettingStaticInfoActivity.class);
        run(200);
        return back;
    }

    @Test
    public void aStaticAddressGoesToTheHubWithTheKey() throws Exception {
        HubModel hub = StandIns.startAll();
        HomeWifi.connectHome(app);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        screens.reach(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        screens.reach(CountryRegionSelectActivity.class).findViewById(R.id.btn_country_region_next).performClick();
        screens.reach(InitialSettingSelectActivity.class).findViewById(R.id.hubSetup).performClick();
        screens.reach(BaseUnitSearchFirstActivity.class).findViewById(R.id.initialSetup).performClick();
        WifiPasswordActivity first = screens.reach(WifiPasswordActivity.class);
        // the screen first asks the hub for its Wi-Fi settings (103), whose answer fills the static form's model
        for (int i = 0; i < 600 && !SecurityModelInterface.getInstance().getCheckWiFiInfo(); i++) {
            run(50);
        }
        run(200);
        ((EditText) first.findViewById(R.id.password)).setText(HomeWifi.HOME_KEY); // kept while the form is open
        // The menu item is clicked through the activity's shadow, which calls the screen's own
        // menu handling.
        shadowOf(first).clickMenuItem(R.id.setting_menu);
        WifiSettingStaticInfoActivity form = screens.reach(WifiSettingStaticInfoActivity.class);
        form.findViewById(R.id.radioStatic).performClick();

        // The last octet 300 is above 255, so the form must refuse the value when OK is pressed.
        form = enterIp(form, "127.0.0.300");
        form.findViewById(R.id.ok).performClick();
        // Waits up to about 5 s for the refusal dialog; before any dialog has been shown in this
        // test, the latest one is null.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            run(50);
        }
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.input_fail),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Takes the form returned by the first enterIp call and enters a valid address; its OK
        // leads back to the password screen.
        enterIp(form, "127.0.0.5").findViewById(R.id.ok).performClick();
        WifiPasswordActivity password = screens.reach(WifiPasswordActivity.class);
        assertEquals(HomeWifi.HOME_KEY, ((EditText) password.findViewById(R.id.password)).getText().toString());
        assertTrue(password.findViewById(R.id.ok).isEnabled()); // the key given before is valid: no edit needed
        ((EditText) password.findViewById(R.id.password)).setText(HomeWifi.HOME_KEY);
        password.findViewById(R.id.ok).performClick();
        screens.reach(WifiCheckActivity.class);
        // hub.getStored(103) stays null until the app sends; the loop also waits, up to 300 × 50
        // ms, for the ipAddress field, so the assertions read the send that carries the static
        // address.
        for (int i = 0; i < 300 && (hub.getStored(103) == null || !hub.getStored(103).has("ipAddress")); i++) {
            run(50);
        }
        JSONObject toHub = hub.getStored(103);
        // The stored settings must turn DHCP off and carry the typed address and the home key.
        assertFalse(toHub.getBoolean("isBaseUnitDhcp"));
        assertEquals("127.0.0.5", toHub.getString("ipAddress"));
        assertEquals(HomeWifi.HOME_KEY, toHub.getString("password"));
    }
}
