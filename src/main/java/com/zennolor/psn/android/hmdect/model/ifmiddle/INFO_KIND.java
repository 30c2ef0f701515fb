/*
 * Enumerates six info kinds, from none through TAM.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

public enum INFO_KIND {
    NONE,
    INCOMING,
    CALL,
    BARGE_IN,
    UNHOLD,
    TAM
}
