package com.zennolor.psn.android.hmdect.security.model;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;

/**
 * Holds the shared key names and numeric codes for the security model. Each String value is the
 * exact key read from or written to JSON or settings, so a constant may be renamed but its value
 * may not.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {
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
}
