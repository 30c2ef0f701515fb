package com.zennolor.psn.android.hmdect.controller.manager;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.controller.state.StateCalling;
import com.zennolor.psn.android.hmdect.controller.state.StateClosing;
import com.zennolor.psn.android.hmdect.controller.state.StateFwDownloading;
import com.zennolor.psn.android.hmdect.controller.state.StateIdle;
import com.zennolor.psn.android.hmdect.controller.state.StateIncoming;
import com.zennolor.psn.android.hmdect.controller.state.StateInitial;
import com.zennolor.psn.android.hmdect.controller.state.StateSelecting;
import com.zennolor.psn.android.hmdect.controller.state.StateTalking;
import com.zennolor.psn.android.hmdect.controller.state.StateTam;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.NOTIFY_EVENT;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.HashMap;

/**
 * Receives UI, telephone, timer, notify and call events and forwards each one
 * to the handler as a message, and keeps the state table and current state.
 */
public class ControllManager implements UIEventListener, CallEventListener, OtherEventListener{
    // Ordinal lookup tables for the enum switches below
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$middle$HdvcmCall$State;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$NOTIFY_EVENT;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$TELEPHONE_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private String TAG = "ContollManager";
    private boolean DBG = true;
    /**
     * Rebuilt by each setStates call and keyed by STATE_KEY. changeState reads states from here,
     * so a key missing from the map would leave mCurrent null.
     */
    private HashMap<STATE_KEY, BaseController> mStates;
    /**
     * Null until setStates runs. Every event method reads it for its log line, so setStates must
     * run before the first event arrives.
     */
    private BaseController mCurrent;
    private static ControllManager mInstance = null;
    /**
     * Null until assigned. Every event method posts through it without a check, so it must be set
     * before the first event or a NullPointerException follows.
     */
    private Handler mHandler = null;

    /**
     * ログ出力用フラグ
     */
    private boolean m_isLogOut = true;

    /**
     * Debug output needs both DBG and m_isLogOut to be true. Callers still build the message
     * string even when logging is off.
     */
    private void logOut( final String msg ){
        if( DBG ){
            if( m_isLogOut ){
                DebugLog.d( TAG, new Throwable(), msg);
            }
        }
    }

    /**
     * Errors ignore m_isLogOut, so turning that flag off silences only the debug lines.
     */
    private void errorOut( final String msg ){
        if( DBG ){
            DebugLog.e( TAG, new Throwable(), msg );
        }
    }
    /**
     * 現在の状態を取得する
     * @return
     */
    public BaseController getCurrentState(){
        return mCurrent;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. mInstance is
     * assigned nowhere else.
     */
    public static ControllManager getInstance(){
        if(mInstance == null){
            mInstance = new ControllManager();
        }

        return mInstance;
    }

    /**
     * ステートの作成を行う
     */
    private void setStates(){
        // Each call builds fresh state objects, so any data held by the previous ones is dropped.
        mStates = new HashMap<STATE_KEY, BaseController>();
        mStates.put(STATE_KEY.IDLE,new StateIdle());
        mStates.put(STATE_KEY.INCOMING,new StateIncoming());
        mStates.put(STATE_KEY.SELECTING,new StateSelecting());
        mStates.put(STATE_KEY.CALLING,new StateCalling());
        mStates.put(STATE_KEY.TALKING,new StateTalking());
        mStates.put(STATE_KEY.CLOSING,new StateClosing());
        mStates.put(STATE_KEY.TAM, new StateTam());
        mStates.put(STATE_KEY.INITIAL, new StateInitial());
        mStates.put(STATE_KEY.FW_DOWNLOADING, new StateFwDownloading());
        // IDLE is the starting state after every setStates call, whatever state was current
        // before.
        mCurrent = mStates.get(STATE_KEY.IDLE);
    }

    /**
     * ステート遷移する
     * @param state
     */
    private void changeState(STATE_KEY state){
        // NOT_CHANGE means stay in the current state and is not a key in the table, so mCurrent is
        // left as is.
        if(state != STATE_KEY.NOT_CHANGE){
            logOut( "Change State:" + state);
            // The key must be one of the nine put in setStates, or the map returns null.
            mCurrent = mStates.get(state);
        }
    }

    //呼び出し元の画面を記録する
    private VIEW_ITEM mCalledItem = VIEW_ITEM.DIALOG_OK;

    /**
     * ダイアログを呼び出した画面を保存する
     * @param item
     */
    public void setCalledViewItem(VIEW_ITEM item){
        // Stored as given, including null. Before any call the value is DIALOG_OK.
        mCalledItem = item;
    }

    /**
     * 保存した画面を返す
     * @return
     */
    public VIEW_ITEM getCalledViewItem(){
        return mCalledItem;
    }

    /**
     * 子機Scan中かどうか
     * @return true:Scan中
     */
    public boolean isScanTimerStart(){
        // Reports only whether the SCAN timer is running, as ModelInterface tracks it.
        return ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SCAN);
    }

    /**
     * VIEWからのイベント送信
     */
    @Override
    public void uiEventSend(VIEW_ITEM item){
        // Messages are queued on the handler, so the state shown in this log line is the one
        // current when the event is sent, not when the handler processes it.
        logOut("[" + mCurrent.getState() + "]" + "Event Recv :UI    item = " + item);
        // case labels are indices from the VIEW_ITEM switch table
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[item.ordinal()]){
            // The case labels are positions in the lookup table, not raw ordinals. The items in
            // this group share UI_TAB, and the item is attached as obj so the handler can tell
            // them apart.
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 138:
            case 142:
            case 144:
            case 145:
            case 146:
            case 148:
            case 151:
            case 152:
            case 153:
            case 154:
            case 158:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_TAB.getIntValue(),item));
                break;
            // From here on, single items send empty messages, so the handler sees only the what
            // code.
            case 9:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DISCONNECT.getIntValue());
                break;
            case 10:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CLOSE.getIntValue());
                break;
            case 11:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_KEYPAD.getIntValue());
                break;
            case 12:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_MOBILE_PHONE.getIntValue());
                break;
            case 13:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_TALK.getIntValue());
                break;
            case 14:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INTERCOM.getIntValue());
                break;
            case 15:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SPEAKER.getIntValue());
                break;
            case 16:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RECEIVER.getIntValue());
                break;
            case 17:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BLUETOOTH.getIntValue());
                break;
            case 18:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_MUTE.getIntValue());
                break;
            case 19:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_HOLD.getIntValue());
                break;
            case 20:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RECALL_FLASH.getIntValue());
                break;
            case 21:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CANCEL.getIntValue());
                break;
            case 22:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CONFERENCE.getIntValue());
                break;
            case 23:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_STOP_CONFERENCE.getIntValue());
                break;
            case 24:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_ANSWER.getIntValue());
                break;
            case 25:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_REJECT.getIntValue());
                break;
            case 26:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_OK.getIntValue());
                break;
            case 27:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_RESCAN.getIntValue());
                break;
            case 28:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BS.getIntValue());
                break;
            // These items share UI_KEY and carry the item as obj, like the UI_TAB group.
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 57:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_KEY.getIntValue(),item));
                break;
            case 42:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CLEAR.getIntValue());
                break;
            case 43:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_BACK.getIntValue());
                break;
            case 46:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_VOLUME_UP.getIntValue());
                break;
            case 47:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_VOLUME_DOWN.getIntValue());
                break;
            case 48:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_EXIT.getIntValue());
                break;
            case 51:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DELETE.getIntValue());
                break;
            case 52:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_OK.getIntValue());
                break;
            case 53:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_CANCEL.getIntValue());
                break;
            case 54:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIALOG_FW_UPDATE.getIntValue());
                break;
            case 55:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_INTERCOM.getIntValue());
                break;
            case 56:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DIAL_AREA.getIntValue());
                break;
            // These items share UI_TAM and carry the item as obj in the same way.
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 72:
            case 134:
            case 135:
            case 136:
            case 137:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.UI_TAM.getIntValue(), item));
                break;
            case 70:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_LIST_CALL_LOG.getIntValue());
                break;
            case 71:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_CALL_LOG_DETAIL.getIntValue());
                break;
            case 73:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INITIAL.getIntValue());
                break;
            case 74:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SEARCH_BASE.getIntValue());
                break;
            case 143:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_BASE_ITEM.getIntValue());
                break;
            case 147:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_DELETE_1RECORD_CALLLOG.getIntValue());
                break;
            case 155:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_SELECT_CONTACTS.getIntValue());
                break;
            case 156:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_INSERT_CONTACTS.getIntValue());
                break;
            case 157:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_ADD_CONTACTS.getIntValue());
                break;
            case 293:
                mHandler.sendEmptyMessage(HANDLER_WHAT.UI_START_HOME_ON_SETTING_RESET_DONE.getIntValue());
                break;

            // Items not listed above are only logged as errors, and no message reaches the
            // handler.
            default:
                errorOut( "uiEventSend:Illegal item:" + item);
                break;
        }
    }

    /**
     * Telephone Stateからのイベント送信
     */
    @Override
    public void telephoneStateChanged(TELEPHONE_STATE telState) {
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :Telephone state = " + telState);
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$TELEPHONE_STATE()[telState.ordinal()]){
            // Only three telephone states are forwarded, and anything else is logged as an error.
            case 1:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_RINGING.getIntValue());
                break;
            case 2:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_OFFHOOK.getIntValue());
                break;
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TELEPHONE_STATE_IDLE.getIntValue());
                break;
            default:
                errorOut( "telephoneStateChanged:Illegal state:" + telState);
                break;
        }
    }

    /**
     * HTTPからのTIMEOUT/Error送信
     */
    @Override
    public void httpEventSend(VIEW_ITEM item){
    }

    /**
     * Timer起動からのイベント送信
     */
    @Override
    public void timerEventSend(TIMER_TYPE event){
        logOut("[" + mCurrent.getState() + "]" + "Event Recv :Timer event = " + event);
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE()[event.ordinal()]){
            // Positions 1, 2, 7 and 8 are not listed here, so they fall through to default and are
            // logged as errors.
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_CLOSE.getIntValue());
                break;
            case 4:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_CW_CLOSE.getIntValue());
                break;
            // Accepted without sending a message. It is logged as "nop", not as an error.
            case 5:
                logOut("nop");
                break;
            case 6:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_SCAN.getIntValue());
                break;
            case 9:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_START.getIntValue());
                break;
            case 10:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_RESTART.getIntValue());
                break;
            case 11:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_FWDL_WAIT_TO_START.getIntValue());
                break;
            case 12:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_RECV_UNREGIST.getIntValue());
                break;
            // Both timer positions end the same DTMF wait.
            case 13:
            case 14:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_DTMF_WAIT_END.getIntValue());
                break;
            case 15:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_VOICE_QUALITY_ALARM.getIntValue());
                break;
            // Label order has no effect in a switch, so cases 37 and 38 below still match even
            // though default comes first.
            default:
                errorOut( "timerEventSend:Illegal event:" + event);
                break;
            case 37:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_TAM_DISCONNECT.getIntValue());
                break;
            case 38:
                mHandler.sendEmptyMessage(HANDLER_WHAT.TIMER_WAIT_CALL_CONNECT.getIntValue());
                break;
        }
    }

    /**
     * Each of the four notify positions maps to its own message with no payload.
     */
    @Override
    public void notifyEventSend(NOTIFY_EVENT event) {
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :Notify event = " + event);
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$NOTIFY_EVENT()[event.ordinal()]){
            case 1:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_CALL.getIntValue());
                break;
            case 2:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_MISSED_CALL.getIntValue());
                break;
            case 3:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_TAM.getIntValue());
                break;
            case 4:
                mHandler.sendEmptyMessage(HANDLER_WHAT.NOTIFY_VM.getIntValue());
                break;
            default:
                errorOut( "notifyEventSend:Illegal event:" + event);
                break;
        }
    }

    /********************************************************************************
     * ミドルウェアからのイベント送信
     *
     * 引数　　　　:①Callオブジェクト
     *                       ②call State
     **********************************************************************************/
    @Override
    public void callStateChanged(CallInfo oCall, HdvcmCall.State callState){
        logOut( "[" + mCurrent.getState() + "]" + "Event Recv :CALL STATE CHANGED state = " + callState);

        // oCall is attached as obj on each message, so the handler gets the call the change
        // belongs to.
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$middle$HdvcmCall$State()[callState.ordinal()]) {
            // Positions 6, 9 to 12 and 15 to 17 are not forwarded and are logged as errors.
            case 1:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_IDLE.getIntValue(),oCall));
                break;
            case 2:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_INCOMING_RECEIVED.getIntValue(),oCall));
                break;
            case 3:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_INIT.getIntValue(),oCall));
                break;
            case 4:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_PROGRESS.getIntValue(),oCall));
                break;
            case 5:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_OUTGOING_RINGING.getIntValue(),oCall));
                break;
            case 7:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CONNECTED.getIntValue(),oCall));
                break;
            case 8:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_STREAMS_RUNNING.getIntValue(),oCall));
                break;
            case 13:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_ERROR.getIntValue(),oCall));
                break;
            case 14:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CALL_END.getIntValue(),oCall));
                break;
            case 18:
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_WHAT.CALL_STATE_CALL_UPDATED.getIntValue(),oCall));
                break;
            default:
                errorOut( "callStateChanged:Illegal callState:" + callState);
                break;
        }

    }
}
