package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class SecurityStateInitialize extends SecurityBaseController {
	private WiFiConnectUtil mUtil = new WiFiConnectUtil();

	private int mScanState = 0;

	private int mNotifyAPInfoState = 0;

	private String mFindSoftApSSID = null;

	/** 内部クラス */

	/** WiFi関連クラス */
	private class WiFiConnectUtil {

		/**
		 * [メソッド名] startScan
		 * [機能] 親機をスキャンする
		 * [引数] なし
		 * [戻り値] boolean：常にtrue
		 **/
		private boolean startScan() {
			// WiFi接続
			mSecurityNetworkInterface.registerReceiver();
			// 2: 検出モード
			mSecurityNetworkInterface.setRegisterMode(2);
			mSecurityNetworkInterface.startScanAP();
			// The result carries no information because it is always true.
			return true;
		}
		
		/**
		 * [メソッド名] resultScanBase
		 * [機能] 親機のスキャン結果を検証し、見つかった親機へ接続する
		 * [引数] なし
		 * [戻り値] なし
		 **/
		private void resultScanBase() {
			// A null SSID means no base unit was found. The not-found dialog returns to the HDCAM
			// or the base search screen, depending on isHdcamInitial.
			if (mFindSoftApSSID == null) {
				HmdectLog.i("親機SSID不明の為エラー");
				// 4: 親機未検出ダイアログ
				if (mSecurityModelInterface.isHdcamInitial()) {
					setDialog(4, VIEW_KEY.HDCAM_SEARCH_FIRST);
				} else {
					setDialog(4, VIEW_KEY.BASE_SEARCH_FIRST);
				}
			} else {
				// 見つかったSSIDを保存
				HmdectLog.i("接続先親機SSID is " + mFindSoftApSSID);
				// The SSID is saved before switching to mode 4 and connecting with it.
				mSecurityModelInterface.setSoftApSSID(mFindSoftApSSID);

				// 4: 接続モード
				mSecurityNetworkInterface.setRegisterMode(4);
				mSecurityNetworkInterface.connectAccessPoint(mFindSoftApSSID, getSoftApPass(), getSoftApSecure(),
						null, null, null, null);
			}
		}

		/**
		 * [メソッド名] setDialog
		 * [機能] エラーディアログ設定
		 * [引数] int : エラーの種類
		 * VIEW_KEY : ダイアログの表示元画面
		 * [戻り値]
		 **/
		private void setDialog(int err, VIEW_KEY view) {
			HmdectLog.e("Err Dialog / errstate is " + err);
			mViewManager.closeProgressDialog();
			mUtil.initNetworkRegister();
			// initNetworkRegister does not stop SOFTAP_TIMEOUT_TIMER, so it is stopped here
			// separately.
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
			mViewManager.setProgressBar(false);

			// 接続済親機情報削除
			if (!mSecurityModelInterface.isMantenanceMode()) {
				mSecurityNetworkInterface.deleteSoftAPInfo();
			}

			// 10: エラー状態
			mNotifyAPInfoState = 10;
			// Scanning state goes back to 0 on every error, including one that returns early
			// above.
			mScanState = 0;

			// Every case except 2 and 6 switches the connection info back to the model's SSID.
			// Case 2 deletes that SSID's AP info instead, and case 6 leaves both untouched.
			switch (err) {
			case 1:
				mViewManager.showInitializeSoftAPErrDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case 2:
				{
					// 現在の画面から戻り先画面を決定する
					// (case値はVIEW_KEYの序数+1)
					VIEW_KEY viewID;
					switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
							.ordinal()]) {
					case 37:
						viewID = VIEW_KEY.BASE_SEARCH_FIRST;
						break;
					case 42:
						viewID = VIEW_KEY.BASE_SEARCH_FIRST;
						break;
					case 43:
						viewID = VIEW_KEY.WIFI_PASSWORD;
						break;
					case 252:
						viewID = VIEW_KEY.HDCAM_SEARCH_FIRST;
						break;
					case 253:
						viewID = VIEW_KEY.HDCAM_SEARCH_FIRST;
						break;
					case 260:
						viewID = VIEW_KEY.HDCAM_WIFI_PASSWORD;
						break;
					// An unlisted screen logs and returns here, so the AP info is not deleted and
					// no dialog is shown, but the cleanup above has already run.
					default:
						HmdectLog.e("想定外State:" + mViewManager.getView());
						return;
					}
					// 無線LAN接続設定対象を削除
					mSecurityNetworkInterface.deleteAPInfo(mSecurityModelInterface.getSSID());

					mViewManager.showInitializeWifiErrDialog(viewID);
					break;
				}
			case 3:
				mViewManager.showInitializeOutOfRangeErrDialog();
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case 4:
				mViewManager.showInitializeNotFoundAPDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case 5:
				mViewManager.showInitializeTimeoutNotifyApInfoDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case 6:
				mViewManager.showInitializeFanNotFoundDialog(view);
				break;
			case 7:
				mViewManager.showInitializeDeviceInUseDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case 8:
				mViewManager.showInitializeSoftApTimeOutDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			default:
				break;
			}
		}

		/**
		 * [メソッド名] initNetworkRegister
		 * [機能] ネットワークの接続タスクを終了
		 * [引数]
		 * [戻り値]
		 **/
		private void initNetworkRegister() {
			HmdectLog.d("[stopTimer] Network Initial");
			// WiFi受信解除
			mSecurityNetworkInterface.unregisterReceiver();
			// 0: 通常モード
			mSecurityNetworkInterface.setRegisterMode(0);

			// TIMER
			HmdectLog.d("[stopTimer] SOFTAP_CONNECT_TIMER");
			HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
			HmdectLog.d("[stopTimer] NOTIFY_AP_INFO_TIMER");
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);
			
			// HDCAM_SCAN
			HmdectLog.d("[stopTimer] HDCAM_SCAN");
			mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
		}

		/**
		 * [メソッド名] initTimer
		 * [機能] タイマーを初期化する
		 * [引数]
		 * [戻り値]
		 **/
		private void initTimer() {
			// TIMER
			HmdectLog.d("[stopTimer] SOFTAP_CONNECT_TIMER");
			HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
			HmdectLog.d("[stopTimer] NOTIFY_AP_INFO_TIMER");
			// These are the same timers that initNetworkRegister stops, but the receiver and
			// register mode are left as they are.
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);

			// HDCAM_SCAN
			HmdectLog.d("[stopTimer] HDCAM_SCAN");
			mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
		}
	}
}
