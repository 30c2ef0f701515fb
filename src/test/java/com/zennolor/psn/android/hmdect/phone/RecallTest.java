/*
 * Answers an incoming call and waits until the model's first CallInfo holds the caller's number.
 * It then presses the R key and checks two things: that the F line was sent to the base, and that
 * the stored number was cleared.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In an answered outside call the R key sends the recall to the base and forgets the far end's number. */
@RunWith(RobolectricTestRunner.class)
public class RecallTest extends PhoneTestSupport {

    @Test
    public void recallKeyInCall() {
        Robolectric.buildActivity(DialActivity.class).setup();
        BaseUnit.ring("5559876", "Bob");
        PhoneActivity phone = await(PhoneActivity.class);
        view(phone, "incoming_call").performClick();
        runUntil(() -> BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING);
        // Waiting for the number first ensures that the empty string asserted below is caused by
        // the R key, not by a number that never arrived.
        runUntil(() -> "5559876".equals(ModelInterface.getInstance().getCallInterface().getCallInfo(0).getDestNumber()));
        view(phone, "line_fr").performClick();
        runUntil(() -> BaseUnit.sentInfos().contains("F\r\n"));
        assertTrue(BaseUnit.sentInfos().toString(), BaseUnit.sentInfos().contains("F\r\n"));
        assertEquals("", ModelInterface.getInstance().getCallInterface().getCallInfo(0).getDestNumber());
    }
}
