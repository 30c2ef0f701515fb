/*
 * Runs the soft-AP connection step of HD camera setup. On start it presses SOFTAP_CONNECT through
 * the view manager. While SOFTAP_CONNECT_TIMER runs, a handler loop moves a progress bar forward
 * once a second. The back key opens a cancel dialog, and its BACK press comes from the button
 * labelled yes. If the user leaves the app mid-connection, the soft-AP info and both soft-AP
 * timers are cleared, and the flow may be reset to INITIAL. cancelProgressBar, also run from
 * onDestroy, stops the loop.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

/**
 * [AND]HD camera AP選択画面
 *
 */
public class HdcamSearchApActivity extends BaseActivity {

	/**
	 * Seconds shown so far: setProgressBar resets it to 1, each tick uses it as the progress value
	 * and then adds one.
	 */
	private int mDispTime = 0;
	/**
	 * Tick period of the progress loop, in milliseconds.
	 */
	private static final int TIMER_SCHEDULE = (1 * 1000);

	private ProgressBar mProgressBar;
	protected AlertDialog mDialogCancel;
	/**
	 * The self-rescheduling tick; null when no loop has been set up or after cancelProgressBar.
	 */
	private Runnable mSetProgressBar = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// レイアウト
		setActionBarSetupBase();
		setActionBarTitle(R.string.hdcam_hd_camera_setup);
		setContentView(R.layout.hdcam_search_ap);

		// プログレスバーの取得
		this.mProgressBar = (ProgressBar) this.findViewById(R.id.hdcamSetupprogressBar);
	}


	@Override
	public void refleshView() {

	}

	@Override
	protected void onStart() {

		// ソフトキー押下
		this.vm.softKeyPress(VIEW_ITEM.SOFTAP_CONNECT);

		super.onStart();
	}

	/*
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		boolean ret = false;

		// キーコード
		final int code = keyCode;

		switch (code) {
		// Back is handled on key up: the dialog is built on first use and reused, and returning
		// true keeps the base class from running its own back handling.
		case KeyEvent.KEYCODE_BACK:
			// アラーム時処理
			this.createDialogCancel();
			this.mDialogCancel.show();
			ret = true;
			break;
		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}

		return ret;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		
		HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");

		super.onUserLeaveHint();

		// Cleanup runs only while the connect timer is still running; once it has stopped, leaving
		// the app changes nothing here.
		if (this.mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER) == true) {
			this.mSecurityNetworkInterface.deleteSoftAPInfo();
			// Timer停止
			this.mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
			this.mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
			
			
			// When no other app is in use, this activity is cleared, the flow goes back to INITIAL
			// and the listed activities are finished.
			if (this.isUseOtherApp() == false) {
				this.vm.clearActivity(this);
				this.vm.softKeyPress(VIEW_ITEM.INITIAL);
				this.vm.finishListActivity();
			}
		}

	}

	/**
	 * キャンセル確認アラーム作成
	 */
	protected void createDialogCancel() {
		// Built once per activity; later calls leave the existing dialog untouched.
		if (this.mDialogCancel == null) {
			// The negative button carries the yes label and sends BACK, while the positive button
			// carries no and only dismisses.
			this.mDialogCancel = new AlertDialog.Builder(this)
			.setTitle(this.getString(R.string.warning))
			.setMessage(this.getString(R.string.apselect_cancel))
			.setNegativeButton(this.getString(R.string.button_yes),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
						final DialogInterface dialog, final int which) {

					// HD Camera - AP連動(ソフトAPモード) キャンセル
					HdcamSearchApActivity.this.vm.softKeyPress(VIEW_ITEM.BACK);
				}
			})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog,
						final int keyCode, final KeyEvent event) {
					switch(keyCode){
					// Dismisses only on ACTION_UP, so the matching key-down does not close it
					// early; returning false leaves the event unconsumed.
					case KeyEvent.KEYCODE_BACK:
						// KEYUPでキャンセルする
						if(event.getAction() == KeyEvent.ACTION_UP){
							HdcamSearchApActivity.this.mDialogCancel.dismiss();
						}
						break;
					default:
						break;
					}

					return false;
				}
			})
			.setPositiveButton(this.getString(R.string.button_no),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
						final DialogInterface dialog, final int which) {
					// アラーム非表示
					HdcamSearchApActivity.this.mDialogCancel.dismiss();
				}
			})
			.create();
			// A touch outside the dialog does not close it, so the user must pick yes or no.
			this.mDialogCancel.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void setIns() {
		// なし
	}

	@Override
	public void setToast() {
		// なし

	}

	@Override
	public void setProgressBar() {

		// Tick n fires n seconds after the first post and sets progress n, so with max 180 the bar
		// is full after about 180 seconds.
		this.mDispTime = 1;
		// プログレスバーの取得
		ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.hdcamSetupprogressBar);
		progressBar.setMax(180);
		progressBar.incrementProgressBy(0);
		this.mSetProgressBar = new Runnable(){
			@Override
			public void run() {
				// The loop reschedules only while the connect timer runs; once it stops, the bar
				// is set full and no further tick is posted.
				if(HdcamSearchApActivity.this.mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER) == true){
					HdcamSearchApActivity.this.mProgressBar.setProgress(HdcamSearchApActivity.this.mDispTime);
					HdcamSearchApActivity.this.mDispTime++;
					HdcamSearchApActivity.this.mHandler.postDelayed(this, TIMER_SCHEDULE);
				} else {
					HdcamSearchApActivity.this.mProgressBar.setProgress(180);
				}
			}
		};
		// The first tick is one period away, so the bar stays at zero for the first second.
		this.mHandler.postDelayed(this.mSetProgressBar, TIMER_SCHEDULE);
	}

	@Override
	public void cancelProgressBar() {
		// Removing the pending tick ends the loop; nulling marks that no loop is active.
		this.mHandler.removeCallbacks(this.mSetProgressBar);
		this.mSetProgressBar = null;
	}

	@Override
	public void setDialog() {}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the loop so no tick touches the progress bar after the activity is destroyed.
		this.cancelProgressBar();
	}
}
