/*
 * Controller states; event handlers return NOT_CHANGE to stay in the current state.
 */
package com.zennolor.psn.android.hmdect.controller.state;

public enum STATE_KEY {
	NOT_CHANGE,
	IDLE,
	INCOMING,
	SELECTING,
	CALLING,
	TALKING,
	CLOSING,
	TAM,
	INITIAL,
	FW_DOWNLOADING
}
