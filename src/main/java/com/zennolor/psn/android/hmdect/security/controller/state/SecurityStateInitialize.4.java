package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;

/**
 * The initial security state. Handles the UI and timer events that decide
 * which screen to show next during base and HD camera setup.
 */
public class SecurityStateInitialize extends SecurityBaseController {

    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /* Variables */

    private WiFiConnectUtil mUtil = new WiFiConnectUtil();
    /**
     * Set to 1 when a SoftAP scan starts. The rescan timeout acts only while this is 0 or 1.
     */
    private int mScanState = 0;
    /**
     * 0 is the initial state, 1 starts AP info notification, and 9 marks all communication as
     * finished.
     */
    private int mNotifyAPInfoState = 0;
    private boolean mLostSoftAp = false;
    /**
     * Reset to 0 at every SoftAP connect.
     */
    private int mRetryConnectAp = 0;

    /* *********************************
     * Overridden methods (Event handlers)
     * The case values in the switches below are indices from the VIEW_KEY switch table.
     ********************************* */

    @Override
    public SECURITY_STATE_KEY eventUiInitialSecurity() {
        super.eventUiInitialSecurity();

        // The HD camera request is cancelled whenever this screen is showing, whether or not the
        // app is still in its initial state.
        if (mViewManager.getView() == VIEW_KEY.BASE_REGISTRATION_ID_SETTING) {
            ExtDeviceNetworkInterface.getInstance().jsonCancelHdCameraWithoutException();
        }

        SECURITY_STATE_KEY result = SECURITY_STATE_KEY.NOT_CHANGE;
        if (mModelInterface.isInitial()) {
            mUtil.initNetworkRegister();
            mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
            mViewManager.setProgressBar(false);
            mSecurityNetworkInterface.deleteSoftAPInfo();
            /* Initial状態 */
            result = SECURITY_STATE_KEY.INITIAL;
        } else {
            mViewManager.setProgressBar(false);
            // With no base registered (count below 1) and no registered HD camera, setup starts
            // again from country and region selection.
            if (mModelInterface.getBaseInfoCount(true) < 1 &&
                    !mSecurityModelInterface.isRegisteredHdcamExists()) {
                /* ベース情報なし */
                mViewManager.setView(VIEW_KEY.HDCAM_COUNTRY_REGION);
                result = SECURITY_STATE_KEY.INITIAL;
            } else if (mViewManager.getView() == VIEW_KEY.BASE_SET_LOGIN_PASSWORD ||
                    mViewManager.getView() == VIEW_KEY.BASE_CHECK_LOGIN_PASSWORD ||
                    mViewManager.getView() == VIEW_KEY.BASE_CHECK_PASSWORD) {
                /* 現在の画面を維持 */
                result = SECURITY_STATE_KEY.NOT_CHANGE;
            } else {
                /* HOME画面を起動 */
                result = mViewManager.setViewHome();
            }
        }

        return result;
    }

    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.INITIAL;
    }

    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        super.eventUiBack();
        // This cleanup runs on every back press, before the branches below: network registration,
        // the SoftAP timeout timer, the progress bar and the stored SoftAP info.
        mUtil.initNetworkRegister();
        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
        mViewManager.setProgressBar(false);
        mSecurityNetworkInterface.deleteSoftAPInfo();

        SECURITY_STATE_KEY result;
        // In the initial state this branch only changes the screen, so the result is always
        // NOT_CHANGE.
        if (mModelInterface.isInitial()) {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
                    .ordinal()]) {
                case 36:
                case 251:
                    if (mSecurityModelInterface.isFromHubHdcamSelectScreen()) {
                        // Coming back to INITIAL_SELECT from the hub camera select screen stores
                        // the fixed region value 2.
                        mSecurityModelInterface.setSelectedCountryRegion(2);
                        mViewManager.setView(VIEW_KEY.INITIAL_SELECT);
                    } else {
                        mViewManager.setView(VIEW_KEY.HDCAM_COUNTRY_REGION);
                    }
                    break;
                case 37:
                case 38:
                case 39:
                case 42:
                case 50:
                case 53:
                case 54:
                case 55:
                case 56:
                    mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
                    break;
                case 250:
                    mViewManager.setView(VIEW_KEY.HDCAM_COUNTRY_REGION);
                    break;
                // Case 267 cancels the pending HD camera request first, then falls through to the
                // same reset and search screen as 252, 253, 261 and 262.
                case 267:
                    ExtDeviceNetworkInterface.getInstance().jsonCancelHdCameraWithoutException();
                    /* fall-through */
                case 252:
                case 253:
                case 261:
                case 262:
                    mSecurityModelInterface.initHdcam();
                    mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                    break;
                default:
                    break;
            }
            result = SECURITY_STATE_KEY.NOT_CHANGE;
        } else if (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() != 1
                && mSecurityModelInterface.getHdcamInitSetupStartTrigerType() != 3) {
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
                    .ordinal()]) {
                case 36:
                case 251:
                case 252:
                case 253:
                case 261:
                case 262:
                    break;
                case 267:
                    ExtDeviceNetworkInterface.getInstance().jsonCancelHdCameraWithoutException();
                    break;
                default:
                    mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
                    mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            // Without any base and without a registered HD camera, the HD camera search stays in
            // INITIAL. Otherwise home is shown.
            if (mModelInterface.getBaseInfoCount(true) < 1
                    && !mSecurityModelInterface.isRegisteredHdcamExists()) {
                mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                result = SECURITY_STATE_KEY.INITIAL;
            } else {
                result = mViewManager.setViewHome();
            }
        } else {
            // Trigger type 1 or 3. The first group returns early, and on every path it clears the
            // trigger type to 0 so the next back press does not reuse it.
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
                    .ordinal()]) {
                case 36:
                case 250:
                case 251:
                    result = SECURITY_STATE_KEY.CAMERA_LIST;
                    // With no base registered, the camera selection top screen opens in
                    // CAMERA_LIST. Type 1 opens camera select. Otherwise, which here means type 3,
                    // registration settings open and the state becomes SETTING.
                    if (mModelInterface.getBaseInfoCount(true) == 0) {
                        mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                    } else if (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1) {
                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                    } else {
                        mViewManager.setView(VIEW_KEY.SETTING_REGISTRATION);
                        result = SECURITY_STATE_KEY.SETTING;
                    }
                    mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
                    return result;
                case 37:
                case 38:
                case 39:
                case 42:
                case 50:
                case 53:
                case 54:
                case 55:
                case 56:
                    mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
                    break;
                case 252:
                case 253:
                    mViewManager.setProgressBar(false);
                    mSecurityModelInterface.initHdcam();
                    // If the phone is not joined to the access point with the stored SSID, setup
                    // restarts and the result stays NOT_CHANGE.
                    if (!mSecurityNetworkInterface.isConnectAccessPoint(mSecurityModelInterface.getSSID())) {
                        eventUiInitHdcamSetup();
                        break;
                    }
                    if (mModelInterface.getBaseInfoCount(true) >= 1) {
                        mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
                        return mViewManager.setViewHome();
                    }
                    mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                    break;
                case 267:
                    ExtDeviceNetworkInterface.getInstance().jsonCancelHdCameraWithoutException();
                    /* fall-through */
                case 261:
                case 262:
                    mSecurityModelInterface.initHdcam();
                    // Home is shown only when the total page count is exactly 6 and at least one
                    // base is registered. Otherwise the HD camera search restarts.
                    if (mSecurityModelInterface.getTotalPage() == 6
                            && mModelInterface.getBaseInfoCount(true) >= 1) {
                        mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
                        return mViewManager.setViewHome();
                    }
                    mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                    break;
                case 295:
                    eventUiInitHdcamSetup();
                    break;
                default:
                    break;
            }
            result = SECURITY_STATE_KEY.NOT_CHANGE;
        }
        return result;
    }

    @Override
    public SECURITY_STATE_KEY eventUiSearchAdd() {
        mUtil.initNetworkRegister();
        mViewManager.setView(VIEW_KEY.BASE_SEARCH_ADD);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiSearchRegist() {
        mViewManager.setView(VIEW_KEY.BASE_SEARCH_REGIST);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventAbortBaseRegist() {
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            // Only this view reacts to an abort. The search is stopped before the base unit data
            // is cleared. The notify state goes back to 0, so a later notify timeout takes the
            // "not finished" path.
            case 39:
                mModelInterface.stopBaseSerch();
                mViewManager.closeProgressDialog();
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mSecurityNetworkInterface.deleteSoftAPInfo();
                mNotifyAPInfoState = 0; //状態をInitialに戻す
                mCallInterface.cancelRegisterTimer();
                // ベースユニット情報の削除
                mCallInterface.clearBaseUnit();
                mViewManager.setDialog();
                break;
            default:
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {
        SECURITY_STATE_KEY result = SECURITY_STATE_KEY.NOT_CHANGE;
        //保守モードで終了画面表示中は基底クラスの処理に任せる
        if (mSecurityModelInterface.isMantenanceMode()
                && mViewManager.getView() == VIEW_KEY.EXIT_HMDECT) {
            result = super.eventUiStartHome();
        } else if (mModelInterface.isInitial()) {
            // Do Nothing.
        } else {
            // ホーム画面起動
            result = mViewManager.setViewHome();

            mViewManager.resetCommonErrDlgStack();
            mSecurityModelInterface.setShowQuickAccess(false);
            mSecurityModelInterface.setStartVianaConnect(true);

            // The no-argument Handler binds to the calling thread's Looper, so this event must
            // arrive on a thread that has one. Posting makes the Wi-Fi state notification run only
            // after this event has returned.
            Handler h = new Handler();
            h.post(new Runnable() {
                @Override
                public void run() {
                    ControllManager.getInstance().wifiStateChanged(true);
            }});
        }
        return result;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerScanTimeout() {
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 38:
                mModelInterface.stopBaseSerch();
                final int result_size = mSecurityModelInterface.getSearchedBaseUnit().size();
                switch (result_size) {
                    // No base found: a warning made of two messages separated by a blank line,
                    // whose dialog returns to the first base search.
                    case 0: {
                        // 0件の場合はそのままエラーを表示する
                        final String BLANK = "\n\n";
                        final Context appContext = ModelInterface.getInstance().getAppContext();
                        String dialog_message_01 = appContext.getString(R.string.first_setting_not_found);
                        String dialog_message_02 = appContext.getString(R.string.add_phone_not_found);
                        String message = dialog_message_01 + BLANK + dialog_message_02;

                        ViewManager.DialogParameter param = new ViewManager.DialogParameter(
                                R.string.warning,
                                message,
                                VIEW_KEY.BASE_SEARCH_FIRST,
                                true);

                        mViewManager.showAlertDialog(param);
                        break;
                    }
                    default:
                        // 1件以上検索されている場合は、ベースユニット登録画面へ遷移
                        mViewManager.softKeyPress(VIEW_ITEM.SEARCH_REGIST);
                        break;
                }
                break;
            // Same teardown as an abort, but the register timer is left running and the base unit
            // data is kept.
            case 39:
                mModelInterface.stopBaseSerch();
                mViewManager.closeProgressDialog();
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mSecurityNetworkInterface.deleteSoftAPInfo();
                mNotifyAPInfoState = 0; //状態をInitialに戻す
                mViewManager.setDialog();
                break;
            case 261:
                List<String> hdcamList = mSecurityModelInterface.getExtDeviceLocations();
                // A null list counts as no cameras found. With 6 total pages the setup failed
                // screen is shown instead of the dialog.
                if (hdcamList != null && 0 < hdcamList.size()) {
                    //検出したHDカメラの登録画面を表示
                    mViewManager.setViewKey(VIEW_KEY.HDCAM_SEARCH_REGIST);
                    mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_REGIST);
                } else {
                    if (mSecurityModelInterface.getTotalPage() == 6) {
                        mViewManager.setView(VIEW_KEY.HDCAM_SETUP_FAILED);
                    } else {
                        showHdcamNofFoundDialog();
                    }
                }
                break;
            case 262:
                mViewManager.closeProgressDialog();
                mUtil.initNetworkRegister();
                mSecurityNetworkInterface.deleteSoftAPInfo();
                mNotifyAPInfoState = 0; //状態をInitialに戻す
                // Also resets the inherited HD camera registration state to 0 along with the
                // notify state.
                mHdcamRegistState = 0;
                mViewManager.setDialog();
                break;
            default:
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * HDカメラ用未検出ダイアログの表示
     */
    private void showHdcamNofFoundDialog() {
        final Context appContext = ModelInterface.getInstance().getAppContext();
        final String BLANK = "\n\n";
        String dialog_message_01 = appContext.getString(R.string.hdcam_first_setting_not_found);
        String dialog_message_02 = appContext.getString(R.string.hdcam_add_phone_not_found);
        String message = dialog_message_01 + BLANK + dialog_message_02;
        // Both HD camera scan timers are stopped so that neither fires again while the warning is
        // open.
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);
        mViewManager.showAlertDialog(new ViewManager.DialogParameter(R.string.warning, message, VIEW_KEY.HDCAM_SEARCH_FIRST, true));
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftAPConnectTimeout() {
        HmdectLog.d("[eventTimerSoftAPConnectTimeout]");
        // The destination after the connect timeout dialog depends on whether HD camera setup or
        // base setup is in progress.
        if (mSecurityModelInterface.isHdcamInitial()) {
            mUtil.setDialog(4, VIEW_KEY.HDCAM_SEARCH_FIRST);
        } else {
            mUtil.setDialog(4, VIEW_KEY.BASE_SEARCH_FIRST);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftApReScanTimeout() {
        HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
        // The rescan timer is stopped first on every path. The event is ignored unless a base or
        // HD camera AP search screen is showing.
        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
        if ((mViewManager.getView() != VIEW_KEY.BASE_SEARCH_AP )
                && (mViewManager.getView() != VIEW_KEY.HDCAM_SEARCH_AP )) {
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        HmdectLog.d("[eventTimerSoftApReScanTimeout]mScanState is " + mScanState);
        // Scan states 0 and 1 both end in the rescan failure dialog. Any other state ignores the
        // timeout.
        switch (mScanState) {
            case 0: /* fall-through */
            case 1:
                if (mViewManager.getView() == VIEW_KEY.HDCAM_SEARCH_AP) {
                    mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                } else {
                    mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                }
                break;
            default:
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftNotifyApInfoTimeout() {
        HmdectLog.d("[eventTimerSoftNotifyApInfoTimeout] " + mNotifyAPInfoState);
        // State 9 means all communication has already finished. An HD camera then moves on as if
        // the notify had completed. A base still shows the timeout dialog.
        if( mNotifyAPInfoState == 9) {
            HmdectLog.i("タイムアウトだが、通信処理は全て終えている為次画面へ遷移");
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mNotifyAPInfoState = 0; //状態をInitialに戻す
                eventNotifyApInfoFinish();
            } else {
                mUtil.setDialog(5, VIEW_KEY.BASE_SEARCH_FIRST);
            }
        } else {
            // Only the HD camera path resets the notify state. The base path keeps it and returns
            // to the Wi-Fi password screen.
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.setDialog(5, VIEW_KEY.HDCAM_SEARCH_FIRST);
                mNotifyAPInfoState = 0; //状態をInitialに戻す
            } else {
                mUtil.setDialog(5, VIEW_KEY.WIFI_PASSWORD);
            }
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiConnectSoftAP() {
        HmdectLog.d("SoftAP スキャン開始");
        // Each timer is started only if it is not already running, so a repeated connect does not
        // restart it. The progress bar appears only when the connect timer starts here.
        if (!mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER)) {
            HmdectLog.d("[startTimer] SOFTAP_CONNECT_TIMER");
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
            mViewManager.setProgressBar(true);
        }
        if (!mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER)) {
            HmdectLog.d("[startTimer] SOFTAP_TIMEOUT_TIMER");
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
        }
        // The lost flag, retry count and scan state are reset before the scan starts, so results
        // from this scan see fresh values.
        mLostSoftAp = false;
        mRetryConnectAp = 0;
        mScanState = 1;
        mUtil.startScan();

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiNotifyAPInfo() {
        // State 1 starts the AP info state machine. It is called with null because no network
        // result has arrived yet.
        mNotifyAPInfoState = 1;
        executeApInfoStateMachine(null);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftApTimeout() {
        HmdectLog.d("[eventTimerSoftApTimeout]");
        VIEW_KEY vKey = mViewManager.getView();
        // Only the HD camera AP, password and check screens react to this timeout. Base screens
        // ignore it.
        if (vKey == VIEW_KEY.HDCAM_SEARCH_AP || vKey == VIEW_KEY.HDCAM_WIFI_PASSWORD
            || vKey == VIEW_KEY.HDCAM_WIFI_CHECK) {
            mUtil.setDialog(8,
                    VIEW_KEY.HDCAM_SEARCH_FIRST);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
}
