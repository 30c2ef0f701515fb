/*
 * Stand-in for org.quaberix.p2pmwlib.P2pmwlibJNI, the Java face of the native P2P middleware
 * library (not served by any registry). Members Viana calls only: the P2PAPL* calls and the
 * public fields Viana fills before them and reads after them.
 *
 * What it does, as the native library would:
 * - Return codes: 1 OK, 0 NG. A call made in the wrong state (e.g. connect before the start
 *   confirmation) answers NG; asynchronous failures come back in lP2PStatus of the callback
 *   (-14 timeout, -80 unknown kiki ID).
 * - Results of start, connect, disconnect and set-device-parameter come back through
 *   P2pmwDelegate on the library's own thread, never on the caller's.
 * - Own identity: P2PAPLGetKikiId assigns a 16-digit kiki ID once and keeps it in the file at
 *   pathDeviceId; P2PAPLSSLInitialize keeps a random own certificate in strDirPath_si and returns
 *   its SHA-256 as outHashVal_si. The peer's hash (inHashVal_st) is required but not checked:
 *   there is no TLS on the loopback path.
 * - Peers are on this machine (127.0.0.1). The rendezvous directory is read from System
 *   properties: a kiki ID listed in hmdect.hdcam.vianaid (comma separated) is an HD camera, served
 *   on hmdect.hdcam.port (default 58081); one listed in hmdect.hub.vianaid is the hub, on
 *   hmdect.hub.port (default 58080). While hmdect.hub.vianaid is unset, every other non-empty
 *   kiki ID is taken to be the hub. An empty or unlisted ID fails with -80.
 * - A connection checks that the peer's port accepts TCP (else -14), then reports one
 *   ST_P2PMM_ConnectCfm per requested port (usPort_ct, up to 3) with addrRemote 127.0.0.1,
 *   portRemote {peer port, peer port + 1, peer port + 2} (HTTP, video, audio) and portLocal three
 *   free local UDP ports. The app sends its HTTP through HTTPc to addrRemote:portRemote[0],
 *   which is the peer's HTTP port.
 * - P2PAPLSetDevParam forwards strValues_dp[2] (the hub request body) as an HTTP POST to the
 *   peer's /cgi-bin/devm_request.cgi and answers {status text, response body}.
 * - Peers on the loopback are always directly reachable, so the library never asks about UDP
 *   (p2pmwNetworkStatCB) and never asks for a relay (p2pmwRelayRequiredCB).
 */
package org.quaberix.p2pmwlib;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class P2pmwlibJNI {

    private static final String TAG = "P2pmwlibJNI";
    private static final int RETURN_OK = 1;
    private static final int RETURN_NG = 0;
    private static final long STATUS_OK = 1;
    private static final long STATUS_TIMEOUT = -14;
    private static final long STATUS_UNDEFINED_KIKI = -80;
    /** 127.0.0.1, first octet in the highest byte. */
    private static final int LOOPBACK = 0x7F000001;
    private static final int MAX_PORTS = 3;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    /** The registration's answer comes after a round trip, never before P2PAPLStart's caller has its protocol ID. */
    private static final int REGISTRATION_ROUND_TRIP_MS = 200;
    private static final String OWN_CERT_FILE = "own_cert.dat";
    private static final String DEV_PARAM_PATH = "/cgi-bin/devm_request.cgi";
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private static ExecutorService sLibThread;
    private static int sNextProtocolId = 0x100;
    private static long sNextSessionId = 1;

    // Parameters and results, named as the library's structures.
    public int alps_mtu;
    public byte[] arr_mac_addr = new byte[6];
    public int forwarding_place;
    public byte[] inHashVal_st;
    public byte[] outHashVal_si;
    public byte[] outStrDispKikiId = new byte[32];
    public byte[] pathDeviceId;
    public int protocolid_fn;
    public int protocolid_st;
    public byte[] stKikiID_ct;
    public byte[] stKikiID_dp;
    public byte[] stKikiID_st;
    public byte[] stPassword_ct;
    public byte[] stPassword_dp;
    public byte[] stPassword_st;
    public byte[] strCommonKey;
    public byte[] strDeviceIdPath;
    public byte[] strDirPath_si;
    public byte[] strDirPath_st;
    public byte[] strKikiID_si;
    public byte[] strKikiUniqueId;
    public byte[] strName_dp;
    public byte[] strRandom;
    public byte[] strSslCaPath;
    public byte[] strType;
    public byte[][] strValues_dp = new byte[3][];
    public short testModuleNo;
    public int testPatternNo;
    public short testPhaseNo;
    public byte ucAcceptAuth;
    public byte ucAuthMethod;
    public byte ucCapsuleMode;
    public byte ucConnectType;
    public byte ucCryptMethod;
    public byte ucNetworkSec;
    public byte ucPrefIrca;
    public long ulParamNum_dp;
    public long ulProtocolID_ct;
    public long ulProtocolID_dp;
    public short[] usPortNum_ct = new short[5];
    public short[] usPortNum_st = new short[1];
    public short usPort_ct;
    public short usPort_st;

    private final P2pmwDelegate mDelegate;

    private boolean mInitialized = false;
    private boolean mSslStarted = false;
    private boolean mStarting = false;
    private boolean mStarted = false;
    private int mProtocolId = 0;
    /** Session of the connection being set up or up, 0 when none. */
    private long mSessionId = 0;
    private boolean mSettingDevParam = false;

    public P2pmwlibJNI(P2pmwDelegate delegate) {
        mDelegate = delegate;
    }

    private static synchronized void post(Runnable task) {
        if (sLibThread == null) {
            sLibThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "p2pmwlib");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        sLibThread.execute(task);
    }

    private static String text(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, Charset.forName("UTF-8"));
    }

    private static boolean isEmpty(byte[] bytes) {
        String s = text(bytes);
        return s == null || s.isEmpty();
    }

    private static byte[] cString(String s) {
        byte[] b = s.getBytes(Charset.forName("UTF-8"));
        byte[] out = new byte[b.length + 1];
        System.arraycopy(b, 0, out, 0, b.length);
        return out;
    }

    /** Port of the peer with this kiki ID on 127.0.0.1, or -1 when the directory has no such peer. */
    private static int peerPort(String kikiId) {
        if (kikiId == null || kikiId.isEmpty()) {
            return -1;
        }
        if (listed(System.getProperty("hmdect.hdcam.vianaid"), kikiId)) {
            return Integer.getInteger("hmdect.hdcam.port", 58081);
        }
        String hubIds = System.getProperty("hmdect.hub.vianaid");
        if (hubIds == null || listed(hubIds, kikiId)) {
            return Integer.getInteger("hmdect.hub.port", 58080);
        }
        return -1;
    }

    private static boolean listed(String ids, String kikiId) {
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().equals(kikiId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized int P2PAPLSetSettingInfo(Context context) {
        if (arr_mac_addr == null || arr_mac_addr.length != 6) {
            return RETURN_NG;
        }
        return RETURN_OK;
    }

    public synchronized int P2PAPLInitialize(Context context) {
        if (mInitialized || isEmpty(strSslCaPath)) {
            return RETURN_NG;
        }
        mInitialized = true;
        return RETURN_OK;
    }

    /** Assigns the own kiki ID once and keeps it in pathDeviceId; later calls read it back. */
    public synchronized int P2PAPLGetKikiId(Context context) {
        if (isEmpty(strKikiUniqueId) || isEmpty(strType) || isEmpty(strCommonKey)
                || isEmpty(strRandom) || isEmpty(pathDeviceId)) {
            return RETURN_NG;
        }
        File file = new File(text(pathDeviceId));
        try {
            String id = file.isFile() ? new String(readAll(file), ASCII).trim() : "";
            if (!id.matches("[0-9]{15,}")) {
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder();
                sb.append((char) ('1' + random.nextInt(9)));
                for (int i = 1; i < 16; i++) {
                    sb.append((char) ('0' + random.nextInt(10)));
                }
                id = sb.toString();
                writeAll(file, id.getBytes(ASCII));
            }
            java.util.Arrays.fill(outStrDispKikiId, (byte) 0);
            byte[] b = id.getBytes(ASCII);
            System.arraycopy(b, 0, outStrDispKikiId, 0, Math.min(b.length, outStrDispKikiId.length - 1));
            return RETURN_OK;
        } catch (IOException e) {
            Log.e(TAG, "P2PAPLGetKikiId: " + e);
            return RETURN_NG;
        }
    }

    /** Creates (once) the own certificate in strDirPath_si and returns its hash in outHashVal_si. */
    public synchronized int P2PAPLSSLInitialize(Context context) {
        if (isEmpty(strKikiID_si) || isEmpty(strDirPath_si)) {
            return RETURN_NG;
        }
        try {
            File dir = new File(text(strDirPath_si));
            dir.mkdirs();
            File cert = new File(dir, OWN_CERT_FILE);
            if (!cert.isFile()) {
                byte[] key = new byte[64];
                new SecureRandom().nextBytes(key);
                writeAll(cert, key);
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(strKikiID_si);
            outHashVal_si = digest.digest(readAll(cert));
            return RETURN_OK;
        } catch (IOException e) {
            Log.e(TAG, "P2PAPLSSLInitialize: " + e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "P2PAPLSSLInitialize: " + e);
        }
        return RETURN_NG;
    }

    public synchronized int P2PAPLSSLStart(Context context) {
        if (!mInitialized || mStarting || mStarted || isEmpty(stKikiID_st)
                || inHashVal_st == null || inHashVal_st.length == 0 || isEmpty(strDirPath_st)
                || !new File(text(strDirPath_st), OWN_CERT_FILE).isFile()) {
            return RETURN_NG;
        }
        mSslStarted = true;
        return RETURN_OK;
    }

    /** Registers the own device; the result comes in p2pmwNotifyInitCB. */
    public synchronized int P2PAPLStart(Context context) {
        if (!mInitialized || !mSslStarted || mStarting || mStarted) {
            return RETURN_NG;
        }
        synchronized (P2pmwlibJNI.class) {
            mProtocolId = sNextProtocolId++;
        }
        protocolid_st = mProtocolId;
        mStarting = true;
        final int protocolId = mProtocolId;
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(REGISTRATION_ROUND_TRIP_MS);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (P2pmwlibJNI.this) {
                    if (!mStarting || mProtocolId != protocolId) {
                        return;
                    }
                    mStarting = false;
                    mStarted = true;
                }
                P2pmwDelegate.ST_P2PMM_NotifyInitCfm cfm = new P2pmwDelegate.ST_P2PMM_NotifyInitCfm();
                cfm.lP2PStatus = STATUS_OK;
                cfm.ulProtocolID = protocolId;
                cfm.globalAddr = LOOPBACK;
                mDelegate.p2pmwNotifyInitCB(cfm);
            }
        });
        return RETURN_OK;
    }

    /** Connects to the peer stKikiID_ct; results come in p2pmwConnectReqCB, one per port. */
    public synchronized int P2PAPLConnect(Context context) {
        final int ports = usPort_ct;
        if (!mStarted || mSessionId != 0 || ulProtocolID_ct != mProtocolId
                || ports < 1 || ports > MAX_PORTS) {
            return RETURN_NG;
        }
        final String kikiId = text(stKikiID_ct);
        final long sid;
        synchronized (P2pmwlibJNI.class) {
            sid = sNextSessionId++;
        }
        mSessionId = sid;
        post(new Runnable() {
            @Override
            public void run() {
                int peerPort = peerPort(kikiId);
                long status = STATUS_OK;
                int[] localPorts = new int[MAX_PORTS];
                if (peerPort < 0) {
                    status = STATUS_UNDEFINED_KIKI;
                } else if (!reachable(peerPort)) {
                    status = STATUS_TIMEOUT;
                } else {
                    try {
                        for (int i = 0; i < MAX_PORTS; i++) {
                            localPorts[i] = freeUdpPort();
                        }
                    } catch (IOException e) {
                        status = STATUS_TIMEOUT;
                    }
                }
                if (status != STATUS_OK) {
                    synchronized (P2pmwlibJNI.this) {
                        if (mSessionId != sid) {
                            return;
                        }
                        mSessionId = 0;
                    }
                    P2pmwDelegate.ST_P2PMM_ConnectCfm cfm = new P2pmwDelegate.ST_P2PMM_ConnectCfm();
                    cfm.lP2PStatus = status;
                    cfm.ulP2PSID = sid;
                    mDelegate.p2pmwConnectReqCB(cfm);
                    return;
                }
                for (int i = 0; i < ports; i++) {
                    synchronized (P2pmwlibJNI.this) {
                        if (mSessionId != sid) {
                            return;
                        }
                    }
                    P2pmwDelegate.ST_P2PMM_ConnectCfm cfm = new P2pmwDelegate.ST_P2PMM_ConnectCfm();
                    cfm.lP2PStatus = STATUS_OK;
                    cfm.ulP2PSID = sid;
                    cfm.addrRemote = LOOPBACK;
                    cfm.addrVLocal = LOOPBACK;
                    cfm.addrVRemote = LOOPBACK;
                    cfm.portRemote = new int[] { peerPort, peerPort + 1, peerPort + 2 };
                    cfm.portLocal = localPorts.clone();
                    mDelegate.p2pmwConnectReqCB(cfm);
                }
            }
        });
        return RETURN_OK;
    }

    /** Ends the connection being set up or up; the result comes in p2pmwFinishReqCB. */
    public synchronized int P2PAPLDisConnect(Context context) {
        if (mSessionId == 0) {
            return RETURN_NG;
        }
        final long sid = mSessionId;
        mSessionId = 0;
        post(new Runnable() {
            @Override
            public void run() {
                P2pmwDelegate.ST_P2PMM_FinishCfm cfm = new P2pmwDelegate.ST_P2PMM_FinishCfm();
                cfm.lP2PStatus = STATUS_OK;
                cfm.ulP2PSID = sid;
                mDelegate.p2pmwFinishReqCB(cfm);
            }
        });
        return RETURN_OK;
    }

    /** Ends the registration made by P2PAPLStart (protocol protocolid_fn). */
    public synchronized int P2PAPLFinish(Context context) {
        if (!(mStarted || mStarting) || protocolid_fn != mProtocolId) {
            return RETURN_NG;
        }
        mStarted = false;
        mStarting = false;
        mSslStarted = false;
        mSessionId = 0;
        return RETURN_OK;
    }

    /**
     * Sends the device parameter strName_dp with strValues_dp to the peer stKikiID_dp through the
     * platform; the peer's answer comes in p2pmwSetDevParamReqCB.
     */
    public synchronized int P2PAPLSetDevParam(Context context) {
        if (!mStarted || mSettingDevParam || ulProtocolID_dp != mProtocolId || isEmpty(strName_dp)
                || ulParamNum_dp < 3 || ulParamNum_dp > strValues_dp.length || strValues_dp[2] == null) {
            return RETURN_NG;
        }
        final String kikiId = text(stKikiID_dp);
        final byte[] body = strValues_dp[2].clone();
        mSettingDevParam = true;
        post(new Runnable() {
            @Override
            public void run() {
                P2pmwDelegate.ST_P2PMM_SetDevParamCfm cfm = new P2pmwDelegate.ST_P2PMM_SetDevParamCfm();
                int peerPort = peerPort(kikiId);
                if (peerPort < 0) {
                    cfm.lP2PStatus = STATUS_UNDEFINED_KIKI;
                } else {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL("http", "127.0.0.1", peerPort,
                                DEV_PARAM_PATH).openConnection();
                        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                        conn.setReadTimeout(CONNECT_TIMEOUT_MS * 10);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Accept", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                        int code = conn.getResponseCode();
                        InputStream in = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
                        byte[] response = (in != null) ? readAll(in) : new byte[0];
                        conn.disconnect();
                        cfm.lP2PStatus = STATUS_OK;
                        cfm.ulParamNum = 2;
                        cfm.strValues[0] = cString(String.valueOf(code));
                        cfm.strValues[1] = cString(new String(response, Charset.forName("UTF-8")));
                    } catch (IOException e) {
                        Log.w(TAG, "P2PAPLSetDevParam: " + e);
                        cfm.lP2PStatus = STATUS_TIMEOUT;
                    }
                }
                synchronized (P2pmwlibJNI.this) {
                    mSettingDevParam = false;
                }
                mDelegate.p2pmwSetDevParamReqCB(cfm);
            }
        });
        return RETURN_OK;
    }

    /** The library's module self tests (testModuleNo/testPhaseNo/testPatternNo) are not part of this stand-in. */
    public synchronized int P2PAPLFinishTest(Context context) {
        Log.w(TAG, "P2PAPLFinishTest: no test module " + testModuleNo + "/" + testPhaseNo + "/" + testPatternNo);
        return RETURN_NG;
    }

    private static boolean reachable(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "peer port " + port + " not reachable: " + e);
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private static int freeUdpPort() throws IOException {
        DatagramSocket socket = new DatagramSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void writeAll(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
