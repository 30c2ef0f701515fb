/*
 * Opens the garden camera's settings, then its detection grid, clears two of the 32 areas and sets
 * them, checking the four-byte bit mask the hub stores. The grid is then opened again, a third
 * area is toggled and Back is pressed. Both the app's pending set data and the hub must still hold
 * the earlier mask.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsImageActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The outdoor camera's detection grid: two areas off, set on the hub; a change left with Back is undone. */
@RunWith(RobolectricTestRunner.class)
public class CameraDetectionAreaTest extends CameraTestSupport {

    private OutdoorCameraSettingsImageActivity grid(OutdoorCameraSettingsMainActivity main) {
        ((ListView) main.findViewById(R.id.list_camera_settings_main)).performItemClick(null, 1, 2); // image area
        OutdoorCameraSettingsImageActivity grid = open(OutdoorCameraSettingsImageActivity.class);
        // Waits until the set button is hidden or request 302 has gone to the hub, then lets 1.5 s
        // pass before the first tap.
        waitUntil(() -> !grid.findViewById(R.id.outdoor_camera_settings_image_set).isShown() || sent("302"));
        run(1500);
        return grid;
    }

    @Test
    public void areasSetOnTheHubAndBackUndoesAChange() throws Exception {
        cameraList().findViewById(R.id.camera_list_text2).performClick(); // the garden camera (outdoor)
        OutdoorCameraActivity live = open(OutdoorCameraActivity.class);
        run(1500);
        live.onOptionsItemSelected(new RoboMenuItem(R.id.action_outdoor_camera_settings));
        OutdoorCameraSettingsMainActivity main = open(OutdoorCameraSettingsMainActivity.class);
        OutdoorCameraSettingsImageActivity grid = grid(main);
        assertFalse(grid.findViewById(R.id.outdoor_camera_settings_reset).isEnabled()); // all 32 areas on
        grid.findViewById(R.id.out_camera_image0).performClick();
        grid.findViewById(R.id.out_camera_image5).performClick();
        assertTrue(grid.findViewById(R.id.outdoor_camera_settings_reset).isEnabled());
        run(1100);
        grid.findViewById(R.id.outdoor_camera_settings_image_set).performClick();
        waitUntil(() -> hub.getStored(318) != null);
        // Each area is one bit across four bytes; clearing bits 0 and 5 of the first byte gives
        // 255 - 1 - 32 = 222.
        assertEquals("[222,255,255,255]", hub.getStored(318).getJSONArray("imageAreas").toString()); // bits 0 and 5 off

        waitUntil(grid::isFinishing); // back to the settings list
        run(1100);
        // Reopens the grid from the same settings list before the next toggle.
        grid = grid(main);
        grid.findViewById(R.id.out_camera_image1).performClick();
        run(1100);
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(1000);
        assertEquals("[222,255,255,255]",
                CameraRequestData.getInstance().mCameraSettingSet.getJSONArray("imageAreas").toString());
        assertEquals("[222,255,255,255]", hub.getStored(318).getJSONArray("imageAreas").toString());
    }
}
