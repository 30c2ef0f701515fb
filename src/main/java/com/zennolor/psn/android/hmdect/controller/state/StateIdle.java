package com.zennolor.psn.android.hmdect.controller.state;

import android.os.Handler;

//状態管理 待機中
public class StateIdle extends BaseController {

    private String TAG = StateIdle.class.getSimpleName();

    /**
     * Binds to the creating thread's Looper, so construct on a Looper thread.
     */
    Handler mHandler = new Handler();

    boolean isNoSdCardDialog = false;
    boolean isNoFileDialog   = false;

}
