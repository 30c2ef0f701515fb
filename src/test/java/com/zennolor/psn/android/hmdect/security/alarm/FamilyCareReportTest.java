/*
 * Logs in on the sensor screen, gives the hub family care and a door scenario, and trips the door
 * twice. It then opens the sensor screen on its report tab and waits for the report list. Erase
 * all and its dialog follow, and the test waits until the last request the hub received is 410.
 * Every wait polls with run, which idles the main looper while real time passes, so answers from
 * background threads reach the screens.
 */
package com.zennolor.psn.android.hmdect.security.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Family care: a hub with family care (function 32) and a scenario on the front door reports how often
 * the door opened (407); the sensor screen's third tab lists the report, and Erase all (410) empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCareReportTest {

    /**
     * Idles the main looper, then sleeps 20 ms, until the deadline passes: run(50) idles about
     * three times, and zero or less idles nothing.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reportListedAndErased() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SENSOR);
        hub.enableFunction(32);
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // Adds bit 32 to the app's stored function flags so the app offers family care, matching
        // enableFunction(32) on the hub.
        smi.setBaseEnableFunctions(0x4200 | 32); // as the login stores the hub's functions (113)
        smi.setShortcutMenuTutorialChecked(true);
        hub.answer(646, new JSONObject("{\"mimamoriNo\":255,\"sensorKind\":1,\"sensorNo\":1,\"noticeCondition\":2,"
                + "\"week\":127,\"startingTime\":\"00:00:00\",\"endingTime\":\"00:00:00\",\"enable\":true,"
                + "\"sensorAreaNo\":31,\"sensorName\":\"Front door\"}"));
        hub.triggerSensor(HubModel.KIND_DOOR, 1);
        hub.triggerSensor(HubModel.KIND_DOOR, 1);

        ViewManager.getInstance().setViewKey(VIEW_KEY.MIMAMORI_LOG);
        SensorActivity sensors = Robolectric.buildActivity(SensorActivity.class).setup().get();
        ListView report = sensors.findViewById(R.id.list_mimamori_log);
        // Polls for up to 100 rounds of about 50 ms until the list gets an adapter; if it never
        // does, the count below fails the test.
        for (int i = 0; i < 100 && report.getAdapter() == null; i++) {
            run(50);
        }
        // Two trips of the same door give a single report row.
        assertEquals(1, report.getAdapter().getCount());

        shadowOf(sensors).clickMenuItem(R.id.action_sensor_erase_all);
        // Gives the confirmation dialog time to show before its neutral button is pressed.
        run(300);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        for (int i = 0; i < 100 && !hub.getRequests().get(hub.getRequests().size() - 1).startsWith("410"); i++) {
            run(50);
        }
        assertTrue(hub.getRequests().get(hub.getRequests().size() - 1).startsWith("410"));
        assertEquals(View.GONE, report.getVisibility());
        // Asking the hub for 407 again shows that the hub erased its log, not only that the app
        // hid the list.
        assertEquals(0, hub.answer(407, null).getJSONObject("data").getJSONArray("mimamoriLogs").length());
    }
}
