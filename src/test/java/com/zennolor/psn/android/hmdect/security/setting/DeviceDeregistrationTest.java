/*
 * Removes every device from the logged-in hub model, adds two door sensors, and walks device
 * settings to deregistration. The kind screen is polled until the door-sensor row becomes
 * clickable, and three other kinds must stay unclickable. After the second sensor is picked and
 * confirmed, the hub must keep only device 1 and the list must show one row. next drains started
 * intents in order and builds the first one of the wanted class. run pumps the main looper in 20
 * ms steps of both real and looper time.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;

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
 * Settings -> Device registration -> Deregistration: only the kinds the hub has (708) can be chosen; the
 * confirmed device leaves the hub (705) and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDeregistrationTest {

    /**
     * The application context, used both to read started intents and to resolve resource strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sleeps and advances the looper clock by 20 ms per step, so delayed posts fire as well as
     * queued ones; run(100) takes five steps.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Runs after every test in this class, whether it passes or fails.
     */
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    /** The activity of that class that the app starts (waited for), built and shown. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Up to 100 rounds of 100 ms, about 10 s, before the AssertionError.
        for (int i = 0; i < 100; i++) {
            run(100);
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are dropped here and never seen again.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(intent.getComponent().getClassName())) {
                    // The screen is built from the captured intent, so any extras the app put in
                    // it reach the new screen.
                    return Robolectric.buildActivity(cls, intent).setup().get();
                }
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void aHubWithDoorSensorsOffersOnlyThemAndLosesTheConfirmedOne() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        // Emptying the hub first makes door sensors the only kind present, which is why only their
        // row should become clickable.
        for (JSONObject d : hub.getDevices()) {
            hub.removeDevice(d.getInt("deviceKind"), d.getInt("deviceNo"));
        }
        // The removal check below expects these two sensors to be numbered 1 and 2.
        hub.addDevice(HubModel.KIND_DOOR, "Front door", 1);
        hub.addDevice(HubModel.KIND_DOOR, "Back door", 1);

        Robolectric.buildActivity(DeviceSettingActivity.class).setup().get()
                .findViewById(R.id.device_setting_device_registration).performClick();
        next(SettingDeviceResistrasionActivity.class).findViewById(R.id.deregistration).performClick();
        SettingDeregistrationActivity kinds = next(SettingDeregistrationActivity.class);
        // The kind rows become clickable once the hub's device list arrives, so this polls for up
        // to about 10 s.
        for (int i = 0; i < 100 && !kinds.findViewById(R.id.selecet_window_door_sensor).isClickable(); i++) {
            run(100);
        }
        assertTrue(kinds.findViewById(R.id.selecet_window_door_sensor).isClickable());
        assertFalse(kinds.findViewById(R.id.selecet_motion_sensor).isClickable());
        assertFalse(kinds.findViewById(R.id.selecet_camera).isClickable());
        assertFalse(kinds.findViewById(R.id.selecet_smart_plug).isClickable());

        kinds.findViewById(R.id.selecet_window_door_sensor).performClick();
        ListView list = next(SettingDeregistrationSelectActivity.class).findViewById(R.id.device_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second sensor; its removal is checked below as door device 2 being
        // gone.
        shadowOf(list).performItemClick(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.setting_deregistration_check), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the hub has dropped a device, then run(500) gives the list time to refresh.
        for (int i = 0; i < 100 && hub.getDevices().size() == 2; i++) {
            run(100);
        }
        run(500);

        assertEquals(1, hub.getDevices().size());
        assertNotNull(hub.getDevice(HubModel.KIND_DOOR, 1));
        assertNull(hub.getDevice(HubModel.KIND_DOOR, 2));
        // The list on the same screen must drop to one row without being reopened.
        assertEquals(1, list.getAdapter().getCount());
    }
}
