/*
 * Opens the HD camera live view with HdcamStart and runs the firmware update menu item twice. The
 * first time the camera has no newer firmware, so the dialog must show the "nothing to update"
 * message. After offerFirmwareUpdate, the second dialog is confirmed and the test polls the
 * camera's requests for 10500. It then expects the camera to report 1.10 and the live view to be
 * finishing.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The live view's firmware check asks the camera (10015): with no newer firmware it says so (1028); once the
 * camera offers one, the update dialog (1027) sends the update (10500) and the camera runs the new firmware.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamFirmwareTest {

    /**
     * Runs after the test even when it fails, so stopAll is always reached.
     */
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void firmwareCheckAndUpdate() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        shadowOf(live).clickMenuItem(R.id.action_hdcam_fw_update);
        HdcamStart.run(1000);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(live.getString(R.string.setting_general_farmware_nothing), shadowOf(latest).getMessage().toString());
        // This dialog is closed first, so the next latest dialog is the update one.
        latest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        HdcamStart.camera().offerFirmwareUpdate();
        shadowOf(live).clickMenuItem(R.id.action_hdcam_fw_update);
        HdcamStart.run(1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // At most 100 polls 50 ms apart, ending once 10500 is seen; the half second after it lets
        // the update finish before the version is read.
        for (int i = 0; i < 100 && !HdcamStart.camera().getRequests().contains("10500"); i++) {
            HdcamStart.run(50);
        }
        HdcamStart.run(500);
        assertEquals("1.10", HdcamStart.camera().getFirmwareVersion());
        assertTrue(live.isFinishing());
    }
}
