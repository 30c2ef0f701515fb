/*
 * Wraps the native "logupload" library, which is loaded once when the class is initialized. Each
 * public "If" method logs its name and then calls the matching native method. Values the native
 * side needs are not passed as arguments. The upload mode and the two device IDs are first stored
 * in instance fields, and only then is the argument-less native method called, so that field write
 * must come first. The two CB methods only write a log line.
 */
package com.zennolor.psn.android.loguploadlib;

import android.os.Handler;
import android.util.Log;

import java.nio.charset.Charset;

public class LoguploadLibJNI {
    /** ライブラリの名前. */
    public static final String LOGUPLOAD_LIB = "logupload"; //$NON-NLS-1$
    /** デバッグ用TAG名. */
    private static final String LOG_TAG = LoguploadLibJNI.class.getSimpleName();

    private static LoguploadLibJNI instance = null;

    /** stKikiID_st. */
    private byte[] stKikiID_st = new byte[16];

    /** stKikiID_ss. */
    private byte[] stKikiID_ss = new byte[16];

    /**
     * Holds the mode from the latest setLoguploadModeIf call, and stays 0 until that method runs.
     */
    private int inLogUploadMode;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must already have a Looper or construction throws.
     */
    Handler        mHandler = new Handler();

    static {
        // Runs once at class initialization, so the native methods are bound before any instance
        // can call them.
        loadLibrary();
    }

    public static void loadLibrary() {
        // Only Exception subclasses are caught here; errors such as UnsatisfiedLinkError, which
        // System.loadLibrary throws when the library cannot be found, pass through.
        try {
            /*ライブラリ読込*/
            System.loadLibrary(LOGUPLOAD_LIB);
        } catch (Exception e) {
            Log.w(LOG_TAG, e.toString());
        }
        Log.i(LOG_TAG, "  success LoadLibrary logupload   " );
    }

//-------------------------------------------------------------------------
//（概要）ログのアップロードの強制実行
//（引数）	無し
//（戻値）	ネイティブ処理の戻り値
//-------------------------------------------------------------------------
    public int uploadLogForceIf() {
        Log.i(LOG_TAG, "uploadLogForceIf" );
        // The native method takes no arguments, so this wrapper passes nothing through.
        return uploadLogForce();
    }

//-------------------------------------------------------------------------
//（概要）ログのアップロードモード設定
//（引数）	nMode：アップロードモード
//（戻値）	ネイティブ処理の戻り値
//-------------------------------------------------------------------------
    public int setLoguploadModeIf(int nMode) {
        Log.i(LOG_TAG, "setLoguploadModeIf" );
        /* ネイティブ側はこのフィールドからモードを参照する */
        inLogUploadMode = nMode;
        // Returns the native result unchanged, so callers must interpret its codes.
        return setLoguploadMode();
    }

//-------------------------------------------------------------------------
//（概要）ログアップロード開始アプリ通知
//（引数）	無し
//（戻値）　無し
//-------------------------------------------------------------------------
    public void logUploadStartCB() {
        Log.i(LOG_TAG, "logUploadStartCB" );
    }

//-------------------------------------------------------------------------
//（概要）ログアップロード終了アプリ通知
//（引数）	nRet：送信結果
//（戻値）　無し
//-------------------------------------------------------------------------
    public void logUploadEndCB(int nRet) {
        Log.i(LOG_TAG, "logUploadEndCB" );
    }


//-------------------------------------------------------------------------
/** 概要：機器IDを設定する */
//（引数）	in_localID：	機器ローカルＩＤ
//			in_remoteID：	機器リモートＩＤ
//（戻値）ネイティブ処理の戻り値
//-------------------------------------------------------------------------
    public int setKikiIdIf(String in_localID , String in_remoteID) {
        Log.i(LOG_TAG, "setKikiIdIf");

        Log.i(LOG_TAG, "setKikiIdIf_localId[" + in_localID + "]");
        Log.i(LOG_TAG, "setKikiIdIf_remoteId[" + in_remoteID + "]");
        /* ネイティブ側はこれらのフィールドから機器IDを参照する */
        stKikiID_st = in_localID.getBytes(Charset.defaultCharset());
        stKikiID_ss = in_remoteID.getBytes(Charset.defaultCharset());
        return setKikiId();
    }

//-------------------------------------------------------------------------
//（概要）ログデータを追加する
//（引数）	logstring：ログ文字列
//（戻値） ネイティブ処理の戻り値
//-------------------------------------------------------------------------
    public int addLogDataIf(String logstring) {
        Log.i(LOG_TAG, "addLogDataIf" );
        // The log string is passed straight to native code, with no field involved.
        return addLogData(logstring);
    }

//-------------------------------------------------------------------------
//（概要）ログのアップロードの強制実行
//-------------------------------------------------------------------------
    private native int uploadLogForce();

//-------------------------------------------------------------------------
//（概要）ログアップロードモード設定
//-------------------------------------------------------------------------
    private native int setLoguploadMode();

//-------------------------------------------------------------------------
//（概要）機器IDを設定する
//-------------------------------------------------------------------------
    public native int setKikiId();


//-------------------------------------------------------------------------
//（概要）ログデータを追加する
//-------------------------------------------------------------------------
    public native int addLogData(String logstring);

}
