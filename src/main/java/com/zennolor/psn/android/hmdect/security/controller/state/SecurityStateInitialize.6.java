package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.Context;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State controller used during initial registration and maintenance mode. It builds HTTP requests
 * from the current view and reacts to their callbacks.
 */
public class SecurityStateInitialize extends SecurityBaseController {

    //! enum switch 用の変換テーブル
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    //! WiFiユーティリティ
    private WiFiConnectUtil mUtil = new WiFiConnectUtil();

    //! ハンドラオブジェクト
    private Handler mHandler = new Handler();

    /**
     * HTTPリクエスト処理
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() {
        //　デフォルト値
        int reqType = 0;
        int reqCode = -1;
        JSONObject jsonObj = null;
        // The case labels are values looked up through the table by the view's ordinal, so they
        // follow that table rather than the enum order.
        switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 42:
                reqCode = 103;
                jsonObj = null;
                break;
            case 50:
                reqCode = 105;
                try {

                    jsonObj =  new JSONObject();
                    jsonObj.put("dataInterfaceVer", 350);
                    jsonObj.put(
                            "enableFunctions",
                            mSecurityModelInterface.getMyEnableFunctions() );

                    JSONArray vianaAry = mSecurityModelInterface.getVianaIdListJSONArrayFormat();

                    // When the list is empty, vianaIDList is left out of the request entirely
                    // instead of being sent as an empty array.
                    if ( vianaAry.length() > 0) {
                        jsonObj.put("vianaIDList", vianaAry);
                    }

                } catch(JSONException jsone) {
                    reqCode = -1;
                }
                break;
            case 51:
                reqCode = 112;
                try {

                    jsonObj =  new JSONObject();
                    JSONArray vianaAry = mSecurityModelInterface.getVianaIdListJSONArrayFormat();

                    if ( vianaAry.length() > 0) {
                        jsonObj.put("vianaIDList", vianaAry);
                    }

                } catch(JSONException jsone) {
                    reqCode = -1;
                }
                break;
            case 53:
                reqCode = 107;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("loginPassword", mSecurityModelInterface.getPassword());
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 54:
                reqCode = 602;
                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("loginPassword", mSecurityModelInterface.getPassword());
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 55:
                /* Viana 登録 */
                reqCode = 108;
                String vianaId = SecuritySettingsUtility.getString(
                        mModelInterface.getAppContext().getContentResolver(), "viana_id", ""
                );
                String certificate = SecuritySettingsUtility.getString(
                        mModelInterface.getAppContext().getContentResolver(), "certificate", ""
                );

                try {
                    jsonObj = new JSONObject();
                    jsonObj.put("vianaID", vianaId);
                    jsonObj.put("cert", certificate);

                    // With the new auth version, authVersion 1 is added and authID reuses the
                    // Viana ID.
                    if(SecurityModelInterface.isEnableNewAuthVersion()) {

                        jsonObj.put("authVersion", 1);
                        // vianaID == authIDになる
                        jsonObj.put("authID", vianaId);
                    }

                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            case 56:
                reqCode = 3;
                try {
                    jsonObj = new JSONObject();
                    // The pushID sent here is the registration ID, and the callback for key 3
                    // saves the registration state once the base accepts it.
                    jsonObj.put("pushID", SecurityNotification.getInstance().getResistrationID());
                    jsonObj.put("phoneType", 1);
                } catch (JSONException e) {
                    reqCode = -1;
                }
                break;
            default:
                break;
        }

        // A reqCode of -1 means either an unhandled view or a failed JSON build. Both show dialog
        // 3 and return to BASE_SEARCH_FIRST, and no request is sent.
        if(reqCode != -1) {
            try {
                HmdectLog.d("RequestCode:" + reqCode);

                mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);

            } catch (JSONException jsone) {
                mUtil.setDialog(3,
                        VIEW_KEY.BASE_SEARCH_FIRST);
            }
        } else {
            mUtil.setDialog(3,
                    VIEW_KEY.BASE_SEARCH_FIRST);
        }
        // This handler never changes state itself, and later steps come from the HTTP callback.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }



    /**
     * ホームエンターテイメントのリソース制御コールバック
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int httpstatus, int type, int key, JSONObject recvJSON, VIEW_ITEM returnItem) {
        // True only when a screen transition is actually triggered. Any non-200 status, null body
        // or unhandled result returns false.
        boolean chengFlag = true;
        if(httpstatus == 200 && recvJSON != null) {

            if(mViewManager.getView() == VIEW_KEY.BASE_GET_RESOURCE_FOR_DEVICE_PROFILES) {
                mViewManager.closeProgressDialog();
                // A missing "result" defaults to 10002. That is neither 0 nor 100, so it goes to
                // the security top screen without the toast.
                int ret = recvJSON.optInt("result", 10002);

                if (ret == 0) {

                    //	初期登録時
                    mViewManager.softKeyPress(VIEW_ITEM.INITIAL_TO_DEVICE_PROFILES);
                } else {
                    //	コンテンツ使用不可

                    if(ret == 100) {
                        mViewManager.toastShowOtherUserUses();
                    }

                    mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                }
            } else {

                // Here a missing "result" defaults to 0 and is handled as success.
                int result = recvJSON.optInt("result");
                switch (result) {
                    case 0:
                        // A successful result with no returnItem makes no transition, and false is
                        // returned.
                        if(returnItem == null) {
                            HmdectLog.d("viewItem NULL!!!");
                            chengFlag = false;
                        } else {

                            /* 各処理終了画面遷移 */
                            mViewManager.softKeyPress(returnItem);
                        }
                        break;
                    case 100:
                        mViewManager.removeDialog();
                        mUtil.setDialog(
                                7,
                                VIEW_KEY.BASE_SEARCH_FIRST);
                        break;
                    default:
                        chengFlag = false;
                        break;
                }

            }

        } else {
            chengFlag = false;
        }

        // viewItemが決定したが画面へ遷移しない場合はfalseを返す
        return chengFlag;
    }


    /**
     * Handles the fan maintenance-mode items. Only item 79 moves to SETTING, and the others send
     * request 115 with mode 1 (end) or mode 0.
     */
    @Override
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM viewitem) {
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.NOT_CHANGE;
        JSONObject requestData = new JSONObject();
        try {
            // The case labels are values looked up through the item table by ordinal, not raw
            // ordinals.
            switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[viewitem.ordinal()]) {
                case 79:
                    // The return key is recorded before the view changes, so back returns to the
                    // current screen.
                    mViewManager.setViewkeyBack();
                    Context context = mModelInterface.getAppContext();

                    /* 端末種別保持 */
                    mSecurityModelInterface.setSettingMap(
                            "SelectDeviceKind",
                            22);

                    /* 端末選択 */
                    mSecurityModelInterface.setSettingMap(
                            "SelectDeviceKindStr", context.getString(R.string.e_fan));

                    /* ProgressDialogを閉じる */
                    mViewManager.closeProgressDialog();

                    /* 端末種別を選択する画面へ遷移 */
                    mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SELECT);

                    /* SoftAP再スキャン用タイマー開始 */
                    mModelInterface.startTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);

                    JSONObject jsonData  = new JSONObject();

                    jsonData.put("mode", 0);

                    // This sends request 116 with mode 0 after the view change and rescan timer
                    // have already started. A JSONException here leaves those changes in place and
                    // returns NOT_CHANGE.
                    mSecurityNetworkInterface.requestHttpItem(
                            0, 116, jsonData, null);
                    stateKey = SECURITY_STATE_KEY.SETTING;
                    break;
                case 82:
                    requestData.put("mode", 1);
                    mSecurityNetworkInterface.requestHttpItem(8, 115, requestData, null);
                    // Sent with no returnItem, so the reqType 8 callback for 115 does nothing
                    // further. The list activities are closed right after, without waiting for the
                    // response.
                    eventAfterRequestFinishMaintenanceMode(false);
                    // モードを解除する前に選択画面に戻す
                    mViewManager.finishListActivityExceptClass(mViewManager.getActivity());
                    break;
                case 83:
                    requestData.put("mode", 0);
                    // reqType 0 means the callback for 115 reaches only the default case.
                    mSecurityNetworkInterface.requestHttpItem(0, 115, requestData, null);
                    break;
                case 84:
                    requestData.put("mode", 1);
                    // EXIT_HMDECT as returnItem is what makes the callback delete SoftAP info and
                    // exit the app.
                    mSecurityNetworkInterface.requestHttpItem(8, 115, requestData, VIEW_ITEM.EXIT_HMDECT);
                    eventAfterRequestFinishMaintenanceMode(true);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only logged, and stateKey keeps whatever value it had when the exception was thrown.
            e.printStackTrace();
        }
        return stateKey;
    }


    /**
     * [イベント]ベース登録からホーム機器ログイン画面への遷移
     */
    @Override
    public SECURITY_STATE_KEY eventUiInitialToDeviceProfiles() {

        /* 初期登録完了 */
        mSecurityModelInterface.setInitialToDeviceProfiles(true);

        /* 戻り先を登録 */
        mViewManager.setViewkeyBack();

        // Setting the flag and the back key before switching view lets back navigation return from
        // the device setting screen.
        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SETTING);

        return SECURITY_STATE_KEY.SETTING;
    }





    /**
     * HTTPリクエストコールバック処理
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int type, int reqType,
            int key, JSONObject recvJSON, VIEW_ITEM returnItem) {

        HmdectLog.d("reqType is " + reqType + " / reqCode is " + key);

        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.NOT_CHANGE;

        // Key 115 is always treated as HTTP 200 with result 0, whatever came back, so a failed 115
        // never reaches the error branch below. With reqType 8 it goes to the exit handling
        // further down; with any other reqType it falls to the default case and changes nothing.
        if(key == 115) {
            /* 115は常に type 200, recvJSON {"result":0} として扱う */
            type = 200;
            try {
                recvJSON = new JSONObject("{\"result\":0}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if(type == 200 && recvJSON != null) {
            int result = 0;
            try {
                // getInt throws when "result" is missing. The catch then notifies the view and
                // shows dialog 3, so callers always get a notification for malformed bodies.
                result = recvJSON.getInt("result");
                switch(reqType) {
                    case 1:
                        switch(key) {
                            case 3:
                                SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(),1,1);
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                state = SECURITY_STATE_KEY.NOT_CHANGE;
                                break;
                            case 101:
                            case 102:
                            case 104:
                                // A non-zero result shows dialog 3 and returns at once, skipping
                                // any later state handling.
                                if(result == 0) {
                                    executeApInfoStateMachine(recvJSON);

                                    state = SECURITY_STATE_KEY.NOT_CHANGE;
                                } else {
                                    mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                                    return SECURITY_STATE_KEY.NOT_CHANGE;
                                }
                            break;
                            case 103:
                                if(result == 0) {
                                    HmdectLog.d("\u30fbAP\u60c5\u5831\u3092\u53d6\u5f97");

                                    /* AP機器情報を取得したことをバックアップしておく */
                                    mSecurityModelInterface.setCheckWiFiInfo(true);

                                    // AP機器のSSIDなどを取得して保持
                                    JSONObject data = recvJSON.getJSONObject("data");

                                    String apSSID = data.getString("SSID");

                                    /* SSIDが取得できた場合のみネットワーク情報を保持 */
                                    if (apSSID != null && !apSSID.equals("")) {
                                        mSecurityModelInterface.setSSID(data.getString("SSID"));

                                        /* AP機器がDHCP設定か固定IPか */
                                        mSecurityModelInterface.setBaseInfoDHCP(data.getBoolean("isBaseUnitDhcp"));
                                        mSecurityModelInterface.setIPAddr(data.getString("ipAddress"));
                                        mSecurityModelInterface.setGateway(data.getString("gateway"));
                                        mSecurityModelInterface.setSubnetMask(data.getString("subnetMask"));
                                        mSecurityModelInterface.setDNS1(data.getString("dnsServer1"));
                                        mSecurityModelInterface.setDNS2(data.getString("dnsServer2"));
                                    }

                                    // MACアドレスは残す
                                    mSecurityModelInterface.setMacAddress(data.getString("macAddress"));

                                    /* Handlerに通知 */
                                    mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                    state = SECURITY_STATE_KEY.NOT_CHANGE;

                                } else {
                                    mUtil.setDialog(3, VIEW_KEY.BASE_SEARCH_FIRST);
                                    return SECURITY_STATE_KEY.NOT_CHANGE;
                                }
                                break;
                            case 105:
                                // The settings are copied into the model whatever the result value
                                // is. Only the device list request 708 below depends on result 0
                                // and on maintenance mode being active.
                                HomeInfoData secHomeData = mSecurityModelInterface.getHomeInfoData();
                                secHomeData.setSetInitialJsonObj(recvJSON);

                                /* 読み込んだ設定をModelへ反映 */
                                mSecurityModelInterface.setForwardingPlace(secHomeData.getForwardingPlace());
                                mSecurityModelInterface.setCountryIdList(secHomeData.getCountryIdList());
                                mSecurityModelInterface.setLocationIdList(secHomeData.getLocationIdList());
                                mSecurityModelInterface.setMtuSetting(secHomeData.getMtuSetting());
                                mSecurityModelInterface.setInterfaceVersion(secHomeData.getInterfaceVersion());

                                mSecurityModelInterface.setBaseEnableFunctions(secHomeData.getBaseEnableFunctions());

                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);

                                // This starts at 1 and is cleared only by the condition below.
                                int saveVal = Integer.valueOf("1");
                                /* UPnPの設定を保存 */
                                if (secHomeData.getInfoReceiveUPnP() && secHomeData.getInfoUPnP() != Integer.valueOf("1").intValue()) {
                                    saveVal = 0;
                                }
                                SecuritySettingsUtility.setInt(mModelInterface.getAppContext().getContentResolver(), "network_upnp", saveVal);

                                /* メンテナンスモード状態ならデバイス一覧を取得する */
                                if (mSecurityModelInterface.isMantenanceMode() && result == 0) {
                                    // Request 708 fetches the device list, and its callback
                                    // decides whether a fan is present.
                                    mSecurityNetworkInterface.requestHttpItem(0, 708, null, null);
                                }

                                break;
                            case 107:
                            case 602:
                                /* 初回ログインパスワードコールバック */
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;

                            case 108:
                                HomeInfoData catData = mSecurityModelInterface.getHomeInfoData();
                                catData.setVianaInfoJsonObj(recvJSON);

                                // VianaIDの保存
                                String vianaId = catData.getBaseVianaId();
                                boolean bSaveDB = SecurityBaseInfoUtility.setString(mModelInterface.getAppContext().getContentResolver(),
                                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                        "viana_id", vianaId
                                );
                                HmdectLog.i("Save results of BASE_VIANA_ID : " + bSaveDB);

                                // ベース証明書の保存
                                String baseCertificate = catData.getBaseCertificate();

                                bSaveDB = SecurityBaseInfoUtility.setString(mModelInterface.getAppContext().getContentResolver(),
                                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                        "certificate", baseCertificate);
                                HmdectLog.i("Save results of BASE_CERTIFICATE : " + bSaveDB);

                                HmdectLog.d("baseCertificate is " + baseCertificate);

                                if(SecurityModelInterface.isEnableNewAuthVersion()) {

                                    int val = catData.getBaseAuthVersion();

                                    mSecurityModelInterface.setBaseAuthVersion(val);

                                    HmdectLog.d("baseAuthVersion is " + val);

                                    mSecurityModelInterface.setSendAuthID(true);

                                }

                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;
                            case 112:
                                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                                break;
                            case 114:

                                boolean hasError = false;

                                if (result == 0) {
                                    hasError = false;

                                } else if(result == 100) {
                                    hasError = true;

                                } else {
                                    hasError = true;

                                }

                                // Result 0 waits 15000 ms before running mRequestGetLocationID.
                                // Result 100 shows dialog 7 and any other result shows dialog 6,
                                // both returning to BASE_SEARCH_FIRST.
                                if (hasError == false) {
                                    mHandler.postDelayed(mRequestGetLocationID, 15000L);
                                } else {

                                    if (result == 100) {
                                        mUtil.setDialog(7, VIEW_KEY.BASE_SEARCH_FIRST);
                                    } else {
                                        mUtil.setDialog(6, VIEW_KEY.BASE_SEARCH_FIRST);
                                    }
                                }
                                break;
                            case 708:

                                boolean hasFan = false;

                                if (result == 0) {

                                    JSONObject data = recvJSON.getJSONObject("data");
                                    JSONArray originalAry = data.getJSONArray("devices");

                                    /* device配列からファンがあるかを調べる */
                                    int checkLimit = originalAry.length();
                                    for (int i=0; i < checkLimit; ++i) {
                                        JSONObject obj = originalAry.optJSONObject(i);
                                        if (obj != null) {
                                            int deviceKind = obj.optInt("deviceKind");
                                            switch(deviceKind) {
                                                case 22:
                                                case 23:
                                                case 25:
                                                case 26:
                                                    originalAry = mSecurityModelInterface.sortDeviceNo(originalAry);
                                                    data.put("devices", originalAry);
                                                    mSecurityModelInterface.setDeviceListCache(recvJSON);
                                                    hasFan = true;
                                                    break;
                                                default:
                                                    // 何もしない
                                                    break;
                                            }
                                        }
                                    }
                                }

                                if (hasFan) {
                                    // Cancels the delayed location poll posted 15000 ms after a
                                    // successful 114, so it does not fire once a matching device
                                    // has been found.
                                    mHandler.removeCallbacks(mRequestGetLocationID);
                                    SecurityResourceControl ctl = SecurityResourceControl.getInstance();
                                    ctl.requestSecurityResourceControl(
                                            5,
                                            VIEW_ITEM.START_MAINTENANCE_MODE_FAN_PROFILES);
                                } else {
                                    /* 対象のデバイスがなかった場合はエラー */
                                    mUtil.setDialog(6, VIEW_KEY.BASE_SEARCH_FIRST);
                                }
                                break;
                            case 113:
                                /* 問題がない場合はfalse
                                 * 0x200 と 0x4000 が両方外れていると問題あり true
                                 * 転送先がUSA地域でないと問題あり true
                                 * */

                                boolean isError = true;
                                if (result == 0) {
                                    JSONObject data = recvJSON.getJSONObject("data");
                                    int buVal = data.optInt("enableFunctions");

                                    // At least one of bits 0x200 and 0x4000 must be set. For
                                    // example, 0x4200 or 0x0200 passes and 0x0100 fails. A
                                    // non-zero result skips the check and leaves isError true.
                                    if ((buVal & 0x200) == 0 && (buVal & 0x4000) == 0) {
                                        isError = true;
                                    } else {
                                        int forwardingPlace = data.optInt("forwardingPlace");
                                        /* 転送先がUSA地域でない場合 */
                                        if (mSecurityModelInterface.isForwardingRegionUsa(forwardingPlace) == false) {
                                            isError = true;
                                        } else {
                                            isError = false;
                                        }
                                    }

                                }

                                if (isError == false) {
                                    /* メンテナンスモード開始 */
                                    JSONObject rqObj = new JSONObject();
                                    rqObj.put("mode", 1);
                                    mSecurityNetworkInterface.requestHttpItem(0, 114, rqObj, null);
                                } else {
                                    mUtil.setDialog(6, VIEW_KEY.BASE_SEARCH_FIRST);
                                }

                                break;
                            default:
                                state = SECURITY_STATE_KEY.NOT_CHANGE;
                                break;
                        }
                        break;
                    case 4:
                        if(result == 0) {

                            executeApInfoStateMachine(recvJSON);

                            state = SECURITY_STATE_KEY.NOT_CHANGE;
                        } else {
                            /* AP機器のパスワード再設定画面に遷移 */
                            mUtil.setDialog(3,
                                    VIEW_KEY.WIFI_PASSWORD);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        break;
                    case 8:
                        switch (key) {
                            case 115:
                                /* 国地域選択画面ではコントローラの登録をしてはいけない */
                                if (mViewManager.getView() == VIEW_KEY.HDCAM_COUNTRY_REGION) {
                                    break;
                                }

                                if (returnItem == VIEW_ITEM.EXIT_HMDECT) {
                                    // SoftAP info is deleted before switching the connection to
                                    // the saved SSID, and only the EXIT_HMDECT request from case
                                    // 84 gets here.
                                    mSecurityNetworkInterface.deleteSoftAPInfo();
                                    mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
                                    mViewManager.setViewKey(VIEW_KEY.EXIT_HMDECT);
                                    mViewManager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        state = SECURITY_STATE_KEY.NOT_CHANGE;
                        break;
                }
            } catch (JSONException jsone) {
                jsone.printStackTrace();

                // The view is notified before the dialog, so a screen waiting on this key is not
                // left pending.
                mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                mUtil.setDialog(3,
                        VIEW_KEY.BASE_SEARCH_FIRST);
                state = SECURITY_STATE_KEY.NOT_CHANGE;
            }
        } else {

            // These keys notify the view even on failure, so the waiting screen can handle the
            // error itself. 113 shows dialog 6, and everything else shows dialog 3.
            switch(key) {
                case 602:
                case 108:
                case 112:
                case 105:
                case 107:
                case 3:
                    // NG ではあるが、通知を行う
                    HmdectLog.i("eventHttpRequestCallback() notify error");
                    mViewManager.notifyHttpRequest(key, type, recvJSON, returnItem);
                    break;
                case 113:
                    mUtil.setDialog(6,
                            VIEW_KEY.BASE_SEARCH_FIRST);
                    break;

                default:
                    /* その他のエラーは、HTTPリクエストエラーとする */
                    mUtil.setDialog(3,
                            VIEW_KEY.BASE_SEARCH_FIRST);
                    break;
            }

            state = SECURITY_STATE_KEY.NOT_CHANGE;
        }

        return state;
    }

}
