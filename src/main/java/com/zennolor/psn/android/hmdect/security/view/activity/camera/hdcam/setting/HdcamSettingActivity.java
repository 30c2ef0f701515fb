/*
 * Hosts one HD camera's settings screens in a single activity by swapping fragments into one area,
 * each screen keyed by a SETTING_FRAGMENT_ITEM value. uiEventSend turns an item into a new
 * fragment, and setFragment commits it, records it as mCurrentFragment and tags it with the item's
 * name so getCurrentFragment can map it back. The back key asks the current fragment which item to
 * show next, until a fragment answers EXIT and the activity closes. Web API results, dialog
 * clicks, dialog keys and layout adjustments are all passed on to the current fragment. Fragments
 * call the setActionBar* methods, which switch the action bar between a 48 and a 64 tall layout.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.BaseHdcamActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import java.lang.reflect.Field;

public class HdcamSettingActivity extends BaseHdcamActivity {

	/**
	 * 二重押し回避シングルクリック
	 */
	private static final long CLICK_DELAY = 300L;

	/**
	 * Current particular camera name.
	 */
	private String mCameraName;
	
	/**
	 * Current set fragment item.
	 */
	private BaseHdcamFragment mCurrentFragment;
	
	/**
	 * Action bar height flag.
	 */
	private boolean mIsActionBarSingleLine;
	
	/**
	 * Settings fragment items
	 */
	protected enum SETTING_FRAGMENT_ITEM {
		/**
		 * Returned by a fragment to exit this activity.
		 */
		EXIT, 
		
		/**
		 * Used only to indicate pressing the backward button.
		 */
		BACK,
		/**
		 * The screen items below are turned into fragments by uiEventSend. AUTOMATIC_LOGIN and
		 * SKIP, like EXIT, have no case there, so sending them only logs an error and leaves the
		 * current screen in place.
		 */
		AUTOMATIC_LOGIN, 
		CHANGE_PASSWORD, 
		DEREGISTER_DEVICE, 
		SENSOR_SETTING, 
		NOTIFICATION_SETTING, 
		VIDEO_SETTING, 
		WIFI_SETTING, 
		WIRELESS_AP, 
		RESET_HD_CAMERA, 
		DATE_SETTING, 
		NODE_LIST, 
		NODE_DETAIL, 
		SETTING_GENERAL, 
		TEMPERATURE, 
		DETECTION, 
		SOUND, 
		CURRENT_STATUS, 
		IP_SETTINGS,
		PORT_FORWARDING,
		MTU_SETTINGS,
		EDIT_PORT_FORWARD_A,
		EDIT_PORT_FORWARD_B,
		EDIT_PORT_FORWARD_C,
		EDIT_PORT_FORWARD_D,
		EDIT_PORT_FORWARD_E,
		EDIT_PORT_FORWARD_F,
		SETTING_IP_SETTING_IP_FRAGMENT, 
		SETTING_IP_SETTING_GATEWAY_FRAGMENT,
		SETTING_IP_SETTING_SUBNET_FRAGMENT, 
		SETTING_IP_SETTING_DNS1_FRAGMENT, 
		SETTING_IP_SETTING_DNS2_FRAGMENT, 
		VIDEO_UPSIDE_DOWN,
		VIDEO_OTHER_SETTING,
		VIDEO_BRIGHTNESS,
		DEVICE_PROFILE_EDIT_NAME,
		DEVICE_PROFILE_SELECT_LOCATION,
		TIME_STAMP,
		SKIP,
		;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdcam_setting_layout);
		//Initial mode -> multi line
		mIsActionBarSingleLine = false;
		
		// The name is read before the first fragment is chosen, so every subtitle built from
		// mCameraName afterward uses it.
		refreshHdcameraName();
		getTargetFragmentFromViewKey();
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		// Logout is handled here, and every other id goes to the base class. In both cases the
		// same data is then given to the current fragment.
		switch (data.getId()) {
		case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
			// With no entries left from getBaseInfoCount(true), the app goes to the start camera
			// select screen. Otherwise it returns to camera select, unless the view is TOP_HMDECT,
			// in which case nothing changes here.
			if (mModelInterface.getBaseInfoCount(true) == 0) {
				vm.closeProgressDialog();
				vm.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
			} else if (vm.getView() != VIEW_KEY.TOP_HMDECT) {
				vm.closeProgressDialog();
				vm.setViewAfterFinish(VIEW_KEY.CAMERA_SELECT);
			}
			break;
		default:
			super.notifyWebAPICallback(data);
			break;
		}
		mCurrentFragment.notifyWebAPICallback(data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is handled only if isClickEvent lets it through. uiEventSend(BACK) returns true
		// only when the current fragment answers EXIT, and only then is the activity set to finish
		// on pause and the back soft key sent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isClickEvent()) {
				if (uiEventSend(SETTING_FRAGMENT_ITEM.BACK)) {
					setFinishOnPause(true);
					vm.softKeyPress(VIEW_ITEM.BACK);
				}
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected long getClickDelay() {
		return CLICK_DELAY;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// The current fragment always sees the click first. The base class gets it only for dialog
		// id 35 or HDCAM_RELAY_LIMIT_STREAMING; for any other id, or when mCameraDialog is null,
		// the click goes no further.
		mCurrentFragment.onClick(dialog, whichButton);
		// 元々dialog持ってない奴がdialog利用してくるとBaseHdcamActivityにイベントが来るので無視する.
		if (mCameraDialog != null) {
			switch (mCameraDialog.getDialogId()) {
			case 35:
			case CameraDialog.HDCAM_RELAY_LIMIT_STREAMING:
				super.onClick(dialog, whichButton);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Dialog key events go only to the current fragment, and its return value is the result.
		return mCurrentFragment.onKey(dialog, keyCode, event);
	}

	/**
	 * Reset the current camera name.
	 */
	protected void refreshHdcameraName() {
		SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData device = mSecurityModelInterface
				.getCurrentConnectedHdcamData();
		// With no connected device the previous name is kept. Before any name is set, string
		// concatenation of a null gives the subtitle "[ null ]".
		if (device != null) {
			mCameraName = device.deviceName;
		}
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}

	private void getTargetFragmentFromViewKey() {
		// The first screen depends on the view key: the node list view opens NODE_LIST, and every
		// other view opens the general settings list.
		switch (vm.getView()) {
		case DEVICE_PROFILE_HDCAM_NODE_LIST:
			uiEventSend(SETTING_FRAGMENT_ITEM.NODE_LIST);
			break;
		default:
			uiEventSend(SETTING_FRAGMENT_ITEM.SETTING_GENERAL);
			break;
		}
	}

	/**
	 * Handle causes back event.
	 * 
	 * @return true:This activity exit false:This activity continue.
	 */
	private boolean uiEventBack() {

		// It is necessary to back the screen until gets "EXIT" Flag
		SETTING_FRAGMENT_ITEM returnFragmentItem = mCurrentFragment
				.onBackPressed();

		// The fragment's answer is sent on as a new event, so a fragment can step back to its
		// parent screen. If it answers BACK again, this runs once more on the same current
		// fragment.
		if (returnFragmentItem != SETTING_FRAGMENT_ITEM.EXIT) {
			return uiEventSend(returnFragmentItem);
		}
		return true;
	}


	/**
	 * The detection layer of a setting list data. Communicate the physical
	 * switches (hardware button) press listener.
	 * 
	 * @param event
	 *            current push physical switches data.
	 * @return true: This activity exit. false: This activity continue.
	 */
	protected boolean uiEventSend(SETTING_FRAGMENT_ITEM event) {
		BaseHdcamFragment fragment = null;
		// Every case except BACK returns false. An item with no case here logs an error and leaves
		// the current fragment unchanged.
		switch (event) {
		case BACK:
			return uiEventBack();
		case CHANGE_PASSWORD:
			fragment = ChangePasswordFragment.newInstance();
			break;
		case DEREGISTER_DEVICE:
			fragment = HdcamDeregisterMobileDeviceFragment.newInstance();
			break;
		case SENSOR_SETTING:
			fragment = HdcamSensorSettingFragment.newInstance();
			break;
		case NOTIFICATION_SETTING:
			fragment = HdcamNotificationSettingsFragment.newInstance();
			break;
		case VIDEO_SETTING:
			fragment = HdcamVideoSettingsFragment.newInstance();
			break;
		case WIFI_SETTING:
			fragment = HdcamSettingWifiSettingFragment.newInstance();
			break;
		case WIRELESS_AP:
			fragment = WirelessAccessPointFragment.newInstance();
			break;
		case RESET_HD_CAMERA:
			fragment = HdcamResetFragment.newInstance();
			break;
		case DATE_SETTING:
			fragment = HdcamDateSettingFragment.newInstance();
			break;
		case NODE_LIST:
			fragment = HdcamNodeListFragment.newInstance();
			break;
		case NODE_DETAIL:
			fragment = HdcamNodeDetailFragment.newInstance();
			break;
		case SETTING_GENERAL:
			fragment = HdcamSettingListFragment.newInstance();
			break;
		case TEMPERATURE:
			fragment = HdcamTempSettingFragment.newInstance();
			break;
		case DETECTION:
			fragment = HdcamDetectionAreaSettingFragment.newInstance();
			break;
		case SOUND:
			fragment = HdcamSoundSettingFragment.newInstance();
			break;
		case CURRENT_STATUS:
			fragment = HdcamSettingCurrentStatusFragment.newInstance();
			break;

		case IP_SETTINGS:
			fragment = HdcamSettingIPSettingFragment.newInstance();
			break;
		case PORT_FORWARDING: 
			fragment = HdcamSettingPortForwardingFragment.newInstance();
			break;
		case MTU_SETTINGS:{
			fragment = HdcamSettingMtuSettingFragment.newInstance();
			// MTU is the only screen whose action bar is set here rather than left to the
			// fragment.
			setActionBarMTUSetting();
			break;
		}
		case EDIT_PORT_FORWARD_A:
		case EDIT_PORT_FORWARD_B:
		case EDIT_PORT_FORWARD_C:
		case EDIT_PORT_FORWARD_D:
		case EDIT_PORT_FORWARD_E:
		case EDIT_PORT_FORWARD_F:
			// The six port forward slots share one fragment class. Only the tag passed to
			// setFragment, the item's name, tells them apart.
			fragment = HdcamSettingEnterSettingFragment.newInstance();
			break;
		case SETTING_IP_SETTING_IP_FRAGMENT:
		case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
		case SETTING_IP_SETTING_SUBNET_FRAGMENT:
		case SETTING_IP_SETTING_DNS1_FRAGMENT:
		case SETTING_IP_SETTING_DNS2_FRAGMENT:
			// The five IP address fields share the same entry fragment as the port forward slots,
			// again told apart only by the tag.
			fragment = HdcamSettingEnterSettingFragment.newInstance();
			break;

		case VIDEO_UPSIDE_DOWN:
			fragment = HdcamVideoUpsideDownFragment.newInstance();
			break;
		case VIDEO_OTHER_SETTING:
			fragment = HdcamVideoOtherSettingFragment.newInstance();
			break;
		case VIDEO_BRIGHTNESS:
			fragment = HdcamVideoBrightnessFragment.newInstance();
			break;
		case DEVICE_PROFILE_EDIT_NAME:
			fragment = HdcamDeviceProfilesEditDeviceName.newInstance();
			break;
		case DEVICE_PROFILE_SELECT_LOCATION:
			fragment = HdcamDeviceProfilesSelectLocation.newInstance();
			break;
		case TIME_STAMP:
			fragment = HdcamTimeStampFragment.newInstance();
			break;
		default:
			HmdectLog.e("invalid case:" + event);
			break;
		}

		// When Fragment is selected, replace them.
		if (fragment != null) {
			setFragment(fragment, event);
		}
		return false;
	}

	/**
	 * Replace the fragment currently displayed.
	 * 
	 * @param fragment
	 *            Same class Display the fragment attempted.
	 * @param fragment_item
	 *            Replace the current fragment item.
	 */
	private void setFragment(BaseHdcamFragment fragment,
			SETTING_FRAGMENT_ITEM fragment_item) {

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// The tag is the enum constant's name. getCurrentFragment depends on this to recover the
		// item with valueOf.
		transaction.replace(R.id.fragment_area, fragment, fragment_item
				.toString());
		transaction.commit();
		// From here on, web API results, dialog events and delayAdjustView calls reach the new
		// fragment.
		mCurrentFragment = fragment;

		// ShortcutIconを消す
		if (isDisableShortcut(fragment_item)) {
			hideShortcutMenuInFragment();
		} else {
			showShortcutMenuInFragment();
		}
	}

	/**
	 * Disable the shortcut menu fragments
	 * 
	 * @param fragment_item
	 *            Fragment item that wants to replace
	 * @return true：disable / false：enable
	 */
	private boolean isDisableShortcut(SETTING_FRAGMENT_ITEM fragment_item) {

		// Returns true for the port forward edit slots, the IP field entries, the password,
		// automatic login, device name and time stamp items. For those the shortcut menu is hidden
		// while the fragment is shown.
		return (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_A)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_B)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_C)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_D)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_E)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_F)

				|| (fragment_item == SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_DNS1_FRAGMENT)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_DNS2_FRAGMENT)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_GATEWAY_FRAGMENT)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_IP_FRAGMENT)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.SETTING_IP_SETTING_SUBNET_FRAGMENT)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.CHANGE_PASSWORD)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.AUTOMATIC_LOGIN)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.DEVICE_PROFILE_EDIT_NAME)
				|| (fragment_item == SETTING_FRAGMENT_ITEM.TIME_STAMP);
	}

	protected void setActionBarChangePassword() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_login_password);
	}

	protected void setActionBarDeregisterDevice() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.hdcam_deregister_the_mobile);
	}
	
	protected void setActionBarResetHdCamera() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.hdcam_setting_reset);
	}

	protected void setActionBarSettingWifi() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.hdcam_wireless_settings);
	}
	
	protected void setActionBarWirelessAP() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.wireless_access_point);
	}

	/**
	 * ActionBarSetting of the list of settings.
	 */
	protected void setActionBarSettingList() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.settings);
		// The bracketed subtitle is set after setActionBarMultiLine, since that method sets the
		// subtitle size and color but not its text.
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}

	/**
	 * ActionBarSetting of Sensor setting.
	 */
	protected void setActionBarSensorSetting() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.hdcam_sensor_settings);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}
	
	/**
	 * ActionBarSetting of Device profile.
	 */
	protected void setActionBarDeviceProfile() {
		setActionBarMultiLine();
		// The setup colors must be set after setActionBarMultiLine, which first sets both colors
		// to gray. Only the node list view gets the setup color.
		if (vm.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) {
			setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_setup));
			setActionBarSubTitleColor(getResources().getColor(R.color.hmdect_text_setup));
		}
		setActionBarTitle(R.string.setting_device_setting);
		// Unlike the other multi-line bars, this subtitle shows the bare camera name, with no
		// brackets.
		setActionBarSubTitle(mCameraName);
	}
	
	protected void setActionBarTemperature() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.hdcam_sensor_settings);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}
	
	protected void setActionBarDetectionArea() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.hdcam_sensor_settings);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}
	
	protected void setActionBarSound() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.hdcam_sensor_settings);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}
	
	protected void setActionBarCurrentStatus() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_current_status);
	}

	protected void setActionBarIPSetting() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_ip_setting);
	}

	protected void setActionBarPortForwarding() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_port_forwarding);
	}
	
	protected void setActionBarEditPortForward() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_port_forwarding);
	}
	
	protected void setActionBarMTUSetting() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.setting_mtu_setting);
	}
	
	protected void setActionBarVideoSettings() {
		setActionBarMultiLine();
		setActionBarTitle(R.string.hdcam_video_settings);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}

	protected void setActionBarVideoOtherSettings() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.hdcam_video_other_setting);
	}

	protected void setActionBarVideoUpsideDown() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.upside_down);
	}
	
	protected void setActionBarTimeAdjustment() {
		setActionBarSingleLine();
		// The setup title color replaces the gray that setActionBarSingleLine just set, so the
		// order of these two calls matters.
		if (vm.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) {
			setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_setup));
		}
		setActionBarTitle(R.string.setting_time_setting);
	}
	
	protected void setActionBarSelectLocation() {
		setActionBarMultiLine();
		// The subtitle here is a fixed string rather than the camera name.
		if (vm.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) {
			setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_setup));
			setActionBarSubTitleColor(getResources().getColor(R.color.hmdect_text_setup));
		}
		setActionBarTitle(R.string.setting_device_setting);
		setActionBarSubTitle(getString(R.string.setting_select_the_location));
	}
	
	protected void setActionBarEditName() {
		setActionBarSingleLine();
		// As in the time setting bar, the setup color must follow setActionBarSingleLine to take
		// effect.
		if (vm.getView() == VIEW_KEY.DEVICE_PROFILE_HDCAM_NODE_LIST) {
			setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_setup));
		}
		setActionBarTitle(R.string.setting_device_setting);
	}
	
	protected void setActionBarNotificationSettings(){
		setActionBarMultiLine();
		setActionBarTitle(R.string.setting_statusbar_notification);
		setActionBarSubTitle("[ " + mCameraName + " ]");
	}

	protected void setActionBarTimeStampSettings() {
		setActionBarSingleLine();
		setActionBarTitle(R.string.hdcam_time_stamp);
	}
	
	/**
	 * ActionBar single-line display.
	 */
	private void setActionBarSingleLine() {
		// Background and title color are set on every call. The height changes only when the bar
		// leaves multi-line mode, so repeated single-line calls skip the reflective resize.
		setActionBarBackground(R.color.hmdect_action_bar_hdcam);
		setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_gray));
		if (!mIsActionBarSingleLine) {
			setActionBarVisible(false, false);
			resizeActionBarHeight(48);
			mIsActionBarSingleLine = true;
		}
	}

	/**
	 * ActionBar multi-line display.
	 */
	private void setActionBarMultiLine() {
		// Along with the base camera settings bar, the subtitle color and size are set on every
		// call. The height goes back to 64 only when the previous mode was single-line.
		setActionBarCameraSettings();
		setActionBarBackground(R.color.hmdect_action_bar_hdcam);
		setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_gray));
		setActionBarSubTitleColor(getResources().getColor(R.color.hmdect_text_gray));
		setActionBarSubTilteSize(17);
		if (mIsActionBarSingleLine) {
			setActionBarVisible(false, true);
			resizeActionBarHeight(64);
			mIsActionBarSingleLine = false;
		}
	}

	public void setVideoView(SurfaceView videoView) {
		// Stores the fragment's surface in the base class field mVideoView.
		mVideoView = videoView;
	}

	/** {@inheritDoc} */
	@Override
	protected void delayAdjustView() {
		super.delayAdjustView();
		// The base adjustment runs first, then the current fragment adjusts its own views.
		mCurrentFragment.delayAdjustView();
	}

	/** {@inheritDoc} */
	@Override
	protected void delayedAdjustSurfaceViewSize() {
		super.delayedAdjustSurfaceViewSize();
	}

	/**
	 * ActionbarDisplaysPastesize change.
	 * 
	 * @param height
	 */
	private void resizeActionBarHeight(int height) {
		// Converts the height to pixels with the screen density, for example 48 at density 2.0
		// gives 96.
		int iHeight = (int) (height * getResources().getDisplayMetrics().density);
		// ActionBar is the Android framework
		// Was interpreted as the ACTION_BAR does not reference the ID that the
		// preparation.
		// Android framework to resource ID of ActivityInfo, by looking for
		// ACTION_BAR ID, it may change it.
		int action_bar_id = getResources().getIdentifier("action_bar", "id",
				"android");
		ViewGroup actionbar = (ViewGroup) getWindow().getDecorView()
				.findViewById(action_bar_id);
		try {
			// Writes the height into the private mContentHeight field declared on the action bar
			// view's superclass. If that field is absent or cannot be accessed, the exception is
			// swallowed and the height stays as it was.
			Field field = actionbar.getClass().getSuperclass().getDeclaredField(
					"mContentHeight");
			field.setAccessible(true);
			field.set(actionbar, iHeight);
		} catch (NoSuchFieldException e) {
			e.getMessage();
		} catch (IllegalAccessException e) {
			e.getMessage();
		}
	}

	/**
	 * Check login password.
	 */
	@Override
	protected boolean validateLoginPassword(String loginPassword) {
		return super.validateLoginPassword(loginPassword);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// On the upside down and brightness screens, move events are consumed here and never reach
		// the views, so drags have no effect there. Every other action, and every other screen,
		// goes through normal dispatch.
		switch(getCurrentFragment()) {
		case VIDEO_UPSIDE_DOWN:
		case VIDEO_BRIGHTNESS:
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				result = true;
			} else {
				result = super.dispatchTouchEvent(ev);
			}
			break;
		default:
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void refleshView() {
		// Only the brightness, upside down and detection area fragments have their progress dialog
		// dismissed here. For any other current fragment this does nothing.
		if (mCurrentFragment instanceof HdcamVideoBrightnessFragment || 
				mCurrentFragment instanceof HdcamVideoUpsideDownFragment) {
			mCurrentFragment.dismissProgressDialog();
		}
		else if(mCurrentFragment instanceof HdcamDetectionAreaSettingFragment){
			mCurrentFragment.dismissProgressDialog();
		}
	}
	
	private SETTING_FRAGMENT_ITEM getCurrentFragment() {
		// Maps the fragment's tag back to its item, which works because setFragment uses the enum
		// name as the tag. Before any fragment is set, this returns SETTING_GENERAL.
		return mCurrentFragment != null ? SETTING_FRAGMENT_ITEM.valueOf(mCurrentFragment.getTag()) : 
			SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
	}
}
