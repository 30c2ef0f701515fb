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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
    private boolean mFirmwareAvailable = Boolean.getBoolean("hmdect.hub.firmware");
    private boolean mFirmwareUpdating;
    private int mFirmwareChecks;
    private String mFirmwareVersion = "1.00";
    private String mVianaId = "000000000001";
    private String mHubId = "";
    private int mForwardingPlace = Integer.getInteger("hmdect.hub.place", 37);
    private int mEnableFunctions = Integer.getInteger("hmdect.hub.functions", 0x6200); // 0x2: thermostat link
    private int mAlertKind;
    private JSONObject mAlertDevice;
    private String mAlertTime;
    private int mFaultStatus;
    private JSONObject mFaultDevice;
    private String mFaultTime;
    private boolean mPairing;
    private int mPairingKind = KIND_DOOR;
    private int mPairingType;
    private int mPairingPolls;
    private boolean mThermostatAccount;
    private int mCloudPort = 58090;
    private final List<String> mAlexaCodes = new ArrayList<String>();
    private final List<JSONObject> mAlexaScenes = new ArrayList<JSONObject>();
    private boolean mAlexaLinked;
    /** the answering device switched on (909, 933), which the TAM screen's Answer on/off leaves on */
    private boolean mAnsweringDevice = BaseUnit.tamAnswer();
    private boolean mSoftAp = true;
    private final List<JSONObject> mPushes = new ArrayList<JSONObject>();
    /** An HD camera the hub is linking (702 pairing type 5): its login password, and when the link is done */
    private String mHdcamLinkPassword;
    private long mHdcamLinkAt;
    private String mWifiSsid = HomeWifi.HOME_SSID;
    private String mArmPin = "1234";
    private String mMimamoriDeleteDate = "";
    private final List<JSONObject> mCallingLogs = new ArrayList<JSONObject>();
    public static final int KIND_NODE_UPDATE = 11;
    private int mNodeChecks = -1;
    private String mHubPin = "0000";
    private final List<JSONObject> mPlugUsage = new ArrayList<JSONObject>();
    private final List<JSONObject> mPlugAlerts = new ArrayList<JSONObject>();
    private final Map<Integer, Integer> mRefusals = new HashMap<Integer, Integer>();
    private int mLiveCamera;
    private int mRecordIds;
    private final List<JSONObject> mRecordings = new ArrayList<JSONObject>();
    private long mRecordStart; // when the manual recording under way started (0: none)
    private int mRecordPageFrom; // where the next page of the recordings list (333) starts
    private int mDatePageFrom; // where the next page of the recording dates (332) starts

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
        pastPlugLogs();
        for (int i = 1; i <= Integer.getInteger("hmdect.hub.hdcams", 0); i++) { // HD cameras linked before
            addDevice(KIND_HD_CAMERA, "HD camera " + i, 31);
        }
        try { // the DECT cameras' common settings (326): quality, frame rate, old recordings overwritten
            mStore.put("326", new JSONObject().put("cameraQuality", true).put("cameraSpeed", 0).put("isOverWrite", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lamp plug's use of the last days and an over-current it had two days ago (since cleared). */
    private void pastPlugLogs() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        for (int i = 3; i >= 1; i--) {
            addPlugUsage(1, day.format(new Date(now - i * 86400000L)), 0.25 * i);
        }
        plugOvercurrent(1);
        JSONObject plug = getDevice(KIND_SMART_PLUG, 1);
        plug.remove("overcurrentTime");
        plug.remove("reliabilityOfTime");
        try {
            plug.put("deviceStatus", 0);
            mPlugAlerts.get(0).put("operationDate", day.format(new Date(now - 2 * 86400000L)) + " 18:30:00");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
            if (kind == KIND_SMART_PLUG) {
                d.put("timerSetting", false);
            }
            if (kind == KIND_ONOFF_SWITCH || kind == KIND_DIMMER_SWITCH) {
                d.put("brightness", 10);
                d.put("mode", 0);
                d.put("autoOnByMotionSensor", 0);
                d.put("autoOffByMotionSensor", 0);
                d.put("offDelayTimeM", 5);
                d.put("offDelayTimeS", 0);
                d.put("motionSensitivity", 1);
                d.put("irSensorTimer", 0);
                d.put("illuminanceSensor", 0);
                d.put("dimmerBrightness", 10);
                d.put("lightBulbType", 0);
                d.put("statusLED", 1);
            }
            if (kind == KIND_CAMERA) {
                d.put("isIndoorCamera", true);
            }
            if (kind == KIND_HD_CAMERA) { // its MAC and address (a camera the hub links gives its own)
                d.put("mac", String.format("0080f0%06x", 0x1000 + no));
                d.put("ipAddress", "127.0.1." + no);
            }
            if (kind == 9) { // keychain remote: its smart button (0 none, 1 a plug, 3 a switch: plugNo)
                d.put("function", 0);
                d.put("plugNo", 0);
            }
            if (kind == KIND_SIREN) {
                d.put("lightSoundSetting", 0);
            }
            if (kind == 13) { // battery box: the device it powers (0 the hub, 255 none; batteryBoxes names it)
                d.put("connectedDeviceKind", 255);
                d.put("connectedDeviceNo", 0);
                d.put("connectedDeviceAreaNo", 31);
                d.put("connectedDeviceName", "");
                d.put("powerOutageDetection", true);
            }
            if (kind == KIND_GARAGE || kind == 17) { // garage / other door sensor: 0 vertical, 1 horizontal
                d.put("mountingDirection", 0);
            }
            if (kind == 18) { // outdoor motion light: illuminance 1..3, pattern 1 continuous, sensitivity 1..4
                d.put("illuminanceSensor", 2);
                d.put("lightingPattern", 1);
                d.put("motionSensitivity", 3);
                d.put("brightness", 2);
            }
            if (kind == KIND_VENTILATION_FAN) {
                d.put("fanStatus", 0); // 0 off, 3 on and running
                d.put("ventilationAmount", 50);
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
                d.put("speakerVolume", 3); // 0 (off) .. 6 (305/306)
                JSONArray areas = new JSONArray(); // 32 cells, a bit each, 8 to a number (lowest bit first)
                for (int i = 0; i < 4; i++) {
                    areas.put(0xff);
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
        log.put("alertMode", mArmMode); // the mode the hub was in
        log.put("operationDate", nowIso());
        log.put("reliabilityOfTime", true);
        mAlertLogs.add(0, log);
        d.put("deviceStatus", 1);
        d.put("operationDate", log.getString("operationDate"));
        if (mArmMode != 0) {
            mAlertKind = 2;
            mAlertDevice = d;
            callAlarmNumbers(log.getString("operationDate"));
            // the hub's notice of the alarm to the phones: the sensor and its alarm state (as the app numbers them)
            JSONObject sensor = new JSONObject().put("deviceKind", kind).put("deviceNo", no)
                    .put("deviceName", d.optString("deviceName")).put("deviceAreaNo", d.optInt("deviceAreaNo"))
                    .put("state", alarmState(kind)).put("time", log.getString("operationDate"));
            if (!mStore.containsKey("614") || mStore.get("614").optBoolean("armAlert", true)) { // its push setting (615)
                mPushes.add(new JSONObject().put("baseUnit", "02:00:00:00:00:01").put("sensor", sensor));
            }
        }
    }

    /** The push's sensor state of an alarm by a sensor of this kind (door 3, window 1, motion 5, ...). */
    private static int alarmState(int kind) {
        int[][] states = {{KIND_WINDOW, 1}, {KIND_DOOR, 3}, {KIND_MOTION, 5}, {KIND_CAMERA, 7}, {KIND_GLASSBREAK, 9},
            {KIND_WATERLEAK, 11}, {KIND_GARAGE, 16}, {18, 19}, {0x11, 21}, {KIND_DIMMER_SWITCH, 23},
            {KIND_ONOFF_SWITCH, 25}, {KIND_HD_CAMERA, 29}};
        for (int[] s : states) {
            if (s[0] == kind) {
                return s[1];
            }
        }
        return 3;
    }

    /** The arm PIN the hub checks (request 628). */
    public synchronized String getArmPin() {
        return mArmPin;
    }

    /** Sets one of the hub's function bits (enableFunctions, e.g. 32 = family care). */
    public synchronized void enableFunction(int bit) {
        mEnableFunctions |= bit;
    }

    /** Glass-break sensor NO's fault, which the home information (201) reports: -1 out of range, -2 low battery. */
    public synchronized void glassBreakFault(int no, int status) {
        mFaultDevice = getDevice(KIND_GLASSBREAK, no);
        mFaultStatus = status;
        mFaultTime = nowIso();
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

    /** SHA-256 (hex) of the hub's own certificate, which request 108 hands to the phone for the P2P link. */
    public synchronized String getCertificate() {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(("hub certificate " + mVianaId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** The notices the hub has sent to the phones since the last call (HubPush delivers them). */
    public synchronized List<JSONObject> takePushes() {
        if (mHdcamLinkPassword != null && System.currentTimeMillis() >= mHdcamLinkAt) {
            linkHdcam();
        }
        List<JSONObject> out = new ArrayList<JSONObject>(mPushes);
        mPushes.clear();
        return out;
    }

    /**
     * The hub links the HD camera with the login password the phone gave (702, pairing type 5): the camera takes it
     * (HdcamServer.linkHub) and becomes a device of the hub, and the hub tells the phones "device registered" (other
     * state 50), or the registration error (51) when the camera refuses.
     */
    private void linkHdcam() {
        HdcamServer camera = StandIns.getHdcamServer();
        try {
            JSONObject notice = new JSONObject().put("state", 51).put("deviceKind", KIND_HD_CAMERA).put("deviceNo", 0);
            if (camera != null && camera.linkHub(mHdcamLinkPassword)) {
                String name = camera.getSettings().getJSONObject("Profile").optString("cameraName");
                int no = addDevice(KIND_HD_CAMERA, name, 31);
                getDevice(KIND_HD_CAMERA, no).put("mac", camera.getMac()).put("ipAddress", camera.getAddress());
                notice.put("state", 50).put("deviceNo", no);
            }
            mPushes.add(new JSONObject().put("baseUnit", "02:00:00:00:00:01").put("other", notice));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHdcamLinkPassword = null;
    }

    /** A device leaves the hub (as a deregistration, 705, removes it). */
    public synchronized void removeDevice(int kind, int no) {
        mDevices.remove(getDevice(kind, no));
    }

    /** The kind of device the user puts in pairing mode (an "other device" pairing adds one of it; default door). */
    public synchronized void setPairingKind(int kind) {
        mPairingKind = kind;
    }

    /** Whether the hub offers its SoftAP (setup mode: on until it has joined the access point the app gave it). */
    public synchronized boolean isSoftApOn() {
        return mSoftAp;
    }

    /** The access point the hub is on (the home one, or the one its first-time setup gave it). */
    public synchronized String getWifiSsid() {
        return mWifiSsid;
    }

    /** The app's "access point setting done": the hub joins the access point of the last 104, when its key fits. */
    public synchronized void joinConfiguredAp() {
        JSONObject ap = mStore.get("103");
        if (ap != null && HomeWifi.takesKey(ap.optString("SSID"), ap.optString("password"))) {
            mWifiSsid = ap.optString("SSID");
            mSoftAp = false;
        }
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

    /** A plug's day of use (date yyyy-MM-dd, kWh), as the hub logs it (request 504). */
    public synchronized void addPlugUsage(int no, String date, double usage) {
        JSONObject log = new JSONObject();
        try {
            log.put("deviceKind", KIND_SMART_PLUG);
            log.put("deviceNo", no);
            log.put("date", date);
            log.put("usage", usage);
            log.put("reliabilityOfTime", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mPlugUsage.add(log);
    }

    /** A plug cuts its power on over-current: status 1, logged for request 503. */
    public synchronized void plugOvercurrent(int no) {
        JSONObject d = getDevice(KIND_SMART_PLUG, no);
        if (d == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try {
            plugAlert(d, time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void plugAlert(JSONObject d, String time) throws JSONException {
        d.put("deviceStatus", 1);
        d.put("isPower", false);
        d.put("overcurrentTime", time);
        d.put("reliabilityOfTime", true);
        JSONObject log = new JSONObject();
        log.put("deviceKind", KIND_SMART_PLUG);
        log.put("deviceNo", d.optInt("deviceNo"));
        log.put("deviceName", d.optString("deviceName"));
        log.put("deviceAreaNo", d.optInt("deviceAreaNo"));
        log.put("operationDate", time);
        log.put("reliabilityOfTime", true);
        mPlugAlerts.add(log);
    }

    /** The next request with this code is refused with this result (the device did not take it). */
    public synchronized void refuseNext(int code, int result) {
        mRefusals.put(code, result);
    }

    // ------------------------------------------------------------------ answers

    /**
     * Answers one request code. Returns the response envelope {"result": n, "data": {...}}.
     */
    public synchronized JSONObject answer(int code, JSONObject data) throws JSONException {
        mRequests.add(data == null ? String.valueOf(code) : code + " " + data);
        JSONObject out = new JSONObject();
        int result = RESULT_OK;
        if (mRefusals.containsKey(code)) {
            code = -mRefusals.remove(code); // no case: answered with that result below
        }
        switch (code) {
        case 107: // login password check (registration): the app counts the failures itself
            result = data != null && mPassword.equals(data.optString("loginPassword", null)) ? RESULT_OK
                    : RESULT_ERR_LOGIN;
            break;
        case 1: // login
            if (data == null || !mPassword.equals(data.optString("loginPassword", null))) {
                result = ++mLoginFailures >= 5 ? RESULT_ERR_ACCOUNT_LOCK : RESULT_ERR_LOGIN;
            } else {
                mLoginFailures = 0;
                out.put("dataInterfaceVer", Integer.getInteger("hmdect.hub.interface", 350));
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
            out.put("cert", getCertificate());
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
            out.put("exitDelayTime", mStore.containsKey("605")
                    ? mStore.get("605").optInt("exitDelayTimer", mExitDelayTime) : mExitDelayTime);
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
        case 402: // sensor condition list
            out.put("sensors", sensors());
            break;
        case 403: // one sensor's event log
            out.put("deviceKind", data != null ? data.optInt("deviceKind") : 0);
            out.put("eventLogs", eventLogs(data));
            break;
        case 404: // calls the hub placed on alarms
            out.put("callingLogs", new JSONArray(mCallingLogs));
            out.put("destinationList", pstnData().getJSONArray("destinationList"));
            break;
        case 801: // call log: the outside calls the base unit rang, newest first (type 0 answered, 1 not)
            JSONArray calls = new JSONArray();
            for (BaseUnit.LoggedCall c : BaseUnit.callLog()) {
                calls.put(new JSONObject().put("bbicIndex", c.index).put("incomingName", c.name)
                        .put("incomingNumber", c.number).put("incomingType", c.answered() ? 0 : 1).put("incomingDate",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(c.at))));
            }
            out.put("incomingDateList", calls);
            break;
        case 802: // delete the call-log entries of these indexes
        case 803: // delete the whole call log
            JSONArray gone = code == 802 && data != null ? data.optJSONArray("bbicIndexs") : null;
            Set<Integer> indexes = new HashSet<Integer>();
            for (int i = 0; gone != null && i < gone.length(); i++) {
                indexes.add(gone.getInt(i));
            }
            BaseUnit.forgetCalls(code == 803 ? null : indexes);
            break;
        case 407: // mimamori logs: per scenario sensor, how often it detected
            out.put("mimamoriLogs", mimamoriLogs());
            break;
        case 410: // erase mimamori logs up to deleteDate
            mMimamoriDeleteDate = data != null ? data.optString("deleteDate", nowIso()) : nowIso();
            break;
        case 603: // home-arm settings
        case 605: // out-arm settings
            out = armSettings(code);
            break;
        case 604: // home / out arm settings set: the sensors' behaviours set before stay beside the one sent
        case 606:
            JSONObject armSet = mStore.get(String.valueOf(mGetOfSet.get(code)));
            JSONArray before = armSet != null ? armSet.optJSONArray("devices") : null;
            JSONArray sent = data != null ? data.optJSONArray("devices") : null;
            for (int i = 0; before != null && sent != null && i < before.length(); i++) {
                boolean again = false;
                for (int j = 0; j < sent.length(); j++) {
                    again |= sent.getJSONObject(j).optInt("deviceKind") == before.getJSONObject(i).optInt("deviceKind")
                            && sent.getJSONObject(j).optInt("deviceNo") == before.getJSONObject(i).optInt("deviceNo");
                }
                if (!again) {
                    sent.put(before.get(i));
                }
            }
            result = storeOrLoad(code, data, out);
            break;
        case 610: // alarm call numbers
            out = pstnData();
            break;
        case 614: // push notifications per kind: all on until set (615)
            for (String k : new String[] {"armAlert", "entryDelay", "cameraRecord", "thermoAlert", "Sound",
                    "overCurrent", "deviceError", "armModeChange", "clockRecovery", "coldAlert", "waterLeakAlert",
                    "powerOutage", "mimamori", "garageDoorOpenAlert"}) {
                out.put(k, true);
            }
            out.put("garageStandbyTime", 5);
            if (mStore.containsKey("614")) {
                merge(out, mStore.get("614"));
            }
            break;
        case 628: // arm PIN: kind 0 checks the current PIN, kind 1 sets a new one
            if (data == null) {
                result = RESULT_ERR_DATA;
            } else if (data.optInt("pinNoKind") == 0) {
                result = mArmPin.equals(data.optString("pinNo")) ? RESULT_OK : 1100; // 1100: PIN does not match
            } else {
                mArmPin = data.optString("pinNo");
            }
            break;
        case 501: // plugs
            out.put("plugs", devicesOf(KIND_SMART_PLUG, -1));
            break;
        case 508: // switches
            out.put("switches", devicesOf(KIND_ONOFF_SWITCH, KIND_DIMMER_SWITCH));
            break;
        case 510: // a dimmer's brightness (511 sets it)
            if (data == null || getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")) == null) {
                result = RESULT_FAILURE;
            } else {
                out.put("brightness", getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")).optInt("brightness"));
            }
            break;
        case 502: // plug on/off
            result = setDevicePower(data, KIND_SMART_PLUG, KIND_SMART_PLUG);
            break;
        case 509: // switch on/off
        case 511: // dimmer
            result = setDevicePower(data, KIND_ONOFF_SWITCH, KIND_DIMMER_SWITCH);
            break;
        case 512: // switches of an area (-1: all) on/off, as 509 one; 513, its cancel, finds it done
        case 513:
            int switches = 0;
            for (JSONObject d : mDevices) {
                int k = d.optInt("deviceKind");
                if ((k == KIND_ONOFF_SWITCH || k == KIND_DIMMER_SWITCH) && data != null
                        && (data.optInt("areaNo") == -1 || d.optInt("deviceAreaNo") == data.optInt("areaNo"))) {
                    if (code == 512) {
                        d.put("isPower", data.optBoolean("power"));
                    }
                    switches++;
                }
            }
            out.put("failure", switches == 0);
            break;
        case 745: // fan on/off: mode 2 on (it runs), else off
            result = setDevicePower(data, KIND_VENTILATION_FAN, 0x17);
            if (result == RESULT_OK && data.has("mode")) {
                getDevice(data.optInt("deviceKind"), data.optInt("deviceNo"))
                        .put("fanStatus", data.getInt("mode") == 2 ? 3 : 0);
            }
            break;
        case 746: // fans of a group (-1: all; a fan's group as 750 set it, else 1) on (mode 2) or auto, as 745 one
            int fans = 0;
            for (JSONObject d : mDevices) {
                if (d.optInt("deviceKind") == KIND_VENTILATION_FAN && data != null
                        && (data.optInt("group") == -1 || d.optInt("group", 1) == data.optInt("group"))) {
                    d.put("isPower", data.optInt("mode") == 2).put("fanStatus", data.optInt("mode") == 2 ? 3 : 0);
                    fans++;
                }
            }
            out.put("failure", fans == 0);
            break;
        case 504: // plug usage
            out.put("usageLogs", new JSONArray(mPlugUsage));
            break;
        case 503: // plug alert logs
            out.put("alertLogs", new JSONArray(mPlugAlerts));
            break;
        case 505: // plugs of an area (-1: all) on/off
            if (data != null) {
                data.put("isPower", data.optBoolean("power"));
                if (data.optInt("areaNo") == -1) {
                    data.remove("areaNo");
                    for (JSONObject d : mDevices) {
                        if (d.optInt("deviceKind") == KIND_SMART_PLUG) {
                            d.put("isPower", data.getBoolean("isPower"));
                        }
                    }
                    break;
                }
            }
            result = setDevicePower(data, KIND_SMART_PLUG, KIND_SMART_PLUG);
            break;
        case 506: // cancel of 505
            break;
        case 702: // pairing start {"pairingType": 0 handset, 1 camera, 2 other device, 3 repeater}
            mPairingType = data != null ? data.optInt("pairingType", 2) : 2;
            result = pairingRoom(mPairingType);
            mPairing = result == RESULT_OK;
            mPairingPolls = 0;
            if (mPairing && mPairingType == 5) { // an HD camera: the hub links it with its login password, shortly
                mPairing = false;
                mHdcamLinkPassword = data.optString("password");
                mHdcamLinkAt = System.currentTimeMillis() + 2000;
            }
            break;
        case 703: // pairing result, polled: 304 until the device in pairing mode is heard, then 0
            if (!mPairing) {
                result = 300;
            } else if (++mPairingPolls < 2) {
                result = 304;
            } else {
                mPairing = false;
                int kind = mPairingType == 0 ? 1 : mPairingType == 1 ? KIND_CAMERA : mPairingType == 3 ? 14 : mPairingKind;
                int no = addDevice(kind, "Device " + (mDevices.size() + 1), 31);
                out.put("deviceKind", kind);
                out.put("deviceNo", no);
                // the hub's notice "device registered" (other state 50) to the phones
                JSONObject registered = new JSONObject().put("state", 50).put("deviceKind", kind).put("deviceNo", no);
                mPushes.add(new JSONObject().put("baseUnit", "02:00:00:00:00:01").put("other", registered));
            }
            break;
        case 710: // pairing stop
            mPairing = false;
            break;
        case 705: // delete device
        case 733: // (733: an HD camera, from the phone on the home network)
            result = deleteDevice(data);
            break;
        case 707: // device information set
        case 744: // (a fan's name and place)
            result = updateDevice(data);
            break;
        case 716: // keypad: its three switches, on until 715 sets them
            for (String k : new String[] {"ShowArm", "TTSSetting", "KeyTone"}) {
                out.put(k, true);
            }
            result = storeOrLoad(code, data, out);
            break;
        case 708: // device list
            batteryBoxes();
            out.put("devices", new JSONArray(mDevices));
            break;
        case 709: // device information
            if (data == null || getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")) == null) {
                result = RESULT_FAILURE;
            } else {
                out = new JSONObject(getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")).toString());
            }
            break;
        case 706: // signal strength: the named device's, as the hub hears it
            if (data == null || getDevice(data.optInt("deviceKind"), data.optInt("deviceNo")) == null) {
                result = RESULT_FAILURE;
            } else {
                out.put("signalStrength", getDevice(data.optInt("deviceKind"), data.optInt("deviceNo"))
                        .optInt("signalStrength"));
            }
            break;
        case 718: // water leak sensors' alert (seconds, volume 0..6), as 717 set it
            out = withDefaults(718, "AlertDuration", 60, "AlertVolume", 3);
            break;
        case 720: // battery boxes' power-outage calls (719 sets them): five numbers, none set
            JSONArray outageCalls = new JSONArray();
            for (int i = 0; i < 5; i++) {
                outageCalls.put(new JSONObject().put("number", "").put("name", ""));
            }
            out = withDefaults(720, "callSetting", false, "destinationList", outageCalls, "judgementTime", 1);
            break;
        case 721: // battery box settings: its connected device, power-outage detection, LED, name (708, 722)
            result = updateDevice(data);
            break;
        case 722:
            batteryBoxes();
            result = storeOrLoad(code, data, out);
            break;
        case 631: // multi-trigger: a node's scenarios deleted, then the node list as 629
            for (Iterator<JSONObject> it = mScenarios.iterator(); it.hasNext();) {
                if (data != null && it.next().optInt("deviceNo") == data.optInt("deviceNo")) {
                    it.remove();
                }
            }
        case 629: // active node list: the nodes a scenario can switch and how many scenarios each has
            out.put("devices", new JSONArray(mDevices));
            out.put("deviceList", actionNodes());
            out.put("scenarioTotal", mScenarios.size());
            out.put("scenarioMax", 10);
            break;
        case 755: // fan status list
        case 751:
        case 742:
            out.put("fans", devicesOf(KIND_VENTILATION_FAN, -1));
            out.put("totalVentilationAmount", 50 * devicesOf(KIND_VENTILATION_FAN, -1).length());
            break;
        case 608: // smart control: each camera's and plug's link settings, as last set (609)
            out.put("coopList", new JSONArray());
            for (JSONObject d : mDevices) {
                int k = d.optInt("deviceKind");
                if (k == KIND_CAMERA || k == KIND_SMART_PLUG) {
                    JSONObject coop = new JSONObject();
                    coop.put("deviceKind", k);
                    coop.put("deviceNo", d.optInt("deviceNo"));
                    coop.put("deviceName", d.optString("deviceName"));
                    coop.put("deviceAreaNo", d.optInt("deviceAreaNo"));
                    coop.put("isIndoorCamera", d.optBoolean("isIndoorCamera"));
                    coop.put("scheduleSetting", false);
                    coop.put("scheduleStart", "00:00");
                    coop.put("scheduleEnd", "00:00");
                    coop.put("linkSetting", false);
                    JSONObject set = mStore.get("608:" + k + ":" + d.optInt("deviceNo"));
                    if (set != null) {
                        merge(coop, set);
                    }
                    out.getJSONArray("coopList").put(coop);
                }
            }
            break;
        case 741: // fans' airflow ratings and groups (750 sets the groups)
            out.put("fans", new JSONArray());
            for (JSONObject d : mDevices) {
                if (d.optInt("deviceKind") == KIND_VENTILATION_FAN) {
                    out.getJSONArray("fans").put(new JSONObject().put("deviceKind", KIND_VENTILATION_FAN)
                            .put("deviceNo", d.optInt("deviceNo")).put("deviceName", d.optString("deviceName"))
                            .put("fanAbility", d.optInt("ventilationAmount")).put("group", d.optInt("group", 1)));
                }
            }
            break;
        case 750:
            for (int i = 0; data != null && i < data.getJSONArray("fans").length(); i++) {
                JSONObject grouped = data.getJSONArray("fans").getJSONObject(i);
                JSONObject fan = getDevice(KIND_VENTILATION_FAN, grouped.optInt("deviceNo"));
                if (fan != null) {
                    fan.put("group", grouped.optInt("group"));
                }
            }
            break;
        case 740: // fans of a page
            out.put("fans", new JSONArray());
            for (int i = 0; data != null && i < data.getJSONArray("deviceNoList").length(); i++) {
                JSONObject fan = getDevice(KIND_VENTILATION_FAN, data.getJSONArray("deviceNoList").getInt(i));
                if (fan != null) {
                    out.getJSONArray("fans").put(fan);
                }
            }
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
            // the update lasts this many state checks (the app asks every 5 s; option hmdect.hub.firmware.checks)
            if (mFirmwareUpdating && ++mFirmwareChecks >= Integer.getInteger("hmdect.hub.firmware.checks", 6)) {
                mFirmwareUpdating = false;
                mFirmwareAvailable = false;
                mFirmwareVersion = "1.01";
            }
            out.put("isFirmwareUpdate", mFirmwareUpdating);
            out.put("firmwareVer", mFirmwareVersion);
            if (mFirmwareUpdating) {
                result = 1; // still updating: the app polls again (0 = done, 610 = failed)
            }
            break;
        case 620: // reset (deregistration)
            mStore.clear();
            break;
        case 633: // scenario delete, then the node's scenarios left, as 630 lists them
        case 1208: // (1208: with the thermostat's profiles, the deleted trigger's reset)
            if (code == 1208 && data != null) {
                storeProfiles(data);
            }
            removeNumbered(mScenarios, data, "scenarioNo");
        case 630: // scenarios (630: of the node deviceNo)
        case 1206:
            out.put("scenarioList", new JSONArray());
            for (JSONObject sc : mScenarios) {
                if (data == null || (code == 630 || code == 633 ? sc.optInt("deviceNo") == data.optInt("deviceNo")
                        : sc.optInt("thermostatId") == data.optInt("thermostatId"))) {
                    out.getJSONArray("scenarioList").put(sc);
                }
            }
            if ((code == 1206 || code == 1208) && data != null && mStore.get("1207:" + data.optInt("thermostatId")) != null) {
                merge(out, mStore.get("1207:" + data.optInt("thermostatId"))); // the profiles as last set
            }
            out.put("scenarioTotal", mScenarios.size());
            out.put("scenarioMax", 10);
            break;
        case 632: // scenario update (scenarioNo 255: a new one, the hub numbers it; the sensor's name and place added)
        case 1207:
            if (data != null && data.optInt("scenarioNo") == 255) {
                data.remove("scenarioNo");
            }
            if (code == 632 && data != null) {
                int sk = data.optInt("sensorKind", -1);
                JSONObject sensor = sk < 0 || sk >= SENSOR_DEVICE_KINDS.length ? null
                        : getDevice(SENSOR_DEVICE_KINDS[sk], data.optInt("sensorNo"));
                data.put("sensorName", sensor != null ? sensor.optString("deviceName") : "");
                data.put("sensorAreaNo", sensor != null ? sensor.optInt("deviceAreaNo") : 31);
            }
            if (code == 1207 && data != null) {
                storeProfiles(data);
            }
            result = putNumbered(mScenarios, data, "scenarioNo");
            break;
        case 645: // mimamori
            out.put("mimamoriList", new JSONArray(mMimamori));
            out.put("total", mMimamori.size());
            out.put("max", 10);
            break;
        case 646:
            if (data != null && data.optInt("mimamoriNo") == 255) {
                data.remove("mimamoriNo"); // 255: a new scenario, the hub numbers it
            }
            result = putNumbered(mMimamori, data, "mimamoriNo");
            out.put("mimamoriList", new JSONArray(mMimamori)).put("total", mMimamori.size()).put("max", 10); // the list now
            break;
        case 647:
            removeNumbered(mMimamori, data, "mimamoriNo");
            out.put("mimamoriList", new JSONArray(mMimamori)).put("total", mMimamori.size()).put("max", 10);
            break;
        case 910: // call block: lists and switches (911 sets the switches)
            out = withDefaults(910, "blockUnknownCID", false, "firstRing", false);
            out.put("blockSingles", new JSONArray(mBlockSingles));
            out.put("blockRanges", new JSONArray(mBlockRanges));
            break;
        case 912: // call block single add / modify / delete (by "index")
        case 913:
            result = putBlock(mBlockSingles, data);
            break;
        case 914:
            removeNumbered(mBlockSingles, data, "index");
            break;
        case 915: // call block range add / modify / delete
        case 916:
            result = putBlock(mBlockRanges, data);
            break;
        case 917:
            removeNumbered(mBlockRanges, data, "index");
            break;
        case 1201: // thermostat account: its user and location once registered (1202), else none (8000)
            if (mThermostatAccount && mStore.get("1202") != null) {
                merge(out, mStore.get("1202"));
            } else {
                result = 8000; // no account registered
            }
            break;
        case 1202:
            mThermostatAccount = true;
            if (data != null) {
                mStore.put("1202", data);
            }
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
        case 1217: // scene delete: the scenes left, as 1216 answers them
            removeNumbered(mAlexaScenes, data, "sceneNo");
            // fall through
        case 1216: // scenes, and the kinds of the hub's devices a scene can switch (plugs, window/door sensors)
            for (JSONObject scene : mAlexaScenes) { // each scene's count, its targets' names and places as now
                JSONArray targets = scene.getJSONArray("targetDeviceList");
                scene.put("targetDeviceTotal", targets.length());
                for (int i = 0; i < targets.length(); i++) {
                    JSONObject d = getDevice(targets.getJSONObject(i).optInt("deviceKind"),
                            targets.getJSONObject(i).optInt("deviceNo"));
                    if (d != null) {
                        targets.getJSONObject(i).put("deviceName", d.optString("deviceName"))
                                .put("deviceAreaNo", d.optInt("deviceAreaNo"));
                    }
                }
            }
            out.put("sceneList", new JSONArray(mAlexaScenes));
            out.put("sceneTotal", mAlexaScenes.size());
            out.put("sceneMax", 10);
            out.put("targetDeviceMax", 10);
            out.put("targetDevices", new JSONArray());
            for (int k : new int[] {KIND_SMART_PLUG, KIND_WINDOW, KIND_DOOR}) {
                if (hasKind(k)) {
                    out.getJSONArray("targetDevices").put(new JSONObject().put("deviceKind", k));
                }
            }
            break;
        case 1218: // scene update (sceneNo 0: a new one, the hub numbers it)
            if (data != null && data.optInt("sceneNo") == 0) {
                data.remove("sceneNo");
            }
            result = putNumbered(mAlexaScenes, data, "sceneNo");
            break;
        case 101: // access point scan (on the SoftAP)
            break;
        case 103: // the hub's access point settings: the one it is on, addresses as the last 104 set them
            out = withDefaults(636, "isBaseUnitDhcp", true, "ipAddress", "127.0.0.1", "subnetMask", "255.0.0.0",
                    "gateway", "127.0.0.1", "dnsServer1", "127.0.0.1", "dnsServer2", "0.0.0.0");
            if (mStore.get("103") != null) {
                merge(out, mStore.get("103"));
                out.remove("password");
            }
            out.put("SSID", mWifiSsid);
            out.put("macAddress", "02:00:00:00:00:01"); // the MAC HubSearchResponder answers with
            break;
        case 102: // access points the hub sees
            JSONObject homeAp = new JSONObject();
            homeAp.put("SSID", HomeWifi.HOME_SSID);
            homeAp.put("Encryption", String.valueOf(HomeWifi.HOME_ENCRYPTION));
            out.put("accessPoints", new JSONArray().put(homeAp));
            break;
        case 636: // hub IP settings (DHCP until a static address is set by 621)
            out = withDefaults(636, "isBaseUnitDhcp", true, "ipAddress", "127.0.0.1", "subnetMask", "255.0.0.0",
                    "gateway", "127.0.0.1", "dnsServer1", "127.0.0.1", "dnsServer2", "0.0.0.0");
            break;
        case 624: // port forwarding (off, no ports until 625 sets them)
            out = withDefaults(624, "portforwarding", false, "userPortA", 0, "userPortB", 0, "userPortC", 0);
            break;
        case 616: // general settings: LED, SD card, firmware versions, update flags (617 sets the LED)
            out = withDefaults(616, "LEDbaseUnit", true, "SDStatus", 0, "SDCapacity", 8000, "SDUsage", 1200);
            out.put("isFirmwareUpdate", mFirmwareAvailable);
            out.put("nodeupdate", hasNodeUpdate());
            out.put("firmwareVer", new JSONArray().put(new JSONObject().put("bbic1", mFirmwareVersion)
                    .put("bbic2", mFirmwareVersion).put("bbic3", mFirmwareVersion).put("ti", "HUB_" + mFirmwareVersion)));
            out.put("isConnectCamera", hasKind(KIND_CAMERA));
            out.put("contractHubId", mHubId);
            break;
        case 622: // hub time (623 sets it from the phone) and the phones it may follow
            out = withDefaults(622, "time", "2026-01-01 09:00", "syncronizedPhone", 1);
            out.put("syncronizedPhoneList", new JSONArray().put(new JSONObject().put("phone", "Phone").put("id", 1)));
            break;
        case 909: // answering device settings; its switch (and 933, the TAM screen's) sets the base's answer flag
        case 933:
            if (data != null && data.has("answeringDevice")) {
                mAnsweringDevice = data.optBoolean("answeringDevice");
                BaseUnit.setTamAnswer(mAnsweringDevice);
            }
            result = storeOrLoad(code, data, out);
            break;
        case 908: // what 909 stored; Settings' switch shows whether the base answers (the TAM screen's Answer on/off too)
        case 932:
            result = storeOrLoad(code, data, out);
            out.put("answeringDevice", code == 908 ? BaseUnit.tamAnswer() : mAnsweringDevice)
                    .put("answer", BaseUnit.tamAnswer());
            break;
        case 920: // telephone number settings (921 sets them)
            out = withDefaults(920, "internationalCode", "00", "countryCode", "48", "trunkPrefix", "0");
            break;
        case 924: // area code (925 sets it)
            out = withDefaults(924, "areaCode", "");
            break;
        case 929: // hub PIN: kind 0 checks the current PIN, kind 1 sets the new one
            if (data != null && data.optInt("pinNoKind") == 1) {
                mHubPin = data.optString("pinNo");
            } else if (data == null || !mHubPin.equals(data.optString("pinNo"))) {
                result = 1100; // current PIN does not match
            }
            break;
        case 930: // line country: the choices of this hub and the one selected (931 sets it, the hub restarts)
            out = withDefaults(930, "selectedCountry", 0);
            out.put("countryList", new JSONArray().put(0).put(3).put(4).put(5));
            break;
        case 660: // firmware inquiry at the update server: 1 = an update is there
            out.put("sdmResult", mFirmwareAvailable ? 1 : 0);
            break;
        case 650: // node (device) firmware update start
            mNodeChecks = hasNodeUpdate() ? 0 : -1;
            result = mNodeChecks < 0 ? 631 : RESULT_OK;
            break;
        case 651: // node update state: 630 while updating, then 0 with the nodes updated
            if (mNodeChecks >= 0 && ++mNodeChecks < 3) {
                result = 630;
            } else {
                for (JSONObject d : mDevices) {
                    if (d.optBoolean("nodeupdate")) {
                        d.put("nodeupdate", false);
                    }
                }
            }
            break;
        case 652: // node update stop
            mNodeChecks = -1;
            break;
        case 648: // service (contract) reset
            mHubId = "";
            break;
        case 356: // all cameras: the HD cameras linked with the hub, and the DECT ones as 301 lists them
            out.put("hdCameraArray", devicesOf(KIND_HD_CAMERA, KIND_HD_CAMERA));
            // fall through
        case 301: // DECT cameras: live information
        case 311: // camera states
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
            mRecordStart = System.currentTimeMillis();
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
        case 324: // the DECT cameras' sensor log (baby monitor): what the hub logged of their sensors
            JSONArray cameraLogs = new JSONArray();
            for (JSONObject l : mAlertLogs) {
                if (l.optInt("deviceKind") == KIND_CAMERA) {
                    cameraLogs.put(new JSONObject(l.toString()).put("sensorType", 1)); // 1: a detection (0: temperature)
                }
            }
            out.put("alertLogs", cameraLogs);
            break;
        case 332: // SD recordings: the dates that have some
            out.put("recordList", recordingDates(data != null ? data : new JSONObject()));
            break;
        case 333: // SD recordings of one date
            out.put("recordList", recordingsOn(data != null ? data : new JSONObject()));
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
        case 364: // recording with sound: the camera's own, which 318/328 answer (also over what 319/329 kept)
            int withSound = data != null ? data.optInt("recordwithSound", 1) : 1;
            result = setCameraField(data, "recordwithSound", withSound);
            for (int get : new int[] {318, 328}) {
                if (result == RESULT_OK && mStore.containsKey(key(get, data))) {
                    mStore.get(key(get, data)).put("recordwithSound", withSound);
                }
            }
            break;
        case 1001: // keep-alive
        case 1002: // fast reconnect
            out.put("fastReConnect", false);
            break;
        default:
            result = code < 0 ? -code : storeOrLoad(code, data, out);
            break;
        }
        JSONObject response = new JSONObject();
        response.put("result", result);
        if (out.length() > 0 || !mGetOfSet.containsKey(code)) { // a set answers its result alone
            response.put("data", out);
        }
        if (Boolean.getBoolean("hmdect.hub.log")) { // -Dhmdect.hub.log=true: each request and answer
            System.out.println("hub " + code + " " + data + " -> " + response);
        }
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
                // a name and place it sets are the device's (as 707 sets them; 708 lists them)
                updateDevice(new JSONObject(data, new String[] {"deviceKind", "deviceNo", "deviceName", "deviceAreaNo"}));
            }
            return RESULT_OK;
        }
        JSONObject stored = mStore.get(key(code, data));
        if (data != null) {
            // a get that names a device answers with the device's own fields, then what was set for it
            JSONObject d = getDevice(data.optInt("deviceKind", -1), data.optInt("deviceNo", -1));
            if (d != null) {
                merge(out, d);
            }
        }
        if (stored != null) {
            merge(out, stored);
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

    /** A device of the kind whose firmware the hub updates (SettingDeviceUpdateActivity) awaits an update. */
    private boolean hasNodeUpdate() {
        for (JSONObject d : mDevices) {
            if (d.optBoolean("nodeupdate")) {
                return true;
            }
        }
        return false;
    }

    private static int putBlock(List<JSONObject> list, JSONObject data) throws JSONException {
        if (data == null || data.optString("blockSingleNumber").length() == 0) {
            return RESULT_ERR_DATA;
        }
        JSONObject entry = new JSONObject().put("number", data.getString("blockSingleNumber"));
        if (data.has("index")) {
            entry.put("index", data.get("index"));
        }
        return putNumbered(list, entry, "index");
    }

    /** The place (AREA_CODE) the hub reports: which telephone menus the app offers. */
    public synchronized void setForwardingPlace(int place) {
        mForwardingPlace = place;
    }

    public synchronized String getHubPin() {
        return mHubPin;
    }

    public synchronized List<JSONObject> getBlockSingles() {
        return new ArrayList<JSONObject>(mBlockSingles);
    }

    /** What the set of this get code stored, over the hub's factory values (name, value, ...). */
    private JSONObject withDefaults(int getCode, Object... defaults) throws JSONException {
        JSONObject out = new JSONObject();
        for (int i = 0; i + 1 < defaults.length; i += 2) {
            out.put((String) defaults[i], defaults[i + 1]);
        }
        JSONObject stored = mStore.get(String.valueOf(getCode));
        if (stored != null) {
            merge(out, stored);
        }
        return out;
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
        if (mFaultDevice != null) { // a glass-break sensor's fault (the alarm itself goes by 405 and the push)
            JSONObject alarm = new JSONObject();
            alarm.put("deviceStatus", mFaultStatus);
            alarm.put("deviceKind", mFaultDevice.optInt("deviceKind"));
            alarm.put("deviceName", mFaultDevice.optString("deviceName"));
            alarm.put("deviceAreaNo", mFaultDevice.optInt("deviceAreaNo"));
            alarm.put("time", mFaultTime);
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
        out.put("LocationIDs", new JSONArray().put(0xFF).put(0xFF).put(0xFF).put(0x7F)); // the locations it names: 0-30
        out.put("dataInterfaceVer", Integer.getInteger("hmdect.hub.interface", 350));
        out.put("UPnPSettingReceived", false);
        out.put("UPnPSetting", 1);
        out.put("selectedCountry", mForwardingPlace);
        out.put("authVersion", 0);
        out.put("enableFunctions", mEnableFunctions);
        out.put("contractHubId", mHubId);
        out.put("multiHubAvailability", 1);
        out.put("data201", homeData());
        out.put("collaboInfo", new JSONObject().put("registeredThermostat", mThermostatAccount));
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
                if (data.has("brightness")) { // a dimmer's (511)
                    d.put("brightness", data.get("brightness"));
                }
                changed++;
            }
        }
        return changed > 0 ? RESULT_OK : RESULT_FAILURE;
    }

    /**
     * 0, or the hub's "full" result for a pairing of this type (301 cameras, 302 other devices, 303 handsets, 308 HD
     * cameras: 16, the most the app's explanation screen counts).
     */
    private int pairingRoom(int pairingType) {
        int handsets = 0;
        int cameras = 0;
        int others = 0;
        int hdcams = 0;
        for (JSONObject d : mDevices) {
            int k = d.optInt("deviceKind");
            if (k == KIND_HD_CAMERA) {
                hdcams++;
            }
            if (k == 1) {
                handsets++;
            } else if (k == KIND_CAMERA) {
                cameras++;
            } else if (k != 14 && k < 0x80) {
                others++;
            }
        }
        if (pairingType == 0 && handsets >= 6) {
            return 303;
        } else if (pairingType == 1 && cameras >= 4) {
            return 301;
        } else if (pairingType == 2 && others >= 50) {
            return 302;
        } else if (pairingType == 5 && hdcams >= 16) {
            return 308;
        }
        return RESULT_OK;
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

    /** Each battery box's connected device named and placed as that device is now (gone: none, 255). */
    private void batteryBoxes() throws JSONException {
        for (JSONObject d : mDevices) {
            if (d.optInt("deviceKind") == 13) {
                JSONObject c = getDevice(d.optInt("connectedDeviceKind"), d.optInt("connectedDeviceNo"));
                if (c == null && d.optInt("connectedDeviceKind") != 0) {
                    d.put("connectedDeviceKind", 255);
                }
                d.put("connectedDeviceAreaNo", c != null ? c.optInt("deviceAreaNo") : 31);
                d.put("connectedDeviceName", c != null ? c.optString("deviceName") : "");
            }
        }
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

    /** A scenario's sensorKind (as the app numbers the triggers) to the hub's deviceKind of that sensor. */
    private static final int[] SENSOR_DEVICE_KINDS = {KIND_WINDOW, KIND_DOOR, KIND_MOTION, KIND_CAMERA, KIND_CAMERA,
            KIND_CAMERA, KIND_CAMERA, 0, 11, 10, 13, KIND_GARAGE, 17, 18, 0, 0, KIND_DIMMER_SWITCH, KIND_ONOFF_SWITCH,
            KIND_HD_CAMERA, KIND_HD_CAMERA, KIND_HD_CAMERA};

    /**
     * The nodes a multi-trigger scenario can switch (cameras, plugs, motion lights, switches, HD cameras) with their
     * scenario counts. The app names a node by its number alone (630-633): one node per number (plugs and switches
     * before cameras); a thermostat of the registered account by its thermostatId.
     */
    private JSONArray actionNodes() throws JSONException {
        JSONArray nodes = new JSONArray();
        Set<Integer> numbers = new HashSet<Integer>();
        for (int k : new int[] {KIND_SMART_PLUG, KIND_ONOFF_SWITCH, KIND_DIMMER_SWITCH, 18, KIND_CAMERA, KIND_HD_CAMERA}) {
            for (JSONObject d : mDevices) {
                if (d.optInt("deviceKind") == k && numbers.add(d.optInt("deviceNo"))) {
                    int count = 0;
                    for (JSONObject sc : mScenarios) {
                        count += sc.optInt("deviceNo") == d.optInt("deviceNo") ? 1 : 0;
                    }
                    nodes.put(new JSONObject(d.toString()).put("scenarioNum", count));
                }
            }
        }
        JSONArray thermostats = mThermostatAccount && mStore.get("1202") != null
                ? mStore.get("1202").optJSONArray("thermostatIdArray") : null;
        for (int i = 0; thermostats != null && i < thermostats.length(); i++) { // by thermostatId (1206-1208)
            int count = 0;
            for (JSONObject sc : mScenarios) {
                count += sc.optInt("thermostatId") == thermostats.getInt(i) ? 1 : 0;
            }
            nodes.put(new JSONObject().put("deviceKind", KIND_THERMOSTAT).put("deviceNo", 0).put("deviceAreaNo", 31)
                    .put("deviceName", "Thermostat").put("thermostatId", thermostats.getInt(i)).put("scenarioNum", count));
        }
        return nodes;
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

    private static String nowIso() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private JSONArray sensors() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject d : mDevices) {
            int k = d.optInt("deviceKind");
            if (k == KIND_WINDOW || k == KIND_DOOR || k == KIND_MOTION || k == KIND_CAMERA || k == KIND_KEYPAD
                    || k == KIND_WATERLEAK || k == KIND_GLASSBREAK || k == KIND_SIREN || k == KIND_GARAGE) {
                JSONObject o = new JSONObject(d.toString());
                o.put("reliabilityOfTime", true);
                list.put(o);
            }
        }
        return list;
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

    private JSONArray eventLogs(JSONObject data) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject log : mAlertLogs) {
            if (data != null && log.optInt("deviceKind") == data.optInt("deviceKind")
                    && log.optInt("deviceNo") == data.optInt("deviceNo")) {
                JSONObject e = new JSONObject();
                e.put("operationDate", log.optString("operationDate"));
                e.put("reliabilityOfTime", true);
                e.put("alertKind", log.optInt("logKind"));
                e.put("alertMode", log.optInt("alertMode")); // the mode the hub was in
                list.put(e);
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
        String date = nowIso(); // "yyyy-MM-dd HH:mm:ss", the form the app parses
        JSONObject r = new JSONObject();
        String name = "REC" + date.replaceAll("[^0-9]", "") + String.format(Locale.US, "%02d", deviceNo) + ".MP4";
        r.put("filename", name);
        r.put("recordID", ++mRecordIds);
        int seconds = mRecordStart > 0 ? (int) Math.max(1, (System.currentTimeMillis() - mRecordStart + 500) / 1000) : 10;
        mRecordStart = 0;
        r.put("recordTime", seconds); // a manual recording lasts from its start to its end
        r.put("fileSize", movie(seconds).length);
        r.put("deviceNo", deviceNo);
        r.put("date", date);
        mRecordings.add(r);
        return name;
    }

    /** The thermostat's profiles (and units) as 1207 or 1208 last set them; 1206 and 1208 answer with them. */
    private void storeProfiles(JSONObject data) throws JSONException {
        mStore.put("1207:" + data.optInt("thermostatId"), new JSONObject().put("profileList",
                data.optJSONArray("profileList")).put("units", data.optInt("units")));
    }

    /**
     * The dates that have recordings, in sortKind's order (2 newest first, 1 oldest first): getNumber of them from the
     * first (isGetFirst) or after the last page.
     */
    private JSONArray recordingDates(JSONObject data) throws JSONException {
        List<String> days = new ArrayList<String>();
        for (JSONObject r : mRecordings) {
            String day = r.getString("date").substring(0, 10);
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        days.sort(data.optInt("sortKind", 2) == 1 ? java.util.Comparator.<String>naturalOrder()
                : java.util.Comparator.<String>reverseOrder());
        mDatePageFrom = data.optBoolean("isGetFirst", true) ? 0 : Math.min(mDatePageFrom, days.size());
        JSONArray list = new JSONArray();
        for (int i = mDatePageFrom; i < Math.min(days.size(), mDatePageFrom + data.optInt("getNumber", days.size())); i++) {
            list.put(new JSONObject().put("recordDate", days.get(i)).put("recordID", i + 1).put("reliabilityOfTime", true));
        }
        mDatePageFrom += list.length();
        return list;
    }

    private JSONObject armSettings(int code) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("alertTimer", 180);
        out.put("alertVolume", 3);
        out.put("entryDelayTimer", 30);
        out.put("entryDelayAlertVolume", 2);
        if (code == 605) {
            out.put("exitDelayTimer", mExitDelayTime);
            out.put("exitDelayAlertVolume", 2);
        }
        JSONObject stored = mStore.get(String.valueOf(code));
        if (stored != null) {
            merge(out, stored);
        }
        // every sensor with its behaviour in this mode (as last set, else 1 = alarm)
        JSONArray devices = new JSONArray();
        for (Object o : sensorsOf(sensors())) {
            JSONObject d = (JSONObject) o;
            JSONObject e = new JSONObject();
            e.put("deviceKind", d.optInt("deviceKind"));
            e.put("deviceNo", d.optInt("deviceNo"));
            e.put("deviceName", d.optString("deviceName"));
            e.put("deviceAreaNo", d.optInt("deviceAreaNo"));
            e.put("sensorBehavior", 1);
            JSONArray set = stored != null ? stored.optJSONArray("devices") : null;
            for (int i = 0; set != null && i < set.length(); i++) {
                JSONObject s = set.getJSONObject(i);
                if (s.optInt("deviceKind") == e.optInt("deviceKind") && s.optInt("deviceNo") == e.optInt("deviceNo")) {
                    e.put("sensorBehavior", s.optInt("sensorBehavior"));
                }
            }
            devices.put(e);
        }
        out.put("devices", devices);
        return out;
    }

    private static List<Object> sensorsOf(JSONArray a) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.opt(i));
        }
        return list;
    }

    /** Request 610's answer: the five alarm call slots as last set (611), else empty. */
    private JSONObject pstnData() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("pstnSetting", 0);
        JSONArray slots = new JSONArray();
        for (int i = 0; i < 5; i++) {
            slots.put(new JSONObject().put("number", "").put("name", ""));
        }
        out.put("destinationList", slots);
        if (mStore.containsKey("610")) {
            merge(out, mStore.get("610"));
        }
        return out;
    }

    /** On an alarm, with alarm calls on, the hub calls each number set (request 404 lists the calls). */
    private void callAlarmNumbers(String date) throws JSONException {
        JSONObject pstn = pstnData();
        if (pstn.optInt("pstnSetting") == 0) {
            return;
        }
        JSONArray slots = pstn.getJSONArray("destinationList");
        for (int i = 0; i < slots.length(); i++) {
            String number = slots.getJSONObject(i).optString("number");
            if (!number.isEmpty()) {
                mCallingLogs.add(0, new JSONObject().put("destination", number).put("operationDate", date)
                        .put("reliabilityOfTime", true).put("result", 0));
            }
        }
    }

    /** A report for each enabled scenario whose sensor detected since the last erase (410): how often, when last. */
    private JSONArray mimamoriLogs() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject m : mMimamori) {
            int count = 0;
            String last = "";
            for (JSONObject log : mAlertLogs) {
                if (log.optString("deviceName").equals(m.optString("sensorName"))
                        && log.optString("operationDate").compareTo(mMimamoriDeleteDate) > 0) {
                    count++;
                    if (last.isEmpty()) {
                        last = log.optString("operationDate");
                    }
                }
            }
            if (!m.optBoolean("enable", true) || count == 0) {
                continue;
            }
            JSONObject e = new JSONObject();
            e.put("mimamoriNo", m.optInt("mimamoriNo"));
            e.put("deviceName", m.optString("sensorName"));
            e.put("deviceAreaNo", m.optInt("sensorAreaNo", 31));
            e.put("sensorKind", m.optInt("sensorKind"));
            e.put("notificationTime", last);
            e.put("operationDate", last);
            e.put("detectCount", count);
            e.put("detectLastTime", last.substring(11, 16));
            list.put(e);
        }
        return list;
    }

    /**
     * A page of the recordings of data's recordDate, sorted by sortKey (1 recording time, 2 camera name, 3 duration)
     * in sortKind's order (2 down, 1 up): getNumber of them from the first (isGetFirst) or after the last page.
     */
    private JSONArray recordingsOn(JSONObject data) throws JSONException {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject r : mRecordings) {
            if (r.getString("date").startsWith(data.optString("recordDate"))) {
                JSONObject d = getDevice(KIND_CAMERA, r.optInt("deviceNo"));
                all.add(new JSONObject(r.toString()).put("recordDate", r.getString("date"))
                        .put("recordTime", r.optInt("recordTime", 10)).put("recordStatus", 0).put("isAudioRec", true).put("reliabilityOfTime", true)
                        .put("deviceName", d != null ? d.optString("deviceName") : "")
                        .put("deviceAreaNo", d != null ? d.optInt("deviceAreaNo") : 0));
            }
        }
        int sortKey = data.optInt("sortKey", 1);
        java.util.Comparator<JSONObject> order =
                sortKey == 2 ? java.util.Comparator.comparing(r -> r.optString("deviceName"))
                : sortKey == 3 ? java.util.Comparator.comparingInt(r -> r.optInt("recordTime"))
                : java.util.Comparator.comparing(r -> r.optString("recordDate"));
        order = order.thenComparingInt(r -> r.optInt("recordID")); // then as recorded
        all.sort(data.optInt("sortKind", 2) == 1 ? order : order.reversed());
        mRecordPageFrom = data.optBoolean("isGetFirst", true) ? 0 : Math.min(mRecordPageFrom, all.size());
        int to = Math.min(all.size(), mRecordPageFrom + data.optInt("getNumber", all.size()));
        JSONArray list = new JSONArray(all.subList(mRecordPageFrom, to));
        mRecordPageFrom = to;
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
                byte[] file = movie(r.optInt("recordTime", 10));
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

    /**
     * A valid MP4 file: ftyp, a movie header of the given length and a 640x480 video track's header (no samples),
     * then 300 KiB of free space.
     */
    public static byte[] movie(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(240 + 300 * 1024);
        b.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        b.putInt(216).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
        b.put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(2);
        b.putInt(100).put("trak".getBytes()).putInt(92).put("tkhd".getBytes()).putInt(3); // enabled, in the movie
        b.putInt(0).putInt(0).putInt(1).putInt(0).putInt(seconds * 1000).put(new byte[16]);
        for (int m : matrix) {
            b.putInt(m);
        }
        b.putInt(640 << 16).putInt(480 << 16);
        b.putInt(300 * 1024).put("free".getBytes()); // larger than one download part (200 KiB at home)
        return b.array();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }
}
