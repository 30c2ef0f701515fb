/*
 * Shows a demo list of ten fixed recordings for one day. Tapping a row simulates a five-second
 * video download with a horizontal progress dialog and then asks the activity for the playback
 * screen. It reuses the date-list fragment's layout and lifecycle but replaces the row data, the
 * item click and the dialog handlers, so its own dialog and CountDownTimer take the place of the
 * base class's spinner path. The rows come from dataList, built in onCreate, which must exist
 * before the base onViewCreated calls createList. A popup image is shown once over the list after
 * layout.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zennolor.psn.android.hmdect.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DemoRecordingListFragment  extends DemoRecordingDateListFragment {
    /**
     * Length in milliseconds of the simulated download, also used as the divisor for the
     * percentage.
     */
    private static final int WAIT_TIME = 5000;

    /**
     * Built in onCreate, before the base onViewCreated reads it through createList. newInstance
     * sets no BACK_FLG, so the base class fills the list immediately.
     */
    private String[][] dataList;

    private CountDownTimer mCountDownTimer;
    private ProgressDialog mGetMovieProgressDialog;

    /** ポップアップウィンドウ */
    protected PopupWindow mPopupWindow;
    private View mTargetView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each name is the location label, " : ", a newline, then the camera label and its number.
        String camera1 = getString(R.string.location_name_4) + " : " + "\n" + getString(R.string.camera) + " 1";
        String camera2 = getString(R.string.location_name_9) + " : " + "\n" + getString(R.string.camera) + " 2";
        String camera3 = getString(R.string.location_name_22) + " : " + "\n" +getString(R.string.camera) + " 3";

        // camera name, start time, recording type, recording length in seconds
        dataList = new String[][] {
                {camera1, "2015-08-15 15:35:00", String.valueOf(7), "128"},
                {camera1, "2015-08-15 14:52:00", String.valueOf(5), "83"},
                {camera1, "2015-08-15 14:08:00", String.valueOf(4), "37"},
                {camera1, "2015-08-15 13:16:00", String.valueOf(6), "139"},
                {camera1, "2015-08-15 12:21:00", String.valueOf(1), "116"},
                {camera2, "2015-08-15 11:46:00", String.valueOf(9), "102"},
                {camera2, "2015-08-15 11:04:00", String.valueOf(8), "59"},
                {camera2, "2015-08-15 10:19:00", String.valueOf(1), "167"},
                {camera3, "2015-08-15 9:51:00", String.valueOf(7), "99"},
                {camera3, "2015-08-15 8:03:00", String.valueOf(6), "133"},
        };
    }

    /**
     * ビュー生成完了の呼び出し.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTargetView = mActivity.findViewById(R.id.common_camera_list_view);
        // Posted so it runs after layout, when getHeight and getLeft give real sizes instead of 0.
        mTargetView.post(new Runnable() {
            public void run() {
                // The null check means the popup is created and shown only once.
                if (mPopupWindow == null) {
                    mPopupWindow = createPopupWindow(R.drawable.demo_recording_list);
                    if (mPopupWindow != null) {
                        int yoff = mActivity.findViewById(R.id.outdoor_camera_settings_row).getHeight();
                        int xoff = mActivity.findViewById(R.id.update_button).getLeft();
                        // Anchored below the action bar, shifted right by the update button's left
                        // edge and down by the settings row height.
                        mPopupWindow.showAsDropDown(mActivity.findViewById(R.id.action_bar), xoff, yoff);
                    }
                }
            }
        });
    }

    /**
     * ビュー一時停止の呼び出し
     */
    @Override
    public void onPause() {
        // This private closeDialog stops the download dialog and timer. super.onPause then runs
        // the base class's own private closeDialog for its spinner and task.
        closeDialog();
        popupWindowDismiss(mPopupWindow);
        super.onPause();
    }
    @Override
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
        return DemoActivity.DEMO_VIEW_ITEM.DEMO_RECORDING_DATE_LIST;
    }

    /**
     * Sets no BACK_FLG, so the base class reads 0 and fills the list without a delay.
     */
    public static DemoRecordingListFragment newInstance(int modeId) {
        final DemoRecordingListFragment fragment = new DemoRecordingListFragment();
        final Bundle args = new Bundle();
        args.putInt("MODE_SELECT", modeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<DemoRecordingListAdapter.ListData> createList() {
        List<DemoRecordingListAdapter.ListData> listData = new ArrayList<DemoRecordingListAdapter.ListData>();
        for (int i = 0; i < dataList.length; i++) {
            DemoRecordingListAdapter.ListData data = new DemoRecordingListAdapter.ListData();
            data.setCameraName(dataList[i][0]);
            String time = date2DisplayString(dataList[i][1]);
            data.setStartTime(time);
            // The parsed type is the key the adapter uses to pick the icon.
            data.setRecType(Integer.parseInt(dataList[i][2]));
            int recordTime = Integer.parseInt(dataList[i][3]);
            // Formats the length as minutes:seconds; 128 seconds gives 128/60 = 2 and 128%60 = 8,
            // which prints "02:08".
            data.setRecTime(new StringBuilder(String.format("%1$02d", (recordTime/60))).append(":").append(String.format("%1$02d", (recordTime%60))).toString());
            listData.add(data);
        }
        return listData;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // There is no isClickEvent guard here. Cancel stays on the list and stops the timer, so
        // onFinish never runs.
        switch (whichButton) {
        case DialogInterface.BUTTON_NEGATIVE:
            closeDialog();
        break;
        default:
        break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any action other than ACTION_UP, in practice ACTION_DOWN, triggers the close.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeDialog();
            break;
            default:
            break;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the base class's one-second spinner path; the null check ignores taps while the
        // download dialog is open.
        if (mGetMovieProgressDialog == null) {
            // The dialog is null at this point, so this only cancels and clears a timer left from
            // an earlier run.
            closeDialog();
            mGetMovieProgressDialog = createDialogProgressDownload(R.string.retrieving, R.string.please_wait, 0, R.string.cancel);
            final BigDecimal waitTime = new BigDecimal(WAIT_TIME);
            final BigDecimal oneHundred = new BigDecimal(100);
            // Counts down 5000 ms and asks for a tick every millisecond.
            mCountDownTimer = new CountDownTimer(WAIT_TIME, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    BigDecimal endedValue = new BigDecimal(WAIT_TIME - millisUntilFinished);
                    // Divides to 2 decimal places with rounding mode 4 (ROUND_HALF_UP). For
                    // example, 3760 ms left gives 1240 elapsed, 1240/5000 = 0.248, rounded to
                    // 0.25, so progress is 25.
                    BigDecimal endedPercent = endedValue.divide(waitTime, 2, 4);
                    int progress = endedPercent.multiply(oneHundred).intValue();
                    mGetMovieProgressDialog.setProgress(progress);
                }
                @Override
                public void onFinish() {
                    // Runs only if the dialog was not cancelled, because closeDialog cancels the
                    // timer.
                    mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_RECORDING_PLAY);
                    mGetMovieProgressDialog.cancel();
                    mGetMovieProgressDialog = null;
                }
            }.start();
        }
    }

    private ProgressDialog createDialogProgressDownload(int titleId, int msgId, int buttonIdOne, int buttonIdTwo) {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        // The title is always set; unlike the base class, there is no check for a zero id.
        dialog.setTitle((CharSequence)getString(titleId));
        dialog.setMessage((CharSequence)getString(msgId));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.incrementProgressBy(0);
        // A maximum of 100 matches the percentage from onTick; a null number format hides the
        // progress count text.
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setProgressNumberFormat(null);
        dialog.setCanceledOnTouchOutside(false);

        if (buttonIdOne != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(buttonIdOne), this);
        }
        if (buttonIdTwo != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(buttonIdTwo), this);
        }
        dialog.setOnKeyListener(this);
        dialog.show();
        return dialog;
    }

    /**
     * Dialogを閉じる.
     */
    private void closeDialog() {
        if (mGetMovieProgressDialog != null) {
            mGetMovieProgressDialog.cancel();
            mGetMovieProgressDialog = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


}
