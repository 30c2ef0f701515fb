package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityBaseController {
    protected ViewManager mViewManager = ViewManager.getInstance();
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    protected ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface.getInstance();

    public SECURITY_STATE_KEY eventUiInitialSettingHub() {
        mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
        mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
        return SECURITY_STATE_KEY.INITIAL;
    }

    public SECURITY_STATE_KEY eventUiConnectHdcamSoftAP() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiHdcamRescan() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiHdcamOk() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiCameraSelect() {
        HmdectLog.d("eventUiCameraSelect() mViewKey = " + mViewManager.getView());
        mViewManager.setView(VIEW_KEY.CAMERA_SELECT);
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }

    public SECURITY_STATE_KEY eventUiHdcamSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_HDCAM_GENERAL);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    public SECURITY_STATE_KEY eventTimerHdcamScan() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiHdcamGetRecDateList() {
        mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_DATE_LIST);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    public SECURITY_STATE_KEY eventUiHdcamSmartRecordingList() {
        mViewManager.setView(VIEW_KEY.SMART_RECORDING_LIST);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    public SECURITY_STATE_KEY eventUiHdcamSmartRecordingEdit() {
        mViewManager.setView(VIEW_KEY.SMART_RECORDING_TRIGGER_EDIT);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    public SECURITY_STATE_KEY eventUiHdcamSmartRecordingAdd() {
        mViewManager.setView(VIEW_KEY.SMART_RECORDING_TRIGGER_ADD);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    public SECURITY_STATE_KEY eventUiUPnPSearchTarget() {
        String macAddr = null;
        ExtDeviceInfoData info = mSecurityModelInterface.getUpnpSearchTarget();
        // With no search target, the MAC address stays null and the search still runs. The search
        // count is bumped on every request.
        if (info != null) {
            macAddr = info.getMacAddr();
        }
        mSecurityModelInterface.upnpSearchTarget("camera_landisk_desc.xml", macAddr, mSecurityModelInterface.getUpnpSearchTime());
        mSecurityModelInterface.updateUpnpSearchCnt();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    private boolean mIsMacAddressChecked = false;
    
    public SECURITY_STATE_KEY eventUiUPnPSearchResult(VIEW_ITEM result) {
        // Any result other than SUCCESS, including null, counts as failure and clears the MAC
        // check flag.
        boolean isSuccess = (result == VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_SUCCESS) ? true: false;
        if (!isSuccess) {
            mIsMacAddressChecked = false;
        }
        mViewManager.eventNotifyUPnPSearchResult(isSuccess);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiUPnPBackgroundSearch(final boolean isFirst) {
        // Background search runs only when at least one camera or base unit via camera is
        // registered and the state is not INITIAL.
        if (!mSecurityModelInterface.isRegisteredHdcamExists() &&
            !mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()) {
            HmdectLog.d("HD Camera not exist. UPnP Skip!");
            return SECURITY_STATE_KEY.NOT_CHANGE;
        } else if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.INITIAL) {
            HmdectLog.d("State is initial. UPnP Skip!");
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        HmdectLog.i("eventUiUPnPBackgroundSearch isFirst=" + isFirst);
        UpnpSearchUtil upnpUtil = mSecurityModelInterface.getUpnpBackgroundSearchUtil();
        // Clears any locations left from an earlier search before the new search fills them in.
        upnpUtil.setExtDeviceLocations(null);
        // The callback runs later, after the search ends. On the first search, the retry timer is
        // started whether or not the search could be started. Only a search that starts and
        // completes also posts UPNP_BACKGROUND_SEARCH_RESULT, so a first search that fails to
        // start only arms the retry timer.
        boolean result = upnpUtil.doMsearch("camera_landisk_desc.xml", 20, new UpnpSearchUtil.UpnpSearchResult() {
            @Override
            public void onUpnpSearchResult(UpnpSearchUtil util, boolean result) {
                HmdectLog.d("eventUiUPnPBackgroundSearch -> onUpnpSearchResult");
                if (isFirst) {
                    mModelInterface.startTimer(TIMER_TYPE.HDCAM_UPNP_BACKGROUND_SEARCH_RETRY);
                }
                mViewManager.softKeyPress(VIEW_ITEM.UPNP_BACKGROUND_SEARCH_RESULT);
            }
        });
        
        // A later search that fails to start still posts the result, so the result handling runs
        // either way.
        if (!result) {
            if (isFirst) {
                mModelInterface.startTimer(TIMER_TYPE.HDCAM_UPNP_BACKGROUND_SEARCH_RETRY);
            } else {
                if (!isFirst) {
                    mViewManager.softKeyPress(VIEW_ITEM.UPNP_BACKGROUND_SEARCH_RESULT);
                }
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiUPnPBackgroundSearchResult() {
        if (!mSecurityModelInterface.isRegisteredHdcamExists() &&
            !mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()) {
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        HmdectLog.i("eventUiUPnPBackgroundSearchResult");
        UpnpSearchUtil upnpUtil = mSecurityModelInterface.getUpnpBackgroundSearchUtil();
        List<String> locations = upnpUtil.getExtDeviceLocations();
        // With no locations found, no device info is fetched and no Wi-Fi entry is added.
        if (locations.size() > 0) {
            upnpUtil.doHttpGetSetupExtDeviceInfo(locations, new UpnpSearchUtil.UpnpSearchResult() {
                @Override
                public void onUpnpSearchResult(UpnpSearchUtil util, boolean result) {
                    HmdectLog.d("eventUiUPnPBackgroundSearchResult -> onUpnpSearchResult");
                    // Only devices matching the pattern are checked. Each is looked up by MAC
                    // address in the stored device table, and devices not found there are skipped.
                    // For each match, the current Wi-Fi is stored under that device's number.
                    List<ExtDeviceInfoData> list = util.getUpnpSearchedExtDeviceis("^KX-HNC.*");
                    if (list.size() > 0) {
                        for (ExtDeviceInfoData data : list) {
                            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData extDeviceInfo =
                                SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(mModelInterface.getAppContext().getContentResolver(), data.getMacAddr());
                            if (extDeviceInfo != null) {
                                mSecurityModelInterface.addCurrentWifiToDatabase(extDeviceInfo.number);
                            }
                        }
                    }
                }
            });
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiHdcamHdCameraSelect() {
        SECURITY_STATE_KEY nextControllerName;
        // HD Camera 接続開始処理
        int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        // Connecting goes ahead only when no camera number is current (-1) or a connection is in
        // progress. Any other case closes the progress dialog and reports -1. The number is stored
        // under "getNumber" even when it is -1.
        if ((number == -1) || (mSecurityNetworkInterface.isHdcamConnecting())) {
            mSecurityModelInterface.setSettingMap("getNumber", number);
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
            boolean isInsideHome = true;
            if (data != null) {
                // 仮登録でIPアドレス未取得の場合はログイン不可
                if (mSecurityModelInterface.isHdcamIntermRegistration(number) && (data.ipAddress == null || data.ipAddress.equals(""))) {
                    mViewManager.eventHdcamLoginCallback(1);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                // If the location check throws, isInsideHome stays true, so the camera is treated
                // as in-home and its stored IP address is used.
                try {
                    isInsideHome = mSecurityNetworkInterface.isHdcamInsideHome();
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                if (isInsideHome) {
                    mExtDeviceNetworkInterface.setDeviceIPAddress(data.ipAddress);
                }
            }
            // With no stored data, isInsideHome is never checked and stays true, so the in-home
            // path runs.
            if (isInsideHome) {
                eventUiRegistHdcam();
            } else {
                eventUiHdcamGetDeviceInfo();
            }
            nextControllerName = SECURITY_STATE_KEY.NOT_CHANGE;
        } else {
            mViewManager.closeProgressDialog();
            HmdectLog.e("Invalid state.");
            mViewManager.eventHdcamLoginCallback(-1);
            nextControllerName = SECURITY_STATE_KEY.NOT_CHANGE;
        }
        return nextControllerName;
    }

    /**
     * For an interim registration, this goes straight to HDCAM_REGIST without any request.
     * Otherwise it sends a device info request, and the reply arrives later. A network error
     * reports 1 in-home and -1 outside. A JSON build error always reports -1.
     */
    private void eventUiHdcamGetDeviceInfo() {
        boolean isInsideHome = true;
        try {
            isInsideHome = mSecurityNetworkInterface.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }
        int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        try {
            if (mSecurityModelInterface.isHdcamIntermRegistration(number)) {
                mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REGIST);
            } else {
                JSONObject dataJObj = SecurityJsonInterface.getInstance().makeJObjHdcamGetDeviceInfo();
                mExtDeviceNetworkInterface.jsonRequestHDCamera(10015, dataJObj);
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            if (isInsideHome) {
                mViewManager.eventHdcamLoginCallback(1);
            } else {
                mViewManager.eventHdcamLoginCallback(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.eventHdcamLoginCallback(-1);
        }
    }

    /**
     * Returns -1 only when the flag is true and no stored data exists. Otherwise it returns the
     * result of sendHdcamLogin, or 0 after showing the login screen. A missing
     * "HdcamIsChangePassword" entry counts as true. That entry is set from the device info reply.
     */
    private int hdcamCheckLogin() {
        Boolean isChangePw = (Boolean) mSecurityModelInterface.getSettingMap("HdcamIsChangePassword");
        if (isChangePw == null) {
            isChangePw = true;
        }
        if (isChangePw) {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData dbData = mSecurityModelInterface.getCurrentConnectedHdcamData();
            if (dbData != null) {
                // Only autoLogin == 1 uses the stored password. Any other value asks the user.
                if (dbData.autoLogin == 1) {
                    return this.sendHdcamLogin(dbData);
                } else {
                    mViewManager.eventShowHdcamLoginActivity();
                }
            } else {
                return -1;
            }
        } else {
            mViewManager.eventShowHdcamLoginActivity();
        }

        return 0;
    }

    /**
     * Returns 0 only when the password decrypts to non-null and the request was sent. A null
     * decrypt or either exception returns -1, and errors are only logged.
     */
    private int sendHdcamLogin(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data) {
        int ret = -1;
        try {
            String decryptLoginPassword = CryptUtil.decryptData(data.loginPassword);
            if (decryptLoginPassword != null) {
                JSONObject jObj = SecurityJsonInterface.getInstance().makeJObjHdcamLogin(decryptLoginPassword);
                mExtDeviceNetworkInterface.jsonRequestHDCamera(10022, jObj);
                ret = 0;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public SECURITY_STATE_KEY eventHdcamUiExit() {
        mViewManager.dataTransferWakeLockOff();
        mViewManager.setView(VIEW_KEY.HDCAM_EXIT);
        mModelInterface.exitSystem();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventMantenancseModeUiExit() {
        mViewManager.dataTransferWakeLockOff();
        mViewManager.finishListActivity();
        mViewManager.moveBackGround();
        mModelInterface.exitSystem();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Returns CAMERA_LIST unless a Viana disconnect was started. In that case it returns
     * NOT_CHANGE and leaves the progress dialog open for the disconnect to finish.
     */
    public SECURITY_STATE_KEY eventExitHmdectForHdcam() {
        // HMDECT 終了処理
        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.CAMERA_LIST;
        mViewManager.showProgressDialog();

        // Close Live
        if (mSecurityNetworkInterface.isPlaying()) {
            mSecurityNetworkInterface.finish();
        }

        // データを全て無効化
        mSecurityModelInterface.clearSecurityModelInterfaceInfo();
        mModelInterface.clearModelInterfaceInfo();
        mSecurityModelInterface.clearNonOperationTimer();

        mSecurityNetworkInterface.changeHouseMode(1);

        switch (mViewManager.getView()) {
            case HDCAM_LIST:
                boolean vianaFlg = mSecurityNetworkInterface.getVianaConnected();
                if (vianaFlg) {
                    mViewManager.showProgressDialog();
                    mSecurityNetworkInterface.vianaDisconnect();
                    state = SECURITY_STATE_KEY.NOT_CHANGE;
                } else {
                    mViewManager.softKeyPressHome();
                }
                break;
            // BACK_HMDECT falls through, so it also gets the view key reset and the dialog close.
            case BACK_HMDECT:
                HmdectLog.i("BACK_HMDECT....");
                mViewManager.resetScreenReceiver();
                // The finish flag is set only around finishActivity and cleared right after.
                mViewManager.setFinishOn();
                mViewManager.finishActivity();
                mViewManager.setFinishOff();
                mViewManager.resetCommonErrDlgStack();
                // fall through
            default:
                mViewManager.setViewKey(VIEW_KEY.START_CAMERA_SELECT_HOME);
                mViewManager.closeProgressDialog();
                break;
        }
        return state;
    }

    /**
     * 番号の登録解除
     */
    public SECURITY_STATE_KEY eventUiHdcamDeregistration() {
        mViewManager.setView(VIEW_KEY.HDCAM_DEREGISTRATION);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    /**
     * 設定画面からの登録解除
     */
    public SECURITY_STATE_KEY eventUiHdcamDeregistrationFromSetting() {
        mViewManager.setView(VIEW_KEY.HDCAM_DEREGISTRATION_FROM_SETTING);
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    /**
     * A null JSON body or a nonzero result does nothing, so no callback is sent. A missing
     * "isChangePassword" or "firmupdate" throws and reports -1. Any setting already stored before
     * the throw stays set.
     */
    private void hdcamCheckDeviceInfo(WebAPIData data) {
        try {
            JSONObject jObj = data.getResponseToJSONObject();
            if (jObj != null) {
                int result = jObj.getInt("result");
                if (result == 0) {
                    JSONObject jData = jObj.getJSONObject("data");
                    boolean isChangePw = jData.getBoolean("isChangePassword");
                    mSecurityModelInterface.setSettingMap("HdcamIsChangePassword", isChangePw);
                    boolean isFirmUpdate = jData.getBoolean("firmupdate");
                    mSecurityModelInterface.setSettingMap("HdcamIsFirmwareUpdate", isFirmUpdate);
                    // optBoolean and optInt give false and 0 for missing keys, so UPnP counts as
                    // enabled only when both keys are present and UPnPSetting is 1.
                    boolean isUpnpSettingReceived = jData.optBoolean("UPnPSettingReceived");
                    int upnpSetting = jData.optInt("UPnPSetting");
                    boolean isUpnpEnable = false;
                    if (isUpnpSettingReceived && upnpSetting == 1) {
                        isUpnpEnable = true;
                    }
                    mSecurityModelInterface.setSettingMap("UpnpEnable", isUpnpEnable);
                    // A pending firmware update sends one more device info request before the
                    // finish notice.
                    if (isFirmUpdate) {
                        this.sendHttpGetDeviceInfoRequest();
                    }

                    int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
                    boolean isInterm = mSecurityModelInterface.isHdcamIntermRegistration(number);
                    if (isInterm) {
                        mViewManager.eventNotifyDeviceInfoFinish();
                    } else {
                        mViewManager.eventNotifyDeviceInfoFinish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.eventHdcamLoginCallback(-1);
        }
    }

}
