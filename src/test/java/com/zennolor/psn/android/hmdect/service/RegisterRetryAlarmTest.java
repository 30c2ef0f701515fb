/*
 * Starts the phone service while the base is off the LAN, so registration times out and the
 * service sets the long-retry alarm. The test then puts the base back and fires that alarm, and
 * expects the handset to register. runUntil both sleeps and advances the main looper, so
 * background work and timed main-thread tasks both move forward. tearDown puts the base back on
 * the LAN and stops the started servers, even if the test failed.
 */
package com.zennolor.psn.android.hmdect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.middle.AlarmNotifyReceiver;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The base is out of reach at the start, so the registration times out and the phone service sets the
 * long-retry alarm; the base is back when the alarm goes off, and AlarmNotifyReceiver registers the handset again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRetryAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each of up to 400 steps sleeps 100 ms of real time and then runs the main-looper tasks due
     * in the next 100 ms.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) { // 40 s at the most (the SIP timeout is 32 s)
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @After
    public void tearDown() {
        // Restored here as well, because a failure before the base is put back would leave it off
        // the LAN for later tests.
        BaseUnit.setOnLan(true);
        StandIns.stopAll();
    }

    @Test
    public void longRetryAlarmRegistersAgain() throws Exception {
        // Clears any registration left by earlier tests, so the null check below means this run
        // has not registered.
        BaseUnit.reset();
        HomeWifi.connectAway(app);
        BaseUnit.setOnLan(false);
        // The registered hub is taken from the servers started here.
        RegisteredHub.apply(app, StandIns.startAll());
        GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
        Factory.createSystem();
        // Starts the service with flags 0 and start id 1.
        Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The alarm appears only after registration has timed out, which fits within runUntil's
        // 40-second limit.
        runUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        assertNotNull(retry);
        assertEquals(AlarmNotifyReceiver.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION,
                shadowOf(retry.operation).getSavedIntent().getAction());
        // There is no registered number while the base is away.
        assertNull(BaseUnit.registeredNumber());

        BaseUnit.setOnLan(true);
        // Firing the alarm sends its PendingIntent, so AlarmNotifyReceiver starts the registration
        // again while the base is reachable.
        alarms.fireAlarm(retry);
        runUntil(() -> BaseUnit.registeredNumber() != null);
        assertNotNull(BaseUnit.registeredNumber());
    }
}
