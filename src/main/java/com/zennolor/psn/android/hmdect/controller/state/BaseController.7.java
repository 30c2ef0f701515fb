package com.zennolor.psn.android.hmdect.controller.state;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;

/**
 * 各状態の共通処理について定義するための抽象クラス<br>
 */
public abstract class BaseController {
    // 定数定義
    private final String TAG;

    // enumのordinalから分岐番号への変換テーブル
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$TELEPHONE_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$PSTN_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$activity$ACTIVITY_REQUEST_CODE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /**
     * These singletons are looked up once, when the controller is created.
     */
    protected ViewManager mViewManager = ViewManager.getInstance();
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();

    protected enum FirmVersionCheckTiming {
        APP_STARTUP,
        REGISTERED,
        FIRM_CHECKED
    }

    /**
     * This is static, so all controller instances share one check state.
     */
    protected static FirmVersionCheckTiming sFirmwareVersionCheckFlag = FirmVersionCheckTiming.APP_STARTUP;

    private CallInfo mCallPoolInfo;
    private CALL_POOL_TYPE mCallPoolType;

    protected STATE_KEY answer(CallInfo callInfo) {
    	STATE_KEY result = STATE_KEY.NOT_CHANGE;

        if (callInfo == null) {
            return result;
        }
        // The OUS check comes before the handset-in-use check. Both paths return the result of
        // disconnect() instead of NOT_CHANGE.
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            // 回線がOUSの場合は、応答を受け付けない
        	mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            return disconnect();
        } else if (isUsedTelephone()) {
        	mViewManager.toastShow(R.string.toast_mobile_phone_use);
            return disconnect();
        }

        // While a call pool is pending, the answer is ignored.
        if (isCallPool()) {
            return result;
        }

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                .ordinal()]) {
            case 1:
                // 応答を実行
                if (!mCallInterface.answer(callInfo)) {
                    break;
                }

                // 前回着信によるコール記録抑止フラグを解除
                mModelInterface.setFrCallLogSaveFlg(false);
                break;
            // The answer is not sent now. The request is held in mCallPoolType and mCallPoolInfo.
            case 3:
                mCallPoolType = CALL_POOL_TYPE.ANSWER;
                mCallPoolInfo = callInfo;
                break;
            default:
                break;
        }
        return result;
    }

    protected STATE_KEY startReIncoming(RING_PATTERN ringPattarn) {
        STATE_KEY state = STATE_KEY.NOT_CHANGE;
        // Only one telephone state restarts ringing. Every other state releases the wake lock and
        // disconnects.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$TELEPHONE_STATE()[mModelInterface.getTelephoneState()
                .ordinal()]) {
            case 3:
                setAudioModeNormal();
                // Ringing uses the call info in slot 0.
                playRingTone(mCallInterface.getCallInfo(0), ringPattarn);
                mViewManager.setView(VIEW_KEY.PHONE_INCOMING);
                state = STATE_KEY.INCOMING;
                break;
            default:
                mViewManager.wakeLockOff();
                state =  disconnect();
                break;
        }
        return state;
    }

    protected boolean isOwner() {
        // コールした本人かを判定
    	if(mCallInterface.getOwnerHandsetNumber()==mModelInterface.getOwnNumber()){
    		return true;
    	}else{
    		return false;
    	}
    }

    protected void incomingCallLogSave(CallInfo callInfo) {
        // Only PSTN calls are handled here, and other talk states leave the save flag as it was. A
        // true flag marks the call as already dealt with, so normal logging is skipped.
        if (callInfo.getTalkState() == TALK_STATE.PSTN) {
            // PSTN回線着信
            if (callInfo.isHoldAlarmFlag()) {
                // 保留アラームを処理した場合は、通常のコール記録をしない
                mModelInterface.setCallLogSaveFlg(true);
            } else if (callInfo.getDestNumber() == null || callInfo.getDestNumber().equals("")) {
                mModelInterface.setCallLogSaveFlg(false);
            } else {
                String tDestNumber = callInfo.getDestNumber();
                String tDestName = callInfo.getDestName();
                // "anonymous" or the dashed number is skipped only when the name is also empty.
                // With a name present, it is logged.
                if ((tDestNumber.equals("anonymous") ||
                        tDestNumber.equals("------------------------")) && tDestName.equals("")) {
                    // 番号も名前も通知されない場合はコール記録を登録しない
                    mModelInterface.setCallLogSaveFlg(false);
                } else {
                	// The pair "Name_No." and "Unavailable" is stored as number "anonymous" with
                	// name "UnavailableName_No.". This runs after the empty-name check, so the
                	// rewritten entry is always saved.
                	if(tDestNumber.equals("Name_No.")&&tDestName.equals("Unavailable")){
                		tDestName = "UnavailableName_No.";
                		tDestNumber = "anonymous";
                	}
                    // コール記録に未確認の見逃し着信として登録
                    CallLogData data = new CallLogData(0, tDestNumber,
                            CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED, System.currentTimeMillis(),
                            0, tDestName);
                    mModelInterface.insertCallLog(data);
                    mModelInterface.setLastIncomingData(data);

                    mModelInterface.setCallLogSaveFlg(true);
                }
            }
        }
    }


    protected void callerIdCallLogSave() {
        CallInfo callInfo = mCallInterface.getPstnCallInfo(1);
        // A reminder returns without touching the save flag. A blocked call sets the flag without
        // adding an entry.
        if (callInfo == null || callInfo.isReminderFlag()) {
            return;
        } else if (callInfo.isCallBlockedFlag()) {
            // 着信拒否の場合はコール記録を登録しない
            mModelInterface.setCallLogSaveFlg(true);
            return;
        }

        String tDestNumber = callInfo.getDestNumber();
        String tDestName = callInfo.getDestName();
        // The entry is logged when the number is non-empty and not a placeholder, or when it is a
        // placeholder and a name is present. A null or empty number adds nothing, but the flag is
        // still set below.
        if ((tDestNumber != null && !tDestNumber.equals("")
                && !tDestNumber.equals("anonymous")
                && !tDestNumber.equals("------------------------"))
                || (tDestNumber != null
                && (tDestNumber.equals("anonymous")
                || tDestNumber.equals("------------------------"))
                && !tDestName.equals(""))) {
        	if(tDestNumber.equals("Name_No.")&&tDestName.equals("Unavailable")){
        		tDestName = "UnavailableName_No.";
        		tDestNumber = "anonymous";
        	}
            // コール記録に未確認の見逃し着信として登録
            CallLogData data = new CallLogData(0, tDestNumber,
                    CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED,
                    System.currentTimeMillis(), 0, tDestName);
            mModelInterface.insertCallLog(data);
            mModelInterface.setLastIncomingData(data);
        }
        mModelInterface.setCallLogSaveFlg(true);
    }


    protected void callWaitingCallLogSave() {
        CallInfo callInfo = mCallInterface.getPstnCallInfo(0);
        CallInfo confCallinfo = mCallInterface.getConferenceCallInfo();
        // The conference call info is used when PSTN slot 0 is empty. This method never changes
        // the save flag, and it records the entry with setCallWaitingData.
        if (callInfo == null && confCallinfo == null) {
            Log.e(TAG, "callWaitingCallLogSave() invalid CallInfo ");
            return;
        } else if (callInfo == null) {
            callInfo = confCallinfo;
        }

        if (callInfo.isCallWaitingBlockedFlag()) {
            // 着信拒否の場合はコール記録を登録しない
            return;
        }

        String tCallWaitingNumber = callInfo.getCallWaitingNumber();
        String tCallWaitingName = callInfo.getCallWaitingName();

        if ((tCallWaitingNumber != null && !tCallWaitingNumber.equals("")
                && !tCallWaitingNumber.equals("anonymous")
                && !tCallWaitingNumber.equals("------------------------"))
                || (tCallWaitingNumber != null
                && (tCallWaitingNumber.equals("anonymous")
                || tCallWaitingNumber.equals("------------------------"))
                && !tCallWaitingName.equals(""))) {
        	if(tCallWaitingNumber.equals("Name_No.")&&tCallWaitingName.equals("Unavailable")){
        		tCallWaitingName = "UnavailableName_No.";
        		tCallWaitingNumber = "anonymous";
        	}
            // コール記録に未確認の見逃し着信として登録
            CallLogData data = new CallLogData(0, tCallWaitingNumber,
                    CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED,
                    System.currentTimeMillis(), 0, tCallWaitingName,
                    false);
            mModelInterface.insertCallLog(data);
            mModelInterface.setCallWaitingData(data);
        }
    }


    protected void outgoingNumCallLogSave() {
        boolean flg = false;

        CallInfo callInfo = mCallInterface.getPstnCallInfo(2);
        // Without PSTN info in slot 2, only an error is reported and the save flag stays
        // unchanged.
        if (callInfo == null) {
            errorOut("not found pstn info");
        } else {
            // 区切り文字(R または F)より前をダイヤル番号として扱う
            String spStr = (mModelInterface.isRecall()?"R":"F");
            // The part before the first "R" (when recall is on) or "F" is logged as the dialled
            // number, so "0123R45" gives "0123". "R".split("R") returns an empty array, which the
            // next check turns into a single empty string.
            String calldata[] = callInfo.getDestNumber().split(spStr);
            if (calldata == null || calldata.length == 0) {
                calldata = new String[]{""};
            }

            // When getRedialNumMax19() is 0x01 any length is logged; otherwise only numbers of up
            // to 18 characters are. The save flag is set at the end even when nothing was
            // inserted.
            if (mModelInterface.getRedialNumMax19()==0x01) {
                flg = true;
            } else if (calldata[0].length() < 19) {
                flg = true;
            }
            if (flg) {
                // コール記録にダイヤル番号を発信として登録
                CallLogData data = new CallLogData(0, calldata[0],
                        CALL_LOG_STATUS.OUTGOING_CALL,
                        System.currentTimeMillis(), 0, callInfo.getDestName());
                mModelInterface.insertCallLog(data);
                mModelInterface.setLastOutgoingData(data);
            }

            mModelInterface.setCallLogSaveFlg(true);
        }
    }

    protected boolean isUsedTelephone() {
        return mModelInterface.getTelephoneState() != TELEPHONE_STATE.IDLE ;
    }

    public void viewCallNotification() {
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$PSTN_STATE()[mCallInterface.getPstnState()
                .ordinal()]){
        case 1:
        	PhoneNotification.startCallNotification(CALL_STATE.OUS);
            break;
        case 2:
            // 通常待受時の通知
        	PhoneNotification.startCallNotification(CALL_STATE.IDLE);
            break;
        case 3:
            // 通話中の通知(自分の電話機かどうかで切り替え)
            if(mCallInterface.getOwnerHandsetNumber()==mModelInterface.getOwnNumber()){
            	PhoneNotification.startCallNotification(CALL_STATE.TALKING_OWN);
            }else{
            	PhoneNotification.startCallNotification(CALL_STATE.TALKING_OTHER);
            }
            break;
        case 4:
            // 自分が着信中の通知
        	PhoneNotification.startCallNotification(CALL_STATE.INCOMING_OWN);
            break;
        case 5:
            // 保留中の通知(自分の電話機かどうかで切り替え)
            if(mCallInterface.getOwnerHandsetNumber()==mModelInterface.getOwnNumber()){
            	PhoneNotification.startCallNotification(CALL_STATE.HOLDING_OWN);
            }else{
            	PhoneNotification.startCallNotification(CALL_STATE.HOLDING_OTHER);
            }
            break;
        case 6:
        	PhoneNotification.startCallNotification(CALL_STATE.TALKING_OTHER);
            break;
        // An unexpected line state is only logged, and the current notification is left as it is.
        default:
            Log.e(TAG, "Illegal Arguments: pstnState="+mCallInterface.getPstnState());
        }
    }
    /**
     * TAMステータス通知メソッド
     */
    protected void viewTamNotification() {
    	// Only a TAM function value of 0x01 allows the message notification. Any other value stops
    	// it, even when messages are waiting.
    	if(mModelInterface.getTamFunction()==0x01){
			if (mCallInterface.isTamMessageWaiting()) {
				PhoneNotification.startTamNotification(mCallInterface.getTamMessageNew(),
						mCallInterface.getTamMessageTotal());
			}else{
				PhoneNotification.stopTamNotification(mCallInterface.getTamMessageNew(),
						mCallInterface.getTamMessageTotal());
			}
    	}else{
    		PhoneNotification.stopTamNotification(mCallInterface.getTamMessageNew(),
    				mCallInterface.getTamMessageTotal());
    	}
    }
    
    /**
     * VMステータス通知メソッド
     */
    protected void viewVMNotification() {
		if (mCallInterface.isVmMessageWaiting()) {
			PhoneNotification.startVMNotification(mCallInterface.getVmMessageNew(),
					mCallInterface.getVmMessageTotal());
		}else{
			PhoneNotification.stopVMNotification();
		}
    }

    /**
     * 不在着信ステータス通知メソッド
     */
    public void viewMissedNotification() {
		if (mCallInterface.isMissedCall()) {
			PhoneNotification.startMissedCallNotification(0,"");
		}else{
			PhoneNotification.stopMissedCallNotification();
		}
    }


    protected void checkFirmwareUpdateCheck() {
        /* ファームウェア更新通知 */
        if (sFirmwareVersionCheckFlag == FirmVersionCheckTiming.REGISTERED) {
            sFirmwareVersionCheckFlag = FirmVersionCheckTiming.FIRM_CHECKED;
            if (mModelInterface.hasNewFirmware()) {
                mViewManager.startFirmwareUpdateConfirmation();
            }
        }
    }



    protected void recvUnregistBase() {
        Log.d(TAG, "recvUnregistBase");

        int userSelectBaseNumber = mModelInterface.getUserSelectedBaseNumber();
        // A selected base number of 0 returns early, without the OUS change or the deregistration
        // screen.
        if (userSelectBaseNumber == 0) {
            return;
        }

        changeOus(true, true);
        mViewManager.setViewKey(VIEW_KEY.DEREGISTRATION_INIT);
        mViewManager.softKeyPress(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);

        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // The setting defaults to false only when absent, and an existing value is kept.
        Boolean isSelf = (Boolean) smi.getSettingMap("DeregistrationMyDevice");
        if (null == isSelf) {
            smi.setSettingMap("DeregistrationMyDevice", false);
        }
    }

    protected String getNextPictureFile() {
        String filePath = null;

        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();

        List<PsInfoForTransfer> psInfoList = mCallInterface.getPsInfoForTransferList();

        // Only the first PsInfoForTransfer entry is read, so the list must not be empty. The
        // transfer limit applies only when its error code is E5_05. With a limit of 3, contacts 0
        // to 2 are considered and the loop stops at index 3.
        int indexLimit = psInfoList.get(0).getTransComp();
        int index = 0;
        ERROR_CODE contactsErrorCode = psInfoList.get(0).getErrorCode();
        for (IF_Contacts.Contact contact : contactList) {
        	if( (index < indexLimit) || (contactsErrorCode != ERROR_CODE.E5_05)){
            	if (contact.isPhotoChecked() && !contact.isPhotoFileTransferdFlag()) {
                    filePath = IF_Contacts.getRootDir() + "/" + contact.getPhotoFileName();
                    // The picked contact is marked and the list is written back, so the next call
                    // returns the next unsent photo. The method returns null once none are left.
                    contact.setPhotoFileTransferdFlag(true);
                    mViewManager.setContactList(contactList);
                    break;
                }
            }else{
            	Log.w(TAG, "getNextPictureFile() send count over. inde=" + index + " indexLimit=" + indexLimit);
            	break;
            }
        	index++;
        }
        return filePath;
    }

    protected List<IF_Contacts.Contact> getTransferContactList() {
        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();;

        List<PsInfoForTransfer> psInfoList = mCallInterface.getPsInfoForTransferList();

        int indexLimit = psInfoList.get(0).getTransComp();
        int index = 0;
        ERROR_CODE contactsErrorCode = psInfoList.get(0).getErrorCode();
        for (IF_Contacts.Contact contact : contactList) {
        	// Under E5_05, contacts at or past the limit are marked as transferred, so
        	// hasAnyTransferPhoto no longer counts them.
        	if( (index >= indexLimit) && (contactsErrorCode == ERROR_CODE.E5_05)){
            	Log.w(TAG, "getNextPictureFile() send count over. inde=" + index + " indexLimit=" + indexLimit);
            	contact.setPhotoFileTransferdFlag(true);
            }
        	index++;
        }
        return contactList;
    }

    protected boolean hasAnyTransferPhoto(List<IF_Contacts.Contact> contactList) {
        String extNumList = mCallInterface.getPsString();
        Log.d(TAG, "hasAnyTransferPhoto() extNumList" + extNumList);
        // An exact match with "000000" means no extension is selected, so nothing is sent.
        if (extNumList.equals("000000")) {
            // 内線が1つも選択されていない場合はfalseを返す
            Log.d(TAG, "hasAnyTransferPhoto() no HS selected");
            return false;
        }

        for (IF_Contacts.Contact contact : contactList) {
            if (contact.isPhotoChecked() && !contact.isPhotoFileTransferdFlag()) {
                Log.d(TAG, "hasAnyTransferPhoto() true");
                return true;
            }
        }
        Log.d(TAG, "hasAnyTransferPhoto() false");
        return false;
    }

    protected void resetPhotoFileTransferdFlag() {
        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();
        for (IF_Contacts.Contact contact : contactList) {
            contact.setPhotoFileTransferdFlag(false);
        }
    }

    protected boolean isDial(String number) {
        // Null, empty and each listed placeholder string are treated as not dialable. The
        // comparison is exact and case-sensitive.
        if (number == null || number.equals("") ||
                number.equals("anonymous") ||
                number.equals("PrivateCaller") ||
                number.equals("OutOfArea") ||
                number.equals("LongDistance") ||
                number.equals("CoinPhone") ||
                number.equals("International") ||
                number.equals("CallerBlocked") ||
                number.equals("Unavailable") ||
                number.equals("Name_No.")) {
            // 発信番号が取得及び匿名着信拒否ガイダンス表示であった場合はfalseを返却
            return false;
        }
        return true;
    }

    protected boolean isDataTransfer() {
        // Four sources are checked in turn, and a match in any one returns true.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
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
                return true;
            default:
                break;
        }
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$activity$ACTIVITY_REQUEST_CODE()[mViewManager.getActivityRequestCode()
                .ordinal()]) {
            case 7:
            case 8:
            case 9:
                return true;
            default:
                break;
        }
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                .ordinal()]) {
            case 22:
            case 23:
            case 24:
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
                return true;
            default:
                break;
        }
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[getFileTransferState()
                .ordinal()]) {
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
                return true;
            default:
                break;
        }
        return false;
    }


    /**
     * 通話処理の待ちタイマーを停止する
     *
     */
    protected void stopCallConnectedTimer() {
        // The timer is stopped only if it was started.
        if (mModelInterface.isTimerStart(TIMER_TYPE.WAIT_CALL_CONNECTED)) {
            mModelInterface.stopTimer(TIMER_TYPE.WAIT_CALL_CONNECTED);
        }
    }

    /**
     * 設定リセット完了後、ホームセキュリティのトップ画面を開始する
     */
    public STATE_KEY eventUiStartHomeOnSettingResetDone() {
        mViewManager.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        return STATE_KEY.NOT_CHANGE;
    }


	public abstract STATE_KEY getState();
}
