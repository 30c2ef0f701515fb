package com.zennolor.psn.android.hmdect.security.util;

import android.os.Build;

/**
 * Check for the SecureRandom seeding weakness of Android 4.1 to 4.3 (API 16 to 18).
 *
 * Newer platforms seed SecureRandom properly and need no fix. This build carries no fix for the
 * affected levels, so on them apply() throws instead of pretending the platform is safe.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    /**
     * Does nothing on API levels that are not affected.
     *
     * @throws SecurityException on API 16 to 18, whose SecureRandom is left unfixed
     */
    public static void apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new SecurityException("SecureRandom fix for API " + Build.VERSION.SDK_INT + " is not included");
        }
    }
}
