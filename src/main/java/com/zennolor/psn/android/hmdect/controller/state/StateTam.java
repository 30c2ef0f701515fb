/*
 * Handles every event while the handset is in the TAM state, and each override returns the next
 * STATE_KEY: usually NOT_CHANGE, or IDLE or the result of disconnect/close/callPoolRetry when the
 * session ends. eventUiTam sends one TAM command for the call at index 0 and records it as the
 * model's TAM kind. eventCallStateCallUpdated reads that kind back when the command result arrives
 * and resets it to NONE; until then eventUiTam refuses new commands. Greeting screens are driven
 * by the view manager's security TAM selection: connection, message-end and message-response
 * events press soft keys on the view to step through greeting record, play and delete.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.TAM_KIND;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.DISCONNECTED_REASON;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/*
 *
 * 	Base Key state TAM Start
 *
 */
public class StateTam extends BaseController{
	private String TAG = "StateTam"; 
	
	@Override
	public STATE_KEY getState() {
		return STATE_KEY.TAM;
	}
	
	/**
	 * BACKキーを押下した場合のTAM画面でのDISCONNECTキーを押下したとみなす。
	 */
	@Override
	public STATE_KEY eventUiBack() {
		Log.d(TAG,"eventUiBack");
		// Stops the TAM_DISCONNECT timer first. The result of eventUiDisconnect is discarded, and
		// IDLE is returned even when no call exists at index 0.
		mModelInterface.stopTimer(TIMER_TYPE.TAM_DISCONNECT);
		eventUiDisconnect();
		return STATE_KEY.IDLE;
	}	
	
	/*
	 *
	 * UI Key event
	 *
	 */
	@Override
	public STATE_KEY eventUiDisconnect() {
		CallInfo callInfo = mCallInterface.getCallInfo(0);
		// Only the call at index 0 is treated as the TAM connection; without it there is nothing
		// to end.
		if (null == callInfo) {
			return STATE_KEY.NOT_CHANGE;
		}

		// Marks the call as ended from this side before finish and disconnect run, which
		// eventTelephoneStateOffHook does not do.
		callInfo.setSelfDisconnect(true);
		finish(callInfo);
		return disconnect();
	}
	
	/**
	 * TAMキー   
	 * @param item ソフトキーのItem
	 * @return 遷移状態
	 */
	@Override
	public STATE_KEY eventUiTam(final VIEW_ITEM item) {
		DebugLog.d("TAM",new Throwable(),"eventUiTam(): item = "+item.toString()+" getTamKind() = "+mModelInterface.getTamKind().toString()+" getTransactionState() = "+
				mCallInterface.getTransactionState().toString());
		if(isUsedTelephone()){
			// 電話機が使用中
			return STATE_KEY.NOT_CHANGE;
		}
		// While a pause-erase is active, a release or erase press is only queued as
		// PAUSE_RELEASE_CALLED or PAUSE_ERASE_CALLED; eventCallStateCallUpdated sends the real
		// unPauseTam or eraseTam once the pending result arrives. This check must come before the
		// TAM-kind check below, which would reject these presses because the kind is not NONE.
		if (mModelInterface.getTamKind() == TAM_KIND.PAUSE_ERASE) {
			switch (item) {
			case PAUSE_ERASE_RELEASE:
				mModelInterface.setTamKind(TAM_KIND.PAUSE_RELEASE_CALLED);
				return STATE_KEY.NOT_CHANGE;
			case ERASE:
				mModelInterface.setTamKind(TAM_KIND.PAUSE_ERASE_CALLED);
				return STATE_KEY.NOT_CHANGE;
			default:
				break;
			}
		}
		// Commands are accepted only while the transaction is IDLE or DISCONNECT.
		if (mCallInterface.getTransactionState() != TRANSACTION_STATE.IDLE &&
				mCallInterface.getTransactionState() != TRANSACTION_STATE.DISCONNECT) {
			return STATE_KEY.NOT_CHANGE;
		}
		// A kind other than NONE means an earlier command still awaits its CallUpdated result,
		// which resets it to NONE.
		if (mModelInterface.getTamKind() != TAM_KIND.NONE) {
			return STATE_KEY.NOT_CHANGE;
		}

		if (mCallInterface.getCallInfo(0) == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		// Each item sends exactly one command for call 0 and stores the matching TAM kind; for
		// example, STOP sends stopTam and sets kind STOP.
		switch (item) {
		case PAUSE_ERASE:
			mCallInterface.pauseTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.PAUSE_ERASE);
			break;
		case PAUSE_ERASE_RELEASE:
			mCallInterface.unPauseTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.PAUSE_ERASE_RELEASE);
			break;
		case PLAY_MESSAGES:
			// With 3 new messages this plays only new ones and sets NEW_PLAY; with 0 it plays all
			// messages and sets ALL_PLAY.
			if(mCallInterface.getTamMessageNew()>0){
				mCallInterface.playNewTam(mCallInterface.getCallInfo(0));
				mModelInterface.setTamKind(TAM_KIND.NEW_PLAY);
			} else {
				mCallInterface.playAllTam(mCallInterface.getCallInfo(0));
				mModelInterface.setTamKind(TAM_KIND.ALL_PLAY);
			}
			break;
		case ERASE_ALL_MESSAGES:
			mCallInterface.allEraseTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.ALL_ERASE);
			break;
		case ANSWER_ON:
			mCallInterface.answerOnTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.ANSWER_ON);
			break;
		case ANSWER_OFF:
			mCallInterface.answerOffTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.ANSWER_OFF);
			break;
		case SKIP:
			mCallInterface.skipTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.SKIP);
			break;
		case REPEAT:
			mCallInterface.repeatTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.REPEAT);
			break;
		case STOP:
			mCallInterface.stopTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.STOP);
			break;
		case ERASE:
			mCallInterface.eraseTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.ERASE);
			break;
		case SECURITY_RECORD_GREETING:
			mCallInterface.greetingRecordTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.SECURITY_RECORD_GREETING);
			break;
		case SECURITY_PLAY_GREETING:
			mCallInterface.greetingPlayTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.SECURITY_PLAY_GREETING);
			break;
		case SECURITY_DELETE_GREETING:
			mCallInterface.greetingDeleteTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.SECURITY_DELETE_GREETING);
			break;
		case SECURITY_STOP_GREETING:
			mCallInterface.greetingStopTam(mCallInterface.getCallInfo(0));
			mModelInterface.setTamKind(TAM_KIND.SECURITY_STOP_GREETING);
			break;
		default:
			// Unlisted items are reported through errorOut, and the view is not refreshed.
			errorOut("Illegal item:" + item);
			return STATE_KEY.NOT_CHANGE;
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
	/**
	 * SPEAKERキー
	 * @return 遷移状態
	 */
	@Override
	public STATE_KEY eventUiSpeaker() {
		// The Bluetooth route is dropped first when a headset is detected; the speaker toast
		// appears only when the speaker state actually changes.
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(false);
		}
		if (false == mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(true);
			mViewManager.toastShow(R.string.speaker_on);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
	
	
	/**
	 * RECEIVERキー
	 * @return 遷移状態
	 */
	@Override
	public STATE_KEY eventUiReceiver() {
		// Mirror of eventUiSpeaker: Bluetooth off if detected, then the speaker is turned off with
		// a toast only if it was on.
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(false);
		}
		
		if (true == mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
			
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * BLUETOOTHキー
	 * @return 遷移状態
	 */
	@Override
	public STATE_KEY eventUiBluetooth() {
		// With no Bluetooth headset detected, the only effect is switching the speaker off.
		if (true == mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
		}
		
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(true);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * TABキー(FUNC 以外)
	 * @param item ソフトキーのアイテム
	 * @return 遷移状態
	 */
	@Override
	public STATE_KEY eventUiTabKey(final VIEW_ITEM item) {
		// Tab keys are ignored in this state.
		return STATE_KEY.NOT_CHANGE;
	}

	/*
	 *
	 * Call request event
	 *
	 */
	@Override
	public STATE_KEY eventCallPrivileged(String number) {
		// Outgoing calls are refused while a TAM session is open.
		mViewManager.toastShow(R.string.cannot_call);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventSendImage(Uri imageUri) {
		// Image sending is refused with the system-busy toast.
		mViewManager.toastShow(R.string.system_busy);
		return STATE_KEY.NOT_CHANGE;
	}
	
	/*
	 *
	 * Call state event
	 *
	 */
	@Override
	public STATE_KEY eventCallStateIdle(final CallInfo receivedCallInfo) {
		if (null == receivedCallInfo) {
			return STATE_KEY.NOT_CHANGE;
		}

		if (null == mCallInterface.getCallInfo(0)) {
			return STATE_KEY.NOT_CHANGE;
		}
		
		DebugLog.d("TAM",new Throwable(),"eventCallStateIdle() called.");
		// Any idle event for a known call stops the TAM_DISCONNECT timer, even when the ended call
		// is not the TAM call.
		mModelInterface.stopTimer(TIMER_TYPE.TAM_DISCONNECT);
		// Compared before removeCallInfo so that the comparison still sees the call held at index
		// 0.
		boolean flag = receivedCallInfo.equals(mCallInterface.getCallInfo(0));
		
		removeCallInfo(receivedCallInfo);
		
		// Only the end of the TAM call itself changes state: with a call pool, audio is stopped
		// and reset and the pool is retried; a BUSY end shows the close screen; anything else
		// disconnects. Other calls are just removed.
		if(flag){
			if(isCallPool()){
				all_stop();
				setAudioModeNormal();
				return callPoolRetry();
			}else if (receivedCallInfo.getDisconnectedReason() == DISCONNECTED_REASON.BUSY) {
				mViewManager.setCloseCallInfo(receivedCallInfo);
				return close(receivedCallInfo,true);
			}else{
				return disconnect();
			}
		}
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 
	 * @param receivedCallInfo
	 * @return 遷移ステータス
	 */
	@Override
	public STATE_KEY eventCallStateConnected(final CallInfo receivedCallInfo) {
		if(null == receivedCallInfo)
			return STATE_KEY.NOT_CHANGE;		

		TRANSACTION_STATE state = mCallInterface.getTransactionState();
		Log.d(TAG,"eventCallStateConnected() mViewKey="+mViewManager.getView()+" TransactionState="+state);
		// Both timers are stopped on every non-null connection, before the transaction check can
		// return.
		mModelInterface.stopTimer(TIMER_TYPE.TAM_DISCONNECT);
		stopCallConnectedTimer();
		// A connection that completes a TAM_CONTROL transaction moves it to IDLE so that the
		// handling below proceeds.
		if(TRANSACTION_STATE.TAM_CONTROL==state){
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			state=TRANSACTION_STATE.IDLE;
		}
		// Only an idle transaction on a call flagged for TAM access continues past here.
		if(TRANSACTION_STATE.IDLE != state || !receivedCallInfo.isTamAccessFlag())
			return STATE_KEY.NOT_CHANGE;
		
		// Resetting to NONE lets eventUiTam accept commands on the new connection.
		mModelInterface.setTamKind(TAM_KIND.NONE);
		if(VIEW_KEY.START_ANS_DEV_GREETING == mViewManager.getView()){
			// On the greeting screen the back key is disabled, then soft keys are pressed
			// according to the selected greeting menu.
			mViewManager.setSecurityTamBackKeyInvalid(true);
			switch(mViewManager.getSecurityTam()){
			case R.string.greeting_menu_record_greeting:
				Log.d(TAG,"eventCallStateConnected() Record Greeting");
				try {
					// Blocks the calling thread for 500 ms before the record keys are pressed; an
					// interruption is ignored and the presses still happen.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				mViewManager.softKeyPress(VIEW_ITEM.SECURITY_RECORD_GREETING);
				mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING_RECORD);
				break;
			case R.string.greeting_menu_check_greeting:
				Log.d(TAG,"eventCallStateConnected() Record Play");
				mViewManager.softKeyPress(VIEW_ITEM.SECURITY_PLAY_GREETING);
				mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING_RECORD);
				// For playback the stop button is disabled and the back key is enabled again.
				mViewManager.setSecurityTamStopBtnInvalid(true);
				mViewManager.setSecurityTamBackKeyInvalid(false);
				break;
			case R.string.greeting_menu_pre_recorded:
				Log.d(TAG,"eventCallStateConnected() Record Delete");
				mViewManager.softKeyPress(VIEW_ITEM.SECURITY_DELETE_GREETING);
				break;
			default:
				Log.d(TAG,"eventCallStateConnected() Record Other");
			}
		}else{
			Log.d(TAG,"eventCallStateConnected() Tam Start");
			// Outside the greeting screen, a TAM connection opens the TAM start view.
			mViewManager.setView(VIEW_KEY.TAM_START);
		}
			
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * @param incomingInfo 着信情報
	 * @return イベント処理後の状態
	 */
	@Override
	public STATE_KEY eventCallStateIncomingReceived(final CallInfo incomingInfo) {
		if(null == incomingInfo)
			return STATE_KEY.NOT_CHANGE;

		// If storing the call throws, the incoming call is dropped from this handler.
		try {
			mCallInterface.setCallInfo(incomingInfo);
		} catch (ModelException e) {
			e.printStackTrace();
			return STATE_KEY.NOT_CHANGE;
		}
		// Incoming PSTN calls are logged; calls in any other talk state are passed to finish.
		if (incomingInfo.getTalkState() == TALK_STATE.PSTN) {
			incomingCallLogSave(incomingInfo);
		} else {
			finish(incomingInfo);
		}
		return STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * @param receivedCallInfo
	 * @return イベント処理後の状態
	 */
	@Override
	public STATE_KEY eventCallStateCallUpdated(final CallInfo receivedCallInfo) {
		if(null == receivedCallInfo)
			return STATE_KEY.NOT_CHANGE;
		
		DebugLog.d("TAM",new Throwable(),"eventCallStateCallUpdated(): getCallResult() = "+receivedCallInfo.getCallResult()+" getTamKind() = "+mModelInterface.getTamKind().toString());
		
		// A call result of 0 is handled per the pending TAM kind; any other value shows the
		// system-busy toast.
		if (receivedCallInfo.getCallResult() == 0) {
			if (mModelInterface.getTamKind() == TAM_KIND.NEW_PLAY
					|| mModelInterface.getTamKind() == TAM_KIND.ALL_PLAY) {
				// The message count is cleared to 0 when playback starts.
				mCallInterface.setTamMessageNum(0);
				mViewManager.setView(VIEW_KEY.TAM_PLAY);
			} else if (mModelInterface.getTamKind() == TAM_KIND.PAUSE_ERASE_CALLED) {
				// Sends the erase queued during pause-erase and returns before the reset below, so
				// kind ERASE waits for its own result.
				mCallInterface.eraseTam(mCallInterface.getCallInfo(0));
				mModelInterface.setTamKind(TAM_KIND.ERASE);
				return STATE_KEY.NOT_CHANGE;
			} else if (mModelInterface.getTamKind() == TAM_KIND.PAUSE_RELEASE_CALLED) {
				// Sends the queued release the same way, keeping kind PAUSE_ERASE_RELEASE pending.
				mCallInterface.unPauseTam(mCallInterface.getCallInfo(0));
				mModelInterface.setTamKind(TAM_KIND.PAUSE_ERASE_RELEASE);
				return STATE_KEY.NOT_CHANGE;
			} else if (mModelInterface.getTamKind() == TAM_KIND.ANSWER_ON) {
				mViewManager.toastShow(R.string.answer_on);
			} else if (mModelInterface.getTamKind() == TAM_KIND.ANSWER_OFF) {
				mViewManager.toastShow(R.string.answer_off);
			}
		} else {
			mViewManager.toastShow(R.string.system_busy);
		}
		
		// Clears the pending command so eventUiTam accepts the next one.
		mModelInterface.setTamKind(TAM_KIND.NONE);
		
		return STATE_KEY.NOT_CHANGE;
	}

	/*
	 *
	 * Remote state event
	 *
	 */
	@Override
	public STATE_KEY eventRemoteStatePstnstate() {
		DebugLog.d(new Throwable(),"eventRemoteStatePstnstate() called.");
		viewCallNotification();
		// An incoming PSTN state ends the TAM session by selecting disconnect and pressing the
		// DISCONNECT soft key.
		if(mCallInterface.getPstnState() == PSTN_STATE.INCOM){
			mViewManager.setSecurityTam(R.string.disconnect);
			mViewManager.softKeyPress(VIEW_ITEM.DISCONNECT);
		}
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Callerid受信
	 */
	@Override
	public STATE_KEY eventRemoteStateCallerid() {
		// Received caller ID is written to the call log.
		callerIdCallLogSave();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateBell() {
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 留守番メッセージ件数
	 * @return 遷移先状態
	 */
	@Override
	public STATE_KEY eventRemoteStateTamMessagesWaiting() {
		DebugLog.d("TAM",new Throwable(),"eventRemoteStateTamMessagesWaiting() called.");
		mViewManager.refleshView();
		// The view is refreshed before the base class handles the event and chooses the next
		// state.
		return super.eventRemoteStateTamMessagesWaiting();
	}

	@Override
	public STATE_KEY eventRemoteStateTamMessageNum() {
		DebugLog.d("TAM",new Throwable(),"eventRemoteStateTamMessageNum() called.");
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateTamMessageEnd() {
		DebugLog.d("TAM",new Throwable(),"eventRemoteStateTamMessageEnd() called.");
		// On the greeting screens a message end either starts the recording timer with the stop
		// and back keys disabled, or, for any other greeting menu, stops the timer, re-enables
		// both keys and presses START_ANS_DEV_GREETING to return. Elsewhere it goes back to the
		// TAM start view.
		if(VIEW_KEY.START_ANS_DEV_GREETING_RECORD == mViewManager.getView() || VIEW_KEY.START_ANS_DEV_GREETING == mViewManager.getView()){
			if(mViewManager.getSecurityTam() == R.string.greeting_menu_record_greeting){
				mViewManager.startGreetingTimer();
				mViewManager.setSecurityTamStopBtnInvalid(true);
				mViewManager.setSecurityTamBackKeyInvalid(true);
				mViewManager.refleshView();
			}else{
				mViewManager.stopGreetingTimer();
				mViewManager.setSecurityTamStopBtnInvalid(false);
				mViewManager.setSecurityTamBackKeyInvalid(false);
				mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING);
				mViewManager.refleshView();
			}
		}else{
		mViewManager.setView(VIEW_KEY.TAM_START);
		}
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 留守番メッセージ関連通知
	 * @return 遷移先状態
	 */
	@Override
	public STATE_KEY eventRemoteStateTamMessageRes() {
		// The response is matched against fixed strings; null or unmatched values change nothing.
		String tamMessageRes = mCallInterface.getTamMessageRes();
		DebugLog.d("TAM",new Throwable(),"eventRemoteStateTamMessageRes(): res = "+tamMessageRes);
		
		if (null == tamMessageRes) {
			return STATE_KEY.NOT_CHANGE;
		}

		if (tamMessageRes.equals("all_erase")) {
			mViewManager.toastShow(R.string.erased);
		} else if (tamMessageRes.equals("erase")) {
			mViewManager.toastShow(R.string.erased);
		} else if(tamMessageRes.equals("greeting_stop")) {
			Log.d(TAG,"greeting eventRemoteStateTamMessageRes() VIEW_KEY = "+mViewManager.getView());
			// A greeting stop outside recording ends playback: the timer stops, and the
			// START_ANS_DEV_GREETING key is pressed after a short wait.
			if(mViewManager.getSecurityTam() != R.string.greeting_menu_record_greeting){
				Log.d(TAG,"greeting eventRemoteStateTamMessageRes() Play Stop");
					mViewManager.setSecurityTamBackKeyInvalid(false);
					mViewManager.stopGreetingTimer();
					try{
						synchronized (this){  
							// Waits on this object's monitor for up to 100 ms, or less if
							// notified; the monitor is released while waiting.
							this.wait(100);
						}  
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING);
					mViewManager.refleshView();
			}
		} else if(tamMessageRes.equals("TamOgmControlOK")){
			// After a greeting control succeeds, checking starts the playback timer; deleting
			// closes the progress dialog, reports completion and ends the session through the
			// DISCONNECT soft key.
			if(mViewManager.getSecurityTam()==R.string.greeting_menu_check_greeting){
				Log.d(TAG,"greeting eventRemoteStateTamMessageRes() Play");
				mViewManager.startGreetingTimer();
			}else if(mViewManager.getSecurityTam()==R.string.greeting_menu_pre_recorded){
				Log.d(TAG,"greeting eventRemoteStateTamMessageRes() Delete");
				mViewManager.closeProgressDialog();
				mViewManager.deletegreetingCompleteShowDialog();
				mViewManager.setSecurityTam(R.string.disconnect);
				mViewManager.softKeyPress(VIEW_ITEM.DISCONNECT);
			}
		} else if(tamMessageRes.equals("MemoryFull")){
			Log.d(TAG,"greeting eventRemoteStateTamMessageRes() MemoryFull");
			mViewManager.showDialogGreetingError(5);
		}else if(tamMessageRes.equals("Invarid")){
			Log.d(TAG,"greeting eventRemoteStateTamMessageRes() Invalid");
			mViewManager.showDialogGreetingError(1);
		}else if(tamMessageRes.equals("OgmTimeEndOk")){
			Log.d(TAG,"greeting eventRemoteStateTamMessageRes() TimeEnd");
			Log.d(TAG,"greeting eventRemoteStateTamMessageRes() Record Stop");
			mViewManager.setSecurityTamBackKeyInvalid(false);
			mViewManager.toastShow(R.string.greeting_menu_check_greeting);
			mViewManager.setSecurityTam(R.string.greeting_menu_check_greeting);
			mViewManager.softKeyPress(VIEW_ITEM.SECURITY_PLAY_GREETING);
			mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING_RECORD);
			mViewManager.startGreetingTimer();
			mViewManager.refleshView();
		}
		return STATE_KEY.NOT_CHANGE;
	}
	/*
	 *
	 * Registration event
	 *
	 */

	/**
	 * 
	 * @param retVal
	 * @return 遷移先状態
	 */
	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL retVal) {
		CallInfo callInfo = mCallInterface.getCallInfo(0);
		if (null != callInfo) {
			// The out-of-service tone and toast are only for a TAM call still in CONNECTING; the
			// error view is started in every case before the base class decides the state.
			if (callInfo.isTamAccessFlag()) {
				if (mModelInterface.getTamKind() == TAM_KIND.CONNECTING) {
					playOusTone();
					mViewManager.toastShow(R.string.error_string_02);
				}
			}
		}
		ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
		return super.eventRegistrationStateFailed(retVal);
	}

	/**
	 * 
	 * @return 遷移先状態
	 */
	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {
		CallInfo callInfo = mCallInterface.getCallInfo(0);
		if (null != callInfo) {
			// Same TAM connecting check as for a failed registration, but no error view is opened.
			if (callInfo.isTamAccessFlag()) {
				if (mModelInterface.getTamKind() == TAM_KIND.CONNECTING) {
					playOusTone();
					mViewManager.toastShow(R.string.error_string_02);
				}
			}
		}
		return super.eventRegistrationStateTimeouted();
	}

	/**
	 * Bluetooth SCOが接続された場合はBLUETOOTHキーを押下したとみなす
	 */
	@Override
	public STATE_KEY eventBluetoothScoStateConnected() {
		// Routes audio as for the BLUETOOTH key, then closes the output-device choice dialog.
		eventUiBluetooth();
		mViewManager.closeChoiceOutputDeviceDialog();
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Bluetooth SCOが切断された場合はSPEAKERキーを押下したとみなす
	 */
	@Override
	public STATE_KEY eventBluetoothScoStateDisconnected() {		
		// Routes audio as for the SPEAKER key, then closes the output-device choice dialog.
		eventUiSpeaker();
		mViewManager.closeChoiceOutputDeviceDialog();
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * Bluetoothが優先度を持つ
	 */
	@Override
	public STATE_KEY eventWiredHeadsetConnected() {
		// An active Bluetooth route wins; otherwise a wired headset only turns the speaker off.
		if (mModelInterface.isBluetoothHeadset()) {
			return STATE_KEY.NOT_CHANGE;
		}
		if (true == mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * 有線ヘッドセットの接続が切れた
	 */
	@Override
	public STATE_KEY eventWiredHeadsetDisonnected() {
		if(mModelInterface.isDetectBluetoothHeadset()){
			// Switches to Bluetooth if a headset is detected, refreshing only when
			// setBluetoothHeadset reports true.
			if(mModelInterface.setBluetoothHeadset(true)){
				mViewManager.refleshView();
			}
		}
		return STATE_KEY.NOT_CHANGE;
	}
	

	/**
	 * OFFHOOKが発生した場合は、TAMのコネクションを終了する。
	 */
	@Override
	public STATE_KEY eventTelephoneStateOffHook() {
		CallInfo callInfo = mCallInterface.getCallInfo(0);
		if (null == callInfo) {
			return STATE_KEY.NOT_CHANGE;
		}

		// Unlike eventUiDisconnect, the call is not marked as a self-disconnect before finishing.
		finish(callInfo);
		return disconnect();
	}
	
	@Override
	public STATE_KEY eventWifiStateConnected() {
		// CHANGE_BASE switches base and returns IDLE; CHANGE_OUS cancels the register timer,
		// disables registration, changes OUS and returns IDLE; any other result leaves the state
		// unchanged.
		int changeStatus = mModelInterface.autoSelectBase();
		if (changeStatus == mModelInterface.CHANGE_BASE) {
			changeOus(true, false);
			mModelInterface.changeSelectBase();
			return STATE_KEY.IDLE;
		} else if (changeStatus == mModelInterface.CHANGE_OUS) {
			mCallInterface.cancelRegisterTimer();
			mCallInterface.disableRegister();
			changeOus(false, false);
			return STATE_KEY.IDLE;
		}
		return STATE_KEY.NOT_CHANGE;
	}
	
	@Override
	public STATE_KEY eventCallStateError(CallInfo receivedCallInfo) {
		// A call error only closes the progress dialog.
		mViewManager.closeProgressDialog();	 
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventTimerTamDisconnect() {
		Log.d(TAG,"eventTimerTamDisconnect");
		// When the timer fires it disconnects as the UI key does, and it returns IDLE whether or
		// not a call existed.
		eventUiDisconnect();
		return STATE_KEY.IDLE;
	}
}
