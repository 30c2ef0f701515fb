/*
 * Boots the app from its launch intent on the home Wi-Fi with a registered hub and agrees to the
 * EULA. It then builds each started activity in turn until the intent names StartActivity, starts
 * the services the home screen queued and waits for base connection state 5. With the home screen
 * up it opens the Exit dialog twice. Cancel must leave exitcheckboxenabled at 1 and the screen
 * running; OK must store 0, finish the screen and stop PhoneService. tearDown calls
 * StandIns.stopAll after each test.
 */
package com.zennolor.psn.android.hmdect.security.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.service.PhoneService;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On the home screen (registered hub, at home), Menu -> Exit with "don't show again" ticked stores
 * exitcheckboxenabled = 0 and the app closes: its home activity finishes, its phone service is stopped. Cancel (box ticked too) changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock 50 ms for each real 50 ms sleep, so posted delays come due
     * while background threads also get wall time. ms is rounded up to whole steps: for 120, t
     * takes the values 0, 50 and 100, which is three steps.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Polls for up to 200 rounds of 50 ms, about 10 s, and returns null when no activity was
     * started in that time.
     */
    private Intent next() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Menu -> Exit, ticks "don't show again" and presses the button. */
    private static void exitDialog(StartActivity home, int button) throws InterruptedException {
        shadowOf(home).clickMenuItem(R.id.action_exit);
        run(200);
        // The box is ticked for both buttons, so only the button pressed decides whether 0 is
        // stored.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.dialog_check)).setChecked(true);
        dialog.getButton(button).performClick();
    }

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void exitWithDontAskAgainClosesTheApp() throws Exception {
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, StandIns.startAll());
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Robolectric.buildActivity(Eula.class, next()).setup().get().findViewById(R.id.ButtonAgree).performClick();
        Intent intent = next();
        // Each screen the launch passes through is built and set up, which leads to the next
        // started intent, until one names StartActivity.
        while (!intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(
                    android.app.Activity.class), intent).setup();
            intent = next();
        }
        StartActivity home = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        run(500);
        // Robolectric does not run started services by itself, so each queued one is created and
        // given a start command here; PhoneService among them joins the base.
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                    .create().startCommand(0, 1);
        }
        // Waits up to 30 half-second rounds for connection state 5, and goes on even if it is not
        // reached.
        for (int i = 0; i < 30 && SecurityModelInterface.getInstance().getBaseConnect() != 5; i++) {
            run(500);
        }

        // Cancel, even with the box ticked, keeps the app and the question
        exitDialog(home, DialogInterface.BUTTON_NEGATIVE);
        run(1000);
        // 1 is the stored value before any exit was confirmed, and Cancel must leave it unchanged.
        assertEquals(1, GeneralSettingsUtility.getInt(app.getContentResolver(), "exitcheckboxenabled"));
        assertFalse(home.isFinishing());

        exitDialog(home, DialogInterface.BUTTON_POSITIVE);
        // the phone controller's thread stops the services after the home screen finishes
        boolean phoneServiceStopped = false;
        // Finishing and the service stop happen on different threads. The loop therefore polls
        // both for up to 50 rounds of 100 ms, draining every stopped-service intent each round, so
        // PhoneService is seen in whichever round it stops.
        for (int i = 0; i < 50 && !(home.isFinishing() && phoneServiceStopped); i++) {
            run(100);
            for (Intent svc; (svc = shadowOf(app).getNextStoppedService()) != null; ) {
                phoneServiceStopped |= svc.getComponent().getClassName().equals(PhoneService.class.getName());
            }
        }
        assertEquals(0, GeneralSettingsUtility.getInt(app.getContentResolver(), "exitcheckboxenabled"));
        assertTrue(home.isFinishing());
        assertTrue(phoneServiceStopped);
    }
}
