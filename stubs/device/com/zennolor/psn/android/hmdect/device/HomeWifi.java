/*
 * Stand-in for the phone's Wi-Fi link (Robolectric's WifiManager and ConnectivityManager shadows): the phone is
 * on the home access point, and the home LAN is this machine's loopback. The DHCP lease gives 127.0.0.1 with a
 * host netmask, so the LAN broadcast of the hub search (ModelInterface.startBaseSearch) reaches 127.0.0.1, where
 * HubSearchResponder answers; the access point (DHCP server) is 127.0.0.1 as well. A scan lists the home access
 * point and the hub's SoftAP (the first SSID the app looks for, SecurityConstant.SOFTAP_SSID1).
 * Called by the launcher and by tests.
 */
package com.zennolor.psn.android.hmdect.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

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
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(HOME_SSID);
        shadowOf(info).setBSSID(HOME_BSSID);
        shadowOf(info).setNetworkId(1);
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
        List<ScanResult> scan = new ArrayList<ScanResult>();
        scan.add(ShadowScanResult.newInstance(HOME_SSID, HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", 2437, -50));
        scan.add(ShadowScanResult.newInstance(SecurityConstant.SOFTAP_SSID1, SOFTAP_BSSID, "[ESS]", 2412, -40));
        shadowOf(wifi).setScanResults(scan);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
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
