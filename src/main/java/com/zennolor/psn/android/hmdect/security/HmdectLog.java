/*
 * Wraps android.util.Log with static methods that share one mutable TAG and prefix each message
 * with the caller's simple class name, method and line, read from the thread's stack. v, d and
 * trace log only when DBG is true, which it is not here. i, w and e always log, and e passes a new
 * Throwable so a stack trace is printed too.
 */
package com.zennolor.psn.android.hmdect.security;

import android.util.Log;

import java.util.regex.Pattern;

public class HmdectLog {
    public static String TAG = "Hmdect";
    private static final boolean DBG = false;
    
    /**
     * Constructing an instance reassigns the static TAG for every caller.
     */
    public HmdectLog(String title) {
        TAG = title;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void v(String msg) {
    	if (DBG) {
            Log.v(TAG, getTrace() + msg);
    	}
    }

    public static void i(String msg) {
        Log.i(TAG, getTrace() + msg);
    }

    public static void d(String msg) {
    	if (DBG) {
    	    Log.d(TAG, getTrace() + msg);
    	}
    }

    public static void w(String msg) {
        Log.w(TAG, getTrace() + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, getTrace() + msg, new Throwable());
    }
    
    public static void trace(String msg) {
        if (DBG) {
            Log.d(TAG, getTrace() + msg);
        }
    }
    
    // Builds a "[Class#method:line]" prefix for the caller of the public log method
    private static String getTrace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Math.min falls back to the last frame when the stack is shorter than five entries.
        StackTraceElement trace = stack[Math.min(4, stack.length - 1)];
        String cla = trace.getClassName();
        Pattern pattern = Pattern.compile("[\\.]+");
        String[] splitedStr = pattern.split(cla);
        cla = splitedStr[splitedStr.length-1];
        String mthd = trace.getMethodName();
        int line = trace.getLineNumber();
        String tag = "[" + cla + "#" + mthd + ":" + line + "]";
        return tag;
    }
}
