/*
 * Checks that an explicit broadcast to the expansion-file alarm receiver makes the app start the
 * downloader service. The broadcast is sent, the main looper is drained so the receiver runs, and
 * the test reads the service start that Robolectric recorded.
 */
package com.zennolor.psn.android.hmdect.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloader's alarm starts the expansion file service again (which then has to pass the licence check). */
@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadAlarmTest {

    @Test
    public void alarmRestartsTheDownloaderService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, ExpansionFileDownloadAlarmReceiver.class));
        // The broadcast is delivered only when the main looper runs; without this idle the
        // started-service queue would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ExpansionFileDownloaderService.class.getName(), started.getComponent().getClassName());
    }
}
