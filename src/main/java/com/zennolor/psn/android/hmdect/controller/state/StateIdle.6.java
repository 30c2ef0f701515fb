package com.zennolor.psn.android.hmdect.controller.state;

import android.util.Log;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;

/**
 * Idle-state controller. It handles remote file-transfer events, UI rescan and dialog events, the
 * scan timer, telephony idle and TAM notices. Almost every handler returns NOT_CHANGE. The
 * exceptions are the INITIAL and FW_DOWNLOADING results and whatever startReIncoming or tamCall
 * returns.
 */
public class StateIdle extends BaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$ERROR_CODE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    private String TAG = "StateIdle";
    /**
     * Set when a no-SD-card dialog is pending. The ordinary end path of
     * eventRemoteStateTransferEnd shows the dialog once and clears the flag.
     */
    boolean isNoSdCardDialog = false;
    boolean isNoFileDialog = false;

    @Override
    public STATE_KEY eventRemoteStateTransferEnd() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        CallInterface.RemoteStateTransferEndInfo info = mCallInterface.getRemoteStateTransferEndInfo();
        if (info == null) {
            Log.w(TAG, "eventRemoteStateTransferEnd() invalid parameter. no data");
            return STATE_KEY.NOT_CHANGE;
        }
        String endKind = info.mTransferEndKind;
        boolean transferForceEndFlag = info.mTransferForceEndFlag;
        Log.d(TAG, "eventRemoteStateTransferEnd()" + " fileTransferState="
                + fileTransferState + " endKind=" + endKind
                + " transferForceEndFlag=" + transferForceEndFlag);

        // On a forced end the transfer is stopped first. Each group of states is then closed with
        // its matching end call and END state, so later events see a finished transfer. The state
        // is not returned to idle here.
        if (transferForceEndFlag) {
            mModelInterface.forceStopDataTransfer();
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    mModelInterface.transferPhoneBookEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                    break;
                case 7:
                case 8:
                case 9:
                    mModelInterface.transferWallPaperEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_END);
                    break;
                case 10:
                case 11:
                case 12:
                    ERROR_CODE error = mCallInterface.getDataTransferError();
                    if (error != null) {
                        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$ERROR_CODE()[error.ordinal()]) {
                            case 16:
                                // The error view and the jump to the More screen appear only while
                                // no call is held. With a call present the error is not shown, and
                                // only the music end runs.
                                if (mCallInterface.getCountCallInfo() <= 0) {
                                    mViewManager.startErrorView(error, null);
                                    mViewManager.setTopOfMoreRequired(true);
                                    mViewManager.recordViewKey(VIEW_KEY.START_MORE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    mModelInterface.transferMusicEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
                    break;
                default:
                    break;
            }
            // Progress is recorded for every forced end, including states that matched no case.
            mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
                case 4:
                    // Once the phonebook data ends, photos go as a second step, but only if a
                    // listed contact has one. Otherwise the phonebook transfer closes at once.
                    List<IF_Contacts.Contact> transferContactList = getTransferContactList();
                    if (hasAnyTransferPhoto(transferContactList)) {
                        mModelInterface.transferPhoneBookPicture(transferContactList);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_PICTURE_DATA);
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        break;
                    }
                    Log.d(TAG, "eventRemoteStateTransferEnd() no picture send");
                    mModelInterface.transferPhoneBookEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                    mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    break;
                case 6:
                    // A null or empty end kind means the whole session is finished. Transaction
                    // and file-transfer state both return to idle, which the re-incoming check
                    // below depends on. Phonebook ends on its own end view, while music and
                    // wallpaper use the progress view.
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("PhoneBook=ALL")) {
                        mModelInterface.transferPhoneBookEnd();
                    } else if (endKind.equals("PhoneBook=Photo_data")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                case 12:
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("Music=ALL")) {
                        // The model closes music here, and state waits for the empty-kind end.
                        mModelInterface.transferMusicEnd();
                    } else if (endKind.equals("Music")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                case 9:
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("Wallpaper=ALL")) {
                        // The model closes the wallpaper here, and state waits for the empty-kind
                        // end.
                        mModelInterface.transferWallPaperEnd();
                    } else if (endKind.equals("Wallpaper")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                default:
                    Log.w(TAG, "eventRemoteStateTransferEnd()"
                            + " invalid status fileTransferState=" + fileTransferState);
                    break;
            }

            // A pending dialog shows only while the progress or phonebook-end view is current. If
            // another view is up, the flag stays set for a later end event. Clearing it after
            // showing keeps the dialog to one appearance.
            if (isNoSdCardDialog && ((mViewManager.getView() == VIEW_KEY.SEND_PROGRESS)
                    || (mViewManager
                            .getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END))) {
                Log.w(TAG, "showNoSdCardDialog call");
                mViewManager.showNoSdCardDialog();
                isNoSdCardDialog = false;
            }
            if (isNoFileDialog && ((mViewManager.getView() == VIEW_KEY.SEND_PROGRESS)
                    || (mViewManager
                            .getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END))) {
                Log.w(TAG, "showNoFileDialog call");
                mViewManager.showNoFileDialog();
                isNoFileDialog = false;
            }

            // State is read again because the switch above may have set it to idle. A call that
            // arrived during the transfer is then re-announced with the step-up ringer.
            if (FILE_TRANSFER_STATE.TS_IDLE == getFileTransferState()
                    && mCallInterface.getCountCallInfo() > 0) {
                Log.d(TAG, "eventRemoteStateTransferEnd() startReIncoming");
                return startReIncoming(RING_PATTERN.STEP_UP_RINGER);
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventRemoteStateTransferProgress() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        // Only the states that take an ordinary end event refresh progress. Any other state is
        // logged.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
            case 4:
            case 6:
            case 9:
            case 12:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                break;
            default:
                Log.w(TAG, "eventRemoteStateTransferProgress()"
                        + " invalid status fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventRemoteStateTransferError() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            {
                // Unlike the forced-end path, the error view here shows even while calls exist.
                // The file-transfer state is left as it is.
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                ERROR_CODE error = mCallInterface.getDataTransferError();
                switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$ERROR_CODE()[error.ordinal()]) {
                    case 16:
                        mViewManager.startErrorView(error, null);
                        mViewManager.setTopOfMoreRequired(true);
                        mViewManager.recordViewKey(VIEW_KEY.START_MORE);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                Log.w(TAG, "eventRemoteStateTransferError()"
                        + " fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventRemoteStateTransferErrorFileAccess() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        // The transfer is stopped before the state is looked at. This applies even to states that
        // fall to the default case.
        mModelInterface.forceStopDataTransfer();

        String filePath;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
            case 2:
            case 3:
            case 4:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferContactsFile();
                fileAccessErrorDialog(filePath);
                mModelInterface.transferPhoneBookEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                break;
            case 5:
            case 6:
                // Only checked photos not yet transferred are tried. The loop stops at the first
                // one for which fileAccessErrorDialog returns true. No progress view is recorded
                // for these states.
                List<IF_Contacts.Contact> contactList = mViewManager.getContactList();
                for (IF_Contacts.Contact newContact : contactList) {
                    if (newContact.isPhotoChecked() == false) {
                        continue;
                    }
                    if (newContact.isPhotoFileTransferdFlag() == true) {
                        continue;
                    }

                    filePath = IF_Contacts.getRootDir() + "/" + newContact.getPhotoFileName();
                    if (fileAccessErrorDialog(filePath)) {
                        break;
                    }
                }
                mModelInterface.transferPhoneBookEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                break;
            case 7:
            case 8:
            case 9:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferWallPaperFile();
                // The wallpaper transfer file is erased only when fileAccessErrorDialog returns
                // false.
                if (!fileAccessErrorDialog(filePath)) {
                    ModelInterface.getInstance().eraseTransferWallPaperFile();
                }
                mModelInterface.transferWallPaperEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_END);
                break;
            case 10:
            case 11:
            case 12:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferRingtoneFile();
                fileAccessErrorDialog(filePath);
                mModelInterface.transferMusicEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
                break;
            default:
                Log.w(TAG, "eventRemoteStateTransferErrorFileAccess()"
                        + " fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventUiRescan() {
        Log.d(TAG, "eventUiRescan() mViewKey=" + mViewManager.getView());
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 19:
                mCallInterface.searchBaseUnit(null, null);
                mViewManager.refleshView();
                break;
            case 39:
                mCallInterface.searchBaseUnit(null, null);
                break;
            case 38:
            case 43:
                mCallInterface.searchBaseUnit(null, null);
                break;
            case 40:
                // If the base to connect has stored info, the search is narrowed to its MAC
                // address. Otherwise a general search runs.
                DataManager.Settings.BaseInfo.BaseInfoData baseInfoData = mModelInterface
                        .getBaseInfo(mModelInterface.getBaseNumberToConnect());
                if (baseInfoData != null) {
                    mModelInterface.startBaseSearch(null, baseInfoData.mMacAddress);
                } else {
                    mCallInterface.searchBaseUnit(null, null);
                }
                break;
            default:
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventUiDialogOK() {
        TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiDialogOK()"
                + " mViewKey=" + mViewManager.getView()
                + " TransactionState=" + stateTransaction);

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[stateTransaction.ordinal()]) {
            case 15:
                // The transaction goes back to idle before branching. In initial mode the security
                // manager gets INITIAL and the controller moves to the INITIAL state. Otherwise
                // E4_02 is shown.
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                if (mModelInterface.isInitial()) {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.INITIAL);
                    return STATE_KEY.INITIAL;
                } else {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E4_02, null);
                }
                return STATE_KEY.NOT_CHANGE;

            default:

                // An OK that closes the firmware update error dialog is consumed here. The flag is
                // cleared and the view is left as it is.
                if (mModelInterface.isFirmwareUpdateErrorDialog) {
                    mModelInterface.isFirmwareUpdateErrorDialog = false;
                    return STATE_KEY.NOT_CHANGE;
                }
                switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
                    case 1:
                    case 19:
                        mViewManager.setView(VIEW_KEY.START_SETTING);
                        break;
                    case 4:
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                        break;
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                        mViewManager.setView(VIEW_KEY.START_MORE);
                        break;
                    case 39:
                        // The scan timer is stopped only if running, while the long timeout timer
                        // is always stopped. Search and soft AP info are cleared before the back
                        // event is sent.
                        if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
                            mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                        }
                        mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
                        mModelInterface.stopBaseSerch();
                        SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface
                                .getInstance();
                        securityNetworkInterface.deleteSoftAPInfo();
                        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.BACK);
                        break;
                    default:
                        break;
                }
                return STATE_KEY.NOT_CHANGE;
        }
    }

    @Override
    public STATE_KEY eventUiDialogFwUpdate() {
        STATE_KEY fwUpdateState;
        // The firmware transfer starts only when the expansion file exists. The wake lock is taken
        // before the transfer starts. Without the file, E6_01 is shown and the state does not
        // change.
        if (mModelInterface.expansionFileExists()) {
            mViewManager.showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.SENDING);

            mViewManager.dataTransferWakeLockOn();
            mModelInterface.transferFirmwareStart();
            mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW_START);
            fwUpdateState = STATE_KEY.FW_DOWNLOADING;
        } else {
            mViewManager.closeFirmwareUpdatingProgressDialog();
            mViewManager.startErrorView(ERROR_CODE.E6_01, null);
            fwUpdateState = STATE_KEY.NOT_CHANGE;
        }
        return fwUpdateState;
    }

    @Override
    public STATE_KEY eventTimerScan() {
        Log.d(TAG, "eventTimerScan() mViewKey=" + mViewManager.getView());
        // The search is always stopped. Everything after it is skipped when the base number is
        // zero or negative.
        mModelInterface.stopBaseSerch();
        int baseUnitNumber = mModelInterface.getBaseNumberToConnect();
        if (0 < baseUnitNumber) {
            mModelInterface.setExecutedSearchFromMacAddr(false);
            // During REG_INIT a timeout keeps registration going on the long retry timer and
            // leaves the transaction state unchanged.
            if (mCallInterface.getTransactionState() == TRANSACTION_STATE.REG_INIT) {
                mCallInterface.setLongRetryTimer();
            } else {
                // If autoSelectBase returns CHANGE_OUS, the registration timer and registration
                // are cancelled. Any other result shows E1_04. Either way the transaction returns
                // to IDLE.
                if (mModelInterface.autoSelectBase() == mModelInterface.CHANGE_OUS) {
                    mCallInterface.cancelRegisterTimer();
                    mCallInterface.disableRegister();

                } else {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                }
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                Log.d(TAG, "eventTimerScan() Base Search Timeout!");
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventTelephoneStateIdle() {
        // Calls still pending when the telephone goes idle are re-announced with the TEL ringer,
        // unless a disconnect is under way. During a disconnect, a held PSTN line shows the
        // locked-holding view, but only when isOwner() holds and the model is locked.
        if (mCallInterface.getCountCallInfo() > 0) {
            if (mCallInterface.getTransactionState() != TRANSACTION_STATE.DISCONNECT) {
                return startReIncoming(RING_PATTERN.STEP_UP_RINGER_TEL);
            } else {
                if ((mCallInterface.getPstnState() == PSTN_STATE.HOLD) && (isOwner())
                        && (mModelInterface.isLocked())) {
                    mViewManager.setView(VIEW_KEY.PHONE_LOCK_HOLDING);
                }
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventNotifyTam() {
        // Dial input is cleared before the TAM call starts.
        mModelInterface.clearDial();
        return tamCall();
    }
}
