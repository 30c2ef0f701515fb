package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recordings of a date come in the order the user sorts them (333 sortKey, sortKind). */
@RunWith(RobolectricTestRunner.class)
public class RecordingSortTest extends CameraTestSupport {

    private static String camera(RecordingListActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.recordin_list_main_text)).getText().toString();
    }

    @Test
    public void theRecordingsAreSortedAsAsked() throws Exception {
        hub.record(1); // the indoor camera's, then the garden camera's
        hub.record(2);
        RecordingListActivity list = recordings();
        assertTrue(camera(list, 0).endsWith("Garden camera")); // by recording time, down: the newest first
        run(1100);
        shadowOf(list).clickMenuItem(R.id.action_sort); // by name of camera, down
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sort = (AlertDialog) ((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        shadowOf(sort.getListView()).performItemClick(1);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> camera(list, 0).endsWith("Indoor camera"));
        assertTrue(camera(list, 0).endsWith("Indoor camera"));
    }
}
