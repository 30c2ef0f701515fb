package com.zennolor.psn.android.hmdect.security.model;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotificationReceiver;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the numeric and string codes shared by the security model, and receives security
 * notifications through IF_SecurityNotifyListener.
 * <p>
 * Holds the shared key names and numeric codes for the security model. Each String value is the
 * exact key read from or written to JSON or settings, so a constant may be renamed but its value
 * may not.
 * <p>
 * Holds app-wide screen and device state as plain fields; the single instance lives in mInstance.
 * <p>
 * Process-wide singleton holding shared screen and device state. It also receives security
 * notifications for home, camera list, camera, sensor, MIMAMORI and HDCAM actions.
 * <p>
 * Holds in-memory state for the smart plug, switch and fan screens, plus per-base settings kept in
 * the content-provider store. Methods without a base number act on the currently connected base.
 * <p>
 * Holds shared security-screen state and forwards notify intents to the registered
 * SecurityOtherEventListener as SECURITY_NOTIFY_EVENT values.
 * <p>
 * セキュアモデルからの窓口クラス
 * <p>
 * This class holds the security-side state shared between views: cached node lists, request codes,
 * mode values and flags. It also reads and writes per-base settings through the content resolver,
 * and most read failures fall back to defaults.
 * <p>
 * <p><strong>モデル管理インタフェース</strong></p><br>
 * モデル管理のインタフェースを提供する。<br>
 *
 * <!-- start model annotation -->
 * <p><strong>Implements</strong><ul>
 * <li>{@link com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener}</li></ul></p>
 * <!-- end model annotation -->
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {
    public static final int AFTER_LOGIN_DO_NOT = 0x00;

    public static final int DEVICE_NAME_MAX_SIZE = 40;
    /**
     * These codes are negative ints counting down by one from 0xFFFFFFFF (-1) to 0xFFFFFFF6 (-10),
     * so none of them can collide with AFTER_LOGIN_DO_NOT (0) or any non-negative value passed
     * through the same parameter.
     */
    public static final int AFTER_LOGIN_CONTINUE_STARTUP = 0xFFFFFFFF;
    public static final int AFTER_LOGIN_NOTIFY_STARTUP = 0xFFFFFFFE;
    public static final int AFTER_LOGIN_DISCONNECT = 0xFFFFFFFD;
    public static final int AFTER_LOGIN_DISCONNECT_SUSPEND = 0xFFFFFFFC;
    public static final int AFTER_LOGIN_DEREGISTRATION = 0xFFFFFFFB;
    public static final int AFTER_LOGIN_DEREGISTRATION_SUCCESS = 0xFFFFFFFA;
    public static final int AFTER_LOGIN_DEREGISTRATION_FAILED = 0xFFFFFFF9;
    public static final int AFTER_LOGIN_DEREGISTRATION_CANCEL = 0xFFFFFFF8;
    public static final int AFTER_LOGIN_CAMERA_LIST = 0xFFFFFFF7;
    public static final int GOTO_HD_CAMERA = 0xFFFFFFF6;
    /**
     * FUNCTION_NOT_ASSIGNED and AFTER_LOGIN_DO_NOT are both 0 but belong to different groups.
     */
    public static final int FUNCTION_NOT_ASSIGNED = 0x00;
    public static final int FUNCTION_PLUG = 0x01;
    public static final int FUNCTION_ALERT_CALL = 0x02;
    public static final int FUNCTION_SMARTSWITCH = 0x03;
    public static final int HDCAM_LOGIN_SUCCESS = 0x0;
    public static final int HDCAM_LOGIN_NOT_FOUND = 0x01;
    public static final int HDCAM_LOGIN_CANCELD = 0x02;
    /**
     * -1 is also used by HDCAM_DISCONNECTED, BITRATE_NONE and HDCAM_REC_UNKNOWN. Only compare
     * codes from the same group.
     */
    public static final int HDCAM_LOGIN_FAILD = -1;
    public static final int HDCAM_INIT_SETUP_TRIGER_TYPE_INIT = 0x00;
    public static final int HDCAM_INIT_SETUP_TRIGER_TYPE_ADD_HDCAM = 0x01;
    public static final int HDCAM_INIT_SETUP_TRIGER_TYPE_ADD_HUB = 0x02;
    public static final int HDCAM_INIT_SETUP_TRIGER_TYPE_ADD_HDCAM_REG = 0x03;
    public static final int HDCAM_UPNP_SETTING_SUCCESSED = 0x01;
    public static final int BASE_DISCONNECT = 0x00;
    public static final int BASE_OUTHOME_DISCONNECT = 0x01;
    public static final int BASE_OUTHOME_LOGOFF = 0x02;
    public static final int BASE_OUTHOME_LOGIN = 0x03;
    public static final int BASE_INHOME_DISCONNECT = 0x04;
    public static final int BASE_INHOME_CONNECT = 0x05;
    public static final int HDCAM_STATE_DISCONNECT = 0x00; 
    public static final int HDCAM_STATE_OUTHOME_CONNECTING = 0x01;
    public static final int HDCAM_STATE_OUTHOME_CONNECTED = 0x02;
    public static final int HDCAM_STATE_INHOME_CONNECTING = 0x03;
    public static final int HDCAM_STATE_INHOME_CONNECTED = 0x04;
    public static final int HDCAM_STRMG_ST_NO_STREAM = 0x00;
    public static final int HDCAM_STRMG_ST_LIVE_STREAMING = 0x01;
    public static final int HDCAM_STRMG_ST_PLAYBACK = 0x02;
    public static final int HDCAM_STRMG_ST_PLAYBACK_SD_DISCONNECT = 0x03;

    public static final int BACK_HUB_HDCAM_SELECTSCREEN = 0x02;

    public static final String HDCAM_IS_CHANGE_PASSWORD = "HdcamIsChangePassword";
    public static final String HDCAM_IS_LOGIN_ERROR = "HdcamIsLoginError";
    public static final String HDCAM_IS_AFTER_DISCONNECTING_CONNECT = "HdcamIsAfterDisconnectingConnect";
    public static final String HDCAM_IS_FIRMWARE_UPDATE = "HdcamIsFirmwareUpdate";
    public static final String HDCAM_NUMBER_UPDATE_FW = "HdcamNumberUpdateFirmware";

    /**
     * This prefix begins every version string below. The strings are compared as text, so their
     * order matches the numeric revision order only while revision numbers have the same digit
     * count. For example, "1.0.r10000" sorts before "1.0.r2897".
     */
    public static final String HDCAM_FIRMWARE_VERSION_10R_BASE = "1.0.r";
    public static final String HDCAM_FIRMWARE_VERSION_R2897 = "1.0.r2897";
    public static final String HDCAM_FIRMWARE_VERSION_R3030 = "1.0.r3030";
    public static final String HDCAM_FIRMWARE_VERSION_R3088 = "1.0.r3088";
    public static final String HDCAM_FIRMWARE_VERSION_R3120 = "1.0.r3120";
    public static final String HDCAM_FIRMWARE_VERSION_R3315 = "1.0.r3315";

    /**
     * These small codes (3..6) are separate from the HDCAM_COMMON_* codes (0x06..0x0F).
     * HDCAM_COMMUNICATION_ERROR (3) and HDCAM_COMMON_COMMUNICATION_ERROR (15) are not
     * interchangeable.
     */
    public static final int HDCAM_COMMUNICATION_ERROR = 3;
    public static final int HDCAM_DIGEST_AUTH_MAX_REGISTERED_ERROR = 4;
    public static final int HDCAM_DIGEST_AUTH_FAILD = 5;
    public static final int HDCAM_DEREGISTERED_BY_OTHER_USER = 6;

    public static final int HDCAM_DISCONNECTED = -1;
    public static final int HDCAM_INTERIM_REGISTRATION = -2;
    
    /**
     * The L suffix keeps this a positive long, 4294967295, with only the low 32 bits set. Written
     * as an int literal it would be -1 and would widen to a long with all 64 bits set.
     */
    public static final long HDCAM_EN_DETECTION_AREA_ALL_CHECKED = 0xFFFFFFFFL;
    public static final int HDCAM_EN_DETECTION_AREA_ALL_INVALID = 0;
    
    public static final String HDCAM_RELAY_LIMITTIMER_FIRST = "LimitTimerFirst";

	/**
	 * These thresholds are floats that hold whole numbers, so comparisons against int counters
	 * promote the counters to float.
	 */
	public static final float HDCAM_PACKET_SUCCESS_THRESHOLD = 1;
    public static final float HDCAM_PACKET_ERROR_THRESHOLD = 2;
    public static final float HDCAM_PACKET_ERROR_THRESHOLD_HIGH = 20;
    public static final float HDCAM_PACKET_ERROR_THRESHOLD_MODE_3 = 5;

    
	/**
	 * Both frame-rate cases use the same rate, 0.8.
	 */
	public static final float HDCAM_SUMPLE_BUFFER_CALC_RATE_15FPS = 0.8F;
	public static final float HDCAM_SUMPLE_BUFFER_CALC_RATE_10FPS = 0.8F;
	public static final int HDCAM_DEFAULT_SUMPLE_BUFFER = 800;

	public static final int HDCAM_RECORDING_TIME_MUNUAL = 900;

	public static final int HDCAM_LIGHTED_IR_LED_OFF = 0;
	public static final int HDCAM_LIGHTED_IR_LED_AUTO = 1;

	public static final int HDCAM_MOTION_SENSITIVITY_OFF = 0;
	public static final int HDCAM_MOTION_SENSITIVITY_VERYLOW = 1;
	public static final int HDCAM_MOTION_SENSITIVITY_LOW = 2;
	public static final int HDCAM_MOTION_SENSITIVITY_NORMAL = 3;
	public static final int HDCAM_MOTION_SENSITIVITY_HIGH = 4;

	/**
	 * The MODE_1..MODE_3 suffixes line up with BIT_RATE_MODE_1..BIT_RATE_MODE_3. The 512K, 256K
	 * and 128K rows hold the same values (2, 3, 2).
	 */
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_1 = 1;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_2 = 25;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_3 = 15;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_1 = 2;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_2 = 12;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_3 = 8;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_1 = 4;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_2 = 6;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_3 = 4;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_1 = 2;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_2 = 3;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_3 = 2;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_1 = 2;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_2 = 3;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_3 = 2;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_1 = 2;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_2 = 3;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_3 = 2;

	/**
	 * Each _SECOND value is twice its first-stage counterpart for the same rate and mode, for
	 * example 1M mode 2: 6 becomes 12.
	 */
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_1_SECOND = 8;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_2_SECOND = 12;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_3_SECOND = 8;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_1_SECOND = 4;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_2_SECOND = 6;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_3_SECOND = 4;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_1_SECOND = 4;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_2_SECOND = 6;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_3_SECOND = 4;

	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_1_SECOND = 4;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_2_SECOND = 6;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_3_SECOND = 4;

	/**
	 * For 2M, only modes 2 and 3 double in the second stage (12 becomes 24, 8 becomes 16). Mode 1
	 * stays at 2.
	 */
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_1_SECOND = 2;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_2_SECOND = 24;
	public static final int HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_3_SECOND = 16;

	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_1 = 40;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_2 = 12;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_3 = 8;

	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_1 = 8;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_2 = 6;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_3 = 4;

	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_1 = 2;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_2 = 3;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_3 = 2;

	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_1 = 2;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_2 = 3;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_3 = 2;

	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_1 = 1;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_2 = 1;
	public static final int HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_3 = 1;

	public static final int BITRATE_NONE = -1;
	public static final int BITRATE_4M = 4000;
	public static final int BITRATE_3M = 3000;
	public static final int BITRATE_2M = 2000;
	public static final int BITRATE_1M = 1000;
	/**
	 * The M rates step by 1000 but the K rates are literal 512/256/128, so BITRATE_512K /
	 * BITRATE_1M is 0.512, not 0.5. Keep this in mind when computing ratios between steps.
	 */
	public static final int BITRATE_512K = 512;
	public static final int BITRATE_256K = 256;
	public static final int BITRATE_128K = 128;

	/**
	 * Each halving of the bitrate doubles the interval: 400 at 2M, 800 at 1M, and so on down to
	 * 6400 at 128K. The 3M entry (300) does not follow that doubling.
	 */
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_3M = 300;
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_2M = 400;
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_1M = 800;
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_512K = 1600;
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_256K = 3200;
	public static final int HDCAM_BITRATE_MONITORING_INTERVAL_128K = 6400;
	
	/**
	 * These are strings, not ints, so compare them with equals().
	 */
	public static final String HDCAM_MUTED_ON = "1";
	public static final String HDCAM_MUTED_OFF = "0";
	
	public static final int HDCAM_SD_STATUS_FULL = 1;
	public static final int HDCAM_SD_STATUS_NEAR_FULL = 2;
	public static final int HDCAM_SD_STATUS_NO_INSERT = 3;
	public static final int HDCAM_SD_STATUS_ERROR = 4;
	
	public static final int HDCAM_ALERT_STATUS_STANDBY = 0;
	public static final int HDCAM_ALERT_STATUS_PRE_ALEART = 1;
	public static final int HDCAM_ALERT_STATUS_ALEART = 2;
	
	public static final String HDCAM_VIDEO_SETTING_FREQ_50_HZ = "0";
	/**
	 * FREQ_60_HZ and ANTI_FLICKER are both "1", so the value alone cannot tell them apart. The key
	 * it was read from decides its meaning.
	 */
	public static final String HDCAM_VIDEO_SETTING_FREQ_60_HZ = "1";
	public static final String HDCAM_VIDEO_SETTING_ANTI_FLICKER = "1";
	public static final String HDCAM_VIDEO_SETTING_FRAME_RATE_30 = "30";
	public static final String HDCAM_VIDEO_SETTING_FRAME_RATE_25 = "25";
	public static final String HDCAM_VIDEO_SETTING_FRAME_RATE_20 = "20";
	public static final String HDCAM_VIDEO_SETTING_FRAME_RATE_15 = "15";
	public static final String HDCAM_VIDEO_SETTING_FRAME_RATE_10 = "10";

	public static final String HDCAM_VIDEO_SETTING_APPLY_VAL_1 = "1";
	
	/**
	 * Formats the first argument as a decimal padded with zeros to at least two digits: 5 gives
	 * "05", and 123 stays "123".
	 */
	public static final String HDCAM_PLAYBACK_DISP_TIME_FORMAT = "%1$02d";
    
    public static final int BIT_RATE_MODE_1 = 0x01;
    public static final int BIT_RATE_MODE_2 = 0x02;
    public static final int BIT_RATE_MODE_3 = 0x03;

    public static final boolean CAMERA_QUALITY_DEFAULT = false;
    /**
     * 0xFFFFFFFF is -1 as an int. It sits outside the 0..2 speed range, where a smaller value
     * means a higher speed: HIGH is 0 and LOW is 2.
     */
    public static final int CAMERA_SPEED_DEFAULT = 0xFFFFFFFF;
    public static final int CAMERA_SPEED_LOW = 0x02;
    public static final int CAMERA_SPEED_MEDIUM = 0x01;
    public static final int CAMERA_SPEED_HIGH = 0x00;
   
    public static final int FORWARDING_REGION_AMERICA = 0x0;
    public static final int FORWARDING_REGION_EUROPE = 0x01;
    
    /**
     * The common error codes span 0x06..0x0F but are declared out of numeric order.
     */
    public static final int HDCAM_COMMON_DISCONNECTED_ERROR = 0x0A;
	public static final int HDCAM_COMMON_BUSY_ERROR = 0x06;
	public static final int HDCAM_COMMON_FATAL_ERROR = 0x0E;
	public static final int HDCAM_COMMON_FAIL = 0x07;
	public static final int HDCAM_COMMON_UNAUTHORIZED_ACCESS_ERROR = 0x08;
	
	public static final int HDCAM_COMMON_OTHER_IN_USE_ERROR = 0x09;
	public static final int HDCAM_COMMON_RES_DATA_ERROR = 0x0B;
    public static final int HDCAM_COMMON_SEQUENCE_ERROR = 0x0C;
    public static final int HDCAM_COMMON_PRAMETER_ERROR = 0x0D;
    public static final int HDCAM_COMMON_COMMUNICATION_ERROR = 0x0F;
    
    // Base Authorization Information
    private static final int BASE_AUTH_VERSION_INIT = -1;
    
    public static final int AUDIO_RECORDING_OFF = 0x00;
	public static final int AUDIO_RECORDING_ON = 0x01;
	
	public static final int BRIGHTNESS_GLOOMY = 0x01;
	public static final int BRIGHTNESS_MIDDLE = 0x02;
	public static final int BRIGHTNESS_BRIGHT = 0x03;
	
	public static final int FIRMWARE_UPDATING_RESULT_OTHER = 999;
	public static final int FIRMWARE_UPDATING_RESULT_ERR = 1;
	public static final int FIRMWARE_UPDATING_RESULT_FULL = 2;
	public static final int FIRMWARE_UPDATING_RESULT_SUCCESS = 3;
    
    public static final int FIRMUPDATE_SDMRESULT_FAILED = -1;
    public static final int FIRMUPDATE_SDMRESULT_NONE = 0;
    public static final int FIRMUPDATE_SDMRESULT_UPDATE = 1;
    
    public static final int FW_UPDATE_CHECK = 10000;
    public static final int DECODE_SUCCESS_COUNT_THRESHOLD = 0;
    // Camera Status
    public static final int CAMERA_STATUS_NO_LINK = 0;
    public static final int CAMERA_STATUS_NG = 1;
    public static final int CAMERA_STATUS_OK = 2;
    
    // For Device ListView
    public static final int DEVICE_KIND_BASE_UNIT = 0x00;
	public static final int DEVICE_KIND_UNIT = 0x01; 
	public static final int DEVICE_KIND_CAMERA = 0x02;
	public static final int DEVICE_KIND_SMART_PLUG = 0x03;
	public static final int DEVICE_KIND_WINDOW = 0x04;
	public static final int DEVICE_KIND_DOOR = 0x05;
	public static final int DEVICE_KIND_MOTION = 0x06;
	public static final int DEVICE_KIND_TELEPHONE = 0x07;
	public static final int DEVICE_KIND_KEYPAD = 0x08;
	public static final int DEVICE_KIND_KCR = 0x09;
	public static final int DEVICE_KIND_WATERLEAK = 0x0A;
	public static final int DEVICE_KIND_GLASSBREAK = 0x0B;
	public static final int DEVICE_KIND_SIREN = 0x0C;
	public static final int DEVICE_KIND_BATT_BOX = 0x0D;
	public static final int DEVICE_KIND_ANTENNA_PARA = 0x0E;
    public static final int DEVICE_KIND_GARAGE = 0x10;
    public static final int DEVICE_KIND_OTHER_DOOR = 0x11;
	public static final int DEVICE_KIND_MOTIONLIGHT = 0x12;
    public static final int DEVICE_KIND_DIMMER_SWITCH = 0x14;
    public static final int DEVICE_KIND_ONOFF_SWITCH = 0x15;
    public static final int DEVICE_KIND_VENTILATION_FAN = 0x16;
    public static final int DEVICE_KIND_SUPPLY_FAN = 0x17;
    public static final int DEVICE_KIND_RANGE_HOOD = 0x19;
    public static final int DEVICE_KIND_DUMPER_FAN = 0x1A;
    public static final int DEVICE_KIND_THERMOSTAT = 0x83;
    public static final int DEVICE_KIND_HD_CAMERA = 0x84;
        
    public static final int HDCAM_REC_UNKNOWN = -1;
    public static final int HDCAM_REC_MANUAL = 1;
    public static final int HDCAM_REC_SCHEDULE = 2;
    public static final int HDCAM_REC_MOTION_SENSOR = 3;
    public static final int HDCAM_REC_TEMP_SENSOR = 4;
    public static final int HDCAM_REC_SOUND_SENSOR = 5;
    public static final int HDCAM_REC_SENSOR = 6;
    
    public static final String HDCAM_LOGIN = "hdcamLogin";
    
    /**
     * 0xFF is 255, above every DEVICE_KIND code here, so it cannot be mistaken for a real device
     * kind.
     */
    public static final int HDCAM_TRIGGER_DEVICE_KIND_MANUAL = 0xFF;
    
    public static final String  HDCAM_THUMBNAIL_FOLDER = "HDCameraThumbnail";
	public static final String  HDCAM_THUMBNAIL_PREFIX = "thumbnail";
	public static final int HDCAM_THUMBNAIL_SAVE_SUCCESS =  0;
	public static final int HDCAM_THUMBNAIL_SAVE_MEMORY_FULL = 1;
	public static final int HDCAM_THUMBNAIL_SAVE_FAILED = -2;	

    public static final int FAN_AUTO_REFRESH_DELAY_INTERVAL = 1500;

    // fan mode
    public static final int FAN_MODE_NONE = 0x00;
    public static final int FAN_MODE_OFF = 0x01;
    public static final int FAN_MODE_ON = 0x02;
    
    // fan status
    public static final int FAN_STATUS_OFF_STOP = 0x00;
    public static final int FAN_STATUS_OFF_RUN = 0x01;
    public static final int FAN_STATUS_ON_STOP = 0x02;
    public static final int FAN_STATUS_ON_RUN = 0x03;
    public static final int FAN_STATUS_OUT_OF_RANGE = -1;
    public static final int FAN_STATUS_DEVICE_DEFECT = -2;
    public static final int FAN_STATUS_MALFUNCTION = -3;
    public static final int FAN_STATUS_DEVICE_MISMATCH = -4;
    public static final int FAN_STATUS_CHANGE_FILTER = -5;
    public static final int FAN_STATUS_CLEAN_FILTER = -6;
    public static final int FAN_STATUS_MALFUNCTION_CONFIRM = -7;
    
    //Fan AshraeMode
    public static final int FAN_MODE_ASHRAE_OFF = 0x00;
    public static final int FAN_MODE_ASHRAE_ON = 0x01;
    
    //Fan SupplyMode
    public static final int FAN_SUPPLY_MODE_OFF = 0x00;
    /**
     * The supply mode "on" value is 0x02, not 0x01 as it is in the ASHRAE mode pair.
     */
    public static final int FAN_SUPPLY_MODE_ON = 0x02;

	/**
	 * 高解像度カメラ映像サイズ(横)1920
	 */
	public static final String HDCAM_VIDEO_SETTING_WIDTH_1920 = "1920";
	/**
	 * 高解像度カメラ映像サイズ(横)1280
	 */
	public static final String HDCAM_VIDEO_SETTING_WIDTH_1280 = "1280";
	/**
	 * 高解像度カメラ映像サイズ(横)720
	 */
	public static final String HDCAM_VIDEO_SETTING_WIDTH_720 = "720";
	/**
	 * 高解像度カメラ映像サイズ(横)640
	 */
	public static final String HDCAM_VIDEO_SETTING_WIDTH_640 = "640";

	/**
	 * 高解像度カメラ映像サイズ(縦)1080
	 */
	public static final String HDCAM_VIDEO_SETTING_HEIGHT_1080 = "1080";
	/**
	 * 高解像度カメラ映像サイズ(縦)720
	 */
	public static final String HDCAM_VIDEO_SETTING_HEIGHT_720 = "720";
	/**
	 * 高解像度カメラ映像サイズ(縦)480
	 */
	public static final String HDCAM_VIDEO_SETTING_HEIGHT_480 = "480";
	/**
	 * 高解像度カメラ映像サイズ(縦)360
	 */
	public static final String HDCAM_VIDEO_SETTING_HEIGHT_360 = "360";

	/**
	 * 高解像度カメラ設定(ON)
	 */
	public static final String HDCAM_VIDEO_SETTING_ON = "1";
	/**
	 * 高解像度カメラ設定(OFF)
	 */
	public static final String HDCAM_VIDEO_SETTING_OFF = "0";

	/**
	 * 高解像度カメラ設定(上書きOFF)
	 */
	public static final String HDCAM_VIDEO_SETTING_OVERWRITE_OFF = "0";
	/**
	 * 高解像度カメラ設定(上書きON)
	 */
	public static final String HDCAM_VIDEO_SETTING_OVERWRITE_ON = "1";

	/**
	 * 照度センサ/環境判定:暗
	 */
	public static final int ILLUMINATION_SENSOR_GLOOMY = 1;
	/**
	 * 照度センサ/環境判定:普通
	 */
	public static final int ILLUMINATION_SENSOR_NORMAL = 2;
	/**
	 * 照度センサ/環境判定:明
	 */
	public static final int ILLUMINATION_SENSOR_BRIGHT = 3;

	/**
	 * 初期設定状態応答：初期化（何も設定していない）
	 */
	public static final int INITIAL_SETTING_STATE_INIT = 0;
	/**
	 * 初期設定状態応答：パスワード設定まで完了
	 */
	public static final int INITIAL_SETTING_STATE_PASSWORD = 1;
	/**
	 * 初期設定状態応答：初期設定完了
	 */
	public static final int INITIAL_SETTING_STATE_COMPLETE = 2;

	/**
	 * 支払い状態：支払い期限切れ
	 */
	public static final int IN_PAYMENT_OVERDUE = 0;
	/**
	 * 支払い状態：正常
	 */
	public static final int IN_PAYMENT_NORMAL = 1;

	/**
	 * 支払い期限情報未取得
	 */
	public static final int IN_PAYMENT_NOT_GET = -1;

    //==================================================================================================
    //                                              [定数定義]
    // JSONパラメータ
    //==================================================================================================
    public static final String JSON_ACTION = "action";
    public static final String JSON_ACCESSPOINT = "accessPoints";
    public static final String JSON_DATE = "date";
    public static final String JSON_NAME = "name";
    public static final String JSON_DATA = "data";
    public static final String JSON_COUNTRY_AND_REGION = "countryAndRegion";
    public static final String JSON_AREANO = "areaNo";
    /**
     * Shares its value with JSON_LOCATION_NUM. Both resolve to the key "locationNumber".
     */
    public static final String JSON_LOCATION_NUMBER = "locationNumber";
    public static final String JSON_LOCATIN_ID = "locationId";
    public static final String JSON_BINARY = "binary";
    public static final String JSON_MIMAMORI_NO = "mimamoriNo";
    public static final String JSON_HDCAM_PASSWORD = "password";
    public static final String JSON_LMS_ERROR_CODE = "LMSErrorCode";
    public static final String JSON_FILE_PATH = "filePath";
    /**
     * Differs from JSON_FILE_PATH only in the case of "p". A case-sensitive key lookup treats
     * "filepath" and "filePath" as two separate keys, so use the constant that matches the payload
     * being read.
     */
    public static final String JSON_FILE_PATH_LOWER = "filepath";
    public static final String JSON_MIMAMORI_LIST = "mimamoriList";
    public static final String JSON_IS_REFLESH = "isReflesh";
    public static final String JSON_DETECT_COUNT = "detectCount";
    public static final String JSON_DETECT_LASTTIME = "detectLastTime";
    public static final String JSON_OPERATING_TIME = "operatingTime";
    public static final String JSON_ENDING_TIME = "endingTime";

    public static final String JSON_CONTROL = "control";
    public static final String JSON_LOGKIND = "logKind";
    public static final String JSON_ID = "id";

    public static final String JSON_ISFIRMWAREUPDATE = "isFirmwareUpdate";
    public static final String JSON_FIRMWAREVER = "firmwareVer";
    public static final String JSON_APPLY = "apply";
    public static final String JSON_ISPOWER = "isPower";
    public static final String JSON_ISBASEUNITDHCP = "isBaseUnitDhcp";
    public static final String JSON_ISAPMODE = "isAPMode";
    public static final String JSON_ISCHANGEPASSWORD = "isChangePassword";
    public static final String JSON_OPERATION_DATE = "operationDate";
    /**
     * Holds the same string as JSON_OPERATION_DATE, so both constants address one key. Changing
     * only one of them would split reads and writes that currently meet on "operationDate".
     */
    public static final String JSON_OPERATIONDATE = "operationDate";
    public static final String JSON_INIT_TYPE = "initType";
    public static final String JSON_DEVICE_LIST = "deviceList";
    public static final String JSON_MIMAMORI_LOGS = "mimamoriLogs";
    public static final String JSON_MIMAMORI = "mimamori";
    public static final String JSON_KIND = "kind";
    /**
     * "no" and JSON_NUMBER's "number" are distinct keys. The telephone-list constants further down
     * reuse both strings.
     */
    public static final String JSON_NO = "no";
    public static final String JSON_DEVICEKIND = "deviceKind";
    public static final String JSON_DEVICENAME = "deviceName";
    public static final String JSON_DEVICENO = "deviceNo";
    public static final String JSON_DEVICES = "devices";
    public static final String JSON_NUMBER = "number";
    public static final String JSON_MUTED = "muted";
    public static final String JSON_DEVICEAREANO = "deviceAreaNo";
    public static final String JSON_ALERTVOLUME = "alertVolume";
    public static final String JSON_DESTINATIONLIST = "destinationList";
    public static final String JSON_DESTINATION = "destination";
    public static final String JSON_ENABLE = "enable";
    public static final String JSON_DEVICESTATUS = "deviceStatus";
    public static final String JSON_ARMALERT = "armAlert";
    public static final String JSON_NOLINKALERT = "noLinkAlert";
    public static final String JSON_DETAIL = "detail";
    public static final String JSON_LOGINPASSWORD = "loginPassword";;
    public static final String JSON_HUMIDITY = "humidity";
    //温湿度
    public static final String JSON_CURRENT_TEMPERATURE_UPSIDE   = "currentTemperatureUpside";
    public static final String JSON_CURRENT_TEMPERATURE_DOWNSIDE = "currentTemperatureDownside";
    public static final String JSON_IMAGEAREAS   = "imageAreas";
    public static final String JSON_AUTH_VERSION = "authVersion";
    // hdcamera
    public static final String JSON_NOTICE_CONDITION = "noticeCondition";
    public static final String JSON_ON_MOTION_SENSOR = "autoOnByMotionSensor";
    public static final String JSON_OFF_MOTION_SENSOR = "autoOffByMotionSensor";
    public static final String JSON_ALERT_DURATION = "AlertDuration";

    public static final String JSON_CAMERA_SPEED = "cameraSpeed";
    public static final String JSON_CAMERA_QUALITY = "cameraQuality";
    public static final String JSON_CAMERA_MAX_TIME = "cameraMaxTime";
    public static final String JSON_NOTIFICATION_TIME = "notificationTime";

    public static final String JSON_IS_EN_MOTION_NOTIFY = "isEnMotionNotify";
    public static final String JSON_IS_EN_SOUND_NOTIFY = "isEnSoundNotify";
    public static final String JSON_IS_EN_RECORDING_NOTIFY = "isEnRecordingNotify";
    public static final String JSON_IS_EN_TEMPE_NOTIFY = "isEnTempeNotify";
    public static final String JSON_MOTION_ALERT_TIME = "motionAlertTime";
    public static final String JSON_MAX_BITRATE = "maxBitrate";
    public static final String JSON_IS_RECORDING_STANDBY = "isRecordingStandby";
    public static final String JSON_IR_SENSOR_TIMER = "irSensorTimer";
    public static final String JSON_CAMERA_REMAINING_TIME = "cameraRemainingTime";
    public static final String JSON_HDCAM_SPEAKER_LEVEL = "speakerLevel";
    public static final String JSON_IS_AUDIO_ENABLE = "isAudioEnable";
    public static final String JSON_IS_LED_ENABLE = "isLEDEnable";
    public static final String JSON_EN_DETECTION_AREA = "EnDetectionArea";
    public static final String JSON_IS_EN_TIME_STAMP = "isEnTimestamp";
    /**
     * Capitalised "Function". JSON_FUNCTION holds the lower-case key "function".
     */
    public static final String JSON_FUNCTION_HDCAM = "Function";
    public static final String JSON_IS_TEMPARATURE_ALERT = "isTemperatureAlert";
    public static final String JSON_IS_TEMPE_DET_ENABLE = "isTempeDetEnable";
    public static final String JSON_IS_SOUND_DET_ENABLE = "isSoundDetEnable";
    public static final String JSON_IS_AUDIO_RECORDING = "isAudioRecording";
    public static final String JSON_MOTIONLIGHT_LIGHTING_PTN = "lightingPattern";
    public static final String JSON_MOTIONLIGHT_LIGHTING_DUR = "lightingDuration";
    public static final String JSON_MOTIONLIGHT_ILLUMINANCE_SNS = "illuminanceSensor";
    public static final String JSON_MOTIONLIGHT_BLIGHTNESS = "brightness";
    public static final String JSON_MOTIONLIGHT_MOTION_SNSTY = "motionSensitivity";
    /**
     * Per the constant names, the lighting duration is split across two keys: minutes in
     * "lightingDurationTimeM" and seconds in "lightingDurationTimeS".
     */
    public static final String JSON_MOTIONLIGHT_DURATION_MIN = "lightingDurationTimeM";
    public static final String JSON_MOTIONLIGHT_DURATION_SEC = "lightingDurationTimeS";
    public static final String JSON_IS_CONNECT_CAMERA = "isConnectCamera";
    public static final String JSON_IS_SHUTTER_CLOSE = "isShutterClose";
    public static final String JSON_ENTRYDELAYALERTVOLUME = "entryDelayAlertVolume";
    public static final String JSON_EXITDELAYTIMER = "exitDelayTimer";
    public static final String JSON_EXITDELAYALERTVOLUME = "exitDelayAlertVolume";
    public static final String JSON_CHANGEMODE = "changeMode";
    public static final String JSON_KEYTONE = "KeyTone";
    public static final String JSON_ALERTMODE = "alertMode";
    public static final String JSON_ENTRYDERAY = "entryDelay";
    /**
     * Shares "entryDelayTimer" with JSON_DELAY_TIMER. A change here must be mirrored there or the
     * aliases diverge.
     */
    public static final String JSON_ENTRYDElAYTIMER = "entryDelayTimer";
    public static final String JSON_GARAGEDOOROPENALERT = "garageDoorOpenAlert";
    public static final String JSON_GARAGESTANDBYTIME = "garageStandbyTime";
    public static final String JSON_GARAGE_DIRECTION = "mountingDirection";
    public static final String JSON_COLDALERT = "coldAlert";
    public static final String JSON_FORCE_REG = "forcedReg";
    public static final String JSON_MULTI_HUB_AVAILABILITY = "multiHubAvailability";
    public static final String JSON_PINNO = "pinNo";
    public static final String JSON_LINKTIME = "linkTime";
    public static final String JSON_DELETE_SOUND_DATE    = "deleteSoundDate";
    public static final String JSON_DELETE_TEMPERATURE_DATE = "deleteTemperatureDate";
    public static final String JSON_DELETE_MOTION_DATE   = "deleteMotionDate";
    /**
     * The constant name ends in HUB_ID, but the key written and read is "contractHubId".
     */
    public static final String JSON_HUB_ID               = "contractHubId";
    public static final String JSON_LINKSETTING          = "linkSetting";
    public static final String JSON_ALERTTIMER           = "alertTimer";
    public static final String JSON_ALERTLOGS            = "alertLogs";
    /**
     * Capitalised "AlertVolume" is a different key from JSON_ALERTVOLUME ("alertVolume"). The two
     * are not interchangeable.
     */
    public static final String JSON_ALERT_VOLUME         = "AlertVolume";
    public static final String JSON_ENABLESTATUS         = "EnableStatus";
    public static final String JSON_PIRSENSITIVITY       = "PIRSensitivity";
    public static final String JSON_LEDSETTING           = "LEDSetting";
    public static final String JSON_CAMERARECARD         = "cameraRecord";
    /**
     * "isAudioRec" and JSON_IS_AUDIO_RECORDING ("isAudioRecording") are separate keys despite the
     * similar names.
     */
    public static final String JSON_IS_AUDIO_REC         = "isAudioRec";
    public static final String JSON_IS_EN_SHUTTER_NOTIFY = "isEnShutterNotify";
    public static final String JSON_IS_HALF_DUPLEX       = "isHalfDuplex";
    public static final String JSON_CLOCKRECOVERY        = "clockRecovery";

    public static final String JSON_LIGHT_SOUND_SETTING  = "lightSoundSetting";
    public static final String JSON_MISSCALL             = "missedCall";
    public static final String JSON_PORTFOWARDING        = "portforwarding";
    public static final String JSON_IS_ALL_DAY           = "isAllDayofSensorPriod";

    public static final String JSON_ALERT_STATUS  = "alertStatus";
    public static final String JSON_ALERT_DATE    = "alertDate";
    public static final String JSON_IS_DEVICE_ERR_NOTIFY = "isDeviceErrNotify";
    public static final String JSON_CAMERA_ARRAY         = "cameraArray";
    public static final String JSON_HDCAMERA_ARRAY       = "hdCameraArray";
    public static final String JSON_HDCAMERALIST_MAC     = "mac";

    public static final String JSON_CAMERA_NAME = "cameraName";

    public static final String JSON_DEVICEERROR = "deviceError";
    public static final String JSON_FAN         = "fan";
    /**
     * "fans" and JSON_FAN ("fan") are separate keys, plural and singular.
     */
    public static final String JSON_FANS        = "fans";
    public static final String JSON_PLUGS       = "plugs";
    public static final String JSON_FAN_STATUS  = "fanStatus";
    public static final String JSON_HEIGHT = "height";

    public static final String JSON_LIVE_VIDEO_PORT = "videoPort"; // ライブ映像のVIDEO_PORT
    public static final String JSON_LIVE_SOUND_PORT = "soundPort";

    public static final String JSON_ISOVERWRITE = "isOverWrite";
    public static final String JSON_FRAMERATE  = "framerate";
    public static final String JSON_BITRATE    = "bitrate";
    public static final String JSON_OVERCURRENT     = "overCurrent";
    public static final String JSON_OVERCURRENTTIME = "overcurrentTime";

    public static final String JSON_ALERTKIND = "alertKind";
    // Network
    public static final String JSON_NETWORK     = "Network";
    public static final String JSON_ENCRYPTION  = "Encryption";
    /**
     * "ipAddress" differs only by case from JSON_LIVE_IPADDRESS, which holds "IPAddress", so the
     * two are separate keys.
     */
    public static final String JSON_IPADDRESS   = "ipAddress";
    /**
     * The DNS keys use the camel case "dnsServer1" and "dnsServer2". The access-point keys
     * JSON_HDCAM_AP_INFO_DNS1/2 use the lower-case forms.
     */
    public static final String JSON_DNS1        = "dnsServer1";
    public static final String JSON_DNS2        = "dnsServer2";
    public static final String JSON_MACADDRESS  = "macAddress";
    public static final String JSON_GATEWAY     = "gateway";
    public static final String JSON_CONNECTION_TYPE = "connectionType";

    /**
     * "dnsserver1" is all lower case, unlike JSON_DNS1 ("dnsServer1"). The two are distinct keys
     * and cannot stand in for each other.
     */
    public static final String JSON_HDCAM_AP_INFO_DNS1          = "dnsserver1";
    public static final String JSON_HDCAM_AP_INFO_DNS2          = "dnsserver2";
    /**
     * Lower-case "encryption" is a separate key from the capitalised "Encryption" held by
     * JSON_ENCRYPTION and JSON_AP_INFO_ENCRYPTION.
     */
    public static final String JSON_HDCAM_AP_INFO_ENCRYPTION    = "encryption";

    public static final String JSON_AP_INFO_SSID        = "SSID";
    /**
     * Same value as JSON_ENCRYPTION, "Encryption", so the two are interchangeable.
     */
    public static final String JSON_AP_INFO_ENCRYPTION  = "Encryption";
    /**
     * Same value as JSON_HDCAM_PASSWORD, "password". Both constants name one key.
     */
    public static final String JSON_AP_INFO_PASSWORD    = "password";

    // firmupdate
    public static final String JSON_FIRMUPDATE = "firmupdate";
    public static final String JSON_DL_COMPLETE = "downloadComplete";
    public static final String JSON_INTERFACE_VERSION = "dataInterfaceVer"; //Dataインターフェイスバージョン
    public static final String JSON_FIRMWARE_VERSION = "firmwareVersion";   //Firmwareバージョン

    /**
     * Same string as JSON_ENTRYDElAYTIMER, "entryDelayTimer". The two constants are aliases for
     * one key.
     */
    public static final String JSON_DELAY_TIMER = "entryDelayTimer";
    public static final String JSON_ENABLE_FUNCTIONS = "enableFunctions";

    // alertVolume のパラメータ
    public static final int    JSON_PARAM_ALERTVOLUME_0 = 0;
    /**
     * Alert volume codes run contiguously from 0 (JSON_PARAM_ALERTVOLUME_0) to 6, one constant per
     * step, giving seven levels in all.
     */
    public static final int    JSON_PARAM_ALERTVOLUME_1 = 1;
    public static final int    JSON_PARAM_ALERTVOLUME_2 = 2;
    public static final int    JSON_PARAM_ALERTVOLUME_3 = 3;
    public static final int    JSON_PARAM_ALERTVOLUME_4 = 4;
    public static final int    JSON_PARAM_ALERTVOLUME_5 = 5;
    public static final int    JSON_PARAM_ALERTVOLUME_6 = 6;

    /** アラート発生時（ノーマル） */
    public static final int    JSON_PARAM_ALERTKIND_NOMAL      = 1;
    /** エントリーディレイアラート */
    public static final int    JSON_PARAM_ALERTKIND_ENTRYDELAY = 0;
    /** エキストアラート */
    public static final int    JSON_PARAM_ALERTKIND_EXIT       = 2;

    /** センサーを無効にする */
    public static final int    JSON_PARAM_SENSOR_DISABLE       = 2;
    /** センサーを有効にする */
    public static final int    JSON_PARAM_SENSOR_ENABLE        = 0;
    /** エントリーディレイのみ有効にする */
    public static final int    JSON_PARAM_SENSOR_ENABLE_ENTRY_DELAY  = 1;

    /** Aペアリング */
    public static final int    JSON_PARAM_PAIRINGTYPE_A     = 0;
    /** Bペアリング */
    public static final int    JSON_PARAM_PAIRINGTYPE_B     = 1;
    /** Cペアリング */
    public static final int    JSON_PARAM_PAIRINGTYPE_C     = 2;
    /** Dペアリング */
    public static final int    JSON_PARAM_PAIRINGTYPE_D     = 3;
    /** Fペアリング */
    public static final int    JSON_PARAM_PAIRINGTYPE_F     = 5;

    //bb
    public static final String JSON_BBIC1 = "bbic1";
    public static final String JSON_BBIC2 = "bbic2";
    public static final String JSON_BBIC3 = "bbic3";

    public static final String JSON_ANSWERINGSYSTEM = "answeringSystem";
    public static final String JSON_LULLABY_NO = "lullabyNo";

    public static final String JSON_AUTO_CONTROL_HUMIDITY    = "autoControlHumidity";
    public static final String JSON_AUTO_CONTROL_TEMPERATURE = "autoControlTemperature";
    public static final String JSON_DIMMER_BRIGHTNESS        = "dimmerBrightness";
    public static final String JSON_HEAT_SETPOINT            = "heatSetPoint";
    public static final String JSON_COOL_SETPOINT            = "coolSetPoint";
    public static final String JSON_FAN_ABILITY              = "fanAbility";
    public static final String JSON_COOPERATE_FAN_KIND       = "cooperateFanKind";
    public static final String JSON_COOPERATE_FAN_NAME       = "cooperateFanName";
    public static final String JSON_COOPERATE_FAN_NO         = "cooperateFanNo";
    public static final String JSON_COOPLIST                 = "coopList";

    public static final String JSON_FAST_VIANA_RECONNECT     = "fastReConnect";
    public static final String JSON_IMAGESENSITIVITY= "imageSensitivity";
    public static final String JSON_IN_HOUSE = "inHouse";
    /**
     * Lower-case "function" is distinct from JSON_FUNCTION_HDCAM, which holds "Function".
     */
    public static final String JSON_FUNCTION = "function";
    public static final String JSON_GROUP = "group";

    public static final String JSON_GET = "get";
    /**
     * The constant name mentions SPEAKER, but the key string is "getAudioDevice".
     */
    public static final String JSON_GET_SPEAKER = "getAudioDevice";

    public static final String JSON_PAIRINGTYPE = "pairingType"; //ペアリングタイプ

    public static final String JSON_LEDBASEUNIT = "LEDbaseUnit"; //LED설정

    public static final String JSON_GATEWAY_EDIT = "gatewayEdit";     // 編集用
    public static final String JSON_IPADDRESS_EDIT = "ipAddressEdit"; // 編集用
    /**
     * Each edit key is the matching network key with "Edit" appended, for example "dnsServer1"
     * becomes "dnsServer1Edit". Keep both halves of a pair in step when changing either.
     */
    public static final String JSON_DNS1_EDIT    = "dnsServer1Edit";
    public static final String JSON_DNS2_EDIT    = "dnsServer2Edit";
    // portFowarding
    public static final String JSON_IS_EN_PORT_FORWARDING = "isEnPortforwarding";
    public static final String JSON_PORTFOWARDING_MTU_SETTING = "mtuSetting";
    public static final String JSON_PORTFOWARDING_STSTEMPORT_A = "systemPortA";
    public static final String JSON_PORT = "port";

    public static final String JSON_IS_12H_TIME = "is12HTime";//12時間表記

    public static final String JSON_ARMMODECHANGE = "armModeChange";

    //巡回
    public static final String JSON_CIRCULATE_ENABLED = "circulateEnabled";

    public static final String JSON_DECODE_SUCCESS_RATE    = "decodeSuccessRate";

    public static final String JSON_MODE = "mode";

    public static final String JSON_KCR_SELECTED_DEVICE_NO = "selectedDeviceNo";

    // NodeUpdate
    public static final String JSON_NODE_UPDATE = "nodeupdate";
    public static final String JSON_FWUPDATE = "fwUpdate";

    public static final String JSON_FORWARDING_PLACE = "forwardingPlace";
    public static final String JSON_PLUG_NO = "plugNo";

    public static final String JSON_AUTH_ID = "authID";
    /**
     * Capitalised "Other". Only this exact spelling and case matches this key.
     */
    public static final String JSON_OTHER = "Other";
    public static final String JSON_CERT = "cert";

    public static final String JSON_ISINDOORCAMERA = "isIndoorCamera";
    public static final String JSON_HDCAM_SDSTATES = "sdStatus";

    // 支払い状態
    public static final String JSON_IN_PAYMENT = "inPayment";

    public static final String JSON_DELETEDATE = "deleteDate";

    public static final String JSON_DELETE_ALL_LOGS = "deleteAllLogs";
    public static final String JSON_DELETE_LIST = "deleteList";

    public static final String JSON_CALLINGLOGS            = "callingLogs";
    public static final String JSON_LIGHT_BULB_TYPE    = "lightBulbType";
    public static final String JSON_LIGHTED_IR_LED     = "lightedIRLED";

    /**
     * Same string as JSON_LOCATION_NUMBER, "locationNumber", so either constant reads the same
     * key.
     */
    public static final String JSON_LOCATION_NUM ="locationNumber";

    public static final String JSON_NO_LINK_TIME = "noLinkTime";

    public static final String JSON_PINNOKIND = "pinNoKind";

    public static final String JSON_LIVE_ISMULTICAMERA = "isMultiCamera";

    public static final String JSON_MIMAMORI_MAX = "max";// 最大値

    public static final String JSON_EVENTLOGS = "eventLogs";  //イベントログ

    public static final String JSON_CONTRACT_NUMBER = "contractNum";
    public static final String JSON_CONTRACT_COMPANY_NAME = "companyName";
    public static final String JSON_CONTRACT_COMPANY_TELNO = "companyTelNo";
    public static final String JSON_GET_NUMBER = "getNumber";

    // mimamoriList のパラメータ
    //--------------------------------------------------------------------
    public static final String JSON_MIMAMORI_OVERLAP_ITEMS           = "overlapItems";
    public static final String JSON_MIMAMORI_TOTAL = "total";

    // ライブ映像のIPアドレス
    public static final String JSON_LIVE_IPADDRESS             = "IPAddress";

    public static final String JSON_BUB_CALL_SETTING             = "callSetting";
    public static final String JSON_BUB_CONNECTED_DEVICE         = "connectedDeviceNo";
    public static final String JSON_BUB_CONNECTED_DEVICE_AREANO  = "connectedDeviceAreaNo";
    public static final String JSON_BUB_CONNECTED_DEVICE_HUB     = "isConnectedDeviceHub";
    public static final String JSON_BUB_CONNECTED_DEVICE_KIND    = "connectedDeviceKind";
    public static final String JSON_BUB_CONNECTED_DEVICE_NAME    = "connectedDeviceName";
    public static final String JSON_BUB_JUDGEMENT_TIME           = "judgementTime";
    public static final String JSON_BUB_POW_OUTAGE_DETECTION     = "powerOutageDetection";
    public static final String JSON_BUB_TEL_NUMBER_LIST          = "telNumberList";
    /**
     * These three hold the same strings as JSON_NAME, JSON_NO and JSON_NUMBER ("name", "no",
     * "number"). They differ only in which object the caller reads them from.
     */
    public static final String JSON_BUB_TEL_NUMBER_NAME          = "name";
    public static final String JSON_BUB_TEL_NUMBER_NO            = "no";
    public static final String JSON_BUB_TEL_NUMBER_NUMBER        = "number";

    public static final String JSON_PHONE                      = "phone";
    public static final String JSON_OFFSETUTC                  = "offsetUTC";
    public static final String JSON_MAINTENANCE                = "maintenance";
    public static final String JSON_FAILURE                    = "failure";
    public static final String JSON_OFF_DELAY_TIME_S			= "offDelayTimeS";
    public static final String JSON_OFF_DELAY_TIME_M			= "offDelayTimeM";

    /**
     * MSEARCH retry count
     */
    private static final int MSEARCH_MAX_COUNT = 4;
    /**
     * Motion sensor sensitivity level
     */
    public static final int MOTION_SENSITIVITY_VERYLOW = 1;
    /**
     * Motion sensitivity runs from 1 to 4 with no zero or off level, unlike the PIR levels below,
     * which start at 0.
     */
    public static final int MOTION_SENSITIVITY_LOW = 2;
    public static final int MOTION_SENSITIVITY_NORMAL = 3;
    public static final int MOTION_SENSITIVITY_HIGH = 4;

    public static final int JSON_PUSH_NOTIFICATION_RESULT_DEFAULT = 999;

    /**
     * Arm mode
     */
    public static final int MODE_DISARM = 0x01;
    /**
     * Each arm mode is a distinct single bit, so several modes fit in one int mask. For example,
     * MODE_HOMEARM | MODE_OUTARM gives 0x06, and (mask & MODE_OUTARM) != 0 tests for one mode.
     */
    public static final int MODE_HOMEARM = 0x02;
    public static final int MODE_OUTARM = 0x04;

    /**
     * Sensor kind
     */
    public static final int SENSOR_KIND_NOT = -1;
    public static final int SENSOR_KIND_OFF = 0;
    public static final int SENSOR_KIND_OUT_ARM = 1;
    public static final int SENSOR_KIND_MOTION = 2;
    public static final int SENSOR_KIND_OUTCAMERA_MOTION = 3;
    public static final int SENSOR_KIND_INCAMERA_MOTION = 4;
    public static final int SENSOR_KIND_SOUND = 5;
    public static final int SENSOR_KIND_TEMPERATURE = 6;
    public static final int SENSOR_KIND_WIFI = 7;
    public static final int SENSOR_KIND_GLASSBREAK = 8;
    public static final int SENSOR_KIND_WATERLEAK = 9;
    public static final int SENSOR_KIND_BATTERY_BOX = 10;
    public static final int SENSOR_KIND_GARAGE = 11;
    public static final int SENSOR_KIND_OTHER_DOOR = 12;
    public static final int SENSOR_KIND_MOTION_LIGHT_MOTION = 13;
    /**
     * Codes 14 and 15 are not defined here, so loops or range checks over sensor kinds must not
     * assume the values are contiguous.
     */
    public static final int SENSOR_KIND_DIMMER_LIGHT_SWITCH = 16;
    public static final int SENSOR_KIND_ONOFF_LIGHT_SWITCH = 17;
    public static final int SENSOR_KIND_MOTION_HD_CAMERA = 18;
    public static final int SENSOR_KIND_SOUND_HD_CAMERA = 19;
    public static final int SENSOR_KIND_TEMPERATURE_HD_CAMERA = 20;
    /**
     * These reuse the values of SENSOR_KIND_OUT_ARM (1) and SENSOR_KIND_OFF (0). A value alone
     * cannot tell the two sets apart, and one switch cannot list both as case labels, because Java
     * rejects duplicate case constants.
     */
    public static final int SENSOR_KIND_DOOR = 1;
    public static final int SENSOR_KIND_WINDOW = 0;

    /**
     * Sensor PIR level
     */
    public static final int SENSOR_PIR_LEVEL_OFF = 0;
    /**
     * PIR levels run from 0 (off) to 4. Any value outside 0–4 has no constant here.
     */
    public static final int SENSOR_PIR_LEVEL_ULTRA_LOW = 1;
    public static final int SENSOR_PIR_LEVEL_LOW = 2;
    public static final int SENSOR_PIR_LEVEL_NORMAL = 3;
    public static final int SENSOR_PIR_LEVEL_HIGH = 4;

    /**
     * Sound sensor detect sensitivity level
     */
    public static final String JSON_SOUND_DET_SENSESITIVITY = "soundDetSensesitivity";

    public static final String KEY_MAX_DEVICE_REGISTERED = "HdcamMaxDeviceRegistered";

    /**
     * Home information data
     */
    public static final String SETTING_KEY_HOMEINFODATA = "HomeInfoData";
    public static final String KEY_HDCAM_NETWORK_SETTING = "HdcamNetworkSetting";

    /**
     * Alert to telephone
     */
    public static final String SETTING_KEY_ALERT_TO_TELEPHONE = "AlertToTelephone";
    public static final String SETTING_KEY_DEVICE_NO_LIST = "deviceNoList";
    public static final String SETTING_KEY_CAMERA_LIST = "cameraList";

    public static final String SETTING_KEY_DEREGISTARAION_MY_DEVICE = "DeregistrationMyDevice";
    public static final String SETTING_KEY_HUB_LIST_DEREGISTRATION_NO_BACK = "HubListDeregistrationNoBack";

    /**
     * Bluetooth device
     */
    public static final String SETTING_KEY_BUB_CONNECTED_DEVICE = "BubConnectedDevice";

    public static final int LONG_TOTALPAGE = 6;
    /**
     * 0 stands for no pages. LONG_TOTALPAGE holds a page count of 6.
     */
    public static final int NOTHING_TOTALPAGE = 0;
    public static final int MOBILE_NAME_MAX_SIZE = 20;
    public static final String JSON_RELIABILITYOFTIME = "reliabilityOfTime";

    /**
     * MIMAMORI conditions
     */
    public static final int MIMAMORI_CONDITIONS_DETECTED = 0x00;
    /**
     * Unlike the arm modes these are plain sequential codes, not bits. DETECTED | UNDETECTED gives
     * 0x01, not REPORT_ALL, so compare with == rather than masking.
     */
    public static final int MIMAMORI_CONDITIONS_UNDETECTED = 0x01;
    public static final int MIMAMORI_CONDITIONS_REPORT_ALL = 0x02;

    /**
     * Recording kind
     */
    public static final int REC_LIVE = 0;
    public static final int REC_MANUAL = 1;
    public static final int REC_SCHEDULE = 2;
    public static final int REC_SENSOR = 3;

    /**
     * The default -1 differs from the failure code 0, so a caller can tell a value that was never
     * fetched from a fetch that failed.
     */
    public static final int LMS_ERROR_CODE_DEFAULT_VALUE = -1;
    public static final int LMS_ERROR_CODE_GET_FAILED = 0;
    // HDCAM SETTINGS
    public static final String JSON_RESULT = "result";
    public static final String JSON_REQUEST = "request";
    public static final String JSON_SET = "set";
    public static final String JSON_STATUS = "status";
    public static final String JSON_SSID = "SSID";
    public static final String JSON_VIANAID_LIST = "vianaIDList";
    public static final String JSON_SDM_RESULT = "sdmResult";
    public static final String JSON_WEEK = "week";
    public static final String JSON_TIME = "time";
    public static final String JSON_UNITS = "units";
    /**
     * Time info
     */
    public static final String JSON_TIME_YEAR = "timeYear";
    public static final String JSON_TIME_MONTH = "timeMonth";
    public static final String JSON_TIME_DAY = "timeDay";
    public static final String JSON_TIME_HOUR = "timeHour";
    public static final String JSON_TIME_MINUTE = "timeMinute";
    public static final String JSON_TIME_SECOND = "timeSecond";
    public static final String JSON_TIMEZONE = "timezone";
    public static final String JSON_TIME_STAMP_FORMAT = "timeStampFormat";
    public static final String JSON_TIME_STAMP_POSITION = "timestampPosition";
    public static final String JSON_TI = "ti";
    public static final String JSON_WIDTH = "width";
    /**
     * The key contains a space and must be sent exactly as written.
     */
    public static final String JSON_START_POSITION = "Start Position";
    public static final String JSON_STARTING_TIME = "startingTime";
    public static final String JSON_RECORD_TIME = "recordTime";
    public static final String JSON_RECORD_DATE = "recordDate";
    public static final String JSON_RECORD_FAILURE_TIME = "recordFailureTime";
    public static final String JSON_RECORD_FILENAME = "filename";
    public static final String JSON_RECORD_ID = "recordID";
    public static final String JSON_RECORD_START_TIME = "recordStartTime";
    public static final String JSON_RECORD_STATUS = "recordStatus";
    public static final String JSON_RECORD_WITH_SOUND = "recordwithSound";
    public static final String JSON_RECORDING = "Recoding";

    /**
     * SD card
     */
    public static final String JSON_SDCAPACITY = "SDCapacity";
    public static final String JSON_SDUSAGE = "SDUsage";
    public static final String JSON_SD_ALERT = "sdAlert";
    public static final String JSON_SD_ALERT_TIME = "sdAlertTime";
    public static final String JSON_SD_CURRENT_USAGE = "sdCurrentUsage";
    public static final String JSON_SD_MAX_CAPACITY = "sdMaxCapacity";
    public static final String JSON_SD_NOT_ENOUGH = "notEnough";
    public static final String JSON_SD_OVERWRITE = "overWrite";

    /**
     * Authentication parameters
     */
    public static final String JSON_PRAM_USERNAME = "username";
    /**
     * These keys start with a capital letter while the neighbouring ones do not. Matching is
     * case-sensitive, so the case must be kept.
     */
    public static final String JSON_PRAM_NAME = "Name";
    public static final String JSON_PRAM_ALGORITHM = "algorithm";
    public static final String JSON_PRAM_MAC = "Mac";
    public static final String JSON_PRAM_NONCE = "nonce";
    public static final String JSON_PRAM_REALM = "realm";
    public static final String JSON_PRAM_REGIST_USERNAME = "PSN-Notify-PSnum";
    public static final String JSON_PRAM_RESPONSE = "response";
    public static final String JSON_PRAM_URI = "uri";

    public static final String JSON_TEMPERATURE = "temperature";
    public static final String JSON_SOUND = "Sound";

    public static final String SETTING_KEY_ISREGISTER = "IsRegiter";

    /**
     * Sensor
     */
    public static final String JSON_SENSORNAME = "sensorName";

    public static final String JSON_SENSORNO = "sensorNo";

    public static final String JSON_SENSORKIND = "sensorKind";

    public static final String JSON_TEMPE_UPPER_LIMIT_UP = "tempeUpperLimitUp";
    public static final String JSON_TEMPE_UPPER_LIMIT_DOWN = "tempeUpperLimitDown";
    public static final String JSON_TEMPE_LOWER_LIMIT_UP = "tempeLowerLimitUp";
    public static final String JSON_TEMPE_LOWER_LIMIT_DOWN = "tempeLowerLimitDown";
    public static final String JSON_SENSORAREANO= "sensorAreaNo";
    public static final String JSON_SENSORBEHAVIOR = "sensorBehavior";
    public static final String JSON_SENSORS = "sensors";
    public static final String JSON_TRIGGERED_SENSOR_KIND = "triggeredSensorKind";
    public static final String JSON_SWITCHES = "switches";

    /**
     * Software update status
     */
    public static final String SETTING_KEY_ISRUNFIRMWAREUPDATE = "IsRunFirmWareUpdate";
    public static final String JSON_UPDATE_ALL = "updateAll";
    public static final String JSON_UPDATE_IN_ACT = "updateInAct";

    public static final String JSON_SYNCRONIZEPHONE = "syncronizedPhone";

    /**
     * JSON LAN setting value
     * 
     */
    public static final String JSON_SUBNETMASK = "subnetMask";
    public static final String JSON_SUBNETMASK_EDIT = "subnetMaskEdit";

    /**
     * Port forwarding
     */
    public static final String JSON_PORTFOWARDING_STSTEMPORT_B = "systemPortB";
    public static final String JSON_PORTFOWARDING_STSTEMPORT_C = "systemPortC";
    public static final String JSON_PORTFOWARDING_STSTEMPORT_D = "systemPortD";
    public static final String JSON_PORTFOWARDING_STSTEMPORT_E = "systemPortE";
    public static final String JSON_PORTFOWARDING_STSTEMPORT_F = "systemPortF";
    public static final String JSON_PORTFOWARDING_USERPORT_A = "userPortA";
    public static final String JSON_PORTFOWARDING_USERPORT_A_EDIT = "userPortAEdit";
    public static final String JSON_PORTFOWARDING_USERPORT_B = "userPortB";
    public static final String JSON_PORTFOWARDING_USERPORT_B_EDIT = "userPortBEdit";
    public static final String JSON_PORTFOWARDING_USERPORT_C = "userPortC";
    public static final String JSON_PORTFOWARDING_USERPORT_C_EDIT = "userPortCEdit";
    public static final String JSON_PORTFOWARDING_USERPORT_D = "userPortD";
    public static final String JSON_PORTFOWARDING_USERPORT_D_EDIT = "userPortDEdit";
    public static final String JSON_PORTFOWARDING_USERPORT_E = "userPortE";
    public static final String JSON_PORTFOWARDING_USERPORT_E_EDIT = "userPortEEdit";
    public static final String JSON_PORTFOWARDING_USERPORT_F = "userPortF";
    public static final String JSON_PORTFOWARDING_USERPORT_F_EDIT = "userPortFEdit";

    public static final String JSON_VIANAID = "vianaID";

    /**
     * Device settings
     */
    public static final String JSON_SIRENMODE = "sirenAlert";
    public static final String JSON_VOICEMAIL = "voiceMail";
    /**
     * "temparature" is a different key from JSON_TEMPERATURE's "temperature". Each constant reads
     * only the field whose name it spells exactly.
     */
    public static final String JSON_TEMPARATURE = "temparature";
    public static final String JSON_SCHEDULESETTING = "scheduleSetting";
    public static final String JSON_THERMOALERT = "thermoAlert";
    public static final String JSON_TRIGGER_DEVICE_KIND = "triggerDeviceKind";
    public static final String JSON_TRIGGER_KIND = "triggerKind";
    public static final String JSON_SCHEDULESTART = "scheduleStart";
    public static final String JSON_SCHEDULEEND = "scheduleEnd";
    public static final String JSON_POWER = "power";
    public static final String JSON_POWEROUTAGE = "powerOutage";
    public static final String JSON_WATERTLEAKALERT = "waterLeakAlert";
    public static final String JSON_SHOWARM = "ShowArm";
    public static final String JSON_TIMERSETTING = "timerSetting";
    public static final String JSON_PSTNSETTING = "pstnSetting";
    public static final String JSON_TTSETTING = "TTSSetting";
    public static final String JSON_UPNPSETTING = "UPnPSetting";
    public static final String JSON_UPNP_SETTING_RECEIVED = "UPnPSettingReceived";
    public static final String JSON_REG_GARAGE_TIME = "regGarageTime";
    public static final String JSON_REG_GLASS_BREAK_TIME = "regGlassBreakTime";

    public static final String SETTING_KEY_HDCAM_DEVICE_PROFILE = "HdcamDeviceProfile";

    /**
     * Scenario and profile
     */
    public static final String JSON_SCENARIO_NUM = "scenarioNum";
    public static final String JSON_SCENARIO_KIND = "scenarioKind";
    public static final String JSON_PROFILE_LIST = "profileList";
    public static final String JSON_SCENARIO_NO = "scenarioNo";
    public static final String JSON_SCENARIO_LIST = "scenarioList";
    public static final String JSON_SCENARIO_MAX = "scenarioMax";
    public static final String JSON_SCENARIO_TOTAL = "scenarioTotal";
    public static final String JSON_PROFILE = "Profile";
    public static final String JSON_PROFILE_TYPE = "profileType";
    public static final String JSON_UPDATE_PROFILE = "UpdateProfile";
    public static final String JSON_RECORDING_TIME = "recordingTime";

    public static final String SETTING_KEY_INITIAL_SETTINGS_COMPLETED = "HdcamInitialSettingsCompleted";

    public static final String SETTING_KEY_INITIAL_SETTING_HDCAM_NUMBER = "InitialSettingHdcamNumber";

    /**
     * JSON keys are case-sensitive, so "timestampFormat" and JSON_TIME_STAMP_FORMAT's
     * "timeStampFormat" name different fields.
     */
    public static final String JSON_TIME_STAMP_FORMAT_HDCAM2 = "timestampFormat";

    /**
     * HD camera video overwrite setting
     */
    public static final String JSON_VIDEO_OVERWRITE = "circulateEnabled";

    public static final String JSON_VIDEO_HLS = "hls";

    /**
     * signal strength
     */
    public static final String JSON_SIGNALSTRENGTH = "signalStrength";

    /**
     * video anti flicker
     */
    public static final String JSON_VIDEO_ANTI_FLICKER = "antiflicker";

    /**
     * wdr
     */
    public static final String JSON_VIDEO_WDR = "wdr";

    /**
     * frequency
     */
    public static final String JSON_VIDEO_FREQ = "freq";

    /**
     * SD card
     */
    public static final String JSON_SDSTATES = "SDStatus";

    public static final String JSON_VIDEO_RESOLUTION_C1_WIDTH = "c1VideoFormatResolutionWidth";
    public static final String JSON_VIDEO_RESOLUTION_C1_HEIGHT = "c1VideoFormatResolutionHeight";
    public static final String JSON_VIDEO_RESOLUTION_C2_WIDTH = "c2VideoFormatResolutionWidth";
    public static final String JSON_VIDEO_RESOLUTION_C2_HEIGHT = "c2VideoFormatResolutionHeight";
    public static final String JSON_VIDEO_RESOLUTION_C3_WIDTH = "c3VideoFormatResolutionWidth";
    public static final String JSON_VIDEO_RESOLUTION_C3_HEIGHT = "c3VideoFormatResolutionHeight";
    public static final String JSON_VIDEO_FRAME_RATE_C1 = "c1VideoFormatFrameRate";
    public static final String JSON_VIDEO_FRAME_RATE_C2 = "c2VideoFormatFrameRate";
    public static final String JSON_VIDEO_FRAME_RATE_C3 = "c3VideoFormatFrameRate";

    /**
     * A single key string with dots in it, not the per-channel C1 keys above. It is used as one
     * name.
     */
    public static final String JSON_VIDEO_RESOLUTION_WIDTH_GET = "CH1.video.format.resolutionWidth";
    public static final String JSON_VIDEO_FRAME_RATE_GET = "CH1.video.format.frameRate";

    public static final String SETTING_KEY_IS_DUMPER_REGISTED = "is_dumper_registed";
    public static final String JSON_STATUS_LED = "statusLED";

    /**
     * usage log
     */
    public static final String JSON_USER_NAME = "userName";
    public static final String JSON_USAGELOGS = "usageLogs";
    public static final String JSON_USAGE = "usage";

    /**
     * home password
     */
    public static final int PINNO_KIND_CURRENT = 0;
    public static final int PINNO_KIND_NEW = 1;

    /** plug start */
    public static final int PLUG_STATUS_NO_LINK = -1;
    /**
     * Status codes are not ordered by severity: the negative values -1 and -2 and the positive 1
     * are all non-ready states. Compare with ==, not < or >.
     */
    public static final int PLUG_STATUS_STANDBY = 0;
    public static final int PLUG_STATUS_OVERCURRENT = 1;
    public static final int PLUG_STATUS_DEVICE_DEFECT = -2;

    /**
     * Categories run from 0 to 2, separate from the raw PLUG_STATUS codes above, which also use 0
     * and 1.
     */
    public static final int PLUG_STATUS_CATEGORY_READY = 0;
    public static final int PLUG_STATUS_CATEGORY_ERROR = 1;
    public static final int PLUG_STATUS_CATEGORY_FAILURE = 2;

    /**
     * Operation codes 0–2 tell whether a scenario is updated, added or deleted. They overlap the
     * SCENARIO_KIND values, so the two must not be swapped.
     */
    public static final int SCENARIO_UPDATE = 0;
    public static final int SCENARIO_ADD = 1;
    public static final int SCENARIO_DEL = 2;

    public static final int SCENARIO_KIND_SCHEDULE = 1;
    public static final int SCENARIO_KIND_SENSOR = 2;
    /**
     * Value 3 equals SCENARIO_KIND_SCHEDULE | SCENARIO_KIND_SENSOR, so a bit test reports it as
     * both kinds while an equality test does not. SCENARIO_KIND_ALERT_MODE (4) shares no bit with
     * the others.
     */
    public static final int SCENARIO_KIND_SCHEDULE_SENSOR = 3;
    public static final int SCENARIO_KIND_ALERT_MODE = 4;
    /** plug end */

    /**
     * LAN SETTING
     */
    public static final int OPEN = 0;

    public static final String JSON_SYNCRONIZEPHONELIST = "syncronizedPhoneList";

    public static final String JSON_REGISTERED_DEVICE = "registeredDevice";

    /**
     * RTP encryption
     */
    public static final String JSON_RTP_CRYPT_ARRAY = "cryptArray";
    public static final String JSON_RTP_CRYPT_KEY_A = "keyA";
    public static final String JSON_RTP_CRYPT_KEY_B = "keyB";
    public static final String JSON_RTP_CRYPT_KEY_P = "keyP";
    public static final String JSON_RTP_CRYPT_PAIRING_ID = "pairingID";

    /** MTU */
    public static final int MTU_SETTING_LOW = 0;
    public static final int MTU_SETTING_MIDDLE = 1;
    public static final int MTU_SETTING_HIGH = 2;
    /**
     * These are the byte sizes for MTU_SETTING_LOW, MIDDLE and HIGH (0, 1, 2) in order. 576 and
     * 1280 are the datagram sizes IPv4 and IPv6 require every host to accept, and 1500 is the
     * usual Ethernet payload size.
     */
    public static final int MTU_SETTING_BYTE_LOW = 576;
    public static final int MTU_SETTING_BYTE_MIDDLE = 1280;
    public static final int MTU_SETTING_BYTE_HIGH = 1500;

    /**
     * Only 0 (UDP) and 1 (TCP) are defined. Any other value has no constant here.
     */
    public static final int REMOTE_ACCESS_MODE_UDP = 0;
    public static final int REMOTE_ACCESS_MODE_TCP = 1;

    public static final int MAX_REGISTERED_HDCAM_NUM = 32;
    public static final int NOT_VIA_HUB_HDCAM_SELECTSCREEN = 0;
    public static final int SELECTED_HUB_HDCAM_SELECTSCREEN = 1;
    /**
     * The per-hub limit of 16 is half the overall limit of 32 in MAX_REGISTERED_HDCAM_NUM.
     */
    public static final int MAX_REGISTERED_HDCAM_NUM_IN_HUB = 16;

    /**
     * -1 means the availability check itself failed, which is kept apart from a definite answer of
     * 0. Treating any value <= 0 as unavailable would hide the network error.
     */
    public static final int MULTI_HUB_AVAILABILITY_NETWORK_ERROR = -1;
    public static final int MULTI_HUB_AVAILABILITY_UNAVAILABLE = 0;
    public static final int MULTI_HUB_AVAILABILITY_AVAILABLE = 1;

    public static final int NODE_LIST_MODE_DISP = 0;
    public static final int NODE_LIST_MODE_ADD = 1;
    public static final int NODE_LIST_MODE_BUB = 2;

    public static final int MOUNTING_DIRECTION_VERTICAL = 0;
    public static final int MOUNTING_DIRECTION_HORIZONTAL = 1;

    public static final String JSON_STATUS_CODE = "statusCode";

    public static final String JSON_SERVER_ID = "serverId";

    public static final int QUICK_ACCESS_DISABLE = 0;
    public static final int QUICK_ACCESS_4_SCREEN = 1;
    public static final int QUICK_ACCESS_CAMERA = 2;

    public static final int MAINTENANCE_MODE_AP = 0;
    public static final int MAINTENANCE_MODE_FAN = 1;

    /**
     * This shares the value 0 with MAINTENANCE_MODE_AP, so it must be read in its own context and
     * not mixed into the same switch.
     */
    public static final int MAINTENANCE_MODE_TIMMER_FAN = 0;

    public static final int LMS_SYSTEM_ERR_MAINTENANCE = 9800;

    /**
     * Ventilation
     */
    public static final String JSON_TOTAL_ASHRAE_VOLUME = "totalAshraeVolume";
    public static final String JSON_TOTAL_VENTILATION_AMOUNT = "totalVentilationAmount";
    public static final String JSON_VENTILATION_AMOUNT = "ventilationAmount";

    public static final String JSON_THERMOSTAT_ID = "thermostatId";
    public static final String JSON_THERMOSTAT_ID_ARRAY = "thermostatIdArray";
    public static final String JSON_THERMOSTAT_NAME = "thermostatName";
    public static final String JSON_USER_ID = "userId";

    /**
     * 1 means the overdue notice has been shown and 0 that it has not. The price plan below reuses
     * 0 and 1 with a different meaning.
     */
    public static final int PAYMENT_OVERDUED_DISPLAYED = 1;
    public static final int PAYMENT_OVERDUED_NOT_DISPLAY = 0;
    public static final int PRICE_PLAN_IS_FREE = 0;
    public static final int PRICE_PLAN_IS_PREMIUM = 1;

    public static final String SETTING_KEY_E_COOPERATE_FANS = "e_cooperate_fans";
    public static final String SETTING_KEY_E_CURRENT_COOPERATE_FAN = "e_current_cooperate_fans";

    public static final String JSON_SET_MASTER_SMARTPHONE = "masterSmartphone";
    public static final String JSON_SMARTPHONE_NAME = "smartphoneName";

    /**
     * Camera settings
     */
    public static final String JSON_SET_AUODIO_DEVICE = "setAudioDevice";
    public static final String JSON_SET_IMAGE_DIRECTION = "imageDirection";
    public static final String JSON_SET_TALK_MODE = "talkMode";

    public static final String JSON_SET_TIME_YEAR = "setTimeYear";
    public static final String JSON_SET_TIME_MONTH = "setTimeMonth";
    public static final String JSON_SET_TIME_DAY = "setTimeDay";
    public static final String JSON_SET_TIME_HOUR = "setTimeHour";
    public static final String JSON_SET_TIME_MINUTE = "setTimeMinute";
    public static final String JSON_SET_TIME_SECOND = "setTimeSecond";
    public static final String JSON_SET_TYPE = "setType";

    public static final String JSON_SET_TIME_ZONE = "setTimezone";
    public static final String JSON_SERVICE_PLAN = "servicePlan";
    public static final String JSON_SERVICE_EXPIRED_ALERT = "serviceExpiredAlert";

    public static final int LIGHTING_PATTERN_CONTINUOUS = 1;
    public static final int LIGHTING_PATTERN_FLASH = 2;

    /**
     * Same key string as JSON_VIANAID, so either constant reads and writes the same field.
     */
    public static final String JSON_VIANA_ID = "vianaID";

    public static final String JSON_SOUND_ALERT_TIME = "soundAlertTime";
    public static final String JSON_TEMP_ALERT_TIME = "tempAlertTime";

    /** Non Availability */
    public static final int UNSUPPORT = 128;

    /**
     * Matches every character except hyphen, parentheses, slash, colon, comma, period and
     * whitespace. Replacing matches with STRING_REPLACE_CHAR keeps only the separators, so "12:30"
     * becomes "##:##".
     */
    private static final String STRING_REPLACE_PATTERN = "[^-()/:,\\.\\s]";
    private static final String STRING_REPLACE_CHAR = "#";
    /**
     * In these patterns "HH" is the 0-23 hour, "MM" the month and "mm" the minute. Swapping the
     * case changes the field silently.
     */
    private static final String STRING_FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String STRING_FORMAT_DMY_TIME = "dd-MM-yyyy HH:mm:ss";
    private static final String STRING_FORMAT_TIME = "HH:mm";
    private static final String STRING_FORMAT_DATE_ONLY = "yyyy-MM-dd";
    private static final String STRING_FORMAT_DMY = "dd-MM-yyyy";
    public static final String SETTING_KEY_REQUESTDATA = "RequestData";
    public static final String SETTING_KEY_SETTINGDATA = "SettingData";
    public static final String SETTING_KEY_SELECTDEVICE = "SelectDevice";
    public static final String SETTING_KEY_MIMAMORI_DATA = "MimamoriData";
    public static final String SETTING_KEY_SELECTDEVICEKIND = "SelectDeviceKind";
    public static final String SETTING_KEY_TMPAREANO = "TmpAreaNo";
    public static final String SETTING_KEY_SELECTDEVICEKINDSTR = "SelectDeviceKindStr";
    public static final String SETTING_KEY_SMART_BUTTON = "SmartButton";
    public static final String SETTING_KEY_PSTNNAME = "PstnName";
    public static final String SETTING_KEY_UPNPSETTING = "UpnpSetting";
    public static final String SETTING_KEY_UPNPENABLE = "UpnpEnable";
    public static final String SETTING_KEY_SMARTCONTROL_SCROLL_POSITION = "SmartControlScrollPos";
    public static final String SETTING_KEY_SMARTCONTROL_NODE_JSON = "SmartControlNode";
    public static final String SETTING_KEY_SMARTCONTROL_SCENARIO_JSON = "SmartControlScenario";
    public static final String SETTING_KEY_SMARTCONTROL_THERMOSTAT_SCENARIO_JSON = "SmartControlThermostatScenario";
    public static final String SETTING_KEY_SMARTCONTROLDATA = "SmartControlData";
    public static final String SETTING_KEY_SMARTCONTROL_SCENARIO_EDIT = "SmartControlScenarioEdit";
    public static final String SETTING_KEY_SMARTCONTROL_CONFLICT_INFO = "SmartControlConflictInfo";
    public static final String SETTING_KEY_KILL_ACTIVITY = "killActivity";
    public static final String SETTING_KEY_MAINTENANCE_MODE = "maintenance_mode";

    public static final String U105 = "U105";

    public static final String U501 = "U501";

    public static final String U508 = "U508";
    public static final String U507 = "U507";
    public static final String U516 = "U516";
    public static final String U526 = "U526";
    public static final String U104 = "U104";
    public static final String U202 = "U202";
    public static final String U201 = "U201";
    public static final String U102 = "U102";
    public static final String U502 = "U502";
    public static final String U301 = "U301";

    public static final String SMART_RECORDING_TRIGGER = "HdcamSmartRecordingTriggerItem";

    /**
     * Shares the value 0x10 with WEEK_THU, so the two must not be stored in the same bit field.
     */
    public static final int TRIGGER_PERIOD_ALLDAY = 0x10;
    public static final int TEL_NAME_MAX_SIZE = 32;

    /**
     * Sits below the 0-3 strength levels so it cannot be confused with the weakest real level.
     */
    public static final int SIGNAL_STRENGTH_NONE = -1;
    public static final int SIGNAL_STRENGTH_0 = 0;
    public static final int SIGNAL_STRENGTH_1 = 1;
    public static final int SIGNAL_STRENGTH_2 = 2;
    public static final int SIGNAL_STRENGTH_3 = 3;

    public static final int SHORT_TOTALPAGE = 3;

    /**
     * Each day is one bit, so days combine by OR. Monday and Friday give 0x02 | 0x20 = 0x22.
     */
    public static final int WEEK_SUN = 0x01;
    public static final int WEEK_MON = 0x02;
    public static final int WEEK_TUE = 0x04;
    public static final int WEEK_WED = 0x08;
    public static final int WEEK_THU = 0x10;
    public static final int WEEK_FRI = 0x20;
    public static final int WEEK_SAT = 0x40;
    /**
     * OR of all seven day bits (0x01 through 0x40). Adding or removing a day bit changes this
     * total.
     */
    public static final int WEEK_EVERYDAY = 0x7F;

    public static final int SHORTCUT_MENU_OFF = 0;
    public static final int SHORTCUT_MENU_RIGHT = 1;
    public static final int SHORTCUT_MENU_LEFT = 2;

    public static final int SWITCH_MODE_MANUAL = 0;
    public static final int SWITCH_MODE_OCCUPANCY = 1;
    public static final int SWITCH_MODE_VACANCY = 2;
    public static final int SWITCH_MODE_CUSTOM = 3;

    public static final int SWITCH_LIGHT_BULB_TYPE_INCANDESCENT = 0;
    public static final int SWITCH_LIGHT_BULB_TYPE_DIMMABLE_CFL = 1;
    public static final int SWITCH_LIGHT_BULB_TYPE_DIMMABLE_LED = 2;

    public static final int SWITCH_OFF_MOTION_SENSOR_OFF = 0;
    public static final int SWITCH_OFF_MOTION_SENSOR_ON = 1;

    public static final int SWITCH_ON_MOTION_SENSOR_OFF = 0;
    public static final int SWITCH_ON_MOTION_SENSOR_ALWAYS = 1;
    public static final int SWITCH_ON_MOTION_SENSOR_NIGHT_ONLY = 2;

    public static final int SWITCH_ILLUMINANCE_SENSOR_VERYDIM = 1;
    public static final int SWITCH_ILLUMINANCE_SENSOR_DIM = 2;
    public static final int SWITCH_ILLUMINANCE_SENSOR_NORMAL = 3;
    public static final int SWITCH_ILLUMINANCE_SENSOR_BRIGHT = 4;

    public static final int SWITCH_SENSITIVITY_VERYLOW = 1;
    public static final int SWITCH_SENSITIVITY_LOW = 2;
    public static final int SWITCH_SENSITIVITY_NORMAL = 3;
    public static final int SWITCH_SENSITIVITY_HIGH = 4;

    public static final int SWITCH_STATUS_LED_OFF = 0;
    public static final int SWITCH_STATUS_LED_ON = 1;

    public static final int SWITCH_DIMMER_BRIGHTNESS_LASTTIME = 241;

    /** SoftAP Get SSID */
    public static final int SOFTAP_SSID_GET_ALL = 0;
    public static final int SOFTAP_SSID_GET_HUB = 1;
    public static final int SOFTAP_SSID_GET_HDCAMERA = 2;

    /** THERMO Trigger type */
    public static final int THERMO_TRIGGER_KIND_HOME = 1;
    public static final int THERMO_TRIGGER_KIND_AWAY = 2;
    public static final int THERMO_TRIGGER_KIND_DISARM = 3;

    /** THERMO Profile Type */
    public static final int THERMO_PROFILE_TYPE_STAY = 1;
    public static final int THERMO_PROFILE_TYPE_GO_OUT = 2;
    public static final int THERMO_PROFILE_TYPE_ECO = 3;

    /** Wifi encryption */
    public static final int WEP = 0x0001;
    public static final int WPATKIP = 0x0002;
    public static final int WPA2TKIP = 0x0004;
    public static final int WPAAES = 0x0008;
    public static final int WPA2AES = 0x0010;

    public static final int THERMO_NONE = 0;
    public static final int THERMO_UNIT_FAHRENHEIT = 1;
    public static final int THERMO_UNIT_CELSIUS = 2;
    public static final int THERMO_MODE_EMHEAT = 1;
    public static final int THERMO_MODE_HEAT = 2;
    public static final int THERMO_MODE_OFF = 3;
    public static final int THERMO_MODE_COOL = 4;
    public static final int THERMO_MODE_AUTOHEAT = 5;
    public static final int THERMO_MODE_AUTOCOOL = 6;
    public static final int THERMO_MODE_SOUTHERNAWAY = 7;
    public static final int THERMO_MODE_DHWOFF = 8;
    public static final int THERMO_MODE_DHWON = 9;
    public static final int THERMO_HOLD_SCHEDULED = 1;
    public static final int THERMO_HOLD_TEMPORARY = 2;
    public static final int THERMO_HOLD_PERMANENT = 3;
    public static final int THERMO_HOLD_VACATION = 4;
    public static final int THERMO_FAN_AUTO = 1;
    public static final int THERMO_FAN_ON = 2;
    public static final int THERMO_FAN_CIRCULATE = 3;
    public static final int THERMO_FAN_FOLLOWSCHEDULED = 4;
    public static final int THERMO_SCINARIO_PROFILE_MAX = 9;

    /** UPNP */
    public static final int UPNP_EXT_DEVICE_SEARCH_INIT_CNT = -1;
    public static final int UPNP_EXT_DEVICE_SEARCH_MIN_CNT = 0;
    public static final int UPNP_EXT_DEVICE_SEARCH_MAX_CNT = 5;
    public static final int UPNP_EXT_DEVICE_SEARCH_TIME = 5;
    public static final int UPNP_EXT_DEVICE_RESEARCH_TIME = 10;
    public static final int UPNP_EXT_DEVICE_BACKGROUND_SEARCH_TIME = 20;
    public static final String UPNP_EXT_DEVICE_DEBUG = "gatedesc.xml";
    public static final String UPNP_EXT_DEVICE_HDCAM = "camera_landisk_desc.xml";
    /**
     * Matches any model number that starts with this literal prefix. Matching is case-sensitive.
     */
    public static final String UPNP_EXT_DEVICE_HDCAM_MODEL_NO_REGILAR_EXPRESSION = "^KX-HNC.*";

    /** Search time for each UPnP search attempt */
    /**
     * Search times, picked by getUpnpSearchTime from the remaining search count: the earlier
     * searches get the shorter times.
     */
    private static final int[] UPNP_EXT_DEVICE_SEARCH_TIME_TABLE = {5, 5, 10, 10, 10};

    /**
     * Built from an int, so it has scale 0. Dividing by it with no rounding mode throws
     * ArithmeticException when the quotient does not terminate, as with 100 into 3.
     */
    /** サムネイル参照高さ */
    private static final BigDecimal THUMBNAIL_REFERENCE_HEIGHT = new BigDecimal(
            100);

    public static final int pstnSetting_OUT_HOME_ARM = 2;

    /**
     * Static and mutable, so one pair of values is shared by every instance. Both start at 0.
     */
    public static int mSC_CoordinateY_Min = 0;
    public static int mSC_CoordinateY_Max = 0;

    /** Instance of my class */
    private static SecurityModelInterface mInstance = null;

    /**
     * Static, so it is shared across instances. It is null until assigned.
     */
    /**
     * This field is static, so one release info list is shared by every instance.
     */
    private static ArrayList<Integer> mReleaseInfoList;

	// スマートプラグ状態
    private int[] mPlugStatusList;
    /********************************* Phone *******************************/

    private int mMultiTriggerEditReqCode;
    private int mMultiTriggerReqCode;
    private int mMultiTriggerScenarioReqCode;

    private int mTouchEvent;
    private int mSetTouchSingleOrRange;
    private int mTelephoneMenuSecondTouch;
    private int mAnsweringDeviceSecondTouch;
    private boolean mAnsDevHttpSending;

    // for Switch CameraNo
    private int mCameraDeviceNo;

    private int mLmsErrorCode;

    private boolean mSwFirstRing;

    private boolean mSwTamAnsweringDevice;

    private boolean mSwTamAnswerOnOff;

    private boolean mSwCid;

	// スマートスイッチ調光レベル
    private int mSwitchDimmerValue;

    private int mRingCount;

    private int mRecordingTime;

    private String mTrunkPrefix;

    private String mAnsweringDeviceRemoteCode;

    private boolean mAnsweringDeviceRemoteSwitch;

    private String mAnsweringDeviceOutgoingNumber;

    private String mAnsweringDeviceOutgoingName;

    private boolean mAnsweringDeviceOutgoingSwitch;

    /******************************************************/
    /*                    telephone                       */
    /******************************************************/

    //call block editing telephone data
    private TelephoneData mEditTelephoneData;

    private int mVoicePrompt;

    /**
     * These lists stay null until a setter is called, so their getters can return null. Setters
     * store the caller's list as it is, without copying.
     */
    private List<TelephoneData> mListAnsweringDevice;
    private List<TelephoneData> mListAnsDevGreeting;
    private List<TelephoneData> mListAnsDevSetting;
    private List<TelephoneData> mListAnsDevNewMsgAlert;

    private List<TelephoneData> mListTelephoneMenuUS;
    private List<TelephoneData> mListTelephoneMenuEU;
    private List<TelephoneData> mListTelephoneMenuRU;
    private List<TelephoneData> mListTelephoneCallBlock;
    private List<TelephoneData> mListTelephonePhoneNumber;
    private List<TelephoneData> mListTelephoneCountry;
    private List<TelephoneData> mListTelephoneAreaCode;
    private List<TelephoneData> mListTelephoneSetTelLine;
    private String mInternationalCode;
    private String mCountryCode;

    /********************************* Home *******************************/

    /* Select Device */
    private int mPositionList;
    private int mPositionDialog;
	//スマートプラグON/OFF（スマートプラグ折りたたみ時のON/OFF）
    private boolean mPlugPower;
	//スマートプラグリクエストキャンセルフラグ
    private boolean mPlugCancel;
	 //センサー機能
    private SensorData mSensorData;
    // for Sensor Alert
    private SensorAlertData mSensorAlertData;
    private boolean m_isDispSensorAlert = false;
    private boolean m_isDispSensorToAlertStop = true;
    // 通知受信フラグ
    private boolean m_isFromNotify;
    // 通知中の画面OFF判定
    private boolean m_isNotifyScreenOffDuring;
    // NotifyListener
    private String mNotifyListener;
    /**
     * Final so that every block synchronizing on it uses the same monitor.
     */
    /**
     * Guards the camera, sensor, plug and other slots, which are read and written from different
     * threads.
     */
	/** 通知データ更新の排他用オブジェクト */
    private final Object mNotifySyncObject = new Object();

    private DeviceActionInfoData mNotifyDataCamera;
    private DeviceActionInfoData mNotifyDataForListener;
    private DeviceActionInfoData mNotifyDataOther;
    private DeviceActionInfoData mNotifyDataPlug;
	/** センサー通知データ */
    private DeviceActionInfoData mNotifyDataSensor;

    //ホーム情報取得要求
    private JSONObject mHomeRequestData;

    /**
     * These lists start as null, not empty. Readers must check for null before iterating.
     */
    /**
     * Plug and switch lists start empty (not null) in the constructor. The list mode starts at 1.
     */
    private List<SmartPlugData> mPlugListGroup = null;
    private List<SmartPlugData> mPlugListIndivisual = null;
	// 表示対象のスマートプラグ一覧（コンシューマー向け）
    private List<SmartPlugData> mPlugListUsage = null;
	// 表示対象のスマートプラグ一覧（警報設定）
    private List<SmartPlugData> mPlugListAlert = null;
    /**
     * SparseIntArray.get returns 0 for a key never put. A stored 0 and a missing key read the
     * same.
     */
    private SparseIntArray mPlugStatusSortValue = new SparseIntArray();
	//スマートプラグ送信失敗フラグ
    private boolean mPlugSetFailed = false;

    /********************************* Others *******************************/
    private SecurityOtherEventListener mOtherListener;
    /**
     * Both start at -1 before any value is stored.
     */
    /**
     * -1 until a login result is stored; mNextViewID is likewise -1 until a view is set.
     */
    private int mLoginResult = -1;
    private int mNextViewID = -1;

    // HomeInfoData
    private HomeInfoData mHomeInfoData;
    // CountryIdList
    private List<Integer> mCountryIdList = new ArrayList<>();
    // LocationId
    private LocationId mLocationId = new LocationId();
    // for update button
    private boolean mbShowUpdate;
    // for quick access
    private boolean mbShowQuickAccess;
    // for pop up dialog
    private boolean mShowedDeviceUpdateDialog;
    /** サーモスタットが任意端末リストを送信済かどうかのフラグ */
    private boolean mThermostatSendDeviceListFlg;

    private boolean mExitMantenance;

   //アプリ起動判定
    private boolean m_isStartUpApp = false;
    /**
     * A version missing from this array reads as 0 through get(key).
     */
    /**
     * Starts empty. Only the table is created here; entries are added elsewhere.
     */
   //ベース毎の認証バージョンキャッシュ
    private SparseIntArray mBaseAuthVersion = new SparseIntArray();
    private String mMyVianaID = null;
    /**
     * A key never put reads as false, the same as a stored false.
     */
   //ベース毎のauth_id送信済みキャッシュ
    private SparseBooleanArray mSendAuthID = new SparseBooleanArray();

    private boolean mIsShowSdcardErrDialog;
	/** HDCAMファームウェア更新通知の値 */
    private int mJsonPushNotification;

    // SettingMap
    // 設定セットの保持設定値
    private Map<String, Object> mSettingMap = new HashMap<String, Object>();
	 /**
	  * -1 until a save number is set.
	  */
    private int mSettingsaveNo = -1;
    /**
     * Both caches are null until filled.
     */
    private JSONObject dectCameraCache;
    // デバイスリスト要求のレスポンス保存
    private JSONObject mDeviceListCache;
   // デバイスリスト要求中フラグ
    private boolean mSmartControlGettingList = false;

    /** Whether Initial To DeviceProfiles Activity */
	/**
	 * 初期設定が完了した後にデバイス画面へ自動遷移するための動作フラグ
	 */
    private boolean m_InitialToDeviceProfiles;

    private boolean mFirmwareUpdating;

    /**
     * These lists stay null until they are set or added to, so their getters can return null.
     */
    private List<SmartControlMultiTriggerData> mActionNodeList;
    private List<SmartControlMultiTriggerData> mUnRegScenarioNodeList;
    private List<SmartControlMultiTriggerData> mSensorList;
    private int mScenarioUpdateMode;

    // CheckWiFi
    // 基地局接続チェック用インフォメーション情報
    private boolean mbCheckWiFiInfo;
    private String mSSID;
    private String mMacAddress;
    private int mBaseConnectType;
    private int mTotalPage;
    private boolean mIsOpenEncrypt;
    /**
     * Starts at 128, the value of UNSUPPORT. That is outside the encryption bit flags WEP through
     * WPA2AES.
     */
    private int mEncrypt = 128;
    private int mSecurityEncrypt;
    private String mPassword;
    private boolean mbDHCP = true;
    private String mIPAddr;
    private String mGateway;
    private String mSubnetMask;
    private String mDNS1;
    private String mDNS2;
    private String mSoftApSSID;
	/** カメラ異常イベントで表示するダイアログの抑止フラグ **/
    private boolean m_isDispCameraAlert;
	/** 自動ログイン 要求フラグ */
    private boolean mbAutoLogin;
	/** 取得したアクセスポイントのMac Addr */
    private String mAccessPointMacAddr;

    /**
     * The Integer-keyed HashMap is kept, and the annotation silences the sparse-array lint hint.
     * get returns null for a missing key, and unboxing that into an int throws
     * NullPointerException.
     */
    /**
     * The map is kept as a HashMap keyed by Integer, and lint's SparseArray suggestion is
     * suppressed.
     */
   //国設定
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mMapPlaceFromCountry = new HashMap<Integer, Integer>();

    /** 最後に接続したHDカメラの番号 */
    private int mLastHdcamNumberConntected;
    /** for H レスポンスから取得したユーザーID */
    private int mUserID_H;
    /** for H レスポンスから取得したロケーションID */
    private int mlocationID_H;

	// グループのスマートスイッチ一覧
    private List<SmartSwitchData> mSwitchListGroup;
	// 個別のスマートスイッチ一覧
    private List<SmartSwitchData> mSwitchListIndivisual;
    /**
     * Missing keys read as 0, as with mPlugStatusSortValue.
     */
	// スマートスイッチステータス表示順
    private SparseIntArray mSwitchStatusSortValue = new SparseIntArray();
    // smart switch
    private int mSwitchListMode;

    //fan controller
	// 制御できるファン一覧
    private List<FanControllerData> mFanListControl;
	// ステータス表示できるファン一覧
    private List<FanControllerData> mFanListStatus;
	// ファンの総個数
    private int mTotalFanAmount;
    private int mFanListMode;

    /**
     * Starts at -1 before any count is stored.
     */
    /** 接続中のHDカメラの番号 */
    private int mConnectedHdcamNumber = -1;

    /**
     * Foreground and background searches use separate final UpnpSearchUtil instances. Neither
     * reuses the other's state.
     */
    /** HDカメラの検索のためのUpnpSearchUtil */
    private final UpnpSearchUtil mUpnpSearchUtil = new UpnpSearchUtil();
    /**
     * Starts at UPNP_EXT_DEVICE_SEARCH_INIT_CNT's value, -1.
     */
    /** Upnpサーチ回数 */
    private int mUpnpSearchCnt = -1;
    /** バックグラウンド用のUpnpサーチオブジェクト */
    private final UpnpSearchUtil mUpnpBackgroundSearchUtil = new UpnpSearchUtil();
    // アプリ起動不可状態
    private boolean mIsHdcamLocking;

    // Push notification
    //Push通知を受信したか否か
    private boolean mFromPush;
    //HDCAM SDカード容量逼迫情報を受信したかどうか
    private boolean mRcvHdcamSdNearlyFullPush;

    /**
     * DoMによるインターネット接続待ち受けの合計回数
     */
    private int mTotalTimeDoMSearch;

    /**
     * HUB地域グループHDカメラ選択画面からの遷移状態
     * 0:遷移は無い状態
     * 1:遷移してきた状態
     * 2:遷移してきたが、「戻る」ボタンを押した状態
     */
    private int mSelectedCountryRegionState;
    // HD camera初期設定の開始トリッガー種別
    private int mHdcamInitSetupStartTrigerType;
    /**
     * フラグ View再起動
     */
    private boolean mIsViewRestartFlg;

    /**
     * HUB地域グループHDカメラ選択画面で、選択したかどうかのフラグ
     */
    private boolean mIsSelectedCountryRegion;
    /** 国地域グループ選択リスト選択の最終選択値。初期値は47 */
    private int mSelectedCountryRegion = 47;
    /**
     * ポートフォワーディング初回設定フラグ
     */
    private boolean mIsPortForwardingFirstSetting;
    /**
     * ポートフォワーディング設定フラグ
     */
    private boolean mIsPortForwardingSetting;

	/**
	 * The bitrate mode starts at 1 for each instance.
	 */
    private int mBitRateMode = 1;
    /** Previous base id for Add Hub */
    private int mPrevBaseId;
    private boolean mAfterHubRegistration;
    /**
     * Starts at VIEW_KEY.EXIT instead of null.
     */
    /**
     * EXIT until a received notification sets another view key.
     */
    private VIEW_KEY mNotifyRecivedViewkey = VIEW_KEY.EXIT;

    private boolean mIsRegistHDCameraWithHub;
    private boolean mIsStartToRegister;
    /**
     * Package-private, not private, so other classes in the package can read and replace this
     * list.
     */
    // searched base units
    List<BaseUnitData> mBaseUnitDatas = new ArrayList<>();
   //起動時のViana接続監視
    private boolean mbCheckStartVianaConnect = true;
    private int mPlugListPosition;
    private int mPlugListMode;
    private boolean m_isNonOperationTimeOut;
    /**
     * These look like constants but are neither static nor final. Each instance holds its own
     * copy, and any code in the class can change it. As milliseconds, 180000L is 3 minutes and
     * 7200000L is 2 hours.
     */
    /**
     * 3 * 60 * 1000 = 180,000 ms, or 3 minutes. The int product fits easily before it is widened
     * to long.
     */
    private long NON_OPERATION_SETUP_INTERVAL = 180000L;
    private long NON_OPERATION_CALLLOG_INTERVAL = 180000L;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, well inside int range.
     */
    private long NON_OPERATION_OTHER_INTERVAL = 7200000L;
    private IF_Timer mNonOperationTimer;
    //common
    /*Setting activity Intent Request Code :*/
    private int mSettingReqCode;
    private JSONObject mSettingRequestData;
	//スマートプラグコントロール
    private JSONObject mPlugRequestData;
	//スマートプラグリクエストコード
    private int mPlugRequestCode;
    private int mNodeListMode;
    /**
     * Starts at -1, below the 0 that mSC_CoordinateY_Min starts at.
     */
    /** ショートカットメニュー座標（Y座標） */
    private int mSC_CoordinateY = -1;
    private String mInitialIPAddr;
    private String mInitialGateway;
    private String mInitialDNS1;
    private String mInitialDNS2;
	/**
	 * 以前のログイン結果を保持するためのメンバ
	 */
    private int mOldLoginResult;
    private boolean mbReserveVianaDisconnect;
	/**
	 * HDCAMファームウェア更新中かどうか
	 */
    private boolean mIsFirmwareUpdating;
    /**
     * Starts at CALL_RET_VAL.OK instead of null.
     */
	/**
	 * Holds OK until a call result is set.
	 */
    private CALL_RET_VAL mCallReturnValue = CALL_RET_VAL.OK;
    private boolean mIsHubRebootingInCountry;
    /** ベースユニットデータ削除時のHub端末（HDカメラ）削除許可フラグ */
    private boolean mHubListDeregistrationFlag;
    private HashMap<String, String> mMccMap;

    private boolean mIsActivityStartedFromHome;

    // HD camera bitrate tables
	/**
	 * The down tables are keyed by the current bitrate and chosen per resolution. The _High
	 * variants are used when isHighRateError is true.
	 */
    private SparseIntArray mHdcamBitrateTableFhd_High;
    private SparseIntArray mHdcamBitrateTableFhd;
    private SparseIntArray mHdcamBitrateTableHd_High;
    private SparseIntArray mHdcamBitrateTableHd;
    private SparseIntArray mHdcamBitrateTableSd_High;
    private SparseIntArray mHdcamBitrateTableSd;
    private SparseIntArray mHdcamBitrateTableWvga_High;
    private SparseIntArray mHdcamBitrateTableWvga;
	/**
	 * The up tables are keyed by the current bitrate and chosen per resolution.
	 */
    private SparseIntArray mHdcamBitrateTableFhdUp;
    private SparseIntArray mHdcamBitrateTableHdUp;
    private SparseIntArray mHdcamBitrateTableSdUp;
    private SparseIntArray mHdcamBitrateTableWvgaUp;

    /**
     * Builds every lookup table and registers for notifications. It runs only once per process
     * because getInstance is the sole caller and caches the result.
     */
    private SecurityModelInterface() {
        mInstance = null;
        mPlugListGroup = new ArrayList<SmartPlugData>();
        mPlugListIndivisual = new ArrayList<SmartPlugData>();
        // Sort rank for each plug status: status 0 sorts first, then -1, then 1. append falls back
        // to put when a key is not larger than the last one, so the keys stay ordered whatever
        // order they are added in.
        mPlugStatusSortValue.append(-1, 1);
        mPlugStatusSortValue.append(0, 0);
        mPlugStatusSortValue.append(1, 2);

        mPlugListMode = 1;
        // Plug statuses are listed in the order 1, -1, 0.
        mPlugStatusList = new int[] {1, -1, 0};

        mSwitchListGroup = new ArrayList<SmartSwitchData>();
        mSwitchListIndivisual = new ArrayList<SmartSwitchData>();
        // Sort rank for each switch status: 0 sorts first, then -1, then -2. The -2 key is added
        // after 0, and append places it correctly through its put fallback.
        mSwitchStatusSortValue.append(-1, 1);
        mSwitchStatusSortValue.append(0, 0);
        mSwitchStatusSortValue.append(-2, 2);

        mSwitchListMode = 1;
        mFanListControl = new ArrayList<FanControllerData>();
        mFanListStatus = new ArrayList<FanControllerData>();
        mTotalFanAmount = 0;
        mFanListMode = 0;
        mHomeInfoData = new HomeInfoData();
        mSensorAlertData = new SensorAlertData();

        // The listeners are registered here, so each action gets exactly one registration for the
        // single instance. Creating a second instance would add a second listener for the same
        // actions.
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION", this);
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_LIST_INTENT_ACTION", this);
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION", this);
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION", this);
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION", this);
        SecurityNotificationReceiver.addListener("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HDCAM_INTENT_ACTION", this);

        // Maps a country index to an area code. Indexes 2 and 16 have no entry, so get returns
        // null for them. Unboxing that null into an int would throw a NullPointerException.
        mMapPlaceFromCountry = new HashMap<>();
        mMapPlaceFromCountry.put(1 , AREA_CODE.G.getCode());
        mMapPlaceFromCountry.put(3 , AREA_CODE.PD.getCode());
        mMapPlaceFromCountry.put(4 , AREA_CODE.CZ.getCode());
        mMapPlaceFromCountry.put(5 , AREA_CODE.SK.getCode());
        mMapPlaceFromCountry.put(6 , AREA_CODE.FX.getCode());
        mMapPlaceFromCountry.put(7 , AREA_CODE.EX.getCode());
        mMapPlaceFromCountry.put(8 , AREA_CODE.SP.getCode());
        mMapPlaceFromCountry.put(9 , AREA_CODE.FR.getCode());
        mMapPlaceFromCountry.put(10 , AREA_CODE.JT.getCode());
        mMapPlaceFromCountry.put(11 , AREA_CODE.NL.getCode());
        mMapPlaceFromCountry.put(12 , AREA_CODE.GR.getCode());
        mMapPlaceFromCountry.put(13 , AREA_CODE.TR.getCode());
        mMapPlaceFromCountry.put(14 , AREA_CODE.HG.getCode());
        mMapPlaceFromCountry.put(15 , AREA_CODE.NE.getCode());
        mMapPlaceFromCountry.put(17 , AREA_CODE.AL.getCode());
        mMapPlaceFromCountry.put(18 , AREA_CODE.NZ.getCode());
        mMapPlaceFromCountry.put(19 , AREA_CODE.BL.getCode());
        mMapPlaceFromCountry.put(20 , AREA_CODE.E.getCode());
        mMapPlaceFromCountry.put(21 , AREA_CODE.HK.getCode());
        mMapPlaceFromCountry.put(22 , AREA_CODE.ML.getCode());
        mMapPlaceFromCountry.put(23 , AREA_CODE.SN.getCode());
        mMapPlaceFromCountry.put(24 , AREA_CODE.UA.getCode());
        mMapPlaceFromCountry.put(25 , AREA_CODE.RU.getCode());

        mBaseAuthVersion = new SparseIntArray();
        mBaseAuthVersion.clear();

        // Step-down tables map the current bitrate to the next lower bitrate. The _High variants
        // step further down: FHD 3000 goes to 1000 here but to 2000 in the plain FHD table. The
        // lowest key is 256, which maps to 128. SparseIntArray.get returns 0 for a key that is
        // absent, such as 128.
        mHdcamBitrateTableFhd_High = new SparseIntArray();
        mHdcamBitrateTableFhd_High.put(BITRATE_3M, BITRATE_1M);
        mHdcamBitrateTableFhd_High.put(BITRATE_2M, BITRATE_512K);
        mHdcamBitrateTableFhd_High.put(BITRATE_1M, BITRATE_256K);
        mHdcamBitrateTableFhd_High.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableFhd_High.put(BITRATE_256K, BITRATE_128K);

        mHdcamBitrateTableFhd = new SparseIntArray();
        mHdcamBitrateTableFhd.put(BITRATE_3M, BITRATE_2M);
        mHdcamBitrateTableFhd.put(BITRATE_2M, BITRATE_1M);
        mHdcamBitrateTableFhd.put(BITRATE_1M, BITRATE_512K);
        mHdcamBitrateTableFhd.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableFhd.put(BITRATE_256K, BITRATE_128K);

        mHdcamBitrateTableHd_High = new SparseIntArray();
        mHdcamBitrateTableHd_High.put(BITRATE_2M, BITRATE_512K);
        mHdcamBitrateTableHd_High.put(BITRATE_1M, BITRATE_256K);
        mHdcamBitrateTableHd_High.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableHd_High.put(BITRATE_256K, BITRATE_128K);

        mHdcamBitrateTableHd = new SparseIntArray();
        mHdcamBitrateTableHd.put(BITRATE_2M, BITRATE_1M);
        mHdcamBitrateTableHd.put(BITRATE_1M, BITRATE_512K);
        mHdcamBitrateTableHd.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableHd.put(BITRATE_256K, BITRATE_128K);

        mHdcamBitrateTableSd_High = new SparseIntArray();
        mHdcamBitrateTableSd_High.put(BITRATE_1M, BITRATE_256K);
        mHdcamBitrateTableSd_High.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableSd_High.put(BITRATE_256K, BITRATE_128K);

        mHdcamBitrateTableSd = new SparseIntArray();
        mHdcamBitrateTableSd.put(BITRATE_1M, BITRATE_512K);
        mHdcamBitrateTableSd.put(BITRATE_512K, BITRATE_256K);
        mHdcamBitrateTableSd.put(BITRATE_256K, BITRATE_128K);

        // The WVGA table is the same object as the SD table, not a copy. Changing either one
        // changes both.
        mHdcamBitrateTableWvga_High =  mHdcamBitrateTableSd_High;
        mHdcamBitrateTableWvga = mHdcamBitrateTableSd;

        // Step-up tables are the reverse direction. For FHD, 2000 maps to 3000, and 3000 has no
        // key, so get returns 0 at the top rate. HD tops out at 2000 and SD at 1000.
        mHdcamBitrateTableFhdUp = new SparseIntArray();
        mHdcamBitrateTableFhdUp.put(BITRATE_128K, BITRATE_256K);
        mHdcamBitrateTableFhdUp.put(BITRATE_256K, BITRATE_512K);
        mHdcamBitrateTableFhdUp.put(BITRATE_512K, BITRATE_1M);
        mHdcamBitrateTableFhdUp.put(BITRATE_1M, BITRATE_2M);
        mHdcamBitrateTableFhdUp.put(BITRATE_2M, BITRATE_3M);

        mHdcamBitrateTableHdUp = new SparseIntArray();
        mHdcamBitrateTableHdUp.put(BITRATE_128K, BITRATE_256K);
        mHdcamBitrateTableHdUp.put(BITRATE_256K, BITRATE_512K);
        mHdcamBitrateTableHdUp.put(BITRATE_512K, BITRATE_1M);
        mHdcamBitrateTableHdUp.put(BITRATE_1M, BITRATE_2M);

        mHdcamBitrateTableSdUp = new SparseIntArray();
        mHdcamBitrateTableSdUp.put(BITRATE_128K, BITRATE_256K);
        mHdcamBitrateTableSdUp.put(BITRATE_256K, BITRATE_512K);
        mHdcamBitrateTableSdUp.put(BITRATE_512K, BITRATE_1M);

        // This is the same object as the SD up-table, so edits to one affect both.
        mHdcamBitrateTableWvgaUp = mHdcamBitrateTableSdUp;
        initMap();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance and register the
     * notification listeners once.
     */
    public static synchronized SecurityModelInterface getInstance() {
        if (mInstance == null) {
            mInstance = new SecurityModelInterface();
        }
        return mInstance;
    }

    /**
     * Resets the touch selection to its cleared value (-2) and resets the camera firmware update
     * state.
     */
    public void clearSecurityModelInterfaceInfo(){
        clearTouchSingleOrRange();
        setHdcamFirmwareUpdateNotify(999);
        setHdcamFirmwareUpdating(false);
    }

    /**
     * Adds only units not already stored. A unit counts as already stored when its IP address or
     * its MAC address matches a stored unit, ignoring case. A null list is ignored.
     */
    public void addSearchedBaseUnit(List<BaseUnitData> listBaseUnit){
        if(listBaseUnit != null){
            for (BaseUnitData baseUnitData:listBaseUnit) {
                boolean find = false;
                // Units from the same call are compared against units added earlier in the call,
                // so duplicates within the list are also dropped.
                for (BaseUnitData baseUnitData1:mBaseUnitDatas) {
                    String ip = baseUnitData.getIpAddress();
                    String ip1 = baseUnitData1.getIpAddress();
                    // A comparison is skipped when either side is null or empty, so two units that
                    // both lack an IP never match on IP.
                    if(ip != null && !ip.isEmpty() && ip1 != null && !ip1.isEmpty()){
                        if(ip.equalsIgnoreCase(ip1)){
                            find = true;
                            break;
                        }
                    }
                    // The MAC address is checked even when both IPs are present and differ. A
                    // match on either field counts as a duplicate.
                    ip = baseUnitData.getMacAddress();
                    ip1 = baseUnitData1.getMacAddress();
                    if(ip != null && !ip.isEmpty() && ip1 != null && !ip1.isEmpty()){
                        if(ip.equalsIgnoreCase(ip1)){
                            find = true;
                            break;
                        }
                    }
                }
                // A unit with neither an IP nor a MAC never matches, so it is always added.
                if(!find){
                    mBaseUnitDatas.add(baseUnitData);
                }
            }
        }
    }

    public List<BaseUnitData> getSearchedBaseUnit() {
        // Returns a new list, so callers can add or remove entries without touching the stored
        // list. The BaseUnitData objects themselves are shared.
        List<BaseUnitData> listBaseUnit = new ArrayList<>(mBaseUnitDatas);
        return listBaseUnit;
    }

    /**
     * Empties the stored results, so the next search starts with no known units.
     */
    public void clearSearchedBaseUnit() {
        mBaseUnitDatas.clear();
    }

    public void setSoftApSSID(String ssid){
        mSoftApSSID = ssid;
    }

    public String getSoftApSSID(){
        return mSoftApSSID;
    }

    /**
     * Obtain the data value of the corresponding integer type the key name from the JSONObject type variable.
     */
    public static int getInt(JSONObject jsonObj, String key, int defaultvalue) {
        // A null object returns defaultvalue and only logs an error. The same happens when the key
        // is missing or its value cannot be read as an int. No exception reaches the caller.
        if (jsonObj == null) {
            HmdectLog.e("For null, JSONObject can not obtain the data");
        } else {
            try {
                defaultvalue = jsonObj.getInt(key);
            } catch (JSONException e) {
                HmdectLog.e("There is no JsonData that corresponds to this key:" + key);
            }
        }
        return defaultvalue;
    }

    /**
     * Obtain the data value of the corresponding string the key name from JSONObject type variable.
     */
    public static String getString(JSONObject jsonObj, String key, String defaultvalue) {
        // A null object, a missing key or an unreadable value returns defaultvalue after logging.
        // No exception reaches the caller.
        if (jsonObj == null) {
            HmdectLog.e("For null, JSONObject can not obtain the data");
        } else {
            try {
                defaultvalue = jsonObj.getString(key);
            } catch (JSONException e) {
                HmdectLog.e("There is no JsonData that corresponds to this key:" + key);
            }
        }
        return defaultvalue;
    }

    /**
     * Obtain the data value of the corresponding boolean the key name from JSONObject type variable.
     */
    public static boolean getBoolean(JSONObject jsonObj, String key, boolean defaultvalue) {
        // A null object, a missing key or a value that cannot be read as a boolean returns
        // defaultvalue after logging.
        if (jsonObj == null) {
            HmdectLog.e("For null, JSONObject can not obtain the data");
        } else {
            try {
                defaultvalue = jsonObj.getBoolean(key);
            } catch (JSONException e) {
                HmdectLog.e("There is no JsonData that corresponds to this key:" + key);
            }
        }
        return defaultvalue;

    }

    /**
     *getSettingReqCode
     */
    public int getSettingReqCode(){
        return mSettingReqCode;
    }

    /**
     *setSettingReqCode
     */
    public void setSettingReqCode(int request) {
        mSettingReqCode = request;
    }

    /**
     *getCallBlockEditData
     */
    public TelephoneData getCallBlockEditData() {
        return mEditTelephoneData;
    }
    /**
     * Stores the reference as it is. Null is accepted and is returned unchanged by the getter.
     */
    public void setCallBlockEditData(TelephoneData data) {
        mEditTelephoneData = data;
    }


    public List<TelephoneData> getListAnsweringDevice() {
        return mListAnsweringDevice;
    }
    /**
     * Stores the given list reference. Later changes the caller makes to that list are visible
     * through the getter.
     */
    public void setListAnsweringDevice(List<TelephoneData> list) {
        mListAnsweringDevice = list;
    }

    public void setListAnsDevGreeting(List<TelephoneData> list) {
        mListAnsDevGreeting = list;
    }
    public List<TelephoneData> getListAnsDevGreeting() {
        return mListAnsDevGreeting;
    }

    public void setListAnsDevSetting(List<TelephoneData> list) {
        mListAnsDevSetting = list;
    }
    public List<TelephoneData> getListAnsDevSetting() {
        return mListAnsDevSetting;
    }

    public void setListAnsDevNewMsgAlert(List<TelephoneData> list) {
        mListAnsDevNewMsgAlert = list;
    }
    public List<TelephoneData> getListAnsDevNewMsgAlert() {
        return mListAnsDevNewMsgAlert;
    }

    public List<TelephoneData> getListTelephoneMenuUS() {
        return mListTelephoneMenuUS;
    }
    public void setListTelephoneMenuUS(List<TelephoneData> list) {
        mListTelephoneMenuUS = list;
    }

    public List<TelephoneData> getListTelephoneMenuEU() {
        return mListTelephoneMenuEU;
    }
    public void setListTelephoneMenuEU(List<TelephoneData> list) {
        mListTelephoneMenuEU = list;
    }

    public List<TelephoneData> getListTelephoneMenuRU() {
        return mListTelephoneMenuRU;
    }
    public void setListTelephoneMenuRU(List<TelephoneData> list) {
        mListTelephoneMenuRU = list;
    }

    public List<TelephoneData> getListTelephoneCallBlock() {
        return mListTelephoneCallBlock;
    }
    public void setListTelephoneCallBlock(List<TelephoneData> list) {
        mListTelephoneCallBlock = list;
    }

    public int getTouchSingleOrRange() {
        return mSetTouchSingleOrRange;
    }
    public void setTouchSingleOrRange(int x) {
        mSetTouchSingleOrRange = x;
    }
    public void clearTouchSingleOrRange() {
        // -2 is the cleared state. It is distinct from 0, which is what the field holds before
        // anything is set.
        mSetTouchSingleOrRange = -2;
    }


    public void setCallBlockTouchEvent(int event) {
        mTouchEvent = event;
    }
    public int getCallBlockTouchEvent() {
        return mTouchEvent;
    }


    public int getPositionList() {
        return mPositionList;
    }
    public void setPositionList(int position) {
        mPositionList = position;
    }
    public int getPositionDialog() {
        return mPositionDialog;
    }
    public void setPositionDialog(int position) {
        mPositionDialog = position;
    }

    public void setTelephoneMenuSecondTouch(int index) {
        mTelephoneMenuSecondTouch = index;
    }
    public int getTelephoneMenuSecondTouch() {
        return mTelephoneMenuSecondTouch;
    }

    public void setAnsweringDeviceSecondTouch(int index) {
        mAnsweringDeviceSecondTouch = index;
    }
    public int getAnsweringDeviceSecondTouch() {
        return mAnsweringDeviceSecondTouch;
    }

    public void setAnsweringDeviceOutgoingName(String name) {
        mAnsweringDeviceOutgoingName = name;
    }
    public String getAnsweringDeviceOutgoingName() {
        return mAnsweringDeviceOutgoingName;
    }

    public void setAnsweringDeviceOutgoingNumber(String number) {
        mAnsweringDeviceOutgoingNumber = number;
    }
    public String getAnsweringDeviceOutgoingNumber() {
        return mAnsweringDeviceOutgoingNumber;
    }

    public void setAnsweringDeviceRemoteCode(String code) {
        mAnsweringDeviceRemoteCode = code;
    }
    public String getAnsweringDeviceRemoteCode() {
        return mAnsweringDeviceRemoteCode;
    }

    public void setAnsweringDeviceOutgoingSwitch(boolean sw) {
        mAnsweringDeviceOutgoingSwitch = sw;
    }
    public boolean getAnsweringDeviceOutgoingSwitch() {
        return mAnsweringDeviceOutgoingSwitch;
    }

    public void setAnsweringDeviceRemoteSwitch(boolean sw) {
        mAnsweringDeviceRemoteSwitch = sw;
    }
    public boolean getAnsweringDeviceRemoteSwitch() {
        return mAnsweringDeviceRemoteSwitch;
    }

    public List<TelephoneData> getListTelephonePhoneNumber() {
        return mListTelephonePhoneNumber;
    }
    public void setListTelephonePhoneNumber(List<TelephoneData> list) {
        mListTelephonePhoneNumber = list;
    }

    public List<TelephoneData> getListTelephoneSetTelLine() {
        return mListTelephoneSetTelLine;
    }
    public void setListTelephoneSetTelLine(List<TelephoneData> list) {
        mListTelephoneSetTelLine = list;
    }

    public List<TelephoneData> getListTelephoneAreaCode() {
        return mListTelephoneAreaCode;
    }
    public void setListTelephoneAreaCode(List<TelephoneData> list) {
        mListTelephoneAreaCode = list;
    }

    public List<TelephoneData> getListTelephoneCountry() {
        return mListTelephoneCountry;
    }
    public void setListTelephoneCountry(List<TelephoneData> list) {
        mListTelephoneCountry = list;
    }

    public String getInternationalCode() {
        return mInternationalCode;
    }
    public void setInternationalCode(String code) {
        mInternationalCode = code;
    }

    public String getCountryCode() {
        return mCountryCode;
    }
    public void setCountryCode(String code) {
        mCountryCode = code;
    }

    public String getTrunkPrefix() {
        return mTrunkPrefix;
    }
    public void setTrunkPrefix(String code) {
        mTrunkPrefix = code;
    }

    public int getRingCount() {
        return mRingCount;
    }
    public void setRingCount(int count) {
        mRingCount = count;
    }

    public int getRecordingTime() {
        return mRecordingTime;
    }
    public void setRecordingTime(int second) {
        mRecordingTime = second;
    }

    public int getVoicePrompt() {
        return mVoicePrompt;
    }
    public void setVoicePrompt(int voice) {
        mVoicePrompt = voice;
    }

    public void setSwitchCid(boolean sw) {
        mSwCid = sw;
    }
    public boolean getSwitchCid() {
        return mSwCid;
    }

    public void setSwitchFirstRing(boolean sw) {
        mSwFirstRing = sw;
    }
    public boolean getSwitchFirstRing() {
        return mSwFirstRing;
    }

    public void setSwitchTamAnswerOnOff(boolean sw) {
        mSwTamAnswerOnOff = sw;
    }
    public boolean getSwitchTamAnswerOnOff() {
        return mSwTamAnswerOnOff;
    }

    public void setSwitchTamAnsweringDevice(boolean sw) {
        mSwTamAnsweringDevice = sw;
    }
    public boolean getSwitchTamAnsweringDevice() {
        return mSwTamAnsweringDevice;
    }

    public void setAnsDevHttpSending(boolean sw) {
        mAnsDevHttpSending = sw;
    }
    public boolean getAnsDevHttpSending() {
        return mAnsDevHttpSending;
    }

    public void setPlugListPosition(int position){
        mPlugListPosition = position;
    }

    public int getPlugListPosition(){
        return mPlugListPosition;
    }

    public void setPlugListMode(int plugListMode) {
        this.mPlugListMode = plugListMode;
    }

    public int getPlugListMode() {
        return mPlugListMode;
    }
	
	public List<SmartPlugData> getPlugListGroup() {
		return mPlugListGroup;
	}

	public void setPlugListGroup(List<SmartPlugData> plugListGroup) {
		this.mPlugListGroup = plugListGroup;
	}
	
	public List<SmartPlugData> getPlugListIndivisual() {
		return mPlugListIndivisual;
	}

	public void setPlugListIndivisual(List<SmartPlugData> plugListGroup) {
		this.mPlugListIndivisual = plugListGroup;
	}

    public List<SmartPlugData> getPlugListUsage() {
        return mPlugListUsage;
    }

    public void setPlugListUsage(List<SmartPlugData> plugListUsage) {
        this.mPlugListUsage = plugListUsage;
    }

    public List<SmartPlugData> getPlugListAlert() {
        return mPlugListAlert;
    }

    public void setPlugListAlert(List<SmartPlugData> plugListAlert) {
        this.mPlugListAlert = plugListAlert;
    }

    /**
	 * スマートプラグステータス表示順取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示順
	 */
	public int getPlugStatusSortValue(int statusType) {
		// SparseIntArray returns 0 for a type that was never put, so an unknown type sorts the
		// same as a type mapped to 0.
		return mPlugStatusSortValue.get(statusType);
	}

    /**
     * スマートプラグステータス表示名取得
     *
     * @param statusType
     *            ステータス種別
     * @return 表示名
     */
    public String getPlugStatusLabel(int statusType) {
        String label = null;
        switch (statusType) {
            case 0:
                label = MyApplication.getInstance()
                        .getString(R.string.ready);
                break;

            case 1:
                label = MyApplication.getInstance()
                        .getString(R.string.out_of_range);
                break;

            case 2:
                label = MyApplication.getInstance()
                        .getString(R.string.power_failure);
                break;

            default:
                HmdectLog.e("value(=" + statusType + ") is invalied. return null.");
                break;
        }

        return label;
	}
	
	/**
	 * スマートプラグステータス取得
	 * 
	 * @return ステータス
	 */
	public int[] getmPlugStatusList() {
		// Returns the held array itself, so changes made by a caller are seen by every other
		// reader.
		return mPlugStatusList;
	}
	
	/**
	 * スマートプラグコントロールレスポンス保持
	 * @param data
	 */
	public void setPlugRequestData( JSONObject data ) {
		mPlugRequestData = data;
	}
	
	/**
	 * スマートプラグコントロールレスポンス取得
	 * @return data
	 */
	public JSONObject getPlugRequestData() {
		return mPlugRequestData;
	}
	
	/**
	 * スマートプラグコントロールリクエストコード取得
	 * @return requestcode
	 */
	public int getPlugRequestCode() {
		return mPlugRequestCode;
	}
	
	/**
	 * スマートプラグコントロールリクエストコード保持
	 * @param requestcode
	 */
	public void setPlugRequestCode(int requestcode) {
		mPlugRequestCode = requestcode;
	}

	
	/**
	 * スマートプラグコントロールリクエスト（折りたたみ時ON）取得
	 * @return power
	 */
	public boolean isPlugPower() {
		return mPlugPower;
	}

	/**
	 * スマートプラグコントロールリクエスト（折りたたみ時ON）設定
	 * @param power
	 */
	public void setPlugPower(boolean power) {
		this.mPlugPower = power;
	}

	public List<SmartSwitchData> getSwitchListGroup() {
		return mSwitchListGroup;
	}

	public void setSwitchListGroup(List<SmartSwitchData> switchListGroup) {
		this.mSwitchListGroup = switchListGroup;
	}

	public List<SmartSwitchData> getSwitchListIndivisual() {
		return mSwitchListIndivisual;
	}

	public void setSwitchListIndivisual(List<SmartSwitchData> switchListIndivisual) {
		this.mSwitchListIndivisual = switchListIndivisual;
	}

	/**
	 * スマートスイッチステータス表示順取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示順
	 */
	public int getSwitchStatusSortValue(int statusType) {
		// SparseIntArray returns 0 for a type that was never put, so an unknown type sorts the
		// same as a type mapped to 0.
		return mSwitchStatusSortValue.get(statusType);
	}

	/**
	 * スマートスイッチステータス表示名取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示名
	 */
	public String getSwitchStatusLabel(int statusType) {
		String label = null;
		switch (statusType) {
			case 0:
				label = MyApplication.getInstance()
						.getString(R.string.ready);
				break;

			case 1:
				label = MyApplication.getInstance()
						.getString(R.string.out_of_range);
				break;

			case 2:
				label = MyApplication.getInstance()
						.getString(R.string.device_defect);
				break;

			default:
				HmdectLog.e("value(=" + statusType + ") is invalied. return null.");
				break;
		}

		return label;
	}

	public void setSwitchListMode(int switchListMode) {
		this.mSwitchListMode = switchListMode;
	}

	public int getSwitchListMode() {
		return mSwitchListMode;
	}

	/**
	 * スマートスイッチ調光レベル設定
	 *
	 * @param dimmerValue
	 *            調光レベル
	 */
	public void setSwitchDimmer(int dimmerValue) {
		mSwitchDimmerValue = dimmerValue;
	}

	/**
	 * スマートスイッチ調光レベル取得
	 *
	 * @return 調光レベル
	 */
	public int getSwitchDimmer() {
		return mSwitchDimmerValue;
	}

	public List<FanControllerData> getFanListControl() {
		return mFanListControl;
	}

	public void setFanListControl( List<FanControllerData> FanListControlList) {
		this.mFanListControl = FanListControlList;
	}

	public List<FanControllerData> getFanListStatus() {
		return mFanListStatus;
	}

	public void setFanListStatus( List<FanControllerData> FanListStatusList) {
		this.mFanListStatus = FanListStatusList;
	}

	public void setTotalFanAmout(int fanAmount) {
		this.mTotalFanAmount = fanAmount;
	}

	public int getTotalFanAmount() {
		return mTotalFanAmount;
	}

	public void setFanListMode(int fanlistmode) {
		mFanListMode = fanlistmode;
	}

	public int getFanListMode() {
		return mFanListMode;
	}

	/**
	 * メンテナンスモードフラグを取得する
	 * 
	 * @return Boolean メンテナンスモードフラグ
	 */
	public boolean isMantenanceMode() {
		// A missing key counts as false. A stored value that is not a Boolean throws
		// ClassCastException here.
		return getSettingMap("maintenance_mode") == null ? false : (Boolean)getSettingMap("maintenance_mode");
	}

	/**
	 * 設定リクエスト情報の取得
	 *
	 */
	public JSONObject getSettingRequestData() {
		return mSettingRequestData;
	}
	
	/**
	 * 設定リクエスト情報の設定
	 * 
	 * @param settingdata 設定リクエスト情報
	 */
	public void setSettingRequestData( JSONObject settingdata ) {
		mSettingRequestData = settingdata; 
	}

	/**
	 * 設定セット用のセーブナンバーの取得
	 * 
	 * @return セーブナンバー
	 */
	public int getSettingsaveNo() {
		return mSettingsaveNo;
	}

	/**
	 * 設定セット用のセーブナンバーの設定
	 * 
	 * @param settingsaveNo セーブナンバー
	 */
	public void setSettingNo( int settingsaveNo ) {
		mSettingsaveNo = settingsaveNo; 
	}

	/**
	 * 設定セットの保持設定値の取得
	 * 
	 * @param key 保持キー
	 */
	public Object getSettingMap( String key ) {
		return mSettingMap.get(key);
	}

	/**
	 * 設定セットの保持設定値の設定
	 * 
	 * @param key   保持キー
	 * @param value 値
	 */
	public void setSettingMap( String key , Object value) {
		mSettingMap.put(key, value);
	}

	/**
	 * 設定セットの保持クリア
	 */
	public void clearSettingMap() {
		mSettingMap.clear();
	}



	/**
	 * デバイスリスト要求の保持値の取得
	 * 
	 * @return リクエスト結果
	 */
	public JSONObject getDeviceListCache() {
		return mDeviceListCache;
	}

	/**
	 * デバイスリスト要求の保持値の設定
	 * 
	 * @param value リクエスト結果
	 */
	public void setDeviceListCache(JSONObject value) {
		mDeviceListCache = value;
	}

	/**
	 * デバイスリスト要求中のかどうか
	 * 
	 * @return リクエスト中フラグ
	 */
	public boolean getSmartControlGettingList() {
		return mSmartControlGettingList;
	}

	/**
	 * デバイスリスト要求中の設定
	 * 
	 * @param nowGetting リクエストフラグ
	 */
	public void setSmartControlGettingList(boolean nowGetting) {
		mSmartControlGettingList = nowGetting;
	}

	/**
	 * スマートプラグリクエスト中止フラグを取得する
	 * 
	 * @return mPlugCancel スマートプラグリクエスト中止
	 */
	public boolean isPlugCancel() {
		return mPlugCancel;
	}

	/**
	 * スマートプラグリクエスト中止フラグを設定する
	 * 
	 * @param plugChange スマートプラグリクエスト中止フラグ
	 */
	public void setPlugCancel(boolean plugChange) {
		this.mPlugCancel = plugChange;
	}

	/**
	 * スマートプラグ送信失敗フラグを取得する
	 * 
	 * @return mPlugSetFailed スマートプラグ送信失敗フラグ
	 */
	public boolean isPlugSetFailed() {
		return mPlugSetFailed;
	}

	/**
	 * スマートプラグ送信失敗フラグを設定する
	 * 
	 * @param plugSetFailed スマートプラグ送信失敗フラグ
	 */
	public void setPlugSetFailed(boolean plugSetFailed) {
		this.mPlugSetFailed = plugSetFailed;
	}

	/**
	 * センサー設定値取得
	 * 
	 * @return mSensorData
	 */
	public SensorData getSensorData() {
		return mSensorData;
	}

	/**
	 * センサー設定値設定
	 * @param data
	 */
	public void setSensorData( SensorData data ) {
		mSensorData = data;
	}

    /**
     * ホーム情報取得要求の取得
     * 
     * @return リクエスト結果
     */
    public JSONObject getHomeRequestData() {
        return mHomeRequestData;
    }

    /**
     * ホーム情報取得要求の設定
     * 
     * @param homeRequestData リクエスト結果
     */
    public void setHomeRequestData(JSONObject homeRequestData) {
        this.mHomeRequestData = homeRequestData;
    }

    /**
     * アプリ起動判定の取得
     * 
     */
	public boolean isStartUpApp() {
		return m_isStartUpApp;
	}
	
	/**
	 * アプリ起動判定の設定
	 * @param bFlg アプリ起動判定
	 */
	public void setStartUpApp(boolean bFlg){
		m_isStartUpApp = bFlg;
	}

	/**
	 * 起動時のViana接続監視
	 */
	public boolean isStartVianaConnect() {
		HmdectLog.i("自動VIANA接続監視：" + mbCheckStartVianaConnect);
		return mbCheckStartVianaConnect;
	}
	/**
	 * 起動時のViana接続監視
	 */
	public void setStartVianaConnect(boolean bConnect) {
		mbCheckStartVianaConnect = bConnect;
	}

	public static boolean isEnableNewAuthVersion() {
		return true;
	}

	public int getAvailableNewAuthVersion() {
		return getAvailableNewAuthVersion(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * Returns 0 until this base's auth_id is marked sent, then the stored base version capped at
	 * 1: a stored 3 gives 1, and a stored 0 gives 0. The early return never fires while
	 * isEnableNewAuthVersion returns true.
	 */
	public int getAvailableNewAuthVersion(int baseNumber) {
		int version = 0;
		if (!isEnableNewAuthVersion()) {
			return version;
		}

		// auth_id送信済みか取得
		boolean bSendAuthID = getSendAuthID(baseNumber);
		if (bSendAuthID) {
			int baseVer = getBaseAuthVersion(baseNumber);
			version = Math.min(1, baseVer);
		}
		return version;
	}

	/**
	 * The cache is updated only after the store write succeeds, so a failed write leaves both the
	 * store and the cache unchanged.
	 */
	public void setSendAuthID(boolean bSend) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "send_auth_id", (bSend ? 1 : 0));
			mSendAuthID.put(baseNum, bSend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getSendAuthID() {
		return getSendAuthID(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * The cache is checked first. On a miss, the stored send_auth_id is read, where 0 or missing
	 * means false, and then cached. If the read throws, false is returned without caching, so a
	 * later call retries the store.
	 */
	public boolean getSendAuthID(int baseNum) {
		boolean bSend = false;
		if (mSendAuthID.indexOfKey(baseNum) >= 0) {
			bSend = mSendAuthID.get(baseNum);
		} else {
			ModelInterface mi = ModelInterface.getInstance();
			try {
				int send = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "send_auth_id", 0);
				bSend = (send != 0);
				mSendAuthID.put(baseNum, bSend);
			} catch (Exception e) {
				e.printStackTrace();
				return bSend;
			}
			bSend = mSendAuthID.get(baseNum);
		}
		return bSend;
	}


	/**
	 * Only raises the stored version. A raise also clears the sent flag, so auth_id has to be sent
	 * again for the new version. The cache takes the passed value whether or not the store was
	 * written.
	 */
	public void updateBaseAuthVersion(int version) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			int oldVer = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", 0);
			if (oldVer < version){
				SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", version);

				// 未送信に戻す
				setSendAuthID(false);
			}
			// キャッシュ設定
			mBaseAuthVersion.put(baseNum, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBaseAuthVersion(int version) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", version);

			// キャッシュ設定
			mBaseAuthVersion.put(baseNum, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBaseAuthVersion() {
		return getBaseAuthVersion(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * A cached -1 means not cached, so the store is read and its value kept. A missing stored
	 * value reads as 0. If the read throws, -1 is returned and nothing is cached, so the next call
	 * tries the store again.
	 */
	public int getBaseAuthVersion(int baseNum) {
		ModelInterface mi = ModelInterface.getInstance();
		int version = mBaseAuthVersion.get(baseNum, -1);
		if (version <= -1) {
			try {
				version = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", 0);
				mBaseAuthVersion.put(baseNum, version);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * After clearing, the next auth reads go back to the per-base store.
	 */
	public void clearAuthCache() {
		mBaseAuthVersion.clear();
		mSendAuthID.clear();
	}

	/**
	 * Once set, the value is never read from the store again, even when it is the stored default.
	 * A throwing read returns a new empty string and leaves the field null, so the next call
	 * retries.
	 */
	public String getMyVianaID() {
		if (mMyVianaID != null) {
			return mMyVianaID;
		}

		ModelInterface mi = ModelInterface.getInstance();
		try {
			mMyVianaID = SecuritySettingsUtility.getString(mi.getAppContext().getContentResolver(), "viana_id", "");
		} catch (Exception e) {
			e.printStackTrace();
			return new String();
		}
		return mMyVianaID;
	}

	public void setBaseEnableFunctions(int functions) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "enable_functions", functions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBaseEnableFunctions() {
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		return getBaseEnableFunctionsWithBaseNumber(baseNum);
	}

	public int getBaseEnableFunctionsWithBaseNumber(int baseNum) {
		ModelInterface mi = ModelInterface.getInstance();
		int functions = 0;
		try {
			functions = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "enable_functions", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 both when nothing is stored and when the read fails, so every category check is then
		// false.
		return functions;
	}

	/**
	 * True when any bit of category is set. For example, functions 0b0110 with category 0b0011
	 * gives 0b0010, which is true, so a multi-bit category does not need all of its bits.
	 */
	public boolean getBaseEnableFunctions(int category) {
		int functions = getBaseEnableFunctions();
		return (functions & category) != 0;
	}

	/**
	 * In maintenance mode the bits come from the home info data instead of the per-base store.
	 */
	public boolean getBaseEnableFunctionForMainternanceMode(int category) {
		if (isMantenanceMode()) {
			int functions = getHomeInfoData().getBaseEnableFunctions();
			return (functions & category) != 0;
		}
		else {
			return getBaseEnableFunctions(category);
		}
	}

	public int getMyEnableFunctions() {
		return 32507;
	}

	/**
	 * There are two fallbacks: the AREA_CODE.USA code if the store read throws, and 37 if the base
	 * has no stored region.
	 */
	public int getForwardingPlace() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		// This value survives only when the store read throws.
		int forwarding_place = AREA_CODE.USA.getCode();
		try {
			forwarding_place = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "region", 37);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return forwarding_place;
	}
	
	public int getForwardingPlace(int baseNumber) {
		ModelInterface mi = ModelInterface.getInstance();
		// This value survives only when the store read throws.
		int forwarding_place = AREA_CODE.USA.getCode();
		try {
			forwarding_place = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNumber, "region", 37);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return forwarding_place;
	}

	/**
	 * HDcam Expand your Systemで選択された国を設定する
	 *
	 * @param areaCode
	 */
	public void setHdcamExpandYourSystemForwardingPlace( int areaCode ) {
		HmdectLog.d( "setHdcamExpandYourSystemForwardingPlace(" + areaCode + ")" );
		ModelInterface mi = ModelInterface.getInstance();

		try {
			SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", areaCode );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your Systemで選択された国を解除する
	 *
	 */
	public void clearHdcamExpandYourSystemForwardingPlace() {
		HmdectLog.d( "clearHdcamExpandYourSystemForwardingPlace()" );
		ModelInterface mi = ModelInterface.getInstance();

		try {
			// Writes -1, the same value the getter treats as no country selected.
			SecuritySettingsUtility.setInt( mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", -1 );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your Systemで選択された国を取得する
	 *
	 */
	public int getHdcamExpandYourSystemForwardingPlace() {
		ModelInterface mi = ModelInterface.getInstance();
		int areaCode = -1;

		try {
			areaCode = SecuritySettingsUtility.getInt( mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", -1 );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		HmdectLog.d( "getHdcamExpandYourSystemForwardingPlace(): " + areaCode );
		return areaCode;
	}

	/**
	 * HDcam Expand your System バッジ表示設定
	 *
	 */
	public void setHdcamExpandYourSystemShowBadge( boolean bShow ) {
		ModelInterface mi = ModelInterface.getInstance();

		try {
			SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_show_badge", ( bShow ? 1 : 0 ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your System バッジ表示設定取得
	 *
	 */
	public boolean getHdcamExpandYourSystemShowBadge() {
		// Defaults to showing the badge. Only a stored 0 hides it, and any other value shows it.
		ModelInterface mi = ModelInterface.getInstance();
		int iShowBadge = 1;

		try {
			iShowBadge = SecuritySettingsUtility.getInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_show_badge", 1 );
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ( (iShowBadge==0) ? false : true );
	}
	
	/**
	 * The selected country is used only for the area codes listed in isCountrySetting, and only
	 * when it has an entry in mMapPlaceFromCountry. Every other path falls back to the stored
	 * forwarding place of the connected base.
	 */
	public int getForwardingPlaceAlsoCountry() {
		int ret = AREA_CODE.USA.getCode();
		
		if ( isCountrySetting() ) {
			HomeInfoData hidata = getHomeInfoData();
			if ( hidata != null ) {
				int selectedCountry = hidata.getSelectedCountry();
				// 選択国に対応する転送先がなければ設定済みの転送先を使う
				if( !mMapPlaceFromCountry.containsKey(selectedCountry)) {
					ret =  getForwardingPlace();
				} else {
					ret = mMapPlaceFromCountry.get(selectedCountry).intValue();
				}
			} else {
				ret =  getForwardingPlace();
			}
		} else {
			ret =  getForwardingPlace();
		}
		
		return ret;
	}

	/**
	 * リージョン設定取得
	 * @return	int 0の場合　地域がUS,Canada等の共通設定の国、1の場合　それ以外
	 */
	public int getForwardingRegion() {
		// Uses the same area list as isForwardingRegionUsa, so the two must be changed together.
		// The result is 0 exactly when isForwardingRegionUsa(getForwardingPlace()) is true.
		int iArea = getForwardingPlace();

		if( iArea == AREA_CODE.USA.getCode()
		 || iArea == AREA_CODE.C.getCode()
		 || iArea == AREA_CODE.AG.getCode()
		 || iArea == AREA_CODE.LA.getCode()
		 || iArea == AREA_CODE.ME.getCode()
		 || iArea == AREA_CODE.LB.getCode()
		 || iArea == AREA_CODE.US2.getCode()
		 || iArea == AREA_CODE.C2.getCode()
		 || iArea == AREA_CODE.US3.getCode()
		 || iArea == AREA_CODE.LC.getCode() ) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 国設定対象国か
	 * 
	 * @return true 国設定対象国, false 国設定非対象国
	 */
	public boolean isCountrySetting() {
		boolean ret = false;
		int	areaCode = getForwardingPlace();
		if ((areaCode == AREA_CODE.FX.getCode())
				|| (areaCode == AREA_CODE.NBL.getCode())
				|| (areaCode == AREA_CODE.HM.getCode())
				|| (areaCode == AREA_CODE.AZ.getCode())) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Keep this list in step with the one in getForwardingRegion.
	 */
	public boolean isForwardingRegionUsa(int forwardingRegion) {
		if( (forwardingRegion == AREA_CODE.USA.getCode())
		 || (forwardingRegion == AREA_CODE.C.getCode())
		 || (forwardingRegion == AREA_CODE.AG.getCode())
		 || (forwardingRegion == AREA_CODE.LA.getCode())
		 || (forwardingRegion == AREA_CODE.ME.getCode())
		 || (forwardingRegion == AREA_CODE.LB.getCode())
		 || (forwardingRegion == AREA_CODE.US2.getCode())
		 || (forwardingRegion == AREA_CODE.C2.getCode())
		 || (forwardingRegion == AREA_CODE.US3.getCode())
		 || (forwardingRegion == AREA_CODE.LC.getCode()) ) {
			return true;
		} else {
			return false;
		}
	}

	public void setForwardingPlace(int place) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "region", place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 国コードがドイツかどうかを判定する
	 * 
	 * @return true ドイツ
	 */
	public boolean isCountryCodeGermany() {
		// This goes through getForwardingPlaceAlsoCountry, so a mapped selected country can decide
		// the result over the stored region.
		int code = getForwardingPlaceAlsoCountry();	
		if ( code == AREA_CODE.G.getCode() ) {
			return true;
		}
		return false;
	}

	/**
	 * 契約先電話番号取得
	 * 
	 * @return	契約先電話番号
	 */
	public String getContractCompanyTelNo() {
		// Returns an empty string, not null, outside Germany.
		ModelInterface mi = ModelInterface.getInstance();
		Resources res = mi.getAppContext().getResources();
		String ret = new String();
		if ( isCountryCodeGermany() ) {
			ret = res.getString(R.string.contract_company_telno_g);
		}
		return ret;
	}

	/**
	 * 契約先会社名取得
	 * 
	 * @return	契約先会社名
	 */
	public String getContractCompanyName() {
		// Returns an empty string, not null, outside Germany.
		ModelInterface mi = ModelInterface.getInstance();
		Resources res = mi.getAppContext().getResources();
		String ret = new String();
		if ( isCountryCodeGermany() ) {
			ret = res.getString(R.string.contract_company_name_g);
		}
		return ret;
	}

	/**
	 * アーム切替のみ許可する環境か判定
	 * @return	boolean trueの場合　ドイツかつ課金環境でない
	 */
	public boolean getEnvOnlyChangeArm() {
		// True only for Germany when getEnvKakin is false.
		return (isCountryCodeGermany() && !getEnvKakin());
	}

    /**
     * An NE place gives false whatever bit 1 of the base says.
     */
    public boolean getEnvKakin() {
        int forwardingPlace = getForwardingPlace();
        if(forwardingPlace == AREA_CODE.NE.getCode()){
            return false;
        }
        return getBaseEnableFunctions(1);
    }
    public boolean getEnvRelay() {
        return getBaseEnableFunctions(16);
    }
    public boolean isCountryCodeForRelayConnection(){
        // Relay is used when the base enables it, otherwise only for the listed places
        boolean result = true;
        if(getEnvRelay() == false){
            int forwardingPlace = getForwardingPlace();
            // Each listed place keeps true even without the base relay bit. Any other value,
            // including an unknown code, gives false.
            if( !(    (forwardingPlace == AREA_CODE.G.getCode())
                || (forwardingPlace == AREA_CODE.GR.getCode())
                || (forwardingPlace == AREA_CODE.TR.getCode())
                || (forwardingPlace == AREA_CODE.JT.getCode())
                || (forwardingPlace == AREA_CODE.SP.getCode())
                || (forwardingPlace == AREA_CODE.FX.getCode())
                || (forwardingPlace == AREA_CODE.SL.getCode())
                || (forwardingPlace == AREA_CODE.NE.getCode())
                || (forwardingPlace == AREA_CODE.NL.getCode()) )
            ) {
                result = false;
            }
         }
        return result;
    }
    /**
     * True as soon as one external device of kind 1 has an EX forwarding place. Storage, cursor,
     * null and argument exceptions are printed and leave false, so a failed read looks the same as
     * no such camera.
     */
    public boolean isHdcamerasForRelayConnection(){
        boolean result = false;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance();
            List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> securityExtDeviceInfoList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(modelInterface.getAppContext().getContentResolver(), 1, false);
            if( securityExtDeviceInfoList != null ) {
                for(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info : securityExtDeviceInfoList){
                    if( isHdcamerasForwardingPlaceForRelayConnection(info.forwardingPlace) == true ){
                        result = true;
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    public boolean isHdcamerasForwardingPlaceForRelayConnection(int forwardingPlace){
        boolean result = false;
        if( forwardingPlace == AREA_CODE.EX.getCode() ){
            result = true;
        }
        return result;
    }
    /**
     * This is the same scan as isHdcamerasForRelayConnection, but it matches USA or C places
     * instead of EX.
     */
    public boolean isHdcamerasForRelayAndUpnpConnection(){
        boolean result = false;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance();
            List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> securityExtDeviceInfoList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(modelInterface.getAppContext().getContentResolver(), 1, false);
            if( securityExtDeviceInfoList != null ) {
                for(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info : securityExtDeviceInfoList){
                    if( isHdcamerasRelayAndUpnpConnection(info.forwardingPlace) == true ){
                        result = true;
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    public boolean isHdcamCountryCodeForRelayAndUpnpConnection(int number){
        int forwardingPlace = getHdcamForwardingPlace(number);
        return isHdcamerasRelayAndUpnpConnection(forwardingPlace);
    }
    public boolean isHdcamerasRelayAndUpnpConnection(int forwardingPlace){
        boolean result = false;
        if( ( forwardingPlace == AREA_CODE.USA.getCode() ) || ( forwardingPlace == AREA_CODE.C.getCode() ) ){
            result = true;
        }
        return result;
    }
    /**
     * Only result 9000 carries an LMS error code. A null object, any other result or missing data
     * gives 0. A missing LMSErrorCode also reads as "0", and a non-numeric value is logged and
     * gives 0. Example: {"result":9000,"data":{"LMSErrorCode":"12"}} gives 12.
     */
    public static int getLMSSystemErrorCode(JSONObject jObj) {
        int LMS_ERROR_CODE = 0;
        if (jObj != null && jObj.optInt("result") == 9000) {
            JSONObject data = jObj.optJSONObject("data");
            if (data != null) {
                String strLMS_ERROR_CODE = data.optString("LMSErrorCode", "0");
                try {
                    LMS_ERROR_CODE = Integer.parseInt(strLMS_ERROR_CODE);
                } catch (NumberFormatException e) {
                    HmdectLog.e("parse error LMS_ERROR_CODE > " + strLMS_ERROR_CODE);
                }
            }
        }
        
        return LMS_ERROR_CODE;
    }
    /**
     * The flag is global under kakin_remote_access_mode, not per base, and write failures are only
     * printed.
     */
    public void setRemoteAccessMode(int flg) {
        HmdectLog.d("setRemoteAccessMode() flg=" + flg);
        try {
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecuritySettingsUtility.setInt(modelInterface.getAppContext().getContentResolver(), "kakin_remote_access_mode", flg);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 both when the key is absent and when the read throws.
     */
    public int getRemoteAccessMode() {
        int flg = 0;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            flg = SecuritySettingsUtility.getInt(modelInterface.getAppContext().getContentResolver(), "kakin_remote_access_mode", flg);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getRemoteAccessMode() flg=" + flg);
        return flg;
    }
    /**
     * The base number is read at call time, so the token belongs to whichever base is connected
     * then. A later read on another base returns that base's token.
     */
    public void setAccessTokenFromH(String accessToken) {
        HmdectLog.d("setAccessTokenFromH()");
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecurityBaseInfoUtility.setString(modelInterface.getAppContext().getContentResolver(), baseNum, "access_token_for_h", accessToken);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns "" both when nothing is stored and when the read throws. The log lines never include
     * the token value.
     */
    public String getAccessTokenFromH() {
        String accessToken = "";
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            accessToken = SecurityBaseInfoUtility.getString(modelInterface.getAppContext().getContentResolver(), baseNum, "access_token_for_h", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getAccessTokenFromH()");
        return accessToken;
    }
    public void setRefreshTokenFromH(String refreshToken) {
        HmdectLog.d("setRefreshTokenFromH()");
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecurityBaseInfoUtility.setString(modelInterface.getAppContext().getContentResolver(), baseNum, "refresh_token_for_h", refreshToken);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    public String getRefreshTokenFromH() {
        String refreshToken = "";
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            refreshToken = SecurityBaseInfoUtility.getString(modelInterface.getAppContext().getContentResolver(), baseNum, "refresh_token_for_h", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getRefreshTokenFromH()");
        return refreshToken;
    }
    /**
     * Bit 8 on the base forces false before the region is consulted. After that, region 0 and bit
     * 2 must both hold. Example: functions 0x02 with region 0 gives true; 0x0A gives false.
     */
    public boolean getEnvHwc() {
        boolean result = false;
        if (getInstance().getBaseEnableFunctions(8)) {
            return result;
        }
        result = isHWCSetting();
        if (!result) {
            return result;
        } else {
            result = getBaseEnableFunctions(2);
            return result;
        }
    }
    public boolean isHWCSetting() {
        int forwardingRegion = getForwardingRegion();
        boolean result = false;
        if (forwardingRegion == 0) {
            result = true;
        }
        return result;
    }
    public boolean isEWCSetting() {
        int forwardingRegion = getForwardingRegion();
        boolean result = false;
        if (forwardingRegion == 0) {
            result = true;
        }
        return result;
    }
    public boolean getEnvKakinPlan() {
        return getBaseEnableFunctions(128);
    }
    /**
     * When getEnvKakin is false, true is returned with no plan check. Otherwise the result needs
     * bit 0x80 plus home info with service plan 1, and null home info gives false.
     */
    public boolean isPremiumPlan() {
        if (getEnvKakin() ) {
            if (getEnvKakinPlan()  == false) {
                return false;
            }
            HomeInfoData homeInfoData = getHomeInfoData();

            if (homeInfoData == null) {
                return false;
            } else if (homeInfoData.getServicePlan() != 1) {
                return false;
            }
        }
        return true;
    }
    /**
     * The plan is stored per connected base; any exception is printed and the write is dropped.
     */
    public void setServicePlan( int servicePlan ) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        try {
            SecurityBaseInfoUtility.setInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "service_plan", servicePlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * -1 means unset or failed, and stays distinct from plan 1, which isPremiumPlan checks.
     */
    public int getServicePlan() {
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        ModelInterface modelInterface = ModelInterface.getInstance();
        int ret = -1;
        try {
            ret = SecurityBaseInfoUtility.getInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "service_plan", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public void setPaymentOverdueDispFlg( int paymentOverdyeDispFlg ) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        try {
            SecurityBaseInfoUtility.setInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "payment_overdue_disp", paymentOverdyeDispFlg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 0 on absence or failure, and isDispPaymentOverdueDialog treats 0 as allowing the dialog.
     */
    public int getPaymentOverdueDispFlg() {
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        ModelInterface modelInterface = ModelInterface.getInstance();
        int ret = 0;
        try {
            ret = SecurityBaseInfoUtility.getInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "payment_overdue_disp", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Held only in memory, starting at 0, and not persisted with the other settings.
     */
    public int getLmsErrorCode(){
        return mLmsErrorCode;
    }
    public void setLmsErrorCode( int lmsErrorCode ){
        mLmsErrorCode = lmsErrorCode;
    }
    /**
     * The dialog is allowed only when getEnvKakin and getEnvKakinPlan are true, the place is not
     * in the unsupported list, inPayment is 0 and the stored display flag is 0. The payment reads
     * are reached only after the three environment checks pass.
     */
    public boolean isDispPaymentOverdueDialog(){
        boolean dispFlg = false;

        HmdectLog.d("isDispPaymentOverdueDialog()");
        if( getEnvKakin() == false ){
            HmdectLog.d("mSecurityModelInterface.getEnvKakin() = false");
        } else if( getEnvKakinPlan() == false ){
            HmdectLog.d("mSecurityModelInterface.getEnvKakinPlan() = false");
        } else if( checkKakinUnSupportedPlace() == true ){
            HmdectLog.d("mSecurityModelInterface.checkKakinUnSupportedPlace() = true");
        } else {

            int inPayment = mHomeInfoData.getInPayment();
            int paymentOverdueDispFlg = getPaymentOverdueDispFlg();
            HmdectLog.d("inPayment = " + inPayment + ", paymentOverdueDispFlg = " + paymentOverdueDispFlg);
            if (inPayment == 0) {
                if( paymentOverdueDispFlg == 0 ){
                    dispFlg = true;
                }
            }

        }

        return dispFlg;
    }
    /**
     * Returns the _local variant of a family care string when getEnvKakin is true or the place is
     * NE. Ids without a case, or a false condition, return orgid unchanged. A new family care
     * string needs its own case here.
     */
    public int getFamilyCareString(int orgid) {
        int resid = orgid;
        switch (orgid) {
        case R.string.family_care:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_local;
            }
            break;
        case R.string.family_care_notify_detected:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_notify_detected_local;
            }
            break;
        case R.string.family_care_notify_undetected:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_notify_undetected_local;
            }
            break;
        case R.string.family_care_report:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_report_local;
            }
            break;
        case R.string.family_care_scenario_add_msg:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_scenario_add_msg_local;
            }
            break;
        case R.string.family_care_scenario_unset_msg:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_scenario_unset_msg_local;
            }
            break;
        case R.string.family_care_settings:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_settings_local;
            }
            break;
        }
        return resid;
    }
    public int getRegisterableMaxHubCount() {
        return getRegisterableMaxHubCount(true);
    }
    /**
     * Any base with bit 8 returns 99 at once. Otherwise the result is 4 when any base is USA or
     * has bit 0x80 without bit 1, and that branch ignores checkMultiHubFlag. Otherwise, with the
     * flag true, it is 4 when any base has service plan 1, or when a base has both bits 1 and 0x80
     * and the stored multi hub availability is exactly 1. Everything else gives 1, including a
     * null or empty array. Example: one base with functions 0x81 and availability 1 gives 4 with
     * the flag true and 1 with it false.
     */
    public int getRegisterableMaxHubCount(boolean checkMultiHubFlag) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseSparseArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
        int hubCount = 1;
        boolean existsKakinPlanBase = false;
        boolean existsNotKakinPremium = false;
        boolean existsPremiumPlan = false;
        boolean existsUSA = false;
        if (baseSparseArray != null) {
            int baseCount = baseSparseArray.size();
            for (int i = 0; i < baseCount; i++) {
                int baseNumber = baseSparseArray.keyAt(i);
                SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseInfoData = baseSparseArray.get(baseNumber);
                int enableFunctions = baseInfoData.mEnableFunctions;
                // This early return happens before later bases are examined, so no other base can
                // lower the 99.
                if ((enableFunctions & 8) != 0) {
                    return 99;
                }
                if (baseInfoData.mForwardingPlace == AREA_CODE.USA.getCode()) {
                    existsUSA = true;
                }
                if (baseInfoData.mServicePlan == 1) {
                    existsPremiumPlan = true;
                }
                if(( enableFunctions & 1) != 0) {
                    if(( enableFunctions & 0x80) != 0) {
                        existsKakinPlanBase = true;
                    }
                } else if ((enableFunctions & 0x80) != 0){
                    existsNotKakinPremium = true;
                }
            }
            if ( (existsUSA == false) && (existsNotKakinPremium == false) ) {
                if ((checkMultiHubFlag == true) 
                        && existsPremiumPlan) {
                    hubCount = 4;
                } else if (existsKakinPlanBase && (checkMultiHubFlag == true)
                        && getMultiHubAvailability() == 1) {
                    hubCount = 4;
                }
            } else  {
                hubCount = 4;
            }
        }
        return hubCount;
    }
    /**
     * Null base info gives false. Bit 8 or a USA place gives true. Otherwise it is true only when
     * checkKakinUnSupportedPlace is false and either bit 0x80 or bit 1 is set.
     */
    public boolean getMultiHubEnabled(int baseNumber) {
        boolean result = false;
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseInfoData = SecurityBaseInfoUtility.getSecurityBaseInfo(contentResolver, baseNumber);
        if (baseInfoData != null) {
            int enableFunctions = baseInfoData.mEnableFunctions;
            if ((enableFunctions & 8) != 0) {
                result = true;
            } else if (baseInfoData.mForwardingPlace == AREA_CODE.USA.getCode()) {
                result = true;
            } else if (checkKakinUnSupportedPlace() == false) {
                if ((enableFunctions & 0x80) != 0) {
                    result = true;
                } else if ((enableFunctions & 1) != 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * True only for the listed places; any other value, including an unknown code, gives false.
     */
    public boolean checkKakinUnSupportedPlace() {
        boolean ret = false;
        int forwardingPlace = getForwardingPlace();
        if( forwardingPlace == AREA_CODE.GR.getCode() ||
            forwardingPlace == AREA_CODE.TR.getCode() ||
            forwardingPlace == AREA_CODE.FR.getCode() ||
            forwardingPlace == AREA_CODE.TU.getCode() ||
            forwardingPlace == AREA_CODE.NL.getCode() ||
            forwardingPlace == AREA_CODE.BL.getCode() ||
            forwardingPlace == AREA_CODE.NBL.getCode() ||
            forwardingPlace == AREA_CODE.CE.getCode() ||
            forwardingPlace == AREA_CODE.SK.getCode() ||
            forwardingPlace == AREA_CODE.FX.getCode() ||
            forwardingPlace == AREA_CODE.PD.getCode() ||
            forwardingPlace == AREA_CODE.HG.getCode() ||
            forwardingPlace == AREA_CODE.RU.getCode() ||
            forwardingPlace == AREA_CODE.UA.getCode() ||
            forwardingPlace == AREA_CODE.UC.getCode() ||
            forwardingPlace == AREA_CODE.CA.getCode() ) {
            ret = true;
        }
        return ret;
    }
    /**
     * Every bit of functionMask must be set on a single base; bits spread over several bases do
     * not count. A null array gives false, and a mask of 0 matches the first base present.
     */
    public boolean existsHubHavingFunction(int functionMask) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseDataArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
        if (baseDataArray != null) {
            int baseCount = baseDataArray.size();
            for (int i = 0; i < baseCount; i++) {
                int baseNumber = baseDataArray.keyAt(i);
                SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseData = baseDataArray.get(baseNumber);
                int enableFunction = baseData.mEnableFunctions;
                if ((enableFunction & functionMask) == functionMask) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Negative values are never written from here, so the -1 returned by getMultiHubAvailability
     * marks an unset value or a read failure.
     */
    public void setMultiHubAvailability(int val) {
        if (val >= 0) {
            ModelInterface modelInterface = ModelInterface.getInstance();
            ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
            try {
                SecuritySettingsUtility.setInt(contentResolver, "multi_hub_availability", val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Any exception yields -1, and getRegisterableMaxHubCount only grants 4 hubs through this
     * value when it is exactly 1.
     */
    public int getMultiHubAvailability() {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        int multiHubAvailability = -1;
        try {
            multiHubAvailability = SecuritySettingsUtility.getInt(contentResolver, "multi_hub_availability");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiHubAvailability;
    }
    /**
     * The list is empty when any base has bit 8 or more than 4 bases are stored. Otherwise it
     * holds the viana ids of bases whose mInitialSettingState is 2, in ascending base number as
     * SparseArray keys are ordered.
     */
    public List<String> getVianaIdList() {
        ArrayList<String> vianaIDList = new ArrayList<String>();
        if(!existsHubHavingFunction(8)) {
            ModelInterface modelInterface = ModelInterface.getInstance();
            ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
            SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseInfoArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
            if (baseInfoArray.size() <= 4) {
                for (int i = 0; i < baseInfoArray.size(); i++) {
                    int baseNumber = baseInfoArray.keyAt(i);
                    SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseUnitData = baseInfoArray.get(baseNumber);
                    if (baseUnitData.mInitialSettingState == 2) {
                        vianaIDList.add(baseUnitData.mVianaId);
                    }
                }
            }
        }
        return vianaIDList;
    }

    /**
     * Wraps each id as {"vianaID": id} in list order. An entry whose put fails is skipped and the
     * rest are still added.
     */
    public JSONArray getVianaIdListJSONArrayFormat(){
        List<String> array = getVianaIdList();
        JSONArray jsonArray = new JSONArray();
        for(int i=0; i < array.size(); i++){
            final JSONObject dataInfo = new JSONObject();
            try {
                dataInfo.put("vianaID", array.get(i));
                jsonArray.put(dataInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    public boolean getEnvMimamori() {
        // True only when base function 8 is off, the place is not excluded for billing, and base
        // function 32 is on.
        return !SecurityModelInterface.getInstance().getBaseEnableFunctions(8) && !checkKakinUnSupportedPlace()? getBaseEnableFunctions(32): false;
    }

    public boolean getEnvAmazonAlexa() {
        boolean bRet = false;

        // Needs base function 8192 and a forwarding place equal to the code of AREA_CODE.E. Either
        // condition alone gives false.
        bRet = (SecurityModelInterface.getInstance().getBaseEnableFunctions(8192));
        if (bRet) {
            bRet = (getForwardingPlace() == AREA_CODE.E.getCode());
        }
        
        return bRet;
    }
    public boolean isFromNotify() {
        return m_isFromNotify;
    }
    public void setIsFromNotify(boolean m_isFromNotify) {
        this.m_isFromNotify = m_isFromNotify;
    }

    public boolean isFromPush() {
        return mFromPush;
    }

    public void setFromPush(boolean fromPush) {
        mFromPush = fromPush;
    }

    public boolean isHdcamRecvSdNearlyFullPush() { return mRcvHdcamSdNearlyFullPush; }

    public void setHdcamRecvSdNearlyFullPush(boolean isHdcamRecvSdNearlyFullPush) {
        HmdectLog.i("isHdcamRecvSdNearlyFullPush:" + isHdcamRecvSdNearlyFullPush);
        mRcvHdcamSdNearlyFullPush = isHdcamRecvSdNearlyFullPush;
    }
    public boolean isNotifyScreenOffDuring() {
        return m_isNotifyScreenOffDuring;
    }
    public void setIsNotifyScreenOffDuring(boolean m_isNotifyScreenOffDuring) {
        this.m_isNotifyScreenOffDuring = m_isNotifyScreenOffDuring;
    }

    public String getNotifyListener() {
        return mNotifyListener;
    }

    public void setNotifyListener(String data) {
        mNotifyListener = data;
    }

    public DeviceActionInfoData getNotifyDataForListener() {
        return mNotifyDataForListener;
    }

    public void setNotifyDataForListener(DeviceActionInfoData data) {
        mNotifyDataForListener = data;
    }

    public DeviceActionInfoData getNotifyDataCamera() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataCamera;
        }
    }
    /**
     * Only this getter returns a copy; camera, plug and other return the stored instance. The copy
     * is taken under the lock so that a concurrent setNotifyData cannot swap the record while it
     * is being copied.
     */
    public DeviceActionInfoData getNotifyDataSensor() {
        synchronized (mNotifySyncObject) {
            //センサ通知データはコピーを返す
            DeviceActionInfoData notifyInfo = new DeviceActionInfoData(mNotifyDataSensor);
            return  notifyInfo;
        }
    }
    public DeviceActionInfoData getNotifyDataPlug() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataPlug;
        }
    }

    public DeviceActionInfoData getNotifyDataOther() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataOther;
        }
    }

    /**
     * Routes a record into one slot by its key, and each slot keeps only the latest record of its
     * kind. A null record, a null key or an unrecognised key changes nothing. Sensor records with
     * state 7 or 8 go to the camera slot, so getNotifyDataCamera can return a record whose key is
     * "sensor".
     */
    public void setNotifyData(DeviceActionInfoData mNotifyData) {
        synchronized (mNotifySyncObject) {
            if ( mNotifyData != null ){
                String key = mNotifyData.getKey();
                if ( key != null ) {
                    if (key.equals("camera")) {
                        mNotifyDataCamera = mNotifyData;
                    }
                    if (key.equals("sensor")) {
                        //状態7,8の通知はカメラ側のデータとする
                        int state = mNotifyData.getState();
                        // States 7 and 8 are handled as camera data, per the comment above, and
                        // replace any earlier camera record.
                        if ((state == 7)
                                || (state == 8)) {
                            mNotifyDataCamera = mNotifyData;
                        } else {
                            mNotifyDataSensor = mNotifyData;
                        }
                    }
                    if (key.equals("plug")) {
                        mNotifyDataPlug = mNotifyData;
                    }
                    if (key.equals("other")) {
                        mNotifyDataOther = mNotifyData;
                    }
                }
            }
        }
    }
    public HomeInfoData getHomeInfoData() {
        return mHomeInfoData;
    }
    public void setHomeInfoData(HomeInfoData mHomeInfoData) {
        this.mHomeInfoData = mHomeInfoData;
    }
    public List<Integer> getCountryIdList() {
        return mCountryIdList;
    }
    public void setCountryIdList(List<Integer> mCountryIdList) {
        this.mCountryIdList = mCountryIdList;
    }
    /**
     * bAll chooses between every known location id and only the enabled ones.
     */
    public List<Integer> getLocationIdList(boolean bAll) {
        List<Integer> ret;

        if(bAll){
            ret = mLocationId.getIdList();
        }else{
            ret = mLocationId.getEnableIdList();
        }

        return ret;
    }
    /**
     * Replaces only the enabled subset; the full id list is left unchanged.
     */
    public void setLocationIdList(List<Integer> mLocationIdList) {
        this.mLocationId.setEnableIdList(mLocationIdList);
    }

    public int getCameraDeviceNo() {
        return mCameraDeviceNo;
    }

    public void setCameraDeviceNo(int mCameraDeviceNo) {
        this.mCameraDeviceNo = mCameraDeviceNo;
    }
    public void setShowUpdate(boolean bShow) {
        this.mbShowUpdate = bShow;
    }
    public boolean getShowUpdate() {
        return mbShowUpdate;
    }
    public void setShowQuickAccess(boolean bShow) {
        HmdectLog.d("setQuickAccess:" + bShow);
        this.mbShowQuickAccess = bShow;
    }
    public boolean getShowQuickAccess() {
        return mbShowQuickAccess;
    }
    public void setShowedDeviceUpdateDialog(boolean showed){
        mShowedDeviceUpdateDialog = showed;
    }
    public boolean isShowedDeviceUpdateDialog(){
        return mShowedDeviceUpdateDialog;
    }
    public boolean isLocationIdValid(int code){
        boolean valid = mLocationId.isValid(code);
        return valid;
    }
    public String getLocationName(int code){
        return mLocationId.getName(code);
    }
    public SensorAlertData getSensorAlertData() {
        return mSensorAlertData;
    }
    public void setSensorAlertData(SensorAlertData mSensorAlertData) {
        this.mSensorAlertData = mSensorAlertData;
    }
    public boolean isDispSensorAlert() {
        return m_isDispSensorAlert;
    }
    public void setIsDispSensorAlert(boolean m_isDispSensorAlert) {
        this.m_isDispSensorAlert = m_isDispSensorAlert;
    }
    public boolean isDispSensorToAlertStop() {
        return m_isDispSensorToAlertStop;
    }
    public void setIsDispSensorToAlertStop(boolean m_isDispSensorToAlertStop) {
        this.m_isDispSensorToAlertStop = m_isDispSensorToAlertStop;
    }

    @Override
    public void sendNotify(Intent intent) {
        SECURITY_NOTIFY_EVENT event = null;
        // Actions that match none of these are dropped. Matching actions are also dropped while no
        // other-event listener is registered.
        if ( intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION") ){
            event = SECURITY_NOTIFY_EVENT.HOME;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_LIST_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.CAMERA_LIST;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.CAMERA;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.SENSOR;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.MIMAMORI;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HDCAM_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.HDCAM;
        }
        if ((event != null) && (mOtherListener != null)) {
            mOtherListener.securityNotifyEventSend(event);
        }
    }

    // 家電ログイン結果
    public void setLoginResult(int result) {
        mLoginResult = result;
    }

    public int getLoginResult() {
        return mLoginResult;
    }

    public void setNextViewItemAfterLogin(int viewID) {
        HmdectLog.d("setNextViewItemAfterLogin("+viewID+")");
        mNextViewID = viewID;
    }

    public int getNextViewItemAfterLogin() {
        HmdectLog.d("getNextViewItemAfterLogin():" + mNextViewID);
        return mNextViewID;
    }

    public void setSecurityOtherEventListener(SecurityOtherEventListener mOtherListener) {
        this.mOtherListener = mOtherListener;
    }
    public void setBaseConnect(int connect) {
        HmdectLog.d("[BaseConnect-SET]connectType is " + connect);
        mBaseConnectType = connect;
    }
    public int getBaseConnect() {
        HmdectLog.d("[BaseConnect-GET]connectType is " + mBaseConnectType);
        return mBaseConnectType;
    }
    // 0:未接続 1:接続中(宅外) 2:接続済み(宅外) 3:接続中(宅内) 4:接続済み(宅内)
    public int getHdcamConnectState() {

        int connectState = 0;

        //接続中のHDCAMがいない場合
        if (getCurrentConnectedHdcamNumber() == -1) {
            HmdectLog.d("[HdcamConnect-GET]connectState is " + connectState);
            return connectState;
        }

        SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();

        //接続中で、内外チェック中
        boolean isConnecting = securityNetworkInterface.isHdcamConnecting();
        //接続中
        boolean isConnected = securityNetworkInterface.isHdcamConnected();
        //内外判定
        boolean isInsideHome = false;
        // If the device is not connected, the inside check throws and isInsideHome stays false.
        // The state then resolves to 1, 2 or 0, never 3 or 4.
        try {
            isInsideHome = securityNetworkInterface.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            // 何もしない(宅外扱い)
        }

        if (isConnecting) {
            if (isInsideHome) {
                connectState = 3;
            } else {
                connectState = 1;
            }

        } else {
            if (isConnected) {
                if (isInsideHome) {
                    connectState = 4;
                } else {
                    connectState = 2;
                }

            } else {
                connectState = 0;
            }
        }
        HmdectLog.d("[HdcamConnect-GET]connectState is " + connectState);
        return connectState;
    }

    public boolean isBaseConnect() {
        boolean bRet = false;
        int connect = getBaseConnect();
        // Only connect types 2, 3 and 5 count as connected; 0, 1, 4 and any other value do not.
        if ( (connect == 5) ||
                (connect == 2) ||
                (connect == 3) ) {
            bRet = true;
        }
        return bRet;
    }

    // HMDECTが最前面にいるかどうか
    public boolean isHmdectTopActivity(boolean isIgnoreNonOperation) {
        boolean bReturn = false;

        // SDK 21以降はisAppForeground()で判定する
        if (Build.VERSION.SDK_INT > 20) {
            bReturn = isAppForeground();

            return bReturn;
        }

        ModelInterface mi = ModelInterface.getInstance();
        Context con = mi.getAppContext();

        if (con == null) {
            HmdectLog.d("context is null!");
            return bReturn;
        }

        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to three tasks but inspects only the first, which is the one in front.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(3);

        ActivityManager.RunningTaskInfo info0 = list.get(0);

        String topActivity = info0.topActivity.getClassName();

        HmdectLog.d("TopActivity:" + topActivity);

        // 最上位がHMDECTの場合
        if (topActivity.startsWith("com.zennolor.psn.android.hmdect")) {
            bReturn = true;
        }
        else if (isIgnoreNonOperation) {
            if (topActivity.startsWith("com.zennolor.psn.android.hmdect")) {
                bReturn = true;
            }
        }

        return bReturn;
    }
    public void setIsNonOperationTimeOut(boolean m_isNonOperationTimeOut) {
        this.m_isNonOperationTimeOut = m_isNonOperationTimeOut;
    }

    // 無操作タイマー開始＆更新
    public synchronized void startNonOperationTimer() {

        // タイムアウト済みならダイアログを表示する
        if (m_isNonOperationTimeOut) {
            // Clearing the flag first means the next call restarts the timer normally instead of
            // showing the dialog again.
            m_isNonOperationTimeOut = false;
            showNonOperationTimeoutDialog();
        } else {
            // 一度タイマーを止める
            clearNonOperationTimer();

            NON_OPERATION_TIMER_TYPE type = ViewManager.getInstance().getNonOperationTimerType();

            // タイマー無効状態なら何もしない
            if (NON_OPERATION_TIMER_TYPE.NONE == type) {
                return;
            }

            long interval;
            // Inside the home only SETUP and CALL_LOG arm a timer; outside only SETUP and OTHER
            // do. Any other type returns with the timer already stopped.
            if (SecurityNetworkInterface.getInstance().getInsideHome()) {
                if (NON_OPERATION_TIMER_TYPE.SETUP == type) {
                    interval = NON_OPERATION_SETUP_INTERVAL;
                }
                else if (NON_OPERATION_TIMER_TYPE.CALL_LOG == type) {
                    interval = NON_OPERATION_CALLLOG_INTERVAL;
                }
                else {
                    return;
                }
            }
            else {
                if (NON_OPERATION_TIMER_TYPE.SETUP == type) {
                    interval = NON_OPERATION_SETUP_INTERVAL;
                }
                else if (NON_OPERATION_TIMER_TYPE.OTHER == type){
                    interval = NON_OPERATION_OTHER_INTERVAL;
                }
                else {
                    return;
                }
            }

            SecurityResourceControl src = SecurityResourceControl.getInstance();
            CallLogModelInterface callLog = CallLogModelInterface.getInstance();
            // The timer is armed only while the security or the call log resource lock is held.
            // Without either lock the method returns and no timer runs.
            if (src.isResourceLock()) {
                //インターバル維持
                HmdectLog.d("ResourceLock(): Security");
            } else if (callLog.isResourceLock()) {
                //インターバル維持
                HmdectLog.d("ResourceLock(): CallLog");
            } else {
                HmdectLog.d("ResourceLock(): Non");
                return;
            }

            // Always null here, because the timer was cleared above and this method is
            // synchronized.
            if (mNonOperationTimer == null) {
                mNonOperationTimer = new IF_Timer(TIMER_TYPE.NON_OPERATION_TIMER, interval, interval);

                m_isNonOperationTimeOut = false;
                HmdectLog.d("startNonOperationTimer: timerStart");
                mNonOperationTimer.timerStart(new IF_TimerListener() {
                    @Override
                    public void sendEndTimer(TIMER_TYPE type, boolean is_success) {
                        HmdectLog.d("startNonOperationTimer: timeOut");
                        // 一度タイマーを止める
                        clearNonOperationTimer();

                        // The flag keeps the timeout from showing the dialog twice. It stays set
                        // until the next startNonOperationTimer call consumes it.
                        if (!m_isNonOperationTimeOut) {
                            m_isNonOperationTimeOut = true;
                            showNonOperationTimeoutDialog();
                        }
                    }
                });
                // タイマー更新イベントを１回流しておく
                ViewManager.getInstance().softKeyPress(VIEW_ITEM.UPDATE_NON_OPERATION_TIMER);
            }
        }
    }
    // 無操作タイマー停止
    public synchronized void clearNonOperationTimer() {
        // タイマーがあれば停止
        if (mNonOperationTimer != null) {
            HmdectLog.d("clearNonOperationTimer: timerStop");
            mNonOperationTimer.timerStop();
            mNonOperationTimer = null;
        }
    }
    // 無操作タイムアウト表示
    public void showNonOperationTimeoutDialog() {
        // Dialog 3 is used inside the home and 4 outside, matching the two interval sets in
        // startNonOperationTimer.
        if (SecurityNetworkInterface.getInstance().getInsideHome()) {
            ViewManager.getInstance().showCommonErrDialog(3, null);
        } else {
            ViewManager.getInstance().showCommonErrDialog(4, null);
        }
    }

    public void setCheckWiFiInfo(boolean bCheck) {
        mbCheckWiFiInfo = bCheck;
    }

    public boolean getCheckWiFiInfo() {
        return mbCheckWiFiInfo;
    }

    public void setSSID(String ssid) {
        mSSID = ssid;
    }

    public String getSSID() {
        return mSSID;
    }

    public void setMacAddress(String macaddress) {
        mMacAddress = macaddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setIsOpenEncryption(boolean encrypt) {
        mIsOpenEncrypt = encrypt;
    }

    public boolean getIsOpenEncryption() {
        return mIsOpenEncrypt;
    }

    public void setSecurityEncryption(int encrypt) {
        mSecurityEncrypt = encrypt;
    }

    public int getSecurityEncryption() {
        return mSecurityEncrypt;
    }

    public void setEncryption(int encrypt) {
        mEncrypt = encrypt;
    }

    public int getEncryption() {
        return mEncrypt;
    }

    public void setPassword(String pass) {
        mPassword = pass;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setBaseInfoDHCP(boolean bDHCP) {
        mbDHCP = bDHCP;
    }

    public boolean getBaseInfoDHCP() {
        return mbDHCP;
    }

    public void setIPAddr(String IPAddr) {
        mIPAddr = IPAddr;
    }

    public String getIPAddr() {
        return mIPAddr;
    }

    public void setGateway(String Gateway) {
        mGateway = Gateway;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setSubnetMask(String SubnetMask) {
        mSubnetMask = SubnetMask;
    }

    public String getSubnetMask() {
        return mSubnetMask;
    }

    public void setDNS1(String DNS1) {
        mDNS1 = DNS1;
    }

    public String getDNS1() {
        return mDNS1;
    }

    public void setDNS2(String DNS2) {
        mDNS2 = DNS2;
    }

    public String getDNS2() {
        return mDNS2;
    }

    public void setTotalPage(int total){
        mTotalPage = total;
    }

    public int getTotalPage(){
        return mTotalPage;
    }

    public void setInitialIPAddress(String ipAddr) {
        mInitialIPAddr = ipAddr;
    }

    public void setInitialGateway(String Gateway) {
        mInitialGateway = Gateway;
    }

    public void setInitialDNS1(String DNS1) {
        mInitialDNS1 = DNS1;
    }

    public void setInitialDNS2(String DNS2) {
        mInitialDNS2 = DNS2;
    }

    public String getInitialIPAddress() {
        return mInitialIPAddr;
    }

    public String getInitialGateway() {
        return mInitialGateway;
    }

    public String getInitialDNS1() {
        return mInitialDNS1;
    }

    public String getInitialDNS2() {
        return mInitialDNS2;
    }

    public static boolean is24HourDisplay() {
        Context context = ModelInterface.getInstance().getAppContext();
        // Without a context this falls back to 24-hour display.
        if (context == null) {
            return true;
        }

        return DateFormat.is24HourFormat(context);
    }

    public static String date2DisplayString(Date date, boolean reliability_of_time) {
        String display_string = null;
        Context context = ModelInterface.getInstance().getAppContext();

        // Without a context this returns an empty string, never null.
        if (context == null) {
            HmdectLog.e("date2DisplayString context is null");
            return new String();
        }

        java.text.DateFormat date_fmt = DateFormat.getDateFormat(context);
        java.text.DateFormat time_fmt = DateFormat.getTimeFormat(context);

        // The date and the time are joined with one space, each in the device's locale format.
        display_string = date_fmt.format(date) + " " + time_fmt.format(date);

        // 時刻が信頼できない場合は数字などを#で伏せる
        if (!reliability_of_time) {
            // Replaces every character except '-', '(', ')', '/', ':', ',', '.' and whitespace
            // with '#', so digits and AM/PM letters are hidden but the layout stays. For example,
            // "12:34 PM" becomes "##:## ##".
            display_string = display_string.replaceAll("[^-()/:,\\.\\s]", "#");
        }

        return display_string;
    }

    /**
     * Treats the time as reliable, so nothing is masked.
     */
    public static String date2DisplayString(Date date) {
        return date2DisplayString(date,true);
    }

	/**
	 * 基地局名アルファベット順ソート
	 *
	 */
	public static class HubNameComparator implements Comparator<BaseUnitData> {
		@Override
		public int compare(BaseUnitData lhs, BaseUnitData rhs) {
			// A null rhs sorts lhs first. Null names count as "", so unnamed hubs sort before
			// named ones.
			if(rhs == null){
				return -1;
			}

			String lhsHubName = lhs.getName();
			String rhsHubName = rhs.getName();

			if (lhsHubName == null) lhsHubName = "";
			if (rhsHubName == null) rhsHubName = "";

			// Lowercasing with Locale.US makes the order case-insensitive and independent of the
			// device locale. For example "Hub a" and "hub B" compare as "hub a" < "hub b".
			String lhsHubNameLowerCase = lhsHubName.toLowerCase(Locale.US);
			String rhsHubNameLowerCase = rhsHubName.toLowerCase(Locale.US);

			return lhsHubNameLowerCase.compareTo(rhsHubNameLowerCase);
		}

	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe
			// and this method is static. Locale.US keeps the expected digits fixed whatever the
			// device language.
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			// Any text after a complete "yyyy-MM-dd HH:mm:ss" prefix is ignored by parse(), so
			// such input still counts as reliable.
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			// On a parse failure the current time is shown, masked by '#' because
			// reliabilityOfTime is forced to false.
			date = new Date();
			reliabilityOfTime = false;
		}
		return date2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayString(final String dateStr) {
		return date2DisplayString(dateStr, true);
	}

	/**
	 * 日付の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在日付を信頼性なしとして扱う
	 *
	 * @param dateStr
	 *            日付("yyyy-MM-dd"形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateOnly2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}
		return dateOnly2DisplayString(date, reliabilityOfTime);
	}

	/**
	 *  日付の値としてフォーマットされていない文字列を各言語ごとの日付形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在日付を信頼性なしとして扱う
	 *
	 * @param dateStr 日付("dd-MM-yyyy"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateMonthYear2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}
		return dateOnly2DisplayString(date, reliabilityOfTime);
	}

	/**
	 *  時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateTime 時刻("dd-MM-yyyy HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String timeDateMonthYear2DisplayString(final String dateTime, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateTime);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateTime);
			date = new Date();
			reliabilityOfTime = false;
		}

		return date2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 日付を各言語ごとの日付形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える
	 *
	 * @param date
	 *            日付
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateOnly2DisplayString(final Date date, boolean reliabilityOfTime) {
		String displaDateStr = "";

		Context context = ModelInterface.getInstance().getAppContext();
		// Without an application context the result is an empty string, whatever the reliability
		// flag.
		if (context == null) {
			HmdectLog.e("date2DisplayString context is null");
			displaDateStr = new String();
		} else {
			java.text.DateFormat fmtDate = android.text.format.DateFormat.getDateFormat(context);
			displaDateStr = "";
			displaDateStr += fmtDate.format(date);

			if (reliabilityOfTime == false) {
				// Every character except '-', '(', ')', '/', ':', ',', '.' and whitespace becomes
				// '#', so letters such as month names are masked too. For example "12/31/2020"
				// becomes "##/##/####", and "Dec 31, 2020" becomes "### ##, ####".
				displaDateStr = displaDateStr.replaceAll("[^-()/:,\\.\\s]", "#");
			}
		}
		return displaDateStr;
	}

	/**
	 * 時刻を各言語ごとの時刻形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える
	 *
	 * @param time
	 *            時刻(Date型)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(Date time, boolean reliabilityOfTime) {
		String displaTimeStr = "";

		Context context = ModelInterface.getInstance().getAppContext();
		if (context == null) {
			HmdectLog.e("time2DisplayString context is null");
			displaTimeStr = new String();
		} else {
			java.text.DateFormat fmtTime = android.text.format.DateFormat.getTimeFormat(context);
			displaTimeStr = fmtTime.format(time);

			if (reliabilityOfTime == false) {
				displaTimeStr = displaTimeStr.replaceAll("[^-()/:,\\.\\s]", "#");
			}
		}
		return displaTimeStr;
	}

	/**
	 * 時刻を各言語ごとの時刻形式に変換する
	 *
	 * @param time
	 *            時刻(Date型)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(Date time) {
		return time2DisplayString(time, true);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param timeStr
	 *            時刻(HH:mm形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(final String timeStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.US); // パース時はフォーマット固定とする
			// "HH:mm" alone yields a Date on 1970-01-01 in the default time zone. Only the time
			// part is displayed.
			date = sdfTime.parse(timeStr);
		} catch (ParseException e) {
			HmdectLog.e("time2DisplayString parse error : " + timeStr);
			date = new Date();
			reliabilityOfTime = false;
		}

		return time2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する
	 *
	 * @param timeStr
	 *            時刻(HH:mm形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(final String timeStr) {
		return time2DisplayString(timeStr, true);
	}

	/**
	 *  日時の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateStr 時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayTimeString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayTimeString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}

		return time2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 日時の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayTimeString(final String dateStr) {
		return date2DisplayTimeString(dateStr, true);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列をDate型に変換する<br>
	 * 解析できない場合は現在時刻を返す
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 入力値のDate
	 */
	public static Date timeString2DateClass(final String dateStr) {
		// Unlike the display helpers, a parse failure returns the current time with no flag, so
		// callers cannot tell it from a real value.
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("timeString2DateClass parse error : " + dateStr);
			date = new Date();
		}

		return date;
	}

	public boolean isDispCameraAlert() {
		return m_isDispCameraAlert;
	}

	public void setIsDispCameraAlert(boolean m_isDispCameraAlert) {
		this.m_isDispCameraAlert = m_isDispCameraAlert;
	}

	public void initDataBaseSecuritySettings() {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecuritySettingsUtility.initSecuritySettings(context.getContentResolver());
	}

	/**
	 * 全基地局の基地局情報とデバイス動作情報のDBを初期化し、認証キャッシュをクリアする
	 */
	public void initDataBaseSecurityBaseInfo() {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecurityBaseInfoUtility.initAllSecurityBaseInfo(context.getContentResolver());
		SecurityDeviceActionInfoUtility.initAllSecurityDeviceActionInfo(context.getContentResolver());
		// The auth cache is cleared after the DB rows, so nothing cached outlives the reset hub
		// data.
		clearAuthCache();
	}

	public void initDataBaseSecurityBaseInfo(int baseNumber) {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecurityBaseInfoUtility.initSecurityBaseInfo(context.getContentResolver(), baseNumber);
		SecurityDeviceActionInfoUtility.initSecurityDeviceActionInfo(context.getContentResolver(), baseNumber);
		// 機能フラグ129を持つ基地局がなくなった場合はマルチハブ利用可否を無効にする
		if(!existsHubHavingFunction(129)
				&& getMultiHubAvailability() == 1) {
			setMultiHubAvailability(0);
		}
		clearAuthCache();
	}

	/**
	 * 選択基地局の初期設定状態を取得する
	 *
	 * @return 初期設定状態
	 */
	public int getInitialSettingState() {
		int baseNum = getUserSelectedBaseNumberWrapper();
		return getInitialSettingState(baseNum);
	}

	public int getInitialSettingState(int baseNo) {
		ModelInterface mi = ModelInterface.getInstance();

		// This also sets the current connected hub to baseNo, so a read changes the state later
		// connected-hub lookups see.
		setCurrentConnectedBaseNumberWrapper(baseNo);

		int ret = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNo,
					"initial_setting_state", 0);

		return ret;
	}

	/**
	 * 初期設定状態を設定する
	 *
	 * @param initialSettingState
	 *            初期設定状態
	 */
	public void setInitialSettingState(int initialSettingState) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNo = getUserSelectedBaseNumberWrapper();

		// The hub number is set as connected first, so the write goes to the selected hub. If it
		// is 0, the fallback still gives the selected number.
		setCurrentConnectedBaseNumberWrapper(baseNo);
		SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(),
				getCurrentConnectedBaseNumberWrapper(),
				"initial_setting_state", initialSettingState);
	}

	public int getHdcamInitialSettingState() {
		int ret = 0;
		int deviceNo = getCurrentConnectedHdcamNumber();
		// With no connected HD camera the state reads as 0.
		if (deviceNo != -1) {
			ModelInterface mi = ModelInterface.getInstance();
			ret = SecurityExtDeviceInfoUtility.getInt(mi.getAppContext().getContentResolver(), deviceNo,
					"initial_setting_state", 0);
		}
		return ret;
	}

	/**
	 * HDCAM初期設定状態を設定する<br>
	 * HDCAMが接続されていない場合はExceptionを投げる
	 *
	 * @param state
	 */
	public void setHdcamInitialSettingState(int state) {
		// -1 means no HD camera is connected. A failed DB write below is only logged, not thrown.
		if (getCurrentConnectedHdcamNumber() == -1) {
			throw new IllegalStateException("HD camera is not connected.");
		}

		ModelInterface mi = ModelInterface.getInstance();
		boolean ret = SecurityExtDeviceInfoUtility.setInt(mi.getAppContext().getContentResolver(),
				getCurrentConnectedHdcamNumber(), "initial_setting_state", state);

		if (!ret) {
			HmdectLog.e("[DB] Update error.");
		}
	}

	/**
	 * HDCAMファームウェア更新通知の値を設定する
	 *
	 * @param notPushCall
	 */
	public void setHdcamFirmwareUpdateNotify(int notPushCall) {
		mJsonPushNotification = notPushCall;
	}

	/**
	 * HDCAMファームウェア更新通知の値を取得する
	 *
	 * @return
	 */
	public int getHdcamFirmwareUpdateNotify() {
		return mJsonPushNotification;
	}

	public void setHdcamFirmwareUpdating(boolean isUpdate) {
		mIsFirmwareUpdating = isUpdate;
	}

	public boolean isHdcamFirmwareUpdating() {
		return mIsFirmwareUpdating;
	}

	/**
	 * HDCAM環境が有効かどうかを判断する
	 *
	 * @return 有効なら真
	 */
	public boolean getEnvHdcamra() {
		boolean isEnv = false;

		// 機能フラグ8が有効な場合は対象外とする
		boolean isAssistant = getInstance().getBaseEnableFunctions(8);
		// Function flag 8 excludes the HD camera even when flag 64 is set.
		if (isAssistant) {
			return false;
		}

		isEnv = getBaseEnableFunctions(64);

		return isEnv;
	}

	/**
	 * HDCAMがリリース済みデバイスに含まれるかを判定する
	 *
	 * @return 含まれていればtrue
	 */
	public boolean isReleasedHdcamra() {
		boolean isReleased = false;
		List<Integer> vignetarr = DisplayNodesUtility.getReleasedDevices();

		// contains() boxes 18 to an Integer, so this matches by value, not by index.
		isReleased = vignetarr.contains(18);
		return isReleased;
	}

	/**
	 * 換気扇が有効かどうかを判断する<br>
	 * EWC設定があり、機能フラグ0x200または0x4000が有効な場合にtrueとする
	 *
	 * @return 有効ならtrue
	 */
	public boolean getEnvFan() {
		boolean isEnv = false;

		if (isEWCSetting()) {
			// 0x00000200 または 0x00004000
			if (getBaseEnableFunctions(512) || getBaseEnableFunctions(16384)) {
				isEnv = true;
			}
		}
		return isEnv;
	}

	/**
	 * 通知データのセット<br>
	 * アラートデータからセンサーの通知データを作成し、デバイス種別とアラート種別に応じた状態を設定する
	 *
	 * @param alertData
	 */
	public void setNofyDataFromAlertData(SensorAlertData alertData) {
		synchronized (mNotifySyncObject) {
			if (alertData != null) {
				// One instance is reused for every alert. It is created on first use with the
				// sensor flag set and an empty time, and each later call overwrites its device
				// fields. Readers should hold mNotifySyncObject too.
				if (mNotifyDataSensor == null) {
					mNotifyDataSensor = new DeviceActionInfoData();
					mNotifyDataSensor.setSensor(true);
					mNotifyDataSensor.setTime(new String());
				}

				int kind = alertData.getAlertKind();
				// デバイス状態用のNotifyデータに設定
				mNotifyDataSensor.setDeviceNo(alertData.getDeviceNo());
				mNotifyDataSensor.setDeviceKind(alertData.getDeviceKind());
				mNotifyDataSensor.setDeviceName(alertData.getDeviceName());
				mNotifyDataSensor.setDeviceAreaNo(alertData.getDeviceAreaNo());
				if (kind == SensorAlertData.ALERT_KIND_ENTRY_DELAY) {
					switch (alertData.getDeviceKind()) {
					case DEVICE_KIND_CAMERA:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY);
						break;
					case DEVICE_KIND_WINDOW:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_WINDOW_ENTRY_DELAY);
						break;
					case DEVICE_KIND_DOOR:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_DOOR_ENTRY_DELAY);
						break;
					case DEVICE_KIND_MOTION:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_MOTION_ENTRY_DELAY);
						break;
					case DEVICE_KIND_KCR:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_KCR_ALERT_CALL);
						break;
					case DEVICE_KIND_GLASSBREAK:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY);
						break;
					case DEVICE_KIND_GARAGE:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY);
						break;
					case DEVICE_KIND_OTHER_DOOR:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY);
						break;
					case DEVICE_KIND_MOTIONLIGHT:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY);
						break;
					case DEVICE_KIND_DIMMER_SWITCH:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY);
						break;
					case DEVICE_KIND_ONOFF_SWITCH:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY);
						break;
					case DEVICE_KIND_HD_CAMERA:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY);
						break;
					default:
						break;
					}
				} else {
					switch (alertData.getDeviceKind()) {
					case DEVICE_KIND_CAMERA:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_CAMERA_MOTION);
						break;
					case DEVICE_KIND_WINDOW:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_WINDOW);
						break;
					case DEVICE_KIND_DOOR:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_DOOR);
						break;
					case DEVICE_KIND_MOTION:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_MOTION);
						break;
					case DEVICE_KIND_WATERLEAK:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_WATER_LEAK);
						break;
					case DEVICE_KIND_GLASSBREAK:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_GLASS_BREAK);
						break;
					case DEVICE_KIND_GARAGE:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_GARAGE_SENSOR);
						break;
					case DEVICE_KIND_OTHER_DOOR:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_OTHER_DOOR);
						break;
					case DEVICE_KIND_MOTIONLIGHT:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_MOTION_LIGHT);
						break;
					case DEVICE_KIND_DIMMER_SWITCH:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_DIMMER_SWITCH);
						break;
					case DEVICE_KIND_ONOFF_SWITCH:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_ONOFF_SWITCH);
						break;
					case DEVICE_KIND_HD_CAMERA:
						mNotifyDataSensor.setState(SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * MTU設定値を設定する
	 *
	 * @param mtuSetting
	 */
	public void setMtuSetting(int mtuSetting) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
					"mtu_setting", mtuSetting);
		} catch (Exception e) {
			// A failed write is only printed, so the stored MTU stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * MTU設定値を取得する
	 *
	 * @return MTU設定値
	 */
	public int getMtuSetting() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		// Both the default and the fallback on any exception are 1, which mtuSetting2Byte maps to
		// 1280 bytes.
		int ret = 1;
		try {
			ret = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
					"mtu_setting", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 選択されているMTU設定値をバイト数に変換する<br>
	 * 0は576byte、2は1500byte、それ以外は1280byteとする
	 *
	 * @param mtuSetting
	 * @return
	 */
	public int mtuSetting2Byte(int mtuSetting) {
		int byteSetting = 0;
		if (mtuSetting == 0) {
			byteSetting = 576;
		} else if (mtuSetting == 2) {
			byteSetting = 1500;
		} else {
			// Every value other than 0 and 2 ends up here, including out-of-range ones.
			byteSetting = 1280;
		}
		return byteSetting;
	}

	public void setReqAutoLogin(boolean bLogin) {
		mbAutoLogin = bLogin;
	}

	public boolean getReqAutoLogin() {
		return mbAutoLogin;
	}

	public void setAccessPointMacAddr(String MacAddr) {
		mAccessPointMacAddr = MacAddr;
	}

	public String getAccessPointMacAddr() {
		return mAccessPointMacAddr;
	}

	public boolean getAutoLoginInfo() {
		int ret = 0;
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		// Reading the flag also sets the current connected hub to the selected one. A hub with no
		// stored value counts as auto-login on (default 1).
		int baseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(baseNo);

		ret = SecurityBaseInfoUtility.getInt(cr, baseNo, "auto_login", 1);
		HmdectLog.i("[AutoLogin]Getting is " + ret);

		return ret == 1;
	}

	public void setAutoLoginInfo(boolean bAuto) {
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		int baseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(baseNo);

		int ret;
		if (bAuto) {
			ret = 1;
		} else {
			ret = 0;
		}
		SecurityBaseInfoUtility.setInt(cr, baseNo, "auto_login", ret);
		HmdectLog.d("[AutoLogin]Setting is " + ret);
	}

	/**
	 * 自端末のVIANA IDとハッシュ情報が取得済みなら true
	 */
	public boolean isGetDeviceVianaInfo() {
		// Both values are checked even after one is missing, so each missing item is logged.
		boolean bRet = true;
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();

		String vianaId = SecuritySettingsUtility.getString(cr, "viana_id", "");
		String certificate = SecuritySettingsUtility.getString(cr, "certificate", "");

		if (vianaId == null || vianaId.equals("")) {
			HmdectLog.i("自端末VIANA ID未取得状態");
			bRet = false;
		}

		if (certificate == null || certificate.equals("")) {
			HmdectLog.i("自端末ハッシュ情報未取得状態");
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Vianaを行うための自端末のVIANA ID取得
	 *
	 * @return true:成功
	 */
	public boolean getDeviceVianaInfo() {
		boolean bRet = false;

		// 通信開始処理
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

		// Without a network connection nothing is requested and false is returned. Initialization
		// must come before the ID request.
		if (sni.isNetworkConnect()) {
			HmdectLog.i("vianaID getting...");
			sni.setVianaInitialize(ModelInterface.getInstance().getAppContext());
			bRet = sni.getPhoneVianaID();
		}

		if (bRet) {
			HmdectLog.i("vianaID get Success!");
		} else {
			HmdectLog.i("vianaID get Failed!");
		}

		return bRet;
	}

	/**
	 * 基地局再検索を呼び出すラッパー
	 */
	public void reSearchBase() {
		// 選択基地局のMacアドレスで基地局を再検索する
		ModelInterface mi = ModelInterface.getInstance();

		int selectBaseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(selectBaseNo);
		DataManager.Settings.BaseInfo.BaseInfoData baseInfo = mi.getBaseInfo(selectBaseNo);
		if (baseInfo != null) {
			HmdectLog.i("[FW_Update] ReSearch");
			// 0 means no connected hub, so getCurrentConnectedBaseNumberWrapper falls back to the
			// selected hub while the search runs. The search uses the selected hub's MAC address.
			// Without stored base info nothing happens.
			setCurrentConnectedBaseNumberWrapper(0);
			mi.setExecutedSearchFromMacAddr(true);
			// 基地局検索前にタイマーを開始する
			mi.startTimer(TIMER_TYPE.SCAN);
			mi.getCallInterface().searchBaseUnit(null, baseInfo.mMacAddress);
		}
	}

	/**
	 * 設定値とデバイス一覧キャッシュをリセットする
	 */
	public void resetData() {
		clearSettingMap(); // 設定値クリア
		// null drops the device-list cache.
		setDeviceListCache(null);
	}

	/**
	 * 選択基地局No.を取得する
	 *
	 * @return 基地局No.
	 */
	public int getUserSelectedBaseNumberWrapper() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = mi.getUserSelectedBaseNumber();
		HmdectLog.i("base num is " + baseNum);
		return baseNum;
	}

	/**
	 * 接続基地局No.を取得する 0の場合は選択基地局No.を返す
	 *
	 * @return 基地局No.
	 */
	public int getCurrentConnectedBaseNumberWrapper() {
		ModelInterface mi = ModelInterface.getInstance();
		int con = mi.getCurrentConnectedBaseNumber();

		// 0 is treated as unset.
		if (con == 0) { // 0のときはUserSelectedBaseNumber
			con = getUserSelectedBaseNumberWrapper();
		}
		return con;
	}

	/**
	 * 現在接続されている基地局のNoを設定する
	 *
	 * @param num
	 *            設定する基地局No.
	 */
	public void setCurrentConnectedBaseNumberWrapper(int num) {
		ModelInterface mi = ModelInterface.getInstance();
		mi.setCurrentConnectedBaseNumber(num);
	}

	/**
	 * 基地局名のアルファベット順で先頭の基地局を選択基地局に設定する
	 */
	public void setAutoPreferredUserSelectedBaseNumber() {
		ModelInterface modelInterface = ModelInterface.getInstance();

		List<BaseUnitData> listBaseInfos = modelInterface.getBaseInfos(true);

		// 基地局名前のアルファベット順にソート
		Comparator<BaseUnitData> comparator = new HubNameComparator();
		// This sorts the list returned by getBaseInfos in place.
		Collections.sort(listBaseInfos, comparator);

		// With no hubs the selected hub is left unchanged.
		if (listBaseInfos.size() != 0) {
			int newNumber = 0;
			newNumber = listBaseInfos.get(0).getId();
			// 優先基地局の設定
			modelInterface.setUserSelectedBaseNumber(newNumber);
		}
	}

	public int getAutoPreferredUserSelectedBaseNumber() {
		ModelInterface modelInterface = ModelInterface.getInstance();

		List<BaseUnitData> listBaseInfos = modelInterface.getBaseInfos(true);

		// 基地局名前のアルファベット順にソート
		Comparator<BaseUnitData> comparator = new HubNameComparator();
		Collections.sort(listBaseInfos, comparator);

		if (listBaseInfos.size() != 0) {
			return listBaseInfos.get(0).getId();
		}

		// 0 is returned when there are no hubs.
		return 0;
	}

	public void setOldLoginResult(int oldCode) {
		mOldLoginResult = oldCode;
	}

	public int getOldLoginResult() {
		return mOldLoginResult;
	}

	/**
	 *
	 * @param moveTo
	 *            true:デバイス画面へ自動遷移させる場合
	 */
	public void setInitialToDeviceProfiles(boolean moveTo) {
		m_InitialToDeviceProfiles = moveTo;
	}

	public boolean getInitialToDeviceProfiles() {
		return m_InitialToDeviceProfiles;
	}

	/**
	 * VIANA切断予約フラグを設定する
	 *
	 * @param ret
	 *            - 予約する場合はtrue
	 */
	public void setReserveVianaDisconnect(boolean ret) {
		mbReserveVianaDisconnect = ret;
	}

	public boolean getReserveVianaDisconnect() {
		return mbReserveVianaDisconnect;
	}

	public void setCallReturnValue(CALL_RET_VAL retval) {
		mCallReturnValue = retval;
	}

	public CALL_RET_VAL getCallReturnValue() {
		return mCallReturnValue;
	}

	public void setConnectionStatusIconEnabled(boolean flg) {
		HmdectLog.d("setConnectionStatusIconEnabled() flg=" + flg);

		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		// Stored as 1 for enabled and 0 for disabled.
		int value = flg ? 1 : 0;
		SecuritySettingsUtility.setInt(cr, "display_status_icon", value);
	}

    public boolean isConnectionStatusIconEnabled() {
        ModelInterface mi = ModelInterface.getInstance();
        int flg = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "display_status_icon", 1);
        // Only a stored value of exactly 1 enables the icon. Any other value disables it, and the
        // icon is enabled by default.
        HmdectLog.d("isConnectionStatusIconEnabled() flg=" + flg);
        return (flg == 1);
    }

    public void setTutorialChecked(boolean flg) {
        // The setting is written only when base enable function 8 is off. Otherwise the call is
        // ignored.
        if ( !getInstance().getBaseEnableFunctions(8)){
            HmdectLog.d("setTutorialChecked() flg=" + flg);
            ModelInterface mi = ModelInterface.getInstance();
            SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                    "tutorial_checked", flg == true ? 
                                                                1 : 0);
        }
    }

    public boolean isTutorialChecked() {
        ModelInterface mi = ModelInterface.getInstance();
        // The default of 1 means the tutorial counts as checked until a value is stored.
        int flg = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "tutorial_checked",
                1);
        HmdectLog.d("isTutorialChecked() flg=" + flg);
        return (flg == 1);
    }    
    
    // Shortcut menu
       
    /**
     * Set the shortcut menu setting
     * @param position The position
     */
    public void setShortcutMenuSetting(int position) {
        HmdectLog.d("setShortcutMenu() position=" + position);
        ModelInterface mi = ModelInterface.getInstance();
        SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu", position);
    }

    /**
     * Get the shortcut menu setting in security
     * @return The position. If no position saved in the database, 1 is returned.
     */
    public int getShortcutMenuSetting() {
        ModelInterface mi = ModelInterface.getInstance();
        // A default of 1 is returned when no position has been saved.
        int position = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "shortcut_menu", 1);
            
        HmdectLog.d("getShortcutMenuSetting() position=" + position);

        return position;
    }
    
    public void setShortcutMenuTutorialChecked(boolean flg) {
        HmdectLog.d("setShortcutMenuTutorialChecked() flg=" + flg);
        ModelInterface mi = ModelInterface.getInstance();
        SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu_tutorial_checked", flg ? 1 : 0);
    }

    public boolean isShortcutMenuTutorialChecked() {
        ModelInterface mi = ModelInterface.getInstance();
        // Unlike the main tutorial flag, this one defaults to 0, so it reads as unchecked until it
        // is set.
        int flg = SecuritySettingsUtility.getInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu_tutorial_checked", 0);
        HmdectLog.d("isShortcutMenuTutorialChecked() flg=" + flg);
        return flg == 1;
    }
    
    /**
     * Set Interface version
     * @param  interfaceVersion : Interface version
     */
    public void setInterfaceVersion(int interfaceVersion) {
        ModelInterface mi = ModelInterface.getInstance();
        // Every per-base setting is keyed by the base number current at the time of the call, so a
        // change of base between calls touches a different row.
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        try {
            // A failed write is only logged, and the caller is not told.
            SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
                    "data_interface_version", interfaceVersion);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get Interface version
     * @return Interface version 
     */
    public int getInterfaceVersion() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        // The value 100 is used both when no row exists and when the read throws, so a failed read
        // counts as the oldest interface.
        int InterfaceVersion = 100;
        try {
            InterfaceVersion = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
                    "data_interface_version", 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }             
        return InterfaceVersion;
    }
    
    /**
     * Is enable Interface Version
     * @return true : enable Interface version
     * @return false : Not enable Interface version
     */
    public boolean isEnableInterfaceVersion(int interfaceVersion) {
        boolean result = false;
        // Any requested version above 350 is reported as unsupported, whatever the hub reports.
        if (interfaceVersion <= 350) {
            int hubVer = getInterfaceVersion();
            if (hubVer >= interfaceVersion) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Set Node list mode
     * @param mode : Node list mode
     */
    public void setSmrtCntrlMultiListMode(int mode) {
        mNodeListMode = mode;
    }


    /**
     * Get Node list mode
     */
    public int getSmrtCntrlMultiListMode() {
        return mNodeListMode;
    }
    
    /**
     * Get All SmartControlMultiTriggerData
     */
    public List<SmartControlMultiTriggerData> getAllActionNodeList() {
        // This returns the live list, or null, not a copy. Changes made by callers affect the
        // stored list.
        return mActionNodeList;
    }

    /*
     * Get SmartControlMultiTriggerData by device kind
     * */
    public List<SmartControlMultiTriggerData> getActionNodeList(int deviceKind) {
        List<SmartControlMultiTriggerData> ret = new ArrayList<SmartControlMultiTriggerData>();
        
        if (mActionNodeList != null) {
            for (SmartControlMultiTriggerData data : mActionNodeList) {
                // A request for kind 21 also matches entries of kind 20.
                if (data.getDeviceKind() == deviceKind
                        || (DEVICE_KIND_ONOFF_SWITCH == deviceKind &&
                        		DEVICE_KIND_DIMMER_SWITCH == data.getDeviceKind())) {
                    ret.add(data);
                }
            }

            // For kind 2, entries of kind 132 are appended after all the kind-2 matches, so they
            // always come last. The method returns a new list, which is empty rather than null
            // when nothing is stored.
            if(deviceKind == DEVICE_KIND_CAMERA){
                for (SmartControlMultiTriggerData data : mActionNodeList) {
                    if (data.getDeviceKind() == DEVICE_KIND_HD_CAMERA) {
                        ret.add(data);
                    }
                }
            }
        }

        return ret;
    }


    /**
     * Set SmartControlMultiTriggerData List
     */
    public void setActionNodeList(List<SmartControlMultiTriggerData> list) {
        mActionNodeList = list;
    }

    /**
     * Add List
     */
    public void addActionNodeList(SmartControlMultiTriggerData data) {
        // The list is created on the first add if it was never set.
        if (mActionNodeList == null) {
            mActionNodeList = new ArrayList<SmartControlMultiTriggerData>();
        }
        mActionNodeList.add(data);
    }

    /**
     * Remove list of thermostat
     */
    public void clearActionNodeThermostatList() {
        if (mActionNodeList != null) {
            List<SmartControlMultiTriggerData> list = new ArrayList<SmartControlMultiTriggerData>();

            // Only entries whose thermostat id is 0 are kept. The field then points to a new list,
            // so a list obtained earlier from getAllActionNodeList still holds the removed
            // entries.
            for (SmartControlMultiTriggerData trigerdata : mActionNodeList) {
                if (trigerdata.getThermostatId() == 0) {
                    list.add(trigerdata);
                }
            }

            setActionNodeList(list);
        }
    }

    /**
     * Get SmartControlMultiTriggerData nodeList
     * @return List<SmartControlMultiTriggerData>
     */
    public List<SmartControlMultiTriggerData> getUnRegScenarioNodeList() {
        // This returns the stored reference as it is, which may be null.
        return mUnRegScenarioNodeList;
    }

    /**
     * Set SmartControlMultiTriggerData List
     * @param List<SmartControlMultiTriggerData>
     */
    public void setUnRegScenarioNodeList(List<SmartControlMultiTriggerData> list) {
        mUnRegScenarioNodeList = list;
    }

    /**
     * Get SmartControlMultiTriggerData nodeList
     * @return List<SmartControlMultiTriggerData>
     */
    public List<SmartControlMultiTriggerData> getSensorList() {
        // This returns the stored reference as it is, which may be null.
        return mSensorList;
    }

    /**
     * Set SmartControlMultiTriggerData List
     * @param List<SmartControlMultiTriggerData>
     */
    public void setSensorList(List<SmartControlMultiTriggerData> list) {
        mSensorList = list;
    }


    /**
     * Get Request code for identify main view (MultiTrigger)
     */
    public int getMultiTriggerMainReqCode() {
        return mMultiTriggerReqCode;
    }

    /**
     * Set Request code for identify main view (MultiTrigger)
     */
    public void setMultiTriggerMainReqCode(int reqCode) {
        mMultiTriggerReqCode = reqCode;
    }

    /**
     * Get Request code for identify edit view (MultiTrigger)
     */
    public int getMultiTriggerEditReqCode() {
        return mMultiTriggerEditReqCode;
    }

    /**
     * Set Request code for identify edit view (MultiTrigger)
     */
    public void setMultiTriggerEditReqCode(int reqCode) {
        mMultiTriggerEditReqCode = reqCode;
    }

    /**
     * Get Request code for identify edit view (Scenario)
     */
    public int getMultiTriggerScenarioReqCode() {
        return mMultiTriggerScenarioReqCode;
    }

    /**
     * Set Request code for identify edit view (Scenario)
     */
    public void setMultiTriggerScenarioReqCode(int reqCode) {
        mMultiTriggerScenarioReqCode = reqCode;
    }

    public void setScenarioUpDateMode(int mode) {
        mScenarioUpdateMode = mode;
    }

    public int getScenarioUpDateMode() {
        return mScenarioUpdateMode;
    }

    /**
     * Save data of device release info list
     */
    public static void setReleaseInfoList(ArrayList<Integer> releaseInfoList) {
        // The same list instance is reused and only cleared, so a reference from
        // getReleaseInfoList sees the new contents. The argument must not be null, because addAll
        // would throw after the old contents were already cleared.
        if (mReleaseInfoList == null) {
            mReleaseInfoList = new ArrayList<Integer>();
        } else {
            if (mReleaseInfoList.size() > 0) {
                mReleaseInfoList.clear();
            }
        }
        mReleaseInfoList.addAll(releaseInfoList);
    }

    /**
     * Get List of data of device release info
     * @return List of data of device release info
     */
    public static ArrayList<Integer> getReleaseInfoList() {
        // The list is created on demand, so this never returns null.
        if (mReleaseInfoList == null) {
            mReleaseInfoList = new ArrayList<Integer>();
        }
        return mReleaseInfoList;
    }

    /**
     * Get list of newly released services registration
     * @param countryCode: Country code
     * 
     * @return listDeviceOnWhatNewDialog : List of newly released services registration
     */
    public static ArrayList<Integer> getListDeviceOnWhatNewDialog(int countryCode) {
        ArrayList<Integer> listDeviceOnWhatNewDialog = new ArrayList<Integer>();
        ArrayList<Integer> releaseInfo = getReleaseInfoList();
        // Release info is matched to DEVICE_IDS by position. Devices past the end of the release
        // list are skipped, and so is device 17.
        for (int i = 0; i < SecurityDataManager.Settings.DisplayedNodes.DEVICE_IDS.length; i++) {
            if (i < releaseInfo.size()
                    && releaseInfo.get(i) == 2) {// device release
                // info =2
                int device = SecurityDataManager.Settings.DisplayedNodes.DEVICE_IDS[i];

                if (device != 17) {
                    int status = DisplayNodesUtility.getInt(ModelInterface.getInstance()
                            .getAppContext().getContentResolver(), device, countryCode,
                            "status");
                    // Only devices whose stored status is 0 for this country are listed. The
                    // result is a new list on every call.
                    if (status == 0) {
                        listDeviceOnWhatNewDialog.add(device);
                    }
                }
            }
        }

        HmdectLog.d("listDeviceOnWhatNewDialog size: " + listDeviceOnWhatNewDialog.size());
        return listDeviceOnWhatNewDialog;
    }

    /**
     * Get alert telephone name list.
     * 
     * @return String[] all telephone name data
     */
    public String[] getAlertTelephoneNames() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext()
                .getContentResolver(), getCurrentConnectedBaseNumberWrapper(),
                new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData());
        String[] names = {
                data.mTelephoneName1, data.mTelephoneName2, data.mTelephoneName3,
                data.mTelephoneName4, data.mTelephoneName5
        };
        return names;
    }

    /**
     * Get alert telephone number list.
     * 
     * @return String[] all telephone number data
     */
    public String[] getAlertTelephoneNumbers() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext()
                .getContentResolver(), getCurrentConnectedBaseNumberWrapper(),
                new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData());
        String[] numbers = {
                data.mTelephoneNumber1, data.mTelephoneNumber2, data.mTelephoneNumber3,
                data.mTelephoneNumber4, data.mTelephoneNumber5
        };
        return numbers;
    }

    /**
     * Update a row of telephone data.
     * 
     * @param index
     *            : table index
     * @param name
     *            : telephone name
     * @param number
     *            : telephone number
     */
    public void updateAlertTelephoneData(int index, String name, String number) {
        ModelInterface mi = ModelInterface.getInstance();
        String[] nameColumns = {
                "telephone_name_1",
                "telephone_name_2",
                "telephone_name_3",
                "telephone_name_4",
                "telephone_name_5"
        };
        String[] numberColumns = {
                "telephone_number_1",
                "telephone_number_2",
                "telephone_number_3",
                "telephone_number_4",
                "telephone_number_5"
        };

        // Index 0 to 4 maps to columns _1 to _5. Any other index is ignored without an error.
        if (index < 0 || index >= nameColumns.length) {
            return;
        }

        // Null is stored as an empty string. The name and number are written separately, so a
        // failure between the two writes leaves a row with a new name and the old number.
        String nameValue = (name == null) ? "" : name;
        String numberValue = (number == null) ? "" : number;

        SecurityBaseInfoUtility.setString(mi.getAppContext().getContentResolver(),
                getCurrentConnectedBaseNumberWrapper(), nameColumns[index], nameValue);
        SecurityBaseInfoUtility.setString(mi.getAppContext().getContentResolver(),
                getCurrentConnectedBaseNumberWrapper(), numberColumns[index], numberValue);
    }

    /**
     * Clear a row of telephone data.
     * 
     * @param index
     *            : table index
     */
    public void clearAlertTelephoneData(int index) {
        // This stores empty strings, not nulls, so a cleared row reads back as "".
        updateAlertTelephoneData(index, "", "");
    }

    /**
     * 
     * Set fast reconnect.
     * @param fastReconnect
     * @return True(success)/False(fail)
     */
    public boolean setFastReconnect(boolean fastReconnect) {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        boolean result = false;
        try {
            // Exceptions are swallowed here, so false covers both a refused write and a thrown
            // error.
            result = SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
                    "fast_reconnect", fastReconnect ? 1 : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Get fast reconnect.
     * 
     * @return True/False.
     *         
     */
    public boolean getFastReconnect() {
        boolean result = false;
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        int fastReconnect = 0;
        try {
            fastReconnect = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
                    "fast_reconnect", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any non-zero stored value means enabled. A failed read gives false.
        result = (fastReconnect != 0) ? true : false;
        return result;
    }
    
    /**
     * Set remote address and ports.
     * 
     * @param remoteAddress
     *            : remoteAddress
     * @param remotePorts
     *            : remotePorts
     * @param localPorts
     *            : localPorts
     * @return True(success)/False(fail)
     */
    public boolean setRemoteAddressAndPorts(String remoteAddress,
            int[] remotePorts, int[] localPorts) {
        ModelInterface mi = ModelInterface.getInstance();
        ContentResolver cr = mi.getAppContext().getContentResolver();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        boolean result = false;
        if (remoteAddress == null) { // when parameter is null, default value is
                                     // set.
            remoteAddress = "";
        }
        if (remotePorts == null) { // when parameter is null, default value is
                                   // set.
            remotePorts = new int[] {
                    0, 0, 0
            };
        }
        if (localPorts == null) { // when parameter is null, default value is
                                  // set.
            localPorts = new int[] {
                    0, 0, 0
            };
        }
        try {
            SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility
                    .getSecurityBaseInfo(cr, baseNum);
            // Nothing is written unless a row already exists for the connected base, and in that
            // case the result stays false.
            if (data != null) { // exist baseNum
                data.mRemoteAddress = remoteAddress;
                // Each port array must have at least three elements, and any extra elements are
                // ignored. A shorter array throws inside the try, and the call returns false.
                data.mRemotePort1 = remotePorts[0];
                data.mRemotePort2 = remotePorts[1];
                data.mRemotePort3 = remotePorts[2];
                data.mLocalPort1 = localPorts[0];
                data.mLocalPort2 = localPorts[1];
                data.mLocalPort3 = localPorts[2];
                result = SecurityBaseInfoUtility.setSecurityBaseInfo(cr,
                        baseNum, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Get remote address.
     * 
     * @return remote address, or an empty string if none is stored.
     */
    public String getRemoteAddress() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        // An empty string is returned both when no address is stored and when the read throws.
        String remoteAddress = "";
        try {
            remoteAddress = SecurityBaseInfoUtility.getString(mi.getAppContext().getContentResolver(), baseNum,
                    "remote_address", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return remoteAddress;
    }

    /**
     * Get remote ports.
     * 
     * @return remote ports.
     */
    public int[] getRemotePorts() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData();
        try {
            // If the read throws, the ports come from the freshly constructed default object.
            data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext().getContentResolver(), baseNum, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int[] ports = { data.mRemotePort1, data.mRemotePort2, data.mRemotePort3 };
        return ports;
    }

    /**
     * Get local ports.
     * 
     * @return local ports.
     */
    public int[] getLocalPorts() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData();
        try {
            data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext().getContentResolver(), baseNum, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int[] ports = { data.mLocalPort1, data.mLocalPort2, data.mLocalPort3 };
        return ports;
    }

    /**
     * Viana disconnect for Error Dialog.
     * 
     */
    public void disconnectVianaForErrDlg() {
        ViewManager vm = ViewManager.getInstance();
        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
            case 0:
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
            case 1:
                getInstance().setNextViewItemAfterLogin(-3);
                break;
            case 2:
            // States 2 and 4 take the same path. The progress dialog and the view key are set
            // before the EXIT key press is sent.
            case 4:
                vm.showProgressDialog();
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                break;
            case 3:
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                break;
            // Unknown states are handled the same way as state 0.
            default:
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
        }
    }

    /**
     * Viana disconnect for Error Dialog in HD Cam home.
     * 
     */
    public void disconnectVianaForHdcamErrDlg() {
        ViewManager vm = ViewManager.getInstance();
        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
            case 0:
                vm.softKeyPressHome();
                break;
            case 1:
                getInstance().setNextViewItemAfterLogin(-3);
                break;
            case 2:
            case 4:
                boolean isInsideHome = true;
                // The flag stays true when the camera is not connected, so the dialog is shown as
                // if inside the home.
                try {
                    isInsideHome = SecurityNetworkInterface.getInstance().isHdcamInsideHome();
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                vm.showHdcamConnectingDialog(isInsideHome);
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT_FOR_HDCAM);
                break;
            case 3:
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                break;
            // Unknown states are handled the same way as state 0.
            default:
                vm.softKeyPressHome();
                break;
        }
    }
    
    public JSONArray sortDeviceNo(JSONArray jArray) {
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        JSONArray sortedJsonArray = null;

        try {   
            for (int i = 0; i < jArray.length(); i ++) {
                String jString = jArray.getJSONObject(i).toString();
                // Each element is copied through its string form, so replacing deviceNo never
                // changes the caller's array.
                JSONObject jObj = new JSONObject(jString);
                if (jObj.getInt("deviceNo") == 0 ) {
                    // Device No is replaced from 0 to Terminal No.
                    int hexNum = ModelInterface.getInstance().getOwnNumber();
                    // The own number is printed as decimal digits and those digits are then read
                    // as hex, so an own number of 12 becomes "12" and then 18 (0x12). A digit
                    // string that is not valid hex makes parseInt throw NumberFormatException,
                    // which the JSONException handler does not catch.
                    int decNum = Integer.parseInt(String.valueOf(hexNum), 16);
                    jObj.put("deviceNo", decNum);
                }
                jsonValues.add(jObj);
            }
            
            // This exchange sort puts deviceNo in ascending order. For example, 5, 3, 4 becomes 3,
            // 5, 4 after the first pass and 3, 4, 5 after the second. It does O(n^2) comparisons
            // and does not keep the order of equal keys.
            for (int i = 0; i < jArray.length() - 1; i ++) {
                for (int j = i + 1; j < jArray.length(); j ++) {
                    int valueA = jsonValues.get(i).getInt("deviceNo");
                    int valueB = jsonValues.get(j).getInt("deviceNo");
                    if (valueA > valueB) {
                        Collections.swap(jsonValues, i, j);
                    }
                }
            }            
        } catch (JSONException e) {
           e.printStackTrace();
        }
        sortedJsonArray = new JSONArray(jsonValues);
        return sortedJsonArray;
    }

    /**
     * To set whether Hub is rebooting in country shutdown.
     * 
     * @param flg : TRUE --- set the hub is rebooting in country shutdown.
     *               FALSE --- set the hub is not rebooting in country shutdown.
     */
    public void setIsHubRebootingInCountry(boolean flg) {
        mIsHubRebootingInCountry = flg;
    }
    
    /**
     * To get the Hub rebooting in country state.
     * 
     * @return The Hub rebooting in country state
     */
    public boolean getIsHubRebootingInCountry() {
        return mIsHubRebootingInCountry;
    }

    public void setFirmwareUpdating(boolean exec) {
        mFirmwareUpdating = exec;
    }

    public boolean isFirmwareUpdating() {
        boolean fwtimer;
        ModelInterface mi = ModelInterface.getInstance();
        // The firmware-end wait timer counts as updating even after the flag is cleared. Both
        // conditions are always evaluated.
        fwtimer = mi.isTimerStart(TIMER_TYPE.SETTING_WAIT_FW_END);
        return (mFirmwareUpdating | fwtimer);
    }

    public boolean isAppForeground() {
        boolean result = false;
        Context context = ModelInterface.getInstance().getAppContext();
        
        // Without a context the app is reported as not in the foreground.
        if (context == null) {
            HmdectLog.d("context is null!");
        } else {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager
                    .getRunningAppProcesses();

            if (processInfo != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfo.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    // The first process entry whose name matches this package decides the result.
                    // Only IMPORTANCE_FOREGROUND counts as foreground, and every other importance
                    // level counts as background.
                    if (info.processName.equals(MyApplication.getInstance().getPackageName())) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            HmdectLog.d("App:Foreground");
                            result = true;
                        } else {
                            HmdectLog.d("App:Background");
                        }
                        return result;
                    }
                }
            }
            // No process list, or this app's process was not found in it
            HmdectLog.d("App:None");
        }
        return result;
    }

    /** VIEW_KEYの切替テーブル */
    private static int[] viewKeySwitchTable;

    /**
     * Digest認証用パラメータ
     */
    /**
     * Plain holder for the HTTP digest authentication inputs, with no behavior of its own.
     */
    public static class DigestAuthParameters {
        /**
         * All five fields go into the MD5 input as they are; a null field becomes the text "null"
         * rather than an error.
         */
        public String method;
        public String nonce;
        public String realm;
        public String uri;
        public String userName;
    }
    
    /**
     * SCメニューのY座標を取得する.
     * 
     * @return SCメニューのY座標
     */
    public int getShortcutMenuCoordinateY() {
        return mSC_CoordinateY;
    }

    /**
     * SCメニューのY座標を設定する.
     * 
     * @param y SCメニューのY座標
     */
    public void setShortcutMenuCoordinateY(final int y) {
        this.mSC_CoordinateY = y;
    }

    /**
     * Hub端末リストデータ削除処理中であるかを取得する。
     * 
     * @return true：Hub端末リストデータ削除許可中, false：Hub端末リストデータ削除禁止中
     */
    public boolean isHubListDeregistering() {
        return mHubListDeregistrationFlag;
    }
    
    /**
     * Hub端末リストデータ削除許可フラグを設定する。
     * 
     * @param isDeregistering true：Hub端末リストデータ削除許可, false：Hub端末リストデータ削除禁止
     */
    public void setHubListDeregistering(final boolean isDeregistering) {
        this.mHubListDeregistrationFlag = isDeregistering;
    }
    
    /**
     * ユーザーIDを取得する.
     * 
     * @return ユーザーID
     */
    public int getUserIdFromH() {
        return mUserID_H;
    }
    
    /**
     * ユーザーIDを設定する.
     * 
     * @param userid 設定するユーザーID
     */
    public void setUserIdFromH(final int userid) {
        this.mUserID_H = userid;
    }

    /**
     * ロケーションIDを取得する.
     * 
     * @return ロケーションID
     */
    public int getLocationIdFromH() {
        return mlocationID_H;
    }

    /**
     * ロケーションIDを設定する.
     * 
     * @param locationid 設定するロケーションID
     */
    public void setLocationIdFromH(final int locationid) {
        this.mlocationID_H = locationid;
    }

    /**
     * サーモスタットが任意端末リストを送信済か取得する.
     * 
     * @return true:送信済, false:未送信
     */
    public boolean isThermostatSendDeviceList() {
        return mThermostatSendDeviceListFlg;
    }

    /**
     * サーモスタットが任意端末リストの送信を行ったことを設定する.
     * 
     * @param flg true:送信した, false:未送信
     */
    public void setThermostatSendDeviceList(final boolean flg) {
        this.mThermostatSendDeviceListFlg = flg;
    }
    
    /**
     * HDカメラのHTTP認証に用いるパスワードを取得する。(Digest認証用パラメータ)
     * 
     * @return パスワード
     * @throws UnsupportedEncodingException エンコードエラー
     * @throws NoSuchAlgorithmException 指定したアルゴリズムが存在しない
     */
    private static String getDigestPassword() throws UnsupportedEncodingException,
                                             NoSuchAlgorithmException,
                                             IllegalArgumentException {
        // MACアドレスをUS-ASCIIでエンコードする
        ModelInterface modelInterface = ModelInterface.getInstance();
        String ownMacAddress = modelInterface.getOwnMacAddress();
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" (12 chars), then 24 hex chars of its
        // ASCII codes ("6161..."), then a 32-char MD5 hex string.
        ownMacAddress = ownMacAddress.replaceAll(":", "").toLowerCase(Locale.US);
        // US-ASCIIでエンコード
        byte[] resultString = ownMacAddress.getBytes("US-ASCII");
        // HEX文字列に変換
        String ascii = SecurityModelInterface.convertToHex(resultString);

        // MD5でハッシュ化
        String encodedPassword = SecurityModelInterface.convertToMd5(ascii);

        return encodedPassword;
    }

    /**
     * Digest認証のレスポンスパラメータを取得する。
     * 指定するパラメータはDigestAuthParametersから取得する。
     * 
     * @param authParam Digest認証用パラメータ
     * @return レスポンスパラメータ
     */
    public static String getDigestResponse(final DigestAuthParameters authParam) {
        // Stays null on any failure below, so callers must handle a null response.
        String result = null;

        // Response = MD5(MD5(user:realm:password):nonce:MD5(method:uri)), the Digest form without
        // qop, cnonce or nc.
        try {
            // ユーザ名：レルム：パスワード を MD5 のハッシュ値にする
            String hashAUP = SecurityModelInterface.convertToMd5(authParam.userName + ":"
                                                      + authParam.realm + ":"
                                                      + getDigestPassword());

            // メソッド名：URI を　MD5 のハッシュ値にする
            String hashGMU = SecurityModelInterface.convertToMd5(authParam.method + ":" + authParam.uri);

            // A1：nonce：A2 を MD5 のハッシュ値にする
            result = SecurityModelInterface.convertToMd5(hashAUP + ":" + authParam.nonce + ":" + hashGMU);

        } catch (NoSuchAlgorithmException nase) {
            nase.printStackTrace();
            HmdectLog.e("Specified algorithm is not available.");
            return result;
        } catch (IllegalArgumentException iae) {
            // Reached when the own MAC address is empty after removing colons, since convertToHex
            // rejects empty input.
            iae.printStackTrace();
            HmdectLog.e("Source is null.");
            return result;
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            HmdectLog.e("Character code is not supported. Failed to encode.");
            return result;
        }

        return result;
    }

    /**
     * 引数の文字列に対してMD5処理を行う。
     * 
     * @param source MD5処理対象文字列
     * @return MD5処理と文字列変換済み文字列
     * @throws NoSuchAlgorithmException 指定したアルゴリズムが存在しない
     * @throws IllegalArgumentException sourceが null または空の場合
     */
    public static String convertToMd5(final String source) throws NoSuchAlgorithmException, IllegalArgumentException {

        // Null or empty input is rejected rather than hashed, so a digest of "" is never produced.
        if (source == null || source.isEmpty()) {
            throw new IllegalArgumentException("You must input String.");
        }

        // 16進数表現の文字列（小文字）に変換して返す
        MessageDigest digest;
        digest = MessageDigest.getInstance("MD5");
        // Uses the platform default charset (UTF-8 on Android); all-ASCII input gives the same
        // bytes under any ASCII-compatible charset.
        byte[] b1 = source.getBytes();
        digest.update(b1);
        byte[] b2 = digest.digest();
        String result = SecurityModelInterface.convertToHex(b2);

        return result;
    }

    /**
     * 配列データを16進数に変換する。
     * 
     * @param sourceBytes 変換対象のバイト配列データ
     * @return 16進数に変換した文字列データ
     * @throws IllegalArgumentException sourceBytesが null または空の場合
     */
    public static String convertToHex(final byte[] sourceBytes) throws IllegalArgumentException {
        if (sourceBytes == null || sourceBytes.length == 0) {
            throw new IllegalArgumentException("You must input String.");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sourceBytes.length; i++) {
            // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff", so every byte
            // gives exactly two chars; 16 MD5 bytes give 32 chars.
            sb.append(String.format("%02x", sourceBytes[i]));
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * 接続しているHDカメラの番号を返す
     * 
     * @return 接続しているHDカメラの番号を返す
     */
    public int getCurrentConnectedHdcamNumber() {
        HmdectLog.d("HD camera in the connection is " + mConnectedHdcamNumber + ".");
        return mConnectedHdcamNumber;
    }

    /**
     * 最後に接続したHDカメラの番号を返す
     * 
     * @return 最後に接続したHDカメラの番号を返す
     */
    public int getLastHdcamNumberConntected() {
        HmdectLog.d("HD camera in the connection is " + mConnectedHdcamNumber + ".");
        return mLastHdcamNumberConntected;
    }

    /**
     * 接続しているHDカメラの番号を設定する
     * 
     * @param hdcamNumber 設定するHDカメラの番号
     */
    public void setCurrentConnectedHdcamNumber(final int hdcamNumber) {
        // -1 is the "not connected" value; it goes through setDisconnectedHdcam so the network
        // connecting flag is cleared too.
        if (hdcamNumber == -1) {
            // HDカメラを未接続
            setDisconnectedHdcam();
        } else {
            // 上記以外の場合のみ上書き
            this.mConnectedHdcamNumber = hdcamNumber;
            // Only a real number updates the last-connected number, so it keeps the previous
            // camera after a disconnect.
            this.mLastHdcamNumberConntected = hdcamNumber;
            HmdectLog.i("Set the number of HD cameras in connection to " + mConnectedHdcamNumber + ".");
        }
    }

    /**
     * HDカメラを未接続にする.
     */
    public void setDisconnectedHdcam() {
        // The last-connected number is left unchanged here.
        mConnectedHdcamNumber = -1;
        SecurityNetworkInterface.getInstance().setHdcamConnecting(false);
        // ログ出力
        HmdectLog.i("HD camera disconnected.");
    }

    /**
     * 接続中のHDカメラのデータを取得する
     * 
     * @return 接続中のHDカメラのデータを返す（未接続の場合 null）
     */
    public SecurityExtDeviceInfoData getCurrentConnectedHdcamData() {

        SecurityExtDeviceInfoData ret = null;
        int number = getCurrentConnectedHdcamNumber();

        // -1 returns null without a database query.
        if (number == -1) {
            // 未接続
            ret = null;
        } else {
            // 接続済の場合
            ModelInterface mi = ModelInterface.getInstance();
            ret = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                                             mi.getAppContext().getContentResolver(),
                                             getCurrentConnectedHdcamNumber());
        }

        return ret;
    }

    /**
     * 指定した番号のHDカメラのデータを取得する
     * 
     * @param number HDカメラの番号
     * @return 指定した番号のHDカメラのデータを返す（番号が -1 の場合 null）
     */
    public SecurityExtDeviceInfoData getHdcamData(final int number) {

        SecurityExtDeviceInfoData ret = null;

        // -1 returns null without a database query; any other number is looked up as given.
        if (number == -1) {
            // 未接続
            ret = null;
        } else {
            // 指定されたhdcamの番号から情報を取得
            ModelInterface mi = ModelInterface.getInstance();
            ret = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                    mi.getAppContext().getContentResolver(), number);
        }

        return ret;
    }

    /**
     * 引数のベースユニット（親機）番号に紐づくHDカメラを削除する.
     * 
     * @param selectedBaseNumber ベースユニット番号
     */
    public void deleteHDcamRegistrationMode(final int selectedBaseNumber) {
        // HDカメラを検索
        
        List<SecurityExtDeviceInfoData> list;
        ModelInterface modelInterface = ModelInterface.getInstance();

        list = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(
                                           modelInterface.getAppContext().getContentResolver(),
                                           1,
                                           true);

        if (list != null) {

            for (SecurityExtDeviceInfoData data : list) {

                // Each matching camera is cleared on its own, so the initial-state and folder
                // checks in clearHdcamAssets run after every removal.
                if (data.baseNumber == selectedBaseNumber) {
                    this.clearHdcamAssets(data.number);
                }
            }
        }
    }

    /**
     * ベースユニットデータを元にHDカメラデータを取得する
     * @param hubMacAddress MACアドレス
     * @param deviceNo 端末番号
     * @return ベースユニットデータに紐づくHDカメラデータを返す（無い場合はnull）
     */
    public SecurityExtDeviceInfoData getHdcamDataFromBaseData(final String hubMacAddress,
            final int deviceNo) {

        SecurityExtDeviceInfoData data = null;
        
        ModelInterface modelInterface = ModelInterface.getInstance();
        
        if (hubMacAddress != null) {
            
            int selectedBaseNumber = -1;

            // ベースユニット情報からマッチするHDカメラのベースユニット番号を取得する
            List<BaseUnitData> listTemp = modelInterface.getBaseInfos(true);
                    
            // No break, so if several base units share the MAC the last one in the list wins.
            for (BaseUnitData base : listTemp) {
                if (hubMacAddress.equals(base.getMacAddress())) {
                    selectedBaseNumber = base.getId();
                }
            }

            // ベースユニット情報が存在しない場合
            if (selectedBaseNumber == -1) {
                HmdectLog.d("Base Unit is not found."); 
                return null;
            }

            // HDカメラデータの内、ベースユニット番号に紐づくHDカメラの情報を取得する
            List<SecurityExtDeviceInfoData> dataListTemp =
                    SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(
                                                 modelInterface.getAppContext().getContentResolver());
            if (dataListTemp == null) {
                HmdectLog.d("HD Camera list is null."); 
                return null;
            }

            for (SecurityExtDeviceInfoData info : dataListTemp) {
                if (info != null) {
                    // The first record with the same base number and device number wins.
                    if (selectedBaseNumber == info.baseNumber
                      && deviceNo == info.device_no) {

                        data = info;
                        break;
                    }
                }
            }
        } else {
            HmdectLog.d("hubMacAddress is null."); 
        }

        return data;
    }

    /**
     *　接続中のHDカメラのデータを更新する。
     *  
     * @param data 更新データ
     * @return true:成功, false:失敗
     */
    public boolean setCurrentConnectedHdcamData(final SecurityExtDeviceInfoData data) {

        boolean ret = false;
        int number = getCurrentConnectedHdcamNumber();

        // Updates are allowed only for the connected camera and only when the record's number
        // matches it.
        if (number == -1) {
            // 未接続
            HmdectLog.e("Database update failed. [HD Camera disconnected]");
            ret = false;
        } else if (number != data.number) {
            // 接続中のHDカメラの番号と不一致
            HmdectLog.e("Database update failed. [Number mismatch]");
            ret = false;
        } else {
            // データ更新を実行
            ModelInterface mi = ModelInterface.getInstance();
            // The record is keyed by the base number and number taken from the data itself.
            ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                                             mi.getAppContext().getContentResolver(),
                                             1,
                                             data.baseNumber,
                                             data.number,
                                             data);
        }

        return ret;
    }

    /**
     * 親機に紐づいていない登録済HDカメラの数を取得する.
     * 
     * @return 親機に紐づいていない登録済HDカメラの数
     */
    public int getHdcamInfoHubNotExistsCount() {

        ModelInterface mi = ModelInterface.getInstance();
        // false selects cameras not linked to a base unit.
        int count = SecurityExtDeviceInfoUtility.getCount(
                                               mi.getAppContext().getContentResolver(),
                                               false,
                                               1);

        // ログ出力
        HmdectLog.d("HD Camera Count = " + count);

        return count;
    }

    /**
     * 親機に紐づいていないHDカメラが1台以上登録されているかを確認する。
     * 
     * @return true:登録有り, false:登録なし
     */
    public boolean isRegisteredHdcamExists() {
        boolean ret = false;

        final int hdcamCount = getHdcamInfoHubNotExistsCount();

        if (hdcamCount > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * 親機に紐づく登録済HDカメラの数を取得する.
     * 
     * @return 親機に紐づく登録済HDカメラの数
     */
    public int getHdcamInfoHubExistsCount() {

        ModelInterface mi = ModelInterface.getInstance();
        // true selects cameras linked to a base unit.
        int count = SecurityExtDeviceInfoUtility.getCount(
                                               mi.getAppContext().getContentResolver(),
                                               true,
                                               1);

        // ログ出力
        HmdectLog.d("HD Camera Count = " + count);

        return count;
    }

    /**
     * HDカメラに紐づくベースユニットが登録されているかを確認する。
     * 
     * @return true : HDカメラに紐づくベースユニットが登録あり
     *         false : HDカメラに紐づくベースユニットが未登録
     */
    public boolean isRegisteredBaseUnitViaHdcamExists() {

        boolean ret = false;

        final int hdcamCount = getHdcamInfoHubExistsCount();

        if (hdcamCount > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * HDカメラのみ登録状態であるかを確認する.
     * 
     * @return true : HDカメラのみ登録状態
     *         false :　HDカメラのみの登録状態ではない
     */
    public boolean isRegisteredHdcamOnly() {
        boolean ret = false;
        ModelInterface ifModel = ModelInterface.getInstance();

        // ベースユニットが存在しない && 1台以上のHDカメラが登録済の場合
        if (ifModel.getBaseInfoCount(true) == 0
         && isRegisteredHdcamExists()) {

            ret = true;
        }

        return ret;
    }

    /**
     * 保持しているExtDeviceのLocationフィールド値をリストで取得する.
     * 
     * @return 取得したExtDeviceのLocationフィールド値のリスト
     */
    public List<String> getExtDeviceLocations() {
        return mUpnpSearchUtil.getExtDeviceLocations();
    }

    /**
     * 引数のExtDeviceのLocationフィールド値のリストを保持する.
     * 
     * @param locationList String型のExtDeviceのLocationフィールド値
     */
    public void setExtDeviceLocations(List<String> locationList) {
        mUpnpSearchUtil.setExtDeviceLocations(locationList);
    }

    /**
     * 保持しているUpnp検索済みの外部デバイスを取得する.
     * 
     * @param regex 端末MACアドレスの正規表現
     * @return 取得したUpnp検索済みの外部デバイス
     */
    public ExtDeviceInfoData getUpnpSearchedExtDevice(final String regex) {
        return mUpnpSearchUtil.getUpnpSearchedExtDevice(regex);
    }

    /**
     * 引数のUpnp検索済みの外部デバイスを保持する.
     * 
     * @param list 検索済み外部デバイス
     */
    public void setUpnpSearchedExtDeviceis(List<ExtDeviceInfoData> list) {
        mUpnpSearchUtil.setUpnpSearchedExtDeviceis(list);
    }

    /**
     * UPnP検索対象のパラメータを設定する。
     * 
     * @param param 設定するパラメータ
     */
    public void setUpnpSearchTarget(final ExtDeviceInfoData param) {

        mUpnpSearchUtil.setUpnpSearchTarget(param);
    }

    /**
     * UPnP検索対象のパラメータを取得する。
     * 
     * @return UPnP検索対象のパラメータ
     */
    public ExtDeviceInfoData getUpnpSearchTarget() {
        return mUpnpSearchUtil.getUpnpSearchTarget();
    }

    /**
     * UPnP検索回数カウントを初期化する.
     */
    public void initUpnpSearchCnt() {
        // -1 is the "not counting" state that updateUpnpSearchCnt and getUpnpSearchTime both test
        // for.
        mUpnpSearchCnt = -1;
    }

    /**
     * UPnP検索回数カウントを更新する(デクリメント).
     */
    public void updateUpnpSearchCnt() {

        // -1 means counting is off and is never decremented; a count of 0 goes to -1 here and then
        // stays there.
        if (mUpnpSearchCnt != -1) {
            mUpnpSearchCnt--;
        }
    }

    /**
     * UPnP検索回数カウントを取得する.
     * 
     * @return UPnP検索回数カウント
     */
    public int getUpnpSearchCnt() {
        return mUpnpSearchCnt;
    }

    /**
     * UPnP検索回数カウントを設定する。
     * 
     * @param count 設定する値
     */
    public void setUpnpSearchCnt(final int count) {
        mUpnpSearchCnt = count;
    }

    /**
     * UPnP検索時間の取得を行う。
     * 
     * @return UPnP検索時間
     */
    public int getUpnpSearchTime() {
        // Count -1 (off), 0, or anything above the table length falls back to the first entry.
        int ret = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE[0];

        if ((mUpnpSearchCnt > 0) && (mUpnpSearchCnt <= UPNP_EXT_DEVICE_SEARCH_TIME_TABLE.length)) {
            // The counter runs down, so the table is read from its start: count 5 gives index 0
            // (5), count 3 gives index 2 (10), count 1 gives index 4 (10).
            int idx = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE.length - mUpnpSearchCnt;
            ret = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE[idx];
        }

        return ret;
    }

    /**
     * デバイス発見のための、M-SEARCHパケットを送信する.<br>
     * （送信結果を、一定時間後にコールバックメソッドのonUpnpSearchResultにて通知する）
     * 
     * @param searchTarget 探索対象を定義する文字列
     * @param searchTime 探索時間
     * @return true:探索は成功する可能性あり, false:エラーのため、探索は実施しない
     */
    public boolean doMsearch(String searchTarget, int searchTime) {

        return mUpnpSearchUtil.doMsearch(searchTarget,
                                         searchTime);
    }

    /**
     * デバイスから詳細情報を取得する処理を行う.
     * 
     * @param extDeviceLocations 外部デバイスのリスト
     * @param callback コールバックインタフェース
     * @return true:処理が実行された, false:エラーのため、処理を実行しなかった
     */
    public boolean doHttpGetSetupExtDeviceInfo(List<String> extDeviceLocations, UpnpSearchUtil.UpnpSearchResult callback) {

        return mUpnpSearchUtil.doHttpGetSetupExtDeviceInfo(extDeviceLocations,
                                                           callback);
    }

    /**
     * Upnpリクエストを使って、指定したデバイスを検索する。<br>
     * 
     * @param extDeviceType 外部デバイス種別
     * @param mac MACアドレス
     * @param searchTime 検索時間
     * @return true:処理が実行された, false:エラーのため、処理を実行しなかった
     */
    public boolean upnpSearchTarget(final String extDeviceType,
                                    final String mac,
                                    final int searchTime) {

        return mUpnpSearchUtil.upnpSearchTarget(extDeviceType,
                                                mac,
                                                searchTime,
                                                // 検索結果のリスナの実装
                                     new UpnpSearchUtil.UpnpSearchResult() {
                                                                @Override
                                                                public void onUpnpSearchResult(
                                                                  final UpnpSearchUtil sender,
                                                                  final boolean result) {
                                                                      // ViewManagerを取得
                                                                      ViewManager vm = ViewManager.getInstance();

                                                                      if (result) {
                                                                          // 検索成功時はViewManagerへ
                                                                          // 検索成功イベントを通知
                                                                          vm.softKeyPress(
                                                                                   VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_SUCCESS);
                                                                      } else {
                                                                          // 検索失敗時はViewManagerへ
                                                                          // 検索失敗イベントを通知
                                                                          vm.softKeyPress(
                                                                                   VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_FAILED);
                                                                      }
                                                                      
                                                                  }
                                             });
    }

    /**
     * バックグラウンド用のUpnpサーチUtilを返す。
     * 
     * @return バックグラウンド用のUpnpサーチUtil
     */
    public UpnpSearchUtil getUpnpBackgroundSearchUtil() {
        return this.mUpnpBackgroundSearchUtil;
    }
    
    /**
     * 現在の画面がHDカメラの初期設定中の画面であるかを判定する。
     * 
     * @return true:HDカメラ初期設定中の画面, false:それ以外
     */
    public boolean isHdcamInitial() {
        boolean ret = true;

        // 画面情報を取得
        ViewManager viewManager = ViewManager.getInstance();

        // Views mapping to one of the listed values keep ret true; every other view gives false.
        switch (viewKeySwitchTable()[viewManager.getView()
                .ordinal()]) {
        case 251:
        case 252:
        case 253:
        case 254:
        case 255:
        case 256:
        case 257:
        case 258:
        case 259:
        case 260:
        case 261:
        case 262:
        case 263:
        case 264:
        case 265:
        case 266:
        case 267:
        case 290:
        case 291:
            break;

        default:
            ret = false;
            break;
        }

        return ret;
    }

    /**
     * HDカメラのマスタデータを削除し、ネットワーク接続も切断する。
     */
    public void initHdcam() {

        HmdectLog.i("Initialize HD camera.");

        ModelInterface mi = ModelInterface.getInstance();

        // マスタデータ削除
        int number = getCurrentConnectedHdcamNumber();

        // Stored data is cleared only when a camera is connected, but the network disconnect below
        // runs in either case.
        if (number != -1) {
            clearHdcamAssets(number);
        }

        // ネットワーク切断
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        sni.executeHdcamDisconnect();

        // クリア終了後に、HDカメラ以外の外部デバイスのデータ状態を見て、初期状態をセットするかを判定
        if (mi.getBaseInfoCount(true) <= 0 &&
            !isRegisteredHdcamExists()) {
            // ベースユニットもHDカメラも登録状態ではない場合、初期状態にセット
            mi.setInitial(true);
        }
    }

    /**
     * HDカメラで取得したマスタデータを設定項目に合わせてクリア（削除）する。
     *  
     * @param number HDカメラ番号
     */
    public void clearHdcamAssets(final int number) {

        HmdectLog.i("clear HD camera DB. Number=" + number);

        ModelInterface mi = ModelInterface.getInstance();

        // Read before the record is initialised below, since the thumbnail file name needs its MAC
        // address.
        SecurityExtDeviceInfoData data =
                SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                                   mi.getAppContext().getContentResolver(), number);

        // 抹消するHDカメラ情報のサムネイルを削除する。
        if (data != null) {
            this.deleteHdcamThumbnail(data.macAddress);
        }

        // マスタデータ初期化
        SecurityExtDeviceInfoUtility.initSecurityExtDeviceInfo(
                                          mi.getAppContext().getContentResolver(),
                                          1,
                                          number);

        SecurityExtWirelessApInfoUtility.clear(
                                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                                    number);

        // 親機に紐づかないHDカメラも親機に紐づくHDカメラも登録されていない場合は、内部ストレージのサムネイルフォルダを消す
        if (!this.isRegisteredHdcamExists() &&
            !this.isRegisteredBaseUnitViaHdcamExists()) {
            deleteHdcamThumbnailFolder();

            // ベースユニットが存在しない場合、初期状態にセット
            if (mi.getBaseInfoCount(true) <= 0) {
                mi.setInitial(true);
            }
            
            // 外部デバイスが未登録なので、"温度単位"のタイプをデフォルト値に戻す
            this.resetTemperatureTypeToDefault();
        }
        
        // HDカメラの未登録処理にて、HDカメラ転送先情報を消す
        if (this.getHdcamInfoHubNotExistsCount() == 0) {
            this.clearHdcamExpandYourSystemForwardingPlace();
        }
    }

    /**
     * 本アプリのファイル保存用ディレクトリを取得する。
     * 
     * @return 本アプリのファイル保存用ディレクトリの絶対パス
     */
    public String getInternalStoragePath() {
        ModelInterface mi = ModelInterface.getInstance();

        return mi.getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * サムネイル格納ディレクトリを取得する。
     * 
     * @return サムネイル格納ディレクトリ
     */
    private File getHdcamThumbnailFolder() {
        String path = getInternalStoragePath();
        File folder = new File(path, "HDCameraThumbnail");

        return folder;
    }

    /**
     * 指定したMACアドレスからサムネイルファイルを取得する。
     * 
     * @param macAddress 取得対象のMACアドレス
     * @return macAddressに紐づくファイル(サムネイルフォルダが存在しない場合はnull)
     */
    private File getHdcamThumbnailFile(final String macAddress) {
        File ret = null;

        File dir = getHdcamThumbnailFolder();

        // Does not create the folder; saveHdcamThumbnail creates it first.
        if (dir.exists()) {
            // フォルダが存在する場合

            // サムネイル用ファイル名を決定
            final String FORMAT = "jpg";
            // One file per MAC, named "thumbnail" + MAC + ".jpg"; the MAC is used as is, so saving
            // and deleting must pass it in the same format.
            String fileName = "thumbnail" + macAddress + "." + FORMAT;

            // ファイル取得
            ret = new File(dir, fileName);

        } else {
            // フォルダが存在しない場合
            HmdectLog.d("HD Camera Thumbnail folder not exist.");
        }

        return ret;
    }

    /**
     * Bitmapを受け取ってサムネイルに適したサイズに変換する。
     * 
     * @param bitmap 変換する画像
     * @param matrix 設定するMatrix(out)
     */
    private void setResizedMatrix(final Bitmap bitmap,
                                  final Matrix matrix) {

        // サイズ指定
        BigDecimal bitmapHeight = 
                new BigDecimal(bitmap.getHeight());

        // Ratio is 100 / height, rounded half up to 2 decimals: height 720 gives 0.14, so the
        // thumbnail is about 101 px high.
        BigDecimal resizeRatio = THUMBNAIL_REFERENCE_HEIGHT
                                  .divide(bitmapHeight,
                                          2,
                                          BigDecimal.ROUND_HALF_UP);

        // 補正後のサイズでbitmap画像の変換を行う
        final float compareNumber = 1.0f;
        float resizeRatioFloat = resizeRatio.floatValue();
        // Only shrinks: a source 100 px high or less gets ratio 1.00 or more and the matrix is
        // left unchanged.
        if (resizeRatioFloat < compareNumber) {
            // 補正サイズで元画像を変換。
            matrix.postScale(resizeRatioFloat,
                             resizeRatioFloat);
        }
    }

    /**
     * スナップショット画像を内部ストレージに保存する。
     * 
     * @param bitmap 保存する画像
     * @return 0:成功, 1:画像の書き込みに失敗, -2:保存を実施できなかった
     */
    public int saveHdcamThumbnail(final Bitmap bitmap) {

        HmdectLog.i("saveHdcamThumbnail");

        // "-2":保存未実施
        int ret = -2;

        // -2 means nothing was written.
        if (bitmap == null) {
            HmdectLog.e("Bitmap is null!");
            return ret;
        }

        // 画像保存用ストリーム
        FileOutputStream fos = null;
        try {
            File folder = getHdcamThumbnailFolder();

            if (!folder.exists()) {
                HmdectLog.d("HD Camera Thumbnail folder not exist. Make directory.");
                // The mkdir result is not checked; a failure shows up as a null file below.
                folder.mkdir();
            }

            // 元サイズを判断し、指定の大きさになるよう、マトリックスのサイズを設定し、
            // それを補正サイズとする
            Matrix matrix = new Matrix();
            // The matrix stays unchanged when no shrinking is needed.
            this.setResizedMatrix(bitmap, matrix);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            // 補正サイズで元画像を変換。
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            // The file name comes from the currently connected camera's MAC address, so a camera
            // must be connected when saving.
            File file = getHdcamThumbnailFile(this.getCurrentConnectedHdcamData().macAddress);
            // Null when the folder does not exist, e.g. when mkdir above failed; the result then
            // stays -2.
            if (file == null) {
                // ファイル取得に失敗した場合は"-2"のまま返す
                return ret;
            }

            // 画像ファイルに保存
            fos = new FileOutputStream(file);
            // Quality 100; opening the stream truncates any earlier thumbnail for the same MAC, so
            // each save replaces it.
            boolean result = resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            if (result) {
                ret = 0;
            } else {
                // Bitmapの書き込みに失敗した場合は"1"
                ret = 1;
            }

        } catch (FileNotFoundException e) {
            // ファイル作成に失敗した場合は"-2"のまま返す
            e.printStackTrace();

        } finally {
            // Closed in finally so the stream is released on every path; a close error is only
            // logged and does not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /** HD camera live view thumbnail. */
    public Bitmap getHdcamThumbnail(String macAddress)
    {
        // Returns null when no file path is resolved or the file does not exist.
        // BitmapFactory.decodeFile also returns null for a file it cannot decode.
        File file = getHdcamThumbnailFile(macAddress);
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap;
    }


    /** HD camera live view thumbnail delete.  */
    public boolean deleteHdcamThumbnail(String macAddress) {
        boolean deleteResult = false;
        File file = getHdcamThumbnailFile(macAddress);
        // A missing file counts as already deleted, so this returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        HmdectLog.d("Delete HD Camera thumbnail file. macaddress = " + macAddress);
        deleteResult = file.delete();
        return deleteResult;
    }


    /** HD camera live view thumbnail folder delete.  */
    private boolean deleteHdcamThumbnailFolder() {
        boolean deleteResult = false;
        File folder = getHdcamThumbnailFolder();
        // File.delete removes a directory only when it is empty, so this returns false while
        // thumbnails remain inside.
        if (!folder.exists()) {
            return true;
        }
        HmdectLog.d("Delete HD Camera thumbnail folder.");
        deleteResult = folder.delete();
        return deleteResult;
    }


    /** HD camera Title Icon. */
    public int getHdcamTitleIcon(int number) {
        ContentResolver contentResolver
            = ModelInterface.getInstance().getAppContext().getContentResolver();
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data
            = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, number);

        // -1 means "no icon". It is returned when there is no record or the device kind is not an
        // HD camera. A base number of -1 selects the unregistered variant of the icon.
        int resId = -1;
        if (data != null) {
            // 機器種別 1:HDカメラ
            if (data.deviceKind == 1) {
                if (data.baseNumber == -1) {
                    resId = R.drawable.hdcam_title_hdcam_non;
                }
                else {
                    resId = R.drawable.hdcam_title_hdcam;
                }
            }
        }
        return resId;
    }


    public void setDectCameraCache(JSONObject json) {
        // The reference is stored as given, and null is accepted. Later changes to the object are
        // visible through getDectCameraCache.
        dectCameraCache = json;
    }


    public JSONObject getDectCameraCache() {
        return dectCameraCache;
    }

    public boolean isHdcamLocking() {
        return mIsHdcamLocking;
    }

    public void setIsHdcamLocking(boolean tempLock) {
        mIsHdcamLocking = tempLock;
    }

    /**
     * アプリが、フォアグランドか判断する
     * @retrun true:フォアグランド false:バックグランド
     */
    public boolean checkAppForeground() {
        Context appContext = ModelInterface.getInstance().getAppContext();
        // Without an application context there is no way to query the keyguard, so the app is
        // reported as not in the foreground.
        if (appContext == null) {
            HmdectLog.d("context is null!");
            return false;
        }

        KeyguardManager keyguardManager =
            (KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);

        // スクリーンロックしているかチェック
        boolean checkScreenLock = !keyguardManager.inKeyguardRestrictedInputMode();

        // アプリがフォアグランドでいるかチェック
        boolean checkForegrond = SecurityNotification.getInstance().checkRunningAppProcess();

        // The app counts as foreground only when the screen is unlocked and the process is in the
        // foreground. If either check fails, the result is false.
        boolean ret = checkScreenLock && checkForegrond;

        HmdectLog.d("checkAppForeground(), " + ret);
        return ret;
    }

    /**
     * 初期設定の開始トリッガー種別取得
     * @return トリッガー種別
     */
    public int getHdcamInitSetupStartTrigerType() {
        return mHdcamInitSetupStartTrigerType;
    }

    /**
     * 初期設定の開始トリッガー種別設定
     * @param type
     */
    public void setHdcamInitSetupStartTrigerType(int type) {
        mHdcamInitSetupStartTrigerType = type;
    }

    // 高速再接続フラグを設定する
    public void setHdcamFastReconnect(boolean isfast) {
        try {
            // Any failure, including a missing context, is swallowed, so the flag may silently
            // stay unchanged.
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            // The flag is stored as 1 or 0.
            SecurityExtDeviceInfoUtility.setInt(contentResolver, number, "fast_reconnect", isfast ? 1 : 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean getHdcamFastReconnect() {
        int value = 0;
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            value = SecurityExtDeviceInfoUtility.getInt(contentResolver, number, "fast_reconnect", 0);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Only a stored 1 reads as true. A missing value and every caught failure both give false.
        return value == 1;
    }

    //Set the remote address.
    public void setHdcamRemoteAddressAndPorts(String extAddress, int[] extPorts, int[] localPorts) {
        Context context = ModelInterface.getInstance().getAppContext();
        ContentResolver contentResolver = context.getContentResolver();
        int baseNumber = getCurrentConnectedHdcamNumber();
        // Null inputs become an empty address and zero ports, so passing null clears the stored
        // values instead of leaving them untouched.
        if (extAddress == null) {
            extAddress = "";
        }
        if (extPorts == null) {
            extPorts = new int[] {0, 0, 0};
        }
        if (localPorts == null) {
            localPorts = new int[] {0, 0, 0};
        }
        try {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
            if (record != null) {
                record.remoteAddress = extAddress;
                // Port arrays shorter than three elements throw here, inside the try, so nothing
                // is written and the stored record keeps its old values.
                record.remotePort1 = extPorts[0];
                record.remotePort2 = extPorts[1];
                record.remotePort3 = extPorts[2];
                record.local_port_1 = localPorts[0];
                record.local_port_2 = localPorts[1];
                record.local_port_3 = localPorts[2];
                // The connected camera's number is passed in the record-number position, the same
                // slot insertInterimRegistrationHdcam fills with data.number, so the row that was
                // just read is the one rewritten.
                SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(contentResolver, record.deviceKind, record.baseNumber, baseNumber, record);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get the MTU setting.
    public int getHdcamMtuSetting() {
        // The 1 survives only when one of the caught exceptions is thrown; a successful read
        // returns the stored value, or 0 when no value is stored.
        int ret = 1; // MTU
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            ret = SecurityExtDeviceInfoUtility.getInt(contentResolver, number, "mtu_setting", 0);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //Get the remote address.
    public String getHdcamRemoteAddress() {
        // An empty string is returned both when no address is stored and when the read fails.
        String extAddress = "";
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            extAddress = SecurityExtDeviceInfoUtility.getString(contentResolver,
                    baseNumber,
                    "remote_address",
                    "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return extAddress;
    }

    //Get the remote ports.
    public int[] getHdcamRemotePorts() {
        // The default-constructed record supplies the ports whenever the lookup throws. If the
        // lookup returns null, the record is replaced the same way below.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        try {
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        }
        // The ports are returned in slot order 1, 2, 3, so the array always has three elements.
        int[] ports = new int[] {record.remotePort1, record.remotePort2, record.remotePort3};
        return ports;
    }

    //Get the local ports.
    public int[] getHdcamLocalPorts() {
        // Same fallback as getHdcamRemotePorts. The three local ports come from a default record
        // when the lookup fails or returns null.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        try {
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        }
        int[] ports = new int[] {record.local_port_1, record.local_port_2, record.local_port_3};
        return ports;
    }

    public boolean isViewRestartFlg() {
        return mIsViewRestartFlg;
    }

    public void setIsViewRestartFlg(boolean resaFlg) {
        mIsViewRestartFlg = resaFlg;
    }

    /**
     *
     * 本体へのHDカメラ登録状態チェック
     * @return 本体に登録済みの場合、true
     */
    public boolean isRegisteredHdcamToBaseUnit() {
        boolean result = false;
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdCamData = getCurrentConnectedHdcamData();
        if (hdCamData == null) {
            return false;
        }
        // Both -1 and -2 mean the camera is not registered to a base unit. Any other base number
        // counts as registered.
        if (hdCamData.baseNumber != -1
            && hdCamData.baseNumber != -2) {
            result = true;
        }
        return result;
    }

    /**
     * 本体へのHDカメラ仮登録
     * param macAddress 登録したい機器のMacアドレス
     * param ipAddress 登録したい機器のIPアドレス
     * param baseDeviceNumber 仮登録をする子機番号
     * @return int 失敗時:-1, 新規追加成功時:レコード番号,
     * 既存 update成功時:その機器のレコード番号
     */
    public int insertInterimRegistrationHdcam(String macAddress, String ipAddress, int baseDeviceNumber) {
        // Stays -1 unless the insert returns a record or the update succeeds.
        int interimRegiStrationResultIndex = -1;
        ModelInterface modelInterface = ModelInterface.getInstance();
        SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data =
                new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();

        // DB登録用データ生成
        data.deviceName = modelInterface.getAppContext().getString(R.string.hdcam_hd_camera);
        data.deviceKind = 1;
        data.baseNumber = securityModelInterface.getUserSelectedBaseNumberWrapper();
        data.macAddress = macAddress;
        data.locationId = 31;
        data.device_no = baseDeviceNumber; //本体と接続している子機の登録番号設定
        // A null or empty address leaves the ipAddress field at the value set by the record's
        // constructor.
        if(ipAddress != null && !ipAddress.isEmpty() && !ipAddress.equals("")) {
            data.ipAddress = ipAddress; //IPアドレスは任意
        }
        // 初期設定状態 3:仮登録
        data.initialSettingState = 3;

        // MACアドレスをチェックしてDBに適切な処理を行う
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress =
            SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(modelInterface.getAppContext().getContentResolver(),macAddress);

        // The MAC address is the key, so registering the same camera again overwrites its record
        // instead of adding a second one.
        if (checkMacAddress == null) {
            // insert処理
            HmdectLog.i("New Mac Address. Insert.");
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData extDeviceInfodata =
                SecurityExtDeviceInfoUtility.addSecurityExtDeviceInfo(
                    modelInterface.getAppContext().getContentResolver(),
                    data.deviceKind,
                    data.baseNumber,
                    data);
            if(extDeviceInfodata != null ) {
                //登録したHdCameraのレコード番号取得
                interimRegiStrationResultIndex = extDeviceInfodata.number;
            }

        } else {
            // update処理
            HmdectLog.i("Mac Address Exist. Update.");
            // Copying the existing record number makes the update below target that row.
            data.number = checkMacAddress.number;
            boolean ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                    modelInterface.getAppContext().getContentResolver(),
                    data.deviceKind,
                    data.baseNumber,
                    data.number,
                    data);
            if (ret) {
                // The remembered Wi-Fi entries are cleared only after the update succeeds, so a
                // re-registered camera starts with no stored access points.
                SecurityExtWirelessApInfoUtility.clear(modelInterface.getAppContext().getContentResolver(), data.number);
                interimRegiStrationResultIndex = checkMacAddress.number;
            }
        }

        return interimRegiStrationResultIndex;
    }

    /**
     * HD Camera Name set
     * param macAddress 設定したいHdcameraのMacアドレス
     * param ipAddress HdcameraのIPアドレス
     * param mDeviceName カメラ名
     */
    public void updateHdCameraDeviceName(String macAddress, String ipAddress, String mDeviceName){
        ModelInterface modelInterface = ModelInterface.getInstance();
        //Macアドレスからレコードを取得する
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress =
                SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(modelInterface.getAppContext().getContentResolver(),macAddress);
        //もらったカメラ名を突っ込む
        checkMacAddress.deviceName = mDeviceName == null || mDeviceName.isEmpty() ? getString(R.string.hdcam_hd_camera) : mDeviceName;
        //DBに反映させる
        SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                modelInterface.getAppContext().getContentResolver(),
                checkMacAddress.deviceKind,
                checkMacAddress.baseNumber,
                checkMacAddress.number,
                checkMacAddress);
    }

    /**
     * HdCamera State Update
     * param number 登録したHdcamのレコード番号
     */
    public void stateUpdateToRegistered( int number){
        HmdectLog.i("stateUpdateToRegistered number:" + number);

        // A number of -1 is the "no camera" value that insertInterimRegistrationHdcam returns on
        // failure.
        if(number == -1) {
            HmdectLog.e("HD camera is not connected.");
        } else {
            //stateを登録済み(2)にする
            boolean ret = SecurityExtDeviceInfoUtility.setInt(
                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                    getCurrentConnectedHdcamNumber(),
                    "initial_setting_state",
                    2);
            if (!ret) {
                HmdectLog.e("Update error.");
            }
            addCurrentWifiToDatabase(number);
        }
    }

    /**
     * HdCameraが本体に仮登録済みかの判定用
     * param 仮登録済みの確認を行うHdCameraのレコード番号
     * @return true:仮登録済み
     */
    public boolean isHdcamIntermRegistration(int hdcamNumber) {
        boolean isInterm = false;

        // A number of -1 means no camera, so the database is not read and the result is false.
        if(hdcamNumber != -1){
            int intermState= SecurityExtDeviceInfoUtility.getInt(
                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                    hdcamNumber,
                    "initial_setting_state");

            if(intermState == 3) {
                isInterm = true;
            }
        }

        return isInterm;
    }

    /**
     * 仮登録情報削除処理
     */
    public void deleteIntermRegistration(){
        ModelInterface modelInterface = ModelInterface.getInstance();
        //全Hdcameraレコードの取得
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> list
                = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(
                modelInterface.getAppContext().getContentResolver(),
                1,
                true);

        if (list != null) {
            Iterator<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> iterator = list.iterator();
            while (iterator.hasNext()) {
                SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = iterator.next();
                // Only records in the interim state (3) are reset. Fully registered cameras in the
                // same list are left untouched.
                if (data.initialSettingState == 3) {
                    boolean flg = SecurityExtDeviceInfoUtility.initSecurityExtDeviceInfo(
                            modelInterface.getAppContext().getContentResolver(),
                            1,
                            data.number);
                    //仮登録状態の削除
                    if (flg) {
                        HmdectLog.d("Interm registration HD camera delete OK");
                    } else {
                        HmdectLog.e("Interm registration HD camera delete NG");
                    }
                }
            }
        }
    }


    /**
     * Records the phone's current SSID and access point MAC address against the camera record,
     * unless an identical entry already exists.
     */
    public void addCurrentWifiToDatabase(int hdcamNumber) {
        //現在のWifi情報取得
        ModelInterface modelInterface = ModelInterface.getInstance();
        String currentSsid = modelInterface.getWirelessSsid();
        String currentMacAddress = modelInterface.getWirelessMacAddress();
        HmdectLog.i("connected SSID:" + currentSsid +
                " MAC Address:" + currentMacAddress);

        // Nothing is stored when the SSID is null or empty, or when the camera number is -1.
        if(currentSsid == null || currentSsid.isEmpty()) {
            HmdectLog.w("SSID is empty.");

        } else if (hdcamNumber == -1) {
            HmdectLog.w("Not connected to any Hdcam number, dont't update extWirelessApInfo table");

        } else {
            // HDカメラに登録されているスマホのWifi情報をDBから取得
            List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> listWifiInfo = SecurityExtWirelessApInfoUtility.getSecurityExtWirelessApInfo(modelInterface.getAppContext().getContentResolver(), hdcamNumber);

            //現在接続中のWifi情報をListから探してあれば再登録は行わない
            boolean isExistCurrentWifiInfo = false;
            if (listWifiInfo != null) {
                for (SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData item : listWifiInfo) {
                    HmdectLog.d( " item index: " + item.number + " ssid: " + item.ssid + " mac: " + item.macAddress);
                    // All three of SSID, MAC address and camera number must match for an entry to
                    // count as present. A partial match still adds a new row.
                    if (currentSsid.equals(item.ssid)
                            && currentMacAddress.equals(item.macAddress)
                            && hdcamNumber == item.number) {
                        HmdectLog.d ( " current Wifi has exist in extWirelessApInfo table");
                        isExistCurrentWifiInfo = true;
                        break;
                    }
                }
            }

            if (!isExistCurrentWifiInfo) {
                // 現在接続中のWifi情報を登録する
                HmdectLog.d( " Add wifi info to extWirelessApInfo table, hdcamnum: " + hdcamNumber + " ssid: " + currentSsid + " mac: " + currentMacAddress);
                SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData apData = new SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData();
                apData.number = hdcamNumber;
                apData.ssid = currentSsid;
                apData.macAddress = currentMacAddress;

                SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData ret = SecurityExtWirelessApInfoUtility.addSecurityExtWirelessApInfo(modelInterface.getAppContext().getContentResolver(),hdcamNumber, apData);
                if (ret == null) {
                    HmdectLog.e("Add error.");
                }
            }
        }
    }

    /**
     * DoMによるインターネット接続待ち受けの合計回数をリセットする
     */
    public void resetTotalTimesDoMSearch() {
        mTotalTimeDoMSearch = 0;
    }

    /**
     * DoMによるインターネット接続待ち受けの合計回数を取得する
     */
    public int getTotalTimesDoMSearch() {
        return mTotalTimeDoMSearch;
    }

    /**
     * DoMによるインターネット接続待ち受けの回数を+1する
     */
    public void increaseTotalTimesDoMSearch() {
        mTotalTimeDoMSearch += 1;
    }


    /**
     * DoMによるインターネット接続待ち受け回数が規定値(4)以上か判定する
     * @return true:超えている false:超えていない
     */
    public boolean isDoMSearchExcess() {
        boolean rt = false;

        // The check includes the limit, so it turns true after the fourth increase and stays true
        // until resetTotalTimesDoMSearch is called.
        if (mTotalTimeDoMSearch >= 4) {
            rt = true;
        }

        return rt;
    }


    /**
     * 現在のアプリバージョンのversionNameを取得
     * @return ver_name
     */
    public String getVersionName() {
        ModelInterface mDm = ModelInterface.getInstance();
        PackageManager pm = mDm.getAppContext().getPackageManager();
        // Stays null when the package manager cannot find this package.
        String verName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(mDm.getAppContext().getPackageName(), 0);
            verName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * HUB地域グループHDカメラ選択画面からの遷移状態を設定する。
     * @param SelectedCountryRegionState 0:HUB地域グループHDカメラ選択画面からの、を遷移は無い状態
     *          1:HUB地域グループHDカメラ選択画面からの、を遷移してきた状態
     *          2:HUB地域グループHDカメラ選択画面からの、を遷移してきたが、「戻る」ボタンを押した状態
     */
    public void setSelectedCountryRegion(int SelectedCountryRegionState) {
        HmdectLog.d("setSelectedCountryRegion, " + SelectedCountryRegionState);
        this.mSelectedCountryRegionState = SelectedCountryRegionState;
    }
    /**
     * mSelectedCountryRegionState の値を取得する
     */
    public int getSelectedCountryRegion() {
        HmdectLog.d("getSelectedCountryRegion, " + this.mSelectedCountryRegionState);
        return mSelectedCountryRegionState;
    }
    /**
     * mSelectedCountryRegionState が 1(遷移してきた状態) か判断する
     */
    public boolean isFromHubHdcamSelectScreen() {
        HmdectLog.d("isFromHubHdcamSelectScreen, " + this.mSelectedCountryRegionState);
        // Only the values 1 and 2 are recognised. Any other value makes both this check and
        // isFromHubHdcamSelectScreenWithBack false.
        return (1 == this.mSelectedCountryRegionState ? true : false);
    }
    /**
     * mSelectedCountryRegionState が 2(遷移してきたが「戻る」を押した状態) か判断する
     */
    public boolean isFromHubHdcamSelectScreenWithBack() {
        HmdectLog.d("isFromHubHdcamSelectScreenWithBack, " + this.mSelectedCountryRegionState);
        return (2 == this.mSelectedCountryRegionState ? true : false);
    }

    /**
     * HUB地域グループを選択したかを設定する
     * @param isSelectedCountryRegion
     */
    public void setSelectedCountryRegion(boolean isSelectedCountryRegion) {
        this.mIsSelectedCountryRegion = isSelectedCountryRegion;
    }
    /**
     * mIsSelectedCountryRegion の値を調べる
     * @return true:選択した false:選択していない
     */
    public boolean isSelectedCountryRegion() {
        return mIsSelectedCountryRegion;
    }

    /**
     * 国地域グループ選択リスト選択の最終選択値を設定する。
     * @param SelectedCountryRegion 国地域グループ選択リスト選択の最終選択値
     */
    public void setSelectedCountryRegionListNumber(int SelectedCountryRegion) {
        this.mSelectedCountryRegion = SelectedCountryRegion;
    }
    /**
     * 国地域グループ選択リスト選択の最終選択値を取得する。
     * @return 国地域グループ選択リスト選択の最終選択値
     */
    public int getSelectedCountryRegionListNumber() {
        return mSelectedCountryRegion;
    }

    /**
     * ポートフォワーディング初回設定フラグをtrueにする
     */
    public void portForwardingSettingIsFirstSetting() {
        HmdectLog.d("portForwardingSettingIsFirstSetting");
        mIsPortForwardingFirstSetting = true;
    }
    /**
     * ポートフォワーディング初回設定フラグをfalseにする
     */
    public void portForwardingSettingIsNotFirstSetting() {
        HmdectLog.d("portForwardingSettingIsNotFirstSetting");
        mIsPortForwardingFirstSetting = false;
    }
    /**
     * ポートフォワーディング初回設定フラグの値を取得する
     * @ret true:初回設定 false:初回設定ではない
     */
    public boolean getPortForwardingSettingIsFirstSetting() {
        HmdectLog.d("getPortForwardingSettingIsFirstSetting:" + mIsPortForwardingFirstSetting);
        return mIsPortForwardingFirstSetting;
    }
    public void setHdcamPortForwardingSetting(boolean value) {
        HmdectLog.d("setHdcamPortForwardingSetting("+ value +")");
        mIsPortForwardingSetting = value;
    }
    public boolean isHdcamPortForwardingSetting() {
        HmdectLog.d("isHdcamPortForwardingSetting("+ mIsPortForwardingSetting +")");
        return mIsPortForwardingSetting;
    }

    /**
     * HDカメラ：ライブビューキャッシュサイズの指定
     * @param argWidth       現在の解像度の幅
     * @param nowFramerate   現在のフレームレート
     */
    public int getHdcamSettingSampleBuffer(int argWidth, int nowFramerate) {
        // The returned size depends only on argWidth. For example, 720 or 640 gives 200, 1920 or
        // 1280 gives 400, and an unlisted width such as 800 keeps the default of 400.
        int result = 400;
        HmdectLog.d("argWidth = " + argWidth + " , nowFramerate = " + nowFramerate);
        int width = 400;
        String widthString = String.valueOf(argWidth);

        if (widthString == null) {
            HmdectLog.w("width is null.");
        }
        else if (HDCAM_VIDEO_SETTING_WIDTH_1920.equals(widthString)) {
            width = 400;
        }
        else if (HDCAM_VIDEO_SETTING_WIDTH_1280.equals(widthString)) {
            width = 400;
        }
        else if (HDCAM_VIDEO_SETTING_WIDTH_720.equals(widthString)) {
            width = 200;
        }
        else if (HDCAM_VIDEO_SETTING_WIDTH_640.equals(widthString)) {
            width = 200;
        }
        else {
            HmdectLog.w("Invalid resolution.");
        }

        if (nowFramerate != Integer.parseInt(HDCAM_VIDEO_SETTING_FRAME_RATE_15)) {
            Integer.parseInt(HDCAM_VIDEO_SETTING_FRAME_RATE_10);
        }

        result = width;
        HmdectLog.d("width:" + widthString + " nowFramerate:" + nowFramerate + " sampleBuffer:" + result);
        return result;
    }

	/**
	 * The width is compared as a decimal string. Widths 720 and 640 share a default of 1000, and
	 * any other width gives -1.
	 */
	public int getHdcamDefaultBitrateForResolution() {
		int defaultBitrare;
		SecurityNetworkInterface smi = SecurityNetworkInterface.getInstance();
		HmdectLog.d("Width = " + smi.getWidth());
		String width = String.valueOf(smi.getWidth());
		if (width == null) {
			HmdectLog.w("width is null.");
			defaultBitrare = -1;
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1920.equals(width)) {
			defaultBitrare = BITRATE_3M;
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1280.equals(width)) {
			defaultBitrare = BITRATE_2M;
		} else if (HDCAM_VIDEO_SETTING_WIDTH_720.equals(width)) {
			defaultBitrare = BITRATE_1M;
		} else if (HDCAM_VIDEO_SETTING_WIDTH_640.equals(width)) {
			defaultBitrare = BITRATE_1M;
		} else {
			defaultBitrare = -1;
			HmdectLog.w("Invalid resolution.");
		}

		HmdectLog.d("width:" + width + " defaultBitrare:" + defaultBitrare);
		return defaultBitrare;
	}
	
	/**
	 * Thresholds depend on both the bitrate mode and the current rate. An unknown mode keeps the
	 * result at 1.
	 */
	public int getHdcamBitrateErrorCountThresholds(int nowBitrate) {
		int bitrateErrorCountThresholdsResult = 1;
		HmdectLog.d("nowBitrate = "+ nowBitrate);
		
		switch (getHdcamBitRateMode()) {
		case BIT_RATE_MODE_1:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode1(nowBitrate);
			break;
		case BIT_RATE_MODE_2:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode2(nowBitrate);
			break;
		case BIT_RATE_MODE_3:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode3(nowBitrate);
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}
			
		HmdectLog.d("nowBitrate:" + nowBitrate
							+ " bitrateErrorCountThresholdsResult:" + bitrateErrorCountThresholdsResult);

		return bitrateErrorCountThresholdsResult;
	}

	private int getHdcamBitrateErrorCountThresholdsMode1(int nowBitrate) {
		int bitrateErrorCountThresholdsResult = 1;
		
		// A second bitrate is one below 3000 that is not the resolution default, so this branch
		// has no 3000 case. With width 1920 (default 3000), 1000 is second and gives 8; with width
		// 720 (default 1000), 1000 is the default and gives 4.
		if (!isSecondBitrate(nowBitrate)) {
			if (BITRATE_3M <= nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_1;
			} else if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_1;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_1;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_1;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_1;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_1;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_1_SECOND;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_1_SECOND;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_1_SECOND;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_1_SECOND;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_1_SECOND;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}

		return bitrateErrorCountThresholdsResult;
	}
	
	private int getHdcamBitrateErrorCountThresholdsMode2(int nowBitrate) {
		// The starting value of 25 is returned for any bitrate not listed.
		int bitrateErrorCountThresholdsResult = 25;
		
		if (!isSecondBitrate(nowBitrate)) {
			if (BITRATE_3M <= nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_2;
			} else if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_2;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_2;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_2;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_2;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_2;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_2_SECOND;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_2_SECOND;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_2_SECOND;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_2_SECOND;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_2_SECOND;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}
		return bitrateErrorCountThresholdsResult;
	}

	private int getHdcamBitrateErrorCountThresholdsMode3(int nowBitrate) {
		// The starting value of 15 is returned for any bitrate not listed.
		int bitrateErrorCountThresholdsResult = 15;

		if (!isSecondBitrate(nowBitrate)) {
			if (BITRATE_3M <= nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_3M_MODE_3;
			} else if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_3;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_3;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_3;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_3;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_3;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (BITRATE_2M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_2M_MODE_3_SECOND;
			} else if (BITRATE_1M == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_1M_MODE_3_SECOND;
			} else if (BITRATE_512K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_512K_MODE_3_SECOND;
			} else if (BITRATE_256K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_256K_MODE_3_SECOND;
			} else if (BITRATE_128K == nowBitrate) {
				bitrateErrorCountThresholdsResult = HDCAM_PACKET_ERROR_COUNT_THRESHOLDS_128K_MODE_3_SECOND;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}
		return bitrateErrorCountThresholdsResult;
	}

	// True when the bitrate is below the maximum and differs from the resolution's default
	private boolean isSecondBitrate(int nowBitrate) {
		// With width 1280 the default is 2000, so 2000 is not second but 1000 and 512 are. An
		// unknown width gives a default of -1, so every rate below 3000 counts as second.
		return nowBitrate < BITRATE_3M && getHdcamDefaultBitrateForResolution() != nowBitrate;
	}

	/**
	 * An unknown mode keeps the result at 40.
	 */
	public int getHdcamBitrateSuccessCountThresholds(int nowBitrate) {
		int result = 40;
		HmdectLog.d("nowBitrate = "+ nowBitrate);

		switch (getHdcamBitRateMode()) {
		case BIT_RATE_MODE_1:
			result = getHdcamBitrateSuccessCountThresholdsMode1(nowBitrate);
			break;
		case BIT_RATE_MODE_2:
			result = getHdcamBitrateSuccessCountThresholdsMode2(nowBitrate);
			break;
		case BIT_RATE_MODE_3:
			result = getHdcamBitrateSuccessCountThresholdsMode3(nowBitrate);
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}

		HmdectLog.d("nowBitrate:" + nowBitrate
				+ " bitrateSuccessCountThresholdsResult:" + result);

		return result;
	}

	/**
	 * There is no case for 3000 or above, so those rates get 40 and a warning.
	 */
	private int getHdcamBitrateSuccessCountThresholdsMode1(int nowBitrate) {
		int result = 40;

		if (BITRATE_2M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_1;
		} else if (BITRATE_1M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_1;
		} else if (BITRATE_512K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_1;
		} else if (BITRATE_256K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_1;
		} else if (BITRATE_128K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_1;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	private int getHdcamBitrateSuccessCountThresholdsMode2(int nowBitrate) {
		int result = 12;

		if (BITRATE_2M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_2;
		} else if (BITRATE_1M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_2;
		} else if (BITRATE_512K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_2;
		} else if (BITRATE_256K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_2;
		} else if (BITRATE_128K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_2;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	private int getHdcamBitrateSuccessCountThresholdsMode3(int nowBitrate) {
		int result = 8;

		if (BITRATE_2M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_2M_MODE_3;
		} else if (BITRATE_1M == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_1M_MODE_3;
		} else if (BITRATE_512K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_512K_MODE_3;
		} else if (BITRATE_256K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_256K_MODE_3;
		} else if (BITRATE_128K == nowBitrate) {
			result = HDCAM_PACKET_SUCCESS_COUNT_THRESHOLDS_128K_MODE_3;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	/**
	 * Each step down in bitrate doubles the interval, from 400 at 2000 to 6400 at 128. Rates of
	 * 3000 and above, and unexpected rates, keep 300.
	 */
	public int getHdcamBitrateErrorCheckInterval(int nowBitrate) {
		int bitrateCheckIntervalResult = 300;
		HmdectLog.d("nowBitrate = "+ nowBitrate);

		if (BITRATE_3M <= nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_3M;		//keep the default value
		} else if (BITRATE_2M == nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_2M;
		} else if (BITRATE_1M == nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_1M;
		} else if (BITRATE_512K == nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_512K;
		} else if (BITRATE_256K == nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_256K;
		} else if (BITRATE_128K == nowBitrate) {
			bitrateCheckIntervalResult = HDCAM_BITRATE_MONITORING_INTERVAL_128K;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}
		HmdectLog.d("nowBitrate:" + nowBitrate
				+ " bitrateCheckIntervalResult:" + bitrateCheckIntervalResult);

		return bitrateCheckIntervalResult;
	}

	/**
	 * Get the lower bitrate from the table for the current resolution.
	 * Return -1 if the table has no entry for the bitrate or the resolution is unknown.
	 */
	public int getHdcamDownBitrate(int nowBitrate, boolean isHighRateError) {
		int downBitrate = -1;

		String width = String.valueOf(SecurityNetworkInterface.getInstance().getWidth());
		// Bitrates at or above 3000 are clamped to 3000 so the exact-key table lookup still finds
		// the top entry; a current rate of 4000 is looked up as 3000.
		nowBitrate = (nowBitrate >= BITRATE_3M) ?
				BITRATE_3M : nowBitrate;
		
		if (width == null) {
			HmdectLog.w("width is null.");
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1920.equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableFhd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableFhd.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1280.equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableHd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableHd.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_720.equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableSd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableSd.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_640.equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableWvga_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableWvga.get(nowBitrate, -1);
		} else {
			HmdectLog.w("Invalid resolution.");
		}

		HmdectLog.d("width:" + width + " nowBitrate:" + nowBitrate
				+ " isHighRateError:" + isHighRateError
				+ " downBitrate:" + downBitrate);

		return downBitrate;
	}

	/**
	 * Unlike the down lookup, the current rate is not clamped, so it must match a table key
	 * exactly. The table result, including -1 when nothing matches, goes through
	 * convertBitrateForTcpRelayConnect before it is returned.
	 */
	public int getHdcamUpBitrate(int nowBitrate) {
		int upBitrate = -1;

		String width = String.valueOf(SecurityNetworkInterface.getInstance().getWidth());

		if (width == null) {
			HmdectLog.w("width is null.");
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1920.equals(width)) {
			upBitrate = mHdcamBitrateTableFhdUp.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_1280.equals(width)) {
			upBitrate = mHdcamBitrateTableHdUp.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_720.equals(width)) {
			upBitrate = mHdcamBitrateTableSdUp.get(nowBitrate, -1);
		} else if (HDCAM_VIDEO_SETTING_WIDTH_640.equals(width)) {
			upBitrate = mHdcamBitrateTableWvgaUp.get(nowBitrate, -1);
		} else {
			HmdectLog.w("Invalid resolution.");
		}

		upBitrate = convertBitrateForTcpRelayConnect(upBitrate);

		HmdectLog.d("width:" + width + " nowBitrate:" + nowBitrate + " upBitrate:" + upBitrate);

		return upBitrate;
	}

	public boolean isHdcamCountryCodeForRelayConnection(int number) {
		boolean retBool = false;
		int code = getHdcamForwardingPlace(number);

		retBool = isHdcamerasForwardingPlaceForRelayConnection(code);

		return retBool;
	}

	/**
	 * If the read throws, the USA code set above is returned.
	 */
	public int getHdcamForwardingPlace(int number) {
		int code = AREA_CODE.USA.getCode();

		try {
			code = SecurityExtDeviceInfoUtility.getInt(ModelInterface.getInstance().getAppContext()
						.getContentResolver(), number,
						"forwarding_place",
						37);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}
	
	/**
	 * The name is stored against the currently connected camera number. A failed save is logged
	 * and an exception is only printed, so callers get no signal.
	 */
	public void saveSmartPhoneNameByHdcamNumber(String smartPhoneName) {
		try {
			boolean result = SecurityExtDeviceInfoUtility.setString(ModelInterface.getInstance().getAppContext()
							.getContentResolver(), getCurrentConnectedHdcamNumber(),
							"smartphone_name",
							smartPhoneName);
			if (!result) {
				HmdectLog.e("Save to failure. smartphoneName:" + smartPhoneName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the device model when the stored name is missing or empty, or when the read
	 * throws.
	 */
	public String getSmartPhoneNameByHdcam() {
		String smartPhoneName = "";
		try {
			smartPhoneName = SecurityExtDeviceInfoUtility.getString(ModelInterface.getInstance().getAppContext()
					.getContentResolver(), getCurrentConnectedHdcamNumber(),
					"smartphone_name");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (smartPhoneName == null || smartPhoneName.isEmpty()) {
			smartPhoneName = Build.MODEL;
		}

		return smartPhoneName;
	}

	public void setHdcamForwardingPlace(int number, int forwardingPlace) {
		boolean result = false;
		try {
			result = SecurityExtDeviceInfoUtility.setInt(ModelInterface.getInstance().getAppContext()
					.getContentResolver(), number,
					"forwarding_place",
					forwardingPlace);
			HmdectLog.i("Save " + result + " hdcam num: " + number + " forwardingPlace:" + forwardingPlace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowSdcardErrDialog() {
		return mIsShowSdcardErrDialog;
	}

	public void setIsShowSdcardErrDialog(boolean isShowSdcardErrDialog) {
		HmdectLog.d("setIsShowSdcardErrDialog: " + isShowSdcardErrDialog);
		mIsShowSdcardErrDialog = isShowSdcardErrDialog;
	}

	public int getHdcamBitRateMode() {
		return mBitRateMode;
	}
	/**
	 * Cycles the mode 1 to 2 to 3 and back to 1. Any other value resets it to 1.
	 */
	public int incrementHdcamBitRateMode() {
		HmdectLog.d("incrementBitRateMode BitRateMode:" + mBitRateMode);
		switch (mBitRateMode) {
		case BIT_RATE_MODE_1:
			mBitRateMode = BIT_RATE_MODE_2;
			break;
		case BIT_RATE_MODE_2:
			mBitRateMode = BIT_RATE_MODE_3;
			break;
		case BIT_RATE_MODE_3:
			mBitRateMode = BIT_RATE_MODE_1;
			break;
		default:
			mBitRateMode = BIT_RATE_MODE_1;
			break;
		}
		HmdectLog.d("incrementBitRateMode New BitRateMode:" + mBitRateMode);
		return mBitRateMode;
	}

	/**
	 * An unknown mode gives an empty name.
	 */
	public String getHdcamBitRateModeName() {
		HmdectLog.d("incrementBitRateMode BitRateMode:" + mBitRateMode);
		String name = "";
		switch (mBitRateMode) {
		case BIT_RATE_MODE_1:
			name = "1.Smooth";
			break;
		case BIT_RATE_MODE_2:
			name = "2.Quality";
			break;
		case BIT_RATE_MODE_3:
			name = "3.Quality_Hith threshold";
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}
		return name;
	}

	/**
	 * Mode 3 tolerates more packet errors, 5.0, than modes 1 and 2, which use 2.0.
	 */
	public float getPacketErrorThreshold() {
		if (getHdcamBitRateMode() == BIT_RATE_MODE_3) {
			return HDCAM_PACKET_ERROR_THRESHOLD_MODE_3;
		} else {
			return HDCAM_PACKET_ERROR_THRESHOLD;
		}
	}

	public float getPacketSuccessThreshold() {
		return HDCAM_PACKET_SUCCESS_THRESHOLD;
	}

	/**
	 * Mode 0 lists all five names, mode 1 the first four, and mode 2 only the last. Any other mode
	 * lists the first two. A new list is built on each call.
	 */
	public List<String> getSoftApList(int getMode) {
		List<String> softApList = new ArrayList<String>();
		switch (getMode) {
			case 0:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				softApList.add("HOME_NETWORK_Panasonic");
				softApList.add("Panasonic_Hub");
				softApList.add("KX-HNC800_Panasonic");
				break;
			case 1:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				softApList.add("HOME_NETWORK_Panasonic");
				softApList.add("Panasonic_Hub");
				break;
			case 2:
				softApList.add("KX-HNC800_Panasonic");
				break;
			default:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				break;
		}
		return softApList;
	}

	/**
	 * Membership is an exact, case-sensitive match against the list for that mode.
	 */
	public boolean isSoftAp(int getMode, String ssid) {
		List<String> softApList = getSoftApList(getMode);
		return softApList.contains(ssid);
	}
	
	public void setExitMantenance(boolean exitMantenance) {
		mExitMantenance = exitMantenance;
	}
	
	public boolean isExitMantenance() {
		return mExitMantenance;
	}
		
	/**
	 * Device kind 1 is counted, and a null result from the query counts as zero.
	 */
	public int getNumberHdcameraRegistered() {
		List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> hdcamListFromDb = SecurityExtDeviceInfoUtility
				.getSecurityExtDeviceInfoFromDeviceKind(ModelInterface.getInstance().getAppContext().getContentResolver(), 1, false);

		return (hdcamListFromDb != null) ? hdcamListFromDb.size() : 0;
	}

	public String getHdcamTemperatureUnit() {
		return SecuritySettingsUtility.getString(
				ModelInterface.getInstance().getAppContext().getContentResolver(),
				"hdcam_temperature_unit", "");
	}
	
	public String getString(int res) {
		return ModelInterface.getInstance().getAppContext().getString(res);
	}

	public boolean isHubConnected() {
		// The hub counts as connected when at least one base info entry exists.
		return ModelInterface.getInstance().getBaseInfoCount(true) != 0;
	}

	// Sets the HD camera temperature unit only if none is registered yet
	public void setTemperatureType(int forwardingPlace) {
		if (!"".equals(getHdcamTemperatureUnit())) {
			HmdectLog.d("Temperature units registered, not setTemperatureTypeForFirstRegist");
			return;
		}
		String tempChar;
		// Only the USA code gets Fahrenheit. Every other place gets Celsius.
		if (forwardingPlace == AREA_CODE.USA.getCode()) {
			tempChar = getString(R.string.temp_f);
		} else {
			tempChar = getString(R.string.temp_c);
		}
		boolean result = false;
		// Only these three exception types are caught, and result stays false when one is thrown.
		// Any other exception reaches the caller.
		try {
			result = SecuritySettingsUtility.setString(
					ModelInterface.getInstance().getAppContext().getContentResolver(),
					"hdcam_temperature_unit", tempChar);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		HmdectLog.d("setTemperatureTypeForFirstRegist. Type " + tempChar + " result: " + result);
	}

	/**
	 * Fahrenheit is the default when no unit has been stored.
	 */
	public String getFanDumperTemperatureUnit() {
		return SecuritySettingsUtility.getString(ModelInterface.getInstance().getAppContext().getContentResolver(),
				"e_fan_dumper_temperature_unit", getString(R.string.temp_f));
	}

	public void setFanDumperTemperatureUnit(boolean isTempF) {
		String tempChar = getString(isTempF ? R.string.temp_f : R.string.temp_c);
		try {
			SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
					"e_fan_dumper_temperature_unit", tempChar);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the unit to an empty string lets setTemperatureType write a unit again, because it
	 * only writes when the stored unit is empty.
	 */
	private boolean resetTemperatureTypeToDefault() {
		return SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
				"hdcam_temperature_unit", "");
	}

	/**
	 * Returns -1 when the list is null, when no entry matches, or when a caught exception occurs.
	 * The first entry matching both the user-selected base and the device number wins.
	 */
	public int getHdcamNumberByDeviceNo(int deviceNo) {
		int number = -1;
		try {
			List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> dataList = SecurityExtDeviceInfoUtility
					.getSecurityExtDeviceInfoFromDeviceKind(ModelInterface.getInstance().getAppContext().getContentResolver(),
							1, false);
			if (dataList == null) {
				return number;
			}

			for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : dataList) {
				if (data.baseNumber == getUserSelectedBaseNumberWrapper()
						&& data.device_no == deviceNo) {
					number = data.number;
					break;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (CursorIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return number;
	}

    /**
     * @return mAfterHubRegistration
     */
    public boolean isAfterHubRegistration()
    {
        return mAfterHubRegistration;
    }

    /**
     * @param afterHubRegistration
     *            afterHubRegistration
     */
    public void setAfterHubRegistration(boolean afterHubRegistration)
    {
        mAfterHubRegistration = afterHubRegistration;
    }

    public void setNotifyRecivedViewkey(VIEW_KEY vk)
    {
        mNotifyRecivedViewkey = vk;
    }

    public VIEW_KEY getNotifyRecivedViewkey()
    {
        return mNotifyRecivedViewkey;
    }

    public void updateHDcamRegistrationMode(int selectedBaseNumber)
    {
        ModelInterface mi = ModelInterface.getInstance();

        // Device kind 1 is the kind treated as an HD camera in checkedConnectionDevicesIsEu.
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> list = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(mi.getAppContext()
                .getContentResolver(), 1, true);
        if (list != null)
        {
            Iterator<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> iterator = list.iterator();
            while (iterator.hasNext())
            {
                SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = iterator.next();
                if (data.baseNumber == selectedBaseNumber)
                {
                    // release the camera from this base
                    data.baseNumber = -1;
                    data.device_no = 0;
                    // The write passes the already-cleared baseNumber of -1, not the old base
                    // number.
                    SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(mi.getAppContext().getContentResolver(), data.deviceKind, data.baseNumber,
                            data.number, data);
                }
            }
        }
    }

    /**
     * Rounds up to the next step of 128, 256, 512, 1000, 2000 or 3000. For example, 513 gives 1000
     * and 512 stays 512. Anything at or below 128, including zero and negatives, gives 128, and
     * anything above 2000 is capped at 3000.
     */
    public int roundUpBitrate(int nowBitrate)
    {
        int rtn = BITRATE_128K;

        if (BITRATE_2M < nowBitrate)
        {
            rtn = BITRATE_3M;
        }
        else if (BITRATE_1M < nowBitrate)
        {
            rtn = BITRATE_2M;
        }
        else if (BITRATE_512K < nowBitrate)
        {
            rtn = BITRATE_1M;
        }
        else if (BITRATE_256K < nowBitrate)
        {
            rtn = BITRATE_512K;
        }
        else if (BITRATE_128K < nowBitrate)
        {
            rtn = BITRATE_256K;
        }

        HmdectLog.d("roundUpBitrate bitrate:" + rtn);
        return rtn;
    }

    /**
     * Rounds down to the same steps. For example, 2999 gives 2000 and 5000 gives 3000. Anything
     * below 256, including zero and negatives, gives 128.
     */
    public int roundDownBitrate(int nowBitrate)
    {
        int rtn = BITRATE_128K;

        if (BITRATE_3M <= nowBitrate)
        {
            rtn = BITRATE_3M;
        }
        else if (BITRATE_2M <= nowBitrate)
        {
            rtn = BITRATE_2M;
        }
        else if (BITRATE_1M <= nowBitrate)
        {
            rtn = BITRATE_1M;
        }
        else if (BITRATE_512K <= nowBitrate)
        {
            rtn = BITRATE_512K;
        }
        else if (BITRATE_256K <= nowBitrate)
        {
            rtn = BITRATE_256K;
        }

        HmdectLog.d("roundDownBitrate bitrate:" + rtn);
        return rtn;
    }

    /**
     * wifiConnectedEvent fires only when every check passes. These are: manager and core present,
     * inside home, base connect state 4, line and terminal both OUS, and no transaction. Any
     * failed check just logs and returns.
     */
    public void registCurrentHubForHomeActivity()
    {
        if (HdvcmManager.isInstanciated() == false)
        {
            HmdectLog.d("registCurrentHubForHomeActivity() HdvcmManager is null");
        }
        else if (HdvcmManager.getHc() == null)
        {
            HmdectLog.d("registCurrentHubForHomeActivity() HdvcmCore is null");
        }
        else
        {
            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            if (sni.getInsideHome() != true)
            {
                HmdectLog.d("registCurrentHubForHomeActivity()" + " not InsideHome");
            }
            else if (getBaseConnect() != 4)
            {
                HmdectLog.d("registCurrentHubForHomeActivity()" + " not BASE_INHOME_DISCONNECT");
            }
            else
            {
                CallInterface call = CallInterface.getInstance();

                if (call.getPstnState() != PSTN_STATE.OUS)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not PSTN_STATE.OUS > " + call.getPstnState());
                }
                else if (call.getTerminalState() != TERMINAL_STATE.OUS)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not TERMINAL_STATE.OUS > " + call.getTerminalState());
                }
                else if (call.getTransactionState() != TRANSACTION_STATE.IDLE)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not TRANSACTION_STATE.IDLE > " + call.getTransactionState());
                }
                else
                {
                    boolean result = ControllManager.getInstance().wifiConnectedEvent();
                    HmdectLog.i("registCurrentHubForHomeActivity() wifiConnectedEvent result = " + result);
                }
            }
        }

    }

    public void setIsRegistHDCameraWithHub(boolean isRegistHDCameraWithHub)
    {
        mIsRegistHDCameraWithHub = isRegistHDCameraWithHub;
    }

    public boolean getIsRegistHDCameraWithHub()
    {
        return mIsRegistHDCameraWithHub;
    }

    /**
     * @param mCurrentVersion
     */
    public static boolean isHideCheckboxDontShowAgainHdCamFWUpdate(String mCurrentVersion)
    {
        // Substring matches, so any version containing one of these revisions hides the checkbox.
        // The argument must not be null.
        return  mCurrentVersion.contains("1.0.r2897")
                ||  mCurrentVersion.contains("1.0.r3030")
                ||  mCurrentVersion.contains("1.0.r3088")
                ||  mCurrentVersion.contains("1.0.r3120");
    }
	
    /**
     * Both conditions are evaluated and logged before combining, so the camera lookup runs even
     * when the version is not forced.
     */
    public boolean isForcedHdCamFWUpdateForRelayAndUpnp(String mCurrentVersion)
    {
        boolean isForcedUpdate = isForcedHdCamFWUpdateVersion(mCurrentVersion);
        int cameraNum = getCurrentConnectedHdcamNumber();
        boolean isRelayAndUpnp = isHdcamCountryCodeForRelayAndUpnpConnection(cameraNum);

        HmdectLog.d("[CAMERA_LOG] " + "ConfirmDownloadFirmware isForcedUpdate:" + isForcedUpdate);
        HmdectLog.d("[CAMERA_LOG] " + "ConfirmDownloadFirmware isRelayAndUpnp:" + isRelayAndUpnp);
        return isForcedUpdate && isRelayAndUpnp;
    }

    /**
     * Returns true only for a "1.0.r" version whose revision is below 3315. Null, empty or
     * other-prefixed versions give false, because curRivision 0 is not below the unparsed
     * chkRivision of -1.
     */
    public static boolean isForcedHdCamFWUpdateVersion(String mCurrentVersion)
    {
        boolean mrtn = false;

        if ((mCurrentVersion != null) && (!mCurrentVersion.isEmpty()))
        {
            int curRivision = 0;
            int chkRivision = -1;
            final String SUBSTR = "1.0.r";
            if (mCurrentVersion.startsWith(SUBSTR))
            {
                String curRivisionString = mCurrentVersion.substring(SUBSTR.length());
                String chkRivisionString = "1.0.r3315".substring(SUBSTR.length());
                            
                try
                {
                    // All non-digits are stripped before parsing. "1.0.r3120-beta" gives 3120 and
                    // is forced, but "1.0.r3120.5" gives 31205 and is not. No digits at all makes
                    // parseInt throw, leaving 0 against -1, which is false.
                    curRivision = Integer.parseInt(curRivisionString.replaceAll("[^0-9]", ""));
                    chkRivision = Integer.parseInt(chkRivisionString.replaceAll("[^0-9]", ""));            
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            HmdectLog.d("current revison is " + curRivision);
            HmdectLog.d("check revison is " + chkRivision);

            if(curRivision < chkRivision) {
                mrtn = true;
            }
        }

        return mrtn;
    }

    /**
     * get previous Base Id
     * @return previous Base Id
     */
    public int getPrevBaseId()
    {
        return mPrevBaseId;
    }

    public void setPrevBaseIdForAddHub(int prevBaseId)
    {
        mPrevBaseId = prevBaseId;
    }
    
    /**
     * Set the Auto Boot permission for Android
     * @param prevBaseId
     *            : base Id before the selected base is changed
     * @param changedBaseId
     *            : base Id after the selected base is changed
     */
    public void setAutoLaunchForL(int prevBaseId, int changedBaseId)
    {
        HmdectLog.i("setAutoLaunchForL() prevBaseId=" + prevBaseId + " changedBaseId=" + changedBaseId);

        int newFunctions = getBaseEnableFunctionsWithBaseNumber(changedBaseId);
        // Bit 8 of the new base's enabled functions gates every change here. Auto boot is only
        // ever switched off, never on.
        if ((newFunctions & 8) != 0)
        {
            ModelInterface mi = ModelInterface.getInstance();
            // case 1: when the new base is added
            if (mi.getBaseInfoCount(true) <= 1)
            {
                mi.setApplicationAutoBootEnabled(false);
                HmdectLog.d("setAutoLaunchForL() AutoBoot OFF for New Hub");
            }
            else
            {
                // case 2: when other base is added or selected
                BaseUnitData unitData = mi.getBaseUnit(prevBaseId);
                // A previous base that is unknown or has no MAC address leaves auto boot
                // untouched.
                if (unitData != null && !TextUtils.isEmpty(unitData.getMacAddress()))
                {
                    int oldFunctions = getBaseEnableFunctionsWithBaseNumber(prevBaseId);
                    if ((oldFunctions & 8) == 0)
                    {
                        mi.setApplicationAutoBootEnabled(false);
                        HmdectLog.d("setAutoLaunchForL() AutoBoot OFF for Add/Select Hub");
                    }
                }
            }

        }
    }

    public void startHdcamRelayTimer()
    {
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        ModelInterface mi = ModelInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        try {
            isInsideHome = sni.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }

        // isInsideHome starts true, so a disconnected camera falls through here and no relay timer
        // starts at all.
        if (!isInsideHome && sni.getVianaConnected() && sni.isRelayConnectedForHdcam()) {
            // get First Enter
            Boolean isFirstTimer = (Boolean) getSettingMap("LimitTimerFirst");
            // set First Enter to false
            setSettingMap("LimitTimerFirst", false);

            // check first time or not and if it first streaming or not
            int cameraNum = getCurrentConnectedHdcamNumber();

            // A missing flag (null) counts as not first, so the regular relay timer runs.
            if (isFirstTimer != null && isFirstTimer  && isHdcamCountryCodeForRelayAndUpnpConnection(cameraNum)) {
                mi.startTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);

            } else {
                // start timer as usual
                mi.startTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);

            }
        }
    }

    public void startHdcamDecodeSuccessCountTimer()
    {
        // find if network is inside home or relay switch
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        // As in startHdcamRelayTimer, a disconnected camera is treated as inside the home, so the
        // relay query below is skipped.
        try
        {
            isInsideHome = sni.isHdcamInsideHome();
        }
        catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e)
        {
            e.printStackTrace();
        }

        if (isInsideHome != true)
        {
            if (sni.getVianaConnected() == true)
            {
                // the relay state is queried, but no timer is started
                sni.isRelayConnectedForHdcam();
            }
        }
    }

    /**
     * Caps the bitrate at 512 only when the camera is outside the home, connected via relay, with
     * connection type 2. For example, 1000 becomes 512 and 256 is unchanged. A disconnected camera
     * counts as inside the home, so its rate is kept.
     */
    private int convertBitrateForTcpRelayConnect(int bitrate) {
        int changeRate = bitrate;
        // find if network is inside home or relay switch
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        try
        {
            isInsideHome = sni.isHdcamInsideHome();
        }
        catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e)
        {
            e.printStackTrace();
        }

        // limit bit rate to 512 for TCP relay case
        if (isInsideHome != true)
        {
            if (sni.getVianaConnected() == true)
            {
                if (sni.isRelayConnectedForHdcam() == true)
                {
                    if (sni.getConnectionType() == 2)
                    {
                        if (bitrate > BITRATE_512K)
                        {
                            changeRate = BITRATE_512K;
                            HmdectLog.d("TCP Relay Connect change bitrate:" + bitrate + " to " + changeRate);
                        }
                    }
                }
            }
        }

        return changeRate;

    }

    public boolean isDeviceKindFan(int deviceKind) {
        // Device kinds 22, 23, 25 and 26 count as fans.
        if(deviceKind == DEVICE_KIND_DUMPER_FAN || deviceKind == DEVICE_KIND_VENTILATION_FAN ||
           deviceKind == DEVICE_KIND_RANGE_HOOD || deviceKind == DEVICE_KIND_SUPPLY_FAN) {
            return true;
        }
        return false;
    }

    public boolean isDisableRecordingWithSound()
    {
        int forwardingplace = getForwardingPlace();
        // Recording with sound is disabled only when function 4096 is off and the forwarding place
        // is USA or C.
        return !getBaseEnableFunctions(4096) &&
               (forwardingplace == AREA_CODE.USA.getCode() || forwardingplace == AREA_CODE.C.getCode());
    }

    public void setIsDontShowHdcamIntermAvailableDialog(boolean isDontShow) {
        // "1" means do not show. Write failures are only printed, so the previous value stays in
        // effect.
        String value = (isDontShow) ? "1" : "0";

        try
        {
            SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
                                              "is_show_interm_hdcam_dialog",
                                              value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isShowHdcamIntermAvailableDialog()
    {
        // An absent setting defaults to "0", so the dialog shows until the user opts out.
        String retVal = SecuritySettingsUtility.getString(ModelInterface.getInstance().getAppContext().getContentResolver(),
                                                               "is_show_interm_hdcam_dialog",
                                                               "0");

        return ("0".equals(retVal));
    }

    /**
     * Set whether this activity is started from HomeActivity or not
     * @param isActivityStartedFromHome
     *            started from HomeActivity or not
     */
    public void setActivityStartedFromHome(boolean isActivityStartedFromHome)
    {
        mIsActivityStartedFromHome = isActivityStartedFromHome;
    }

    /**
     * @return whether this activity is started from HomeActivity or not
     */
    public boolean isActivityStartedFromHome()
    {
        return mIsActivityStartedFromHome;
    }

    /**
     * Set whether start to register or not
     * @param isStartToRegister
     *            start to register or not.
     */
    public void setStartToRegister(boolean isStartToRegister)
    {
        mIsStartToRegister = isStartToRegister;
        HmdectLog.d("Hmdect set start to register " + isStartToRegister);
    }

    /**
     * @return whether start to register or not
     */
    public boolean isStartToRegister()
    {
        // This logs on every read, not only on change.
        HmdectLog.d("Hmdect get start to register " + mIsStartToRegister);

        return mIsStartToRegister;
    }

    /**
     * Check if forwarding place is Eu or not
     * @param forwardingplace
     * @return region is EU ?
     */
    public boolean isForwardingRegionEu(int forwardingplace)
    {
        boolean isRegionEu = false;
        if (forwardingplace == AREA_CODE.E.getCode() || forwardingplace == AREA_CODE.JT.getCode()
                || forwardingplace == AREA_CODE.FX.getCode() || forwardingplace == AREA_CODE.G.getCode()
                || forwardingplace == AREA_CODE.NL.getCode()
                || forwardingplace == AREA_CODE.GR.getCode()
                || forwardingplace == AREA_CODE.NE.getCode()
                || forwardingplace == AREA_CODE.SP.getCode() || forwardingplace == AREA_CODE.FR.getCode())
        {
            isRegionEu = true;
        }
        else if (forwardingplace == AREA_CODE.EX.getCode())
        {
            // without an MCC the region is treated as EU
            isRegionEu = true;

            String mcc = getMcc();
            if (!(mcc.equals("")))
            {
                isRegionEu = mMccMap.containsKey(mcc);
            }
        }
        return isRegionEu;
    }

    /**
     * To check whether Connection devices ( Hub/ HD camera) are Eu or not.
     * @return Connection devices are Eu or not.
     */
    public boolean checkedConnectionDevicesIsEu()
    {
        boolean isDeviceEu = false;

        getForwardingPlace(); // return value is not used

        int forwardingplace = 0; // set for log

        // hub
        List<BaseUnitData> hubList = ModelInterface.getInstance().getBaseInfos(true);
        if (hubList != null)
        {
            for (int i = 0, len = hubList.size(); i < len; i++)
            {
                BaseUnitData baseInfo = hubList.get(i);
                forwardingplace = getForwardingPlace(baseInfo.getId());
                if (isForwardingRegionEu(forwardingplace))
                {
                    isDeviceEu = true;
                    HmdectLog.d("Hub is EU ( " + forwardingplace + " )");
                    return isDeviceEu;
                }
            }
        }

        // hd camara
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> hdcamList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(ModelInterface
                .getInstance().getAppContext().getContentResolver());
        if (hdcamList != null)
        {
            for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : hdcamList)
            {
                // Only device kind 1 entries are counted as cameras; null entries are skipped.
                if (data != null && data.deviceKind == 1)
                {
                    forwardingplace = data.forwardingPlace;
                    if (isForwardingRegionEu(forwardingplace))
                    {
                        isDeviceEu = true;
                        HmdectLog.d("HDcamera is EU ( " + forwardingplace + " )");
                        return isDeviceEu;
                    }
                }
            }
        }

        return isDeviceEu;
    }

    /**
     * Check MCC to region for Eu.
     * @return MCC is EU or not
     */
    public boolean checkedConnectionMccIsEu()
    {
        boolean isDeviceEu = false;
        String mcc = getMcc();
        // getMcc returns "" on any failure, and the map holds no "" key, so no SIM yields false.
        if (mMccMap.containsKey(mcc))
        {
            String mccCountry = mMccMap.get(mcc);
            HmdectLog.d("MCC is EU ( " + mccCountry + " )");
            isDeviceEu = true;
        }
        return isDeviceEu;
    }

    /**
     * Initialize the MAP of MCC_EU.
     */
    private void initMap()
    {
        // Keys are three-digit MCC strings. Only the keys are used for the EU decision; the values
        // appear just in the log.
        mMccMap = new HashMap<String, String>();
        mMccMap.put("272", "IRELAND");
        mMccMap.put("234", "UK");
        mMccMap.put("222", "ITALY");
        mMccMap.put("248", "ESTONIA");
        mMccMap.put("232", "AUSTRIA");
        mMccMap.put("204", "NETHERLANDS");
        mMccMap.put("202", "GREECE");
        mMccMap.put("219", "CROATIA");
        mMccMap.put("240", "SWEDEN");
        mMccMap.put("214", "SPAIN");
        mMccMap.put("231", "SLOVAKIA");
        mMccMap.put("293", "SLOVENIA");
        mMccMap.put("230", "CR");
        mMccMap.put("238", "DENMARK");
        mMccMap.put("262", "GERMANY");
        mMccMap.put("242", "NORWAR");
        mMccMap.put("216", "HUNGARY");
        mMccMap.put("244", "FINLAND");
        mMccMap.put("208", "FRANCE");
        mMccMap.put("284", "BULGARIA");
        mMccMap.put("206", "BELGIUM");
        mMccMap.put("260", "POLAND");
        mMccMap.put("268", "PORTUGAL");
        mMccMap.put("247", "LATVIA");
        mMccMap.put("246", "LITHUANIA");
        mMccMap.put("226", "ROMANIA");
        mMccMap.put("280", "CYPRUS");
        mMccMap.put("278", "MALTA");
    }

    /**
     * Get MCC on DUT.
     * @return MCC: Success
     * @return "" : Fail
     */
    private String getMcc()
    {
        String mcc = "";

        Context context = ModelInterface.getInstance().getAppContext();
        if (context == null)
        {
            HmdectLog.e("Context instance is null.");
            return mcc;
        }

        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
        {
            HmdectLog.e("TelephonyManager instance does not get.");
            return mcc;
        }

        String simOperaString = manager.getSimOperator();

        if (simOperaString == null)
        {
            HmdectLog.w("SIM does not insert.");
            return mcc;
        }
        else if ((simOperaString.length() < 3) || (simOperaString.length() > 6))
        {
            HmdectLog.w("SimOperator string is not validate.");
            return mcc;
        }

        // getSimOperator holds MCC followed by MNC, so the first three characters are the MCC.
        // Strings of 3 to 6 characters are accepted.
        mcc = simOperaString.substring(0, 3);
        return mcc;

    }
    //--------------------------------------------------------------------

    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }
}
