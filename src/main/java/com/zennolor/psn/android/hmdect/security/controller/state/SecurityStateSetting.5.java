package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security state for the setting screens. Handles the HTTP and security resource
 * control responses and the UI start-home event.
 */
public class SecurityStateSetting extends SecurityBaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    private static final int ERROR_CODE_OTHER_USE_REGIST_PHONE          = 100;

    private static final int ERROR_CODE_OTHER_DEREGIST_BY_OTHER_SHOOT_ALERT = 305;
    private static final int ERROR_CODE_LINKING_FAIL_MISSYNC = 310;
    private static final int ERROR_CODE_CLOUD_SERVER_ACCESS = 320;

    /**
     * The highest value of the last BBIC1_VER_LEN digits of bbic1 that still leads to firmware
     * update before the contract number step.
     */
    private static final int BBIC1_VER_13                   = 426;
    private static final int BBIC1_VER_LEN                  = 3;

    /**
     * Set once the deregistration request is sent after a code 5 success, and cleared on a code 6
     * success. This keeps a later code 5 from sending it again.
     */
    private boolean mIsSendRequestDeregistHdCamera;
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj,
            VIEW_ITEM viewItem) {
        HmdectLog.d("httpStatus:" + reqResult);

        // This switch only decides whether the progress dialog closes. 115 and 116 return at once
        // without notifying the view. The listed codes leave the dialog open. 616 keeps it open
        // only for the pre-firmware-check item, because that flow moves straight on to another
        // screen below.
        switch (reqCode) {
        case 115:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        case 116:
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        case 616:
            if (viewItem != VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                mViewManager.closeProgressDialog();
            }
            break;
        case 650:
        case 651:
        case 652:
        case 703:
        case 705:
        case 706:
        case 709:
        case 733:
        case 740:
        case 749:
        case 754:
            // ダイアログ非表示
            break;
        case 750:
        case 752:
            mViewManager.closeProgressDialog();
            break;
        default:
            mViewManager.closeProgressDialog();
            break;
        }

        // 通信失敗
        if (reqResult != 200 && reqCode == 711) {
            ViewManager.DialogParameter prm = new ViewManager.DialogParameter(
                    R.string.setting_error, R.string.setting_sound_play_alert,
                    new ViewManager.DialogBtnParameter(R.string.ok));
            mViewManager.showCustomDialog(prm);
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        } else if (reqResult != 200) {
            ViewManager.DialogParameter prm = new ViewManager.DialogParameter(
                    R.string.setting_error, R.string.setting_communication_error,
                    new ViewManager.DialogBtnParameter(R.string.ok));
            mViewManager.showCustomDialog(prm);
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        // An empty body is reported as -1 with no dialog.
        if (jObj == null) {
            HmdectLog.d("Response Data is Null!!");
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        // This default stays when "result" is missing or unreadable. jObj.get throws on a missing
        // key and control goes to the catch. With the default, the SETTING_WAIT_REGISTER check
        // below sees a value other than 304.
        int resResult = 10003;
        try {
            if (jObj.get("result") != null) {
                resResult = jObj.getInt("result");
                HmdectLog.d("Response Result:" + resResult);
                switch (resResult) {
                case ERROR_CODE_OTHER_USE_REGIST_PHONE:
                    mViewManager.toastShowOtherUserUses();
                    break;
                // On request 745 a 310 result only shows the plug failure toast. On any other
                // request it is handled the same way as 320.
                case ERROR_CODE_LINKING_FAIL_MISSYNC:
                    if (reqCode == 745) {
                        mViewManager.closeProgressDialog();
                        mViewManager.toastShow(R.string.plug_setting_failed);
                        break;
                    }
                    // fall through
                case ERROR_CODE_CLOUD_SERVER_ACCESS:
                    switch (reqCode) {
                    // For 746, a "failure" flag of true shows plug_setting_failed. Otherwise it
                    // falls through to the busy toast used for 745.
                    case 746:
                        JSONObject al = jObj.getJSONObject("data");
                        if (al != null && al.optBoolean("failure")) {
                            mViewManager.toastShow(R.string.plug_setting_failed);
                            break;
                        }
                        // fall through
                    case 745:
                        mViewManager.toastShow(R.string.system_busy);
                        break;
                    default:
                        break;
                    }
                    mViewManager.closeProgressDialog();
                    break;
                default:
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only reqType 1 gets the per-view timer handling and the per-request handling. Other
        // types go straight to notifyHttpRequest.
        if (reqType == 1) {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
                    .ordinal()]) {
            case 129:
                // If the pairing wait timer is no longer running, handling ends here and the view
                // is not notified.
                if (!mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_PAIRING)) {
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);
                break;
            case 130:
                if (!mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER)) {
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                // Continue with the request code stored for the setting
                reqCode = mSecurityModelInterface.getSettingReqCode();
                if (reqCode == 703 && resResult != 304) {
                    mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
                }
                break;
            case 135:
                // The signal wait timer keeps running when the result is 305 or the request is
                // 749.
                if (resResult != ERROR_CODE_OTHER_DEREGIST_BY_OTHER_SHOOT_ALERT && reqCode != 749) {
                    mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
                }
                break;
            default:
                break;
            }

            switch (reqCode) {
            case 318:
                HmdectLog.i("CAMERA_SET_INDIVIDUAL_SETTING");

                try {
                    // The set copy is parsed again from the data string, so editing it leaves the
                    // stored response untouched. deviceNo and deviceKind are taken from
                    // CameraRequestData.mCameraSettingGet, not from this response.
                    String responsString    = jObj.getJSONObject("data").toString();
                    CameraResponseData.getInstance().mCameraSettingGet   = jObj;

                    CameraRequestData.getInstance().mCameraSettingSet    = new JSONObject(responsString);
                    CameraRequestData.getInstance().mCameraSettingSet.put("deviceNo", CameraRequestData.getInstance().mCameraSettingGet.getInt("deviceNo"));
                    CameraRequestData.getInstance().mCameraSettingSet.put("deviceKind", CameraRequestData.getInstance().mCameraSettingGet.getInt("deviceKind"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 319:
            case 329:
                switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[SecurityControlManager.getInstance().mItem
                        .ordinal()]) {
                case 203:
                case 209:
                    mViewManager.setView(VIEW_KEY.SETTING_DEVICE_CHANGE);
                    break;
                case 204:
                case 206:
                    mViewManager.refleshView();
                    break;
                default:
                    break;
                }
                break;
            case 326:
                HmdectLog.i("CAMERA_GET_COMMON_SETTING");

                try {
                    CameraResponseData.getInstance().mCameraCommonSettingGet   = jObj;
                    // Unlike 318 and 328, the set object is the response's own "data" object, so
                    // changes to it also show in mCameraCommonSettingGet.
                    CameraRequestData.getInstance().mCameraCommonSettingSet    = jObj.getJSONObject("data");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                HmdectLog.i("CAMERA_LIST_SETTING");

                break;
            case 327:
                HmdectLog.i("CAMERA_SET_COMMON_SETTING");
                break;
            case 328:
                HmdectLog.i("CAMERA_SET_INDIVIDUAL_SETTING");

                try {
                    // Same copy rule as 318, for the baby monitor settings.
                    String responsString    = jObj.getJSONObject("data").toString();
                    CameraResponseData.getInstance().mBabyMonitorSettingGet   = jObj;

                    CameraRequestData.getInstance().mBabyMonitorSettingSet    = new JSONObject(responsString);
                    CameraRequestData.getInstance().mBabyMonitorSettingSet.put("deviceNo", CameraRequestData.getInstance().mBabyMonitorSettingGet.getInt("deviceNo"));
                    CameraRequestData.getInstance().mBabyMonitorSettingSet.put("deviceKind", CameraRequestData.getInstance().mBabyMonitorSettingGet.getInt("deviceKind"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 616:
                if (viewItem == VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                    boolean goFirmwareUpdate = false;
                    try {
                        JSONObject data = jObj.getJSONObject("data");
                        if (data.getBoolean("isFirmwareUpdate")) {
                            JSONObject fwVer = data.getJSONArray("firmwareVer").getJSONObject(0);
                            String bbic1 = fwVer.getString("bbic1");
                            bbic1 = bbic1.replace(".", "");
                            int len = bbic1.length();
                            // The firmware update comes first when the last digits of bbic1 show an old version
                            if (len >= BBIC1_VER_LEN) {
                                // Worked example: a bbic1 of "1.04.26" becomes "10426", so len is
                                // 5 and the last three digits give 426. That is not above
                                // BBIC1_VER_13, so the firmware update screen opens. A string
                                // shorter than three digits never triggers the update.
                                int ver = Integer.valueOf(bbic1.substring(len - BBIC1_VER_LEN, len));
                                if (ver <= BBIC1_VER_13) {
                                    goFirmwareUpdate = true;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (goFirmwareUpdate) {
                        mViewManager.setView(VIEW_KEY.SETTING_FIRMWARE_UPDATE_FROM_CONTRACT_NUMBER);
                    } else {
                        mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER);
                    }
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                break;
            //mimamoriセンサー　一覧
            case 645:
                // Without data nothing is cached, but the view is still notified below.
                if (jObj.optJSONObject("data") == null) {
                    HmdectLog.w("Response Data is Null!!");
                    break;
                }
                mSecurityModelInterface.
                        setSettingMap("MimamoriData", jObj.optJSONObject("data"));
                mSecurityModelInterface.setSensorList(null);

                // With no sensors, 708 is requested and the 645 notification is skipped.
                if (jObj.optJSONObject("data").optInt("total") == 0) {
                    mSecurityModelInterface.setSensorList(null);
                    sendRequest(708, null);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                break;
            case 646:
            case 647:
                if (jObj.has("data")) {
                    mSecurityModelInterface.
                            setSettingMap("MimamoriData", jObj.optJSONObject("data"));
                }
                break;
            case 708:
                // Outside the two mimamori screens the devices are sorted by deviceNo and the
                // whole response is cached. On those screens sensor data is built instead.
                if (mViewManager.getView() != VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS
                        && mViewManager.getView() != VIEW_KEY.SETTING_MIMAMORI
                        ) {
                    try {
                        JSONObject data = jObj.getJSONObject("data");
                        if (data != null) {
                            JSONArray devices = data.getJSONArray("devices");
                            devices = mSecurityModelInterface.sortDeviceNo(devices);
                            data.put("devices", devices);
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    mSecurityModelInterface.setDeviceListCache(jObj);
                } else {
                    makeSensorData(jObj);
                }
                break;
            case 733:
                try {
                    // Returns without notifying the view for 733.
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(6, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SECURITY_STATE_KEY.NOT_CHANGE;
            default:
                break;
            }
        }

        mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode,
            JSONObject jObj, VIEW_ITEM viewItem) {
        // A failure or an empty body returns false.
        if (reqResult != 200) {
            // 失敗
            return false;
        }

        if (jObj == null) {
            // 失敗
            return false;
        }

        // optInt returns 0 when "result" is missing or not a number, so such a response takes the
        // success path.
        int rescouce_response = jObj.optInt("result");

        switch (rescouce_response) {
        case 0: //success only.
            switch (reqCode) {
            case 5:
                // Only on the deregistration select screen: stores deviceNo and deviceKind as
                // RequestData, then sends the HTTP request once.
                if (mViewManager.getView() == VIEW_KEY.SETTING_DEREGISTRATION_SELECT) {
                    if (!mIsSendRequestDeregistHdCamera) {
                        final int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
                        final int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
                        JSONObject sendData = new JSONObject();
                        try {
                            sendData.put("deviceNo", deviceNo);
                            sendData.put("deviceKind", deviceKind);
                            mSecurityModelInterface.setSettingMap("RequestData", sendData);
                        } catch (JSONException e) { e.printStackTrace(); }
                        mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        mIsSendRequestDeregistHdCamera = true;
                        return true;
                    }
                }
                break;
            case 6:
                mIsSendRequestDeregistHdCamera = false;
                mViewManager.refleshView();
                break;
            default:
                break;
            }

            // With no viewItem, the code-specific handling above still runs, but the method
            // returns false.
            if (viewItem == null) {
                HmdectLog.d("viewItem NULL！！！");
                break;
            }

            // The pre-firmware-check item re-sends its HTTP event. Thermostat locations and
            // deregistration are notified with the resource response. Every other item is replayed
            // as a key press.
            if (viewItem == VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                mViewManager.httpEventSend(viewItem);
            } else if (viewItem == VIEW_ITEM.START_THERMOSTAT_LOCATIONS || viewItem == VIEW_ITEM.DEREGISTRATION) {
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
            } else {
                mViewManager.softKeyPress(viewItem);
            }
            return true;
        // The return value is true even though the action did not run, after telling the user
        // another user is working.
        case 100:   //disable to send as other user is working
            mViewManager.removeDialog();
            mViewManager.toastShowOtherUserUses();

            if (viewItem == VIEW_ITEM.START_THERMOSTAT_LOCATIONS || viewItem == VIEW_ITEM.DEREGISTRATION) {
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
            }
            return true;
        default:
            break;
        }
        return false;
    }

    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {

        // The initial screen skips all of this and goes straight to the base handling.
        if (mViewManager.getView() != VIEW_KEY.INITIAL_HMDECT) {

            // When arriving from a push on camera linking, the flag and the hub registration timer
            // are cleared. State 50 goes straight to the registered screen and returns HOME
            // without the base handling.
            if ((mViewManager.getView() == VIEW_KEY.SETTING_CAMERA_LINKING) && mSecurityModelInterface.isFromPush()) {
                mSecurityModelInterface.setFromPush(false);
                if (mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB)) {
                    mModelInterface.stopTimer(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB);
                }
                DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
                if (notifyData.getState() == 50) {
                    mViewManager.setView(VIEW_KEY.DEVICE_REGISTERED);
                    return SECURITY_STATE_KEY.HOME;
                }
            } else {
                VIEW_ITEM item = null;
                // While the resource lock is held, request 6 is sent. It carries the
                // maintenance-finish item only in maintenance mode.
                if (mSecurityModelInterface.isMantenanceMode()) {
                    item = VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES;
                }
                if (mSecurityResourceControl.isResourceLock()) {
                    try {
                        mSecurityResourceControl.requestSecurityResourceControl(6, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.eventUiStartHome();
    }
}
