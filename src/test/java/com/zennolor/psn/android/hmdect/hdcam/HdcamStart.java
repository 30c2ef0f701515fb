package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HdcamServer;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHdcam;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test fixture (not a test): the start of a phone that has added the HD camera stand-in before (no hub), on the
 * home Wi-Fi: EULA, then the screens the app starts up to the camera list, and the camera's live view.
 */
final class HdcamStart {

    static final String PASSWORD = "abcd1234";

    private static final Map<Activity, ActivityController<? extends Activity>> sControllers =
            new HashMap<Activity, ActivityController<? extends Activity>>();

    private HdcamStart() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (its clock too) and lets the app's threads and the stand-ins answer. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (60 s at the most) for the app to start an activity of this class (others started meanwhile are built too). */
    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            // the services the screens start (PhoneService creates the media manager)
            for (Intent svc; (svc = shadowOf(app()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class),
                        svc).create().startCommand(0, 1);
            }
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent == null) {
                run(50);
                continue;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(
                    intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity a = c.get();
            sControllers.put(a, c);
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    /** The screen below gets back the result of the one that finished, and comes to the front again. */
    static void back(Activity below, Activity finished) {
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        sControllers.get(below).pause().resume();
    }

    /** From the start to the camera list. */
    static CameraSelectStartActivity start(boolean autoLogin) throws Exception {
        StandIns.startAll();
        HomeWifi.connectHome(app());
        RegisteredHdcam.apply(app(), camera(), PASSWORD, autoLogin);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        follow(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        follow(CameraSelectStartActivity.class);
        // the start shows the camera list once more (eventUiCameraSelectHome), then searches the camera (UPnP)
        CameraSelectStartActivity select = follow(CameraSelectStartActivity.class);
        // it may be started twice; a list built late would drop the camera's connection (initHdcamConnect), so
        // the last one counts, once 1 s passes without another screen
        for (run(1000); shadowOf(app()).peekNextStartedActivity() != null; run(1000)) {
            select = follow(CameraSelectStartActivity.class);
        }
        ListView list = select.findViewById(R.id.lv_list_camera);
        // until the list shows the camera's row (1), which the tests choose
        for (long end = System.currentTimeMillis() + 60000;
                (list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end; ) {
            run(50);
        }
        return select;
    }

    /** From the start through the camera list and the automatic login to the live view. */
    static HdcamActivity liveView() throws Exception {
        CameraSelectStartActivity select = start(true);
        shadowOf((ListView) select.findViewById(R.id.lv_list_camera)).performItemClick(1);
        HdcamActivity live = follow(HdcamActivity.class);
        for (long end = System.currentTimeMillis() + 60000; !camera().isLive() && System.currentTimeMillis() < end; ) {
            run(50);
        }
        run(1000);
        return live;
    }

    static HdcamServer camera() {
        HdcamServer camera = StandIns.getHdcamServer();
        assertNotNull(camera);
        return camera;
    }
}
