package com.zennolor.psn.android.hmdect.controller.manager;
import android.net.Uri;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;

/**
 * アプリケーション内の各要素に対してイベント送信を行うクラス
 */
public class ControllManager implements UIEventListener,
		CallEventListener, OtherEventListener {

	/**
	 * Read here only for the log prefix. It must be non-null before any logging callback runs, or
	 * that callback throws NullPointerException.
	 */
	private BaseController mCurrent;
	/**
	 * Every event method dereferences this, so it must be assigned before the first callback
	 * arrives. Posting through it moves handling onto the Handler's Looper thread and keeps events
	 * in arrival order.
	 */
	private Handler mHandler = null;
	
	/**
	 * リモートからの通知。各リモートステート用
	 */
	@Override
	public void remoteStateChanged(final HdvcmRemoteState.State state) {
		logOut("[" + mCurrent.getState() + "]Event Recv :REMOTE STATE CHANGED state = " + state);
		// Each remote state is posted as an empty message, so the handler gets only the what code
		// and no msg.obj. A null state throws NullPointerException at this switch. An unlisted
		// state is only logged and nothing is posted.
		switch (state) {
		case STATE_REGISTER:
			mHandler.sendEmptyMessage(HANDLER_WHAT.REMOTE_STATE_REGISTER.getIntValue());
			break;
			
		case STATE_UNREGISTER:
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
		logOut("[" + mCurrent.getState() + "]Event Recv :BASE STATE CHANGED");
		mHandler.sendEmptyMessage(HANDLER_WHAT.BASE_STATE_CHANGED_EVENT.getIntValue());
	}
	
	/**
	 * リモートからの通知。登録系
	 */
	@Override
	public void registrationStateChanged(final HdvcmCore.RegistrationState regState, final int detal) {
		logOut("[" + mCurrent.getState() + "]Event Recv :REGISTRATION STATE CHANGED state = " + regState);
		switch (regState) {
		case REGISTRATION_NONE:
			// detal goes into msg.obj as a boxed Integer, not into arg1. For example, detal 3
			// arrives as obj Integer 3 while arg1 stays 0.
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
		switch (messageState) {
		case MESSAGE_OK:
			// detail is passed in msg.obj unchanged, including null.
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
		switch(dataState) {
		case TRANSFER_PROGRESS:
			// msg.obj repeats dataState even though the what code already identifies it.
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
		// isLow arrives in msg.obj as a boxed Boolean. This event is posted without a log line.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.RSSI_NOTIFIED_EVENT.getIntValue(), isLow));
	}
	
	
	@Override
	public void wifiStateChanged(final boolean flg) {
		logOut("[" + mCurrent.getState() + "]Event Recv :WIFI STATE CHANGED flg:" + flg);
		if (flg) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue()));
		}
		else {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_DISCONNECTED_EVENT.getIntValue()));
		}
	}
	
	/**
	 * Posts CONNECTED only when none is already pending, and returns whether it posted.
	 * hasMessages sees only queued messages, so one already being handled does not block a new
	 * post. wifiStateChanged(true) posts without this check.
	 */
	public boolean wifiConnectedEvent() {
		boolean ret = false;
		if (!mHandler.hasMessages(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue())) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.WIFI_STATE_CONNECTED_EVENT.getIntValue()));
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void bluetoothScoStateChanged(final boolean flg) {
		logOut("[" + mCurrent.getState() + "]Event Recv :BLUETOOTH STATE CHANGED flg:" + flg);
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
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.OWN_IP_ADDRESS_CHANGED_EVENT.getIntValue()));
	}
	
	@Override
	public void notifyMonitorTimeouted() {
		logOut("[" + mCurrent.getState() + "]Event Recv :NOTIFY_MONITOR_TIMEOUTED");
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.NOTIFY_MONITOR_TIMEOUTED_EVENT.getIntValue()));
	}
	
	/**
	 * 特権発信イベントの送信
	 * @param number 発信先番号
	 */
	@Override
	public void callPrivilegedEventSend(String number) {
		// The number travels in msg.obj with no check here, so null or empty is posted as is.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_PRIVILEGED_EVENT.getIntValue(), number));
	}
	
	@Override
	public void sendImageEventSend(final Uri imageUri) {
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.SEND_IMAGE_EVENT.getIntValue(), imageUri));
	}
	
	@Override
	public void proximitySensorChanged(final boolean isFar) {
		logOut("[" + mCurrent.getState() + "]Event Recv :PROXIMITY_SENSOR_CHANGED isFar:" + isFar);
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
		mHandler.sendEmptyMessage(HANDLER_WHAT.EXPANSION_FILE_DOWNLOAD_COMPLETED.getIntValue());
	}
	
	@Override
	public void expansionFileDownloadFailed() {
		mHandler.sendEmptyMessage(HANDLER_WHAT.EXPANSION_FILE_DOWNLOAD_FAILED.getIntValue());
	}
	
	public void viewCallNotification() {
		// Unlike the event methods, this calls into the current state synchronously on the
		// caller's thread instead of going through mHandler.
		getCurrentState().viewCallNotification();
	}
}
