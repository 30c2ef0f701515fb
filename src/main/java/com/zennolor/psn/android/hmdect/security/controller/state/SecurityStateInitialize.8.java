package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for the initial-setup state. Every event handler here returns NOT_CHANGE, so the
 * state switch never happens from this class.
 */
public class SecurityStateInitialize extends SecurityBaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
    private WiFiConnectUtil mUtil = new WiFiConnectUtil();

    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData argAPIData) {
        JSONObject jObj;
        HmdectLog.d("reqId is " + argAPIData.getId());
        // The error dialog is shown here only for request 10002 with a status other than 200 or
        // 401. Other ids with a non-200 status still go on to JSON parsing, and so does 10002 with
        // 401.
        if (argAPIData.getResponseCode() != 200 && argAPIData.getId() == 10002 && argAPIData.getResponseCode() != 401) {
            this.mViewManager.showErrInitialDialogImmediate();
        } else {
            try {
                JSONObject jObj2 = argAPIData.getResponseToJSONObject();
                if (jObj2 == null) {
                    this.mViewManager.showErrInitialDialogImmediate();
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                int result = jObj2.getInt("result");
                // A result of 302 on request 10001 goes straight to the view and skips the
                // base-class handling.
                if (result == 302 && argAPIData.getId() == 10001) {
                    this.mViewManager.notifyWebAPICallback(argAPIData);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                switch (argAPIData.getId()) {
                    case 10001:
                    case 10002:
                    case 10003:
                        // The base class's return value is dropped, so NOT_CHANGE is still
                        // returned.
                        super.eventWebAPICallback(argAPIData);
                        break;
                    case 10010:
                        SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, 2);
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case 10011:
                    case 10012:
                    case 10014:
                        if (result != 0) {
                            this.mViewManager.showErrInitialDialogImmediate();
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        executeApInfoStateMachine(jObj2);
                        break;
                    case 10013:
                        if (result != 0) {
                            this.mViewManager.showErrInitialDialogImmediate();
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        HmdectLog.d("Get AP info.");
                        // The flag is set before the fields are read, so it stays true even if a
                        // missing key later throws.
                        this.mSecurityModelInterface.setCheckWiFiInfo(true);
                        JSONObject data = jObj2.getJSONObject("data");
                        String ssid = data.getString("SSID");
                        // Network fields are stored only when SSID is non-empty, but the MAC
                        // address is always stored. A missing "SSID" key throws and shows the
                        // error dialog.
                        if (ssid != null && !ssid.isEmpty()) {
                            this.mSecurityModelInterface.setSSID(data.getString("SSID"));
                            this.mSecurityModelInterface.setBaseInfoDHCP(data.getBoolean("isBaseUnitDhcp"));
                            this.mSecurityModelInterface.setIPAddr(data.getString("ipAddress"));
                            this.mSecurityModelInterface.setGateway(data.getString("gateway"));
                            this.mSecurityModelInterface.setSubnetMask(data.getString("subnetMask"));
                            this.mSecurityModelInterface.setDNS1(data.getString("dnsserver1"));
                            this.mSecurityModelInterface.setDNS2(data.getString("dnsserver2"));
                        }
                        this.mSecurityModelInterface.setMacAddress(data.getString("macAddress"));
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case 10015:
                        JSONObject jObj3 = argAPIData.getResponseToJSONObject();
                        // A missing "result" defaults to 2, so it counts as failure and nothing is
                        // stored. The view is still notified.
                        if (jObj3.optInt("result", 2) == 0) {
                            JSONObject upnpData = jObj3.optJSONObject("data");
                            if (upnpData != null) {
                                boolean isUpnpSettingReceived = upnpData.optBoolean("UPnPSettingReceived");
                                this.mSecurityModelInterface.setSettingMap("UPnPSettingReceived", isUpnpSettingReceived);
                                int upnpSetting = upnpData.optInt("UPnPSetting");
                                this.mSecurityModelInterface.setSettingMap("UpnpSetting", upnpSetting);
                                this.mSecurityModelInterface.setSettingMap("InitialSettingHdcamNumber", this.mSecurityModelInterface.getCurrentConnectedHdcamNumber());
                                // getInt throws if "forwardingPlace" is absent. The UPnP settings
                                // already written above are then kept, and the catch shows the
                                // error dialog.
                                int forwardingPlace = upnpData.getInt("forwardingPlace");
                                this.mSecurityModelInterface.setHdcamForwardingPlace(this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), forwardingPlace);
                                // The expand-your-system forwarding place is updated only while
                                // the hub-not-exists count is 0.
                                if (this.mSecurityModelInterface.getHdcamInfoHubNotExistsCount() == 0) {
                                    this.mSecurityModelInterface.setHdcamExpandYourSystemForwardingPlace(forwardingPlace);
                                }
                                this.mSecurityModelInterface.setTemperatureType(forwardingPlace);
                            }
                        }
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case 10017:
                    case 10019:
                    case 10022:
                    case 10300:
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case 10018:
                        // The ID and certificate are saved only when result is 0. The view is
                        // notified either way.
                        if (result == 0 && (jObj = jObj2.getJSONObject("data")) != null) {
                            String vianaId = jObj.getString("vianaID");
                            boolean result2 = SecurityExtDeviceInfoUtility.setString(this.mModelInterface.getAppContext().getContentResolver(), this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), "viana_id", vianaId);
                            HmdectLog.i("Save results of VIANA_ID : " + result2);
                            String cert = jObj.getString("cert");
                            boolean result3 = SecurityExtDeviceInfoUtility.setString(this.mModelInterface.getAppContext().getContentResolver(), this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), "certificate", cert);
                            HmdectLog.i("Save results of CERTIFICATE : " + result3);
                            HmdectLog.d("Certificate is " + cert);
                        }
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case 10301:
                        CameraResponseData.getInstance().setHdcamIndividualSettingResponseData(argAPIData.getResponseToJSONObject());
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                }
            } catch (JSONException e) {
                // Any getX call on a missing key or a wrong type ends up here. Fields already
                // written to the model are not rolled back.
                e.printStackTrace();
                this.mViewManager.showErrInitialDialogImmediate();
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiHdcamRescan() {
        HmdectLog.d("eventUiHdcamRescan() " + ("mViewKey=" + this.mViewManager.getView()));
        // The case labels are values from this lookup table indexed by ordinal, not VIEW_KEY
        // ordinals themselves.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[this.mViewManager.getView().ordinal()]) {
            case 261:
                // Once the search-excess check is true, no new M-SEARCH is sent.
                if (this.mSecurityModelInterface.isDoMSearchExcess()) {
                    HmdectLog.d("M Search Skip!");
                    break;
                } else {
                    List<String> locations = this.mSecurityModelInterface.getExtDeviceLocations();
                    // An M-SEARCH is sent only while no device locations have been collected.
                    if (locations == null || locations.size() <= 0) {
                        boolean result = this.mSecurityModelInterface.doMsearch("camera_landisk_desc.xml", 10);
                        if (!result) {
                            // A failed send retries only if at least one send has already
                            // succeeded. Otherwise the not-found dialog ends the search.
                            if (this.mSecurityModelInterface.getTotalTimesDoMSearch() != 0) {
                                HmdectLog.d("eventUiHdcamRescan() Mserch retry count = " + this.mSecurityModelInterface.getTotalTimesDoMSearch());
                                try {
                                    // This blocks the calling thread for one second. The retry
                                    // then re-enters this method through the rescan soft key.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                }
                                this.mViewManager.softKeyPress(VIEW_ITEM.HDCAM_RESCAN);
                                break;
                            } else {
                                showHdcamNofFoundDialog();
                                break;
                            }
                        } else {
                            this.mSecurityModelInterface.increaseTotalTimesDoMSearch();
                            this.mModelInterface.startTimer(TIMER_TYPE.HDCAM_SCAN);
                            break;
                        }
                    } else {
                        // Locations were found, so both scan timers are stopped before the view
                        // moves on to registration.
                        this.mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
                        this.mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);
                        VIEW_KEY nextKey = VIEW_KEY.HDCAM_SEARCH_REGIST;
                        this.mViewManager.setViewKey(nextKey);
                        this.mViewManager.setView(nextKey);
                        break;
                    }
                }
            // Every branch of case 261 breaks, so control never falls through to this case.
            case 262:
                this.mSecurityModelInterface.doHttpGetSetupExtDeviceInfo(this.mSecurityModelInterface.getExtDeviceLocations(), new UpnpSearchUtil.UpnpSearchResult() {
                    @Override
                    public void onUpnpSearchResult(UpnpSearchUtil upnpSearchUtil, boolean result) {
                        HmdectLog.d("eventUiHdcamRescan result:" + result);
                        // The view is refreshed whatever the search result is.
                        SecurityStateInitialize.this.mViewManager.refleshView();
                    }
                });
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiHdcamOk() {
        HmdectLog.d("eventUiHdcamOk() " + ("mViewKey = " + this.mViewManager.getView()));
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[this.mViewManager.getView().ordinal()]) {
            case 262:
                eventUiRegistHdcam();
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    protected synchronized void registHdcam(JSONObject argJObj) throws JSONException, ExtDeviceNetworkInterface.ExtDeviceNetworkException {
        // Only a searched device whose name matches this pattern is registered. If there is none,
        // the error dialog is shown.
        ExtDeviceInfoData hdcamInfoData = this.mSecurityModelInterface.getUpnpSearchedExtDevice("^KX-HNC.*");
        if (hdcamInfoData == null) {
            this.mViewManager.showErrInitialDialogImmediate();
        } else {
            JSONObject sendJObj = null;
            // Registration steps: state 1 sends 10001 and moves to 2, state 3 sends 10003 and
            // moves to 4, and state 4 finishes. All other states go to the base class.
            switch (this.mHdcamRegistState) {
                case 1:
                    String macAddr = this.mModelInterface.getOwnMacAddress();
                    // Without the phone's own MAC address, registration cannot start.
                    if (macAddr == null) {
                        this.mViewManager.showErrInitialDialogImmediate();
                        return;
                    }
                    sendJObj = this.mJsonInterface.makeJObjSetRegistStartHDCam(macAddr, false);
                    if (sendJObj != null) {
                        ExtDeviceNetworkInterface.getInstance().setDeviceIPAddress(hdcamInfoData.getIpAddr());
                        // The state is advanced before the request is sent, so the response is
                        // handled as the next step.
                        this.mHdcamRegistState = 2;
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10001, sendJObj);
                        return;
                    }
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                case 3:
                    String realm = argJObj.getString("realm");
                    String nonce = argJObj.getString("nonce");
                    String uri = "sip:" + hdcamInfoData.getIpAddr() + ";transport=udp;" + hdcamInfoData.getMacAddr().replaceAll(":", "").toUpperCase(Locale.US);
                    String algorithm = argJObj.getString("algorithm");
                    sendJObj = this.mJsonInterface.makeJObjSetRegistComparingHDCam(realm, nonce, "POST", algorithm, uri, this.mHdcamRegistUserName);
                    if (sendJObj != null) {
                        this.mHdcamRegistState = 4;
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10003, sendJObj);
                        return;
                    }
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                case 4:
                    // On success the progress dialog is closed and the initial flag is cleared
                    // before the password check view is shown.
                    if (hdCamRegistFinish(hdcamInfoData.getIpAddr(), hdcamInfoData.getMacAddr(), false)) {
                        this.mViewManager.closeProgressDialog();
                        this.mModelInterface.setInitial(false);
                        this.mViewManager.setView(VIEW_KEY.HDCAM_CHECK_PASSWORD);
                        return;
                    }
                    HmdectLog.e("An unexpected error in the registration of the HD camera.(DB)");
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                default:
                    super.registHdcam(argJObj);
                    return;
            }
        }
    }

    @Override
    public SECURITY_STATE_KEY eventTimerHdcamScan() {
        HmdectLog.d("eventTimerHdcamScan() " + ("mViewKey=" + this.mViewManager.getView()));
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[this.mViewManager.getView().ordinal()]) {
            case 261:
                this.mViewManager.refleshView();
                break;
            case 262:
                this.mViewManager.refleshView();
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public void setDebugEncryption() {
        // 128 is kept when no WifiManager or no matching configuration is found.
        int value = 128;
        WifiConfiguration conf = null;
        WifiManager wm = getWiFiManager();
        if (wm != null) {
            String spwd = this.mSecurityModelInterface.getSSID();
            List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
            if (configuredNetworks != null) {
                Iterator<WifiConfiguration> it = configuredNetworks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WifiConfiguration conf2 = it.next();
                    String confSSID = getConfSSID(conf2);
                    HmdectLog.d("conf.ssid is " + confSSID + "/conf.status is " + conf2.status);
                    // The first configured network whose unquoted SSID equals the stored SSID is
                    // used.
                    if (confSSID.equals(spwd)) {
                        conf = conf2;
                        break;
                    }
                }
            }
            if (conf != null) {
                // Bit indices follow the WifiConfiguration constants. WPA_PSK is key management
                // bit 1, NONE is bit 0, and SHARED is auth bit 1.
                if (!conf.allowedKeyManagement.get(1)) {
                    if (conf.allowedKeyManagement.get(0)) {
                        if (conf.allowedAuthAlgorithms.get(1)) {
                            // NONE with shared auth and a first WEP key gives 1. Any other non-PSK
                            // setup keeps 128.
                            if (conf.wepKeys[0] != null) {
                                value = 1;
                            }
                        }
                    }
                } else if (conf.allowedProtocols.get(1)) {
                    // RSN protocol: 4 if the group cipher includes TKIP (bit 2), otherwise 16.
                    value = conf.allowedGroupCiphers.get(2) ? 4 : 16;
                } else if (conf.allowedProtocols.get(0)) {
                    // WPA protocol: 2 if the pairwise cipher includes TKIP (bit 1), otherwise 8.
                    // PSK with neither protocol keeps 128.
                    value = conf.allowedPairwiseCiphers.get(1) ? 2 : 8;
                }
            }
        }
        HmdectLog.d("set Encrypt Value : " + value);
        this.mSecurityModelInterface.setEncryption(value);
    }

    private WifiManager getWiFiManager() {
        Context context = ModelInterface.getInstance().getAppContext();
        if (context == null) {
            HmdectLog.d("context is null!");
            return null;
        }
        // "wifi" is the value of Context.WIFI_SERVICE.
        WifiManager wm = (WifiManager) context.getSystemService("wifi");
        if (wm == null) {
            HmdectLog.d("WiFiManager is null!");
        }
        return wm;
    }

    private String getConfSSID(WifiConfiguration conf) {
        if (conf == null) {
            return null;
        }
        String ssid = conf.SSID;
        // Strip the surrounding quotes of a quoted SSID
        if (!(ssid == null || !ssid.startsWith("\"") || !conf.SSID.endsWith("\"") || conf.SSID.length() <= 2)) {
            return conf.SSID.substring(1, conf.SSID.length() - 1);
        }
        return ssid;
    }

    private void eventNotifyApInfoFinish() {
        String conectSSID = this.mSecurityNetworkInterface.getConnectWiFiSSID();
        String spwd = this.mSecurityModelInterface.getSSID();
        // The next view depends on whether the phone is still on the SSID stored from the AP info.
        if (this.mSecurityNetworkInterface.isEqualsSSID(spwd, conectSSID)) {
            this.mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_ADD);
        } else {
            this.mViewManager.setView(VIEW_KEY.HDCAM_SETUP_RESTART_APP);
        }
    }

    private void eventUiInitHdcamSetup() {
        // The register is reset before the soft AP info is deleted and the first search view is
        // shown.
        this.mUtil.initNetworkRegister();
        this.mSecurityNetworkInterface.deleteSoftAPInfo();
        this.mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
    }

    private class WiFiConnectUtil {

        /**
         * The register is updated first, then told to stay, and only then given the SSID prefix to
         * match.
         */
        public void initNetworkRegister() {
            SecurityStateInitialize.this.mSecurityNetworkInterface.updateNetworkRegister();
            SecurityStateInitialize.this.mSecurityNetworkInterface.stayNetwork(5);
            SecurityStateInitialize.this.mSecurityNetworkInterface.setNetworkRegisterSSID(ActivityCommonDef.HDCAM_SSID_PREFIX);
        }
    }

    /**
     * Returns the names from ssidList that appear in the scan at least once, in ssidList order. A
     * name listed twice in ssidList appears twice in the result.
     */
    private List<String> findSoftApSsidList(List<ScanResult> findResult, List<String> ssidList) {
        int findCnt = 0;
        List<String> softApList = new ArrayList<>();
        for (String ssid : ssidList) {
            int ssidCnt = searchSSID(findResult, ssid);
            findCnt += ssidCnt;
            if (ssidCnt > 0) {
                softApList.add(ssid);
            }
        }
        return softApList;
    }
}
