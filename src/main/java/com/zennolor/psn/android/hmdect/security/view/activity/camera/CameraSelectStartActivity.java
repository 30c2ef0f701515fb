/*
 * Controls the lifecycle of the camera-selection screen when it is the starting activity. On
 * creation it stores a WiFi-detection setting, starts the phone and output-device services, and
 * points the shared view mediator vm at itself. It then creates the system and resets
 * firmware-update state before the superclass builds the screen. Later callbacks finish the
 * activity when vm flags a finish or the kill extra is set. Each refresh rebuilds the camera list
 * from the database, and the back key is routed once to an exit action.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.service.OutputDeviceStateService;
import com.zennolor.psn.android.hmdect.service.PhoneService;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
* 画面のライフサイクル制御を行うクラス.
* 
*/
public class CameraSelectStartActivity extends CameraSelectActivity {
	 /** 起動時にWiFi接続検知不要 */
	private final int NONEED_FIRST_WIFI_CONNECT_DETECTION		= 0x00;
	
	 /** 通知チェックを行うかを判断するフラグ */
	private boolean isCheckHdcamNotify;
	
	/**
	 * Boolean intent extra. When true, onCreate only runs the superclass and finishes, so no
	 * services start and no state is reset, and onResume just finishes.
	 */
	public static final String EXTRA_KILL_IMMEDIATELY = "kill_immediately";

	
	/**
	 * 画面を構築する.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		final Intent intent = getIntent();
		if (intent.getBooleanExtra(EXTRA_KILL_IMMEDIATELY, false)) {
			// super.onCreate must still be called before finish(), because Android throws if an
			// activity's onCreate skips the super call.
			super.onCreate(savedInstanceState);
			finish();
		} else {
			// Stores 0 under this key so no first WiFi connection detection is needed at launch.
			GeneralSettingsUtility.setInt(getContentResolver(), "NeedFirstWiFiConnectDetection", NONEED_FIRST_WIFI_CONNECT_DETECTION);
	
			final Intent intentPhoneService = new Intent(CameraSelectStartActivity.this, PhoneService.class);
			startService(intentPhoneService);
	
			final Intent intentOutputDeviceService = new Intent(CameraSelectStartActivity.this, OutputDeviceStateService.class);
			startService(intentOutputDeviceService);
	
			// ViewMediatorの状態をリセット
			vm.setStartActivitySend(false);
			vm.setActivity(CameraSelectStartActivity.this);
			
			//Contextの保持
			mModelInterface.setContext(CameraSelectStartActivity.this);
	
			// Systemの作成
			Factory.createSystem();
			
			// 各ステータスを初期状態に戻す
			mSecurityModelInterface.setHdcamFirmwareUpdateNotify(999);
			// These resets happen before super.onCreate, so they are in place before the
			// superclass builds the screen.
			mSecurityModelInterface.setHdcamFirmwareUpdating(false);
			
			super.onCreate(savedInstanceState);
		}
	}

	/**
	 * リスタートの処理.
	 * <p>
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		
		vm.setActivity(CameraSelectStartActivity.this);
		// 破棄済みの場合は、ViewMediatorの画面を設定し直す
		if (isDestory()) {
			vm.setView(vm.getView());
		}
		
		super.onRestart();
	}

	/**
	 * 画面を表示するときに呼ばれるメソッド.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected void onStart() {

		// The finish flag is cleared so it acts only once. Volume keys are bound to the ring
		// stream before finishing. super.onStart still runs afterwards because the super call is
		// required.
		if (vm.isFinish()) {
			HmdectLog.i("FINISH:onStart");
			vm.setFinishOff();
			setVolumeControlStream(AudioManager.STREAM_RING);
			finish();
		}

		super.onStart();
	}

	/**
	 * Activityがフォアグランドになった時に呼ばれるメソッド.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		final Intent intent = getIntent();
		if (intent.getBooleanExtra(EXTRA_KILL_IMMEDIATELY, false)) {
			finish();
		} else {
			// finish() does not return from this method, so super.onResume and the steps below
			// still run after a finish request.
			if (vm.isFinish()) {
				HmdectLog.i("FINISH:onResume");
				vm.setFinishOff();
				setVolumeControlStream(AudioManager.STREAM_RING);
				finish();
			}
	
			super.onResume();
	
			setVolumeControlStream(AudioManager.STREAM_RING);
	
			// 保持しているActivityが自身と異なる場合のみ
			if (vm.getActivity() != null) {
				if (!vm.getActivity().equals(this.getClass())) {
					vm.setView(vm.getView());
				}
			} else {
				HmdectLog.d("onResume: getActivity() is null.");
			}
			
			// The reset state machine is optional on vm and runs only when one is present.
			if(vm.getResetStateMachine() != null) {
				vm.getResetStateMachine().execute(2);
			}
			
			// 一時保存しているactivityをfinishさせる
			vm.finishListActivity();
	
			// 初期化待ち中の場合
			if (mModelInterface.isInitial()) {
				// While the model is still initializing, only the INITIAL soft key is sent, and
				// the error, login and notice checks are skipped.
				vm.softKeyPress(VIEW_ITEM.INITIAL);
			} else {
				//切り替え時、エラーが発生している場合
				if(vm.isCommonErrorDialogStack()){
					//エラー画面表示
					vm.executeShowCommonErrDialog();
				}
				
				// This setting is tri-state here: null or true leaves data alone, and only false
				// resets it.
				Boolean isFromHdcamLogin = (Boolean) mSecurityModelInterface.getSettingMap("hdcamLogin");
				if(isFromHdcamLogin != null) {
					if (!isFromHdcamLogin) {
						// ログイン認証処理以外からの遷移の場合のみ
						mSecurityModelInterface.resetData();
					}
				}
				
				// 通知の検知
				if(mSecurityModelInterface.isFromNotify()){
					checkHdcamNotify();
				}
				// The from-notice flag is cleared after use so that path triggers one check per
				// notice. isCheckHdcamNotify can still cause a second check.
				mSecurityModelInterface.setIsFromNotify(false);
				if(isCheckHdcamNotify){
					checkHdcamNotify();
				}
			}
		}
	}

	/**
	 * 画面を非表示にするときに呼ばれるメソッド.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
		// The notice listener is dropped after super.onStop, so it is not called while the screen
		// is hidden.
		mSecurityModelInterface.setNotifyListener(null);
	}

	/**
	 * リスト構築の準備を行う.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected void prepareCameraList() {
		// Preparing the list reduces to a full view refresh, which reaches refleshViewReal.
		refleshView();
		return;
	}

	/**
	 * リフレッシュして再描画する.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void refleshViewReal() {
		commonRefleshViewReal();
		//プッシュ通知から起動された場合
		if(mSecurityModelInterface.isFromPush()) {
			checkHdcamNotify();
		}
		
		// The list is cleared before refilling from the database, so items never pile up across
		// refreshes.
		mListCameraItem.clear();
		makeHDCameraItemsFromDB(mListCameraItem);
		mListCameraAdapter.refleshItemList(mListCameraItem);
		return;
	}

	/**
	 * キー入力により発生するイベント.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		
		// Back is always reported as consumed. Other keys take the superclass's result.
		boolean result = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 【バックキー】
			if (vm.getView() == VIEW_KEY.BACK_HMDECT) {
				HmdectLog.i("Already in Back key processing. Do not process.");
			} else {
				HmdectLog.i("Back key processing execution start.");
				vm.setViewKey(VIEW_KEY.BACK_HMDECT);
				vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT_FOR_HDCAM);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}
}
