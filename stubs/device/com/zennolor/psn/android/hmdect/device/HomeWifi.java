/*
 * Stand-in for the phone's Wi-Fi link (Robolectric's WifiManager and ConnectivityManager shadows): the phone is
 * on the home access point, and the home LAN is this machine's loopback. The DHCP lease gives 127.0.0.1 with a
 * host netmask, so the LAN broadcast of the hub search (ModelInterface.startBaseSearch) reaches 127.0.0.1, where
 * HubSearchResponder answers; the access point (DHCP server) is 127.0.0.1 as well. A scan lists the home access
 * point and, while the hub offers it (HubModel.isSoftApOn), the hub's SoftAP (the first SSID the app looks for,
 * SecurityConstant.SOFTAP_SSID1, WPA-PSK with the key the app joins it with), and, while the HD camera is in setup
 * mode (HdcamServer.isSoftApOn), the camera's SoftAP (SecurityConstant.HDCAM_SOFTAP_SSID and _PASS; its fixed
 * address is led to the camera stand-in by HdcamSoftApLink). Joining a network
 * (ShadowStationWifiManager) succeeds with the access point's key, and fails with the authentication error otherwise;
 * on either access point the DHCP server (the home router, or the hub on its SoftAP) is 127.0.0.1. The hub leaves
 * its SoftAP once the app has handed it the home access point's SSID and key (first-time setup).
 * Called by the launcher and by tests.
 */
package com.zennolor.psn.android.hmdect.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.zennolor.psn.android.hmdect.security.SecurityConstant;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

public final class HomeWifi {

    public static final String HOME_SSID = "HomeNet";
    public static final String HOME_BSSID = "02:00:00:00:01:01";
    public static final String SOFTAP_BSSID = "02:00:00:00:01:02";
    public static final String HDCAM_SOFTAP_BSSID = "02:00:00:00:01:04";
    /** WPA2 key of the home access point */
    public static final String HOME_KEY = "homepass1";
    /** The home access point's encryption as the hub reports it in its scan (WPA2-PSK AES) */
    public static final int HOME_ENCRYPTION = 16;
    /** The hub's SoftAP key (the one the app joins it with) */
    private static final String SOFTAP_KEY = "00000000";
    public static final String AWAY_SSID = "CafeNet";
    public static final String AWAY_BSSID = "02:00:00:00:01:03";
    /** 127.0.0.1 as DhcpInfo holds it (lowest byte first) */
    private static final int LOOPBACK = 0x0100007f;

    private HomeWifi() {
    }

    /** The phone joins the home access point (WPA2). */
    public static void connectHome(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // the phone has the home access point saved, with its key
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"" + HOME_SSID + "\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        home.preSharedKey = "\"" + HOME_KEY + "\"";
        int id = -1;
        for (WifiConfiguration saved : wifi.getConfiguredNetworks()) {
            id = home.SSID.equals(saved.SSID) ? saved.networkId : id;
        }
        link(context, HOME_SSID, HOME_BSSID, id >= 0 ? id : wifi.addNetwork(home));
        shadowOf(wifi).setScanResults(scan());
    }

    /** The phone's link to an access point, as Android reports it once associated and leased. */
    private static void link(Context context, String ssid, String bssid, int networkId) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = LOOPBACK;
        dhcp.gateway = LOOPBACK;
        dhcp.serverAddress = LOOPBACK;
        dhcp.dns1 = LOOPBACK;
        dhcp.netmask = 0xffffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }

    /** What a scan finds now: the home access point, and the hub's SoftAP while the hub offers it. */
    public static List<ScanResult> scan() {
        List<ScanResult> scan = new ArrayList<ScanResult>();
        scan.add(ShadowScanResult.newInstance(HOME_SSID, HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        HubModel hub = StandIns.getHub();
        if (hub != null && hub.isSoftApOn()) {
            scan.add(ShadowScanResult.newInstance(SecurityConstant.SOFTAP_SSID1, SOFTAP_BSSID, "[WPA-PSK-TKIP][ESS]",
                    -40, 2412));
        }
        HdcamServer camera = StandIns.getHdcamServer();
        if (camera != null && camera.isSoftApOn()) {
            scan.add(ShadowScanResult.newInstance(SecurityConstant.HDCAM_SOFTAP_SSID, HDCAM_SOFTAP_BSSID,
                    "[WPA2-PSK-CCMP][ESS]", -45, 2462));
        }
        return scan;
    }

    /** Whether an access point on the air takes this key (null: none given). */
    public static boolean takesKey(String ssid, String key) {
        if (HOME_SSID.equals(ssid)) {
            return HOME_KEY.equals(key);
        }
        HubModel hub = StandIns.getHub();
        if (SecurityConstant.SOFTAP_SSID1.equals(ssid) && hub != null && hub.isSoftApOn()) {
            return SOFTAP_KEY.equals(key);
        }
        HdcamServer camera = StandIns.getHdcamServer();
        if (SecurityConstant.HDCAM_SOFTAP_SSID.equals(ssid) && camera != null && camera.isSoftApOn()) {
            return SecurityConstant.HDCAM_SOFTAP_PASS.equals(key);
        }
        return false;
    }

    /**
     * The phone tries to join a saved network (WifiManager.enableNetwork with a connection attempt). An access point
     * that is not on the air is not found (nothing happens); with the right key the phone links to it and Android
     * broadcasts the connected network state, with a wrong one the supplicant's authentication error (the phone has
     * left its former access point and is on none).
     */
    public static void join(final Context context, WifiConfiguration conf) {
        final String ssid = unquote(conf.SSID);
        final int networkId = conf.networkId;
        String key = unquote(conf.preSharedKey);
        boolean onAir = false;
        for (ScanResult r : scan()) {
            onAir |= r.SSID.equals(ssid);
        }
        if (!onAir) {
            return;
        }
        final boolean ok = takesKey(ssid, key);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    link(context, ssid, HOME_SSID.equals(ssid) ? HOME_BSSID
                            : SecurityConstant.HDCAM_SOFTAP_SSID.equals(ssid) ? HDCAM_SOFTAP_BSSID : SOFTAP_BSSID, networkId);
                    Intent state = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    state.putExtra(WifiManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo());
                    context.sendBroadcast(state);
                } else {
                    // the phone left its access point to try this one: it is on none now
                    WifiInfo none = ShadowWifiInfo.newInstance();
                    shadowOf(none).setSupplicantState(SupplicantState.DISCONNECTED);
                    shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                            .setConnectionInfo(none);
                    Intent error = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    error.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED);
                    error.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
                    context.sendBroadcast(error);
                }
            }
        });
    }

    private static String unquote(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** The phone on another access point (outside the home: the hub is reached through Viana). */
    public static void connectAway(Context context) {
        connectHome(context);
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(AWAY_SSID);
        shadowOf(info).setBSSID(AWAY_BSSID);
        shadowOf(info).setNetworkId(2);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The phone with no network (Wi-Fi off, no mobile data). */
    public static void disconnect(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
