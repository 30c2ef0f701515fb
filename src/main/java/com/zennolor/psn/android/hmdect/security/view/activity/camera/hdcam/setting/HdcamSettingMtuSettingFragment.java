/*
 * Lets the user choose one of three MTU levels (0 low, 1 middle, 2 high) for the connected camera
 * and apply it. onCreateView preselects the radio button from the cached network settings.
 * Pressing OK sends a settings write with the chosen value and shows a progress dialog.
 * notifyWebAPICallback then chains the write reply into a read of all settings, and on a
 * successful read closes the dialog and returns to the Wi-Fi settings screen. Any nonzero result
 * or request failure ends the chain with an error dialog instead.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSettingMtuSettingFragment extends BaseHdcamFragment implements View.OnClickListener{


    private RadioGroup mSettingGroup = null;
    private Button mOk = null;
    /**
     * Starts at 1 but is overwritten from the checked radio button on each OK press before being
     * sent, so the initial value is never transmitted.
     */
    private int mMtuSetting = 1;

    private	RadioButton mRadioHigh;
    private	RadioButton mRadioMid;
    private	RadioButton mRadioLow;

    public HdcamSettingMtuSettingFragment() {
    }

    public static HdcamSettingMtuSettingFragment newInstance() {
        return new HdcamSettingMtuSettingFragment();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_mtu_setting_fragment, container, false);

		mSettingGroup = (RadioGroup)view.findViewById(R.id.selectGroup_setting_mtu_fragment);
        mRadioLow = (RadioButton)view.findViewById(R.id.low_setting_mtu_fragment);
        mRadioMid = (RadioButton)view.findViewById(R.id.middle_setting_mtu_fragment);
        mRadioHigh = (RadioButton)view.findViewById(R.id.high_setting_mtu_fragment);
        mOk = (Button)view.findViewById(R.id.ok_setting_mtu_fragment);
        mOk.setOnClickListener(this);

        // Middle is checked first so that one button is selected even when the cached value is
        // outside 0 to 2; refreshView may then override it.
        mSettingGroup.check(R.id.middle_setting_mtu_fragment);
        refreshView();
        return view;
    }

    private void refreshView() {
        JSONObject settingJSON = mCameraResponseData.getHdcamSettingNetwork();
        // optInt yields 0 when the key is absent or not numeric, so a missing "mtuSetting" checks
        // Low, for example, not the middle default set above.
        int mtuSetting = settingJSON.optInt("mtuSetting");
        if (mtuSetting == 0)
        	mRadioLow.setChecked(true);
        if (mtuSetting == 1)
        	mRadioMid.setChecked(true);
        if (mtuSetting == 2)
        	mRadioHigh.setChecked(true);
     }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.ok_setting_mtu_fragment:
                // Returns -1 when no button is checked; the default branch then logs and returns
                // without sending anything.
                int checked = mSettingGroup.getCheckedRadioButtonId();
                switch(checked){
                    case R.id.low_setting_mtu_fragment:
                        mMtuSetting = 0;
                        break;
                    case R.id.middle_setting_mtu_fragment:
                        mMtuSetting = 1;
                        break;
                    case R.id.high_setting_mtu_fragment:
                        mMtuSetting = 2;
                        break;
                    default:
                        HmdectLog.e("MTU abnormal selection");
                        return;
                }
                try {
                    // The request is sent before the progress dialog is shown, so if sending
                    // throws, no dialog is open and the catch blocks only need to show the error.
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, setRequestData(mMtuSetting));
                    showProgressDialog();
                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                    e.printStackTrace();
                    // アプリ内部エラー
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error. ExtDeviceNetworkException = " + e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // アプリ内部エラー
                    mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
               }
                break;

            default:
                break;
        }
    }
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        super.notifyWebAPICallback(data);

        // This check runs before the result is parsed, so it applies to every reply this screen
        // receives.
        if(mSecurityModelInterface.getCurrentConnectedHdcamNumber() == -1){
            // カメラに接続していない
            // アプリ内部エラー
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error");
            return;
        }

        JSONObject jobjResult = data.getResponseToJSONObject();

        int result;
        try {
            // getInt throws if "result" is missing or not an integer, which ends handling with a
            // communication error.
            result = jobjResult.getInt("result");
        } catch (JSONException e1) {
            e1.printStackTrace();
            // アプリ内部エラー
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error");
            return;
        }

        switch(data.getId()){

            case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:	                        // ネットワーク設定コマンド送信
                try {
                    // A nonzero result from the write stops the chain here, so the read-back and
                    // the screen change never happen.
                    if (result != 0) {
                        dismissProgressDialog();        // プログレスダイアログを消す
                        mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error");
                        return;
                    }
                    // The progress dialog opened in onClick stays up while this read of all
                    // settings is pending; its reply comes back through this same method.
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                    e.printStackTrace();
                    // アプリ内部エラー
                    dismissProgressDialog();        // プログレスダイアログを消す
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
                    return;
                }
                return;

            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:                   // ネットワークチェックコマンド送信
                if (result != 0) {
                    dismissProgressDialog();        // プログレスダイアログを消す
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error");
                    return;
                }
                // The progress dialog opened in onClick is closed here on success, and on each error path above.
                dismissProgressDialog();        // プログレスダイアログを消す
                // Success leads to the same screen as the back button.
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING);
       }
    }

    /**
     * Wraps the value in a "Network" section, e.g. mtu 2 gives {"Network":{"mtuSetting":2}}. Only
     * this one key is sent.
     */
    private JSONObject setRequestData(int mtu) throws JSONException {
        JSONObject sendJsonData =new JSONObject();
        JSONObject objNetwork = new JSONObject();
        sendJsonData.put("mtuSetting", mtu);
        objNetwork.put("Network", sendJsonData);
        return objNetwork;
    }


    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Going back sends nothing and returns to the Wi-Fi settings menu.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING;
    }

}
