/*
 * Extends the HTTP callback with events for base connection changes, disconnects with a code,
 * finished WebAPIData exchanges, and Wi-Fi enable, scan and connect results. It also adds request
 * results keyed by hid, one of which carries a JSON object. Implementers must provide every
 * method, since none has a body.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.net.wifi.ScanResult;

import com.zennolor.psn.android.hmdect.security.model.WebAPIData;

import java.util.List;

import org.json.JSONObject;

public interface SecurityNetworkListener extends SecurityBaseNetworkListener {
    public abstract void eventNotifyChangeBaseConnect();

    public abstract void eventNotifyVianaDisconnect(int disconnectCode);

    public abstract void eventWebAPICallback(WebAPIData webAPIData);

    public abstract void eventWiFiEnableResult(boolean result);
    
    public abstract void eventWiFiScanResultCallback(List<ScanResult> scanResultList);

    public abstract void eventWiFiConnectResult(int result);

    public abstract void eventReqVianaCallback(int hid, int result);

    public abstract void eventVpqRequestCallback(int result);
    
    public void eventArmModeReqVianaCallback(int hid, int result, JSONObject jsonObj);
    
}
