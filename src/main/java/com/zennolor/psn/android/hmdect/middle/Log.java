/*
 * Routes logging through android.util.Log under the single tag "Hdvcm": each method checks whether
 * its level is enabled for that tag, then joins its arguments into one message.
 */
package com.zennolor.psn.android.hmdect.middle;

public class Log {

    public static final String TAG = "Hdvcm";
    private static final boolean useIsLoggable = true;

    static {
        // Runs once when the class loads, writing "debugmode = false" at INFO if that level is
        // enabled.
        i("debugmode = ", false);
    }

    public static void i(Object... params) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, toString(params));
        }
    }

    public static void i(Throwable e, Object... params) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, toString(params), e);
        }
    }

    public static void d(Object... params) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, toString(params));
        }
    }

    public static void d(Throwable e, Object... params) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, toString(params), e);
        }
    }

    public static void w(Object... params) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG, toString(params));
        }
    }

    public static void w(Throwable e, Object... params) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG, toString(params), e);
        }
    }

    public static void e(Object... params) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, toString(params));
        }
    }

    public static void e(Throwable e, Object... params) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, toString(params), e);
        }
    }

    /**
     * Rethrows e only when ERROR is loggable for the tag; otherwise the exception is dropped and
     * the method returns normally.
     */
    public static void f(Exception e) throws Exception {
        if (isLoggable(android.util.Log.ERROR)) {
            throw e;
        }
    }

    private static boolean isLoggable(int level) {
        // Because useIsLoggable is true, this always defers to android.util.Log.isLoggable for
        // TAG.
        return useIsLoggable ? android.util.Log.isLoggable(TAG, level)
                : true;
    }

    /**
     * Concatenates params with no separator; a null param appends "null", so ("a = ", 1, null)
     * gives "a = 1null".
     */
    private static String toString(Object... params) {
        StringBuilder builder = new StringBuilder();
        for (Object param : params) {
            builder.append(param);
        }
        return builder.toString();
    }
}
