package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The live view of the camera chosen from the list (auto login): Voice starts a talk on the camera (10125),
 * Movie records on the camera until Stop (10107/10108), Version shows the camera's firmware version (system.cgi); the
 * camera's temperature alert (on, temperature outside the limits) shows as Temperature alert.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamLiveViewTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void talkRecordAndVersion() throws Exception {
        // the camera's temperature alert on, its lower limit 25 °C above its 22.0 °C: the live view says so
        StandIns.startAll();
        HdcamStart.camera().getSettings().getJSONObject("Function").put("isTempeDetEnable", true).put("tempeLowerLimitUp", 25);
        HdcamActivity live = HdcamStart.liveView();
        assertTrue(HdcamStart.camera().isLive());
        assertEquals(View.VISIBLE, live.findViewById(R.id.reacted_sensor_v).getVisibility());

        live.findViewById(R.id.hdcam_voice_v).performClick();
        HdcamStart.run(1000);
        assertTrue(HdcamStart.camera().isTalking());

        live.findViewById(R.id.hdcam_movie_v).performClick();
        HdcamStart.run(1000);
        assertTrue(HdcamStart.camera().isRecording());
        live.findViewById(R.id.hdcam_stop_v).performClick();
        HdcamStart.run(1000);
        assertFalse(HdcamStart.camera().isRecording());

        shadowOf(live).clickMenuItem(R.id.action_hdcam_version);
        HdcamStart.run(1000);
        AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(version).getMessage().toString().contains("[1.00]"));
    }
}
