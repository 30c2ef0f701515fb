/*
 * Opens the camera's settings from the live view's menu, turns motion notification off, then
 * resets the camera's settings. motionNotify reads isEnMotionNotify from the Function object of
 * the camera's own settings, so each check is against what the camera holds. The screen's toggle
 * is checked separately through child 1 of the motion row. Between the two parts, Back leaves the
 * notification page before the reset entries are clicked.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * In the camera's settings, turning the motion notification off is sent to the camera (10300), read back
 * (10301) and shown off; resetting the camera's settings (10306) turns it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamSettingTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    private static boolean motionNotify() throws Exception {
        return HdcamStart.camera().getSettings().getJSONObject("Function").getBoolean("isEnMotionNotify");
    }

    @Test
    public void motionNotificationOffThenReset() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        shadowOf(live).clickMenuItem(R.id.action_hdcam_settings);
        HdcamSettingActivity settings = HdcamStart.follow(HdcamSettingActivity.class);
        HdcamStart.run(1000);
        settings.findViewById(R.id.notification_settings).performClick();
        HdcamStart.run(500);
        settings.findViewById(R.id.noti_settings_motion_detect).performClick();
        HdcamStart.run(1500);
        assertFalse(motionNotify());
        // The read-back must be the last request the camera logged, so it came after the change
        // was sent.
        List<String> requests = HdcamStart.camera().getRequests();
        assertTrue(requests.get(requests.size() - 1).equals("10301"));
        ViewGroup motionRow = settings.findViewById(R.id.noti_settings_motion_detect);
        // Child 1 of the motion row is cast to its toggle, which must show off after the
        // read-back.
        assertFalse(((ToggleButton) motionRow.getChildAt(1)).isChecked());

        // Back is sent as a full key press, down then up, the way a key event reaches the screen.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HdcamStart.run(500);
        // Two clicks lead to the reset, and the OK in the dialog that follows confirms it.
        settings.findViewById(R.id.reset_hdcam).performClick();
        HdcamStart.run(500);
        settings.findViewById(R.id.reset_hd_camera_setting).performClick();
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(1500);
        assertTrue(motionNotify());
    }
}
