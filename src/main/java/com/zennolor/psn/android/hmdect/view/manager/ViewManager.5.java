package com.zennolor.psn.android.hmdect.view.manager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceRegisteredActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.ExpandYourSystemActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectActivity;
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
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriRepeatSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

/**
 * Routes VIEW_KEY requests to screen launches and remembers the last accepted key in mViewKey; the
 * home helpers below pick the start screen from what is registered.
 */
public class ViewManager {

	/**
	 * Indexed by VIEW_KEY ordinal; the value found there is the number the case labels in setView
	 * match, so a case number is not the ordinal itself.
	 */
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
	private String TAG = "ViewManager";
	/**
	 * Stays null until an activity is set, in which case setView reports the move as not started
	 * from home.
	 */
	private BaseActivity currentActivity = null;
	private VIEW_KEY mViewKey;

	/**
	 * setView
	 * 画面遷移
	 * 
	 * @param key
	 *            VIEW_KEY
	 */
	public void setView(VIEW_KEY key) {

		// Only true when the screen being left is StartActivity; a null currentActivity leaves it
		// false.
		boolean isActivityStartedFromHome = false;

		// 電話機向け処理のGuard
		if (isCallerViewKeys() && !isPhoneViewKeys(key, true)) {
			Log.d(TAG, "Guard!! >> setView KEY = " + key);
		} else {
			
			Log.d(TAG, "setView KEY = " + key);
			// Reset for every accepted key, including the trace-only keys below that change no
			// screen.
			setVianaConnectDialogRedraw(false);

			// Keys are matched by their position in the VIEW_KEY switch table
			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()]) {
			case 4:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				// These keys are only traced; the current view is left unchanged
				HmdectLog.trace(key + " call");
				break;
			default:
				{
					// Saved before overwriting because the hub selection screen needs to know
					// which view it was reached from.
					VIEW_KEY oldKey = mViewKey;
					// Set before any launch, so keys that fall to the inner default still become
					// the current view without opening a screen.
					mViewKey = key;

					// Any activity waiting for a result is closed before the next screen is
					// chosen.
					closeActivityForResult();

					if (currentActivity != null) {
						isActivityStartedFromHome = currentActivity instanceof StartActivity;
					}
					// Recorded before the new screen starts so it can read where it was entered
					// from.
					SecurityModelInterface.getInstance().setActivityStartedFromHome(isActivityStartedFromHome);

					// 階層毎のActivity取得処理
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
						case 26:
						case 27:
						case 28:
						case 29:
						case 35:
							// Greeting menu entries of the answering device return to its second
							// screen; every other key in this group goes to the dial screen.
							if (getSecurityTam() == R.string.greeting_menu_record_greeting ||
							getSecurityTam() == R.string.greeting_menu_check_greeting ||
							getSecurityTam() == R.string.greeting_menu_pre_recorded) {
								viewAnsweringDeviceSecondActivity();
							} else {
								viewDialActivity();
							}
							break;

						case 5:
						case 6:
							viewDialActivity();
							break;

						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
							viewPhoneActivity();
							break;

						case 14:
						case 15:
							viewSelectActivity();
							break;

						case 16:
						case 17:
							viewTamActivity();
							break;

						// アプリ終了
						case 18:
							exitActivity();
							break;

						case 19:
							viewSearchActivity();
							break;

						// 初期設定画面
						case 36:
						case 37:
						case 38:
						case 39:
						case 41:
						case 42:
						case 43:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 57:
						case 250:
						case 254:
							// Only the first base search marks the view as restarted; the other
							// keys in this group open the initial screen without touching the
							// flag.
							if (key == VIEW_KEY.BASE_SEARCH_FIRST) {
								SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
							}
							viewInitialActivity(key);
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
							// These keys open no screen of their own and return to the root
							// activity.
							moveRootActivity();
							break;

						case 44:
						case 45:
						case 46:
						case 47:
						case 48:
						case 108:
						case 109:
						case 110:
						case 111:
						case 112:
						case 113:
						case 114:
						case 115:
						case 116:
						case 117:
						case 118:
						case 119:
						case 120:
						case 121:
						case 122:
						case 123:
						case 124:
						case 125:
						case 126:
						case 127:
						case 128:
						case 129:
						case 130:
						case 131:
						case 132:
						case 133:
						case 134:
						case 135:
						case 136:
						case 137:
						case 138:
						case 139:
						case 140:
						case 141:
						case 142:
						case 143:
						case 144:
						case 145:
						case 146:
						case 147:
						case 148:
						case 149:
						case 150:
						case 151:
						case 152:
						case 153:
						case 154:
						case 155:
						case 156:
						case 157:
						case 158:
						case 159:
						case 160:
						case 161:
						case 162:
						case 163:
						case 164:
						case 165:
						case 166:
						case 167:
						case 168:
						case 169:
						case 170:
						case 171:
						case 172:
						case 181:
						case 185:
						case 186:
						case 187:
						case 188:
						case 189:
						case 190:
						case 191:
						case 192:
						case 193:
						case 194:
						case 195:
						case 196:
						case 197:
						case 198:
						case 209:
						case 210:
						case 212:
						case 213:
						case 214:
						case 215:
						case 216:
						case 217:
						case 218:
						case 219:
						case 220:
						case 227:
						case 228:
						case 229:
						case 230:
						case 231:
						case 241:
						case 242:
						case 243:
						case 244:
						case 245:
						case 246:
						case 247:
						case 248:
						case 249:
						case 255:
						case 256:
						case 257:
						case 258:
						case 259:
						case 286:
						case 287:
						case 288:
						case 289:
							// The key is passed through so the setting screen can choose its own
							// page.
							viewSettingActivity(key);
							break;

						case 58:
						case 107:
						case 236:
							viewSensorActivity();
							break;

						case 59:
							viewSensorInfoActivity();
							break;

						case 60:
						case 61:
						case 62:
						case 224:
						case 225:
						case 226:
						case 232:
						case 233:
						case 294:
							viewControlActivity(key);
							break;

						case 63:
							viewTelephoneMenuActivity();
							break;

						case 64:
							viewTelephoneCallBlockActivity();
							break;

						case 65:
							viewTelephoneCallBlockListActivity();
							break;

						case 66:
							viewTelephoneCallBlockListActivity();
							break;

						case 67:
							viewTelephoneCallBlockEditActivity();
							break;

						case 68:
							viewTelephoneMenuSecondActivity();
							break;

						case 69:
							viewTelephoneEditActivity();
							break;

						case 70:
							viewTelephoneAreaCodeActivity();
							break;

						case 71:
							viewTelephoneAohSettingActivity();
							break;

						case 72:
						case 73:
							viewTelephoneHubPinActivity();
							break;

						case 74:
							viewTelephoneCountryActivity();
							break;

						case 75:
							viewAnsweringDeviceActivity();
							break;

						case 76:
						case 80:
						case 81:
						case 84:
							viewAnsweringDeviceSecondActivity();
							break;

						case 77:
						case 78:
						case 79:
							viewAnsweringDeviceGreetingActivity();
							break;

						case 82:
							viewAnsweringDeviceOutGoingCallActivity();
							break;

						case 83:
							viewAnsweringDeviceEditActivity();
							break;

						case 85:
							viewAnsweringDeviceTelNumEditActivity();
							break;

						case 86:
							viewActivity(CameraListActivity.class);
							break;

						case 87:
							viewActivity(OutdoorCameraActivity.class);
							break;

						case 88:
							viewActivity(BabyMonitorActivity.class);
							break;

						case 89:
							viewActivity(RecordingDateListActivity.class);
							break;

						case 90:
							viewActivity(RecordingListActivity.class);
							break;

						case 91:
							viewActivity(RecordingPlayActivity.class);
							break;

						case 92:
							viewActivity(CameraListSettingActivity.class);
							break;

						case 93:
							viewActivity(OutdoorCameraSettingsMainActivity.class);
							break;

						case 94:
						case 98:
							viewActivity(OutdoorCameraSettingsMotionActivity.class);
							break;

						case 95:
							viewActivity(OutdoorCameraSettingsImageActivity.class);
							break;

						case 96:
							viewActivity(OutdoorCameraSettingsBrightActivity.class);
							break;

						case 97:
						case 99:
							viewActivity(OutdoorCameraSettingsAdvancedActivity.class);
							break;

						case 100:
							viewActivity(BabyMonitorSensorLogActivity.class);
							break;

						case 101:
							viewActivity(BabyMonitorSettingsMainActivity.class);
							break;

						case 102:
						case 104:
							viewActivity(BabyMonitorSettingsTempActivity.class);
							break;

						case 103:
						case 105:
							viewActivity(BabyMonitorSettingsSoundActivity.class);
							break;

						case 106:
							viewSensorCallingLogActivity();
							break;

						case 183:
						case 184:
							viewSensorAlertActivity();
							break;

						case 199:
						case 201:
							viewLoginActivity();
							break;

						case 211:
							viewActivity(DeviceRegisteredActivity.class);
							break;

						case 222:
							// Receives the key that was current before this call, not the new one.
							viewSelectHubActivity(oldKey);
							break;

						case 223:
							viewDeregistrationHubListActivity();
							break;

						case 237:
							viewActivity(SettingMimamoriActivity.class);
							break;

						case 238:
							viewActivity(SmartControlMultiTriggerSensorListActivity.class);
							break;

						case 239:
							viewActivity(SettingMimamoriEditActivity.class);
							break;

						case 240:
							viewActivity(SettingMimamoriRepeatSettingActivity.class);
							break;

						case 251:
							// The restart flag is set before the HD camera initial setting screen
							// opens.
							SecurityModelInterface.getInstance().setIsViewRestartFlg(true);
							viewActivity(HdcamInitialSettingActivity.class);
							break;

						case 252:
						case 253:
						case 260:
						case 261:
						case 262:
						case 263:
						case 264:
						case 265:
						case 266:
						case 267:
						case 290:
						case 291:
						case 295:
							viewInitialActivity(key);
							break;

						case 268:
							viewStartSelectCameraActivity();
							break;

						case 269:
							viewActivity(CameraSelectActivity.class);
							break;

						case 270:
						case 276:
							viewActivity(HdcamSettingActivity.class);
							break;
						case 271:
							viewActivity(HdcamActivity.class);
							break;
						case 272:
							viewActivity(HdcamThumbnailActivity.class);
							break;
						case 273:
							viewActivity(HdcamRecordingDateListActivity.class);
							break;
						case 274:
							viewActivity(HdcamRecordingListActivity.class);
							break;
						case 275:
							viewActivity(HdcamRecordingPlayActivity.class);
							break;
						case 277:
							viewActivity(SmartRecordingListActivity.class);
							break;
						case 278:
						case 279:
							viewActivity(SmartRecordingConfigureTriggerActivity.class);
							break;
						case 280:
							viewActivity(HdcamSensorLogActivity.class);
							break;
						case 281:
						case 282:
							viewActivity(HdcamDeregistrationSelectActivity.class);
							break;
						case 283:
							viewActivity(HdcamLoginActivity.class);
							break;
						case 284:
							exitHdcamActivity();
							break;
						case 285:
							viewCountryRegionActivity(key);
							break;

						case 292:
						case 293:
							viewActivity(ExpandYourSystemActivity.class);
							break;

						// Keys not listed here update mViewKey but leave the screen unchanged.
						default:
							break;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * TOP画面遷移
	 * 
	 * @see com.zennolor.psn.android.hmdect.view.manager.ViewManager#setView(com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY)
	 */	
	public SECURITY_STATE_KEY setViewHome() {
		
		// Checks run in a fixed order: registered bases first, then registered HD cameras, then
		// the plain home screen. For example, zero bases and one registered HD camera give
		// START_CAMERA_SELECT_HOME with CAMERA_LIST.
		SECURITY_STATE_KEY key;
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			// Even with a base registered, camera selection takes priority while an HD camera is
			// in initial setup or connecting.
			if (isHdcamInittialOrConnectingState()) {
				setView(VIEW_KEY.CAMERA_SELECT);
				key = SECURITY_STATE_KEY.CAMERA_LIST;
			} else {
				setView(VIEW_KEY.START_HOME);
				key = SECURITY_STATE_KEY.HOME;
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
			key = SECURITY_STATE_KEY.CAMERA_LIST;
		} else {
			setView(VIEW_KEY.START_HOME);
			key = SECURITY_STATE_KEY.HOME;
		}
		// The returned state always matches the view opened above, so callers can move the
		// security state to agree with it.
		return key;
	}
	
	
	/**
	 * 
	 * @see com.zennolor.psn.android.hmdect.view.manager.ViewManager#setViewKey(com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY)
	 */
	public SECURITY_STATE_KEY setViewKeyHome() {
		
		// Follows the same order as setViewHome but calls setViewKey instead of setView.
		SECURITY_STATE_KEY key;
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			if (isHdcamInittialOrConnectingState()) {
				setViewKey(VIEW_KEY.CAMERA_SELECT);
				key = SECURITY_STATE_KEY.CAMERA_LIST;
			} else {
				setViewKey(VIEW_KEY.START_HOME);
				key = SECURITY_STATE_KEY.HOME;
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			setViewKey(VIEW_KEY.START_CAMERA_SELECT_HOME);
			key = SECURITY_STATE_KEY.CAMERA_LIST;
		} else if (SecurityModelInterface.getInstance().isMantenanceMode()) {
			key = SECURITY_STATE_KEY.NOT_CHANGE;
		} else {
			setViewKey(VIEW_KEY.START_HOME);
			key = SECURITY_STATE_KEY.HOME;
		}
		return key;
	}
	
	/**
	 * 
	 * ホームへ遷移するソフトキーを押下する.
	 * 
	 */
	public void softKeyPressHome() {
		
		// Chooses the same targets as setViewHome, but as soft key items, so the HOME result maps
		// to START_HOMESECURITY_TOP.
		if (ModelInterface.getInstance().getBaseInfoCount(true) >= 1) {
			
			if (isHdcamInittialOrConnectingState()) {
				softKeyPress(VIEW_ITEM.CAMERA_SELECT);
			} else {
				softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		} else if (SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
			softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
		} else {
			softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
		}
	}

	/**
	 * 現在Activityを返す.
	 * 
	 */
	public Class<?> getActivity() {
		
		// getView is called again below, so the value logged here and the one converted can differ
		// if the view changes in between.
		Log.d(TAG, "getView()=" + getView());

		Class<?> activity = convKEYtoClass(getView());

		return activity;
	}

	
}
