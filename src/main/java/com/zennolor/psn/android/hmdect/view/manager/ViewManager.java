/*
 * Acts as the single process-wide screen router. Callers hand in VIEW_KEY values, and setView
 * turns each one into a case number through viewKeySwitchTable and then starts, refreshes or
 * finishes activities; the soft-key helpers pass VIEW_ITEM events to the listeners registered with
 * addListener. An activity passed to setActivity becomes currentActivity, the shared target of the
 * many dialog, toast and callback wrappers, which capture it and post their work to mHandler.
 * Flags such as m_isProgressDialog let the review methods redraw a dialog on a newer screen, and
 * mErrID holds one pending common-error id that the reserve methods set and
 * executeShowCommonErrDialog consumes. The class also owns the talk and greeting timers, the wake
 * locks, data-transfer bookkeeping, and a ResetStateMachine driven by screen-off and background
 * events.
 */
package com.zennolor.psn.android.hmdect.view.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.NON_OPERATION_TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceRegisteredActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.ExpandYourSystemActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.HubListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.LoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsAdvancedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsBrightActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsImageActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMotionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.BaseHdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamThumbnailActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor.HdcamSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.ControlListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.fan.FanControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchDimmerSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatDeviceListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugPowerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorPSTNLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneNameEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTargetDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTopActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmDisarmSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutomaticLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLinkingActivity;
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
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingIPSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriActivity;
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
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchAddActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchRegistActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiSettingStaticInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupFailedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupFailedRecoveryActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupRestartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchAddActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchRegistActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerThermostatEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceOutGoingCallActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceSecondActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAohSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAreaCodeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCountryActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneHubPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuSecondActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseUnitSearchActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * ViewManager
 * 画面管理クラス
 *
 * <p>
 * Routes VIEW_KEY requests to screen launches and remembers the last accepted key in mViewKey; the
 * home helpers below pick the start screen from what is registered.
 * <p>
 * Opens, finishes and switches between activities for each view key.
 * <p>
 * Routes screen changes, dialogs and refreshes to the current activity, and remembers which
 * dialogs should be visible so that the review methods can show them again.
 * <p>
 * Keeps the current activity and sends dialog requests to it through mHandler. It also holds a
 * single pending common-error id, the talk and greeting timers, the wake locks, and call-related
 * state.
 * <p>
 * Viewの管理クラス.
 */
@SuppressWarnings(value = { "all" })
public class ViewManager {

	// Tag for the android.util.Log calls only; the HmdectLog calls in this class log without it.
	private String TAG = "ViewManager";

	/** シングルトン用変数 */
	private static ViewManager instance = null;

    // メニュー種別
	public enum SendContactsMenuType{
		/**
		 * clearDataTransferResource puts the current menu type back to ADD_TO_LIST, so that value
		 * is the starting state after each transfer reset.
		 */
		ADD_TO_LIST,
		SEND_ALL
	};

	// Set and read only through its getter and setter; nothing in this class routes on it.
	private int mSelectWirelessApId;

	/**タイマータイマインタバル[ms]*/
	private static final long TALK_TIMER_INTERVAL     = 1000;
	private static final long GREETING_TIMER_INTERVAL = 1000;
	public static final int  MAX_URI_LENGTH = 48;
	
    /** 制御変数 */
    /** 現在のActivity保持変数 */
    /**
     * 現在アクティブSetとなっているActivityを保持
     */
    /** 現在表示中のActivity */
    private BaseActivity currentActivity = null;	/**< View制御用Activity */
    /** イベント通知リスナー用リスト */
    /** 共通イベントリスナーのリスト */
    private List<UIEventListener> mListeners = new ArrayList<UIEventListener>();
    /**選択している通信履歴のタブ*/
    private VIEW_ITEM mSelectCallLogTab = VIEW_ITEM.TAB_OUTGOING;
    /** リフレッシュUI判定 */
    private boolean isStartActivity = false;	/**< リフレッシュUI判定 */
    // setActivity clears this flag every time an activity registers, and
    // setStartProcessingActivity logs each change, so the log shows every time it flips.
    private boolean isStartProcessingActivity = false;	/**< リフレッシュUI判定 */
    /** 通信中プログレスダイアログ表示か否か */
    private boolean m_isProgressDialog = false;	/**< 更新中ダイアログ　*/
    /** ファームウェア自動更新進捗状況プログレスダイアログ表示か否か */
    private boolean m_isFirmwareUpdatingProgressDialog = false;	/**< 更新中ダイアログ　*/
    /** ファームウェア手動更新用ファイル送信進捗状況プログレスダイアログ表示か否か */
    private boolean m_isFirmwareSendingProgressDialog = false;	/**< 更新中ダイアログ　*/
    /** ファームウェア自動更新確認ダイアログ表示か否か */
    private boolean m_isFirmwareUpdateDialog = false;	/**< 更新中ダイアログ　*/
    /** ファームウェア更新ビジータグダイアログ表示か否か */
    private boolean m_isFirmwareUpdateBusyDialog = false;	/**< 更新中BUSYダイアログ　*/
    /** SDカード未挿入ダイアログ表示か否か */
    /**
     * SDカードがない旨のアラートを出したかを記憶
     */
    private boolean m_isNoSdCardDialog = false;	/**< SDカード未挿入ダイアログ　*/
    /** メモリ空き容量不足ダイアログ表示か否か */
    /**
     * 本体メモリの空きがない旨のアラートを出したかを記憶
     */
    private boolean m_isMemoryFullDialog = false;	/**< メモリフルダイアログ　*/
    // Only isConfirm and setConfirm touch this flag, and both write the value to the log; this
    // class never changes it on its own.
    private boolean m_Confirm = false; /**< 確認ダイアログ　*/
    // Kept apart from m_isProgressDialog: showProgressDialog and closeProgressDialog never change
    // it, so it reflects only what callers pass to setProgress.
    private boolean mProgress = false;
    /**
     * UIスレッドへの処理登録を行う Handler オブジェクト<br>
     **/
    Handler mHandler = new	Handler();
	//	メニュー画面
	private Activity mStartActivity;
	// Starts at START_HOME. setView and setViewKey replace it unless the caller-key guard refuses
	// the new key. exitActivity and exitHdcamActivity overwrite it directly, and getView can
	// rewrite PHONE_LOCK_HOLDING to START_DIAL.
	private VIEW_KEY mViewKey = VIEW_KEY.START_HOME;
	// Null until setViewkeyBack stores a key; nothing in this class reads it except
	// getViewkeyBack.
	private VIEW_KEY mViewKeyBack;

    /** 録画中画面管理リスト */
	private List<Activity> mListRecordActivity = new ArrayList<Activity>();
	// Holds a string resource id, or -1 for none. setView compares it with three greeting menu
	// strings to decide whether a dial-group key opens the answering-device second screen or the
	// dial screen.
	private int mSecurityTam = -1;
	private boolean mSecurityBackKeyInvalid = false;
	private boolean mSecurityStopBtnInvalid = false;
	// -1 means no greeting error dialog is recorded; only the greeting accessors below set, read
	// or reset it.
	private int mGreetingErrDialog = -1;
    /**
     * TAMタイマーの強制終了キー無効フラグ
     */
	private boolean mSecurityTamTimerStopInvalid = false;

	/** プログレスダイヤログ用カウント */
	/** ファームウェア更新経過カウント */
	private int mProgressCnt = 0;

	/** Activityクラスリスト */
	private List<Activity> mListActivity = new ArrayList<Activity>();
	/** Activityスタッククラスリスト */
	private List<Activity> mListStackActivity = new ArrayList<Activity>();

	/** トーストの表示制御用 */
	public static final int TOAST_ID_NONE = -1;
	// Id of the toast last shown on the handler thread. toastCancel acts only when the caller
	// passes this same id; string toasts store -1, so they can be cancelled with TOAST_ID_NONE.
	private int mToastId = TOAST_ID_NONE;


	/** NEW THERMOSTAT */
	private boolean mNewThermostat = false;

    /** VianaConnect復旧指示dialog表示判定 */
	private boolean mIsVianaConnectDialogRedraw = false;
	// Raised by exitActivity and exitHdcamActivity when they relaunch a start screen instead of
	// finishing the current one; setFinishOff clears it and isFinish reports it.
	private boolean mFinish = false;

    //エラー表示
	private int mErrID = 0;
	// Debug text stored with mErrID. It is passed to the activity together with the id and is
	// cleared at the same time by resetCommonErrDlgStack.
	private String mErrMsgDBG = null;
	// startErrorView, startErrorReview and endErrorView all delegate to this one instance, so an
	// error view begun on one screen can be reviewed on the next.
	ErrorView mErrorView = new ErrorView();

    //タイマー
	private IF_Timer mTalkTimer = null;
	// Non-null exactly while the greeting count runs; isGreetingTimerRunning tests this reference,
	// and stopGreetingTimer sets it back to null.
	private IF_Timer mGreetingTimer = null;
    /** バックグラウンドタイマー用WakeLock */
	private static PowerManager.WakeLock mBackgroundTimer = null;

	/** ワイヤレスリスト部分の選択ID */
	private String mSelectItemId = "";

	/** ワイヤレスリスト部分の選択された基地局ID */
	private long mSelectBaseId;

	private boolean mIsCwView = false;
	/** ビジー時の音量種別 */
	private INCOMING_BUSY_KIND mIncomingBusyKind = INCOMING_BUSY_KIND.NON;
	// Defaults to true, so DTMF sending is reported as on until setDtmfSend changes it.
	private boolean mIsDtmfSend = true;

    private int mAnswerOnOff;
    // Holds at most 10 characters when set through setMobileName or setBaseUnitData, because both
    // cut longer names down to that length.
    private String mMobileName;
    // Empty after clearBaseUnitData; otherwise it holds exactly the unit name given to
    // setBaseUnitData.
    private String mBaseUnitName;
    /**
     * セキュリティ機能のタイマー秒数を保持
     */
    private int mSeconds;
    private boolean mIsStartActivitySend = false;
    /** changing countholder(current send numbers */
    private SendContactsTextView.CountHolder mCountHolder;

    /** List of available contacts */
    private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

    /** flag of reload handset list */
    private boolean mReloadHandsetList = false;

    /** send status information */
    private DataTransferStatusView.SendStatus mDataTransferStatus = DataTransferStatusView.SendStatus.END_OK;

	/**Toast表示クラス*/
	private Toast mToast;

	/**現在の電話帳同期モード*/
	private DataTransfarType mCurrentDataTransferType;

	private boolean mResultShowed = false;

	/** 送信先電話帳の総データ数*/
    /**
     * 端末に送信画面にて、選択されている連絡先の電話番号数を保持しておく.<br>
     */
	private int totalContactsPhoneNumber = 0;
	/** 送信先電話帳のスクロール位置*/
    /**
     * リストの現在位置を保持する.
     */
	public int firstVisibleContactPosition = 0;
	/** 送信先電話帳のy軸の位置*/
	public int yPosition = 0;
	/** sending contact propagate menuType **/
    // 連絡先送信メニューの種類
	private SendContactsMenuType mCurrentSendContactsMenuType;

	/**現在の画面に対するデータ転送元を取得*/
    // 記録したデータ転送画面のVIEW_ITEM
	private VIEW_ITEM mCurrentDataTransferViewItem;

	/**
	 * More表示-用
	 */
	private boolean mTopOfMoreRequired = false;

	// The contact that findCurrentContact looks for in mContactList, matched with equals() rather
	// than by reference.
	private IF_Contacts.Contact mCurrentContact;

	/** データ転送使用WakeLock */
    /**
     * データ転送中のウェイクロック
     */
	private android.os.PowerManager.WakeLock mDataTransferWakeLock;

	// Null until setBaseUnitData or clearBaseUnitData runs; clearBaseUnitData installs a
	// BaseUnitData built from empty strings and false, so after a clear the getter never returns
	// null.
	private BaseUnitData mBaseUnitData;

	private CallLogData mCallLogData;

    // 発信終話時の情報
	private CallInfo mCloseCallInfo;

	/** 電話帳ファイル保存使用WakeLock */
	private android.os.PowerManager.WakeLock mSaveContactsFileWakeLock;

	private Uri mContactsUri;

	/** ファームウェア更新中のプログレス更新用スレッド */
	private FirmwareUpdateProgressThread mProgressThread = null;

	/** スクリーン・オンオフレシーバ */
	private IntentReceiver mIntentReceiver = null;
	/** 再起動用ステートマシーン */
	private ResetStateMachine mResetStateMachine = null;

	/** ホームボタン押下レシーバ */
	private HomeButtonReceive mHomeButtonReceive = null;

	/**
	 * ホームボタン押下レシーバ
	 */
    /**
     * ホームボタンを押されたうけとるBroadcastReceiverクラス
     */
	protected class HomeButtonReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(true == SecurityModelInterface.getInstance().getShowQuickAccess()) {
				SecurityBaseController baseController = SecurityControlManager.getInstance().getSecurityCurrentState();
				SECURITY_STATE_KEY lastState = baseController.getState();

				if(lastState == SECURITY_STATE_KEY.HOME) {
				}
			}

			// Whatever the quick-access state, every close-system-dialogs broadcast that reaches
			// this receiver resets the camera speed through the network interface singleton.
			SecurityNetworkInterface mInterface = SecurityNetworkInterface.getInstance();
			mInterface.resetCameraSpeed();

		}
	}

    /**
     * ファームウェア更新中スレッド
     */
    /**
     * ファームウェア更新の進捗カウント用スレッド
     */
	    private class FirmwareUpdateProgressThread extends Thread {
	        /**
	         * Cleared by stopLoop. The loop tests it only after each ten-second sleep, so one more
	         * tick can be counted and sent after stopLoop is called.
	         */
	        private boolean mbLoop = true;
	        private android.os.Handler mHandler;

	        /**
	         * The handler passed in receives one empty message per tick;
	         * showHmdectFirmwareUpdatingProgressDialog supplies one that redraws the progress on
	         * the current screen.
	         */
	        FirmwareUpdateProgressThread(android.os.Handler aHandler) {
	            super();
	            mHandler = aHandler;
	        }

	        public void stopLoop() {
	            mbLoop = false;
	        }

	        @Override
	        public void run() {

	            // 10秒毎にカウントを進めて通知する
	            while (mbLoop) {
	                try {
	                	// An InterruptedException is swallowed, so an interrupt only cuts the
	                	// current wait short and that tick is still counted.
	                	Thread.sleep(10 * 1000);
	                } catch (InterruptedException e) {
	                }
	                // Each tick adds one to the outer mProgressCnt: about 60 seconds after
	                // starting the count reads 6. closeHmdectFirmwareUpdatingProgressDialog with
	                // bComplete true resets it to 0.
	                setProgressCnt(getProgressCnt() + 1);
	                mHandler.sendMessage(mHandler.obtainMessage());
	            }
	        }
	    }

	/**
	 * Indexed by VIEW_KEY ordinal; the value found there is the number the case labels in setView
	 * match, so a case number is not the ordinal itself.
	 */
	// Lookup table from VIEW_KEY ordinals to switch case indices.
    /** VIEW_KEYの序数から分岐番号への変換テーブル */
    /** VIEW_KEYの序数からswitch用の値への変換テーブル */
	private static int[] viewKeySwitchTable;

	// Private, so getInstance is the only way to obtain the object.
	private ViewManager() {
		instance = null;
	}

	// Creates the object on the first call and returns it on every later one. Only this method is
	// synchronized; the fields it hands access to are not guarded by that lock.
	public static synchronized ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	// A listener equal to one already registered is not added again, so repeated registration
	// cannot cause duplicate uiEventSend or httpEventSend deliveries.
	public void addListener( UIEventListener uiListener ) {
		for ( UIEventListener listener : mListeners ) {
			if ( listener.equals( uiListener ) ) {
				return;
			}
		}
		mListeners.add( uiListener );
	}

	// Removes the first listener equal to the argument and stops the loop right away; a listener
	// that was never added is ignored.
	public void removeListener( UIEventListener uiListener ) {
		for ( UIEventListener listener : mListeners ) {
			if ( listener.equals( uiListener ) ) {
				mListeners.remove( listener );
				break;
			}
		}
	}

	public String getSelectItemId() {
		return mSelectItemId;
	}

	public void setSelectItemId(String itemId) {
		this.mSelectItemId = itemId;
	}
	
	public long getSelectBaseId() {
		return mSelectBaseId;
	}

	public void setSelectBaseId(long baseId) {
		this.mSelectBaseId = baseId;
	}

	public int getSelectWirelessApId() {
		return mSelectWirelessApId;
	}

	public void setSelectWirelessApId(int wirelessApId) {
		this.mSelectWirelessApId = wirelessApId;
	}
	
	public VIEW_ITEM getSelectCallLogTab() {
		return mSelectCallLogTab;
	}

	// getNonOperationTimerType reads this tab: for call-log view keys it yields CALL_LOG only when
	// TAB_INCOMING is stored here.
	public void setSelectCallLogTab(VIEW_ITEM tab) {
		this.mSelectCallLogTab = tab;
	}

	public CallLogData getCallLogData() {
		return mCallLogData;
	}

	public void setCallLogData(CallLogData callLogData) {
		this.mCallLogData =callLogData;
	}

	public BaseUnitData getBaseUnitData() {
		return mBaseUnitData;
	}
	
	public String getBaseUnitName() {
		return mBaseUnitName;
	}
	
	public String getMobileName() {
		return mMobileName;
	}

	// Keeps only the first 10 characters, so a 14-character name keeps characters 0 to 9. The
	// argument must not be null, since its length is read first.
	public void setMobileName(String mobileName) {
		if(mobileName.length() > 10) {
			this.mMobileName = mobileName.substring(0, 10);
		} else {
		this.mMobileName = mobileName;
		}
	}

	// Resets all three base-unit fields to empty values rather than null, so the getters return
	// empty strings after this call.
	public void clearBaseUnitData() {
		mBaseUnitData = new BaseUnitData("", "", "", false);
		mBaseUnitName = "";
		mMobileName = "";
	}
	
	// Applies the same 10-character cap to the mobile name as setMobileName; the base unit data
	// and unit name are stored as given.
	public void setBaseUnitData(BaseUnitData baseUnitData , String baseUnitName, String mobileName) {
		this.mBaseUnitData = baseUnitData;
		this.mBaseUnitName = baseUnitName;
		if(mobileName.length() > 10) {
			this.mMobileName = mobileName.substring(0, 10);
		} else {
		this.mMobileName = mobileName;
		}
	}
	
	// softKeyPress, tabPress, menuKeyPress and otherPress all pass the item unchanged to every
	// registered listener through uiEventSend; they differ only in name.
	public void softKeyPress(VIEW_ITEM key) {
		uiEventSend(key);
	}
	
	public void tabPress(VIEW_ITEM key) {
		uiEventSend(key);
	}

	public void menuKeyPress(VIEW_ITEM key) {
		uiEventSend(key);
	}

	public void otherPress(VIEW_ITEM key) {
		uiEventSend(key);
	}
	
	// Makes the given activity the target of all later UI requests. It marks that an activity has
	// started, clears the start-processing flag and hands the activity to ModelInterface as its
	// context, then decides how to track it.
	public void setActivity(BaseActivity activity) {
		isStartActivity = true;
		setStartProcessingActivity(false);
		currentActivity = activity;
		ModelInterface.getInstance().setContext(currentActivity);

		// Phone screens become current but stay out of mListActivity and the class stack, so
		// finishListActivity never finishes them.
		if(isPhoneActivities()) {
			return;
		}

		// StartActivity is remembered on its own for finishStartActivity and
		// isStartedStartActivity; CameraSelectStartActivity is tracked nowhere; any other class is
		// added once to mListActivity and then passed to stackActivity.
		if (activity.getClass().equals(StartActivity.class)) {
			this.mStartActivity = activity;
		} 
		else if (!activity.getClass().equals(CameraSelectStartActivity.class)) {
			if (!mListActivity.contains(activity)) {
				mListActivity.add(activity);
			}
			stackActivity(activity);
		}
	}
	
	// Keeps mListStackActivity as a rough back stack by class. If an activity of the same class is
	// already present, the element right after that match is removed and nothing is added;
	// otherwise the new activity is appended.
	private void stackActivity(BaseActivity activity) {
		
		boolean isSameName = false;// 同じActivityがあるかを検索

		// Worked cases: with [A, B, C] and a new A, A matches, B is removed and the list becomes
		// [A, C]; with a new C nothing follows the match, so the list stays [A, B, C]; with a new
		// D it becomes [A, B, C, D].
		Iterator<Activity> iterator = mListStackActivity.iterator(); 

		while(iterator.hasNext()){ 
			
			Activity cmpActivity = iterator.next();
			if(cmpActivity.getClass() == activity.getClass()) {
				isSameName = true; // 一致するものを見つけた
			} else {
				// 一致したActivityの次の要素を1つ削除する
				if(isSameName) {
					iterator.remove();
					break;
				}
			}
		}
		
		if(!isSameName) {
			// 一致するActivityが最初までなかった
			mListStackActivity.add(activity);
		}

	}
	
	// Tells whether the second-to-last stacked activity has the class mapped to the key, that is
	// the entry just below the newest one. For [A, B, C] it compares B; with fewer than two
	// entries it returns false. A key with no mapped class gives null, which never equals a class.
	public boolean checkStackActivity(VIEW_KEY key) {
		Class<?> compareClass = convKEYtoClass(key);
		
		int count = mListStackActivity.size() - 1;
		if( count > 0 ) {
			return (mListStackActivity.get(count - 1).getClass() == compareClass);
		}
		return false;
	}

	
	// Clears the reference only when the caller is still current, so a late call from an older
	// activity cannot drop a newer one.
	public void clearActivity(BaseActivity b) {
		if (currentActivity == b) {
			currentActivity = null;
		}
	}

	// Returns the application context of the current activity, or null when no activity is
	// registered.
	public Context getContext() {
		return (currentActivity != null) ? currentActivity.getApplicationContext() : null;
	}

	public boolean isActivityExist() {
		return (currentActivity != null);
	}
	
	public boolean isStartActivity() {
		return isStartActivity;
	}

	public boolean isStartProcessingActivity() {
		return isStartProcessingActivity;
	}
	
	public void setStartProcessingActivity(boolean exec) {
		Log.d(TAG, "setStartProcessingActivity exec=" + exec);
		this.isStartProcessingActivity = exec;
	}
	
	public boolean isDialActivity() {
		return ((currentActivity != null) && 
				currentActivity.getClass().equals(DialActivity.class)
				);
	}
	
	// True when the current activity is one of the four phone-side screens; setActivity and the
	// screen-off branch of IntentReceiver use this to keep those screens out of stack tracking and
	// the background reset.
	public boolean isPhoneActivities() {
		return ((currentActivity != null) && (
				currentActivity.getClass().equals(PhoneActivity.class) || 
				currentActivity.getClass().equals(DialActivity.class) ||
				currentActivity.getClass().equals(TamActivity.class) ||
				currentActivity.getClass().equals(SelectActivity.class) 
				)
				);
	}
	
	// Checks the current view key against both phone groups, including the wider base group.
	public boolean isPhoneViewKeys() {
		return isPhoneViewKeys(getView(), true);
	}

	// Checks only the narrower caller group, case numbers 7 to 15, by skipping the base group.
	public boolean isCallerViewKeys() {
		return isPhoneViewKeys(getView(), false);
	}
	
	// Case values are 1-based positions of VIEW_KEY constants, mapped through the switch table
	private boolean isPhoneViewKeys(VIEW_KEY key, boolean checkBase) {
		// Two-stage test. With checkBase the first switch accepts case numbers 1-6, 16-17 and
		// 19-35; a key that falls through, or any key when checkBase is false, is then accepted
		// only for 7-15. A key mapped to 16 counts as a phone key with checkBase true but not as a
		// caller key, and 18 is in neither group.
		boolean isPhone = true;
		
		if (checkBase) {
			switch( viewKeySwitchTable()[key.ordinal()] ) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 16:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
				return isPhone;
			default:
				break;
			}
		}

		switch( viewKeySwitchTable()[key.ordinal()] ) {
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			break;
		default:
			isPhone = false;
			break;
		}
		
		return isPhone;
	}
	
	// Changes the stored key without starting any activity. While the current key is a caller key
	// (7-15) the new key must also be a phone key; otherwise the change is logged as guarded and
	// dropped, so a key mapped to 40 is refused while a call screen's key is current.
	public void setViewKey(VIEW_KEY key) {
		if (isCallerViewKeys() && !isPhoneViewKeys(key, true)) {
			Log.d(TAG, "Guard!! >> setViewKey KEY = " + key);
		} else {
		Log.d(TAG, "setViewKey KEY = " + key);
		this.mViewKey = key;
		}
	}

	/**
	 * setView
	 * 画面遷移
	 * 
	 * @param key
	 *            VIEW_KEY
	 */
	public void setView(VIEW_KEY key) {

		// Starts false so that, with no current activity, the security model records that the move
		// did not come from the home screen.
		boolean isActivityStartedFromHome = false;

		// 電話機向け処理のGuard
		if (isCallerViewKeys() && !isPhoneViewKeys(key, true)) {
			// Same guard as setViewKey: while a caller screen's key is current, only phone keys
			// get through and anything else is just logged.
			Log.d(TAG, "Guard!! >> setView KEY = " + key);
		} else {
			
			Log.d(TAG, "setView KEY = " + key);
			// Every accepted key clears the Viana reconnect redraw mark;
			// showProgressDialogForViana is what sets it again.
			setVianaConnectDialogRedraw(false);

			// Keys are matched by their position in the VIEW_KEY switch table
			switch (viewKeySwitchTable()[key.ordinal()]) {
			case 4:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				// These keys are only traced; the current view is left unchanged
				HmdectLog.trace(key + " call");
				break;
			default:
				{
					// The previous key is kept only for case 222, where viewSelectHubActivity uses
					// it to decide the prompt extra.
					VIEW_KEY oldKey = mViewKey;
					// The key is stored before any launch, so getView already reports the new
					// screen while the activity change is pending, and also when a launcher
					// returns early because no activity is registered.
					mViewKey = key;

					// Any activity the current screen opened for a result is closed before
					// navigating on.
					closeActivityForResult();

					if (currentActivity != null) {
						// Whether the move starts from StartActivity is recorded in the security
						// model before the branch below launches anything.
						isActivityStartedFromHome = currentActivity instanceof StartActivity;
					}
					SecurityModelInterface.getInstance().setActivityStartedFromHome(isActivityStartedFromHome);

					// 階層毎のActivity取得処理
					switch (viewKeySwitchTable()[key.ordinal()]) {
						// This group opens the answering-device second screen when mSecurityTam
						// holds one of the three greeting menu strings, and the dial screen
						// otherwise.
						case 1:
						case 2:
						case 3:
						case 4:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 26:
						case 27:
						case 28:
						case 29:
						case 35:
							if (getSecurityTam() == R.string.greeting_menu_record_greeting ||
							getSecurityTam() == R.string.greeting_menu_check_greeting ||
							getSecurityTam() == R.string.greeting_menu_pre_recorded) {
								viewAnsweringDeviceSecondActivity();
							} else {
								viewDialActivity();
							}
							break;

						case 5:
						case 6:
							viewDialActivity();
							break;

						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
							viewPhoneActivity();
							break;

						case 14:
						case 15:
							viewSelectActivity();
							break;

						case 16:
						case 17:
							viewTamActivity();
							break;

						// アプリ終了
						case 18:
							exitActivity();
							break;

						case 19:
							viewSearchActivity();
							break;

						// 初期設定画面
						case 36:
						case 37:
						case 38:
						case 39:
						case 41:
						case 42:
						case 43:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 57:
						case 250:
						case 254:
							// Within this setup group only BASE_SEARCH_FIRST also raises the
							// restart flag before viewInitialActivity chooses and launches the
							// class.
							if (key == VIEW_KEY.BASE_SEARCH_FIRST) {
								SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
							}
							viewInitialActivity(key);
							break;

						case 40:
						case 173:
						case 174:
						case 175:
						case 176:
						case 177:
						case 178:
						case 179:
						case 180:
						case 182:
						case 200:
							// All of these keys return to StartActivity through moveRootActivity,
							// which can keep an already current StartActivity instead of
							// relaunching it.
							moveRootActivity();
							break;

						case 44:
						case 45:
						case 46:
						case 47:
						case 48:
						case 108:
						case 109:
						case 110:
						case 111:
						case 112:
						case 113:
						case 114:
						case 115:
						case 116:
						case 117:
						case 118:
						case 119:
						case 120:
						case 121:
						case 122:
						case 123:
						case 124:
						case 125:
						case 126:
						case 127:
						case 128:
						case 129:
						case 130:
						case 131:
						case 132:
						case 133:
						case 134:
						case 135:
						case 136:
						case 137:
						case 138:
						case 139:
						case 140:
						case 141:
						case 142:
						case 143:
						case 144:
						case 145:
						case 146:
						case 147:
						case 148:
						case 149:
						case 150:
						case 151:
						case 152:
						case 153:
						case 154:
						case 155:
						case 156:
						case 157:
						case 158:
						case 159:
						case 160:
						case 161:
						case 162:
						case 163:
						case 164:
						case 165:
						case 166:
						case 167:
						case 168:
						case 169:
						case 170:
						case 171:
						case 172:
						case 181:
						case 185:
						case 186:
						case 187:
						case 188:
						case 189:
						case 190:
						case 191:
						case 192:
						case 193:
						case 194:
						case 195:
						case 196:
						case 197:
						case 198:
						case 209:
						case 210:
						case 212:
						case 213:
						case 214:
						case 215:
						case 216:
						case 217:
						case 218:
						case 219:
						case 220:
						case 227:
						case 228:
						case 229:
						case 230:
						case 231:
						case 241:
						case 242:
						case 243:
						case 244:
						case 245:
						case 246:
						case 247:
						case 248:
						case 249:
						case 255:
						case 256:
						case 257:
						case 258:
						case 259:
						case 286:
						case 287:
						case 288:
						case 289:
							// This group is resolved to a concrete class by a second switch inside
							// viewSettingActivity, which also finishes some screens before the
							// launch.
							viewSettingActivity(key);
							break;

						case 58:
						case 107:
						case 236:
							viewSensorActivity();
							break;

						case 59:
							viewSensorInfoActivity();
							break;

						case 60:
						case 61:
						case 62:
						case 224:
						case 225:
						case 226:
						case 232:
						case 233:
						case 294:
							// viewControlActivity picks the plug, thermostat, switch or fan screen
							// class from this same case number.
							viewControlActivity(key);
							break;

						case 63:
							viewTelephoneMenuActivity();
							break;

						case 64:
							viewTelephoneCallBlockActivity();
							break;

						case 65:
							viewTelephoneCallBlockListActivity();
							break;

						case 66:
							viewTelephoneCallBlockListActivity();
							break;

						case 67:
							viewTelephoneCallBlockEditActivity();
							break;

						case 68:
							viewTelephoneMenuSecondActivity();
							break;

						case 69:
							viewTelephoneEditActivity();
							break;

						case 70:
							viewTelephoneAreaCodeActivity();
							break;

						case 71:
							viewTelephoneAohSettingActivity();
							break;

						case 72:
						case 73:
							viewTelephoneHubPinActivity();
							break;

						case 74:
							viewTelephoneCountryActivity();
							break;

						case 75:
							viewAnsweringDeviceActivity();
							break;

						case 76:
						case 80:
						case 81:
						case 84:
							viewAnsweringDeviceSecondActivity();
							break;

						case 77:
						case 78:
						case 79:
							viewAnsweringDeviceGreetingActivity();
							break;

						case 82:
							viewAnsweringDeviceOutGoingCallActivity();
							break;

						case 83:
							viewAnsweringDeviceEditActivity();
							break;

						case 85:
							viewAnsweringDeviceTelNumEditActivity();
							break;

						case 86:
							// Keys served by viewActivity launch with CLEAR_TOP,
							// setIsDestroy(false) and setIsHmdectDestroy(true), and finish
							// nothing.
							viewActivity(CameraListActivity.class);
							break;

						case 87:
							viewActivity(OutdoorCameraActivity.class);
							break;

						case 88:
							viewActivity(BabyMonitorActivity.class);
							break;

						case 89:
							viewActivity(RecordingDateListActivity.class);
							break;

						case 90:
							viewActivity(RecordingListActivity.class);
							break;

						case 91:
							viewActivity(RecordingPlayActivity.class);
							break;

						case 92:
							viewActivity(CameraListSettingActivity.class);
							break;

						case 93:
							viewActivity(OutdoorCameraSettingsMainActivity.class);
							break;

						case 94:
						case 98:
							viewActivity(OutdoorCameraSettingsMotionActivity.class);
							break;

						case 95:
							viewActivity(OutdoorCameraSettingsImageActivity.class);
							break;

						case 96:
							viewActivity(OutdoorCameraSettingsBrightActivity.class);
							break;

						case 97:
						case 99:
							viewActivity(OutdoorCameraSettingsAdvancedActivity.class);
							break;

						case 100:
							viewActivity(BabyMonitorSensorLogActivity.class);
							break;

						case 101:
							viewActivity(BabyMonitorSettingsMainActivity.class);
							break;

						case 102:
						case 104:
							viewActivity(BabyMonitorSettingsTempActivity.class);
							break;

						case 103:
						case 105:
							viewActivity(BabyMonitorSettingsSoundActivity.class);
							break;

						case 106:
							viewSensorCallingLogActivity();
							break;

						case 183:
						case 184:
							viewSensorAlertActivity();
							break;

						case 199:
						case 201:
							viewLoginActivity();
							break;

						case 211:
							viewActivity(DeviceRegisteredActivity.class);
							break;

						case 222:
							// oldKey is the key that was current before this call, saved before
							// mViewKey was overwritten.
							viewSelectHubActivity(oldKey);
							break;

						case 223:
							viewDeregistrationHubListActivity();
							break;

						case 237:
							viewActivity(SettingMimamoriActivity.class);
							break;

						case 238:
							viewActivity(SmartControlMultiTriggerSensorListActivity.class);
							break;

						case 239:
							viewActivity(SettingMimamoriEditActivity.class);
							break;

						case 240:
							viewActivity(SettingMimamoriRepeatSettingActivity.class);
							break;

						case 251:
							// Unlike the other camera setup keys, 251 does not go through
							// viewInitialActivity: it raises the restart flag here and opens the
							// setting screen with the plain viewActivity flags.
							SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
							viewActivity(HdcamInitialSettingActivity.class);
							break;

						case 252:
						case 253:
						case 260:
						case 261:
						case 262:
						case 263:
						case 264:
						case 265:
						case 266:
						case 267:
						case 290:
						case 291:
						case 295:
							// These camera setup keys go through viewInitialActivity, where 252
							// and 261 also start a new task and clear the old one, and 290 and 295
							// finish every tracked activity first.
							viewInitialActivity(key);
							break;

						case 268:
							// viewStartSelectCameraActivity finishes the current screen unless it
							// is already the camera-select start screen.
							viewStartSelectCameraActivity();
							break;

						case 269:
							viewActivity(CameraSelectActivity.class);
							break;

						case 270:
						case 276:
							viewActivity(HdcamSettingActivity.class);
							break;
						case 271:
							viewActivity(HdcamActivity.class);
							break;
						case 272:
							viewActivity(HdcamThumbnailActivity.class);
							break;
						case 273:
							viewActivity(HdcamRecordingDateListActivity.class);
							break;
						case 274:
							viewActivity(HdcamRecordingListActivity.class);
							break;
						case 275:
							viewActivity(HdcamRecordingPlayActivity.class);
							break;
						case 277:
							viewActivity(SmartRecordingListActivity.class);
							break;
						case 278:
						case 279:
							viewActivity(SmartRecordingConfigureTriggerActivity.class);
							break;
						case 280:
							viewActivity(HdcamSensorLogActivity.class);
							break;
						case 281:
						case 282:
							viewActivity(HdcamDeregistrationSelectActivity.class);
							break;
						case 283:
							viewActivity(HdcamLoginActivity.class);
							break;
						case 284:
							// 284 ends the camera flow with exitHdcamActivity(false), so the
							// kill_immediately extra is not added.
							exitHdcamActivity();
							break;
						case 285:
							// viewCountryRegionActivity starts the country screen in a fresh task,
							// clearing the existing one.
							viewCountryRegionActivity(key);
							break;

						case 292:
						case 293:
							viewActivity(ExpandYourSystemActivity.class);
							break;

						// A case number with no branch still updates mViewKey, the
						// started-from-home flag and any activity-for-result, but launches
						// nothing.
						default:
							break;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * TOP画面遷移
	 * 
	 * @see com.zennolor.psn.android.hmdect.view.manager.ViewManager#setView(com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY)
	 */	
	public SECURITY_STATE_KEY setViewHome() {
		
		SECURITY_STATE_KEY key;
		// Picks the home screen from what is registered and returns the matching security state.
		// With one or more base units the camera select screen wins only while a Viana connection
		// to a camera is initial or connecting; with no base unit but a registered camera it opens
		// the camera select home; otherwise it opens the normal home.
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			if (isHdcamInittialOrConnectingState()) {
				setView(VIEW_KEY.CAMERA_SELECT);
				key = SECURITY_STATE_KEY.CAMERA_LIST;
			} else {
				setView(VIEW_KEY.START_HOME);
				key = SECURITY_STATE_KEY.HOME;
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
			key = SECURITY_STATE_KEY.CAMERA_LIST;
		} else {
			setView(VIEW_KEY.START_HOME);
			key = SECURITY_STATE_KEY.HOME;
		}
		return key;
	}
	
	
	/**
	 * 
	 * @see com.zennolor.psn.android.hmdect.view.manager.ViewManager#setViewKey(com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY)
	 */
	public SECURITY_STATE_KEY setViewKeyHome() {
		
		SECURITY_STATE_KEY key;
		// Mirrors setViewHome but only stores the key. It adds one case: with no base unit and no
		// registered camera in maintenance mode the key is left unchanged and NOT_CHANGE is
		// returned.
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			if (isHdcamInittialOrConnectingState()) {
				setViewKey(VIEW_KEY.CAMERA_SELECT);
				key = SECURITY_STATE_KEY.CAMERA_LIST;
			} else {
				setViewKey(VIEW_KEY.START_HOME);
				key = SECURITY_STATE_KEY.HOME;
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			setViewKey(VIEW_KEY.START_CAMERA_SELECT_HOME);
			key = SECURITY_STATE_KEY.CAMERA_LIST;
		} else if (SecurityModelInterface.getInstance().isMantenanceMode()) {
			key = SECURITY_STATE_KEY.NOT_CHANGE;
		} else {
			setViewKey(VIEW_KEY.START_HOME);
			key = SECURITY_STATE_KEY.HOME;
		}
		return key;
	}
	
	/**
	 * 
	 * ホームへ遷移するソフトキーを押下する.
	 * 
	 */
	public void softKeyPressHome() {
		
		// Same three-way choice as setViewHome, but it sends the matching home VIEW_ITEM to the
		// listeners instead of changing the view itself.
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			if (isHdcamInittialOrConnectingState()) {
				softKeyPress(VIEW_ITEM.CAMERA_SELECT);
			} else {
				softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
		} else {
			softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
		}
	}

	/**
	 * 現在Activityを返す.
	 * 
	 */
	public Class<?> getActivity() {
		
		Log.d(TAG, "getView()=" + getView());

		// Maps the current view key through convKEYtoClass; the result is null when the key has no
		// mapped class.
		Class<?> activity = convKEYtoClass(getView());

		return activity;
	}

	// Maps a view key to the activity class shown for it; null when none is mapped.
	public Class<? extends BaseActivity> convKEYtoClass(VIEW_KEY key) {
		// Uses the same switch-table case numbers as setView. checkStackActivity, getActivity,
		// viewSelectHubActivity and the state machine's resume compare the result with class
		// literals.
		Class result;
		switch (viewKeySwitchTable()[key.ordinal()]) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
			result = DialActivity.class;
			break;
		case 5:
		case 6:
			result = DialActivity.class;
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			result = PhoneActivity.class;
			break;
		case 14:
		case 15:
			result = SelectActivity.class;
			break;
		case 16:
		case 17:
			result = TamActivity.class;
			break;
		case 18:
			result = StartActivity.class;
			break;
		case 19:
			result = BaseUnitSearchActivity.class;
			break;
		case 36:
			result = BaseUnitSearchFirstActivity.class;
			break;
		case 37:
			result = BaseUnitSearchApActivity.class;
			break;
		case 38:
			result = BaseUnitSearchAddActivity.class;
			break;
		case 39:
			result = BaseUnitSearchRegistActivity.class;
			break;
		case 40:
		case 173:
		case 174:
		case 175:
		case 176:
		case 177:
		case 178:
		case 179:
		case 180:
		case 182:
		case 200:
		case 206:
			result = StartActivity.class;
			break;
		case 41:
		case 254:
			result = WifiSettingStaticInfoActivity.class;
			break;
		case 42:
			result = WifiPasswordActivity.class;
			break;
		case 43:
			result = WifiCheckActivity.class;
			break;
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 159:
		case 160:
		case 161:
		case 255:
		case 256:
		case 257:
		case 258:
		case 259:
			result = SettingEnterActivity.class;
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			result = BaseUnitCheckPasswordActivity.class;
			break;
		case 58:
		case 107:
			result = SensorActivity.class;
			break;
		case 59:
			result = SensorInfoActivity.class;
			break;
		case 60:
			result = SmartPlugActivity.class;
			break;
		case 61:
			result = SmartPlugPowerActivity.class;
			break;
		case 62:
			result = SmartPlugAlertActivity.class;
			break;

		case 63:
			result = TelephoneMenuActivity.class;
			break;
		case 64:
			result = TelephoneCallBlockActivity.class;
			break;
		case 65:
		case 66:
			result = TelephoneCallBlockListActivity.class;
			break;
		case 67:
			result = TelephoneCallBlockEditActivity.class;
			break;
		case 68:
			result = TelephoneMenuSecondActivity.class;
			break;
		case 69:
			result = TelephoneEditActivity.class;
			break;
		case 70:
			result = TelephoneAreaCodeActivity.class;
			break;
		case 71:
			result = TelephoneAohSettingActivity.class;
			break;
		case 72:
		case 73:
			result = TelephoneHubPinActivity.class;
			break;
		case 74:
			result = TelephoneCountryActivity.class;
			break;
		case 75:
			result = AnsweringDeviceActivity.class;
			break;
		case 76:
		case 80:
		case 81:
		case 84:
			result = AnsweringDeviceSecondActivity.class;
			break;
		case 77:
		case 78:
		case 79:
			result = AnsweringDeviceGreetingActivity.class;
			break;
		case 82:
			result = AnsweringDeviceOutGoingCallActivity.class;
			break;
		case 83:
			result = AnsweringDeviceEditActivity.class;
			break;
		case 85:
		case 125:
		case 216:
			result = TelephoneNumberEditActivity.class;
			break;
		case 86:
			result = CameraListActivity.class;
			break;
		case 87:
			result = OutdoorCameraActivity.class;
			break;
		case 88:
			result = BabyMonitorActivity.class;
			break;
		case 89:
			result = RecordingDateListActivity.class;
			break;
		case 90:
			result = RecordingListActivity.class;
			break;
		case 91:
			result = RecordingPlayActivity.class;
			break;
		case 92:
			result = CameraListSettingActivity.class;
			break;
		case 93:
			result = OutdoorCameraSettingsMainActivity.class;
			break;
		case 94:
		case 98:
			result = OutdoorCameraSettingsMotionActivity.class;
			break;
		case 95:
			result = OutdoorCameraSettingsImageActivity.class;
			break;
		case 96:
			result = OutdoorCameraSettingsBrightActivity.class;
			break;
		case 97:
		case 99:
			result = OutdoorCameraSettingsAdvancedActivity.class;
			break;
		case 100:
			result = BabyMonitorSensorLogActivity.class;
			break;
		case 101:
			result = BabyMonitorSettingsMainActivity.class;
			break;
		case 102:
		case 104:
			result = BabyMonitorSettingsTempActivity.class;
			break;
		case 103:
		case 105:
			result = BabyMonitorSettingsSoundActivity.class;
			break;
		case 106:
			result = SensorPSTNLogActivity.class;
			break;
		case 108:
			result = SmartControlActivity.class;
			break;
		case 109:
			result = SmartControlInfoActivity.class;
			break;
		case 110:
			result = SmartControlTriggeredSensor.class;
			break;
		case 111:
			result = SmartControlMultiTriggerActivity.class;
			break;
		case 112:
			result = SmartControlMultiTriggerScenarioListActivity.class;
			break;
		case 113:
			result = SmartControlMultiTriggerScenarioEditActivity.class;
			break;
		case 114:
			result = SmartControlMultiTriggerSensorListActivity.class;
			break;
		case 115:
			result = SmartControlMultiTriggerThermostatEditActivity.class;
			break;
		case 116:
			result = DeviceSettingActivity.class;
			break;
		case 117:
			result = SettingArmDisarmSettingActivity.class;
			break;
		case 118:
		case 119:
			result = SettingArmActivity.class;
			break;
		case 120:
			result = SettingSensorAlertToTelephoneActivity.class;
			break;
		case 121:
			result = SettingChangeArmPinActivity.class;
			break;
		case 122:
			result = SettingDeviceChangeActivity.class;
			break;
		case 123:
		case 213:
			result = SettingSensorAlertRegisterActivity.class;
			break;
		case 124:
		case 215:
			result = SettingSensorAlertEditActivity.class;
			break;
		case 126:
		case 214:
			result = SettingSensorAlertDeleteActivity.class;
			break;
		case 127:
			result = SettingDeviceResistrasionActivity.class;
			break;
		case 128:
		case 129:
			result = SettingRegistrationActivity.class;
			break;
		case 130:
			result = SettingRegistrationCheckActivity.class;
			break;
		case 131:
			result = SettingDeregistrationActivity.class;
			break;
		case 132:
			result = SettingDeregistrationSelectActivity.class;
			break;
		case 133:
			result = SettingSignalStrengthActivity.class;
			break;
		case 134:
			result = SettingSignalSelectActivity.class;
			break;
		case 135:
			result = SettingSignalCheckActivity.class;
			break;
		case 136:
			result = SettingDeviceSettingsActivity.class;
			break;
		case 137:
			result = SettingDeviceSelectActivity.class;
			break;
		case 138:
		case 139:
			result = SettingDeviceChangeActivity.class;
			break;
		case 140:
			result = SettingDeviceLocationActivity.class;
			break;
		case 141:
			result = SettingDeviceNameActivity.class;
			break;
		case 142:
			result = SettingDeviceCameraCommonActivity.class;
			break;
		case 143:
		case 144:
		case 145:
		case 146:
			result = SettingStatusbarNotificationActivity.class;
			break;
		case 147:
			result = SettingStatusbarNotificationGarageSensorActivity.class;
			break;
		case 148:
			result = SettingWifiSettingActivity.class;
			break;
		case 149:
			result = SettingCurrentStatusActivity.class;
			break;
		case 150:
		case 151:
			result = SettingIPSettingActivity.class;
			break;
		case 157:
		case 158:
			result = SettingPortForwardingActivity.class;
			break;
		case 162:
			result = SettingQuickAccessMonitorActivity.class;
			break;
		case 163:
		case 164:
			result = SettingMtuSettingActivity.class;
			break;
		case 165:
		case 166:
			result = SettingSelectWirelessApActivity.class;
			break;
		case 167:
			result = SettingResetActivity.class;
			break;
		case 168:
			result = SettingDeviceFanCommonActivity.class;
			break;
		case 169:
			result = SettingDeviceFanAbilityActivity.class;
			break;
		case 170:
			result = SettingDeviceFanDumperActivity.class;
			break;
		case 171:
			result = SettingDeviceFanDumperSelectFanActivity.class;
			break;
		case 172:
			result = SettingDeviceFanInstallationTestActivity.class;
			break;
		case 181:
		case 197:
			result = SettingDeviceUpdateActivity.class;
			break;
		case 183:
		case 184:
			result = SensorAlertActivity.class;
			break;
		case 185:
		case 186:
			result = SettingGeneralActivity.class;
			break;
		case 187:
		case 188:
			result = SettingTimeSettingActivity.class;
			break;
		case 189:
			result = SettingLoginPasswordActivity.class;
			break;
		case 190:
			result = SettingAutomaticLoginActivity.class;
			break;
		case 191:
			result = SettingShortcutMenuActivity.class;
			break;
		case 192:
			result = SettingAutoLoginPasswordActivity.class;
			break;
		case 193:
		case 194:
		case 195:
		case 196:
		case 198:
			result = SettingFirmwareUpdateActivity.class;
			break;
		case 199:
		case 201:
			result = LoginActivity.class;
			break;
		case 209:
		case 210:
			result = SettingDeviceKeypadSettingActivity.class;
			break;
		case 211:
			result = DeviceRegisteredActivity.class;
			break;
		case 212:
			result = SettingSensorAlertToTelephoneActivity.class;
			break;
		case 217:
			result = SettingDeviceBatteryBoxConnectedDeviceActivity.class;
			break;
		case 218:
			result = SettingDeviceSmartButtonActivity.class;
			break;
		case 219:
			result = SettingDeviceSmartButtonSelectPlugActivity.class;
			break;
		case 220:
			result = SettingContractNumberActivity.class;
			break;
		case 222:
			result = HubListActivity.class;
			break;
		case 223:
			result = HubListActivity.class;
			break;
		case 224:
			result = ControlListActivity.class;
			break;
		case 225:
			result = ThermostatDeviceListActivity.class;
			break;
		case 226:
			result = ThermostatControllerActivity.class;
			break;

		case 227:
			result = SettingDeviceThermostatActivity.class;
			break;
		case 228:
			result = SettingThermostatAccountActivity.class;
			break;
		case 229:
			result = SettingThermostatLocationListActivity.class;
			break;

		case 230:
			result = SettingDeviceSwitchModeSelectActivity.class;
			break;
		case 231:
			result = SettingDeviceSwitchModeSetCustomActivity.class;
			break;
		case 232:
			result = SmartSwitchActivity.class;
			break;
		case 233:
			result = SmartSwitchDimmerSettingActivity.class;
			break;

		case 237:
			result = SettingMimamoriActivity.class;
			break;
		case 238:
			result = SmartControlMultiTriggerSensorListActivity.class;
			break;
		case 239:
			result = SettingMimamoriEditActivity.class;
			break;
		case 240:
			result = SettingMimamoriRepeatSettingActivity.class;
			break;
		case 241:
			result = SettingAmazonAlexaTopActivity.class;
			break;
		case 242:
			result = SettingAmazonAlexaServerCooperationActivity.class;
			break;
		case 243:
			result = SettingAmazonAlexaServerCooperationUnlinkActivity.class;
			break;
		case 244:
			result = SettingAmazonAlexaSceneListActivity.class;
			break;
		case 245:
			result = SettingAmazonAlexaSceneNameEditActivity.class;
			break;
		case 246:
			result = SettingAmazonAlexaSceneEditActivity.class;
			break;
		case 247:
			result = SettingAmazonAlexaTargetDeviceEditActivity.class;
			break;
		case 248:
			result = SettingAmazonAlexaDisarmActivity.class;
			break;
		case 249:
			result = SettingAmazonAlexaDisarmPinActivity.class;
			break;
		case 250:
			result = InitialSettingSelectActivity.class;
			break;
		case 251:
			result = HdcamInitialSettingActivity.class;
			break;
		case 252:
			result = HdcamSearchApActivity.class;
			break;
		case 253:
			result = HdcamWifiPasswordActivity.class;
			break;
		case 260:
			result = HdcamWifiCheckActivity.class;
			break;
		case 261:
			result = HdcamSearchAddActivity.class;
			break;
		case 262:
			result = HdcamSearchRegistActivity.class;
			break;
		case 263:
		case 264:
		case 265:
		case 266:
		case 267:
			result = HdcamCheckPasswordActivity.class;
			break;
		case 268:
		case 284:
			result = CameraSelectStartActivity.class;
			break;
		case 269:
			result = CameraSelectActivity.class;
			break;
		case 270:
		case 276:
			result = HdcamSettingActivity.class;
			break;
		case 271:
			result = HdcamActivity.class;
			break;
		case 272:
			result = HdcamThumbnailActivity.class;
			break;
		case 273:
			result = HdcamRecordingDateListActivity.class;
			break;
		case 274:
			result = HdcamRecordingListActivity.class;
			break;
		case 275:
			result = HdcamRecordingPlayActivity.class;
			break;
		case 277:
			result = SmartRecordingListActivity.class;
			break;
		case 278:
		case 279:
			result = SmartRecordingConfigureTriggerActivity.class;
			break;
		case 280:
			result = HdcamSensorLogActivity.class;
			break;
		case 281:
		case 282:
			result = HdcamDeregistrationSelectActivity.class;
			break;
		case 283:
			result = HdcamLoginActivity.class;
			break;

		case 285:
			result = CountryRegionSelectActivity.class;
			break;
		case 286:
			result = SettingCameraSelectRegistration.class;
			break;
		case 287:
			result = SettingCameraPeerExplanation.class;
			break;
		case 288:
			result = SettingCameraLoginPasswordActivity.class;
			break;
		case 289:
			result = SettingCameraLinkingActivity.class;
			break;
		case 290:
			result = HdcamInitialSetupFailedActivity.class;
			break;
		case 291:
			result = HdcamInitialSetupFailedRecoveryActivity.class;
			break;
		case 292:
		case 293:
			result = ExpandYourSystemActivity.class;
			break;
		case 294:
			result = FanControllerActivity.class;
			break;
		case 295:
			result = HdcamInitialSetupRestartActivity.class;
			break;
		default:
			// Unmapped keys give null; callers compare the result by reference, so null never
			// matches a real class.
			result = null;
			break;
		}

		return result;
	}

	// setDialog, setToast and setIns call straight through to the current activity on the caller's
	// thread, and do nothing without one.
	public void setDialog() {
		if (currentActivity != null) {
			currentActivity.setDialog();
		}
	}

	public void setToast() {
		if (currentActivity != null) {
			currentActivity.setToast();
		}
	}

	public void setIns() {
		if (currentActivity != null) {
			currentActivity.setIns();
		}
	}

	public void setOus() {
		// The security control manager is notified before, and apart from, the activity check, so
		// it hears about the change even when no screen exists.
		SecurityControlManager.getInstance().notifyStateChangedToOus();
		if (currentActivity != null) {
			currentActivity.setOus();
		}
	}

	// Shows a short toast keyed by the resource id, so toastCancel(msg) can cancel it later.
	public void toastShow(int msg) {
		toastShowShort(msg);
	}

	public VIEW_KEY getView() {
		// Reading the view can change it: PHONE_LOCK_HOLDING is replaced by START_DIAL once the
		// model reports the phone as unlocked, and the new key is stored, not just returned.
		if (mViewKey == VIEW_KEY.PHONE_LOCK_HOLDING) {
			if (!ModelInterface.getInstance().isLocked()) {
				mViewKey = VIEW_KEY.START_DIAL;
			}
		}

		return mViewKey;
	}

	private void moveRootActivity() {

		if (currentActivity == null) {
			return;
		}

		// A screen other than StartActivity is finished and StartActivity is relaunched with
		// CLEAR_TOP. When StartActivity is already current it is relaunched only while a common
		// error is pending; otherwise nothing happens.
		if (!currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();
		} else {
			if (!isCommonErrorDialogStack()) {
				return;
			}
		}

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewLoginActivity() {

		if (currentActivity == null) {
			return;
		}
		// Unlike most launches here, no CLEAR_TOP flag is set, so the login screen is started as a
		// new entry unless its manifest launch mode says otherwise.
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				LoginActivity.class);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	public void finishActivity() {
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}
	
	public boolean isFinish() {
		return mFinish;
	}
	
	public void setFinishOff() {
		mFinish = false;
	}
	
	public void setFinishOn() {
		mFinish = true;
	}

	private void exitActivity() {
		// The key is reset to START_HOME even when no activity exists. StartActivity and
		// PhoneActivity simply finish; any other screen instead raises mFinish and brings
		// StartActivity back with CLEAR_TOP.
		mViewKey = VIEW_KEY.START_HOME;

		if (currentActivity == null) {
			return;
		}

		if (currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(PhoneActivity.class)) {
			currentActivity.finish();

		} else {
			mFinish = true;
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.startActivity(intent);
		}
	}

	private void exitHdcamActivity() {
		exitHdcamActivity(false);
	}

	/**
	 * Ends the camera setup flow and asks CameraSelectStartActivity to close right away.
	 */
	public void killHdcamActivity() {
		exitHdcamActivity(true);
	}

	private void exitHdcamActivity(boolean killAll) {

		// Same pattern as exitActivity, with CameraSelectStartActivity as the fallback target and
		// START_CAMERA_SELECT_HOME as the key. killAll only adds the kill_immediately extra on
		// that fallback launch; when the current screen is one of the three that finish directly,
		// killAll has no effect.
		mViewKey = VIEW_KEY.START_CAMERA_SELECT_HOME;

		if (currentActivity == null) {
			return;
		}

		if (currentActivity.getClass().equals(CameraSelectStartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(PhoneActivity.class)) {
			currentActivity.finish();

		} else {
			mFinish = true;
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					CameraSelectStartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (killAll) {
				intent.putExtra("kill_immediately", true);
			}
			currentActivity.startActivity(intent);
		}
	}

	private void viewDialActivity() {

		// Copied to a local so the finish calls below act on the screen that launched the intent
		// even if setActivity replaces currentActivity meanwhile. DialActivity is refreshed in
		// place; after a launch only phone, select or TAM screens are finished, and any other
		// screen is left as it is.
		BaseActivity activity = currentActivity;
		if (activity == null) {
			return;
		}

		if (activity.getClass().equals(DialActivity.class)) {
			refleshView();
		} else {
			Intent intent = new Intent(activity.getApplicationContext(),
					DialActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.setIsDestroy(true);
			activity.startActivity(intent);

			if (activity.getClass().equals(PhoneActivity.class)) {
				activity.finish();
			}
			if (activity.getClass().equals(SelectActivity.class)) {
				activity.finish();
			}
			if (activity.getClass().equals(TamActivity.class)) {
				activity.finish();
			}
		}
	}

	public void viewStartActivity() {
		// With no registered activity it sends the no-notify broadcast and then blocks the calling
		// thread, polling every 100 ms, until setActivity registers one. The wait has no timeout,
		// so the caller waits for as long as no activity registers.
		if (!isActivityExist()) {
			Intent broadcastIntent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
			MyApplication.getInstance().sendBroadcast(broadcastIntent);
			while (!isActivityExist()) {
				try {
					Thread.sleep(100); // 0.1秒待ち
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	private void viewPhoneActivity() {

		BaseActivity activity = currentActivity;
		if (null == activity) {
			// Without a current activity it only waits through viewStartActivity and launches
			// nothing itself; a later setView is needed to open the phone screen.
			viewStartActivity();
			return;
		}

		if (activity.getClass().equals(PhoneActivity.class)) {
			refleshView();
		} else {
			// When the app process is not in the foreground, or the current screen is not a phone
			// screen, it broadcasts the no-notify action and polls every 100 ms until
			// checkRunningAppProcess reports true. If the process is already in the foreground the
			// loop ends at once, so only the broadcast is extra.
			boolean isForeGround = SecurityNotification.getInstance().checkRunningAppProcess();
			if (!isForeGround || !isPhoneActivities()) {
				Log.d(TAG, "Not Start PhoneActivities.");
				Intent broadcastIntent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
				MyApplication.getInstance().sendBroadcast(broadcastIntent);
				while (!SecurityNotification.getInstance().checkRunningAppProcess()) {
					try {
						Thread.sleep(100); // 0.1秒待ち
					} catch (Exception e) {
						// do nothing
					}
				}
			}

			// Dialogs are removed and the old screen is made visible before the launch; afterwards
			// only a SensorAlertActivity is finished.
			activity.removeDialog();
			activity.setVisible(true);

			Intent intent = new Intent(activity.getApplicationContext(),
					PhoneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.setIsDestroy(true);
			activity.startActivity(intent);
			if (activity.getClass().equals(SensorAlertActivity.class)) {
				activity.finish();
			}
		}
	}

	private void viewSelectActivity() {

		if (currentActivity == null) {
			return;
		}

		// Any screen other than start, dial or select is finished first; the intent is still
		// started from that finishing activity, which stays currentActivity until setActivity
		// runs.
		if (!currentActivity.getClass().equals(StartActivity.class)
				&& !currentActivity.getClass().equals(DialActivity.class)
				&& !currentActivity.getClass().equals(SelectActivity.class)) {
			currentActivity.finish();

		}
		if (currentActivity.getClass().equals(SelectActivity.class)) {
			refleshView();
		} else {
			currentActivity.removeDialog();
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					SelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.setIsDestroy(true);
			currentActivity.startActivity(intent);
		}
	}

	private void viewTamActivity() {

		if (currentActivity == null) {
			return;
		}
		// Refreshes in place when the TAM screen is already current; otherwise it launches with
		// CLEAR_TOP and finishes nothing.
		if (currentActivity.getClass().equals(TamActivity.class)) {
			refleshView();
		} else {
			currentActivity.removeDialog();
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					TamActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.setIsDestroy(true);
			currentActivity.startActivity(intent);
		}
	}

	private void viewSearchActivity() {

		if (currentActivity == null) {
			return;
		}

		// There is no refresh branch here, so BaseUnitSearchActivity is relaunched even when it is
		// already current.
		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				BaseUnitSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewInitialActivity(VIEW_KEY goView) {

		if (currentActivity == null) {
			return;
		}

		Class<?> clazz = null;
		// CLEAR_TOP is the base flag. The first screen of each search flow (36, 252, 261) adds
		// NEW_TASK and CLEAR_TASK so it starts a fresh task. A case number not listed returns
		// before any dialog is removed.
		int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

		// Case labels are the view key positions given by the VIEW_KEY switch table
		switch (viewKeySwitchTable()[goView.ordinal()]) {
		case 36:
			clazz = BaseUnitSearchFirstActivity.class;
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			break;
		case 37:
			clazz = BaseUnitSearchApActivity.class;
			break;
		case 38:
			clazz = BaseUnitSearchAddActivity.class;
			break;
		case 39:
			clazz = BaseUnitSearchRegistActivity.class;
			break;
		case 41:
		case 254:
			clazz = WifiSettingStaticInfoActivity.class;
			break;
		case 42:
			clazz = WifiPasswordActivity.class;
			break;
		case 43:
			clazz = WifiCheckActivity.class;
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 57:
			clazz = BaseUnitCheckPasswordActivity.class;
			break;
		case 250:
			clazz = InitialSettingSelectActivity.class;
			break;
		case 251:
			SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
			clazz = HdcamInitialSettingActivity.class;
			break;
		case 252:
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			clazz = HdcamSearchApActivity.class;
			break;
		case 253:
			clazz = HdcamWifiPasswordActivity.class;
			break;
		case 260:
			clazz = HdcamWifiCheckActivity.class;
			break;
		case 261:
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			clazz = HdcamSearchAddActivity.class;
			break;
		case 262:
			clazz = HdcamSearchRegistActivity.class;
			break;
		case 263:
		case 264:
		case 265:
		case 266:
		case 267:
			clazz = HdcamCheckPasswordActivity.class;
			break;
		case 290:
			clazz = HdcamInitialSetupFailedActivity.class;
			// 290 and 295 finish and forget every tracked activity before the failure or restart
			// screen is launched.
			finishListActivity();
			break;
		case 291:
			clazz = HdcamInitialSetupFailedRecoveryActivity.class;
			break;
		case 295:
			clazz = HdcamInitialSetupRestartActivity.class;
			finishListActivity();
			break;
		default:
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(flag);
		// setIsDestroy(true) is applied only when the model is in the initial state and the
		// current screen is not InitialSettingSelectActivity; setIsHmdectDestroy is always cleared
		// here.
		if (!currentActivity.getClass().equals(
				InitialSettingSelectActivity.class)) {
			if (ModelInterface.getInstance().isInitial()) {
				currentActivity.setIsDestroy(true);
			}
		}
		currentActivity.setIsHmdectDestroy(false);
		currentActivity.startActivity(intent);
	}

	private void viewCountryRegionActivity(VIEW_KEY goView) {

		if (currentActivity == null) {
			HmdectLog.w("current activity is null");
			return;
		}

		Class<?> clazz = null;
		int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

		// Only case 285 is accepted; it adds NEW_TASK and CLEAR_TASK to CLEAR_TOP. The current
		// screen is flagged for destruction unless it is already the country screen.
		switch (viewKeySwitchTable()[goView.ordinal()]) {
		case 285:
			clazz = CountryRegionSelectActivity.class;
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;

			break;
		default:
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(flag);
		if (!currentActivity.getClass().equals(CountryRegionSelectActivity.class)) {
			currentActivity.setIsDestroy(true);
		}
		currentActivity.setIsHmdectDestroy(false);
		currentActivity.startActivity(intent);
	}

	private void viewSensorActivity() {

		if (currentActivity == null) {
			return;
		}

		// Same launch shape as viewSensorInfoActivity: dialogs removed, CLEAR_TOP, and both
		// destroy flags set to true.
		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				SensorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewSensorInfoActivity() {

		if (currentActivity == null) {
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				SensorInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewControlActivity(VIEW_KEY goView) {

		// Stays null for a case number not listed below; the listed numbers match exactly those
		// that setView sends here.
		Class<?> clazz = null;

		if (currentActivity == null) {
			return;
		}

		switch (viewKeySwitchTable()[goView.ordinal()]) {
		case 60:
			clazz = SmartPlugActivity.class;
			break;
		case 61:
			clazz = SmartPlugPowerActivity.class;
			break;
		case 62:
			clazz = SmartPlugAlertActivity.class;
			break;
		case 224:
			clazz = ControlListActivity.class;
			break;
		case 225:
			clazz = ThermostatDeviceListActivity.class;
			break;
		case 226:
			clazz = ThermostatControllerActivity.class;
			break;
		case 232:
			clazz = SmartSwitchActivity.class;
			break;
		case 233:
			clazz = SmartSwitchDimmerSettingActivity.class;
			break;
		case 294:
			clazz = FanControllerActivity.class;
			break;
		default:
			break;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneMenuActivity() {

		if (currentActivity == null) {
			return;
		}
		
		// Every telephone launcher below closes the progress dialog first, then starts its class
		// with CLEAR_TOP, setIsDestroy(false) and setIsHmdectDestroy(true); they differ only in
		// the class.
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockListActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockEditActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneMenuSecondActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneMenuSecondActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewTelephoneEditActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneAreaCodeActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneAreaCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneAohSettingActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneAohSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneHubPinActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneHubPinActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCountryActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCountryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

/************************************************
*******                                 *********
*******  Answering device Activity表示    *********
*******                                 *********
************************************************/
/**
* 留守番機能設定画面表示
*/
private void viewAnsweringDeviceActivity() {
   // インテント
   Intent intent = null;
   // Unlike the telephone launchers, the answering-device launchers remove dialogs instead of
   // closing the progress dialog and pass setIsDestroy(true); without a current activity they do
   // nothing.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
       //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 留守番機能設定２画面表示
*/
private void viewAnsweringDeviceSecondActivity() {
   // インテント
   Intent intent = null;
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceSecondActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}
/**
* 発信時機能設定画面表示
*/
private void viewAnsweringDeviceOutGoingCallActivity() {
   // インテント
   Intent intent = null;
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceOutGoingCallActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}
/**
* 留守番編集画面表示
*/
private void viewAnsweringDeviceEditActivity() {
   // インテント
   Intent intent = null;
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceEditActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 発信時アナウンス編集画面表示
*/
private void viewAnsweringDeviceGreetingActivity() {
   // インテント
   Intent intent = null;
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceGreetingActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 電話番号編集画面表示(留守番)
*/
private void viewAnsweringDeviceTelNumEditActivity() {
   // インテント
   Intent intent = null;
   // Opens TelephoneNumberEditActivity, the same class that setting cases 125 and 216 reach
   // through viewSettingActivity.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), TelephoneNumberEditActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}



/************************************************
*******                                 *********
*******    Setting Activity表示          *********
*******                                 *********
************************************************/
/**
* 設定画面表示.
* <pre>
* 【詳細説明】
* 設定画面を表示します。<br>
* </pre>
*/
private void viewSettingActivity( VIEW_KEY view_key ) {

   // インテント
   Intent intent = null;
   // 表示クラス情報
   Class<?> display_class = null;
   // 現在の画面が存在すれば
   if( currentActivity != null ) {

       // 表示画面判断（VIEW_KEYの序数を変換テーブルで分岐番号に変換）
       switch ( viewKeySwitchTable()[view_key.ordinal()] ) {
           // Keys that share a class, such as 44-48, differ only in the key stored in mViewKey;
           // the same screen is launched for each.
           case 44:
           case 45:
           case 46:
           case 47:
           case 48:
           case 152:
           case 153:
           case 154:
           case 155:
           case 156:
           case 159:
           case 160:
           case 161:
           case 255:
           case 256:
           case 257:
           case 258:
           case 259:
               display_class = SettingEnterActivity.class;
               break;
           case 108:
               display_class = SmartControlActivity.class;
               break;
           case 109:
               display_class = SmartControlInfoActivity.class;
               break;
           case 110:
               display_class = SmartControlTriggeredSensor.class;
               break;
           case 111:
               display_class = SmartControlMultiTriggerActivity.class;
               break;
           case 112:
               display_class = SmartControlMultiTriggerScenarioListActivity.class;
               break;
           case 113:
               display_class = SmartControlMultiTriggerScenarioEditActivity.class;
               break;
           case 114:
               display_class = SmartControlMultiTriggerSensorListActivity.class;
               break;
           case 115:
               display_class = SmartControlMultiTriggerThermostatEditActivity.class;
               break;
           case 116:
               display_class = DeviceSettingActivity.class;
               break;
           case 117:
               display_class = SettingArmDisarmSettingActivity.class;
               break;
           case 118:
           case 119:
               display_class = SettingArmActivity.class;
               break;
           case 120:
               display_class = SettingSensorAlertToTelephoneActivity.class;
               break;
           case 121:
               display_class = SettingChangeArmPinActivity.class;
               break;
           case 122:
               display_class = SettingDeviceWaterLeakSensorActivity.class;
               break;
           case 123:
           case 213:
               display_class = SettingSensorAlertRegisterActivity.class;
               break;
           case 124:
           case 215:
               display_class = SettingSensorAlertEditActivity.class;
               break;
           case 125:
           case 216:
               display_class = TelephoneNumberEditActivity.class;
               break;
           case 126:
           case 214:
               display_class = SettingSensorAlertDeleteActivity.class;
               break;
           case 127:
               display_class = SettingDeviceResistrasionActivity.class;
               break;
           case 128:
           case 129:
               display_class = SettingRegistrationActivity.class;
               break;
           case 130:
               display_class = SettingRegistrationCheckActivity.class;
               break;
           case 131:
               display_class = SettingDeregistrationActivity.class;
               break;
           case 132:
               display_class = SettingDeregistrationSelectActivity.class;
               break;
           case 133:
               display_class = SettingSignalStrengthActivity.class;
               break;
           case 134:
               display_class = SettingSignalSelectActivity.class;
               break;
           case 135:
               display_class = SettingSignalCheckActivity.class;
               break;
           case 136:
               display_class = SettingDeviceSettingsActivity.class;
               break;
           case 137:
               display_class = SettingDeviceSelectActivity.class;
               break;
           case 138:
           case 139:
               display_class = SettingDeviceChangeActivity.class;
               break;
           case 140:
               display_class = SettingDeviceLocationActivity.class;
               break;
           case 141:
               display_class = SettingDeviceNameActivity.class;
               break;
           case 142:
               display_class = SettingDeviceCameraCommonActivity.class;
               break;
           case 143:
           case 144:
           case 145:
           case 146:
               display_class = SettingStatusbarNotificationActivity.class;
               break;
           case 147:
               display_class = SettingStatusbarNotificationGarageSensorActivity.class;
               break;
           case 148:
               display_class = SettingWifiSettingActivity.class;
               break;
           case 149:
               display_class = SettingCurrentStatusActivity.class;
               break;
           case 150:
           case 151:
               display_class = SettingIPSettingActivity.class;
               break;
           case 157:
           case 158:
               display_class = SettingPortForwardingActivity.class;
               break;
           case 162:
               display_class = SettingQuickAccessMonitorActivity.class;
               break;
           case 163:
           case 164:
               display_class = SettingMtuSettingActivity.class;
               break;
           case 165:
           case 166:
               display_class = SettingSelectWirelessApActivity.class;
               break;
           case 167:
               display_class = SettingResetActivity.class;
               break;
           case 168:
               display_class = SettingDeviceFanCommonActivity.class;
               break;
           case 169:
               display_class = SettingDeviceFanAbilityActivity.class;
               break;
           case 170:
               display_class = SettingDeviceFanDumperActivity.class;
               break;
           case 171:
               display_class = SettingDeviceFanDumperSelectFanActivity.class;
               break;
           case 172:
               display_class = SettingDeviceFanInstallationTestActivity.class;
               break;
           case 181:
           case 197:
               display_class = SettingDeviceUpdateActivity.class;
               break;
           case 185:
           case 186:
               display_class = SettingGeneralActivity.class;
               break;
           case 187:
           case 188:
               display_class = SettingTimeSettingActivity.class;
               break;
           case 189:
               display_class = SettingLoginPasswordActivity.class;
               break;
           case 190:
               display_class = SettingAutomaticLoginActivity.class;
               break;
           case 191:
               display_class = SettingShortcutMenuActivity.class;
               break;
           case 192:
               display_class = SettingAutoLoginPasswordActivity.class;
               break;
           case 193:
           case 194:
           case 195:
           case 196:
           case 198:
               display_class = SettingFirmwareUpdateActivity.class;
               break;
           case 209:
           case 210:
               display_class = SettingDeviceKeypadSettingActivity.class;
               break;
           case 212:
               display_class = SettingSensorAlertToTelephoneActivity.class;
               break;
           case 217:
               display_class = SettingDeviceBatteryBoxConnectedDeviceActivity.class;
               break;
           case 218:
               display_class = SettingDeviceSmartButtonActivity.class;
               break;
           case 219:
               display_class = SettingDeviceSmartButtonSelectPlugActivity.class;
               break;
           case 220:
               display_class = SettingContractNumberActivity.class;
               break;
           case 227:
               display_class = SettingDeviceThermostatActivity.class;
               break;
           case 228:
               display_class = SettingThermostatAccountActivity.class;
               break;
           case 229:
               display_class = SettingThermostatLocationListActivity.class;
               break;
           case 230:
               display_class = SettingDeviceSwitchModeSelectActivity.class;
               break;
           case 231:
               display_class = SettingDeviceSwitchModeSetCustomActivity.class;
               break;
           case 241:
               display_class = SettingAmazonAlexaTopActivity.class;
               break;
           case 242:
               display_class = SettingAmazonAlexaServerCooperationActivity.class;
               break;
           case 243:
               display_class = SettingAmazonAlexaServerCooperationUnlinkActivity.class;
               break;
           case 244:
               display_class = SettingAmazonAlexaSceneListActivity.class;
               break;
           case 245:
               display_class = SettingAmazonAlexaSceneNameEditActivity.class;
               break;
           case 246:
               display_class = SettingAmazonAlexaSceneEditActivity.class;
               break;
           case 247:
               display_class = SettingAmazonAlexaTargetDeviceEditActivity.class;
               break;
           case 248:
               display_class = SettingAmazonAlexaDisarmActivity.class;
               break;
           case 249:
               display_class = SettingAmazonAlexaDisarmPinActivity.class;
               break;
           case 270:
               display_class = HdcamSettingActivity.class;
               break;
           case 271:
               display_class = HdcamActivity.class;
               break;
           case 272:
               display_class = HdcamThumbnailActivity.class;
               break;
           case 273:
               display_class = HdcamRecordingDateListActivity.class;
               break;
           case 274:
               display_class = HdcamRecordingListActivity.class;
               break;
           case 275:
               display_class = HdcamRecordingPlayActivity.class;
               break;
           case 280:
               display_class = HdcamSensorLogActivity.class;
               break;
           case 281:
           case 282:
               display_class = HdcamDeregistrationSelectActivity.class;
               break;
           case 283:
               display_class = HdcamLoginActivity.class;
               break;
           case 286:
               display_class = SettingCameraSelectRegistration.class;
               break;
           case 287:
               display_class = SettingCameraPeerExplanation.class;
               break;
           case 288:
               display_class = SettingCameraLoginPasswordActivity.class;
               break;
           case 289:
               display_class = SettingCameraLinkingActivity.class;
               break;
           default:
               break;
       }

       // ダイアログの削除
       currentActivity.removeDialog();

       // Password-check and device-update screens are finished before the next settings screen
       // opens, which removes them from the back stack.
       if ( currentActivity.getClass().equals(BaseUnitCheckPasswordActivity.class) == true ||
              currentActivity.getClass().equals(SettingDeviceUpdateActivity.class) == true ){
               currentActivity.finish();
       }
       // SETTING_DEVICE_UPDATE_DEVICE_LIST also finishes the current screen, whatever its class,
       // before the redirect.
       if(view_key == VIEW_KEY.SETTING_DEVICE_UPDATE_DEVICE_LIST){
           // 端末のアップデートステータスの画面でFinishをしてからのリダイレクト.
           currentActivity.finish();
       }
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), display_class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(false);
       //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

    private void viewSensorCallingLogActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            // 次画面へ切り替え
            Intent intent = new Intent(activity.getApplicationContext(), SensorPSTNLogActivity.class);
            // Opens the sensor call log with both destroy flags set, the same shape as
            // viewSensorAlertActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // finish()フラグセット
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewSensorAlertActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            // 次画面へ切り替え
            Intent intent = new Intent(activity.getApplicationContext(), SensorAlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // finish()フラグセット
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }


    private void viewActivity (final Class<?> cls) {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), cls);
            // Generic launcher used by most camera and recording keys: it finishes nothing and
            // passes setIsDestroy(false) and setIsHmdectDestroy(true).
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.setIsDestroy(false);
            // HMDECT間遷移の場合
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewSelectHubActivity (VIEW_KEY oldKey) {
        final BaseActivity activity = currentActivity;

        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), HubListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // prompt_description is true only when the key before this move maps to StartActivity.
            intent.putExtra(
                    "prompt_description",
                    convKEYtoClass(oldKey) == StartActivity.class);
            activity.setIsDestroy(false);
            // startActivity
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    /**
     * 登録解除時の端末一覧画面へ変移する。
     */
    private void viewDeregistrationHubListActivity() {
        final BaseActivity activity = currentActivity;

        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), HubListActivity.class);
            // Both hub lists open HubListActivity; launch_mode 1 is the only difference between
            // this deregistration list and the selection list above.
            intent.putExtra("launch_mode", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.setIsDestroy(false);
            // startActivity
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewStartSelectCameraActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // Mirrors moveRootActivity for the camera start screen: another screen is finished,
            // while a current CameraSelectStartActivity is relaunched only when a common error is
            // pending.
            if(!activity.getClass().equals(CameraSelectStartActivity.class)) {
                // 次画面へ切り替え
                activity.finish();
            }
            else {
                // 切り替え先画面が自身である場合、終了せずに戻る。ただし共通エラー表示時は継続
                if (!isCommonErrorDialogStack()) {
                    return;
                }
            }
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), CameraSelectStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(false);
            activity.startActivity(intent);
        }
    }

    public void removeDialog () {
        final BaseActivity activity = currentActivity;
        // Dialogs are removed synchronously on the caller's thread, while the progress close is
        // posted through closeProgressDialog.
        if (null != activity){
            // Activityダイアログ削除
            activity.removeDialog();
            if (!(activity instanceof BaseCameraActivity)) {
                // ProgressDialogも閉じる
                // (BaseCameraActivityの場合は、一部のダイアログのみ表示状態を保って残す必要があるため閉じない)
                closeProgressDialog();
            }
        }
    }

    /**
     * カメラ用ダイアログの表示
     * @param id
     */
    public void showDialogCameraActivity(final int id) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // Only a BaseCameraActivity can show the fragment; any other screen just logs an
            // error. The request is posted from a short-lived thread, so showDialogFragment runs
            // later on the handler's thread and this call returns at once.
            if (!(activity instanceof BaseCameraActivity)) {
                // 表示不可能時
                HmdectLog.e("showDialogCameraActivity Current activity is not instance of BaseCameraActivity!");
            }
            else {
                final BaseCameraActivity baseCameraActivity = (BaseCameraActivity)activity;
                new Thread (new Runnable () {
                    public void run () {
                        mHandler.post (new Runnable () {
                            public void run () {
                                baseCameraActivity.showDialogFragment(id);
                            }}
                        );
                    }
                }).start ();
            }
        }
    }

    /**
     * 現在の画面のステータスを再描画する。一時的に変更された値のみを表示するメソッドであり、現在の画面状態によって処理を分けるわけではない。
     */
    public void refleshViewTemp() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // Like the other forwarding methods, the target is captured when this is called; if
            // setActivity installs another screen before the posted runnable runs, the old screen
            // still receives the call.
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshViewTemp();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * カメラ動作状況を更新する
     */
    public void refleshViewCameraState() {
        final BaseActivity activity = currentActivity;
        // Posts refleshViewCameraState to the screen captured now; without a current activity
        // nothing is posted.
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshViewCameraState();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * TagIdでダイアログを取得する(FragmentManagerを経由してFragmentDialogを取得)
     */
    public CameraDialog getCameraDialog(int id) {
        final Activity activity = currentActivity;
        if (null == activity) {
            return null;
        }
        else {
            // Fragments are looked up by the tag "dialog" plus the id, so id 1040 looks for
            // "dialog1040". The cast assumes any fragment with that tag is a CameraDialog.
            String dialogTagId = "dialog" + id;
            CameraDialog fragmentDialog = (CameraDialog) activity.getFragmentManager().findFragmentByTag(dialogTagId);
            if (fragmentDialog == null) {
                // ダイアログがnullの場合
                return null;
            }
            else {
                return fragmentDialog;
            }
        }
    }

    /**
     * 同じ画面の場合はHDCAM録画日付一覧のみ再描画し、異なる画面の場合は現在の画面にfinish要求を設定して画面遷移する。
     * @param key
     */
    public void setViewAfterFinish(VIEW_KEY key){
        // Same key: only an HdcamRecordingDateListActivity is refreshed, directly on the caller's
        // thread. Different key: the current camera screen is told to finish on pause, and then
        // setView launches the new one.
        if (getView() == key ) {
            // 同じView名の場合
            if (currentActivity instanceof HdcamRecordingDateListActivity) {
                //HDCAM録画日付一覧の場合のみ画面を更新する。
                currentActivity.refleshView();
            }
        }
        else {
            // 異なるView名の場合
            setFinishOnPause(true);
            setView(key);
        }
    }

	/**
	 * 現在のカメラ画面に、onPause時にfinishしてActivityを削除するかのフラグを設定する。
	 * @param flg
	 */
    public void setFinishOnPause(boolean flg) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // The cast has no instanceof check, so this must be called only while a camera screen
            // is current; any other screen throws ClassCastException.
            BaseCameraActivity baseCameraActivity = (BaseCameraActivity) activity;
            baseCameraActivity.setFinishOnPause(flg);
        }
    }

    /**
     * 録画中画面管理リスト取得
     * @return
     */
    public List<Activity> getListRecordActivity() {
        // Returns the live list rather than a copy, so a change made by one holder is seen by all
        // others.
        return mListRecordActivity;
    }

    public void toastBottomVideoView(final int resId) {
        if (null != currentActivity) {
            // Also casts to BaseCameraActivity without a check, at call time rather than inside
            // the posted runnable.
            final BaseCameraActivity baseCameraActivity = (BaseCameraActivity)currentActivity;
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            // The string is resolved through the activity captured at call
                            // time, like the other posted calls.
                            baseCameraActivity.toastBottomVideoView(baseCameraActivity.getString(resId));
                        }}
                    );
                }
            }).start ();
        }
    }

    public void refleshView(){
        final BaseActivity activity = currentActivity;
        // The view launchers call this when the target screen is already current; the refresh is
        // posted, so it runs after the launcher has returned.
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshView();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void eventReqVianaConnectCallback(final int result, final int errFactor) {
        // Passes the connect result and error factor unchanged to the screen captured now, on the
        // handler thread.
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.eventReqVianaConnectCallback(result, errFactor);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void eventNotifyVianaDisconnect(final int errFactor){
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.eventNotifyVianaDisconnect(errFactor);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        final BaseActivity activity = currentActivity;
        if(null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            // The JSONObject is passed by reference, so changes made to it before
                            // the posted call runs are visible to the screen.
                            activity.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
                        }}
                    );
                }
            }).start ();
        }
    }

    /* Webサーバアクセス結果通知 */
    public void notifyWebAPICallback(final WebAPIData data) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // Posts directly, without the helper thread most forwarders use, so this call can
            // reach the queue ahead of an earlier request that went through a thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.notifyWebAPICallback(data);
                }
            });
        }
    }

    private void uiEventSend(VIEW_ITEM item) {
        // Delivers in registration order on the caller's thread. A listener must not call
        // addListener or removeListener from inside the callback, because the list is being
        // iterated.
        for(UIEventListener listener : mListeners) {
            listener.uiEventSend(item);
        }
    }

    public void httpEventSend(VIEW_ITEM item) {
        for(UIEventListener listener : mListeners) {
            listener.httpEventSend(item);
        }
    }

    /*
	=====================
	ProgressDialog管理
	=====================
	 */

    public void showProgressDialog () {
        SecurityModelInterface sec = SecurityModelInterface.getInstance ();
        // The no-argument form is skipped entirely during a firmware update, so neither the flag
        // nor the dialog changes then. Its -1, -1 arguments equal DialogParameter.NONE.
        if(sec.isFirmwareUpdating()) {
            // ファームウェア更新中
            return;
        }
        showProgressDialog(-1, -1);
    }

    public void showProgressDialogForViana() {
        // Uses -2, the value of DialogParameter.VIANA, and marks the Viana reconnect dialog for
        // redraw; the next setView clears that mark.
        showProgressDialog(-2, -1);
        setVianaConnectDialogRedraw(true);
    }

    public void showDeregistrationProgressDialogViaViana() {
        showProgressDialog(-3, -1);
    }


    public void showProgressDialog (final int titleResourceId, final int msgResID) {
        HmdectLog.trace("show Progress");
        // The flag is recorded before the activity check, so reviewProgressDialog can show the
        // dialog on the next screen. A review redraws with -1, -1, not with the arguments given
        // here.
        m_isProgressDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showProgressDialog(titleResourceId, msgResID);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewProgressDialog() {
        if(m_isProgressDialog) {
            showProgressDialog();
        }
    }

    public void closeProgressDialog () {
        HmdectLog.trace("close Progress");
        // The flag is cleared first, so a later review will not reopen the dialog even if no
        // screen received the close.
        m_isProgressDialog = false;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeProgressDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * 現在の画面がHMDECT間遷移で破棄中でなく、HMDECTの状態がINITIALでない場合(または現在の画面がない場合)にプログレスを閉じる。
     */
    public void closeProgressDialogForAllStop() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // HMDECT間遷移で破棄中の場合は閉じない
            if (activity.isHmdectDestory()) {
                return;
            }

            // HMDECT に接続中か判定
            SecurityControlManager securityManager = SecurityControlManager.getInstance();
            SecurityBaseController sbc = securityManager.getSecurityCurrentState();
            if (SECURITY_STATE_KEY.INITIAL == sbc.getState()) { // HMDECTに未接続時
                return;
            }
        }
        closeProgressDialog();
    }

	/*
	=================
	プログレスバー管理
	=================
	 */

    public void setProgressBar(boolean bDisp) {

        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // Unlike the dialog helpers, this calls the activity directly on the caller's thread.
            if(bDisp) {
                activity.setProgressBar();
            } else {
                activity.cancelProgressBar();
            }
        }
    }

	/*
	=====================================
	ファームウェア更新中プログレス管理
	=====================================
	 */

    public void showFirmwareUpdatingProgressDialog (final BaseActivity.UpdatingDialogType dialogType) {
        // Closing the busy, confirm and progress dialogs also clears their review flags; then
        // exactly one of the sending or updating flags is set.
        closeFirmwareUpdateBusyDialog();
        closeFirmwareUpdateDialog();
        closeFirmwareUpdatingProgressDialog();

        if(dialogType == BaseActivity.UpdatingDialogType.SENDING) {
            m_isFirmwareSendingProgressDialog = true;
        } else {
            m_isFirmwareUpdatingProgressDialog = true;
        }
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdatingProgressDialog(dialogType);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdatingProgressDialog() {
        // The show method clears both flags before setting one, so after a normal show only one
        // redraw happens here.
        if(m_isFirmwareSendingProgressDialog) {
            showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.SENDING);
        }
        if(m_isFirmwareUpdatingProgressDialog) {
            showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.UPDATING);
        }
    }

    public boolean closeFirmwareUpdatingProgressDialog () {
        // Returns whether either progress flag was set, but false whenever no activity exists,
        // even though both flags are still cleared.
        boolean result = false;
        if (m_isFirmwareSendingProgressDialog) {
            result = true;
        }
        if (m_isFirmwareUpdatingProgressDialog) {
            result = true;
        }
        m_isFirmwareSendingProgressDialog = false;
        m_isFirmwareUpdatingProgressDialog = false;
        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdatingProgressDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }

	/*
	=========================================
	ファームウェア自動更新確認ダイアログ管理
	=========================================
	 */
    public void startFirmwareUpdateConfirmation() {
        // getExternalFilesDir returns null when shared storage is unavailable; in that case no
        // confirmation is shown and no flag is set.
        boolean isExternal = MyApplication.getInstance().getExternalFilesDir (null) != null;

        if (isExternal) {
            // 外部ストレージへ書き込み可能の場合
            showFirmwareUpdateDialog();
        }
    }

    public void showFirmwareUpdateDialog () {
        m_isFirmwareUpdateDialog = true;

        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdateDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdateDialog() {
        if(m_isFirmwareUpdateDialog) {
            showFirmwareUpdateDialog();
        }
    }

    public boolean closeFirmwareUpdateDialog () {
        // Same return rule as closeFirmwareUpdatingProgressDialog: false without a screen even
        // though the flag is cleared.
        boolean result = false;
        if (m_isFirmwareUpdateDialog) {
            result = true;
        }
        m_isFirmwareUpdateDialog = false;

        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdateDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }

	/*
	===================================
	ファームウェアビジータグダイアログ管理
	===================================
	 */

    public void showFirmwareUpdateBusyDialog () {
        // 進捗状況プログレスダイアログと確認ダイアログは閉じる
        closeFirmwareUpdateBusyDialog();
        closeFirmwareUpdateDialog();
        closeFirmwareUpdatingProgressDialog();

        // The busy flag is set only after the three closes, because the first close clears this
        // same flag.
        m_isFirmwareUpdateBusyDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdateBusyDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdateBusyDialog() {
        if(m_isFirmwareUpdateBusyDialog) {
            showFirmwareUpdateBusyDialog();
        }
    }

    public boolean closeFirmwareUpdateBusyDialog () {
        boolean result = false;
        if (m_isFirmwareUpdateBusyDialog) {
            result = true;
        }
        m_isFirmwareUpdateBusyDialog = false;
        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdateBusyDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }


	/*
	=====================
	出力先選択ダイアログ管理
	=====================
	 */

    public void closeChoiceOutputDeviceDialog () {
        // No review flag is kept for this dialog, so nothing shows it again on a later screen.
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.removeDialogChoiceOutputDevice();
                        }}
                    );
                }
            }).start ();
        }
    }

	/*
	=====================
	SDカードエラーダイアログ管理
	=====================
	 */

    public void showNoSdCardDialog() {
        // The flag stays set until closeNoSdCardDialog, so every reviewNoSdCardDialog call shows
        // the dialog again.
        m_isNoSdCardDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showNoSdCardDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void showMemoryFullDialog() {
        m_isMemoryFullDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showMemoryFullDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * ログイン前のエラーダイアログを表示するメソッド
     */
    public void showInitializeNotFoundAPDialog(VIEW_KEY view){

        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();

        // The message is bodyA, a blank line, bodyB on its own line outside camera setup, then
        // bodyC: in camera setup it reads "A\n\nC", otherwise "A\n\nB\nC". The view key becomes
        // the alert's next key.
        String bodyA = context.getString(R.string.first_setting_not_found);
        String bodyB = context.getString(R.string.first_setting_confirm);
        String bodyC = context.getString(R.string.connect_not_found);


        if (SecurityModelInterface.getInstance().isHdcamInitial ()) {
            bodyA = context.getString(R.string.hdcam_first_setting_not_found);
            bodyC = context.getString(R.string.hdcam_connect_not_found);
        }
        StringBuilder buf = new StringBuilder();
        buf.append(bodyA);
        buf.append("\n\n");
        if (!SecurityModelInterface.getInstance().isHdcamInitial ()) {
            buf.append(bodyB);
            buf.append("\n");
        }
        buf.append(bodyC);
        String dialodText = buf.toString();
        showAldert(new DialogParameter(R.string.warning, dialodText, view));
    }

    /**
     * ログイン前のエラーダイアログを表示するメソッド
     */
    public void showInitializeSoftAPErrDialog(VIEW_KEY view){

        // Chooses the camera or base text by isHdcamInitial; the passed key becomes the dialog's
        // nextViewKey.
        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_found_units, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_found_units, view));
        }
    }
        /**
         * ログイン前のエラーダイアログを表示するメソッド
         */
    public void showInitializeWifiErrDialog(VIEW_KEY view){
        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_associate_err, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_associate_err, view));
        }
    }

    /**
     * ApInfo送信エラーのエラーダイアログを表示するメソッド
     */
    public void showInitializeTimeoutNotifyApInfoDialog(VIEW_KEY view) {
        // Uses the same strings as showInitializeWifiErrDialog, so an ApInfo timeout and a Wi-Fi
        // association error show the same text.
        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_associate_err, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_associate_err, view));
        }
    }

    /**
     * アウトオブレンジ状態で接続ボタンを押した際のエラーダイアログを表示するメソッド
     */
    public void showInitializeOutOfRangeErrDialog(){


        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();

        // The last part is the camera text during camera setup, else l_connect_not_found when the
        // selected region number is 46 or getBaseEnableFunctions(8) is true, else connect_err.
        String bodyA = context.getString(R.string.first_setting_setup_failed);
        String bodyB = context.getString(R.string.first_setting_confirm);
        String bodyC = context.getString(R.string.connect_err);

        if(SecurityModelInterface.getInstance().isHdcamInitial()) {
            bodyC = context.getString(R.string.hdcam_connect_err);
        }
        else if ((SecurityModelInterface.getInstance().getSelectedCountryRegionListNumber() == 46) || (SecurityModelInterface.getInstance().getBaseEnableFunctions(8)))
        {
            bodyC = context.getString(R.string.l_connect_not_found);
        }

        String dialodText = bodyA + "\n\n" + bodyB + "\n" + bodyC;

        // HDCAM系画面の場合はHDCAM検索画面、それ以外はBase検索画面へ戻す
        switch (viewKeySwitchTable()[getView().ordinal()]) {
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
                showAldert(new DialogParameter(R.string.warning, dialodText, VIEW_KEY.HDCAM_SEARCH_FIRST));
                break;
            default:
                showAldert(new DialogParameter(R.string.warning, dialodText, VIEW_KEY.BASE_SEARCH_FIRST));
                break;
        }

    }

    public void showErrNetworkAccessDialog(int errFactor) {
        // ネットワークアクセスエラー発生時の処理
        if (SecurityNetworkInterface.getInstance().isVianaCancel()) {
            // Viana::requestConnect()の<Cancel>処理時は<ネットワークエラー>ダイアログを表示したくないので何も表示しない。
            SecurityModelInterface.getInstance().disconnectVianaForErrDlg();
        }
        else {
            // 本来の<ネットワークエラー>ダイアログを表示
            AbstractMap.SimpleImmutableEntry<Integer, String> entry = getDialogIdFromFactor(errFactor);
            // The mapped id goes through showCommonErrDialog, which may move home or disconnect
            // Viana instead of showing the dialog at once.
            showCommonErrDialog(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 通話中のウェイクロック
     */
    private PowerManager.WakeLock mWakeLock;

    public void showErrNetworkAccessDialogImmediate(int errFactor) {
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        // Unlike showErrNetworkAccessDialog this shows the error immediately. If the reservation
        // is refused during suspend, execute shows whatever id is already pending, or just resets
        // when none is.
        if (sni.isVianaCancel()) {
            //ユーザキャンセルの場合、待機ダイアログを閉じるだけ
            closeProgressDialog();
        } else {
            AbstractMap.SimpleImmutableEntry<Integer, String> dlgId = getDialogIdFromFactor(errFactor);
            reserveShowCommonErrDialog(dlgId.getKey(), dlgId.getValue());
            executeShowCommonErrDialog();
        }
    }

    public void showErrInitialDialogImmediate() {
        // Uses common error id 26 with a fixed debug text, after showInitialCommonErrDialog has
        // undone the camera initial setup.
        showInitialCommonErrDialog(26, "Initial setting Communication error.");
    }

    public void showInitialCommonErrDialog(int errId, String errMsg) {
        // 初期設定に失敗時、初期設定をクリアする。
        hdcamInitialSetupInitialize();

        // エラーダイアログを表示する
        showCommonErrDialogImmediate(errId, errMsg);
    }

    /**
     * 共通エラーダイアログを表示する
     *
     * @param commonErrId
     */
    public void showCommonErrDialogImmediate(int commonErrId, String errMsgDBG) {
        // Skips the home and disconnect handling of showCommonErrDialog and shows the reserved id
        // directly.
        reserveShowCommonErrDialog(commonErrId, errMsgDBG);
        executeShowCommonErrDialog();
    }

    /**
     * APIエラー共通ダイアログ表示
     *
     * @param errorCode
     */
    public void eventHdcamCommonErrorCallback(final int errorCode) {

        HmdectLog.i("eventHdcamCommonErrorCallback");
        final BaseActivity activity = currentActivity;
        // The error is dropped when no camera is connected and no connecting dialog shows, or
        // while camera firmware updates. On the HD_CAMERA view outside the home it is also dropped
        // for the three listed Viana states; if isHdcamInsideHome throws, the trace is printed and
        // the error is still forwarded.
        if (activity == null) {
            return;
        }

        //HDカメラが接続されておらず、接続中ダイアログも表示されていない場合
        if ((SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber() == -1 && !activity.checkHdcamConnectingDialog())) {
            HmdectLog.d("[eventHdcamCommonErrorCallback] hdcam disconnected.");
        //ファームウェアアップデート中の場合
        } else if (SecurityModelInterface.getInstance().isHdcamFirmwareUpdating()) {
            HmdectLog.d("[eventHdcamCommonErrorCallback] During the firmware update.");
        } else {
            //家外のHDカメラ画面でVianaの接続状態が0,3,4の場合は通知しない
            if (getView() == VIEW_KEY.HD_CAMERA) {
                try {
                    if (!SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
                            case SecurityNetworkInterface.VIANA_INITIAL:
                            case SecurityNetworkInterface.VIANA_DISCONNECTING:
                            case SecurityNetworkInterface.VIANA_DISCONNECTED:
                                HmdectLog.d("[eventHdcamCommonErrorCallback] hdcam disconnecting in out home.");
                                return;
                            default:
                                break;
                        }
                    }
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                public void run() {
                    activity.eventHdcamCommonErrorCallback(errorCode);
                }
            });
        }
    }

    private AbstractMap.SimpleImmutableEntry<Integer, String> getDialogIdFromFactor(int errFactor) {
        // Maps the factor to a common dialog id and a debug label ending in the current Viana
        // error code. Factors 1-3 use one id for a base-unit target and another for any other
        // target, factor 0 ignores the target, and any other factor gives 19, or 38 for a camera
        // target. Factor 2 with a camera target gives 36 and "NETWORK_CONDITION_MOBILE(viana
        // error:5)" when the code is 5.
        int dialogId = 19;
        String errMsgDbg = "OTHER";
        int sub = SecurityNetworkInterface.getInstance().getVianaConnectErrCode();
        String errCodeDbg = "(viana error:" + sub + ")";
        switch (errFactor) {
            case 0:
                errMsgDbg = "UPNP_OFF";
                dialogId = 15;
                break;
            case 1:
                errMsgDbg = "HOT_SPOT_RESTRICTS";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT) {
                    dialogId = 16;
                } else {
                    dialogId = 34;
                }
                break;
            case 2:
                errMsgDbg = "NETWORK_CONDITION_MOBILE";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT) {
                    dialogId = 17;
                } else {
                    dialogId = 36;
                }
                break;
            case 3:
                errMsgDbg = "NETWORK_CONDITION_IN_HOME";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT) {
                    dialogId = 18;
                } else {
                    dialogId = 35;
                }
                break;
            default:
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_HDCAM) {
                    dialogId = 38;
                }
                break;
        }
        return new AbstractMap.SimpleImmutableEntry<Integer, String>(dialogId, errMsgDbg + errCodeDbg);
    }

    public void showSystemError() {
        // Alert with error_string_21 and START_MORE as its next key; showNoFileDialog does the
        // same with error_string_15 and clearFlg true.
        showAldert(new DialogParameter(R.string.warning, R.string.error_string_21, VIEW_KEY.START_MORE));
    }

    public void showNoFileDialog() {
        showAldert(new DialogParameter(R.string.warning, R.string.error_string_15, VIEW_KEY.START_MORE, true));
    }

    public void showAldert(DialogParameter dialogParameter) {
        // Ignored without a current activity; the parameter object is passed by reference to the
        // posted call.
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.showAlert(dialogParameter);
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void showAlertDialog(final DialogParameter dialogParameter) {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        // showAlertDialog and showCustomDialog post straight to mHandler without a helper thread.
        mHandler.post(new Runnable() {
            public void run() {
                activity.showAlertDialog(dialogParameter);
            }
        });
    }

    public void showCustomDialog(final DialogParameter dialogParameter) {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                activity.showCustomDialog(dialogParameter);
            }
        });
    }

    /**
     * アラート消去要求を発行し実際の消去処理は別スレッドにて処理を行う
     */
    public void closeAlert() {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {

                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeAlert();
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void showSettingAlert(DialogParameter dialogParameter) {
        BaseDeviceSettingActivity activity = null;
        // Only a BaseDeviceSettingActivity can show this alert; any other current screen, or none,
        // returns without effect.
        if (currentActivity instanceof BaseDeviceSettingActivity) {
            activity = (BaseDeviceSettingActivity) currentActivity;
        } else {
            return; // 設定画面のActivityでない場合は処理しない
        }
        if (activity == null) {
            return;
        }

        final BaseDeviceSettingActivity a = activity;
        final DialogParameter d = dialogParameter;
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        a.showSettingAlert(d);
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    /**
     * セキュリティ機能：RELAY上限ダイアログ表示を行う
     *
     * @return true:表示要求した
     */
    public boolean showRelayLimitDialog() {
        boolean result = false;
        int dialogId;
        // Shown only while no common error is pending and the current view has case number 86, 87,
        // 88, 95 or 96. Id 25 is reserved with the force variant, so it is registered even during
        // suspend; true means it was reserved and display was requested.
        if (!isCommonErrorDialogStack()) {
            // 特定の画面表示中のみ表示する
            switch (viewKeySwitchTable()[getView().ordinal()]) {
                case 86:
                case 87:
                case 88:
                case 95:
                case 96:
                    dialogId = 25;
                    reserveShowCommonErrDialogForce(dialogId, null);
                    executeShowCommonErrDialog();
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * エラー表示時のスタックにエラーIDをセットする。
     * Suspend中は登録しない。
     *
     * @param commonErrId
     * @return true:登録した
     */
    public boolean reserveShowCommonErrDialog(int commonErrId, String commonErrMsgDBG) {
        boolean result = false;

        // Only one id is held, so a new reservation overwrites any pending one. While the state
        // machine is suspended nothing is stored and false is returned; getResetStateSuspend also
        // discards a non-suspended machine as a side effect of this check.
        if (getResetStateSuspend()) {
            HmdectLog.e("Suspend中の為、エラー登録不可:"+commonErrId);
            result = false;
        } else {
            HmdectLog.e("エラー表示スタック追加:"+commonErrId);
            mErrID = commonErrId;
            mErrMsgDBG = commonErrMsgDBG;
            result = true;
        }
        return result;
    }

    /**
     * SUSPENDされる状態でも強制的にエラーを登録する
     */
    public boolean reserveShowCommonErrDialogForce(int commonErrId, String commonErrMsgDBG) {
        // Stores the id like reserveShowCommonErrDialog without the suspend check, so it also
        // leaves the state machine untouched.
        HmdectLog.e("エラー表示スタック追加:"+commonErrId);
        mErrID = commonErrId;
        mErrMsgDBG = commonErrMsgDBG;
        return true;
    }

    /**
     * スタックを初期化する
     */
    public void resetCommonErrDlgStack() {
        HmdectLog.d("初期化");
        // Zero means nothing pending; isCommonErrorDialogStack treats any non-zero id as pending.
        mErrID = 0;
        mErrMsgDBG = null;
    }
    /**
     * エラーダイアログ表示
     *
     * @param commonErrId
     */
    public void showCommonErrDialog(int commonErrId, String commonErrMsgDBG) {
        HmdectLog.i("showCommonErrDialog");

        BaseActivity activity = currentActivity;
        if (activity == null) {
            HmdectLog.i("activity is null");
            return;
        }

        // After reserving, it either shows the camera deregistration failure dialog and clears the
        // id, or, when the screen accepts the id, moves home or disconnects Viana and leaves the
        // id pending. Only maintenance mode on the non-camera path shows it here, and if the
        // screen rejects the id it simply stays reserved.
        boolean bRet = reserveShowCommonErrDialog(commonErrId, commonErrMsgDBG);
        if (bRet == false) {
            return;
        }

        if (isShowHdcamDeregistrationFailDialog()) {
            showHdcamDeregistrationFailDialog();
            resetCommonErrDlgStack();
        } else if (activity.isShowCommonErrDialog(mErrID)) {
            // 初期設定中の場合、設定中フラグを変更する
            if (SecurityModelInterface.getInstance().isHdcamInitial()) {
                hdcamInitialSetupInitialize();
            }

            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            // HDカメラ画面表示中、またはHDカメラ接続済み・接続中の場合
            if (currentActivity instanceof BaseHdcamActivity || sni.isHdcamConnected() || sni.isHdcamConnecting()) {
                // 対象のHDCは家内にいるかどうかを調べる
                boolean isInHome = true;
                // isInHome starts true, so an IllegalArgumentException from the lookup leads to
                // the home move rather than a disconnect.
                try {
                    isInHome = sni.isHdcamInsideHome(SecurityModelInterface.getInstance().getLastHdcamNumberConntected());
                } catch (IllegalArgumentException e) {
                }
                // 家外かつViana接続先が2の場合はViana切断、それ以外はHome処理
                if (isInHome || sni.getVianaTarget() != SecurityNetworkInterface.VIANA_TARGET_HDCAM) {
                    softKeyPressHome();
                } else {
                    SecurityModelInterface.getInstance().disconnectVianaForHdcamErrDlg();
                }
            } else {
                // メンテナンスモード時はエラー表示可能にする。
                if (SecurityModelInterface.getInstance().isMantenanceMode()) {
                    executeShowCommonErrDialog();
                    return;
                }

                if (sni.getInsideHome()) {
                    softKeyPressHome();
                } else {
                    SecurityModelInterface.getInstance().disconnectVianaForErrDlg();
                }
            }
        }
    }

    /**
     * エラー表示スタックの内容有無の判定
     *
     * @return true:スタック有り
     */
    public boolean isCommonErrorDialogStack() {
        boolean result = false;
        if (mErrID != 0) {
            result = true;
        }
        return result;
    }

    /**
     * エラー表示スタックの判定
     *
     * @return true:スタック有り
     */
    public boolean isCommonErrorDialogStack(int errId) {
        boolean result = false;
        if (errId == mErrID) {
            result = true;
        }
        return result;
    }

    /**
     * 課金ダイアログIDのエラーかどうか
     *
     * @return true:課金ダイアログID
     */
    public boolean isKakinErrorDialogStack() {
        // Delegates to CommonErrDialog with the pending id; with nothing pending it checks id 0.
        boolean result = CommonErrDialog.isKakinDialogID(mErrID);
        return result;
    }

    public void executeShowCommonErrDialog() {
        final BaseActivity activity = currentActivity;
        // Consumes the pending id: with no screen or no id it clears it and returns. Otherwise it
        // closes the progress dialog and dialogs now, then shows the id on the handler thread and
        // clears it. The id is read again when the runnable runs, so a reservation made in between
        // replaces the one checked here.
        if (activity == null || mErrID == 0) {
            HmdectLog.i("Err Dialog 表示できない：" + mErrID);
            resetCommonErrDlgStack();
            return;
        }
        HmdectLog.trace("CommonErr id:" + mErrID);

        HmdectLog.i("エラー表示スタック初期化");
        closeProgressDialog();
        activity.removeDialog();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // UIスレッド上で再度チェックする
                        if (activity == null || mErrID == 0) {
                            HmdectLog.i("Err Dialog 表示できない：" + mErrID);
                        } else {
                            activity.showCommonErrDialog(mErrID, mErrMsgDBG);
                            //ベースもHDカメラも登録されていない場合はInitialフラグをONにする
                            if (mErrID == 11) {
                                if (ModelInterface.getInstance().getBaseInfoCount(true) == 0) {
                                    if (!SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                                        ModelInterface.getInstance().setInitial(true);
                                    }
                                } else {
                                    // When at least one base unit exists, the preferred base
                                    // number is chosen automatically instead of setting the
                                    // initial flag.
                                    SecurityModelInterface.getInstance().setAutoPreferredUserSelectedBaseNumber();
                                }
                            }
                            resetCommonErrDlgStack();
                        }
                    }
                });
            }
        });
        // スレッドの処理を開始します
        thread.start();
    }

    public void reviewNoSdCardDialog() {
        if (m_isNoSdCardDialog) {
            showNoSdCardDialog();
        }
    }

    public void closeNoSdCardDialog() {
        // The flag is cleared even when no screen exists, so a later review will not show the
        // dialog.
        m_isNoSdCardDialog = false;

        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeNoSdCardDialog();
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void closeMemoryFullDialog() {
        m_isMemoryFullDialog = false;

        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeMemoryFullDialog();
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void startErrorView(final ERROR_CODE errorCode, final String unknownInfo) {
        final BaseActivity activity = currentActivity;
        // The screen is captured without a null check and handed to ErrorView as is, possibly
        // null.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        mErrorView.startErrorView(activity, errorCode, unknownInfo, false);
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void startErrorReview() {
        // ビューの再設定
        mErrorView.startErrorReview(currentActivity);
    }

    public void endErrorView() {
        mErrorView.endErrorView();
    }

    public void setCloseCallInfo(CallInfo info) {
        mCloseCallInfo = info;
    }

    public CallInfo getCloseCallInfo() {
        return mCloseCallInfo;
    }

    /**
     * 通話中タイマーの開始。
     */
    public void startTalkTimer() {
        // mSeconds is shared with the greeting timer. This resets it and restarts the talk timer
        // from scratch, stopping any running one first; each tick reported by IF_Timer adds one
        // second and asks the current screen to redraw, and the first redraw below shows 0.
        clearSeconds();
        if (mTalkTimer != null) {
            stopTalkTimer();
        }
        mTalkTimer = new IF_Timer(TIMER_TYPE.TALK, 1000L, 1000L);
        mTalkTimer.timerStart(new IF_TimerListener() {

            @Override
            public void sendEndTimer(TIMER_TYPE type, boolean isSuccess) {
                // カウントアップ
                mSeconds += 1;
                // 経過時間の受け渡し
                if (currentActivity != null) {
                    currentActivity.setTime();
                }
            }
        });
        //開始時にも経過時間を表示する
        if (currentActivity != null) {
            currentActivity.setTime();
        } else {
            Log.d(TAG, "currentActivity null.");
        }
    }

    /**
     * 通話中タイマーの停止。
     */
    public void stopTalkTimer() {
        if (mTalkTimer != null) {
            mTalkTimer.timerStop();
            mTalkTimer = null;
        }
    }

    public void startGreetingTimer() {
        clearSeconds();
        // Unlike the talk timer, a running greeting timer is not restarted: the counter still goes
        // back to 0, but no new timer is created.
        if (mGreetingTimer == null) {
            mGreetingTimer = new IF_Timer(TIMER_TYPE.GREETING, 1000L, 1000L);
            mGreetingTimer.timerStart(new IF_TimerListener() {
                @Override
                public void sendEndTimer(TIMER_TYPE type, boolean isSuccess) {
                    // カウントアップ
                    mSeconds += 1;
                    // 経過時間の受け渡し
                    if (currentActivity != null) {
                        currentActivity.setTime();
                    }
                    // タイマーが117秒以上になったら強制的に終了ボタンの処理を無効化する
                    if(mSeconds>=117){
                        setSecurityTamTimerStopInvalid(true);
                    }
                    // タイマーが121秒以上になったらタイマーを終了する
                    if (mSeconds >= 121) {
                        // With tick 117 the stop key is disabled, and at tick 121
                        // stopGreetingTimer runs and enables it again, so the key is disabled from
                        // tick 117 until the timer ends.
                        stopGreetingTimer();
                    }
                }
            });
            // 開始時にも経過時間を表示する
            if (currentActivity != null) {
                currentActivity.setTime();
            } else {
                Log.d(TAG, "currentActivity null.");
            }
        }
    }

    /**
     * 伝言タイマーの停止。
     */
    public void stopGreetingTimer() {
        if (mGreetingTimer != null) {
            mGreetingTimer.timerStop();
            mGreetingTimer = null;
            setSecurityTamTimerStopInvalid(false);
        }
    }

    public boolean isGreetingTimerRunning() {
        return mGreetingTimer != null;
    }

    /**
     * TAMタイマー強制終了キー無効にするか否かのフラグをセットする
     *
     * @param invalid true:無効
     */
    public void setSecurityTamTimerStopInvalid(boolean invalid) {
        Log.d(TAG, "setSecurityTamTimerStopInvalid() タイマー満了STOPキー抑止"+invalid);
        mSecurityTamTimerStopInvalid = invalid;
    }

    /**
     * TAMタイマー強制終了キー無効にするか否かのフラグを取得する
     *
     * @return true:無効
     */
    public boolean getSecurityTamTimerStopInvalid() {
        return mSecurityTamTimerStopInvalid;
    }

    /**
     * 経過時間の受け渡し
     */
    public void setTime() {
        if (currentActivity != null) {
            currentActivity.setTime();
        } else {
            Log.d(TAG, "currentActivity null.");
        }
    }

    /**
     * 通話中タイマーの動作判定。
     *
     * @return true タイマー動作中
     */
    public boolean isTalkTimerRunning() {
        return mTalkTimer != null;
    }

    /**
     * タイマーの秒数取得。
     *
     * @return タイマーの秒数
     */
    public int getSeconds() {
        return mSeconds;
    }

    /**
     * タイマーの秒数クリア。
     */
    public void clearSeconds() {
        mSeconds = 0;
    }


    /**
     * ウェイクロックの取得 <br>
     * スクリーンが表示しっぱなしになるようにする
     */
    public void wakeLockOn() {
        // すでにlockされていたら解放
        if (mWakeLock != null) {
            wakeLockOff();
        }

        // Any lock already held is released first, so at most one talk lock exists.
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and ON_AFTER_RELEASE keeps it on
        // briefly after release.
        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "hmdect_talk");
        mWakeLock.acquire();
        Log.i(TAG, "wakeLockOn()");
    }

    /**
     * ウェイクロックの解除 <br>
     * 自動スクリーンオフが解除されるようにする
     */
    public void wakeLockOff() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
            Log.i(TAG, "wakeLockOff()");
        }
    }

    @SuppressLint("Wakelock")
    public void turnScreenOn() {
        // With a lock held it releases and reacquires it to wake the screen again; without one it
        // acquires and releases at once, using ACQUIRE_CAUSES_WAKEUP for the wake and
        // ON_AFTER_RELEASE for the short stay-on.
        if (mWakeLock != null) {
            Log.d(TAG, "turnScreenOn() wakeLock is already acquired. refresh.");
            mWakeLock.release();
            mWakeLock.acquire();
        } else {
            Log.d(TAG, "turnScreenOn() wakeLock is not acquired. acquire and release.");
            wakeLockOn();
            wakeLockOff();
        }
    }

    public void dataTransferWakeLockOn() {
        // すでにlockされていたら解放
        if (mDataTransferWakeLock != null) {
            dataTransferWakeLockOff();
        }

        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps only the CPU running during the transfer, not the screen.
        mDataTransferWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_data_transer");
        mDataTransferWakeLock.acquire();
        Log.i(TAG, "dataTransferWakeLockOn()");
    }

    public void dataTransferWakeLockOff() {
        if (mDataTransferWakeLock != null) {
            mDataTransferWakeLock.release();
            mDataTransferWakeLock = null;
            Log.i(TAG, "dataTransferWakeLockOff()");
        }
    }

    public void saveContactsFileWakeLockOn() {
        // すでにlockされていたら解放
        if (mSaveContactsFileWakeLock != null) {
            saveContactsFileWakeLockOff();
        }

        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness while the contacts file is
        // saved.
        mSaveContactsFileWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hmdect_data_save_file");
        mSaveContactsFileWakeLock.acquire();
        Log.i(TAG, "saveContactsFileWakeLockOn()");
    }

    public void saveContactsFileWakeLockOff() {
        if (mSaveContactsFileWakeLock != null) {
            mSaveContactsFileWakeLock.release();
            mSaveContactsFileWakeLock = null;
            Log.i(TAG, "saveContactsFileWakeLockOff()");
        }
    }

    public boolean isCwView() {
        return mIsCwView;
    }

    public void setCwView(boolean isCwView) {
        mIsCwView = isCwView;
    }

    public INCOMING_BUSY_KIND getIncomingBusyKind() {
        return mIncomingBusyKind;
    }

    public void setIncomingBusyKind(INCOMING_BUSY_KIND incomingBusyKind) {
        this.mIncomingBusyKind = incomingBusyKind;
    }

    public boolean isDtmfSend() {
        return mIsDtmfSend;
    }

    public void setDtmfSend(boolean isDtmfSend) {
        mIsDtmfSend = isDtmfSend;
    }

    public Uri getContactsUri() {
        return mContactsUri;
    }

    public void setContactsUri(Uri mContactsUri) {
        this.mContactsUri = mContactsUri;
    }

    public boolean isStartActivitySend() {
        return mIsStartActivitySend;
    }

    public void setStartActivitySend(boolean isStartActivitySend) {
        this.mIsStartActivitySend = isStartActivitySend;
    }

    public DataTransfarType getCurrentDataTransferType() {
        return mCurrentDataTransferType;
    }

    public void setCurrentDataTransferType(DataTransfarType mCurrentDataTransferType) {
        this.mCurrentDataTransferType = mCurrentDataTransferType;
    }

    public void setContactList(List<IF_Contacts.Contact> contactList) {
        // Stores the caller's list itself. A null list makes hasAnyContactPhoto throw, while
        // findCurrentContact returns -1 for it.
        mContactList = contactList;
    }

    public List<IF_Contacts.Contact> getContactList() {
        return mContactList;
    }

    // Filled on first use by viewItemSwitchTable() and reused after that.
    private static int[] viewItemSwitchTable;

    public boolean hasAnyContactPhoto() {
        for (IF_Contacts.Contact contact : mContactList) {
            if (contact.isPhotoChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setCountHolder(SendContactsTextView.CountHolder holder) {
        mCountHolder = holder;
    }

    public SendContactsTextView.CountHolder getCountHolder() {
        return mCountHolder;
    }

    public void resetCountHolder() {
        // Needs setCountHolder to have been called first; it zeroes both counts on the shared
        // holder object in place.
        mCountHolder.countDisplayName = 0;
        mCountHolder.countPhoto = 0;
    }

    /**
     * 本体端末一覧データのロードを許可するかどうか true:ロードを許可する
     */
    public void setReloadHandsetList(boolean enable) {
        Log.d("TEST", "setReloadHandsetList called. enable=" + enable);
        mReloadHandsetList = enable;
    }

    public boolean getReloadHandsetList() {
        return mReloadHandsetList;
    }
    public void setFirstVisibleContactPosition(int firstVisibleContactPosition) {
    	this.firstVisibleContactPosition = firstVisibleContactPosition;
	}
    public void setYPosition(int yPosition) {
    	this.yPosition = yPosition;
	}
    
    public void setCurrentContact(IF_Contacts.Contact mCurrentContact) {
        this.mCurrentContact = mCurrentContact;
    }

    /**
     * 現在の連絡先のリスト内の位置を返す. 見つからない場合はリストの件数を返す.
     */
    public int findCurrentContact() {

        // Returns -1 when the current contact or the list is null, the index of the first equal
        // element, or the list size when nothing matches. With three contacts and no match it
        // returns 3, one past the last valid index.
        if (mCurrentContact == null || mContactList == null) {
            return -1;
        }

        int i = 0;
        for (IF_Contacts.Contact contact : mContactList) {
            if (contact.equals(mCurrentContact)) {
                return i;
            }
            i++;
        }
        return i;
    }

    public void setDataTransferStatus(DataTransferStatusView.SendStatus status) {
        mDataTransferStatus = status;
    }

    public DataTransferStatusView.SendStatus getDataTransferStatus() {
        return mDataTransferStatus;
    }

    public void setCurrentSendContactsMenuType(SendContactsMenuType type) {
        mCurrentSendContactsMenuType = type;
    }

    public SendContactsMenuType getCurrentSendContactsMenuType() {
        return mCurrentSendContactsMenuType;
    }

    /** 現在の画面がデータ転送画面の場合に、指定VIEW_KEYの画面へ遷移する. <br>
     * 現在の画面がデータ転送画面以外の場合は何もしない. <br>
     */
    public void recordViewKey(VIEW_KEY value) {
        VIEW_KEY viewKey = getView();
        // The four data-transfer keys are ADD_TO_LIST, SELECT_HANDSET, SEND_PROGRESS and
        // DATA_TRANSFER_PHONEBOOK_END; from any other view the call does nothing.
        if (VIEW_KEY.ADD_TO_LIST == viewKey || VIEW_KEY.SELECT_HANDSET == viewKey
                || VIEW_KEY.SEND_PROGRESS == viewKey
                || VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END == viewKey) {

            // 直接View遷移
            setView(value);
        }
    }

    /** 遷移なし・強制なしで recordSoftKeyPress を呼ぶ. <br>
     */
    public void recordSoftKeyPress(VIEW_ITEM value, boolean isTransition) {
        recordSoftKeyPress(value, isTransition, false);
    }

    /** 指定VIEW_ITEMをメモリへ記録する. <br>
     * isTransition が false の場合、現在の画面がデータ転送画面の時だけ遷移する. <br>
     * 記録済みのVIEW_ITEMが進捗画面の場合は、強制指定がない限り進捗画面を表示する. <br>
     * 
     * @param value: VIEW_ITEM
     * @param isTransition
     * @param isDirectTransition 記録済みの進捗画面より指定VIEW_ITEMを優先する場合
     */
    public void recordSoftKeyPress(VIEW_ITEM value, boolean isTransition,
            boolean isDirectTransition) {
        // A null item does nothing, not even recording. For a non-null item the routing runs first
        // and the item is recorded afterwards, so the SEND_PROGRESS check sees the earlier record:
        // with SEND_PROGRESS recorded, a new item X and isDirectTransition false, the progress
        // screen is shown again and X is recorded.
        if (value != null) {
            if (isTransition) {

                if (mCurrentDataTransferViewItem == VIEW_ITEM.SEND_PROGRESS && !isDirectTransition) {
                    setView(VIEW_KEY.SEND_PROGRESS);
                } else {
                    // 直接View遷移
                    softKeyPress(value);
                    // When the item itself is SEND_PROGRESS, the listeners get it and the view is
                    // also set directly.
                    if (value == VIEW_ITEM.SEND_PROGRESS) {
                        setView(VIEW_KEY.SEND_PROGRESS);
                    }
                }
            } else {
                VIEW_KEY viewKey = getView();
                if (VIEW_KEY.ADD_TO_LIST == viewKey || VIEW_KEY.SELECT_HANDSET == viewKey
                        || VIEW_KEY.SEND_PROGRESS == viewKey
                        || VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END == viewKey) {

                    if (mCurrentDataTransferViewItem == VIEW_ITEM.SEND_PROGRESS
                            && !isDirectTransition) {
                        setView(VIEW_KEY.SEND_PROGRESS);
                    } else {

                        // 直接View遷移
                        softKeyPress(value);
                        if (value == VIEW_ITEM.SEND_PROGRESS) {
                            setView(VIEW_KEY.SEND_PROGRESS);
                        }
                    }
                }
            }

            // ViewItem記録
            Log.d(TAG, "recordSoftKeyPress() mCurrentDataTransferViewItem=" + value);
            // Recorded whether or not any routing happened above, so a call from a non-transfer
            // view still replaces the stored item.
            mCurrentDataTransferViewItem = value;
        }
    }

    public VIEW_ITEM getRecordViewItem() {
        return mCurrentDataTransferViewItem;
    }

    public void setRecordViewItem(VIEW_ITEM item) {
        Log.d(TAG, "setRecordViewItem() mCurrentDataTransferViewItem=" + item);
        mCurrentDataTransferViewItem = item;
    }

    /** データ転送関連の処理中であるか否か判定する
     * @return true:処理中である false:処理中でない
     */
    public boolean hasDataTransferTask() {

        boolean ret = false;

        VIEW_ITEM currentView = getRecordViewItem();
        // A null record means no transfer task.
        if (currentView == null) {
            Log.d(TAG, "hasDataTransferTask() " + ret + " currentView=" + currentView);
            return ret;
        }

        // True only when the recorded item maps to case number 151, 152 or 153 in the VIEW_ITEM
        // switch table.
        switch (viewItemSwitchTable()[currentView.ordinal()]) {
            case 151:
            case 152:
                ret = true;
                break;
	        case 153:
	            ret = true;
	            break;
            default:
                break;
        }

        Log.d(TAG, "hasDataTransferTask() " + ret + " currentView=" + currentView);

        return ret;
    }

    /**
     * Psからの応答ステータスで、処理中であるものがあるかを確認する。<br>
     * 処理中のものがあれば null、全て成功なら END_OK、エラーがあれば END_NG を返す。<br>
     * 
     * @param psList
     */
    public DataTransferStatusView.SendStatus getResultSendStatus(List<PsInfoForTransfer> psList) {

        // Walks the handsets in order and returns null as soon as one is READY, SENDING, or
        // RE_SEND while still a transfer target, even if earlier ones failed. Otherwise END_OK
        // needs every entry END_OK, any NG count gives END_NG, and anything else returns null.
        // [END_OK, END_NG] gives END_NG, [END_OK, SENDING] gives null, and an empty list gives
        // END_OK because zero successes equal zero entries.
        DataTransferStatusView.SendStatus ret = null;

        // Psの数
        int psSize = psList.size();

        int count_end_ng = 0;
        int count_end_ok = 0;

        for (int i = 0; i < psSize; i++) {

            PsInfoForTransfer psInfoForTransfer = psList.get(i);

            DataTransferStatusView.SendStatus status = psInfoForTransfer.getSendStatus();
            Log.d("TEST", "PsInfo status[" + i + "]=" + status.toString());

            // 結果正常
            if (status == DataTransferStatusView.SendStatus.END_OK) {
                count_end_ok++;
            }

            // 再送かつ非送信対象、は「Psの完了（NG）」としてNGとする
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && (psInfoForTransfer.isTransferTarget() == false)) {
                count_end_ng++;
            }

            // 完了（NG）
            if (status == DataTransferStatusView.SendStatus.END_NG) {
                count_end_ng++;
            }

            // 電話帳画面で1つでも再送信が入った場合
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END 
                    && getCurrentDataTransferType() == DataTransfarType.CONTACTS
                    && psInfoForTransfer.isTransferTarget() == true) {
                count_end_ng++;
            }
            
            // 進捗画面の場合、連絡先以外で、再送信がはいったらNG
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && getView() == VIEW_KEY.SEND_PROGRESS 
                    && getCurrentDataTransferType() != DataTransfarType.CONTACTS) {
                count_end_ng++;
            }
            
            // 未結果の中身で、1つでもあるとことで、すべての結果行へ
            if (status == DataTransferStatusView.SendStatus.READY || status == DataTransferStatusView.SendStatus.SENDING || (status == DataTransferStatusView.SendStatus.RE_SEND
            		&& psInfoForTransfer.isTransferTarget() == true)) {

                // まだ送信中や準備中のものがあれば、
                // 結果は何も見にいかない状態とする
                return ret;

            }
        }

        // 全て送信成功と考える(結果は最後へ)
        if (count_end_ok == psSize) {
            ret = DataTransferStatusView.SendStatus.END_OK;

        }
        // 送信エラーがある場合(結果は最後へ)
        else if (count_end_ng > 0) {
            ret = DataTransferStatusView.SendStatus.END_NG;
        }

        return ret;
    }

    /** 送信対象の端末があるかチェックする
     * @param psList
     * @return True：有
     */
    public boolean hasAnyPsInfoTransferTarget(List<PsInfoForTransfer> psList) {

        boolean ret = false;
        // Stops at the first transfer target; an empty list gives false.
        for (PsInfoForTransfer ps : psList) {
            if (ps.isTransferTarget()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public int getTotalContactsPhoneNumber() {
        return totalContactsPhoneNumber;
    }

    public void setTotalContactsPhoneNumber(int totalContactsPhoneNumber) {
        this.totalContactsPhoneNumber = totalContactsPhoneNumber;
    }


    /**
     * データ転送に関する設定や画面を初期化する.<br>
     * 初期化処理は以下について.<br>
     * ・転送フラグ<br>
     * ・本体端末リストの状態<br>
     * ・記録した画面<br>
     * 
     */
    public void clearDataTransferResource() {

        // 基本状態にする
        setCurrentSendContactsMenuType(SendContactsMenuType.ADD_TO_LIST);
        // Order: menu type back to ADD_TO_LIST, handset reload off, status END_OK, model transfer
        // resources deleted, then the recorded item cleared to null, which makes
        // hasDataTransferTask false.
        setReloadHandsetList(false);
        setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);

        // 転送フラグの初期化
        ModelInterface.getInstance().deleteDataTransferResources();

        // 記録したViewItemの初期化
        setRecordViewItem(null);

    }

    /**
     * その他の先頭画面へ戻る必要があるか否か<br>
     */
    public boolean isTopOfMoreRequired() {
        return mTopOfMoreRequired;
    }

    /**
     * その他の先頭画面へ戻る必要があるか否かを設定する
     * 
     * @param isTopOfMoreRequired
     */
    public void setTopOfMoreRequired(boolean isTopOfMoreRequired) {
        this.mTopOfMoreRequired = isTopOfMoreRequired;
    }

    /**
     * 確認ダイアログ表示中であるか否かを返す
     * 
     * @return 確認表示中は true を返す
     */
    public boolean isConfirm() {
        Log.d(TAG, "isConfirm() = " + m_Confirm);
        return m_Confirm;
    }

    /**
     * 確認ダイアログ表示設定を行う
     * 
     * @param mConfirm
     *            確認ダイアログ表示中は true を設定する
     */
    public void setConfirm(boolean mConfirm) {
        Log.d(TAG, "setConfirm() = " + mConfirm);
        this.m_Confirm = mConfirm;
    }

    /**
     * 処理中ダイアログ表示中であるか否かを返す
     * 
     * @return 表示中ダイアログ表示中は true を返す
     */
    public boolean isProgress() {
        Log.d(TAG, "isProgress() = " + mProgress);
        return mProgress;
    }

    /**
     * 処理中ダイアログ表示設定を行う
     * 
     * @param mProgress
     *            処理中ダイアログ表示中は true を設定する
     */
    public void setProgress(boolean mProgress) {
        Log.d(TAG, "setProgress() = " + mProgress);
        this.mProgress = mProgress;
    }

    public void startWallPaperSend(Uri photoUri) {
        if (currentActivity != null) {
            // Only DialActivity can start the gallery send; any other screen ignores the URI.
            if (currentActivity.getClass().equals(DialActivity.class)) {
                ((DialActivity) currentActivity).startGallarySend(photoUri);
            }
        }
    }

    public void closeActivityForResult() {
        if (currentActivity != null) {
            currentActivity.closeActivityForResult();
        }
    }

    public ACTIVITY_REQUEST_CODE getActivityRequestCode() {
        if (currentActivity == null)
            return ACTIVITY_REQUEST_CODE.NONE;
        return currentActivity.getActivityRequestCode();
    }

    public boolean isDestroy() {

        // A missing screen counts as destroyed.
        if (currentActivity == null)
            return true;
        return currentActivity.isDestory();
    }

    public void Quit() {
        final ViewManager mViewManager = ViewManager.getInstance();
        final ModelInterface mModelInterface = ModelInterface.getInstance();
        if (currentActivity != null) {
            // Acts only while StartActivity is current; on any other screen Quit does nothing.
            if (currentActivity.getClass().equals(StartActivity.class)) {
                LayoutInflater inflater = LayoutInflater.from(currentActivity);
                View dialogView = inflater.inflate(R.layout.dialog, null);
                TextView msg = (TextView) dialogView.findViewById(R.id.dialog_message);
                final CheckBox cb = (CheckBox) dialogView.findViewById(R.id.dialog_check);
                // When the model asks for the exit dialog, a confirmation with a checkbox is
                // shown: OK turns the model's exit-dialog setting off when the box is ticked and
                // then sends EXIT to the listeners, and Cancel does nothing. Without that setting
                // EXIT is sent at once.
                if (mModelInterface.isExitDialog()) {
                    msg.setText(MyApplication.getInstance().getString(R.string.dialog_message_exit));
                    cb.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(currentActivity)
                            .setTitle(MyApplication.getInstance().getString(R.string.dialog_title))
                            .setView(dialogView)
                            .setPositiveButton(
                                    MyApplication.getInstance().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 終了処理

                                            if (cb.isChecked()) {
                                                mModelInterface.setExitDialog(false);
                                            }
                                            mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                                        }
                                    }).setNegativeButton(
                                    MyApplication.getInstance().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ダイアログ表示前のメニューに戻る
                                        }
                                    }).show();
                } else {
                    mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                }
            }
        }
    }

    public void toastShowShort(final String message) {
        // String toasts get id -1, the same as TOAST_ID_NONE.
        toastShow(message, Toast.LENGTH_SHORT, -1);
    }

    public void toastShowShort(final int messageId) {
        // Resource toasts are keyed by their resource id so toastCancel can target them; without a
        // screen the id is not even resolved.
        if (currentActivity != null) {
            String message = currentActivity.getString(messageId);
            toastShow(message, Toast.LENGTH_SHORT, messageId);
        }
    }

    public void toastShowLong(final String message) {
        toastShow(message, Toast.LENGTH_LONG, -1);
    }

    public void toastShowLong(final int messageId) {
        if (currentActivity != null) {
            String message = currentActivity.getString(messageId);
            toastShow(message, Toast.LENGTH_LONG, messageId);

        }
    }

    /**
     * トースト表示を行う.
     * 
     * @param message
     *            トースト表示文字列
     * @param duration
     *            Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     * @param tastId
     *            表示ID. 表示IDを指定してトーストをキャンセルする
     */
    private void toastShow(final String message, final int duration, final int tastId) {

        final BaseActivity activity = currentActivity;
        // mToastId and mToast are set inside the posted runnable, so a toastCancel issued right
        // after may still see the previous id. Each show replaces the stored toast without
        // cancelling the earlier one.
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mToastId = tastId;
                    mToast = Toast.makeText(activity, message, duration);
                    mToast.show();
                }
            });
        }
    }

    /**
     * 指定したIDのトーストをキャンセルする
     * 
     * @param toastId
     */
    public void toastCancel(int toastId) {

        // The id is compared on the caller's thread, but the toast is cancelled later on the
        // handler thread.
        if (mToastId == toastId) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    mToastId = -1;
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                }
            });
        }
    }

    public void toastShowOtherUserUses() {
        toastShowShort(R.string.other_user_accessing);
    }

    public void setSecurityTam(int id) {
        Log.d(TAG, "greeting setSecurityTam() id = " + id);
        // Holds a string resource id; setView compares it with the three greeting menu strings.
        mSecurityTam = id;
    }

    public int getSecurityTam() {
        Log.d(TAG, "greeting getSecurityTam() id = " + mSecurityTam);
        return mSecurityTam;
    }

    public void clearSecurityTam() {
        Log.d(TAG, "greeting clearSecurityTam()");

        mSecurityTam = -1;
    }

    public void setGreetingErrDialog(int dialog) {
        Log.d(TAG, "greeting setGreetingErrDialog() dialog = " + dialog);
        mGreetingErrDialog = dialog;
    }

    public int getGreetingErrDialog() {
        Log.d(TAG, "greeting getGreetingErrDialog() dialog = " + mGreetingErrDialog);
        return mGreetingErrDialog;
    }

    public void clearGreetingErrDialog() {
        Log.d(TAG, "greeting clearGreetingErrDialog()");

        mGreetingErrDialog = -1;
    }

    public void setSecurityTamBackKeyInvalid(boolean enable) {
        Log.d(TAG, "setSecurityTamBackKeyInvalid() BACKキー抑止" + enable);
        mSecurityBackKeyInvalid = enable;
    }

    public boolean getSecurityTamBackKeyInvalid() {
        return mSecurityBackKeyInvalid;
    }

    public void setSecurityTamStopBtnInvalid(boolean enable) {
        mSecurityStopBtnInvalid = enable;
    }

    public boolean getSecurityTamStopBtnInvalid() {
        return mSecurityStopBtnInvalid;
    }

    public NON_OPERATION_TIMER_TYPE getNonOperationTimerType() {
        NON_OPERATION_TIMER_TYPE mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
        // Maintenance mode always yields NONE, whatever the view.
        if (SecurityModelInterface.getInstance().isMantenanceMode()) {
            // メンテモード中はNONE
            mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
            return mNonOpeTimerType;
        }
        // The current view's case number picks OTHER or SETUP; for case numbers 1, 2 and 6 it
        // picks CALL_LOG only when the incoming tab is selected; any number not listed gives NONE.
        switch (viewKeySwitchTable()[getView().ordinal()]) {

            case 40:
            case 58:
            case 59:
            case 61:
            case 62:
            case 63:
            case 75:
            case 89:
            case 90:
            case 91:
            case 100:
            case 106:
            case 107:
            case 116:
            case 127:
            case 128:
            case 131:
            case 132:
            case 133:
            case 134:
            case 148:
            case 149:
            case 150:
            case 157:
            case 158:
            case 224:
            case 225:
            case 226:
                mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.OTHER;
                break;

            // 以下の画面は受信履歴リストとそれ以外で制御分けが必要な画面
            case 1:
            case 2:
            case 6:
                Log.d(TAG, "getNonOperationTimerType(): getView()=" + getView() 
                		+ " : getSelectCallLogTab()=" + getSelectCallLogTab());
                if (getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                    mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.CALL_LOG;
                } else {
                    mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
                }
                break;

            case 60:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 76:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 130:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 146:
            case 147:
            case 162:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 181:
            case 185:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 294:
                mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.SETUP;
                break;
            default:
                break;
        }
        Log.d(TAG, "getView()=" + getView());
        return mNonOpeTimerType;
    }

    public void setAnswerOnOff(int value) {
        mAnswerOnOff = value;
    }

    public int getAnswerOnOff() {
        return mAnswerOnOff;
    }

    public void requestCallBackAnswerOnOff() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    activity.requestCallBackSettingAnswerOnOffGet();
                }
            });
        }
    }

    public void deletegreetingCompleteShowDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    activity.showDialogFinish();
                }
            });

        }
    }

    public void showDialogGreetingError(final int daialog) {
        final BaseActivity activity = currentActivity;
        // Only an AnsweringDeviceGreetingActivity receives the error; other screens drop the
        // request.
        if (activity != null && activity instanceof AnsweringDeviceGreetingActivity) {
            final AnsweringDeviceGreetingActivity greetingActivity = (AnsweringDeviceGreetingActivity) activity;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    greetingActivity.showDialogError(daialog);
                }
            });
        }
    }

    public void eventNotifyChangeBaseConnect(final int beforeConnect, final int connect) {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.eventNotifyChangeBaseConnect(beforeConnect, connect);
                        }
                    });
                }
            }).start();
        }
    }

    public void showNotificationAlertDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            // Dialogがあれば、削除
            activity.removeDialog();
            // Existing dialogs were removed on the caller's thread before this show is posted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showNotificationAlertDialog();
                        }
                    });

                }
            }).start();
        }
    }

    public void closeNotificationAlertDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.closeNotificationAlertDialog();
                        }
                    });

                }
            }).start();
        }
    }

	/**
	 * 在宅画面起動処理
	 */
	public void restartHome() {
		final BaseActivity activity = currentActivity;
		//アクティビティが存在すれば画面を更新
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.restartHome();
	                    }
	                });
	            }
	        }).start();
		}
	}

	/**
     * Activitiyに対して、通知の確認を指示する
     */
    public void securityNotifyEventSend(){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	    	// Only StartActivity is asked to check notifications; on other screens the call does
	    	// nothing.
	    	if (activity.getClass().equals(StartActivity.class)){
				final StartActivity startActivity = (StartActivity) activity;
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	startActivity.checkNotify();
		                    }
		                });
		            }
		        }).start();
	    	}
    	}
    }


    /**
     * HDCamに係るActivitiyに対して、HDCam通知の確認を指示する
     */
    public void securityHdcamNotifyEventSend(){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	    	// Three screens accept the camera notification check, and the cast assumes each of
	    	// them is a SecurityBaseActivity.
	    	if (activity.getClass().equals(StartActivity.class) ||
	    			activity.getClass().equals(CameraSelectStartActivity.class) ||
	    			activity.getClass().equals(CameraSelectActivity.class)){
				final SecurityBaseActivity securityBaseActivity = (SecurityBaseActivity) activity;
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	securityBaseActivity.checkHdcamNotify();
		                    }
		                });
		            }
		        }).start();
	    	}
    	}
    }

    /**
     * 経過ダイアログを表示する
     */
	public  void showHmdectFirmwareUpdatingProgressDialog(){

		final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showHmdectFirmwareUpdatingProgressDialog();
	                    }
	                });
	            }
	        }).start();

			//更新状態チェック用スレッドの起動
			if(null == mProgressThread){
				// At most one progress thread runs. Its handler redraws progress on whatever
				// screen is current at each tick, not the one captured above. The inner Handler is
				// created on the calling thread, which therefore must have a Looper.
				mProgressThread = new FirmwareUpdateProgressThread(new Handler() {
		            @Override
		            public void handleMessage(Message msg) {
	            		final BaseActivity activity = currentActivity;
	            		if (null != activity){
	        		        mHandler.post(new Runnable() {
	        		            @Override
	        		            public void run() {
        		            		activity.redrawHmdectFirmwareUpdateProgress();
	        		            }
	        		        });
	            		}

		            }
		        });
				mProgressThread.start();
			}
		}
	}

    /**
     * 経過ダイアログを削除する
     * @param bComplete trueの場合は更新状態チェック用スレッドも終了する
     */
	public void closeHmdectFirmwareUpdatingProgressDialog(final boolean bComplete){

		final BaseActivity activity = currentActivity;
		if (null != activity){
			// Only a complete close stops the thread and resets the count to 0; without a current
			// screen neither the thread nor the dialog is touched.
			if (bComplete) {
				//スレッドの終了
				if(null != mProgressThread){
					mProgressThread.stopLoop();
					mProgressThread = null;
					setProgressCnt(0);
				}
			}

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.closeHmdectFirmwareUpdatingProgressDialog(bComplete);
	                    }
	                });
	            }
	        }).start();

		}
	}

	/**
	 *
	 * 更新エラーダイアログを削除する
	 */
	public void closeUpdateErrDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.closeUpdateErrDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * ファームウェア更新経過データの取得
     * @return ProgressCnt
     */
	public int getProgressCnt() {
        return mProgressCnt;
    }

	/**
	 * ファームウェア更新経過データのセット
	 * @param mProgressCnt プログレス
	 */
    public void setProgressCnt(int mProgressCnt) {
        this.mProgressCnt = mProgressCnt;
    }

    /**
     * 更新エラーダイアログ表示
     */
    public void showUpdateErrDialog(){
    	final BaseActivity activity = currentActivity;
		if (null != activity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	activity.showUpdateErrDialog();
                    }
                });
            }
        }).start();
		}
    }

	/**
	 * 在宅画面再表示
	 * @param isGetData 設定情報も再取得する場合はtrue
	 */
	public void refleshViewHome(final boolean isGetData) {
		final BaseActivity activity = currentActivity;
		if (null != activity){
	
			new Thread(new Runnable() {
			    @Override
			    public void run() {
			        mHandler.post(new Runnable() {
			            @Override
			            public void run() {
			            	activity.refleshViewHome(isGetData);
			            }
			        });
			    }
			}).start();
		}
	}

    /**
     * スクリーンのオンオフレシーバ登録
     */
    public synchronized void setScreenReceiver(){
    	// Registers once; later calls while a receiver exists do nothing. The receiver's
    	// constructor reads the current screen state before registration.
    	if(null == mIntentReceiver){
        	//登録
    		HmdectLog.d("[ResetBackGround] レシーバー登録");
    		mIntentReceiver = new IntentReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ModelInterface.getInstance().getAppContext().registerReceiver(mIntentReceiver, filter);
    	}
    }

    /**
     * スクリーンの状態取得
     * @return スクリーン稼働状態
     */
    public boolean getScreenState(){
    	boolean bState = true;
    	// Reports the screen as on when no receiver is registered.
    	if(null != mIntentReceiver){
    		//状態確認
    		bState = mIntentReceiver.getScreen();
    	}
    	return bState;
    }

    /**
     * スクリーンのオンオフレシーバ登録解除
     */
    public synchronized void resetScreenReceiver(){
    	//レシーバがない場合は処理を抜ける。
    	if(null != mIntentReceiver){
    		//削除
    		HmdectLog.d("[ResetBackGround] レシーバー解除");
    		// Unregistering and nulling lets the next setScreenReceiver register a fresh receiver.
    		ModelInterface.getInstance().getAppContext().unregisterReceiver(mIntentReceiver);
        	mIntentReceiver = null;
    	}
    }

    /**
     * 再起動情報生成
     */
    public void setResetStateMachine(){
    	// Keeps an existing machine and creates one only when none exists.
    	if(null == mResetStateMachine){
        	//生成
        	mResetStateMachine = new ResetStateMachine();
    	}
    }

    /**
     * 再起動情報取得
     * @return ResetStateMachine
     */
    public ResetStateMachine getResetStateMachine(){
    	return mResetStateMachine;
    }

    /**
     * 再開可否確認
     * @return 再起動可否
     */
    public boolean getResetStateSuspend(){
    	// With no machine one is created, whose state follows the screen: screen off gives
    	// suspend. In state 0 (STATE_SUSPEND) it returns true and keeps the machine; otherwise it
    	// discards the machine and returns false.
    	if(null == mResetStateMachine){
        	//生成
    		mResetStateMachine = new ResetStateMachine();
    	}

    	boolean bState;
    	// 0:サスペンド
    	if(0 == this.mResetStateMachine.mState){
    		//再開可能
    		HmdectLog.i("*** suspend ***");
    		bState = true;
    	} else {
    		//再開不可
    		clearResetStateMachine();
    		HmdectLog.i("*** not suspend ***");
    		bState = false;
    	}

    	return bState;
    }

    /**
     * ステートマシーンクリア
     */
    public void clearResetStateMachine(){
    	mResetStateMachine = null;
    }

    /**
     * ホームボタンレシーバ登録
     */
    public void setHomeButtonReceiver(){

    	// Same register-once pattern as setScreenReceiver, for ACTION_CLOSE_SYSTEM_DIALOGS.
    	if(null == mHomeButtonReceive ){
    		//登録
    		HmdectLog.d("[ResetBackGround] HomeButtonレシーバー登録");
    		mHomeButtonReceive = new HomeButtonReceive();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ModelInterface.getInstance().getAppContext().registerReceiver(mHomeButtonReceive, iFilter);
    	}
	}

    /**
     * ホームボタンレシーバ解除
     */
    public void resetHomeButtonReceiver(){

    	if(null != mHomeButtonReceive ){
    		//削除
    		HmdectLog.d("[ResetBackGround] HomeButtonレシーバー解除");
    		ModelInterface.getInstance().getAppContext().unregisterReceiver(mHomeButtonReceive);
        	mHomeButtonReceive = null;
    	}
	}

    /**
     * 画面をバックグラウンドへ移動する
     */
    public void moveBackGround(){

    	final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	HmdectLog.i("moveTaskToBack...");
	                    	// moveTaskToBack(true) moves the whole task back even when this screen
	                    	// is not the task root.
	                    	activity.moveTaskToBack(true);
	                    }
	                });
	            }
	        }).start();
		}
    }

	/**
     * ダイアログ表示
     */
	public void showDeregistrationMyDeviceEndDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showDeregistrationMyDeviceEndDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * 登録確認ダイアログ表示
     */
	public void showConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showConfirmVianaDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * 登録確認ダイアログ削除
     */
	public void closeConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

			new Thread(new Runnable() {
			    @Override
			    public void run() {
			        mHandler.post(new Runnable() {
			            @Override
			            public void run() {
			            	activity.closeConfirmVianaDialog();
			            }
			        });
			    }
			}).start();
		}
	}


	/**
	 * VIANAログインを実施する
	 * @param viewId (VIEWのID)
	 */
	public void executeVianaLogin(final int viewId){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.executeVianaLogin(viewId);
	                    }
	                });
	            }
	        }).start();
		}
	}

	/**
	 * ListActivity(スタック分)を削除する。
	 * スタックしたActivityをすべてfinishする
	 */
	public void finishListActivity(){
		// スタックしたActivityをfinish
		for(Activity activity : mListActivity){
			// Finishes every tracked activity and then empties both the activity list and the
			// class stack, so checkStackActivity returns false until new screens register.
			if(null != activity){
				activity.finish();
			}
		}
		//Listのクリア
		this.mListActivity.clear();
		this.mListStackActivity.clear();
	}

	/**
	 * Activitiy(スタック分)を指定して削除する。
	 * 指定したActivity以外をfinishする。
	 * @param clazz finishしないActivitiyのクラス
	 */
	public void finishListActivityExceptClass(Class<?> clazz){
		// スタックしたActivityを指定されたActivity以外すべてfinish
		for(Activity activity : mListActivity){
			if(null != activity){
				// Activities of exactly the given class are spared from finish, but they are still
				// removed from both lists and are no longer tracked.
				if(activity.getClass() != clazz){
					activity.finish();
				}
			}
		}
		//Listのクリア
		this.mListActivity.clear();
		this.mListStackActivity.clear();
	}

	/**
	 * 端末のVIANA ID取得エラー時テキスト取得
	 * @return 表示用テキスト
	 */
	public String getTextErrDialogForDeviceID(){
		HmdectLog.e("端末のVIANA ID取得失敗");

		Context context = ModelInterface.getInstance().getAppContext();
        String tagA = context.getString(R.string.first_setting_unable_to_connect);
        String tagB = context.getString(R.string.first_setting_check);
        String tagC = context.getString(R.string.dialog_message_failed_registrationid);
        String tagD = context.getString(R.string.first_setting_please_try_again);

        // Joined as A, blank line, B, newline, C, blank line, D.
        String text = tagA + "\n\n" + tagB + "\n" + tagC + "\n\n" + tagD;
		return text;
	}

	/**
	 * 登録ID取得失敗時テキスト取得
	 * @return 表示用テキスト
	 */
	public String getTextErrDialogForRegID(){

		Context context = ModelInterface.getInstance().getAppContext();
        String tagA = context.getString(R.string.first_setting_unable_to_connect);
        String tagB = context.getString(R.string.first_setting_check);
        String tagC = context.getString(R.string.dialog_message_failed_registrationid);
        String tagD = context.getString(R.string.setting_auto_login_messeage_note);
        String tagE = context.getString(R.string.dialog_message_failed_vianaid);
        String tagF = context.getString(R.string.first_setting_please_try_again);

        // Six parts joined as A, blank line, B, newline C, blank line, D, newline E, blank line,
        // F.
        String text = tagA + "\n\n" + tagB + "\n" + tagC + "\n\n" + tagD + "\n" + tagE + "\n\n" + tagF;
		return text;
	}

	/**
	 * 前画面をセットする
	 */
	public void setViewkeyBack() {
		// Reads through getView, so a PHONE_LOCK_HOLDING key may be saved as START_DIAL.
		mViewKeyBack = getView();
	}
	/**
	 * 前画面をセットする
	 * @param viewkeyBack (VIEW要素)
	 */
	public void setViewkeyBack(VIEW_KEY viewkeyBack) {
		mViewKeyBack = viewkeyBack;
	}
	/**
	 * 前画面を取得する
	 * @return (VIEW要素)
	 */
	public VIEW_KEY getViewkeyBack() {
		return mViewKeyBack;
	}

	/**
	 * 別の利用者からの登録解除通知を受けて登録解除を実施したことを画面へ通知する。
	 */
    public void showDeregisteredByOtherUserDialog(){
    	HmdectLog.i("showDeregisteredByOtherUserDialog()");
    	final BaseActivity activity = currentActivity;
    	if (null == activity){
    		HmdectLog.i("activity is null");
    	} else {
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	// After the dialog is shown on the handler thread, the same screen
	                    	// broadcasts the DEREGISTEREDBYOTHER action.
	                    	activity.showDeregisteredByOtherUserDialog();
	            			//登録解除通知をブロードキャスト
			    			Intent in = new Intent("DEREGISTEREDBYOTHER");
			    			activity.sendBroadcast(in);
	                    }
	                });
	            }
	        }).start();
    	}
    }

    /**
     * VIANA Connectへのアームモード要求結果を画面に通知する。
     * @param isHubCompleted 結果
     * @param hubErrorCode エラー要因
     * @param hubErrorData 応答データ
     */
    public void eventArmModeReqVianaConnectCallback(final int isHubCompleted, final int hubErrorCode, final JSONObject hubErrorData){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
                	activity.eventArmModeReqVianaConnectCallback(isHubCompleted, hubErrorCode, hubErrorData);
	            }
	        });
    	}
    }

    /**
     * ベース変更開始結果を画面に通知する。
     */
    public void eventChangeBaseStarted(final boolean isChangeStartCompleted){
    	HmdectLog.i("eventChangeBaseStarted("+isChangeStartCompleted+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventChangeBaseStarted(isChangeStartCompleted);
    			}
    		});
    	}
    }

    /**
     * Hub接続失敗を画面に通知する。
     */
    public void eventHubConnectionFailed(){
    	HmdectLog.i("eventHubConnectionFailed()");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventHubConnectionFailed();
    			}
    		});
    	}
    }

    /**
     * 登録解除完了を画面に通知する。
     */
    public void eventNotifyDeregistrationCompleted(final boolean isDeregistrationCompleted){
    	HmdectLog.i("eventNotifyDeregistrationCompleted("+isDeregistrationCompleted+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyDeregistrationCompleted(isDeregistrationCompleted);
    			}
    		});
    	}
    }

    /**
     * UPnP検索結果を画面に通知する。
     */
    public void eventNotifyUPnPSearchResult(final boolean succeeded){
    	HmdectLog.d("eventNotifyUPnPSearchResult("+succeeded+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyUPnPSearchResult(succeeded);
    			}
    		});
    	}
    }

    /**
     * HDCamのログイン画面を表示する
     */
    public void eventShowHdcamLoginActivity(){
    	// The started-from-home flag is cleared before the post, even when no screen exists.
    	SecurityModelInterface.getInstance().setActivityStartedFromHome(false);
    	HmdectLog.i("eventShowHdcamLoginActivity");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventShowHdcamLoginActivity();
    			}
    		});
    	}
    }

    /**
     * HDCamのログイン通知結果を画面に通知する
     */
    public void eventHdcamLoginCallback(final int result){
    	HmdectLog.i("eventShowHdcamLoginActivity");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventHdcamLoginCallback(result);
    			}
    		});
    	}
    }

    /**
     * タイマー通知を画面に通知する
     */
    public void eventNotifyRelayTimers(final TIMER_TYPE result){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyRelayTimers(result);
    			}
    		});
    	}
    }

    /**
     * StartActivityが生成されているか確認
     * @return trueの場合はActivity生成済み
     */
	public boolean isStartedStartActivity(){
		boolean bResult;

		// True from the time StartActivity registers through setActivity until finishStartActivity
		// clears it.
		if(null != mStartActivity){
			bResult = true;
		} else {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * StartActivityを終了
	 */
	public void finishStartActivity(){
		if(null != mStartActivity){
			HmdectLog.i("Finish Start Activity!!");
			// Finishes the remembered StartActivity and forgets it, so isStartedStartActivity
			// becomes false.
			mStartActivity.finish();
			mStartActivity = null;
		}
	}

	/**
	 * 新規端末相当の処理分岐を取得する
	 * @return 設定状態
	 */
	public boolean isNewThermostat() {
		return mNewThermostat;
	}

	/**
	 * 新規端末相当の処理分岐を設定する
	 * @param newThermostat 設定状態
	 */
	public void setNewThermostat(boolean newThermostat) {
		mNewThermostat = newThermostat;
	}

    /**
     * 端末情報取得機能の取得を終えたことを画面に通知する。
     */
    public void eventNotifyDeviceInfoFinish() {
    	HmdectLog.d("eventNotifyDeviceInfoFinish");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyDeviceInfoFinish();
    			}
    		});
    	}
    }

    /**
     * カメラ連携において登録を終えたことを画面に通知する。
     */
    public void eventNotifyRegistHdcamFinish(){
    	HmdectLog.d("eventNotifyRegistHdcamFinish");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyRegistHdcamFinish();
    			}
    		});
    	}
    }

    /**
     * 
     * HDCAM情報取得処理中のダイアログを表示
     */
    public void showHdcamConnectingDialog(final boolean isInsideHome) {
    	HmdectLog.d("showHdcamConnectingDialog isInsideHome:" + isInsideHome);
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showHdcamConnectingDialog(isInsideHome);
                }
            });
        }
    }

    /**
     * 登録確認ダイアログ表示
     */
	public void showHdcamConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showHdcamConfirmVianaDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * HDCAM黒画面メッセージ表示
     */
    public void showHdcamBlackScreenMsg() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showHdcamBlackScreenMsg();
                }
            });
        }
    }

    /**
     * HDCAM黒画面メッセージ消去
     */
    public void hideHdcamBlackScreenMsg() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.hideHdcamBlackScreenMsg();
                }
            });
        }
    }

    /**
     * カメラ連携解除失敗ダイアログ表示
     */
    public void showHdcamDeregistrationFailDialog() {
        // Casts the current screen without a check; showCommonErrDialog calls this only after
        // isShowHdcamDeregistrationFailDialog has confirmed the class.
        closeProgressDialog();
        // カメラ連携解除失敗ダイアログ
        ((HdcamDeregistrationSelectActivity) currentActivity).showDialogFragment(1040);
    }

    public boolean isShowHdcamDeregistrationFailDialog() {
        if (getView() != VIEW_KEY.HDCAM_DEREGISTRATION) {
            // カメラ連携解除画面で呼ばれていなければfalseを返す。
            return false;
        }

        // Both the stored key and the actual screen class must match, since setView changes the
        // key before the new activity registers.
        if (!(currentActivity instanceof HdcamDeregistrationSelectActivity)) {
            // 現在カメラ連携解除画面の表示中ではないのでfalseを返す。
            return false;
        }

        return true;

    }

    private void hdcamInitialSetupInitialize() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        //init NW manager
        HmdectLog.d("[stopTimer] Network Initial");
        // Undoes a camera initial setup: unregisters the network receiver, sets register mode 0
        // and stops the five setup timers below.
        sni.unregisterReceiver();
        sni.setRegisterMode(0);

        HmdectLog.d("[stopTimer] SOFTAP_CONNECT_TIMER");
        HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
        HmdectLog.d("[stopTimer] NOTIFY_AP_INFO_TIMER");
        HmdectLog.d("[stopTimer] HDCAM_SCAN");
        HmdectLog.d("[stopTimer] SOFTAP_TIMEOUT_TIMER");
        //Stop Timer
        mi.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
        mi.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
        mi.stopTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);
        mi.stopTimer(TIMER_TYPE.HDCAM_SCAN);
        mi.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);

        // Camera assets are cleared only when the stored key, read directly rather than through
        // getView, is one of six password or registration keys and a camera is connected; then the
        // soft-AP info is deleted and the saved SSID restored.
        if (mViewKey == VIEW_KEY.HDCAM_CHECK_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_CHECK_LOGIN_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_VIANA_INFO_SETTING ||
                mViewKey == VIEW_KEY.HDCAM_REGISTRATION_ID_SETTING ||
                mViewKey == VIEW_KEY.HDCAM_SEARCH_REGIST ) {
            int number = smi.getCurrentConnectedHdcamNumber();
            if (number != -1) {
                smi.clearHdcamAssets(number);
            }
        }

        //Rollback SSID
        SecurityNetworkInterface.getInstance().deleteSoftAPInfo();
        SecurityNetworkInterface.getInstance().changeConnectInfo(SecurityModelInterface.getInstance().getSSID());

    }

    /**
     * StartVideoSuccess時のGUIの更新
     */
    public void updateUIStartVideoSuccess(){
        final BaseActivity activity = currentActivity;
        if(activity != null){
            // Uses runOnUiThread rather than mHandler, so when called on the UI thread the update
            // runs at once instead of being queued.
            activity.runOnUiThread(new Runnable(){
                public void run(){
                    activity.updateUIStartVideoSuccess();
                }
            });
        }
    }

    /**
     * VIANA接続処理中かを判定する。<br/>
     * @return VIANA接続処理中か否か
     */
    private boolean isHdcamInittialOrConnectingState() {
        boolean result = false;
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        // True only when the Viana state is initial or connecting and the connection target is the
        // camera.
        if ((sni.getVianaConnectState() == SecurityNetworkInterface.VIANA_INITIAL) ||
                (sni.getVianaConnectState() == SecurityNetworkInterface.VIANA_CONNECTING)) {
            if (sni.isVianaConnectedToTarget(SecurityNetworkInterface.VIANA_TARGET_HDCAM)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 端末ファン未検出のPOPUPダイアログ.
     */
    public void showInitializeFanNotFoundDialog(VIEW_KEY viewKey) {
        // Shows e_no_fan with the given key as the dialog's next view.
        ModelInterface.getInstance().getAppContext();
        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                R.string.e_no_fan,
                viewKey));
    }

    /**
     * 現在使用中のPOPUPダイアログ.
     */
    public void showInitializeDeviceInUseDialog(VIEW_KEY viewKey) {
        ModelInterface.getInstance().getAppContext();
        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                R.string.other_user_accessing,
                viewKey));
    }

    /**
     * SoftAP接続エラーのPOPUPダイアログ.
     */
    public void showInitializeDeviceOutOfRangeSoftApDialog(VIEW_KEY selectOutOfRangedGoBackViewKey) {
        // Three resource strings joined as title, blank line, head, newline, body.
        Context context = ModelInterface.getInstance().getAppContext();
        // Dialog
        String title = context.getString(R.string.first_setting_setup_failed);
        String head = context.getString(R.string.first_setting_confirm);
        String body = context.getString(R.string.e_softap_warning_message);
        showAldert(new DialogParameter(
                R.string.warning,
                title + "\n\n" + head + "\n" + body,
                selectOutOfRangedGoBackViewKey));
    }

    /**
     * VianaConnect復旧指示dialog表示判定<br/>
     * 一時停止した際に表示されるDialogと同じものがVianaConnectの切断を知らせる
     * Broadcastを受信した際にも表示されるため、そのDialogを向き回転以外の時には
     * 表示しないように判定する。判定にはmIsVianaConnectDialogRedrawを用いる。
     * @return VianaConnect復旧指示dialog表示/非表示
     */
    public boolean isVianaConnectDialogRedraw() {
        return mIsVianaConnectDialogRedraw;
    }

    /**
     * VianaConnect復旧指示dialog表示判定
     * @param redraw VianaConnect復旧指示dialog表示/非表示
     */
    public void setVianaConnectDialogRedraw(boolean redraw) {
        mIsVianaConnectDialogRedraw = redraw;
    }

    /**
     * 初期設定 タイムアウトダイアログ.
     */
    public void showInitializeSoftApTimeOutDialog(VIEW_KEY viewKey) {
        StringBuilder buf = new StringBuilder();

        // Only HDCAM_SOFTAP_TIME_OUT adds text, the camera not-found string followed by "(E5-04)"
        // on a new line; any other key shows the alert with an empty message.
        switch (viewKey) {
            case HDCAM_SOFTAP_TIME_OUT: {
                Context context = ModelInterface.getInstance().getAppContext();
                String bodyA = context.getString(R.string.hdcam_first_setting_not_found);
                buf.append(bodyA);
                buf.append("\n(E5-04)");
                break;
            }

            default:
                break;
        }

        String dialodText = buf.toString();

        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                dialodText, viewKey));
    }

    /**
     * HDCAMリレーダイアログ表示非表示判定
     * @return HDCAMリレーダイアログ表示/非表示
     */
    public boolean isShowHdcamRelayDialog() {
        // False for any screen that is not a camera screen.
        if (currentActivity instanceof BaseCameraActivity) {
            return ((BaseCameraActivity)currentActivity).isShowHdcamRelayDialog();
        } else {
            return false;
        }
    }

    /**
     * ダイアログ作成用のパラメータ.
     */
    public static class DialogParameter {

        /** アラートダイアログ */
        public static final int NONE = -1;

        /** VIANA登録ダイアログ */
        public static final int VIANA = -2;

        /** VIANA登録解除ダイアログ */
        public static final int DEREGISTRATION_VIA_VIANA = -3;

        /** ダイアログの識別ID */
        public int kind = 0;
        /** タイトルリソースID */
        public int titleResourceId;
        /** メッセージリソースID */
        public int messageResourceId = -1;
        /** メッセージテキスト */
        public String messageText = null;

        /** ダイアログの1番目のボタン */
        public DialogBtnParameter firstBtn;
        /** ダイアログの2番目のボタン */
        public DialogBtnParameter secondBtn;
        /** ダイアログの3番目のボタン */
        public DialogBtnParameter thirdBtn;
        /** 次のViewKey */
        public VIEW_KEY nextViewKey;
        /** 通信終了・再開しないフラグ */
        public boolean clearFlg = false;

        /**
         * コンストラクタ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         */
        public DialogParameter(int titleId , int messageId) {
            // kind stays 0 and messageText null; only the title and message resource ids are set.
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = null;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         */
        public DialogParameter(int kind, int title, int text) {
            // nextViewKey stays null and clearFlg false for this kind-based constructor.
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         * @param nextKey 次画面のキー
         */
        public DialogParameter(int titleId , int messageId , VIEW_KEY nextKey) {
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = nextKey;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         * @param nextKey 次画面のキー
         * @param clearFlg 通信終了・再開しないフラグ
         */
        public DialogParameter(int titleId , int messageId , VIEW_KEY nextKey, boolean clearFlg) {
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = nextKey;
            this.clearFlg  = clearFlg;
        }
        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param message メッセージ
         * @param nextKey 次画面のキー
         */
        public DialogParameter(int titleId , String message , VIEW_KEY nextKey) {
            // messageResourceId is set to -1, which is also the field's default, so only
            // messageText carries the message.
            messageResourceId = -1;
            titleResourceId = titleId;
            messageText = message;
            nextViewKey = nextKey;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param message メッセージ
         * @param nextKey 次画面のキー
         * @param clearFlg 通信終了・再開しないフラグ
         */
        public DialogParameter(int titleId , String message , VIEW_KEY nextKey, boolean clearFlg) {
            // Leaves messageResourceId at its default -1, matching the three-argument text
            // constructor.
            titleResourceId = titleId;
            messageText = message;
            nextViewKey = nextKey;
            this.clearFlg  = clearFlg;
        }

        /**
         * コンストラクタ ボタンタイプ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン.
         */
        public DialogParameter(int kind, int title, int text,DialogBtnParameter first) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         */
        public DialogParameter(int kind, int title, int text,
                DialogBtnParameter first, DialogBtnParameter second) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param message ダイアログに表示するメッセージ
         * @param first 1番目のボタン
         */
        public DialogParameter(int kind, int title, String message, DialogBtnParameter first) {
            this.kind = kind;
            titleResourceId = title;
            messageText = message;
            firstBtn = first;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         * @param third 3番目のボタン
         */
        public DialogParameter(int kind, int title, int text,
        DialogBtnParameter first, DialogBtnParameter second, DialogBtnParameter third) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
            thirdBtn = third;
        }

        /**
         * コンストラクタ.OKボタンタイプ
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         */
        public DialogParameter(int title, int text, DialogBtnParameter first) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
        }

        /**
         * コンストラクタ.NoYESボタンタイプ
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         */
        public DialogParameter(int title, int text,
                DialogBtnParameter first, DialogBtnParameter second) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
        }

        /**
         * コンストラクタ.ボタン3個
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         * @param third 3番目のボタン
         */
        public DialogParameter(int title, int text,
        DialogBtnParameter first, DialogBtnParameter second, DialogBtnParameter third) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
            thirdBtn = third;
        }
    }

    /**
     * ダイアログボタン作成用のパラメータ.
     */
    public static class DialogBtnParameter {
        /** ボタンテキストリソースID */
        public int btnStrId = -1;
        /** ボタン選択時に設定するこの画面のViewID */
        public VIEW_KEY viewKey = null;
        /** 通信終了・再開しないフラグ */
        public boolean clearFlg = false;

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         */
        public DialogBtnParameter(int id) {
            // viewKey stays null and clearFlg false.
            btnStrId = id;
        }

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         * @param key ボタン選択時に設定するこのViewのID
         */
        public DialogBtnParameter(int id ,VIEW_KEY key) {
            btnStrId = id;
            viewKey = key;
        }

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         * @param key ボタン選択時に設定するこのViewのID
         * @param flg 通信終了・再開しないフラグ
         */
        public DialogBtnParameter(int id ,VIEW_KEY key, boolean flg) {
            btnStrId = id;
            viewKey = key;
            clearFlg = flg;
        }

    }

    /**
     * 端末画面点灯/消灯用BroadcastReceiverクラス
     */
    protected class IntentReceiver extends BroadcastReceiver {
        /**
         * 画面点灯消灯フラグ
         * true:画面点灯 false:画面消灯
         */
        private boolean mbScreen = true;

        public IntentReceiver() {
            PowerManager pm =
                    (PowerManager)ModelInterface.getInstance().getAppContext().
                       getSystemService(Context.POWER_SERVICE);
            // Seeds the flag from isScreenOn, so a receiver registered while the screen is off
            // starts in the off state.
            mbScreen = pm.isScreenOn();
        }

        public boolean getScreen() {
            return mbScreen;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    HmdectLog.i("ロック解除");
                    // On unlock, if the screen was on and isHmdectTopActivity(false) holds, a
                    // current StartActivity is relaunched over itself with CLEAR_TOP; other
                    // screens are left as they are.
                    if (mbScreen && SecurityModelInterface.getInstance().isHmdectTopActivity(false)) {
                    	BaseActivity base = currentActivity;
                    	if(base != null){
                    		if(base.getClass().equals(StartActivity.class)){
	                    		StartActivity finish = (StartActivity)base;
	                            Intent intentStart = new Intent(
	                            		finish.getApplicationContext(),
	                            		StartActivity.class);
	                            // クリアトップでAct起動
	                            intentStart.setFlags(
	                            		Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                            finish.setIsDestroy(true);
	                            finish.startActivity(intentStart);
                    		}
                    	}
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    HmdectLog.i("画面点灯");
                    // ACTION_SCREEN_ON only updates the flag.
                    mbScreen = true;
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    // Mantenance Lock Start
                    if (currentActivity instanceof BaseDeviceSettingActivity
                            && SecurityModelInterface.getInstance().isMantenanceMode()) {
                        // Screen-off on a settings screen in maintenance mode ends maintenance
                        // instead of starting the background reset, and leaves mbScreen unchanged.
                        HmdectLog.i("start finishMantenanceModeToBackground");
                        BaseDeviceSettingActivity base = (BaseDeviceSettingActivity)currentActivity;
                        SecurityModelInterface.getInstance().setExitMantenance(true);
                        base.finishMantenanceModeToBackground();
                    // Mantenance Lock End
                    } else {
                        // Otherwise, if the screen was on and the app is on top, non-phone screens
                        // feed EVENT_BACKGROUND to the state machine, creating it if needed.
                        // mbScreen is set false in every case of this branch, so a second
                        // screen-off in a row does nothing.
                        if (mbScreen && SecurityModelInterface.getInstance().isHmdectTopActivity(false)) {
                        	HmdectLog.i("画面消灯");
                        	if (!isPhoneActivities()) {
                        	    // resettimerをセットして処理
                        	    setResetStateMachine();
                        	    getResetStateMachine().execute(ResetStateMachine.EVENT_BACKGROUND);
                        	}
                        }
                        mbScreen = false;
                    }
                }
            }
        }
    }

    /**
     * BackGroundTimer周りはこのクラスに隠蔽<br/>
     */
    public class ResetStateMachine {

        /** イベント：バックグラウンドに遷移 */
        public static final int EVENT_BACKGROUND = 0;

        /** イベント：一時停止タイムアウト */
        public static final int EVENT_TIMEOUT = 1;

        /** イベント：Activityの再開 */
        public static final int EVENT_RESUME = 2;

        /** イベント：タイマ再起動 */
        public static final int EVENT_RESTART_TIMER = 3;

        /** イベント：ショートカットメニュー表示してTOPへ */
        public static final int EVENT_SHORTCUT_TOP = 4;

        /** ステート：一時停止 */
        public static final int STATE_SUSPEND = 0;

        /** ステート：再開 */
        public static final int STATE_RESUME = 1;

        private final String DBG_TAG = "[ResetBackGround]";
        private SecurityModelInterface mSecurityModelInterface;
        /**
         * 0 is STATE_SUSPEND and 1 is STATE_RESUME; getResetStateSuspend reads this field
         * directly.
         */
        public int mState;

        public ResetStateMachine() {
            mSecurityModelInterface = SecurityModelInterface.getInstance();
            // Replaced at once by the screen check: a screen reported off by getScreenState starts
            // the machine suspended.
            mState = STATE_RESUME;
            /* Viewが表示されていなければSuspend状態とする */
            if (getScreenState()) {
                mState = STATE_RESUME;
            } else {
                mState = STATE_SUSPEND;
            }
        }

        public void execute(int event) {
            // A firmware update drops the event outright, before any common handling.
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                HmdectLog.i(DBG_TAG + "FWアップデート中につき破棄");
                return;
            }
            int connect = mSecurityModelInterface.getBaseConnect();
            HmdectLog.i(DBG_TAG + "現在のState:" + mState + "/event:" + event + "/親機接続:" + connect);
            // Common handling runs first; if it reports done, the machine removes itself from
            // ViewManager, otherwise the event goes to the handler for the current state.
            boolean ret = executeCommonEvent(event, connect);
            if (ret) {
                // 処理完了
                clearResetStateMachine();
            } else {
                switch (mState) {
                case STATE_SUSPEND:
                    eventStateSuspend(event, connect);
                    break;
                case STATE_RESUME:
                    eventStateInit(event, connect);
                    break;
                default:
                    break;
                }
                HmdectLog.i(DBG_TAG + "切替先State:" + mState);
            }
        }

        // 共通イベント処理。trueを返した場合はステートマシンを破棄する
        private boolean executeCommonEvent(int event, int connect) {
            // Returns true, ending the machine without handling the event, during initial setup,
            // during a firmware update, while the view is one of the three exit keys, or while a
            // common error is pending.
            boolean result = true;
            ModelInterface mi = ModelInterface.getInstance();
            // 初期設定中は処理なし
            if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.INITIAL) {
                HmdectLog.d(DBG_TAG + "初期設定中はSuspend処理しない");
                return result;
            }
            // FW更新中はリターン
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                HmdectLog.d(DBG_TAG + "FWアップデート中は処理しない");
                return result;
            }
            VIEW_KEY viewkey = getView();
            if (viewkey == VIEW_KEY.BACK_HMDECT
                    || viewkey == VIEW_KEY.EXIT_HMDECT
                    || viewkey == VIEW_KEY.SUSPEND_HMDECT) {
                HmdectLog.d(DBG_TAG + "アプリ終了中は処理しない");
                return result;
            }
            if (isCommonErrorDialogStack()) {
                HmdectLog.i(DBG_TAG + "エラーダイアログ表示処理中は処理しない");
                return result;
            }
            result = false;
            switch (event) {
            case EVENT_BACKGROUND:
                // EVENT_BACKGROUND starts the background timer once and takes a partial wake lock
                // that the system drops after 180000 ms, three minutes; the event then still goes
                // on to the state handler.
                if (!mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                    HmdectLog.d(DBG_TAG + "BackGround->タイマー開始");
                    mi.startTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                    PowerManager pm = (PowerManager)MyApplication.getInstance()
                            .getSystemService(Context.POWER_SERVICE);
                    ViewManager.mBackgroundTimer
                        = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_back_ground_timer");
                    ViewManager.mBackgroundTimer.acquire(180000L);
                }
                break;
            case EVENT_TIMEOUT:
                // A timeout while the base connection value is 4 or 1 ends the machine without a
                // logout; other values go on to eventStateSuspend.
                if (connect == 4 || connect == 1) {
                    // 切断中は破棄する
                    HmdectLog.d(DBG_TAG + "Timeout -> 切断中につき破棄");
                    result = true;
                } else {
                    HmdectLog.d(DBG_TAG + "Timeout");
                }
                break;
            case EVENT_RESTART_TIMER:
                //処理ができるのはBGのときだけ
                if(mState == STATE_SUSPEND) {
                    // Only in the suspended state are the timer stopped, the wake lock released
                    // and both started again, giving a fresh 180000 ms window.
                    if (mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                        HmdectLog.d(DBG_TAG + "Restart->タイマー解除");
                        mi.stopTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                    }
                    if ((mBackgroundTimer != null) && (mBackgroundTimer.isHeld())) {
                        mBackgroundTimer.release();
                    }
                    if (!mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                        HmdectLog.d(DBG_TAG + "Restart->タイマー開始");
                        mi.startTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                        PowerManager pm = (PowerManager)MyApplication.getInstance()
                                .getSystemService(Context.POWER_SERVICE);
                        ViewManager.mBackgroundTimer
                            = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_back_ground_timer");
                        ViewManager.mBackgroundTimer.acquire(180000L);
                    }
                }
                break;
            default:
                break;
            }
            return result;
        }

        private void eventStateInit(final int what, final int connect) {
            final ModelInterface iModelInterface = ModelInterface.getInstance();
            final SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
            final SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();

            switch (what) {
            case EVENT_BACKGROUND:
                HmdectLog.d("[ResetBackGround]Suspend受信");
                // カメラ連携設定画面等の表示中はSuspendイベントを無視する。
                if (!((getView() == VIEW_KEY.SETTING_CAMERA_LINKING) || (getView() == VIEW_KEY.HDCAM_WIFI_CHECK) || (getView() == VIEW_KEY.SETTING_CAMERA_PEER_EXPLATION))) {
                    securityNetworkInterface.executeHdcamDisconnect();
                    securityNetworkInterface.stopVideo();
                    securityModelInterface.clearSecurityModelInterfaceInfo();
                    iModelInterface.clearModelInterfaceInfo();
                    securityModelInterface.clearNonOperationTimer();
                    // 接続確認中のダイアログを消す。
                    closeConfirmVianaDialog();
                    // 接続確認のための準備
                    mSecurityModelInterface.setStartVianaConnect(true);
                    mSecurityModelInterface.setShowQuickAccess(true);

                    // Without a base change in the UI the listeners get BACK_GROUND. With one, the
                    // view returns to START_HOME unless it was launched from a notification while
                    // in HOME and is on START_HOME or HOME_ARM_MODE_SETTING, or a hub
                    // deregistration is running.
                    if (!ModelInterface.getInstance().isUiChangeBase()) {
                        softKeyPress(VIEW_ITEM.BACK_GROUND);
                    } else {
                        // 通知アイコンから起動し、HOME状態でトップ画面等を表示中の場合は画面を維持する
                        boolean displayStartHome = false;
                        if ((mSecurityModelInterface.isFromNotify())
                                && (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME)
                                && ((getView() == VIEW_KEY.START_HOME) || (getView() == VIEW_KEY.HOME_ARM_MODE_SETTING))) {
                            displayStartHome = true;
                        }

                        if (!displayStartHome && !SecurityModelInterface.getInstance().isHubListDeregistering()) {
                            // ハブ登録解除中を除きトップに戻す
                            setView(VIEW_KEY.START_HOME);
                        }
                    }
                    if (!SecurityModelInterface.getInstance().isHubListDeregistering()) {
                        finishListActivity();
                    }
                    // The state becomes 0 (suspend) only on this path, so the three excluded views
                    // leave the machine in the resume state.
                    requestPause(connect);
                    mState = 0;
                }
                break;

            case EVENT_RESTART_TIMER:
                // なにもしない
                break;

            case EVENT_SHORTCUT_TOP:
                // Disconnects, pauses and shows progress, then routes by base units: none goes to
                // camera select, inside the home to the home security top, and a lookup exception
                // also falls back to the home security top.
                HmdectLog.d("[ResetBackGround]Shortcut to TOP");
                securityNetworkInterface.executeHdcamDisconnect();
                securityModelInterface.clearNonOperationTimer();
                requestPause(connect);
                showProgressDialog();
                securityNetworkInterface.stopVideo();
                // 親機情報が無い場合は、カメラ選択トップへ遷移する
                if (iModelInterface.getBaseInfoCount(true) == 0) {
                    softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                } else
                // 存在する場合、宅内かを確認する
                {
                    try {
                        if (SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                            // 宅内の場合
                            softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        } else {
                            // 宅外の場合
                            setViewKey(VIEW_KEY.TOP_HMDECT);
                            SecurityNetworkInterface.getInstance().executeHdcamDisconnect();
                            // Outside the home the key becomes TOP_HMDECT and this break leaves
                            // the switch before finishListActivity, so tracked screens stay open.
                            break;
                        }
                    } catch (final ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                        softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        e.printStackTrace();
                    }
                }
                finishListActivity();

                break;

            // Any other event in the initial state, including EVENT_TIMEOUT and EVENT_RESUME, only
            // closes the progress dialog.
            default:
                closeProgressDialog();
                break;
            }
        }

        private void eventStateSuspend(final int what, final int connect) {
            // While suspended, EVENT_RESUME tries to resume, EVENT_TIMEOUT may log out, and any
            // other event is ignored.
            switch (what) {
            case EVENT_RESUME:
                HmdectLog.d("[ResetBackGround]FINISH");
                resume();
                break;
            case EVENT_TIMEOUT:
                HmdectLog.i("[ResetBackGround]タイムアウト受信");
                requestLogout();
                break;
            case EVENT_BACKGROUND:
            default:
                break;
            }
        }

        private void requestLogout() {
            // Only while Viana is connected: the key becomes ABORT_HMDECT through setView and the
            // listeners get EXIT_HMDECT.
            if (SecurityNetworkInterface.getInstance().getVianaConnected()) {
                HmdectLog.d("[ResetBackGround]Viana接続中：Timeout受信->Abortリクエスト送信");
                // ViewKeyをセットしてViewItemに遷移。
                setView(VIEW_KEY.ABORT_HMDECT);
                softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            } else {
                // 切断中の場合、なにもしない。
                HmdectLog.d("[ResetBackGround]Viana切断中：Timeout受信->Abortリクエスト非送信");
            }
        }

        private void resume() {
            final SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
            final ModelInterface modelInterface = ModelInterface.getInstance();

            PowerManager pm = (PowerManager) modelInterface.getAppContext().getSystemService(Context.POWER_SERVICE);
            // Does nothing while the screen is off, so the machine stays suspended. With it on,
            // the timer stops, the state returns to 1 and the wake lock is released.
            if (pm.isScreenOn()) {
                HmdectLog.d("[ResetBackGround]Resume処理");
                HmdectLog.d("[ResetBackGround]BackGroundタイマーキャンセル");
                modelInterface.stopTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                mState = 1;

                if (mBackgroundTimer != null && mBackgroundTimer.isHeld()) {
                    mBackgroundTimer.release();
                }
                final SECURITY_STATE_KEY key = securityControlManager.getSecurityCurrentState().getState();
                HmdectLog.d("[ResetBackGround]SECURITY_STATE_KEY is " + key);
                final VIEW_KEY viewKey = getView();
                HmdectLog.d("[ResetBackGround]getView is " + viewKey);
                // 着信画面は除く
                if (viewKey != VIEW_KEY.PHONE_INCOMING) {
                    // Except on PHONE_INCOMING, a firmware update screen turns on the update
                    // display flag and the machine is discarded; on PHONE_INCOMING it stays alive
                    // in state 1.
                    final Class<?> activity = getActivity();
                    HmdectLog.d("[ResetBackGround]getActivity is " + activity);
                    if (activity == SettingFirmwareUpdateActivity.class) {
                        mSecurityModelInterface.setShowUpdate(true);
                    }
                    clearResetStateMachine();
                }
            }
        }

        private void requestPause(final int connect) {
            HmdectLog.i("requestPause connect is " + connect);
            // Only connection values 5 and 3 send the stop request; it runs on its own thread so
            // the caller does not wait for the network call.
            final boolean bConnect = ((connect == 5) || (connect == 3));
            if (bConnect) {
                HmdectLog.d("[ResetBackGround]接続中:中断リクエストを送信");
                closeProgressDialog();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();
                        securityNetworkInterface.stopHttpRequest();
                    }
                }).start();
            } else {
                HmdectLog.d("[ResetBackGround]切断中:中断リクエストを非送信");
            }
        }
    }

	static int[] viewKeySwitchTable() {
		// Built once from VIEW_KEY.switchTable() and reused; every switch in this class indexes it
		// by the key's ordinal.
		if (viewKeySwitchTable != null) {
			return viewKeySwitchTable;
		}
		viewKeySwitchTable = VIEW_KEY.switchTable();
		return viewKeySwitchTable;
	}

	static int[] viewItemSwitchTable() {
		// Same cache for VIEW_ITEM; hasDataTransferTask is its only user here.
		if (viewItemSwitchTable != null) {
			return viewItemSwitchTable;
		}
		viewItemSwitchTable = VIEW_ITEM.switchTable();
		return viewItemSwitchTable;
	}


}
