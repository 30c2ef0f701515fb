/*
 * Declares the callbacks an implementer supplies to receive P2pmwDelegate result structures; most
 * return nothing, while the UDP-availability and connect callbacks hand a value back to their
 * caller.
 */
package org.quaberix.p2pmwlib;

public interface VianaListener {
    boolean onUdpAvailableCallback();

    void onStartCallback(P2pmwDelegate.ST_P2PMM_NotifyInitCfm notify);

    void onFinishCallback(P2pmwDelegate.ST_P2PMM_FinishCfm cfm);

    int onConnectCallback(P2pmwDelegate.ST_P2PMM_ConnectCfm cfm);

    /**
     * Takes the same ST_P2PMM_FinishCfm type as onFinishCallback.
     */
    void onDisconnectCallback(P2pmwDelegate.ST_P2PMM_FinishCfm cfm);

    void onNotifyRelayRequired(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm cfm);

    void onSetArmModeCallback(P2pmwDelegate.ST_P2PMM_SetDevParamCfm cfm);

    void onNotifyDisconnect(P2pmwDelegate.ST_P2PMM_NotifyFinish cfm);
}
