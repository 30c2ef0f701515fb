/*
 * Handles events in the selecting state, returning the next STATE_KEY for each UI, call, base,
 * timer, registration and Wi-Fi event. The talk key acts on the PSTN line state from
 * mCallInterface, answering, barging in or unholding. Incoming PSTN calls are only saved to the
 * call log here, other incoming calls go to finish(), and a connected call moves to TALKING. A
 * firmware-transfer start from the base saves the connected base number, disables registration and
 * starts the FWDL_START timer, whose expiry calls changeSelectBase.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StateSelecting extends BaseController {
	private static final String TAG="StateSelecting";

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.SELECTING;
	}

	@Override
	public STATE_KEY eventUiClose() {
		return disconnect();
	}

	@Override
	public STATE_KEY eventUiTalk() {

		final PSTN_STATE pstn_state = mCallInterface.getPstnState();

		// pstn_state must not be null, since a switch on a null enum throws NullPointerException.
		switch(pstn_state) {
		case INCOM:
			// An incoming line is answered with the PSTN call at index 1; if none is stored,
			// nothing happens and the state stays.
			final CallInfo call = mCallInterface.getPstnCallInfo(1);
			if(call != null) {
				answer(call);				
			}
			break;

		case TALK:
			// An owner of the talking line falls through to NOT_CHANGE; anyone else barges in, as
			// with TAM.
			if(!isOwner()) {
				return bargeIn();
			}
			else {
				break;
			}
		case HOLD:
			return unHold();

		case TAM:
			return bargeIn();

		default:
			break;
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY envetUiSelectIntercom() {
		DebugLog.d(new Throwable(), "envetUiSelectIntercom called.");
		return intercomCall();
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
	public STATE_KEY eventNotifyTam() {
		return tamCall();
	}

	@Override
	public STATE_KEY eventNotifyMissedCall() {
		DebugLog.d(new Throwable(), "eventNotifyMissedCall() mViewKey="+mViewManager.getView());

		// The incoming tab is selected and a resource and call-log refresh requested before the
		// call-log screen opens, so it shows fresh data; the controller then returns IDLE.
		mViewManager.setSelectCallLogTab(VIEW_ITEM.TAB_INCOMING);
		CallLogModelInterface.getInstance().eventHttpRequestGetResourceAndCallLog();
		mViewManager.setView(VIEW_KEY.START_CALL_LOG);
		return STATE_KEY.IDLE;	
	}

	@Override
	public STATE_KEY eventCallStateIdle(CallInfo call) {
		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		removeCallInfo(call);

		// Only a pending call pool moves the state on idle; otherwise the call is simply removed.
		return isCallPool() ? callPoolRetry() : STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo call) {

		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		try {
			mCallInterface.setCallInfo(call);
		} catch (ModelException e) {
			e.printStackTrace();
			return STATE_KEY.NOT_CHANGE;
		}

		// No ring tone is played in this state: a PSTN call is only logged, other kinds go to
		// finish().
		if(call.getTalkState() == TALK_STATE.PSTN) {
			incomingCallLogSave(call);
		}
		else {
			finish(call);
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventCallStateConnected(CallInfo call) {

		if(call == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		stopCallConnectedTimer();

		// Same setup as on connect from the incoming state, but with no call-log update and no
		// tone to stop.
		mViewManager.startTalkTimer();
		mModelInterface.setFrCallLogSaveFlg(false);
		this.setAudioModeInCommunication();
		mViewManager.setView(VIEW_KEY.PHONE_TALKING);
		mModelInterface.setRssiNotifyEnabled(true);
		return STATE_KEY.TALKING;

	}


	@Override
	public STATE_KEY eventRemoteStateTransferFirmwarestart() {
		ViewManager.getInstance().startErrorView(ERROR_CODE.S1_05, null);

		SecurityModelInterface model = SecurityModelInterface.getInstance();
		// The connected base number is saved before changeOus and registration are turned off, so
		// it is still available when the timer fires.
		int baseNo = model.getCurrentConnectedBaseNumberWrapper();
		mModelInterface.setBaseNumberToConnect(baseNo);
		
		changeOus(false, false);
		mCallInterface.cancelRegisterTimer();
		mCallInterface.disableRegister();
		mModelInterface.startTimer(TIMER_TYPE.FWDL_START);
		return disconnect();
	}

	@Override
	public STATE_KEY eventTimerFwdlStart() {
		Log.d(TAG, "eventTimerFwdlStart() SIP Regist start");
		// When the FWDL_START timer fires, the base selection is applied again; the log marks this
		// as the start of SIP registration.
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
		// Caller ID is only saved to the log; no ring is started here, and bell events are
		// ignored.
		callerIdCallLogSave();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateBell() {
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateAllInfo() {
		// The view is refreshed before the base class handles the full status update.
		mViewManager.refleshView();
		return super.eventRemoteStateAllInfo();
	}
	
	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL call_ret_val) {
		mViewManager.setView(VIEW_KEY.START_DIAL);
		ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);		
		return super.eventRegistrationStateFailed(call_ret_val);
	}

	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {
		mViewManager.setView(VIEW_KEY.START_DIAL);
		return super.eventRegistrationStateTimeouted();
	}

	@Override
	public STATE_KEY eventWifiStateConnected() {
		// Same base-selection handling as in the incoming state: either change returns to the dial
		// screen and IDLE.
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
