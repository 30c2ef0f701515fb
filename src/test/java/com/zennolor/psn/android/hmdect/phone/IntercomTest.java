/*
 * Adds a handset named Kitchen with number 02 to the base and opens the intercom list from the
 * dial screen. The test clicks the row whose text contains Kitchen, then checks that the base's
 * current call goes to 02 and streams.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Intercom -> pick a handset from the base's list -> intercom call to it. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest extends PhoneTestSupport {

    @Test
    public void intercomToHandsetPickedFromTheList() {
        BaseUnit.addHandset("02", "Kitchen", null);
        run(300);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(dial, "intercom").performClick();
        run(1500);
        SelectActivity select = await(SelectActivity.class);
        ListView list = (ListView) view(select, "list");
        shadowOf(list).populateItems();
        // The row is found by its text because its position depends on the list the base returns;
        // kitchen stays -1 when no row's text contains Kitchen.
        int kitchen = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains("Kitchen")) kitchen = i;
        }
        shadowOf(list).performItemClick(kitchen);
        // 2.6 s of run() covers setting up the intercom call before the checks.
        run(2600);
        assertEquals("02", BaseUnit.currentCall().getRemoteAddress().getUserName());
        assertEquals(HdvcmCall.State.STREAMS_RUNNING, BaseUnit.currentCall().getState());
    }
}
