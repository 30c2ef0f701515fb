package com.zennolor.psn.android.hmdect.controller.manager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Receives UI, call and other events and runs them all on one handler thread, so the current state
 * controller handles one event at a time. Each event handler returns the STATE_KEY that
 * changeState applies.
 */
public class ControllManager implements UIEventListener, CallEventListener, OtherEventListener{
	/** ハンドラ */
	private Handler mHandler = null;
	/** 現在のステートコントローラ */
	private BaseController mCurrent;
	/** ハンドラスレッド */
	private HandlerThread mHandlerThread = null;
	/** ルーパ */
	private Looper mLooper = null;
	/** ログ出力フラグ */
	private boolean m_isLogOut = true;
	
	/**
	 * The anonymous Handler subclass keeps a reference to this manager, which lint reports as
	 * HandlerLeak. It is bound to its own thread's Looper, not the main one.
	 */
	@SuppressLint("HandlerLeak")
	private void setHandler(){
		// ハンドラスレッドを起動してハンドラを設定
		mHandlerThread = new HandlerThread("controllerThread");
		// The thread must be started first: getLooper returns null for a thread that is not alive,
		// and otherwise waits until the looper is ready.
		mHandlerThread.start();
		mLooper = mHandlerThread.getLooper();
		// Every listener callback ends up here, so controller code runs on controllerThread and
		// not on the caller's thread.
		mHandler = new Handler(mLooper){
			@Override
			public void handleMessage(Message msg) {
				// Reset on every message so no earlier setting carries into this event.
				m_isLogOut = true;
				// 現在の画面をステート として各コントロールはここでイベントとして受け取る
				STATE_KEY key = STATE_KEY.NOT_CHANGE;
				// A what value with no HANDLER_WHAT match gives null. The message is then dropped
				// with no log, no state change and no security callback.
				HANDLER_WHAT item = HANDLER_WHAT.valueOf(msg.what);
				if(item != null){
					// mCurrent must be set before the first message arrives. Its state is captured
					// before dispatch so the end log and the security callback report the state
					// the event started from.
					STATE_KEY befState = mCurrent.getState();
					logOut("[" + befState + "]Event Start:    item = " + item + 
							" view = " + ViewManager.getInstance().getView());
					// 画面ごとの処理に分岐
					switch(item){
						case UI_INITIAL:					// 画面初期化
							key = mCurrent.eventUiInitial();
							break;
						case UI_SEARCH_BASE:				// 基地局検索
							key = mCurrent.eventUiSearch();
							break;
						case UI_TAB:						// タブ
							// Senders of UI_TAB, UI_KEY and UI_TAM must put a VIEW_ITEM in obj.
							// Any other type throws ClassCastException on this thread.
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
							// A connect-wait timeout uses the same handler as a user disconnect.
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
							// All CALL_STATE_* messages must carry a CallInfo in obj.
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
							// Only this registration event reads obj, and it must be an Integer.
							key = mCurrent.eventRegistrationStateInitialized((Integer)msg.obj);
							break;
						case REGISTRATION_STATE_REGISTRATION_CLEARED:
							key = mCurrent.eventRegistrationStateCleared();
							break;
						case REGISTRATION_STATE_REGISTRATION_FAILED:
							// FAILED and FORBIDDEN share one handler and are told apart only by
							// the CALL_RET_VAL passed in.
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
							// The MESSAGE_STATE_* cases apply the returned state here, inside the
							// case. key stays NOT_CHANGE, so the changeState call after the switch
							// and the security callback both see NOT_CHANGE for these events. obj
							// must be a String.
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
							// A file-access error is handled exactly like a general transfer
							// error.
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
							// obj must be a Boolean for RSSI notifications.
							key = mCurrent.eventRssiNotified((Boolean)msg.obj);
							break;
						case WIFI_STATE_CONNECTED_EVENT:
							// Called before the state handler runs, so the controller already sees
							// its effect when eventWifiStateConnected runs.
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
							// obj must be a String here, and a Uri for SEND_IMAGE_EVENT.
							key = mCurrent.eventCallPrivileged((String)msg.obj);
							break;
						case SEND_IMAGE_EVENT:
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
						// An enum value with no case is logged and dropped. Like a null item, it
						// skips the state change, the end log and the security callback.
						default:
							errorOut("Illegal what:" + item);
							return;
					}
					// Order matters. The transition is applied first, so the end log shows the
					// view after the change. SecurityControlManager is told last, with the
					// starting state, the returned key and the event.
					changeState(key);
					logOut("[" + befState + "]Event End  :    item = " + item + 
							" view = " + ViewManager.getInstance().getView());
					// 変化を通知
					SecurityControlManager.getInstance().handleMessageCallbackFromControlManager(befState, key, item);
				}
			}
		};
	}

}
