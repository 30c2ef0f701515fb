package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** Job 23: the hub's SD recordings by date, one played (downloaded from the hub) and saved to the phone. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends CameraTestSupport {

    private static void tapRow(Activity screen, int position) {
        ListView rows = screen.findViewById(R.id.common_camera_list_view);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position,
                rows.getAdapter().getItemId(position));
    }

    @Test
    public void aRecordingIsListedByDatePlayedAndSavedToThePhone() throws Exception {
        String name = hub.record(2); // a movie the garden camera recorded
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        cameraList().findViewById(R.id.rec_list_v).performClick();
        RecordingDateListActivity dates = open(RecordingDateListActivity.class);
        run(1100);
        assertEquals(1, ((ListView) dates.findViewById(R.id.common_camera_list_view)).getAdapter().getCount());
        tapRow(dates, 0);
        RecordingListActivity list = open(RecordingListActivity.class);
        run(1100);
        tapRow(list, 0);
        RecordingPlayActivity play = open(RecordingPlayActivity.class);
        run(1100);
        play.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_to_smartphone));
        run(300);
        CameraDialog d = ReflectionHelpers.getField(play, "mCameraDialog");
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("DBG " + hub.getRequests() + " tmp=" + new File(movies, "recordingFileTmp").length());
        File saved = new File(movies, name);
        waitUntil(saved::exists);
        assertArrayEquals(HubModel.movie(10), Files.readAllBytes(saved.toPath()));
    }
}
