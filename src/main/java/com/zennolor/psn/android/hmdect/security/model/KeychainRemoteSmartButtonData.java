package com.zennolor.psn.android.hmdect.security.model;

/**
 * Function and plug number for a keychain remote smart button.
 */
public class KeychainRemoteSmartButtonData{

	private int mFunction;
	//Smart Plug No., 0 when no plug is assigned
	private int mPlugNo;

	public KeychainRemoteSmartButtonData()
	{
	}

	/**
	 * Other functions store plug number 0.
	 */
	public KeychainRemoteSmartButtonData(int function, int plugNo)
	{
		mFunction = function;
		// only functions 1 and 3 keep a plug number
		if(mFunction == 1
				|| mFunction == 3)
		{
			mPlugNo = plugNo;
		}
		else
		{
			mPlugNo = 0;
		}
	}

	public int getFunction() {
		return mFunction;
	}

	public int getPlugNo() {
		return mPlugNo;
	}

	public void setFunction(int function) {
		this.mFunction = function;
		// Only functions 1 and 3 keep the plug number.
		if(mFunction != 1
				&& mFunction != 3)
		{
			mPlugNo = 0;
		}
	}

	public void setPlugNo(int plugNo) {
		this.mPlugNo = plugNo;
		// A nonzero plug forces function 1, unless it is a switch's number (function 3).
		if(mPlugNo != 0
				&& mFunction != 3)
		{
			mFunction = 1;
		}
	}
}
