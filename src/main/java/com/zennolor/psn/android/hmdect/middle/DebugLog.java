package com.zennolor.psn.android.hmdect.middle;

/**
 * Logging helpers that append the caller's class, method and line number to each message. Every
 * method checks android.util.Log.isLoggable against TAG "Hdvcm", including the overloads that
 * print under a caller-supplied tag.
 */
public class DebugLog extends Log {
    /**
     * Component type TAG.
     */
    public static final String TAG = "Hdvcm";

    private static final boolean useIsLoggable = true;

    static {
        // Output the state of debug mode on booting VCM
        Log.i("debugmode = ", false);
    }

    /**
     * Build Log messages.
     *
     * @param e
     *            Throwable.
     * @param msg
     *            Log messages.
     * @return Log messages.
     */
    private static String buildDebugString(final Throwable e, final String msg) {
        // Get an information of the position where this method is called
        final StackTraceElement[] stack = e.getStackTrace();
        // Reads frame 1 of e's stack trace, one frame below where e was created. e must be
        // non-null and its trace must hold at least two frames, otherwise this line throws.
        final String className = stack[1].getClassName();
        final String method = stack[1].getMethodName();
        final int line = stack[1].getLineNumber();

        // Edit an entry to add class and method information.
        final StringBuilder buf = new StringBuilder(60);

        buf.append(msg).append("[").append(className).append(".").append(method)
                .append(":").append(line).append("]");

        return buf.toString();
    }

    /**
     * Static method for handling Log.i.
     *
     * @param tag
     *            Log tag.
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void i(final String tag, final Throwable e, Object... objects) {
        // The level is checked first so the stack walk and the string building are skipped when
        // nothing would be printed.
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.i.
     *
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void i(final Throwable e, Object... objects) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.i.
     *
     * @param e
     *            A Throwable.
     * @param tr
     *            An exception to log.
     * @param objects
     *            Objects.
     */
    public static void i(final Throwable e, final Throwable tr, Object... objects) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG,
                    buildDebugString(e,
                            toString(objects)), tr);
        }
    }

    /**
     * Static method for handling Log.d.
     *
     * @param tag
     *            Log tag.
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void d(final String tag, final Throwable e, Object... objects) {
		// The check uses TAG, not the tag argument, so enabling a level for tag alone does not
		// turn this output on.
		if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.d.
     *
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void d(final Throwable e, Object... objects) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.d.
     *
     * @param e
     *            A Throwable.
     * @param tr
     *            An exception to log.
     * @param objects
     *            Objects.
     */
    public static void d(final Throwable e, final Throwable tr, Object... objects) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG,
                    buildDebugString(e,
                            toString(objects)), tr);
        }
    }

    /**
     * Static method for handling Log.w.
     *
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void w(final Throwable e, Object... objects) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.w.
     *
     * @param e
     *            A Throwable.
     * @param tr
     *            An exception to log.
     * @param objects
     *            Objects.
     */
    public static void w(final Throwable e, final Throwable tr, Object... objects) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(TAG,
                    buildDebugString(e,
                            toString(objects)), tr);
        }
    }

    /**
     * Static method for handling Log.e.
     *
     * @param tag
     *            Log tag.
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void e(final String tag, final Throwable e, Object... objects) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.e.
     *
     * @param e
     *            A Throwable.
     * @param objects
     *            Objects.
     */
    public static void e(final Throwable e, Object... objects) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG,
                    buildDebugString(e,
                            toString(objects)));
        }
    }

    /**
     * Static method for handling Log.e.
     *
     * @param e
     *            A Throwable.
     * @param tr
     *            An exception to log.
     * @param objects
     *            Objects.
     */
    public static void e(final Throwable e, final Throwable tr, Object... objects) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG,
                    buildDebugString(e,
                            toString(objects)), tr);
        }
    }

    /**
     * Throw an exception.
     *
     * @param e
     *            An exception thaet be thrown.
     */
    public static void f(final Exception e) throws Exception {
        // Rethrows e only when ERROR is loggable for TAG. Otherwise the method returns normally
        // and e is not thrown.
        if (isLoggable(android.util.Log.ERROR)) {
            throw e;
        }
    }

    /**
     * Check if logging should proceed.
     *
     * @param logLevel
     *            DEBUG: 3, INFO: 4, WARN: 5, ERROR 6.
     * @return true if logging to proceed.
     */
    private static boolean isLoggable(final int logLevel) {
        // Reads the platform log level for TAG. By default android.util.Log treats INFO and above
        // as loggable, so d() output stays off unless the level for "Hdvcm" is lowered.
        return android.util.Log.isLoggable(TAG, logLevel);
    }

    /**
     * Create a string for Log.
     *
     * @param objects
     *            Objects.
     * @return A string for log.
     */
    private static String toString(Object... objects) {
        final StringBuilder stringBuilder = new StringBuilder();
        // Objects are joined with no separator, and null elements print as "null". For example,
        // ("id=", 5, null) gives "id=5null", and no arguments give an empty string.
        for (Object object : objects) {
            stringBuilder.append(object);
        }
        final String string = stringBuilder.toString();
        return string;
    }
}
