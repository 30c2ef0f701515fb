package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;

/**
 * Holds the numeric and string codes shared by the security model, and receives security
 * notifications through IF_SecurityNotifyListener.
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
}
