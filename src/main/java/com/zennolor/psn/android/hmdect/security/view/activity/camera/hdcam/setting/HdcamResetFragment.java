/*
 * Lets the user pick one of three camera reset types, confirm it in a dialog, send the chosen type
 * to the camera as a reset request, and move to another screen once the camera answers. Tapping a
 * row opens a confirmation dialog, and the dialog listener reads that dialog's id back. A positive
 * answer records the type in mSelectType before the request goes out, because both the request
 * body and the response handler read that field. The response handler checks the result code,
 * clears the stored camera assets, hides the progress dialog and picks the next screen from what
 * is still registered.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamResetFragment extends BaseHdcamFragment {

	/**
	 * Reset type codes. The selected one is sent as the request's initType value and later selects
	 * the local cleanup step.
	 */
	private static final int RESET_ALL_SETTING = 0;
	private static final int RESET_HD_CAMERA_SETTING = 1;
	private static final int RESET_WIFI_SETTING = 2;
	private int mSelectType;
	private CameraDialog mCameraDialog;
	
	public static HdcamResetFragment newInstance() {
		return new HdcamResetFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.reset_hd_camera, container, false);
		view.findViewById(R.id.reset_all_setting).setOnClickListener(this);
		view.findViewById(R.id.reset_hd_camera_setting).setOnClickListener(this);
		view.findViewById(R.id.reset_wifi_setting).setOnClickListener(this);
		
		mHdcamSettingActivity.setActionBarResetHdCamera();
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reset_all_setting:
			// Each row opens the confirmation dialog with its own id; no request is sent until the
			// dialog listener sees a non-negative button.
			showResetConfirmDialog(1023);
			break;
		case R.id.reset_hd_camera_setting:
			showResetConfirmDialog(1024);
			break;
		case R.id.reset_wifi_setting:
			showResetConfirmDialog(1025);
			break;
		}
	}
	
	@Override
	public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
		// Back from this screen returns to the general settings screen.
		return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
	}

	@Override
	public void notifyWebAPICallback(WebAPIData response) {

		// A null parsed body means the response cannot be used, so the error is shown and the
		// method returns before any cleanup or navigation.
		JSONObject jObj = response.getResponseToJSONObject();
		if(jObj == null ) {
			mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP status error. WebAPIData is NULL ");
			dismissProgressDialog();
			return;
		}
		
		try {
			int result = jObj.getInt("result");
			// エラーダイヤログの表示
			if(result != 0) {
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP status error");
				dismissProgressDialog();
				return;
			}
			
			// mSelectType still holds the value set when the user confirmed, so this picks the
			// cleanup for the reset that was actually requested.
			switch (mSelectType) {
			case RESET_ALL_SETTING:
				resetAllSetting();
				break;
			case RESET_HD_CAMERA_SETTING:
				resetHdCamSetting();
				break;
			case RESET_WIFI_SETTING:
				resetWifiSetting();
				break;
			}
		} catch (JSONException e) {

			e.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP status error");
		} catch (NullPointerException ex){
			ex.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP status error");
		}
		// Reached after success and after a parsing exception; the progress dialog shown when the
		// request was sent is closed before navigating.
		dismissProgressDialog();
		
		//カメラが登録されている場合はカメラ一覧画面に遷移
		if(mSecurityModelInterface
			.isRegisteredHdcamExists()){
			// With a registered camera, an empty base-info list leads to the camera start screen,
			// otherwise to camera selection.
			if(ModelInterface.getInstance().getBaseInfoCount(true)==0){
				mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
			}else{
				mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
			}
		}else if(mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()){
			mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
		}else{//いずれも存在しない場合は初期登録へ遷移
			// With neither a camera nor a base unit via camera, zero base-info entries flag the
			// app as initial and open initial registration; otherwise the home security top screen
			// opens.
			if(ModelInterface.getInstance().getBaseInfoCount(true)==0){
				ModelInterface.getInstance().setInitial(true);
				mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
			}else{
				mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		}
		
	}
	
	//すべて AssetClear
	private void resetAllSetting() {
		// Clears the stored assets of the currently connected camera; the other two reset handlers
		// make the same call.
		mSecurityModelInterface.clearHdcamAssets(mSecurityModelInterface.getCurrentConnectedHdcamNumber());
	}

	//すべて AssetClear
	private void resetHdCamSetting() {
		mSecurityModelInterface.clearHdcamAssets(mSecurityModelInterface.getCurrentConnectedHdcamNumber());
	}

	//すべて AssetClear
	private void resetWifiSetting() {
		mSecurityModelInterface.clearHdcamAssets(mSecurityModelInterface.getCurrentConnectedHdcamNumber());
	}

	
	// HTTPリクエスト
	private void sendHttpRequest() {

		try {
			JSONObject jsonObj = new JSONObject();
			// initType is the mSelectType code, so the caller must set the type before calling
			// this.
			jsonObj.put("initType", mSelectType);
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_RESET_SETTING, jsonObj);
			// The progress dialog is shown only after the request was handed off; on either
			// exception only the error dialog appears.
			showProgressDialog();
		} catch (JSONException e) {
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP request error");
			e.printStackTrace();
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP request error");
			e.printStackTrace();
		}
	}

	//確認ダイアログ表示
	private void showResetConfirmDialog(int dialogId) {
		// Each call creates a new dialog that replaces the previous one, and the listener reads
		// the id from this latest instance.
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setDialogId(dialogId);
		mCameraDialog.show(getFragmentManager(), "");
		
	}

	//確認ダイアログリスナー
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Ignores button events that arrive before any confirmation dialog has been created.
		if(mCameraDialog == null)return;
		switch (whichButton) {

		case DialogInterface.BUTTON_NEGATIVE:
			// A negative answer returns before the base-class handler is called, so nothing else
			// happens.
			return;

		default:
			// An id that matches no reset dialog sends nothing but still passes the click on to
			// the base class.
			switch (mCameraDialog.getDialogId()) {
			case CameraDialog.HDCAM_RESET_ALL_SETTING_DIALOG:
				mSelectType = RESET_ALL_SETTING;
				sendHttpRequest();
				break;
			case CameraDialog.HDCAM_RESET_HD_CAM_DIALOG:
				mSelectType = RESET_HD_CAMERA_SETTING;
				sendHttpRequest();
				break;
			case CameraDialog.HDCAM_RESET_WIFI_SETTING_DIALOG:
				mSelectType = RESET_WIFI_SETTING;
				sendHttpRequest();
				break;
			}
			break;
		}
		super.onClick( dialog, whichButton);

	}
	
	
}
