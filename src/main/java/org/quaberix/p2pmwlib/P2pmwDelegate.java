package org.quaberix.p2pmwlib;

import java.nio.charset.Charset;

/**
 * Callbacks of the P2P middleware library (P2pmwlibJNI), and the structures it fills for them.
 * The library calls these on its own thread.
 *
 * Structure fields follow the library's C types: "l"/"ul" are long, "us" ports are int, "uc"
 * flags are byte and "uc" strings are NUL-terminated byte arrays. IPv4 addresses are int with the
 * first octet in the highest byte (127.0.0.1 is 0x7F000001).
 */
public interface P2pmwDelegate {

    /** Result of P2PAPLStart: the own device is registered and the session can connect. */
    public static class ST_P2PMM_NotifyInitCfm {
        public long lP2PStatus;
        public long ulProtocolID;
        public int globalAddr;
    }

    /** Result of P2PAPLDisConnect. */
    public static class ST_P2PMM_FinishCfm {
        public long lP2PStatus;
        public long ulP2PSID;
    }

    /** Connection ended by the platform or the peer. */
    public static class ST_P2PMM_NotifyFinish {
        public long lP2PStatus;
        public long ulP2PSID;
    }

    /**
     * Result of P2PAPLConnect, one per connected port. portLocal and portRemote hold the ports in
     * the order HTTP, video, audio.
     */
    public static class ST_P2PMM_ConnectCfm {
        public long lP2PStatus;
        public long ulP2PSID;
        public int addrRemote;
        public int addrVLocal;
        public int addrVRemote;
        public int[] portLocal = new int[3];
        public int[] portRemote = new int[3];
    }

    /** Question from the library; the answer is written into ucUdpAvailable (1 or 0). */
    public static class ST_P2PMM_NetworkStatCfm {
        public byte ucUdpAvailable;
    }

    /** Result of P2PAPLSetDevParam: strValues[0] is the HTTP status text, strValues[1] the body. */
    public static class ST_P2PMM_SetDevParamCfm {
        public long lP2PStatus;
        public long ulParamNum;
        public byte[][] strValues = new byte[2][];
    }

    /** One session of a TCP relay. */
    public static class ST_P2PMM_TcpRelaySessionInfo {
        public long ulPairingId;
    }

    /** TCP relay server and the sessions on it. */
    public static class ST_P2PMM_TcpRelayInfo {
        public byte[] ucUrl = new byte[256];
        public byte[] ucRemoteKikiId = new byte[64];
        public byte[] ucSignedKikiId = new byte[256];
        public long ulSessionInfoNum;
        public ST_P2PMM_TcpRelaySessionInfo[] stSessionInfo = new ST_P2PMM_TcpRelaySessionInfo[] {
                new ST_P2PMM_TcpRelaySessionInfo(), new ST_P2PMM_TcpRelaySessionInfo(), new ST_P2PMM_TcpRelaySessionInfo() };

        public String getUrl() {
            return cString(ucUrl);
        }

        public String getRemoteKikiId() {
            return cString(ucRemoteKikiId);
        }

        public String getSignedKikiId() {
            return cString(ucSignedKikiId);
        }

        /** Text of a NUL-terminated byte array (the whole array when it has no NUL). */
        private static String cString(byte[] bytes) {
            int len = 0;
            while (len < bytes.length && bytes[len] != 0) {
                len++;
            }
            return new String(bytes, 0, len, Charset.forName("UTF-8"));
        }
    }

    /** One media session of a UDP relay with its XOR keys. */
    public static class ST_P2PMM_UdpRelaySessionInfo {
        public long ulPairingId;
        public byte[] ucPntXorKeyA = new byte[16];
        public byte[] ucPntXorKeyB = new byte[16];
        public byte[] ucPntXorKeyD = new byte[16];
    }

    /** UDP relay server and the sessions on it. */
    public static class ST_P2PMM_UdpRelayInfo {
        public byte[] ucIpAddress = new byte[64];
        public int usPort;
        public long ulSessionInfoNum;
        public ST_P2PMM_UdpRelaySessionInfo[] stSessionInfo = new ST_P2PMM_UdpRelaySessionInfo[] {
                new ST_P2PMM_UdpRelaySessionInfo(), new ST_P2PMM_UdpRelaySessionInfo(), new ST_P2PMM_UdpRelaySessionInfo() };

        public String getIpAddress() {
            return ST_P2PMM_TcpRelayInfo.cString(ucIpAddress);
        }
    }

    /** Relay information sent before a connection ends with "relay required". */
    public static class ST_P2PMM_RelayRequiredCfm {
        public byte ucHasTcpRelayInfo;
        public byte ucHasUdpRelayInfo;
        public ST_P2PMM_TcpRelayInfo stTcpRelayInfo = new ST_P2PMM_TcpRelayInfo();
        public ST_P2PMM_UdpRelayInfo stUdpRelayInfo = new ST_P2PMM_UdpRelayInfo();

        @Override
        public String toString() {
            return "RelayRequired{tcp=" + ucHasTcpRelayInfo
                    + (ucHasTcpRelayInfo != 0 ? "(" + stTcpRelayInfo.getUrl() + ", sessions=" + stTcpRelayInfo.ulSessionInfoNum + ")" : "")
                    + ", udp=" + ucHasUdpRelayInfo
                    + (ucHasUdpRelayInfo != 0 ? "(" + stUdpRelayInfo.getIpAddress() + ":" + stUdpRelayInfo.usPort + ", sessions=" + stUdpRelayInfo.ulSessionInfoNum + ")" : "")
                    + "}";
        }
    }

    void p2pmwNotifyInitCB(ST_P2PMM_NotifyInitCfm sparam);

    void p2pmwFinishReqCB(ST_P2PMM_FinishCfm sparam);

    void p2pmwNotifyFinishCB(ST_P2PMM_NotifyFinish sparam);

    void p2pmwConnectReqCB(ST_P2PMM_ConnectCfm sparam);

    void p2pmwNetworkStatCB(ST_P2PMM_NetworkStatCfm sparam);

    void p2pmwRelayRequiredCB(ST_P2PMM_RelayRequiredCfm sparam);

    void p2pmwSetDevParamReqCB(ST_P2PMM_SetDevParamCfm sparam);
}
