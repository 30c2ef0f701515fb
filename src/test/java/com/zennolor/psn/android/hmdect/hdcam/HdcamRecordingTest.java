/*
 * Records a movie from the live view for about 5 s, then walks through the day list, the day's
 * recording list and the player, checking what the camera was asked at each step.
 * HdcamStart.liveView supplies a live view that has already logged in automatically. Every action
 * is followed by run so the app's threads and the camera can answer before the assertions. The
 * camera's recording list and request log decide each check. The first recording's filePath must
 * be the one played. After the trash and its confirmation, the camera's list must be empty.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListAdapter;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A movie recorded from the live view is listed under its day, then in the day's list; it plays, a seek
 * restarts it at the chosen position (10104), and the trash deletes it from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamRecordingTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void recordListPlaySeekAndDelete() throws Exception {
        HdcamActivity live = HdcamStart.liveView();
        live.findViewById(R.id.hdcam_movie_v).performClick();
        HdcamStart.run(5000);
        live.findViewById(R.id.hdcam_stop_v).performClick();
        HdcamStart.run(1000);
        // The first recording is taken as the movie just made. Its filePath is compared later with
        // what the player opens.
        JSONObject movie = HdcamStart.camera().getRecordings().get(0);

        live.findViewById(R.id.hdcam_recording_list_v).performClick();
        HdcamRecordingDateListActivity days = HdcamStart.follow(HdcamRecordingDateListActivity.class);
        HdcamStart.run(1000);
        // Back leaves a delete selection with nothing chosen; the refresh button then reloads the days (10110)
        shadowOf(days).clickMenuItem(R.id.action_hdcam_delete_selected_item_recording_list);
        HdcamStart.run(1000);
        days.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        days.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HdcamStart.run(1000);
        // Counts the requests sent so far, so that only the refresh button's own requests are
        // searched below.
        int asked = HdcamStart.camera().getRequests().size();
        days.findViewById(R.id.hdcam_recording_list_update_button).performClick();
        HdcamStart.run(1000);
        assertTrue(HdcamStart.camera().getRequests().subList(asked, HdcamStart.camera().getRequests().size())
                .toString().contains("10110"));
        shadowOf((ListView) days.findViewById(R.id.hdcam_lv_day)).performItemClick(0);
        HdcamRecordingListActivity list = HdcamStart.follow(HdcamRecordingListActivity.class);
        HdcamStart.run(1000);
        // The day holds only the one movie recorded above.
        assertEquals(1, ((ListView) list.findViewById(R.id.hdcam_lv_day)).getCount());
        shadowOf((ListView) list.findViewById(R.id.hdcam_lv_day)).performItemClick(0);
        HdcamRecordingPlayActivity play = HdcamStart.follow(HdcamRecordingPlayActivity.class);
        HdcamStart.run(1000);
        assertEquals(movie.getString("filePath"), HdcamStart.camera().getPlaying());

        SeekBar seek = play.findViewById(R.id.play_seek_v);
        // Drives the seek through the bar's own listener in the order a touch produces: start
        // tracking, progress to 3, stop tracking. The request is checked only after the stop.
        SeekBar.OnSeekBarChangeListener touch = shadowOf(seek).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(seek);
        seek.setProgress(3);
        touch.onProgressChanged(seek, 3, true);
        touch.onStopTrackingTouch(seek);
        HdcamStart.run(1000);
        // Keeps the last logged request that starts with "10104 ". Its text after those 6
        // characters is parsed as JSON, and its "Start Position" must be "3". The assertion
        // message is the request itself, so a failure shows what was sent.
        String last = "";
        for (String r : HdcamStart.camera().getRequests()) {
            if (r.startsWith("10104 ")) {
                last = r;
            }
        }
        assertTrue(last, new JSONObject(last.substring(6)).optString("Start Position").equals("3"));

        play.findViewById(R.id.recording_trash_img_v).performClick();
        HdcamStart.run(500);
        // Confirms the delete dialog that the trash opened; the 2 s run that follows lets the
        // camera remove the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(2000);
        assertTrue(HdcamStart.camera().getRecordings().isEmpty());

        // The list given to refreshContent is the one the rows are counted and drawn from
        HdcamRecordingListAdapter adapter = (HdcamRecordingListAdapter) ((ListView) list.findViewById(R.id.hdcam_lv_day)).getAdapter();
        adapter.refreshContent(new ArrayList<HdcamRecordingListAdapter.RecordingItem>());
        assertEquals(0, adapter.getCount());
    }
}
