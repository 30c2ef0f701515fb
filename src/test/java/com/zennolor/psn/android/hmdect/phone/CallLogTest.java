package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.DeviceContacts;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A dialled call ends -> Call log (opens on the hub's answer) -> Outgoing lists it; Delete -> OK empties it.
 * Then two calls ring in, one answered: Incoming lists the hub's call log, newest first, answered (0) or not (1);
 * Delete -> OK empties it on the hub.
 * The call screen the call's end finishes is destroyed at once (its onDestroy clears the current screen
 * while the controller still ends the call), and the controller goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallLogTest.ShadowDestroyAtOnce.class)
public class CallLogTest extends PhoneTestSupport {

    /** The main thread destroys a finished screen before the controller that finished it goes on (the race). */
    @Implements(Activity.class)
    public static class ShadowDestroyAtOnce extends ShadowActivity {
        @Implementation
        protected void finish() {
            super.finish();
            if (realActivity instanceof BaseActivity) ViewManager.getInstance().clearActivity((BaseActivity) realActivity);
        }
    }

    @Test
    public void endedCallsAreLogged() {
        ViewManager.getInstance().setStartActivitySend(true); // started from home (StartActivity), its phone tile
        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.START_DIAL);
        run(300);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        for (char c : "5554321".toCharArray()) {
            touch(view(dial, "dial" + c));
        }
        view(dial, "call").performClick();
        run(2600);
        PhoneActivity phone = await(PhoneActivity.class);
        BaseUnit.hangUp();
        for (int i = 0; i < 100 && !phone.isFinishing(); i++) {
            run(100); // the call screen shows the call's end a while, then the controller goes back to the dial screen
        }
        DialActivity log = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(log, "call_log").performClick();
        runUntil(() -> ViewManager.getInstance().getView() == VIEW_KEY.START_CALL_LOG);
        assertEquals(VIEW_KEY.START_CALL_LOG, ViewManager.getInstance().getView());
        view(log, "outgoing_call").performClick();
        run(500);
        ListView list = (ListView) view(log, "list_calllog");
        assertEquals(1, list.getAdapter().getCount());
        DeviceContacts.install();
        DeviceContacts.add("Bob");
        list.getAdapter().getView(0, null, list).findViewById(R.id.tap_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_contact).performClick(); // the number goes to a picked contact
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DeviceContacts.lookupUri("Bob")));
        assertEquals("5554321", ViewManager.getInstance().getCallLogData().getDialNumber());
        shadowOf(log).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());

        BaseUnit.ring("5552222", "Dave");
        view(await(PhoneActivity.class), "incoming_call").performClick();
        run(1000);
        BaseUnit.hangUp();
        runUntil(() -> ViewManager.getInstance().getView() == VIEW_KEY.START_DIAL);
        BaseUnit.ring("5553333", "Erin");
        run(1000);
        BaseUnit.hangUp(); // before anyone answered
        runUntil(() -> ViewManager.getInstance().getView() == VIEW_KEY.START_DIAL);
        DialActivity hub = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(hub, "call_log").performClick();
        runUntil(() -> ViewManager.getInstance().getView() == VIEW_KEY.START_CALL_LOG);
        view(hub, "incoming_call").performClick();
        ListView incoming = (ListView) view(hub, "list_calllog");
        runUntil(() -> incoming.getAdapter() != null && incoming.getAdapter().getCount() == 2);
        assertEquals(2, incoming.getAdapter().getCount());
        CallLogListData erin = (CallLogListData) incoming.getAdapter().getItem(0);
        CallLogListData dave = (CallLogListData) incoming.getAdapter().getItem(1);
        assertEquals("Erin 1", erin.getName() + " " + erin.getDetailList().get(0).getIncomingType());
        assertEquals("Dave 0", dave.getName() + " " + dave.getDetailList().get(0).getIncomingType());
        shadowOf(hub).clickMenuItem(R.id.action_delete); // 803: the hub forgets its call log
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> incoming.getAdapter().getCount() == 0);
        assertEquals(0, incoming.getAdapter().getCount());
    }
}
