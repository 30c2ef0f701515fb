/*
 * Shows a full-screen sensor alarm, plays an alarm sound and polls the alarm status every five
 * seconds until the alarm ends or is stopped. onCreate loads the sound and reads the notified
 * sensor data. viewDisplaySwitching then draws the device text and icon, sets the entry-delay flag
 * and schedules the first poll. Each poll sends an HTTP request through the view manager, and
 * refleshView later compares the returned status with mNotifyData to redraw, keep polling or
 * leave. The stop button silences the sound, switches the view key to SENSOR_ALERT_STOP and sends
 * a request; its response leads to back(), which returns to the home security screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SensorAlertData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import org.json.JSONObject;

public class SensorAlertActivity extends SecurityBaseActivity implements View.OnClickListener{

	private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
	private DeviceActionInfoData mNotifyData;
	
	/**
	 * センサアラーム詳細
	 */
	private TextView mDevice;
	
	private ImageView mIcon;
	
	private TextView mEntryDelay;
	
	/**
	 * Set only by viewDisplaySwitching; while true the screen shows the entry-delay text and
	 * startSound plays nothing.
	 */
	private boolean mIsEntryDelay = false;
	
	/**
	 * Alarm-stream volume read once in onCreate and used as both channel volumes in startSound.
	 */
	private int mRingVol = 0;
	
	private SoundPool mSoundPool;
	
	private int mSoundId;
	
	private TextView stopButton;
	
	/**
	 * Once true, polls that are already scheduled skip their request; set by stopSensorAlert, back
	 * and onDestroy, and cleared only in onCreate.
	 */
	private boolean m_isStop;
	
	/**
	 * 1 while an entry-delay state is shown, 2 otherwise; refleshViewReal compares it with the
	 * reported alert kind to detect escalation.
	 */
	private int mCurAlertKind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarSensorAlert();
		setContentView(R.layout.sensor_alert);
		
		mDevice = (TextView) findViewById(R.id.TextViewDevice);
		mIcon = (ImageView) findViewById(R.id.ImageViewAlert);
		mEntryDelay = (TextView) findViewById(R.id.TextViewEntryDelay);
		stopButton = (TextView)findViewById(R.id.stopButton);
		stopButton.setOnClickListener(this);
		
		// When this returns true, onCreate ends here, so the sound pool and mNotifyData are never
		// set and no poll is scheduled.
		if(adjustStateMismatchForHome() == true){
			return;
		}
		
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		mRingVol = am.getStreamVolume(AudioManager.STREAM_ALARM);
		
		// A maximum of one stream means only one playback of the alarm can sound at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
		mSoundId = mSoundPool.load(getApplicationContext(), R.raw.appsound02, 0);
		
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 is a successful load; a failed load leaves the screen silent.
				if(status == 0){
					// 再生前に少し待つ
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startSound();
						}
					}, 1000);
				}
				
			}
		});
		mNotifyData = mSecurityModelInterface.getNotifyDataSensor();
		
		viewDisplaySwitching();
		
		// m_isStop is reset here so the polls scheduled from viewDisplaySwitching are allowed to
		// run.
		mSecurityModelInterface.setIsDispSensorAlert(true);
		m_isStop = false;
		
	}
	
	@Override
	public void refleshView(){
		// Posting through mHandler makes refleshViewReal touch the views on the handler's thread
		// rather than on the caller's.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal();
			}
		});
	}

	private void refleshViewReal(){
		switch(vm.getView()){
		case SENSOR_ALERT:
			SensorAlertData data = mSecurityModelInterface.getSensorAlertData();
			
			//アラーム停止中
			int alertKind = data.getAlertKind();
			// Per the Japanese comment, alert kind 0 means the alarm has stopped, so the screen
			// closes and the sound is released.
			if(alertKind == 0){
				back();
				return;
			}
			else{
				int state = mNotifyData.getState();
				if(state == SecurityNotification.SENSOR_STATE_BUB_POWER_OUTAGE ||
						state == SecurityNotification.SENSOR_STATE_BUB_POWER_RECOVERY){
					back();
					return;
				}
			}
			
			boolean isRefleshView = false;
			/**
			 * 通知データとステータスデータを比較して必要なら表示切り替えし
			 * 鳴動を開始する
			 */
			if(data.getDeviceKind() != mNotifyData.getDeviceKind() ||
					data.getDeviceNo() != mNotifyData.getDeviceNo()){
				isRefleshView = true;
				HmdectLog.d("=> Change Device!");
			}
			
			// Example: the screen shows a door entry delay (mCurAlertKind 1) and the status now
			// reports kind 2, so it redraws with the red icon and starts the sound.
			if( alertKind == 2 && mCurAlertKind == 1){
				isRefleshView = true;
				HmdectLog.d("=> Change Alert!");
			}
			
			if(isRefleshView == true){
				// The notify data is rebuilt from the status and read back; viewDisplaySwitching
				// schedules the next poll itself, so this branch needs no getSensorAlertData call.
				mSecurityModelInterface.setNofyDataFromAlertData(data);
				mNotifyData = mSecurityModelInterface.getNotifyDataSensor();
				viewDisplaySwitching();
				
				startSound();
			}
			else{
				// Nothing changed, so only the next poll is scheduled, which keeps the five-second
				// loop running.
				getSensorAlertData();
			}
			
			break;
			
		case SENSOR_ALERT_STOP:
			/**
			 * センサアラーム一時停止の通信中かも
			 */
			closeProgressDialog();
			back();
			break;
			
		default:
			break;
		}
	}

	private void viewDisplaySwitching() {
		int icon = 0;
		int state = mNotifyData.getState();
		// State 14 shows a fixed string instead of location and device name; the icon is still
		// chosen by the switch below.
		if(state == 14){
			mDevice.setText(getString(R.string.alert_call));
		}
		else{
			String locationPrefix = "";
			int location = mNotifyData.getDeviceAreaNo();
			// With a location, the text becomes the location name, " : ", then the device name;
			// with LOCATION_ID_NONE only the device name is shown.
			if(location != LocationId.LOCATION_ID_NONE){
				locationPrefix = mSecurityModelInterface.getLocationName(location) + " : ";
			}
			
			mDevice.setText(locationPrefix + mNotifyData.getDeviceName());
			
		}
		
		HmdectLog.d("=> viewDisplaySwitching state="+state);
		// Door is the fallback icon for any state the switch does not list.
		icon = R.drawable.sa_door;
		mIsEntryDelay = false;
		switch (state) {
			
		case SecurityNotification.SENSOR_STATE_WINDOW:
			icon = R.drawable.sa_window_open_red;
			break;
		case SecurityNotification.SENSOR_STATE_WINDOW_ENTRY_DELAY:
			icon = R.drawable.sa_window_open;
			mIsEntryDelay = true;
			break;
			
		case SecurityNotification.SENSOR_STATE_DOOR:
			icon = R.drawable.sa_door_red;
			break;
		case SecurityNotification.SENSOR_STATE_DOOR_ENTRY_DELAY:
			icon = R.drawable.sa_door;
			mIsEntryDelay = true;
			break;
			
		case SecurityNotification.SENSOR_STATE_MOTION:
			icon = R.drawable.sa_motion_red;
			break;
		case SecurityNotification.SENSOR_STATE_MOTION_ENTRY_DELAY:
			icon = R.drawable.sa_motion;
			mIsEntryDelay = true;
			break;
			
		case SecurityNotification.SENSOR_STATE_CAMERA_MOTION:
			icon = R.drawable.sa_cameraalert_red;
			break;			
		case SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY:
			icon = R.drawable.sa_cameraalert;
			mIsEntryDelay = true;
			break;
			
		case SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION:
			icon = R.drawable.hdcam_sa_hdcam_alert_red;
			break;			
		case SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY:
			icon = R.drawable.hdcam_sa_hdcam_lightblue;
			mIsEntryDelay = true;
			break;
			
		case SecurityNotification.SENSOR_STATE_GLASS_BREAK:
			icon = R.drawable.sa_glassbreak_red;
			break;			
		case SecurityNotification.SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY:
			icon = R.drawable.sa_glassbreak;
			mIsEntryDelay = true;
			break;
		
		case SecurityNotification.SENSOR_STATE_WATER_LEAK:
			icon = R.drawable.sa_waterleak_red;
			break;
		case SecurityNotification.SENSOR_STATE_MOTION_LIGHT:
			icon = R.drawable.sa_sensorlight_alert_red;
			break;
		case SecurityNotification.SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY:
			icon = R.drawable.sa_sensorlight_alert;
			mIsEntryDelay = true;
			break;
		case SecurityNotification.SENSOR_STATE_DIMMER_SWITCH:
		case SecurityNotification.SENSOR_STATE_ONOFF_SWITCH:
			icon = R.drawable.sa_smartswitch_alert_red;			
			break;
		case SecurityNotification.SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY:
		case SecurityNotification.SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY:
			icon = R.drawable.sa_smartswitch_alert;
			mIsEntryDelay = true;
			break;	
		case SecurityNotification.SENSOR_STATE_GARAGE_SENSOR:
		case SecurityNotification.SENSOR_STATE_GARAGE_SENSOR_OPEN:
		case SecurityNotification.SENSOR_STATE_OTHER_DOOR:
			icon = R.drawable.sa_garagesensor_red;
			break;
		case SecurityNotification.SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY:
		case SecurityNotification.SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY:
			icon = R.drawable.sa_garagesensor;
			mIsEntryDelay = true;
			break;

		case SecurityNotification.SENSOR_STATE_KCR_ALERT_CALL:
			icon = R.drawable.sa_kcr_red;
			break;
		default:
			break;
		}
		mIcon.setImageResource(icon);
	
		// Each entry-delay state uses the plain icon and shows the delay text; each other listed
		// state uses the red icon.
		if(mIsEntryDelay == true){
			mEntryDelay.setVisibility(TextView.VISIBLE);
			mCurAlertKind = 1;
		}
		else{
			mEntryDelay.setVisibility(TextView.INVISIBLE);
			mCurAlertKind = 2;
		}
		
		// Every redraw schedules one poll, so the loop continues as long as redraws or unchanged
		// polls keep happening.
		getSensorAlertData();
	}
	
	@Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj,
			VIEW_ITEM viewItem) {
		// Any response, whatever reqResult holds, closes the dialog and leaves the screen.
		closeProgressDialog();
		back();
	}

	@Override
	public void setDialog() {
		
	}

	@Override
	public void setToast() {
		
	}

	@Override
	public void setIns() {
		
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
				// Back is handed to the view manager and consumed, so the default finish does not
				// run.
				vm.otherPress(VIEW_ITEM.BACK);
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stopButton:
			// Gives the button its pressed look before the stop request is sent.
			stopButton.setBackgroundResource(R.drawable.bt_green_act);
			stopButton.setTextColor(getResources().getColor(R.color.hmdect_pure_white));
			stopSensorAlert();
			break;

		default:
			break;
		}
	}
	
	private void getSensorAlertData(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both conditions are checked when the poll fires, so a stop or a view change
				// within the five seconds cancels the request.
				if(m_isStop == false && vm.getView() == VIEW_KEY.SENSOR_ALERT){
					HmdectLog.d("getSensorAlertData");
					vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				}
			}
		} ,5000);
		
	}
	
	private void startSound() {
	
		// The sound plays only outside entry delay and only when the ringer mode is normal; silent
		// or vibrate modes stay quiet.
		if(mIsEntryDelay == false){				
			final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			HmdectLog.v("RingerMode:" + am.getRingerMode());
			
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ){
				mSoundPool.play(mSoundId, (float)mRingVol, (float)mRingVol, 0, 0, 1.0F);
			}
		}
		
	}
	
	private void stopSensorAlert(){
		// Guards against repeated taps, since the pool is released on the first one.
		if(m_isStop == false){
			// The pool is released first so the alarm falls silent at once, before the request
			// round trip.
			mSoundPool.release();
			m_isStop = true;
			vm.showProgressDialog();
			// The view key is changed before the request, so that request and its refresh are
			// handled as SENSOR_ALERT_STOP.
			vm.setViewKey(VIEW_KEY.SENSOR_ALERT_STOP);
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
			
			// Records a check flag tagged "sensor" for the currently connected base.
			mSecurityNotification.saveCheckFlag(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), 
					"sensor");
		}
	}
	
	private void back(){
		mSoundPool.release();
		mSoundPool.unload(mSoundId);
		// Stops any pending poll from sending another request while the view changes.
		m_isStop = true ;
		vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
	}
	
	@Override
	protected void onDestroy() {
		m_isStop = true;
		// Drops the delayed sound start and pending polls so none of them run after destruction.
		mHandler.removeCallbacksAndMessages(null);
		if(mSoundPool != null){
			mSoundPool.release();
		}
		super.onDestroy();
	}
}
