/*
 * Edits the camera common settings (image quality, frame rate, recording overwrite) held in the
 * shared CameraRequestData JSON object, plus the local speaker and microphone volume and the
 * remote access mode. Each camera setting change writes into mCameraCommonSettingSet, updates the
 * screen and sends it through vm.softKeyPress(CAMERA_COMMON_SETTING_SET). The reply arrives in
 * notifyHttpRequest, is handed to mHandler, and either keeps the edit or restores it from the
 * string backup in mRequestBackup. Volume is stored through DspConfig, and the remote access mode
 * through mSecurityModelInterface via a single-choice custom dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraCommonSettingDialog;
import com.zennolor.psn.android.hmdect.view.activity.VolumeDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共通設定画面を表示するActivity。
 */
public class SettingDeviceCameraCommonActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
	/** 端末操作音ダイアログ */
	private TextView mMobileDeviceVolume;
	/** 画質設定項目 */
	private View mCameraQualityLayout;
	/** 画質設定値 */
	private TextView mCameraQualityText;
	/** フレームレート設定項目 */
	private View mCameraSpeedLayout;
	/** フレームレート設定値 */
	private TextView mCameraSpeedText;
	/** 録音画像上書き設定 */
	private ImageView mRecOverwriteSwitch;
	/** 共通設定要求・受信データ保持クラス */
	private CameraRequestData mRequestData = CameraRequestData.getInstance();
	/** カメラ設定ダイアログ */
	private CameraCommonSettingDialog mDialogCameraCommonSetting;
	/* 遠隔接続切替 */
	private View mRemoteAccessModeLayout;
	/** 選択項目 */
	private int mSelectedItem;
	/** リクエスト設定値のバックアップ */
	private String mRequestBackup;
	/** 本体音量ダイアログ */
	private VolumeDialog mDialogVolume;
	/** フレームレート変更前の値 */
	private int mOldCameraSpeed = -1;

	/** リモートアクセスモード設定ダイアログ種別 */
	private static final int DIALOG_KIND_REMOTE_ACCESS_MODE = 3;

	/**
	 * 画面生成。
	 * @param savedInstanceState 保存されたインスタンス状態
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarTitle(R.string.setting_common_settings);

		setContentView(R.layout.setting_device_camera_common_activity);

		mMobileDeviceVolume = (TextView) findViewById(R.id.mobile_device_volume_obj);

		mCameraQualityLayout = findViewById(R.id.camera_quality_layout);
		mCameraQualityText = (TextView) findViewById(R.id.camera_quality_value);

		mCameraSpeedLayout = findViewById(R.id.camera_speed_layout);
		mCameraSpeedText = (TextView) findViewById(R.id.camera_speed_value);
		mRecOverwriteSwitch = (ImageView) findViewById(R.id.img_switch_record_overwrite);
		mRemoteAccessModeLayout = findViewById(R.id.remote_access_mode);

		mMobileDeviceVolume.setOnClickListener(this);
		mCameraQualityLayout.setOnClickListener(this);
		mCameraSpeedLayout.setOnClickListener(this);
		mRecOverwriteSwitch.setOnClickListener(this);
		mRemoteAccessModeLayout.setOnClickListener(this);

		// The frame-rate row is hidden when the interface version check for
		// VERSION_NEW_NODE_201501 fails, so that setting is then reachable only by other means.
		if (!mSecurityModelInterface.isEnableInterfaceVersion(SecurityConstant.VERSION_NEW_NODE_201501)) {
			mCameraSpeedLayout.setVisibility(View.GONE);
		}

		// 特定のエリアコード以外はリモートアクセスモードを変更させない
		if (!mSecurityModelInterface.getEnvOnlyChangeArm() && mSecurityModelInterface.isCountryCodeForRelayConnection()) {
			// Both conditions must hold: getEnvOnlyChangeArm false and a relay-capable country
			// code; otherwise this call is skipped and the row keeps its layout visibility.
			mRemoteAccessModeLayout.setVisibility(View.VISIBLE);
		}

		// The backup is kept as a string, so later put calls on the live JSON object cannot change
		// it; a rollback rebuilds a new JSONObject from it.
		mRequestBackup = mRequestData.mCameraCommonSettingSet.toString();
	}

	/**
	 * 画面更新。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Values are redrawn from the shared request data on every resume, not only after a reply.
		refleshViewReal();
	}

	/**
	 * onClickイベント。
	 * @param view クリックされたView
	 */
	@Override
	public void onClick(View view) {
		// A click is dropped whenever isClickEvent returns false.
		if (!isClickEvent()) {
			return;
		}

		switch (view.getId()) {
		case R.id.mobile_device_volume_obj:
			HmdectLog.d("mobile_device_volume_obj");
			showDialogVolume();
			break;
		case R.id.camera_quality_layout:
			HmdectLog.d("camera_quality_layout");
			// A missing key counts as true, matching the default used when the screen is redrawn.
			boolean quality = mRequestData.mCameraCommonSettingSet.optBoolean("cameraQuality", true);
			showDialogResolution(quality);
			break;
		case R.id.camera_speed_layout:
			HmdectLog.d("camera_speed_layout");
			int speed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
			showDialogFrameRate(speed);
			break;
		case R.id.img_switch_record_overwrite:
			HmdectLog.d("img_switch_record_overwrite");
			boolean overWrite = mRequestData.mCameraCommonSettingSet.optBoolean("isOverWrite", true);

				// The switch image is flipped before the reply arrives; if the reply carries
				// ERR_OTHER_USE, the rollback and redraw set it back.
				try {
					if (overWrite) {
						// 録画設定ON→OFFに変更
						mRequestData.mCameraCommonSettingSet.put("isOverWrite", false);
						mRecOverwriteSwitch.setImageResource(R.drawable.bt_off);
					} else {
						// 録画設定OFF→ONに変更
						mRequestData.mCameraCommonSettingSet.put("isOverWrite", true);
						mRecOverwriteSwitch.setImageResource(R.drawable.bt_on);
					}
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			break;
		case R.id.remote_access_mode:
			HmdectLog.d("remote_access_mode");
			showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_REMOTE_ACCESS_MODE,
					R.string.kakin_remote_access_mode, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		default:
			break;
		}
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

		// The reply is handled through mHandler. A status other than 200 or a null body skips the
		// redraw, leaving the edited data and views as they are.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (reqResult == 200 && jObj != null) {
						refleshViewReal(reqCode, reqResult, jObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 共通設定要求実行後画面更新。
	 * @param reqCode リクエストコード
	 * @param reqResult リクエスト結果
	 * @param obj JSONObject
	 * @throws JSONException JSONException
	 */
	private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {
		// getInt throws when "result" is absent; the runnable catches that, so neither the redraw
		// nor the backup update happens.
		int result = obj.getInt("result");
		// 結果が100の場合は変更前の設定に戻す
		if (SecurityJsonInterface.ERR_OTHER_USE == result) {
			try {
				// Example: the overwrite switch goes from on to off, and the reply's result equals
				// ERR_OTHER_USE. The set is rebuilt with isOverWrite true, and the redraw shows
				// bt_on again.
				mRequestData.mCameraCommonSettingSet = new JSONObject(mRequestBackup);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		refleshViewReal();

        // The backup moves forward after every 200 reply, so the next rollback returns to the last
        // accepted state rather than the one from onCreate.
        mRequestBackup = mRequestData.mCameraCommonSettingSet.toString();
	}

	/**
	 * 画面更新。
	 */
	private void refleshViewReal() {
		boolean quality = mRequestData.mCameraCommonSettingSet.optBoolean("cameraQuality", true);
		int speed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
		boolean overWrite = mRequestData.mCameraCommonSettingSet.optBoolean("isOverWrite", true);

		// A true value shows the "speed" label and false shows "quality"; the resolution dialog
		// maps true to index 1 and false to index 0.
		if (quality) {
			mCameraQualityText.setText(getString(R.string.speed));
		} else {
			mCameraQualityText.setText(getString(R.string.quality));
		}

		// The value is the frame-rate dialog's index: 2 shows low, 1 shows middle, and 0 or any
		// other value shows high.
		if (speed == 2) {
			mCameraSpeedText.setText(getString(R.string.low));
		} else if (speed == 1) {
			mCameraSpeedText.setText(getString(R.string.middle));
		} else {
			mCameraSpeedText.setText(getString(R.string.high));
		}

		// 前回とフレームレートが異なればリセット
		if (mOldCameraSpeed != -1 && mOldCameraSpeed != speed) {
			mSecurityNetworkInterface.resetCameraSpeed();
			mOldCameraSpeed = speed;
		}

		if (overWrite) {
			mRecOverwriteSwitch.setImageResource(R.drawable.bt_on);
		} else {
			mRecOverwriteSwitch.setImageResource(R.drawable.bt_off);
		}
	}

	/**
	 * 本体音量設定ダイアログ表示。
	 */
	private void showDialogVolume() {
		HmdectLog.d("showDialogVolume");
		// Any earlier volume dialog is cancelled, so only one stays open.
		if (mDialogVolume != null) {
			mDialogVolume.cancel();
		}

		mDialogVolume = new VolumeDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen levels are read from the dialog when its button is pressed and saved
				// through the application context.
				DspConfig config = new DspConfig();
				config.setSpeakerVolume(mDialogVolume.getSpeakerVolume());
				config.setMicrophoneVolume(mDialogVolume.getMicrophoneVolume());
				config.Save(getApplicationContext());
			}
		});

		// The dialog starts from the stored speaker and microphone levels.
		DspConfig config = new DspConfig();
		config.Load(this);
		mDialogVolume.setSpeakerVolume(config.getSpeakerVolume());
		mDialogVolume.setMicrophoneVolume(config.getMicrophoneVolume());

		mDialogVolume.show();
	}

	/**
	 * 画像解像度設定ダイアログ。
	 * @param value 値
	 */
	private void showDialogResolution(boolean value) {
		HmdectLog.d("showDialogResolution");
		// One CameraCommonSettingDialog field serves both the quality and frame-rate dialogs. A
		// new one is built only when none is showing, so a second tap while one is open does
		// nothing. The second argument is 0 here and 1 in showDialogFrameRate.
		if (mDialogCameraCommonSetting == null || (!mDialogCameraCommonSetting.isShowing())) {
			mDialogCameraCommonSetting = new CameraCommonSettingDialog(
					SettingDeviceCameraCommonActivity.this,
					0,
					value ? 1 : 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HmdectLog.d("onClick handler");
							try {
								int setValue = mDialogCameraCommonSetting.getSelectedItem();
								// Index 0 stores false and any other index stores true, the
								// reverse of the value ? 1 : 0 used to preselect.
								mRequestData.mCameraCommonSettingSet.put("cameraQuality",
										setValue == 0 ? false : true);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							vm.showProgressDialog();
							vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);
						}
					});
			mDialogCameraCommonSetting.show();
		}
	}

	/**
	 * フレームレート設定ダイアログ。
	 * @param value 値
	 */
	private void showDialogFrameRate(int value) {
		HmdectLog.d("showDialogFrameRate");
		if (mDialogCameraCommonSetting == null || (!mDialogCameraCommonSetting.isShowing())) {
			// The current speed is recorded before editing so the redraw after the reply can tell
			// whether it changed.
			mOldCameraSpeed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
			mDialogCameraCommonSetting = new CameraCommonSettingDialog(
					SettingDeviceCameraCommonActivity.this,
					1,
					value,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HmdectLog.d("onClick handler");
							try {
								int setValue = mDialogCameraCommonSetting.getSelectedItem();
								// The selected index is stored as the speed itself, so indexes 0,
								// 1 and 2 become the high, middle and low labels in
								// refleshViewReal.
								mRequestData.mCameraCommonSettingSet.put("cameraSpeed", setValue);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							vm.showProgressDialog();
							vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);
						}
					});
			mDialogCameraCommonSetting.show();
		}
	}

	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		super.adjustCustomDialog(kind, adb);

		switch (kind) {
		case DIALOG_KIND_REMOTE_ACCESS_MODE:
			// The list index is used as the mode value: UDP is 0 and TCP is 1, and the current
			// mode preselects its entry.
			String[] items = {
					getString(R.string.kakin_remote_access_mode_udp),
					getString(R.string.kakin_remote_access_mode_tcp) };
			mSelectedItem = mSecurityModelInterface.getRemoteAccessMode();
			adb.setSingleChoiceItems(items, mSelectedItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HmdectLog.d("onClick handler which=" + which);
					// The choice is only remembered here; it is applied when the dialog's button
					// is pressed.
					mSelectedItem = which;
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		case DIALOG_KIND_REMOTE_ACCESS_MODE:
			// Nothing happens if the mode is unchanged. When it changes and both the Viana link
			// and the relay link are up, the view key is set to DISCONNECT_HMDECT before
			// EXIT_HMDECT is pressed.
			if (mSecurityModelInterface.getRemoteAccessMode() != mSelectedItem) {
				mSecurityModelInterface.setRemoteAccessMode(mSelectedItem);
				if (mSecurityNetworkInterface.getVianaConnected()
						&& mSecurityNetworkInterface.isRelayConnected()) {
					vm.showProgressDialog();
					vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
					vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
				}
			}
			break;
		default:
			// Dialog kinds other than the remote access mode go to the base class.
			super.onCustomDialogClick(dialog, which, kind, btnPram);
			break;
		}
	}

}
