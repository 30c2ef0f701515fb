package com.zennolor.psn.android.hmdect.controller.state;

import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmBuild;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;

/**
 * Base state handling: key mapping setup, UI and call event handlers,
 * and registration outcomes.
 */
public abstract class BaseController {

    /** Lookup from VIEW_ITEM ordinal to switch case index */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;

    /*** used classes *********************************************************/
    /** ViewManager */
    protected ViewManager mViewManager = ViewManager.getInstance();
    /** ModelInterface */
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    /** CallInterface */
    protected CallInterface mCallInterface = ModelInterface.getInstance()
            .getCallInterface();

    /** Mapping between VIEW_ITEM and DIAL_KEY */
    private HashMap<VIEW_ITEM, DIAL_KEY> mKeyMap = new HashMap<VIEW_ITEM, DIAL_KEY>();

    private final boolean DBG;
    private final String TAG;
    private RING_PATTERN mLastPattern;
    private CALL_POOL_TYPE mCallPoolType;
    private CallInfo mCallPoolInfo;

    /*** required resources *********************************************************/
    /**
     * Constructor
     */
    public BaseController() {
        super();
        DBG = true;
        // getClass() resolves to the concrete subclass, so log lines carry the subclass's simple
        // name, not BaseController.
        TAG = getClass().getSimpleName();
        // Start-up values: ring pattern NORMAL, no call pool type, no pooled call info.
        mLastPattern = RING_PATTERN.NORMAL;
        mCallPoolType = CALL_POOL_TYPE.NONE;
        mCallPoolInfo = null;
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
        // PAUSE and PAUSE_SMALL both map to DIAL_KEY.PAUSE, so the two items dial the same key.
        // Items never put here have no entry, and a lookup for them returns null.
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
        // The new Throwable is created here, so its stack trace starts at this method's caller
        // chain.
        DebugLog.d(TAG, new Throwable(), s);
    }

    /**
     * Error log output
     * @param s
     *      String
     */
    protected void errorOut(String s) {
        // Same stack capture as logOut, sent at error level.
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
        STATE_KEY key;

        // These resets run before any view is chosen. Every branch below starts with the wake lock
        // off, the init flag false and the base-searched flag cleared.
        mViewManager.wakeLockOff();
        mModelInterface.setInit(false);
        /*
         * clear the flag that indicates if base station searching is done or
         * not.
         */
        ModelInterface.getInstance().setBaseSearched(false);

        // /// Initial access
        if (SecurityModelInterface.getInstance().getInitialSettingState() == 1) {
            SecurityModelInterface.getInstance().setTotalPage(0);
            mViewManager.setView(VIEW_KEY.BASE_SET_LOGIN_PASSWORD);
            key = STATE_KEY.IDLE;
        } else if (!mModelInterface.isInitial()) {
            boolean registerHdCamOnly = SecurityModelInterface.getInstance()
                    .isRegisteredHdcamOnly();
            // An HD-cam-only registration goes to camera selection by soft key and stays in
            // INITIAL. Otherwise home is shown and the state moves to IDLE.
            if (registerHdCamOnly) {
                mViewManager
                        .softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                key = STATE_KEY.INITIAL;
            } else {
                mViewManager.setView(VIEW_KEY.START_HOME);
                key = STATE_KEY.IDLE;
            }
        } else {
            // Returning from the hub HD-cam screen with back resets the selected country/region to
            // 0 and shows the initial select view. Otherwise the country/region view opens.
            if (SecurityModelInterface.getInstance().isFromHubHdcamSelectScreenWithBack()) {
                mViewManager.setView(VIEW_KEY.INITIAL_SELECT);
                SecurityModelInterface.getInstance().setSelectedCountryRegion(0);
            } else {
                mViewManager
                        .setView(VIEW_KEY.HDCAM_COUNTRY_REGION);
            }
            // Any progress dialog still open is closed before the state stays in INITIAL.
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
        // Default for most events: no state change and no side effect. Subclasses override the
        // events they handle.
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
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[itemKey.ordinal()]) {
        // Each case compares the value the switch table holds for itemKey's ordinal, not the
        // ordinal itself. If the table is rebuilt or VIEW_ITEM changes, these constants must be
        // kept in step.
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
        // Items not listed leave the current view in place. The method returns NOT_CHANGE in every
        // case.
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

        // Any dialog OK handled here clears the firmware-update-error dialog flag, whichever
        // dialog was shown.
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
        // Completion and failure both clear the downloading flag, so either outcome ends the
        // download state.
        mModelInterface.setExpansionFileDownloading(false);
        
        return STATE_KEY.NOT_CHANGE;
    }
    public STATE_KEY eventExpansionFileDownloadFailed() 
    {
        // Clears the same flag as the completion handler, so a failed download does not leave the
        // flag set.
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

        // Set the stream-running flag before re-applying the speaker setting, so that the current
        // speaker choice is pushed again now that the stream runs. eventCallStateCallEnd clears
        // this flag.
        mModelInterface.setSpeakerOnStreamRunning(true);
        // Passes the model's own current value back in. This re-applies the existing speaker state
        // and does not change it.
        mModelInterface.setSpeakerOn(mModelInterface.isSpeakerOn());
        // Only builds that require it run this mute cycle: mute on, then off, with a 200 ms sleep
        // before each step. The calling thread is blocked for about 400 ms. An interrupt only
        // prints the stack trace and the sequence carries on. The user mute therefore always ends
        // off, whatever it was before.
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

        // Clears the flag that eventCallStateStreamsRunning sets, so the next call starts with it
        // false.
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

        // Unlike most handlers here, this one forces IDLE after handling the unregister.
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

        // When dialing ends, the system-side mic mute is released, with 0 passed through as given.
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
        // The TAM notification is refreshed on each messages-waiting event, not only with the full
        // remote state.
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
        // The voice mail notification is refreshed on each messages-waiting event.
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
        // The notification order follows setting the config flag. All four are refreshed together
        // once a base's full remote state has arrived.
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
        // Each missed-call event refreshes the missed-call notification.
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

        // Registration success marks the terminal INS and clears the UI change-base flag. The
        // controller state is left as it is.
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
        // A cleared registration drops the received-configuration flag, so it is treated as absent
        // until the next all-info event.
        mCallInterface.setConfigRecieved(false);
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Control by Registration STATE Event method name: eventRegistrationStateFailed
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL ret) {
        // Clears the received-configuration flag that eventRemoteStateAllInfo sets. The
        // configuration counts as absent until the next all-info event.
        mCallInterface.setConfigRecieved(false);
        boolean notWIFIReset = false;

        // The Wi-Fi branch records the current base as the one to connect to and passes every
        // non-null call entry to finish(). The count is read once, before the loop starts. Null
        // entries are skipped, and finish()'s result does not alter the loop.
        if (mModelInterface.isWifiConnected()) {
            int baseNumber = SecurityModelInterface.getInstance()
                    .getCurrentConnectedBaseNumberWrapper();
            mModelInterface.setBaseNumberToConnect(baseNumber);
            int cnt_max = mCallInterface.getCountCallInfo();
            for (int cnt = 0; cnt < cnt_max; cnt++) {
                CallInfo callInfo;
                callInfo = mCallInterface.getCallInfo(cnt);
                if (callInfo != null && false == finish(callInfo)) {
                    continue;
                }
            }
        } else {
            // notWIFIReset is true only when Wi-Fi is not connected, and it goes straight to
            // changeOus().
            notWIFIReset = true;
        }

        // The second argument is false here and true in eventRegistrationStateTimeouted. Apart
        // from that flag, the two failure handlers take the same steps.
        changeOus(notWIFIReset, false);
        setAudioModeNormal();

        SecurityNetworkInterface securityNet = SecurityNetworkInterface
                .getInstance();
        int vianaConnectState = securityNet.getVianaConnectState();
        // Only connect states 0 and 4 clear the change-base flag and raise the
        // hub-connection-failed view. Any other state leaves the UI as it is.
        if (vianaConnectState == 0
                || vianaConnectState == 4) {
            ModelInterface.getInstance().setUiChangeBase(false);

            mViewManager.eventHubConnectionFailed();
        }

        // Always returns IDLE, whatever ret holds.
        return STATE_KEY.IDLE;
    }

    /**
     * Control by Registration STATE Event method name:
     * eventRegistrationStateTimeouted
     * 
     * @return STATE_KEY
     */
    public STATE_KEY eventRegistrationStateTimeouted() {
        // Same sequence as eventRegistrationStateFailed, with the timeout flag passed to
        // changeOus().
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
        // true marks this as the timeout path. The failure path passes false.
        changeOus(notWIFIReset, true);
        setAudioModeNormal();

        SecurityNetworkInterface securityNet = SecurityNetworkInterface
                .getInstance();
        int vianaConnectState = securityNet.getVianaConnectState();
        // Only connect states 0 and 4 reach the hub-connection-failed handling. Other states leave
        // the UI unchanged.
        if (vianaConnectState == 0
                || vianaConnectState == 4) {
            ModelInterface.getInstance().setUiChangeBase(false);

            mViewManager.eventHubConnectionFailed();
        }

        // Always returns IDLE after a timeout.
        return STATE_KEY.IDLE;
    }
}
