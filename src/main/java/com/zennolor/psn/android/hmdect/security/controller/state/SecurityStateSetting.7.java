package com.zennolor.psn.android.hmdect.security.controller.state;

import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 設定画面の状態における各種イベントを処理するコントローラ
 */
public class SecurityStateSetting extends SecurityBaseController {

	// switch文で使う列挙子の序数→case番号の対応表
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE;
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
	protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();
	private boolean mIsExitApp = false;

	/**
	 * 設定中のタイマーをすべて停止する
	 */
	private void stopAllTimer() {
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
	}

	/**
	 * 　SecurityStateSetting クラス
	 *  Eventハンドラ(TIMER)<br>
	 * 　ペアリング待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 * */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitPairing() {
		// timerStop
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_REGISTRATION_PAIRING) {
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
		} else {
			mViewManager.setDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 　SecurityStateSetting クラス
	 *  Eventハンドラ(TIMER)<br>
	 * 　登録確認待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 * */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitRegister() {
		// timerStop
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_REGISTRATION_CHECK) {
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
		} else {
			mViewManager.setDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * SecurityStateSetting クラス
	 * Eventハンドラ(TIMER)<br>
	 * 信号確認待ちのタイムアウト
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerSettingWaitSignal() {
		// timerを停止
		mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);

		// 現画面のview_keyを取得し、遷移可能な画面か判定
		if (mViewManager.getView() != VIEW_KEY.SETTING_SIGNAL_CHECK) {
			HmdectLog.e("invalid viewKey:" + mViewManager.getView());
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}

		// プログレスダイアログを閉じる
		mViewManager.closeProgressDialog();

		// 接続失敗のダイアログを表示する
		mViewManager.showCustomDialog(
				new ViewManager.DialogParameter(
						R.string.error,
						R.string.setting_no_link,
						new ViewManager.DialogBtnParameter(R.string.ok, VIEW_KEY.SETTING_SIGNAL_SELECT, true)));

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 　SecurityStateSetting クラス
	 * 　eventUiCamera<br>
	 * 　カメラ設定画面でのUIイベント
	 * @param event UIから発生したイベントのVIEW_ITEM
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM event) {

		CameraRequestData cameraRequestData = CameraRequestData.getInstance();

		// The case labels are values looked up from the table by event ordinal, not the ordinals
		// themselves.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[event.ordinal()]) {
			// カメラ設定取得
			case 202:
				sendRequest(318, cameraRequestData.mCameraSettingGet);
				break;

			// カメラ設定保存
			case 203:
			// Both events send the same set request with the same data.
			case 204:
				sendRequest(319, cameraRequestData.mCameraSettingSet);
				break;

			// ベビー見守りアラート設定保存
			case 206:
				sendRequest(329, cameraRequestData.mBabyMonitorSettingSet);
				break;

			// ベビー見守りアラート設定取得
			case 208:
				sendRequest(328, cameraRequestData.mBabyMonitorSettingGet);
				break;

			// リソース制御経由でカメラ共通設定取得
			case 212:
				try {
					// A JSONException is only printed, so the event ends as NOT_CHANGE with no
					// request sent.
					SecurityResourceControl.getInstance().requestSecurityResourceControl(5, VIEW_ITEM.CAMERA_COMMON_SETTING_GET);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			//カメラ共通設定取得
			case 213:
				// Only this case stops the camera state update timer. The other camera requests
				// leave it running.
				mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
				sendRequest(326, cameraRequestData.mCameraCommonSettingGet);
				break;

			//カメラ共通設定保存
			case 214:
				sendRequest(327, cameraRequestData.mCameraCommonSettingSet);
				break;

			default:
				break;
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * デバイス設定画面から戻り先の画面へ戻る
	 * @return true : 戻り処理を行った<br>
	 * 		false: 戻り処理を行わなかった
	 */
	public boolean eventUiBackDeviceProfiles() {
		boolean isHandled = false;
		// Nothing happens unless the device settings activity is showing and a back view key is
		// recorded. Otherwise false is returned and mKey is untouched.
		if (mViewManager.getActivity() == SettingDeviceSettingsActivity.class && mViewManager.getViewkeyBack() != null) {
			try {
				switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getViewkeyBack().ordinal()]) {
					case 58:
					case 107:
					case 236:
						// setView runs before the resource control request. If that request
						// throws, the view has already changed but false is still returned.
						mViewManager.setView(mViewManager.getViewkeyBack());
						mSecurityResourceControl.requestSecurityResourceControl(6, null);
						mKey = SECURITY_STATE_KEY.SENSOR;
						isHandled = true;
						break;
					case 60:
						mViewManager.setView(mViewManager.getViewkeyBack());
						// The plug request code must be set before the request that uses
						// HTTP_REQUEST.
						mSecurityModelInterface.setPlugRequestCode(501);
						mSecurityResourceControl.requestSecurityResourceControl(6, VIEW_ITEM.HTTP_REQUEST);
						mKey = SECURITY_STATE_KEY.SMART_PLUG;
						isHandled = true;
						break;
					case 87:
					case 88:
						mViewManager.setView(mViewManager.getViewkeyBack());
						mSecurityResourceControl.requestSecurityResourceControl(6, VIEW_ITEM.CAMERA_LIST_START_LIVE);
						mKey = SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
						isHandled = true;
						break;
					case 232:
					case 294:
						// These back targets change view and state without any resource control
						// request.
						mViewManager.setView(mViewManager.getViewkeyBack());
						mKey = SECURITY_STATE_KEY.SMART_PLUG;
						isHandled = true;
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isHandled;
	}

	/**
	 * SecurityStateSetting クラス
	 * Eventハンドラ(WebAPI)<br>
	 * WebAPIコールバック発生時のハンドラ
	 * @return  SECURITY_STATE_KEY 遷移状態
	 */
	@Override
	public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
		HmdectLog.d("[WebAPI] eventWebAPICallback");

		mViewManager.notifyWebAPICallback(data);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * SecurityStateSetting クラス
	 * eventBackGround<br>
	 * バックグラウンド移行時のハンドラ
	 */
	@Override
	public SECURITY_STATE_KEY eventBackGround() {
		// The flag makes a later end-of-maintenance event (case 83) pass true to
		// eventAfterRequestFinishMaintenanceMode.
		if (mSecurityModelInterface.isMantenanceMode()) {
			mIsExitApp = true;
			mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
		}
		// The end-maintenance key press is issued before the base class handles backgrounding.
		return super.eventBackGround();
	}

	/**
	 * mimamori用イベントハンドラ
	 * @param event
	 * @return
	 */
	@Override
	public SECURITY_STATE_KEY eventUiSettingMimamori(VIEW_ITEM event) {
		JSONObject jObj;
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[event.ordinal()]) {
			case 275:
				mViewManager.setView(VIEW_KEY.SETTING_MIMAMORI);
				break;

			case 276:

				sendRequest(645, null);

				break;

			case 277:

				// Both cases send the same model-held request data and differ only in request
				// code.
				jObj = mSecurityModelInterface.getSettingRequestData();
				sendRequest(646, jObj);

				break;

			case 278:

				jObj = mSecurityModelInterface.getSettingRequestData();
				sendRequest(647, jObj);

				break;

			// 見守りサービス設定/センサー選択
			case 279:

				// The request is sent before the view switches to sensor selection.
				sendRequest(708, null);

				mViewManager.setView(VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS);
				break;

			default:
				break;
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * センサーの情報を正規化してModelに設定する<br>
	 * @param jObj
	 * 		data : {
	 * 			devices : [ {deviceNo :1,deviceKind :4,deviceName:'センサーの名称',deviceAreaNo :0} ]
	 * 		}
	 * 	}
	 */
	private void makeSensorData(JSONObject jObj) {
		try {
			// センサー一覧を取得
			List<SmartControlMultiTriggerData> dataList = mSecurityModelInterface.getSensorList();

			// 保持しているセンサー一覧を初期化
			if (dataList != null) dataList.clear();

			// A missing "result" throws JSONException. That is caught below, after the clear has
			// already happened.
			int resResult = jObj.getInt("result");
			if (resResult != 0) {
				HmdectLog.e("invalid response received:" + resResult);
			} else {
				// データがない場合は処理を抜ける。
				JSONObject data = jObj.optJSONObject("data");
				if (data == null) {
					HmdectLog.d("data is null");
					return;
				}

				// センサー機器情報の配列を取得
				JSONArray devices = data.getJSONArray("devices");
				if (devices.length() < 1) {
					HmdectLog.e("coopList is emp");
					return;
				}
				List<SmartControlMultiTriggerData> sensorList = new ArrayList<SmartControlMultiTriggerData>();

				for (int i = 0; i < devices.length(); i++) {

					JSONObject target = (JSONObject)devices.get(i);
					// If any entry lacks one of these four keys, the loop aborts. Nothing from
					// this response is then stored, even entries already built.
					int deviceKind = target.getInt("deviceKind"); // 機器種別
					int sensorNo = target.getInt("deviceNo"); // センサーNo
					String deviceName = target.getString("deviceName"); // デバイス名称
					int deviceAreaNo = target.getInt("deviceAreaNo"); // エリア登録No

					// Device kinds map to sensor kinds as 4→0, 5→1, 6→2, 16→11, 17→12, 18→13,
					// 20→16 and 21→17. Any other kind adds no entry.
					switch (deviceKind) {
						// カメラ
						case 2: {
							// A missing isIndoorCamera flag counts as outdoor and yields one entry
							// of kind 3.
							boolean isIndoorCamera = target.optBoolean("isIndoorCamera", false);

							// For example, {deviceNo:3, deviceKind:2, isIndoorCamera:true} becomes
							// three entries, all with sensorNo 3, in the order of kinds 4, 6, 5.
							if (isIndoorCamera) { // 屋内カメラの場合は3種のセンサー情報を追加する
								SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(4);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
								addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(6);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
								addData = new SmartControlMultiTriggerData(target);
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(5);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
							} else { // 屋外カメラの場合
								SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);

								// データ作成&リストに登録
								addData.setSensorNo(sensorNo);
								addData.setSensorKind(3);
								addData.setSensorName(deviceName);
								addData.setSensorAreaNo(deviceAreaNo);
								sensorList.add(addData);
							}
						}
						break;

						case 4: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(0);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 5: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(1);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 6: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(2);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 16: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(11);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 17: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(12);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 18: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(13);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 20: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(16);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						case 21: {
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(17);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						// 3種のセンサー情報を追加する
						case 132: {
							// Kind 132 likewise expands to three entries sharing one sensorNo,
							// with kinds 18, 19 and 20.
							SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(18);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
							addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(19);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
							addData = new SmartControlMultiTriggerData(target);
							addData.setSensorNo(sensorNo);
							addData.setSensorKind(20);
							addData.setSensorName(deviceName);
							addData.setSensorAreaNo(deviceAreaNo);
							sensorList.add(addData);
						}
						break;

						default:
							// 上記以外は未対応
							break;
					}

				}

				// エリア名順にソート
				sensorList = sortAreaNameComplement(sensorList);

				// Modelにセンサ情報のリストを格納
				mSecurityModelInterface.setSensorList(sensorList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SecurityStateSetting クラス<br>
	 * Eventハンドラ<br>
	 * HDCAMリンクハブタイマーのタイムアウトのイベントを処理
	 * @return SECURITY_STATE_KEY
	 */
	@Override
	public SECURITY_STATE_KEY eventHdcamLinkHubTimer() {
		//viewに渡して処理をしてもらう
		mViewManager.refleshView();
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * メンテナンスモード終了時のアクション
	 * @param event
	 * @return
	 */
	@Override
	public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM event) {


		SECURITY_STATE_KEY key = SECURITY_STATE_KEY.NOT_CHANGE;

		JSONObject requestData = new JSONObject();

		try {
			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[event.ordinal()]) {
				case 80:

					mSecurityResourceControl.requestSecurityResourceControl(6, VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES);
					key = SECURITY_STATE_KEY.NOT_CHANGE;
					break;
				case 81:
					// With at least one base, only a progress dialog is shown and the key stays
					// NOT_CHANGE. The finish request below is sent in every branch.
					if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
						mViewManager.showProgressDialog();
					} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
						mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
						key = SECURITY_STATE_KEY.CAMERA_LIST;
					} else {
						mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
						key = SECURITY_STATE_KEY.INITIAL;
					}

					mSecurityResourceControl.requestSecurityResourceControl(6, VIEW_ITEM.FINISH_MAINTENANCE_MODE_TO_TOP_SCREEN);
					break;
				case 82:
					// The end-mode request is sent and the setting cleared only while in
					// maintenance mode. The screen change below happens in either case.
					if (mSecurityModelInterface.isMantenanceMode()) {
						requestData.put("mode", 1);
						mSecurityNetworkInterface.requestHttpItem(8, 115, requestData, null);
						mSecurityModelInterface.setSettingMap("maintenance_mode", false);
					}

					if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
						// new Handler() binds to the calling thread's Looper, so this must run on
						// a thread that has one. HOME is returned at once, and the key press
						// follows 2000 ms later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
							}
						}, 2000);
						key = SECURITY_STATE_KEY.HOME;
					} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
						mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
						key = SECURITY_STATE_KEY.CAMERA_LIST;
					} else {
						mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
						key = SECURITY_STATE_KEY.INITIAL;
					}
					//メンテナンスモード解除処理後の処理を共通化
					eventAfterRequestFinishMaintenanceMode(false);
					break;
				case 83:
					// Unlike case 82, this sends the request without checking maintenance mode.
					requestData.put("mode", 1);
					mSecurityNetworkInterface.requestHttpItem(8, 115, requestData, null);
					eventAfterRequestFinishMaintenanceMode(mIsExitApp);
					key = SECURITY_STATE_KEY.NOT_CHANGE;
					break;
				default:
					break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * メンテナンスモード関連タイマーのタイムアウトを処理
	 * @param type
	 * @return key
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerMaintenanceMode(TIMER_TYPE type) {
		try {
			JSONObject jsonData = new JSONObject();
			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE()[type.ordinal()]) {

				case 60:

					// Mode 0 is sent with request 0/116, while the end paths above send mode 1
					// with 8/115.
					jsonData.put("mode", 0);
					mSecurityNetworkInterface.requestHttpItem(0, 116, jsonData, null);
					break;

				case 61:

					// && binds tighter than ||, so isMantenanceMode() gates only the
					// SETTING_DEVICE_SELECT comparison. On any of the other four views this branch
					// runs whatever the mode is.
					if (mSecurityModelInterface.isMantenanceMode() && mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_SELECT ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_GET ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_COMMON ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_ABILITY ||
							mViewManager.getView() == VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST) {
						boolean isSoftAp = mSecurityModelInterface.isSoftAp(1, mSecurityNetworkInterface.getConnectWiFiSSID());
						// While the phone is still on the SoftAP, the range check is restarted, so
						// this timeout keeps recurring until the SSID changes.
						if(isSoftAp)
							mModelInterface.startTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
						else {
							// mIsExitApp is set true only by eventBackGround, and this is the only
							// place that resets it to false.
							mIsExitApp = false;									//初期値にセットバック
							mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID()); //HomeAPへの接続をリクエスト
							mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
							mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
							// Range外ダイアログを表示
							mViewManager.showInitializeDeviceOutOfRangeSoftApDialog(VIEW_KEY.BASE_SEARCH_FIRST);
							// This is the only path in this method that returns something other
							// than NOT_CHANGE. Both SoftAP timers are already stopped here, so no
							// further range checks fire.
							return SECURITY_STATE_KEY.INITIAL;

						}

					}else{
						// Outside the listed views, only the rescan timer is stopped. The
						// maintenance timers are left as they are.
						HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
						mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
					}

					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

}
