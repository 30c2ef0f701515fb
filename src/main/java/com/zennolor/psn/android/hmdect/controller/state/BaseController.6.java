package com.zennolor.psn.android.hmdect.controller.state;
import android.media.AudioManager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.TAM_KIND;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.INFO_KIND;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Base for the call state controllers. Each call action returns the STATE_KEY to move to, or
 * NOT_CHANGE to stay in the current state. A request that cannot start yet can be deferred in
 * mCallPoolType and replayed later by callPoolRetry().
 */
public abstract class BaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$state$CALL_POOL_TYPE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    protected ViewManager mViewManager = ViewManager.getInstance();
    private CallInfo mCallPoolInfo;
    /**
     * Holds at most one deferred request, so a later deferral replaces an earlier one.
     * mCallPoolInfo is read only when the deferred request is an answer.
     */
    private CALL_POOL_TYPE mCallPoolType;
    private final String TAG;

    /**
     * Writes the pooled call log entries only while the save flag is set. The pools and the
     * pending save entry are cleared in every case, so nothing carries over to the next call.
     */
    protected void saveFrCallLogPool() {
        if (mModelInterface.isFrCallLogSave()) {
            for (CallLogData data : mModelInterface.getFrCallLogPools()) {

                // Entries with a null or empty dial number are dropped, not inserted.
                if (data.getDialNumber() != null && !data.getDialNumber().isEmpty()) {
                    mModelInterface.insertCallLog(data);
                }

            }
            CallLogData saveData = mModelInterface.getCallLogSave();
            if (saveData != null && saveData.getDialNumber() != null
                    && !saveData.getDialNumber().isEmpty()) {
                // The pending entry is stamped with the current call seconds just before it is
                // inserted.
                saveData.setTime(mViewManager.getSeconds());
                mModelInterface.insertCallLog(saveData);
            }
        }
        mModelInterface.clearFrCallLogPools();
        mModelInterface.setCallLogSave(null);
    }

    /**
     * Tears the call down on out of service. Logs are saved and the tone stopped before the
     * interface info is cleared. The notification is shown after the call info is cleared but
     * before the model info is cleared.
     */
    public void changeOus(boolean isManagerReset, boolean showNotification) {
        all_stop();
        saveFrCallLogPool();
        stopTone();
        // WAKE LOCK OFF
        mViewManager.wakeLockOff();
        mCallInterface.clearCallInterfaceInfo();
        if (showNotification) {
            viewCallNotification();
        }
        mModelInterface.clearModelInterfaceInfo();
        try {
            mModelInterface.setCurrentConnectedBaseNumber(Integer.parseInt("0"));
        } catch (NumberFormatException e) {
            Log.w(TAG,
                    "eventUiOK() Invalid parameter : GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE=0");
            mModelInterface.setCurrentConnectedBaseNumber(0);
        }
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        boolean bReset = true;
        // The manager is left running when getInsideHome() is false and getVianaConnectState() is
        // 1, 2 or 3, or whenever an HD camera is connected. Otherwise it is reset only when the
        // caller asks for it.
        if (!sni.getInsideHome()) {
            int vianaConnectState = sni.getVianaConnectState();
            if (vianaConnectState == 2
                    || vianaConnectState == 1
                    || vianaConnectState == 3) {
                HmdectLog.i("宅外かつVIANA接続してたらリセットさせない");
                bReset = false;
            }
        }
        // HDcamera
        if (sni.isHdcamConnected()) {
            HmdectLog.i("HD Camera is connected. bReset = false");
            bReset = false;
        }

        if (isManagerReset && bReset) {
            mCallInterface.resetManager();
        }
        mViewManager.setOus();
        mViewManager.refleshView();
    }

    /**
     * Same teardown as changeOus(), but with no wake lock release, no notification, no manager
     * reset and no view change.
     */
    protected void changeOusForFirmwareUpdate() {
        all_stop();
        saveFrCallLogPool();
        stopTone();
        mCallInterface.clearCallInterfaceInfo();
        mModelInterface.clearModelInterfaceInfo();
        try {
            mModelInterface.setCurrentConnectedBaseNumber(Integer.parseInt("0"));
        } catch (NumberFormatException e) {
            Log.w(TAG,
                    "eventUiOK() Invalid parameter : GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE=0");
            mModelInterface.setCurrentConnectedBaseNumber(0);
        }
    }

    /**
     * Checks run in a fixed order. Out of service plays the OUS tone and disconnects, a phone
     * already in use disconnects, and a deferred request leaves the state unchanged. Only after
     * that is the transaction state consulted.
     */
    protected STATE_KEY lineCall() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else if (isCallPool()) {
            // While a request is deferred, new requests are ignored rather than queued.
            key = STATE_KEY.NOT_CHANGE;
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                // Case 1 places the call. Case 3 defers it so callPoolRetry() can replay it. Any
                // other state does nothing.
                case 1:
                    try {
                        // Only one CallInfo may exist when a call starts, so an existing one
                        // disconnects instead.
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        CallInfo info = createOutgoingCallInfo(0);
                        if (info == null) {
                            errorOut("lineCall create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        // createOutgoingCallInfo() has already registered the info. On failure it
                        // must be closed and removed, or the next attempt would see an existing
                        // CallInfo and disconnect.
                        if (!mCallInterface.call(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();
                        } else {
                            // A line call records its outgoing number here. Intercom, barge-in and
                            // unhold only set the save flag instead.
                            mModelInterface.setCallLogSaveFlg(false);
                            mModelInterface.setFrCallLogSaveFlg(false);
                            mModelInterface.clearDial();
                            // 発信履歴登録
                            outgoingNumCallLogSave();
                            setAudioModeInCommunication();
                            mModelInterface.setMicMutedForSystem(true, 0L);
                            // 外線発信画面を表示する。
                            mViewManager.setView(VIEW_KEY.PHONE_CALLING_PRE);
                            // Only line calls start the WAIT_CALL_CONNECTED timer and mute the mic
                            // for the system.
                            mModelInterface.startTimer(TIMER_TYPE.WAIT_CALL_CONNECTED);
                            key = STATE_KEY.CALLING;
                        }
                    } catch (ModelException e) {
                        e.printStackTrace();
                        key = STATE_KEY.NOT_CHANGE;
                    }
                    break;
                case 3:
                    mCallPoolType = CALL_POOL_TYPE.LINE_CALL;
                    key = STATE_KEY.NOT_CHANGE;
                    break;
                default:
                    key = STATE_KEY.NOT_CHANGE;
                    break;
            }
        }
        return key;
    }

    /**
     * Same flow as lineCall(), with the target taken from getSelectItemId(). It does not mute the
     * mic or start a connect timer.
     */
    protected STATE_KEY intercomCall() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else if (isCallPool()) {
            key = STATE_KEY.NOT_CHANGE;
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                case 1:
                    try {
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        CallInfo info = createOutgoingCallInfo(1);
                        if (info == null) {
                            errorOut("IntercomCall create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        if (!mCallInterface.call(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();
                        } else {
                            mModelInterface.setCallLogSaveFlg(true);
                            mModelInterface.setFrCallLogSaveFlg(false);
                            mModelInterface.clearDial();
                            setAudioModeInCommunication();
                            // 内線呼び出し画面を表示する。
                            mViewManager.setView(VIEW_KEY.PHONE_CALLING_PRE);
                            key = STATE_KEY.CALLING;
                        }
                    } catch (ModelException e) {
                        e.printStackTrace();
                        key = STATE_KEY.NOT_CHANGE;
                    }
                    break;
                case 3:
                    mCallPoolType = CALL_POOL_TYPE.INTERCOM_CALL;
                    key = STATE_KEY.NOT_CHANGE;
                    break;
                default:
                    key = STATE_KEY.NOT_CHANGE;
                    break;
            }
        }
        return key;
    }

    /**
     * Same flow as lineCall(), using bargeIn(). No view is set on success.
     */
    protected STATE_KEY bargeIn() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else if (isCallPool()) {
            key = STATE_KEY.NOT_CHANGE;
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                case 1:
                    try {
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        CallInfo info = createOutgoingCallInfo(3);
                        if (info == null) {
                            errorOut("bargeIn create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        if (!mCallInterface.bargeIn(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();
                        } else {
                            mModelInterface.setCallLogSaveFlg(true);
                            mModelInterface.setFrCallLogSaveFlg(false);
                            mModelInterface.clearDial();
                            setAudioModeInCommunication();
                            key = STATE_KEY.CALLING;
                        }
                    } catch (ModelException e) {
                        e.printStackTrace();
                        key = STATE_KEY.NOT_CHANGE;
                    }
                    break;
                case 3:
                    mCallPoolType = CALL_POOL_TYPE.BARGEIN;
                    key = STATE_KEY.NOT_CHANGE;
                    break;
                default:
                    key = STATE_KEY.NOT_CHANGE;
                    break;
            }
        }
        return key;
    }

    /**
     * Same flow as lineCall(), using unHold(). No view is set on success.
     */
    protected STATE_KEY unHold() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else if (isCallPool()) {
            key = STATE_KEY.NOT_CHANGE;
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                case 1:
                    try {
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        CallInfo info = createOutgoingCallInfo(4);
                        if (info == null) {
                            errorOut("unHold create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        if (!mCallInterface.unHold(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();

                        } else {
                            mModelInterface.setCallLogSaveFlg(true);
                            mModelInterface.setFrCallLogSaveFlg(false);
                            mModelInterface.clearDial();
                            setAudioModeInCommunication();
                            key = STATE_KEY.CALLING;
                        }
                    } catch (ModelException e) {
                        e.printStackTrace();
                        key = STATE_KEY.NOT_CHANGE;
                    }
                    break;
                case 3:
                    mCallPoolType = CALL_POOL_TYPE.UNHOLD;
                    key = STATE_KEY.NOT_CHANGE;
                    break;
                default:
                    key = STATE_KEY.NOT_CHANGE;
                    break;
            }
        }
        return key;
    }

    /**
     * Unlike the other call actions, there is no deferred request check here. A TAM call goes
     * ahead even while a request is deferred, and in case 3 it replaces that request with
     * TAM_CALL.
     */
    protected STATE_KEY tamCall() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        // The firmware update dialog is closed whatever the outcome.
        mViewManager.closeFirmwareUpdateDialog();

        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                case 1:
                    try {
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        CallInfo info = createOutgoingCallInfo(2);
                        if (info == null) {
                            errorOut("tamCall create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        if (!mCallInterface.callTam(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();
                        } else {
                            mModelInterface.clearDial();
                            // 留守番
                            mModelInterface.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                            // Audio routing goes to the Bluetooth headset when one is detected,
                            // and falls back to the speaker if that routing fails. With no
                            // Bluetooth headset, the speaker is used unless a wired headset is on.
                            if (mModelInterface.isDetectBluetoothHeadset()) {
                                if (!mModelInterface.setBluetoothHeadset(true)) {
                                    mModelInterface.setSpeakerOn(true);
                                }
                            } else if (!mModelInterface.isWiredHeadsetOn()) {
                                mModelInterface.setSpeakerOn(true);
                            }

                            mModelInterface.setTamKind(TAM_KIND.CONNECTING);
                            mModelInterface.startTimer(TIMER_TYPE.TAM_DISCONNECT);
                            key = STATE_KEY.TAM;
                        }
                    } catch (ModelException e) {
                        e.printStackTrace();
                        key = STATE_KEY.NOT_CHANGE;
                    }
                    break;
                case 3:
                    mCallPoolType = CALL_POOL_TYPE.TAM_CALL;
                    key = STATE_KEY.NOT_CHANGE;
                    break;
                default:
                    key = STATE_KEY.NOT_CHANGE;
                    break;
            }
        }
        return key;
    }

    /**
     * kind selects the call type: 0 line, 1 intercom, 2 TAM, 3 barge-in, 4 unhold. The new info is
     * registered with the call interface before any call is attempted. Any other kind returns null
     * and registers nothing.
     */
    protected CallInfo createOutgoingCallInfo(int kind) throws ModelException {
        CallInfo info = null;
        switch (kind) {
            case 0:
                // A line call carries the dial number entered so far.
                info = new CallInfo(true, mModelInterface.getDial(), "", "", -1L,
                        INFO_KIND.CALL);
                mCallInterface.setCallInfo(info);
                break;
            case 1:
                info = new CallInfo(false, null, null, mViewManager.getSelectItemId(), 0L,
                        INFO_KIND.CALL);
                mCallInterface.setCallInfo(info);
                break;
            case 2:
                info = new CallInfo(false, null, null, "", 0L, INFO_KIND.TAM);
                // Only the TAM info sets the TAM access flag.
                info.setTamAccessFlag(true);
                mCallInterface.setCallInfo(info);
                break;
            case 3:
                info = new CallInfo(true, "", "", "", 0L, INFO_KIND.BARGE_IN);
                mCallInterface.setCallInfo(info);
                break;
            case 4:
                info = new CallInfo(true, "", "", "", 0L, INFO_KIND.UNHOLD);
                mCallInterface.setCallInfo(info);
                break;
            default:
                break;
        }
        return info;
    }

    /**
     * True whenever mCallPoolType is not NONE. A null value therefore also counts as deferred.
     */
    protected boolean isCallPool() {
        boolean retVal = false;
        if (mCallPoolType != CALL_POOL_TYPE.NONE) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * The type is cleared before dispatching. Otherwise the replayed action would see isCallPool()
     * as true and return NOT_CHANGE without doing anything. If the transaction state still defers
     * it, the action stores the type again.
     */
    protected STATE_KEY callPoolRetry() {
        CALL_POOL_TYPE poolType = mCallPoolType;
        mCallPoolType = CALL_POOL_TYPE.NONE;
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$state$CALL_POOL_TYPE()[poolType.ordinal()]) {
            case 2:
                key = lineCall();
                break;
            case 3:
                key = intercomCall();
                break;
            case 4:
                key = tamCall();
                break;
            case 5:
                key = bargeIn();
                break;
            case 6:
                key = unHold();
                break;
            case 7:
                // mCallPoolInfo is passed before it is cleared below. It is cleared after every
                // retry, whatever the type.
                key = answer(mCallPoolInfo);
                break;
            default:
                break;
        }
        mCallPoolInfo = null;
        return key;
    }

    /**
     * A null callInfo changes nothing. The info is registered before the transaction state is
     * checked. On DISCONNECT it stays registered, and finish() is not called.
     */
    protected STATE_KEY incoming(CallInfo callInfo) {
        STATE_KEY retKey = STATE_KEY.NOT_CHANGE;
        if (callInfo == null) {
            retKey = STATE_KEY.NOT_CHANGE;
        } else {
            try {
                mCallInterface.setCallInfo(callInfo);
            } catch (ModelException e) {
                e.printStackTrace();
                return STATE_KEY.NOT_CHANGE;
            }
            if (mCallInterface.getTransactionState() == TRANSACTION_STATE.DISCONNECT) {
                retKey = STATE_KEY.NOT_CHANGE;
            } else {
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                int initState = smi.getInitialSettingState();
                // マニュアルでのセットアップ中 または、セットアップ不完全状態は即切る
                if (2 > initState) {
                    finish(callInfo);
                    retKey = STATE_KEY.NOT_CHANGE;
                } else if (isUsedTelephone()) {
                    // While the phone is in use, a PSTN call is left without finish(). Any other
                    // call type is finished.
                    if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                        retKey = STATE_KEY.NOT_CHANGE;
                    } else {
                        finish(callInfo);
                        retKey = STATE_KEY.NOT_CHANGE;
                    }
                } else {
                    mViewManager.setStartActivitySend(true);
                    mModelInterface.stopTimer(TIMER_TYPE.CLOSE);
                    // The dial number is read before it is cleared, because the ring pattern
                    // depends on it. If digits were being entered, the step-up ringer is used
                    // instead of the normal pattern.
                    String dial = mModelInterface.getDial();
                    mModelInterface.clearDial();
                    setAudioModeNormal();
                    mViewManager.setView(VIEW_KEY.PHONE_INCOMING);

                    // HDカメラOFF
                    SecurityNetworkInterface.getInstance().stopVideo();

                    // WAKE LOCK ON
                    mViewManager.wakeLockOn();
                    RING_PATTERN pattern = RING_PATTERN.NORMAL;
                    if (null != dial && 0 < dial.length()) {
                        pattern = RING_PATTERN.STEP_UP_RINGER;
                    }
                    playRingTone(callInfo, pattern);
                    // 着信履歴登録
                    if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                        incomingCallLogSave(callInfo);
                    } else {
                        mModelInterface.setCallLogSaveFlg(true);
                    }
                    mModelInterface.setFrCallLogSaveFlg(false);
                    // 着信履歴登録 終わり
                    retKey = STATE_KEY.INCOMING;
                }
            }
        }

        return retKey;
    }
}
