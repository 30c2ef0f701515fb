package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 51: a dialled call ends -> Call log -> Outgoing lists it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest extends PhoneTestSupport {

    @Test
    public void endedOutgoingCallIsLogged() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        for (char c : "5554321".toCharArray()) {
            touch(view(dial, "dial" + c));
        }
        view(dial, "call").performClick();
        run(2600);
        BaseUnit.hangUp();
        run(1500);
        DialActivity log = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(log, "call_log").performClick();
        run(200);
        view(log, "outgoing_call").performClick();
        run(500);
        ListView list = (ListView) view(log, "list_calllog");
        assertEquals(1, list.getAdapter().getCount());
    }
}
