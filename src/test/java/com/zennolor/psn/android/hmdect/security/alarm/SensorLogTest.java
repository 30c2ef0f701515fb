/*
 * Builds an alert log on the hub by tripping a door and a window while armed, disarms, and opens
 * the sensor screen on its log list. The condition tab is then chosen and its first sensor row is
 * clicked, which must start the sensor info screen. That screen is built from the started intent,
 * and its event list and the hub's request record show the single door event and the 403 request
 * sent for it. Waits poll the main looper with run, as answers come back on other threads.
 */
package com.zennolor.psn.android.hmdect.security.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorInfoActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sensor screen lists the hub's alert log (two sensors tripped while armed) and the sensors'
 * condition; a sensor of the condition list opens its event log (request 403), with the mode it tripped in.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorLogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Real-time wait that keeps idling the main looper; each pass sleeps 20 ms.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the app starts (waits for it). */
    private Intent next() throws InterruptedException {
        // Up to 100 polls of about 50 ms; returns null when no activity was started in that time.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void listsTheAlertLogAndTheConditions() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SENSOR);
        hub.setArmMode(2);
        hub.triggerSensor(HubModel.KIND_DOOR, 1);
        hub.triggerSensor(HubModel.KIND_WINDOW, 1);
        // The two trips stay in the log after disarming, and the list below expects both.
        hub.setArmMode(0);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SENSOR);
        SensorActivity sensors = Robolectric.buildActivity(SensorActivity.class).setup().get();
        ListView log = sensors.findViewById(R.id.list_sensor_Alert_log);
        for (int i = 0; i < 100 && log.getAdapter() == null; i++) {
            run(50);
        }
        assertEquals(2, log.getAdapter().getCount());

        sensors.findViewById(R.id.condition).performClick();
        ListView condition = sensors.findViewById(R.id.list_sensor_condition);
        for (int i = 0; i < 100 && condition.getAdapter() == null; i++) {
            run(50);
        }
        // The list is not laid out under Robolectric, so its rows must be made from the adapter
        // before getChildAt can return one.
        shadowOf(condition).populateItems();
        condition.performItemClick(condition.getChildAt(1), 1, 0); // the first sensor under its heading
        Intent intent = next();
        assertEquals(SensorInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
        ListView events = info.findViewById(R.id.list_sensor_info);
        for (int i = 0; i < 100 && events.getAdapter() == null; i++) {
            run(50);
        }
        assertEquals(1, events.getAdapter().getCount());
        // Builds row 0's view straight from the adapter to read its mode text, since the event
        // list is not laid out.
        TextView mode = events.getAdapter().getView(0, null, events).findViewById(R.id.row_sensor_mode);
        assertTrue(mode.getText().toString().endsWith(info.getString(R.string.setting_away))); // tripped while Away
        // The exact request text, including field order, must match what the hub recorded for the
        // clicked sensor.
        assertTrue(hub.getRequests().contains("403 {\"deviceKind\":5,\"deviceNo\":1}"));
    }
}
