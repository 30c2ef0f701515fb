/*
 * Loads the log-upload native library when the class is initialized, records the single
 * Application object in a static field for getInstance, and applies PRNG fixes on creation.
 */
package com.zennolor.psn.android.hmdect.model;

import android.app.Application;

import com.zennolor.psn.android.hmdect.security.util.PRNGFixes;
import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;

public class MyApplication extends Application {

    private static MyApplication instance;

    static {
        LoguploadLibJNI.loadLibrary();
    }

    /**
     * Constructor
     */
    public MyApplication() {
        instance = this;
    }

    /**
     * Get instance
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Any exception from PRNGFixes.apply is only printed, so startup continues without the
        // fixes.
        try {
            PRNGFixes.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
    }
}
