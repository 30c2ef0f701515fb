/*
 * Lazily creates one Logupload on the first getInstance call and returns that same object on every
 * later call.
 */
package com.zennolor.psn.android.loguploadlib;

public class Logupload {

    static Logupload mInstance = null;

    public static Logupload getInstance() {
        if (mInstance == null) {
            mInstance = new Logupload();
        }
        return mInstance;
    }
}
