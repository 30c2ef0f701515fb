/*
 * Callback interface for app-wide events: notifications, timers, Bluetooth SCO, Wi-Fi and wired
 * headset connection changes, shared images, privileged call keys, expansion file download
 * outcome, monitor timeout, telephony state, own IP address change and proximity sensor readings.
 */
package com.zennolor.psn.android.hmdect.model;

import android.net.Uri;

import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;

/**
 * Receives notification listener
 */
public interface OtherEventListener {
    public void notifyEventSend(NOTIFY_EVENT event);
    public void timerEventSend(TIMER_TYPE timerType);
    public void bluetoothScoStateChanged(boolean connected);
    public void wifiStateChanged(boolean connected);

    public void sendImageEventSend(Uri uri);
    public void callPrivilegedEventSend(String key);
    public void expansionFileDownloadCompleted();
    public void expansionFileDownloadFailed();
    public void notifyMonitorTimeouted();

    public void telephoneStateChanged(TELEPHONE_STATE telState);
    public void wiredHeadsetStateChanged(boolean connected);
    public void ownIpAddressChanged();
    public void proximitySensorChanged(boolean nearFlg);
}
