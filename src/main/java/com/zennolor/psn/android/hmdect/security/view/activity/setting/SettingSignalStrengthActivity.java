/*
 * Builds the screen of device-kind rows for signal strength, where a row can be tapped only when a
 * matching device is registered. Each onResume grays out and disables the rows, then calls
 * setHttpRequest; notifyHttpRequest posts a 200 reply with a body to refleshViewReal through
 * mHandler. refleshViewReal walks the returned devices array and re-enables matching rows, some
 * only when the interface version is new enough. It also collects a type number per device, and
 * these numbers decide which optional rows are shown. A tap on an enabled row stores that row's
 * deviceKind under "SelectDeviceKind" in the settings map and switches the view to
 * SETTING_SIGNAL_SELECT.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener that refleshViewReal attaches to enabled rows, so
 * onClick only ever sees rows enabled by the last successful reply.
 */
public class SettingSignalStrengthActivity extends BaseDeviceSettingActivity implements View.OnClickListener{
    
    /** list item(camera select) */
    private TextView mCamera;
    /** list item(window sensor select) */
    private TextView mWindowDoor;
    /** list item(motion sensor select) */
    private TextView mMotionSensor;
    /** list item(smart plug select) */
    private TextView mSmartPlug;
    /** list item(siren select) */
    private TextView mSiren;
    /** list item(select smartswitch) */
    private TextView mSmartSwitch;
    /** list item(glass break sensor select) */
    private TextView mGlassBreakSensor;
    /** list item(water leak sensor select) */
    private TextView mWaterLeakSensor;
    /** list layout(water leak sensor select) */
    private LinearLayout mWaterLeakSensorLayout;
    /** list layout(siren select) */
    private LinearLayout mSirenLayout;
    /** list layout(glass break sensor select) */
    private LinearLayout mGlassBreakSensorLayout;
    /** list layout(smartswitch select) */
    private LinearLayout mSmartSwitchLayout;
    /** list item(keypad select) */
    private TextView mKeypad;
    /** list layout(keypad select) */
    private LinearLayout mKeypadLayout;
    /** list item(bub select) */
    private TextView mBub;
    /** list layout(bub select) */
    private LinearLayout mBubLayout;
    /** list item(garage_otherdoor select) */
    private TextView mGarage;
    /** list layout(garage_otherdoor select) */
    private LinearLayout mGarageLayout;
    /** list item(motionlight select) */
    private TextView mMotionLight;
    /** list layout(motionlight select) */
    private LinearLayout mMotionLightLayout;
    /** list item(antenna select) */
    private TextView mAntenna;
    /** list layout(antenna select) */
    private LinearLayout mAntennaLayout;
    /** list item(fan select) */
    private TextView mFan;
    /** list layout(fan select) */
    private LinearLayout mFanLayout;
    
    /**
     * @see com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_signal_strength);

        // The content view must be set before the findViewById calls below, or they would return
        // null and the later setTextColor calls would fail.
        setContentView(R.layout.setting_signal_strength_activity);
        
        // Each TextView is a tappable row and each LinearLayout is the container whose visibility
        // refleshViewReal controls; both are looked up once here and reused by onResume and the
        // reply handling.
        mCamera         = (TextView)findViewById(R.id.selecet_camera);
        mWindowDoor     = (TextView)findViewById(R.id.selecet_window_door_sensor);
        mMotionSensor   = (TextView)findViewById(R.id.selecet_motion_sensor);
        mSmartPlug      = (TextView)findViewById(R.id.selecet_smart_plug);
        mSiren          = (TextView)findViewById(R.id.selecet_siren);
        mGlassBreakSensor = (TextView)findViewById(R.id.selecet_glassbreaksensor);
        mWaterLeakSensor  = (TextView)findViewById(R.id.selecet_waterleaksensor);
        mSirenLayout    = (LinearLayout)findViewById(R.id.selecet_siren_layout);
        mGlassBreakSensorLayout = (LinearLayout)findViewById(R.id.selecet_glassbreaksensor_layout);
        mWaterLeakSensorLayout  = (LinearLayout)findViewById(R.id.selecet_waterleaksensor_layout);
        mKeypad         = (TextView)findViewById(R.id.selecet_keypad);
        mKeypadLayout   = (LinearLayout)findViewById(R.id.selecet_keypad_layout);
        mBub            = (TextView)findViewById(R.id.select_bub);
        mBubLayout      = (LinearLayout)findViewById(R.id.select_bub_layout);
        mGarage         = (TextView)findViewById(R.id.select_garage_otherdoor);
        mGarageLayout   = (LinearLayout)findViewById(R.id.select_garage_otherdoor_layout);
        mMotionLight    = (TextView)findViewById(R.id.select_motionlight);
        mMotionLightLayout = (LinearLayout)findViewById(R.id.select_motionlight_layout);
        mSmartSwitch       = (TextView)findViewById(R.id.select_smartswitch);
        mSmartSwitchLayout = (LinearLayout)findViewById(R.id.select_smartswitch_layout);
        mAntennaLayout = (LinearLayout)findViewById(R.id.select_antenna_layout);
        mAntenna       = (TextView)findViewById(R.id.select_antenna);
        mFan = (TextView)findViewById(R.id.select_fan);
        mFanLayout = (LinearLayout)findViewById(R.id.select_fan_layout);
    }
    
    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Despite its name, this holds a resolved color value rather than a resource id, and it is
        // passed straight to setTextColor.
        int mGrayOutColorId = getResources().getColor(R.color.hmdect_text_disable);
        // gray out all items first; each registered device enables its item again
        mCamera.setOnClickListener(null);
        mSmartPlug.setOnClickListener(null);
        mWindowDoor.setOnClickListener(null);
        mMotionSensor.setOnClickListener(null);
        mSiren.setOnClickListener(null);
        mGlassBreakSensor.setOnClickListener(null);
        mWaterLeakSensor.setOnClickListener(null);
        mKeypad.setOnClickListener(null);
        mBub.setOnClickListener(null);
        mGarage.setOnClickListener(null);
        mMotionLight.setOnClickListener(null);
        mSmartSwitch.setOnClickListener(null);
        mCamera.setTextColor(           mGrayOutColorId);
        mSmartPlug.setTextColor(        mGrayOutColorId);
        mWindowDoor.setTextColor(       mGrayOutColorId);
        mMotionSensor.setTextColor(     mGrayOutColorId);
        mSiren.setTextColor(            mGrayOutColorId);
        mGlassBreakSensor.setTextColor( mGrayOutColorId);
        mWaterLeakSensor.setTextColor(  mGrayOutColorId);
        mKeypad.setTextColor(           mGrayOutColorId);
        mBub.setTextColor(              mGrayOutColorId);
        mGarage.setTextColor(           mGrayOutColorId);
        mMotionLight.setTextColor(      mGrayOutColorId);
        mSmartSwitch.setTextColor(      mGrayOutColorId);
        // These setClickable(false) calls follow setOnClickListener(null) because
        // setOnClickListener makes a view clickable again, so the reverse order would leave these
        // rows clickable.
        mCamera.setClickable(false);
        mSmartPlug.setClickable(false);
        mWindowDoor.setClickable(false);
        mMotionSensor.setClickable(false);
        mSiren.setClickable(false);
        mGlassBreakSensor.setClickable(false);
        mWaterLeakSensor.setClickable(false);
        mKeypad.setClickable(false);
        mBub.setClickable(false);
        mGarage.setClickable(false);
        mMotionLight.setClickable(false);
        mSmartSwitch.setClickable(false);
        mAntenna.setTextColor(mGrayOutColorId);
        mAntenna.setClickable(false);
        mAntenna.setOnClickListener(null);
        mFan.setTextColor(mGrayOutColorId);
        mFan.setClickable(false);
        mFan.setOnClickListener(null);
        
        // Rows come back to life only when notifyHttpRequest gets a successful reply, so until
        // then, or if the request fails, every row touched above stays gray.
        setHttpRequest();
    }
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Each case stores one deviceKind per row, which is not always the kind that enabled it:
        // the window/door row stores 4 although kinds 4 and 5 enable it, the garage row stores 16
        // for kinds 16 and 17, and the smart switch row stores 21 for kinds 20 and 21.
        switch(v.getId()){
            case R.id.selecet_camera :
                // store the selected device kind
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 2);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_window_door_sensor :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 4);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_motion_sensor :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 6);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_smart_plug :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 3);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_siren :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 12);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_waterleaksensor :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 10);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_glassbreaksensor :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 11);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.selecet_keypad :
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 8);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_garage_otherdoor:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 16);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_motionlight:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 18);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_smartswitch:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 21);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_antenna:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 14);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_fan:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 22);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            case R.id.select_bub:
                mSecurityModelInterface.setSettingMap("SelectDeviceKind", 13);
                vm.setView(VIEW_KEY.SETTING_SIGNAL_SELECT);
                break;
            // An id that matches no case only logs and leaves the settings map and the view
            // unchanged.
            default :
                HmdectLog.e( "invalid case:" + v.getId());
                break;
        }
    }

    /**
     * @see com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity#notifyHttpRequest(int, int, org.json.JSONObject, com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM)
     */
    @Override
    public void notifyHttpRequest(int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM item){
        super.notifyHttpRequest(reqCode, reqResult, jObj, item);

        
        // The view changes happen inside the Runnable posted to mHandler, not on the thread that
        // called notifyHttpRequest.
        mHandler.post(new Runnable() {
            public void run(){
                // A non-200 status or a missing body leaves every row in the grayed state set by
                // onResume.
                if( reqResult != 200){   
                    return;
                }
                if( jObj == null){
                    return;
                }
                try {
                    // A JSONException is caught and printed here, for example a missing "result",
                    // "data", "devices" or "deviceKind" key, since getInt and getJSONObject throw
                    // on missing keys. It stops the device loop partway, so rows enabled before
                    // the failure stay enabled.
                    refleshViewReal(reqResult, jObj);
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Enables the items of registered devices and shows the rows that apply.
     */
    private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException{
        
        // "result" is a status carried inside the body, separate from the HTTP status already
        // checked against 200.
        int resResult = obj.getInt( "result");

        if( resResult == SecurityJsonInterface.SUCCESS){
            JSONObject data = obj.getJSONObject( "data");
            
            if(  data != null){
            	JSONArray devices = data.getJSONArray( "devices");
            	// The raw array is stored before any entry is parsed, so it is saved even if a
            	// later entry throws.
            	mSecurityModelInterface.setSettingMap("devices", devices);
            	// collect device info
            	ArrayList<Integer> regList = new ArrayList<Integer>();
            	for( int i =0; i<devices.length(); ++i){
            		int deviceKind = devices.getJSONObject(i).getInt("deviceKind");
            		// Every handled case overwrites this placeholder, and the default case skips
            		// the add, so -1 never reaches regList.
            		int deviceTypeNumber = -1;
            		int mTextColorId = getResources().getColor(R.color.hmdect_text_gray);
            		
                	switch( deviceKind){
                	case 2:
                		// camera
                		mCamera.setTextColor(mTextColorId);
                		mCamera.setOnClickListener(this);
                		mCamera.setClickable(true);

                		// getBoolean throws if "isIndoorCamera" is absent. Type 1 means indoor and
                		// type 2 outdoor, but no row visibility below depends on either number.
                		boolean isIndoor = devices.getJSONObject(i).getBoolean("isIndoorCamera");
                		if(isIndoor)
                		{
                			deviceTypeNumber = 1;
                		}
                		else
                		{
                			deviceTypeNumber = 2;
                		}
                		break;
                	case 3:
                		// smart plug
                		mSmartPlug.setTextColor(mTextColorId);
                		mSmartPlug.setOnClickListener(this);
                		mSmartPlug.setClickable(true);

                		deviceTypeNumber = 3;
                		break;
                	// Kinds 4 and 5 share the window/door row and type 3, which is also the smart
                	// plug's type number.
                	case 4:
                	case 5:
                		// window door sensor
                		mWindowDoor.setTextColor(mTextColorId);
                		mWindowDoor.setOnClickListener(this);
                		mWindowDoor.setClickable(true);

                		deviceTypeNumber = 3;
                		break;
                	case 6:
                		// motion sensor
                		mMotionSensor.setTextColor(    mTextColorId);
                		mMotionSensor.setOnClickListener(this);
                		mMotionSensor.setClickable(true);

                		deviceTypeNumber = 4;
                		break;
                	case 8:
                		// keypad
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503  ) {
                			// If the version is older than 3.1.0, button is not enabled.
                			mKeypad.setOnClickListener(this);
                			mKeypad.setClickable(true);
                			mKeypad.setTextColor(mTextColorId);
                		}

                		// The type number is set outside the version check, so with an older
                		// interface 7 still enters regList. The keypad row can then be shown below
                		// while it stays gray and unclickable; the other version-gated cases
                		// behave the same way.
                		deviceTypeNumber = 7;
                		break;
                	case 10:
                		// waterleak sensor
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502  ) {
                			// If the version is older than 3.0.0, button is not enabled.
                			mWaterLeakSensor.setOnClickListener(this);
                			mWaterLeakSensor.setClickable(true);
                			mWaterLeakSensor.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 8;
                		break;
                	case 11:
                		// glass break sensor
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502  ) {
                			// If the version is older than 3.0.0, button is not enabled.
                			mGlassBreakSensor.setOnClickListener(this);
                			mGlassBreakSensor.setClickable(true);
                			mGlassBreakSensor.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 9;
                		break;
                	case 12:
                		// siren
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502  ) {
                			// If the version is older than 3.0.0, button is not enabled.
                			mSiren.setOnClickListener(this);
                			mSiren.setClickable(true);
                			mSiren.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 11;
                		break;
                	case 13:
                		// bub
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503  ) {
                			// If the version is older than 3.1.0, button is not enabled.
                			mBub.setOnClickListener(this);
                			mBub.setClickable(true);
                			mBub.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 12;
                		break;
                	case 16:
                	case 17:
                		// garage module
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510  ) {
                			// If the version is older than 3.3.0, button is not enabled.
                			mGarage.setOnClickListener(this);
                			mGarage.setClickable(true);
                			mGarage.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 13;
                		break;
                	case 18:
                		// motionlight
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510  ) {
                			// If the version is older than 3.3.0, button is not enabled.
                			mMotionLight.setOnClickListener(this);
                			mMotionLight.setClickable(true);
                			mMotionLight.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 14;
                		break;
                	// Kinds 20 and 21 enable the same smart switch row but get different type
                	// numbers, 15 and 16, and either number makes the smart switch row visible
                	// below.
                	case 20:
                		// smartswitch
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603  ) {
                			// If the version is older than 3.4.0, button is not enabled.
                			mSmartSwitch.setOnClickListener(this);
                			mSmartSwitch.setClickable(true);
                			mSmartSwitch.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 15;
                		break;
                	case 21:
                		// smartswitch
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603  ) {
                			// If the version is older than 3.4.0, button is not enabled.
                			mSmartSwitch.setOnClickListener(this);
                			mSmartSwitch.setClickable(true);
                			mSmartSwitch.setTextColor(mTextColorId);
                		}
                		deviceTypeNumber = 16;
                		break;
                	// Type numbers are a separate numbering from deviceKind: kind 14 here becomes
                	// type 17, while type 14 belongs to the motion light (kind 18).
                	case 14:
                		// antenna
                		if ( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201608  ) {
                			// If the version is older than 3.5.0, button is not enabled.
                			mAntenna.setTextColor(mTextColorId);
                			mAntenna.setOnClickListener(this);
                			mAntenna.setClickable(true);
                		}
                		deviceTypeNumber = 17;
                		break;
                	// All four fan kinds enable the fan row without a version check and collapse
                	// to the single type 22.
                	case 22:
                	case 23:
                	case 25:
                	case 26:
                		mFan.setTextColor(mTextColorId);
                		mFan.setOnClickListener(this);
                		mFan.setClickable(true);

                		deviceTypeNumber = 22;
                		break;
                	// Kinds with no case, such as 7, 9, 15, 19 or 24, are skipped entirely and add
                	// nothing to regList.
                	default:
                		continue;
                	}
                	// Two devices of the same type add the same number twice; only contains()
                	// reads the list, so duplicates do no harm.
                	regList.add(deviceTypeNumber);
            	}

            	// Only the antenna and fan rows are ever set GONE in this method; the other
            	// optional rows are only set VISIBLE here, so once shown they stay shown for this
            	// activity instance.
            	if ( mSecurityModelInterface.existsHubHavingFunction(8)) {
            		mAntennaLayout.setVisibility(View.VISIBLE);
            	} else if (checkReleasedDevice(17, SecurityConstant.VERSION_NEW_NODE_201608)){
            		mAntennaLayout.setVisibility(View.VISIBLE);
            	} else {
            		mAntennaLayout.setVisibility(View.GONE);
            	}
            	
            	// Each optional row shows when a device with its type number is registered or
            	// checkReleasedDevice passes for that number and version. For example, a
            	// registered siren (kind 12) adds 11 and shows the siren row.
            	if (regList.contains( 11) || checkReleasedDevice(11, SecurityConstant.VERSION_NEW_NODE_201502) ) {
        			mSirenLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains(9) || checkReleasedDevice(9, SecurityConstant.VERSION_NEW_NODE_201502) ) {
        			mGlassBreakSensorLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains(8) || checkReleasedDevice(8, SecurityConstant.VERSION_NEW_NODE_201502) ) {
        			mWaterLeakSensorLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains( 7) || checkReleasedDevice(7, SecurityConstant.VERSION_NEW_NODE_201503) ) {
        			mKeypadLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains( 12) || checkReleasedDevice(12, SecurityConstant.VERSION_NEW_NODE_201503) ) {
        			mBubLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains( 13) || checkReleasedDevice(13, SecurityConstant.VERSION_NEW_NODE_201510) ) {
        			mGarageLayout.setVisibility(View.VISIBLE);
            	}
            	if (regList.contains( 14) || checkReleasedDevice(14, SecurityConstant.VERSION_NEW_NODE_201510) ) {
        			mMotionLightLayout.setVisibility(View.VISIBLE);
            	}
                // The else-if gives the same result as one combined condition: either type 15 or
                // type 16 shows the smart switch row.
                if (regList.contains(15) || checkReleasedDevice(15, SecurityConstant.VERSION_NEW_NODE_201603)) {
                    mSmartSwitchLayout.setVisibility(View.VISIBLE);
                } else if (regList.contains(16) || checkReleasedDevice(16, SecurityConstant.VERSION_NEW_NODE_201603)) {
                    mSmartSwitchLayout.setVisibility(View.VISIBLE);
                }

                // Both a fan type and getEnvFan are needed. For example, a registered fan of kind
                // 23 adds type 22, so isEnableFan1 is true and getEnvFan alone then decides the
                // visibility.
                if (isEnableFan1(regList) || isEnableFan2(regList)) {
                    if(mSecurityModelInterface.getEnvFan()){
                            mFanLayout.setVisibility(View.VISIBLE);
                    }else{
                        mFanLayout.setVisibility(View.GONE);
                    }

                } else {
                    mFanLayout.setVisibility(View.GONE);
                }
            } else {
            	// Both logging branches leave every row grayed, as onResume set them.
            	HmdectLog.e( "data is null");
            }
        } else {
            HmdectLog.e( "invalid response received:" + resResult);
        }
    }
    
    /**
     * @param regList registered device type numbers
     * @return true if a fan is registered
     */
    private boolean isEnableFan1(ArrayList<Integer> regList ) {
        // This is true whenever any of kinds 22, 23, 25 or 26 was registered, since
        // refleshViewReal maps all of them to 22.
        return regList.contains(22);
    }

    /**
     * @param regList registered device type numbers
     * @return true if the base supports the fan function and a fan is registered
     */
    private boolean isEnableFan2(ArrayList<Integer> regList ) {
        // The base function flag is checked first, and the list test then runs only when the flag
        // is set.
        return mSecurityModelInterface.getBaseEnableFunctions( SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2 )
                && (regList.contains(22)
                || regList.contains(23)
                || regList.contains(25)
                || regList.contains(26)
                );
    }
}
