/*
 * Waits for a UPnP-found device whose name matches the pattern "^KX-HNC.*" while SCAN_TIMEOUT_LONG
 * runs. onCreate starts that timer and asks the view manager to refresh. Each refresh posts
 * refleshViewReal to the handler. A hit stops the scan timers and presses HDCAM_OK; a miss asks
 * for HDCAM_RESCAN one second later. Web API errors and a missed scan show a shared warning dialog
 * whose OK returns to HDCAM_SEARCH_FIRST. Back and leaving the app also stop the timers.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [AND]HD camera Registration画面
 *
 */
public class HdcamSearchRegistActivity extends BaseActivity {

	/** 警告ダイアログ */
	private AlertDialog mDialogInitialStart = null;

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// レイアウトの設定
		this.setActionBarSetupBase();
		this.setActionBarTitle(R.string.hdcam_hd_camera_setup);
		this.setContentView(R.layout.hdcam_search_regist);

		// A total of 6 pages shows imageProgress6 and hides imageProgress3, and 3 does the
		// reverse; any other value leaves the layout's default visibility. The null checks keep a
		// missing view from throwing.
		if (this.mSecurityModelInterface.getTotalPage() == 6) {
			ImageView im3 = (ImageView) findViewById(R.id.imageProgress3);
			if (im3 != null) {
				im3.setVisibility(View.INVISIBLE);
			}
			ImageView im6 = (ImageView) findViewById(R.id.imageProgress6);
			if (im6 != null) {
				im6.setVisibility(View.VISIBLE);
			}
		} else if (this.mSecurityModelInterface.getTotalPage() == 3) {
			ImageView im3 = (ImageView) findViewById(R.id.imageProgress3);
			if (im3 != null) {
				im3.setVisibility(View.VISIBLE);
			}
			ImageView im6 = (ImageView) findViewById(R.id.imageProgress6);
			if (im6 != null) {
				im6.setVisibility(View.INVISIBLE);
			}
		}

		// Must start before the first refresh, since refleshViewReal returns at once when this
		// timer is not running.
		this.mModelInterface.startTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
		
		this.vm.refleshView();

	}

	@Override
	public void refleshView() {
		// The real update runs on mHandler's thread rather than the caller's, after work already
		// posted there.
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				HdcamSearchRegistActivity.this.refleshViewReal();
			}
		});
	}

	/**
	 * 画面の表示を更新
	 */
	private void refleshViewReal() {
		HmdectLog.d("refleshViewReal()");
		// Once the timer has stopped, no rescan is scheduled, so the search loop ends here.
		if (!this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN_TIMEOUT_LONG)) {
			// タイムアウト
			return;
		}

		ExtDeviceInfoData dev = this.mSecurityModelInterface.getUpnpSearchedExtDevice("^KX-HNC.*");

		// 処理状態を更新
		if (dev != null) {
			// 検出OK
			this.hdcamInit();

			// The scan timers were stopped just above, so a rescan already posted sees the timer
			// off and does nothing.
			this.vm.showProgressDialog();
			this.vm.softKeyPress(VIEW_ITEM.HDCAM_OK);
		} else {
			// 検出NG
			// Each miss asks for a rescan one second later, which spaces rescans at
			// least 1 s apart. The rescan is skipped if the timer has stopped by then.
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (HdcamSearchRegistActivity.this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN_TIMEOUT_LONG)) {
						HdcamSearchRegistActivity.this.vm.softKeyPress(VIEW_ITEM.HDCAM_RESCAN);
					}
				}
			}, 1000);
		}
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
		case KeyEvent.KEYCODE_BACK:
			// Stops both scan timers before going back, so no pending rescan fires after leaving
			// this screen.
			this.hdcamInit();
			// 前画面に戻る
			this.vm.softKeyPress(VIEW_ITEM.BACK);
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

		VIEW_KEY vew = this.vm.getView();
		// Cleanup runs only while the view manager still shows this screen; if it has already
		// moved on, nothing is done.
		if (vew == VIEW_KEY.HDCAM_SEARCH_REGIST) {
			this.mSecurityNetworkInterface.deleteSoftAPInfo();
			if (this.isUseOtherApp() == false) {
				this.vm.clearActivity(this);
				this.vm.softKeyPress(VIEW_ITEM.INITIAL);
				this.vm.finishListActivity();
			}
			
			// The timers are stopped even when another app is in use and the flow is not reset.
			this.hdcamInit();
		}
	}

	/**
	 * HDCamera検索用のタイマーを停止する。<br>
	 */
	private void hdcamInit() {
		// Timer停止
		this.mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
		this.mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
	}

	@Override
	public void setDialog() {
		// If a matching device has been found by now, the timeout dialog is skipped and only
		// logged.
		ExtDeviceInfoData dev = this.mSecurityModelInterface.getUpnpSearchedExtDevice("^KX-HNC.*");
		if (dev != null) {
			HmdectLog.i("Active HDCamera find. Time out dialog not disp.");
		} else {
			this.createDialogTimeOutScanAP();
			this.mDialogInitialStart.show();
		}
	}

	@Override
	public void notifyWebAPICallback(final WebAPIData webAPIData) {
		JSONObject jObj = webAPIData.getResponseToJSONObject();

		// Only an HTTP 200 with a parsed JSON body is read; anything else, including a null body,
		// goes straight to the generic error dialog.
		if (webAPIData.getResponseCode() == 200 && jObj != null) {
			try {
				// getInt throws JSONException when "result" is missing or not a number, which
				// leads to the generic error dialog below.
				int result = jObj.getInt("result");

				// Any nonzero result stops the scan timers before its dialog is shown; 0 leaves
				// scanning running with no dialog.
				if (result != 0) {
					// 異常終了
					this.hdcamInit();
				}

				switch (result) {
				case 0:
					break;

				// Result 300 shows the not-found dialog; the max-registered code shows the limit
				// dialog; any other nonzero value shows the generic error.
				case 300:
					// タイムアウト
					this.createDialogTimeOutScanAP();
					this.mDialogInitialStart.show();
					break;

				case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_MAX_REGISTERED:
					// 登録台数上限
					this.createDialogMaxRegistered();
					this.mDialogInitialStart.show();
					break;

				default:
					// エラーダイアログ
					this.vm.showErrInitialDialogImmediate();
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				this.vm.showErrInitialDialogImmediate();
			}
		} else {
			this.vm.showErrInitialDialogImmediate();
		}
	}

	/**
	 * 登録台数上限ダイアログを作成。
	 */
	private void createDialogMaxRegistered() {
		// Both creators share mDialogInitialStart, and the one called first builds it. Each call
		// therefore resets the message after the null check. For example, if the timeout dialog
		// was built first, this call reuses it and only swaps in the limit text. Both OK buttons
		// set the same view.
		if(this.mDialogInitialStart == null){
			String dialodText = this.getString(R.string.hdcam_already_registered_max);
			this.mDialogInitialStart = new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setMessage(dialodText)
			.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					//HD Camera - HD Camera Selection画面へ
					HdcamSearchRegistActivity.this.vm.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
				}
			})
			.create();
			this.mDialogInitialStart.setCanceledOnTouchOutside(false);
		}
		this.mDialogInitialStart.setMessage(this.getString(R.string.hdcam_already_registered_max));
	}

	/**
	 * HDCAM未検出時のタイムアウトダイアログを作成。
	 */
	private void createDialogTimeOutScanAP() {
		if(this.mDialogInitialStart == null){
			// The two not-found strings are joined with a blank line between them.
			String dialogText = this.getString(R.string.hdcam_first_setting_not_found)+"\n\n"+this.getString(R.string.hdcam_add_phone_regist_not_found);
			this.mDialogInitialStart = new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setMessage(dialogText)
			.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					HdcamSearchRegistActivity.this.vm.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
				}
			}).create();
			this.mDialogInitialStart.setCanceledOnTouchOutside(false);
		}
		this.mDialogInitialStart.setMessage(this.getString(R.string.hdcam_first_setting_not_found)+"\n\n"+this.getString(R.string.hdcam_add_phone_regist_not_found));
	}

	@Override
	public void setIns() {
		// なし
	}

	@Override
	public void setToast() {
		// なし
	}
}
