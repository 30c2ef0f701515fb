/*
 * Schedules two repeating wake-up alarms, one broadcasting the REGISTER expiry action and one the
 * REGISTER long-retry action, and manages one shared partial wake lock. All state is static. A 0/1
 * flag per action records whether its alarm is set, so starting is skipped while the flag is 1 and
 * the guarded cancel is skipped while it is 0. setRegisterUpdated records when REGISTER was last
 * sent, and isRegisterUpdatePeriodReached checks that time against a 15-second window while the
 * expiry alarm is on.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.zennolor.psn.android.hmdect.model.MyApplication;

/**
 * Every timer and wake-lock method is static, so only the REGISTER-time methods need getInstance.
 */
public class HdvcmAlarm {
    /** クラスタグ */
    private static final String TAG = "HdvcmAlarm";

    /** REGISTER有効期限タイマーのアクション */
    private static final String SERVER_REGISTER_PERIOD_EXPIRES_INTENT_ACTION = "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION";

    /** REGISTERロングリトライタイマーのアクション */
    private static final String SERVER_REGISTER_PERIOD_LONG_RETRY_INTENT_ACTION = "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION";

    /** インスタンス保持 */
    private static HdvcmAlarm mInstance = null;

    /** タイマー状態 */
    private static int mTimerOnRegisterExpire = 0;

    /**
     * 1 while the long-retry alarm is scheduled and 0 otherwise, as reported by
     * isLongRetryTimerOn.
     */
    private static int mTimerOnRegisterLongRetry = 0;

    /** ウェイクロック */
    private static PowerManager.WakeLock mAlarmNotifyWakeLock = null;

    /** アラームタイマー設定 */
    private final static long ALARM_TIMER_MILLIS = 15000;
    
    /** 最終REGISTER.Request送出時間 */
    private static long mLastRegisterUpdateTime = 0;

    /**
     * コンストラクタ
     */
    private HdvcmAlarm() {
        android.util.Log.d(TAG, "constractor");
        // The first getInstance call starts with no timers recorded and no REGISTER time;
        // getInstance assigns mInstance right after this.
        mInstance = null;
        mTimerOnRegisterExpire = 0;
        mTimerOnRegisterLongRetry = 0;
        mLastRegisterUpdateTime = 0;
    }

    /**
     * インスタンスの取得
     * 
     * @return インスタンス
     */
    public static HdvcmAlarm getInstance() {
        if(null == mInstance) {
            mInstance = new HdvcmAlarm();
        }
        return mInstance;
    }

    /**
     * WakeLockの取得.
     */
    public static void acquireWakeLock() {
        android.util.Log.d(TAG, "acquireWakeLock start.");
        // A lock that is still held is kept, so at most one acquisition is outstanding and a
        // single releaseWakeLock frees it.
        if (mAlarmNotifyWakeLock != null && mAlarmNotifyWakeLock.isHeld() == true) {
            android.util.Log.d(TAG, "wakelock is Held. no need to acquire.");
            return;
        }

        // A new partial lock replaces any earlier reference that is no longer held; acquire()
        // without a timeout holds it until released.
        PowerManager pm = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);

        /** WakeLockインスタンスの生成 */
        mAlarmNotifyWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_alarm_notify");

        if (mAlarmNotifyWakeLock.isHeld() == false) {
            /** acquire */
            mAlarmNotifyWakeLock.acquire();
            android.util.Log.d(TAG, "wakelock acquired. isHeld = " + mAlarmNotifyWakeLock.isHeld());
            return;
        } else {
            android.util.Log.w(TAG, "new wakelock instance created but already held...");
            return;
        }
    }

    /**
     * WakeLockの解放.
     */
    public static void releaseWakeLock() {
        android.util.Log.d(TAG, "releaseWakeLock start.");
        // Only a held lock is released, because release on an unheld counted lock throws; a null
        // or already released lock makes this a no-op.
        if (mAlarmNotifyWakeLock != null && mAlarmNotifyWakeLock.isHeld()) {
            mAlarmNotifyWakeLock.release();
            android.util.Log.d(TAG, "wakelock released. isHeld = " + mAlarmNotifyWakeLock.isHeld());
        }
    }

    /**
     * タイマー起動
     * 
     * @param delay 起動遅延時間及び繰り返し間隔
     */
    public static void startRegisterTimer(int delay, String requestAction) {
        android.util.Log.d(TAG, "SetAlarmTimer (mTimerOnRegisterExpire =" + mTimerOnRegisterExpire + " mTimerOnRegisterLongRetry ="
                + mTimerOnRegisterLongRetry + ", timer=" + delay + ")");

        // Proceeds unless the requested action's own flag is already 1, and an action other than
        // the two known ones always proceeds without setting a flag. Example: expiry flag 1 and
        // expiry requested → skipped; expiry flag 1 and long retry requested with its flag 0 →
        // scheduled.
        if ((!SERVER_REGISTER_PERIOD_EXPIRES_INTENT_ACTION.equals(requestAction) || 0 == mTimerOnRegisterExpire)
                && (!SERVER_REGISTER_PERIOD_LONG_RETRY_INTENT_ACTION.equals(requestAction) || 0 == mTimerOnRegisterLongRetry)) {

            if (SERVER_REGISTER_PERIOD_EXPIRES_INTENT_ACTION.equals(requestAction)) {
                mTimerOnRegisterExpire = 1;
            } else if (SERVER_REGISTER_PERIOD_LONG_RETRY_INTENT_ACTION.equals(requestAction)) {
                mTimerOnRegisterLongRetry = 1;
            }

            Intent intent = new Intent(requestAction);
            // Request code 0 and flags 0 let forceCancelRegisterTimer rebuild a matching
            // PendingIntent for the same action.
            PendingIntent pi = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent, 0);
            long elapsedTime = SystemClock.elapsedRealtime();

            /** アラームの設定 */
            AlarmManager am = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            // The first broadcast comes delay ms from now, then one roughly every delay ms, waking
            // the device if needed. Example: delay 60000 → about one per minute.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedTime + delay, delay, pi);

            android.util.Log.d(TAG, "SetAlarmTimer end (mTimerOnRegisterExpire =" + mTimerOnRegisterExpire
                    + " mTimerOnRegisterLongRetry =" + mTimerOnRegisterLongRetry + ", timer=" + delay + ")");
        }
    }

    /**
     * タイマー停止
     */
    public static void cancelRegisterTimer(String requestAction) {
        android.util.Log.d(TAG, "CancelAlarmTimer (mTimerOnRegisterExpire =" + mTimerOnRegisterExpire + " mTimerOnRegisterLongRetry ="
                + mTimerOnRegisterLongRetry + ")");
        // Only a known action whose flag is 0 is skipped; an unknown action is always cancelled.
        if ((SERVER_REGISTER_PERIOD_EXPIRES_INTENT_ACTION.equals(requestAction) && 0 == mTimerOnRegisterExpire)
                || (SERVER_REGISTER_PERIOD_LONG_RETRY_INTENT_ACTION.equals(requestAction) && 0 == mTimerOnRegisterLongRetry)) {
            // タイマー未起動の場合は、キャンセルしない
            return;
        } else {
            forceCancelRegisterTimer(requestAction);
            android.util.Log.d(TAG, "CancelAlarmTimer end (mTimerOnRegisterExpire =" + mTimerOnRegisterExpire
                    + " mTimerOnRegisterLongRetry =" + mTimerOnRegisterLongRetry + ")");
            return;
        }
    }

    /**
     * タイマー強制停止
     */
    public static void forceCancelRegisterTimer(String requestAction) {
        android.util.Log.d(TAG, "forceCancelRegisterTimer start");

        Intent i = new Intent(requestAction);

        // The same action, request code and flags as in startRegisterTimer, so cancel matches the
        // scheduled alarm; the flag is cleared even if nothing was scheduled.
        PendingIntent pi = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, i, 0);

        AlarmManager am = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

        if (SERVER_REGISTER_PERIOD_EXPIRES_INTENT_ACTION.equals(requestAction)) {
            mTimerOnRegisterExpire = 0;
        } else if (SERVER_REGISTER_PERIOD_LONG_RETRY_INTENT_ACTION.equals(requestAction)) {
            mTimerOnRegisterLongRetry = 0;
        }

        android.util.Log.d(TAG, "forceCancelRegisterTimer end");
    }
    
    public void setRegisterUpdated() {
        // Uses the same elapsed-realtime clock as the alarms, so sleep time counts and wall-clock
        // changes do not.
        mLastRegisterUpdateTime = SystemClock.elapsedRealtime();
    }

    public void clearRegisterUpdated() {
        mLastRegisterUpdateTime = 0;
    }

    public boolean isRegisterUpdatePeriodReached() {
        boolean ret = false;
        // Example: update at 100000 ms, now 112000 → 12000 < 15000, false; now 116000 → true.
        // After clearRegisterUpdated this is true once the device has been up 15 s.
        if (mTimerOnRegisterExpire == 1) {
            long current = SystemClock.elapsedRealtime();
            if ((current - mLastRegisterUpdateTime) >= ALARM_TIMER_MILLIS) {
                ret = true;
            }
        }
        return ret;
    }
    
    public boolean isLongRetryTimerOn() {
        boolean ret = false;
        if (mTimerOnRegisterLongRetry == 1) {
            ret = true;
        }
        return ret;
    }
}
