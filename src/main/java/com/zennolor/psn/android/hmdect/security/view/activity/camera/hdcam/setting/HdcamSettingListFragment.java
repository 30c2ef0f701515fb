/*
 * Settings menu for the connected HD camera: each row tap maps to a changeFragment target, and
 * automatic login is set through a single-choice dialog stored per camera. On creation it requests
 * the camera's full settings and shows a progress dialog; the reply dismisses the dialog and
 * refreshes the camera name. Back returns SKIP while the progress dialog shows. The reset,
 * login-password and Wi-Fi rows are enabled or disabled by the "inHouse" setting map flag.
 * onViewCreated also greys them out when the connected camera reports it is outside the home.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

public class HdcamSettingListFragment extends BaseHdcamFragment {
    /**
     * One dialog instance is reused for every automatic-login prompt; the button handler reads its
     * id.
     */
    private CameraDialog mCameraDialog = CameraDialog.newInstance();

    /**
     * mChangePassword, mWifiSettings and mResetHdCamera are the rows gated by in-house state;
     * mDeregisterTheMobileDevice is only clickable.
     */
    LinearLayout mChangePassword;
    LinearLayout mDeregisterTheMobileDevice;
    LinearLayout mWifiSettings;
    LinearLayout mResetHdCamera;

    private TextView mTextResetHdcam;
    private TextView mTextChangeLoginPass;
    private TextView mTextWifiSetting;

    public static HdcamSettingListFragment newInstance(){
        return new HdcamSettingListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_hdcam_general_activity, container, false);


        // These six rows are wired by id alone and are never gated here.
        view.findViewById(R.id.automatic_login).setOnClickListener(this);
        view.findViewById(R.id.device_settings).setOnClickListener(this);
        view.findViewById(R.id.sensor_settings).setOnClickListener(this);
        view.findViewById(R.id.notification_settings).setOnClickListener(this);
        view.findViewById(R.id.video_settings).setOnClickListener(this);
        view.findViewById(R.id.wireless_ap).setOnClickListener(this);

        mChangePassword = (LinearLayout) view.findViewById(R.id.login_password);
        mDeregisterTheMobileDevice = (LinearLayout) view.findViewById(R.id.deregister_mobile);
        mWifiSettings = (LinearLayout) view.findViewById(R.id.wifi_settings);
        mResetHdCamera = (LinearLayout) view.findViewById(R.id.reset_hdcam);

        mTextResetHdcam = (TextView) view.findViewById(R.id.text_reset_hdcam);
        mTextChangeLoginPass = (TextView) view.findViewById(R.id.text_change_login_pass);
        mTextWifiSetting = (TextView) view.findViewById(R.id.text_wireless_setting);

        mChangePassword.setOnClickListener(this);
        mDeregisterTheMobileDevice.setOnClickListener(this);
        mWifiSettings.setOnClickListener(this);
        mResetHdCamera.setOnClickListener(this);
        try {
            // The progress dialog is shown only if the request call returns without throwing; a
            // failure is only logged.
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
            showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }

        // A null flag leaves the three rows as the layout defines them; false disables them, true
        // enables them.
        Boolean isInHouse = (Boolean) SecurityModelInterface.getInstance().getSettingMap("inHouse");
        if (isInHouse != null && !isInHouse) {
            mTextResetHdcam.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mTextChangeLoginPass.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mTextWifiSetting.setTextColor(getResources().getColor(R.color.hmdect_text_disable));

            mResetHdCamera.setEnabled(false);
            mChangePassword.setEnabled(false);
            mWifiSettings.setEnabled(false);
        }

        if (isInHouse != null && isInHouse) {
            mTextResetHdcam.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
            mTextChangeLoginPass.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
            mTextWifiSetting.setTextColor(getResources().getColor(R.color.hmdect_text_gray));

            mResetHdCamera.setEnabled(true);
            mChangePassword.setEnabled(true);
            mWifiSettings.setEnabled(true);
        }

        mHdcamSettingActivity.setActionBarSettingList();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Runs after onCreateView, so being outside the home greys the rows even when
            // "inHouse" enabled them; a not-connected exception is only logged.
            if (mSecurityNetworkInterface.isHdcamConnected()) {
                if (!mSecurityNetworkInterface.isHdcamInsideHome()) {
                    setTextViewGrayOut(mChangePassword);
                    setTextViewGrayOut(mWifiSettings);
                    setTextViewGrayOut(mResetHdCamera);
                }
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_settings:
                // Clears the cached "HdcamDeviceProfile" entry before opening the node detail
                // screen.
                mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", null);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL);
                break;
            case R.id.wireless_ap:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIRELESS_AP);
                break;
            case R.id.login_password:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.CHANGE_PASSWORD);
                break;
            case R.id.automatic_login:
                showDialogAutomaticLoginSetting();
                break;
            case R.id.video_settings:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_SETTING);
                break;
            case R.id.notification_settings:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NOTIFICATION_SETTING);
                break;
            case R.id.wifi_settings:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING);
                break;
            case R.id.sensor_settings:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING);
                break;
            case R.id.deregister_mobile:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.DEREGISTER_DEVICE);
                break;
            case R.id.reset_hdcam:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.RESET_HD_CAMERA);
                break;
            default:
                break;
        }
    }

    private void showDialogAutomaticLoginSetting() {
        HmdectLog.d("showDialogAutomaticLoginSetting");
        final CharSequence[] item_list = {getString(R.string.auto),
                getString(R.string.mode_manual)};
        // Reads the stored per-camera "auto_login" value. Any non-zero value pre-checks item 0
        // (auto), and zero checks item 1 (manual); for example, a stored 1 gives position 0.
        int isAutomaticLogin = SecurityExtDeviceInfoUtility.getInt(mHdcamSettingActivity.getContentResolver(), mSecurityModelInterface.getCurrentConnectedHdcamNumber(),
                "auto_login");

        mCameraDialog.setCheckedPos(isAutomaticLogin != 0 ? 0 : 1);
        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.HDCAM_AUTOMATIC_LOGIN);
        mCameraDialog.show(getFragmentManager(), "dialog");

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (mCameraDialog.getDialogId()) {
            case CameraDialog.HDCAM_AUTOMATIC_LOGIN:
                // Reverses the mapping used when opening: position 0 stores 1 and any other
                // position stores 0, whichever button was pressed. The base handler is not called.
                SecurityExtDeviceInfoUtility.setInt(mHdcamSettingActivity.getContentResolver(), mSecurityModelInterface.getCurrentConnectedHdcamNumber(),
                        "auto_login", mCameraDialog.getCheckedPos() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        HdcamSettingActivity.SETTING_FRAGMENT_ITEM item;
        // While the settings request is pending, back is swallowed; otherwise the activity is
        // asked to exit.
        if (isShowingProgressDialog()) {
            HmdectLog.d("Back key is skip in request.");
            item = HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SKIP;
        } else {
            item = HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EXIT;
        }
        return item;
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // Only the full-settings reply is handled and the base callback is not invoked; other
        // replies are ignored.
        if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS) {
            dismissProgressDialog();
            mHdcamSettingActivity.refreshHdcameraName();
        }
    }
}
