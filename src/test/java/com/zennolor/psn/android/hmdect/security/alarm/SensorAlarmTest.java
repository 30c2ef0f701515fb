/*
 * Each test logs in at the home state, arms the hub Away, trips the front door and, with another
 * app screen in front, sends the Sensor tile's request through the view manager; the intent the
 * app then starts opens the alarm screen. The first test presses Stop and polls until the hub's
 * alert kind drops to 0 and the security state machine is back at HOME. The second trips a second
 * door and advances the main looper's clock until the open alarm screen names it.
 */
package com.zennolor.psn.android.hmdect.security.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sensor tripped while armed; the Sensor tile's report request (405) opens the alarm screen naming
 * the sensor; Stop ends the alarm on the hub and the app goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper every 20 ms of real time until ms have passed, so work posted from
     * network threads runs on the test thread.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the app starts (waits for it). */
    private Intent next() throws InterruptedException {
        // Polls up to 100 times with run(50), about 5 s; returns null if nothing started, and the
        // caller's getComponent then fails the test.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static void request(VIEW_KEY key) {
        // The view key is set first because the key chosen here decides which request the soft key
        // press sends.
        ViewManager.getInstance().setViewKey(key);
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    @Test
    public void reportOpensTheAlarmAndStopEndsIt() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.HOME);
        // Arm mode 2 is Away; the trip below happens while armed, so the hub holds an alert for
        // the report.
        hub.setArmMode(2);
        hub.triggerSensor(HubModel.KIND_DOOR, 1);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        Robolectric.buildActivity(DeviceSettingActivity.class).setup(); // a screen of the app in front
        request(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO); // what the Sensor tile sends
        Intent intent = next();
        assertEquals(SensorAlertActivity.class.getName(), intent.getComponent().getClassName());
        Activity alert = Robolectric.buildActivity(SensorAlertActivity.class, intent).setup().get();
        assertTrue(((TextView) alert.findViewById(R.id.TextViewDevice)).getText().toString().endsWith("Front door"));
        assertEquals("Stop", ((TextView) alert.findViewById(R.id.stopButton)).getText().toString());

        alert.findViewById(R.id.stopButton).performClick();
        // Stop is answered asynchronously; polling about 5 s for the hub to clear its alert kind
        // keeps the asserts from racing the request.
        for (int i = 0; i < 100 && hub.getAlertKind() != 0; i++) {
            run(50);
        }
        assertEquals(0, hub.getAlertKind());
        for (int i = 0; i < 100 && SecurityControlManager.getInstance().getSecurityCurrentState().getState()
                != SECURITY_STATE_KEY.HOME; i++) {
            run(50);
        }
        // back to the home screen
        assertEquals(SECURITY_STATE_KEY.HOME, SecurityControlManager.getInstance().getSecurityCurrentState().getState());
    }

    @Test
    public void anAlarmFromAnotherDoorNamesThatDoor() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.HOME);
        hub.addDevice(HubModel.KIND_DOOR, "Back door", 1); // door 2
        hub.setArmMode(2);
        hub.triggerSensor(HubModel.KIND_DOOR, 1);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        request(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO);
        Activity alert = Robolectric.buildActivity(SensorAlertActivity.class, next()).setup().get();
        TextView device = (TextView) alert.findViewById(R.id.TextViewDevice);
        assertTrue(device.getText().toString().endsWith("Front door"));

        // Door 2 trips while the alarm screen is still open, so only the screen's repeated request
        // can bring the new name.
        hub.triggerSensor(HubModel.KIND_DOOR, 2);
        // the screen asks the hub again every 5 s
        for (int i = 0; i < 300 && !device.getText().toString().endsWith("Back door"); i++) {
            // idleFor advances the looper clock by 100 ms per round, so 300 rounds cover 30 s of
            // the screen's 5 s timer without waiting that long; the 20 ms sleep gives the
            // answering threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The message argument shows the actual text if the name never changes.
        assertTrue(device.getText().toString(), device.getText().toString().endsWith("Back door"));
    }

}
