package com.zennolor.psn.android.hmdect.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.service.PhoneService;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The phone side as StartActivity leaves it (system created, PhoneService up), joined to the base stand-in. */
public abstract class PhoneTestSupport {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void joinBase() throws Exception {
        // what a registration leaves, then the start: system created, phone service up
        BaseUnit.reset();
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, StandIns.startAll());
        GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
        Factory.createSystem();
        Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
        for (int i = 0; i < 200 && BaseUnit.registeredNumber() == null; i++) {
            run(100);
        }
        run(500);
    }

    @After
    public void leave() {
        BaseUnit.terminateAll();
        run(300);
        StandIns.stopAll();
    }

    /** Runs the app (main looper and the core's timer thread) for ms milliseconds. */
    protected void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until the condition holds, for 20 s at the most (a busy machine is slow). */
    protected void runUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(100);
        }
    }

    /** A finger tap (the keypads react to touch). */
    protected void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        run(100);
    }

    protected View view(Activity a, String idName) {
        return a.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    /** The activity of that class that the app starts, waited for 20 s at the most, built and shown. */
    protected <T extends Activity> T await(Class<T> cls) {
        for (int i = 0; i < 200; i++) {
            T a = next(cls);
            if (a != null) {
                return a;
            }
            run(100);
        }
        return null;
    }

    /** The last activity the app started of that class, built and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        return found == null ? null : Robolectric.buildActivity(cls, found).setup().get();
    }
}
