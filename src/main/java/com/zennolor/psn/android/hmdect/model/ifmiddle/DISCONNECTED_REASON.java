package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * Enum of Disconnected Reason
 *
 */
public enum DISCONNECTED_REASON {
    /**
     * Also the result when the cancel reason passed in is null.
     */
    NON,
    BUSY,
    RISTRICTED,
    HOLD,
    CALL_BLOCK,
    STOP_HOLD_ALERM
}
