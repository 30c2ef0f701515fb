package com.zennolor.psn.android.hmdect.model;

/**
 * Notification event kind
 */
public enum NOTIFY_EVENT {
    /**
     * Value passed to OtherEventListener.notifyEventSend.
     */
    CALL, MISSED_CALL, TAM, VM
}
