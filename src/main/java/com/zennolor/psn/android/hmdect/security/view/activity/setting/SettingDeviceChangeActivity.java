/*
 * Runs a device-settings screen that shows one settings section, picked by the numeric device kind
 * stored in mSecurityModelInterface's setting map. While the view key is SETTING_DEVICE_GET,
 * onStart sends a per-kind info request. notifyHttpRequest passes each reply to refleshViewReal on
 * mHandler, which fills fields, redraws the section and switches the view key to
 * SETTING_DEVICE_CHANGE. onResume builds the section from mDeviceKind, which onStart sets first.
 * Edits collect in fields or in the setting map until makeRequestData or sendHttpRequest packs
 * them into JSON for setHttpRequest. A successful save reply that reaches the end of
 * refleshViewReal in the change state presses BACK.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.KeychainRemoteSmartButtonData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, both radio groups, every toggle and the
 * CameraDialog buttons. For that reason each callback below dispatches on a view id, a group id or
 * a dialog id rather than on the listener object.
 */
public class SettingDeviceChangeActivity extends BaseDeviceSettingActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
	private TextView mDeviceName;
	private TextView mDeviceLocation;
	private LinearLayout mDefaultSetting;
	private RadioGroup mWindowDoorRadioGroup;
	private LinearLayout mWindowDoorSetting;
	private LinearLayout mLedSetting;
	private TextView mLedName;
	private ToggleButton mLedBtn;
	private LinearLayout mTemperatureSens;
	private LinearLayout mMotionSens;
	private TextView mMotionMain;
	private TextView mMotionSub;
	private TextView mTempMain;
	private TextView mTempSub;
	/**
	 * Copied from the "isIndoorCamera" setting only when the kind is 2. It picks the baby-monitor
	 * JSON (mBabyMonitorSettingSet/Get) over the outdoor camera JSON in refreshView, in the reply
	 * chain and in the image sensitivity dialog.
	 */
	private boolean mIsIndoor;
	private LinearLayout mSoundSens;
	private TextView mSoundMain;
	private TextView mSoundSub;
	private LinearLayout mRecordingWithSound;
	private ToggleButton mRecordingSoundBtn;
	private LinearLayout mGlassSetting;
	private TextView mGlassTest;
	private CameraDialog mCameraDialog;
	private LinearLayout mSirenSetting;
	private TextView mLightAndSound;
	private TextView mInstrationTest;
	private ToggleButton mSirenLedBtn;
	/**
	 * Unit string appended to temperatures. convTempDisp compares it with R.string.temp_c to
	 * decide whether a raw value is shown as Celsius or converted with convCtoF.
	 */
	private String mCharUnit;
	private LinearLayout mKcrSetting;
	private TextView mDeviceNameKcr;
	private ImageView mImageSmartButton;
	private TextView mTextSmartButtonName;
	private TextView mTextSmartButtonLocation;
	private LinearLayout mLayoutSmartBtn;
	private LinearLayout mKeyPadsetting;
	private LinearLayout mBubSetting;
	private TextView mKeyPadSettingDetail;
	/**
	 * Smart button assignment of the kind-9 device. 0 shows "not assigned". 1 or 3 shows the
	 * device whose deviceNo equals mPlugNo. Any other value shows the alert call entry. Both
	 * fields go back out in CONNECT_SET_KCR_INFO.
	 */
	private int mFunction;
	private int mPlugNo;
	private TextView mConnectedDevice;
	private ImageView mImageConnectedDevice;
	private TextView mConnectedDeviceLocation;
	/**
	 * Negative button of the lighting-duration dialog, captured in accessCustomDialog after the
	 * dialog exists. The minute picker listener re-enables it when 3 minutes is picked.
	 */
	private Button mNumberPickerButton;
	private TextView mNameBub;
	private ToggleButton mButtonPowOutageDetection;
	private ToggleButton mButtonBubLed;
	/**
	 * Connected device read from the backup-battery info reply. CONNECT_SET_BUB_INFO sends these
	 * only when the map holds no "BubConnectedDevice" chosen on the connected-device screen.
	 */
	private int mConnectedDeviceNo;
	private int mConnectedDeviceKind;
	private int mDeviceKind;
	/**
	 * reqCode of the last 200 reply with a body. The refleshViewReal tail requests camera settings
	 * only when this equals CONNECT_GET_DEVICE_INFO, so a siren or other reply does not trigger
	 * that chain.
	 */
	private int mReqCode;
	private boolean mPowerOutage;
	/**
	 * True while a siren save carries only the light/sound choice. makeRequestData then sends
	 * lightSoundSetting instead of name, area and LED, and a successful reply keeps the screen
	 * open instead of going back.
	 */
	private boolean mIsLightSettingFlg = false;
	/**
	 * Index into the three-entry list in SirenLightAndSoundSetting (light and sound, sound,
	 * light). It is sent unchanged as lightSoundSetting.
	 */
	private int mSirenSoundSettingVal = 0;
	private RadioGroup mMotionDirectionRadioGroup;
	private ImageView mMotionDirectionInfo;
	private LinearLayout mGarageOtherDoorSetting;
	private LinearLayout mMotionLightSetting;
	private LinearLayout mLayoutIlluminanceSensor;
	private TextView mIlluminanceSensorValue;
	private LinearLayout mLayoutLightingPattern;
	private TextView mLightingPatternValue;
	private LinearLayout mLayoutMotionSensitivity;
	private TextView mMotionSensitivityValue;
	private LinearLayout mLayoutLightBrightness;
	private TextView mLightBrightnessValue;
	private LinearLayout mLayoutLightingDuration;
	private TextView mLightingDurationValue;
	private Button mSoundTestBtn;
	private boolean mShowArm = false;
	private boolean mTTSSetting = false;
	private boolean mKeyTone = false;
	/**
	 * Whether a test sound counts as playing. The test button and the installation-test dialog's
	 * close handlers read it to choose between play and stop. The siren path sets it on tap, the
	 * glass path only once the sample has loaded.
	 */
	private boolean playbtnState = false;
	private Button mOk;
	private NumberPicker mLightDurationMin;
	private NumberPicker mLightDurationSec;

	/**
	 * Runs mTimer, the auto-stop for test sounds. It is created while the activity is constructed,
	 * so its callbacks run on that thread and can touch views.
	 */
	private Handler mHandlerST = new Handler();

	private SoundPool mSoundPool;
	private int mSoundId;
	/**
	 * Auto-stop action for the current test sound. The siren path posts it 5000 ms after a
	 * successful play reply; the glass path posts it 3000 ms after the tap. Each stop helper
	 * removes it from mHandlerST.
	 */
	private Runnable mTimer = null;
	private int mRingVol = 0;

	private static final int LIGHT_AND_SOUND = 0;
	/**
	 * Motion-light values shown until CONNECT_GET_MOTIONLIGHT_INFO overwrites them. The two
	 * duration fields are overwritten only when the reply has their keys, so 0 min 20 s can
	 * remain.
	 */
	private int mMotionDirection = 0;
	private int mIlluminanceSensor = 2;
	private int mLightingPattern = 1;
	private int mMotionSensitivity = 3;
	private int mLightBrightness = 3;
	private int mLightingDurationMin = 0;
	private int mLightingDurationSec = 20;
	private LinearLayout mSmartSwitchSetting;
	private NumberPicker mPickerMin;
	private NumberPicker mPickerSec;
	private TextView mSwitchModeValue;
	private TextView mSwitchOffDelayValue;
	private TextView mSwitchMotionSensitivityValue;
	private TextView mSwitchIrSensorValue;
	private TextView mSwitchIllumiSensorValue;
	private LinearLayout mLayoutSwitchDimmer;
	private TextView mSwitchDimmerBrightnessValue;
	private TextView mSwitchLightBulbValue;
	private ToggleButton mStatusLedBtn;
	private int mOnMonitorSensor;
	private int mOffMonitorSensor;
	/**
	 * Last index of the dimmer picker's value list. onCustomDialogClick treats that index as
	 * SWITCH_DIMMER_BRIGHTNESS_LASTTIME, not as a number.
	 */
	private int mSwitchMaxIndex;
	/**
	 * Chooses which single motion-light field CONNECT_SET_MOTIONLIGHT_INFO carries.
	 * CHANGE_ITEM_COMMON sends name and area and lets a successful reply close the screen. Any
	 * other item redraws the section and stays.
	 */
	private int mMotionLightChangeItem = 0;
	private int mSwitchMode = 1;
	private int mSwitchOffDelayTimeM = 15;
	private int mSwitchOffDelayTimeS = 0;
	private int mSwitchMotionSensitivity = 3;
	private int mSwitchIrSensorTimer = 5;
	private int mSwitchIlluminanceSensor = 3;
	private int mSwitchDimmerBrightness = SecurityModelInterface.SWITCH_DIMMER_BRIGHTNESS_LASTTIME;
	private int mSwitchLightBulbType = 0;
	/**
	 * Values saved when the matching switch dialog is built. onCustomDialogCancel copies them
	 * back, because the list click listeners write into the live fields as soon as a row is
	 * tapped.
	 */
	private int mSwitchIlluminanceSensorBefore;
	private int mSwitchMotionSensitivityBefore;
	private int mSwitchLightBulbTypeBefore;
	private int mSwitchStatusLED = 1;
	/**
	 * Two numbering schemes with overlapping values. CHANGE_ITEM_* values are compared only with
	 * mMotionLightChangeItem and SWITCH_CHANGE_ITEM_* values only with mSwitchChangeItem, so equal
	 * numbers never clash.
	 */
	private static final int CHANGE_ITEM_COMMON = 0;
	private static final int SWITCH_CHANGE_ITEM_COMMON = 0;
	private static final int CHANGE_ITEM_ILLUMINATION_SENSOR = 1;
	private static final int SWITCH_CHANGE_ITEM_OFF_DELAY_TIME = 1;
	private static final int CHANGE_ITEM_LIGHTING_PATTERN = 2;
	private static final int SWITCH_CHANGE_ITEM_MOTION_SENSITIVITY = 2;
	private static final int CHANGE_ITEM_MOTION_SENSITIVITY = 3;
	private static final int SWITCH_CHANGE_ITEM_IR_SENSOR_TIMER = 3;
	private static final int CHANGE_ITEM_MOTION_BRIGHTNESS = 4;
	private static final int SWITCH_CHANGE_ITEM_ILLUMINANCE_SENSOR = 4;
	private static final int CHANGE_ITEM_LIGHTING_DURATION = 5;
	private static final int SWITCH_CHANGE_ITEM_DIMMER_BRIGHTNESS = 5;
	private static final int SWITCH_CHANGE_ITEM_LIGHT_BULB_TYPE = 6;
	/**
	 * Switch counterpart of mMotionLightChangeItem: which smart-switch field the next
	 * CONNECT_SET_SMARTSWITCH_INFO sends and whether a successful reply closes the screen.
	 */
	private int mSwitchChangeItem = 0;
	private int mAntennaStatusLed = 1;
	private LinearLayout mLayoutConnectedDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_device_setting);
		setContentView(R.layout.setting_device_change_activity);
		mDefaultSetting = (LinearLayout) findViewById(R.id.default_setting);
		mDeviceLocation = (TextView) findViewById(R.id.location_text);
		mDeviceName = (TextView) findViewById(R.id.name_text);
		mWindowDoorSetting = (LinearLayout) findViewById(R.id.Window_door_setting);
		mWindowDoorRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mLedSetting = (LinearLayout) findViewById(R.id.led_setting);
		mLedName = (TextView) findViewById(R.id.led);
		mLedBtn = (ToggleButton) findViewById(R.id.led_button);
		mMotionSens = (LinearLayout) findViewById(R.id.motion_sens);
		mTemperatureSens = (LinearLayout) findViewById(R.id.tmperature_sens);
		mSoundSens = (LinearLayout) findViewById(R.id.sound_sens);
		mMotionMain = (TextView) findViewById(R.id.motion_main);
		mMotionSub = (TextView) findViewById(R.id.motion_sub);
		mTempMain = (TextView) findViewById(R.id.temp_main);
		mTempSub = (TextView) findViewById(R.id.temp_sub);
		mSoundMain = (TextView) findViewById(R.id.sound_main);
		mSoundSub = (TextView) findViewById(R.id.sound_sub);
		mRecordingWithSound = (LinearLayout) findViewById(R.id.recording_sound_setting);
		mRecordingSoundBtn = (ToggleButton) findViewById(R.id.recording_sound_button);
		mGlassSetting = (LinearLayout) findViewById(R.id.glass_setting);
		mGlassTest = (TextView) findViewById(R.id.glass_test);
		mSirenSetting = (LinearLayout) findViewById(R.id.siren_setting);
		mLightAndSound = (TextView) findViewById(R.id.text_light_and_sound);
		mInstrationTest = (TextView) findViewById(R.id.text_installation_test);
		mSirenLedBtn = (ToggleButton) findViewById(R.id.siren_led_button);
		mKcrSetting = (LinearLayout) findViewById(R.id.kcr_setting);
		mLayoutSmartBtn = (LinearLayout) findViewById(R.id.layout_smart_button);
		mDeviceNameKcr = (TextView) findViewById(R.id.kcr_setting_name_text);
		mImageSmartButton = (ImageView) findViewById(R.id.img_smart_button);
		mTextSmartButtonLocation = (TextView) findViewById(R.id.smart_button_location);
		mTextSmartButtonName = (TextView) findViewById(R.id.smart_button_name);
		mKeyPadsetting = (LinearLayout) findViewById(R.id.keyPad_setting);
		mKeyPadSettingDetail = (TextView) findViewById(R.id.keypad_setting_item);
		mBubSetting = (LinearLayout) findViewById(R.id.bub_setting);
		mLayoutConnectedDevice = (LinearLayout) findViewById(R.id.layout_connected_device);
		mConnectedDevice = (TextView) findViewById(R.id.connected_device_edit);
		mConnectedDeviceLocation = (TextView) findViewById(R.id.connected_device_edit_location);
		mNameBub = (TextView) findViewById(R.id.bub_setting_name_edit);
		mButtonPowOutageDetection = (ToggleButton) findViewById(R.id.power_outage_detection_button);
		mButtonBubLed = (ToggleButton) findViewById(R.id.bub_led_button);
		mImageConnectedDevice = (ImageView) findViewById(R.id.img_connected_device);
		mGarageOtherDoorSetting = (LinearLayout) findViewById(R.id.garage_sens);
		mMotionDirectionRadioGroup = (RadioGroup) findViewById(R.id.installation_state_radiogroup);
		mMotionDirectionInfo = (ImageView) findViewById(R.id.img_installation_state_help);
		mMotionLightSetting = (LinearLayout) findViewById(R.id.motionlight_sens);
		mLayoutIlluminanceSensor = (LinearLayout) findViewById(R.id.layout_illuminance_sensor);
		mIlluminanceSensorValue = (TextView) findViewById(R.id.illuminance_sensor_vaalue);
		mLayoutLightingPattern = (LinearLayout) findViewById(R.id.layout_lighting_pattern);
		mLightingPatternValue = (TextView) findViewById(R.id.lighting_pattern_vaalue);
		mLayoutMotionSensitivity = (LinearLayout) findViewById(R.id.layout_motion_sensitivity);
		mMotionSensitivityValue = (TextView) findViewById(R.id.motion_sensitivity_value);
		mLayoutLightBrightness = (LinearLayout) findViewById(R.id.layout_light_brightness);
		mLightBrightnessValue = (TextView) findViewById(R.id.light_brightness_value);
		mLayoutLightingDuration = (LinearLayout) findViewById(R.id.layout_lighting_duration);
		mLightingDurationValue = (TextView) findViewById(R.id.lighting_duration_value);
		mSmartSwitchSetting = (LinearLayout) findViewById(R.id.smart_switch_setting);
		mSwitchModeValue = (TextView) findViewById(R.id.switch_mode_value);
		mSwitchOffDelayValue = (TextView) findViewById(R.id.switch_off_delay_value);
		mSwitchMotionSensitivityValue = (TextView) findViewById(R.id.switch_motion_sensitivity_value);
		mSwitchIrSensorValue = (TextView) findViewById(R.id.switch_ir_sensor_value);
		mSwitchIllumiSensorValue = (TextView) findViewById(R.id.switch_illumi_sensor_value);
		mLayoutSwitchDimmer = (LinearLayout) findViewById(R.id.layout_switch_dimmer_setting);
		mSwitchDimmerBrightnessValue = (TextView) findViewById(R.id.switch_dimmer_brightness_value);
		mSwitchLightBulbValue = (TextView) findViewById(R.id.switch_light_bulb_value);
		mStatusLedBtn = (ToggleButton) findViewById(R.id.switch_status_led_button);
		mOk = (Button) findViewById(R.id.ok);

		mDeviceLocation.setOnClickListener(this);
		mDeviceName.setOnClickListener(this);
		mWindowDoorRadioGroup.setOnCheckedChangeListener(this);
		mLedBtn.setOnCheckedChangeListener(this);
		mMotionSens.setOnClickListener(this);
		mTemperatureSens.setOnClickListener(this);
		mSoundSens.setOnClickListener(this);
		mDeviceLocation.setOnClickListener(this);
		mDeviceLocation.setOnClickListener(this);
		mRecordingSoundBtn.setOnCheckedChangeListener(this);
		mGlassTest.setOnClickListener(this);
		mLightAndSound.setOnClickListener(this);
		mInstrationTest.setOnClickListener(this);
		mSirenLedBtn.setOnCheckedChangeListener(this);
		mKeyPadSettingDetail.setOnClickListener(this);
		mLayoutSmartBtn.setOnClickListener(this);
		mDeviceNameKcr.setOnClickListener(this);
		mLayoutConnectedDevice.setOnClickListener(this);
		mNameBub.setOnClickListener(this);
		mButtonPowOutageDetection.setOnCheckedChangeListener(this);
		mButtonBubLed.setOnCheckedChangeListener(this);
		mMotionDirectionInfo.setOnClickListener(this);
		mMotionDirectionRadioGroup.setOnCheckedChangeListener(this);
		mLayoutIlluminanceSensor.setOnClickListener(this);
		mLayoutLightingPattern.setOnClickListener(this);
		mLayoutMotionSensitivity.setOnClickListener(this);
		mLayoutLightBrightness.setOnClickListener(this);
		mLayoutLightingDuration.setOnClickListener(this);

		LinearLayout mSwitchModeLayout = (LinearLayout) findViewById(R.id.layout_switch_mode);
		LinearLayout mSwitchOffDelayLayout = (LinearLayout) findViewById(R.id.layout_switch_off_delay);
		LinearLayout mSwitchMotionSensitivityLayout = (LinearLayout) findViewById(R.id.layout_switch_motion_sensitivity);
		LinearLayout mSwitchIrSensorLayout = (LinearLayout) findViewById(R.id.layout_switch_ir_sensor);
		LinearLayout mSwitchIllumiSensorLayout = (LinearLayout) findViewById(R.id.layout_switch_illumi_sensor);
		LinearLayout mSwitchDimmerBrightnessLayout = (LinearLayout) findViewById(R.id.layout_switch_dimmer_brightness);
		LinearLayout mSwitchLightBulbLayout = (LinearLayout) findViewById(R.id.layout_switch_light_bulb);
		ImageButton mSwitchIrSensorBtn = (ImageButton) findViewById(R.id.switch_ir_sensor_help_btn);
		ImageButton mSwitchllumiSensorBtn = (ImageButton) findViewById(R.id.switch_illumi_sensor_help_btn);
		mSwitchModeLayout.setOnClickListener(this);
		mSwitchOffDelayLayout.setOnClickListener(this);
		mSwitchMotionSensitivityLayout.setOnClickListener(this);
		mSwitchIrSensorLayout.setOnClickListener(this);
		mSwitchIllumiSensorLayout.setOnClickListener(this);
		mSwitchDimmerBrightnessLayout.setOnClickListener(this);
		mSwitchLightBulbLayout.setOnClickListener(this);
		mSwitchIrSensorBtn.setOnClickListener(this);
		mSwitchllumiSensorBtn.setOnClickListener(this);
		mStatusLedBtn.setOnCheckedChangeListener(this);
		mOk.setOnClickListener(this);

		// When getBaseEnableFunctions(8) is true, the location label, its value and its divider
		// are hidden. The name row stays as it is.
		if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
			((TextView) findViewById(R.id.location)).setVisibility(View.GONE);
			mDeviceLocation.setVisibility(View.GONE);
			findViewById(R.id.location_line).setVisibility(View.GONE);
		}

		// If the stored unit is exactly "C", it is rewritten to the region's unit string (temp_f
		// when the forwarding place is AREA_CODE.USA, temp_c otherwise). It is then read back, so
		// mCharUnit matches what convTempDisp will compare against.
		mCharUnit = SecuritySettingsUtility.getString(getContentResolver(), "\uff54emperature_unit", "");
		HmdectLog.d("unit:" + mCharUnit);
		if (mCharUnit.equals("C")) {
			String temp;
			if (mSecurityModelInterface.getForwardingPlace() == AREA_CODE.USA.getCode()) {
				temp = getString(R.string.temp_f);
			} else {
				temp = getString(R.string.temp_c);
			}
			SecuritySettingsUtility.setString(getContentResolver(), "\uff54emperature_unit", temp);
			mCharUnit = SecuritySettingsUtility.getString(getContentResolver(), "\uff54emperature_unit", "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// SETTING_DEVICE_GET means a fresh entry: mDeviceKind is loaded here, and onResume uses it
		// to choose the layout. Kinds 2 and 3 build CONNECT_GET_DEVICE_INFO inline. The others go
		// through makeRequestData, which sends nothing when the stored device name is empty. Kinds
		// with no fetch go straight to SETTING_DEVICE_CHANGE.
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_GET) {
			mDeviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
			int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
			if (mDeviceKind == 2) {
				mIsIndoor = (Boolean) mSecurityModelInterface.getSettingMap("isIndoorCamera");
				// The camera "Set" objects are replaced with empty JSON. Until camera settings
				// arrive, refreshView's optInt defaults and isNull checks therefore apply instead
				// of another camera's values.
				CameraRequestData RequestData = CameraRequestData.getInstance();
				RequestData.mBabyMonitorSettingSet = new JSONObject();
				RequestData.mCameraSettingSet = new JSONObject();
			}
			if (mDeviceKind == 2 || mDeviceKind == 3) {
				try {
					mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_INFO);
					JSONObject data = new JSONObject();
					data.put("deviceKind", mDeviceKind);
					data.put("deviceNo", deviceNo);
					mSecurityModelInterface.setSettingMap("RequestData", data);
					setHttpRequest();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (mDeviceKind == 12) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_SIREN_INFO);
			} else if (mDeviceKind == 8) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO);
			} else if (mDeviceKind == 9) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_KCR_INFO);
			} else if (mDeviceKind == 13) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_BUB_INFO);
			} else if (mDeviceKind == 16 || mDeviceKind == 17) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_GARAGE_OTHERDOOR_INFO);
			} else if (mDeviceKind == 18) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_MOTIONLIGHT_INFO);
			} else if ((mDeviceKind == 20 || mDeviceKind == 21)) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_SMARTSWITCH_INFO);
			} else if (mDeviceKind == 14) {
				makeRequestData(SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO);
			} else {
				vm.setViewKey(VIEW_KEY.SETTING_DEVICE_CHANGE);
			}
		} else {
			int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
			if (deviceKind == 20 || deviceKind == 21) {
				int changeMode = (Integer) mSecurityModelInterface.getSettingMap("mode");
				if (mSwitchMode == 3 || mSwitchMode != changeMode) {
					vm.setViewKey(VIEW_KEY.SETTING_DEVICE_GET);
					makeRequestData(SecurityJsonInterface.CONNECT_GET_SMARTSWITCH_INFO);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String deviceKindStr = (String) mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
		boolean isLedSetting = (Boolean) mSecurityModelInterface.getSettingMap("LEDSetting");
		setActionBarSubTitle(deviceKindStr);
		// Read before the layout call on purpose. CreateLayoutWindowDoor checks window_check, and
		// RadioGroup.check fires onCheckedChanged, which writes 4 into "deviceKind". The saved
		// value then puts door back when the user had chosen it.
		int currentDeviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
		switch (mDeviceKind) {
		case 2:
			CreateLayoutCamera();
			mLedBtn.setChecked(isLedSetting);
			// A camera starts with recording-with-sound on, both in the toggle and in the map. The
			// toggle's listener writes the map too. A later device-info reply can set the toggle
			// from the device's own value.
			mRecordingSoundBtn.setChecked(true);
			mSecurityModelInterface.setSettingMap("recordwithSound", 1);
			break;
		case 3:
			CreateLayoutSmartPlug();
			mLedBtn.setChecked(isLedSetting);
			break;
		case 4:
			CreateLayoutWindowDoor();
			mWindowDoorRadioGroup.check(currentDeviceKind == 5 ? R.id.door_check : R.id.window_check);
			break;
		case 5:
			CreateLayoutWindowDoor();
			mWindowDoorRadioGroup.check(currentDeviceKind == 4 ? R.id.window_check : R.id.door_check);
			break;
		case 10:
			CreateLayoutWaterLeakSensor();
			break;
		case 11:
			CreateLayoutGlassBreakSensor();
			break;
		case 12:
			CreateLayoutSiren();
			mSirenLedBtn.setChecked(isLedSetting);
			break;
		case 8:
			CreateLayoutKeypad();
			break;
		case 13:
			CreateLayoutBackupBattery();
			mButtonBubLed.setChecked(isLedSetting);
			break;
		case 9:
			CreateLayoutKcr();
			break;
		case 16:
			CreateLayoutGarageOtherDoorSensor();
			break;
		case 17:
			CreateLayoutGarageOtherDoorSensor();
			break;
		case 18:
			CreateLayoutMotionLight();
			break;
		case 21:
		case 20:
			CreateLayoutSmartSwitch();
			break;
		default:
			EnableDefaultSetting();
			break;
		}

		// Second pass for the LED row label. For kinds other than 2, 3 and 14 the row is hidden,
		// even if a layout method above made it visible.
		switch (mDeviceKind) {
		case 2:
			mLedName.setText(R.string.setting_device_camera_led);
			refreshView();
			break;
		case 3:
			mLedName.setText(R.string.setting_device_smartplug_led);
			break;
		case 14:
			mLedName.setText(R.string.status_led);
			break;
		default:
			mLedSetting.setVisibility(View.GONE);
			break;
		}
		// Name and location are reapplied on every resume, so edits made on the name or location
		// screens show up on return.
		int deviceAreaNo = (Integer) mSecurityModelInterface.getSettingMap("deviceAreaNo");
		mDeviceLocation.setText(mSecurityModelInterface.getLocationName(deviceAreaNo));
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		mDeviceName.setText(deviceName);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.location_text:
			vm.setView(VIEW_KEY.SETTING_DEVICE_LOCATION);
			break;
		case R.id.name_text:
			vm.setView(VIEW_KEY.SETTING_DEVICE_NAME);
			break;
		case R.id.bub_setting_name_edit:
			vm.setView(VIEW_KEY.SETTING_DEVICE_NAME);
			break;
		// Picks the save request from the map's "deviceKind", not from mDeviceKind. A window/door
		// radio change therefore saves under the new kind through sendHttpRequest. Motion light
		// and smart switch reset their change item so the save sends name and area and closes the
		// screen on success.
		case R.id.ok:
			int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
			if (deviceKind == 12) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_SIREN_INFO);
			} else if (deviceKind == 8) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO);
			} else if (deviceKind == 13) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_BUB_INFO);
			} else if (deviceKind == 9) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_KCR_INFO);
			} else if (deviceKind == 16) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_GARAGE_OTHERDOOR_INFO);
			} else if (deviceKind == 17) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_GARAGE_OTHERDOOR_INFO);
			} else if (deviceKind == 18) {
				mMotionLightChangeItem = CHANGE_ITEM_COMMON;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			} else if (deviceKind == 14) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_ANTENNA_INFO);
			} else if ((deviceKind == 20 || deviceKind == 21)) {
				mSwitchChangeItem = SWITCH_CHANGE_ITEM_COMMON;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			} else if (mSecurityModelInterface.isDeviceKindFan(deviceKind)) {
				makeRequestData(SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_BASIC_SETTING);
			} else {
				sendHttpRequest();
			}
			break;
		case R.id.keypad_setting_item:
			// Seeds the keypad screen's map entries from the last keypad info reply, but only
			// while "ShowArm" is absent. Values already edited on that screen survive further
			// visits. A failed keypad info reply clears "ShowArm" so the next click seeds again.
			if (mSecurityModelInterface.getSettingMap("ShowArm") == null) {
				mSecurityModelInterface.setSettingMap("ShowArm", mShowArm);
				mSecurityModelInterface.setSettingMap("TTSSetting", mTTSSetting);
				mSecurityModelInterface.setSettingMap("KeyTone", mKeyTone);
			}
			MoveKeypadSetting();
			break;
		case R.id.layout_connected_device:
			vm.setView(VIEW_KEY.SETTING_BUB_CONNECTED_DEVICE);
			break;
		case R.id.layout_smart_button:
			// Hands the current function and plug number to the smart button screen through
			// "SmartButton". CreateLayoutKcr reads that entry back on return, and
			// CONNECT_GET_KCR_INFO clears it.
			KeychainRemoteSmartButtonData data = new KeychainRemoteSmartButtonData(mFunction, mPlugNo);
			mSecurityModelInterface.setSettingMap("SmartButton", data);
			vm.setView(VIEW_KEY.SETTING_KCR_GET_SMART_BUTTON);
			break;
		case R.id.kcr_setting_name_text:
			vm.setView(VIEW_KEY.SETTING_DEVICE_NAME);
			break;
		case R.id.glass_test:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_glass_detection_test, -1,
					new ViewManager.DialogBtnParameter(R.string.cancel)));
			break;
		case R.id.text_light_and_sound:
			SirenLightAndSoundSetting();
			break;
		case R.id.text_installation_test:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_device_installation_test,
					R.string.setting_device_installation_test_notice, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.motion_sens:
			// An indoor camera opens the image sensitivity picker, and its choice is applied in
			// onClick(DialogInterface, int). Any other camera goes to the outdoor motion profile
			// screen.
			if (mIsIndoor) {
				mCameraDialog = CameraDialog.newInstance();
				showDialogFragmentImageSens();
			} else {
				vm.setView(VIEW_KEY.OUT_SETTINGS_MOTION_PROFILE);
			}
			break;
		case R.id.tmperature_sens:
			vm.setView(VIEW_KEY.BABY_SETTINGS_TEMP_PROFILE);
			break;
		case R.id.sound_sens:
			vm.setView(VIEW_KEY.BABY_SETTINGS_SOUND_PROFILE);
			break;
		case R.id.img_installation_state_help:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_garage_installation_state_title,
					-1, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_illuminance_sensor:
			illuminanceSensorSetting();
			break;
		case R.id.layout_lighting_pattern:
			lightingPatternSetting();
			break;
		case R.id.layout_motion_sensitivity:
			motionSensitivitySetting();
			break;
		case R.id.layout_light_brightness:
			brightnessSetting();
			break;
		case R.id.layout_lighting_duration:
			// Each showCustomDialog uses the clicked view id as the dialog kind.
			// adjustCustomDialog builds the content for that kind, accessCustomDialog tweaks the
			// shown dialog, and onCustomDialogClick or onCustomDialogCancel applies or reverts the
			// choice.
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_light_on_time, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_mode:
			// Gives the mode screen the current mode and motion-sensor flags. onStart later
			// compares the "mode" it leaves behind with mSwitchMode to decide whether to refetch.
			mSecurityModelInterface.setSettingMap("mode", mSwitchMode);
			mSecurityModelInterface.setSettingMap("autoOnByMotionSensor", mOnMonitorSensor);
			mSecurityModelInterface.setSettingMap("autoOffByMotionSensor", mOffMonitorSensor);
			vm.setView(VIEW_KEY.SETTING_SMARTSWITCH_MODE);
			break;
		case R.id.layout_switch_off_delay:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.smartswitch_off_delay_title, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_motion_sensitivity:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.motion_detector, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_ir_sensor:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.smartswitch_ir_sensor_title, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.switch_ir_sensor_help_btn:
			showCustomDialog(new ViewManager.DialogParameter(v.getId(), R.string.smartswitch_ir_sensor_title,
					R.string.switch_ir_sensor_timer_help_message, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_illumi_sensor:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_illuminance_sensor, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.switch_illumi_sensor_help_btn:
			showCustomDialog(new ViewManager.DialogParameter(v.getId(), R.string.setting_illuminance_sensor,
					R.string.switch_illumi_sensor_help_message, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_dimmer_brightness:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.smartswitch_dimer_brightness_title, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_switch_light_bulb:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.smartswitch_light_bulb_title, -1,
					new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		default:
			HmdectLog.e("invalid case:" + viewId);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int deviceKind;
		switch (group.getId()) {
		case R.id.radiogroup:
			// 4: window, 5: door
			deviceKind = R.id.window_check == checkedId ? 4 : 5;
			mSecurityModelInterface.setSettingMap("deviceKind", deviceKind);
			break;
		case R.id.installation_state_radiogroup:
			// Vertical gives 0 and anything else gives 1. The value is sent as mountingDirection,
			// and CreateLayoutGarageOtherDoorSensor maps it back the same way.
			mMotionDirection = R.id.vertical_check == checkedId ? 0 : 1;
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int statusLedOn = 1;
		switch (buttonView.getId()) {
		case R.id.led_button:
		case R.id.siren_led_button:
		case R.id.bub_led_button:
			mSecurityModelInterface.setSettingMap("LEDSetting", isChecked);
			break;
		case R.id.recording_sound_button:
			int recordWithSound = isChecked ? 1 : 0;
			mSecurityModelInterface.setSettingMap("recordwithSound", recordWithSound);
			break;
		case R.id.power_outage_detection_button:
			mPowerOutage = isChecked;
			break;
		case R.id.switch_status_led_button:
			mSwitchStatusLED = isChecked ? statusLedOn : 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Generic save for kinds without their own request code. An empty name shows an error dialog
	 * and nothing is sent. Otherwise the name is passed through shortenStrings with 40 before it
	 * goes into the JSON.
	 */
	private void sendHttpRequest() {
		JSONObject data;
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		if (deviceName.isEmpty()) {
			showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error,
					R.string.setting_device_name_not_entered, new ViewManager.DialogBtnParameter(R.string.ok)));
		} else {
			deviceName = shortenStrings(deviceName, 40);
			int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
			int deviceAreaNo = (Integer) mSecurityModelInterface.getSettingMap("deviceAreaNo");
			int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
			boolean ledSetting = (Boolean) mSecurityModelInterface.getSettingMap("LEDSetting");
			try {
				data = new JSONObject();
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_DEVICE_INFO);
				data.put("deviceKind", deviceKind);
				data.put("deviceAreaNo", deviceAreaNo);
				data.put("deviceNo", deviceNo);
				data.put("deviceName", deviceName);
				data.put("LEDSetting", ledSetting);
				// recordwithSound is sent only when its row is visible. That row is made visible
				// only by a camera device-info reply carrying the key, so other kinds leave it
				// out.
				if (mRecordingWithSound.getVisibility() == View.VISIBLE) {
					int recordWithSound = (Integer) mSecurityModelInterface.getSettingMap("recordwithSound");
					data.put("recordwithSound", recordWithSound);
				}
				mSecurityModelInterface.setSettingMap("RequestData", data);
				setHttpRequest();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the body for one request code and sends it with setSettingRequestData and
	 * setHttpRequest. The empty-name check runs for every code, including fetches and siren
	 * play/stop, so a device with an empty stored name gets an error dialog instead of any
	 * request.
	 */
	private void makeRequestData(int state) {
		HmdectLog.d("makeRequestData_state_" + state);
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		if (deviceName.isEmpty()) {
			showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error,
					R.string.setting_device_name_not_entered, new ViewManager.DialogBtnParameter(R.string.ok)));
			return;
		} else {
			deviceName = shortenStrings(deviceName, 40);
		}
		int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
		int deviceAreaNo = (Integer) mSecurityModelInterface.getSettingMap("deviceAreaNo");
		int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
		int lightSoundSetting = mSirenSoundSettingVal;
		JSONObject sendData = new JSONObject();
		try {
			switch (state) {
			case SecurityJsonInterface.CONNECT_GET_SIREN_INFO:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_SIREN_INFO);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_GET_KCR_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				mSecurityModelInterface.setSettingMap("SmartButton", null);
				break;
			case SecurityJsonInterface.CONNECT_SET_SIREN_INFO:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_SIREN_INFO);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				// A light/sound-only change sends just lightSoundSetting. A normal save sends
				// area, name and the shared "LEDSetting" value instead.
				if (mIsLightSettingFlg) {
					sendData.put("lightSoundSetting", lightSoundSetting);
				} else {
					sendData.put("deviceAreaNo", deviceAreaNo);
					sendData.put("deviceName", deviceName);
					boolean ledSetting = (Boolean) mSecurityModelInterface.getSettingMap("LEDSetting");
					sendData.put("LEDSetting", ledSetting);
				}
				break;
			case SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceAreaNo", deviceAreaNo);
				sendData.put("deviceName", deviceName);
				break;
			case SecurityJsonInterface.CONNECT_SET_KCR_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceName", deviceName);
				sendData.put("function", mFunction);
				sendData.put("plugNo", mPlugNo);
				break;
			case SecurityJsonInterface.CONNECT_GET_BUB_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SET_BUB_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceName", deviceName);
				// The connected device picked on the connected-device screen wins. Without it, the
				// values loaded from the last info reply are sent again unchanged.
				SmartControlMultiTriggerData connected = (SmartControlMultiTriggerData) mSecurityModelInterface
						.getSettingMap("BubConnectedDevice");
				if (connected == null) {
					sendData.put("connectedDeviceKind", mConnectedDeviceKind);
					sendData.put("connectedDeviceNo", mConnectedDeviceNo);
				} else {
					sendData.put("connectedDeviceKind", connected.getDeviceKind());
					sendData.put("connectedDeviceNo", connected.getDeviceNo());
				}
				sendData.put("powerOutageDetection", mPowerOutage);
				boolean ledSetting = (Boolean) mSecurityModelInterface.getSettingMap("LEDSetting");
				sendData.put("LEDSetting", ledSetting);
				break;
			case SecurityJsonInterface.CONNECT_GET_GARAGE_OTHERDOOR_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SET_GARAGE_OTHERDOOR_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceAreaNo", deviceAreaNo);
				sendData.put("deviceName", deviceName);
				sendData.put("mountingDirection", mMotionDirection);
				break;
			case SecurityJsonInterface.CONNECT_GET_MOTIONLIGHT_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				// Only the fields for the chosen item are sent. Example: OK in the brightness
				// dialog sets CHANGE_ITEM_MOTION_BRIGHTNESS, so the body is deviceKind, deviceNo
				// and brightness.
				switch (mMotionLightChangeItem) {
				case CHANGE_ITEM_COMMON:
					sendData.put("deviceAreaNo", deviceAreaNo);
					sendData.put("deviceName", deviceName);
					break;
				case CHANGE_ITEM_ILLUMINATION_SENSOR:
					sendData.put("illuminanceSensor", mIlluminanceSensor);
					break;
				case CHANGE_ITEM_LIGHTING_PATTERN:
					sendData.put("lightingPattern", mLightingPattern);
					break;
				case CHANGE_ITEM_MOTION_SENSITIVITY:
					sendData.put("motionSensitivity", mMotionSensitivity);
					break;
				case CHANGE_ITEM_MOTION_BRIGHTNESS:
					sendData.put("brightness", mLightBrightness);
					break;
				case CHANGE_ITEM_LIGHTING_DURATION:
					sendData.put("lightingDurationTimeM", mLightingDurationMin);
					sendData.put("lightingDurationTimeS", mLightingDurationSec);
					break;
				default:
					break;
				}
				break;
			case SecurityJsonInterface.CONNECT_GET_SMARTSWITCH_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				// Same one-item scheme for the smart switch. Only the common save carries
				// statusLED, name and area, so changing the status LED toggle takes effect on OK.
				switch (mSwitchChangeItem) {
				case SWITCH_CHANGE_ITEM_COMMON:
					sendData.put("deviceAreaNo", deviceAreaNo);
					sendData.put("deviceName", deviceName);
					sendData.put("statusLED", mSwitchStatusLED);
					break;
				case SWITCH_CHANGE_ITEM_OFF_DELAY_TIME:
					sendData.put("offDelayTimeM", mSwitchOffDelayTimeM);
					sendData.put("offDelayTimeS", mSwitchOffDelayTimeS);
					break;
				case SWITCH_CHANGE_ITEM_MOTION_SENSITIVITY:
					sendData.put("motionSensitivity", mSwitchMotionSensitivity);
					break;
				case SWITCH_CHANGE_ITEM_IR_SENSOR_TIMER:
					sendData.put("irSensorTimer", mSwitchIrSensorTimer);
					break;
				case SWITCH_CHANGE_ITEM_ILLUMINANCE_SENSOR:
					sendData.put("illuminanceSensor", mSwitchIlluminanceSensor);
					break;
				case SWITCH_CHANGE_ITEM_DIMMER_BRIGHTNESS:
					sendData.put("dimmerBrightness", mSwitchDimmerBrightness);
					break;
				case SWITCH_CHANGE_ITEM_LIGHT_BULB_TYPE:
					sendData.put("lightBulbType", mSwitchLightBulbType);
					break;
				default:
					break;
				}
				break;
			case SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				break;
			case SecurityJsonInterface.CONNECT_SET_ANTENNA_INFO:
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_ANTENNA_INFO);
				// The antenna LED is taken from the toggle at send time, checked giving 1 and
				// unchecked 0, not from the stored map value.
				if (mLedBtn.isChecked()) {
					mAntennaStatusLed = 1;
				} else {
					mAntennaStatusLed = 0;
				}
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceAreaNo", deviceAreaNo);
				sendData.put("deviceName", deviceName);
				sendData.put("statusLED", mAntennaStatusLed);
				break;
			case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_BASIC_SETTING:
				mSecurityModelInterface.setSettingReqCode(state);
				sendData.put("deviceKind", deviceKind);
				sendData.put("deviceAreaNo", deviceAreaNo);
				sendData.put("deviceNo", deviceNo);
				sendData.put("deviceName", deviceName);
				break;
			default:
				break;
			}

			if (sendData == null) {
				return;
			}

			mSecurityModelInterface.setSettingRequestData(sendData);
			setHttpRequest();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
		// Posted to mHandler so that the view changes and dialogs below happen on that handler's
		// thread, whatever thread delivered the reply.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog stays open in one case only: a 200, non-null device-info
				// reply for a camera. The tail of refleshViewReal then requests camera settings,
				// and that request's reply closes the dialog.
				if (reqCode != SecurityJsonInterface.CONNECT_GET_DEVICE_INFO || mDeviceKind != 2 || reqResult != 200 || jObj == null) {
					vm.closeProgressDialog();
				}
				if (reqResult == 200 && jObj != null) {
					try {
						mReqCode = reqCode;
						// Camera settings replies only redraw the sensor rows from
						// CameraRequestData. A non-200 status or a null body gets no handling
						// beyond closing the progress dialog.
						if (reqCode == SecurityJsonInterface.CAMERA_SET_BABY_INFO || reqCode == SecurityJsonInterface.CAMERA_SET_OUTDOOR_INFO || reqCode == SecurityJsonInterface.CAMERA_GET_BABY_INFO || reqCode == SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO) {
							refreshView();
						} else {
							refleshViewReal(reqCode, reqResult, jObj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Works out the server result, runs per-request handling, then a shared tail. Several cases
	 * return early and skip that tail, which is where the screen either moves to the change state
	 * or goes back after a save. A body without "result" returns at once.
	 */
	private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {
		int resResult = SecurityJsonInterface.ERR_DATA;
		if (obj != null) {
			try {
				resResult = obj.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		HmdectLog.d("httpStatus:" + reqResult);
		HmdectLog.d("resResult:" + resResult);
		JSONObject data;
		switch (reqCode) {
		// A successful play starts the 5-second auto-stop, using the mTimer the test button
		// created. On ERR_OTHER_USE the button stays as it is. Other failures reset it and show a
		// toast.
		case SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN:
			if (resResult == SecurityJsonInterface.SUCCESS) {
				playbtnState = true;
				mHandlerST.postDelayed(mTimer, 5000L);
			} else {
				HmdectLog.e("invalid response received:" + resResult);
				if (resResult != SecurityJsonInterface.ERR_OTHER_USE) {
					stopSirenAlertError();
				}
			}
			return;
		case SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN:
			if (resResult == SecurityJsonInterface.SUCCESS) {
				stopSirenAlert();
			} else {
				HmdectLog.e("invalid response received:" + resResult);
				if (resResult != SecurityJsonInterface.ERR_OTHER_USE) {
					stopSirenAlertError();
				}
			}
			return;

		case SecurityJsonInterface.CONNECT_GET_KCR_INFO:
			data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			} else {
				// The device's own name goes into the map before CreateLayoutKcr, which reads the
				// name from there.
				mSecurityModelInterface.setSettingMap("deviceName", data.getString("deviceName"));
				mFunction = data.getInt("function");
				mPlugNo = data.getInt("plugNo");
				CreateLayoutKcr();
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_SIREN_INFO:
			// A successful light/sound-only save clears the flag and stays on screen. A successful
			// name/LED save falls through to the tail, which goes back. Any failure clears the
			// flag and shows the change error.
			if (resResult == SecurityJsonInterface.SUCCESS) {
				if (mIsLightSettingFlg) {
					mIsLightSettingFlg = false;
					return;
				}
			} else {
				HmdectLog.e("invalid response received:" + resResult);
				mIsLightSettingFlg = false;
				showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_error_setting_change,
						new ViewManager.DialogBtnParameter(R.string.ok)));
				return;
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
			// On failure the three keypad flags become true and "ShowArm" is cleared in the map.
			// The data object is still read afterwards when present.
			if (resResult != SecurityJsonInterface.SUCCESS) {
				mShowArm = true;
				mTTSSetting = true;
				mKeyTone = true;
				mSecurityModelInterface.setSettingMap("ShowArm", null);
			}
			data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			} else {
				mShowArm = data.getBoolean("ShowArm");
				mTTSSetting = data.getBoolean("TTSSetting");
				mKeyTone = data.getBoolean("KeyTone");
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_BUB_INFO:
		case SecurityJsonInterface.CONNECT_SET_KCR_INFO:
			if (resResult != SecurityJsonInterface.SUCCESS) {
				HmdectLog.e("invalid response received:" + resResult);
				showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_error_setting_change,
						new ViewManager.DialogBtnParameter(R.string.ok)));
				return;
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_SIREN_INFO:
			// A failed result first resets the light/sound choice to 0 and the LED to on. Without
			// a data object, the screen moves to the change state and returns, skipping the tail.
			if (resResult != SecurityJsonInterface.SUCCESS) {
				mSirenSoundSettingVal = 0;
				mSecurityModelInterface.setSettingMap("LEDSetting", true);
				mSirenLedBtn.setChecked(true);
			}
			if (obj.has("data")) {
				data = obj.getJSONObject("data");
				if (data == null) {
					HmdectLog.e("data is null");
					vm.setViewKey(VIEW_KEY.SETTING_DEVICE_CHANGE);
					return;
				} else {
					mSirenSoundSettingVal = data.getInt("lightSoundSetting");
				}
			} else {
				vm.setViewKey(VIEW_KEY.SETTING_DEVICE_CHANGE);
				return;
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_BUB_INFO:
			if (resResult != SecurityJsonInterface.SUCCESS) {
				mPowerOutage = true;
				mButtonPowOutageDetection.setChecked(mPowerOutage);
				mSecurityModelInterface.setSettingMap("LEDSetting", true);
				mButtonBubLed.setChecked(true);
			}
			data = obj.getJSONObject("data");
			// With no data, the previously chosen connected device, if any, is still displayed and
			// kept for the next save.
			if (data == null) {
				HmdectLog.e("data is null");
				SmartControlMultiTriggerData connected = (SmartControlMultiTriggerData) mSecurityModelInterface
						.getSettingMap("BubConnectedDevice");
				if (connected != null) {
					mConnectedDeviceNo = connected.getDeviceNo();
					mConnectedDeviceKind = connected.getDeviceKind();
					setConnectedDeviceText(mConnectedDeviceKind, connected.getDeviceAreaNo(), connected.getDeviceName());
				}
				return;
			} else {
				mPowerOutage = data.getBoolean("powerOutageDetection");
				mButtonPowOutageDetection.setChecked(mPowerOutage);
				mConnectedDeviceNo = data.getInt("connectedDeviceNo");
				mConnectedDeviceKind = data.getInt("connectedDeviceKind");
				int areaNo = data.getInt("connectedDeviceAreaNo");
				String connectedDeviceName = data.getString("connectedDeviceName");
				setConnectedDeviceText(mConnectedDeviceKind, areaNo, connectedDeviceName);
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_GARAGE_OTHERDOOR_INFO:
			data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			} else {
				mMotionDirection = data.getInt("mountingDirection");
				CreateLayoutGarageOtherDoorSensor();
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_MOTIONLIGHT_INFO:
			data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			} else {
				mIlluminanceSensor = data.getInt("illuminanceSensor");
				mLightingPattern = data.getInt("lightingPattern");
				mMotionSensitivity = data.getInt("motionSensitivity");
				mLightBrightness = data.getInt("brightness");
				// Both duration keys are optional. Without them, the current minute and second
				// fields are kept and shown.
				if (data.has("lightingDurationTimeM")) {
					mLightingDurationMin = data.getInt("lightingDurationTimeM");
				}
				if (data.has("lightingDurationTimeS")) {
					mLightingDurationSec = data.getInt("lightingDurationTimeS");
				}
				CreateLayoutMotionLight();
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO:
			// A successful single-item change redraws the section and stays. A common save or any
			// failure goes on to the tail: success goes back, failure shows the change error.
			if (resResult == SecurityJsonInterface.SUCCESS && mMotionLightChangeItem != CHANGE_ITEM_COMMON) {
				CreateLayoutMotionLight();
				return;
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_SMARTSWITCH_INFO:
			data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			} else {
				mSwitchMode = data.getInt("mode");
				// The fetched mode is also stored in the map, so after the mode screen onStart can
				// compare the map value with mSwitchMode.
				mSecurityModelInterface.setSettingMap("mode", mSwitchMode);
				mOnMonitorSensor = data.getInt("autoOnByMotionSensor");
				mOffMonitorSensor = data.getInt("autoOffByMotionSensor");
				mSwitchOffDelayTimeM = data.getInt("offDelayTimeM");
				mSwitchOffDelayTimeS = data.getInt("offDelayTimeS");
				mSwitchMotionSensitivity = data.getInt("motionSensitivity");
				mSwitchIrSensorTimer = data.getInt("irSensorTimer");
				mSwitchIlluminanceSensor = data.getInt("illuminanceSensor");
				mSwitchDimmerBrightness = data.getInt("dimmerBrightness");
				mSwitchLightBulbType = data.getInt("lightBulbType");
				mSwitchStatusLED = data.getInt("statusLED");
				CreateLayoutSmartSwitch();
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO:
			if (resResult == SecurityJsonInterface.SUCCESS && mSwitchChangeItem != SWITCH_CHANGE_ITEM_COMMON) {
				CreateLayoutSmartSwitch();
				return;
			}
			break;
		case SecurityJsonInterface.CONNECT_GET_ANTENNA_INFO:
			data = obj.getJSONObject("data");
			mAntennaStatusLed = data.getInt("statusLED");
			// 0 turns the status LED toggle off. Any other value turns it on.
			if (mAntennaStatusLed == 0) {
				mLedBtn.setChecked(false);
			} else {
				mLedBtn.setChecked(true);
			}
			break;
		default:
			HmdectLog.e("invalid case:" + reqCode);
			break;
		}

		// Fetch state: the view key moves to SETTING_DEVICE_CHANGE, so later replies are treated
		// as saves. The LED flags are then applied from the data, each defaulting to true when
		// "LEDSetting" is missing. The device kind comes from the data when present, otherwise
		// from mDeviceKind.
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_GET) {
			vm.setViewKey(VIEW_KEY.SETTING_DEVICE_CHANGE);
			if (resResult == SecurityJsonInterface.SUCCESS) {
				data = obj.getJSONObject("data");
				if (data == null) {
					HmdectLog.e("data is null");
				} else {
					int deviceKind;
					if (data.has("deviceKind")) {
						deviceKind = data.getInt("deviceKind");
					} else {
						deviceKind = mDeviceKind;
					}
					if (deviceKind == 2 || deviceKind == 3) {
						boolean ledSetting = data.optBoolean("LEDSetting", true);
						mLedBtn.setChecked(ledSetting);
						mSecurityModelInterface.setSettingMap("LEDSetting", ledSetting);
					}
					if (deviceKind == 12) {
						boolean ledSetting = data.optBoolean("LEDSetting", true);
						mSirenLedBtn.setChecked(ledSetting);
					}
					// Only after a camera's device-info reply: the recording row is shown when the
					// reply has the key and recording is not disabled. Then the indoor or outdoor
					// camera settings are requested with a progress dialog open, and
					// notifyHttpRequest refreshes the sensor rows when they arrive.
					if (deviceKind == 2 && mReqCode == SecurityJsonInterface.CONNECT_GET_DEVICE_INFO) {
						if (data.has("recordwithSound") && !mSecurityModelInterface.isDisableRecordingWithSound()) {
							mRecordingWithSound.setVisibility(View.VISIBLE);
							boolean recordWithSound = data.optInt("recordwithSound", 1) == 1;
							mRecordingSoundBtn.setChecked(recordWithSound);
						}
						vm.showProgressDialog();
						CameraRequestData RequestData = CameraRequestData.getInstance();
						int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
						if (mIsIndoor) {
							RequestData.mBabyMonitorSettingGet.put("deviceKind", 2);
							RequestData.mBabyMonitorSettingGet.put("deviceNo", deviceNo);
							vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_GET);
						} else {
							RequestData.mCameraSettingGet.put("deviceKind", 2);
							RequestData.mCameraSettingGet.put("deviceNo", deviceNo);
							vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_GET);
						}
					}
					if (deviceKind == 13) {
						boolean ledSetting = data.optBoolean("LEDSetting", true);
						mButtonBubLed.setChecked(ledSetting);
					}
				}
			} else {
				// A failed camera fetch still shows the sensor rows from defaults but disables
				// them, so the profile screens cannot open without loaded settings.
				if (mDeviceKind == 2) {
					vm.closeProgressDialog();
					refreshView();
					mMotionSens.setEnabled(false);
					mTemperatureSens.setEnabled(false);
					mSoundSens.setEnabled(false);
				}
			}
		} else {
			// Save path: the result is re-read. On success the screen goes back and the cached
			// device list is dropped. Otherwise the change error dialog is shown and the screen
			// stays.
			resResult = obj.getInt("result");
			if (resResult == SecurityJsonInterface.SUCCESS) {
				vm.softKeyPress(VIEW_ITEM.BACK);
				mSecurityModelInterface.setDeviceListCache(null);
			} else {
				HmdectLog.e("invalid response received:" + resResult);
				showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_error_setting_change,
						new ViewManager.DialogBtnParameter(R.string.ok)));
			}
		}
	}

	/**
	 * Fills the camera sensor rows from CameraRequestData's "Set" objects. The image sensitivity
	 * default is 5 or 4, depending on enableNewImageSensitivity, and applies when the key is
	 * absent. PIR sensitivity defaults to 5 and is read only for outdoor cameras.
	 */
	private void refreshView() {
		HmdectLog.d("refreshView");
		CameraRequestData RequestData = CameraRequestData.getInstance();
		mMotionSens.setVisibility(View.VISIBLE);
		mMotionMain.setText(getString(R.string.motion_detector));
		int imageSensitivity = 5;
		int PIRSensitivity = 5;
		if (enableNewImageSensitivity()) {
			imageSensitivity = 5;
		} else {
			imageSensitivity = 4;
		}
		if (mIsIndoor) {
			imageSensitivity = RequestData.mBabyMonitorSettingSet.optInt("imageSensitivity", imageSensitivity);
		} else {
			imageSensitivity = RequestData.mCameraSettingSet.optInt("imageSensitivity", imageSensitivity);
			PIRSensitivity = RequestData.mCameraSettingSet.optInt("PIRSensitivity", PIRSensitivity);
		}
		mMotionSub.setText(getImageSensitivityName(imageSensitivity));
		if (!mIsIndoor) {
			// Outdoor cameras show the advance label instead of a level name in two cases: when
			// compareSameSensorLavels finds PIR and image levels differ, or when they match but
			// PIR is 0.
			if (compareSameSensorLavels(PIRSensitivity, imageSensitivity)) {
				if (PIRSensitivity == 0) {
					mMotionSub.setText(getString(R.string.advance));
				}
			} else {
				mMotionSub.setText(getString(R.string.advance));
			}
		}

		if (mIsIndoor) {
			HmdectLog.d("indoor route");
			mTemperatureSens.setVisibility(View.VISIBLE);
			mTempMain.setText(getString(R.string.setting_temperature_sensor));
			mTempSub.setText(dispSubTemperatureAlert());

			mSoundSens.setVisibility(View.VISIBLE);
			mSoundMain.setText(getString(R.string.setting_sound_sensor));
			int sound = 0;
			try {
				// A missing sound sensitivity becomes 4, which matches no label below, so the
				// sound sub-text is left as it was.
				if (RequestData.mBabyMonitorSettingSet.isNull("soundSensitivity")) {
					sound = 4;
				} else {
					sound = RequestData.mBabyMonitorSettingSet.getInt("soundSensitivity");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (sound) {
			case 0:
				mSoundSub.setText(getString(R.string.off));
				break;
			case 1:
				mSoundSub.setText(getString(R.string.low));
				break;
			case 2:
				mSoundSub.setText(getString(R.string.normal));
				break;
			case 3:
				mSoundSub.setText(getString(R.string.high));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the temperature alert summary "lower unit - upper unit". It is empty when the alert
	 * key is null or a read fails, and the off text when the alert is false. mCharUnit is re-read
	 * first so a unit changed elsewhere is used.
	 */
	public String dispSubTemperatureAlert() {
		CameraRequestData RequestData = CameraRequestData.getInstance();
		String s;
		try {
			if (RequestData.mBabyMonitorSettingSet.isNull("temperatureAlert")) {
				s = "";
			} else {
				boolean temperatureAlert = RequestData.mBabyMonitorSettingSet.getBoolean("temperatureAlert");
				if (!temperatureAlert) {
					s = getString(R.string.off);
				} else {
					mCharUnit = SecuritySettingsUtility.getString(getContentResolver(), "\uff54emperature_unit", "");
					String sub = convTempDisp(RequestData.mBabyMonitorSettingSet.getString("temperatureLowerLimit"))
							+ mCharUnit + " - ";
					String lowerLimit = RequestData.mBabyMonitorSettingSet.getString("temperatureLowerLimit");
					int intLower = Integer.parseInt(convTempDisp(lowerLimit));
					String upperLimit = RequestData.mBabyMonitorSettingSet.getString("temperatureUpperLimit");
					int intUpper = Integer.parseInt(convTempDisp(upperLimit));
					// Equal bounds after conversion show the upper one higher by one. Example:
					// both convert to 20, so the text reads 20 then 21, each followed by the unit.
					if (intLower == intUpper) {
						intUpper = intUpper + 1;
					}
					s = sub + String.valueOf(intUpper) + mCharUnit;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/**
	 * When the unit equals temp_c, the stored integer goes through fixFloat2Float and is rounded.
	 * Otherwise it goes through convCtoF. Either way the result is a whole-number string, which
	 * dispSubTemperatureAlert parses back with Integer.parseInt.
	 */
	public String convTempDisp(String temp) {
		String s;
		if (mCharUnit.equals(getString(R.string.temp_c))) {
			int intTemp = Integer.parseInt(temp);
			float fTemp = BaseCameraActivity.fixFloat2Float(intTemp);
			s = String.valueOf(Math.round(fTemp));
		} else {
			int intTemp = BaseCameraActivity.convCtoF(Integer.parseInt(temp));
			s = String.valueOf(intTemp);
		}
		return s;
	}

	/**
	 * Opens the indoor image sensitivity picker. It does nothing when imageSensitivity is missing
	 * from the baby-monitor set. Dialog id 20 is what onClick(DialogInterface, int) matches to
	 * apply the choice.
	 */
	public void showDialogFragmentImageSens() {
		HmdectLog.d("showDialogFragmentImageSens");
		int ImageSensitivity;
		try {
			CameraRequestData RequestData = CameraRequestData.getInstance();
			ImageSensitivity = RequestData.mBabyMonitorSettingSet.getInt("imageSensitivity");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String[] item_list = createImageSensitivityItemList();
		mCameraDialog.setCheckedPos(convImageSensitivity(ImageSensitivity));
		mCameraDialog.setCharList(item_list);
		mCameraDialog.setDialogId(20);
		mCameraDialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		CameraRequestData RequestData = CameraRequestData.getInstance();
		switch (mCameraDialog.getDialogId()) {
		case 20:
			int ImageSensitivity = convImageSensitivity(mCameraDialog.getCheckedPos());
			try {
				if (mIsIndoor) {
					int BeforeImageSensitivity = RequestData.mBabyMonitorSettingSet.getInt("imageSensitivity");
					setAllImageArea(BeforeImageSensitivity, ImageSensitivity, RequestData.mBabyMonitorSettingSet);
					RequestData.mBabyMonitorSettingSet.put("imageSensitivity", ImageSensitivity);
				} else {
					RequestData.mCameraSettingSet.put("imageSensitivity", ImageSensitivity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			vm.showProgressDialog();
			if (mIsIndoor) {
				vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
			} else {
				vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET_KEEP);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		switch (kind) {
		case R.id.glass_test:
			adjustAlertVolumeDialog(kind, adb);
			break;
		case R.id.text_installation_test:
			adjustAlertVolumeDialog(kind, adb);
			break;
		case R.id.img_installation_state_help:
			adjustGarageHelpDialog(adb);
			break;
		case R.id.layout_lighting_duration:
			adjustSchedulePickerDialog(adb);
			break;
		case R.id.layout_switch_off_delay:
			adjustDelayTimePickerDialog(adb);
			break;
		case R.id.layout_switch_motion_sensitivity:
			adjustSwitchMotionSensitivitySetting(adb);
			break;
		case R.id.layout_switch_ir_sensor:
			adjustIrSensorTimePickerDialog(adb);
			break;
		case R.id.layout_switch_illumi_sensor:
			adjustSwitchIlluminanceSensorSetting(adb);
			break;
		case R.id.layout_switch_dimmer_brightness:
			adjustDimmerBrightnessPickerDialog(adb);
			break;
		case R.id.layout_switch_light_bulb:
			adjustSwitchLightBulbTypeSetting(adb);
			break;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}
	}

	@Override
	public void accessCustomDialog(int kind, AlertDialog ad) {
		switch (kind) {
		case R.id.glass_test:
			// The glass-break sample plays on STREAM_MUSIC, so the volume keys are tied to that
			// stream while the test dialog is open.
			ad.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			break;
		case R.id.layout_lighting_duration:
			mNumberPickerButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
			ad.setCanceledOnTouchOutside(true);
			break;
		case R.id.layout_switch_off_delay:
		case R.id.layout_switch_motion_sensitivity:
		case R.id.layout_switch_ir_sensor:
		case R.id.layout_switch_illumi_sensor:
		case R.id.layout_switch_dimmer_brightness:
		case R.id.layout_switch_light_bulb:
			ad.setCanceledOnTouchOutside(true);
			break;
		default:
			break;
		}
	}

	private void adjustAlertVolumeDialog(int kind, AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_alert_test_play, null);
		int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");

		mSoundTestBtn = (Button) view.findViewById(R.id.sound_test_play_button);
		// Siren test (kind 12): the first tap sends a play request, creates the auto-stop runnable
		// and shows the stop label. The 5-second countdown starts only when the success reply
		// arrives in refleshViewReal. A second tap sends the stop request.
		if (deviceKind == 12) {
			mSoundTestBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playbtnState != true) {
						playbtnState = true;
						makeRequestData(SecurityJsonInterface.CONNECT_SOUND_PLAY_SIREN);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mTimer = new Runnable() {
							@Override
							public void run() {
								stopSirenAlert();
							}
						};
						mSoundTestBtn.setText(R.string.stop);
					} else {
						makeRequestData(SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN);
					}
				}
			});
		}

		// Glass test (kind 11): plays the bundled sample on the phone through a one-stream
		// SoundPool. Playback starts in the load callback, only for status 0. The 3-second
		// auto-stop is posted at tap time, whether or not loading has finished.
		if (deviceKind == 11) {
			view.findViewById(R.id.glass_test_message).setVisibility(View.VISIBLE);
			mSoundTestBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playbtnState != true) {
						AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
						mRingVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
						mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
						mSoundId = mSoundPool.load(getApplicationContext(), R.raw.glass_break, 0);
						mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
								if (status == 0) {
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// サウンド再生
									startSound();
									playbtnState = true;
								}
							}
						});
						mTimer = new Runnable() {
							@Override
							public void run() {
								if (mSoundPool != null) {
									stopSensorAlert();
									mSoundTestBtn.setText(R.string.play);
								}
							}
						};
						mHandlerST.postDelayed(mTimer, 3000);
						mSoundTestBtn.setText(R.string.stop);

					} else {
						stopSensorAlert();
						mSoundTestBtn.setText(R.string.play);
						playbtnState = false;
					}
				}
			});
		}
		adb.setView(view);
	}

	private void adjustGarageHelpDialog(AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_garage_sensor_position, null);
		TextView verticalTextView = (TextView) view.findViewById(R.id.vertical_text);
		TextView horizontalTextView = (TextView) view.findViewById(R.id.horizontal_text);
		// Wraps the vertical and horizontal labels in double quotes before they go into the help
		// layout.
		String vertical = '"' + getResources().getString(R.string.setting_garage_vertical) + '"';
		String horizontal = '"' + getResources().getString(R.string.setting_garage_horizontal) + '"';
		verticalTextView.setText(vertical);
		horizontalTextView.setText(horizontal);
		adb.setView(view);
	}

	private void adjustSchedulePickerDialog(AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_number_picker_motion_light_minute, null);
		mLightDurationMin = (NumberPicker) view.findViewById(R.id.light_duration_min);
		mLightDurationSec = (NumberPicker) view.findViewById(R.id.light_duration_sec);

		// Minutes range 0–3. The listener forces seconds to 0 and disables them at 3 minutes, and
		// re-enables them below that. It also re-enables the negative button captured in
		// accessCustomDialog.
		mLightDurationMin.setMaxValue(3);
		mLightDurationMin.setMinValue(0);
		mLightDurationMin.setValue(mLightingDurationMin);
		mLightDurationMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (newVal == 3) {
					mLightDurationSec.setValue(0);
					mLightDurationSec.setEnabled(false);
					mNumberPickerButton.setEnabled(true);
				} else {
					mLightDurationSec.setEnabled(true);
				}
			}
		});
		// The seconds picker stores an index and shows labels in steps of 5. The current seconds
		// map to index sec / 5, for example 20 s to index 4. onCustomDialogClick multiplies the
		// index by 5 to get seconds back.
		String[] valuesSec = { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };
		mLightDurationSec.setDisplayedValues(valuesSec);
		if (mLightingDurationMin == 3) {
			mLightDurationSec.setEnabled(false);
		}
		mLightDurationSec.setMinValue(0);
		mLightDurationSec.setMaxValue(valuesSec.length - 1);
		mLightDurationSec.setValue(mLightingDurationSec / 5);

		adb.setView(view);
	}

	private void adjustDelayTimePickerDialog(AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_number_picker, null);
		mPickerMin = (NumberPicker) view.findViewById(R.id.number_picker_min);
		mPickerSec = (NumberPicker) view.findViewById(R.id.number_picker_sec);

		// Off delay is 0–30 minutes and 0–59 seconds. At 30 minutes the seconds are forced to 0
		// and locked, both when the picker changes and when the dialog opens at 30.
		mPickerMin.setMaxValue(30);
		mPickerMin.setMinValue(0);
		mPickerMin.setValue(mSwitchOffDelayTimeM);
		mPickerMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (newVal == 30) {
					mPickerSec.setValue(0);
					mPickerSec.setEnabled(false);
				} else {
					mPickerSec.setEnabled(true);
				}
			}
		});
		mPickerSec.setMaxValue(59);
		mPickerSec.setMinValue(0);
		mPickerSec.setValue(mSwitchOffDelayTimeS);
		if (mSwitchOffDelayTimeM == 30) {
			mPickerSec.setEnabled(false);
		}

		adb.setView(view);
	}

	private void adjustIrSensorTimePickerDialog(AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_number_picker, null);
		NumberPicker pickerMin = (NumberPicker) view.findViewById(R.id.number_picker_min);
		TextView textPickerMin = (TextView) view.findViewById(R.id.number_picker_min_text);
		mPickerSec = (NumberPicker) view.findViewById(R.id.number_picker_sec);

		// Reuses the minute/second picker layout with only the seconds picker, ranged 5–60. Its
		// value is used directly as irSensorTimer.
		pickerMin.setVisibility(View.GONE);
		textPickerMin.setVisibility(View.GONE);
		mPickerSec.setMaxValue(60);
		mPickerSec.setMinValue(5);
		mPickerSec.setValue(mSwitchIrSensorTimer);

		adb.setView(view);
	}

	private void adjustDimmerBrightnessPickerDialog(AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_number_picker, null);
		NumberPicker pickerMin = (NumberPicker) view.findViewById(R.id.number_picker_min);
		TextView textPickerMin = (TextView) view.findViewById(R.id.number_picker_min_text);
		TextView textPickerSec = (TextView) view.findViewById(R.id.number_picker_sec_text);
		mPickerSec = (NumberPicker) view.findViewById(R.id.number_picker_sec);

		pickerMin.setVisibility(View.GONE);
		textPickerMin.setVisibility(View.GONE);
		textPickerSec.setVisibility(View.GONE);
		// Labels run 7 down to 1, then the last-time entry, so index i stands for brightness 7 −
		// i. The loop skips the last, non-numeric entry. Example: brightness 5 gives index 2. A
		// value with no match opens on the last-time index.
		String[] valuesData = { "7", "6", "5", "4", "3", "2", "1", getString(R.string.last_time) };
		mSwitchMaxIndex = valuesData.length - 1;
		mPickerSec.setDisplayedValues(valuesData);
		mPickerSec.setMaxValue(mSwitchMaxIndex);
		mPickerSec.setMinValue(0);
		int dimmerIndex = mSwitchMaxIndex;
		for (int i = 0; i < valuesData.length - 1; i++) {
			if (Integer.parseInt(valuesData[i]) == mSwitchDimmerBrightness) {
				dimmerIndex = i;
				break;
			}
		}
		mPickerSec.setValue(dimmerIndex);

		adb.setView(view);
	}

	private void startSound() {
		getApplicationContext();
		AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		HmdectLog.v("RingerMode:" + mAudioManager.getRingerMode());
		// Plays only in RINGER_MODE_NORMAL. In silent or vibrate mode the test stays quiet, while
		// the button still shows stop until the timer or a tap resets it.
		if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			mSoundPool.play(mSoundId, mRingVol, mRingVol, 0, 0, 1.0F);
		}

	}

	/**
	 * Cancels the pending auto-stop and releases the SoundPool. Each play tap builds a new pool,
	 * so a released one is not reused.
	 */
	private void stopSensorAlert() {
		playbtnState = false;
		if (mHandlerST != null) {
			mHandlerST.removeCallbacks(mTimer);
		}
		mSoundPool.release();
	}

	/**
	 * Resets the siren button to play, cancels the pending auto-stop and drops the runnable, so a
	 * later successful play reply only posts a runnable created by the next tap.
	 */
	private void stopSirenAlert() {
		playbtnState = false;
		mSoundTestBtn.setText(R.string.play);
		if (mHandlerST != null) {
			mHandlerST.removeCallbacks(mTimer);
		}
		mTimer = null;
	}

	private void stopSirenAlertError() {
		stopSirenAlert();
		Toast toast = Toast.makeText(this, R.string.setting_sound_play_alert, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 50);
		toast.show();
	}

	/**
	 * Shows the shared name/location block. The kind-9 and backup-battery layouts do not call
	 * this, because they have their own name rows.
	 */
	private void EnableDefaultSetting() {
		mDefaultSetting.setVisibility(View.VISIBLE);
		int deviceAreaNo = (Integer) mSecurityModelInterface.getSettingMap("deviceAreaNo");
		mDeviceLocation.setText(mSecurityModelInterface.getLocationName(deviceAreaNo));
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		mDeviceName.setText(deviceName);
	}

	private void CreateLayoutCamera() {
		EnableDefaultSetting();
		mLedName.setText(R.string.setting_device_camera_led);
		mLedSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutSmartPlug() {
		EnableDefaultSetting();
		boolean isLedSetting = (Boolean) mSecurityModelInterface.getSettingMap("LEDSetting");
		mLedName.setText(R.string.setting_device_smartplug_led);
		mLedSetting.setVisibility(View.VISIBLE);
		mLedBtn.setChecked(isLedSetting);
	}

	private void CreateLayoutWindowDoor() {
		EnableDefaultSetting();
		mWindowDoorSetting.setVisibility(View.VISIBLE);
		mWindowDoorRadioGroup.check(R.id.window_check);
	}

	private void CreateLayoutWaterLeakSensor() {
		EnableDefaultSetting();
	}

	private void CreateLayoutGlassBreakSensor() {
		EnableDefaultSetting();

		mGlassTest.setText(R.string.setting_glass_detection_test);
		mGlassSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutSiren() {
		EnableDefaultSetting();
		mSirenSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutKcr() {
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		mDeviceNameKcr.setText(deviceName);
		KeychainRemoteSmartButtonData data = (KeychainRemoteSmartButtonData) mSecurityModelInterface
				.getSettingMap("SmartButton");
		// A "SmartButton" entry left by the smart button screen replaces the fetched function and
		// plug number, so a new choice shows before it is saved.
		if (data != null) {
			mFunction = data.getFunction();
			mPlugNo = data.getPlugNo();
		}

		if (mFunction == 0) {
			mImageSmartButton.setVisibility(View.INVISIBLE);
			mTextSmartButtonLocation.setVisibility(View.GONE);
			mTextSmartButtonName.setText(R.string.setting_not_assigned);
		} else if ((mFunction == 1 || mFunction == 3)) {
			if (mFunction == 1) {
				mImageSmartButton.setImageResource(R.drawable.top_plug);
			} else {
				mImageSmartButton.setImageResource(R.drawable.sal_smartswitch_3);
			}
			mImageSmartButton.setVisibility(View.VISIBLE);
			// Looks up mPlugNo among data.devices in the cached device list to show that device's
			// name and location. With no matching deviceNo, the name text is left unchanged.
			JSONObject object = mSecurityModelInterface.getDeviceListCache().optJSONObject("data");
			try {
				JSONArray devices = object.getJSONArray("devices");
				for (int index = 0; index < devices.length(); index++) {
					JSONObject target = (JSONObject) devices.get(index);
					int deviceNo = target.getInt("deviceNo");
					if (deviceNo == mPlugNo) {
						String plugName = target.getString("deviceName");
						mTextSmartButtonName.setText(plugName);
						int areaNo = target.getInt("deviceAreaNo");
						// 31: no location assigned
						if (areaNo == 31) {
							mTextSmartButtonLocation.setVisibility(View.GONE);
						} else {
							String plugLocation = mSecurityModelInterface.getLocationName(areaNo) + " :";
							mTextSmartButtonLocation.setText(plugLocation);
							mTextSmartButtonLocation.setVisibility(View.VISIBLE);
						}
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			mImageSmartButton.setImageResource(R.drawable.sal_kcr);
			mImageSmartButton.setVisibility(View.VISIBLE);
			mTextSmartButtonLocation.setVisibility(View.GONE);
			mTextSmartButtonName.setText(getString(R.string.alert_call));
		}
		mKcrSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutKeypad() {
		EnableDefaultSetting();
		mKeyPadsetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutBackupBattery() {
		SmartControlMultiTriggerData connected = (SmartControlMultiTriggerData) mSecurityModelInterface
				.getSettingMap("BubConnectedDevice");
		if (connected != null) {
			int deviceKind = connected.getDeviceKind();
			int areaNo = connected.getDeviceAreaNo();
			String name = connected.getDeviceName();
			setConnectedDeviceText(deviceKind, areaNo, name);
		}
		String deviceName = (String) mSecurityModelInterface.getSettingMap("deviceName");
		if (deviceName != null) {
			mNameBub.setText(deviceName);
		}
		mBubSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutGarageOtherDoorSensor() {
		EnableDefaultSetting();
		mMotionDirectionRadioGroup.check(mMotionDirection == 0 ? R.id.vertical_check : R.id.horizontal_check);
		mGarageOtherDoorSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutMotionLight() {
		EnableDefaultSetting();
		switch (mIlluminanceSensor) {
		case 1:
			mIlluminanceSensorValue.setText(R.string.setting_gloomy);
			break;
		case 2:
			mIlluminanceSensorValue.setText(R.string.normal);
			break;
		case 3:
			mIlluminanceSensorValue.setText(R.string.setting_bright);
			break;
		default:
			break;
		}

		switch (mLightingPattern) {
		case 1:
			mLightingPatternValue.setText(R.string.setting_continuous);
			break;
		case 2:
			mLightingPatternValue.setText(R.string.setting_flash);
			break;
		default:
			break;
		}

		switch (mMotionSensitivity) {
		case 1:
			mMotionSensitivityValue.setText(R.string.ultra_low);
			break;
		case 2:
			mMotionSensitivityValue.setText(R.string.low);
			break;
		case 3:
			mMotionSensitivityValue.setText(R.string.normal);
			break;
		case 4:
			mMotionSensitivityValue.setText(R.string.high);
			break;
		default:
			break;
		}

		switch (mLightBrightness) {
		case 1:
			mLightBrightnessValue.setText(R.string.setting_gloomy);
			break;
		case 2:
			mLightBrightnessValue.setText(R.string.setting_middle);
			break;
		case 3:
			mLightBrightnessValue.setText(R.string.setting_bright);
			break;
		default:
			break;
		}

		StringBuilder sb = new StringBuilder();

		// The minute part appears only when minutes are above 0. Example: 0 min 20 s gives "20"
		// plus the seconds label. 1 min 30 s gives "1", the minutes label, "30", the seconds
		// label.
		if (mLightingDurationMin > 0) {
			sb.append(mLightingDurationMin);
			sb.append(getResources().getString(R.string.setting_min));
		}

		sb.append(mLightingDurationSec);
		sb.append(getResources().getString(R.string.setting_sec));
		mLightingDurationValue.setText(sb.toString());

		mMotionLightSetting.setVisibility(View.VISIBLE);
	}

	private void CreateLayoutSmartSwitch() {
		EnableDefaultSetting();
		// Kind 21 hides the dimmer row, and kind 20 shows it.
		if (mDeviceKind == 21) {
			mLayoutSwitchDimmer.setVisibility(View.GONE);
		} else {
			mLayoutSwitchDimmer.setVisibility(View.VISIBLE);
		}

		switch (mSwitchMode) {
		case 0:
			mSwitchModeValue.setText(R.string.mode_manual);
			break;
		case 1:
			mSwitchModeValue.setText(R.string.mode_occupancy);
			break;
		case 2:
			mSwitchModeValue.setText(R.string.mode_vacancy);
			break;
		case 3:
			mSwitchModeValue.setText(R.string.mode_custom);
			break;
		default:
			break;
		}
		StringBuilder settingtime = new StringBuilder();
		// Each part of the off delay is left out when it is zero. 15 min 0 s gives "15", the
		// minutes label and a trailing space. 0 min 0 s gives an empty text.
		if (mSwitchOffDelayTimeM > 0) {
			settingtime.append(mSwitchOffDelayTimeM);
			settingtime.append(getResources().getString(R.string.setting_min));
			settingtime.append(" ");
		}

		if (mSwitchOffDelayTimeS > 0) {
			settingtime.append(mSwitchOffDelayTimeS);
			settingtime.append(getResources().getString(R.string.setting_sec));
		}
		mSwitchOffDelayValue.setText(settingtime.toString());

		switch (mSwitchMotionSensitivity) {
		case 1:
			mSwitchMotionSensitivityValue.setText(R.string.ultra_low);
			break;
		case 2:
			mSwitchMotionSensitivityValue.setText(R.string.low);
			break;
		case 3:
			mSwitchMotionSensitivityValue.setText(R.string.normal);
			break;
		case 4:
			mSwitchMotionSensitivityValue.setText(R.string.high);
			break;
		default:
			break;
		}

		settingtime.setLength(0);
		settingtime.append(mSwitchIrSensorTimer);
		settingtime.append(getResources().getString(R.string.setting_sec));
		mSwitchIrSensorValue.setText(settingtime.toString());

		switch (mSwitchIlluminanceSensor) {
		case 1:
			mSwitchIllumiSensorValue.setText(R.string.ultra_dim);
			break;
		case 2:
			mSwitchIllumiSensorValue.setText(R.string.setting_gloomy);
			break;
		case 3:
			mSwitchIllumiSensorValue.setText(R.string.normal);
			break;
		case 4:
			mSwitchIllumiSensorValue.setText(R.string.setting_bright);
			break;
		default:
			break;
		}

		// 241: keep the last brightness
		if (mSwitchDimmerBrightness == SecurityModelInterface.SWITCH_DIMMER_BRIGHTNESS_LASTTIME) {
			mSwitchDimmerBrightnessValue.setText(R.string.last_time);
		} else {
			mSwitchDimmerBrightnessValue.setText(String.valueOf(mSwitchDimmerBrightness));
		}

		switch (mSwitchLightBulbType) {
		case 0:
			mSwitchLightBulbValue.setText(R.string.type_incandescent);
			break;
		case 1:
			mSwitchLightBulbValue.setText(R.string.type_dimmable_cfl);
			break;
		case 2:
			mSwitchLightBulbValue.setText(R.string.type_dimmable_led);
			break;
		default:
			break;
		}

		// statusLED 1 checks the toggle and any other value unchecks it. setChecked also fires
		// onCheckedChanged, which writes the same value back.
		boolean statusLedChecked = mSwitchStatusLED == 1 ? true : false;
		mStatusLedBtn.setChecked(statusLedChecked);
		mSmartSwitchSetting.setVisibility(View.VISIBLE);
	}

	private void SirenLightAndSoundSetting() {
		Resources res = getResources();
		CharSequence[] SettingList = { res.getString(R.string.setting_device_siren_light_and_sound),
				res.getString(R.string.setting_device_siren_sound), res.getString(R.string.setting_device_siren_light) };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(res.getString(R.string.setting_device_siren_light_and_sound));
		// Tapping a row updates mSirenSoundSettingVal at once. The saved copy lets Cancel or a
		// back-press restore it. Only OK sets the light-only flag and sends the change.
		final int settingValBack = mSirenSoundSettingVal;
		alertDialog.setSingleChoiceItems(SettingList, mSirenSoundSettingVal,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSirenSoundSettingVal = which;
					}
				});
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIsLightSettingFlg = true;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_SIREN_INFO);
			}
		});
		alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mSirenSoundSettingVal = settingValBack;
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mSirenSoundSettingVal = settingValBack;
			}
		});
		alertDialog.show();
	}

	private void illuminanceSensorSetting() {
		Resources res = getResources();
		CharSequence[] illuminanceSensorList = { res.getString(R.string.setting_bright), res.getString(R.string.normal),
				res.getString(R.string.setting_gloomy) };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		int initPositon = 0;
		// The list runs bright, normal, gloomy, which is the reverse of codes 3, 2, 1. Position 0
		// therefore maps to code 3 and position 2 to code 1, both here and in the click listener.
		switch (mIlluminanceSensor) {
		case 1:
			initPositon = 2;
			break;
		case 2:
			initPositon = 1;
			break;
		case 3:
			initPositon = 0;
			break;
		default:
			break;
		}
		alertDialog.setTitle(res.getString(R.string.setting_illuminance_sensor));
		final int settingValBack = mIlluminanceSensor;

		alertDialog.setSingleChoiceItems(illuminanceSensorList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mIlluminanceSensor = 3;
					break;
				case 1:
					mIlluminanceSensor = 2;
					break;
				case 2:
					mIlluminanceSensor = 1;
					break;
				default:
					break;
				}
			}
		});
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMotionLightChangeItem = CHANGE_ITEM_ILLUMINATION_SENSOR;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			}
		});
		// There is no negative button. Back or an outside tap restores the value saved when the
		// dialog opened, because row taps have already changed the field.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mIlluminanceSensor = settingValBack;
			}
		});
		alertDialog.show();
	}

	private void lightingPatternSetting() {
		Resources res = getResources();
		CharSequence[] lightingPatternList = { res.getString(R.string.setting_flash),
				res.getString(R.string.setting_continuous) };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(res.getString(R.string.setting_lighting_pattern));
		final int settingValBack = mLightingPattern;
		int initPositon = 0;
		// List order is flash then continuous. Code 2 (flash) is position 0 and code 1
		// (continuous) is position 1.
		switch (mLightingPattern) {
		case 1:
			initPositon = 1;
			break;
		case 2:
			initPositon = 0;
			break;
		default:
			break;
		}

		alertDialog.setSingleChoiceItems(lightingPatternList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mLightingPattern = 2;
					break;
				case 1:
					mLightingPattern = 1;
					break;
				default:
					break;
				}
			}
		});
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMotionLightChangeItem = CHANGE_ITEM_LIGHTING_PATTERN;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mLightingPattern = settingValBack;
			}
		});
		alertDialog.show();
	}

	private void motionSensitivitySetting() {
		Resources res = getResources();
		CharSequence[] motionSensitivityList = { res.getString(R.string.high), res.getString(R.string.normal),
				res.getString(R.string.low), res.getString(R.string.ultra_low) };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(res.getString(R.string.motion_detector));
		final int settingValBack = mMotionSensitivity;
		int initPositon = 0;
		// Position is 4 minus the code: code 4 (high) is position 0 and code 1 (ultra low) is
		// position 3. The click listener applies the reverse mapping.
		switch (mMotionSensitivity) {
		case 1:
			initPositon = 3;
			break;
		case 2:
			initPositon = 2;
			break;
		case 3:
			initPositon = 1;
			break;
		case 4:
			initPositon = 0;
			break;
		default:
			break;
		}
		alertDialog.setSingleChoiceItems(motionSensitivityList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mMotionSensitivity = 4;
					break;
				case 1:
					mMotionSensitivity = 3;
					break;
				case 2:
					mMotionSensitivity = 2;
					break;
				case 3:
					mMotionSensitivity = 1;
					break;
				default:
					break;
				}

			}
		});
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMotionLightChangeItem = CHANGE_ITEM_MOTION_SENSITIVITY;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mMotionSensitivity = settingValBack;
			}
		});
		alertDialog.show();
	}

	private void brightnessSetting() {
		Resources res = getResources();
		CharSequence[] brightnessList = { res.getString(R.string.setting_bright), res.getString(R.string.setting_middle),
				res.getString(R.string.setting_gloomy) };
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		int initPositon = 0;
		// Same reversed mapping as the illuminance dialog: code 3 (bright) at position 0, code 1
		// (gloomy) at position 2.
		switch (mLightBrightness) {
		case 1:
			initPositon = 2;
			break;
		case 2:
			initPositon = 1;
			break;
		case 3:
			initPositon = 0;
			break;
		default:
			break;
		}
		alertDialog.setTitle(res.getString(R.string.setting_light_brightness));
		final int settingValBack = mLightBrightness;
		alertDialog.setSingleChoiceItems(brightnessList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mLightBrightness = 3;
					break;
				case 1:
					mLightBrightness = 2;
					break;
				case 2:
					mLightBrightness = 1;
					break;
				default:
					break;
				}
			}
		});
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mMotionLightChangeItem = CHANGE_ITEM_MOTION_BRIGHTNESS;
				makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mLightBrightness = settingValBack;
			}
		});
		alertDialog.show();
	}

	private void adjustSwitchMotionSensitivitySetting(AlertDialog.Builder adb) {
		Resources res = getResources();
		CharSequence[] motionSensitivityList = { res.getString(R.string.high), res.getString(R.string.normal),
				res.getString(R.string.low), res.getString(R.string.ultra_low) };
		// Saves the current value for onCustomDialogCancel. Row taps write into
		// mSwitchMotionSensitivity directly, and onCustomDialogClick sends whatever is there.
		mSwitchMotionSensitivityBefore = mSwitchMotionSensitivity;
		int initPositon = 0;
		switch (mSwitchMotionSensitivity) {
		case 1:
			initPositon = 3;
			break;
		case 2:
			initPositon = 2;
			break;
		case 3:
			initPositon = 1;
			break;
		case 4:
			initPositon = 0;
			break;
		default:
			break;
		}
		adb.setSingleChoiceItems(motionSensitivityList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mSwitchMotionSensitivity = 4;
					break;
				case 1:
					mSwitchMotionSensitivity = 3;
					break;
				case 2:
					mSwitchMotionSensitivity = 2;
					break;
				case 3:
					mSwitchMotionSensitivity = 1;
					break;
				default:
					break;
				}

			}
		});
	}

	private void adjustSwitchIlluminanceSensorSetting(AlertDialog.Builder adb) {
		Resources res = getResources();
		CharSequence[] illuminanceSensorList = { res.getString(R.string.setting_bright), res.getString(R.string.normal),
				res.getString(R.string.setting_gloomy), res.getString(R.string.ultra_dim) };
		int initPositon = 0;
		// Four entries, with position equal to 4 minus the code. Code 4 (bright) is position 0 and
		// code 1 (ultra dim) is position 3.
		switch (mSwitchIlluminanceSensor) {
		case 1:
			initPositon = 3;
			break;
		case 2:
			initPositon = 2;
			break;
		case 3:
			initPositon = 1;
			break;
		case 4:
			initPositon = 0;
			break;
		default:
			break;
		}
		mSwitchIlluminanceSensorBefore = mSwitchIlluminanceSensor;

		adb.setSingleChoiceItems(illuminanceSensorList, initPositon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mSwitchIlluminanceSensor = 4;
					break;
				case 1:
					mSwitchIlluminanceSensor = 3;
					break;
				case 2:
					mSwitchIlluminanceSensor = 2;
					break;
				case 3:
					mSwitchIlluminanceSensor = 1;
					break;
				default:
					break;
				}
			}
		});
	}

	private void adjustSwitchLightBulbTypeSetting(AlertDialog.Builder adb) {
		Resources res = getResources();
		CharSequence[] LightBulbTypeList = { res.getString(R.string.type_incandescent),
				res.getString(R.string.type_dimmable_cfl), res.getString(R.string.type_dimmable_led) };
		mSwitchLightBulbTypeBefore = mSwitchLightBulbType;
		// The list order matches the codes, so the checked position is the bulb type itself: 0
		// incandescent, 1 dimmable CFL, 2 dimmable LED.
		adb.setSingleChoiceItems(LightBulbTypeList, mSwitchLightBulbType, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSwitchLightBulbType = which;
			}
		});
	}

	private void MoveKeypadSetting() {
		vm.setView(VIEW_KEY.SETTING_DEVICE_KEYPAD_GET);

	}

	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
			ViewManager.DialogBtnParameter btnPram) {
		// Applies a custom dialog by its kind, without looking at which button was pressed. Picker
		// values are read here, and each switch or motion-light change sets its change item before
		// sending. The base class handler runs last for every kind.
		switch (kind) {
		case R.id.text_installation_test:
			if (playbtnState == true) {
				makeRequestData(SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN);
			}
			break;
		case R.id.layout_lighting_duration:
			mLightingDurationMin = mLightDurationMin.getValue();
			mLightingDurationSec = mLightDurationSec.getValue() * 5;
			// 0 min 5 s is raised to 10 s. Example: minutes 0 and seconds index 1 give 5 s, which
			// is sent as 10 s. Index 0 with 0 minutes stays 0 s.
			if (mLightingDurationMin == 0 && mLightingDurationSec == 5) {
				mLightingDurationSec = 10;
			}
			mMotionLightChangeItem = CHANGE_ITEM_LIGHTING_DURATION;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_MOTIONLIGHT_INFO);
			break;
		case R.id.layout_switch_off_delay:
			mSwitchOffDelayTimeM = mPickerMin.getValue();
			mSwitchOffDelayTimeS = mPickerSec.getValue();
			// At 0 minutes, any seconds under 10 are raised to 10. Example: 0 min 3 s is sent as 0
			// min 10 s.
			if (mSwitchOffDelayTimeM == 0 && mSwitchOffDelayTimeS < 10) {
				mSwitchOffDelayTimeS = 10;
			}
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_OFF_DELAY_TIME;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		case R.id.layout_switch_motion_sensitivity:
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_MOTION_SENSITIVITY;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		case R.id.layout_switch_ir_sensor:
			mSwitchIrSensorTimer = mPickerSec.getValue();
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_IR_SENSOR_TIMER;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		case R.id.layout_switch_illumi_sensor:
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_ILLUMINANCE_SENSOR;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		case R.id.layout_switch_dimmer_brightness:
			// The last index stores SWITCH_DIMMER_BRIGHTNESS_LASTTIME. Any other index is turned
			// back into a brightness. Example: index 2 gives 7 − 2 = 5.
			if (mPickerSec.getValue() == mSwitchMaxIndex) {
				mSwitchDimmerBrightness = SecurityModelInterface.SWITCH_DIMMER_BRIGHTNESS_LASTTIME;
			} else {
				mSwitchDimmerBrightness = mSwitchMaxIndex - mPickerSec.getValue();
			}
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_DIMMER_BRIGHTNESS;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		case R.id.layout_switch_light_bulb:
			mSwitchChangeItem = SWITCH_CHANGE_ITEM_LIGHT_BULB_TYPE;
			makeRequestData(SecurityJsonInterface.CONNECT_SET_SMARTSWITCH_INFO);
			break;
		default:
			break;
		}
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}

	@Override
	public void onCustomDialogCancel(DialogInterface dialog, int kind) {
		// Back or an outside tap restores the switch values saved when the dialog was built. For
		// the installation test it stops a siren that is still playing.
		switch (kind) {
		case R.id.text_installation_test:
			if (playbtnState == true) {
				makeRequestData(SecurityJsonInterface.CONNECT_SOUND_STOP_SIREN);
			}
			break;
		case R.id.layout_switch_motion_sensitivity:
			mSwitchMotionSensitivity = mSwitchMotionSensitivityBefore;
			break;
		case R.id.layout_switch_illumi_sensor:
			mSwitchIlluminanceSensor = mSwitchIlluminanceSensorBefore;
			break;
		case R.id.layout_switch_light_bulb:
			mSwitchLightBulbType = mSwitchLightBulbTypeBefore;
		default:
			break;
		}

	}

	/**
	 * Fills the backup battery's connected-device row. Kinds 255 and 0 get fixed texts. Other
	 * kinds show the given name, their image, and the location prefix unless the area is 31.
	 */
	public void setConnectedDeviceText(int deviceKind, int areaNo, String name) {
		// 255: not assigned, 0: base unit
		if (deviceKind == 255) {
			mConnectedDeviceLocation.setVisibility(View.GONE);
			mConnectedDevice.setText(getString(R.string.setting_not_assigned));
			mImageConnectedDevice.setVisibility(View.INVISIBLE);
		} else if (deviceKind == 0) {
			mConnectedDeviceLocation.setVisibility(View.GONE);
			mConnectedDevice.setText(getString(R.string.base_unit));
			mImageConnectedDevice.setImageResource(getDeviceImageResID(deviceKind));
			mImageConnectedDevice.setVisibility(View.VISIBLE);
		} else {
			if (areaNo == 31) {
				mConnectedDeviceLocation.setVisibility(View.GONE);
			} else {
				mConnectedDeviceLocation.setVisibility(View.VISIBLE);
				String location = mSecurityModelInterface.getLocationName(areaNo);
				mConnectedDeviceLocation.setText(location + " :");
			}
			mConnectedDevice.setText(name);
			mImageConnectedDevice.setImageResource(getDeviceImageResID(deviceKind));
			mImageConnectedDevice.setVisibility(View.VISIBLE);
		}
	}

	private int getDeviceImageResID(int deviceKind) {
		int viewId;
		// Kinds 2, 8 and 12 get their own drawables. Every other kind, including 0 for the base
		// unit, uses the default drawable.
		switch (deviceKind) {
		case 2:
			viewId = R.drawable.top_camera;
			break;
		case 8:
			viewId = R.drawable.sal_akp;
			break;
		case 12:
			viewId = R.drawable.sal_siren;
			break;
		default:
			viewId = R.drawable.sal_motherhub;
			break;
		}
		return viewId;
	}

}
