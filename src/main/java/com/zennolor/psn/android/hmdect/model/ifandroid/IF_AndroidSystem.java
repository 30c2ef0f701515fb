/*
 * Wraps Android system services for the app: dial and call intents, key tones and haptic feedback,
 * call-state and proximity events, keyguard state and shutdown. setContext must run first, since
 * it fetches the audio, vibrator and telephony services and starts call-state listening; most
 * other methods read those fields. Call-state changes and proximity transitions are forwarded to
 * every registered IF_AndroidSystemListener, the proximity ones only while detection is enabled.
 * exitSystem stops notifications, services and call-state listening and releases tone generators.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.service.OutputDeviceStateService;
import com.zennolor.psn.android.hmdect.service.PhoneService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IF_AndroidSystem {

	private static final String TAG = "IF_AndroidSystem";

	private Context mContext;

	// 以下はダイヤル操作時処理用 取り扱えるキーは 0-9,*,#
	private AudioManager am;

	private Vibrator vib;

	private static final int DIAL_KEY_TONE_DURATION_MS = 200;

	/**
	 * Ordinals double as indexes into mToneGenerators: FOR_IDLE is slot 0, FOR_TALKING slot 1.
	 */
	public enum DialToneDestination {
		FOR_IDLE, FOR_TALKING,
	};

	// マッピング用マップ
	private HashMap<DIAL_KEY, Integer> mKeyMap;

	/**
	 * One lazily created generator per DialToneDestination, released in exitSystem.
	 */
	private ToneGenerator[] mToneGenerators = new ToneGenerator[2];

	private List<IF_AndroidSystemListener> mListeners = new ArrayList<IF_AndroidSystemListener>();

	private TelephonyManager mTelephonyManager;

	/**
	 * constructor
	 */
	public IF_AndroidSystem() {
		createKeyMap();
	}

	/**
	 * リスナー追加.
	 * 
	 * @param l 追加リスナー
	 */
	public void addIfAndroidSystemListener(IF_AndroidSystemListener l) {
		// Listeners are compared with equals, so adding one already present does nothing.
		for (IF_AndroidSystemListener listener : mListeners) {
			if (listener.equals(l)) {
				return;
			}
		}
		mListeners.add(l);
	}

	/**
	 * Removes only the first equal listener; the break right after removal stops the loop before
	 * the modified list is iterated again.
	 */
	public void removeOtherEventListener(IF_AndroidSystemListener l) {
		for (IF_AndroidSystemListener listener : mListeners) {
			if (listener.equals(l)) {
				mListeners.remove(listener);
				break;
			}
		}
	}

	/**
	 * get package name
	 * 
	 * @return パッケージ名
	 */
	public String getPackageName() {
		// Returns an empty string until setContext supplies a context.
		return mContext == null ? "" : mContext.getPackageName();
	}

	/**
	 * アプリのデフォルトフォルダ取得
	 */
	public String getDefalutFolderName() {
		return mContext == null ? "" : mContext.getFilesDir().toString();
	}

	/**
	 * Unlike getPackageName this calls mContext directly, so it needs setContext first; an unknown
	 * package yields an empty string.
	 */
	public String getVersionName() {
		PackageInfo packageInfo;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return packageInfo.versionName;
	}

	/**
	 * create Key Map
	 */
	private void createKeyMap() {
		// Values are ToneGenerator tone types passed to startTone; star and pound use the DTMF S
		// and P constants.
		mKeyMap = new HashMap<DIAL_KEY, Integer>();
		mKeyMap.put(DIAL_KEY.KEY0, 0);
		mKeyMap.put(DIAL_KEY.KEY1, 1);
		mKeyMap.put(DIAL_KEY.KEY2, 2);
		mKeyMap.put(DIAL_KEY.KEY3, 3);
		mKeyMap.put(DIAL_KEY.KEY4, 4);
		mKeyMap.put(DIAL_KEY.KEY5, 5);
		mKeyMap.put(DIAL_KEY.KEY6, 6);
		mKeyMap.put(DIAL_KEY.KEY7, 7);
		mKeyMap.put(DIAL_KEY.KEY8, 8);
		mKeyMap.put(DIAL_KEY.KEY9, 9);
		mKeyMap.put(DIAL_KEY.KEY_ASTER, ToneGenerator.TONE_DTMF_S);
		mKeyMap.put(DIAL_KEY.KEY_SHARP, ToneGenerator.TONE_DTMF_P);
		mKeyMap.put(DIAL_KEY.NON, 15);

	}

	/**
	 * @param context Context
	 */
	public void setContext(Context context) {
		// Also starts call-state listening, which exitSystem stops with LISTEN_NONE.
		mContext = context;
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private SensorManager mSensorManager;
	private boolean mRegisteredSensor = false;

	/**
	 * An existing registration is removed first, so repeated calls leave one; mRegisteredSensor
	 * keeps registerListener's result. Without a proximity sensor nothing is registered.
	 */
	public void registerProximitySensorListener() {
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (proximitySensor != null) {
			if (mRegisteredSensor) {
				mSensorManager.unregisterListener(mProximitySensorListener);
				mRegisteredSensor = false;
			}
			mRegisteredSensor = mSensorManager.registerListener(mProximitySensorListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void unregisterProximitySensorListener() {
		// Does nothing unless the last registration succeeded.
		if (mRegisteredSensor) {
			mSensorManager.unregisterListener(mProximitySensorListener);
			mRegisteredSensor = false;
		}
	}

	/**
	 * ダイヤル画面起動
	 * 
	 * @param num 電話番号
	 */
	public void startTelephone(String num) {
		try {
			Log.d(TAG, "start Telephone");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
			mContext.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "Telephone not found");
		}
	}

	/**
	 * 発信
	 * 
	 * @param num 電話番号
	 */
	public void callTelephone(String num) {
		try {
			Log.d(TAG, "call Telephone");
			// ACTION_CALL places the call directly, whereas startTelephone's ACTION_DIAL only
			// opens the dialer with the number filled in.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			mContext.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "Telephone not found");
		}
	}

	/**
	 * start Dial Tone
	 */
	public void startDialTone(DIAL_KEY dialKey, DialToneDestination dialToneDestination) {
		// Only idle key presses play a local tone; the FOR_TALKING branch does nothing.
		if (dialToneDestination == DialToneDestination.FOR_IDLE) {
			final int streamType = AudioManager.STREAM_MUSIC;
			// Requires the system dial-pad tone setting on and an audible music stream in normal
			// ringer mode.
			if (isDtmfTone(streamType)) {

				final int idx = dialToneDestination.ordinal();
				assert (idx < mToneGenerators.length);

				// Created on first use at volume 80; if creation fails the slot stays null and is
				// retried on the next key press.
				if (mToneGenerators[idx] == null) {
					mToneGenerators[idx] = createToneGenerator(streamType, 80);
				}

				ToneGenerator toneGen = mToneGenerators[idx];
				if (toneGen != null) {
					// Keys absent from mKeyMap are ignored; each tone lasts 200 ms.
					if (mKeyMap.containsKey(dialKey)) {
						toneGen.startTone(mKeyMap.get(dialKey), DIAL_KEY_TONE_DURATION_MS);
					}
				}
			}
		} else if (dialToneDestination == DialToneDestination.FOR_TALKING) {
			// Do nothing
		}
	}

	/**
	 * 生成に失敗した場合はnullを返す
	 */
	private ToneGenerator createToneGenerator(int streamType, int volume) {
		// Any construction exception is swallowed so the caller sees null.
		ToneGenerator toneGenerator = null;
		try {
			toneGenerator = new ToneGenerator(streamType, volume);

		} catch (Exception e) {
		}
		return toneGenerator;
	}

	public void startButtonVibrator() {
		// Vibrates for 8 ms only when system haptic feedback is enabled.
		if (isVibrator()) {
			vib.vibrate(8);
		}
	}

	private int getDtmfToneVolume(int streamType) {
		if (am != null) {
			// Silent and vibrate ringer modes report 0, which isDtmfTone treats as muted.
			if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				return am.getStreamVolume(streamType);
			}
		}
		return 0;
	}

	/**
	 * check whether DTMF tone or not
	 */
	private boolean isDtmfTone(int streamType) {
		boolean rtn = false;
		int dtmfToneFlg = 0;

		int volume = getDtmfToneVolume(streamType);
		try {
			// A missing setting is logged and leaves the result false.
			dtmfToneFlg = Settings.System.getInt(mContext.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING);
			if ((dtmfToneFlg != 0) && (volume != 0)) {
				rtn = true;
			}

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * check Button vibrator
	 */
	private boolean isVibrator() {
		boolean rtn = false;
		int vibrateFlg = 0;
		try {
			vibrateFlg = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
			if (vibrateFlg != 0) {
				rtn = true;
			}

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return rtn;
	}

	/**
	 * アプリ終了
	 */
	public void exitSystem() {
		PhoneNotification.stopCallNotification();
		PhoneNotification.stopTamNotification(0, 0);
		PhoneNotification.stopMissedCallNotification();
		PhoneNotification.stopVMNotification();
		SecurityNotification.stopNotification(mContext);
		Intent intent = new Intent(mContext, OutputDeviceStateService.class);
		mContext.stopService(intent);
		Intent intentPS = new Intent(mContext, PhoneService.class);
		mContext.stopService(intentPS);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		// Nulling each slot lets a later startDialTone create a fresh generator.
		for (int i = 0; i < mToneGenerators.length; i++) {
			if (mToneGenerators[i] != null) {
				mToneGenerators[i].release();
				mToneGenerators[i] = null;
			}
		}
	}

	public boolean isLocked() {
		KeyguardManager mKeyguardManager;
		// Falls back to the application context when setContext has not run.
		if (mContext == null) {
			mKeyguardManager = (KeyguardManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		} else {
			mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		}
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * The lock guards this flag and mProximitySensorValue against the sensor callback.
	 */
	private boolean mProximitySensorDetectionEnabled = false;
	private Object mProximitySensorLockObj = new Object(); 

	private final int PROXIMITY_SENSOR_VALUE_FAR = 1;
	private final int PROXIMITY_SENSOR_VALUE_NEAR = 2;
	private int mProximitySensorValue = PROXIMITY_SENSOR_VALUE_FAR;

	public void setProximitySensorDetection(boolean isEnable) {

		synchronized (mProximitySensorLockObj) {
			if (mSensorManager != null && mProximitySensorListener != null) {
				if (isEnable) {
					mProximitySensorDetectionEnabled = true;

					// Enabling while the last reading is far sends an immediate far notification,
					// giving listeners a starting state.
					if (mProximitySensorValue == PROXIMITY_SENSOR_VALUE_FAR) {
						proximitySensorChanged(true);
					}

				} else {
					mProximitySensorDetectionEnabled = false;

					// 初期状態に戻しておく
					mProximitySensorValue = PROXIMITY_SENSOR_VALUE_FAR;
				}
			} else {
				// Reached when registerProximitySensorListener has not run, since only it sets
				// mSensorManager.
				Log.e(TAG, "setProximitySensorDetection() invalid state. isEnable = " + isEnable + " / mSensorManager = " + mSensorManager);
			}
		}
	}

	// リスナーのインスタンス化
	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			telephoneStateChanged(state);
		}
	};

	public void telephoneStateChanged(int state) {
		boolean isChange = true;
		TELEPHONE_STATE telephoneState = null;
		// Unknown state codes are dropped rather than forwarded as null.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			telephoneState = TELEPHONE_STATE.IDLE;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			telephoneState = TELEPHONE_STATE.RINGING;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			telephoneState = TELEPHONE_STATE.OFFHOOK;
			break;
		default:
			isChange = false;
			break;
		}
		if (isChange) {
			for (IF_AndroidSystemListener listener : mListeners) {
				listener.telephoneStateChanged(telephoneState);
			}
		}
	}

	SensorEventListener mProximitySensorListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			synchronized (mProximitySensorLockObj) {
				if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
					if (event.values != null && event.values.length != 0) {
						// A reading at or above the sensor's maximum range counts as far, anything
						// lower as near; only changes are reported, so repeated readings on one
						// side are silent.
						if (event.values[0] >= event.sensor.getMaximumRange()) {
							if (mProximitySensorValue != PROXIMITY_SENSOR_VALUE_FAR) {
								mProximitySensorValue = PROXIMITY_SENSOR_VALUE_FAR;
								proximitySensorChanged(true);
							} else {
								// 前回も遠い
							}
						} else {
							if (mProximitySensorValue != PROXIMITY_SENSOR_VALUE_NEAR) {
								mProximitySensorValue = PROXIMITY_SENSOR_VALUE_NEAR;
								proximitySensorChanged(false);
							} else {
								// 前回も近い
							}
						}
					}
				}
			}
		}
	};

	public void proximitySensorChanged(boolean isFar) {
		// While detection is disabled the callback still records transitions but none reach
		// listeners.
		if (mProximitySensorDetectionEnabled) {
			for (IF_AndroidSystemListener listener : mListeners) {
				listener.proximitySensorChanged(isFar);
			}
		}
	}
}
