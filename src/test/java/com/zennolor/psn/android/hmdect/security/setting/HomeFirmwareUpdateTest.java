/*
 * Runs the app from its launch intent through the EULA to the firmware prompt. The hub model
 * offers new firmware, and the phone is set up on the home Wi-Fi with that hub registered. Screens
 * are followed by taking each started intent from the shadow application and building the activity
 * it names. Services started along the way are created and given a start command, so the app's
 * background work runs. The system property holds how many state checks pass before the update is
 * done, and tearDown clears it.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * At home: a hub with new firmware prompts at the start; Update (618, then 619 polled) shows the
 * progress dialog, the home buttons are inert until the hub reports the update done with its new version.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirmwareUpdateTest {

    /**
     * The application whose started activities and services the shadow records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 rounds of 50 ms, about 10 s, and returns the first activity intent the app
     * starts, or null if none arrives; open then fails on that null.
     */
    private Intent next() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            SettingScreens.run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Builds and sets up the activity class named by the intent's component, passing the intent on
     * so the screen gets its extras.
     */
    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared after each test because a system property outlives the test in the same JVM.
        System.clearProperty("hmdect.hub.firmware.checks");
    }

    @Test
    public void homeButtonsAreInertWhileTheHubUpdates() throws Exception {
        System.setProperty("hmdect.hub.firmware.checks", "2"); // done at the second state check (about 5 s)
        HubModel hub = StandIns.startAll();
        hub.setFirmwareAvailable(true);
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, hub);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The first intent is the EULA's, and tapping Agree makes the app start its next screen.
        Robolectric.buildActivity(Eula.class, next()).setup().get().findViewById(R.id.ButtonAgree).performClick();
        Activity screen = open(next());
        // Each screen before the prompt is opened and passed over, and services started so far are
        // run first, since the app's way to the prompt may wait on them.
        while (!(screen instanceof SettingFirmwareUpdateActivity)) { // up to the home's prompt
            for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(svc.getComponent().getClassName())
                        .asSubclass(Service.class), svc).create().startCommand(0, 1);
            }
            screen = open(next());
        }
        screen.findViewById(R.id.firmware_update).performClick();
        // After Update the app goes back home; the cast fails if any other screen comes next.
        StartActivity home = (StartActivity) open(next());
        assertTrue(SettingScreens.waitFor(() -> SecurityModelInterface.getInstance().isFirmwareUpdating()));
        // List.contains compares whole entries, so this passes only if 618 was recorded with no
        // body.
        assertTrue(hub.getRequests().contains("618"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog

        // A home button pressed during the update; the 500 ms that follow give the app time to
        // send a request if the button still worked.
        home.findViewById(R.id.layoutOutarm).performClick();
        SettingScreens.run(500);
        assertFalse(hub.getRequests().stream().anyMatch(r -> r.split(" ")[0].equals("202"))); // the code, not digits of an id

        // Waits for the model's updating flag to clear, after which the hub must report the new
        // version.
        assertTrue(SettingScreens.waitFor(() -> !SecurityModelInterface.getInstance().isFirmwareUpdating()));
        assertEquals("1.01", hub.getFirmwareVersion());
        assertFalse(hub.isFirmwareUpdating());
    }
}
