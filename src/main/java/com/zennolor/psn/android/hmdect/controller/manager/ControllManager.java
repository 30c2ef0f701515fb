package com.zennolor.psn.android.hmdect.controller.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.controller.state.BaseController;
import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.HashMap;

/**
 * Takes UI, call and other events through the three listener interfaces it implements.
 */
public class ControllManager implements UIEventListener,
		CallEventListener, OtherEventListener {

	private String TAG = "ContollManager";
	private boolean DBG = true;

	/**
	 * Holds one instance shared by the whole class, and stays null until something assigns it.
	 */
	private static ControllManager mInstance = null;

	// 現在のコントローラ。
	private BaseController mCurrent = null;

	// キーからステートを取得するHashMap
	private HashMap<STATE_KEY, BaseController> mStates;

	// イベントハンドラーを動かすためのスレッド/ルーパー
	private HandlerThread mHandlerThread = null;
	private Looper mLooper = null;
	private Handler mHandler = null;

	// ログアウトする必要があるか？
	private boolean m_isLogOut = true;

	/**
	 * Starts as DIALOG_OK until another item is stored.
	 */
	private VIEW_ITEM mCalledItem = VIEW_ITEM.DIALOG_OK;

}
