/*
 * Enumerates call states such as idle, incoming, talking, holding and out-of-home login.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

public enum CALL_STATE {
    IDLE,
    INCOMING_OWN,
    TALKING_OWN,
    HOLDING_OWN,
    TALKING_OTHER,
    HOLDING_OTHER,
    OUS,
    OUTHOME_LOGIN,      // out-of-home call login
}
