/*
 * Shows a live camera preview with one button that flips the camera image between up and down. On
 * attach it sets the "LimitTimerFirst" setting, sends the CAMERA_LIST_START_LIVE key to the view
 * manager and shows a progress dialog. A tap reads the current imageDirection from
 * mCameraResponseData and sends the opposite value with a set-all-settings request. The replies
 * then chain through notifyWebAPICallback: the set reply triggers a get-all-settings request, and
 * the get reply dismisses the dialog. Playback is stopped in onPause.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video setting upside down fragment.
 *
 */
public class HdcamVideoUpsideDownFragment extends BaseHdcamFragment {

    /** Image direction up. */
    private static final int UP = 0;

    /** Image direction down. */
    private static final int DOWN = 1;

    /** Other location. */
    private final int OTHER_LOCATION = 31;

    /**
     * Create new HdcamVideoUpsideDownFragment.
     *
     * @return HdcamVideoUpsideDownFragment.
     */
    public static HdcamVideoUpsideDownFragment newInstance() {
        return new HdcamVideoUpsideDownFragment();
    }

    /**
     * (non-Javadoc).
     *
     * @see
     *         com.zennolor.psn.android.hmdect.security.view.activity.camera
     *         .hdcam.setting.BaseHdcamFragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This runs before any view exists. The progress dialog shown below stays up until the
        // HDCAM_JSON_START_LIVE_STREAM reply reaches notifyWebAPICallback.
        mSecurityModelInterface.setSettingMap("LimitTimerFirst",
                true);
        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        showProgressDialog();
        setFinishOnPause(true);
    }

    /**
     * (non-Javadoc).
     *
     * @see android.support.v4.app.Fragment
     *      #onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     *      android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The preview surface is handed to SecurityNetworkInterface, which returns the stream view
        // kept in mStreamView for the base class.
        View v = inflater.inflate(
                R.layout.hdcam_video_setting_upside_down, container, false);
        v.findViewById(R.id.upside_down_button).setOnClickListener(this);
        mVideoView = (SurfaceView) v.findViewById(R.id.upside_down_video_setting);
        mStreamView = SecurityNetworkInterface.getInstance().createAndSetView(mVideoView);
        TextView txtLocation = (TextView) v.findViewById(R.id.hdcam_location);
        int locationId = mSecurityModelInterface.getCurrentConnectedHdcamData().locationId;
        // Location id 31 hides the prefix label. Any other id shows its name followed by " : ", so
        // the row reads "Location : Device name" next to the separate name label.
        if (locationId == OTHER_LOCATION) {
            txtLocation.setVisibility(View.GONE);
        } else {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setText(mSecurityModelInterface.getLocationName(locationId));
            txtLocation.append(" : ");
        }
        TextView tvHdcamName = (TextView) v.findViewById(R.id.upside_down_label);
        tvHdcamName.setText(mSecurityModelInterface.getCurrentConnectedHdcamData().deviceName);
        // The resize runs on mHandler 100 ms later, after this method has returned the inflated
        // view.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                delayedAdjustSurfaceViewSize();
            }
        }, 100);
        // Keeps the display awake while the live preview is on screen.
        mHdcamSettingActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHdcamSettingActivity.setActionBarVideoUpsideDown();
        return v;
    }

    /**
     * (non-Javadoc).
     *
     * @see
     * com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam
     * .setting.BaseHdcamFragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera stream whenever the fragment leaves the foreground.
        mSecurityNetworkInterface.requestStopPlayHdcam();
    }

    /**
     * (non-Javadoc).
     *
     * @see com.zennolor.psn.android.hmdect.security.view.activity.camera
     * .hdcam.setting.BaseHdcamFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.upside_down_button:
                // -1 stays if the response has no readable "imageDirection". Because -1 is not UP,
                // that case falls to the else branch and requests UP.
                int imageDirection = -1; // up = 0, down = 1

                // get current image direction from camera response.
                JSONObject hdcamSettingFunction = mCameraResponseData.getHdcamSettingFunction();
                try {
                    imageDirection = hdcamSettingFunction.getInt("imageDirection");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This toggles the value: a current 0 (UP) sends 1 (DOWN), and any other value
                // sends 0.
                if (imageDirection == UP) {
                    sendRequestChangeUpsideDown(DOWN);
                } else {
                    sendRequestChangeUpsideDown(UP);
                }
                break;
            default:
                break;
        }
        // The base handler runs for every click, including the flip button.
        super.onClick(v);
    }

    /**
     * Send request to change the image direction.
     *
     * @param value
     *            UP, DOWN
     */
    private void sendRequestChangeUpsideDown(final int value) {
        // Builds the request body {"Function":{"imageDirection":value}}, for example
        // {"Function":{"imageDirection":1}} when flipping to DOWN.
        final JSONObject jObjFunction = new JSONObject();
        final JSONObject jobjImage = new JSONObject();

        try {
            jobjImage.put("imageDirection", value);
            jObjFunction.put("Function", jobjImage);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjFunction);
            // The dialog is shown only once the request was sent. Only the 10301 (or 10100) reply
            // handled in notifyWebAPICallback dismisses it.
            showProgressDialog();
        } catch (JSONException e) {
            // A JSON build failure is reported as a general communication error. A failure to send
            // to the camera is reported as an HD camera communication error below.
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
            e.printStackTrace();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
            e.printStackTrace();
        }
    }

    /**
     * (non-Javadoc).
     *
     * @see com.zennolor.psn.android.hmdect.security.view.activity.camera
     * .hdcam.setting.BaseHdcamFragment#onBackPressed()
     */
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation returns to the other video settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_OTHER_SETTING;
    }

    /**
     * (non-Javadoc).
     *
     * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.BaseHdcamFragment#notifyWebAPICallback(com.zennolor.psn.android.hmdect.security.model.WebAPIData)
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        switch (data.getId()) {
            // A null response or any non-zero "result" moves back to the other video settings
            // screen after a delay. The dialog from onAttach is dismissed in both cases.
            case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
                JSONObject objRes = data.getResponseToJSONObject();
                // go back unless the result is success
                if (null == objRes || 0 != objRes.optInt("result")) {
                    changeScreenAfterDelay(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_OTHER_SETTING);
                }
                dismissProgressDialog();
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                // After the set reply, the fragment asks for all settings again and leaves the
                // dialog up until that reply arrives. If that request cannot be sent, the dialog
                // is dismissed here.
                try {
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                            ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS,
                            null);
                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                // This get reply ends the flip sequence started in sendRequestChangeUpsideDown.
                dismissProgressDialog();
                break;
            default:
                break;
        }
        // The base class receives every reply after the cases above have been handled.
        super.notifyWebAPICallback(data);
    }
}
