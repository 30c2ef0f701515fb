/*
 * Funnels every incoming event onto one background HandlerThread and hands each to the state
 * controller that is current at that moment. These events are UI actions, telephone and timer
 * events, notifications, and middleware call, registration, message and transfer states, plus
 * device changes. The listener methods may be called from any thread. Each turns its argument into
 * a HANDLER_WHAT code, attaches any payload as msg.obj and posts it. handleMessage then decodes
 * the code and calls the matching event method on mCurrent. It passes the returned STATE_KEY to
 * changeState, which swaps mCurrent for the controller stored under that key in mStates unless the
 * key is NOT_CHANGE. Afterwards SecurityControlManager is told the prior state, the returned key
 * and the event. Enum arguments become switch labels through lazily built lookup tables.
 */
package com.zennolor.psn.android.hmdect.controller.manager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.controller.state.StateCalling;
import com.zennolor.psn.android.hmdect.controller.state.StateClosing;
import com.zennolor.psn.android.hmdect.controller.state.StateFwDownloading;
import com.zennolor.psn.android.hmdect.controller.state.StateIdle;
import com.zennolor.psn.android.hmdect.controller.state.StateIncoming;
import com.zennolor.psn.android.hmdect.controller.state.StateInitial;
import com.zennolor.psn.android.hmdect.controller.state.StateSelecting;
import com.zennolor.psn.android.hmdect.controller.state.StateTalking;
import com.zennolor.psn.android.hmdect.controller.state.StateTam;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.NOTIFY_EVENT;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;

/**
 * Takes UI, call and other events through the three listener interfaces it implements.
 * <p>
 * Receives UI, call and other events and runs them all on one handler thread, so the current state
 * controller handles one event at a time. Each event handler returns the STATE_KEY that
 * changeState applies.
 * <p>
 * Receives UI, telephone, timer, notify and call events and forwards each one
 * to the handler as a message, and keeps the state table and current state.
 * <p>
 * アプリケーション内の各要素に対してイベント送信を行うクラス
 */
public class ControllManager implements UIEventListener,
		CallEventListener, OtherEventListener {

	/**
	 * Tag passed to DebugLog by both logOut and errorOut.
	 */
	private String TAG = "ContollManager";
	/**
	 * Master switch for logging: when false, neither logOut nor errorOut writes anything, whatever
	 * m_isLogOut holds.
	 */
	private boolean DBG = true;

	/**
	 * Holds the single instance; getInstance fills it on its first call and returns the same
	 * object afterwards.
	 */
	private static ControllManager mInstance = null;

	// 現在のコントローラ。
	/** 現在のステートコントローラ */
	private BaseController mCurrent = null;

	// キーからステートを取得するHashMap
	private HashMap<STATE_KEY, BaseController> mStates;

	// イベントハンドラーを動かすためのスレッド/ルーパー
	/** ハンドラスレッド */
	private HandlerThread mHandlerThread = null;
	/** ルーパ */
	private Looper mLooper = null;
	/** ハンドラ */
	private Handler mHandler = null;

	// ログアウトする必要があるか？
	/** ログ出力フラグ */
    /**
     * ログ出力用フラグ
     */
	private boolean m_isLogOut = true;

	/**
	 * Starts as DIALOG_OK until another item is stored.
	 */
    //呼び出し元の画面を記録する
	private VIEW_ITEM mCalledItem = VIEW_ITEM.DIALOG_OK;

    /**
     * Private, so instances come only from getInstance. setStates runs before setHandler, so
     * mCurrent already points at the IDLE controller before the handler thread exists and any
     * message can be dispatched.
     */
    private ControllManager() {
        mInstance = null;

        setStates();
        setHandler();
    }

	/**
	 * Creates the worker thread and the Handler bound to its looper. Every handleMessage call, and
	 * with it every state transition, runs on that one thread, one message at a time in posting
	 * order. The lint suppression covers the anonymous Handler subclass, which keeps a reference
	 * to this instance.
	 */
	@SuppressLint("HandlerLeak")
	private void setHandler(){
		// ハンドラスレッドを起動してハンドラを設定
		mHandlerThread = new HandlerThread("controllerThread");
		// The thread must be started before getLooper, which waits until the thread has prepared
		// its looper and then returns it.
		mHandlerThread.start();
		mLooper = mHandlerThread.getLooper();
		// Binding the Handler to mLooper, not the caller's looper, is what moves event handling
		// off the posting thread onto controllerThread.
		mHandler = new Handler(mLooper){
			@Override
			public void handleMessage(Message msg) {
				// Reset at the start of every message, so the Event Start and Event End lines
				// below are written whenever DBG is on.
				m_isLogOut = true;
				// 現在の画面をステート として各コントロールはここでイベントとして受け取る
				STATE_KEY key = STATE_KEY.NOT_CHANGE;
				// Maps the integer code posted by the listener methods back to its HANDLER_WHAT
				// constant. If valueOf yields null, the whole message is ignored: no controller
				// call, no state change and no security callback.
				HANDLER_WHAT item = HANDLER_WHAT.valueOf(msg.what);
				if(item != null){
					// Captured before dispatch, because changeState may replace mCurrent. The log
					// lines and the SecurityControlManager call must report the state the event
					// arrived in, not the one it led to.
					STATE_KEY befState = mCurrent.getState();
					logOut("[" + befState + "]Event Start:    item = " + item + 
							" view = " + ViewManager.getInstance().getView());
					// 画面ごとの処理に分岐
					switch(item){
						// Each case calls exactly one event method on the current controller and
						// keeps the STATE_KEY it returns. Cases that carry a payload cast msg.obj
						// back to the type the posting method attached, so each poster and its
						// case must agree on that type.
						case UI_INITIAL:					// 画面初期化
							key = mCurrent.eventUiInitial();
							break;
						case UI_SEARCH_BASE:				// 基地局検索
							key = mCurrent.eventUiSearch();
							break;
						case UI_TAB:						// タブ
							// The VIEW_ITEM here is the item uiEventSend attached for its tab
							// group, letting one handler method tell the tabs apart.
							key = mCurrent.eventUiTabKey((VIEW_ITEM)msg.obj);
							break;
						case UI_DISCONNECT:					// 終話
							key = mCurrent.eventUiDisconnect();
							break;
						case UI_CANCEL:						// キャンセル
							key = mCurrent.eventUiCancel();
							break;
						case UI_CLOSE:						// 終了
							key = mCurrent.eventUiClose();
							break;
						case UI_SELECT_INTERCOM:			// 対象選択
							key =  mCurrent.envetUiSelectIntercom();
							break;
						case UI_MOBILE_PHONE:				// モバイルフォン選択
							key = mCurrent.eventUiMobilePhone();
							break;
						case UI_KEYPAD:						// キーパッド
							key = mCurrent.eventUiKeypad();
							break;
						case UI_SPEAKER:					// スピーカー
							key = mCurrent.eventUiSpeaker();
							break;
						case UI_TALK:						// 話中
							key = mCurrent.eventUiTalk();
							break;
						case UI_MUTE:						// 消音
							key = mCurrent.eventUiMute();
							break;
						case UI_HOLD:						// 保留
							key = mCurrent.eventUiHold();
							break;
						case UI_RECALL_FLASH:				// FLASH
							key = mCurrent.eventUiRecallFlash();
							break;
						case UI_INTERCOM:					// INTERCOM
							key = mCurrent.eventUiIntercom();
							break;
						case UI_BLUETOOTH:					// BT
							key = mCurrent.eventUiBluetooth();
							break;
						case  UI_CONFERENCE:				// CONFERENCE
							key = mCurrent.eventUiConference();
							break;
						case UI_STOP_CONFERENCE:			// STOP CONFERENCE
							key = mCurrent.eventUiStopConference();
							break;
						case UI_KEY:						// ０−９,＃,＊,　−
							// Carries the pressed key's VIEW_ITEM from uiEventSend's keypad group,
							// so a single handler covers all dial keys.
							key =  mCurrent.eventUi12Key((VIEW_ITEM)msg.obj);
							break;
						case UI_BS:							// BS
							key = mCurrent.eventUiBSKey();
							break;
						case UI_ANSWER:						// ANSWER
							key = mCurrent.eventUiAnswer();
							break;
						case UI_REJECT:						// REJECT
							key = mCurrent.eventUiReject();
							break;
						case UI_DIAL_AREA:					// DIAL_AREA
							key = mCurrent.eventUiDialArea();
							break;
						case UI_BACK:						// BACK
							key = mCurrent.eventUiBack();
							break;
						case UI_VOLUME_UP:					// 音量UP
							key = mCurrent.eventUiVolumeUp();
							break;
						case UI_VOLUME_DOWN:				// 音量DOWN
							key = mCurrent.eventUiVolumeDown();
							break;
						case UI_TAM:						// TAM
							// The VIEW_ITEM is the TAM item uiEventSend attached, so eventUiTam
							// can tell which TAM control was used.
							key = mCurrent.eventUiTam((VIEW_ITEM)msg.obj);
							break;
						case UI_LIST_CALL_LOG:				// UI_CALL_LOGリスト
							key = mCurrent.eventUiListCallLog();
							break;
						case UI_EXIT:						// アプリ終了
							key = mCurrent.eventUiExit();
							break;
						case UI_DELETE:						// 削除
							key = mCurrent.eventUiDelete();
							break;
						case UI_OK:								// UI_OK
							key = mCurrent.eventUiOK();
							break;
						case UI_RESCAN:								// UI_RESCAN
							key = mCurrent.eventUiRescan();
							break;
						case UI_SELECT_BASE_ITEM:							// 基地局切り替え
							key = mCurrent.eventUiChangeBase();
							break;
						case UI_DIALOG_OK:							// ダイアログ OKボタン
							key = mCurrent.eventUiDialogOK();
							break;
						case UI_DIALOG_CANCEL:							// ダイアログ Cancelボタン
							key = mCurrent.eventUiDialogCancel();
							break;
						case UI_DIALOG_FW_UPDATE:							// ダイアログ FWアップデートボタン
							key = mCurrent.eventUiDialogFwUpdate();
							break;
						case UI_CLEAR:								// UI_CLEAR
							key = mCurrent.eventUiClearKey();
							break;
						case UI_DELETE_1RECORD_CALLLOG:								// UI_DELETE_1RECORD_CALLLOG
							key = mCurrent.eventUiDelete1ShotCallLog();
							break;
						case UI_INSERT_CONTACTS:								// UI_INSERT_CONTACTS
							key = mCurrent.eventUiInsertContacts();
							break;
						case UI_SELECT_CONTACTS:								// UI_SELECT_CONTACTS
							key = mCurrent.eventUiSelectContacts();
							break;
						case UI_ADD_CONTACTS:								// UI_ADD_CONTACTS
							key = mCurrent.eventUiAddContacts();
							break;
						case UI_RECEIVER:								// UI_RECEIVER
							key = mCurrent.eventUiReceiver();
							break;
						case UI_CALL_LOG_DETAIL:								// 通話履歴詳細
							key = mCurrent.eventUiCallLogDetail();
							break;
						case UI_START_HOME_ON_SETTING_RESET_DONE:					// 設定リセット後HOME画面開始
							key = mCurrent.eventUiStartHomeOnSettingResetDone();
							break;
						case TELEPHONE_STATE_IDLE:					// 通常コール IDLE
							key = mCurrent.eventTelephoneStateIdle();
							break;
						case TELEPHONE_STATE_RINGING:				// 通常コール RINGING
							key = mCurrent.eventTelephoneStateRinging();
							break;
						case TELEPHONE_STATE_OFFHOOK:				// 通常コール OFFHOOK
							key = mCurrent.eventTelephoneStateOffHook();
							break;
						case TIMER_CLOSE:							// クローズタイマー
							key = mCurrent.eventTimerClose();
							break;
						case TIMER_CW_CLOSE:						// CWクローズタイマー
							key = mCurrent.eventTimerCwClose();
							break;
						case TIMER_SCAN:							// スキャン
							key = mCurrent.eventTimerScan();
							break;
						case TIMER_FWDL_START:						// FW更新：開始タイマー
							key = mCurrent.eventTimerFwdlStart();
							break;
						case TIMER_FWDL_RESTART:					// FW更新：再開タイマー
							key = mCurrent.eventTimerFwdlRestart();
							break;
						case TIMER_FWDL_WAIT_TO_START:				// FW更新開始待タイマー
							key = mCurrent.eventTimerFwdlWaitToStart();
							break;
						case TIMER_RECV_UNREGIST:					// 登録解除受信タイマー
							key = mCurrent.eventTimerRecvUnregist();
							break;
						case TIMER_DTMF_WAIT_END:					// DTMF終了待ちタイマー
							key = mCurrent.eventTimerDtmfWaitEnd();
							break;
						case TIMER_VOICE_QUALITY_ALARM:		// ボイスアラーム
							key = mCurrent.eventTimerVoiceQualityAlarm();
							break;
						case TIMER_TAM_DISCONNECT:
							key = mCurrent.eventTimerTamDisconnect();
							break;
						case TIMER_WAIT_CALL_CONNECT:
							// The wait-call-connect timer reuses eventUiDisconnect, so when it
							// expires the current controller reacts exactly as it would to the UI
							// disconnect action.
							key = mCurrent.eventUiDisconnect();
							break;
						case NOTIFY_MISSED_CALL:					// 不在着信
							key = mCurrent.eventNotifyMissedCall();
							break;
						case NOTIFY_TAM:							// 留守電
							key = mCurrent.eventNotifyTam();
							break;
						case NOTIFY_CALL:							// CALL
							key = mCurrent.eventNotifyCall();
							break;
						case NOTIFY_VM:								// VM
							key = mCurrent.eventNotifyVM();
							break;
						case CALL_STATE_IDLE:						// コール状態：IDLE状態
							// The CallInfo here is the oCall that callStateChanged attached. All
							// ten call-state cases receive it the same way.
							key = mCurrent.eventCallStateIdle((CallInfo)msg.obj);
							break;
						case CALL_STATE_INCOMING_RECEIVED:			// コール状態：着信受付
							key = mCurrent.eventCallStateIncomingReceived((CallInfo)msg.obj);
							break;
						case CALL_STATE_OUTGOING_INIT:				// コール状態：発信トライ
							key = mCurrent.eventCallStateOutgoingInit((CallInfo)msg.obj);
							break;
						case CALL_STATE_OUTGOING_PROGRESS:			// コール状態：呼び出し中
							key = mCurrent.eventCallStateOutgoingProgress((CallInfo)msg.obj);
							break;
						case CALL_STATE_OUTGOING_RINGING:			//  コール状態：相手先呼び出し
							key = mCurrent.eventCallStateOutgoingRinging((CallInfo)msg.obj);
							break;
						case CALL_STATE_CONNECTED:					// コール状態：通話中
							key = mCurrent.eventCallStateConnected((CallInfo)msg.obj);
							break;
						case CALL_STATE_STREAMS_RUNNING:			//  コール状態：ストリーム接続
							key = mCurrent.eventCallStateStreamsRunning((CallInfo)msg.obj);
							break;
						case CALL_STATE_ERROR:						//  コール状態：エラー状態
							key = mCurrent.eventCallStateError((CallInfo)msg.obj);
							break;
						case CALL_STATE_CALL_END:					//  コール状態：コール終了
							key = mCurrent.eventCallStateCallEnd((CallInfo)msg.obj);
							break;
						case CALL_STATE_CALL_UPDATED:					//  コール状態：コール更新
							key = mCurrent.eventCallStateCallUpdated((CallInfo)msg.obj);
							break;
						case REMOTE_STATE_REGISTER:					// リモートイベント：登録
							key = mCurrent.eventRemoteStateRegister();
							break;
						case REMOTE_STATE_UNREGISTER:				// リモートイベント：登録解除
							key = mCurrent.eventRemoteStateUnregister();
							break;
						case REMOTE_STATE_PSTNSTATE:				// リモートイベント：PSTN状態
							key = mCurrent.eventRemoteStatePstnstate();
							break;
						case REMOTE_STATE_TSTATE_KIND:				// リモートイベント：着信・発信種別
							key = mCurrent.eventRemoteStateTstateKind();
							break;
						case REMOTE_STATE_CALLERID:					// リモートイベント：着信時通知情報
							key = mCurrent.eventRemoteStateCallerid();
							break;
						case REMOTE_STATE_ALREADYREADCID:			// リモートイベント：既読IDの通知
							key = mCurrent.eventRemoteStateAlreadyreadcid();
							break;
						case REMOTE_STATE_CIDRETRIEVE:				// リモートイベント：着信時通知情報取得
							key = mCurrent.eventRemoteStateCidretrieve();
							break;
						case REMOTE_STATE_OUTGOINGNUM:				// リモートイベント：発信番号
							key = mCurrent.eventRemoteStateOutgoingnum();
							break;
						case REMOTE_STATE_ENDDIALING:				// リモートイベント：ダイヤル終了通知
							key = mCurrent.eventRemoteStateEnddialing();
							break;
						case REMOTE_STATE_CALLWAITING:				// リモートイベント：キャッチホン着信通知
							key = mCurrent.eventRemoteStateCallwaiting();
							break;
						case REMOTE_STATE_TRANSFER_START:			// リモートイベント：転送開始通知
							key = mCurrent.eventRemoteStateTransferStart();
							break;
						case REMOTE_STATE_TRANSFER_PROGRESS:		// リモートイベント：転送進捗通知
							key = mCurrent.eventRemoteStateTransferProgress();
							break;
						case REMOTE_STATE_TRANSFER_ERROR:			// リモートイベント：転送エラー通知
							key = mCurrent.eventRemoteStateTransferError();
							break;
						case REMOTE_STATE_TRANSFER_SENTCOUNT:		// リモートイベント：転送数
							key = mCurrent.eventRemoteStateTransferSentcount();
							break;
						case REMOTE_STATE_TRANSFER_END:				// リモートイベント：転送終了通知
							key = mCurrent.eventRemoteStateTransferEnd();
							break;
						case REMOTE_STATE_TRANSFER_FIRMWARESTART:	// リモートイベント：ファームウェア更新開始通知
							key = mCurrent.eventRemoteStateTransferFirmwarestart();
							break;
						case REMOTE_STATE_TAM_MESSAGES_WAITING:		// リモートイベント：未確認メッセージ数通知(留守電)
							key = mCurrent.eventRemoteStateTamMessagesWaiting();
							break;
						case REMOTE_STATE_TAM_MESSAGE_NUM:			// リモートイベント：メッセージ数
							key = mCurrent.eventRemoteStateTamMessageNum();
							break;
						case REMOTE_STATE_TAM_MESSAGE_END:			// リモートイベント：メッセージ終了
							key = mCurrent.eventRemoteStateTamMessageEnd();
							break;
						case REMOTE_STATE_TAM_MESSAGE_RES:			// リモートイベント：メッセージ応答
							key = mCurrent.eventRemoteStateTamMessageRes();
							break;
						case REMOTE_STATE_TAM_MESSAGE_MEMORY_FULL:	// リモートイベント：留守番電話メモリーフル
							key = mCurrent.eventRemoteStateTamMessageMemoryFull();
							break;
						case REMOTE_STATE_MESSAGES_WAITING:			// リモートイベント：未確認メッセージ通知（留守電以外）
							key = mCurrent.eventRemoteStateMessagesWaiting();
							break;
						case REMOTE_STATE_FIRMWARE_VERSION:			// リモートイベント：ファームウェアバージョン通知
							key = mCurrent.eventRemoteStateFirmwareVersion();
							break;
						case REMOTE_STATE_ALL_INFO:					// リモートイベント：全情報通知
							key = mCurrent.eventRemoteStateAllInfo();
							break;
						case REMOTE_STATE_BELL:								// リモートイベント：着信有
							key = mCurrent.eventRemoteStateBell();
							break;
						case REMOTE_STATE_MISSED_CALL:						// リモートイベント：不在着信
							key = mCurrent.eventRemoteStateMissedCall();
							break;
						case REMOTE_STATE_INVALID:							// リモートイベント：不明イベント
							key = mCurrent.eventRemoteStateInvalid();
							break;
						case BASE_STATE_CHANGED_EVENT:							// 基地局状態変更
							key = mCurrent.eventBaseStateChange();
							break;
						case REGISTRATION_STATE_REGISTRATION_NONE:
							key = mCurrent.eventRegistrationStateNone();
							break;
						case REGISTRATION_STATE_REGISTRATION_PROGRESS:
							key = mCurrent.eventRegistrationStateProgress();
							break;
						case REGISTRATION_STATE_REGISTRATION_OK:
							key = mCurrent.eventRegistrationStateOK();
							break;
						case REGISTRATION_STATE_REGISTRATION_INITIALIZED:
							// Reads the detal value that registrationStateChanged boxed into
							// msg.obj. This is the only registration case that passes it on; the
							// others ignore the payload.
							key = mCurrent.eventRegistrationStateInitialized((Integer)msg.obj);
							break;
						case REGISTRATION_STATE_REGISTRATION_CLEARED:
							key = mCurrent.eventRegistrationStateCleared();
							break;
						case REGISTRATION_STATE_REGISTRATION_FAILED:
							// FAILED and FORBIDDEN share eventRegistrationStateFailed and are told
							// apart only by the result code passed: NG here, FORBIDDEN for the
							// forbidden case.
							key = mCurrent.eventRegistrationStateFailed(CALL_RET_VAL.NG);
							break;
						case REGISTRATION_STATE_REGISTRATION_TO:
							key = mCurrent.eventRegistrationStateTimeouted();
							break;
						case REGISTRATION_STATE_REGISTRATION_FORBIDDEN:
							key = mCurrent.eventRegistrationStateFailed(CALL_RET_VAL.FORBIDDEN);
							break;
						case REGISTRATION_STATE_REGISTRATION_LONG_RETRY:
							key = mCurrent.eventRegistrationStateLongRetry();
							break;
						case MESSAGE_STATE_MESSAGE_OK:
							// The five message-state cases pass the detail String and a per-case
							// result code, then call changeState directly instead of setting key.
							// key stays NOT_CHANGE, so the changeState after the switch does
							// nothing for them. SecurityControlManager then receives NOT_CHANGE
							// even when the state did change.
							changeState(mCurrent.eventMessageStateChange(CALL_RET_VAL.OK, (String)msg.obj));
							break;
						case MESSAGE_STATE_MESSAGE_NG:
							changeState(mCurrent.eventMessageStateChange(CALL_RET_VAL.NG, (String)msg.obj));
							break;
						case MESSAGE_STATE_MESSAGE_TO:
							changeState(mCurrent.eventMessageStateChange(CALL_RET_VAL.TO, (String)msg.obj));
							break;
						case MESSAGE_STATE_MESSAGE_BUSY:
							changeState(mCurrent.eventMessageStateChange(CALL_RET_VAL.BUSY, (String)msg.obj));
							break;
						case MESSAGE_STATE_MESSAGE_FORBIDDEN:
							changeState(mCurrent.eventMessageStateChange(CALL_RET_VAL.FORBIDDEN, (String)msg.obj));
							break;
						case TRANSFER_STATE_TRANSFER_END:
							key = mCurrent.eventTransferStateTransferEnd();
							break;
						case TRANSFER_STATE_TRANSFER_ERROR:
							key = mCurrent.eventTransferStateTransferError();
							break;
						case TRANSFER_STATE_TRANSFER_ERROR_FILE_ACCESS:
							// File-access transfer errors get the same handler as plain transfer
							// errors. This code is posted both by transferStateChanged and by
							// remoteStateChanged.
							key = mCurrent.eventTransferStateTransferError();
							break;
						case TRANSFER_STATE_TRANSFER_FIRMWARE_START:
							key = mCurrent.eventTransferStateTransferFirmwareStart();
							break;
						case TRANSFER_STATE_TRANSFER_PROGRESS:
							key = mCurrent.eventTransferStateTransferProgress();
							break;
						case TRANSFER_STATE_TRANSFER_SEND_COUNT:
							key = mCurrent.eventTransferStateTransferSendCount();
							break;
						case RSSI_NOTIFIED_EVENT:
							// Boolean boxed by rssiNotified from its isLow argument.
							key = mCurrent.eventRssiNotified((Boolean)msg.obj);
							break;
						case WIFI_STATE_CONNECTED_EVENT:
							// Runs on the handler thread before the controller sees the event, so
							// it happens on every Wi-Fi connect whatever the current state. That
							// includes connects posted through wifiConnectedEvent.
							ModelInterface.getInstance().SetAutoAddAPRetry();
							key = mCurrent.eventWifiStateConnected();
							break;
						case WIFI_STATE_DISCONNECTED_EVENT:
							key = mCurrent.eventWifiStateDisconnected();
							break;
						case BLUETOOTH_SCO_STATE_CONNECTED_EVENT:
							key = mCurrent.eventBluetoothScoStateConnected();
							break;
						case BLUETOOTH_SCO_STATE_DISCONNECTED_EVENT:
							key = mCurrent.eventBluetoothScoStateDisconnected();
							break;
						case WIRED_HEADSET_STATE_CONNECTED_EVENT:
							key = mCurrent.eventWiredHeadsetConnected();
							break;
						case WIRED_HEADSET_STATE_DISCONNECTED_EVENT:
							key = mCurrent.eventWiredHeadsetDisonnected();
							break;
						case OWN_IP_ADDRESS_CHANGED_EVENT:
							key = mCurrent.eventOwnIpAddressChanged();
							break;
						case NOTIFY_MONITOR_TIMEOUTED_EVENT:
							key = mCurrent.eventNotifyMonitorTimeouted();
							break;
						case CALL_PRIVILEGED_EVENT:
							// The String is the number passed to callPrivilegedEventSend.
							key = mCurrent.eventCallPrivileged((String)msg.obj);
							break;
						case SEND_IMAGE_EVENT:
							// The Uri is the one passed to sendImageEventSend.
							key = mCurrent.eventSendImage((Uri)msg.obj);
							break;
						case PROXIMITY_SENSOR_FAR_EVENT:
							key = mCurrent.eventProximitySensorFar();
							break;
						case PROXIMITY_SENSOR_NEAR_EVENT:
							key = mCurrent.eventProximitySensorNear();
							break;
						case EXPANSION_FILE_DOWNLOAD_COMPLETED:
							key = mCurrent.eventExpansionFileDownloadComplete();
							break;
						case EXPANSION_FILE_DOWNLOAD_FAILED:
							key = mCurrent.eventExpansionFileDownloadFailed();
							break;
						default:
							// Returns early, so an unmatched code changes no state, writes no End
							// log and sends no security callback.
							errorOut("Illegal what:" + item);
							return;
					}
					// Applied only after the controller method has returned, so mCurrent never
					// changes in the middle of a handler. The next message always goes to the
					// controller chosen by this one.
					changeState(key);
					logOut("[" + befState + "]Event End  :    item = " + item + 
							" view = " + ViewManager.getInstance().getView());
					// 変化を通知
					SecurityControlManager.getInstance().handleMessageCallbackFromControlManager(befState, key, item);
				}
			}
		};
	}

    // Ordinal lookup tables for the enum switches below
    private static int[] hdvcmCallStateSwitchTable;
    /**
     * Cached ordinal-to-label tables, one per enum. Each stays null until its accessor below
     * builds it on first use.
     */
    private static int[] notifyEventSwitchTable;
    private static int[] telephoneStateSwitchTable;
    private static int[] timerTypeSwitchTable;
    private static int[] viewItemSwitchTable;

    /**
     * Writes a debug line only when both DBG and m_isLogOut are true, passing a fresh Throwable
     * along with the message to DebugLog.d.
     */
    private void logOut( final String msg ){
        if( DBG ){
            if( m_isLogOut ){
                DebugLog.d( TAG, new Throwable(), msg);
            }
        }
    }

    /**
     * Error lines depend on DBG alone, not on m_isLogOut.
     */
    private void errorOut( final String msg ){
        if( DBG ){
            DebugLog.e( TAG, new Throwable(), msg );
        }
    }
    /**
     * 現在の状態を取得する
     * @return
     */
    public BaseController getCurrentState(){
        // Returns whichever controller changeState installed last, or the IDLE controller if no
        // transition has happened yet.
        return mCurrent;
    }

    /**
     * Builds the instance on the first call, which also creates the states and starts the handler
     * thread; later calls return that same object. Any listener method relies on this having run,
     * since mHandler and mCurrent are set only by the constructor.
     */
    public static ControllManager getInstance(){
        if(mInstance == null){
            mInstance = new ControllManager();
        }

        return mInstance;
    }

    /**
     * ステートの作成を行う
     */
    private void setStates(){
        // Each of the nine controllers is created once here and reused on every later transition
        // into its key, so any fields a controller keeps survive across visits. NOT_CHANGE has no
        // entry; changeState filters it out before lookup.
        mStates = new HashMap<STATE_KEY, BaseController>();
        mStates.put(STATE_KEY.IDLE,new StateIdle());
        mStates.put(STATE_KEY.INCOMING,new StateIncoming());
        mStates.put(STATE_KEY.SELECTING,new StateSelecting());
        mStates.put(STATE_KEY.CALLING,new StateCalling());
        mStates.put(STATE_KEY.TALKING,new StateTalking());
        mStates.put(STATE_KEY.CLOSING,new StateClosing());
        mStates.put(STATE_KEY.TAM, new StateTam());
        mStates.put(STATE_KEY.INITIAL, new StateInitial());
        mStates.put(STATE_KEY.FW_DOWNLOADING, new StateFwDownloading());
        // Fixes the starting state, which every event handled before the first transition is sent
        // to.
        mCurrent = mStates.get(STATE_KEY.IDLE);
    }

    /**
     * ステート遷移する
     * @param state
     */
    private void changeState(STATE_KEY state){
        // NOT_CHANGE keeps the current controller. Any other key replaces mCurrent with whatever
        // mStates holds for it, so handlers must only return keys that setStates registered.
        if(state != STATE_KEY.NOT_CHANGE){
            logOut( "Change State:" + state);
            mCurrent = mStates.get(state);
        }
    }

    /**
     * ダイアログを呼び出した画面を保存する
     * @param item
     */
    public void setCalledViewItem(VIEW_ITEM item){
        // Stored directly on the caller's thread, with no message posted, so the value is visible
        // at once to later getCalledViewItem calls.
        mCalledItem = item;
    }

    /**
     * 保存した画面を返す
     * @return
     */
    public VIEW_ITEM getCalledViewItem(){
        // Returns the last item stored by setCalledViewItem, or DIALOG_OK if none has been stored
        // yet.
        return mCalledItem;
    }

    /**
     * 子機Scan中かどうか
     * @return true:Scan中
     */
    public boolean isScanTimerStart(){
        // Answers from ModelInterface's timer state for TIMER_TYPE.SCAN; this class keeps no scan
        // flag of its own.
        return ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SCAN);
    }

    /**
     * VIEWからのイベント送信
     */
    @Override
    public void uiEventSend(VIEW_ITEM item){
        // Runs on the caller's thread: it only reads mCurrent for the log line and posts a
        // message, so the state logged here may differ from the one that later handles the event.
        logOut("[" + mCurrent.getState() + "]" + "Event Recv :UI    item = " + item);
        // case labels are indices from the VIEW_ITEM switch table
        switch(viewItemSwitchTable()[item.ordinal()]){
            // Labels are the values viewItemSwitchTable gives for item's ordinal, taken from
            // VIEW_ITEM.switchTable. This first group and the keypad and TAM groups post a single
            // code with the item attached, so one handler method serves many items. Every other
            // listed label posts an empty message for its own code.
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 138:
            case 142:
            case 144:
            case 145:
            case 146:
            case 148:
            case 151:
            case 152:
            case 153:
            case 154:
            case 158:
                // Attaches item as msg.obj; handleMessage casts it back to VIEW_ITEM for
                // eventUiTabKey.
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_TAB.getIntValue(),item));
                break;
            case 9:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DISCONNECT.getIntValue());
                break;
            case 10:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CLOSE.getIntValue());
                break;
            case 11:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_KEYPAD.getIntValue());
                break;
            case 12:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_MOBILE_PHONE.getIntValue());
                break;
            case 13:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_TALK.getIntValue());
                break;
            case 14:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INTERCOM.getIntValue());
                break;
            case 15:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SPEAKER.getIntValue());
                break;
            case 16:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RECEIVER.getIntValue());
                break;
            case 17:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BLUETOOTH.getIntValue());
                break;
            case 18:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_MUTE.getIntValue());
                break;
            case 19:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_HOLD.getIntValue());
                break;
            case 20:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RECALL_FLASH.getIntValue());
                break;
            case 21:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CANCEL.getIntValue());
                break;
            case 22:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CONFERENCE.getIntValue());
                break;
            case 23:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_STOP_CONFERENCE.getIntValue());
                break;
            case 24:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_ANSWER.getIntValue());
                break;
            case 25:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_REJECT.getIntValue());
                break;
            case 26:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_OK.getIntValue());
                break;
            case 27:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RESCAN.getIntValue());
                break;
            case 28:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BS.getIntValue());
                break;
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 57:
                // Dial keys share UI_KEY and are distinguished by the item attached here, which
                // eventUi12Key receives.
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_KEY.getIntValue(),item));
                break;
            case 42:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CLEAR.getIntValue());
                break;
            case 43:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BACK.getIntValue());
                break;
            case 46:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_VOLUME_UP.getIntValue());
                break;
            case 47:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_VOLUME_DOWN.getIntValue());
                break;
            case 48:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_EXIT.getIntValue());
                break;
            case 51:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DELETE.getIntValue());
                break;
            case 52:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_OK.getIntValue());
                break;
            case 53:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_CANCEL.getIntValue());
                break;
            case 54:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_FW_UPDATE.getIntValue());
                break;
            case 55:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_INTERCOM.getIntValue());
                break;
            case 56:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIAL_AREA.getIntValue());
                break;
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 72:
            case 134:
            case 135:
            case 136:
            case 137:
                // TAM controls share UI_TAM and are distinguished by the attached item.
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_TAM.getIntValue(), item));
                break;
            case 70:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_LIST_CALL_LOG.getIntValue());
                break;
            case 71:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CALL_LOG_DETAIL.getIntValue());
                break;
            case 73:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INITIAL.getIntValue());
                break;
            case 74:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SEARCH_BASE.getIntValue());
                break;
            case 143:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_BASE_ITEM.getIntValue());
                break;
            case 147:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DELETE_1RECORD_CALLLOG.getIntValue());
                break;
            case 155:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_CONTACTS.getIntValue());
                break;
            case 156:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INSERT_CONTACTS.getIntValue());
                break;
            case 157:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_ADD_CONTACTS.getIntValue());
                break;
            case 293:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_START_HOME_ON_SETTING_RESET_DONE.getIntValue());
                break;

            // Items whose table value matches no label are logged as errors and posted nowhere, so
            // the current controller never hears of them.
            default:
                errorOut( "uiEventSend:Illegal item:" + item);
                break;
        }
    }

    /**
     * Telephone Stateからのイベント送信
     */
    @Override
    public void telephoneStateChanged(TELEPHONE_STATE telState) {
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :Telephone state = " + telState);
        // The telephone table maps each ordinal n to n + 1, so label N matches the constant at
        // ordinal N - 1. For example, the constant at ordinal 0 gives label 1 and posts
        // TELEPHONE_STATE_RINGING.
        switch(telephoneStateSwitchTable()[telState.ordinal()]){
            case 1:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_RINGING.getIntValue());
                break;
            case 2:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_OFFHOOK.getIntValue());
                break;
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_IDLE.getIntValue());
                break;
            default:
                errorOut( "telephoneStateChanged:Illegal state:" + telState);
                break;
        }
    }

    /**
     * HTTPからのTIMEOUT/Error送信
     */
    @Override
    public void httpEventSend(VIEW_ITEM item){
    }

    /**
     * Timer起動からのイベント送信
     */
    @Override
    public void timerEventSend(TIMER_TYPE event){
        logOut("[" + mCurrent.getState() + "]" + "Event Recv :Timer event = " + event);
        // Same ordinal + 1 mapping. For example, the TIMER_TYPE constant at ordinal 2 gives label
        // 3 and posts TIMER_CLOSE. Constants whose labels are not listed, such as those at
        // ordinals 0 and 1, reach the default.
        switch(timerTypeSwitchTable()[event.ordinal()]){
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_CLOSE.getIntValue());
                break;
            case 4:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_CW_CLOSE.getIntValue());
                break;
            case 5:
                // The constant at ordinal 4 (label 5) is only logged and posts nothing, so its
                // expiry never reaches a controller.
                logOut("nop");
                break;
            case 6:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_SCAN.getIntValue());
                break;
            case 9:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_START.getIntValue());
                break;
            case 10:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_RESTART.getIntValue());
                break;
            case 11:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_WAIT_TO_START.getIntValue());
                break;
            case 12:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_RECV_UNREGIST.getIntValue());
                break;
            // The constants at ordinals 12 and 13 both post TIMER_DTMF_WAIT_END, so controllers
            // cannot tell which of the two expired.
            case 13:
            case 14:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_DTMF_WAIT_END.getIntValue());
                break;
            case 15:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_VOICE_QUALITY_ALARM.getIntValue());
                break;
            // default sits in the middle of the labels, but a Java switch matches labels
            // regardless of order, so labels 37 and 38 below are still reached.
            default:
                errorOut( "timerEventSend:Illegal event:" + event);
                break;
            case 37:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_TAM_DISCONNECT.getIntValue());
                break;
            case 38:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_WAIT_CALL_CONNECT.getIntValue());
                break;
        }
    }

    @Override
    public void notifyEventSend(NOTIFY_EVENT event) {
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :Notify event = " + event);
        // Notify labels follow the ordinal + 1 table. For example, ordinal 0 gives label 1 and
        // posts NOTIFY_CALL, and ordinal 3 gives label 4 and posts NOTIFY_VM. Any later constant
        // is logged as an error.
        switch(notifyEventSwitchTable()[event.ordinal()]){
            case 1:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_CALL.getIntValue());
                break;
            case 2:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_MISSED_CALL.getIntValue());
                break;
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_TAM.getIntValue());
                break;
            case 4:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_VM.getIntValue());
                break;
            default:
                errorOut( "notifyEventSend:Illegal event:" + event);
                break;
        }
    }

    /********************************************************************************
     * ミドルウェアからのイベント送信
     *
     * 引数　　　　:①Callオブジェクト
     *                       ②call State
     **********************************************************************************/
    @Override
    public void callStateChanged(CallInfo oCall, HdvcmCall.State callState){
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :CALL STATE CHANGED state = " + callState);

        // Label N matches the HdvcmCall.State at ordinal N - 1. For example, label 7 is the
        // constant at ordinal 6 and posts CALL_STATE_CONNECTED. Unlisted labels such as 6 (ordinal
        // 5) fall to default, so only ten call states ever reach a controller, each carrying
        // oCall.
        switch(hdvcmCallStateSwitchTable()[callState.ordinal()]) {
            case 1:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_IDLE.getIntValue(),oCall));
                break;
            case 2:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_INCOMING_RECEIVED.getIntValue(),oCall));
                break;
            case 3:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_INIT.getIntValue(),oCall));
                break;
            case 4:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_PROGRESS.getIntValue(),oCall));
                break;
            case 5:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_RINGING.getIntValue(),oCall));
                break;
            case 7:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CONNECTED.getIntValue(),oCall));
                break;
            case 8:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_STREAMS_RUNNING.getIntValue(),oCall));
                break;
            case 13:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_ERROR.getIntValue(),oCall));
                break;
            case 14:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CALL_END.getIntValue(),oCall));
                break;
            case 18:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CALL_UPDATED.getIntValue(),oCall));
                break;
            default:
                errorOut( "callStateChanged:Illegal callState:" + callState);
                break;
        }

    }

	/**
	 * リモートからの通知。各リモートステート用
	 */
	@Override
	public void remoteStateChanged(final HdvcmRemoteState.State state) {
		logOut("[" + mCurrent.getState() + "]Event Recv :REMOTE STATE CHANGED state = " + state);
		// Switches on the enum directly rather than through a lookup table. Nearly every constant
		// posts the REMOTE_STATE code of the same name as an empty message; the handler methods
		// take no arguments.
		switch (state) {
		case REGISTER:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_REGISTER.getIntValue());
			break;
			
		case UNREGISTER:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_UNREGISTER.getIntValue());
			break;
			
		case PSTNSTATE:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_PSTNSTATE.getIntValue());
			break;
			
		case TSTATE_KIND:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TSTATE_KIND.getIntValue());
			break;
			
		case CALLERID:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_CALLERID.getIntValue());
			break;
			
		case ALREADYREADCID:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_ALREADYREADCID.getIntValue());
			break;
			
		case CIDRETRIEVE:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_CIDRETRIEVE.getIntValue());
			break;
			
		case OUTGOINGNUM:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_OUTGOINGNUM.getIntValue());
			break;
			
		case ENDDIALING:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_ENDDIALING.getIntValue());
			break;
			
		case CALLWAITING:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_CALLWAITING.getIntValue());
			break;
			
		case TRANSFER_START:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_START.getIntValue());
			break;
			
		case TRANSFER_PROGRESS:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_PROGRESS.getIntValue());
			break;
			
		case TRANSFER_ERROR:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_ERROR.getIntValue());
			break;
			
		case TRANSFER_ERROR_FILE_ACCESS:
			// Unlike its neighbours, this posts the TRANSFER_STATE file-access code. It is
			// therefore handled by eventTransferStateTransferError, not by a remote-state method.
			mHandler.sendEmptyMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_ERROR_FILE_ACCESS.getIntValue());
			break;
			
		case TRANSFER_SENTCOUNT:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_SENTCOUNT.getIntValue());
			break;
			
		case TRANSFER_END:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_END.getIntValue());
			break;
			
		case TRANSFER_FIRMWARESTART:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TRANSFER_FIRMWARESTART.getIntValue());
			break;
			
		case TAM_MESSAGES_WAITING:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TAM_MESSAGES_WAITING.getIntValue());
			break;
			
		case TAM_MESSAGE_NUM:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TAM_MESSAGE_NUM.getIntValue());
			break;
			
		case TAM_MESSAGE_END:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TAM_MESSAGE_END.getIntValue());
			break;
			
		case TAM_MESSAGE_RES:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TAM_MESSAGE_RES.getIntValue());
			break;
			
		case TAM_MESSAGE_MEMORY_FULL:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_TAM_MESSAGE_MEMORY_FULL.getIntValue());
			break;
			
		case MESSAGES_WAITING:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_MESSAGES_WAITING.getIntValue());
			break;
			
		case FIRMWARE_VERSION:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_FIRMWARE_VERSION.getIntValue());
			break;
			
		case ALL_INFO:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_ALL_INFO.getIntValue());
			break;
			
		case BELL:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_BELL.getIntValue());
			break;
			
		case MISSED_CALL:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_MISSED_CALL.getIntValue());
			break;
			
		case INVALID:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_INVALID.getIntValue());
			break;
			
		default:
			errorOut("remoteStateChanged:Illegal state:" + state);
			break;
		}
	}
	
	/**
	 * 基地局からの通知
	 */
	public void baseStateChanged() {
		// Posts without a payload. This method is public but carries no @Override, so callers
		// reach it on this class directly.
		logOut("[" + mCurrent.getState() + "]Event Recv :BASE STATE CHANGED");
		mHandler.sendEmptyMessage(HANDLER_WHAT.BASE_STATE_CHANGED_EVENT.getIntValue());
	}
	
	/**
	 * リモートからの通知。登録系
	 */
	@Override
	public void registrationStateChanged(final HdvcmCore.RegistrationState regState, final int detal) {
		logOut("[" + mCurrent.getState() + "]Event Recv :REGISTRATION STATE CHANGED state = " + regState);
		// Every registration state attaches detal, autoboxed to Integer as msg.obj. In
		// handleMessage only the INITIALIZED case reads it back.
		switch (regState) {
		case REGISTRATION_NONE:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_NONE.getIntValue(), detal));
			break;
			
		case REGISTRATION_INITIALIZED:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_INITIALIZED.getIntValue(), detal));
			break;
			
		case REGISTRATION_PROGRESS:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_PROGRESS.getIntValue(), detal));
			break;
			
		case REGISTRATION_OK:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_OK.getIntValue(), detal));
			break;
			
		case REGISTRATION_CLEARED:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_CLEARED.getIntValue(), detal));
			break;
			
		case REGISTRATION_FAILED:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_FAILED.getIntValue(), detal));
			break;
			
		case REGISTRATION_TO:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_TO.getIntValue(), detal));
			break;
			
		case REGISTRATION_FORBIDDEN:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_FORBIDDEN.getIntValue(), detal));
			break;
			
		case REGISTRATION_LONG_RETRY:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.REGISTRATION_STATE_REGISTRATION_LONG_RETRY.getIntValue(), detal));
			break;
			
		default:
			errorOut("registrationStateChanged:Illegal regState:" + regState);
			break;
		}
	}

	/**
	 * リモートからの通知。メッセージ系
	 */
	@Override
	public void messageStateChanged(final Remote.MessageState messageState, final String detail) {
		logOut("[" + mCurrent.getState() + "]Event Recv :MESSAGE STATE CHANGED messageState:" + messageState);
		// Each message state attaches the detail String. handleMessage pairs that String with a
		// result code chosen by which of the five codes arrived.
		switch (messageState) {
		case MESSAGE_OK:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.MESSAGE_STATE_MESSAGE_OK.getIntValue(), detail));
			break;
			
		case MESSAGE_NG:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.MESSAGE_STATE_MESSAGE_NG.getIntValue(), detail));
			break;
			
		case MESSAGE_TO:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.MESSAGE_STATE_MESSAGE_TO.getIntValue(), detail));
			break;
			
		case MESSAGE_BUSY:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.MESSAGE_STATE_MESSAGE_BUSY.getIntValue(), detail));
			break;
			
		case MESSAGE_FORBIDDEN:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.MESSAGE_STATE_MESSAGE_FORBIDDEN.getIntValue(), detail));
			break;
			
		default:
			errorOut("messageStateChanged:Illegal messageState:" + messageState);
			break;
		}
	}

	
	/**
	 * リモートからの通知。転送系
	 */
	@Override
	public void transferStateChanged(final Remote.DataState dataState) {
		logOut("[" + mCurrent.getState() + "]Event Recv :TRANSFER STATE CHANGED dataState:" + dataState);
		// dataState is attached to every message, but the matching handleMessage cases call
		// methods that take no argument, so the payload is not read there.
		switch(dataState) {
		case TRANSFER_PROGRESS:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_PROGRESS.getIntValue(), dataState));
			break;
			
		case TRANSFER_ERROR:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_ERROR.getIntValue(), dataState));
			break;
			
		case TRANSFER_ERROR_FILE_ACCESS:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_ERROR_FILE_ACCESS.getIntValue(), dataState));
			break;
			
		case TRANSFER_SEND_COUNT:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_SEND_COUNT.getIntValue(), dataState));
			break;
			
		case TRANSFER_END:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_END.getIntValue(), dataState));
			break;
			
		case TRANSFER_FIRMWARE_START:
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.TRANSFER_STATE_TRANSFER_FIRMWARE_START.getIntValue(), dataState));
			break;
			
		default:
			errorOut("transferStateChanged:Illegal dataState:" + dataState);
			break;
		}
	}
	
	@Override
	public void rssiNotified(boolean isLow) {
		// Posts the boolean, autoboxed, without the log line the neighbouring listener methods
		// write.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.RSSI_NOTIFIED_EVENT.getIntValue(), isLow));
	}
	
	
	@Override
	public void wifiStateChanged(final boolean flg) {
		logOut("[" + mCurrent.getState() + "]Event Recv :WIFI STATE CHANGED flg:" + flg);
		// A true flag maps to the connected code, false to the disconnected code; no payload is
		// attached.
		if (flg) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue()));
		}
		else {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_DISCONNECTED_EVENT.getIntValue()));
		}
	}
	
	/**
	 * Posts a Wi-Fi connected event only if none is already queued. It returns true when it posted
	 * one and false when one was pending. For example, two calls before the handler runs post one
	 * message: the first returns true and the second false.
	 */
	public boolean wifiConnectedEvent() {
		boolean ret = false;
		// hasMessages checks only messages still waiting in the queue. A connect event already
		// being handled does not count, so a call made during its handling posts another.
		if (!mHandler.hasMessages(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue())) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue()));
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void bluetoothScoStateChanged(final boolean flg) {
		logOut("[" + mCurrent.getState() + "]Event Recv :BLUETOOTH STATE CHANGED flg:" + flg);
		// Maps the SCO connected flag to one of two payload-free codes.
		if (flg) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.BLUETOOTH_SCO_STATE_CONNECTED_EVENT.getIntValue()));
		}
		else {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.BLUETOOTH_SCO_STATE_DISCONNECTED_EVENT.getIntValue()));
		}
	}
	
	@Override
	public void wiredHeadsetStateChanged(final boolean flg) {
		logOut("[" + mCurrent.getState() + "]Event Recv :WIRED_HEADSET_STATE_CHANGED flg:" + flg);
		// Maps the wired headset flag to one of two payload-free codes.
		if (flg) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIRED_HEADSET_STATE_CONNECTED_EVENT.getIntValue()));
		}
		else {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIRED_HEADSET_STATE_DISCONNECTED_EVENT.getIntValue()));
		}
	}
	
	@Override
	public void ownIpAddressChanged() {
		logOut("[" + mCurrent.getState() + "]Event Recv :OWN_IP_ADDRESS_CHANGED");
		// Posts a bare code; the controller must fetch the new address elsewhere, since none is
		// passed along.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.OWN_IP_ADDRESS_CHANGED_EVENT.getIntValue()));
	}
	
	@Override
	public void notifyMonitorTimeouted() {
		logOut("[" + mCurrent.getState() + "]Event Recv :NOTIFY_MONITOR_TIMEOUTED");
		// Posts a bare code for the monitor timeout, handled by eventNotifyMonitorTimeouted.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.NOTIFY_MONITOR_TIMEOUTED_EVENT.getIntValue()));
	}
	
	/**
	 * 特権発信イベントの送信
	 * @param number 発信先番号
	 */
	@Override
	public void callPrivilegedEventSend(String number) {
		// Attaches number unchanged; handleMessage casts it back to String for
		// eventCallPrivileged.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_PRIVILEGED_EVENT.getIntValue(), number));
	}
	
	@Override
	public void sendImageEventSend(final Uri imageUri) {
		// Attaches imageUri unchanged; handleMessage casts it back to Uri for eventSendImage.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.SEND_IMAGE_EVENT.getIntValue(), imageUri));
	}
	
	@Override
	public void proximitySensorChanged(final boolean isFar) {
		logOut("[" + mCurrent.getState() + "]Event Recv :PROXIMITY_SENSOR_CHANGED isFar:" + isFar);
		// A far reading posts the far code and anything else the near code, so exactly one of the
		// two is sent per call.
		if (isFar) {
			mHandler.sendEmptyMessage(HANDLER_WHAT.PROXIMITY_SENSOR_FAR_EVENT.getIntValue());
		}
		else {
			mHandler.sendEmptyMessage(HANDLER_WHAT.PROXIMITY_SENSOR_NEAR_EVENT.getIntValue());
		}
	}
	
	@Override
	public void expansionFileDownloadCompleted() {
		logOut("[" + mCurrent.getState() + "]Event Recv :EXPANSION_FILE_DOWNLOAD_COMPLETED");
		// Logs and posts a bare completion code.
		mHandler.sendEmptyMessage(HANDLER_WHAT.EXPANSION_FILE_DOWNLOAD_COMPLETED.getIntValue());
	}
	
	@Override
	public void expansionFileDownloadFailed() {
		// Posts the failure code without the log line the completion path writes.
		mHandler.sendEmptyMessage(HANDLER_WHAT.EXPANSION_FILE_DOWNLOAD_FAILED.getIntValue());
	}
	
	/**
	 * Calls the current controller directly on the caller's thread instead of posting a message,
	 * so it is not ordered with queued events.
	 */
	public void viewCallNotification() {
		getCurrentState().viewCallNotification();
	}

	/**
	 * Builds the table on first call and caches it. Each ordinal n maps to n + 1, so for an enum
	 * of three constants the table is {1, 2, 3}, and the switch labels in callStateChanged read as
	 * ordinal + 1.
	 */
	static int[] hdvcmCallStateSwitchTable() {
		if (hdvcmCallStateSwitchTable != null) {
			return hdvcmCallStateSwitchTable;
		}
		int[] table = new int[HdvcmCall.State.values().length];
		for (HdvcmCall.State e : HdvcmCall.State.values()) {
			// The + 1 keeps every real label at 1 or higher.
			table[e.ordinal()] = e.ordinal() + 1;
		}
		hdvcmCallStateSwitchTable = table;
		return hdvcmCallStateSwitchTable;
	}

	/**
	 * Same lazy ordinal + 1 construction, for NOTIFY_EVENT.
	 */
	static int[] notifyEventSwitchTable() {
		if (notifyEventSwitchTable != null) {
			return notifyEventSwitchTable;
		}
		int[] table = new int[NOTIFY_EVENT.values().length];
		for (NOTIFY_EVENT e : NOTIFY_EVENT.values()) {
			table[e.ordinal()] = e.ordinal() + 1;
		}
		notifyEventSwitchTable = table;
		return notifyEventSwitchTable;
	}

	/**
	 * Same lazy ordinal + 1 construction, for TELEPHONE_STATE.
	 */
	static int[] telephoneStateSwitchTable() {
		if (telephoneStateSwitchTable != null) {
			return telephoneStateSwitchTable;
		}
		int[] table = new int[TELEPHONE_STATE.values().length];
		for (TELEPHONE_STATE e : TELEPHONE_STATE.values()) {
			table[e.ordinal()] = e.ordinal() + 1;
		}
		telephoneStateSwitchTable = table;
		return telephoneStateSwitchTable;
	}

	/**
	 * Same lazy ordinal + 1 construction, for TIMER_TYPE. Its size follows the enum, so the labels
	 * used in timerEventSend assume at least 38 constants.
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

	/**
	 * Unlike the other accessors, this one takes its table from VIEW_ITEM.switchTable, so the
	 * labels in uiEventSend mean whatever values that method assigns per ordinal.
	 */
	static int[] viewItemSwitchTable() {
		if (viewItemSwitchTable != null) {
			return viewItemSwitchTable;
		}
		// Cached after the first call, so VIEW_ITEM.switchTable is normally consulted only once.
		viewItemSwitchTable = VIEW_ITEM.switchTable();
		return viewItemSwitchTable;
	}

}
