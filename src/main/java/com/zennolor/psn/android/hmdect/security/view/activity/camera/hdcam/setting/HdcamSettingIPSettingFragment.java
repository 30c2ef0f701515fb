/*
 * Shows and edits the HD camera's network addressing, either DHCP or five static IPv4 fields, and
 * sends the choice to the camera. mJsondata is read from the setting map entry
 * "HdcamNetworkSetting" when the view is created, and radio and field taps write into it. onStop
 * clears that map entry unless mIsKeepInputData is set. On OK, static fields are first checked as
 * dotted quads. Then a set-all-settings request is sent; its success callback sends a
 * get-wifi-info request, and that reply's success stores the typed IP address on the connected
 * camera record and shows dialog 1054.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSettingIPSettingFragment extends BaseHdcamFragment implements View.OnClickListener {

    /**
     * mRadioDhcp.isChecked() decides whether OK validates the fields and what sendHttpRequest puts
     * in the payload.
     */
    private RadioButton mRadioDhcp;
    private RadioButton mRadioStatic;

    /**
     * Labels that setblind greys out and disables together with the matching value views.
     */
    private TextView mTextIp;
    private TextView mTextGateway;
    private TextView mTextSubnet;
    private TextView mTextDns1;
    private TextView mTextDns2;

    /**
     * Plain TextViews, not inputs: a tap saves the value into mJsondata and opens a separate
     * editor fragment for that field.
     */
    private TextView mEditIpAddress;
    private TextView mEditGateway;
    private TextView mEditSubnet;
    private TextView mEditDns1;
    private TextView mEditDns2;

    private Button mOK;
    private Button mCancel;
    /**
     * Last dialog opened by showFragmentDialog; the button handler reads its id to decide the
     * follow-up.
     */
    private CameraDialog mCameraDialog;
    /**
     * Holds isBaseUnitDhcp plus ipAddress, subnetMask, gateway, dnsServer1 and dnsServer2; it
     * stays null only if the setting map has no entry.
     */
    private JSONObject mJsondata = null;
    /**
     * True means onStop keeps the setting map entry. Field taps set it before leaving this screen;
     * Cancel and a successful apply clear it.
     */
    private boolean mIsKeepInputData;

    private final String CHECK_PASSWORD_CHARACTER = "^[0-9.]+$";
    /**
     * Chooses the request in sendHttpRequest: false sends set-all-settings with the Network
     * object, true sends get-wifi-info. OK resets it to false, and a successful set reply turns it
     * true and resends.
     */
    private boolean mIsGetHdcamAllSetting = false;
    /**
     * Set by OK; the get-wifi-info reply saves the IP and shows a dialog only when this is true.
     */
    private boolean mIsButtonOKIsClicked = false;

    public static HdcamSettingIPSettingFragment newInstance() {
        return new HdcamSettingIPSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_ip_setting_fragment, container, false);

        mRadioDhcp = (RadioButton) view.findViewById(R.id.radioDHCP_setting_ip_fragment);
        mRadioStatic = (RadioButton) view.findViewById(R.id.radioStatic_setting_ip_fragment);
        mTextIp = (TextView) view.findViewById(R.id.textIPAddr_setting_ip_fragment);
        mTextGateway = (TextView) view.findViewById(R.id.textGateWay_setting_ip_fragment);
        mTextSubnet = (TextView) view.findViewById(R.id.textSubnetMask_setting_ip_fragment);
        mTextDns1 = (TextView) view.findViewById(R.id.textDNS1_setting_ip_fragment);
        mTextDns2 = (TextView) view.findViewById(R.id.textDNS2_setting_ip_fragment);

        mEditIpAddress = (TextView) view.findViewById(R.id.editIPAddr_setting_ip_fragment);
        mEditGateway = (TextView) view.findViewById(R.id.editGateWay_setting_ip_fragment);
        mEditSubnet = (TextView) view.findViewById(R.id.editSubnetMask_setting_ip_fragment);
        mEditDns1 = (TextView) view.findViewById(R.id.editDNS1_setting_ip_fragment);
        mEditDns2 = (TextView) view.findViewById(R.id.editDNS2_setting_ip_fragment);

        mOK = (Button) view.findViewById(R.id.ok_setting_ip_fragment);
        mCancel = (Button) view.findViewById(R.id.cancel_setting_ip_fragment);

        mEditIpAddress.setOnClickListener(this);
        mEditGateway.setOnClickListener(this);
        mEditSubnet.setOnClickListener(this);
        mEditDns1.setOnClickListener(this);
        mEditDns2.setOnClickListener(this);

        mRadioDhcp.setOnClickListener(this);
        mRadioStatic.setOnClickListener(this);

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Starts with every field disabled; onResume then re-applies the state from the stored
        // mode.
        setblind(true);

        // get global setting data
        mJsondata = (JSONObject) mSecurityModelInterface.getSettingMap("HdcamNetworkSetting");

        // Sets the action bar for this screen on the hosting activity.
        mHdcamSettingActivity.setActionBarIPSetting();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-reads mJsondata on every resume, so values written while another fragment was shown
        // appear in the views.
        refleshView();
    }

    /**
     * Copies the mode and addresses from mJsondata into the views and does nothing if it is null.
     * optBoolean defaults to false, so a missing key shows static mode. DHCP mode blanks the five
     * fields because they are not sent.
     */
    private void refleshView() {
        if (mJsondata != null) {
            boolean isDhcp = mJsondata.optBoolean("isBaseUnitDhcp");
            mRadioDhcp.setChecked(isDhcp);
            mRadioStatic.setChecked(!isDhcp);
            if (!isDhcp) {
                mEditIpAddress.setText(getStringData(mJsondata,"ipAddress"));
                mEditSubnet.setText(getStringData(mJsondata,"subnetMask"));
                mEditGateway.setText(getStringData(mJsondata,"gateway"));
                mEditDns1.setText(getStringData(mJsondata,"dnsServer1"));
                mEditDns2.setText(getStringData(mJsondata,"dnsServer2"));
            }
            else {
                mEditIpAddress.setText("");
                mEditSubnet.setText("");
                mEditGateway.setText("");
                mEditDns1.setText("");
                mEditDns2.setText("");
            }
            setblind(isDhcp);
        }
    }

    private String getStringData(JSONObject settingData, String key) {
        String ret = "";
        if(null == settingData) {
            // No process
        }
        else {
            ret = settingData.optString(key);
            if(null == ret || ret.equals("0.0.0.0")) ret = "";
        }
        return ret;
    }
    /**
     * true disables all ten label and value views and uses the disabled colour; false enables them
     * with the gray colour.
     */
    private void setblind(boolean isBlind) {
        List<TextView> list = new ArrayList<>();
        list.add(mTextIp);
        list.add(mTextGateway);
        list.add(mTextSubnet);
        list.add(mTextDns1);
        list.add(mTextDns2);
        list.add(mEditIpAddress);
        list.add(mEditGateway);
        list.add(mEditSubnet);
        list.add(mEditDns1);
        list.add(mEditDns2);
        if (isBlind) {
            for (TextView text : list) {
                text.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                text.setEnabled(false);
            }
        } else {
            for (TextView text : list) {
                text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                text.setEnabled(true);
            }
        }
    }

    /**
     * Builds the payload from what the views show now, not from mJsondata. DHCP sends only
     * isBaseUnitDhcp true; static sends the five strings exactly as displayed, blanks included.
     */
    private void sendHttpRequest() {
        String setIPADDRESS = mEditIpAddress.getText().toString();
        String setSUBNETMASK = mEditSubnet.getText().toString();
        String setGATWAY = mEditGateway.getText().toString();
        String setDNS1 = mEditDns1.getText().toString();
        String setDNS2 = mEditDns2.getText().toString();

        int getHdcamCommand = 0;
        int setHdcamCommand = 0;
        JSONObject sendJsonData = new JSONObject();
        JSONObject networkObj = new JSONObject();
        try {
            if (mRadioDhcp.isChecked()) {
                sendJsonData.put("isBaseUnitDhcp", true);
            } else {
                sendJsonData.put("isBaseUnitDhcp", false);
                sendJsonData.put("ipAddress", setIPADDRESS);
                sendJsonData.put("subnetMask", setSUBNETMASK);
                sendJsonData.put("gateway", setGATWAY);
                sendJsonData.put("dnsServer1", setDNS1);
                sendJsonData.put("dnsServer2", setDNS2);
            }
            getHdcamCommand = ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO;
            setHdcamCommand = ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS;
            // The camera receives {"Network": {...}}; only the set command carries it.
            networkObj.put("Network",sendJsonData);
            if (mIsGetHdcamAllSetting) {
                // The get-wifi-info request passes null instead of networkObj. The progress dialog
                // is shown only once the request call returns without throwing.
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(getHdcamCommand, null);
                showProgressDialog();
            } else {
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(setHdcamCommand, networkObj);
                showProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error. ExtDeviceNetworkException = " + e);
        }
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // The base class handles the reply first; nothing more happens when no camera is connected
        // (number -1).
        super.notifyWebAPICallback(data);
        if (mSecurityModelInterface.getCurrentConnectedHdcamNumber() != -1) {
            switch (data.getId()) {
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO:
                    // A null response is ignored without any dialog.
                    JSONObject jObjGet = data.getResponseToJSONObject();
                    if (jObjGet != null) {
                        try {
                            // getInt throws if "result" is missing, which leads to the
                            // communication error dialog; 0 means success.
                            if (jObjGet.getInt("result") == 0) {
                                if (mIsButtonOKIsClicked) {
                                    // Apply succeeded, so onStop will drop the cached map entry.
                                    mIsKeepInputData = false;
                                    SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcamData = mSecurityModelInterface.getCurrentConnectedHdcamData();
                                    // Takes the IP from the view; in DHCP mode it is "", so the
                                    // record is not written back.
                                    hdcamData.ipAddress = mEditIpAddress.getText().toString();
                                    if(!hdcamData.ipAddress.isEmpty()
                                            && !hdcamData.ipAddress.equals("")) {
                                        mSecurityModelInterface.setCurrentConnectedHdcamData(hdcamData);
                                    }
                                    showFragmentDialog(1054);
                                }
                            } else {
                                mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
                        }
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                    JSONObject jObjSet = data.getResponseToJSONObject();
                    if (jObjSet != null) {
                        try {
                            if (jObjSet.getInt("result") == 0) {
                                // Chains the second step: with the flag true, sendHttpRequest now
                                // sends get-wifi-info, and that reply finishes the flow.
                                mIsGetHdcamAllSetting = true;
                                sendHttpRequest();
                            } else {
                                // A non-zero result from the set request shows the invalid-setting
                                // dialog instead of continuing.
                                showFragmentDialog(CameraDialog.HDCAM_IP_SETTING_INVALID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showFragmentDialog(int id) {
        // A new dialog is made each time and kept in mCameraDialog so the button handler can read
        // its id.
        mCameraDialog = new CameraDialog();
        mCameraDialog.setDialogId(id);
        mCameraDialog.show(getFragmentManager(), "ipsetting");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /* Onclick event to mRadioDhcp */
            case R.id.radioDHCP_setting_ip_fragment:
                // Switching to DHCP blanks the views but leaves the stored addresses in mJsondata,
                // so choosing static again restores them.
                setblind(true);
                try {
                    mJsondata.put("isBaseUnitDhcp", true);
                    mEditIpAddress.setText("");
                    mEditSubnet.setText("");
                    mEditGateway.setText("");
                    mEditDns1.setText("");
                    mEditDns2.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            /* Onclick event to mRadioStatic */
            case R.id.radioStatic_setting_ip_fragment:
                setblind(false);
                try {
                    mJsondata.put("isBaseUnitDhcp", false);
                    mEditIpAddress.setText(getStringData(mJsondata,"ipAddress"));
                    mEditSubnet.setText(getStringData(mJsondata,"subnetMask"));
                    mEditGateway.setText(getStringData(mJsondata,"gateway"));
                    mEditDns1.setText(getStringData(mJsondata,"dnsServer1"));
                    mEditDns2.setText(getStringData(mJsondata,"dnsServer2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            /* Onclick event to mEditIpAddress */
            case R.id.editIPAddr_setting_ip_fragment:
                // Saves the current text and sets the keep flag before leaving, so onStop does not
                // discard the entry.
                putDataFromTextViewToSettingMap("ipAddress", mEditIpAddress);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_IP_FRAGMENT);
                break;
            /* Onclick event to mEditSubnet */
            case R.id.editSubnetMask_setting_ip_fragment:
                putDataFromTextViewToSettingMap("subnetMask", mEditSubnet);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_SUBNET_FRAGMENT);
                break;
            /* Onclick event to mEditGateway */
            case R.id.editGateWay_setting_ip_fragment:
                putDataFromTextViewToSettingMap("gateway", mEditGateway);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_GATEWAY_FRAGMENT);
                break;
            /* Onclick event to mEditDns1 */
            case R.id.editDNS1_setting_ip_fragment:
                putDataFromTextViewToSettingMap("dnsServer1", mEditDns1);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_DNS1_FRAGMENT);
                break;
            /* Onclick event to mEditDns2 */
            case R.id.editDNS2_setting_ip_fragment:
                putDataFromTextViewToSettingMap("dnsServer2", mEditDns2);
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_DNS2_FRAGMENT);
                break;
            /* Onclick event to mCancel */
            case R.id.cancel_setting_ip_fragment:
                // Clearing the flag makes onStop discard any edits cached in the setting map.
                mIsKeepInputData = false;
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING);
                break;
            /* Onclick event to mOK */
            case R.id.ok_setting_ip_fragment:
                // Each OK restarts the chain at the set-all-settings step.
                mIsButtonOKIsClicked = true;
                mIsGetHdcamAllSetting = false;
                if (!mRadioDhcp.isChecked()) {
                    String ipaddr = mEditIpAddress.getText().toString();
                    String gateway = mEditGateway.getText().toString();
                    String subnetmask = mEditSubnet.getText().toString();
                    String dns1 = mEditDns1.getText().toString();
                    String dns2 = mEditDns2.getText().toString();
                    // IP and subnet mask must be present, while gateway and DNS may be blank.
                    // Because of short-circuiting, only the first bad field is checked and
                    // reported, and decidePassword has already shown the dialog, so break just
                    // skips the request.
                    if(!decidePassword(ipaddr,false)
                            || !decidePassword(subnetmask,false)
                            || !decidePassword(gateway,true)
                            || !decidePassword(dns1,true)
                            || !decidePassword(dns2,true)) {
                        break;
                    }
                }
                sendHttpRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // If this fragment has opened no dialog yet, only the base handler runs.
        if (mCameraDialog == null) {
            super.onClick(dialog, whichButton);
            return;
        }
        switch (mCameraDialog.getDialogId()) {
            // After the completion dialog, return to the Wi-Fi settings screen; the base handler
            // still runs afterwards.
            case CameraDialog.HDCAM_IP_SETTING_COMPLETE:
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING);
                break;
            default:
                break;
        }
        super.onClick(dialog, whichButton);
    }

    private void putDataFromTextViewToSettingMap(String key, TextView textview) {
        // Marks the input as kept even if the put fails; a null view stores "".
        mIsKeepInputData = true;
        try {
            String s = "";
            s = (textview == null) ? "" : textview.getText().toString();
            mJsondata.put(key, s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected boolean decidePassword(String inputText, boolean isIgnore) {
        boolean isRet = false;
        if (isIgnore) {
            if (inputText == null || inputText.isEmpty()) {
                return true;
            }
            else {
                isRet = true;
            }
        }
        else {
            if (inputText == null || inputText.isEmpty()) {
                isRet = false;
            }
            else {
                isRet = true;
            }
        }
        if (isRet) {
            if (!inputText.matches(CHECK_PASSWORD_CHARACTER)) {
                isRet = false;
            }
        }
        if(isRet) {
            // The -1 limit keeps trailing empty parts, so "192.168.1." splits into 4 parts with a
            // last part "" that parseInt rejects.
            String[] parts = inputText.split("\\.", -1);

            if (isRet) {
                if (parts.length != 4) {
                    isRet = false;
                }
            }
            for (int i = 0; i < parts.length && isRet; i++) {
                try {
                    // Leading zeros parse normally: "010" gives 10 and passes.
                    int tmp = Integer.parseInt(parts[i]);
                    if (tmp < 0 || tmp > 255) {
                        isRet = false;
                    }
                } catch (NumberFormatException e) {
                    // empty or too long octet
                    isRet = false;
                }
            }
        }
        if (!isRet) {
            // PopupDialog
            showFragmentDialog(CameraDialog.HDCAM_IP_SETTING_INVALID);
            refleshView();
        }
        return isRet;
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back always returns to the Wi-Fi settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING;
    }

    @Override
    public void  onStop() {
        super.onStop();
        // Drops the cached network setting unless a field editor or unfinished input needs it
        // kept.
        if(!mIsKeepInputData) {
            mSecurityModelInterface.setSettingMap("HdcamNetworkSetting", null);
        }
    }
}
