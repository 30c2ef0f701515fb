/*
 * Checks that a call intent from another app, handled by CallPrivilegedReceiver while the dial
 * screen is up, makes the base dial the intent's number. The joined base comes from
 * PhoneTestSupport.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.service.CallPrivilegedReceiver;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's CALL tel:5557777 while the app runs -> the base dials 5557777. */
@RunWith(RobolectricTestRunner.class)
public class CallFromOtherAppTest extends PhoneTestSupport {

    @Test
    public void callIntentDialsTheNumber() {
        // The dial screen is built first so the app is already running when the call intent
        // arrives.
        Robolectric.buildActivity(DialActivity.class).setup();
        Robolectric.buildActivity(CallPrivilegedReceiver.class,
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:5557777"))).setup();
        // 2.8 s of run() lets the dial request reach the base before the current call is read.
        run(2800);
        assertNotNull(BaseUnit.currentCall());
        assertEquals("5557777", BaseUnit.currentCall().getRemoteAddress().getUserName());
    }
}
