/*
 * An Activity that receives call intents (privileged, plain or emergency call) and passes the
 * dialed number to the model. If the EULA flag is not 1, it instead opens the start-up activity in
 * a cleared new task. Otherwise it starts the system through Factory, then a background thread
 * polls every 100 ms until ViewManager reports an activity, and posts the call event back through
 * a Handler. Every path ends by finishing this activity.
 */
package com.zennolor.psn.android.hmdect.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * CALL_PRIVILEGEDに対するレシーバー
 *
 *
 */
public class CallPrivilegedReceiver extends Activity {

    /**
     * 実行クラス名
     */
    private String TAG = getClass().getSimpleName();

    /**
     * ハンドラ
     */
    private Handler mHandler = new Handler();

    /**
     * Handler() in the field initializer binds to the thread that builds the activity, its main
     * looper, so the posted call event runs on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        // Flags are captured in a final local so the polling thread can test them after onCreate
        // returns.
        final int flg = startIntent.getFlags();

        if (null != startIntent) {
            String action = startIntent.getAction();
            if (null != action
                    && (action.equals(Intent.ACTION_CALL_PRIVILEGED) || action.equals(Intent.ACTION_CALL) || action
                            .equals(Intent.ACTION_CALL_EMERGENCY))) {

                // 初回起動時初期表示が表示されていない場合、表示させる
                if (GeneralSettingsUtility.getInt(getApplicationContext().getContentResolver(),
                        "eulaagreed", 0) != 1) {
                    Intent intent = new Intent();
                    intent.setClassName("com.zennolor.psn.android.hmdect",
                            "com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity");
                    // NEW_TASK together with CLEAR_TASK clears any existing task, so the start-up
                    // screen opens alone instead of above earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }

                // 電話番号を取得
                final String number = PhoneNumberUtils.getNumberFromIntent(startIntent, this);

                Log.d(getClass().getSimpleName(), "Intent:action[" + action + "]tel:" + number + "flags=" + Integer.toHexString(flg));

                // Only an empty number skips the launch; a null number still starts the system and
                // is passed on to the model.
                if (null == number || !number.equals("")) {
                    try {

                        // システムインスタンスを生成
                        Factory.startSystem(this, startIntent);

                        // インテントを送信するスレッド生成
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Activityが生成されるまで待機
                                while (!ViewManager.getInstance().isActivityExist()) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception ie) {
                                        // 例外は無視して待機を継続
                                    }
                                }
                                // An intent reopened from recent tasks carries
                                // LAUNCHED_FROM_HISTORY, so the system still starts but the number
                                // is not sent a second time.
                                if ((flg & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            ModelInterface.getInstance().callPrivilegedEventSend(number);
                                            Log.d(TAG, "callPrivilegedEventSend");

                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        // A failure in startSystem or thread creation is only logged; the activity
                        // still finishes below.
                        Log.e(TAG, "Exception", e);
                    }
                }

            }
        }
        finish();
    }
}
