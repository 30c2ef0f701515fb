/*
 * An Activity that receives share (ACTION_SEND) intents and passes the shared stream URI to the
 * model. If the EULA flag is not 1, it opens the start-up activity in a cleared new task instead.
 * Otherwise it reads the stream extra, starts the system through Factory, and a background thread
 * polls every 100 ms until ViewManager reports an activity, then posts the image event through a
 * Handler on the main thread. Every path finishes this activity.
 */
package com.zennolor.psn.android.hmdect.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * ACTION_SENDに対するレシーバー
 *
 */
public class SendImageReceiver extends Activity {

    /**
     * 実行クラス名
     */
    private String TAG = getClass().getSimpleName();

    /**
     * ハンドラ
     */
    private Handler mHandler = new Handler();

    /**
     * The field Handler is created while the activity is built, which ties it to the main looper
     * where the image event later runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        // Flags are kept in a final local for the polling thread, which tests them after onCreate
        // returns.
        final int flg = startIntent.getFlags();

        if (null != startIntent) {
            String action = startIntent.getAction();
            if (null != action && action.equals(Intent.ACTION_SEND)) {

                // 初回起動時初期表示が表示されていない場合、表示させる
                if (GeneralSettingsUtility.getInt(getApplicationContext().getContentResolver(),
                        "eulaagreed", 0) != 1) {
                    Intent intent = new Intent();
                    intent.setClassName("com.zennolor.psn.android.hmdect",
                            "com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }

                Log.d(getClass().getSimpleName(), "Intent:action[" + action + "]flags=" + Integer.toHexString(flg));

                final Uri imageUri;
                try {
                    // Any failure here, such as absent extras or a missing stream
                    // (NullPointerException on toString), is caught, and the activity finishes
                    // without starting the system.
                    imageUri = Uri.parse(getIntent().getExtras().get(Intent.EXTRA_STREAM).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                Log.d(getClass().getSimpleName(), "imageUri:" + imageUri);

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
                            // A relaunch from recent tasks still starts the system but does not
                            // resend the image.
                            if ((flg & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ModelInterface.getInstance().sendImageEventSend(imageUri);
                                        Log.d(TAG, "sendImageEventSend");

                                    }
                                });
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // Failures in startSystem or thread start are only logged; finish below still
                    // runs.
                    Log.e(TAG, "Exception", e);
                }
            }
        }
        finish();
    }
}
