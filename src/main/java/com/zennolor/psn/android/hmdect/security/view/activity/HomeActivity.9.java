package com.zennolor.psn.android.hmdect.security.view.activity;
import android.content.DialogInterface;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends SecurityBaseActivity implements
		View.OnClickListener, DialogInterface.OnClickListener,
		DialogInterface.OnKeyListener {

	private HomeButtonWrapper mButtonCamera;
	private SecurityNotification mSecurityNotification = SecurityNotification
			.getInstance();

	private boolean mIsConnectCamera = false;
	private boolean mIsConnectSensor = false;
	private boolean mIsConnectControl = false;
	private boolean mIsConnectHdCamera = false;
	private boolean mIsSendCamera = false;

	private boolean m_isFirstRefleshView;
	private boolean m_isCameraView;

	private void checkLogin() {
		try {
			HmdectLog.i("checkLogin Called");
			int secOnlyInfoChecked = GeneralSettingsUtility.getInt(
					getContentResolver(),
					"seconlyinfochecked", 0);
			// The stored value defaults to 0 when the key is absent, so nothing is requested until
			// it has been set to a nonzero value.
			if (secOnlyInfoChecked == 0) {
				// 初期設定後のDialogが閉じられていない->処理しない
				HmdectLog.i("初期設定後のDialogが閉じられていない->処理しない");

			} else {
				int baseNum = mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper();
				String baseVianaId = SecurityBaseInfoUtility.getString(
						getContentResolver(), baseNum,
						"viana_id", "");
				String baseCertificate = SecurityBaseInfoUtility.getString(
						getContentResolver(), baseNum,
						"certificate", "");
				int baseConnect = mSecurityModelInterface.getBaseConnect();
				if (baseConnect == 5) {

					// Both per-base values are read from storage, and the request is needed when
					// either one is the empty string.
					boolean doRequest = (false | baseVianaId.equals(""))
							| baseCertificate.equals("");
					// With the new auth version enabled, the request is also forced until the auth
					// ID has been sent, even if both stored values are present.
					if (SecurityModelInterface.isEnableNewAuthVersion()
							&& false == mSecurityModelInterface
									.getSendAuthID()) {
						doRequest = true;
					}
					if (doRequest) {
						String vianaId = SecuritySettingsUtility.getString(
								getContentResolver(),
								"viana_id", "");
						String certificate = SecuritySettingsUtility
								.getString(
										getContentResolver(),
										"certificate",
										"");
						// The app-wide values must be neither null nor empty. If either is
						// missing, this falls through and sends the base setting check without the
						// info request.
						boolean bHasInfo = true;
						if (null == vianaId) {
							HmdectLog.e("vianaId is null!!");
							bHasInfo = false;
						} else if (vianaId.isEmpty()) {
							HmdectLog.e("vianaId is empty!!");
							bHasInfo = false;
						}
						if (null == certificate) {
							HmdectLog.e("certificate is null!!");
							bHasInfo = false;
						} else if (certificate.isEmpty()) {
							HmdectLog.e("certificate is empty!!");
							bHasInfo = false;
						}
						if (bHasInfo) {
							JSONObject reqData = new JSONObject();
							reqData.put(
									"vianaID",
									vianaId);
							reqData.put(
									"cert",
									certificate);
							if (SecurityModelInterface
									.isEnableNewAuthVersion()) {
								reqData.put(
										"authVersion",
										1);
								// The auth ID sent is the same value as vianaID.
								reqData.put(
										"authID",
										vianaId);
							}
							mSecurityModelInterface.setHomeRequestData(reqData);
							sendHttpRequest(
									VIEW_KEY.HOME_VIANA_INFO_SETTING, true);
							// Returning here keeps the base setting check from being sent twice;
							// vianaInfoSetting sends it after storing the base values.
							return;
						}
					}
					sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
				}
				// For this connection state the info step is skipped. Any state other than 5 or 3
				// sends no request at all.
				if (baseConnect == 3) {
					sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
				}
			}
		} catch (JSONException e) {
			error(e);
		}
	}

	/**
	 * Stores the base ID and certificate under the current base number, then continues with the
	 * base setting check.
	 */
	private void vianaInfoSetting(HomeInfoData softKeyResData)
			throws JSONException {
		String baseVianaId = softKeyResData.getBaseVianaId();
		SecurityBaseInfoUtility.setString(getContentResolver(),
				mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper(),
				"viana_id", baseVianaId);

		String baseCertificate = softKeyResData.getBaseCertificate();
		SecurityBaseInfoUtility.setString(getContentResolver(),
				mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper(),
				"certificate", baseCertificate);

		if (SecurityModelInterface.isEnableNewAuthVersion()) {
			int baseAuthVersion = softKeyResData.getBaseAuthVersion();
			mSecurityModelInterface.setBaseAuthVersion(baseAuthVersion);
			// Setting this flag stops checkLogin from forcing another info request on later calls.
			mSecurityModelInterface.setSendAuthID(true);
		}

		sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
	}

	private void checkInitialSetting(HomeInfoData softKeyResData)
			throws JSONException {
		mSecurityModelInterface.setForwardingPlace(softKeyResData
				.getForwardingPlace());

		mSecurityModelInterface.setCountryIdList(softKeyResData
				.getCountryIdList());
		mSecurityModelInterface.setLocationIdList(softKeyResData
				.getLocationIdList());

		mSecurityModelInterface.setMtuSetting(softKeyResData.getMtuSetting());

		if (SecurityModelInterface.isEnableNewAuthVersion()) {
			int baseAuthVersion = softKeyResData.getBaseAuthVersion();
			mSecurityModelInterface.updateBaseAuthVersion(baseAuthVersion);
		}

		mSecurityModelInterface.setBaseEnableFunctions(softKeyResData
				.getBaseEnableFunctions());

		mSecurityModelInterface.setMultiHubAvailability(softKeyResData
				.getMultiHubAvailability());

		mSecurityModelInterface.setServicePlan(softKeyResData.getServicePlan());

		// Called after every model setter above so that a rebuilt options menu sees the new
		// values.
		invalidateOptionsMenu();

		checkRegistrationID();
	}
	
	private void checkRegistrationID() throws JSONException {
		HmdectLog.d("RegistrationID: "
				+ mSecurityNotification.getResistrationID());
		// When notifications are skipped, or the registration ID needs no update, the flow goes
		// straight to screen selection with progress shown.
		if (!SecurityConstant.DBG_SKIP_NOTIFY
				&& mSecurityNotification
						.checkUpdateRegistrationID(HomeActivity.this)) {

			HmdectLog.d("RegistrationID: "
					+ mSecurityNotification.getResistrationID());
			JSONObject reqData = new JSONObject();
			reqData.put("pushID",
					mSecurityNotification.getResistrationID());
			reqData.put("phoneType",
					1);
			mSecurityModelInterface.setHomeRequestData(reqData);
			sendHttpRequest(VIEW_KEY.HOME_REGISTRATION_ID_SETTING, true);
		} else {
			checkSwitchActivity(true);
		}
	}

	/**
	 * Branch order sets priority: the hub-count limit, then the two quick access settings, then a
	 * pending notification, then firmware update, then device update, and only then the home
	 * screen.
	 */
	public void checkSwitchActivity(boolean isShowProgress) {
		final int baseNum = mSecurityModelInterface
				.getCurrentConnectedBaseNumberWrapper();
		boolean bShowShortCut = mSecurityModelInterface.getShowQuickAccess();
		int quickAccessSetting = SecurityBaseInfoUtility.getInt(
				getContentResolver(), baseNum,
				"quick_access_setting",
				0);
		// When camera streaming is disabled, quick access is treated as already shown, so neither
		// quick access branch can run.
		if (false == mSecurityNetworkInterface.isEnableCameraStreaming()) {
			bShowShortCut = true;
		}
		final int maxBaseInfoCount = mSecurityModelInterface
				.getRegisterableMaxHubCount();
		int currentBaseInfoCount = super.mModelInterface
				.getBaseInfoCount(true);
		
		// Having more hubs than can be registered blocks every other screen.
		if (currentBaseInfoCount > maxBaseInfoCount) {
			this.vm.closeProgressDialog();
			this.showMultiLocationMonitoringDisabledDialog();
		} else if (false == bShowShortCut
				&& quickAccessSetting == 1) {
			HmdectLog.d("checkSwitchActivity: QUICK_ACCESS_4_SCREEN");
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);

			// Setting 1 clears the camera device number to -1, while setting 2 uses the stored
			// quick access camera ID, which defaults to 0.
			mSecurityModelInterface.setCameraDeviceNo(-1);

			if (isBaseConnected()) {
				mSecurityModelInterface.setShowQuickAccess(true);
				sendHttpRequest(
						VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				m_isFirstRefleshView = false;
			} else if (mSecurityModelInterface.getEnvOnlyChangeArm() != true) {
				executeVianaLogin(-1);
			}
		} else if (false == bShowShortCut
				&& quickAccessSetting == 2) {
			HmdectLog.d("checkSwitchActivity: QUICK_ACCESS_CAMERA");
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			int deviceId = SecurityBaseInfoUtility.getInt(getContentResolver(),
					baseNum, "quick_access_camera_id", 0);
			mSecurityModelInterface.setCameraDeviceNo(deviceId);

			if (isBaseConnected()) {
				mSecurityModelInterface.setShowQuickAccess(true);
				sendHttpRequest(
						VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				m_isFirstRefleshView = false;
			} else if (mSecurityModelInterface.getEnvOnlyChangeArm() != true) {
				executeVianaLogin(-1);
			}
		} else if ((mSecurityModelInterface.isFromNotify() || mSecurityModelInterface
				.isNotifyScreenOffDuring()) && this.checkNotify()) {

		} else if (mSecurityModelInterface.getShowUpdate() != true
				&& viewFirmwareUpdate() == true) {
			mSecurityModelInterface.setShowUpdate(true);
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			vm.closeProgressDialog();
			vm.setView(VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE);

		} else if (showDeviceUpdate() == true) {

		} else {
			if (isBaseConnected()) {
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				sendHttpRequest(VIEW_KEY.START_HOME, isShowProgress,
						data.isEnableData201());
			} else {
				changeLogoutHomeDisp();
			}
		}
	}

	/**
	 * Returns true when the notification has started its own screen flow, so the caller stops
	 * there. False lets the caller continue down its chain.
	 */
	public boolean checkNotify() {
		if (isBaseConnected()) {

			if (!checkHdcamNotifyState()) {
				mSecurityModelInterface.setIsFromNotify(false);
			}
		}
		if (mSecurityModelInterface.getBaseConnect() == 1) {

			if (!mSecurityModelInterface.getEnvOnlyChangeArm()) {

				String listener = mSecurityModelInterface.getNotifyListener();
				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();

				if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
						.equals(listener)) {
					int state = data.getState();

					// A device number with no HD camera, reported as -1, falls through to the
					// connect handling below.
					if (state == 29) {
						int hdcamNum = mSecurityModelInterface
								.getHdcamNumberByDeviceNo(data.getDeviceNo());
						if (hdcamNum != -1) {
							// セッション接続を強制切断
							SecurityNetworkInterface.getInstance()
									.executeHdcamDisconnect();
							connectHdCamera(hdcamNum);
							return true;
						}
					}
				} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION"
						.equals(listener)) {
					if (data.getKey().equals("camera") == true) {
						int state = data.getState();
						switch (state) {
						case -7:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:

							int hdcamNum = mSecurityModelInterface
									.getHdcamNumberByDeviceNo(data.getDeviceNo());
							if (hdcamNum != -1) {
								// セッション接続を強制切断
								SecurityNetworkInterface.getInstance()
										.executeHdcamDisconnect();
								connectHdCamera(hdcamNum);
							}
							// Unlike the sensor branch, these camera states return true even when
							// no HD camera matches the device.
							return true;
						}
					}
				}

				mSecurityModelInterface
						.setNextViewItemAfterLogin(-2);
				// The confirmation dialog is shown when the setting is 0 or absent.
				if (Integer.valueOf("0").intValue() == SecuritySettingsUtility
						.getInt(getContentResolver(),
								"confirm_viana_connect",
								0)) {
					vm.showConfirmVianaDialog();
				} else {
					vm.showProgressDialogForViana();
					vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
				}
			}
		} else {
			String listener = mSecurityModelInterface.getNotifyListener();

			if (mSecurityModelInterface.isNotifyScreenOffDuring()) {
				// 画面OFF中の通知判定
				if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
						.equals(listener)) {
					mSecurityModelInterface.setIsDispSensorToAlertStop(false);
				}
				// The screen-off flag is consumed here so that later calls do not handle it again.
				mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			}

			if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION".equals(listener)) {
				HmdectLog.d("checkSwitchActivity: NOTIFY_HOME_INTENT_ACTION");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				// Only these two states show an error dialog. This path then returns false, so the
				// caller carries on.
				if (data.getKey().equals(
						"camera") == true) {
					switch (data.getState()) {
					case 10009:
					case 10015:
						vm.showCommonErrDialogImmediate(
								31,
								"[HDCAM]SD Card Error. : NG");
						break;
					}
				}
			} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION"
					.equals(listener)) {
				int multipleNotify = SecurityDeviceActionInfoUtility.getInt(
						getContentResolver(),
						mSecurityModelInterface
								.getCurrentConnectedBaseNumberWrapper(),
						"camera",
						"MULTIPLE_NOTIFY");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				if (data.getKey().equals("camera") == true) {
					int state = data.getState();
					switch (state) {
					case -7:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:

						int hdcamNum = mSecurityModelInterface
								.getHdcamNumberByDeviceNo(data.getDeviceNo());
						if (hdcamNum != -1) {
							// セッション接続を強制切断
							SecurityNetworkInterface.getInstance()
									.executeHdcamDisconnect();
							connectHdCamera(hdcamNum);
						}
						return true;
					}
				}

				// A recording state with multiple notify set to 1 opens the camera list without
				// selecting a device. Any other state opens that single camera.
				if (mSecurityNotification.checkStateCameraRec(data.getState())
						&& multipleNotify == 1) {
					HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA_LIST");
				} else {
					HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA");
					m_isCameraView = true;
					mSecurityModelInterface.setCameraDeviceNo(data
							.getDeviceNo());
				}

				if (isBaseConnected()) {
					// With streaming disabled this returns false before the first-refresh flag is
					// cleared, and the caller continues its chain.
					if (false == mSecurityNetworkInterface
							.isEnableCameraStreaming()) {
						return false;
					}
					sendHttpRequest(
							VIEW_KEY.HOME_CAMERA_LIST_GETINFO,
							true);
				} else {
					executeVianaLogin(-1);
				}
				m_isFirstRefleshView = false;
				return true;
			} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
					.equals(listener)
					|| "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION"
							.equals(listener)) {
				HmdectLog.d("checkSwitchActivity: NOTIFY_SENSOR");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				int state = data.getState();
				if (state == 29) {
					int hdcamNum = mSecurityModelInterface
							.getHdcamNumberByDeviceNo(data.getDeviceNo());
					// No disconnect is issued before connecting in this branch.
					if (hdcamNum != -1) {
						connectHdCamera(hdcamNum);
						return true;
					}
				}

				if (isBaseConnected()) {
					sendHttpRequest(
							VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,
							true);
				} else {
					executeVianaLogin(-1);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The early returns for HD camera connection skip the clearing of the next view item at the
	 * end.
	 */
	private void onClickHomeItem(int viewID) {
		switch (viewID) {
		case R.id.layoutHomearm:
			vm.closeProgressDialog();
			armModeSet(1);
			break;
		case R.id.layoutOutarm:
			vm.closeProgressDialog();
			armModeSet(2);
			break;
		case R.id.layoutDisarm:
			vm.closeProgressDialog();
			armModeSet(0);
			break;
		case R.id.layoutCamera:
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification
					.getNotifyData(
							HomeActivity.this,
							mSecurityModelInterface
									.getCurrentConnectedBaseNumberWrapper(),
							"camera");
			// Only a stored entry whose check flag is 0 can redirect the tap to an HD camera.
			if (dbData != null && dbData.mCheckFlag == 0) {
				switch (dbData.mState) {
				case -7:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:

					int hdcamNum = mSecurityModelInterface
							.getHdcamNumberByDeviceNo(dbData.mDeviceNo);
					if (hdcamNum != -1) {
						mButtonCamera.stopAnimation();
						mButtonCamera.setMessage("");
						connectHdCamera(hdcamNum);
						return;
					}
					// With no matching HD camera, the tap continues with the normal camera
					// handling below.
					break;
				// These states connect using the device number directly, without the HD camera
				// lookup.
				case 10001:
				case 10002:
				case 10003:
				case 10004:
				case 10005:
				case 10006:
				case 10008:
					mButtonCamera.stopAnimation();
					mButtonCamera.setMessage("");
					connectHdCamera(dbData.mDeviceNo);
					return;
				}
			}

			// An HD camera connection takes precedence over the plain camera connection.
			if (mIsConnectHdCamera) {

				if (mIsSendCamera) {
					sendHttpRequest(
							VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				} else {
					vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
				}
			} else {
				if (mIsConnectCamera) {
					m_isFirstRefleshView = false;
					if (mIsSendCamera) {
						sendHttpRequest(
								VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
					} else {
						vm.softKeyPress(VIEW_ITEM.START_CAMERA_LIST);
					}
				} else {
					vm.closeProgressDialog();
				}
			}
			break;
		case R.id.layoutSensor:
			if (mIsConnectSensor) {
				mSecurityModelInterface.setIsDispSensorAlert(false);
				sendHttpRequest(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,
						true);
			} else {
				vm.closeProgressDialog();
			}
			break;
		case R.id.layoutPlug:
			if (mIsConnectControl) {
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				int item = data.getConnectAtOneDevice();

				// A nonzero value opens the screen for controlling any device instead of the
				// device list.
				if (item != 0) {
					vm.softKeyPress(VIEW_ITEM.START_CONTROL_ANY_DEVICES);
				} else {
					this.vm.softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
				}
			} else {
				vm.closeProgressDialog();
			}
			break;
		case R.id.layoutPhone:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_DIAL);
			break;
		case R.id.layoutSmartControl:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_SMART_CONTROL);
			break;
		case R.id.layoutSetup:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);
			break;
		default:
			break;
		}
		// ログイン後処理をクリア
		this.mSecurityModelInterface
				.setNextViewItemAfterLogin(0);
	}

}
