/*
 * Handles events in the CLOSING state, where the last call's info is read from
 * mViewManager.getCloseCallInfo(). The state is left through disconnect() on a user close, the
 * close timer, telephony ringing or off-hook, and a firmware-transfer start. A connect moves to
 * TALKING, and a Wi-Fi base or OUS change moves to IDLE. New incoming calls are answered, logged
 * or finished depending on whether the last call was ended from this side and on the new call's
 * kind.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StateClosing extends BaseController {

	private static final String TAG = "StateClosing";

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.CLOSING;
	}

	@Override
	public STATE_KEY eventUiClose() {
		return disconnect();
	}

	/**
	 * Every branch that acts first calls all_stop, stopTone and setAudioModeNormal, so closing
	 * tones and audio are reset before the next call step. TALK barges in unless this handset is
	 * the owner. INCOM answers the PSTN call in slot 1 only when it exists.
	 */
	@Override
	public STATE_KEY eventUiTalk() {
		switch (mCallInterface.getPstnState()) {
		case TALK:
			if (isOwner()) {
				return STATE_KEY.NOT_CHANGE;
			}

			all_stop();
			stopTone();
			setAudioModeNormal();
			return bargeIn();

		case TAM:
			all_stop();
			stopTone();
			setAudioModeNormal();
			return bargeIn();

		case INCOM:
			CallInfo call1 = mCallInterface.getPstnCallInfo(1);
			if (call1 != null) {
				all_stop();
				stopTone();
				setAudioModeNormal();
				answer(call1);
			}
			break;

		case HOLD:
			all_stop();
			stopTone();
			setAudioModeNormal();
			return unHold();
		default:
			return STATE_KEY.NOT_CHANGE;
		}

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Placing a call is refused with a toast while closing.
	 */
	@Override
	public STATE_KEY eventCallPrivileged(String number) {
		mViewManager.toastShow(R.string.cannot_call);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Sending an image is refused with a busy toast.
	 */
	@Override
	public STATE_KEY eventSendImage(Uri uri) {
		mViewManager.toastShow(R.string.system_busy);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * The close timer ends closing the same way as a user close.
	 */
	@Override
	public STATE_KEY eventTimerClose() {
		return disconnect();
	}

	/**
	 * A TAM notification starts a TAM call through tamCall.
	 */
	@Override
	public STATE_KEY eventNotifyTam() {
		return tamCall();
	}

	/**
	 * The ended call is removed. A pending call pool request is retried; otherwise closing
	 * continues.
	 */
	@Override
	public STATE_KEY eventCallStateIdle(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		removeCallInfo(call);

		if (isCallPool()) {
			return callPoolRetry();
		} else {
			return STATE_KEY.NOT_CHANGE;
		}
	}

	/**
	 * A null close call counts as not self-disconnected. If the last call was ended from this
	 * side, incoming() takes the new call. A PSTN call is stored and logged. Any other call goes
	 * to incoming() when slot 1 holds no PSTN call; otherwise it is stored and finished. For
	 * example, an intercom call arriving while slot 1 holds a PSTN call is stored, then finished.
	 */
	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		CallInfo closeInfo = mViewManager.getCloseCallInfo();
		boolean selfdisconnect = false;
		if (closeInfo != null) {
			selfdisconnect = closeInfo.isSelfDisconnect();
		}
		else {
			selfdisconnect = false;
		}

		if (selfdisconnect)	{
			// 自端から切断したときの着信要求に応答する
			return incoming(call);
		}
		else if (call.getTalkState() == TALK_STATE.PSTN) {
			try {
				mCallInterface.setCallInfo(call);
			} catch (ModelException e) {
				e.printStackTrace();
				return STATE_KEY.NOT_CHANGE;
			}

			incomingCallLogSave(call);
		} else {
			CallInfo call1 = mCallInterface.getPstnCallInfo(1);
			if (call1 == null) {
				// PSTN以外で一つ目からの1回目の着信要求に応答する
				return incoming(call);
			}

			try {
				mCallInterface.setCallInfo(call);
			} catch (ModelException e) {
				e.printStackTrace();
				return STATE_KEY.NOT_CHANGE;
			}

			// PSTN以外で二つ目からの着信要求をIDLEにする
			finish(call);
			return STATE_KEY.NOT_CHANGE;
		}

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Here the talk timer always starts and the call log save flag is cleared before the move to
	 * TALKING.
	 */
	@Override
	public STATE_KEY eventCallStateConnected(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		stopCallConnectedTimer();
		mViewManager.startTalkTimer();
		mModelInterface.setFrCallLogSaveFlg(false);
		setAudioModeInCommunication();

		mViewManager.setView(VIEW_KEY.PHONE_TALKING);
		mModelInterface.setRssiNotifyEnabled(true);
		return STATE_KEY.TALKING;
	}

	/**
	 * Shows the S1_05 error view and saves the currently connected base number through
	 * setBaseNumberToConnect. It then switches OUS, stops registration and starts the FWDL_START
	 * timer before disconnecting.
	 */
	@Override
	public STATE_KEY eventRemoteStateTransferFirmwarestart() {
		ViewManager.getInstance().startErrorView(ERROR_CODE.S1_05, null);
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		int baseNumber = smi.getCurrentConnectedBaseNumberWrapper();
		mModelInterface.setBaseNumberToConnect(baseNumber);
		changeOus(false, false);
		mCallInterface.cancelRegisterTimer();
		mCallInterface.disableRegister();
		mModelInterface.startTimer(TIMER_TYPE.FWDL_START);

		return disconnect();
	}

	/**
	 * When FWDL_START fires, base selection is changed and the state stays.
	 */
	@Override
	public STATE_KEY eventTimerFwdlStart() {
		Log.d(TAG, "eventTimerFwdlStart()" + " SIP Regist start");
		mModelInterface.changeSelectBase();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStatePstnstate() {
		viewCallNotification();
		mViewManager.refleshView();

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateCallerid() {
		callerIdCallLogSave();

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateBell() {
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateAllInfo() {
		mViewManager.refleshView();

		return super.eventRemoteStateAllInfo();
	}

	/**
	 * Returns to the dial view and shows E2_03_2 before the inherited handler runs.
	 */
	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL result) {
		mViewManager.setView(VIEW_KEY.START_DIAL);
		ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);

		return super.eventRegistrationStateFailed(result);
	}

	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {
		mViewManager.setView(VIEW_KEY.START_DIAL);

		return super.eventRegistrationStateTimeouted();
	}

	/**
	 * Telephony ringing ends closing at once, as off-hook does below.
	 */
	@Override
	public STATE_KEY eventTelephoneStateRinging() {
		return disconnect();
	}

	@Override
	public STATE_KEY eventTelephoneStateOffHook() {
		return disconnect();
	}

	/**
	 * Same base and OUS handling as in CALLING: CHANGE_OUS stops registration before changeOus,
	 * and both changes go IDLE.
	 */
	@Override
	public STATE_KEY eventWifiStateConnected() {
		int jadge = mModelInterface.autoSelectBase();
		if (jadge == mModelInterface.CHANGE_BASE) {
			changeOus(true, false);
			mModelInterface.changeSelectBase();
			mViewManager.setView(VIEW_KEY.START_DIAL);
			return STATE_KEY.IDLE;
		}
		else if (jadge == mModelInterface.CHANGE_OUS) {
			mCallInterface.cancelRegisterTimer();
			mCallInterface.disableRegister();
			changeOus(false, false);
			mViewManager.setView(VIEW_KEY.START_DIAL);
			return STATE_KEY.IDLE;
		}
		return STATE_KEY.NOT_CHANGE;
	}
}
