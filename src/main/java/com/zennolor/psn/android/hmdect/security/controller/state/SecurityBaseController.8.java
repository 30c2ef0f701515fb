package com.zennolor.psn.android.hmdect.security.controller.state;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the base for the security state controllers. Each event method returns NOT_CHANGE unless
 * a subclass overrides it.
 */
abstract public class SecurityBaseController {
    
    public  abstract SECURITY_STATE_KEY getState();

    protected ViewManager mViewManager = ViewManager.getInstance();
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    protected SecurityJsonInterface mJsonInterface = new SecurityJsonInterface();
    protected RequestManager mReqMgr = RequestManager.getInstance();
    protected int mHdcamRegistUserName;
    /**
     * The registration step runs from 0 (idle) to 5 (error), as used by registHdcam.
     */
    protected int mHdcamRegistState = 0;
    /**
     * This holds the login result waiting for the MAC check; 0 means none is pending.
     */
    private int mHdcamLoginResultBackup;
    
    /**
     * This is true while a MAC check started by result 300 or 302 is outstanding.
     */
    private boolean mIsMacAddressChecked = false;
    
    private void hdcamCheckRegistData(WebAPIData data) {
        // Responses with 200 or 401 are parsed, and so is any id other than 10002. Only 10002 with
        // another code counts as an HTTP error.
        if (data.getResponseCode() == 200
                || data.getId() != 10002
                || data.getResponseCode() == 401) {
            try {
                JSONObject jObj = data.getResponseToJSONObject();
                // A missing JSON body produces a login callback only for 10001. Other ids get no
                // callback.
                if (jObj == null) {
                    HmdectLog.e("JSONObject is null!");
                    if (data.getId() == 10001) {
                        mViewManager.eventHdcamLoginCallback(5);
                    }
                } else {
                    int result = jObj.getInt("result");
                    if (result != 0) {
                        switch (data.getId()) {
                            case 10001:
                                switch (result) {
                                    case 300:
                                        // Results 300 and 302 take two passes. On the first pass
                                        // the login code is held back and request 10013 is sent so
                                        // the camera's MAC can be checked. The held code is
                                        // reported only if hdcamConfirmMacAddressIsTheSame finds a
                                        // match.
                                        if (mIsMacAddressChecked) {
                                            mIsMacAddressChecked = false;
                                            mViewManager.eventHdcamLoginCallback(6);
                                        } else {
                                            mIsMacAddressChecked = true;
                                            mHdcamLoginResultBackup = 6;
                                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10013, null);
                                        } 
                                        break;
                                    case 302:
                                        // This follows the same two-pass rule as result 300. Once
                                        // the flag is already set, the code is reported at once
                                        // and the flag is cleared, so a repeated 302 does not
                                        // trigger another MAC request.
                                        if (mIsMacAddressChecked) {
                                            mIsMacAddressChecked = false;
                                            mViewManager.eventHdcamLoginCallback(4);
                                        } else {
                                            mIsMacAddressChecked = true;
                                            mHdcamLoginResultBackup = 4;
                                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10013, null);
                                        }
                                        break;
                                    default:
                                        mViewManager.eventHdcamLoginCallback(5);
                                        break;
                                }
                                break;
                            case 10002:
                            case 10003:
                                mViewManager.eventHdcamLoginCallback(5);
                                break;
                            default:
                                mViewManager.eventHdcamCommonErrorCallback(15);
                                break;
                        }
                    } else {
                        // Hdcam device regist is success.
                        if (data.getId() == 10003) {
                            // Initialize UPnP search count.
                            mSecurityModelInterface.initUpnpSearchCnt();
                        }
                        // Clearing the flag on success means a later 300 or 302 starts again with
                        // a MAC check.
                        mIsMacAddressChecked = false;
                        registHdcam((data.getId() == 10003) ? null : jObj.getJSONObject("data"));
                    } 
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mViewManager.eventHdcamCommonErrorCallback(15);
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                e.printStackTrace();
                mViewManager.eventHdcamCommonErrorCallback(15);
            }
        } else {
            // HTTP request error
            mViewManager.eventHdcamCommonErrorCallback(15);
        }
    }
    
    private void hdcamConfirmMacAddressIsTheSame(WebAPIData data) {
        new JSONObject();
        JSONObject jObj = data.getResponseToJSONObject();
        String deviceMac = "";
        String dbMac = "";
        try {
            int result = jObj.getInt("result");
            if (result == 0) {
                JSONObject jData = jObj.getJSONObject("data");
                // Colons are removed before the comparison with the stored address.
                deviceMac = jData.optString("macAddress").replaceAll(":", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcamData = mSecurityModelInterface.getCurrentConnectedHdcamData();
        if (hdcamData == null) {
            HmdectLog.e("getCurrentConnectedHdcamData is null!!");
        } else {
            dbMac = hdcamData.macAddress;
        }
        HmdectLog.d("Device macaddress is " + deviceMac);
        HmdectLog.d("Database saved macaddress is " + dbMac);
        // On a match the held login code is reported and the flag is cleared. On a mismatch the
        // flag stays set, so the next 300 or 302 is reported directly without a new MAC request.
        if (deviceMac.equals(dbMac)) {
            mViewManager.eventHdcamLoginCallback(mHdcamLoginResultBackup);
            mIsMacAddressChecked = false;
        } else {
            mViewManager.eventHdcamLoginCallback(5);
        }
        // The held code is always cleared here, whatever the outcome, so a later check never
        // reports a stale value.
        mHdcamLoginResultBackup = 0;
    }

    /**
     * Hdcam regist request.
     * @return NOT_CHANGE
     */
    public SECURITY_STATE_KEY eventUiRegistHdcam() {
        // Resetting the state to 1 restarts the sequence from the 10001 request, whatever step was
        // reached before.
        mHdcamRegistState = 1;
        try {
            registHdcam(null);
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.eventHdcamCommonErrorCallback(15);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            mViewManager.eventHdcamCommonErrorCallback(15);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Hdcam login request.
     * @return NOT_CHANGE
     */
    public SECURITY_STATE_KEY eventUiLoginCheckHdcam() {
        // The login check result is passed to the view without change.
        int result = hdcamCheckLogin();
        mViewManager.eventHdcamLoginCallback(result);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Hdcam regist sequence process.
     * @param jObj received JSON obj
     * @throws JSONException
     * @throws ExtDeviceNetworkInterface.ExtDeviceNetworkException
     *
     * This method is called when hdcam regist sequence process is needed.
     */
    protected synchronized void registHdcam(JSONObject jObj) throws JSONException, ExtDeviceNetworkInterface.ExtDeviceNetworkException {
        JSONObject data;
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdCamData;
        boolean registError = false;
        // These are the steps of the registration sequence. State 1 sends 10001 and moves to 2.
        // State 2 reads the user number, sends 10002 and moves to 3. State 3 sends 10003 and moves
        // to 4. State 4 writes the database. Each response is expected to call back in here
        // through hdcamCheckRegistData.
        switch (mHdcamRegistState) {
            case 0:
                HmdectLog.d("HD camera registration process untreated.");
                break;
            case 1:
                String macAddr = mModelInterface.getOwnMacAddress();
                if (macAddr == null) {
                    HmdectLog.e("MAC address obtained from the generalsettings DB is NULL!");
                    registError = true;
                    break;
                }
                // Temporary registration
                int currentHdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
                // Whether the start request is forced depends on the interim registration of the
                // currently connected camera number.
                boolean forceReg = mSecurityModelInterface.isHdcamIntermRegistration(currentHdcamNum);
                data = mJsonInterface.makeJObjSetRegistStartHDCam(macAddr, forceReg);
                if (data == null) {
                    HmdectLog.e("JSONObject is null!");
                    registError = true;
                    break;
                }
                // The state is advanced before the request is sent, so that the response handler
                // finds the next step.
                mHdcamRegistState = 2;
                // This drops any login code still held from an earlier MAC check.
                mHdcamLoginResultBackup = 0;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10001, data);
                break;
            case 2:
                if (jObj == null) {
                    HmdectLog.e("JSONObject is null!");
                    // A null object in states 2 and 3 returns without the error callback and
                    // leaves the state unchanged.
                    return;
                }
                // This value is later stored as the device's user name and passed into the
                // comparing request in state 3.
                mHdcamRegistUserName = jObj.getInt("PSN-Notify-PSnum");
                mHdcamRegistState = 3;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10002, null);
                break;
            case 3:
                if (jObj == null) {
                    HmdectLog.e("JSONObject is null!");
                    return;
                }
                hdCamData = mSecurityModelInterface.getCurrentConnectedHdcamData();
                if (hdCamData == null) {
                    HmdectLog.e("SecurityExtDeviceInfoData is null!");
                    registError = true;
                    break;
                }
                String realm = jObj.getString("realm");
                String nonce = jObj.getString("nonce");
                String method = "POST";
                String uri = "sip:" + hdCamData.ipAddress + ";transport=udp;" + hdCamData.macAddress.replaceAll(":", "").toUpperCase(Locale.US);
                String algorithm = jObj.getString("algorithm");
                data = mJsonInterface.makeJObjSetRegistComparingHDCam(realm, nonce, method, algorithm, uri, mHdcamRegistUserName);
                if (data == null) {
                    HmdectLog.e("JSONObject is null!");
                    registError = true;
                    break;
                }
                mHdcamRegistState = 4;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10003, data);
                break;
            case 4:
                hdCamData = mSecurityModelInterface.getCurrentConnectedHdcamData();
                if (hdCamData == null) {
                    HmdectLog.e("SecurityExtDeviceInfoData is null!");
                    registError = true;
                    break;
                }
                // Temporary registration
                boolean isInterm = false;
                // Setting state 2 skips the database write. State 3 marks the write as interim and
                // falls through to the default write.
                switch (mSecurityModelInterface.getHdcamInitialSettingState()) {
                    case 2:
                        break;
                    case 3:
                        isInterm = true;
                        // fall through
                    default:
                        if (!hdCamRegistFinish(hdCamData.ipAddress, hdCamData.macAddress, isInterm)) {
                            HmdectLog.e("An unexpected error in the registration of the HD camera.(DB)");
                            registError = true;
                        }
                        break;
                }
                // The finish notice is sent even when the database write failed; in that case the
                // common error callback follows.
                mViewManager.eventNotifyRegistHdcamFinish();
                break;
            case 5:
                HmdectLog.e("An unexpected error in the registration of the HD camera.");
                registError = true;
                break;
            default:
                break;
        }
        if (registError) {
            mViewManager.eventHdcamCommonErrorCallback(15);
        }
    }
    
    /**
     * Additional registration of Hdcam device.
     * @param ipAddress Hdcam ipAddress
     * @param macAddress Hdcam macAddress
     * @param isInterm Interim registration flag
     * @return true : Additional registration is successful
     * @return false : Additional registration is failed
     *
     * This method is called when additional registration of Hdcam device.
     */
    protected boolean hdCamRegistFinish(String ipAddress, String macAddress, boolean isInterm) {
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        info.deviceName = mModelInterface.getAppContext().getString(R.string.hdcam_hd_camera);
        info.deviceKind = 1;
        info.baseNumber = -1;
        info.ipAddress = ipAddress;
        info.macAddress = macAddress;
        // The user number is stored as its decimal string.
        info.userName = String.valueOf(mHdcamRegistUserName);
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(
                mModelInterface.getAppContext().getContentResolver(), macAddress);
        // Delete temporary registration.
        mSecurityModelInterface.deleteIntermRegistration();
        // A MAC not yet in the table gets a new row, and its assigned number becomes the current
        // camera.
        if (checkMacAddress == null) {
            HmdectLog.i("[DB] New Mac Address. Insert.");
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData extDeviceInfodata = SecurityExtDeviceInfoUtility.addSecurityExtDeviceInfo(
                    mModelInterface.getAppContext().getContentResolver(), info.deviceKind, info.baseNumber, info);
            if (extDeviceInfodata == null) {
                return false;
            }
            mSecurityModelInterface.setCurrentConnectedHdcamNumber(extDeviceInfodata.number);
        } else {
            HmdectLog.i("[DB] Mac Address Exist. Update.");
            // For an interim write the stored row is written back as it is. Otherwise the new info
            // replaces it under the existing number.
            if (isInterm) {
                info = checkMacAddress;
            } else {
                info.number = checkMacAddress.number;
            }
            boolean ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(mModelInterface.getAppContext().getContentResolver(), info.deviceKind, info.baseNumber, info.number, info);
            if (!ret) {
                return false;
            }
            // The access point records of this camera number are cleared after the row is updated.
            SecurityExtWirelessApInfoUtility.clear(mModelInterface.getAppContext().getContentResolver(), info.number);
            mSecurityModelInterface.setCurrentConnectedHdcamNumber(checkMacAddress.number);
        }
        // add current WiFi setting to database.
        int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        mSecurityModelInterface.addCurrentWifiToDatabase(hdcamNum);
        return true;
    }

    public SECURITY_STATE_KEY eventVianaConnectHdcam() {
        // When already connected to target 1, the link is dropped first. The setting flag marks
        // that an HD camera connection should follow the disconnect.
        if (mSecurityNetworkInterface.isVianaConnectedToTarget(1)) {
            HmdectLog.i("eventVianaConnectHdcamBaseUnitConnected -> Disconnected (HD Camera Connect Reserve)");
            mViewManager.showHdcamConnectingDialog(false);
            mSecurityNetworkInterface.vianaDisconnect();
            mSecurityModelInterface.setSettingMap("HdcamIsAfterDisconnectingConnect", true);
            mSecurityModelInterface.setNextViewItemAfterLogin(-10);
        } else {
            // A new connection is started only from states 0 and 4. Any other state is just
            // logged.
            switch (mSecurityNetworkInterface.getVianaConnectState()) {
                case 0:
                    HmdectLog.i("eventVianaConnectHdcamVIANA_INITIAL -> vianaConnect");
                    mViewManager.showHdcamConnectingDialog(false);
                    mSecurityNetworkInterface.changeHouseMode(2);
                    mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
                    mSecurityNetworkInterface.vianaConnect(2);
                    break;
                case 4:
                    HmdectLog.i("eventVianaConnectHdcamVIANA_DISCONNECTED -> vianaConnect");
                    mViewManager.showHdcamConnectingDialog(false);
                    mSecurityNetworkInterface.changeHouseMode(2);
                    mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
                    mSecurityNetworkInterface.vianaConnect(2);
                    break;
                default:
                    HmdectLog.e("eventVianaConnectHdcamConnectState mismatch! -> " + mSecurityNetworkInterface.getVianaConnectState());
                    break;
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Return NOT_CHANGE.
     * @return NOT_CHANGE
     */
    public SECURITY_STATE_KEY eventHdcamLinkHubTimer() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Request the list of all cameras.
     * @return NOT_CHANGE
     */
    public SECURITY_STATE_KEY eventGetAllCameraList() {
        // The request is sent without a JSON body. A JSONException is only logged.
        int reqType = 0;
        int reqCode = 356;
        JSONObject jsonObj = null;
        try {
            mReqMgr.requestHttpItem(reqType, reqCode, jsonObj, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTelephoneStateIdle() {
        // Default behavior(Do nothing). Override to enable function in special case.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTelephoneStateRinging() {
        // Default behavior(Do nothing). Override to enable function in special case.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTelephoneStateOffHook() {
        // Default behavior(Do nothing). Override to enable function in special case.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Default behavior(Do nothing). Override to enable function in special case.
     */
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM fanProfile) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Default behavior(Do nothing). Override to enable function in special case.
     */
    public SECURITY_STATE_KEY eventTimerMaintenanceMode(TIMER_TYPE timer) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * After a delay, reconnect to the saved access point, delete the HD camera access points
     * and, if requested, exit the app.
     */
    protected void eventAfterRequestFinishMaintenanceMode(final boolean isExitApp)
    {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The work runs 2000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reconnect to the saved SSID.
                mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(),
                        mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(),
                        mSecurityModelInterface.getIPAddr(),
                        mSecurityModelInterface.getGateway(),
                        mSecurityModelInterface.getDNS1(),
                        mSecurityModelInterface.getDNS2());
                // Delete HD cam data
                List<String> checkSsidList = mSecurityModelInterface.getSoftApList(1);
                Iterator<String> itr = checkSsidList.iterator();
                while (itr.hasNext()) {
                    String apValue = itr.next();
                    mSecurityNetworkInterface.deleteAPInfo(apValue);
                }
                if (isExitApp) {
                    // The view is set before the soft key is pressed to leave the app.
                    mViewManager.setView(VIEW_KEY.EXIT_HMDECT);
                    mViewManager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                }                
            }
        }, 2000);
    }

    private void sendHttpGetDeviceInfoRequest() {
        Properties param = new Properties();
        param.setProperty("action", "get");
        try {
            // A failure to send is only logged; no callback is raised.
            ExtDeviceNetworkInterface.getInstance().propertiesRequestHDCamera(100015, param);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Save setting info of HD camera.
     * @param data response holding the setting info
     */
    private void saveHdcamDeviceInfo(WebAPIData data) {
        // A null response is ignored and the stored device info is left unchanged.
        if (data != null) {
            CameraResponseData.getInstance().setHdcamDeviceInfo(data.getResponseToProperties());
        }
    }
}
