package com.zennolor.psn.android.hmdect.security.network;

import android.text.format.Time;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;

/**
 * WebApiRetryBaseは、Web-APIのリトライ条件を具象化したクラスです。<br>
 * 主に以下の機能を持ちます。<br>
 * <ul>
 * <li>WebAPIレスポンスにリトライの必要があるか判断します。</li>
 * <li>WebAPIリトライを行う際の遅延処理を行います。</li>
 * </ul>
 * 
 */
public class WebApiRetryBase {

    /**
     * 遅延なし定数
     */
    protected static final long NO_DELAYED = 0;

    /**
     * 処理終了フラグ
     */
    private boolean mShutdownExecutor;

    /**
     * 処理結果保持
     */
    protected WebAPIData mWebAPIData;

    /**
     * リトライ遅延時間
     */
    private long mDelayedTime = NO_DELAYED;

    /**
     * 無条件リトライ
     */
    private boolean mForceRetry = false;

    /**
     * Web-API開始時間
     */
    private Time mStartTime = new Time();

    /**
     * Web-API終了時間
     */
    private Time mEndTime = new Time();

    /**
     * Web-APIがリトライすべき状態か判断します。
     * <ul>
     * <li>リトライする場合は、遅延を実行します。</li>
     * </ul>
     * 
     * @param data
     * @param isWait true:Wait false:NoWait
     * @return リトライ実行true:する false:しない
     */
    public boolean isRetry(WebAPIData data, boolean isWait) {
        HmdectLog.d("isRetry() isWait = " + isWait);
        // Kept for the subclass's isRetry(), which judges the latest response from it.
        mWebAPIData = data;
        boolean isRetry = isRetry();
        if (isRetry) {
            HmdectLog.i("[WebApiRetryBase]Start retry. RequestCode:" + data.getId()
                    + " TryCount:" + data.getTryCnt() + " DelayedTime:" + getDelayedTime());

            if (isWait) {
                try {
                    // Thread.sleep clears the interrupted status when it throws. An interrupted
                    // wait restores it, sets the shutdown flag and returns false.
                    doWait();
                } catch (InterruptedException e) {
                    // キャンセル例外
                    HmdectLog.d("doWait() was interrupted.");
                    Thread.currentThread().interrupt();
                    setIsShutdownExecutor(true);
                    isRetry = false;
                }
            }

        }
        return isRetry;
    }

    /**
     * delay指定値で処理の停止を行う
     * 
     * @throws InterruptedException
     */
    public void doWait() throws InterruptedException{
        // Zero means retry immediately. A negative delay makes Thread.sleep throw
        // IllegalArgumentException, which isRetry does not catch.
        if (getDelayedTime() != NO_DELAYED) {
            Thread.sleep(getDelayedTime());
        }
    }

    /**
     * リトライ判定をします。
     * デフォルトは エラーコードがすべてfalseとなります。
     * リトライを利用する場合、子クラスはこのメソッドをオーバーライドし判断を実施します。
     * 
     * @return リトライ実行true:する false:しない
     */
    protected boolean isRetry() {
        // The base class never retries, so a request runs exactly one attempt unless a subclass
        // overrides this.
        return false;
    }

    /**
     * リトライ遅延時間の読み出しを行います。
     * 
     * @return リトライ遅延時間
     */
    public long getDelayedTime() {
        return mDelayedTime;
    }

    /**
     * リトライ遅延時間を設定します。
     * 
     * @param delayedTime リトライ遅延時間
     */
    protected void setDelayedTime(long delayedTime) {
        mDelayedTime = delayedTime;
    }

    /**
     * 無条件リトライ設定
     * 
     * @return 無条件リトライの場合、true 通常:false
     */
    public boolean isForceRetry() {
        return mForceRetry;
    }

    /**
     * 無条件リトライ設定
     * 
     * @param isForce 無条件リトライを行う場合、true 通常:false
     */
    public void setForceRetry(boolean isForce) {
        mForceRetry = isForce;
    }

    /**
     * Web-API開始時間を現時点で初期化します。<br>
     * 終了時間も現時点で初期化されるため、初期化以降、setEndTimeが呼ばれるまでは処理時間が0msとなります。
     */
    public void setExecutionTimeInitialize() {
        mStartTime.setToNow();
        mEndTime.set(mStartTime);
    }

    /**
     * Web-API開始時間を設定します。
     */
    public void setStartTime() {
        // 処理の初期化。
        setExecutionTimeInitialize();
        mStartTime.setToNow();
    }

    /**
     * Web-API開始時間を返します。
     * 
     * @return Web-API開始時間
     */
    public Time getStartTime() {
        return mStartTime;
    }

    /**
     * Web-API終了時間を設定します。
     */
    public void setEndTime() {
        mEndTime.setToNow();
        HmdectLog.d("[WebApiRetryBase]Execute time is " + getExecutionTime() + " millisecond");
    }

    /**
     * Web-API終了時間を返します。
     * 
     * @return Web-API終了時間
     */
    public Time getEndTime() {
        return mEndTime;
    }

    /**
     * Web-API処理時間[ms]を返します。
     * 
     * @return Web-API処理時間
     */
    public long getExecutionTime() {
        if (mEndTime != null && mStartTime != null) {
            // Time keeps no milliseconds, so the result is a multiple of 1000. A start at
            // 10:00:00.900 and an end at 10:00:01.100 give 1000 ms, and a call shorter than a
            // second can give 0.
            return (mEndTime.toMillis(false) - mStartTime.toMillis(false));
        }
        return -1;
    }

    /**
     * Set when an attempt is interrupted and cleared at the start of each attempt. The retry loop
     * stops while it is true.
     */
    public void setIsShutdownExecutor(boolean isShutdown) {
        mShutdownExecutor = isShutdown;
    }

    public boolean isShutdownExecutor() {
        return mShutdownExecutor;
    }
}
