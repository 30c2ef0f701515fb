package com.zennolor.psn.android.hmdect.middle;

/**
 * Class for CallDirection.
 *
 */
public final class CallDirection {
    /**
     * Outgoing call direction.
     */
    public static final CallDirection OUTGOING = new CallDirection(
            "CallOutgoing");
    /**
     * Incoming call direction.
     */
    public static final CallDirection INCOMING = new CallDirection(
            "Callincoming");

    /**
     * The constructor is private, so OUTGOING and INCOMING are the only instances and can be
     * compared with ==. toString returns this value unchanged.
     */
    private final String mStringValue;

    /**
     * Constructor.
     *
     * @param stringValue
     *            String value of CallDirection.
     */
    private CallDirection(String stringValue) {
        mStringValue = stringValue;
    }

    /**
     * Return String value of CallDirection.
     *
     * @return String value of CallDirection.
     */
    @Override
    public String toString() {
        return mStringValue;
    }
}
