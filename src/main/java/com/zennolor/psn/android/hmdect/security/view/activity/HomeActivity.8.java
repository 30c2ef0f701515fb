package com.zennolor.psn.android.hmdect.security.view.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends SecurityBaseActivity implements
		android.view.View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
	// The instance of notification function.
	private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
	
	// The flag that camera is connected or not.
	private boolean mIsConnectCamera = false;
	// The flag that sensor is connected or not.
	private boolean mIsConnectSensor = false;
	// The flag that control is connected or not.
	private boolean mIsConnectControl = false;
	// The flag that hdcamera is connected or not.
	private boolean mIsConnectHdCamera = false;
	
	/**
	 * Set by switchCameraMenu when a pending camera notification should open the camera image;
	 * reset to false on every call there.
	 */
	private boolean mIsSendCamera = false;

	// Timer cancelled when the exit delay dialog is closed.
	private Timer mExitDelayTimer = null;

    private HomeButtonWrapper mButtonCamera;
    private HomeButtonWrapper mButtonSensor;
    private HomeButtonWrapper mButtonControl;
    private HomeButtonWrapper mButtonSmartControl;
    private HomeButtonWrapper mButtonPhone;
    private ImageView mImageHomeArm;
    private ImageView mImageOutArm;
    private ImageView mImageDisArm;
    
    private TextView mTextHomeArm;
    private TextView mTextOutArm;
    private TextView mTextDisArm;

	// The dialog.
	private AlertDialog mDialogSelect;
	
	/**
	 * Must be true for a 705 response to count as a successful deregistration.
	 */
	private boolean mDeregistrationflg;
	
    private Dialog dialog;
	
    private AlertDialog mDialogCheckNetwork;
 	
	/**
	 * Handles the response for reqCode; each case below belongs to one request type, and any other
	 * code is ignored.
	 */
	private void refleshViewReal(int reqCode, int reqResult,
			JSONObject jObj, VIEW_ITEM viewItem){

		switch (reqCode){
		case 1201:
			JSONObject jdata = null;
			try {
				// If "data" is absent, getJSONObject throws, jdata stays null and the notice
				// dialog below is shown instead of moving to the device list.
				jdata = jObj.getJSONObject("data");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jdata != null) {
				// optInt yields 0 when the key is absent, so a partial payload still stores IDs of
				// 0.
				int userid = jdata.optInt("userId");
				int locationid = jdata.optInt("locationId");
				// 取得データを設定
				mSecurityModelInterface.setUserIdFromH(userid);
				mSecurityModelInterface.setLocationIdFromH(locationid);

				vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_DEVICES);
			} else {
				// error
				HmdectLog.e("THERMOSTAT_ACCOUNT_INFO_GET data is null");
				final ViewManager.DialogParameter param = 
							new ViewManager.DialogParameter(R.string.dialog_title_notice,
									R.string.thermostat_no_access_msg,
									new ViewManager.DialogBtnParameter(R.string.ok));
				showCustomDialog(param);
			}			

			break;

		case 105:
			{
				// 接続されている機器が1台のみの場合はその機器の画面へ遷移
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				// A value of 0 means no single device applies; 1 to 4 pick that one device's
				// screen directly.
				int item = data.getConnectAtOneDevice();
				if (item != 0) {
					VIEW_ITEM nextView = null;
					switch (item) {
					case 1:
						// Both plug-type screens (cases 1 and 4) call saveCheckFlag for "plug"
						// before leaving, which is the same record switchControlMenu animates on.
						SecurityNotification.getInstance().saveCheckFlag(this,
								mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "plug");
						nextView = VIEW_ITEM.START_SMART_PLUG;
						break;
					case 2:
						nextView = VIEW_ITEM.START_THERMOSTAT_ACCOUNT_GET;
						break;
					case 3:
						nextView = VIEW_ITEM.START_SMART_SWITCH;
						break;
					case 4:
						SecurityNotification.getInstance().saveCheckFlag(this,
								mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "plug");
						nextView = VIEW_ITEM.START_FAN;
						break;
					default:
						break;
					}
					vm.softKeyPress(nextView);
					// Leaves the outer switch, so START_CONTROL_DEVICES is reached only when item
					// is 0.
					break;
				}
				vm.softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
			}
			break;

		case 705:
			// Success needs HTTP 200, a JSON result of 0 and mDeregistrationflg set; any other
			// outcome, including a JSONException, takes the failure path below.
			boolean mIsDeregSuccess = false;
			if (reqResult == 200 && jObj != null){
				try {
					int resResult = jObj.getInt("result");
					if (resResult == 0) { //正常時
						if(mDeregistrationflg){
							if(mSecurityNetworkInterface.getVianaInitialState()){
								mSecurityModelInterface.setNextViewItemAfterLogin(-6);
								vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
							}else{
								mIsDeregFromTop = true;
								mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
								mSecurityModelInterface.setNextViewItemAfterLogin(-6);
								
								//ここでcurrentの情報をリセットする
								int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
								mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
								mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
								
								//フラグをリセットする
								mDeregistrationflg = false;
								
								//FastConnect情報、トークンを削除する
								mSecurityNetworkInterface.resetFastConnectInfo();
								CollaborationModelInterface.getInstance().resetToken();
								
							}
							mIsDeregSuccess =true;
						}
					}
				} catch (JSONException e) {
				}
			}
			//連携解除失敗時
			if (!mIsDeregSuccess) {
				// Failure returns to home, closes the progress dialog and resets the next view
				// item to 0 before telling the user.
				vm.setView(VIEW_KEY.START_HOME);
				closeProgressDialog();
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				showFailedToDeregRemotelyDialog();
			}
			break;
		default:
			break;
        }
    }
	
	/**
	 * The arm texts are grayed in both branches; with base function 8 the arm images are grayed
	 * and camera and smart control are disabled.
	 */
	private void changeLogoutHomeDisp(){
    	//アーム
    	if(mSecurityModelInterface.getBaseEnableFunctions(8)){
    		mImageHomeArm.setImageResource(R.drawable.top_homearm_gray);
    		mImageOutArm.setImageResource(R.drawable.top_outarm_gray);
    		mImageDisArm.setImageResource(R.drawable.top_disarm_gray);
    		//cameraは非活性
    		mButtonCamera.setEnabled(false);
    		mButtonSmartControl.setEnabled(false);
    	}else{
    		mImageHomeArm.setImageResource(R.drawable.top_homearm);
    		mImageOutArm.setImageResource(R.drawable.top_outarm);
    		mImageDisArm.setImageResource(R.drawable.top_disarm);
    		mButtonCamera.setEnabled(true);
    		mButtonSmartControl.setEnabled(true);
    	}
    	
    	mTextHomeArm.setTextColor(Color.GRAY);
    	mTextOutArm.setTextColor(Color.GRAY);
    	mTextDisArm.setTextColor(Color.GRAY);
    	
		mButtonCamera.stopAnimation();
		mButtonCamera.setMessage("");
		
		mButtonSensor.stopAnimation();
		mButtonSensor.setMessage("");
		// Sensor and control stay enabled here regardless of connection state, with their
		// notifications cleared.
		mButtonSensor.setEnabled(true);
		
		mButtonControl.stopAnimation();
		mButtonControl.setMessage("");
		mButtonControl.setEnabled(true);

		//Phoneの活性、非活性は以下で設定
		switchPhoneMenu();
	}
	
	/**
	 * Enabled only when (camera connected and streaming allowed) or an HD camera is connected, and
	 * base function 8 is off.
	 */
	private void switchCameraMenu() {
		if (((mIsConnectCamera && mSecurityNetworkInterface.isEnableCameraStreaming()) 
				|| mIsConnectHdCamera)
				&& !mSecurityModelInterface.getBaseEnableFunctions(8)) {
			// カメラボタン活性
			mButtonCamera.setEnabled(true);
			mIsSendCamera = false;
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(
					this,
					mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
					"camera");
			
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				
				int state = dbData.mState;
				
				// Only states 1 to 6 can request the camera image; the animation below still runs
				// for any unchecked record.
				if(0 < state && state < 7) {
					int multipleNotify = dbData.mMultipleNotify;
					//REC_*、さらに、多重ではない場合にカメラ画像表示を行う
					if(!mSecurityNotification.checkStateCameraRec(state) || multipleNotify != 1){
						mIsSendCamera = true;
						mSecurityModelInterface.setCameraDeviceNo(dbData.mDeviceNo);
					}
				}
				
				mButtonCamera.startAnimation();
				mButtonCamera.setMessage(mSecurityNotification.getMessage(
						"camera", state));
			} else {
				mButtonCamera.stopAnimation();
				mButtonCamera.setMessage("");
			}
		} else {
			mButtonCamera.stopAnimation();
			mButtonCamera.setMessage("");
			// In limited mode the button stays enabled so that onClick can show the
			// camera-unavailable dialog.
			if(!mSecurityModelInterface.getEnvOnlyChangeArm()){
				// カメラボタン非活性
				mButtonCamera.setEnabled(false);
			}
		}
	}
	
	private void switchSensorMenu() {
		if (mIsConnectSensor) {
			// センサボタン
			mButtonSensor.setEnabled(true);
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData =
					mSecurityNotification.getNotifyData(this,
						mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
						"sensor");
			
			// Animation and message show only while the record's mCheckFlag is 0.
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				int state = dbData.mState;
				mButtonSensor.startAnimation();
				mButtonSensor.setMessage(mSecurityNotification.getMessage(
							"sensor", state));
			} else {
				mButtonSensor.stopAnimation();
				mButtonSensor.setMessage("");
			}

		} else {
			mButtonSensor.stopAnimation();
			mButtonSensor.setMessage("");
			// センサボタン
			mButtonSensor.setEnabled(false);
		}
	}
	
	private void switchControlMenu(){
		if(mIsConnectControl){
			// コントロールボタン活性
			mButtonControl.setEnabled(true);
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData =
					mSecurityNotification.getNotifyData(this,
							mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
							"plug");
			
			// Control reads the "plug" notification record, the same key the single-device plug
			// and fan paths use.
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				int state = dbData.mState;
				mButtonControl.startAnimation();
				mButtonControl.setMessage(
						mSecurityNotification.getMessage("plug", state));
			} else {
				mButtonControl.stopAnimation();
				mButtonControl.setMessage("");
			}
		} else {
			mButtonControl.stopAnimation();
			mButtonControl.setMessage("");
			// コントロールボタン非活性
			mButtonControl.setEnabled(false);
		}
	}

	/**
	 * PHONEのボタン表示を切り替える
	 */
	private void switchPhoneMenu() {
		// Function 8 disables the phone first; otherwise it is disabled outside home, and inside
		// home enabled only when available.
		if(mSecurityModelInterface.getBaseEnableFunctions(8)){
			mButtonPhone.setEnabled(false);
		}else{
			boolean isInsidHome = mSecurityNetworkInterface.getInsideHome();
			boolean isAvailablePhone = mModelInterface.isAvailablePhone();
			HmdectLog.i("[switchPhoneMenu] isInsidHome is " + isInsidHome
					+ ", isAvailablePhone is " + isAvailablePhone);
			if (!isInsidHome) {
				// 非活性
				mButtonPhone.setEnabled(false);
			} else {

				if (isAvailablePhone) {
					// 活性
					mButtonPhone.setEnabled(true);
				} else {
					mButtonPhone.setGrayOut(false);
				}
			}
		}
	}
	
	private void armModeSet(int armMode){
		try {
			// The local arm mode is updated before the request is built, so a JSONException
			// returns with it already changed and no request sent.
			mSecurityModelInterface.getHomeInfoData().setArmMode(armMode);
			mSecurityModelInterface.setHomeRequestData(new JSONObject().put("armMode", armMode));
		} catch (JSONException e) {
			error(e);
			return;
		}
		sendHttpRequest(VIEW_KEY.HOME_ARM_MODE_SETTING, true);
	}
	
	/**
	 * 0 highlights disarm, 1 home arm and 2 out arm; other values leave the images and colors as
	 * they are.
	 */
	private void armModeDispChange(int armMode){
		if(mSecurityModelInterface.getBaseEnableFunctions(8)){
			mImageHomeArm.setImageResource(R.drawable.top_homearm_gray);
    		mImageOutArm.setImageResource(R.drawable.top_outarm_gray);
    		mImageDisArm.setImageResource(R.drawable.top_disarm_gray);
    		
    		mTextHomeArm.setTextColor(Color.GRAY);
    		mTextOutArm.setTextColor(Color.GRAY);
    		mTextDisArm.setTextColor(Color.GRAY);
		}else{
			int colText = this.getResources().getColor(R.color.hmdect_text_gray);
			
			switch(armMode){
				case 0:
					mImageHomeArm.setImageResource(R.drawable.top_homearm);
					mImageOutArm.setImageResource(R.drawable.top_outarm);
					mImageDisArm.setImageResource(R.drawable.top_disarm_act);	
					
		    		mTextHomeArm.setTextColor(Color.GRAY);
		    		mTextOutArm.setTextColor(Color.GRAY);
		    		mTextDisArm.setTextColor(colText);
					break;
				case 1:
					mImageHomeArm.setImageResource(R.drawable.top_homearm_act);
					mImageOutArm.setImageResource(R.drawable.top_outarm);
					mImageDisArm.setImageResource(R.drawable.top_disarm);	
					
		    		mTextHomeArm.setTextColor(colText);
		    		mTextOutArm.setTextColor(Color.GRAY);
		    		mTextDisArm.setTextColor(Color.GRAY);
					break;
				case 2:
					mImageHomeArm.setImageResource(R.drawable.top_homearm);
					mImageOutArm.setImageResource(R.drawable.top_outarm_act);
					mImageDisArm.setImageResource(R.drawable.top_disarm);
					
		    		mTextHomeArm.setTextColor(Color.GRAY);
		    		mTextOutArm.setTextColor(colText);
		    		mTextDisArm.setTextColor(Color.GRAY);
					break;
			}
			
		}
	}
	
	/**
	 * 退出遅延時間を表示するダイアログを作成する
	 * 
	 * @param exitDelayTime
	 * @param notesString
	 */
	private void createDialogExitDelay(int exitDelayTime, String notesString) {
		// Replaces any earlier select dialog; this only builds mDialogSelect, and showing it is
		// left to the caller.
		cancelDialogSelect();
		final int ONE_MINUTE = 60;
		String title, message;
		int minute, second;
		// Seconds are split for display, e.g. 95 gives minute 1, second 35.
		minute = exitDelayTime / ONE_MINUTE;
		second = exitDelayTime % ONE_MINUTE;
		
		if (notesString == null || notesString.isEmpty()) {
			title = getString(R.string.exit_delay);
			message = getString(R.string.exit_delay_message, minute, second);
		} else {
			title = getString(R.string.dialog_title_notice);
			message = getString(R.string.exit_delay_message, minute, second)
					  + "\n" + getString(R.string.title_note) + "\n" + notesString;
		}
		mDialogSelect = new AlertDialog.Builder(this)
				 		.setTitle(title)
				 		.setMessage(message)
				 		.setPositiveButton(getString(R.string.ok),
				 			new DialogInterface.OnClickListener() {
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					// Closing the dialog is the only point here that stops the
				 					// exit delay timer; setCancelable(false) keeps the back key
				 					// from skipping it.
				 					if (mExitDelayTimer != null) {
				 						mExitDelayTimer.cancel();
				 					}
				 					dialog.cancel();
				 				}
				 			}
				 		)
				 		.setCancelable(false)
				 		.create();
	}

	
	private void createDialogLeftOpen(String notesString) {
		cancelDialogSelect();
		mDialogSelect = new AlertDialog.Builder(this)
				 		.setTitle(getString(R.string.dialog_title_notice))
				 		.setMessage(notesString)
				 		.setPositiveButton(getString(R.string.ok),
				 			new DialogInterface.OnClickListener() {
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					dialog.cancel();
				 				}
				 			}
				 		)
				 		.setCancelable(false)
				 		.create();
	}

	private void createDialogSettingArmModeError() {
		cancelDialogSelect();
			mDialogSelect = new AlertDialog.Builder(this)
	 		.setTitle(getString(R.string.error))
	 		.setMessage(getString(R.string.arm_mode_error_message))
	 		.setPositiveButton(getString(R.string.ok),
	 			new DialogInterface.OnClickListener() {
	 				@Override
	 				public void onClick(DialogInterface dialog, int which) {
	 					dialog.cancel();
	 				}
	 			}
	 		)
	 		.setCancelable(false)
	 		.create();
	}
	
	@Override
	public void onClick(View view){
		HmdectLog.d("onClick");
		// Guards run in order: click throttling, firmware update, limited-mode camera, arm buttons
		// under function 8, then the inside-home or outside-home handling.
		if (isClickEvent()) {
			if (mSecurityModelInterface.isFirmwareUpdating()) {
				HmdectLog.d("[FW_Update] ファームウェアアップデート中につきボタン無効");
				return;
			}
			
			final int viewID = view.getId();
			
			//limited用遷移
			if (mSecurityModelInterface.getEnvOnlyChangeArm() && viewID == R.id.layoutCamera) {
				showCameraIsUnavailableDialog();
				return;
			}
			
			// アームボタンは無効
			if(mSecurityModelInterface.getBaseEnableFunctions(8)){
				switch(viewID){
					case R.id.layoutHomearm:
					case R.id.layoutOutarm:
					case R.id.layoutDisarm:
						return;
				}
			}
			
			if (mSecurityNetworkInterface.getInsideHome()) {
				// Without a base connection inside home only the camera button reacts, and only
				// when an HD camera or a base via HD camera is registered.
				if(!isBaseConnected()){
					if(viewID == R.id.layoutCamera) {
						// HDカメラが登録されている場合カメラ選択に遷移
						if(mSecurityModelInterface.isRegisteredHdcamExists() || mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()){
							vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
						}
					}
				}else{
					if (viewID == R.id.layoutPhone && !mModelInterface.isAvailablePhone()) {
						dialog = null;
						if (dialog == null) {
							dialog = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title_notice))
							.setMessage(getString(R.string.dialog_message_phone_not_use))
							.setPositiveButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
					}).show();
						}
					}else{
						onClickHomeItem(viewID);
					}
				}
			} else {
				// Outside home the phone button does nothing.
				if (viewID != R.id.layoutPhone) {
					/*Limited用処理*/
					if(mSecurityModelInterface.getEnvOnlyChangeArm()){
						onClickHomeItemModelA(viewID);
					/*通常処理*/
					}else{
						// A base connection state of 3 handles the item directly without a login.
						if(mSecurityModelInterface.getBaseConnect() == 3){
							onClickHomeItem(viewID);
						}else{
							// A registered HD camera goes straight to camera selection without a
							// Viana login.
							if(viewID == R.id.layoutCamera){
								if(mSecurityModelInterface.isRegisteredHdcamExists() || mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()){
									vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
									return;
								}
							}
							// ネットワーク接続状態を確認
							if (mSecurityNetworkInterface.isNetworkConnect()) {
								executeVianaLogin(viewID);
							} else {
								// 前回のダイアログが表示されている場合は消す
								if(mDialogCheckNetwork != null && mDialogCheckNetwork.isShowing()){
									mDialogCheckNetwork.dismiss();
								}
								mDialogCheckNetwork = new AlertDialog.Builder(HomeActivity.this)
									.setTitle(getString(R.string.error))
									.setMessage(getString(R.string.connection_aborted))
									.setPositiveButton(getString(R.string.ok), null)
									.create();
								mDialogCheckNetwork.show();
							}
						}
					}

				}
			}
		}
	}

}
