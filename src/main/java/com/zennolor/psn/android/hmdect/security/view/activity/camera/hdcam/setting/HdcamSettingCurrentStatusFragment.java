/*
 * Shows the HD camera's current Wi-Fi connection details. onCreateView looks up every label, wraps
 * each title in brackets and sends a get-Wi-Fi-info JSON request through the shared network
 * interface, with a progress dialog while it runs. The response arrives in notifyWebAPICallback,
 * which closes the dialog and then either fills the value labels from the response's "data" object
 * or shows a communication error dialog. The request goes out only after all labels are assigned,
 * so refreshView always finds them set.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONObject;

public class HdcamSettingCurrentStatusFragment extends BaseHdcamFragment implements View.OnClickListener {

    /**
     * Title labels: their layout text is read once in onCreateView and rewritten in bracketed
     * form.
     */
    private TextView mTitleMode = null;
    private TextView mTitleNetworkName = null;
    private TextView mTitleMacAddress = null;
    private TextView mTitleIpAddress = null;
    private TextView mTitleSubnetMask = null;
    private TextView mTitleDefaultGateway = null;
    private TextView mTitleDns1 = null;
    private TextView mTitleDns2 = null;

    /**
     * Value labels: empty until refreshView fills them from a successful response.
     */
    private TextView mSettingMode = null;
    private TextView mSettingNetworkName = null;
    private TextView mSettingMacAddress = null;
    private TextView mSettingIpAddress = null;
    private TextView mSettingSubnetMask = null;
    private TextView mSettingDefaultGateway = null;
    private TextView mSettingDns1 = null;
    private TextView mSettingDns2 = null;

    public static HdcamSettingCurrentStatusFragment newInstance() {
        return new HdcamSettingCurrentStatusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_current_status_fragment, container, false);

        // 表示項目設定
        mSettingMode = (TextView) view.findViewById(R.id.mode_setting_current_status_fragment);
        mSettingNetworkName = (TextView) view.findViewById(R.id.network_name_setting_current_status_fragment);
        mSettingMacAddress = (TextView) view.findViewById(R.id.mac_address_setting_current_status_fragment);
        mSettingIpAddress = (TextView) view.findViewById(R.id.ip_address_setting_current_status_fragment);
        mSettingSubnetMask = (TextView) view.findViewById(R.id.subnet_mask_setting_current_status_fragment);
        mSettingDefaultGateway = (TextView) view.findViewById(R.id.default_gateway_setting_current_status_fragment);
        mSettingDns1 = (TextView) view.findViewById(R.id.dns1_setting_current_status_fragment);
        mSettingDns2 = (TextView) view.findViewById(R.id.dns2_setting_current_status_fragment);

        // タイトル設定
        mTitleMode = (TextView) view.findViewById(R.id.mode_tile_setting_current_status_fragment);
        mTitleNetworkName = (TextView) view.findViewById(R.id.network_name_title_setting_current_status_fragment);
        mTitleMacAddress = (TextView) view.findViewById(R.id.mac_address_title_setting_current_status_fragment);
        mTitleIpAddress = (TextView) view.findViewById(R.id.ip_address_title_setting_current_status_fragment);
        mTitleSubnetMask = (TextView) view.findViewById(R.id.subnet_mask_title_setting_current_status_fragment);
        mTitleDefaultGateway = (TextView) view.findViewById(R.id.default_gateway_title_setting_current_status_fragment);
        mTitleDns1 = (TextView) view.findViewById(R.id.dns1_title_setting_current_status_fragment);
        mTitleDns2 = (TextView) view.findViewById(R.id.dns2_title_setting_current_status_fragment);

        // Each title keeps its layout text and gains brackets, so "Mode" becomes "[ Mode ]". The
        // views are freshly inflated on every onCreateView, so the brackets are never doubled.
        mTitleMode.setText("[ " + mTitleMode.getText().toString() + " ]");
        mTitleNetworkName.setText("[ " + mTitleNetworkName.getText().toString() + " ]");
        mTitleMacAddress.setText("[ " + mTitleMacAddress.getText().toString() + " ]");
        mTitleIpAddress.setText("[ " + mTitleIpAddress.getText().toString() + " ]");
        mTitleSubnetMask.setText("[ " + mTitleSubnetMask.getText().toString() + " ]");
        mTitleDefaultGateway.setText("[ " + mTitleDefaultGateway.getText().toString() + " ]");
        mTitleDns1.setText("[ " + mTitleDns1.getText().toString() + " ]");
        mTitleDns2.setText("[ " + mTitleDns2.getText().toString() + " ]");

        // This must run after the label lookups above, because the response callback writes into
        // those views.
        sendCgiRequest();
        mHdcamSettingActivity.setActionBarCurrentStatus();

        return view;
    }

    private void sendCgiRequest() {
        try {
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO, null);
            // The dialog opens only if the request call did not throw. On an exception the failure
            // is only logged, and the user sees neither a dialog nor an error.
            showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            HmdectLog.e(e.getMessage());
        }
    }

    private void refreshView(JSONObject jSonData) {

        // The mode always shows the client text, whatever the response contains.
        mSettingMode.setText(R.string.setting_current_status_client);
        mSettingNetworkName.setText(jSonData.optString("SSID"));
        mSettingMacAddress.setText(jSonData.optString("macAddress"));
        mSettingIpAddress.setText(jSonData.optString("ipAddress"));
        mSettingSubnetMask.setText(jSonData.optString("subnetMask"));
        
        String dataString = getStringData(jSonData, "gateway");
        mSettingDefaultGateway.setText(dataString);

        dataString = getStringData(jSonData, "dnsserver1");
        if (dataString.isEmpty()) {
            dataString = getStringData(jSonData, "dnsServer1");
        }
        mSettingDns1.setText(dataString);
        
        dataString = getStringData(jSonData, "dnsserver2");
        if (dataString.isEmpty()) {
            dataString = getStringData(jSonData, "dnsServer2");
        }
        mSettingDns2.setText(dataString);
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        super.notifyWebAPICallback(data);

        JSONObject settingData = new JSONObject();
        JSONObject jObj = data.getResponseToJSONObject();

        // The dialog is closed before parsing, so it also goes away on both error paths below.
        dismissProgressDialog();

        try {
            // A result of 0 means success. A missing "result" or "data" key, or a null response
            // object, throws and ends in the catch below, which shows the generic communication
            // error instead of the HD camera one.
            int result = jObj.getInt("result");
            if (result == 0) {
                JSONObject jObjData = jObj.getJSONObject("data");
                refreshView(jObjData);
            } else {
                // 設定情報が取れなかった場合
                mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. Response is not success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error");
        }
    }

    /**
     * The returned item tells the activity which screen to show next.
     */
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // WIFI設定画面に戻る
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING;
    }

    // Returns "" for a missing object or an unset (0.0.0.0) address
    private String getStringData(JSONObject settingData, String targetKey) {
        String ret = "";
        if (settingData == null) {
            return ret;
        }

        // optString gives "" rather than null for a missing key, so a missing key and an unset
        // address both end up blank.
        ret = settingData.optString(targetKey);

        if (ret == null || ret.equals("0.0.0.0")) {
            ret = "";
        }

        return ret;
    }
}
