/*
 * Runs the "other" video settings screen: WDR and HLS on/off switches, anti-flicker frequency, a
 * bitrate display switch, links to the upside-down and time-stamp screens, and help dialogs. On
 * creation it requests the camera profile. The GET_CAM_PROFILE callback stores it in
 * mCameraResponseData and redraws through refreshView. WDR, HLS and anti-flicker changes are sent
 * as requests whose callbacks fetch the profile again, so the switches always show the camera's
 * reported state. The bitrate switch is handled locally by updating the stored device record, with
 * no camera request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import java.util.Properties;

public class HdcamVideoOtherSettingFragment extends BaseHdcamFragment {

    /** アンチフリッカー プロパティ名 */
    private static final String PROPERTY_NAME_ANTI_FLICKER = "freq";

    /** HDR有効/無効 プロパティ名 **/
    private static final String PROPERTY_NAME_HLS = "hls";
    /** WDR有効/無効 プロパティ名 **/
    private static final String PROPERTY_NAME_WDR = "wdr";

    private static final String ACTION_UPDATE_PROFILE = "UpdateProfile";
    private static final String ACTION_SET = "set";

    /**
     * While true, the anti-flicker row and its underline are hidden at view creation.
     */
    private static boolean DBG_INVARIABLE_ANTI_FLICKER = true;

    private ImageView mImgWDR;
    private ImageView mImgHDR;
    private TextView mTvAntiFlicker;
    private ImageView mImgBitRate;

    /**
     * Labels indexed to match getSelectedAntiFlicker and getPropertyAntiFlickerByIndex: 0 is 50 Hz
     * and 1 is 60 Hz.
     */
    private String[] mArrayAntiFlicker;

    // 選択ダイアログ
    private CameraDialog mCameraDialog;
    /** extDeviceInfoの情報 */
    private SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData mExtDeviceInfoData;

    public static HdcamVideoOtherSettingFragment newInstance() {
        return new HdcamVideoOtherSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdcam_video_setting_other_settings, container, false);
        view.findViewById(R.id.other_setting_upside_down).setOnClickListener(this);
        view.findViewById(R.id.other_setting_time_stamp_layout).setOnClickListener(this);
        view.findViewById(R.id.other_setting_anti_flicker_layout).setOnClickListener(this);
        if (DBG_INVARIABLE_ANTI_FLICKER) {
            view.findViewById(R.id.other_setting_anti_flicker_layout).setVisibility(View.GONE);
            view.findViewById(R.id.anti_flicker_under_line).setVisibility(View.GONE);
        }
        view.findViewById(R.id.other_setting_wdr_help_button).setOnClickListener(this);
        view.findViewById(R.id.other_setting_hls_help_button).setOnClickListener(this);
        mTvAntiFlicker = (TextView) view.findViewById(R.id.other_setting_anti_flicker_tv);
        mImgWDR = (ImageView) view.findViewById(R.id.other_setting_switch_wdr);
        mImgWDR.setOnClickListener(this);
        mImgHDR = (ImageView) view.findViewById(R.id.other_setting_switch_hls);
        mImgHDR.setOnClickListener(this);
        mImgBitRate = (ImageView) view.findViewById(R.id.bit_late_button);
        mImgBitRate.setOnClickListener(this);
        initArrayVideoSettingOther();
        // The labels must exist before the profile response can reach refreshView, which indexes
        // into them.
        sendRequestGetCamProfileSetting();
        mHdcamSettingActivity.setActionBarVideoOtherSettings();

        // bitrate情報を表す status 1 or 0 を設定する。
        int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        // Loaded before updateBitRateToggleButton, which reads bitrate_display from it.
        mExtDeviceInfoData = mSecurityModelInterface.getHdcamData(number);
        updateBitRateToggleButton();
        return view;
    }

    /**
     * Closes the progress dialog, then redraws the WDR/HLS switches and the anti-flicker label
     * from the latest stored profile.
     */
    private void refreshView() {
        dismissProgressDialog();
        updateWdrHlsToggleButton();
        int pos = getSelectedAntiFlicker();
        mTvAntiFlicker.setText(mArrayAntiFlicker[pos]);
    }

    /**
     * Only an exact "0" for "freq" selects index 0 (50 Hz). Any other value, including a missing
     * one, selects index 1 (60 Hz).
     */
    private int getSelectedAntiFlicker() {
        String antiFicker = mCameraResponseData.getHdcamVideoSettingCamProfile()
                .getProperty(PROPERTY_NAME_ANTI_FLICKER);
        int position;
        if ("0".equals(antiFicker)) {
            position = 0;
        } else {
            position = 1;
        }
        return position;
    }

    private void updateWdrHlsToggleButton() {
        boolean isWDROn = false;
        boolean isHDROn = false;
        Properties property = mCameraResponseData.getHdcamVideoSettingCamProfile();
        // A switch is on only for the exact string "1"; a missing property shows off.
        isWDROn = "1".equals(property.getProperty(PROPERTY_NAME_WDR));
        if(isWDROn){
            mImgWDR.setImageResource(R.drawable.hdcam_bt_on);
        } else {
            mImgWDR.setImageResource(R.drawable.hdcam_bt_off);
        }
        isHDROn = "1".equals(property.getProperty(PROPERTY_NAME_HLS));
        if(isHDROn){
            mImgHDR.setImageResource(R.drawable.hdcam_bt_on);
        } else {
            mImgHDR.setImageResource(R.drawable.hdcam_bt_off);
        }
    }

    private void updateBitRateToggleButton(){
        // bitrate_display 0 shows off, and any other value shows on.
        if (mExtDeviceInfoData.bitrate_display == 0) {
            mImgBitRate.setImageResource(R.drawable.hdcam_bt_off);
        } else {
            mImgBitRate.setImageResource(R.drawable.hdcam_bt_on);
        }
    }
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_SETTING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.other_setting_upside_down:
            changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_UPSIDE_DOWN);
            break;
        case R.id.other_setting_time_stamp_layout:
            changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.TIME_STAMP);
            break;
        case R.id.other_setting_anti_flicker_layout:
            // Opens the selection dialog with the current frequency preselected.
            showDialogOtherVideoSetting(1016,
                    getSelectedAntiFlicker());
            break;
        case R.id.bit_late_button: {
            // Flips between 0 and 1 and saves the record; the button is redrawn right away because
            // no network response follows.
            if (mExtDeviceInfoData.bitrate_display == 0) {
                mExtDeviceInfoData.bitrate_display = 1;
            } else {
                mExtDeviceInfoData.bitrate_display = 0;
            }
            mSecurityModelInterface.setCurrentConnectedHdcamData(mExtDeviceInfoData);
            updateBitRateToggleButton();
            break;
        }
        case R.id.other_setting_wdr_help_button:
            showDialogOtherVideoSetting(1017, 0);
            break;
        case R.id.other_setting_switch_wdr:
        case R.id.other_setting_switch_hls:
            // Both switches share one request item, and the properties carry only the key that was
            // clicked.
            CameraRequestData.getInstance().mHdcamVideoSettingSet = getPropertyForWdrHls(v.getId());
            sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_WDR_HLS);
            break;
        case R.id.other_setting_hls_help_button:
            showDialogOtherVideoSetting(1034, 0);
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    /**
     * Builds a toggle for one key from the stored profile. For example, with "wdr" at "1", a WDR
     * click yields wdr=0, apply=1 and action=UpdateProfile. An id other than the two switches
     * leaves the key empty, so the empty key is set to "1".
     */
    private Properties getPropertyForWdrHls(int id) {
        Properties property = mCameraResponseData.getHdcamVideoSettingCamProfile();
        Properties pObj = new Properties();
        String clickedKey = "";
        switch(id) {
        case R.id.other_setting_switch_wdr:
            clickedKey = PROPERTY_NAME_WDR;
            break;
        case R.id.other_setting_switch_hls:
            clickedKey = PROPERTY_NAME_HLS;
            break;
        }
        boolean currentValOfKey = "1".equals(property.getProperty(clickedKey));
        if(currentValOfKey){
            pObj.setProperty(clickedKey, "0");
        } else {
            pObj.setProperty(clickedKey, "1");
        }
        pObj.setProperty("apply", "1");
        pObj.setProperty("action", ACTION_UPDATE_PROFILE);
        return pObj;
    }

    /**
     * "antiflicker" is always "1"; only "freq" varies, with "0" for index 0 (50 Hz) and "1" for
     * anything else. Choosing 50 Hz therefore sends freq=0, and the re-fetched profile maps back
     * to index 0.
     */
    private Properties getPropertyAntiFlickerByIndex(int index) {
        Properties pObj = new Properties();
        if (index == 0) {
            pObj.setProperty("antiflicker", "1");
            pObj.setProperty(PROPERTY_NAME_ANTI_FLICKER, "0");
        } else {
            pObj.setProperty("antiflicker", "1");
            pObj.setProperty(PROPERTY_NAME_ANTI_FLICKER, "1");
        }
        pObj.setProperty("action", ACTION_SET);
        return pObj;
    }
    /**
     * A fresh dialog replaces mCameraDialog on every call. Only the anti-flicker id gets a choice
     * list; the others get just their id and checked position.
     */
    private void showDialogOtherVideoSetting(int diagId, int checkedPos) {
        mCameraDialog = new CameraDialog();
        mCameraDialog.setDialogId(diagId);
        switch (diagId) {
        case CameraDialog.HDCAM_VIDEO_SETTING_ANTI_FLICKER:
            mCameraDialog.setCharList(mArrayAntiFlicker);
            break;
        default:
            break;
        }
        mCameraDialog.setCheckedPos(checkedPos);
        mCameraDialog.show(getFragmentManager(), "VideoSettingDialog");
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The dialog's id is read back from mCameraDialog, the dialog most recently opened by
        // showDialogOtherVideoSetting.
        switch (mCameraDialog.getDialogId()) {
        case CameraDialog.HDCAM_VIDEO_SETTING_ANTI_FLICKER:
            CameraRequestData.getInstance().mHdcamVideoSettingSet =
                    getPropertyAntiFlickerByIndex(mCameraDialog.getCheckedPos());
            sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_ANTI_FLICKER);
            break;
        default:
            break;
        }
        super.onClick(dialog, whichButton);
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // Only responses in the "hdcam_brickcom" group are handled here; super still receives
        // every response.
        if (data.checkGroup("hdcam_brickcom")) {
            switch(data.getId()){
            case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_ANTI_FLICKER:
                // Each successful set is followed by a profile fetch, so the display is redrawn
                // from the camera's values.
                sendRequestGetCamProfileSetting();
                break;
            case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_WDR:
            case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_HLS:
                sendRequestGetCamProfileSetting();
                break;
            case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE:
                // The stored profile is replaced entirely by the response before redrawing.
                mCameraResponseData.setHdcamVideoSettingCamProfile(data.getResponseToProperties());
                refreshView();
                break;
            default:
                break;
            }
        }
        super.notifyWebAPICallback(data);
    }

    /** ビデオ設定言語取得 */
    private void initArrayVideoSettingOther() {
        // The order must stay 50 Hz then 60 Hz, because the index is shared with the "freq"
        // mapping.
        mArrayAntiFlicker = new String[2];
        mArrayAntiFlicker[0] = getString(R.string.hdcam_anti_flicker_50_hz);
        mArrayAntiFlicker[1] = getString(R.string.hdcam_anti_flicker_60_hz);
    }

    /**
     * Stores the profile "get" action in the shared request data before triggering the fetch.
     */
    private void sendRequestGetCamProfileSetting(){
        Properties property = new Properties();
        property.setProperty("action", "get");
        CameraRequestData.getInstance().mHdcamVideoSettingSet = property;
        sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_CAM_PROFILE);
    }

    /**
     * Triggers the request and shows the progress dialog only if it is not already showing, so a
     * set followed by its re-fetch keeps a single dialog.
     */
    private void sendBrickcomRequest(VIEW_ITEM itemType) {
        mViewManager.softKeyPress(itemType);
        if (!isShowingProgressDialog()) {
            showProgressDialog();
        }
    }


}
