package com.zennolor.psn.android.hmdect.security.model;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds app-wide screen and device state as plain fields; the single instance lives in mInstance.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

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
    private static final int[] UPNP_EXT_DEVICE_SEARCH_TIME_TABLE = {5, 5, 10, 10, 10};

    /**
     * Built from an int, so it has scale 0. Dividing by it with no rounding mode throws
     * ArithmeticException when the quotient does not terminate, as with 100 into 3.
     */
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
    private static ArrayList<Integer> mReleaseInfoList;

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

    private int mCameraDeviceNo;

    private int mLmsErrorCode;

    private boolean mSwFirstRing;

    private boolean mSwTamAnsweringDevice;

    private boolean mSwTamAnswerOnOff;

    private boolean mSwCid;

    private int mSwitchDimmerValue;

    private int mRingCount;

    private int mRecordingTime;

    private String mTrunkPrefix;

    private String mAnsweringDeviceRemoteCode;

    private boolean mAnsweringDeviceRemoteSwitch;

    private String mAnsweringDeviceOutgoingNumber;

    private String mAnsweringDeviceOutgoingName;

    private boolean mAnsweringDeviceOutgoingSwitch;

    private TelephoneData mEditTelephoneData;

    private int mVoicePrompt;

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
    private boolean mPlugPower;
    private boolean mPlugCancel;
    private SensorData mSensorData;
    private SensorAlertData mSensorAlertData;
    private boolean m_isDispSensorAlert = false;
    private boolean m_isDispSensorToAlertStop = true;
    private boolean m_isFromNotify;
    private boolean m_isNotifyScreenOffDuring;
    private String mNotifyListener;
    /**
     * Final so that every block synchronizing on it uses the same monitor.
     */
    private final Object mNotifySyncObject = new Object();

    private DeviceActionInfoData mNotifyDataCamera;
    private DeviceActionInfoData mNotifyDataForListener;
    private DeviceActionInfoData mNotifyDataOther;
    private DeviceActionInfoData mNotifyDataPlug;
    private DeviceActionInfoData mNotifyDataSensor;

    private JSONObject mHomeRequestData;

    /**
     * These lists start as null, not empty. Readers must check for null before iterating.
     */
    private List<SmartPlugData> mPlugListGroup = null;
    private List<SmartPlugData> mPlugListIndivisual = null;
    private List<SmartPlugData> mPlugListUsage = null;
    private List<SmartPlugData> mPlugListAlert = null;
    /**
     * SparseIntArray.get returns 0 for a key never put. A stored 0 and a missing key read the
     * same.
     */
    private SparseIntArray mPlugStatusSortValue = new SparseIntArray();
    private boolean mPlugSetFailed = false;

    /********************************* Others *******************************/
    private SecurityOtherEventListener mOtherListener;
    /**
     * Both start at -1 before any value is stored.
     */
    private int mLoginResult = -1;
    private int mNextViewID = -1;

    private HomeInfoData mHomeInfoData;
    private List<Integer> mCountryIdList = new ArrayList<>();
    private LocationId mLocationId = new LocationId();
    private boolean mbShowUpdate;
    private boolean mbShowQuickAccess;
    private boolean mShowedDeviceUpdateDialog;
    private boolean mThermostatSendDeviceListFlg;

    private boolean mExitMantenance;

    private boolean m_isStartUpApp = false;
    /**
     * A version missing from this array reads as 0 through get(key).
     */
    private SparseIntArray mBaseAuthVersion = new SparseIntArray();
    private String mMyVianaID = null;
    /**
     * A key never put reads as false, the same as a stored false.
     */
    private SparseBooleanArray mSendAuthID = new SparseBooleanArray();

    private boolean mIsShowSdcardErrDialog;
    private int mJsonPushNotification;

    // SettingMap
    private Map<String, Object> mSettingMap = new HashMap<String, Object>();
    private int mSettingsaveNo = -1;
    /**
     * Both caches are null until filled.
     */
    private JSONObject dectCameraCache;
    private JSONObject mDeviceListCache;
    private boolean mSmartControlGettingList = false;

    /** Whether Initial To DeviceProfiles Activity */
    private boolean m_InitialToDeviceProfiles;

    private boolean mFirmwareUpdating;

    private List<SmartControlMultiTriggerData> mActionNodeList;
    private List<SmartControlMultiTriggerData> mUnRegScenarioNodeList;
    private List<SmartControlMultiTriggerData> mSensorList;
    private int mScenarioUpdateMode;

    // CheckWiFi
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
    private boolean m_isDispCameraAlert;
    private boolean mbAutoLogin;
    private String mAccessPointMacAddr;

    /**
     * The Integer-keyed HashMap is kept, and the annotation silences the sparse-array lint hint.
     * get returns null for a missing key, and unboxing that into an int throws
     * NullPointerException.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mMapPlaceFromCountry = new HashMap<Integer, Integer>();

    private int mLastHdcamNumberConntected;
    private int mUserID_H;
    private int mlocationID_H;

    private List<SmartSwitchData> mSwitchListGroup;
    private List<SmartSwitchData> mSwitchListIndivisual;
    /**
     * Missing keys read as 0, as with mPlugStatusSortValue.
     */
    private SparseIntArray mSwitchStatusSortValue = new SparseIntArray();
    private int mSwitchListMode;

    private List<FanControllerData> mFanListControl;
    private List<FanControllerData> mFanListStatus;
    private int mTotalFanAmount;
    private int mFanListMode;

    /**
     * Starts at -1 before any count is stored.
     */
    private int mConnectedHdcamNumber = -1;

    /**
     * Foreground and background searches use separate final UpnpSearchUtil instances. Neither
     * reuses the other's state.
     */
    private final UpnpSearchUtil mUpnpSearchUtil = new UpnpSearchUtil();
    /**
     * Starts at UPNP_EXT_DEVICE_SEARCH_INIT_CNT's value, -1.
     */
    private int mUpnpSearchCnt = -1;
    private final UpnpSearchUtil mUpnpBackgroundSearchUtil = new UpnpSearchUtil();
    private boolean mIsHdcamLocking;

    // Push notification
    private boolean mFromPush;
    private boolean mRcvHdcamSdNearlyFullPush;

    private int mTotalTimeDoMSearch;

    private int mSelectedCountryRegionState;
    private int mHdcamInitSetupStartTrigerType;
    private boolean mIsViewRestartFlg;

    private boolean mIsSelectedCountryRegion;
    private int mSelectedCountryRegion = 47;
    private boolean mIsPortForwardingFirstSetting;
    private boolean mIsPortForwardingSetting;

    private int mBitRateMode = 1;
    private int mPrevBaseId;
    private boolean mAfterHubRegistration;
    /**
     * Starts at VIEW_KEY.EXIT instead of null.
     */
    private VIEW_KEY mNotifyRecivedViewkey = VIEW_KEY.EXIT;

    private boolean mIsRegistHDCameraWithHub;
    private boolean mIsStartToRegister;
    /**
     * Package-private, not private, so other classes in the package can read and replace this
     * list.
     */
    List<BaseUnitData> mBaseUnitDatas = new ArrayList<>();
    private boolean mbCheckStartVianaConnect = true;
    private int mPlugListPosition;
    private int mPlugListMode;
    private boolean m_isNonOperationTimeOut;
    /**
     * These look like constants but are neither static nor final. Each instance holds its own
     * copy, and any code in the class can change it. As milliseconds, 180000L is 3 minutes and
     * 7200000L is 2 hours.
     */
    private long NON_OPERATION_SETUP_INTERVAL = 180000L;
    private long NON_OPERATION_CALLLOG_INTERVAL = 180000L;
    private long NON_OPERATION_OTHER_INTERVAL = 7200000L;
    private IF_Timer mNonOperationTimer;
    private int mSettingReqCode;
    private JSONObject mSettingRequestData;
    private JSONObject mPlugRequestData;
    private int mPlugRequestCode;
    private int mNodeListMode;
    /**
     * Starts at -1, below the 0 that mSC_CoordinateY_Min starts at.
     */
    private int mSC_CoordinateY = -1;
    private String mInitialIPAddr;
    private String mInitialGateway;
    private String mInitialDNS1;
    private String mInitialDNS2;
    private int mOldLoginResult;
    private boolean mbReserveVianaDisconnect;
    private boolean mIsFirmwareUpdating;
    /**
     * Starts at CALL_RET_VAL.OK instead of null.
     */
    private CALL_RET_VAL mCallReturnValue = CALL_RET_VAL.OK;
    private boolean mIsHubRebootingInCountry;
    private boolean mHubListDeregistrationFlag;
    private HashMap<String, String> mMccMap;

    private boolean mIsActivityStartedFromHome;

    // HD camera bitrate tables
    private SparseIntArray mHdcamBitrateTableFhd_High;
    private SparseIntArray mHdcamBitrateTableFhd;
    private SparseIntArray mHdcamBitrateTableHd_High;
    private SparseIntArray mHdcamBitrateTableHd;
    private SparseIntArray mHdcamBitrateTableSd_High;
    private SparseIntArray mHdcamBitrateTableSd;
    private SparseIntArray mHdcamBitrateTableWvga_High;
    private SparseIntArray mHdcamBitrateTableWvga;
    private SparseIntArray mHdcamBitrateTableFhdUp;
    private SparseIntArray mHdcamBitrateTableHdUp;
    private SparseIntArray mHdcamBitrateTableSdUp;
    private SparseIntArray mHdcamBitrateTableWvgaUp;
}
