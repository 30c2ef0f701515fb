package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.DeviceSurfaces;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start as ArmModeTest makes it (registered hub, home Wi-Fi, EULA agreed, home screen connected at home to the
 * hub and the base), then the Camera tile's list of the hub's DECT cameras, live.
 */
public abstract class CameraTestSupport {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected HubModel hub;
    protected StartActivity home;
    private ActivityController<? extends Activity> top;

    @Before
    public void startAtHome() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves (the camera list re-lays out each frame)
        BaseUnit.reset();
        hub = StandIns.startAll();
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, hub);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Robolectric.buildActivity(Eula.class, nextIntent()).setup().get().findViewById(R.id.ButtonAgree).performClick();
        Intent intent = nextIntent();
        while (!intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup();
            intent = nextIntent();
        }
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        top = Robolectric.buildActivity(StartActivity.class, intent).setup();
        home = (StartActivity) top.get();
        run(500);
        for (int i = 0; i < 2; i++) { // the services the home starts, then the base and hub join (30 s at the most)
            waitUntil(() -> startServices() && SecurityModelInterface.getInstance().getBaseConnect() == 5);
        }
        assertEquals(5, SecurityModelInterface.getInstance().getBaseConnect());
        run(3000);
    }

    /** Creates and starts the services the app started (as Android would); true. */
    private boolean startServices() {
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @After
    public void stop() {
        StandIns.stopAll();
    }

    /** Taps the Camera tile: the list of the hub's DECT cameras, live. */
    protected CameraListActivity cameraList() {
        home.findViewById(R.id.layoutCamera).performClick();
        CameraListActivity list = open(CameraListActivity.class);
        waitUntil(() -> sent("311")); // live: the state polling follows the live start
        run(1000);
        return list;
    }

    protected boolean sent(String code) {
        for (String r : hub.getRequests()) {
            if (r.equals(code) || r.startsWith(code + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper (its clock too) and lets the app's threads and the stand-ins answer. */
    protected static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until the condition holds, for 15 s at the most. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            run(100);
        }
    }

    private Intent nextIntent() {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** The activity of that class that the app starts, waited for 15 s at the most, built and shown. */
    protected <T extends Activity> T open(Class<T> cls) {
        for (int i = 0; i < 150; i++) {
            for (Intent n; (n = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null && n.getComponent().getClassName().equals(cls.getName())) {
                    if (top != null) { // the screen below goes to the background (or away if it finished)
                        top.pause().stop();
                        if (top.get().isFinishing()) {
                            top.destroy();
                        }
                    }
                    ActivityController<T> c = Robolectric.buildActivity(cls, n).setup();
                    DeviceSurfaces.show(c.get(), true); // its surfaces come up as its window is shown
                    top = c;
                    return c.get();
                }
            }
            run(100);
        }
        return null;
    }

    protected static View row(Activity screen, int position) {
        ListView rows = screen.findViewById(R.id.common_camera_list_view);
        return rows.getAdapter().getView(position, null, rows);
    }

    protected static void tapRow(Activity screen, int position) {
        ListView rows = screen.findViewById(R.id.common_camera_list_view);
        rows.performItemClick(row(screen, position), position, rows.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle(); // the screen shows what the tap opened (a dialog) at once
    }

    protected static int rows(Activity screen) {
        ListView rows = screen.findViewById(R.id.common_camera_list_view);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /** OK on the screen's dialog of that id. */
    protected static void confirm(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog" + id);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The camera list's recordings button, the only date, its recordings. */
    protected RecordingListActivity recordings() {
        cameraList().findViewById(R.id.rec_list_v).performClick();
        RecordingDateListActivity dates = open(RecordingDateListActivity.class);
        run(1100); // the screen takes one tap a second
        waitUntil(() -> rows(dates) > 0);
        if (rows(dates) == 0) { // the hub answered before this test built the screen: Update asks again
            dates.findViewById(R.id.update_button).performClick();
            waitUntil(() -> rows(dates) > 0);
            run(1100); // a second after that tap
        }
        assertEquals(1, rows(dates));
        tapRow(dates, 0);
        RecordingListActivity list = open(RecordingListActivity.class);
        run(1100);
        waitUntil(() -> rows(list) > 0);
        return list;
    }
}
