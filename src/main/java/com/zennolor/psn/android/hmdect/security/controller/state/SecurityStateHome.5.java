package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateHome extends SecurityBaseController {

	private SecurityNotification mSecurityNotification = SecurityNotification
			.getInstance();
	private FirmWareUpdateManager mUpdateMgr = null;
	
	// FirmWareアップデート用管理クラス
	private class FirmWareUpdateManager extends Thread {

		private final Object mLockHttpRequest = new Object();
		private final Object mLockConnect = new Object();
		private int mReqType = 0;
		private int mHttpReq = 0;
		private int mReqCode = 0;
		private JSONObject mJsonObj = null;
		private boolean mbConnectBase = true;
		private boolean mbInitialRequest = false;
		private boolean mbFirmWareUpdateStart = false;
		private boolean mbFirmWareUpdateResult = false;
		private boolean mbTimeOut = false;

		private void setTimeOut() {
			HmdectLog.i("[FW_Update]setTimeOut");
			mbTimeOut = true;
		}

		private void setFirmwareUpdateStart(boolean bStartResult) {
			this.mbFirmWareUpdateStart = bStartResult;
		}

		private void initialRequest() throws JSONException {
			HmdectLog.i("[FW_Update]Request初期化");
			// Clearing the stored result afterwards makes run() wait for the reply to this new
			// request instead of re-reading the old one.
			mSecurityNetworkInterface.pauseThread();
			mViewManager.setViewKey(VIEW_KEY.HOME_FIRMWARE_UPDATE_END_CONFIRM);
			eventHttpRequest();
			mReqType = 0;
			mHttpReq = 0;
			mReqCode = 0;
			mJsonObj = null;
		}

		private void setConnectBase(boolean bConnect) {
			if(!mbInitialRequest)
			{
				// Latches only on a disconnected-to-connected change and stays set until run()
				// consumes it, so a repeated "connected" does not clear a pending initial request.
				mbInitialRequest = (!mbConnectBase && bConnect);
			}
			mbConnectBase = bConnect;			
			HmdectLog.d("[FW_Update] Connect状態変更:" + mbConnectBase);
			synchronized (mLockConnect) {
				// Wakes run() early from its 90 s wait for the base connection.
				mLockConnect.notifyAll();
			}
		}

		private void setResume(boolean bResume) {
		}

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
					// Wakes run() early from its 20 s wait; the fields above must be set first,
					// because run() reads them as soon as it wakes.
					mLockHttpRequest.notifyAll();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			HmdectLog.d("[FW_Update]Thread開始");
			// The loop ends only when close() clears this flag; an exception also ends it through
			// close().
			mSecurityModelInterface.setFirmwareUpdating(true);
			while (mSecurityModelInterface.isFirmwareUpdating()) {
				try {
					HmdectLog.d("[FW_Update]状態/Connect:" + mbConnectBase
							+ "/Request_Result:" + mJsonObj);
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
								// Wakes on setConnectBase() or after 90000 ms (90 s); either way
								// the loop re-checks the state and searches for the base again.
								mLockConnect.wait(90000L);
							}
						}
					} else if (mbInitialRequest) {
						this.mbInitialRequest = false;
						initialRequest();
					} else if(mHttpReq != 0 || mJsonObj != null){
						HmdectLog.i("[FW_Update]結果解析");
						if (mReqType == 0) {
							/* 1投目の通信結果 */
							HmdectLog.i("[FW_Update]1投目結果");
							// For 618 and 619 only a non-200 status or a nonzero JSON "result"
							// resends; any other code ends the update at once, and the toast
							// depends on whether a success notice was already received.
							if (mReqCode == 618
									|| mReqCode == 619) {
								boolean bRetry = false;
								if (this.mHttpReq != 200) {
									bRetry = true;
								} else if (this.mJsonObj != null && this.mJsonObj.optInt("result") != 0) {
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
								HmdectLog.i("[FW_Update]その他HTTP通信で失敗している場合は即終了");
								mViewManager.refleshViewHome(false);
								this.close();
								if (mbFirmWareUpdateResult) {
									toastShowLong(R.string.setting_general_farmware_update_completed);
								} else {
									toastShowLong(R.string.setting_general_farmware_update_failed);
								}
							}

						} else if (mReqType == 1) {
							HmdectLog.i("[FW_Update]2投目結果");
							this.checkConfirmUpdate(mHttpReq, mReqCode,
									mJsonObj);
						}
					} else {
						synchronized (mLockHttpRequest) {
							HmdectLog.i("[FW_Update] HTTPリクエスト結果待ち...");
							// Times out after 20000 ms (20 s) so the loop can notice a lost
							// connection or the end of the update.
							mLockHttpRequest.wait(20000L);
						}
					}

				} catch (JSONException e) {
					toastShowLong(R.string.setting_general_farmware_update_failed);
					this.close();
				} catch (InterruptedException e) {
					toastShowLong(R.string.setting_general_farmware_update_failed);
					this.close();
				}
			}
			HmdectLog.i("[FW_Update]Treadクローズ");
			mViewManager.closeHmdectFirmwareUpdatingProgressDialog(true);
			HmdectLog.d("[FW_Update]Thread終了");
			mViewManager.softKeyPress(VIEW_ITEM.STOP_FW_UPDATE_CONFRIM);			
		}

		
		
		private void checkConfirmUpdate(int httpResult, int reqCode,
				JSONObject jObj) throws JSONException {
			int reqResult;
			boolean bResult = false;
			switch (reqCode) {
			case 105: {
					/* 接続後の初回Home情報取得結果 */
					HomeInfoData homeInfoData = mSecurityModelInterface
							.getHomeInfoData();
					// 結果をModelに保持
					homeInfoData.setSetInitialJsonObj(jObj);
	
					if (jObj != null && jObj.optInt("result") == 0) {
						bResult = true;
					}
					// The 201 request is sent only when the update both started and succeeded and
					// the 105 reply has result 0; every other case closes here.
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
						sendNotification();
						mViewManager.refleshViewHome(false);
						this.close();
					}
					mReqType = 0;
					mHttpReq = 0;
					mJsonObj = null;
				}
				break;
			case 201:
				/* 親機情報取得 */
				mSecurityModelInterface.getHomeInfoData().setHomeInfoJsonObj(
						jObj);
				// The toast depends on the update outcome, not on this reply; a failed start shows
				// "system busy" whatever the reply says.
				if (jObj != null && jObj.optInt("result") == 0) {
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
				mViewManager.refleshViewHome(false);
				this.close();
				break;
			case 619:
				if (httpResult == 200 && jObj != null) {
					reqResult = jObj.optInt("result");
					switch (reqResult) {
					// Result 0 and 610 both go on to the base settings check; only the stored
					// update outcome differs, and it decides the later toast or notification.
					case 0: {
						HmdectLog.d("[FW_Update] Update成功通知受信 -> 105送信へ");
						mViewManager
								.setViewKey(VIEW_KEY.HOME_BASE_SETTING_CHECK);
						eventHttpRequest();
						mReqType = 0;
						mHttpReq = 0;
						mJsonObj = null;
						this.mbFirmWareUpdateResult = true;
						return;
	
					}
					case 610: {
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
					// Any other result means the update is still running: wait 5 s, then poll 619
					// again unless the timeout has fired.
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
								Thread.sleep(5000L);
							} catch (InterruptedException e) {
							}
							mSecurityNetworkInterface.requestHttpItem(1,
									619, new JSONObject(), null);
							mReqType = 0;
							mHttpReq = 0;
							mJsonObj = null;
							return;
						}
					}
					}
				}
				// Also reached for a non-200 status or a null JSON body; resend 619 unless timed
				// out.
				if(mbTimeOut)
				{
					this.showTimeOutError();
					break;
				}
				else
				{
					HmdectLog.i("[FW_Update]HTTP通信失敗 -> 再送");
					mSecurityNetworkInterface.requestHttpItem(1, 619,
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
			// Clearing the updating flag is what stops run(); the SETTING_WAIT_FW_END timer is
			// stopped too, so it does not fire after the update has ended.
			mSecurityModelInterface.getHomeInfoData().setFirmupdate(false);
			mSecurityModelInterface.setFirmwareUpdating(false);
			HmdectLog.d("[FW_Update] タイマーストップ");
			mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_FW_END);
		}

		private void sendNotification() {
			HmdectLog.i("[FW_Update]Notification表示");
			Context context = ModelInterface.getInstance().getAppContext();
			String DEVICE_ID = "other";
			int state = 11;
			int notificationID = mSecurityNotification.getNotificationID(
					DEVICE_ID, state);
			String message = mSecurityNotification
					.getMessage(DEVICE_ID, state);
			int icon = mSecurityNotification.getNotifyIcon(DEVICE_ID, state);
			// Shows a toast notification and a status bar notification, then the failure toast and
			// the alarm tone.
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
			// Drops the outer reference so the next update creates a new manager; the loop itself
			// ends through close().
			SecurityStateHome.this.mUpdateMgr = null;
		}

	}
}
