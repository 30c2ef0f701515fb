/*
 * Handles events while a call is ringing in: each handler takes a UI, call, base, telephone,
 * registration or Wi-Fi event and returns the next STATE_KEY, where NOT_CHANGE keeps the
 * controller here. Most handlers first look up the call in slot 0 of mCallInterface, the one being
 * shown, and return early when it is absent. The ring tone is started by bell and caller-ID events
 * and by the local telephone going idle, and is stopped by volume keys, local ringing or
 * connection. A connected call starts the talk timer, switches audio to communication mode and
 * moves to TALKING.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.DISCONNECTED_REASON;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StateIncoming extends BaseController {

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.INCOMING;
	}

	/* (非 Javadoc) 
	 * @see com.zennolor.psn.android.hmdect.controller.state.BaseController#eventUiTabKey(com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM)
	 */
	@Override
	public STATE_KEY eventUiTabKey(VIEW_ITEM item) {
		// Tab keys do nothing in this state apart from a debug log.
		DebugLog.d(new Throwable(), "StateIncoming#eventUiTabKey() called.");
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiAnswer() {
		// Slot 0 holds the ringing call; with none stored there is nothing to answer.
		final CallInfo call_0 = mCallInterface.getCallInfo(0);
		if(call_0 == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		return answer(call_0);
	}

	@Override
	public STATE_KEY eventUiReject() {
		if(mCallInterface.getCallInfo(0) == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		// The slot-0 call is passed to finish(), but this handler itself never changes state.
		finish(mCallInterface.getCallInfo(0));
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Scans the stored calls in index order and stops at the first one with the hold-alarm flag;
	 * with three calls and only index 1 flagged, it returns true after two checks.
	 */
	private boolean isHoldAlarmPlaying() {
		boolean isHoldAlarmPlaying = false;
		for(int index = 0; index < mCallInterface.getCountCallInfo(); index++) {
			final CallInfo call = mCallInterface.getCallInfo(index);
			if(call != null && call.isHoldAlarmFlag()) {
				isHoldAlarmPlaying = true;
				break;
			}
		}
		return isHoldAlarmPlaying;
	}

	@Override
	public STATE_KEY eventUiVolumeUp() {
		// A volume key silences the ring tone, but a playing hold alarm must keep sounding, so the
		// tone is left alone then.
		if(!isHoldAlarmPlaying()) {
			mModelInterface.stopTone();			
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiVolumeDown() {
		if(!isHoldAlarmPlaying()) {
			mModelInterface.stopTone();			
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventCallPrivileged(String dial) {
		mViewManager.toastShow(R.string.cannot_call);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventSendImage(Uri uri) {
		mViewManager.toastShow(R.string.system_busy);
		return STATE_KEY.NOT_CHANGE;
	}
	
	@Override
	public STATE_KEY eventCallStateIdle(CallInfo call) {
		DebugLog.d(new Throwable(),"eventCallStateIdle() called.");
		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		else if(mCallInterface.getCallInfo(0) == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		// Taken before removeCallInfo, because removing the call can change what slot 0 returns
		// afterwards.
		final boolean isCurrentCall = call.equals(mCallInterface.getCallInfo(0));
		
		removeCallInfo(call);

		STATE_KEY ret;
		// Only the shown call ends this state; an idle notice for another call just drops it. The
		// call pool wins first, then a blocked call is closed with its details shown, and any
		// other reason disconnects.
		if(isCurrentCall) {
			if(isCallPool()) {
				all_stop();
				ret = callPoolRetry();
			}
			else if(call.getDisconnectedReason() == DISCONNECTED_REASON.CALL_BLOCK) {
				mViewManager.setCloseCallInfo(call);
				ret = close(call,false);
			}
			else {
				ret = disconnect();
			}
		}
		else {
			ret = STATE_KEY.NOT_CHANGE;
		}
		return ret;
	}

	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo call) {

		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		// The new call is stored before anything else so later slot lookups see it; if storing
		// fails the event is dropped.
		try {
			mCallInterface.setCallInfo(call);
		} catch (ModelException e) {
			e.printStackTrace();
			return STATE_KEY.NOT_CHANGE;
		}

		// A PSTN call arriving while the shown call is also PSTN goes to finish(); if the shown
		// call has another talk state, the PSTN call is only saved to the call log. Every non-PSTN
		// arrival goes to finish().
		if(call.getTalkState() == TALK_STATE.PSTN) {
			if(mCallInterface.getCallInfo(0) == null) {
				return STATE_KEY.NOT_CHANGE;
			}

			if(mCallInterface.getCallInfo(0).getTalkState() == TALK_STATE.PSTN) {
				finish(call);
			}
			else {
				incomingCallLogSave(call);				
			}
		}
		else {
			finish(call);
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventCallStateConnected(CallInfo call) {
		DebugLog.d(new Throwable(),"eventCallStateConnected() called.");
		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		stopCallConnectedTimer();

		if(call.getTalkState() == TALK_STATE.PSTN) {
			// For PSTN calls the last saved incoming log entry, if there is one, is marked
			// INCOMING_CALL now that the call has connected.
			if(mModelInterface.getLastIncomingData() != null) {
				mModelInterface.updateCallLogStatus(mModelInterface.getLastIncomingData(), CALL_LOG_STATUS.INCOMING_CALL);				
			}
		}

		// The ring tone is stopped before the talk timer, audio mode and talking view are set up.
		stopTone();
		mViewManager.startTalkTimer();
		mModelInterface.setFrCallLogSaveFlg(false);
		this.setAudioModeInCommunication();
		mViewManager.setView(VIEW_KEY.PHONE_TALKING);
		mModelInterface.setRssiNotifyEnabled(true);
		return STATE_KEY.TALKING;
	}

	@Override
	public STATE_KEY eventRemoteStatePstnstate() {
		viewCallNotification();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateCallerid() {
		DebugLog.d(new Throwable(),"eventRemoteStateCallerid() called.");
		if(mCallInterface.getCallInfo(0) == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		// Caller ID restarts the ring with the most recent ring pattern and saves the caller to
		// the log before the view is refreshed to show it.
		playRingTone(mCallInterface.getCallInfo(0),getLastRingPattern());
		callerIdCallLogSave();

		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateBell() {
		DebugLog.d(new Throwable(),"eventRemoteStateBell() called.");
		if(mCallInterface.getCallInfo(0) == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		playRingTone(mCallInterface.getCallInfo(0),getLastRingPattern());
		return STATE_KEY.NOT_CHANGE;
	}
	
	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL call_ret_val) {
		mViewManager.setView(VIEW_KEY.START_DIAL);
		// Registration failure returns to the dial screen with error E2_03_2, then the base class
		// decides the next state.
		ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);		
		return super.eventRegistrationStateFailed(call_ret_val);
	}

	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {
		mViewManager.setView(VIEW_KEY.START_DIAL);
		return super.eventRegistrationStateTimeouted();
	}	

	@Override
	public STATE_KEY eventTelephoneStateIdle() {
		final CallInfo call_0 = mCallInterface.getCallInfo(0);
		if(call_0 == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		// When the local telephone goes idle, ringing resumes with the NORMAL pattern.
		playRingTone(call_0, RING_PATTERN.NORMAL);
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventTelephoneStateRinging() {
		final CallInfo call_0 = mCallInterface.getCallInfo(0);
		if(call_0 == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		// When the local telephone rings, this controller's tone is stopped.
		stopTone();
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventTelephoneStateOffHook() {
		final CallInfo call_0 = mCallInterface.getCallInfo(0);
		if(call_0 == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		else if(call_0.getTalkState() == TALK_STATE.PSTN) {
			return disconnect();
		}
		else {
			finish(call_0);
			return STATE_KEY.NOT_CHANGE;
		}
	}

	@Override
	public STATE_KEY eventWifiStateConnected() {
		// CHANGE_BASE keeps registration and reselects the base; CHANGE_OUS first cancels the
		// register timer and disables registration. Both return to the dial screen and IDLE; any
		// other result keeps this state.
		int isChangeBase = mModelInterface.autoSelectBase();
		if(isChangeBase == mModelInterface.CHANGE_BASE) {
			changeOus(true, false);
			mModelInterface.changeSelectBase();
			mViewManager.setView(VIEW_KEY.START_DIAL);
			return STATE_KEY.IDLE;
		} else if(isChangeBase == mModelInterface.CHANGE_OUS) {
			mCallInterface.cancelRegisterTimer();
			mCallInterface.disableRegister();
			changeOus(false, false);
			mViewManager.setView(VIEW_KEY.START_DIAL);
			return STATE_KEY.IDLE;
		}
		return STATE_KEY.NOT_CHANGE;
	}
}
