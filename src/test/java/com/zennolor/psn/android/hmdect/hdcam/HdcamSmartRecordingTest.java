/*
 * Goes from the live view's menu to the smart recording list of a camera that has no scenarios,
 * adds two triggers, then deletes one. With no scenario, a dialog of triggers is already showing
 * after the list opens. Choosing item 0, and later item 1, opens the trigger setup screen. Its OK
 * saves the trigger to the camera and starts the list again, so the list screen is followed anew
 * after each one. The camera's scenario count and the list's row count are both checked after the
 * long-press delete.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * With no scenario on the camera the smart recording list offers the triggers; the one chosen is set up and
 * saved on the camera (10310), listed (10311), and deleted by a long press (10312): of two, the other stays listed.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamSmartRecordingTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void addListAndDeleteATrigger() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        shadowOf(live).clickMenuItem(R.id.action_hdcam_smart_recording);
        SmartRecordingListActivity list = HdcamStart.follow(SmartRecordingListActivity.class);
        HdcamStart.run(1000);
        ListView triggers = ShadowDialog.getLatestDialog().findViewById(6); // the add-trigger dialog's list
        shadowOf(triggers).performItemClick(0);
        SmartRecordingConfigureTriggerActivity trigger = HdcamStart.follow(SmartRecordingConfigureTriggerActivity.class);
        trigger.findViewById(R.id.ok).performClick();
        HdcamStart.run(1000);
        // The first OK is checked on the camera right away: it holds one scenario.
        assertEquals(1, HdcamStart.camera().getScenarios().size());

        // OK starts a new list screen, and the variable moves to it so later lookups use that
        // screen.
        list = HdcamStart.follow(SmartRecordingListActivity.class);
        HdcamStart.run(1000);
        // With a scenario present, the add button is used to open the same trigger dialog again.
        list.findViewById(R.id.img_smart_recording_add_scenario).performClick();
        HdcamStart.run(500);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(6)).performItemClick(1); // a second one
        HdcamStart.follow(SmartRecordingConfigureTriggerActivity.class).findViewById(R.id.ok).performClick();
        list = HdcamStart.follow(SmartRecordingListActivity.class);
        HdcamStart.run(1000);
        ListView scenarios = list.findViewById(R.id.lv_smart_recording);
        assertEquals(2, scenarios.getCount());
        // A row view is built directly from the adapter, and its detail part is long-pressed to
        // ask for the deletion of scenario 0.
        scenarios.getAdapter().getView(0, null, scenarios).findViewById(R.id.smart_recording_detail).performLongClick();
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(1000);
        assertEquals(1, HdcamStart.camera().getScenarios().size());
        assertEquals(1, scenarios.getCount()); // the delete's reply lists the one left
        // The list must stay shown while a scenario is left.
        assertEquals(View.VISIBLE, scenarios.getVisibility());
    }
}
