/*
 * Holds the state of one call as plain fields: whether it is an outside line or an intercom call,
 * its ringer and hold-alarm flags, the destination number and name, the handset number and name
 * lists, the current and previous talk state, hold and disconnect details, and a separate set of
 * call-waiting details. One constructor derives its starting values from an HdvcmCall's line type
 * and remote address and always marks the info as INCOMING. The other takes explicit values and
 * leaves the HdvcmCall null until setHdvcmCall is called. Most accessors log the value at debug
 * level. setTalkState keeps the previous state and raises a change flag that stays set until a
 * caller clears it, and the call-waiting fields can be moved into the main caller fields, which
 * also clears them.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.util.Log;

import com.zennolor.psn.android.hmdect.middle.HdvcmCall;

import java.util.ArrayList;
import java.util.List;

public class CallInfo {
	private static final String TAG = "CallInfo";

	/**
	 * Builds the info from a live call: the line type picks the three flags, and the line flag
	 * then chooses which remote-address fields fill which members.
	 */
	public CallInfo(HdvcmCall hdvcmCall) {

		mHdvcmCall = hdvcmCall;

		// Maps the line type to flags. For example, START_HOLD_ALARM gives line true, ringer false
		// and hold alarm true, while INTERCOM gives line false and ringer true. Any type not
		// listed falls to the default, with all three false, so it takes the intercom branch
		// below.
		switch (hdvcmCall.getLineType()) {
			case RING:
			    mLineFlag = true;
				mRingerFlag = true;
				mHoldAlarmFlag = false;
				break;

			case NO_RING:
			    mLineFlag = true;
				mRingerFlag = false;
				mHoldAlarmFlag = false;
				break;

			case INTERCOM:
				mLineFlag = false;
				mRingerFlag = true;
				mHoldAlarmFlag = false;
				break;

			case START_HOLD_ALARM:
				mLineFlag = true;
				mRingerFlag = false;
				mHoldAlarmFlag = true;
				break;

			default:
				mLineFlag = false;
				mRingerFlag = false;
				mHoldAlarmFlag = false;
				break;
		}

		// Line branch: a null user name or display name becomes "", so getDestNumber and
		// getDestName never return null here. The handset number list gets a single "" placeholder
		// at index 0, the handset name list stays empty, and mContactsId keeps its default of 0.
		if(true == mLineFlag) {
		    mDestNumber = hdvcmCall.getRemoteAddress().getUserName();
		    if(null == mDestNumber) {
		        mDestNumber = "";
			}
		    mDialHandsetNumber.add(0, "");
		    mDestName = hdvcmCall.getRemoteAddress().getDisplayName();
		    if(null == mDestName) {
		        mDestName = "";
		    }
		    mTalkState = TALK_STATE.PSTN;
		}
		else {
		    // Intercom branch: the remote user name becomes the first handset entry rather than
		    // the destination number, which is set to null, and mDestName is not assigned, so it
		    // stays null. A null name is logged as a warning and stored as "", so each list ends
		    // up holding exactly one entry.
		    mDestNumber = null;
			if( null != hdvcmCall.getRemoteAddress().getUserName() ){
		    	mDialHandsetNumber.add(0, hdvcmCall.getRemoteAddress().getUserName());
		    }
		    else {
		    	String errorString = "Illegal parameter : hdvcmCall.getRemoteAddress().getUserName()=" + hdvcmCall.getRemoteAddress().getUserName();
				Log.w(TAG, errorString);
		    	mDialHandsetNumber.add(0, "");
		    }
		    if( null != hdvcmCall.getRemoteAddress().getDisplayName() ){
		    	mDialHandsetName.add(0, hdvcmCall.getRemoteAddress().getDisplayName());
		    }
		    else {
		    	String errorString = "Illegal parameter : hdvcmCall.getRemoteAddress().getDisplayName()=" + hdvcmCall.getRemoteAddress().getDisplayName();
				Log.w(TAG, errorString);
		    	mDialHandsetName.add(0, "");
		    }
		    mTalkState = TALK_STATE.INTERCOM;
		    mContactsId = -1;
		}

		// Previous and current talk state start equal, so no talk-state change is reported until
		// setTalkState sets a different value.
		mBeforeTalkState = mTalkState;
		mChangeTalkStateFlag = false;
		mTransactionFlag = false;
		mDisconnectedReason = DISCONNECTED_REASON.NON;
		mCallBlockedFlag = false;
		mReminderFlag = false;
		mHoldFlag = false;
		mHoldType = HOLD_TYPE.NONE;
		mOwnerFlag = false;
		mInfoKind = INFO_KIND.INCOMING;

	}

	/**
	 * Stores the given values as they are, with no null-to-"" replacement. dialHandsetNumber is
	 * added at index 0 even if it is null, and the handset name list is left empty. The ringer
	 * flag is always true and the HdvcmCall is null, so getHdvcmCall returns null until
	 * setHdvcmCall is called.
	 */
	public CallInfo(boolean lineFlag, final String destNumber, final String destName, final String dialHandsetNumber, final long contactId, final INFO_KIND infoKind) {
		mLineFlag = lineFlag;
		mDestNumber = destNumber;
		mDestName = destName;
		mDialHandsetNumber.add(0, dialHandsetNumber);

		mContactsId = contactId;

		// The talk state follows the line flag alone: true gives PSTN, false gives INTERCOM.
		if(true == lineFlag) {
		    mTalkState = TALK_STATE.PSTN;
		}
		else {
		    mTalkState = TALK_STATE.INTERCOM;
		}

		mBeforeTalkState = mTalkState;
		mChangeTalkStateFlag = false;
		mInfoKind = infoKind;

		mHdvcmCall = null;
		mRingerFlag = true;
		mHoldAlarmFlag = false;
		mTransactionFlag = false;
		mDisconnectedReason = DISCONNECTED_REASON.NON;
		mCallBlockedFlag = false;
		mReminderFlag = false;
		mHoldFlag = false;
		mHoldType = HOLD_TYPE.NONE;
		mOwnerFlag = false;

		mOutgoingNumberInd = false;
	}

	/**
	 * @return HdvcmCall
	 */
	public HdvcmCall getHdvcmCall() {
	    return mHdvcmCall;
	}

	/**
	 * @param hdvcmCall
	 */
	public void setHdvcmCall(HdvcmCall hdvcmCall) {
	    mHdvcmCall = hdvcmCall;
	}

	/**
	 * @return TALK_STATE
	 */
	public TALK_STATE getTalkState() {
	    Log.d(TAG, "getTalkState() mTalkState=" + mTalkState);
	    return mTalkState;
	}

	/**
	 * @param talkState
	 */
	public void setTalkState(final TALK_STATE talkState) {
	    // The previous state and the change flag move only on a real change. For example, going
	    // from PSTN to INTERCOM sets before=PSTN and the flag to true. Setting INTERCOM again
	    // leaves both as they were. This method never clears the flag.
	    if(mTalkState != talkState) {
	        mBeforeTalkState = mTalkState;
	        mChangeTalkStateFlag = true;

	    }
	    mTalkState = talkState;

	    Log.d(TAG, "setTalkState() mTalkState=" + mTalkState + " mBeforeTalkState=" + mBeforeTalkState +" mChangeTalkStateFlag=" + mChangeTalkStateFlag);
	}

	/**
	 * @return TALK_STATE
	 */
	public TALK_STATE getBeforeTalkState() {
	    Log.d(TAG, "getBeforeTalkState() mBeforeTalkState=" + mBeforeTalkState);
	    return mBeforeTalkState;
	}

	/**
	 * @return boolean
	 */
	public boolean isChangeTalkStateFlag() {
	    Log.d(TAG, "isChangeTalkStateFlag() mChangeTalkStateFlag=" + mChangeTalkStateFlag);
        return mChangeTalkStateFlag;
    }

	/**
	 * @param changeTalkStateFlag
	 */
	public void setChangeTalkStateFlag(final boolean changeTalkStateFlag) {
	    // The only way to reset the change flag, so a caller that has handled a talk-state change
	    // must pass false here, or later reads still report a change.
	    mChangeTalkStateFlag = changeTalkStateFlag;
	    Log.d(TAG, "setChangeTalkStateFlag() mChangeTalkStateFlag=" + mChangeTalkStateFlag);
	}

	/**
	 * @return boolean
	 */
	public boolean isRingerFlag() {
	    Log.d(TAG, "isRingerFlag() mRingerFlag=" + mRingerFlag);
	    return mRingerFlag;
	}

	/**
	 * @param ringerFlag
	 */
	public void setRingerFlag(final boolean ringerFlag) {
	    mRingerFlag = ringerFlag;
	    Log.d(TAG, "setRingerFlag() mRingerFlag=" + mRingerFlag);
	}

	/**
	 * @return boolean
	 */
	public boolean isLineFlag() {
	    Log.d(TAG, "isLineFlag() mLineFlag=" + mLineFlag);
	    return mLineFlag;
	}

	/**
	 * @param lineFlag
	 */
	public void setLineFlag(final boolean lineFlag) {
	    mLineFlag = lineFlag;
	    Log.d(TAG, "setLineFlag() mLineFlag=" + mLineFlag);
	}

	/**
	 * @return boolean
	 */
	public boolean isHoldAlarmFlag() {
	    Log.d(TAG, "isHoldAlarmFlag() mHoldAlarmFlag=" + mHoldAlarmFlag);
	    return mHoldAlarmFlag;
	}

	/**
	 * @param holdAlarmFlag
	 */
	public void setHoldAlarmFlag(final boolean holdAlarmFlag) {
	    mHoldAlarmFlag = holdAlarmFlag;
	    Log.d(TAG, "setHoldAlarmFlag() mHoldAlarmFlag=" + mHoldAlarmFlag);
	}

	/**
	 * @return boolean
	 */
	public boolean isTransactionFlag() {
	    Log.d(TAG, "isTransactionFlag() mTransactionFlag=" + mTransactionFlag);
	    return mTransactionFlag;
	}

	/**
	 * @param transactionFlag
	 */
	public void setTransactionFlag(final boolean transactionFlag) {
	    mTransactionFlag = transactionFlag;
	    Log.d(TAG, "setTransactionFlag() mTransactionFlag=" + mTransactionFlag);
	}

	/**
	 * @return String
	 */
	public String getDestNumber() {
	    Log.d(TAG, "getDestNumber() mDestNumber=" + mDestNumber);
	    return mDestNumber;
	}

	/**
	 * @param destNumber
	 */
	public void setDestNumber(final String destNumber) {
	    mDestNumber = destNumber;
	    Log.d(TAG, "setDestNumber() mDestNumber=" + mDestNumber);
	}

	/**
	 * @return String
	 */
	public String getDestName() {
	    Log.d(TAG, "getDestName() mDestName=" + mDestName);
	    return mDestName;
	}

	/**
	 * @param destName
	 */
	public void setDestName(String destName) {
	    mDestName = destName;
	    Log.d(TAG, "setDestName() mDestName=" + mDestName);
	}

	/**
	 * @return List<String>
	 */
    public List<String> getDialHandsetNumber() {
        Log.d(TAG, "getDialHandsetNumber() mDialHandsetNumber=" + mDialHandsetNumber);
        // Returns the list held in this object, not a copy, so a caller that adds or removes
        // entries changes this object's state directly.
        return mDialHandsetNumber;
    }

    /**
     * @param dialHandsetNumber
     */
    public void setDialHandsetNumber(final List<String> dialHandsetNumber) {
        // Keeps the caller's list reference, so later changes to that list show up here as well.
        mDialHandsetNumber = dialHandsetNumber;
        Log.d(TAG, "setDialHandsetNumber() mDialHandsetNumber=" + mDialHandsetNumber);
    }

    /**
     * @return List<String>
     */
    public List<String> getDialHandsetName() {
        Log.d(TAG, "getDialHandsetName() mDialHandsetName=" + mDialHandsetName);
        return mDialHandsetName;
    }

    /**
     * @param dialHandsetName
     */
    public void setDialHandsetName(final List<String> dialHandsetName) {
        mDialHandsetName = dialHandsetName;
        Log.d(TAG, "setDialHandsetName() mDialHandsetName=" + mDialHandsetName);
    }

    /**
     * @return long
     */
    public long getContactsId() {
        Log.d(TAG, "getContactsId() mContactsId=" + mContactsId);
        return mContactsId;
    }

    /**
     * @param contactsId
     */
    public void setContactsId(final long contactsId) {
        mContactsId = contactsId;
        Log.d(TAG, "setContactsId() mContactsId=" + mContactsId);
    }

    /**
     * @return DISCONNECTED_REASON
     */
    public DISCONNECTED_REASON getDisconnectedReason() {
        Log.d(TAG, "getDisconnectedReason() mDisconnectedReason=" + mDisconnectedReason);
        return mDisconnectedReason;
    }

    /**
     * @param disconnectedReason
     */
    public void setDisconnectedReason(final DISCONNECTED_REASON disconnectedReason) {
        mDisconnectedReason = disconnectedReason;
        Log.d(TAG, "setDisconnectedReason() mDisconnectedReason=" + mDisconnectedReason);
    }

    /**
     * @return boolean
     */
    public boolean isCallBlockedFlag() {
        Log.d(TAG, "isCallBlockedFlag() mCallBlockedFlag=" + mCallBlockedFlag);
        return mCallBlockedFlag;
    }

    /**
     * @param callBlockedFlag
     */
    public void setCallBlockedFlag(final boolean callBlockedFlag) {
        mCallBlockedFlag = callBlockedFlag;
        Log.d(TAG, "setCallBlockedFlag() mCallBlockedFlag=" + mCallBlockedFlag);
    }

    /**
     * @return boolean
     */
    public boolean isReminderFlag() {
        Log.d(TAG, "isReminderFlag() mReminderFlag=" + mReminderFlag);
        return mReminderFlag;
    }

    /**
     * @param reminderFlag
     */
    public void setReminderFlag(final boolean reminderFlag) {
        mReminderFlag = reminderFlag;
        Log.d(TAG, "setReminderFlag() mReminderFlag=" + mReminderFlag);
    }

    /**
     * @return boolean
     */
    public boolean isHoldFlag() {
        Log.d(TAG, "isHoldFlag() mHoldFlag=" + mHoldFlag);
        return mHoldFlag;
    }

    /**
     * @param holdFlag
     */
    public void setHoldFlag(final boolean holdFlag) {
        mHoldFlag = holdFlag;
        Log.d(TAG, "setHoldFlag() mHoldFlag=" + mHoldFlag);
    }
    /**
     * @return HOLD_TYPE
     */
    public HOLD_TYPE getHoldType() {
        Log.d(TAG, "getHoldType() mHoldType=" + mHoldType);
        return mHoldType;
    }

    /**
     * @param holdType
     */
    public void setHoldType(final HOLD_TYPE holdType) {
        mHoldType = holdType;
        Log.d(TAG, "setHoldType() mHoldType=" + mHoldType);
    }

    /**
     * @return boolean
     */
    public boolean isOwnerFlag() {
        Log.d(TAG, "isOwnerFlag() mOwnerFlag=" + mOwnerFlag);
        return mOwnerFlag;
    }

    /**
     * @param ownerFlag
     */
    public void setOwnerFlag(final boolean ownerFlag) {
        mOwnerFlag = ownerFlag;
        Log.d(TAG, "setOwnerFlag() mOwnerFlag=" + mOwnerFlag);
    }

    /**
     * @return long
     */
    public long getCallWaitingContactId() {
        // Unlike most accessors, this one and its setter do not log.
        return mCallWaitingContactsId;
    }

    /**
     * @param callWaitingContactId
     */
    public void setCallWaitingContactId(final long callWaitingContactId) {
        mCallWaitingContactsId = callWaitingContactId;
    }

    /**
     * @return String
     */
    public String getCallWaitingNumber() {
        Log.d(TAG, "getCallWaitingNumber() mCallWaitingNumber=" + mCallWaitingNumber);
        return mCallWaitingNumber;
    }

    /**
     * @param callWaitingNumber
     */
    public void setCallWaitingNumber(String callWaitingNumber) {
        mCallWaitingNumber = callWaitingNumber;
        Log.d(TAG, "setCallWaitingNumber() mCallWaitingNumber=" + mCallWaitingNumber);
    }

    /**
     * @return String
     */
    public String getCallWaitingName() {
        Log.d(TAG, "getCallWaitingName() mCallWaitingName=" + mCallWaitingName);
        return mCallWaitingName;
    }

    /**
     * @param callWaitingName
     */
    public void setCallWaitingName(String callWaitingName) {
        mCallWaitingName = callWaitingName;
        Log.d(TAG, "setCallWaitingName() mCallWaitingName=" + mCallWaitingName);
    }

    public boolean isCallWaitingBlockedFlag() {
        Log.d(TAG, "isCallWaitingBlockedFlag() mCallWaitingBlockedFlag=" + mCallWaitingBlockedFlag);
        return mCallWaitingBlockedFlag;
    }

    /**
     * @param callWaitingBlockedFlag
     */
    public void setCallWaitingBlockedFlag(final boolean callWaitingBlockedFlag) {
        mCallWaitingBlockedFlag = callWaitingBlockedFlag;
        Log.d(TAG, "setCallWaitingBlockedFlag() mCallWaitingBlockedFlag=" + mCallWaitingBlockedFlag);
    }

    /**
     * @return TRANSACTION_STATE
     */
    public TRANSACTION_STATE getCallStatus() {
        Log.d(TAG, "getCallStatus() mCallStatus=" + mCallStatus);
        return mCallStatus;
    }

    /**
     * @param callStatus
     */
    public void setCallStatus(final TRANSACTION_STATE callStatus) {
        mCallStatus = callStatus;
        Log.d(TAG, "setCallStatus() mCallStatus=" + mCallStatus);
    }

    /**
     * @return int
     */
    public int getCallResult() {
        Log.d(TAG, "getCallResult() mCallResult=" + mCallResult);
        return mCallResult;
    }

    /**
     * @param callResult
     */
    public void setCallResult(final int callResult) {
        mCallResult = callResult;
        Log.d(TAG, "setCallResult() mCallResult=" + mCallResult);
    }

    /**
     * Promotes the waiting caller to the main caller: the contact id, number and name overwrite
     * the current ones, and then the waiting fields are reset. The copy must come first, because
     * clearing first would copy 0 and "" instead. The waiting blocked flag is not carried into
     * mCallBlockedFlag; it is only reset.
     */
    public void copyToCallerInfoFromCallWaitingInfo() {
        mContactsId = mCallWaitingContactsId;
        mDestNumber = mCallWaitingNumber;
        mDestName = mCallWaitingName;
        clearCallWaitingInfo();
    }

    /**
     * Resets the waiting fields to 0, "" and false. Until this method or a setter runs, the
     * waiting number and name are null rather than "", because neither constructor sets them.
     */
    public void clearCallWaitingInfo() {
        mCallWaitingContactsId = 0;
        mCallWaitingNumber = "";
        mCallWaitingName = "";
        mCallWaitingBlockedFlag = false;
    }

    /**
     * @return boolean
     */
    public boolean isTamAccessFlag() {
        Log.d(TAG, "isTamAccessFlag() mTamAccessFlag=" + mTamAccessFlag);
        return mTamAccessFlag;
    }

    /**
     * @param tamAccessFlag
     */
    public void setTamAccessFlag(final boolean tamAccessFlag) {
        mTamAccessFlag = tamAccessFlag;
        Log.d(TAG, "setTamAccessFlag() mTamAccessFlag=" + mTamAccessFlag);
    }

    /**
     * @return INFO_KIND
     */
    public INFO_KIND getInfoKind() {
        Log.d(TAG, "getInfoKind() mInfoKind=" + mInfoKind);
        return mInfoKind;
    }

    /**
     * @param infoKind
     */
    public void setInfoKind(final INFO_KIND infoKind) {
        mInfoKind = infoKind;
        Log.d(TAG, "setInfoKind() mInfoKind=" + mInfoKind);
    }

    public boolean isOutgoingNumberInd() {
    	Log.d(TAG, "isOutgoingNumberInd() mOutgoingNumberInd=" + mOutgoingNumberInd);
    	return mOutgoingNumberInd;
    }

    public void setOutgoingNumberInd(final boolean outgoingInd) {
    	mOutgoingNumberInd = outgoingInd;
    	Log.d(TAG, "setOutgoingNumberInd() mOutgoingNumberInd=" + mOutgoingNumberInd);
    }

    /**
     * Not set by either constructor, so it reads false until setSelfDisconnect is called. Neither
     * accessor logs.
     */
    public boolean isSelfDisconnect() {
        return mIsSelfDisconnect;
    }
    
    public void setSelfDisconnect(boolean flg) {
        mIsSelfDisconnect = flg;
    }
    
   	@Override
    public String toString() {

        // The text includes only the destination number, which is also logged. An intercom info
        // from the first constructor prints "mDestNumber:null".
        StringBuffer stringBufferValue = new StringBuffer();
        Log.d(TAG, "mDestNumber:" + mDestNumber);
        stringBufferValue.append("mDestNumber:");
        stringBufferValue.append(mDestNumber);

        return stringBufferValue.toString();
    }

    /**
     * True for RING, NO_RING and START_HOLD_ALARM calls or when passed true. It selects PSTN
     * rather than INTERCOM as the starting talk state and, in the first constructor, where the
     * remote address is stored.
     */
    private boolean mLineFlag;
    private boolean mHoldAlarmFlag;
    private boolean mRingerFlag;
    private boolean mTransactionFlag;
    private boolean mHoldFlag;
    private boolean mOwnerFlag;
    private String mDestNumber;
    private String mDestName;
    /**
     * Both lists are created with the object, before either constructor body runs, so the add(0,
     * ...) calls in the constructors always have a list to insert into.
     */
    private List<String> mDialHandsetNumber = new ArrayList<String>();
    private List<String> mDialHandsetName = new ArrayList<String>();
    /**
     * -1 for an intercom info from the first constructor, 0 by default for a line info from it,
     * and the passed value for the second constructor.
     */
    private long mContactsId;
    private TALK_STATE mTalkState;
    /**
     * The state before the most recent real change. It matches mTalkState until setTalkState is
     * given a different value.
     */
    private TALK_STATE mBeforeTalkState;
    private boolean mChangeTalkStateFlag;

    private HdvcmCall mHdvcmCall;

    private DISCONNECTED_REASON mDisconnectedReason;

    private boolean mReminderFlag;
    private boolean mCallBlockedFlag;

    private HOLD_TYPE mHoldType;

    /**
     * Neither constructor sets this or mCallResult, so they read null and 0 until their setters
     * run.
     */
    private TRANSACTION_STATE mCallStatus;

    /**
     * The waiting caller's details, kept apart from the main caller until
     * copyToCallerInfoFromCallWaitingInfo moves them across.
     */
    private long mCallWaitingContactsId;
    private String mCallWaitingName;
    private String mCallWaitingNumber;
    private int mCallResult;
    private boolean mCallWaitingBlockedFlag;

    private boolean mTamAccessFlag = false;

    /**
     * NONE is only the field's starting value; the first constructor replaces it with INCOMING,
     * and the second with the kind passed in.
     */
    private INFO_KIND mInfoKind = INFO_KIND.NONE;

    /**
     * Only the second constructor sets this explicitly, to false. With the first it keeps the
     * default of false.
     */
    private boolean mOutgoingNumberInd;

    private boolean mIsSelfDisconnect = false;

}
