/*
 * Drives the handset while a firmware transfer is in progress: each UI, transfer, timer,
 * registration and call event runs model and call-interface steps and returns NOT_CHANGE to stay
 * in this state or another state key to leave it. Progress is kept as a transaction state on the
 * call interface, which goes from TRANSFER_FW_START to TRANSFER_FW_START_READY (with a wait
 * timer), then TRANSFER_FW_VERSION on the remote start, TRANSFER_FW during upload, and
 * TRANSFER_FW_END (with a restart timer). The error and timer handlers that return IDLE close the
 * progress dialog, release the wake lock and clear the expansion-file-downloading flag before
 * leaving.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StateFwDownloading extends BaseController {
	
	private String TAG = StateFwDownloading.class.getSimpleName();
	Handler mHandler = new Handler();
	
	@Override
	public STATE_KEY getState() {
		return STATE_KEY.FW_DOWNLOADING;
	}

    @Override
    public STATE_KEY eventUiExit() {
    	// Both firmware timers are stopped before the app exits so that neither one fires a timer
    	// event afterwards.
    	mModelInterface.stopTimer(TIMER_TYPE.FWDL_WAIT_TO_START);
    	mModelInterface.stopTimer(TIMER_TYPE.FWDL_RESTART);
		mViewManager.dataTransferWakeLockOff();
		mViewManager.setView(VIEW_KEY.EXIT);
        mModelInterface.exitSystem();
        return STATE_KEY.NOT_CHANGE;
    }
    

    @Override
    public STATE_KEY eventCallPrivileged(String number) {
    	// Privileged calls are refused during the transfer, and the state is kept.
    	mViewManager.toastShow(R.string.cannot_call);
        return STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public STATE_KEY eventSendImage(Uri imageUri) {
    	mViewManager.toastShow(R.string.system_busy);
        return STATE_KEY.NOT_CHANGE;
    }
   
    @Override
    public STATE_KEY eventExpansionFileDownloadComplete() {
        // If the upload is already in TRANSFER_FW while the expansion file was still downloading,
        // the upload goes on; in every other case the transfer starts again from the beginning.
        // The flag is cleared on both branches.
        if(mCallInterface.getTransactionState() == TRANSACTION_STATE.TRANSFER_FW 
            && mModelInterface.expansionFileDownloading()) {
            mModelInterface.setExpansionFileDownloading(false);
            mModelInterface.transferFirmwareUpload();
        }
        else {
            mModelInterface.setExpansionFileDownloading(false);
            mModelInterface.transferFirmwareStart();
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventExpansionFileDownloadFailed() {
    	mViewManager.wakeLockOff();
        // The base is reselected only when the download failed during an upload in TRANSFER_FW; a
        // failure at any other point just ends in the error view.
        if(mCallInterface.getTransactionState() == TRANSACTION_STATE.TRANSFER_FW 
            && mModelInterface.expansionFileDownloading()) {
            mModelInterface.changeSelectBase();
        }
        mViewManager.closeFirmwareUpdatingProgressDialog();
        
        //display  FIRMWARE UPDATE failed dialog
        mViewManager.startErrorView(ERROR_CODE.E6_01, null);
        // The flag is set after the E6_01 error view starts, which marks the firmware-update error
        // dialog as shown.
        mModelInterface.isFirmwareUpdateErrorDialog = true;
        
        
        mModelInterface.setExpansionFileDownloading(false);

        return STATE_KEY.IDLE;
    }
    
    @Override
    public STATE_KEY eventMessageStateChange(final CALL_RET_VAL resultValue, final String transactionId) {
        TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();
        Log.d(TAG,"eventMessageStateChange() mViewKey=" + mViewManager.getView() + " TransactionState=" + stateTransaction);
		// Only TRANSFER_FW_START is acted on here; results that come in any other transaction
		// state are logged and the state is kept.
		switch (stateTransaction) {
		case TRANSFER_FW_START:
            if (CALL_RET_VAL.OK == resultValue) {
                // On OK the start is armed: the state becomes TRANSFER_FW_START_READY and
                // FWDL_WAIT_TO_START runs until the remote start event stops it, or until
                // eventTimerFwdlWaitToStart treats it as a failure.
                mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW_START_READY);
                mModelInterface.startTimer(TIMER_TYPE.FWDL_WAIT_TO_START);
            } else {
            	mViewManager.wakeLockOff();
                //change available base in case that fw file download failed.
                if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
                    mModelInterface.changeSelectBase();
                 }
                 else {
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                 }
                mViewManager.closeFirmwareUpdatingProgressDialog();
                mViewManager.showFirmwareUpdateBusyDialog();
                
                mModelInterface.setExpansionFileDownloading(false);
                return STATE_KEY.IDLE;
            }
			break;
		default:
		    Log.d(TAG,"eventMessageStateChange() switch-default");
			break;
		}
        return STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public STATE_KEY eventRemoteStateTransferFirmwarestart() {
    	// The remote start stops the wait timer, so eventTimerFwdlWaitToStart never reports this
    	// transfer as failed.
    	mModelInterface.stopTimer(TIMER_TYPE.FWDL_WAIT_TO_START);
    	/* trigger the state display */
		ViewManager.getInstance().startErrorView(ERROR_CODE.S1_05, null);
    	/* end of trigger */
        if(mCallInterface.getPstnState() != PSTN_STATE.OUS) {
            // If the handset is not already OUS, the base it is connected to now is saved as the
            // one to reconnect to, and then it switches to OUS for the update.
            int base_id = SecurityModelInterface.getInstance().getCurrentConnectedBaseNumberWrapper();
            mModelInterface.setBaseNumberToConnect(base_id);
            changeOusForFirmwareUpdate();
        }

        // The register timer is cancelled and registration is turned off, so registration cannot
        // run again while the firmware is being sent.
        mCallInterface.cancelRegisterTimer();
        mCallInterface.disableRegister();

        // A version request is sent and TRANSFER_FW_VERSION is recorded; the upload itself begins
        // in eventTransferStateTransferFirmwareStart.
        mModelInterface.transferFirmwareVersion();
        mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW_VERSION);

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventTransferStateTransferFirmwareStart() {
		mModelInterface.transferFirmwareUpload();
        // The registration handlers and eventExpansionFileDownloadComplete look for TRANSFER_FW to
        // know that the upload has begun.
        mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW);
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventTransferStateTransferEnd() {
        // When the transfer ends, the extracted files are deleted, the dialog shows UPDATING and
        // FWDL_RESTART is armed; when it fires, eventTimerFwdlRestart ends the state.
        mModelInterface.removeAllExtractedFirmwares();
		mViewManager.showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.UPDATING);
		mModelInterface.startTimer(TIMER_TYPE.FWDL_RESTART);

		mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW_END);

        return STATE_KEY.NOT_CHANGE;
    }


    @Override
    public STATE_KEY eventTimerFwdlRestart() {
        mViewManager.closeFirmwareUpdatingProgressDialog();
    	mViewManager.wakeLockOff();
    	
        Log.d(TAG,"eventTimerFwdlRestart() SIP Regist start");
        mModelInterface.changeSelectBase();

        mModelInterface.setExpansionFileDownloading(false);
        return STATE_KEY.IDLE;
    }

    @Override
    public STATE_KEY eventRegistrationStateFailed(final CALL_RET_VAL resultValue) {
        STATE_KEY ret;
        // If the expansion file is still downloading and the upload has not reached TRANSFER_FW,
        // the download is dropped and the base class handles the failure. Otherwise the state is
        // kept, and registerFailed runs only when the handset is not already in OUS.
        if(mModelInterface.expansionFileDownloading() && mCallInterface.getTransactionState() != TRANSACTION_STATE.TRANSFER_FW) {
            mModelInterface.setExpansionFileDownloading(false);
            ret = super.eventRegistrationStateFailed(resultValue);
        }
        else {
            if(mCallInterface.getPstnState() != PSTN_STATE.OUS) {
                registerFailed();
            }
            ret = STATE_KEY.NOT_CHANGE;
        }
        return ret;
    }

    @Override
    public STATE_KEY eventRegistrationStateTimeouted() {
        STATE_KEY ret;
        // Timeouts follow the same split as eventRegistrationStateFailed.
        if(mModelInterface.expansionFileDownloading() && mCallInterface.getTransactionState() != TRANSACTION_STATE.TRANSFER_FW) {
            mModelInterface.setExpansionFileDownloading(false);
            ret = super.eventRegistrationStateTimeouted();
        }
        else {
            if(mCallInterface.getPstnState() != PSTN_STATE.OUS) {
                registerFailed();
            }
            ret = STATE_KEY.NOT_CHANGE;
        }
        return ret;
    }

    @Override
    public STATE_KEY eventTimerFwdlWaitToStart() {
     
        STATE_KEY ret;
		// The timer counts as a failure only while the transfer still waits in
		// TRANSFER_FW_START_READY; once the remote start has moved the state on, it is ignored.
		if (mCallInterface.getTransactionState() == TRANSACTION_STATE.TRANSFER_FW_START_READY) {
		    mViewManager.wakeLockOff();
			mViewManager.closeFirmwareUpdatingProgressDialog();
	        //display  FIRMWARE UPDATE failed dialog
	        mViewManager.startErrorView(ERROR_CODE.E6_01, null);
	        mModelInterface.isFirmwareUpdateErrorDialog = true;
			
			if(mCallInterface.getPstnState() == PSTN_STATE.OUS) {
			    mModelInterface.changeSelectBase();
			}
			else {
			    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			}
			mModelInterface.setExpansionFileDownloading(false);
			ret = STATE_KEY.IDLE;
		} else {
			ret = STATE_KEY.NOT_CHANGE;
		}
        return ret;
    }

    @Override
    public STATE_KEY eventTransferStateTransferError() {
        // A transfer error deletes the extracted files, shows E6_01, selects a base again and then
        // releases the wake lock.
        mModelInterface.removeAllExtractedFirmwares();
        mViewManager.closeFirmwareUpdatingProgressDialog();
        
        //display  FIRMWARE UPDATE failed dialog
        mViewManager.startErrorView(ERROR_CODE.E6_01, null);
        mModelInterface.isFirmwareUpdateErrorDialog = true;
        
        Log.d(TAG,"eventTransferStateTransferError() SIP Regist enabled");
        mModelInterface.changeSelectBase();
        
        mViewManager.wakeLockOff();

        mModelInterface.setExpansionFileDownloading(false);

        return STATE_KEY.IDLE;
    }

    @Override
    public STATE_KEY eventCallStateIncomingReceived(final CallInfo callInfo) {
        STATE_KEY ret;

        // With a null call info nothing happens and the state is kept.
        if (callInfo == null) {
            ret = STATE_KEY.NOT_CHANGE;
        } else {
            TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();
            Log.d(TAG,"eventCallStateIncomingReceived() mViewKey=" + mViewManager.getView() + " TransactionState=" + stateTransaction);
            // A call that arrives while the transfer is starting goes to incoming(); if that picks
            // a new state, the progress dialog is closed and that state is returned. Otherwise the
            // call is finished.
            if (TRANSACTION_STATE.TRANSFER_FW_START == stateTransaction) {
                ret = incoming(callInfo);
                if(ret != STATE_KEY.NOT_CHANGE) {
                	
				    mViewManager.closeFirmwareUpdatingProgressDialog();
                	
                	return ret;
                }
            }
            // keep the transaction state across finishing the call
            TRANSACTION_STATE ts = mCallInterface.getTransactionState();
            finish(callInfo);
            mCallInterface.setTransactionState(ts);

            ret = STATE_KEY.NOT_CHANGE;
        }
        return ret;
    }
    
    /**
     * Restores a base connection after registration fails. The connection setup is marked as not
     * received, the base to reconnect to is chosen, live calls are finished, and then the handset
     * switches to OUS with normal audio.
     */
    private void registerFailed() {
        mCallInterface.setConfigRecieved(false);

        int selectBase = mModelInterface.getUserSelectedBaseNumber();
        // A user-selected base of 0 falls back to the base connected now; for example, a selection
        // of 0 while connected to base 2 reconnects to 2.
        if(selectBase == 0) {
            selectBase = mModelInterface.getCurrentConnectedBaseNumber();
        }
        mModelInterface.setBaseNumberToConnect(selectBase);

        // Calls are finished only while Wi-Fi is connected; every index below getCountCallInfo()
        // is visited and null entries are skipped.
        if(mModelInterface.isWifiConnected()) {
            int cnt_max = mCallInterface.getCountCallInfo();
            for (int cnt = 0;cnt < cnt_max;cnt++) {
                CallInfo info = mCallInterface.getCallInfo(cnt);
                if (info != null) {
                	finish(info);
                }
            }
        }
        changeOusForFirmwareUpdate();
        setAudioModeNormal();

        mModelInterface.setUiChangeBase(false);
    }
    

}
