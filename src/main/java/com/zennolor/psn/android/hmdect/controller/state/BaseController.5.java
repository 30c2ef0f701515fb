package com.zennolor.psn.android.hmdect.controller.state;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.INCOMING_BUSY_KIND;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;

public abstract class BaseController {
    // enum 分岐用スイッチテーブル
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$DISCONNECTED_REASON;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;

    private final String TAG;

    // 外部Managerクラス
    protected ViewManager mViewManager = ViewManager.getInstance();
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();

    // View Item vs DIal Map
    private HashMap<VIEW_ITEM, DIAL_KEY> mKeyMap = new HashMap<VIEW_ITEM, DIAL_KEY>();

    // コール優先
    private CALL_POOL_TYPE mCallPoolType;
    private CallInfo mCallPoolInfo;

    // ファイル転送
    protected FILE_TRANSFER_STATE mFileTransferState = FILE_TRANSFER_STATE.TS_IDLE;

    // 最終鳴動パターン
    private RING_PATTERN mLastPattern;

    /**
     * 位置登録応答/故障リトライオーバ時
     */
    public STATE_KEY eventRegistrationStateLongRetry() {
        // The config-received flag is cleared on every retry-over, before the transaction state is
        // read and whatever that state is.
        mCallInterface.setConfigRecieved(false);
        TRANSACTION_STATE state = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateLongRetry() mViewKey=" + mViewManager.getView() + " TransactionState=" + state);

        // ロケーション登録か否か
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[state.ordinal()]) {
        case 1:
            // The S1_02 error is shown first, then the transaction state moves to REG_LOCATE.
            // Every other state is left as it was, and the method always returns NOT_CHANGE.
            ViewManager.getInstance().startErrorView(ERROR_CODE.S1_02, null);
            mCallInterface.setTransactionState(TRANSACTION_STATE.REG_LOCATE);
            break;
        default:
            break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventOwnIpAddressChanged() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventNotifyMonitorTimeouted() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventMessageStateChange(CALL_RET_VAL result, String sipMessage) {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTransferStateTransferEnd() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTransferStateTransferError() {
        return STATE_KEY.NOT_CHANGE;

    }

    public STATE_KEY eventTransferStateTransferFirmwareStart() {
        return STATE_KEY.NOT_CHANGE;

    }

    public STATE_KEY eventTransferStateTransferProgress() {
        return STATE_KEY.NOT_CHANGE;

    }

    public STATE_KEY eventTransferStateTransferSendCount() {
        return STATE_KEY.NOT_CHANGE;

    }

    public STATE_KEY eventDtmfStateChange(CALL_RET_VAL result) {
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * RSSI通知受信時
     */
    public STATE_KEY eventRssiNotified(boolean isLowRssi) {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventWifiStateConnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventWifiStateDisconnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventBluetoothScoStateConnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventBluetoothScoStateDisconnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventWiredHeadsetConnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventWiredHeadsetDisonnected() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTelephoneStateIdle() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTelephoneStateRinging() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTelephoneStateOffHook() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerClose() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerCwClose() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerScan() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerFwdlWaitToStart() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerFwdlStart() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerFwdlRestart() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerRecvUnregist() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerDtmfWaitEnd() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerVoiceQualityAlarm() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventTimerTamDisconnect() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventNotifyCall() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventNotifyMissedCall() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventNotifyTam() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventNotifyVM() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiChangeBase() {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventCallPrivileged(String title) {
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * イメージ送信要求受信時
     */
    public STATE_KEY eventSendImage(Uri sendImageUri) {
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventProximitySensorFar() {
        // 距離センサリスナーを解除し、スクリーンオンする
        mModelInterface.setProximitySensorDetection(false);
        mModelInterface.unregisterProximitySensorListener();
        mViewManager.turnScreenOn();
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventProximitySensorNear() {
        return STATE_KEY.NOT_CHANGE;
    }

    /*
     * 【Model系】
     */
    // viewからDIALへのマップ解析
    protected DIAL_KEY viewItemToDial(VIEW_ITEM viewItem) {
        // Unmapped items give DIAL_KEY.NON, so this never returns null.
        DIAL_KEY dialKey = mKeyMap.get(viewItem);
        if (dialKey == null) {
            dialKey = DIAL_KEY.NON;
        }
        return dialKey;
    }

    /**
     * 最終鳴動パターンを取得する。
     * 
     * @return パターン
     */
    protected RING_PATTERN getLastRingPattern() {
        return mLastPattern;
    }

    /*
     * 【ファイル転送】
     */

    /**
     * 状態を取得する。
     * 
     * @return 状態
     */
    public FILE_TRANSFER_STATE getFileTransferState() {
        return this.mFileTransferState;
    }

    /**
     * 状態を設定する。
     * 
     * @param state 状態
     */
    protected void setFileTransferState(FILE_TRANSFER_STATE state) {
        Log.d(TAG, "setFileTransferState() " + mFileTransferState + " -> " + state);
        // The new state is stored before the switch, so the wake lock follows the state just set.
        mFileTransferState = state;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[state.ordinal()]) {
        // The state mapped to 1 releases the data-transfer wake lock, and those mapped to 2, 7 and
        // 10 acquire it. Any other state keeps whatever lock is already held.
        case 1:
            /** ウェイクロック解除 **/
            mViewManager.dataTransferWakeLockOff();

            break;
        case 2:
        case 7:
        case 10:
            /** ウェイクロック取得 **/
            mViewManager.dataTransferWakeLockOn();
            break;
        default:
            break;
        }
    }

    /**
     * 電話帳関連の処理中状態か否かを判断して取得する。
     * 
     * @return 判定結果（true/false）
     */
    public boolean isFileTransferPhonebookState() {
        boolean rtn = false;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[mFileTransferState.ordinal()]) {
        // Cases 2 to 6 set true and fall into the empty default, which changes nothing. Every
        // other state returns false.
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            rtn = true;
        default:
        }
        Log.d(TAG, "isFileTransferPhonebookState() " + rtn + " mFileTransferState=" + mFileTransferState);
        return rtn;
    }

    /*
     * 【音声（サウンド）系】
     */
    /**
     * 着信音を再生する
     * 
     * @param callInfo コール情報
     * @param pattern 鳴動パターン
     */
    protected void playRingTone(CallInfo callInfo, RING_PATTERN pattern) {
        // A null call leaves any tone that is already playing untouched.
        if (callInfo == null) {
            return;
        }

        // No ringer is started while the telephone is in use.
        if (isUsedTelephone()) {
            return;
        }

        // The hold alarm takes priority over the ringer flag and the pattern. mLastPattern is not
        // updated on this path or on the stop path below.
        if (callInfo.isHoldAlarmFlag()) {
            mModelInterface.playTone(TONE_TYPE.HOLD_ALARM, null, RING_PATTERN.NORMAL);
        } else {
            if (!callInfo.isRingerFlag()) {
                mModelInterface.stopTone();
                return;
            }
            // While the IDLE_CHANGE timer runs, any pattern except STEP_UP_RINGER_TEL becomes
            // STEP_UP_RINGER. disconnect, close and busy start that timer.
            if (pattern != RING_PATTERN.STEP_UP_RINGER_TEL) {
                if (mModelInterface.isTimerStart(TIMER_TYPE.IDLE_CHANGE)) {
                    pattern = RING_PATTERN.STEP_UP_RINGER;
                }
            }

            TONE_TYPE toneType;
            Uri uri;
            if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                toneType = TONE_TYPE.LANDLINE_RINGER_TONE;
                uri = mModelInterface.getLandlineRingtoneUri(callInfo.getContactsId());
            } else {
                toneType = TONE_TYPE.INTERCOM_RINGER_TONE;
                uri = mModelInterface.getIntercomRingtoneUri();
            }
            mModelInterface.playTone(toneType, uri, pattern);
            // This is recorded only after a ringer tone has started. stopTone resets it to NORMAL.
            mLastPattern = pattern;
        }
    }

    /**
     * 発信音を再生する
     */
    protected void playRingBackTone() {
        mModelInterface.playTone(TONE_TYPE.INT_RING_BACK_TONE, null, RING_PATTERN.NORMAL);
    }

    /**
     * 割込音を再生する
     */
    protected void playInterrupTone() {
        mModelInterface.playTone(TONE_TYPE.INTERRUPT_TONE, null, RING_PATTERN.NORMAL);
    }

    /**
     * OUS警報音を再生する
     * <p>
     * 電話機使用中の場合は鳴動しない
     * </p>
     */
    protected void playOusTone() {
        if (isUsedTelephone()) {
            return;
        }
        mModelInterface.playTone(TONE_TYPE.OUS_ALARM, null, RING_PATTERN.NORMAL);
    }

    /**
     * すべての音を停止する。
     */
    protected void stopTone() {
        mModelInterface.stopTone();
        mLastPattern = RING_PATTERN.NORMAL;
    }

    /*
     * 【音声経路】
     */
    /**
     * オーディオモードを通常モードに設定する
     */
    protected void setAudioModeNormal() {
        Log.d(TAG, "@DEBUG setAudioModeNormal() start");
        mModelInterface.setAudioMode(AudioManager.MODE_NORMAL);
        // Bluetooth routing is only touched when a headset is detected. The speaker is always
        // switched off.
        if (mModelInterface.isDetectBluetoothHeadset()) {
            mModelInterface.setBluetoothHeadset(false);
        }
        mModelInterface.setSpeakerOn(false);
        Log.d(TAG, "@DEBUG setAudioModeNormal() end");
    }

    /**
     * オーディオモードをInCommunication設定する
     */
    protected void setAudioModeInCommunication() {
        Log.d(TAG, "@DEBUG setAudioModeInCommunication() start");
        mModelInterface.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        if (mModelInterface.isDetectBluetoothHeadset()) {
            mModelInterface.setBluetoothHeadset(true);
        }
        Log.d(TAG, "@DEBUG setAudioModeInCommunication() end");
    }

    /**
     * 【 View系 】
     */

    /**
     * 「 通話開始待ち 」Viewを起動する。
     * 
     * @return ステータスキー（IDLE）
     */
    protected STATE_KEY setViewStartDial() {
        STATE_KEY state = STATE_KEY.IDLE;
        // The wake lock is released before the security check, so the security path also gives it
        // up.
        mViewManager.wakeLockOff();

        // When security is not in the PHONE state, only the audio mode is reset and the view stays
        // as it is. The result is still IDLE.
        if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() != SECURITY_STATE_KEY.PHONE) {
            Log.d(TAG, "HomeSec setViewStartDial() key = " + mViewManager.getView());
            setAudioModeNormal();
            return state;
        }

        VIEW_KEY view;
        // Views are chosen in this order: START_DIAL when an activity start was sent, then
        // HDCAM_EXIT when only HD cameras are registered, else EXIT.
        if (mViewManager.isStartActivitySend()) {
            view = VIEW_KEY.START_DIAL;
        } else if (SecurityModelInterface.getInstance().isRegisteredHdcamOnly()) {
            view = VIEW_KEY.HDCAM_EXIT;
        } else {
            view = VIEW_KEY.EXIT;
        }

        // 電話機使用中の場合
        if (isUsedTelephone() && mViewManager.getView() != VIEW_KEY.SELECT_INTERCOM) {
            // Security画面の付加なし画面へ遷移する。
            mViewManager.setViewKey(view);
        } else {
            // SecurityのTAM画面において切断ボタンをタップした場合
            if (mViewManager.getSecurityTam() == R.string.disconnect) {
                // Security画面の付加なし画面へ遷移する。
                mViewManager.setViewKey(view);
                // The TAM disconnect marker is cleared once used, so a later call does not take
                // this branch again.
                mViewManager.clearSecurityTam();
            } else {
                // Security画面の付加あり画面へ遷移する。
                mViewManager.setView(view);
            }
        }

        setAudioModeNormal();
        return state;
    }

    /**
     * 切断時の遷移状態を取得する
     * 
     * @return 遷移状態
     */
    protected STATE_KEY disconnect() {
        STATE_KEY state = STATE_KEY.IDLE;
        // Timers and dial state are reset before the view is read. On START_HOME the tone is not
        // stopped and the state stays NOT_CHANGE.
        all_stop();
        Log.d(TAG, "[disconnect]VIEW_KEY:" + mViewManager.getView());
        if (mViewManager.getView() == VIEW_KEY.START_HOME) {
            state = STATE_KEY.NOT_CHANGE;
        } else if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            stopTone();
            state = setViewStartDial();
        } else if (isUsedTelephone()) {
            stopTone();
            // A held, locked line owned by this handset shows PHONE_LOCK_HOLDING and still returns
            // IDLE.
            if (mCallInterface.getPstnState() == PSTN_STATE.HOLD
                    && isOwner() && mModelInterface.isLocked()) {
                // 保留中 かつ ロック中
                setAudioModeNormal();
                mViewManager.setViewKey(VIEW_KEY.PHONE_LOCK_HOLDING);
            } else {
                state = setViewStartDial();
            }
        } else {
            // If another call remains and the transaction is not DISCONNECT, ringing resumes at
            // once. This returns before stopTone and before the IDLE_CHANGE timer starts.
            if (mCallInterface.getCountCallInfo() != 0 && mCallInterface.getTransactionState() != TRANSACTION_STATE.DISCONNECT) {
                // 呼リストに次の呼があれば復帰する
                state = startReIncoming(RING_PATTERN.STEP_UP_RINGER);
                return state;
            }

            stopTone();
            // Starting IDLE_CHANGE here makes a ring that arrives while it runs use
            // STEP_UP_RINGER.
            mModelInterface.startTimer(TIMER_TYPE.IDLE_CHANGE);
            if (mCallInterface.getPstnState() == PSTN_STATE.HOLD
                    && isOwner() && mModelInterface.isLocked()) {
                // 保留中 かつ ロック中
                setAudioModeNormal();
                mViewManager.setView(VIEW_KEY.PHONE_LOCK_HOLDING);
            } else {
                state = setViewStartDial();
            }
        }
        return state;
    }

    protected STATE_KEY close(CallInfo callInfo, boolean isBusyToneDetectError) {
        STATE_KEY state = STATE_KEY.IDLE;
        all_stop();
        // callInfo is dereferenced only in the else branch.
        if (isUsedTelephone() || mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            stopTone();
            state = setViewStartDial();
        } else {
            stopTone();
            // IDLE_CHANGE and CLOSE both start before the closing view is chosen.
            mModelInterface.startTimer(TIMER_TYPE.IDLE_CHANGE);
            mModelInterface.startTimer(TIMER_TYPE.CLOSE);
            // This reads as (INTERCOM and error) or (CONF and error). Without the busy-tone error
            // flag, intercom and conference calls just reset the audio mode.
            if (((callInfo.getTalkState() == TALK_STATE.INTERCOM)
                    && isBusyToneDetectError)
                    || (callInfo.getTalkState() == TALK_STATE.CONF)
                    && isBusyToneDetectError) {
                mModelInterface.playTone(TONE_TYPE.BUSY_TONE, null, RING_PATTERN.STEP_UP_RINGER);

            } else if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                // Only the disconnect reasons mapped to 2 and 3 play the busy tone. Other reasons
                // return the audio mode to normal.
                switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$DISCONNECTED_REASON()[callInfo.getDisconnectedReason().ordinal()]) {
                case 2:
                case 3:
                    mModelInterface.playTone(TONE_TYPE.BUSY_TONE, null, RING_PATTERN.STEP_UP_RINGER);
                    break;
                default:
                    setAudioModeNormal();
                }
            } else {
                setAudioModeNormal();
            }
            // On the greeting view this falls back to disconnect(). Its all_stop stops the CLOSE
            // timer just started, but IDLE_CHANGE keeps running.
            if (VIEW_KEY.START_ANS_DEV_GREETING == mViewManager.getView()) {
                mViewManager.toastShowOtherUserUses();
                return disconnect();
            }
            mViewManager.setView(VIEW_KEY.PHONE_CLOSING);
            state = STATE_KEY.CLOSING;
        }

        return state;
    }

    protected STATE_KEY busy() {
        STATE_KEY state = STATE_KEY.IDLE;
        all_stop();
        if (isUsedTelephone()) {
            stopTone();
            state = setViewStartDial();
        } else {
            // The audio mode is set to in-communication before the busy tone plays.
            setAudioModeInCommunication();
            mModelInterface.playTone(TONE_TYPE.BUSY_TONE, null, RING_PATTERN.STEP_UP_RINGER);
            mModelInterface.startTimer(TIMER_TYPE.IDLE_CHANGE);
            mModelInterface.startTimer(TIMER_TYPE.CLOSE);
            mViewManager.setView(VIEW_KEY.PHONE_BUSY);
            state = STATE_KEY.CLOSING;
        }
        return state;
    }

    /**
     * アイドル時のアクション実行
     */
    protected void idle() {
        // The pooled log is saved and its time set before all_stop, because all_stop disables
        // call-log saving and clears the last call log.
        saveFrCallLogPool();
        mModelInterface.setCallLogTime(mViewManager.getSeconds());
        all_stop();
    }

    /**
     * 通話を終了させる。
     * 
     * @param callInfo コール情報
     * @return CallInterface#finish の結果
     */
    protected boolean finish(CallInfo callInfo) {
        return mCallInterface.finish(callInfo);
    }

    protected void removeCallInfo(CallInfo callInfo) {
        if (callInfo == null) {
            return;
        }

        // The call pool is cleared only when the removed call equals the pooled one. The call info
        // itself is always deleted.
        if (isCallPool()) {
            if (mCallPoolInfo != null && callInfo.equals(mCallPoolInfo)) {
                mCallPoolType = CALL_POOL_TYPE.NONE;
                mCallPoolInfo = null;
            }
        }
        mCallInterface.deleteCallInfo(callInfo);
    }

    /**
     * 通話関連のタイマーを停止し、表示・ダイヤル状態をリセットする。
     */
    protected void all_stop() {
        // タイマーTIMERクローズ
        mModelInterface.stopTimer(TIMER_TYPE.CLOSE);
        // タイマーTIMER_CW_CLOSEクローズ
        mModelInterface.stopTimer(TIMER_TYPE.CW_CLOSE);
        mModelInterface.stopTimer(TIMER_TYPE.DTMF_PAUSE_WAIT_END);
        mModelInterface.stopTimer(TIMER_TYPE.DTMF_FLASH_WAIT_END);
        mModelInterface.stopTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);
        mViewManager.closeProgressDialogForAllStop();

        mViewManager.setCwView(false);
        mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.NON);
        mViewManager.stopTalkTimer();
        mModelInterface.clearDial();
        // The mic is always unmuted, so a mute from the ended call does not carry over.
        mModelInterface.forceUnMuteMic();
        // コールログが保存されることを防ぐ
        mModelInterface.setCallLogSaveFlg(false);
        // 最終コールログをクリアする
        mModelInterface.clearLastCallLog();
        mModelInterface.setCallWaitingData(null);
        mModelInterface.clearDtmfDial();
        mModelInterface.setLastSentDtmfDial(DIAL_KEY.NON);
        // DTMF sending is re-enabled, and RSSI notifications stay off until enabled again.
        mViewManager.setDtmfSend(true);
        mModelInterface.setRssiNotifyEnabled(false);
    }
}
