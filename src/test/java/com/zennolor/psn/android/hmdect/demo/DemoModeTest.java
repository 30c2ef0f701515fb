/*
 * Opens DemoActivity with menu_select_id set and taps its tiles through tap. A tile other than the
 * sensor must show the "not available in trial mode" toast. The sensor tile must show the stop
 * button and play appsound02 from the fragment's SoundPool, and Stop must bring back the screen
 * with the camera tile.
 */
package com.zennolor.psn.android.hmdect.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoSensorAlertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The trial demo (home menu): other tiles say "not available", the sensor alert sounds until Stop. */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both the wall clock and the looper's clock are moved on by 600 ms, so the 500 ms gap has
     * passed whichever clock the demo reads. The frame-delay idle after the click lets the click's
     * posted work run.
     */
    private void tap(DemoActivity demo, int id) throws InterruptedException {
        Thread.sleep(600); // the demo takes taps 500 ms apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        demo.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    @Test
    public void sensorTileRingsUntilStopAndOtherTilesAreNotAvailable() throws Exception {
        // With the choreographer paused, idle() does not keep running animation frames and can
        // return.
        ShadowChoreographer.setPaused(true); // the home tiles animate forever
        Intent intent = new Intent(app, DemoActivity.class).putExtra("menu_select_id", true);
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(demo, R.id.sensor);
        tap(demo, R.id.layoutPlug);
        assertEquals(app.getString(R.string.demo_not_available_in_trial_mode), ShadowToast.getTextOfLatestToast());

        tap(demo, R.id.layoutSensor);
        assertTrue(demo.findViewById(R.id.stopButton).isShown());
        Field pool = DemoSensorAlertFragment.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        // mSoundPool is private, so reflection reads it from the fragment in demo_container to
        // reach its shadow.
        ShadowSoundPool sound = shadowOf((SoundPool) pool.get(demo.getFragmentManager().findFragmentById(R.id.demo_container)));
        // Marking appsound02 as loaded calls the pool's load listener, and only after that does
        // the fragment's play show up as played.
        sound.notifyResourceLoaded(R.raw.appsound02, true);
        assertTrue(sound.wasResourcePlayed(R.raw.appsound02));
        tap(demo, R.id.stopButton);
        assertTrue(demo.findViewById(R.id.camera).isShown());
    }
}
