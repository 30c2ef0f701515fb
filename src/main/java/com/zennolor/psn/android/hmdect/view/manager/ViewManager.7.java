package com.zennolor.psn.android.hmdect.view.manager;

import android.content.Intent;
import android.util.Log;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.LoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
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
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseUnitSearchActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;

// Opens, finishes and switches between activities for each view key.
public class ViewManager {

	private String TAG = "ViewManager";

	private VIEW_KEY mViewKey;

	/**
	 * Null when no activity is registered. Every navigation method either returns early or waits
	 * when it is null.
	 */
	private BaseActivity currentActivity = null;
	
	/**
	 * Raised by the exit paths that relaunch a root screen, and by setFinishOn(). Cleared only by
	 * setFinishOff().
	 */
	private boolean mFinish = false;

	public void setDialog() {
		if (currentActivity != null) {
			currentActivity.setDialog();
		}
	}

	public void setToast() {
		if (currentActivity != null) {
			currentActivity.setToast();
		}
	}

	public void setIns() {
		if (currentActivity != null) {
			currentActivity.setIns();
		}
	}

	public void setOus() {
		// The security manager is notified even when no activity is current. setIns() has no such
		// call.
		SecurityControlManager.getInstance().notifyStateChangedToOus();
		if (currentActivity != null) {
			currentActivity.setOus();
		}
	}

	/**
	 * Always uses the short toast duration.
	 */
	public void toastShow(int msg) {
		toastShowShort(msg);
	}

	public VIEW_KEY getView() {
		// Reading the view key can change it. Once the model is no longer locked,
		// PHONE_LOCK_HOLDING is overwritten with START_DIAL, so later calls also return
		// START_DIAL.
		if (mViewKey == VIEW_KEY.PHONE_LOCK_HOLDING) {
			if (!ModelInterface.getInstance().isLocked()) {
				mViewKey = VIEW_KEY.START_DIAL;
			}
		}

		return mViewKey;
	}

	private void moveRootActivity() {

		if (currentActivity == null) {
			return;
		}

		// Any activity other than StartActivity is finished first. When StartActivity is already
		// current, it is relaunched only if isCommonErrorDialogStack() is true.
		if (!currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();
		} else {
			if (!isCommonErrorDialogStack()) {
				return;
			}
		}

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				StartActivity.class);
		// CLEAR_TOP removes the activities above an existing StartActivity in the task instead of
		// stacking a second instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.startActivity(intent);
	}

	/**
	 * No CLEAR_TOP is set, so LoginActivity is stacked on top of the current activity, which is
	 * not finished.
	 */
	private void viewLoginActivity() {

		if (currentActivity == null) {
			return;
		}
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				LoginActivity.class);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	public void finishActivity() {
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}
	
	public boolean isFinish() {
		return mFinish;
	}
	
	public void setFinishOff() {
		mFinish = false;
	}
	
	public void setFinishOn() {
		mFinish = true;
	}

	private void exitActivity() {
		// The key is set before the null check, so it becomes START_HOME even when no activity is
		// current.
		mViewKey = VIEW_KEY.START_HOME;

		if (currentActivity == null) {
			return;
		}

		// StartActivity and PhoneActivity simply finish. Any other screen raises mFinish and
		// brings StartActivity back with CLEAR_TOP.
		if (currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(PhoneActivity.class)) {
			currentActivity.finish();

		} else {
			mFinish = true;
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.startActivity(intent);
		}
	}

	private void exitHdcamActivity() {
		exitHdcamActivity(false);
	}

	/**
	 * Ends the camera setup flow and asks CameraSelectStartActivity to close right away.
	 */
	public void killHdcamActivity() {
		exitHdcamActivity(true);
	}

	private void exitHdcamActivity(boolean killAll) {

		// The key is set before the null check, so it becomes START_CAMERA_SELECT_HOME even when
		// no activity is current.
		mViewKey = VIEW_KEY.START_CAMERA_SELECT_HOME;

		if (currentActivity == null) {
			return;
		}

		// CameraSelectStartActivity, StartActivity and PhoneActivity simply finish. For these the
		// kill_immediately extra is never sent.
		if (currentActivity.getClass().equals(CameraSelectStartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(StartActivity.class)) {
			currentActivity.finish();

		} else if (currentActivity.getClass().equals(PhoneActivity.class)) {
			currentActivity.finish();

		} else {
			mFinish = true;
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					CameraSelectStartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The extra is added only when killAll is true. It reaches CameraSelectStartActivity
			// only through this relaunch branch.
			if (killAll) {
				intent.putExtra("kill_immediately", true);
			}
			currentActivity.startActivity(intent);
		}
	}

	private void viewDialActivity() {

		if (currentActivity == null) {
			return;
		}

		// When DialActivity is already current it is refreshed rather than relaunched.
		if (currentActivity.getClass().equals(DialActivity.class)) {
			refleshView();
		} else {
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					DialActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.setIsDestroy(true);
			currentActivity.startActivity(intent);

			// The new screen is started before the old one finishes. Only PhoneActivity,
			// SelectActivity and TamActivity are finished; other callers remain beneath
			// DialActivity.
			if (currentActivity.getClass().equals(PhoneActivity.class)) {
				currentActivity.finish();
			}
			if (currentActivity.getClass().equals(SelectActivity.class)) {
				currentActivity.finish();
			}
			if (currentActivity.getClass().equals(TamActivity.class)) {
				currentActivity.finish();
			}
		}
	}

	/**
	 * Returns at once when an activity already exists. Otherwise it sends the notify broadcast
	 * once and then waits for an activity to appear.
	 */
	public void viewStartActivity() {
		if (!isActivityExist()) {
			Intent broadcastIntent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
			MyApplication.getInstance().sendBroadcast(broadcastIntent);
			// There is no timeout. The calling thread stays in this loop until isActivityExist()
			// reports true, and interrupts are swallowed, so it keeps polling.
			while (!isActivityExist()) {
				try {
					Thread.sleep(100); // 0.1秒待ち
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	private void viewPhoneActivity() {

		// Works on a local copy so the whole method uses one activity, even if currentActivity is
		// replaced during the wait below.
		BaseActivity activity = currentActivity;
		if (null == activity) {
			// With no current activity this call only waits for one to exist. PhoneActivity is not
			// started on this path.
			viewStartActivity();
			return;
		}

		if (activity.getClass().equals(PhoneActivity.class)) {
			refleshView();
		} else {
			boolean isForeGround = SecurityNotification.getInstance().checkRunningAppProcess();
			// The broadcast and wait run when the app is not in the foreground or
			// isPhoneActivities() is false. Otherwise PhoneActivity is started straight away.
			if (!isForeGround || !isPhoneActivities()) {
				Log.d(TAG, "Not Start PhoneActivities.");
				Intent broadcastIntent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
				MyApplication.getInstance().sendBroadcast(broadcastIntent);
				// There is no timeout. The calling thread is held until checkRunningAppProcess()
				// reports true.
				while (!SecurityNotification.getInstance().checkRunningAppProcess()) {
					try {
						Thread.sleep(100); // 0.1秒待ち
					} catch (Exception e) {
						// do nothing
					}
				}
			}

			activity.removeDialog();
			activity.setVisible(true);

			Intent intent = new Intent(activity.getApplicationContext(),
					PhoneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.setIsDestroy(true);
			activity.startActivity(intent);
			// Only SensorAlertActivity is finished after PhoneActivity is launched. Any other
			// caller stays on the stack below it.
			if (activity.getClass().equals(SensorAlertActivity.class)) {
				activity.finish();
			}
		}
	}

	private void viewSelectActivity() {

		if (currentActivity == null) {
			return;
		}

		// StartActivity and DialActivity are kept beneath the new screen. Every other current
		// activity is finished first.
		if (!currentActivity.getClass().equals(StartActivity.class)
				&& !currentActivity.getClass().equals(DialActivity.class)) {
			currentActivity.finish();

		}
		if (currentActivity.getClass().equals(SelectActivity.class)) {
			refleshView();
		} else {
			currentActivity.removeDialog();
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					SelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.setIsDestroy(true);
			currentActivity.startActivity(intent);
		}
	}

	private void viewTamActivity() {

		if (currentActivity == null) {
			return;
		}
		if (currentActivity.getClass().equals(TamActivity.class)) {
			refleshView();
		} else {
			currentActivity.removeDialog();
			Intent intent = new Intent(currentActivity.getApplicationContext(),
					TamActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.setIsDestroy(true);
			currentActivity.startActivity(intent);
		}
	}

	private void viewSearchActivity() {

		if (currentActivity == null) {
			return;
		}

		// There is no refresh check here, so BaseUnitSearchActivity is relaunched even when it is
		// already current.
		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				BaseUnitSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewInitialActivity(VIEW_KEY goView) {

		if (currentActivity == null) {
			return;
		}

		Class<?> clazz = null;
		int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

		// Case labels are the view key positions given by the VIEW_KEY switch table
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[goView.ordinal()]) {
		// NEW_TASK together with CLEAR_TASK empties the existing task, so this screen starts with
		// nothing behind it. Keys 252, 261 and 285 do the same.
		case 36:
			clazz = BaseUnitSearchFirstActivity.class;
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			break;
		case 37:
			clazz = BaseUnitSearchApActivity.class;
			break;
		case 38:
			clazz = BaseUnitSearchAddActivity.class;
			break;
		case 39:
			clazz = BaseUnitSearchRegistActivity.class;
			break;
		// Two keys lead to the same static-info screen.
		case 41:
		case 254:
			clazz = WifiSettingStaticInfoActivity.class;
			break;
		case 42:
			clazz = WifiPasswordActivity.class;
			break;
		case 43:
			clazz = WifiCheckActivity.class;
			break;
		// All eight keys lead to the one password check screen. Case 56 is not among them and
		// falls to the default.
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 57:
			clazz = BaseUnitCheckPasswordActivity.class;
			break;
		case 250:
			clazz = InitialSettingSelectActivity.class;
			break;
		case 251:
			// The restart flag is set on the model before the camera initial setting screen is
			// launched.
			SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
			clazz = HdcamInitialSettingActivity.class;
			break;
		case 252:
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			clazz = HdcamSearchApActivity.class;
			break;
		case 253:
			clazz = HdcamWifiPasswordActivity.class;
			break;
		case 260:
			clazz = HdcamWifiCheckActivity.class;
			break;
		case 261:
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;
			clazz = HdcamSearchAddActivity.class;
			break;
		case 262:
			clazz = HdcamSearchRegistActivity.class;
			break;
		case 263:
		case 264:
		case 265:
		case 266:
		case 267:
			clazz = HdcamCheckPasswordActivity.class;
			break;
		case 290:
			clazz = HdcamInitialSetupFailedActivity.class;
			// finishListActivity() is called only for the failure and restart screens, before the
			// intent is built.
			finishListActivity();
			break;
		case 291:
			clazz = HdcamInitialSetupFailedRecoveryActivity.class;
			break;
		case 295:
			clazz = HdcamInitialSetupRestartActivity.class;
			finishListActivity();
			break;
		// Keys not listed return without removing the dialog or starting anything.
		default:
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(flag);
		// The destroy flag is raised only when leaving a screen other than
		// InitialSettingSelectActivity while the model reports the initial state. The hmdect flag
		// is cleared on every path.
		if (!currentActivity.getClass().equals(
				InitialSettingSelectActivity.class)) {
			if (ModelInterface.getInstance().isInitial()) {
				currentActivity.setIsDestroy(true);
			}
		}
		currentActivity.setIsHmdectDestroy(false);
		currentActivity.startActivity(intent);
	}

	private void viewCountryRegionActivity(VIEW_KEY goView) {

		if (currentActivity == null) {
			HmdectLog.w("current activity is null");
			return;
		}

		Class<?> clazz = null;
		int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;

		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[goView.ordinal()]) {
		// Only key 285 navigates here. Every other key returns without any change.
		case 285:
			clazz = CountryRegionSelectActivity.class;
			flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK;

			break;
		default:
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(flag);
		// The destroy flag is raised unless CountryRegionSelectActivity is itself the current
		// screen.
		if (!currentActivity.getClass().equals(CountryRegionSelectActivity.class)) {
			currentActivity.setIsDestroy(true);
		}
		currentActivity.setIsHmdectDestroy(false);
		currentActivity.startActivity(intent);
	}

	/**
	 * Sensor and control screens raise both the destroy and hmdect flags on the current activity.
	 */
	private void viewSensorActivity() {

		if (currentActivity == null) {
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				SensorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewSensorInfoActivity() {

		if (currentActivity == null) {
			return;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				SensorInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewControlActivity(VIEW_KEY goView) {

		Class<?> clazz = null;

		if (currentActivity == null) {
			return;
		}

		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[goView.ordinal()]) {
		case 60:
			clazz = SmartPlugActivity.class;
			break;
		case 61:
			clazz = SmartPlugPowerActivity.class;
			break;
		case 62:
			clazz = SmartPlugAlertActivity.class;
			break;
		case 224:
			clazz = ControlListActivity.class;
			break;
		case 225:
			clazz = ThermostatDeviceListActivity.class;
			break;
		case 226:
			clazz = ThermostatControllerActivity.class;
			break;
		case 232:
			clazz = SmartSwitchActivity.class;
			break;
		case 233:
			clazz = SmartSwitchDimmerSettingActivity.class;
			break;
		case 294:
			clazz = FanControllerActivity.class;
			break;
		default:
			break;
		}

		currentActivity.removeDialog();
		Intent intent = new Intent(currentActivity.getApplicationContext(),
				clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(true);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	/**
	 * Telephone setup screens close the progress dialog instead of calling removeDialog(). They
	 * leave the destroy flag false and raise only the hmdect flag.
	 */
	private void viewTelephoneMenuActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockListActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCallBlockEditActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCallBlockEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneMenuSecondActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneMenuSecondActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

	private void viewTelephoneEditActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneAreaCodeActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneAreaCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneAohSettingActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneAohSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneHubPinActivity() {

		if (currentActivity == null) {
			return;
		}
		
		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneHubPinActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}
	
	private void viewTelephoneCountryActivity() {

		if (currentActivity == null) {
			return;
		}

		closeProgressDialog();

		Intent intent = new Intent(currentActivity.getApplicationContext(),
				TelephoneCountryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.setIsDestroy(false);
		currentActivity.setIsHmdectDestroy(true);
		currentActivity.startActivity(intent);
	}

}
