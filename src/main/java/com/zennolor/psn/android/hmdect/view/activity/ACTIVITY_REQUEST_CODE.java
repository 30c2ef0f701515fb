/*
 * Gives each kind of activity request a fixed int code, from NONE as 0 to HDCAM_LOGIN_ACTIVITY as
 * 11, and maps an int back to its constant.
 */
package com.zennolor.psn.android.hmdect.view.activity;

public enum ACTIVITY_REQUEST_CODE {
    NONE(0), SET_RINGTONE(1), SET_INTERCOM_RINGTONE(2), INSERT_CONTACT(3), PICK_CONTACT_SELECT(
            4), PICK_CONTACT_CALL_ADD(5), PICK_CONTACT(6), PICK_PICTURE(7), REQUEST_CROP_PICK(
            8), THERMOSTAT_OAUTH_ACTIVITY(9), THERMOSTAT_REGIST_MSG_ACTIVITY(10), HDCAM_LOGIN_ACTIVITY(11);

    private int mValue;

    private ACTIVITY_REQUEST_CODE(int Constant) {
        mValue = Constant;
    }

    public int getIntValue() {
        return mValue;
    }

    /**
     * Overloads the built-in valueOf(String) and scans linearly. Any unmatched int returns NONE
     * rather than null, so 0 and unknown codes give the same result.
     */
    public static ACTIVITY_REQUEST_CODE valueOf(int Action) {
        for (ACTIVITY_REQUEST_CODE w : values()) {
            if (w.getIntValue() == Action) {
                return w;
            }
        }
        return NONE;
    }
};
