/*
 * Dials a number on the keypad with touch events, presses Talk and waits for the base's call to
 * stream. It then uses the call screen to mute and to open the in-call keypad. Mute is checked by
 * the base's microphone state and the DTMF key by the info the base received, so the in-call
 * checks read the base rather than the screen.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keypad -> Talk -> the base dials out; in the call mute and the DTMF keypad reach the base. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends PhoneTestSupport {

    @Test
    public void dialTalkMuteAndDtmf() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        for (char c : "5551234".toCharArray()) {
            // Keys are looked up by resource name, dial0 to dial9, so each digit maps to its own
            // id.
            touch(view(dial, "dial" + c));
        }
        // The typed digits must show in the dial field before Talk is pressed.
        assertEquals("5551234", ((TextView) view(dial, "uri")).getText().toString());
        view(dial, "call").performClick();
        runUntil(() -> BaseUnit.currentCall() != null
                && BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING);

        HdvcmCall call = BaseUnit.currentCall();
        assertNotNull(call);
        assertEquals("5551234", call.getRemoteAddress().getUserName());
        assertEquals(HdvcmCall.State.STREAMS_RUNNING, call.getState());
        PhoneActivity phone = await(PhoneActivity.class);
        view(phone, "line_mute").performClick();
        runUntil(() -> BaseUnit.isMicMuted());
        assertTrue(BaseUnit.isMicMuted());

        view(phone, "line_dialer").performClick();
        run(200);
        // The in-call keypad is a new DialActivity that await builds from the intent the app
        // started.
        DialActivity keypad = await(DialActivity.class);
        touch(view(keypad, "dial9"));
        // The pressed 9 must reach the base as sent info.
        runUntil(() -> BaseUnit.sentInfos().toString().contains("9"));
        assertTrue(BaseUnit.sentInfos().toString(), BaseUnit.sentInfos().toString().contains("9"));
    }
}
