/*
 * Logs in and stores the phone's own MAC address in the security base info. It then hands two
 * receive intents straight to GCMIntentService and counts the notifications NotificationManager
 * holds. The first push's base unit must be dropped, so the count stays 0. The second must add
 * exactly one notification, whose text equals SecurityNotification's message for sensor state 3.
 */
package com.zennolor.psn.android.hmdect.security.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.notification.GCMIntentService;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push for the registered hub's MAC (door opened while armed) becomes a status-bar notification; one
 * for a hub this phone does not know is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityPushTest {

    /**
     * Puts the whole payload as a JSON string in the message extra. Only the baseUnit value
     * varies; the sensor part (kind 5, device 1, state 3) is the same for both pushes.
     */
    private static Intent push(String mac) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", "{\"baseUnit\":\"" + mac + "\",\"sensor\":{\"deviceKind\":5,\"deviceNo\":1,"
                + "\"deviceName\":\"Front door\",\"deviceAreaNo\":31,\"state\":3,\"time\":\"2026-12-16 07:00:00\"}}");
        return intent;
    }

    @Test
    public void pushForTheRegisteredHubNotifiesAndUnknownHubIsDropped() throws Exception {
        HubLogin.login(SECURITY_STATE_KEY.HOME);
        Application app = RuntimeEnvironment.getApplication();
        // the phone's own address at the hub, which its registration leaves (initial setting done)
        ModelInterface.getInstance().createOwnMacAddress();
        // The address is created first so that getOwnMacAddress has a value to store under row 1
        // before any push is handled.
        SecurityBaseInfoUtility.setString(app.getContentResolver(), 1, "own_mac_address",
                ModelInterface.getInstance().getOwnMacAddress());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // handleIntent runs the service's work on the test thread, so the count can be checked
        // right afterwards without waiting.
        Robolectric.buildIntentService(GCMIntentService.class, push("0A:0B:0C:0D:0E:0F")).handleIntent();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        Robolectric.buildIntentService(GCMIntentService.class, push("00:11:22:33:44:55")).handleIntent();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // the door-alert message of the notification texts (state 3)
        assertEquals(SecurityNotification.getInstance().getMessage("sensor", 3),
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }
}
