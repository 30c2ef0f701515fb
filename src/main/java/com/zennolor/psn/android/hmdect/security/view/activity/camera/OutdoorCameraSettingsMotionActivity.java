/*
 * Lets the user choose a preset motion-detection level for an outdoor camera, or switch to an
 * advanced screen, using the shared settings JSON mRequestData.mCameraSettingSet. On create and on
 * every resume, refleshViewReal reads "PIRSensitivity" and "imageSensitivity" from that JSON and
 * checks the matching preset radio button, or the advanced one when compareSameSensorLavels
 * rejects the pair. The set button writes both values for the checked preset and calls
 * setAllImageArea with the image level before and after. It then sends OUTDOOR_CAMERA_SETTING_SET
 * through vm. The view key read from vm in onCreate decides both the action bar style and which
 * advanced screen the advanced radio opens.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;

public class OutdoorCameraSettingsMotionActivity extends BaseCameraActivity implements View.OnClickListener, 
																		RadioGroup.OnCheckedChangeListener {

	/** 動き検知モード 設定ラジオグループ	 */
	private RadioGroup mMotionRadioGp;	
	/** 設定ボタン							 */
	private Button mSetButton;	
	/** 詳細設定ラジオボタン					 */
	private RadioButton mAdvanceRadio;	
	/** 現在のビューキー						 */
	private VIEW_KEY mViewKey;
	
	/**
	 * Order matters here: the views must be found before refleshViewReal runs, because it calls
	 * check() on mMotionRadioGp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//========================
		// overridng method
		//------------------------
		super.onCreate(savedInstanceState);
		
		//========================
		// custom action bar
		//========================
		setActionBar();

		//========================
		// do android life cycle process
		//========================
		setContentView(R.layout.outdoor_camera_settings_motion);
		
		//========================
		// Reference view component
		//========================
		mMotionRadioGp   = (RadioGroup)findViewById(R.id.outdoor_settings_motion_radioGp);
		mSetButton       = (Button)findViewById(R.id.outdoor_camera_settings_motion_set);
		mAdvanceRadio    = (RadioButton)findViewById(R.id.outdoor_settings_advance_radio);
		
		//========================
		// regist component event
		//========================
		mMotionRadioGp.setOnCheckedChangeListener(this);
		// The advanced radio gets its own click listener as well as the group listener, so tapping
		// it navigates even when it is already checked.
		mSetButton.setOnClickListener(this);
		mAdvanceRadio.setOnClickListener(this);
		
		//========================
		// create view
		//========================
		mViewKey = vm.getView();
		// Saves the current view key before the first refresh; onClick uses it later to choose the
		// advanced screen.
		refleshViewReal();
	}
	
	/**
	 * Reads the shared settings again on each return to the foreground, so the checked radio
	 * follows the current values in mCameraSettingSet.
	 */
	@Override
	public void onResume() {
		//========================
		// overridng method
		//------------------------
		super.onResume();
		
		//========================
		// create view
		//========================
		refleshViewReal();
	}
	
	/**
	 * 
	 * @category getter
	 * @param radioButtonID
	 * @return
	 */
	private int radioID2PIRSensitivity(int radioButtonID){
		//========================
		// convert
		//========================
		switch(radioButtonID){
			// Maps the checked preset to a PIR level from 4 (high) down to 1 (ultra low). Any
			// other id, such as the advanced radio or -1 when nothing is checked, gives 0.
			case R.id.outdoor_settings_high_radio:
				return 4;
			case R.id.outdoor_settings_normal_radio:
				return 3;
			case R.id.outdoor_settings_low_radio:
				return 2;
			case R.id.outdoor_settings_ultra_low_radio:
				return 1;
			default:
				return 0;
		}
	}
	
	/**
	 * 
	 * @category getter
	 * @param radioButtonID
	 * @return
	 */
	private int radioID2imageSensitivity(int radioButtonID){
		//========================
		// convert
		//========================
		if(enableNewImageSensitivity()){
			// When enableNewImageSensitivity() is true, the image scale is the same as the PIR
			// scale, 4 to 1. Otherwise it is one lower, 3 to 0. For example, normal gives 3 on the
			// new scale and 2 on the old one.
			switch(radioButtonID){
				case R.id.outdoor_settings_high_radio:
					return 4;
				case R.id.outdoor_settings_normal_radio:
					return 3;
				case R.id.outdoor_settings_low_radio:
					return 2;
				case R.id.outdoor_settings_ultra_low_radio:
					return 1;
			}
		}else{
			switch(radioButtonID){
				case R.id.outdoor_settings_high_radio:
					return 3;
				case R.id.outdoor_settings_normal_radio:
					return 2;
				case R.id.outdoor_settings_low_radio:
					return 1;
				case R.id.outdoor_settings_ultra_low_radio:
					return 0;
			}
		}
		// Reached only for an id that matches no preset. On the old scale this gives the same 0 as
		// ultra low.
		return 0;
	}
	
	@Override
	public void onClick(View view) {
		//========================
		// overriding method
		//========================
		if( !isClickEvent() ){
			// When isClickEvent() returns false, the click is dropped before any setting changes.
			return;
		}
		
		//========================
		// do process
		//========================
		switch(view.getId()){
			case R.id.outdoor_camera_settings_motion_set:
				// The wait dialog stays up until refleshViewReal calls removeDialog.
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				// The image level is captured before the change so that setAllImageArea receives
				// both the old and the new value. In advanced mode nothing is written, so the two
				// values are equal.
				try{
					//========================
					// save before
					//========================
					int BeforeImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
					
					//========================
					// preset levels only
					//========================
					int id = mMotionRadioGp.getCheckedRadioButtonId();
					// The advanced radio leaves PIRSensitivity and imageSensitivity as they are,
					// so only the preset branch writes new values.
					if(id == R.id.outdoor_settings_advance_radio){
						//========================
						// custom mode keeps the current values
						//========================
					}else{
						//========================
						// set preset levels
						//========================
						mRequestData.mCameraSettingSet.put("PIRSensitivity",radioID2PIRSensitivity(id));
						mRequestData.mCameraSettingSet.put("imageSensitivity",radioID2imageSensitivity(id));
					}
					
					//========================
					// save after
					//========================
					int afterImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
					
					//========================
					// call function
					//========================
					setAllImageArea(BeforeImageSensitivity,afterImageSensitivity,mRequestData.mCameraSettingSet);
				}catch (JSONException e) {
					// A JSONException skips the rest of the try block, but the set request below
					// is still sent with whatever values are already in mCameraSettingSet.
					e.printStackTrace();
				}
				vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET);	
				break;
			case R.id.outdoor_settings_advance_radio:
				// The target screen depends on the view key saved in onCreate, not on the current
				// view.
				if(mViewKey == VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_MOTION){
					vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_ADVANCED);
				}else{
					vm.setView(VIEW_KEY.OUT_SETTINGS_ADVANCED_PROFILE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//========================
		// overriding method
		//========================
		switch (checkedId) {
			case R.id.outdoor_settings_advance_radio:
				break;
			case R.id.outdoor_settings_high_radio:
			case R.id.outdoor_settings_normal_radio:
			case R.id.outdoor_settings_low_radio:
			case R.id.outdoor_settings_ultra_low_radio:
				break;
			default:
				break;
		}
	}

	/**
	 * The change listener is detached while check() is called from code and reattached at the end,
	 * so these calls do not reach onCheckedChanged.
	 */
	@Override
	public void refleshViewReal() {
		//========================
		// overriding method
		//========================	
		
		//========================
		// remove dialog
		//========================
		removeDialog();
		
		//========================
		// Unregister event
		//========================
		mMotionRadioGp.setOnCheckedChangeListener(null);
		
		//========================
		// get sensor levels
		//========================
		int PIRSensitivity = 0;
		int ImageSensitivity = 0;
		// If either key is missing from mCameraSettingSet, the method returns before any radio
		// button changes.
		try{
			PIRSensitivity = mRequestData.mCameraSettingSet.getInt("PIRSensitivity");
			ImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
		}catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		//========================
		// compare same levels
		//========================
		if(compareSameSensorLavels(PIRSensitivity,ImageSensitivity)){
			//========================
			// set radio button value
			//========================
			switch(PIRSensitivity){
				// Only when compareSameSensorLavels accepts the pair does the PIR level choose the
				// preset: 0 gives advanced, 1 ultra low, 2 low, 3 normal and 4 high. Any other
				// value leaves the current check. For example, PIR 3 with an accepted image level
				// checks normal.
				case 0:
					mMotionRadioGp.check(R.id.outdoor_settings_advance_radio);
					break;
				case 1:
					mMotionRadioGp.check(R.id.outdoor_settings_ultra_low_radio);
					break;
				case 2:
					mMotionRadioGp.check(R.id.outdoor_settings_low_radio);
					break;
				case 3:
					mMotionRadioGp.check(R.id.outdoor_settings_normal_radio);
					break;
				case 4:
					mMotionRadioGp.check(R.id.outdoor_settings_high_radio);
					break;
				default:
					break;
			}	
		}else{
			//========================
			// set radio button value
			//========================
			mMotionRadioGp.check(R.id.outdoor_settings_advance_radio);
		}
		
		//========================
		// Register event
		//========================
		mMotionRadioGp.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 
	 * @category UI
	 */
	public void setActionBar(){
		//========================
		// set action bar
		//========================
		if(vm.getView() == VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_MOTION){
			//========================
			// set action bar
			//========================
			setActionBarCameraSettings();
			
			//========================
			// set title
			//========================
			setActionBarTitle(R.string.outdoor_camera_settings);
			
			//========================
			// device name
			//========================
			try {
				// The device name is wrapped in brackets with spaces, for example "[ Garage ]". A
				// missing "deviceName" only leaves the subtitle unset.
				String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
				setActionBarSubTitle(name);
				setActionBarSubTilteSize(17);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			//========================
			// set action bar
			//========================
			setActionBarVisible(false,true);
			
			//========================
			// set title
			//========================
			setActionBarTitle(R.string.setting_device_setting);
			
			//========================
			// device kind
			//========================
			String deviceKindStr = (String) mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
			// For any other view key, the subtitle is the device-kind string stored under
			// "SelectDeviceKindStr" in the settings map, cast to String.
			setActionBarSubTitle(deviceKindStr);
		}
	}
}
