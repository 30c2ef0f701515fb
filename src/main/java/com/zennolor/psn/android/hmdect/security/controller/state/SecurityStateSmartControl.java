/*
 * Drives the smart control screens as one security state. eventHttpRequest picks a request code
 * from the current view and sends it. eventHttpRequestCallback closes the progress dialog, clears
 * the list-fetch flag and forwards the response, or an error, to the view manager. The sensor-list
 * fetch first needs the shared lock from SecurityResourceControl; without it, the request waits
 * for eventSecurityResourceControlCallback to pass the stored view item to softKeyPress. Going
 * home releases a held lock, and back navigation maps the current activity to the next view and
 * state.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smart控制のコントローラー.
 */
public class SecurityStateSmartControl extends SecurityBaseController {
    //インスタンスを宣言
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    //状態判別
    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.SMART_CONTROL;
    }

    //通信要求があった場合
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        //ネットワークモジュールへのリクエストを準備
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        int reqCode = 0;
        JSONObject jsonObj = null;


        //現在の画面で通信先を判断
        switch (mViewManager.getView()) {
            //SMART_CONTROL画面
            case SMART_CONTROL:
                //ダイアログを表示
                mViewManager.showProgressDialog();

                //リソースコントロール
                if ( mSecurityResourceControl.isResourceLock() == false ) {
                    // Without the lock, no list request is sent; the lock is requested instead,
                    // tagged with VIEW_ITEM.HTTP_REQUEST so the resource-control callback can hand
                    // that item to softKeyPress once the lock is granted.
                    mSecurityResourceControl.requestSecurityResourceControl(
                                                SecurityJsonInterface.SECURITY_RESOURCE_GET,
                                                VIEW_ITEM.HTTP_REQUEST);

                    // The progress dialog opened above is left open when returning here.
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }

                // The flag set below is cleared in eventHttpRequestCallback only when the response
                // carries DEVICE_GET_SENSOR_LIST.
                reqCode = SecurityJsonInterface.DEVICE_GET_SENSOR_LIST;
                //一覧取得中のフラグ
                mSecurityModelInterface.setSmartControlGettingList(true);
                break;
            //SMART_CONTROL_INFO画面
            case SMART_CONTROL_INFO:
                reqCode = SecurityJsonInterface.DEVICE_SET_SENSOR_LIST;
                // The settings body is read from the model, so it must already be filled when the
                // request is triggered from the info screen.
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            //SMART_CONTROL_SENSOR画面
            case SMART_CONTROL_SENSOR:
                // A REQ_RESULT response to this code is stored as the device list cache in the
                // callback.
                reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
                break;
            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        HmdectLog.d("reqCode:" + reqCode);
        //ネットワークモジュールへ送信
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode , jsonObj, null);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    //HTTP受信完了
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int httpStatus, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        HmdectLog.d("httpStatus:" + httpStatus);

        //ダイアログを閉じる.
        mViewManager.closeProgressDialog();
        //一覧取得フラグをクリア
        if(reqCode == SecurityJsonInterface.DEVICE_GET_SENSOR_LIST){
            // This runs before the status check, so the flag is reset on failures as well as
            // successes.
            mSecurityModelInterface.setSmartControlGettingList(false);
        }

        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.NOT_CHANGE;

        //HTTPError
        if (httpStatus != 200) {
            //エラーダイアログを表示
            ViewManager.DialogParameter dpKoshin = new ViewManager.DialogParameter(
                    R.string.setting_error,
                    R.string.setting_communication_error,
                    new ViewManager.DialogBtnParameter(R.string.ok));
            // Any status other than 200 shows the communication error dialog and reports status -1
            // with no data to the view; nothing is cached.
            mViewManager.showCustomDialog(dpKoshin);
            //エラーのviewNotify
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
            return stateKey;
        }

        //正常時
        if (jObj != null) {
            //レスポンス結果を表示
            try {
                // org.json's get throws JSONException for a missing key rather than returning
                // null, so a response without "result" only prints a stack trace and processing
                // continues.
                if (jObj.get("result") != null) {
                    int resResult = jObj.getInt("result");
                    HmdectLog.d("Responce Result:" + resResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only a REQ_RESULT reply for the cache list is stored; a REQ_EXECUTE reply with the
            // same code is forwarded but not cached.
            if (reqType == SecurityNetworkInterface.REQ_RESULT && reqCode == SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST) {
                //レスポンスをキャッシュする
                mSecurityModelInterface.setDeviceListCache(jObj);
            }

            //イベントを通知
            mViewManager.notifyHttpRequest(reqCode, httpStatus, jObj, viewItem);
        } else {
            // A 200 status with no body is reported to the view as status -1, the same as an HTTP
            // error.
            HmdectLog.d("Responce Data is Null!!");
            //エラーのviewNotify
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    //リソースコントロールコールバック
    @Override
    public boolean eventSecurityResourceControlCallback(
            int httpStatus, int reqType, int reqCode, JSONObject data, VIEW_ITEM viewItem) {
        // Returns whether the response was handled: false for a non-200 status, missing data, a
        // null view item or an unlisted result code.
        boolean isCallback = true;

        if (httpStatus != 200) {
            isCallback = false;
        }else if( data == null ){
            isCallback = false;
        }else{
            // optInt gives 0 for a missing or non-numeric key instead of throwing.
            int resultCode = data.optInt("result");
            switch (resultCode) {
                //借用成功
                case SecurityJsonInterface.SUCCESS:
                    if ( viewItem == null ) {
                        HmdectLog.d("viewItem NULL！！！");
                        isCallback = false;
                        break;
                    }
                    //ソフトキー押下を通知
                    mViewManager.softKeyPress(viewItem);

                    break;

                //resourceが使用中の場合
                case SecurityJsonInterface.ERR_OTHER_USE:
                    //他ユーザー使用中を表示
                    mViewManager.removeDialog();
                    // The lock is held by another user, so the dialog is removed and a toast is
                    // shown; the method still returns true.
                    mViewManager.toastShowOtherUserUses();
                    break;

                default:
                    isCallback = false;
                    break;
            }
        }

        return isCallback;
    }

    //ホーム画面へ戻る。
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {
        //ホームへ戻る場合 リソースロック中ならリソースコントロールを要求する
        try {
            // On the INITIAL_HMDECT view no release is sent, even while the lock is held.
            if( mViewManager.getView() != VIEW_KEY.INITIAL_HMDECT ){
                if ( mSecurityResourceControl.isResourceLock() == true ){
                    // The release is sent only while the lock is held, and before the base class
                    // handles the move home.
                    mSecurityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.eventUiStartHome();
    }

    //戻る処理
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        //遷移先のViewKey
        // 遷移先の状態
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.HOME;
        // These defaults apply when the current activity is none of the three smart control
        // activities: go to START_HOME in the HOME state.
        VIEW_KEY viewKey = VIEW_KEY.START_HOME;
        // 現在のACTIVITYを判断
        if (mViewManager.getActivity() == SmartControlTriggeredSensor.class) {
            //SMART_CONTROL_TRIGGERED_SENSORからの場合
            stateKey = SECURITY_STATE_KEY.SMART_CONTROL;
            // The triggered-sensor screen goes back to the info screen, and the state stays
            // SMART_CONTROL.
            viewKey = VIEW_KEY.SMART_CONTROL_INFO;
        } else if (mViewManager.getActivity() == SmartControlInfoActivity.class) {
            //SMART_CONTROL_INFOからの場合
            stateKey = SECURITY_STATE_KEY.SMART_CONTROL;
            viewKey = VIEW_KEY.SMART_CONTROL;
        } else if (mViewManager.getActivity() == SmartControlActivity.class) {
            //SMART_CONTROL_ACTIVITYからの場合
            stateKey = SECURITY_STATE_KEY.HOME;
            viewKey = VIEW_KEY.START_HOME;
        }

        HmdectLog.d("viewKey:" + viewKey + ", stateKey:" + stateKey
                + ", currentActivity:" + mViewManager.getActivity());
        // The view is set here, while the returned key tells the caller which state to switch to.
        mViewManager.setView(viewKey);
        return stateKey;
    }
}
