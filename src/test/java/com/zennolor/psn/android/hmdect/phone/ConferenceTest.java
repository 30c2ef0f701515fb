/*
 * Builds a three-way conference. An incoming outside call is answered, and the call screen's
 * Intercom menu opens the handset list. Picking its first entry starts an intercom call to handset
 * 01 while the outside line is held. The Conference menu then joins them, and the test reads the
 * joined state from the model's first CallInfo rather than from the base. Each step waits with
 * runUntil, so every menu action is taken against the call state the previous step produced.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Outside call answered -> Intercom to handset 1 (the line held) -> Conference joins the three. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest extends PhoneTestSupport {

    @Test
    public void heldLineJoinsIntercomCall() {
        Robolectric.buildActivity(DialActivity.class).setup();
        BaseUnit.ring("5559876", "Bob");
        PhoneActivity phone = await(PhoneActivity.class);
        view(phone, "incoming_call").performClick();
        runUntil(() -> BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING);
        shadowOf(phone).clickMenuItem(R.id.action_intercom);
        SelectActivity select = await(SelectActivity.class);
        // populateItems lays out the list's rows so that performItemClick has a row at position 0
        // to click.
        shadowOf((ListView) view(select, "list")).populateItems();
        shadowOf((ListView) view(select, "list")).performItemClick(0); // Handset 1
        // The wait needs both the remote user 01 and a running stream, which tells the intercom
        // call apart from the held outside call.
        runUntil(() -> BaseUnit.currentCall() != null && "01".equals(BaseUnit.currentCall().getRemoteAddress().getUserName())
                && BaseUnit.currentCall().getState() == HdvcmCall.State.STREAMS_RUNNING);
        run(500); // the base tells the intercom talk state
        // The CallInfo is fetched once and then polled by reference, so the wait depends on the
        // model updating this same object when the conference starts.
        CallInfo info = ModelInterface.getInstance().getCallInterface().getCallInfo(0);
        shadowOf(phone).clickMenuItem(R.id.action_conference);
        runUntil(() -> info.getTalkState() == TALK_STATE.CONF);
        assertEquals(TALK_STATE.CONF, info.getTalkState());
        // Only the intercom handset's name is listed among the dialled handsets.
        assertEquals(Arrays.asList("Handset 1"), info.getDialHandsetName());
    }
}
