/*
 * Registers devices through the settings screens against a logged-in hub model set to an outside
 * connection. pair walks device settings to registration and taps a kind view. next picks each
 * started screen off the intent queue, and run pumps the main looper in both real and looper time.
 * The test first fills the hub with six handsets to reach the refusal path. It then pairs a door
 * sensor, pausing and resuming the check screen while polling runs. Last, it expects one more
 * device on the hub, a door sensor numbered 2, and the registered toast.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationCheckActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings -> Device registration -> Registration -> a kind: the app asks the hub how many devices it has
 * (708), starts pairing (702) and polls the result (703) until the device put in pairing mode joins; a hub full of
 * that kind refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set again in login before each test; the test adds devices to it and reads them from it.
     */
    private HubModel hub;

    /**
     * Each 20 ms step sleeps in real time for replies from other threads and advances the looper
     * clock so that delayed posts run.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * setBaseConnect follows the login, so the model holds it before any screen is built.
     */
    @Before
    public void login() throws Exception {
        hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface.getInstance().setBaseConnect(3); // logged in from outside the home
    }

    /**
     * Runs after each test, whether it passes or fails.
     */
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    /** The activity of that class that the app starts (waited for), built and shown. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Waits about 10 s at most; intents for other classes are consumed along the way and lost.
        for (int i = 0; i < 100; i++) {
            run(100);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(intent.getComponent().getClassName())) {
                    return Robolectric.buildActivity(cls, intent).setup().get();
                }
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** Settings -> Device registration -> Registration -> a kind of device (its view). */
    private void pair(int kindView) throws Exception {
        // Each call builds a new DeviceSettingActivity, so pair can run again after an earlier
        // attempt ends in an error.
        Robolectric.buildActivity(DeviceSettingActivity.class).setup().get()
                .findViewById(R.id.device_setting_device_registration).performClick();
        next(SettingDeviceResistrasionActivity.class).findViewById(R.id.registration).performClick();
        next(SettingRegistrationActivity.class).findViewById(kindView).performClick();
    }

    @Test
    public void aHubWithSixHandsetsRefusesAnotherButADoorSensorJoins() throws Exception {
        // The six handsets are added before any screen opens, so the count the app reads from the
        // hub already includes them.
        for (int i = 0; i < 6; i++) {
            hub.addDevice(1, "Handset", 31);
        }
        pair(R.id.a_type_device);
        AlertDialog warning = null;
        // Polls for the first dialog for about 10 s.
        for (int i = 0; i < 100 && warning == null; i++) {
            run(100);
            warning = ShadowAlertDialog.getLatestAlertDialog();
        }
        // the app counts 6 handsets: it warns, and OK asks the hub all the same
        assertEquals(app.getString(R.string.setting_excess_error_by_handset_continue),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The neutral button goes on despite the warning.
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlertDialog error = warning;
        // Loops while the latest dialog is still the warning, so it stops at the next dialog
        // shown.
        for (int i = 0; i < 100 && error == warning; i++) {
            run(100);
            error = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(app.getString(R.string.setting_excess_error_by_handset),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // No seventh handset may have been added.
        assertEquals(null, hub.getDevice(1, 7));
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The device count is taken before the second pairing, so the check below is relative to
        // it.
        int devices = hub.getDevices().size();
        pair(R.id.c_type_device); // other device: the door sensor in pairing mode
        SettingRegistrationCheckActivity check = next(SettingRegistrationCheckActivity.class);
        run(1000); // the first poll: still waiting
        // The pause and resume happen while polling is under way, and the device is still expected
        // to join afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(check); // the user leaves the app a moment and comes back
        run(500);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(check);
        // Allows up to about 10 s for the hub to gain the device; run(1000) after it gives the
        // toast time to appear.
        for (int i = 0; i < 100 && hub.getDevices().size() == devices; i++) {
            run(100);
        }
        run(1000);

        assertEquals(devices + 1, hub.getDevices().size());
        // The new door sensor is expected under number 2.
        assertNotNull(hub.getDevice(HubModel.KIND_DOOR, 2));
        assertEquals(app.getString(R.string.setting_device_registered), ShadowToast.getTextOfLatestToast());
    }
}
