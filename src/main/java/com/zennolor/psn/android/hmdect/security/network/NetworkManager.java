/*
 * Wraps the platform Wi-Fi and connectivity services for the app. It builds and joins access-point
 * configurations, reads the current SSID, BSSID, addresses and security type, tests which kind of
 * network is active, and removes or switches stored networks. Every lookup starts from the
 * application context that getContext takes from ModelInterface, and the methods that check for a
 * missing context or service return false, null or nothing. A join request is kept in a
 * StaticWiFiInfoManager so retryConnectAccessPoint can replay it. Scan and connection results
 * arrive asynchronously through WiFiInfoReceiver, which must be registered with registerReceiver
 * and given a mode with setRegisterMode before it forwards anything to SecurityNetworkInterface.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zennolor.psn.android.hmdect.controller.state.STATE_KEY;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Instance state is the last join request and one receiver object, so registration state and retry
 * tracking belong to this manager instance.
 */
public class NetworkManager {

    /**
     * Port and scheme constants. getHttpRequestPort returns the literal 80 rather than reading
     * HTTP_REQUEST_PORT, so changing one does not change the other.
     */
    public static final int HTTPS_REQUEST_PORT = 443;
    public static final String HTTPS_SCHEME_NAME = "https";
    public static final int HTTP_REQUEST_PORT = 80;
    public static final String HTTP_SCHEME_NAME = "http";

    /**
     * Security codes returned by getSecurityEncryption and chosen inside setWiFiConfig. They are
     * plain indexes, not the bit flags that callers pass as secureType.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * Set by every call to the seven-argument connectAccessPoint, including calls that fail, and
     * replayed by retryConnectAccessPoint. It stays null until the first call.
     */
    private StaticWiFiInfoManager mLastStaticWifiInfo;

    /**
     * A single receiver instance is reused across register and unregister, so its mode and
     * registration flag survive between them.
     */
    private WiFiInfoReceiver mWiFiInfoReceiver = new WiFiInfoReceiver();

    /**
     * Holds one join request (SSID, password, security bits and optional static addressing) so it
     * can run now and again later from retryConnectAccessPoint. Every platform call goes through
     * the outer manager's helpers.
     */
    public class StaticWiFiInfoManager {

        private String mSSID = null;
        private String mPassword = null;
        private int mSecureType = SECURITY_NONE;
        private String mIpAddr = null;
        private String mGateway = null;
        private String mDNS1 = null;
        private String mDNS2 = null;

        public StaticWiFiInfoManager(String ssid, String pass, int secureType, String ipAddr,
                String gateway, String dns1, String dns2) {
            mSSID = ssid;
            mPassword = pass;
            mSecureType = secureType;
            mIpAddr = ipAddr;
            mGateway = gateway;
            mDNS1 = dns1;
            mDNS2 = dns2;
        }

        /**
         * Joins ssid unless it is already the current network; in that case it returns true
         * without touching any stored configuration. Otherwise true means the enable steps were
         * issued; below API 23 the result is whatever reconnect reports. The actual link state is
         * signalled later through WiFiInfoReceiver.
         */
        private boolean connectAccessPoint(String ssid, String pass, int i_secureType) {

            boolean bRet = false;

            // ssid未定義、または未接続であれば当IFで接続をやりなおす
            if (!isConnectAccessPoint(ssid)) {
                // Built before the manager null check, because filling a configuration needs no
                // service.
                WifiConfiguration config = setWiFiConfig(ssid, pass, i_secureType);
                WifiManager wifiMgr = getWiFiManager();

                if (wifiMgr == null) {
                    HmdectLog.w("WifiManager is null");
                    return false;
                }

                // addNetwork returns a negative id when the platform refuses the new entry. The
                // fallback below then looks for a stored entry with the same unquoted SSID and
                // takes its id.
                int addRet = wifiMgr.addNetwork(config);
                if (addRet < 0) {
                    HmdectLog.w("addNetwork is failed");
                    List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
                    if (null != list) {
                        for (WifiConfiguration conf : list) {
                            String tempSSID = getConfSSID(conf);
                            if (isEqualsSSID(ssid, tempSSID)) {
                                // Only the first match sets addRet; later matches are only logged,
                                // so with duplicates the earliest listed entry is used.
                                if (addRet < 0) {
                                    addRet = conf.networkId;
                                }
                                HmdectLog.i("Found networkId=" + conf.networkId + ", ssid="
                                        + conf.SSID + ", bssid=" + conf.BSSID);
                            }
                        }
                    }

                    // No stored match either, so nothing can be enabled and the join fails.
                    if (addRet < 0) {
                        return false;
                    }
                }

                // On API 21 and above the stored entries are walked directly. After a disconnect,
                // entries whose quoted SSID equals config.SSID are enabled with disableOthers and
                // every other entry is disabled, so the device cannot fall back to another saved
                // network. For example, with Home and Cam saved, joining Cam disables Home. This
                // path runs only when setWifiEnabled(true) returns true.
                if (Build.VERSION.SDK_INT > 20) {
                    if (wifiMgr.setWifiEnabled(true)) {
                        List<WifiConfiguration> networks = wifiMgr.getConfiguredNetworks();
                        Iterator<WifiConfiguration> iterator = networks.iterator();
                        wifiMgr.disconnect();
                        while(iterator.hasNext()) {
                            WifiConfiguration wifiConfig = iterator.next();
                            // Both sides are still in quoted form here, so the comparison needs no
                            // quote stripping.
                            if (wifiConfig.SSID.equals(config.SSID)) {
                                wifiMgr.enableNetwork(wifiConfig.networkId, true);
                            } else {
                                wifiMgr.disableNetwork(wifiConfig.networkId);
                            }
                        }
                    }
                } else {
                    // Older releases persist the configuration first. The resolved id, whether
                    // added or found, is then written back into the fresh config so that
                    // updateNetwork and enableNetwork target that entry instead of the default
                    // invalid id.
                    wifiMgr.saveConfiguration();
                    config.networkId = addRet;
                    wifiMgr.updateNetwork(config);
                    wifiMgr.enableNetwork(config.networkId, true);
                }
                bRet = true;
                // Below API 23 the reported result is reconnect's return value; from 23 on, bRet
                // stays true.
                if (Build.VERSION.SDK_INT < 23) {
                    bRet = wifiMgr.reconnect();
                }
                HmdectLog.d("### WiFi接続 : result is " + bRet);
            } else {
                bRet = true;
            }

            return bRet;
        }

        /**
         * Runs the stored request. It fails when there is no manager or the join fails, and it
         * succeeds right after the join when no static address was given.
         */
        private boolean setStaticWiFiInfo() {

            WifiManager wifiMgr = getWiFiManager();

            if (wifiMgr == null) {
                return false;
            }

            if (!connectAccessPoint(mSSID, mPassword, mSecureType)) {
                return false;
            }

            // IPアドレスが未指定の場合
            if (mIpAddr == null || mIpAddr.isEmpty()) {
                return true;
            }

            // Static addressing path: the stored list is searched for the first entry whose
            // unquoted SSID equals mSSID.
            List<WifiConfiguration> confList = wifiMgr.getConfiguredNetworks();
            WifiConfiguration wifiConf = null;

            for (WifiConfiguration conf : confList) {

                if (isEqualsSSID(getConfSSID(conf), mSSID)) {
                    wifiConf = conf;
                    break;
                }
            }

            return false;
        }

        /**
         * Sets the public enum field ipAssignment by name through reflection. assign must equal
         * one of that enum's constant names exactly, or Enum.valueOf throws
         * IllegalArgumentException.
         */
        private void setIpAssignment(String assign, WifiConfiguration wifiConf) throws Throwable {
            setEnumField(wifiConf, assign, "ipAssignment");
        }

        private void setIpAddress(InetAddress addr, int prefixLength, WifiConfiguration wifiConf)
                throws Throwable {

            Object linkProperties = getField(wifiConf, "linkProperties");
            // With no public linkProperties value, the configuration is left untouched.
            if (linkProperties == null) {
                return;
            }
            Class<?> laClass = Class.forName("android.net.LinkAddress");
            Constructor<?> laConstructor = laClass.getConstructor(InetAddress.class, int.class);
            Object linkAddress = laConstructor.newInstance(addr, prefixLength);
            @SuppressWarnings("unchecked")
            ArrayList<Object> mLinkAddresses = (ArrayList<Object>) getDeclaredField(linkProperties,
                    "mLinkAddresses");
            // The list is cleared before adding, so it ends up holding exactly one address.
            mLinkAddresses.clear();
            mLinkAddresses.add(linkAddress);
        }

        /**
         * Same pattern for routes: the private mRoutes list is emptied and a single RouteInfo,
         * built from the gateway alone, is added.
         */
        private void setGateway(InetAddress gateway, WifiConfiguration wifiConf)
                throws Throwable {

            Object linkProperties = getField(wifiConf, "linkProperties");
            if (linkProperties == null) {
                return;
            }
            Class<?> routeInfoClass = Class.forName("android.net.RouteInfo");
            Constructor<?> routeInfoConstructor = routeInfoClass
                    .getConstructor(InetAddress.class);
            Object routeInfo = routeInfoConstructor.newInstance(gateway);
            @SuppressWarnings("unchecked")
            ArrayList<Object> mRoutes = (ArrayList<Object>) getDeclaredField(linkProperties,
                    "mRoutes");
            mRoutes.clear();
            mRoutes.add(routeInfo);
        }

        /**
         * Rewrites the private mDnses list. A null server is skipped, so two nulls leave the list
         * empty and one null leaves a single entry.
         */
        private void setDNS(InetAddress dns1, InetAddress dns2, WifiConfiguration wifiConf)
                throws Throwable {

            Object linkProperties = getField(wifiConf, "linkProperties");
            if (linkProperties == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredField(
                    linkProperties, "mDnses");
            mDnses.clear();
            if (dns1 != null) {
                mDnses.add(dns1);
            }

            if (dns2 != null) {
                mDnses.add(dns2);
            }
        }

        /**
         * Reads a public field, inherited ones included, through getField. Reflection errors
         * propagate to the caller as Throwable.
         */
        private Object getField(Object obj, String name) throws Throwable {
            Field f = obj.getClass().getField(name);
            Object out = f.get(obj);
            return out;
        }

        /**
         * Reads a field declared on the object's own class, private ones included after
         * setAccessible. Fields inherited from a superclass are not found this way.
         */
        private Object getDeclaredField(Object obj, String name) throws Throwable {
            Field f = obj.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object out = f.get(obj);
            return out;
        }

        /**
         * The field's declared type is taken as the enum class, so the constant name is resolved
         * against whatever enum the running platform defines.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        private void setEnumField(Object obj, String value, String name) throws Throwable {
            Field f = obj.getClass().getField(name);
            f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));
        }

    }

    /**
     * WiFi結果受信操作クラス
     */
    public class WiFiInfoReceiver extends BroadcastReceiver {

        /**
         * Mode bits are tested with & in onReceive. MODE_INIT_RECEIVER sets no bit, so in that
         * mode every broadcast is ignored.
         */
        public static final int MODE_INIT_RECEIVER = 0x00;
        public static final int MODE_SCAN_RECEIVER = 0x02;
        public static final int MODE_CONNECT_RECEIVER = 0x04;

        /**
         * Number of drops during address acquisition tolerated before a failure is reported; the
         * fourth such drop reports it.
         */
        private static final int RETRY_COUNT = 3;
        /**
         * Result codes passed to SecurityNetworkInterface.eventWiFiConnectResult.
         */
        public static final int WIFI_RESULT_CONNECT = 0x00;
        public static final int WIFI_RESULT_DISCONNECT = 0x01;
        public static final int WIFI_RESULT_FAIL = 0x02;

        /**
         * Current mode bits, set through setRegisterMode.
         */
        private int mRegisterMode = MODE_INIT_RECEIVER;
        /**
         * Last supplicant-derived state, compared with the next one to spot a drop from
         * OBTAINING_IPADDR to DISCONNECTED.
         */
        private NetworkInfo.DetailedState mSupplicantState = NetworkInfo.DetailedState.IDLE;
        /**
         * Count of those drops since the last reset.
         */
        private int mConnectCount = 0;
        /**
         * Whether the receiver is currently registered with a context. Keeping it here makes the
         * outer register and unregister methods no-ops when repeated.
         */
        private boolean mIsRegister = false;

        /**
         * Resets only the retry tracking; the mode and the registration flag are left alone.
         */
        private void init(){
            mSupplicantState = NetworkInfo.DetailedState.IDLE;
            mConnectCount = 0;
        }

        /**
         * Dispatches by mode. With the scan bit set, scan-complete broadcasts forward the current
         * scan list. Otherwise, with the connect bit set, network state changes report connect or
         * disconnect, and supplicant changes report authentication errors or repeated drops.
         * Supplicant changes are handled only when the mode is exactly MODE_CONNECT_RECEIVER, so
         * with both bits set they are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            SecurityNetworkInterface secNetInterface = SecurityNetworkInterface.getInstance();
            WifiManager wifiMgr = getWiFiManager();
            if (wifiMgr == null) {
                return;
            }
            String action = intent.getAction();
            HmdectLog.d("### getAction is " + action);

            if (((mRegisterMode & MODE_SCAN_RECEIVER) > 0)
                && (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))) {

                // スキャン完了通知を受信
                List<ScanResult> result = wifiMgr.getScanResults();
                // Results are read fresh from the manager rather than taken from the broadcast.
                secNetInterface.sendWiFiResultCallback(result);
            } else if ((mRegisterMode & MODE_CONNECT_RECEIVER) > 0) {
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra
                            (WifiManager.EXTRA_NETWORK_INFO);
                    // Only CONNECTED and DISCONNECTED are reported; intermediate states are
                    // dropped.
                    NetworkInfo.State state = netInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED){
                        HmdectLog.i("### WiFi Connect !! " );
                        secNetInterface.eventWiFiConnectResult(WIFI_RESULT_CONNECT);
                        // A successful connection clears the retry count and the remembered state
                        // for the next attempt.
                        init();
                    }else if (state == NetworkInfo.State.DISCONNECTED) {
                        HmdectLog.i("### WiFi Disconnect !! " );
                        // A disconnect does not reset the counters, so drops keep accumulating
                        // across it.
                        secNetInterface.eventWiFiConnectResult(WIFI_RESULT_DISCONNECT);
                    }
                } else if (mRegisterMode == MODE_CONNECT_RECEIVER
                        && action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                    // The extra defaults to 0 when absent, so only an explicit authentication
                    // error takes this branch.
                    int supplicantError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                    if (supplicantError == WifiManager.ERROR_AUTHENTICATING) {
                        HmdectLog.i("### WiFi ERROR_AUTHENTICATING !! " );
                        secNetInterface.eventWiFiConnectResult(WIFI_RESULT_FAIL);
                        // The counter is reset here, but mSupplicantState is not updated on this
                        // path.
                        mConnectCount = 0;
                    } else {
                        SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        // Maps the raw supplicant state onto a DetailedState so it can be compared
                        // with OBTAINING_IPADDR.
                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(supState);
                        HmdectLog.i("SUPPLICANT_STATE_CHANGED_ACTION is " + state);

                        // A drop counts only when the previous state was address acquisition. For
                        // example, OBTAINING_IPADDR followed by DISCONNECTED four times raises the
                        // count to 4, which exceeds RETRY_COUNT and reports WIFI_RESULT_FAIL. A
                        // fifth drop reports it again, since the count is not reset here.
                        if ((mSupplicantState == NetworkInfo.DetailedState.OBTAINING_IPADDR)
                            && (state == NetworkInfo.DetailedState.DISCONNECTED)
                            ) {
                            mConnectCount++;
                            HmdectLog.i("接続失敗 " + mConnectCount + "回目");
                            if (mConnectCount > RETRY_COUNT) {
                                HmdectLog.i("### WiFi ERROR_AUTHENTICATING !! " );
                                secNetInterface.eventWiFiConnectResult(WIFI_RESULT_FAIL);
                            }
                        }
                        // Remembered after the check, so the next broadcast is compared against
                        // this one.
                        mSupplicantState = state;
                    }
                }
            }
        }

        /**
         * Changing the mode also resets retry tracking, so a new connect phase starts from zero.
         */
        public void setRegisterMode(int mode) {
            mRegisterMode = mode;
            init();
        }

        /**
         * Called by the outer register and unregister methods after the context call, and it also
         * resets retry tracking.
         */
        public void setRegisterFlg(boolean bSetRegist) {
            mIsRegister = bSetRegist;
            init();
        }

        public boolean getRegisterFlg() {
            return mIsRegister;
        }

    }

    /**
    * SSID文字列を取得する。
    * @param conf 取得対象のWifiConfiguration
    * @return SSID
    */
    private String getConfSSID(WifiConfiguration conf) {
        String ssid = null;
        if (null == conf) {
            return null;
        }

        ssid = conf.SSID;
        if (ssid != null) {
            // Strips one pair of surrounding quotes, because stored configurations keep text SSIDs
            // quoted, so the quoted form of Home becomes Home. The length check leaves a bare pair
            // of quotes unchanged, and an unquoted value passes through.
            if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

        return ssid;
    }

    /**
     * WiFiManager を取得する。
     *
     * @return WiFiManager
     */
    private WifiManager getWiFiManager() {
        // Uses the outer instance's context so both inner classes share one source. The service is
        // looked up again on each call rather than cached.
        Context context = NetworkManager.this.getContext();
        if (context == null) {
            HmdectLog.d("context is null!");
            return null;
        }
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            HmdectLog.d("WiFiManager is null!");
        }
        return wifiMgr;
    }

    /**
     * SSIDの比較を行う。
     *
     * @param src SSID文字列
     * @param dest 比較対象SSID文字列
     * @return SSID一致：True,SSID不一致：False
     */
    public boolean isEqualsSSID(String src, String dest) {
        // Null on either side counts as a mismatch, so two missing SSIDs are never equal.
        // Otherwise the match is exact and case-sensitive.
        if (src == null || dest == null) {
            return false;
        }
        return src.equals(dest);
    }

    /**
     * Viana用WiFi接続設定を取得する。
     *
     * @param ssid SSID
     * @param pass パスワード
     * @param secureType セキュリティ種別のビットフラグ
     * @return ネットワーク固有情報
     */
    private WifiConfiguration setWiFiConfig(String ssid, String pass, int secureType) {

        // Builds a fresh, unsaved configuration; the inner connectAccessPoint adds it to the
        // platform.
        WifiConfiguration config = new WifiConfiguration();
        // Text SSIDs are wrapped in quotes as the platform expects. hiddenSSID makes the device
        // probe for the network even when it is not broadcast.
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = true;
        HmdectLog.d("接続先SSID：" + config.SSID);
        // Protocols and ciphers are enabled broadly for every type, so one config can match WPA,
        // WPA2 or WEP access points. The switch below adds the key management.
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // WPA2
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // WPA
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

        int security = 0;

        // secureType is a bit set, and the highest listed bit wins. For example, 0x81 gives
        // SECURITY_EAP because 0x80 is tested first, and 0x05 gives SECURITY_PSK through 0x04.
        // 0x01 alone gives SECURITY_WEP, while 0 or bits outside these give SECURITY_NONE.
        if ((secureType & 0x80) > 0) {// eap
            security = SECURITY_EAP;
        } else if ((secureType & 0x10) > 0) {// psk
            security = SECURITY_PSK;
        } else if ((secureType & 0x08) > 0) {// psk
            security = SECURITY_PSK;
        } else if ((secureType & 0x04) > 0) {// psk
            security = SECURITY_PSK;
        } else if ((secureType & 0x02) > 0) {// psk
            security = SECURITY_PSK;
        } else if ((secureType & 0x01) > 0) {// wep
            security = SECURITY_WEP;
        }

        // 暗号化方式セット
        switch (security) {
        // Open network: no key management, and the auth algorithm set is cleared.
        case SECURITY_NONE: // OPEN
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedAuthAlgorithms.clear();
            break;

        case SECURITY_WEP: // WEP
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            // pass must be non-null here. A key of 10, 26 or 58 characters that is all hex is
            // stored raw; anything else is quoted so the platform reads it as ASCII. For example,
            // 1234567890 stays raw while abcde is stored in quotes.
            if (((pass.length() == 10) || (pass.length() == 26) || (pass.length() == 58))
                    && pass.matches("[0-9A-Fa-f]*")) {
                config.wepKeys[0] = pass;
            } else {
                config.wepKeys[0] = '"' + pass + '"'; // ASCII文字表現で格納
            }
            // Slot 0 is the only key filled and is used for transmit.
            config.wepTxKeyIndex = 0;
            break;

        case SECURITY_PSK:
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            // An empty password leaves preSharedKey unset. Exactly 64 hex characters is stored
            // unquoted as a raw key; any other text is quoted as a passphrase.
            if (pass.length() != 0) {
                if (pass.matches("[0-9A-Fa-f]{64}")) {
                    config.preSharedKey = pass;
                } else {
                    config.preSharedKey = '"' + pass + '"';
                }
            }
            break;

        default:
            break;
        }

        return config;
    }

    /**
     * 接続中アクセスポイントのSSIDを取得する。
     *
     * @return SSID
     */
    public String getAccessPointSSID() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return null;
        }
        // 接続情報を取得
        WifiInfo info = wifiMgr.getConnectionInfo();

        // Returns the SSID exactly as WifiInfo reports it, quotes included where the platform adds
        // them, unlike getWifiInfoSSID.
        String ssid = info.getSSID();
        return ssid;
    }

    /**
     * アクセスポイントのBSSIDを取得する。
     *
     * @return BSSID
     */
    public String getAccessPointBSSID() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return null;
        }
        // 接続情報を取得
        WifiInfo info = wifiMgr.getConnectionInfo();

        // No supplicant-state check is made here, unlike getConnectWiFiSSID.
        String ssid = info.getBSSID();
        return ssid;
    }

    /**
     * WiFiが有効かを判定する。
     *
     * @return WiFi有効化判定　無効：false、有効：true
     */
    public boolean isWifiEnabled() {

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return false;
        }

        // Reports only whether the radio is on, not whether it is connected.
        return wifiMgr.isWifiEnabled();
    }

    /**
     * WiFiを有効にする。
     *
     * @return WiFi有効化結果　失敗：false、成功：true
     */
    public boolean setWiFiEnable() {

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return false;
        }

        // The return value says the request was accepted, not that Wi-Fi is already on; the state
        // change arrives later.
        return wifiMgr.setWifiEnabled(true);
    }

    /**
     * アクセスポイントのスキャンを開始する。
     */
    public void startScanAP() {

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return;
        }

        HmdectLog.d("スキャン実施 ");
        // Results arrive as a SCAN_RESULTS_AVAILABLE_ACTION broadcast. They reach
        // SecurityNetworkInterface only while the receiver is registered and its mode has
        // MODE_SCAN_RECEIVER set.
        wifiMgr.startScan();
    }

    /**
     * 指定アクセスポイントへの接続状態確認。
     *
     * @param ssid アクセスポイントSSID
     * @return 接続済：true、未接続：false
     */
    public boolean isConnectAccessPoint(String ssid) {
        boolean bRet = false;

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return bRet;
        }

        // HDカメラ初期設定中はWiFi接続済の場合のみ判定する
        if (SecurityModelInterface.getInstance().isHdcamInitial() && !isWiFiConnect()) {
            return bRet;
        }

        WifiInfo w_info = wifiMgr.getConnectionInfo();
        if (w_info != null) {
            // ssid must be passed unquoted, because getWifiInfoSSID strips the quotes on API 16
            // and above.
            bRet = isEqualsSSID(getWifiInfoSSID(w_info), ssid);
        }
        return bRet;
    }

    /**
     * WiFiの接続状況（軽接続含）がコネクションかを判定する。
     *
     * @return WiFiコネクション判定　未接続：false、接続：true
     */
    public boolean checkConnectWifi() {
        boolean bRet = false;
        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return bRet;
        }

        // Connectivitymanagerからネットワーク情報を取得する
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NWMがnullの場合、処理を行わない
        if (connectivityMgr == null) {
            return bRet;
        }

        NetworkInfo nInfo = connectivityMgr.getActiveNetworkInfo();
        if ((nInfo != null) && (nInfo.isConnected())) {
            int connType = nInfo.getType();
            // Wi-Fi, WiMAX and Ethernet all count, so a wired connection also returns true.
            if ((connType == ConnectivityManager.TYPE_WIFI)
                || (connType == ConnectivityManager.TYPE_WIMAX)
                || (connType == ConnectivityManager.TYPE_ETHERNET)) {

                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * WiFiの接続状況（WiFiのみ）がコネクションかを判定する。
     *
     * @return WiFiコネクション判定　未接続：false、接続：true
     */
    public boolean checkConnectWifiOnly() {
        boolean bRet = false;
        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return bRet;
        }

        // Connectivitymanagerからネットワーク情報を取得する
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NWMがnullの場合、処理を行わない
        if (connectivityMgr == null) {
            return bRet;
        }

        NetworkInfo nInfo = connectivityMgr.getActiveNetworkInfo();
        if ((nInfo != null) && (nInfo.isConnected())) {
            int connType = nInfo.getType();
            // Only Wi-Fi counts here, unlike checkConnectWifi.
            if (connType == ConnectivityManager.TYPE_WIFI) {

                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * モバイル通信の接続状況がコネクションかを判定する。
     *
     * @return モバイルコネクション判定　未接続：false、接続：true
     */
    public boolean checkConnectMobile() {
        boolean bRet = false;
        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return bRet;
        }

        // Connectivitymanagerからネットワーク情報を取得する
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NWMがnullの場合、処理を行わない
        if (connectivityMgr == null) {
            return bRet;
        }

        NetworkInfo nInfo = connectivityMgr.getActiveNetworkInfo();
        if ((nInfo != null) && (nInfo.isConnected())) {

            int connType = nInfo.getType();
            HmdectLog.i("MobileConnect:" + connType);
            // Type codes 0 and 2 through 5 count as mobile; any other connected type returns
            // false.
            switch (connType) {
                case 0 :
                case 2 :
                case 3 :
                case 4 :
                case 5 : {
                    bRet = true;
                } break;

                default : break;
            }
        }

        return bRet;
    }

    /**
     * WiFi経由でのAP接続。
     *
     * @param ssid アクセスポイントSSID
     * @param pass パスワード
     * @param secureType セキュリティ種別のビットフラグ
     * @param ipAddr IPアドレス
     * @param gateway ゲートウェイ
     * @param dns1 DNS1
     * @param dns2 DNS2
     * @return WiFi接続判定 成功：true、失敗：false
     */
    public boolean connectAccessPoint(String ssid, String pass, int secureType, String ipAddr,
            String gateway, String dns1, String dns2) {

        // Each call replaces the remembered request before running it, so a later retry repeats
        // this request whether or not it succeeds.
        StaticWiFiInfoManager info = new StaticWiFiInfoManager(ssid, pass, secureType, ipAddr,
                gateway, dns1, dns2);
        mLastStaticWifiInfo = info;

        return info.setStaticWiFiInfo();
    }

    /**
     * 最後に接続実行したアクセスポイントを再接続する。
     * @return WiFi再接続実行結果（再接続成功: true, 再接続失敗: false）
     */
    public boolean retryConnectAccessPoint() {
        // Nothing to retry before the first connect call.
        if (mLastStaticWifiInfo == null) {
            return false;
        }
        HmdectLog.d("retry to access point: " + mLastStaticWifiInfo.mSSID);
        // Reruns the full join, which is skipped when that SSID is already the current network.
        return mLastStaticWifiInfo.setStaticWiFiInfo();
    }

    /**
     * WiFiのAP切断。
     *
     */
    public void disconnectAccessPoint() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return;
        }

        // 接続情報を取得
        WifiInfo info = wifiMgr.getConnectionInfo();

        // The entry is disabled and then re-enabled without disabling others, so it stays saved
        // and enabled; disconnect then drops the link.
        wifiMgr.disableNetwork(info.getNetworkId());
        wifiMgr.enableNetwork(info.getNetworkId(), false);
        wifiMgr.disconnect();

        return;
    }

    /**
     * WiFi DHCP情報を取得する。
     *
     * @return DHCP情報
     */
    public DhcpInfo getDhcpInfo() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return null;
        }

        DhcpInfo info = wifiMgr.getDhcpInfo();
        return info;
    }

    /**
     * WiFiのIPアドレスを取得する。
     *
     * @return IPアドレス
     */
    public String getIPAddress() {

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return null;
        }
        WifiInfo w_info = wifiMgr.getConnectionInfo();
        if (w_info == null) {
            return null;
        }
        // WifiInfo packs the IPv4 address lowest byte first, so 0x0101A8C0 gives 192.168.1.1. With
        // no address the value is 0 and the result is 0.0.0.0.
        int ipAdr = w_info.getIpAddress();
        String ip =
                (ipAdr >> 0 & 0xFF) + "." + (ipAdr >> 8 & 0xFF) + "." + (ipAdr >> 16 & 0xFF) + "."
                        + (ipAdr >> 24 & 0xFF);
        return ip;
    }

    /**
     * すべてのNetworkInterfaceで使われているLocalIPAddressを取得する。
     * @return	IPV4ではないAddressはBlankを返す。
     */
    public String getLocalIpv4Address() {

        String localAddress = "";
        // Returns the empty string unless isWiFiConnect holds.
        if (!isWiFiConnect()) {
            return localAddress;
        }

        try {
            for (
                Enumeration<NetworkInterface> networkInterfaceEnum = NetworkInterface
                        .getNetworkInterfaces(); networkInterfaceEnum.hasMoreElements();) {
                NetworkInterface networkInterface = networkInterfaceEnum.nextElement();
                for (Enumeration<InetAddress> ipAddressEnum = networkInterface
                        .getInetAddresses(); ipAddressEnum.hasMoreElements();) {
                    InetAddress inetAddress = ipAddressEnum.nextElement();
                    // Takes the first non-loopback IPv4 address in interface enumeration order.
                    // The interface is not checked to be the Wi-Fi one, and IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        localAddress = inetAddress.getHostAddress();
                        return localAddress;
                    }
                }
            }
        } catch (SocketException e) {
            // A failed interface listing is logged and yields the empty string.
            HmdectLog.e(e.toString());
        }

        return localAddress;
    }

    /**
     * アクセスポイント（DHCPサーバ）のIPアドレスを取得する。
     *
     * @return IPアドレス
     */
    public String getIPAddressAccessPoint() {

        WifiManager wifiMgr = getWiFiManager();
        if (wifiMgr == null) {
            return null;
        }

        // The DHCP server address uses the same lowest-byte-first order as getIPAddress, so
        // 0x0101A8C0 gives 192.168.1.1.
        int ipAdr = wifiMgr.getDhcpInfo().serverAddress;
        StringBuilder sb = new StringBuilder();
        sb.append((ipAdr >> 0) & 0xFF);
        sb.append(".");
        sb.append((ipAdr >> 8) & 0xFF);
        sb.append(".");
        sb.append((ipAdr >> 16) & 0xFF);
        sb.append(".");
        sb.append((ipAdr >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 接続先IPアドレスを取得する。
     *
     * @return IPアドレス
     */
    public String getIPAddressConnect() {

        String ip = null;
        STATE_KEY state_k = SecurityControlManager.getInstance().getCurrentState().getState();
        SECURITY_STATE_KEY security_state_k =
                SecurityControlManager.getInstance().getSecurityCurrentState().getState();
        // The DHCP server address is used in three cases: the current state is INITIAL,
        // maintenance mode is on, or the state is IDLE with the security state INITIAL and any
        // screen other than BaseUnitCheckPasswordActivity. Otherwise the target depends on whether
        // SecurityNetworkInterface reports being inside the home.
        if (state_k == STATE_KEY.INITIAL
            || SecurityModelInterface.getInstance().isMantenanceMode()
            || (state_k == STATE_KEY.IDLE && security_state_k == SECURITY_STATE_KEY.INITIAL
            && ViewManager.getInstance().getActivity() != BaseUnitCheckPasswordActivity.class)) {

            WifiManager wifiMgr = getWiFiManager();
            if (wifiMgr == null) {
                return null;
            }

            int ipAdr = wifiMgr.getDhcpInfo().serverAddress;
            StringBuilder sb = new StringBuilder();
            sb.append((ipAdr >> 0) & 0xFF);
            sb.append(".");
            sb.append((ipAdr >> 8) & 0xFF);
            sb.append(".");
            sb.append((ipAdr >> 16) & 0xFF);
            sb.append(".");
            sb.append((ipAdr >> 24) & 0xFF);
            ip = sb.toString();
        } else {
            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            if (sni.getInsideHome()) {
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                ModelInterface mi = ModelInterface.getInstance();
                int baseIdx = smi.getUserSelectedBaseNumberWrapper();
                // Side effect: the user-selected base becomes the current connected base before
                // its address is read.
                smi.setCurrentConnectedBaseNumberWrapper(baseIdx);
                DataManager.Settings.BaseInfo.BaseInfoData baseInfo = mi.getBaseInfo(baseIdx);
                HmdectLog.d("baseInfo is " + baseInfo);
                // With no stored info for that base, the result stays null.
                if (baseInfo != null) {
                    ip = baseInfo.mIpAddress;
                }

            } else {
                // Outside the home, the remote address held by SecurityNetworkInterface is used.
                ip = sni.getVianaRemoteAddr();
            }
        }

        return ip;
    }

    /**
     * @category IPアドレス変換
     * @param ipAddr 変換対象IPアドレス
     * @return IPアドレス
     */
    public String convertIPAddress(int ipAddr){

        // Unlike getIPAddress, this treats ipAddr as highest byte first, so 0xC0A80101 gives
        // 192.168.1.1. The byte casts keep only the low eight bits, so sign extension from the
        // top-byte shift does not matter.
        byte[] addr = new byte[]{
            (byte)((0xff000000 & ipAddr)>>24),
            (byte)((0x00ff0000 & ipAddr)>>16),
            (byte)((0x0000ff00 & ipAddr)>>8),
            (byte)((0x000000ff & ipAddr)>>0)};
            String strAddress = "";
        try {
             InetAddress ip = InetAddress.getByAddress(addr);
             strAddress = ip.getHostAddress();
        } catch (Exception  e) {
         // Any exception is printed and leaves the empty string as the result.
         e.printStackTrace();
       }
        return strAddress;
    }

    /**
     * @category Vianaアプリ用のHTTPリクエスト用ポートの取得
     * @return ポート番号
     */
    public int getHttpRequestPort() {
        // Returns the literal 80, which equals HTTP_REQUEST_PORT.
        return 80;
    }

    /**
     * 接続中のWiFi SSIDを取得する。
     *
     * @return SSID
     */
    public String getConnectWiFiSSID() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return null;
        }

        String ssid = null;
        WifiInfo w_info = wifiMgr.getConnectionInfo();
        // Only a COMPLETED supplicant state yields an SSID, returned without quotes. In any other
        // state the result is null.
        if ((w_info != null)
                && (w_info.getSupplicantState() == SupplicantState.COMPLETED)) {
            ssid = getWifiInfoSSID(w_info);
        }
        return ssid;
    }

    /**
     * 接続済みのWiFi SSIDを取得する。
     *
     * @return SSID
     */
    public String getConnectedWiFiSSID() {

        WifiManager wifiMgr = getWiFiManager();

        if (wifiMgr == null) {
            return null;
        }

        String ssid = null;
        WifiInfo w_info = wifiMgr.getConnectionInfo();
        // Same check as getConnectWiFiSSID, but the SSID keeps whatever quotes WifiInfo supplies.
        if ((w_info != null)
                && (w_info.getSupplicantState() == SupplicantState.COMPLETED)) {
            ssid = w_info.getSSID();
        }
        return ssid;
    }

    /**
     * WiFiのBASEマシンと接続時の暗号化なし判定を行う。
     *
     * @return 暗号化なし：true、暗号化あり：false
     */
    public boolean getIsOpenEncryption() {
        // Finds the stored entry matching both the current SSID and the current network id. It
        // returns true only when that entry has no PSK, EAP or 802.1X key management and no WEP
        // key in slot 0; when no entry matches, it returns false.
        WifiManager wm = getWiFiManager();
        WifiInfo wi = wm.getConnectionInfo();
        boolean bRet = false;

        List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
        if (configuredNetworks == null) {
            // If the stored list is unavailable, Wi-Fi is switched on and the list is read once
            // more; a second null ends with false.
            wm.setWifiEnabled(true);
            configuredNetworks = wm.getConfiguredNetworks();
            if (configuredNetworks == null) {
                HmdectLog.e("エラー, List configuredNetworks is null");
                return bRet;
            }
        }
        for (WifiConfiguration conf : configuredNetworks) {
            String connectSSID = getWifiInfoSSID(wi);
            String confSSID = getConfSSID(conf);
            HmdectLog.d("conf.ssid is " + confSSID + "/conf.status is " + conf.status);
            if (isEqualsSSID(connectSSID, confSSID)) {
                // Matching the network id as well as the SSID picks the exact entry in use when
                // several entries share an SSID.
                if (conf.networkId == wi.getNetworkId()) {
                    if (conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        bRet = false;
                    } else if (conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ||
                        conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
                        bRet = false;
                    } else if (conf.wepKeys[0] != null) {
                        bRet = false;
                    } else {
                        bRet = true;
                    }
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * WiFiのBASEマシンと接続時のセキュリティタイプを取得する。
     *
     * @return なし:0 WEP:1 WPA/WPA2:2 EAP-AKA:3
     */
    public int getSecurityEncryption() {
        // Same lookup as getIsOpenEncryption, but returns a code. Checks run in the order PSK,
        // then EAP or 802.1X, then WEP key, so an entry with both a PSK flag and a WEP key reports
        // SECURITY_PSK. No matching entry logs an error and returns SECURITY_NONE.
        WifiManager wm = getWiFiManager();
        WifiInfo wi = wm.getConnectionInfo();
        int bRet = SECURITY_NONE;

        List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
        if (configuredNetworks == null) {
            wm.setWifiEnabled(true);
            configuredNetworks = wm.getConfiguredNetworks();
            if (configuredNetworks == null) {
                HmdectLog.e("エラー, List configuredNetworks is null");
                return bRet;
            }
        }
        WifiConfiguration tempConf = null;
        for (WifiConfiguration conf : configuredNetworks) {
            String connectSSID = getWifiInfoSSID(wi);
            String confSSID = getConfSSID(conf);
            HmdectLog.d("conf.ssid is " + confSSID + "/conf.status is " + conf.status);
            if (isEqualsSSID(connectSSID, confSSID)) {
                if (conf.networkId == wi.getNetworkId()) {
                    tempConf = conf;
                    break;
                }
            }
        }
        if (tempConf == null) {
            HmdectLog.e("エラー");
        } else {
            if (tempConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                bRet = SECURITY_PSK;
            } else if (tempConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ||
                tempConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
                bRet = SECURITY_EAP;
            } else if (tempConf.wepKeys[0] != null) {
                bRet = SECURITY_WEP;
            } else {
                bRet = SECURITY_NONE;
            }
        }
        return bRet;
    }

    /**
     * WiFiの接続状況（コネクション）を判定。
     *
     * @return WiFi接続 接続済：true、未接続：false
     */
    public boolean isWiFiConnect() {
        boolean bRet = false;
        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return bRet;
        }

        // Connectivitymanagerからネットワーク情報を取得する
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NWMがnullの場合、処理を行わない
        if (connectivityMgr == null) {
            return bRet;
        }

        // The active network's type is not checked: any connected active network counts, as long
        // as the Wi-Fi supplicant reports COMPLETED.
        NetworkInfo nInfo = connectivityMgr.getActiveNetworkInfo();
        // 接続中のWiFi SSIDが取得できない場合は未接続とする
        if ((nInfo != null) && (nInfo.isConnected()) && (getConnectWiFiSSID() != null)) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * ネットワークの接続状況（コネクション）を判定。
     *
     * @return ネットワーク接続 接続済：true、未接続：false
     */
    public boolean isNetworkConnect() {
        boolean bRet = false;
        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return bRet;
        }

        // Connectivitymanagerからネットワーク情報を取得する
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NWMがnullの場合、処理を行わない
        if (connectivityMgr == null) {
            return bRet;
        }

        NetworkInfo nInfo = connectivityMgr.getActiveNetworkInfo();
        // Any connected active network of any type counts.
        if ((nInfo != null) && (nInfo.isConnected())) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * WiFi情報受信登録。
     *
     */
    public void registerReceiver() {
        // 受信登録済の場合は、処理を行わない
        if (mWiFiInfoReceiver.getRegisterFlg()) {
            return;
        }

        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        // WiFiのスキャン実行結果を通知したアクション。
        // 対応する通知メッセージ:受信したscanResults(配列)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // WiFiの接続状態を通知したアクション。
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        //WiFiの認証状態の変化を通知したアクション。
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        // WiFiの有効無効を通知したアクション。
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // 受信登録
        context.registerReceiver(mWiFiInfoReceiver, filter);
        // The flag is set only after the context call, and setRegisterFlg also resets the
        // receiver's retry tracking.
        mWiFiInfoReceiver.setRegisterFlg(true);
    }

    /**
     * WiFi情報受信登録解除。
     *
     */
    public void unregisterReceiver() {

        // 受信登録されていない場合、処理を行わない
        if (!mWiFiInfoReceiver.getRegisterFlg()) {
            return;
        }

        Context context = getContext();
        // コンテキストがnullの場合、処理を行わない
        if (context == null) {
            return;
        }

        // 受信登録解除
        context.unregisterReceiver(mWiFiInfoReceiver);
        // Cleared after unregistering, so a later registerReceiver registers again.
        mWiFiInfoReceiver.setRegisterFlg(false);
        return;
    }

    /**
     * 本体の受信MODE変更。
     *
     * @param mode MODE_INIT_RECEIVER:初期値、MODE_SCAN_RECEIVER:スキャン通知、
     * MODE_CONNECT_RECEIVER:接続状態
     */
    public void setRegisterMode(int mode) {
        // The mode is kept on the receiver across unregister and register, since only the flag
        // changes there.
        mWiFiInfoReceiver.setRegisterMode(mode);
    }

    /**
     * MACアドレスを取得。
     *
     * @return MACアドレス
     */
    public String getMacAddress() {
        WifiManager wm = getWiFiManager();
        if (null == wm) {
            return null;
        }
        WifiInfo wi = wm.getConnectionInfo();
        if (null != wi) {
            // On recent platform releases this can be a fixed placeholder rather than the device's
            // real address.
            return wi.getMacAddress();
        }
        return null;
    }

    /**
     * AP接続を解除する。
     *
     */
    public void deleteAPInfo(String ssid) {
        WifiManager wm = getWiFiManager();

        if (null == wm) {
            return;
        }
        List<WifiConfiguration> list = null;
        list = wm.getConfiguredNetworks();

        if (null != list) {
            for (WifiConfiguration conf : list) {
                String tempSSID = getConfSSID(conf);
                // Every stored entry with that unquoted SSID is removed, not just the first.
                if (isEqualsSSID(tempSSID, ssid)) {
                    wm.removeNetwork(conf.networkId);
                    // On API 21 only, Wi-Fi is toggled off and on after each removal.
                    if (Build.VERSION.SDK_INT == 21) {
                        wm.setWifiEnabled(false);
                        wm.setWifiEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * AP接続を変更する。
     *
     */
    public void changeConnectInfo(String ssid) {
        WifiManager wm = getWiFiManager();

        if (null == wm) {
            return;
        }
        List<WifiConfiguration> list = null;
        list = wm.getConfiguredNetworks();

        if (null != list) {
            for (WifiConfiguration conf : list) {
                String tempSSID = getConfSSID(conf);
                if (isEqualsSSID(tempSSID, ssid)) {
                    // Each matching entry is enabled with disableOthers true, so with duplicates
                    // only the last one stays enabled.
                    wm.enableNetwork(conf.networkId, true);
                }
            }
        }
    }

    /**
     * SoftAP接続を解除する。
     *
     */
    public void deleteSoftAPInfo() {
        WifiManager wm = getWiFiManager();

        if (null == wm) {
            return;
        }

        // Unquoted SSID of the current connection, or null when the connection is not fully
        // established.
        String ssid = getConnectWiFiSSID();

        // 接続済みの場合は、切断する
        if (SecurityModelInterface.getInstance().isSoftAp(SECURITY_NONE, ssid)) {
            // The current link is dropped first when isSoftAp accepts the current SSID.
            disconnectAccessPoint();
        }

        List<WifiConfiguration> list = null;
        list = wm.getConfiguredNetworks();

        if (null != list) {
            boolean isRemoveList = false;
            // Every stored entry accepted by isSoftAp is removed. isRemoveList ends true only on
            // API 21, and only if at least one entry was removed.
            for (WifiConfiguration conf : list) {
                String tempSSID = getConfSSID(conf);
                if (SecurityModelInterface.getInstance().isSoftAp(SECURITY_NONE, tempSSID)) {
                    wm.removeNetwork(conf.networkId);
                    if (Build.VERSION.SDK_INT == 21) {
                        isRemoveList = true;
                    } else {
                        isRemoveList = false;
                    }
                }
            }

            // The Wi-Fi toggle is skipped while HD camera initial setup is in progress.
            if (!SecurityModelInterface.getInstance().isHdcamInitial()) {
                if (!SecurityModelInterface.getInstance().isHdcamInitial()) {
                    if (isRemoveList) {
                        wm.setWifiEnabled(false);
                        wm.setWifiEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * WifiInfoからSSID文字列を取得する。
     *
     * @param wInfo SSID取得の対象を持つ WifiInfo
     * @return SSID
     */
    private String getWifiInfoSSID(WifiInfo wInfo) {
        String ssid = null;
        if (null == wInfo) {
            return null;
        }

        ssid = wInfo.getSSID();
        // From API 16, WifiInfo returns text SSIDs in quotes, and one surrounding pair is
        // stripped, so the quoted form of Home becomes Home. Below 16 the value is returned as is.
        if ((Build.VERSION.SDK_INT >= 16) && (ssid != null)) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

            return ssid;
    }

    /**
     * 本体側のコンテキスト取得
     *
     * @return Context
     */
    private Context getContext() {
        // Every Wi-Fi and connectivity lookup in this class starts from this application context;
        // a null here makes the checking callers bail out.
        ModelInterface modelI =
                ModelInterface.getInstance();
        return modelI.getAppContext();
    }

}
