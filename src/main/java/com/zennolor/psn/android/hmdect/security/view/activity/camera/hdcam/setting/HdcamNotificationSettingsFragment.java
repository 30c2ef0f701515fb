/*
 * Shows six notification switches for an HD camera and changes one setting at a time on the
 * camera. Each row and its toggle share one view id, so onClick maps a tap on either to the same
 * JSON key. It then sends a set-all-settings request carrying only that key, with the opposite of
 * its cached value, and shows a progress dialog. notifyWebAPICallback chains the calls: a
 * successful set reply keeps its "data" object and triggers a get-all-settings request. A
 * successful get reply closes the progress dialog, redraws the toggles from the cached function
 * settings, and may warn about the SD card. Any failure logs a message and closes the progress
 * dialog; except when the reply is not readable JSON, it also shows a communication error dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamNotificationSettingsFragment  extends BaseHdcamFragment{
	
	private ToggleButton mTbMotionDetect;
	private ToggleButton mTbCameraRecording;
	private ToggleButton mTbTemperatureAlert;
	private ToggleButton mTbSoundDetection;
	private ToggleButton mTbShutter;
	private ToggleButton mTbDeviceError;

	/**
	 * Keys of the camera's function settings JSON, used both to read the cached values and to
	 * build the set request.
	 */
	private static final String IS_ENABLE_MOTION_NOTIFY = "isEnMotionNotify";
	private static final String IS_ENABLE_RECORDING_NOTIFY = "isEnRecordingNotify";
	private static final String IS_ENABLE_TEMPERATURE_NOTIFY = "isEnTempeNotify";
	private static final String IS_ENABLE_SOUND_NOTIFY = "isEnSoundNotify";
	private static final String IS_ENABLE_SHUTTER_NOTIFY = "isEnShutterNotify";
	private static final String IS_ENABLE_DEVICE_ERROR_NOTIFY  = "isDeviceErrNotify";
	/**
	 * Key and value in the set reply's data object; a status of SD_STATUS_NG after recording
	 * notifications were just turned on brings up the SD card dialog.
	 */
	private static final String SD_STATUS = "sdStatus";
	private static final int SD_STATUS_NG = 3;
	
	/**
	 * Data object from the latest successful set reply; each click clears it, so the check after
	 * the get request sees only the reply to the current change.
	 */
	private JSONObject mAllSettingsResData = null;
	/**
	 * True only when the last click turned camera recording notifications on; it is cleared when
	 * the SD dialog is shown, so the dialog appears at most once per such click.
	 */
	private boolean mIsShowSdAlert = false;

	public static HdcamNotificationSettingsFragment newInstance(){
		HdcamNotificationSettingsFragment fragment = new HdcamNotificationSettingsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hdcam_notification_settings,
				container, false);
		View viewMotionDetect = view.findViewById(R.id.noti_settings_motion_detect);
		View viewCameraRecording = view.findViewById(R.id.noti_settings_camera_recording);
		View viewTemperatureAlert = view.findViewById(R.id.noti_settings_temperature_alert);
		View viewSoundDetection = view.findViewById(R.id.noti_settings_sound_detection);
		View viewShutter = view.findViewById(R.id.noti_settings_shutter);
		View viewDeviceError = view.findViewById(R.id.noti_settings_device_error);

		viewMotionDetect.setOnClickListener(this);
		viewCameraRecording.setOnClickListener(this);
		viewTemperatureAlert.setOnClickListener(this);
		viewSoundDetection.setOnClickListener(this);
		viewShutter.setOnClickListener(this);
		viewDeviceError.setOnClickListener(this);

		TextView motionDetect = (TextView) viewMotionDetect.findViewById(R.id.text_setting_statusbar_notification_item);
		TextView cameraRecording = (TextView) viewCameraRecording.findViewById(R.id.text_setting_statusbar_notification_item);
		TextView temperatureAlert = (TextView) viewTemperatureAlert.findViewById(R.id.text_setting_statusbar_notification_item);
		TextView soundDetection = (TextView) viewSoundDetection.findViewById(R.id.text_setting_statusbar_notification_item);
		TextView shutter = (TextView) viewShutter.findViewById(R.id.text_setting_statusbar_notification_item);
		TextView deviceError = (TextView) viewDeviceError.findViewById(R.id.text_setting_statusbar_notification_item);

		motionDetect.setText(R.string.hdcam_motion_detect);
		cameraRecording.setText(R.string.setting_camera_record);
		temperatureAlert.setText(R.string.hdcam_temperature_alert);
		soundDetection.setText(R.string.sound_detection_alert);
		shutter.setText(R.string.hdcam_shutter_open_close);
		deviceError.setText(R.string.setting_device_error);
		mTbMotionDetect = (ToggleButton) viewMotionDetect.findViewById(R.id.button_setting_statusbar_notification);
		mTbCameraRecording = (ToggleButton) viewCameraRecording.findViewById(R.id.button_setting_statusbar_notification);
		mTbTemperatureAlert = (ToggleButton) viewTemperatureAlert.findViewById(R.id.button_setting_statusbar_notification);
		mTbSoundDetection = (ToggleButton) viewSoundDetection.findViewById(R.id.button_setting_statusbar_notification);
		mTbShutter = (ToggleButton) viewShutter.findViewById(R.id.button_setting_statusbar_notification);
		mTbDeviceError = (ToggleButton) viewDeviceError.findViewById(R.id.button_setting_statusbar_notification);

		// Giving each toggle its row's id lets the single switch in onClick handle a tap on the
		// toggle or anywhere on the row.
		mTbMotionDetect.setId(R.id.noti_settings_motion_detect);
		mTbCameraRecording.setId(R.id.noti_settings_camera_recording);
		mTbTemperatureAlert.setId(R.id.noti_settings_temperature_alert);
		mTbSoundDetection.setId(R.id.noti_settings_sound_detection);
		mTbShutter.setId(R.id.noti_settings_shutter);
		mTbDeviceError.setId(R.id.noti_settings_device_error);

		mTbMotionDetect.setOnClickListener(this);
		mTbCameraRecording.setOnClickListener(this);
		mTbTemperatureAlert.setOnClickListener(this);
		mTbSoundDetection.setOnClickListener(this);
		mTbShutter.setOnClickListener(this);
		mTbDeviceError.setOnClickListener(this);

		refreshView();
		mHdcamSettingActivity.setActionBarNotificationSettings();
		return view;
	}

	private void refreshView() {

		JSONObject jsonFunction = mCameraResponseData.getHdcamSettingFunction();

		// Without cached function settings the toggles keep their current state; a missing key
		// reads as false through optBoolean.
		if(jsonFunction != null) {

			toggleChangeState(mTbMotionDetect, jsonFunction.optBoolean(IS_ENABLE_MOTION_NOTIFY));
			toggleChangeState(mTbCameraRecording, jsonFunction.optBoolean(IS_ENABLE_RECORDING_NOTIFY));
			toggleChangeState(mTbTemperatureAlert, jsonFunction.optBoolean(IS_ENABLE_TEMPERATURE_NOTIFY));
			toggleChangeState(mTbSoundDetection, jsonFunction.optBoolean(IS_ENABLE_SOUND_NOTIFY));
			toggleChangeState(mTbShutter, jsonFunction.optBoolean(IS_ENABLE_SHUTTER_NOTIFY));
			toggleChangeState(mTbDeviceError,  jsonFunction.optBoolean(IS_ENABLE_DEVICE_ERROR_NOTIFY));
		}
	}


	@SuppressWarnings("incomplete-switch")
	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		JSONObject jObj = data.getResponseToJSONObject();

		// get response json
		if (jObj == null) {
			// json null
			changeNotificationSettingFail("Change notification not success");
		} else {
			try {
				int result = jObj.getInt("result");
				if (result == 0) {
					// Second step of the chain: the get request sent below after a set request
					// succeeded.
					if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS) {
						dismissProgressDialog();
						refreshView();
						// Example: turning recording on sets mIsShowSdAlert; if the set reply's
						// data was {"sdStatus":3}, this get reply shows the SD dialog and clears
						// the flag. Any other status, or a change to a different switch, shows
						// nothing.
						if (mAllSettingsResData != null && mAllSettingsResData.has(SD_STATUS)){
							if (mAllSettingsResData.optInt(SD_STATUS) == SD_STATUS_NG && mIsShowSdAlert) {
								mIsShowSdAlert = false;
								mViewManager.showDialogCameraActivity(CameraDialog.HDCAM_SD_NO_INSERT);
							}
						}
					} else if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS) {
						// Keeps the set reply's data for the SD check, then reads all settings
						// back. An ExtDeviceNetworkException from that request is handled by the
						// catch below.
						if(jObj.has("data")) {
							mAllSettingsResData = jObj.optJSONObject("data");
						} else {
							mAllSettingsResData = null;
						}
						ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
					}
				} else {
					// A nonzero result on either request closes the progress dialog and reports a
					// camera communication error.
					changeNotificationSettingFail("Change notification not success");
					mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP Request Failure");
				}
			} catch (JSONException e) {
				changeNotificationSettingFail(e.getMessage());
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request Error");
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				changeNotificationSettingFail(e.getMessage());
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP Request Error");
			}
			// Runs after the handling above for every non-null reply, including failures.
			super.notifyWebAPICallback(data);
		}
	}

	/**
	 * Shared failure path: logs the message and closes any progress dialog; callers add their own
	 * error dialog.
	 */
	private void changeNotificationSettingFail(String errorLog){
		HmdectLog.e(errorLog);
		dismissProgressDialog();
	}

	@Override
	public SETTING_FRAGMENT_ITEM onBackPressed() {
		return SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
	}

	@Override
	public void onClick(View v) {
		// Stays null for an id that is not one of the six rows, so nothing is sent and only
		// super.onClick runs.
		String settingKey = null;
		boolean value = false;

		switch (v.getId()) {
		case R.id.noti_settings_motion_detect:
			settingKey = IS_ENABLE_MOTION_NOTIFY;
			break;
		case R.id.noti_settings_camera_recording:
			settingKey = IS_ENABLE_RECORDING_NOTIFY;
			break;
		case R.id.noti_settings_temperature_alert:
			settingKey = IS_ENABLE_TEMPERATURE_NOTIFY;
			break;
		case R.id.noti_settings_sound_detection:
			settingKey = IS_ENABLE_SOUND_NOTIFY;
			break;
		case R.id.noti_settings_shutter:
			settingKey = IS_ENABLE_SHUTTER_NOTIFY;
			break;
		case R.id.noti_settings_device_error:
			settingKey = IS_ENABLE_DEVICE_ERROR_NOTIFY;
			break;
		}

		if (settingKey != null) {
			JSONObject jObjData = new JSONObject();
			JSONObject jsonFunction = new JSONObject();
			try {
				if(mCameraResponseData.getHdcamSettingFunction()!= null) {
					// The value sent is the negation of the cached one: cached true sends false,
					// and cached false or a missing key sends true. With no cached function
					// settings at all, it stays false.
					value = mCameraResponseData.getHdcamSettingFunction().optBoolean(settingKey) ? false : true;
				}
				jsonFunction.put(settingKey, value);
				// Request body shape, for example: {"Function": {"isEnMotionNotify": true}}.
				jObjData.put("Function", jsonFunction);

				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS,jObjData);
				// The progress dialog opens only if the request call returned without an
				// exception, so a failed send does not open one.
				showProgressDialog();

				// The identity comparison holds because settingKey was assigned from this same
				// constant above.
				if(settingKey == IS_ENABLE_RECORDING_NOTIFY && value) {
					mIsShowSdAlert = true;
				} else {
					mIsShowSdAlert = false;
				}

				// Discards the data from any earlier set reply before this request's reply
				// arrives.
				mAllSettingsResData = null;
			}catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				changeNotificationSettingFail(e.getMessage());
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP Request error");
			} catch (JSONException e) {
				changeNotificationSettingFail(e.getMessage());
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request error");
			}
		}
		super.onClick(v);
	}

	/**
	 * Toggle button change Background and text refresh.
	 */
	public void toggleChangeState( CompoundButton buttonView, boolean isChecked ){

		// Sets the on or off background drawable along with the checked flag, so both match the
		// value passed in.
		if( isChecked ){
			buttonView.setBackgroundResource(R.drawable.hdcam_bt_on);
		}else{
			buttonView.setBackgroundResource(R.drawable.hdcam_bt_off);
		}
		buttonView.setChecked(isChecked);
	}
}
