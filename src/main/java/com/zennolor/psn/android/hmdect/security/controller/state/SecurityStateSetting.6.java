package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsAdvancedActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsMotionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneNameEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTargetDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmDisarmSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutomaticLoginActivity;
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
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceWaterLeakSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingIPSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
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
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;

/**
 * Settings state handler. Its back handling maps the activity now shown, and sometimes the current
 * view key, to the view to open next and the state to return.
 */
public class SecurityStateSetting extends SecurityBaseController {
	
    /**
     * SecurityResourceControlインスタンス用変数
     */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    /**
     * Set to true only when a back press ends maintenance mode; nothing in this method clears it.
     */
    private boolean mIsExitApp = false;

    /**
     * Returns SETTING when the back press stays within settings, HOME when it leaves for the start
     * screen, and NOT_CHANGE when a soft key press takes the place of setView.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
		SECURITY_STATE_KEY backKey = SECURITY_STATE_KEY.SETTING;
		VIEW_KEY nextKey = VIEW_KEY.DEVICE_SETTING;
		VIEW_KEY backViewKey = mViewManager.getView();
		
	
		// Back is ignored on the pairing view: timers keep running, the view is not changed and
		// SETTING is returned.
		if(backViewKey == VIEW_KEY.SETTING_REGISTRATION_PAIRING){
			HmdectLog.d("currentViewKey:" + backViewKey);
		}
		else {
			// Timers are stopped before any routing, so even the early returns below leave none
			// running.
			stopAllTimer();
			// When the device profiles handler consumes the press, mKey is returned at once and
			// none of the routing, resource request or setView below runs.
			if(eventUiBackDeviceProfiles()){
				return mKey;
			}
			
			 // These screens go back to the device setting top, which is also the default for any
			 // activity not listed here.
			 if(mViewManager.getActivity() == SettingArmDisarmSettingActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceResistrasionActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceSettingsActivity.class ||
					 	mViewManager.getActivity() == SettingGeneralActivity.class ||
					 	mViewManager.getActivity() == SettingWifiSettingActivity.class ||
					 	mViewManager.getActivity() == TelephoneMenuActivity.class ||
					 	mViewManager.getActivity() == AnsweringDeviceActivity.class ||
					 	mViewManager.getActivity() == SettingContractNumberActivity.class ||
					 	mViewManager.getActivity() == SettingResetActivity.class){
				nextKey = VIEW_KEY.DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingStatusbarNotificationActivity.class) {
				// The pending setting request is cleared so it is not carried back to the device
				// setting top.
				mSecurityModelInterface.setSettingRequestData(null);
				nextKey = VIEW_KEY.DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingArmActivity.class ||
					mViewManager.getActivity() == SettingSensorAlertToTelephoneActivity.class ||
					mViewManager.getActivity() == SettingChangeArmPinActivity.class	){
				
				// The same activities serve both the sensor notification flow and the arm/disarm
				// flow; the current view key tells which one to return to.
				if(backViewKey == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
				else {
					nextKey = VIEW_KEY.SETTING_ARM_DISARM_SETTING;
				}
			}
			else if(mViewManager.getActivity() == SettingSensorAlertRegisterActivity.class ||
					mViewManager.getActivity() == SettingSensorAlertDeleteActivity.class){
				// Register and delete screens reached from the sensor notification flow go back
				// there; otherwise they go back to the telephone alert screen.
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_REGISTER ||
					backViewKey == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
					nextKey = VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION;
				}
				else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE;
				}
			}
			else if(mViewManager.getActivity() == SettingSensorAlertEditActivity.class){
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NAME) {
					nextKey = VIEW_KEY.SETTING_BUB_ALERT_REGISTER;
				} else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALERT_REGISTER;
				}
			}
			else if(mViewManager.getActivity() == SettingRegistrationActivity.class){
                // Only whether this map entry is present is checked, not its value; when present,
                // back leaves settings for the home screen.
                if(mSecurityModelInterface.getSettingMap("BackFromRegistration") != null) {	
                    nextKey = VIEW_KEY.START_HOME;
                    backKey = SECURITY_STATE_KEY.HOME;
                }else{
                    nextKey = VIEW_KEY.SETTING_DEVICEREGISTRATION;
                }
			}
			else if(mViewManager.getActivity() == SettingDeregistrationActivity.class ||
					mViewManager.getActivity() == SettingSignalStrengthActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICEREGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingRegistrationCheckActivity.class) {
				nextKey = VIEW_KEY.SETTING_REGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingDeregistrationSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEREGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingSignalSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_SIGNAL_STRENGTH;
			}
			else if(mViewManager.getActivity() == SettingSignalCheckActivity.class) {
				nextKey = VIEW_KEY.SETTING_SIGNAL_SELECT;
			}
			else if(mViewManager.getActivity() == SettingDeviceSelectActivity.class) {
				// Ending maintenance mode takes the place of normal navigation: a soft key is
				// pressed, NOT_CHANGE is returned at once, and both the resource request and
				// setView are skipped.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SETTING;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceChangeActivity.class ||
					 	mViewManager.getActivity() == SettingDeviceCameraCommonActivity.class) {
				
				// Same maintenance mode exit as on the device select screen. Keep all four copies
				// of this block in step.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceKeypadSettingActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceLocationActivity.class ||
					mViewManager.getActivity() == SettingDeviceNameActivity.class ||
					mViewManager.getActivity() == SettingDeviceWaterLeakSensorActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == BabyMonitorSettingsTempActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == BabyMonitorSettingsSoundActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == OutdoorCameraSettingsMotionActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == OutdoorCameraSettingsAdvancedActivity.class) {
				nextKey = VIEW_KEY.OUT_SETTINGS_MOTION_PROFILE;
			}
			else if(mViewManager.getActivity() == SettingCurrentStatusActivity.class ||
					mViewManager.getActivity() == SettingPortForwardingActivity.class ||
					mViewManager.getActivity() == SettingIPSettingActivity.class ||
					mViewManager.getActivity() == SettingMtuSettingActivity.class ||
					mViewManager.getActivity() == SettingSelectWirelessApActivity.class) {
				
				// When the Wi-Fi screens were entered at startup there is no settings screen to
				// return to, so back goes to home.
				if(backViewKey == VIEW_KEY.SETTING_SELECT_STARTING_WIRELESS) {
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_WIFI_SETTING;
				}			
			}
			else if(mViewManager.getActivity() == SettingQuickAccessMonitorActivity.class ||
						 mViewManager.getActivity() == SettingLoginPasswordActivity.class||
						 mViewManager.getActivity() == SettingTimeSettingActivity.class||
						 mViewManager.getActivity() == SettingAutomaticLoginActivity.class) {
					nextKey = VIEW_KEY.SETTING_GENERAL;
			}
			else if(mViewManager.getActivity() == SettingAutoLoginPasswordActivity.class){
				nextKey = VIEW_KEY.SETTING_AUTOMATIC_LOGIN;
			}
			else if(mViewManager.getActivity() == SettingFirmwareUpdateActivity.class){
				// The firmware update screen has three entry points, startup, contract number and
				// general settings, and each returns to its own origin.
				if(backViewKey == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				} else if (backViewKey == VIEW_KEY.SETTING_FIRMWARE_UPDATE_FROM_CONTRACT_NUMBER){
					nextKey = VIEW_KEY.DEVICE_SETTING;
				} else {
					nextKey = VIEW_KEY.SETTING_GENERAL;
				}
			}
			else if(mViewManager.getActivity() == DeviceSettingActivity.class){
				nextKey = VIEW_KEY.START_HOME;
				backKey = SECURITY_STATE_KEY.HOME;
			}
			else if(mViewManager.getActivity() == TelephoneNumberEditActivity.class){
				if(backViewKey == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER) {
					nextKey = VIEW_KEY.SETTING_BUB_ALERT_REGISTER;
				}
				else {
					nextKey = VIEW_KEY.SETTING_SENSOR_ALERT_REGISTER;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceBatteryBoxConnectedDeviceActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSmartButtonActivity.class) {
					nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSmartButtonSelectPlugActivity.class) {
					nextKey = VIEW_KEY.SETTING_KCR_GET_SMART_BUTTON;
			}
			else if(mViewManager.getActivity() == SettingShortcutMenuActivity.class){
				nextKey = VIEW_KEY.SETTING_GENERAL;
			}
			else if(mViewManager.getActivity() == SettingStatusbarNotificationGarageSensorActivity.class) {
				nextKey = VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH;
			}
			else if(mViewManager.getActivity() == SettingDeviceUpdateActivity.class) {
				// Going home from the device update list skips the resource request at the end,
				// since that only covers three destination keys. It is issued here instead. A
				// JSONException is only printed, and the move home still happens.
				if(backViewKey == VIEW_KEY.HOME_DEVICE_UPDATE_DEVICE_LIST) {
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
					try {
						mSecurityResourceControl.requestSecurityResourceControl(6, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					nextKey = VIEW_KEY.SETTING_GENERAL;
				}
			}
			else if(mViewManager.getActivity() == SettingThermostatLocationListActivity.class) {
				// The new thermostat flag is consumed here, so a later back from this list returns
				// to the thermostat device screen instead of registration.
				if(mViewManager.isNewThermostat()) {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;
					mViewManager.setNewThermostat(false);
				} else {
					nextKey = VIEW_KEY.SETTING_DEVICE_THERMOSTAT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceThermostatActivity.class) {
					nextKey = VIEW_KEY.SETTING_DEVICE_SETTING;
			}
			else if(mViewManager.getActivity() == SettingThermostatAccountActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_THERMOSTAT;
			}
			else if(mViewManager.getActivity() == SettingDeviceSwitchModeSelectActivity.class) {
				nextKey = VIEW_KEY.SETTING_DEVICE_CHANGE;
			}
			else if(mViewManager.getActivity() == SettingDeviceSwitchModeSetCustomActivity.class) {
				nextKey = VIEW_KEY.SETTING_SMARTSWITCH_MODE;
			}
			else if(mViewManager.getActivity() == SmartControlMultiTriggerSensorListActivity.class ||
					mViewManager.getActivity() == SettingMimamoriEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_MIMAMORI;
			}
			else if(mViewManager.getActivity() == SettingMimamoriRepeatSettingActivity.class) {
				nextKey = VIEW_KEY.SETTING_MIMAMORI_EDIT;
			}
			else if(mViewManager.getActivity() == SettingCameraSelectRegistration.class) {
				nextKey = VIEW_KEY.SETTING_REGISTRATION;
			}
			else if(mViewManager.getActivity() == SettingCameraPeerExplanation.class) {
				// If the previous view was the start screen, back returns home and leaves the
				// state; otherwise it returns to registration.
				if(mViewManager.getViewkeyBack() == VIEW_KEY.START_HOME){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;		
				}
			}
			else if(mViewManager.getActivity() == SettingCameraLoginPasswordActivity.class) {
				if(mViewManager.getViewkeyBack() == VIEW_KEY.START_HOME){
					nextKey = VIEW_KEY.START_HOME;
					backKey = SECURITY_STATE_KEY.HOME;
				}
				else {
					nextKey = VIEW_KEY.SETTING_REGISTRATION;					
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceFanCommonActivity.class){


				// Same maintenance mode exit as on the device select screen.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_SELECT;
				}
			}
			else if(mViewManager.getActivity() == SettingDeviceFanAbilityActivity.class
				|| mViewManager.getActivity() == SettingDeviceFanDumperActivity.class
				|| mViewManager.getActivity() == SettingDeviceFanInstallationTestActivity.class){

				// Same maintenance mode exit; outside maintenance, the fan sub screens return to
				// the fan common screen.
				if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
					mIsExitApp = true;				
					mViewManager.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_FAN_PROFILES);
					backKey = SECURITY_STATE_KEY.NOT_CHANGE;
											
					return backKey;
				}
				else {
					nextKey = VIEW_KEY.SETTING_DEVICE_FAN_COMMON;
				}
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaDisarmActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaSceneListActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaServerCooperationActivity.class 
				|| mViewManager.getActivity() == SettingAmazonAlexaServerCooperationUnlinkActivity.class) {

				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_TOP;

			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaDisarmPinActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM;
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaSceneEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_LIST;
			}
			else if(mViewManager.getActivity() == SettingAmazonAlexaSceneNameEditActivity.class
				|| mViewManager.getActivity() == SettingAmazonAlexaTargetDeviceEditActivity.class) {
				nextKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT;
			}
			else if(mViewManager.getActivity() == SettingDeviceFanDumperSelectFanActivity.class){
				nextKey = VIEW_KEY.SETTING_DEVICE_FAN_DUMPER;
			}
			
			// The resource request is sent before the view changes, and only for these three
			// destinations. Any other path that needs it must send it itself, as the device update
			// path does. A JSONException is printed and navigation continues.
			if ((nextKey == VIEW_KEY.DEVICE_SETTING) ||
		           (nextKey == VIEW_KEY.SETTING_DEVICEREGISTRATION) ||
					(nextKey == VIEW_KEY.SETTING_SIGNAL_SELECT)){
			    try {
                    /* リソース要求を出す */
                    mSecurityResourceControl.requestSecurityResourceControl(6, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
			// When device profiles were opened directly, back from device settings goes to the
			// security top through a soft key instead of setView. The flag is cleared so this
			// happens only once. The resource request above has already been sent for this case,
			// because this activity maps to DEVICE_SETTING.
			if(mSecurityModelInterface.getInitialToDeviceProfiles()!=false && mViewManager.getActivity() == SettingDeviceSettingsActivity.class){
				mSecurityModelInterface.setInitialToDeviceProfiles(false);
                mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				backKey =SECURITY_STATE_KEY.NOT_CHANGE;
			}
			else{
				// Every non-early path ends here or in the soft key branch above, so exactly one
				// navigation action happens per back press.
				HmdectLog.d("viewKey:" + nextKey + ", stateKey:" + backKey + ", currentActivity:" + mViewManager.getActivity());
				mViewManager.setView(nextKey);
			}
		}

		return backKey;
	}
    

}
