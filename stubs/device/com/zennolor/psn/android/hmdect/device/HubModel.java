/*
 * Stand-in for the hub (the security base unit) that the app reaches by HTTP JSON requests with numeric request
 * codes (security/network/RequestManager, SecurityJsonInterface). Keeps the hub's state in memory: devices, arm mode,
 * settings, logs, telephone and answering-device settings, smart-control scenarios, firmware state, login password;
 * answers each request code from that state (a set request changes it, a get returns it). Served by HubServer.
 * Tests drive it through the public methods (alarm, door open, hub offline, ...).
 */
package com.zennolor.psn.android.hmdect.device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubModel {

    // device kinds as the code numbers them (SecurityModelInterface.DEVICE_KIND_*)
    public static final int KIND_CAMERA = 0x02;
    public static final int KIND_SMART_PLUG = 0x03;
    public static final int KIND_WINDOW = 0x04;
    public static final int KIND_DOOR = 0x05;
    public static final int KIND_MOTION = 0x06;
    public static final int KIND_KEYPAD = 0x08;
    public static final int KIND_WATERLEAK = 0x0A;
    public static final int KIND_GLASSBREAK = 0x0B;
    public static final int KIND_SIREN = 0x0C;
    public static final int KIND_GARAGE = 0x10;
    public static final int KIND_DIMMER_SWITCH = 0x14;
    public static final int KIND_ONOFF_SWITCH = 0x15;
    public static final int KIND_VENTILATION_FAN = 0x16;
    public static final int KIND_THERMOSTAT = 0x83;
    public static final int KIND_HD_CAMERA = 0x84;

    // results (SecurityJsonInterface)
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = 2;
    public static final int RESULT_ERR_LOGIN = 400;
    public static final int RESULT_ERR_ACCOUNT_LOCK = 402;
    public static final int RESULT_ERR_DATA = 10002;

    /** set code -> get code: a set stores its data, the get answers it */
    private static final int[][] SET_GET = {
        {3, 3}, {104, 103}, {306, 305}, {319, 318}, {327, 326}, {329, 328}, {364, 364},
        {604, 603}, {606, 605}, {609, 608}, {611, 610}, {615, 614}, {617, 616}, {621, 636}, {623, 622},
        {625, 624}, {627, 626}, {628, 628}, {644, 643},
        {713, 714}, {715, 716}, {717, 718}, {719, 720}, {721, 722}, {724, 723}, {725, 726}, {727, 728},
        {730, 731}, {736, 737}, {739, 738},
        {902, 901}, {905, 904}, {907, 906}, {909, 908}, {911, 910}, {919, 918}, {921, 920}, {923, 922},
        {925, 924}, {927, 926}, {929, 928}, {931, 930}, {933, 932},
        {1220, 1219},
    };

    private final Map<Integer, Integer> mGetOfSet = new HashMap<Integer, Integer>();
    private final Map<String, JSONObject> mStore = new HashMap<String, JSONObject>();
    private final List<JSONObject> mDevices = new ArrayList<JSONObject>();
    private final List<JSONObject> mAlertLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> mScenarios = new ArrayList<JSONObject>();
    private final List<JSONObject> mBlockSingles = new ArrayList<JSONObject>();
    private final List<JSONObject> mBlockRanges = new ArrayList<JSONObject>();
    private final List<JSONObject> mMimamori = new ArrayList<JSONObject>();
    private final List<String> mRequests = new ArrayList<String>();

    private String mPassword = "hubpass1";
    private int mLoginFailures;
    private int mArmMode;
    private int mExitDelayTime = 60;
    private boolean mOnline = true;
    private boolean mFirmwareAvailable;
    private boolean mFirmwareUpdating;
    private int mFirmwareChecks;
    private String mFirmwareVersion = "1.00";
    private String mVianaId = "000000000001";
    private String mHubId = "";
    private int mForwardingPlace = 37;
    private int mEnableFunctions = 0x4200;
    private int mAlertKind;
    private JSONObject mAlertDevice;
    private String mAlertTime;
    private boolean mPairing;
    private int mPairingKind = KIND_DOOR;
    private boolean mThermostatAccount;
    private int mCloudPort = 58090;
    private final List<String> mAlexaCodes = new ArrayList<String>();
    private final List<JSONObject> mAlexaScenes = new ArrayList<JSONObject>();
    private boolean mAlexaLinked;
    private int mLiveCamera;
    private int mRecordIds;
    private final List<JSONObject> mRecordings = new ArrayList<JSONObject>();

    public HubModel() {
        for (int[] pair : SET_GET) {
            mGetOfSet.put(pair[0], pair[1]);
        }
        addDevice(KIND_DOOR, "Front door", 1);
        addDevice(KIND_WINDOW, "Kitchen window", 2);
        addDevice(KIND_MOTION, "Hall motion", 3);
        addDevice(KIND_CAMERA, "Indoor camera", 4);
        addDevice(KIND_SMART_PLUG, "Lamp plug", 5);
        addDevice(KIND_ONOFF_SWITCH, "Porch switch", 6);
        addDevice(KIND_VENTILATION_FAN, "Bath fan", 7);
        addDevice(KIND_KEYPAD, "Keypad", 1);
        addDevice(KIND_THERMOSTAT, "Thermostat", 2);
        addDevice(KIND_CAMERA, "Garden camera", 8);
    }

    // ------------------------------------------------------------------ driving and inspecting (tests, launcher)

    public synchronized int addDevice(int kind, String name, int areaNo) {
        int no = 1;
        for (JSONObject d : mDevices) {
            if (d.optInt("deviceKind") == kind && d.optInt("deviceNo") >= no) {
                no = d.optInt("deviceNo") + 1;
            }
        }
        JSONObject d = new JSONObject();
        try {
            d.put("deviceKind", kind);
            d.put("deviceNo", no);
            d.put("deviceName", name);
            d.put("deviceAreaNo", areaNo);
            d.put("deviceStatus", 0);
            d.put("signalStrength", 3);
            if (kind == KIND_SMART_PLUG || kind == KIND_ONOFF_SWITCH || kind == KIND_DIMMER_SWITCH
                    || kind == KIND_VENTILATION_FAN) {
                d.put("isPower", false);
            }
            if (kind == KIND_THERMOSTAT || kind == KIND_CAMERA) {
                d.put("temperature", 21);
                d.put("humidity", 45);
            }
            if (kind == KIND_CAMERA) { // the first DECT camera is an indoor one (baby monitor)
                d.put("isIndoorCamera", no == 1);
                d.put("recordStatus", 0);
                d.put("lullabyNo", -1);
                d.put("numOfSongs", 3);
                d.put("temperature", 21 * 256); // 1/256 degree C
                // camera settings (318/328): sensitivities 0 = off .. 3, limits in 1/256 degree C, 32-cell grid
                d.put("PIRSensitivity", 2);
                d.put("imageSensitivity", 2);
                d.put("soundSensitivity", 2);
                d.put("recordwithSound", 1);
                d.put("brightness", 0);
                d.put("temperatureAlert", false);
                d.put("temperatureUpperLimit", 28 * 256);
                d.put("temperatureLowerLimit", 18 * 256);
                JSONArray areas = new JSONArray();
                for (int i = 0; i < 32; i++) {
                    areas.put(true);
                }
                d.put("imageAreas", areas);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mDevices.add(d);
        return no;
    }

    public synchronized JSONObject getDevice(int kind, int no) {
        for (JSONObject d : mDevices) {
            if (d.optInt("deviceKind") == kind && d.optInt("deviceNo") == no) {
                return d;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> getDevices() {
        return new ArrayList<JSONObject>(mDevices);
    }

    /** A window/door/garage sensor reports open (true) or closed. */
    public synchronized void setOpen(int kind, int no, boolean open) throws JSONException {
        JSONObject d = getDevice(kind, no);
        if (d != null) {
            d.put("isOpen", open);
        }
    }

    /** A sensor detects: in an armed mode this raises the alarm (alert kind 2) and logs it. */
    public synchronized void triggerSensor(int kind, int no) throws JSONException {
        JSONObject d = getDevice(kind, no);
        if (d == null) {
            return;
        }
        mAlertTime = now();
        JSONObject log = new JSONObject();
        log.put("deviceKind", kind);
        log.put("deviceNo", no);
        log.put("deviceName", d.optString("deviceName"));
        log.put("deviceAreaNo", d.optInt("deviceAreaNo"));
        log.put("time", mAlertTime);
        log.put("date", mAlertTime);
        log.put("logKind", mArmMode != 0 ? 2 : 0);
        mAlertLogs.add(0, log);
        if (mArmMode != 0) {
            mAlertKind = 2;
            mAlertDevice = d;
        }
    }

    public synchronized void stopAlarm() {
        mAlertKind = 0;
        mAlertDevice = null;
    }

    public synchronized int getAlertKind() {
        return mAlertKind;
    }

    public synchronized void setOnline(boolean online) {
        mOnline = online;
    }

    public synchronized boolean isOnline() {
        return mOnline;
    }

    public synchronized int getArmMode() {
        return mArmMode;
    }

    public synchronized void setArmMode(int armMode) {
        mArmMode = armMode;
    }

    public synchronized String getPassword() {
        return mPassword;
    }

    public synchronized void setPassword(String password) {
        mPassword = password;
    }

    public synchronized void setFirmwareAvailable(boolean available) {
        mFirmwareAvailable = available;
    }

    public synchronized boolean isFirmwareUpdating() {
        return mFirmwareUpdating;
    }

    public synchronized String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public synchronized void setVianaId(String vianaId) {
        mVianaId = vianaId;
    }

    public synchronized String getVianaId() {
        return mVianaId;
    }

    /** Port of CloudServer, for the account-link login URL that code 1211 answers. */
    public synchronized void setCloudPort(int port) {
        mCloudPort = port;
    }

    /** CloudServer's account-link login issues a code that a later 1212 presents. */
    public synchronized String issueAlexaAuthCode() {
        String code = "code" + (mAlexaCodes.size() + 1);
        mAlexaCodes.add(code);
        return code;
    }

    public synchronized boolean isAlexaLinked() {
        return mAlexaLinked;
    }

    /** A movie recorded on the hub's SD card by that camera (as a manual recording leaves it). */
    public synchronized String record(int deviceNo) throws JSONException {
        return addRecording(deviceNo);
    }

    /** Movies on the hub's SD card (filename, recordID, fileSize, deviceNo, date). */
    public synchronized List<JSONObject> getRecordings() {
        return new ArrayList<JSONObject>(mRecordings);
    }

    /** Request codes received, in order ("code" or "code data"), for tests to read. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(mRequests);
    }

    /** The data the last set of this get code stored (null if none). */
    public synchronized JSONObject getStored(int getCode) {
        return mStore.get(String.valueOf(getCode));
    }

    // ------------------------------------------------------------------ answers

    /**
     * Answers one request code. Returns the response envelope {"result": n, "data": {...}}.
     */
    public synchronized JSONObject answer(int code, JSONObject data) throws JSONException {
        mRequests.add(data == null ? String.valueOf(code) : code + " " + data);
        JSONObject out = new JSONObject();
        int result = RESULT_OK;
        switch (code) {
        case 1: // login
        case 107: // login password check
            if (data == null || !mPassword.equals(data.optString("loginPassword", null))) {
                result = ++mLoginFailures >= 5 ? RESULT_ERR_ACCOUNT_LOCK : RESULT_ERR_LOGIN;
            } else {
                mLoginFailures = 0;
                out.put("dataInterfaceVer", 350);
                out.put("fastReConnect", false);
            }
            break;
        case 602: // login password set
            if (data != null && data.has("loginPassword")) {
                mPassword = data.getString("loginPassword");
            }
            break;
        case 105: // initial information
            out = initialData();
            break;
        case 108: // viana information
            out.put("vianaID", mVianaId);
            out.put("cert", "");
            out.put("authVersion", 0);
            break;
        case 112:
            out.put("multiHubAvailability", 1);
            break;
        case 113: // maintenance information
            out.put("enableFunctions", mEnableFunctions);
            out.put("forwardingPlace", mForwardingPlace);
            out.put("firmwareVer", mFirmwareVersion);
            break;
        case 201: // home information
            out = homeData();
            break;
        case 202: // arm mode set
            if (data != null && data.has("armMode")) {
                mArmMode = data.getInt("armMode");
                if (mArmMode == 0) {
                    stopAlarm();
                }
            }
            out.put("exitDelayTime", mExitDelayTime);
            out.put("isWindowDoorOpen", isAnyOpen(KIND_WINDOW, KIND_DOOR));
            out.put("isGarageOtherDoorOpen", isAnyOpen(KIND_GARAGE, 0x11));
            break;
        case 401: // alert logs
            out.put("alertLogs", new JSONArray(mAlertLogs));
            break;
        case 405: // report (alarm) information
            out.put("alertKind", mAlertKind);
            out.put("deviceNo", mAlertDevice != null ? mAlertDevice.optInt("deviceNo") : 0);
            out.put("deviceName", mAlertDevice != null ? mAlertDevice.optString("deviceName") : "");
            out.put("deviceKind", mAlertDevice != null ? mAlertDevice.optInt("deviceKind") : 0);
            out.put("deviceAreaNo", mAlertDevice != null ? mAlertDevice.optInt("deviceAreaNo") : 31);
            break;
        case 406: // stop report
            stopAlarm();
            break;
        case 408: // delete all alert logs
        case 409:
            mAlertLogs.clear();
            break;
        case 407: // mimamori logs
            out.put("mimamoriLogs", new JSONArray());
            break;
        case 410:
            break;
        case 501: // plugs
            out.put("plugs", devicesOf(KIND_SMART_PLUG, -1));
            break;
        case 508: // switches
        case 510:
            out.put("switches", devicesOf(KIND_ONOFF_SWITCH, KIND_DIMMER_SWITCH));
            break;
        case 502: // plug on/off
            result = setDevicePower(data, KIND_SMART_PLUG, KIND_SMART_PLUG);
            break;
        case 509: // switch on/off
        case 511: // dimmer
            result = setDevicePower(data, KIND_ONOFF_SWITCH, KIND_DIMMER_SWITCH);
            break;
        case 745: // fan on/off
            result = setDevicePower(data, KIND_VENTILATION_FAN, 0x17);
            break;
        case 504: // plug usage
            out.put("usageLogs", new JSONArray());
            break;
        case 503:
            out.put("alertLogs", new JSONArray());
            break;
        case 702: // pairing start
            mPairing = true;
            if (data != null && data.has("deviceKind")) {
                mPairingKind = data.getInt("deviceKind");
            }
            break;
        case 703: // pairing result
            if (mPairing) {
                mPairing = false;
                int no = addDevice(mPairingKind, "Device " + (mDevices.size() + 1), 31);
                out.put("deviceKind", mPairingKind);
                out.put("deviceNo", no);
            } else {
                result = 306; // not pairing yet
            }
            break;
        case 710: // pairing stop
            mPairing = false;
            break;
        case 705: // delete device
            result = deleteDevice(data);
            break;
        case 707: // device information set
            result = updateDevice(data);
            break;
        case 708: // device list
            out.put("devices", new JSONArray(mDevices));
            break;
        case 709: // device information
            if (data == null || getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")) == null) {
                result = RESULT_FAILURE;
            } else {
                out = new JSONObject(getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")).toString());
            }
            break;
        case 706: // signal strength
            out.put("signalStrength", 3);
            break;
        case 629: // active node list
            out.put("devices", new JSONArray(mDevices));
            break;
        case 755: // fan status list
        case 751:
            out.put("fans", devicesOf(KIND_VENTILATION_FAN, -1));
            break;
        case 618: // firmware update start
            if (mFirmwareAvailable) {
                mFirmwareUpdating = true;
                mFirmwareChecks = 0;
            } else {
                result = RESULT_FAILURE;
            }
            break;
        case 619: // firmware update state
            if (mFirmwareUpdating && ++mFirmwareChecks >= 2) {
                mFirmwareUpdating = false;
                mFirmwareAvailable = false;
                mFirmwareVersion = "1.01";
            }
            out.put("isFirmwareUpdate", mFirmwareUpdating);
            out.put("firmwareVer", mFirmwareVersion);
            break;
        case 620: // reset (deregistration)
            mStore.clear();
            break;
        case 630: // scenarios
        case 1206:
            out.put("scenarioList", new JSONArray(mScenarios));
            out.put("scenarioTotal", mScenarios.size());
            out.put("scenarioMax", 10);
            break;
        case 632: // scenario update
        case 1207:
            result = putNumbered(mScenarios, data, "scenarioNo");
            break;
        case 633: // scenario delete
        case 1208:
            removeNumbered(mScenarios, data, "scenarioNo");
            break;
        case 645: // mimamori
            out.put("mimamoriList", new JSONArray(mMimamori));
            break;
        case 646:
            result = putNumbered(mMimamori, data, "mimamoriNo");
            break;
        case 647:
            removeNumbered(mMimamori, data, "mimamoriNo");
            out.put("mimamoriList", new JSONArray(mMimamori));
            break;
        case 912: // call block singles
            out.put("blockSingles", new JSONArray(mBlockSingles));
            break;
        case 913:
            result = putNumbered(mBlockSingles, data, "number");
            break;
        case 914:
            removeNumbered(mBlockSingles, data, "number");
            break;
        case 915: // call block ranges
            out.put("blockRanges", new JSONArray(mBlockRanges));
            break;
        case 916:
            result = putNumbered(mBlockRanges, data, "number");
            break;
        case 917:
            removeNumbered(mBlockRanges, data, "number");
            break;
        case 1201: // thermostat account
            if (!mThermostatAccount) {
                result = 8000; // no account registered
            }
            break;
        case 1202:
            mThermostatAccount = true;
            break;
        case 1203:
            mThermostatAccount = false;
            break;
        case 1209: // account-link status
        case 1221:
            if (mAlexaLinked) {
                out.put("userId", "user1");
                out.put("alexaVersionHub", 1);
                out.put("alexaVersionSrv", 1);
            } else {
                result = 8401; // no account registered
            }
            break;
        case 1210: // unlink
            mAlexaLinked = false;
            break;
        case 1211: // login URL
            out.put("loginUrl", "http://127.0.0.1:" + mCloudPort + "/alexa/auth?state="
                    + (data != null ? data.optString("clientId") : ""));
            break;
        case 1212: // authorization code
            if (data != null && mAlexaCodes.remove(data.optString("authCode"))) {
                mAlexaLinked = true;
            } else {
                result = 8001;
            }
            break;
        case 1216: // scenes
            out.put("sceneList", new JSONArray(mAlexaScenes));
            out.put("sceneTotal", mAlexaScenes.size());
            out.put("sceneMax", 10);
            break;
        case 1217:
            removeNumbered(mAlexaScenes, data, "sceneNo");
            break;
        case 1218:
            result = putNumbered(mAlexaScenes, data, "sceneNo");
            break;
        case 301: // DECT cameras: live information
        case 311: // camera states
        case 356:
            out.put("cameraArray", cameraArray());
            out.put("alertKind", 0);
            out.put("micForceStop", false);
            break;
        case 302: // live start: the hub's media ports (no sound in the multi-camera view)
            mLiveCamera = data != null && data.optJSONObject("camera") != null
                    ? data.optJSONObject("camera").optInt("deviceNo") : (data != null ? data.optInt("deviceNo") : 0);
            out.put("videoPort", 40002);
            out.put("soundPort", data != null && data.optBoolean("isMultiCamera") ? -1 : 40004);
            out.put("cameraArray", cameraArray());
            break;
        case 303: // live end
            mLiveCamera = 0;
            break;
        case 307: // voice (talk) start / end
        case 308:
            result = setCameraField(data, "isVoice", code == 307);
            break;
        case 309: // manual recording start
            result = setCameraField(data, "recordStatus", 1);
            break;
        case 310: // manual recording end: the movie goes to the hub's SD card
            result = setCameraField(data, "recordStatus", 0);
            if (result == RESULT_OK) {
                out.put("filename", addRecording(data.optInt("deviceNo")));
            }
            break;
        case 322: // lullaby start / stop
            result = setCameraField(data, "lullabyNo", data != null ? data.optInt("lullabyNo", -1) : -1);
            break;
        case 323:
            result = setCameraField(data, "lullabyNo", -1);
            break;
        case 332: // SD recordings: the dates that have some
            out.put("recordList", recordingDates());
            break;
        case 333: // SD recordings of one date
            out.put("recordList", recordingsOn(data != null ? data.optString("recordDate") : ""));
            break;
        case 316: // delete recordings by id / all / dates / all dates
        case 317:
        case 334:
        case 335:
            deleteRecordings(code == 316 || code == 334 ? data : null, code == 334 ? "recordDate" : "recordID");
            break;
        case 315: // REQ_DOWNLOAD: a part (startPos..endPos) of a recording's file, sent as binary
            result = downloadPart(data, out);
            break;
        case 336: // deletion state: done
        case 337:
        case 331:
            break;
        case 1001: // keep-alive
        case 1002: // fast reconnect
            out.put("fastReConnect", false);
            break;
        default:
            result = storeOrLoad(code, data, out);
            break;
        }
        JSONObject response = new JSONObject();
        response.put("result", result);
        response.put("data", out);
        return response;
    }

    /** Set codes store their data (per device when the data names one); get codes answer what was stored. */
    private int storeOrLoad(int code, JSONObject data, JSONObject out) throws JSONException {
        Integer getCode = mGetOfSet.get(code);
        if (getCode != null) {
            if (data != null) {
                String key = key(getCode, data);
                JSONObject stored = mStore.get(key);
                if (stored == null) {
                    stored = new JSONObject();
                    mStore.put(key, stored);
                }
                merge(stored, data);
                mStore.put(String.valueOf(getCode), stored);
            }
            return RESULT_OK;
        }
        JSONObject stored = mStore.get(key(code, data));
        if (stored != null) {
            merge(out, stored);
        } else if (data != null) {
            // a get that names a device answers with the device's own fields
            JSONObject d = getDevice(data.optInt("deviceKind", -1), data.optInt("deviceNo", -1));
            if (d != null) {
                merge(out, d);
            }
        }
        return RESULT_OK;
    }

    private static String key(int getCode, JSONObject data) {
        if (data != null && data.has("deviceKind") && data.has("deviceNo")) {
            return getCode + ":" + data.optInt("deviceKind") + ":" + data.optInt("deviceNo");
        }
        return String.valueOf(getCode);
    }

    private static void merge(JSONObject to, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            to.put(k, from.get(k));
        }
    }

    private JSONObject homeData() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("armMode", mArmMode);
        out.put("isConnectCamera", hasKind(KIND_CAMERA));
        out.put("isConnectSensor", hasKind(KIND_WINDOW) || hasKind(KIND_DOOR) || hasKind(KIND_MOTION)
                || hasKind(KIND_WATERLEAK) || hasKind(KIND_GLASSBREAK) || hasKind(KIND_GARAGE));
        out.put("isConnectPlug", hasKind(KIND_SMART_PLUG));
        out.put("isConnectSmartSwitch", hasKind(KIND_ONOFF_SWITCH) || hasKind(KIND_DIMMER_SWITCH));
        out.put("isConnectHdCamera", hasKind(KIND_HD_CAMERA));
        out.put("isConnectVentilationFan", hasKind(KIND_VENTILATION_FAN));
        if (mAlertKind != 0 && mAlertDevice != null) {
            JSONObject alarm = new JSONObject();
            alarm.put("deviceStatus", mAlertKind);
            alarm.put("deviceKind", mAlertDevice.optInt("deviceKind"));
            alarm.put("deviceName", mAlertDevice.optString("deviceName"));
            alarm.put("deviceAreaNo", mAlertDevice.optInt("deviceAreaNo"));
            alarm.put("time", mAlertTime);
            out.put("alarmReason", alarm);
        }
        return out;
    }

    private JSONObject initialData() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("isInit", true);
        out.put("forwardingPlace", mForwardingPlace);
        out.put("isChangePassword", true);
        out.put("firmupdate", mFirmwareAvailable);
        out.put("nodeupdate", false);
        out.put("mtuSetting", 1);
        out.put("CountryIDs", new JSONArray().put(mForwardingPlace));
        out.put("LocationIDs", new JSONArray());
        out.put("dataInterfaceVer", 350);
        out.put("UPnPSettingReceived", false);
        out.put("UPnPSetting", 1);
        out.put("selectedCountry", mForwardingPlace);
        out.put("authVersion", 0);
        out.put("enableFunctions", mEnableFunctions);
        out.put("contractHubId", mHubId);
        out.put("multiHubAvailability", 1);
        out.put("data201", homeData());
        return out;
    }

    private boolean hasKind(int kind) {
        for (JSONObject d : mDevices) {
            if (d.optInt("deviceKind") == kind) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyOpen(int kind1, int kind2) {
        for (JSONObject d : mDevices) {
            int k = d.optInt("deviceKind");
            if ((k == kind1 || k == kind2) && d.optBoolean("isOpen")) {
                return true;
            }
        }
        return false;
    }

    private JSONArray devicesOf(int kind1, int kind2) {
        JSONArray list = new JSONArray();
        for (JSONObject d : mDevices) {
            int k = d.optInt("deviceKind");
            if (k == kind1 || k == kind2) {
                list.put(d);
            }
        }
        return list;
    }

    private int setDevicePower(JSONObject data, int kind1, int kind2) throws JSONException {
        if (data == null) {
            return RESULT_ERR_DATA;
        }
        int changed = 0;
        for (JSONObject d : mDevices) {
            int k = d.optInt("deviceKind");
            boolean sameNo = d.optInt("deviceNo") == data.optInt("deviceNo", -1);
            boolean sameKind = data.has("deviceKind") ? k == data.optInt("deviceKind") : (k == kind1 || k == kind2);
            boolean sameArea = data.has("areaNo") && (k == kind1 || k == kind2)
                    && d.optInt("deviceAreaNo") == data.optInt("areaNo");
            if (d.has("isPower") && ((sameNo && sameKind) || sameArea)) {
                if (data.has("isPower")) {
                    d.put("isPower", data.getBoolean("isPower"));
                }
                if (data.has("dimmerBrightness")) {
                    d.put("dimmerBrightness", data.get("dimmerBrightness"));
                }
                changed++;
            }
        }
        return changed > 0 ? RESULT_OK : RESULT_FAILURE;
    }

    private int deleteDevice(JSONObject data) {
        if (data == null) {
            return RESULT_ERR_DATA;
        }
        JSONObject d = getDevice(data.optInt("deviceKind"), data.optInt("deviceNo"));
        if (d == null) {
            return RESULT_FAILURE;
        }
        mDevices.remove(d);
        return RESULT_OK;
    }

    private int updateDevice(JSONObject data) throws JSONException {
        if (data == null) {
            return RESULT_ERR_DATA;
        }
        JSONObject d = getDevice(data.optInt("deviceKind"), data.optInt("deviceNo"));
        if (d == null) {
            return RESULT_FAILURE;
        }
        merge(d, data);
        return RESULT_OK;
    }

    private static int putNumbered(List<JSONObject> list, JSONObject data, String noKey) throws JSONException {
        if (data == null) {
            return RESULT_ERR_DATA;
        }
        if (!data.has(noKey)) {
            int no = 1;
            for (JSONObject o : list) {
                no = Math.max(no, o.optInt(noKey) + 1);
            }
            data.put(noKey, no);
        }
        removeNumbered(list, data, noKey);
        list.add(data);
        return RESULT_OK;
    }

    private static void removeNumbered(List<JSONObject> list, JSONObject data, String noKey) {
        if (data == null) {
            return;
        }
        String no = data.optString(noKey);
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
            if (it.next().optString(noKey).equals(no)) {
                it.remove();
            }
        }
    }

    /** DECT cameras as the camera requests list them (deviceStatus 2 = connected). */
    private JSONArray cameraArray() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject d : mDevices) {
            if (d.optInt("deviceKind") == KIND_CAMERA) {
                JSONObject c = new JSONObject(d.toString());
                c.put("deviceStatus", mOnline ? 2 : -1);
                c.put("isAlert", false);
                list.put(c);
            }
        }
        return list;
    }

    private int setCameraField(JSONObject data, String field, Object value) throws JSONException {
        JSONObject d = data == null ? null : getDevice(KIND_CAMERA, data.optInt("deviceNo"));
        if (d == null) {
            return RESULT_FAILURE;
        }
        d.put(field, value);
        return RESULT_OK;
    }

    /** A movie recorded on the hub's SD card; returns its file name. */
    private String addRecording(int deviceNo) throws JSONException {
        String date = now();
        JSONObject r = new JSONObject();
        String name = "REC" + date.replaceAll("[^0-9]", "") + String.format(Locale.US, "%02d", deviceNo) + ".MP4";
        r.put("filename", name);
        r.put("recordID", ++mRecordIds);
        r.put("fileSize", movie(10).length);
        r.put("deviceNo", deviceNo);
        r.put("date", date);
        mRecordings.add(r);
        return name;
    }

    private JSONArray recordingDates() throws JSONException {
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<String>();
        for (JSONObject r : mRecordings) {
            String day = r.getString("date").substring(0, 10);
            if (!seen.contains(day)) {
                seen.add(day);
                list.put(new JSONObject().put("recordDate", day).put("recordID", seen.size())
                        .put("reliabilityOfTime", true));
            }
        }
        return list;
    }

    private JSONArray recordingsOn(String day) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : mRecordings) {
            if (r.getString("date").startsWith(day)) {
                JSONObject d = getDevice(KIND_CAMERA, r.optInt("deviceNo"));
                list.put(new JSONObject(r.toString()).put("recordDate", r.getString("date"))
                        .put("recordTime", 10).put("recordStatus", 0).put("isAudioRec", true).put("reliabilityOfTime", true)
                        .put("deviceName", d != null ? d.optString("deviceName") : "")
                        .put("deviceAreaNo", d != null ? d.optInt("deviceAreaNo") : 0));
            }
        }
        return list;
    }

    /** Deletes the recordings whose field (recordID, or recordDate = day) is in data's deleteList; all when null. */
    private void deleteRecordings(JSONObject data, String field) {
        JSONArray ids = data != null ? data.optJSONArray("deleteList") : null;
        for (Iterator<JSONObject> it = mRecordings.iterator(); it.hasNext();) {
            JSONObject r = it.next();
            String value = "recordDate".equals(field) ? r.optString("date").substring(0, 10) : r.optString("recordID");
            boolean hit = ids == null;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                hit |= ids.optString(i).equals(value);
            }
            if (hit) {
                it.remove();
            }
        }
    }

    private int downloadPart(JSONObject data, JSONObject out) throws JSONException {
        for (JSONObject r : mRecordings) {
            if (data != null && r.optInt("recordID") == data.optInt("recordID", r.optInt("recordID"))) {
                byte[] file = movie(10);
                int from = Math.max(0, Math.min(data.optInt("startPos"), file.length));
                int to = Math.max(from, Math.min(data.optInt("endPos", file.length), file.length));
                byte[] part = new byte[to - from];
                System.arraycopy(file, from, part, 0, part.length);
                out.put("binary", part);
                return RESULT_OK;
            }
        }
        return RESULT_FAILURE;
    }

    /** A small valid MP4 file: ftyp and a movie header of the given length (no tracks). */
    public static byte[] movie(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(140);
        b.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
        b.put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }
}
