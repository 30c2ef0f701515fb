package com.zennolor.psn.android.hmdect.security.controller.state;
import android.net.wifi.ScanResult;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the security state controllers. Each event handler returns the next state key, and
 * NOT_CHANGE keeps the current state. The defaults here mostly do nothing so that a state only
 * overrides the events it handles.
 */
public abstract class SecurityBaseController {

    protected ViewManager mViewManager = ViewManager.getInstance();
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    protected RequestManager mReqMgr = RequestManager.getInstance();

    public SECURITY_STATE_KEY eventUiStartAnsDevSettings() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_SETTINGS);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevEditTelNum() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_TELNUMBER_EDIT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiInitialToDeviceProfiles() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartTermostatLocation(){
        mViewManager.setView(VIEW_KEY.SETTING_THERMOSTAT_LOCATIONS);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTermostatDevice(){
        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_THERMOSTAT);
        return SECURITY_STATE_KEY.SETTING;
    }

    /**
     * The view changes but the state is kept, unlike the other thermostat screens, which move to
     * SETTING.
     */
    public SECURITY_STATE_KEY eventUiTermostatAccount() {
        mViewManager.setView(VIEW_KEY.SETTING_THERMOSTAT_ACCOUNT);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiSettingMimamori(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiSettingAmazonAlexaTop(VIEW_ITEM item) {
        mViewManager.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiBack(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Closing always switches to the dial tab and returns to the PHONE state.
     */
    public SECURITY_STATE_KEY eventUiClose() {
        mViewManager.tabPress(VIEW_ITEM.START_DIAL);
        return SECURITY_STATE_KEY.PHONE;
    }

    public SECURITY_STATE_KEY eventBackGround() {

        Boolean killActivity = (Boolean) mSecurityModelInterface.getSettingMap("killActivity");
        if(killActivity == Boolean.TRUE){

            //基地局登録数0でHDCAM登録ありの場合はHDCAM画面を終了
            if( (ModelInterface.getInstance().getBaseInfoCount(true) == 0) && (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) ) {
                mViewManager.killHdcamActivity();
            }
            else{
                mViewManager.finishStartActivity();
            }
            // Checked after the step above, so list and start activities are finished only if the
            // start activity is still reported as started.
            if(mViewManager.isStartedStartActivity()) {
                mViewManager.finishListActivity();
                mViewManager.finishStartActivity();
            }

            // Clearing the flag makes this cleanup run once per time the flag is set.
            mSecurityModelInterface.setSettingMap("killActivity", null);
        }

        // The home view key is returned as the next state whether or not the flag was set.
        return mViewManager.setViewKeyHome();
    }

    public SECURITY_STATE_KEY eventTimerScanTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftAPConnectTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftApReScanTimeout(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftNotifyApInfoTimeout(){
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventWiFiEnableResult(boolean bEnable) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiScanResult(List<ScanResult> findResult) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiNotifyAPInfo() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiConnectSoftAP() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventWiFiConnectResult(int connect) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequest(VIEW_ITEM item) throws JSONException {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSmartPlugUpdate() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerCamera(TIMER_TYPE type) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitPairing() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitRegister() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitSignal() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingRetryFirmWareEnd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSettingWaitFirmWareEnd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventTimerSoftApTimeout() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Returns true only for HTTP 200 with a non-null body whose result is 0. A missing "result"
     * defaults to 10002, so it counts as failure. The soft key is pressed only on success and only
     * when item is non-null.
     */
    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
        boolean ret = false;
        if(200 == reqResult){
            if(jObj != null) {
                // The 10002 default makes a body without "result" fail this check.
                int result = jObj.optInt("result", 10002);
                if(result == 0) {
                    if(item != null){
                        mViewManager.softKeyPress(item);
                    }
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Reaching this default means the current state does not handle a Viana connect, so it is only
     * logged.
     */
    public SECURITY_STATE_KEY eventVianaConnect() {
        HmdectLog.e("SecurityState mismatch! -> " + getState());
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventVianaDisconnect() {
        mSecurityNetworkInterface.vianaDisconnect();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventReqVianaCallback(int result, int errFactor) {
        mViewManager.eventReqVianaConnectCallback(result, errFactor);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventNotifyVianaDisconnect(int errFactor) {
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.HOME;
        mViewManager.eventNotifyVianaDisconnect(errFactor);

        //HDCAMのみ登録か、HDCAM一覧系の画面を表示中はカメラ一覧へ
        if( (!(mSecurityModelInterface.isRegisteredHdcamOnly())) &&
            (mViewManager.getView() != VIEW_KEY.CAMERA_LIST)     && (mViewManager.getView() != VIEW_KEY.START_CAMERA_SELECT_HOME) &&
            (mViewManager.getView() != VIEW_KEY.HDCAM_LOGIN) ){

            nextState = SECURITY_STATE_KEY.HOME;
        }
        else{
            nextState = SECURITY_STATE_KEY.CAMERA_LIST;
        }
        return nextState;
    }

    public SECURITY_STATE_KEY eventVianaGetVianaInfo() {
        // Device Viana info is fetched only if it has not been fetched yet. The dialog is set
        // either way.
        if (!mSecurityModelInterface.isGetDeviceVianaInfo()) {
            mSecurityModelInterface.getDeviceVianaInfo();
        }
        mViewManager.setDialog();
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventAccountLogin() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventAccountLogout() {
        int security = 0;
        int request = 2;

        // A JSONException is only printed, so logout returns NOT_CHANGE even if the request was
        // never queued.
        try {
            mReqMgr.requestHttpItem(security, request, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventNonOperationTimerUpdate() {

        int security = 0;
        int request = 4;
        // Skipping when the same security/request item is already queued keeps one pending timer
        // update at most.
        if (mSecurityNetworkInterface.hasItem(security, request)) {
            // 既に登録済みの為、登録しない
            HmdectLog.d("\u65e2\u306b\u767b\u9332\u6e08\u307f\u306e\u70ba\u3001\u767b\u9332\u3057\u306a\u3044");
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        // セキュリティにリクエスト登録
        try {
            mReqMgr.requestHttpItem(security, request, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    //=========================
    // 要求結果がエラーの場合、無視すべきエラーか判断します。
    //=========================
    //[戻り値]
    // true  : 無視すべきエラー
    // false : 無視すべきでないエラー
    //=========================
    protected boolean ignoreEventHttpRequestCommonError(int request, int reqCode, int result, VIEW_ITEM item) {

        // Request 5 and 6 are never passed here, so the rules below apply to all other request
        // codes.
        switch(result){

            // 10000:要求シーケンスエラーの処理を無視します。(リクエスト311のみ)
            case 10000:
                if(reqCode != 311){
                    return false;
                }

                HmdectLog.i("ignore error. reqCode:" + reqCode);
                return true;

            // 10002:JSONデータエラーの処理を無視します。(リクエスト311のみ)
            case 10002:
                if(reqCode != 311){
                    return false;
                }

                HmdectLog.i("ignore error. reqCode:" + reqCode);
                return true;

            // Result 100 is ignored for every request passed here, so case 100 in the caller's
            // switch is reached only for requests 5 and 6.
            case 100:
                return true;

            // Result 2 is ignored only for the listed request codes; for any other code the caller
            // shows the BBIC error dialog.
            case 2:
                switch(reqCode) {

                    case 406:
                    case 502:
                    case 509:
                    case 511:
                    case 705:
                    case 707:
                    case 709:
                    case 713:
                    case 715:
                    case 717:
                        return true;

                    default:
                        return false;
                }
        }

        return false;
    }

    /**
     * Returns true only when an error dialog was shown or reserved, or the 900 reset was started.
     * Success, the -5 and deregistration-screen cases, an ongoing logout, ignored errors and
     * unknown result codes all return false. When reqResult is 200, jObj is read directly, so
     * callers must pass a non-null object.
     */
    public boolean eventHttpRequestCallbackCommonError(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        boolean isResultError = false;

        // http応答ステータスがエラー(200以外)
        if (reqResult != 200) {
            // These run before the -5 and deregistration-screen checks, so the thread is paused
            // and login cleared even when the dialog is suppressed.
            mSecurityNetworkInterface.pauseThread();
            mSecurityNetworkInterface.setLogIn(false);
            final String telState;
            if (mCallInterface.getTerminalState() == TERMINAL_STATE.OUS) {
                telState = "OUS";
            } else {
                telState = "INS";
            }
            boolean apconnected = mSecurityNetworkInterface.isWiFiConnect();
            boolean wificonnected = mSecurityNetworkInterface.checkConnectWifi();
            boolean mobileconnected = mSecurityNetworkInterface.checkConnectMobile();
            String dbgMsg = new StringBuilder()
                    .append("Request:").append(reqCode).append("\n")
                    .append("HTTP Status Error:").append(reqResult).append("\n")
                    .append("Mobile:").append(mobileconnected).append(" WiFi:").append(wificonnected).append("\n")
                    .append("WiFi AP:").append(apconnected).append(" TelState:").append(telState).toString();
            if (mSecurityNetworkInterface.getVianaConnected()) {
                // Viana接続中
                // ネットワーク切断を通知
                mSecurityNetworkInterface.notifyDisconnectNetwork();
                int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
                if (nextViewItem == -5){
                    // ログイン後の遷移先が-5の場合は処理しない
                    return isResultError;
                }
                // HUB登録解除画面表示中は処理しない
                if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                    return isResultError;
                }
                // While Viana is connected the dialog is reserved; otherwise it is shown at once.
                mViewManager.reserveShowCommonErrDialog(1, dbgMsg);
            } else {
                // Viana未接続
                int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
                if (nextViewItem == -5){
                    // ログイン後の遷移先が-5の場合は処理しない
                    return isResultError;
                }
                // HUB登録解除画面表示中は処理しない
                if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                    return isResultError;
                }
                mViewManager.showCommonErrDialog(1, dbgMsg);
            }
            HmdectLog.i("ERROR_HTTP_STATUS" + ": " + String.valueOf(reqResult));

            isResultError = true;
        } else {

            // optInt without a default yields 0 when "result" is missing or not a number, so such
            // a body counts as success here, unlike the 10002 default used in
            // eventSecurityResourceControlCallback.
            int result = jObj.optInt("result");
            HmdectLog.i("RESPONSE_RESULT" + ": " + String.valueOf(result));

            // 0:成功は処理せず、そのまま
            if(result == 0){
                return isResultError;
            }

            int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
            if (nextViewItem == -5){

                // ログイン後の遷移先が-5の場合は処理しない
                return isResultError;
            }

            // HUB登録解除画面表示中は処理しない
            if ( mViewManager.getView() == VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB ){
                return isResultError;
            }

            // ログアウト処理中はエラーを無視します。
            if(SecurityControlManager.getInstance().isOngoingLogout()){
                return isResultError;
            }

            // リクエストコード5,6以外は、無視すべきエラーならエラーダイアログを抑止します。
            if( (reqCode != 5) && (reqCode != 6)
                    && this.ignoreEventHttpRequestCommonError(reqType, reqCode, result, viewItem)){
                return isResultError;
            }

            switch (result) {
                case 1: // 1：ビジー
                    // In maintenance mode both maintenance timers are stopped and an alert is
                    // shown at once instead of reserving the common dialog.
                    if (mSecurityModelInterface.isMantenanceMode()) {
                        HmdectLog.i("Hub is busy in maintenance mode");
                        // メンテナンスモード
                        mViewManager.closeProgressDialog();
                        // メンテナンスモードのタイマー停止
                        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
                        mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
                        mViewManager.showAldert( new ViewManager.DialogParameter(R.string.warning, R.string.error_string_08));
                    } else {
                        // Either the Viana link is dropped through a soft key or the HTTP request
                        // is aborted; both paths still reserve the busy dialog.
                        if (mSecurityNetworkInterface.isFastVianaReConnect()) {
                            mViewManager.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                        } else {
                            SecurityNetworkInterface.getInstance().abortHttpRequest();
                        }
                        // Busy uses dialog type 12, whether the link was dropped or the request
                        // aborted.
                        mViewManager.reserveShowCommonErrDialog(12,
                                "Request:" + reqCode + "\n" + "Result Error:" + result + " (Busy)");
                    }
                    break;

                case 2:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 13, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (BBIC error)");
                    break;

                // Reached only for requests 5 and 6, since result 100 is ignored for all other
                // requests.
                case 100: // 100：他で使用中
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 7,  "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Other use)");
                    break;

                case 110: // 110：リソース解放済み
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 7,  "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Resources freed)");
                    break;

                case 401:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 6,  "Request:" + reqCode
                            + "\n" + "Result Error:" + result + " (Not login)");
                    break;

                case 10000:
                    // HTTP通信停止
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog( 2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Request sequence error)");
                    break;

                case 10002:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (JSON data error)");
                    break;

                case 10003:
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(2, "Request:"
                            + reqCode + "\n" + "Result Error:" + result + " (Fatal error)");
                    break;

                // リクエスト648,649,655ではLMSエラーとして扱わない
                case 9000:
                case 9001:
                case 9002:
                case 9003:
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    int code = SecurityModelInterface.getLMSSystemErrorCode(jObj);
                    // A zero code is replaced by -1, so the stored LMS error code is never 0.
                    if( code == 0 ){
                        code = -1;
                    }
                    mSecurityModelInterface.setLmsErrorCode(code);
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(21, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS system error:" + code + ")");
                    break;

                case 9004:
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(23, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS payment overdue)");
                    break;

                case 9005:
                    if (reqCode == 648 || reqCode == 649 || reqCode == 655) {
                        return isResultError;
                    }
                    SecurityNetworkInterface.getInstance().stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(24, "Request:" + reqCode   + "\n" + "Result Error:" + result + " (LMS service outage)");
                    break;

                // 900：一般的なエラーダイアログは表示させず、初期化して終了
                case 900:
                    mViewManager.setViewKey(VIEW_KEY.DEREGISTRATION_INIT);
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);
                    break;

                // Unlisted result codes return false with no dialog and no stop of HTTP requests.
                default:
                    return isResultError;
            }

            isResultError = true;
        }

        return isResultError;
    }
}
