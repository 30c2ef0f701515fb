/*
 * Drives the camera live view and its thumbnail screen through one Robolectric run. First, a click
 * on the Photo view must leave exactly one file in the public Pictures directory. Then the
 * set-thumbnail menu item opens the thumbnail screen, where one capture is cancelled and must
 * store nothing for the camera's MAC. A second capture is saved and must store a thumbnail.
 * HdcamStart supplies the live activity, follows the opened screen and advances time;
 * StandIns.stopAll runs after the test.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamThumbnailActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Photo on the live view saves the frame the video view shows as a picture; "set thumbnail" captures the
 * frame, Cancel discards it, Save keeps it as the camera's thumbnail in the camera list.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamThumbnailTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so nothing it started is left
        // running into the next test.
        StandIns.stopAll();
    }

    @Test
    public void photoAndThumbnailFromTheLiveView() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        live.findViewById(R.id.hdcam_photo_v).performClick();
        // Polls at most 100 times for 50 ms each, about 5 s in all. list() is null while the
        // directory does not exist yet, so null and empty both mean no picture has been written.
        for (int i = 0; i < 100 && (pictures.list() == null || pictures.list().length == 0); i++) {
            HdcamStart.run(50);
        }
        assertEquals(1, pictures.list().length);

        shadowOf(live).clickMenuItem(R.id.action_hdcam_set_thumbnail);
        HdcamThumbnailActivity thumbnail = HdcamStart.follow(HdcamThumbnailActivity.class);
        // The thumbnail screen gets 2000 ms before the first capture is asked for.
        HdcamStart.run(2000);
        View layout = thumbnail.findViewById(R.id.thumbnail_layout);
        thumbnail.findViewById(R.id.thumbnail_photo).performClick();
        // Waits at most 100 rounds of 50 ms for the preview layout to become visible after the
        // capture, so that Cancel acts on a shown preview.
        for (int i = 0; i < 100 && layout.getVisibility() != View.VISIBLE; i++) {
            HdcamStart.run(50);
        }
        thumbnail.findViewById(R.id.thumbnail_cancel).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        String mac = HdcamStart.camera().getMac();
        // The thumbnail is looked up by the camera's MAC, so null here shows that Cancel hid the
        // preview without storing the frame.
        assertNull(SecurityModelInterface.getInstance().getHdcamThumbnail(mac));

        // A second capture, waited for in the same way; Save must then leave a thumbnail under the
        // same MAC.
        thumbnail.findViewById(R.id.thumbnail_photo).performClick();
        for (int i = 0; i < 100 && layout.getVisibility() != View.VISIBLE; i++) {
            HdcamStart.run(50);
        }
        thumbnail.findViewById(R.id.thumbnail_save).performClick();
        assertNotNull(SecurityModelInterface.getInstance().getHdcamThumbnail(mac));
    }
}
