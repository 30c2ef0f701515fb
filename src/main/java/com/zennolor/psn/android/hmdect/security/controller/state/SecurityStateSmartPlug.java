/*
 * Drives the smart plug, smart switch, thermostat and fan-controller screens: it builds the
 * outgoing HTTP request for whichever view is current, turns each reply into the row lists the
 * views read back from mSecurityModelInterface, and maps the back key to the next view.
 * eventHttpRequest takes its request code and body from the model
 * (getPlugRequestCode/getPlugRequestData), so callers set those first and then press
 * VIEW_ITEM.HTTP_REQUEST. First-time list fetches first acquire the shared resource lock through
 * SecurityResourceControl, and its callback resumes the pending request. eventHttpRequestCallback
 * dispatches on the request code, polls again with REQ_RESULT while a long-running setting reports
 * result 500, and rebuilds model lists in place. Every event handler returns NOT_CHANGE except the
 * back handling, which may switch state to SMART_PLUG or HOME.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.FanControllerData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.LocationId;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;
import com.zennolor.psn.android.hmdect.security.model.SmartSwitchData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.ControlListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.fan.FanControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchDimmerSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatDeviceListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugPowerActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スマートプラグState
 *
 */
public class SecurityStateSmartPlug extends SecurityBaseController {
	// 「全てのプラグ」の番号
	private static final int ALL_PLUGS_NO = -1;

	/** セキュリティリソース制御 */
	protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl
			.getInstance();

	/**
	 * Stateを返します
	 */
	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.SMART_PLUG;
	}

	/**
	 * セキュリティリソース制御コールバックハンドラ
	 *
	 * @param reqResult
	 *            Net結果
	 * @param reqType
	 *            リクエストタイプ
	 * @param reqCode
	 *            リクエストコード
	 * @param jObj
	 *            取得データ
	 * @param viewItem
	 *            コールバックするViewのVIEW_ITEM
	 * @return 処理結果
 	 */
	@Override
	public boolean eventSecurityResourceControlCallback(int reqResult,
			int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
		// Yields true only when the HTTP status is 200, a body is present, and its result is
		// SUCCESS or ERR_OTHER_USE. Any other result leaves false, and so does a body with no
		// "result" key, which reads as ERR_DATA. The caller can then handle those cases itself.
		boolean retResult = false;
		// 200が返っているか(HTTPのステータスチェック)
		if (200 == reqResult && null != jObj) {
			int result = jObj.optInt("result",
					SecurityJsonInterface.ERR_DATA);
			// HTTPリクエストのステータスをチェック
			if (result == SecurityJsonInterface.SUCCESS) {
				// Only the lock-release reply closes the progress dialog; a lock-acquire reply
				// keeps it open because the real request is about to run.
				if (SecurityJsonInterface.SECURITY_RESOURCE_RELEASE == reqCode) {
					mViewManager.closeProgressDialog();
				}
				// 発行依頼が出ていたHTTPリクエストを実行する
				if (null != viewItem) {
					// eventHttpRequest passes VIEW_ITEM.HTTP_REQUEST when it asks for the lock, so
					// pressing it here re-enters eventHttpRequest, which now finds the lock held
					// and sends the request that was waiting.
					mViewManager.softKeyPress(viewItem);
				}
				retResult = true;
			} else if (result == SecurityJsonInterface.ERR_OTHER_USE) {
				// 排他エラーの場合
				mViewManager.removeDialog();
				// Another user holds the resource: the open dialog is dropped, the user is told,
				// and the view redraws from whatever model data it already has.
				mViewManager.toastShowOtherUserUses();
				mViewManager.refleshView();
				retResult = true;
			}
		}

		return retResult;
	}

	/**
	 * HTTPリクエストイベント
	 *
	 * @return ステート
	 * @throws JSONException
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
		// reqCode stays 0 and jsonObj stays null unless a view case sets them; the default case
		// reports that 0 with a -1 result.
		int reqCode = 0;
		int reqType = SecurityNetworkInterface.REQ_EXECUTE;
		JSONObject jsonObj = null;

		switch (mViewManager.getView()) {
		// プラグのHTTPリクエスト
		case SMART_PLUG:
			// The plug list fetch needs the resource lock. With the lock held, the request goes
			// out with no body. Without it, the method only asks for the lock and returns, and the
			// lock callback later presses HTTP_REQUEST to come back here. Other plug codes are
			// sent at once with the model's stored body.
			if (mSecurityModelInterface.getPlugRequestCode() == SecurityJsonInterface.PLUG_GET_INFO) {
				mViewManager.showProgressDialog();
				if (mSecurityResourceControl.isResourceLock()) {
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = null;
				} else {
					// The progress dialog shown above stays open across the lock round trip;
					// eventSecurityResourceControlCallback does not close it for a lock-acquire
					// reply.
					mSecurityResourceControl
							.requestSecurityResourceControl(
									SecurityJsonInterface.SECURITY_RESOURCE_GET,
									VIEW_ITEM.HTTP_REQUEST);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
			} else {
				reqCode = mSecurityModelInterface.getPlugRequestCode();
				jsonObj = mSecurityModelInterface.getPlugRequestData();
			}
			break;

		// 電力使用量のHTTPリクエスト
		case SMART_PLUG_POWER:
			// The power-usage and alert-log screens always send their fixed code with no body,
			// whatever request code the model holds.
			reqCode = SecurityJsonInterface.PLUG_GET_USAGE_INFO;
			break;

		// 警告履歴のHTTPリクエスト
		case SMART_PLUG_ALERT:
			reqCode = SecurityJsonInterface.PLUG_GET_ALERTLOGS_INFO;
			break;
		// スマートスイッチ ライトレベル設定画面
		case SMART_SWITCH_DIMMER:
		// 指針目盛画面
		case CONTROL_THERMOSTAT_DEVICES:
			reqCode = mSecurityModelInterface.getPlugRequestCode();
			jsonObj = mSecurityModelInterface.getPlugRequestData();
			break;
		// デバイスのリストHTTPリクエスト
		case SMART_SWITCH:
			// Same lock flow as the plug list, except that the switch list fetch also sends the
			// stored request data (for example the deviceKind body set after a timer setting
			// succeeds).
			if (mSecurityModelInterface.getPlugRequestCode() == SecurityJsonInterface.SWITCH_GET_INFO) {
				mViewManager.showProgressDialog();
				if (mSecurityResourceControl.isResourceLock()) {
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = mSecurityModelInterface.getPlugRequestData();
				} else {
					mSecurityResourceControl.requestSecurityResourceControl(
							SecurityJsonInterface.SECURITY_RESOURCE_GET,
							VIEW_ITEM.HTTP_REQUEST);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
			} else {
				reqCode = mSecurityModelInterface.getPlugRequestCode();
				jsonObj = mSecurityModelInterface.getPlugRequestData();
			}
			break;
		// デバイス制御一覧画面
		case CONTROL_DEVICES:
		case CONTROL_DEVICES_SKIP:
			reqCode = mSecurityModelInterface.getPlugRequestCode();
			// Only SOFTAP_GET_INITIAL gets a body here: a fixed dataInterfaceVer and the model's
			// enableFunctions. Every other code from this view is sent with a null body.
			if (reqCode == SecurityJsonInterface.SOFTAP_GET_INITIAL) {
				jsonObj = new JSONObject();
				jsonObj.put("dataInterfaceVer", 350);
				jsonObj.put("enableFunctions",mSecurityModelInterface.getMyEnableFunctions());
			}
			break;
		// 指針目盛画面アカウント取得を×ボタンで抜けた場合
		case CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET:
			reqCode = mSecurityModelInterface.getPlugRequestCode();
			// Leaving the thermostat account screen by the close button sends the same initial
			// request, but without enableFunctions.
			if (reqCode == SecurityJsonInterface.SOFTAP_GET_INITIAL) {
				jsonObj = new JSONObject();
				jsonObj.put("dataInterfaceVer", 350);
			}
			break;
		// 換気扇コントローラーリクエスト
		case FAN:
			switch (mSecurityModelInterface.getPlugRequestCode()) {
				case SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME:
					// Reading the ventilation volume needs the lock like the list fetches, but no
					// progress dialog is shown here. The cancel request goes out with no body. The
					// other fan codes send the stored request data.
					if (!mSecurityResourceControl.isResourceLock()) {
						mSecurityResourceControl.requestSecurityResourceControl(
								SecurityJsonInterface.SECURITY_RESOURCE_GET,
								VIEW_ITEM.HTTP_REQUEST);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = null;
					break;
				case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS:
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = mSecurityModelInterface.getPlugRequestData();
					break;
				case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS:
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = mSecurityModelInterface.getPlugRequestData();
					break;
				case SecurityJsonInterface.CONNECT_CANCEL_ALL_FAN_STATUS:
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = null;
					break;
				default:
					reqCode = mSecurityModelInterface.getPlugRequestCode();
					jsonObj = mSecurityModelInterface.getPlugRequestData();
					break;
			}
			break;
		// 上記以外
		default:
			// Any other view gets no request: dialogs close and the view is told at once with
			// result -1 and reqCode 0.
			closeDialog();
			mViewManager.notifyHttpRequest(reqCode, -1, null, null);
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}
		// リクエストの実行
		mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj,
				null);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * HTTPリクエストコールバック追加処理
	 *
	 * @param reqResult
	 *            Net結果
	 * @param reqType
	 *            リクエストタイプ
	 * @param reqCode
	 *            リクエストコード
	 * @param jObj
	 *            取得データ
	 * @param viewItem
	 *            コールバックするViewのVIEW_ITEM
	 * @return ステート
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,
			int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
		// ModelInterface is used here only to stop the SMART_PLUG_UPDATE timer once a plug setting
		// has been applied.
		ModelInterface mModelInterface = ModelInterface.getInstance();
		try {
			// Only a 200 reply of type REQ_RESULT that carries a body is dispatched by code.
			// Everything else falls to the error branch, which closes dialogs and notifies the
			// view with a null body.
			if (reqResult == 200
					&& reqType == SecurityNetworkInterface.REQ_RESULT && jObj != null) {
				switch (reqCode) {
				// These three replies are handed to the view untouched; the view parses them
				// itself.
				case SecurityJsonInterface.SOFTAP_GET_INITIAL:
				case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET:
				case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					break;
				case SecurityJsonInterface.PLUG_GET_INFO:
					// Both the per-plug list and the per-area list are rebuilt from the same reply
					// before the view redraws, so the two lists always describe the same set of
					// plugs.
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						makeIndivisualData(jObj);
						makeGroupData(jObj);
						mViewManager.refleshView();
					} else {
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					break;
				case SecurityJsonInterface.PLUG_SET_UPLOAD_INFO: {
					mViewManager.closeProgressDialog();
					int result = jObj.getInt("result");
					// An ERR_FAILUER reply returns before the timer is stopped, so the update
					// timer keeps running after a failed plug setting.
					if (result == SecurityJsonInterface.ERR_FAILUER) {
						// プラグ設定に失敗しましたを表示
						mViewManager.toastShow(R.string.plug_setting_failed);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					mModelInterface.stopTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						// The new power state is taken from the request body that was sent, not
						// from the reply. The stored list position must index the individual list
						// as makeIndivisualData built it.
						int position = mSecurityModelInterface
								.getPlugListPosition();
						SmartPlugData plug = mSecurityModelInterface
								.getPlugListIndivisual().get(position);
						boolean power = mSecurityModelInterface
								.getPlugRequestData().getBoolean("isPower");
						plug.getJsonData().put("isPower", power);
						plug.setIsPower(power);
						// 同じ設置場所と「全てのプラグ」のON/OFF数を更新
						int areaNo = plug.getAreaNo();
						List<SmartPlugData> groupList = mSecurityModelInterface
								.getPlugListGroup();
						// Only the plug's own area row and the "all plugs" row (area ALL_PLUGS_NO)
						// change. For example, switching on a plug in area 3 turns area 3 from on
						// 1/off 2 into on 2/off 1, and "all plugs" from on 4/off 5 into on 5/off
						// 4. Rows for other areas keep their counts.
						for (SmartPlugData group : groupList) {
							if (group.getAreaNo() != areaNo && group.getAreaNo() != ALL_PLUGS_NO) {
								continue;
							}
							if (power) {
								group.setOnCount(group.getOnCount() + 1);
								group.setOffCount(group.getOffCount() - 1);
							} else {
								group.setOnCount(group.getOnCount() - 1);
								group.setOffCount(group.getOffCount() + 1);
							}
						}
						mSecurityModelInterface.setPlugListGroup(groupList);
						mViewManager.refleshView();
					} else {
						requestError(jObj, reqResult);
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
				case SecurityJsonInterface.PLUG_GET_USAGE_INFO:
					// 電力使用量
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						makeUsageData(jObj);
						mViewManager.refleshView();
					} else {
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					break;
				case SecurityJsonInterface.PLUG_GET_ALERTLOGS_INFO:
					// 警報一覧
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						makeAlertData(jObj);
						mViewManager.refleshView();
					} else {
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					break;
				case SecurityJsonInterface.PLUG_SET_AREA_SETTING:
				case SecurityJsonInterface.PLUG_SET_AREA_SETTING_CANCEL:
					// JSON取得
					JSONObject data;
					boolean failure;

					// An area setting reply reports SUCCESS when done, 500 while still running,
					// and anything else is an error.
					switch (jObj.getInt("result")) {
					// 正常終了時の処理
					case SecurityJsonInterface.SUCCESS:
						mModelInterface.stopTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
						mViewManager.closeAlert();
						mViewManager.closeProgressDialog();

						// 最後にプラグの制御を失敗している場合、toastShowする
						mSecurityModelInterface.setPlugCancel(false);
						// isPlugSetFailed was raised by earlier 500 polls that reported failure,
						// so a failure seen while polling is shown only once, on completion, and
						// then cleared.
						if (mSecurityModelInterface.isPlugSetFailed()) {
							mViewManager.toastShow(R.string.plug_setting_failed);
							mSecurityModelInterface.setPlugSetFailed(false);
						}
						// プラグの一覧に戻る
						mSecurityModelInterface
								.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_INFO);
						// After the setting completes, the request code is reset to the list fetch
						// and HTTP_REQUEST is pressed, so the plug list is reloaded from the
						// server.
						mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
						return SECURITY_STATE_KEY.NOT_CHANGE;

					// 未完了の場合
					// キャンセルしようとしたが、コールバックが来た時点で、未完了だった場合何もしない
					case 500:
						// Polling goes on unless this is the setting request itself and the user
						// has cancelled. The cancel request always keeps polling. For example, a
						// SET_AREA_SETTING reply of 500 after isPlugCancel became true returns
						// without polling. A missing "data" or "failure" key throws JSONException,
						// which the outer catch turns into a closed dialog and a null-body notify.
						if (reqCode != SecurityJsonInterface.PLUG_SET_AREA_SETTING
								|| !mSecurityModelInterface.isPlugCancel()) {
							// 失敗フラグを設定できるようにするために、一度データを抜き取る
							data = jObj.getJSONObject("data");
							// 失敗フラグが入っていたらフラグを設定
							if (data.getBoolean("failure")) {
								mSecurityModelInterface.setPlugSetFailed(true);
							}
							// 待ち受け処理
							mReqMgr.requestHttpItem(SecurityNetworkInterface.REQ_RESULT, reqCode,
									null, null);
						}
						return SECURITY_STATE_KEY.NOT_CHANGE;
					default:
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
				case SecurityJsonInterface.SWITCH_GET_INFO:
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						// Switch list replies rebuild the per-switch and per-area lists together,
						// as the plug list does.
						makeSwitchIndivisualData(jObj);
						makeSwitchGroupData(jObj);
						mViewManager.refleshView();
					} else {
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					break;
				case SecurityJsonInterface.SWITCH_SET_UPLOAD_ONOFF_INFO: {
					mViewManager.closeProgressDialog();
					int result = jObj.getInt("result");
					if (result == SecurityJsonInterface.ERR_FAILUER) {
						// プラグ設定に失敗しましたを表示
						mViewManager.toastShow(R.string.plug_setting_failed);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					if (result == SecurityJsonInterface.SUCCESS) {
						// The stored position indexes the switch individual list, and the new
						// power state again comes from the sent request body.
						int selectIdx = mSecurityModelInterface
								.getPlugListPosition();
						SmartSwitchData tmpData = mSecurityModelInterface
								.getSwitchListIndivisual().get(selectIdx);
						boolean nIsPower = mSecurityModelInterface.getPlugRequestData().getBoolean("isPower");
						// The previous power value is saved in the setting map before the row is
						// overwritten, so it is still there after the row holds the new state.
						mSecurityModelInterface.setSettingMap(
								"isPower", tmpData.getIsPower());
						tmpData.getJsonData().put("isPower", nIsPower);
						tmpData.setIsPower(nIsPower);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					} else {
						requestError(jObj, reqResult);
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
				case SecurityJsonInterface.SWITCH_GET_DIMMER_INFO:
					// The dimmer read closes the dialog first, then either forwards the reply or
					// reports an error; it never polls.
					mViewManager.closeProgressDialog();
					switch (jObj.getInt("result")) {
					case SecurityJsonInterface.SUCCESS:
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
						break;
					default:
						requestError(jObj, reqResult);
						break;
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;

				case SecurityJsonInterface.SWITCH_SET_UPLOAD_DIMMER_INFO:
					mViewManager.closeProgressDialog();
					// The view is notified with the reply whatever the result, even after a
					// failure toast or requestError, so it can always leave its waiting state.
					switch(jObj.getInt("result")) {
					case SecurityJsonInterface.ERR_FAILUER:
						mViewManager.toastShow(R.string.plug_setting_failed);
						break;
					case SecurityJsonInterface.SUCCESS:
						break;
					default:
						requestError(jObj, reqResult);
						break;
					}
					mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					return SECURITY_STATE_KEY.NOT_CHANGE;

				// スマートスイッチのタイマー設定
				case SecurityJsonInterface.SWITCH_SET_AREA_SETTING:
				case SecurityJsonInterface.SWITCH_SET_AREA_SETTING_CANCEL:
					switch (jObj.getInt("result")) {
					case SecurityJsonInterface.SUCCESS:
						mViewManager.closeAlert();
						mViewManager.closeProgressDialog();

						// 最後にプラグの制御を失敗している場合、toastShowする
						mSecurityModelInterface.setPlugCancel(false);
						// Unlike the plug path, success also checks this final reply's "failure"
						// flag when no failure was recorded during polling, so a failure reported
						// only at completion still shows the toast.
						if (mSecurityModelInterface.isPlugSetFailed()) {
							mViewManager.toastShow(R.string.plug_setting_failed);
							mSecurityModelInterface.setPlugSetFailed(false);
						} else {
							data = jObj.getJSONObject("data");
							if (data.getBoolean("failure")) {
								mViewManager.toastShow(R.string.plug_setting_failed);
							}
						}
						// タイマー処理成功時の処理
						mSecurityModelInterface
								.setPlugRequestCode(SecurityJsonInterface.SWITCH_GET_INFO);
						// The next switch list fetch sends the same fixed deviceKind value that
						// makeSwitchGroupData writes into its rows. If building this body fails,
						// the stale request data stays in the model and the fetch is still
						// pressed.
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("deviceKind",
									20);
							mSecurityModelInterface.setPlugRequestData(jsonObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					// キャンセルしようとしたが、コールバックが来た時点で、未完了だった場合何もしない
					case 500:
						// Same polling rule as the plug area setting: only the setting request
						// itself stops polling once the user has cancelled.
						if (reqCode != SecurityJsonInterface.SWITCH_SET_AREA_SETTING
								|| !mSecurityModelInterface.isPlugCancel()) {
							// 失敗フラグを設定できるようにするために、一度データを抜き取る
							data = jObj.getJSONObject("data");
							// 失敗フラグが入っていたらフラグを設定
							if (data.getBoolean("failure")) {
								mSecurityModelInterface.setPlugSetFailed(true);
							}
							// 待ち受け処理
							mReqMgr.requestHttpItem(SecurityNetworkInterface.REQ_RESULT, reqCode,
									null, null);
						}
						return SECURITY_STATE_KEY.NOT_CHANGE;
					default:
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}

				case SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME:
					// Both fan lists are rebuilt from this one reply before the view is notified,
					// and the reply itself is passed on.
					if (jObj.getInt("result") == SecurityJsonInterface.SUCCESS) {
						makeFanStatusData(jObj);
						makeFanControlData(jObj);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					} else {
						requestError(jObj, reqResult);
						return SECURITY_STATE_KEY.NOT_CHANGE;
					}
					break;

				case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS: {
					// The device-setting error and the busy error each show their own toast but
					// are still passed to the view. Other non-success results go through
					// requestError without notifying the view.
					int result = jObj.getInt("result");
					if (result == SecurityJsonInterface.ERR_DEVICE_SETTING) {
						mViewManager.toastShow(R.string.plug_setting_failed);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					} else if (result == SecurityJsonInterface.ERR_SYSTEM_BUSY) {
						mViewManager.toastShow(R.string.system_busy);
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					} else if (result != SecurityJsonInterface.SUCCESS) {
						requestError(jObj, reqResult);
					} else {
						mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}

				case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS:
				case SecurityJsonInterface.CONNECT_CANCEL_ALL_FAN_STATUS:
				case SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS:
					// Unlike the plug and switch paths, a missing "data" object or "failure" key
					// reads as no failure instead of throwing.
					data = jObj.optJSONObject("data");
					if (data == null) {
						failure = false;
					} else {
						failure = data.optBoolean("failure");
					}

					switch (jObj.getInt("result")) {

						case SecurityJsonInterface.SUCCESS:
						case SecurityJsonInterface.ERR_SYSTEM_BUSY:
							// A busy reply is handled like success here. Only a set-all that did
							// not fail reopens the progress dialog. Cancel and confirm replies,
							// and failed set-alls, finish with no dialog.
							if (reqCode == SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS && !failure) {
								mViewManager.showProgressDialog();
							}
							mViewManager.closeAlert();
							mSecurityModelInterface.setPlugCancel(false);
							// An earlier polled failure takes priority over this reply's flag and
							// is cleared once shown. The busy toast appears only when neither
							// failure flag is set.
							if (mSecurityModelInterface.isPlugSetFailed()) {
								mViewManager
										.toastShow(R.string.plug_setting_failed);
								mSecurityModelInterface.setPlugSetFailed(false);
							} else if (failure) {
								switch(reqCode) {
									case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS:
										mViewManager
										.toastShow(R.string.plug_setting_failed);
										mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
										return SECURITY_STATE_KEY.NOT_CHANGE;
									case SecurityJsonInterface.CONNECT_CANCEL_ALL_FAN_STATUS:
									case SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS:
										mViewManager
										.toastShow(R.string.plug_setting_failed);
										break;
								default:
									break;
								}
							} else if (jObj.getInt("result") == SecurityJsonInterface.ERR_SYSTEM_BUSY) {
								mViewManager.toastShow(R.string.system_busy);
							}

							mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
							return SECURITY_STATE_KEY.NOT_CHANGE;
						case 500:
							// For the fan codes, polling stops whenever the cancel flag is set,
							// whichever of the three requests is polling. This differs from the
							// plug and switch area settings, where a cancel request always keeps
							// polling.
							if (!mSecurityModelInterface
									.isPlugCancel()) {
								if (failure) {
									mSecurityModelInterface
											.setPlugSetFailed(true);
								}
								mReqMgr.requestHttpItem(SecurityNetworkInterface.REQ_RESULT,
										reqCode, null, null);
							}
							return SECURITY_STATE_KEY.NOT_CHANGE;
						default:
							requestError(jObj, reqResult);
							return SECURITY_STATE_KEY.NOT_CHANGE;
					}

				default:
					// 例外
					closeDialog();
					mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
			} else {
				// エラー時
				closeDialog();
				// Non-200 status, a non-result reply type, or a missing body all end here.
				mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
			}
		} catch (JSONException e) {
			// Any getInt/getJSONObject/getBoolean on a missing key lands here, so a malformed
			// reply is treated like a failed request.
			e.printStackTrace();
			closeDialog();
			mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * WepAPIコールバック追加処理
	 *
	 * @param data
	 *            WebAPIData
	 * @return ステート
	 */
	@Override
	public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
		// WebAPI results are not interpreted in this state; they are logged and handed straight to
		// the view.
		HmdectLog.d("[WebAPI] eventWebAPICallback");
		mViewManager.notifyWebAPICallback(data);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * エラー処理
	 *
	 * @param jObj
	 *            取得データ
	 * @param reqResult
	 *            通信結果
	 * @throws JSONException
	 */
	private void requestError(JSONObject jObj, int reqResult)
			throws JSONException {
		// A SUCCESS result leaves dialogs alone; any other result closes them and shows the short
		// busy toast. A reply with no "result" key throws, which reaches the caller's
		// JSONException catch.
		if (null != jObj) {
			switch (jObj.getInt("result")) {
			case SecurityJsonInterface.SUCCESS:
				break;
			default:
				closeDialog();
				mViewManager.toastShowShort(R.string.system_busy);
				break;
			}
		}
		// A timeout is only logged here; the user-visible handling is the toast above when a body
		// exists.
		if (reqResult == SecurityNetworkInterface.RESULT_ERR_CONNECT_TIMEOUT) {
			// リクエストタイムアウト
			HmdectLog.d("要求タイムアウト！");
		}
	}

	/**
	 * アラートとプログレスダイアログを閉じる
	 */
	private void closeDialog() {
		// The alert is closed before the progress dialog; both calls are made whether or not
		// either is showing.
		mViewManager.closeAlert();
		mViewManager.closeProgressDialog();
	}

	/**
	 * 個別表示JSONルート作成処理
	 *
	 * @param jObj
	 *            プラグデータ(JSON)
	 */
	private void makeIndivisualData(JSONObject jObj) {
		// The model list is cleared first and refilled only at the very end, so any JSONException
		// part-way, such as a plug missing "deviceNo", leaves the list empty rather than
		// half-built.
		try {
			// Dataのクリア
			List<SmartPlugData> dataList = mSecurityModelInterface
					.getPlugListIndivisual();
			dataList.clear();

			JSONArray json;
			JSONArray json_NoLink;
			JSONArray json_OverCurrent;
			JSONArray json_OverCurrentSort;
			JSONArray json_Ready_on;
			JSONArray json_Ready_off;
			json = jObj.getJSONObject("data").getJSONArray(
					"plugs");
			// (JSON)初期化
			json_NoLink = new JSONArray();
			json_OverCurrent = new JSONArray();
			json_Ready_on = new JSONArray();
			json_Ready_off = new JSONArray();
			json_OverCurrentSort = new JSONArray();
			// JSON分解処理(ステータス別)
			for (int i = 0; i < json.length(); i++) {
				JSONObject jValue = json.getJSONObject(i);
				// 状態で格納先決定
				switch (jValue.getInt("deviceStatus")) {
				// Status -2 is rewritten to 1 in the reply object itself, which is the same object
				// later stored as the row's JSON, so those plugs are filed and labelled with the
				// status-1 group.
				case -2:
					jValue.put("deviceStatus",
							1);
					json_OverCurrent.put(jValue);
					break;
				case -1:
					json_NoLink.put(jValue);
					break;
				case 0:
					if (jValue.getBoolean("isPower")) {
						json_Ready_on.put(jValue);
					} else {
						json_Ready_off.put(jValue);
					}
					break;
				case 1:
					json_OverCurrent.put(jValue);
					break;
				// Any status other than -2, -1, 0 or 1 is dropped and the plug gets no row.
				default:
					break;
				}
			}
			// 過電流プラグのソート
			if (json_OverCurrent.length() > 0) {
				// 過電流発生時間でソートする
				json_OverCurrentSort = SecurityJsonInterface.sortString(
						json_OverCurrent, "overcurrentTime");
			}
			SmartPlugData pData;
			JSONObject tmpJsonObj;
			// JSON解析(未接続)
			List<SmartPlugData> listNoLink = new ArrayList<SmartPlugData>();
			for (int i = 0; i < json_NoLink.length(); i++) {
				tmpJsonObj = json_NoLink.getJSONObject(i);
				pData = parseJsonData(tmpJsonObj);
				listNoLink.add(pData);
			}
			// orderByLocation keeps only plugs whose area appears in the model's location list; a
			// plug in any other area drops out of the list here.
			listNoLink = orderByLocation(listNoLink);

			// JSON解析(異常)
			List<SmartPlugData> listOverCurrent = new ArrayList<SmartPlugData>();
			for (int i = 0; i < json_OverCurrentSort.length(); i++) {
				tmpJsonObj = json_OverCurrentSort.getJSONObject(i);
				pData = parseJsonData(tmpJsonObj);
				listOverCurrent.add(pData);
			}
			// JSON解析(準備完了 電源:ON)
			List<SmartPlugData> listReadyON = new ArrayList<SmartPlugData>();
			for (int i = 0; i < json_Ready_on.length(); i++) {
				tmpJsonObj = json_Ready_on.getJSONObject(i);
				pData = parseJsonData(tmpJsonObj);
				listReadyON.add(pData);
			}
			listReadyON = orderByLocation(listReadyON);

			// JSON解析(準備完了 電源:OFF)
			List<SmartPlugData> listReadyOFF = new ArrayList<SmartPlugData>();
			for (int i = 0; i < json_Ready_off.length(); i++) {
				tmpJsonObj = json_Ready_off.getJSONObject(i);
				pData = parseJsonData(tmpJsonObj);
				listReadyOFF.add(pData);
			}
			listReadyOFF = orderByLocation(listReadyOFF);

			// リスト生成
			List<SmartPlugData> plugsList = makeListViewData(listNoLink,
					listOverCurrent, listReadyON, listReadyOFF);
			// The rows are added to the list object the model returned, so views holding that list
			// see the new rows.
			dataList.addAll(plugsList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 状態別リストのListViewへ登録とフィルタリング
	 *
	 * @param noLink
	 *            未接続の場合のリスト
	 * @param overCurrent
	 *            異常の場合のリスト
	 * @param readyON
	 *            準備完了(電源:ON)の場合のリスト
	 * @param readyOFF
	 *            準備完了(電源:OFF)の場合のリスト
	 */

	private List<SmartPlugData> makeListViewData(List<SmartPlugData> noLink,
			List<SmartPlugData> overCurrent, List<SmartPlugData> readyON,
			List<SmartPlugData> readyOFF) {
		// One header row, made from the group's status value, is emitted before each non-empty
		// group. For example, 2 unlinked plugs and 3 ready plugs (1 on, 2 off) give [header -1, 2
		// plugs, header 0, 1 on, 2 off]: 7 rows. All-empty input gives an empty list.
		List<SmartPlugData> retList = new ArrayList<SmartPlugData>();

		SmartPlugData labelData;
		// 未接続が1個以上存在するか
		if (noLink.size() > 0) {
			labelData = new SmartPlugData(
					-1);
			retList.add(labelData);
			retList.addAll(noLink);
		}
		// 異常が1個以上存在するか
		if (overCurrent.size() > 0) {
			labelData = new SmartPlugData(
					1);
			retList.add(labelData);
			retList.addAll(overCurrent);
		}
		// 準備完了が1個以上存在するか
		if (readyON.size() > 0 || readyOFF.size() > 0) {
			labelData = new SmartPlugData(
					0);
			retList.add(labelData);
			retList.addAll(readyON);
			retList.addAll(readyOFF);
		}
		return retList;
	}

	/**
	 * グループ表示JSONルート作成処理
	 *
	 * @param jObj
	 *            プラグデータ(JSON)
	 */
	private void makeGroupData(JSONObject jObj) {
		// Builds one row per area with its on/off counts, plus an "all plugs" total row at the
		// top. Like makeIndivisualData, it clears the model list first, so a parse failure leaves
		// it empty.
		try {
			// Dataのクリア
			List<SmartPlugData> dataList = mSecurityModelInterface
					.getPlugListGroup();
			dataList.clear();

			JSONArray json = null;

			json = jObj.getJSONObject("data").getJSONArray(
					"plugs");
			// 設置場所名順にソートする
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < json.length(); i++) {
				jsonValues.add(json.getJSONObject(i));
			}

			Collator collator = Collator.getInstance(Locale.getDefault());

			// Exchange sort on the localized location name: each position i is swapped with any
			// later entry whose name collates before it, which gives ascending order. Entries with
			// equal names keep no guaranteed order.
			for (int i = 0; i < json.length() - 1; i++) {
				for (int j = i + 1; j < json.length(); j++) {
					int areaNoA = (Integer) jsonValues.get(i).get("deviceAreaNo");
					int areaNoB = (Integer) jsonValues.get(j).get("deviceAreaNo");
					String nameA = mSecurityModelInterface.getLocationName(areaNoA);
					String nameB = mSecurityModelInterface.getLocationName(areaNoB);
					int compareResult = collator.compare(nameA, nameB);
					if (compareResult > 0) {
						Collections.swap(jsonValues, i, j);
					}
				}
			}

			// 設置場所未割り当ての場合は後ろに持ってくる
			List<JSONObject> listWork = new ArrayList<JSONObject>();
			List<JSONObject> listNotAssigned = new ArrayList<JSONObject>();
			// Plugs with no location are moved behind all assigned ones, keeping their relative
			// order, so they form the last run.
			for (JSONObject value : jsonValues) {
				if (value.getInt("deviceAreaNo") != LocationId.LOCATION_ID_NONE) {
					listWork.add(value);
				} else {
					listNotAssigned.add(value);
				}
			}
			listWork.addAll(listNotAssigned);

			JSONArray sortLocationJson = new JSONArray(listWork);

			// areaNo starts at 0, and the i != 0 test stops a row from being emitted before the
			// first plug has been counted.
			int areaNo = 0;
			int onCount = 0;
			int offCount = 0;
			String areaName = null;
			for (int i = 0; i < sortLocationJson.length(); i++) {
				JSONObject plug = sortLocationJson.getJSONObject(i);
				// A row is closed each time the area number changes between neighbours. Example:
				// areas [3 on, 3 off, 5 on] give area 3 on 1/off 1 when area 5 starts, and the
				// last run is flushed after the loop.
				if (areaNo != plug
						.getInt("deviceAreaNo")
						&& i != 0) {
					SmartPlugData data = new SmartPlugData();
					data.setOnCount(onCount);
					data.setOffCount(offCount);
					data.setLabel(areaName);
					data.setAreaNo(areaNo);
					data.setJsonData(null);
					dataList.add(data);
					onCount = 0;
					offCount = 0;
				}
				areaNo = plug
						.getInt("deviceAreaNo");

				// まだ設定されていない場合は
				if (areaNo != LocationId.LOCATION_ID_NONE) {
				// Unassigned plugs use the fixed location_name_31 label instead of a model lookup.
				areaName = mSecurityModelInterface
						.getLocationName(plug
								.getInt("deviceAreaNo"));
				} else {
					areaName = MyApplication.getInstance()
							.getString(
									R.string.location_name_31);
				}
				if (plug.getBoolean("isPower")) {
					// 電源ON
					onCount++;
				} else {
					offCount++;
				}

			}
			// The last run is only flushed when at least one plug was counted, so an empty reply
			// yields no area rows.
			if (onCount + offCount > 0) {
				SmartPlugData data = new SmartPlugData();
				data.setOnCount(onCount);
				data.setOffCount(offCount);
				data.setLabel(areaName);
				data.setAreaNo(areaNo);
				data.setJsonData(null);
				dataList.add(data);
			}
			// 一個以上のデータが存在していたら
			int allCount = dataList.size();
			// With more than one area row, an unassigned row found first is swapped into the last
			// position.
			if (allCount > 1) {
				// 未割り当のものがあるなら最後尾と入れ替え
				if (dataList.get(0).getAreaNo() == LocationId.LOCATION_ID_NONE) {
					Collections.swap(dataList, 0, dataList.size() - 1);
				}
			}
			// The totals are summed from the area rows before they may be cleared. For example,
			// area rows on 1/off 1 and on 1/off 0 give "all plugs" on 2/off 1.
			if (allCount > 0) {
				onCount = 0;
				offCount = 0;
				for (int i = 0; i < dataList.size(); i++) {
					onCount += dataList.get(i).getOnCount();
					offCount += dataList.get(i).getOffCount();
				}
				// GroupListの個数をクリア
				if (mSecurityModelInterface
						.getBaseEnableFunctions(8)) {
					dataList.clear();
				}
				// 全てのプラグを作成
				SmartPlugData data = new SmartPlugData();
				data.setOnCount(onCount);
				data.setOffCount(offCount);
				data.setLabel(MyApplication.getInstance().getString(
						R.string.all_plugs));
				data.setAreaNo(ALL_PLUGS_NO);
				data.setJsonData(null);
				dataList.add(0, data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用量JSONルート作成処理
	 *
	 * @param jObj
	 *            プラグデータ(JSON)
	 */
	private void makeUsageData(JSONObject jObj) {
		// Keeps only usage entries whose "date" lies from 31 days ago up to now, after ordering
		// them by that date string. The list is cleared first, so a parse failure leaves it empty.
		try {
			// Dataのクリア
			List<SmartPlugData> dataList = mSecurityModelInterface
					.getPlugListUsage();
			dataList.clear();

			JSONArray usageLogsJson = jObj.getJSONObject("data")
					.getJSONArray("usageLogs");

			// JSON(日付)昇順ソート処理
			usageLogsJson = SecurityJsonInterface.sortString(usageLogsJson,
					"date");
			// 過去1ヶ月(31日)以降のものだけを取得する
			Calendar endCal = Calendar.getInstance();

			Calendar startCal = Calendar.getInstance();
			// The start keeps the current time of day, while parsed entry dates fall at midnight.
			// An entry dated exactly 31 days ago is therefore before the start (unless it is run
			// at midnight) and is dropped, whereas today's entry, at midnight, is before now and
			// is kept.
			startCal.add(Calendar.DATE,
					0 - 31);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = startCal.getTime();
			Date endDate = endCal.getTime();
			for (int i = 0; i < usageLogsJson.length(); i++) {
				JSONObject tmpJson = usageLogsJson.getJSONObject(i);
				// A date not in yyyy-MM-dd form throws ParseException, which ends the loop and
				// leaves only the entries already added.
				Date checkDate = sdf.parse(tmpJson.getString("date"));
				int leftResult = startDate.compareTo(checkDate);
				if (leftResult <= 0) {
					int rightResult = checkDate.compareTo(endDate);
					if (rightResult <= 0) {
						SmartPlugData data = new SmartPlugData();
						data.setJsonData(tmpJson);
						dataList.add(data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * アラートJSONルート作成処理
	 *
	 * @param jObj
	 *            プラグデータ(JSON)
	 */
	private void makeAlertData(JSONObject jObj) {
		// Every alert entry becomes a row holding its JSON, in the order produced by sorting on
		// "operationDate". There are no header rows and no filtering.
		try {
			// Dataのクリア
			List<SmartPlugData> dataList = mSecurityModelInterface
					.getPlugListAlert();
			dataList.clear();

			JSONArray alertLogsJson;
			alertLogsJson = jObj.getJSONObject("data").getJSONArray(
					"alertLogs");
			// JSON(日付)昇順ソート処理
			alertLogsJson = SecurityJsonInterface.sortString(alertLogsJson,
					"operationDate");

			for (int i = 0; i < alertLogsJson.length(); i++) {
				JSONObject plug = alertLogsJson.getJSONObject(i);
				SmartPlugData data = new SmartPlugData();
				data.setJsonData(plug);
				dataList.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * スマートプラグ 一覧更新
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerSmartPlugUpdate() {
		// Does nothing in this state; the SMART_PLUG_UPDATE timer is stopped by the plug-setting
		// replies.
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * スマートプラグ 指針目盛制御情報送信
	 */
	@Override
	public SECURITY_STATE_KEY eventTimerThermostatSetting() {
		// Each thermostat-setting timer tick sends the collaboration model's thermostat data; the
		// state never changes here.
		CollaborationModelInterface mModel = CollaborationModelInterface.getInstance();
		mModel.sendThermoData();
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 戻るボタン ACTIVITYの戻り処理で使う
	 */
	@Override
	public SECURITY_STATE_KEY eventUiBack() {
		// Defaults to going to START_HOME without a state change. An activity that matches none of
		// the cases below therefore still sets the START_HOME view.
		SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;
		VIEW_KEY viewKey = VIEW_KEY.START_HOME;
		// Leaving the alert or power screen returns to the plug list: the request code is reset to
		// the list fetch and HTTP_REQUEST is pressed. The state becomes SMART_PLUG and the method
		// returns before the common setView.
		if (mViewManager.getActivity() == SmartPlugAlertActivity.class
				|| mViewManager.getActivity() == SmartPlugPowerActivity.class) {
			// 警報,電力使用量から戻った場合
			mViewManager.setView(VIEW_KEY.SMART_PLUG);
			mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_INFO);
			mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
			ret = SECURITY_STATE_KEY.SMART_PLUG;
			return ret;
		} else if (mViewManager.getActivity() == SmartPlugActivity.class) {
			// スマートプラグ 一覧の場合
			mViewManager.closeProgressDialog();
			HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

			// A non-zero getConnectAtOneDevice sends the user home with the HOME state; zero
			// returns to the device control list in the same state.
			int item = data.getConnectAtOneDevice();
			if (item != 0) {
				// 1デバイス モデルの場合
				viewKey = VIEW_KEY.START_HOME;
				ret = SECURITY_STATE_KEY.HOME;
			} else {
				// 2デバイス以上 モデルの場合
				viewKey = VIEW_KEY.CONTROL_DEVICES;
			}
		} else if (mViewManager.getActivity() == ControlListActivity.class) {
			// デバイス制御 一覧の場合
			mViewManager.closeProgressDialog();
			viewKey = VIEW_KEY.START_HOME;
			ret = SECURITY_STATE_KEY.HOME;
		} else if (mViewManager.getActivity() == ThermostatDeviceListActivity.class ) {
			// 指針目盛番号登録 一覧の場合
			HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

			int item = data.getConnectAtOneDevice();
			if (item != 0) {
				// 1デバイス モデルの場合
				viewKey = VIEW_KEY.START_HOME;
				ret = SECURITY_STATE_KEY.HOME;
			} else {
				// 2デバイス以上 モデルの場合
				viewKey = VIEW_KEY.CONTROL_DEVICES;
			}
		} else if (mViewManager.getActivity() == ThermostatControllerActivity.class ) {
			// 指針目盛 一覧の場合
			viewKey = VIEW_KEY.CONTROL_THERMOSTAT_DEVICES;
		} else if (mViewManager.getActivity() == SmartSwitchActivity.class) {
			// スマートスイッチ 一覧の場合
			HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

			int item = data.getConnectAtOneDevice();
			if (item != 0) {
				// 1デバイス モデルの場合
				viewKey = VIEW_KEY.START_HOME;
				ret = SECURITY_STATE_KEY.HOME;
			} else {
				// 2デバイス以上 モデルの場合
				viewKey = VIEW_KEY.CONTROL_DEVICES;
			}
		} else if (mViewManager.getActivity() == SmartSwitchDimmerSettingActivity.class) {
			// スマートスイッチ ライトレベル設定画面
			viewKey = VIEW_KEY.SMART_SWITCH;
		} else if (mViewManager.getActivity() == FanControllerActivity.class) {
			// ファンコントローラー 一覧の場合
			mViewManager.closeProgressDialog();
			HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

			int item = data.getConnectAtOneDevice();
			if (item != 0) {
				// 1デバイス モデルの場合
				viewKey = VIEW_KEY.START_HOME;
				ret = SECURITY_STATE_KEY.HOME;
			} else {
				// 2デバイス以上 モデルの場合
				viewKey = VIEW_KEY.CONTROL_DEVICES;
			}
		}

		// Every path except the alert/power one ends here, so the view is set even when the state
		// stays unchanged.
		mViewManager.setView(viewKey);

		return ret;
	}



	/**
	 * プラグリストを設置場所順にソートする シーケンスNo順に並べ直す
	 *
	 * @param input
	 *            ソート対象のリスト
	 * @return ソート後のリスト
	 */
	private List<SmartPlugData> orderByLocation(List<SmartPlugData> input) {

		// Regroups the input in the order of the model's location list and sorts each location's
		// plugs by device number. Input plugs whose area is not in that list are not copied to the
		// output.
		List<SmartPlugData> output = new ArrayList<SmartPlugData>();

		List<Integer> locationIdList = mSecurityModelInterface
				.getLocationIdList(true);

		List<SmartPlugData> work;
		for (int i = 0; i < locationIdList.size(); i++) {
			Integer location = locationIdList.get(i);

			work = new ArrayList<SmartPlugData>();

			int jListSize = input.size();
			for (int j = 0; j < jListSize; j++) {
				SmartPlugData sData = input.get(j);
				int deviceAreaNo = sData.getAreaNo();

				// location is an Integer and deviceAreaNo an int, so == unboxes and compares the
				// numbers, not references.
				if (deviceAreaNo == location) {
					try {
						work.add(sData);
					} catch (Exception e) {
						e.printStackTrace();
						mViewManager.toastShowShort("invalid sensor data");
					}
				}
			}

			// work is always a new list here, so every location's (possibly empty) sorted group is
			// appended.
			if (null != work) {
				Collections.sort(work, new SmartPlugDataComparator());
				output.addAll(work);
			}
		}

		return output;
	}

	private class SmartPlugDataComparator implements Comparator<SmartPlugData> {
		public int compare(SmartPlugData lhs, SmartPlugData rhs) {
			// Ascending by device number; the sign comes from comparisons, so it cannot overflow
			// as subtracting two large numbers could.
			return lhs.getDeviceNo() > rhs.getDeviceNo() ? 1
					: (lhs.getDeviceNo() == rhs.getDeviceNo() ? 0 : -1);
		}
	}

	private SmartPlugData parseJsonData(JSONObject tmpJsonObj)
			throws JSONException {
		// Every key read with get* must be present or the whole list build fails. Label null and
		// noItem false mark a device row rather than a header.
		SmartPlugData retData = new SmartPlugData();
		retData.setAreaNo(tmpJsonObj
				.getInt("deviceAreaNo"));
		retData.setDeviceNo(tmpJsonObj.getInt("deviceNo"));
		retData.setDeviceStatus(tmpJsonObj
				.getInt("deviceStatus"));
		retData.setIsPower(tmpJsonObj.getBoolean("isPower"));
		retData.setLabel(null);
		retData.setNoItem(false);
		retData.setJsonData(tmpJsonObj);
		return retData;
	}

	/**
	 * Same shape as makeIndivisualData but for switches: only dimmer and on/off kinds count, and
	 * all three status groups are ordered by location.
	 */
	private void makeSwitchIndivisualData(JSONObject jObj) {
		try {
			// Dataのクリア
			List<SmartSwitchData> dataList = mSecurityModelInterface
					.getSwitchListIndivisual();
			dataList.clear();

			JSONArray json;
			JSONArray json_NoLink;
			JSONArray json_DeviceDefect;
			JSONArray json_Ready;

			json = jObj.getJSONObject("data").getJSONArray("switches");
			// (JSON)初期化
			json_NoLink = new JSONArray();
			json_DeviceDefect = new JSONArray();
			json_Ready = new JSONArray();

			int devicekind;

			// JSON分解処理(ステータス別)
			for (int i = 0; i < json.length(); i++) {
				JSONObject jValue = json.getJSONObject(i);

				devicekind = jValue.getInt("deviceKind");
				if (devicekind != SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH && devicekind != SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH) {
					// スマートスイッチまたはスマートスイッチmini以外の場合は取り除く
					continue;
				}
				// 状態で格納先決定
				switch (jValue.getInt("deviceStatus")) {
				// Unlike plugs, status -2 is kept as -2 and forms its own group; any other status
				// outside -2..0 is dropped.
				case -2:
					json_DeviceDefect.put(jValue);
					break;
				case -1:
					json_NoLink.put(jValue);
					break;
				case 0:
					json_Ready.put(jValue);
					break;
				}
			}

			SmartSwitchData pData;
			JSONObject tmpJsonObj;

			// JSON解析(未接続)
			List<SmartSwitchData> listNoLink = new ArrayList<SmartSwitchData>();
			for (int i = 0; i < json_NoLink.length(); i++) {
				tmpJsonObj = json_NoLink.getJSONObject(i);
				pData = parseJsonDataSwitch(tmpJsonObj);
				listNoLink.add(pData);
			}
			listNoLink = orderByLocationSwitch(listNoLink);

			// JSON解析(異常)
			List<SmartSwitchData> listDeviceDefect = new ArrayList<SmartSwitchData>();
			for (int i = 0; i < json_DeviceDefect.length(); i++) {
				tmpJsonObj = json_DeviceDefect.getJSONObject(i);
				pData = parseJsonDataSwitch(tmpJsonObj);
				listDeviceDefect.add(pData);
			}
			listDeviceDefect = orderByLocationSwitch(listDeviceDefect);

			// JSON解析(準備完了)
			List<SmartSwitchData> listReady = new ArrayList<SmartSwitchData>();
			for (int i = 0; i < json_Ready.length(); i++) {
				tmpJsonObj = json_Ready.getJSONObject(i);
				pData = parseJsonDataSwitch(tmpJsonObj);
				listReady.add(pData);
			}
			listReady = orderByLocationSwitch(listReady);

			// リスト生成
			List<SmartSwitchData> plugsList = makeListViewDataSwitch(listNoLink,
					listDeviceDefect, listReady);
			dataList.addAll(plugsList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Header rows use -1, -2 and 0 in that order. A switch list has no status-1 header, because
	 * makeSwitchIndivisualData never files a status-1 switch.
	 */
	private List<SmartSwitchData> makeListViewDataSwitch(
			List<SmartSwitchData> noLink,
			List<SmartSwitchData> deviceDefect, List<SmartSwitchData> ready) {
		List<SmartSwitchData> retList = new ArrayList<SmartSwitchData>();

		SmartSwitchData labelData;
		// 未接続が1個以上存在するか
		if (noLink.size() > 0) {
			labelData = new SmartSwitchData(
					-1);
			retList.add(labelData);
			retList.addAll(noLink);
		}
		// 異常が1個以上存在するか
		if (deviceDefect.size() > 0) {
			labelData = new SmartSwitchData(
					-2);
			retList.add(labelData);
			retList.addAll(deviceDefect);
		}
		// 準備完了が1個以上存在するか
		if (ready.size() > 0) {
			labelData = new SmartSwitchData(
					0);
			retList.add(labelData);
			retList.addAll(ready);
		}
		return retList;
	}

	/**
	 * Builds one label row per switch area with no on/off counts, then an "all switches" row at
	 * the top.
	 */
	private void makeSwitchGroupData(JSONObject jObj) {
		try {
			// Dataのクリア
			List<SmartSwitchData> dataList = mSecurityModelInterface
					.getSwitchListGroup();
			dataList.clear();

			JSONArray json = null;

			json = jObj.getJSONObject("data").getJSONArray("switches");
			// スマートスイッチとスマートスイッチmini以外を省いて設置場所名順にソートする
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			int devicekind;
			for (int i = 0; i < json.length(); i++) {
				JSONObject jValue = json.getJSONObject(i);
				devicekind = jValue.getInt("deviceKind");
				if (devicekind == SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH || devicekind == SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH) {
					jsonValues.add(jValue);
				}
			}

			// With no dimmer or on/off switch in the reply, the method returns with the list
			// empty, so no "all switches" row is added either.
			if (jsonValues.size() == 0) {
				return;
			}

			Collator collator = Collator.getInstance(Locale.getDefault());

			for (int i = 0; i < jsonValues.size() - 1; i++) {
				for (int j = i + 1; j < jsonValues.size(); j++) {
					int areaNoA = (Integer) jsonValues.get(i).get("deviceAreaNo");
					int areaNoB = (Integer) jsonValues.get(j).get("deviceAreaNo");
					String nameA = mSecurityModelInterface.getLocationName(areaNoA);
					String nameB = mSecurityModelInterface.getLocationName(areaNoB);
					int compareResult = collator.compare(nameA, nameB);
					if (compareResult > 0) {
						Collections.swap(jsonValues, i, j);
					}
				}
			}

			// 設置場所未割り当ての場合は後ろに持ってくる
			List<JSONObject> listWork = new ArrayList<JSONObject>();
			List<JSONObject> listNotAssigned = new ArrayList<JSONObject>();
			for (JSONObject value : jsonValues) {
				if (value.getInt("deviceAreaNo") != LocationId.LOCATION_ID_NONE) {
					listWork.add(value);
				} else {
					listNotAssigned.add(value);
				}
			}
			listWork.addAll(listNotAssigned);

			JSONArray sortLocationJson = new JSONArray(listWork);

			int areaNo;
			String areaName;
			// beforeNo starts at -1 so the first switch's area always opens a row, unless that
			// area number is itself -1.
			int beforeNo = -1;
			for (int i = 0; i < sortLocationJson.length(); i++) {
				JSONObject switchData = sortLocationJson.getJSONObject(i);
				areaNo = switchData.getInt("deviceAreaNo");
				// まだ設定されていない場合は
				if (areaNo != LocationId.LOCATION_ID_NONE) {
				areaName = mSecurityModelInterface
						.getLocationName(switchData
								.getInt("deviceAreaNo"));
				} else {
					areaName = MyApplication.getInstance()
							.getString(R.string.location_name_31);
				}
				// After sorting, equal area numbers sit next to each other, so one row is written
				// per run. The row carries the same fixed deviceKind value used for the list fetch
				// body.
				if (areaNo != beforeNo) {
					SmartSwitchData data = new SmartSwitchData();
					data.setLabel(areaName);
					data.setAreaNo(areaNo);
					data.setDeviceKind(20);
					data.setJsonData(null);
					dataList.add(data);
					beforeNo = areaNo;
				}
			}
			// 一個以上のデータが存在していたら
			if (dataList.size() > 0) {
				// The same base-function-8 check as for plugs leaves only the "all switches" row.
				if (mSecurityModelInterface
						.getBaseEnableFunctions(8)) {
					dataList.clear(); // GroupListの個数をクリア
				}

				// 「すべてのスマートスイッチ」を作成
				SmartSwitchData data = new SmartSwitchData();
				data.setLabel(MyApplication.getInstance().getString(
						R.string.all_switches));
				// Area -1 marks the "all switches" row, matching ALL_PLUGS_NO on the plug side.
				data.setAreaNo(-1);
				data.setDeviceKind(20);
				data.setJsonData(null);
				dataList.add(0, data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// デバイスリストを設置場所順にソートする シーケンスNo順に並べ直す
	private List<SmartSwitchData> orderByLocationSwitch(
			List<SmartSwitchData> input) {

		// Same rules as orderByLocation: location-list order, device-number order inside each
		// location, and switches in unlisted areas are left out.
		List<SmartSwitchData> output = new ArrayList<SmartSwitchData>();

		List<Integer> locationIdList = mSecurityModelInterface
				.getLocationIdList(true);

		List<SmartSwitchData> work;
		for (int i = 0; i < locationIdList.size(); i++) {
			Integer location = locationIdList.get(i);

			work = new ArrayList<SmartSwitchData>();

			int jListSize = input.size();
			for (int j = 0; j < jListSize; j++) {
				SmartSwitchData sData = input.get(j);
				int deviceAreaNo = sData.getAreaNo();

				if (deviceAreaNo == location) {
					try {
						work.add(sData);
					} catch (Exception e) {
						e.printStackTrace();
						mViewManager.toastShowShort("invalid sensor data");
					}
				}
			}

			if (null != work) {
				Collections.sort(work, new SmartSwitchDataComparator());
				output.addAll(work);
			}
		}

		return output;
	}

	private class SmartSwitchDataComparator implements Comparator<SmartSwitchData> {
		public int compare(SmartSwitchData lhs, SmartSwitchData rhs) {
			// Ascending by device number, the same comparison used for plugs.
			return lhs.getDeviceNo() > rhs.getDeviceNo() ? 1
					: (lhs.getDeviceNo() == rhs.getDeviceNo() ? 0 : -1);
		}
	}
	private SmartSwitchData parseJsonDataSwitch(JSONObject tmpJsonObj)
			throws JSONException {
		// Requires deviceKind, deviceName, deviceAreaNo, deviceNo, deviceStatus, isPower and
		// brightness; any missing key aborts the switch list build.
		SmartSwitchData retData = new SmartSwitchData();
		retData.setDeviceKind(tmpJsonObj.getInt("deviceKind"));
		retData.setDeviceName(tmpJsonObj.getString("deviceName"));
		retData.setAreaNo(tmpJsonObj
				.getInt("deviceAreaNo"));
		retData.setDeviceNo(tmpJsonObj.getInt("deviceNo"));
		retData.setDeviceStatus(tmpJsonObj
				.getInt("deviceStatus"));
		retData.setIsPower(tmpJsonObj.getBoolean("isPower"));
		retData.setBrightness(tmpJsonObj.getInt("brightness"));
		retData.setLabel(null);
		retData.setJsonData(tmpJsonObj);
		return retData;
	}

	/**
	 * Fills the status list with every fan in the reply, of any kind, sorted by device number, and
	 * stores the total ventilation amount.
	 */
	private void makeFanStatusData(JSONObject jObj) {
		try {
			// Dataのクリア
			List<FanControllerData> dataList = mSecurityModelInterface
					.getFanListStatus();
			dataList.clear();

			JSONArray json;

			json = jObj.getJSONObject("data").getJSONArray("fans");

			// 全換気扇風量の合計取得
			JSONObject data = jObj.optJSONObject("data");
			// The total defaults to 0 when "totalVentilationAmount" is missing.
			mSecurityModelInterface.setTotalFanAmout(
					data.optInt("totalVentilationAmount"));

			// リスト生成
			List<FanControllerData> listFan = new ArrayList<FanControllerData>();

			FanControllerData pData;
			JSONObject tmpJsonObj;
			for (int i = 0; i < json.length(); i++) {
				tmpJsonObj = json.getJSONObject(i);
				pData = parseJsonDataFan(tmpJsonObj);
				listFan.add(pData);
			}

			Collections.sort(listFan, new FanControllerDataComparator());

			dataList.addAll(listFan);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the status list, the control list keeps only ventilation and damper fans. It adds an
	 * "all fans" row in front when more than one ventilation fan is counted as active.
	 */
	private void makeFanControlData(JSONObject jObj) {
		try {
			// Dataのクリア
			List<FanControllerData> dataList = mSecurityModelInterface
					.getFanListControl();
			dataList.clear();

			JSONArray json;

			json = jObj.getJSONObject("data").getJSONArray("fans");

			// リスト生成
			List<FanControllerData> listFan = new ArrayList<FanControllerData>();

			FanControllerData pData;
			JSONObject tmpJsonObj;
			for (int i = 0; i < json.length(); i++) {
				tmpJsonObj = json.getJSONObject(i);
				// A missing deviceKind reads as 0 through optInt. For kept fans, parseJsonDataFan
				// then requires every key and throws if one is absent.
				if (SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN == tmpJsonObj.optInt("deviceKind") ||
						SecurityModelInterface.DEVICE_KIND_DUMPER_FAN == tmpJsonObj.optInt("deviceKind")) {
					pData = parseJsonDataFan(tmpJsonObj);
					listFan.add(pData);
				}
			}

			Collections.sort(listFan, new FanControllerDataComparator());

			dataList.addAll(listFan);

			// 先頭にファン全部と言うラインを入れる
			int count = countActiveFans(listFan);
			if (count > 1) {
				FanControllerData dataall = new FanControllerData();
				dataall.setLabel(MyApplication.getInstance().getString(
						R.string.e_all_ventilation_fans));
				dataall.setAreaNo(
						-1);
				dataall.setDeviceKind(SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN);
				dataall.setJsonData(null);
				dataList.add(0, dataall);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts ventilation fans whose status is one of the four on/off and run/stop values; damper
	 * fans and other statuses are skipped. Example: two ventilation fans at ON_RUN and OFF_STOP
	 * plus one damper fan give 2, so an all row is added. A null list gives 0.
	 */
	private int countActiveFans(List<FanControllerData> listFan) {
		int count = 0;
		if (listFan == null) {
			return 0;
		} else {
            for (FanControllerData data : listFan) {
                if (data.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN) {
                    switch(data.getFanStatus()) {
                        case SecurityModelInterface.FAN_STATUS_OFF_STOP:
                        case SecurityModelInterface.FAN_STATUS_OFF_RUN:
                        case SecurityModelInterface.FAN_STATUS_ON_STOP:
                        case SecurityModelInterface.FAN_STATUS_ON_RUN:
                            count++;
						default:
                            break;
                    }
                }
            }
        }
		return count;
	}

	private class FanControllerDataComparator implements Comparator<FanControllerData> {
		public int compare(FanControllerData lhs, FanControllerData rhs) {
			// Ascending by device number; fans with equal numbers compare as 0.
			return lhs.getDeviceNo() > rhs.getDeviceNo() ? 1
					: (lhs.getDeviceNo() == rhs.getDeviceNo() ? 0 : -1);
		}
	}

	private FanControllerData parseJsonDataFan(JSONObject tmpJsonObj)
			throws JSONException {
		// Requires deviceKind, deviceName, deviceAreaNo, deviceNo, fanStatus and
		// ventilationAmount. A missing key aborts the fan list being built and leaves it empty.
		FanControllerData retData = new FanControllerData();
		retData.setDeviceKind(tmpJsonObj.getInt("deviceKind"));
		retData.setDeviceName(tmpJsonObj.getString("deviceName"));
		retData.setAreaNo(tmpJsonObj.getInt("deviceAreaNo"));
		retData.setDeviceNo(tmpJsonObj.getInt("deviceNo"));
		retData.setFanStatus(tmpJsonObj.getInt("fanStatus"));
		retData.setVentilationAmount(tmpJsonObj.getInt("ventilationAmount"));
		retData.setLabel(null);
		retData.setJsonData(tmpJsonObj);
		return retData;
	}

}
