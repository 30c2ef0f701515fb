/*
 * Home-screen state of the security controller. It turns UI, HTTP, resource-control,
 * Viana-connection, timer and web-API events into network requests and view changes, and each
 * handler returns the next SECURITY_STATE_KEY, with NOT_CHANGE meaning stay in HOME.
 * eventHttpRequest chooses a request from the view manager's current view key, and
 * eventHttpRequestCallback reads the reply, stores it in the model's HomeInfoData and notifies the
 * view manager. A firmware update runs on the inner FirmWareUpdateManager thread. It is created
 * when the DEVICE_START_UPDATE reply arrives and is fed HTTP results through setCheckConfirm and
 * base-connection changes through setConnectBase. It loops while the model's firmware-updating
 * flag is set, calling back into eventHttpRequest after setting a view key.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SensorAlertData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コントローラーのホーム画面状態管理
 */
public class SecurityStateHome extends SecurityBaseController {

    /**
     * Notification helper used to save push registration IDs, to read stored sensor notify data in
     * setViewSensor and to post the firmware-failure notification.
     */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    // valiable
    /** HTTPリクエストデータクラス */
    public CameraRequestData mRequestData = CameraRequestData.getInstance();
    /** HTTPレスポンスデータクラス */
    public CameraResponseData mResponseData = CameraResponseData.getInstance();

    // Upgrade manager
	/** ファームウェア更新スレッド */
    /**
     * FW Update リクエストスレッド.
     */
    private FirmWareUpdateManager mUpdateMgr = null;

	/**
	 * Lazily filled cache of VIEW_ITEM.switchTable(), indexed by item ordinal; its values are the
	 * case labels used in eventUiHome.
	 */
	private static int[] viewItemSwitchTable;
	/**
	 * Lazily filled cache of VIEW_KEY.switchTable(), indexed by view-key ordinal; its values are
	 * the case labels used in eventHttpRequest.
	 */
	private static int[] viewKeySwitchTable;

	/**
	 * Tells the state machine that this controller is the HOME state.
	 */
	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.HOME;
	}

	/**
	 * Sends SECURITY_REQ_LOGIN and stays in HOME; the reply is handled in
	 * eventHttpRequestCallback, which stores the login result and interface version.
	 */
	@Override
	public SECURITY_STATE_KEY eventAccountLogin() {
		int reqCode = SecurityJsonInterface.SECURITY_REQ_LOGIN;
		// The interface version and connection type are put into the object returned by
		// getSettingRequestData, and that object is then sent as the body.
		JSONObject jsonObj = SecurityModelInterface.getInstance().getSettingRequestData();
		try {
			jsonObj.put("dataInterfaceVer", 350);
			int type = mSecurityNetworkInterface.getConnectionType();
			jsonObj.put("connectionType", type);
		} catch (JSONException e) {
			HmdectLog.e("Interface Version put error...");
		}

		sendRequest(reqCode, jsonObj);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * Adds nothing to the base logout handling.
	 */
	@Override
	public SECURITY_STATE_KEY eventAccountLogout() {
		return super.eventAccountLogout();
	}

	@Override
	public SECURITY_STATE_KEY eventUiHome(VIEW_ITEM item) {
		SECURITY_STATE_KEY key;

		// Only the item mapped to 358 is handled; every other item leaves the state as it is.
		switch (viewItemSwitchTable()[item.ordinal()]) {
		case 358:
			// START_HOME is stored under "BackFromRegistration" before the view switches to
			// registration and the state moves to SETTING.
			mSecurityModelInterface.setSettingMap("BackFromRegistration", VIEW_KEY.START_HOME);
			setView(VIEW_KEY.SETTING_REGISTRATION);
			key = SECURITY_STATE_KEY.SETTING;
			break;

		default:
			key = SECURITY_STATE_KEY.NOT_CHANGE;
			break;
		}
		return key;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws JSONException
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
		// Stays 0 only on the default branch, where it is reported to the view with result -1.
		int reqCode = 0;
		// Replaced by REQ_EXE_NO_RESULT only when this device deregisters itself from outside the
		// home.
		int reqType = SecurityNetworkInterface.REQ_EXECUTE;
		
		/** リクエストデータ */
		JSONObject jsonObj = null;

		// The request depends on the current view key, so callers set it first; the firmware code
		// calls setViewKey and then eventHttpRequest.
		VIEW_KEY key = mViewManager.getView();
		switch (viewKeySwitchTable()[key.ordinal()]) {
		case 40:
			// When isEnableInterfaceVersion(300) reports false, a keep-alive is requested before
			// HOME_GET_INFO, which is sent with no body.
			if (!mSecurityModelInterface.isEnableInterfaceVersion(300)) {
				mSecurityNetworkInterface.requestHttpKeepAlive();
			}
			reqCode = SecurityJsonInterface.HOME_GET_INFO;
			break;
			
		case 173:
			reqCode = SecurityJsonInterface.SOFTAP_GET_VIANA_INFO;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 174:
			reqCode = SecurityJsonInterface.SOFTAP_GET_INITIAL;

			// Builds a fresh body: version 350, this device's enabled functions and, only when
			// non-empty, the Viana ID list.
			JSONObject data = new JSONObject();
			data.put("dataInterfaceVer", 350);
			data.put("enableFunctions", mSecurityModelInterface.getMyEnableFunctions());
			JSONArray obj = mSecurityModelInterface.getVianaIdListJSONArrayFormat();
			// For example, an empty ID array leaves the "vianaIDList" key out entirely.
			if (obj.length() > 0) {
				data.put("vianaIDList", obj);
			}
			jsonObj = data;
			break;

		case 175:
			reqCode = SecurityJsonInterface.SECURITY_PUSH_ID_SET;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 176:
			reqCode = SecurityJsonInterface.HOME_SET_MODE;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 177:
			reqCode = SecurityJsonInterface.CAMERA_GET_LIB_IMG;
			break;

		case 178:
			reqCode = SecurityJsonInterface.SENSOR_GET_REPORT_INFO;
			break;

		case 179:
			HmdectLog.d("[FW_Update] update request...");
			// The updating progress dialog opened here is closed in the error paths of the
			// callback, in the callback when no update thread exists, and when the update thread
			// ends.
			mViewManager.showHmdectFirmwareUpdatingProgressDialog();
			reqCode = SecurityJsonInterface.DEVICE_START_UPDATE;
			break;

		case 180:
			HmdectLog.d("[FW_Update] end confirm request...");
			reqCode = SecurityJsonInterface.DEVICE_GET_UPDATE_INFO;
			break;

		// Three view keys share the same device-deletion request.
		case 182:
		case 201:
		case 223:
			// 宅外から自端末を登録解除する場合は専用のリクエスト種別で送信
			if (!mSecurityNetworkInterface.getInsideHome()) {
				// A missing setting gives null, which counts as false, so the normal REQ_EXECUTE
				// path is used.
				Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
				if (null != isSelf && true == isSelf) {
					HmdectLog.i("deregistration of my device.");
					// With REQ_EXE_NO_RESULT the reply is handled by the second branch of
					// eventHttpRequestCallback, which accepts only CONNECT_SET_DELETE_DEVICE.
					reqType = SecurityNetworkInterface.REQ_EXE_NO_RESULT;
				}
			}
			reqCode = SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE;
			// The body must have been stored under "RequestData" as a JSONObject; any other type
			// fails the cast with ClassCastException.
			jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
			break;

		default:
			// An unhandled view key sends nothing; the dialog is closed and failure (-1) is
			// reported for request code 0.
			mViewManager.closeProgressDialog();
			mViewManager.notifyHttpRequest(reqCode, -1, null, null);
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}

		// The two-argument sendRequest also uses REQ_EXECUTE, so both paths differ only in the
		// request type passed on.
		if (reqType == SecurityNetworkInterface.REQ_EXECUTE) {
			sendRequest(reqCode, jsonObj);
		} else {
			sendRequest(reqType, reqCode, jsonObj);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
		// Holds the JSON "result" read in the login and start-update cases.
		int result = 0;
		try {
			// ファームフォーム更新のチェック処理
			if (reqCode == SecurityJsonInterface.DEVICE_GET_UPDATE_INFO) {
				// 子機更新用のThreadが起動している場合
				if (mUpdateMgr != null) {
					// Forwards the reply to the update thread, which is waiting on
					// mLockHttpRequest and is woken by setCheckConfirm.
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				} else {
					// No update thread exists, so the reply is dropped, the progress dialog is
					// closed and the home info's firmupdate flag is cleared.
					HmdectLog.e("[FW_Update]既にThread終了している為、HTTP通信結果を破棄");
					mViewManager.closeHmdectFirmwareUpdatingProgressDialog(true);
					mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
				}
				// DEVICE_GET_UPDATE_INFO replies never reach the general handling below.
				return SECURITY_STATE_KEY.NOT_CHANGE;
			}
			
			// While an update thread exists, HOME_GET_INFO and SOFTAP_GET_INITIAL replies are
			// copied to it and are still processed below as well.
			if (mUpdateMgr != null) {
				if(reqCode == SecurityJsonInterface.HOME_GET_INFO) {
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				} else if (reqCode == SecurityJsonInterface.SOFTAP_GET_INITIAL) {
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				}
			}

			// Only a full REQ_RESULT reply with HTTP 200 and a body is parsed; anything else goes
			// to the failure branch at the end.
			if (reqResult == 200 && reqType == SecurityNetworkInterface.REQ_RESULT && jObj != null) {
				switch (reqCode) {
				case SecurityJsonInterface.SECURITY_REQ_LOGIN:
					// getInt throws JSONException when "result" is missing; the catch at the end
					// then reports -1 to the view.
					result = jObj.getInt("result");
					SecurityModelInterface.getInstance().setLoginResult(result);

					// The version stays at 100 when the reply has no "data" object or that object
					// has no "dataInterfaceVer".
					int interfaceVer = 100;
					JSONObject jData = jObj.optJSONObject("data");
					if (null != jData && jData.has("dataInterfaceVer")) {
						interfaceVer = jData.getInt("dataInterfaceVer");
					}
					mSecurityModelInterface.setInterfaceVersion(interfaceVer);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;

				case SecurityJsonInterface.HOME_GET_INFO:
					// The parsed reply is stored in HomeInfoData before the view is notified, so
					// the view reads the updated data.
					mSecurityModelInterface.getHomeInfoData().setHomeInfoJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case SecurityJsonInterface.HOME_SET_MODE:
					mSecurityModelInterface.getHomeInfoData().setArmModeJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case SecurityJsonInterface.SOFTAP_GET_VIANA_INFO:
					mSecurityModelInterface.getHomeInfoData().setVianaInfoJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case SecurityJsonInterface.SOFTAP_GET_INITIAL :
					mSecurityModelInterface.getHomeInfoData().setSetInitialJsonObj(jObj);
					HomeInfoData info = mSecurityModelInterface.getHomeInfoData();
					// The version is read back from HomeInfoData, which setSetInitialJsonObj
					// filled from this reply.
					int ver = info.getInterfaceVersion();
					mSecurityModelInterface.setInterfaceVersion(ver);
					// For version 100 the "launch_multi_trigger" setting is written as 0 through
					// the content resolver.
					if(ver == 100) {
						SecuritySettingsUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(), "launch_multi_trigger", 0);	
					}
					
					// 支払い期限オーバーの場合、次の回を可にする
					if (info.getInPayment() == 1) {
						// A value of 1 from getInPayment resets the overdue-payment display flag
						// to 0.
						SecurityModelInterface.getInstance().setPaymentOverdueDispFlg(0);
					}

					// 国設定が必要な場合に起動する
					if (mSecurityModelInterface.isCountrySetting()
							&& (info.isInit() == false)) { // 国IDが初期化
						// The resource answer comes back through
						// eventSecurityResourceControlCallback with START_TELEPHONE_COUNTRY, and
						// the view is not notified of this reply here.
						SecurityResourceControl.getInstance().requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.START_TELEPHONE_COUNTRY);
						// 国設定がある場合には以降のAPIを呼ばない
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);

					break;

				case SecurityJsonInterface.SECURITY_PUSH_ID_SET:
					// There is no break, so after saving the hub registration ID this case falls
					// through to the same view notification as CONNECT_SET_DELETE_DEVICE.
					mSecurityNotification.saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, SecurityNotification.SEND_REGISTRATION_ID_TARGET_TYPE_HUB);
				case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case SecurityJsonInterface.CAMERA_GET_LIB_IMG:
					// The state returned by changeScreenCamera is passed on as this handler's
					// result.
					return changeScreenCamera(jObj);

				case SecurityJsonInterface.SENSOR_GET_REPORT_INFO:
					// 他のApp/コントローラでセンサーアラートを停止して取得
					if (mViewManager.getView() != VIEW_KEY.HOME_SENSOR_ALERT_GETINFO
							&& true == mSecurityModelInterface.isDispSensorAlert()) {
						// In this case the alert data is not parsed; the flag is cleared and the
						// raw reply goes to the view.
						mSecurityModelInterface.setIsDispSensorAlert(false);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
						break;
					}

					SensorAlertData alert = mSecurityModelInterface.getSensorAlertData();

					// The reply is parsed into the model's SensorAlertData, and the alert kind
					// then picks the next state.
					alert.setSensorAlertData(jObj);
					// ENTRY_DELAY or ALERT moves to SENSOR_ALERT; any other kind stops the alarm.
					if (alert.getAlertKind() == SensorAlertData.ALERT_KIND_ENTRY_DELAY
							|| alert.getAlertKind() == SensorAlertData.ALERT_KIND_ALERT) {

						// センサーアラートデータを設定
						mSecurityModelInterface.setNofyDataFromAlertData(alert);
						setView(VIEW_KEY.SENSOR_ALERT);
						return SECURITY_STATE_KEY.SENSOR_ALERT;
					} else if (mSecurityModelInterface.isDispSensorToAlertStop()) {
						// 「アラーム停止」を通知センター起動と同じ扱いとする
						setViewSensor();
						// setViewSensor picks which sensor screen to show, and the state moves to
						// SENSOR.
						return SECURITY_STATE_KEY.SENSOR;
					} else {
						// 画面以外でのアラーム停止
						mSecurityModelInterface.setIsDispSensorToAlertStop(true);

						// センサーアラーム停止要求
						SecurityDeviceActionInfoUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(),
									mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor", "check_flag", 0);
							// The sensor check_flag is written as 0 for the current base, home
							// info is requested again and the view key is reset to START_HOME.
							sendRequest(SecurityJsonInterface.HOME_GET_INFO, null);
							mViewManager.setViewKey(VIEW_KEY.START_HOME);
							return SECURITY_STATE_KEY.NOT_CHANGE;
					}

				case SecurityJsonInterface.DEVICE_START_UPDATE:
					// ファームウェア更新処理スレッド作成
					if (mUpdateMgr == null) {
						// The thread is created only once; later start replies reuse the existing
						// one.
						mUpdateMgr = new FirmWareUpdateManager();
						mUpdateMgr.start();
						mUpdateMgr.setName("FirmwareUpdateThread");
					}

					// optInt gives 0 when "result" is absent, which is then compared with SUCCESS.
					result = jObj.optInt("result");
					HmdectLog.i("[FW_Update] start request Result:" + result);
					if (SecurityJsonInterface.SUCCESS == result) {
						HmdectLog.i("[FW_Update] 終了確認へ");
						// The thread is told the start succeeded, and eventHttpRequest then sends
						// the request for the end-confirm view key.
						mUpdateMgr.setFirmwareUpdateStart(true);
						mViewManager.setViewKey(VIEW_KEY.HOME_FIRMWARE_UPDATE_END_CONFIRM);
						eventHttpRequest();

					} else {
						// 親機がファーム更新できない場合
						HmdectLog.e("[FW_Update] 親機がファーム更新できない");
						// When the base cannot update, the thread is told the start failed,
						// firmupdate is cleared and the home request is sent.
						mUpdateMgr.setFirmwareUpdateStart(false);
						mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
						eventHttpRequest();
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;

				default:
					// Unlisted request codes are passed to the view with no body.
					mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}

			} else if (reqResult == 200 && reqType == SecurityNetworkInterface.REQ_EXE_NO_RESULT
					&& jObj != null) {

				// Only deletion is expected without a result; any other code is passed to the view
				// with no body.
				switch (reqCode) {
				case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				default:
					mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
			} else {
				// This branch is also reached with HTTP 200 and an unexpected request type; only
				// non-200 results or a missing body get the firmware checks below.
				if (reqResult != 200 || jObj == null) {
					boolean fwStartError = false;
					boolean fwStartNext = false;
					// A failed start on REQ_EXECUTE is an error, while a failed start on any other
					// request type is treated as a success and moves on to end confirmation.
					if (reqCode == SecurityJsonInterface.DEVICE_START_UPDATE) {
						// 親機ファームウェア更新要求エラー時
						if (reqType == SecurityNetworkInterface.REQ_EXECUTE) {
							fwStartError = true;
						} else { 
							// 成功扱いで状態遷移する
							fwStartNext = true;
						}
					} else if (reqCode == SecurityJsonInterface.SECURITY_RESOURCE_RELEASE
							|| reqCode == SecurityJsonInterface.SECURITY_NON_OPERATION_TIMER_UPDATE) {
						// A failed resource release or non-operation timer update counts as a
						// start error only while an update is running.
						if (true == mSecurityModelInterface.isFirmwareUpdating()) {
							fwStartError = true;
						}
					}
					
					// Error path: the thread is told the start failed, the dialog is closed, both
					// update flags are cleared, the wait timer is stopped and the home request is
					// sent.
					if (fwStartError) {
						HmdectLog.e("[FW_Update] ファーム更新開始エラー");
						if (mUpdateMgr != null) {
							mUpdateMgr.setFirmwareUpdateStart(false);
						}
						mViewManager.closeHmdectFirmwareUpdatingProgressDialog(true);
						mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
						mSecurityModelInterface.setFirmwareUpdating(false);
						// タイマーも止める
						mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_FW_END);
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
						eventHttpRequest();
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					if (fwStartNext) {
						// The thread is created here the same way as in the success path, and the
						// same end-confirm request follows.
						if (mUpdateMgr == null) {
							mUpdateMgr = new FirmWareUpdateManager();
							mUpdateMgr.start();
							mUpdateMgr.setName("FirmwareUpdateThread");
						}

						HmdectLog.i("[FW_Update] 成功扱いとして終了確認へ");
						mUpdateMgr.setFirmwareUpdateStart(true);
						mViewManager.setViewKey(VIEW_KEY.HOME_FIRMWARE_UPDATE_END_CONFIRM);
						eventHttpRequest();
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
				}

				// Every other failure is reported to the view with the original code and no body.
				mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON parse failure anywhere above is reported to the view as result -1.
			mViewManager.notifyHttpRequest(reqCode, -1, null, item);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
		// Returns true only when the reply has HTTP 200 and a JSON result of SUCCESS or
		// ERR_OTHER_USE, whatever the item.
		try {
			if (200 == reqResult && null != jObj) {
				// getInt throws when "result" is missing, which ends in the catch and returns
				// false.
				int jsonResult = jObj.getInt("result");
				switch (jsonResult) {
				case SecurityJsonInterface.SUCCESS :
					if (item == VIEW_ITEM.START_TELEPHONE_COUNTRY) {
						// The resource is held, so the country setup data is requested and the
						// country screen is opened by a soft-key press.
						sendRequest(SecurityJsonInterface.TEL_SETUP_COUNTRY_GET, null);
						mViewManager.softKeyPress(VIEW_ITEM.START_TELEPHONE_COUNTRY);
					} else if (item == VIEW_ITEM.HOME_TO_DEVICE_SETTING_ARM_DISARM) {
						mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_ARM_DISARM);
					} else if (item == VIEW_ITEM.DEVICE_UPDATE_DEVICE_LIST) {
						mViewManager.softKeyPress(item);
					}
					return true;

				case SecurityJsonInterface.ERR_OTHER_USE :
					if (item == VIEW_ITEM.START_TELEPHONE_COUNTRY) {
						// When another user holds the resource, the country flow instead receives
						// a SOFTAP_GET_INITIAL notification with status 200 and no body.
						mViewManager.notifyHttpRequest(SecurityJsonInterface.SOFTAP_GET_INITIAL, 200, null, null);
					} else if (item == VIEW_ITEM.HOME_TO_DEVICE_SETTING_ARM_DISARM) {
						mViewManager.removeDialog();
						mViewManager.toastShowOtherUserUses();
					} else if (item == VIEW_ITEM.DEVICE_UPDATE_DEVICE_LIST) {
						mViewManager.removeDialog();
						mViewManager.toastShowOtherUserUses();
					} 
					return true;

				default :
					break;
				}
			} else {
				// A non-200 status or missing body clears "IsRunFirmWareUpdate" and reports the
				// event as not handled.
				mSecurityModelInterface.setSettingMap("IsRunFirmWareUpdate", false);
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Other JSON result codes and parse failures also return false.
		return false;
	}

    /**
     * A camera counts only if its deviceNo is non-zero; for example, [{deviceNo:0},{deviceNo:3}]
     * stops at the second entry with bCameraCheck set to true.
     */
    public SECURITY_STATE_KEY changeScreenCamera(JSONObject jObj) throws JSONException {
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        mResponseData.mLiveInfoGet = jObj;
        boolean bCameraCheck = false;
        // A missing "data" or "cameraArray" throws JSONException to the caller;
        // eventHttpRequestCallback catches it and reports -1.
        JSONArray itemArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
        for (int i = 0; i < itemArray.length(); i++) {
            if (itemArray.getJSONObject(i).getInt("deviceNo") != 0) {
                bCameraCheck = true;
                break;
            }
        }

        if (!bCameraCheck) {
            // With no real camera, quick access is turned off for the current base, home info is
            // requested and the view key returns to START_HOME.
            SecurityBaseInfoUtility.setInt(
                                            mModelInterface.getAppContext().getContentResolver(),
                                            mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                            "quick_access_setting",
                                            0);
            sendRequest(SecurityJsonInterface.HOME_GET_INFO, null);
            mViewManager.setViewKey(VIEW_KEY.START_HOME);
            nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        } else {

            // The selection is cleared so that a null after setDevice shows that the requested
            // camera number was not found.
            mRequestData.mSelectCamera = null;
            mRequestData.setDevice(mSecurityModelInterface.getCameraDeviceNo());

            if (mRequestData.mSelectCamera != null) {
                if (mSecurityModelInterface.isDisableRecordingWithSound()) {
                    try {
                    	// When isDisableRecordingWithSound is true, the live start is left to the
                    	// resource-control flow and only the camera screen is shown; a missing
                    	// "isIndoorCamera" counts as indoor here.
                    	SecurityResourceControl.getInstance()
    						.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_GET,
													    		VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE);
						if (mRequestData.mSelectCamera.optBoolean("isIndoorCamera", true)) {
                            setView(VIEW_KEY.BABY_MONITOR);
						} else {
						setView(VIEW_KEY.OUTDOOR_CAMERA);
						}
					} catch (JSONException e) {
				    	HmdectLog.e(e.getMessage());
					}
				} else {
					// Otherwise the live-start body is prepared and CAMERA_START_LIB is sent at
					// once; getBoolean here throws if "isIndoorCamera" is missing.
					setDataLiveStart(mRequestData.mLiveStart, false);
					sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);

					if (mRequestData.mSelectCamera.getBoolean("isIndoorCamera")) {
						setView(VIEW_KEY.BABY_MONITOR);
					} else {
						setView(VIEW_KEY.OUTDOOR_CAMERA);
					}
				}
				nextState = SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
			} else {
				// The camera was not found; the stored quick-access camera ID defaults to 0 when
				// absent.
				int iCameraDeviceNo = SecurityBaseInfoUtility.getInt(
						mModelInterface.getAppContext().getContentResolver(),
						mSecurityModelInterface
								.getCurrentConnectedBaseNumberWrapper(),
						"quick_access_camera_id",
						0);
				// When the stored ID matches the requested camera, quick access is turned off so
				// it does not keep pointing at that camera.
				if (iCameraDeviceNo == mSecurityModelInterface
						.getCameraDeviceNo()) {
					SecurityBaseInfoUtility
					.setInt(mModelInterface.getAppContext()
							.getContentResolver(), mSecurityModelInterface
							.getCurrentConnectedBaseNumberWrapper(),
							"quick_access_setting",
							0);
				}
				setView(VIEW_KEY.CAMERA_LIST);
				nextState = SECURITY_STATE_KEY.CAMERA_LIST;
			}
        }
        return nextState;
    }

	/**
	 * 画面表示
	 * 
	 * @param viewkey 対象画面キー
	 */
	private void setView(VIEW_KEY viewkey) {
		// Every view change made through this helper resets the quick-access, notify-origin,
		// screen-off and after-login flags; direct mViewManager.setView calls elsewhere skip them.
		mSecurityModelInterface.setShowQuickAccess(true);
		mSecurityModelInterface.setIsFromNotify(false);
		mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
		mSecurityModelInterface.setNextViewItemAfterLogin(0);
		mViewManager.setView(viewkey);
	}

    @Override
    public void sendRequest(int iRequestCode, JSONObject jReqData) {
        try {
            mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, iRequestCode, jReqData, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Lets the caller choose the request type, as the outside-home self-deregistration path needs.
     */
    public void sendRequest(int iType, int iRequestCode, JSONObject jReqData) {
        try {
            mSecurityNetworkInterface.requestHttpItem(iType, iRequestCode, jReqData, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        // When the base-unit search activity is showing, the view goes to SELECT_HUB; any other
        // activity except StartActivity is sent to START_HOME.
        if (mViewManager.getActivity() == BaseUnitSearchFirstActivity.class) {
            HmdectLog.i("State Mismatch:" + mViewManager.getActivity());
                mViewManager.setView(VIEW_KEY.SELECT_HUB);
                // The Wi-Fi state change is raised only when the model is not in its initial
                // state.
                if (!mModelInterface.isInitial()) {
                    ControllManager.getInstance().wifiStateChanged(true);
                }
        } else {
            // StartActivity以外の場合
            if (mViewManager.getActivity() != StartActivity.class) {
                HmdectLog.i("State Mismatch:" + mViewManager.getActivity());
                mViewManager.setView(VIEW_KEY.START_HOME);
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventVianaConnect() {
        // Only the INITIAL and DISCONNECTED states set up Viana and connect to the base unit; any
        // other state is only logged.
        switch (mSecurityNetworkInterface.getVianaConnectState()) {
        case SecurityNetworkInterface.VIANA_INITIAL:
            HmdectLog.i("eventVianaConnect VIANA_INITIAL -> vianaConnect");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA接続処理
            mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
            break;
        case SecurityNetworkInterface.VIANA_DISCONNECTED:
            HmdectLog.i("eventVianaConnect VIANA_DISCONNECTED -> vianaConnect");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA接続処理
            mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
            break;
        default:
            HmdectLog.e("ConnectState mismatch! -> " + mSecurityNetworkInterface.getVianaConnectState());
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventVianaSetArmMode() {
        int ConnectState = mSecurityNetworkInterface.getVianaConnectState();
        // Same state check as eventVianaConnect, but an unexpected state is reported to the
        // arm-mode callback as failure (-1) instead of only being logged.
        switch (ConnectState) {
        case SecurityNetworkInterface.VIANA_INITIAL:
            HmdectLog.i("eventVianaConnect VIANA_INITIAL -> vianaSetArmMode");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA在宅警備設定
            mSecurityNetworkInterface.vianaSetArmMode();
            break;
        case SecurityNetworkInterface.VIANA_DISCONNECTED:
            HmdectLog.i("eventVianaConnect VIANA_DISCONNECTED -> vianaSetArmMode");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA在宅警備設定
            mSecurityNetworkInterface.vianaSetArmMode();
            break;
        default:
            HmdectLog.e("Connect State mismatch! -> " + ConnectState);
            super.eventArmModeReqVianaCallback(
                    -1,
                    0,
                    null);
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventVianaSetArmModeRetry() {
        int ConnectState = mSecurityNetworkInterface.getVianaConnectState();
        // A retry skips the initialization step and still answers an unexpected state with a
        // failed arm-mode callback.
        switch (ConnectState) {
        case SecurityNetworkInterface.VIANA_INITIAL:
            HmdectLog.i("eventVianaSetArmModeRetry VIANA_INITIAL -> vianaSetArmModeRetry");
            // リトライ処理
            mSecurityNetworkInterface.vianaSetArmModeRetry();
            break;
        case SecurityNetworkInterface.VIANA_DISCONNECTED:
            HmdectLog.i("eventVianaSetArmModeRetry VIANA_DISCONNECTED -> vianaSetArmModeRetry");
            // リトライ処理
            mSecurityNetworkInterface.vianaSetArmModeRetry();
            break;
        default:
            HmdectLog.e("Connect State mismatch! -> " + ConnectState);
            super.eventArmModeReqVianaCallback(
                    -1,
                    0,
                    null);
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventNotifyChangeBaseConnect(int iBeforeBaseState, int iAfterBaseState) {
        //本体の通信状態を更新
        if(this.mSecurityModelInterface.isFirmwareUpdating() && mUpdateMgr != null){
            if(iAfterBaseState == 5){
                mUpdateMgr.setConnectBase(true);
            }else{
                mUpdateMgr.setConnectBase(false);
            }
        }
        // Base handling always runs after the update thread has been informed.
        return super.eventNotifyChangeBaseConnect(iBeforeBaseState, iAfterBaseState);
    }
    
    @Override
    public SECURITY_STATE_KEY eventStartUpdateConfirm() {
        // The resume flag is passed only when an update thread exists.
        if(mUpdateMgr != null){
            mUpdateMgr.setResume(true);
        }
        
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventPauseUpdateConfirm() {
        // The pause flag is passed only when an update thread exists.
        if(mUpdateMgr != null){
            mUpdateMgr.setResume(false);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventStopUpdateConfirm() {
        try {
			if(mUpdateMgr != null){
				// With a running update and base state 5, the thread is kept and home info is
				// re-requested with the update result marked false.
				if(mSecurityModelInterface.isFirmwareUpdating()){
					if(mSecurityModelInterface.getBaseConnect() == 5){
						HmdectLog.i("[FW_Update]周辺機器情報取得へ");
			            mSecurityNetworkInterface.pauseThread();
						mUpdateMgr.mbFirmWareUpdateResult = false;
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
						eventHttpRequest();
					}else{
						// With the base not connected, the failure dialog is shown, the thread is
						// closed, interrupted and dropped, and a base re-search starts.
						HmdectLog.i("[FW_Update]失敗");
						toastShowLong(R.string.setting_general_farmware_update_failed);
						mViewManager.refleshViewHome(false);
						// オブジェクトをクローズ
						mUpdateMgr.close();
						mUpdateMgr.interrupt();
						mUpdateMgr = null;
						mSecurityModelInterface.reSearchBase();
						ControllManager.getInstance().wifiStateChanged(true);
					}
				}else{
					// When no update is running, the thread is only closed, interrupted and
					// dropped.
					HmdectLog.i("[FW_Update]終了");
					mViewManager.refleshViewHome(false);
					// オブジェクトをクローズ
					mUpdateMgr.close();
					mUpdateMgr.interrupt();
					mUpdateMgr = null;
				}
			}
		} catch (JSONException e) {
			// If eventHttpRequest throws, the same close, interrupt and drop cleanup as the
			// finished case is done.
			HmdectLog.i("[FW_Update]終了");
			mViewManager.refleshViewHome(false);
			// オブジェクトをクローズ
			mUpdateMgr.close();
			mUpdateMgr.interrupt();
			mUpdateMgr = null;
		}
        
	  return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSettingWaitFirmWareEnd() {
        HmdectLog.i("[FW_Update]FW Update タイマー満了 -> アプリ終了へ");
        // The timer only marks the thread timed out; the thread checks mbTimeOut at its retry and
        // wait points and tears itself down through showTimeOutError.
        if(mUpdateMgr != null){
            mUpdateMgr.setTimeOut();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventStartDeviceUpdateNodeList() {
        // Opens the device update list through setView and moves to SETTING.
        setView(VIEW_KEY.HOME_DEVICE_UPDATE_DEVICE_LIST);
        return SECURITY_STATE_KEY.SETTING;
	}

    /**
     * アップデート失敗時はエラーダイアログ、それ以外はトースト表示
     */
    private void toastShowLong(int id) {
        HmdectLog.trace("[FW_Update]toast showing");
        // The update-failed message is shown as an error dialog; every other string id is shown as
        // a long toast.
        if (id == R.string.setting_general_farmware_update_failed) {
            mViewManager.showUpdateErrDialog();
        } else {
            mViewManager.toastShowLong(id);
        }
    }

    @Override
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM item) {
        try {
            JSONObject requestData = new JSONObject();
            // Only the standard fan profile is handled: exit-maintenance is sent with mode 1 and
            // no result expected, and the finish step runs at once without waiting for a reply.
            switch (item) {
            case MAINTENANCE_MODE_FAN_PROFILES_SET_STANDARD:
                requestData.put("mode", 1);
                mSecurityNetworkInterface.requestHttpItem(
                                                           SecurityNetworkInterface.REQ_EXE_NO_RESULT,
                                                           SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE,
                                                           requestData, null);
                eventAfterRequestFinishMaintenanceMode(false);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * センサー画面表示
     */
    public void setViewSensor() {
        // Outside the Mimamori environment the sensor screen is always shown.
        if (!mSecurityModelInterface.getEnvMimamori()) {
            setView(VIEW_KEY.SENSOR);
        } else {
            String listener = mSecurityModelInterface.getNotifyListener();
            // The notify listener action picks the screen first; only an unknown listener falls
            // back to the stored sensor notify data.
            if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION".equals(listener)) {
                setView(VIEW_KEY.SENSOR_CONDITION);
            } else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION".equals(listener)) {
                setView(VIEW_KEY.MIMAMORI_LOG);
            } else {
                SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(ModelInterface.getInstance().getAppContext(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
                // Missing stored data, or a check flag of 1, leads to the sensor condition screen.
                if (dbData == null) {
                    // DBなし
                    setView(VIEW_KEY.SENSOR_CONDITION);
                } else {
                    if (dbData.mCheckFlag == 1) {
                        setView(VIEW_KEY.SENSOR_CONDITION);
                    } else {
                        // 通知状態に応じて表示画面を切り替える
                        switch (dbData.mState) {
                        // These device-event states open the sensor screen.
                        case SecurityNotification.SENSOR_STATE_WINDOW:
                        case SecurityNotification.SENSOR_STATE_DOOR:
                        case SecurityNotification.SENSOR_STATE_MOTION:
                        case SecurityNotification.SENSOR_STATE_CAMERA_MOTION:
                        case SecurityNotification.SENSOR_STATE_GARAGE_SENSOR:
                        case SecurityNotification.SENSOR_STATE_MOTION_LIGHT:
                        case SecurityNotification.SENSOR_STATE_OTHER_DOOR:
                        case SecurityNotification.SENSOR_STATE_DIMMER_SWITCH:
                        case SecurityNotification.SENSOR_STATE_ONOFF_SWITCH:
                        case SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION:
                            setView(VIEW_KEY.SENSOR);
                            break;
                        // The two Mimamori states open the Mimamori log.
                        case SecurityNotification.SENSOR_STATE_MIMAMORI_ALERT:
                        case SecurityNotification.SENSOR_STATE_MIMAMORI_NOT_ALERT:
                            setView(VIEW_KEY.MIMAMORI_LOG);
                            break;
                        // Unlisted states open the sensor condition screen.
                        default:
                            setView(VIEW_KEY.SENSOR_CONDITION);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        HmdectLog.d("[HOME] RECV RequestCode=" + data.getId());
        // Base handling runs first; only the HD camera push-ID reply has extra handling here.
        super.eventWebAPICallback(data);
        switch (data.getId()) {
        case ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID:
            // The HD camera registration ID is saved before the view is notified.
            SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, SecurityNotification.SEND_REGISTRATION_ID_TARGET_TYPE_HDCAM);
            // 画面の通知更新
            mViewManager.notifyWebAPICallback(data);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        switch (item) {
        case CAMERA_LIST_GO_HDCAM_SETTING:
            // カメラステータス取得停止
            mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
            // Live停止
            mSecurityNetworkInterface.stopVideo();
            // 画面表示
            mViewManager.setView(VIEW_KEY.HD_CAMERA);
            nextState = SECURITY_STATE_KEY.HD_CAMERA;
            // HDカメラのデータを初期化
            mResponseData.setHdcamIndividualSettingResponseData(null);
            break;
        default:
            break;
        }
        return nextState;
    }

	// FirmWareアップデート用管理クラス
	private class FirmWareUpdateManager extends Thread {

		/**
		 * Monitor for HTTP results: setCheckConfirm notifies it, and run waits on it for up to 20
		 * seconds when nothing is pending.
		 */
		private final Object mLockHttpRequest = new Object();
		/**
		 * Monitor for base connection: setConnectBase notifies it, and run waits on it for up to
		 * 90 seconds while disconnected.
		 */
		private final Object mLockConnect = new Object();
		/**
		 * Together with the next three fields, this holds the latest HTTP result; zero or null
		 * values mean no result is pending.
		 */
		private int mReqType = 0;
		private int mHttpReq = 0;
		private int mReqCode = 0;
		private JSONObject mJsonObj = null;
		/**
		 * Starts true, so the loop does not wait for a connection before the first result.
		 */
		private boolean mbConnectBase = true;
		/**
		 * Set on a drop-then-reconnect of the base; run clears it and resends the end-confirm
		 * request.
		 */
		private boolean mbInitialRequest = false;
		/**
		 * Whether the base accepted the start request; decides the outcome messages in
		 * checkConfirmUpdate.
		 */
		private boolean mbFirmWareUpdateStart = false;
		/**
		 * Whether the base reported update success; it is also written by the outer class in
		 * eventStopUpdateConfirm.
		 */
		private boolean mbFirmWareUpdateResult = false;
		/**
		 * Set by the wait timer; checked before each retry.
		 */
		private boolean mbTimeOut = false;

		private void setTimeOut() {
			HmdectLog.i("[FW_Update]setTimeOut");
			mbTimeOut = true;
		}

		private void setFirmwareUpdateStart(boolean bStartResult) {
			this.mbFirmWareUpdateStart = bStartResult;
		}

		/**
		 * Pauses the network thread, resends the end-confirm request and then clears the stored
		 * result.
		 */
		private void initialRequest() throws JSONException {
			HmdectLog.i("[FW_Update]Request初期化");
			mSecurityNetworkInterface.pauseThread();
			mViewManager.setViewKey(VIEW_KEY.HOME_FIRMWARE_UPDATE_END_CONFIRM);
			eventHttpRequest();
			mReqType = 0;
			mHttpReq = 0;
			mReqCode = 0;
			mJsonObj = null;
		}

		private void setConnectBase(boolean bConnect) {
			// The flag is latched only on a false-to-true change: with mbConnectBase false and
			// bConnect true it becomes true, and it then stays true until run clears it.
			if(!mbInitialRequest)
			{
				mbInitialRequest = (!mbConnectBase && bConnect);
			}
			mbConnectBase = bConnect;			
			HmdectLog.d("[FW_Update] Connect状態変更:" + mbConnectBase);
			// Wakes a run loop waiting for a connection, whatever the new state is.
			synchronized (mLockConnect) {
				mLockConnect.notifyAll();
			}
		}

		private void setResume(boolean bResume) {
		}

		/**
		 * Called from the callback side; it stores the result and wakes the run loop waiting on
		 * mLockHttpRequest.
		 */
		private void setCheckConfirm(int reqType, int httpReq, int reqCode,
				JSONObject jObj) {
			mReqType = reqType;
			mHttpReq = httpReq;
			mJsonObj = jObj;
			mReqCode = reqCode;
			try {
				HmdectLog.d("[FW_Update]HTTPリクエスト結果受信 /HTTP_REQ:"
						+ httpReq + "/REQ_TYPE:" + reqType + "/JSON:" + jObj);
				synchronized (mLockHttpRequest) {
					mLockHttpRequest.notifyAll();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			HmdectLog.d("[FW_Update]Thread開始");
			// The loop runs until close, or the outer class, clears the firmware-updating flag.
			mSecurityModelInterface.setFirmwareUpdating(true);
			while (mSecurityModelInterface.isFirmwareUpdating()) {
				try {
					HmdectLog.d("[FW_Update]状態/Connect:" + mbConnectBase
							+ "/Request_Result:" + mJsonObj);
					// While disconnected, a timeout tears the thread down; otherwise the base is
					// searched again and the loop waits up to 90 seconds for setConnectBase.
					if (!mbConnectBase) {
						if(mbTimeOut)
						{
							showTimeOutError();
						}
						else
						{
							synchronized (mLockConnect) {
								mSecurityModelInterface.reSearchBase();
								ControllManager.getInstance().wifiStateChanged(true);
								HmdectLog.i("[FW_Update] 接続待ち");
								mLockConnect.wait(90000L);
							}
						}
					} else if (mbInitialRequest) {
						// Cleared before resending so that one reconnect gives one resend.
						this.mbInitialRequest = false;
						initialRequest();
					} else if(mHttpReq != 0 || mJsonObj != null){
						HmdectLog.i("[FW_Update]結果解析");
						if (mReqType == SecurityNetworkInterface.REQ_EXECUTE) {
							/* 1投目の通信結果 */
							HmdectLog.i("[FW_Update]1投目結果");
							// A non-200 status, or a 200 whose JSON result is not SUCCESS, resends
							// the request for the current view key unless the timer has expired.
							if (mReqCode == SecurityJsonInterface.DEVICE_START_UPDATE
									|| mReqCode == SecurityJsonInterface.DEVICE_GET_UPDATE_INFO) {
								boolean bRetry = false;
								if (this.mHttpReq != 200) {
									bRetry = true;
								} else if (this.mJsonObj != null && this.mJsonObj.optInt("result") != SecurityJsonInterface.SUCCESS) {
									bRetry = true;
								}
								if (bRetry) {
									if(mbTimeOut)
									{
										showTimeOutError();
									}
									else
									{
										HmdectLog.i("[FW_Update]1投目再送");
										mSecurityNetworkInterface.pauseThread();
										eventHttpRequest();
										mReqType = 0;
										mHttpReq = 0;
										mReqCode = 0;
										mJsonObj = null;
									}
								}
							} else {
								// A first-request result for any other code ends the update at
								// once, with a message chosen by mbFirmWareUpdateResult.
								HmdectLog.i("[FW_Update]その他HTTP通信で失敗している場合は即終了");
								mViewManager.refleshViewHome(false);
								this.close();
								if (mbFirmWareUpdateResult) {
									toastShowLong(R.string.setting_general_farmware_update_completed);
								} else {
									toastShowLong(R.string.setting_general_farmware_update_failed);
								}
							}

						} else if (mReqType == SecurityNetworkInterface.REQ_RESULT) {
							// REQ_RESULT replies are the polled results; checkConfirmUpdate
							// decides the next step.
							HmdectLog.i("[FW_Update]2投目結果");
							this.checkConfirmUpdate(mHttpReq, mReqCode,
									mJsonObj);
						}
					} else {
						// Nothing is pending, so the loop sleeps on the result monitor for up to
						// 20 seconds and then checks again.
						synchronized (mLockHttpRequest) {
							HmdectLog.i("[FW_Update] HTTPリクエスト結果待ち...");
							mLockHttpRequest.wait(20000L);
						}
					}

				} catch (JSONException e) {
					// Any parse failure or interruption ends the update through close with the
					// failure message.
					toastShowLong(R.string.setting_general_farmware_update_failed);
					this.close();
				} catch (InterruptedException e) {
					toastShowLong(R.string.setting_general_farmware_update_failed);
					this.close();
				}
			}
			HmdectLog.i("[FW_Update]Treadクローズ");
			// Runs once the loop ends: closes the progress dialog and presses the stop-confirm
			// soft key.
			mViewManager.closeHmdectFirmwareUpdatingProgressDialog(true);
			HmdectLog.d("[FW_Update]Thread終了");
			mViewManager.softKeyPress(VIEW_ITEM.STOP_FW_UPDATE_CONFRIM);			
		}

		
		
		private void checkConfirmUpdate(int httpResult, int reqCode,
				JSONObject jObj) throws JSONException {
			int reqResult;
			boolean bResult = false;
			switch (reqCode) {
			// Result of the initial home request after the update; success needs a body with
			// result SUCCESS.
			case SecurityJsonInterface.SOFTAP_GET_INITIAL: {
					/* 接続後の初回Home情報取得結果 */
					HomeInfoData homeInfoData = mSecurityModelInterface
							.getHomeInfoData();
					// 結果をModelに保持
					homeInfoData.setSetInitialJsonObj(jObj);
	
					if (jObj != null && jObj.optInt("result") == SecurityJsonInterface.SUCCESS) {
						bResult = true;
					}
					// Only a started and successful update with a good reply adopts the new
					// interface version and requests home info; a started and successful update
					// with a bad reply still reports completion and closes.
					if (mbFirmWareUpdateStart && mbFirmWareUpdateResult) {
						HmdectLog.d("FWアップデート-成功");
						if (bResult) {
							HmdectLog.d("105通信に成功->201リクエストを送信");
							mSecurityModelInterface
									.setInterfaceVersion(homeInfoData
											.getInterfaceVersion());
							mViewManager.setViewKey(VIEW_KEY.START_HOME);
							eventHttpRequest();
	
							mReqType = 0;
							mHttpReq = 0;
							mJsonObj = null;
						} else {
							/* 成功As成功 */
							HmdectLog.d("105通信に失敗->成功トースト表示");
							toastShowLong(R.string.setting_general_farmware_update_completed);
							mViewManager.refleshViewHome(false);
							this.close();
						}
					} else {
						/* 失敗As＊ */
						HmdectLog.d("FWアップデート失敗->エラートースト表示");
						// When the update did not start or did not succeed, a failure notification
						// is posted and the thread closes.
						sendNotification();
						mViewManager.refleshViewHome(false);
						this.close();
					}
					mReqType = 0;
					mHttpReq = 0;
					mJsonObj = null;
				}
				break;
			// The reply is stored first; the message then depends on the start and result flags:
			// started and succeeded gives completed, started and failed gives the failure
			// notification, not started gives system busy.
			case SecurityJsonInterface.HOME_GET_INFO:
				/* 親機情報取得 */
				mSecurityModelInterface.getHomeInfoData().setHomeInfoJsonObj(
						jObj);
				if (jObj != null && jObj.optInt("result") == SecurityJsonInterface.SUCCESS) {
					/* 成功As成功 */
					if (mbFirmWareUpdateStart) {
						if (mbFirmWareUpdateResult) {
							HmdectLog.d("[FW_Update] FWアップデートも親機情報取得成功");
							toastShowLong(R.string.setting_general_farmware_update_completed);
						} else {
							/* 失敗As成功 */
							HmdectLog.d("[FW_Update] FWアップデート失敗 -> 親機情報取得成功");
							sendNotification();
						}
					} else {
						/* 不正As＃ */
						HmdectLog.d("[FW_Update] FWアップデート開始に失敗 ->  親機情報取得成功");
						toastShowLong(R.string.system_busy);
					}
				} else {
					// A failed home fetch gives the same three messages, because the update
					// outcome comes from the flags and not from this reply.
					if (mbFirmWareUpdateStart) {
						if (mbFirmWareUpdateResult) {
							/* 成功As、失敗 */
							HmdectLog.d("[FW_Update] 親機情報の取得は失敗したが、FWアップデート自体は成功");
							toastShowLong(R.string.setting_general_farmware_update_completed);
						} else {
							/* 失敗As失敗 */
							HmdectLog.d("[FW_Update] 親機情報の取得もFWアップデートも失敗");
							sendNotification();
						}
					} else {
						/* 不正As＃ */
						HmdectLog.d("[FW_Update] FWアップデート開始に失敗 ->  親機情報取得失敗");
						toastShowLong(R.string.system_busy);
					}
				}
				// The HOME_GET_INFO case always ends the update, whatever the outcome.
				mViewManager.refleshViewHome(false);
				this.close();
				break;
			case SecurityJsonInterface.DEVICE_GET_UPDATE_INFO:
				// For a 200 reply with a body, SUCCESS or ERR_FW_UPDATE moves on to the
				// base-setting check request and records the outcome; any other result polls again
				// after 5 seconds.
				if (httpResult == 200 && jObj != null) {
					reqResult = jObj.optInt("result");
					switch (reqResult) {
					case SecurityJsonInterface.SUCCESS: {
						HmdectLog.d("[FW_Update] Update成功通知受信 -> 105送信へ");
						mViewManager
								.setViewKey(VIEW_KEY.HOME_BASE_SETTING_CHECK);
						mReqType = 0;
						mHttpReq = 0;
						mJsonObj = null;
						eventHttpRequest();
						// The outcome is recorded after the next request is sent, and the later
						// SOFTAP_GET_INITIAL or HOME_GET_INFO handling reads it.
						this.mbFirmWareUpdateResult = true;
						return;
	
					}
					case SecurityJsonInterface.ERR_FW_UPDATE: {
						HmdectLog.d("[FW_Update] エラー通知受信 -> 105送信へ");
						mViewManager
								.setViewKey(VIEW_KEY.HOME_BASE_SETTING_CHECK);
						mReqType = 0;
						mHttpReq = 0;
						mJsonObj = null;
						eventHttpRequest();
						this.mbFirmWareUpdateResult = false;
						return;
					}
					default: {
						if(mbTimeOut)
						{
							this.showTimeOutError();
							return;
						}
						else
						{
							HmdectLog.i("[FW_Update]JSON結果:" + reqResult + " -> 続ける！");
							try {
								// The 5-second pause sets the poll rate; an interrupt restores the
								// interrupt flag and returns without polling.
								Thread.sleep(5000L);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								return;
							}
							// Polls with REQ_RESULT and an empty body, so the reply comes back
							// through the callback as a polled result.
							mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_RESULT,
									SecurityJsonInterface.DEVICE_GET_UPDATE_INFO, new JSONObject(), null);
							mReqType = 0;
							mHttpReq = 0;
							mJsonObj = null;
							return;
						}
					}
					}
				}
				// A non-200 status or missing body polls again at once, with no delay, unless the
				// timer has expired.
				if(mbTimeOut)
				{
					this.showTimeOutError();
					break;
				}
				else
				{
					HmdectLog.i("[FW_Update]HTTP通信失敗 -> 再送");
					mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_RESULT, SecurityJsonInterface.DEVICE_GET_UPDATE_INFO,
							new JSONObject(), null);
				mReqType = 0;
				mHttpReq = 0;
				mJsonObj = null;
				}
				break;
			default:
				break;
			}
		}

		private void close() {
			// Clears the firmupdate and updating flags, which ends the run loop, and stops the
			// wait timer; it does not drop the outer reference.
			mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
			mSecurityModelInterface.setFirmwareUpdating(false);
			HmdectLog.d("[FW_Update] タイマーストップ");
			mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_FW_END);
		}

		private void sendNotification() {
			HmdectLog.i("[FW_Update]Notification表示");
			Context context = ModelInterface.getInstance().getAppContext();
			// The failure is posted as device "other" with the firmware-failed state, giving a
			// toast, a system notification, the failure dialog and an alarm tone.
			String DEVICE_ID = "other";
			int state = SecurityNotification.OTHER_STATE_FIRMWARE_UPDATE_FAILED;
			int notificationID = mSecurityNotification.getNotificationID(
					DEVICE_ID, state);
			String message = mSecurityNotification
					.getMessage(DEVICE_ID, state);
			int icon = mSecurityNotification.getNotifyIcon(DEVICE_ID, state);
			mSecurityNotification.showNotifyToast(context, icon, message, null);
			DeviceActionInfoData notifyData = new DeviceActionInfoData();
			notifyData.setState(state);
			mSecurityNotification.sendNotification(context, notificationID,
					icon, message, message,
					"com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION", notifyData);
			toastShowLong(R.string.setting_general_farmware_update_failed);
			mModelInterface.playTone(TONE_TYPE.SENSOR_ALARM, null, null);
		}

		private void showTimeOutError() {
			HmdectLog.i("[FW_Update]Thread解放");
			this.close();
			// Dropping the outer reference makes later update callbacks take the "no thread"
			// paths.
			SecurityStateHome.this.mUpdateMgr = null;
		}

	}

    static int[] viewItemSwitchTable() {
        // Fills the cache on the first call and returns the same array afterwards.
        if (viewItemSwitchTable != null) {
            return viewItemSwitchTable;
        }
        viewItemSwitchTable = VIEW_ITEM.switchTable();
        return viewItemSwitchTable;
    }

    static int[] viewKeySwitchTable() {
        // Fills the cache on the first call and returns the same array afterwards.
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }
}
