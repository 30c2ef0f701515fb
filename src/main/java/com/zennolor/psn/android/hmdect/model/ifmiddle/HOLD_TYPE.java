/*
 * Enumerates hold kinds: none, plain hold, or transfer.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

public enum HOLD_TYPE {
    NONE,
    HOLD,
    TRANSFER
}
