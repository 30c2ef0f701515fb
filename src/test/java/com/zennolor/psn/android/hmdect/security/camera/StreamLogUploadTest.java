/*
 * Sets up the app away from home without the shared test setup: away Wi-Fi, base off the LAN, a
 * registered hub and a kept password for base 1. It then walks the launch through the EULA to the
 * home screen. The first Camera tap brings a dialog whose OK connects. After the login, a second
 * tap opens the camera list, which Back then closes. Its own run, open and startServices keep top
 * as the last controller built, so the list can be destroyed before upload.log is read.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Away from home (auto-login with the password kept from before), the Camera tile's live list streams over
 * the P2P link; leaving it stops the stream, and the stream's start and stop lines go out in a log upload.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamLogUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller of the last activity open() built; the closing step pauses, stops and
     * destroys the camera list through it.
     */
    private ActivityController<? extends Activity> top;

    /**
     * Each step sleeps 50 ms of real time so the app's threads can answer, then moves the looper
     * clock 50 ms; run(500) is 10 such steps.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activities the app starts, built and shown, up to one of that class (30 s at the most). */
    private Activity open(Class<? extends Activity> cls) throws Exception {
        // At most 300 rounds of at least 100 ms, about 30 s.
        for (int i = 0; i < 300; i++) {
            run(100);
            // Services are created before each batch of activities, since any round may have asked
            // for new ones.
            startServices();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Every pending activity is built and becomes top, other classes too, so the
                // screens in between run their start-up. It returns at the first one of the asked
                // class and leaves any later intents queued.
                top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
                if (cls.isInstance(top.get())) {
                    return top.get();
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Creates each service the app asked for and delivers one start command with flags 0 and start
     * id 1, as the system would.
     */
    private void startServices() throws Exception {
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                    .create().startCommand(0, 1);
        }
    }

    /**
     * Puts the base back on the LAN, since the test took it off at its start.
     */
    @After
    public void tearDown() {
        BaseUnit.setOnLan(true);
        StandIns.stopAll();
    }

    @Test
    public void awayStreamStopUploadsItsLog() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves (the camera list re-lays out each frame)
        HomeWifi.connectAway(app);
        BaseUnit.setOnLan(false);
        RegisteredHub.apply(app, StandIns.startAll());
        // Base 1's kept login password lets the app log in by itself away from home.
        SecurityBaseInfoUtility.setString(app.getContentResolver(), 1, "login_password", "hubpass1");
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        open(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        Activity screen = open(StartActivity.class);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        run(500);
        startServices(); // those the home screen started (the phone service makes the middleware the P2P link uses)
        run(1000);
        screen.findViewById(R.id.layoutCamera).performClick();
        run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // connect
        // Polls for up to 30 s, in 100 ms steps, until the network side reports it is logged in.
        for (int i = 0; i < 300 && !SecurityNetworkInterface.getInstance().getLogIn(); i++) {
            run(100);
        }
        run(3000); // the home screen reads the hub's state after the login
        // The second tap, now logged in, opens the camera list, which streams over the P2P link.
        screen.findViewById(R.id.layoutCamera).performClick();
        screen = open(CameraListActivity.class);
        run(3000);
        // Back goes out as a down and up pair, like a real key press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Allows up to 5 s for the list to finish after Back.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            run(100);
        }
        assertTrue(screen.isFinishing());
        top.pause().stop().destroy(); // the list closes
        File log = new File(app.getFilesDir(), "logupload/upload.log");
        // Waits up to 10 s for the log file to appear; if it never does, the read below throws.
        for (int i = 0; i < 100 && !log.exists(); i++) {
            run(100);
        }
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("# upload local=9999999999999999 remote=9999999999999999 ")); // the ids the stream set
        assertTrue(text, text.contains("Stream Start {place : 37"));
        assertTrue(text, text.contains("Stream Stop  {elapased time = "));
    }
}
