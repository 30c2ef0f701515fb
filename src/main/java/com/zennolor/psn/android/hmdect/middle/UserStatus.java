package com.zennolor.psn.android.hmdect.middle;

/**
 * This enum for User status definition.
 */
public enum UserStatus {
    NONE(0, "None"),
    BUSY(1, "Busy");

    protected final int mValue;
    private final String mStringValue;

    /**
     * Constructor
     * 
     * @param value
     * @param stringValue
     */
    private UserStatus(final int value, final String stringValue) {
        this.mValue = value;
        this.mStringValue = stringValue;
    }

    /**
     * Find specific user status from defined value
     * 
     * @param userStatus
     * @return matching status
     */
    public static UserStatus fromCode(int userStatus) {
        UserStatus[] states = UserStatus.values();

        // Linear search over all constants; codes must stay unique, as the first match wins.
        for (UserStatus status : states) {
            if (status.mValue == userStatus) {
                return status;
            }
        }
        // Unknown codes throw, e.g. fromCode(2); callers must handle IllegalArgumentException.
        throw new IllegalArgumentException("state not found [" + userStatus + "]");
    }
}
