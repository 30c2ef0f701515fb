/*
 * Holds one smart-control trigger entry that pairs a sensor with a device, filled from JSON by one
 * of two constructors, plus lists of scenarios and thermostat profiles that grow through
 * addScenario and addProfile. Static helpers turn area numbers, mode and weekday bitmasks and kind
 * codes into display strings and drawable ids, reading localized text through the app context from
 * ModelInterface. Both lists stay null until their first add, so the index-based scenario and
 * profile accessors need at least one prior add. Area numbers 31 and 255 set by the JSON
 * constructor are the same codes the area-string helpers map to the other-location and base-unit
 * labels.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartControlMultiTriggerData {
    /**
     * Limit used by setNameInfo: a longer string keeps its first 17 characters and gets a
     * three-character suffix, so the shown part is exactly 20 characters.
     */
    private static final int TEXT_LENGTH_MAX = 20;

    private int mSensorKind;
    private int mSensorAreaNo;
    private int mSensorNo;
    private String mSensorName;
    private int mDeviceKind;
    private int mDeviceAreaNo;
    private int mDeviceNo;
    private String mDeviceName;
    /**
     * Read from JSON by both constructors; the total and max below are only set through their
     * setters.
     */
    private int mScenarioNum;
    private int mScenarioTotal;
    private int mScenarioMax;
    private boolean mLinkSetting;
    private int mThermostatId;
    private int mUnits;

    /**
     * Null until the first successful addScenario; clearScenario empties it but never resets it to
     * null.
     */
    private ArrayList<SmartControlScenarioData> mScenarioList = null;

    private ArrayList<SmartControlScenarioData.ThermostatProfileData> mProfileList = null;

    private boolean mIsDispLabel = false;
    /**
     * Read before the sensor fields in the JSON constructor because it picks the camera sensor
     * kind (4 when true, 3 when false).
     */
    private boolean mIsIndoorCamera = false;

    /**
     * Names start as empty strings so the name getters return non-null; all numeric fields stay 0
     * and flags false.
     */
    public SmartControlMultiTriggerData() {
        mDeviceName = new String();
        mSensorName = new String();
    }

    /**
     * Only kind 131 reads anything from jObj; for any other kind just the kind is stored and both
     * names stay null. Every key is optional here, and the keys differ from the other constructor
     * ("deviceID" into the thermostat id, "name" into the device name).
     */
    public SmartControlMultiTriggerData(int deviceKind, JSONObject jObj) throws JSONException {
        mDeviceKind = deviceKind;
        // thermostat entry
        if (mDeviceKind == 131){
            if (jObj.has("deviceID")) {
                mThermostatId = jObj.getInt("deviceID");
            }

            if (jObj.has("name")){
                mDeviceName = jObj.getString("name");
            }

            if (jObj.has("scenarioNum")){
                mScenarioNum = jObj.getInt("scenarioNum");
            }

            if (jObj.has("sensorKind")){
                mSensorKind = jObj.getInt("sensorKind");
            }

            if (jObj.has("sensorName")){
                mSensorName = jObj.getString("sensorName");
            }
        }
    }

    /**
     * deviceKind, deviceNo and deviceName are required, since getInt and getString throw
     * JSONException when the key is missing; every other key is optional and leaves its field at
     * 0, false or null.
     */
    public SmartControlMultiTriggerData(JSONObject jObj) throws JSONException{
        mDeviceKind = jObj.getInt("deviceKind");

        if (jObj.has("isIndoorCamera")) {
            mIsIndoorCamera = jObj.getBoolean("isIndoorCamera");
        }

        // For kind 13 the area comes from the connected device: connectedDeviceKind 255 gives area
        // 31 and 0 gives area 255, which makeAreaAndDeviceStr later shows as the other-location
        // and base-unit labels.
        if (mDeviceKind == 13) {
            int conDeviceKind = jObj.getInt("connectedDeviceKind");
            if (conDeviceKind == 255) {
                mDeviceAreaNo = 31;
            } else if (conDeviceKind == 0) {
                mDeviceAreaNo = 255;
            } else {
                mDeviceAreaNo = SecurityModelInterface.getInt(jObj, "connectedDeviceAreaNo", 31);
            }
        } else {
            mDeviceAreaNo = SecurityModelInterface.getInt(jObj, "deviceAreaNo", 31);
        }

        mDeviceNo = jObj.getInt("deviceNo");
        mDeviceName = jObj.getString("deviceName");
        if (jObj.has("scenarioNum")) {
            mScenarioNum = jObj.getInt("scenarioNum");
        }
        if (jObj.has("sensorNo")) {
            mSensorNo = jObj.getInt("sensorNo");
        }
        // The camera override only runs when sensorKind is present, and it overwrites the sensorNo
        // and sensorKind just read, e.g. an indoor camera with deviceNo 3 ends with sensorNo 3 and
        // sensorKind 4.
        if (jObj.has("sensorKind")) {
            mSensorKind = jObj.getInt("sensorKind");

            // camera devices use the device itself as the sensor
            if (mDeviceKind == 2) {
                mSensorNo = mDeviceNo;
                mSensorKind = (mIsIndoorCamera) ? 4 : 3;
            }
        }
        if (jObj.has("sensorName")) {
            mSensorName = jObj.getString("sensorName");
        }
        if (jObj.has("sensorAreaNo")) {
            mSensorAreaNo = jObj.getInt("sensorAreaNo");
        }
        if (jObj.has("thermostatId")) {
            mThermostatId = jObj.getInt("thermostatId");
        }

    }

    /**
     * Chooses the scenario constructor the same way the trigger was built: kind 131 uses the
     * thermostat form, every other kind the general one. On a JSONException the stack trace is
     * printed and nothing is added, so the list may still be null afterwards.
     */
    public void addScenario(JSONObject jObj) {
        try {
            SmartControlScenarioData sObj;

            if (this.mDeviceKind != 131) {
                sObj = new SmartControlScenarioData(jObj);
            }
            else {
                sObj = new SmartControlScenarioData(this.mDeviceKind, jObj);
            }

            if (mScenarioList == null) {
                mScenarioList = new ArrayList<SmartControlScenarioData>();
            }
            mScenarioList.add(sObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearScenario() {
        if (mScenarioList != null) {
            mScenarioList.clear();
        }
    }

    /**
     * Out-of-range indices are ignored, but the list must already exist because its size is read
     * without a null check.
     */
    public void removeScenario(int index) {
        if (index >= 0 && mScenarioList.size() > index) {
            mScenarioList.remove(index);
        }
    }

    public void setDeviceKind(int deviceKind) {
        this.mDeviceKind = deviceKind;
    }

    public int getDeviceKind() {
        return mDeviceKind;
    }

    public void setDeviceAreaNo(int deviceAreaNo) {
        this.mDeviceAreaNo = deviceAreaNo;
    }

    public int getDeviceAreaNo() {
        return mDeviceAreaNo;
    }

    public void setDeviceNo(int deviceNo) {
        this.mDeviceNo = deviceNo;
    }

    public int getDeviceNo() {
        return mDeviceNo;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * For kind 132 a null or empty name is replaced by the localized HD camera string and stored,
     * so later calls return the stored text. Other kinds return the field as is, which is null for
     * a non-thermostat entry made by the two-argument constructor.
     */
    public String getDeviceName() {
        Context context = ModelInterface.getInstance().getAppContext();
        if (this.mDeviceKind == 132) {
            if (mDeviceName == null || mDeviceName.isEmpty()) {
                mDeviceName = context.getResources().getString(R.string.hdcam_hd_camera);
            }
        }
        return mDeviceName;
    }

    public void setScenarioNum(int scenarioNum) {
        this.mScenarioNum = scenarioNum;
    }

    public int getScenarioNum() {
        return mScenarioNum;
    }

    public void setScenarioTotal(int scenarioTotal) {
        this.mScenarioTotal = scenarioTotal;
    }

    public int getScenarioTotal() {
        return mScenarioTotal;
    }

    public void setScenarioMax(int scenarioMax) {
        this.mScenarioMax = scenarioMax;
    }

    public int getScenarioMax() {
        return mScenarioMax;
    }

    public void setLinkSetting(boolean linkSetting) {
        this.mLinkSetting = linkSetting;
    }

    public boolean getLinkSetting() {
        return mLinkSetting;
    }

    public void setSensorKind(int sensorKind) {
        mSensorKind = sensorKind;
    }

    public int getSensorKind() {
        return mSensorKind;
    }

    public void setSensorAreaNo(int sensorAreaNo) {
        this.mSensorAreaNo = sensorAreaNo;
    }

    public int getSensorAreaNo() {
        return mSensorAreaNo;
    }

    public void setSensorNo(int sensorNo) {
        this.mSensorNo = sensorNo;
    }

    public int getSensorNo() {
        return mSensorNo;
    }

    public void setSensorName(String sensorName) {
        this.mSensorName = sensorName;
    }

    public String getSensorName() {
        return this.mSensorName;
    }

    /**
     * Only device kinds 2 and 132 get a suffix: sensor kinds 4/18 append the motion label, 5/19
     * the sound label, 6/20 the temperature label, e.g. sensor name "Cam" with kind 5 becomes
     * "Cam" plus the sound text. Every other combination returns the plain sensor name.
     */
    public String getSensorNameComplement() {
        String retVal;
        if ((mDeviceKind == 2) ||
            (mDeviceKind == 132)) {
            Context context = ModelInterface.getInstance().getAppContext();
            switch (mSensorKind) {
            case 4:
            case 18:
                retVal = mSensorName +
                        context.getResources().getString(R.string.setting_sensor_motion);
                break;
            case 5:
            case 19:
                retVal = mSensorName +
                        context.getResources().getString(R.string.setting_sensor_sound);
                break;
            case 6:
            case 20:
                retVal = mSensorName +
                        context.getResources().getString(R.string.setting_sensor_temperature);
                break;
            default:
                retVal = getSensorName();
            }
        } else {
            retVal = getSensorName();
        }
        return retVal;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a bad index, and the call fails with a
     * NullPointerException if no scenario was ever added.
     */
    public SmartControlScenarioData getScenario(int index) {
        return mScenarioList.get(index);
    }

    /**
     * Each part is shortened on its own, e.g. a 25-character area name becomes its first 17
     * characters plus three U+30FB characters. An empty area name shows only the name with no
     * separator.
     */
    public static void setNameInfo(TextView textView, String areaName, String name) {
        if (areaName.length() > TEXT_LENGTH_MAX) {
            areaName = areaName.substring(0, TEXT_LENGTH_MAX - 3) + "\u30fb\u30fb\u30fb";
        }
        if (name.length() > TEXT_LENGTH_MAX) {
            name = name.substring(0, TEXT_LENGTH_MAX - 3) + "\u30fb\u30fb\u30fb";
        }
        if (areaName.isEmpty()) {
            textView.setText(name);
        } else {
            textView.setText(areaName + " : " + name);
        }
    }

    /**
     * A null name yields "" and a length of 3 or less returns the name untouched, without an area
     * prefix. Otherwise the area number is mapped (31 other location, 255 base unit, other
     * non-negative values looked up by location, negatives empty) and the string overload does the
     * layout.
     */
    public static String makeAreaAndDeviceStr(SecurityModelInterface securityModelInterface, int areaNo, String name, int length, boolean fMulti) {
        if (null == name) {
            name = "";
        } else {
            if (3 < length) {
                String areaName;

                if (areaNo == 31) {
                    areaName = ModelInterface.getInstance().getAppContext().getString(R.string.location_other);
                }
                else if (areaNo == 255) {
                    areaName = ModelInterface.getInstance().getAppContext().getString(R.string.base_unit);
                }
                else if (areaNo >= 0) {
                    areaName = securityModelInterface.getLocationName(areaNo);
                }
                else {
                    areaName = "";
                }
                name = makeAreaAndDeviceStr(securityModelInterface, areaName, name, length, fMulti);
            }
        }

        return name;
    }

    /**
     * Unlike the single-line form there is no length guard here; the string overload skips
     * truncation when length is 0 or less.
     */
    public static String makeAreaAndDeviceStr2line(SecurityModelInterface securityModelInterface, int areaNo, String name, int length) {
        if (null == name) {
            name = "";
        } else {
            String areaName;

            if (areaNo == 31) {
                areaName = ModelInterface.getInstance().getAppContext().getString(R.string.location_other);
            }
            else if (areaNo == 255) {
                areaName = ModelInterface.getInstance().getAppContext().getString(R.string.base_unit);
            }
            else if (areaNo >= 0) {
                areaName = securityModelInterface.getLocationName(areaNo);
            }
            else {
                areaName = "";
            }

            name = makeAreaAndDeviceStr2line(securityModelInterface, areaName, name, length);
        }

        return name;
    }

    /**
     * Builds "area : name" and, when fMulti is set and that would exceed length, puts a newline
     * after the prefix and counts the prefix in extLen so the limit applies mainly to the name.
     * Overlong text is cut to length + extLen - 2 characters plus "...". Example: area "Hall",
     * name "FrontDoorSensor", length 10: without fMulti the result is "Hall : F..."; with fMulti
     * extLen is 8 and the result is "Hall : ", a newline, then "FrontDoo...". areaName must be
     * non-null.
     */
    public static String makeAreaAndDeviceStr(SecurityModelInterface securityModelInterface, String areaName, String name, int length, boolean fMulti) {
        if (3 < length) {
            StringBuilder strB;
            int extLen = 0;
            String retStr;

            strB = new StringBuilder();
            if (0 < areaName.length()) {
                strB.append(areaName);
                strB.append(" : ");

                if (fMulti) {
                    int cnt = strB.length() + name.length();
                    if (length < cnt) {
                        strB.append("\n");
                        extLen = strB.length();
                    }
                }
            }
            strB.append(name);

            retStr = strB.toString();
            if (length + extLen < retStr.length()) {
                retStr = retStr.substring(0, length + extLen - 2) + "...";
            }
            name = retStr;
        }

        return name;
    }

    /**
     * A non-empty area always goes on its own line, and its prefix length, including the newline,
     * is added to the limit. Example: area "Hall", name "Kitchen", length 5: the prefix is 8, the
     * 15-character text exceeds 13, so it becomes "Hall : ", a newline, then "Kit...". A length of
     * 0 or less returns the text uncut.
     */
    public static String makeAreaAndDeviceStr2line(SecurityModelInterface securityModelInterface, String areaName, String name, int length) {
        StringBuilder strB;
        int extLen = 0;
        String retStr;

        strB = new StringBuilder();
        if (0 < areaName.length()) {
            strB.append(areaName);
            strB.append(" : ");

            strB.append("\n");
            extLen = strB.length();
        }
        strB.append(name);

        retStr = strB.toString();
        if (0 < length) {
            if (length + extLen < retStr.length()) {
                retStr = retStr.substring(0, length + extLen - 2) + "...";
            }
        }

        return retStr;
    }

    /**
     * Bits are checked in fixed order, 2 (home arm), 4 (away), 1 (disarm), and joined by newlines.
     * Mode 6 gives the home-arm line then the away line, and mode 0 gives an empty string.
     */
    public static String makeModeStr(int mode) {
        Context context = ModelInterface.getInstance().getAppContext();
        StringBuilder modeStr = new StringBuilder();
        if ((mode & 2) != 0) {
            modeStr.append(context.getString(R.string.sensor_home_arm));
        }
        if ((mode & 4) != 0) {
            if (modeStr.length() > 0) {
                modeStr.append("\n");
            }
            modeStr.append(context.getString(R.string.setting_away));
        }
        if ((mode & 1) != 0) {
            if (modeStr.length() > 0) {
                modeStr.append("\n");
            }
            modeStr.append(context.getString(R.string.sensor_disarm));
        }
        return modeStr.toString();
    }

    /**
     * Bits 1 through 64 stand for Sunday through Saturday. Only the exact value 0x7F returns the
     * everyday label; otherwise the set days are joined with commas in Sunday-first order, e.g.
     * 0x41 gives the Sunday and Saturday abbreviations. Higher bits are ignored, so 0xFF lists all
     * seven days instead.
     */
    public static String makeWeekStr(int week) {
        Context context = ModelInterface.getInstance().getAppContext();
        if (0x7F == week) {
            return (context.getString(R.string.everyday));
        }

        StringBuilder weekStr = new StringBuilder();
        if ((week & 1) != 0) {
            weekStr.append(context.getString(R.string.sunday_omit));
        }
        if ((week & 2) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.monday_omit));
        }
        if ((week & 4) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.tuesday_omit));
        }
        if ((week & 8) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.wednesday_omit));
        }
        if ((week & 16) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.thursday_omit));
        }
        if ((week & 32) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.friday_omit));
        }
        if ((week & 64) != 0) {
            if (weekStr.length() > 0) {
                weekStr.append(",");
            }
            weekStr.append(context.getString(R.string.saturday_omit));
        }

        return (weekStr.toString());
    }

    /**
     * Each listed kind picks its colored or gray icon by enable. Kinds 3 and 4 share the
     * camera-alert icon, and any unlisted kind (for example 14 or 15) always gets the colored
     * motion icon regardless of enable. The initial value is overwritten on every path.
     */
    public static int getSensorImageResource(int sensorKind, boolean enable) {
        int viewID = R.drawable.mt_cameraalert;
        switch (sensorKind) {
        case 0:
            viewID = enable ? R.drawable.mt_window : R.drawable.mt_window_gray;
            break;
        case 1:
            viewID = enable ? R.drawable.mt_door : R.drawable.mt_door_gray;
            break;
        case 2:
            viewID = enable ? R.drawable.mt_motion : R.drawable.mt_motion_gray;
            break;
        case 3:
            viewID = enable ? R.drawable.mt_cameraalert : R.drawable.mt_cameraalert_gray;
            break;
        case 4:
            viewID = enable ? R.drawable.mt_cameraalert : R.drawable.mt_cameraalert_gray;
            break;
        case 5:
        case 19:
            viewID = enable ? R.drawable.mt_sensor : R.drawable.mt_sensor_gray;
            break;
        case 6:
        case 20:
            viewID = enable ? R.drawable.mt_temp : R.drawable.mt_temp_gray;
            break;
        case 7:
            viewID = enable ? R.drawable.scl_homewifi_blue : R.drawable.scl_homewifi_gray;
            break;
        case 8:
            viewID = enable ? R.drawable.mt_glassbreak : R.drawable.mt_glassbreak_gray;
            break;
        case 9:
            viewID = enable ? R.drawable.mt_waterleak : R.drawable.mt_waterleak_gray;
            break;
        case 10:
            viewID = enable ? R.drawable.mt_bub : R.drawable.mt_bub_gray;
            break;
        case 11:
        case 12:
            viewID = enable ? R.drawable.mt_garagesensor : R.drawable.mt_garagesensor_gray;
            break;
        case 13:
            viewID = enable ? R.drawable.mt_sensorlight : R.drawable.mt_sensorlight_gray;
            break;
        case 16:
        case 17:
            viewID = enable ? R.drawable.scl_smartswitch_alert_blue : R.drawable.scl_smartswitch_alert_gray;
            break;
        case 18:
            viewID = enable ? R.drawable.hdcam_mt_hdcam_alert : R.drawable.hdcam_mt_hdcam_alert_gray;
            break;
        default:
            viewID = R.drawable.mt_motion;
            break;
        }
        return viewID;
    }

    /**
     * Only kind 3 gets the plug icon; kind 2 and every other value get the camera icon.
     */
    public static int getDeviceImageResource(int deviceKind) {
        int viewID;
        switch (deviceKind) {
        case 2:
            viewID = R.drawable.notify_camera;
            break;
        case 3:
            viewID = R.drawable.notify_plug;
            break;
        default:
            viewID = R.drawable.notify_camera;
        }
        return viewID;

    }

    /**
     * Any non-zero enable counts as enabled. Mode 4 and every unlisted mode share the out-arm
     * icons.
     */
    public static int getArmImageResource(int mode, int enable) {
        int viewID = R.drawable.sc_outarm_act;
        switch (mode) {
        case 1:
            viewID = (enable != 0) ? R.drawable.sc_disarm_act : R.drawable.sc_disarm_gray;
            break;
        case 2:
            viewID = (enable != 0) ? R.drawable.sc_homearm_act : R.drawable.sc_homearm_gray;
            break;
        case 4:
            viewID = (enable != 0) ? R.drawable.sc_outarm_act : R.drawable.sc_outarm_gray;
            break;
        default:
            viewID = (enable != 0) ? R.drawable.sc_outarm_act : R.drawable.sc_outarm_gray;
            break;
        }
        return viewID;
    }

    public void setIsDispLabel(boolean dispLabel) {
        mIsDispLabel = dispLabel;
    }

    public boolean getIsDispLabel() {
        return mIsDispLabel;
    }

    /**
     * Thermostat kinds 1 and 2 reuse the home-arm and out-arm icons, and 0 or any other value
     * falls through to the disarm icons.
     */
    public static int getThermostatSensorImageResource(int sensorKind, boolean enable) {
        int viewID;

        switch (sensorKind) {
        case 1:
            viewID = enable ? R.drawable.sc_homearm_act : R.drawable.sc_homearm_gray;
            break;
        case 2:
            viewID = enable ? R.drawable.sc_outarm_act : R.drawable.sc_outarm_gray;
            break;
        case 0:
        default:
            viewID = enable ? R.drawable.sc_disarm_act : R.drawable.sc_disarm_gray;
            break;
        }
        return viewID;
    }

    public int getThermostatId() {
        return mThermostatId;
    }

    public void setThermostatId(int thermostatId) {
        mThermostatId = thermostatId;
    }

    /**
     * A parse failure prints the stack trace and leaves the profile list unchanged.
     */
    public void addProfile(JSONObject jObj) {
        try {
            SmartControlScenarioData.ThermostatProfileData sObj = new SmartControlScenarioData.ThermostatProfileData(jObj);
            addProfile(sObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list on first use; duplicates are kept because add never checks for an existing
     * entry.
     */
    public void addProfile(SmartControlScenarioData.ThermostatProfileData data) {
        if (mProfileList == null) {
            mProfileList = new ArrayList<SmartControlScenarioData.ThermostatProfileData>();
        }
        mProfileList.add(data);
    }

    public void clearProfile() {
        if (mProfileList != null) {
            mProfileList.clear();
        }
    }

    public void removeProfile(int index) {
        if (index >= 0 && mProfileList.size() > index) {
            mProfileList.remove(index);
        }
    }

    public SmartControlScenarioData.ThermostatProfileData getProfile(int index) {
        return mProfileList.get(index);
    }

    /**
     * Returns the field itself, so the caller's changes affect this object; it is null until the
     * first profile is added.
     */
    public ArrayList<SmartControlScenarioData.ThermostatProfileData> getProfile() {
        return mProfileList;
    }

    /**
     * Replaces an existing entry only; the index must be in range and the list must already exist.
     */
    public void setProfile(int index, SmartControlScenarioData.ThermostatProfileData data) {
        mProfileList.set(index, data);
    }

    public int getUnits() {
        return mUnits;
    }

    public void setUnits(int units) {
        mUnits = units;
    }

    /**
     * Returns 0.5 only for units code 2, and 1.0 for every other code, including the default 0.
     */
    public double unitValue() {
        return (mUnits == 2 ? 0.5 : 1.0);
    }
}
