package com.zennolor.psn.android.hmdect.controller.state;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmBuild;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.TAM_KIND;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.DISCONNECTED_REASON;
import com.zennolor.psn.android.hmdect.model.ifmiddle.INFO_KIND;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.INCOMING_BUSY_KIND;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;
import java.util.List;

/**
 * Common base of the state controllers: call-info constants, the firmware
 * check timing enum, and the shared controller fields.
 * <p>
 * Base state handling: key mapping setup, UI and call event handlers,
 * and registration outcomes.
 * <p>
 * Base for the call state controllers. Each call action returns the STATE_KEY to move to, or
 * NOT_CHANGE to stay in the current state. A request that cannot start yet can be deferred in
 * mCallPoolType and replayed later by callPoolRetry().
 * <p>
 * 各状態の共通処理について定義するための抽象クラス<br>
 */
public abstract class BaseController {

    // 定数定義
    private final String TAG;
    
    private final boolean DBG;

    /**
     * Per instance and starting idle, unlike the shared firmware check flag.
     */
    // ファイル転送
    protected FILE_TRANSFER_STATE mFileTransferState = FILE_TRANSFER_STATE.TS_IDLE;

    /** ViewManager */
    /*** used classes *********************************************************/
    /** ViewManager */
    // 外部Managerクラス
    protected ViewManager mViewManager = ViewManager.getInstance();
    
    /** ModelInterface */
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    
    /** CallInterface */
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    /** Mapping between VIEW_ITEM and DIAL_KEY */
    // View Item vs DIal Map
    private HashMap<VIEW_ITEM, DIAL_KEY> mKeyMap = new HashMap<>();
    
    /**
     * Null until a pattern is first stored.
     */
    // 最終鳴動パターン
    private RING_PATTERN mLastPattern;
    
    // コール優先
    private CALL_POOL_TYPE mCallPoolType;
    /**
     * Holds the call waiting to be answered, and is set only by answer, which also sets
     * mCallPoolType to ANSWER. callPoolRetry hands it to answer and then clears it unless the
     * answer was parked again. removeCallInfo also clears it when that same call is deleted.
     */
    private CallInfo mCallPoolInfo;
    
    /**
     * These kind numbers are the same values the call helpers pass to createOutgoingCallInfo as
     * literals: lineCall 0, intercomCall 1, tamCall 2, bargeIn 3 and unHold 4.
     */
    private static final int LINE_CALLINFO = 0;
    private static final int INTERCOM_CALLINFO = 1;
    private static final int TAM_CALLINFO = 2;
    private static final int BARGEIN_CALLINFO = 3;
    private static final int UNHOLD_CALLINFO = 4;

    /**
     * Static, so one value is shared by every controller instance and survives state changes.
     * checkFirmwareUpdateCheck acts only when it reads REGISTERED, and it then moves the flag to
     * FIRM_CHECKED.
     */
    protected static FirmVersionCheckTiming sFirmwareVersionCheckFlag = FirmVersionCheckTiming.APP_STARTUP;
    
    /**
     * Stages of the firmware check. This class starts the flag at APP_STARTUP, only reads
     * REGISTERED, and only writes FIRM_CHECKED.
     */
    protected enum FirmVersionCheckTiming {
        APP_STARTUP,
        REGISTERED,
        FIRM_CHECKED
    }

    /** Lookup from VIEW_ITEM ordinal to switch case index */
    private static int[] viewItemSwitchTable;

    /*** required resources *********************************************************/
    /**
     * Constructor
     */
    public BaseController() {
        super();
        DBG = true;
        // TAG takes the runtime subclass name, so log lines from an inherited helper name the
        // concrete controller that ran it.
        TAG = getClass().getSimpleName();
        // mLastPattern starts at NORMAL here, so getLastRingPattern returns NORMAL rather than
        // null until playRingTone records another pattern.
        mLastPattern = RING_PATTERN.NORMAL;
        // No request is parked at construction, so isCallPool starts false and the call helpers
        // may proceed.
        mCallPoolType = CALL_POOL_TYPE.NONE;
        mCallPoolInfo = null;
        // The map gets seventeen entries. Both PAUSE and PAUSE_SMALL become DIAL_KEY.PAUSE, and
        // any item left out of the map becomes DIAL_KEY.NON in viewItemToDial.
        mKeyMap.put(VIEW_ITEM.KEY0, DIAL_KEY.KEY0);
        mKeyMap.put(VIEW_ITEM.KEY1, DIAL_KEY.KEY1);
        mKeyMap.put(VIEW_ITEM.KEY2, DIAL_KEY.KEY2);
        mKeyMap.put(VIEW_ITEM.KEY3, DIAL_KEY.KEY3);
        mKeyMap.put(VIEW_ITEM.KEY4, DIAL_KEY.KEY4);
        mKeyMap.put(VIEW_ITEM.KEY5, DIAL_KEY.KEY5);
        mKeyMap.put(VIEW_ITEM.KEY6, DIAL_KEY.KEY6);
        mKeyMap.put(VIEW_ITEM.KEY7, DIAL_KEY.KEY7);
        mKeyMap.put(VIEW_ITEM.KEY8, DIAL_KEY.KEY8);
        mKeyMap.put(VIEW_ITEM.KEY9, DIAL_KEY.KEY9);
        mKeyMap.put(VIEW_ITEM.KEY_ASTER, DIAL_KEY.KEY_ASTER);
        mKeyMap.put(VIEW_ITEM.KEY_SHARP, DIAL_KEY.KEY_SHARP);
        mKeyMap.put(VIEW_ITEM.PAUSE, DIAL_KEY.PAUSE);
        mKeyMap.put(VIEW_ITEM.PAUSE_SMALL, DIAL_KEY.PAUSE);
        mKeyMap.put(VIEW_ITEM.PAUSE_COMMA, DIAL_KEY.PAUSE_COMMA);
        mKeyMap.put(VIEW_ITEM.PLUS, DIAL_KEY.PLUS);
        mKeyMap.put(VIEW_ITEM.RECALL_FLASH, DIAL_KEY.RECALL_FLASH);
    }

    /*** public methods *******************************************************/

    // ///////////////////////////////////////////////////////////////
    // Basic Utility
    // ///////////////////////////////////////////////////////////////
    /**
     * Debug log output
     * @param s
     *            String
     */
    protected void logOut(String s) {
        // The Throwable created here records the stack of this call site, and DebugLog receives it
        // along with the subclass TAG and the message; errorOut does the same at error level.
        DebugLog.d(TAG, new Throwable(), s);
    }

    /**
     * Error log output
     * @param s
     *      String
     */
    protected void errorOut(String s) {
        DebugLog.e(TAG, new Throwable(), s);
    }

    // ///////////////////////////////////////////////////////////////
    // UI Event
    // ///////////////////////////////////////////////////////////////
    /**
     * Control by UI event Controller method name: eventUiInitial
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiInitial() {
        // Picks the first screen from setup progress. An initial setting state of 1 opens the
        // login password screen and gives IDLE. A model whose isInitial() is false goes to camera
        // selection when only an HD camera is registered (INITIAL), and to the home screen
        // otherwise (IDLE). All remaining cases show a setup screen and stay in INITIAL.
        STATE_KEY key;

        // The wake lock is released and setInit(false) and setBaseSearched(false) run before any
        // branch is chosen, so every branch starts from the same cleared flags.
        mViewManager.wakeLockOff();
        mModelInterface.setInit(false);
        /*
         * clear the flag that indicates if base station searching is done or
         * not.
         */
        ModelInterface.getInstance().setBaseSearched(false);

        // /// Initial access
        if (SecurityModelInterface.getInstance().getInitialSettingState() == 1) {
            // The page count is reset to 0 before the password screen opens.
            SecurityModelInterface.getInstance().setTotalPage(0);
            mViewManager.setView(VIEW_KEY.BASE_SET_LOGIN_PASSWORD);
            key = STATE_KEY.IDLE;
        } else if (!mModelInterface.isInitial()) {
            boolean registerHdCamOnly = SecurityModelInterface.getInstance()
                    .isRegisteredHdcamOnly();
            if (registerHdCamOnly) {
                // The camera selection is reached by simulating a soft-key press rather than
                // setting a view directly.
                mViewManager
                        .softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                key = STATE_KEY.INITIAL;
            } else {
                mViewManager.setView(VIEW_KEY.START_HOME);
                key = STATE_KEY.IDLE;
            }
        } else {
            // Coming back from the hub HD camera selection with Back reopens the initial selection
            // and resets the selected country/region index to 0. Otherwise the country/region
            // screen is shown.
            if (SecurityModelInterface.getInstance().isFromHubHdcamSelectScreenWithBack()) {
                mViewManager.setView(VIEW_KEY.INITIAL_SELECT);
                SecurityModelInterface.getInstance().setSelectedCountryRegion(0);
            } else {
                mViewManager
                        .setView(VIEW_KEY.HDCAM_COUNTRY_REGION);
            }
            // Only this branch closes a leftover progress dialog before returning INITIAL.
            mViewManager.closeProgressDialog();
            key = STATE_KEY.INITIAL;
        }
        return key;
    }

    /**
     * Control by UI event Controller method name: eventUiSearch
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiSearch() {
        // This is the pattern for all the empty handlers that follow. Returning NOT_CHANGE keeps
        // the current state, so a subclass only overrides the events its state must react to.
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiTabKey
     * 
     * @param itemKey
     * @return STATE_KEY
     */
    public STATE_KEY eventUiTabKey(VIEW_ITEM itemKey) {
        // case values are indices from the VIEW_ITEM switch table
        switch (viewItemSwitchTable()[itemKey.ordinal()]) {
        // Only five table values open a contact-sending screen. Every other item leaves the view
        // untouched, and the state never changes whichever item arrives.
        case 148:
            mViewManager.setView(VIEW_KEY.SEND_CONTACTS);
            break;
        case 151:
            mViewManager.setView(VIEW_KEY.ADD_TO_LIST);
            break;
        case 152:
            mViewManager.setView(VIEW_KEY.SELECT_HANDSET);
            break;
        case 153:
            mViewManager.setView(VIEW_KEY.SEND_PROGRESS);
            break;
        case 154:
            mViewManager.setView(VIEW_KEY.SEND_ALL);
            break;
        default:
            // do nothing;
            break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiDisconnect
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiDisconnect() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiCancel
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiCancel() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiClose
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiClose() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiKeypad
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiKeypad() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiSpeaker call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiSpeaker() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiReceiver call from
     * upper layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiReceiver() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiBluetooth call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiBluetooth() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiMobilePhone call from
     * upper layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiMobilePhone() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiTalk call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiTalk() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiMute call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiMute() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiHold call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiHold() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiRecallFlash call from
     * upper layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiRecallFlash() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiIntercom call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiIntercom() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiConference call from
     * upper layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiConference() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiStopConference call from upper
     * layer method
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiStopConference() {

        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Control by UI event Controller method name: eventUiDialArea
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiDialArea() {

        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Control by UI event Controller method name: eventUiBSKey
     * 
     * @return STATE_KEY
     */
    
    public STATE_KEY eventUiBSKey() {

        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Control by UI event Controller method name: eventUiClearKey
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiClearKey() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUi12Key
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUi12Key(VIEW_ITEM item) {

        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Control by UI event Controller method name: eventUiAnswer
     * 
     * @return STATE_KEY
     */
    
    public STATE_KEY eventUiAnswer() {

        return STATE_KEY.NOT_CHANGE;
    }
    /**
     * Control by UI event Controller method name: eventUiReject
     * 
     * @return STATE_KEY
     */
    
    public STATE_KEY eventUiReject() {

        return STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Control by UI event Controller method name: envetUiSelectIntercom
     * 
     * @return STATE_KEY
     */
    
    public STATE_KEY envetUiSelectIntercom() {

        return STATE_KEY.NOT_CHANGE;
    }
    

    /**
     * Control by UI event Controller method name: eventUiListCallLog
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiListCallLog() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiCallLogDetail
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiCallLogDetail() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiBack Key
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiBack() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiVolumeUp
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiVolumeUp() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiVolumeDown
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiVolumeDown() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiTam
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiTam(VIEW_ITEM key) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by UI event Controller method name: eventUiExit
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventUiExit() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiDelete() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiOK() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiRescan() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiDelete1ShotCallLog() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiSelectContacts() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiInsertContacts() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiAddContacts() {

        return STATE_KEY.NOT_CHANGE;
    }

    
    public STATE_KEY eventUiDialogOK() {

        // Pressing OK on any dialog clears the model's firmware update error dialog flag, and the
        // state stays as it is.
        mModelInterface.isFirmwareUpdateErrorDialog = false;
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiDialogCancel() {

        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventUiDialogFwUpdate() {
        
        return STATE_KEY.NOT_CHANGE;
    }

    public STATE_KEY eventExpansionFileDownloadComplete() 
    {
        // Both download outcomes clear the same downloading flag, so
        // eventExpansionFileDownloadFailed behaves exactly like this handler.
        mModelInterface.setExpansionFileDownloading(false);
        
        return STATE_KEY.NOT_CHANGE;
    }
    public STATE_KEY eventExpansionFileDownloadFailed() 
    {
        mModelInterface.setExpansionFileDownloading(false);
        
        return STATE_KEY.NOT_CHANGE;
    }
    // ///////////////////////////////////////////////////////////////
    // Call Event
    // ///////////////////////////////////////////////////////////////
    /**
     * Control by Call event Controller method name: eventCallStateIdle
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateIdle(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateIncomingReceived
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateIncomingReceived(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateOutgoingInit
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateOutgoingInit(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateOutgoingProgress
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateOutgoingProgress(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name:
     * eventCallStateOutgoingRinging
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateOutgoingRinging(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateConnected
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateConnected(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name:
     * eventCallStateStreamsRunning
     * 
     * @param callInfo
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateStreamsRunning(CallInfo callInfo) {

        // The stream is marked as running first. setSpeakerOn is then given the value that
        // isSpeakerOn already reports, so the current speaker choice is applied again now that the
        // stream runs. eventCallStateCallEnd clears the running flag.
        mModelInterface.setSpeakerOnStreamRunning(true);
        mModelInterface.setSpeakerOn(mModelInterface.isSpeakerOn());
        // Only on builds where shouldMuteOffInCommunication() is true, the microphone is muted for
        // the user and then unmuted, with a 200 ms sleep before each step. This blocks the calling
        // thread for at least 400 ms.
        if (HdvcmBuild.shouldMuteOffInCommunication()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mModelInterface.setMicMutedForUser(true);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mModelInterface.setMicMutedForUser(false);            
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateError
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateError(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateCallEnd
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateCallEnd(CallInfo info) {

        // This is the counterpart of eventCallStateStreamsRunning: the speaker-on-stream flag is
        // cleared when the call ends, whatever a subclass does afterwards.
        mModelInterface.setSpeakerOnStreamRunning(false);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Call event Controller method name: eventCallStateCallUpdated
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventCallStateCallUpdated(CallInfo info) {

        return STATE_KEY.NOT_CHANGE;
    }

    // ///////////////////////////////////////////////////////////////
    // Remote State Event
    // ///////////////////////////////////////////////////////////////
    /**
     * Control by Remote State Event method name: eventRemoteStateRegister
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateRegister() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateUnregister
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateUnregister() {

        // Unregistration always returns IDLE, even when recvUnregistBase returns early because the
        // user-selected base number is 0.
        recvUnregistBase();
        return STATE_KEY.IDLE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStatePstnstate
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStatePstnstate() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateTstateKind
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTstateKind() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateCallerid
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateCallerid() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateBell
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateBell() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateAlreadyreadcid
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateAlreadyreadcid() {
        DebugLog.d(new Throwable(),"eventRemoteStateAlreadyreadcid() called.");
        mModelInterface.getLastIncomingData();
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateCidretrieve
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateCidretrieve() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateOutgoingnum
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateOutgoingnum() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateEnddialing
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateEnddialing() {

        // This lifts the system microphone mute that lineCall sets with setMicMutedForSystem(true,
        // 0L) when it places a line call.
        mModelInterface.setMicMutedForSystem(false, 0);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateCallwaiting
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateCallwaiting() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring Start Event method name:
     * eventRemoteStateTransferStart
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferStart() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring Progress Event method name:
     * eventRemoteStateTransferProgress
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferProgress() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring Error Event method name:
     * eventRemoteStateTransferError
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferError() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring Error File Access Event method
     * name: eventRemoteStateTransferErrorFileAccess
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferErrorFileAccess() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring Sent Count Event method name:
     * eventRemoteStateTransferSentcount
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferSentcount() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring End Event method name:
     * eventRemoteStateTransferEnd
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferEnd() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message Transferring FirmwareStart Event method name:
     * eventRemoteStateTransferFirmwarestart
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTransferFirmwarestart() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message TamMessagesWaiting Event method name:
     * eventRemoteStateTamMessagesWaiting
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTamMessagesWaiting() {
        // Refreshes the answering-machine notification; viewTamNotification decides whether it is
        // started or stopped.
        viewTamNotification();
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message TamMessageNum Event method name:
     * eventRemoteStateTamMessageNum
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTamMessageNum() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message TamMessageEnd Event method name:
     * eventRemoteStateTamMessageEnd
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTamMessageEnd() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message TamMessageRes Event method name:
     * eventRemoteStateTamMessageRes
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTamMessageRes() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message TamMessageMemoryFull Event method name:
     * eventRemoteStateTamMessageMemoryFull
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateTamMessageMemoryFull() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message MessagesWaiting Event method name:
     * eventRemoteStateMessagesWaiting
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateMessagesWaiting() {
        // Refreshes the voice mail notification from the waiting flag and the counts in
        // CallInterface.
        viewVMNotification();
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message FirmwareVersion Event method name:
     * eventRemoteStateFirmwareVersion
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateFirmwareVersion() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * <p>
     * Is invoked when all of partial remote state of one base was received.
     * </p>
     * <p>
     * Set mCallInterface.setConfigRecieved<br>
     * Show call, TAM, voice mail and missed call notifications<br>
     * </p>
     * method name: eventRemoteStateAllInfo
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateAllInfo() {

        //CR=1 Mark configuration as received
        mCallInterface.setConfigRecieved(true);

        //CR=2 viewNotification
        viewCallNotification();
        // The call notification is refreshed first, then TAM, voice mail and missed calls. Each
        // refresh reads its own flags from CallInterface or ModelInterface, after the
        // configuration has been marked as received.
        viewTamNotification();
        viewVMNotification();
        viewMissedNotification();

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Message MissedCall Event method name:
     * eventRemoteStateMissedCall
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateMissedCall() {
        // Only the missed call notification is refreshed; the state does not change.
        viewMissedNotification();
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Remote State Event method name: eventRemoteStateInvalid
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRemoteStateInvalid() {

        return STATE_KEY.NOT_CHANGE;
    }

    // ///////////////////////////////////////////////////////////////
    // Base State Event
    // ///////////////////////////////////////////////////////////////
    /**
     * Control by Base State Event method name: eventBaseStateChange
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventBaseStateChange() {

        return STATE_KEY.NOT_CHANGE;
    }

    // ///////////////////////////////////////////////////////////////
    // Registration STATE Event
    // ///////////////////////////////////////////////////////////////
    /**
     * Control by Registration STATE Event method name: eventRegistrationStateNone
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateNone() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name:
     * eventRegistrationStateProgress
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateProgress() {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name:
     * eventRegistrationStateInitialized
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateInitialized(int baseid) {

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name: eventRegistrationStateOK
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateOK() {

        // A successful registration sets the terminal to INS and clears the UI base-change flag.
        // The failure and timeout handlers clear that flag only when the connect state is 0 or 4.
        mCallInterface.setTerminalState(TERMINAL_STATE.INS);
        mModelInterface.setUiChangeBase(false);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name: eventRegistrationStateCleared
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateCleared() {
        // Clearing the configuration-received flag undoes what eventRemoteStateAllInfo set, so the
        // next complete remote state must set it again.
        mCallInterface.setConfigRecieved(false);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name: eventRegistrationStateFailed
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL ret) {
        // Teardown after a failed registration. With Wi-Fi connected, the currently connected base
        // number is stored as the base to connect to, and every registered call is finished.
        // Without Wi-Fi, notWIFIReset lets changeOus reset the call manager. Audio then returns to
        // normal, and the state is IDLE.
        mCallInterface.setConfigRecieved(false);
        boolean notWIFIReset = false;

        if (mModelInterface.isWifiConnected()) {
            int baseNumber = SecurityModelInterface.getInstance()
                    .getCurrentConnectedBaseNumberWrapper();
            mModelInterface.setBaseNumberToConnect(baseNumber);
            // The count is read once before the loop, so the number of indices visited is fixed
            // even if finishing a call changes the list.
            int cnt_max = mCallInterface.getCountCallInfo();
            for (int cnt = 0; cnt < cnt_max; cnt++) {
                CallInfo callInfo;
                callInfo = mCallInterface.getCallInfo(cnt);
                // finish is called once for each non-null entry, and the loop goes on whatever
                // finish returns.
                if (callInfo != null && false == finish(callInfo)) {
                    continue;
                }
            }
        } else {
            notWIFIReset = true;
        }

        // showNotification is false here and true in eventRegistrationStateTimeouted, which is
        // otherwise the same. A timeout therefore refreshes the call notification during teardown
        // and a failure does not.
        changeOus(notWIFIReset, false);
        setAudioModeNormal();

        SecurityNetworkInterface securityNet = SecurityNetworkInterface
                .getInstance();
        int vianaConnectState = securityNet.getVianaConnectState();
        // Only connect states 0 and 4 from getVianaConnectState() clear the UI base-change flag
        // and make the view report a hub connection failure. For any other state the handler just
        // returns IDLE.
        if (vianaConnectState == 0
                || vianaConnectState == 4) {
            ModelInterface.getInstance().setUiChangeBase(false);

            mViewManager.eventHubConnectionFailed();
        }

        return STATE_KEY.IDLE;
    }

    /**
     * Control by Registration STATE Event method name:
     * eventRegistrationStateTimeouted
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateTimeouted() {
        // Runs the same steps as eventRegistrationStateFailed, except that changeOus also
        // refreshes the call notification.
        mCallInterface.setConfigRecieved(false);
        boolean notWIFIReset = false;
        if (mModelInterface.isWifiConnected()) {
            int baseNumber = SecurityModelInterface.getInstance().getCurrentConnectedBaseNumberWrapper();
            mModelInterface.setBaseNumberToConnect(baseNumber);
            int cnt_max = mCallInterface.getCountCallInfo();
            for ( int cnt=0; cnt < cnt_max; cnt++ ) {
                CallInfo callInfo;
                callInfo = mCallInterface.getCallInfo(cnt);
                if (callInfo != null && false == finish(callInfo)) {
                    continue;
                }
            }
        } else {
            notWIFIReset = true;
        }
        changeOus(notWIFIReset, true);
        setAudioModeNormal();

        SecurityNetworkInterface securityNet = SecurityNetworkInterface
                .getInstance();
        int vianaConnectState = securityNet.getVianaConnectState();
        if (vianaConnectState == 0
                || vianaConnectState == 4) {
            ModelInterface.getInstance().setUiChangeBase(false);

            mViewManager.eventHubConnectionFailed();
        }

        return STATE_KEY.IDLE;
    }

    // enum 分岐用スイッチテーブル
    // enumのordinalから分岐番号への変換テーブル
    private static int[] fileTransferStateSwitchTable;
    /**
     * Each of these tables is built on first use by its accessor at the end of the class. It is
     * then kept in the static field and shared by every controller.
     */
    private static int[] disconnectedReasonSwitchTable;
    private static int[] transactionStateSwitchTable;

    /**
     * 位置登録応答/故障リトライオーバ時
     */
    public STATE_KEY eventRegistrationStateLongRetry() {
        mCallInterface.setConfigRecieved(false);
        TRANSACTION_STATE state = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateLongRetry() mViewKey=" + mViewManager.getView() + " TransactionState=" + state);

        // ロケーション登録か否か
        switch (transactionStateSwitchTable()[state.ordinal()]) {
        // The table stores ordinal plus one, so case 1 is the transaction state with ordinal 0.
        // Only that state shows error S1_02 and moves the transaction to REG_LOCATE. In every
        // other state a long retry only clears the configuration-received flag.
        case 1:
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
        // When the far reading arrives, detection is switched off, the listener is removed and the
        // screen is turned back on. eventProximitySensorNear does nothing in this class.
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
        // Items without a dial key, such as START_CAMERA_SELECT_TOP, come back as DIAL_KEY.NON
        // rather than null, so callers never get null from this method.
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
        // The old and new values are logged before the new state is stored, so each transition
        // appears in the log.
        Log.d(TAG, "setFileTransferState() " + mFileTransferState + " -> " + state);
        mFileTransferState = state;
        // The case number is the state's ordinal plus one. Ordinal 0 (case 1) releases the
        // data-transfer wake lock, ordinals 1, 6 and 9 (cases 2, 7 and 10) acquire it, and any
        // other state leaves it as it is.
        switch (fileTransferStateSwitchTable()[state.ordinal()]) {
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
        // Ordinals 1 to 5 (cases 2 to 6) give true. The true branch runs on into the empty
        // default, which changes nothing.
        switch (fileTransferStateSwitchTable()[mFileTransferState.ordinal()]) {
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
        // With no call, or while the telephone is in use, the method returns early: nothing is
        // played and any tone already playing is not stopped.
        if (callInfo == null) {
            return;
        }

        if (isUsedTelephone()) {
            return;
        }

        // A hold alarm always plays the hold alarm tone at NORMAL and leaves mLastPattern
        // untouched.
        if (callInfo.isHoldAlarmFlag()) {
            mModelInterface.playTone(TONE_TYPE.HOLD_ALARM, null, RING_PATTERN.NORMAL);
        } else {
            if (!callInfo.isRingerFlag()) {
                // This calls the model directly, so unlike this class's stopTone it keeps the
                // previous mLastPattern.
                mModelInterface.stopTone();
                return;
            }
            // Any pattern except STEP_UP_RINGER_TEL becomes STEP_UP_RINGER while the IDLE_CHANGE
            // timer runs. For example, disconnect and close start that timer, so a call arriving
            // soon after them rings with step-up even when NORMAL was requested.
            if (pattern != RING_PATTERN.STEP_UP_RINGER_TEL) {
                if (mModelInterface.isTimerStart(TIMER_TYPE.IDLE_CHANGE)) {
                    pattern = RING_PATTERN.STEP_UP_RINGER;
                }
            }

            TONE_TYPE toneType;
            Uri uri;
            // PSTN calls use the landline ringtone chosen for the caller's contact id. Every other
            // talk state uses the single intercom ringtone.
            if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                toneType = TONE_TYPE.LANDLINE_RINGER_TONE;
                uri = mModelInterface.getLandlineRingtoneUri(callInfo.getContactsId());
            } else {
                toneType = TONE_TYPE.INTERCOM_RINGER_TONE;
                uri = mModelInterface.getIntercomRingtoneUri();
            }
            mModelInterface.playTone(toneType, uri, pattern);
            // The pattern actually played, after any step-up upgrade, is what getLastRingPattern
            // reports later.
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
        // Like playRingTone, this stays silent while the telephone is in use.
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
        // The remembered pattern is reset, so getLastRingPattern reports NORMAL after a stop.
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
        // Besides normal mode, the speaker is switched off and a detected Bluetooth headset is
        // turned off. Every teardown that calls this therefore leaves audio routed the default
        // way.
        mModelInterface.setAudioMode(AudioManager.MODE_NORMAL);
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
        // Routes audio to a detected Bluetooth headset but, unlike setAudioModeNormal, leaves the
        // speaker setting as it is.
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
        // Always returns IDLE; the work is choosing which screen to show and resetting audio.
        STATE_KEY state = STATE_KEY.IDLE;
        mViewManager.wakeLockOff();

        // When the security controller is not in its PHONE state, no view changes at all and only
        // audio is reset.
        if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() != SECURITY_STATE_KEY.PHONE) {
            Log.d(TAG, "HomeSec setViewStartDial() key = " + mViewManager.getView());
            setAudioModeNormal();
            return state;
        }

        VIEW_KEY view;
        // START_DIAL is chosen when the start activity is flagged as sent (incoming sets this
        // flag), HDCAM_EXIT when only an HD camera is registered, and EXIT otherwise.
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
                // The TAM disconnect marker is cleared, so a later teardown goes back to the
                // screen variant that has the Security addition.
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
        // Returns IDLE unless a branch overrides it. The two lock-holding branches keep IDLE even
        // though they show PHONE_LOCK_HOLDING.
        STATE_KEY state = STATE_KEY.IDLE;
        // all_stop runs first on every path, so timers, dial buffers and call-log flags are reset
        // even when the view stays on START_HOME.
        all_stop();
        Log.d(TAG, "[disconnect]VIEW_KEY:" + mViewManager.getView());
        // On the home screen nothing else happens, and the state is kept.
        if (mViewManager.getView() == VIEW_KEY.START_HOME) {
            state = STATE_KEY.NOT_CHANGE;
        } else if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            stopTone();
            state = setViewStartDial();
        } else if (isUsedTelephone()) {
            stopTone();
            // A held line owned by this handset while the model is locked shows the lock-holding
            // screen. Here, with the telephone in use, setViewKey is used, the variant the
            // setViewStartDial comments describe as having no Security addition. The branch below
            // uses setView.
            if (mCallInterface.getPstnState() == PSTN_STATE.HOLD
                    && isOwner() && mModelInterface.isLocked()) {
                // 保留中 かつ ロック中
                setAudioModeNormal();
                mViewManager.setViewKey(VIEW_KEY.PHONE_LOCK_HOLDING);
            } else {
                state = setViewStartDial();
            }
        } else {
            // If calls are still registered and the transaction is not DISCONNECT, the first call
            // rings again with step-up. The method then returns before stopping tones or starting
            // IDLE_CHANGE.
            if (mCallInterface.getCountCallInfo() != 0 && mCallInterface.getTransactionState() != TRANSACTION_STATE.DISCONNECT) {
                // 呼リストに次の呼があれば復帰する
                state = startReIncoming(RING_PATTERN.STEP_UP_RINGER);
                return state;
            }

            stopTone();
            // IDLE_CHANGE starts before the view changes. While it runs, playRingTone upgrades
            // ring patterns to step-up.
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

    /**
     * When the telephone is in use or the line is OUS, this goes straight back to the start-dial
     * screen. Otherwise it starts the IDLE_CHANGE and CLOSE timers, may play a busy tone, shows
     * PHONE_CLOSING and returns CLOSING. callInfo is read only on that second path and must be
     * non-null there.
     */
    protected STATE_KEY close(CallInfo callInfo, boolean isBusyToneDetectError) {
        STATE_KEY state = STATE_KEY.IDLE;
        all_stop();
        if (isUsedTelephone() || mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            stopTone();
            state = setViewStartDial();
        } else {
            stopTone();
            mModelInterface.startTimer(TIMER_TYPE.IDLE_CHANGE);
            mModelInterface.startTimer(TIMER_TYPE.CLOSE);
            // Intercom and conference calls play the busy tone only when isBusyToneDetectError is
            // true. For PSTN calls the disconnected reason decides, and for any other talk state
            // audio returns to normal.
            if (((callInfo.getTalkState() == TALK_STATE.INTERCOM)
                    && isBusyToneDetectError)
                    || (callInfo.getTalkState() == TALK_STATE.CONF)
                    && isBusyToneDetectError) {
                mModelInterface.playTone(TONE_TYPE.BUSY_TONE, null, RING_PATTERN.STEP_UP_RINGER);

            } else if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                // Disconnected-reason ordinals 1 and 2 (cases 2 and 3) play the busy tone. Any
                // other reason resets audio to normal without a tone.
                switch (disconnectedReasonSwitchTable()[callInfo.getDisconnectedReason().ordinal()]) {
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
            // On the answering device greeting screen, the user is told another user is using the
            // line and disconnect() takes over. Its all_stop stops the CLOSE timer that was just
            // started, and it decides the returned state.
            if (VIEW_KEY.START_ANS_DEV_GREETING == mViewManager.getView()) {
                mViewManager.toastShowOtherUserUses();
                return disconnect();
            }
            mViewManager.setView(VIEW_KEY.PHONE_CLOSING);
            state = STATE_KEY.CLOSING;
        }

        return state;
    }

    /**
     * When the telephone is not in use, the busy tone plays with in-communication audio, both
     * close timers start, PHONE_BUSY is shown and CLOSING is returned. When it is in use, the
     * start-dial screen is shown and the state is IDLE.
     */
    protected STATE_KEY busy() {
        STATE_KEY state = STATE_KEY.IDLE;
        all_stop();
        if (isUsedTelephone()) {
            stopTone();
            state = setViewStartDial();
        } else {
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
        // Pooled logs are saved first, so the pending entry is stamped with the talk seconds. The
        // same seconds are then stored as the call log time, and all_stop last clears the save
        // flag and the last call log.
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

        // The parked request is dropped only when the deleted call is the one parked for
        // answering. A parked line, intercom, TAM, barge-in or unhold request keeps waiting.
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
        // Only the close, call-waiting close, DTMF wait and voice quality timers are stopped.
        // IDLE_CHANGE and WAIT_CALL_CONNECTED keep running; disconnect, close and busy start
        // IDLE_CHANGE after this call, and stopCallConnectedTimer stops WAIT_CALL_CONNECTED.
        mModelInterface.stopTimer(TIMER_TYPE.DTMF_PAUSE_WAIT_END);
        mModelInterface.stopTimer(TIMER_TYPE.DTMF_FLASH_WAIT_END);
        mModelInterface.stopTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);
        mViewManager.closeProgressDialogForAllStop();

        // The view side is reset as well: the call-waiting view is turned off, the incoming-busy
        // kind is cleared and the talk timer stops.
        mViewManager.setCwView(false);
        mViewManager.setIncomingBusyKind(INCOMING_BUSY_KIND.NON);
        mViewManager.stopTalkTimer();
        // The dial input is cleared and the microphone is forced unmuted, so a mute set during a
        // call does not carry into the next one.
        mModelInterface.clearDial();
        mModelInterface.forceUnMuteMic();
        // コールログが保存されることを防ぐ
        mModelInterface.setCallLogSaveFlg(false);
        // 最終コールログをクリアする
        mModelInterface.clearLastCallLog();
        // Call-waiting data, DTMF buffers and the last sent DTMF key are reset, DTMF sending is
        // enabled again on the view, and RSSI notifications are turned off.
        mModelInterface.setCallWaitingData(null);
        mModelInterface.clearDtmfDial();
        mModelInterface.setLastSentDtmfDial(DIAL_KEY.NON);
        mViewManager.setDtmfSend(true);
        mModelInterface.setRssiNotifyEnabled(false);
    }

    private static int[] callPoolTypeSwitchTable;

    /**
     * Pooled entries are written only when isFrCallLogSave() is true, and any with a null or empty
     * dial number is skipped. The pending entry from getCallLogSave() gets the talk seconds just
     * before it is inserted. The pool and the pending entry are cleared either way, so a batch not
     * written is dropped.
     */
    protected void saveFrCallLogPool() {
        if (mModelInterface.isFrCallLogSave()) {
            for (CallLogData data : mModelInterface.getFrCallLogPools()) {

                if (data.getDialNumber() != null && !data.getDialNumber().isEmpty()) {
                    mModelInterface.insertCallLog(data);
                }

            }
            CallLogData saveData = mModelInterface.getCallLogSave();
            if (saveData != null && saveData.getDialNumber() != null
                    && !saveData.getDialNumber().isEmpty()) {
                saveData.setTime(mViewManager.getSeconds());
                mModelInterface.insertCallLog(saveData);
            }
        }
        mModelInterface.clearFrCallLogPools();
        mModelInterface.setCallLogSave(null);
    }

    /**
     * Moves the terminal to the out-of-service view. It stops everything, saves pooled logs, stops
     * tones, releases the wake lock, clears call and model state, sets the connected base number
     * to 0, and may reset the call manager.
     */
    public void changeOus(boolean isManagerReset, boolean showNotification) {
        all_stop();
        saveFrCallLogPool();
        stopTone();
        // WAKE LOCK OFF
        mViewManager.wakeLockOff();
        mCallInterface.clearCallInterfaceInfo();
        // The notification is refreshed after clearCallInterfaceInfo, so it reads whatever PSTN
        // state is left once the call interface has been cleared.
        if (showNotification) {
            viewCallNotification();
        }
        mModelInterface.clearModelInterfaceInfo();
        try {
            // Both the parse and its fallback store 0 as the connected base number.
            mModelInterface.setCurrentConnectedBaseNumber(Integer.parseInt("0"));
        } catch (NumberFormatException e) {
            Log.w(TAG,
                    "eventUiOK() Invalid parameter : GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE=0");
            mModelInterface.setCurrentConnectedBaseNumber(0);
        }
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        boolean bReset = true;
        // The manager is kept when outside the home with a connect state of 1, 2 or 3, or whenever
        // an HD camera is connected. A reset also needs isManagerReset to be true.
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
        // setOus and refleshView run last, after all state has been cleared, so the view is
        // redrawn from the reset model.
        mViewManager.setOus();
        mViewManager.refleshView();
    }

    /**
     * Does the same clearing as changeOus but skips the wake lock release, the notification, the
     * manager reset and the switch to the out-of-service view.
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
     * The checks run in order. An OUS line shows a toast, plays the OUS tone and disconnects. A
     * telephone in use shows a toast and disconnects. A parked request gives no change. After that
     * the transaction state decides: ordinal 0 (case 1) places the call, ordinal 2 (case 3) parks
     * LINE_CALL for callPoolRetry, and any other state is ignored.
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
            key = STATE_KEY.NOT_CHANGE;
        } else {
            switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
                    .ordinal()]) {
                case 1:
                    try {
                        // When any call info is already registered, no second call is created, and
                        // disconnect decides the state.
                        if (mCallInterface.getCountCallInfo() > 0) {
                            logOut("Already exists CallInfo");
                            key = disconnect();
                            break;
                        }
                        // WAKE LOCK ON
                        mViewManager.wakeLockOn();
                        // The call info is built from the dialled digits and registered.
                        // setCallInfo may throw ModelException, which is caught below and leaves
                        // the state unchanged.
                        CallInfo info = createOutgoingCallInfo(0);
                        if (info == null) {
                            errorOut("lineCall create info is null");
                            key = STATE_KEY.NOT_CHANGE;
                            break;
                        }
                        // 通話時間クリア.
                        mViewManager.clearSeconds();
                        // If CallInterface refuses the call, the info is handed to the view as the
                        // closing call, deleted, and busy ends it. busy plays the busy tone unless
                        // the telephone is in use.
                        if (!mCallInterface.call(info)) {
                            mViewManager.setCloseCallInfo(info);
                            removeCallInfo(info);
                            key = busy();
                        } else {
                            // The save flag is set to false here. outgoingNumCallLogSave sets it
                            // back to true once it finds the PSTN call info.
                            mModelInterface.setCallLogSaveFlg(false);
                            mModelInterface.setFrCallLogSaveFlg(false);
                            mModelInterface.clearDial();
                            // 発信履歴登録
                            outgoingNumCallLogSave();
                            setAudioModeInCommunication();
                            // The microphone stays muted for the system until
                            // eventRemoteStateEnddialing lifts the mute. WAIT_CALL_CONNECTED
                            // starts only for line calls and is stopped through
                            // stopCallConnectedTimer.
                            mModelInterface.setMicMutedForSystem(true, 0L);
                            // 外線発信画面を表示する。
                            mViewManager.setView(VIEW_KEY.PHONE_CALLING_PRE);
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
     * Uses the same checks and transaction rules as lineCall, with kind 1, and parks
     * INTERCOM_CALL. On success it sets the call log save flag to true and writes no outgoing log
     * entry. It also leaves the microphone unmuted and starts no connect timer.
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
            switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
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
     * Follows lineCall's checks with kind 3 and CallInterface.bargeIn, and parks BARGEIN when the
     * transaction is not ready. On success no view is set here and CALLING is returned.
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
            switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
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
     * Follows lineCall's checks with kind 4 and CallInterface.unHold, and parks UNHOLD when the
     * transaction is not ready. On success it returns CALLING without changing the view.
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
            switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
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
     * Unlike the other call helpers, this first closes any firmware update dialog and does not
     * check for a parked request, so it goes ahead even while another request waits. In the
     * parkable transaction state it sets the parked type to TAM_CALL, replacing any type already
     * parked.
     */
    protected STATE_KEY tamCall() {
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        mViewManager.closeFirmwareUpdateDialog();

        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            key = disconnect();
        } else if (isUsedTelephone()) {
            mViewManager.toastShow(R.string.toast_mobile_phone_use);
            key = disconnect();
        } else {
            switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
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
                            if (mModelInterface.isDetectBluetoothHeadset()) {
                                if (!mModelInterface.setBluetoothHeadset(true)) {
                                    mModelInterface.setSpeakerOn(true);
                                }
                            } else if (!mModelInterface.isWiredHeadsetOn()) {
                                mModelInterface.setSpeakerOn(true);
                            }

                            // The TAM is marked as connecting and TAM_DISCONNECT starts before TAM
                            // is returned. eventTimerTamDisconnect does nothing in this class, so
                            // subclasses decide what that timer's expiry does.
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
     * Kind 0 gives a line call with the dialled number and -1 as the long argument. Kind 1 is an
     * intercom call to the selected item id, kind 2 a TAM call with the TAM access flag set, and
     * kinds 3 and 4 barge-in and unhold with empty strings. Any other kind returns null and
     * registers nothing.
     */
    protected CallInfo createOutgoingCallInfo(int kind) throws ModelException {
        CallInfo info = null;
        switch (kind) {
            case 0:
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
     * Any parked type counts, including ANSWER, and the call helpers then refuse new work until
     * callPoolRetry clears the type.
     */
    protected boolean isCallPool() {
        boolean retVal = false;
        if (mCallPoolType != CALL_POOL_TYPE.NONE) {
            retVal = true;
        }
        return retVal;
    }

    protected STATE_KEY callPoolRetry() {
        // The type is copied and cleared before dispatch, so the helper being retried does not
        // find its own request parked and refuse. A helper that finds the transaction still not
        // ready parks the request again.
        CALL_POOL_TYPE poolType = mCallPoolType;
        mCallPoolType = CALL_POOL_TYPE.NONE;
        STATE_KEY key = STATE_KEY.NOT_CHANGE;
        // The case number is the pool type's ordinal plus one. The type with ordinal 0 has no
        // case, and like any ordinal above 6 it reaches default and returns NOT_CHANGE.
        switch (callPoolTypeSwitchTable()[poolType.ordinal()]) {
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
                // mCallPoolInfo is passed before it is cleared below. It is cleared after the
                // retry unless the answer was deferred again.
                key = answer(mCallPoolInfo);
                break;
            default:
                break;
        }
        if (mCallPoolType != CALL_POOL_TYPE.ANSWER) {
            mCallPoolInfo = null;
        }
        return key;
    }

    /**
     * A null call, or a setCallInfo that throws, returns NOT_CHANGE with nothing else done.
     * Otherwise the call is registered before any check below, so calls that are later finished or
     * left silent have still been stored.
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
                // In the DISCONNECT transaction state the call info stays registered, but there is
                // no ringing, view change or call log.
                retKey = STATE_KEY.NOT_CHANGE;
            } else {
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                int initState = smi.getInitialSettingState();
                // マニュアルでのセットアップ中 または、セットアップ不完全状態は即切る
                if (2 > initState) {
                    finish(callInfo);
                    retKey = STATE_KEY.NOT_CHANGE;
                } else if (isUsedTelephone()) {
                    // While the telephone is in use, a PSTN call is left registered without
                    // ringing, and any other call is finished.
                    if (callInfo.getTalkState() == TALK_STATE.PSTN) {
                        retKey = STATE_KEY.NOT_CHANGE;
                    } else {
                        finish(callInfo);
                        retKey = STATE_KEY.NOT_CHANGE;
                    }
                } else {
                    mViewManager.setStartActivitySend(true);
                    mModelInterface.stopTimer(TIMER_TYPE.CLOSE);
                    // The dial buffer is read before it is cleared. A non-empty buffer, for
                    // example "12", makes the ring start with STEP_UP_RINGER instead of NORMAL.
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

    private static int[] telephoneStateSwitchTable;
    private static int[] pstnStateSwitchTable;
    private static int[] activityRequestCodeSwitchTable;
    private static int[] viewKeySwitchTable;

    /**
     * Returns NOT_CHANGE on every path except the OUS and telephone-in-use rejections, which
     * return whatever disconnect decides. The state change after a successful answer therefore has
     * to come from a later call event.
     */
    protected STATE_KEY answer(CallInfo callInfo) {
    	STATE_KEY result = STATE_KEY.NOT_CHANGE;

        if (callInfo == null) {
            return result;
        }
        if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
            // 回線がOUSの場合は、応答を受け付けない
        	mViewManager.toastShow(R.string.error_string_02);
            playOusTone();
            return disconnect();
        } else if (isUsedTelephone()) {
        	mViewManager.toastShow(R.string.toast_mobile_phone_use);
            return disconnect();
        }

        if (isCallPool()) {
            return result;
        }

        switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
                .ordinal()]) {
            case 1:
                // 応答を実行
                if (!mCallInterface.answer(callInfo)) {
                    break;
                }

                // 前回着信によるコール記録抑止フラグを解除
                mModelInterface.setFrCallLogSaveFlg(false);
                break;
            case 3:
                // The transaction state with ordinal 2 parks the answer together with its call
                // info for callPoolRetry. removeCallInfo drops it if that call is deleted first.
                mCallPoolType = CALL_POOL_TYPE.ANSWER;
                mCallPoolInfo = callInfo;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Only the telephone state with ordinal 2 (case 3) rings the first registered call again with
     * the given pattern and shows the incoming screen. Every other telephone state releases the
     * wake lock and runs disconnect.
     */
    protected STATE_KEY startReIncoming(RING_PATTERN ringPattarn) {
        STATE_KEY state = STATE_KEY.NOT_CHANGE;
        switch (telephoneStateSwitchTable()[mModelInterface.getTelephoneState()
                .ordinal()]) {
            case 3:
                setAudioModeNormal();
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

    /**
     * True when the handset number recorded as owning the call matches this terminal's own number.
     * viewCallNotification uses the same comparison to choose between own and other notifications.
     */
    protected boolean isOwner() {
        // コールした本人かを判定
    	if(mCallInterface.getOwnerHandsetNumber()==mModelInterface.getOwnNumber()){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Only PSTN calls are handled; for any other talk state the save flag is left as it was.
     */
    protected void incomingCallLogSave(CallInfo callInfo) {
        if (callInfo.getTalkState() == TALK_STATE.PSTN) {
            // PSTN回線着信
            if (callInfo.isHoldAlarmFlag()) {
                // 保留アラームを処理した場合は、通常のコール記録をしない
                mModelInterface.setCallLogSaveFlg(true);
            } else if (callInfo.getDestNumber() == null || callInfo.getDestNumber().equals("")) {
                // When the caller number is null or empty, nothing is logged and the flag is set
                // to false.
                mModelInterface.setCallLogSaveFlg(false);
            } else {
                String tDestNumber = callInfo.getDestNumber();
                String tDestName = callInfo.getDestName();
                // Anonymous or dash-placeholder numbers are logged only if a name came with them.
                // For example, number "anonymous" with name "" logs nothing, while the same number
                // with name "ABC" is stored as a missed call.
                if ((tDestNumber.equals("anonymous") ||
                        tDestNumber.equals("------------------------")) && tDestName.equals("")) {
                    // 番号も名前も通知されない場合はコール記録を登録しない
                    mModelInterface.setCallLogSaveFlg(false);
                } else {
                	// The pair number "Name_No." with name "Unavailable" is stored as number
                	// "anonymous" with name "UnavailableName_No.".
                	if(tDestNumber.equals("Name_No.")&&tDestName.equals("Unavailable")){
                		tDestName = "UnavailableName_No.";
                		tDestNumber = "anonymous";
                	}
                    // コール記録に未確認の見逃し着信として登録
                    CallLogData data = new CallLogData(0, tDestNumber,
                            CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED, System.currentTimeMillis(),
                            0, tDestName);
                    // The entry is inserted and also kept as the last incoming data, and the flag
                    // is then set to true, as on the hold-alarm path.
                    mModelInterface.insertCallLog(data);
                    mModelInterface.setLastIncomingData(data);

                    mModelInterface.setCallLogSaveFlg(true);
                }
            }
        }
    }


    /**
     * Logs the caller-ID data of getPstnCallInfo(1) as an unchecked missed call. A null call or a
     * reminder returns without touching the save flag. A blocked call sets the flag to true and
     * logs nothing.
     */
    protected void callerIdCallLogSave() {
        CallInfo callInfo = mCallInterface.getPstnCallInfo(1);
        if (callInfo == null || callInfo.isReminderFlag()) {
            return;
        } else if (callInfo.isCallBlockedFlag()) {
            // 着信拒否の場合はコール記録を登録しない
            mModelInterface.setCallLogSaveFlg(true);
            return;
        }

        String tDestNumber = callInfo.getDestNumber();
        String tDestName = callInfo.getDestName();
        // A real number (non-null, non-empty, neither "anonymous" nor the dash placeholder) is
        // logged, and so is one of those two with a non-empty name. For example, "0123" is logged
        // even with an empty name, while "anonymous" with "" is not, though the flag still becomes
        // true below.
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


    /**
     * The call-waiting number and name come from getPstnCallInfo(0), or from the conference call
     * info when that is null. With neither, only an error is logged, and a blocked call waiting
     * logs nothing.
     */
    protected void callWaitingCallLogSave() {
        CallInfo callInfo = mCallInterface.getPstnCallInfo(0);
        CallInfo confCallinfo = mCallInterface.getConferenceCallInfo();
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

        // Uses the same acceptance rules and "Name_No." rewrite as callerIdCallLogSave. The entry
        // is kept as call waiting data rather than last incoming data, and this method never
        // changes the save flag.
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


    /**
     * The destination is split on "R" when isRecall() is true and on "F" otherwise, and only the
     * part before the first separator is logged as an outgoing call. For example, "0312345678R12"
     * with recall on gives "0312345678".
     */
    protected void outgoingNumCallLogSave() {
        boolean flg = false;

        CallInfo callInfo = mCallInterface.getPstnCallInfo(2);
        if (callInfo == null) {
            errorOut("not found pstn info");
        } else {
            // 区切り文字(R または F)より前をダイヤル番号として扱う
            String spStr = (mModelInterface.isRecall()?"R":"F");
            String calldata[] = callInfo.getDestNumber().split(spStr);
            // A destination made only of the separator, such as "R", splits into an empty array.
            // An empty first part is put in its place so the length check below still works.
            if (calldata == null || calldata.length == 0) {
                calldata = new String[]{""};
            }

            // When getRedialNumMax19() returns 1, numbers of any length are logged. Otherwise only
            // parts shorter than 19 characters are, so a 19-digit part is skipped, though the save
            // flag still becomes true.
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

    /**
     * Any telephone state other than IDLE counts as in use. The ringing, call-start and OUS tone
     * helpers back off while this is true.
     */
    protected boolean isUsedTelephone() {
        return mModelInterface.getTelephoneState() != TELEPHONE_STATE.IDLE ;
    }

    /**
     * The case number is the PSTN state's ordinal plus one. Ordinal 0 shows the OUS notification,
     * 1 the idle one and 3 the own-incoming one. Ordinals 2 and 4 choose own or other talking or
     * holding by the isOwner comparison, 5 always shows talking by another handset, and any other
     * ordinal only logs an error.
     */
    public void viewCallNotification() {
        switch(pstnStateSwitchTable()[mCallInterface.getPstnState()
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
        default:
            Log.e(TAG, "Illegal Arguments: pstnState="+mCallInterface.getPstnState());
        }
    }
    /**
     * TAMステータス通知メソッド
     */
    protected void viewTamNotification() {
    	// The TAM notification starts only when getTamFunction() returns 1 and a message is
    	// waiting. In every other case it is stopped, still passing the new and total counts.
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
		// While a voice message waits, the notification is started with the new and total counts;
		// otherwise it is stopped.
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
		// Whenever CallInterface reports a missed call, the notification is started with the fixed
		// arguments 0 and an empty string; otherwise it is stopped.
		if (mCallInterface.isMissedCall()) {
			PhoneNotification.startMissedCallNotification(0,"");
		}else{
			PhoneNotification.stopMissedCallNotification();
		}
    }


    protected void checkFirmwareUpdateCheck() {
        /* ファームウェア更新通知 */
        if (sFirmwareVersionCheckFlag == FirmVersionCheckTiming.REGISTERED) {
            // The flag moves to FIRM_CHECKED before the firmware query, so the confirmation is
            // offered at most once per REGISTERED stage, even when no new firmware is found.
            sFirmwareVersionCheckFlag = FirmVersionCheckTiming.FIRM_CHECKED;
            if (mModelInterface.hasNewFirmware()) {
                mViewManager.startFirmwareUpdateConfirmation();
            }
        }
    }



    protected void recvUnregistBase() {
        Log.d(TAG, "recvUnregistBase");

        int userSelectBaseNumber = mModelInterface.getUserSelectedBaseNumber();
        // A user-selected base number of 0 returns at once, leaving the call, model and view state
        // untouched.
        if (userSelectBaseNumber == 0) {
            return;
        }

        // Tears down to out of service with a manager reset and a call notification, then sets the
        // deregistration screen and presses the exit-and-initialise item.
        changeOus(true, true);
        mViewManager.setViewKey(VIEW_KEY.DEREGISTRATION_INIT);
        mViewManager.softKeyPress(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);

        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // The "DeregistrationMyDevice" setting is seeded with false only when it is absent, so a
        // value stored earlier is kept.
        Boolean isSelf = (Boolean) smi.getSettingMap("DeregistrationMyDevice");
        if (null == isSelf) {
            smi.setSettingMap("DeregistrationMyDevice", false);
        }
    }

    /**
     * Returns the path of the next contact photo to send and marks that contact as sent, or null
     * when none is left. The first PsInfoForTransfer entry supplies the limit and the error code,
     * so that list must have at least one entry. For example, with getTransComp() of 3 and error
     * code E5_05 only the first three contacts are examined; with any other code the whole list is
     * searched.
     */
    protected String getNextPictureFile() {
        String filePath = null;

        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();

        List<PsInfoForTransfer> psInfoList = mCallInterface.getPsInfoForTransferList();

        int indexLimit = psInfoList.get(0).getTransComp();
        int index = 0;
        ERROR_CODE contactsErrorCode = psInfoList.get(0).getErrorCode();
        for (IF_Contacts.Contact contact : contactList) {
        	if( (index < indexLimit) || (contactsErrorCode != ERROR_CODE.E5_05)){
            	if (contact.isPhotoChecked() && !contact.isPhotoFileTransferdFlag()) {
                    filePath = IF_Contacts.getRootDir() + "/" + contact.getPhotoFileName();
                    contact.setPhotoFileTransferdFlag(true);
                    // The list is stored back in the view manager after the flag changes, so later
                    // calls skip this contact.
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

    /**
     * Applies the same E5_05 limit as getNextPictureFile by marking every contact from the limit
     * onward as transferred. hasAnyTransferPhoto and getNextPictureFile then treat those contacts
     * as done. The log text here uses the getNextPictureFile name.
     */
    protected List<IF_Contacts.Contact> getTransferContactList() {
        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();;

        List<PsInfoForTransfer> psInfoList = mCallInterface.getPsInfoForTransferList();

        int indexLimit = psInfoList.get(0).getTransComp();
        int index = 0;
        ERROR_CODE contactsErrorCode = psInfoList.get(0).getErrorCode();
        for (IF_Contacts.Contact contact : contactList) {
        	if( (index >= indexLimit) && (contactsErrorCode == ERROR_CODE.E5_05)){
            	Log.w(TAG, "getNextPictureFile() send count over. inde=" + index + " indexLimit=" + indexLimit);
            	contact.setPhotoFileTransferdFlag(true);
            }
        	index++;
        }
        return contactList;
    }

    /**
     * Returns false at once when getPsString() returns "000000". Otherwise it returns true as soon
     * as one contact has a checked photo that has not been transferred yet.
     */
    protected boolean hasAnyTransferPhoto(List<IF_Contacts.Contact> contactList) {
        String extNumList = mCallInterface.getPsString();
        Log.d(TAG, "hasAnyTransferPhoto() extNumList" + extNumList);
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

    /**
     * Clears the transferred flag on every contact, so the next round of getNextPictureFile starts
     * again from the top of the list.
     */
    protected void resetPhotoFileTransferdFlag() {
        List<IF_Contacts.Contact> contactList = mViewManager.getContactList();
        for (IF_Contacts.Contact contact : contactList) {
            contact.setPhotoFileTransferdFlag(false);
        }
    }

    /**
     * Null, the empty string and each listed placeholder count as not dialable, compared exactly
     * and case-sensitively. For example, "anonymous" gives false, "0123" gives true, and
     * "Anonymous" would also give true.
     */
    protected boolean isDial(String number) {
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

    /**
     * Four sources are checked in order, and the first match returns true. They are the view, by
     * the VIEW_KEY.switchTable() values 25 to 35; the activity request code at ordinals 6 to 8;
     * the transaction state at ordinals 21 to 33; and the file transfer state at ordinals 1 to 11.
     */
    protected boolean isDataTransfer() {
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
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
        switch (activityRequestCodeSwitchTable()[mViewManager.getActivityRequestCode()
                .ordinal()]) {
            case 7:
            case 8:
            case 9:
                return true;
            default:
                break;
        }
        switch (transactionStateSwitchTable()[mCallInterface.getTransactionState()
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
        switch (fileTransferStateSwitchTable()[getFileTransferState()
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
        // The timer is stopped only if it is running, so calling this after it has expired, or
        // when it never started, does nothing.
        if (mModelInterface.isTimerStart(TIMER_TYPE.WAIT_CALL_CONNECTED)) {
            mModelInterface.stopTimer(TIMER_TYPE.WAIT_CALL_CONNECTED);
        }
    }

    /**
     * 設定リセット完了後、ホームセキュリティのトップ画面を開始する
     */
    public STATE_KEY eventUiStartHomeOnSettingResetDone() {
        // After a settings reset, the home security top item is pressed through the view manager,
        // and the state is kept.
        mViewManager.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        return STATE_KEY.NOT_CHANGE;
    }


	/**
	 * Each concrete controller returns the STATE_KEY that identifies its own state.
	 */
	public abstract STATE_KEY getState();

    /**
     * Built on first use from VIEW_ITEM.switchTable() and cached in the static field, so every
     * controller shares one table. eventUiTabKey's case numbers are the values this table holds.
     */
    static int[] viewItemSwitchTable() {
        if (viewItemSwitchTable != null) {
            return viewItemSwitchTable;
        }
        viewItemSwitchTable = VIEW_ITEM.switchTable();
        return viewItemSwitchTable;
    }

    static int[] fileTransferStateSwitchTable() {
        if (fileTransferStateSwitchTable != null) {
            return fileTransferStateSwitchTable;
        }
        // The table has one slot per constant, filled so that ordinal n maps to n + 1. 0 is never
        // stored, so case labels start at 1. The disconnected reason, transaction, call pool,
        // telephone, PSTN and activity request tables below are built the same way.
        int[] table = new int[FILE_TRANSFER_STATE.values().length];
        for (FILE_TRANSFER_STATE e : FILE_TRANSFER_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        fileTransferStateSwitchTable = table;
        return fileTransferStateSwitchTable;
    }

    static int[] disconnectedReasonSwitchTable() {
        if (disconnectedReasonSwitchTable != null) {
            return disconnectedReasonSwitchTable;
        }
        int[] table = new int[DISCONNECTED_REASON.values().length];
        for (DISCONNECTED_REASON e : DISCONNECTED_REASON.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        disconnectedReasonSwitchTable = table;
        return disconnectedReasonSwitchTable;
    }

    static int[] transactionStateSwitchTable() {
        if (transactionStateSwitchTable != null) {
            return transactionStateSwitchTable;
        }
        int[] table = new int[TRANSACTION_STATE.values().length];
        for (TRANSACTION_STATE e : TRANSACTION_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        transactionStateSwitchTable = table;
        return transactionStateSwitchTable;
    }

    static int[] callPoolTypeSwitchTable() {
        if (callPoolTypeSwitchTable != null) {
            return callPoolTypeSwitchTable;
        }
        int[] table = new int[CALL_POOL_TYPE.values().length];
        for (CALL_POOL_TYPE e : CALL_POOL_TYPE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        callPoolTypeSwitchTable = table;
        return callPoolTypeSwitchTable;
    }

    static int[] telephoneStateSwitchTable() {
        if (telephoneStateSwitchTable != null) {
            return telephoneStateSwitchTable;
        }
        int[] table = new int[TELEPHONE_STATE.values().length];
        for (TELEPHONE_STATE e : TELEPHONE_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        telephoneStateSwitchTable = table;
        return telephoneStateSwitchTable;
    }

    static int[] pstnStateSwitchTable() {
        if (pstnStateSwitchTable != null) {
            return pstnStateSwitchTable;
        }
        int[] table = new int[PSTN_STATE.values().length];
        for (PSTN_STATE e : PSTN_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        pstnStateSwitchTable = table;
        return pstnStateSwitchTable;
    }

    static int[] activityRequestCodeSwitchTable() {
        if (activityRequestCodeSwitchTable != null) {
            return activityRequestCodeSwitchTable;
        }
        int[] table = new int[ACTIVITY_REQUEST_CODE.values().length];
        for (ACTIVITY_REQUEST_CODE e : ACTIVITY_REQUEST_CODE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        activityRequestCodeSwitchTable = table;
        return activityRequestCodeSwitchTable;
    }

    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        // Like viewItemSwitchTable, the values come from the enum's own switchTable() rather than
        // ordinal plus one, so isDataTransfer's cases 25 to 35 are whatever that method assigns.
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

}
