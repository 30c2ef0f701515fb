/*
 * Opens the garden camera's live view from the camera list and picks the speaker volume item from
 * its options menu. It waits for the volume dialog, then presses plus four times. It checks that
 * the level-6 marker shows and that OK stores 6 as speakerVolume in the hub's 305.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** The live view's camera speaker volume (hub's 3): up past the top stops at 6, OK sets it on the hub. */
@RunWith(RobolectricTestRunner.class)
public class CameraSpeakerVolumeTest extends CameraTestSupport {

    @Test
    public void volumeUpStopsAtSixAndIsSetOnTheHub() throws Exception {
        // cameraList() returns only after the live polling has begun, and this tap starts the
        // outdoor live screen that open() then builds.
        cameraList().findViewById(R.id.camera_list_text2).performClick(); // the garden camera (outdoor)
        OutdoorCameraActivity live = open(OutdoorCameraActivity.class);
        run(1500);
        live.onOptionsItemSelected(new RoboMenuItem(R.id.action_camera_speaker_volume));
        // The dialog field is read by reflection and polled until its id is 11, so the taps below
        // land on the volume dialog.
        waitUntil(() -> ((CameraDialog) ReflectionHelpers.getField(live, "mCameraDialog")).getDialogId() == 11);
        run(300);
        Dialog dialog = ((CameraDialog) ReflectionHelpers.getField(live, "mCameraDialog")).getDialog();
        // Taps from 3 give 4, 5 and 6, and the fourth must leave it at 6.
        for (int i = 0; i < 4; i++) { // 3 -> 6, and once more
            dialog.findViewById(R.id.volume_plus).performClick();
        }
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.volset_06).getVisibility());
        dialog.findViewById(R.id.positive_button).performClick();
        // getStored(305) stays null until the hub has received a 305, so this waits for the OK to
        // reach it.
        waitUntil(() -> hub.getStored(305) != null);
        assertEquals(6, hub.getStored(305).getInt("speakerVolume"));
    }
}
