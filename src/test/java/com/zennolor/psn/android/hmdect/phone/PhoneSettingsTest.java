package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 55: Phone -> More -> Settings -> the missed-call display toggle is stored. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsTest extends PhoneTestSupport {

    @Test
    public void missedCallToggleIsStored() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(dial, "more").performClick();
        run(200);
        ListView more = (ListView) view(dial, "list_more");
        for (int i = 0; i < more.getCount(); i++) {
            if (more.getItemIdAtPosition(i) == 4) {
                shadowOf(more).performItemClick(i);
            }
        }
        run(300);
        CheckBox missed = (CheckBox) view(dial, "missed_calls");
        boolean was = missed.isChecked();
        missed.performClick();
        run(100);
        assertEquals(was ? 0 : 1, GeneralSettingsUtility.getInt(app.getContentResolver(), "missedcalldisplayenabled"));
    }
}
