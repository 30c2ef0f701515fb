/*
 * Runs the device search for the add path. onCreate clears old results, resets the M-search
 * counter, starts a rescan through vm, starts the scan-timeout timer one second later and ticks a
 * progress bar once a second. Each refleshView call triggers another rescan while the scan timer
 * is stopped but the timeout timer runs, so scanning repeats until the timeout. Both back and
 * leave-app exits go through backHdcamInit, which undoes the timers and deletes SoftAP info.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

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
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HDCAMを「Add This Mobile Device」操作で検索表示する画面.
 * 
 */
public class HdcamSearchAddActivity extends BaseActivity{

    /** プログレス表示の最大段数 */
    private static final int MAX_STEP_PROGRESS = 40;

    /** タイマーによるプログレス表示の経過カウンタ */
    private int counter;

    /** プログレス表示部品 */
    private ProgressBar mProgress;
    
    /** タイマー */
    private Timer mTimer;

    /** スキャンタイムアウトタイマー開始用ハンドラ */
    private final Handler mScanTimerHandler = new Handler();

    /** スキャンタイムアウトタイマーの開始処理 */
    private final Runnable scanTimerStart = new Runnable() {

        // Posted from onCreate with a one-second delay; backHdcamInit removes it, so leaving
        // within that second never starts the timeout timer.
        @Override
        public void run() {
            // 有効化
            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面セットアップ
		setActionBarSetupBase();
		setActionBarTitle(R.string.hdcam_hd_camera_setup);
		setContentView(R.layout.base_unit_search_add);
		((TextView) findViewById(R.id.tv_first_register_linking_this)).setText(R.string.hdcam_first_register_linking_this);
		((TextView) findViewById(R.id.tv_add_phone_comment)).setText(R.string.hdcam_add_phone_comment);
		// プログレス画像
		mProgress = (ProgressBar )findViewById(R.id.progressBarScan);
		// At one step per second, 40 steps fill the bar in about 40 seconds.
		mProgress.setMax(MAX_STEP_PROGRESS);
		
		// レイアウトの調整
		if (mSecurityModelInterface.getTotalPage() == 6){
			ImageView is3 = (ImageView )findViewById(R.id.imageProgress3);
			if(is3 != null) is3.setVisibility(View.INVISIBLE);
			is3 = (ImageView )findViewById(R.id.imageProgress6);
			if(is3 != null) is3.setVisibility(View.VISIBLE);
		}else{
			if (mSecurityModelInterface.getTotalPage() == 3){
				ImageView is3 = (ImageView )findViewById(R.id.imageProgress3);
				if(is3 != null) is3.setVisibility(View.VISIBLE);
				is3 = (ImageView )findViewById(R.id.imageProgress6);
				if(is3 != null) is3.setVisibility(View.INVISIBLE);
			}
		}
        
        // 前回の検索結果をクリアする
        mSecurityModelInterface.setExtDeviceLocations(null);
        // Both earlier search results are dropped so the new search starts empty.
        mSecurityModelInterface.setUpnpSearchedExtDeviceis(null);
        
		// 登録試行カウンタをゼロがけ
        mSecurityModelInterface.resetTotalTimesDoMSearch();

        // MSearch（UPnP検索マルチキャスト）スタート
        vm.softKeyPress(VIEW_ITEM.HDCAM_RESCAN);
        vm.refleshView();

        // 1秒後にスキャンタイムアウトタイマーを開始する
        mScanTimerHandler.postDelayed(scanTimerStart, 1000);
        
        // プログレスバーのタイマー持たせる
        counter = 0;
        
        //Timerクラスのインスタンス生成
        mTimer = new Timer(true);
        // A daemon timer ticks after 1 s and then every 1 s. Each tick posts to mHandler, so
        // counter and the bar change there. Tick 40 fills the bar; tick 41 sets counter to 41,
        // which is above 40, and cancels the timer.
        mTimer.schedule(new TimerTask() {
          @Override
          public void run() {
            mHandler.post(new Runnable() {
             public void run() {
              // 1秒ごとにプログレスを進める
       		counter++;
    		mProgress.setProgress(counter);
    		if ( counter > MAX_STEP_PROGRESS ) {
           		//タイマーを解除する
           		mTimer.cancel();
           }
              }
            });
            
          }
        },1000L,1000L);
    
	}

    /** {@inheritDoc} */
    @Override
    public void refleshView() {
        // The rescan check also goes through mHandler, the same path the progress ticks use.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Asks vm for another rescan only when the scan timer is stopped and the timeout
                // timer is running. Before the delayed start, or after the timeout stops, nothing
                // happens.
                refleshViewReal();
            }

        });
    }

    /** {@inheritDoc} */
    @Override
    public void setToast() {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void setDialog() {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void setIns() {
        // do nothing.
    }

    /** {@link BaseActivity#refleshView()}の実処理. */
    private void refleshViewReal() {
        // 再スキャンを行うかどうかの判定
        if (!mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_SCAN)
                && mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_SCAN_TIMEOUT)) {
            // イベントを通知し、再度スキャンさせる
            vm.softKeyPress(VIEW_ITEM.HDCAM_RESCAN);
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]onKeyDown");
        boolean isComsume = false;
        // Back is consumed on key-down so BaseActivity doesn't act on it; the real handling
        // happens on key-up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isComsume = true;
                break;
        }
        return isComsume ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]onKeyUp");
        boolean isComsume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Stops the search without clearing this activity, then sends BACK to vm.
                backHdcamInit(false);
                vm.softKeyPress(VIEW_ITEM.BACK);
                isComsume = true;
                break;
        }
        return isComsume ? true : super.onKeyUp(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onUserLeaveHint() {
        HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
        // setIsDestroy gets false while vm still shows this screen and true otherwise. It is set
        // before the BaseActivity hint runs.
        if (vm.getView() == VIEW_KEY.HDCAM_SEARCH_ADD) {
            // 画面遷移する場合は、Activityフラグ保持
            HmdectLog.d("onUserLeaveHint : Match Activity.");
            setIsDestroy(false);
        } else {
            HmdectLog.d("onUserLeaveHint : Unmatch Activity.");
            setIsDestroy(true);
        }

        // タイマーの解除
        if (mTimer != null) {
            // The progress timer stops on every leave hint, even when no cleanup follows, so the
            // bar stays frozen on return.
            mTimer.cancel();
        }
        
    	super.onUserLeaveHint();

        // Full cleanup runs only while the timeout timer is running and the page count is 3 (add
        // path). With 6 pages only the progress timer stops here.
        if(mModelInterface.isTimerStart(TIMER_TYPE.HDCAM_SCAN_TIMEOUT)) {
            // バックグラウンドに遷移する場合は、SoftAPを終了する。
        	if(mSecurityModelInterface.getTotalPage()==3)
        	{
                backHdcamInit(true);

                if (!isUseOtherApp()) {
                    // アプリのスタート画面に戻す
                    vm.clearActivity(this);
                    vm.softKeyPress(VIEW_ITEM.INITIAL);
                    vm.finishListActivity();
                }
        	}
        }
    }

    /**
     * タイマーを停止し、SoftAP情報を削除する共通処理.
     * 
     * @param isAbnormal trueの場合はActivityをクリアする.
     */
    private void backHdcamInit(boolean isAbnormal) {
        // 未実行のタイムアウトタイマー開始処理を取り消す
        mScanTimerHandler.removeCallbacks(scanTimerStart);
        // プログレスバーのタイマーを解除
        if (mTimer != null) {
            // Cancelling an already cancelled Timer has no further effect, so repeated calls from
            // back and leave-app paths do nothing more.
            mTimer.cancel();
        }
    	// SoftAPの検索を停止
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
        // HDCAM検索タイムアウトを停止
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);

        // 無線後始末
        mSecurityNetworkInterface.deleteSoftAPInfo();
        
        // True on the leave-app path, where this activity is cleared from vm. False on back, where
        // the BACK press that follows handles navigation.
        if (isAbnormal) {
            vm.clearActivity(this);
        }
    }
}
