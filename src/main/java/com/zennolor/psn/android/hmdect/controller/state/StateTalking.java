/*
 * Drives the app while a call is in progress: it handles UI buttons, timers, call callbacks,
 * remote-state notifications and audio-device events, and each handler returns the next STATE_KEY.
 * Most handlers return NOT_CHANGE; calls leave this state through close, disconnect, bargeIn,
 * answer, unHold, callPoolRetry, SELECTING or the Wi-Fi base switch. Slot 0 of mCallInterface is
 * treated as the active call. Dialed keys go into a DTMF queue held in mModelInterface, which is
 * drained by sendDtmf, eventTimerDtmfWaitEnd and eventCallStateCallUpdated only while the
 * transaction state is IDLE and no pause or flash wait timer runs. While the isFrCallLogSave flag
 * is on, dialed digits are also appended to a saved outgoing call-log record, and pooled records
 * are written to the log on caller-id and outgoing-number notifications.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.DISCONNECTED_REASON;
import com.zennolor.psn.android.hmdect.model.ifmiddle.HOLD_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.INCOMING_BUSY_KIND;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通話状態.
 */
public class StateTalking extends BaseController {

    // 状態名取得
    @Override
    public STATE_KEY getState() {
        // The state machine compares this key with the one returned by event handlers; every
        // handler here that stays in the talking state returns NOT_CHANGE instead of TALKING.
        return STATE_KEY.TALKING;
    }

    // ----------------------------------------------
    // UI操作イベント
    // ----------------------------------------------
    // 機能タブ
    @Override
    public STATE_KEY eventUiTabKey(VIEW_ITEM tabKey) {
        // Only the phone and call-log tabs react; any other tab falls to the empty default and the
        // view is left as it is.
        switch (tabKey) {
        case TAB_PHONE:
            // 通話画面（白文字ダイアル画面）表示
            mViewManager.setView(VIEW_KEY.DIAL_ADDVIEW);
            break;
        // The new-call flags are cleared before the incoming tab is selected, so the list opens
        // with no entries still marked as new.
        case TAB_CALL_LOG:
            // 未応答着信件数の処理
            mModelInterface.updateAllNewOff();
            // 着信履歴表示
            mViewManager.setSelectCallLogTab(VIEW_ITEM.TAB_INCOMING);
            mViewManager.setView(VIEW_KEY.DIAL_CALL_LOG);
            break;

        default:

        }
        return STATE_KEY.NOT_CHANGE;
    }

    // 終話ボタン押下
    @Override
    public STATE_KEY eventUiDisconnect() {
        // The disconnect button acts on slot 0 only; a second call, such as one shown as incoming,
        // is not ended here.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 自分から終了要求した場合にNOANSWER設定しないようにする。
        call.setSelfDisconnect(true);

        // setSelfDisconnect must run before finish so that the end of the call is recorded as
        // requested by this handset. The order finish, idle, setCloseCallInfo, close is kept, and
        // close with false decides the next state.
        finish(call);

        // IDLE画面表示
        idle();

        // 通話画面表示
        mViewManager.setCloseCallInfo(call);

        return close(call, false);
    }

    // スピーカボタン押下
    @Override
    public STATE_KEY eventUiSpeaker() {
        // When a Bluetooth headset is detected it is turned off first, so the speaker becomes the
        // only output; the toast only shows when the speaker actually changes from off to on.
        if (mModelInterface.isDetectBluetoothHeadset()) {
            //bluetoothヘッドセットはONにしない
            mModelInterface.setBluetoothHeadset(false);
        }

        // Pressing the speaker button again while it is already on changes nothing except the mute
        // reset below and a view refresh.
        if (!mModelInterface.isSpeakerOn()) {
            //現在OFFならONにする
            mModelInterface.setSpeakerOn(true);
            mViewManager.toastShow(R.string.speaker_on);
        }

        // スピーカON & ミュートの場合は、ミュートOFFする。
        if (mModelInterface.isMicMutedForUser()) {
            mModelInterface.setMicMutedForUser(false);
        }

        // 通話画面表示(スピーカボタン点灯)
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 受話器ボタン押下
    @Override
    public STATE_KEY eventUiReceiver() {
        // Switches audio back to the handset receiver. A detected Bluetooth headset and the
        // speaker are both turned off, and the speaker_off toast only appears if the speaker was
        // on. eventBluetoothScoStateDisconnected reuses this handler.
        if (mModelInterface.isDetectBluetoothHeadset()) {
            //bluetoothヘッドセットはOFFにする
            mModelInterface.setBluetoothHeadset(false);
        }

        if (mModelInterface.isSpeakerOn()) {
            //現在ONならOFFにする
            mModelInterface.setSpeakerOn(false);
            mViewManager.toastShow(R.string.speaker_off);
        }

        // スピーカON & ミュートの場合は、ミュートOFFする。
        if (mModelInterface.isMicMutedForUser()) {
            mModelInterface.setMicMutedForUser(false);
        }

        // 通話画面表示(スピーカボタン消灯)
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Bluetoothボタン押下
     * @return 次状態
     */
    @Override
    public STATE_KEY eventUiBluetooth() {

        // Turns the speaker off before enabling the headset, and the headset is only enabled when
        // one is detected. With no headset detected the button just turns the speaker off and
        // unmutes. eventBluetoothScoStateConnected reuses this handler.
        if (mModelInterface.isSpeakerOn()) {
            //現在ONならOFFにする
            mModelInterface.setSpeakerOn(false);
            mViewManager.toastShow(R.string.speaker_off);
        }
        // setBluetoothHeadset returns a result that is ignored here, so the view refresh below
        // runs whether or not the switch succeeded.
        if (mModelInterface.isDetectBluetoothHeadset()) {
            mModelInterface.setBluetoothHeadset(true);
        }

        //ミュートの場合は、ミュートOFFする。
        if (mModelInterface.isMicMutedForUser()) {
            mModelInterface.setMicMutedForUser(false);
        }

        // 通話画面表示(Bluetoothボタン点灯)
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // キーパッドボタン押下
    @Override
    public STATE_KEY eventUiKeypad() {

        // isUsedTelephone is checked before anything else, so while the phone is in use even the
        // call-waiting timer below is left running.
        if (isUsedTelephone()) {
            // 使用中の場合はボタンを無効にする
            return STATE_KEY.NOT_CHANGE;
        }

        // The call-waiting display timer is stopped before the PSTN call check, so it is stopped
        // even when the keypad event is then ignored as a leftover.
        mModelInterface.stopTimer(TIMER_TYPE.CW_CLOSE);
        CallInfo callInfo = mCallInterface.getPstnCallInfo(0);
        if (callInfo == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 通話画面に白文字ダイアル画面を追加する
        mViewManager.setCwView(false);
        mViewManager.setView(VIEW_KEY.DIAL_ADDVIEW);

        return STATE_KEY.NOT_CHANGE;
    }

    // 戻るボタン押下
    @Override
    public STATE_KEY eventUiCancel() {

        // 通話画面（メイン画面）に遷移する
        mViewManager.setView(VIEW_KEY.PHONE_TALKING);

        return STATE_KEY.NOT_CHANGE;
    }

    // トークボタン押下
    @Override
    public STATE_KEY eventUiTalk() {

        // The talk button only has meaning for an intercom call in slot 0. What it does next
        // depends on the PSTN line state: it takes over a live line, answers an incoming call,
        // resumes a hold or breaks into the answering machine.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // Any non-intercom call, such as a PSTN or conference call, is logged and ignored without
        // touching the line.
        if (call.getTalkState() != TALK_STATE.INTERCOM) {
            DebugLog.d(new Throwable(), "eventUiTalk() Talking call is not INTERCOM call. ignore.");
            return STATE_KEY.NOT_CHANGE;
        }

        // In each branch that changes calls, finish must succeed on the intercom call first; if it
        // returns false the handset stays in this state and the line action is skipped.
        switch (mCallInterface.getPstnState()) {
        case TALK:

            // When this handset already owns the line the TALK case does nothing and falls through
            // to NOT_CHANGE.
            if (!isOwner()) {
                if (!finish(call)) {
                    return STATE_KEY.NOT_CHANGE;
                }
                return bargeIn();
            }
            break;
        // The incoming call is taken from slot 1, because slot 0 still holds the intercom call
        // being finished.
        case INCOM:
            if (!finish(call)) {
                return STATE_KEY.NOT_CHANGE;
            }
            return answer(mCallInterface.getCallInfo(1));
        // A held line can be resumed, or the pending transfer to the intercom partner can be
        // cancelled.
        case HOLD:

            // destHandsetNum stays -1 when the first dialed handset number is not numeric, so the
            // owner comparison below treats it as a different handset.
            int destHandsetNum = -1;
            try {
                destHandsetNum = Integer.valueOf(call.getDialHandsetNumber().get(0));
            } catch (NumberFormatException e) {
                DebugLog.d(e, "getDialHandsetNumber = " + call.getDialHandsetNumber().get(0));
            }

            // Example: this handset is not the owner, the owner is handset 2 and the intercom
            // target is handset 3; 2 != 3, so the intercom call is finished and unHold takes over
            // the held line. If the target were the owner itself, control would go on to the
            // transfer cancel instead.
            if (!isOwner() && mCallInterface.getOwnerHandsetNumber() != destHandsetNum) {
                if (!finish(call)) {
                    return STATE_KEY.NOT_CHANGE;
                }
                return unHold();
            }

            // トランザクション中でなく使用中でもなければ転送をキャンセルする
            if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
                if (!isUsedTelephone()) {
                    mCallInterface.transCancel(call);
                    if (mModelInterface.isMicMutedForUser()) {
                        mModelInterface.setMicMutedForUser(false);
                    }
                }
            }

            break;
        // The TAM case is handled like a non-owner TALK case: the intercom call is finished before
        // barging in.
        case TAM:
            if (!finish(call)) {
                return STATE_KEY.NOT_CHANGE;
            }
            return bargeIn();
        default:
            break;
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // 内線ボタン押下
    @Override
    public STATE_KEY eventUiIntercom() {

        // Puts the PSTN call on hold with HOLD_TYPE.TRANSFER. When that call later goes idle with
        // reason HOLD, eventCallStateIdle reads this hold type and moves to intercom selection
        // instead of disconnecting.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 使用中の場合はボタンを無効にする
        if (isUsedTelephone()) {
            return STATE_KEY.NOT_CHANGE;
        }

        // トランザクション中でなければ保留に遷移
        if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
            // The DTMF button state, talk timer and view are only changed when hold returns true;
            // a refused hold leaves the screen as it was.
            if (mCallInterface.hold(call, HOLD_TYPE.TRANSFER)) {
                mViewManager.setDtmfSend(false);
                mViewManager.stopTalkTimer();
                mViewManager.refleshView();
            }
        }

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * ミュートボタン押下
     * @return 次状態
     */
    @Override
    public STATE_KEY eventUiMute() {

        // Toggles the user mute flag only; DTMF muting is a separate flag set through
        // setMicMutedForDTMF and is not touched here.
        if (mModelInterface.isMicMutedForUser()) {
            // ミュートをOFFに変更する
            mModelInterface.setMicMutedForUser(false);
            mViewManager.toastShow(R.string.mute_off);
        } else {
            // ミュートをONに変更する
            mModelInterface.setMicMutedForUser(true);
            mViewManager.toastShow(R.string.mute_on);
        }

        // 通話画面(ミュートボタン)
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 保留ボタン押下
    @Override
    public STATE_KEY eventUiHold() {

        // Like eventUiIntercom but with HOLD_TYPE.HOLD. A call that later ends with reason HOLD
        // and this type takes the default branch in eventCallStateIdle and disconnects.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 使用中の場合はボタンを無効にする
        if (isUsedTelephone()) {
            return STATE_KEY.NOT_CHANGE;
        }

        // トランザクション中でなければ保留に遷移
        if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
            // The hold request is only sent when no other transaction is running; otherwise the
            // press only clears mute.
            if (mCallInterface.hold(call, HOLD_TYPE.HOLD)) {
                mViewManager.setDtmfSend(false);
                mViewManager.stopTalkTimer();
                mViewManager.refleshView();
            }
        }
        // [START_DIAL相当]このタイミングで保留に遷移する場合は
        // 次に、取消ボタン/終話ボタンを押された場合にミュート状態を解除する必要がある。
        if (mModelInterface.isMicMutedForUser()) {
            mModelInterface.setMicMutedForUser(false);
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // リコールボタン押下
    @Override
    public STATE_KEY eventUiRecallFlash() {

        // Recall (flash) is sent as a DTMF key, which starts a new dialing session on the line.
        // The previous outgoing record is closed off, a fresh empty outgoing record is opened, and
        // the remote party details are reset.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // sendDtmf queues the flash and may send it at once; the key tone is played for the local
        // user in either case, and mute is cleared without checking its current state.
        sendDtmf(VIEW_ITEM.RECALL_FLASH);
        mModelInterface.clickDialButton(viewItemToDial(VIEW_ITEM.RECALL_FLASH),
                IF_AndroidSystem.DialToneDestination.FOR_TALKING);

        // ミュートOFFする。
        mModelInterface.setMicMutedForUser(false);

        // The record saved by the previous recall or dial is finalized with the current talk timer
        // value. It goes straight to the log when isCallLogSave is set, otherwise into the pool
        // that eventRemoteStateCallerid or eventRemoteStateOutgoingnum later writes out.
        if (mModelInterface.isFrCallLogSave()) {
            // 以前のリコール時の発信番号がある場合は保存する。
            CallLogData logRecallBefore = mModelInterface.getCallLogSave();
            // Records with a null or empty dial number are dropped in both branches, so a recall
            // with no digits after it leaves no log entry.
            if (mModelInterface.isCallLogSave()) {
                if (logRecallBefore != null && !"".equals(logRecallBefore.getDialNumber())) {
                    logRecallBefore.setTime(mViewManager.getSeconds());
                    mModelInterface.insertCallLog(logRecallBefore);
                }
            } else {
                if (logRecallBefore != null && !"".equals(logRecallBefore.getDialNumber())) {
                    logRecallBefore.setTime(mViewManager.getSeconds());
                    mModelInterface.addFrCallLogPools(logRecallBefore);
                }
            }
            mModelInterface.setFrCallLogSaveFlg(false);
            mModelInterface.setCallLogSave(null);
        }

        // The call time is captured before the record below is replaced, so it belongs to the
        // segment that ended with this recall.
        mModelInterface.setCallLogTime(mViewManager.getSeconds());

        // ここで前回保持分をクリア
        mModelInterface.clearLastCallLog();
        // 発信履歴を保存する。
        mModelInterface.setFrCallLogSaveFlg(true);
        // The new record starts with an empty number and the current wall-clock time. Each later
        // key from eventUi12Key, eventUiListCallLog, eventCallPrivileged or eventUiSelectContacts
        // appends its digits to it until eventCallStateConnected clears the save flag.
        mModelInterface.setCallLogSave(new CallLogData(0L, "", CALL_LOG_STATUS.OUTGOING_CALL,
                System.currentTimeMillis(), 0, "", false));

        // キャッチホンの相手情報を保持していた場合は、通常側にコピーする。
        if (call.getCallWaitingNumber() != null && !call.getCallWaitingNumber().equals("")
                && call.getCallWaitingName() != null && !call.getCallWaitingName().equals("")) {
            // 前回退避分カキコミ
            if (mModelInterface.getCallWaitingData() != null) {
                //DBにカキコミ
                mModelInterface.updateCallLogStatus(mModelInterface.getCallWaitingData(),
                        CALL_LOG_STATUS.INCOMING_CALL);
            }
            // Only when both the call-waiting number and name are non-empty is the call-waiting
            // party promoted to the main caller. Before that, the earlier stored call-waiting
            // record is marked INCOMING_CALL in the database.
            call.copyToCallerInfoFromCallWaitingInfo();

            mModelInterface.stopTimer(TIMER_TYPE.CW_CLOSE);

            mViewManager.setCwView(false);

            // 今回分はDBカキコミしない
            mModelInterface.setLastCallLog(mModelInterface.getCallWaitingData());
            mModelInterface.setCallWaitingData(null);
        }

        // The talk timer restarts for the new session. The remote number, name and contact id are
        // cleared so the screen no longer shows the party from before the recall.
        mViewManager.startTalkTimer();

        // リコール時は相手側情報を未設定とする。
        call.setDestNumber("");
        call.setDestName("");
        call.setContactsId(-1L);
        mModelInterface.clearDial();

        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 多者通話ボタン押下
    @Override
    public STATE_KEY eventUiConference() {

        // Starts the conference only when the transaction state is IDLE, and stops the talk timer.
        // checkTalkStateChange restarts it when the call's talk state later changes to CONF from
        // INTERCOM.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 使用中の場合はボタンを無効にする
        if (isUsedTelephone()) {
            return STATE_KEY.NOT_CHANGE;
        }

        // トランザクション中でなければ会議準備に遷移
        if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
            // enterConference has no result that is checked, so the timer stops and mute clears
            // even if the conference never starts.
            mCallInterface.enterConference(call);
            mViewManager.stopTalkTimer();
            if (mModelInterface.isMicMutedForUser()) {
                mModelInterface.setMicMutedForUser(false);
            }
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // 抜けるボタン押下
    @Override
    public STATE_KEY eventUiStopConference() {

        // Mirror of eventUiConference for leaving a conference; unlike entering, the talk timer is
        // not stopped here.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // 使用中の場合はボタンを無効にする
        if (isUsedTelephone()) {
            return STATE_KEY.NOT_CHANGE;
        }


        // トランザクション中でなければ会議離脱準備に遷移
        if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
            mCallInterface.leaveConference(call);

            if (mModelInterface.isMicMutedForUser()) {
                mModelInterface.setMicMutedForUser(false);
            }
        }

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 履歴ボタン押下イベント
     * @return 次状態
     */
    @Override
    public STATE_KEY eventUiListCallLog() {

        // Dials a number picked from the call-log list into the live call as DTMF, after storing
        // the pick as the checked log entry.
        if (isUsedTelephone()) {
            // 使用中の場合はボタンを無効にする
            return STATE_KEY.NOT_CHANGE;
        }

        CallLogData data = mViewManager.getCallLogData();

        if (data == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        // 発信履歴選択番号として保持
        mModelInterface.setCallLogChecked(data);

        // isDial decides whether the stored number can be dialed; if it cannot, the selection
        // stays recorded but nothing is sent.
        if (isDial(data.getDialNumber())) {
            String cleanDialNumber = data.getDialNumber();
            // The filter keeps digits, comma, p, P, plus, R, F, hash and star. Example: "03-1234
            // 5678" becomes "0312345678".
            String cleanRegex = "[^0-9,pP+RF#*]";
            cleanDialNumber = cleanDialNumber.replaceAll(cleanRegex, "");

            // 発信する
            List<VIEW_ITEM> dialKeys = changeStringToDialKey(cleanDialNumber);
            // Each key goes through sendDtmf; only the first may be sent at once, and the rest
            // wait in the DTMF queue until eventCallStateCallUpdated drains it.
            for (VIEW_ITEM dialKey : dialKeys) {
                sendDtmf(dialKey);
            }
            // The same cleaned digits are appended both to the saved outgoing record, while its
            // flag is on, and to the dial string shown on screen.
            if (mModelInterface.isFrCallLogSave()) {
                CallLogData saveData = mModelInterface.getCallLogSave();
                if (saveData != null) {
                    saveData.setDialNumber(saveData.getDialNumber() + cleanDialNumber);
                }
            }

            // ダイヤル値を保持
            mModelInterface.setDial(mModelInterface.getDial() + cleanDialNumber);

            mViewManager.setView(VIEW_KEY.DIAL_ADDVIEW);

        } else {
            return STATE_KEY.NOT_CHANGE;
        }

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 履歴押下イベント
     * @return 次状態
     */
    @Override
    public STATE_KEY eventUiCallLogDetail() {

        // Unlike eventUiListCallLog this has no in-use check, because it only records the
        // selection and refreshes the view to show the detail.
        CallLogData data = mViewManager.getCallLogData();

        if (data == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        // 発信履歴選択番号として保持
        mModelInterface.setCallLogChecked(data);

        // 詳細画面表示
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 特番利用
    @Override
    public STATE_KEY eventCallPrivileged(String privilegedNumber) {

        // 通話情報がない場合は無視する
        CallInfo callInfo = mCallInterface.getCallInfo(0);
        if (callInfo == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        // Special numbers are only dialed into an outside-line call; on intercom or conference
        // calls a toast refuses them.
        if (callInfo.getTalkState() != TALK_STATE.PSTN) {
            mViewManager.toastShow(R.string.cannot_call);
            return STATE_KEY.NOT_CHANGE;
        }

        // A null or empty number is ignored without a toast. A non-empty number uses the same
        // cleaning, DTMF and log-append steps as the call-log dial.
        if (privilegedNumber != null && !privilegedNumber.equals("")) {

            String cleanDialNumber = privilegedNumber;
            String cleanRegex = "[^0-9,pP+RF#*]";
            cleanDialNumber = cleanDialNumber.replaceAll(cleanRegex, "");

            // 発信する
            List<VIEW_ITEM> dialKeys = changeStringToDialKey(cleanDialNumber);
            for (VIEW_ITEM dialKey : dialKeys) {
                sendDtmf(dialKey);
            }

            if (mModelInterface.isFrCallLogSave()) {
                CallLogData saveData = mModelInterface.getCallLogSave();
                if (saveData != null) {
                    saveData.setDialNumber(saveData.getDialNumber() + cleanDialNumber);
                }
            }

            // ダイヤル値を保持
            mModelInterface.setDial(mModelInterface.getDial() + cleanDialNumber);

            mViewManager.refleshView();
        } else {
            return STATE_KEY.NOT_CHANGE;
        }

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventSendImage(Uri fileName) {
        // Image sending is always refused while talking.
        mViewManager.toastShow(R.string.system_busy);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 電話帳選択イベント
     * @return 次状態
     */
    @Override
    public STATE_KEY eventUiSelectContacts() {

        if (isUsedTelephone()) {
            // 使用中の場合はボタンを無効にする
            return STATE_KEY.NOT_CHANGE;
        }

        CallLogData data = mViewManager.getCallLogData();

        if (data != null) {
            String cleanDialNumber = data.getDialNumber();
            // Unlike the other handlers, this filter also removes plus. Example: "+81 3-1234"
            // becomes "8131234" before the check below.
            String cleanRegex = "[^0-9,pPRF#*]";
            cleanDialNumber = cleanDialNumber.replaceAll(cleanRegex, "");

            // ダイヤル未入力時 かつ　電話帳から+記号のあるNOが選択されるケースを救う対策
            boolean isSaveAndDialStartPlus = mModelInterface.isFrCallLogSave()
                    && TextUtils.isEmpty(mModelInterface.getDial())
                            && data.getDialNumber().startsWith("+");

            // A leading plus is put back only when the outgoing record is being saved and nothing
            // has been dialed yet, so "+81 3-1234" becomes "+8131234". A plus in the middle of an
            // ongoing dial stays removed.
            if (isSaveAndDialStartPlus) {
                cleanDialNumber = "+" + cleanDialNumber;
            }

            // 発信する
            List<VIEW_ITEM> dialKeys = changeStringToDialKey(cleanDialNumber);
            for (VIEW_ITEM dialKey : dialKeys) {
                sendDtmf(dialKey);
            }
            if (mModelInterface.isFrCallLogSave()) {
                CallLogData saveData = mModelInterface.getCallLogSave();
                if (saveData != null) {
                    saveData.setDialNumber(saveData.getDialNumber() + cleanDialNumber);
                }
            }
            // ダイヤル値を保持
            mModelInterface.setDial(mModelInterface.getDial() + cleanDialNumber);

            // 通話画面表示(メイン画面)
            mViewManager.refleshView();

        } else {

            return STATE_KEY.NOT_CHANGE;
        }

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Maps each character of the cleaned number to its keypad item by comparing it with the
     * DIAL_KEY strings. Characters that match no key are skipped, so the list can be shorter than
     * the input.
     */
    private List<VIEW_ITEM> changeStringToDialKey(String dial) {

        List<VIEW_ITEM> dialKey = new ArrayList<VIEW_ITEM>();

        // split with an empty pattern breaks the string into single characters, one per loop pass.
        String[] dialStr = dial.split("");
        for (String s : dialStr) {

            if (s.equals(DIAL_KEY.KEY0.getString())) {
                dialKey.add(VIEW_ITEM.KEY0);
            } else if (s.equals(DIAL_KEY.KEY1.getString())) {
                dialKey.add(VIEW_ITEM.KEY1);
            } else if (s.equals(DIAL_KEY.KEY2.getString())) {
                dialKey.add(VIEW_ITEM.KEY2);
            } else if (s.equals(DIAL_KEY.KEY3.getString())) {
                dialKey.add(VIEW_ITEM.KEY3);
            } else if (s.equals(DIAL_KEY.KEY4.getString())) {
                dialKey.add(VIEW_ITEM.KEY4);
            } else if (s.equals(DIAL_KEY.KEY5.getString())) {
                dialKey.add(VIEW_ITEM.KEY5);
            } else if (s.equals(DIAL_KEY.KEY6.getString())) {
                dialKey.add(VIEW_ITEM.KEY6);
            } else if (s.equals(DIAL_KEY.KEY7.getString())) {
                dialKey.add(VIEW_ITEM.KEY7);
            } else if (s.equals(DIAL_KEY.KEY8.getString())) {
                dialKey.add(VIEW_ITEM.KEY8);
            } else if (s.equals(DIAL_KEY.KEY9.getString())) {
                dialKey.add(VIEW_ITEM.KEY9);
            } else if (s.equals(DIAL_KEY.KEY0.getString())) {
                dialKey.add(VIEW_ITEM.KEY0);
            } else if (s.equals(DIAL_KEY.KEY_ASTER.getString())) {
                dialKey.add(VIEW_ITEM.KEY_ASTER);
            } else if (s.equals(DIAL_KEY.KEY_SHARP.getString())) {
                dialKey.add(VIEW_ITEM.KEY_SHARP);
            } else if (s.equals(DIAL_KEY.PAUSE.getString())) {
                dialKey.add(VIEW_ITEM.PAUSE);
            } else if (s.equals(DIAL_KEY.PAUSE_SMALL.getString())) {
                dialKey.add(VIEW_ITEM.PAUSE_SMALL);
            } else if (s.equals(DIAL_KEY.PAUSE_COMMA.getString())) {
                dialKey.add(VIEW_ITEM.PAUSE_COMMA);
            } else if (s.equals(DIAL_KEY.PLUS.getString())) {
                dialKey.add(VIEW_ITEM.PLUS);
            } else if (s.equals(DIAL_KEY.RECALL_FLASH.getString())) {
                dialKey.add(VIEW_ITEM.RECALL_FLASH);
            }

        }
        return dialKey;

    }

    /**
     * Numeric and symbol keys pressed during a call become DTMF. The key is queued and maybe sent,
     * its tone is played locally, and its character is appended to the saved outgoing record while
     * that record is open.
     */
    @Override
    public STATE_KEY eventUi12Key(VIEW_ITEM itemKey) {

        // ボタン押下
        if (isUsedTelephone()) {
            // 使用中の場合はボタンを無効にする
            return STATE_KEY.NOT_CHANGE;
        }

        sendDtmf(itemKey);

        // viewItemToDial is evaluated again here and below; the same key maps to the same DIAL_KEY
        // each time.
        mModelInterface.clickDialButton(viewItemToDial(itemKey), IF_AndroidSystem.DialToneDestination.FOR_TALKING);

        // 発信履歴を保持
        if (mModelInterface.isFrCallLogSave()) {
            // Example: after a recall the record holds "" and pressing 1 then 2 leaves "12". Once
            // eventCallStateConnected clears the flag, further keys no longer change the record.
            CallLogData saveData = mModelInterface.getCallLogSave();
            if (saveData != null) {
                saveData.setDialNumber(saveData.getDialNumber()
                        + viewItemToDial(itemKey).getString());
            }
        }

        return STATE_KEY.NOT_CHANGE;

    }

    /**
     * Adds one key to the DTMF queue and starts a send only when the queue can be drained at once.
     * In every other case the key waits to be sent by eventCallStateCallUpdated or
     * eventTimerDtmfWaitEnd.
     */
    private void sendDtmf(VIEW_ITEM itemKey) {
        // The value is read before the key is added. Sending is allowed only when isDtmfDial was
        // false at that moment, so a key added behind still-pending keys is left for the later
        // drain.
        boolean dtmfDialEmpty = mModelInterface.isDtmfDial();
        // 入力された情報をDTMF用ダイヤル情報に追加する。
        mModelInterface.addDtmfDial(viewItemToDial(itemKey));

        // All four conditions must hold: no transaction running, the queue reported nothing
        // pending before, and neither the pause wait nor the flash wait timer active. This keeps
        // keys after a pause or flash from going out early.
        if ((mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE)
                && !dtmfDialEmpty
                && !mModelInterface.isTimerStart(TIMER_TYPE.DTMF_PAUSE_WAIT_END)
                && !mModelInterface.isTimerStart(TIMER_TYPE.DTMF_FLASH_WAIT_END)) {
            // ダイアルのDtmf連続送信を行う。

            mModelInterface.setMicMutedForDTMF(true, 0);
            // Dtmf送信
            mCallInterface.sendDTMF(mCallInterface.getCallInfo(0),
                    mModelInterface.getDtmfDial());
            // The last sent key is recorded so that eventCallStateCallUpdated can tell whether the
            // send ended in a pause or a flash and start the matching wait timer.
            mModelInterface.setLastSentDtmfDial(mModelInterface.getDtmfDial());
            // 送信分のdtmfdialをクリアする。
            mModelInterface.delDtmfDial();

            // Setting SENDDTMF blocks further sends from sendDtmf and eventTimerDtmfWaitEnd, which
            // both require IDLE.
            mCallInterface.setTransactionState(TRANSACTION_STATE.SENDDTMF);
        }
    }

    // ----------------------------------------------
    // その他イベント
    // ----------------------------------------------
    // 戻る操作
    @Override
    public STATE_KEY eventUiBack() {

        // The view is only set when it differs, so pressing back on the main talking screen does
        // nothing.
        if (mViewManager.getView() != VIEW_KEY.PHONE_TALKING) {
            // 通話画面（メイン画面）に遷移する
            mViewManager.setView(VIEW_KEY.PHONE_TALKING);
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // CW表示タイマ満期
    @Override
    public STATE_KEY eventTimerCwClose() {

        // Call-waiting display timer expiry; this timer is started in eventRemoteStateCallwaiting
        // and stopped early by the keypad and recall handlers.
        mViewManager.setCwView(false);

        // 画面更新
        mViewManager.refleshView();
        mViewManager.setTime();

        return STATE_KEY.NOT_CHANGE;
    }

    // 着信中表示タイマ満期
    @Override
    public STATE_KEY eventTimerClose() {

        // Expiry of the CLOSE timer, which eventCallStateIdle starts for a blocked second call,
        // clears the closing banner.
        mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.NON);
        mViewManager.refleshView();
        mViewManager.setTime();

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventTimerDtmfWaitEnd() {

        // After a pause or flash wait ends, the queued DTMF is sent only if keys are pending, no
        // transaction runs and neither wait timer is still active. Otherwise the queue is left for
        // eventCallStateCallUpdated.
        if (mModelInterface.isDtmfDial()
                && (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE)
                && (!mModelInterface.isTimerStart(TIMER_TYPE.DTMF_PAUSE_WAIT_END))
                && (!mModelInterface.isTimerStart(TIMER_TYPE.DTMF_FLASH_WAIT_END))) {

            mModelInterface.setMicMutedForDTMF(true, 0);
            // Dtmf送信
            mCallInterface.sendDTMF(mCallInterface.getCallInfo(0),
                    mModelInterface.getDtmfDial());
            mModelInterface.setLastSentDtmfDial(mModelInterface.getDtmfDial());
            // 送信分のdtmfdialをクリアする。
            mModelInterface.delDtmfDial();
            // 送信中に遷移させる。
            mCallInterface.setTransactionState(TRANSACTION_STATE.SENDDTMF);
        }
        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventTimerVoiceQualityAlarm() {
        // The alarm timer restarts after each tone, so the tone keeps repeating until
        // eventRssiNotified with isLow false stops the timer.
        mModelInterface.playTone(TONE_TYPE.VOICE_QUALITY_ALARM, null, null);
        mModelInterface.startTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);
        return STATE_KEY.NOT_CHANGE;
    }

    // 着信通知
    @Override
    public STATE_KEY eventNotifyMissedCall() {
        // Only an outside-line call in slot 0 gets the cannot-operate toast; other call types get
        // no feedback.
        CallInfo call = mCallInterface.getCallInfo(0);
        //通話中処理
        if (call != null && (call.getTalkState() == TALK_STATE.PSTN)) {
            //通話中の場合、トースト送出する。
            mViewManager.toastShow(R.string.cant_operate);
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // ----------------------------------------------
    // SDK Callbackイベント
    // ----------------------------------------------
    // 通話アイドル
    @Override
    public STATE_KEY eventCallStateIdle(CallInfo call) {

        DebugLog.d(new Throwable(), "eventCallStateIdle() called.");

        if (call == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        CallInfo curCall = mCallInterface.getCallInfo(0);
        if (curCall == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // The comparison is made before removeCallInfo, so it uses the slot-0 call as it stood
        // when the event arrived.
        boolean callFlag = call.equals(curCall);

        // The ended call is removed in both branches, whether it was the active call or a second
        // call such as an incoming one.
        removeCallInfo(call);

        // When the active call ended, the state machine goes idle. It retries pooled calls if any
        // exist; otherwise the disconnect reason and the hold type chosen in eventUiHold or
        // eventUiIntercom decide the next state.
        if (callFlag) {
            // 状態変更
            idle();
            // CallPoolに情報がある場合、発着信動作を再開する。
            if (isCallPool()) {
                all_stop();
                return callPoolRetry();
            } else {
                // HOLD中通話が切れた場合は、hold()を呼び出したときのサービスタイプを取得
                if (call.getDisconnectedReason() == DISCONNECTED_REASON.HOLD) {
                    // Example: the intercom button put the line on hold with TRANSFER and the call
                    // then dropped with reason HOLD. If the phone is not in use, audio returns to
                    // normal and the intercom selection screen opens with state SELECTING; if it
                    // is in use, disconnect decides the next state.
                    switch (call.getHoldType()) {
                    case TRANSFER:
                        if (isUsedTelephone()) {
                            return disconnect();
                        } else {
                            // Audio mode is reset before the intercom screen is shown, because the
                            // selection screen no longer has a call.
                            setAudioModeNormal();
                            // 内線ボタンから切り出して内線発着信へ
                            mViewManager.setView(VIEW_KEY.SELECT_LOCK_INTERCOM);
                            return STATE_KEY.SELECTING;
                        }
                    default:
                        // デフォルトで切れる処理
                        return disconnect();
                    }
                } else {
                    // An ordinary end passes true to close, while the user disconnect in
                    // eventUiDisconnect and the off-hook handler pass false.
                    mViewManager.setCloseCallInfo(call);
                    return close(call, true);
                }
            }
        } else {
            // A second call, such as an incoming call, ended while slot 0 stays active. The tone
            // stops, and the banner shows CLOSING only for a blocked call; that banner is cleared
            // when the CLOSE timer expires.
            stopTone();
            // 画面更新を行う
            if (call.getDisconnectedReason() == DISCONNECTED_REASON.CALL_BLOCK) {
                // The close info and timer are set before the banner kind, so eventTimerClose can
                // later reset the banner to NON.
                mViewManager.setCloseCallInfo(call);
                mModelInterface.startTimer(TIMER_TYPE.CLOSE);
                mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.CLOSING);
            } else {
                mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.NON);
            }

            // 画面更新
            mViewManager.refleshView();
            mViewManager.setTime();
        }

        return STATE_KEY.NOT_CHANGE;
    }

    //着信受信
    @Override
    public STATE_KEY eventCallStateIncomingReceived(CallInfo call) {

        if (call == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        //着信情報設定
        try {
            // Registration failure drops the event; nothing is shown to the user.
            mCallInterface.setCallInfo(call);
        } catch (ModelException e) {
            e.printStackTrace();

            return STATE_KEY.NOT_CHANGE;
        }

        // A missing slot-0 call after registration means there is no live call to compare against,
        // so the event is treated as leftover.
        if (mCallInterface.getCallInfo(0) == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // While slot 0 is an outside-line call any new call is finished at once. While it is an
        // intercom or conference call, only a new outside-line call is announced; a new intercom
        // call is finished.
        if (mCallInterface.getCallInfo(0).getTalkState() == TALK_STATE.PSTN) {
            // 外線通話中の場合は、着信を終了する
            finish(call);
        } else {
            // 外線着信の場合
            if (call.getTalkState() == TALK_STATE.PSTN) {
                //使用中でなければ割り込み音を鳴らす
                if (!isUsedTelephone()) {
                    playInterrupTone();
                }
                // 着信履歴の保存
                incomingCallLogSave(call);
                // The CLOSE timer is stopped so that a closing banner from an earlier blocked call
                // cannot expire and reset the new INCOMING banner.
                mModelInterface.stopTimer(TIMER_TYPE.CLOSE);

                // 着信中画面を表示する
                mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.INCOMING);
                mViewManager.refleshView();
            } else {
                // 内線着信の場合は、着信を終了する
                finish(call);
            }
        }

        return STATE_KEY.NOT_CHANGE;
    }

    // 通話接続
    @Override
    public STATE_KEY eventCallStateConnected(CallInfo call) {

        if (call == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        // 着信中表示タイマ満了を感知するタイマを停止
        stopCallConnectedTimer();

        // Any ringing or interrupt tone started for an incoming call stops once the call connects.
        stopTone();

        // Clearing the save flag ends the open outgoing record, so later keypad presses no longer
        // append digits to it.
        mViewManager.startTalkTimer();

        // 通話を開始した時点で着信履歴を保持していたものを確定させる。
        mModelInterface.setFrCallLogSaveFlg(false);

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    //通話状態更新
    @Override
    public STATE_KEY eventCallStateCallUpdated(CallInfo call) {

        if (call == null) {
            return STATE_KEY.NOT_CHANGE;
        }

        // A non-zero call result re-enables the DTMF button, which eventUiHold and eventUiIntercom
        // disabled.
        if (call.getCallResult() != 0) {
            mViewManager.setDtmfSend(true);
        }

        // This is where the DTMF queue continues after each send finishes. A trailing pause or
        // flash starts its wait timer and mic mute, with 3500 for a pause and 900 for a flash, and
        // the queue resumes when eventTimerDtmfWaitEnd fires.
        if (mModelInterface.getLastSentDtmfDial() == DIAL_KEY.PAUSE
                || mModelInterface.getLastSentDtmfDial() == DIAL_KEY.PAUSE_COMMA
                || mModelInterface.getLastSentDtmfDial() == DIAL_KEY.PAUSE_SMALL) {
            // リクエストの最後がポーズ、スモールポーズの場合、ポーズ待ちタイマを開始する。
            mModelInterface.startTimer(TIMER_TYPE.DTMF_PAUSE_WAIT_END);
            mModelInterface.setMicMutedForDTMF(true, 3500);
        } else if (mModelInterface.getLastSentDtmfDial() == DIAL_KEY.RECALL_FLASH) {
            // リクエストの最後がフラッシュの場合、フラッシュ待ちタイマを開始する。
            mModelInterface.startTimer(TIMER_TYPE.DTMF_FLASH_WAIT_END);
            // The flash wait also blocks sendDtmf and eventTimerDtmfWaitEnd until its timer is no
            // longer running.
            mModelInterface.setMicMutedForDTMF(true, 900);
        } else {
            // 未送信のDTMFダイヤルがある場合、ダイアルのDtmf連続送信を行う。
            if (mModelInterface.isDtmfDial()
                    && (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE)) {

                // 以下のタイマ起動中は、スモールポーズ含むポーズ機能による連続送信停止中なので、何もせず終了。
                if ((!mModelInterface.isTimerStart(TIMER_TYPE.DTMF_PAUSE_WAIT_END))
                        && (!mModelInterface
                                .isTimerStart(TIMER_TYPE.DTMF_FLASH_WAIT_END))) {

                    mModelInterface.setMicMutedForDTMF(true, 0);
                    // Dtmf送信
                    mCallInterface.sendDTMF(mCallInterface.getCallInfo(0),
                            mModelInterface.getDtmfDial());
                    mModelInterface
                            .setLastSentDtmfDial(mModelInterface.getDtmfDial());
                    // 送信分のdtmfdialをクリアする。
                    mModelInterface.delDtmfDial();
                    // 送信中に遷移させる。
                    mCallInterface.setTransactionState(TRANSACTION_STATE.SENDDTMF);
                }
            } else {
                // With no keys pending, the DTMF mute is held with 1000 on a zero call result and
                // released otherwise.
                if (call.getCallResult() == 0) {
                    mModelInterface.setMicMutedForDTMF(true, 1000);
                } else {
                    mModelInterface.setMicMutedForDTMF(false, 0);
                }
            }

        }

        // 通話状態変更確認処理
        checkTalkStateChange(call);

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 通話状態変更確認処理
     * @param call 通話状態
     */
    private void checkTalkStateChange(CallInfo call) {

        //その他通信有りかつ相手通話状態変更有りの場合
        if (call != null && call.isChangeTalkStateFlag()) {
            //通話状態別処理
            switch (call.getTalkState()) {
            // Each talk-state change is handled once, because the change flag is cleared after the
            // switch. A change from intercom back to an outside line only restarts the talk timer.
            case PSTN:
                switch (call.getBeforeTalkState()) {
                case INTERCOM:
                    // インターコムからの保留解除
                    mViewManager.startTalkTimer();
                    break;
                default:
                    break;
                }
                break;
            case INTERCOM:
                // キャッチホン中の通話から内線切り替え
                // キャッチホン通話中の保留解除
                switch (call.getBeforeTalkState()) {
                // Moving from an outside line or conference to intercom ends the call-waiting
                // segment. Pooled records are saved with the current time, and the call-waiting
                // data, view and timer are cleared before the intercom talk timer starts.
                case PSTN:
                case CONF:
                    // 相手の情報を退避する
                    saveFrCallLogPool();
                    mModelInterface.setCallLogTime(mViewManager.getSeconds());

                    // キャッチホン状態解除
                    mModelInterface.setCallLogSaveFlg(false);
                    mModelInterface.clearLastCallLog();
                    mModelInterface.setCallWaitingData(null);
                    call.clearCallWaitingInfo();

                    mModelInterface.stopTimer(TIMER_TYPE.CW_CLOSE);

                    mViewManager.setCwView(false);
                    // インターコム内線へ切替
                    mViewManager.startTalkTimer();
                    // Dtmfを有効にする
                    mViewManager.setDtmfSend(true);
                    break;
                default:
                    // 変更なし
                    break;
                }
                break;
            // A change to conference from an outside line returns to the main talking screen; a
            // change from intercom restarts the talk timer that eventUiConference stopped.
            case CONF:
                // 多者通話状態
                switch (call.getBeforeTalkState()) {
                case PSTN:
                    mViewManager.setView(VIEW_KEY.PHONE_TALKING);
                    break;
                case INTERCOM:
                    mViewManager.startTalkTimer();
                    break;
                default:
                    // 変更なし
                    break;
                }
                break;
            default:
                break;

            }

            // 変更フラグオフ
            call.setChangeTalkStateFlag(false);
        }
    }

    // PSTNの接続状態が変更された
    @Override
    public STATE_KEY eventRemoteStatePstnstate() {

        DebugLog.d(new Throwable(), "eventRemoteStatePstnstate() called.");

        // 着信情報リマインダー表示
        viewCallNotification();

        // The reminder view runs before the talk-state check, and slot 0 may be null;
        // checkTalkStateChange ignores a null call.
        CallInfo call = mCallInterface.getCallInfo(0);

        // 通話状態変更確認処理
        checkTalkStateChange(call);

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventRemoteStateTstateKind() {

        DebugLog.d(new Throwable(), "eventRemoteStateTstateKind() called.");
        // Same talk-state check and refresh as the PSTN line notification, without the reminder
        // view.
        CallInfo call = mCallInterface.getCallInfo(0);

        // 通話状態変更確認処理
        checkTalkStateChange(call);

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 着信番号
    @Override
    public STATE_KEY eventRemoteStateCallerid() {

        DebugLog.d(new Throwable(), "eventRemoteStateCallerid() called.");

        // 着信履歴保存
        callerIdCallLogSave();

        // The caller-id record is saved before this lookup, so it is written even when no second
        // PSTN call exists and the method returns early.
        CallInfo call = mCallInterface.getPstnCallInfo(1);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        // A reminder caller id does not flush the pool, so records gathered during the call stay
        // pooled until a later non-reminder caller id or outgoing-number notification.
        boolean isReminder = call.isReminderFlag();

        // リマインダー以外の場合
        if (!isReminder) {
            // DBにカキコミし、Pool情報は解放する。
            for (CallLogData callData : mModelInterface.getFrCallLogPools()) {
                String dialNum = callData.getDialNumber();
                String dstName = callData.getName();
                // A record is written when it has a number, or no number but a name. Example: an
                // empty number with an empty name is skipped; an empty number with a name is kept.
                if ((!"".equals(dialNum) || ("".equals(dialNum) && !dstName.equals(""))))
                {
                    mModelInterface.insertCallLog(callData);
                }
            }
            // The pool is cleared even for records that were skipped, so those records are lost.
            mModelInterface.clearFrCallLogPools();
        }

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 子機リンギング
    @Override
    public STATE_KEY eventRemoteStateBell() {

        // Ringing on another handset does not affect this call.
        return STATE_KEY.NOT_CHANGE;
    }

    // CIDリトリーブ
    @Override
    public STATE_KEY eventRemoteStateCidretrieve() {

        // A retrieved caller id only needs a refresh; the view reads the updated call data.
        DebugLog.d(new Throwable(), "eventRemoteStateCidretrieve() called.");

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 発信完了
    @Override
    public STATE_KEY eventRemoteStateEnddialing() {

        // The system mic mute is first released and then re-armed with 1000 (one second per the
        // comment below). The talk timer starts once dialing has completed.
        DebugLog.d(new Throwable(), "eventRemoteStateEnddialing() called.");

        // マルチキャストを許可する
        mModelInterface.setMicMutedForSystem(false, 0);
        // 発信完了時のマルチキャスト停止時間は1秒
        mModelInterface.setMicMutedForSystem(true, 1000);

        // 通話時間開始
        mViewManager.startTalkTimer();

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // キャッチホン
    @Override
    public STATE_KEY eventRemoteStateCallwaiting() {

        // The CW_CLOSE timer limits how long the call-waiting view stays up; eventTimerCwClose
        // hides it on expiry.
        DebugLog.d(new Throwable(), "eventRemoteStateCallwaiting() called.");

        // Timer起動
        mModelInterface.startTimer(TIMER_TYPE.CW_CLOSE);

        // キャッチホン着信の履歴を保存する。
        callWaitingCallLogSave();
        mViewManager.setCwView(true);

        // 画面更新を行う
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    // 発信番号
    @Override
    public STATE_KEY eventRemoteStateOutgoingnum() {
        // Unlike the caller-id flush, only records with a non-empty number are written; the name
        // is not considered.
        for (CallLogData callData : mModelInterface.getFrCallLogPools()) {
            if (!"".equals(callData.getDialNumber())) {
                mModelInterface.insertCallLog(callData);
            }
        }
        mModelInterface.clearFrCallLogPools();

        // 画面更新を行う
        mViewManager.refleshView();
        // The base class decides the next state after the pool is flushed and the view refreshed.
        return super.eventRemoteStateOutgoingnum();
    }
    // allInfo
    @Override
    public STATE_KEY eventRemoteStateAllInfo() {
        // 画面更新を行う
        mViewManager.refleshView();
        return super.eventRemoteStateAllInfo();
    }

    //登録失敗
    @Override
    public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL retVal) {
        // The call time is stored before the dial screen replaces the talking view, so the
        // duration reflects the call up to the failure.
        mModelInterface.setCallLogTime(mViewManager.getSeconds());
        mViewManager.setView(VIEW_KEY.START_DIAL);
        // The error view is opened through the ViewManager singleton instead of the mViewManager
        // field.
        ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
        return super.eventRegistrationStateFailed(retVal);
    }

    //登録タイムアウト
    @Override
    public STATE_KEY eventRegistrationStateTimeouted() {
        // Same steps as a registration failure except that no error view is opened.
        mModelInterface.setCallLogTime(mViewManager.getSeconds());
        mViewManager.setView(VIEW_KEY.START_DIAL);
        return super.eventRegistrationStateTimeouted();
    }

    /**
     * RSSI通知
     * @param isLow 通信状況悪化FLAG
     * @return 次状態
     */
    @Override
    public STATE_KEY eventRssiNotified(boolean isLow) {
        // A low signal plays the alarm once and starts the repeat timer, unless that timer already
        // runs; a recovered signal stops the repeats.
        if (isLow) {
            if (!mModelInterface.isTimerStart(TIMER_TYPE.VOICE_QUALITY_ALARM)) {
                mModelInterface.playTone(TONE_TYPE.VOICE_QUALITY_ALARM, null, null);
                mModelInterface.startTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);
            }
        } else {
            mModelInterface.stopTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Bluetoothヘッドセット接続通知
     * @return 次状態
     */
    @Override
    public STATE_KEY eventBluetoothScoStateConnected() {
        // eventUiBluetooth refreshes the view, so the view is refreshed again after the device
        // dialog closes.
        eventUiBluetooth();
        mViewManager.closeChoiceOutputDeviceDialog();
        mViewManager.refleshView();
        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Bluetoothヘッドセット未接続通知
     * @return 次状態
     */
    @Override
    public STATE_KEY eventBluetoothScoStateDisconnected() {
        // eventUiReceiver also turns the speaker off and clears mute, so losing the Bluetooth link
        // always falls back to the receiver.
        eventUiReceiver();
        mViewManager.closeChoiceOutputDeviceDialog();
        mViewManager.refleshView();
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 有線ヘッドセット接続通知
     * @return 次状態
     */
    @Override
    public STATE_KEY eventWiredHeadsetConnected() {

        // An active Bluetooth headset keeps the audio, so the wired headset is ignored and the
        // speaker is not touched.
        if (mModelInterface.isBluetoothHeadset()) {
            //Bluetoothヘッドセットに接続中は何もしない
            return STATE_KEY.NOT_CHANGE;
        }

        if (mModelInterface.isSpeakerOn()) {
            //現在ONならOFFにする
            mModelInterface.setSpeakerOn(false);
            mViewManager.toastShow(R.string.speaker_off);
        }

        // 通話画面表示(スピーカボタン消灯)
        mViewManager.refleshView();

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * 有線ヘッドセット接続切断通知
     * @return 次状態
     */
    @Override
    public STATE_KEY eventWiredHeadsetDisonnected() {

        // The view is only refreshed when the switch to the Bluetooth headset succeeds; without a
        // detected headset nothing changes.
        if (mModelInterface.isDetectBluetoothHeadset()) {

            //Bluetoothヘッドセット検出中の場合は、ヘッドセットに切り替える
            if (mModelInterface.setBluetoothHeadset(true)) {
                // 通話画面表示(切替後の音声出力ボタン表示)
                mViewManager.refleshView();
            }
        }

        return STATE_KEY.NOT_CHANGE;

    }

    @Override
    public STATE_KEY eventTelephoneStateOffHook() {

        // Handles the phone going off-hook during a call. An outside-line call is held or ended
        // according to a stored setting, and any other call is ended.
        CallInfo call = mCallInterface.getCallInfo(0);
        if (call == null) {
            // 残留イベントなので無視
            return STATE_KEY.NOT_CHANGE;
        }

        switch (call.getTalkState()) {
        case PSTN:
            // 切断or保留の振分け
           switch (mModelInterface.getWifiTalkAbortExec()) {
           // Setting 0 holds the line in the same way as eventUiHold but without clearing mute,
           // and stays in this state even if hold is refused.
           case 0:
               // 保留
               // トランザクション中でなければ保留に遷移
               if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {
                   if (mCallInterface.hold(call, HOLD_TYPE.HOLD)) {
                       mViewManager.setDtmfSend(false);
                       mViewManager.stopTalkTimer();
                       mViewManager.refleshView();
                   }
               }
               break;
           case 1:
               // 切断
               finish(call);
               mViewManager.setCloseCallInfo(call);
               return close(call, false);
           // Any setting other than 0 or 1 is logged and treated like 1, ending the call.
           default:
               // DBからの取得値異常
               logOut("Illegal db wifi talk abort exec=" + mModelInterface.getWifiTalkAbortExec());
               // 切断とする
               finish(call);
               mViewManager.setCloseCallInfo(call);
               return close(call, false);
           }
            return STATE_KEY.NOT_CHANGE;
        // Intercom and conference calls cannot be held here, so they are always ended.
        case INTERCOM:
        case CONF:
            // 切断
            finish(call);
            mViewManager.setCloseCallInfo(call);
            return close(call, false);
        // Any other talk state leaves the switch and reaches the logging and end-call steps below.
        default:
            // 予期しない状態
        }
        // CallInfo.stateが不正の場合のNG系の処理
        logOut("Illegal db wifi talk state=" + call.getTalkState());
        // 切断とする
        finish(call);
        mViewManager.setCloseCallInfo(call);
        return close(call, false);
    }

    /**
     * WIFI接続通知
     * @return 次状態
     */
    @Override
    public STATE_KEY eventWifiStateConnected() {

        // autoSelectBase returns a code compared with the CHANGE_BASE and CHANGE_OUS constants;
        // any other value keeps the current call.
        int result = mModelInterface.autoSelectBase();

        // A base change switches with changeOus(true, false) and then changeSelectBase, and
        // returns IDLE on the dial screen.
        if (result == mModelInterface.CHANGE_BASE) {
            changeOus(true, false);
            mModelInterface.changeSelectBase();
            mViewManager.setView(VIEW_KEY.START_DIAL);
            return STATE_KEY.IDLE;
        } else if (result == mModelInterface.CHANGE_OUS) {
            // 登録タイマを停止し、登録を無効にする。
            mCallInterface.cancelRegisterTimer();
            mCallInterface.disableRegister();

            // For CHANGE_OUS, registration is stopped before changeOus(false, false), so no
            // pending registration timer fires during the switch.
            changeOus(false, false);
            mViewManager.setView(VIEW_KEY.START_DIAL);
            return STATE_KEY.IDLE;
        } else {
            // 母艦無変更
            return STATE_KEY.NOT_CHANGE;
        }
    }
}
