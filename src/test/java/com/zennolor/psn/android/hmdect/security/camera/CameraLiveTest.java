/*
 * Opens the camera list and waits for its preview frames, then opens the garden camera's live
 * view, where a photo tap must leave one file in the public Pictures folder. Holding and releasing
 * the talk button must turn the camera's isVoice on and off on the hub. The movie and stop buttons
 * must start and end one recording, and taps are spaced by more than a second.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.shadows.ShadowAndroidVideoView;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Camera tile's list, then the outdoor camera's live view: frames, photo, talk, movie. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveTest extends CameraTestSupport {

    @Test
    public void liveViewShowsFramesSavesAPhotoTalksAndRecords() {
        CameraListActivity list = cameraList();
        // The frame count is taken before the wait, so only frames drawn afterwards count toward
        // the five.
        int frames = ShadowAndroidVideoView.framesDrawn();
        waitUntil(() -> ShadowAndroidVideoView.framesDrawn() > frames + 5);
        assertTrue(ShadowAndroidVideoView.framesDrawn() > frames + 5);

        list.findViewById(R.id.camera_list_text2).performClick(); // the garden camera (outdoor)
        OutdoorCameraActivity live = open(OutdoorCameraActivity.class);
        run(1500);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        live.findViewById(R.id.camera_photo_v).performClick();
        // Polls until exactly one picture file exists; pictures.list() is null while the folder
        // does not exist.
        waitUntil(() -> pictures.list() != null && pictures.list().length == 1);
        assertEquals(1, pictures.list().length);

        run(1100); // the screen takes one tap a second
        View voice = live.findViewById(R.id.camera_voice_v); // talk while held
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a down at
        // (1, 1) starts holding the button.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitUntil(() -> hub.getDevice(HubModel.KIND_CAMERA, 2).optBoolean("isVoice"));
        assertTrue(hub.getDevice(HubModel.KIND_CAMERA, 2).optBoolean("isVoice"));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil(() -> !hub.getDevice(HubModel.KIND_CAMERA, 2).optBoolean("isVoice"));
        assertTrue(!hub.getDevice(HubModel.KIND_CAMERA, 2).optBoolean("isVoice"));
        run(1100);
        live.findViewById(R.id.camera_movie_v).performClick();
        waitUntil(() -> hub.getDevice(HubModel.KIND_CAMERA, 2).optInt("recordStatus") == 1);
        // Lets the recording run 1.5 s, which also covers the one-second gap between taps, before
        // stop.
        run(1500);
        live.findViewById(R.id.camera_stop_v).performClick();
        waitUntil(() -> hub.getDevice(HubModel.KIND_CAMERA, 2).optInt("recordStatus") == 0);
        assertEquals(1, hub.getRecordings().size());
    }
}
