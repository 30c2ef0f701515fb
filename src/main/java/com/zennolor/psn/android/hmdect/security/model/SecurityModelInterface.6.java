package com.zennolor.psn.android.hmdect.security.model;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotificationReceiver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding shared screen and device state. It also receives security
 * notifications for home, camera list, camera, sensor, MIMAMORI and HDCAM actions.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {
    private static SecurityModelInterface mInstance = null;
    //common
    /*Setting activity Intent Request Code :*/
    private int mSettingReqCode;

    /******************************************************/
    /*                    telephone                       */
    /******************************************************/

    //call block editing telephone data
    private TelephoneData mEditTelephoneData = null;
    /**
     * These lists stay null until a setter is called, so their getters can return null. Setters
     * store the caller's list as it is, without copying.
     */
    private List<TelephoneData> mListAnsweringDevice = null;
    private List<TelephoneData> mListAnsDevGreeting = null;
    private List<TelephoneData> mListAnsDevSetting = null;
    private List<TelephoneData> mListAnsDevNewMsgAlert = null;
    private List<TelephoneData> mListTelephoneMenuUS = null;
    private List<TelephoneData> mListTelephoneMenuEU = null;
    private List<TelephoneData> mListTelephoneMenuRU = null;
    private List<TelephoneData> mListTelephoneCallBlock = null;
    private List<TelephoneData> mListTelephonePhoneNumber = null;
    private List<TelephoneData> mListTelephoneCountry = null;
    private List<TelephoneData> mListTelephoneAreaCode = null;
    private List<TelephoneData> mListTelephoneSetTelLine = null;
    private int mPositionList;
    private int mPositionDialog;
    private int mTelephoneMenuSecondTouch;
    private int mAnsweringDeviceSecondTouch;
    private int mSetTouchSingleOrRange;
    private int mTouchEvent;
    private String mInternationalCode;
    private String mCountryCode;
    private String mTrunkPrefix;
    private int mRingCount;
    private int mRecordingTime;
    private int mVoicePrompt;
    private boolean mSwCid;
    private boolean mSwFirstRing;
    private boolean mSwTamAnswerOnOff;
    private boolean mSwTamAnsweringDevice;

    private String mAnsweringDeviceOutgoingName;
    private String mAnsweringDeviceOutgoingNumber;
    private String mAnsweringDeviceRemoteCode;
    private boolean mAnsweringDeviceOutgoingSwitch;
    private boolean mAnsweringDeviceRemoteSwitch;
    private boolean mAnsDevHttpSending;

    /**
     * Plug and switch lists start empty (not null) in the constructor. The list mode starts at 1.
     */
    private List<SmartPlugData> mPlugListGroup = null;
    private List<SmartPlugData> mPlugListIndivisual = null;
    private SparseIntArray mPlugStatusSortValue = new SparseIntArray();
    private int mPlugListMode;
    private int[] mPlugStatusList;
    private int mPlugListPosition;

    // smart switch
    private int mSwitchListMode;
    private List<SmartSwitchData> mSwitchListGroup = null;
    private List<SmartSwitchData> mSwitchListIndivisual = null;
    private SparseIntArray mSwitchStatusSortValue = new SparseIntArray();

    //fan controller
    private List<FanControllerData> mFanListControl = null;
    private List<FanControllerData> mFanListStatus = null;
    private int mTotalFanAmount;
    private int mFanListMode;

    // searched base units
    List <BaseUnitData> mBaseUnitDatas = new ArrayList<>();

    private String mSoftApSSID;

    private HomeInfoData mHomeInfoData;
    private SensorAlertData mSensorAlertData;

    /**
     * Starts empty. Only the table is created here; entries are added elsewhere.
     */
    private SparseIntArray  mBaseAuthVersion;
    /**
     * The map is kept as a HashMap keyed by Integer, and lint's SparseArray suggestion is
     * suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mMapPlaceFromCountry;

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
        mHdcamBitrateTableFhd_High.put(3000, 1000);
        mHdcamBitrateTableFhd_High.put(2000, 512);
        mHdcamBitrateTableFhd_High.put(1000, 256);
        mHdcamBitrateTableFhd_High.put(512, 256);
        mHdcamBitrateTableFhd_High.put(256, 128);

        mHdcamBitrateTableFhd = new SparseIntArray();
        mHdcamBitrateTableFhd.put(3000, 2000);
        mHdcamBitrateTableFhd.put(2000, 1000);
        mHdcamBitrateTableFhd.put(1000, 512);
        mHdcamBitrateTableFhd.put(512, 256);
        mHdcamBitrateTableFhd.put(256, 128);

        mHdcamBitrateTableHd_High = new SparseIntArray();
        mHdcamBitrateTableHd_High.put(2000, 512);
        mHdcamBitrateTableHd_High.put(1000, 256);
        mHdcamBitrateTableHd_High.put(512, 256);
        mHdcamBitrateTableHd_High.put(256, 128);

        mHdcamBitrateTableHd = new SparseIntArray();
        mHdcamBitrateTableHd.put(2000, 1000);
        mHdcamBitrateTableHd.put(1000, 512);
        mHdcamBitrateTableHd.put(512, 256);
        mHdcamBitrateTableHd.put(256, 128);

        mHdcamBitrateTableSd_High = new SparseIntArray();
        mHdcamBitrateTableSd_High.put(1000, 256);
        mHdcamBitrateTableSd_High.put(512, 256);
        mHdcamBitrateTableSd_High.put(256, 128);

        mHdcamBitrateTableSd = new SparseIntArray();
        mHdcamBitrateTableSd.put(1000, 512);
        mHdcamBitrateTableSd.put(512, 256);
        mHdcamBitrateTableSd.put(256, 128);

        // The WVGA table is the same object as the SD table, not a copy. Changing either one
        // changes both.
        mHdcamBitrateTableWvga_High =  mHdcamBitrateTableSd_High;
        mHdcamBitrateTableWvga = mHdcamBitrateTableSd;

        // Step-up tables are the reverse direction. For FHD, 2000 maps to 3000, and 3000 has no
        // key, so get returns 0 at the top rate. HD tops out at 2000 and SD at 1000.
        mHdcamBitrateTableFhdUp = new SparseIntArray();
        mHdcamBitrateTableFhdUp.put(128, 256);
        mHdcamBitrateTableFhdUp.put(256, 512);
        mHdcamBitrateTableFhdUp.put(512, 1000);
        mHdcamBitrateTableFhdUp.put(1000, 2000);
        mHdcamBitrateTableFhdUp.put(2000, 3000);

        mHdcamBitrateTableHdUp = new SparseIntArray();
        mHdcamBitrateTableHdUp.put(128, 256);
        mHdcamBitrateTableHdUp.put(256, 512);
        mHdcamBitrateTableHdUp.put(512, 1000);
        mHdcamBitrateTableHdUp.put(1000, 2000);

        mHdcamBitrateTableSdUp = new SparseIntArray();
        mHdcamBitrateTableSdUp.put(128, 256);
        mHdcamBitrateTableSdUp.put(256, 512);
        mHdcamBitrateTableSdUp.put(512, 1000);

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
}
