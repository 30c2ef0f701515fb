/*
 * Sends the boot broadcast with the phone on the home Wi-Fi and the EULA agreed, then checks which
 * service the app started, if any. With auto-launch on, the phone service starts with type
 * "start", and after exitSystem a second boot starts it again. With auto-launch off, nothing
 * starts and the process is killed. boot() sets all three conditions before every broadcast, so
 * only the auto-launch flag differs between runs.
 */
package com.zennolor.psn.android.hmdect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** After boot on the home Wi-Fi the phone service starts (again after Exit) only with auto-launch on and the EULA agreed. */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent boot(int autoLaunch) {
        HomeWifi.connectHome(app);
        GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
        GeneralSettingsUtility.setInt(app.getContentResolver(), "applicationautobootenabled", autoLaunch);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper; idling it delivers the broadcast and the work it posts
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The next started service, or null if none was started.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void autoLaunchOnStartsPhoneService() {
        Intent started = boot(1);
        assertNotNull(started);
        assertEquals(PhoneService.class.getName(), started.getComponent().getClassName());
        assertEquals("start", started.getStringExtra("type"));
        IF_AndroidSystem exit = new IF_AndroidSystem(); // Menu -> Exit stops the service; the next boot starts it again
        exit.setContext(app);
        exit.exitSystem();
        // A second boot in the same app after Exit must start a service again.
        assertNotNull(boot(1));
    }

    @Test
    public void autoLaunchOffStopsTheProgram() {
        assertNull(boot(0));
        // With auto-launch off, the app kills its own process; Robolectric's ShadowProcess records
        // the kill instead of ending the test.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
