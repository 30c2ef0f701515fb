package com.zennolor.psn.android.hmdect.security.controller.state;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SensorAlertData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コントローラーのホーム画面状態管理
 *
 */
public class SecurityStateHome extends SecurityBaseController {
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
	private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
	/** ファームウェア更新スレッド */
	private FirmWareUpdateManager mUpdateMgr = null;

	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.HOME;
	}

	@Override
	public SECURITY_STATE_KEY eventAccountLogin() {
		int reqCode = 1;
		JSONObject jsonObj = SecurityModelInterface.getInstance().getSettingRequestData();
		// If adding a field fails, the error is logged and the request is still sent with whatever
		// fields were added.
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
	
	@Override
	public SECURITY_STATE_KEY eventAccountLogout() {
		return super.eventAccountLogout();
	}

	@Override
	public SECURITY_STATE_KEY eventUiHome(VIEW_ITEM item) {
		SECURITY_STATE_KEY key;

		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[item.ordinal()]) {
		case 358:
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
		int reqCode = 0;
		int reqType = 0;
		
		/** リクエストデータ */
		JSONObject jsonObj = null;

		VIEW_KEY key = mViewManager.getView();
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()]) {
		case 40:
			// The keep-alive is sent only when the model does not report interface version 300 as
			// enabled.
			if (!mSecurityModelInterface.isEnableInterfaceVersion(300)) {
				mSecurityNetworkInterface.requestHttpKeepAlive();
			}
			reqCode = 201;
			break;
			
		case 173:
			reqCode = 108;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 174:
			reqCode = 105;

			JSONObject data = new JSONObject();
			data.put("dataInterfaceVer", 350);
			data.put("enableFunctions", mSecurityModelInterface.getMyEnableFunctions());
			JSONArray obj = mSecurityModelInterface.getVianaIdListJSONArrayFormat();
			// vianaIDList is left out when the list is empty.
			if (obj.length() > 0) {
				data.put("vianaIDList", obj);
			}
			jsonObj = data;
			break;

		case 175:
			reqCode = 3;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 176:
			reqCode = 202;
			jsonObj = mSecurityModelInterface.getHomeRequestData();
			break;

		case 177:
			reqCode = 301;
			break;

		case 178:
			reqCode = 405;
			break;

		case 179:
			HmdectLog.d("[FW_Update] update request...");
			mViewManager.showHmdectFirmwareUpdatingProgressDialog();
			reqCode = 618;
			break;

		case 180:
			HmdectLog.d("[FW_Update] end confirm request...");
			reqCode = 619;
			break;

		case 182:
		case 201:
		case 223:
			// 宅外から自端末を登録解除する場合は専用のリクエスト種別で送信
			if (!mSecurityNetworkInterface.getInsideHome()) {
				Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
				if (null != isSelf && true == isSelf) {
					HmdectLog.i("deregistration of my device.");
					reqType = 8;
				}
			}
			reqCode = 705;
			jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
			break;

		default:
			// reqCode is still 0 here. Reporting -1 lets the view close its wait state for a view
			// that has no request.
			mViewManager.closeProgressDialog();
			mViewManager.notifyHttpRequest(reqCode, -1, null, null);
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}

		// reqType 0 means the default request type.
		if (reqType == 0) {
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
		int result = 0;
		try {
			// ファームフォーム更新のチェック処理
			if (reqCode == 619) {
				// 子機更新用のThreadが起動している場合
				if (mUpdateMgr != null) {
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				} else {
					HmdectLog.e("[FW_Update]既にThread終了している為、HTTP通信結果を破棄");
					mViewManager.closeHmdectFirmwareUpdatingProgressDialog(true);
					mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
				}
				return SECURITY_STATE_KEY.NOT_CHANGE;
			}
			
			// The update thread also receives 201 and 105 results, but these still fall through to
			// the normal handling below.
			if (mUpdateMgr != null) {
				if(reqCode == 201) {
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				} else if (reqCode == 105) {
					mUpdateMgr.setCheckConfirm(reqType, reqResult, reqCode, jObj);
				}
			}

			if (reqResult == 200 && reqType == 1 && jObj != null) {
				switch (reqCode) {
				case 1:
					result = jObj.getInt("result");
					SecurityModelInterface.getInstance().setLoginResult(result);

					// Defaults to 100 when the response has no data object or no dataInterfaceVer
					// field.
					int interfaceVer = 100;
					JSONObject jData = jObj.optJSONObject("data");
					if (null != jData && jData.has("dataInterfaceVer")) {
						interfaceVer = jData.getInt("dataInterfaceVer");
					}
					mSecurityModelInterface.setInterfaceVersion(interfaceVer);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;

				case 201:
					mSecurityModelInterface.getHomeInfoData().setHomeInfoJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case 202:
					mSecurityModelInterface.getHomeInfoData().setArmModeJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case 108:
					mSecurityModelInterface.getHomeInfoData().setVianaInfoJsonObj(jObj);
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case 105 :
					mSecurityModelInterface.getHomeInfoData().setSetInitialJsonObj(jObj);
					HomeInfoData info = mSecurityModelInterface.getHomeInfoData();
					int ver = info.getInterfaceVersion();
					mSecurityModelInterface.setInterfaceVersion(ver);
					// With interface version 100, the launch_multi_trigger setting is forced back
					// to 0.
					if(ver == 100) {
						SecuritySettingsUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(), "launch_multi_trigger", 0);	
					}
					
					// 支払い期限オーバーの場合、次の回を可にする
					if (info.getInPayment() == 1) {
						SecurityModelInterface.getInstance().setPaymentOverdueDispFlg(0);
					}

					// 国設定が必要な場合に起動する
					if (mSecurityModelInterface.isCountrySetting()
							&& (info.isInit() == false)) { // 国IDが初期化
						// The view is not notified here; the country setting flow takes over.
						SecurityResourceControl.getInstance().requestSecurityResourceControl(5, VIEW_ITEM.START_TELEPHONE_COUNTRY);
						// 国設定がある場合には以降のAPIを呼ばない
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);

					break;

				case 3:
					// Falls through into 705 so the view is still notified after the registration
					// ID is saved.
					mSecurityNotification.saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, 1);
				case 705:
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				case 301:
					return changeScreenCamera(jObj);

				case 405:
					// 他のApp/コントローラでセンサーアラートを停止して取得
					if (mViewManager.getView() != VIEW_KEY.HOME_SENSOR_ALERT_GETINFO
							&& true == mSecurityModelInterface.isDispSensorAlert()) {
						mSecurityModelInterface.setIsDispSensorAlert(false);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
						break;
					}

					SensorAlertData alert = mSecurityModelInterface.getSensorAlertData();

					alert.setSensorAlertData(jObj);
					// Only alert kinds 1 and 2 switch to the SENSOR_ALERT state; any other kind
					// counts as the alarm being stopped.
					if (alert.getAlertKind() == 1
							|| alert.getAlertKind() == 2) {

						// センサーアラートデータを設定
						mSecurityModelInterface.setNofyDataFromAlertData(alert);
						setView(VIEW_KEY.SENSOR_ALERT);
						return SECURITY_STATE_KEY.SENSOR_ALERT;
					} else if (mSecurityModelInterface.isDispSensorToAlertStop()) {
						// 「アラーム停止」を通知センター起動と同じ扱いとする
						setViewSensor();
						return SECURITY_STATE_KEY.SENSOR;
					} else {
						// 画面以外でのアラーム停止
						mSecurityModelInterface.setIsDispSensorToAlertStop(true);

						// センサーアラーム停止要求
						SecurityDeviceActionInfoUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(),
									mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor", "check_flag", 0);
							sendRequest(201, null);
							mViewManager.setViewKey(VIEW_KEY.START_HOME);
							return SECURITY_STATE_KEY.NOT_CHANGE;
					}

				case 618:
					// ファームウェア更新処理スレッド作成
					if (mUpdateMgr == null) {
						mUpdateMgr = new FirmWareUpdateManager();
						mUpdateMgr.start();
						mUpdateMgr.setName("FirmwareUpdateThread");
					}

					result = jObj.optInt("result");
					HmdectLog.i("[FW_Update] start request Result:" + result);
					// eventHttpRequest picks the next request from the view key, so the view key
					// must be set before the call.
					if (0 == result) {
						HmdectLog.i("[FW_Update] 終了確認へ");
						mUpdateMgr.setFirmwareUpdateStart(true);
						mViewManager.setViewKey(VIEW_KEY.HOME_FIRMWARE_UPDATE_END_CONFIRM);
						eventHttpRequest();

					} else {
						// 親機がファーム更新できない場合
						HmdectLog.e("[FW_Update] 親機がファーム更新できない");
						mUpdateMgr.setFirmwareUpdateStart(false);
						mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
						eventHttpRequest();
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;

				default:
					mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}

			} else if (reqResult == 200 && reqType == 8
					&& jObj != null) {

				switch (reqCode) {
				case 705:
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, item);
					break;

				default:
					mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
			} else {
				// A missing body with status 200 also lands here, for example when reqType is
				// neither 1 nor 8.
				if (reqResult != 200 || jObj == null) {
					boolean fwStartError = false;
					boolean fwStartNext = false;
					if (reqCode == 618) {
						// 親機ファームウェア更新要求エラー時
						if (reqType == 0) {
							fwStartError = true;
						} else { 
							// 成功扱いで状態遷移する
							fwStartNext = true;
						}
					} else if (reqCode == 6
							|| reqCode == 4) {
						// A failed 4 or 6 aborts the firmware update only while an update is in
						// progress.
						if (true == mSecurityModelInterface.isFirmwareUpdating()) {
							fwStartError = true;
						}
					}
					
					// Every update flag, the dialog and the wait timer are reset before returning
					// to START_HOME and requesting again.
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

				mViewManager.notifyHttpRequest(reqCode, reqResult, null, item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures are reported with result -1 and no data, so the view still gets a
			// callback.
			mViewManager.notifyHttpRequest(reqCode, -1, null, item);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
		try {
			if (200 == reqResult && null != jObj) {
				int jsonResult = jObj.getInt("result");
				// Only results 0 and 100 return true; any other result, or a non-200 status or
				// missing body, returns false.
				switch (jsonResult) {
				case 0 :
					if (item == VIEW_ITEM.START_TELEPHONE_COUNTRY) {
						sendRequest(930, null);
						mViewManager.softKeyPress(VIEW_ITEM.START_TELEPHONE_COUNTRY);
					} else if (item == VIEW_ITEM.HOME_TO_DEVICE_SETTING_ARM_DISARM) {
						mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_ARM_DISARM);
					} else if (item == VIEW_ITEM.DEVICE_UPDATE_DEVICE_LIST) {
						mViewManager.softKeyPress(item);
					}
					return true;

				case 100 :
					if (item == VIEW_ITEM.START_TELEPHONE_COUNTRY) {
						// Result 100 for the country setting notifies the view as a 105 success
						// with no data, so the home flow goes on without the country step.
						mViewManager.notifyHttpRequest(105, 200, null, null);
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
				// A failed or empty response clears IsRunFirmWareUpdate.
				mSecurityModelInterface.setSettingMap("IsRunFirmWareUpdate", false);
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
