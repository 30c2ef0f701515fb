package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateInitialize extends SecurityBaseController {

    // 親機へAP情報通知処理
    private WiFiConnectUtil mUtil = new WiFiConnectUtil();
    /**
     * Steps used here: 0 idle, 1 join the base SoftAP, 2 request a scan, 3 pick the target AP from
     * the scan list, 4 join that AP, 5 return to the SoftAP, 6 AP settings sent, 7 completion, 8
     * rejoin the AP with the initial IP settings, 9 waiting, 10 show the password screen.
     */
    private int mNotifyAPInfoState = 0;

    /**
     * Step machine that is re-entered once per network or HTTP event; arg carries the response
     * body and is read only in state 3. Each step sets the next state before it sends its request,
     * so the resulting callback is handled by the next case. This method never assigns 1 or 10;
     * those states are entered from elsewhere.
     */
    private synchronized void executeApInfoStateMachine(Object arg) {

        String curSSID = mSecurityNetworkInterface.getConnectWiFiSSID();

        // カメラ初期設定時はネットワーク状態を先に確認してからSSID取得
        if (mSecurityModelInterface.isHdcamInitial()) {
            // In camera setup the SSID is read again only once the network is up. Otherwise it
            // retries the AP connection and leaves without changing state, so the next event
            // re-runs the same step.
            if (mSecurityNetworkInterface.waitNetworkConnected()) {
                HmdectLog.d("Network connected");
                curSSID = mSecurityNetworkInterface.getConnectWiFiSSID();
            } else {
                HmdectLog.d("executeApInfoStateMachine, network notconnected");
                mSecurityNetworkInterface.retryConnectAccessPoint();
                return;
            }
        }

        HmdectLog.trace("NotifyAPInfoState：" + mNotifyAPInfoState + "/現在接続中のSSID:" + curSSID);

        String nowSSID = mSecurityModelInterface.getSoftApSSID();

        // 親機SSID不明の場合は、エラー発生
        if (null == nowSSID) {
            HmdectLog.i("親機SSID不明の為エラー");
            if (mSecurityModelInterface.isHdcamInitial()) {
                mUtil.setDialog(3, VIEW_KEY.HDCAM_SEARCH_FIRST);
            } else {
                mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
            }
            return;
        }

        // 親機設定のステート
        switch (mNotifyAPInfoState) {
        case 0:
            HmdectLog.d("親機へAP情報通知処理 未処理");
            break;

        case 1:
            // タイマーの処理
            if (!mModelInterface.isTimerStart(TIMER_TYPE.NOTIFY_AP_INFO_TIMER)) {
                HmdectLog.d("[startTimer] NOTIFY_AP_INFO_TIMER");
                mModelInterface.startTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);
                mViewManager.setProgressBar(true);
            }

            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                mSecurityNetworkInterface.registerReceiver();
                mSecurityNetworkInterface.setRegisterMode(4);
                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
            } else {
                // 親機SoftAP接続した
                HmdectLog.d("親機にスキャン要求");

                // Moves to state 2 before the request. A failed camera request shows an error but
                // leaves the state at 2.
                mNotifyAPInfoState = 2;
                mSecurityNetworkInterface.unregisterReceiver();
                mSecurityNetworkInterface.setRegisterMode(0);

                if (mSecurityModelInterface.isHdcamInitial()) {
                    try {
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10011, null);
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        mViewManager.showErrInitialDialogImmediate();
                    }
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("SSID", mSecurityModelInterface.getSSID());

                        mSecurityNetworkInterface.requestHttpItem(0, 101, jsonObj, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;
        case 2:
            // From state 2 onward a wrong SSID is an error dialog rather than a retry. The
            // exceptions are states 4, 5 and 8, which reconnect.
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {

                // 接続AP変化あり
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(2, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(2, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("スキャン結果一覧を要求");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mNotifyAPInfoState = 3;
                    try {
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10012, null);
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        e.printStackTrace();
                        mViewManager.showErrInitialDialogImmediate();
                    }
                } else {
                    try {
                        mNotifyAPInfoState = 3;
                        mSecurityNetworkInterface.requestHttpItem(0, 102, null, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;
        case 3:
            // Expects {"data":{"accessPoints":[{"SSID":..,"Encryption":..}]}}. Encryption arrives
            // as a string and is parsed to int. Only the first entry whose SSID equals the
            // configured SSID is used.
            if (null != arg && arg instanceof JSONObject) {
                JSONObject jObj = (JSONObject) arg;
                boolean bFind = false;
                try {
                    JSONObject jsonData = jObj.getJSONObject("data");
                    JSONArray jsonAccessPoints = jsonData.getJSONArray("accessPoints");
                    JSONObject tmpJsonObj;
                    int i;
                    for (i = 0; i < jsonAccessPoints.length(); i++) {
                        tmpJsonObj = jsonAccessPoints.getJSONObject(i);
                        curSSID = tmpJsonObj.getString("SSID");
                        HmdectLog.d("[Find List] ssid is " + curSSID);
                        if (mSecurityModelInterface.getSSID().equals(curSSID)) {
                            bFind = true;
                            int encrypt = Integer.valueOf(tmpJsonObj.getString("Encryption"));
                            mSecurityModelInterface.setEncryption(encrypt);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    if (mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(3, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                    }
                    return;
                }
                // In camera setup a missing match is not an error. For example, an empty
                // accessPoints array still proceeds, using the encryption set by
                // setDebugEncryption().
                if (bFind == false && mSecurityModelInterface.isHdcamInitial()) {
                    // カメラ初期設定時は見つからなくてもデバッグ用の暗号化方式を設定して続行
                    bFind = true;
                    setDebugEncryption();
                }
                if (bFind) {
                    HmdectLog.d("スキャン結果確認 -> 発見 -> 元APが接続できるか確認");

                    // 接続できるか確認
                    mNotifyAPInfoState = 4;
                    mSecurityNetworkInterface.registerReceiver();
                    mSecurityNetworkInterface.setRegisterMode(4);
                    // Joins the target AP with the configured IP, gateway and DNS values. State 7
                    // rejoins with the initial values instead.
                    mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                            mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                            mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                } else {
                    HmdectLog.d("HTTP-Requtest scan result -> Not Found!");
                    if (mSecurityModelInterface.isHdcamInitial()) {
                        mUtil.setDialog(3, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                    } else {
                        mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                    }
                    return;
                }
            } else {
                HmdectLog.d("JSONデータ異常");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(3, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                }
                return;
            }
            break;
        case 4:
            // 接続情報
            if (!mSecurityNetworkInterface.isEqualsSSID(mSecurityModelInterface.getSSID(), curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                    HmdectLog.d("Static指定なので3secWaitする");
                    // With a static address (DHCP off) each retry waits 3 s before reconnecting.
                    sleep(3000);
                }
                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getIPAddr(), mSecurityModelInterface.getGateway(),
                        mSecurityModelInterface.getDNS1(), mSecurityModelInterface.getDNS2());
                return;
            }
            {
                HmdectLog.d("元AP接続成功  -> SoftAP接続へ");
                mNotifyAPInfoState = 5;

                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
            }
            break;
        case 5:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                mSecurityNetworkInterface.connectAccessPoint(nowSSID, getSoftApPass(), getSoftApSecure(), null, null, null, null);
                return;
            }

            // The 3 s wait on a static address runs before the settings request is sent.
            if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                HmdectLog.d("Static指定なので3secWaitする");
                sleep(3000);
            }

            HmdectLog.d("SOFTAP接続成功 -> 親機AP設定更新");
            // Stops watching connection changes before the AP settings are pushed. States 7 and 8
            // register again for the final reconnect.
            mSecurityNetworkInterface.unregisterReceiver();
            mSecurityNetworkInterface.setRegisterMode(0);

            try {

                if (mSecurityModelInterface.isHdcamInitial()) {
                    JSONObject jsonObj = mJsonInterface.makeJObjSetApInfoForHDCam();
                    mNotifyAPInfoState = 6;
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10014, jsonObj);
                } else {
                    JSONObject jsonObj = mJsonInterface.makeJObjSetApInfo();
                    mNotifyAPInfoState = 6;
                    mSecurityNetworkInterface.requestHttpItem(0, 104, jsonObj, null);
                }
            } catch (JSONException e) {
                mViewManager.showErrInitialDialogImmediate();
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                mViewManager.showErrInitialDialogImmediate();
            }

            break;

        case 6:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(2, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(2, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("親機AP設定更新成功 ->AccessPoint情報設定完了を通知");

                if (mSecurityModelInterface.isHdcamInitial()) {
                    mNotifyAPInfoState = 7;
                    // Camera setup has no completion request, so it re-enters straight into state
                    // 7 with a null arg. This works because synchronized is reentrant on this
                    // object.
                    executeApInfoStateMachine(null);
                } else {

                    try {
                        mNotifyAPInfoState = 7;
                        mReqMgr.requestHttpItem(4, 102, null, null);
                    } catch (JSONException e) {
                        mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                    }
                }
            }
            break;

        case 7:
            if (!mSecurityNetworkInterface.isEqualsSSID(nowSSID, curSSID)) {
                // 接続AP変化なし(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続しているのでエラーを表示");
                if (mSecurityModelInterface.isHdcamInitial()) {
                    mUtil.setDialog(2, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                } else {
                    mUtil.setDialog(2, VIEW_KEY.WIFI_PASSWORD);
                }
            } else {
                HmdectLog.d("AccessPoint情報設定完了 -> 元APへ元の状態で接続");
                mNotifyAPInfoState = 8;
                mSecurityNetworkInterface.registerReceiver();
                mSecurityNetworkInterface.setRegisterMode(4);
                // Restores the phone's initial IP, gateway and DNS settings on the target AP.
                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getInitialIPAddress(),
                        mSecurityModelInterface.getInitialGateway(), mSecurityModelInterface.getInitialDNS1(),
                        mSecurityModelInterface.getInitialDNS2());
            }
            break;
        case 8:
            // 接続情報
            if (!mSecurityNetworkInterface.isEqualsSSID(mSecurityModelInterface.getSSID(), curSSID)) {
                // 接続AP変化あり(親機SoftAPと異なるAPへ接続している)
                HmdectLog.d("別のAPへ接続の為リトライ");
                if (!mSecurityModelInterface.getBaseInfoDHCP()) {
                    HmdectLog.d("Static指定なので3secWaitする");
                    sleep(3000);
                }

                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSSID(), mSecurityModelInterface.getPassword(),
                        mSecurityModelInterface.getEncryption(), mSecurityModelInterface.getInitialIPAddress(),
                        mSecurityModelInterface.getInitialGateway(), mSecurityModelInterface.getInitialDNS1(),
                        mSecurityModelInterface.getInitialDNS2());
            } else {

                HmdectLog.d("元AP接続成功  -> SIP処理へ");
                // Receiverを抜いておく
                mSecurityNetworkInterface.unregisterReceiver();
                mSecurityNetworkInterface.setRegisterMode(0);
                // SoftAP details are dropped once the phone is back on the target AP, because no
                // later step rejoins the SoftAP.
                mSecurityNetworkInterface.deleteSoftAPInfo();

                mNotifyAPInfoState = 9;
                // Runs outside the lock after the return to the original AP. It waits 60 s, or 90
                // s in camera setup, then finishes or starts a rescan. It reads mNotifyAPInfoState
                // without the lock, so the state-9 check is what stops a finish after the state
                // has moved on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int waitTime = 60 * 1000;
                        try {
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                waitTime = 90 * 1000;
                            }
                            HmdectLog.d(waitTime / 1000 + "秒待機");
                            Thread.sleep(waitTime);
                            HmdectLog.d("再開");
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                mUtil.initNetworkRegister();
                                mViewManager.setProgressBar(false);

                                // Finishes only if nothing has moved the state off 9 during the
                                // wait.
                                if (mNotifyAPInfoState == 9) {
                                    eventNotifyApInfoFinish();
                                }

                            } else {
                                HmdectLog.d("No screen transition. Starts target hub searching.");
                                mViewManager.softKeyPress(VIEW_ITEM.RESCAN);
                            }
                        } catch (InterruptedException e) {
                            if (mSecurityModelInterface.isHdcamInitial()) {
                                mUtil.setDialog(3, VIEW_KEY.HDCAM_WIFI_PASSWORD);
                            } else {
                                mUtil.setDialog(3, VIEW_KEY.WIFI_PASSWORD);
                            }
                            return;
                        }
                    }
                }).start();
            }
            break;
        case 10:
            if (mSecurityModelInterface.isHdcamInitial()) {
                mViewManager.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
            } else {
                mViewManager.setView(VIEW_KEY.WIFI_PASSWORD);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Uses wait() rather than Thread.sleep() so the monitor is released for the pause. Because the
     * state machine is synchronized on the same object, another call can enter it and change
     * mNotifyAPInfoState during the 3 seconds. An interrupt just ends the pause early.
     */
    private synchronized void sleep(long msec) {
        try {
            wait(msec);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Logs the request result and the "result" value of the response.
     *
     * @param reqResult request result code
     * @param reqType request type
     * @param reqCode request code
     * @param jObj request callback object
     * @param viewItem current view id
     *
     * @return result of processing, always false
     */
    @Override
    public boolean eventHttpRequestCallbackCommonError(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        HmdectLog.i("RESPONSE_REQ_RESULT: " + reqResult);
        if (reqResult == 200 && jObj != null) {
            // optInt yields 0 when "result" is absent or not numeric, so 0 is logged in that case.
            int result = jObj.optInt("result");
            HmdectLog.i("RESPONSE_RESULT: " + result);
        }
        // Always false, whatever the request result.
        return false;
    }

    private String getSoftApPass() {
        if (mSecurityModelInterface.isHdcamInitial()) {

        }
        return "00000000";
    }

    private int getSoftApSecure() {
        // Camera setup and base setup use different SoftAP security types.
        return mSecurityModelInterface.isHdcamInitial() ? 16 : 4;
    }
}
