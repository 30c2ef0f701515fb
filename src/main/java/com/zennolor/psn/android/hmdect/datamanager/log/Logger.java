package com.zennolor.psn.android.hmdect.datamanager.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Only e and w prefix the tag with "DataManager."; i, d, v and
 * milestone discard their arguments, so nothing passed to them is ever logged.
 */
public class Logger {
    /**
     * Log a error message. Use for a internal error.
     * 
     * @param LOG_TAG
     * @param LOG
     */
    public static void e(String LOG_TAG, String LOG) {
        // The prefix groups this module's messages, e.g. tag "SettingsHelper" is logged as
        // "DataManager.SettingsHelper".
        Log.e("DataManager." + LOG_TAG, LOG);
    }

    /**
     * Log a warning message. Use for a internal error, but not a fatal error.
     * 
     * @param LOG_TAG
     * @param LOG
     */
    public static void w(String LOG_TAG, String LOG) {
        Log.w("DataManager." + LOG_TAG, LOG);
    }

    /**
     * Log a info message. Currently not output.
     * 
     * @param LOG_TAG
     * @param LOG
     */
    public static void i(String LOG_TAG, String LOG) {
    }

    /**
     * Log a debug message. Currently not output.
     * @param LOG_TAG
     * @param LOG
     */
    public static void d(String LOG_TAG, String LOG) {
    }

    /**
     * Log a verbose message. Currently not output.
     * @param LOG_TAG
     * @param LOG
     */
    public static void v(String LOG_TAG, String LOG) {
    }

    /**
     * Log a milestone of application. Currently not output.
     * @param LOG_TAG
     * @param LOG
     */
    public static void milestone(String LOG_TAG, String LOG) {
    }

    /**
     * Log a error message for a utility.
     * @param LOG_TAG
     *            The Log tag
     * @param ERROR_CODE
     *            The error code
     * @param METHOD
     *            The method name
     * @param LOG
     *            The log string
     */
    public static void utilityError(String LOG_TAG, String ERROR_CODE, String METHOD,
            String[] ARG, String LOG) {
        // The utility methods log under LOG_TAG exactly as given, without the "DataManager."
        // prefix.
        Log.e(LOG_TAG, "[" + ERROR_CODE + "][" + METHOD + "]");
        Log.e(LOG_TAG, LOG);
        Log.e(LOG_TAG, "Please check the database or the argument.");

        if (ARG != null) {
            String ERROR_ARG = "";
            // Every argument is followed by ", ", so {"a", "b"} logs "a, b, ". A null element
            // prints as "null", and an empty array logs an empty line.
            for (int pos = 0; pos < ARG.length; pos++) {
                ERROR_ARG += ARG[pos] + ", ";
            }
            Log.e(LOG_TAG, ERROR_ARG);
        }

    }

    /**
     * Log a warning message for a utility.
     * @param LOG_TAG
     *            The Log tag
     * @param WARNING_CODE
     *            The warning code
     * @param METHOD
     *            The method name
     * @param LOG
     *            The log string
     */
    public static void utilityWarning(String LOG_TAG, String WARNING_CODE, String METHOD,
            String[] ARG, String LOG) {
        Log.w(LOG_TAG, "[" + WARNING_CODE + "][" + METHOD + "]");
        Log.w(LOG_TAG, LOG);
        Log.w(LOG_TAG, "Please check the database or the argument.");

        if (ARG != null) {
            // Unlike utilityError, the warning line starts with "Arguments, ".
            String WARNING_ARG = "Arguments, ";
            for (int pos = 0; pos < ARG.length; pos++) {
                WARNING_ARG += ARG[pos] + ", ";
            }
            Log.w(LOG_TAG, WARNING_ARG);
        }
    }
}
