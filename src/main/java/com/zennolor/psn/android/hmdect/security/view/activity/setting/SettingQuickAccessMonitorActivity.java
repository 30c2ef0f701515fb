/*
 * Chooses what the quick-access monitor opens to: nothing, a four-screen view, or one of four
 * cameras. onCreate restores the saved choice for the connected base into the radio group and
 * leaves the camera buttons labelled invalid and unclickable. It then sends an HTTP request, whose
 * reply comes back through notifyHttpRequest and is posted to mHandler. refleshViewReal then
 * labels and enables the camera buttons that the reply names. OK writes the checked choice back
 * for that base and returns to the general settings screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 設定画面からかんたんモニター設定画面
 */
public class SettingQuickAccessMonitorActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

	private RadioGroup mRadioGroup;
	/**
	 * Indexed by itemNo1..itemNo4 (0..3); button i lines up with entry i of the reply's
	 * cameraArray and with stored camera id i+1.
	 */
	private RadioButton[] mCameras = new RadioButton[4];
	private RadioButton m4screen;
	private RadioButton mDisable;
	private Button mOK;
	private String[] mCameraelist = null;
	private String[] mLocationName = null;
	private int[] mLocationId = null;
	/**
	 * Slot count of the per-camera arrays filled from the reply, matching the four camera buttons.
	 */
	private final int MAXLIST = 4;
	private final int CAMERA_ID_NO1 = 1;
	private final int CAMERA_ID_NO2 = 2;
	private final int CAMERA_ID_NO3 = 3;
	private final int CAMERA_ID_NO4 = 4;
	private int itemNo1 = 0;
	private int itemNo2 = 1;
	private int itemNo3 = 2;
	private int itemNo4 = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.setting_quick_access);
		setContentView(R.layout.setting_quick_access_monitoring_activity);

		mRadioGroup = (RadioGroup) findViewById(R.id.selectGroup);
		mCameras[itemNo1] = (RadioButton) findViewById(R.id.camera_no1);
		mCameras[itemNo2] = (RadioButton) findViewById(R.id.camera_no2);
		mCameras[itemNo3] = (RadioButton) findViewById(R.id.camera_no3);
		mCameras[itemNo4] = (RadioButton) findViewById(R.id.camera_no4);
		m4screen = (RadioButton) findViewById(R.id.screen4);
		mDisable = (RadioButton) findViewById(R.id.disable);
		mOK = (Button) findViewById(R.id.ok);

		Resources res = getResources();
		// Every camera button starts with this placeholder, so slots the reply does not fill still
		// read as unavailable.
		String invalidText = "(" + res.getString(R.string.setting_quick_access_invaild) + ")";
		for (RadioButton radio : mCameras) {
			radio.setText(invalidText);
		}

		int settingState = getQuickAccessSetting();
		// This restore runs before the reply arrives, so a saved camera button can show as checked
		// while it is still unclickable.
		mRadioGroup.check(settingState);
		mCameras[itemNo1].setClickable(false);
		mCameras[itemNo2].setClickable(false);
		mCameras[itemNo3].setClickable(false);
		mCameras[itemNo4].setClickable(false);
		mOK.setOnClickListener(this);
		if (!isFinishing()) {
			setHttpRequest();
		}

	}

	//getQuickAccessSetting
	private int getQuickAccessSetting() {
		// The disable button is kept for a stored value of 0, for a missing value (default 0) and
		// for any unknown value.
		int btnId = R.id.disable;

		int quickAccessSetting = SecurityBaseInfoUtility.getInt(getContentResolver(), mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "quick_access_setting", 0);
		switch (quickAccessSetting) {
			case 0:
				break;
			case 1:
				btnId = R.id.screen4;
				break;
			// Value 2 means a single camera: the stored id 1..4 picks its button, and any other id
			// keeps the disable button; control then falls into default, which only breaks.
			case 2:
				{
					int deviceId = SecurityBaseInfoUtility.getInt(getContentResolver(), mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "quick_access_camera_id", 0);
					switch (deviceId) {
						case CAMERA_ID_NO1:
							btnId = R.id.camera_no1;
							break;
						case CAMERA_ID_NO2:
							btnId = R.id.camera_no2;
							break;
						case CAMERA_ID_NO3:
							btnId = R.id.camera_no3;
							break;
						case CAMERA_ID_NO4:
							btnId = R.id.camera_no4;
							break;
						default:
							break;
					}
				}

			default:
				break;
		}

		return btnId;
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
		// Hands the reply to mHandler so that refleshViewReal's view updates run on that handler's
		// thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				refleshViewReal(reqResult, jObj);
			}
		});
	}

	//refleshViewReal
	private void refleshViewReal(final int reqResult, final JSONObject JsonSettingData) {
		int resResult = SecurityJsonInterface.ERR_DATA;
		JSONObject jData = null;

		// Without a reply body nothing happens, and a non-200 reply only logs the status.
		if (JsonSettingData != null) {
			if (reqResult == 200) {
				try {
					jData = JsonSettingData.getJSONObject("data");
					JSONArray cameraDataArray = jData.getJSONArray("cameraArray");
					// Allocated per reply with MAXLIST slots and indexed by position in
					// cameraArray.
					mCameraelist = new String[MAXLIST];
					mLocationName = new String[MAXLIST];
					mLocationId = new int[MAXLIST];
					for (int i = 0; i < cameraDataArray.length(); i++) {
						JSONObject cammeraData = new JSONObject();
						cammeraData = cameraDataArray.getJSONObject(i);
						mCameraelist[i] = cammeraData.getString("deviceName");
						mLocationId[i] = cammeraData.getInt("deviceAreaNo");
						// Area number 31 gets an empty location name, so its label below is the
						// bare device name; other areas are looked up through the model.
						if (mLocationId[i] != 31) {
							mLocationName[i] = mSecurityModelInterface.getLocationName(mLocationId[i]);
						}
						else {
							mLocationName[i] = "";
						}

						// Only cameras with a non-empty name are relabelled and made selectable;
						// for example, location "L" with name "C" shows "L:C".
						if (mCameraelist[i] != null && !mCameraelist[i].isEmpty()) {
							if (mLocationName[i].isEmpty()) {
								mCameras[i].setText(mCameraelist[i]);
							}
							else {
								mCameras[i].setText(mLocationName[i] + ":" + mCameraelist[i]);
							}

							mCameras[i].setClickable(true);
						}
					}
				}
				catch (JSONException e) {
					// A malformed reply stops processing; slots already handled keep their new
					// labels, and the status is not logged.
					e.printStackTrace();
					return;
				}

			}
			HmdectLog.d("httpStatus:" + reqResult);
			HmdectLog.d("resResult:" + resResult);
		}
	}

	//OnClickListener
	@Override
	public void onClick(View view) {
		int id;
		switch (view.getId()) {
			case R.id.ok:
				// If nothing is checked, RadioGroup returns -1, no case matches and nothing is
				// written, but the flag and navigation below still run.
				id = mRadioGroup.getCheckedRadioButtonId();
				switch (id) {
					case R.id.disable:
						dataBaseInput("quick_access_setting", 0);
						break;
					case R.id.screen4:
						dataBaseInput("quick_access_setting", 1);
						break;
					case R.id.camera_no1:
						// A camera choice stores mode 2 and the camera id as two separate writes,
						// the same pair that getQuickAccessSetting reads back.
						dataBaseInput("quick_access_setting", 2);
						dataBaseInput("quick_access_camera_id", CAMERA_ID_NO1);
						break;
					case R.id.camera_no2:
						dataBaseInput("quick_access_setting", 2);
						dataBaseInput("quick_access_camera_id", CAMERA_ID_NO2);
						break;
					case R.id.camera_no3:
						dataBaseInput("quick_access_setting", 2);
						dataBaseInput("quick_access_camera_id", CAMERA_ID_NO3);
						break;
					case R.id.camera_no4:
						dataBaseInput("quick_access_setting", 2);
						dataBaseInput("quick_access_camera_id", CAMERA_ID_NO4);
						break;
				}
				mSecurityModelInterface.setShowQuickAccess(true);
				vm.setView(VIEW_KEY.SETTING_GENERAL);
				break;
		}

	}

	//DB Write
	private void dataBaseInput(String settingkey, int settingID) {
		// Each value is stored under the currently connected base number, so every base keeps its
		// own quick-access choice.
		SecurityBaseInfoUtility.setInt(getContentResolver(), mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), settingkey, settingID);
		return;
	}
}
