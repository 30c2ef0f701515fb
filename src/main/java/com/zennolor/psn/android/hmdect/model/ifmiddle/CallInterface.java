/*
 * Bridges the telephony middle layer and the model as one shared instance. Command methods (call,
 * hold, conference, TAM, registration) send requests through HdvcmManager, set a TRANSACTION_STATE
 * and raise a per-call transaction flag. When matching call states come back through the
 * HdvcmServiceListener callbacks, onCallStateChanged clears them. Remote-state callbacks are
 * parsed by the setParamRemote* helpers into shared fields (PS list, PSTN state, Vm and TAM
 * counts, per-PS file-transfer progress and errors), and each helper's boolean decides whether
 * registered CallEventListeners are told. A CallInfo must be added with setCallInfo before any
 * command can write it back.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.AddressText;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmAlarm;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager.CommandType;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.HdvcmSimpleListener;
import com.zennolor.psn.android.hmdect.middle.LineType;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView.SendStatus;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only getInstance creates an instance, because the constructor is private, so every caller shares
 * the lists, counters and states below.
 */
public class CallInterface implements HdvcmSimpleListener.HdvcmServiceListener {
	
	private String TAG = "CallInterface";
	
    /**
     * Used as the PS-number key of the contacts entry in the transfer list. It parses to -1, so
     * getPsString and getPsString1st both skip it: it never fills a PS slot and is never picked as
     * the first target.
     */
    public static final String TRANSFER_CONTACT_EXT_NAME = "-1";
    /**
     * Has the six-character form that getPsString builds from its six PS slots.
     */
    public static final String DEFAULT_PS_STRING = "000000";
    /**
     * Selectors for getPstnCallInfo. NONE accepts any PSTN record, INCOMING only records whose
     * kind is INFO_KIND.INCOMING, and OUTGOING any PSTN record whose kind is not INCOMING.
     */
    public static final int INFO_KIND_NONE = 0;
    public static final int INFO_KIND_INCOMING = 1;
    public static final int INFO_KIND_OUTGOING = 2;
    
	/**
	 * Active call records in the order they were added. The talk-status and PSTN-state handlers
	 * treat element 0 as the current call.
	 */
	private List<CallInfo> mCallInfoList = new ArrayList<CallInfo>();
    /**
     * Every callback notifies these in registration order. addCallEventListener keeps equal
     * duplicates out, so each listener hears an event once.
     */
    private List<CallEventListener> mCallListeners = new ArrayList<CallEventListener>();
    
    /**
     * Each command method sets this before the middle layer answers, and onCallStateChanged resets
     * it to IDLE. The CALL_UPDATED, onMessageStateChanged and onDataTransferNotified handlers
     * branch on its current value.
     */
    private TRANSACTION_STATE mTransactionState = TRANSACTION_STATE.IDLE;
    /**
     * Static, and replaced by reference in setPsInfoList, so it is whatever list object the last
     * REGISTER or ALL_INFO notice produced.
     */
    private static List<PsInfo> mPsInfoList = new ArrayList<PsInfo>();

    /**
     * While this is OUS, getPstnState reports OUS whatever mPstnState holds.
     */
    private TERMINAL_STATE mTerminalState = TERMINAL_STATE.OUS;
    private PSTN_STATE mPstnState = PSTN_STATE.OUS;
    private int mOwnerHandsetNumber = 0;
    /**
     * The last outgoing digits reported by an OUTGOINGNUM notice. They are also copied into the
     * outgoing PSTN record's destination number.
     */
    private String mOutgoingNumDial = "";
    private String mAlreadyReadCIDNum = null;

    private int mVmMessageNew;
    private int mVmMessageTotal;
    private boolean mVmMessageWaiting;
    private int mTamMessageNew;
    private int mTamMessageTotal;
    private int mTamMessageNum;
    private String mTamMessageRes;
    private boolean mTamMessageWaiting;
    private boolean mMissedCall;
    /**
     * Static working list built from mPsInfoList by copyPsInfoForTransferList. It holds per-PS
     * progress, send status and error code of file transfers, keyed by PS number string, plus the
     * contacts entry keyed by TRANSFER_CONTACT_EXT_NAME.
     */
    private static List<PsInfoForTransfer> mPsInfoForTransferList = new ArrayList<PsInfoForTransfer>();
    /**
     * Transfer-wide error, kept apart from the per-PS error codes. It is static, so it is shared
     * by every reader.
     */
    private static ERROR_CODE mErrorCode = null;
    /**
     * Phonebook counters, set together by setPhonebookTransferProgress and zeroed by
     * clearPhonebookTransferProgress.
     */
    private int mTransferComplete = 0;
    private int mTransferAll = 0;
    private SendStatus  mTransferState = SendStatus.READY;
    /**
     * PS number that the last TRANSFER_START notice named. The two-argument
     * setPictureTransferProgress writes to this entry, and per-PS end handling resets it to an
     * empty string afterwards.
     */
    private String mCurrentTransferPsNumber = "";
    private boolean mConfigRecieved = false;
    /**
     * Static. registBaseUnit clears it, and setParamRemoteAllInfo reads it to decide whether to
     * resend the stored handset name.
     */
    private static boolean mOwnNameRegistered = false;
    /**
     * First-in, first-out queue. setParamRemoteTransferEnd fills it and
     * getRemoteStateTransferEndInfo drains it.
     */
    private ArrayList<RemoteStateTransferEndInfo> mRemoteStateTransferEndInfoList
        = new ArrayList<CallInterface.RemoteStateTransferEndInfo>();

	/**
	 * addBaseUnitList appends to this list during a search, and getBaseUnitList hands out copies
	 * of it.
	 */
	List<BaseUnitData> mBaseUnitDatas = new ArrayList<BaseUnitData>();
    /**
     * Guards the wait in waitForManagerRestart. It is read and written only inside methods
     * synchronized on this instance.
     */
    private boolean mManagerRestartRequested = false;

	private IF_AndroidSystem mIfAndroidSystem;
	private IF_Contacts mIfContacts;
	/**
	 * Turns middle-layer strings into model enums and values. Most of its conversion methods throw
	 * ModelException on input they reject, and the handlers below treat that as a failed notice.
	 */
	ChangeCheckParam changeParam = new ChangeCheckParam();
	private static CallInterface mInstance = null;

    private Context mContext;

	/**
	 * Passed to HdvcmManager.initFromConf together with the base IP in registBaseUnit.
	 */
	private final int BASE_REG_PORT = 5060;

	/**
	 * Areas in which a blocked caller ID is stored but not announced to listeners; see
	 * setParamRemoteCallerID.
	 */
	private final int AREA_CODE_AG = 21;
	private final int AREA_CODE_LA = 34;
	private final int AREA_CODE_M = 37;
	private final int AREA_CODE_C = 38;
	private final int AREA_CODE_LB = 39;
	private final int AREA_CODE_LC = 41;
	private final int AREA_CODE_ME = 43;

    /**
     * The system and contacts helpers are created without a context and get one only when
     * setContext runs.
     */
    private CallInterface(){
		mIfAndroidSystem = new IF_AndroidSystem();
		mIfContacts = new IF_Contacts();
	}
    
    /**
     * Call this before makeAddressType or restartManager are used, because both pass mContext on.
     * restartManager falls back to the application context while mContext is still null.
     */
    public void setContext(Context context) {
        mContext = context;
		mIfAndroidSystem.setContext(context);
		mIfContacts.setContext(context);
    }

	/**
	 * Lazy creation under the class lock, so two threads that call this first cannot each build
	 * their own instance.
	 */
	public synchronized static CallInterface getInstance() {
        if(mInstance == null) {
            mInstance = new CallInterface();
        }
		return mInstance;
	}
    
    /**
     * CallEventListener登録
     * @param l　CallEventListener
     */
    public void addCallEventListener(CallEventListener l)
    {
    	// Duplicates are judged with equals, so adding the same listener again changes nothing.
    	for(CallEventListener listener:mCallListeners)
    	{
    		if(listener.equals(l))
    		{
    			return;
    		}
    	}
    	mCallListeners.add(l);
    }
    
    /**
     * CallEventListener削除
     * @param l　CallEventListener
     */
    public void removeCallEventListener(CallEventListener l)
    {
    	// Removes only the first equal entry and breaks at once, so iteration never goes on over
    	// the changed list.
    	for(CallEventListener listener:mCallListeners)
    	{
    		if(listener.equals(l))
    		{
    			mCallListeners.remove(listener);
    			break;
    		}
    	}
    }

    /**
     * CallInterface情報クリア
     */
	public void clearCallInterfaceInfo() {
		// Resets call records, transaction, terminal and PSTN states, owner number and read
		// caller-ID together. The PS list is cleared in place, which also empties any list object
		// that was passed to setPsInfoList.
		deleteAllCallInfo();
		setTransactionState(TRANSACTION_STATE.IDLE);
		setTerminalState(TERMINAL_STATE.OUS);
		setPstnState(PSTN_STATE.OUS);
		setOwnerHandsetNumber(0);
		setAlreadyReadCIDNum(null);
        clearPsInfoList();
	}

	/**
	 * 転送情報のクリア.
	 */
	public void clearAlTransferInfo(){
		// Resets the current transfer PS, the phonebook counters and state, and the transfer-wide
		// error. Per-PS results in mPsInfoForTransferList stay as they are.
		setCurrentTransferPsNumber("");
		clearPhonebookTransferProgress();
		setDataTransferError(null);
	}

    /**
     * 電話帳のPS端末への連絡帳送信中
     * @return true:電話帳のPS端末への連絡帳送信中
     *         false:電話帳のPS端末への連絡帳送信中以外
     */
	private boolean isSendingPhonebookContactsState() {
		// Reads the file-transfer state of the security controller's current state. Only the three
		// phonebook states count as sending contacts; the phonebook picture, wallpaper and
		// ringtone states all give false.
		SecurityControlManager mControllManager = SecurityControlManager.getInstance();
		BaseController mBaseController =  mControllManager.getCurrentState();
        boolean		rtn = false;

        FILE_TRANSFER_STATE mState = mBaseController.getFileTransferState();
        switch(mState){
        case	TS_PHONEBOOK_START:
        case	TS_PHONEBOOK:
        case	TS_PHONEBOOK_END:
			{
				rtn = true;
			}
         	break;

        default:
			{
				rtn = false;
			}
         	break;
        }
        
        Log.d(TAG, "isSendingPhonebookContactsState() rtn=" + rtn + " mState=" + mState);
        
        return(rtn);
	}

    /**
     * 端末状態取得
     * @return 端末状態
     */
    public TERMINAL_STATE getTerminalState() {
        Log.d("Hmdect_Model", "getTerminalState() mTerminalState=" + mTerminalState);
		return mTerminalState;
	}

    /**
     * 端末状態設定
     * @param state
     */
    public void setTerminalState(TERMINAL_STATE state) {
        Log.d("Hmdect_Model", "setTerminalState() mTerminalState=" + mTerminalState + "to state=" + state);
		mTerminalState = state;
	}

    /**
     * PSTN状態取得
     * @return PSTN状態
     */
    public PSTN_STATE getPstnState() {
        // Masks the stored line state by terminal state. With mPstnState HOLD and mTerminalState
        // OUS the result is OUS. With the terminal in any other state the result is HOLD.
        Log.d("Hmdect_Model", "getPstnState() mPstnState=" + mPstnState + " / mTerminalState=" + mTerminalState);
        PSTN_STATE rtnState = PSTN_STATE.OUS;
        if (mTerminalState == TERMINAL_STATE.OUS) {
            rtnState = PSTN_STATE.OUS;
        } else {
            rtnState = mPstnState;
        }
        return rtnState;
	}

    /**
     * PSTN状態設定
     * @param pstnState
     */
    public void setPstnState(PSTN_STATE pstnState) {
    	Log.d("Hmdect_Model" ,"setPstnState() mPstnState=" + mPstnState + "to state=" + pstnState);
		mPstnState = pstnState;
	}

    /**
     * オーナ端末番号取得
     * @return オーナ端末番号
     */
    public int getOwnerHandsetNumber() {
        Log.d("Hmdect_Model", "getOwnerHandsetNumber() mOwnerHandsetNumber=" + mOwnerHandsetNumber);
        return mOwnerHandsetNumber;
	}

    /**
     * オーナ端末番号設定
     * @param int ownerHandsetNumber
     */
    public void setOwnerHandsetNumber(int ownerHandsetNumber) {
        this.mOwnerHandsetNumber = ownerHandsetNumber;
        
        Log.d("Hmdect_Model", "setOwnerHandsetNumber() mOwnerHandsetNumber=" + mOwnerHandsetNumber);
	}

    /**
     * 読み上げ済みのCIDの電話番号取得
     * @return 読み上げ済みのCIDの電話番号
     */
    public String getAlreadyReadCIDNum() {
        Log.d("Hmdect_Model", "getAlreadyReadCIDNum() mAlreadyReadCIDNum=" + mAlreadyReadCIDNum);
		return mAlreadyReadCIDNum;
	}

    /**
     * 読み上げ済みのCIDの電話番号設定
     * @param String alreadyReadCIDNum
     */
    public void setAlreadyReadCIDNum(String alreadyReadCIDNum) {
		mAlreadyReadCIDNum = alreadyReadCIDNum;
        Log.d("Hmdect_Model", "setAlreadyReadCIDNum() mAlreadyReadCIDNum=" + mAlreadyReadCIDNum);
	}

    /**
     * トランザクション状態取得
     * @return トランザクション状態
     */
    public TRANSACTION_STATE getTransactionState() {
        Log.d("Hmdect_Model", "getTransactionState() mTransactionState=" + mTransactionState);
        return mTransactionState;
	}

    /**
     * トランザクション状態設定
     * @param transactionState
     */
    public void setTransactionState(TRANSACTION_STATE transactionState) {
		this.mTransactionState = transactionState;
        Log.d("Hmdect_Model", "setTransactionState() mTransactionState=" + mTransactionState);
	}

    /**
     * 通話情報更新
     * @param callInfo
     * @throws ModelException 
     */
    public void updateCallInfo(CallInfo callInfo) throws ModelException{
    	// A null argument is only logged and nothing changes; no exception is thrown.
    	if(callInfo == null) {
    		Log.e(TAG, "updateCallInfo() invalid parameter");
    	} else {
	    	// indexOf uses equals, so the stored element equal to callInfo is replaced at its own
	    	// index and list order is kept. A record that was never added with setCallInfo throws
	    	// ModelException instead.
	    	int index = mCallInfoList.indexOf(callInfo);
	    	if(index == -1) {
	    		throw new ModelException("callInfo is not in the list.");
	    	} else {
	    		mCallInfoList.set(index,callInfo);
	    	}
    	}
	}
    
    /**
     * 通話情報削除
     * @param callInfo
     */
    public void deleteCallInfo(CallInfo callInfo) {
    	if(callInfo == null) {
    		Log.e(TAG, "deleatCallInfo() invalid parameter");
    	} else{
    		// Removes the first element equal to callInfo. A record that is not in the list is
    		// ignored.
    		mCallInfoList.remove(callInfo);
    	}
	}
    
    /**
     * 全通話情報削除
     */
    public void deleteAllCallInfo() {
    	mCallInfoList.clear();
	}
    
    /**
     * 通話情報追加
     * @param callInfo
     * @throws ModelException 
     */
    public void setCallInfo(CallInfo callInfo) throws ModelException {
    	if(callInfo == null) {
    		Log.e(TAG, "setCallInfo() invalid parameter");
    	} else {
            DebugLog.d(new Throwable(), "setCallInfo called. callInfo : " + callInfo.toString());
    		// Duplicates are refused by equals, so one call is never listed twice; the caller gets
    		// a ModelException.
    		if(mCallInfoList.contains(callInfo)) {
    			throw new ModelException("callInfo is included in the list.");
    		} else {
    			mCallInfoList.add(callInfo);
    		}
    	}
	}
    
    /**
     * 通話情報件数取得
     * @return 通話件数
     */
    public int getCountCallInfo() {
        return mCallInfoList.size();
	}

    /**
     * 通話情報取得
     * @param index mCallInfoListのインデックス
     * @return callInfo
     */
    public CallInfo getCallInfo(int index) {
        CallInfo callInfo = null;
        // An index past the end returns null with an error log instead of throwing. With two
        // records, index 1 returns the second and index 2 returns null.
        if(mCallInfoList.size() == 0 || (mCallInfoList.size() - 1 < index)) {
            // invalid parametor
			Log.e(TAG, "getCallInfo() invalid parameter index=" + index);
        } else {
            callInfo = mCallInfoList.get(index);
        }
		return callInfo;
	}

    /**
     * 通話情報取得
     * @param hdvcmCall
     * @return callInfo
     */
    private CallInfo getCallInfo(HdvcmCall hdvcmCall) {
        CallInfo resultCallInfo = null;
        if(hdvcmCall == null) {
            // invalid parametor
			Log.e(TAG, "getCallInfo() invalid parameter");
        } else {
            // Matches on HdvcmCall equality and returns the first hit. A middle-layer call that is
            // not tracked gives null.
            for(CallInfo callInfo : mCallInfoList) {
                if(hdvcmCall.equals(callInfo.getHdvcmCall())) {
                    resultCallInfo = callInfo;
                    break;
                }
            }
        }
        return resultCallInfo;
            
    }

    /**
     * PSTN通話情報取得
     * @param int 情報種別
     * @return callInfo
     */
    public CallInfo getPstnCallInfo(int kind) {
    	CallInfo resultCallInfo = null;
    	// Returns the first PSTN record that fits kind, in list order. For the list [INTERCOM,
    	// PSTN outgoing, PSTN incoming], INFO_KIND_INCOMING skips the first two and returns the
    	// third, while INFO_KIND_OUTGOING returns the second.
    	for(CallInfo callInfo : mCallInfoList) {
    	    if(callInfo.getTalkState() != TALK_STATE.PSTN) {
    	        continue;
    	    }
    	    switch (kind) {
    	    case INFO_KIND_INCOMING:
    	        if(callInfo.getInfoKind() != INFO_KIND.INCOMING) {
    	            continue;
    	        }
    	        break;
    	    case INFO_KIND_OUTGOING:
    	        if(callInfo.getInfoKind() == INFO_KIND.INCOMING) {
    	            continue;
    	        }
    	        break;
    	    case INFO_KIND_NONE:
    	        break;
    	    // An unknown kind ends the search with null at the first PSTN record. With no PSTN
    	    // record at all the result is null as well.
    	    default:
    	        return null;
    	    }
    	    resultCallInfo = callInfo;
    	    break;
    	}
		return resultCallInfo;
	}

    /**
     * カンファレンス通話情報取得
     * @return callInfo
     */
    public CallInfo getConferenceCallInfo(){
    	CallInfo resultCallInfo = null;
    	// Returns the first record in the CONF talk state, or null when there is none.
    	for(CallInfo callInfo : mCallInfoList) {
    	    if(callInfo.getTalkState() != TALK_STATE.CONF) {
    	        continue;
    	    }
    	    resultCallInfo = callInfo;
    	    break;
    	}
		return resultCallInfo;
	}

    /**
     * 発信番号取得
     * @return 発信番号
     */
    public String getOutgoinNumDial() {
		return mOutgoingNumDial;
	}

    /**
     * 発信
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean call(CallInfo callInfo) {
		boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "call() invalid parameter");
		} else {
            DebugLog.d(new Throwable(), "@@@callInfo:" + callInfo.toString());
		    // mediaiFNewOutgoingCall
            HdvcmManager.AddressType addressType = makeAddressType(callInfo);
            HdvcmCall hdvcmCall = null;
		    if(callInfo.isLineFlag()) {
		        hdvcmCall = HdvcmManager.getInstance().newOutgoingCall(addressType, HdvcmCall.LineType.RING);
		    } else {
		        hdvcmCall = HdvcmManager.getInstance().newOutgoingCall(addressType, HdvcmCall.LineType.INTERCOM);
		    }
		    // A null call means the middle layer refused the request. Nothing is changed and false
		    // is returned.
		    if(hdvcmCall == null) {
		        // newOutgoingCall 引数チェックエラー or stateエラー
		    	Log.i(TAG, "call() newOutgoingCall failed");
		    } else {
		        // newOutgoingCall 正常
		        // HDVCMCALL設定
		        callInfo.setHdvcmCall(hdvcmCall);
		        
		        // トランザクション状態を更新
		        setTransactionState(TRANSACTION_STATE.NORMAL);
		        // 実行フラグ設定
		        callInfo.setTransactionFlag(true);
		        
		        // The state and flag are set before the write-back so that onCallStateChanged can
		        // clear them at the first OUTGOING_RINGING or CONNECTED. If callInfo was never
		        // added, updateCallInfo throws and false is returned, although the call has
		        // already been requested.
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
		    }
		}
		return resultFlag;
	}

    /**
     * 応答
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean answer(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "answer() invalid parameter");
		} else {
            // mediaIFAcceptCall
            HdvcmCall hdvcmCall = callInfo.getHdvcmCall();
            // The result of acceptCall is not checked. Success therefore depends only on the
            // record being in the list.
            HdvcmManager.getInstance().acceptCall(hdvcmCall);
            
	        // トランザクション状態を更新
	        setTransactionState(TRANSACTION_STATE.NORMAL);
	        // 実行フラグ設定
	        callInfo.setTransactionFlag(true);
	        try {
	        	// CallInfo更新
	            updateCallInfo(callInfo);
	            resultFlag = true;
	        } catch (ModelException e) {
	            e.printStackTrace();
	        }
		}
		return resultFlag;
	}

    /**
     * 終話
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean finish(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "finish() invalid parameter");
		} else {
	        // Service-IF clearDial
	        ModelInterface.getInstance().clearDial();
	        // mediaIFTerminateCall
	        HdvcmCall hdvcmCall = callInfo.getHdvcmCall();
	        // The dial buffer is cleared before the call is terminated. The state becomes
	        // DISCONNECT without raising the transaction flag, and the IDLE call state that
	        // follows resets the transaction to IDLE.
	        HdvcmManager.getInstance().terminateCall(hdvcmCall);
	        
	        // トランザクション状態を更新
	        setTransactionState(TRANSACTION_STATE.DISCONNECT);
	        
	        try {
	        	// CallInfo更新 
	            updateCallInfo(callInfo);
	            resultFlag = true;
	        } catch (ModelException e) {
	            e.printStackTrace();
	        }
		}
		return resultFlag;
	}

    /**
     * ホールド
     * @param callinfo
     * @param holdType
     * @return 処理成功：true 処理失敗：false
     */
	public boolean hold(CallInfo callInfo, HOLD_TYPE holdType) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "hold() invalid parameter");
		} else {
		    int resultState = 0;
	        // The hold type is stored before the switch, so it stays recorded even when pauseCall
	        // fails or the type is refused.
	        callInfo.setHoldType(holdType);
		    switch (holdType) {
		    case HOLD:
		        // mediaIFPauseCall HOLD
		        resultState = HdvcmManager.getInstance().pauseCall(callInfo.getHdvcmCall(),
		        													HdvcmManager.CommandType.HOLD);
		        // Any non-zero result from pauseCall leaves the transaction state as it was and
		        // returns false.
		        if(resultState != 0) {
		            // pauseCall 異常
		        	Log.e(TAG, "hold() HOLD pauseCall failed. " + resultState);
		        	break;
		        }
		        // トランザクション状態を更新
		        setTransactionState(TRANSACTION_STATE.HOLD);
		        // 実行フラグ設定
		        callInfo.setTransactionFlag(true);
		        
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
		        break;
		    // A transfer hold sends the Int command instead of HOLD. Both success paths end in the
		    // same HOLD transaction state.
		    case TRANSFER:
		        // mediaIFPauseCall Int
		        resultState = HdvcmManager.getInstance().pauseCall(callInfo.getHdvcmCall(),
		        													HdvcmManager.CommandType.Int);
		        if(resultState != 0) {
		            // pauseCall 異常
		        	Log.e(TAG, "hold() TRANSFER pauseCall failed. " + resultState);
		        	break;
		        }
		        // トランザクション状態を更新
		        setTransactionState(TRANSACTION_STATE.HOLD);
		        // 実行フラグ設定
		        callInfo.setTransactionFlag(true);
		        
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
		        break;
		    default:
		    	// invalid parameter
		    	Log.e(TAG, "hold() invalid parameter holdType=" + holdType);
		    	break;
		    }
		}
		return resultFlag;
	}

    /**
     * ホールド解除
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean unHold(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "unHold() invalid parameter");
		} else {
		    // mediaIFResumeCall(arg1=RING)
            HdvcmCall hdvcmCall = HdvcmManager.getInstance().resumeCall(HdvcmCall.LineType.RING);
            // resumeCall is given only the RING line type, not this record's call. On success the
            // returned call replaces the stored one, so later lookups by HdvcmCall find this
            // record through the new object.
            if(hdvcmCall == null) {
                // mediaIFResumeCall 異常
            	Log.i(TAG, "unHold() resumeCall failed");
            } else {
                // mediaIFResumeCall 正常
                // HDVCMCALL設定
                callInfo.setHdvcmCall(hdvcmCall);
                
                // トランザクション状態を更新
                setTransactionState(TRANSACTION_STATE.NORMAL);
                // 実行フラグ設定
                callInfo.setTransactionFlag(true);
                
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
            }
		}
		return resultFlag;
	}

    /**
     * 内線転送キャンセル
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean transCancel(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "transCancel() invalid parameter");
		} else {
		    // mediaIFPauseCall TRANSCANCEL
            int resultState = HdvcmManager.getInstance().pauseCall(callInfo.getHdvcmCall(),
            												HdvcmManager.CommandType.TRANSCANCEL);
            // A successful cancel sets TRANSCANCEL. When a CALL_UPDATED with result 0 then
            // arrives, onCallStateChanged turns the record back into an incoming PSTN call.
            if(resultState != 0) {
                // pauseCall 異常
            	Log.e(TAG, "transCancel() pauseCall failed. " + resultState);
            	
            } else {
		        // トランザクション状態を更新
		        setTransactionState(TRANSACTION_STATE.TRANSCANCEL);
		        // 実行フラグ設定
		        callInfo.setTransactionFlag(true);
		        
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
            }
		}
		return resultFlag;
	}

    /**
     * DTMF送信
     * @param callInfo
     * @param dial
     * @return 処理成功：true 処理失敗：false
     */
	public boolean sendDTMF(CallInfo callInfo, DIAL_KEY dial) {
        boolean resultFlag = false;
        // mediaIFSendDTMF
        int resultState = HdvcmManager.getInstance().sendDTMF(callInfo.getHdvcmCall(), dial.getString());
        if(resultState != 0) {
            // sendDTMF 異常
        	Log.e(TAG, "sendDTMF() failed. " + resultState);
        } else {
        	resultFlag = true;
        }
		return resultFlag;
	}

    /**
     * カンファレンス参加
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean enterConference(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "enterConference() invalid parameter");
		} else {
		    HdvcmCall hdvcmCall = callInfo.getHdvcmCall();
		    // A record with no middle-layer call returns false without logging anything.
		    if(hdvcmCall == null) {
		        // その他異常
			} else {
		        // mediaIFEnterConference CONF
		        int resultState = HdvcmManager.getInstance().enterConference(callInfo.getHdvcmCall(),
		        															HdvcmManager.CommandType.CONF);
		        // A non-zero result returns false and leaves the transaction state unchanged.
		        if(resultState != 0) {
		            // enterConference 異常
		        	Log.e(TAG, "enterConference() failed. " + resultState);
		        } else {
		            // トランザクション状態を更新
		        	setTransactionState(TRANSACTION_STATE.CONF_START);
		        	// 実行フラグ設定
		        	callInfo.setTransactionFlag(true);
					
		            try {
		            	// CallInfo更新
		                updateCallInfo(callInfo);
		                resultFlag = true;
		            } catch (ModelException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		}
		return resultFlag;
	}

    /**
     * カンファレンス終了
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean leaveConference(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "leaveConference() invalid parameter");
		} else {
		    HdvcmCall hdvcmCall = callInfo.getHdvcmCall();
		    if(hdvcmCall == null) {
		    	// その他異常
            } else {
		        // mediaIFLeaveConference STOP_CONF
		        int resultState = HdvcmManager.getInstance().leaveConference(callInfo.getHdvcmCall(),
		        																HdvcmManager.CommandType.STOP_CONF);
		        // Success sets CONF_STOP. A CALL_UPDATED with result 0 later uses that state to
		        // turn the record back into an incoming PSTN call.
		        if(resultState != 0) {
		            // leaveConference 異常
		        	Log.e(TAG, "leaveConference() failed. " + resultState);
		        } else {
		            // トランザクション状態を更新
		        	setTransactionState(TRANSACTION_STATE.CONF_STOP);
		        	// 実行フラグ設定
		        	callInfo.setTransactionFlag(true);
					
		        	try {
		            	// CallInfo更新
		                updateCallInfo(callInfo);
		                resultFlag = true;
		            } catch (ModelException e) {
		                e.printStackTrace();
		            }
		        }
            }
		}
		return resultFlag;
	}

    /**
     * ホットラインコール
     * @param callinfo
     * @return 処理成功：true 処理失敗：false
     */
	public boolean bargeIn(CallInfo callInfo) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "bargeIn() invalid parameter");
		} else {
		    // mediaIFBargeInCall(arg1=RING)
            HdvcmCall hdvcmCall = HdvcmManager.getInstance().bargeInCall(HdvcmCall.LineType.RING);
            // Barge-in always asks for the RING line type. The returned call is stored in the
            // record and the state becomes BARGEIN_START.
            if(hdvcmCall == null) {
                // mediaIFBargeInCall 異常
            	Log.i(TAG, "bargeIn() bargeInCall failed");
            } else {
                // mediaIFBargeInCall 正常
                // HDVCMCALL設定
                callInfo.setHdvcmCall(hdvcmCall);
                
                // トランザクション状態を更新
                setTransactionState(TRANSACTION_STATE.BARGEIN_START);
                // 実行フラグ設定
                callInfo.setTransactionFlag(true);
                
		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
            }
		}
		return resultFlag;
	}
	
    /**
     * 宛先編集
     * @param callinfo
     * @return AddressType
     */
	public AddressText makeAddressType(CallInfo callInfo) {
		// Returns null for a null record. Otherwise the dial handset list must hold at least one
		// entry, because get(0) is read on both paths.
		AddressText addressType = null;
        if (callInfo == null) {
            Log.e(TAG, "makeAddressType() invalid parameter");
        } else {
            addressType = new AddressText(mContext, null);
            addressType.setDisplayedName(callInfo.getDestName());
            if (callInfo.isLineFlag()) {
				addressType.setLineType(LineType.PSTN);
				String tempNumber = callInfo.getDestNumber();
				// Small pause keys in the number are rewritten as full pause keys before dialing.
				// replaceAll treats its first argument as a regular expression.
				tempNumber = tempNumber.replaceAll(DIAL_KEY.PAUSE_SMALL.getString(), DIAL_KEY.PAUSE.getString());
                addressType.setText(tempNumber);
            } else {
                addressType.setLineType(LineType.INT);
                // An intercom call dials the first handset number as its text.
                addressType.setText(callInfo.getDialHandsetNumber().get(0));
            }
			// Both paths set the handset number, so a PSTN call also carries the first handset
			// entry.
			addressType.setHandsetNumber(callInfo.getDialHandsetNumber().get(0));
        }
        return addressType;
    }

	/**
	 * ベース検索開始関数
	 */
	public void searchBaseUnit(String StrBroadcastAddress, String StrMacaddress) {
		Log.d (TAG, "CallInterface.searchBaseUnit() start");
		// Old results are cleared first. The SCAN timer starts even when Wi-Fi is down, so
		// clearBaseUnit keeps refusing until that timer ends.
		mBaseUnitDatas.clear();

		ModelInterface.getInstance().startTimer(TIMER_TYPE.SCAN);

		if(ModelInterface.getInstance().isWifiConnected() == false) {
			Log.i("CallInterface", "searchBaseUnit: disconnected wifi");
		} else {
			ModelInterface.getInstance().startBaseSearch(StrBroadcastAddress,StrMacaddress);

			Log.d(TAG, "CallInterface.searchBaseUnit() finish");
		}

	}

	/**
	 * BaseUnitリストの初期化
	 * @return true:正常 false:SCANタイマが動作中
	 */
	public boolean clearBaseUnit() {
        Log.d(TAG, "clearBaseUnit");
		boolean success = false;

		// Refuses while the SCAN timer runs, so the results of a search in progress are kept.
		// Returns true only when the list was emptied.
		if (ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SCAN)) {
            Log.d(TAG, "clearBaseUnit failed. SCAN timer has started.");
		} else {
			mBaseUnitDatas.clear();
			success = true;
		}
		return success;
	}

	public void resetManager() {
		restartManager();
	}

	private void restartManager() {
		// The flag goes up before the broadcast. sendBroadcastSync runs receivers on this thread
		// before it returns, so a receiver that calls notifyForManagerRestart at once clears the
		// flag and the wait below is skipped. Otherwise this thread blocks until another thread
		// calls it.
		setManagerRestartRequested(true);
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.zennolor.psn.android.hmdect-magager-restart");
		if (mContext == null) {
			Log.d(TAG, "restartManager() mContext is null." );
			Context context = MyApplication.getInstance().getApplicationContext();
			LocalBroadcastManager.getInstance(context).sendBroadcastSync(broadcastIntent);
		} else {
			Log.d(TAG, "restartManager() mContext is not null." );
			LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(broadcastIntent);
		}
		waitForManagerRestart();
	}

	synchronized private void setManagerRestartRequested(boolean isRequested) {
		mManagerRestartRequested = isRequested;
	}

	/**
	 * Waits on this instance's monitor while the flag is set. An interrupt is only printed, so the
	 * method can also return while the flag is still raised.
	 */
	synchronized private void waitForManagerRestart() {
		if (mManagerRestartRequested) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the flag and wakes one waiter. Called with no waiter, it only leaves the flag false
	 * for the next check.
	 */
	synchronized public void notifyForManagerRestart() {
		setManagerRestartRequested(false);
		this.notify();
	}

	public void registBaseUnit(String ip, String mobileName){
		// Starts base registration in REG_INIT with the connected base reset to 0, the own-name
		// flag cleared and the FWDL_START timer stopped. Only after these steps is the base
		// contacted with its IP and BASE_REG_PORT.
		setTransactionState(TRANSACTION_STATE.REG_INIT);
		try {
			ModelInterface.getInstance().setCurrentConnectedBaseNumber(Integer.parseInt("0"));
		} catch (NumberFormatException e) {
			Log.w(TAG, "registBaseUnit() Invalid parameter : GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE=0");
			ModelInterface.getInstance().setCurrentConnectedBaseNumber(0);
		}
		setOwnNameRegistered(false);
		ModelInterface.getInstance().stopTimer(TIMER_TYPE.FWDL_START);
		try {
			HdvcmManager.getInstance().initFromConf(ip, BASE_REG_PORT);
		} catch (HdvcmManager.HdvcmConfigException hdvcmcofigException) {
			// base register time out
			if(hdvcmcofigException.getMessage().equals("unable to network")){
				ViewManager.getInstance().startErrorView(ERROR_CODE.E1_02, null);
			}else{
				hdvcmcofigException.printStackTrace();
			}
			setTransactionState(TRANSACTION_STATE.IDLE);
		}
	}

	public List<BaseUnitData> getBaseUnitList() {
		// The copy keeps callers' changes to the returned list away from mBaseUnitDatas.
		List<BaseUnitData> copyList = new ArrayList<BaseUnitData>(mBaseUnitDatas);
		return copyList;
	}

	public void addBaseUnitList(BaseUnitData data) {
		mBaseUnitDatas.add(data);
	}

	public void register2Base(String mobileName) {
		// REG_NAME is set first so that onMessageStateChanged reads the MESSAGE_OK detail that
		// follows as this handset's own number.
		setTransactionState(TRANSACTION_STATE.REG_NAME);
        HdvcmManager.getInstance().register2Base(mobileName);
	}

	public void enableRegister(int interNum) {
		// REG_LOCATE is set, the FWDL_START timer is stopped and the alarm is told of the update
		// before the extension number is sent as a decimal string.
		setTransactionState(TRANSACTION_STATE.REG_LOCATE);
		ModelInterface.getInstance().stopTimer(TIMER_TYPE.FWDL_START);
		HdvcmAlarm.getInstance().setRegisterUpdated();
		HdvcmManager.getInstance().enableRegister(Integer.toString(interNum));
	}

	public void disableRegister() {
		int myNumber;
		ModelInterface modelInterface = ModelInterface.getInstance();
		// While a base is connected (number not 0) the model's own number is used. Otherwise the
		// own extension stored for the base about to be connected is used, and with no stored info
		// for that base nothing is sent.
		if (modelInterface.getCurrentConnectedBaseNumber() != Integer.parseInt("0")){
			myNumber = modelInterface.getOwnNumber();
		} else {
			DataManager.Settings.BaseInfo.BaseInfoData baseInfoData = modelInterface.getBaseInfo(modelInterface.getBaseNumberToConnect());
			if (baseInfoData != null) {
				myNumber = baseInfoData.mOwnExtensionNumber;
			} else {
				return;
			}
		}
		// The same middle-layer call as in enableRegister, here with false as the second argument.
		HdvcmManager.getInstance().enableRegister(Integer.toString(myNumber), false);
	}

	// 登録長期リトライ
	public void setLongRetryTimer() {
		// Schedules the long retry with 60000 as its interval under the long-retry action.
		// cancelRegisterTimer cancels it by the same action string.
		HdvcmAlarm.startRegisterTimer(60000, "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
	}

	public void ChangeName2Base(String ChangeName){
        // Acts only while no transaction runs. In any other state the request is dropped without
        // notice, which also applies when setParamRemoteAllInfo resends the stored name.
        if (TRANSACTION_STATE.IDLE == getTransactionState()) {
            setTransactionState(TRANSACTION_STATE.CHANGE_MOBILEPHONE_NAME);
            HdvcmManager.getInstance().ChangeName2Base(ChangeName);
        }
	}

	public void unregister2Base(){
		// UNREGIST is set before the request, so callbacks arriving for it see that state.
		setTransactionState(TRANSACTION_STATE.UNREGIST);
        HdvcmManager.getInstance().unregister2Base();
	}

	public void cancelRegisterTimer(){
		// Cancels both the expire timer and the long-retry timer, each by its action string.
		HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
		HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
	}

	public boolean callTam(CallInfo callInfo) {
		boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "callTam() invalid parameter");
		} else {

		    // TAM access always goes over the INTERCOM line type. The new call is stored in the
		    // record and the state becomes TAM_CONTROL.
		    HdvcmCall hdvcmCall = HdvcmManager.getInstance().tamAccessCall(HdvcmCall.LineType.INTERCOM);
            if(hdvcmCall == null) {
                // mediaIFTamAccessCall 異常
            	Log.i(TAG, "callTam() tamAccessCall failed");
             } else {
                // mediaIFTamAccessCall 正常
                // HDVCMCALL設定
                callInfo.setHdvcmCall(hdvcmCall);

                // トランザクション状態を更新
                setTransactionState(TRANSACTION_STATE.TAM_CONTROL);
                // 実行フラグ設定
                callInfo.setTransactionFlag(true);

		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
            }
		}
		return resultFlag;
	}

	/**
	 * Shared path of every TAM command: sends type on the record's call and, on a zero result,
	 * sets TAM_CONTROL, raises the transaction flag and writes the record back. A non-zero result
	 * returns false with state unchanged.
	 */
	public boolean tamControlCom(CallInfo callInfo, CommandType type) {
        boolean resultFlag = false;
		if(callInfo == null) {
		    // invalid parameter
			Log.e(TAG, "callTam() invalid parameter");
		} else {
	        int ret = HdvcmManager.getInstance().tamControl(callInfo.getHdvcmCall(), type);
	        if(ret != 0) {
	            // tamControl 異常
	        	Log.e(TAG, "callTam() tamControl failed. " + ret);
	        } else {

	        	// トランザクション状態を更新
	        	setTransactionState(TRANSACTION_STATE.TAM_CONTROL);
	        	// 実行フラグ設定
	        	callInfo.setTransactionFlag(true);

		        try {
		        	// CallInfo更新
		            updateCallInfo(callInfo);
		            resultFlag = true;
		        } catch (ModelException e) {
		            e.printStackTrace();
		        }
	        }
		}

		return resultFlag;
	}

	/**
	 * Each wrapper from here to greetingStopTam only picks the CommandType that is passed to
	 * tamControlCom.
	 */
	public boolean playNewTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_NEW_MESSAGE);
	}

	public boolean playAllTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_ALL_MESSAGE);
	}

	public boolean skipTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_SKIP);
	}

	public boolean repeatTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_REPEAT);
	}

	public boolean stopTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_STOP);
	}

	public boolean allEraseTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_ALL_ERASE);
	}

	public boolean eraseTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_ERASE);
	}

	public boolean pauseTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_PAUSE);
	}

	public boolean unPauseTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_PAUSE_RELEASE);
	}

	public boolean answerOnTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_ANSWER_ON);
	}

	public boolean answerOffTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_ANSWER_OFF);
	}

	public boolean greetingRecordTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_GREETING_RECORD);
	}

	public boolean greetingPlayTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_GREETING_PLAY);
	}

	public boolean greetingDeleteTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_GREETING_DELETE);
	}

	public boolean greetingStopTam(CallInfo callInfo) {
		return tamControlCom(callInfo, CommandType.TAM_GREETING_STOP);
	}

	public int getTamMessageNew() {
        Log.d("Hmdect_Model", "getTamMessageNew() mTamMessageNew=" + mTamMessageNew);
		return mTamMessageNew;
	}

	public void setTamMessageNew(int tamMessageNew) {
		this.mTamMessageNew = tamMessageNew;
        Log.d("Hmdect_Model", "setTamMessageNew() mTamMessageNew=" + mTamMessageNew);
	}

	public int getTamMessageTotal() {
        Log.d("Hmdect_Model", "getTamMessageTotal() mTamMessageTotal=" + mTamMessageTotal);
		return mTamMessageTotal;
	}

	public void setTamMessageTotal(int tamMessageTotal) {
		this.mTamMessageTotal = tamMessageTotal;
        Log.d("Hmdect_Model", "setTamMessageTotal() mTamMessageTotal=" + mTamMessageTotal);
	}

	public int getTamMessageNum() {
        Log.d("Hmdect_Model", "getTamMessageNum() mTamMessageNum=" + mTamMessageNum);
		return mTamMessageNum;
	}

	public void setTamMessageNum(int tamMessageNum) {
		this.mTamMessageNum = tamMessageNum;
        Log.d("Hmdect_Model", "setTamMessageNum() mTamMessageNum=" + mTamMessageNum);
	}

	public String getTamMessageRes() {
        Log.d("Hmdect_Model", "getTamMessageRes() mTamMessageRes=" + mTamMessageRes);
		return mTamMessageRes;
	}

	public void setTamMessageRes(String tamMessageRes) {
		this.mTamMessageRes = tamMessageRes;
        Log.d("Hmdect_Model", "setTamMessageRes() mTamMessageRes=" + mTamMessageRes);
	}

	public boolean isTamMessageWaiting() {
        Log.d("Hmdect_Model", "isTamMessageWaiting() mTamMessageWaiting=" + mTamMessageWaiting);
		return mTamMessageWaiting;
	}

	public void setTamMessageWaiting(boolean tamMessageWaiting) {
		this.mTamMessageWaiting = tamMessageWaiting;
        Log.d("Hmdect_Model", "setTamMessageWaiting() mTamMessageWaiting=" + mTamMessageWaiting);
	}

	public int getVmMessageNew() {
        Log.d("Hmdect_Model", "getVmMessageNew() mVmMessageNew=" + mVmMessageNew);
		return mVmMessageNew;
	}

	public void setVmMessageNew(int vmMessageNew) {
		this.mVmMessageNew = vmMessageNew;
        Log.d("Hmdect_Model", "setVmMessageNew() mVmMessageNew=" + mVmMessageNew);
	}

	public int getVmMessageTotal() {
        Log.d("Hmdect_Model", "getVmMessageTotal() mVmMessageTotal=" + mVmMessageTotal);
		return mVmMessageTotal;
	}

	public void setVmMessageTotal(int vmMessageTotal) {
		this.mVmMessageTotal = vmMessageTotal;
        Log.d("Hmdect_Model", "setVmMessageTotal() mVmMessageTotal=" + mVmMessageTotal);
	}

	public boolean isVmMessageWaiting() {
        Log.d("Hmdect_Model", "isVmMessageWaiting() mVmMessageWaiting=" + mVmMessageWaiting);
		return mVmMessageWaiting;
	}

	public void setVmMessageWaiting(boolean vmMessageWaiting) {
		this.mVmMessageWaiting = vmMessageWaiting;
        Log.d("Hmdect_Model", "setVmMessageWaiting() mVmMessageWaiting=" + mVmMessageWaiting);
	}

	public boolean isMissedCall() {
        Log.d("Hmdect_Model", "isVmMessageWaiting() mMissedCall=" + mMissedCall);
		return mMissedCall;
	}

	public void setMissedCall(boolean missedCall) {
        this.mMissedCall = missedCall;
        Log.d("Hmdect_Model", "setMissedCall() mMissedCall=" + mMissedCall);
	}

	/**
	 * Returns the live static list, so changes the caller makes reach every other reader.
	 */
	public List<PsInfo> getPsInfoList() {
		Log.d("Hmdect_Model", "getPsInfoList() mPsInfoList=" + mPsInfoList);
		return mPsInfoList;
	}

	public void setPsInfoList(List<PsInfo> psInfoList) {
		// Keeps the given list object itself, so later changes by the caller show here and
		// clearPsInfoList empties the caller's list.
		CallInterface.mPsInfoList = psInfoList;
		Log.d("Hmdect_Model", "setPsInfoList()");
		
		for(PsInfo psInfo : psInfoList) {
			Log.d("Hmdect_Model", "\t" + psInfo.getPsNumber() + ":" + psInfo.getPsName() + ", " + psInfo.getPsWifi());
		}
	}

	public boolean isPsDataTransferAvailable() {
		boolean rtn = false;
		Log.d("Hmdect_Model", "isPsDataTransferAvailable()");

		// Returns true as soon as one PS allows Wi-Fi data transfer and is not a smartphone. An
		// empty list gives false.
		for(PsInfo psInfo : mPsInfoList) {
			if (psInfo.isWifiDataTransfer() && !psInfo.isSmartphone()) {
				rtn = true;
				break;
			}
		}

		Log.d("Hmdect_Model", "isPsDataTransferAvailable() rtn=" + rtn);

		return rtn;
	}

	public PsInfo getPsInfo(String number) {
		PsInfo rtn = null;
		// Matches the exact number string, so "2" and "02" differ. Entries without a number are
		// skipped, and no match gives null.
		for(PsInfo p : mPsInfoList) {
			if (p.getPsNumber() != null && p.getPsNumber().equals(number)) {
				rtn = p;
				break;
			}
		}
		return rtn;
	}

	/**
	 * PS転送用情報から文字列を生成する
	 * @return 最大PS数6桁の数字の文字列
	 */
	public String getPsString() {
		return( getPsString( mPsInfoForTransferList) );
	}

	/**
	 * PS転送用情報から文字列を生成する
	 * @param List<PsInfoForTransfer>
	 * @return 最大PS数6桁の数字の文字列
	 */
	public String getPsString(List<PsInfoForTransfer> psInfoList) {
		String psString = "";

		// PS数分の0でString Array作成
		String temp[] = new String[6];
		// Each of the six slots starts as '0', so a PS absent from the list reads as not a target.
		for (int i = 0; i < 6; i++) {
			temp[i] = "0";
		}

		Iterator<PsInfoForTransfer> it = psInfoList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer psInfoTransfer = it.next();
			// Each number must parse as an integer from 1 to 6, since it picks slot i - 1. For
			// entries "2" (target) and "5" (not target) the result is "010000". The contacts entry
			// "-1" fails the 0 <= i test and is skipped.
			int i = Integer.parseInt(psInfoTransfer.getPsNumber());
			if (0 <= i) {
				String s = "0";
				if (psInfoTransfer.isTransferTarget()) {
					s = "1";
				}
				temp[i - 1] = s;
			}
		}

		for (String s : temp) {
			psString += s;
		}

		return psString;
	}

	/**
	 * PS転送用情報から最初に転送するPS番号を取得する
	 * @return 最初の転送対象のPS番号。対象が無い場合は""。
	 */
	public String getPsString1st() {
		return( getPsString1st( mPsInfoForTransferList) );
	}

	/**
	 * PS転送用情報から最初に転送するPS番号を取得する
	 * @param 転送情報List<PsInfoForTransfer>
	 * @return 最初の転送対象のPS番号。対象が無い場合は""。
	 */
	public String getPsString1st(List<PsInfoForTransfer> psInfoList) {
		String psNum1st = "";

		// Returns the first target in list order whose number parses to 0 or more, or an empty
		// string. For ["-1" target, "3" not a target, "4" target] the result is "4".
		Iterator<PsInfoForTransfer> it = psInfoList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer psInfoTransfer = it.next();
			String  psNumString = psInfoTransfer.getPsNumber();
			int psNumber = Integer.parseInt(psNumString);
			if(0 <= psNumber) {
				if( psInfoTransfer.isTransferTarget() == true){
					psNum1st = psNumString;
					break;
				}
			}
		}
		return( psNum1st );
	}

	/**
	 * PSINFOクラスからPS転送用クラスへのコピー
	 */
	public void copyPsInfoForTransferList() {
		Log.d(TAG, "copyPsInfoForTransferList()");
		// The list is cleared and then rebuilt with one transfer entry per PsInfo in the same
		// order, so all earlier progress, status and errors are dropped.
		mPsInfoForTransferList.clear();
		
		for(PsInfo p : mPsInfoList) {
			PsInfoForTransfer psInfoForTransfer = new PsInfoForTransfer(p);
			mPsInfoForTransferList.add(psInfoForTransfer);
		}
	}

	/**
	 * PS転送用クラスのList配列から先頭以外を削除するMethod
	 * @return 先頭のみ残したList配列
	 */
	public List<PsInfoForTransfer> removeHandsetFromPsInfoForTransferList(){

		// Works on the shared list itself, not on a copy. Afterwards mPsInfoForTransferList holds
		// only its first entry, and an empty list stays empty.
		List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();

		// List配列から先頭以外の情報を削除
		Iterator<PsInfoForTransfer> it = psInfoForTransferList.iterator();
		int count=0;
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if(count==0){
				// 0配列目は残して次のループへ
				count++;
			} else {
				// 1配列目以後は外す
				it.remove();
				count++;
			}
		}

		return psInfoForTransferList;
	}

	/**
	 * PS転送用クラスのList配列から転送予定端末のみ返す
	 * @return 転送予定端末のList配列
	 */
	public List<PsInfoForTransfer> getPsInfoForTransferTargetList(){
		// Also edits the shared list in place, so every entry that is not a target is removed from
		// mPsInfoForTransferList itself.
		List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();

		// List配列のうち、転送予定端末以外を外す
		Iterator<PsInfoForTransfer> it = psInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if(!p.isTransferTarget()){
				it.remove();
			}
		}
		return psInfoForTransferList;
	}

	/**
	 * PS転送用クラスのList配列からリトライする端末の情報をリストセットするメソッド
	 * 転送予定端末かつ転送ステータス完了のみ更新必要無しとする
	 * @return 更新後のList配列
	 */
	public List<PsInfoForTransfer> getRetryPsInfoTransferList() {

		// Edits the shared list in place for a retry. A target already at END_OK stops being a
		// target, and every other target gets zero counts and no error. Entries that were not
		// targets are left alone, and send status is not reset here.
		List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();

		// 転送完了端末は転送対象外にし、それ以外の転送対象端末は転送結果をリセットする
		Iterator<PsInfoForTransfer> it = psInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if (p.isTransferTarget()) {
				if (p.getSendStatus() == SendStatus.END_OK) {
					// 転送完了している端末は更新必要無し
					p.setTransferTarget(false);
				} else {
					// 転送処理をすべてリセット
					p.setTransComp(0);
					p.setTransAll(0);
					// 前回のエラー削除
					p.setErrorCode(null);
					// 念のため転送対象端末へセット
					p.setTransferTarget(true);
				}
			}
		}
		return psInfoForTransferList;
	}

	public List<PsInfoForTransfer> getPsInfoForTransferList() {
		return mPsInfoForTransferList;
	}

	public void setPsInfoForTransferList(List<PsInfoForTransfer> psInfoList) {
		// Replaces the static list reference, so later per-PS updates go to the list given here.
		mPsInfoForTransferList = psInfoList;
	}
	/**
	 * PSの転送進捗状況を設定する。
	 * @param String PS番号
	 * @param int 完了数
	 * @param int 総数
	 */
	public void setPictureTransferProgress(String psNumber, int transComp, int transAll) {
		// Updates the first entry whose number equals psNumber and returns. With no match, only a
		// warning is logged.
		Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if (p.getPsNumber() != null && p.getPsNumber().equals(psNumber)) {
				Log.d(TAG, "setPictureTransferProgress() psNumber=" + psNumber + " " + transComp + "/" + transAll);
				p.setTransComp(transComp);
				p.setTransAll(transAll);
				return;
			}
		}

		Log.w(TAG, "setPictureTransferProgress() invalid parameter. mCurrentTransferPsNumber=" + mCurrentTransferPsNumber
		        + " transComp=" + transComp + " transAll=" + transAll);
	}

	/**
	 * 転送中のPSの状況を設定する。
	 * @param int 完了数
	 * @param int 総数
	 */
	public void setPictureTransferProgress(int transComp,int transAll) {
		// Writes to the PS named by the last start notice. When no transfer is current, nothing
		// matches and only a warning results.
		setPictureTransferProgress( mCurrentTransferPsNumber,transComp,transAll);
	}

	/**
	 * PSの転送状態をセットする。
	 * @param String PS番号
	 * @param SendStatus 転送状態
	 */
	public void setPictureTransferStatus(String psNumber, SendStatus sendStatus) {
		// Sets the status of the first matching entry only. Unknown numbers are only logged.
		Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if (p.getPsNumber() != null && p.getPsNumber().equals(psNumber)) {
				Log.d(TAG, "setPictureTransferStatus() psNumber=" + psNumber + " sendStatus=" + sendStatus);
				p.setSendStatus(sendStatus);
				return;
			}
		}

		Log.w(TAG, "setPictureTransferStatus() invalid parameter. psNumber=" + psNumber
		        + " sendStatus=" + sendStatus);
	}

	/**
	 * PSのエラー情報を取得する。
	 * @param String psNumber PS番号
	 */
	public ERROR_CODE getPictureTransferError(String psNumber) {
		// Returns the stored code of the first matching entry. Null comes back both when no error
		// is recorded and when no entry matches, and the end handlers read null as no error.
		Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			if (p.getPsNumber() != null && p.getPsNumber().equals(psNumber)) {
				Log.d(TAG, "getPictureTransferError() psNumber=" + psNumber + " errorCode=" + p.getErrorCode());
				return p.getErrorCode();
			}
		}

		Log.w(TAG, "getPictureTransferError() invalid parameter. psNumber=" + psNumber);
		return null;
	}

	/**
	 * PSのエラー情報をセットする。<br>
	 * ステータスは同時にNG設定する。
	 * @param String PS番号
	 * @param ERROR_CODE エラーコード
	 */
	public void setPictureTransferError(String psNumber, ERROR_CODE errorCode) {
		Log.d(TAG, "setPictureTransferError() psNumber=" + psNumber + " errorCode=" + errorCode);

		// A null code changes nothing, so a TRANSFER_ERROR whose code does not convert leaves
		// per-PS entries as they were.
		if(errorCode == null) {
			Log.d(TAG, "setPictureTransferError() invalid error code.");
		} else {
			SendContactsTextView.CountHolder countHolder = ViewManager.getInstance().getCountHolder();
			// "ALL" marks every target that is neither END_OK nor END_NG as END_NG with this code;
			// finished entries keep their result. With targets A at END_OK, B at SENDING and C at
			// READY, only B and C become END_NG.
			if (psNumber.equals("ALL")) {
				Log.d(TAG, "setPictureTransferError() set error code to ALL PS");
				Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
				while (it.hasNext()) {
					PsInfoForTransfer p = it.next();
					if (p.isTransferTarget() == true
					    && p.getSendStatus() != SendStatus.END_OK && p.getSendStatus() != SendStatus.END_NG) {
						Log.d(TAG, "setPictureTransferError() psNumber=" + p.getPsNumber() + " errorCode=" + errorCode);
						p.setSendStatus(SendStatus.END_NG);
						p.setErrorCode(errorCode);
						// When the view's count holder exists, its display-name and photo counts
						// go to setTransAllWhenNotSet, so a failed entry can still carry totals.
						if(countHolder != null) {
							p.setTransAllWhenNotSet(
							        countHolder.countDisplayName, countHolder.countPhoto);
						}
					}
				}
				return;
			} else {
				// A single PS number marks the first matching entry END_NG whether or not it is a
				// target. An unknown number is only logged.
				Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
				PsInfoForTransfer p = null;
				while (it.hasNext()) {
					p = it.next();
					if (p.getPsNumber() != null && p.getPsNumber().equals(psNumber)) {
						Log.d(TAG, "setPictureTransferError() psNumber=" + psNumber + " errorCode=" + errorCode);
						p.setSendStatus(SendStatus.END_NG);
						p.setErrorCode(errorCode);
						if(countHolder != null) {
							p.setTransAllWhenNotSet(
							        countHolder.countDisplayName, countHolder.countPhoto);
						}
						return;
					}
				}
				Log.w(TAG, "setPictureTransferError() invalid PS number.");
			}
		}
	}

	/**
	 * 転送エラーコードを取得する。
	 * @return errorCode 転送エラーコード
	 */
	public ERROR_CODE getDataTransferError() {
		Log.d(TAG, "getDataTransferError() mErrorCode=" + mErrorCode);
		return mErrorCode;
	}

	/**
	 * 転送エラーコードを設定する。
	 * @param errorCode 転送エラーコード
	 */
	public void setDataTransferError(ERROR_CODE errorCode) {
		CallInterface.mErrorCode = errorCode;
		Log.d(TAG, "setDataTransferError() mErrorCode=" + mErrorCode);
	}

	public void clearPsInfoList() {
		// Clears the list object in place, so any caller still holding it sees it empty too.
		CallInterface.mPsInfoList.clear();
	}

	/**
	 * PS転送用クラスを初期化する
	 */
	public void clearPsInfoForTransferList() {
		Log.d(TAG, "clearPsInfoForTransferList()");
		mPsInfoForTransferList.clear();
	}

	/**
	 * PS転送用クラスの送信結果のみを初期化する。
	 */
	public void clearResultFromPsInfoForTransferList() {
		Log.d(TAG, "clearResultFromPsInfoForTransferList()");
		
		// Returns early if the list reference is null, which only setPsInfoForTransferList can
		// bring about.
		if(null == mPsInfoForTransferList)
		{
			Log.d(TAG, "clearResultFromPsInfoForTransferList() mPsInfoForTransferList=" + mPsInfoForTransferList);			
			return;
		}
		
		// Every entry, target or not, goes back to READY with zero counts, no error and target
		// true, so the next transfer again covers every PS.
		Iterator<PsInfoForTransfer> it = mPsInfoForTransferList.iterator();
		while (it.hasNext()) {
			PsInfoForTransfer p = it.next();
			p.setSendStatus(SendStatus.READY);
			p.setTransComp(0);
			p.setTransAll(0);
			p.setErrorCode(null);
			p.setTransferTarget(true);
		}
		Log.d(TAG, "clearResultFromPsInfoForTransferList() End");
	}

	/**
	 * 電話帳の転送進捗を設定する。
	 * @param transComp 完了数
	 * @param transAll 総数
	 */
	public void setPhonebookTransferProgress(int transComp,int transAll) {
		mTransferComplete = transComp;
		mTransferAll = transAll;
		Log.d(TAG, "setPhonebookTransferProgress() mTransferComplete=" + mTransferComplete + " mTransferAll=" + mTransferAll);
	}

	/**
	 * 電話帳の転送進捗をクリアする。
	 */
	public void clearPhonebookTransferProgress() {
		mTransferComplete = 0;
		mTransferAll = 0;
		// The phonebook send state also returns to READY along with both counters.
		mTransferState = SendStatus.READY;
		Log.d(TAG, "clearPhonebookTransferProgress() mTransferComplete=" + mTransferComplete + " mTransferAll=" + mTransferAll
				+ " mTransferState=" + mTransferState);
	}

	/**
	 * 電話帳の転送完了数を取得する。
	 * @return 転送完了数
	 */
	public int getPhonebookTransferProgress_Complete() {
		Log.d(TAG, "getPhonebookTransferProgress_Complete() mTransferComplete=" + mTransferComplete);
		return mTransferComplete;
	}

	/**
	 * 電話帳の転送総数を取得する。
	 * @return 転送総数
	 */
	public int getPhonebookTransferProgress_All() {
		Log.d(TAG, "getPhonebookTransferProgress_All() mTransferAll=" + mTransferAll);
		return mTransferAll;
	}

	/**
	 * 連絡帳の送信状態を取得する。
	 * @return 連絡帳の送信状態
	 */
	public SendStatus getPhonebookTransferProgress_State() {
		Log.d(TAG, "getPhonebookTransferProgress_State() mTransferState=" + mTransferState);
		return mTransferState;
	}

	/**
	 * 連絡帳の送信状態を設定する。
	 * @param　SendStatus　連絡帳の送信状態
	 */
	public void setPhonebookTransferProgress_State(SendStatus sendStatus) {
		mTransferState = sendStatus;
		Log.d(TAG, "setPhonebookTransferProgress_State() mTransferState=" + mTransferState);
	}

	/**
	 * 現在、メディアからデータ送信中のPS番号を設定する。
	 * @param   現在、メディアからデータ送信中のPS
	 */
	public void setCurrentTransferPsNumber(String currentTransferPsNumber) {
		mCurrentTransferPsNumber = currentTransferPsNumber;
		Log.d(TAG, "setCurrentTransferPsNumber() mCurrentTransferPsNumber=" + mCurrentTransferPsNumber);
	}

	/**
	 * 現在、メディアからデータ送信中のPS番号を取得する。
	 * @return  現在、メディアからデータ送信中のPS
	 */
	public String getCurrentTransferPsNumber() {
		Log.d(TAG, "getCurrentTransferPsNumber() mCurrentTransferPsNumber=" + mCurrentTransferPsNumber);
		return mCurrentTransferPsNumber;
	}

	/**
	 * config情報を受信済みの時セットする。
	 * @param value true:受信済み　false：未受信
	 */
	public void setConfigRecieved(boolean value)
	{
		mConfigRecieved = value;
		Log.d(TAG, "setConfigRecieved() mConfigRecieved=" + mConfigRecieved);
	}
	
	/**
	 * config情報を受信済みかをチェックする。
	 * @return true:受信済み　false:未受信
	 */
	public boolean isConfigRecieved()
	{
		Log.d(TAG, "setConfigRecieved() mConfigRecieved=" + mConfigRecieved);
		return mConfigRecieved;
	}

	/**
	 * 子機名を登録済みの時セットする。
	 * @param value true:登録済み　false：未登録
	 */
	public void setOwnNameRegistered(boolean value)
	{
		mOwnNameRegistered = value;
		Log.d(TAG, "setConfigRecieved() mOwnNameRegistered=" + mOwnNameRegistered);
	}

	/**
	 * 子機名を登録済みかをチェックする。
	 * @return true:登録済み　false:未登録
	 */
	public boolean isOwnNameRegistered()
	{
		Log.d(TAG, "setConfigRecieved() mOwnNameRegistered=" + mOwnNameRegistered);
		return mOwnNameRegistered;
	}

	/**
	 * RemoteStateTransferEndInfoクラスを追加する。
	 * @param info 
	 */
	public void addRemoteStateTransferEndInfo(RemoteStateTransferEndInfo info)
	{
		// A null notice is only warned about and is not queued.
		if (info == null) {
			Log.w(TAG, "addRemoteStateTransferEndInfo() invalid parameter");
		} else {
			mRemoteStateTransferEndInfoList.add(info);
			Log.d(TAG, "addRemoteStateTransferEndInfo() endKind=" + info.mTransferEndKind + " flag=" + info.mTransferForceEndFlag);
            Log.d(TAG, "addRemoteStateTransferEndInfo() ListSize=" + mRemoteStateTransferEndInfoList.size()
                    + " info=" + info);
		}
	}

	/**
	 * RemoteStateTransferEndInfoクラスを取得する。
	 * @return RemoteStateTransferEndInfoクラス
	 */
	public RemoteStateTransferEndInfo getRemoteStateTransferEndInfo()
	{
		RemoteStateTransferEndInfo rtn = null;

		if (mRemoteStateTransferEndInfoList.isEmpty() == true) {
			Log.w(TAG, "getRemoteStateTransferEndInfo() list is empty.");
		} else {
			// Removes and returns the oldest notice, so each notice is consumed once. An empty
			// queue gives null.
			rtn = mRemoteStateTransferEndInfoList.get(0);
			mRemoteStateTransferEndInfoList.remove(0);
            Log.d(TAG, "getRemoteStateTransferEndInfo() ListSize=" + mRemoteStateTransferEndInfoList.size()
                    + " rtn=" + rtn);
		}
			
		return rtn;
	}

	/**
	 * リモート状態（転送）のフラグをクリアする。
	 */
	public void clearRemoteStateTransferEndInfo()
	{
		Log.d(TAG, "clearRemoteStateTransferEndInfo()");
		mRemoteStateTransferEndInfoList.clear();
	}

	/**
	 * RemoteStateTransferEndInfo
	 * リモート状態取得部 ; レスポンス情報
	 */
	public class RemoteStateTransferEndInfo {
		public String mTransferEndKind = "";
		public boolean mTransferForceEndFlag = false;

		public RemoteStateTransferEndInfo(String kind, boolean endFlag) {
			// A null kind is stored as an empty string, so readers of mTransferEndKind need no
			// null test.
			if(kind == null) { 
				mTransferEndKind = "";
			} else {
				mTransferEndKind = kind;
			}
			mTransferForceEndFlag = endFlag;
		}
	}

    /**
     * onCallStateChanged
     * @param hdvcmCall
     * @param state
     */
    @Override
	public void onCallStateChanged(HdvcmCall hdvcmCall, HdvcmCall.State state, int detail) {
        DebugLog.d(new Throwable(), "onCallStateChanged called. state:" + state.toString());

        boolean notifyFlag = false;
        CallInfo callInfo = getCallInfo(hdvcmCall);
        // Unknown calls are accepted only in INCOMING_RECEIVED. Then a new CallInfo wraps the call
        // and goes to listeners, but this method does not add it to mCallInfoList. Any other state
        // for an unknown call is logged and dropped with no notification.
        if(callInfo == null){
            if(state == HdvcmCall.State.INCOMING_RECEIVED) {
                callInfo = new CallInfo(hdvcmCall);
                notifyFlag = true;
            } else {
                Log.e("Hmdect_Model", "Illegal HdvcmCall.State : state = " + state);
            }
        } else{
            // For a known call, the stored reference is refreshed with this callback's object
            // before the state is handled.
            callInfo.setHdvcmCall(hdvcmCall);
            switch(state){

            // ----------------------------------------------------------------------------------------
            // 					State .IDLE
            // ----------------------------------------------------------------------------------------
            case IDLE:
                // The disconnect reason comes from the call's cancel reason. The transaction ends
                // at IDLE whatever command was pending.
                setParamCallIdle(hdvcmCall, detail, callInfo);
                setTransactionState(TRANSACTION_STATE.IDLE);
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .INCOMING_RECEIVED
            // ----------------------------------------------------------------------------------------
            case INCOMING_RECEIVED:
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .OUTGOING_INIT
            // ----------------------------------------------------------------------------------------
            case OUTGOING_INIT:
                // OUTGOING_INIT ends the transaction and lowers the flag unconditionally.
                setTransactionState(TRANSACTION_STATE.IDLE);
                callInfo.setTransactionFlag(false);
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .OUTGOING_PROGRESS
            // ----------------------------------------------------------------------------------------
            case OUTGOING_PROGRESS:
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .OUTGOING_RINGING
            // ----------------------------------------------------------------------------------------
            case OUTGOING_RINGING:
                // 1回目のみ
                if(getTransactionState() == TRANSACTION_STATE.NORMAL && callInfo.isTransactionFlag()) {
                    // Runs only while a NORMAL request is pending with this record's flag raised.
                    // Lowering the flag here means a second RINGING, or a later CONNECTED, leaves
                    // the transaction alone.
                    setTransactionState(TRANSACTION_STATE.IDLE);
                    callInfo.setTransactionFlag(false);
                }
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .STREAMS_RUNNING
            // ----------------------------------------------------------------------------------------
            case STREAMS_RUNNING:
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .CONNECTED
            // ----------------------------------------------------------------------------------------
            case CONNECTED:
                // 1回目のみ
                if(getTransactionState() == TRANSACTION_STATE.NORMAL && callInfo.isTransactionFlag()) {
                    // The same one-shot reset as for OUTGOING_RINGING, so whichever of the two
                    // arrives first ends the NORMAL transaction.
                    setTransactionState(TRANSACTION_STATE.IDLE);
                    callInfo.setTransactionFlag(false);
                }
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .ERROR
            // ----------------------------------------------------------------------------------------
            case ERROR:
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .CALL_UPDATED
            // ----------------------------------------------------------------------------------------
            case CALL_UPDATED:
                // The helper copies the current transaction state into the record, so it must run
                // before the reset to IDLE below.
                setParamCallCallUpdate(hdvcmCall, detail, callInfo);
                // Result 0 after a transfer cancel or a conference stop turns the record back into
                // an incoming PSTN call. Other results keep the talk state.
                if(callInfo.getCallResult() == 0) {
                    if(getTransactionState() == TRANSACTION_STATE.TRANSCANCEL
                            || getTransactionState() == TRANSACTION_STATE.CONF_STOP) {
                        callInfo.setTalkState(TALK_STATE.PSTN);
                        callInfo.setInfoKind(INFO_KIND.INCOMING);
                    }
                }
                setTransactionState(TRANSACTION_STATE.IDLE);
                notifyFlag = true;
                break;

            // ----------------------------------------------------------------------------------------
            // 					State .CALL_END
            // ----------------------------------------------------------------------------------------
            case CALL_END:
                notifyFlag = true;
                break;

            default:
                break;

            }
        }
        // Only the handled states notify. A known call in a state not listed reaches default and
        // listeners hear nothing.
        if(notifyFlag){
			for(CallEventListener listener:mCallListeners) {
				listener.callStateChanged(callInfo, state);
			}
        }
	}

	/**
	 * onMediastreamStateNotified
	 * @param hdvcmCall
	 * @param state
	 */
	@Override
	public void onMediastreamStateNotified(HdvcmCall hdvcmCall,
			HdvcmCall.MediastreamState state) {
	    /* 実装不要 */
		
	}

	/**
	 * onRemoteStateChanged
	 * @param hdvcmRemoteState
	 * @param RemoteState
	 * @param detail
	 */
	@Override
	public void onRemoteStateChanged(HdvcmRemoteState hdvcmRemoteState,
			HdvcmRemoteState.State state, String detail) {
        Log.d("Hmdect_Model","onRemoteStateChanged() state=" + state + " detail=" + detail);
        boolean notifyFlag = false;
        // Each data-bearing state is parsed by its helper, whose boolean decides whether listeners
        // get remoteStateChanged. UNREGISTER, ENDDIALING, TRANSFER_FIRMWARESTART, TAM_MESSAGE_END
        // and TAM_MESSAGE_MEMORY_FULL always notify; unlisted states never do.
        switch (state) {
            case REGISTER:
            	notifyFlag = setParamRemotePsList(hdvcmRemoteState, detail);
            	break;
            case UNREGISTER:
            	notifyFlag = true;
            	break;
            case PSTNSTATE:
            	notifyFlag = setParamRemotePstnState(hdvcmRemoteState, detail);
            	break;
            case TSTATE_KIND:
            	notifyFlag = setParamRemoteTalkStatus(hdvcmRemoteState, detail);
            	break;
            case CALLERID:
            	notifyFlag = setParamRemoteCallerID(hdvcmRemoteState, detail);
            	break;
            case ALREADYREADCID:
            	notifyFlag = setParamRemoteAlreadyReadCID(hdvcmRemoteState, detail);
                break;
            case CIDRETRIEVE:
            	notifyFlag = setParamRemoteCallerIdRetrieve(hdvcmRemoteState, detail);
            	break;
            case OUTGOINGNUM:
            	notifyFlag = setParamRemoteOutgoingNum(hdvcmRemoteState, detail);
            	break;
            case ENDDIALING:
            	notifyFlag = true;
            	break;
            case CALLWAITING:
            	notifyFlag = setParamRemoteCallWaiting(hdvcmRemoteState, detail);
            	break;
            case TRANSFER_START:
            	notifyFlag = setParamRemoteTransferStart(hdvcmRemoteState, detail);
            	break;
            case TRANSFER_PROGRESS:
            	notifyFlag = setParamRemoteTransferProgress(hdvcmRemoteState, detail);
            	break;
            case TRANSFER_ERROR:
            	notifyFlag = setParamRemoteTransferError(hdvcmRemoteState, detail);
            	break;
            case TRANSFER_END:
            	notifyFlag = setParamRemoteTransferEnd(hdvcmRemoteState, detail);
            	break;
            case TRANSFER_FIRMWARESTART:
            	notifyFlag = true;
            	break;
            case TAM_MESSAGES_WAITING:
            	notifyFlag = setParamRemoteTamMessageWaiting(hdvcmRemoteState, detail);
            	break;
            case TAM_MESSAGE_NUM:
            	notifyFlag = setParamRemoteTamMessageNum(hdvcmRemoteState, detail);
            	break;
            case TAM_MESSAGE_END:
            	notifyFlag = true;
            	break;
            case TAM_MESSAGE_RES:
            	notifyFlag = setParamRemoteTamMessageRes(hdvcmRemoteState, detail);
            	break;
            case TAM_MESSAGE_MEMORY_FULL:
            	notifyFlag = true;
                break;
            case MESSAGES_WAITING:
            	notifyFlag = setParamRemoteMessageWaiting(hdvcmRemoteState, detail);
            	break;
            case FIRMWARE_VERSION:
            	notifyFlag = setParamRemoteFirmwareInfo(hdvcmRemoteState, detail);
            	break;
            case ALL_INFO:
                // The received mark is set before parsing, so it stays set even when parsing fails
                // and listeners are not told.
                HdvcmManager.getInstance().setRemoteStateAllInfoReceived(true);
                notifyFlag = setParamRemoteAllInfo(hdvcmRemoteState, detail);
                break;
            case BELL:
            	notifyFlag = setParamRemoteBellState(hdvcmRemoteState, detail);
            	break;
            case MISSED_CALL:
            	notifyFlag = setParamRemoteMissedCall(hdvcmRemoteState, detail);
            	break;
            default:
            	break;
        }
        if(notifyFlag){
			for(CallEventListener listener:mCallListeners)
			{
				listener.remoteStateChanged(state);
			}
        }
	}

	/**
	 * onDtmfStateChanged
	 * @param hdvcmCall
	 * @param DTMFState
	 * @param detail
	 */
	@Override
	public void onDtmfStateChanged(HdvcmCall hdvcmCall, Remote.DTMFState dtmfstate,
			int detail) {
		/* 実装不要 */
		
	}

	/**
	 * onDataTransferNotified
	 * @param DataState
	 */
	@Override
	public void onDataTransferNotified(Remote.DataState datastate) {
        boolean notifyFlag = false;
        // Only the listed data states reach listeners through transferStateChanged; any other
        // state is ignored.
        switch(datastate) {
        case TRANSFER_PROGRESS:
            notifyFlag = true;
            break;
        case TRANSFER_SEND_COUNT:
            notifyFlag = true;
            break;
        case TRANSFER_ERROR:
            // During a firmware-version or firmware transaction, a transfer error leaves PS
            // entries alone. In every other transaction each unfinished target gets E5_06.
            // Listeners are told either way.
            if (getTransactionState() == TRANSACTION_STATE.TRANSFER_FW_VERSION
                    || getTransactionState() == TRANSACTION_STATE.TRANSFER_FW) {
            } else {
                setPictureTransferError("ALL", ERROR_CODE.E5_06);
            }
            notifyFlag = true;
            break;
        case TRANSFER_ERROR_FILE_ACCESS:
            // A file-access error marks every unfinished target with E5_06 whatever the
            // transaction.
            setPictureTransferError("ALL", ERROR_CODE.E5_06);
            notifyFlag = true;
            break;
        case TRANSFER_END:
            notifyFlag = true;
            break;
        case TRANSFER_FIRMWARE_START:
            notifyFlag = true;
            break;
        default:
            break;
        }
        if(notifyFlag){
			for(CallEventListener listener:mCallListeners)
			{
				listener.transferStateChanged(datastate);
			}
        }
	}

	/**
	 * onMessageStateChanged
	 * @param MessageState
	 * @param detail
	 */
	@Override
	public void onMessageStateChanged(Remote.MessageState mediaIFMessageState, String detail) {
		// Only the registration-name and transfer transactions act on the message itself.
		// Listeners receive every message afterwards, whatever the state.
		switch(getTransactionState()) {
		case REG_NAME:
			if (Remote.MessageState.MESSAGE_OK == mediaIFMessageState) {
				// On MESSAGE_OK during REG_NAME, detail must be a decimal number and becomes this
				// handset's own number. Any other text is only logged.
				try {
                    ModelInterface.getInstance().setOwnNumber(Integer.parseInt(detail));
				} catch (NumberFormatException e) {
					Log.w(TAG, "onMessageStateChanged() invalid parameter : detail=" + detail);
					e.printStackTrace();
				}
			}
			break;

		case TRANSFER_PHONEBOOK_DATA_START:
		case TRANSFER_PHONEBOOK_DATA_END:
			// While phonebook data is moving, a timeout marks every unfinished target with E5_06
			// and busy marks them with E5_07. MESSAGE_OK changes nothing.
			switch(mediaIFMessageState) {
			case MESSAGE_OK:
				break;
			case MESSAGE_TO:
			    // タイムアウトが発生
			    setPictureTransferError("ALL", ERROR_CODE.E5_06);
			    break;
			case MESSAGE_BUSY:
			    // ビジーの時
			    setPictureTransferError("ALL", ERROR_CODE.E5_07);
			    break;
			default:
				Log.w(TAG, "onMessageStateChanged() invalid parameter : transacion=" + getTransactionState()
						+ " messageState=" + mediaIFMessageState);
				break;
			}
			break;
		
		case TRANSFER_PHONEBOOK_END:
		case TRANSFER_PICTURE_DATA_END:
		case TRANSFER_WALLPAPER_DATA_START:
		case TRANSFER_WALLPAPER_DATA_END:
		case TRANSFER_RINGTONE_DATA_START:
		case TRANSFER_RINGTONE_DATA_END:
			// The same timeout and busy handling as above, applied to the phonebook-end, picture,
			// wallpaper and ringtone transactions.
			switch(mediaIFMessageState) {
			case MESSAGE_OK:
				break;
			case MESSAGE_TO:
			    // タイムアウトが発生
			    setPictureTransferError("ALL", ERROR_CODE.E5_06);
			    break;
			case MESSAGE_BUSY:
			    // ビジーの時
			    setPictureTransferError("ALL", ERROR_CODE.E5_07);
			    break;
			default:
				Log.w(TAG, "onMessageStateChanged() invalid parameter : transacion=" + getTransactionState()
						+ " messageState=" + mediaIFMessageState);
				break;
			}
			break;
		default:
			break;
		}
		
		for(CallEventListener listener:mCallListeners)
		{
			listener.messageStateChanged(mediaIFMessageState, detail);
		}
	}

	/**
	 * onRegistrationStateChanged
	 * @param RegistrationState
	 */
	@Override
	public void onRegistrationStateChanged(HdvcmCore.RegistrationState registrationstate, int detail) {
		// Registration changes are passed to listeners unchanged, with no local state kept.
		for(CallEventListener listener:mCallListeners)
		{
			listener.registrationStateChanged(registrationstate, detail);
		}
	}

	/**
	 * onDisplayStatus
	 * @param int baseDisplayStatus
	 */
	@Override
	public void onDisplayStatus(int baseDisplayStatus) {
		/* 実装不要 */
		
	}

	/**
	 * onRssiNotified
	 * @param boolean isLow
	 */
	@Override
	public void onRssiNotified(boolean isLow) {
		for(CallEventListener listener:mCallListeners)
		{
			listener.rssiNotified(isLow);
		}
	}

    // --------------------------------------------------------------------------------------------
    // 				 《Disconnected》 
    // --------------------------------------------------------------------------------------------
	private void setParamCallIdle(HdvcmCall hdvcmCall, int detail, CallInfo callInfo) {

        // cancelReason(String)→disconnectedReason(int)
        HdvcmCall.CancelReason cancelReason = hdvcmCall.getCancelReason();
        DISCONNECTED_REASON disconnectedReason;
        try {
        	// If the converter refuses the cancel reason, the record keeps its previous
        	// disconnected reason.
        	disconnectedReason = changeParam.changeDisconnectedReason(cancelReason);
            callInfo.setDisconnectedReason(disconnectedReason);
        } catch (ModelException e) {
            e.printStackTrace();
        }
	}

    // --------------------------------------------------------------------------------------------
    // 				 《Incoming(もしくはOutgoing)》 
    // --------------------------------------------------------------------------------------------
	private void setParamCallCallUpdate(HdvcmCall hdvcmCall, int detail, CallInfo callInfo) {

        // Stores the transaction state in force when the update arrived, then the middle layer's
        // detail as the call result that onCallStateChanged reads right after.
        callInfo.setCallStatus(getTransactionState());
        // IFParam@CallResult(detail)
        callInfo.setCallResult(detail);

	}

	// --------------------------------------------------------------------------------------------
	// 			　　Subscribe要求後の通達 ：基地の回線状態を通知 《Remote-State  PSTNstate》
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemotePstnState(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemotePstnState() detail=" + detail);
        // IFParam@PSTNstate(detail)→pstnState
		String pstnState = hdvcmRemoteState.getPSTNstate(detail);
        // IFParam@OwnerNum(detail)→ownerHandsetNumber
        String ownerNum = hdvcmRemoteState.getOwnerNum(detail);
        // Both line state and owner number must be present. Otherwise nothing changes and
        // listeners are not told.
        if(pstnState == null || ownerNum == null) {
            // PSNTSTATE通知NG
        } else {
            try {
                // A line state that does not convert returns false before the owner number is
                // touched.
                setPstnState(changeParam.changeStringToPstnState(pstnState));
            } catch (ModelException e) {
                e.printStackTrace();
                return resultFlag;
            }
            // ownerHandsetNumber(String)→Int
            setOwnerHandsetNumber(changeParam.changeStringToOwnerHandsetNumber(ownerNum));
			// 回線保留中にカンファレンス状態なら内線通話に変更
			CallInfo callInfo = getCallInfo(0);
			// Goes through getPstnState, so the change happens only while the terminal is not OUS.
			// The first record then moves from conference to intercom while the line is held.
			if (getPstnState() == PSTN_STATE.HOLD && callInfo != null && callInfo.getTalkState() == TALK_STATE.CONF) {
				callInfo.setTalkState(TALK_STATE.INTERCOM);
			}
            resultFlag = true;
        }
        return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： 《Remote-State  BELL》 
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteBellState(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemoteBellState() detail=" + detail);

        // 【CallInfo設定】
        CallInfo callInfo = getPstnCallInfo(INFO_KIND_INCOMING);
        // The bell flag goes to the first incoming PSTN record. With no such record, or a bell
        // value the converter refuses, the result is false.
        if(callInfo == null) {
            // invalid CallInfo
            Log.e(TAG, "setParamRemoteCallerID() invalid CallInfo ");
        } else {
                // IFParam@Bell(detail)→ringerFlag
                try {
    				callInfo.setRingerFlag(changeParam.changeStringToRingerFlag(
    						hdvcmRemoteState.getCallerIdBell(detail)));
					resultFlag = true;
				} catch (ModelException e) {
					e.printStackTrace();
				}
        }
        return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： 《Remote-State  CALLERID》 
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteCallerID(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemoteCallerID() detail=" + detail);

        // 【CallInfo設定】
        CallInfo callInfo = getPstnCallInfo(INFO_KIND_INCOMING);
        if(callInfo == null) {
            // invalid CallInfo
            Log.e(TAG, "setParamRemoteCallerID() invalid CallInfo ");
            
        } else {
            // The do-while(false) lets a conversion failure break out before name, block and
            // reminder flags are written. A failure in the bell conversion still leaves the new
            // number set.
            do {
                // These snapshots are taken before any field is written and serve the change test
                // below.
                String oldNumber = callInfo.getDestNumber();
                // [before set]
                String tCallerIdNumber = hdvcmRemoteState.getCallerIdNumber(detail);
                String tCallerIdName = hdvcmRemoteState.getCallerIdName(detail);
            	String tDestNumber = callInfo.getDestNumber();
            	String tDestName = callInfo.getDestName();
                try {
                    // IFParam@DestNumber(detail)→destNumber
                    callInfo.setDestNumber(changeParam.checkCallerIdNum(
                    		hdvcmRemoteState.getCallerIdNumber(detail)));
    				callInfo.setRingerFlag(changeParam.changeStringToRingerFlag(
    						hdvcmRemoteState.getCallerIdBell(detail)));
				} catch (ModelException e) {
					e.printStackTrace();
					break;
				}
            	
                // IFParam@DestName(detail)→destName
                callInfo.setDestName(changeParam.checkCallerIdName(
                		hdvcmRemoteState.getCallerIdName(detail)));
                // IFParam@CallBlocked(detail)→　callBlockedFlag
                callInfo.setCallBlockedFlag(
                		hdvcmRemoteState.isCallerIdBlocked(detail));
                // IFParam@Reminder(detail)→reminderFlag
                callInfo.setReminderFlag(
                		hdvcmRemoteState.isCallerIdReminder(detail));
                // DestNumberが変更された場合はContactsIdを再取得する
                if ((callInfo.getDestNumber() != null)
                        && (callInfo.getDestNumber().equals(oldNumber) != true)) {
                    // The contact id is looked up again only when the number really changed.
                    callInfo.setContactsId(ModelInterface.getInstance().getContactId(callInfo.getDestNumber()));
                }

                // リマインダ発生、もしくは発信者情報が変化(未設定含む)した場合に通知する
                if (hdvcmRemoteState.isCallerIdReminder(detail)
                        || tDestNumber == null || tCallerIdNumber == null || (tDestNumber.equals(tCallerIdNumber) != true)
                        || tDestName == null || tCallerIdName == null || (tDestName.equals(tCallerIdName) != true)) {
                	// Reached when a reminder is flagged, or when number or name is missing on
                	// either side or differs. Stored 0123/"A" against incoming 0123/"B" gets here,
                	// while 0123/"A" against 0123/"A" with no reminder does not.
                	int areaCode = ModelInterface.getInstance().getAreaCode();
                	// A blocked caller ID in one of the AREA_CODE_* areas is stored but not
                	// announced. Elsewhere, or when the ID is not blocked, listeners are told.
                	if(callInfo.isCallBlockedFlag() 
                			&& ( areaCode == AREA_CODE_AG || areaCode == AREA_CODE_LA || areaCode == AREA_CODE_M 
                			|| areaCode == AREA_CODE_C || areaCode == AREA_CODE_LB || areaCode == AREA_CODE_LC 
                			|| areaCode == AREA_CODE_ME)) {
                		// 対象地域でCallBlockedの場合は通知しない
                	} else {
                		resultFlag = true;
                	}
                }
            } while(false);
        }
		return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： 《Remote-State  ALREADYREADCID》 
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteAlreadyReadCID(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemoteAlreadyReadCID() detail=" + detail);

        // 【CallInfo設定】
        try {
            // The checked number replaces the stored already-read number. A refused number returns
            // false and keeps the old one.
            setAlreadyReadCIDNum(changeParam.checkCallerIdNum(hdvcmRemoteState.getAlreadyReadCidNumber(detail)));
			resultFlag = true;
		} catch (ModelException e) {
			e.printStackTrace();
		}

		return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： 《Remote-State  OUTGOINGNUM》 
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteOutgoingNum(HdvcmRemoteState hdvcmRemoteState, String detail) {
        // Starts true, so listeners are told whenever the number converts, even with no outgoing
        // PSTN record to update.
        boolean resultFlag = true;
        Log.d("Hmdect_Model","setParamRemoteOutgoingNum() detail=" + detail);

        // IFParam@OutGoingNum(detail)→ ダイヤルパッドに表示したい項目
		try {
			mOutgoingNumDial = changeParam.checkOutgoingNum(hdvcmRemoteState.getOutGoingNum(detail));
		} catch (ModelException e) {
			e.printStackTrace();
			return false;
		}
		// 【発信中CallInfo更新】
		CallInfo callInfo = getPstnCallInfo(INFO_KIND_OUTGOING);
		// Marks the outgoing record for number display and gives it the same digits as its
		// destination.
		if (callInfo != null) {
            callInfo.setOutgoingNumberInd(true);
            callInfo.setDestNumber(mOutgoingNumDial);
		}
		return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： 登録されている端末のタグと端末名を調べる
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemotePsList(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemotePsList() detail=" + detail);

        // IFParam@Register(detail)→PsInfoList
        List<PsInfo> psList = hdvcmRemoteState.getRegisterPsList(detail);
        // A missing list keeps the old PS list and suppresses the notification.
        if(psList == null) {
            // invalid parameter
        } else {
            setPsInfoList(psList);
            resultFlag = true;
        }
		return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： Terminal-state ： 端末の各端末状態のNotify通知
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteTalkStatus(HdvcmRemoteState hdvcmRemoteState, String detail) {
        Log.d("Hmdect_Model","setParamRemoteTalkStatus() detail=" + detail);
        boolean resultFlag = false;
		// 【CallInfo設定】
		CallInfo callInfo = getCallInfo(0);
		// Only the first record is updated, as the current call. With no records the notice is
		// dropped.
		if (callInfo == null) {
			// invalid CallInfo
			Log.e(TAG, "setParamRemoteTalkStatus() invalid CallInfo ");
			
		} else {
			String tstateKind = hdvcmRemoteState.getTstate_kind(detail);
			String tstateHold = hdvcmRemoteState.getTstate_hold(detail);
			String tstateOwner = hdvcmRemoteState.getTstate_owner(detail);
			List<String> tstateIntnum = hdvcmRemoteState.getTstate_intnum(detail);
			if (tstateKind == null || tstateHold == null || tstateOwner == null
					|| tstateIntnum == null) {
				// tstateパラメータ不正
			} else {
				// The conversions run in order. A refused value stops the rest but keeps the
				// fields already written.
				try {
					callInfo.setTalkState(changeParam.changeStringToTalkState(tstateKind));
					callInfo.setHoldFlag(changeParam.changeStringToHoldFlag(tstateHold));
					callInfo.setOwnerFlag(changeParam.changeStringToOwnerFlag(tstateOwner));
					callInfo.setDialHandsetNumber(tstateIntnum);

					List<String> handsethandset = callInfo.getDialHandsetNumber();
					if (handsethandset != null) {
						List<String> dialHandNumber = new ArrayList<String>();
						// Builds a name list parallel to the handset numbers, so index i in both
						// lists refers to the same handset. An unknown number gets an empty name:
						// numbers [1, 3] with only PS 1 named "Hall" give names ["Hall", ""].
						for (Object intnum : handsethandset) {
							PsInfo psInfo = getPsInfo(intnum.toString());
							if (psInfo != null) {
								dialHandNumber.add(psInfo.getPsName());
							} else {
								dialHandNumber.add("");
							}
						}
						callInfo.setDialHandsetName(dialHandNumber);
					}
					resultFlag = true;
				} catch (ModelException e) {
					e.printStackTrace();
				}
			}
		}

		return resultFlag;
	}

	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： Remote-State ： CIDRETRIEVE
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteCallerIdRetrieve(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemoteCallerIdRetrieve() detail=" + detail);
        String oldNumber;
        // 【CallInfo設定】
        CallInfo callInfo = getPstnCallInfo(INFO_KIND_NONE);
        // Any PSTN record is used, whatever its kind.
        if(callInfo == null) {
            // invalid CallInfo
            Log.e(TAG, "setParamRemoteCallerIdRetrieve() invalid CallInfo ");
            
        } else{
            // IFParam@name(detail)→destName,IFParam@number(detail)→destNumber
            String cIdRetrieveName = hdvcmRemoteState.getCidRetrieveName(detail);
            // Name and number must both be present before either is written. The contact id is
            // refreshed only when the number changed.
            if(cIdRetrieveName == null) {
                // invalid パラメータ
            } else {
                String cIdRetrieveNumber = hdvcmRemoteState.getCidRetrieveNumber(detail);
                    if(cIdRetrieveNumber == null) {
                        // invalid パラメータ
                    } else {
                        oldNumber = callInfo.getDestNumber();
                        callInfo.setDestName(cIdRetrieveName);
                        callInfo.setDestNumber(cIdRetrieveNumber);
                        if ((callInfo.getDestNumber() != null) && (callInfo.getDestNumber().equals(oldNumber) != true)) {
                            callInfo.setContactsId(ModelInterface.getInstance().getContactId(callInfo.getDestNumber()));
                        }
                        resultFlag = true;
                    }
           }
        }
		return resultFlag;
	}
	
	// --------------------------------------------------------------------------------------------
	// 	Subscribe要求後の通達 ： Remote-State ： Call Waiting
	// --------------------------------------------------------------------------------------------
	private boolean setParamRemoteCallWaiting(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model","setParamRemoteCallWaiting() detail=" + detail);
        // 【CallInfo設定】
        CallInfo pstnCallinfo = getPstnCallInfo(INFO_KIND_NONE);
        CallInfo conferenceCallInfo = getConferenceCallInfo();
        // A PSTN record takes precedence over a conference record. Only when neither exists is the
        // notice dropped.
        if(pstnCallinfo == null && conferenceCallInfo == null) {
            // invalid CallInfo
            Log.e(TAG, "setParamRemoteCallWaiting() invalid CallInfo ");
        } else {
        	CallInfo callInfo;
        	if (pstnCallinfo != null) {
        		callInfo = pstnCallinfo;
        	} else {
        		callInfo = conferenceCallInfo;
        	}
        	try {
                // A refused waiting number returns false before name, block flag and contact id
                // are written.
                callInfo.setCallWaitingNumber(changeParam.checkCallWaitingNumber(hdvcmRemoteState.getCallWaitingNumber(detail)));
			} catch (ModelException e) {
				e.printStackTrace();
				return resultFlag;
			}
        	callInfo.setCallWaitingName(changeParam.checkCallWaitingName(hdvcmRemoteState.getCallWaitingName(detail)));
        	callInfo.setCallWaitingBlockedFlag(hdvcmRemoteState.isCallWaitingBlocked(detail));
            // The contact id is looked up on every notice, even when the waiting number did not
            // change.
            callInfo.setCallWaitingContactId(ModelInterface.getInstance().getContactId(callInfo.getCallWaitingNumber()));
        	resultFlag = true;
        }
		return resultFlag;
	}
    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TRANSFER_START
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTransferStart(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTransferStart() detail=" + detail);
        // モデルの転送状態フラグ格納
   		SecurityControlManager mControllManager = SecurityControlManager.getInstance();
		BaseController mBaseController =  mControllManager.getCurrentState();
        FILE_TRANSFER_STATE mState = mBaseController.getFileTransferState();
        
        // Only during the picture, wallpaper and ringtone states listed does a start notice name a
        // PS. In other states it is logged and not passed to listeners.
        switch(mState){
        
        case	TS_PHONEBOOK_PICTURE_END:
        case	TS_WALLPAPER:
        case	TS_WALLPAPER_END:
        case	TS_RINGTONE:
        case	TS_RINGTONE_END:
        	{
                String extNumber = null;
                try {
        			extNumber = changeParam.checkCallerIdNum(hdvcmRemoteState.getTransferStartExtNumber(detail));
        			// The PS becomes current before its status turns to SENDING, so later progress
        			// notices that carry no PS number reach this entry.
        			setCurrentTransferPsNumber(extNumber);
                	setPictureTransferStatus(extNumber,SendStatus.SENDING);
                	Log.d(TAG, "setParamRemoteTransferStart() PS="+ extNumber);
                    resultFlag = true;
        		} catch (ModelException e) {
        			e.printStackTrace();
        		}
            }
		 	break;
        default:
            {
                Log.w(TAG, "Illegal parameter : setParamRemoteTransferStart() fileTransferState=" + mState);
            }
    	    break;
        }
        return resultFlag;
    }
    
    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TRANSFER_PROGRESS
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTransferProgress(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTransferProgress() detail=" + detail);
        int transComp;
        int transAll;
        try {
            // Both counts must parse as integers. A NumberFormatException returns false without
            // touching any entry.
            transComp = Integer.parseInt(hdvcmRemoteState.getTransferProgressComplete(detail));
            transAll = Integer.parseInt(hdvcmRemoteState.getTransferProgressTotal(detail));
        
            // モデルの転送状態フラグ格納
            SecurityControlManager mControllManager = SecurityControlManager.getInstance();
            BaseController mBaseController =  mControllManager.getCurrentState();
            FILE_TRANSFER_STATE mState = mBaseController.getFileTransferState();
            switch(mState){
        
            // In TS_PHONEBOOK_END, progress belongs to the contacts entry keyed "-1". In the
            // picture, wallpaper and ringtone end states it goes to the current PS. Any other
            // state returns false.
            case	TS_PHONEBOOK_END:
            	{
			    	setPictureTransferProgress(TRANSFER_CONTACT_EXT_NAME,transComp,transAll);
	            	Log.d(TAG, "setParamRemoteTransferProgress() fileTransferState=" + mState + " progress=" + transComp + "/" + transAll);
            	}
            	break;

            case	TS_PHONEBOOK_PICTURE_END:
            case	TS_WALLPAPER_END:
            case	TS_RINGTONE_END:
            	{
        			setPictureTransferProgress(transComp,transAll);
	            	Log.d(TAG, "setParamRemoteTransferProgress() fileTransferState=" + mState + " progress=" + transComp + "/" + transAll);
            	 }
                 break;

            default:
                {
                    Log.w(TAG, "Illegal parameter : setParamRemoteTransferProgress() fileTransferState=" + mState);
                    return resultFlag;
                }
           }
            resultFlag = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
         return resultFlag;
     }

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TRANSFER_ERROR
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTransferError(HdvcmRemoteState hdvcmRemoteState, String detail) {
        // Always returns true, so listeners hear of every error notice. Counts that do not parse
        // stay 0 and are still written.
        boolean resultFlag = true;
        Log.d("Hmdect_Model", "setParamRemoteTransferError() detail=" + detail);
        int transComp = 0;
        int transAll = 0;
        try
        {
            transComp = Integer.parseInt(hdvcmRemoteState.getTransferProgressComplete(detail));
            transAll = Integer.parseInt(hdvcmRemoteState.getTransferProgressTotal(detail));
        } catch (NumberFormatException e) {
        }

        // The code may come back null. setPictureTransferError then ignores it.
        ERROR_CODE errorCode = changeParam.changeStringToTransferErrorCode(hdvcmRemoteState.getTransferErrorCode(detail));
        String errorExtNumber = hdvcmRemoteState.getTransferErrorExtNumber(detail);
	    /** 全転送エラー */
	    if(errorExtNumber == null){
			if (errorCode != null) {
				setDataTransferError(errorCode);
			}
	    }else if(errorExtNumber.equals("ALL")){
			setPictureTransferError("ALL", errorCode);
			setDataTransferError(errorCode);
	    }else if(errorExtNumber.equals("00")){
        	// "00" stands for the contacts entry only while a phonebook contacts state is active.
        	// Otherwise it is only logged.
        	if (isSendingPhonebookContactsState()) {
	    		Log.d(TAG, "setParamRemoteTransferError() errorCode=" + errorCode + " transComp=" + transComp);
				setPictureTransferProgress(TRANSFER_CONTACT_EXT_NAME,transComp,transAll);
				setPictureTransferError(TRANSFER_CONTACT_EXT_NAME, errorCode);
	    	} else {
	    		Log.w(TAG, "Illegal parameter : setParamRemoteTransferError(): errorExtNumber=" + errorExtNumber);
	    	}
	    }else{
			// Any other value is taken as one PS number: its counts are written first and then its
			// error.
			setPictureTransferProgress(errorExtNumber,transComp,transAll);
			setPictureTransferError(errorExtNumber, errorCode);
	    }
        return resultFlag;
    }

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TRANSFER_END
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTransferEnd(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTransferEnd() detail=" + detail);
        String mTransferEndKind;
        boolean forceEndFlag = false;
        SecurityControlManager mControllManager = SecurityControlManager.getInstance();
		BaseController mBaseController =  mControllManager.getCurrentState();
        FILE_TRANSFER_STATE mState = mBaseController.getFileTransferState();
        
        // Each state family accepts its own end kinds. A known kind applies the error, then the
        // progress carried in the same detail, and a RemoteStateTransferEndInfo is queued for
        // getRemoteStateTransferEndInfo.
        switch(mState){
        
            case	TS_PHONEBOOK_START:
            case	TS_PHONEBOOK:
            case	TS_PHONEBOOK_END:
			{
        		mTransferEndKind = hdvcmRemoteState.getTransferEndKind(detail);
        		// At the end of contacts, the contacts entry becomes END_OK only if no error is
        		// stored for it, so an error carried by this same notice wins.
        		if ("PhoneBook=Phone_data".equals(mTransferEndKind)) {				// 連絡帳
            	    setParamRemoteTransferError(hdvcmRemoteState, detail);
		    		setParamRemoteTransferProgress(hdvcmRemoteState, detail);
					if (getPictureTransferError(TRANSFER_CONTACT_EXT_NAME) == null) {
						// エラーが無い場合のみ送信完了を設定する
						setPictureTransferStatus(TRANSFER_CONTACT_EXT_NAME,SendStatus.END_OK);
					}
	        		Log.d(TAG, "setParamRemoteTransferEnd() Contacts data" );
        		} else if ("PhoneBook=ALL".equals(mTransferEndKind)) {		// 転送完了(全PS転送完了）
            	    setParamRemoteTransferError(hdvcmRemoteState, detail);
		    		setParamRemoteTransferProgress(hdvcmRemoteState, detail);
					forceEndFlag = true;
					Log.d(TAG, "setParamRemoteTransferEnd() All mState=" + mState);
        		} else {
	        		// An unknown kind returns false and nothing is queued.
	        		Log.w(TAG, "Illegal parameter : setParamRemoteTransferEnd():TS_PHONEBOOK_END mTransferEndKind=" + mTransferEndKind);
        			return resultFlag;
        		}
			 }
		 	break;

            case	TS_PHONEBOOK_PICTURE:
            case	TS_PHONEBOOK_PICTURE_END:
            	{
            		mTransferEndKind = hdvcmRemoteState.getTransferEndKind(detail);
            		Log.d(TAG, "setParamRemoteTransferEnd():TS_PHONEBOOK_PICTURE_END mTransferEndKind=" + mTransferEndKind);
            		// In the picture states, an absent or empty kind updates nothing. A notice
            		// with an empty kind is still queued and listeners are told.
            		if (!(mTransferEndKind == null || mTransferEndKind.equals(""))) {
            			if (mTransferEndKind.equals("PhoneBook=ALL")) {		// 転送完了(全PS転送完了）
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							forceEndFlag = true;
							Log.d(TAG, "setParamRemoteTransferEnd() All mState=" + mState);
            			} else if (mTransferEndKind.equals("PhoneBook=Photo_data")) {	// 画像
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							// The error check uses the current PS, but END_OK goes to the PS named
							// in the end notice. The current PS is cleared afterwards, so later
							// notices without a number match nothing.
							if (getPictureTransferError(getCurrentTransferPsNumber()) == null) {
								// エラーが無い場合のみ送信完了を設定する
								setPictureTransferStatus(hdvcmRemoteState.getTransferEndExtNumber(detail),SendStatus.END_OK); 
							}
							setCurrentTransferPsNumber("");
			        		Log.d(TAG, "setParamRemoteTransferEnd():TS_PHONEBOOK_PICTURE_END PS=" + hdvcmRemoteState.getTransferEndExtNumber(detail));
            			} else {
	        				Log.w(TAG, "Illegal parameter : setParamRemoteTransferEnd():TS_PHONEBOOK_PICTURE_END mTransferEndKind=" + mTransferEndKind);
				        	return resultFlag;
            			}
	    			} else {
						Log.d(TAG, "setParamRemoteTransferEnd() no parameter");
	    			}
            	}
            	break;

            case	TS_WALLPAPER_START:
            case	TS_WALLPAPER:
            case	TS_WALLPAPER_END:
            	{
            		mTransferEndKind = hdvcmRemoteState.getTransferEndKind(detail);
            		// Wallpaper follows the picture pattern with the "Wallpaper=ALL" and
            		// "Wallpaper" kinds. An empty kind also queues a notice.
            		if (!(mTransferEndKind == null || mTransferEndKind.equals(""))) {
            			if (mTransferEndKind.equals("Wallpaper=ALL")) {		// 転送完了(全PS転送完了）
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							forceEndFlag = true;
							Log.d(TAG, "setParamRemoteTransferEnd() All mState=" + mState);
            			} else if (mTransferEndKind.equals("Wallpaper")) {
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							if (getPictureTransferError(getCurrentTransferPsNumber()) == null) {
								// エラーが無い場合のみ送信完了を設定する
								setPictureTransferStatus(hdvcmRemoteState.getTransferEndExtNumber(detail),SendStatus.END_OK); 
							}
							setCurrentTransferPsNumber("");
			        		Log.d(TAG, "setParamRemoteTransferEnd():TS_WALLPAPER_END PS=" + hdvcmRemoteState.getTransferEndExtNumber(detail));
            			} else {
	        				Log.w(TAG, "Illegal parameter : setParamRemoteTransferEnd():TS_WALLPAPER_END mTransferEndKind=" + mTransferEndKind);
        					return resultFlag;
            			}
	    			}
            	}
            	break;

            case	TS_RINGTONE_START:
            case	TS_RINGTONE:
            case	TS_RINGTONE_END:
            	{
            		mTransferEndKind = hdvcmRemoteState.getTransferEndKind(detail);
            		// Ringtone follows the same pattern with the "Music=ALL" and "Music" kinds.
            		if (!(mTransferEndKind == null || mTransferEndKind.equals(""))) {
            			if (mTransferEndKind.equals("Music=ALL")) {		// 転送完了(全PS転送完了）
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							forceEndFlag = true;
							Log.d(TAG, "setParamRemoteTransferEnd() All mState=" + mState);
            			} else if (mTransferEndKind.equals("Music")) {
	            	    	setParamRemoteTransferError(hdvcmRemoteState, detail);
			    			setParamRemoteTransferProgress(hdvcmRemoteState, detail);
							if (getPictureTransferError(getCurrentTransferPsNumber()) == null) {
								// エラーが無い場合のみ送信完了を設定する
								setPictureTransferStatus(hdvcmRemoteState.getTransferEndExtNumber(detail),SendStatus.END_OK); 
							}
							setCurrentTransferPsNumber("");
			        		Log.d(TAG, "setParamRemoteTransferEnd():TS_RINGTONE_END PS=" + hdvcmRemoteState.getTransferEndExtNumber(detail));
            			} else {
	        				Log.w(TAG, "Illegal parameter : setParamRemoteTransferEnd():TS_RINGTONE_END mTransferEndKind=" + mTransferEndKind);
        					return resultFlag;
            			}
	    			}
            	}
            	break;

            default:
                {
                    // Any other state returns false and queues nothing.
                    Log.w(TAG, "Illegal state : setParamRemoteTransferEnd(): mState=" + mState);
                    return resultFlag;
                }
           }
			// Reached by every accepted path. forceEndFlag is true only for the kinds ending in
			// ALL.
			RemoteStateTransferEndInfo info = new RemoteStateTransferEndInfo(mTransferEndKind, forceEndFlag);
			addRemoteStateTransferEndInfo(info);
            resultFlag = true;
        return resultFlag;
    }

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TAM_MESSAGES_WAITING
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTamMessageWaiting(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTamMessageWaiting() detail=" + detail);
        String tTamMessageWaiting = hdvcmRemoteState.getTAM_Message_Waiting(detail);
        int tTamMessageNew = hdvcmRemoteState.getTAM_Message_New(detail);
        int tTamMessageTotal = hdvcmRemoteState.getTAM_Message_Total(detail);
        // A value of -1 from a counter, or null from the flag, marks a missing field, and any one
        // of them drops the whole notice.
        if(tTamMessageWaiting == null || tTamMessageNew == -1 || tTamMessageTotal == -1) {
            // パラメータ異常
        } else {
                try {
                    // The flag conversion runs first, so a refused flag leaves both counters
                    // unchanged.
                    setTamMessageWaiting(changeParam.changeStringToTamMessageWaiting(tTamMessageWaiting));
                    setTamMessageNew(tTamMessageNew);
                    setTamMessageTotal(tTamMessageTotal);
                    resultFlag = true;
                } catch (ModelException e) {
                    Log.w(TAG, "Illegal parameter : getTAM_Message_Waiting(detail)=" + tTamMessageWaiting);
                }
        }

		return resultFlag;

	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TAM_MESSAGE_NUM
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTamMessageNum(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTamMessageNum() detail=" + detail);

        try {
            // A null or non-numeric value makes parseInt throw NumberFormatException, which is
            // logged and gives false.
            setTamMessageNum(Integer.parseInt(hdvcmRemoteState.getTAM_Message_Num(detail)));
            resultFlag = true;
        } catch (NumberFormatException e) {
            Log.w(TAG, "Illegal parameter : getTAM_Message_Num(detail)="
                    + hdvcmRemoteState.getTAM_Message_Num(detail));
        }

		return resultFlag;
	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： TAM_MESSAGE_RES
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteTamMessageRes(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteTamMessageRes() detail=" + detail);

        try {
            // The checked result replaces the stored value. A refused value keeps the old one and
            // returns false.
            setTamMessageRes(changeParam.checkTamMessageRes(hdvcmRemoteState.getTAM_Message_Res(detail)));
            resultFlag = true;
        } catch (ModelException e) {
            e.printStackTrace();
        }

        return resultFlag;
	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： MESSAGES_WAITING
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteMessageWaiting(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteMessageWaiting() detail=" + detail);
        String tVmMessageWaiting = hdvcmRemoteState.getMessage_Waiting(detail);
        boolean paramVmMessageWaiting;
        int tVmMessageNew;

        if(tVmMessageWaiting == null) {
            // IFパラメータ異常
        } else {
            try {
                paramVmMessageWaiting = changeParam.changeStringToVmMessageWaiting(tVmMessageWaiting);
            } catch (ModelException e) {
                return resultFlag;
            }
            // Only the new-only Vm count is read and the stored total is left alone. Flag and
            // count are written together, and only when both are valid.
            tVmMessageNew = hdvcmRemoteState.getVoice_Message_NewOnly(detail);
            if(tVmMessageNew == -1) {
                // IFパラメータ異常
            } else {
                setVmMessageWaiting(paramVmMessageWaiting);
                setVmMessageNew(tVmMessageNew);
                resultFlag = true;
            }
        }

		return resultFlag;
	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： FIRMWARE_VERSION
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteFirmwareInfo(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteFirmwareInfo() detail=" + detail);
        int paramTAMfunction;
        String paramFirmwareVersion;
        int paramAreaCode;
        int paramRedial19;

        // All four fields are checked before anything is written, so a missing one (-1 or null)
        // leaves the model as it was.
        do
        {
            // IFParam@TAMfunction(detail)→int
            paramTAMfunction = hdvcmRemoteState.getTAMfunction(detail);
            if (paramTAMfunction == -1) {
                break;
            }
            // IFParam@FirmwareVersion(detail)→string型
            paramFirmwareVersion = hdvcmRemoteState.getFirmwareVersion(detail);
            if (paramFirmwareVersion == null) {
                break;
            }
            // IFParam@AreaCdo(detail)
            paramAreaCode = hdvcmRemoteState.getAreaCode(detail);
            if (paramAreaCode == -1) {
                break;
            }

            //getRedialNumMax19(detail)
            paramRedial19 = hdvcmRemoteState.getRedialNumMax19(detail);
            if (paramRedial19 == -1) {
                break;
            }
			
            // Model側へセット
            ModelInterface.getInstance().setFirmwareVersion(paramFirmwareVersion);
            int curAreaCode = ModelInterface.getInstance().getAreaCode();
            if (curAreaCode != paramAreaCode) {
                ModelInterface.getInstance().setAreaCode(paramAreaCode);
            }

            int curTamFuncion = ModelInterface.getInstance().getTamFunction();
            if (curTamFuncion != paramTAMfunction) {
                ModelInterface.getInstance().setTamFunction(paramTAMfunction);
            }
            // paramRedial19
            int curParamRedial19 = ModelInterface.getInstance().getRedialNumMax19();
            if (curParamRedial19 != paramRedial19) {
                ModelInterface.getInstance().setRedialNumMax19(paramRedial19);
            }
			
            // ファームバージョン
            int baseNo = ModelInterface.getInstance().getCurrentConnectedBaseNumber();
            DataManager.Settings.BaseInfo.BaseInfoData baseInfoData = ModelInterface.getInstance().getBaseInfo(baseNo);
            if (baseInfoData != null) {
                if (baseInfoData.mIndex == baseNo) {
                    String strFirmVersion = ModelInterface.getInstance().getFirmwareVersion();
                    if (strFirmVersion != null) {
                        if (!strFirmVersion.equals(baseInfoData.mVersion)) {
                            baseInfoData.mVersion = strFirmVersion;
                            ModelInterface.getInstance().setBaseInfo(baseInfoData, baseNo);
                        }
                    }
                }
            }

            //すべて成功した時
            resultFlag = true;
        } while (false);

		return resultFlag;
	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： ALL_INFO
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteAllInfo(HdvcmRemoteState hdvcmRemoteState, String detail) {
		boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteAllInfo() detail=" + detail);

        // Every field is checked before any write, so a missing field breaks out with the model
        // untouched. The TAM fields are required only when the TAM function is 1.
        do
        {
            try {
            	String strParamTAM = null;
            	int paramTamMessageNew = 0;
            	int paramTamMessageTotal = 0;
            	String strParamVmMessageWaiting = null;
            	String strParamMissedCallWaiting = null;
            	PSTN_STATE pre_state;
                // IFParam@Register(detail)→PsInfoList
            	List<PsInfo> psList = hdvcmRemoteState.getRegisterPsList(detail);
                if(psList == null) {
                    // IFパラメータ異常
                    break;
                }

                // IFParam@PSTNState(detail)→pstnState
                String pstnState = hdvcmRemoteState.getPSTNstate(detail);
                if(pstnState == null) {
                    // PSNTSTATE通知NG
                    break;
                }
                // IFParam@OwnerNum(detail)→ownerHandsetNumber
                String ownerNum = hdvcmRemoteState.getOwnerNum(detail);
                if(ownerNum == null) {
                    // PSNTSTATE通知NG
                    break;
                }

                int paramTAMfunction = hdvcmRemoteState.getTAMfunction(detail);
                if (paramTAMfunction == -1) {
                    break;
                }

                if (paramTAMfunction == 1) {
                    // IFParam@TAM_Message_Waiting(detail)→Waitingのon/off
                    strParamTAM = hdvcmRemoteState.getTAM_Message_Waiting(detail);
                    // IFParam@TAM_Message_New(detail)→伝言メッセージの数
                    paramTamMessageNew = hdvcmRemoteState.getTAM_Message_New(detail);
                    // IFParam@TAM_Message_Total(detail)→伝言メッセージの数
                    paramTamMessageTotal = hdvcmRemoteState.getTAM_Message_Total(detail);
                    if(strParamTAM == null || paramTamMessageNew == -1 || paramTamMessageTotal == -1) {
                        // IFパラメータ異常
                        break;
                    }
                }

                // IFParam@Message_Waiting(detail)→Waitingのon/off
                strParamVmMessageWaiting = hdvcmRemoteState.getMessage_Waiting(detail);
                if(strParamVmMessageWaiting == null) {
                    // IFパラメータ異常
                    break;
                }

                // IFParam@Message_New(detail)→伝言メッセージの数
                int paramVmMessageNew = hdvcmRemoteState.getVoice_Message_New(detail);
                int paramVmMessageTotal = hdvcmRemoteState.getVoice_Message_Old(detail);
                if ((paramVmMessageNew == -1) || (paramVmMessageTotal == -1)) {
                    // IFパラメータ異常
                    break;
                }

                // IFParam@FirmwareVersion(detail)→string型
                String paramFirmwareVersion = hdvcmRemoteState.getFirmwareVersion(detail);
                if (paramFirmwareVersion == null) {
                    break;
                }
                // IFParam@AreaCdo(detail)
                int paramAreaCode = hdvcmRemoteState.getAreaCode(detail);
                if (paramAreaCode == -1) {
                    break;
                }

                //getRedialNumMax19(detail)
                int paramRedial19 = hdvcmRemoteState.getRedialNumMax19(detail);
                if (paramRedial19 == -1) {
                    break;
                }

                // The missed-call value is not checked for null here. Its conversion below decides
                // whether it is accepted.
                strParamMissedCallWaiting = hdvcmRemoteState.getMissed_Call(detail);

                // Model側へセット
                // PSリスト
                setPsInfoList(psList);

                // 回線状態
                pre_state = getPstnState();
                PSTN_STATE new_state = changeParam.changeStringToPstnState(pstnState);
                setPstnState(new_state);

                if(pre_state == PSTN_STATE.OUS && new_state == PSTN_STATE.IDLE) {
                    Log.d(TAG, "eventNotifyBaseConnect");
                    SecurityControlManager mControllManager = SecurityControlManager.getInstance();
                    mControllManager.eventNotifyBaseConnect();
                }

                // オーナー端末
                setOwnerHandsetNumber(changeParam.changeStringToOwnerHandsetNumber(ownerNum));

                // Vmwaiting
                setVmMessageWaiting(changeParam.changeStringToVmMessageWaiting(strParamVmMessageWaiting));
                setVmMessageNew(paramVmMessageNew);
                setVmMessageTotal(paramVmMessageTotal);

                // missed wating
                setMissedCall(changeParam.changeStringToMissedCall(strParamMissedCallWaiting));

                // ファームバージョン
                ModelInterface.getInstance().setFirmwareVersion(paramFirmwareVersion);
                int curAreaCode = ModelInterface.getInstance().getAreaCode();
                if (curAreaCode != paramAreaCode) {
                    ModelInterface.getInstance().setAreaCode(paramAreaCode);
                }

                int curTamFuncion = ModelInterface.getInstance().getTamFunction();
                if (curTamFuncion != paramTAMfunction) {
                    ModelInterface.getInstance().setTamFunction(paramTAMfunction);
                }

                // paramRedial19
                int curParamRedial19 = ModelInterface.getInstance().getRedialNumMax19();
                if (curParamRedial19 != paramRedial19) {
                    ModelInterface.getInstance().setRedialNumMax19(paramRedial19);
                }

                // TAM values are written only when the function is 1, matching the checks above.
                if (paramTAMfunction == 1) {
                    // TAM
                    setTamMessageWaiting(changeParam.changeStringToTamMessageWaiting(strParamTAM));
                    setTamMessageNew(paramTamMessageNew);
                    setTamMessageTotal(paramTamMessageTotal);
                }

                // ファームバージョン
                int baseNo = ModelInterface.getInstance().getCurrentConnectedBaseNumber();
                DataManager.Settings.BaseInfo.BaseInfoData baseInfoData = ModelInterface.getInstance().getBaseInfo(baseNo);
                if (baseInfoData != null) {
                    if (baseInfoData.mIndex == baseNo) {
                        String strFirmVersion = ModelInterface.getInstance().getFirmwareVersion();
                        if (strFirmVersion != null) {
                            if (!strFirmVersion.equals(baseInfoData.mVersion)) {
                                baseInfoData.mVersion = strFirmVersion;
                                ModelInterface.getInstance().setBaseInfo(baseInfoData, baseNo);
                            }
                        }
                        // 端末名、オーナ内線番号が設定されている時のみ端末名を確認する
                        if(baseInfoData.mOwnName != null && baseInfoData.mOwnExtensionNumber != 0) {
                            List<PsInfo> list;
                            list = getPsInfoList();
                            for (PsInfo p : list) {
                                if (p.getPsNumberInt() == baseInfoData.mOwnExtensionNumber) {
                                    String strPsName = p.getPsName();
                                    if (!(baseInfoData.mOwnName.equals(strPsName))) {
                                        if (!(isOwnNameRegistered())) {
                                            // Ownerの端末名についてDBと相違あり、かつ一度もConfig起動後に登録していない時
                                            ChangeName2Base(baseInfoData.mOwnName);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                //すべて成功した時
                resultFlag = true;
            } catch (ModelException e) {
                e.printStackTrace();
            }
        } while (false);

		return resultFlag;
	}

    // --------------------------------------------------------------------------------------------
    // Subscribe要求後の通達 ： Remote-State ： MISSED_CALL
    // --------------------------------------------------------------------------------------------
    private boolean setParamRemoteMissedCall(HdvcmRemoteState hdvcmRemoteState, String detail) {
        boolean resultFlag = false;
        Log.d("Hmdect_Model", "setParamRemoteMissedCall() detail=" + detail);
        String strParamMissedCallWaiting;
        boolean paramMissedCallWaiting;

        strParamMissedCallWaiting = hdvcmRemoteState.getMissed_Call(detail);
        // A missing value, or one the converter refuses, returns false and keeps the stored
        // missed-call flag.
        if(strParamMissedCallWaiting == null) {
            // IFパラメータ異常
        } else {
            try {
                paramMissedCallWaiting = changeParam.changeStringToMissedCall(strParamMissedCallWaiting);
            } catch (ModelException e) {
                return resultFlag;
            }
            setMissedCall(paramMissedCallWaiting);
            resultFlag = true;
        }

		return resultFlag;
	}
}
