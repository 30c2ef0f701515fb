/*
 * Holds one device target of a voice-assistant scene: device kind, area, number, name and a
 * setting kind/value pair, built either empty or from a JSON object. The JSON constructor rewrites
 * kinds 4 and 5 into one window/door sensor entry with a fixed number and localised name, and
 * takes the hub's name from the currently connected base. When the setting kind or value is
 * missing, it fills them from defaults chosen first by device kind and then by setting kind. The
 * other methods turn the kind and setting fields into drawable and string resource ids, localised
 * strings and enable flags for a UI. Both constructors fetch the ModelInterface and MyApplication
 * singletons, which the name and string lookups use later.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public class AmazonAlexaOperationData {

    public static final String  KEY_DEVICE_KIND         = "deviceKind";
    public static final String  KEY_DEVICE_AREA_NO      = "deviceAreaNo";
    public static final String  KEY_DEVICE_NO           = "deviceNo";
    public static final String  KEY_DEVICE_NAME         = "deviceName";
    public static final String  KEY_SETTING_KIND        = "settingKind";
    public static final String  KEY_SETTING_VALUE       = "settingValue";

    public static final int DEVICE_NO_BASE_UNIT_DEF        = 0;    // 親機
    /**
     * Every window/door sensor entry built from JSON gets this one number, so lookups by device
     * number treat all such sensors as the same device.
     */
    public static final int DEVICE_NO_WINDOW_DOOR_SENSOR_DEF   = 120;  // 窓・ドアセンサー
    public static final int DEVICE_KIND_WINDOW_DOOR_SENSOR_DEF    = 4;// 窓・ドアセンサー
    
    private ModelInterface  mModelInterface = null;
    private MyApplication   mMyApplication  = null;

    // 対象機器情報
    private int             mDeviceKind;        // 機器の種別
    private int             mDeviceAreaNo;      // 設置場所のエリアNO
    private int             mDeviceNo;          // 機器の製品NO
    private String          mDeviceName;        // 機器の名称
    private int             mSettingKind;       // 設定種別
    private int             mSettingValue;      // 設定値

    
    /**
     * Leaves every int field at 0 and the name null. It still fetches both singletons because the
     * JSON constructor and the string-returning methods depend on them.
     */
    public AmazonAlexaOperationData(){
        mModelInterface = ModelInterface.getInstance();
        mMyApplication  = MyApplication.getInstance();

        mDeviceKind     = 0;                // ***** 機器の種別
        mDeviceAreaNo   = 0;                // ***** 設置場所のエリアNO
        mDeviceNo       = 0;                // ***** 機器の製品NO
        mDeviceName     = null;             // ***** 機器の名称
        mSettingKind    = 0;                // ***** 設定種別
        mSettingValue   = 0;                // ***** 設定値
    }

    /**
     * A null object leaves the defaults from this(). A missing int key reads as 0 through optInt,
     * so a JSON object with no deviceKind is handled as the hub.
     */
    public AmazonAlexaOperationData(JSONObject jsonData){
        this();

        if(jsonData != null) {
            mDeviceKind = jsonData.optInt(KEY_DEVICE_KIND);
            mDeviceAreaNo   = jsonData.optInt(KEY_DEVICE_AREA_NO);
            switch(mDeviceKind){
                case 0:      // 親機
                    mDeviceNo = jsonData.optInt(KEY_DEVICE_NO);
                    // For the hub, the name comes from the connected base's info and any
                    // deviceName in the JSON is ignored.
                    mDeviceName = mModelInterface.getBaseInfo(mModelInterface.getCurrentConnectedBaseNumber()).mName;
                    break;
                case 4: // 窓・ドアセンサー
                case 5:
                    // Kind 5 is rewritten to 4 here, so objects built from JSON never report kind
                    // 5. For example, {deviceKind:5, deviceNo:7} yields kind 4, number 120 and the
                    // sensor name.
                    mDeviceKind = DEVICE_KIND_WINDOW_DOOR_SENSOR_DEF;
                    mDeviceNo   = DEVICE_NO_WINDOW_DOOR_SENSOR_DEF;
                    mDeviceName = mMyApplication.getString(R.string.setting_device_kind_window_door_sensor);
                    break;
                default:
                    mDeviceNo   = jsonData.optInt(KEY_DEVICE_NO);
                    mDeviceName = jsonData.optString(KEY_DEVICE_NAME);
                    break;
            }

            // isNull is true both for an absent key and for an explicit JSON null, so either one
            // takes the default. That default is computed from the device kind after it has been
            // rewritten. For example, {deviceKind:3} gives setting kind 1 and then setting value
            // 0.
            if(jsonData.isNull(KEY_SETTING_KIND)){
                mSettingKind = getSettingKindDefaultValue(mDeviceKind);
            }else{
                mSettingKind = jsonData.optInt(KEY_SETTING_KIND);
            }
            // The default value depends on the setting kind just resolved, whether that kind was
            // read from the JSON or defaulted.
            if(jsonData.isNull(KEY_SETTING_VALUE)){
                mSettingValue = getSettingValueDefaultValue(mSettingKind);
            }else{
                mSettingValue = jsonData.optInt(KEY_SETTING_VALUE);
            }
        }
    }

    public int getDeviceKind() {
        return mDeviceKind;
    }

    public void setDeviceKind(int deviceKind) {
        this.mDeviceKind = deviceKind;
    }

    public int getDeviceAreaNo() {
        return mDeviceAreaNo;
    }

    public void setDeviceAreaNo(int deviceAreaNo) {
        this.mDeviceAreaNo = deviceAreaNo;
    }

    public int getDeviceNo() {
        return mDeviceNo;
    }

    public void setDeviceNo(int deviceNo) {
        this.mDeviceNo = deviceNo;
    }

    public String getDeviceName(){
        return this.mDeviceName;
    }

    public void setDeviceName(String deviceName){
        this.mDeviceName = deviceName;
    }

    public int getSettingKind(){
        return this.mSettingKind;
    }

    public void setSettingKind(int settingKind){
        this.mSettingKind = settingKind;
    }

    public int getSettingValue(){
        return this.mSettingValue;
    }

    public void setSettingValue(int settingValue){
        this.mSettingValue = settingValue;
    }

    /**
     * Maps the hub (0) to setting kind 0, kind 3 to 1, and kinds 4 and 5 to 2. Any other kind
     * falls through and keeps 0.
     */
    private int getSettingKindDefaultValue(int deviceKind){
        int settingKind = 0;

        switch(deviceKind){
            case 0:          // 親機
                settingKind = 0;
                break;
            case 3:   // スマートプラグ
                settingKind = 1;
                break;
            case 4: // 窓・ドアセンサー
            case 5:
                settingKind = 2;
                break;
            default:
                break;
        }
        return settingKind;
    }

    /**
     * Setting kind 1 is the only one whose default is 0. Kind 0, kind 2 and any unknown kind keep
     * the initial 1.
     */
    private int getSettingValueDefaultValue(int settingKind){
        int settingValue = 1;

        switch(settingKind){
            case 0:                 // 防犯設定
                settingValue = 1;
                break;
            case 1:       // スマートプラグ操作
                settingValue = 0;
                break;
            case 2:        // 状態確認
            default:
                break;
        }
        return settingValue;
    }

    /**
     * Builds a new hub entry that shares none of this object's fields. Its settings resolve
     * through the default helpers to kind 0 and value 1, and its name comes from the connected
     * base.
     */
    public AmazonAlexaOperationData createHubOperationData(){
        AmazonAlexaOperationData hubOperationData = new AmazonAlexaOperationData();
        hubOperationData.setDeviceKind(0);
        hubOperationData.setDeviceNo(DEVICE_NO_BASE_UNIT_DEF);
        hubOperationData.setDeviceName(mModelInterface.getBaseInfo(mModelInterface.getCurrentConnectedBaseNumber()).mName);
        hubOperationData.setSettingKind(getSettingKindDefaultValue(0));
        hubOperationData.setSettingValue(getSettingValueDefaultValue(hubOperationData.getSettingKind()));

        return hubOperationData;
    }

    // GUI用情報セット
    public int getIconResource(){
        // Stays 0 for any device kind other than 0, 3, 4 or 5, so callers get no drawable id for
        // such kinds.
        int iconResource = 0;

        switch(mDeviceKind){
            case 0:      // 親機
                iconResource = R.drawable.sal_motherhub;
                break;
            case 4: // 窓・ドアセンサー
            case 5:
                iconResource = R.drawable.sal_wd;
                break;
            case 3:   // スマートプラグ
                iconResource = R.drawable.top_plug;
                break;
            default:
                break;
        }
        return iconResource;
    }
    
    public int getFunctionResource() {
        // Any setting kind outside 0 to 2 keeps the error string id.
        int functionResource = R.string.echo_error;

        switch(mSettingKind){
            case 0:
                functionResource = R.string.echo_arm_mode;
                break;
            case 1:
                functionResource = R.string.echo_turn_title;
                break;
            case 2:
                functionResource = R.string.echo_state_check;
                break;
            default:
                break;
        }

        return functionResource;
    }

    /**
     * Matches getFunctionResource except that setting kind 1 uses a different label string.
     */
    public int getFunctionSimplicityResource() {
        int functionResource = R.string.echo_error;

        switch(mSettingKind){
            case 0:
                functionResource = R.string.echo_arm_mode;
                break;
            case 1:
                functionResource = R.string.echo_select_target_device_plug_fnc_name;
                break;
            case 2:
                functionResource = R.string.echo_state_check;
                break;
            default:
                break;
        }

        return functionResource;
    }

    /**
     * For kind 0, value 0 shows at-home and any non-zero value shows away. For kind 1, value 0
     * shows off and any non-zero value shows on. Kind 2, whose value getSettingValueEnable
     * disables, and unknown kinds return the error string id.
     */
    public int getSettingValueResource(){
        int settingValueResource = R.string.echo_error;

        switch(mSettingKind){
            case 0:
                if(mSettingValue == 0){
                    settingValueResource = R.string.echo_arm_at_home;
                }else{
                    settingValueResource = R.string.echo_arm_away;
                }
                break;
            case 1:
                if(mSettingValue == 0){
                    settingValueResource = R.string.echo_off;
                }else{
                    settingValueResource = R.string.echo_on;
                }
                break;
            default:
                break;
        }
        return settingValueResource;
    }

    /**
     * Uses the same mapping as the method above, but applies it to a caller-supplied value and
     * this object's setting kind. This labels a candidate value without changing mSettingValue.
     */
    public int getSettingValueResource(int value){
        int settingValueResource = R.string.echo_error;

        switch(mSettingKind){
            case 0:
                if(value == 0){
                    settingValueResource = R.string.echo_arm_at_home;
                }else{
                    settingValueResource = R.string.echo_arm_away;
                }
                break;
            case 1:
                if(value == 0){
                    settingValueResource = R.string.echo_off;
                }else{
                    settingValueResource = R.string.echo_on;
                }
                break;
            default:
                break;
        }
        return settingValueResource;
    }


    /**
     * Returns null for device kind 0 (the hub), so callers must handle a null location.
     */
    public String getLocation() {
        // Sensors return the sensor kind name rather than an area name. Other devices map area 31
        // to the generic "other" string and pass any other area number to LocationId.getName.
        LocationId location = new LocationId();
        String returnName = null;

        switch(mDeviceKind){
        case 0:
            break;
        case 4:
        case 5:
            // 窓・ドアセンサー
            returnName = mMyApplication.getString(R.string.setting_device_kind_window_door_sensor);
            break;
        default:
            // others
            if(mDeviceAreaNo == 31){
                returnName = mMyApplication.getString(R.string.location_other);
            }else{
                returnName = location.getName(mDeviceAreaNo);
            }
            break;
        }
        return returnName;
    }

    /**
     * Setting kind 2 is the only kind that disables value selection.
     */
    public boolean getSettingValueEnable() {
        boolean enable = true;

        switch(mSettingKind){
            case 2:
                enable = false;
                break;
            default:
                break;
        }
        return enable;
    }

    /**
     * Disabled for the hub and for kinds 4 and 5, which are exactly the cases where getLocation
     * returns null or the sensor name instead of an area.
     */
    public boolean getDeviceLocationEnable() {
        boolean enable = true;
        switch(mDeviceKind){
            case 0:      // 親機
            case 4: // 窓・ドアセンサー
            case 5:
                enable = false;
                break;
            case 3:   // スマートプラグ
            default:
                break;
        }
        return enable;
    }

    /**
     * Returns a one-element list with the label for the current setting kind, using the same
     * strings as getFunctionResource. An unknown kind gives an empty list.
     */
    public ArrayList<String> getSettingKindList() {
        ArrayList<String> settingKindlList = new ArrayList<String>();

        switch(mSettingKind){
        case 0:
            settingKindlList.add(mMyApplication.getString(R.string.echo_arm_mode));
            break;
        case 1:
            settingKindlList.add(mMyApplication.getString(R.string.echo_turn_title));
            break;
        case 2:
            settingKindlList.add(mMyApplication.getString(R.string.echo_state_check));
            break;
        default:
            break;
        }

        return settingKindlList;
    }

    /**
     * Index 0 holds the label for value 0 and index 1 the label for a non-zero value, matching
     * getSettingValueResource. Kind 2 and unknown kinds give an empty list.
     */
    public ArrayList<String> getSettingValueList() {
        ArrayList<String> settingValueList = new ArrayList<String>();

        switch(mSettingKind){
            case 0:
                settingValueList.add(mMyApplication.getString(R.string.echo_arm_at_home));
                settingValueList.add(mMyApplication.getString(R.string.echo_arm_away));
                break;
            case 1:
                settingValueList.add(mMyApplication.getString(R.string.echo_off));
                settingValueList.add(mMyApplication.getString(R.string.echo_on));
                break;
            default:
                break;
        }
        return settingValueList;
    }

}
