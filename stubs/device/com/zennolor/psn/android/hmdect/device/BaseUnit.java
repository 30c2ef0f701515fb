/*
 * Stand-in for the DECT/Wi-Fi base unit that the native middleware (libhdvcm_core and the libraries
 * HdvcmCoreFactoryImpl loads) talks to. It keeps a small in-memory base: the handsets registered to it,
 * this handset's SIP registration, the outside line, calls, the answering machine (TAM) and data
 * transfers to the other handsets. The shadows in device.shadows hand the natives to it; "native pointers"
 * are handles into a table here. Answers go back through the HdvcmCoreListener (and the HdvcmManager
 * methods the library calls by name) from inside iterate(), on the thread that calls it, as the library did.
 * Tests and the device launcher drive the far side through the static hooks (ring, intercom, hangUp,
 * addTamMessage, addHandset, removeHandset, busy, reset).
 */
package com.zennolor.psn.android.hmdect.device;

import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCallImpl;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmCoreListener;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmProxyConfig;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteStateImpl;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.middle.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class BaseUnit {

    // ---------------------------------------------------------------- records behind the handles

    public static final class Address {
        public String user;
        public String host;
        public String display;

        Address(String user, String host, String display) {
            this.user = user;
            this.host = host;
            this.display = display;
        }

        public String toUri() {
            return "sip:" + user + "@" + host;
        }

        public String toString() {
            return display == null ? "<" + toUri() + ">" : "\"" + display + "\" <" + toUri() + ">";
        }
    }

    public static final class ProxyConfig {
        public String identity;
        public String proxy;
        public boolean register;
    }

    public static final class AuthInfo {
        public String user;
        public String password;
    }

    public static final class RemoteState {
        public final String event;
        public final String body;

        public RemoteState(String event, String body) {
            this.event = event;
            this.body = body;
        }
    }

    public static final class Call {
        public long handle;
        public HdvcmCall java;
        public boolean incoming;
        public String lineType;
        public Address remote;
        public HdvcmCall.State state = HdvcmCall.State.IDLE;
        public int cancelReason;
        public long connectedAt;
        public boolean camera;
        public int audioMode;
        /** "line", "intercom" or "tam" */
        public String kind;
    }

    /** An outside call the base rang: a line of its call log (the hub's request 801; base and hub are one box). */
    public static final class LoggedCall {
        public final int index;
        public final String number;
        public final String name;
        public final long at = System.currentTimeMillis();
        private Call call; // null: it rang in as a call waiting (until Flash takes it)

        LoggedCall(int index, String number, String name, Call call) {
            this.index = index;
            this.number = number;
            this.name = name;
            this.call = call;
        }

        /** Whether the handset answered it (the call was connected). */
        public boolean answered() {
            synchronized (BaseUnit.class) {
                return call != null && call.connectedAt != 0;
            }
        }
    }

    private static final class TamMessage {
        String number;
        boolean isNew = true;

        TamMessage(String number) {
            this.number = number;
        }
    }

    private static final class Event {
        static final int CALL = 0, REG = 1, REMOTE = 2, MESSAGE = 3, ACTION = 4;
        int type;
        long due;
        Call call;
        HdvcmCall.State callState;
        HdvcmCore.RegistrationState regState;
        Remote.MessageState msgState;
        int detail;
        String event;
        String body;
        Runnable action;
    }

    // cancel reasons (HdvcmCall.CancelReason values)
    private static final int REASON_HOLD = 35533;
    private static final int REASON_BUSY = 35142;

    private static final String EV_REG = "wifi-terminal-event-reg";
    private static final String EV_LINE = "wifi-terminal-event-line";
    private static final String EV_DATA = "wifi-terminal-event-data";
    private static final String EV_TAM = "wifi-terminal-event-tam";
    private static final String EV_NOTIFY = "wifi-terminal-event-notify";
    private static final String EV_SUMMARY = "message-summary";
    private static final String CRLF = "\r\n";

    // ---------------------------------------------------------------- handle table

    private static final Map<Long, Object> sHandles = new HashMap<Long, Object>();
    private static long sNextHandle = 0x1000;

    public static synchronized long newHandle(Object o) {
        long h = sNextHandle++;
        sHandles.put(h, o);
        return h;
    }

    public static synchronized Object fromHandle(long h) {
        return sHandles.get(h);
    }

    // ---------------------------------------------------------------- the base's own state

    /** Registered terminals: number -> name. DECT handsets 01-06, Wi-Fi terminals (this app) 21-28. */
    private static final TreeMap<String, String> sHandsets = new TreeMap<String, String>();
    /** Wi-Fi terminals: number -> MAC as the terminal sent it in "Register:". */
    private static final Map<String, String> sMacs = new HashMap<String, String>();
    private static final List<TamMessage> sTam = new ArrayList<TamMessage>();
    private static final Set<String> sBusyNumbers = new HashSet<String>();
    private static boolean sTamAnswer = true;
    private static boolean sGreeting = false;
    private static boolean sRecording = false;
    private static boolean sMissedCall = false;
    private static String sPstn = "IDLE";
    private static String sPstnOwner = "";
    private static String sHeldNumber = null;
    private static String sHeldName = "";
    /** the caller waiting on the line in use (its call-log line), until Flash takes it or the line is freed */
    private static LoggedCall sWaiting;
    private static String sFirmware = "BASE-STAND_1.00";
    /** the base's region (model/db/AREA_CODE code; 36 = EX), sent in hex */
    private static int sAreaCode = 36;
    private static long sAnswerDelayMs = 2000;
    private static boolean sOnLan = true;
    private static long sRingTimeoutMs = 30000;
    private static final List<String> sSentMessages = new ArrayList<String>();
    private static final List<String> sSentInfos = new ArrayList<String>();

    // ---------------------------------------------------------------- the app's core (one at a time)

    private static HdvcmCoreListener sListener;
    private static HdvcmCore sCore;
    private static boolean sSipUp;
    private static String sBaseIp = "";
    private static String sRegisteredExt;
    private static final List<Long> sProxyConfigs = new ArrayList<Long>();
    private static long sDefaultProxy;
    private static final Map<Long, HdvcmProxyConfig> sProxyWrappers = new HashMap<Long, HdvcmProxyConfig>();
    private static final List<AuthInfo> sAuth = new ArrayList<AuthInfo>();
    private static final List<Call> sCalls = new ArrayList<Call>();
    private static final List<LoggedCall> sCallLog = new ArrayList<LoggedCall>();
    private static final List<Event> sQueue = new ArrayList<Event>();
    private static boolean sMicMuted;
    private static int sMaxCalls = 3;
    private static final Map<Integer, Long> sStreams = new HashMap<Integer, Long>();
    private static int sMp4Start;
    private static int sMp4Length;

    // TAM playback
    private static List<TamMessage> sPlayList;
    private static int sPlayPos;
    private static TamMessage sPlaying;
    private static int sPlayGen;

    // transfers
    private static List<String> sTransferTargets = new ArrayList<String>();
    private static int sTransferGen;

    static {
        // the base comes with one DECT handset
        sHandsets.put("01", "Handset 1");
    }

    private BaseUnit() {
    }

    // ================================================================ hooks for tests and the launcher

    /** An outside call rings in (caller id number and name). false when no handset is registered. */
    public static synchronized boolean ring(String number, String name) {
        if (sRegisteredExt == null) {
            return false;
        }
        if (!"IDLE".equals(sPstn)) {
            // the line is in use: the base shows the second caller as call waiting
            sWaiting = logCall(number, name, null);
            remote(0, EV_LINE, "CallWaiting: name=\"" + name + "\"; number=" + number);
            return true;
        }
        setPstn("BELL", "");
        final Call c = newCall(true, HdvcmCall.LineType.RING.getString(), new Address(number, sBaseIp, name), "line");
        logCall(number, name, c);
        callState(0, c, HdvcmCall.State.INCOMING_RECEIVED, 0);
        remote(500, EV_LINE, "CallerID: name=\"" + name + "\"; number=" + number + CRLF + "Bell: ring");
        action(sRingTimeoutMs, new Runnable() {
            public void run() {
                ringTimeout(c);
            }
        });
        return true;
    }

    public static boolean ring(String number) {
        return ring(number, "");
    }

    /** Another handset (a registered number) calls this one on the intercom. */
    public static synchronized boolean intercom(String fromExt) {
        if (sRegisteredExt == null || !sHandsets.containsKey(fromExt)) {
            return false;
        }
        final Call c = newCall(true, HdvcmCall.LineType.INTERCOM.getString(), new Address(fromExt, sBaseIp, sHandsets.get(fromExt)), "intercom");
        callState(0, c, HdvcmCall.State.INCOMING_RECEIVED, 0);
        action(sRingTimeoutMs, new Runnable() {
            public void run() {
                ringTimeout(c);
            }
        });
        return true;
    }

    /** The far end of the first call hangs up. */
    public static synchronized boolean hangUp() {
        if (sCalls.isEmpty()) {
            return false;
        }
        end(sCalls.get(0), 0, false);
        return true;
    }

    /** Whether the answering device answers a call left ringing (Settings' switch, the TAM screen's Answer on/off). */
    public static synchronized boolean tamAnswer() {
        return sTamAnswer;
    }

    public static synchronized void setTamAnswer(boolean on) {
        sTamAnswer = on;
    }

    /** A caller leaves a message on the answering machine. */
    public static synchronized void addTamMessage(String number) {
        sTam.add(new TamMessage(number));
        tamSummary(0);
    }

    /** Registers a handset at the base (mac null for a DECT handset) and tells the app's handset list. */
    public static synchronized void addHandset(String ext, String name, String mac) {
        sHandsets.put(ext, name);
        if (mac != null) {
            sMacs.put(ext, mac);
        }
        if (sRegisteredExt != null) {
            remote(0, EV_REG, psList());
        }
    }

    /** Deregisters a handset at the base; for this handset the app is told it was unregistered. */
    public static synchronized void removeHandset(String ext) {
        sHandsets.remove(ext);
        sMacs.remove(ext);
        if (ext.equals(sRegisteredExt)) {
            sRegisteredExt = null;
            remote(0, EV_REG, "UnRegister: " + ext);
        } else if (sRegisteredExt != null) {
            remote(0, EV_REG, psList());
        }
    }

    /** A dialled outside number that answers busy. */
    public static synchronized void busy(String number) {
        sBusyNumbers.add(number);
    }

    /** The base's region (an AREA_CODE code), told to the app at the next registration. */
    public static synchronized void setAreaCode(int code) {
        sAreaCode = code;
    }

    /** How long the far end takes to answer a dialled call. */
    public static synchronized void setAnswerDelay(long ms) {
        sAnswerDelayMs = ms;
    }

    /** Whether the phone is on the base's LAN; off it, a SIP registration gets no answer. */
    public static synchronized void setOnLan(boolean onLan) {
        sOnLan = onLan;
    }

    public static synchronized boolean isOnLan() {
        return sOnLan;
    }

    public static synchronized List<String> sentMessages() {
        return new ArrayList<String>(sSentMessages);
    }

    public static synchronized List<String> sentInfos() {
        return new ArrayList<String>(sSentInfos);
    }

    public static synchronized String registeredNumber() {
        return sRegisteredExt;
    }

    public static synchronized int tamMessageCount() {
        return sTam.size();
    }

    /** The outside calls the base rang, newest first. */
    public static synchronized List<LoggedCall> callLog() {
        return new ArrayList<LoggedCall>(sCallLog);
    }

    /** Forgets the logged calls of these indexes (all of them for null). */
    public static synchronized void forgetCalls(Set<Integer> indexes) {
        for (int i = sCallLog.size() - 1; i >= 0; i--) {
            if (indexes == null || indexes.contains(sCallLog.get(i).index)) {
                sCallLog.remove(i);
            }
        }
    }

    private static LoggedCall logCall(String number, String name, Call c) {
        sCallLog.add(0, new LoggedCall(sCallLog.isEmpty() ? 1 : sCallLog.get(0).index + 1, number, name, c));
        return sCallLog.get(0);
    }

    /** Forgets everything (for tests). */
    public static synchronized void reset() {
        sHandsets.clear();
        sHandsets.put("01", "Handset 1");
        sMacs.clear();
        sTam.clear();
        sCallLog.clear();
        sBusyNumbers.clear();
        sTamAnswer = true;
        sGreeting = false;
        sMissedCall = false;
        sPstn = "IDLE";
        sPstnOwner = "";
        sHeldNumber = null;
        sWaiting = null;
        sAnswerDelayMs = 2000;
        sAreaCode = 36;
        sSentMessages.clear();
        sSentInfos.clear();
        sRegisteredExt = null;
        sCalls.clear();
        sQueue.clear();
        sStreams.clear();
    }

    // ================================================================ core (HdvcmCoreImpl natives)

    public static synchronized void coreCreated(HdvcmCoreListener listener, HdvcmCore core) {
        sListener = listener;
        sCore = core;
        sSipUp = false;
        sRegisteredExt = null;
        sQueue.clear();
        sCalls.clear();
        sProxyConfigs.clear();
        sDefaultProxy = 0;
        sAuth.clear();
    }

    public static synchronized void coreDeleted() {
        sListener = null;
        sCore = null;
        sSipUp = false;
        sRegisteredExt = null;
        sQueue.clear();
        sCalls.clear();
    }

    /** Delivers the answers that are due, on the caller's thread, outside the lock. */
    public static void iterate() {
        List<Event> due = new ArrayList<Event>();
        HdvcmCoreListener listener;
        HdvcmCore core;
        synchronized (BaseUnit.class) {
            long now = System.currentTimeMillis();
            for (int i = 0; i < sQueue.size(); ) {
                Event e = sQueue.get(i);
                if (e.due <= now) {
                    due.add(e);
                    sQueue.remove(i);
                } else {
                    i++;
                }
            }
            listener = sListener;
            core = sCore;
        }
        // due events go out in due order; equal times keep the order they were posted in
        Collections.sort(due, new Comparator<Event>() {
            public int compare(Event a, Event b) {
                return a.due < b.due ? -1 : (a.due == b.due ? 0 : 1);
            }
        });
        if (listener == null) {
            return;
        }
        for (Event e : due) {
            deliver(listener, core, e);
        }
    }

    private static void deliver(HdvcmCoreListener listener, HdvcmCore core, Event e) {
        switch (e.type) {
        case Event.CALL:
            synchronized (BaseUnit.class) {
                e.call.state = e.callState;
                if (e.callState == HdvcmCall.State.CONNECTED) {
                    e.call.connectedAt = System.currentTimeMillis();
                }
            }
            listener.callState(core, e.call.java, e.callState, e.detail);
            break;
        case Event.REG:
            HdvcmProxyConfig cfg;
            synchronized (BaseUnit.class) {
                cfg = sProxyWrappers.get(sDefaultProxy);
            }
            listener.registrationState(core, cfg, e.regState, e.detail);
            break;
        case Event.REMOTE:
            long h = newHandle(new RemoteState(e.event, e.body));
            HdvcmRemoteState rs = ReflectionHelpers.callConstructor(HdvcmRemoteStateImpl.class, ClassParameter.from(long.class, h));
            listener.remoteState(rs);
            break;
        case Event.MESSAGE:
            if (listener instanceof HdvcmManager) {
                ((HdvcmManager) listener).messageState(core, e.msgState, e.body);
            }
            break;
        default:
            e.action.run();
            break;
        }
    }

    private static Event post(long delay, int type) {
        Event e = new Event();
        e.type = type;
        e.due = System.currentTimeMillis() + delay;
        sQueue.add(e);
        return e;
    }

    private static void callState(long delay, Call c, HdvcmCall.State st, int detail) {
        Event e = post(delay, Event.CALL);
        e.call = c;
        e.callState = st;
        e.detail = detail;
    }

    private static void registration(long delay, HdvcmCore.RegistrationState st, int detail) {
        Event e = post(delay, Event.REG);
        e.regState = st;
        e.detail = detail;
    }

    private static void remote(long delay, String event, String body) {
        Event e = post(delay, Event.REMOTE);
        e.event = event;
        e.body = body;
    }

    private static void message(long delay, Remote.MessageState st, String detail) {
        Event e = post(delay, Event.MESSAGE);
        e.msgState = st;
        e.body = detail;
    }

    private static void action(long delay, Runnable r) {
        Event e = post(delay, Event.ACTION);
        e.action = r;
    }

    // ---------------------------------------------------------------- SIP setup and registration

    public static synchronized void initSip() {
        sSipUp = true;
        registration(0, HdvcmCore.RegistrationState.REGISTRATION_INITIALIZED, 0);
    }

    public static synchronized long newProxyConfig() {
        return newHandle(new ProxyConfig());
    }

    public static synchronized int addProxyConfig(HdvcmProxyConfig wrapper, long ptr) {
        ProxyConfig cfg = (ProxyConfig) fromHandle(ptr);
        if (cfg == null) {
            return -1;
        }
        sProxyConfigs.add(ptr);
        sProxyWrappers.put(ptr, wrapper);
        noteBaseIp(cfg);
        if (cfg.register && userOf(cfg.identity).matches("\\d+")) {
            register(cfg);
        }
        return 0;
    }

    public static synchronized void setDefaultProxyConfig(long ptr) {
        sDefaultProxy = ptr;
    }

    public static synchronized long getDefaultProxyConfig() {
        return sProxyConfigs.contains(sDefaultProxy) ? sDefaultProxy : 0;
    }

    public static synchronized void clearProxyConfigs() {
        sProxyConfigs.clear();
        sDefaultProxy = 0;
    }

    public static synchronized int addAuthInfo(long ptr) {
        AuthInfo a = (AuthInfo) fromHandle(ptr);
        if (a == null) {
            return -1;
        }
        sAuth.add(a);
        return 0;
    }

    public static synchronized void clearAuthInfos() {
        sAuth.clear();
    }

    /** ProxyConfig.done(): applies the edited config; registers or unregisters this handset. */
    public static synchronized void proxyDone(long ptr) {
        ProxyConfig cfg = (ProxyConfig) fromHandle(ptr);
        if (cfg == null || !sProxyConfigs.contains(ptr)) {
            return;
        }
        noteBaseIp(cfg);
        if (cfg.register) {
            register(cfg);
        } else if (sRegisteredExt != null) {
            sRegisteredExt = null;
            registration(0, HdvcmCore.RegistrationState.REGISTRATION_CLEARED, 0);
        }
    }

    public static synchronized boolean isRegistered(long ptr) {
        ProxyConfig cfg = (ProxyConfig) fromHandle(ptr);
        return cfg != null && sRegisteredExt != null && sRegisteredExt.equals(userOf(cfg.identity));
    }

    private static void register(ProxyConfig cfg) {
        if (!sSipUp) {
            // no SIP stack yet (initSip not called): nothing goes out, nothing comes back
            return;
        }
        String ext = userOf(cfg.identity);
        registration(0, HdvcmCore.RegistrationState.REGISTRATION_PROGRESS, 0);
        if (!sOnLan) {
            // the base's address is not reachable from this network: no answer, and the SIP stack gives up when
            // its transaction times out (64 x T1 = 32 s)
            registration(32000, HdvcmCore.RegistrationState.REGISTRATION_TO, 0);
            return;
        }
        // the base knows the terminal by the MAC it registered with; the SIP password is derived from it
        String mac = sMacs.get(ext);
        boolean ok = false;
        if (mac != null) {
            String expected = Utility.md5(mac.toLowerCase(Locale.ENGLISH));
            for (AuthInfo a : sAuth) {
                if (ext.equals(a.user) && expected.equals(a.password)) {
                    ok = true;
                }
            }
        }
        if (!ok) {
            registration(200, HdvcmCore.RegistrationState.REGISTRATION_FORBIDDEN, 0);
            return;
        }
        sRegisteredExt = ext;
        registration(200, HdvcmCore.RegistrationState.REGISTRATION_OK, 0);
        action(300, new Runnable() {
            public void run() {
                sendAllInfo();
            }
        });
    }

    private static synchronized void sendAllInfo() {
        if (sRegisteredExt == null) {
            return;
        }
        StringBuilder b = new StringBuilder(psList());
        b.append(CRLF).append("PSTNstate: ").append(sPstn);
        b.append(CRLF).append("OwnerNum: ").append(sPstnOwner);
        b.append(CRLF).append("TAMfunction: 1");
        b.append(CRLF).append(tamWaiting());
        b.append(CRLF).append("Messages-Waiting: no");
        b.append(CRLF).append("voice-message: 0/0");
        b.append(CRLF).append("FirmwareVersion: ").append(sFirmware);
        b.append(CRLF).append("AreaCode: ").append(Integer.toHexString(sAreaCode));
        b.append(CRLF).append("RedialNumMax19: 0");
        b.append(CRLF).append("Missed-Call: ").append(sMissedCall ? "yes" : "no");
        remote(0, EV_NOTIFY, b.toString());
    }

    private static String psList() {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : sHandsets.entrySet()) {
            if (b.length() > 0) {
                b.append(CRLF);
            }
            // WiFi = what the terminal can do with Wi-Fi terminals (PsInfo: 1 talk, 2 data transfer): all of it here
            b.append("Register: ").append(e.getKey()).append(" = \"").append(e.getValue()).append("\"; WiFi = 3");
        }
        return b.toString();
    }

    private static void noteBaseIp(ProxyConfig cfg) {
        if (cfg.proxy != null && cfg.proxy.startsWith("sip:")) {
            String hp = cfg.proxy.substring(4);
            int colon = hp.lastIndexOf(':');
            sBaseIp = colon < 0 ? hp : hp.substring(0, colon);
        }
    }

    /** "sip:21@10.0.0.1", "<sip:Client@10.0.0.1>" -> "21", "Client" */
    private static String userOf(String uri) {
        if (uri == null) {
            return "";
        }
        String s = uri.replace("<", "").replace(">", "").trim();
        if (s.startsWith("sip:")) {
            s = s.substring(4);
        }
        int at = s.indexOf('@');
        return at < 0 ? s : s.substring(0, at);
    }

    // ---------------------------------------------------------------- SIP MESSAGE requests to the base

    public static synchronized void sendMessage(String msg) {
        sSentMessages.add(msg);
        if (!sSipUp) {
            message(1000, Remote.MessageState.MESSAGE_TO, "");
            return;
        }
        String m = msg.trim();
        int colon = m.indexOf(':');
        String kind = colon < 0 ? m : m.substring(0, colon);
        String args = colon < 0 ? "" : m.substring(colon + 1);
        if ("Register".equals(kind)) {
            registerTerminal(args);
        } else if ("UnRegister".equals(kind)) {
            if (sRegisteredExt == null) {
                message(100, Remote.MessageState.MESSAGE_NG, "");
            } else {
                // the base confirms, then tells the terminal it is no longer registered
                String ext = sRegisteredExt;
                sHandsets.remove(ext);
                sMacs.remove(ext);
                sRegisteredExt = null;
                message(100, Remote.MessageState.MESSAGE_OK, "");
                remote(300, EV_REG, "UnRegister: " + ext);
            }
        } else if ("ChangeName".equals(kind)) {
            String name = quoted(param(args, "Name"));
            if (sRegisteredExt == null || name == null) {
                message(100, Remote.MessageState.MESSAGE_NG, "");
            } else {
                sHandsets.put(sRegisteredExt, name);
                message(100, Remote.MessageState.MESSAGE_OK, "");
                remote(200, EV_REG, psList());
            }
        } else if ("Transfer".equals(kind)) {
            transferStart(args);
        } else if ("TransferEnd".equals(kind)) {
            transferEnd(args.replace(";", "").trim());
        } else if ("TransferCancel".equals(kind)) {
            sTransferGen++;
            message(100, Remote.MessageState.MESSAGE_OK, "");
        } else {
            // Search: and anything else the base accepts without further answer
            message(100, Remote.MessageState.MESSAGE_OK, "");
        }
    }

    /** Register:MAC=001122AABBCC;Name="name" -> the lowest free Wi-Fi terminal number, or the known one. */
    private static void registerTerminal(String args) {
        String mac = param(args, "MAC");
        String name = quoted(param(args, "Name"));
        if (mac == null || mac.length() == 0 || name == null) {
            message(100, Remote.MessageState.MESSAGE_NG, "");
            return;
        }
        String ext = null;
        for (Map.Entry<String, String> e : sMacs.entrySet()) {
            if (e.getValue().equalsIgnoreCase(mac)) {
                ext = e.getKey();
            }
        }
        for (int n = 21; ext == null && n <= 28; n++) {
            if (!sHandsets.containsKey(Integer.toString(n))) {
                ext = Integer.toString(n);
            }
        }
        if (ext == null) {
            message(100, Remote.MessageState.MESSAGE_BUSY, "");
            return;
        }
        sHandsets.put(ext, name);
        sMacs.put(ext, mac);
        message(100, Remote.MessageState.MESSAGE_OK, ext);
    }

    /** "MAC=..;Name=\"x\"" -> value of key, or null */
    private static String param(String args, String key) {
        for (String part : args.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(key)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static String quoted(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    // ---------------------------------------------------------------- data transfer to the other handsets

    /** Transfer:PhoneBook;Phone_data=yes;Photo_data=no;PS=101000 | Transfer:WallPaper;PS=.. | Transfer:Music;PS=.. | Transfer:Firmware */
    private static void transferStart(String args) {
        sTransferGen++;
        sTransferTargets = new ArrayList<String>();
        String ps = param(args, "PS");
        if (ps != null) {
            for (int i = 0; i < ps.length(); i++) {
                if (ps.charAt(i) == '1') {
                    sTransferTargets.add(String.format(Locale.ENGLISH, "%02d", i + 1));
                }
            }
            if (sTransferTargets.isEmpty()) {
                // the app names no handset (PS=000000): the base sends to its DECT handsets
                for (String ext : sHandsets.keySet()) {
                    if (ext.startsWith("0")) {
                        sTransferTargets.add(ext);
                    }
                }
            }
        }
        message(100, Remote.MessageState.MESSAGE_OK, "");
    }

    /** TransferEnd:PhoneBook=Phone_data | PhoneBook=Photo_data | Wallpaper | Music | PhoneBook=ALL | Wallpaper=ALL | Music=ALL */
    private static void transferEnd(String what) {
        message(100, Remote.MessageState.MESSAGE_OK, "");
        final int gen = sTransferGen;
        long t = 300;
        int total = sTransferTargets.size();
        if (what.endsWith("=ALL")) {
            // the app closes the session: the base ends it (an end of no kind)
            remote(t, EV_DATA, "TransferEnd:" + CRLF + "TransferProgress: " + total + "/" + total);
        } else if ("PhoneBook=Phone_data".equals(what)) {
            // the contacts go to every target handset at once; progress counts the handsets done
            for (int i = 1; i <= total; i++) {
                transferEvent(gen, t * i, "TransferProgress: " + i + "/" + total);
            }
            transferEvent(gen, t * (total + 1), "TransferEnd: " + what + "; PS=00" + CRLF + "TransferProgress: " + total + "/" + total);
        } else {
            // pictures, wallpaper and ringtones go to one handset after another
            for (String ext : sTransferTargets) {
                if (!sHandsets.containsKey(ext)) {
                    transferEvent(gen, t, "TransferError: E5-06; PS=" + ext + CRLF + "TransferProgress: 0/1");
                    t += 300;
                    continue;
                }
                transferEvent(gen, t, "TransferStart: " + what + "; PS=" + ext);
                transferEvent(gen, t + 300, "TransferProgress: 1/1");
                transferEvent(gen, t + 600, "TransferEnd: " + what + "; PS=" + ext + CRLF + "TransferProgress: 1/1");
                t += 900;
            }
        }
    }

    private static void transferEvent(final int gen, long delay, final String body) {
        action(delay, new Runnable() {
            public void run() {
                synchronized (BaseUnit.class) {
                    if (gen == sTransferGen) {
                        remote(0, EV_DATA, body);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- calls

    private static Call newCall(boolean incoming, String lineType, Address remote, String kind) {
        Call c = new Call();
        c.incoming = incoming;
        c.lineType = lineType;
        c.remote = remote;
        c.kind = kind;
        c.handle = newHandle(c);
        c.java = ReflectionHelpers.callConstructor(HdvcmCallImpl.class, ClassParameter.from(long.class, c.handle));
        c.state = incoming ? HdvcmCall.State.INCOMING_RECEIVED : HdvcmCall.State.OUTGOING_INIT;
        sCalls.add(c);
        return c;
    }

    public static synchronized long interpretUrl(String destination) {
        if (destination == null || !destination.startsWith("sip:") || destination.indexOf('@') < 5) {
            return 0;
        }
        int at = destination.indexOf('@');
        return newHandle(new Address(destination.substring(4, at), destination.substring(at + 1), null));
    }

    public static synchronized long newAddress(String address, String name) {
        long h = interpretUrl(address);
        if (h != 0) {
            ((Address) fromHandle(h)).display = name;
        }
        return h;
    }

    /** inviteAddressWithParams: the base places the call; null when this handset is not registered. */
    public static synchronized HdvcmCall invite(long toPtr, String lineType) {
        Address to = (Address) fromHandle(toPtr);
        if (to == null || sRegisteredExt == null || sCalls.size() >= sMaxCalls || lineType == null) {
            return null;
        }
        Address remote = new Address(to.user, to.host, to.display);
        final Call c;
        if ("TAMctrl".equals(to.user)) {
            c = newCall(false, lineType, remote, "tam");
            callState(100, c, HdvcmCall.State.OUTGOING_INIT, 0);
            callState(150, c, HdvcmCall.State.OUTGOING_PROGRESS, 0);
            connect(300, c);
        } else if ("Retrieve".equals(to.user)) {
            c = newCall(false, lineType, remote, "line");
            callState(100, c, HdvcmCall.State.OUTGOING_INIT, 0);
            if (sHeldNumber != null && "HOLD".equals(sPstn)) {
                c.remote.user = sHeldNumber;
                sHeldNumber = null;
                setPstn("TALK", sRegisteredExt);
                connect(200, c);
                talkState(250, "PSTN", sRegisteredExt);
            } else {
                endLater(200, c, 0, true);
            }
        } else if ("BargeIn".equals(to.user)) {
            c = newCall(false, lineType, remote, "line");
            callState(100, c, HdvcmCall.State.OUTGOING_INIT, 0);
            if (sHeldNumber != null && "HOLD".equals(sPstn)) {
                // the held line is taken up again; the base tells who is on it
                c.remote.user = sHeldNumber;
                sHeldNumber = null;
                setPstn("TALK", sRegisteredExt);
                connect(200, c);
                talkState(250, "PSTN", sRegisteredExt);
                remote(300, EV_LINE, "CidRetrieve: name=\"" + sHeldName + "\"; number=" + c.remote.user);
            } else if (("TALK".equals(sPstn) || "TAM".equals(sPstn)) && !sRegisteredExt.equals(sPstnOwner)) {
                connect(200, c);
                talkState(250, "CONF", sPstnOwner);
            } else {
                endLater(200, c, 0, true);
            }
        } else if (HdvcmCall.LineType.INTERCOM.getString().equals(lineType)) {
            c = newCall(false, lineType, remote, "intercom");
            callState(100, c, HdvcmCall.State.OUTGOING_INIT, 0);
            if (sHandsets.containsKey(to.user) && !to.user.equals(sRegisteredExt)) {
                c.remote.display = sHandsets.get(to.user);
                callState(150, c, HdvcmCall.State.OUTGOING_PROGRESS, 0);
                callState(200, c, HdvcmCall.State.OUTGOING_RINGING, 0);
                connect(200 + sAnswerDelayMs, c);
                talkState(250 + sAnswerDelayMs, "INT", to.user);
            } else {
                endLater(200, c, 0, true);
            }
        } else {
            // an outside number over the line
            c = newCall(false, lineType, remote, "line");
            callState(100, c, HdvcmCall.State.OUTGOING_INIT, 0);
            if (!"IDLE".equals(sPstn)) {
                endLater(200, c, REASON_BUSY, false);
            } else {
                setPstn("TALK", sRegisteredExt);
                callState(150, c, HdvcmCall.State.OUTGOING_PROGRESS, 0);
                remote(150, EV_LINE, "OutgoingNum: " + to.user);
                callState(200, c, HdvcmCall.State.OUTGOING_RINGING, 0);
                final String number = to.user;
                action(200 + sAnswerDelayMs, new Runnable() {
                    public void run() {
                        lineAnswer(c, number);
                    }
                });
            }
        }
        return c.java;
    }

    private static synchronized void lineAnswer(Call c, String number) {
        if (!sCalls.contains(c)) {
            return;
        }
        if (sBusyNumbers.contains(number)) {
            end(c, REASON_BUSY, false);
            return;
        }
        connect(0, c);
        remote(50, EV_LINE, "EndDialing: " + number);
        talkState(100, "PSTN", sRegisteredExt);
    }

    private static void connect(long delay, Call c) {
        callState(delay, c, HdvcmCall.State.CONNECTED, 0);
        callState(delay, c, HdvcmCall.State.STREAMS_RUNNING, 0);
    }

    private static void talkState(long delay, String kind, String intnum) {
        StringBuilder b = new StringBuilder("Tstate_kind: ").append(kind);
        b.append(CRLF).append("Tstate_hold: none");
        b.append(CRLF).append("Tstate_owner: ").append(sRegisteredExt != null && sRegisteredExt.equals(sPstnOwner) ? "yes" : "no");
        if (intnum != null && intnum.length() > 0) {
            b.append(CRLF).append("Tstate_intnum: ").append(intnum);
        }
        remote(delay, EV_LINE, b.toString());
    }

    private static void setPstn(String state, String owner) {
        sPstn = state;
        sPstnOwner = owner == null ? "" : owner;
        remote(0, EV_LINE, "PSTNstate: " + sPstn + CRLF + "OwnerNum: " + sPstnOwner);
    }

    private static void endLater(long delay, final Call c, final int reason, final boolean error) {
        action(delay, new Runnable() {
            public void run() {
                synchronized (BaseUnit.class) {
                    if (error) {
                        callState(0, c, HdvcmCall.State.ERROR, 0);
                    }
                    end(c, reason, false);
                }
            }
        });
    }

    /** Ends a call: CallEnd then Idle (the app's "released"); a line call frees (or holds) the line. */
    private static void end(Call c, int reason, boolean hold) {
        if (!sCalls.remove(c)) {
            return;
        }
        c.cancelReason = reason;
        callState(0, c, HdvcmCall.State.CALL_END, 0);
        callState(0, c, HdvcmCall.State.IDLE, 0);
        if ("line".equals(c.kind)) {
            if (hold) {
                sHeldNumber = c.remote.user;
                sHeldName = c.remote.display == null ? "" : c.remote.display;
                setPstn("HOLD", sRegisteredExt);
            } else if ((sRegisteredExt != null && sRegisteredExt.equals(sPstnOwner)) || "BELL".equals(sPstn)) {
                sWaiting = null;
                setPstn("IDLE", "");
            }
        } else if ("tam".equals(c.kind)) {
            sPlayGen++;
        }
    }

    private static synchronized void ringTimeout(Call c) {
        if (!sCalls.contains(c) || c.state != HdvcmCall.State.INCOMING_RECEIVED) {
            return;
        }
        end(c, 0, false);
        if ("line".equals(c.kind)) {
            if (sTamAnswer) {
                sTam.add(new TamMessage(c.remote.user));
                tamSummary(0);
            } else {
                sMissedCall = true;
                remote(0, EV_SUMMARY, "Missed-Call: yes");
            }
        }
    }

    public static synchronized void accept(long callPtr) {
        Call c = (Call) fromHandle(callPtr);
        if (c == null || !sCalls.contains(c) || !c.incoming || c.state != HdvcmCall.State.INCOMING_RECEIVED) {
            return;
        }
        if ("line".equals(c.kind)) {
            setPstn("TALK", sRegisteredExt);
            connect(100, c);
            talkState(150, "PSTN", sRegisteredExt);
        } else {
            connect(100, c);
            talkState(150, "INT", c.remote.user);
        }
    }

    public static synchronized void terminate(long callPtr) {
        Call c = (Call) fromHandle(callPtr);
        if (c != null) {
            end(c, 0, false);
        }
    }

    public static synchronized void terminateAll() {
        while (!sCalls.isEmpty()) {
            end(sCalls.get(0), 0, false);
        }
    }

    public static synchronized HdvcmCall currentCall() {
        return sCalls.isEmpty() ? null : sCalls.get(0).java;
    }

    public static synchronized int callsNb() {
        return sCalls.size();
    }

    public static synchronized HdvcmCall call(int index) {
        return index >= 0 && index < sCalls.size() ? sCalls.get(index).java : null;
    }

    /** INFO within a call: "key=Hold\r\n", "key=TAMall_message\r\n"... or DTMF digits. 0 when sent. */
    public static synchronized int sendInfo(long callPtr, String msg) {
        final Call c = (Call) fromHandle(callPtr);
        if (c == null || !sCalls.contains(c) || c.state == HdvcmCall.State.INCOMING_RECEIVED) {
            return -1;
        }
        sSentInfos.add(msg);
        String m = msg.trim();
        if (!m.startsWith("key=")) {
            // DTMF: the base sends the digits on the line and confirms
            callState(100, c, HdvcmCall.State.CALL_UPDATED, 0);
            if ("F".equals(m) && sWaiting != null && "line".equals(c.kind)) {
                // Flash with a call waiting: the line swaps to the waiting caller, answered on this call
                sWaiting.call = c;
                c.remote.user = sWaiting.number;
                c.remote.display = sWaiting.name;
                remote(200, EV_LINE, "CidRetrieve: name=\"" + sWaiting.name + "\"; number=" + sWaiting.number);
                sWaiting = null;
            }
            return 0;
        }
        String key = m.substring(4);
        if ("tam".equals(c.kind)) {
            tamCommand(c, key);
            return 0;
        }
        callState(100, c, HdvcmCall.State.CALL_UPDATED, 0);
        if ("Hold".equals(key) || "Int".equals(key)) {
            if ("line".equals(c.kind)) {
                action(200, new Runnable() {
                    public void run() {
                        synchronized (BaseUnit.class) {
                            end(c, REASON_HOLD, true);
                        }
                    }
                });
            }
        } else if ("Conf".equals(key) && "intercom".equals(c.kind) && "HOLD".equals(sPstn)) {
            // the held line joins this intercom call: one call of the line, this handset and the other one
            String other = c.remote.user;
            c.kind = "line";
            c.remote.user = sHeldNumber;
            sHeldNumber = null;
            setPstn("TALK", sRegisteredExt);
            talkState(200, "CONF", other);
        } else if ("Conf".equals(key)) {
            talkState(200, "CONF", sPstnOwner);
        } else if ("StopConf".equals(key) || "TransCancel".equals(key)) {
            talkState(200, "PSTN", sRegisteredExt);
        }
        return 0;
    }

    // ---------------------------------------------------------------- answering machine

    private static String tamWaiting() {
        int news = 0;
        for (TamMessage t : sTam) {
            if (t.isNew) {
                news++;
            }
        }
        return "TAM-Messages-Waiting: " + (news > 0 ? "yes" : "no") + CRLF + "TAM-message: " + news + "/" + sTam.size();
    }

    private static void tamSummary(long delay) {
        remote(delay, EV_SUMMARY, tamWaiting());
    }

    private static void tamRes(long delay, String res) {
        remote(delay, EV_TAM, "TAM-Message-Res: " + res);
    }

    private static void tamCommand(Call c, String key) {
        callState(100, c, HdvcmCall.State.CALL_UPDATED, 0);
        if ("TAMnew_message".equals(key) || "TAMall_message".equals(key)) {
            sPlayList = new ArrayList<TamMessage>();
            for (TamMessage t : sTam) {
                if (t.isNew || "TAMall_message".equals(key)) {
                    sPlayList.add(t);
                }
            }
            sPlayPos = 0;
            tamPlayNext(300);
        } else if ("TAMskip".equals(key)) {
            sPlayPos++;
            tamPlayNext(100);
        } else if ("TAMrepeat".equals(key)) {
            tamPlayNext(100);
        } else if ("TAMpause".equals(key)) {
            sPlayGen++;
        } else if ("TAMpause_release".equals(key)) {
            tamPlayNext(100);
        } else if ("TAMstop".equals(key)) {
            sPlayGen++;
            remote(200, EV_TAM, "TAM-Message-End:");
            tamSummary(250);
        } else if ("TAMerase".equals(key)) {
            if (sPlaying != null) {
                sTam.remove(sPlaying);
                if (sPlayList != null && sPlayList.remove(sPlaying)) {
                    sPlaying = null;
                }
            }
            tamRes(200, "erase");
            tamSummary(250);
            if (sPlayList != null) { // the next message, or the end after the last
                tamPlayNext(1000);
            }
        } else if ("TAMall_erase".equals(key)) {
            sPlayGen++;
            sTam.clear();
            sPlaying = null;
            tamRes(200, "all_erase");
            tamSummary(250);
        } else if ("TAManswer_on".equals(key) || "TAManswer_off".equals(key)) {
            sTamAnswer = "TAManswer_on".equals(key);
            tamRes(200, sTamAnswer ? "answer_on" : "answer_off");
        } else if ("TAMgreeting_record".equals(key)) {
            // recording runs until stopped; TAM-Message-End tells the app it started, after the base's tone (about
            // a second: the greeting screen the app opens meanwhile is up by then)
            sRecording = true;
            remote(1000, EV_TAM, "TAM-Message-End:");
        } else if ("TAMgreeting_stop".equals(key)) {
            if (sRecording) {
                sRecording = false;
                sGreeting = true;
                tamRes(200, "OgmTimeEndOk");
            } else {
                tamRes(200, "greeting_stop");
            }
        } else if ("TAMgreeting_play".equals(key)) {
            if (sGreeting) {
                tamRes(200, "TamOgmControlOK");
                tamRes(3200, "greeting_stop");
            } else {
                tamRes(200, "Invarid");
            }
        } else if ("TAMgreeting_delete".equals(key)) {
            sGreeting = false;
            tamRes(200, "TamOgmControlOK");
        }
    }

    /** Plays sPlayList from sPlayPos (the message playing): one message every 2 s, then TAM-Message-End. */
    private static void tamPlayNext(long delay) {
        final int gen = ++sPlayGen;
        action(delay, new Runnable() {
            public void run() {
                tamStep(gen, false);
            }
        });
    }

    private static synchronized void tamStep(int gen, boolean done) {
        if (gen != sPlayGen || sPlayList == null) {
            return;
        }
        if (done) { // the message played to its end: on to the next
            sPlayPos++;
        }
        if (sPlayPos >= sPlayList.size()) {
            sPlaying = null;
            remote(0, EV_TAM, "TAM-Message-End:");
            tamSummary(50);
            return;
        }
        sPlaying = sPlayList.get(sPlayPos);
        sPlaying.isNew = false;
        remote(0, EV_TAM, "TAM-Message-Num: " + (sTam.indexOf(sPlaying) + 1));
        final int next = gen;
        action(2000, new Runnable() {
            public void run() {
                tamStep(next, true);
            }
        });
    }

    // ---------------------------------------------------------------- call details (HdvcmCallImpl natives)

    public static synchronized long callRemoteAddress(long callPtr) {
        Call c = (Call) fromHandle(callPtr);
        return c == null || c.remote == null ? 0 : newHandle(c.remote);
    }

    public static synchronized int callDuration(long callPtr) {
        Call c = (Call) fromHandle(callPtr);
        return c == null || c.connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - c.connectedAt) / 1000);
    }

    // ---------------------------------------------------------------- microphone, media streams

    public static synchronized void muteMic(boolean muted) {
        sMicMuted = muted;
    }

    public static synchronized boolean isMicMuted() {
        return sMicMuted;
    }

    public static synchronized void setMaxCalls(int max) {
        sMaxCalls = max;
    }

    public static synchronized int getMaxCalls() {
        return sMaxCalls;
    }

    public static synchronized boolean startStream(int streamId) {
        sStreams.put(streamId, System.currentTimeMillis());
        sMp4Start = 0;
        sMp4Length = 0;
        return true;
    }

    public static synchronized boolean startMp4Stream(int streamId, String uri, int seekTime, int playTime) {
        if (uri == null || uri.length() == 0) {
            return false;
        }
        sStreams.put(streamId, System.currentTimeMillis());
        sMp4Start = seekTime;
        sMp4Length = playTime;
        return true;
    }

    public static synchronized void stopStream(int streamId) {
        sStreams.remove(streamId);
    }

    public static synchronized boolean isStreamActive(int streamId) {
        return sStreams.containsKey(streamId);
    }

    public static synchronized int streamStartPos() {
        return sMp4Start;
    }

    /** Position in seconds of the recording being played: start + time since it was opened. */
    public static synchronized int streamCurrentPos() {
        if (sStreams.isEmpty()) {
            return sMp4Start;
        }
        long opened = Long.MAX_VALUE;
        for (Long t : sStreams.values()) {
            opened = Math.min(opened, t);
        }
        int pos = sMp4Start + (int) ((System.currentTimeMillis() - opened) / 1000);
        return sMp4Length > 0 ? Math.min(pos, sMp4Start + sMp4Length) : pos;
    }

    /** Decoded frames (30 fps) since the first open stream started. */
    public static synchronized int decodedFrames() {
        long opened = Long.MAX_VALUE;
        for (Long t : sStreams.values()) {
            opened = Math.min(opened, t);
        }
        return sStreams.isEmpty() ? 0 : (int) ((System.currentTimeMillis() - opened) * 30 / 1000);
    }

    public static synchronized int decodeSuccessRate() {
        return sStreams.isEmpty() ? 0 : 100;
    }

    /** A path check on loopback always passes; the result comes back like the library's callback. */
    public static synchronized boolean startVpq(final boolean video) {
        if (!(sListener instanceof HdvcmManager)) {
            return false;
        }
        final HdvcmManager manager = (HdvcmManager) sListener;
        action(200, new Runnable() {
            public void run() {
                if (video) {
                    manager.callbackVideoVpq(HdvcmManager.VPQ_RESULT_OK);
                } else {
                    manager.callbackAudioVpq(HdvcmManager.VPQ_RESULT_OK);
                }
            }
        });
        return true;
    }
}
