/*
 * Stand-in for the HD camera's JSON interface (security/network/ExtDeviceNetworkInterface, request codes 10xxx), on
 * 127.0.0.1 at System property hmdect.hdcam.port (default 58081). Wire format as the code sends it: POST
 * /cgi-bin/camera_request.cgi, body "sipnum=<id>&request=<JSON {request, inHouse, data}>"; one answer
 * {"result":n,"data":{...}} per request. Keeps the camera's state: registered phones, login password, Wi-Fi,
 * settings, recording and talk state, firmware (an update it offers, option hmdect.hdcam.firmware) and region (option
 * hmdect.hdcam.place). Also serves the UPnP device description that ShadowLibUpnp "finds".
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HdcamServer implements HttpHandler {

    /** File name of the description; the code matches the location's file name against it. */
    public static final String DESCRIPTION_FILE = "camera_landisk_desc.xml";

    /** set code -> get code (HD camera settings) */
    private static final int[][] SET_GET = {
        {10014, 10013}, {10010, 10010},
    };

    private final Map<Integer, Integer> mGetOfSet = new HashMap<Integer, Integer>();
    private final Map<Integer, JSONObject> mStore = new HashMap<Integer, JSONObject>();
    private final List<String> mPhones = new ArrayList<String>();
    /** the name each phone (by its sipnum, the phone's MAC) registered with (10001 Name, 10300 Other.smartphoneName) */
    private final Map<String, String> mPhoneNames = new HashMap<String, String>();
    private final List<String> mRequests = new ArrayList<String>();
    private HttpServer mServer;
    private final List<HttpServer> mMoreServers = new ArrayList<HttpServer>();

    /** Model name; null until first needed, then from the app's own model pattern (see appModel()). */
    private String mModel = System.getProperty("hmdect.hdcam.model");
    private String mMac = "0080f0000001";
    private String mAddress = "127.0.0.1";
    private boolean mReady = true;
    /** Out of the box the camera offers its SoftAP for the first setup, until it joins the home access point. */
    private boolean mSoftAp = true;
    private boolean mHubLinked;
    private String mLoginPassword;
    /** false while the login password is one the user must change before use (10015 isChangePassword) */
    private boolean mPasswordChanged;
    private int mNextUser = 1;
    private boolean mLive;
    private boolean mRecording;
    private boolean mTalking;
    private java.time.LocalDateTime mRecordStart;
    /** what the camera's thermometer reads, in tenths of a degree C */
    private int mTemperature = 220;
    /** the camera's clock against this machine's (10300 Profile setTime... sets it) */
    private java.time.Duration mClockOffset = java.time.Duration.ZERO;
    /** the SD card's size in KB (32 GB) */
    private static final int SD_CAPACITY_KB = 32 * 1024 * 1024;
    /** the movies on the camera's SD card: recordDate (start), recordTime (s), filePath, recordStatus */
    private final List<JSONObject> mRecordings = new ArrayList<JSONObject>();
    private String mListDate = "";
    private String mPlaying;
    /** smart recording scenarios by number (0-9) */
    private final Map<Integer, JSONObject> mScenarios = new java.util.TreeMap<Integer, JSONObject>();
    /** the camera's sensor log: alertKind (1 motion, 2 temperature, 3 sound), alertDate */
    private final List<JSONObject> mAlertLogs = new ArrayList<JSONObject>();
    private int mSpeakerLevel = 3;
    private JSONObject mSettings = defaultSettings();
    private final Map<String, Map<String, String>> mProperties = new HashMap<String, Map<String, String>>();
    private String mFirmwareVersion = "1.00";
    /** A newer firmware the camera offers (option hmdect.hdcam.firmware=true, 10015 firmupdate); 10500 takes it. */
    private boolean mFirmwareUpdate = Boolean.getBoolean("hmdect.hdcam.firmware");
    /** The camera's region (10015 forwardingPlace; option hmdect.hdcam.place, e.g. 36 or 37 for relay access). */
    private final int mPlace = Integer.getInteger("hmdect.hdcam.place", 0);

    public HdcamServer() {
        for (int[] pair : SET_GET) {
            mGetOfSet.put(pair[0], pair[1]);
        }
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /**
     * A further listener on a loopback address and port, with TLS when context is not null (for the URLs the
     * code builds with fixed ports: http 80 / https 443).
     */
    public void listen(InetSocketAddress address, SSLContext context) throws IOException {
        HttpServer server;
        if (context != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this);
        server.start();
        mMoreServers.add(server);
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        for (HttpServer server : mMoreServers) {
            server.stop(0);
        }
        mMoreServers.clear();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** What the camera tells of itself and its stream (live start, stream state, status). */
    private void status(JSONObject out) throws JSONException {
        JSONObject profile = mSettings.getJSONObject("Profile");
        int port = mServer == null ? 0 : getPort();
        out.put("status", mLive ? 1 : 0);
        out.put("deviceNo", 1);
        out.put("deviceKind", 1);
        out.put("deviceName", profile.optString("cameraName"));
        out.put("deviceAreaNo", profile.optInt("locationNumber"));
        out.put("videoPort", port + 1);
        out.put("soundPort", port + 2);
        Map<String, String> channel = kept("channels.cgi");
        out.put("width", Integer.parseInt(channel.get("CH1.video.format.resolutionWidth")));
        out.put("height", Integer.parseInt(channel.get("CH1.video.format.resolutionHeight")));
        out.put("framerate", Integer.parseInt(channel.get("CH1.video.format.frameRate")));
        out.put("bitrate", 1024);
        out.put("sdStatus", 0);
        out.put("sdMaxCapacity", SD_CAPACITY_KB);
        long usage = 0; // KB: each movie at the bitrate (kbit/s) for its length
        for (JSONObject r : mRecordings) {
            usage += r.getInt("recordTime") * 1024L / 8;
        }
        out.put("sdCurrentUsage", usage);
        out.put("recordStatus", mRecording ? 1 : 0);
        out.put("recordTime", mRecording ? Math.max(1, java.time.Duration.between(mRecordStart,
                java.time.LocalDateTime.now()).getSeconds()) : 0);
        out.put("isRecordingStandby", false);
        out.put("isIndoorCamera", true);
        out.put("alertStatus", 0);
        out.put("currentTemperatureUpside", mTemperature / 10);
        out.put("currentTemperatureDownside", mTemperature % 10);
        // the temperature alert: on and the temperature (tenths) outside the limits (Up degrees, Down hundredths)
        JSONObject f = mSettings.getJSONObject("Function");
        out.put("isTemperatureAlert", f.optBoolean("isTempeDetEnable") && (mTemperature * 10 < f.optInt("tempeLowerLimitUp") * 100
                + f.optInt("tempeLowerLimitDown") || mTemperature * 10 > f.optInt("tempeUpperLimitUp") * 100 + f.optInt("tempeUpperLimitDown")));
        out.put("speakerLevel", mSpeakerLevel);
    }

    /** The settings of a camera out of the box (10301 answers them, 10306 restores them). */
    static JSONObject defaultSettings() {
        try {
            return new JSONObject().put("Profile", new JSONObject().put("cameraName", "Camera").put("locationNumber", 0).put("is12HTime", false))
                    .put("Function", new JSONObject().put("isTempeDetEnable", false).put("isEnMotionNotify", true)
                            .put("isEnRecordingNotify", true).put("isEnTempeNotify", true).put("isEnSoundNotify", true)
                            .put("isEnShutterNotify", true).put("isDeviceErrNotify", true).put("motionSensitivity", 3)
                            .put("isSoundDetEnable", false).put("EnDetectionArea", 4294967295L).put("imageDirection", 0)
                            .put("tempeLowerLimitUp", 10).put("tempeLowerLimitDown", 0).put("tempeUpperLimitUp", 30)
                            .put("tempeUpperLimitDown", 0).put("soundDetSensesitivity", 2))
                    .put("Network", new JSONObject().put("mtuSetting", 0).put("isBaseUnitDhcp", true))
                    .put("Other", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject getSettings() {
        return mSettings;
    }

    /** The UPnP location of this camera's description. */
    public String getLocation() {
        return "http://127.0.0.1:" + getPort() + "/" + DESCRIPTION_FILE;
    }

    /** The description XML; friendlyName is "model:mac:ip:ready" as UpnpSearchUtil splits it. */
    public synchronized String getDescription() {
        if (mModel == null) {
            mModel = appModel();
        }
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n<device>\n"
                + "<friendlyName>" + mModel + ":" + mMac + ":" + mAddress + ":" + (mReady ? "1" : "0") + "</friendlyName>\n"
                + "<modelName>" + mModel + "</modelName>\n"
                + "</device>\n</root>\n";
    }

    /**
     * A model name that the app's camera search accepts, read at run time from the app's own pattern
     * (SecurityModelInterface.UPNP_EXT_DEVICE_HDCAM_MODEL_NO_REGILAR_EXPRESSION, "^" + prefix + ".*"), so that
     * no file of the stand-ins spells it.
     */
    static String appModel() {
        try {
            String pattern = (String) Class.forName("com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface")
                    .getField("UPNP_EXT_DEVICE_HDCAM_MODEL_NO_REGILAR_EXPRESSION").get(null);
            return pattern.replaceFirst("^\\^", "").replaceFirst("\\.\\*$", "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** The address the description gives for the camera (where the code then sends its requests). */
    public synchronized void setAddress(String address) {
        mAddress = address;
    }

    public synchronized void setModel(String model) {
        mModel = model;
    }

    public synchronized void setReady(boolean ready) {
        mReady = ready;
    }

    public synchronized String getAddress() {
        return mAddress;
    }

    public synchronized String getMac() {
        return mMac;
    }

    /** A camera that was set up before (RegisteredHdcam). */
    public synchronized void setLoginPassword(String password) {
        mLoginPassword = password;
        mPasswordChanged = true;
        mSoftAp = false;
    }

    /** The login password is a temporary one: the next login must change it (10019). */
    public synchronized void setPasswordTemporary() {
        mPasswordChanged = false;
    }

    /** The hub links the camera with its login password (the hub's 702, pairing type 5): true when taken. */
    public synchronized boolean linkHub(String password) {
        boolean taken = mLoginPassword != null && mLoginPassword.equals(password);
        mHubLinked |= taken;
        return taken;
    }

    public synchronized boolean isHubLinked() {
        return mHubLinked;
    }

    public synchronized void offerFirmwareUpdate() {
        mFirmwareUpdate = true;
    }

    public synchronized String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public int getPlace() {
        return mPlace;
    }

    /** Whether the camera is in setup mode, on the air with its own SoftAP (HomeWifi). */
    public synchronized boolean isSoftApOn() {
        return mSoftAp;
    }

    /** Where the camera serves https (a listener with TLS), or null. */
    public synchronized InetSocketAddress getTlsAddress() {
        for (HttpServer server : mMoreServers) {
            if (server instanceof HttpsServer) {
                return server.getAddress();
            }
        }
        return null;
    }

    public synchronized String getLoginPassword() {
        return mLoginPassword;
    }

    public synchronized List<String> getPhones() {
        return new ArrayList<String>(mPhones);
    }

    public synchronized boolean isLive() {
        return mLive;
    }

    public synchronized boolean isRecording() {
        return mRecording;
    }

    public synchronized boolean isTalking() {
        return mTalking;
    }

    public synchronized List<JSONObject> getRecordings() {
        return new ArrayList<JSONObject>(mRecordings);
    }

    /** One of the camera's sensors (1 motion, 2 temperature, 3 sound) detects something: a line of its log. */
    public synchronized void sensorAlert(int kind) {
        String now = java.time.LocalDateTime.now().withNano(0)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        try {
            mAlertLogs.add(new JSONObject().put("alertKind", kind).put("alertDate", now));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<JSONObject> getScenarios() {
        return new ArrayList<JSONObject>(mScenarios.values());
    }

    public synchronized int getSensorLogSize() {
        return mAlertLogs.size();
    }

    /** The recording being played (its file path), or null. */
    public synchronized String getPlaying() {
        return mPlaying;
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<String>(mRequests);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = HubServer.read(ex.getRequestBody());
        if (path.endsWith("/" + DESCRIPTION_FILE)) {
            byte[] xml = getDescription().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(200, xml.length);
            ex.getResponseBody().write(xml);
            ex.close();
            return;
        }
        try {
            if (path.endsWith("/camera_request.cgi")) {
                int at = body.indexOf("&request=");
                String sipnum = body.startsWith("sipnum=") ? body.substring(7, at < 0 ? body.length() : at) : "";
                JSONObject request = at < 0 ? new JSONObject() : new JSONObject(body.substring(at + 9));
                HubServer.send(ex, 200, answer(request.optInt("request", -1), sipnum,
                        request.optJSONObject("data")).toString());
            } else if (path.endsWith("/camera_cancel.cgi")) {
                HubServer.send(ex, 200, "{\"result\":0}");
            } else if (path.startsWith("/cgi-bin/") && !path.endsWith("_request.cgi")) {
                String query = ex.getRequestURI().getRawQuery();
                HubServer.send(ex, 200, properties(path.substring(9), "GET".equals(ex.getRequestMethod()) ? query : body));
            } else {
                HubServer.send(ex, 404, "{\"result\":10001}");
            }
        } catch (JSONException e) {
            HubServer.send(ex, 500, "{\"result\":10002}");
        }
    }

    /**
     * The camera's property CGIs (system, channels, wifi, videoRecord, camprofile): "key=value&..." parameters; a
     * "set..." action keeps the values given, any other answers what this CGI keeps, one "key=value" a line.
     */
    public synchronized String properties(String cgi, String params) {
        mRequests.add(cgi + " " + params);
        Map<String, String> kept = kept(cgi);
        Map<String, String> given = new java.util.LinkedHashMap<String, String>();
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String key = pair.substring(0, eq);
                    if (key.startsWith("c1VideoFormat")) { // c1VideoFormatFrameRate sets CH1.video.format.frameRate
                        key = "CH1.video.format." + Character.toLowerCase(key.charAt(13)) + key.substring(14);
                    }
                    given.put(key, pair.substring(eq + 1));
                }
            }
        }
        String action = given.remove("action");
        if (action != null && action.matches("(?i)(set|update).*")) {
            kept.putAll(given);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : kept.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString();
    }

    /** What a property CGI keeps; out of the box the firmware version, the speaker level and the video format. */
    private Map<String, String> kept(String cgi) {
        Map<String, String> kept = mProperties.get(cgi);
        if (kept == null) {
            kept = new java.util.TreeMap<String, String>();
            if (cgi.equals("system.cgi")) {
                kept.put("firmwareVersion", mFirmwareVersion);
            } else if (cgi.equals("channels.cgi")) {
                kept.put("speakerLevel", String.valueOf(mSpeakerLevel));
                kept.put("CH1.video.format.resolutionWidth", "1280");
                kept.put("CH1.video.format.resolutionHeight", "720");
                kept.put("CH1.video.format.frameRate", "15");
            }
            mProperties.put(cgi, kept);
        }
        return kept;
    }

    public synchronized JSONObject answer(int code, String sipnum, JSONObject data) throws JSONException {
        mRequests.add(data == null ? String.valueOf(code) : code + " " + data);
        JSONObject out = new JSONObject();
        int result = 0;
        switch (code) {
        case 10001: // registration start: the phone's user number; the phone gives its name
            out.put("PSN-Notify-PSnum", mNextUser);
            if (data != null && data.has("Name")) {
                mPhoneNames.put(sipnum, data.getString("Name"));
            }
            break;
        case 10002: // digest parameters
            out.put("realm", "hdcam");
            out.put("nonce", Long.toHexString(System.nanoTime()));
            out.put("algorithm", "MD5");
            break;
        case 10003: // registration
            if (!mPhones.contains(sipnum)) {
                mPhones.add(sipnum);
            }
            mNextUser++;
            break;
        case 10007: // deregister this phone
            mPhones.remove(sipnum);
            break;
        case 10021: // deregister a phone (by its MAC, the sipnum it registered with)
            if (data == null || !mPhones.remove(data.optString("macAddress"))) {
                result = 10001;
            }
            break;
        case 10008: // deregister the camera (factory state)
            mPhones.clear();
            mLoginPassword = null;
            mStore.clear();
            break;
        case 10017: // login password check
            if (mLoginPassword == null) {
                result = 10; // no password yet
            } else if (data == null || !mLoginPassword.equals(data.optString("loginPassword", null))) {
                result = 10;
            }
            break;
        case 10022: // login: 400 wrong password (retry allowed)
            if (mLoginPassword == null || data == null
                    || !mLoginPassword.equals(data.optString("loginPassword", null))) {
                result = 400;
            }
            break;
        case 10015: // device information: a password other than the first one must be set before use
            out.put("isChangePassword", mLoginPassword != null && mPasswordChanged);
            out.put("firmupdate", mFirmwareUpdate);
            out.put("forwardingPlace", mPlace);
            out.put("UPnPSetting", 1);
            out.put("UPnPSettingReceived", true);
            break;
        case 10300: // set settings: groups Profile, Function, Network, Other, merged into what the camera keeps
            if (data == null) {
                result = 10001;
                break;
            }
            JSONObject time = data.optJSONObject("Profile");
            if (time != null && time.has("setTimeYear")) { // the camera's clock is set to the time given
                mClockOffset = java.time.Duration.between(java.time.LocalDateTime.now(), java.time.LocalDateTime.of(
                        time.getInt("setTimeYear"), time.getInt("setTimeMonth"), time.getInt("setTimeDay"),
                        time.getInt("setTimeHour"), time.getInt("setTimeMinute"), time.optInt("setTimeSecond")));
            }
            JSONObject other = data.optJSONObject("Other");
            if (other != null && other.has("smartphoneName")) {
                mPhoneNames.put(sipnum, other.getString("smartphoneName"));
            }
            Iterator<String> groups = data.keys();
            while (groups.hasNext()) {
                String g = groups.next();
                JSONObject from = data.optJSONObject(g);
                JSONObject to = mSettings.optJSONObject(g);
                if (from == null || to == null) {
                    mSettings.put(g, data.get(g));
                    continue;
                }
                Iterator<String> keys = from.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    to.put(k, from.get(k));
                }
            }
            break;
        case 10301: // all settings; the Profile's time is the camera's clock now
            out = new JSONObject(mSettings.toString());
            java.time.LocalDateTime clock = java.time.LocalDateTime.now().plus(mClockOffset);
            out.getJSONObject("Profile").put("setTimeYear", clock.getYear()).put("setTimeMonth", clock.getMonthValue())
                    .put("setTimeDay", clock.getDayOfMonth()).put("setTimeHour", clock.getHour())
                    .put("setTimeMinute", clock.getMinute()).put("setTimeSecond", clock.getSecond())
                    .put("setTimezone", mSettings.getJSONObject("Profile").optInt("setTimezone",
                            java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000));
            break;
        case 10306: // reset: initType 0 all (phones, password, Wi-Fi, settings), 1 the settings, 2 the Wi-Fi
            int initType = data == null ? 0 : data.optInt("initType");
            if (initType == 0) {
                mPhones.clear();
                mLoginPassword = null;
                mPasswordChanged = false;
            }
            if (initType != 2) {
                mSettings = defaultSettings();
                mProperties.clear();
            }
            if (initType != 1) { // the camera leaves the home access point and offers its SoftAP again
                mStore.remove(10013);
                mSettings.put("Network", defaultSettings().getJSONObject("Network"));
                mSoftAp = true;
            }
            break;
        case 10019: // create login password
            if (data != null && data.has("loginPassword")) {
                mLoginPassword = data.getString("loginPassword");
                mPasswordChanged = true;
            } else {
                result = 10001;
            }
            break;
        case 10018: // viana information exchange
            out.put("vianaID", "000000000002");
            out.put("cert", "");
            break;
        case 10020: // phone list (the date setting and the mobile deregistration read "phone": name, address)
            JSONArray phones = new JSONArray();
            JSONArray named = new JSONArray();
            for (String p : mPhones) {
                phones.put(new JSONObject().put("sipnum", p));
                named.put(new JSONObject().put("name", mPhoneNames.containsKey(p) ? mPhoneNames.get(p) : p).put("macAddress", p));
            }
            out.put("deviceList", phones);
            out.put("phone", named);
            break;
        case 10013: // the access point joined (out of the box none), the Network settings (under DHCP the address
                    // the camera was given) and the MAC address
            JSONObject net = mSettings.getJSONObject("Network");
            boolean dhcp = net.optBoolean("isBaseUnitDhcp", true);
            out.put("SSID", mSoftAp ? "" : mStore.containsKey(10013) ? mStore.get(10013).optString("SSID") : HomeWifi.HOME_SSID)
                    .put("isBaseUnitDhcp", dhcp).put("ipAddress", dhcp ? (mSoftAp ? "" : mAddress) : net.optString("ipAddress"));
            for (String k : new String[] {"subnetMask", "gateway", "dnsServer1", "dnsServer2"}) {
                out.put(k, dhcp ? "" : net.optString(k));
            }
            out.put("macAddress", mMac);
            break;
        case 10012: // access points the camera sees: the home one
            out.put("accessPoints", new JSONArray().put(new JSONObject().put("SSID", HomeWifi.HOME_SSID)
                    .put("Encryption", String.valueOf(HomeWifi.HOME_ENCRYPTION))));
            break;
        case 10100:
            mLive = true;
            status(out);
            break;
        case 10101:
            mLive = false;
            break;
        case 10106: // state
        case 10307: // status
        case 10313: // keep-alive
            status(out);
            break;
        case 10107:
            mRecording = true;
            mRecordStart = java.time.LocalDateTime.now().withNano(0);
            break;
        case 10108:
            if (mRecording) {
                // the movie is kept on the camera's SD card, under the day it was started
                String start = mRecordStart.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss"));
                int seconds = (int) Math.max(1, java.time.Duration.between(mRecordStart,
                        java.time.LocalDateTime.now()).getSeconds());
                mRecordings.add(new JSONObject().put("recordDate", start).put("recordTime", seconds)
                        .put("filePath", "/sd/" + start.substring(0, 10) + "/" + start.substring(11) + ".mp4")
                        .put("recordStatus", 1).put("isAudioEnable", true));
            }
            mRecording = false;
            break;
        case 10110: // recording days, newest first
            java.util.TreeSet<String> days = new java.util.TreeSet<String>(java.util.Collections.reverseOrder());
            for (JSONObject r : mRecordings) {
                days.add(r.getString("recordDate").substring(0, 10));
            }
            JSONArray dayList = new JSONArray();
            for (String day : days) {
                dayList.put(new JSONObject().put("recordDate", day));
            }
            out.put("Recoding", dayList);
            break;
        case 10116: // recordings of one day: asked for here, answered by 10117
            if (data != null) {
                mListDate = data.optString("recordDate", mListDate);
            }
            break;
        case 10117:
            JSONArray files = new JSONArray();
            for (JSONObject r : mRecordings) {
                if (r.getString("recordDate").startsWith(mListDate)) {
                    files.put(r);
                }
            }
            out.put("Recoding", files);
            break;
        case 10112: // delete all days
            mRecordings.clear();
            break;
        case 10113: // delete days (deleteList of recordDate)
        case 10120: // delete recordings (deleteList of recordDate start times)
            JSONArray delete = data == null ? null : data.optJSONArray("deleteList");
            for (int i = 0; delete != null && i < delete.length(); i++) {
                String date = delete.getJSONObject(i).optString("recordDate");
                for (Iterator<JSONObject> it = mRecordings.iterator(); it.hasNext(); ) {
                    String rd = it.next().getString("recordDate");
                    if (code == 10113 ? rd.startsWith(date) : rd.equals(date)) {
                        it.remove();
                    }
                }
            }
            break;
        case 10119: // delete all recordings of the day
            for (Iterator<JSONObject> it = mRecordings.iterator(); it.hasNext(); ) {
                if (it.next().getString("recordDate").startsWith(mListDate)) {
                    it.remove();
                }
            }
            break;
        case 10310: // add (scenarioNum 10: the camera numbers it) or update a smart recording scenario
            if (data == null) {
                result = 10001;
                break;
            }
            int num = data.optInt("scenarioNum", 10);
            if (num == 10) {
                for (num = 0; num < 10 && mScenarios.containsKey(num); num++) {
                }
            }
            if (num >= 10) {
                result = 10001;
                break;
            }
            mScenarios.put(num, new JSONObject(data.toString()).put("scenarioNum", num));
            out.put("scenarioList", new JSONArray(mScenarios.values())); // the scenarios it keeps now
            break;
        case 10311: // smart recording scenarios
            out.put("scenarioList", new JSONArray(mScenarios.values()));
            break;
        case 10312: // delete a scenario; the reply lists those left
            if (data == null || mScenarios.remove(data.optInt("scenarioNum", -1)) == null) {
                result = 10001;
                break;
            }
            out.put("scenarioList", new JSONArray(mScenarios.values()));
            break;
        case 10308: // sensor log
            out.put("alertLogs", new JSONArray(mAlertLogs));
            break;
        case 10309: // delete the sensor log up to the dates given (all kinds, or per kind)
            String[] byKind = {"deleteAllLogs", "deleteMotionDate", "deleteTemperatureDate", "deleteSoundDate"};
            for (int kind = 0; data != null && kind < byKind.length; kind++) {
                String upTo = data.optString(byKind[kind], "");
                for (Iterator<JSONObject> it = mAlertLogs.iterator(); !upTo.isEmpty() && it.hasNext(); ) {
                    JSONObject log = it.next();
                    if ((kind == 0 || log.getInt("alertKind") == kind)
                            && log.getString("alertDate").compareTo(upTo) <= 0) {
                        it.remove();
                    }
                }
            }
            break;
        case 10103: // play a recording
            mPlaying = data == null ? null : data.optString("filepath", null);
            status(out);
            break;
        case 10105:
            mPlaying = null;
            break;
        case 10125:
        case 10127:
            mTalking = true;
            break;
        case 10126:
            mTalking = false;
            break;
        case 10500: // firmware update: the camera takes the firmware it offered and restarts (the stream ends)
            if (!mFirmwareUpdate) {
                result = 1;
                break;
            }
            mFirmwareUpdate = false;
            mFirmwareVersion = "1.10";
            if (mProperties.containsKey("system.cgi")) {
                mProperties.get("system.cgi").put("firmwareVersion", mFirmwareVersion);
            }
            mLive = false;
            break;
        case 10314: // fast connection
            out.put("fastReConnect", false);
            break;
        default:
            Integer get = mGetOfSet.get(code);
            if (get != null && data != null) {
                JSONObject stored = mStore.get(get);
                if (stored == null) {
                    stored = new JSONObject();
                    mStore.put(get, stored);
                }
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    stored.put(k, data.get(k));
                }
            } else if (mStore.containsKey(code)) {
                out = new JSONObject(mStore.get(code).toString());
            }
            break;
        }
        if (code == 10014 && data != null && HomeWifi.takesKey(data.optString("SSID"), data.optString("password"))) {
            mSoftAp = false; // the camera leaves its SoftAP and joins the home access point, addressed as given
            JSONObject net = mSettings.getJSONObject("Network").put("isBaseUnitDhcp", data.optBoolean("isBaseUnitDhcp", true));
            for (String k : new String[] {"ipAddress", "subnetMask", "gateway", "dnsserver1", "dnsserver2"}) {
                if (data.has(k)) {
                    net.put(k.replace("dnsserver", "dnsServer"), data.get(k));
                }
            }
        }
        JSONObject response = new JSONObject();
        response.put("result", result);
        response.put("data", out);
        return response;
    }
}
