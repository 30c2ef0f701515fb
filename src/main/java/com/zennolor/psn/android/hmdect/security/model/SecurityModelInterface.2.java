package com.zennolor.psn.android.hmdect.security.model;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;

/**
 * Shared JSON key strings and integer setting codes. Every field is a static final String or int
 * set from a literal, so each is a compile-time constant that javac copies into any class using
 * it. After changing a value, recompile every user or it keeps the old one. Only the string value
 * appears in JSON. Renaming a constant is harmless, but editing the string changes which key is
 * read or written. Several keys share one value or differ only in letter case, and those groups
 * are noted at the fields.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {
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
    //--------------------------------------------------------------------
}
