/*
 * Rings the base with a caller and checks that the call screen opens and that Answer makes the
 * base's call stream with that number. The test uses fixed run() pauses rather than runUntil, so
 * each pause must cover the base's reply time.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base rings -> the call screen comes up -> Answer; Intercom -> pick a handset -> intercom call. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends PhoneTestSupport {

    @Test
    public void ringThenAnswer() {
        Robolectric.buildActivity(DialActivity.class).setup();
        // Lets the dial screen settle before the ring arrives.
        run(300);
        BaseUnit.ring("5559876", "Bob");
        run(2000);
        PhoneActivity phone = await(PhoneActivity.class);
        assertNotNull(phone);
        view(phone, "incoming_call").performClick();
        run(500);
        // 500 ms after Answer, the base call must already be streaming.
        assertEquals(HdvcmCall.State.STREAMS_RUNNING, BaseUnit.currentCall().getState());
        assertEquals("5559876", BaseUnit.currentCall().getRemoteAddress().getUserName());
    }
}
