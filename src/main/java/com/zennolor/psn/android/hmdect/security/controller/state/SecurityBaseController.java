/*
 * Base class for the security state controllers. Each event method returns a SECURITY_STATE_KEY
 * for the next state, and NOT_CHANGE means stay in the current one. Most handlers either do
 * nothing or show one view and return the state that owns it. The heavier ones tear down or
 * rebuild the session on exit, deregistration and base switching by clearing the shared singletons
 * held in the protected fields. HTTP response errors pass through
 * eventHttpRequestCallbackCommonError, with ignoreEventHttpRequestCommonError as its filter, which
 * decides whether a common error dialog is shown or reserved. HD camera registration is a small
 * state machine in mHdcamRegistState: eventUiRegistHdcam starts it, each camera reply returns
 * through eventWebAPICallback and hdcamCheckRegistData, and registHdcam sends the next request
 * until the device record is written.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.ContentResolver;
import android.net.wifi.ScanResult;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.LocationId;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamManager;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class SecurityBaseController.
 * <p>
 * Base for the security state controllers. Each event handler returns the next state key, and
 * NOT_CHANGE keeps the current state. The defaults here mostly do nothing so that a state only
 * overrides the events it handles.
 * <p>
 * security state 電文結果への対応基底クラス<BR>
 * <p>
 * This is the base for the security state controllers. Each event method returns NOT_CHANGE unless
 * a subclass overrides it.
 */
public abstract class SecurityBaseController {

	/** DEBUGフラグ. */
	public static final boolean DEBUG_FLAG = true;

	/**
	 * HDカメラ登録状態
	 */
	/** HDカメラ登録状態：初期状態. */
	public static final int HDCAM_REGIST_INITIAL = 0;
	/** HDカメラ登録状態：登録開始状態. */
	public static final int HDCAM_REGIST_START = 1;
	/** HDカメラ登録状態：登録作成チェック状態. */
	public static final int HDCAM_REGIST_CREATING = 2;
	/** HDカメラ登録状態：登録比較チェック状態. */
	public static final int HDCAM_REGIST_COMPARING = 3;
	/** HDカメラ登録状態：登録完了状態. */
	public static final int HDCAM_REGIST_FINISH = 4;
	/** HDカメラ登録状態：登録エラー状態. */
	public static final int HDCAM_REGIST_ERR = 5;

	// View用パラメータ
	/** The m view manager. */
	/** viewManagerインスタンスへの参照 */
	protected ViewManager mViewManager;

	// Interface用パラメータ
	/** The m model interface. */
	/** modelInterfaceへの参照 */
	protected ModelInterface mModelInterface;
	/** The m security model interface. */
	/** SecurityModelInterfaceへの参照 */
	protected SecurityModelInterface mSecurityModelInterface;
	/** The m call interface. */
	protected CallInterface mCallInterface;

	// Network用パラメータ
	/** The m security network interface. */
	/** SecurityNetworkInterfaceへの参照 */
	protected SecurityNetworkInterface mSecurityNetworkInterface;
	/** The m json interface. */
	protected SecurityJsonInterface mJsonInterface;
	/** The m request manager. */
	/** RequestManagerインスタンスへの参照 */
	protected RequestManager mReqMgr;
	/** The m ext device network interface. */
	protected ExtDeviceNetworkInterface mExtDeviceNetworkInterface;

	// 変数
	/** The current state name. */
	protected SECURITY_STATE_KEY mKey;
	/** HDカメラ登録状態. */
	protected int mHdcamRegistState = HDCAM_REGIST_INITIAL;
	/** HD Camera ユーザー名. */
	protected int mHdcamRegistUserName;
	/**
	 * Mac Address取得済み判定.
	 */
	/** HDCAM, MACアドレスチェック済フラグ */
	private boolean mIsMacAddressChecked = false;
	/** HDカメラ ログイン結果の退避値. */
	private int mHdcamLoginResultBackup = 0;

	/**
	 * Initialize view manager and interfaces.
	 */
	public SecurityBaseController() {
		// Every collaborator except the JSON helper is a process-wide singleton fetched once here,
		// so all controller instances share the same view, model and network state. mCallInterface
		// is taken from the model at construction and is not re-read later.
		mViewManager = ViewManager.getInstance();
		mModelInterface = ModelInterface.getInstance();
		mSecurityModelInterface = SecurityModelInterface.getInstance();
		mCallInterface = ModelInterface.getInstance().getCallInterface();
		mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
		// Unlike the other fields this is a new object per controller; registHdcam uses it to
		// build the camera registration request bodies.
		mJsonInterface = new SecurityJsonInterface();
		mReqMgr = RequestManager.getInstance();
		mExtDeviceNetworkInterface = ExtDeviceNetworkInterface.getInstance();
	}

    /*******************************************************************
     *
     * UI events
     *
     ******************************************************************/

   /**
    * ui event initial Security
    *
    * @return SECURITY_STATE_KEY.INITIAL
    */
    public SECURITY_STATE_KEY eventUiInitialSecurity() {
        // INITIAL_PHONE is sent through the security control manager before the state key INITIAL
        // is returned.
        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.INITIAL_PHONE);
        return SECURITY_STATE_KEY.INITIAL;
    }

   /**
    * ui event search ap
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE
    */
    public SECURITY_STATE_KEY eventUiSearchAp() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search add
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */
    public SECURITY_STATE_KEY eventUiSearchAdd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search regist
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */
    public SECURITY_STATE_KEY eventUiSearchRegist() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event add hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE
    */
    public SECURITY_STATE_KEY eventUiAddHub() {
        // Connect states 5, 2 and 3 are the same set that eventExitHmdect marks as connected to a
        // base; any other value takes the not-connected branch.
        int nCurrentConnectState = mSecurityModelInterface.getBaseConnect();
        boolean connect = false;

        if (nCurrentConnectState == 5
            || nCurrentConnectState == 2
            || nCurrentConnectState == 3) {
            connect = true;
        }

        boolean bBaseUpdating = mSecurityModelInterface.isFirmwareUpdating();
        boolean bVianaConnect = mSecurityNetworkInterface.getVianaConnected();
        if (connect) {
            // While connected, no search view is opened here. The view key is parked on ADD_HUB
            // behind a progress dialog, and the current link is torn down first: the viana link is
            // dropped, or, when there is none, the connect state is set to 4 and the HTTP request
            // in flight is aborted.
            mViewManager.showProgressDialog();
            mViewManager.setViewKey(VIEW_KEY.ADD_HUB);
            if (bVianaConnect) {
                mSecurityNetworkInterface.vianaDisconnect();
            } else {
                mSecurityModelInterface.setBaseConnect(4);
                mSecurityNetworkInterface.abortHttpRequest();
            }
        } else {
            // When not connected, a running firmware-update progress dialog is closed instead of
            // pausing the network thread. The phone side is then switched to out of service, the
            // init and base-searched flags are cleared, and the base search view opens directly.
            if (bBaseUpdating) {
                mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
            } else {
                mSecurityNetworkInterface.pauseThread();
            }
            ControllManager.getInstance().getCurrentState().changeOus(true, true);
            ModelInterface.getInstance().setInit(false);
            ModelInterface.getInstance().setBaseSearched(false);
            mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
        }
        // Both branches end by clearing the error dialog stack, hiding quick access and arming the
        // next viana connect; the state itself never changes here.
        mViewManager.resetCommonErrDlgStack();
        mSecurityModelInterface.setShowQuickAccess(false);
        mSecurityModelInterface.setStartVianaConnect(true);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search
    *
    * @return SECURITY_STATE_KEY.INITIAL
    */
    public SECURITY_STATE_KEY eventUiSearch() {
        return SECURITY_STATE_KEY.INITIAL;
    }

   /**
    * ui event select hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventUiSelectHub() {
        mViewManager.setView(VIEW_KEY.SELECT_HUB);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event deregistration hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventUiDeregistrationHub() {
        mViewManager.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event abort base regist 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventAbortBaseRegist() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartHome() {

        // The progress dialog is closed first on every path, and the current view key selects how
        // to leave. SUSPEND, BACK and EXIT each pause the network thread, take their return value
        // from setViewKeyHome, and reset the error stack, quick access and viana connect flags.
        // They differ only in how the activities are closed.
        mViewManager.closeProgressDialog();
        SECURITY_STATE_KEY securityStateKey = SECURITY_STATE_KEY.NOT_CHANGE;
        VIEW_KEY viewKey = mViewManager.getView();
        switch (viewKey) {
            case SUSPEND_HMDECT:
                HmdectLog.i("SUSPEND_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.finishListActivity();
                mViewManager.moveBackGround();
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            case BACK_HMDECT:
                HmdectLog.i("BACK_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.resetScreenReceiver();
                mViewManager.resetHomeButtonReceiver();
                // setFinishOn and setFinishOff bracket finishActivity, so the finish flag is set
                // only while that single finish runs.
                mViewManager.setFinishOn();
                mViewManager.finishActivity();
                mViewManager.setFinishOff();
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            case EXIT_HMDECT:
                HmdectLog.i("EXIT_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.resetScreenReceiver();
                mViewManager.resetHomeButtonReceiver();
                // The exit item is chosen as follows. A camera-only registration outside
                // maintenance mode gives HDCAM_EXIT. Maintenance mode gives MANTANANCE_MODE_EXIT,
                // whether or not only cameras are registered. Everything else gives EXIT.
                if (mSecurityModelInterface.isRegisteredHdcamOnly() && !mSecurityModelInterface.isMantenanceMode()) {
                    mViewManager.menuKeyPress(VIEW_ITEM.HDCAM_EXIT);
                } else if (mSecurityModelInterface.isMantenanceMode()) {
                    mViewManager.menuKeyPress(VIEW_ITEM.MANTANANCE_MODE_EXIT);
                } else {
                    mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                }
                // maintenance_mode is cleared only after the exit key press, so the branch choice
                // above still sees the old value.
                mSecurityModelInterface.setSettingMap("maintenance_mode", Boolean.FALSE);
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            default:
                // the three view keys declared right before SUSPEND_HMDECT start the app anew
                int keysBeforeSuspend = VIEW_KEY.SUSPEND_HMDECT.ordinal() - viewKey.ordinal();
                // The ordinal difference is 1 for the key declared just before SUSPEND_HMDECT and
                // 3 for the third one before it; a key two places earlier gives 2 and passes. Keys
                // declared after SUSPEND_HMDECT give negative values and fail. SUSPEND_HMDECT
                // itself never reaches default.
                if (keysBeforeSuspend >= 1 && keysBeforeSuspend <= 3) {
                    HmdectLog.i("INITIAL_HMDECT....");
                    mSecurityModelInterface.setShowUpdate(false);
                    mSecurityModelInterface.setShowedDeviceUpdateDialog(false);
                    mSecurityModelInterface.setShowQuickAccess(false);
                }

                // A next-view item of -5 replaces the normal home view with the hub deregistration
                // home view and forces HOME. Otherwise setViewHome picks both the view and the
                // returned state.
                if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                    mViewManager.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                    securityStateKey = SECURITY_STATE_KEY.HOME;
                } else {
                    securityStateKey = mViewManager.setViewHome();
                }
               break;
       }
       return securityStateKey;
      }

    public SECURITY_STATE_KEY eventUiCameraSelectHome() {
        // The camera link is dropped before any activity is touched. The list and start activities
        // are finished only when the start activity is running, and the camera select home view is
        // shown in all cases.
        mSecurityNetworkInterface.executeHdcamDisconnect();

        if (mViewManager.isStartedStartActivity()) {
            mViewManager.finishListActivity();
            mViewManager.finishStartActivity();
        } 
        mViewManager.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }

    public SECURITY_STATE_KEY eventUiHome(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Opens the login password setting screen directly and moves to SETTING from whatever state is
     * current.
     */
    public SECURITY_STATE_KEY eventUiStartUpChangePassword() {
        mViewManager.setView(VIEW_KEY.SETTING_LOGIN_PASSWORD);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartSensor() {
        mViewManager.setView(VIEW_KEY.SENSOR);
        return SECURITY_STATE_KEY.SENSOR;
    }

    public SECURITY_STATE_KEY eventUiStartSensorAlert() {
        mViewManager.setView(VIEW_KEY.SENSOR_ALERT);
        return SECURITY_STATE_KEY.SENSOR_ALERT;
    }

    public SECURITY_STATE_KEY eventUiControls(VIEW_ITEM item) {

        // Each listed item opens its own view and the method then returns SMART_PLUG, so all these
        // screens share one state. An unlisted item leaves the view alone and returns NOT_CHANGE.
        switch (item) {
            case CONTROL_DEVICES:
                mViewManager.setView(VIEW_KEY.CONTROL_DEVICES);
                break;
            case CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET:
                // The skip variants set the plug request code before pressing HTTP_REQUEST,
                // because that press dispatches the request which reads the code. The view key is
                // set without showing a view.
                mViewManager.setViewKey(VIEW_KEY.CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET);
                mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
                mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case CONTROL_DEVICES_SKIP:
                mViewManager.setViewKey(VIEW_KEY.CONTROL_DEVICES_SKIP);
                mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.SOFTAP_GET_INITIAL);
                mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case SMART_PLUG:
                mViewManager.setView(VIEW_KEY.SMART_PLUG);
                break;
            case SMART_PLUG_POWER:
                mViewManager.setView(VIEW_KEY.SMART_PLUG_POWER);
                break;
            case SMART_PLUG_ALERT:
                mViewManager.setView(VIEW_KEY.SMART_PLUG_ALERT);
                break;
            case CONTROL_THERMOSTAT_DEVICES:
                mViewManager.setView(VIEW_KEY.CONTROL_THERMOSTAT_DEVICES);
                break;
            case CONTROL_THERMOSTAT_CONTROLLER:
                mViewManager.setView(VIEW_KEY.CONTROL_THERMOSTAT_CONTROLLER);
                break;
            case SMART_SWITCH:
                mViewManager.setView(VIEW_KEY.SMART_SWITCH);
                break;
            case FAN:
                mViewManager.setView(VIEW_KEY.FAN);
                break;
            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        return SECURITY_STATE_KEY.SMART_PLUG;
    }

    public SECURITY_STATE_KEY eventUiSmartControl() {
        mViewManager.setView(VIEW_KEY.SMART_CONTROL);
        return SECURITY_STATE_KEY.SMART_CONTROL;
    }

    /**
     * The item argument is ignored; the multi-trigger view opens for any item.
     */
    public SECURITY_STATE_KEY eventUiSmartControlMultiTrigger(VIEW_ITEM item) {
        mViewManager.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
        return SECURITY_STATE_KEY.SMART_CONTROL_MULTI_TRIGGER;
    }

    public SECURITY_STATE_KEY eventUiStartSetting() {
        mViewManager.setView(VIEW_KEY.DEVICE_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiArmDisarnSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_ARM_DISARM_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeregistrationSelect() {
        mViewManager.setView(VIEW_KEY.SETTING_DEREGISTRATION_SELECT);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingSignalStrength() {
        mViewManager.setView(VIEW_KEY.SETTING_SIGNAL_STRENGTH);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingSignalStrengthCheck() {
        mViewManager.setView(VIEW_KEY.SETTING_SIGNAL_CHECK);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeviceSetting() {
        // setViewkeyBack records the return point before the new view replaces the current one;
        // eventUiSettingHDcameraIntegrate uses the same pair.
        mViewManager.setViewkeyBack();
        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeviceSettingChange() {

        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_CHANGE);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiWifiSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_WIFI_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSelectStartingWireless() {
        mViewManager.setView(VIEW_KEY.SETTING_SELECT_STARTING_WIRELESS);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStatusbarNotofocationSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiGeneralSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_GENERAL);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingHDcameraIntegrate() {
        mViewManager.setViewkeyBack();
        mViewManager.setView(VIEW_KEY.SETTING_CAMERA_PEER_EXPLATION);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiContractNumber() {
        mViewManager.setView(VIEW_KEY.SETTING_CONTRACT_NUMBER);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiResetSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_RESET);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartDial() {
        mViewManager.setView(VIEW_KEY.START_DIAL);
        return SECURITY_STATE_KEY.PHONE;
    }

    public SECURITY_STATE_KEY eventUiStartCameraList() {
        mViewManager.setView(VIEW_KEY.CAMERA_LIST);
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneMenu() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlock() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockSingle() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_SINGLE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockRange() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_RANGE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockEdit() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_EDIT);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneMenuSecond() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU_SECOND);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneEdit() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_EDIT);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneAreaCode() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_AREA_CODE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneAohSetting() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_AOH_SETTING);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneHubPin() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_HUB_PIN);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCountry() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_COUNTRY);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartAnsweringDevice() {
        mViewManager.setView(VIEW_KEY.START_ANSWERING_DEVICE);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreeting() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingRecord() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_RECORD);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingCheck() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_CHECK);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingPre() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_PRE);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlert() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlertOutGoing() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlertOutGoingDetail() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevEdit() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_EDIT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevSettings() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_SETTINGS);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevEditTelNum() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_TELNUMBER_EDIT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiInitialToDeviceProfiles() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartTermostatLocation(){
        mViewManager.setView(VIEW_KEY.SETTING_THERMOSTAT_LOCATIONS);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTermostatDevice(){
        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_THERMOSTAT);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiTermostatAccount() {
        mViewManager.setView(VIEW_KEY.SETTING_THERMOSTAT_ACCOUNT);
        // Shows the thermostat account view but keeps the current state, unlike the thermostat
        // location and device handlers, which return SETTING.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiSettingMimamori(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiSettingAmazonAlexaTop(VIEW_ITEM item) {
        mViewManager.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiBack(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Closing presses the dial tab and always lands in PHONE.
     */
    public SECURITY_STATE_KEY eventUiClose() {
        mViewManager.tabPress(VIEW_ITEM.START_DIAL);
        return SECURITY_STATE_KEY.PHONE;
    }

    public SECURITY_STATE_KEY eventBackGround() {

        // killActivity is a one-shot request in the shared settings map. It is set back to null at
        // the end, so the next background event does only the home step.
        Boolean killActivity = (Boolean) mSecurityModelInterface.getSettingMap("killActivity");
        if(killActivity == Boolean.TRUE){

            //基地局登録数0でHDCAM登録ありの場合はHDCAM画面を終了
            if( (ModelInterface.getInstance().getBaseInfoCount(true) == 0) && (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) ) {
                mViewManager.killHdcamActivity();
            }
            else{
                mViewManager.finishStartActivity();
            }
            if(mViewManager.isStartedStartActivity()) {
                mViewManager.finishListActivity();
                mViewManager.finishStartActivity();
            }

            mSecurityModelInterface.setSettingMap("killActivity", null);
        }

        // The home view key is returned whether or not the kill flag was set.
        return mViewManager.setViewKeyHome();
    }

    /**
     * These timer, Wi-Fi, scan and HTTP handlers are defaults that only return NOT_CHANGE;
     * subclasses that handle the events override them.
     */
    public SECURITY_STATE_KEY eventTimerScanTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftAPConnectTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftApReScanTimeout(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftNotifyApInfoTimeout(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventWiFiEnableResult(boolean bEnable) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiScanResult(List<ScanResult> findResult) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiNotifyAPInfo() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiConnectSoftAP() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventWiFiConnectResult(int connect) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequest(VIEW_ITEM item) throws JSONException {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSmartPlugUpdate() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerCamera(TIMER_TYPE type) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitPairing() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitRegister() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitSignal() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingRetryFirmWareEnd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitFirmWareEnd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftApTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
        // Returns true only when the HTTP status is 200, a body is present and its result equals
        // SUCCESS. A missing result reads as ERR_DATA and so fails. On success the given item, if
        // not null, is pressed as a soft key.
        boolean ret = false;
        if(200 == reqResult){
            if(jObj != null) {
                int result = jObj.optInt("result", SecurityJsonInterface.ERR_DATA);
                if(result == SecurityJsonInterface.SUCCESS) {
                    if(item != null){
                        mViewManager.softKeyPress(item);
                    }
                    ret = true;
                }
            }
        }
        return ret;
    }

    public SECURITY_STATE_KEY eventVianaConnect() {
        // Reaching this default means the current state has no viana connect handling, so the
        // mismatch is only logged.
        HmdectLog.e("SecurityState mismatch! -> " + getState());
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventVianaDisconnect() {
        // A disconnect is requested, but the state stays as it is.
        mSecurityNetworkInterface.vianaDisconnect();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventReqVianaCallback(int result, int errFactor) {
        mViewManager.eventReqVianaConnectCallback(result, errFactor);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventNotifyVianaDisconnect(int errFactor) {
        // The view manager is told about the disconnect first in every case. The result is HOME
        // unless only cameras are registered, or the camera list, camera select home or camera
        // login view is showing; those cases give CAMERA_LIST.
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.HOME;
        mViewManager.eventNotifyVianaDisconnect(errFactor);

        //HDCAMのみ登録か、HDCAM一覧系の画面を表示中はカメラ一覧へ
        if( (!(mSecurityModelInterface.isRegisteredHdcamOnly())) &&
            (mViewManager.getView() != VIEW_KEY.CAMERA_LIST)     && (mViewManager.getView() != VIEW_KEY.START_CAMERA_SELECT_HOME) &&
            (mViewManager.getView() != VIEW_KEY.HDCAM_LOGIN) ){

            nextState = SECURITY_STATE_KEY.HOME;
        }
        else{
            nextState = SECURITY_STATE_KEY.CAMERA_LIST;
        }
        return nextState;
    }

    public SECURITY_STATE_KEY eventVianaGetVianaInfo() {
        // The viana device info is fetched only once; later calls only show the dialog again.
        if (!mSecurityModelInterface.isGetDeviceVianaInfo()) {
            mSecurityModelInterface.getDeviceVianaInfo();
        }
        mViewManager.setDialog();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventAccountLogin() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventAccountLogout() {
        // The logout request is queued through the request manager with no body; a JSON failure
        // while queueing is printed and otherwise ignored.
        int security = SecurityNetworkInterface.REQ_EXECUTE;
        int request = SecurityJsonInterface.SECURITY_REQ_LOGOUT;

        try {
            mReqMgr.requestHttpItem(security, request, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventNonOperationTimerUpdate() {

        int security = SecurityNetworkInterface.REQ_EXECUTE;
        int request = SecurityJsonInterface.SECURITY_NON_OPERATION_TIMER_UPDATE;
        // Only one non-operation timer update is queued at a time. When one is already pending,
        // the call returns without adding a second one.
        if (mSecurityNetworkInterface.hasItem(security, request)) {
            // 既に登録済みの為、登録しない
            HmdectLog.d("\u65e2\u306b\u767b\u9332\u6e08\u307f\u306e\u70ba\u3001\u767b\u9332\u3057\u306a\u3044");
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        // セキュリティにリクエスト登録
        try {
            mReqMgr.requestHttpItem(security, request, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    //=========================
    // 要求結果がエラーの場合、無視すべきエラーか判断します。
    //=========================
    //[戻り値]
    // true  : 無視すべきエラー
    // false : 無視すべきでないエラー
    //=========================
    protected boolean ignoreEventHttpRequestCommonError(int request, int reqCode, int result, VIEW_ITEM item) {

        // Returns true when an error result should not raise the common dialog. Sequence and data
        // errors are ignored only for CAMERA_GET_CAMERA_STATE, the other-use error is always
        // ignored, and a failure result is ignored only for the listed sensor, plug, switch and
        // connect requests. Every other result returns false.
        switch(result){

            // 10000:要求シーケンスエラーの処理を無視します。(リクエスト311のみ)
            case SecurityJsonInterface.ERR_SEQUENCE:
                if(reqCode != SecurityJsonInterface.CAMERA_GET_CAMERA_STATE){
                    return false;
                }

                HmdectLog.i("ignore error. reqCode:" + reqCode);
                return true;

            // 10002:JSONデータエラーの処理を無視します。(リクエスト311のみ)
            case SecurityJsonInterface.ERR_DATA:
                if(reqCode != SecurityJsonInterface.CAMERA_GET_CAMERA_STATE){
                    return false;
                }

                HmdectLog.i("ignore error. reqCode:" + reqCode);
                return true;

            case SecurityJsonInterface.ERR_OTHER_USE:
                return true;

            case SecurityJsonInterface.ERR_FAILUER:
                switch(reqCode) {

                    case SecurityJsonInterface.SENSOR_STOP_REPORT_INFO:
                    case SecurityJsonInterface.PLUG_SET_UPLOAD_INFO:
                    case SecurityJsonInterface.SWITCH_SET_UPLOAD_ONOFF_INFO:
                    case SecurityJsonInterface.SWITCH_SET_UPLOAD_DIMMER_INFO:
                    case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
                    case SecurityJsonInterface.CONNECT_SET_DEVICE_INFO:
                    case SecurityJsonInterface.CONNECT_GET_DEVICE_INFO:
                    case SecurityJsonInterface.CONNECT_SET_SIREN_INFO:
                    case SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO:
                    case SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON:
                        return true;

                    default:
                        return false;
                }
        }

        return false;
    }

    /**
     * Returns true when the response was treated as an error and a dialog was shown or reserved.
     * It returns false for success, for an error deliberately passed over, and for a result code
     * not listed below.
     */
    public boolean eventHttpRequestCallbackCommonError(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        boolean isResultError = false;

        // http応答ステータスがエラー(200以外)
        if (reqResult != 200) {
            // For a non-200 status the network thread is paused and the login flag cleared before
            // any early return, so even the suppressed cases below leave the session logged out.
            mSecurityNetworkInterface.pauseThread();
            mSecurityNetworkInterface.setLogIn(false);
            // The terminal state and the three connection checks only feed the dialog's debug
            // text. For a request 10 failing with status 500, the text starts Request:10 and HTTP
            // Status Error:500, followed by the mobile, Wi-Fi, AP and INS or OUS flags.
            final String telState;
            if (mCallInterface.getTerminalState() == TERMINAL_STATE.OUS) {
                telState = "OUS";
            } else {
                telState = "INS";
            }
            boolean apconnected = mSecurityNetworkInterface.isWiFiConnect();
            boolean wificonnected = mSecurityNetworkInterface.checkConnectWifi();
            boolean mobileconnected = mSecurityNetworkInterface.checkConnectMobile();
            String dbgMsg = new StringBuilder()
                    .append("Request:").append(reqCode).append("\n")
                    .append("HTTP Status Error:").append(reqResult).append("\n")
                    .append("Mobile:").append(mobileconnected).append(" WiFi:").append(wificonnected).append("\n")
                    .append("WiFi AP:").append(apconnected).append(" TelState:").append(telState).toString();
            // With a viana link, the network disconnect is announced and the dialog is only
            // reserved for later; without one, it is shown at once. In both branches a next-view
            // item of -5 or the hub deregistration view suppresses the dialog and returns false.
            if (mSecurityNetworkInterface.getVianaConnected()) {
                // Viana接続中
                // ネットワーク切断を通知
                mSecurityNetworkInterface.notifyDisconnectNetwork();
                int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
                if (nextViewItem == -5){
                    // ログイン後の遷移先が-5の場合は処理しない
                    return isResultError;
                }
                // HUB登録解除画面表示中は処理しない
                if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                    return isResultError;
                }
                mViewManager.reserveShowCommonErrDialog(1, dbgMsg);
            } else {
                // Viana未接続
                int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
                if (nextViewItem == -5){
                    // ログイン後の遷移先が-5の場合は処理しない
                    return isResultError;
                }
                // HUB登録解除画面表示中は処理しない
                if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                    return isResultError;
                }
                mViewManager.showCommonErrDialog(1, dbgMsg);
            }
            HmdectLog.i("ERROR_HTTP_STATUS" + ": " + String.valueOf(reqResult));

            isResultError = true;
        } else {

            // A 200 reply must carry a body here, because jObj is read without a null check.
            // optInt with no default gives 0 when result is absent, and the comment below marks 0
            // as success.
            int result = jObj.optInt("result");
            HmdectLog.i("RESPONSE_RESULT" + ": " + String.valueOf(result));

            // 0:成功は処理せず、そのまま
            if(result == SecurityJsonInterface.SUCCESS){
                return isResultError;
            }

            // The following early exits return false without stopping anything: a next-view item
            // of -5, the hub deregistration view, an ongoing logout, and any error that
            // ignoreEventHttpRequestCommonError accepts for requests other than resource get and
            // release. Resource get and release therefore always reach the dialog switch.
            int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
            if (nextViewItem == -5){

                // ログイン後の遷移先が-5の場合は処理しない
                return isResultError;
            }

            // HUB登録解除画面表示中は処理しない
            if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                return isResultError;
            }

            // ログアウト処理中はエラーを無視します。
            if(SecurityControlManager.getInstance().isOngoingLogout()){
                return isResultError;
            }

            // リクエストコード5,6以外は、無視すべきエラーならエラーダイアログを抑止します。
            if( (reqCode != SecurityJsonInterface.SECURITY_RESOURCE_GET) && (reqCode != SecurityJsonInterface.SECURITY_RESOURCE_RELEASE)
                    && this.ignoreEventHttpRequestCommonError(reqType, reqCode, result, viewItem)){
                return isResultError;
            }

            // Each handled result stops or aborts HTTP and reserves a dialog with its own code and
            // debug text, then falls out of the switch to return true. An unlisted result returns
            // false with nothing done.
            switch (result) {
                case SecurityJsonInterface.ERR_BUSY: // 1：ビジー
                    // A busy result in maintenance mode closes progress, stops both maintenance
                    // timers and shows a warning alert directly. Otherwise a fast viana reconnect
                    // is triggered by pressing VIANA_DISCONNECT, or the HTTP request is aborted,
                    // and the busy dialog is reserved.
                    if (mSecurityModelInterface.isMantenanceMode()) {
                        HmdectLog.i("Hub is busy in maintenance mode");
                        // メンテナンスモード
                        mViewManager.closeProgressDialog();
                        // メンテナンスモードのタイマー停止
                        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
                        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
                        mViewManager.showAldert( new ViewManager.DialogParameter(R.string.warning, R.string.error_string_08));
                    } else {
                        if (mSecurityNetworkInterface.isFastVianaReConnect()) {
                            mViewManager.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                        } else {
                            SecurityNetworkInterface.getInstance().abortHttpRequest();
                        }
                        mViewManager.reserveShowCommonErrDialog(12,
                                "Request:" + reqCode + "\n" + "Result Error:" + result + " (Busy)");
                    }
                    break;

                case SecurityJsonInterface.ERR_FAILUER:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 13, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (BBIC error)");
                    break;

                case SecurityJsonInterface.ERR_OTHER_USE: // 100：他で使用中
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 7,  "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Other use)");
                    break;

                case SecurityJsonInterface.ERR_RESOURCES_FREED: // 110：リソース解放済み
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 7,  "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Resources freed)");
                    break;

                case SecurityJsonInterface.ERR_NOT_LOGIN:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 6,  "Request:" + reqCode
                            + "\n" + "Result Error:" + result + " (Not login)");
                    break;

                case SecurityJsonInterface.ERR_SEQUENCE:
                    // HTTP通信停止
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Request sequence error)");
                    break;

                case SecurityJsonInterface.ERR_DATA:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (JSON data error)");
                    break;

                case SecurityJsonInterface.ERR_FATAL:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Fatal error)");
                    break;

                // リクエスト648,649,655ではLMSエラーとして扱わない
                case 9000:
                case 9001:
                case 9002:
                case 9003:
                    // Requests 648, 649 and 655 return false for every result from 9000 to 9005,
                    // with no dialog and no HTTP stop. The price plan request sent by
                    // eventUiPricePlanGet uses 655.
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    // The LMS code is read from the body, and 0 is replaced by -1 so the stored
                    // code is never 0. A body giving 0 stores -1; one giving 42 stores 42.
                    int code = SecurityModelInterface.getLMSSystemErrorCode(jObj);
                    if( code == 0 ){
                        code = -1;
                    }
                    mSecurityModelInterface.setLmsErrorCode(code);
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(21, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS system error:" + code + ")");
                    break;

                case 9004:
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(23, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS payment overdue)");
                    break;

                case 9005:
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(24, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS service outage)");
                    break;

                // 900：一般的なエラーダイアログは表示させず、初期化して終了
                case SecurityJsonInterface.ERR_REG_PHONE:
                    // This result skips the common dialog. The view key is set to
                    // DEREGISTRATION_INIT, which is one of the cases eventExitHmdect switches on,
                    // and EXIT_AND_INITIALIZE_HMDECT is then sent.
                    mViewManager.setViewKey(VIEW_KEY.DEREGISTRATION_INIT);
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);
                    break;

                default:
                    return isResultError;
            }

            isResultError = true;
        }

        return isResultError;
    }

    protected void saveCameraStateGet(JSONObject jObj){
    	// Copies five status fields from the camera-state reply into the cached live-info entry at
    	// the same index, so both arrays must list cameras in the same order. Fields missing from
    	// the reply become 0 through optInt. If the state array is shorter, getJSONObject throws,
    	// the loop stops part-way, and neither mCameraStateGet nor the speed setting is updated.
    	try{
    		CameraResponseData responseData =
	            CameraResponseData.getInstance();
    		
    		JSONArray itemArray = responseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
    		
            JSONArray stateArray = jObj.getJSONObject("data").getJSONArray("cameraArray");
            
            for(int i = 0; i < itemArray.length(); i++){
            	JSONObject itemObj = itemArray.getJSONObject(i);
            	JSONObject stateObj = stateArray.getJSONObject(i);
            	itemObj.put("recordStatus", stateObj.optInt("recordStatus"));
            	itemObj.put("recordTime", stateObj.optInt("recordTime"));
            	itemObj.put("deviceStatus", stateObj.optInt("deviceStatus"));
            	itemObj.put("lullabyNo", stateObj.optInt("lullabyNo"));
            	itemObj.put("temperature", stateObj.optInt("temperature"));
            }
            
            // The whole reply is kept as mCameraStateGet, which cameraStateNgPush later edits in
            // place. Its data then sets the camera speed with liveStart false.
            responseData.mCameraStateGet = jObj;
            // 保存->カメラ機能速度設定
            cameraSpeedSet(jObj.optJSONObject("data"), false);
            
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    }
    /**
     * カメラ機能速度設定
     */
    protected void cameraSpeedSet(JSONObject data, boolean liveStart) {
    	// A null data object leaves the speed untouched. Otherwise missing keys default to quality
    	// false and speed -1; -1 is also the value that setDataLiveStart and getCameraState treat
    	// as no speed.
    	if(data != null){
    		// カメラ品質設定
    		boolean qualitySetting =
    			data.optBoolean("cameraQuality", false);
    		// カメラ速度設定
    		int speedSetting =
    			data.optInt("cameraSpeed", -1);
    		mSecurityNetworkInterface.setCameraSpeed(qualitySetting, speedSetting, liveStart);
    	}
    }
    
    protected void setDataLiveStart(JSONObject data, boolean isMultiCamera){
    	// Fills the live-start request body in place. When no video port is known yet, the house
    	// mode is switched first according to whether the phone is inside the home. Only then are
    	// the IP address and ports read into the body.
    	if(data != null){
	    	try{
	    		if(mSecurityNetworkInterface.getDeviceVideoPort() == StreamManager.PORT_NONE){
	    			// 宅内なら1、宅外なら2でハウスモードを切り替える
	    			int iHouseMode = mSecurityNetworkInterface.getInsideHome() ? StreamManager.MODE_IN_HOUSE : StreamManager.MODE_OUT_OF_HOUSE;
	    			mSecurityNetworkInterface.changeHouseMode(iHouseMode);
	    		}
	    		
	    		data.put("IPAddress", mSecurityNetworkInterface.getIPAddress());
	    		data.put("videoPort", mSecurityNetworkInterface.getDeviceVideoPort());
	    		// 音声ポートを設定
				// マルチカメラライブモードの場合、音声は動作しないのでポート番号を-1に
				// 通常モードの場合、通常通りの番号を設定
	    		if (isMultiCamera) {
	    			data.put("soundPort", StreamManager.PORT_NONE);
	    			data.put("isMultiCamera", true);
				} else {
					data.put("soundPort", mSecurityNetworkInterface.getDeviceAudioPort());
					data.put("isMultiCamera", false);
				}

	    		// カメラ速度設定
				int cameraSpeed = mSecurityNetworkInterface.getCameraSpeed();
				// A speed of -1 removes any cameraSpeed already present in data, so a value left
				// there by the caller is not sent.
				if (cameraSpeed != -1) {
					data.put("cameraSpeed", cameraSpeed);
				} else {
					data.remove("cameraSpeed");
				}
	    	}catch(JSONException e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    protected void cameraStateNgPush(){
    	// Applies a camera NG or no-link notification to both cached arrays. The live-info entry
    	// whose deviceNo matches the notification gets the new deviceStatus, and so does the state
    	// entry at the same index. Any other notification state changes nothing, but the camera
    	// view is still refreshed. A JSONException, such as a missing array, skips the refresh.
    	try{
	    	DeviceActionInfoData notify =
				mSecurityModelInterface.getNotifyDataCamera();
	        CameraResponseData responseData =
	            CameraResponseData.getInstance();
	        
	        JSONArray itemArray = responseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
	        
		    JSONArray stateArray = responseData.mCameraStateGet.getJSONObject("data").getJSONArray("cameraArray");
	        for(int i = 0; i < itemArray.length(); i++){
	        	JSONObject itemObj = itemArray.getJSONObject(i);
	        	JSONObject stateObj = stateArray.getJSONObject(i);
	        	if(itemObj.getInt("deviceNo") == notify.getDeviceNo()){
	        		// 通知状態に応じて機器状態を更新する
	        		switch(notify.getState()){
	        		case SecurityNotification.CAMERA_STATE_DEVICE_NG:
	        			itemObj.put("deviceStatus", SecurityModelInterface.CAMERA_STATUS_NG);
	        			stateObj.put("deviceStatus", SecurityModelInterface.CAMERA_STATUS_NG);
	        			break;
	        		case SecurityNotification.CAMERA_STATE_NO_LINK:
	        			itemObj.put("deviceStatus", SecurityModelInterface.CAMERA_STATUS_NO_LINK);
	        			stateObj.put("deviceStatus", SecurityModelInterface.CAMERA_STATUS_NO_LINK);
	        			break;
	        		}
	        	}
	        }
	        
	        mViewManager.refleshViewCameraState();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    }
    
    protected void getCameraState(){
    	// Builds the CAMERA_GET_CAMERA_STATE body from the stream statistics. The decode success
    	// rate is always sent; cameraSpeed is added only when updateCameraSpeed returns something
    	// other than -1. Sequence and data errors for this request are passed over by
    	// ignoreEventHttpRequestCommonError.
    	try{
    		JSONObject data = new JSONObject();
    		// デコード実行成功率
    		int decodeSuccessRate =
    			mSecurityNetworkInterface.getDecodeSuccessRate();
    		data.put("decodeSuccessRate",
    				decodeSuccessRate);
    		
    		// カメラ機能速度設定
	    	int cameraSpeed =
				mSecurityNetworkInterface.updateCameraSpeed();
			if(cameraSpeed != -1){
				data.put("cameraSpeed", cameraSpeed);
	    	}
	    	
	    	this.sendRequest(SecurityJsonInterface.CAMERA_GET_CAMERA_STATE,
	    			data);
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }

	/**
     * リクエスト送信共通処理
     *
     * @param reqCode リクエストコード
     * @param data データ
     */
	public void sendRequest(int reqCode, JSONObject data) {
		// Logs the body and then queues it as an execute request directly on the network
		// interface, not through mReqMgr as the account and camera list requests are.
		try {
			// request log
			debugLogCamera("SEND", reqCode, data);

			// リクエスト送信
			mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE,
					reqCode, data, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
	 * カメラログ出力
	 *
	 * @param direction 通信方向
	 * @param reqCode リクエストコード
	 * @param data データ
	 */
	public void debugLogCamera(String direction, int reqCode, JSONObject data) {

		try {
			// Each log entry carries the subclass name and the manager's current view item, and
			// toString(4) pretty-prints the body with a four-space indent.
			String log = "[CAMERA_LOG] ";
			// リクエストコードと、自分の状態を出力（同じ通信を区別するため。）
			String className = "[" + this.getClass().getSimpleName() + "] ";
			VIEW_ITEM state = SecurityControlManager.getInstance().mItem;
			log += className + direction + " request:" + reqCode + " viewItem:" + state + "\n";

			if (data == null) {
				log += "JSON：null";
			} else {
				log += "JSON：" + data.toString(4);
			}
			HmdectLog.d(log);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public SECURITY_STATE_KEY eventExitHmdect() {
		// A next-view item of -6 suppresses the progress dialog here and again in the
		// DEREGISTRATION_INIT branch.
		if(mSecurityModelInterface.getNextViewItemAfterLogin() != -6){
			mViewManager.showProgressDialog();
		}
		// Playback is finished, and the model data, the non-operation timer and the device update
		// dialog flag are cleared before the view is examined, so every branch below starts from a
		// cleared model.
		if(mSecurityNetworkInterface.isPlaying() == true){
			mSecurityNetworkInterface.finish();
		}
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mModelInterface.clearModelInterfaceInfo();
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityModelInterface.setShowedDeviceUpdateDialog(false);

		boolean bBaseUpdating = mSecurityModelInterface.isFirmwareUpdating();

		boolean inConnect = false;
		int baseConnect = mSecurityModelInterface.getBaseConnect();
		HmdectLog.d("baseConnect:" + baseConnect);
		if(baseConnect == 5
				|| baseConnect == 2
				|| baseConnect == 3){	// 基地接続中の場合
			inConnect = true;
		}

		boolean bVianaConnected = mSecurityNetworkInterface.getVianaConnected();

		// The current view decides how to leave. Paths that do not return early end by switching
		// to in-house mode and returning NOT_CHANGE. The only other result is HOME, from the
		// deregistration branch when the connect state is 5 and the initial setting state is 2.
		switch (mViewManager.getView()) {
			case SETTING_RESET_START_CONFIRM:
			case SETTING_RESET_START_INDICATION:
			case SECURITY_MESSAGE:
				// For the reset-confirm and message views, a live connection is only torn down, by
				// viana disconnect or HTTP abort, and nothing else happens. Without a connection,
				// the update dialog is closed or the thread paused, and START_HOMESECURITY_TOP is
				// pressed.
				if (inConnect)
				{
					//ビアナ接続処理を切断する
					if (bVianaConnected)
					{
						mSecurityNetworkInterface.vianaDisconnect();

					} else {
						//  HTTP送信をキャンセルする
						mSecurityNetworkInterface.abortHttpRequest();
					}
				}else{
					if(bBaseUpdating){
						mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
					}else{
						mSecurityNetworkInterface.pauseThread();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
				break;

			case SETTING_RESET_PROGRESS:
			case SETTING_RESET:
			case SETTING_RESET_DONE:
				// For the reset progress views, a viana link is disconnected behind a progress
				// dialog, and the method returns before the house mode change.
				if (bVianaConnected)
				{
					//ビアナ接続処理を切断する
					mViewManager.showProgressDialog();
					mSecurityNetworkInterface.vianaDisconnect();

					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
				else
				{
					if(bBaseUpdating){
						mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
					}else{
						mSecurityNetworkInterface.pauseThread();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
				break;
			// After a cancelled reset, the register timer is cancelled, registration is disabled
			// and the connect state set to 4. The out-of-service call notification is then started
			// before pressing back to top.
			case SETTING_RESET_CANCEL_PANASONICID:
				mCallInterface.cancelRegisterTimer();
				mCallInterface.disableRegister();
				mSecurityModelInterface.setBaseConnect(4);
				PhoneNotification.startCallNotification(CALL_STATE.OUS);
				mViewManager.otherPress(VIEW_ITEM.BACK_TO_TOP_ON_SETTING_RESET_DONE);
				break;
			case SETTING_RESET_MODE_NG:
				// 処理なし
				break;
			case DEREGISTRATION_INIT:
				// Deregistration clears the fast-connect info, the collaboration token and the
				// call notification before looking at the connection.
				HmdectLog.d("DEREGISTRATION_INIT");
				// カメラマルチライブ機能によるネットワーク情報削除処理実行
				mSecurityNetworkInterface.resetFastConnectInfo();

				// Panasonic IDのアクセストークンをクリアする
				CollaborationModelInterface.getInstance().resetToken();
				// 通話通知をリセットする
				PhoneNotification.resetCallNotification();

				// With a viana link, the link is disconnected. Then, if the reset was suspended
				// and the next item is not -6, dialog 11 is reserved and the view key parked on
				// START_HOME; otherwise the camera registration mode of the selected base is
				// deleted and the end dialog is posted. The post runs on a later pass of this
				// thread's message loop, after this handler returns, and a null
				// DeregistrationMyDevice setting shows nothing.
				if (bVianaConnected)
				{
					int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
					if(nextViewItem != -6){
						mViewManager.showProgressDialog();
					}
					mSecurityNetworkInterface.vianaDisconnect();

					if(mViewManager.getResetStateSuspend() && nextViewItem != -6){
						mViewManager.reserveShowCommonErrDialogForce(11, null);
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
					}else{
						Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
						HmdectLog.d("self check:"+ isSelf);
						//登録情報を削除する
						int number = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
						mSecurityModelInterface.deleteHDcamRegistrationMode(number);
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (isSelf!=null)
								{
									if (isSelf)
									{
										mViewManager.showDeregistrationMyDeviceEndDialog();
									}else
									{
										mViewManager.showDeregisteredByOtherUserDialog();
									}
								}
							}
						});

					}


					return SECURITY_STATE_KEY.NOT_CHANGE;

				}

				// Without a viana link, with connect state 5 and no firmware update running, the
				// thread is paused. When the initial setting state is not 2, only dialog 11 is
				// reserved and the method continues to the house mode change. Otherwise in-house
				// mode is set, the suspended or by-other-user case is handled, and HOME is
				// returned.
				if (baseConnect == 5 && !bBaseUpdating){
					mSecurityNetworkInterface.pauseThread();
					if (mSecurityModelInterface.getInitialSettingState() != 2) {
						mViewManager.reserveShowCommonErrDialogForce(11, null);
					} else{
						mSecurityNetworkInterface.changeHouseMode(StreamManager.MODE_IN_HOUSE);
						if(mViewManager.getResetStateSuspend()){
							mViewManager.reserveShowCommonErrDialogForce(11, null);
							mViewManager.setViewKey(VIEW_KEY.START_HOME);
						}else{
							mViewManager.showDeregisteredByOtherUserDialog();
						}
						return SECURITY_STATE_KEY.HOME;
					}
				}else{
					// Otherwise, when the initial setting state is not 2 and at most one base is
					// counted, the model becomes initial and START_CAMERA_SELECT_TOP is sent if
					// cameras remain, or INITIAL if not; with more bases BACK is sent. With state
					// 2, the camera registration mode is deleted and the same deferred end dialog
					// is posted.
					Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
					HmdectLog.d("self check:"+ isSelf);
					VIEW_ITEM view = null;
					if (mSecurityModelInterface.getInitialSettingState() != 2) {
						if(mModelInterface.getBaseInfoCount(true) <= 1){
							mModelInterface.setInitial(true);
							if(mSecurityModelInterface.isRegisteredHdcamExists()){
								view = VIEW_ITEM.START_CAMERA_SELECT_TOP;
							} else{
								view = VIEW_ITEM.INITIAL;
							}
							SecurityControlManager.getInstance().uiEventSend(view);
						}else{
							SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.BACK);
						}
					} else {
						//登録情報を削除する
						int number = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
						mSecurityModelInterface.deleteHDcamRegistrationMode(number);
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (isSelf!=null)
								{
									if (isSelf)
									{
										mViewManager.showDeregistrationMyDeviceEndDialog();
									}else
									{
										mViewManager.showDeregisteredByOtherUserDialog();
									}
								}
							}
						});
					}
				}
			// DEREGISTRATION_INIT has no break, so its non-returning paths run into this empty
			// case and then reach the house mode change.
			case DEREGISTRATION_REMOVE_BASE:
				break;
		}
		mSecurityNetworkInterface.changeHouseMode(StreamManager.MODE_IN_HOUSE);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	public SECURITY_STATE_KEY eventExitAndInitializeHmdect() {

		// The exit teardown runs first, and its state is what this method returns; everything
		// after it resets data for the selected base only.
		SECURITY_STATE_KEY returnState = eventExitHmdect();

		// 圏外として取り扱う
		ControllManager.getInstance().getCurrentState().changeOus(true, true);

		// 選択された基地局のDBを初期化
		int iSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		// The selected base's security DB record, camera registration mode, base info and wireless
		// AP info are reset, its resource lock cleared and its notification stopped. The base
		// count below is read after these clears.
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(iSelectedBaseId);
		mSecurityModelInterface.updateHDcamRegistrationMode(iSelectedBaseId);
		mModelInterface.clearBaseInfo(iSelectedBaseId);
		HmdectLog.w("[thread ID:" + Thread.currentThread().getId() + "] base info cleared.");

		mModelInterface.clearWirelessApInfoFromBaseNum(iSelectedBaseId);
		SecurityResourceControl.getInstance().clearResorceLock();
		SecurityNotification.stopNotification(
				MyApplication.getInstance(), iSelectedBaseId );

		// brudeCheck starts from the model's initial flag and is forced to true when no base
		// remains.
		boolean brudeCheck = mModelInterface.isInitial();

		// 構成している基地局数が0の場合、ハンドセット未登録とみなす
		if(mModelInterface.getBaseInfoCount(true) == 0){
			// リセット処理が途中でキャンセルされた場合、もしくは登録済みカメラがある場合は
			// setInitialしない
			if(!mSecurityModelInterface.isHubListDeregistering() &&
			mViewManager.getResetStateSuspend() ||
			mSecurityModelInterface.isRegisteredHdcamExists()){
			} else{
				// By Java operator precedence, the skip condition reads as (not deregistering from
				// the hub list and reset suspended) or a camera is registered. Only when both
				// parts are false does the model become initial. Either way, brudeCheck is then
				// true.
				mModelInterface.setInitial(true);
			}
			brudeCheck = true;
		}
		// When brudeCheck is true, the phone switches to a no-base presentation: the status icon
		// is enabled, tutorials and the shortcut menu are reset (setting 1, Y -1), the
		// out-of-service call notification starts and the user-selected base becomes 0. Otherwise
		// viana connect is armed and, unless deregistering from the hub list, a preferred base is
		// chosen and a Wi-Fi change is signalled.
		if(brudeCheck){
			// 圏外と同様の接続状態アイコンを表示する
			mSecurityModelInterface.setConnectionStatusIconEnabled(true);

			// チュートリアルの状態をクリアする
			mSecurityModelInterface.setTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuSetting(1);
			mSecurityModelInterface.setShortcutMenuCoordinateY(-1);

			// モバイルアプリの圏外起動
			PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

			// ユーザ選択基地局を初期化する
			mModelInterface.setUserSelectedBaseNumber(0);
		}else{
			// 登録機器が残っているので基地局番号を再設定して通常状態に戻す
			mSecurityModelInterface.setStartVianaConnect(true);
			if(!mSecurityModelInterface.isHubListDeregistering()){
				mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
				ControllManager.getInstance().wifiStateChanged(true);
			}
		}

		// Deregistration completion is reported as successful on every path.
		ViewManager.getInstance().eventNotifyDeregistrationCompleted(true);

		return returnState;
	}
	
	public SECURITY_STATE_KEY eventExitAndNetworkInitializeHmdect() 
	{
		// Runs the same exit teardown as eventExitAndInitializeHmdect, but the auto login and
		// quick access settings of all bases are carried across the reset.
		SECURITY_STATE_KEY returnState = eventExitHmdect();
		ArrayList<Integer> AutologinSetting = new ArrayList<Integer>();
		ArrayList<Integer> QuickAccessSetting = new ArrayList<Integer>();
		ArrayList<Integer> QuickCameraSetting = new ArrayList<Integer>();
		
		// 全基地局の自動ログイン・クイックアクセス設定を退避する
		ContentResolver cr = MyApplication.getInstance().getContentResolver();
		
		int settingNum = 0;
		int quickAccessSettingNum = 0;
		int quickCameraSettingNum = 0;
		// Settings are read for base numbers 1 to 99 (loop index plus 1); missing values read as
		// 0. They are held in three lists indexed by base number minus 1, so base 7's auto_login
		// sits at index 6.
		for(int i = 0; i < 99; i++)
		{
			settingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i + 1,
					"auto_login", 0);
			AutologinSetting.add(settingNum);

			quickAccessSettingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i+1,
					"quick_access_setting", 0);
			QuickAccessSetting.add(quickAccessSettingNum);
			
			quickCameraSettingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i+1,
					"quick_access_camera_id", 0);
			QuickCameraSetting.add(quickCameraSettingNum);
		}
		// 選択された基地局のDBを初期化
		int iSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		// Only the selected base is reinitialised, but all 99 slots are written back afterwards.
		// Whatever the reinitialisation does to these three columns, every base ends up with the
		// values read above.
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(iSelectedBaseId);
		mSecurityModelInterface.updateHDcamRegistrationMode(iSelectedBaseId);
		SecurityNotification.stopNotification(MyApplication.getInstance(),iSelectedBaseId );

		// 退避した設定を書き戻す
		for(int i = 0; i < 99; i++)
		{
			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"auto_login", AutologinSetting.get(i));

			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"quick_access_setting", QuickAccessSetting.get(i));
			
			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"quick_access_camera_id", QuickCameraSetting.get(i));
		}
		// モバイルアプリの圏外起動
		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);
		//親機情報リセット
		mModelInterface.clearBaseInfo(iSelectedBaseId);
		mModelInterface.clearWirelessApInfoFromBaseNum(iSelectedBaseId);
		// 圏外として取り扱う
		ControllManager.getInstance().getCurrentState().changeOus(true, true);
		SecurityResourceControl.getInstance().clearResorceLock();
		// 登録数0の場合はユーザ選択基地局を初期化する
		if(mModelInterface.getBaseInfoCount(true) == 0){
			// 登録済みカメラがある場合はsetInitialしない
			if(!mSecurityModelInterface.isRegisteredHdcamExists()){
				// Unlike eventExitAndInitializeHmdect, only a registered camera prevents the
				// initial flag here; the suspended-reset case is not checked.
				mModelInterface.setInitial(true);
			}
			mModelInterface.setUserSelectedBaseNumber(0);

		}else{
			mSecurityModelInterface.setStartVianaConnect(true);
			mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
			ControllManager.getInstance().wifiStateChanged(true);
		}
		return returnState;
	}
	
	public void eventIncoming(){
		// An incoming call drops the non-operation timer and the resource lock but leaves HTTP
		// running. The call log, answering machine and privileged-call events instead stop HTTP.
		mSecurityModelInterface.clearNonOperationTimer();
		SecurityResourceControl.getInstance().clearResorceLock();
	}

	public void eventNotifyCallLog(){
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}

	public void eventNotifyTam(){
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}

	public void eventCallPrivileged() {
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}

	/**
	 * 自端末の登録解除を開始する処理<BR>
	 * <BR>
	 * 処理：<BR>
	 * 現在接続中のベース番号を選択ベースIDに設定<BR>
	 * 登録解除を要求<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceStart( ){

		// The connected base number is stored as the view's selected base, and then unregistering
		// from the base is requested; the state does not change.
		int iUserSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		mViewManager.setSelectBaseId( iUserSelectedBaseId );


		// 登録解除APIコール
		CallInterface callInterface = ModelInterface.getInstance().getCallInterface();
		callInterface.unregister2Base();


		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * Unregistrationの完了処理（全情報の初期化）<BR>
	 * <BR>
	 * 処理：<BR>
	 * if (HubListからの登録解除中でなければ）<BR>
	 * ｜ProgressDialogを表示<BR>
	 * SecurityModelInterfaceのDataBaseSecurityBaseInfoを初期化<BR>
	 * ConnectionStatusIconをtrueに設定<BR>
	 * TutorialCheckedと、ShortcutMenuTutorialCheckedをfalse<BR>
	 * ショートカットメニュー設定を１(on)、座標を-1に設定<BR>
	 * 通話通知を開始<BR>
	 * Modelから全Baseの情報を削除<BR>
	 * Modelから全Wifi情報を削除<BR>
	 * SecurityNotificationの通知を停止<BR>
	 * ViewManagerのエラーダイアログのスタックをリセット<BR>
	 * SecurityNetworkInterfaceが再生中の場合、終了処理<BR>
	 * SecurityModelInterfaceの情報を削除<BR>
	 * ModelInterfaceの情報を削除<BR>
	 * 動作状態のモードを外出モードに変更<BR>
	 * userSelectedBaseNumberを初期化<BR>
	 * HDCAM登録がなければ初期状態に設定<BR>
	 * if（HubListからの登録解除中なら）<BR>
	 * ｜完了通知をだす<BR>
	 * else<BR>
	 * ｜通常登録解除完了画面を表示<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceEndInitialized( ){
		// This path wipes every base: the DB init without a base number, clearAllBaseInfo,
		// clearAllWirelessApInfo and stopping all notifications. The progress dialog is shown only
		// when not deregistering from the hub list, and that same flag chooses between the
		// completion notice and the end dialog at the end.
		if (!mSecurityModelInterface.isHubListDeregistering()) {
			mViewManager.showProgressDialog();
		}

		mSecurityModelInterface.initDataBaseSecurityBaseInfo();
		mSecurityModelInterface.setConnectionStatusIconEnabled(true);
		mSecurityModelInterface.setTutorialChecked(false);
		mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
		mSecurityModelInterface.setShortcutMenuSetting(1);
		mSecurityModelInterface.setShortcutMenuCoordinateY(-1);

		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

		mModelInterface.clearAllBaseInfo();
		mModelInterface.clearAllWirelessApInfo();

		SecurityNotification.stopNotification( MyApplication.getInstance() );

		mViewManager.resetCommonErrDlgStack();

		if (mSecurityNetworkInterface.isPlaying()) {
			mSecurityNetworkInterface.finish();
		}
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();

		mModelInterface.clearModelInterfaceInfo();
		// 外出モードに変更
		mSecurityNetworkInterface.changeHouseMode(1);
		mModelInterface.setUserSelectedBaseNumber(0);

		if (!mSecurityModelInterface.isRegisteredHdcamExists()) {
			mModelInterface.setInitial(true);
		}

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(true);
		} else {
			// 通常のderegの場合
			mViewManager.showDeregistrationMyDeviceEndDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 選択中ベースの登録解除が完了した場合の処理<BR>
	 * <BR>
	 * 処理：<BR>
	 * if (HubListからの登録解除中でなければ）<BR>
	 * ｜ProgressDialogを閉じる<BR>
	 * 登録解除したベースの情報を削除<BR>
	 * if（表示ベースが０件かつHDCAM登録なし）<BR>
	 * ｜初期状態に設定し、各設定を初期化<BR>
	 * else <BR>
	 * ｜StartVianaConnectのフラグを立て、ベースを自動選択し、Wifi状態変化を通知<BR>
	 * SecurityNotificationの通知を停止<BR>
	 * 通話通知を開始<BR>
	 * ViewManagerのエラーダイアログのスタックをリセット<BR>
	 * SecurityNetworkInterfaceが再生中の場合、終了処理<BR>
	 * SecurityModelInterface、ModelInterfaceの情報を削除<BR>
	 * 動作状態のモードを外出モードに変更<BR>
	 * if（HubListからの登録解除中なら）<BR>
	 * ｜完了通知をだす<BR>
	 * else <BR>
	 * ｜登録解除完了ダイアログを表示<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceEndSuccess(){

		if( !mSecurityModelInterface.isHubListDeregistering() ) {
			mViewManager.closeProgressDialog();
		}

		// Only the user-selected base is removed. The remaining count, taken after the removal,
		// decides between the no-base reset and switching to another base.
		int deregistBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();

		mModelInterface.clearBaseInfo(deregistBaseNumber);
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(deregistBaseNumber);
		mModelInterface.clearWirelessApInfoFromBaseNum(deregistBaseNumber);

		// home表示ベースが０件かつHDCAM登録なしの場合、
		// no baseとなる(startVianaConnectを立てない）
		if (mModelInterface.getBaseInfoCount(true) == 0 && !mSecurityModelInterface.isRegisteredHdcamExists()) {
			mModelInterface.setInitial(true);
			mSecurityModelInterface.setConnectionStatusIconEnabled(true);
			mSecurityModelInterface.setTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuSetting(1);
			mSecurityModelInterface.setShortcutMenuCoordinateY(-1);
			mModelInterface.setUserSelectedBaseNumber(0);
		} else {
			// 紐づきベースが一つ以上残っている場合

			// 他のベースが残っているので、次のベースへの切り替えを呼ぶ
			mSecurityModelInterface.setStartVianaConnect(true);

			// ベースの切り替えを呼ぶ
			mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
			// 自動接続処理のため、ネットワーク接続のイベントを呼んでおく
			new Handler().post( new Runnable(){
				@Override
				public void run(){
					// The Wi-Fi change is posted rather than called directly, so it runs after
					// this method has also cleared the model data and switched the house mode
					// below.
					ControllManager.getInstance().wifiStateChanged(true);
				}
			});
		}


		SecurityNotification.stopNotification( MyApplication.getInstance(), deregistBaseNumber );

		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

		mViewManager.resetCommonErrDlgStack();

		if (mSecurityNetworkInterface.isPlaying()) {
			mSecurityNetworkInterface.finish();
		}
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mModelInterface.clearModelInterfaceInfo();

		// 外出モードに変更
		mSecurityNetworkInterface.changeHouseMode(1);

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(true);
		} else {
			// 通常のderegの場合
			mViewManager.showDeregistrationMyDeviceEndDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 登録解除が何らかの理由で失敗した場合<BR>
	 * 処理:<BR>
	 * ProgressDialogを閉じる<BR>
	 * HubListからの登録解除中なら失敗の完了通知をだす<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceError() {

		// Progress is closed in all cases, but only a hub-list deregistration gets a failure
		// completion notice.
		mViewManager.closeProgressDialog();

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(false);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}



	/**
	 * アップデートを開始する時の処理
	 * <BR>
	 * 処理：<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *		状態遷移なし<BR>
	 * 	<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 */
	public SECURITY_STATE_KEY eventStartUpdateConfirm() {


		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * アップデートを一次中止する時の処理<BR>
	 * 処理：<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *		状態遷移なし<BR>
	 * 	<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventPauseUpdateConfirm() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * アップデートを中止する時の処理<BR>
	 * <BR>
	 *遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *	状態遷移なし<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventStopUpdateConfirm() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * デバイスアップデートノードリストを開始する時の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *	状態遷移なし<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventStartDeviceUpdateNodeList() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ベースが切りかわったことを通知された時の処理<BR>
	 * 処理：<BR>
	 * ViewManagerの処理を呼び出し<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * @param beforeConnect 変更前の接続状態
	 * @param connect 現在の接続状態
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventNotifyChangeBaseConnect(
			int beforeConnect ,int connect) {

		mViewManager.eventNotifyChangeBaseConnect( beforeConnect, connect );

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ホームセキュリティ画面が一定時間操作されなかった場合の処理<BR>
	 * 処理：<BR>
	 * リセットステートマシンを実行<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 *
	 */
	public SECURITY_STATE_KEY eventTimerNonOperationBackground( ) {

		// Runs the reset state machine with 1 only when one exists; eventNotifyConnectOnChangeBase
		// creates it and runs it with 0.
		if (mViewManager.getResetStateMachine() != null) {
			mViewManager.getResetStateMachine().execute(1);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;

	}

	/**
	 * PleaseWaitダイアログがタイムアウトした場合の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * ProgressDialogを閉じる <BR>
	 * 動いているスレッドを止める<BR>
	 * ログイン中フラグをOFF<BR>
	 * if (ログイン後の次画面がエラーの場合)<BR>
	 * ｜次画面をタイムアウトに変更<BR>
	 * ｜if (HubListからの登録解除中なら)<BR>
	 * ｜｜HUBLIST_DEREGISTRATION_FROM_HUBを発行<BR>
	 * ｜else<BR>
	 * ｜｜START_HOMESECURITY_TOPを発行<BR>
	 * else if (HubListの登録解除画面なら)<BR>
	 * ｜失敗の完了通知を出す<BR>
	 * else<BR>
	 * ｜エラーダイアログを表示（PleaseWait time out)<BR>
	 * <BR>
	 * @param inHouse 在宅の場合true
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventTimerLimitProgressBar(boolean inHouse) {
		HmdectLog.i("ProgressBar time out. inHouse:" + inHouse);

		// Progress is closed, the thread paused and login cleared first. A pending -5 next item
		// becomes -7, and the flow resumes by pressing the hub-list or home security top item.
		// Otherwise the hub deregistration view gets a failure notice, and any other view gets the
		// PleaseWait dialog.
		mViewManager.closeProgressDialog();
		mSecurityNetworkInterface.pauseThread();
		mSecurityNetworkInterface.setLogIn(false);

		if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
			mSecurityModelInterface
					.setNextViewItemAfterLogin(-7);
			if (mSecurityModelInterface.isHubListDeregistering()) {
				// HubListよりdereg処理の場合
				mViewManager
						.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
			} else {
				mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		} else {
			if (mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB) {
				mViewManager.eventNotifyDeregistrationCompleted(false);
			} else {
				mViewManager.showCommonErrDialog(1,
						"PleaseWait time out");
			}
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;

	}


	/**
	 * HDCAMのPleaseWaitダイアログがタイムアウトした場合の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * if (登録解除失敗ダイアログを表示する場合)<BR>
	 * ｜登録解除失敗ダイアログを表示<BR>
	 * else<BR>
	 * ｜在宅ならWebAPIを停止しホームへ戻る<BR>
	 * ｜外出ならスレッドを止め、接続中なら連携を切断、それ以外はホームへ戻る<BR>
	 * ｜エラーダイアログ（[HDCAM]PleaseWait time out)を表示<BR>
	 * <BR>
	 * @param inHouse 在宅の場合true
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventTimerHdcamLimitProgressBar(boolean inHouse) {
		HmdectLog.i("[HDCAM]" + "ProgressBar time out. inHouse:" + inHouse);

		// The deregistration failure dialog takes precedence. Otherwise, in the house, the WebAPI
		// manager is shut down and the app goes home. Outside, the thread is paused and viana is
		// disconnected when its state is connected or disconnected, or the app goes home in any
		// other state. Dialog 37 is shown in both cases.
		if (mViewManager.isShowHdcamDeregistrationFailDialog()) {
			// 失敗時ダイアログ表示を行う
			mViewManager.showHdcamDeregistrationFailDialog();

		} else {
			if (inHouse) {
				mSecurityNetworkInterface.shutdownWebApiManager();
				mViewManager.softKeyPressHome();
			} else {
				mSecurityNetworkInterface.pauseThread();
				switch (mSecurityNetworkInterface.getVianaConnectState()) {
				// 連携中の状態では連携を切断
				case SecurityNetworkInterface.VIANA_CONNECTED:
				case SecurityNetworkInterface.VIANA_DISCONNECTED:
					mSecurityNetworkInterface.vianaDisconnect();
					break;
				default:
					mViewManager.softKeyPressHome();
					break;
				}
			}
			mViewManager.showCommonErrDialog(37, "[HDCAM]PleaseWait time out");
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * サーモスタット設定のタイマー処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventTimerThermostatSetting(){

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ARMモード設定要求時にSecurityStateがMismatchしているとき適切なコールバックがないため<BR>
	 * コールバックを読んでavoidする<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * 失敗としてコールバックを呼び出す<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVianaSetArmMode() {

		HmdectLog.e("SecurityState mismatch! -> " + getState() );
		// Answers the pending ARM mode request as failed, with result -1, errFactor 0 and no body,
		// so the view still gets its callback.
		eventArmModeReqVianaCallback( // state mismatch成功=falseで返す。errFactorはundefined
				-1, 0, null );
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ARMモード設定要求時にSecurityStateがMismatchしているとき適切なコールバックがないため<BR>
	 * コールバックを読んでavoidする<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * 失敗としてコールバックを呼び出す<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVianaSetArmModeRetry() {

		HmdectLog.e("SecurityState mismatch! -> " + getState() );
		eventArmModeReqVianaCallback( // state mismatch　成功=falseで返す。errFactorはundefined
				-1, 0, null );
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}





	/**
	 * ARMモード設定要求時にViewManagerにコールバック<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * view.eventArmModeReqVianaConnectCallbackを呼び出し<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventArmModeReqVianaCallback(int result, int errFactor, JSONObject jObj) {
		HmdectLog.i("eventArmModeReqVianaCallback");
		mViewManager.eventArmModeReqVianaConnectCallback(result, errFactor, jObj);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}



	/**
	 * WebAPI応答時のコールバック<BR>
	 * <BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * 処理：<BR>
	 * アプリがフォアグラウンドの場合のみ、応答IDに応じて処理する<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
		// Replies that arrive while the app is in the background are dropped with no state change.
		if (!mSecurityModelInterface.checkAppForeground()) {
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}
		switch (data.getId()) {
		// HDCAM登録済情報取得結果
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER:
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA:
		case ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE:
			// The three registration replies feed the registration state machine through
			// hdcamCheckRegistData.
			hdcamCheckRegistData(data);
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO:
			// The Wi-Fi info reply matters only during the MAC check. hdcamCheckRegistData starts
			// that check by setting mIsMacAddressChecked before requesting the reply.
			if (mSecurityNetworkInterface.isHdcamConnecting() && mIsMacAddressChecked) {
				// HDCAM新規登録中の場合処理
				// MACアドレスが一致するかをチェックする
				hdcamConfirmMacAddressIsTheSame(data);
			}
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO:
			// The device info reply is checked only while a camera connection is in progress; its
			// handling continues in hdcamCheckDeviceInfo.
			if (mSecurityNetworkInterface.isHdcamConnecting()) {
				// デバイス情報を確認
				hdcamCheckDeviceInfo(data);
			}
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN:
			// A login reply over the relay switches the house mode, then falls into default and is
			// forwarded to the view like any other reply while a camera connection is active.
			if (mSecurityNetworkInterface.isRelayConnectedForHdcam()) {
				// 在宅モードに変更し、続けてviewへ通知する
				mSecurityNetworkInterface.changeHouseMode(2);
			}
			// fall through
		default:
			// Case order does not affect the switch: the keep-alive and properties device-info
			// cases below are matched by label even though they follow default.
			if (mSecurityNetworkInterface.isHdcamConnecting()) {
				// viewへの状態通知
				mViewManager.notifyWebAPICallback(data);
			}
			break;

		case ExtDeviceNetworkInterface.HDCAM_JSON_KEEP_ALIVE:
			//Dialogを閉じる
			mViewManager.removeDialog();
			JSONObject jobj = data.getResponseToJSONObject();
			// The keep-alive message is the fixed no-response text for a null body, the result for
			// a body that has one, and empty otherwise; dialog 32 is shown in all three cases.
			String debugMsg = "";
			if (jobj == null) {
				debugMsg = "keep-alive not responding"; //null
			} else if (jobj.has("result")) {
				int result = jobj.optInt("result");
				debugMsg = "keep-alive result: " + result;
			}
			mViewManager.showCommonErrDialog(32, debugMsg);
			break;

		case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_DEVICE_INFO:
			saveHdcamDeviceInfo(data);
			break;

		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * VPQリクエスト実行時のコールバック<BR>
	 *
	 * @param reqResult リクエスト実行結果
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVpqRequestCallback(int reqResult) {
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * センサ一覧をエリア名+補完文字でソートするデフォルト処理<BR>
	 *
	 * @param list ソート対象リスト
	 * @return ソート済みリスト
	 */
	protected List<SmartControlMultiTriggerData> sortAreaNameComplement(final List<SmartControlMultiTriggerData> list) {
		// ソート処理
		List<SmartControlMultiTriggerData> retValues = new ArrayList<SmartControlMultiTriggerData>(list);
		// Exchange sort on a copy. For each i, every later j is compared using the default-locale
		// collator and swapped when entry i sorts after it, which leaves the smallest key at i
		// after each outer pass. The key is the location name (the other-location label for none
		// and hub) plus the name complement, rebuilt for every pair. Kitchen plus 1 against Bath
		// plus 2 compares Kitchen1 with Bath2 and swaps.
		Collator collator = Collator.getInstance(Locale.getDefault());
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				// エリア名重複対応
				int a = retValues.get(i).getSensorAreaNo();
				int b = retValues.get(j).getSensorAreaNo();
				String aStr;
				if (a == LocationId.LOCATION_ID_NONE || a == LocationId.LOCATION_ID_HUB) {
					// 他,Hubセンサ
					aStr = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other);
				} else {
					aStr = mSecurityModelInterface.getLocationName(a);
				}
				aStr = aStr.concat(retValues.get(i).getSensorNameComplement());

				String bStr;
				if (b == LocationId.LOCATION_ID_NONE || b == LocationId.LOCATION_ID_HUB) {
					// 他,Hubセンサ
					bStr = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other);
				} else {
					bStr = mSecurityModelInterface.getLocationName(b);
				}
				bStr = bStr.concat(retValues.get(j).getSensorNameComplement());

				// エリア名 + 補完文字で比較
				if (collator.compare(aStr, bStr) > 0) {
					Collections.swap(retValues, i, j);
				}
			}
		}
		// Hubセンサと「他」を末尾に移動
		retValues = moveNoneLocationSensorToEnd(retValues);

		return retValues;
	}

	/**
	 * Hubセンサと「他」のセンサをリスト末尾に移動する<BR>
	 *
	 * @param listData センサ一覧
	 * @return 並べ替えたセンサ一覧
	 */
	protected List<SmartControlMultiTriggerData> moveNoneLocationSensorToEnd(
			List<SmartControlMultiTriggerData> listData) {
		// Stable three-way split: hub sensors and none-location sensors are pulled out in their
		// current order and appended after the rest, hub sensors first, so the sorted order is
		// kept within each group.
		List<SmartControlMultiTriggerData> listRetValue = new ArrayList<SmartControlMultiTriggerData>();
		List<SmartControlMultiTriggerData> listHub = new ArrayList<SmartControlMultiTriggerData>();
		List<SmartControlMultiTriggerData> listOther = new ArrayList<SmartControlMultiTriggerData>();
		for (SmartControlMultiTriggerData data : listData) {
			if (data.getSensorAreaNo() == LocationId.LOCATION_ID_HUB) {
				// Hubセンサ
				listHub.add(data);
				continue;
			} else if (data.getSensorAreaNo() == LocationId.LOCATION_ID_NONE) {
				// 他
				listOther.add(data);
				continue;
			}
			listRetValue.add(data);
		}
		// Hubセンサは通常センサの後
		listRetValue.addAll(listHub);
		// 他は末尾
		listRetValue.addAll(listOther);
		return listRetValue;
	}

	/**
	 * 価格プランを取得する<BR>
	 *<P>
	 *価格プラン取得リクエストを送信する。<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventUiPricePlanGet() {

		// Request type 0 and code 655 are sent with no body; 655 is one of the codes that
		// eventHttpRequestCallbackCommonError exempts from the LMS error dialogs.
		int reqType = 0;
		int reqCode = 655;
		JSONObject jsonObj = null;
		try {
			mReqMgr.requestHttpItem(reqType, reqCode, jsonObj, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ベース切替要求時、切断のコールバック.
	 */
	public void eventNotifyDisconnectOnChangeBase() {
		HmdectLog.i("eventNotifyDisconnectOnChangeBase()");

		// The view's selected base becomes the base to connect, and the S1_04 error view is shown.
		// The phone is switched to out of service with the second flag false, and
		// CONNECT_ON_CHANGE_BASE is sent to continue the switch.
		int iSelectBaseId = (int) mViewManager.getSelectBaseId();
		mModelInterface.setBaseNumberToConnect(iSelectBaseId);

		mViewManager.startErrorView(ERROR_CODE.S1_04, null);
		ControllManager.getInstance().getCurrentState().changeOus(true, false);

		SecurityControlManager.getInstance().uiEventSend( VIEW_ITEM.CONNECT_ON_CHANGE_BASE );

	}

	/**
	 * ベース切替要求時、接続のコールバック.
	 */
	public void eventNotifyConnectOnChangeBase() {
		HmdectLog.i("eventNotifyConnectOnChangeBase()");

		// Completes a base switch. The old user-selected base is read for the auto-launch change
		// before setUserSelectedBaseNumber replaces it, so that read must stay above the selection
		// update.
		int iSelectBaseId = (int) mViewManager.getSelectBaseId();

		// トップ画面またはHub選択画面の場合、自動起動ベースを変更
		VIEW_KEY viewKey = ViewManager.getInstance().getView();
		if (viewKey == VIEW_KEY.START_HOME || viewKey == VIEW_KEY.SELECT_HUB) {
			int oldBaseId = mModelInterface.getUserSelectedBaseNumber();
			mSecurityModelInterface.setAutoLaunchForL(oldBaseId, iSelectBaseId);
		}

		// Connection info, the collaboration token, model data and the non-operation timer are all
		// reset before the reset state machine is rebuilt and run with 0.
		mSecurityNetworkInterface.resetConnectInfo();
		CollaborationModelInterface.getInstance().resetToken();

		mModelInterface.setUserSelectedBaseNumber(iSelectBaseId);
		mModelInterface.setBaseNumberToConnect(iSelectBaseId);
		mModelInterface.changeSelectBase();

		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mSecurityModelInterface.clearNonOperationTimer();

		mViewManager.setResetStateMachine();
		mViewManager.getResetStateMachine().execute(0);

		// クイックアクセス表示フラグを立てる
		mSecurityModelInterface.setShowQuickAccess(true);

		mSecurityModelInterface.setIsHubRebootingInCountry(false);

		// UPDATE表示状態を取り消す
		mSecurityModelInterface.setShowUpdate(false);

		// ベース切替時、DECTカメラ情報をクリア
		mSecurityModelInterface.setDectCameraCache(null);

		SecurityControlManager sc = SecurityControlManager.getInstance();
		// 通知からの起動でHOME状態のトップ画面またはARMモード設定画面にいるか否か
		boolean isAutoLaunchForL = mSecurityModelInterface.isFromNotify()
				&& sc.getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME
				&& (mViewManager.getView() == VIEW_KEY.START_HOME ||
						mViewManager.getView() == VIEW_KEY.HOME_ARM_MODE_SETTING);
		//デレジ中の場合は新たな画面遷移しない
		//上記に当てはまらず、スタートHomeでもない場合画面を遷移させる
		if (!mSecurityModelInterface.isHubListDeregistering() && !isAutoLaunchForL && mViewManager.getView() != VIEW_KEY.START_HOME) {
			// START_HOME is shown only when not deregistering from the hub list, not in the
			// notification-launched case (HOME state on the top or ARM mode view), and not already
			// on START_HOME.
			mViewManager.setView(VIEW_KEY.START_HOME);
		}

		// The manager is told about the base change before CHANGE_BASE_STARTED is sent.
		sc.eventNotifyChangeBaseConnect();

		sc.uiEventSend(VIEW_ITEM.CHANGE_BASE_STARTED);
	}

	/**
	 * ベース切替開始通知を行う.
	 */
	public void eventNotifyChangeBaseStarted() {

		mViewManager.eventChangeBaseStarted(true);

	}


	/**
	 * 設定のリセットが完了した際のトップ画面へ戻るボタン押下処理<BR>
	 * <P>
	 * 遷移先 ：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * 処理 ： ベースがなければ初期画面へ、あればControllManagerにVIEW_ITEM.START_HOME_ON_SETTING_RESET_DONEを通知<BR>
	 * <BR>
	 *
	 * @return state SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiBackToTopOnSettingResetDone() {

		// A base count of 0 or less presses INITIAL. Otherwise the controller manager receives
		// START_HOME_ON_SETTING_RESET_DONE.
		if (mModelInterface.getBaseInfoCount(true) <= 0) {
			// 全登録解除の場合はinitialの画面に戻す
			mViewManager.softKeyPress(VIEW_ITEM.INITIAL);
		} else {
			ControllManager.getInstance().uiEventSend(VIEW_ITEM.START_HOME_ON_SETTING_RESET_DONE);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	// 初期登録画面.
	/**
	 * 国・地域選択を表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiCountryRegion() {

		mViewManager.setView( VIEW_KEY.HDCAM_COUNTRY_REGION );

		return SECURITY_STATE_KEY.INITIAL;
	}

	/**
	 * 登録機種を選択画面表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiInitialSelect() {

		mViewManager.setView( VIEW_KEY.INITIAL_SELECT );

		return SECURITY_STATE_KEY.INITIAL;
	}

	/**
	 * HDCAM初期設定画面を表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiInitialSettingHdcam() {

		mViewManager.setView( VIEW_KEY.HDCAM_SEARCH_FIRST );

		return SECURITY_STATE_KEY.INITIAL;
	}

    public SECURITY_STATE_KEY eventUiInitialSettingHub() {
        // The camera setup trigger type is reset to 0 before the base search view opens.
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
        // The search targets the stored device's MAC when a target is set, or null otherwise, and
        // the search count is increased on every call.
        ExtDeviceInfoData info = mSecurityModelInterface.getUpnpSearchTarget();
        if (info != null) {
            macAddr = info.getMacAddr();
        }
        mSecurityModelInterface.upnpSearchTarget("camera_landisk_desc.xml", macAddr, mSecurityModelInterface.getUpnpSearchTime());
        mSecurityModelInterface.updateUpnpSearchCnt();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    public SECURITY_STATE_KEY eventUiUPnPSearchResult(VIEW_ITEM result) {
        // A failed search clears the MAC-check flag, so the next in-use or max-registered error
        // starts a new check instead of reporting directly.
        boolean isSuccess = (result == VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_SUCCESS) ? true: false;
        if (!isSuccess) {
            mIsMacAddressChecked = false;
        }
        mViewManager.eventNotifyUPnPSearchResult(isSuccess);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiUPnPBackgroundSearch(final boolean isFirst) {
        // The search is skipped when neither a camera nor a base via camera is registered, or
        // while the security state is INITIAL.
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
        // Previous locations are cleared before the search. When the search completes, a first
        // search starts the retry timer, and in every case UPNP_BACKGROUND_SEARCH_RESULT is
        // pressed to process the results.
        upnpUtil.setExtDeviceLocations(null);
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
        
        // If doMsearch returns false, a first search only starts the retry timer, and a later
        // search presses the result item at once.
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
        // The locations from the last background search are fetched over HTTP. Each found device
        // that matches the model pattern and is already stored under its MAC gets the current
        // Wi-Fi added under its record number. An empty location list does nothing.
        List<String> locations = upnpUtil.getExtDeviceLocations();
        if (locations.size() > 0) {
            upnpUtil.doHttpGetSetupExtDeviceInfo(locations, new UpnpSearchUtil.UpnpSearchResult() {
                @Override
                public void onUpnpSearchResult(UpnpSearchUtil util, boolean result) {
                    HmdectLog.d("eventUiUPnPBackgroundSearchResult -> onUpnpSearchResult");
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
        // Proceeds only when no camera is current (-1) or a camera connection is in progress. Any
        // other case closes progress and reports -1 to the view.
        if ((number == -1) || (mSecurityNetworkInterface.isHdcamConnecting())) {
            mSecurityModelInterface.setSettingMap("getNumber", number);
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
            boolean isInsideHome = true;
            // An interim registration with no IP address cannot log in and reports 1. Otherwise
            // the network interface is asked whether the camera is inside the home; the answer
            // stays true if the camera is not connected. Inside the home, the stored IP becomes
            // the device address.
            if (data != null) {
                // 仮登録でIPアドレス未取得の場合はログイン不可
                if (mSecurityModelInterface.isHdcamIntermRegistration(number) && (data.ipAddress == null || data.ipAddress.equals(""))) {
                    mViewManager.eventHdcamLoginCallback(1);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                try {
                    isInsideHome = mSecurityNetworkInterface.isHdcamInsideHome();
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                if (isInsideHome) {
                    mExtDeviceNetworkInterface.setDeviceIPAddress(data.ipAddress);
                }
            }
            // Inside the home the registration sequence is started; outside, the device info is
            // requested instead.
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

    private void eventUiHdcamGetDeviceInfo() {
        // Interim registrations go straight to HDCAM_REGIST. Others request the camera's device
        // info, whose reply returns through eventWebAPICallback to hdcamCheckDeviceInfo. A network
        // failure reports 1 inside the home and -1 outside; a JSON failure reports -1.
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
                mExtDeviceNetworkInterface.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO, dataJObj);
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

    private int hdcamCheckLogin() {
        // Returns the value that eventUiLoginCheckHdcam passes to eventHdcamLoginCallback. A
        // missing password-change flag counts as true. With auto login 1, the stored password is
        // sent and the result of sending is returned; otherwise the login screen opens and 0 is
        // returned. No stored camera data gives -1.
        Boolean isChangePw = (Boolean) mSecurityModelInterface.getSettingMap("HdcamIsChangePassword");
        if (isChangePw == null) {
            isChangePw = true;
        }
        if (isChangePw) {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData dbData = mSecurityModelInterface.getCurrentConnectedHdcamData();
            if (dbData != null) {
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

    private int sendHdcamLogin(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data) {
        // Returns 0 once the login request is sent, and -1 when the stored password cannot be
        // decrypted or sending fails.
        int ret = -1;
        try {
            String decryptLoginPassword = CryptUtil.decryptData(data.loginPassword);
            if (decryptLoginPassword != null) {
                JSONObject jObj = SecurityJsonInterface.getInstance().makeJObjHdcamLogin(decryptLoginPassword);
                mExtDeviceNetworkInterface.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN, jObj);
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
        // The data transfer wake lock is released before the exit view is set and the system
        // exits.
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

    public SECURITY_STATE_KEY eventExitHmdectForHdcam() {
        // HMDECT 終了処理
        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.CAMERA_LIST;
        // Returns CAMERA_LIST, unless the camera list view has a viana link; that link is
        // disconnected and the result is NOT_CHANGE. Model data is cleared and in-house mode set
        // before the view is examined.
        mViewManager.showProgressDialog();

        // Close Live
        if (mSecurityNetworkInterface.isPlaying()) {
            mSecurityNetworkInterface.finish();
        }

        // データを全て無効化
        mSecurityModelInterface.clearSecurityModelInterfaceInfo();
        mModelInterface.clearModelInterfaceInfo();
        mSecurityModelInterface.clearNonOperationTimer();

        mSecurityNetworkInterface.changeHouseMode(StreamManager.MODE_IN_HOUSE);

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
            // BACK_HMDECT finishes the activity and resets the error stack, then falls into
            // default, which parks the view key on camera select home and closes progress.
            case BACK_HMDECT:
                HmdectLog.i("BACK_HMDECT....");
                mViewManager.resetScreenReceiver();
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

    private void hdcamCheckDeviceInfo(WebAPIData data) {
        try {
            // Only a success result is processed. The password-change, firmware-update and UPnP
            // flags are stored in the settings map for later steps; UpnpEnable is true only when
            // the setting was received and equals 1. A firmware update also requests the
            // properties device info, which saveHdcamDeviceInfo stores. A missing required field
            // reports -1.
            JSONObject jObj = data.getResponseToJSONObject();
            if (jObj != null) {
                int result = jObj.getInt("result");
                if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                    JSONObject jData = jObj.getJSONObject("data");
                    boolean isChangePw = jData.getBoolean("isChangePassword");
                    mSecurityModelInterface.setSettingMap("HdcamIsChangePassword", isChangePw);
                    boolean isFirmUpdate = jData.getBoolean("firmupdate");
                    mSecurityModelInterface.setSettingMap("HdcamIsFirmwareUpdate", isFirmUpdate);
                    boolean isUpnpSettingReceived = jData.optBoolean("UPnPSettingReceived");
                    int upnpSetting = jData.optInt("UPnPSetting");
                    boolean isUpnpEnable = false;
                    if (isUpnpSettingReceived && upnpSetting == 1) {
                        isUpnpEnable = true;
                    }
                    mSecurityModelInterface.setSettingMap("UpnpEnable", isUpnpEnable);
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

    /**
     * Each subclass returns its own state key; the mismatch logs print it.
     */
    public  abstract SECURITY_STATE_KEY getState();
    
    private void hdcamCheckRegistData(WebAPIData data) {
        // The reply is processed when its status is 200, when it is not the digest reply, or when
        // its status is 401. A digest reply therefore passes only with 200 or 401, while other ids
        // pass with any status; everything else is reported as common error 15.
        if (data.getResponseCode() == 200
                || data.getId() != ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA
                || data.getResponseCode() == 401) {
            try {
                JSONObject jObj = data.getResponseToJSONObject();
                // A missing body reports 5 only for the registration number reply; for other ids
                // nothing is reported.
                if (jObj == null) {
                    HmdectLog.e("JSONObject is null!");
                    if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER) {
                        mViewManager.eventHdcamLoginCallback(5);
                    }
                } else {
                    int result = jObj.getInt("result");
                    if (result != ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                        switch (data.getId()) {
                            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER:
                                // An in-use-by-other or max-registered error first triggers a MAC
                                // check: the flag is set, the result to report (6 or 4) is saved
                                // and the camera's Wi-Fi info is requested. If the same error
                                // comes back while the flag is set, the flag is cleared and 6 or 4
                                // is reported directly.
                                switch (result) {
                                    case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_IN_USE_OTHER:
                                        if (mIsMacAddressChecked) {
                                            mIsMacAddressChecked = false;
                                            mViewManager.eventHdcamLoginCallback(6);
                                        } else {
                                            mIsMacAddressChecked = true;
                                            mHdcamLoginResultBackup = 6;
                                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO, null);
                                        } 
                                        break;
                                    case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_MAX_REGISTERED:
                                        if (mIsMacAddressChecked) {
                                            mIsMacAddressChecked = false;
                                            mViewManager.eventHdcamLoginCallback(4);
                                        } else {
                                            mIsMacAddressChecked = true;
                                            mHdcamLoginResultBackup = 4;
                                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO, null);
                                        }
                                        break;
                                    default:
                                        mViewManager.eventHdcamLoginCallback(5);
                                        break;
                                }
                                break;
                            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA:
                            case ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE:
                                mViewManager.eventHdcamLoginCallback(5);
                                break;
                            default:
                                mViewManager.eventHdcamCommonErrorCallback(15);
                                break;
                        }
                    } else {
                        // Hdcam device regist is success.
                        if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE) {
                            // Initialize UPnP search count.
                            mSecurityModelInterface.initUpnpSearchCnt();
                        }
                        // Success clears the MAC check and advances registHdcam with the reply
                        // data. The smartphone registration reply is the exception: it passes
                        // null, since the finish step reads only the database, and it also resets
                        // the UPnP search count.
                        mIsMacAddressChecked = false;
                        registHdcam((data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE) ? null : jObj.getJSONObject("data"));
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
        // The device MAC with colons removed is compared with the stored MAC as saved, and either
        // side that is missing compares as the empty string. A match reports the result saved by
        // hdcamCheckRegistData and ends the check. A mismatch reports 5 and leaves the flag set.
        // The saved result is reset to 0 in both cases.
        new JSONObject();
        JSONObject jObj = data.getResponseToJSONObject();
        String deviceMac = "";
        String dbMac = "";
        try {
            if (jObj != null) {
            int result = jObj.getInt("result");
            if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                JSONObject jData = jObj.getJSONObject("data");
                deviceMac = jData.optString("macAddress").replaceAll(":", "");
            }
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
        if (deviceMac.equals(dbMac)) {
            mViewManager.eventHdcamLoginCallback(mHdcamLoginResultBackup);
            mIsMacAddressChecked = false;
        } else {
            mViewManager.eventHdcamLoginCallback(5);
        }
        mHdcamLoginResultBackup = 0;
    }

    /**
     * Hdcam regist request.
     * @return NOT_CHANGE
     */
    public SECURITY_STATE_KEY eventUiRegistHdcam() {
        // Resets the sequence to START and runs its first step; a JSON or network exception from
        // that step becomes common error 15.
        mHdcamRegistState = HDCAM_REGIST_START;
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
        // Each call performs one step for the current mHdcamRegistState and sends the next
        // request, moving from START to CREATING, COMPARING and FINISH. The replies return through
        // eventWebAPICallback and hdcamCheckRegistData, which call this method again. Because it
        // is synchronized, calls on the same controller run one at a time. Any registError ends in
        // common error 15.
        JSONObject data;
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdCamData;
        boolean registError = false;
        switch (mHdcamRegistState) {
            case HDCAM_REGIST_INITIAL:
                HmdectLog.d("HD camera registration process untreated.");
                break;
            case HDCAM_REGIST_START:
                // START needs the phone's own MAC address, and registration is forced when the
                // current camera is interim. The saved login result is cleared because a new
                // attempt begins.
                String macAddr = mModelInterface.getOwnMacAddress();
                if (macAddr == null) {
                    HmdectLog.e("MAC address obtained from the generalsettings DB is NULL!");
                    registError = true;
                    break;
                }
                // Temporary registration
                int currentHdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
                boolean forceReg = mSecurityModelInterface.isHdcamIntermRegistration(currentHdcamNum);
                data = mJsonInterface.makeJObjSetRegistStartHDCam(macAddr, forceReg);
                if (data == null) {
                    HmdectLog.e("JSONObject is null!");
                    registError = true;
                    break;
                }
                mHdcamRegistState = HDCAM_REGIST_CREATING;
                mHdcamLoginResultBackup = 0;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER, data);
                break;
            case HDCAM_REGIST_CREATING:
                // CREATING keeps PSN-Notify-PSnum as the user number for the later steps and
                // requests the digest data. A null reply returns with no error and no state
                // change.
                if (jObj == null) {
                    HmdectLog.e("JSONObject is null!");
                    return;
                }
                mHdcamRegistUserName = jObj.getInt("PSN-Notify-PSnum");
                mHdcamRegistState = HDCAM_REGIST_COMPARING;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA, null);
                break;
            case HDCAM_REGIST_COMPARING:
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
                // The URI is sip: plus the camera IP, then ;transport=udp; and the MAC with colons
                // removed in upper case. For example, MAC 0a:1b:2c ends the URI with 0A1B2C.
                String uri = "sip:" + hdCamData.ipAddress + ";transport=udp;" + hdCamData.macAddress.replaceAll(":", "").toUpperCase(Locale.US);
                String algorithm = jObj.getString("algorithm");
                data = mJsonInterface.makeJObjSetRegistComparingHDCam(realm, nonce, method, algorithm, uri, mHdcamRegistUserName);
                if (data == null) {
                    HmdectLog.e("JSONObject is null!");
                    registError = true;
                    break;
                }
                mHdcamRegistState = HDCAM_REGIST_FINISH;
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE, data);
                break;
            case HDCAM_REGIST_FINISH:
                hdCamData = mSecurityModelInterface.getCurrentConnectedHdcamData();
                if (hdCamData == null) {
                    HmdectLog.e("SecurityExtDeviceInfoData is null!");
                    registError = true;
                    break;
                }
                // Temporary registration
                boolean isInterm = false;
                // Initial setting state 2 skips the database write. State 3 marks the registration
                // interim and then writes like the default. The finish notice is sent to the view
                // even when the write fails.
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
                mViewManager.eventNotifyRegistHdcamFinish();
                break;
            case HDCAM_REGIST_ERR:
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
        // Builds a camera record of kind 1, with no base (-1) and the registered user number as
        // text. The interim registration is deleted before either write. A MAC not yet stored
        // inserts a new record. An existing MAC updates the stored record: the whole stored record
        // is kept for interim registrations, only its number otherwise, and its wireless AP list
        // is cleared. Returns false when the insert or update fails, leaving the current camera
        // number unchanged.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        info.deviceName = mModelInterface.getAppContext().getString(R.string.hdcam_hd_camera);
        info.deviceKind = 1;
        info.baseNumber = -1;
        info.ipAddress = ipAddress;
        info.macAddress = macAddress;
        info.userName = String.valueOf(mHdcamRegistUserName);
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(
                mModelInterface.getAppContext().getContentResolver(), macAddress);
        // Delete temporary registration.
        mSecurityModelInterface.deleteIntermRegistration();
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
            if (isInterm) {
                info = checkMacAddress;
            } else {
                info.number = checkMacAddress.number;
            }
            boolean ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(mModelInterface.getAppContext().getContentResolver(), info.deviceKind, info.baseNumber, info.number, info);
            if (!ret) {
                return false;
            }
            SecurityExtWirelessApInfoUtility.clear(mModelInterface.getAppContext().getContentResolver(), info.number);
            mSecurityModelInterface.setCurrentConnectedHdcamNumber(checkMacAddress.number);
        }
        // add current WiFi setting to database.
        int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        mSecurityModelInterface.addCurrentWifiToDatabase(hdcamNum);
        return true;
    }

    public SECURITY_STATE_KEY eventVianaConnectHdcam() {
        // When connected to a base unit, the link is dropped, and a settings marker and a
        // next-view item of -10 are stored. From the initial or disconnected state, out-of-house
        // mode is set, viana is reinitialised and a camera connection is started. Any other state
        // is only logged.
        if (mSecurityNetworkInterface.isVianaConnectedToTarget(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT)) {
            HmdectLog.i("eventVianaConnectHdcamBaseUnitConnected -> Disconnected (HD Camera Connect Reserve)");
            mViewManager.showHdcamConnectingDialog(false);
            mSecurityNetworkInterface.vianaDisconnect();
            mSecurityModelInterface.setSettingMap("HdcamIsAfterDisconnectingConnect", true);
            mSecurityModelInterface.setNextViewItemAfterLogin(-10);
        } else {
            switch (mSecurityNetworkInterface.getVianaConnectState()) {
                case SecurityNetworkInterface.VIANA_INITIAL:
                    HmdectLog.i("eventVianaConnectHdcamVIANA_INITIAL -> vianaConnect");
                    mViewManager.showHdcamConnectingDialog(false);
                    mSecurityNetworkInterface.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                    mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
                    mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_HDCAM);
                    break;
                case SecurityNetworkInterface.VIANA_DISCONNECTED:
                    HmdectLog.i("eventVianaConnectHdcamVIANA_DISCONNECTED -> vianaConnect");
                    mViewManager.showHdcamConnectingDialog(false);
                    mSecurityNetworkInterface.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                    mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
                    mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_HDCAM);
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
        // Queues the all-camera list request with no body; a JSON failure while queueing is
        // printed and otherwise ignored.
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        int reqCode = SecurityJsonInterface.CAMERA_GET_ALL_DEVICE_LIST;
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
        // The reconnect runs 2000 ms later on this thread's message loop. It restores the saved
        // access point with its stored credentials and addressing, deletes each SSID from
        // getSoftApList(1), and, when isExitApp is set, shows the exit view and presses
        // EXIT_HMDECT.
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
                    mViewManager.setView(VIEW_KEY.EXIT_HMDECT);
                    mViewManager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                }                
            }
        }, 2000);
    }

    private void sendHttpGetDeviceInfoRequest() {
        // Asks the camera for its device info with action set to get. The reply arrives as
        // HDCAM_BRICKCOM_GET_DEVICE_INFO and is stored by saveHdcamDeviceInfo; a send failure is
        // only printed.
        Properties param = new Properties();
        param.setProperty("action", "get");
        try {
            ExtDeviceNetworkInterface.getInstance().propertiesRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_DEVICE_INFO, param);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Save setting info of HD camera.
     * @param data response holding the setting info
     */
    private void saveHdcamDeviceInfo(WebAPIData data) {
        // A null reply leaves the cached camera device info as it was.
        if (data != null) {
            CameraResponseData.getInstance().setHdcamDeviceInfo(data.getResponseToProperties());
        }
    }

}
