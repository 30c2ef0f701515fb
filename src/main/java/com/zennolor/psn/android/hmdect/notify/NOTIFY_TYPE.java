package com.zennolor.psn.android.hmdect.notify;

/**
 * enum of type of notification to receive
 */
public enum NOTIFY_TYPE {

	/** TAM */
	TAM;

}
