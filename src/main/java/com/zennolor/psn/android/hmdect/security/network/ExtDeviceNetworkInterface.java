/*
 * Builds HTTP requests for HD cameras, sends them through SecurityNetworkInterface, and interprets
 * the responses. There are two request styles: JSON posts to a request/cancel CGI, and parameter
 * requests built from Properties that go to CGI paths chosen per command. Every request follows
 * the same order: createWebApiData decides inside or outside home and the method, the URL, body
 * and headers are assembled, setHdcamCommonWebApiData sets timeouts, retry policy and TLS objects,
 * and requestWebApi sends it. Responses come back through analyzeResponse into
 * analyzeResponseHdcam, which drives the keep-alive thread, login flags, polling timers and error
 * callbacks on ViewManager. The singleton holds the device address, a busy-retry counter, a cancel
 * flag and the keep-alive thread reference, and the nested retry classes decide whether and how
 * long to wait before a request is resent.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.util.Base64;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles sending and receiving extension device data.
 * 
 * The class works with the following device types:
 *  HD camera
 */
public class ExtDeviceNetworkInterface {

	public static final boolean HDCAM_DEBUG_TEST_SERVER = false;

    // Debug
    private static final String HDCAM_DEBUG_HOST_NAME = "10.70.111.119";
    private static final String HDCAM_DEBUG_JSON_PREFIX = "/hmdect";
    private static final int HDCAM_DEBUG_HTTP_PORT = 8080;
    private static final int HDCAM_DEFAULT_DEBUG_HTTP_PORT = 80;
    private static final String HDCAM_DEFAULT_DEBUG_SCHEME = "http";

    private static final String HDCAM_PATH_JSON_REQUEST = "/cgi-bin/camera_request.cgi";
    private static final String HDCAM_PATH_JSON_CANCEL = "/cgi-bin/camera_cancel.cgi";
    /**
     * CGI paths for HDCAM_TYPE_BRICKCOM requests, looked up by request code in
     * mHdcamRequestByRequestCodeMap; several codes share one path and differ only in method and
     * parameters.
     */
    private static final String BRICKCOM_PATH_WIFI = "/cgi-bin/wifi.cgi";
    private static final String BRICKCOM_PATH_VIDEO_RECORD = "/cgi-bin/videoRecord.cgi";
    private static final String BRICKCOM_PATH_CAM_PROFILE = "/cgi-bin/camprofile.cgi";
    private static final String BRICKCOM_PATH_CHANNELS = "/cgi-bin/channels.cgi";
    private static final String BRICKCOM_PATH_SYSTEM = "/cgi-bin/system.cgi";
    
    private static final int HDCAM_DEFAULT_HTTP_PORT = 443;
    private static final String HDCAM_DEFAULT_SCHEME = "https";
 
    /**
     * Result codes are compared with the integer "result" field of JSON responses in
     * checkCommonError, analyzeResponseHdcam, setHdcamLogin and setFastReConnect.
     */
    public static final int HDCAM_RESULT_SUCCESS = 0;

    // Common error
    public static final int HDCAM_RESULT_ERR_BUSY = 1;
    public static final int HDCAM_RESULT_ERR_FAILUER = 2;
    public static final int HDCAM_RESULT_ERR_IN_USE_OTHER = 300;
    public static final int HDCAM_RESULT_ERR_MAX_REGISTERED = 302;
    public static final int HDCAM_RESULT_ERR_PRAMETER = 10001;
    public static final int HDCAM_RESULT_ERR_SEQUENCE = 10000;
    public static final int HDCAM_RESULT_ERR_FATAL = 10002;
    
    public static final int HDCAM_RESULT_ERR_UNAUTHORIZED_ACCESS = 10;
    
    public static final int HDCAM_RESULT_ERR_LOGIN_ALLOWING_RETRY = 400;
    public static final int HDCAM_RESULT_ERR_LOGIN_NOT_ALLOWING_RETRY = 401;
    public static final int HDCAM_RESULT_ERR_LOGIN_PW_IS_TEMPORARY = 403;
    /**
     * Unlike the other result codes, 406 is also compared with the HTTP response code in
     * checkBrickcomCommonError, where it is treated as no error.
     */
    public static final int HDCAM_RESULT_ERR_ACCESSED_BY_OTHER = 406;
    
    public static final int HDCAM_RESULT_ERR_FAIL_AP_SETTING= 600;
    public static final int HDCAM_RESULT_ERR_NOT_STATIC_IP = 602;

    // SD Card error
    public static final int HDCAM_RESULT_ERR_SD_FULL = 720;
    public static final int HDCAM_RESULT_ERR_SD_DISCONNECTED = 721;
    public static final int HDCAM_RESULT_ERR_SD_WRITING_ERROR = 722;
    public static final int HDCAM_RESULT_ERR_SD_READING_ERROR = 723;
    public static final int HDCAM_RESULT_ERR_SD_WRITE_PROTECT = 724;
    public static final int HDCAM_RESULT_ERR_SD_ABNORMAL = 725;
    public static final int HDCAM_RESULT_ERR_SD_USED_BY_OTHER_USER = 726;
    
    // Video streaming / recording error
    public static final int HDCAM_RESULT_ERR_STREAMING_MAX_LIMIT = 700;
    public static final int HDCAM_RESULT_ERR_UNAVAILABLE_CONTROL = 701;
    public static final int HDCAM_RESULT_ERR_STREAMING_OTHER = 710;
    public static final int HDCAM_RESULT_ERR_SMART_RECORDING_CURRENTLY_RUNNING = 632;

    // JsonRequest Method
    public static final int HDCAM_JSON_GET_REGIST_NUMBER            = 10001; 
    public static final int HDCAM_JSON_GET_DIGEST_DATA              = 10002;
    public static final int HDCAM_JSON_REGIST_SMARTPHONE            = 10003;
    public static final int HDCAM_JSON_CANCEL_KEY_PAIRING           = 10004;       
    public static final int HDCAM_JSON_DEREGIST_SMARTPHONE          = 10007;
    public static final int HDCAM_JSON_DEREGIST_HDCAMERA            = 10008;	
    public static final int HDCAM_JSON_SET_PUSH_ID                  = 10010;
    public static final int HDCAM_JSON_REQUEST_AP_SCAN              = 10011;
    public static final int HDCAM_JSON_GET_APLIST                   = 10012;
    public static final int HDCAM_JSON_GET_WIFI_INFO                = 10013;
    public static final int HDCAM_JSON_SET_WIFI_INFO                = 10014;
    public static final int HDCAM_JSON_GET_DEVICE_INFO	            = 10015;
    public static final int HDCAM_JSON_CHECK_LOGIN_PASSWORD         = 10017;
    public static final int HDCAM_JSON_EXCHANGE_VIANA_INFO          = 10018;
    public static final int HDCAM_JSON_CREATE_LOGIN_PASSWORD        = 10019;
    public static final int HDCAM_JSON_GET_SMARTPHONE_LIST          = 10020;
    public static final int HDCAM_JSON_DEREGISTRATION_SMARTPHONE	= 10021; 
    public static final int HDCAM_JSON_LOGIN                        = 10022;
    public static final int HDCAM_JSON_LOGOUT                       = 10023;
    
    // Live video streaming related command issued by the send intent 
    public static final int HDCAM_JSON_START_LIVE_STREAM = 10100;
    public static final int HDCAM_JSON_STOP_LIVE_STREAM = 10101;
    public static final int HDCAM_JSON_GET_RECORDING_TIME = 10102;
    public static final int HDCAM_JSON_START_PLAY = 10103;
    public static final int HDCAM_JSON_PLAYBACK_CONTROL = 10104;
    public static final int HDCAM_JSON_STOP_PLAY = 10105;
    public static final int HDCAM_JSON_GET_STREAM_INFO = 10106;
    public static final int HDCAM_JSON_START_RECORD = 10107;
    public static final int HDCAM_JSON_STOP_RECORD = 10108;
    public static final int HDCAM_JSON_GET_RC_DT_LST = 10109;
    public static final int HDCAM_JSON_GET_RSLT_RC_DT_LST = 10110;
    public static final int HDCAM_JSON_GET_CANCEL_RC_DT_LST = 10111;
    public static final int HDCAM_JSON_REMOVE_ALL_RC_DT_FLDR = 10112;
    public static final int HDCAM_JSON_REMOVE_INDIV_RC_DT_FLDR = 10113;   	
    public static final int HDCAM_JSON_GET_RSLT_RM_RC_DT_FLDR = 10114;
    public static final int HDCAM_JSON_CANCEL_REMOVE_RC_FLDR = 10115;
    public static final int HDCAM_JSON_GET_RC_LIST = 10116;
    public static final int HDCAM_JSON_GET_RSLT_RC_LIST = 10117;
    public static final int HDCAM_JSON_CANCEL_GET_RC_LIST = 10118;
    public static final int HDCAM_JSON_RMV_ALL_RC_LIST = 10119;
    public static final int HDCAM_JSON_RMV_INDIV_RC_LIST = 10120;
    public static final int HDCAM_JSON_GET_RSLT_RMV_RC_LIST = 10121;
    public static final int HDCAM_JSON_CANCEL_RMV_RC_LIST = 10122;	
    public static final int HDCAM_JSON_GET_LOCK_RC_LIST = 10123;
    public static final int HDCAM_JSON_RELEASE_LOCK_RC_LIST = 10124;
    public static final int HDCAM_JSON_START_TALK                   = 10125;
    public static final int HDCAM_JSON_STOP_TALK                    = 10126;
    public static final int HDCAM_JSON_START_TEMPORARY_TALK         = 10127;
    public static final int HDCAM_JSON_SET_TEMP_MAX_BITRATE         = 10128;
    public static final int HDCAM_JSON_STOP_ALERT					= 10202;
    
    public static final int HDCAM_JSON_REQUEST_UPDATE_FIRMWARE		= 10500;

    //Camera setting
    public static final int HDCAM_JSON_GET_CAMERA_ALL_SETTINGS 	= 10301;
    public static final int HDCAM_JSON_SET_CAMERA_ALL_SETTINGS 	= 10300;
    public static final int HDCAM_JSON_RESET_SETTING            = 10306;
    public static final int HDCAM_JSON_GET_STATUS 		        = 10307;
    public static final int HDCAM_JSON_GET_SENSOR_LOG 		    = 10308;
    public static final int HDCAM_JSON_DELETE_SENSOR_LOG        = 10309;
    public static final int HDCAM_JSON_SMART_RECORDING_GET      = 10311;
    public static final int HDCAM_JSON_SMART_RECORDING_SET      = 10310;
    public static final int HDCAM_JSON_SMART_RECORDING_DELETE   = 10312;
    public static final int HDCAM_JSON_KEEP_ALIVE               = 10313;
    
    /* Brickcom */
    public static final String HDCAM_GROUP = "hdcam";
    public static final String HDCAM_BRICKCOM_GROUP = "hdcam_brickcom";
    /**
     * Codes from this base upward form the parameter-request family; isAuthorizationRequired
     * depends on each of them being at least 100000, so 100017 gets Basic auth while the JSON
     * codes around 10000 never do.
     */
    public static final int HDCAM_BRICKCOM_BASE = 100000;
    public static final int HDCAM_BRICKCOM_SET_WIFI = HDCAM_BRICKCOM_BASE + 1;
    public static final int HDCAM_BRICKCOM_GET_WIFI = HDCAM_BRICKCOM_BASE + 2;
    public static final int HDCAM_BRICKCOM_GET_VIDEO_RECORD = HDCAM_BRICKCOM_BASE + 3;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_BRIGHTNESS = HDCAM_BRICKCOM_BASE + 4;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_RESOLUTION = HDCAM_BRICKCOM_BASE + 5;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_FRAME_RATE = HDCAM_BRICKCOM_BASE + 6;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_ANTI_FLICKER = HDCAM_BRICKCOM_BASE + 9;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_WDR = HDCAM_BRICKCOM_BASE + 10;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_HLS = HDCAM_BRICKCOM_BASE + 14;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_OVERWRITE = HDCAM_BRICKCOM_BASE + 7;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_UPSIDE_DOWN = HDCAM_BRICKCOM_BASE + 8;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE = HDCAM_BRICKCOM_BASE + 11;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS = HDCAM_BRICKCOM_BASE + 12;
    public static final int HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD = HDCAM_BRICKCOM_BASE + 13;
    public static final int HDCAM_BRICKCOM_GET_DEVICE_INFO = HDCAM_BRICKCOM_BASE + 15;
    public static final int HDCAM_BRICKCOM_GET_SPEAKER_VOLUME = HDCAM_BRICKCOM_BASE + 16;
    public static final int HDCAM_BRICKCOM_SET_SPEAKER_VOLUM = HDCAM_BRICKCOM_BASE + 17;
    
    /**
     * FAST_CONNECTION gets 4 second timeouts outside home and its own retry cap of three in
     * HdcamOutsideHomeWebApiRetry.
     */
    public static final int HDCAM_JSON_FAST_CONNECTION = 10314;
    /**
     * -1 is the request id for both cancel and abort; analyzeResponseHdcam sends it into the
     * disconnect path, and scheduleHdcamKeepAlive treats it like logout and stops the keep-alive
     * thread.
     */
    public static final int HDCAM_JSON_CANCEL_ABORT = -1;
    
    /**
     * 15000 ms serves both as the sleep of each keep-alive thread and as the default outside-home
     * socket and connect timeout.
     */
    private static final int HDCAM_KEEP_ALIVE_INTERVAL	 = 15 * 1000;
        
    /**
     * Request types: JSON_REQUEST, JSON_CANCEL and JSON_ABORT index mRequestMap, and the last two
     * resolve to the same path; BRICKCOM skips mRequestMap and resolves its path by request code.
     */
    private static final int HDCAM_TYPE_JSON_REQUEST = 0;
    private static final int HDCAM_TYPE_JSON_CANCEL = 1;
    private static final int HDCAM_TYPE_JSON_ABORT = 2;
    private static final int HDCAM_TYPE_BRICKCOM = 3;

    /**
     * Bounds for mCounter: resetRetryParam sets it back to 0, and checkBusy allows timer retries
     * while it is 1 to 10.
     */
    private static final int REQUEST_START = 0;
    private static final int REQUEST_RETRY_MAX = 10;

	/**
	 * Type-to-path and code-to-path tables; the constructor fills both and later code only reads
	 * them.
	 */
	private final SparseArray<String> mRequestMap = new SparseArray<String>();
	private final SparseArray<String> mHdcamRequestByRequestCodeMap = new SparseArray<String>();
    /**
     * Set through setDeviceIPAddress; getDeviceIPAddress turns null into an empty host.
     */
    private String mDeviceIPAddress = null;
    /**
     * The pattern is compiled without MULTILINE, so ^ matches only at the start of the text and
     * only the first line is removed, which is the date comment that Properties.store writes.
     */
    private static final Pattern PROPERTIES_COMMENT = Pattern.compile("^#.*\\n");
    /**
     * Count of consecutive busy results; checkBusy increments it and only resetRetryParam clears
     * it.
     */
    private int mCounter;
    /**
     * Only stored and returned through the busy-cancel accessors in this class; resetRetryParam
     * clears it.
     */
    private boolean mIsCanceled = false;
    /**
     * Created eagerly when the class loads, so the constructor's call to
     * SecurityModelInterface.getVersionName must already work at that point.
     */
    private static ExtDeviceNetworkInterface sInstance = new ExtDeviceNetworkInterface();
    /**
     * Holds the current one-shot keep-alive thread; scheduleHdcamKeepAlive and endHdcamKeepAlive
     * interrupt it and replace it or set it to null.
     */
    private Thread mKeepAliveThread = null;
    /**
     * Read only for the log line in requestWebApi.
     */
    private String mVersionName = null;
    
    /**
     * Fills both routing tables once; a request code with no entry resolves to an empty path, so
     * its URL ends right after the port.
     */
    private ExtDeviceNetworkInterface() {
        mRequestMap.put(HDCAM_TYPE_JSON_REQUEST, HDCAM_PATH_JSON_REQUEST);
    	mRequestMap.put(HDCAM_TYPE_JSON_CANCEL, HDCAM_PATH_JSON_CANCEL);
    	mRequestMap.put(HDCAM_TYPE_JSON_ABORT, HDCAM_PATH_JSON_CANCEL);
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_SET_WIFI, BRICKCOM_PATH_WIFI);
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_GET_WIFI, BRICKCOM_PATH_WIFI);
        
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_GET_VIDEO_RECORD, BRICKCOM_PATH_VIDEO_RECORD);
        
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_BRIGHTNESS, BRICKCOM_PATH_CAM_PROFILE);
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_RESOLUTION, BRICKCOM_PATH_CHANNELS );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_FRAME_RATE, BRICKCOM_PATH_CHANNELS );   
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_ANTI_FLICKER, BRICKCOM_PATH_CAM_PROFILE );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_WDR, BRICKCOM_PATH_CAM_PROFILE );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_HLS, BRICKCOM_PATH_CAM_PROFILE );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_OVERWRITE, BRICKCOM_PATH_VIDEO_RECORD );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE, BRICKCOM_PATH_CAM_PROFILE );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS, BRICKCOM_PATH_CHANNELS );
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD, BRICKCOM_PATH_VIDEO_RECORD );
        
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_GET_SPEAKER_VOLUME, BRICKCOM_PATH_CHANNELS);
        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_SET_SPEAKER_VOLUM, BRICKCOM_PATH_CHANNELS );

        mHdcamRequestByRequestCodeMap.put(HDCAM_BRICKCOM_GET_DEVICE_INFO, BRICKCOM_PATH_SYSTEM);
        mVersionName = SecurityModelInterface.getInstance().getVersionName();
    }

    /**
     * This retry handler refuses every retry. It is attached under "retryHandler" to outside-home
     * cancel, logout, status, stream-info and fast-connection requests, so the HTTP client does
     * not resend them after an IOException, while other outside-home requests get
     * DefaultHttpRequestRetryHandler.
     */
    private HttpRequestRetryHandler mNotRetryHandler = new HttpRequestRetryHandler(){
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			HmdectLog.d("Not retry.");
			return false;
		}
    };
	
	/**
	 * Return singleton instance of ExtDeviceNetworkInterface.
	 * 
	 * @return Instance of singleton ExtDeviceNetworkInterface
	 */
	public static ExtDeviceNetworkInterface getInstance() {
		// Returns the same instance created at class load; there is no lazy creation.
		return sInstance;
	}

	private String getScheme() {
	    return HDCAM_DEFAULT_SCHEME;
	}

	private int getPort() {
	    return HDCAM_DEFAULT_HTTP_PORT;
	}
	
	/**
	 * Set the device IP address.
	 * 
     * @param ipAddress The IP address to set
	 */
	public void setDeviceIPAddress(String ipAddress) {
		// Stored as given with no format check; a later null brings back the empty-host fallback.
		mDeviceIPAddress = ipAddress;
	}

    /**
     * Get the device IP address.
     */
    public String getDeviceIPAddress() {
        // Direct connection to the camera's own access point uses a fixed address
        if (SecurityNetworkInterface.getInstance().isConnectAccessPoint("KX-HNC800_Panasonic")) {
            return "192.168.20.1";
        }
        return mDeviceIPAddress == null ? new String() : mDeviceIPAddress;
    }

	/**
	 * An unknown type gives an empty string instead of null, so callers can append the result
	 * without a check.
	 */
	private String getCGIPath(int reqType) {
		String path = mRequestMap.get(reqType);
		if (path == null) {
			path = new String();
		}
		return path;
	}

	/**
	 * Same empty-string fallback as getCGIPath, used here for request codes missing from the code
	 * map.
	 */
	private String getHdcamCgiPathByRequestCode(int reqCode) {
	    String path = mHdcamRequestByRequestCodeMap.get(reqCode);
        if (path == null) {
            path = new String();
        }
        return path;
	}

    /**
     * Get CGI path.
     * 
     * @param reqType Request type
     * @param reqCode Request code
     * @return
     */
    public String getHdcamCgiPath(int reqType, int reqCode) {
        // The table depends on the type: BRICKCOM requests need a path per command, while JSON
        // requests share one path per request type.
        String path;
        if (reqType == HDCAM_TYPE_BRICKCOM) {
            path = getHdcamCgiPathByRequestCode(reqCode);
        } else {
            path = getCGIPath(reqType);
        }
        return path;
    }

    /**
     * Url generation.
     * 
     * @param reqType Request type
     * @param reqCode Request code
     * @return
     */
	public String makeUrl(int reqType, int reqCode) {
		String scheme = getScheme();
		String host = getDeviceIPAddress();
		int port = getPort();
		String path = getHdcamCgiPath(reqType, reqCode);
		
		StringBuilder sb = new StringBuilder();
		sb.append(scheme).append("://").append(host).append(":").append(port);
		sb.append(path);
		
		return sb.toString();
	}

    /**
     * Request to the Json HD camera.
     * 
     * @param reqType Request type
     * @param reqCode Request code
     * @param data Data paramter
     * @throws ExtDeviceNetworkException A network exception
     */
    private void jsonHDCamera(int reqType, int reqCode, JSONObject data) throws ExtDeviceNetworkException {
        // createWebApiData runs first and skips its connection test while isHdcamInitial is true,
        // but checkHdcamConnection below still throws when no camera is connected, so JSON
        // requests fail fast in both cases.
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        
        WebAPIData webapi = createWebApiData(reqCode, HDCAM_GROUP, WebAPIData.Method.POST);
        
        if(!checkHdcamConnection()) {
            throw new ExtDeviceNetworkException("HD Camera disconnected.");
        }

        byte[] body = null;
        String url;
        // Outside home only the CGI path is stored, and requestHttpItemExtDevice receives it in
        // that form.
        if(webapi.isInsideHome()) {
            url = makeUrl(reqType, reqCode);
        } else {
            url = getHdcamCgiPath(reqType, reqCode);
        }

        String sipnum = sni.getSipID();
        
        try {
            // The body is "sipnum=<id>" followed, for JSON_REQUEST only, by "&request=<json
            // text>"; cancel and abort bodies carry just the sipnum part, and neither part is
            // URL-encoded.
            StringBuilder req = new StringBuilder();
            req.append("sipnum=").append(sipnum);
            
            if (reqType == HDCAM_TYPE_JSON_REQUEST) {
                // data may be null when the one-argument jsonRequestHDCamera overload is used; a
                // JSONException from building the object is rethrown as ExtDeviceNetworkException.
                JSONObject obj = SecurityJsonInterface.getInstance().makeHdcamRequestData(reqCode, data);
                req.append("&request=").append(obj.toString());
            }
            
            // Content-Length is taken from the UTF-8 byte array rather than the string, so a
            // multibyte character such as "é" counts as 2.
            body = req.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ExtDeviceNetworkException(e);
        } catch (JSONException e) {
            throw new ExtDeviceNetworkException(e);
        }
        	        
        webapi.setRequestUrl(url);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-type", "application/json");
        if (body != null) {
            headers.put("Content-Length", String.valueOf(body.length));
        }
        
        // In case of HDCAM_TYPE_ABORT
        if (reqType == HDCAM_TYPE_JSON_ABORT) {
            // This header is the only difference between an abort request and a cancel request.
            headers.put("Connection", "close");
        }

        webapi.setRequestHeaders(headers);

        webapi.setRequestBody(body);
        
        // Must run after createWebApiData has fixed the id and location and before requestWebApi,
        // because it chooses timeouts and retry policy from those two values.
        setHdcamCommonWebApiData(webapi);
        requestWebApi(reqType, reqCode, webapi);
    }
    
	/**
     * Request to the Properties HD camera.
     * 
	 * @param reqType Request type
	 * @param reqCode Request code
     * @param data Data paramter (may be null)
	 * @throws ExtDeviceNetworkException ExtDeviceNetworkException is thrown when a Network error occurs.
	 */	
	private void propertiesHDCamera(int reqType, int reqCode, Properties data) throws ExtDeviceNetworkException {
	    // The method comes from getMethod unless the request is outside home, where
	    // createWebApiData forces POST; the branch below then sends parameters in the body instead
	    // of the query.
	    SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

	    WebAPIData webapi = createWebApiData(reqCode, HDCAM_BRICKCOM_GROUP, getMethod(reqCode));
	    
		String url;
		if(webapi.isInsideHome()) {
			url = makeUrl(reqType, reqCode);
		} else {
            url = getHdcamCgiPath(reqType, reqCode);
		}
		
        String param;
        try {
            // makeParameter returns null for null data, so no query or body is added; empty
            // Properties give "", so a GET ends with "?" and a POST sends an empty body with
            // Content-Length 0.
            param = makeParameter(data);
        } catch (IOException e1) {
            throw new ExtDeviceNetworkException(e1);
        }
		byte[] body = null;		
        if(param != null) {
            // Example: ".../wifi.cgi" with parameters "a=1&b=2" becomes ".../wifi.cgi?a=1&b=2".
            if (webapi.getRequestMethod() == WebAPIData.Method.GET) {
                url =  new StringBuilder(String.valueOf(url)).append("?").append(param).toString();
            } else {
                try {
                    body = param.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new ExtDeviceNetworkException(e);
                }
            }
        }
		
		String basic = null;
		// Only codes of at least HDCAM_BRICKCOM_BASE get Basic auth; getPassword throws when no
		// usable stored password exists, which aborts the request before anything is sent.
		if (isAuthorizationRequired(reqCode)) {
            String sipnum = sni.getSipID();
            String password = getPassword();
            // getBytes() without an argument uses the platform default charset, which is UTF-8 on
            // Android; the credentials are "sipnum:password".
            byte[] auth = new StringBuilder(String.valueOf(sipnum)).append(":").append(password).toString().getBytes();
            // NO_WRAP keeps the Base64 text on a single line, because a line break inside a header
            // value would break the header.
            basic = "Basic " + Base64.encodeToString(auth, Base64.NO_WRAP);
		}

		webapi.setRequestUrl(url);
    	HashMap<String, String> headers = new HashMap<String, String>();
   		headers.put("Accept", "text/html");
   		headers.put("Content-type", "text/html");
   		if (body != null){
   			headers.put("Content-Length", String.valueOf(body.length));
   		}
   		if (basic != null){
   			headers.put("Authorization", basic);
   		}
		webapi.setRequestHeaders(headers);

		// The body is set only for POST requests that have parameters; GET requests leave it
		// unset.
		if (body != null){
			webapi.setRequestBody(body);
		}

		setHdcamCommonWebApiData(webapi);
	    requestWebApi(reqType, reqCode, webapi);
	}

    /**
     * Create WebAPIData.
     * 
     * @param reqestCode Request code
     * @param group requesting group
     * @param method HTTP method
     * @return
     * @throws ExtDeviceNetworkException
     */
    private WebAPIData createWebApiData(int reqestCode, String group, WebAPIData.Method method) throws ExtDeviceNetworkException {
        // The request is assumed to be inside home by default; only when the app is past the
        // initial camera setup does it ask isHdcamInsideHome, which throws when no camera is
        // connected, and that error is rethrown as ExtDeviceNetworkException.
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        boolean isInsideHome = true;
        
        if(!smi.isHdcamInitial()) {
            try {
                isInsideHome = sni.isHdcamInsideHome();
            } catch(ExtDeviceNotConnectedException e) {
                e.printStackTrace();
                throw new ExtDeviceNetworkException("HD Camera disconnected!");
            }
        }
        
        // Outside home the method becomes POST even for read commands such as
        // HDCAM_BRICKCOM_GET_WIFI.
        if(isInsideHome == false) {
            // outside HDM method always post
            method = WebAPIData.Method.POST;
        }
        
        // The request code becomes the id that the retry classes and analyzeResponseHdcam later
        // read with getId.
        WebAPIData webapi = new WebAPIData(reqestCode, group, method);
        webapi.setInsideHome(isInsideHome);
        return webapi;
    }

	/**
	 * Reads the stored encrypted password of the current camera; a missing record, null or empty
	 * password, or failed decryption each throw, so the caller gets a non-null password or an
	 * exception.
	 */
	private String getPassword() throws ExtDeviceNetworkException {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = smi.getCurrentConnectedHdcamData();
        String password;

        if (data == null || data.loginPassword == null || data.loginPassword.isEmpty()) {
     	    throw new ExtDeviceNetworkException("Password is null");
        }

        password = CryptUtil.decryptData(data.loginPassword);
        if (password == null) {
            throw new ExtDeviceNetworkException("Password decrypt faild.");
        }
		return password;
	}
    
    /**
     * Outside home, the MTU, the outside retry policy, socket and connect timeouts and an HTTP
     * retry handler are set; inside home, read and connect timeouts with the inside retry policy.
     * Timeouts: cancel and logout 2 s, status and stream info 5 s, fast connection 4 s outside (13
     * s inside via the default case), everything else 15 s outside and 13 s inside.
     */
    private void setHdcamCommonWebApiData(WebAPIData webapi) throws ExtDeviceNetworkException {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();

    	if(webapi.isInsideHome() == false) {
    		// The MTU is applied only outside home, after converting the stored setting with
    		// mtuSetting2Byte.
    		webapi.setMtu(smi.mtuSetting2Byte(smi.getHdcamMtuSetting()));
            webapi.setWebAPIRetry(new HdcamOutsideHomeWebApiRetry());
      
            switch (webapi.getId()) {
                case HDCAM_JSON_CANCEL_ABORT:
                case HDCAM_JSON_LOGOUT:
                    webapi.setSocketTimeOut(2 * 1000);
                    webapi.setConnectTimeOut(2 * 1000);
                    webapi.setExtendedData("retryHandler", mNotRetryHandler);
                    break;
                case HDCAM_JSON_GET_STREAM_INFO:
                case HDCAM_JSON_GET_STATUS:
                    webapi.setSocketTimeOut(5 * 1000);
                    webapi.setConnectTimeOut(5 * 1000);
                    webapi.setExtendedData("retryHandler", mNotRetryHandler);
                    break;
                case HDCAM_JSON_FAST_CONNECTION:
                    webapi.setSocketTimeOut(4 * 1000);
                    webapi.setConnectTimeOut(4 * 1000);
                    webapi.setExtendedData("retryHandler", mNotRetryHandler);
                    break;
                default:
                    webapi.setSocketTimeOut(HDCAM_KEEP_ALIVE_INTERVAL);
                    webapi.setConnectTimeOut(HDCAM_KEEP_ALIVE_INTERVAL);
                    webapi.setExtendedData("retryHandler", new DefaultHttpRequestRetryHandler());
                    break;
            }
    	}
    	else {
            webapi.setWebAPIRetry(new HdcamInsideHomeWebApiRetry());
            switch (webapi.getId()) {
                case HDCAM_JSON_CANCEL_ABORT:
                case HDCAM_JSON_LOGOUT:
                    webapi.setReadTimeOut(2 * 1000);
                    webapi.setConnectTimeOut(2 * 1000);
                    break;
                case HDCAM_JSON_GET_STREAM_INFO:
                case HDCAM_JSON_GET_STATUS:
                    /* 1sec * 5 */
                    webapi.setReadTimeOut(5 * 1000);
                    webapi.setConnectTimeOut(5 * 1000);
                    break;
                default:
                    webapi.setReadTimeOut(13 * 1000);
                    webapi.setConnectTimeOut(13 * 1000);
                    break;
            }
    	}
    	
        // Inside and outside requests both get these objects; makeSSLSocketFactory returns null if
        // any setup step throws.
        webapi.setSSLSocketFactory(makeSSLSocketFactory());
        webapi.setHostnameVerifier(makeAllowAllHostnameVerifier());
    }
    
    /**
     * The location answer is discarded; only whether isHdcamInsideHome throws matters here.
     */
    private boolean checkHdcamConnection() {
        try {
            SecurityNetworkInterface.getInstance().isHdcamInsideHome();
        } catch(ExtDeviceNotConnectedException e) {
            return false;
        }
        return true;
    }

    
    /**
     * Request a HDcamera web API.
     * 
     * @param reqType Request type
     * @param reqCode Request code
     * @param webapi web API data
     * @throws ExtDeviceNetworkException In the case of a network exception
     */
    private void requestWebApi(int reqType, int reqCode, WebAPIData webapi) throws ExtDeviceNetworkException {
        // Inside home a false result from requestWebAPI becomes an exception; outside home
        // requestHttpItemExtDevice returns nothing here, so no failure is reported at this point.
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        boolean requestResult;
        HmdectLog.i("[ExtDevice][" + mVersionName + "] requestWebApi RequestType:" + reqType + " RequestCode:" + reqCode);
        if(webapi.isInsideHome()) {
            requestResult = sni.requestWebAPI(webapi);
            if(requestResult == false){
                throw new ExtDeviceNetworkException("Web API request faild.");
            }
        } else {
            sni.requestHttpItemExtDevice(reqType, reqCode, webapi, null);
        }
    }

	/**
	 * The rule is purely numeric: every code of at least 100000 needs Basic auth.
	 */
	private boolean isAuthorizationRequired(int reqCode) {
		return reqCode >= HDCAM_BRICKCOM_BASE;
	}

	/**
	 * Read commands use GET; every other code, including the set commands and any JSON code, uses
	 * POST. Outside home createWebApiData overrides this with POST.
	 */
	private WebAPIData.Method getMethod(int reqCode) {
		WebAPIData.Method method;
		switch (reqCode) {
		case HDCAM_BRICKCOM_GET_WIFI:
		case HDCAM_BRICKCOM_GET_VIDEO_RECORD:
		case HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE:
		case HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS:
		case HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD:
		case HDCAM_BRICKCOM_GET_SPEAKER_VOLUME:
		case HDCAM_BRICKCOM_GET_DEVICE_INFO:
			method = WebAPIData.Method.GET;
			break;
		default:
			method = WebAPIData.Method.POST;
			break;
		}
		return method;
	}

	/**
	 * Convert a Properties to String.
	 * @param data String format properties data.
	 * @return
	 * @throws IOException
	 */
	public String propertiesToString(Properties data) throws IOException {
		// Null data gives null. Otherwise store writes a date comment followed by one escaped
		// "key=value" line per entry, for example a colon in a key or value becomes
		// backslash-colon, and the date line is then removed.
		String result = null;
		if (data != null) {
			StringWriter sw = new StringWriter();
			data.store(sw, null);
            result = PROPERTIES_COMMENT.matcher(sw.toString()).replaceAll("");
		}
		return result;
	}

	/**
	 * Convert Properties to an '&' delimited string.
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public String makeParameter(Properties data) throws IOException {
		// Worked example: entries a=1 and b=2 become "a=1\nb=2\n", then "a=1&b=2&", then
		// "a=1&b=2"; entry order follows the Properties table and is not guaranteed. The isEmpty
		// check keeps empty Properties from calling substring(0, -1).
		String propertiesStr = propertiesToString(data);
		String parameter;
		if (propertiesStr == null) {
			parameter = null;
		} else {
			String joined = propertiesStr.replaceAll("\n", "&");
			// Drop the trailing '&'
			parameter = joined.isEmpty() ? joined : joined.substring(0, joined.length() - 1);
		}
		return parameter;
	}

	/**
	 * Request JSON data to HD camera.
	 * 
	 * @param reqCode Request code
	 * @param data Data/Parameter
	 * @throws ExtDeviceNetworkException Network exception
	 */
	public void jsonRequestHDCamera(int reqCode, JSONObject data) throws ExtDeviceNetworkException {
		// Always uses the JSON_REQUEST type, so the body carries the request object and the path
		// is camera_request.cgi.
		jsonHDCamera(HDCAM_TYPE_JSON_REQUEST, reqCode, data);
	}
	
    /**
     * Request JSON data to HD camera. Parameter is Null
     * 
     * @param reqCode
     * @throws ExtDeviceNetworkException
     */
	public void jsonRequestHDCamera(int reqCode) throws ExtDeviceNetworkException {
	    // Sends the request with no data object; makeHdcamRequestData receives null.
	    jsonRequestHDCamera(reqCode, null);
	}

	/**
	 * Communication cancellation.
	 * 
	 * @throws ExtDeviceNetworkException Network exception
	 */
	public void jsonCancelHDCamera() throws ExtDeviceNetworkException {
		// Uses id -1; outside home this gives 2 s timeouts with no HTTP retry, and the response
		// goes to the cancel handling in analyzeResponseHdcam.
		jsonHDCamera(HDCAM_TYPE_JSON_CANCEL, HDCAM_JSON_CANCEL_ABORT, null);
	}

    /**
     * Communication cancellation. (without ExtDeviceNetworkException)
     */
    public void jsonCancelHdCameraWithoutException() {
        // The same cancel request, but a failure is only logged, for callers that cannot handle
        // the checked exception.
        try {
            jsonHDCamera(HDCAM_TYPE_JSON_CANCEL, HDCAM_JSON_CANCEL_ABORT, null);
        } catch (ExtDeviceNetworkException e) {
            HmdectLog.e("Cancel Hdcam Exception: " + e.getMessage());
        }
    }
	
    /**
     * Disconnect communication cancellation.
     * 
     * @throws ExtDeviceNetworkException Network exception
     */
    public void jsonAbortHDCamera() throws ExtDeviceNetworkException {
        // Same as cancel plus "Connection: close".
        jsonHDCamera(HDCAM_TYPE_JSON_ABORT, HDCAM_JSON_CANCEL_ABORT, null);
    }
    
	/**
	 * Request properties data to HD camera.
	 * 
	 * @param reqCode Request code
	 * @param data Data/Parameter
	 * @throws ExtDeviceNetworkException Network exception
	 */
	public void propertiesRequestHDCamera(int reqCode, Properties data) throws ExtDeviceNetworkException {
		// Always the BRICKCOM type, so the path comes from the request-code table and the method
		// from getMethod.
		propertiesHDCamera(HDCAM_TYPE_BRICKCOM, reqCode, data);
	}
	
    /**
     * Request properties data to HD camera. Parameter is Null
     * 
     * @param reqCode Request code
     * @throws ExtDeviceNetworkException
     */
	public void propertiesRequestHDCamera(int reqCode) throws ExtDeviceNetworkException {
	    propertiesRequestHDCamera(reqCode, null);
	}

	/**
	 * Analyze response from HTTP communication.
	 * 
	 * @param data Web API data
	 * @return true/ false
	 */
	public boolean analyzeResponse(WebAPIData data){
	    // Returns true (continue) for null data and for groups other than the two camera groups;
	    // only those groups are analyzed further. The whole response body is logged at debug
	    // level.
	    HmdectLog.d("[ExtDevice] analyzeResponse");
        if(data == null) {
            HmdectLog.w("[ExtDevice] data is null");
        } else {
            HmdectLog.d("[ExtDevice] output response strings");
            HmdectLog.d(data.getResponseToString("UTF-8"));
            HmdectLog.d("[ExtDevice] Group="+data.getGroup());
            HmdectLog.d("[ExtDevice] reqCode is " + data.getId());
            if(data.checkGroup(HDCAM_GROUP) || data.checkGroup(HDCAM_BRICKCOM_GROUP)) {
                return analyzeResponseHdcam(data);
            } else {
                HmdectLog.d("[ExtDevice] different groups");
            }
        }
        return true;
    }
	
    /**
     * While a camera is current: login starts a fresh thread, interrupting any old one; logout and
     * cancel stop it; any other response restarts an existing thread but never creates one. With
     * no current camera the thread is stopped. For example, login at 0 s schedules a keep-alive at
     * about 15 s, and a status reply at 10 s moves it to about 25 s.
     */
    private void scheduleHdcamKeepAlive(int reqCode) {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        if (smi.getCurrentConnectedHdcamNumber() != -1) {
            if (reqCode == HDCAM_JSON_LOGIN) {
                if (mKeepAliveThread == null) {
                    mKeepAliveThread = new Thread(new HdcamKeepAliveSender());
                } else {
                    mKeepAliveThread.interrupt();
                    mKeepAliveThread = new Thread(new HdcamKeepAliveSender());
                }
                HmdectLog.i("HDcamera KEEP ALIVE START!!");
                mKeepAliveThread.start();
            } else if ((reqCode == HDCAM_JSON_LOGOUT) || (reqCode == HDCAM_JSON_CANCEL_ABORT)) {
                if (mKeepAliveThread != null) {
                    mKeepAliveThread.interrupt();
                    mKeepAliveThread = null;
                    HmdectLog.i("HDcamera KEEP ALIVE STOP!!");
                }
            } else {
                if (mKeepAliveThread != null) {
                    mKeepAliveThread.interrupt();
                    mKeepAliveThread = new Thread(new HdcamKeepAliveSender());
                    mKeepAliveThread.start();
                }
            }
        } else {
            if (mKeepAliveThread != null) {
                HmdectLog.i("HDcamera KEEP ALIVE in DISCONNECTED.");
                mKeepAliveThread.interrupt();
                mKeepAliveThread = null;
            }
        }
    }
	
    /**
     * Stops the keep-alive chain after a common error; a later login starts it again.
     */
    private void endHdcamKeepAlive(){
        if (mKeepAliveThread != null) {
            HmdectLog.i("HDcamera KEEP ALIVE end.");
            mKeepAliveThread.interrupt();
            mKeepAliveThread = null;
        }
    }
    
    /**
     * Analyze response from HD camera.
     * 
     * @param data Web API data
     * @return True:Continue processing, False:End processing
     */
    public boolean analyzeResponseHdcam(WebAPIData data) {
        // Returns true when the caller should go on processing the response and false when
        // handling ends here. Keep-alive scheduling runs first, then the cancel check, then
        // per-request handling, then the group error checks, which are skipped during initial
        // setup.
        ViewManager vm = ViewManager.getInstance();
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        
        int reqCode = data.getId();
        VIEW_KEY viewKey = vm.getView();
        int hdcamConnectState = smi.getHdcamConnectState();

        HmdectLog.i("[HDCAM] analyzeResponseHdcam RequestCode:" + reqCode + " ViewKey:" + viewKey + " hdcamConnectState:" + hdcamConnectState);

        // Keep Alive Message
        boolean doNextKeepAlive = true;
        // Keep-alive handling applies only outside home. doNextKeepAlive starts true, so any other
        // response reschedules; a keep-alive reply with no JSON or a result other than 0 (optInt
        // defaults to -1) leaves no new thread and ends the chain.
        if(data.isInsideHome() == false) {
            // Check Keep Alive response
            if(reqCode == HDCAM_JSON_KEEP_ALIVE) {
                JSONObject jObj = data.getResponseToJSONObject();
                if (jObj == null) {
                    doNextKeepAlive = false;
                } else {
                    int result = jObj.optInt("result", -1);
                    switch (result) {
                    case 0:
                        doNextKeepAlive = true;
                        break;
                    default:
                        doNextKeepAlive = false;
                        break;
                    }
                }
            }
            
            // If next keep-alive true
            if (doNextKeepAlive) {
                // Schedule to keep-alive
                scheduleHdcamKeepAlive(reqCode);
            }
        }

        // Viana Cancel Check
        if (sni.isVianaCancel()) {
            // When a cancel is pending and the connect state is 1 or 2, the camera is disconnected
            // and the response is dropped.
            switch (hdcamConnectState) {
            case 1:
            case 2:
                HmdectLog.i("[HDCAM] viana cancel. Skip analyze response.");
                sni.executeHdcamDisconnect();
                vm.closeProgressDialog();
                return false;   // End processing
            default:
                break;
            }
        }

        // First check processing
        switch (reqCode) {
        // Cancel and abort responses always return false. If the location check throws,
        // isHdcamInsideHome stays true, so the local start-home branch is taken.
        case HDCAM_JSON_CANCEL_ABORT:
            boolean isHdcamInsideHome = true;
            try {
                isHdcamInsideHome = sni.isHdcamInsideHome();
            } catch (ExtDeviceNotConnectedException e) {
                e.printStackTrace();
            }
            // A stacked error dialog takes priority over the current view when choosing how to
            // leave.
            if (vm.isCommonErrorDialogStack()) {
                HmdectLog.i("[HDCAM] isCommonErrorDialogStack:true");
                if (sni.isHdcamConnected() && !isHdcamInsideHome) {
                    smi.disconnectVianaForHdcamErrDlg();
                } else {
                    startHome();
                }
                smi.setDisconnectedHdcam();
                return false;// end processing
            }

            // These views mean the user is leaving the camera: outside home the remote connection
            // is dropped through a soft key, otherwise the top view is shown.
            if ((viewKey == VIEW_KEY.INITIAL_HMDECT)
               || (viewKey == VIEW_KEY.ABORT_HMDECT)
               || (viewKey == VIEW_KEY.DISCONNECT_HMDECT)
               || (viewKey == VIEW_KEY.BACK_HMDECT)
               || (viewKey == VIEW_KEY.EXIT_HMDECT)) {
                if (sni.isHdcamConnected() && !isHdcamInsideHome) {
                    HmdectLog.i("[HDCAM] Viana disconnect.");
                    vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                } else {
                    HmdectLog.i("[HDCAM] Start home.");
                    startHome();
                }
                smi.setDisconnectedHdcam();
                return false; // End processing
            } else if (smi.isHdcamInitial()) {
                smi.setDisconnectedHdcam();
                return false;
            } else {
                return false;
            }
        // Login then falls through to the common error checks below instead of returning.
        case HDCAM_JSON_LOGIN:// Login processing
            setHdcamLogin(data);
            setFastReConnect(data);
            break;
        case HDCAM_JSON_LOGOUT:
            SecurityNetworkInterface.getInstance().setHdcamLogin(false);
            return true; // Continue processing
        // A stop-stream reply is processed further only while the HD camera view is still showing.
        case HDCAM_JSON_STOP_LIVE_STREAM:
            return (vm.getView() == VIEW_KEY.HD_CAMERA) ? true : false; // Continue or end processing
           
        // A poll failure (HTTP status other than 200, or a JSON result other than 0, missing
        // result counting as -1) restarts the matching polling timer and ends handling. A 200
        // reply with no JSON falls through to the common checks.
        case HDCAM_JSON_GET_STATUS:
        case HDCAM_JSON_GET_STREAM_INFO:
            if (data.getResponseCode() != 200) {
                if (reqCode == HDCAM_JSON_GET_STREAM_INFO) {
                    ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                } else {
                    ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                }
                HmdectLog.i("[HDCAM] polling network error.");
                return false; // End processing
            } else {
                JSONObject jObj = data.getResponseToJSONObject();
                if (jObj != null) {
                    int result = jObj.optInt("result", -1);
                    if (result != HDCAM_RESULT_SUCCESS) {
                        if (reqCode == HDCAM_JSON_GET_STREAM_INFO) {
                            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                        } else {
                            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                        }
                        HmdectLog.i("[HDCAM] polling HDcamera error.");
                        return false; // End processing
                    }
                }
            }
            break;
        // For keep-alive replies this returns true only when the keep-alive failed outside home; a
        // successful reply, or any inside-home reply, returns false.
        case HDCAM_JSON_KEEP_ALIVE:
            if (!doNextKeepAlive) {
                return true;
            }
            return false;
        }

        // If initialization, check processing is ended
        if (smi.isHdcamInitial()) {            
            return true; // Continue processing
        }
        
        // Which checker runs depends on the group; after an error, an outside-home session also
        // stops its keep-alive chain.
        if(data.checkGroup(HDCAM_GROUP)) {
            if(checkCommonError(data)) {
                HmdectLog.e("[HDCAM] checkCommonError:true");
                if(data.isInsideHome() == false) {
                    endHdcamKeepAlive();
                }
                return false; // End processing
            }
        } else if (data.checkGroup(HDCAM_BRICKCOM_GROUP)) {
            if(checkBrickcomCommonError(data)) {
                HmdectLog.e("[HDCAM]  checkBrickcomCommonError: true " 
                                + "request code: "   + data.getId()
                                + " result code : " + data.getResponseCode());
                if(data.isInsideHome() == false) {
                    endHdcamKeepAlive();
                }
                return false; // End processing                
            }
        } 

        return true; // Continue processing
    }
	
    /**
     * Check HDcamera JSON Brickcom Common error.
     * 
     * @param data Response data
     * @return True: error, False: no error
     */
	private boolean checkBrickcomCommonError(WebAPIData data){
		// Decides from the HTTP status alone: negative (network) raises a communication error, 406
		// and 200–299 are not errors, and anything else, such as 401 or 500, raises a failure
		// callback. It returns true for an error.
		boolean isError = true;
		ViewManager vm = ViewManager.getInstance();
		if ( data.getResponseCode() < 0 ){// Network error
			HmdectLog.e("[HDCAM] checkBrickcomCommonError Network error! ResponseCode:" +
					    data.getResponseCode());
			vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_COMMUNICATION_ERROR);
		} else if ( data.getResponseCode() == HDCAM_RESULT_ERR_ACCESSED_BY_OTHER ){
		    isError = false;
		} else if ( data.getResponseCode() >= 200 &&
				   data.getResponseCode() <= 299){
			isError = false;
		} else {
			vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_FAIL);
		}
		return isError;
	}
	
    /**
     * Returns true when the response is an error and has already been reported. Negative response
     * codes are network errors, except that a registration-number or device-info request made
     * while connecting inside home reports a login callback with 1 instead.
     */
    private boolean checkCommonError(WebAPIData data) {
        ViewManager vm = ViewManager.getInstance();
        SecurityNetworkInterface sn = SecurityNetworkInterface.getInstance();
        int reqId = data.getId();

        try{
            // Check Network error
            if( data.getResponseCode() < 0 ){
                HmdectLog.e("[HDCAM] checkCommonError Network error! ResponseCode:" +
                        data.getResponseCode());

                // Viana cancel in hdcamera connecting progress.
                if((reqId == HDCAM_JSON_GET_REGIST_NUMBER) || (reqId == HDCAM_JSON_GET_DEVICE_INFO)) {
                    // At hdcamera connecting
                    if(sn.isHdcamConnecting()) {
                        boolean isInsideHome = true;
                        try {
                            isInsideHome = sn.isHdcamInsideHome();
                        } catch (ExtDeviceNotConnectedException e) {
                            e.printStackTrace();
                        }
                        
                        if(isInsideHome) {
                            vm.eventHdcamLoginCallback(1);
                            return true;
                        }
                    }
                }
                
                // Network error
                vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_COMMUNICATION_ERROR);
                return true;
            }
            // These three requests are not checked against a JSON result; they count as no error
            // once the network check has passed.
            switch( reqId ){
                case HDCAM_JSON_GET_REGIST_NUMBER:
                case HDCAM_JSON_GET_DIGEST_DATA:
                case HDCAM_JSON_REGIST_SMARTPHONE:
                    return false;
                default:
                    break;
            }

            JSONObject jObj = data.getResponseToJSONObject();
            if( jObj == null ){
                HmdectLog.e("[HDCAM] checkCommonError JSONObject is null!");

                // Viana cancel in hdcamera connecting progress.
                if((reqId == HDCAM_JSON_GET_REGIST_NUMBER) || (reqId == HDCAM_JSON_GET_DEVICE_INFO)) {
                    // At hdcamera connecting 
                    if(sn.isHdcamConnecting()) {
                        boolean isInsideHome = true;
                        try {
                            isInsideHome = sn.isHdcamInsideHome();
                        } catch (ExtDeviceNotConnectedException e) {
                            e.printStackTrace();
                        }
                        
                        if(isInsideHome) {
                            vm.eventHdcamLoginCallback(1);
                            return true;
                        }
                    }
                }
                // No response (JSONObject is null)
                vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_RES_DATA_ERROR);
                return true;
            }
            
            // getInt throws when "result" is missing or not a number; the catch below reports that
            // as a communication error.
            int result = jObj.getInt("result");
            // The result switch is entered when the result is 0 with HTTP 200, for digest or login
            // requests, or when no deregistration-failure dialog is showing; otherwise that dialog
            // is shown and true is returned. Example: result 2 on a status request while that
            // dialog is showing goes to the dialog branch.
            if((( result == HDCAM_RESULT_SUCCESS) && ( data.getResponseCode() == 200)) ||
                     (data.getId() == HDCAM_JSON_GET_DIGEST_DATA) || (data.getId() == HDCAM_JSON_LOGIN) || 
                     (vm.isShowHdcamDeregistrationFailDialog() == false) ){
                switch( result ){
                    // Result 0 is never an error, even when the switch was entered for a reason
                    // other than HTTP 200.
                    case HDCAM_RESULT_SUCCESS:
                        return false;
                        
                    case HDCAM_RESULT_ERR_BUSY:                 // The case of negative result
                        HmdectLog.i("[HDCAM] checkCommonError Result Err Busy. Request ID : " + reqId + " , result : " + result);
                        if (data.checkGroup(HDCAM_BRICKCOM_GROUP)) {
                            HmdectLog.d("[HDCAM] checkCommonError Brickcom Request.");
                            return false;
                        }
                        // Busy results go to checkBusy and then return true, so the caller stops
                        // handling this response.
                        checkBusy(reqId);
                        break;
                    case HDCAM_RESULT_ERR_FAILUER:
                        HmdectLog.i("[HDCAM] checkCommonError Result Err Failuer. Request ID : " + reqId + " , result : " + result);
                        vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_FAIL);
                        break;
                    case HDCAM_RESULT_ERR_UNAUTHORIZED_ACCESS:
                        HmdectLog.i("[HDCAM] checkCommonError Result Err Unauthorized Access. Request ID : " + reqId + " , result : " + result);
                        vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_UNAUTHORIZED_ACCESS_ERROR);
                        break;
                    // When the app is already in the HD camera state, other-user access is shown
                    // as a refresh and toast instead of the common error dialog.
                    case HDCAM_RESULT_ERR_IN_USE_OTHER:
                        HmdectLog.i("[HDCAM] checkCommonError Result Err In Use Other. Request ID : " + reqId + " , result : " + result);
                        SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
                        if( securityControlManager.getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HD_CAMERA){
                            vm.refleshView();
                            vm.toastBottomVideoView(R.string.other_user_accessing);
                        }else{
                            vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_OTHER_IN_USE_ERROR);
                        }
                        break;
    
                    // Saves a flag setting for "too many devices registered" and moves to the
                    // initial camera screen.
                    case HDCAM_RESULT_ERR_MAX_REGISTERED:
                        SecurityModelInterface.getInstance().setSettingMap("HdcamMaxDeviceRegistered", true);
                        vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
                        break;
                    
                    // Not being on a static IP is ignored when port forwarding is configured;
                    // otherwise it returns true without raising any callback.
                    case HDCAM_RESULT_ERR_NOT_STATIC_IP:
                        if (SecurityModelInterface.getInstance().isHdcamPortForwardingSetting()) {
                            return false;
                        }
                        break;

                    // For stream-info requests both polling timers restart. A sequence error or
                    // fatal result raises the sequence-error callback, and a parameter error
                    // raises the parameter callback.
                    case HDCAM_RESULT_ERR_PRAMETER:
                    case HDCAM_RESULT_ERR_FATAL:
                    case HDCAM_RESULT_ERR_SEQUENCE:
                        HmdectLog.i("[HDCAM] checkCommonError Result Err Internal. Request ID : " + reqId + " , result : " + result);
                        if (reqId == HDCAM_JSON_GET_STREAM_INFO) {
                            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                            ModelInterface.getInstance().startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                        }
                        if (result == HDCAM_RESULT_ERR_SEQUENCE) {
                            vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_SEQUENCE_ERROR);

                        } else if (result == HDCAM_RESULT_ERR_PRAMETER) {
                            vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_PRAMETER_ERROR);

                        } else {
                            vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_SEQUENCE_ERROR);
                        }
                        break;
    
                    // Results not listed, such as the SD-card or streaming codes, are not errors
                    // here, so the caller handles them.
                    default:
                        return false;
                }
            }else{
                vm.showHdcamDeregistrationFailDialog();
                return true;
            }
        }catch( JSONException e ){
            e.printStackTrace();
            // Cannot read result code from response data
            vm.eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_COMMUNICATION_ERROR);
        }

        return true;
    }
    
    /**
     * checkBusy
     * @param reqId request ID
     */
    private void checkBusy(int reqId){
        // On counts 1 to 10, a request with a retry timer starts it and other requests raise a
        // communication error; on count 11 and later the request's cached list is cleared and a
        // busy error is raised. Recording start always refreshes the view afterwards.
        mCounter++;

        if( mCounter <= REQUEST_RETRY_MAX ){
            if (startRetryWaitTimer(reqId)) {
                HmdectLog.d("[HDCAM] checkBusy Request ID : " + reqId + " , Count : " + mCounter);
            } else {
                HmdectLog.e("[HDCAM] checkBusy Request ID : " + reqId + " is not a retry request");
                ViewManager.getInstance().eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_COMMUNICATION_ERROR);
            }
        } else {
            doRetryReqestMaxAfter(reqId);
            ViewManager.getInstance().eventHdcamCommonErrorCallback(SecurityModelInterface.HDCAM_COMMON_BUSY_ERROR);
        }

        switch (reqId) {
            case HDCAM_JSON_START_RECORD:
                ViewManager.getInstance().refleshView();
                break;
            default:
                break;                
        }
    }

    /**
     * Reset retry parameter.
     */
    public void resetRetryParam() {
    	// Callers use this to start a new busy-retry sequence; it also clears the cancel flag.
    	mCounter = REQUEST_START;
    	setBusyCancelFlg(false);
    }
    
    public boolean isBusyCancelFlg() {
        return mIsCanceled;
    }

    public void setBusyCancelFlg(boolean isCancel) {
        mIsCanceled = isCancel;
    }

    /**
     * Start timer for retry
     */
    private boolean startRetryWaitTimer(int reqId){
        // Only the recording-list and recording-date requests have a retry timer; it returns false
        // for any other id so that checkBusy reports an error instead.
        ModelInterface modelInterface = ModelInterface.getInstance();
        switch(reqId){
        case HDCAM_JSON_GET_RC_DT_LST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RC_DT_LST_INT);
            break;
        case HDCAM_JSON_GET_RSLT_RC_DT_LST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_DT_LST_INT);
            break;
        case HDCAM_JSON_REMOVE_ALL_RC_DT_FLDR:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_DT_LST_INT);
            break;
        case HDCAM_JSON_REMOVE_INDIV_RC_DT_FLDR:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_DT_LST_INT);
            break;
        case HDCAM_JSON_GET_RSLT_RM_RC_DT_FLDR:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_DT_LST_INT);
            break;
        case HDCAM_JSON_GET_RC_LIST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RC_LST_INT);
            break;
        case HDCAM_JSON_GET_RSLT_RC_LIST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_LST_INT);
            break;
        case HDCAM_JSON_RMV_ALL_RC_LIST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_LIST_INT);
            break;
        case HDCAM_JSON_RMV_INDIV_RC_LIST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_LIST_INT);
            break;
        case HDCAM_JSON_GET_RSLT_RMV_RC_LIST:
            modelInterface.startTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_LST_INT);
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * After the retry request max
     * @param reqId request ID
     */
    private void doRetryReqestMaxAfter(int reqId) {
        // Clears the cached list for the failed request and changes view; date-list requests use
        // setViewAfterFinish, while recording-list requests use setView.
        HmdectLog.i("[HDCAM] doRetryReqestMaxAfter Request ID = " + reqId);
        switch (reqId) {
            case HDCAM_JSON_GET_RC_DT_LST:
            case HDCAM_JSON_GET_RSLT_RC_DT_LST:
                CameraResponseData.getInstance().mRecordListDateGet = null;
                ViewManager.getInstance().setViewAfterFinish(VIEW_KEY.HDCAM_RECORDING_DATE_LIST);
                break;
            case HDCAM_JSON_GET_RC_LIST:
            case HDCAM_JSON_GET_RSLT_RC_LIST:
                CameraResponseData.getInstance().mRecordListGet = null;
                ViewManager.getInstance().setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                break;
            default:
                break;
        }
    }
    
    /**
     * Set the status of the HD camera login.
     * @param data WebAPIData
     */
    private void setHdcamLogin(WebAPIData data) {
        // Only a successful result sets the login flag to true; it is never cleared here, because
        // the logout response does that. A missing result counts as failure because of the optInt
        // default.
        if(data != null) {
            JSONObject jObj = data.getResponseToJSONObject();
            if(jObj != null) {
                int result = jObj.optInt("result", HDCAM_RESULT_ERR_FAILUER);
                if(result == HDCAM_RESULT_SUCCESS) {
                    SecurityNetworkInterface.getInstance().setHdcamLogin(true);
                }
            }
        }
    }
    
    /**
     * Set the fase reconnect for login response.
     * @param data login response data
     */
    private void setFastReConnect(WebAPIData data) {
        // Needs data.fastReConnect as a boolean; if it is missing, the JSONException is ignored
        // and the previous setting stays. The value is stored only while a camera number is
        // current.
        if(data != null) {
            JSONObject jObj = data.getResponseToJSONObject();
            if(jObj != null) {
                int result = jObj.optInt("result", HDCAM_RESULT_ERR_FAILUER);
                if(result == HDCAM_RESULT_SUCCESS) {
                    try {
                        boolean fastReConnect = jObj.getJSONObject("data").getBoolean("fastReConnect");
                        SecurityModelInterface smi = SecurityModelInterface.getInstance();
                        if(smi.getCurrentConnectedHdcamNumber() != -1) {
                            SecurityModelInterface.getInstance().setHdcamFastReconnect(fastReConnect);
                        }
                    } catch (JSONException e) {
                        // do nothing
                    }
                }
            }
        }
    }
    
    /**
     * Show top view.
     */
    private void startHome() {
        // The progress dialog is closed first, then the top view is chosen by whether only cameras
        // are registered.
        ViewManager.getInstance().closeProgressDialog();
        // Show top view
        if(SecurityModelInterface.getInstance().isRegisteredHdcamOnly()) {
            ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
        } else {
            ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
    }
    
    /**
     * Hostname verifier that accepts every host name.
     * @return
     */
    public HostnameVerifier makeAllowAllHostnameVerifier() {
        return new AllowAllHostnameVerifier();
    }
    
    /** Trust everything hostname verifier. */
    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
    
    /**
     * SSLSocket for all certification.
     * 
     * @return
     */
    public SSLSocketFactory makeSSLSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            KeyManagerFactory kmFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmFactory.init(keyStore, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[] {
                    new X509TrustManager() {

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };
            sslContext.init(kmFactory.getKeyManagers(), trustManagers, null);
            factory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return factory;
    }
    
    /**
     * One-shot task: it sleeps 15 s and then sends a single keep-alive if a camera is current. The
     * next one is started from the reply through scheduleHdcamKeepAlive, and an interrupt during
     * the sleep ends it without sending.
     */
    private class HdcamKeepAliveSender implements Runnable{
        @Override
        public void run() {
            try {
                Thread.sleep(HDCAM_KEEP_ALIVE_INTERVAL);
                if(SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber() != -1) {
                    jsonRequestHDCamera(HDCAM_JSON_KEEP_ALIVE, null);
                }
            } catch (InterruptedException e) {
                return;
            } catch (ExtDeviceNetworkException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Hd camera Web API retry at inside home network.
     */
    public static class HdcamInsideHomeWebApiRetry extends WebApiRetryBase {
        /**
         * The inside-home retry policy; mWebAPIData, setDelayedTime and getExecutionTime come from
         * WebApiRetryBase, and the outside-home policy extends this class.
         */
        protected static final String TAG = "[HdcamWebApiRetry]";
        
        /**
         * Delays indexed by try count minus one and slept in doWait through Thread.sleep, so they
         * are milliseconds: try 1 waits 500, try 5 waits 1000, try 11 waits 10000.
         */
        private static final int[] RETRY_SECONDS = new int[] {
            500, 500, 500, 500,
            1000, 1000, 
            2000, 4000, 6000, 8000, 10000
        };
        /**
         * Delays for Wi-Fi setup requests on tries 1 to 3; later tries fall back to RETRY_SECONDS.
         */
        private static final int[] RETRY_SECONDS_SETUP = new int[] {
            1000, 4000, 8000, 
        };
        private static final int MAX_RETRY_COUNT = 12;
        private static final int MAX_RETRY_COUNT_IN_HOUSE_TIME_OUT = 3;
        private static final int MAX_RETRY_COUNT_KEEPALIVE = 3;
        private static final int MAX_RETRY_COUNT_IN_HOUSE_OTHER = 3;

        /**
         * Order of checks: the recording-list result request has its own cap of 12 and waits 20 s
         * when the body is empty; cancel, status and stream info are never retried; keep-alive
         * stops after 3 tries; then the response code, the connection, the cap of 12 and the
         * execution time decide.
         */
        @Override
        protected boolean isRetry() {
            boolean retry = false;
            SecurityModelInterface smi = SecurityModelInterface.getInstance();

            /* Get result of recording list. */
            if ((mWebAPIData.getId() == HDCAM_JSON_GET_RSLT_RC_LIST)) {
                if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT) {
                    HmdectLog.w(TAG + "Reached the upper limit. RequestCode:" +
                            mWebAPIData.getId() + " TryCount:" + mWebAPIData.getTryCnt());
                    return retry;
                }
                else if ((mWebAPIData.getResponseBody() == null) || (mWebAPIData.getResponseBody().length == 0)) {
                    HmdectLog.i(TAG + "Waiting time is 20 seconds. RequestCode:" + mWebAPIData.getId());
                    setDelayedTime(20000L);
                    return true;   
                }
            }
            
            switch (mWebAPIData.getId()) {
                case HDCAM_JSON_CANCEL_ABORT:
                    HmdectLog.d(TAG + "Excluded retry request. RequestCode:" + mWebAPIData.getId());
                    return retry;
                case HDCAM_JSON_GET_STREAM_INFO:
                case HDCAM_JSON_GET_STATUS :
                    HmdectLog.d(TAG + "Excluded retry request. RequestCode:" + mWebAPIData.getId());
                    return retry;
                case HDCAM_JSON_KEEP_ALIVE:
                    HmdectLog.d(TAG + "Excluded retry request. RequestCode:" + mWebAPIData.getId());
                    if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT_KEEPALIVE) {
                        return retry;
                    }
                    break;
                default:
                    // Do nothing.
                    break;
            }

            // Retries only while in initial setup or while a camera is current, so responses that
            // arrive after a disconnect are not resent.
            if (isForceRetry() || isRetryByResponseCode()) {
                if (smi.isHdcamInitial() || smi.getCurrentConnectedHdcamNumber() != -1) {
                    if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT) {
                        HmdectLog.w(TAG + "Reached the upper limit. RequestCode:" +
                                mWebAPIData.getId() + " TryCount:" + mWebAPIData.getTryCnt());
                    } else if (!isRetryByExecutionTime()) {
                        HmdectLog.w(TAG + "Retry abort. ExecutionTime:" + getExecutionTime());
                    } else {
                        switch (mWebAPIData.getId()) {
                        // Wi-Fi setup requests.
                            case HDCAM_JSON_REQUEST_AP_SCAN:
                            case HDCAM_JSON_GET_APLIST:
                            case HDCAM_JSON_GET_WIFI_INFO:
                            case HDCAM_JSON_SET_WIFI_INFO:
                                if (mWebAPIData.getTryCnt() <= RETRY_SECONDS_SETUP.length) {
                                    setDelayedTime(RETRY_SECONDS_SETUP[mWebAPIData.getTryCnt() - 1]);
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }

                        // Inside home isRetryByExecutionTime stops at try 3, so only tries 1 and 2
                        // get here and wait 500 ms each, or 1000 and 4000 ms for setup requests;
                        // the subclass allows higher indexes.
                        setDelayedTime(RETRY_SECONDS[mWebAPIData.getTryCnt() - 1]);
                        retry = true;
                    }
                } else {
                    HmdectLog.d(TAG + "HD Camera disconnected! RequestCode:" + mWebAPIData.getId());
                }
                return retry;

            }
            return retry;
        }
        
        /**
         * A receive error with a non-empty body is not retried; without a body it falls through
         * and is retried like send, timeout, header, open and network errors.
         */
        protected boolean isRetryByResponseCode() {
            boolean retry = false;
            HmdectLog.d(TAG + "isRetryByResponseCode() ResponseCode:" + mWebAPIData.getResponseCode());
            switch (mWebAPIData.getResponseCode()) {
                case WebAPIData.RESULT_RECEIVE_ERROR:
                    {
                        byte[] body = mWebAPIData.getResponseBody();
                        // Body data is found.
                        if (body != null && body.length > 0) {
                            HmdectLog.d(TAG + "Body data is found. Not retry.");
                            break;
                        }
                    }
                    // Without body data, retry like the codes below
                case WebAPIData.RESULT_SEND_ERROR:
                case WebAPIData.RESULT_TIMEOUT_ERROR:
                case WebAPIData.RESULT_HEADER_ERROR:
                case WebAPIData.RESULT_OPEN_ERROR:
                case WebAPIData.RESULT_NETWORK_ERROR:
                    retry = true;
                    break;

                default:
                    HmdectLog.d(TAG + "Excluded retry response code. ResponseCode:" +
                            mWebAPIData.getResponseCode() + " RequestCode:" + mWebAPIData.getId());
                    break;
            }
            return retry;
        }

        /**
         * Both limits are 3, so the result is simply whether the try count is below 3, whatever
         * the response code.
         */
        protected boolean isRetryByExecutionTime() {
            boolean retry = false;
            HmdectLog.d(TAG + "isRetryByExecutionTime() ExecutionTime:" + getExecutionTime());

            switch (mWebAPIData.getResponseCode()) {
                case WebAPIData.RESULT_TIMEOUT_ERROR:
                    if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT_IN_HOUSE_OTHER) {
                        return retry;
                    }
                default:
                    if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT_IN_HOUSE_TIME_OUT) {
                        return retry;
                    }
                    break;
            }
            
            retry = true;
            return retry;
        }
        
        @Override
        public void doWait() throws InterruptedException {
            if (getDelayedTime() != 0) {
                Thread.sleep(getDelayedTime());
            }
            
            switch (mWebAPIData.getId()) {
            case HDCAM_JSON_REQUEST_AP_SCAN:
            case HDCAM_JSON_GET_APLIST:
            case HDCAM_JSON_GET_WIFI_INFO:
            case HDCAM_JSON_SET_WIFI_INFO:
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                sni.waitNetworkConnected();                    
                break;
            default:                
                break;
            }
        }
    }
    
    public static class HdcamOutsideHomeWebApiRetry extends HdcamInsideHomeWebApiRetry {
        /**
         * Rules for elapsed time: at 28000 or more, no retry; from 8000, status and stream-info
         * requests allow up to 10 tries and others up to 5; under 8000 only the caps in isRetry
         * apply.
         */
        private static final long TIMEOUT_LONG = 28000;     // 28 seconds
        private static final long TIMEOUT_SHORT = 8000;     // 8seconds

        private static final int MAX_RETRY_COUNT_SHORT_OTHER = 5;
        private static final int MAX_RETRY_COUNT_SHORT_GET_STATUS = 10;
        private static final int FAST_CONNECTION_MAX_RETRY_COUNT = 3;
        
        @Override
        protected boolean isRetryByResponseCode() {
            boolean retry = false;
            switch (mWebAPIData.getResponseCode()) {
                case WebAPIData.RESULT_SEND_ERROR:
                case WebAPIData.RESULT_NETWORK_ERROR:
                    retry = true;
                    break;
                default:
                    HmdectLog.d(TAG + "Excluded retry response code. ResponseCode:" +
                            mWebAPIData.getResponseCode() + " RequestCode:" + mWebAPIData.getId());
                    break;
            }
            return retry;
        }

        @Override
        protected boolean isRetryByExecutionTime() {
            HmdectLog.d(TAG + "isRetryByExecutionTime() ExecutionTime:" + getExecutionTime());
            // Maximum 28 seconds, Minimum 8 seconds
            if (getExecutionTime() >= TIMEOUT_LONG) {
                return false;
            }
            if (getExecutionTime() >= TIMEOUT_SHORT) {
                if ((mWebAPIData.getId() != HDCAM_JSON_GET_STREAM_INFO) && (mWebAPIData.getId() != HDCAM_JSON_GET_STATUS)) {
                    if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT_SHORT_OTHER) {
                        return false;
                    }
                } else if (mWebAPIData.getTryCnt() >= MAX_RETRY_COUNT_SHORT_GET_STATUS) {
                    return false;
                }
            }

            return true;
        }
        
        @Override
        protected boolean isRetry() {
            boolean retry = false;
        
            if (mWebAPIData.getId() == HDCAM_JSON_FAST_CONNECTION) {
                if (mWebAPIData.getTryCnt() >= FAST_CONNECTION_MAX_RETRY_COUNT) {
                    HmdectLog.w(TAG + "Reached the upper limit. RequestCode:" +
                            mWebAPIData.getId() + " TryCount:" + mWebAPIData.getTryCnt());
                } else {                    
                    return super.isRetry();
                }                
            } else {
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                if (sni.getVianaConnectState() != SecurityNetworkInterface.VIANA_CONNECTED) {   
                    HmdectLog.w(TAG + "Retry abort. in viana state is " + sni.getVianaConnectState());
                } else {                
                    return super.isRetry();
                }
            }
        
            return retry;
        }
    }

    
    /**
     * The external device network exception.
     *
     */
    public static class ExtDeviceNetworkException extends Exception {
        /**
         * Thrown by the request builders here when the camera is disconnected, the body cannot be
         * built, the password is unusable, or an inside-home send fails.
         */
        private static final long serialVersionUID = 712956643790156138L;
        public ExtDeviceNetworkException() {
            super();
        }
        public ExtDeviceNetworkException(String detailMessage) {
            super(detailMessage);
        }
        public ExtDeviceNetworkException(Throwable cause) {
            super(cause);
        }
    }
    
    /**
     * The external device not connected exception.
     */
    public static class ExtDeviceNotConnectedException extends Exception {
        /**
         * Caught in this class around isHdcamInsideHome, where it means no camera is connected.
         */
        private static final long serialVersionUID = -7692276843655599011L;
        public ExtDeviceNotConnectedException() {
            super();
        }
        public ExtDeviceNotConnectedException(String detailMessage) {
            super(detailMessage);
        }

        public ExtDeviceNotConnectedException(Throwable cause) {
            super(cause);
        }
    }
}
