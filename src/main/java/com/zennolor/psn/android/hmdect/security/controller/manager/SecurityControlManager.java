/*
 * Every security event is funnelled onto one handler thread. The entry points translate each event
 * into a SECURITY_HANDLER_WHAT message or a posted SecurityEvent. Those entry points are
 * uiEventSend, timerEventSend, telephoneStateChanged, the network callbacks and the phone side's
 * report. handleMessage then runs dispatch, which calls the matching method of mCurrent and hands
 * the returned key to changeState. An event with no security case is forwarded to ControllManager
 * on the caller's thread, and a few, such as CLOSE, SEARCH_BASE and the telephony state, go to
 * both sides. mCurrent, mItem and the Viana-exit flag are written only on the handler thread once
 * the constructor has run.
 */
package com.zennolor.psn.android.hmdect.security.controller.manager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.controller.manager.HANDLER_WHAT;
import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.model.NOTIFY_EVENT;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateAnsweringDevice;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateCameraList;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateHdCamera;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateHome;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateInitialize;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateOutdoorBabyCamera;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStatePhone;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateRecList;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSensor;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSensorAlert;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSetting;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSmartControl;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSmartControlMultiTrigger;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateSmartPlug;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityStateTelephoneMenu;
import com.zennolor.psn.android.hmdect.security.model.SECURITY_NOTIFY_EVENT;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityOtherEventListener;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkListener;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security side twin of ControllManager. Factory registers the one instance as the listener of the
 * view, the call model, the other-event model and the security model; it also listens to
 * SecurityNetworkInterface. Security events run one at a time on its own handler thread against
 * the current SecurityBaseController, and the key each handler returns changes the state
 * (NOT_CHANGE stays). Phone events are passed on to ControllManager, which reports back through
 * handleMessageCallbackFromControlManager.
 */
public class SecurityControlManager implements UIEventListener, CallEventListener,
		OtherEventListener, SecurityOtherEventListener, SecurityNetworkListener {

	/**
	 * Set by the first getInstance call. That call builds the states, the handler thread and the
	 * phone side's ControllManager, in that order.
	 */
	private static SecurityControlManager mInstance = null;

	/** 現在のステートコントローラ */
	private SecurityBaseController mCurrent = null;

	/** キーからステートを取得するHashMap */
	private HashMap<SECURITY_STATE_KEY, SecurityBaseController> mStates;

	/** ハンドラスレッド/ルーパ/ハンドラ */
	private HandlerThread mHandlerThread = null;
	private Looper mLooper = null;
	/**
	 * Every security event passes through this handler, so state methods run one at a time in the
	 * order the events were sent.
	 */
	private Handler mHandler = null;

	/** The camera item being handled last; the camera states read it in their replies. */
	public VIEW_ITEM mItem = null;

	/** True from a logout request until its reply (request 2) has been handled. */
	private boolean mIsOngoingLogout = false;

	/** True from the Viana disconnect of an exit, back or suspend until its result. */
	private boolean mIsEndingAfterVianaDisconnect = false;

	private SecurityControlManager() {
		// The states are built first, so mCurrent is HOME before any message can reach the
		// handler.
		setStates();
		setHandler();
		// the phone side's controller that the events are handed on to: made here, on the creating (main) thread,
		// since its states make Handlers (the base unit's events come in on the core's timer thread)
		ControllManager.getInstance();
		// Registered last, after mHandler exists, because each network callback sends to or posts
		// on mHandler.
		SecurityNetworkInterface.getInstance().addListener(this);
	}

	public static SecurityControlManager getInstance() {
		if (mInstance == null) {
			mInstance = new SecurityControlManager();
		}
		return mInstance;
	}

	/**
	 * ステートの作成を行う. Like the phone side (IDLE), the start is in the registered state HOME;
	 * Factory sends INITIAL when no hub or camera is registered yet.
	 */
	private void setStates() {
		// Each key maps to one state object made here and reused on every visit, so a state's own
		// fields keep their values between visits.
		mStates = new HashMap<SECURITY_STATE_KEY, SecurityBaseController>();
		mStates.put(SECURITY_STATE_KEY.INITIAL, new SecurityStateInitialize());
		mStates.put(SECURITY_STATE_KEY.HOME, new SecurityStateHome());
		mStates.put(SECURITY_STATE_KEY.CAMERA_LIST, new SecurityStateCameraList());
		mStates.put(SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA, new SecurityStateOutdoorBabyCamera());
		mStates.put(SECURITY_STATE_KEY.REC_LIST, new SecurityStateRecList());
		mStates.put(SECURITY_STATE_KEY.SENSOR, new SecurityStateSensor());
		mStates.put(SECURITY_STATE_KEY.SENSOR_ALERT, new SecurityStateSensorAlert());
		mStates.put(SECURITY_STATE_KEY.SMART_PLUG, new SecurityStateSmartPlug());
		mStates.put(SECURITY_STATE_KEY.SMART_CONTROL, new SecurityStateSmartControl());
		mStates.put(SECURITY_STATE_KEY.SMART_CONTROL_MULTI_TRIGGER, new SecurityStateSmartControlMultiTrigger());
		mStates.put(SECURITY_STATE_KEY.SETTING, new SecurityStateSetting());
		mStates.put(SECURITY_STATE_KEY.PHONE_SETTING, new SecurityStateTelephoneMenu());
		mStates.put(SECURITY_STATE_KEY.ANSWERING_DEVICE, new SecurityStateAnsweringDevice());
		// PHONE is also the state that UI_PHONE_INCOMING_RECEIVED forces, whatever state the call
		// came in on.
		mStates.put(SECURITY_STATE_KEY.PHONE, new SecurityStatePhone());
		mStates.put(SECURITY_STATE_KEY.HD_CAMERA, new SecurityStateHdCamera());
		mCurrent = mStates.get(SECURITY_STATE_KEY.HOME);
	}

	/**
	 * ステート遷移する
	 */
	private void changeState(SECURITY_STATE_KEY state) {
		// null and NOT_CHANGE both leave mCurrent as is. Any other key must have been put in
		// setStates, because get returns null for others and every later event calls a method on
		// mCurrent.
		if (state != null && state != SECURITY_STATE_KEY.NOT_CHANGE) {
			HmdectLog.d("Change SecurityState:" + state);
			mCurrent = mStates.get(state);
		}
	}

	/**
	 * Returns the state current at the moment of the call. Only the handler thread replaces it, so
	 * it may change right after.
	 */
	public SecurityBaseController getSecurityCurrentState() {
		return mCurrent;
	}

	/**
	 * 電話側の現在の状態を取得する
	 */
	public BaseController getCurrentState() {
		return ControllManager.getInstance().getCurrentState();
	}

	/**
	 * The called view item is held by the phone side, and both the setter and getter here pass
	 * straight through to it.
	 */
	public void setCalledViewItem(VIEW_ITEM item) {
		ControllManager.getInstance().setCalledViewItem(item);
	}

	public VIEW_ITEM getCalledViewItem() {
		return ControllManager.getInstance().getCalledViewItem();
	}

	/**
	 * Answered by the phone side, since the scan timer flag is kept there.
	 */
	public boolean isScanTimerStart() {
		return ControllManager.getInstance().isScanTimerStart();
	}

	public boolean isOngoingLogout() {
		return mIsOngoingLogout;
	}

	public void updateCallNotification() {
		// Refreshes the phone side's call notification directly, with nothing queued.
		ControllManager.getInstance().viewCallNotification();
	}

	/**
	 * Called by ResourceControl on the handler thread with the reply of a lock request; true
	 * means the state handled it.
	 */
	public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode,
			JSONObject jObj, VIEW_ITEM item) {
		// No message is queued because the call already runs on the handler thread, and queuing
		// would move the answer past this return.
		return mCurrent.eventSecurityResourceControlCallback(reqResult, reqType, reqCode, jObj, item);
	}

	private void send(SECURITY_HANDLER_WHAT what) {
		// Sends only what, so dispatch sees msg.obj null and both args 0.
		mHandler.sendEmptyMessage(what.getIntValue());
	}

	private void send(SECURITY_HANDLER_WHAT what, Object obj) {
		// msg.obj carries obj. dispatch casts it to the type its case expects (VIEW_ITEM,
		// TIMER_TYPE, Object[] or WebAPIData), so callers must pass that type.
		mHandler.sendMessage(mHandler.obtainMessage(what.getIntValue(), obj));
	}

	/**
	 * A network callback that has no message code runs on the handler thread as well.
	 */
	private abstract class SecurityEvent implements Runnable {
		@Override
		public void run() {
			// The state's key goes straight to changeState, as in handleMessage. Unlike
			// handleMessage, there is no start or end log and no JSONException catch.
			changeState(event());
		}

		abstract SECURITY_STATE_KEY event();
	}

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		mHandlerThread = new HandlerThread("securityControllerThread");
		mHandlerThread.start();
		// getLooper waits until the thread's looper is ready, so mHandler can be built right after
		// start.
		mLooper = mHandlerThread.getLooper();
		mHandler = new Handler(mLooper) {
			@Override
			public void handleMessage(Message msg) {
				// Turns the int code back into the enum. A null result drops the message before
				// any state or log sees it.
				SECURITY_HANDLER_WHAT what = SECURITY_HANDLER_WHAT.valueOf(msg.what);
				if (what == null) {
					return;
				}
				// Taken before dispatch, so the end log names the state that handled the event
				// even if changeState moves on.
				SECURITY_STATE_KEY befState = mCurrent.getState();
				HmdectLog.d("[" + befState + "]Event Start:    what = " + what
						+ " view = " + ViewManager.getInstance().getView());
				SECURITY_STATE_KEY key = SECURITY_STATE_KEY.NOT_CHANGE;
				try {
					// A JSONException thrown by a state leaves key as NOT_CHANGE, so the state
					// stays put and the queue goes on with the next message.
					key = dispatch(what, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				changeState(key);
				HmdectLog.d("[" + befState + "]Event End  :    what = " + what
						+ " view = " + ViewManager.getInstance().getView());
			}
		};
	}

	/**
	 * Calls the current state's handler for one message and returns its next key, or NOT_CHANGE.
	 * Some cases do extra work around the call. UI_CAMERA stores the item, and UI_EXIT_HMDECT may
	 * close the Viana link. NOTIFY_CHANGE_BASE_CONNECT recomputes the connection value.
	 * VIANA_REQ_CALLBACK resumes add hub and a pending exit, and ACCOUNT_LOGOUT marks the logout.
	 * The phone notify cases discard whatever the state does and keep the state.
	 */
	private SECURITY_STATE_KEY dispatch(SECURITY_HANDLER_WHAT what, Message msg) throws JSONException {
		SECURITY_STATE_KEY key = SECURITY_STATE_KEY.NOT_CHANGE;
		switch (what) {
			case UI_INITIAL_SECURITY:
				key = mCurrent.eventUiInitialSecurity();
				break;
			case UI_START_HOME:
				// Also queued by UI_EXIT_HMDECT and by VIANA_REQ_CALLBACK after an exit, to finish
				// the exit once the hub link is closed.
				key = mCurrent.eventUiStartHome();
				break;
			case UI_HOME:
				// msg.obj is HOME or START_REGISTRATION, passed on unchanged from uiEventSend.
				key = mCurrent.eventUiHome((VIEW_ITEM) msg.obj);
				break;
			case UI_START_DIAL:
				key = mCurrent.eventUiStartDial();
				break;
			case UI_START_CAMERA_LIST:
				key = mCurrent.eventUiStartCameraList();
				break;
			case UI_CAMERA:
				// Stored before the state runs, so the state and its later request replies already
				// find this item in mItem.
				mItem = (VIEW_ITEM) msg.obj;
				key = mCurrent.eventUiCamera(mItem);
				break;
			case UI_START_SENSOR:
				key = mCurrent.eventUiStartSensor();
				break;
			case UI_START_SENSOR_ALERT:
				key = mCurrent.eventUiStartSensorAlert();
				break;
			case UI_START_SETTING:
				key = mCurrent.eventUiStartSetting();
				break;
			case UI_START_TELEPHONE_MENU:
				key = mCurrent.eventUiStartTelephoneMenu();
				break;
			case UI_START_TELEPHONE_CALL_BLOCK:
				key = mCurrent.eventUiStartTelephoneCallBlock();
				break;
			case UI_START_TELEPHONE_CALL_BLOCK_SINGLE:
				key = mCurrent.eventUiStartTelephoneCallBlockSingle();
				break;
			case UI_START_TELEPHONE_CALL_BLOCK_RANGE:
				key = mCurrent.eventUiStartTelephoneCallBlockRange();
				break;
			case UI_START_TELEPHONE_CALL_BLOCK_EDIT:
				key = mCurrent.eventUiStartTelephoneCallBlockEdit();
				break;
			case UI_START_TELEPHONE_MENU_SECOND:
				key = mCurrent.eventUiStartTelephoneMenuSecond();
				break;
			case UI_START_TELEPHONE_EDIT:
				key = mCurrent.eventUiStartTelephoneEdit();
				break;
			case UI_START_TELEPHONE_AREA_CODE:
				key = mCurrent.eventUiStartTelephoneAreaCode();
				break;
			case UI_START_TELEPHONE_AOH_SETTING:
				key = mCurrent.eventUiStartTelephoneAohSetting();
				break;
			case UI_START_TELEPHONE_HUB_PIN:
				key = mCurrent.eventUiStartTelephoneHubPin();
				break;
			case UI_START_TELEPHONE_COUNTRY:
				key = mCurrent.eventUiStartTelephoneCountry();
				break;
			case UI_START_CONTROL_DEVICES:
				// msg.obj is never null here, because uiEventSend always attaches the mapped item.
				key = mCurrent.eventUiControls((VIEW_ITEM) msg.obj);
				break;
			case UI_MAINTENANCE_MODE_FAN_PROFILES:
				// msg.obj is the view item itself, one of the seven maintenance-mode items.
				key = mCurrent.eventUiMaintenanceModeFanProfiles((VIEW_ITEM) msg.obj);
				break;
			case UI_START_SMART_CONTROL:
				// obj is set only for the multi trigger items.
				if (msg.obj != null) {
					// Example: START_SMART_CONTROL at interface version 101 arrives with its item
					// and runs the multi-trigger handler. At version 100 it arrives with null and
					// runs eventUiSmartControl.
					key = mCurrent.eventUiSmartControlMultiTrigger((VIEW_ITEM) msg.obj);
				} else {
					key = mCurrent.eventUiSmartControl();
				}
				break;
			case UI_START_SETTING_ARM_DISARM:
				key = mCurrent.eventUiArmDisarnSetting();
				break;
			case UI_START_DEVICE_SETTING_DEREGISTRATION_SELECT:
				key = mCurrent.eventUiSettingDeregistrationSelect();
				break;
			case UI_START_DEVICE_SETTING_DEVICE_SETTING:
				key = mCurrent.eventUiSettingDeviceSetting();
				break;
			case UI_START_SETTING_WIFI_SETTING:
				key = mCurrent.eventUiWifiSetting();
				break;
			case UI_START_SETTING_STATUSBAR_NOTIFICATION:
				key = mCurrent.eventUiStatusbarNotofocationSetting();
				break;
			case UI_START_SETTING_GENERAL:
				key = mCurrent.eventUiGeneralSetting();
				break;
			case UI_START_SETTING_RESET:
				key = mCurrent.eventUiResetSetting();
				break;
			case UI_START_DEVICE_SETTING_SIGNAL_STRENGTH_CHECK:
				key = mCurrent.eventUiSettingSignalStrengthCheck();
				break;
			case UI_DEREGISTRATION_MYDEVICE_START:
				key = mCurrent.eventUiDeregistrationMyDeviceStart();
				break;
			case UI_DEREGISTRATION_MYDEVICE_END_INITIALIZED:
				key = mCurrent.eventUiDeregistrationMyDeviceEndInitialized();
				break;
			case UI_DEREGISTRATION_MYDEVICE_END_SUCCESS:
				key = mCurrent.eventUiDeregistrationMyDeviceEndSuccess();
				break;
			case UI_DEREGISTRATION_MYDEVICE_ERROR:
				key = mCurrent.eventUiDeregistrationMyDeviceError();
				break;
			case UI_START_SETTING_SELECT_STARTING_WIRELESS:
				key = mCurrent.eventUiSelectStartingWireless();
				break;
			case UI_START_SETTING_CONTRACT_NUMBER:
				key = mCurrent.eventUiContractNumber();
				break;
			case UI_START_THERMOSTAT_LOCATION:
				key = mCurrent.eventUiStartTermostatLocation();
				break;
			case UI_START_DEVICE_THERMOSTAT:
				key = mCurrent.eventUiStartTermostatDevice();
				break;
			case UI_START_THERMOSTAT_ACCOUNT:
				key = mCurrent.eventUiTermostatAccount();
				break;
			case UI_START_ANSWERING_DEVICE:
				key = mCurrent.eventUiStartAnsweringDevice();
				break;
			case UI_START_ANS_DEV_GREETING:
				key = mCurrent.eventUiStartAnsDevGreeting();
				break;
			case UI_START_ANS_DEV_GREETING_RECORD:
				key = mCurrent.eventUiStartAnsDevGreetingRecord();
				break;
			case UI_START_ANS_DEV_NEW_MSG_ALERT:
				key = mCurrent.eventUiStartAnsDevNewMsgAlert();
				break;
			case UI_START_ANS_DEV_NEW_MSG_ALERT_OUTGOING:
				key = mCurrent.eventUiStartAnsDevNewMsgAlertOutGoing();
				break;
			case UI_START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL:
				key = mCurrent.eventUiStartAnsDevNewMsgAlertOutGoingDetail();
				break;
			case UI_START_ANS_DEV_EDIT:
				key = mCurrent.eventUiStartAnsDevEdit();
				break;
			case UI_START_ANS_DEV_SETTINGS:
				key = mCurrent.eventUiStartAnsDevSettings();
				break;
			case UI_START_ANS_DEV_EDIT_TELNUMBER:
				key = mCurrent.eventUiStartAnsDevEditTelNum();
				break;
			case UI_SEARCH_ADD:
				key = mCurrent.eventUiSearchAdd();
				break;
			case UI_SEARCH_REGIST:
				key = mCurrent.eventUiSearchRegist();
				break;
			case UI_EXIT_HMDECT:
				// The view below is read after the state call, so it is whatever view holds once
				// eventExitHmdect has run.
				key = mCurrent.eventExitHmdect();
				// eventExitHmdect leaves these keys' hub link as it is; once it is closed,
				// eventUiStartHome ends the app (exit, back), moves it back (suspend) or goes home.
				VIEW_KEY view = ViewManager.getInstance().getView();
				switch (view) {
					case EXIT_HMDECT:
					case BACK_HMDECT:
					case SUSPEND_HMDECT:
					case DISCONNECT_HMDECT:
					case ABORT_HMDECT:
						// With the link open, the home step waits for the disconnect's reply in
						// VIANA_REQ_CALLBACK. With the link closed, UI_START_HOME is queued at
						// once. Any view other than the five listed gets neither.
						if (SecurityNetworkInterface.getInstance().getVianaConnected()) {
							// a screen goes home on its result (eventReqVianaConnectCallback); the
							// home screen, where exit, back and suspend come from, does not
							mIsEndingAfterVianaDisconnect = view == VIEW_KEY.EXIT_HMDECT
									|| view == VIEW_KEY.BACK_HMDECT || view == VIEW_KEY.SUSPEND_HMDECT;
							SecurityNetworkInterface.getInstance().vianaDisconnect();
						} else {
							// Queued rather than called, so it runs after this message, once
							// changeState has applied the key from eventExitHmdect.
							send(SECURITY_HANDLER_WHAT.UI_START_HOME);
						}
						break;
					default:
						break;
				}
				break;
			case UI_EXIT_AND_INITIALIZE_HMDECT:
				key = mCurrent.eventExitAndInitializeHmdect();
				break;
			case UI_EXIT_AND_NETWORK_INITIALIZE_HMDECT:
				key = mCurrent.eventExitAndNetworkInitializeHmdect();
				break;
			case UI_START_FW_UPDATE_CONFRIM:
				key = mCurrent.eventStartUpdateConfirm();
				break;
			case UI_PAUSE_FW_UPDATE_CONFRIM:
				key = mCurrent.eventPauseUpdateConfirm();
				break;
			case UI_STOP_FW_UPDATE_CONFRIM:
				key = mCurrent.eventStopUpdateConfirm();
				break;
			case UI_PHONE_INCOMING_RECEIVED:
				// Whatever the current state, this event ends in PHONE.
				mCurrent.eventIncoming();
				key = SECURITY_STATE_KEY.PHONE; // the call's screens are the phone's: its end opens the dial screen
				break;
			case UI_PHONE_NOTIFY_CALL_LOG:
				// This and the other phone notify cases keep the current security state, because
				// key stays NOT_CHANGE.
				mCurrent.eventNotifyCallLog();
				break;
			case UI_PHONE_NOTIFY_TAM:
				mCurrent.eventNotifyTam();
				break;
			case UI_PHONE_CALL_PRIVILEGED_EVENT:
				mCurrent.eventCallPrivileged();
				break;
			case UI_ABORT_BASE_REGIST:
				key = mCurrent.eventAbortBaseRegist();
				break;
			case UI_INITIAL_TO_DEVICE_PROFILES:
				key = mCurrent.eventUiInitialToDeviceProfiles();
				break;
			case UI_BACK_GROUND:
				key = mCurrent.eventBackGround();
				break;
			case UI_CLOSE:
				// CLOSE has already gone to the phone side in uiEventSend, and this is the
				// security half.
				key = mCurrent.eventUiClose();
				break;
			case UI_DEVICE_UPDATE_NODE_LIST:
				key = mCurrent.eventStartDeviceUpdateNodeList();
				break;
			case UI_SETTING_MIMAMORI:
				key = mCurrent.eventUiSettingMimamori((VIEW_ITEM) msg.obj);
				break;
			case UI_PRICE_PLAN_GET:
				key = mCurrent.eventUiPricePlanGet();
				break;
			case UI_BACK_TO_TOP_ON_SETTING_RESET_DONE:
				key = mCurrent.eventUiBackToTopOnSettingResetDone();
				break;
			case UI_SETTING_AMAZON_ALEXA_TOP:
				key = mCurrent.eventUiSettingAmazonAlexaTop((VIEW_ITEM) msg.obj);
				break;
			case UI_BACK:
				// Reached only when the phone side was neither TALKING nor TAM at the moment BACK
				// arrived.
				key = mCurrent.eventUiBack();
				break;
			case UI_SEARCH_BASE:
				key = mCurrent.eventUiSearch();
				break;
			case UI_ADD_HUB:
				// Also re-sent by resumeAddHub once the hub link is closed, so one add hub can
				// reach the state twice.
				key = mCurrent.eventUiAddHub();
				break;
			case UI_SELECT_HUB:
				key = mCurrent.eventUiSelectHub();
				break;
			case UI_HUBLIST_DEREGISTRATION_FROM_HUB:
				key = mCurrent.eventUiDeregistrationHub();
				break;
			case UI_INITIAL_SELECT:
				key = mCurrent.eventUiInitialSelect();
				break;
			case UI_INITIAL_SET_HDCAM:
				key = mCurrent.eventUiInitialSettingHdcam();
				break;
			case UI_INITIAL_SET_HUB:
				key = mCurrent.eventUiInitialSettingHub();
				break;
			case UI_HDCAM_RESCAN:
				key = mCurrent.eventUiHdcamRescan();
				break;
			case UI_HDCAM_OK:
				key = mCurrent.eventUiHdcamOk();
				break;
			case UI_START_CAMERA_SELECT_TOP:
				key = mCurrent.eventUiCameraSelectHome();
				break;
			case UI_CAMERA_SELECT:
				key = mCurrent.eventUiCameraSelect();
				break;
			case UI_UPNP_DEVICE_SEARCH_TARGET:
				key = mCurrent.eventUiUPnPSearchTarget();
				break;
			case UI_UPNP_DEVICE_SEARCH_RESULT:
				key = mCurrent.eventUiUPnPSearchResult((VIEW_ITEM) msg.obj);
				break;
			case UI_HDCAM_HD_CAMERA_SELECT:
				key = mCurrent.eventUiHdcamHdCameraSelect();
				break;
			case UI_HDCAM_EXIT:
				key = mCurrent.eventHdcamUiExit();
				break;
			case UI_SMART_RECORDING_LIST:
				key = mCurrent.eventUiHdcamSmartRecordingList();
				break;
			case UI_SMART_RECORDING_ADD_TRIGGER:
				key = mCurrent.eventUiHdcamSmartRecordingAdd();
				break;
			case UI_SMART_RECORDING_EDIT_TRIGGER:
				key = mCurrent.eventUiHdcamSmartRecordingEdit();
				break;
			case UI_EXIT_HMDECT_FOR_HDCAM:
				key = mCurrent.eventExitHmdectForHdcam();
				break;
			case UI_HDCAM_DEREGISTRATION:
				key = mCurrent.eventUiHdcamDeregistration();
				break;
			case UI_HDCAM_REGIST:
				key = mCurrent.eventUiRegistHdcam();
				break;
			case UI_HDCAM_LOGIN_CHECK:
				key = mCurrent.eventUiLoginCheckHdcam();
				break;
			case UI_GET_ALL_CAMERA_LIST:
				key = mCurrent.eventGetAllCameraList();
				break;
			case UI_UPNP_BACKGROUND_SEARCH:
				// arg1 is 1 for the search started by the item, 0 for the retry timer.
				key = mCurrent.eventUiUPnPBackgroundSearch(msg.arg1 == 1);
				break;
			case UI_UPNP_BACKGROUND_SEARCH_RESULT:
				key = mCurrent.eventUiUPnPBackgroundSearchResult();
				break;
			case UI_START_SETTING_HDCAMERA_INTEGRATE:
				key = mCurrent.eventUiSettingHDcameraIntegrate();
				break;
			case UI_HDCAM_DEREGISTRATION_FROM_SETTING:
				key = mCurrent.eventUiHdcamDeregistrationFromSetting();
				break;
			case UI_MANTANANCE_MODE_EXIT:
				key = mCurrent.eventMantenancseModeUiExit();
				break;
			case TIMER_SCAN_TIMEOUT:
				// All three scan timers end up here and cannot be told apart.
				key = mCurrent.eventTimerScanTimeout();
				break;
			case TIMER_SOFTAP_CONNECT_TIMEOUT:
				key = mCurrent.eventTimerSoftAPConnectTimeout();
				break;
			case TIMER_SOFTAP_RESCAN_TIMEOUT:
				key = mCurrent.eventTimerSoftApReScanTimeout();
				break;
			case TIMER_NOTIFY_AP_INFO_TIMEOUT:
				key = mCurrent.eventTimerSoftNotifyApInfoTimeout();
				break;
			case TIMER_SMART_PLUG_UPDATE:
				key = mCurrent.eventTimerSmartPlugUpdate();
				break;
			case TIMER_CAMERA:
				// msg.obj is the TIMER_TYPE itself, so the state can tell which camera timer
				// fired.
				key = mCurrent.eventTimerCamera((TIMER_TYPE) msg.obj);
				break;
			case TIMER_SETTING_WAIT_PAIRING:
				key = mCurrent.eventTimerSettingWaitPairing();
				break;
			case TIMER_SETTING_WAIT_REGISTER:
				key = mCurrent.eventTimerSettingWaitRegister();
				break;
			case TIMER_SETTING_WAIT_SIGNAL:
				key = mCurrent.eventTimerSettingWaitSignal();
				break;
			case TIMER_SETTING_WAIT_FW_END:
				key = mCurrent.eventTimerSettingWaitFirmWareEnd();
				break;
			case TIMER_NON_OPERATION:
				// Reached both by the timer and by UPDATE_NON_OPERATION_TIMER from the view.
				key = mCurrent.eventNonOperationTimerUpdate();
				break;
			case TIMER_NON_OPERATION_BACKGROUND:
				key = mCurrent.eventTimerNonOperationBackground();
				break;
			case TIMER_LIMIT_PROGRESS_BAR_IN:
				// true for the IN timer and false for OUT, with one handler for both. The HD
				// camera pair below works the same way.
				key = mCurrent.eventTimerLimitProgressBar(true);
				break;
			case TIMER_LIMIT_PROGRESS_BAR_OUT:
				key = mCurrent.eventTimerLimitProgressBar(false);
				break;
			case TIMER_THERMOSTAT_SETTING:
				key = mCurrent.eventTimerThermostatSetting();
				break;
			case TIMER_HDCAM_SCAN:
				key = mCurrent.eventTimerHdcamScan();
				break;
			case TIMER_HDCAM_LINK:
				key = mCurrent.eventHdcamLinkHubTimer();
				break;
			case TIMER_HDCAM_LIMIT_PROGRESS_BAR_IN:
				key = mCurrent.eventTimerHdcamLimitProgressBar(true);
				break;
			case TIMER_HDCAM_LIMIT_PROGRESS_BAR_OUT:
				key = mCurrent.eventTimerHdcamLimitProgressBar(false);
				break;
			case TIMER_SOFTAP_MAINTENANCE_MODE:
				// msg.obj is SOFTAP_MAINTENANCE_MODE or SOFTAP_MAINTENANCE_RANGE_CHECK.
				key = mCurrent.eventTimerMaintenanceMode((TIMER_TYPE) msg.obj);
				break;
			case TIMER_SOFTAP_TIMEOUT:
				key = mCurrent.eventTimerSoftApTimeout();
				break;
			case NOTIFY_CHANGE_BASE_CONNECT:
				// The connection value is kept by the security model; it changes only here and
				// where the app starts a connection or aborts one.
				int beforeConnect = SecurityModelInterface.getInstance().getBaseConnect();
				// Recomputed from the network side and stored before the state runs. The state
				// gets the old and new values while the model already holds the new one. Example:
				// outside, not logged in, with the Viana link going from connecting to not
				// connected, this gives 2 then 1.
				int connect = getBaseConnectState();
				SecurityModelInterface.getInstance().setBaseConnect(connect);
				key = mCurrent.eventNotifyChangeBaseConnect(beforeConnect, connect);
				break;
			case NOTIFY_DISCONNECT_ON_CHANGE_BASE:
				// A change-base notice keeps the current state, and any value the state returns is
				// not read.
				mCurrent.eventNotifyDisconnectOnChangeBase();
				break;
			case NOTIFY_CONNECT_ON_CHANGE_BASE:
				mCurrent.eventNotifyConnectOnChangeBase();
				break;
			case NOTIFY_CHANGE_BASE_STARTED:
				mCurrent.eventNotifyChangeBaseStarted();
				break;
			case WIFI_CONNECT_SOFTAP:
				key = mCurrent.eventUiConnectSoftAP();
				break;
			case WIFI_NOTIFY_AP_INFO:
				key = mCurrent.eventUiNotifyAPInfo();
				break;
			case HTTP_REQUEST:
				// This comes from the view's HTTP_REQUEST item, without an item. The form that
				// carries an item comes from httpEventSend.
				key = mCurrent.eventHttpRequest();
				break;
			case HTTP_REQUEST_WITH_VIEW_ITEM:
				key = mCurrent.eventHttpRequest((VIEW_ITEM) msg.obj);
				break;
			case HTTP_CALLBACK:
				// msg.obj is the five-element array built in eventHttpRequestCallback.
				key = httpRequestCallback((Object[]) msg.obj);
				break;
			case HTTP_WEB_API_CALLBACK:
				// msg.obj is the WebAPIData passed to eventWebAPICallback.
				key = mCurrent.eventWebAPICallback((WebAPIData) msg.obj);
				break;
			case VPQ_REQUEST_CALLBACK:
				// arg1 is the result given to eventVpqRequestCallback.
				key = mCurrent.eventVpqRequestCallback(msg.arg1);
				break;
			case VIANA_CONNECT:
				key = mCurrent.eventVianaConnect();
				break;
			case VIANA_DISCONNECT:
				key = mCurrent.eventVianaDisconnect();
				break;
			case VIANA_GET_DEVICE_INFO:
				key = mCurrent.eventVianaGetVianaInfo();
				break;
			case VIANA_SET_ARM_MODE:
				key = mCurrent.eventVianaSetArmMode();
				break;
			case VIANA_SET_ARM_MODE_RETRY:
				key = mCurrent.eventVianaSetArmModeRetry();
				break;
			case VIANA_REQ_CALLBACK:
				// arg1 is the result and arg2 the error factor, as set by eventReqVianaCallback.
				key = mCurrent.eventReqVianaCallback(msg.arg1, msg.arg2);
				// Any Viana reply counts as the hub link being closed for a waiting add hub.
				// resumeAddHub still requires the view to be ADD_HUB.
				resumeAddHub(true);
				// The flag set in UI_EXIT_HMDECT is cleared on the first Viana reply of any kind.
				// Home then runs as the next queued event.
				if (mIsEndingAfterVianaDisconnect) {
					mIsEndingAfterVianaDisconnect = false;
					send(SECURITY_HANDLER_WHAT.UI_START_HOME);
				}
				break;
			case VIANA_CONNECT_HDCAM:
				key = mCurrent.eventVianaConnectHdcam();
				break;
			case ACCOUNT_LOGIN:
				key = mCurrent.eventAccountLogin();
				break;
			case ACCOUNT_LOGOUT:
				// Set before the state runs, so the state and callers of isOngoingLogout see the
				// logout as pending. httpRequestCallback clears it on a request code 2 reply.
				mIsOngoingLogout = true;
				key = mCurrent.eventAccountLogout();
				break;
			case TELEPHONE_STATE_IDLE:
				// The phone side has already been told of this same telephony change, in
				// telephoneStateChanged.
				key = mCurrent.eventTelephoneStateIdle();
				break;
			case TELEPHONE_STATE_RINGING:
				key = mCurrent.eventTelephoneStateRinging();
				break;
			case TELEPHONE_STATE_OFFHOOK:
				key = mCurrent.eventTelephoneStateOffHook();
				break;
			default:
				// Only a what with no case lands here, and key stays NOT_CHANGE.
				HmdectLog.e("Illegal what:" + what);
				break;
		}
		return key;
	}

	/**
	 * Reply of a security request: the lock requests (5, 6) go to ResourceControl first, then
	 * the common error handling, and the state gets the reply only when neither has handled it.
	 */
	private SECURITY_STATE_KEY httpRequestCallback(Object[] reply) {
		// The indices must match the order built in eventHttpRequestCallback: result, type, code,
		// JSON body, view item.
		int reqResult = (Integer) reply[0];
		int reqType = (Integer) reply[1];
		int reqCode = (Integer) reply[2];
		JSONObject jObj = (JSONObject) reply[3];
		VIEW_ITEM viewItem = (VIEW_ITEM) reply[4];
		SECURITY_STATE_KEY key = SECURITY_STATE_KEY.NOT_CHANGE;
		// Example: a code 5 reply that ResourceControl accepts returns NOT_CHANGE at once. That
		// skips the error check, the logout clear and resumeAddHub. If ResourceControl returns
		// false, the reply falls through like any other code.
		if ((reqCode == 5 || reqCode == 6)
				&& SecurityResourceControl.getInstance().requestSecurityResourceControlCallback(
						reqResult, reqType, reqCode, jObj, viewItem)) {
			return key;
		}
		// 4: the non-operation timer's update (eventNonOperationTimerUpdate) is no screen's request
		if (!mCurrent.eventHttpRequestCallbackCommonError(reqResult, reqType, reqCode, jObj, viewItem)
				&& reqCode != 4) {
			// Example: a code 3 reply that is no common error reaches eventHttpRequestCallback. A
			// code 4 reply never reaches it and leaves the state as is.
			key = mCurrent.eventHttpRequestCallback(reqResult, reqType, reqCode, jObj, viewItem);
		}
		if (reqCode == 2) {
			// Cleared after the state has handled the reply, so isOngoingLogout still reads true
			// while it does.
			mIsOngoingLogout = false;
		}
		// Only a reply with request type 6 counts as the link being closed here, and any other
		// type leaves add hub waiting.
		resumeAddHub(reqType == 6);
		return key;
	}

	/**
	 * Add hub (eventUiAddHub) keeps ADD_HUB as its view while it closes the hub link: once the link
	 * is closed (the request abort or the Viana disconnect has answered), it goes on to the search.
	 */
	private void resumeAddHub(boolean linkClosed) {
		if (linkClosed && ViewManager.getInstance().getView() == VIEW_KEY.ADD_HUB) {
			// Queued as a new message, so eventUiAddHub runs again after this one with the link
			// closed.
			send(SECURITY_HANDLER_WHAT.UI_ADD_HUB);
		}
	}

	/**
	 * 0: no network, 1: outside and not connected, 2: outside and connecting, 3: outside and
	 * logged in, 4: inside and not logged in, 5: inside and logged in.
	 */
	private int getBaseConnectState() {
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		if (!sni.isNetworkConnect()) {
			return 0;
		}
		boolean insideHome = sni.getInsideHome();
		// Login is checked first. A logged-in phone gives 5 inside or 3 outside without looking at
		// the base or the Viana link.
		if (sni.getLogIn()) {
			return insideHome ? 5 : 3;
		}
		if (insideHome) {
			// 5 once the phone is registered at the base (as isBaseConnected), 4 until then
			return (CallInterface.getInstance().getPstnState() != PSTN_STATE.OUS) ? 5 : 4;
		}
		// Example: outside, not logged in and with Viana connecting gives 2. Any other Viana state
		// gives 1.
		return (sni.getVianaConnectState() == SecurityNetworkInterface.VIANA_CONNECTING) ? 2 : 1;
	}

	/**
	 * 電話側(ControllManager)がイベントを処理した後の通知. The phone events that end a
	 * security screen are passed on to the current security state.
	 */
	public void handleMessageCallbackFromControlManager(STATE_KEY befState, STATE_KEY key, HANDLER_WHAT item) {
		// Only entering INCOMING or TAM counts, so repeated reports in the same state send
		// nothing. The chain is ordered, so each report sends at most one message.
		if (befState != STATE_KEY.INCOMING && key == STATE_KEY.INCOMING) {
			send(SECURITY_HANDLER_WHAT.UI_PHONE_INCOMING_RECEIVED);
		} else if (befState != STATE_KEY.TAM && key == STATE_KEY.TAM) {
			send(SECURITY_HANDLER_WHAT.UI_PHONE_NOTIFY_TAM);
		} else if (item == HANDLER_WHAT.NOTIFY_MISSED_CALL) {
			send(SECURITY_HANDLER_WHAT.UI_PHONE_NOTIFY_CALL_LOG);
		} else if (item == HANDLER_WHAT.CALL_PRIVILEGED_EVENT && key != STATE_KEY.NOT_CHANGE) {
			send(SECURITY_HANDLER_WHAT.UI_PHONE_CALL_PRIVILEGED_EVENT);
		}
	}

	/**
	 * VIEWからのイベント送信. Items the security side does not know go to ControllManager.
	 */
	@Override
	public void uiEventSend(VIEW_ITEM item) {
		// Runs on the caller's thread. It only queues messages or forwards to ControllManager, and
		// changes no field of this class.
		HmdectLog.d("[" + mCurrent.getState() + "]Event Recv :UI    item = " + item);
		switch (item) {
			case INITIAL:
				send(SECURITY_HANDLER_WHAT.UI_INITIAL_SECURITY);
				break;
			case START_HOMESECURITY_TOP:
				send(SECURITY_HANDLER_WHAT.UI_START_HOME);
				break;
			case HOME:
			case START_REGISTRATION:
				// HOME and START_REGISTRATION share one what, and the item goes along so the state
				// can tell them apart.
				send(SECURITY_HANDLER_WHAT.UI_HOME, item);
				break;
			case START_DIAL:
				send(SECURITY_HANDLER_WHAT.UI_START_DIAL);
				break;
			case START_CAMERA_LIST:
				send(SECURITY_HANDLER_WHAT.UI_START_CAMERA_LIST);
				break;
			case START_SENSOR:
				send(SECURITY_HANDLER_WHAT.UI_START_SENSOR);
				break;
			case START_SENSOR_ALERT:
				send(SECURITY_HANDLER_WHAT.UI_START_SENSOR_ALERT);
				break;
			case START_DEVICE_SETTING:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING);
				break;
			case START_TELEPHONE_MENU:
			// The first-ring entry opens the same telephone menu.
			case START_TELEPHONE_MENU_FIRST_RING:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_MENU);
				break;
			case START_TELEPHONE_CALL_BLOCK:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_CALL_BLOCK);
				break;
			case START_TELEPHONE_CALL_BLOCK_SINGLE:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_CALL_BLOCK_SINGLE);
				break;
			case START_TELEPHONE_CALL_BLOCK_RANGE:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_CALL_BLOCK_RANGE);
				break;
			case START_TELEPHONE_CALL_BLOCK_EDIT:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_CALL_BLOCK_EDIT);
				break;
			case START_TELEPHONE_MENU_SECOND:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_MENU_SECOND);
				break;
			case START_TELEPHONE_EDIT:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_EDIT);
				break;
			case START_TELEPHONE_AREA_CODE:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_AREA_CODE);
				break;
			case START_TELEPHONE_AOH_SETTING:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_AOH_SETTING);
				break;
			case START_TELEPHONE_HUB_PIN:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_HUB_PIN);
				break;
			case START_TELEPHONE_COUNTRY:
				send(SECURITY_HANDLER_WHAT.UI_START_TELEPHONE_COUNTRY);
				break;
			// eventUiControls switches on the item without START_.
			case START_CONTROL_DEVICES:
				// Each START_ item becomes its plain item. Example: START_FAN reaches
				// eventUiControls as FAN, and START_CONTROL_ANY_DEVICES as CONTROL_DEVICES_SKIP.
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.CONTROL_DEVICES);
				break;
			case START_CONTROL_ANY_DEVICES:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.CONTROL_DEVICES_SKIP);
				break;
			case START_THERMOSTAT_ACCOUNT_GET:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET);
				break;
			case START_SMART_PLUG:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.SMART_PLUG);
				break;
			case START_SMART_PLUG_POWER:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.SMART_PLUG_POWER);
				break;
			case START_SMART_PLUG_ALERT:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.SMART_PLUG_ALERT);
				break;
			case START_THERMOSTAT_DEVICES:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.CONTROL_THERMOSTAT_DEVICES);
				break;
			case START_THERMOSTAT_CONTROLLER:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.CONTROL_THERMOSTAT_CONTROLLER);
				break;
			case START_SMART_SWITCH:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.SMART_SWITCH);
				break;
			case START_FAN:
				send(SECURITY_HANDLER_WHAT.UI_START_CONTROL_DEVICES, VIEW_ITEM.FAN);
				break;
			case START_MAINTENANCE_MODE_FAN_PROFILES:
			case MAINTENANCE_MODE_FAN_PROFILES_SET_STANDARD:
			case FINISH_MAINTENANCE_MODE_FAN_PROFILES:
			case FINISH_MAINTENANCE_MODE_NO_FAN:
			case FINISH_MAINTENANCE_MODE_TO_TOP_SCREEN:
			case END_MAINTENANCE_MODE_FAN_PROFILES:
			case END_MAINTENANCE_MODE_TO_TOP_SCREEN:
				send(SECURITY_HANDLER_WHAT.UI_MAINTENANCE_MODE_FAN_PROFILES, item);
				break;
			case START_SMART_CONTROL:
				// A hub above interface version 100 has the multi-trigger scenarios (SecurityStateHome: 105 at
				// version 100 clears launch_multi_trigger); version 100 keeps the single-link smart control.
				send(SECURITY_HANDLER_WHAT.UI_START_SMART_CONTROL,
						SecurityModelInterface.getInstance().getInterfaceVersion() > 100 ? item : null);
				break;
			// These always carry their item, so they reach the multi-trigger handler whatever the
			// interface version.
			case GET_MULTI_TRIGGER_SCENARIO:
			case GET_MULTI_TRIGGER_THERMOSTAT_SCENARIO:
				send(SECURITY_HANDLER_WHAT.UI_START_SMART_CONTROL, item);
				break;
			case START_DEVICE_SETTING_ARM_DISARM:
			// Both entries open the same arm and disarm setting.
			case HOME_TO_DEVICE_SETTING_ARM_DISARM:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_ARM_DISARM);
				break;
			case START_DEVICE_SETTING_DEREGISTRATION_SELECT:
				send(SECURITY_HANDLER_WHAT.UI_START_DEVICE_SETTING_DEREGISTRATION_SELECT);
				break;
			case START_DEVICE_SETTING_DEVICE_SETTING:
				send(SECURITY_HANDLER_WHAT.UI_START_DEVICE_SETTING_DEVICE_SETTING);
				break;
			case START_DEVICE_SETTING_WIFI_SETTING:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_WIFI_SETTING);
				break;
			case START_DEVICE_SETTING_STATUSBAR_NOTIFICATION:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_STATUSBAR_NOTIFICATION);
				break;
			case START_DEVICE_SETTING_GENERAL:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_GENERAL);
				break;
			case START_DEVICE_SETTING_RESET:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_RESET);
				break;
			case START_DEVICE_SETTING_SIGNAL_STRENGTH_CHECK:
				send(SECURITY_HANDLER_WHAT.UI_START_DEVICE_SETTING_SIGNAL_STRENGTH_CHECK);
				break;
			case DEREGISTRATION_MYDEVICE_START:
				send(SECURITY_HANDLER_WHAT.UI_DEREGISTRATION_MYDEVICE_START);
				break;
			case DEREGISTRATION_MYDEVICE_END_INITIALIZED:
				send(SECURITY_HANDLER_WHAT.UI_DEREGISTRATION_MYDEVICE_END_INITIALIZED);
				break;
			case DEREGISTRATION_MYDEVICE_END_SUCCESS:
				send(SECURITY_HANDLER_WHAT.UI_DEREGISTRATION_MYDEVICE_END_SUCCESS);
				break;
			case DEREGISTRATION_MYDEVICE_ERROR:
				send(SECURITY_HANDLER_WHAT.UI_DEREGISTRATION_MYDEVICE_ERROR);
				break;
			case START_SETTING_SELECT_STARTING_WIRELESS:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_SELECT_STARTING_WIRELESS);
				break;
			case START_DEVICE_SETTING_CONTRACT_NUMBER:
			// The entry that comes before the firmware update check reaches the same handler, and
			// no item goes along to tell the two apart.
			case START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_CONTRACT_NUMBER);
				break;
			case START_THERMOSTAT_LOCATIONS:
				send(SECURITY_HANDLER_WHAT.UI_START_THERMOSTAT_LOCATION);
				break;
			case START_DEVICE_THERMOSTAT:
				send(SECURITY_HANDLER_WHAT.UI_START_DEVICE_THERMOSTAT);
				break;
			case START_THERMOSTAT_ACCOUNT:
				send(SECURITY_HANDLER_WHAT.UI_START_THERMOSTAT_ACCOUNT);
				break;
			case START_ANSWERING_DEVICE:
				send(SECURITY_HANDLER_WHAT.UI_START_ANSWERING_DEVICE);
				break;
			case START_ANS_DEV_GREETING:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_GREETING);
				break;
			case START_ANS_DEV_GREETING_RECORD:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_GREETING_RECORD);
				break;
			case START_ANS_DEV_NEW_MSG_ALERT:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_NEW_MSG_ALERT);
				break;
			case START_ANS_DEV_NEW_MSG_ALERT_OUTGOING:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_NEW_MSG_ALERT_OUTGOING);
				break;
			case START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
				break;
			case START_ANS_DEV_EDIT:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_EDIT);
				break;
			case START_ANS_DEV_SETTINGS:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_SETTINGS);
				break;
			case START_ANS_DEV_TELNUMBER_EDIT:
				send(SECURITY_HANDLER_WHAT.UI_START_ANS_DEV_EDIT_TELNUMBER);
				break;
			case SEARCH_ADD:
				send(SECURITY_HANDLER_WHAT.UI_SEARCH_ADD);
				break;
			case SEARCH_REGIST:
				send(SECURITY_HANDLER_WHAT.UI_SEARCH_REGIST);
				break;
			case EXIT_HMDECT:
				send(SECURITY_HANDLER_WHAT.UI_EXIT_HMDECT);
				break;
			case EXIT_AND_INITIALIZE_HMDECT:
				send(SECURITY_HANDLER_WHAT.UI_EXIT_AND_INITIALIZE_HMDECT);
				break;
			case EXIT_AND_NETWORK_INITIALIZE_HMDECT:
				send(SECURITY_HANDLER_WHAT.UI_EXIT_AND_NETWORK_INITIALIZE_HMDECT);
				break;
			case START_FW_UPDATE_CONFRIM:
				send(SECURITY_HANDLER_WHAT.UI_START_FW_UPDATE_CONFRIM);
				break;
			case PAUSE_FW_UPDATE_CONFRIM:
				send(SECURITY_HANDLER_WHAT.UI_PAUSE_FW_UPDATE_CONFRIM);
				break;
			case STOP_FW_UPDATE_CONFRIM:
				send(SECURITY_HANDLER_WHAT.UI_STOP_FW_UPDATE_CONFRIM);
				break;
			case ABORT_BASE_REGIST:
				send(SECURITY_HANDLER_WHAT.UI_ABORT_BASE_REGIST);
				break;
			case INITIAL_TO_DEVICE_PROFILES:
				send(SECURITY_HANDLER_WHAT.UI_INITIAL_TO_DEVICE_PROFILES);
				break;
			case BACK_GROUND:
				send(SECURITY_HANDLER_WHAT.UI_BACK_GROUND);
				break;
			// CLOSE and SEARCH_BASE are handled on both sides: the phone state closes its screen or
			// searches, the security state moves on.
			case CLOSE:
				// Handed to the phone side before the security message is queued.
				ControllManager.getInstance().uiEventSend(item);
				send(SECURITY_HANDLER_WHAT.UI_CLOSE);
				break;
			case SEARCH_BASE:
				ControllManager.getInstance().uiEventSend(item);
				send(SECURITY_HANDLER_WHAT.UI_SEARCH_BASE);
				break;
			// BACK belongs to the phone screens during a talk or the answering machine.
			case BACK:
				// The phone state is read at send time, not when a message runs. In any other
				// phone state, BACK goes to the security state only.
				STATE_KEY phoneState = ControllManager.getInstance().getCurrentState().getState();
				if (phoneState == STATE_KEY.TALKING || phoneState == STATE_KEY.TAM) {
					ControllManager.getInstance().uiEventSend(item);
				} else {
					send(SECURITY_HANDLER_WHAT.UI_BACK);
				}
				break;
			case DEVICE_UPDATE_DEVICE_LIST:
				send(SECURITY_HANDLER_WHAT.UI_DEVICE_UPDATE_NODE_LIST);
				break;
			case SETTING_MIMAMORI_DEL:
			// The five Mimamori items share one what, and the state tells them apart by the item.
			case SETTING_MIMAMORI_DISP:
			case SETTING_MIMAMORI_GET:
			case SETTING_MIMAMORI_SELECT:
			case SETTING_MIMAMORI_SET:
				send(SECURITY_HANDLER_WHAT.UI_SETTING_MIMAMORI, item);
				break;
			case PRICE_PLAN_GET:
				send(SECURITY_HANDLER_WHAT.UI_PRICE_PLAN_GET);
				break;
			case BACK_TO_TOP_ON_SETTING_RESET_DONE:
				send(SECURITY_HANDLER_WHAT.UI_BACK_TO_TOP_ON_SETTING_RESET_DONE);
				break;
			case SETTING_AMAZON_ALEXA_TOP:
				send(SECURITY_HANDLER_WHAT.UI_SETTING_AMAZON_ALEXA_TOP, item);
				break;
			case ADD_HUB:
				send(SECURITY_HANDLER_WHAT.UI_ADD_HUB);
				break;
			case SELECT_HUB:
				send(SECURITY_HANDLER_WHAT.UI_SELECT_HUB);
				break;
			case HUBLIST_DEREGISTRATION_FROM_HUB:
				send(SECURITY_HANDLER_WHAT.UI_HUBLIST_DEREGISTRATION_FROM_HUB);
				break;
			case INITIAL_SELECT:
				send(SECURITY_HANDLER_WHAT.UI_INITIAL_SELECT);
				break;
			case INITIAL_HDCAM:
				send(SECURITY_HANDLER_WHAT.UI_INITIAL_SET_HDCAM);
				break;
			case INITIAL_HUB:
				send(SECURITY_HANDLER_WHAT.UI_INITIAL_SET_HUB);
				break;
			case HDCAM_RESCAN:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_RESCAN);
				break;
			case HDCAM_OK:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_OK);
				break;
			case START_CAMERA_SELECT_TOP:
				send(SECURITY_HANDLER_WHAT.UI_START_CAMERA_SELECT_TOP);
				break;
			case CAMERA_SELECT:
				send(SECURITY_HANDLER_WHAT.UI_CAMERA_SELECT);
				break;
			case UPNP_DEVICE_SEARCH_TARGET:
				send(SECURITY_HANDLER_WHAT.UI_UPNP_DEVICE_SEARCH_TARGET);
				break;
			case UPNP_DEVICE_SEARCH_RESULT_SUCCESS:
			case UPNP_DEVICE_SEARCH_RESULT_FAILED:
				// Success and failure share one what, and the item tells them apart.
				send(SECURITY_HANDLER_WHAT.UI_UPNP_DEVICE_SEARCH_RESULT, item);
				break;
			case HDCAM_HD_CAMERA_SELECT:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_HD_CAMERA_SELECT);
				break;
			case HDCAM_EXIT:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_EXIT);
				break;
			case SMART_RECORDING_TRIGGER_LIST:
				send(SECURITY_HANDLER_WHAT.UI_SMART_RECORDING_LIST);
				break;
			case SMART_RECORDING_TRIGGER_ADD:
				send(SECURITY_HANDLER_WHAT.UI_SMART_RECORDING_ADD_TRIGGER);
				break;
			case SMART_RECORDING_TRIGGER_EDIT:
				send(SECURITY_HANDLER_WHAT.UI_SMART_RECORDING_EDIT_TRIGGER);
				break;
			case EXIT_HMDECT_FOR_HDCAM:
				send(SECURITY_HANDLER_WHAT.UI_EXIT_HMDECT_FOR_HDCAM);
				break;
			case HDCAM_DEREGISTRATION:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_DEREGISTRATION);
				break;
			case HDCAM_REGIST:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_REGIST);
				break;
			case HDCAM_CHECK_LOGIN:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_LOGIN_CHECK);
				break;
			case GET_ALL_CAMERA_LIST:
				send(SECURITY_HANDLER_WHAT.UI_GET_ALL_CAMERA_LIST);
				break;
			case UPNP_BACKGROUND_SEARCH:
				// Built by hand because send has no form that takes args. obj stays null.
				mHandler.sendMessage(mHandler.obtainMessage(
						SECURITY_HANDLER_WHAT.UI_UPNP_BACKGROUND_SEARCH.getIntValue(), 1, 0));
				break;
			case UPNP_BACKGROUND_SEARCH_RESULT:
				send(SECURITY_HANDLER_WHAT.UI_UPNP_BACKGROUND_SEARCH_RESULT);
				break;
			case START_SETTING_HDCAM_INTEGRATE:
				send(SECURITY_HANDLER_WHAT.UI_START_SETTING_HDCAMERA_INTEGRATE);
				break;
			case HDCAM_DEREGISTRATION_FROM_SETTING:
				send(SECURITY_HANDLER_WHAT.UI_HDCAM_DEREGISTRATION_FROM_SETTING);
				break;
			case MANTANANCE_MODE_EXIT:
				send(SECURITY_HANDLER_WHAT.UI_MANTANANCE_MODE_EXIT);
				break;
			case UPDATE_NON_OPERATION_TIMER:
				// A view action and the timer itself both reach TIMER_NON_OPERATION, so
				// eventNonOperationTimerUpdate runs in both cases.
				send(SECURITY_HANDLER_WHAT.TIMER_NON_OPERATION);
				break;
			case CHANGE_BASE_STARTED:
				send(SECURITY_HANDLER_WHAT.NOTIFY_CHANGE_BASE_STARTED);
				break;
			case DISCONNECT_ON_CHANGE_BASE:
				send(SECURITY_HANDLER_WHAT.NOTIFY_DISCONNECT_ON_CHANGE_BASE);
				break;
			case CONNECT_ON_CHANGE_BASE:
				send(SECURITY_HANDLER_WHAT.NOTIFY_CONNECT_ON_CHANGE_BASE);
				break;
			case SOFTAP_CONNECT:
				send(SECURITY_HANDLER_WHAT.WIFI_CONNECT_SOFTAP);
				break;
			case NOTIFY_AP_INFO:
				send(SECURITY_HANDLER_WHAT.WIFI_NOTIFY_AP_INFO);
				break;
			case HTTP_REQUEST:
				send(SECURITY_HANDLER_WHAT.HTTP_REQUEST);
				break;
			case VIANA_CONNECT:
				send(SECURITY_HANDLER_WHAT.VIANA_CONNECT);
				break;
			case VIANA_DISCONNECT:
				send(SECURITY_HANDLER_WHAT.VIANA_DISCONNECT);
				break;
			case GET_DEVICE_VIANA_INFO:
				send(SECURITY_HANDLER_WHAT.VIANA_GET_DEVICE_INFO);
				break;
			case VIANA_SET_ARM_MODE:
				send(SECURITY_HANDLER_WHAT.VIANA_SET_ARM_MODE);
				break;
			case VIANA_SET_ARM_MODE_RETRY:
				send(SECURITY_HANDLER_WHAT.VIANA_SET_ARM_MODE_RETRY);
				break;
			case HDCAM_VIANA_CONNECT:
				send(SECURITY_HANDLER_WHAT.VIANA_CONNECT_HDCAM);
				break;
			case START_LOGIN:
				send(SECURITY_HANDLER_WHAT.ACCOUNT_LOGIN);
				break;
			// The camera screens: the states' eventUiCamera switch on these.
			case CAMERA_LIST_START_LIVE:
			case CAMERA_LIST_STOP_LIVE:
			case CAMERA_LIST_PREPARE_FOR_START_LIVE:
			case CAMERA_LIST_GO_HDCAM_SETTING:
			case CAMERA_TO_HOME:
			case CAMERA_FINISH:
			case CAMERA_LIMIT_STOP_LIVE:
			case CAMERA_STATE_NG_PUSH:
			case CAMERA_MOTION_PUSH:
			case CAMERA_START_RELAY_TIMER:
			case CAMERA_START_DECODE_COUNT_TIMER:
			case CAMERA_STOP_UPDATE_TIMERS:
			case CAMERA_COMMON_SETTING_DISP:
			case CAMERA_COMMON_SETTING_GET:
			case CAMERA_COMMON_SETTING_SET:
			case CAMERA_VOLUME_DISP:
			case CAMERA_VOLUME_GET:
			case CAMERA_VOLUME_SET:
			case CAMERA_MOVIE_START:
			case CAMERA_MOVIE_END:
			case CAMERA_VOICE_START:
			case CAMERA_VOICE_END:
			case CAMERA_VOICE_START_HALF_DUPLEX:
			case CAMERA_VOICE_END_HALF_DUPLEX:
			case OUTDOOR_CAMERA_DISP:
			case DIRECT_OUTDOOR_CAMERA_DISP:
			case OUTDOOR_CAMERA_SETTING_DISP:
			case OUTDOOR_CAMERA_SETTING_GET:
			case OUTDOOR_CAMERA_SETTING_SET:
			case OUTDOOR_CAMERA_SETTING_SET_KEEP:
			case OUTDOOR_CAMERA_AUDIO_RECORDING_SET:
			case OUTDOOR_CAMERA_BACK:
			case BABY_MONITOR_DISP:
			case DIRECT_BABY_MONITOR_DISP:
			case BABY_MONITOR_SETTING_DISP:
			case BABY_MONITOR_SETTING_GET:
			case BABY_MONITOR_SETTING_SET:
			case BABY_MONITOR_SETTING_SET_KEEP:
			case BABY_MONITOR_AUDIO_RECORDING_SET:
			case BABY_MONITOR_BACK:
			case BABY_MONITOR_BACK_SENS:
			case BABY_MONITOR_SENSOR_LOG_DISP:
			case BABY_MONITOR_SENSOR_LOG_GET:
			case BABY_MONITOR_MELODY_START:
			case BABY_MONITOR_MELODY_STOP:
			case ALERT_STOP:
			case DEVICE_PROFILES_DISP:
			case OPERATION_LIMIT_RELEASE:
			case STREAM_RESTART:
			case GET_DECT_CAMERA_INFO:
			case RECORDING_LIST_DISP:
			case RECORDING_LIST_FINISH:
			case RECORDING_LIST_DELETE:
			case RECORDING_LIST_DELETE_ONE:
			case RECORDING_LIST_DELETE_ALL:
			case RECORDING_DOWNLORD:
			case RECORDING_DATE_LIST_GET:
			case RECORDING_LIST_AT_DATE_GET:
			case RECORDING_LIST_AT_DATE_GET_KEEP:
			case RECORDING_DATE_LIST_DELETE:
			case RECORDING_DATE_LIST_DELETE_ALL:
			case HD_CAMERA_DISP:
			case HDCAM_GET_STATUS:
			case HDCAM_GET_SPEAKER_VOLUME:
			case HDCAM_SET_SPEAKER_VOLUME:
			case HDCAM_START_TEMPORARY_TALK:
			case HDCAM_START_PLAYBACK_SUCCESS:
			case HDCAM_RECORDING_LIST_DISP:
			case HDCAM_RECORDING_LIST_FINISH:
			case HDCAM_REC_GET_DATE_LIST:
			case HDCAM_REC_GET_DATE_RESULT:
			case HDCAM_REC_GET_LIST:
			case HDCAM_REC_GET_LIST_RESULT:
			case HDCAM_REC_CANCEL_DATE_LIST:
			case HDCAM_REC_CANCEL_LIST:
			case HDCAM_REC_DELETE_DATE_ALL_LIST:
			case HDCAM_REC_DELETE_DATE_SELECT_LIST:
			case HDCAM_REC_DELETE_DATE_RESULT:
			case HDCAM_REC_DELETE_SELECT_LIST:
			case HDCAM_REC_DELETE_RESULT:
			case HDCAM_REC_DELETE_CANCEL_DATE_LIST:
			case HDCAM_REC_DELETE_CANCEL_LIST:
			case HDCAM_REC_FINISH:
			case HDCAM_REC_PLAY:
			case HDCAM_REC_PLAY_START:
			case HDCAM_REC_PLAY_STOP:
			case HDCAM_REC_PLAY_CONTROL:
			case HDCAM_VIDEO_SETTING_GET_CAM_PROFILE:
			case HDCAM_VIDEO_SETTING_GET_CHANNELS:
			case HDCAM_VIDEO_SETTING_GET_VIDEO_RECORD:
			case HDCAM_VIDEO_SETTING_RESOLUTION:
			case HDCAM_VIDEO_SETTING_FRAME_RATE:
			case HDCAM_VIDEO_SETTING_BRIGHTNESS:
			case HDCAM_VIDEO_SETTING_ANTI_FLICKER:
			case HDCAM_VIDEO_SETTING_WDR_HLS:
			case HDCAM_VIDEO_SETTING_OVERWRITE:
				// The item goes along, and dispatch also keeps it in mItem.
				send(SECURITY_HANDLER_WHAT.UI_CAMERA, item);
				break;
			default:
				// Any item without a case above goes to the phone side. A new VIEW_ITEM meant for
				// the security states needs a case here.
				ControllManager.getInstance().uiEventSend(item);
				break;
		}
	}

	/**
	 * Httpのイベント送信: the request is made with the item.
	 */
	@Override
	public void httpEventSend(VIEW_ITEM evt) {
		// Unlike the view's HTTP_REQUEST item, this path passes the item on to eventHttpRequest.
		send(SECURITY_HANDLER_WHAT.HTTP_REQUEST_WITH_VIEW_ITEM, evt);
	}

	/**
	 * Timer起動からのイベント送信. The phone timers go to ControllManager.
	 */
	@Override
	public void timerEventSend(TIMER_TYPE timerType) {
		HmdectLog.d("[" + mCurrent.getState() + "]Event Recv :Timer event = " + timerType);
		switch (timerType) {
			case SCAN_TIMEOUT:
			// Three scan timers share one what.
			case SCAN_TIMEOUT_LONG:
			case HDCAM_SCAN_TIMEOUT:
				send(SECURITY_HANDLER_WHAT.TIMER_SCAN_TIMEOUT);
				break;
			case SOFTAP_CONNECT_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_SOFTAP_CONNECT_TIMEOUT);
				break;
			case SOFTAP_RESCAN_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_SOFTAP_RESCAN_TIMEOUT);
				break;
			case NOTIFY_AP_INFO_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_NOTIFY_AP_INFO_TIMEOUT);
				break;
			case SMART_PLUG_UPDATE:
				send(SECURITY_HANDLER_WHAT.TIMER_SMART_PLUG_UPDATE);
				break;
			case CAMERA_STATE_UPDATE:
			case RELAY_LIMIT_STREAMING_TIMER:
			case RELAY_LIMIT_STREAMING_TIMER_FIRST:
			case DECODE_SUCCESS_COUNT_CHECK_TIMER:
			case HDCAM_CAMERA_STATE_UPDATE:
			case HDCAM_CAMERA_INFO_UPDATE:
			case HDCAM_GET_RC_DT_LST_INT:
			case HDCAM_GET_RSLT_RC_DT_LST_INT:
			case HDCAM_RMV_ALL_RC_DT_LST_INT:
			case HDCAM_RMV_INDIV_RC_DT_LST_INT:
			case HDCAM_GET_RSLT_RMV_RC_DT_LST_INT:
			case HDCAM_GET_RC_LST_INT:
			case HDCAM_GET_RSLT_RC_LST_INT:
			case HDCAM_RMV_ALL_RC_LIST_INT:
			case HDCAM_RMV_INDIV_RC_LIST_INT:
			case HDCAM_GET_RSLT_RMV_RC_LST_INT:
				// The timer type goes along so eventTimerCamera can tell these sixteen timers
				// apart.
				send(SECURITY_HANDLER_WHAT.TIMER_CAMERA, timerType);
				break;
			case SETTING_WAIT_PAIRING:
				send(SECURITY_HANDLER_WHAT.TIMER_SETTING_WAIT_PAIRING);
				break;
			case SETTING_WAIT_REGISTER:
				send(SECURITY_HANDLER_WHAT.TIMER_SETTING_WAIT_REGISTER);
				break;
			case SETTING_WAIT_SIGNAL:
				send(SECURITY_HANDLER_WHAT.TIMER_SETTING_WAIT_SIGNAL);
				break;
			case SETTING_WAIT_FW_END:
				send(SECURITY_HANDLER_WHAT.TIMER_SETTING_WAIT_FW_END);
				break;
			case NON_OPERATION_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_NON_OPERATION);
				break;
			case NON_OPERATION_BACKGROUND_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_NON_OPERATION_BACKGROUND);
				break;
			case LIMIT_PROGRESS_BAR_TIMER_IN:
				send(SECURITY_HANDLER_WHAT.TIMER_LIMIT_PROGRESS_BAR_IN);
				break;
			case LIMIT_PROGRESS_BAR_TIMER_OUT:
				send(SECURITY_HANDLER_WHAT.TIMER_LIMIT_PROGRESS_BAR_OUT);
				break;
			case THERMOSTAT_SETTING_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_THERMOSTAT_SETTING);
				break;
			case HDCAM_SCAN:
				send(SECURITY_HANDLER_WHAT.TIMER_HDCAM_SCAN);
				break;
			case HDCAM_REGISTRATED_TO_HUB:
				send(SECURITY_HANDLER_WHAT.TIMER_HDCAM_LINK);
				break;
			case HDCAM_LIMIT_PROGRESS_BAR_TIMER_IN:
				send(SECURITY_HANDLER_WHAT.TIMER_HDCAM_LIMIT_PROGRESS_BAR_IN);
				break;
			case HDCAM_LIMIT_PROGRESS_BAR_TIMER_OUT:
				send(SECURITY_HANDLER_WHAT.TIMER_HDCAM_LIMIT_PROGRESS_BAR_OUT);
				break;
			case SOFTAP_MAINTENANCE_MODE:
			case SOFTAP_MAINTENANCE_RANGE_CHECK:
				send(SECURITY_HANDLER_WHAT.TIMER_SOFTAP_MAINTENANCE_MODE, timerType);
				break;
			case SOFTAP_TIMEOUT_TIMER:
				send(SECURITY_HANDLER_WHAT.TIMER_SOFTAP_TIMEOUT);
				break;
			case HDCAM_UPNP_BACKGROUND_SEARCH_RETRY:
				// The retry reuses the what of the item's search, with arg1 set to 0.
				mHandler.sendMessage(mHandler.obtainMessage(
						SECURITY_HANDLER_WHAT.UI_UPNP_BACKGROUND_SEARCH.getIntValue(), 0, 0));
				break;
			default:
				// Timers without a case here are the phone side's.
				ControllManager.getInstance().timerEventSend(timerType);
				break;
		}
	}

	/**
	 * Telephony state: both sides react to it.
	 */
	@Override
	public void telephoneStateChanged(TELEPHONE_STATE telState) {
		// The phone side hears the change first and directly. The security side then gets it as a
		// queued message, and any other value reaches the phone side only.
		ControllManager.getInstance().telephoneStateChanged(telState);
		switch (telState) {
			case RINGING:
				send(SECURITY_HANDLER_WHAT.TELEPHONE_STATE_RINGING);
				break;
			case OFFHOOK:
				send(SECURITY_HANDLER_WHAT.TELEPHONE_STATE_OFFHOOK);
				break;
			case IDLE:
				send(SECURITY_HANDLER_WHAT.TELEPHONE_STATE_IDLE);
				break;
			default:
				break;
		}
	}

	/**
	 * The phone base came back from out of service.
	 */
	public void eventNotifyBaseConnect() {
		// This, notifyStateChangedToOus and the network listener's eventNotifyChangeBaseConnect
		// all send the same message. Which way the connection changed comes only from comparing
		// the old and new values in dispatch.
		send(SECURITY_HANDLER_WHAT.NOTIFY_CHANGE_BASE_CONNECT);
	}

	/**
	 * The phone went out of service; the connection value is worked out again.
	 */
	public void notifyStateChangedToOus() {
		send(SECURITY_HANDLER_WHAT.NOTIFY_CHANGE_BASE_CONNECT);
	}

	/**
	 * セキュリティ通知: the start screen checks the notification.
	 */
	@Override
	public void securityNotifyEventSend(SECURITY_NOTIFY_EVENT event) {
		HmdectLog.d("[" + mCurrent.getState() + "]Event Recv :Security notify event = " + event);
		// Nothing is queued and no state sees this event. The event value is only logged before
		// the view is told.
		ViewManager.getInstance().securityNotifyEventSend();
	}

	/*
	 * SecurityNetworkListener
	 */
	@Override
	public void eventNotifyChangeBaseConnect() {
		// A change in the network side's base link triggers the same recompute as the base
		// notifications above.
		send(SECURITY_HANDLER_WHAT.NOTIFY_CHANGE_BASE_CONNECT);
	}

	@Override
	public void eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
		// Boxes the five values into one array in the order httpRequestCallback reads them.
		send(SECURITY_HANDLER_WHAT.HTTP_CALLBACK, new Object[] {reqResult, reqType, reqCode, jObj, viewItem});
	}

	@Override
	public void eventWebAPICallback(WebAPIData webAPIData) {
		send(SECURITY_HANDLER_WHAT.HTTP_WEB_API_CALLBACK, webAPIData);
	}

	@Override
	public void eventVpqRequestCallback(int result) {
		// The int result goes in arg1, so obj stays null.
		mHandler.sendMessage(mHandler.obtainMessage(
				SECURITY_HANDLER_WHAT.VPQ_REQUEST_CALLBACK.getIntValue(), result, 0));
	}

	@Override
	public void eventReqVianaCallback(int result, int errFactor) {
		// result goes in arg1 and errFactor in arg2, both read by the VIANA_REQ_CALLBACK case.
		mHandler.sendMessage(mHandler.obtainMessage(
				SECURITY_HANDLER_WHAT.VIANA_REQ_CALLBACK.getIntValue(), result, errFactor));
	}

	@Override
	public void eventNotifyVianaDisconnect(final int errFactor) {
		// Posted as a Runnable, so it skips handleMessage: no start or end log and no
		// JSONException catch. It still waits its turn in the same queue as the messages.
		mHandler.post(new SecurityEvent() {
			@Override
			SECURITY_STATE_KEY event() {
				return mCurrent.eventNotifyVianaDisconnect(errFactor);
			}
		});
	}

	@Override
	public void eventArmModeReqVianaCallback(final int result, final int errFactor, final JSONObject jObj) {
		// The final parameters are captured by the runnable and read when it runs on the handler
		// thread.
		mHandler.post(new SecurityEvent() {
			@Override
			SECURITY_STATE_KEY event() {
				return mCurrent.eventArmModeReqVianaCallback(result, errFactor, jObj);
			}
		});
	}

	@Override
	public void eventWiFiEnableResult(final boolean result) {
		// This and the Wi-Fi callbacks below take the same posted route.
		mHandler.post(new SecurityEvent() {
			@Override
			SECURITY_STATE_KEY event() {
				return mCurrent.eventWiFiEnableResult(result);
			}
		});
	}

	@Override
	public void eventWiFiScanResultCallback(final List<ScanResult> scanResultList) {
		mHandler.post(new SecurityEvent() {
			@Override
			SECURITY_STATE_KEY event() {
				// The scan list reaches the state through eventUiScanResult.
				return mCurrent.eventUiScanResult(scanResultList);
			}
		});
	}

	@Override
	public void eventWiFiConnectResult(final int result) {
		mHandler.post(new SecurityEvent() {
			@Override
			SECURITY_STATE_KEY event() {
				return mCurrent.eventWiFiConnectResult(result);
			}
		});
	}

	/*
	 * The phone events are ControllManager's.
	 */
	@Override
	public void callStateChanged(CallInfo info, HdvcmCall.State state) {
		// Call events are not queued here. The phone side reports back through
		// handleMessageCallbackFromControlManager for those that matter to the security states.
		ControllManager.getInstance().callStateChanged(info, state);
	}

	@Override
	public void registrationStateChanged(HdvcmCore.RegistrationState state, int registerId) {
		// Registration and the other middleware reports below are forwarded unchanged on the
		// caller's thread.
		ControllManager.getInstance().registrationStateChanged(state, registerId);
	}

	@Override
	public void transferStateChanged(Remote.DataState state) {
		ControllManager.getInstance().transferStateChanged(state);
	}

	@Override
	public void rssiNotified(boolean isBeep) {
		ControllManager.getInstance().rssiNotified(isBeep);
	}

	@Override
	public void messageStateChanged(Remote.MessageState state, String message) {
		ControllManager.getInstance().messageStateChanged(state, message);
	}

	@Override
	public void remoteStateChanged(HdvcmRemoteState.State state) {
		ControllManager.getInstance().remoteStateChanged(state);
	}

	public void baseStateChanged() {
		ControllManager.getInstance().baseStateChanged();
	}

	@Override
	public void notifyEventSend(NOTIFY_EVENT event) {
		// Plain notify events go only to the phone side, while security notifications take
		// securityNotifyEventSend.
		ControllManager.getInstance().notifyEventSend(event);
	}

	@Override
	public void bluetoothScoStateChanged(boolean connected) {
		ControllManager.getInstance().bluetoothScoStateChanged(connected);
	}

	@Override
	public void wifiStateChanged(boolean connected) {
		ControllManager.getInstance().wifiStateChanged(connected);
	}

	@Override
	public void sendImageEventSend(Uri uri) {
		ControllManager.getInstance().sendImageEventSend(uri);
	}

	@Override
	public void callPrivilegedEventSend(String key) {
		ControllManager.getInstance().callPrivilegedEventSend(key);
	}

	@Override
	public void expansionFileDownloadCompleted() {
		// The expansion file download results are handled by the phone side only.
		ControllManager.getInstance().expansionFileDownloadCompleted();
	}

	@Override
	public void expansionFileDownloadFailed() {
		ControllManager.getInstance().expansionFileDownloadFailed();
	}

	@Override
	public void notifyMonitorTimeouted() {
		ControllManager.getInstance().notifyMonitorTimeouted();
	}

	@Override
	public void wiredHeadsetStateChanged(boolean connected) {
		ControllManager.getInstance().wiredHeadsetStateChanged(connected);
	}

	@Override
	public void ownIpAddressChanged() {
		ControllManager.getInstance().ownIpAddressChanged();
	}

	@Override
	public void proximitySensorChanged(boolean nearFlg) {
		// Like every forwarder above it, this one neither reads mCurrent nor queues anything.
		ControllManager.getInstance().proximitySensorChanged(nearFlg);
	}
}
