/*
 * Stand-in for the phone's Wi-Fi radio behind WifiManager (Robolectric's ShadowWifiManager, plus what a radio does):
 * adding a network whose SSID is saved already updates that entry (as Android does) and a new one gets an id no
 * other entry has; a scan finds the access points that HomeWifi has on the air at that moment, and enabling a saved network with a
 * connection attempt joins it through HomeWifi (the phone's link and the broadcasts Android sends on a join or a
 * failed authentication).
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zennolor.psn.android.hmdect.device.HomeWifi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowStationWifiManager extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean startScan() {
        setScanResults(HomeWifi.scan());
        return super.startScan();
    }

    @Implementation
    @Override
    protected int addNetwork(WifiConfiguration config) {
        if (config == null) {
            return -1;
        }
        int id = -1;
        int next = 0;
        for (WifiConfiguration saved : getConfiguredNetworks()) {
            if (saved.SSID != null && saved.SSID.equals(config.SSID)) {
                id = saved.networkId;
            }
            next = Math.max(next, saved.networkId + 1);
        }
        config.networkId = id >= 0 ? id : next;
        return updateNetwork(config);
    }

    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean ok = super.enableNetwork(netId, attemptConnect);
        if (ok && attemptConnect) {
            for (WifiConfiguration conf : getConfiguredNetworks()) {
                if (conf.networkId == netId) {
                    HomeWifi.join(RuntimeEnvironment.getApplication(), conf);
                }
            }
        }
        return ok;
    }
}
