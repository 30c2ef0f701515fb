/*
 * Puts four camera-2 recordings on the hub and opens their list. It deletes one by long press and
 * dialog 19, then two through the erase-selected menu, with ticked rows and the Update button as
 * OK. Last it deletes all through the menu and dialog 13. After each step it waits until both the
 * hub's store and the list rows agree, and ends on the no-item text.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's SD recordings of a date: delete one (long press), several (ticked), all. */
@RunWith(RobolectricTestRunner.class)
public class RecordingDeleteTest extends CameraTestSupport {

    @Test
    public void recordingsAreDeletedOneSeveralAndAll() throws Exception {
        // Four recordings make each step's count distinct: 4, then 3, then 1, then 0.
        for (int i = 0; i < 4; i++) {
            hub.record(2);
        }
        RecordingListActivity list = recordings();
        ListView rows = list.findViewById(R.id.common_camera_list_view);
        // The long-press listener is called directly for row 0, with position and id both 0.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(list, 0), 0, 0); // one
        confirm(list, 19);
        // The hub deletes first and the list reloads afterwards, so both counts are awaited.
        waitUntil(() -> hub.getRecordings().size() == 3 && rows(list) == 3);
        assertEquals(3, rows(list));

        run(1100);
        shadowOf(list).clickMenuItem(R.id.action_erase_selected_items); // several: tick two, OK
        for (int i = 0; i < 2; i++) {
            ((CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.recording_list_check)).setChecked(true);
        }
        // In erase-selected mode this button sends the ticked rows to be deleted.
        list.findViewById(R.id.update_button).performClick();
        waitUntil(() -> hub.getRecordings().size() == 1 && rows(list) == 1);
        assertEquals(1, rows(list));

        run(1100); // the screen takes one tap a second
        shadowOf(list).clickMenuItem(R.id.action_erase_all_messages); // all
        confirm(list, 13);
        // isShown() is true only when the text and all its parents are visible, that is once the
        // emptied list shows it.
        waitUntil(() -> hub.getRecordings().isEmpty() && list.findViewById(R.id.camera_list_no_item_txt).isShown());
        assertEquals(0, hub.getRecordings().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.camera_list_no_item_txt).getVisibility());
    }
}
