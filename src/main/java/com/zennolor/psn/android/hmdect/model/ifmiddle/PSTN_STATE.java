package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * Enum of PSTN state
 *
 */
public enum PSTN_STATE {
    /**
     * Never produced by changeStringToPstnState, which maps only IDLE through TAM.
     */
    OUS,
    IDLE,
    TALK,
    INCOM,
    HOLD,
    TAM,
    RINGING,
    INCOMING_NTC,
    CALLING
}
