/*
 * Repeats by hand what PhoneTestSupport's setup does, and checks that starting PhoneService
 * registers the handset at the base with the expected number. The records a registration leaves
 * are applied, the EULA flag is set and the system is created before the service starts. The
 * finally block stops what StandIns.startAll started, even when the assertion fails.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.service.PhoneService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A handset registered before (the records a registration leaves) joins the base as the app starts its phone service. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredHandsetTest {

    @Test
    public void phoneServiceRegistersToTheBase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseUnit.reset();
        HomeWifi.connectHome(app);
        try {
            RegisteredHub.apply(app, StandIns.startAll());
            GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
            Factory.createSystem();
            Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
            // Polls up to 100 times, each with 50 ms of sleep and 50 ms of looper time (about 5 s
            // in all), and stops once a registered number appears.
            for (int i = 0; i < 100 && BaseUnit.registeredNumber() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("21", BaseUnit.registeredNumber());
        } finally {
            StandIns.stopAll();
        }
    }
}
