/*
 * Fills the video attribute form with a remote IP and a width, confirms it, and checks that the
 * width is saved under "width" in the vode_attribute preferences. The test then waits for
 * VideoActivity to start and for ShadowAndroidVideoView to have drawn more frames than before.
 * Only then does it check that the base's stream 0 is active.
 */
package com.zennolor.psn.android.hmdect.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.shadows.ShadowAndroidVideoView;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.view.activity.VideoActivity;
import com.zennolor.psn.android.hmdect.view.activity.VideoAttributeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video attributes are kept and open the video test screen, which starts the base's stream on its view. */
@RunWith(RobolectricTestRunner.class)
public class VideoTestScreenTest extends PhoneTestSupport {

    @Test
    public void attributesOpenTheStreamingVideoTest() {
        VideoAttributeActivity a = Robolectric.buildActivity(VideoAttributeActivity.class).setup().get();
        ((EditText) view(a, "remote_ip_et")).setText("127.0.0.1");
        ((EditText) view(a, "width_et")).setText("320");
        view(a, "attribute_ok").performClick();
        assertEquals("320", app.getSharedPreferences("vode_attribute", 0).getString("width", null));
        // The frame count is taken before the screen starts, so only frames drawn after this point
        // make the later comparison pass; a count left over from earlier work does not.
        final int before = ShadowAndroidVideoView.framesDrawn();
        assertTrue(await(VideoActivity.class) != null);
        runUntil(() -> ShadowAndroidVideoView.framesDrawn() > before);
        assertTrue(BaseUnit.isStreamActive(0));
        assertTrue(ShadowAndroidVideoView.framesDrawn() > before);
    }
}
