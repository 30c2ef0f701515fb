/*
 * Makes the camera raise sensor alerts 1 and 3 once the live view is up, then opens the sensor log
 * from the live view's menu. The list starts with both alerts. Item 2 of the filter dialog is
 * clicked and applied, which leaves one row. Delete all, once confirmed, empties the list while
 * the camera still holds one entry, the one the filter hid.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor.HdcamSensorLogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The camera's sensor log (10308) lists what its sensors detected; the filter leaves out the sound alerts,
 * and "delete all" (10309) deletes the alerts shown, not those filtered out.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamSensorLogTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void filterBySensorAndDeleteAll() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        // Both alerts are raised before the log opens, so the log's first load lists them.
        HdcamStart.camera().sensorAlert(1);
        HdcamStart.camera().sensorAlert(3);
        shadowOf(live).clickMenuItem(R.id.action_hdcam_sensor_log);
        HdcamSensorLogActivity log = HdcamStart.follow(HdcamSensorLogActivity.class);
        HdcamStart.run(1000);
        ListView list = log.findViewById(R.id.hdcam_list_sensor_calling);
        assertEquals(2, list.getCount());

        shadowOf(log).clickMenuItem(R.id.action_hdcam_filter_sensor_log);
        HdcamStart.run(500);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(filter.getListView()).performItemClick(2); // sound
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(1000);
        assertEquals(1, list.getCount());

        shadowOf(log).clickMenuItem(R.id.action_hdcam_delete_all_sensor_log);
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs 1.5 s so the delete's reply and the list update arrive before the counts are
        // checked.
        HdcamStart.run(1500);
        assertEquals(0, list.getCount());
        assertEquals(1, HdcamStart.camera().getSensorLogSize());
    }
}
