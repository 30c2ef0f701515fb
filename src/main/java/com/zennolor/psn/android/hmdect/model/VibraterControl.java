/*
 * Drives the vibrator for incoming-call ringing and key presses, following the system ringer and
 * haptic settings. Ringing repeats through a Handler: startRingVibrator posts a message, and each
 * handled message reposts itself and vibrates, until stopRingVibrator removes the pending message
 * and cancels. The vibrator, handler, duration and interval are static, so each new instance
 * replaces the ones earlier instances use.
 */
package com.zennolor.psn.android.hmdect.model;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;

public class VibraterControl {
    private static final int MESSAGE_VIB_TIMEOUT = 0;

    private static final int VIB_RING_DURATION = 1000;
    private static final int VIB_RING_INTERVAL = 1000;

    private static Vibrator mVibrator;
    private static Handler mHandler;

    private static int mDuration;
    private static int mInterval;

    private Context mContext;

    /**
     * Constructor
     *
     * @param context コンテキスト
     */
    public VibraterControl(Context context) {
        mContext = context;
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The no-argument Handler binds to the Looper of the constructing thread, so construction
        // needs a thread with a Looper, and the repeat messages run on it.
        mHandler = new MyHandler();
    }

    /**
     * 着信時に端末のバイブ設定を判別します。
     */
    private boolean isRingVibrator () {
        AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        boolean rtn = false;
        // Below API 16 shouldVibrate decides; from 16 on the ringer mode does, and in normal mode
        // the VIBRATE_WHEN_RINGING setting, read as 0 (off) when absent.
        if (Build.VERSION.SDK_INT < 16) {
            rtn = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
        } else {
            int nRingMode = audioManager.getRingerMode();
            switch( nRingMode )
            {
                case AudioManager.RINGER_MODE_VIBRATE:
                    rtn = true;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    int vibrateFlg = Settings.System.getInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
                    if (vibrateFlg != 0) {
                        rtn = true;
                    }
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                default:
                    break;
            }
        }
        return rtn;
    }

    /**
     * 着信時にバイブレータを開始します。
     */
    public void startRingVibrator () {
        if (isRingVibrator()) {
            // Stopping first clears any message already queued, so a restart does not leave two
            // repeat chains running.
            stopRingVibrator();
            mDuration = VIB_RING_DURATION;
            mInterval = VIB_RING_INTERVAL;
            // With 1000 ms duration and 1000 ms interval, each message vibrates 1 s and reposts
            // after 2000 ms, giving a cycle of 1 s on and 1 s off.
            mHandler.sendEmptyMessage(MESSAGE_VIB_TIMEOUT);
        }
    }

    /**
     * 着信時のバイブレータを停止します。
     */
    public void stopRingVibrator() {
        // Removing the queued message ends the repeat chain; cancel stops the pulse in progress.
        mHandler.removeMessages(MESSAGE_VIB_TIMEOUT);
        mVibrator.cancel();
        mDuration = 0;
        mInterval = 0;
    }

    /**
     * 端末のバイブ設定を取得します。
     */
    private boolean isButtonVibrator () {
        boolean rtn = false;
        try {
            int vibrateFlg = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
            if (vibrateFlg != 0) {
                rtn = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            // If the haptic setting does not exist, the trace is printed and key vibration stays
            // off.
            e.printStackTrace();
        }
        return rtn;
    }

    public void startButtonVibrator () {
        if (isButtonVibrator()) {
            mVibrator.vibrate(80);
        }
    }

    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mHandler.sendEmptyMessageDelayed(MESSAGE_VIB_TIMEOUT, mDuration + mInterval);
            mVibrator.vibrate(mDuration);
        }
    }
}
