package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the hub's SD recordings: the dates that have some, then the recordings of a date. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends CameraTestSupport {

    private static void tapRow(Activity screen, int position) {
        ListView rows = screen.findViewById(R.id.common_camera_list_view);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position,
                rows.getAdapter().getItemId(position));
    }

    @Test
    public void aRecordingOfTheHubIsListedByItsDate() throws Exception {
        String name = hub.record(2); // a movie the garden camera recorded
        cameraList().findViewById(R.id.rec_list_v).performClick();
        RecordingDateListActivity dates = open(RecordingDateListActivity.class);
        run(1100);
        assertEquals(1, ((ListView) dates.findViewById(R.id.common_camera_list_view)).getAdapter().getCount());
        tapRow(dates, 0);
        RecordingListActivity list = open(RecordingListActivity.class);
        run(1100);
        ListView rows = list.findViewById(R.id.common_camera_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(name, CameraResponseData.getInstance().mRecordListGet.getJSONObject("data").getJSONArray("recordList").getJSONObject(0).getString("filename"));
    }
}
