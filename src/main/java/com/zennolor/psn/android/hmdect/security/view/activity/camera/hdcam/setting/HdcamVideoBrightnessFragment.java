/*
 * Shows the camera's live video beside a five-step brightness scale, and lets the user step
 * brightness down or up. Attaching starts the live stream. A successful start fetches the camera
 * profile, and refreshView draws the current step from its "brightness" property. Each step click
 * sends a "set" request. Its callback fetches the profile again, so the scale is always redrawn
 * from the camera's reported value rather than from the click. Request parameters go into the
 * shared CameraRequestData before softKeyPress triggers the request, and the stream is stopped on
 * pause.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.Properties;

import org.json.JSONObject;

public class HdcamVideoBrightnessFragment extends BaseHdcamFragment {

    private ImageView mImgDownBrightness;
    private ImageView mImgUpBrightness;
    private ImageView mBrightMinus2;
    private ImageView mBright0;
    private ImageView mBrightMinus1;
    private ImageView mBrightPlus1;
    private ImageView mBrightPlus2;
    /**
     * Maps scale index 0..4 to the camera's brightness strings "-2".."2"; index 2 is the neutral
     * "0".
     */
    private SparseArray<String> mSparseBrightness;

    public static HdcamVideoBrightnessFragment newInstance() {
        return new HdcamVideoBrightnessFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSecurityModelInterface.setSettingMap("LimitTimerFirst", true);
        // The live stream request starts at attach time, and the progress dialog shown here stays
        // up until refreshView runs or the start fails.
        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        showProgressDialog();
        setFinishOnPause(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outdoor_hdcamera_settings_bright, container, false);

        mVideoView = (SurfaceView)view.findViewById(R.id.outdoor_camera_bright_video);
        mImgDownBrightness = (ImageView)view.findViewById(R.id.oudoor_hdcam_settings_down);
        mImgUpBrightness = (ImageView)view.findViewById(R.id.oudoor_hdcam_settings_up);
        mBright0 = (ImageView)view.findViewById(R.id.outdoor_camera_settings_0);
        mBrightMinus1 = (ImageView)view.findViewById(R.id.outdoor_camera_settings_minus1);
        mBrightMinus2 = (ImageView)view.findViewById(R.id.outdoor_camera_settings_minus2);
        mBrightPlus1 = (ImageView)view.findViewById(R.id.outdoor_camera_settings_plus1);
        mBrightPlus2 = (ImageView)view.findViewById(R.id.outdoor_camera_settings_plus2);

        mImgDownBrightness.setOnClickListener(this);
        mImgUpBrightness.setOnClickListener(this);

        mStreamView = SecurityNetworkInterface.getInstance().createAndSetView(mVideoView);

        // Surface sizing is deferred by 100 ms after the view is built rather than done inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedAdjustSurfaceViewSize();
            }
        }, 100);
        // The flag is set on the hosting activity's window.
        mHdcamSettingActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Built here, but getBrightnessVal and getBrightnessStr also build it lazily, in case they
        // are reached while it is still null.
        initBrightnessMap();
        mHdcamSettingActivity.setActionBarVideoSettings();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the HD camera playback started in onAttach whenever the screen pauses.
        mSecurityNetworkInterface.requestStopPlayHdcam();
    }

    /**
     * Called only after a fresh profile arrives; it closes the progress dialog and shows exactly
     * one step image. For example, "1" gives index 3, so only the +1 image is visible and both
     * buttons stay enabled.
     */
    private void refreshView() {
        dismissProgressDialog();
        String brightnessStr = mCameraResponseData.getHdcamVideoSettingCamProfile().getProperty("brightness");
        int brightness = getBrightnessVal(brightnessStr);
        mBright0.setVisibility(View.GONE);
        mBrightPlus1.setVisibility(View.GONE);
        mBrightPlus2.setVisibility(View.GONE);
        mBrightMinus1.setVisibility(View.GONE);
        mBrightMinus2.setVisibility(View.GONE);
        // An unmatched or missing brightness string has already been turned into index 0, so the
        // -2 image is shown for it.
        switch(brightness) {
        case 0:
            mBrightMinus2.setVisibility(View.VISIBLE);
            break;
        case 1:
            mBrightMinus1.setVisibility(View.VISIBLE);
            break;
        case 2:
            mBright0.setVisibility(View.VISIBLE);
            break;
        case 3:
            mBrightPlus1.setVisibility(View.VISIBLE);
            break;
        case 4:
            mBrightPlus2.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // The down button is disabled at index 0 and the up button at index 4, matching the bounds
        // checked in onClick.
        if(brightness <= 0){
            mImgDownBrightness.setEnabled(false);
        }
        else    {
            mImgDownBrightness.setEnabled(true);
        }
        if(brightness >= 4){
            mImgUpBrightness.setEnabled(false);
        }
        else    {
            mImgUpBrightness.setEnabled(true);
        }
    }

    /**
     * Asks the camera for its whole profile; the GET_CAM_PROFILE callback stores it and calls
     * refreshView.
     */
    private void sendRequesCamProfileSetting(){
        Properties property = new Properties();
        property.setProperty("action", "get");
        CameraRequestData.getInstance().mHdcamVideoSettingSet = property;
        sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_CAM_PROFILE);
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_SETTING;
    }

    @Override
    public void onClick(View v) {
        // The new value is based on the last profile received, not on what is drawn. Two fast
        // clicks before the callback therefore both start from the same value.
        String brightnessStr = mCameraResponseData.getHdcamVideoSettingCamProfile().getProperty("brightness");
        int brightness = getBrightnessVal(brightnessStr);
        switch(v.getId()) {
        case R.id.oudoor_hdcam_settings_down:
            brightness -= 1;
            // Going past either end returns early, which also skips super.onClick.
            if(brightness < 0){
                return;
            }
            break;
        case R.id.oudoor_hdcam_settings_up:
            brightness += 1;
            if(brightness > 4){
                return;
            }
            break;
        default:
            break;
        }
        // Clicks on other views leave the index unchanged, so no request is sent. For example, up
        // from "0" (index 2) gives index 3 and sends brightness "1".
        if(brightness != getBrightnessVal(brightnessStr)){
            Properties setProperty = new Properties();
            setProperty.put("brightness", getBrightnessStr(brightness));
            setProperty.setProperty("action", "set");
            CameraRequestData.getInstance().mHdcamVideoSettingSet = setProperty;
            sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_BRIGHTNESS);
        }
        super.onClick(v);
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        switch(data.getId()){
        case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
            JSONObject jResponse = data.getResponseToJSONObject();
            // A null response or a nonzero "result" counts as failure.
            if(jResponse != null && jResponse.optInt("result") == 0) {
                sendRequesCamProfileSetting();
            } else {
                dismissProgressDialog();
                // On failure the dialog is closed and the screen returns to the video setting list
                // after a delay.
                changeScreenAfterDelay(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_SETTING);
            }
            break;
        case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_BRIGHTNESS:
            // A completed brightness set is followed by a profile fetch, so the display reflects
            // what the camera actually applied.
            sendRequesCamProfileSetting();
            break;
        case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE:
            mCameraResponseData.setHdcamVideoSettingCamProfile(data.getResponseToProperties());
            refreshView();
            break;
        default:
            break;
        }
        super.notifyWebAPICallback(data);
    }

    private void initBrightnessMap(){
        mSparseBrightness = new SparseArray<String>();
        mSparseBrightness.put(0, "-2");
        mSparseBrightness.put(1, "-1");
        mSparseBrightness.put(2, "0");
        mSparseBrightness.put(3, "1");
        mSparseBrightness.put(4, "2");
    }
    /**
     * Linear search over the five entries. A null or unknown string never matches and yields 0,
     * the lowest step.
     */
    private int getBrightnessVal(String brightnessStr){
        int brightness = 0;
        if(mSparseBrightness == null){
            initBrightnessMap();
        }
        for(int i = 0 ; i < mSparseBrightness.size() ; i++ ){
            if(mSparseBrightness.get(i).equals(brightnessStr)){
                brightness = i;
                break;
            }
        }
        return brightness;
    }
    private String getBrightnessStr(int brightnessVal){
        if(mSparseBrightness == null){
            initBrightnessMap();
        }
        // SparseArray.get returns null for a key outside 0..4; onClick keeps indices in range
        // before calling this.
        return mSparseBrightness.get(brightnessVal);
    }

    /**
     * Triggers the request for the given item through the view manager and shows the progress
     * dialog unless one is already up, so chained set-then-get requests share one dialog.
     */
    private void sendBrickcomRequest(VIEW_ITEM itemType) {
        mViewManager.softKeyPress(itemType);
        if (!isShowingProgressDialog()) {
            showProgressDialog();
        }
    }

}
