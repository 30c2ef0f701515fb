/*
 * Base for sensor screens: it routes the hardware back key to the same handling as the action bar
 * back button, and it sends HTTP requests through the security network interface while showing a
 * progress dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * センサー画面の基底となるアクティビティ.<br>
 */
abstract class BaseSensorActivity extends SecurityBaseActivity {

    /** 確認ダイアログ */
    protected static final int DIALOG_KIND_CONFIRM = 1;

    /** 全消去確認ダイアログ */
    protected static final int DIALOG_KIND_ERASE_ALL = 2;

    /** 全消去完了ダイアログ */
    protected static final int DIALOG_KIND_ERASE_COMPLETED = 3;

    /** 削除を行う検知履歴の日時 */
    protected String mDeleteDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs the home state check right after the base setup; a true result ends onCreate early.
        if (adjustStateMismatchForHome()) {
            return;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret = true;

        // The back key is consumed with a true return, so the base onKeyUp never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* 端末の戻るボタンが押下された場合は、アクションバーの戻るボタンが押下された時と同様に動作する。 */
            vm.otherPress(VIEW_ITEM.BACK);
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    /**
     * HTTP要求を送信する.<br>
     *
     * @param reqCode
     *            HTTP要求種別
     * @param jObj
     *            送信データ
     */
    protected void sendHttpRequest(final int reqCode, final JSONObject jObj) {
        HmdectLog.d("send HTTP Request");
        try {
            // Sends with REQ_EXECUTE and a null last argument; the progress dialog is shown only
            // if this call does not throw.
            mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, reqCode, jObj, null);
            vm.showProgressDialog();
        } catch (JSONException e) {
            // On JSONException the failure is only logged, and no dialog is shown.
            HmdectLog.e("HTTPリクエスト失敗");
        }
    }
}
