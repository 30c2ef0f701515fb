/*
 * Runs the Wi-Fi check step of HD camera setup. onCreate clears the check-Wi-Fi flag and presses
 * NOTIFY_AP_INFO. A per-second handler loop fills a progress bar while NOTIFY_AP_INFO_TIMER runs.
 * Back is ignored for start trigger types 0, 1 and 3. Leaving the app either only stops
 * SOFTAP_TIMEOUT_TIMER or resets the flow, depending on the current view. Clicking the
 * connect-association error dialog starts a fresh soft-AP connection.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class HdcamWifiCheckActivity extends BaseActivity {
	/** 表示した時間(秒) */
	private int mDispTime = 0;
	/**ハンドラー*/
	private Handler mHandler = new Handler();
	/** タイマースケジュール */
	private static final int TIMER_SCHEDULE = (1 * 1000);
	/** ProgressBar */
	private ProgressBar mProgressBar;
	/** プログレスバーループ用のランナブル */
	private Runnable mSetProgressBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ヘッダ
		this.setActionBarSetupBase();
		this.setActionBarTitle(R.string.hdcam_hd_camera_setup);
		// レイアウトの設定
		this.setContentView(R.layout.wifi_check);

		// プログレスバーの取得
		this.mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		this.mSecurityModelInterface.setCheckWiFiInfo(false);
		this.vm.softKeyPress(VIEW_ITEM.NOTIFY_AP_INFO);
	}

	@Override
	public void setProgressBar() {
		// Tick n sets progress n at n seconds; with max 179 the bar fills after about 179 seconds,
		// or jumps to 179 when the timer stops.
		this.mDispTime = 1;
		// プログレスバーの取得
		ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
		progressBar.setMax(179);
		progressBar.incrementProgressBy(0);
		this.mSetProgressBar = new Runnable(){
			@Override
			public void run() {
				if(HdcamWifiCheckActivity.this.mModelInterface.isTimerStart(TIMER_TYPE.NOTIFY_AP_INFO_TIMER) == true){
					HdcamWifiCheckActivity.this.mProgressBar.setProgress(HdcamWifiCheckActivity.this.mDispTime);
					HdcamWifiCheckActivity.this.mDispTime++;
					HdcamWifiCheckActivity.this.mHandler.postDelayed(this, TIMER_SCHEDULE);
				} else {
					HdcamWifiCheckActivity.this.mProgressBar.setProgress(179);
				}
			}
		};
		this.mHandler.postDelayed(this.mSetProgressBar, TIMER_SCHEDULE);
	}


	@Override
	public void setIns() {
	}

	@Override
	public void setDialog() {
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		HmdectLog.d("[HD_CAMERA_LOG]onKeyUp");
		// 開始トリガー種別が0,1,3の場合はBACKキーを無効にする
		if((this.mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 0)
				|| (this.mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1)
					|| (this.mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 3)) {
			// キーコード
			final int code = keyCode;

			switch (code) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed with no action, so the user cannot leave this step; other keys
				// still reach the base class.
				ret = true;
				break;
			default:
				ret = super.onKeyUp(keyCode, event);
				break;
			}
		} else {
			// For all other trigger types, every key, back included, goes to the base class.
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onUserLeaveHint() {
		HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");

		// When the view manager has already moved past this screen, only the soft-AP timeout timer
		// is stopped, and the base hook is not called.
		if (this.vm.getView() != VIEW_KEY.HDCAM_WIFI_CHECK) {
			this.mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
		} else {
			// Cleanup and the base hook run only when the app is on top or this activity is
			// stopped.
			if(this.isTopMyApp() || this.isStopped()) {
				super.onUserLeaveHint();
				if (this.isUseOtherApp() == false) {
					this.mSecurityNetworkInterface.deleteSoftAPInfo();
					this.vm.clearActivity(this);
					this.vm.softKeyPress(VIEW_ITEM.INITIAL);
					this.vm.finishListActivity();
				}
			}
		}
	}

	@Override
	public void refleshView() {
	}

	@Override
	public void cancelProgressBar() {
		this.mHandler.removeCallbacks(this.mSetProgressBar);
		this.mSetProgressBar = null;
	}

	@Override
	public void setToast() {
	}

	/**
	 * 画面のアラームメッセージのクリックイベント。
	 * <p>
	 * （仕様）<br>
	 * 接続エラーダイアログを選択時、ソフトAPへ再接続する。<br>
	 * <hr>
	 * @param dialogParameter アラームパラメータ
	 * @param clickedDialog 表示されたアラーム
	 * @param which 選択したボタン
	 */
	@Override
	public void onClickAlertDialog(final ViewManager.DialogParameter dialogParameter, final DialogInterface clickedDialog, final int which){
		if(dialogParameter.messageResourceId == R.string.connect_associate_err){
			// Shows progress, clears the old soft-AP info, registers the receiver and sets
			// register mode 4, all before connecting to the stored SSID with the fixed arguments
			// passed as they stand.
			this.vm.showProgressDialog();
			this.mSecurityNetworkInterface.deleteSoftAPInfo();
			this.mSecurityNetworkInterface.registerReceiver();
			this.mSecurityNetworkInterface.setRegisterMode(4);
			this.mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSoftApSSID(), "00000000", 0x10, null, null, null, null);
		} else{
			// Every other dialog click goes to the base handler.
			super.onClickAlertDialog(dialogParameter, clickedDialog, which);
		}
	}
}
