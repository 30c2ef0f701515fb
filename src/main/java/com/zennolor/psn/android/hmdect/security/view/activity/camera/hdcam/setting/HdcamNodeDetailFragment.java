/*
 * Edits one HD camera's device profile (its location, name and LED flag) and sends it to the
 * camera in a single set-all-settings request. The profile passes between screens through the
 * model's settings map under "HdcamDeviceProfile": the node list or an edit screen stores it
 * there, and onCreateView reads it back. Every click stores the current copy before a possible
 * screen change, so edits made on the location or name screens return here. When the map holds
 * nothing, the profile is built from the camera's cached profile response. A result of 0 returns
 * to whichever screen opened this one; any other outcome shows a failure dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.HdcamDeviceProfileData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamNodeDetailFragment extends BaseHdcamFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Working copy of the profile being edited; the LED toggle writes into it directly and onClick
	 * puts it into the settings map.
	 */
	private HdcamDeviceProfileData mDeviceProfile;
	private TextView mTextLocation;
	private TextView mTextCamera;
	private Button mButtonOk;
	private ToggleButton mToggleCameraLed;
	private LinearLayout mLinearLayoutTimeAdjustment;

	public static HdcamNodeDetailFragment newInstance() {
		HdcamNodeDetailFragment fragment = new HdcamNodeDetailFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hdcam_node_detail_activity, container, false);
		mTextLocation = (TextView)view.findViewById(R.id.detail_node_location_text);
		mTextCamera = (TextView)view.findViewById(R.id.detail_node_name_text);
		mButtonOk = (Button)view.findViewById(R.id.detail_node_ok);
		mToggleCameraLed = (ToggleButton)view.findViewById(R.id.detail_node_led_button);
		mLinearLayoutTimeAdjustment = (LinearLayout) view.findViewById(R.id.hdcam_time_adjustment);

		mButtonOk.setOnClickListener(this);
		mLinearLayoutTimeAdjustment.setOnClickListener(this);
		mTextCamera.setOnClickListener(this);
		mTextLocation.setOnClickListener(this);
		mToggleCameraLed.setOnCheckedChangeListener(this);

		// The time adjustment row is offered only when the camera is not registered to a base
		// unit; when the camera is connected but outside the home, the row's label is grayed out.
		if (mSecurityModelInterface.isRegisteredHdcamToBaseUnit()) {
			mLinearLayoutTimeAdjustment.setVisibility(View.GONE);
		} else {
			mLinearLayoutTimeAdjustment.setVisibility(View.VISIBLE);
			try {
				if (mSecurityNetworkInterface.isHdcamConnected() && !mSecurityNetworkInterface.isHdcamInsideHome()) {
					setTextViewGrayOut(view.findViewById(R.id.textview_time_adjustment));
				}
			} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
				// If the camera is not connected, the gray-out step is skipped and the row stays
				// fully enabled.
				e.printStackTrace();
			}
		}

		// restore data
		mDeviceProfile = (HdcamDeviceProfileData) mSecurityModelInterface.getSettingMap("HdcamDeviceProfile");
		// The listener on the LED toggle is already attached, so refreshView fills mDeviceProfile
		// before setChecked can call back into onCheckedChanged.
		refreshView();
		mHdcamSettingActivity.setActionBarDeviceProfile();
		return view;
	}

	private void refreshView() {
		dismissProgressDialog();
		if (mDeviceProfile == null) {
			// No profile in the settings map, so the edit starts from the profile held in the
			// camera's cached response.
			mDeviceProfile = new HdcamDeviceProfileData(mCameraResponseData.getHdcamSettingProfile());
		}

		mTextLocation.setText(mSecurityModelInterface.getLocationName(mDeviceProfile.getLocationId()));
		mTextCamera.setText(mDeviceProfile.getCameraName());
		mToggleCameraLed.setChecked(mDeviceProfile.isLedEnable());
	}

	@Override
	public SETTING_FRAGMENT_ITEM onBackPressed() {
		// Clearing the shared entry makes the next visit start from the cached response rather
		// than from abandoned edits.
		mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", null);
		// Returns to the node list only if that is the current view in the view manager, otherwise
		// to the general settings.
		return (mViewManager.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) ? SETTING_FRAGMENT_ITEM.NODE_LIST
				: SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
	}

	@Override
	public void onClick(View v) {

		// Stored before the switch so the location, name and date screens, and this fragment when
		// it is recreated, see the edits made so far, including the LED state.
		mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", mDeviceProfile);

		switch (v.getId()) {
		case R.id.detail_node_location_text:
			changeFragment(SETTING_FRAGMENT_ITEM.DEVICE_PROFILE_SELECT_LOCATION);
			break;
		case R.id.detail_node_name_text:
			changeFragment(SETTING_FRAGMENT_ITEM.DEVICE_PROFILE_EDIT_NAME);
			break;
		case R.id.hdcam_time_adjustment:
			changeFragment(SETTING_FRAGMENT_ITEM.DATE_SETTING);
			break;
		case R.id.detail_node_ok:
			showProgressDialog();
			// The whole profile goes in one request, and the reply is handled in
			// notifyWebAPICallback.
			requestHdCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS,mDeviceProfile.getJsonDeviceProfile());
			break;
		default:
			// Do nothing
			break;
		}

		super.onClick(v);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		JSONObject jObj = data.getResponseToJSONObject();

		// get response json
		if (jObj == null) {
			// json null
			showFailedToSetDialog();

		} else {
			try {
				int result = jObj.getInt("result");
				if (result == 0) {
					switch (data.getId()) {

					case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
						// The edit is finished, so the working copy is dropped before leaving for
						// the screen that opened this one.
						mDeviceProfile = null;
						if (mViewManager.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) {
							changeFragment(SETTING_FRAGMENT_ITEM.NODE_LIST);
						} else {
							changeFragment(SETTING_FRAGMENT_ITEM.SETTING_GENERAL);
						}
						break;
					}
				} else {
					// A nonzero result returns early, so super.notifyWebAPICallback is skipped;
					// after a JSON error it still runs.
					showFailedToSetDialog();
					return;
				}
			} catch (JSONException e) {
				showFailedToSetDialog();
				String errorLog = e.getMessage();
			}
			super.notifyWebAPICallback(data);
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the working copy changes here; nothing reaches the camera until OK is pressed.
		mDeviceProfile.setLedEnable(isChecked);
	}


	private void requestHdCamera(int id, JSONObject obj) {

		try {
			JSONObject objData = new JSONObject();

			// Request body shape: {"Profile": <profile JSON>}.
			objData.put("Profile", obj);

			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(id, objData);
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			showFailedToSetDialog();
			String errMess = e.getMessage();
		} catch (JSONException e) {
			showFailedToSetDialog();
			String errMess = e.getMessage();
		}
	}


	private void showFailedToSetDialog(){
		// This runs both when sending fails and when a reply reports failure after
		// showProgressDialog, so any open progress dialog is closed first.
		dismissProgressDialog();
		String errLog = "Change HD Camera's device profile not success";
		HmdectLog.e(errLog);

		CameraDialog failToSetDialog = CameraDialog.newInstance();
		failToSetDialog.setDialogId(CameraDialog.HDCAM_DEVICE_PROFILE_ERROR);
		failToSetDialog.show(getFragmentManager(), "failToSetDialog");
	}

}
