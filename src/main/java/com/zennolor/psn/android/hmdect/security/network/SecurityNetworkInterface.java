/*
 * Provides one network front end for the app's security screens: a single instance wraps a VIANA
 * peer-to-peer session, an HTTP request queue, a web API manager, a Wi-Fi helper and a streaming
 * helper. Screens register SecurityNetworkListener objects and call vianaConnect, requestHttpItem
 * or the network and stream wrappers. Results arrive asynchronously from the Viana library
 * callbacks, the request manager and the web API manager, and are passed on to those listeners.
 * The inner VianaUtil owns the library calls: it registers the phone, connects three ports or
 * switches to a relay, and ends with a VPQ exchange before the state becomes VIANA_CONNECTED.
 * State such as mStateViana, mVianaTarget, the login flag, the retry state and the cancel and
 * reserve flags is written both by callers and by callbacks, so changes go through setStateViana
 * and setVianaTarget.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.view.SurfaceView;

import com.zennolor.avc.cng.imageapp.HttpcSwitch.HTTPcSwitcher;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.quaberix.p2pmwlib.P2pmwDelegate;
import org.quaberix.p2pmwlib.Viana;
import org.quaberix.p2pmwlib.VianaListener;

/**
 * SecurityNetworkInterface
 */
public class SecurityNetworkInterface implements VianaListener, WebAPIManager.ResponseListener {

    /** RESULT_SUCCESS：成功。 */
    public static final int RESULT_SUCCESS = 0;
    /** RESULT_ERR_HTTP_REQUEST：HTTP通信リクエストに失敗した事を表す。 */
    public static final int RESULT_ERR_HTTP_REQUEST            = -1;
    /** RESULT_ERR_CONNECT_TIMEOUT：HTTP接続時にHTTP通信のConnectionTimeoutが発生した事を表す。 */
    public static final int RESULT_ERR_CONNECT_TIMEOUT        = -2;
    /** RESULT_ERR_SOCKET_TIMEOUT：HTTP通信中にHTTP通信のSocketTimeoutが発生した事を表す。 */
    public static final int RESULT_ERR_SOCKET_TIMEOUT         = -3;
    /** RESULT_ERR_NO_RESPONSE：HTTPレスポンスが受け取れなかった事を表す。 */
    public static final int RESULT_ERR_NO_RESPONSE             = -4;
    /** RESULT_ERR_HTTP_EXCEPTION：その他Exceptionが発生した事を表す。 */
    public static final int RESULT_ERR_HTTP_EXCEPTION        = -5;
    /** RESULT_ERR_UNKOWN_CONNECT：HTTP接続フラグが未設定で通信を行おうとした際に返されるエラーコード。 */
    public static final int RESULT_ERR_UNKOWN_CONNECT        = -6;
    /** RESULT_ERR_UNKNOWN_HOST：接続先ホストの指定が不正である事を表す。 */
    public static final int RESULT_ERR_UNKNOWN_HOST         = -7;
    /** RESULT_ERR_ILLIGAL_ARG：引数が不正である事を表す。 */
    public static final int RESULT_ERR_ILLIGAL_ARG            = -8;

    /** リクエスト種別 */
    public static final int REQ_EXECUTE = 0;
    /**
     * Request types travel as reqType into requestHttpItem and come back unchanged through
     * sendHttpRequestCallback. REQ_PAUSE and REQ_ABORT are handled locally rather than queued.
     * requestHttpItemExtDevice always passes REQ_EXT_DEVICE to the request manager. REQ_KEEPALIVE
     * is queued only by requestHttpKeepAlive.
     */
    public static final int REQ_RESULT = 1;
    public static final int REQ_PAUSE = 2;
    public static final int REQ_KEEPALIVE = 3;
    public static final int REQ_APINFO = 4;
    public static final int REQ_DOWNLOAD = 5;
    public static final int REQ_ABORT = 6;
    public static final int REQ_FAST_RECONNECT = 7;
    public static final int REQ_EXE_NO_RESULT = 8;
    public static final int REQ_EXT_DEVICE = 9;

    /** 暗号化種別 */
    public static final int SOFTAP_SECURE = 4;
    public static final int HDCAM_SOFTAP_SECURE = 16;

    private static final int PARALLEL_THREAD_COUNT = 3;

    /** VIANAConnectState：VIANA状態（初期状態） */
    public static final int VIANA_INITIAL = 0;

    /** VIANAConnectState：VIANA状態（VIANA接続中） */
    public static final int VIANA_CONNECTING = 1;

    /** VIANAConnectState：VIANA状態（VIANA接続完了） */
    public static final int VIANA_CONNECTED = 2;

    /** VIANAConnectState：VIANA状態（VIANA切断中） */
    public static final int VIANA_DISCONNECTING = 3;

    /** VIANAConnectState：VIANA状態（VIANA切断完了） */
    public static final int VIANA_DISCONNECTED = 4;

    /** VIANAConnectState：VIANA状態（VIANA設定中） */
    public static final int VIANA_SETTING = 5;

    /** VIANA接続リトライ状態（接続リトライ要求） */
    protected static final int VIANA_REQ_RECONNECT = 1;

    /** VIANA接続リトライ状態（接続リトライ中） */
    protected static final int VIANA_RECONNECT = 2;

    /** VIANA接続リトライ状態（初期状態） */
    protected static final int VIANA_CONNECT_INIT = 0;

    /** VIANA：接続結果パラメータ処理成功を表す。 */
    public static final int VIANA_SUCCESS = 0;

    /** VIANA：接続結果パラメータ処理失敗を表す。 */
    public static final int VIANA_CONNECT_FAIL = -1;

    /** VIANA：切断結果パラメータ処理失敗を表す。 */
    public static final int VIANA_DISCONNECT_FAIL = -2;

    /** VIANA ターゲット：NONE */
    public static final int VIANA_TARGET_NONE = -1;

    /** VIANA ターゲット：宅内用基本ユニット */
    public static final int VIANA_TARGET_BASE_UNIT = 1;

    /** VIANA ターゲット：HDカメラ */
    public static final int VIANA_TARGET_HDCAM = 2;

    /** VIANA接続パスワード */
    private static final String VIANA_PASS = "VIANA_PASS_PLACEHOLDER";

    /** ERROR_FACTOR_UPNP_OFF：UPnP機能設定OFFエラーを表す。 */
    public static final int ERROR_FACTOR_UPNP_OFF             = 0;
    /** ERROR_FACTOR_HOT_SPOT：ホットスポット設定エラーを表す。 */
    public static final int ERROR_FACTOR_HOT_SPOT             = 1;
    /** ERROR_FACTOR_MOBILE：スマートフォン回線エラーを表す。 */
    public static final int ERROR_FACTOR_MOBILE                = 2;
    /** ERROR_FACTOR_IN_HOME：他社親機インホーム未完了エラーを表す。 */
    public static final int ERROR_FACTOR_IN_HOME            = 3;
    /** ERROR_FACTOR_STREAMING_MAX_LIMIT：動画最大数エラーを表す。 */
    public static final int ERROR_FACTOR_STREAMING_MAX_LIMIT = 4;
    /** ERROR_FACTOR_OTHER：その他エラーを表す。 */
    public static final int ERROR_FACTOR_OTHER                 = 5;

    /** RELAY_RESULT_OK：正常を表す。 */
    public static final int RELAY_RESULT_OK                 = 0;
    /** RELAY_RESULT_ERR_DISCONNECTED：切断完了を表す。 */
    public static final int RELAY_RESULT_ERR_DISCONNECTED    = 1;
    /** RELAY_RESULT_ERR_NOT_FOUND：見つからないを表す。 */
    public static final int RELAY_RESULT_ERR_NOT_FOUND         = 2;
    /** RELAY_RESULT_ERR_TIMEOUT：タイムアウトを表す */
    public static final int RELAY_RESULT_ERR_TIMEOUT           = 3;
    /** RELAY_RESULT_ERR_CALLBACK_HTTP：HTTPコールバックエラーを表す。 */
    public static final int RELAY_RESULT_ERR_CALLBACK_HTTP   = -1;
    /** RELAY_RESULT_ERR_START_MEDIA：Media開始エラーを表す。 */
    public static final int RELAY_RESULT_ERR_START_MEDIA    = -2;
    /** RELAY_RESULT_ERR_CALLBACK_VIDEO：Videoコールバックエラーを表す。 */
    public static final int RELAY_RESULT_ERR_CALLBACK_VIDEO = -3;
    /** RELAY_RESULT_ERR_CALLBACK_AUDIO：Audioコールバックエラーを表す。 */
    public static final int RELAY_RESULT_ERR_CALLBACK_AUDIO = -4;

    /** RELAY_ID_HTTP：HTTPを表す。 */
    public static final int RELAY_ID_HTTP    = 0;
    /** RELAY_ID_VIDEO：Videoを表す。 */
    public static final int RELAY_ID_VIDEO    = 1;
    /** RELAY_ID_AUDIO：Audioを表す。 */
    public static final int RELAY_ID_AUDIO    = 2;

    /**
     * Number of successful media relay callbacks, one video and one audio, that
     * onStartRelayCallback must count in mRelayMediaCallbackCount before the connection type 2
     * relay path marks VIANA connected.
     */
    private static final int RELAY_MEDIA_CALLBACK_SUCCESS = 2;

    /** UDP疎通検査先 */
    private static final String RELAY_UDP_CHECK_SERVER = "udp-check.example";
    /**
     * Target of the UDP reachability probe in startUdpCheckConnection. The host name is resolved
     * with InetAddress.getByName on every probe, so a lookup failure only skips that probe.
     */
    private static final int RELAY_UDP_CHECK_PORT = 5004;

    /** アプリ全体でインスタンスが1つしか存在しないようにstaticで保持 */
    private static SecurityNetworkInterface instance = new SecurityNetworkInterface();

    /** 画面に依存するリスナー */
    private List<SecurityNetworkListener> mListeners
    = new ArrayList<SecurityNetworkListener>();

    /**
     * Set through setHdcamLogin. requestPauseHdcam sends an inside-home logout request only while
     * this is true, and it clears the flag at the end of every call.
     */
    private boolean mIsHdcamLogin;

    /**
     * Holds every direct call into the Viana library and every library callback. The VianaListener
     * methods of the outer class only forward to it, sometimes choosing the arm-only variant.
     */
    private VianaUtil mVianaUtil;
    /**
     * Request queue shared across the app. HTTP items, keep-alive, pause, abort, MTU and switcher
     * changes for this class all go through it.
     */
    private RequestManager mRequestManager;
    /**
     * Its responses come back through callbackWebAPI because the constructor registers this object
     * as its response listener.
     */
    private WebAPIManager mWebAPIManager = new WebAPIManager();
    private ParallelRequestSender mParallelRequestSender;
    /**
     * Created on first use by createNetworkManager. The VianaUtil callbacks call
     * mNetMgr.convertIPAddress without creating it, so they depend on an earlier network call,
     * such as checkConnectMobile inside vianaConnect.
     */
    private NetworkManager mNetMgr = null;
    /**
     * Created on first use by createStreamManager. The VPQ code paths in this class read
     * mStreamMgr directly and depend on that earlier creation.
     */
    private StreamManager mStreamMgr = null;

    /** VIANA接続状態 */
    private int mStateViana;

    /** 基本ユニットログイン状態　ログイン時：true、ログアウト時：false */
    private boolean mbLogin = false;

    /** 基本ユニット登録状態　登録済み：true、未登録：false */
    private boolean mbBaseRegistration = false;

    /** VIANAフレームワーククラス */
    private Viana mViana;

    /** アプリケーション管理オブジェクトコンテキスト */
    private Context mAppContext = null;

    /** VIANA接続が開始された時刻 */
    private Date mVianaStartTime;

    /** VIANA接続時に発生したエラーコード */
    private int mVianaConnectErrCode;

    /** VIANA接続中に通信断された場合に、処理をVIANA切断に切り替えるための変数 */
    private boolean mReserveDisconnect;

    /** VIANA接続中に切断する時に、処理をキャンセルするための変数 */
    private boolean mCancelConnect = false;

    /** VIANA within connecting retry treatment. */
    private int mRetryConnectViana = 0;

    /**
     * Counts retries of a failed arm-mode setting. vianaSetArmMode resets it to 0, and
     * onSetArmModeCallback caps it at ARM_SETTING_RETRY_COUNT, so one request makes at most three
     * attempts.
     */
    private int mArmSettingRetryCount = 0;
    private static final int ARM_SETTING_RETRY_COUNT = 2;

    /**
     * Becomes true once HdvcmManager.StartRelay succeeds in onNotifyRelayRequired. While it is
     * true, address, port and disconnect calls use the relay values. clearRelayInfo sets it back
     * to false.
     */
    private boolean mUseRelay;

    /**
     * Loopback ports reported by the relay start callbacks. While relaying, getVianaRemotePorts
     * returns them in HTTP, video, audio order.
     */
    private int mRelayPortHttp;
    private int mRelayPortVideo;
    private int mRelayPortAudio;
    /**
     * Streaming address while relaying. It is RELAY_ADDRESS on the connection type 2 path, or the
     * UDP relay server address taken from the library's relay parameters on the other path.
     */
    private String mRelayAddressStream;

    /**
     * Holds RELAY_RESULT_OK, one of the negative start errors, or the result stored by
     * onDisconnectRelayCallback. A negative value makes the stop callbacks report a connect
     * failure instead of a disconnect success.
     */
    private int mRelayResult;

    /**
     * Counts video and audio relay successes since the last HTTP relay success reset it to 0.
     */
    private int mRelayMediaCallbackCount = 0;

    /**
     * Loopback address used while a relay is active. It is returned as the HTTP connect address
     * and added to http.nonProxyHosts when the HTTP relay starts.
     */
    private static final String RELAY_ADDRESS = "127.0.0.1";

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates the instance. VianaUtil.vianaDisconnect uses it to run mViana.disconnect later
     * instead of inline.
     */
    private Handler mHandler = new Handler();


    /**
     * Number of successful per-port connect callbacks in the current attempt. It is reset to 0
     * before each VianaUtil connect, and onConnectCallback compares it with 3.
     */
    private int mVianaPorts;

    /**
     * Raw flag from setHdcamConnecting. isHdcamConnecting counts it only while an HD camera number
     * is set.
     */
    private boolean mHdcamConnecting;

    /**
     * Which peer the current VIANA session is for. It changes only through setVianaTarget, which
     * refuses to switch between two different targets once the library has moved past state 1.
     */
    private int mVianaTarget = SecurityNetworkInterface.VIANA_TARGET_NONE;

    /** 高速再接続時のVPQ結果通知 */
    private StreamManager.VPQCallbackListener mVpqFastListener = new StreamManager.VPQCallbackListener() {
        // Finishes a fast reconnect. VPQ result 0 marks VIANA connected and reports success
        // straight to listeners. Any other result drops the fast flag and falls back to a full
        // connect for the same target.
        @Override
        public void sendVpqRequestCallback(int reqResult) {
            HmdectLog.i("[FastConnect]VPQ result:" + reqResult);
            if (reqResult == 0) {
                HmdectLog.i("[FastConnect]Fast connect success");
                setStateViana(VIANA_CONNECTED);
                for (SecurityNetworkListener listener: mListeners) {
                    listener.eventReqVianaCallback(VIANA_SUCCESS,
                        ERROR_FACTOR_OTHER);
                }
            } else {
                HmdectLog.i("[FastConnect]VPQ Transmission failure -> Normal connect");
                // Clearing the fast flag first makes a later vianaConnect for this target skip the
                // fast path and go straight to the normal connect.
                mVianaUtil.setFastReConnect(false);
                //Viana切断通知
                setStateViana(VIANA_DISCONNECTED);
                // Switching to in-house and back makes the stream manager go through a mode change
                // even though it is already out of house. A stream manager in any other mode is
                // left as it is.
                if (StreamManager.MODE_OUT_OF_HOUSE == mStreamMgr.getHouseMode()) {
                    mStreamMgr.changeHouseMode(StreamManager.MODE_IN_HOUSE);
                    mStreamMgr.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                }
                //コネクト
                int ret = mVianaUtil.vianaConnect(getVianaTarget());
                // Only a failure of the start call is reported here. A start that was accepted
                // reports later through onStartCallback and onConnectCallback.
                if (ret != SecurityNetworkInterface.VIANA_SUCCESS) {
                    sendReqVianaCallback(true,false);
                }
            }
        }
    };

    /**
     * シングルトンクラスのため、privateにする.
     */
    private SecurityNetworkInterface() {
        // Runs once, from the static field initializer. Because the last step registers this
        // object with the WebAPIManager, every web API response is routed into callbackWebAPI.
        mVianaUtil = new VianaUtil();

        mRequestManager = RequestManager.getInstance();

        mVianaStartTime = new Date();
        mVianaConnectErrCode = 0;

        mStateViana = VIANA_INITIAL;

        mViana = null;
        mVianaPorts = 0;

        mReserveDisconnect = false;

        mNetMgr = null;
        mStreamMgr = null;

        mRetryConnectViana = 0;

        mUseRelay = false;
        mRelayPortHttp     = 0;
        mRelayPortVideo = 0;
        mRelayPortAudio = 0;
        mRelayAddressStream = null;
        mRelayResult = RELAY_RESULT_OK;

        mHdcamConnecting = false;

        mWebAPIManager.setCallbackListener(this);
    }

    /**
     * インスタンスを生成する.
     *
     * @return SecurityNetworkInterface インスタンス
     */
    public synchronized static SecurityNetworkInterface getInstance() {
        // The static field is filled when the class loads, so this returns that object. The
        // synchronized null check would build a replacement only if the field were ever cleared.
        if (instance == null) {
            instance = new SecurityNetworkInterface();
        }
        return instance;
    }

    /**
     * リスナーを登録する.
     *
     * @param l リスナー
     */
    public void addListener(final SecurityNetworkListener l) {
        // Duplicates are detected with equals. Registering the same listener twice keeps one
        // entry, so it is notified once per event.
        for (SecurityNetworkListener listener: mListeners) {
            if (listener.equals(l)) {
                return;
            }
        }
        mListeners.add(l);
    }

    /**
     * リスナーを削除する.
     *
     * @param l リスナー
     */
    public void removeListener(final SecurityNetworkListener l) {
        for (SecurityNetworkListener listener: mListeners) {
            if (listener.equals(l)) {
                // Breaking right after the removal ends the for-each loop before its iterator can
                // see the changed list and throw ConcurrentModificationException.
                mListeners.remove(listener);
                break;
            }
        }
    }

    /*************************************************************************
     * VIANA初期状態取得処理
     *************************************************************************/
    /**
     * VIANA初期状態時以外ならアプリは終了されていない.<br/>
     * @return
     */
    public boolean getVianaInitialState() {
        // Maps the library state number to a flag. Library states 2, 3, 4, 5 and 7 give true; 0,
        // 1, 6, 8 and any unknown value give false. isFastVianaReConnect uses the negated result.
        boolean bRet = false;

        switch (mVianaUtil.getState()) {
        case 2:    // p2p starting
            //No break.
        case 3:    // p2p started
            //No break.
        case 4:    // p2p connecting
            //No break.
        case 5:    // p2p connected
            //No break.
        case 7:    // p2p disconnected
            bRet = true;
            break;
        default:
            bRet = false;
            break;
        }
        return bRet;
    }

    /**
     *
     * @return
     */
    public boolean getLogIn() {
        boolean bLogin = false;

        // The stored login flag counts only in VIANA_CONNECTED. In any other state, for example
        // VIANA_CONNECTING, this returns false even if mbLogin was left true.
        if (getVianaConnectState() == VIANA_CONNECTED) {
            HmdectLog.i("Just Now Login is " + mbLogin);
            bLogin = mbLogin;
        }
        return bLogin;
    }

    /**
     * ログイン状態を格納する.
     *
     * @param bLogin
     */
    public void setLogIn(final boolean bLogin) {
        // Changes only the flag and notifies no listener. setLoginInfo is the variant that also
        // raises eventNotifyChangeBaseConnect.
        mbLogin = bLogin;
        if (bLogin) {
            HmdectLog.i("VIANA LOGIN!");
        } else {
            HmdectLog.i("VIANA LOGOUT!");
        }
    }

    /**
     * LOGININFOを変更する
     * setLogIn()を行った後にUIに通知を上げる
     * @param bLogin
     */
    public void setLoginInfo(final boolean bLogin) {
        // VIANA接続状態設定
        setLogIn(bLogin);

        // UIに通知
        HmdectLog.i("VIANAログイン状態変更通知");
        for (SecurityNetworkListener listener : mListeners) {
            listener.eventNotifyChangeBaseConnect();
        }
    }



    /**
     *
     * @return
     */
    public boolean getBaseRegistration() {
        return mbBaseRegistration;
    }

    /**
     * 基本ユニットの登録状態を更新.<br/>
     * 自端末で保持している基本ユニット登録状態変数を更新.<br/>
     *
     * @param bRegist　(true:登録済み false:未登録）
     */
    public void setBaseRegistration(final boolean bRegist) {
        mbBaseRegistration = bRegist;
    }

    /**
     *
     * @return
     */
    public boolean isClientMode() {
        // True when the currently connected base has a stored record with a non-null IP address. A
        // missing record or a null address gives false.
        boolean bRet = false;
        ModelInterface model = ModelInterface.getInstance();
        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = model.getBaseInfo(model.getCurrentConnectedBaseNumber());

        if (baseInfo != null && baseInfo.mIpAddress != null) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * インホーム接続状態を取得する.<br/>
     *
     * @return インホーム接続可能boolean
     */
    public boolean getInsideHome() {
        // While the security controller is still INITIAL, or maintenance mode is on, the phone is
        // treated as inside home whatever the network is. Only otherwise does the model's
        // base-existence check decide.
        boolean insideHome = false;

        // Securityが動作中かつ保守モードでない場合は
        // ModelInterfaceからInsideHomeの状態を取得する
        if (SecurityControlManager.getInstance().getSecurityCurrentState().
                getState() != SECURITY_STATE_KEY.INITIAL
                && !SecurityModelInterface.getInstance().isMantenanceMode()) {
            insideHome = ModelInterface.getInstance().isBaseExist();
        } else {
            insideHome = true;
        }
        return insideHome;

    }

    /**
     * インホーム接続状態を確認する。<br>
     * 厳密にインホームが必要なケースで使用　基本ユニット変更時に使用.<br/>
     *
     * @param baseNumber 基本ユニット番号
     *
     * @return インホーム接続可能boolean
     */
    public boolean getInsideHome(final int baseNumber) {
        // Unlike the no-argument overload, this skips the INITIAL and maintenance shortcuts and
        // asks the model about the given base number directly.
        return ModelInterface.getInstance().isBaseExist(baseNumber);
    }

    /**
     * 自端末SIPIDを取得する.<br/>
     *
     * @return String strMAC
     */
    public String getSipID() {
        // Builds the SIP ID from the phone's MAC address by removing colons and lower-casing with
        // the US locale. For example, 0A:1B:2C:3D:4E:5F becomes 0a1b2c3d4e5f. Returns null when
        // the MAC is unknown.
        ModelInterface mi = ModelInterface.getInstance();
        String macAddr = mi.getOwnMacAddress();
        String s = null;
        if (macAddr == null) {
            HmdectLog.d("macAddr is null!");
        } else {
            // 大文字 => 小文字に変換
            s = macAddr.replaceAll(":", "").toLowerCase(Locale.US);
        }

        return s;
    }

    /*************************************************************************
     * Viana準備
     *************************************************************************/
    /**
     * アプリのコンテキストを取得しライブラリへ設定する
     * Vianaのインスタンス取得と設定は初回呼び出し時のみ行う
     * @param ctx アプリのコンテキスト
     */
    public void setVianaInitialize(Context ctx) {
        // The context, library instance and listener registration are set only on the first call.
        // Later calls ignore ctx and only refresh the library's local address, using the context
        // from the first call.
        HmdectLog.i("setApplicationContext");

        if (mViana == null) {
            mAppContext = ctx;
            mViana = Viana.getInstance();
            mViana.setApplicationContext(mAppContext);
            mViana.setListener(this);
            HTTPcSwitcher switcher = HTTPcSwitcher.getInstance();
            switcher.isHttpcState();
        }
        mViana.updateLocalAddress(mAppContext);
    }

    /**
     * VIANA接続状態を取得します。<br/>
     *
     * @return VIANA接続状態
     */
    public int getVianaConnectState() {
        // Every read also writes the state name to the debug log through debugVianaState.
        debugVianaState(mStateViana);

        return mStateViana;
    }

    /**
     * VIANA接続状態を設定します。<br/>
     *
     * @param state VIANA接続状態
     */
    private void setStateViana(final int state) {
        debugVianaState(state);
        mStateViana = state;
    }


    /**
     * ネットワーク切断を通知する.<br/>
     */
    public void notifyDisconnectNetwork() {
        // On network loss, a relay session is torn down at once, while a connect still in progress
        // is only flagged through mReserveDisconnect. In every case the login flag is cleared and
        // the state is forced to DISCONNECTED, replacing the DISCONNECTING that vianaDisconnect
        // sets, before listeners are told.
        if (isRelayConnected()) {
            mVianaUtil.vianaDisconnect();
        } else if (getVianaConnectState() == VIANA_CONNECTING) {
            // VIANA切断を予約
            mReserveDisconnect = true;
        }
        // ログイン状態を復帰
        setLogIn(false);

        // 状態を変更する
        setStateViana(VIANA_DISCONNECTED);

        // UIに通知
        for (SecurityNetworkListener listener : mListeners) {
            listener.eventNotifyChangeBaseConnect();
        }
    }

    public boolean getVianaConnected() {
        debugVianaState(mStateViana);

        return getVianaConnectState() == VIANA_CONNECTED;
    }
    /**
     * VIANA状態のdebug用文字列
     */
    private void debugVianaState(final int state) {
        // Only logs. For a value outside the six VIANA states no label is chosen and the message
        // ends in null.
        String debugMsg = null;

        switch (state) {
        case VIANA_INITIAL:
            debugMsg = "初期状態";
            break;

        case VIANA_CONNECTING:
            debugMsg = "接続中";
            break;

        case VIANA_CONNECTED:
            debugMsg = "接続済み";
            break;

        case VIANA_DISCONNECTING:
            debugMsg = "切断中";
            break;

        case VIANA_DISCONNECTED:
            debugMsg = "切断済み";
            break;

        case VIANA_SETTING:
            debugMsg = "設定中";
            break;

        default:
            break;
        }
        HmdectLog.d("VIANA接続処理:" + debugMsg);
    }

    /**
     * VIANA接続開始リトライ状態を取得
     */
    private int getRetryConnectVIANA() {
        // The retry state moves from VIANA_CONNECT_INIT to VIANA_REQ_RECONNECT in
        // onNotifyDisconnect. It becomes VIANA_RECONNECT when sendReqVianaCallback starts the
        // retry, and returns to VIANA_CONNECT_INIT on the next final result. This limits a connect
        // to one automatic retry.
        HmdectLog.i("VIANA retry is " + mRetryConnectViana);
        return mRetryConnectViana;
    }

    /**
     * VIANA接続開始リトライ状態を設定
     *
     * @param set リトライ状態
     */
    private void setRetryConnectVIANA(final int set) {
        HmdectLog.i("VIANA Set-Retry is " + set);
        mRetryConnectViana = set;
    }

    /*************************************************************************
     * 自端末のVIANA ID(vianaID)とHash証明書値(hashValue)は、
     * DBにセットされていればDBから取得し、セットされていなければVianaから取得してDBにセットする
     * 処理の流れはID - Hash の順番で行うこと
     ************************************************************************/
    /**
     * VianaからVIANA IDを取得し、自端末のmibデータベースにセットします。<br/>
     *
     * @return boolean true:成功 false:失敗
     */
    public boolean getPhoneVianaID() {
        // The order is ID first, then hash. A stored own ID is used as is. Otherwise the library
        // is asked for one, and it returns an empty string on failure. A new ID is stored, and the
        // hash is fetched only if that store succeeded.
        boolean bRet = false;

        // mibデータベースにVIANA IDが存在するかチェックする
        String vianaId = SecuritySettingsUtility.getString(mAppContext.getContentResolver(), "viana_id", "");
        if ((vianaId != null) && !(vianaId.isEmpty())) {
            // VIANA IDが存在する場合
            bRet = getVianaHashValue(vianaId);
        } else {
            // VIANA IDが存在しない場合
            vianaId = mVianaUtil.vianaGetKikiID();
            if (vianaId != null && !(vianaId.isEmpty())) {
                // VIANA IDが取得できた場合、mibデータベースへ保存
                bRet = SecuritySettingsUtility.setString(mAppContext.getContentResolver(), "viana_id", vianaId);
                // vianaIDが保存されたら、そのIDを使って認証証明書用のHash値を取得
                if (bRet) {
                    bRet = getVianaHashValue(vianaId);
                }
            }
        }

        return bRet;
    }

    /**
     * Vianaから証明書用のHash値を取得し、mibデータベースにセットします。<br/>
     *
     * @param  kikiID
     * @return boolean true:成功 false:失敗
     */
    private boolean getVianaHashValue(final String kikiID) {
        boolean bRet = false;

        // mibデータベースに証明書用のHash値が存在するかチェックする
        String hashValue = SecuritySettingsUtility.getString(mAppContext.getContentResolver(), "certificate", "");
        // An already stored certificate hash counts as success without checking that it was made
        // for kikiID.
        if ((hashValue != null) && !(hashValue.isEmpty())) {
            bRet = true;
        } else {
            // Hash値を取得する
            hashValue = mVianaUtil.vianaGetHashValue(kikiID);
            if (hashValue != null && !(hashValue.isEmpty())) {
                // Hash値が取得できた場合、mibデータベースへ保存
                bRet = SecuritySettingsUtility.setString(mAppContext.getContentResolver(), "certificate", hashValue);
            }
        }

        return bRet;
    }

    /*************************************************************************
     * VIANA Connect準備用関連処理(Phone→VIANA→Base)
     ************************************************************************/
    /**
     * VIANA接続エラーコードを取得する。
     *
     * @return VIANA接続 or 切断エラーコード
     */
    public int getVianaConnectErrCode() {
        return mVianaConnectErrCode;
    }

    /**
     * 高速接続可否を取得する。<br/>
     *
     * @return 高速接続可否
     */
    public boolean getFastConnectInfo() {
        // Reads the fast flag for the current target. With VIANA_TARGET_NONE it is always false,
        // so vianaConnect takes the normal path.
        return mVianaUtil.getFastReConnect();
    }

    /**
     * Returns true when a connect is under way or already done. Every path that returns false also
     * sends a connect-failure callback to listeners, either directly or through the check after
     * the switch. Callers therefore need not report the failure themselves.
     */
    public boolean vianaConnect(final int vianaTarget) {
        HmdectLog.d("vianaConnect vianaTarget:" + vianaTarget);

        boolean bRet = false;
        // A target change is refused while a session for the other target has moved past library
        // state 1. For example, asking for the HD camera while the base-unit session is in library
        // state 5 fails here.
        if (!setVianaTarget(vianaTarget)) {
            bRet = false;
            sendReqVianaCallback(true, false);
        } else {
            if (mViana == null) {
                sendReqVianaCallback(true, false);
            } else {
                switch (getVianaConnectState()) {
                case VIANA_INITIAL:
                    // fall through ->
                case VIANA_DISCONNECTED:
                    // For the base unit, being on the home network makes a remote connect
                    // unnecessary. The break leaves bRet false, so the failure callback after the
                    // switch is still sent.
                    if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                        if (getInsideHome()) {
                            HmdectLog.i("Connected to the home AP -> No Operation");
                            break;
                        }
                    } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                        // The HD camera path needs a camera selected and not reachable at home.
                        // The exception means no camera number is set, which also ends the attempt
                        // as a failure.
                        if (!isHdcamConnected() && !isHdcamConnecting()) {
                            HmdectLog.e("[HDCAM]Not connected to the HD camera. -> No Operation");
                            break;
                        }
                        try {
                            if (isHdcamInsideHome()) {
                                HmdectLog.i("[HDCAM]Connected to the home AP -> No Operation");
                                break;
                            }
                        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                            e.printStackTrace();
                            HmdectLog.e("[HDCAM]Not connected to the HD Camera -> No Operation");
                            break;
                        }
                        // Before a remote camera connect, the request loop is paused. The switcher
                        // is left on the outside (false) side, after the first call moves it to
                        // the inside side.
                        pauseThread();
                        changeSwitcherMode(true);
                        changeSwitcherMode(false);
                    } else {
                        HmdectLog.e("Illegal State Error -> No Operation");
                        break;
                    }

                    // モバイル回線かWi-Fiに接続している場合のみ接続する
                    if (checkConnectMobile() || checkConnectWifi()) {
                        // Nothing is attempted without mobile or Wi-Fi. Clearing the reserve,
                        // cancel and relay state here stops a disconnect, cancel or relay left
                        // over from an earlier attempt from carrying into this one.
                        mReserveDisconnect = false;
                        mCancelConnect = false;
                        clearRelayInfo();

                        // When fast reconnect is allowed for the target, the library is
                        // initialised with the stored certificate and the saved address and ports.
                        // One fast-reconnect request then replaces the full handshake. Its answer
                        // is handled by analysisRequestFastConnect for the base or
                        // analysisExtDeviceRequestFastConnect for the camera.
                        if (getFastConnectInfo()) {
                            HmdectLog.i("[FastConnect]Start fast connect");
                            if (mVianaUtil.initFastConnect() && mVianaUtil.resumeFastConnect()) {
                                setStateViana(VIANA_CONNECTING);
                                try {
                                    if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                                        requestHttpItem(REQ_FAST_RECONNECT, SecurityJsonInterface.FAST_RECONNECT, null, null);
                                    } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_FAST_CONNECTION, null);
                                    }
                                    // The break leaves the switch with bRet true. A JSON or device
                                    // exception is thrown before bRet is set, so execution falls
                                    // through to the normal connect below.
                                    bRet = true;
                                    break;
                                } catch (JSONException e) {
                                    // no processing at JSON acquisition failure.
                                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                                    e.printStackTrace();
                                }
                            }
                            HmdectLog.i("[FastConnect]Fast connect failure");
                        }

                        HmdectLog.i("[FastConnect]Normal connect");
                        // Forwarding place and MTU are pushed to the library before each normal
                        // connect because both values depend on the target chosen above.
                        mVianaUtil.setForwardingPlace();
                        mVianaUtil.setMtuSetting();

                        String vianaId = SecuritySettingsUtility.getString(mAppContext.getContentResolver(), "viana_id", "");
                        HmdectLog.d("vianaID is " + vianaId);
                        // Without an own VIANA ID stored earlier by getPhoneVianaID, the library
                        // cannot register the phone, so the attempt ends as a failure.
                        if (vianaId == null || vianaId.equals("")) {
                            HmdectLog.i("Connect failure：Own smartphone viana ID has not been set.");
                            break;
                        }

                        // Starts the asynchronous connect. VIANA_SUCCESS only means the start was
                        // accepted; the outcome arrives later through onStartCallback and
                        // onConnectCallback.
                        int ret = mVianaUtil.vianaConnect(vianaTarget);
                        if (ret == VIANA_SUCCESS) {
                            bRet = true;
                        }
                    } else {
                         HmdectLog.i("AP, Wi-Fi unconnected -> No Operation");
                    }
                    break;
                // A second call during a connect counts as success and cancels any disconnect
                // reserved in the meantime.
                case VIANA_CONNECTING:
                    // 戻り値は高速接続と同じくtrueを返却
                    bRet = true;
                    mReserveDisconnect = false;
                    break;
                // An existing connection is reported again as a success, so the calling screen
                // still receives its callback.
                case VIANA_CONNECTED:
                    bRet = true; //メッセージ出力防止の為にtrue
                    sendReqVianaCallback(true, true);
                    break;

                default:
                    break;
                }
                if (!bRet) {
                    sendReqVianaCallback(true, false);
                }
            }
        }
        return bRet;
    }

    public void vianaDisconnect() {
        switch (getVianaConnectState()) {
        // During a connect only a reservation is made. The relay start callbacks check
        // mReserveDisconnect and raise a VIANA_DISCONNECT UI event once the relay is up.
        case VIANA_CONNECTING:
            mReserveDisconnect = true;
            break;

        case VIANA_CONNECTED:
            // fall through ->
        case VIANA_DISCONNECTED:
            HmdectLog.i("go to Disconnect");
            // The request loop is paused first so that no queued request goes out while the
            // session is torn down.
            pauseThread();

            // For the HD camera, the library disconnect runs at once and the camera-side teardown
            // follows. Any HTTP work is cut off there rather than through an abort request.
            if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                mVianaUtil.vianaDisconnect();

                //HTTP通信を終了する
                setStateViana(VIANA_DISCONNECTED);
                executeHdcamDisconnect();
            } else {
                setStateViana(VIANA_DISCONNECTING);

                //HTTP通信を終了する
                int connect = SecurityModelInterface.getInstance().getBaseConnect();
                // For base connect values 5, 2 and 3, the base is sent an abort. Its completion
                // comes back through sendHttpRequestCallback as REQ_ABORT, which performs the
                // VIANA-level disconnect for fast-reconnect or relay sessions.
                if (connect == 5
                        || connect == 2
                        || connect == 3) {
                    abortHttpRequest();
                } else {
                    HmdectLog.i("ネットワーク未接続状態の為、送信不可");
                    // For other values no abort can be sent. Resource locks are released, and an
                    // abort failure with reqCode -1 is delivered as if the request had come back
                    // with an error.
                    SecurityResourceControl.getInstance().clearResorceLock();
                    sendHttpRequestCallback(RESULT_ERR_HTTP_REQUEST, REQ_ABORT, -1, null, null);
                }
            }
            break;

          default:
             break;
        }
    }


    /*************************************************************************
     * VIANA set arm mode準備用関連処理(Phone→VIANA→Base)
     ************************************************************************/

    public void vianaSetArmMode() {
        // Starts a fresh arm-mode change. The retry counter and cancel flag are reset only here,
        // so retries raised through vianaSetArmModeRetry keep adding to the same count.
        HmdectLog.i("vianaSetArmMode called");
        mArmSettingRetryCount = 0;
        mCancelConnect = false;

        vianaSetArmModeRetry();
    }

    /**
     *
     */
    public void vianaSetArmModeRetry() {
        HmdectLog.i("vianaSetArmModeRetry called");
        boolean bRet = false;
        // Uses the same gating as a base-unit connect but without fast reconnect. Failures before
        // the asynchronous start go to sendArmModeReqVianaCallback. A started attempt continues in
        // onStartCallbackModelA when the model reports the arm-only environment.
        if (mViana == null) {
            sendArmModeReqVianaCallback(bRet, null);
        } else {
            int state = getVianaConnectState();
            HmdectLog.i("state:" + state);

            // Only INITIAL and DISCONNECTED start anything. In any other state bRet stays false,
            // and the failure is reported below.
            switch (state) {
            case VIANA_INITIAL:        //初期状態
                // fall through ->
            case VIANA_DISCONNECTED:   //切断済
                 // 宅内AP（ルータやプリ認証機など）接続状態か？
                if (getInsideHome()) {
                    // Inside home no remote arm change is made, and this case is also reported to
                    // listeners as a failure.
                    HmdectLog.i("宅内用APへ接続->処理なし");
                } else {
                    //No operations are performed when it is not in PhoneMobile network and WifiLan network
                    if (checkConnectMobile() || checkConnectWifi()) {
                        mVianaUtil.setForwardingPlace();
                        mVianaUtil.setMtuSetting();

                        String vianaId = SecuritySettingsUtility.getString(mAppContext.getContentResolver(), "viana_id", "");
                        HmdectLog.d("vianaID is " + vianaId);
                        if (vianaId == null || vianaId.equals("")) {
                            HmdectLog.i("接続失敗：自端末機器IDが設定されていません");
                            break;
                        }

                        int ret = mVianaUtil.vianaConnect(VIANA_TARGET_BASE_UNIT);
                        if (ret == VIANA_SUCCESS) {
                            bRet = true;
                        } else {
                            bRet = false;
                        }
                    } else {
                        HmdectLog.i("APにもWiFIにも接続無し->処理なし");
                    }
                }
            break;
              default:
                 break;
            }

            if (!bRet) {
                sendArmModeReqVianaCallback(bRet, null);
            }
        }
    }

    /**
     * Only sets a flag. onStartCallback, onFinishCallback, onNotifyRelayRequired and the HTTP
     * relay callback check it at their next step and turn the attempt into a disconnect. It is
     * cleared when vianaConnect or vianaSetArmMode starts a new attempt.
     */
    public void vianaCancel() {
        HmdectLog.i("Reserve cancel of VIANA");
        mCancelConnect = true;
    }

    public boolean isVianaCancel() {
        return mCancelConnect;
    }

    /**
     * ネットワーク情報を再設定する.<br/>
     * 接続しているネットワークの種別が変更された場合実行される<br/>
     * @param connect ネットワークのタイプ
     */
    public void resetNetwork(final int connect) {
        // Called when the network type changes. The stream, request loop and crypto are reset,
        // then the switcher and house mode are set for inside home, outside home or no network.
        HmdectLog.trace("[Base connect] resetNetwork");

        // HD camera connected to home check
        boolean isInsideHome = false;
        boolean hdConnect = isHdcamConnected() | isHdcamConnecting();
        // An HD stream playing from a connected camera is left alone unless connect is 0. Any
        // other value returns before anything is reset.
        if (hdConnect && isPlaying() && getStreamType() == StreamManager.STREAM_TYPE_HD) {
            if (connect != 0) {
                HmdectLog.d("[Base connect] resetNetwork. HDcam is still playing. Don't reset.");
                return;
            }
        }
        pauseThread();
        finish();

        // The camera's home state is read after the stream is finished. A missing camera number
        // leaves isInsideHome false, which leads to the outside or no-network branch.
        if (hdConnect) {
            try {
                isInsideHome = isHdcamInsideHome();
            } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                e.printStackTrace();
            }
        }

        // Crypto is reset only for connect values 0, 1, 4 and 5. Other values keep the current
        // keys.
        switch (connect) {
        case 0:
        case 1:
        case 4:
        case 5:
            resetCrypt();
            break;
        default:
            break;
        }

        HmdectLog.d("changeSwitcherMode start...");
        // The base unit's home check counts only when no HD camera is involved. A camera found at
        // home selects the inside branch on its own.
        if ((getInsideHome() && !hdConnect) || isInsideHome) {
            HmdectLog.i("ResetNetwork:宅内");
            // In each branch, the last switcher call sets the final side: true for inside, false
            // for outside. The call before it first moves the switcher to the opposite side.
            changeSwitcherMode(false);
            changeSwitcherMode(true);
            changeHouseMode(StreamManager.MODE_IN_HOUSE);
        } else if (isNetworkConnect()) {
            HmdectLog.i("ResetNetwork:宅外");
            changeSwitcherMode(true);
            changeSwitcherMode(false);
            changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
        } else {
            HmdectLog.i("ResetNetwork:未接続");
            changeSwitcherMode(true);
            changeSwitcherMode(false);
        }
        HmdectLog.d("changeSwitcherMode end!");
    }

    /**
     * ネットワーク情報を初期設定する.<br/>
     * 宅内、宅外、未接続に応じてselector設定とハウスモードを設定する.<br/>
     */
    public void initialNetwork() {
        // Makes the same three-way choice as resetNetwork, but without the HD camera checks, the
        // request pause or the crypto reset. It only finishes the stream first.
        HmdectLog.i("[Base connect] initialNetwork");
        finish();

        if (getInsideHome()) {
            HmdectLog.i("initialNetwork:宅内");
            changeSwitcherMode(false);
            changeSwitcherMode(true);
            changeHouseMode(StreamManager.MODE_IN_HOUSE);
        } else if (isNetworkConnect()) {
            HmdectLog.i("initialNetwork:宅外");
            changeSwitcherMode(true);
            changeSwitcherMode(false);
            changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
        } else {
            HmdectLog.i("initialNetwork:未接続");
            changeSwitcherMode(true);
            changeSwitcherMode(false);
        }
    }

    /**
     * VIANA接続ローカルポート番号の配列を取得.<br/>
     *
     * @return int[] ポート番号配列
     */
    public int[] getVianaLocalPorts() {
        return mVianaUtil.vianaGetLocalPorts();
    }


    /**
     * VIANA接続リモートポート番号の配列を取得.<br/>
     *
     * @return int[] ポート番号配列
     */
    public int[] getVianaRemotePorts() {
        // While relaying, the three loopback relay ports replace the library's remote ports, in
        // HTTP, video, audio order. Without a relay this is null if the library is not set up.
        return isRelayConnected() ? new int[] {
                mRelayPortHttp,
                mRelayPortVideo,
                mRelayPortAudio,
        } : mVianaUtil.vianaGetRemotePorts();
    }

    /**
     * VIANA接続ローカルアドレスを取得.<br/>
     *
     * @return ローカルアドレス
     */
    public String getVianaLocalAddr() {
        return mVianaUtil.vianaGetLocalAddr();
    }

    /**
     * VIANA接続リモートアドレスを取得.<br/>
     *
     * @return リモートアドレス
     */
    public String getVianaRemoteAddr() {
        return mVianaUtil.vianaGetRemoteAddr();
    }

    /**
     * ストリーミング用のリモートアドレスを取得.<br/>
     *
     * @return リモートアドレス
     */
    public String getVianaRemoteAddrStream() {
        // While relaying, streams go to the relay address instead of the VIANA remote address. The
        // VIANA remote address is null until setVianaInitialize has run.
        return isRelayConnected() ? mRelayAddressStream : getVianaRemoteAddr();
    }


    /**
     * 高速再接続に使用する各設定値のinitialize処理.<br/>
     */
    public void resetFastConnectInfo() {
        HmdectLog.d("高速接続設定値の初期化");
        // Clears the fast flag and the saved address and ports, both in the library and in the
        // model record for the current target.
        mVianaUtil.resetFastConnectInfo();
    }

    /**
     * Viana接続に使用する各設定値のinitialize処理.<br/>
     */
    public void resetConnectInfo() {
        HmdectLog.d("接続設定値の初期化");
        // Clears the connection info only in the library. The model keeps its saved address and
        // ports, so a later resumeFastConnect can still reload them.
        mVianaUtil.resetConnectInfo();
    }

    /*************************************************************************
     * VianaListener I/F
     ************************************************************************/
    /**
     * p2pmwStart()の結果返却
     */
    @Override
    public void onStartCallback(final P2pmwDelegate.ST_P2PMM_NotifyInitCfm sparam) {
        // When the model reports the arm-only environment and the target is the base unit, the
        // ModelA handlers are used. They set the arm mode instead of opening a full connection.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        if (smi.getEnvOnlyChangeArm() && getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
            mVianaUtil.onStartCallbackModelA(sparam);
        } else {
            mVianaUtil.onStartCallback(sparam);
        }
    }

    /**
     * 接続結果の返却
     */
    @Override
    public int onConnectCallback(final P2pmwDelegate.ST_P2PMM_ConnectCfm sparam) {
        // The return value is the number of ports connected so far in this attempt, as counted by
        // VianaUtil.
        return mVianaUtil.onConnectCallback(sparam);
    }

    /**
     * 切断結果の返却
     */
    @Override
    public void onDisconnectCallback(final P2pmwDelegate.ST_P2PMM_FinishCfm sparam) {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        if (smi.getEnvOnlyChangeArm() && getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
            mVianaUtil.onDisconnectCallbackModelA(sparam);
        } else {
            mVianaUtil.onDisconnectCallback(sparam);
        }
    }

    /**
     * VIANAのプラットフォーム内で切断された時のコールバック
     */
    @Override
    public void onNotifyDisconnect(final P2pmwDelegate.ST_P2PMM_NotifyFinish sparam) {
        mVianaUtil.onNotifyDisconnect(sparam);
    }

    //finish処理完了のcallback処理
    @Override
    public void onFinishCallback(final P2pmwDelegate.ST_P2PMM_FinishCfm sparam) {
        mVianaUtil.onFinishCallback(sparam);
    }
    @Override
    public void onSetArmModeCallback(final P2pmwDelegate.ST_P2PMM_SetDevParamCfm sparam) {
        mVianaUtil.onSetArmModeCallback(sparam);
    }

    /**
     * One probe object reused for every connect. initResult clears the previous result before each
     * new probe.
     */
    private UDPCheckConnection mUDPCheckConnection = new UDPCheckConnection(null);

    private void startUdpCheckConnection() {
        HmdectLog.d("startUdpCheckConnection");
        mUDPCheckConnection.initResult();

        // The probe is skipped when the remote access mode is 1. onUdpAvailableCallback then
        // returns false without waiting.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // リモートアクセスモードが1以外の場合のみUDP疎通検査を行う
        if (smi.getRemoteAccessMode() != 1) {
            try {
                InetAddress ia = InetAddress.getByName(RELAY_UDP_CHECK_SERVER);
                String addressRemote = ia.getHostAddress();
                String macAddress = getSipID();
                // The SIP ID, a hex string built from the MAC address, is turned into raw bytes as
                // the probe payload. For example, 0a1b2c3d4e5f becomes six bytes.
                byte[] data = UDPCheckConnection.hexString2ByteArray(macAddress);

                mUDPCheckConnection.startConnect(mVianaUtil.vianaGetLocalAddr(), addressRemote, RELAY_UDP_CHECK_PORT, data);
            } catch (UnknownHostException e) {
                // If the host cannot be resolved, no probe starts and the result stays as
                // initResult left it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onUdpAvailableCallback() {
        HmdectLog.d("onUdpAvailableCallback");

        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // The wait runs on the library's callback thread, which stays blocked while the probe is
        // still connecting. An interrupt is swallowed and only shortens one 500 ms sleep.
        if (smi.getRemoteAccessMode() != 1) {
            // 検査中は最大5秒まで結果を待つ
            for (int i = 0; i < 10 && mUDPCheckConnection.isConnecting(); i++ ) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            return mUDPCheckConnection.isSuccess();
        }
        return false;
    }

    @Override
    public void onNotifyRelayRequired(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm sparam) {
        mVianaUtil.onNotifyRelayRequired(sparam);
    }
    public void onStartRelayCallback(final int ins, final int status, final int Port) {
        mVianaUtil.onStartRelayCallback(ins, status, Port);
    }
    public void onStopRelayCallback(final int ins, final int result) {
        mVianaUtil.onStopRelayCallback(ins, result);
    }
    public void onDisconnectRelayCallback(final int ins, final int result) {
        mVianaUtil.onDisconnectRelayCallback(ins, result);
    }

    private void setRelayPortHttp(final int port) {
        mRelayPortHttp = port;
    }

    /**
     * The video and audio setters write the same address field, so whichever callback arrives last
     * sets it. The shown callers pass RELAY_ADDRESS to both.
     */
    private void setRelayStreamingVideo(final String address, final int videoPort) {
        mRelayAddressStream = address;
        mRelayPortVideo = videoPort;
    }
    private void setRelayStreamingAudio(final String address, final int audioPort) {
        mRelayAddressStream = address;
        mRelayPortAudio = audioPort;
    }
    private void setRelayStreaming(final String address, final int videoPort, final int audioPort) {
        mRelayAddressStream = address;
        mRelayPortVideo = videoPort;
        mRelayPortAudio = audioPort;
    }
    /**
     * Resets relay use and endpoints but leaves mRelayResult. The stop callbacks can therefore
     * still tell a start error from a normal stop after the relay is cleared.
     */
    private void clearRelayInfo() {
        mUseRelay = false;
        mRelayPortHttp      = 0;
        mRelayPortVideo  = 0;
        mRelayPortAudio  = 0;
        mRelayAddressStream = null;
    }
    public boolean isRelayConnected() {
        return mUseRelay;
    }
    public boolean isRelayConnectedForHdcam() {
        // False for any target other than the HD camera, even while a base-unit relay is in use.
        return getVianaTarget() != VIANA_TARGET_HDCAM ? false : mUseRelay;
    }
    public int getConnectionType() {
        return mVianaUtil.getConnectionType();
    }
    public String getRelayLoopbackAddress() {
        return RELAY_ADDRESS;
    }
    private void setRelayResult(final int result) {
        mRelayResult = result;
    }
    /**
     * Start errors are the negative codes. Any non-zero value counts as a result error, including
     * a positive result stored on an unexpected disconnect.
     */
    private boolean isRelayStartError() {
        return mRelayResult < RELAY_RESULT_OK;
    }
    private boolean isRelayResultError() {
        return mRelayResult != RELAY_RESULT_OK;
    }

    public boolean isEnableCameraStreaming() {
        // Streaming is disabled only for connection type 3 while the base connect value is 2 or 3.
        // Every other combination allows it.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        boolean isEnable = true;
        if (smi.getBaseConnect() == 3
                || smi.getBaseConnect() == 2) {
            if (getConnectionType() == 3) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * PF上にJSONデータの解析を依頼する.
     *
     * @param int reqType リクエスト種別
     * @param int reqCode 変換対象コード
     * @param JSONObject jsonObj ベースのJSONオブジェクト
     */
    public void requestHttpItem(final int reqType,
            final int reqCode, final JSONObject jsonObj,
            final VIEW_ITEM viewItem) throws JSONException {
        // A request goes out when the phone is inside home, logged in over VIANA, or sending the
        // login or fast-reconnect request itself. Maintenance mode overrides all of these. A
        // refused request is answered at once with RESULT_ERR_HTTP_REQUEST through
        // sendHttpRequestCallback, so the screen still gets a result.
        HmdectLog.trace("reqCode is " + reqCode);

        boolean bRequest = false;

        if (getInsideHome()) {
            bRequest = true;
        } else if (getLogIn()) {
            bRequest = true;
        } else if (reqCode == SecurityJsonInterface.SECURITY_REQ_LOGIN) {
            // ログイン処理は許可
            bRequest = true;
        } else if (reqCode == SecurityJsonInterface.FAST_RECONNECT) {
            // VIANA Fast ReConnectに伴い許可します。
            bRequest = true;
        }

        // 保守モード中の場合は無条件で送信
        if (SecurityModelInterface.getInstance().isMantenanceMode()) {
            bRequest = true;
        }
        if (bRequest) {
            switch (reqType) {
            case REQ_EXECUTE:
            case REQ_EXE_NO_RESULT:
                // Execute requests also drive the non-operation timer. The first group of codes
                // leaves it untouched, the area and fan setting group clears it, and any other
                // code restarts it before queueing.
                switch (reqCode) {
                case SecurityJsonInterface.SOFTAP_UPDATE_MAINTENANCE_TIMER: // FALL THROUGH
                case SecurityJsonInterface.CAMERA_START_LIB: // FALL THROUGH
                case SecurityJsonInterface.CAMERA_STOP_LIB: // FALL THROUGH
                case SecurityJsonInterface.CAMERA_GET_CAMERA_STATE: // FALL THROUGH
                case SecurityJsonInterface.SWITCH_SET_UPLOAD_DIMMER_INFO: // FALL THROUGH
                case SecurityJsonInterface.CONNECT_GET_SIGNAL:
                    break;
                case SecurityJsonInterface.PLUG_SET_AREA_SETTING: // FALL THROUGH
                case SecurityJsonInterface.PLUG_SET_AREA_SETTING_CANCEL: // FALL THROUGH
                case SecurityJsonInterface.SWITCH_SET_AREA_SETTING: // FALL THROUGH
                case SecurityJsonInterface.SWITCH_SET_AREA_SETTING_CANCEL: // FALL THROUGH
                case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS: // FALL THROUGH
                case SecurityJsonInterface.CONNECT_CANCEL_ALL_FAN_STATUS:
                    SecurityModelInterface.getInstance().clearNonOperationTimer();
                    break;
                default:
                    SecurityModelInterface.getInstance().startNonOperationTimer();
                    break;
                }
                mRequestManager.requestHttpItem(reqType, reqCode, jsonObj, viewItem);
                break;
            case REQ_RESULT:
                mRequestManager.requestHttpItem(reqType, reqCode, jsonObj, viewItem);
                break;
            // Pause and abort are not queued. They act directly on the running request loop and
            // release resource locks.
            case REQ_PAUSE:
                stopHttpRequest();
                break;
            case REQ_ABORT:
                abortHttpRequest();
                break;
            case REQ_APINFO:
                // 拠点経由AP接続状態確認リクエスト
            case REQ_DOWNLOAD:
                // ダウンロードリクエスト
            case REQ_FAST_RECONNECT:
                // 高速再接続リクエスト
                mRequestManager.requestHttpItem(reqType, reqCode, jsonObj, viewItem);
                break;
            // Any other type, including REQ_KEEPALIVE and REQ_EXT_DEVICE, is dropped here without
            // a callback. Those types have their own entry points.
            default:
                break;
            }
        } else {
            HmdectLog.e("HTTP request err!!");
            sendHttpRequestCallback(
                    SecurityNetworkInterface.RESULT_ERR_HTTP_REQUEST,
                    reqType,
                    reqCode,
                    null,
                    viewItem);
        }
    }

    /**
     * リクエストキューに、指定のリクエストが登録されていれば、trueを返す.
     *
     * @param int reqURL  通信したいテーブルのインデックス
     * @return trueは存在
     */
    public synchronized boolean hasItem(final int reqURL, final int reqCode) {
        return mRequestManager.hasItem(reqURL, reqCode);
    }

    /**
     * 現在拠点とセッションが接続されている場合
     * Keep-Aliveを開始する
     */
    public void requestHttpKeepAlive() {
        HmdectLog.d("requestHttpKeepAlive");

        // Keep-alive is queued only for base connect values 5, 2 and 3. A JSON error while
        // queueing is only printed.
        int connect = SecurityModelInterface.getInstance().getBaseConnect();
        if (connect == 5
                || connect == 2
                || connect == 3) {
            try {
                mRequestManager.requestHttpItem(REQ_KEEPALIVE, SecurityJsonInterface.KEEPALIVE_SET, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keep-AliveのTimerをリスタートする.
     * 拠点Keep-Aliveリクエストを受け取ってから呼び出してください
     */
    public synchronized void setKeepAlive() {
        HmdectLog.d("setKeepAlive");
        // Restarts the keep-alive timer only for the same base connect values as
        // requestHttpKeepAlive. Other states leave the timer as it is.
        int connect = SecurityModelInterface.getInstance().getBaseConnect();
        if (connect == 5
                || connect == 2
                || connect == 3) {
            mRequestManager.setKeepAlive();
        }
    }

    /**
     * コールバックを登録する
     */
    public void requestHttpWithCallback(final int reqType,
            final int reqCode, final JSONObject jsonObj,
            final SecurityBaseNetworkListener listener) throws JSONException {
        HmdectLog.trace("reqCode is " + reqCode);

        // Unlike requestHttpItem, this skips the inside-home and login checks and the timer
        // handling. The given listener is passed to the request manager with the item, and any
        // type other than the two execute kinds is ignored.
        switch (reqType) {
        case REQ_EXECUTE:

        case REQ_EXE_NO_RESULT:
            mRequestManager.requestHttpItemWithCallback(reqType, reqCode, jsonObj, listener);
            break;
        default:
            break;
        }
    }

    /**
     * 拠点経由AP接続状態確認リクエストを送信する
     */
    public void requestHttpReturnHome() {

    }
    public void stopRequestingHttpReturnHome() {

    }

    /**
     * リクエスト処理ループを一時停止する。
     * リクエストキューは自動で初期化される。
     */
    public void pauseThread() {
        // 高速接続のリクエストがキューに有る場合はVIANA状態を接続済みにする
        if (hasItem(REQ_FAST_RECONNECT, SecurityJsonInterface.FAST_RECONNECT)) {
            HmdectLog.i("pauseThread実施 - stack内にabortリクエストが有る為、VIANA切断状態へ変更");
            setStateViana(VIANA_CONNECTED);
        }
        // This pause empties the request queue, so the fast-reconnect check above has to run
        // before it.
        mRequestManager.pauseThread();
    }

    /**
     * リクエストを停止し、リソースロックを解除する。
     */
    public void stopHttpRequest() {
        mRequestManager.stopHttpRequest();
        SecurityResourceControl.getInstance().clearResorceLock();
    }

    /**
     * リクエスト中のHTTP通信を中断し、リクエストキューを初期化する.
     */
    public void abortHttpRequest() {
        HmdectLog.trace("Abort送信依頼");
        // Resource locks are released right after the abort is handed over, without waiting for it
        // to complete.
        mRequestManager.abortHttpRequest();
        SecurityResourceControl.getInstance().clearResorceLock();
    }

    /**
     * PFにスイッチャーモードの変更を依頼.<br/>
     * @param toInside 宅内側へ切り替える場合true
     */
    public void changeSwitcherMode(final boolean toInside) {
        // A failed switch is only logged. Callers get no result and cannot retry from here.
        boolean bRet = mRequestManager.changeSwitcherMode(toInside);
        if (!bRet) {
            HmdectLog.i("changeSwitcherMode err");
        }
    }

    /**
     * ログイン・ログアウトの結果からログイン状態を更新する
     *
     * @param int reqResult リクエスト結果
     * @param int reqType リクエスト種別
     * @param int reqCode リクエストコード
     * @param JSONObject jObj JSONデータ
     */
    private void getRequestLoginInfo(
            final int reqResult, final int reqType,
            final int reqCode, final JSONObject jObj) {

        // Only a REQ_RESULT with HTTP 200 and JSON result 0 changes the login state. An abort
        // clears it silently, without the listener notification that setLoginInfo sends.
        try {
            if (reqType == REQ_RESULT) {
                if (jObj != null && jObj.getInt("result") == 0) {
                    if (reqResult == 200) {
                        if (reqCode == SecurityJsonInterface.SECURITY_REQ_LOGIN) {

                            // 直接接続の場合は暗号化設定を行う
                            if (getConnectionType() == 0) {
                                // Stream crypto is set from the login response only for connection
                                // type 0. A relayed session gets its keys from the relay
                                // parameters instead.
                                setCrypt(jObj);
                            }
                            // 基本ユニットログイン状態
                            setLoginInfo(true);

                            // 高速再接続に使用する．
                            // JSONデータを取得する．
                            JSONObject data = jObj.getJSONObject("data");

                            // JSONデータから高速再接続設定値を取得する．
                            boolean bFast = false;
                            // getJSONObject above throws when data is missing. In that case the
                            // catch is reached after the login was already set, and the fast flag
                            // keeps its old value.
                            if (data != null) {
                                bFast = data.optBoolean("fastReConnect", false);
                            }
                            HmdectLog.d("[FastConnect] JSONData is " + bFast);
                            // 高速再接続設定値を保存する．
                            mVianaUtil.setFastReConnect(bFast);

                        } else if (reqCode == SecurityJsonInterface.SECURITY_REQ_LOGOUT) {
                            setLoginInfo(false);
                        }
                    }
                }
            } else if (reqType == REQ_ABORT) {
                setLogIn(false);
            }
        } catch (JSONException e) {
            HmdectLog.e("err:" + e);
        }
    }

    /**
     * リクエストを発行する.
     * @param data リクエストデータ.
     * @return リクエスト成功の場合 true
     */
    public boolean requestWebAPI(WebAPIData data) {
        return mWebAPIManager.requestWebAPI(data);
    }

    /**
     * コールバック.
     * @param data リクエストデータ.
     */
    @Override
    public void callbackWebAPI(WebAPIData data) {
        // Every response is first given to the collaboration model. Screens hear of it only when
        // the external-device analysis returns true.
        CollaborationModelInterface.getInstance().analyzeResponse(data);
        if (!ExtDeviceNetworkInterface.getInstance().analyzeResponse(data)) {
            return;
        }
        for (SecurityNetworkListener listener: mListeners) {
            listener.eventWebAPICallback(data);
        }
    }

    /**
      * 外部機器向けREQUESTの開始<br/>
      *
      * @param int extDeviceReqType リクエストの種別
      * @param int reqCode 変換対象コード
      * @param WebAPIData reqData データ
      * @param VIEW_ITEM viewItem
      */
    public synchronized void requestHttpItemExtDevice(
            final int extDeviceReqType,
            final int reqCode, final WebAPIData reqData,
            final VIEW_ITEM viewItem)
    throws ExtDeviceNetworkInterface.ExtDeviceNetworkException {

        // Always queued as REQ_EXT_DEVICE, with the device request type passed separately. Unlike
        // requestHttpItem, no login or home check is made.
        HmdectLog.trace("reqCode is " + reqCode);
        mRequestManager.requestHttpItemExtDevice(
                REQ_EXT_DEVICE, extDeviceReqType,
                reqCode, reqData, viewItem);
    }

    /**
     * コールバック
     * @param webApiData リクエストデータ.
     */
    public void sendHttpRequestExtDeviceCallback(final WebAPIData webApiData) {
        // A fast-connection answer is fully handled by analysisExtDeviceRequestFastConnect and
        // never reaches the screens.
        boolean bRet = analysisExtDeviceRequestFastConnect(webApiData);
        if (!bRet) {
            HmdectLog.d("[sendHttpRequestExtDeviceCallback] reqCode is " + webApiData.getId());

            boolean isCheckTarget = false;

            if (webApiData.checkGroup("hdcam")) {
                // ログアウト
                if (webApiData.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT) {
                    // After a camera logout, the camera is marked disconnected, requests are
                    // paused and the switcher is returned to the inside (true) side. A camera
                    // relay is stopped as well, and isCheckTarget lets the fast-reconnect teardown
                    // below run.
                    SecurityModelInterface.getInstance().setDisconnectedHdcam();
                    pauseThread();
                    changeSwitcherMode(false);
                    changeSwitcherMode(true);

                    isCheckTarget = true;

                    if (isRelayConnectedForHdcam()) {
                        mVianaUtil.stopRelayForHdcam();
                    }
                }

                // A device-info request with no parsable response ends the connection attempt. A
                // relay is stopped and reports later; otherwise the VIANA state, target and login
                // are reset and the camera is disconnected. The response is still forwarded.
                if (webApiData.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO
                        && webApiData.getResponseToJSONObject() == null) {

                    // 取得に失敗した場合は取得待ちを解除
                    if (isRelayConnectedForHdcam()) {
                        mVianaUtil.stopRelayForHdcam();
                    } else {
                        setStateViana(VIANA_DISCONNECTED);

                        setStateViana(VIANA_INITIAL);
                        setVianaTarget(VIANA_TARGET_NONE);

                        setLogIn(false);

                        executeHdcamDisconnect();
                    }
                    callbackWebAPI(webApiData);
                    return;
                }
            }

            // アボート完了時点で切断状態へ
            if (isFastVianaReConnect() && isCheckTarget) {
                // Only a logout answer during a fast reconnect ends with the VIANA state reset and
                // listeners told VIANA_INITIAL. Every other answer is forwarded through
                // callbackWebAPI.
                HmdectLog.i("[FastConnect]Cancel completion -> Viana disconnection and notification");
                setStateViana(VIANA_DISCONNECTED);
                setStateViana(VIANA_INITIAL);
                for (SecurityNetworkListener listener: mListeners) {
                    listener.eventReqVianaCallback(VIANA_INITIAL,
                                                    ERROR_FACTOR_OTHER);
                }

                // ログイン状態を復帰
                setLogIn(false);
            } else {
                callbackWebAPI(webApiData);
            }
        }

    }

    /**
     * HDカメラの高速再接続問い合わせ結果を処理する
     *
     * @param webApiData レスポンスデータ
     * @return 高速再接続問い合わせの結果であればtrue
     */
    private boolean analysisExtDeviceRequestFastConnect(
            final WebAPIData webApiData) {
        // Returns true for every HD camera fast-connection answer, successful or not, so the
        // caller forwards none of them.
        boolean isFastConnectResult = false;

        if (webApiData.checkGroup("hdcam")) {
            if (webApiData.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_FAST_CONNECTION) {
                // VPQレスポンスからリクエスト結果コードを取得する．
                int result = 2;
                // result starts at 2, which is not 0, so a missing body counts as failure. It also
                // means result 0 can only come from a non-null jObj, which the optJSONObject call
                // below relies on.
                JSONObject jObj = webApiData.getResponseToJSONObject();
                if (jObj != null) {
                    result = jObj.optInt("result", 2);
                }

                // 高速再接続設定値を取得する．
                boolean isFast = false;
                if (webApiData.getResponseCode() == 200 && result == 0) {
                    // JSONデータを取得する．
                    JSONObject data = jObj.optJSONObject("data");

                    // JSONデータから高速再接続設定値を取得する．
                    if (data != null) {
                        isFast = data.optBoolean("fastReConnect", false);
                    }
                    HmdectLog.i("[FastConnect]Fast connect inquiry success -> fastReconnect is " + isFast);
                } else {
                    // 取得に失敗した場合はfalseとして処理する．
                    HmdectLog.i("[FastConnect]Fast connect inquiry failure -> Normal connect");
                }

                // 高速再接続設定値を保存する．
                mVianaUtil.setFastReConnect(isFast);

                // A confirmed fast reconnect only needs the VPQ exchange in out-of-house mode,
                // which mVpqFastListener completes. Otherwise the request loop is paused, the
                // switcher is set to the outside, and a full VIANA connect starts for the same
                // target.
                if (isFast) {
                    // 高速再接続の場合は VPQ送信を行う
                    if (StreamManager.MODE_OUT_OF_HOUSE != mStreamMgr.getHouseMode()) {
                        mStreamMgr.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                    }
                    mStreamMgr.vpqRequest(mVpqFastListener);
                } else {
                    // VIANAとの通信を閉じる
                    pauseThread();
                    changeSwitcherMode(true);   // switcherを切断側(宅外用)に戻す
                    changeSwitcherMode(false);

                    //Viana切断通知
                    setStateViana(VIANA_DISCONNECTED);

                    //コネクト
                    int ret = mVianaUtil.vianaConnect(getVianaTarget());
                    if (ret != VIANA_SUCCESS) {
                        // VIANA接続に失敗していた場合はすぐにコールバック指定でUIへ通知する
                        sendReqVianaCallback(true,false);
                    }
                }

                isFastConnectResult = true;
            }
        }
        return isFastConnectResult;
    }

    /**
     * Creates the manager on first use. Every network wrapper below calls this first and then
     * delegates the call unchanged.
     */
    private void createNetworkManager() {
        if (mNetMgr == null) {
            mNetMgr = new NetworkManager();
        }
    }

    /*************************************************************************
     * Network
     ************************************************************************/
    public boolean isWifiEnabled() {
        createNetworkManager();
        return mNetMgr.isWifiEnabled();
    }
    public void deleteSoftAPInfo() {
        createNetworkManager();
        mNetMgr.deleteSoftAPInfo();
    }
    public void changeConnectInfo(final String ssid) {
        createNetworkManager();
        mNetMgr.changeConnectInfo(ssid);
    }
    public boolean checkConnectWifi() {
        createNetworkManager();
        return mNetMgr.checkConnectWifi();
    }
    public boolean checkConnectWifiOnly() {
        createNetworkManager();
        return mNetMgr.checkConnectWifiOnly();
    }
    public boolean checkConnectMobile() {
        createNetworkManager();
        return mNetMgr.checkConnectMobile();
    }
    public boolean setWiFiEnable() {
        createNetworkManager();
        return mNetMgr.setWiFiEnable();
    }
    public void startScanAP() {
        createNetworkManager();
        mNetMgr.startScanAP();
    }
    public boolean isConnectAccessPoint(final String ssid) {
        createNetworkManager();
        return mNetMgr.isConnectAccessPoint(ssid);
    }
    public boolean connectAccessPoint(final String ssid, final String pass, final int secureType,
            final String ipAddr, final String gateway, final String dns1, final String dns2) {
        createNetworkManager();
        return mNetMgr.connectAccessPoint(ssid, pass, secureType, ipAddr, gateway, dns1, dns2);
    }
    public void disconnectAccessPoint() {
        createNetworkManager();
        mNetMgr.disconnectAccessPoint();
    }
    public DhcpInfo getDhcpInfo() {
        createNetworkManager();
        return mNetMgr.getDhcpInfo();
    }
    public String getIPAddress() {
        createNetworkManager();
        return mNetMgr.getIPAddress();
    }
    public String getLocalIpv4Address() {
        createNetworkManager();
        return mNetMgr.getLocalIpv4Address();
    }
    public String getIPAddressAccessPoint() {
        createNetworkManager();
        return mNetMgr.getIPAddressAccessPoint();
    }
    public String getIPAddressConnect() {
        createNetworkManager();
        // While relaying, HTTP goes to the loopback relay instead of the address the network
        // manager reports. getHttpRequestPort switches to the relay HTTP port in the same way.
        return isRelayConnected() ? RELAY_ADDRESS : mNetMgr.getIPAddressConnect();
    }
    public String getHdcamIPAddressConnect() {
        // Starts from the camera's stored IP. When a camera connection exists and the camera is
        // away from home with VIANA aimed at it, the loopback relay address or the VIANA remote
        // address is used instead. Returns null when no camera record exists.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        boolean isInsideHome = true;
        String ipAddress = null;
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = smi.getCurrentConnectedHdcamData();
        if (data == null) {
            HmdectLog.e(
                    "HD Camera IP Address is null. Number=" + smi.getCurrentConnectedHdcamNumber());
        } else {
            ipAddress = data.ipAddress;

            if (isHdcamConnecting() || isHdcamConnected()) {
                try {
                    if (!isHdcamInsideHome() && getVianaTarget() == VIANA_TARGET_HDCAM) {
                        if (isRelayConnectedForHdcam()) {
                            ipAddress = RELAY_ADDRESS;
                        } else {
                            ipAddress = getVianaRemoteAddr();
                        }
                        isInsideHome = false;
                    }
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    // Without a camera number, the VIANA remote address is used. It is null until
                    // setVianaInitialize has run.
                    e.printStackTrace();
                    ipAddress = getVianaRemoteAddr();
                    isInsideHome = false;
                }
            }

            HmdectLog.i("HD Camera IP Address:" + ipAddress + " isInsideHome:" + isInsideHome);
        }

        return ipAddress;
    }
    public String convertIPAddress(final int ipAddr) {
        createNetworkManager();
        return mNetMgr.convertIPAddress(ipAddr);
    }
    public int getHttpRequestPort() {
        createNetworkManager();
        return isRelayConnected() ? mRelayPortHttp : mNetMgr.getHttpRequestPort();
    }
    public String getConnectWiFiSSID() {
        createNetworkManager();
        return mNetMgr.getConnectWiFiSSID();
    }
    public String getConnectedWiFiSSID() {
        createNetworkManager();
        return mNetMgr.getConnectedWiFiSSID();
    }
    public boolean getIsOpenEncryption() {
        createNetworkManager();
        return mNetMgr.getIsOpenEncryption();
    }
    public int getSecurityEncryption() {
        createNetworkManager();
        return mNetMgr.getSecurityEncryption();
    }

    public boolean isWiFiConnect() {
        createNetworkManager();
        return mNetMgr.isWiFiConnect();
    }

    public boolean isNetworkConnect() {
        createNetworkManager();
        return mNetMgr.isNetworkConnect();
    }

    public void registerReceiver() {
        createNetworkManager();
        mNetMgr.registerReceiver();
    }
    public void unregisterReceiver() {
        createNetworkManager();
        mNetMgr.unregisterReceiver();
    }
    public void setRegisterMode(final int mode) {
        createNetworkManager();
        mNetMgr.setRegisterMode(mode);
    }

    public String getMacAddress() {
        createNetworkManager();
        return mNetMgr.getMacAddress();
    }

    public String getAccessPointSSID() {
        createNetworkManager();
        return mNetMgr.getAccessPointSSID();
    }

    public String getAccessPointBSSID() {
        createNetworkManager();
        return mNetMgr.getAccessPointBSSID();
    }

    public boolean isEqualsSSID(final String src, final String dest) {
        createNetworkManager();
        return mNetMgr.isEqualsSSID(src, dest);
    }

    public void deleteAPInfo(final String ssid) {
        createNetworkManager();
        mNetMgr.deleteAPInfo(ssid);
    }

    /*************************************************************************
     * Stream
     ************************************************************************/
    private void createStreamManager() {
        // Creates the manager on first use, like createNetworkManager. The stream wrappers below
        // call it and then delegate.
        if (mStreamMgr == null) {
            mStreamMgr = new StreamManager();
        }
    }
    public void init() {
        createStreamManager();
        mStreamMgr.init();
    }
    public synchronized void finish() {
        createStreamManager();
        mStreamMgr.finish();
    }
    public int getCameraSpeed() {
        createStreamManager();
        return mStreamMgr.getCameraSpeed();
    }
    public int updateCameraSpeed() {
        createStreamManager();
        return mStreamMgr.updateCameraSpeed();
    }
    public int getDecodeSuccessRate() {
        createStreamManager();
        return mStreamMgr.getDecodeSuccessRate();
    }
    public void setCameraSpeed(final boolean cameraQuality, final int cameraSpeed, final boolean liveStart) {
        createStreamManager();
        mStreamMgr.setCameraSpeed(cameraQuality, cameraSpeed, liveStart);
    }
    public void resetCameraSpeed() {
        createStreamManager();
        mStreamMgr.resetCameraSpeed();
    }
    public boolean isPlaying() {
        createStreamManager();
        return mStreamMgr.isPlaying();
    }
    public int getHouseMode() {
        createStreamManager();
        return mStreamMgr.getHouseMode();
    }
    public synchronized void changeHouseMode(final int modeHouse) {
        createStreamManager();
        mStreamMgr.changeHouseMode(modeHouse);
    }
    public StreamVideoView createAndSetView(final SurfaceView view) {
        createStreamManager();
        return mStreamMgr.createAndSetView(view);
    }
    public int getDeviceVideoPort() {
        createStreamManager();
        return mStreamMgr.getDeviceVideoPort();
    }
    public int getDeviceAudioPort() {
        createStreamManager();
        return mStreamMgr.getDeviceAudioPort();
    }

    /**
     * ビデオを開始する。
     * @param videoSelectPort　使用するVideoポート
     * @param audioSelectPort　使用するAudioポート
     * @param isAudio マルチ接続の指定
     */
    public synchronized boolean startVideo(final int videoSelectPort, final int audioSelectPort, final boolean isAudio) {
        createStreamManager();
        return mStreamMgr.startVideo(videoSelectPort, audioSelectPort, isAudio);
    }

    /**
     * ビデオを開始する。
     * @param videoSelectPort　使用するVideoポート
     * @param audioSelectPort　使用するAudioポート
     * @param isAudio マルチ接続の指定
     * @param hight 表示する縦pixel
     * @param width 表示する横pixel
     * @param rate 表示するframerate
     */
    public synchronized boolean startVideo(final int videoSelectPort, final int audioSelectPort, final boolean isAudio, final int hight , final int width, final int rate, final int audioCodec, final int echoCancel, final int streamType) {
        createStreamManager();
        return mStreamMgr.startVideo(videoSelectPort, audioSelectPort, isAudio, hight, width, rate, audioCodec, echoCancel, streamType);
    }

    public int getVideoPlayStartTime() {
        createStreamManager();
        return mStreamMgr.getVideoPlayStartTime();
    }
    public int getVideoPlayCurrentTime() {
        createStreamManager();
        return mStreamMgr.getVideoPlayCurrentTime();
    }
    public void restartVideoDisp() {
        createStreamManager();
        mStreamMgr.restartVideoDisp();
    }

    /**
     * ビデオ表示を一時的に停止する。<br/>
     */
    public void pauseVideoDisp() {
        createStreamManager();
        mStreamMgr.pauseVideoDisp();
    }

    /**
     * ビデオを再開する<br/>
     */
    public synchronized boolean restartVideo() {
        createStreamManager();
        return mStreamMgr.restartVideo();
    }

    /**
     * ビデオを停止する<br/>
     * @return 停止状態
     */
    public boolean stopVideo() {
        createStreamManager();
        return mStreamMgr.stopVideo();
    }

    public boolean stopVideo(final StreamVideoView streamView) {
        createStreamManager();
        return mStreamMgr.stopVideo(streamView);
    }

    /**
     * ビデオを停止し、接続は維持する
     */
    public void stopVideoKeepAlive() {
        createStreamManager();
        mStreamMgr.stopVideoKeepAlive();
    }
    public synchronized boolean setAudioControl(final int audioControl) {
        createStreamManager();
        return mStreamMgr.setAudioControl(audioControl);
    }
    public void setView(final StreamVideoView streamView) {
        createStreamManager();
        mStreamMgr.setView(streamView);
    }

    /**
     * ストリーミング接続用PF暗号化処理開始
     */
    public boolean setCrypt(JSONObject jObj) {
        // The setCrypt overloads take key material either from a login JSON response or from the
        // library's relay parameters. The HDcam variants are used when VIANA targets the HD
        // camera.
        createStreamManager();
        return mStreamMgr.setCrypt(jObj);
    }
    public void resetCrypt() {
        createStreamManager();
        mStreamMgr.resetCrypt();
    }
    public void resetAudioCrypt() {
        createStreamManager();
        mStreamMgr.resetAudioCrypt();
    }
    public boolean setCrypt(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param) {
        createStreamManager();
        return mStreamMgr.setCrypt(param);
    }
    public boolean setCryptForHDcam(JSONObject jObj) {
        createStreamManager();
        return mStreamMgr.setCryptForHDcam(jObj);
    }
    public boolean setCryptUDPForHDcam(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param) {
        createStreamManager();
        return mStreamMgr.setCryptUDPForHDcam(param);
    }
    public boolean updateCryptForHDcam(JSONObject jObj) {
        createStreamManager();
        return mStreamMgr.updateCryptForHDcam(jObj);
    }

    public int getVideoDecodeSuccessCount() {
        createStreamManager();
        return mStreamMgr.getVideoDecodeSuccessCount();
    }
    public int getHeight() {
        createStreamManager();
        return mStreamMgr.getHeight();
    }
    public int getWidth() {
        createStreamManager();
        return mStreamMgr.getWidth();
    }
    public int getStreamType() {
        createStreamManager();
        return mStreamMgr.getStreamType();
    }
    public float getVideoPacketLossRate() {
        createStreamManager();
        return mStreamMgr.getVideoPacketLossRate();
    }
    public void initVideoPacketLossRate(final int packetCount) {
        createStreamManager();
        mStreamMgr.initVideoPacketLossRate(packetCount);
    }


    public void eventWiFiEnableResult(final boolean bEnable) {
        // These three methods pass Wi-Fi results to every registered listener, in registration
        // order.
        for (SecurityNetworkListener listener : mListeners) {
            listener.eventWiFiEnableResult(bEnable);
        }
    }

    public void eventWiFiConnectResult(final int connectResult) {
        for (SecurityNetworkListener listener : mListeners) {
            listener.eventWiFiConnectResult(connectResult);
        }
    }

    public void sendWiFiResultCallback(final List<ScanResult> find) {
        for (SecurityNetworkListener listener: mListeners) {
            listener.eventWiFiScanResultCallback(find);
        }
    }

    /**
     * リクエスト結果を通知する<br/>
     * @param int reqResult リクエスト結果（HTTPステータス等）
     * @param int reqType リクエストの種別
     *      REQ_EXECUTE = 0<br/>
     *      REQ_RESULT  = 1<br/>
     *      REQ_PAUSE   = 2<br/>
     *      REQ_ABORT   = 6<br/>
     * @param int reqCode 変換対象コード
     * @param JSONObject jObj ベースのJSONオブジェクト
     * @param VIEW_ITEM viewItem　画面からの成功コールバックが必要ないなら null、あるなら引数を渡す
     */
    public void sendHttpRequestCallback(
            final int reqResult,
            final int reqType,
            final int reqCode,
            final JSONObject jObj,
            final VIEW_ITEM viewItem) {

        // ログイン状態更新
        getRequestLoginInfo(reqResult, reqType, reqCode, jObj);

        // Login state is updated first, so listeners that receive this result already see the new
        // login flag. A fast-reconnect answer is then handled in full and not forwarded.
        boolean bRet = analysisRequestFastConnect(reqResult, reqType, reqCode, jObj);
        if (!bRet) {
            // An abort that completes during a fast reconnect ends the session here, and listeners
            // are told VIANA_INITIAL instead of the abort result. During a relay session, the
            // abort completion starts the VIANA disconnect instead. Only other results reach
            // eventHttpRequestCallback.
            if (isFastVianaReConnect() && reqType == REQ_ABORT) {
                HmdectLog.i("[FastConnect]Abort完了 -> Viana切断通知へ");
                // VIANA切断処理はアボート完了時点で行う．
                setStateViana(VIANA_DISCONNECTED);
                setStateViana(VIANA_INITIAL);
                for (SecurityNetworkListener listener: mListeners) {
                    listener.eventReqVianaCallback(VIANA_INITIAL,
                                                    ERROR_FACTOR_OTHER);
                }
            } else if (isRelayConnected() && reqType == REQ_ABORT) {
                HmdectLog.i("[Relay] Abort complete -> To viana disconnect");
                mVianaUtil.vianaDisconnect();
            } else {
                for (SecurityNetworkListener listener: mListeners) {
                    listener.eventHttpRequestCallback(
                            reqResult,
                            reqType,
                            reqCode,
                            jObj,
                            viewItem);
                }
            }
        }
    }

    /**
    *  VIANACallback<br/>
    * @param connect 接続・切断
    * @param bResult 結果
    */
    private void sendReqVianaCallback(final boolean connect, final boolean bResult) {
        // Without an explicit code, success passes 1 and failure passes 0. For a connect failure,
        // 0 falls to ERROR_FACTOR_OTHER in errCode2errFactor.
        sendReqVianaCallback(connect, bResult, bResult ? 1 : 0);
    }
    private void sendReqVianaCallback(final boolean connect, final boolean bResult, final int errCode) {
        HmdectLog.i("connect is " + connect + "/ result is " + bResult);

        int result = VIANA_SUCCESS;
        // When onNotifyDisconnect has requested a retry, this result is swallowed and a new
        // connect starts instead. Listeners hear nothing until the retry's own result arrives,
        // which resets the retry state.
        if (getRetryConnectVIANA() == VIANA_REQ_RECONNECT) {
            HmdectLog.i("[VIANA-Result]VIANA Connect Retry!");
            setRetryConnectVIANA(VIANA_RECONNECT);

            // vianaConnect may clear mCancelConnect, so a cancel made before the retry is read
            // first and restored afterwards.
            boolean cancel = isVianaCancel();

            // The disconnect before the retry may have cleared the target, so a NONE target is
            // retried as the base unit.
            if (getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_NONE) {
                vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
            } else {
                vianaConnect(getVianaTarget());
            }

            // 再接続前にキャンセル予約されていた場合は予約を戻す
            if (cancel) {
                vianaCancel();
            }

        } else {
            setRetryConnectVIANA(VIANA_CONNECT_INIT);

            int errFactor = ERROR_FACTOR_OTHER;
            if (!bResult) {
                if (connect) {
                    result = VIANA_CONNECT_FAIL;
                    HmdectLog.i("[VIANA-Result]VIANA connect failure");
                    errFactor = errCode2errFactor(errCode);
                    // Only connect failures update the stored error code that
                    // getVianaConnectErrCode returns. Disconnect failures leave it unchanged.
                    mVianaConnectErrCode = errCode;
                } else {
                    result = VIANA_DISCONNECT_FAIL;
                    HmdectLog.i("[VIANA-Result]VIANA disconnect failure");
                }
            } else {
                if (connect) {
                    HmdectLog.i("[VIANA-Result]VIANA connect success");
                } else {
                    HmdectLog.i("[VIANA-Result]VIANA disconnect success");
                    // ログイン状態を復帰
                    setLogIn(false);
                }
            }
            for (SecurityNetworkListener listener: mListeners) {
                listener.eventReqVianaCallback(result, errFactor);
            }
        }
    }

    private void eventNotifyVianaDisconnect(final int errCode) {
        // Unlike sendReqVianaCallback, this always notifies listeners and resets the retry state.
        // It stores the raw code and passes on the mapped factor.
        setRetryConnectVIANA(VIANA_CONNECT_INIT);
        int errFactor = errCode2errFactor(errCode);
        mVianaConnectErrCode = errCode;
        for (SecurityNetworkListener listener: mListeners) {
            listener.eventNotifyVianaDisconnect(errFactor);
        }
    }

    public int errCode2errFactor(final int errCode) {
        // Maps library status codes to UI error factors. -114 maps to HOT_SPOT on Wi-Fi only and
        // to MOBILE otherwise; -74, -48, -80 and -81 map to IN_HOME; -14, -47, -50 and -55 map to
        // MOBILE; -26 maps to UPNP_OFF; -34 maps to STREAMING_MAX_LIMIT. Anything else, 0 and 1
        // included, maps to OTHER.
        int errFactor = ERROR_FACTOR_OTHER;
        switch (errCode) {
        case -114:
            if (checkConnectWifiOnly()) {
                errFactor = ERROR_FACTOR_HOT_SPOT;
            } else {
                errFactor = ERROR_FACTOR_MOBILE;
            }
            break;
        case -74:
            //No break.
        case -48:
            // fall through ->
        case -80:
            //No break.
        case -81:
            errFactor = ERROR_FACTOR_IN_HOME;
            break;
        case -14:
             //No break.
        case -47:
            //No break.
        case -50:
            //No break.
        case -55:
            errFactor = ERROR_FACTOR_MOBILE;
            break;
        case -26:
            errFactor = ERROR_FACTOR_UPNP_OFF;
            break;
        case -34:
            errFactor = ERROR_FACTOR_STREAMING_MAX_LIMIT;
            break;
        default:
            errFactor = ERROR_FACTOR_OTHER;
            break;
        }
        return errFactor;
    }

    private boolean analysisRequestFastConnect(int reqResult, int reqType, int reqCode, JSONObject jObj) {
        // Base-unit counterpart of analysisExtDeviceRequestFastConnect. Any REQ_FAST_RECONNECT
        // result is handled here and decides between the VPQ exchange and a full connect. Unlike
        // the camera version, it neither pauses requests nor moves the switcher before connecting.
        boolean isFastConnectResult = false;

        if (reqType == REQ_FAST_RECONNECT) {
            // VIANA高速再接続要求
            // VPQレスポンスからリクエスト結果コードを取得する．
            int result = 2;
            // Because result defaults to 2, the optJSONObject call below is reached only with a
            // non-null body whose result is 0.
            if (jObj != null) {
                result = jObj.optInt("result", 2);
            }

            // 高速再接続設定値を取得する．
            boolean bFast = false;
            if (reqResult == 200 && result == 0) {
                // JSONデータを取得する．
                JSONObject data = jObj.optJSONObject("data");
                // JSONデータから高速再接続設定値を取得する．
                if (data != null) {
                    bFast = data.optBoolean("fastReConnect", false);
                }
                HmdectLog.i("[FastConnect]Fast connect inquiry success -> fastReconnect is " + bFast);
            } else {
                // 取得に失敗した場合はfalseとして処理する．
                HmdectLog.i("[FastConnect]Fast connect inquiry failure -> Normal connect");
            }

            // 高速再接続設定値を保存する．
            mVianaUtil.setFastReConnect(bFast);

            if (bFast) {
                // 高速再接続の場合は VPQ送信を行う
                if (StreamManager.MODE_OUT_OF_HOUSE != mStreamMgr.getHouseMode()) {
                    mStreamMgr.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                }
                mStreamMgr.vpqRequest(mVpqFastListener);
            } else {
                //Viana切断通知
                setStateViana(VIANA_DISCONNECTED);

                //コネクト
                int ret = mVianaUtil.vianaConnect(getVianaTarget());
                if (ret != VIANA_SUCCESS) {
                    // VIANA接続に失敗していた場合はすぐにコールバック指定でUIへ通知する
                    sendReqVianaCallback(true,false);
                }
            }
            isFastConnectResult = true;
        }
        return isFastConnectResult;
    }

    /**
     * 高速再接続中かを返す.
     *
     * @return 高速再接続中であればtrue
     */
    public boolean isFastVianaReConnect() {
        // Never true while relaying. Otherwise it is true when this class holds a state other than
        // INITIAL or DISCONNECTED while the library is in state 0, 1, 6, 8 or an unknown one. For
        // example, VIANA_CONNECTING with library state 1 gives true.
        boolean bRet;
        if (isRelayConnected()) {
            bRet = false;
        } else {
            bRet = false;
            int vianaConnect = getVianaConnectState();
            if (vianaConnect != VIANA_INITIAL && vianaConnect != VIANA_DISCONNECTED && !getVianaInitialState()) {
                bRet = true;
            }
            HmdectLog.d("[FastConnect]高速接続:" + bRet);
        }
        return bRet;
    }

    /**
    *  VIANAArmModeCallback<br/>
    * @param bResult 結果
    * @param jObj レスポンスデータ
    */
    private void sendArmModeReqVianaCallback(final boolean bResult, final JSONObject jObj) {
        // Every arm-mode result, success or failure, leaves the VIANA state INITIAL before
        // listeners are told.
        HmdectLog.i("result is " + bResult);

        int result = VIANA_SUCCESS;
        int errFactor = ERROR_FACTOR_OTHER;
        if (!bResult) {
            result = VIANA_CONNECT_FAIL;
            HmdectLog.i("[VIANA-Result]Arm Mode Setting Failed.");
            errFactor = errCode2errFactor(bResult ? 1 : 0);
        } else {
            HmdectLog.i("[VIANA-Result]Arm Mode Setting Succeeded.");
        }
        setStateViana(VIANA_INITIAL);
        for (SecurityNetworkListener listener: mListeners) {
            listener.eventArmModeReqVianaCallback(result, errFactor, jObj);
        }
    }


    /**
     * Systemプロパティを設定.
     *   http.nonProxyHosts
     * @param rAddress リモートアドレス
     */
    private void SetNonProxy(final String rAddress) {
        // Adds the address to http.nonProxyHosts only when a proxy host property is set. An
        // existing list is extended with a '|' separator, so localhost becomes
        // localhost|127.0.0.1. An address already contained in the list is left as it is.
        // Exceptions are logged and ignored.
        try {
            String nonProxy = System.getProperty("http.nonProxyHosts");
            if (nonProxy != null && nonProxy.contains(rAddress)) {
                HmdectLog.d("http.nonProxyHosts already sets. All system Property:" + System.getProperties().toString());
            } else {
                HmdectLog.d("System Property(Before):" + System.getProperties().toString());
                try {
                    if (System.getProperty("http.proxyHost") != null
                        || System.getProperty("proxyHost") != null) {
                        try {
                            if (nonProxy == null) {
                                System.setProperty("http.nonProxyHosts", rAddress);
                                HmdectLog.d("set NonProxy(New):" + rAddress);
                            } else {
                                if (!nonProxy.contains(rAddress)) {
                                    nonProxy = nonProxy + "|" + rAddress;
                                    System.setProperty("http.nonProxyHosts", nonProxy);
                                    HmdectLog.d("set NonProxy(Add):" + nonProxy);
                                }
                            }
                        } catch (Exception e) {
                            HmdectLog.d("Exception: Set nonProxyHosts");
                            // If appending fails, the whole list is replaced by the single
                            // address.
                            System.setProperty("http.nonProxyHosts", rAddress);
                        }
                    }
                } catch (Exception e) {
                    HmdectLog.d("Exception: Set nonProxyHost " + e.toString());
                }
                HmdectLog.d("System Property(After):" + System.getProperties().toString());
            }
        } catch (Exception e) {
            HmdectLog.d("Exception:" + e.toString());
        }
    }

    /**
     * HDカメラと接続しているかのBooleanを取得する
     *
     * @return HDカメラと接続しているか
     */
    public boolean isHdcamConnected() {
        // 接続処理中でなく、接続中HDカメラ番号が設定されている場合
        return !isHdcamConnecting() && SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber() != -1;
    }

    /**
     * Setter for HD camera connecting state.
     * @param hdcamConnecting Hd camera connecting state.
     */
    public void setHdcamConnecting(boolean hdcamConnecting) {
        mHdcamConnecting = hdcamConnecting;
    }

    /**
     * HDカメラと接続処理中であるか
     *
     * @return 接続中HDカメラ番号が設定されていれば接続処理中フラグ、それ以外はfalse
     */
    public boolean isHdcamConnecting() {
        // With camera number -1 the flag is ignored, so connecting and connected are both false.
        // With a number set, exactly one of the two is true, chosen by the flag.
        return SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber() != -1 ? mHdcamConnecting : false;
    }

    /**
     * HDカメラに接続している状態でインホーム状態かを取得する
     *
     * @return HDカメラと宅内接続されているかfalse:宅内接続されていない　true:宅内接続している
     *
     * @throws ExtDeviceNetworkInterface.ExtDeviceNotConnectedException HDカメラと未接続の状態の場合
     */
    public boolean isHdcamInsideHome() throws ExtDeviceNetworkInterface.ExtDeviceNotConnectedException {
        // Defaults to true while the security controller is INITIAL or the camera is in its
        // initial state. Otherwise a missing camera number throws, a camera registered as
        // detachable counts as inside home, and a fixed camera is inside home only if the current
        // Wi-Fi SSID is in its stored AP list.
        boolean isHdcamInsideHome = true;
        SECURITY_STATE_KEY key = SecurityControlManager.getInstance().getSecurityCurrentState().
                getState();
        if (key != SECURITY_STATE_KEY.INITIAL
                && !SecurityModelInterface.getInstance().isHdcamInitial()) {
            int number = SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber();
            if (number == -1) {
                HmdectLog.d("Not connected to the HD camera.");
                throw new ExtDeviceNetworkInterface.ExtDeviceNotConnectedException("Not connected to the HD camera.");
            }

            // 着脱可能判定
            boolean isHdcamIntermRegistration = SecurityModelInterface
                    .getInstance().isHdcamIntermRegistration(number);

            if (!isHdcamIntermRegistration) {
                // 着脱不可能設定のとき
                // 接続中HDカメラが宅内移動AP一覧に存在するかチェックする
                isHdcamInsideHome = isExtDeviceApListExist(number);
            }
        }

        return isHdcamInsideHome;
    }

    /**
     * 指定番号のHDカメラがインホーム状態かを取得する
     * @return HDカメラと宅内接続されているか
     *
     */
    public boolean isHdcamInsideHome(int number) {
        // Unlike the no-argument version, this ignores the controller state and the registration
        // type. It throws IllegalArgumentException for -1 instead of the checked not-connected
        // exception.
        if (number == -1) {
            HmdectLog.e("Not connected to the HD camera.");
            throw new IllegalArgumentException("Not connected to the HD camera.");
        }

        // 接続中HDカメラが宅内移動AP一覧に存在するかチェックする
        boolean isExist = isExtDeviceApListExist(number);
        return isExist;
    }


    public boolean isExtDeviceApListExist(int number) {
        // Compares the connected Wi-Fi SSID with every stored AP entry for the camera number. A
        // missing list gives false, and a null current SSID never equals a stored one.
        boolean isExist = false;
        ModelInterface mi = ModelInterface.getInstance();

        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        String SSID = sni.getConnectedWiFiSSID();
        HmdectLog.d("getConnectedWiFiSSID() = " + SSID);

        List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> wirelessApDatas = SecurityExtWirelessApInfoUtility.getSecurityExtWirelessApInfo(mi.getAppContext().getContentResolver(), number);
        if(wirelessApDatas == null){
            HmdectLog.e("[DB]SecurityExtWirelessApInfoData is null!");
            return isExist;
        }
        for (SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData data : wirelessApDatas) {
            HmdectLog.d("data.ssid = " + data.ssid);
            if (data.ssid.equals(SSID)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * HDカメラAPIへのログイン状態を取得する.
     *
     * @return HDカメラAPIへログイン済みか
     */
    public boolean isHdcamLogin() {
        return mIsHdcamLogin;
    }

    /**
     * 基本ユニットに登録されたSSIDと、基本ユニット未所属のHDカメラのSSIDが一致するかを返す
     * @return 一致するSSIDが存在すればtrue
     */
    public boolean isHubSSIDMatchWithHdCameraSSID() {
        // Collects the AP SSIDs of every camera stored with base number -1. It returns true at the
        // first one that also appears in the current base's AP list. With no such camera it
        // returns false before comparing anything.
        boolean isHubSSIDMatchWithHdCameraSSID = false;

        List<WirelessApData> listAllSSIDHub = ModelInterface.getInstance().getWirelessApInfos(
                ModelInterface.getInstance().getCurrentConnectedBaseNumber());

        List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> listAllSSIDWithoutHdcam = new ArrayList<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData>();

        ModelInterface mInstance = ModelInterface.getInstance();
        ContentResolver cr = mInstance.getAppContext().getContentResolver();

        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> listHdcamWithoutHub = SecurityExtDeviceInfoUtility
                .getSecurityExtDeviceInfoFromBaseNumber(cr,
                        -1);

        if (listHdcamWithoutHub == null || listHdcamWithoutHub.isEmpty()) {
            HmdectLog.e("[DB]SecurityExtWirelessApInfoData is null!");
            return isHubSSIDMatchWithHdCameraSSID;
        }

        for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData securityExtDeviceInfoData : listHdcamWithoutHub) {
            int number = securityExtDeviceInfoData.number;

            List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> listSSIDWithoutHub = SecurityExtWirelessApInfoUtility
                    .getSecurityExtWirelessApInfo(cr, number);

            if (listSSIDWithoutHub != null) {
                 listAllSSIDWithoutHdcam.addAll(listSSIDWithoutHub);
            }
        }

        for (SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData securityExtDeviceInfoData : listAllSSIDWithoutHdcam) {
            for (WirelessApData wirelessData : listAllSSIDHub) {
                if (securityExtDeviceInfoData.ssid.equals(wirelessData.getSsid())) {
                    HmdectLog.d("ssid : " + securityExtDeviceInfoData.ssid);
                    isHubSSIDMatchWithHdCameraSSID = true;
                    return isHubSSIDMatchWithHdCameraSSID;
                }
            }
        }

        return isHubSSIDMatchWithHdCameraSSID;
    }

    /**
     * HDカメラAPIへのログイン状態を設定する.
     *
     * @param isHdcamLogin HDカメラAPIへログイン済みか
     */
    public void setHdcamLogin(boolean isHdcamLogin) {
        this.mIsHdcamLogin = isHdcamLogin;
        if (isHdcamLogin) {
            HmdectLog.i("HDCAM LOGIN!");
        } else {
            HmdectLog.i("HDCAM LOGOUT!");
        }
    }


    /*************************************************************************
     * Request HD camera API
     ************************************************************************/

    /**
     * HDカメラと切断する
     */
    public synchronized void executeHdcamDisconnect() {
        // The stream teardown and the cancel of an outside-home VIANA connect happen only when a
        // camera connection exists. requestPauseHdcam then always runs and does the camera-side
        // cleanup.
        HmdectLog.trace("executeHdcamDisconnect trace");

        HmdectLog.i("[Disconnection]Start HD camera disconnection.");

        if (isHdcamConnecting() || isHdcamConnected()) {
            resetAudioCrypt();
            finish();
            if (isConnectingToHdcamOutSideHome()) {
                // vianaCancel only sets the cancel flag, which the next VIANA callback turns into
                // a disconnect.
                if (!isVianaCancel()) {
                    vianaCancel();
                }
            }
        }

        requestPauseHdcam();

        HmdectLog.i("[Disconnection]End HD camera disconnection.");
    }

    public void requestStopPlayHdcam() {

        // Connect state 2 or 4 stops the update and relay timers and, for an HD stream, also sends
        // a stop request, stops the video and resets audio crypto. States 1 and 3 fall into the
        // same code but only stop the timers. Other values do nothing.
        ModelInterface mi = ModelInterface.getInstance();
        int hdcamConnectState = SecurityModelInterface.getInstance().getHdcamConnectState();
        boolean isPlaying = isPlaying();

        HmdectLog.d("[Disconnection]requestStopPlayHdcam hdcamConnectState="+hdcamConnectState+", isPlaying="+isPlaying);


        boolean isSendRequest = false;
        switch (hdcamConnectState) {
        case 2:
        case 4:
            isSendRequest = true;
            // fall through ->
        case 1:
        case 3:

            mi.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
            mi.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
            mi.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
            mi.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);


            if (isSendRequest && getStreamType() == StreamManager.STREAM_TYPE_HD) {
                try {
                    ExtDeviceNetworkInterface edni = ExtDeviceNetworkInterface.getInstance();
                    // A stop-play request is sent while the recording playback screen is shown,
                    // and a stop-live request on any other screen.
                    if (ViewManager.getInstance().getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                        HmdectLog.i("[Disconnection]Send request. : Stop play");
                        edni.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_PLAY, null); //再生停止リクエストを発行する
                    } else {
                        HmdectLog.i("[Disconnection]Send request. : Stop live stream");
                        edni.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM, null); //ライブ停止リクエストを発行する
                    }
                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                    e.printStackTrace();
                }
                stopVideo();
                resetAudioCrypt();
            }
            break;
        default:
            break;

        }

    }

    /**
     * HDカメラとの接続を中断し、切断処理を行う.
     */
    private void requestPauseHdcam() {
        // Decides which camera requests to send. Inside home, a cancel is sent, plus a logout if
        // logged in, whenever a device IP is known. Outside home, the VIANA state decides. At the
        // end of every call the device IP, camera login and camera lock are cleared.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        ExtDeviceNetworkInterface edni = ExtDeviceNetworkInterface.getInstance();

        boolean isInsideHome = false;
        try {
            // A missing camera number throws. The catch keeps isInsideHome false, so the
            // outside-home branch runs.
            isInsideHome = isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
        }
        boolean isSendCancelRequest = false;
        boolean isSendLogoutRequest = false;

        if (isInsideHome) {
            if (isHdcamConnecting() || isHdcamConnected()) {
                if (edni.getDeviceIPAddress() != null) {
                    if (!edni.getDeviceIPAddress().isEmpty()) {
                        isSendCancelRequest = true;
                        if (isHdcamLogin()) {
                            isSendLogoutRequest = true;
                        }
                    }
                }
            }
        } else {
            // 宅外はVIANA状態で状態分岐を行う
            ModelInterface.getInstance().stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
            ModelInterface.getInstance().stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);
            if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                int state = getVianaConnectState();
                // While a camera VIANA session is connecting or disconnecting, this branch sends
                // nothing and changes no state.
                if (state != VIANA_DISCONNECTING && state != VIANA_CONNECTING) {
                    // When the camera is still connecting or VIANA is idle, any state other than
                    // INITIAL is reset locally without requests. A relay stop reports later;
                    // otherwise listeners are told VIANA_INITIAL at once. A connected session
                    // instead moves to DISCONNECTING and gets cancel and logout requests.
                    if (isHdcamConnecting() || state == VIANA_INITIAL || state == VIANA_DISCONNECTED) {
                        if (state != VIANA_INITIAL) {
                            //Viana切断通知
                            setStateViana(VIANA_DISCONNECTED);

                            //初期化処理
                            setStateViana(VIANA_INITIAL);

                            // ログイン状態を復帰
                            setLogIn(false);

                            resetFastConnectInfo();

                            if (isRelayConnectedForHdcam()) {
                                HmdectLog.d("HD camera is relay conected. Stop Relay Call.");
                                mVianaUtil.stopRelayForHdcam(); // notify later
                            } else {
                                for (SecurityNetworkListener listener: mListeners) {
                                    listener.eventReqVianaCallback(VIANA_INITIAL,
                                           ERROR_FACTOR_OTHER);
                                }
                            }
                            setVianaTarget(VIANA_TARGET_NONE);
                        }
                    } else {
                        // 切断リクエストを送信する
                        setStateViana(VIANA_DISCONNECTING);
                        isSendCancelRequest = true;
                        isSendLogoutRequest = true;
                    }
                }
            }
        }

        if (isSendCancelRequest) {
            try {
                HmdectLog.i("[Disconnection]Send request. : Cancel");
                // Inside home, pending direct HTTP work in the web API manager is shut down.
                // Outside home, only the request manager queue is cleared. Either way this happens
                // before the cancel request goes out.
                if (isInsideHome) {
                    // インホームの場合は宅内時のhttpの処理を削除
                    mWebAPIManager.shutdown();
                } else {
                    // 宅外時のリクエストキューを削除
                    mRequestManager.clearRequestQueue();
                }
                edni.jsonCancelHDCamera();
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                e.printStackTrace();
            }
        }

        if (isSendLogoutRequest) {
            try {
                HmdectLog.i("[Disconnection]Send request. : Logout");
                edni.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT); //ログアウトリクエストを発行する
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                e.printStackTrace();
            }
        }

        // If the camera number is already cleared while VIANA still targets the camera, the VIANA
        // session is also reset locally.
        if (smi.getCurrentConnectedHdcamNumber() == -1 && getVianaTarget() == VIANA_TARGET_HDCAM) {
            //Viana切断通知
            setStateViana(VIANA_DISCONNECTED);

            //初期化処理
            setStateViana(VIANA_INITIAL);

            // ログイン状態を復帰
            setLogIn(false);

            if (isRelayConnectedForHdcam()) {
                HmdectLog.d("HD camera is relay conected. Stop Relay Call.");
                mVianaUtil.stopRelayForHdcam(); // notify later
            }

            setVianaTarget(VIANA_TARGET_NONE);

            resetFastConnectInfo();
        }

        edni.setDeviceIPAddress(null);
        setHdcamLogin(false);

        smi.setIsHdcamLocking(false);

        // The camera is marked disconnected in the model unless a camera VIANA session is still
        // connecting or disconnecting.
        if (getVianaTarget() != VIANA_TARGET_HDCAM || (getVianaConnectState() != VIANA_DISCONNECTING && getVianaConnectState() != VIANA_CONNECTING)) {
            smi.setDisconnectedHdcam();
        }
    }


    /**
     * VIANA接続ターゲットを設定する.
     *
     * @return 設定できた場合true
     */
    private boolean setVianaTarget(final int vianaTarget) {
        if (!validationVianaState(vianaTarget)) {
            return false;
        } else {
            HmdectLog.d("setVianaTarget vianaTarget:" + vianaTarget);
            mVianaTarget = vianaTarget;
            return true;
        }
    }

    private boolean validationVianaState(final int vianaTarget) {
        boolean ret = true;
        // Keeping the same target, or setting one when none is set, is always accepted. A
        // different target, NONE included, is accepted only in library states 0 and 1. For
        // example, clearing an HD camera target while the library is in state 5 fails and the
        // target stays.
        if (getVianaTarget() != SecurityNetworkInterface.VIANA_TARGET_NONE) {
            if (getVianaTarget() != vianaTarget) {
                // 異なる端末への切り替えは、VIANAが未開始の場合のみ許可する
                switch (mVianaUtil.getState()) {
                case 0:     // default
                    //No break.
                case 1:     // p2p initialised
                    ret = true;
                    break;
                default :
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * VIANA接続 or 開始されている、ターゲットを返す.
     *
     * @return VIANA接続ターゲットID
     */
    public int getVianaTarget() {
        return mVianaTarget;
    }

    public boolean isVianaConnectedToTarget(final int vianaTarget) {
        if (getVianaTarget() != vianaTarget) {
            return false;
        } else {
            return getVianaConnected();
        }
    }

    public boolean isOutsideConnectExtDeviceForRequestManager() {
        // True only for a connected camera that is not at home. A missing camera number is printed
        // and gives false.
        try {
            if (isHdcamConnected() && !isHdcamInsideHome()) {
                return true;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void shutdownWebApiManager() {
        mWebAPIManager.shutdown();
    }

    public void vpqRequest() {
        // Starts a VPQ exchange whose result is only passed on to listeners, without the state
        // changes the connect listeners make. mStreamMgr must already exist.
        HmdectLog.i("VPQ request");
        mStreamMgr.vpqRequest(new StreamManager.VPQCallbackListener() {
            @Override
            public void sendVpqRequestCallback(int reqResult) {
                HmdectLog.i("VPQ result:"+reqResult);
                for (SecurityNetworkListener listener: mListeners) {
                    listener.eventVpqRequestCallback(reqResult);
                }
            }
        });
    }

    public boolean retryConnectAccessPoint() {
        createNetworkManager();
        return mNetMgr.retryConnectAccessPoint();
    }

    public boolean waitNetworkConnected() {
        // Checks Wi-Fi once, then up to 5 more times at 1 second intervals. The calling thread
        // blocks for about 5 seconds at most before false is returned.
        boolean ret;
        int loopCount = 0;
        boolean isWiFiConnect = isWiFiConnect();
        while (!isWiFiConnect && loopCount < 5) {
            loopCount++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isWiFiConnect = isWiFiConnect();
        }

        if (!isWiFiConnect) {
            HmdectLog.w("waitNetworkConnected timeout");
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * 宅外接続かつ、VianaでHDカメラに接続中かを返す.<br/>
     *
     * @return VianaでHDカメラに接続中か
     */
    public boolean isConnectingToHdcamOutSideHome() {
        return getVianaTarget() == VIANA_TARGET_HDCAM
                && getVianaConnectState() == VIANA_CONNECTING;
    }

    /**
     * Viana接続時のリモート端末IDを返す.<br/>
     *
     * @return Viana接続時のリモート端末ID
     */
    public String getRemotekikiId() {
        // Reads the peer's stored VIANA ID for the current target. With VIANA_TARGET_NONE the
        // literal default is returned unchanged. An unset stored ID comes back as the empty
        // default given to getString.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();

        // 宅外接続時、登録済みの情報を使用する
        String kikiID = "2456964570744565";
        if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
            int baseNum = smi.getCurrentConnectedBaseNumberWrapper();
            kikiID = SecurityBaseInfoUtility.getString(mAppContext.getContentResolver(),
                    baseNum, "viana_id", "");
        } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
            kikiID = SecurityExtDeviceInfoUtility.getString(mAppContext.getContentResolver(),
                    smi.getCurrentConnectedHdcamNumber(), "viana_id", "");
        }

        return kikiID;
    }

    /**
     * Extend the new class in handling VIANA.<br/>
     * <br/>
     * This is HMD specific class.<br/>
     *
     */
    private class VianaUtil {
        /* VIANA接続結果 */
        private static final int CONNECT_BUSY           = -1;
        /**
         * Start results returned by the VianaUtil connect methods. CONNECT_SUCCESS shares the
         * value 0 with VIANA_SUCCESS, which is what callers compare against; every other value
         * counts as failure.
         */
        private static final int CONNECT_SUCCESS        = 0;
        private static final int CONNECT_P2P_STATE_ERR  = -2;
        private static final int CONNECT_REGIST_ERR     = -3;
        private static final int CONNECT_INIT_ERR       = -4;
        private static final int CONNECT_KIKIID_ERR     = -5;
        private static final int CONNECT_TARGET_ERROR   = -6;

        /** 通常接続時のVPQ結果通知 */
        private StreamManager.VPQCallbackListener mVpqNormalListener = new StreamManager.VPQCallbackListener() {
            // Ends a normal connect after onFinishCallback has started the VPQ exchange. The base
            // number wrapper is set to 0, the library session is finished, VIANA is marked
            // CONNECTED and success is reported. reqResult is only logged.
            @Override
            public void sendVpqRequestCallback(int reqResult) {
                HmdectLog.i("[NormalConnect]VPQ result:"+reqResult);

                SecurityModelInterface.getInstance().setCurrentConnectedBaseNumberWrapper(0);
                mViana.finish();
                setStateViana(VIANA_CONNECTED);
                sendReqVianaCallback(true, true);
            }
        };

        /**
         * Default constructor for VianaUtil.<br/>
         */
        private VianaUtil() {
        }

        /**
         * VIANAライブラリの状態を取得する.<br/>
         */
        private int getState() {
            // Returns the library state, or 0 when the library is not set up. The switch only logs
            // a name for the value.
            int state = 0;

            if (mViana != null) {
                state = mViana.getVianaState();
            }

            switch (state) {
            case 0:     // default
                HmdectLog.i("VianaState:default");
                break;

            case 1:     // p2p initialised
                HmdectLog.i("VianaState:p2p initialized");
                break;

            case 2:     // p2p starting
                HmdectLog.i("VianaState:p2p starting");
                break;

            case 3:     // p2p started
                HmdectLog.i("VianaState:p2p started");
                break;

            case 4:     // p2p connecting
                HmdectLog.i("VianaState:p2p connecting");
                break;

            case 5:     // p2p connected
                HmdectLog.i("VianaState:p2p connected");
                break;

            case 6:     // p2p disconnecting
                HmdectLog.i("VianaState:p2p disconnecting");
                break;

            case 7:     // p2p disconnected
                HmdectLog.i("VianaState:p2p disconnected");
                break;

            case 8:     // p2p Arm Mode Setting
                HmdectLog.i("VianaState:p2p Arm Mode setting");
                break;

            default:
                break;
            }

            return state;
        }

       /*************************************************************************
        * 高速再接続準備用関連処理(Phone→VIANA→Base)
        ************************************************************************/

        /**
         * 高速再接続設定値を設定する. <br/>
         *
         * @param bFast 設定値
         */
        public void setFastReConnect(final boolean bFast) {
            // Stored per target in the model. With VIANA_TARGET_NONE the value is dropped, and
            // getFastReConnect then returns false.
            HmdectLog.d("[FastConnect]set fastReConnect is " + bFast);

            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                smi.setFastReconnect(bFast);
            } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                smi.setHdcamFastReconnect(bFast);
            }
        }

        /**
         * 高速再接続設定値を取得する. <br/>
         *
         * @return 高速再接続設定値
         */
        public boolean getFastReConnect() {
            boolean bRet = false;

            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                bRet = smi.getFastReconnect();
            } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                bRet = smi.getHdcamFastReconnect();
            }

            HmdectLog.d("[FastConnect]get fastReConnect is " + bRet);
            return bRet;
        }

        /**
         * 高速再接続時に使用する設定値を取り消す. <br/>
         * 設定無効（null）を設定 <br/>
         */
        private void resetFastConnectInfo() {
            // 設定無効（null）を設定
            setFastReConnect(false);
            setConnectionInfo(null, null, null);
        }


        /**
         * 接続時に使用する設定値を取り消す. <br/>
         * 設定無効（null）を設定 <br/>
         */
        private void resetConnectInfo() {
            // 設定無効（null）をライブラリへ設定
            setConnectionInfoValiable(null, null, null);
        }

        /**
         * VIANA接続情報としてリモートアドレス、リモートポート、ローカルポートを設定する.<br/>
         *
         * @param remoteAddress リモートアドレス
         * @param remotePorts リモートポート
         * @param localPorts ローカルポート
         */
        private void setConnectionInfo(final String remoteAddress,
                final int[] remotePorts, final int[] localPorts) {

            // Writes to the library when it exists, and to the model record for the current
            // target. A later resumeFastConnect can therefore read the values back; with no target
            // only the library is written.
            if (mViana != null) {
                // リモートアドレス、リモートポート、ローカルポートを設定する.
                mViana.setConnectionInfo(
                        remoteAddress, remotePorts, localPorts);
            }

            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                smi.setRemoteAddressAndPorts(
                        remoteAddress, remotePorts, localPorts);
            } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                smi.setHdcamRemoteAddressAndPorts(
                        remoteAddress, remotePorts, localPorts);

            }
        }

        /**
         * VIANA接続情報としてリモートアドレス、リモートポート、ローカルポートをライブラリのみに設定する.<br/>
         *
         * @param remoteAddress リモートアドレス
         * @param remotePorts リモートポート
         * @param localPorts ローカルポート
         */
        private void setConnectionInfoValiable(final String remoteAddress,
                final int[] remotePorts, final int[] localPorts) {

            if (mViana != null) {
                // リモートアドレス、リモートポート、ローカルポートを設定する.
                mViana.setConnectionInfo(
                        remoteAddress, remotePorts, localPorts);
            }
        }

       /*************************************************************************
        * 中継先サーバ情報設定処理.<br/>
        ************************************************************************/

        /**
         * VIANA使用時のライブラリへ設定する中継先（仕向け先）を設定する.<br/>
         *
         * @return 設定結果(成功 true, 失敗 false)
         */
        private boolean setForwardingPlace() {
            // Defaults to the USA area code when no target is set. mViana must already exist.
            // Always returns true.
            SecurityModelInterface smi = SecurityModelInterface.getInstance();

            int forwarding_place = AREA_CODE.USA.getCode();
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                forwarding_place = smi.getForwardingPlace();
            } else  if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                forwarding_place = smi.getHdcamForwardingPlace(smi.getCurrentConnectedHdcamNumber());
            }
            HmdectLog.d("forwarding_place is " + forwarding_place);
            mViana.setForwardingPlace(forwarding_place);
            return true;
        }

        /**
         * VIANA使用時のライブラリへ設定するMTUサイズを設定する.<br/>
         * リクエストマネージャーとVIANAライブラリの両方へ設定する<br/>
         */
        private void setMtuSetting() {
            // The stored MTU setting, defaulting to 1 when no target is set, is converted to bytes
            // by the model. It is then sent to both the request manager and the library, so both
            // use the same size.
            SecurityModelInterface smi = SecurityModelInterface.getInstance();

            int mtu = 1;
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                mtu = smi.getMtuSetting();
            } else  if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                mtu = smi.getHdcamMtuSetting();
            }
            mtu = smi.mtuSetting2Byte(mtu);
            mRequestManager.setMTU(mtu);
            mViana.setAlpsMtu(mtu);
        }

        /**
         * VIANA高速接続のinit実行.<br/>
         *
         * @return 成功 true, 失敗 false
         */
        private boolean initFastConnect() {
            // Needs the own VIANA ID and, for the base or camera target, a stored certificate
            // hash; a missing one returns false before the library is touched. It then initialises
            // the library, pushes forwarding place and MTU, and calls initAlps, which must return
            // 1.
            boolean bResult = false;
            HmdectLog.i("initFastConnect");

            // 自端末のID取得処理
            String myKikiID = SecuritySettingsUtility.getString(mAppContext.getContentResolver(),
                    "viana_id", "");
            HmdectLog.d("Viana ID is " + myKikiID);
            if (myKikiID != null && !myKikiID.equals("")) {
                // 登録済み（リモート側）Hash Value取得処理
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                String hashValue = null;

                if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                    // 接続中の基本ユニットの登録済みHash Value取得
                    int baseNum = smi.getCurrentConnectedBaseNumberWrapper();
                    hashValue = SecurityBaseInfoUtility.getString(mAppContext.getContentResolver(),
                            baseNum, "certificate", "");
                    if (hashValue == null || hashValue.equals("")) {
                        HmdectLog.e("error:HashValue is empty.");
                        return bResult;
                    }
                } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                    // 接続中のHDカメラの登録済みHash Value取得
                    hashValue = SecurityExtDeviceInfoUtility.getString(mAppContext.getContentResolver(),
                            smi.getCurrentConnectedHdcamNumber(), "certificate", "");
                    if (hashValue == null || hashValue.equals("")) {
                        HmdectLog.e("error:HashValue is empty.");
                        return bResult;
                    }
                }

                // init
                int resultInit = vianaInit();
                if (resultInit != VIANA_SUCCESS) {
                    HmdectLog.e("error:init failed.");
                } else {
                    setForwardingPlace();
                    setMtuSetting();

                    if (mViana.initAlps(myKikiID, hashValue) != 1) {
                        // 成功時には"1"が返される
                        HmdectLog.e("error:initAlps failed.");
                    } else {
                        bResult = true;
                    }
                }
            } else {
                HmdectLog.e("error:KikiID is empty.");
            }

            return bResult;
        }

        /**
         * 高速接続準備.<br/>
         *
         * @return 成功 true, 失敗 false
         */
        private boolean resumeFastConnect() {
            // If the library already has valid connection info for the base unit, nothing is
            // loaded. Otherwise the saved address must be non-empty and all six ports non-zero;
            // for example, remote ports {5000, 5001, 0} fail. Each port array needs at least three
            // entries.
            boolean bResult = true;
            HmdectLog.i("resumeFastConnect");

            if (getVianaTarget() != VIANA_TARGET_BASE_UNIT
                    || !mViana.enableConnectionInfo()) {
                    SecurityModelInterface smi = SecurityModelInterface.getInstance();
                    if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                        // DBから読み取れたものの範囲だけの設定とする。
                        String remoteAddrDB = smi.getRemoteAddress();
                        int[] remotePortsDB = smi.getRemotePorts();
                        int[] localPortsDB = smi.getLocalPorts();

                        if (!remoteAddrDB.isEmpty()
                                && remotePortsDB[0] != 0 && remotePortsDB[1] != 0 &&
                                remotePortsDB[2] != 0 && localPortsDB[0] != 0 && localPortsDB[1] != 0 &&
                                localPortsDB[2] != 0) {
                            mViana.setConnectionInfo(
                                    remoteAddrDB, remotePortsDB, localPortsDB);
                        }
                        else {
                            bResult = false;
                        }
                    } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                        // DBから読み取れたものの範囲だけの設定とする。
                        String remoteAddrDB = smi.getHdcamRemoteAddress();
                        int[] remotePortsDB = smi.getHdcamRemotePorts();
                        int[] localPortsDB = smi.getHdcamLocalPorts();

                        if (!remoteAddrDB.isEmpty()
                                && remotePortsDB[0] != 0 && remotePortsDB[1] != 0 &&
                                remotePortsDB[2] != 0 && localPortsDB[0] != 0 && localPortsDB[1] != 0 &&
                                localPortsDB[2] != 0) {
                            mViana.setConnectionInfo(
                                    remoteAddrDB, remotePortsDB, localPortsDB);
                        }
                        else {
                            bResult = false;
                        }

                    } else {
                        bResult = false;
                    }
                }

                return bResult;
        }


       /*************************************************************************
        * VIANA Connect準備用関連処理(Phone→VIANA→Base)
        ************************************************************************/
        /**
         * VIANAの接続処理を開始する.<br/>
         * 接続結果は非同期にコールバックで通知される.<br/>
         *
         * @return 接続開始結果
         */
        private int vianaConnect(final int vianaTarget) {
            // Returns CONNECT_TARGET_ERROR when the target cannot be set, and CONNECT_BUSY unless
            // the state is INITIAL or DISCONNECTED. It returns CONNECT_KIKIID_ERR when the own ID
            // or the peer's stored hash is missing. Otherwise it returns the result of library
            // init and then start.
            int resultInit = CONNECT_KIKIID_ERR;

            HmdectLog.i("vianaConnect vianaTarget:" + vianaTarget);

            if (!setVianaTarget(vianaTarget)) {
                resultInit = CONNECT_TARGET_ERROR;
            } else if (getVianaConnectState() != VIANA_INITIAL
                && getVianaConnectState() != VIANA_DISCONNECTED) {
                resultInit = CONNECT_BUSY;
            } else {
                // VIANA状態の再設定
                setStateViana(VIANA_INITIAL);

                /**
                 * VIANA使用するIDを自端末のmibデータベースから取得します。<br/>
                 */
                String myKikiID = SecuritySettingsUtility.getString(mAppContext.getContentResolver(), "viana_id", "");
                HmdectLog.d("Viana ID is " + myKikiID);
                if (myKikiID != null && !myKikiID.equals("")) {
                    // 登録済み（リモート側）Hash Value取得処理
                    SecurityModelInterface smi = SecurityModelInterface.getInstance();
                    String hashValue = null;
                    if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                        // 接続中の基本ユニットの登録済みHash Value取得
                        int baseNum = smi.getCurrentConnectedBaseNumberWrapper();
                        hashValue = SecurityBaseInfoUtility.getString(mAppContext.getContentResolver(),
                                baseNum, "certificate", "");
                        if (hashValue == null || hashValue.equals("")) {
                            HmdectLog.e("Connect failure：Certificate hash string of the base unit has not been saved");
                            return resultInit;
                        }
                    } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                        // 接続中のHDカメラの登録済みHash Value取得
                        hashValue = SecurityExtDeviceInfoUtility.getString(mAppContext.getContentResolver(),
                                smi.getCurrentConnectedHdcamNumber(), "certificate", "");
                        if (hashValue == null || hashValue.equals("")) {
                            HmdectLog.e("Connect failure：Certificate hash string of the HD Camera has not been saved");
                            return resultInit;
                        }
                    }

                    // 接続済みポート数を初期化
                    mVianaPorts = 0;

                    // 接続開始時間をセット
                    mVianaStartTime = new Date();

                    // VIANA初期化処理
                    HmdectLog.i("Start initialization");
                    // The port count and start time were reset above, so onConnectCallback counts
                    // and times only this attempt.
                    resultInit = vianaInit();
                    if ( resultInit != VIANA_SUCCESS) {
                        HmdectLog.i("Initialization Failed");
                    } else {
                        // VIANA接続開始処理
                        HmdectLog.i("Connection start");
                        resultInit = vianaConnect(myKikiID, hashValue);
                    }
                } else {
                    HmdectLog.e("Connect failure：Viana ID has not been set.");
                }
            }

            return resultInit;
        }

        /**
         * VIANA初期化処理をVIANAライブラリに依頼する.<br/>
         *
         * @return 成功時は CONNECT_SUCCESS、失敗時は CONNECT_INIT_ERR
         */
        private int vianaInit() {
            // The library reports success as 1. Any other value is logged and returned as
            // CONNECT_INIT_ERR.
            int resultInit = CONNECT_SUCCESS;
            // VIANA初期化処理
            resultInit = mViana.init();

            if (resultInit != 1) {
                HmdectLog.e("p2pmw Initialization error(" + resultInit + ")");
                return CONNECT_INIT_ERR;
            } else {
                return CONNECT_SUCCESS;
            }
        }

        /**
         * VIANA接続処理開始をVIANAライブラリに依頼する.<br/>
         *
         * @return CONNECT_SUCCESS、CONNECT_P2P_STATE_ERR または CONNECT_REGIST_ERR
         */
        private int vianaConnect(final String id, final String hash) {
            // VIANA接続状態を設定
            setStateViana(VIANA_CONNECTING);

            // VIANA自端末登録処理（正常の場合は非同期コールバック結果がくる）
            int resultStart = mViana.start(id, hash);

            // The state is already CONNECTING when start is called. Result 1 means registration
            // continues asynchronously in onStartCallback. Result 2 and any other value finish the
            // library and return the state to INITIAL, with CONNECT_P2P_STATE_ERR or
            // CONNECT_REGIST_ERR.
            int result = CONNECT_SUCCESS;   // defalt:success

            if (resultStart == 1) {
                HmdectLog.i("Start own smartphone registration.");

                // Arm設定のみの環境でなければUDP疎通検査を開始する
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                // The UDP probe is started together with registration, so onUdpAvailableCallback
                // has a probe to wait for. The arm-only environment skips it.
                if (!smi.getEnvOnlyChangeArm()) {
                    startUdpCheckConnection();
                }

            } else if (resultStart == 2){
                HmdectLog.e("You can not connect the process if it is not disconnected.");

                // 状態再設定
                mViana.finish();
                // VIANA接続状態を設定
                setStateViana(VIANA_INITIAL);
                result = CONNECT_P2P_STATE_ERR;
            } else {
                HmdectLog.e("Own smartphone registration : failure(" + resultStart + ")");

                // 状態再設定
                mViana.finish();
                // VIANA接続状態を設定
                setStateViana(VIANA_INITIAL);
                result = CONNECT_REGIST_ERR;
            }
            return result;
        }


       /*************************************************************************
        * VianaLibコールバック処理
        ************************************************************************/
        /**
        * 自端末登録の結果返却
        */
        private void onStartCallback(final P2pmwDelegate.ST_P2PMM_NotifyInitCfm sparam) {
            // Status 1 means the phone's own registration finished. A pending cancel then becomes
            // a disconnect; otherwise the connect to the peer starts. Any other status disconnects
            // and reports failure, with the status as the error code for errCode2errFactor.
            HmdectLog.d("onStartCallback(" + sparam.lP2PStatus + "), prot:" + sparam.ulProtocolID  + ", gAddr:" + mNetMgr.convertIPAddress(sparam.globalAddr));
            if (sparam.lP2PStatus == 1) {

                HmdectLog.i("initialized: status=" + sparam.lP2PStatus);

                if (mCancelConnect) {
                    HmdectLog.i("cancel connect");
                    setStateViana(VIANA_DISCONNECTING);
                    mViana.disconnect();
                } else {

                    int resultConnect = executeVianaConnect();
                    // Connect result 1 continues asynchronously. Result 2 leaves the library
                    // running but marks DISCONNECTED, while any other result finishes the library.
                    // Both failures report a connect failure.
                    if (resultConnect == 1) {
                        HmdectLog.i("Connecting");
                    } else if (resultConnect == 2) {
                        HmdectLog.e("State error: status=" + resultConnect);

                        setStateViana(VIANA_DISCONNECTED);
                        sendReqVianaCallback(true, false);
                    } else {
                        HmdectLog.e("Connection error: status=" + resultConnect);

                        mViana.finish();
                        setStateViana(VIANA_INITIAL);
                        sendReqVianaCallback(true, false);
                    }
                }
            } else {
                HmdectLog.e("Own smartphone registration error: status=" + sparam.lP2PStatus);
                setStateViana(VIANA_DISCONNECTING);
                mViana.disconnect();
                sendReqVianaCallback(true, false, (int)sparam.lP2PStatus);
            }
        }

        private int executeVianaConnect() {
            /**
             * VIANA使用する登録済みID（基本ユニット、HDカメラ側）を取得する。<br/>
             */
            String kikiID = "2456964570744565";
            // The peer ID comes from the stored record of the current base or camera. A missing or
            // empty stored ID is passed on as an empty string.
            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                int baseNum = smi.getCurrentConnectedBaseNumberWrapper();
                kikiID = SecurityBaseInfoUtility.getString(mAppContext.getContentResolver(), baseNum, "viana_id", "");
            } else if (getVianaTarget() == VIANA_TARGET_HDCAM) {
                kikiID = SecurityExtDeviceInfoUtility.getString(mAppContext.getContentResolver(),
                        smi.getCurrentConnectedHdcamNumber(), "viana_id", "");
            }
            if ((kikiID != null) && !kikiID.equals("")) {
                HmdectLog.d("remote kikiID is " + kikiID);
            } else {
                HmdectLog.e("remote kikiID is null !!");
                kikiID = new String();
            }
            return mViana.connect(kikiID, VIANA_PASS, (short)3);
        }

        /**
         * 接続結果の返却
         */
        private int onConnectCallback(final P2pmwDelegate.ST_P2PMM_ConnectCfm sparam) {

            HmdectLog.i("onConnectCallback");
            Date now = new Date();
            // Each successful port callback adds one to mVianaPorts. The first two return 1 and 2;
            // the third stores the remote address and both port arrays through setConnectionInfo,
            // which also saves them for later fast reconnects. This method never sets
            // VIANA_CONNECTED; the VPQ listeners and relay callbacks do that.
            long msec = now.getTime() - mVianaStartTime.getTime();
            HmdectLog.i("Connection result : status=" + sparam.lP2PStatus + ", ID=" + sparam.ulP2PSID);
            if (sparam.lP2PStatus == 1) {
                mVianaPorts++;
                HmdectLog.d("JNI CallBack p2pmwConnectSuccessCB");
                HmdectLog.d("addrVLocal_ccb=" + sparam.addrVLocal);
                HmdectLog.d("addrVRemote_ccb=" + sparam.addrVRemote);
                HmdectLog.d("addrRemote_ccb=" + sparam.addrRemote);
                for (int i = 0; i < sparam.portRemote.length; i++) {
                    HmdectLog.d("portRemote_ccb[" + i + "]=" + sparam.portRemote[i]);
                }
                for (int i = 0; i < sparam.portLocal.length; i++) {
                    HmdectLog.d("portLocal_ccb[" + i + "]=" + sparam.portLocal[i]);
                }
                // 3ポートの接続が揃うまでは途中経過
                if (mVianaPorts < 3) {
                    HmdectLog.i("Connecting:portNumber=" + mVianaPorts + ", ID:"
                            + sparam.ulP2PSID + " Elapsed time:"
                            + (int)(msec / 1000) + "sec");
                    // 戻り値は接続済みポート数
                    return mVianaPorts;

                } else {
                    // 以下VIANAの登録完了
                    HmdectLog.i("Connected: ID:" + sparam.ulP2PSID
                            + ", Elapsed time:" + (int)(msec / 1000) + "sec");

                    // 接続時のアドレス・ポート番号配列をライブラリへセット
                    setConnectionInfo(
                            mNetMgr.convertIPAddress(sparam.addrRemote),
                            sparam.portRemote,
                            sparam.portLocal);

                    HmdectLog.d(mViana.getRemoteAddr());
                    // 接続ポート一覧ログ出力
                    int [] ports = mViana.getRemotePorts();
                    String portLog = "R(";
                    for(int port : ports) {
                        portLog += port + ", ";
                    }
                    portLog += ") " + "L(";
                    ports = mViana.getLocalPorts();
                    for(int port : ports) {
                        portLog += port + ", ";
                    }
                    portLog += ")";

                    HmdectLog.d(portLog);
                }
            } else {
                // error
                HmdectLog.e("Connect failure: err:" + sparam.lP2PStatus
                        + ", ID:" + sparam.ulP2PSID + ", Elapsed time:"
                        + (int)(msec / 1000) + "sec");

                // A failed port ends the whole attempt. The library status is reported as the
                // error code.
                setStateViana(VIANA_DISCONNECTING);
                mViana.disconnect();

                sendReqVianaCallback(true, false, (int)sparam.lP2PStatus);
            }

            return mVianaPorts;
        }

        /**
         * VIANAの切断処理を開始する.<br/>
         */
        private void vianaDisconnect() {
            // Tries to clear the target first, which succeeds only in library states 0 and 1. A
            // relay session is stopped through HdvcmManager and completes in onStopRelayCallback,
            // unless StopRelay fails at once. A direct session is handled according to the library
            // state.
            HmdectLog.i("vianaDisconnect");

            setVianaTarget(VIANA_TARGET_NONE);

            if (mViana == null) {
                setStateViana(VIANA_INITIAL);
                sendReqVianaCallback(false,true);

            } else {
                // 各モジュールでの切断処理
                setStateViana(VIANA_DISCONNECTING);

                if (isRelayConnected()) {
                    int result = HdvcmManager.getInstance().StopRelay(0);
                    if (result != 0) {              // 0: OK, 1:参照エラー
                        HmdectLog.w("StopRelay error");
                        clearRelayInfo();
                        setStateViana(VIANA_INITIAL);

                        if (isRelayStartError()) {
                            sendReqVianaCallback(true, false);
                        } else {
                            sendReqVianaCallback(false,true);
                        }
                    }
                } else {
                    switch (getState()) {
                    case 2:     // p2p starting
                        // fall through ->
                    case 4:     // p2p connecting
                        // While the library is starting or connecting, the request is dropped and
                        // the state stays DISCONNECTING, with no callback.
                        HmdectLog.d("Connecting : Disconnection request is discarded.");
                        break;
                    case 3: {   // p2p started
                        HmdectLog.d("STARTED -> finish");
                        mViana.finish();
                        setStateViana(VIANA_INITIAL);
                        sendReqVianaCallback(false,true);
                        break; }
                    case 5:     // p2p connected
                        // fall through ->
                    case 7: {   // p2p disconnected
                        // Connected or disconnected sessions are closed from the handler's thread.
                        // mViana is checked again there because it is read only when the post
                        // runs. The result comes back through onDisconnectCallback.
                        mHandler.post(new Runnable() {
                            @Override
                                public void run() {
                                if (mViana == null) {
                                    setStateViana(VIANA_INITIAL);
                                    sendReqVianaCallback(false,true);
                                } else {
                                    mViana.disconnect();
                                    // 以降の処理はVianaLibコールバック
                                }
                            }
                        });
                        break; }
                    default:
                        // Any other library state has nothing to close, so a successful disconnect
                        // is reported.
                        sendReqVianaCallback(false,true);
                        break;
                    }
                }
            }
        }

        /**
        * 切断結果の返却
        */
        private void onDisconnectCallback(final P2pmwDelegate.ST_P2PMM_FinishCfm sparam) {

            // Status 1 finishes the library and reports success. A failure in library state 3 is
            // finished and reported when a network is present; without one, only the failure is
            // reported and the model reserves a disconnect. Other failures are only reported.
            HmdectLog.i("onDisconnectCallback: sessionID=" + sparam.ulP2PSID + ", status=" + sparam.lP2PStatus);

            setStateViana(VIANA_DISCONNECTED);

            // 切断したので基本ユニット番号(接続中番号）は初期化される
            SecurityModelInterface smi = SecurityModelInterface.getInstance();

            // The base number wrapper is cleared only while the target is still the base unit.
            if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                smi.setCurrentConnectedBaseNumberWrapper
                (0);
            }

            if (sparam.lP2PStatus == 1) {
                // 切断完了
                mViana.finish();

                setStateViana(VIANA_INITIAL);
                // 切断完了のコールバック
                sendReqVianaCallback(false,true);
            } else if (getState() == 3) {   // p2p started
                if (isNetworkConnect()) {
                    HmdectLog.e("Disconnection error -> FINISH");
                    mViana.finish();

                    setStateViana(VIANA_INITIAL);
                    // 切断失敗のコールバック
                    sendReqVianaCallback(false,false);
                } else {
                    HmdectLog.e("Disconnection error: status=" + sparam.lP2PStatus +
                            " Next time you connect, ask the VIANA initialization");

                    // 切断失敗のコールバック
                    sendReqVianaCallback(false,false);
                    smi.setReserveVianaDisconnect(true);
                }
            } else {

                HmdectLog.e("Disconnection error: status=" + sparam.lP2PStatus);
                // 切断失敗のコールバック
                sendReqVianaCallback(false,false);

            }
        }

        /**
         * VIANAのプラットフォーム内での切断通知
         */
        private void onNotifyDisconnect(final P2pmwDelegate.ST_P2PMM_NotifyFinish sparam) {

            HmdectLog.i("onNotifyDisconnect:disconnected");

            // A drop while connecting is retried once, unless the code is -26 or -114. The retry
            // is flagged here and started by sendReqVianaCallback when the disconnect completes.
            // Without a retry, listeners get eventNotifyVianaDisconnect and a camera session is
            // torn down.
            int errorCode = 0;
            if (sparam != null) {
                HmdectLog.e("sessionID=" + sparam.ulP2PSID + ", status=" + sparam.lP2PStatus);
                errorCode = (int)sparam.lP2PStatus;
            }

            boolean bRetry = false;

            // Read before vianaDisconnect, which may clear the target in library states 0 and 1.
            int vianaTarget = SecurityNetworkInterface.this.getVianaTarget();
            // 接続中に切断された場合は一度だけ再接続する
            if (getVianaConnectState() == VIANA_CONNECTING) {
                if (getRetryConnectVIANA() == VIANA_CONNECT_INIT && checkRetryErrCode(errorCode)) {
                    bRetry = true;
                    setRetryConnectVIANA(VIANA_REQ_RECONNECT);
                }
            }
            //　切断状態へ遷移
            setStateViana(VIANA_DISCONNECTING);

            //　切断
            vianaDisconnect();
            //　リトライしない場合に通知をだす
            if (!bRetry) {
                if (getRetryConnectVIANA() == VIANA_RECONNECT) {
                    HmdectLog.i("Already retry");
                }
                eventNotifyVianaDisconnect(errorCode);
                //　HDカメラとの切断処理
                if (vianaTarget == VIANA_TARGET_HDCAM) {
                    executeHdcamDisconnect();
                }
            }
            setFastReConnect(false);
        }

        //finish処理完了のcallback処理
        private void onFinishCallback(final P2pmwDelegate.ST_P2PMM_FinishCfm sparam) {
            // A cancelled attempt goes through the outer onDisconnectCallback, which picks the
            // arm-only or normal handler. Otherwise the house mode is set to out-of-house if
            // needed, and the VPQ exchange starts; mVpqNormalListener completes it.
            HmdectLog.i("onFinishCallback: sessionID=" + sparam.ulP2PSID + ", status=" + sparam.lP2PStatus);
            if (mCancelConnect) {
                HmdectLog.i("cancel connect");
                SecurityNetworkInterface.this.onDisconnectCallback(sparam);
            } else {
                // VPQ送信を行う
                if (StreamManager.MODE_OUT_OF_HOUSE != mStreamMgr.getHouseMode()) {
                    mStreamMgr.changeHouseMode(StreamManager.MODE_OUT_OF_HOUSE);
                }
                mStreamMgr.vpqRequest(mVpqNormalListener);
            }
        }

        /****************************************************
         REMOTE OPERATION FOR MODEL A
            - VIANA接続
            - Only setArmMode
            - VIANA切断
        *****************************************************/
        /**
         * 自端末登録の結果返却（Arm設定のみ）
         */
        private void onStartCallbackModelA(final P2pmwDelegate.ST_P2PMM_NotifyInitCfm sparam) {
            // Arm-only counterpart of onStartCallback. After registration it sends the arm mode to
            // the base instead of connecting, and moves to VIANA_SETTING. A failed registration
            // disconnects without a callback here; the result then arrives through
            // onDisconnectCallbackModelA.
            HmdectLog.d("onStartCallbackModelA(" + sparam.lP2PStatus + "), prot:" + sparam.ulProtocolID  + ", gAddr:" + mNetMgr.convertIPAddress(sparam.globalAddr));
            if (sparam.lP2PStatus == 1) {

                HmdectLog.i("Initialized: status=" + sparam.lP2PStatus);

                if (mCancelConnect) {
                    HmdectLog.i("cancel connect");
                    setStateViana(VIANA_DISCONNECTING);
                    mViana.disconnect();
                } else {
                    int resultConnect = executeSetArmMode();
                    if (resultConnect == 1) {
                        HmdectLog.i("Arm Setting Started");
                        setStateViana(VIANA_SETTING);
                    } else {
                        HmdectLog.e("Arm Setting Starting Error. status:" + resultConnect);

                        mViana.finish();
                        setStateViana(VIANA_INITIAL);
                        sendArmModeReqVianaCallback(false, null);
                    }
                }
            } else {
                HmdectLog.e("Own smartphone registration error: status=" + sparam.lP2PStatus);
                setStateViana(VIANA_DISCONNECTING);
                mViana.disconnect();
            }
        }

        /**
         * Sends the arm mode read from the home info to the stored base peer. For example, with
         * SIP ID 0a1b2c3d4e5f and arm mode 1 the body is
         * sipnum=0a1b2c3d4e5f&request={"data":{"armMode":1},"inHouse":true,"request":202}.
         */
        private int executeSetArmMode() {
            /**
             * VIANA使用する登録済みID（基本ユニット側）を取得する。<br/>
             */
            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            int baseNum = smi.getCurrentConnectedBaseNumberWrapper();
            String kikiID = SecurityBaseInfoUtility.getString(mAppContext.getContentResolver(), baseNum, "viana_id", "");
            if ((kikiID != null) && !kikiID.equals("")) {
                HmdectLog.d("remote kikiID is " + kikiID);
            } else {
                HmdectLog.e("remote kikiID is null !!");
                kikiID = new String();
            }
            int armMode = smi.getHomeInfoData().getArmMode();
            String idStr = getSipID();
            HmdectLog.d("ArmMode:" + armMode + ", idStr:" + idStr);

            return mViana.setArmMode(kikiID, VIANA_PASS, idStr,
                            "sipnum=" + idStr + "&request={\"data\":{\"armMode\":" + armMode + "},\"inHouse\":true,\"request\":202}");
        }

        /**
         * Arm Setting callback.
         *
         * @param sparam 解析結果
         */
        private void onSetArmModeCallback(final P2pmwDelegate.ST_P2PMM_SetDevParamCfm sparam) {
            // The library is finished for every result. A failure while in VIANA_SETTING with a
            // retryable code is retried up to ARM_SETTING_RETRY_COUNT times. The callback thread
            // sleeps 1 second, then the retry is raised as a soft-key press of
            // VIANA_SET_ARM_MODE_RETRY, which keeps the counter.
            HmdectLog.i("onSetArmModeCallback");

            // A null parameter leaves errorCode at 0, which counts as a failure and as retryable.
            int errorCode = 0;
             if (sparam != null) {
                 errorCode = (int)sparam.lP2PStatus;
                 HmdectLog.i("[onSetArmModeCallback]ret code:" + errorCode);
             }

             mViana.finish(); // No check required.

             boolean bRetry = false;
             if (errorCode != 1) {
                 // 前提条件として状態が設定中かチェック
                 if (getVianaConnectState() == VIANA_SETTING) {
                     setStateViana(VIANA_INITIAL);

                     // エラーコードチェック
                     if (checkRetryErrCode(errorCode)) {
                         // リトライ回数チェック
                         if (mArmSettingRetryCount < ARM_SETTING_RETRY_COUNT) {
                             mArmSettingRetryCount++;

                             HmdectLog.i("onSetArmModeCallback Error! retryCount:" + mArmSettingRetryCount);

                             // 1秒待ってからリトライする
                             try {
                                 Thread.sleep(1000);
                             } catch (InterruptedException e) {
                                e.printStackTrace();
                             }
                             ViewManager vm = ViewManager.getInstance();
                             vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE_RETRY);
                             return;
                         }
                     }
                 }
             }
             setStateViana(VIANA_INITIAL);
             //　リトライしない場合に通知をだす
             if (!bRetry) {
                 // 結果を解析する
                 if (sparam != null && sparam.ulParamNum > 0) {
                     // The strValues entries are NUL-terminated char arrays, cut at the first
                     // '\0'. Success needs the first entry to be "200" and a second entry holding
                     // JSON. A JSONException there is only printed, and no callback is sent.
                     int len = 0;
                     while (sparam.strValues[0][len] != '\0') {
                         len++;
                     }
                     String result = new String(sparam.strValues[0], 0, len);
                     if (result.equals("200") && sparam.ulParamNum > 1) { // HTTP成功パターン
                         len = 0;
                         while (sparam.strValues[1][len] != '\0') {
                             len++;
                         }
                         String resJson = new String(sparam.strValues[1], 0, len);
                         try {
                             JSONObject jObj = new JSONObject(resJson);
                             sendArmModeReqVianaCallback(true, jObj);
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     } else {
                         sendArmModeReqVianaCallback(false, null);
                     }
                 } else {
                     // パラメータ異常
                     sendArmModeReqVianaCallback(false, null);
                 }
             }
        }


        /**
        * 切断結果の返却（Arm設定のみ）
        */
        private void onDisconnectCallbackModelA(final P2pmwDelegate.ST_P2PMM_FinishCfm sparam) {

            // Mirrors onDisconnectCallback, but always clears the base number. Every outcome, a
            // completed disconnect included, is reported as a failed arm-mode result, and no
            // disconnect is reserved when the network is missing.
            HmdectLog.i("onDisconnectCallbackModelA: sessionID=" + sparam.ulP2PSID + ", status=" + sparam.lP2PStatus);

            setStateViana(VIANA_DISCONNECTED);

            // 切断したので基本ユニット番号(接続中番号）は初期化される
            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            smi.setCurrentConnectedBaseNumberWrapper(0);

            if (sparam.lP2PStatus == 1) {
                // 切断完了
                mViana.finish();

                setStateViana(VIANA_INITIAL);
                sendArmModeReqVianaCallback(false, null);
            } else if (getState() == 3) {   // p2p started
                if (isNetworkConnect()) {
                    HmdectLog.e("Disconnection error -> FINISH");
                    mViana.finish();

                    setStateViana(VIANA_INITIAL);
                    // 切断失敗のコールバック
                    sendArmModeReqVianaCallback(false, null);
                } else {
                    HmdectLog.e("Disconnection error: status=" + sparam.lP2PStatus +
                            " Next time you connect, ask the VIANA initialization");
                    // 切断失敗のコールバック
                    sendArmModeReqVianaCallback(false, null);
                }
            } else {

                HmdectLog.e("Disconnection error: status=" + sparam.lP2PStatus);
                // 切断失敗のコールバック
                sendArmModeReqVianaCallback(false, null);

              }
          }

          private void onNotifyRelayRequired(final P2pmwDelegate.ST_P2PMM_RelayRequiredCfm sparam) {
              // The library asks for a relay. Its session is finished and fast reconnect is
              // dropped. Unless cancelled, the HTTP relay starts as instance 0 with data from the
              // TCP relay info; the pairing ID is formatted as eight upper-case hex digits, so 255
              // becomes 000000FF.
              HmdectLog.i("[Relay] onNotifyRelayRequired:");
              HmdectLog.d(sparam.toString());

              mViana.finish();
            // 高速再接続設定値を落とす
            setFastReConnect(false);

            if (mCancelConnect) {
                HmdectLog.i("cancel connect");

                setStateViana(VIANA_DISCONNECTED);
                sendReqVianaCallback(false,true);
            } else {

                P2pmwDelegate.ST_P2PMM_TcpRelayInfo tcpRelayInfo = sparam.stTcpRelayInfo;
                String  Uri = tcpRelayInfo.getUrl();
                String  Auth = tcpRelayInfo.getSignedKikiId();
                String  PairingId = String.format("%08X", Long.valueOf(tcpRelayInfo.stSessionInfo[0].ulPairingId));
                String  TargetId = tcpRelayInfo.getRemoteKikiId();
                String  CAPath = mViana.getCAPath();
                int instanceId = 0;       // Http

                boolean result = HdvcmManager.getInstance().StartRelay(Uri, Auth, PairingId, TargetId, CAPath, instanceId);

                // Success only marks the relay as in use. Ports and the connected state come later
                // in onStartRelayCallback.
                if (result != true) {         // false:参照エラー, true:OK
                    HmdectLog.w("[Relay] StartRelay failed");
                    setStateViana(VIANA_DISCONNECTED);
                    sendReqVianaCallback(true, false);
                } else {
                    mUseRelay = true;
                    setRelayResult(RELAY_RESULT_OK);
                }
            }
        }

        private void onStartRelayCallback(final int instanceId, final int status, final int port) {

            // On failure, only the first error is recorded, chosen by the relay instance, and the
            // UI is sent VIANA_DISCONNECT. Later failures find isRelayStartError true and are
            // ignored.
            HmdectLog.i("[Relay] onStartRelayCallback: instanceId=" + instanceId + ", status=" + status + ", port=" + port);

            if (status != 0) {                      // success:0
                if (!isRelayStartError()) {
                    HmdectLog.d("[Relay] Start error");

                    // エラー
                    switch (instanceId) {
                    case RELAY_ID_HTTP:
                        setRelayResult(RELAY_RESULT_ERR_CALLBACK_HTTP);
                        break;
                    case RELAY_ID_VIDEO:
                        setRelayResult(RELAY_RESULT_ERR_CALLBACK_VIDEO);
                        break;
                    case RELAY_ID_AUDIO:
                        setRelayResult(RELAY_RESULT_ERR_CALLBACK_AUDIO);
                        break;
                    default:
                        setRelayResult(RELAY_RESULT_ERR_CALLBACK_HTTP);
                        break;
                    }

                    setStateViana(VIANA_DISCONNECTED);
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.VIANA_DISCONNECT);
                }
            } else {
                switch (instanceId) {
                case RELAY_ID_HTTP:
                    HmdectLog.i("[Relay] Http success (" + mViana.getConnectionTypeName() + ")");

                    // HTTP success resets the media count, stores the loopback HTTP port and
                    // excludes the loopback address from HTTP proxying.
                    mRelayMediaCallbackCount = 0;
                    setRelayPortHttp(port);
                    SetNonProxy(RELAY_ADDRESS);

                    // Connection type 2 starts video and audio media relays using session entries
                    // 1 and 2. Other types take the UDP relay parameters, set stream crypto for
                    // the target and connect at once, using the same UDP port for video and audio.
                    if (mViana.getConnectionType() == 2) {
                        if (mCancelConnect) {
                            HmdectLog.i("cancel connect");

                            setRelayResult(RELAY_RESULT_OK);

                            setStateViana(VIANA_DISCONNECTED);
                            SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.VIANA_DISCONNECT);
                        } else {
                            P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param = mViana.getRelayParam();
                            P2pmwDelegate.ST_P2PMM_TcpRelayInfo tcpRelayInfo = param.stTcpRelayInfo;
                            String VideoTunnelId = String.format("%08X", Long.valueOf(tcpRelayInfo.stSessionInfo[1].ulPairingId));
                            String AudioTunnelId = String.format("%08X", Long.valueOf(tcpRelayInfo.stSessionInfo[2].ulPairingId));

                            boolean result = HdvcmManager.getInstance().StartMediaRelay(VideoTunnelId, AudioTunnelId);
                            if (result != true) {         // false:参照エラー, true:OK
                                HmdectLog.w("[Relay] StartMediaRelay failed");
                                setRelayResult(RELAY_RESULT_ERR_START_MEDIA);
                                setStateViana(VIANA_DISCONNECTED);
                                SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.VIANA_DISCONNECT);
                            }
                        }
                    } else {
                        P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param = mViana.getRelayParam();
                        P2pmwDelegate.ST_P2PMM_UdpRelayInfo udpRelayInfo = param.stUdpRelayInfo;

                        setRelayStreaming(udpRelayInfo.getIpAddress(), udpRelayInfo.usPort, udpRelayInfo.usPort);
                        //　PF暗号化用引数
                        if (getVianaTarget() == VIANA_TARGET_BASE_UNIT) {
                            setCrypt(param);
                        } else {
                            setCryptUDPForHDcam(param);
                        }
                        setStateViana(VIANA_CONNECTED);

                        // A disconnect reserved during the connect becomes a VIANA_DISCONNECT UI
                        // event instead of a success callback.
                        if (mReserveDisconnect) {
                            SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.VIANA_DISCONNECT);
                        } else {
                            sendReqVianaCallback(true, true);
                        }
                    }
                    break;
                case RELAY_ID_VIDEO:
                       HmdectLog.d("[Relay] Video success");
                    setRelayStreamingVideo(RELAY_ADDRESS, port);
                    mRelayMediaCallbackCount++;
                    break;
                case RELAY_ID_AUDIO:
                    HmdectLog.d("[Relay] Audio success");
                    setRelayStreamingAudio(RELAY_ADDRESS, port);
                    mRelayMediaCallbackCount++;
                    break;
                default:
                    break;
                }

                // Once both media callbacks have arrived, for example video then audio bringing
                // the count to 2, VIANA is marked connected. The HTTP case resets the count first,
                // so it never reaches this point on its own.
                if (RELAY_MEDIA_CALLBACK_SUCCESS <= mRelayMediaCallbackCount) {
                    setStateViana(VIANA_CONNECTED);
                    if (mReserveDisconnect) {
                        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.VIANA_DISCONNECT);
                    } else {
                        sendReqVianaCallback(true, true);
                    }
                }
            }
        }

        private void onStopRelayCallback(final int instanceId, final int result) {
            // Only the HTTP instance ends the relay. A relay that never started properly is
            // reported as a connect failure; otherwise a disconnect success is reported.
            HmdectLog.i("[Relay] onStopRelayCallback: instanceId=" + instanceId + ", result=" + result);

            if (instanceId == RELAY_ID_HTTP) {
                HmdectLog.d("[Relay] Disconnect finish.");

                clearRelayInfo();
                setStateViana(VIANA_INITIAL);

                if (isRelayStartError()) {
                    sendReqVianaCallback(true, false);
                } else {
                    sendReqVianaCallback(false,true);
                }
            }
        }

        // Unexpected disconnected callback
        private void onDisconnectRelayCallback(final int instanceId, final int result) {
            // Storing result means later callbacks are ignored while the stored value stays
            // non-zero. A progress dialog is shown, and an error dialog is queued unless one of
            // kind 6 is already stacked.
            HmdectLog.i("[Relay] onDisconnectRelayCallback: instanceId=" + instanceId + ", result=" + result);

            if (!isRelayResultError()) {
                HmdectLog.d("[Relay] Disconnected!");

                setRelayResult(result);
                pauseThread();

                ViewManager vm = ViewManager.getInstance();
                vm.showProgressDialog();
                    if (!vm.isCommonErrorDialogStack(6)) {
                        vm.reserveShowCommonErrDialog(
                        19,
                        "Relay disconnected.\nresult=" + result);
                    }

                // notifyDisconnectNetwork runs on a new thread. With the relay still marked in
                // use, it calls vianaDisconnect, which stops the relay.
                new Thread(new Runnable() {
                     @Override
                    public void run() {
                        notifyDisconnectNetwork();
                    }
                }).start();
            }
        }

        private int getConnectionType() {
            int type = 0;
            if (mViana != null) {
                type = mViana.getConnectionType();
            }
            return type;
        }

        private boolean checkRetryErrCode(final int errCode) {
            // -26 and -114 are never retried. errCode2errFactor maps them to ERROR_FACTOR_UPNP_OFF
            // and to HOT_SPOT or MOBILE.
            boolean bRet = true;

            if (errCode == -26
                    || errCode == -114) {
                bRet = false;
            }
            return bRet;
        }

        /**
         * Return IP address of local device.<br/>
         *
         * @return ローカルアドレス
         */
        private String vianaGetLocalAddr() {
            // These address and port getters return null when the library is not set up.
            return (mViana != null) ? mViana.getLocalAddr() : null;
        }

        /**
         * VIANA接続リモートアドレスを取得.<br/>
         *
         * @return リモートアドレス
         */
        private String vianaGetRemoteAddr() {
            return (mViana != null) ? mViana.getRemoteAddr() : null;
        }

        /**
         * VIANA接続ローカルポートを取得.<br/>
         *
         * @return ローカルポート
         */
        private int[] vianaGetLocalPorts() {
            return (mViana != null) ? mViana.getLocalPorts() : null;
        }


        /**
         * VIANA接続リモートポートを取得.<br/>
         *
         * @return リモートポート
         */
        private int[] vianaGetRemotePorts() {
            return (mViana != null) ? mViana.getRemotePorts() : null;
        }

        /**
         * 自端末のVIANA IDを取得.<br/>
         *
         * @return VIANA ID
         */
        private String vianaGetKikiID() {
            // kikiIDの取得
            String vianaId = "";
            // The library signals success with 1. On failure the empty string is returned, which
            // getPhoneVianaID treats as no ID. mViana is used without a null check, so
            // setVianaInitialize must run first.
            if (mViana.getKikiId() == 1) {
                // VIANA ID取得の成功
                vianaId = mViana.getMyKikiId();
                HmdectLog.d("getMyKikiId success id=[" + vianaId + "]");
            } else {
                HmdectLog.e("getMyKikiId failed.");
            }

            return vianaId;
        }

        /**
         * 自端末のVIANA証明書用Hash値を取得します。<br/>
         *
         * @param  kikiID
         * @return VIANA Hash
         */
        private String vianaGetHashValue(final String kikiID) {
            // Hash値の取得
            String hashValue = "";
            // Same pattern as vianaGetKikiID. A return value of 1 means the hash was produced;
            // anything else yields an empty string, which getVianaHashValue treats as failure.
            if (mViana.getHashValue(kikiID) == 1) {
                // Hash値取得の成功
                hashValue = mViana.getMyHashValue();
                HmdectLog.d("getHashValue success");
            } else {
                HmdectLog.e("getHashValue failed.");
            }

            return hashValue;
        }

        private void stopRelayForHdcam() {
            // Does the same relay stop as vianaDisconnect, but only for a camera-target relay and
            // without clearing the target. A successful stop completes in onStopRelayCallback.
            HmdectLog.i("stopRelayForHdcam");
            if (isRelayConnectedForHdcam()) {
                int result = HdvcmManager.getInstance().StopRelay(0);
                if (result != 0) {              // 0: OK, 1:参照エラー
                    HmdectLog.w("StopRelay error");
                    clearRelayInfo();
                    setStateViana(VIANA_INITIAL);

                    if (isRelayStartError()) {
                        sendReqVianaCallback(true, false);
                    } else {
                        sendReqVianaCallback(false,true);
                    }
                }
            }
        }
    }
}
