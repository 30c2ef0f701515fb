package com.zennolor.psn.android.hmdect.view.manager;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceRegisteredActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.ExpandYourSystemActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.HubListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.LoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsAdvancedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsBrightActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsImageActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMotionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamThumbnailActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor.HdcamSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.ControlListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.fan.FanControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchDimmerSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatDeviceListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugPowerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorPSTNLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneNameEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTargetDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTopActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmDisarmSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutomaticLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLinkingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraPeerExplanation;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraSelectRegistration;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingChangeArmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingContractNumberActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCurrentStatusActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceBatteryBoxConnectedDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceCameraCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanAbilityActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperSelectFanActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanInstallationTestActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceKeypadSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceLocationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceNameActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonSelectPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSetCustomActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceThermostatActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingIPSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriRepeatSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMtuSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingPortForwardingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingQuickAccessMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingResetActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSelectWirelessApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertDeleteActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertRegisterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertToTelephoneActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingShortcutMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalStrengthActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationGarageSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatAccountActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatLocationListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingTimeSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingWifiSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchAddActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchRegistActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiSettingStaticInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupFailedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupFailedRecoveryActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSetupRestartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchAddActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamSearchRegistActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerThermostatEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceOutGoingCallActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceSecondActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAohSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAreaCodeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCountryActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneHubPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuSecondActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseUnitSearchActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;

/**
 * Maps each screen key to the activity class that shows it. It holds no per-instance state, and
 * its only field is the static lookup table.
 */
public class ViewManager {
	// Lookup table from VIEW_KEY ordinals to switch case indices.
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

	// Maps a view key to the activity class shown for it; null when none is mapped.
	public Class<? extends BaseActivity> convKEYtoClass(VIEW_KEY key) {
		// Raw Class, so every branch can assign a class literal without a cast. The return
		// converts it unchecked to Class<? extends BaseActivity>.
		Class result;
		// The switch runs on the value the lookup table holds for the key's ordinal, not on the
		// ordinal itself. The case numbers below are table values and need not match VIEW_KEY
		// declaration order. A null key throws NullPointerException at key.ordinal(). An ordinal
		// past the end of the table throws ArrayIndexOutOfBoundsException.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()]) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
			// Many keys share one activity class, so the class returned does not say which key was
			// asked for. A caller that needs the key has to keep it itself.
			result = DialActivity.class;
			break;
		case 5:
		case 6:
			// Same target as the group above. A key here and a key there open the same class.
			result = DialActivity.class;
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			result = PhoneActivity.class;
			break;
		case 14:
		case 15:
			result = SelectActivity.class;
			break;
		case 16:
		case 17:
			result = TamActivity.class;
			break;
		case 18:
			result = StartActivity.class;
			break;
		case 19:
			result = BaseUnitSearchActivity.class;
			break;
		case 36:
			result = BaseUnitSearchFirstActivity.class;
			break;
		case 37:
			result = BaseUnitSearchApActivity.class;
			break;
		case 38:
			result = BaseUnitSearchAddActivity.class;
			break;
		case 39:
			result = BaseUnitSearchRegistActivity.class;
			break;
		case 40:
		case 173:
		case 174:
		case 175:
		case 176:
		case 177:
		case 178:
		case 179:
		case 180:
		case 182:
		case 200:
		case 206:
			// StartActivity is also the target of table value 18 above, so keys in both groups
			// resolve to the same class.
			result = StartActivity.class;
			break;
		case 41:
		case 254:
			// Table values 41 and 254 share this screen even though they are far apart in the
			// table.
			result = WifiSettingStaticInfoActivity.class;
			break;
		case 42:
			result = WifiPasswordActivity.class;
			break;
		case 43:
			result = WifiCheckActivity.class;
			break;
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 159:
		case 160:
		case 161:
		case 255:
		case 256:
		case 257:
		case 258:
		case 259:
			// This group spans three separate runs of table values (44–48, 152–161 with gaps, and
			// 255–259). A key added to any of them must be listed here to reach this activity
			// rather than null.
			result = SettingEnterActivity.class;
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			// Nine consecutive table values share the password-check screen.
			result = BaseUnitCheckPasswordActivity.class;
			break;
		case 58:
		case 107:
			// Table values 58 and 107 both open the sensor screen.
			result = SensorActivity.class;
			break;
		case 59:
			result = SensorInfoActivity.class;
			break;
		case 60:
			result = SmartPlugActivity.class;
			break;
		case 61:
			result = SmartPlugPowerActivity.class;
			break;
		case 62:
			result = SmartPlugAlertActivity.class;
			break;

		case 63:
			result = TelephoneMenuActivity.class;
			break;
		case 64:
			result = TelephoneCallBlockActivity.class;
			break;
		case 65:
		case 66:
			result = TelephoneCallBlockListActivity.class;
			break;
		case 67:
			result = TelephoneCallBlockEditActivity.class;
			break;
		case 68:
			result = TelephoneMenuSecondActivity.class;
			break;
		case 69:
			result = TelephoneEditActivity.class;
			break;
		case 70:
			result = TelephoneAreaCodeActivity.class;
			break;
		case 71:
			result = TelephoneAohSettingActivity.class;
			break;
		case 72:
		case 73:
			result = TelephoneHubPinActivity.class;
			break;
		case 74:
			result = TelephoneCountryActivity.class;
			break;
		case 75:
			result = AnsweringDeviceActivity.class;
			break;
		case 76:
		case 80:
		case 81:
		case 84:
			// The second answering-device screen takes four non-adjacent values. 82 and 83 in
			// between go to other classes.
			result = AnsweringDeviceSecondActivity.class;
			break;
		case 77:
		case 78:
		case 79:
			result = AnsweringDeviceGreetingActivity.class;
			break;
		case 82:
			result = AnsweringDeviceOutGoingCallActivity.class;
			break;
		case 83:
			result = AnsweringDeviceEditActivity.class;
			break;
		case 85:
		case 125:
		case 216:
			// Table values 85, 125 and 216 all resolve to the number editor.
			result = TelephoneNumberEditActivity.class;
			break;
		case 86:
			result = CameraListActivity.class;
			break;
		case 87:
			result = OutdoorCameraActivity.class;
			break;
		case 88:
			result = BabyMonitorActivity.class;
			break;
		case 89:
			result = RecordingDateListActivity.class;
			break;
		case 90:
			result = RecordingListActivity.class;
			break;
		case 91:
			result = RecordingPlayActivity.class;
			break;
		case 92:
			result = CameraListSettingActivity.class;
			break;
		case 93:
			result = OutdoorCameraSettingsMainActivity.class;
			break;
		case 94:
		case 98:
			result = OutdoorCameraSettingsMotionActivity.class;
			break;
		case 95:
			result = OutdoorCameraSettingsImageActivity.class;
			break;
		case 96:
			result = OutdoorCameraSettingsBrightActivity.class;
			break;
		case 97:
		case 99:
			result = OutdoorCameraSettingsAdvancedActivity.class;
			break;
		case 100:
			result = BabyMonitorSensorLogActivity.class;
			break;
		case 101:
			result = BabyMonitorSettingsMainActivity.class;
			break;
		case 102:
		case 104:
			result = BabyMonitorSettingsTempActivity.class;
			break;
		case 103:
		case 105:
			result = BabyMonitorSettingsSoundActivity.class;
			break;
		case 106:
			result = SensorPSTNLogActivity.class;
			break;
		case 108:
			result = SmartControlActivity.class;
			break;
		case 109:
			result = SmartControlInfoActivity.class;
			break;
		case 110:
			result = SmartControlTriggeredSensor.class;
			break;
		case 111:
			result = SmartControlMultiTriggerActivity.class;
			break;
		case 112:
			result = SmartControlMultiTriggerScenarioListActivity.class;
			break;
		case 113:
			result = SmartControlMultiTriggerScenarioEditActivity.class;
			break;
		case 114:
			result = SmartControlMultiTriggerSensorListActivity.class;
			break;
		case 115:
			result = SmartControlMultiTriggerThermostatEditActivity.class;
			break;
		case 116:
			result = DeviceSettingActivity.class;
			break;
		case 117:
			result = SettingArmDisarmSettingActivity.class;
			break;
		case 118:
		case 119:
			result = SettingArmActivity.class;
			break;
		case 120:
			result = SettingSensorAlertToTelephoneActivity.class;
			break;
		case 121:
			result = SettingChangeArmPinActivity.class;
			break;
		case 122:
			result = SettingDeviceChangeActivity.class;
			break;
		case 123:
		case 213:
			// Table values 123 and 213 share this screen. Values 124/215 and 126/214 below follow
			// the same pairing for edit and delete.
			result = SettingSensorAlertRegisterActivity.class;
			break;
		case 124:
		case 215:
			result = SettingSensorAlertEditActivity.class;
			break;
		case 126:
		case 214:
			result = SettingSensorAlertDeleteActivity.class;
			break;
		case 127:
			result = SettingDeviceResistrasionActivity.class;
			break;
		case 128:
		case 129:
			result = SettingRegistrationActivity.class;
			break;
		case 130:
			result = SettingRegistrationCheckActivity.class;
			break;
		case 131:
			result = SettingDeregistrationActivity.class;
			break;
		case 132:
			result = SettingDeregistrationSelectActivity.class;
			break;
		case 133:
			result = SettingSignalStrengthActivity.class;
			break;
		case 134:
			result = SettingSignalSelectActivity.class;
			break;
		case 135:
			result = SettingSignalCheckActivity.class;
			break;
		case 136:
			result = SettingDeviceSettingsActivity.class;
			break;
		case 137:
			result = SettingDeviceSelectActivity.class;
			break;
		case 138:
		case 139:
			// Same class as table value 122 above, so 122, 138 and 139 all open the device-change
			// screen.
			result = SettingDeviceChangeActivity.class;
			break;
		case 140:
			result = SettingDeviceLocationActivity.class;
			break;
		case 141:
			result = SettingDeviceNameActivity.class;
			break;
		case 142:
			result = SettingDeviceCameraCommonActivity.class;
			break;
		case 143:
		case 144:
		case 145:
		case 146:
			result = SettingStatusbarNotificationActivity.class;
			break;
		case 147:
			result = SettingStatusbarNotificationGarageSensorActivity.class;
			break;
		case 148:
			result = SettingWifiSettingActivity.class;
			break;
		case 149:
			result = SettingCurrentStatusActivity.class;
			break;
		case 150:
		case 151:
			result = SettingIPSettingActivity.class;
			break;
		case 157:
		case 158:
			// Table values 152–156 and 159–161 go to SettingEnterActivity, leaving only 157 and
			// 158 here.
			result = SettingPortForwardingActivity.class;
			break;
		case 162:
			result = SettingQuickAccessMonitorActivity.class;
			break;
		case 163:
		case 164:
			result = SettingMtuSettingActivity.class;
			break;
		case 165:
		case 166:
			result = SettingSelectWirelessApActivity.class;
			break;
		case 167:
			result = SettingResetActivity.class;
			break;
		case 168:
			result = SettingDeviceFanCommonActivity.class;
			break;
		case 169:
			result = SettingDeviceFanAbilityActivity.class;
			break;
		case 170:
			result = SettingDeviceFanDumperActivity.class;
			break;
		case 171:
			result = SettingDeviceFanDumperSelectFanActivity.class;
			break;
		case 172:
			result = SettingDeviceFanInstallationTestActivity.class;
			break;
		case 181:
		case 197:
			// Table values 181 and 197 share the device-update screen.
			result = SettingDeviceUpdateActivity.class;
			break;
		case 183:
		case 184:
			result = SensorAlertActivity.class;
			break;
		case 185:
		case 186:
			result = SettingGeneralActivity.class;
			break;
		case 187:
		case 188:
			result = SettingTimeSettingActivity.class;
			break;
		case 189:
			result = SettingLoginPasswordActivity.class;
			break;
		case 190:
			result = SettingAutomaticLoginActivity.class;
			break;
		case 191:
			result = SettingShortcutMenuActivity.class;
			break;
		case 192:
			result = SettingAutoLoginPasswordActivity.class;
			break;
		case 193:
		case 194:
		case 195:
		case 196:
		case 198:
			// Table value 197 sits between these values but goes to the device-update screen, not
			// here.
			result = SettingFirmwareUpdateActivity.class;
			break;
		case 199:
		case 201:
			// Table value 200 between these two goes to StartActivity, not the login screen.
			result = LoginActivity.class;
			break;
		case 209:
		case 210:
			result = SettingDeviceKeypadSettingActivity.class;
			break;
		case 211:
			result = DeviceRegisteredActivity.class;
			break;
		case 212:
			// Same class as table value 120, so two keys open the telephone alert setting screen.
			result = SettingSensorAlertToTelephoneActivity.class;
			break;
		case 217:
			result = SettingDeviceBatteryBoxConnectedDeviceActivity.class;
			break;
		case 218:
			result = SettingDeviceSmartButtonActivity.class;
			break;
		case 219:
			result = SettingDeviceSmartButtonSelectPlugActivity.class;
			break;
		case 220:
			result = SettingContractNumberActivity.class;
			break;
		case 222:
			result = HubListActivity.class;
			break;
		case 223:
			// Same class as table value 222 directly above.
			result = HubListActivity.class;
			break;
		case 224:
			result = ControlListActivity.class;
			break;
		case 225:
			result = ThermostatDeviceListActivity.class;
			break;
		case 226:
			result = ThermostatControllerActivity.class;
			break;

		case 227:
			result = SettingDeviceThermostatActivity.class;
			break;
		case 228:
			result = SettingThermostatAccountActivity.class;
			break;
		case 229:
			result = SettingThermostatLocationListActivity.class;
			break;

		case 230:
			result = SettingDeviceSwitchModeSelectActivity.class;
			break;
		case 231:
			result = SettingDeviceSwitchModeSetCustomActivity.class;
			break;
		case 232:
			result = SmartSwitchActivity.class;
			break;
		case 233:
			result = SmartSwitchDimmerSettingActivity.class;
			break;

		case 237:
			result = SettingMimamoriActivity.class;
			break;
		case 238:
			// Same class as table value 114, so two keys open the multi-trigger sensor list.
			result = SmartControlMultiTriggerSensorListActivity.class;
			break;
		case 239:
			result = SettingMimamoriEditActivity.class;
			break;
		case 240:
			result = SettingMimamoriRepeatSettingActivity.class;
			break;
		case 241:
			result = SettingAmazonAlexaTopActivity.class;
			break;
		case 242:
			result = SettingAmazonAlexaServerCooperationActivity.class;
			break;
		case 243:
			result = SettingAmazonAlexaServerCooperationUnlinkActivity.class;
			break;
		case 244:
			result = SettingAmazonAlexaSceneListActivity.class;
			break;
		case 245:
			result = SettingAmazonAlexaSceneNameEditActivity.class;
			break;
		case 246:
			result = SettingAmazonAlexaSceneEditActivity.class;
			break;
		case 247:
			result = SettingAmazonAlexaTargetDeviceEditActivity.class;
			break;
		case 248:
			result = SettingAmazonAlexaDisarmActivity.class;
			break;
		case 249:
			result = SettingAmazonAlexaDisarmPinActivity.class;
			break;
		case 250:
			result = InitialSettingSelectActivity.class;
			break;
		case 251:
			result = HdcamInitialSettingActivity.class;
			break;
		case 252:
			result = HdcamSearchApActivity.class;
			break;
		case 253:
			result = HdcamWifiPasswordActivity.class;
			break;
		case 260:
			result = HdcamWifiCheckActivity.class;
			break;
		case 261:
			result = HdcamSearchAddActivity.class;
			break;
		case 262:
			result = HdcamSearchRegistActivity.class;
			break;
		case 263:
		case 264:
		case 265:
		case 266:
		case 267:
			result = HdcamCheckPasswordActivity.class;
			break;
		case 268:
		case 284:
			// Table values 268 and 284 both open the camera-select start screen.
			result = CameraSelectStartActivity.class;
			break;
		case 269:
			result = CameraSelectActivity.class;
			break;
		case 270:
		case 276:
			// Table values 270 and 276 share the HD camera settings screen. 271–275 between them
			// go to other HD camera screens.
			result = HdcamSettingActivity.class;
			break;
		case 271:
			result = HdcamActivity.class;
			break;
		case 272:
			result = HdcamThumbnailActivity.class;
			break;
		case 273:
			result = HdcamRecordingDateListActivity.class;
			break;
		case 274:
			result = HdcamRecordingListActivity.class;
			break;
		case 275:
			result = HdcamRecordingPlayActivity.class;
			break;
		case 277:
			result = SmartRecordingListActivity.class;
			break;
		case 278:
		case 279:
			result = SmartRecordingConfigureTriggerActivity.class;
			break;
		case 280:
			result = HdcamSensorLogActivity.class;
			break;
		case 281:
		case 282:
			// Table values 281 and 282 both open the HD camera deregistration selector.
			result = HdcamDeregistrationSelectActivity.class;
			break;
		case 283:
			result = HdcamLoginActivity.class;
			break;

		case 285:
			result = CountryRegionSelectActivity.class;
			break;
		case 286:
			result = SettingCameraSelectRegistration.class;
			break;
		case 287:
			result = SettingCameraPeerExplanation.class;
			break;
		case 288:
			result = SettingCameraLoginPasswordActivity.class;
			break;
		case 289:
			result = SettingCameraLinkingActivity.class;
			break;
		case 290:
			result = HdcamInitialSetupFailedActivity.class;
			break;
		case 291:
			result = HdcamInitialSetupFailedRecoveryActivity.class;
			break;
		case 292:
		case 293:
			// Table values 292 and 293 share this screen.
			result = ExpandYourSystemActivity.class;
			break;
		case 294:
			result = FanControllerActivity.class;
			break;
		case 295:
			result = HdcamInitialSetupRestartActivity.class;
			break;
		// Reached for any table value with no case. These include 0, 202–205, 207, 208, 221,
		// 234–236 and anything above 295. The method then returns null, so callers must check the
		// result before using it.
		default:
			result = null;
			break;
		}

		return result;
	}
}
