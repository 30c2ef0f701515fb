package com.zennolor.psn.android.hmdect.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiPasswordActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first start's hub setup over the hub's SoftAP: the phone finds and joins the SoftAP, the user gives the
 * home Wi-Fi's key (WPA2 needs 8 to 63 characters), the app checks it on the home access point and hands it to the
 * hub, which leaves its SoftAP and joins the home Wi-Fi; the phone is back on the home access point. A key the home
 * access point refuses gives the association error, whose OK rejoins the SoftAP for the password screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class HubSoftApSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    /** Builds each activity the app starts until one of that class shows (30 s at the most). */
    <T extends Activity> T reach(Class<T> cls) throws Exception {
        for (int i = 0; i < 600; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                run(50);
                continue;
            }
            Activity a = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not reached");
    }

    private String connectedSsid() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }

    @Test
    public void theHubLeavesItsSoftApForTheHomeWifi() throws Exception {
        HubModel hub = StandIns.startAll();
        HomeWifi.connectHome(app);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        reach(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        reach(CountryRegionSelectActivity.class).findViewById(R.id.btn_country_region_next).performClick();
        reach(InitialSettingSelectActivity.class).findViewById(R.id.hubSetup).performClick();
        reach(BaseUnitSearchFirstActivity.class).findViewById(R.id.initialSetup).performClick();
        assertTrue(hub.isSoftApOn());

        WifiPasswordActivity password = reach(WifiPasswordActivity.class);
        assertEquals(SecurityConstant.SOFTAP_SSID1, connectedSsid());
        run(500);
        EditText key = password.findViewById(R.id.password);
        key.setText("wrongkey1"); // the home access point refuses it: OK on the error goes back to the SoftAP
        password.findViewById(R.id.ok).performClick();
        reach(WifiCheckActivity.class);
        AlertDialog error = null;
        for (int i = 0; i < 300 && error == null; i++) {
            run(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                error = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : error;
            }
        }
        assertEquals(app.getString(R.string.connect_associate_err),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        password = reach(WifiPasswordActivity.class);
        assertEquals(SecurityConstant.SOFTAP_SSID1, connectedSsid());
        key = password.findViewById(R.id.password);
        key.setText("homepas"); // 7 characters
        assertFalse(password.findViewById(R.id.ok).isEnabled());
        key.setText(HomeWifi.HOME_KEY);
        assertTrue(password.findViewById(R.id.ok).isEnabled());
        password.findViewById(R.id.ok).performClick();
        reach(WifiCheckActivity.class);
        for (int i = 0; i < 300 && (hub.isSoftApOn() || !HomeWifi.HOME_SSID.equals(connectedSsid())); i++) {
            run(100);
        }

        assertFalse(hub.isSoftApOn());
        assertEquals(HomeWifi.HOME_KEY, hub.getStored(103).getString("password"));
        assertEquals(HomeWifi.HOME_SSID, connectedSsid());
    }
}
