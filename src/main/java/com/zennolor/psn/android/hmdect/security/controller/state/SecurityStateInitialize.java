/*
 * Turns UI presses, timer expiries, Wi-Fi connect reports, HTTP replies and HD camera API replies
 * into screen changes and further requests for the INITIAL security state. Two state machines
 * share the instance. mScanState is advanced by eventUiScanResult until resultScanBase joins a
 * single matching SoftAP. mNotifyAPInfoState is advanced by executeApInfoStateMachine as each
 * connect report or reply arrives; it hands the settings of the access point held in the model's
 * getSSID to the device, then rejoins that access point. The inner WiFiConnectUtil holds the
 * shared scan, connect, teardown and error-dialog steps, and its setDialog resets both machines.
 * Every handler picks the screen through the same viewKeySwitchTable, so a case number means the
 * same view everywhere.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.NetworkManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The initial security state. Handles the UI and timer events that decide
 * which screen to show next during base and HD camera setup.
 * <p>
 * State controller used during initial registration and maintenance mode. It builds HTTP requests
 * from the current view and reacts to their callbacks.
 */
public class SecurityStateInitialize extends SecurityBaseController {

    /** AP暗号化デバッグフラグ */
    private static final boolean AP_ENCRYPT_DEBUG = true;

    /** 位置IDの取得完了待機時間(15秒) */
    private static final int WAIT_FOR_GET_LOCATION_ID = 15 * 1000;
    /** HDカム再起動の待機時間(90秒) */
    private static final int WAIT_FOR_HDCAM_RESTART = 90 * 1000;
    /** ベース再起動の待機時間(60秒) */
    private static final int WAIT_FOR_BASE_RESTART = 60 * 1000;

    /** 接続リトライ回数 */
    private static final int CONNECT_AP_RETRY_MAX = 2;

    /** SoftAPが複数見つかった */
    private static final int ERR_SOFTAP_MORE_FIND = 1;
    /** AP接続エラー */
    private static final int ERR_CONNECT_AP = 2;
    /** 範囲外 */
    private static final int ERR_OUT_OF_RANGE = 3;
    /** 対象のSoftAPが見つからない */
    private static final int ERR_SOFTAP_NOT_FIND = 4;
    /** AP情報通知タイムアウト */
    private static final int ERR_TIMEOUT_NOTIFY_AP_INFO = 5;
    /** Fanが見つからない */
    private static final int ERR_FAN_NOT_FOUND = 6;
    /** 対象のSoftAPがすでに使用されている */
    private static final int ERR_DEVICE_IN_USE = 7;
    /** SoftAP Scanタイムアウト */
    private static final int ERR_SOFTAP_TIMEOUT = 8;

    /* Variables */
    //! WiFiユーティリティ
    // 親機へAP情報通知処理
    private WiFiConnectUtil mUtil = new WiFiConnectUtil();

    /**
     * Phases of the SoftAP search in eventUiScanResult. EXECUTE waits for a first sighting of a
     * candidate SSID. ADD_EXECUTE confirms that sighting with a second scan. RE_ADDSCAN keeps
     * rescanning while SOFTAP_RESCAN_TIMER runs. FINISH means resultScanBase has started the
     * connection. SCAN_INITIAL is handled exactly like EXECUTE, and setDialog puts the machine
     * back there.
     */
    private static final int SCAN_INITIAL = 0;
    private static final int SCAN_SOFTAP_EXECUTE = 1;
    private static final int SCAN_SOFTAP_ADD_EXECUTE = 2;
    private static final int SCAN_SOFTAP_RE_ADDSCAN = 3;
    private static final int SCAN_SOFTAP_FINISH = 4;

    /**
     * eventUiConnectSoftAP sets this to EXECUTE and eventUiScanResult advances it.
     * eventTimerSoftApReScanTimeout reads it: a rescan timeout shows the out-of-range dialog only
     * while the search is still in INITIAL or EXECUTE.
     */
    private int mScanState = SCAN_INITIAL;

    /**
     * Steps of executeApInfoStateMachine, in order. START joins the SoftAP and asks it to scan.
     * SCAN_RESULT_REQUEST fetches the AP list. FIND_AP checks that the getSSID network is in that
     * list. TEST_CONNECT_END test-joins that network. SET_AP_INFO goes back to the SoftAP and
     * sends the settings. REQ_APINFO reports completion. CONNECT rejoins the getSSID network. SIP
     * waits for the device restart, and FINISH marks that wait. setDialog sets ERR.
     */
    private static final int NOTIFY_APINFO_INITIAL = 0;
    private static final int NOTIFY_APINFO_START = 1;
    private static final int NOTIFY_APINFO_SCAN_RESULT_REQUEST = 2;
    private static final int NOTIFY_APINFO_FIND_AP = 3;
    private static final int NOTIFY_APINFO_TEST_CONNECT_END = 4;
    private static final int NOTIFY_APINFO_SET_AP_INFO = 5;
    private static final int NOTIFY_APINFO_REQ_APINFO = 6;
    private static final int NOTIFY_APINFO_CONNECT = 7;
    private static final int NOTIFY_APINFO_SIP = 8;
    private static final int NOTIFY_APINFO_FINISH = 9;
    private static final int NOTIFY_APINFO_ERR = 10;

    /**
     * Read and written by UI handlers, Wi-Fi and HTTP callbacks and the restart-wait thread
     * started in the SIP step. The notify timeout handler and that thread only move to the next
     * screen while this still reads FINISH. So setDialog, the abort handler or the scan-timeout
     * handler changing it cancels the pending transition.
     */
    private int mNotifyAPInfoState = NOTIFY_APINFO_INITIAL;

    /**
     * SSID taken from the latest single-candidate scan. resultScanBase connects to it and copies
     * it into the model's SoftAP SSID, which the connect handler and the notify machine compare
     * against later.
     */
    private String mFindSoftApSSID = null;
    /**
     * Set when a candidate seen in one scan is missing from the next. The next single sighting in
     * EXECUTE then connects at once instead of asking for a confirming scan. eventUiConnectSoftAP
     * clears it.
     */
    private boolean mLostSoftAp = false;
    /**
     * Count of consecutive connect failures, compared with CONNECT_AP_RETRY_MAX. Any successful
     * connect report and any new SoftAP search reset it to 0. With the limit of 2, failures 1 and
     * 2 retry and failure 3 shows ERR_CONNECT_AP.
     */
    private int mRetryConnectAp = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper, or it throws.
     */
    //! ハンドラオブジェクト
    private Handler mHandler = new Handler();

    /**
     * 位置IDを取得する
     */
    private Runnable mRequestGetLocationID = new Runnable() {
        // Sends SOFTAP_GET_INITIAL with an interface version and this phone's enabled functions.
        // The reply arrives in eventHttpRequestCallback under that key; in maintenance mode it
        // loads the home info and then asks for the device cache list. The
        // SOFTAP_START_MAINTENANCE success branch posts this runnable after
        // WAIT_FOR_GET_LOCATION_ID.
        @Override
        public void run() {
            try {
                JSONObject jsonRequest = new JSONObject();
                // 0x15e equals the 350 that eventHttpRequest sends for the same request code.
                jsonRequest.put("dataInterfaceVer", 0x15e);
                jsonRequest.put("enableFunctions",
                        mSecurityModelInterface.getMyEnableFunctions());
                int reqHouse = SecurityNetworkInterface.REQ_EXECUTE;
                int reqCode = SecurityJsonInterface.SOFTAP_GET_INITIAL;
                HmdectLog.d("RequestCode:" + reqCode);
                mSecurityNetworkInterface.requestHttpItem(reqHouse, reqCode,
                        jsonRequest, null);
            } catch (JSONException e) {
                // A JSON failure here ends the maintenance flow with the out-of-range dialog,
                // which returns to the first base search screen.
                HmdectLog.e(e.getMessage());
                mUtil.setDialog(ERR_OUT_OF_RANGE,
                        VIEW_KEY.BASE_SEARCH_FIRST);
            }

        }
    };

    /**
     * Filled lazily by viewKeySwitchTable(). It maps each VIEW_KEY ordinal to the case numbers
     * used by the switches in this class, so the same number stands for the same view in every
     * handler.
     */
    private static int[] viewKeySwitchTable;

    /* *********************************
     * Overridden methods (Event handlers)
     * The case values in the switches below are indices from the VIEW_KEY switch table.
     ********************************* */

    @Override
    public SECURITY_STATE_KEY eventUiInitialSecurity() {
        // Entering the state from the registration ID screen cancels any HD camera request first.
        // In first-setup mode the handler tears down scanning and the SoftAP profile and stays
        // INITIAL. Otherwise it checks for registered devices: with no base and no HD camera,
        // setup restarts at country/region selection. The three login-password screens are kept as
        // they are, and every other view opens home.
        super.eventUiInitialSecurity();

        if (mViewManager.getView() == VIEW_KEY.BASE_REGISTRATION_ID_SETTING) {
            ExtDeviceNetworkInterface.getInstance().jsonCancelHdCameraWithoutException();
        }

        SECURITY_STATE_KEY result = SECURITY_STATE_KEY.NOT_CHANGE;
        if (mModelInterface.isInitial()) {
            // initNetworkRegister stops the receiver and the connect, rescan, notify and HD camera
            // scan timers. It leaves SOFTAP_TIMEOUT_TIMER running, which is why that timer is
            // stopped on the next line.
            mUtil.initNetworkRegister();
            mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
            mViewManager.setProgressBar(false);
            mSecurityNetworkInterface.deleteSoftAPInfo();
            /* Initial状態 */
            result = SECURITY_STATE_KEY.INITIAL;
        } else {
            mViewManager.setProgressBar(false);
            // getBaseInfoCount(true) below 1 means no base record. Together with no registered HD
            // camera, home would have nothing to show, so country/region selection is opened
            // instead.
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
        // Back first cancels any scan, connect or notify step in progress and drops the SoftAP
        // profile. It then chooses the previous screen by table entry in one of three branches.
        // The first is first-setup mode. The second is a setup whose trigger type is neither 1 nor
        // 3. The third covers trigger types 1 and 3, which can leave this state for the camera
        // list or settings.
        super.eventUiBack();
        mUtil.initNetworkRegister();
        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
        mViewManager.setProgressBar(false);
        mSecurityNetworkInterface.deleteSoftAPInfo();

        SECURITY_STATE_KEY result;
        // In first-setup mode the state never changes; only the screen steps back. Unlisted
        // entries keep the current screen.
        if (mModelInterface.isInitial()) {
            switch (viewKeySwitchTable()[mViewManager.getView()
                    .ordinal()]) {
                case 36:
                case 251:
                    // Coming from the hub/HD camera select screen, country/region 2 is preselected
                    // and the initial select screen is shown. Without that origin, the
                    // country/region screen opens.
                    if (mSecurityModelInterface.isFromHubHdcamSelectScreen()) {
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
                // Entry 267 first cancels the running HD camera request, then falls through to the
                // HD camera reset shared with entries 252, 253, 261 and 262.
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
            // With a trigger type other than 1 or 3, entries 36, 251–253, 261, 262 and 267
            // continue to the registered-device check below. Any other view resets the trigger to
            // 0 and returns to the first base search without changing state.
            switch (viewKeySwitchTable()[mViewManager.getView()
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
            // After an HD camera screen, a phone with no base and no registered HD camera restarts
            // the camera search in INITIAL. Otherwise it goes home through setViewHome, which
            // supplies the new state.
            if (mModelInterface.getBaseInfoCount(true) < 1
                    && !mSecurityModelInterface.isRegisteredHdcamExists()) {
                mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                result = SECURITY_STATE_KEY.INITIAL;
            } else {
                result = mViewManager.setViewHome();
            }
        } else {
            // Trigger types 1 and 3. Backing out of entries 36, 250 and 251 leaves this state. The
            // other listed entries move back inside it and return NOT_CHANGE.
            switch (viewKeySwitchTable()[mViewManager.getView()
                    .ordinal()]) {
                case 36:
                case 250:
                case 251:
                    result = SECURITY_STATE_KEY.CAMERA_LIST;
                    // The choice depends on the base count and the trigger. With no base,
                    // START_CAMERA_SELECT_TOP is pressed. With trigger 1, CAMERA_SELECT is
                    // pressed. Both return CAMERA_LIST. The remaining case, trigger 3 with a base,
                    // opens the registration settings screen in SETTING.
                    if (mModelInterface.getBaseInfoCount(true) == 0) {
                        mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                    } else if (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1) {
                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                    } else {
                        mViewManager.setView(VIEW_KEY.SETTING_REGISTRATION);
                        result = SECURITY_STATE_KEY.SETTING;
                    }
                    // The trigger is cleared before returning, so a later back press takes the
                    // middle branch instead of this one.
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
                    // If the phone is no longer on the getSSID network, HD camera setup restarts
                    // from its first screen. If it is still on that network, a phone with a base
                    // clears the trigger and goes home, and one without a base restarts the camera
                    // search.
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
                    // Same total-page test as eventTimerScanTimeout. With page count 6 and a base
                    // present, the trigger is cleared and home opens; otherwise the camera search
                    // restarts.
                    if (mSecurityModelInterface.getTotalPage() == 6
                            && mModelInterface.getBaseInfoCount(true) >= 1) {
                        mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
                        return mViewManager.setViewHome();
                    }
                    mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                    break;
                // Entry 295 only restarts HD camera setup from its first screen.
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
        // Removes the receiver and stops the timers before showing the add-search screen, so a
        // scan or connect started earlier cannot report into it.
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
        // Only entry 39 can be aborted. It stops the base search, closes progress, tears down
        // Wi-Fi handling and the SoftAP profile, and resets the notify machine. It then cancels
        // the register timer and clears the base unit before the dialog. Other views ignore the
        // abort.
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 39:
                mModelInterface.stopBaseSerch();
                mViewManager.closeProgressDialog();
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mSecurityNetworkInterface.deleteSoftAPInfo();
                mNotifyAPInfoState = NOTIFY_APINFO_INITIAL; //状態をInitialに戻す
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
        // In maintenance mode on the exit screen, the base class handles the press. In first-setup
        // mode nothing happens and NOT_CHANGE is returned. Otherwise home opens and quick access
        // is hidden.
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

            // The no-argument Handler posts to the looper of the calling thread. The Wi-Fi state
            // change therefore runs after this handler has returned and home has been set.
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
        // A scan timeout is read by table entry. 38 ends the base search and reports its result.
        // 39 aborts base registration like eventAbortBaseRegist but keeps the base unit and
        // register timer. 261 ends the HD camera search. 262 aborts HD camera registration and
        // resets its state.
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 38:
                mModelInterface.stopBaseSerch();
                final int result_size = mSecurityModelInterface.getSearchedBaseUnit().size();
                // Zero bases found shows a warning that returns to the first search screen. One or
                // more found presses SEARCH_REGIST to open the registration list.
                switch (result_size) {
                    case 0: {
                        // 0件の場合はそのままエラーを表示する
                        final String BLANK = "\n\n";
                        final Context appContext = ModelInterface.getInstance().getAppContext();
                        String dialog_message_01 = appContext.getString(R.string.first_setting_not_found);
                        String dialog_message_02 = appContext.getString(R.string.add_phone_not_found);
                        // The two localized texts are joined with a blank line between them,
                        // giving a single dialog body.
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
            case 39:
                mModelInterface.stopBaseSerch();
                mViewManager.closeProgressDialog();
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mSecurityNetworkInterface.deleteSoftAPInfo();
                mNotifyAPInfoState = NOTIFY_APINFO_INITIAL; //状態をInitialに戻す
                mViewManager.setDialog();
                break;
            case 261:
                List<String> hdcamList = mSecurityModelInterface.getExtDeviceLocations();
                // Any camera location found opens the registration list. Otherwise page count 6
                // opens the setup-failed screen, and other flows show the not-found warning, which
                // also stops the HD camera scan timers.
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
                mNotifyAPInfoState = NOTIFY_APINFO_INITIAL; //状態をInitialに戻す
                // mHdcamRegistState comes from the base class. Resetting it to
                // HDCAM_REGIST_INITIAL lets registHdcam start over on the next attempt.
                mHdcamRegistState = HDCAM_REGIST_INITIAL;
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
        // Stops both HD camera scan timers before the warning, so neither fires behind the dialog.
        // Dismissing it returns to the first HD camera search screen.
        final Context appContext = ModelInterface.getInstance().getAppContext();
        final String BLANK = "\n\n";
        String dialog_message_01 = appContext.getString(R.string.hdcam_first_setting_not_found);
        String dialog_message_02 = appContext.getString(R.string.hdcam_add_phone_not_found);
        String message = dialog_message_01 + BLANK + dialog_message_02;
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);
        mViewManager.showAlertDialog(new ViewManager.DialogParameter(R.string.warning, message, VIEW_KEY.HDCAM_SEARCH_FIRST, true));
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftAPConnectTimeout() {
        // SOFTAP_CONNECT_TIMER, started by eventUiConnectSoftAP, ran out before a SoftAP was
        // joined. The not-found dialog opens on the camera or base first screen, depending on the
        // setup mode.
        HmdectLog.d("[eventTimerSoftAPConnectTimeout]");
        if (mSecurityModelInterface.isHdcamInitial()) {
            mUtil.setDialog(ERR_SOFTAP_NOT_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
        } else {
            mUtil.setDialog(ERR_SOFTAP_NOT_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftApReScanTimeout() {
        HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
        // The timer is stopped first. In ADD_EXECUTE or RE_ADDSCAN, eventUiScanResult then sees it
        // as not running, and the next single sighting connects instead of rescanning.
        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
        // Timeouts that arrive after both SoftAP search screens have been left are ignored.
        if ((mViewManager.getView() != VIEW_KEY.BASE_SEARCH_AP )
                && (mViewManager.getView() != VIEW_KEY.HDCAM_SEARCH_AP )) {
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        HmdectLog.d("[eventTimerSoftApReScanTimeout]mScanState is " + mScanState);
        // A timeout counts as out of range only before a candidate has been confirmed. Later
        // phases simply wait for the next scan result.
        switch (mScanState) {
            case SCAN_INITIAL: /* fall-through */
            case SCAN_SOFTAP_EXECUTE:
                if (mViewManager.getView() == VIEW_KEY.HDCAM_SEARCH_AP) {
                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                } else {
                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                }
                break;
            default:
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftNotifyApInfoTimeout() {
        // NOTIFY_AP_INFO_TIMER, started by the START step, has run out. The outcome depends on how
        // far the notify machine got.
        HmdectLog.d("[eventTimerSoftNotifyApInfoTimeout] " + mNotifyAPInfoState);
        // FINISH means every request was sent and only the restart wait remained. An HD camera
        // setup moves on through eventNotifyApInfoFinish; a base setup still reports the timeout.
        if( mNotifyAPInfoState == NOTIFY_APINFO_FINISH) {
            HmdectLog.i("タイムアウトだが、通信処理は全て終えている為次画面へ遷移");
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.initNetworkRegister();
                mViewManager.setProgressBar(false);
                mNotifyAPInfoState = NOTIFY_APINFO_INITIAL; //状態をInitialに戻す
                eventNotifyApInfoFinish();
            } else {
                mUtil.setDialog(ERR_TIMEOUT_NOTIFY_AP_INFO, VIEW_KEY.BASE_SEARCH_FIRST);
            }
        } else {
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.setDialog(ERR_TIMEOUT_NOTIFY_AP_INFO, VIEW_KEY.HDCAM_SEARCH_FIRST);
                // setDialog has just set ERR. The camera branch overwrites it with INITIAL, while
                // the base branch keeps ERR and returns to the password screen.
                mNotifyAPInfoState = NOTIFY_APINFO_INITIAL; //状態をInitialに戻す
            } else {
                mUtil.setDialog(ERR_TIMEOUT_NOTIFY_AP_INFO, VIEW_KEY.WIFI_PASSWORD);
            }
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiConnectSoftAP() {
        HmdectLog.d("SoftAP スキャン開始");
        // Both timers start only if they are not already running, so a repeated press keeps the
        // original deadlines. The progress bar turns on together with the connect timer.
        if (!mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER)) {
            HmdectLog.d("[startTimer] SOFTAP_CONNECT_TIMER");
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
            mViewManager.setProgressBar(true);
        }
        if (!mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER)) {
            HmdectLog.d("[startTimer] SOFTAP_TIMEOUT_TIMER");
            mModelInterface.startTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
        }
        // A new search forgets any earlier loss and retry count and starts in EXECUTE. startScan
        // puts the receiver in scan mode before scanning.
        mLostSoftAp = false;
        mRetryConnectAp = 0;
        mScanState = SCAN_SOFTAP_EXECUTE;
        mUtil.startScan();

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiNotifyAPInfo() {
        // Starts the notify machine at START. A null argument is enough, because only the FIND_AP
        // step reads it.
        mNotifyAPInfoState = NOTIFY_APINFO_START;
        executeApInfoStateMachine(null);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSoftApTimeout() {
        HmdectLog.d("[eventTimerSoftApTimeout]");
        // Only the three HD camera Wi-Fi screens act on SOFTAP_TIMEOUT_TIMER; other views ignore
        // it.
        VIEW_KEY vKey = mViewManager.getView();
        if (vKey == VIEW_KEY.HDCAM_SEARCH_AP || vKey == VIEW_KEY.HDCAM_WIFI_PASSWORD
            || vKey == VIEW_KEY.HDCAM_WIFI_CHECK) {
            mUtil.setDialog(ERR_SOFTAP_TIMEOUT,
                    VIEW_KEY.HDCAM_SEARCH_FIRST);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiScanResult(List<ScanResult> findResult){
        // Drives the scan machine with each scan result. A null list is treated as out of range.
        // Only entries 37 and 252 react. Each path that needs another pass calls startScan, so the
        // next result comes back through here.
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.NOT_CHANGE;

        if(findResult == null) {
            if(mSecurityModelInterface.isHdcamInitial()) {
                mViewManager.showErrInitialDialogImmediate();
            } else {
                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
            }
            return stateKey;
        }

        HmdectLog.d("[eventUiScanResult]");
        HmdectLog.d("findResult is " + findResult);

        // Search mode 2 selects the candidate SSID list for HD camera first setup. Maintenance and
        // every other flow use 1.
        int searchmode;
        if(mSecurityModelInterface.isHdcamInitial()) {
            // 初回起動
            searchmode = 2;
        } else if(mSecurityModelInterface.isMantenanceMode()) {
            // Wi-Fi（SSID）メンテナンス
            searchmode = 1;
        } else {
            // その他
            searchmode = 1;
        }
        List<String> checkSsidList = mSecurityModelInterface.getSoftApList(searchmode);

        switch(viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
        case 37:
        case 252:
            List<String> findList;
            int find;
            switch(mScanState) {
            case SCAN_INITIAL:
            case SCAN_SOFTAP_EXECUTE:
                // First pass. No match scans again. More than one match is an error. Exactly one
                // match starts the rescan window and normally asks for a confirming scan in
                // ADD_EXECUTE.
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                if(find == 0) {
                    mUtil.startScan();
                } else if(find == 1) {
                    if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) != true) {
                        // 既にタイマーが稼働している場合はタイマー起動しない
                        mModelInterface.startTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
                    }
                    // After a loss, a single sighting is enough, so the connection starts at once
                    // in FINISH.
                    if(mLostSoftAp == true) {
                        mFindSoftApSSID = findList.get(0);
                        if(mFindSoftApSSID != null) {
                            // ロスト後に再び見つかったので、そのまま接続に進む
                            mSecurityModelInterface.setSoftApSSID(null);
                            mScanState = SCAN_SOFTAP_FINISH;
                            mUtil.resultScanBase();
                        } else {
                            mScanState = SCAN_SOFTAP_ADD_EXECUTE;
                            mUtil.startScan();
                        }
                    } else {
                        // 2回目のスキャンで再確認する
                        mScanState = SCAN_SOFTAP_ADD_EXECUTE;
                        mUtil.startScan();
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            // Confirmation pass. If the candidate has vanished, the search marks it lost, stops
            // the window and starts again in EXECUTE. If it is still the only match, the search
            // connects when the rescan window has ended and otherwise keeps rescanning in
            // RE_ADDSCAN. Example: scan 1 sees one candidate (timer starts, ADD_EXECUTE); scan 2
            // sees it again while the timer runs (RE_ADDSCAN); after the rescan timeout, the next
            // sighting connects.
            case SCAN_SOFTAP_ADD_EXECUTE:
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                if(find == 0) {
                    // SSIDロスト起因でもう一回さがしにいく
                    mLostSoftAp = true;
                    mScanState = SCAN_SOFTAP_EXECUTE;
                    mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
                    mUtil.startScan();
                } else if(find == 1) {
                    //SSID通知オーケー
                    //接続にいく
                    mFindSoftApSSID = findList.get(0); //Listなのでとっておく
                    if(mFindSoftApSSID == null) {
                        // エラー
                        HmdectLog.i("接続先SSID不明");
                        if(mSecurityModelInterface.isHdcamInitial()) {
                            mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        mSecurityModelInterface.setSoftApSSID(null);
                        if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) == true) {
                            mScanState = SCAN_SOFTAP_RE_ADDSCAN;
                            mUtil.startScan();
                        } else {
                            mScanState = SCAN_SOFTAP_FINISH;
                            mUtil.resultScanBase();
                        }
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            // Rescans in this same state while SOFTAP_RESCAN_TIMER runs. A second candidate
            // appearing during the window still ends in ERR_SOFTAP_MORE_FIND, and a loss sends the
            // search back to EXECUTE.
            case SCAN_SOFTAP_RE_ADDSCAN:
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                if(find == 0) {
                    //SSIDロスト起因でもう一回さがしにいく
                    mLostSoftAp = true;
                    mScanState = SCAN_SOFTAP_EXECUTE;
                    mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
                    mUtil.startScan();
                } else if(find == 1) {
                    //SSID通知オーケー
                    //接続にいく
                    mFindSoftApSSID = findList.get(0); //Listなのでとっておく
                    if(mFindSoftApSSID == null) {
                        // エラー
                        HmdectLog.i("接続先SSID不明");
                        if(mSecurityModelInterface.isHdcamInitial()) {
                            mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        mSecurityModelInterface.setSoftApSSID(null);
                        if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) == true) {
                            // タイマー稼働中はこの状態のまま再スキャン
                            mUtil.startScan();
                        } else {
                            mScanState = SCAN_SOFTAP_FINISH;
                            mUtil.resultScanBase();
                        }
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_SOFTAP_MORE_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

        return stateKey;
    }

    /**
     * Counts scan entries whose SSID equals ssid exactly, so one SSID seen on several radios
     * counts several times. A null ssid gives 0 without reading the list.
     */
    private int searchSSID(List<ScanResult> findResult, String ssid) {
        int find = 0;

        if(ssid != null) {
            for(ScanResult result: findResult) {
                if(result.SSID.equals(ssid)) {
                    find++;
                }
            }
            HmdectLog.d("[findDevice] " + ssid + " is " + find);
        } else {
            find = 0;
        }
        return find;
    }

    @Override
    public SECURITY_STATE_KEY eventWiFiConnectResult(int result){
        // Handles connect, disconnect and fail reports from the Wi-Fi receiver, each chosen by the
        // current view's table entry. Every path returns NOT_CHANGE.
        HmdectLog.d("eventUiChangeWiFi connct-Result is " + result);
        switch(result) {
        case NetworkManager.WiFiInfoReceiver.WIFI_RESULT_CONNECT:
            String connectedSSID = mSecurityNetworkInterface.getConnectWiFiSSID();
            // In HD camera setup the connect report alone is not enough. If waitNetworkConnected
            // fails, retryConnectAccessPoint is called and this report is dropped; if it succeeds,
            // the connected SSID is read again.
            if(mSecurityModelInterface.isHdcamInitial()) {
                HmdectLog.i("eventUiChangeWiFi connectedSSID is Null. Trial start.");
                if(mSecurityNetworkInterface.waitNetworkConnected() != true) {
                    // 接続失敗時のリトライ処理
                    HmdectLog.i("[HdcamInitial re-connect to access point]");
                    mSecurityNetworkInterface.retryConnectAccessPoint();
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                } else {
                    // 接続成功
                    connectedSSID = mSecurityNetworkInterface.getConnectWiFiSSID();
                    HmdectLog.i("eventUiChangeWiFi connectedSSID is not null: " + connectedSSID);
                }
            }

            String baseSSID = mSecurityModelInterface.getSoftApSSID();
            String macAddr;

            HmdectLog.d("[Connect] Complete!! ConnectedSSID is " + connectedSSID);
            // Any accepted connect report clears the failure counter.
            mRetryConnectAp = 0;

            switch(viewKeySwitchTable()[mViewManager.getView().ordinal()]){
            // On the SoftAP search screens, a connection to the expected SoftAP stores this
            // phone's MAC for the selected base. The flow then moves to password entry, or in
            // maintenance mode asks for maintenance info. A connection to another network starts a
            // new SoftAP connect; this path does not touch mRetryConnectAp.
            case 37:
            case 252:
                // ◆Soft接続時
                if(baseSSID == null) {
                    // エラー
                    HmdectLog.i("親機SSID不明の為エラー");
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                } else if(mSecurityNetworkInterface.isEqualsSSID(connectedSSID, baseSSID) == true) {
                    // ペアリング成功
                    // 端末の自MACアドレスを取得して親機情報DBに保存する
                    macAddr = mModelInterface.getOwnMacAddress();
                    if(macAddr == null) {
                        //エラー
                        HmdectLog.i("自端末MACアドレス取得失敗->エラー表示");
                        if(mSecurityModelInterface.isHdcamInitial()) {
                            mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        // The user-selected base slot becomes the current connected base. Later
                        // writes such as the viana_id and certificate in the SOFTAP_GET_VIANA_INFO
                        // callback use this slot.
                        int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                        SecurityBaseInfoUtility.setString(mModelInterface.getAppContext().getContentResolver(), baseIndex, "own_mac_address", macAddr);
                        HmdectLog.d("MAC address save to baseinfo DB. macAddr=" + macAddr);

                        // ネットワークコールバックの登録
                        mUtil.initNetworkRegister();
                        mViewManager.setProgressBar(false);
                        if(mSecurityModelInterface.isHdcamInitial()) {
                            mViewManager.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
                        } else if(mSecurityModelInterface.isMantenanceMode()) {
                            // Wi-Fiメンテナンスの場合
                            try {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("enableFunctions", mSecurityModelInterface.getMyEnableFunctions());
                                // The reply to SOFTAP_GET_MAINTENANCE_INFO starts the fan checks
                                // in eventHttpRequestCallback, which lead to the maintenance
                                // start.
                                mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_GET_MAINTENANCE_INFO,
                                        jsonObj, null);
                            } catch (JSONException e) {
                                // エラー
                                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                            }
                        } else {
                            // Wi-Fiメンテナンス以外
                            mViewManager.setView(VIEW_KEY.WIFI_PASSWORD);
                        }
                    }
                } else {
                    // ◆ペアリング失敗
                    // リトライ
                    HmdectLog.d("別APへ接続している為リトライ");
                    mSecurityNetworkInterface.connectAccessPoint(baseSSID, getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                }
                break;
            // Entries 42 and 253 only check that the phone is still on the SoftAP. A match does
            // nothing; a missing SoftAP SSID or any other network is an out-of-range error.
            case 42:
            case 253:
                if(baseSSID == null) {
                    // エラー
                    HmdectLog.i("親機SSID不明の為エラー");
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                } else if(mSecurityNetworkInterface.isEqualsSSID(connectedSSID, baseSSID) == true) {
                    // 接続成功
                } else {
                    // 別APへ接続している為エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            // Entries 43 and 260 pass the report to the notify machine, which compares the
            // connected SSID with the one its current step expects.
            case 43:
            case 260:
                // ◆NotifyAPInfo時
                executeApInfoStateMachine(null);
                break;
            default:
                break;
            }
            break;
        // A disconnect matters only on entries 42 and 253, each returning to its own first search
        // screen.
        case NetworkManager.WiFiInfoReceiver.WIFI_RESULT_DISCONNECT:
            HmdectLog.d("[disconnect] Complete!!");
            switch(viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 42:
                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                break;
            case 253:
                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
                break;
            default:
                break;
            }
            break;
        // A failed connect is retried with the same target until mRetryConnectAp passes
        // CONNECT_AP_RETRY_MAX. For the SoftAP search screens, the saved SoftAP profile is deleted
        // and the receiver set back to connect mode before each retry.
        case NetworkManager.WiFiInfoReceiver.WIFI_RESULT_FAIL:
            HmdectLog.d("[FAIL] Complete!!");
            VIEW_KEY vKey = mViewManager.getView();
            switch(viewKeySwitchTable()[vKey.ordinal()]) {
            case 37:
            case 252:
                mRetryConnectAp++;
                if(mRetryConnectAp > CONNECT_AP_RETRY_MAX) {
                    HmdectLog.i("[BASE_SEARCH_AP] Connect SoftAP error.");
                    // setDialog ignores this screen argument for ERR_CONNECT_AP and derives the
                    // return screen from the current view itself.
                    mUtil.setDialog(ERR_CONNECT_AP,
                            vKey == VIEW_KEY.BASE_SEARCH_AP ? VIEW_KEY.BASE_SEARCH_FIRST : VIEW_KEY.HDCAM_SEARCH_FIRST);
                } else {
                    HmdectLog.i("[BASE_SEARCH_AP] Retry connect SoftAP : " + mRetryConnectAp);
                    String softApSSID = mSecurityModelInterface.getSoftApSSID();
                    mSecurityNetworkInterface.deleteAPInfo(softApSSID);
                    mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                    mSecurityNetworkInterface.connectAccessPoint(softApSSID, getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                }
                break;
            case 42:
                mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.BASE_SEARCH_FIRST);
                break;
            case 253:
                mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.HDCAM_SEARCH_FIRST);
                break;
            case 43:
            case 260:
                String softApSSID = null;
                // In the notify flow the retry target depends on the step. TEST_CONNECT_END and
                // SIP retry the getSSID network, with the entered or the initial network settings.
                // SET_AP_INFO retries the SoftAP. Any other step fails at once.
                switch(mNotifyAPInfoState) {
                case NOTIFY_APINFO_TEST_CONNECT_END:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > CONNECT_AP_RETRY_MAX) {
                        HmdectLog.i("[WIFI_CHECK] Connect TestAP error.");
                        mUtil.setDialog(ERR_CONNECT_AP,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect TestAP : " + mRetryConnectAp);
                        mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                        // Uses the getIPAddr, getGateway and getDNS values, the same arguments the
                        // FIND_AP step passed when starting this test connect.
                        mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(),
                                mSecurityModelInterface.getPassword(), mSecurityModelInterface.getEncryption(),
                                mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                                mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                    }
                    break;
                case NOTIFY_APINFO_SET_AP_INFO:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > CONNECT_AP_RETRY_MAX) {
                        HmdectLog.i("[WIFI_CHECK] Connect SoftAP error.");
                        mUtil.setDialog(ERR_CONNECT_AP,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect SoftAP : " + mRetryConnectAp);
                        softApSSID = mSecurityModelInterface.getSoftApSSID();
                        mSecurityNetworkInterface.deleteAPInfo(softApSSID);
                        mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                        mSecurityNetworkInterface.connectAccessPoint(softApSSID,
                                getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                    }
                    break;
                case NOTIFY_APINFO_SIP:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > CONNECT_AP_RETRY_MAX) {
                        HmdectLog.i("[WIFI_CHECK] Connect WiFiAP error.");
                        mUtil.setDialog(ERR_CONNECT_AP,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect WiFiAP : " + mRetryConnectAp);
                        mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                        // Uses the getInitial* values, matching the CONNECT step that started this
                        // rejoin.
                        mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(),
                                mSecurityModelInterface.getPassword(), mSecurityModelInterface.getEncryption(),
                                mSecurityModelInterface.getInitialIPAddress(), mSecurityModelInterface.getInitialGateway(),
                                mSecurityModelInterface.getInitialDNS1(), mSecurityModelInterface.getInitialDNS2());
                    }
                    break;
                default:
                    // エラー
                    HmdectLog.i("[WIFI_CHECK] Connect error.");
                    mUtil.setDialog(ERR_CONNECT_AP,
                            vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    break;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    //! enum switch 用の変換テーブル
    private static int[] viewItemSwitchTable;

    /**
     * HTTPリクエスト処理
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() {
        //　デフォルト値
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        // -1 means no request. It comes from a view with no request in the switch or from a JSON
        // build failure, and both end in the out-of-range dialog below.
        int reqCode = -1;
        JSONObject jsonObj = null;
        // Builds the request for the current view. 42 asks for the AP SSID, 50 for the initial
        // info, 51 for multi-hub availability. 53 checks the login password, 54 sets it, 55
        // exchanges viana info and 56 registers the push ID.
        switch(viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 42:
                reqCode = SecurityJsonInterface.SOFTAP_GET_AP_SSID;
                jsonObj = null;
                break;
            case 50:
                reqCode = SecurityJsonInterface.SOFTAP_GET_INITIAL;
                try {

                    jsonObj =  new JSONObject();
                    jsonObj.put("dataInterfaceVer", 350);
                    jsonObj.put(
                            "enableFunctions",
                            mSecurityModelInterface.getMyEnableFunctions() );

                    // vianaIDList is added only when the model holds at least one ID; an empty
                    // array is left out of the request.
                    JSONArray vianaAry = mSecurityModelInterface.getVianaIdListJSONArrayFormat();

                    if ( vianaAry.length() > 0) {
                        jsonObj.put("vianaIDList", vianaAry);
                    }

                } catch(JSONException jsone) {
                    reqCode = -1;
                }
                break;
            case 51:
                reqCode = SecurityJsonInterface.SOFTAP_GET_MULTI_HUB_AVAILABILITY;
                try {

                    jsonObj =  new JSONObject();
                    JSONArray vianaAry = mSecurityModelInterface.getVianaIdListJSONArrayFormat();

                    if ( vianaAry.length() > 0) {
                        jsonObj.put("vianaIDList", vianaAry);
                    }

                } catch(JSONException jsone) {
                    reqCode = -1;
                }
                break;
            case 53:
                // 53 and 54 send the same loginPassword from getPassword; the callback passes both
                // replies to the view.
                reqCode = SecurityJsonInterface.SOFTAP_CHK_LOGIN;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("loginPassword", mSecurityModelInterface.getPassword());
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 54:
                reqCode = SecurityJsonInterface.DEVICE_SET_LOGIN_PASS;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("loginPassword", mSecurityModelInterface.getPassword());
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 55:
                /* Viana 登録 */
                reqCode = SecurityJsonInterface.SOFTAP_GET_VIANA_INFO;
                // Missing settings default to empty strings and are sent unchanged.
                String vianaId = SecuritySettingsUtility.getString(
                        mModelInterface.getAppContext().getContentResolver(), "viana_id", ""
                );
                String certificate = SecuritySettingsUtility.getString(
                        mModelInterface.getAppContext().getContentResolver(), "certificate", ""
                );

                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("vianaID", vianaId);
                    jsonObj.put("cert", certificate);

                    // With the new auth version enabled, the same viana ID is also sent as authID,
                    // together with authVersion 1.
                    if(SecurityModelInterface.isEnableNewAuthVersion()) {

                        jsonObj.put("authVersion", 1);
                        // vianaID == authIDになる
                        jsonObj.put("authID", vianaId);
                    }

                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 56:
                reqCode = SecurityJsonInterface.SECURITY_PUSH_ID_SET;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("pushID", SecurityNotification.getInstance().getResistrationID());
                    jsonObj.put("phoneType", 1);
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            default:
                break;
        }

        // requestHttpItem can throw JSONException; that failure shows the same out-of-range dialog
        // as a missing request.
        if(reqCode != -1) {
            try {
                HmdectLog.d("RequestCode:" + reqCode);

                mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);

            } catch (JSONException jsone) {
                mUtil.setDialog(ERR_OUT_OF_RANGE,
                        VIEW_KEY.BASE_SEARCH_FIRST);
            }
        } else {
            mUtil.setDialog(ERR_OUT_OF_RANGE,
                    VIEW_KEY.BASE_SEARCH_FIRST);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }



    /**
     * ホームエンターテイメントのリソース制御コールバック
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int httpstatus, int type, int key, JSONObject recvJSON, VIEW_ITEM returnItem) {
        // Returns whether a screen change was triggered. It is false for a non-200 status, a null
        // body, an unhandled result, or success without a returnItem.
        boolean chengFlag = true;
        if(httpstatus == 200 && recvJSON != null) {

            // On the device-profiles resource screen, success goes to the device profiles. Any
            // failure returns to the home security top, with a toast when another user holds the
            // resource.
            if(mViewManager.getView() == VIEW_KEY.BASE_GET_RESOURCE_FOR_DEVICE_PROFILES) {
                mViewManager.closeProgressDialog();
                // A missing result is read as ERR_DATA, so it counts as a failure.
                int ret = recvJSON.optInt("result", SecurityJsonInterface.ERR_DATA);

                if (ret == SecurityJsonInterface.SUCCESS) {

                    //	初期登録時
                    mViewManager.softKeyPress(VIEW_ITEM.INITIAL_TO_DEVICE_PROFILES);
                } else {
                    //	コンテンツ使用不可

                    if(ret == SecurityJsonInterface.ERR_OTHER_USE) {
                        mViewManager.toastShowOtherUserUses();
                    }

                    mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                }
            } else {

                // optInt without a default yields 0 for a missing result.
                int result = recvJSON.optInt("result");
                switch (result) {
                    case SecurityJsonInterface.SUCCESS:
                        if(returnItem == null) {
                            HmdectLog.d("viewItem NULL!!!");
                            chengFlag = false;
                        } else {

                            /* 各処理終了画面遷移 */
                            mViewManager.softKeyPress(returnItem);
                        }
                        break;
                    // removeDialog clears whatever dialog is showing before the device-in-use
                    // dialog opens.
                    case SecurityJsonInterface.ERR_OTHER_USE:
                        mViewManager.removeDialog();
                        mUtil.setDialog(
                                ERR_DEVICE_IN_USE,
                                VIEW_KEY.BASE_SEARCH_FIRST);
                        break;
                    default:
                        chengFlag = false;
                        break;
                }

            }

        } else {
            chengFlag = false;
        }

        // viewItemが決定したが画面へ遷移しない場合はfalseを返す
        return chengFlag;
    }


    @Override
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM viewitem) {
        // Handles maintenance-mode fan buttons through the VIEW_ITEM switch table. 79 opens device
        // selection for a ventilation fan in SETTING. 82 and 84 send SOFTAP_EXIT_MAINTENANCE with
        // mode 1 and finish locally. 83 sends it with mode 0 and waits for the reply.
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.NOT_CHANGE;
        JSONObject requestData = new JSONObject();
        try {
            switch(viewItemSwitchTable()[viewitem.ordinal()]) {
                case 79:
                    // Records the current screen as the back target before leaving it.
                    mViewManager.setViewkeyBack();
                    Context context = mModelInterface.getAppContext();

                    /* 端末種別保持 */
                    mSecurityModelInterface.setSettingMap(
                            "SelectDeviceKind",
                            SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN);

                    /* 端末選択 */
                    mSecurityModelInterface.setSettingMap(
                            "SelectDeviceKindStr", context.getString(R.string.e_fan));

                    /* ProgressDialogを閉じる */
                    mViewManager.closeProgressDialog();

                    /* 端末種別を選択する画面へ遷移 */
                    mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SELECT);

                    /* SoftAP再スキャン用タイマー開始 */
                    mModelInterface.startTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);

                    JSONObject jsonData  = new JSONObject();

                    jsonData.put("mode", 0);

                    // Sends mode 0 with SOFTAP_UPDATE_MAINTENANCE_TIMER and hands the flow to
                    // SETTING.
                    mSecurityNetworkInterface.requestHttpItem(
                            SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_UPDATE_MAINTENANCE_TIMER, jsonData, null);
                    stateKey = SECURITY_STATE_KEY.SETTING;
                    break;
                case 82:
                    requestData.put("mode", 1);
                    // Sent as REQ_EXE_NO_RESULT. eventHttpRequestCallback rewrites every
                    // SOFTAP_EXIT_MAINTENANCE reply to status 200 and result 0, so its exit branch
                    // runs whatever the unit answers.
                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXE_NO_RESULT, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, null);
                    // 82 passes false here and 84 passes true. 84 also carries EXIT_HMDECT as its
                    // return item, so the callback drops the SoftAP profile and opens the exit
                    // screen.
                    eventAfterRequestFinishMaintenanceMode(false);
                    // モードを解除する前に選択画面に戻す
                    mViewManager.finishListActivityExceptClass(mViewManager.getActivity());
                    break;
                case 83:
                    requestData.put("mode", 0);
                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, null);
                    break;
                case 84:
                    requestData.put("mode", 1);
                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXE_NO_RESULT, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, VIEW_ITEM.EXIT_HMDECT);
                    eventAfterRequestFinishMaintenanceMode(true);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A JSON failure is only printed. The returned state is NOT_CHANGE unless case 79
            // already set SETTING.
            e.printStackTrace();
        }
        return stateKey;
    }


    /**
     * [イベント]ベース登録からホーム機器ログイン画面への遷移
     */
    @Override
    public SECURITY_STATE_KEY eventUiInitialToDeviceProfiles() {

        /* 初期登録完了 */
        mSecurityModelInterface.setInitialToDeviceProfiles(true);

        /* 戻り先を登録 */
        mViewManager.setViewkeyBack();

        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SETTING);

        return SECURITY_STATE_KEY.SETTING;
    }





    /**
     * HTTPリクエストコールバック処理
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int type, int reqType,
            int key, JSONObject recvJSON, VIEW_ITEM returnItem) {

        // Handles every HTTP reply for this state. A 200 with a body is dispatched by request type
        // and then by key. A JSON error notifies the view and shows out-of-range. Other replies
        // notify the view for the keys screens wait on and show a dialog for the rest.
        HmdectLog.d("reqType is " + reqType + " / reqCode is " + key);

        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.NOT_CHANGE;

        // The rewrite means the exit handling under REQ_EXE_NO_RESULT runs even when the real
        // reply failed or had no body.
        if(key == SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE) {
            /* 115は常に type 200, recvJSON {"result":0} として扱う */
            type = 200;
            try {
                recvJSON = new JSONObject("{\"result\":0}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if(type == 200 && recvJSON != null) {
            int result = 0;
            try {
                // getInt throws when result is missing, which lands in the catch at the end.
                result = recvJSON.getInt("result");
                switch(reqType) {
                    case SecurityNetworkInterface.REQ_RESULT:
                        switch(key) {
                            case SecurityJsonInterface.SECURITY_PUSH_ID_SET:
                                // saveRegistrationID is called with 1 for the hub target before
                                // the view gets the reply.
                                SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(),1,SecurityNotification.SEND_REGISTRATION_ID_TARGET_TYPE_HUB);
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                state = SECURITY_STATE_KEY.NOT_CHANGE;
                                break;
                            // AP scan, AP list and set-AP replies advance the notify machine with
                            // the reply body. A failure ends with out-of-range on the first base
                            // search screen.
                            case SecurityJsonInterface.SOFTAP_APSCAN:
                            case SecurityJsonInterface.SOFTAP_APLIST:
                            case SecurityJsonInterface.SOFTAP_SET_AP_SSID:
                                if(result == SecurityJsonInterface.SUCCESS) {
                                    executeApInfoStateMachine(recvJSON);

                                    state = SECURITY_STATE_KEY.NOT_CHANGE;
                                } else {
                                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                                    return SECURITY_STATE_KEY.NOT_CHANGE;
                                }
                            break;
                            // On success the AP's SSID is taken. Its DHCP flag, addresses and DNS
                            // servers are copied only when the SSID is non-empty. The MAC address
                            // is copied in every success case.
                            case SecurityJsonInterface.SOFTAP_GET_AP_SSID:
                                if(result == SecurityJsonInterface.SUCCESS) {
                                    HmdectLog.d("\u30fbAP\u60c5\u5831\u3092\u53d6\u5f97");

                                    /* AP機器情報を取得したことをバックアップしておく */
                                    mSecurityModelInterface.setCheckWiFiInfo(true);

                                    // AP機器のSSIDなどを取得して保持
                                    JSONObject data = recvJSON.getJSONObject("data");

                                    String apSSID = data.getString("SSID");

                                    /* SSIDが取得できた場合のみネットワーク情報を保持 */
                                    if (apSSID != null && !apSSID.equals("")) {
                                        mSecurityModelInterface.setSSID(data.getString("SSID"));

                                        /* AP機器がDHCP設定か固定IPか */
                                        mSecurityModelInterface.setBaseInfoDHCP(data.getBoolean("isBaseUnitDhcp"));
                                        mSecurityModelInterface.setIPAddr(data.getString("ipAddress"));
                                        mSecurityModelInterface.setGateway(data.getString("gateway"));
                                        mSecurityModelInterface.setSubnetMask(data.getString("subnetMask"));
                                        mSecurityModelInterface.setDNS1(data.getString("dnsServer1"));
                                        mSecurityModelInterface.setDNS2(data.getString("dnsServer2"));
                                    }

                                    // MACアドレスは残す
                                    mSecurityModelInterface.setMacAddress(data.getString("macAddress"));

                                    /* Handlerに通知 */
                                    mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                    state = SECURITY_STATE_KEY.NOT_CHANGE;

                                } else {
                                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
                                    return SECURITY_STATE_KEY.NOT_CHANGE;
                                }
                                break;
                            // The reply is handled whatever its result. The home info parses it,
                            // and its fields are copied into the model before the view is
                            // notified.
                            case SecurityJsonInterface.SOFTAP_GET_INITIAL:
                                HomeInfoData secHomeData = mSecurityModelInterface.getHomeInfoData();
                                secHomeData.setSetInitialJsonObj(recvJSON);

                                /* 読み込んだ設定をModelへ反映 */
                                mSecurityModelInterface.setForwardingPlace(secHomeData.getForwardingPlace());
                                mSecurityModelInterface.setCountryIdList(secHomeData.getCountryIdList());
                                mSecurityModelInterface.setLocationIdList(secHomeData.getLocationIdList());
                                mSecurityModelInterface.setMtuSetting(secHomeData.getMtuSetting());
                                mSecurityModelInterface.setInterfaceVersion(secHomeData.getInterfaceVersion());

                                mSecurityModelInterface.setBaseEnableFunctions(secHomeData.getBaseEnableFunctions());

                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);

                                // network_upnp is 1 unless the unit reported a UPnP setting and
                                // that setting differs from 1. For example, received with value 0
                                // saves 0; not received saves 1.
                                int saveVal = Integer.valueOf("1");
                                /* UPnPの設定を保存 */
                                if (secHomeData.getInfoReceiveUPnP() && secHomeData.getInfoUPnP() != Integer.valueOf("1").intValue()) {
                                    saveVal = 0;
                                }
                                SecuritySettingsUtility.setInt(mModelInterface.getAppContext().getContentResolver(), "network_upnp", saveVal);

                                /* メンテナンスモード状態ならデバイス一覧を取得する */
                                if (mSecurityModelInterface.isMantenanceMode() && result == SecurityJsonInterface.SUCCESS) {
                                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, null, null);
                                }

                                break;
                            case SecurityJsonInterface.SOFTAP_CHK_LOGIN:
                            case SecurityJsonInterface.DEVICE_SET_LOGIN_PASS:
                                /* 初回ログインパスワードコールバック */
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;

                            // Stores the base's viana ID and certificate under the current
                            // connected base slot chosen when the SoftAP connected. The DB results
                            // are only logged.
                            case SecurityJsonInterface.SOFTAP_GET_VIANA_INFO:
                                HomeInfoData catData = mSecurityModelInterface.getHomeInfoData();
                                catData.setVianaInfoJsonObj(recvJSON);

                                // VianaIDの保存
                                String vianaId = catData.getBaseVianaId();
                                boolean bSaveDB = SecurityBaseInfoUtility.setString(mModelInterface.getAppContext().getContentResolver(),
                                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                        "viana_id", vianaId
                                );
                                HmdectLog.i("Save results of BASE_VIANA_ID : " + bSaveDB);

                                // ベース証明書の保存
                                String baseCertificate = catData.getBaseCertificate();

                                bSaveDB = SecurityBaseInfoUtility.setString(mModelInterface.getAppContext().getContentResolver(),
                                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                        "certificate", baseCertificate);
                                HmdectLog.i("Save results of BASE_CERTIFICATE : " + bSaveDB);

                                HmdectLog.d("baseCertificate is " + baseCertificate);

                                // With the new auth version, the base's auth version is copied
                                // into the model and setSendAuthID(true) is set.
                                if(SecurityModelInterface.isEnableNewAuthVersion()) {

                                    int val = catData.getBaseAuthVersion();

                                    mSecurityModelInterface.setBaseAuthVersion(val);

                                    HmdectLog.d("baseAuthVersion is " + val);

                                    mSecurityModelInterface.setSendAuthID(true);

                                }

                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;
                            case SecurityJsonInterface.SOFTAP_GET_MULTI_HUB_AVAILABILITY:
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;
                            // A successful maintenance start waits WAIT_FOR_GET_LOCATION_ID (15 s)
                            // on mHandler before sending the initial-info request. ERR_OTHER_USE
                            // shows the device-in-use dialog; any other result shows
                            // fan-not-found.
                            case SecurityJsonInterface.SOFTAP_START_MAINTENANCE:

                                boolean hasError = false;

                                if (result == SecurityJsonInterface.SUCCESS) {
                                    hasError = false;

                                } else if(result == SecurityJsonInterface.ERR_OTHER_USE) {
                                    hasError = true;

                                } else {
                                    hasError = true;

                                }

                                if (hasError == false) {
                                    mHandler.postDelayed(mRequestGetLocationID, WAIT_FOR_GET_LOCATION_ID);
                                } else {

                                    if (result == SecurityJsonInterface.ERR_OTHER_USE) {
                                        mUtil.setDialog(ERR_DEVICE_IN_USE, VIEW_KEY.BASE_SEARCH_FIRST);
                                    } else {
                                        mUtil.setDialog(ERR_FAN_NOT_FOUND, VIEW_KEY.BASE_SEARCH_FIRST);
                                    }
                                }
                                break;
                            // Looks for any fan kind among the cached devices. On a match, the
                            // list is sorted, written back into the reply and the whole reply
                            // cached. A non-success result leaves hasFan false.
                            case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:

                                boolean hasFan = false;

                                if (result == SecurityJsonInterface.SUCCESS) {

                                    JSONObject data = recvJSON.getJSONObject("data");
                                    JSONArray originalAry = data.getJSONArray("devices");

                                    /* device配列からファンがあるかを調べる */
                                    int checkLimit = originalAry.length();
                                    for (int i=0; i < checkLimit; ++i) {
                                        JSONObject obj = originalAry.optJSONObject(i);
                                        if (obj != null) {
                                            int deviceKind = obj.optInt("deviceKind");
                                            // The break leaves only the switch, so the loop runs
                                            // on over the remaining entries; hasFan stays true
                                            // once set.
                                            switch(deviceKind) {
                                                case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:
                                                case SecurityModelInterface.DEVICE_KIND_SUPPLY_FAN:
                                                case SecurityModelInterface.DEVICE_KIND_RANGE_HOOD:
                                                case SecurityModelInterface.DEVICE_KIND_DUMPER_FAN:
                                                    originalAry = mSecurityModelInterface.sortDeviceNo(originalAry);
                                                    data.put("devices", originalAry);
                                                    mSecurityModelInterface.setDeviceListCache(recvJSON);
                                                    hasFan = true;
                                                    break;
                                                default:
                                                    // 何もしない
                                                    break;
                                            }
                                        }
                                    }
                                }

                                // Finding a fan cancels any delayed location-ID request still
                                // queued. It then asks for the resource with
                                // START_MAINTENANCE_MODE_FAN_PROFILES, the item the resource
                                // callback presses on success.
                                if (hasFan) {
                                    mHandler.removeCallbacks(mRequestGetLocationID);
                                    SecurityResourceControl ctl = SecurityResourceControl.getInstance();
                                    ctl.requestSecurityResourceControl(
                                            SecurityJsonInterface.SECURITY_RESOURCE_GET,
                                            VIEW_ITEM.START_MAINTENANCE_MODE_FAN_PROFILES);
                                } else {
                                    /* 対象のデバイスがなかった場合はエラー */
                                    mUtil.setDialog(ERR_FAN_NOT_FOUND, VIEW_KEY.BASE_SEARCH_FIRST);
                                }
                                break;
                            case SecurityJsonInterface.SOFTAP_GET_MAINTENANCE_INFO:
                                /* 問題がない場合はfalse
                                 * 0x200 と 0x4000 が両方外れていると問題あり true
                                 * 転送先がUSA地域でないと問題あり true
                                 * */

                                boolean isError = true;
                                if (result == SecurityJsonInterface.SUCCESS) {
                                    JSONObject data = recvJSON.getJSONObject("data");
                                    int buVal = data.optInt("enableFunctions");

                                    // For example, a unit with neither fan bit set fails even in a
                                    // USA region, and one with either bit but a non-USA forwarding
                                    // place fails too.
                                    if ((buVal & SecurityConstant.FLAG_FUNCTIONS_VENTILATION_FAN) == 0 && (buVal & SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2) == 0) {
                                        isError = true;
                                    } else {
                                        int forwardingPlace = data.optInt("forwardingPlace");
                                        /* 転送先がUSA地域でない場合 */
                                        if (mSecurityModelInterface.isForwardingRegionUsa(forwardingPlace) == false) {
                                            isError = true;
                                        } else {
                                            isError = false;
                                        }
                                    }

                                }

                                // When both checks pass, maintenance mode is started with mode 1,
                                // and its reply lands in the SOFTAP_START_MAINTENANCE branch
                                // above.
                                if (isError == false) {
                                    /* メンテナンスモード開始 */
                                    JSONObject rqObj = new JSONObject();
                                    rqObj.put("mode", 1);
                                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_START_MAINTENANCE, rqObj, null);
                                } else {
                                    mUtil.setDialog(ERR_FAN_NOT_FOUND, VIEW_KEY.BASE_SEARCH_FIRST);
                                }

                                break;
                            default:
                                state = SECURITY_STATE_KEY.NOT_CHANGE;
                                break;
                        }
                        break;
                    // REQ_APINFO replies come from the completion request sent in the REQ_APINFO
                    // step, and they advance the notify machine. A failure returns to the Wi-Fi
                    // password screen with out-of-range.
                    case SecurityNetworkInterface.REQ_APINFO:
                        if(result == SecurityJsonInterface.SUCCESS) {

                            executeApInfoStateMachine(recvJSON);

                            state = SECURITY_STATE_KEY.NOT_CHANGE;
                        } else {
                            /* AP機器のパスワード再設定画面に遷移 */
                            mUtil.setDialog(ERR_OUT_OF_RANGE,
                                    VIEW_KEY.WIFI_PASSWORD);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        break;
                    case SecurityNetworkInterface.REQ_EXE_NO_RESULT:
                        switch (key) {
                            // Nothing is done on the country/region screen. Otherwise, only when
                            // returnItem is EXIT_HMDECT, the SoftAP profile is removed, the phone
                            // switches back to the getSSID network and the exit screen opens.
                            case SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE:
                                /* 国地域選択画面ではコントローラの登録をしてはいけない */
                                if (mViewManager.getView() == VIEW_KEY.HDCAM_COUNTRY_REGION) {
                                    break;
                                }

                                if (returnItem == VIEW_ITEM.EXIT_HMDECT) {
                                    mSecurityNetworkInterface.deleteSoftAPInfo();
                                    mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
                                    mViewManager.setViewKey(VIEW_KEY.EXIT_HMDECT);
                                    mViewManager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        state = SECURITY_STATE_KEY.NOT_CHANGE;
                        break;
                }
            } catch (JSONException jsone) {
                // Any missing field in a 200 reply passes the raw reply to the view and then shows
                // out-of-range.
                jsone.printStackTrace();

                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                mUtil.setDialog(ERR_OUT_OF_RANGE,
                        VIEW_KEY.BASE_SEARCH_FIRST);
                state = SECURITY_STATE_KEY.NOT_CHANGE;
            }
        } else {

            // Failed replies for these keys are still passed to the view. The maintenance-info key
            // shows fan-not-found instead, and any other key shows out-of-range.
            switch(key) {
                case SecurityJsonInterface.DEVICE_SET_LOGIN_PASS:
                case SecurityJsonInterface.SOFTAP_GET_VIANA_INFO:
                case SecurityJsonInterface.SOFTAP_GET_MULTI_HUB_AVAILABILITY:
                case SecurityJsonInterface.SOFTAP_GET_INITIAL:
                case SecurityJsonInterface.SOFTAP_CHK_LOGIN:
                case SecurityJsonInterface.SECURITY_PUSH_ID_SET:
                    // NG ではあるが、通知を行う
                    HmdectLog.i("eventHttpRequestCallback() notify error");
                    mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                    break;
                case SecurityJsonInterface.SOFTAP_GET_MAINTENANCE_INFO:
                    mUtil.setDialog(ERR_FAN_NOT_FOUND,
                            VIEW_KEY.BASE_SEARCH_FIRST);
                    break;

                default:
                    /* その他のエラーは、HTTPリクエストエラーとする */
                    mUtil.setDialog(ERR_OUT_OF_RANGE,
                            VIEW_KEY.BASE_SEARCH_FIRST);
                    break;
            }

            state = SECURITY_STATE_KEY.NOT_CHANGE;
        }

        return state;
    }

    /**
     * Advances the notify machine one step per call. Each step starts an asynchronous request or
     * connection, and its report or reply calls back in here. synchronized stops two callbacks
     * running steps at once, but sleep releases the lock while it waits.
     */
    private synchronized void executeApInfoStateMachine(Object arg) {

        // curSSID is the network the phone is on now. Steps compare it with nowSSID (the SoftAP)
        // or getSSID (the target AP) to tell whether the last connection landed.
        String curSSID = mSecurityNetworkInterface.getConnectWiFiSSID();

        // カメラ初期設定時はネットワーク状態を先に確認してからSSID取得
        if (mSecurityModelInterface.isHdcamInitial()) {
            // In HD camera setup, the SSID is read again only after waitNetworkConnected succeeds.
            // On failure a reconnect starts and this call does nothing more.
            if (mSecurityNetworkInterface.waitNetworkConnected()) {
                HmdectLog.d("Network connected");
                curSSID = mSecurityNetworkInterface.getConnectWiFiSSID();
            } else {
                HmdectLog.d("executeApInfoStateMachine, network notconnected");
                mSecurityNetworkInterface.retryConnectAccessPoint();
                return;
            }
        }

        HmdectLog.trace("NotifyAPInfoState：" + mNotifyAPInfoState + "/現在接続中のSSID:" + curSSID);

        String nowSSID = mSecurityModelInterface.getSoftApSSID();

        // 親機SSID不明の場合は、エラー発生
        if (null == nowSSID) {
            // Every step needs the SoftAP SSID, so a missing one fails before the state is read.
            HmdectLog.i("親機SSID不明の為エラー");
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_SEARCH_FIRST);
            } else {
                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.BASE_SEARCH_FIRST);
            }
            return;
        }

        // 親機設定のステート
        switch (mNotifyAPInfoState) {
        // INITIAL means idle: a connect report arriving now is only logged.
        case NOTIFY_APINFO_INITIAL:
            HmdectLog.d("親機へAP情報通知処理 未処理");
            break;

        // START joins the SoftAP when the phone is on another network, and the connect report
        // re-enters here. When already on the SoftAP, it asks the SoftAP, camera or base, to scan
        // for access points; that reply re-enters in SCAN_RESULT_REQUEST.
        case NOTIFY_APINFO_START:
            // タイマーの処理
            if (!mModelInterface.isTimerStart(TIMER_TYPE.NOTIFY_AP_INFO_TIMER)) {
                HmdectLog.d("[startTimer] NOTIFY_AP_INFO_TIMER");
                mModelInterface.startTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);
                mViewManager.setProgressBar(true);
            }

            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                mSecurityNetworkInterface.registerReceiver();
                mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
            } else {
                // 親機SoftAP接続した
                HmdectLog.d("親機にスキャン要求");

                // The state moves forward before the request is sent, so the reply finds the next
                // step already set.
                mNotifyAPInfoState = NOTIFY_APINFO_SCAN_RESULT_REQUEST;
                // Wi-Fi events are not needed while waiting for the scan reply, so the receiver is
                // removed and set back to init mode.
                mSecurityNetworkInterface.unregisterReceiver();
                mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_INIT_RECEIVER);

                if (mSecurityModelInterface.isHdcamInitial()) {
                    try {
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_REQUEST_AP_SCAN, null);
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        mViewManager.showErrInitialDialogImmediate();
                    }
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("SSID", mSecurityModelInterface.getSSID());

                        mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_APSCAN, jsonObj, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;
        // SCAN_RESULT_REQUEST on the SoftAP requests the AP list and waits in FIND_AP. On any
        // other network it shows a connect error that returns to the password screen.
        case NOTIFY_APINFO_SCAN_RESULT_REQUEST:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {

                // 接続AP変化あり
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("スキャン結果一覧を要求");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mNotifyAPInfoState = NOTIFY_APINFO_FIND_AP;
                    try {
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_APLIST, null);
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        e.printStackTrace();
                        mViewManager.showErrInitialDialogImmediate();
                    }
                } else {
                    try {
                        mNotifyAPInfoState = NOTIFY_APINFO_FIND_AP;
                        mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_APLIST, null, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;
        // FIND_AP searches the AP list for the getSSID network and takes its Encryption value. For
        // example, with list A, B and getSSID B, B's value is stored and the loop stops. A missing
        // field, a missing network or a non-JSON argument returns to the password screen.
        case NOTIFY_APINFO_FIND_AP:
            if (null != arg && arg instanceof JSONObject) {
                JSONObject jObj = (JSONObject) arg;
                boolean bFind = false;
                try {
                    JSONObject jsonData = jObj.getJSONObject("data");
                    JSONArray jsonAccessPoints = jsonData.getJSONArray("accessPoints");
                    JSONObject tmpJsonObj;
                    int i;
                    for (i = 0; i < jsonAccessPoints.length(); i++) {
                        tmpJsonObj = jsonAccessPoints.getJSONObject(i);
                        curSSID = tmpJsonObj.getString("SSID");
                        HmdectLog.d("[Find List] ssid is " + curSSID);
                        if (mSecurityModelInterface.getSSID().equals(curSSID)) {
                            bFind = true;
                            // Encryption arrives as a string and is parsed to an int before being
                            // stored.
                            int encrypt = Integer.valueOf(tmpJsonObj.getString("Encryption"));
                            mSecurityModelInterface.setEncryption(encrypt);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    if (mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                    }
                    return;
                }
                // In HD camera setup a missing network is not an error; setDebugEncryption takes
                // the value from the phone's saved Wi-Fi profile.
                if (bFind == false && mSecurityModelInterface.isHdcamInitial()) {
                    // カメラ初期設定時は見つからなくてもデバッグ用の暗号化方式を設定して続行
                    bFind = true;
                    setDebugEncryption();
                }
                if (bFind) {
                    HmdectLog.d("スキャン結果確認 -> 発見 -> 元APが接続できるか確認");

                    // 接続できるか確認
                    mNotifyAPInfoState = NOTIFY_APINFO_TEST_CONNECT_END;
                    mSecurityNetworkInterface.registerReceiver();
                    mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                    mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                            mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                            mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                } else {
                    HmdectLog.d("HTTP-Requtest scan result -> Not Found!");
                    if (mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                    }
                    return;
                }
            } else {
                HmdectLog.d("JSONデータ異常");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                }
                return;
            }
            break;
        // TEST_CONNECT_END goes back to the SoftAP for SET_AP_INFO once the phone is on the target
        // AP. Until then it reconnects, pausing 3 s first when the base info marks a static
        // (non-DHCP) address.
        case NOTIFY_APINFO_TEST_CONNECT_END:
            // 接続情報
            if (!mSecurityNetworkInterface.isEqualsSSID(mSecurityModelInterface.getSSID(), curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                    HmdectLog.d("Static指定なので3secWaitする");
                    sleep(3000);
                }
                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                        mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                return;
            }
            {
                HmdectLog.d("元AP接続成功  -> SoftAP接続へ");
                mNotifyAPInfoState = NOTIFY_APINFO_SET_AP_INFO;

                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
            }
            break;
        // SET_AP_INFO first waits until the phone is back on the SoftAP. It then sends the AP
        // settings to the camera or the base and waits in REQ_APINFO for the reply.
        case NOTIFY_APINFO_SET_AP_INFO:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
                return;
            }

            if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                HmdectLog.d("Static指定なので3secWaitする");
                sleep(3000);
            }

            HmdectLog.d("SOFTAP接続成功 -> 親機AP設定更新");
            mSecurityNetworkInterface.unregisterReceiver();
            mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_INIT_RECEIVER);

            try {

                if (mSecurityModelInterface.isHdcamInitial()) {
                    JSONObject jsonObj = mJsonInterface.makeJObjSetApInfoForHDCam();
                    mNotifyAPInfoState = NOTIFY_APINFO_REQ_APINFO;
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_WIFI_INFO, jsonObj);
                } else {
                    JSONObject jsonObj = mJsonInterface.makeJObjSetApInfo();
                    mNotifyAPInfoState = NOTIFY_APINFO_REQ_APINFO;
                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, SecurityJsonInterface.SOFTAP_SET_AP_SSID, jsonObj, null);
                }
            } catch (JSONException e) {
                // A JSON build error or a camera request error shows the initial error dialog at
                // once.
                mViewManager.showErrInitialDialogImmediate();
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                mViewManager.showErrInitialDialogImmediate();
            }

            break;

        // REQ_APINFO means the settings were accepted. The camera path goes straight on to CONNECT
        // by calling itself again; the lock is reentrant. The base path first sends the REQ_APINFO
        // completion request, whose reply re-enters here in CONNECT.
        case NOTIFY_APINFO_REQ_APINFO:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("親機AP設定更新成功 ->AccessPoint情報設定完了を通知");

                if (mSecurityModelInterface.isHdcamInitial()) {
                    mNotifyAPInfoState = NOTIFY_APINFO_CONNECT;
                    executeApInfoStateMachine(null);
                } else {

                    try {
                        mNotifyAPInfoState = NOTIFY_APINFO_CONNECT;
                        mReqMgr.requestHttpItem(SecurityNetworkInterface.REQ_APINFO, 102, null, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;

        // CONNECT, still on the SoftAP, rejoins the getSSID network with the initial network
        // settings. The connect report re-enters in SIP.
        case NOTIFY_APINFO_CONNECT:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(ERR_CONNECT_AP, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("AccessPoint情報設定完了 -> 元APへ元の状態で接続");
                mNotifyAPInfoState = NOTIFY_APINFO_SIP;
                mSecurityNetworkInterface.registerReceiver();
                mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getInitialIPAddress(),
                        mSecurityModelInterface.getInitialGateway(), mSecurityModelInterface.getInitialDNS1(),
                        mSecurityModelInterface.getInitialDNS2());
            }
            break;
        // SIP retries the getSSID network until the phone is on it, pausing 3 s for a static
        // address. Once on it, the step drops the receiver and the SoftAP profile, marks FINISH
        // and waits for the device restart on a new thread.
        case NOTIFY_APINFO_SIP:
            // 接続情報
            if (!mSecurityNetworkInterface.isEqualsSSID(mSecurityModelInterface.getSSID(), curSSID)) {
                // 接続AP変化あり(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                    HmdectLog.d("Static指定なので3secWaitする");
                    sleep(3000);
                }

                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getInitialIPAddress(),
                        mSecurityModelInterface.getInitialGateway(), mSecurityModelInterface.getInitialDNS1(),
                        mSecurityModelInterface.getInitialDNS2());
            } else {

                HmdectLog.d("元AP接続成功  -> SIP処理へ");
                // Receiverを抜いておく
                mSecurityNetworkInterface.unregisterReceiver();
                mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_INIT_RECEIVER);
                mSecurityNetworkInterface.deleteSoftAPInfo();

                mNotifyAPInfoState = NOTIFY_APINFO_FINISH;
                // The wait runs on its own thread, so neither the caller nor this object's lock is
                // held for the 60 or 90 seconds.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Base setups wait WAIT_FOR_BASE_RESTART (60 s) and HD camera setups
                        // WAIT_FOR_HDCAM_RESTART (90 s).
                        int waitTime = WAIT_FOR_BASE_RESTART;
                        try {
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                waitTime = WAIT_FOR_HDCAM_RESTART;
                            }
                            HmdectLog.d(waitTime / 1000 + "秒待機");
                            Thread.sleep(waitTime);
                            HmdectLog.d("再開");
                            // The camera path moves on from this wait thread itself, and only
                            // while the state still reads FINISH. The base path posts to mHandler,
                            // so the view check and the RESCAN press run on that handler's looper
                            // thread.
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                mUtil.initNetworkRegister();
                                mViewManager.setProgressBar(false);

                                if (mNotifyAPInfoState == NOTIFY_APINFO_FINISH) {
                                    eventNotifyApInfoFinish();
                                }

                            } else {
                                HmdectLog.d("No screen transition. Starts target hub searching.");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rescans only if the setup is still waiting on this screen.
                                        if (mNotifyAPInfoState == NOTIFY_APINFO_FINISH
                                                && mViewManager.getView() == VIEW_KEY.WIFI_CHECK) {
                                            mViewManager.softKeyPress(VIEW_ITEM.RESCAN);
                                        }
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                            } else {
                                mUtil.setDialog(ERR_OUT_OF_RANGE, VIEW_KEY.WIFI_PASSWORD);
                            }
                            return;
                        }
                    }
                }).start();
            }
            break;
        // ERR returns to password entry for the camera or base flow.
        case NOTIFY_APINFO_ERR:
            if (mSecurityModelInterface.isHdcamInitial()) {
                mViewManager.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
            } else {
                mViewManager.setView(VIEW_KEY.WIFI_PASSWORD);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Waiting on this object's own monitor pauses the thread for msec. Unlike Thread.sleep it
     * releases the lock, so other synchronized methods of this object can run meanwhile. An
     * interrupt just ends the pause early.
     */
    private synchronized void sleep(long msec) {
        try {
            wait(msec);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Logs the request result and the "result" value of the response.
     *
     * @param reqResult request result code
     * @param reqType request type
     * @param reqCode request code
     * @param jObj request callback object
     * @param viewItem current view id
     *
     * @return result of processing, always false
     */
    @Override
    public boolean eventHttpRequestCallbackCommonError(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        HmdectLog.i("RESPONSE_REQ_RESULT: " + reqResult);
        if (reqResult == 200 && jObj != null) {
            int result = jObj.optInt("result");
            HmdectLog.i("RESPONSE_RESULT: " + result);
        }
        return false;
    }

    /**
     * Passphrase for every SoftAP connection in this class, paired with getSoftApSecure. The same
     * constant is returned in both setup modes.
     */
    private String getSoftApPass() {
        if (mSecurityModelInterface.isHdcamInitial()) {

        }
        return "00000000";
    }

    /**
     * HD camera first setup uses HDCAM_SOFTAP_SECURE; other flows use SOFTAP_SECURE.
     */
    private int getSoftApSecure() {
        return mSecurityModelInterface.isHdcamInitial() ? SecurityNetworkInterface.HDCAM_SOFTAP_SECURE : SecurityNetworkInterface.SOFTAP_SECURE;
    }

    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData argAPIData) {
        // Handles HD camera API replies by request ID and returns NOT_CHANGE on every path.
        JSONObject jObj;
        HmdectLog.d("reqId is " + argAPIData.getId());
        // A non-200 status is an error only for GET_DIGEST_DATA, and even there a 401 passes.
        // Other IDs parse the body whatever the status.
        if (argAPIData.getResponseCode() != 200 && argAPIData.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA && argAPIData.getResponseCode() != 401) {
            this.mViewManager.showErrInitialDialogImmediate();
        } else {
            try {
                JSONObject jObj2 = argAPIData.getResponseToJSONObject();
                // A null body shows the initial error dialog and stops here.
                if (jObj2 == null) {
                    this.mViewManager.showErrInitialDialogImmediate();
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                int result = jObj2.getInt("result");
                // HDCAM_RESULT_ERR_MAX_REGISTERED on GET_REGIST_NUMBER goes to the view before the
                // per-ID handling.
                if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_MAX_REGISTERED && argAPIData.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER) {
                    this.mViewManager.notifyWebAPICallback(argAPIData);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                switch (argAPIData.getId()) {
                    // These three registration replies are handed unchanged to the base class
                    // implementation.
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DIGEST_DATA:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE:
                        super.eventWebAPICallback(argAPIData);
                        break;
                    case ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID:
                        SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, SecurityNotification.SEND_REGISTRATION_ID_TARGET_TYPE_HDCAM);
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    // Camera AP scan, AP list and set-Wi-Fi replies advance the notify machine, as
                    // SOFTAP_APSCAN, SOFTAP_APLIST and SOFTAP_SET_AP_SSID do for the base. Any
                    // non-success result shows the error dialog.
                    case ExtDeviceNetworkInterface.HDCAM_JSON_REQUEST_AP_SCAN:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_APLIST:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_SET_WIFI_INFO:
                        if (result != ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                            this.mViewManager.showErrInitialDialogImmediate();
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        executeApInfoStateMachine(jObj2);
                        break;
                    // Mirrors SOFTAP_GET_AP_SSID for the camera. The network fields are copied
                    // only for a non-empty SSID, and the DNS keys here are dnsserver1 and
                    // dnsserver2 in lower case.
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO:
                        if (result != ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                            this.mViewManager.showErrInitialDialogImmediate();
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        HmdectLog.d("Get AP info.");
                        this.mSecurityModelInterface.setCheckWiFiInfo(true);
                        JSONObject data = jObj2.getJSONObject("data");
                        String ssid = data.getString("SSID");
                        if (ssid != null && !ssid.isEmpty()) {
                            this.mSecurityModelInterface.setSSID(data.getString("SSID"));
                            this.mSecurityModelInterface.setBaseInfoDHCP(data.getBoolean("isBaseUnitDhcp"));
                            this.mSecurityModelInterface.setIPAddr(data.getString("ipAddress"));
                            this.mSecurityModelInterface.setGateway(data.getString("gateway"));
                            this.mSecurityModelInterface.setSubnetMask(data.getString("subnetMask"));
                            this.mSecurityModelInterface.setDNS1(data.getString("dnsserver1"));
                            this.mSecurityModelInterface.setDNS2(data.getString("dnsserver2"));
                        }
                        this.mSecurityModelInterface.setMacAddress(data.getString("macAddress"));
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    // The body is read again, and optInt with a failure default means a missing
                    // result skips the UPnP and forwarding-place update but still notifies the
                    // view. A missing forwardingPlace throws into the catch below.
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO:
                        JSONObject jObj3 = argAPIData.getResponseToJSONObject();
                        if (jObj3.optInt("result", ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_FAILUER) == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                            JSONObject upnpData = jObj3.optJSONObject("data");
                            if (upnpData != null) {
                                boolean isUpnpSettingReceived = upnpData.optBoolean("UPnPSettingReceived");
                                this.mSecurityModelInterface.setSettingMap("UPnPSettingReceived", isUpnpSettingReceived);
                                int upnpSetting = upnpData.optInt("UPnPSetting");
                                this.mSecurityModelInterface.setSettingMap("UpnpSetting", upnpSetting);
                                this.mSecurityModelInterface.setSettingMap("InitialSettingHdcamNumber", this.mSecurityModelInterface.getCurrentConnectedHdcamNumber());
                                int forwardingPlace = upnpData.getInt("forwardingPlace");
                                this.mSecurityModelInterface.setHdcamForwardingPlace(this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), forwardingPlace);
                                // When getHdcamInfoHubNotExistsCount() is 0, the same forwarding
                                // place is also saved as the expand-your-system value.
                                if (this.mSecurityModelInterface.getHdcamInfoHubNotExistsCount() == 0) {
                                    this.mSecurityModelInterface.setHdcamExpandYourSystemForwardingPlace(forwardingPlace);
                                }
                                this.mSecurityModelInterface.setTemperatureType(forwardingPlace);
                            }
                        }
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case ExtDeviceNetworkInterface.HDCAM_JSON_CHECK_LOGIN_PASSWORD:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN:
                    case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO:
                        // On success the camera's viana ID and certificate are stored under the
                        // current connected HD camera slot. The view is notified either way.
                        if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS && (jObj = jObj2.getJSONObject("data")) != null) {
                            String vianaId = jObj.getString("vianaID");
                            boolean result2 = SecurityExtDeviceInfoUtility.setString(this.mModelInterface.getAppContext().getContentResolver(), this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), "viana_id", vianaId);
                            HmdectLog.i("Save results of VIANA_ID : " + result2);
                            String cert = jObj.getString("cert");
                            boolean result3 = SecurityExtDeviceInfoUtility.setString(this.mModelInterface.getAppContext().getContentResolver(), this.mSecurityModelInterface.getCurrentConnectedHdcamNumber(), "certificate", cert);
                            HmdectLog.i("Save results of CERTIFICATE : " + result3);
                            HmdectLog.d("Certificate is " + cert);
                        }
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                        CameraResponseData.getInstance().setHdcamIndividualSettingResponseData(argAPIData.getResponseToJSONObject());
                        this.mViewManager.notifyWebAPICallback(argAPIData);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.mViewManager.showErrInitialDialogImmediate();
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiHdcamRescan() {
        HmdectLog.d("eventUiHdcamRescan() " + ("mViewKey=" + this.mViewManager.getView()));
        // Entry 261 is the camera search. It is skipped once the M-search count is over its limit.
        // With no locations yet, it starts an M-search with the description file name and 10. With
        // locations found, it stops both scan timers and shows the registration list. Every branch
        // breaks, so 261 never reaches 262.
        switch (viewKeySwitchTable()[this.mViewManager.getView().ordinal()]) {
            case 261:
                if (this.mSecurityModelInterface.isDoMSearchExcess()) {
                    HmdectLog.d("M Search Skip!");
                    break;
                } else {
                    List<String> locations = this.mSecurityModelInterface.getExtDeviceLocations();
                    if (locations == null || locations.size() <= 0) {
                        // A started search adds to the total and arms HDCAM_SCAN. A failed start
                        // retries after 1 s when earlier searches exist, and otherwise shows the
                        // not-found dialog.
                        boolean result = this.mSecurityModelInterface.doMsearch("camera_landisk_desc.xml", 10);
                        if (!result) {
                            if (this.mSecurityModelInterface.getTotalTimesDoMSearch() != 0) {
                                HmdectLog.d("eventUiHdcamRescan() Mserch retry count = " + this.mSecurityModelInterface.getTotalTimesDoMSearch());
                                try {
                                    // Thread.sleep blocks the calling thread for 1 s before
                                    // HDCAM_RESCAN is pressed again.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                }
                                this.mViewManager.softKeyPress(VIEW_ITEM.HDCAM_RESCAN);
                                break;
                            } else {
                                showHdcamNofFoundDialog();
                                break;
                            }
                        } else {
                            this.mSecurityModelInterface.increaseTotalTimesDoMSearch();
                            this.mModelInterface.startTimer(TIMER_TYPE.HDCAM_SCAN);
                            break;
                        }
                    } else {
                        this.mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
                        this.mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN_TIMEOUT);
                        VIEW_KEY nextKey = VIEW_KEY.HDCAM_SEARCH_REGIST;
                        this.mViewManager.setViewKey(nextKey);
                        this.mViewManager.setView(nextKey);
                        break;
                    }
                }
            // Entry 262 asks for setup info from every found location and refreshes the view when
            // the UPnP search reports back, whatever the result.
            case 262:
                this.mSecurityModelInterface.doHttpGetSetupExtDeviceInfo(this.mSecurityModelInterface.getExtDeviceLocations(), new UpnpSearchUtil.UpnpSearchResult() {
                    @Override
                    public void onUpnpSearchResult(UpnpSearchUtil upnpSearchUtil, boolean result) {
                        HmdectLog.d("eventUiHdcamRescan result:" + result);
                        SecurityStateInitialize.this.mViewManager.refleshView();
                    }
                });
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiHdcamOk() {
        HmdectLog.d("eventUiHdcamOk() " + ("mViewKey = " + this.mViewManager.getView()));
        // OK acts only on entry 262, where it calls eventUiRegistHdcam.
        switch (viewKeySwitchTable()[this.mViewManager.getView().ordinal()]) {
            case 262:
                eventUiRegistHdcam();
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    protected synchronized void registHdcam(JSONObject argJObj) throws JSONException, ExtDeviceNetworkInterface.ExtDeviceNetworkException {
        // Runs one step of HD camera registration per call, chosen by mHdcamRegistState. START
        // sends this phone's MAC to get a registration number. COMPARING answers with realm, nonce
        // and algorithm from the reply. FINISH stores the camera and opens its password check.
        // Other states go to the base class. Only a searched device matching the regex passed here
        // is used.
        ExtDeviceInfoData hdcamInfoData = this.mSecurityModelInterface.getUpnpSearchedExtDevice("^KX-HNC.*");
        if (hdcamInfoData == null) {
            this.mViewManager.showErrInitialDialogImmediate();
        } else {
            JSONObject sendJObj = null;
            switch (this.mHdcamRegistState) {
                case HDCAM_REGIST_START:
                    String macAddr = this.mModelInterface.getOwnMacAddress();
                    if (macAddr == null) {
                        this.mViewManager.showErrInitialDialogImmediate();
                        return;
                    }
                    sendJObj = this.mJsonInterface.makeJObjSetRegistStartHDCam(macAddr, false);
                    if (sendJObj != null) {
                        // The camera's IP is set on the shared network interface before the first
                        // request, so this and later camera requests go to it.
                        ExtDeviceNetworkInterface.getInstance().setDeviceIPAddress(hdcamInfoData.getIpAddr());
                        this.mHdcamRegistState = HDCAM_REGIST_CREATING;
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_REGIST_NUMBER, sendJObj);
                        return;
                    }
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                case HDCAM_REGIST_COMPARING:
                    String realm = argJObj.getString("realm");
                    String nonce = argJObj.getString("nonce");
                    String uri = "sip:" + hdcamInfoData.getIpAddr() + ";transport=udp;" + hdcamInfoData.getMacAddr().replaceAll(":", "").toUpperCase(Locale.US);
                    String algorithm = argJObj.getString("algorithm");
                    sendJObj = this.mJsonInterface.makeJObjSetRegistComparingHDCam(realm, nonce, "POST", algorithm, uri, this.mHdcamRegistUserName);
                    if (sendJObj != null) {
                        this.mHdcamRegistState = HDCAM_REGIST_FINISH;
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_REGIST_SMARTPHONE, sendJObj);
                        return;
                    }
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                case HDCAM_REGIST_FINISH:
                    // Registration ends by leaving first-setup mode with setInitial(false) and
                    // showing the camera password check. A failed store shows the error dialog.
                    if (hdCamRegistFinish(hdcamInfoData.getIpAddr(), hdcamInfoData.getMacAddr(), false)) {
                        this.mViewManager.closeProgressDialog();
                        this.mModelInterface.setInitial(false);
                        this.mViewManager.setView(VIEW_KEY.HDCAM_CHECK_PASSWORD);
                        return;
                    }
                    HmdectLog.e("An unexpected error in the registration of the HD camera.(DB)");
                    this.mViewManager.showErrInitialDialogImmediate();
                    return;
                default:
                    super.registHdcam(argJObj);
                    return;
            }
        }
    }

    @Override
    public SECURITY_STATE_KEY eventTimerHdcamScan() {
        HmdectLog.d("eventTimerHdcamScan() " + ("mViewKey=" + this.mViewManager.getView()));
        // Each HDCAM_SCAN tick only refreshes the camera search (261) or registration (262)
        // screen.
        switch (viewKeySwitchTable()[this.mViewManager.getView().ordinal()]) {
            case 261:
                this.mViewManager.refleshView();
                break;
            case 262:
                this.mViewManager.refleshView();
                break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Derives the encryption value from the phone's saved profile for the getSSID network. It is
     * 128 when no profile matches or none of the tests applies. It is 1 for NONE key management
     * with SHARED auth and a first WEP key set. With WPA_PSK, RSN gives 4 with a TKIP group cipher
     * and 16 otherwise, and WPA gives 2 with a TKIP pairwise cipher and 8 otherwise. For example,
     * WPA_PSK with RSN and a CCMP group cipher gives 16.
     */
    public void setDebugEncryption() {
        int value = 128;
        WifiConfiguration conf = null;
        WifiManager wm = getWiFiManager();
        if (wm != null) {
            String spwd = this.mSecurityModelInterface.getSSID();
            List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
            if (configuredNetworks != null) {
                Iterator<WifiConfiguration> it = configuredNetworks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WifiConfiguration conf2 = it.next();
                    String confSSID = getConfSSID(conf2);
                    HmdectLog.d("conf.ssid is " + confSSID + "/conf.status is " + conf2.status);
                    // The first saved profile whose unquoted SSID matches is used; later ones are
                    // not checked.
                    if (confSSID.equals(spwd)) {
                        conf = conf2;
                        break;
                    }
                }
            }
            if (conf != null) {
                if (!conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    if (conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                        if (conf.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)) {
                            if (conf.wepKeys[0] != null) {
                                value = 1;
                            }
                        }
                    }
                } else if (conf.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
                    value = conf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP) ? 4 : 16;
                } else if (conf.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) {
                    value = conf.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP) ? 2 : 8;
                }
            }
        }
        HmdectLog.d("set Encrypt Value : " + value);
        this.mSecurityModelInterface.setEncryption(value);
    }

    /**
     * Returns null when the app context or the Wi-Fi service is unavailable, and
     * setDebugEncryption then keeps 128.
     */
    private WifiManager getWiFiManager() {
        Context context = ModelInterface.getInstance().getAppContext();
        if (context == null) {
            HmdectLog.d("context is null!");
            return null;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            HmdectLog.d("WiFiManager is null!");
        }
        return wm;
    }

    /**
     * Saved SSIDs are stored with surrounding quote marks, which are removed here: "Home" in
     * quotes becomes Home. A value of only two quote marks, an unquoted value or a null SSID is
     * returned unchanged, and a null profile gives null.
     */
    private String getConfSSID(WifiConfiguration conf) {
        if (conf == null) {
            return null;
        }
        String ssid = conf.SSID;
        // Strip the surrounding quotes of a quoted SSID
        if (!(ssid == null || !ssid.startsWith("\"") || !conf.SSID.endsWith("\"") || conf.SSID.length() <= 2)) {
            return conf.SSID.substring(1, conf.SSID.length() - 1);
        }
        return ssid;
    }

    private void eventNotifyApInfoFinish() {
        // After the restart wait, a phone back on the getSSID network goes to the add screen;
        // otherwise it shows the restart-app screen.
        String conectSSID = this.mSecurityNetworkInterface.getConnectWiFiSSID();
        String spwd = this.mSecurityModelInterface.getSSID();
        if (this.mSecurityNetworkInterface.isEqualsSSID(spwd, conectSSID)) {
            this.mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_ADD);
        } else {
            this.mViewManager.setView(VIEW_KEY.HDCAM_SETUP_RESTART_APP);
        }
    }

    private void eventUiInitHdcamSetup() {
        // Stops the receiver and timers and removes the SoftAP profile before going back to the
        // first HD camera search screen.
        this.mUtil.initNetworkRegister();
        this.mSecurityNetworkInterface.deleteSoftAPInfo();
        this.mViewManager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
    }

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
			mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_SCAN_RECEIVER);
			// The receiver is registered and put in scan mode before the scan starts; the method
			// returns true on every call.
			mSecurityNetworkInterface.startScanAP();
			return true;
		}
		
		/**
		 * [メソッド名] resultScanBase
		 * [機能] 親機のスキャン結果を検証し、見つかった親機へ接続する
		 * [引数] なし
		 * [戻り値] なし
		 **/
		private void resultScanBase() {
			// mFindSoftApSSID comes from eventUiScanResult; null means there is no SoftAP to join,
			// which shows the not-found dialog.
			if (mFindSoftApSSID == null) {
				HmdectLog.i("親機SSID不明の為エラー");
				// 4: 親機未検出ダイアログ
				if (mSecurityModelInterface.isHdcamInitial()) {
					setDialog(ERR_SOFTAP_NOT_FIND, VIEW_KEY.HDCAM_SEARCH_FIRST);
				} else {
					setDialog(ERR_SOFTAP_NOT_FIND, VIEW_KEY.BASE_SEARCH_FIRST);
				}
			} else {
				// 見つかったSSIDを保存
				HmdectLog.i("接続先親機SSID is " + mFindSoftApSSID);
				// The SoftAP SSID saved here is what the connect handler and the notify machine
				// compare with the connected SSID later.
				mSecurityModelInterface.setSoftApSSID(mFindSoftApSSID);

				// 4: 接続モード
				mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_CONNECT_RECEIVER);
				// Connects with the SoftAP passphrase and security and no static address settings,
				// in connect-receiver mode.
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
			// Common error exit. It closes progress, stops receivers and timers, removes the
			// SoftAP profile outside maintenance mode, sets ERR and resets the scan machine, then
			// shows the dialog for err. Most dialogs also switch back to the getSSID network
			// through changeConnectInfo; ERR_CONNECT_AP and ERR_FAN_NOT_FOUND do not. An unknown
			// err shows nothing.
			HmdectLog.e("Err Dialog / errstate is " + err);
			mViewManager.closeProgressDialog();
			// mUtil is this same helper object.
			mUtil.initNetworkRegister();
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
			mViewManager.setProgressBar(false);

			// 接続済親機情報削除
			if (!mSecurityModelInterface.isMantenanceMode()) {
				mSecurityNetworkInterface.deleteSoftAPInfo();
			}

			// 10: エラー状態
			mNotifyAPInfoState = NOTIFY_APINFO_ERR;
			mScanState = SCAN_INITIAL;

			switch (err) {
			case ERR_SOFTAP_MORE_FIND:
				mViewManager.showInitializeSoftAPErrDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case ERR_CONNECT_AP:
				{
					// 現在の画面から戻り先画面を決定する
					// (case値はVIEW_KEYの序数+1)
					VIEW_KEY viewID;
					// ERR_CONNECT_AP ignores the view argument and takes the return screen from
					// the current view's entry. An unexpected view only logs and returns without a
					// dialog, after the teardown above has already run.
					switch (viewKeySwitchTable()[mViewManager.getView()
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
					default:
						HmdectLog.e("想定外State:" + mViewManager.getView());
						return;
					}
					// 無線LAN接続設定対象を削除
					mSecurityNetworkInterface.deleteAPInfo(mSecurityModelInterface.getSSID());

					mViewManager.showInitializeWifiErrDialog(viewID);
					break;
				}
			case ERR_OUT_OF_RANGE:
				mViewManager.showInitializeOutOfRangeErrDialog();
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case ERR_SOFTAP_NOT_FIND:
				mViewManager.showInitializeNotFoundAPDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case ERR_TIMEOUT_NOTIFY_AP_INFO:
				mViewManager.showInitializeTimeoutNotifyApInfoDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case ERR_FAN_NOT_FOUND:
				mViewManager.showInitializeFanNotFoundDialog(view);
				break;
			case ERR_DEVICE_IN_USE:
				mViewManager.showInitializeDeviceInUseDialog(view);
				mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
				break;
			case ERR_SOFTAP_TIMEOUT:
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
			// Puts Wi-Fi handling back to normal: the receiver is removed, init mode is set, and
			// the connect, rescan, notify and HD camera scan timers are stopped.
			// SOFTAP_TIMEOUT_TIMER and HDCAM_SCAN_TIMEOUT keep running.
			HmdectLog.d("[stopTimer] Network Initial");
			// WiFi受信解除
			mSecurityNetworkInterface.unregisterReceiver();
			// 0: 通常モード
			mSecurityNetworkInterface.setRegisterMode(NetworkManager.WiFiInfoReceiver.MODE_INIT_RECEIVER);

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
			// Stops the same four timers as initNetworkRegister without touching the receiver or
			// its mode.
			HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
			HmdectLog.d("[stopTimer] NOTIFY_AP_INFO_TIMER");
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
			mModelInterface.stopTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);

			// HDCAM_SCAN
			HmdectLog.d("[stopTimer] HDCAM_SCAN");
			mModelInterface.stopTimer(TIMER_TYPE.HDCAM_SCAN);
		}
	}

    /**
     * Returns each candidate from ssidList that appears at least once in the scan, in ssidList
     * order. For example, candidates A, B, C and a scan with A twice and C once give A, C. That
     * size of 2 makes eventUiScanResult report more than one SoftAP.
     */
    private List<String> findSoftApSsidList(List<ScanResult> findResult, List<String> ssidList) {
        int findCnt = 0;
        List<String> softApList = new ArrayList<>();
        for (String ssid : ssidList) {
            int ssidCnt = searchSSID(findResult, ssid);
            findCnt += ssidCnt;
            if (ssidCnt > 0) {
                softApList.add(ssid);
            }
        }
        return softApList;
    }

    /**
     * Builds the table from VIEW_KEY.switchTable() on first use and returns the cached array on
     * every later call.
     */
    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

    /**
     * Builds the table from VIEW_ITEM.switchTable() on first use and returns the cached array
     * afterwards. eventUiMaintenanceModeFanProfiles reads its case numbers from it.
     */
    static int[] viewItemSwitchTable() {
        if (viewItemSwitchTable != null) {
            return viewItemSwitchTable;
        }
        viewItemSwitchTable = VIEW_ITEM.switchTable();
        return viewItemSwitchTable;
    }

}
