package com.zennolor.psn.android.hdvcm.mediacont;

/**
 * LogCat.
 */
public final class Log {
	
	/**
	 * ログレベルERROR.
	 * 
	 * @param objects LogCatに出力するオブジェクト
	 */
	public static void e(final Object... objects) {
        // Each level passes its arguments on as one varargs array to the middle-layer Log.
        com.zennolor.psn.android.hmdect.middle.Log.e(objects);
    }

	/**
	 * ログレベルVERBOSE.
	 * 
	 * @param objects LogCatに出力するオブジェクト
	 */
    public static void v(final Object... objects) {
        // Verbose output goes to the middle layer's i, so it is logged at INFO level.
        com.zennolor.psn.android.hmdect.middle.Log.i(objects);
    }

    /**
     * ログレベルDEBUG.
     * 
     * @param objects LogCatに出力するオブジェクト
     */
    public static void d(final Object... objects) {
        com.zennolor.psn.android.hmdect.middle.Log.d(objects);
    }

    /**
     * ログレベルINFO.
     * 
     * @param objects LogCatに出力するオブジェクト
     */
    public static void i(final Object... objects) {
        com.zennolor.psn.android.hmdect.middle.Log.i(objects);
    }

    /**
     * ログレベルWARN.
     * 
     * @param objects LogCatに出力するオブジェクト
     */
    public static void w(final Object... objects) {
        com.zennolor.psn.android.hmdect.middle.Log.w(objects);
    }
    
}
