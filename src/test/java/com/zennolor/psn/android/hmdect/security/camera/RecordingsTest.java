package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingPlayActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's SD recordings: by date, the recordings of a date, download, play and save. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends CameraTestSupport {

    @Test
    public void aRecordingIsDownloadedPlayedAndSavedToThePhone() throws Exception {
        String name = hub.record(2); // a movie the garden camera recorded
        RecordingListActivity list = recordings();
        assertEquals(1, rows(list));
        String start = ((TextView) row(list, 0).findViewById(R.id.recordin_list_sub_text)).getText().toString();
        assertFalse(start, start.contains("#")); // a time the hub vouches for is shown, not masked
        tapRow(list, 0); // downloads it part by part behind the progress dialog, then plays it
        RecordingPlayActivity play = open(RecordingPlayActivity.class);
        run(1100);
        TextView time = play.findViewById(R.id.play_time_position);
        waitUntil(() -> time.getText().toString().equals("00:02"));
        assertEquals("00:02", time.getText().toString()); // it plays: the time goes on
        shadowOf(play).clickMenuItem(R.id.action_save_to_smartphone);
        confirm(play, 14);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        waitUntil(saved::exists);
        assertArrayEquals(HubModel.movie(10), Files.readAllBytes(saved.toPath()));
        assertEquals(2, hub.getRequests().stream().filter(r -> r.startsWith("315 ")).count()); // in two parts
    }
}
