/*
 * Opens the garden camera's live view, its settings menu and the brightness screen, then taps up
 * twice, each time waiting until one more 319 request has reached the hub. A third tap is checked
 * to send nothing and leave the stored brightness at 2, and the screen must then finish on its
 * own.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsBrightActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The outdoor camera's settings, brightness stepped up to +2; past +2 the up button sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CameraBrightnessTest extends CameraTestSupport {

    /**
     * Counts requests whose text starts with "319 "; the space keeps other codes that start with
     * 319 out of the count.
     */
    private int setsSent() {
        int n = 0;
        for (String r : hub.getRequests()) {
            n += r.startsWith("319 ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void brightnessStepsUpToTwoAndStopsThere() {
        cameraList().findViewById(R.id.camera_list_text2).performClick(); // the garden camera (outdoor)
        OutdoorCameraActivity live = open(OutdoorCameraActivity.class);
        run(1500);
        live.onOptionsItemSelected(new RoboMenuItem(R.id.action_outdoor_camera_settings));
        OutdoorCameraSettingsMainActivity main = open(OutdoorCameraSettingsMainActivity.class);
        ((ListView) main.findViewById(R.id.list_camera_settings_main)).performItemClick(null, 2, 3); // brightness
        OutdoorCameraSettingsBrightActivity bright = open(OutdoorCameraSettingsBrightActivity.class);
        View up = bright.findViewById(R.id.oudoor_camera_settings_up);
        for (int step = 1; step <= 2; step++) {
            run(1100); // one tap a second
            up.performClick();
            // A copy is needed because the lambda may capture only an effectively final value.
            final int sets = step;
            waitUntil(() -> setsSent() == sets);
        }
        assertEquals(2, hub.getStored(318).optInt("brightness"));
        run(1100);
        up.performClick(); // at +2: nothing is sent, the screen closes 10 s later
        // Leaves time for a request to reach the hub before the count is checked, so a late send
        // would still be seen.
        run(1500);
        assertEquals(2, setsSent());
        assertEquals(2, hub.getStored(318).optInt("brightness"));
        waitUntil(bright::isFinishing);
        assertTrue(bright.isFinishing());
    }
}
