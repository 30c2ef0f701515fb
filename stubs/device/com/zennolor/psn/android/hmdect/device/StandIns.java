/*
 * Entry point of the local stand-ins for the hub, the HD camera and the outside servers (HubServer with HubModel,
 * HdcamServer, CloudServer), all on 127.0.0.1. Ports from System properties hmdect.hub.port (default 58080),
 * hmdect.hdcam.port (58081), hmdect.cloud.port (58090); 0 picks a free port, and the property is then set to the
 * port in use so the P2P stand-in and the shadows read the same value. Called by the launcher and by tests.
 * With hmdect.fixedports=true they also listen where the code's URLs have fixed ports: the hub on 127.0.0.1:80
 * and :443, the outside servers on 127.0.0.2:80 and :443 (a hosts file, -Djdk.net.hosts.file, maps the names the
 * code uses to 127.0.0.2), the HD camera on 127.0.0.3:443 (the address its UPnP description gives); https needs
 * hmdect.tls.keystore (PKCS12, password hmdect.tls.password) whose certificate the JVM trusts
 * (-Djavax.net.ssl.trustStore), and the base unit's FTP receiver (BaseFtpReceiver) on 127.0.0.1:21.
 * HubSearchResponder answers the app's LAN hub search on 127.0.0.1:50002. With hmdect.hub.count=2 (and the fixed
 * ports) a second hub on the home LAN, not registered on the phone (its own HubModel, Viana ID 000000000002,
 * MAC 02:00:00:00:00:02), answers the search and its requests on 127.0.0.4:80 and :443. HdcamSoftApLink leads the HD camera's
 * fixed SoftAP address to the camera stand-in.
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns {

    private static HubModel sHub;
    private static HubServer sHubServer;
    private static HdcamServer sHdcamServer;
    private static CloudServer sCloudServer;
    private static HubSearchResponder sHubSearch;
    private static BaseFtpReceiver sBaseFtp;
    private static HdcamSoftApLink sHdcamSoftAp;
    private static HubModel sHub2;
    private static HubServer sHubServer2;

    /** Starts the servers (once) and returns the hub model that they answer from. */
    public static synchronized HubModel startAll() throws IOException {
        if (sHub != null) {
            return sHub;
        }
        HubModel hub = new HubModel();
        HubServer hubServer = new HubServer(hub);
        HdcamServer hdcamServer = new HdcamServer();
        CloudServer cloudServer = new CloudServer(hub);
        try {
            hubServer.start(Integer.getInteger("hmdect.hub.port", 58080));
            hdcamServer.start(Integer.getInteger("hmdect.hdcam.port", 58081));
            cloudServer.start(Integer.getInteger("hmdect.cloud.port", 58090));
            if (Boolean.getBoolean("hmdect.fixedports")) {
                SSLContext tls = tlsContext();
                try {
                    BaseFtpReceiver ftp = new BaseFtpReceiver();
                    ftp.start(21);
                    sBaseFtp = ftp;
                    hubServer.listen(loopback(1, 80), null);
                    cloudServer.listen(loopback(2, 80), null);
                    if (tls != null) {
                        hubServer.listen(loopback(1, 443), tls);
                        cloudServer.listen(loopback(2, 443), tls);
                        hdcamServer.listen(loopback(3, 443), tls);
                        hdcamServer.setAddress("127.0.0.3");
                    }
                } catch (IOException e) {
                    // another run on this machine holds the fixed ports: go on without (some) of them
                    System.err.println("StandIns: fixed ports in use: " + e);
                }
            }
        } catch (IOException e) {
            hubServer.stop();
            hdcamServer.stop();
            cloudServer.stop();
            throw e;
        }
        System.setProperty("hmdect.hub.port", String.valueOf(hubServer.getPort()));
        System.setProperty("hmdect.hdcam.port", String.valueOf(hdcamServer.getPort()));
        System.setProperty("hmdect.cloud.port", String.valueOf(cloudServer.getPort()));
        hub.setCloudPort(cloudServer.getPort());
        sHub = hub;
        sHubServer = hubServer;
        sHdcamServer = hdcamServer;
        sCloudServer = cloudServer;
        sHubSearch = new HubSearchResponder(hub);
        sHubSearch.start();
        if (Integer.getInteger("hmdect.hub.count", 1) > 1 && Boolean.getBoolean("hmdect.fixedports")) {
            sHub2 = new HubModel();
            sHub2.setVianaId("000000000002");
            sHubServer2 = new HubServer(sHub2);
            sHubServer2.start(0);
            sHubServer2.listen(loopback(4, 80), null);
            SSLContext tls = tlsContext();
            if (tls != null) {
                sHubServer2.listen(loopback(4, 443), tls);
            }
            sHubSearch.addHub(sHub2, "127.0.0.4", "02:00:00:00:00:02");
        }
        sHdcamSoftAp = new HdcamSoftApLink(hdcamServer);
        return hub;
    }

    private static InetSocketAddress loopback(int last, int port) throws IOException {
        return new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) last}), port);
    }

    private static SSLContext tlsContext() throws IOException {
        String path = System.getProperty("hmdect.tls.keystore");
        if (path == null) {
            return null;
        }
        char[] password = System.getProperty("hmdect.tls.password", "").toCharArray();
        InputStream in = new FileInputStream(path);
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public static synchronized void stopAll() {
        if (sHub == null) {
            return;
        }
        sHubServer.stop();
        sHdcamServer.stop();
        sCloudServer.stop();
        sHubSearch.stop();
        sHubSearch = null;
        if (sHubServer2 != null) {
            sHubServer2.stop();
            sHubServer2 = null;
            sHub2 = null;
        }
        sHdcamSoftAp.stop();
        sHdcamSoftAp = null;
        if (sBaseFtp != null) {
            sBaseFtp.stop();
            sBaseFtp = null;
        }
        sHub = null;
        sHubServer = null;
        sHdcamServer = null;
        sCloudServer = null;
    }

    public static synchronized HubModel getHub() {
        return sHub;
    }

    /** The second hub (hmdect.hub.count=2), or null. */
    public static synchronized HubModel getHub2() {
        return sHub2;
    }

    public static synchronized HubServer getHubServer() {
        return sHubServer;
    }

    public static synchronized HubSearchResponder getHubSearch() {
        return sHubSearch;
    }

    public static synchronized BaseFtpReceiver getBaseFtp() {
        return sBaseFtp;
    }

    public static synchronized HdcamServer getHdcamServer() {
        return sHdcamServer;
    }

    public static synchronized CloudServer getCloudServer() {
        return sCloudServer;
    }
}
