/*
 * Base screen for thermostat pages that depend on an external web API account. If no auth info is
 * stored, onCreate starts a registration message screen. A positive answer leads on to an auth
 * screen, and onActivityResult turns a successful auth into a token request. notifyWebAPICallback
 * then handles that group's replies by numeric ID: a 401 triggers a token refresh, and account
 * info, token update and ACL results lead to further calls. The same method calls refleshViewReal
 * and refleshInfo, which are empty here. Subclasses override those hooks and use checkUserId,
 * setHttpRequest and sendThermostatDeviceList to fill their screens.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseThermostatActivity extends SecurityBaseActivity{
    /**
     * Shared model singleton holding the web API user ID, token and device list that these
     * activities read and update.
     */
    protected CollaborationModelInterface mCollaborationModelInterface = CollaborationModelInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	if(! mCollaborationModelInterface.enableAuthInfo()){
            // Queued through mHandler rather than started inline, so the registration screen opens
            // only after the rest of onCreate, including a subclass's own setup, has run.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HmdectLog.d("[WebAPI] authorization start");
                    Intent intent = mCollaborationModelInterface.createThermostatRegistMsgIntent(BaseThermostatActivity.this);
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE.THERMOSTAT_REGIST_MSG_ACTIVITY);
                }
            });
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A positive answer from the registration message marks that another app is in use and
        // opens the auth screen; any other answer leaves this screen.
        if(requestCode == ACTIVITY_REQUEST_CODE.THERMOSTAT_REGIST_MSG_ACTIVITY.getIntValue()){
            if( resultCode == Activity.RESULT_OK ){
                setIsUseOtherApp(true);
                Intent intent = mCollaborationModelInterface.createAuthIntent(this);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE.THERMOSTAT_OAUTH_ACTIVITY);
            }else{
                vm.otherPress(VIEW_ITEM.BACK);
                finish();
            }
        }
        if( requestCode == ACTIVITY_REQUEST_CODE.THERMOSTAT_OAUTH_ACTIVITY.getIntValue() ){
            // Result codes from the auth screen: 1 exchanges the code for a token, whose reply
            // comes back through notifyWebAPICallback; 2 is a cancel; anything else is a failure.
            // For a new thermostat, both cancel and failure release the reservation first.
            if( resultCode == 1 ){
                HmdectLog.d("[WebAPI] authorization success");
                mCollaborationModelInterface.apiGetAccessTokenFromCode();
            }else if( resultCode == 2 ){
                HmdectLog.w("[WebAPI] authorization cancel");
                if( vm.isNewThermostat() ){
                    releaseControl();
                }
                vm.otherPress(VIEW_ITEM.BACK);
                finish();
            }else{
                HmdectLog.w("[WebAPI] authorization failed");
                if( vm.isNewThermostat() ){
                    releaseControl();
                }
                // Touching outside does not dismiss this dialog; OK goes back and finishes the
                // screen.
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(R.string.thermostat_no_access_msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            vm.otherPress(VIEW_ITEM.BACK);
                            finish();
                        }
                    })
                    .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        // Runs after every result, including request codes not handled above.
        clearActivityRequestCode();
    }

    /**
     * 画面再描画
     */
    @Override
    public void refleshView() {/* 空実装 */}

    /**
     * 画面再描画（UIスレッド上で実行）
     */
    protected void refleshViewReal() {/* 空実装 */}

    /**
     * 画面再描画
     */
    protected void refleshInfo() {/* 空実装 */}

    /**
     * WebAPIコールバック
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        super.notifyWebAPICallback(data);
        HmdectLog.d("[WebAPI] notifyWebAPICallback");
        // super runs first; callbacks from other groups stop here.
        if( data.checkGroup("Honeywell") == false ){
            HmdectLog.d("[WebAPI] different groups");
            return;
        }

        if( data.getResponseCode() == 401 ){
            // A 401 on any ID except 1 and 2 starts a token refresh and stops here. A 401 on ID 1
            // falls through to the switch, which has no case for it; on ID 2 it logs the failure.
            if( data.getId() != 1 && data.getId() != 2 ){
                HmdectLog.w("[WebAPI] unauthorized");
                mCollaborationModelInterface.apiUpdateAccessToken();
                return;
            }
        }
        switch( data.getId() ){
        case 3:
            if( CollaborationModelInterface.isSuccess(data) ){
                // A new thermostat goes straight to the ACL request. Coming from the home screen,
                // the token is saved only when the hub's user ID equals the web API user ID; on a
                // mismatch, the subclass's refleshViewReal hook is called instead.
                if( vm.isNewThermostat() ){
                    mCollaborationModelInterface.apiGetAccessControlList();
                }else{
                    // ホーム画面からの遷移の場合は正しいユーザのTokenかチェックする
                    int userid_hub = SecurityModelInterface.getInstance().getUserIdFromH();
                    int userid_h   = mCollaborationModelInterface.getUserId();
                    if( userid_hub == userid_h ){
                        // 前回Hmdect登録成功時とHmdectサーバが指すユーザが一致
                        mCollaborationModelInterface.apiGetAccessControlList();
                        mCollaborationModelInterface.saveTokenToDB();
                    }else{
                        // 前回Hmdect登録とHmdectサーバが指すユーザが一致しない
                        HmdectLog.w("[WebAPI] userid is diff");
                        refleshViewReal();
                    }
                }
            }else{
                HmdectLog.w("[WebAPI] get account info failed");
            }
            break;
        case 2:
            if( CollaborationModelInterface.isSuccess(data) ){
                HmdectLog.d("[WebAPI] update token success");
                // After a token update succeeds, refleshInfo lets a subclass rerun its requests
                // with the new token.
                refleshInfo();
            }else{
                HmdectLog.w("[WebAPI] update token failed");
            }
            break;
        case 4:
            // The ACL result is only logged; nothing else depends on it here.
            if( CollaborationModelInterface.isSuccess(data) ){
                HmdectLog.d("[WebAPI] get ACL success");
            }else{
                HmdectLog.w("[WebAPI] get ACL failed");
            }
            break;
        default:
            break;
        }
    }

    /**
     * HTTPリクエスト送信
     */
    public void setHttpRequest() {
        // Callers first store the request code and data in the model, as the device list screen
        // does; the progress dialog is shown before the request is fired.
        HmdectLog.d("set HTTP Request command");
        vm.showProgressDialog();
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    /**
     * ユーザIDのチェック実施
     * Hubのサーバ上のユーザIDと登録に使用したユーザIDが違う場合はAlertDialogを表示する。
     * @param key
     */
    public boolean checkUserId(VIEW_KEY key){
        // Returns true with no side effects when the IDs match. Example: hub ID 12 against web API
        // ID 34 clears the stored token, shows the notice dialog leading to key, and returns
        // false.
        boolean ret = true;
        HmdectLog.d("checkUserId");
        int userid_hub = mSecurityModelInterface.getUserIdFromH();
        int userid_h   = mCollaborationModelInterface.getUserId();
        if( userid_hub != userid_h ){
            mCollaborationModelInterface.clearToken();
            HmdectLog.w("[WebAPI] userid diff. hub=" + userid_hub + " H_SERVER=" + userid_h);
            vm.showAlertDialog(new ViewManager.DialogParameter(
                    R.string.dialog_title_notice,
                    R.string.thermostat_no_access_msg,
                    key, true));
            ret = false;
        }
        return ret;
    }
    
    /**
     * サービス予約を解除する
     */
    public boolean releaseControl(){
		// Acts only while the resource lock is held; it requests control code 6 with no data. It
		// returns true when that call does not throw, and false when there is no lock or a
		// JSONException occurs.
		if(mSecurityResourceControl.isResourceLock()){
			SecurityResourceControl securityResourceControl  = SecurityResourceControl.getInstance();
			try{
				securityResourceControl.requestSecurityResourceControl(6, null);
				return true;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean rtn = false;
    	switch(keyCode){
	    	// The back key is consumed and reported to the view manager as BACK without calling
	    	// finish here; all other keys go to super.
	    	case KeyEvent.KEYCODE_BACK:
	            vm.otherPress( VIEW_ITEM.BACK );
	            rtn = true;
	            break;
            default:
               rtn = super.onKeyUp(keyCode, event);
    	}/*switch*/
    	return rtn;
    }
    /**
     * デバイスIDリストの送信データを作成する
     */
    public JSONObject sendThermostatDeviceList(){
        // Holds serverId 2, the web API user ID, the thermostat device kind and the hub's location
        // ID. thermostatIdArray is added only when the model yields a non-null list; on a
        // JSONException, the partly filled object is still returned.
        JSONObject sendData = new JSONObject();    // K側に送るデータ
        try {
            sendData.put("serverId", 2);
            sendData.put("userId", mCollaborationModelInterface.getUserId());
            sendData.put("deviceKind", SecurityModelInterface.DEVICE_KIND_THERMOSTAT);
            sendData.put("locationId", mSecurityModelInterface.getLocationIdFromH());
            JSONArray deviceId = mCollaborationModelInterface.getSendThermoDeviceId(mCollaborationModelInterface.getDataDeviceList());
            if(deviceId != null){
            	sendData.put("thermostatIdArray", deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendData;
    }
}
