package com.zennolor.psn.android.hmdect.security.controller.state;

import android.net.wifi.ScanResult;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the initial setup flow from Wi-Fi scan and connect results. Both event handlers here
 * always return NOT_CHANGE; progress happens through scan, connect, view and dialog calls instead.
 */
public class SecurityStateInitialize extends SecurityBaseController {

    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    private WiFiConnectUtil mUtil = new WiFiConnectUtil();

    /**
     * Soft AP scan stage: 0 and 1 look for a candidate, 2 confirms it with a second scan, 3 keeps
     * rescanning while SOFTAP_RESCAN_TIMER runs, and 4 means connecting has started. Scan results
     * in any other stage are ignored.
     */
    private int mScanState = 0;
    private int mNotifyAPInfoState = 0;

    private String mFindSoftApSSID = null;
    /**
     * Set when a soft AP seen in stage 2 or 3 drops out of a later scan. Once set, a single match
     * in stage 0 or 1 goes straight to connecting without the confirming scan. It is never cleared
     * here.
     */
    private boolean mLostSoftAp = false;
    /**
     * Failed connect attempts in the current stage. It is reset only when a connect succeeds, so
     * failures from different stages add up.
     */
    private int mRetryConnectAp = 0;


    @Override
    public SECURITY_STATE_KEY eventUiScanResult(List<ScanResult> findResult){
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.NOT_CHANGE;

        // A null result list means the scan itself failed. The error is shown without touching the
        // scan stage or the timer.
        if(findResult == null) {
            if(mSecurityModelInterface.isHdcamInitial()) {
                mViewManager.showErrInitialDialogImmediate();
            } else {
                mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
            }
            return stateKey;
        }

        HmdectLog.d("[eventUiScanResult]");
        HmdectLog.d("findResult is " + findResult);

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
        // The candidate list depends on the mode, and every match count below is taken against it.
        List<String> checkSsidList = mSecurityModelInterface.getSoftApList(searchmode);

        // Case labels are values from the switch table indexed by the view's ordinal, not VIEW_KEY
        // ordinals. The same mapping is used in every switch on the view in this class.
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
        case 37:
        case 252:
            List<String> findList;
            int find;
            switch(mScanState) {
            case 0:
            case 1:
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                // Match counts: 0 means scan again, 1 means go on, and 2 or more is an error
                // because the target cannot be chosen.
                if(find == 0) {
                    mUtil.startScan();
                } else if(find == 1) {
                    // Starts the rescan timer only if it is not already running, so a repeated
                    // single match does not restart it.
                    if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) != true) {
                        // 既にタイマーが稼働している場合はタイマー起動しない
                        mModelInterface.startTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
                    }
                    if(mLostSoftAp == true) {
                        mFindSoftApSSID = findList.get(0);
                        if(mFindSoftApSSID != null) {
                            // ロスト後に再び見つかったので、そのまま接続に進む
                            mSecurityModelInterface.setSoftApSSID(null);
                            mScanState = 4;
                            mUtil.resultScanBase();
                        } else {
                            mScanState = 2;
                            mUtil.startScan();
                        }
                    } else {
                        // 2回目のスキャンで再確認する
                        mScanState = 2;
                        mUtil.startScan();
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(1, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(1, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            // Confirming scan. The same single match must still be present before connecting.
            case 2:
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                // The candidate vanished, so go back to stage 1 with the lost flag set. The timer
                // is stopped so the next single match starts it fresh.
                if(find == 0) {
                    // SSIDロスト起因でもう一回さがしにいく
                    mLostSoftAp = true;
                    mScanState = 1;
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
                            mUtil.setDialog(1, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(1, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        mSecurityModelInterface.setSoftApSSID(null);
                        // While the rescan timer is still running, stage 3 keeps watching for the
                        // AP. The connect starts only after the timer has stopped.
                        if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) == true) {
                            mScanState = 3;
                            mUtil.startScan();
                        } else {
                            mScanState = 4;
                            mUtil.resultScanBase();
                        }
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(1, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(1, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            // Same as stage 2, except that a match while the timer runs keeps this stage instead
            // of moving on.
            case 3:
                findList = findSoftApSsidList(findResult, checkSsidList);
                find = findList.size();
                HmdectLog.d("[findDevice] Scan state is " + mScanState);
                if(find == 0) {
                    //SSIDロスト起因でもう一回さがしにいく
                    mLostSoftAp = true;
                    mScanState = 1;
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
                            mUtil.setDialog(1, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(1, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        mSecurityModelInterface.setSoftApSSID(null);
                        if(mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_RESCAN_TIMER) == true) {
                            // タイマー稼働中はこの状態のまま再スキャン
                            mUtil.startScan();
                        } else {
                            mScanState = 4;
                            mUtil.resultScanBase();
                        }
                    }
                } else {
                    // エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(1, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(1, VIEW_KEY.BASE_SEARCH_FIRST);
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
     * Counts scan entries whose SSID exactly equals ssid. A null ssid gives 0 without reading the
     * list.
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
        HmdectLog.d("eventUiChangeWiFi connct-Result is " + result);
        switch(result) {
        case 0:
            String connectedSSID = mSecurityNetworkInterface.getConnectWiFiSSID();
            // On first start, the SSID is only trusted once waitNetworkConnected succeeds. On
            // failure, this returns early and leaves mRetryConnectAp unchanged.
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
            // Any success clears the failure count, including the return from the mismatch branch
            // below.
            mRetryConnectAp = 0;

            switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]){
            case 37:
            case 252:
                // ◆Soft接続時
                if(baseSSID == null) {
                    // エラー
                    HmdectLog.i("親機SSID不明の為エラー");
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                } else if(mSecurityNetworkInterface.isEqualsSSID(connectedSSID, baseSSID) == true) {
                    // ペアリング成功
                    // 端末の自MACアドレスを取得して親機情報DBに保存する
                    macAddr = mModelInterface.getOwnMacAddress();
                    if(macAddr == null) {
                        //エラー
                        HmdectLog.i("自端末MACアドレス取得失敗->エラー表示");
                        if(mSecurityModelInterface.isHdcamInitial()) {
                            mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                    } else {
                        // The MAC address is stored under the same index that was just made the
                        // current connected base.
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
                                // In maintenance mode, no password view is shown; the next step is
                                // this HTTP request carrying the enabled functions.
                                mSecurityNetworkInterface.requestHttpItem(0, 113,
                                        jsonObj, null);
                            } catch (JSONException e) {
                                // エラー
                                mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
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
                    // Connected to some other AP, so connect to the soft AP again. This branch
                    // does not count toward mRetryConnectAp.
                    mSecurityNetworkInterface.connectAccessPoint(baseSSID, getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                }
                break;
            case 42:
            case 253:
                if(baseSSID == null) {
                    // エラー
                    HmdectLog.i("親機SSID不明の為エラー");
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                } else if(mSecurityNetworkInterface.isEqualsSSID(connectedSSID, baseSSID) == true) {
                    // 接続成功
                } else {
                    // 別APへ接続している為エラー
                    if(mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                    } else {
                        mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                    }
                }
                break;
            case 43:
            case 260:
                // ◆NotifyAPInfo時
                executeApInfoStateMachine(null);
                break;
            default:
                break;
            }
            break;
        case 1:
            HmdectLog.d("[disconnect] Complete!!");
            switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 42:
                mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                break;
            case 253:
                mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
                break;
            default:
                break;
            }
            break;
        case 2:
            HmdectLog.d("[FAIL] Complete!!");
            VIEW_KEY vKey = mViewManager.getView();
            switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[vKey.ordinal()]) {
            case 37:
            case 252:
                // Failures 1 and 2 trigger a reconnect, and the third (count 3 > 2) shows the
                // error dialog. The dialog target depends on which of the two views is shown.
                mRetryConnectAp++;
                if(mRetryConnectAp > 2) {
                    HmdectLog.i("[BASE_SEARCH_AP] Connect SoftAP error.");
                    mUtil.setDialog(2,
                            vKey == VIEW_KEY.BASE_SEARCH_AP ? VIEW_KEY.BASE_SEARCH_FIRST : VIEW_KEY.HDCAM_SEARCH_FIRST);
                } else {
                    HmdectLog.i("[BASE_SEARCH_AP] Retry connect SoftAP : " + mRetryConnectAp);
                    String softApSSID = mSecurityModelInterface.getSoftApSSID();
                    // The stored AP entry is deleted before reconnecting, so the new attempt does
                    // not reuse it.
                    mSecurityNetworkInterface.deleteAPInfo(softApSSID);
                    // The register mode is set before every reconnect in this handler.
                    mSecurityNetworkInterface.setRegisterMode(4);
                    mSecurityNetworkInterface.connectAccessPoint(softApSSID, getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                }
                break;
            case 42:
                mUtil.setDialog(2, VIEW_KEY.BASE_SEARCH_FIRST);
                break;
            case 253:
                mUtil.setDialog(2, VIEW_KEY.HDCAM_SEARCH_FIRST);
                break;
            case 43:
            case 260:
                String softApSSID = null;
                // The AP info stage decides what to reconnect to. Stage 4 uses the configured IP
                // settings, 5 the soft AP, and 8 the initial IP settings. Each allows two retries
                // before the dialog.
                switch(mNotifyAPInfoState) {
                case 4:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > 2) {
                        HmdectLog.i("[WIFI_CHECK] Connect TestAP error.");
                        mUtil.setDialog(2,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect TestAP : " + mRetryConnectAp);
                        mSecurityNetworkInterface.setRegisterMode(4);
                        mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(),
                                mSecurityModelInterface.getPassword(), mSecurityModelInterface.getEncryption(),
                                mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                                mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                    }
                    break;
                case 5:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > 2) {
                        HmdectLog.i("[WIFI_CHECK] Connect SoftAP error.");
                        mUtil.setDialog(2,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect SoftAP : " + mRetryConnectAp);
                        softApSSID = mSecurityModelInterface.getSoftApSSID();
                        mSecurityNetworkInterface.deleteAPInfo(softApSSID);
                        mSecurityNetworkInterface.setRegisterMode(4);
                        mSecurityNetworkInterface.connectAccessPoint(softApSSID,
                                getSoftApPass(), getSoftApSecure(), null, null,  null, null);
                    }
                    break;
                case 8:
                    mRetryConnectAp++;
                    if(mRetryConnectAp > 2) {
                        HmdectLog.i("[WIFI_CHECK] Connect WiFiAP error.");
                        mUtil.setDialog(2,
                                vKey == VIEW_KEY.WIFI_CHECK ? VIEW_KEY.WIFI_PASSWORD : VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        HmdectLog.i("[WIFI_CHECK] Retry connect WiFiAP : " + mRetryConnectAp);
                        mSecurityNetworkInterface.setRegisterMode(4);
                        mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(),
                                mSecurityModelInterface.getPassword(), mSecurityModelInterface.getEncryption(),
                                mSecurityModelInterface.getInitialIPAddress(), mSecurityModelInterface.getInitialGateway(),
                                mSecurityModelInterface.getInitialDNS1(), mSecurityModelInterface.getInitialDNS2());
                    }
                    break;
                // No retry is defined for other stages, so the error is shown at once.
                default:
                    // エラー
                    HmdectLog.i("[WIFI_CHECK] Connect error.");
                    mUtil.setDialog(2,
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

}
