package com.zennolor.psn.android.hmdect.security.controller.state;

import android.content.ContentResolver;
import android.os.Handler;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityBaseController {

    protected ViewManager mViewManager = ViewManager.getInstance();

    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();

    protected void saveCameraStateGet(JSONObject jObj){
    	try{
    		CameraResponseData responseData =
	            CameraResponseData.getInstance();
    		
    		// Pairs cached live info with the new state by array position, not by deviceNo. A
    		// state array shorter than the live array throws JSONException, which is only logged,
    		// leaving earlier items already updated.
    		JSONArray itemArray = responseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
    		
            JSONArray stateArray = jObj.getJSONObject("data").getJSONArray("cameraArray");
            
            for(int i = 0; i < itemArray.length(); i++){
            	JSONObject itemObj = itemArray.getJSONObject(i);
            	JSONObject stateObj = stateArray.getJSONObject(i);
            	// optInt turns a missing field into 0, so absent values overwrite the cache with
            	// 0.
            	itemObj.put("recordStatus", stateObj.optInt("recordStatus"));
            	itemObj.put("recordTime", stateObj.optInt("recordTime"));
            	itemObj.put("deviceStatus", stateObj.optInt("deviceStatus"));
            	itemObj.put("lullabyNo", stateObj.optInt("lullabyNo"));
            	itemObj.put("temperature", stateObj.optInt("temperature"));
            }
            
            // Replaced only after every item copied without error. On failure the old state and
            // camera speed stay.
            responseData.mCameraStateGet = jObj;
            // 保存->カメラ機能速度設定
            cameraSpeedSet(jObj.optJSONObject("data"), false);
            
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    }
    /**
     * カメラ機能速度設定
     */
    protected void cameraSpeedSet(JSONObject data, boolean liveStart) {
    	if(data != null){
    		// カメラ品質設定
    		boolean qualitySetting =
    			data.optBoolean("cameraQuality", false);
    		// カメラ速度設定
    		int speedSetting =
    			data.optInt("cameraSpeed", -1);
    		mSecurityNetworkInterface.setCameraSpeed(qualitySetting, speedSetting, liveStart);
    	}
    }
    
    protected void setDataLiveStart(JSONObject data, boolean isMultiCamera){
    	if(data != null){
	    	try{
	    		// -1 means no video port is known yet. House mode is switched first (1 inside the
	    		// home, 2 outside), and the ports are read after that.
	    		if(mSecurityNetworkInterface.getDeviceVideoPort() == -1){
	    			// 宅内なら1、宅外なら2でハウスモードを切り替える
	    			int iHouseMode = mSecurityNetworkInterface.getInsideHome() ? 1 : 2;
	    			mSecurityNetworkInterface.changeHouseMode(iHouseMode);
	    		}
	    		
	    		data.put("IPAddress", mSecurityNetworkInterface.getIPAddress());
	    		data.put("videoPort", mSecurityNetworkInterface.getDeviceVideoPort());
	    		// 音声ポートを設定
				// マルチカメラライブモードの場合、音声は動作しないのでポート番号を-1に
				// 通常モードの場合、通常通りの番号を設定
	    		if (isMultiCamera) {
	    			data.put("soundPort", -1);
	    			data.put("isMultiCamera", true);
				} else {
					data.put("soundPort", mSecurityNetworkInterface.getDeviceAudioPort());
					data.put("isMultiCamera", false);
				}

	    		// カメラ速度設定
				int cameraSpeed = mSecurityNetworkInterface.getCameraSpeed();
				// Removing the key on -1 stops a speed left in data from an earlier call being
				// sent.
				if (cameraSpeed != -1) {
					data.put("cameraSpeed", cameraSpeed);
				} else {
					data.remove("cameraSpeed");
				}
	    	}catch(JSONException e){
	    		e.printStackTrace();
	    	}
    	}
    }
    
    protected void cameraStateNgPush(){
    	try{
	    	DeviceActionInfoData notify =
				mSecurityModelInterface.getNotifyDataCamera();
	        CameraResponseData responseData =
	            CameraResponseData.getInstance();
	        
	        JSONArray itemArray = responseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
	        
		    // Needs mCameraStateGet already stored by saveCameraStateGet. Both caches are updated,
		    // so live info and state stay in step.
		    JSONArray stateArray = responseData.mCameraStateGet.getJSONObject("data").getJSONArray("cameraArray");
	        for(int i = 0; i < itemArray.length(); i++){
	        	JSONObject itemObj = itemArray.getJSONObject(i);
	        	JSONObject stateObj = stateArray.getJSONObject(i);
	        	if(itemObj.getInt("deviceNo") == notify.getDeviceNo()){
	        		// 通知状態に応じて機器状態を更新する
	        		switch(notify.getState()){
	        		case -2:
	        			itemObj.put("deviceStatus", 1);
	        			stateObj.put("deviceStatus", 1);
	        			break;
	        		case -1:
	        			itemObj.put("deviceStatus", 0);
	        			stateObj.put("deviceStatus", 0);
	        			break;
	        		}
	        	}
	        }
	        
	        mViewManager.refleshViewCameraState();
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    }
    
    protected void getCameraState(){
    	try{
    		JSONObject data = new JSONObject();
    		// デコード実行成功率
    		int decodeSuccessRate =
    			mSecurityNetworkInterface.getDecodeSuccessRate();
    		data.put("decodeSuccessRate",
    				decodeSuccessRate);
    		
    		// カメラ機能速度設定
	    	int cameraSpeed =
				mSecurityNetworkInterface.updateCameraSpeed();
			// Speed is sent only when known. The decode success rate is always included.
			if(cameraSpeed != -1){
				data.put("cameraSpeed", cameraSpeed);
	    	}
	    	
	    	// Request code 311 is sent through the common path, so it is logged first.
	    	this.sendRequest(311,
	    			data);
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }

	/**
     * リクエスト送信共通処理
     *
     * @param reqCode リクエストコード
     * @param data データ
     */
	public void sendRequest(int reqCode, JSONObject data) {
		// A JSONException from logging or sending is only printed. The caller gets no failure
		// signal.
		try {
			// request log
			debugLogCamera("SEND", reqCode, data);

			// リクエスト送信
			mSecurityNetworkInterface.requestHttpItem(0,
					reqCode, data, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
	 * カメラログ出力
	 *
	 * @param direction 通信方向
	 * @param reqCode リクエストコード
	 * @param data データ
	 */
	public void debugLogCamera(String direction, int reqCode, JSONObject data) {

		try {
			String log = "[CAMERA_LOG] ";
			// リクエストコードと、自分の状態を出力（同じ通信を区別するため。）
			String className = "[" + this.getClass().getSimpleName() + "] ";
			VIEW_ITEM state = SecurityControlManager.getInstance().mItem;
			log += className + direction + " request:" + reqCode + " viewItem:" + state + "\n";

			if (data == null) {
				log += "JSON：null";
			} else {
				// Indented by 4 for readability in the log.
				log += "JSON：" + data.toString(4);
			}
			HmdectLog.d(log);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public SECURITY_STATE_KEY eventExitHmdect() {
		// -6 as the next view after login suppresses the progress dialog, here and in the
		// deregistration path.
		if(mSecurityModelInterface.getNextViewItemAfterLogin() != -6){
			mViewManager.showProgressDialog();
		}
		if(mSecurityNetworkInterface.isPlaying() == true){
			mSecurityNetworkInterface.finish();
		}
		// Session info and the non-operation timer are cleared before the view switch, for every
		// view.
		mSecurityModelInterface.clearSecurityModelInterfaceInfo();
		mModelInterface.clearModelInterfaceInfo();
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityModelInterface.setShowedDeviceUpdateDialog(false);

		boolean bBaseUpdating = mSecurityModelInterface.isFirmwareUpdating();

		boolean inConnect = false;
		int baseConnect = mSecurityModelInterface.getBaseConnect();
		// 5, 2 and 3 are the states counted as connecting to the base; only those choose the
		// disconnect or abort path below instead of returning to the top view.
		HmdectLog.d("baseConnect:" + baseConnect);
		if(baseConnect == 5
				|| baseConnect == 2
				|| baseConnect == 3){	// 基地接続中の場合
			inConnect = true;
		}

		boolean bVianaConnected = mSecurityNetworkInterface.getVianaConnected();

		switch (mViewManager.getView()) {
			case SETTING_RESET_START_CONFIRM:
			case SETTING_RESET_START_INDICATION:
			case SECURITY_MESSAGE:
				if (inConnect)
				{
					//ビアナ接続処理を切断する
					if (bVianaConnected)
					{
						mSecurityNetworkInterface.vianaDisconnect();

					} else {
						//  HTTP送信をキャンセルする
						mSecurityNetworkInterface.abortHttpRequest();
					}
				}else{
					if(bBaseUpdating){
						mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
					}else{
						mSecurityNetworkInterface.pauseThread();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
				break;

			case SETTING_RESET_PROGRESS:
			case SETTING_RESET_DONE:
				if (bVianaConnected)
				{
					//ビアナ接続処理を切断する
					mViewManager.showProgressDialog();
					mSecurityNetworkInterface.vianaDisconnect();

					// Returns before the shared house mode 1 call at the end, so house mode is
					// left as it is while the disconnect runs.
					return SECURITY_STATE_KEY.NOT_CHANGE;
				}
				else
				{
					if(bBaseUpdating){
						mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
					}else{
						mSecurityNetworkInterface.pauseThread();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
				break;
			// Stops registration, marks the base connection as 4 and starts the out-of-service
			// call notification before returning to the top.
			case SETTING_RESET_CANCEL_PANASONICID:
				mCallInterface.cancelRegisterTimer();
				mCallInterface.disableRegister();
				mSecurityModelInterface.setBaseConnect(4);
				PhoneNotification.startCallNotification(CALL_STATE.OUS);
				mViewManager.otherPress(VIEW_ITEM.BACK_TO_TOP_ON_SETTING_RESET_DONE);
				break;
			case SETTING_RESET_MODE_NG:
				// 処理なし
				break;
			case DEREGISTRATION_INIT:
				HmdectLog.d("DEREGISTRATION_INIT");
				// カメラマルチライブ機能によるネットワーク情報削除処理実行
				mSecurityNetworkInterface.resetFastConnectInfo();

				// Panasonic IDのアクセストークンをクリアする
				CollaborationModelInterface.getInstance().resetToken();
				// 通話通知をリセットする
				PhoneNotification.resetCallNotification();

				if (bVianaConnected)
				{
					int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
					if(nextViewItem != -6){
						mViewManager.showProgressDialog();
					}
					mSecurityNetworkInterface.vianaDisconnect();

					if(mViewManager.getResetStateSuspend() && nextViewItem != -6){
						mViewManager.reserveShowCommonErrDialogForce(11, null);
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
					}else{
						Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
						HmdectLog.d("self check:"+ isSelf);
						//登録情報を削除する
						int number = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
						mSecurityModelInterface.deleteHDcamRegistrationMode(number);
						// new Handler() binds to the calling thread's Looper and throws if that
						// thread has none. The dialog runs after the current event finishes, once
						// the registration is deleted. A null isSelf shows no dialog.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (isSelf!=null)
								{
									if (isSelf)
									{
										mViewManager.showDeregistrationMyDeviceEndDialog();
									}else
									{
										mViewManager.showDeregisteredByOtherUserDialog();
									}
								}
							}
						});

					}


					return SECURITY_STATE_KEY.NOT_CHANGE;

				}

				if (baseConnect == 5 && !bBaseUpdating){
					mSecurityNetworkInterface.pauseThread();
					if (mSecurityModelInterface.getInitialSettingState() != 2) {
						mViewManager.reserveShowCommonErrDialogForce(11, null);
					} else{
						// Only when initial setting state is 2 does this path return HOME. Other
						// states keep NOT_CHANGE after the shared house mode call.
						mSecurityNetworkInterface.changeHouseMode(1);
						if(mViewManager.getResetStateSuspend()){
							mViewManager.reserveShowCommonErrDialogForce(11, null);
							mViewManager.setViewKey(VIEW_KEY.START_HOME);
						}else{
							mViewManager.showDeregisteredByOtherUserDialog();
						}
						return SECURITY_STATE_KEY.HOME;
					}
				}else{
					Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
					HmdectLog.d("self check:"+ isSelf);
					VIEW_ITEM view = null;
					if (mSecurityModelInterface.getInitialSettingState() != 2) {
						// With at most one base left, the app goes back to initial and shows
						// camera select if cameras remain; otherwise it goes back one view.
						if(mModelInterface.getBaseInfoCount(true) <= 1){
							mModelInterface.setInitial(true);
							if(mSecurityModelInterface.isRegisteredHdcamExists()){
								view = VIEW_ITEM.START_CAMERA_SELECT_TOP;
							} else{
								view = VIEW_ITEM.INITIAL;
							}
							SecurityControlManager.getInstance().uiEventSend(view);
						}else{
							SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.BACK);
						}
					} else {
						//登録情報を削除する
						int number = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
						mSecurityModelInterface.deleteHDcamRegistrationMode(number);
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (isSelf!=null)
								{
									if (isSelf)
									{
										mViewManager.showDeregistrationMyDeviceEndDialog();
									}else
									{
										mViewManager.showDeregisteredByOtherUserDialog();
									}
								}
							}
						});
					}
				}
			// DEREGISTRATION_INIT falls through to here when it neither returned early nor hit the
			// HOME return, so it also ends with house mode 1 below.
			case DEREGISTRATION_REMOVE_BASE:
				break;
		}
		mSecurityNetworkInterface.changeHouseMode(1);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	public SECURITY_STATE_KEY eventExitAndInitializeHmdect() {

		// Runs the common exit first; its returned state is passed through unchanged.
		SECURITY_STATE_KEY returnState = eventExitHmdect();

		// 圏外として取り扱う
		ControllManager.getInstance().getCurrentState().changeOus(true, true);

		// 選択された基地局のDBを初期化
		int iSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(iSelectedBaseId);
		mSecurityModelInterface.updateHDcamRegistrationMode(iSelectedBaseId);
		mModelInterface.clearBaseInfo(iSelectedBaseId);
		HmdectLog.w("[thread ID:" + Thread.currentThread().getId() + "] base info cleared.");

		mModelInterface.clearWirelessApInfoFromBaseNum(iSelectedBaseId);
		SecurityResourceControl.getInstance().clearResorceLock();
		SecurityNotification.stopNotification(
				MyApplication.getInstance(), iSelectedBaseId );

		// True when the app is already initial or no base is left, which resets tutorials,
		// shortcuts and the selected base; otherwise another base is chosen and reconnected.
		boolean brudeCheck = mModelInterface.isInitial();

		// 構成している基地局数が0の場合、ハンドセット未登録とみなす
		if(mModelInterface.getBaseInfoCount(true) == 0){
			// リセット処理が途中でキャンセルされた場合、もしくは登録済みカメラがある場合は
			// setInitialしない
			if(!mSecurityModelInterface.isHubListDeregistering() &&
			mViewManager.getResetStateSuspend() ||
			mSecurityModelInterface.isRegisteredHdcamExists()){
			} else{
				mModelInterface.setInitial(true);
			}
			brudeCheck = true;
		}
		if(brudeCheck){
			// 圏外と同様の接続状態アイコンを表示する
			mSecurityModelInterface.setConnectionStatusIconEnabled(true);

			// チュートリアルの状態をクリアする
			mSecurityModelInterface.setTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuTutorialChecked(false);
			mSecurityModelInterface.setShortcutMenuSetting(1);
			mSecurityModelInterface.setShortcutMenuCoordinateY(-1);

			// モバイルアプリの圏外起動
			PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);

			// ユーザ選択基地局を初期化する
			mModelInterface.setUserSelectedBaseNumber(0);
		}else{
			// 登録機器が残っているので基地局番号を再設定して通常状態に戻す
			mSecurityModelInterface.setStartVianaConnect(true);
			if(!mSecurityModelInterface.isHubListDeregistering()){
				mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
				ControllManager.getInstance().wifiStateChanged(true);
			}
		}

		ViewManager.getInstance().eventNotifyDeregistrationCompleted(true);

		return returnState;
	}
	
	public SECURITY_STATE_KEY eventExitAndNetworkInitializeHmdect() 
	{
		SECURITY_STATE_KEY returnState = eventExitHmdect();
		ArrayList<Integer> AutologinSetting = new ArrayList<Integer>();
		ArrayList<Integer> QuickAccessSetting = new ArrayList<Integer>();
		ArrayList<Integer> QuickCameraSetting = new ArrayList<Integer>();
		
		// 全基地局の自動ログイン・クイックアクセス設定を退避する
		ContentResolver cr = MyApplication.getInstance().getContentResolver();
		
		int settingNum = 0;
		int quickAccessSettingNum = 0;
		int quickCameraSettingNum = 0;
		// Saves three per-base settings for base numbers 1 to 99 (list index i holds base i+1, so
		// index 0 is base 1 and index 98 is base 99). Unset values read as 0.
		for(int i = 0; i < 99; i++)
		{
			settingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i + 1,
					"auto_login", 0);
			AutologinSetting.add(settingNum);

			quickAccessSettingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i+1,
					"quick_access_setting", 0);
			QuickAccessSetting.add(quickAccessSettingNum);
			
			quickCameraSettingNum = SecurityBaseInfoUtility.getInt(
					cr,
					i+1,
					"quick_access_camera_id", 0);
			QuickCameraSetting.add(quickCameraSettingNum);
		}
		// 選択された基地局のDBを初期化
		int iSelectedBaseId = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
		// Only the selected base is initialized, but the saved settings are written back for all
		// 99 bases. That restores this base's auto login and quick access values after the init.
		mSecurityModelInterface.initDataBaseSecurityBaseInfo(iSelectedBaseId);
		mSecurityModelInterface.updateHDcamRegistrationMode(iSelectedBaseId);
		SecurityNotification.stopNotification(MyApplication.getInstance(),iSelectedBaseId );

		// 退避した設定を書き戻す
		for(int i = 0; i < 99; i++)
		{
			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"auto_login", AutologinSetting.get(i));

			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"quick_access_setting", QuickAccessSetting.get(i));
			
			SecurityBaseInfoUtility.setInt(
					cr,
					i+1,
					"quick_access_camera_id", QuickCameraSetting.get(i));
		}
		// モバイルアプリの圏外起動
		PhoneNotification.startCallNotificationNoStateCheck(CALL_STATE.OUS);
		//親機情報リセット
		mModelInterface.clearBaseInfo(iSelectedBaseId);
		mModelInterface.clearWirelessApInfoFromBaseNum(iSelectedBaseId);
		// 圏外として取り扱う
		ControllManager.getInstance().getCurrentState().changeOus(true, true);
		SecurityResourceControl.getInstance().clearResorceLock();
		// 登録数0の場合はユーザ選択基地局を初期化する
		if(mModelInterface.getBaseInfoCount(true) == 0){
			// 登録済みカメラがある場合はsetInitialしない
			if(!mSecurityModelInterface.isRegisteredHdcamExists()){
				mModelInterface.setInitial(true);
			}
			mModelInterface.setUserSelectedBaseNumber(0);

		}else{
			mSecurityModelInterface.setStartVianaConnect(true);
			mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
			ControllManager.getInstance().wifiStateChanged(true);
		}
		return returnState;
	}
	
	/**
	 * Clears the operation timer and resource lock so an incoming call can take over.
	 */
	public void eventIncoming(){
		mSecurityModelInterface.clearNonOperationTimer();
		SecurityResourceControl.getInstance().clearResorceLock();
	}

	/**
	 * Call log, answering machine and privileged call events all stop the timer and any running
	 * HTTP request.
	 */
	public void eventNotifyCallLog(){
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}

	public void eventNotifyTam(){
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}

	public void eventCallPrivileged() {
		mSecurityModelInterface.clearNonOperationTimer();
		mSecurityNetworkInterface.stopHttpRequest();
	}
}
