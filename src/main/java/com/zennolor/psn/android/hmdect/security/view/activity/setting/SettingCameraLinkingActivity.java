/*
 * Shows a progress screen while an HD camera is being linked to the hub, then goes to the security
 * top screen. Creation sets the model's HD-camera registration flag and starts the registration
 * timer after a 1-second delay. It also runs a counter that moves the progress bar one step every
 * 4.8 seconds, up to 100. refleshView checks the bar, and once it reaches 100 it leaves the
 * screen. onDestroy cancels both the delayed start and the counter, and stops the registration
 * timer if it is running. The hardware BACK key is swallowed, so the user cannot leave while
 * linking.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HD Camera 設定画面
 */
public class SettingCameraLinkingActivity extends BaseDeviceSettingActivity {

    /**
     * 進捗バー
     */
    private ProgressBar mProgress;

    /**
     * カウンタ
     */
    private int counter;

    /**
     * タイマー
     */
    private Timer mTimer;

    /**
     * Scan開始用ハンドラ
     */
    private final Handler mScanHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.hdcam_hd_camera_setup);
        setContentView(R.layout.base_unit_search_add);

        // This shared layout is reused for camera linking, so the two step images are hidden and
        // the texts are replaced with camera-specific strings.
        ImageView mProgress3 = (ImageView) findViewById(R.id.imageProgress3);
        mProgress3.setVisibility(View.INVISIBLE);

        ImageView mProgress6 = (ImageView) findViewById(R.id.imageProgress6);
        mProgress6.setVisibility(View.INVISIBLE);

        TextView mText1 = (TextView) findViewById(R.id.tv_first_register_linking_this);
        mText1.setText(R.string.hdcam_first_register_linking_this);

        TextView mText2 = (TextView) findViewById(R.id.tv_add_phone_comment);
        mText2.setText(R.string.hdcam_add_hub_comment);

        mProgress = (ProgressBar) findViewById(R.id.progressBarScan);

        // 終了中でなければ
        if (!isFinishing()) {
            // 画面表示を更新する
            vm.refleshView();

            // Regist HDCameraフラグON
            mSecurityModelInterface.setIsRegistHDCameraWithHub(true);

            // Scan開始(遅延)
            mScanHandler.postDelayed(scanTimerStart, 1000);

            counter = 0;
            // A daemon timer, so it does not keep the process alive. It is cancelled when the
            // counter reaches 100 or the screen is destroyed.
            mTimer = new Timer(true);

            // 4.8秒間隔で100カウントする
            mTimer.schedule(new TimerTask() {
                public void run() {
                    mHandler.post(new Runnable() {
                        public void run() {
                            counter = counter + 1;
                            mProgress.setProgress(counter);
                            if(counter >= 100) {
                                mTimer.cancel();
                            }
                        }
                    });
                }
            }, 4800, 4800);
        }
    }

    /**
     * タイマー開始処理
     */
    private final Runnable scanTimerStart = new Runnable() {
        @Override
        public void run() {
            // HD Cameraとのリンクタイマー開始
            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB);
        }
    };

    @Override
    public void onDestroy(){
        // Cancels the delayed start so the registration timer cannot start after this screen is
        // gone.
        mScanHandler.removeCallbacks(scanTimerStart);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // HD Cameraとのリンクタイマーが起動していたら停止
        if (mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB)) {
            mModelInterface.stopTimer(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB);
        }
        super.onDestroy();
    }

    //画面更新処理
    @Override
    public void refleshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {
        // The screen leaves only when a refresh comes after the bar reaches 100. The counter
        // itself does not navigate when it gets there.
        if(mProgress.getProgress() >= 100) {
            // Security画面（TOP）に戻る
            vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Returning true on both down and up consumes BACK, so linking cannot be left with the
        // hardware key.
        case KeyEvent.KEYCODE_BACK: // ハードウェアBACKキーの処理.
            return true;
        default:
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: // ハードウェアBACKキーの処理.
            return true;
        default:
        }

        return super.onKeyUp(keyCode, event);
    }
}
