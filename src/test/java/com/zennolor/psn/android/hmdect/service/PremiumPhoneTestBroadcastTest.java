/*
 * Sends the test broadcast twice. With event1 1 and a number, it must start StartActivity; with
 * event1 3, it must start nothing. The main looper is idled after each broadcast, so the receiver
 * has run before the started-activity queue is read.
 */
package com.zennolor.psn.android.hmdect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The test broadcast with an incoming call event starts the app (Factory.startSystem). The event itself
 * goes to PremiumPhoneTest's listener, which nothing in the app adds (addListener has no caller).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumPhoneTestBroadcastTest {

    @Test
    public void incomingEventStartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The EULA flag is set before the incoming event. The finish-event test leaves it unset.
        GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
        app.sendBroadcast(new Intent("com.zennolor.psn.android.hmdect.test.PREMIUM_PHONE_TEST")
                .putExtra("event1", 1).putExtra("event2", 1).putExtra("s1", "5551234"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The activity started is StartActivity.
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void finishEventStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.zennolor.psn.android.hmdect.test.PREMIUM_PHONE_TEST")
                .putExtra("event1", 3).putExtra("event2", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // With event1 3, the queue of started activities stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
