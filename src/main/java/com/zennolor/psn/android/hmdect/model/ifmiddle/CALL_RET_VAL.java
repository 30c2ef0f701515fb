package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * TO and BUSY separate time-out and line-busy from a general NG.
 */
public enum CALL_RET_VAL {
    OK,
    NG,
    CANCEL,
    TO,     // time out
    BUSY,   // line busy
    FORBIDDEN
}
