package com.zennolor.psn.android.hmdect.security.controller.state;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * security state 電文結果への対応基底クラス<BR>
 *
 */
public abstract class SecurityBaseController {

	/** viewManagerインスタンスへの参照 */
	protected ViewManager mViewManager = ViewManager.getInstance();


	/** modelInterfaceへの参照 */
	protected ModelInterface mModelInterface = ModelInterface.getInstance();


	/** SecurityModelInterfaceへの参照 */
	protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();

	/** SecurityNetworkInterfaceへの参照 */
	protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();

	/** RequestManagerインスタンスへの参照 */
	protected RequestManager mReqMgr = RequestManager.getInstance();

	/** HDCAM, MACアドレスチェック済フラグ */
	private boolean mIsMacAddressChecked = false;


	/**
	 * 自端末の登録解除を開始する処理<BR>
	 * <BR>
	 * 処理：<BR>
	 * 現在接続中のベース番号を選択ベースIDに設定<BR>
	 * 登録解除を要求<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceStart( ){

		int iUserSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		// The current base is stored as the selected base before the unregister call is made.
		mViewManager.setSelectBaseId( iUserSelectedBaseId );


		// 登録解除APIコール
		CallInterface callInterface = ModelInterface.getInstance().getCallInterface();
		callInterface.unregister2Base();


		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * Unregistrationの完了処理（全情報の初期化）<BR>
	 * <BR>
	 * 処理：<BR>
	 * if (HubListからの登録解除中でなければ）<BR>
	 * ｜ProgressDialogを表示<BR>
	 * SecurityModelInterfaceのDataBaseSecurityBaseInfoを初期化<BR>
	 * ConnectionStatusIconをtrueに設定<BR>
	 * TutorialCheckedと、ShortcutMenuTutorialCheckedをfalse<BR>
	 * ショートカットメニュー設定を１(on)、座標を-1に設定<BR>
	 * 通話通知を開始<BR>
	 * Modelから全Baseの情報を削除<BR>
	 * Modelから全Wifi情報を削除<BR>
	 * SecurityNotificationの通知を停止<BR>
	 * ViewManagerのエラーダイアログのスタックをリセット<BR>
	 * SecurityNetworkInterfaceが再生中の場合、終了処理<BR>
	 * SecurityModelInterfaceの情報を削除<BR>
	 * ModelInterfaceの情報を削除<BR>
	 * 動作状態のモードを外出モードに変更<BR>
	 * userSelectedBaseNumberを初期化<BR>
	 * HDCAM登録がなければ初期状態に設定<BR>
	 * if（HubListからの登録解除中なら）<BR>
	 * ｜完了通知をだす<BR>
	 * else<BR>
	 * ｜通常登録解除完了画面を表示<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceEndInitialized( ){
		// During hub-list deregistration no dialog is shown. Completion is reported through
		// eventNotifyDeregistrationCompleted instead.
		if (!mSecurityModelInterface.isHubListDeregistering()) {
			mViewManager.showProgressDialog();
		}

		mSecurityModelInterface.initDataBaseSecurityBaseInfo();
		mSecurityModelInterface.setConnectionStatusIconEnabled(true);
		mSecurityModelInterface.setTutorialChecked(false);
		mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
		mSecurityModelInterface.setShortcutMenuSetting(1);
		mSecurityModelInterface.setShortcutMenuCoordinateY(-1);

		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

		// All bases and access points are removed here, unlike the single-base removal in
		// eventUiDeregistrationMyDeviceEndSuccess.
		mModelInterface.clearAllBaseInfo();
		mModelInterface.clearAllWirelessApInfo();

		SecurityNotification.stopNotification( MyApplication.getInstance() );

		mViewManager.resetCommonErrDlgStack();

		// finish is called only while playback is active.
		if (mSecurityNetworkInterface.isPlaying()) {
			mSecurityNetworkInterface.finish();
		}
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();

		mModelInterface.clearModelInterfaceInfo();
		// 外出モードに変更
		mSecurityNetworkInterface.changeHouseMode(1);
		mModelInterface.setUserSelectedBaseNumber(0);

		// The initial state is set only when no HDCAM stays registered. Otherwise the app keeps
		// its registered state.
		if (!mSecurityModelInterface.isRegisteredHdcamExists()) {
			mModelInterface.setInitial(true);
		}

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(true);
		} else {
			// 通常のderegの場合
			mViewManager.showDeregistrationMyDeviceEndDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 選択中ベースの登録解除が完了した場合の処理<BR>
	 * <BR>
	 * 処理：<BR>
	 * if (HubListからの登録解除中でなければ）<BR>
	 * ｜ProgressDialogを閉じる<BR>
	 * 登録解除したベースの情報を削除<BR>
	 * if（表示ベースが０件かつHDCAM登録なし）<BR>
	 * ｜初期状態に設定し、各設定を初期化<BR>
	 * else <BR>
	 * ｜StartVianaConnectのフラグを立て、ベースを自動選択し、Wifi状態変化を通知<BR>
	 * SecurityNotificationの通知を停止<BR>
	 * 通話通知を開始<BR>
	 * ViewManagerのエラーダイアログのスタックをリセット<BR>
	 * SecurityNetworkInterfaceが再生中の場合、終了処理<BR>
	 * SecurityModelInterface、ModelInterfaceの情報を削除<BR>
	 * 動作状態のモードを外出モードに変更<BR>
	 * if（HubListからの登録解除中なら）<BR>
	 * ｜完了通知をだす<BR>
	 * else <BR>
	 * ｜登録解除完了ダイアログを表示<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceEndSuccess(){

		if( !mSecurityModelInterface.isHubListDeregistering() ) {
			mViewManager.closeProgressDialog();
		}

		int deregistBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();

		mModelInterface.clearBaseInfo(deregistBaseNumber);
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(deregistBaseNumber);
		mModelInterface.clearWirelessApInfoFromBaseNum(deregistBaseNumber);

		// home表示ベースが０件かつHDCAM登録なしの場合、
		// no baseとなる(startVianaConnectを立てない）
		if (mModelInterface.getBaseInfoCount(true) == 0 && !mSecurityModelInterface.isRegisteredHdcamExists()) {
			mModelInterface.setInitial(true);
			mSecurityModelInterface.setConnectionStatusIconEnabled(true);
			mSecurityModelInterface.setTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuSetting(1);
			mSecurityModelInterface.setShortcutMenuCoordinateY(-1);
			mModelInterface.setUserSelectedBaseNumber(0);
		} else {
			// 紐づきベースが一つ以上残っている場合

			// 他のベースが残っているので、次のベースへの切り替えを呼ぶ
			mSecurityModelInterface.setStartVianaConnect(true);

			// ベースの切り替えを呼ぶ
			mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
			// 自動接続処理のため、ネットワーク接続のイベントを呼んでおく
			new Handler().post( new Runnable(){
				@Override
				public void run(){
					ControllManager.getInstance().wifiStateChanged(true);
				}
			});
		}


		SecurityNotification.stopNotification( MyApplication.getInstance(), deregistBaseNumber );

		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

		mViewManager.resetCommonErrDlgStack();

		if (mSecurityNetworkInterface.isPlaying()) {
			mSecurityNetworkInterface.finish();
		}
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mModelInterface.clearModelInterfaceInfo();

		// 外出モードに変更
		mSecurityNetworkInterface.changeHouseMode(1);

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(true);
		} else {
			// 通常のderegの場合
			mViewManager.showDeregistrationMyDeviceEndDialog();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * 登録解除が何らかの理由で失敗した場合<BR>
	 * 処理:<BR>
	 * ProgressDialogを閉じる<BR>
	 * HubListからの登録解除中なら失敗の完了通知をだす<BR>
	 * <BR>
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiDeregistrationMyDeviceError() {

		mViewManager.closeProgressDialog();

		if (mSecurityModelInterface.isHubListDeregistering()) {
			// HubListよりdereg処理の場合
			// dialogは表示しない
			mViewManager.eventNotifyDeregistrationCompleted(false);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}



	/**
	 * アップデートを開始する時の処理
	 * <BR>
	 * 処理：<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *		状態遷移なし<BR>
	 * 	<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 */
	public SECURITY_STATE_KEY eventStartUpdateConfirm() {


		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * アップデートを一次中止する時の処理<BR>
	 * 処理：<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *		状態遷移なし<BR>
	 * 	<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventPauseUpdateConfirm() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * アップデートを中止する時の処理<BR>
	 * <BR>
	 *遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *	状態遷移なし<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventStopUpdateConfirm() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * デバイスアップデートノードリストを開始する時の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *	状態遷移なし<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventStartDeviceUpdateNodeList() {

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ベースが切りかわったことを通知された時の処理<BR>
	 * 処理：<BR>
	 * ViewManagerの処理を呼び出し<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * @param beforeConnect 変更前の接続状態
	 * @param connect 現在の接続状態
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventNotifyChangeBaseConnect(
			int beforeConnect ,int connect) {

		mViewManager.eventNotifyChangeBaseConnect( beforeConnect, connect );

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ホームセキュリティ画面が一定時間操作されなかった場合の処理<BR>
	 * 処理：<BR>
	 * リセットステートマシンを実行<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 *
	 */
	public SECURITY_STATE_KEY eventTimerNonOperationBackground( ) {

		// The reset state machine may not exist yet. In that case the timer does nothing.
		if (mViewManager.getResetStateMachine() != null) {
			mViewManager.getResetStateMachine().execute(1);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;

	}

	/**
	 * PleaseWaitダイアログがタイムアウトした場合の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * ProgressDialogを閉じる <BR>
	 * 動いているスレッドを止める<BR>
	 * ログイン中フラグをOFF<BR>
	 * if (ログイン後の次画面がエラーの場合)<BR>
	 * ｜次画面をタイムアウトに変更<BR>
	 * ｜if (HubListからの登録解除中なら)<BR>
	 * ｜｜HUBLIST_DEREGISTRATION_FROM_HUBを発行<BR>
	 * ｜else<BR>
	 * ｜｜START_HOMESECURITY_TOPを発行<BR>
	 * else if (HubListの登録解除画面なら)<BR>
	 * ｜失敗の完了通知を出す<BR>
	 * else<BR>
	 * ｜エラーダイアログを表示（PleaseWait time out)<BR>
	 * <BR>
	 * @param inHouse 在宅の場合true
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventTimerLimitProgressBar(boolean inHouse) {
		HmdectLog.i("ProgressBar time out. inHouse:" + inHouse);

		mViewManager.closeProgressDialog();
		// The thread is paused and the login flag cleared on every timeout path, before the next
		// screen is chosen.
		mSecurityNetworkInterface.pauseThread();
		mSecurityNetworkInterface.setLogIn(false);

		// Only the value -5 takes this path. It is replaced with -7 before the key press, so
		// anything the press triggers reads the new value.
		if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
			mSecurityModelInterface
					.setNextViewItemAfterLogin(-7);
			if (mSecurityModelInterface.isHubListDeregistering()) {
				// HubListよりdereg処理の場合
				mViewManager
						.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
			} else {
				mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		} else {
			if (mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB) {
				mViewManager.eventNotifyDeregistrationCompleted(false);
			} else {
				mViewManager.showCommonErrDialog(1,
						"PleaseWait time out");
			}
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;

	}


	/**
	 * HDCAMのPleaseWaitダイアログがタイムアウトした場合の処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * if (登録解除失敗ダイアログを表示する場合)<BR>
	 * ｜登録解除失敗ダイアログを表示<BR>
	 * else<BR>
	 * ｜在宅ならWebAPIを停止しホームへ戻る<BR>
	 * ｜外出ならスレッドを止め、接続中なら連携を切断、それ以外はホームへ戻る<BR>
	 * ｜エラーダイアログ（[HDCAM]PleaseWait time out)を表示<BR>
	 * <BR>
	 * @param inHouse 在宅の場合true
	 * @return state(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventTimerHdcamLimitProgressBar(boolean inHouse) {
		HmdectLog.i("[HDCAM]" + "ProgressBar time out. inHouse:" + inHouse);

		// When the deregistration-fail dialog is due, nothing is stopped and no timeout dialog is
		// shown.
		if (mViewManager.isShowHdcamDeregistrationFailDialog()) {
			// 失敗時ダイアログ表示を行う
			mViewManager.showHdcamDeregistrationFailDialog();

		} else {
			if (inHouse) {
				mSecurityNetworkInterface.shutdownWebApiManager();
				mViewManager.softKeyPressHome();
			} else {
				mSecurityNetworkInterface.pauseThread();
				switch (mSecurityNetworkInterface.getVianaConnectState()) {
				// 連携中の状態では連携を切断
				case 2:
				case 4:
					mSecurityNetworkInterface.vianaDisconnect();
					break;
				default:
					mViewManager.softKeyPressHome();
					break;
				}
			}
			mViewManager.showCommonErrDialog(37, "[HDCAM]PleaseWait time out");
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	/**
	 * サーモスタット設定のタイマー処理<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventTimerThermostatSetting(){

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ARMモード設定要求時にSecurityStateがMismatchしているとき適切なコールバックがないため<BR>
	 * コールバックを読んでavoidする<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * 失敗としてコールバックを呼び出す<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVianaSetArmMode() {

		HmdectLog.e("SecurityState mismatch! -> " + getState() );
		// The error handler is reused with result -1, errFactor 0 and a null JSON object. The view
		// callback must accept a null jObj.
		eventArmModeReqVianaCallback( // state mismatch成功=falseで返す。errFactorはundefined
				-1, 0, null );
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ARMモード設定要求時にSecurityStateがMismatchしているとき適切なコールバックがないため<BR>
	 * コールバックを読んでavoidする<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * 失敗としてコールバックを呼び出す<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVianaSetArmModeRetry() {

		HmdectLog.e("SecurityState mismatch! -> " + getState() );
		eventArmModeReqVianaCallback( // state mismatch　成功=falseで返す。errFactorはundefined
				-1, 0, null );
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}





	/**
	 * ARMモード設定要求時にViewManagerにコールバック<BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * 処理：<BR>
	 * view.eventArmModeReqVianaConnectCallbackを呼び出し<BR>
	 * <BR>
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventArmModeReqVianaCallback(int result, int errFactor, JSONObject jObj) {
		HmdectLog.i("eventArmModeReqVianaCallback");
		mViewManager.eventArmModeReqVianaConnectCallback(result, errFactor, jObj);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}



	/**
	 * WebAPI応答時のコールバック<BR>
	 * <BR>
	 * 遷移先：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * 処理：<BR>
	 * アプリがフォアグラウンドの場合のみ、応答IDに応じて処理する<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
		// A callback arriving while the app is not in the foreground is dropped, not queued.
		if (!mSecurityModelInterface.checkAppForeground()) {
			return SECURITY_STATE_KEY.NOT_CHANGE;
		}
		// The order of the cases matters only for fall-through. Case 10022 deliberately falls into
		// default, so no case may be inserted between them. Cases 10313 and 100015 still match by
		// value even though they follow default.
		switch (data.getId()) {
		// HDCAM登録済情報取得結果
		case 10001:
		case 10002:
		case 10003:
			hdcamCheckRegistData(data);
			break;
		case 10013:
			// The MAC comparison runs only when an HDCAM connection is in progress and
			// mIsMacAddressChecked is already true. Otherwise the response is ignored.
			if (mSecurityNetworkInterface.isHdcamConnecting() && mIsMacAddressChecked) {
				// HDCAM新規登録中の場合処理
				// MACアドレスが一致するかをチェックする
				hdcamConfirmMacAddressIsTheSame(data);
			}
			break;
		case 10015:
			if (mSecurityNetworkInterface.isHdcamConnecting()) {
				// デバイス情報を確認
				hdcamCheckDeviceInfo(data);
			}
			break;
		case 10022:
			// The house mode changes only over a relay connection for HDCAM. The view is then
			// notified through default.
			if (mSecurityNetworkInterface.isRelayConnectedForHdcam()) {
				// 在宅モードに変更し、続けてviewへ通知する
				mSecurityNetworkInterface.changeHouseMode(2);
			}
			// fall through
		default:
			if (mSecurityNetworkInterface.isHdcamConnecting()) {
				// viewへの状態通知
				mViewManager.notifyWebAPICallback(data);
			}
			break;

		case 10313:
			//Dialogを閉じる
			mViewManager.removeDialog();
			JSONObject jobj = data.getResponseToJSONObject();
			String debugMsg = "";
			// A null body and a body without "result" are told apart. A body without "result"
			// leaves the message empty, but the error dialog is still shown.
			if (jobj == null) {
				debugMsg = "keep-alive not responding"; //null
			} else if (jobj.has("result")) {
				int result = jobj.optInt("result");
				debugMsg = "keep-alive result: " + result;
			}
			mViewManager.showCommonErrDialog(32, debugMsg);
			break;

		case 100015:
			saveHdcamDeviceInfo(data);
			break;

		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * VPQリクエスト実行時のコールバック<BR>
	 *
	 * @param reqResult リクエスト実行結果
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventVpqRequestCallback(int reqResult) {
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * センサ一覧をエリア名+補完文字でソートするデフォルト処理<BR>
	 *
	 * @param list ソート対象リスト
	 * @return ソート済みリスト
	 */
	protected List<SmartControlMultiTriggerData> sortAreaNameComplement(final List<SmartControlMultiTriggerData> list) {
		// ソート処理
		List<SmartControlMultiTriggerData> retValues = new ArrayList<SmartControlMultiTriggerData>(list);
		Collator collator = Collator.getInstance(Locale.getDefault());
		// This is an exchange sort over all pairs, O(n²), and equal keys can change order. The
		// bounds use list.size(), which equals retValues.size() because it is a copy.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				// エリア名重複対応
				int a = retValues.get(i).getSensorAreaNo();
				int b = retValues.get(j).getSensorAreaNo();
				String aStr;
				// Area numbers 31 and 255 both sort under the shared "other" label. They are then
				// split and moved to the end by moveNoneLocationSensorToEnd.
				if (a == 31 || a == 255) {
					// 他,Hubセンサ
					aStr = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other);
				} else {
					aStr = mSecurityModelInterface.getLocationName(a);
				}
				// The location name must not be null, because concat is called on it.
				aStr = aStr.concat(retValues.get(i).getSensorNameComplement());

				String bStr;
				if (b == 31 || b == 255) {
					// 他,Hubセンサ
					bStr = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other);
				} else {
					bStr = mSecurityModelInterface.getLocationName(b);
				}
				bStr = bStr.concat(retValues.get(j).getSensorNameComplement());

				// エリア名 + 補完文字で比較
				if (collator.compare(aStr, bStr) > 0) {
					Collections.swap(retValues, i, j);
				}
			}
		}
		// Hubセンサと「他」を末尾に移動
		retValues = moveNoneLocationSensorToEnd(retValues);

		return retValues;
	}

	/**
	 * Hubセンサと「他」のセンサをリスト末尾に移動する<BR>
	 *
	 * @param listData センサ一覧
	 * @return 並べ替えたセンサ一覧
	 */
	protected List<SmartControlMultiTriggerData> moveNoneLocationSensorToEnd(
			List<SmartControlMultiTriggerData> listData) {
		List<SmartControlMultiTriggerData> listRetValue = new ArrayList<SmartControlMultiTriggerData>();
		List<SmartControlMultiTriggerData> listHub = new ArrayList<SmartControlMultiTriggerData>();
		List<SmartControlMultiTriggerData> listOther = new ArrayList<SmartControlMultiTriggerData>();
		// This is a single pass that keeps the relative order within each of the three groups.
		for (SmartControlMultiTriggerData data : listData) {
			if (data.getSensorAreaNo() == 255) {
				// Hubセンサ
				listHub.add(data);
				continue;
			} else if (data.getSensorAreaNo() == 31) {
				// 他
				listOther.add(data);
				continue;
			}
			listRetValue.add(data);
		}
		// Hubセンサは通常センサの後
		listRetValue.addAll(listHub);
		// 他は末尾
		listRetValue.addAll(listOther);
		return listRetValue;
	}

	/**
	 * 価格プランを取得する<BR>
	 *<P>
	 *価格プラン取得リクエストを送信する。<BR>
	 *
	 * @return state 遷移先ステータスコード SECURITY_STATE_KEY.NOT_CHANGE
	 */
	public SECURITY_STATE_KEY eventUiPricePlanGet() {

		int reqType = 0;
		int reqCode = 655;
		JSONObject jsonObj = null;
		try {
			// The request is sent with no JSON body. A JSONException is only printed, and the
			// state is unchanged either way.
			mReqMgr.requestHttpItem(reqType, reqCode, jsonObj, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * ベース切替要求時、切断のコールバック.
	 */
	public void eventNotifyDisconnectOnChangeBase() {
		HmdectLog.i("eventNotifyDisconnectOnChangeBase()");

		// The selected base id is narrowed to int by the cast.
		int iSelectBaseId = (int) mViewManager.getSelectBaseId();
		mModelInterface.setBaseNumberToConnect(iSelectBaseId);

		mViewManager.startErrorView(ERROR_CODE.S1_04, null);
		// The error view is shown before switching to OUS. The reconnect event is queued only
		// afterwards.
		ControllManager.getInstance().getCurrentState().changeOus(true, false);

		SecurityControlManager.getInstance().uiEventSend( VIEW_ITEM.CONNECT_ON_CHANGE_BASE );

	}

	/**
	 * ベース切替要求時、接続のコールバック.
	 */
	public void eventNotifyConnectOnChangeBase() {
		HmdectLog.i("eventNotifyConnectOnChangeBase()");

		int iSelectBaseId = (int) mViewManager.getSelectBaseId();

		// トップ画面またはHub選択画面の場合、自動起動ベースを変更
		VIEW_KEY viewKey = ViewManager.getInstance().getView();
		if (viewKey == VIEW_KEY.START_HOME || viewKey == VIEW_KEY.SELECT_HUB) {
			int oldBaseId = mModelInterface.getUserSelectedBaseNumber();
			mSecurityModelInterface.setAutoLaunchForL(oldBaseId, iSelectBaseId);
		}

		mSecurityNetworkInterface.resetConnectInfo();
		CollaborationModelInterface.getInstance().resetToken();

		mModelInterface.setUserSelectedBaseNumber(iSelectBaseId);
		mModelInterface.setBaseNumberToConnect(iSelectBaseId);
		mModelInterface.changeSelectBase();

		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mSecurityModelInterface.clearNonOperationTimer();

		// The machine is created just before use, so the get below is not null here.
		mViewManager.setResetStateMachine();
		mViewManager.getResetStateMachine().execute(0);

		// クイックアクセス表示フラグを立てる
		mSecurityModelInterface.setShowQuickAccess(true);

		mSecurityModelInterface.setIsHubRebootingInCountry(false);

		// UPDATE表示状態を取り消す
		mSecurityModelInterface.setShowUpdate(false);

		// ベース切替時、DECTカメラ情報をクリア
		mSecurityModelInterface.setDectCameraCache(null);

		SecurityControlManager sc = SecurityControlManager.getInstance();
		// 通知からの起動でHOME状態のトップ画面またはARMモード設定画面にいるか否か
		boolean isAutoLaunchForL = mSecurityModelInterface.isFromNotify()
				&& sc.getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME
				&& (mViewManager.getView() == VIEW_KEY.START_HOME ||
						mViewManager.getView() == VIEW_KEY.HOME_ARM_MODE_SETTING);
		//デレジ中の場合は新たな画面遷移しない
		//上記に当てはまらず、スタートHomeでもない場合画面を遷移させる
		if (!mSecurityModelInterface.isHubListDeregistering() && !isAutoLaunchForL && mViewManager.getView() != VIEW_KEY.START_HOME) {
			mViewManager.setView(VIEW_KEY.START_HOME);
		}

		// This is sent after the model and view are switched to the new base, then
		// CHANGE_BASE_STARTED follows.
		sc.eventNotifyChangeBaseConnect();

		sc.uiEventSend(VIEW_ITEM.CHANGE_BASE_STARTED);
	}

	/**
	 * ベース切替開始通知を行う.
	 */
	public void eventNotifyChangeBaseStarted() {

		mViewManager.eventChangeBaseStarted(true);

	}


	/**
	 * 設定のリセットが完了した際のトップ画面へ戻るボタン押下処理<BR>
	 * <P>
	 * 遷移先 ：(変更しない） SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 * <BR>
	 * 処理 ： ベースがなければ初期画面へ、あればControllManagerにVIEW_ITEM.START_HOME_ON_SETTING_RESET_DONEを通知<BR>
	 * <BR>
	 *
	 * @return state SECURITY_STATE_KEY.NOT_CHANGE<BR>
	 */
	public SECURITY_STATE_KEY eventUiBackToTopOnSettingResetDone() {

		// "<= 0" treats a zero count as full deregistration and returns to the initial screen.
		if (mModelInterface.getBaseInfoCount(true) <= 0) {
			// 全登録解除の場合はinitialの画面に戻す
			mViewManager.softKeyPress(VIEW_ITEM.INITIAL);
		} else {
			ControllManager.getInstance().uiEventSend(VIEW_ITEM.START_HOME_ON_SETTING_RESET_DONE);
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}


	// 初期登録画面.
	/**
	 * 国・地域選択を表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiCountryRegion() {

		mViewManager.setView( VIEW_KEY.HDCAM_COUNTRY_REGION );

		// Unlike the other handlers, these initial-registration screens move the state to INITIAL.
		return SECURITY_STATE_KEY.INITIAL;
	}

	/**
	 * 登録機種を選択画面表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiInitialSelect() {

		mViewManager.setView( VIEW_KEY.INITIAL_SELECT );

		return SECURITY_STATE_KEY.INITIAL;
	}

	/**
	 * HDCAM初期設定画面を表示<P>
	 * return SECURITY_STATE_KEY.INITIAL<BR>
	 */
	public SECURITY_STATE_KEY eventUiInitialSettingHdcam() {

		mViewManager.setView( VIEW_KEY.HDCAM_SEARCH_FIRST );

		return SECURITY_STATE_KEY.INITIAL;
	}
}
