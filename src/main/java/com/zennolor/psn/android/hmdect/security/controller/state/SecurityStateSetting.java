package com.zennolor.psn.android.hmdect.security.controller.state;

import android.os.Handler;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsAdvancedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMotionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneNameEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTargetDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmDisarmSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutomaticLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraPeerExplanation;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraSelectRegistration;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingChangeArmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingContractNumberActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCurrentStatusActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceBatteryBoxConnectedDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceCameraCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanAbilityActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperSelectFanActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanInstallationTestActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceKeypadSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceLocationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceNameActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonSelectPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSetCustomActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceThermostatActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceWaterLeakSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingIPSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriRepeatSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMtuSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingPortForwardingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingQuickAccessMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingResetActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSelectWirelessApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertDeleteActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertRegisterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertToTelephoneActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingShortcutMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalStrengthActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationGarageSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatAccountActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatLocationListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingTimeSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingWifiSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is setting state class.
 * <p>
 * Security state for the setting screens. Handles the HTTP and security resource
 * control responses and the UI start-home event.
 * <p>
 * Settings state handler. Its back handling maps the activity now shown, and sometimes the current
 * view key, to the view to open next and the state to return.
 * <p>
 * 設定画面の状態における各種イベントを処理するコントローラ
 */
public class SecurityStateSetting extends SecurityBaseController {

    /**
     * Set once a successful resource get on the deregistration select screen has built RequestData
     * and pressed HTTP_REQUEST, so a further get reply does not send the deregistration again; a
     * successful resource release clears it.
     */
    private boolean mIsSendRequestDeregistHdCamera;

    /**
     * SecurityResourceControlインスタンス用変数
     */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    /**
     * Set by the back and background handlers when they end maintenance mode, reset when the soft
     * AP range check finds the phone off the soft AP, and passed by one branch of
     * eventUiMaintenanceModeFanProfiles to eventAfterRequestFinishMaintenanceMode.
     */
    private boolean mIsExitApp = false;

    /**
     * Lazily filled by the accessor methods at the end of the class; each switch below indexes one
     * of them by an enum ordinal and branches on the stored number, so the case numbers are table
     * entries, not ordinals.
     */
    private static int[] viewItemSwitchTable;
    private static int[] viewKeySwitchTable;

    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.SETTING;
    }

    /*
     * Builds the HTTP request for the current setting screen and sends it.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        JSONObject jsonObj = null;
        // Every matched case assigns reqCode, so this starting value is always overwritten;
        // jsonObj stays null and reqType stays REQ_EXECUTE wherever a case does not set them,
        // which means no body is sent.
        int reqCode = SecurityJsonInterface.SOFTAP_APSCAN;
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        // The case number is the VIEW_KEY.switchTable() entry at the current view's ordinal, so
        // several views can share a case; a view with no case returns NOT_CHANGE and sends
        // nothing, not even a progress dialog.
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
        case 118:
        case 119:
        case 122:
            // For these views the code saved by the screen decides the body: the four listed codes
            // send getSettingRequestData, while any other saved code is still sent but with a null
            // body.
            reqCode = mSecurityModelInterface.getSettingReqCode();
            switch (reqCode) {
            case SecurityJsonInterface.DEVICE_SET_HOMEARM_INFO:
            case SecurityJsonInterface.DEVICE_SET_OUTARM_INFO:
            case SecurityJsonInterface.DEVICE_LISTEN_ALERT:
            case SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                break;
            }
            break;
        case 120:
        case 126:
        case 212:
        case 214:
            // Only the PSTN list and BUB notification codes carry a body here; any other saved
            // code for these views goes out with a null body.
            reqCode = mSecurityModelInterface.getSettingReqCode();
            if (reqCode == SecurityJsonInterface.DEVICE_SET_PSTN_LIST || reqCode == SecurityJsonInterface.CONNECT_SET_BUB_NOTIFICATION) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            }
            break;
        case 121:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 128:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 129:
            // Every pairing start restarts SETTING_WAIT_PAIRING; the REQ_RESULT reply stops it,
            // and if it expires first eventTimerSettingWaitPairing shows a dialog and later
            // replies are dropped.
            reqCode = SecurityJsonInterface.CONNECT_START_PAIRING;
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);
            break;
        case 130:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Repeated polls for the pairing result start SETTING_WAIT_REGISTER only when it is
            // not already running, so the timeout counts from the first poll rather than the
            // latest one.
            if (reqCode == SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT
                    && !mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER)) {
                mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
            }
            break;
        case 131:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Only a saved thermostat account delete keeps its code and sends the prepared data;
            // any other saved code is replaced by a device cache list request with no body.
            if (reqCode == SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_DEL) {
                reqType = SecurityNetworkInterface.REQ_EXECUTE;
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else {
                reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            }
            break;
        case 132:
            // Deregistering this device from outside the home uses a different request type
            if (!mSecurityNetworkInterface.getInsideHome()) {
                // The flag is boxed and may be absent from the settings map; a null counts as
                // false and keeps REQ_EXECUTE.
                Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
                if (isSelf != null && isSelf) {
                    HmdectLog.i("deregistration of my device.");
                    reqType = SecurityNetworkInterface.REQ_EXE_NO_RESULT;
                }
            }
            // deviceKind must be in the settings map because the cast value is unboxed at once; an
            // HD camera uses its own deregistration code and every other kind the delete-device
            // code, both sending the RequestData entry that the resource-get callback builds on
            // the deregistration select screen.
            if (((Integer) mSecurityModelInterface.getSettingMap("deviceKind")).intValue() == SecurityModelInterface.DEVICE_KIND_HD_CAMERA) {
                reqCode = SecurityJsonInterface.HDCAM_DEREGISTRATION_BY_WIFI;
            } else {
                reqCode = SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE;
            }
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 133:
        case 181:
        case 197:
            reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            break;
        case 135:
            // A saved LED blink stop code is sent as is; anything else on this view becomes a
            // signal query, and both send the RequestData map entry as body.
            if (mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK) {
                reqCode = SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK;
            } else {
                reqCode = SecurityJsonInterface.CONNECT_GET_SIGNAL;
            }
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 136:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Only a saved thermostat account get keeps its code, with no body; any other saved
            // code becomes a device cache list request.
            if (reqCode == SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET) {
                reqType = SecurityNetworkInterface.REQ_EXECUTE;
            } else {
                reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            }
            break;
        case 137:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Leaving maintenance sends an empty JSON object rather than a null body; other saved
            // codes fall back to the device cache list.
            if (reqCode == SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE) {
                jsonObj = new JSONObject();
            } else {
                reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            }
            break;
        case 138:
            // The listed siren, keypad and device-info get codes send the prepared request data;
            // every other saved code sends the RequestData map entry instead.
            reqCode = mSecurityModelInterface.getSettingReqCode();
            HmdectLog.i("jsonObj_reqCode_" + reqCode);
            switch (reqCode) {
            case SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN:
            case SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN:
            case SecurityJsonInterface.CONNECT_SET_SIREN_INFO:
            case SecurityJsonInterface.CONNECT_GET_SIREN_INFO:
            case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
            case SecurityJsonInterface.CONNECT_GET_BUB_INFO:
            case SecurityJsonInterface.CONNECT_GET_KCR_INFO:
            case SecurityJsonInterface.CONNECT_GET_GARAGE_OTHERDOOR_INFO:
            case SecurityJsonInterface.CONNECT_GET_MOTIONLIGHT_INFO:
            case SecurityJsonInterface.CONNECT_GET_SMARTSWITCH_INFO:
            case SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
                break;
            }
            break;
        case 139:
            // Same split as the previous case but with the set variants, the antenna get and the
            // fan basic setting, so a code must appear in this list for its getSettingRequestData
            // body to be used.
            reqCode = mSecurityModelInterface.getSettingReqCode();
            HmdectLog.i("jsonObj_reqCode_" + reqCode);
            switch (reqCode) {
            case SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN:
            case SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN:
            case SecurityJsonInterface.CONNECT_SET_SIREN_INFO:
            case SecurityJsonInterface.CONNECT_GET_SIREN_INFO:
            case SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO:
            case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
            case SecurityJsonInterface.CONNECT_SET_BUB_INFO:
            case SecurityJsonInterface.CONNECT_SET_KCR_INFO:
            case SecurityJsonInterface.CONNECT_SET_GARAGE_OTHERDOOR_INFO:
            case SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO:
            case SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO:
            case SecurityJsonInterface.CONNECT_SET_ANTENNA_INFO:
            case SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO:
            case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_BASIC_SETTING:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
                break;
            }
            break;
        case 142:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 143:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_GET_REPORT_INFO;
            jsonObj = null;
            break;
        case 144:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_REPORT_INFO;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 146:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            jsonObj = null;
            break;
        case 147:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_REPORT_INFO;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 149:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.SOFTAP_GET_AP_SSID;
            break;
        case 150:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.SOFTAP_GET_AP_SSID;
            // Newer interface versions use a different request
            if (mSecurityModelInterface.getInterfaceVersion() >= 200) {
                reqCode = SecurityJsonInterface.DEVICE_GET_IP_SETTING;
            }
            break;
        case 151:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_IP_SETTING;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 157:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_GET_PORT_FORWARDING;
            break;
        case 158:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_PORT_FORWARDING;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 162:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.CAMERA_GET_LIB_IMG;
            break;
        case 163:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_GET_MTU;
            break;
        case 164:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_MTU;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 167:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 168:
        case 169:
        case 170:
        case 172:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 185:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 186:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_SETTINGS;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 187:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_GET_TIME;
            jsonObj = null;
            break;
        case 188:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_TIME;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 189:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.DEVICE_SET_LOGIN_PASS;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 192:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = SecurityJsonInterface.SOFTAP_CHK_LOGIN;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 209:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 210:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 220:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // A contract number get sends no body, a set sends the prepared data, and any other
            // saved code is still sent, with no body.
            switch (reqCode) {
            case SecurityJsonInterface.DEVICE_GET_CONTRACT_NUMBER:
                jsonObj = null;
                break;
            case SecurityJsonInterface.DEVICE_SET_CONTRACT_NUMBER:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                break;
            }
            break;
        case 229:
            reqType = SecurityNetworkInterface.REQ_EXECUTE;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Only the three thermostat codes are sent; any other saved code returns NOT_CHANGE
            // before the progress dialog and the request.
            switch (reqCode) {
            case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_REG:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            case SecurityJsonInterface.THERMOSTAT_LOCATION_SET:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            break;
        case 230:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 288:
            // Starts pairing like the view that arms SETTING_WAIT_PAIRING, but no timer is started
            // here, so no pairing timeout follows from this view.
            reqCode = SecurityJsonInterface.CONNECT_START_PAIRING;
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        default:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        HmdectLog.d("reqCode:" + reqCode);

        // No progress dialog for these requests, for device kind 22 or on the fan installation test
        if ((SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT != reqCode) && (SecurityJsonInterface.CONNECT_GET_SIGNAL != reqCode)) {
            Integer kind = (Integer) mSecurityModelInterface.getSettingMap("SelectDeviceKind");

            // A missing SelectDeviceKind counts as not a fan, so the dialog is shown; only the
            // ventilation fan kind or the fan installation test view suppress it.
            if ((null == kind) || (kind.intValue() != SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN)) {
                if (mViewManager.getView() != VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST) {
                    mViewManager.showProgressDialog();
                }
            }
        }
        // The dialog shown above is closed in eventHttpRequestCallback for most codes; the polling
        // and device codes listed there leave it open.
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Item-triggered request: only the item mapped to case 184 sends anything, a
     * DEVICE_GET_SETTINGS request that carries viewItem so the callback can tell the
     * contract-number firmware check from other uses; every other item returns NOT_CHANGE.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest(VIEW_ITEM viewItem) throws JSONException {
        JSONObject jsonObj = null;
        int reqCode;
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;

        switch (viewItemSwitchTable()[viewItem.ordinal()]) {
        case 184:
            reqCode = SecurityJsonInterface.DEVICE_GET_SETTINGS;
            break;
        default:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        HmdectLog.d("reqCode:" + reqCode);
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, viewItem);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * These values are compared with the result field inside a reply body, not with the HTTP
     * status passed as reqResult.
     */
    private static final int ERROR_CODE_OTHER_USE_REGIST_PHONE          = 100;

    private static final int ERROR_CODE_OTHER_DEREGIST_BY_OTHER_SHOOT_ALERT = 305;
    private static final int ERROR_CODE_LINKING_FAIL_MISSYNC = 310;
    private static final int ERROR_CODE_CLOUD_SERVER_ACCESS = 320;

    /**
     * The last BBIC1_VER_LEN digits of the bbic1 version, with dots removed, are compared with
     * BBIC1_VER_13 to decide whether the firmware update screen comes before the contract number
     * screen.
     */
    private static final int BBIC1_VER_13                   = 426;
    private static final int BBIC1_VER_LEN                  = 3;

    /**
     * Handles HTTP replies in a fixed order: progress dialog, HTTP failure, missing body, the
     * body's result code, view- and code-specific handling for REQ_RESULT replies, and finally
     * notifyHttpRequest; several branches return early, and then the view is not notified.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj,
            VIEW_ITEM viewItem) {
        HmdectLog.d("httpStatus:" + reqResult);

        // This first switch only decides the progress dialog, except that the maintenance exit
        // reply returns at once and the maintenance timer update restarts both maintenance timers,
        // whatever the HTTP status, and returns without telling the view.
        switch (reqCode) {
        case SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        case SecurityJsonInterface.SOFTAP_UPDATE_MAINTENANCE_TIMER:
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        case SecurityJsonInterface.DEVICE_GET_SETTINGS:
            // For the contract-number firmware check the dialog stays open, because the reply
            // leads straight to another screen or key press further down.
            if (viewItem != VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                mViewManager.closeProgressDialog();
            }
            break;
        // These polling and device operations keep the dialog open after the reply; for example
        // eventTimerSettingWaitSignal closes it when the signal wait times out.
        case SecurityJsonInterface.DEVICE_START_NODE_UPDATE:
        case SecurityJsonInterface.DEVICE_GET_NODE_UPDATE_RESULT:
        case SecurityJsonInterface.DEVICE_END_NODE_UPDATE:
        case SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT:
        case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
        case SecurityJsonInterface.CONNECT_GET_SIGNAL:
        case SecurityJsonInterface.CONNECT_GET_DEVICE_INFO:
        case SecurityJsonInterface.HDCAM_DEREGISTRATION_BY_WIFI:
        case SecurityJsonInterface.CONNECT_GET_FAN_CONDITION_LIST:
        case SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK:
        case SecurityJsonInterface.CONNECT_UPDATE_ASHRAE_FAN:
            // ダイアログ非表示
            break;
        case SecurityJsonInterface.CONNECT_SET_GROUPING_FAN:
        case SecurityJsonInterface.CONNECT_SET_FAN_DUMPERS_SETTING:
            mViewManager.closeProgressDialog();
            break;
        default:
            mViewManager.closeProgressDialog();
            break;
        }

        // 通信失敗
        if (reqResult != 200 && reqCode == SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN) {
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

        // A 200 reply without a body is reported to the view the same way as a failure, with -1
        // and no body.
        if (jObj == null) {
            HmdectLog.d("Response Data is Null!!");
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        // If the body has no result field, org.json's get throws, the catch below logs it, and
        // resResult keeps ERR_FATAL for the checks that follow.
        int resResult = SecurityJsonInterface.ERR_FATAL;
        try {
            if (jObj.get("result") != null) {
                resResult = jObj.getInt("result");
                HmdectLog.d("Response Result:" + resResult);
                switch (resResult) {
                // The toasts in this switch only add feedback; processing continues to the
                // REQ_RESULT handling and the view is still notified afterwards.
                case ERROR_CODE_OTHER_USE_REGIST_PHONE:
                    mViewManager.toastShowOtherUserUses();
                    break;
                // Worked cases: result 310 for the individual fan status closes the dialog, toasts
                // plug_setting_failed and stops; 310 for any other code falls into the 320
                // handling below.
                case ERROR_CODE_LINKING_FAIL_MISSYNC:
                    if (reqCode == SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS) {
                        mViewManager.closeProgressDialog();
                        mViewManager.toastShow(R.string.plug_setting_failed);
                        break;
                    }
                    // fall through
                case ERROR_CODE_CLOUD_SERVER_ACCESS:
                    // With 320, an all-fan status reply whose data.failure is true toasts
                    // plug_setting_failed, while false falls through to system_busy like the
                    // individual fan status; other codes get no toast. A missing data object
                    // throws, which skips the dialog close as well.
                    switch (reqCode) {
                    case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS:
                        JSONObject al = jObj.getJSONObject("data");
                        if (al != null && al.optBoolean("failure")) {
                            mViewManager.toastShow(R.string.plug_setting_failed);
                            break;
                        }
                        // fall through
                    case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS:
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

        // Only REQ_RESULT replies get the view- and code-specific handling; other request types go
        // straight to notifyHttpRequest.
        if (reqType == SecurityNetworkInterface.REQ_RESULT) {
            switch (viewKeySwitchTable()[mViewManager.getView()
                    .ordinal()]) {
            case 129:
                // A pairing reply that arrives once SETTING_WAIT_PAIRING is no longer running, for
                // example after its timeout, is dropped without notifying the view.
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
                // The register timer keeps running while the device answers ERR_REGISTER_WAIT, so
                // polling can go on, and stops on any other result; a reply that arrives with the
                // timer stopped was dropped just above.
                if (reqCode == SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT && resResult != SecurityJsonInterface.ERR_REGISTER_WAIT) {
                    mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
                }
                break;
            case 135:
                // The signal wait ends on any reply except result 305 or a reply to the LED blink
                // stop request, which both leave SETTING_WAIT_SIGNAL running.
                if (resResult != ERROR_CODE_OTHER_DEREGIST_BY_OTHER_SHOOT_ALERT && reqCode != SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK) {
                    mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
                }
                break;
            default:
                break;
            }

            switch (reqCode) {
            case SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO:
                HmdectLog.i("CAMERA_SET_INDIVIDUAL_SETTING");

                try {
                    // The whole reply is kept as the get response, while the set object is a
                    // separate copy of data made by serialising and reparsing it; deviceNo and
                    // deviceKind are then taken from the request object that was sent, not from
                    // the reply.
                    String responsString    = jObj.getJSONObject("data").toString();
                    CameraResponseData.getInstance().mCameraSettingGet   = jObj;

                    CameraRequestData.getInstance().mCameraSettingSet    = new JSONObject(responsString);
                    CameraRequestData.getInstance().mCameraSettingSet.put("deviceNo", CameraRequestData.getInstance().mCameraSettingGet.getInt("deviceNo"));
                    CameraRequestData.getInstance().mCameraSettingSet.put("deviceKind", CameraRequestData.getInstance().mCameraSettingGet.getInt("deviceKind"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case SecurityJsonInterface.CAMERA_SET_OUTDOOR_INFO:
            case SecurityJsonInterface.CAMERA_SET_BABY_INFO:
                // The follow-up depends on the item last recorded by SecurityControlManager:
                // entries 203 and 209 return to SETTING_DEVICE_CHANGE, 204 and 206 refresh the
                // screen. In eventUiCamera, 203 and 204 send the outdoor save and 206 the baby
                // monitor save.
                switch (viewItemSwitchTable()[SecurityControlManager.getInstance().mItem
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
            case SecurityJsonInterface.CAMERA_GET_COMMON_SETTING:
                HmdectLog.i("CAMERA_GET_COMMON_SETTING");

                try {
                    // Unlike the outdoor and baby cases, the set object here is the reply's own
                    // data object, not a reparsed copy.
                    CameraResponseData.getInstance().mCameraCommonSettingGet   = jObj;
                    CameraRequestData.getInstance().mCameraCommonSettingSet    = jObj.getJSONObject("data");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                HmdectLog.i("CAMERA_LIST_SETTING");

                break;
            case SecurityJsonInterface.CAMERA_SET_COMMON_SETTING:
                HmdectLog.i("CAMERA_SET_COMMON_SETTING");
                break;
            case SecurityJsonInterface.CAMERA_GET_BABY_INFO:
                HmdectLog.i("CAMERA_SET_INDIVIDUAL_SETTING");

                try {
                    // Mirrors the outdoor camera get using the baby monitor fields: a reparsed
                    // copy of data, plus deviceNo and deviceKind from the sent request.
                    String responsString    = jObj.getJSONObject("data").toString();
                    CameraResponseData.getInstance().mBabyMonitorSettingGet   = jObj;

                    CameraRequestData.getInstance().mBabyMonitorSettingSet    = new JSONObject(responsString);
                    CameraRequestData.getInstance().mBabyMonitorSettingSet.put("deviceNo", CameraRequestData.getInstance().mBabyMonitorSettingGet.getInt("deviceNo"));
                    CameraRequestData.getInstance().mBabyMonitorSettingSet.put("deviceKind", CameraRequestData.getInstance().mBabyMonitorSettingGet.getInt("deviceKind"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case SecurityJsonInterface.DEVICE_GET_SETTINGS:
                // Only the contract-number path inspects this reply and returns early; other
                // DEVICE_GET_SETTINGS replies go on to the view.
                if (viewItem == VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                    boolean goFirmwareUpdate = false;
                    try {
                        JSONObject data = jObj.getJSONObject("data");
                        if (data.getBoolean("isFirmwareUpdate")) {
                            // Only the first firmwareVer entry is checked. Example: bbic1 "1.4.26"
                            // becomes "1426", its last three digits give 426, which is not above
                            // 426, so the firmware update screen opens; "1.4.27" gives 427 and the
                            // contract number item is pressed instead. Strings shorter than three
                            // digits never force the update.
                            JSONObject fwVer = data.getJSONArray("firmwareVer").getJSONObject(0);
                            String bbic1 = fwVer.getString("bbic1");
                            bbic1 = bbic1.replace(".", "");
                            int len = bbic1.length();
                            // The firmware update comes first when the last digits of bbic1 show an old version
                            if (len >= BBIC1_VER_LEN) {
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
                    // The view is not notified here, since the screen change or key press above
                    // takes over.
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                break;
            //mimamoriセンサー　一覧
            case SecurityJsonInterface.MIMAMORI_GET:
                // A reply without data is logged and still passed on to the view with its HTTP
                // status.
                if (jObj.optJSONObject("data") == null) {
                    HmdectLog.w("Response Data is Null!!");
                    break;
                }
                mSecurityModelInterface.
                        setSettingMap("MimamoriData", jObj.optJSONObject("data"));
                // The sensor list is cleared on every MIMAMORI_GET reply; when total is 0, or
                // absent, which optInt reads as 0, the device cache list is requested at once and
                // the view is not notified yet.
                mSecurityModelInterface.setSensorList(null);

                if (jObj.optJSONObject("data").optInt("total") == 0) {
                    mSecurityModelInterface.setSensorList(null);
                    sendRequest(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, null);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                break;
            case SecurityJsonInterface.MIMAMORI_SET:
            case SecurityJsonInterface.MIMAMORI_DEL:
                // Set and delete replies replace the stored mimamori data only when they carry a
                // data key.
                if (jObj.has("data")) {
                    mSecurityModelInterface.
                            setSettingMap("MimamoriData", jObj.optJSONObject("data"));
                }
                break;
            case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
                // The current view decides what a cache list reply feeds: on the two mimamori
                // views it becomes the sensor list through makeSensorData, elsewhere the devices
                // array is sorted by device number and the whole reply becomes the device list
                // cache.
                if (mViewManager.getView() != VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS
                        && mViewManager.getView() != VIEW_KEY.SETTING_MIMAMORI
                        ) {
                    try {
                        JSONObject data = jObj.getJSONObject("data");
                        // getJSONObject and getJSONArray throw instead of returning null, so a
                        // missing data or devices skips the sort but the reply is still cached
                        // below.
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
            case SecurityJsonInterface.HDCAM_DEREGISTRATION_BY_WIFI:
                // After HD camera deregistration the held resource is released and the view is not
                // told here; a successful release reply then clears mIsSendRequestDeregistHdCamera
                // and refreshes the view in eventSecurityResourceControlCallback.
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SECURITY_STATE_KEY.NOT_CHANGE;
            default:
                break;
            }
        }

        // The view receives the HTTP status as the result together with the full body; the body's
        // own result field stays inside jObj.
        mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Returns true when a resource-control reply was acted on; a status other than 200, a null
     * body or a result other than SUCCESS or ERR_OTHER_USE returns false with no action.
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode,
            JSONObject jObj, VIEW_ITEM viewItem) {
        if (reqResult != 200) {
            // 失敗
            return false;
        }

        if (jObj == null) {
            // 失敗
            return false;
        }

        int rescouce_response = jObj.optInt("result");

        switch (rescouce_response) {
        case SecurityJsonInterface.SUCCESS: //success only.
            switch (reqCode) {
            case SecurityJsonInterface.SECURITY_RESOURCE_GET:
                // On the deregistration select screen the first successful get builds RequestData
                // from the stored deviceNo and deviceKind, which must both be set since they are
                // unboxed, and presses HTTP_REQUEST; the flag blocks a second send until a release
                // succeeds.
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
            // A successful release clears the deregistration flag and refreshes the screen, then
            // goes on to the item handling below like any other success.
            case SecurityJsonInterface.SECURITY_RESOURCE_RELEASE:
                mIsSendRequestDeregistHdCamera = false;
                mViewManager.refleshView();
                break;
            default:
                break;
            }

            // With no item there is nothing to act on; break leaves the outer switch and the
            // method returns false even though the reply succeeded.
            if (viewItem == null) {
                HmdectLog.d("viewItem NULL！！！");
                break;
            }

            // The item sent with the request picks the follow-up: the contract-number firmware
            // check goes through httpEventSend, the thermostat locations and deregistration items
            // get the reply through notifyHttpRequest, and any other item is pressed as a soft
            // key.
            if (viewItem == VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                mViewManager.httpEventSend(viewItem);
            } else if (viewItem == VIEW_ITEM.START_THERMOSTAT_LOCATIONS || viewItem == VIEW_ITEM.DEREGISTRATION) {
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
            } else {
                mViewManager.softKeyPress(viewItem);
            }
            return true;
        case SecurityJsonInterface.ERR_OTHER_USE:   //disable to send as other user is working
            // Another user holds the resource: dialogs are removed and a toast shown, only the
            // thermostat locations and deregistration items are told, and true is returned.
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

    /**
     * Leaving for home from any view except INITIAL_HMDECT tidies up first: on the camera linking
     * screen reached from a push, the push flag and HD camera hub timer are cleared, and a
     * finished registration moves to DEVICE_REGISTERED and returns HOME without the base handling;
     * elsewhere a held resource is released.
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {

        if (mViewManager.getView() != VIEW_KEY.INITIAL_HMDECT) {

            if ((mViewManager.getView() == VIEW_KEY.SETTING_CAMERA_LINKING) && mSecurityModelInterface.isFromPush()) {
                mSecurityModelInterface.setFromPush(false);
                if (mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB)) {
                    mModelInterface.stopTimer(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB);
                }
                DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
                // getNotifyDataForListener must return data here; any state other than a device
                // registration falls through to the base class handling.
                if (notifyData.getState() == SecurityNotification.OTHER_STATE_DEVICE_REGIST) {
                    mViewManager.setView(VIEW_KEY.DEVICE_REGISTERED);
                    return SECURITY_STATE_KEY.HOME;
                }
            } else {
                VIEW_ITEM item = null;
                if (mSecurityModelInterface.isMantenanceMode()) {
                    item = VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES;
                }
                // Release is requested only while the lock is held; the maintenance finish item,
                // when set, is pressed as a soft key once eventSecurityResourceControlCallback
                // sees the release succeed.
                if (mSecurityResourceControl.isResourceLock()) {
                    try {
                        mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.eventUiStartHome();
    }

    /**
     * Maps the current activity, and for some activities the current view key, to the screen to
     * open and the state to return; SETTING is returned unless a branch chooses HOME or
     * NOT_CHANGE, and an activity without a branch goes to DEVICE_SETTING.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
		SECURITY_STATE_KEY backKey = SECURITY_STATE_KEY.SETTING;
		VIEW_KEY nextKey = VIEW_KEY.DEVICE_SETTING;
		VIEW_KEY backViewKey = mViewManager.getView();
		
	
		// On the pairing screen back is ignored: no timer is stopped, no view is set, and SETTING
		// is returned.
		if(backViewKey == VIEW_KEY.SETTING_REGISTRATION_PAIRING){
			HmdectLog.d("currentViewKey:" + backViewKey);
		}
		else {
			// All three setting wait timers are stopped before leaving, so none of their timeout
			// handlers runs for the screen being left.
			stopAllTimer();
			// A device settings screen opened from a sensor, plug or camera screen goes back there
			// instead, returning the state that eventUiBackDeviceProfiles stored in mKey.
			if(eventUiBackDeviceProfiles()){
				return mKey;
			}
			
			 if(mViewManager.getActivity() == SettingArmDisarmSettingActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceResistrasionActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceSettingsActivity.class ||
					 	mViewManager.getActivity() == SettingGeneralActivity.class ||
					 	mViewManager.getActivity() == SettingWifiSettingActivity.class ||
					 	mViewManager.getActivity() == TelephoneMenuActivity.class ||
					 	mViewManager.getActivity() == AnsweringDeviceActivity.class ||
					 	mViewManager.getActivity() == SettingContractNumberActivity.class ||
					 	mViewManager.getActivity() == SettingResetActivity.class){
				nextKey = VIEW_KEY.DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingStatusbarNotificationActivity.class) {
				// Leaving the status bar notification settings also clears the prepared request
				// data before going to DEVICE_SETTING.
				mSecurityModelInterface.setSettingRequestData(null);
				nextKey = VIEW_KEY.DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingArmActivity.class ||
					mViewManager.getActivity() == SettingSensorAlertToTelephoneActivity.class ||
					mViewManager.getActivity() == SettingChangeArmPinActivity.class	){
				
				// These activities serve both the arm settings and BUB notification, so the view
				// key picks which screen to return to.
				if(backViewKey == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
				else {
					nextKey = VIEW_KEY.SETTING_ARM_DISARM_SETTING;
				}
			}
			else if(mViewManager.getActivity() == SettingSensorAlertRegisterActivity.class ||
					mViewManager.getActivity() == SettingSensorAlertDeleteActivity.class){
				// The BUB alert views of these activities return to the BUB notification screen;
				// otherwise they return to the sensor alert telephone screen.
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_REGISTER ||
					backViewKey == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
					nextKey = VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION;
				}
				else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE;
				}
			}
			else if(mViewManager.getActivity() == SettingSensorAlertEditActivity.class){
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NAME) {
					nextKey = VIEW_KEY.SETTING_BUB_ALERT_REGISTER;
				} else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALERT_REGISTER;
				}
			}
			else if(mViewManager.getActivity() == SettingRegistrationActivity.class){
                // Registration with any BackFromRegistration value in the settings map returns
                // home in the HOME state; only an absent entry leads to device registration.
                if(mSecurityModelInterface.getSettingMap("BackFromRegistration") != null) {	
                    nextKey = VIEW_KEY.START_HOME;
                    backKey = SECURITY_STATE_KEY.HOME;
                }else{
                    nextKey = VIEW_KEY.SETTING_DEVICEREGISTRATION;
                }
			}
			else if(mViewManager.getActivity() == SettingDeregistrationActivity.class ||
					mViewManager.getActivity() == SettingSignalStrengthActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICEREGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingRegistrationCheckActivity.class) {
				nextKey = VIEW_KEY.SETTING_REGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingDeregistrationSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEREGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingSignalSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_SIGNAL_STRENGTH;
			}
			else if(mViewManager.getActivity() == SettingSignalCheckActivity.class) {
				nextKey = VIEW_KEY.SETTING_SIGNAL_SELECT;
			}
			else if(mViewManager.getActivity() == SettingDeviceSelectActivity.class) {
				// With maintenance mode on and its exit flagged, back ends maintenance instead of
				// navigating: mIsExitApp is set, the end item is pressed, and NOT_CHANGE is
				// returned without setView or the resource release below.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SETTING;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceChangeActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceCameraCommonActivity.class) {
				
				// Same maintenance exit as for device select; otherwise these activities return to
				// the device select screen.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceKeypadSettingActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceLocationActivity.class ||
					mViewManager.getActivity() == SettingDeviceNameActivity.class ||
					mViewManager.getActivity() == SettingDeviceWaterLeakSensorActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == BabyMonitorSettingsTempActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == BabyMonitorSettingsSoundActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == OutdoorCameraSettingsMotionActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == OutdoorCameraSettingsAdvancedActivity.class) {
				nextKey = VIEW_KEY.OUT_SETTINGS_MOTION_PROFILE;
			}
			else if(mViewManager.getActivity() == SettingCurrentStatusActivity.class ||
					mViewManager.getActivity() == SettingPortForwardingActivity.class ||
					mViewManager.getActivity() == SettingIPSettingActivity.class ||
					mViewManager.getActivity() == SettingMtuSettingActivity.class ||
					mViewManager.getActivity() == SettingSelectWirelessApActivity.class) {
				
				// From the wireless select shown at startup, back goes home in the HOME state;
				// these network screens otherwise return to SETTING_WIFI_SETTING.
				if(backViewKey == VIEW_KEY.SETTING_SELECT_STARTING_WIRELESS) {
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_WIFI_SETTING;
				}			
			}
			else if(mViewManager.getActivity() == SettingQuickAccessMonitorActivity.class ||
						 mViewManager.getActivity() == SettingLoginPasswordActivity.class||
						 mViewManager.getActivity() == SettingTimeSettingActivity.class||
						 mViewManager.getActivity() == SettingAutomaticLoginActivity.class) {
					nextKey = VIEW_KEY.SETTING_GENERAL;
			}
			else if(mViewManager.getActivity() == SettingAutoLoginPasswordActivity.class){
				nextKey = VIEW_KEY.SETTING_AUTOMATIC_LOGIN;
			}
			else if(mViewManager.getActivity() == SettingFirmwareUpdateActivity.class){
				// Firmware update returns home while an update is starting, to the device settings
				// when opened from the contract-number check, and to general settings otherwise.
				if(backViewKey == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				} else if (backViewKey == VIEW_KEY.SETTING_FIRMWARE_UPDATE_FROM_CONTRACT_NUMBER){
					nextKey = VIEW_KEY.DEVICE_SETTING;
				} else {
					nextKey = VIEW_KEY.SETTING_GENERAL;
				}
			}
			else if(mViewManager.getActivity() == DeviceSettingActivity.class){
				nextKey = VIEW_KEY.START_HOME;
				backKey = SECURITY_STATE_KEY.HOME;
			}
			else if(mViewManager.getActivity() == TelephoneNumberEditActivity.class){
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER) {
					nextKey = VIEW_KEY.SETTING_BUB_ALERT_REGISTER;
				}
				else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALERT_REGISTER;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceBatteryBoxConnectedDeviceActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSmartButtonActivity.class) {
					nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSmartButtonSelectPlugActivity.class) {
					nextKey = VIEW_KEY.SETTING_KCR_GET_SMART_BUTTON;
			}
			else if(mViewManager.getActivity() == SettingShortcutMenuActivity.class){
				nextKey = VIEW_KEY.SETTING_GENERAL;
			}
			else if(mViewManager.getActivity() == SettingStatusbarNotificationGarageSensorActivity.class) {
				nextKey = VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH;
			}
			else if(mViewManager.getActivity() == SettingDeviceUpdateActivity.class) {
				// Device update opened from the home device list returns home and releases the
				// resource itself, since START_HOME is not one of the keys that trigger the
				// release below.
				if(backViewKey == VIEW_KEY.HOME_DEVICE_UPDATE_DEVICE_LIST) {
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
					try {
						mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					nextKey = VIEW_KEY.SETTING_GENERAL;
				}
			}
			else if(mViewManager.getActivity() == SettingThermostatLocationListActivity.class) {
				// A newly added thermostat returns to registration and its flag is cleared; an
				// existing one returns to the thermostat device screen.
				if(mViewManager.isNewThermostat()) {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;
					mViewManager.setNewThermostat(false);
				} else {
					nextKey = VIEW_KEY.SETTING_DEVICE_THERMOSTAT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceThermostatActivity.class) {
					nextKey = VIEW_KEY.SETTING_DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingThermostatAccountActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_THERMOSTAT;
			}
			else if(mViewManager.getActivity() == SettingDeviceSwitchModeSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSwitchModeSetCustomActivity.class) {
				nextKey = VIEW_KEY.SETTING_SMARTSWITCH_MODE;
			}
			else if(mViewManager.getActivity() == SmartControlMultiTriggerSensorListActivity.class ||
					mViewManager.getActivity() == SettingMimamoriEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_MIMAMORI;
			}
			else if(mViewManager.getActivity() == SettingMimamoriRepeatSettingActivity.class) {
				nextKey = VIEW_KEY.SETTING_MIMAMORI_EDIT;
			}
			else if(mViewManager.getActivity() == SettingCameraSelectRegistration.class) {
				nextKey = VIEW_KEY.SETTING_REGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingCameraPeerExplanation.class) {
				// These camera screens go home in the HOME state when the recorded back key is
				// START_HOME, otherwise back to registration.
				if(mViewManager.getViewkeyBack() == VIEW_KEY.START_HOME){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;		
				}
			}
			else if(mViewManager.getActivity() == SettingCameraLoginPasswordActivity.class) {
				if(mViewManager.getViewkeyBack() == VIEW_KEY.START_HOME){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;					
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceFanCommonActivity.class){


				// Same maintenance exit as for device select; otherwise the fan common screen
				// returns to device select.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceFanAbilityActivity.class
				|| mViewManager.getActivity() == SettingDeviceFanDumperActivity.class
				|| mViewManager.getActivity() == SettingDeviceFanInstallationTestActivity.class){

				// Same maintenance exit; otherwise the fan sub screens return to the fan common
				// screen.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_FAN_COMMON;
				}
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaDisarmActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaSceneListActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaServerCooperationActivity.class 
				|| mViewManager.getActivity() == SettingAmazonAlexaServerCooperationUnlinkActivity.class) {

				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_TOP;

			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaDisarmPinActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM;
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaSceneEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_LIST;
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaSceneNameEditActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaTargetDeviceEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT;
			}
			else if(mViewManager.getActivity() == SettingDeviceFanDumperSelectFanActivity.class){
				nextKey = VIEW_KEY.SETTING_DEVICE_FAN_DUMPER;
			}
			
			// The resource is released only when going to DEVICE_SETTING,
			// SETTING_DEVICEREGISTRATION or SETTING_SIGNAL_SELECT; for example back from
			// SettingGeneralActivity releases it, back from SettingDeviceNameActivity to
			// SETTING_DEVICE_CHANGE does not.
			if ((nextKey == VIEW_KEY.DEVICE_SETTING) ||
		           (nextKey == VIEW_KEY.SETTING_DEVICEREGISTRATION) ||
					(nextKey == VIEW_KEY.SETTING_SIGNAL_SELECT)){
			    try {
                    /* リソース要求を出す */
                    mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
			// Device settings opened from the initial flow go to the home security top instead:
			// the flag is cleared, the key pressed, NOT_CHANGE returned and setView skipped; the
			// release above has already run because this activity maps to DEVICE_SETTING.
			if(mSecurityModelInterface.getInitialToDeviceProfiles()!=false && mViewManager.getActivity() == SettingDeviceSettingsActivity.class){
				mSecurityModelInterface.setInitialToDeviceProfiles(false);
                mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				backKey =SECURITY_STATE_KEY.NOT_CHANGE;
			}
			else{
				HmdectLog.d("viewKey:" + nextKey + ", stateKey:" + backKey + ", currentActivity:" + mViewManager.getActivity());
				mViewManager.setView(nextKey);
			}
		}

		return backKey;
	}

	// switch文で使う列挙子の序数→case番号の対応表
	private static int[] timerTypeSwitchTable;

	/**
	 * 設定中のタイマーをすべて停止する
	 */
	private void stopAllTimer() {
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
	}

	/**
	 * 　SecurityStateSetting クラス
	 *  Eventハンドラ(TIMER)<br>
	 * 　ペアリング待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 * */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitPairing() {
		// timerStop
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_REGISTRATION_PAIRING) {
			// The timer was stopped above in either branch, so a timeout that fires after leaving
			// the pairing screen is only logged.
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
		} else {
			mViewManager.setDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 　SecurityStateSetting クラス
	 *  Eventハンドラ(TIMER)<br>
	 * 　登録確認待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 * */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitRegister() {
		// timerStop
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_REGISTRATION_CHECK) {
			// As with pairing, the register timer is already stopped, so off the register check
			// screen the timeout is only logged.
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
		} else {
			mViewManager.setDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * SecurityStateSetting クラス
	 * Eventハンドラ(TIMER)<br>
	 * 信号確認待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitSignal() {
		// timerを停止
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_SIGNAL_CHECK) {
			// Off the signal check screen the timeout is only logged; on it the dialog's OK button
			// is set up to lead to SETTING_SIGNAL_SELECT.
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}

		// プログレスダイアログを閉じる
		mViewManager.closeProgressDialog();

		// 接続失敗のダイアログを表示する
		mViewManager.showCustomDialog(
				new ViewManager.DialogParameter(
						R.string.error,
						R.string.setting_no_link,
						new ViewManager.DialogBtnParameter(R.string.ok, VIEW_KEY.SETTING_SIGNAL_SELECT, true)));

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 　SecurityStateSetting クラス
	 * 　eventUiCamera<br>
	 * 　カメラ設定画面でのUIイベント
	 * @param event UIから発生したイベントのVIEW_ITEM
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM event) {

		CameraRequestData cameraRequestData = CameraRequestData.getInstance();

		// Case numbers are VIEW_ITEM.switchTable() entries; each send uses a request object from
		// the CameraRequestData singleton, which the get replies in eventHttpRequestCallback fill
		// for the set requests.
		switch (viewItemSwitchTable()[event.ordinal()]) {
			// カメラ設定取得
			case 202:
				sendRequest(SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO, cameraRequestData.mCameraSettingGet);
				break;

			// カメラ設定保存
			case 203:
			case 204:
				sendRequest(SecurityJsonInterface.CAMERA_SET_OUTDOOR_INFO, cameraRequestData.mCameraSettingSet);
				break;

			// ベビー見守りアラート設定保存
			case 206:
				sendRequest(SecurityJsonInterface.CAMERA_SET_BABY_INFO, cameraRequestData.mBabyMonitorSettingSet);
				break;

			// ベビー見守りアラート設定取得
			case 208:
				sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_INFO, cameraRequestData.mBabyMonitorSettingGet);
				break;

			// リソース制御経由でカメラ共通設定取得
			case 212:
				try {
					// The common setting get goes through resource control first; when the get
					// succeeds, eventSecurityResourceControlCallback presses
					// CAMERA_COMMON_SETTING_GET as a soft key.
					SecurityResourceControl.getInstance().requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.CAMERA_COMMON_SETTING_GET);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			//カメラ共通設定取得
			case 213:
				mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
				sendRequest(SecurityJsonInterface.CAMERA_GET_COMMON_SETTING, cameraRequestData.mCameraCommonSettingGet);
				break;

			//カメラ共通設定保存
			case 214:
				sendRequest(SecurityJsonInterface.CAMERA_SET_COMMON_SETTING, cameraRequestData.mCameraCommonSettingSet);
				break;

			default:
				break;
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * デバイス設定画面から戻り先の画面へ戻る
	 * @return true : 戻り処理を行った<br>
	 * 		false: 戻り処理を行わなかった
	 */
	public boolean eventUiBackDeviceProfiles() {
		boolean isHandled = false;
		// Runs only on the device settings activity with a recorded back key; the case numbers are
		// VIEW_KEY.switchTable() entries for that back key.
		if (mViewManager.getActivity() == SettingDeviceSettingsActivity.class && mViewManager.getViewkeyBack() != null) {
			try {
				switch (viewKeySwitchTable()[mViewManager.getViewkeyBack().ordinal()]) {
					// Back to a sensor screen: the back view is opened, the resource released with
					// no follow-up item, and mKey set to SENSOR.
					case 58:
					case 107:
					case 236:
						mViewManager.setView(mViewManager.getViewkeyBack());
						mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
						mKey = SECURITY_STATE_KEY.SENSOR;
						isHandled = true;
						break;
					// Back to a plug screen: the plug request code is set to PLUG_GET_INFO before
					// the release, whose success presses HTTP_REQUEST, and mKey becomes
					// SMART_PLUG.
					case 60:
						mViewManager.setView(mViewManager.getViewkeyBack());
						mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_INFO);
						mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, VIEW_ITEM.HTTP_REQUEST);
						mKey = SECURITY_STATE_KEY.SMART_PLUG;
						isHandled = true;
						break;
					// Back to a camera screen: CAMERA_LIST_START_LIVE is pressed once the release
					// succeeds, in the OUTDOOR_BABY_CAMERA state.
					case 87:
					case 88:
						mViewManager.setView(mViewManager.getViewkeyBack());
						mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, VIEW_ITEM.CAMERA_LIST_START_LIVE);
						mKey = SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
						isHandled = true;
						break;
					// These back views move to the SMART_PLUG state without releasing the
					// resource.
					case 232:
					case 294:
						mViewManager.setView(mViewManager.getViewkeyBack());
						mKey = SECURITY_STATE_KEY.SMART_PLUG;
						isHandled = true;
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// false tells eventUiBack to fall back to its own activity mapping.
		return isHandled;
	}

	/**
	 * SecurityStateSetting クラス
	 * Eventハンドラ(WebAPI)<br>
	 * WebAPIコールバック発生時のハンドラ
	 * @return  SECURITY_STATE_KEY 遷移状態
	 */
	@Override
	public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
		HmdectLog.d("[WebAPI] eventWebAPICallback");

		// WebAPI replies are handed to the view unchanged and never change the state.
		mViewManager.notifyWebAPICallback(data);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * SecurityStateSetting クラス
	 * eventBackGround<br>
	 * バックグラウンド移行時のハンドラ
	 */
	@Override
	public SECURITY_STATE_KEY eventBackGround() {
		// Going to the background in maintenance mode ends it, with mIsExitApp set, which one
		// branch of eventUiMaintenanceModeFanProfiles passes to
		// eventAfterRequestFinishMaintenanceMode.
		if (mSecurityModelInterface.isMantenanceMode()) {
			mIsExitApp = true;
			mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
		}
		return super.eventBackGround();
	}

	/**
	 * mimamori用イベントハンドラ
	 * @param event
	 * @return
	 */
	@Override
	public SECURITY_STATE_KEY eventUiSettingMimamori(VIEW_ITEM event) {
		JSONObject jObj;
		// Case numbers are VIEW_ITEM.switchTable() entries; get sends no body, while set and
		// delete send the request data prepared by the screen.
		switch (viewItemSwitchTable()[event.ordinal()]) {
			case 275:
				mViewManager.setView(VIEW_KEY.SETTING_MIMAMORI);
				break;

			case 276:

				sendRequest(SecurityJsonInterface.MIMAMORI_GET, null);

				break;

			case 277:

				jObj = mSecurityModelInterface.getSettingRequestData();
				sendRequest(SecurityJsonInterface.MIMAMORI_SET, jObj);

				break;

			case 278:

				jObj = mSecurityModelInterface.getSettingRequestData();
				sendRequest(SecurityJsonInterface.MIMAMORI_DEL, jObj);

				break;

			// 見守りサービス設定/センサー選択
			case 279:

				// The cache list is requested before the view changes to
				// SETTING_MIMAMORI_SELECT_SENS; its reply becomes the sensor list only while one
				// of the two mimamori views is current.
				sendRequest(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, null);

				mViewManager.setView(VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS);
				break;

			default:
				break;
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * センサーの情報を正規化してModelに設定する<br>
	 * @param jObj
	 * 		data : {
	 * 			devices : [ {deviceNo :1,deviceKind :4,deviceName:'センサーの名称',deviceAreaNo :0} ]
	 * 		}
	 * 	}
	 */
	private void makeSensorData(JSONObject jObj) {
		// The list held by the model is cleared in place first, so a failed result, missing data,
		// missing devices or an empty array leaves it empty, or null if none was held, instead of
		// keeping the old sensors.
		try {
			// センサー一覧を取得
			List<SmartControlMultiTriggerData> dataList = mSecurityModelInterface.getSensorList();

			// 保持しているセンサー一覧を初期化
			if (dataList != null) dataList.clear();

			int resResult = jObj.getInt("result");
			if (resResult != SecurityJsonInterface.SUCCESS) {
				HmdectLog.e("invalid response received:" + resResult);
			} else {
				// データがない場合は処理を抜ける。
				JSONObject data = jObj.optJSONObject("data");
				if (data == null) {
					HmdectLog.d("data is null");
					return;
				}

				// センサー機器情報の配列を取得
				JSONArray devices = data.getJSONArray("devices");
				if (devices.length() < 1) {
					HmdectLog.e("coopList is emp");
					return;
				}
				List<SmartControlMultiTriggerData> sensorList = new ArrayList<SmartControlMultiTriggerData>();

				// Each device adds one entry per sensor it exposes, all sharing its device number,
				// name and area number; kinds not listed add nothing. Example: a window with
				// deviceNo 2 and an HD camera with deviceNo 5 give four entries, kind 0, then
				// kinds 18, 19 and 20.
				for (int i = 0; i < devices.length(); i++) {

					// deviceKind, deviceNo, deviceName and deviceAreaNo are required; a missing
					// one throws, and the catch ends the whole rebuild without storing a new list.
					JSONObject target = (JSONObject)devices.get(i);
					int deviceKind = target.getInt("deviceKind"); // 機器種別
					int sensorNo = target.getInt("deviceNo"); // センサーNo
					String deviceName = target.getString("deviceName"); // デバイス名称
					int deviceAreaNo = target.getInt("deviceAreaNo"); // エリア登録No

					switch (deviceKind) {
						// カメラ
						case SecurityModelInterface.DEVICE_KIND_CAMERA: {
							// A camera flagged isIndoorCamera adds kinds 4, 6 and 5 in that order;
							// without the flag, or with it false, only kind 3 is added.
							boolean isIndoorCamera = target.optBoolean("isIndoorCamera", false);

							if (isIndoorCamera) { // 屋内カメラの場合は3種のセンサー情報を追加する
								SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(4);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
								addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(6);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
								addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(5);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
							} else { // 屋外カメラの場合
								SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);

								// データ作成&リストに登録
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(3);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
							}
						}
						break;

						// The single-sensor kinds map as follows: window 0, door 1, motion 2,
						// garage 11, other door 12, motion light 13, dimmer switch 16 and on/off
						// switch 17.
						case SecurityModelInterface.DEVICE_KIND_WINDOW: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(0);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_DOOR: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(1);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_MOTION: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(2);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_GARAGE: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(11);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(12);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(13);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(16);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(17);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						// 3種のセンサー情報を追加する
						case SecurityModelInterface.DEVICE_KIND_HD_CAMERA: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(18);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
							addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(19);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
							addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(20);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						default:
							// 上記以外は未対応
							break;
					}

				}

				// エリア名順にソート
				sensorList = sortAreaNameComplement(sensorList);

				// Modelにセンサ情報のリストを格納
				mSecurityModelInterface.setSensorList(sensorList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SecurityStateSetting クラス<br>
	 * Eventハンドラ<br>
	 * HDCAMリンクハブタイマーのタイムアウトのイベントを処理
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventHdcamLinkHubTimer() {
		//viewに渡して処理をしてもらう
		mViewManager.refleshView();
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * メンテナンスモード終了時のアクション
	 * @param event
	 * @return
	 */
	@Override
	public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM event) {


		// The returned state stays NOT_CHANGE unless a routing branch below picks HOME,
		// CAMERA_LIST or INITIAL.
		SECURITY_STATE_KEY key = SECURITY_STATE_KEY.NOT_CHANGE;

		JSONObject requestData = new JSONObject();

		try {
			// Case numbers are VIEW_ITEM.switchTable() entries; a JSONException from any request
			// here is logged and the current key is returned.
			switch (viewItemSwitchTable()[event.ordinal()]) {
				case 80:

					// Releases the resource with FINISH_MAINTENANCE_MODE_FAN_PROFILES attached, so
					// that item is pressed once the release succeeds.
					mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES);
					key = SECURITY_STATE_KEY.NOT_CHANGE;
					break;
				case 81:
					// With at least one registered base the progress dialog is shown and the state
					// is kept; otherwise the camera list opens when an HD camera is registered, or
					// the initial screen. The release is requested in every branch, with the
					// to-top-screen item attached.
					if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
						mViewManager.showProgressDialog();
					} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
						mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
						key = SECURITY_STATE_KEY.CAMERA_LIST;
					} else {
						mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
						key = SECURITY_STATE_KEY.INITIAL;
					}

					mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, VIEW_ITEM.FINISH_MAINTENANCE_MODE_TO_TOP_SCREEN);
					break;
				case 82:
					// The exit request with mode 1 goes out only while maintenance mode is on, and
					// the settings map flag is cleared at once without waiting for a reply.
					if (mSecurityModelInterface.isMantenanceMode()) {
						requestData.put("mode", 1);
						mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXE_NO_RESULT, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, null);
						mSecurityModelInterface.setSettingMap("maintenance_mode", false);
					}

					if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
						// With a base, the home security top key is pressed 2000 ms later through
						// a Handler on the calling thread's Looper, while HOME is returned at
						// once.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
							}
						}, 2000);
						key = SECURITY_STATE_KEY.HOME;
					} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
						mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
						key = SECURITY_STATE_KEY.CAMERA_LIST;
					} else {
						mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
						key = SECURITY_STATE_KEY.INITIAL;
					}
					//メンテナンスモード解除処理後の処理を共通化
					eventAfterRequestFinishMaintenanceMode(false);
					break;
				case 83:
					// Sends the exit request whatever the mode flag says, then hands mIsExitApp,
					// as left by the back, background or range check handlers, to the common
					// finishing step.
					requestData.put("mode", 1);
					mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXE_NO_RESULT, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, null);
					eventAfterRequestFinishMaintenanceMode(mIsExitApp);
					key = SECURITY_STATE_KEY.NOT_CHANGE;
					break;
				default:
					break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * メンテナンスモード関連タイマーのタイムアウトを処理
	 * @param type
	 * @return key
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerMaintenanceMode(TIMER_TYPE type) {
		try {
			JSONObject jsonData = new JSONObject();
			// timerTypeSwitchTable maps ordinal n to n + 1, so case 60 is the TIMER_TYPE constant
			// whose ordinal is 59, and case 61 the one whose ordinal is 60.
			switch (timerTypeSwitchTable()[type.ordinal()]) {

				case 60:

					// Sends the maintenance timer update with mode 0; its reply, handled at the
					// top of eventHttpRequestCallback, restarts SOFTAP_MAINTENANCE_MODE and
					// SOFTAP_MAINTENANCE_RANGE_CHECK whatever the HTTP status.
					jsonData.put("mode", 0);
					mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_UPDATE_MAINTENANCE_TIMER, jsonData, null);
					break;

				case 61:

					if (mSecurityModelInterface.isMantenanceMode() && mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_SELECT ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_GET ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_COMMON ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_ABILITY ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST) {
						// The currently connected SSID is checked against the soft AP.
						boolean isSoftAp = mSecurityModelInterface.isSoftAp(1, mSecurityNetworkInterface.getConnectWiFiSSID());
						// Still on the soft AP: only the range check timer is restarted. Off it,
						// maintenance ends and INITIAL is returned, with both maintenance timers
						// stopped so neither fires again.
						if(isSoftAp)
							mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
						else {
							mIsExitApp = false;									//初期値にセットバック
							mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID()); //HomeAPへの接続をリクエスト
							mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
							mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
							// Range外ダイアログを表示
							mViewManager.showInitializeDeviceOutOfRangeSoftApDialog(VIEW_KEY.BASE_SEARCH_FIRST);
							return SECURITY_STATE_KEY.INITIAL;

						}

					}else{
						// Outside the checked views only the rescan timer is stopped, and the
						// range check timer is not restarted here.
						HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
						mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
					}

					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

    /**
     * Builds the table from VIEW_ITEM.switchTable() on first use and caches it in the static
     * field; later calls return the same array.
     */
    static int[] viewItemSwitchTable() {
        if (viewItemSwitchTable != null) {
            return viewItemSwitchTable;
        }
        viewItemSwitchTable = VIEW_ITEM.switchTable();
        return viewItemSwitchTable;
    }

    /**
     * Same lazy caching for VIEW_KEY.switchTable(), used by the view-key switches in this class.
     */
    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

    /**
     * Built here rather than taken from the enum: each ordinal maps to ordinal plus one, so the
     * constant with ordinal 0 gives case 1 and one with ordinal 59 gives case 60.
     */
    static int[] timerTypeSwitchTable() {
        if (timerTypeSwitchTable != null) {
            return timerTypeSwitchTable;
        }
        int[] table = new int[TIMER_TYPE.values().length];
        for (TIMER_TYPE e : TIMER_TYPE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        timerTypeSwitchTable = table;
        return timerTypeSwitchTable;
    }
}
