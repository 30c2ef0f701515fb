/*
 * Handles events in the CALLING state, while an outgoing call is being placed, by overriding
 * BaseController event handlers. Each handler returns a STATE_KEY. NOT_CHANGE keeps this state, a
 * connect leads to TALKING, and a Wi-Fi base or OUS change leads to IDLE. Other moves come from
 * inherited helpers such as disconnect, close, bargeIn, answer and unHold. The active call is read
 * from slot 0 of mCallInterface, and slot 1 is read as the call to answer. The audio routing
 * handlers set speaker, Bluetooth and mute through mModelInterface and then refresh the view.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.INFO_KIND;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StateCalling extends BaseController {

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.CALLING;
	}

	/**
	 * The self-disconnect flag is set before finish, so the call already carries it while it is
	 * torn down. With no call in slot 0, nothing happens.
	 */
	@Override
	public STATE_KEY eventUiDisconnect() {
		CallInfo call = mCallInterface.getCallInfo(0);
		if (call == null) {
			// 切断できる通話無し
			return STATE_KEY.NOT_CHANGE;
		}

		call.setSelfDisconnect(true);
		finish(call);
		return disconnect();
	}

	/**
	 * Routes audio to the speaker. Bluetooth is dropped first if a headset is detected, the toast
	 * shows only when the speaker actually changes, and a user mute is lifted. The view is
	 * refreshed and the state stays.
	 */
	@Override
	public STATE_KEY eventUiSpeaker() {
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(false);
		}
		if (!mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(true);
			mViewManager.toastShow(R.string.speaker_on);
		}
		if(mModelInterface.isMicMutedForUser()) {
			mModelInterface.setMicMutedForUser(false);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Mirror of eventUiSpeaker for the earpiece: the speaker is turned off, with a toast, only if
	 * it was on.
	 */
	@Override
	public STATE_KEY eventUiReceiver() {
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(false);
		}
		if (mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
		}
		if(mModelInterface.isMicMutedForUser()) {
			mModelInterface.setMicMutedForUser(false);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * The speaker goes off before Bluetooth is enabled, and Bluetooth is enabled only when a
	 * headset is detected. With no headset detected, the result is just speaker off.
	 */
	@Override
	public STATE_KEY eventUiBluetooth() {
		if (mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
		}
		if (mModelInterface.isDetectBluetoothHeadset()) {
			mModelInterface.setBluetoothHeadset(true);
		}
		if(mModelInterface.isMicMutedForUser()) {
			mModelInterface.setMicMutedForUser(false);
		}
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Acts only when the outgoing call is an intercom call; it is then finished and the next step
	 * follows the PSTN line state. TALK barges in unless this handset is the owner, TAM barges in,
	 * INCOM answers the call in slot 1, and HOLD unholds. If finish returns false the state stays,
	 * and any other line state is ignored.
	 */
	@Override
	public STATE_KEY eventUiTalk() {
		CallInfo call = mCallInterface.getCallInfo(0);
		if (call == null) {
			// 切断できる通話無し
			return STATE_KEY.NOT_CHANGE;
		}

		if (call.getTalkState() != TALK_STATE.INTERCOM) {
			DebugLog.d(new Throwable(), "eventUiTalk() Outgoing call is " +
					"not INTERCOM call. ignore.");
			return STATE_KEY.NOT_CHANGE;
		}

		switch (mCallInterface.getPstnState()) {
		case TALK:
			if (isOwner()) {
				return STATE_KEY.NOT_CHANGE;
			}

			if (finish(call) == false) {
				return STATE_KEY.NOT_CHANGE;
			}
			return bargeIn();


		case TAM:
			if (finish(call) == false) {
				return STATE_KEY.NOT_CHANGE;
			}
			return bargeIn();

		case INCOM:
			// With one call or none there is no second call to answer. For example, a count of 1
			// returns here before the intercom call is finished.
			if (mCallInterface.getCountCallInfo() <= 1) {
				return STATE_KEY.NOT_CHANGE;
			}
			if (finish(call) == false) {
				return STATE_KEY.NOT_CHANGE;
			}
			CallInfo info2 = mCallInterface.getCallInfo(1);
			return answer(info2);

		case HOLD:
			if (finish(call) == false) {
				return STATE_KEY.NOT_CHANGE;
			}
			return unHold();
		default:
			return STATE_KEY.NOT_CHANGE;
		}
	}

	/**
	 * Placing another call is refused with a toast while this one is being placed.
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
	 * Only the view and the ring-back tone change; the state waits for a connect or idle event.
	 */
	@Override
	public STATE_KEY eventCallStateOutgoingRinging(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		mViewManager.setView(VIEW_KEY.PHONE_CALLING);

		playRingBackTone();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * The comparison f is taken before removeCallInfo, so it checks against slot 0 as it was when
	 * the event arrived. If a different call ended, the state stays. If the active call ended, a
	 * pending call pool request is retried after all_stop; otherwise the call is stored for the
	 * close view and closed with true.
	 */
	@Override
	public STATE_KEY eventCallStateIdle(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		CallInfo info = mCallInterface.getCallInfo(0);
		if (info == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		boolean f = call.equals(info);

		removeCallInfo(call);
		if (!f) {
			return STATE_KEY.NOT_CHANGE;
		}

		if (isCallPool()) {
			all_stop();
			return callPoolRetry();
		} else {
			mViewManager.setCloseCallInfo(call);
			return close(call, true);
		}
	}

	/**
	 * A second incoming call is stored first. A PSTN call is then only logged, while any other
	 * kind is finished right away. The state does not change here.
	 */
	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}
		try {
			mCallInterface.setCallInfo(call);
		} catch (ModelException e) {
			e.printStackTrace();
			return STATE_KEY.NOT_CHANGE;
		}

		if (call.getTalkState() == TALK_STATE.PSTN) {
			incomingCallLogSave(call);
		} else {
			finish(call);
		}

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Stops the ring-back tone and the connect timer. A PSTN call of kind CALL clears the seconds,
	 * and every other call starts the talk timer. Audio switches to communication mode, RSSI
	 * notifications turn on, and the state moves to TALKING.
	 */
	@Override
	public STATE_KEY eventCallStateConnected(CallInfo call) {
		if (call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		stopTone();
		stopCallConnectedTimer();

		if (call.getTalkState() == TALK_STATE.PSTN) {
			if (call.getInfoKind() == INFO_KIND.CALL) {
				mViewManager.clearSeconds();
			} else {
				mViewManager.startTalkTimer();
			}
		} else {
			mViewManager.startTalkTimer();
		}

		setAudioModeInCommunication();

		mViewManager.setView(VIEW_KEY.PHONE_TALKING);
		mModelInterface.setRssiNotifyEnabled(true);

		return STATE_KEY.TALKING;
	}

	/**
	 * A PSTN line change updates the call notification and then the view.
	 */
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

	/**
	 * When dialing ends, the mic is muted by the system with the value 1000 passed to
	 * setMicMutedForSystem, and the talk timer starts.
	 */
	@Override
	public STATE_KEY eventRemoteStateEnddialing() {
		mModelInterface.setMicMutedForSystem(true, 1000);
		mViewManager.startTalkTimer();

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * The view is refreshed before the inherited handler picks the state.
	 */
	@Override
	public STATE_KEY eventRemoteStateOutgoingnum() {
		mViewManager.refleshView();

		return super.eventRemoteStateOutgoingnum();
	}

	@Override
	public STATE_KEY eventRemoteStateAllInfo() {
		mViewManager.refleshView();

		return super.eventRemoteStateAllInfo();
	}

	/**
	 * A registration failure plays the tone, returns to the dial view, shows a toast and opens the
	 * E2_03_2 error view; the inherited handler then picks the state.
	 */
	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL result) {
		playOusTone();

		mViewManager.setView(VIEW_KEY.START_DIAL);
		mViewManager.toastShow(R.string.error_string_02);
		ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);

		return super.eventRegistrationStateFailed(result);
	}

	/**
	 * Same as the failure case, but without the error view.
	 */
	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {
		playOusTone();

		mViewManager.setView(VIEW_KEY.START_DIAL);
		mViewManager.toastShow(R.string.error_string_02);

		return super.eventRegistrationStateTimeouted();
	}

	/**
	 * An SCO connect reuses eventUiBluetooth for routing and closes the output device dialog.
	 */
	@Override
	public STATE_KEY eventBluetoothScoStateConnected() {
		eventUiBluetooth();
		mViewManager.closeChoiceOutputDeviceDialog();
		mViewManager.refleshView();

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Losing SCO falls back to the earpiece through eventUiReceiver.
	 */
	@Override
	public STATE_KEY eventBluetoothScoStateDisconnected() {
		eventUiReceiver();
		mViewManager.closeChoiceOutputDeviceDialog();
		mViewManager.refleshView();

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * A wired headset is ignored while Bluetooth is in use; otherwise it only turns the speaker
	 * off.
	 */
	@Override
	public STATE_KEY eventWiredHeadsetConnected() {
		if(mModelInterface.isBluetoothHeadset() == true){
			return STATE_KEY.NOT_CHANGE;
		}

		if (mModelInterface.isSpeakerOn()) {
			mModelInterface.setSpeakerOn(false);
			mViewManager.toastShow(R.string.speaker_off);
		}
		mViewManager.refleshView();

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Unplugging switches to Bluetooth when a headset is detected. The view refreshes only if
	 * setBluetoothHeadset returns true.
	 */
	@Override
	public STATE_KEY eventWiredHeadsetDisonnected() {
		if (mModelInterface.isDetectBluetoothHeadset()) {
			if (mModelInterface.setBluetoothHeadset(true)) {
				mViewManager.refleshView();
			}
		}
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * A telephony off-hook finishes the call without setting the self-disconnect flag and closes
	 * it with false, where eventCallStateIdle passes true.
	 */
	@Override
	public STATE_KEY eventTelephoneStateOffHook() {
		CallInfo call = mCallInterface.getCallInfo(0);
		if (call == null) {
			// 切断できる通話無し
			return STATE_KEY.NOT_CHANGE;
		}

		finish(call);
		mViewManager.setCloseCallInfo(call);
		return close(call, false);
	}

	/**
	 * autoSelectBase decides the outcome. CHANGE_BASE switches OUS and base selection, then goes
	 * IDLE. CHANGE_OUS cancels and disables registration before changeOus, then goes IDLE. Any
	 * other result keeps the state.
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
