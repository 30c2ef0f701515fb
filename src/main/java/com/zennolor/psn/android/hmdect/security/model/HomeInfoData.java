/*
 * HomeInfoData holds the hub's home and security state, filled from JSON responses whose envelope
 * carries a "result" code and a "data" object. Four public parsers read different response shapes
 * into the same fields: home info, initial settings, base identity, and arm mode. The
 * initial-settings parser also publishes a release-info list through SecurityModelInterface, and
 * when a nested "data201" object is present it runs the home-info parsing on it as well. Derived
 * queries such as isConnectSensor, isConnectControls and getConnectAtOneDevice combine the stored
 * flags with the HWC environment flag from the SecurityModelInterface singleton. Fields that a
 * given response does not touch keep their earlier values.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser overwrites only its own fields. If a parse throws part way through, the fields set
 * before the failing key keep their new values.
 */
public class HomeInfoData {

	/**
	 * These values are stored in mArmMode straight from "armMode". Neither the parsers nor
	 * setArmMode check that a value is in this range.
	 */
	public static final int MODE_DISARM = 0;
	public static final int MODE_HOMEARM = 1;
	public static final int MODE_OUTARM = 2;
	
	/**
	 * Connect device item id
	 */
	public static final int ITEM_ID_MANY_CONNECT_NODE = 0;
	/**
	 * getConnectAtOneDevice returns one of these ids. ITEM_ID_MANY_CONNECT_NODE (0) covers both
	 * "no control device" and "more than one".
	 */
	public static final int ITEM_ID_SMART_PLUG        = 1;
	public static final int ITEM_ID_THERMOSTAT        = 2;
	public static final int ITEM_ID_SMART_SWITCH	  = 3;
	public static final int ITEM_ID_FAN = 4;


	/** result of request */
	private int mResult = 0;
	/** arm mode */
	private int mArmMode = 0;
	
	/** connected camera */
	private boolean mIsConnectCamera = false;
	/** connected sensor */
	private boolean mIsConnectSensor = false;
	/** connected plug */
	private boolean mIsConnectPlug = false;
	private boolean mIsConnectSmartSwitch = false;
	/** connected HD camera */
	private boolean mIsConnectHdCamera = false;
	/** connected Ventilation Fan */
	private boolean mIsConnectVentilationFan = false;

	/**
	 * setHomeInfoJsonData fills these from "alarmReason". When that object is absent, it resets
	 * them to their initial values.
	 */
	private int mAlarmStatus = 0;
	private int mAlarmDeviceKind = 0;
	private String mAlarmDeviceName;
	/**
	 * Area number 31 is also the value restored when a response has no alarm reason.
	 */
	private int mAlarmDeviceAreaNo = 31;
	private String mAlarmDetectTime;
	
	/**
	 * SD alert state, filled from the optional "sdAlert" object. When the object is missing it is
	 * reset to false/false/null.
	 */
	private boolean mSDOverWrite = false;
	private boolean mSDNotEnough = false;
	private String mSDAlertTime;

	/**
	 * Each registered flag is true only when the matching registration time in the response is
	 * non-empty. The flag and its time are always set together.
	 */
	private boolean mIsGlassSensorRegistered = false;
	private String mGlassBreakSensorRegistTime;
	private boolean mIsGarageSensorRegistered = false;
	private String mGarageSensorRegistTime;

	/** isInit	initialize flag */
	private boolean mInit = false;
	/** forwardingPlace	forwarding site */
	private int mForwardingPlace = AREA_CODE.USA.getCode();
	/** isChangePassword	password change flag */
	private boolean mChangePassword = false;
	/** exitDelayTime	exit delay time */
	private int mExitDelayTime = 0;
	/** isWindowDoorOpen	window / door open flag */
	private boolean mIsWindowDoorOpen = false;

	/**
	 * Only setArmModeJsonObj sets this field. It becomes false when the key is missing.
	 */
	private boolean mIsGarageOtherDoorOpen = false;

	/** CountryIDs	country list */
	private List<Integer> mCountryIdList;
	/** LocationIDs	location list */
	private List<Integer> mLocationIdList;
	/** firmupdate	update flag */
	private boolean mFirmupdate = false;
	/** nodeupdate device update flag */
	private boolean mDeviceUpdate = false;
	
	/**
	 * Initial value 1 matches the optInt fallback used when "mtuSetting" is absent.
	 */
	private int mMtuSetting = 1;
//HUBのUPnP設定情報
	private int mUPnPSetting = Integer.valueOf("1");
	/**
	 * Set from "UPnPSettingReceived", and false when that key is absent.
	 */
	private boolean mbUPnPSettingReceived = false;
	
	/**
	 * 100 is also the fallback when "dataInterfaceVer" is missing from the initial-settings
	 * response.
	 */
	private int mInterfaceVersion = 100;
	
	/**
	 * Cleared at each initial-settings parse. It is set again only when that response carries a
	 * "data201" object.
	 */
	private boolean mEnableData201 = false;

	/** selected country of the setinitial response */
	private int mSelectedCountry = 0;
	
	/**
	 * Only setVianaInfoJsonObj fills these two strings. "vianaID" and "cert" are both required
	 * there.
	 */
	private String mBaseVianaId;
	private String mBaseCertificate;
	private int mBaseAuthVersion = 0;
	/**
	 * From "enableFunctions"; optInt yields 0 when the key is absent.
	 */
	private int mBaseEnableFunctions = 0;
	/**
	 * When the response lacks the key, this is copied from the SecurityModelInterface singleton
	 * instead of defaulting.
	 */
	private int mMultiHubAvailability = 0;

	/**
	 * Set from "contractHubId", and an empty string (not null) when that key is missing.
	 */
	private String mHubID;
	/**
	 * True only when the HWC environment is on and "collaboInfo" reports a registered thermostat.
	 */
	private boolean mRegistThermo = false;
	
	/**
	 * Starts at 0, but the initial-settings parser uses -1 as its fallback. After that parse, a
	 * missing "servicePlan" reads as -1.
	 */
	private int mServicePlan = 0;
	/**
	 * -1 is both the initial value and the fallback when "inPayment" is missing.
	 */
	private int mInPayment = -1;

    /**
     *
     * Set to the response data of read by JSON object.
     * @param jsonObj JSONObject
     * @throws JSONException Thrown when the JSONData is invalid.
     */
    public void setHomeInfoJsonObj(JSONObject jsonObj) throws JSONException{
		// A null response is ignored and no field changes.
		if (jsonObj != null){
			HmdectLog.d("setHomeInfoJsonObj JSONObject: "
					+ jsonObj.toString());
			// The result is stored before "data" is read. If "data" is missing, getJSONObject
			// throws, but mResult already holds the new code.
			setResult(jsonObj.getInt(JSON_RESULT));
			JSONObject jsonData = jsonObj.getJSONObject(JSON_DATA);

            setHomeInfoJsonData(jsonData);
        }
	}

    /**
     *
     * Set to the response data of read by JSON object.
     * @param jsonData JSONObject
     * @throws JSONException Thrown when the JSONData is invalid.
     */
    private void setHomeInfoJsonData(JSONObject jsonData) throws JSONException{
        // armMode and the camera, sensor and plug flags are required: getInt/getBoolean throw
        // JSONException when a key is absent. The other three flags use optBoolean and become
        // false when absent.
        setArmMode(jsonData.getInt(JSON_ARM_MODE));
        setIsConnectCamera(jsonData.getBoolean(JSON_IS_CONNECT_CAMERA));
        setIsConnectSensor(jsonData.getBoolean(JSON_IS_CONNECT_SENSOR));
        setIsConnectPlug(jsonData.getBoolean(JSON_IS_CONNECT_PLUG));
        setIsConnectSmartSwitch(jsonData.optBoolean(JSON_IS_CONNECT_SMARTSWITCH));
        setIsConnectHdCamera(jsonData.optBoolean(JSON_IS_CONNECT_HD_CAMERA));
        setIsConnectVentilationFan(jsonData.optBoolean(JSON_IS_CONNECT_VENTILATION_FAN));

		// alarm information
		JSONObject alarm = jsonData.optJSONObject(JSON_ALARM_REASON);
		// With "alarmReason" present, all five keys are required and any missing one throws.
		// Without it, the alarm fields are reset so an old alarm does not carry over.
		if( alarm != null )
		{
			setAlarmStatus(alarm.getInt("deviceStatus"));
			setAlarmDeviceKind(alarm.getInt("deviceKind"));
			setAlarmDeviceName(alarm.getString("deviceName"));
			setAlarmDeviceAreaNo( alarm.getInt("deviceAreaNo") );
			setAlarmDetectTime(alarm.getString("time"));
		}
		else
		{
			// These reset values equal the field initialisers, so "no alarm" looks the same as
			// never having parsed one.
			setAlarmStatus( 0 );
			setAlarmDeviceKind( 0 );
			setAlarmDeviceName( null );
			setAlarmDeviceAreaNo( 31 );
			setAlarmDetectTime( null );
		}

        // SDCard Alert information
        JSONObject sdAlert = jsonData.optJSONObject(JSON_SD_ALERT);
        // optString returns an empty string rather than null for a missing "sdAlertTime". So a
        // present sdAlert without a time gives "" here, while a missing sdAlert gives null.
        if(sdAlert != null) {
            setSDOverWrite(sdAlert.optBoolean(JSON_OVER_WRITE));
            setSDNotEnough(sdAlert.optBoolean(JSON_NOT_ENOUGH));
            setSDAlertTime(sdAlert.optString(JSON_SD_ALERT_TIME));
        }else {
            setSDOverWrite(false);
            setSDNotEnough(false);
            setSDAlertTime(null);
        }

    	// The registration state is cleared first, so a response without "registeredDevice" or
    	// without a time shows the sensor as not registered.
    	setGlassBreakSensorRegistTime(null);
    	setGlassSensorRegistered(false);
    	setGarageSensorRegistTime(null);
    	setGarageSensorRegistered(false);
        JSONObject registered = jsonData.optJSONObject(JSON_REG_DEVICE);
        if(registered != null) {
        	// glass break sensor registered information
        	String glassBreakSensorRegistTime = registered.optString(JSON_REG_GLASS_BREAK_TIME);
        	// optString gives "" for a missing key, so the length check decides. For example,
        	// regGlassBreakTime "" leaves the flag false and the time null.
        	if((glassBreakSensorRegistTime != null) && (glassBreakSensorRegistTime.length() > 0)) {
        		setGlassBreakSensorRegistTime(glassBreakSensorRegistTime);
        		setGlassSensorRegistered(true);
        	}
        	// garage sensor registered information
        	String garageSensorRegistTime = registered.optString(JSON_REG_GARAGE_TIME);
        	// Same rule as the glass sensor: only a non-empty "regGarageTime" marks the garage
        	// sensor registered.
        	if((garageSensorRegistTime != null) && (garageSensorRegistTime.length() > 0)) {
        		setGarageSensorRegistTime(garageSensorRegistTime);
        		setGarageSensorRegistered(true);
        	}
        }
	}

    /**
     * Set to the response data of read by JSON object.
     * @param jsonObj JSONObject
     * @throws JSONException Thrown when the JSONData is invalid.
     */
    public void setSetInitialJsonObj(JSONObject jsonObj) throws JSONException{
		// A null response is ignored, including the release-info publish and the data201 handling
		// below.
		if (jsonObj != null){
			HmdectLog.d("setSetInitialJsonObj JSONObject: "
					+ jsonObj.toString());
			setResult(jsonObj.getInt(JSON_RESULT));
			JSONObject jsonData = jsonObj.getJSONObject(JSON_DATA);
			// isInit, forwardingPlace, isChangePassword, firmupdate, CountryIDs and LocationIDs
			// are required here. Any one missing throws before the later fields are set.
			setInit(jsonData.getBoolean(JSON_IS_INIT));
			setForwardingPlace(jsonData.getInt(JSON_FORWARDING_PLACE));
			setChangePassword(jsonData.getBoolean(JSON_IS_CHANGE_PASSWORD));
			setFirmupdate(jsonData.getBoolean(JSON_FIRMUPDATE));
			// This key is read as a literal string, not a constant. It becomes false when absent.
			setDeviceUpdate(jsonData.optBoolean("nodeupdate"));
			setMtuSetting(jsonData.optInt(JSON_MTU_SETTING, 1));
			// A fresh list replaces the previous one on each parse. An empty "CountryIDs" array
			// gives an empty list, not null.
			List<Integer> countryIdList = new ArrayList<Integer>();
			JSONArray countryIds = jsonData.getJSONArray(JSON_COUNTRY_IDS);
			for (int i = 0, count = countryIds.length(); i < count; i++) {
				countryIdList.add(countryIds.getInt(i));
			}
			setCountryIdList(countryIdList);
			// Built the same way as the country list, from the required "LocationIDs" array.
			List<Integer> locationIdList = new ArrayList<Integer>();
			JSONArray locationIds = jsonData.getJSONArray(JSON_LOCATION_IDS);
			for (int i = 0, count = locationIds.length(); i < count; i++) {
				locationIdList.add(locationIds.getInt(i));
			}
			setLocationIdList(locationIdList);
			setInterfaceVersion( jsonData.optInt(JSON_INTERFACE_VERSION, 100));
			setInfoReceiveUPnP(jsonData.optBoolean(JSON_UPNP_SET_RECEIVED, false));
			setInfoUPnP( jsonData.optInt(JSON_UPNP_SETTING, Integer.valueOf("1")));
			// release information per displayed device, padded with 0
            ArrayList<Integer> mReleaseInfoList = new ArrayList<Integer>();

            // The list always has exactly DEVICE_IDS.length entries when "releaseInfo" exists:
            // extra array entries are dropped and missing ones become 0. For example, with 5
            // device ids and [2,1], the list is [2,1,0,0,0]. Without the key, the list stays
            // empty.
            if(jsonData.has(JSON_RELEASE_INFO)) {
            	JSONArray releaseInfoIds = jsonData.getJSONArray(JSON_RELEASE_INFO);
            	int cnt = releaseInfoIds.length();
            	for(int i = 0; i < SecurityDataManager.Settings.DisplayedNodes.DEVICE_IDS.length; i++)
            	{
            		if( i < cnt )
            		{
            			mReleaseInfoList.add(releaseInfoIds.getInt(i));
            		}
            		else
            		{
            			mReleaseInfoList.add(0);
            		}
            	}
            }
            // The list is published even when it is empty, so a response without "releaseInfo"
            // replaces any earlier list held by SecurityModelInterface.
            SecurityModelInterface.setReleaseInfoList(mReleaseInfoList);
            setSelectedCountry(jsonData.optInt(JSON_SELECTED_COUNTRY));
            setBaseAuthVersion(jsonData.optInt(JSON_AUTH_VERSION));
            setBaseEnableFunctions(jsonData.optInt(JSON_ENABLEFUNCTIONS));
            // An explicit empty-string default, so getHubID returns "" rather than null after this
            // parse.
            setHubID(jsonData.optString(JSON_CONTRACTHUBID, new String()));
            setServicePlan(jsonData.optInt(JSON_SERVICE_PLAN, -1));
            setInPayment(jsonData.optInt(JSON_IN_PAYMENT, -1));
            {
            	boolean registThermo = false;
            	// "collaboInfo" is read only in the HWC environment. Otherwise the thermostat flag
            	// is forced false whatever the response holds.
            	if(SecurityModelInterface.getInstance().getEnvHwc()) {
				    JSONObject collaboInfo = jsonData.optJSONObject(JSON_COLLABO_INFO);
				    if(collaboInfo != null){
					    registThermo = collaboInfo.optBoolean(JSON_REG_THERMO, false);
				    }
            	}
            	setIsRegistThermo(registThermo);
            }
            // getInt is safe here because has() was checked. Without the key, the singleton's
            // current value is copied in.
            if(jsonData.has(JSON_MULTIHUBAVAILABILITY)) {
            	setMultiHubAvailability(jsonData.getInt(JSON_MULTIHUBAVAILABILITY));
            }else {
            	setMultiHubAvailability(SecurityModelInterface.getInstance().getMultiHubAvailability());
            }
            // Cleared before the check, so a response without "data201" leaves isEnableData201
            // false.
            mEnableData201 = false;
            JSONObject data201 = jsonData.optJSONObject(JSON_DATA201);
            if(data201 != null) {
            	mEnableData201 = true;
            	// The nested object is parsed exactly like a home-info "data" block, so its
            	// required keys (armMode and three flags) throw if absent. By then, every
            	// initial-settings field above is already stored.
            	setHomeInfoJsonData(data201);
            }
        }
    }

    /**
     * Set to the response data of read by JSON object.
     * @param jsonObj JSONObject
     * @throws JSONException Thrown when the JSONData is invalid.
     */
    public void setVianaInfoJsonObj(JSONObject jsonObj) throws JSONException{
		// A null response is ignored and leaves the base identity fields unchanged.
		if (jsonObj != null){
			HmdectLog.d("setVianaInfoJsonObj JSONObject received");
			setResult(jsonObj.getInt(JSON_RESULT));
			JSONObject jsonData = jsonObj.getJSONObject(JSON_DATA);
			// vianaID and cert are required and throw when missing.
			setBaseVianaId(jsonData.getString(JSON_VIANA_ID));
			setBaseCertificate(jsonData.getString(JSON_CERT));
			// This overwrites the authVersion taken from the initial-settings response, and
			// becomes 0 when absent.
			setBaseAuthVersion(jsonData.optInt(JSON_AUTH_VERSION));
		}
	}

    /**
     * Set to the response data of read by JSON object.
     * @param jsonObj JSONObject
     * @throws JSONException Thrown when the JSONData is invalid.
     */
    public void setArmModeJsonObj(JSONObject jsonObj) throws JSONException{
		if (jsonObj != null){
			HmdectLog.d("setArmModeJsonObj JSONObject: "
					+ jsonObj.toString());
			setResult(jsonObj.getInt(JSON_RESULT));
			// For result 100 or 800, "data" is not read at all. The exit delay and door-open flags
			// keep their previous values.
			if ((getResult() == 100) ||
					(getResult() == 800) ) {
				return;
			}
			JSONObject jsonData = jsonObj.getJSONObject(JSON_DATA);
			// exitDelayTime and isWindowDoorOpen are required. The garage door flag is optional
			// and false when absent.
			setExitDelayTime(jsonData.getInt(JSON_EXIT_DELAY_TIME));
			setIsWindowDoorOpen(jsonData.getBoolean(JSON_WINDOW_DOOR_OPEN));
			setIsGarageOtherDoorOpen(jsonData.optBoolean(JSON_GARAGE_OTHER_DOOR_OPEN));
		}
	}

    /**
     *
     * get result
     * @return result
     */
    public int getResult() {
		return mResult;
	}
	/**
	 *
	 * set result
	 * @param result result
	 */
    public void setResult(int result) {
		this.mResult = result;
	}

	/**
	 *
	 * get arm mode
	 * @return arm mode : (0:disarm 1:HomeArm 2:OutArm)
	 */
    public int getArmMode() {
		return mArmMode;
	}
	/**
	 *
	 * set arm mode
	 * @param armMode (0:disarm 1:HomeArm 2:OutArm)
	 */
    public void setArmMode(int armMode) {
		this.mArmMode = armMode;
	}

	/**
	 * @return  isConnectcamera
	 */
	public boolean isConnectCamera() {
		return mIsConnectCamera;
	}
	/**
	 * @param isConnectCamera the isConnectCamera to set
	 */
    public void setIsConnectCamera(boolean isConnectCamera) {
		this.mIsConnectCamera = isConnectCamera;
	}
	/**
	 * @return  isConnectSensor
	 */
	public boolean isConnectSensor() {
		// Camera, HD camera, smart switch or fan connections also count as a sensor. For example,
		// with mIsConnectSensor false and only the fan connected, this returns true, so
		// setIsConnectSensor(false) alone does not make it false.
		return mIsConnectSensor || isConnectCamera() || isConnectHdCamera() || isConnectSmartSwitch() || isConnectVentilationFan();
	}
	/**
	 * @param isConnectSensor the isConnectSensor to set
	 */
    public void setIsConnectSensor(boolean isConnectSensor) {
		this.mIsConnectSensor = isConnectSensor;
	}
	/**
	 * @return  isConnectPlug
	 */
	public boolean isConnectPlug() {
		return mIsConnectPlug;
	}
	/**
	 * @param isConnectPlug the isConnectPlug to set
	 */
    public void setIsConnectPlug(boolean isConnectPlug) {
		this.mIsConnectPlug = isConnectPlug;
	}
	
	public boolean isConnectSmartSwitch() {
		return mIsConnectSmartSwitch;
	}
	
	public void setIsConnectSmartSwitch(boolean isConnectSmartSwitch) {
		this.mIsConnectSmartSwitch = isConnectSmartSwitch;
	}

    /**
	 * @return  mIsConnectHdCamera
	 */
	public boolean isConnectHdCamera() {
		return mIsConnectHdCamera;
	}
	/**
	 * @param isConnectCamera the mIsConnectHdCamera to set
	 */
    public void setIsConnectHdCamera(boolean isConnectCamera) {
		this.mIsConnectHdCamera = isConnectCamera;
	}
    
    /**
	 * @return  mIsConnectVentilationFan
	 */
	public boolean isConnectVentilationFan() {
		return mIsConnectVentilationFan;
	}
	/**
	 * @param isConnecVentilationFan the mIsConnectVentilationFan to set
	 */
    public void setIsConnectVentilationFan(boolean isConnecVentilationFan) {
    	this.mIsConnectVentilationFan = isConnecVentilationFan;
	}

    /**
     * @return  isInit
     */
    public boolean isInit() {
		return mInit;
	}

    /**
     * @param init isInit
     */
    public void setInit(boolean init) {
		this.mInit = init;
	}

    /**
     * @return  forwardingPlace
     */
    public int getForwardingPlace() {
		return mForwardingPlace;
	}

    /**
     * @param forwardingPlace forwardingPlace
     */
    public void setForwardingPlace(int forwardingPlace) {
		this.mForwardingPlace = forwardingPlace;
	}

    /**
     * @return  changePassword
     */
    public boolean isChangePassword() {
		return mChangePassword;
	}

    /**
     * @param changePassword changePassword
     */
    public void setChangePassword(boolean changePassword) {
		this.mChangePassword = changePassword;
	}

    /**
     * @return  exitDelayTime
     */
    public int getExitDelayTime() {
		return mExitDelayTime;
	}

    /**
     * @param exitDelayTime exitDelayTime
     */
    public void setExitDelayTime(int exitDelayTime) {
		this.mExitDelayTime = exitDelayTime;
	}

    /**
     * @return  isWindowDoorOpen
     */
    public boolean isWindowDoorOpen() {
		return mIsWindowDoorOpen;
	}

    /**
     * @param isWindowDoorOpen isWindowDoorOpen
     */
    public void setIsWindowDoorOpen(boolean isWindowDoorOpen) {
		this.mIsWindowDoorOpen = isWindowDoorOpen;
	}

    /**
     * @return  countryIdList
     */
    public List<Integer> getCountryIdList() {
		return mCountryIdList;
	}
	/**
	 * @param countryIdList the countryIdList to set
	 */
    public void setCountryIdList(List<Integer> countryIdList) {
		this.mCountryIdList = countryIdList;
	}
	/**
	 *
	 * @return  locationIdList
	 */
    public List<Integer> getLocationIdList() {
		return mLocationIdList;
	}
	/**
	 *
	 * @param locationIdList the locationIdList to set
	 */
    public void setLocationIdList(List<Integer> locationIdList) {
		this.mLocationIdList = locationIdList;
	}

    /**
     * @return isFirmupdate
     */
    public boolean isFirmupdate() {
        return mFirmupdate;
    }

    /**
     * @param firmupdate the firmupdate to set
     */
    public void setFirmupdate(boolean firmupdate) {
        this.mFirmupdate = firmupdate;
    }

    /**
     * @return node update flag
     */
    public boolean isDeviceUpdate() {
		return mDeviceUpdate;
	}

    /**
     * @param isUpdate node update flag
     */
    public void setDeviceUpdate(boolean isUpdate) {
		this.mDeviceUpdate = isUpdate;
	}

    /**
     *
     * @return mtu mounting setting value
     */
    public int getMtuSetting() {
        return mMtuSetting;
    }

    /**
     *
     * @param setting :  mtu mounting setting value
     */
    public void setMtuSetting(int setting) {
        this.mMtuSetting = setting;
    }

    /**
     * @return mBaseVianaId
     */
    public String getBaseVianaId() {
		return mBaseVianaId;
	}
	/**
	 * @param baseVianaId the baseVianaId to set
	 */
    public void setBaseVianaId(String baseVianaId) {
		this.mBaseVianaId = baseVianaId;
	}
	/**
	 * @return  mBaseCertificate
	 */
	public String getBaseCertificate() {
		return mBaseCertificate;
	}
	/**
	 * @param baseCertificate the baseCertificate to set
	 */
    public void setBaseCertificate(String baseCertificate) {
		this.mBaseCertificate = baseCertificate;
	}

    /**
     * @return mBaseAuthVersionを取得します。
     */
    public int getBaseAuthVersion() {
        return mBaseAuthVersion;
    }

    /**
     * @param baseAuthVersion mBaseAuthVersionを設定します。
     */
    public void setBaseAuthVersion(int baseAuthVersion) {
        this.mBaseAuthVersion = baseAuthVersion;
    }

    /**
     * @return mBaseEnableFunctionsを取得します。
     */
    public int getBaseEnableFunctions() {
        return mBaseEnableFunctions;
    }

    /**
     * @param mBaseEnableFunctions mBaseEnableFunctionsを設定します。
     */
    public void setBaseEnableFunctions(int mBaseEnableFunctions) {
        this.mBaseEnableFunctions = mBaseEnableFunctions;
    }

	public String getHubID() {
		return mHubID;
	}


	public void setHubID(String hubID) {
		this.mHubID = hubID;
	}

	public boolean isRegistThermo() {
		return mRegistThermo;
	}

	public void setIsRegistThermo(boolean regist) {
		this.mRegistThermo = regist;
	}

	public boolean isConnectControls() {
		// Counts plug, smart switch, fan and, only in the HWC environment, a registered
		// thermostat. The camera and sensor flags are not included.
		return isConnectPlug() || (SecurityModelInterface.getInstance().getEnvHwc() && isRegistThermo()) || isConnectSmartSwitch() || isConnectVentilationFan();
	}

	/**
	 * Checks the same four devices as isConnectControls and remembers the last one found. For
	 * example, only the fan gives 4, while plug plus fan gives a count of 2 and returns 0. With
	 * none connected the count stays 0 and 0 is returned, the same as "many".
	 */
	public int getConnectAtOneDevice() {
		int foundedDeviceCount = 0;
		int onlyFoundedItemId = ITEM_ID_MANY_CONNECT_NODE;

		if(isConnectPlug()) {
			foundedDeviceCount++;
			onlyFoundedItemId = ITEM_ID_SMART_PLUG;
		}
		if((SecurityModelInterface.getInstance().getEnvHwc() && isRegistThermo())) {
			foundedDeviceCount++;
			onlyFoundedItemId = ITEM_ID_THERMOSTAT;
		}
		if(isConnectSmartSwitch()) {
			foundedDeviceCount++;
			onlyFoundedItemId = ITEM_ID_SMART_SWITCH;
		}
		if(isConnectVentilationFan()) {
			foundedDeviceCount++;
			onlyFoundedItemId = ITEM_ID_FAN;
		}
		// More than one device found replaces the remembered id with the "many" id.
		if(foundedDeviceCount > 1) {
			onlyFoundedItemId = ITEM_ID_MANY_CONNECT_NODE;
		}
		return onlyFoundedItemId;
	}

	public int getMultiHubAvailability() {
		return mMultiHubAvailability;
	}

	public void setMultiHubAvailability(int multiHubAvailability) {
		this.mMultiHubAvailability = multiHubAvailability;
	}

	public void setServicePlan(int plan) {
		this.mServicePlan = plan;
	}

	public int getServicePlan() {
		return mServicePlan;
	}

	public void setInPayment(int inPayment) {
		this.mInPayment = inPayment;
	}

	public int getInPayment() {
		return mInPayment;
	}
	/**
	 * These accessors hold the UPnP fields that the initial-settings parser fills from
	 * "UPnPSettingReceived" and "UPnPSetting".
	 */
	public void setInfoReceiveUPnP(boolean bUPnP)
	{
		mbUPnPSettingReceived = bUPnP;
	}
	public boolean getInfoReceiveUPnP()
	{
		return mbUPnPSettingReceived;
	}
	public void setInfoUPnP(int setUPnP)
	{
		mUPnPSetting = setUPnP;
	}
	public int getInfoUPnP()
	{
		return mUPnPSetting;
	}

    public void setInterfaceVersion(int version) {
        this.mInterfaceVersion = version;
    }

    public int getInterfaceVersion() {
        return mInterfaceVersion;
    }

    /**
     * True only if the most recent initial-settings response contained a "data201" object.
     */
    public boolean isEnableData201() {
    	return mEnableData201;
    }

    public void setSelectedCountry(int country) {
        this.mSelectedCountry = country;
    }

    public int getSelectedCountry() {
        return mSelectedCountry;
    }

    /**
     * The alarm accessors below store values as given, and the parser resets them all when
     * "alarmReason" is absent.
     */
    public void setAlarmStatus( int  status )
    {
    	mAlarmStatus = status;
    }

    public int getAlarmStatus()
    {
    	return mAlarmStatus;
    }

    public void setAlarmDeviceKind( int kind )
    {
    	mAlarmDeviceKind = kind;
    }
    public int getAlarmDeviceKind()
    {
    	return mAlarmDeviceKind;
    }

    public void setAlarmDeviceName( String name )
    {
    	mAlarmDeviceName = name;
    }
    public String getAlarmDeviceName()
    {
    	return mAlarmDeviceName;
    }

    public void setAlarmDeviceAreaNo( int areaNo )
    {
    	mAlarmDeviceAreaNo = areaNo;
    }
    public int getAlarmDeviceAreaNo()
    {
    	return mAlarmDeviceAreaNo;
    }

    public void setAlarmDetectTime( String time )
    {
    	mAlarmDetectTime = time;
    }
    public String getAlarmDetectTime()
    {
    	return mAlarmDetectTime;
    }

    /**
     * The SD accessors store values as given. After a parse, the time may be null (no sdAlert) or
     * "" (sdAlert without a time).
     */
    public boolean getSDOverWrite() { return this.mSDOverWrite; };
    public void setSDOverWrite(boolean overWrite) { this.mSDOverWrite = overWrite; };

	public boolean getSDNotEnough() {return this.mSDNotEnough;};
	public void setSDNotEnough(boolean notEnough) { this.mSDNotEnough = notEnough; };

	public String getSDAlertTime() {return this.mSDAlertTime;};
	public void setSDAlertTime(String sdAlertTime) { this.mSDAlertTime = sdAlertTime; };

	/**
	 * The registration accessors below do not tie flag and time together; only the parser keeps
	 * them consistent.
	 */
	public boolean getGlassSensorRegistered() {return this.mIsGlassSensorRegistered;};
	public void setGlassSensorRegistered(boolean isRegistered) { this.mIsGlassSensorRegistered = isRegistered; };
	public String getGlassSensorRegistTime() {return this.mGlassBreakSensorRegistTime;};
	public void setGlassBreakSensorRegistTime(String registTime) { this.mGlassBreakSensorRegistTime = registTime; };

	public boolean isGarageOtherDoorOpen() {return mIsGarageOtherDoorOpen;};
	public void setIsGarageOtherDoorOpen(boolean isGarageOtherDoorOpen) { this.mIsGarageOtherDoorOpen = isGarageOtherDoorOpen; };
	public boolean getGarageSensorRegistered() {return this.mIsGarageSensorRegistered;};
	public void setGarageSensorRegistered(boolean isRegistered) { this.mIsGarageSensorRegistered = isRegistered; };
	public String getGarageSensorRegistTime() {return this.mGarageSensorRegistTime;};
	public void setGarageSensorRegistTime(String registTime) { this.mGarageSensorRegistTime = registTime; };
	
	//JSON KEY
	public static final String JSON_RESULT = "result";
	/**
	 * Envelope keys shared by every parser: "result" is read with getInt and "data" with
	 * getJSONObject, so both are required.
	 */
	public static final String JSON_DATA = "data";
	public static final String JSON_ARM_MODE = "armMode";
    public static final String JSON_IS_CONNECT_CAMERA = "isConnectCamera";
    public static final String JSON_IS_CONNECT_HD_CAMERA = "isConnectHdCamera";
    public static final String JSON_IS_CONNECT_VENTILATION_FAN = "isConnectVentilationFan";
    public static final String JSON_IS_CONNECT_SENSOR = "isConnectSensor";
    public static final String JSON_IS_CONNECT_PLUG = "isConnectPlug";
    public static final String JSON_IS_CONNECT_SMARTSWITCH = "isConnectSmartSwitch";
	public static final String JSON_IS_INIT = "isInit";
	public static final String JSON_FORWARDING_PLACE = "forwardingPlace";
	public static final String JSON_IS_CHANGE_PASSWORD = "isChangePassword";
	public static final String JSON_EXIT_DELAY_TIME = "exitDelayTime";
	public static final String JSON_WINDOW_DOOR_OPEN = "isWindowDoorOpen";
	public static final String JSON_GARAGE_OTHER_DOOR_OPEN = "isGarageOtherDoorOpen";
	public static final String JSON_COUNTRY_IDS = "CountryIDs";
	public static final String JSON_LOCATION_IDS = "LocationIDs";
	public static final String JSON_FIRMUPDATE = "firmupdate";
    public static final String JSON_MTU_SETTING = "mtuSetting";
    //vianaId,certificate
    public static final String JSON_VIANA_ID = "vianaID";
    public static final String JSON_CERT = "cert";
	public static final String JSON_UPNP_SETTING = "UPnPSetting";
	public static final String JSON_UPNP_SET_RECEIVED = "UPnPSettingReceived";
    public static final String JSON_INTERFACE_VERSION="dataInterfaceVer";
    public static final String JSON_RELEASE_INFO = "releaseInfo";
    public static final String JSON_SELECTED_COUNTRY = "selectedCountry";
    // Push登録用ID
    public static final String JSON_PUSH_ID = "pushID";
    public static final String JSON_PHONE_TYPE = "phoneType";
    public static final String JSON_COUNTRY = "country";

    //"data201"
    public static final String JSON_DATA201 = "data201";

    //	alarm Reason
    public static final String JSON_ALARM_REASON="alarmReason";

    // SD card alert
    private static final String JSON_SD_ALERT="sdAlert";
    /**
     * Keys inside the "sdAlert" object, all read with opt methods.
     */
    private static final String JSON_OVER_WRITE="overWrite";
    private static final String JSON_SD_ALERT_TIME="sdAlertTime";
    private static final String JSON_NOT_ENOUGH="notEnough";

    // セキュリティセンサー登録情報
    private static final String JSON_REG_DEVICE="registeredDevice";
    /**
     * Keys inside "registeredDevice". An empty value is treated as not registered.
     */
    private static final String JSON_REG_GLASS_BREAK_TIME="regGlassBreakTime";
    private static final String JSON_REG_GARAGE_TIME="regGarageTime";
    /**
     * Read from "collaboInfo" only when the HWC environment flag is on.
     */
    public static final String JSON_REG_THERMO="registeredThermostat";
    public static final String JSON_COLLABO_INFO="collaboInfo";

    /**
     * Read by both the initial-settings and base-identity parsers, so whichever runs last sets
     * mBaseAuthVersion.
     */
    private static final String JSON_AUTH_VERSION = "authVersion";
    private static final String JSON_ENABLEFUNCTIONS = "enableFunctions";
    private static final String JSON_MULTIHUBAVAILABILITY = "multiHubAvailability";

    private static final String JSON_CONTRACTHUBID = "contractHubId";
	private static final String JSON_SERVICE_PLAN = "servicePlan";
	private static final String JSON_IN_PAYMENT = "inPayment";

}
