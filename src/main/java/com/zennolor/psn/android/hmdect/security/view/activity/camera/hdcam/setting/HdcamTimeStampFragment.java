/*
 * Edits the HD camera's timestamp overlay: where it is placed, or whether it is off, and whether
 * it uses a 12- or 24-hour clock. The position is picked from a five-entry list in a CameraDialog
 * and sent as "Function" keys. The clock toggle sends the inverted current value under "Profile".
 * Both go through sendHdcamRequest; when notifyWebAPICallback reports the set, a full settings
 * read follows, and its completion closes the progress dialog and redraws the 12/24-hour switch.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 映像設定 > その他の設定(タイムスタンプ) Fragment.<br>
 * Shows Video settings>Other settings(Time Stamp) Fragment.
 *
 */
public class HdcamTimeStampFragment extends BaseHdcamFragment {

    /** TIME STAMP OFF */
    private final int TIME_STAMP_OFF = 4;
    /**
     * Labels for the position dialog, built in initTimeStamp; the array index is both the value
     * sent as timestampPosition and the checked position read back.
     */
    private String[] mArrayTimeStamp;

    // Ui
    /** 24時間表示時にON,12時間表示時にOFFの設定画像<br>View for ON setting at displaying 24 hours time and OFF setting at dis playing 12 hours time. */
    private ImageView mImg24hFormat;

    /**
     * Returns a new instance of this fragment.
     */
    public static HdcamTimeStampFragment newInstance() {
        return new HdcamTimeStampFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdcam_time_stamp, container, false);

        view.findViewById(R.id.time_stamp_position).setOnClickListener(this);
        mImg24hFormat = (ImageView) view.findViewById(R.id.time_stamp_24h_format);
        mImg24hFormat.setOnClickListener(this);

        mHdcamSettingActivity.setActionBarTimeStampSettings();

        // Both run once the view exists; the label list is ready before any click can open the
        // position dialog.
        refreshView();
        initTimeStamp();

        return view;
    }

    /**
     * 12時間表示時/24時間表示時毎に表示を切り替える.<br>
     * Switch display every time for 12hours / 24hours time.
     */
    private void refreshView() {
        // The switch image shows "on" for 24-hour time, so a 12-hour setting shows "off".
        if (is12hTime()) {
            mImg24hFormat.setBackgroundResource(R.drawable.hdcam_bt_off);
        } else {
            mImg24hFormat.setBackgroundResource(R.drawable.hdcam_bt_on);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.time_stamp_position:
                // A new dialog is built on each tap, preselected with the position currently
                // reported by the camera.
                mCameraDialog = CameraDialog.newInstance();
                mCameraDialog.setDialogId(CameraDialog.HDCAM_VIDEO_SETTING_TIME_STAMP);
                mCameraDialog.setCharList(mArrayTimeStamp);
                mCameraDialog.setCheckedPos(getSelectedTimeStamp());
                mCameraDialog.show(getFragmentManager(), "VideoSettingDialog");
                break;
            case R.id.time_stamp_24h_format:
                try {
                    JSONObject jObjFunction = new JSONObject();
                    JSONObject jObj12h = new JSONObject();

                    // The request carries the opposite of the current setting, so each tap flips
                    // between 12- and 24-hour time.
                    jObj12h.put("is12HTime", !is12hTime());

                    // This key goes under "Profile", not "Function", matching where is12hTime
                    // reads it.
                    jObjFunction.put("Profile", jObj12h);

                    sendHdcamRequest(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjFunction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

        super.onClick(v);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Dialog clicks are handled only once a dialog has been created by a position tap.
        if (mCameraDialog != null) {
            switch (mCameraDialog.getDialogId()) {
                case CameraDialog.HDCAM_VIDEO_SETTING_TIME_STAMP:
                    try {
                        JSONObject jObjFunction = new JSONObject();
                        JSONObject jObjTimeStamp = new JSONObject();

                        // Choosing "off" sends only isEnTimestamp false and omits
                        // timestampPosition.
                        if (mCameraDialog.getCheckedPos() == TIME_STAMP_OFF) {
                            jObjTimeStamp.put("isEnTimestamp", false);

                            jObjFunction.put("Function", jObjTimeStamp);
                        } else {
                            // Any other choice sends its list index as the position and turns the
                            // timestamp on.
                            jObjTimeStamp.put("timestampPosition",
                                              mCameraDialog.getCheckedPos());
                            jObjTimeStamp.put("isEnTimestamp", true);

                            jObjFunction.put("Function", jObjTimeStamp);
                        }

                        sendHdcamRequest(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjFunction);
                    } catch (JSONException e) {
                        // Only a JSON build failure reaches this branch; network failures are
                        // handled inside sendHdcamRequest.
                        mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                                                         "HTTP Request not success. JSON error");
                        e.printStackTrace();
                    }
                    break;
            }

            super.onClick(dialog, whichButton);

        }
    }

    /**
     * コールバック.<br>
     * Recive Callback.
     * {@inheritDoc}
     * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.BaseHdcamFragment#notifyWebAPICallback(com.zennolor.psn.android.hmdect.security.model.WebAPIData)
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {

        // A completed set is followed by a full settings read, and only that read's completion
        // closes the progress dialog and redraws the switch.
        switch (data.getId()) {
            case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                sendHdcamRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                dismissProgressDialog();
                refreshView();
                break;

        }

        super.notifyWebAPICallback(data);
    }

    /**
     * getSelectedTimeStamp.<br>
     * @return int index of time stamp position.
     */
    private int getSelectedTimeStamp() {

        // If no Function settings are loaded, the first position, index 0, is preselected.
        int index = 0;

        if (mCameraResponseData.getHdcamSettingFunction() != null) {
            boolean isEnTimeStamp = mCameraResponseData.getHdcamSettingFunction()
                            .optBoolean("isEnTimestamp");
            // A disabled timestamp maps to the "off" entry at index 4; an enabled one uses
            // timestampPosition, which becomes 0 if the key is absent.
            if (isEnTimeStamp) {
                index = mCameraResponseData.getHdcamSettingFunction()
                        .optInt("timestampPosition");
            } else {
                index = TIME_STAMP_OFF;
            }
        }

        return index;
    }

    /**
     * Check 12 hours time is used.
     * @return boolean Return true if 12hours time; return false if 24 hours time.
     */
    private boolean is12hTime() {
        // With no Profile loaded, 24-hour time is assumed; with a Profile that lacks is12HTime,
        // optBoolean's default makes it 12-hour time.
        if (mCameraResponseData.getHdcamSettingProfile() == null) {
            return false;
        }

        return mCameraResponseData.getHdcamSettingProfile().optBoolean("is12HTime",
                                                                       true);
    }

    /**
     * init time stamp char list.
     */
    private void initTimeStamp() {

        // The order must match the position numbers in getSelectedTimeStamp and the dialog
        // handler: indices 0–3 are the four corners and 4 is TIME_STAMP_OFF.
        mArrayTimeStamp = new String[5];
        mArrayTimeStamp[0] = getString(R.string.hdcam_left_top);
        mArrayTimeStamp[1] = getString(R.string.hdcam_left_bottom);
        mArrayTimeStamp[2] = getString(R.string.hdcam_right_top);
        mArrayTimeStamp[3] = getString(R.string.hdcam_right_bottom);
        mArrayTimeStamp[4] = getString(R.string.off);
    }

    /*
     * (非 Javadoc)
     * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.BaseHdcamFragment#onBackPressed()
     */
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation returns to the video "other settings" screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_OTHER_SETTING;
    }

    /**
     * HDカメラへのリクエスト送信.<br>
     * Send request to HD camera.
     * 
     * @param requstId WebAPIデータ種別.<br>WebAPI data type.
     * @param jsonObject 設定用のjsonデータ.<br>Json object for setting.
     */
    private void sendHdcamRequest(int requstId, JSONObject jsonObject) {

        // The progress dialog appears only if the request call did not throw. A failure closes
        // any open progress dialog, refreshes the view and shows an error dialog.
        try {
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(requstId, jsonObject);
            showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            dismissProgressDialog();
            refreshView();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request not success. Network error");
        }
    }
}
