/*
 * Checks hold and resume against the base. An answered incoming call is put on hold from the call
 * screen, which the test sees as the base having no active calls. Pressing Talk on a fresh dial
 * screen with nothing typed then makes the base take up the same number again. The final wait also
 * requires the model's CallInfo to show that number, because the base call and the model are
 * checked separately.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hold puts the outside call on hold at the base; Talk on the dial screen takes it up again. */
@RunWith(RobolectricTestRunner.class)
public class HoldTest extends PhoneTestSupport {

    @Test
    public void holdThenTakeUpAgain() {
        Robolectric.buildActivity(DialActivity.class).setup();
        BaseUnit.ring("5559876", "Bob");
        PhoneActivity phone = await(PhoneActivity.class);
        view(phone, "incoming_call").performClick();
        runUntil(() -> BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING);
        view(phone, "line_hold").performClick();
        // callsNb dropping to 0 is the base-side sign that the hold took effect.
        runUntil(() -> BaseUnit.callsNb() == 0);
        assertEquals(0, BaseUnit.callsNb());
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get(); // the dial screen is back

        view(dial, "call").performClick();
        // All three conditions must hold together, so the assertions below never see a
        // half-updated state.
        runUntil(() -> BaseUnit.currentCall() != null && BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING
                && "5559876".equals(ModelInterface.getInstance().getCallInterface().getCallInfo(0).getDestNumber()));
        assertEquals("5559876", BaseUnit.currentCall().getRemoteAddress().getUserName());
        assertEquals("5559876", ModelInterface.getInstance().getCallInterface().getCallInfo(0).getDestNumber());
    }
}
