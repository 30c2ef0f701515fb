/*
 * Polls the pairing-result request while a device registration waits, then shows the outcome.
 * onCreate sends CONNECT_GET_PAIRING_RESULT, and each reply reaches refleshViewReal through
 * mHandler. A waiting result schedules mRetryRequest three seconds later while the
 * SETTING_WAIT_REGISTER timer runs. A final result either toasts and goes back, or shows an error
 * dialog that stops the timer. Cancel only sets a flag; the next waiting result then sends
 * CONNECT_STOP_PAIRING, and that reply carries a different stored request code, so it closes the
 * progress dialog and goes back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * デバイス登録結果確認画面
 */
public class SettingRegistrationCheckActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

	/**
	 * Delay in milliseconds between a waiting reply and the next pairing-result request.
	 */
	private static final int REGIST_CHECK_RETRY_TIME = 3000;
	private Button mButtonCancel;
	private Runnable NotRegisterd;
	private Runnable mRetryRequest;

	/**
	 * Set only by eventCancel and never reset, so repeated cancels do nothing more.
	 */
	private boolean mDoCancel = false;
	/**
	 * Remembers across a pause whether polling was active, because onPause stops the wait timer
	 * that keeps the loop going.
	 */
	private boolean mPollOnResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.setting_registration);
		setContentView(R.layout.setting_registration_check_activity);
		
		// モバイル端末とその他機器による表示切り替え
		JSONObject reqData = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
		// optInt gives 0 for a missing key, so that case also shows the phone layout.
		int device = reqData.optInt("pairingType");
		HmdectLog.d("device is " + device);
		if (device == 0) { // 0:phone
			LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone);
			phoneLayout.setVisibility(View.VISIBLE);
		} else { // 1:other device
			LinearLayout otherLayout = (LinearLayout) findViewById(R.id.camera_other);
			otherLayout.setVisibility(View.VISIBLE);
		}
		
		mButtonCancel = (Button) findViewById(R.id.regist_cancel);
		mButtonCancel.setOnClickListener(this);
		mButtonCancel.setEnabled(true);

		if (!isFinishing()) {
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT);
			// refleshViewReal later compares the stored request code against this value to decide
			// whether a reply belongs to this poll.
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);

			mRetryRequest = new Runnable() {
				@Override
				public void run() {
					// The loop only continues while the wait timer runs. showErrorDialog stops
					// that timer, which ends the loop; onPause stops it until onResume polls again.
					if (ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER) == true) {
						// もし機器登録中の待受状態だったら・・・
						// 自分自身を呼び出してやり直し
						mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT);
						vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
					}

				}
			};

			// Keeps the display on while polling, which can last as long as the wait timer runs.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending posts are removed so no retry fires while the screen is paused.
		mHandler.removeCallbacks(NotRegisterd);
		mHandler.removeCallbacks(mRetryRequest);

		// This is read before stopTimer, which would otherwise make it always false.
		mPollOnResume = mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER);
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling that onPause stopped starts again; the 703 request restarts the wait timer.
		if (mPollOnResume) {
			mPollOnResume = false;
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT);
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
		}
	}

	private void eventCancel() {
		if (!mDoCancel) {
			// Disables the button and shows progress; the stop request itself is sent only when
			// the next waiting reply reaches refleshViewReal.
			mButtonCancel.setEnabled(false);
			mDoCancel = true;
			vm.showProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regist_cancel:
				eventCancel();
				break;
			default:
				break;
		}
	}

	// キーイベントを処理 返回键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			eventCancel();
			// Consuming Back makes it act like Cancel instead of leaving the screen while pairing
			// is pending.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void notifyHttpRequest(int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Non-200 or empty replies end polling with an error dialog.
				if (reqResult == 200 && jObj != null) {
					try {
						refleshViewReal(reqResult, jObj);
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else {
					showErrorDialog(R.string.setting_device_system_busy);
				}
			}
		});
	}

	private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException {
		if (obj == null) {
			showErrorDialog(R.string.setting_device_system_busy);

		}
		else {

			int reqCode = mSecurityModelInterface.getSettingReqCode();
			// After a cancel the stored code is CONNECT_STOP_PAIRING, so the stop reply lands
			// here, closes the progress dialog and goes back; any other code is treated the same
			// way.
			if (reqCode != SecurityJsonInterface.CONNECT_GET_PAIRING_RESULT) {
				HmdectLog.d("ReqCode:" + reqCode + "->破棄");
				vm.closeProgressDialog();
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
			else {
				HmdectLog.d("ペアリング結果確認結果");
				int resResult = obj.getInt("result");		
				switch (resResult) {
					case SecurityJsonInterface.SUCCESS: // 登録成功
						vm.toastShowLong(R.string.setting_device_registered);
						vm.softKeyPress(VIEW_ITEM.BACK);
						break;
					// Result 300 and any unknown result (the default below) both map to the busy
					// message.
					case 300:
						showErrorDialog(R.string.setting_device_system_busy);
						break;
					case SecurityJsonInterface.ERR_CAMERA_MAX: // カメラ登録台数上限で登録に失敗したかどうか
						showErrorDialog(R.string.setting_excess_error_by_camera);
						break;
					case SecurityJsonInterface.ERR_DEVICE_MAX: // 転送機器台数上限で登録に失敗したかどうか
						showErrorDialog(R.string.setting_excess_error_by_device);
						break;
					case SecurityJsonInterface.ERR_HANDSET_MAX: // 子機台数上限で登録に失敗したかどうか
						showErrorDialog(R.string.setting_excess_error_by_handset);
						break;
					case SecurityJsonInterface.ERR_REGISTER_WAIT: // 登録待ち
						// Cancel takes effect here: instead of polling again, the stop request is
						// sent, replacing the stored request code.
						if (mDoCancel) {
							// cancel要求
							mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_STOP_PAIRING);
							vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
						}
						else {
							// キャンセルが押されなかったら
							if (ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER) == true) {
								mHandler.postDelayed(mRetryRequest, REGIST_CHECK_RETRY_TIME);
							}
						}
						break;
					default:
						HmdectLog.e("invalid response received:" + resResult);
						showErrorDialog(R.string.setting_device_system_busy);
						break;
				}
			}
		}
	}

	@Override
	public void setDialog() {
		showErrorDialog(R.string.setting_device_system_busy);
		return;
	}

	private void showErrorDialog(int msgID) {
		// Stopping the wait timer here means any retry that runs afterwards sends nothing; the
		// dialog's OK leads to SETTING_REGISTRATION.
		vm.closeProgressDialog();
			mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
			showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error, msgID, new ViewManager.DialogBtnParameter(R.string.ok, VIEW_KEY.SETTING_REGISTRATION, true)));
		return;
	}
	@Override
	protected boolean onCustomDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 戻るキーで前画面へ
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
		}
		// Back on the dialog goes to the previous screen, and returning false reports the key as
		// not consumed.
		return false;
	}
}
