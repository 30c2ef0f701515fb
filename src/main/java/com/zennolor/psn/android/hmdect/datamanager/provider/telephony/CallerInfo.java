package com.zennolor.psn.android.hmdect.datamanager.provider.telephony;

/**
 * Caller information looked up for a call. CallLogUtility.addCall copies the cached name, number
 * type and number label into the new call log row when an instance is given.
 */
public class CallerInfo {

    /** The cached display name, or null if none. */
    public String name;

    /** The cached number type (a ContactsContract phone type). */
    public int numberType;

    /** The cached number label, used with a custom number type. */
    public String phoneLabel;

    /**
     * Creates an empty caller info.
     */
    public CallerInfo() {
    }
}
