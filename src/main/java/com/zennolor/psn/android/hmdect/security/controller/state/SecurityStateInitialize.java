package com.zennolor.psn.android.hmdect.security.controller.state;

import android.os.Handler;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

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

    private WiFiConnectUtil mUtil = new WiFiConnectUtil();

    private static final int SCAN_INITIAL = 0;
    private static final int SCAN_SOFTAP_EXECUTE = 1;
    private static final int SCAN_SOFTAP_ADD_EXECUTE = 2;
    private static final int SCAN_SOFTAP_RE_ADDSCAN = 3;
    private static final int SCAN_SOFTAP_FINISH = 4;

    /**
     * Starts at SCAN_INITIAL for each new instance.
     */
    private int mScanState = SCAN_INITIAL;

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
     * Starts at NOTIFY_APINFO_INITIAL for each new instance.
     */
    private int mNotifyAPInfoState = NOTIFY_APINFO_INITIAL;

    private String mFindSoftApSSID = null;
    private boolean mLostSoftAp = false;
    private int mRetryConnectAp = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper, or it throws.
     */
    private Handler mHandler = new Handler();

    /**
     * 位置IDを取得する
     */
    private Runnable mRequestGetLocationID = new Runnable() {
        @Override
        public void run() {
            try {
                JSONObject jsonRequest = new JSONObject();
                // 0x15e is sent as the integer 350.
                jsonRequest.put("dataInterfaceVer", 0x15e);
                jsonRequest.put("enableFunctions",
                        mSecurityModelInterface.getMyEnableFunctions());
                int reqHouse = 0;
                int reqCode = 105;
                HmdectLog.d("RequestCode:" + reqCode);
                // A fresh JSONObject is built on each run, so running this Runnable again sends a
                // new request each time.
                mSecurityNetworkInterface.requestHttpItem(reqHouse, reqCode,
                        jsonRequest, null);
            } catch (JSONException e) {
                // If the JSON body cannot be built, the error is logged, dialog 3 is shown with
                // BASE_SEARCH_FIRST, and no request is sent.
                HmdectLog.e(e.getMessage());
                mUtil.setDialog(3,
                        VIEW_KEY.BASE_SEARCH_FIRST);
            }

        }
    };

}
