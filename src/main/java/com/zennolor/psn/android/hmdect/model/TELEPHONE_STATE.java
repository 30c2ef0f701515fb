/*
 * Three phone states, reported through OtherEventListener.telephoneStateChanged.
 */
package com.zennolor.psn.android.hmdect.model;

/**
 * Telephony status
 */
public enum TELEPHONE_STATE {
    RINGING,
    OFFHOOK,
    IDLE,
}
