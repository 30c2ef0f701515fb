/*
 * Extends PsInfo with per-extension transfer bookkeeping: a type icon id, two transfer counters, a
 * target flag, an error code and a send status that starts as READY. The instance initializer sets
 * these defaults after the PsInfo constructor runs, and each constructor then overwrites the
 * values it is given. The availability and selection overrides are fixed stubs. Two objects are
 * equal only if they have the same exact class, name and number.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.util.Log;

import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;

public class PsInfoForTransfer extends PsInfo {

	/*********************************************************************************************************
	 * Method : PsInfoForTransfer(String psNumber, String psName, int psWifi)
	 * Description :
	 *********************************************************************************************************/
	public PsInfoForTransfer(String psNumber, String psName, int psWifi) {
		super(psNumber, psName, psWifi);
		// These assignments run after the instance initializer, so they win. mTransferTarget has
		// no initializer entry, so it gets its true value only here.
		mTransComp = 0;
		mTransAll = 0;
		mTransferTarget = true;
	}

	// Dummy
	@Override
	public boolean isAvailable() {
		// This stub always returns false, whatever the inherited state, so a transfer entry never
		// reports itself available.
		return false;
	}

	// Dummy
	@Override
	public void setSelectable(boolean selectable) {
	}

	// Dummy
	@Override
	public boolean isSelectable() {
		// Together with the empty setSelectable above, this always returns false, so selection
		// state is never kept.
		return false;
	}

	/**
	 * The send status starts as READY from the instance initializer and otherwise holds whatever
	 * the last setSendStatus stored, null included.
	 */
	@Override
	public DataTransferStatusView.SendStatus getSendStatus() {
		return mSendStatus;
	}

	@Override
	public void setSendStatus(DataTransferStatusView.SendStatus sendStatus) {
		this.mSendStatus = sendStatus;
	}

	/*********************************************************************************************************
	 * Method : PsInfoForTransfer(PsInfo info)
	 * Description :
	 *********************************************************************************************************/
	public PsInfoForTransfer(PsInfo info) {
		// Only the number, name and Wi-Fi value are copied from info. The counters, icon, status
		// and error code start from the defaults, even when info is itself a PsInfoForTransfer.
		this(info.getPsNumber(), info.getPsName(), info.getPsWifi());
	}

	public PsInfoForTransfer(String psNumber, String psName, int psWifi, int typeIconId,
			DataTransferStatusView.SendStatus sendStatus, int transComp, int transAll) {
		// Delegating first puts the defaults in place, and the given transfer values then
		// overwrite them.
		this(psNumber, psName, psWifi);
		mTypeIconId = typeIconId;
		mSendStatus = sendStatus;
		mTransComp = transComp;
		mTransAll = transAll;
		mTransferTarget = true;
	}

	/*********************************************************************************************************
	 * Method : getTypeIconId
	 * Description :
	 *********************************************************************************************************/
	public int getTypeIconId() {
		return mTypeIconId;
	}

	/*********************************************************************************************************
	 * Method : setTypeIconId
	 * Description :
	 *********************************************************************************************************/
	public void setTypeIconId(int typeIconId) {
		this.mTypeIconId = typeIconId;
	}

	/*********************************************************************************************************
	 * Method : getTransComp
	 * Description :
	 *********************************************************************************************************/
	public int getTransComp() {
		return mTransComp;
	}

	/*********************************************************************************************************
	 * Method : setTransComp
	 * Description :
	 *********************************************************************************************************/
	public void setTransComp(int transComp) {
		this.mTransComp = transComp;
	}

	/*********************************************************************************************************
	 * Method : getTransAll
	 * Description :
	 *********************************************************************************************************/
	public int getTransAll() {
		return mTransAll;
	}

	/*********************************************************************************************************
	 * Method : setTransAll
	 * Description :
	 *********************************************************************************************************/
	public void setTransAll(int transAll) {
		this.mTransAll = transAll;
	}

	/*********************************************************************************************************
	 * Method : setTransAllWhenNotSet
	 * Description :
	 *********************************************************************************************************/
	public void setTransAllWhenNotSet(int numParam, int numPic) {
		// The total is filled only once. A nonzero total, from setTransAll or an earlier call,
		// makes this a no-op, while setting 0 through setTransAll allows it to run again.
		if (mTransAll == 0) {

			// An extension number of "-1" selects numParam and any other number selects numPic.
			// For example, with a total of 0, numParam 5 and numPic 3, number "-1" sets the total
			// to 5 and number "102" sets it to 3. mExtNumber must be non-null here because equals
			// is called on it.
			if (mExtNumber.equals("-1")) {
				mTransAll = numParam;
			} else {
				// Get number of registered pictures
				mTransAll = numPic;
			}

			Log.d(TAG, "setTransAllWhenNotSet() mExtNumber=" + mExtNumber + " mTransAll=" + mTransAll);
		}
	}

	/*********************************************************************************************************
	 * Method : isTransferTarget
	 * Description :
	 *********************************************************************************************************/
	public boolean isTransferTarget() {
		Log.d(TAG, "isTransferTarget() " + mTransferTarget);
		return mTransferTarget;
	}

	/*********************************************************************************************************
	 * Method : setTransferTarget
	 * Description :
	 *********************************************************************************************************/
	public void setTransferTarget(boolean isTarget) {
		Log.d(TAG, "setTransferTarget() " + mTransferTarget + " -> " + isTarget);
		mTransferTarget = isTarget;
	}

	/*********************************************************************************************************
	 * Method : getErrorCode
	 * Description :
	 *********************************************************************************************************/
	public ERROR_CODE getErrorCode() {
		// Returns null until setErrorCode is called, because the instance initializer clears the
		// error code.
		return mErrorCode;
	}

	/*********************************************************************************************************
	 * Method : setErrorCode
	 * Description :
	 *********************************************************************************************************/
	public void setErrorCode(ERROR_CODE errorCode) {
		this.mErrorCode = errorCode;
	}

	/*********************************************************************************************************
	 * Method : implements equals
	 * Description :
	 *********************************************************************************************************/
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The check requires the exact class rather than instanceof, so a plain PsInfo or a
		// different subclass with the same name and number never equals this object.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// A PsInfo cast is enough because only its getters are read below.
		PsInfo other = (PsInfo) obj;

		// Check extension name
		{
			String otherExtName = other.getPsName();
			// Compares the inherited mExtName with the other object's getPsName(). mExtName must
			// be non-null, or this line throws.
			if (!mExtName.equals(otherExtName)) {
				return false;
			}
		}

		// Check extension number
		{
			String otherExtNumber = other.getPsNumber();
			// The number check runs only after the names match, and it likewise calls equals on
			// the inherited mExtNumber, which must be non-null.
			if (!mExtNumber.equals(otherExtNumber)) {
				return false;
			}
		}

		return true;
	}

	/*********************************************************************************************************
	 * Variable Members & Constant
	 *********************************************************************************************************/
	private static final String TAG = "PsInfoForTransfer";

	private int mTypeIconId;
	/**
	 * Callers set these counters directly. A value of 0 in mTransAll also serves as the
	 * not-yet-set marker that setTransAllWhenNotSet checks.
	 */
	private int mTransComp;
	private int mTransAll;
	/**
	 * Every constructor sets this to true, and only setTransferTarget changes it afterwards.
	 */
	private boolean mTransferTarget;
	private ERROR_CODE mErrorCode;
	private DataTransferStatusView.SendStatus mSendStatus;

	/*********************************************************************************************************
	 * Initialize Variable
	 *********************************************************************************************************/
	{
		mTypeIconId = 0;
		mTransComp = 0;
		mTransAll = 0;
		mErrorCode = null;
		// This block runs after super() and before any constructor body in this class, so the
		// constructors above can override these defaults.
		mSendStatus = DataTransferStatusView.SendStatus.READY;
	}
}
