/*
 * Registers an HD camera on the hub model after a login, then walks from the device settings
 * screen through registration and deregistration to the camera list, and removes the camera. Each
 * screen is reached by waiting for the intent the app starts and building the activity it names.
 * After the confirmation it waits for the hub model to drop the camera and checks that the same
 * list has emptied. StandIns.stopAll runs after the test.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An HD camera on the hub: it leaves the hub (733) and the deregistration list once. Its own class, so
 * that it starts in a JVM of its own: a login after another test's screens reaches them (the connect's callback).
 */
@RunWith(RobolectricTestRunner.class)
public class HubHdCameraDeregistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike a plain idle, this moves the looper's clock 20 ms at each step, so delayed messages
     * the app posts come due; run(1000) is 50 steps.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @After
    public void tearDown() {
        // Stops everything that StandIns started for the test.
        StandIns.stopAll();
    }

    /** The activity of that class that the app starts (waited for), built and shown. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        // Started intents for other classes are taken and dropped during the search, so a screen
        // started before the one asked for is lost; the search runs up to 100 rounds of 100 ms.
        for (int i = 0; i < 100; i++) {
            run(100);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(intent.getComponent().getClassName())) {
                    return Robolectric.buildActivity(cls, intent).setup().get();
                }
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** With the lock (5, 6) around it. */
    @Test
    public void theHdCameraLeavesTheHubAndTheListOnce() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        // Added before any screen asks the hub, so the lists include it; it is looked up below as
        // number 1.
        hub.addDevice(HubModel.KIND_HD_CAMERA, "HD camera 1", 31);

        Robolectric.buildActivity(DeviceSettingActivity.class).setup().get()
                .findViewById(R.id.device_setting_device_registration).performClick();
        next(SettingDeviceResistrasionActivity.class).findViewById(R.id.deregistration).performClick();
        SettingDeregistrationActivity kinds = next(SettingDeregistrationActivity.class);
        // The camera button becomes clickable only once the screen has its answer, so the test
        // polls up to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && !kinds.findViewById(R.id.selecet_hdcamera).isClickable(); i++) {
            run(100);
        }
        kinds.findViewById(R.id.selecet_hdcamera).performClick();
        ListView list = next(SettingDeregistrationSelectActivity.class).findViewById(R.id.device_list);
        // Exactly one row, so the camera is listed once.
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is the camera, and the dialog's positive button confirms its removal.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && hub.getDevice(HubModel.KIND_HD_CAMERA, 1) != null; i++) {
            run(100);
        }
        run(1000); // the lock's release (6) answers too, and is not this screen's 705

        assertNull(hub.getDevice(HubModel.KIND_HD_CAMERA, 1));
        // The adapter is the one read before the removal, so 0 shows that the screen took out the
        // row itself.
        assertEquals(0, list.getAdapter().getCount());
    }
}
