package com.zennolor.psn.android.hmdect.security.view.activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeActivity画面クラス
 */
public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    /**
     * VIEW_KEYのswitch用テーブル
     */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
    /**
     * 通知
     */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    /**
     * 画面通知のスマートリモコンアイテムのボタン有効/無効
     */
    private HomeButtonWrapper mButtonSmartControl;

    /**
     * カメラ有効
     */
    private boolean mIsConnectCamera = false;
    /**
     * センサー有効
     */
    private boolean mIsConnectSensor = false;
    /**
     * スマートコントロール有効
     */
    private boolean mIsConnectControl = false;
    /**
     * HDカメラ表示有効
     */
    private boolean mIsConnectHdCamera = false;
    /**
     * ダイアログ(選択)
     */
    private AlertDialog mDialogSelect;

    /**
     * Set when a login succeeds with pending item -5 and the self-deregistration request is sent.
     * It is cleared once the unregister steps run or when deregistration fails.
     */
    private boolean mDeregistrationflg;
    /**
     * 終了時のカウントダウン用
     */
    private Timer mExitDelayTimer = null;
    /**
     * 現在カメラ一覧画面を表示しているかどうか
     */
    private boolean m_isCameraView;
    /**
     * Hub切り替え中かどうか
     */
    private boolean mSwitchingHubOnTop;

    /**
     * Vianaコネクションコールバック処理
     *
     * @param result
     */
    @Override
    public void eventReqVianaConnectCallback(final int result,final int errFactor) {
    	HmdectLog.i("result is " + result + ". errFactor=" + errFactor);
        if(mSecurityNetworkInterface.getVianaTarget() == 2){
            if (result == -1) {
                mSecurityModelInterface.setDisconnectedHdcam();
                initHdcamConnect();
                vm.showErrNetworkAccessDialogImmediate(errFactor);
            } else {
                // A result of -2 is only logged. It then goes through the same state switch as a
                // success, so the progress dialog is still closed.
                if (result == -2) {
                	HmdectLog.i("Disconnect failure.");
                }
                switch (mSecurityNetworkInterface.getVianaConnectState()) {
                    case 2:
                        vm.softKeyPress(VIEW_ITEM.HDCAM_HD_CAMERA_SELECT);
						vm.closeProgressDialog();
                        break;
                    default:
                    	vm.closeProgressDialog();
                        break;
                }
            }
        } else {
            if (result == -1) {
                // On failure, the pending item is reset so no navigation runs after a later login.
                mSecurityModelInterface.setNextViewItemAfterLogin(0);
				vm.closeProgressDialog();
                // A pending deregistration from the hub returns to START_HOME and shows the
                // deregistration failure dialog instead of the network error.
                if( vm.getView() == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB){
                    vm.setViewKey(VIEW_KEY.START_HOME);
                    mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                    mDeregistrationflg = false;
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                    showFailedToDeregRemotelyDialog();
                }else{
                    vm.showErrNetworkAccessDialogImmediate(errFactor);
                }
            } else {
                if (result == -2) {
                    HmdectLog.i("切断失敗");
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                }
                switch (mSecurityNetworkInterface.getVianaConnectState()) {
                    case 2:
                        // When the app is not in front or the screen is off, the reset state
                        // machine runs step 3. The login below still proceeds, and the branches
                        // further down hold the screen change back until the app is in front.
                        if ((mSecurityModelInterface.isHmdectTopActivity(false) == false) || (vm.getScreenState() == false)) {
                            // Hmdectが最前面でない、画面が非表示の場合は、バックグラウンドへ遷移する
                            if (vm.getResetStateMachine() != null) {
                                vm.getResetStateMachine().execute(3);
                            }
                        }
                        int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
                        // Pending items -3 and -4 override the normal login. The connection has
                        // completed, but the screen exits with the DISCONNECT or SUSPEND view key,
                        // and the break skips the login step.
                        if (viewID == -3) {
                            HmdectLog.i("Viana完了したが切断処理へ");
                            vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            break;
                        } else if (viewID == -4) {
                            HmdectLog.i("Viana完了したが切断しSuspendへ");
                            vm.setViewKey(VIEW_KEY.SUSPEND_HMDECT);
                            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            break;
                        }
                        ContentResolver cr = this.getContentResolver();
                        final int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        // The user-selected base becomes the current connected base before the
                        // stored password is read. This way the login and the later refreshes use
                        // the same base number.
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                        if (mSecurityModelInterface.getAutoLoginInfo()) {
                            try {
                                HmdectLog.d("[AutoLogin]Login Request...");
                                // 自動ログインされている場合
                                String password = SecurityBaseInfoUtility.getString(cr, baseIndex, "login_password", "");
                                JSONObject sendData = new JSONObject();
                                sendData.put("loginPassword", password);

                                // ログインのリクエスト
                                mSecurityModelInterface.setSettingRequestData(sendData);
                                vm.setViewKey(VIEW_KEY.HOME_REQUEST_LOGIN);
                                vm.softKeyPress(VIEW_ITEM.START_LOGIN);
                            } catch (JSONException e) {
								vm.closeProgressDialog();
                                HmdectLog.e("auto login err");
                            }
                        } else {
							vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                // When the app is in the background, the pending item is dropped,
                                // so no navigation runs when it returns.
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                HmdectLog.d("wait background [to login]");
                            }
                        }

                        break;
                    case 0:
                    case 4:
                        setActionBarHome();
                        // A callback with state 0 or 4 while this flag is set runs the unregister
                        // steps: it marks the device deregistration, sets the pending item to -6,
                        // reports UNREGISTER, and resets the fast-connect info and the token.
                        // Clearing the flag afterwards makes these steps run once per request.
                        if (mDeregistrationflg) {

                            mIsDeregFromTop = true;
                            mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                            mSecurityModelInterface.setNextViewItemAfterLogin(-6);
                            int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                            mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseNumber);
                            mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                            mSecurityNetworkInterface.resetFastConnectInfo();
                            CollaborationModelInterface.getInstance().resetToken();
                            mDeregistrationflg = false;

                        } else {
                            if (vm.getView() == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                                mDeregistrationflg = false;
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                showFailedToDeregRemotelyDialog();
                            }
                        }
                        if (mSecurityModelInterface.getNextViewItemAfterLogin() == -10) {
                            HmdectLog.i("Connect to hdcamera GOTO_HD_CAMERA");
                            vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
                        } else if (!(mSecurityModelInterface.getNextViewItemAfterLogin() == -6) && (mSwitchingHubOnTop == false)){
                            vm.closeProgressDialog();
                        }
                        break;
                    default:
                        vm.closeProgressDialog();
                        break;
                }
            }
        }
    }

	@Override
	public void setDialog() {
		super.setDialog();
    }

	@Override
	public void setToast() {
		super.setToast();
    }

	@Override
	public void setIns() {
		super.setIns();
    }
    /**
     * 通信結果反映処理
     */
    private void refleshViewReal() {
        // Applies the last response to the screen, chosen by the current view key.
        VIEW_KEY key = vm.getView();
        HmdectLog.d("refleshViewReal VIEW_KEY: " + key);
        // HOME画面情報取得
        HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

        int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
        ContentResolver cr = this.getContentResolver();
        int baseNum = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        try {
            // The case labels are the values the table assigns to each VIEW_KEY ordinal, not the
            // ordinals themselves.
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()]) {
                case 174:
                    HmdectLog.i("[HOME_BASE_SETTING_CHECK]");

                    // ログイン状態での基本設定確認
                    checkInitialSetting(data);

                    break;

                case 175:
                    HmdectLog.i("[HOME_REGISTRATION_ID_SETTING]");

                    // HDｶﾒﾗ、カメラ、取得通知登録端末設定に分岐する
                    checkSwitchActivity(false);

                    break;

                case 173:
                    HmdectLog.i("[HOME_VIANA_INFO_SETTING]");

                    // Viana_Infoの設定
                    vianaInfoSetting(data);

                    break;

                case 40:
                    // HOME画面情報
                    if (isBaseConnected()) {
                        // 警戒モード表示変更
                        armModeDispChange(data.getArmMode());

                        // メニュー表示変更
                        mIsConnectCamera = data.isConnectCamera();
                        mIsConnectControl = data.isConnectControls();
                        mIsConnectSensor = data.isConnectSensor();
                        mIsConnectHdCamera = data.isConnectHdCamera();
                        // An HD camera reported by the base counts only when the environment check
                        // and the release check both pass. If the result is still false, any
                        // registered HD camera, or any base registered through one, turns the menu
                        // on anyway.
                        if (mIsConnectHdCamera){
                            mIsConnectHdCamera = mSecurityModelInterface.getEnvHdcamra()&&	mSecurityModelInterface.isReleasedHdcamra();
                        }
                        if(mIsConnectHdCamera==false){
                            mIsConnectHdCamera = mSecurityModelInterface.isRegisteredHdcamExists()||mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists();
                        }
                        // カメラ
                        switchCameraMenu();
                        // センサー
                        switchSensorMenu();
                        // スマートリモコン
                        switchControlMenu();
                        // 通知電話設定
                        switchPhoneMenu();

                        // スマートコントロール
                        if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                            // The button is disabled when the base reports function 8, and enabled
                            // otherwise.
                            mButtonSmartControl.setEnabled(false);
                        }
                        else {
                            mButtonSmartControl.setEnabled(true);
                        }

                        // 現在登録されている拠点数を登録可能な拠点最大数と比較
                        int maxBaseInfoCount = mSecurityModelInterface.getRegisterableMaxHubCount() ;
                        // If more bases are registered than the allowed maximum, the break skips
                        // everything after this point. That includes the camera cache clear, the
                        // notification handling, the pending-item reset and the startup dialog
                        // check.
                        if (mModelInterface.getBaseInfoCount(true) > maxBaseInfoCount) {
                            // 拠点数オーバー
                            vm.closeProgressDialog();
                            showMultiLocationMonitoringDisabledDialog();
                            break;
                        }
                    }
                    else {
                        // ログアウト表示
                        changeLogoutHomeDisp();
                    }

                    mSecurityModelInterface.setDectCameraCache(null);
                    m_isCameraView = false;
                    if(viewID==-2){
                        // For pending item -2, the recorded notification listener decides the
                        // screen. The sensor and mimamori route needs the sensor entry's check
                        // flag to be 0.
                        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbDataSensor = mSecurityNotification.getNotifyData(HomeActivity.this,
                                mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
                        // The pending item is reset before branching, so the early breaks below
                        // leave it at 0. viewID still holds the value read on entry.
                        mSecurityModelInterface.setNextViewItemAfterLogin(0);
                        String listener  = mSecurityModelInterface.getNotifyListener();
                        if("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION".equals(listener)&&(m_isCameraView == false) ){
                            vm.closeProgressDialog();
                            HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA");
                            m_isCameraView=true;
                            if (mSecurityNetworkInterface.isEnableCameraStreaming()) {
								DeviceActionInfoData notifyDataCamera = mSecurityModelInterface.getNotifyDataCamera();
                            	if (notifyDataCamera != null) {
									mSecurityModelInterface.setCameraDeviceNo(notifyDataCamera.getDeviceNo());
									// デバイス情報取得
									sendHttpRequest(VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
								}
                            }
                            break;
                        }else if(("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION".equals(listener)||"com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION".equals(listener))&&(dbDataSensor.mCheckFlag == 0)){
                            vm.closeProgressDialog();
                            HmdectLog.d("checkSwitchActivity: NOTIFY_SENSOR");
                            // センサーアラート情報取得
                            sendHttpRequest(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,true);
                            break;
                        }else if("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION".equals(listener)){
                            HmdectLog.d("checkSwitchActivity: NOTIFY_HOME_INTENT_ACTION");
                            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
                            if(notifyData.getKey().equals("camera")){
                                switch (notifyData.getState()) {
                                    // Only camera states 10009 and 10015 show common error 31.
                                    // Other states fall through with no dialog.
                                    case 10009:
                                    case 10015:
                                        vm.showCommonErrDialogImmediate(31,"[HDCAM]SD Card Error. : NG");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // A home item opens only from outside the home, with connect state 2, while
                    // logged in, and when the entry value of the pending item is positive.
                    // Negative markers never reach onClickHomeItem.
                    if(!mSecurityNetworkInterface.getInsideHome()&&
                            mSecurityNetworkInterface.getVianaConnectState() == 2 &&
							mSecurityNetworkInterface.getLogIn()&&viewID > 0){
						onClickHomeItem(viewID);
                    }else{
                        vm.closeProgressDialog();
                    }
                    // The pending item always ends at 0 after a home refresh that reaches this
                    // point.
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                    checkStartupDialog();
                    break;
                case 200:
                    // ログイン結果
                	int loginResult = SecurityModelInterface.getInstance().getLoginResult();
                	HmdectLog.d("loginResult:" + loginResult);
                    switch (loginResult) {
                        case 0: // 成功
                            m_isCameraView = false;
                            HmdectLog.i("[LOGIN] Success!");
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // After a successful login, -1 is cleared before the base setting
                                // check. For -2 and positive values the pending item is left in
                                // place, so the following home refresh still sees it.
                                if(viewID==-1){
                                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                    sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                                } else if (viewID == -2) {
                                    sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                                }else if(viewID==-5){
                                    vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                                    try {
                                        // 自身の登録解除処理
                                        int ownNum = Integer.parseInt(String.valueOf(mModelInterface.getOwnNumber()), 16);
                                        JSONObject jsonObj = new JSONObject();
                                        jsonObj.put("deviceKind", 7);
                                        jsonObj.put("deviceNo", ownNum);
                                        mSecurityModelInterface.setSettingMap("RequestData", jsonObj);
                                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                                        mDeregistrationflg = true;
                                        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                                        break;
                                    } catch (JSONException e) {
										vm.closeProgressDialog();
                                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                                        mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                        showFailedToDeregRemotelyDialog();
                                        break;
                                    }
                                }else if (viewID > 0){
									sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
								}
                            } else {
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
								vm.closeProgressDialog();
                                vm.setViewKey(VIEW_KEY.START_HOME);
                                HmdectLog.d("wait background [login success]");
                            }
                            break;
                        case 400: // パスワード誤り

                            HmdectLog.i("[LOGIN] ERR_LOGIN!");

                            // On a wrong password, a pending -5 is kept so the self-deregistration
                            // can still run after the user logs in again. Any other pending item
                            // is dropped.
                            if(mSecurityModelInterface.getNextViewItemAfterLogin() != -5){
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            }
                            vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                HmdectLog.d("wait background [login err]");
                            }
                            break;
                        case 402: // アカウントロック

                            HmdectLog.i("[LOGIN] ERR_ACCOUNT_LOCK!");
                            // 自動ログインとパスワードをクリア
                            SecurityBaseInfoUtility.setInt(cr, baseNum, "auto_login", 0);
                            SecurityBaseInfoUtility.setString(cr, baseNum, "login_password", "");

                            if(mSecurityModelInterface.getNextViewItemAfterLogin() != -5){
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            }
                            // アカウントロック関連
                            vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                HmdectLog.d("wait background [account lock]");
                            }
                            break;
                        default:
                            mSecurityModelInterface.setNextViewItemAfterLogin(0);
							vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // パスワード間違い関連
                                showCustomDialog(new ViewManager.DialogParameter(R.string.warning,
                                        R.string.setting_login_password_error, new ViewManager.DialogBtnParameter(
                                        R.string.ok, null, true)));
                            } else {
                                HmdectLog.d("wait background [pass err]");
                            }

                            break;
                    }

                    break;
                case 176:
                    // 警戒モード設定結果
                    vm.closeProgressDialog();
                    // Results 100 and 800 show the arm mode error dialog instead of updating the
                    // display.
                    if (data.getResult() != 100 && data.getResult() != 800) {
                        armModeDispChange(data.getArmMode());
                        String notesString = "";
                        // Note priority: both kinds open gives sensor_opened; otherwise the
                        // window/door or the garage/other door note applies. Arm mode 0 never gets
                        // a note.
                        if (data.getArmMode() != 0 && data.isWindowDoorOpen() && data.isGarageOtherDoorOpen()) {
                            notesString = getString(R.string.sensor_opened);
                        } else if (data.getArmMode() != 0 && data.isWindowDoorOpen()) {
                            notesString = getString(R.string.window_door_opened);
                        } else if (data.getArmMode() != 0 && data.isGarageOtherDoorOpen()) {
                            notesString = getString(R.string.garage_otherdoor_opened);
                        }
                        int exitDelayTime = data.getExitDelayTime();
                        if (data.getArmMode() == 2 && exitDelayTime > 0) {
                            createDialogExitDelay(exitDelayTime, notesString);
                            mDialogSelect.show();
                            if (notesString.isEmpty()) {
                                // 終了遅延時間経過後にダイアログを閉じる
                                mExitDelayTimer = new Timer(true);
                                // The timer closes the dialog after the exit delay, given in
                                // seconds; for example, 30 gives 30000 ms. It is set only when
                                // there is no open-sensor note, so a dialog with a note stays
                                // until the user closes it. The task runs on the timer's own
                                // daemon thread, not the main thread.
                                mExitDelayTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        HomeActivity.this.cancelDialogSelect();
                                    }
                                }, exitDelayTime * 1000);
                            }
                        } else if (!notesString.isEmpty()) {
                            createDialogLeftOpen(notesString);
                            mDialogSelect.show();
                        }
                    } else {
                        createDialogSettingArmModeError();
                        mDialogSelect.show();
                    }
                    break;
                // These two keys leave the progress dialog as it is.
                case 179:
                case 180:
                    break;
                default:
                    vm.closeProgressDialog();
                    break;
            }
        } catch (JSONException e) {
            // A JSONException from any case is passed to error.
            error(e);
        }
    }
}
