/*
 * Shows and edits an HD camera's video recording settings: resolution, frame rate, overwrite
 * recording, talk mode, recording with sound and the night LED light, plus SD card usage. Setting
 * changes go out on two paths. Resolution, frame rate, overwrite and the initial reads are
 * key/value requests routed through the view manager and counted in mRequestCount. Talk mode,
 * sound and LED are JSON "Function" requests sent directly. All responses come back through
 * notifyWebAPICallback, which re-reads the changed settings and then redraws the view from
 * mCameraResponseData, hiding the progress dialog once the counter reaches zero.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class HdcamVideoSettingsFragment.
 */
public class HdcamVideoSettingsFragment extends BaseHdcamFragment implements
		DialogInterface.OnClickListener {

	/** The btn video settings. */
	private TextView mTvCameraResolution, mTvFrameRate;

	/** The img repeat recordings. */
	private ImageView mImgOverwrite;

	/** The video setting array. */
	private String[] mArrayCameraQualityValue, mArrayFrameRateValue;

	/** The video setting array desc. */
	private String[] mArrayResolutionDesc;
	/** The talk mode. */
	private String[] mArrayTalkMode;

	/** Night led light. */
	private String[] mArrayNightLedLight;
	/** The storage info: text view. */
	private TextView mStorageOverview, mVideoSettingStorageError;
	/** The storage info: area. */
	private View mStorageInfoArea;
	/** The sdcard volume info. */
	private ProgressBar mSdcardVolumeInfo;
	/** The Recording with sound / night led light: layout. */
	private LinearLayout mRecordingWithSound, mLayoutNightLedLight;
	/** The Recording with sound / night led light: ImageView. */
	private ImageView mImgRecordingWithSound, mImgNightLedLight;

	/** The audio recording flg. */
	private boolean mIsSoundRecording = true;

	/**
	 * Last lightedIRLED value read from the camera's function settings, defaulting to 1. A value
	 * of 1 shows the "on" image. sendNightLedLight toggles it before sending and flips it back if
	 * the send fails.
	 */
	private int mNightLedLight;

	/** The 1GB unit. */
	private static final int GIGABYTE_UNIT = 1024 * 1024;

	/**
	 * The Request count.
	 */
	private int mRequestCount = 0;

	/** The dialog. */
	private CameraDialog mCameraDialog;

	/**
	 * Display the {@code HdcamVideoSettingsFragment}.
	 * 
	 * @return the {@code HdcamVideoSettingsFragment}
	 */
	public static HdcamVideoSettingsFragment newInstance() {
		return new HdcamVideoSettingsFragment();
	}

	/**
	 * Binds the views, registers this fragment as click listener and builds the label arrays. It
	 * then issues three GET requests, each counted in mRequestCount, so the progress dialog stays
	 * up until all three answer.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hdcam_video_settings, container,
				false);

		mTvCameraResolution = (TextView) view
				.findViewById(R.id.video_setting_camera_quality_value);
		mTvFrameRate = (TextView) view
				.findViewById(R.id.video_setting_frame_rate_value);
		mImgOverwrite = (ImageView) view
				.findViewById(R.id.video_setting_rec_overwirite_on_off);
		// Storage info
		mStorageInfoArea = view.findViewById(R.id.sdcard_volume_info_area);
		mStorageOverview = (TextView) view
				.findViewById(R.id.video_setting_storage);
		mSdcardVolumeInfo = (ProgressBar) view
				.findViewById(R.id.sdcard_volume_info);
		mVideoSettingStorageError = (TextView) view
				.findViewById(R.id.video_setting_storage_error);
		// Recording with sound
		mRecordingWithSound = (LinearLayout) view
				.findViewById(R.id.video_setting_recording_with_sound);
		mImgRecordingWithSound = (ImageView) view
				.findViewById(R.id.video_setting_recording_with_sound_button);

		mLayoutNightLedLight = (LinearLayout) view
				.findViewById(R.id.video_setting_night_led_light);
		mImgNightLedLight = (ImageView) view
				.findViewById(R.id.video_setting_night_led_light_button);

		// Set listeners
		mImgOverwrite.setOnClickListener(this);
		mImgRecordingWithSound.setOnClickListener(this);
		view.findViewById(R.id.video_setting_tv_brightness).setOnClickListener(
				this);
		view.findViewById(R.id.video_setting_camera_quality_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.video_setting_frame_rate_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.video_setting_talk_mode).setOnClickListener(this);
		mImgNightLedLight.setOnClickListener(this);
		view.findViewById(R.id.video_setting_other_settings)
				.setOnClickListener(this);

		// Must run before any response arrives, since refreshView indexes these arrays.
		initArrayVideoSetting();
		sendHttpRequestGetCGI(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_CHANNELS);
		sendHttpRequestGetCGI(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_VIDEO_RECORD);
		sendHttpRequestGetCGI(VIEW_ITEM.HDCAM_GET_STATUS);
		// Draws SD card info at once from the cached selected camera, before any response has
		// arrived.
		refreshStorageInfo();
		mHdcamSettingActivity.setActionBarVideoSettings();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Resets the counter so a recreated view starts counting its own requests from zero.
		mRequestCount = 0;
		super.onDestroyView();
	}

	/**
	 * Refresh sd-card status.
	 */
	private void refreshStorageInfo() {

		// Reads SD status, capacity and usage from the selected camera's JSON. optInt yields 0 for
		// a missing key, so missing data shows as an empty 0.00 GB bar.
		CameraRequestData cameraInfo = CameraRequestData.getInstance();

		if (cameraInfo != null && cameraInfo.mSelectCamera != null) {
			int sdState = cameraInfo.mSelectCamera.optInt("sdStatus");
			int errorResId = 0;

			// Only statuses 3 and 4 select an error message. Every other value, including 0 for a
			// missing key, shows the usage bar instead.
			switch (sdState) {
			// CAMERA_SDSTATUS_NOCARD
			case 3:
				errorResId = R.string.hdcam_setting_general_no_sdcard;
				break;
			// CAMERA_SDSTATUS_ERROR
			case 4:
				errorResId = R.string.hdcam_sd_card_error;
				break;
			}

			String overview = null;
			String errorMsg;
			int maxSize = cameraInfo.mSelectCamera.optInt("sdMaxCapacity");
			int showDataSize = cameraInfo.mSelectCamera
					.optInt("sdCurrentUsage");
			int showInfoVisibily;
			int showErrorViewVilibily;

			if (errorResId == 0) {
				showInfoVisibily = View.VISIBLE;
				showErrorViewVilibily = View.GONE;
				// Each raw value is divided by 1024*1024. For example, 31457280 / 1048576 = 30.00,
				// and usage 15728640 gives 15.00, so the text reads "15.00 GB/ 30.00 GB".
				float max = (float) maxSize / (float) GIGABYTE_UNIT;
				float data = (float) showDataSize / (float) GIGABYTE_UNIT;
				overview = String.format("%.2f GB/ %.2f GB", data, max);
				errorMsg = null;
			} else {
				showInfoVisibily = View.GONE;
				showErrorViewVilibily = View.VISIBLE;
				errorMsg = getString(errorResId);
			}

			mStorageInfoArea.setVisibility(showInfoVisibily);
			mVideoSettingStorageError.setVisibility(showErrorViewVilibily);
			// In the error case overview stays null, which clears the text.
			mStorageOverview.setText(overview);
			// The bar takes the raw values, so its fill ratio does not depend on the GB
			// conversion. It is still updated in the error case, although its area is hidden.
			mSdcardVolumeInfo.setMax(maxSize);
			mSdcardVolumeInfo.setProgress(showDataSize);
			mVideoSettingStorageError.setText(errorMsg);
		}
	}

	/**
	 * Refresh view data.
	 */
	private void refreshView() {
		// The overridden dismissProgressDialog only hides the dialog once every counted request
		// has answered. The views are then drawn from the stored responses, with indices falling
		// back to 0 for unknown values.
		dismissProgressDialog();

		// Camera resolution
		mTvCameraResolution
				.setText(mArrayCameraQualityValue[getSelectedCameraResolution()]);
		// Frame rate
		mTvFrameRate.setText(mArrayFrameRateValue[getSelectedFrameRate()]);
		// Over write Recordings.
		switchOverwriteRecordings();
		// Storage info
		refreshStorageInfo();
		// Record with sound
		switchRecordingWithSound();
		// Night Led Light
		switchNightLedLight();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.
	 * setting.BaseHdcamFragment#dismissProgressDialog()
	 */
	@Override
	public void dismissProgressDialog() {
		// Keeps the dialog while requests are outstanding. After the three startup GETs, the first
		// two callbacks leave the count at 2 and then 1, so the dialog stays up; the third brings
		// it to 0 and the dialog is dismissed. A negative count is reset to 0.
		if (mRequestCount > 0) {
			return;
		} else {
			mRequestCount = 0;
		}
		super.dismissProgressDialog();
	}

	/**
	 * GET Camera resolution setting menu of camera current setting.
	 * 
	 * @return The index of current resolution setting.
	 */
	private int getSelectedCameraResolution() {
		int result = 0;
		// Maps the stored width to an index into mArrayCameraQualityValue. The order must match
		// getPropertyCameraResolutionBySelectChoice. A null or unlisted width gives 0.
		String cameraResVal = mCameraResponseData
				.getHdcamVideoSettingChannel().getProperty(
						"CH1.video.format.resolutionWidth");

		if ("1920".equals(cameraResVal)) {
			result = 0;
		} else if ("1280".equals(cameraResVal)) {
			result = 1;
		} else if ("720".equals(cameraResVal)) {
			result = 2;
		} else if ("640".equals(cameraResVal)) {
			result = 3;
		}
		return result;
	}

	/**
	 * Get Camera frame rate setting menu of camera current setting.
	 * 
	 * @return The index of current frame rate setting.
	 */
	private int getSelectedFrameRate() {
		int result = 0;
		// Same mapping for frame rate, in the order of mArrayFrameRateValue and
		// getProPertiyFrameRateByIndex. A missing or unlisted value gives index 0.
		String framerate = mCameraResponseData.getHdcamVideoSettingChannel()
				.getProperty("CH1.video.format.frameRate");

		if ("30".equals(framerate)) {
			result = 0;
		} else if ("25".equals(framerate)) {
			result = 1;
		} else if ("20".equals(framerate)) {
			result = 2;
		} else if ("15".equals(framerate)) {
			result = 3;
		} else if ("10".equals(framerate)) {
			result = 4;
		}
		return result;
	}

	/**
	 * Switch the video setting image for over write recordings.
	 */
	private void switchOverwriteRecordings() {
		// Only the string "1" counts as on; null or any other value shows off.
		boolean isOverWriteRecordings = "1"
				.equals(mCameraResponseData.getHdcamVideoSettingVideoRecord()
						.getProperty("circulateEnabled"));
		if (isOverWriteRecordings) {
			mImgOverwrite.setImageResource(R.drawable.hdcam_bt_on);
		} else {
			mImgOverwrite.setImageResource(R.drawable.hdcam_bt_off);
		}
	}

	/**
	 * Switch the video setting image for recording with sound.
	 */
	private void switchRecordingWithSound() {
		// Hides the row when the camera's function settings lack the key. Otherwise it syncs
		// mIsSoundRecording to the camera, so the next tap toggles from the camera's value.
		if (!mCameraResponseData.getHdcamSettingFunction().has(
				"isAudioRecording")) {
			mRecordingWithSound.setVisibility(View.GONE);
		} else {
			boolean isSound = mCameraResponseData.getHdcamSettingFunction()
					.optBoolean("isAudioRecording");
			mIsSoundRecording = isSound;
			if (isSound) {
				mImgRecordingWithSound.setImageResource(R.drawable.hdcam_bt_on);
			} else {
				mImgRecordingWithSound
						.setImageResource(R.drawable.hdcam_bt_off);
			}
		}
	}

	/**
	 * GET Camera resolution property of camera request
	 * 
	 * @param index
	 *            of current resolution setting.
	 * @return The property of camera request.
	 */
	private Properties getPropertyCameraResolutionBySelectChoice(int index) {
		// An index outside 0..3 leaves width and height as empty strings in the request.
		String width = "";
		String height = "";
		switch (index) {
		case 0:
			width = "1920";
			height = "1080";
			break;
		case 1:
			width = "1280";
			height = "720";
			break;
		case 2:
			width = "720";
			height = "480";
			break;
		case 3:
			width = "640";
			height = "360";
			break;
		}

		// Width and height are sent together with action "updateAll".
		Properties pObj = new Properties();
		pObj.setProperty("action", "updateAll");
		pObj.setProperty("c1VideoFormatResolutionWidth", width);
		pObj.setProperty("c1VideoFormatResolutionHeight", height);
		return pObj;
	}

	/**
	 * GET Camera frame rate property of camera request
	 * 
	 * @param index
	 *            of current frame rate setting.
	 * @return The property of camera request.
	 */
	private Properties getProPertiyFrameRateByIndex(int index) {
		// An index outside 0..4 sends an empty frame rate.
		String fps = "";
		switch (index) {
		case 0:
			fps = "30";
			break;
		case 1:
			fps = "25";
			break;
		case 2:
			fps = "20";
			break;
		case 3:
			fps = "15";
			break;
		case 4:
			fps = "10";
			break;
		}

		Properties pObj = new Properties();
		pObj.setProperty("c1VideoFormatFrameRate", fps);
		pObj.setProperty("action", "updateAll");
		return pObj;
	}

	/**
	 * GET Overwrite Recording property of camera request
	 * 
	 * @return The property of camera request. if Overwrite recording is on, the
	 *         value of circulateEnabled is "0", else the value is "1"
	 */
	private Properties getPropertyOverwriteRecording() {
		// Builds the toggle from the currently stored value. Stored "1" sends "0", and anything
		// else, including missing, sends "1". Unlike resolution and frame rate, the action here is
		// "set".
		boolean isOverwrite = "1"
				.equals(mCameraResponseData.getHdcamVideoSettingVideoRecord()
						.getProperty("circulateEnabled"));

		Properties pObj = new Properties();
		if (isOverwrite) {
			pObj.setProperty("circulateEnabled", "0");
		} else {
			pObj.setProperty("circulateEnabled", "1");
		}
		pObj.setProperty("action", "set");
		return pObj;
	}

	/**
	 * Gets the selected talk mode.
	 * 
	 * @return the selected talk mode
	 */
	private int getSelectedTalkMode() {
		// Half duplex maps to 0 and anything else to 1, matching the order of mArrayTalkMode. A
		// missing key reads as false, giving 1.
		return mCameraResponseData.getHdcamSettingFunction().optBoolean(
				"isHalfDuplex") ? 0 : 1;
	}

	/**
	 * Show Video settings dialog(Resolution、Frame rate、Dual-way talk mode).
	 * 
	 * @param dialogId
	 *            The dialog type
	 * @param item
	 *            The checked item in dialog
	 */
	private void showVideoSettingDialog(int dialogId, int item) {
		// A new dialog is built each time and kept in mCameraDialog, so the DialogInterface
		// onClick can read its id and checked position. Only the resolution dialog gets a
		// description list.
		mCameraDialog = new CameraDialog();
		switch (dialogId) {
		case CameraDialog.HDCAM_VIDEO_SETTING_RESOLUTION:
			mCameraDialog.setCharList(mArrayCameraQualityValue);
			mCameraDialog.setCharDesciptionList(mArrayResolutionDesc);
			break;

		case CameraDialog.HDCAM_VIDEO_SETTING_FRAME_RATE:
			mCameraDialog.setCharList(mArrayFrameRateValue);
			break;

		case CameraDialog.HDCAM_VIDEO_SETTING_TALK_MODE:
			mCameraDialog.setCharList(mArrayTalkMode);

			break;
		}
		mCameraDialog.setDialogId(dialogId);
		mCameraDialog.setCheckedPos(item);
		mCameraDialog.show(getFragmentManager(), "VideoSettingDialog");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.
	 * setting.BaseHdcamFragment#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// The null check means only a dialog opened here is handled, and only once, since
		// mCameraDialog is cleared before super.onClick.
		dismissProgressDialog();

		if (mCameraDialog != null) {
			Properties requestProperty;
			switch (mCameraDialog.getDialogId()) {
			case CameraDialog.HDCAM_VIDEO_SETTING_FRAME_RATE:
				// Send the request to change the frame rate
				requestProperty = getProPertiyFrameRateByIndex(mCameraDialog
						.getCheckedPos());
				sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_FRAME_RATE,
						requestProperty);
				break;

			case CameraDialog.HDCAM_VIDEO_SETTING_RESOLUTION:
				// Send the request to change the camera resolution of camera
				requestProperty = getPropertyCameraResolutionBySelectChoice(mCameraDialog
						.getCheckedPos());
				sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_RESOLUTION,
						requestProperty);
				break;
			case CameraDialog.HDCAM_VIDEO_SETTING_TALK_MODE:
				/*
				 * HTTP Request
				 */
				JSONObject jObjFunction = new JSONObject();
				JSONObject jObjIsHalfDuplex = new JSONObject();

				// Position 0 means half duplex, the inverse of getSelectedTalkMode.
				boolean isHalfDuplex = (mCameraDialog.getCheckedPos() == 0);

				try {
					jObjIsHalfDuplex.put("isHalfDuplex", isHalfDuplex);
					jObjFunction.put("Function", jObjIsHalfDuplex);
					// Sent directly as a JSON request, so it is not counted in mRequestCount.
					ExtDeviceNetworkInterface
							.getInstance()
							.jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS,
									jObjFunction);
					// Show progress dialog
					showProgressDialog();

				} catch (JSONException e) {
					// A JSON build failure shows the general communication error. A network
					// failure below shows the HD camera communication error.
					mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
							"HTTP Request error. Response is not success");
					e.printStackTrace();
				} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
					mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
							"HTTP Request error. Response is not success");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			mCameraDialog = null;

			super.onClick(dialog, whichButton);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.
	 * setting.BaseHdcamFragment#notifyWebAPICallback(com.zennolor.psn.android
	 * .hmdect.security.model.WebAPIData)
	 */
	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		// Response code 406 clears the counter, hides the progress, shows error dialog 33 and
		// returns without calling super. Every other response decrements the counter first.
		if (data.getResponseCode() == 406) {
			mRequestCount = 0;
			dismissProgressDialog();
			CommonErrDialog errDialog = CommonErrDialog.newInstance();
			errDialog.setDialogId(33);
			errDialog.show(getFragmentManager(), "error33");
			return;
		} else {
			mRequestCount--;
		}

		// Set responses for frame rate and overwrite trigger a re-read of the affected settings,
		// whose response then redraws the view. A resolution change instead disconnects from the
		// camera.
		if (data.checkGroup("hdcam_brickcom")) {
			// Brickcom request
			switch (data.getId()) {
			case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_RESOLUTION:
				// Shown through the view manager rather than this fragment's counted dialog, so
				// the counter does not control it.
				mViewManager.showProgressDialog();
				SecurityNetworkInterface.getInstance()
						.executeHdcamDisconnect();
				break;
			case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_FRAME_RATE:
				// Request the channel settings again
				sendHttpRequestGetCGI(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_CHANNELS);
				break;
			case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_OVERWRITE:
				// Request the video record settings again
				sendHttpRequestGetCGI(VIEW_ITEM.HDCAM_VIDEO_SETTING_GET_VIDEO_RECORD);
				break;
			case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS:
				refreshView();
				break;
			case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD:
				// Response overwrite recordings
				mCameraResponseData.setHdcamVideoSettingVideoRecord(data
						.getResponseToProperties());
				refreshView();
				break;
			}
		} else {
			// Third party API request
			JSONObject responseToJSONObject = data.getResponseToJSONObject();
			try {
				// getInt throws JSONException when "result" is missing, and a null response object
				// throws NullPointerException. Both are caught below. Any non-zero result is
				// treated as failure and returns before super.
				int result = responseToJSONObject.getInt("result");
				if (0 != result) {
					mRequestCount = 0;
					dismissProgressDialog();
					mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
							"HTTP Request error. Response is not success");
					return;
				}
				switch (data.getId()) {
				// Third party API apply
				case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
					// After a successful set, all settings are re-read. That response redraws the
					// view, so toggles show the state the camera confirms.
					ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
							ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
					break;
				case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
					refreshView();
					break;
				case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STATUS:
					/*
					 * Refresh display
					 */
					refreshView();
					break;
				case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
					mViewManager.closeProgressDialog();
					// With no base info stored, the app goes to the start camera select home;
					// otherwise it goes to camera select.
					if (ModelInterface.getInstance().getBaseInfoCount(true) == 0) {
						mViewManager.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
					} else {
						mViewManager.setView(VIEW_KEY.CAMERA_SELECT);
					}

					break;

				}
			} catch (JSONException e) {
				// Each failure path zeroes the counter so dismissProgressDialog actually hides the
				// dialog.
				mRequestCount = 0;
				dismissProgressDialog();
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
						"HTTP Request error. Response is not success");
				HmdectLog.e(e.getMessage());
			} catch (NullPointerException e) {
				mRequestCount = 0;
				dismissProgressDialog();
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
						"HTTP Request error. Response is not success");
				HmdectLog.e(e.getMessage());
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				mRequestCount = 0;
				dismissProgressDialog();
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
						"HTTP Request error. Response is not success");
				HmdectLog.e(e.getMessage());
			}
		}
		// Reached by brickcom responses and by third-party responses that succeed or hit a caught
		// exception. The 406 and non-zero result paths return before it.
		super.notifyWebAPICallback(data);
	}

	@Override
	public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
		// Back navigation leads to the general settings screen.
		return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_setting_tv_brightness:
			// Brightness
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_BRIGHTNESS);
			break;

		case R.id.video_setting_camera_quality_layout:
			// Camera quality
			showVideoSettingDialog(
					1018,
					getSelectedCameraResolution());
			break;

		case R.id.video_setting_frame_rate_layout:
			// Frame rate
			showVideoSettingDialog(
					1013,
					getSelectedFrameRate());
			break;

		case R.id.video_setting_rec_overwirite_on_off:
			// overwrite ON/OFF
			Properties overwriteProperty = getPropertyOverwriteRecording();
			sendBrickcomRequest(VIEW_ITEM.HDCAM_VIDEO_SETTING_OVERWRITE,
					overwriteProperty);
			break;
		case R.id.video_setting_talk_mode:
			// Show talk mode dialog.
			showVideoSettingDialog(
					1014,
					getSelectedTalkMode());
			break;
		case R.id.video_setting_recording_with_sound_button:
			/*
			 * Recording with sound on/off.
			 */
			mIsSoundRecording = !mIsSoundRecording;
			sendRecordingWithAudioRequest();
			break;
		case R.id.video_setting_night_led_light_button:
			sendNightLedLight();
			break;
		case R.id.video_setting_other_settings:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.VIDEO_OTHER_SETTING);
			break;
		default:
			break;
		}
		// The base class handles every click after the cases here.
		super.onClick(v);
	}

	/**
	 * Send the VIEW_ITEM using brickcom
	 * 
	 * @param item
	 *            VIEW_ITEM
	 */
	private void sendHttpRequestGetCGI(VIEW_ITEM item) {
		// Every read uses action "get"; the item chooses which settings are fetched.
		Properties property = new Properties();
		property.setProperty("action", "get");
		sendBrickcomRequest(item, property);
	}

	/**
	 * Set the HDCAM_VIDEO_SETTING_SET data and send the VIEW_ITEM using
	 * brickcom.
	 * 
	 * @param item
	 *            VIEW_ITEM
	 * @param property
	 *            the property
	 */
	private void sendBrickcomRequest(VIEW_ITEM item, Properties property) {
		// The properties go into one shared CameraRequestData slot before softKeyPress triggers
		// the request, and each call overwrites the previous value. Each call adds one to
		// mRequestCount, while the dialog is shown only if not already visible.
		CameraRequestData.getInstance().mHdcamVideoSettingSet = property;
		mViewManager.softKeyPress(item);
		mRequestCount++;
		if (!isShowingProgressDialog()) {
			showProgressDialog();
		}
	}

	/**
	 * Init array video setting.
	 */
	private void initArrayVideoSetting() {
		// The order of each array must match the index mappings in the getters and property
		// builders above.
		mArrayCameraQualityValue = new String[4];
		mArrayCameraQualityValue[0] = getString(R.string.hdcam_resolution_full_hd);
		mArrayCameraQualityValue[1] = getString(R.string.hdcam_resolution_hd);
		mArrayCameraQualityValue[2] = getString(R.string.hdcam_resolution_vga);
		mArrayCameraQualityValue[3] = getString(R.string.hdcam_resolution_hvgaw);

		mArrayFrameRateValue = new String[5];
		mArrayFrameRateValue[0] = getString(R.string.hdcam_frame_rate_30_fps);
		mArrayFrameRateValue[1] = getString(R.string.hdcam_frame_rate_25_fps);
		mArrayFrameRateValue[2] = getString(R.string.hdcam_frame_rate_20_fps);
		mArrayFrameRateValue[3] = getString(R.string.hdcam_frame_rate_15_fps);
		mArrayFrameRateValue[4] = getString(R.string.hdcam_frame_rate_10_fps);

		mArrayTalkMode = new String[2];
		mArrayTalkMode[0] = getString(R.string.hdcam_talk_mode_half_duplex_mode);
		mArrayTalkMode[1] = getString(R.string.hdcam_talk_mode_push_to_talk);

		mArrayResolutionDesc = new String[4];
		mArrayResolutionDesc[0] = getString(R.string.hdcam_fhd_comment);
		// Only the full HD entry carries a description line.
		mArrayResolutionDesc[1] = null;
		mArrayResolutionDesc[2] = null;
		mArrayResolutionDesc[3] = null;

		mArrayNightLedLight = new String[2];
		mArrayNightLedLight[0] = getString(R.string.ok);
		mArrayNightLedLight[1] = getString(R.string.off);
	}

	/**
	 * Send the request to set Recording with Audio, putting the
	 * mIsSoundRecording value into the JSONObject of the HTTP request.
	 */
	private void sendRecordingWithAudioRequest() {
		// Sends {"Function":{"isAudioRecording":value}} using the already toggled field. A network
		// failure reverts the toggle and shows an error. A JSON failure only dismisses the
		// progress dialog.
		JSONObject jObjFunction = new JSONObject();
		JSONObject jObjIsAudioRecording = new JSONObject();
		try {
			jObjIsAudioRecording.put("isAudioRecording",
					mIsSoundRecording);
			jObjFunction.put("Function", jObjIsAudioRecording);
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjFunction);
			// Show progress dialog
			showProgressDialog();
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			// Restores the value from before the tap, so the field again matches what the camera
			// reported.
			mIsSoundRecording = !mIsSoundRecording;
			dismissProgressDialog();
			mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
					"HTTP Request error. Response is not success");
		} catch (JSONException e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	/**
	 * Switch the video setting image for night led light.
	 */
	private void switchNightLedLight() {
		// A missing lightedIRLED key hides the row. A present but non-numeric value falls back to
		// 1 through optInt.
		if (!mCameraResponseData.getHdcamSettingFunction().has(
				"lightedIRLED")) {
			mLayoutNightLedLight.setVisibility(View.GONE);
		} else {
			mNightLedLight = mCameraResponseData.getHdcamSettingFunction()
					.optInt("lightedIRLED", 1);
			if (mNightLedLight == 1) {
				mImgNightLedLight.setImageResource(R.drawable.hdcam_bt_on);
			} else {
				mImgNightLedLight.setImageResource(R.drawable.hdcam_bt_off);
			}
		}
	}
	

	/**
	 * Send night led light on/off request
	 */
	private void sendNightLedLight() {
		// Toggles before sending. If the stored value is 1, 0 is sent; any other value sends 1, as
		// {"Function":{"lightedIRLED":value}}.
		if (mNightLedLight == 1) {
			mNightLedLight = 0;
		} else {
			mNightLedLight = 1;
		}
		JSONObject jObjFunction = new JSONObject();
		JSONObject jObjNightLedLight = new JSONObject();
		try {
			jObjNightLedLight.put("lightedIRLED",
					mNightLedLight);
			jObjFunction.put("Function", jObjNightLedLight);
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjFunction);
			// Show progress dialog
			showProgressDialog();
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			// Undoes the toggle after a failed send, so the next tap sends the same value again.
			mNightLedLight = (mNightLedLight == 1) ? 0 : 1;
			dismissProgressDialog();
			mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
					"HTTP Request error. Response is not success");
		} catch (JSONException e) {
			e.printStackTrace();
			dismissProgressDialog();
		}

	}

}
