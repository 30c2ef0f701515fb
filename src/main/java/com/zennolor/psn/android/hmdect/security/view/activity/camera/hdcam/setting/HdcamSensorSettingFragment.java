/*
 * Shows the camera's sensor settings as a four-row list and edits motion sensitivity in place
 * through a choice dialog. The rows are built from the settings JSON held in mCameraResponseData
 * and rebuilt after every reload; the other three rows open further setting screens. Choosing a
 * sensitivity sends a settings write. The write's response triggers a fresh read of all settings,
 * and that read's response redraws the list and closes the progress dialog. Sensitivity values 4
 * to 0 and dialog positions 0 to 4 run in opposite order, and a pair of mapping methods converts
 * between them.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSensorSettingFragment extends BaseHdcamFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener{

	private static final String KEY_MAIN = "main";
	private static final String KEY_SUB  = "sub";
	private ListView mListView;
	/**
	 * Created once with the fragment and reused for every sensitivity dialog; the button handler
	 * reads its id and checked position back.
	 */
	private CameraDialog mCameraDialog = CameraDialog.newInstance();

	// Sensor Setting Menu Item
	private static final int MENU_ITEM_MOTION			 = 1;
	private static final int MENU_ITEM_IMAGE_AREA		 = 2;
	private static final int MENU_ITEM_TEMPERATURE		 = 3;
	private static final int MENU_ITEM_SOUND_DETECTION	 = 4;

       

	public static HdcamSensorSettingFragment newInstance() {
		return new HdcamSensorSettingFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_hdcam_sensor_activity, container, false);
        
        mListView = (ListView)view.findViewById(R.id.list_camera_settings_main);
        mListView.setOnItemClickListener(this);
        
        // Builds the list right away from the settings already loaded.
        refleshViewReal();
        
		// ActionBar
		mHdcamSettingActivity.setActionBarSensorSetting();
		
        return view;
   	}
	
	/**
	 * Rebuilds the whole list with a new adapter on each call, so calling it after a reload shows
	 * the fresh values. It first reads the stored temperature unit, falling back to an empty
	 * string, because the temperature row text appends it.
	 */
	private void refleshViewReal() {
		// temperature unit
		mCharUnit = SecuritySettingsUtility.getString(mHdcamSettingActivity.getContentResolver(),
				"hdcam_temperature_unit", "");
		
		try {
			// A missing motionSensitivity key stops all four rows from being built and shows the
			// error dialog, leaving any previous adapter in place.
			int PIRSensitivity = mCameraResponseData.getHdcamSettingFunction().getInt(
					 "motionSensitivity");

			// motion detection
			Map<String,String> item1 = new HashMap<>();
			item1.put(KEY_MAIN, getString(R.string.motion_detector));
			item1.put(KEY_SUB, getPIRSensitivityName(PIRSensitivity));
			final HdcamSensorSettingAdapter.ViewData data1 = new HdcamSensorSettingAdapter.ViewData();
			data1.setMapText(item1);
			data1.setImageVisible(true);
			data1.setIndent(1);
			data1.setId(MENU_ITEM_MOTION);
			
			Map<String,String> item2 = new HashMap<>();
			item2.put(KEY_MAIN, getString(R.string.image_area));
			item2.put(KEY_SUB, "");
			final HdcamSensorSettingAdapter.ViewData data2 = new HdcamSensorSettingAdapter.ViewData();
			data2.setMapText(item2);
			data2.setImageVisible(true);
			// The image area row has no sub text, so it is drawn as one line with extra vertical
			// margin.
			data2.setOneLine(true);
			data2.setIndent(1);
			data2.setId(MENU_ITEM_IMAGE_AREA);
			
			// temperature
			Map<String,String> item3 = new HashMap<>();
			item3.put(KEY_MAIN, getString(R.string.setting_temperature_sensor));
			item3.put(KEY_SUB, dispSubTemperatureAlert());
			final HdcamSensorSettingAdapter.ViewData data3 = new HdcamSensorSettingAdapter.ViewData();
			data3.setMapText(item3);
			data3.setImageVisible(true);
			data3.setIndent(1);
			data3.setId(MENU_ITEM_TEMPERATURE);

			
			// sound detection
			Map<String,String> item4 = new HashMap<>();
			item4.put(KEY_MAIN, getString(R.string.setting_sound_sensor));
			item4.put(KEY_SUB, dispSubSoundDetectionAlert());
			
			final HdcamSensorSettingAdapter.ViewData data4 = new HdcamSensorSettingAdapter.ViewData();
			data4.setMapText(item4);
			data4.setImageVisible(true);
			data4.setIndent(1);
			data4.setId(MENU_ITEM_SOUND_DETECTION);

			List<HdcamSensorSettingAdapter.ViewData> retDataList = new ArrayList<>();
			retDataList.add(data1);
			retDataList.add(data2);
			retDataList.add(data3);
			retDataList.add(data4);
			
			// Resource id 0 is passed because the adapter inflates its own row layout in getView.
			HdcamSensorSettingAdapter adapater = new HdcamSensorSettingAdapter(mHdcamSettingActivity, 0, retDataList );
			mListView.setAdapter(adapater);
			adapater.notifyDataSetChanged();

			
		} catch (JSONException e) {
			e.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Response error. : VIEW DISP. ");
		}
	}
	
	private String dispSubTemperatureAlert() {
		
		String lowerLimit ;
		String upperLimit;
		int intLower,intUpper;
		
		String ret = "";		
		JSONObject hdcamSettingFunction = mCameraResponseData.getHdcamSettingFunction();
		
		try {
			boolean temperatureAlert = hdcamSettingFunction.getBoolean(
					"isTempeDetEnable");
			// When detection is off, the row shows only the off label and no limits are read.
			if(false == temperatureAlert) {
				ret = getString(R.string.off);
			} else {
				lowerLimit = getHdcamSettingTempeLowerLimit();
				lowerLimit = convTempDisp(lowerLimit);
				// Both converted limits must be plain integer text; otherwise parseInt throws
				// NumberFormatException, which this method does not catch.
				intLower = Integer.parseInt(lowerLimit);
				
				ret =lowerLimit + mCharUnit + " - ";
				
				upperLimit = getHdcamSettingTempeUpperLimit();
				upperLimit = convTempDisp(upperLimit);
				intUpper = Integer.parseInt(upperLimit);
				// When the limits are equal, the upper one is shown raised by one: lower and upper
				// both 20 give 20 - 21, with the unit after each number.
				if(intLower == intUpper) {
					intUpper++;
				}

				ret += String.valueOf(intUpper) +  mCharUnit;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Response error. : TEMP DISP. " );
			ret = "";
		}

		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( !isClickEvent() ){
			return;
		}
		// id is the menu constant from the adapter's getItemId, not the list position; the motion
		// row opens a dialog here while the others switch screens.
		switch((int)id){
		case MENU_ITEM_MOTION:	
			showDialogFragmentMotionSensitivity();
			break;
		case MENU_ITEM_IMAGE_AREA:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.DETECTION);
			break;
		case MENU_ITEM_TEMPERATURE:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.TEMPERATURE);
			break;
		case MENU_ITEM_SOUND_DETECTION:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SOUND);
			break;
		}
	}
	
	private void showDialogFragmentMotionSensitivity() {

		HmdectLog.d("showDialogFragmentMotionSensitivity");
		JSONObject hdcamSettingFunction = mCameraResponseData.getHdcamSettingFunction();

		try {
			int motionSensitivity = hdcamSettingFunction.getInt(
					"motionSensitivity");
			String[] item_list = createPIRSensitivityItemList();

			// The dialog is configured before show: the checked position comes from the current
			// value, then the five labels are set, then an id that the button handler matches.
			mCameraDialog.setCheckedPos(convPIRSensitivityCheckPos(motionSensitivity));
			mCameraDialog.setCharList(item_list);
			mCameraDialog.setDialogId(CameraDialog.MOTION_SENSITIVITY);
			mCameraDialog.show(getFragmentManager(), "dialog");

		} catch (JSONException e) {
			e.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Response error. : TEMP DISP. ");
		}
	}
	
	private int convPIRSensitivity(int checkedPos) {
		
		int ret = 0;
		// Maps a dialog position to a device value: positions 0 to 3 give 4 to 1, and every other
		// position, including 4 for the off item, gives 0.
		switch (checkedPos) {
		
		case 0:  ret = 4; break;
		case 1:  ret = 3; break;
		case 2:  ret = 2; break;
		case 3:  ret = 1; break;
		
		}
		return ret;
	}

	private int convPIRSensitivityCheckPos(int motionSensitivity) {

		// Maps a device value to a dialog position, the inverse of the method above; an unknown
		// value falls back to position 4, the off item.
		int ret = 4;
		switch (motionSensitivity) {

		case 4:  ret = 0; break;
		case 3:  ret = 1; break;
		case 2:  ret = 2; break;
		case 1:  ret = 3; break;
		case 0:  ret = 4; break;
		}
		return ret;
	}

	private String[] createPIRSensitivityItemList() {

		// The label order must match the position mapping: index 0 is the highest setting and
		// index 4 is off.
		String[] item_list = new String[5];

		item_list[0] = getString(R.string.high);
		item_list[1] = getString(R.string.normal);
		item_list[2] = getString(R.string.low);
		item_list[3] = getString(R.string.ultra_low);
		item_list[4] = getString(R.string.off);

		return item_list;
	}
	
	private String getPIRSensitivityName(int PIRSensitivity) {
		String pirSensiStr;
		switch (PIRSensitivity) {
		
		case 4:   pirSensiStr = getString(R.string.high);    break;
		case 3:   pirSensiStr = getString(R.string.normal);  break;
		case 2:   pirSensiStr = getString(R.string.low);     break;
		case 1:   pirSensiStr = getString(R.string.ultra_low);  break;
		case 0:   pirSensiStr = getString(R.string.off); break;
		// Values outside 0 to 4 yield an empty label.
		default: pirSensiStr = new String();  break;
		}

		return pirSensiStr;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Only dialog id 20 sends a request, and the pressed button is not checked; any other id
		// does nothing.
		switch (mCameraDialog.getDialogId()) {
		
		case 20 :
			JSONObject function = new JSONObject();
			try {
				
				// Example: position 1, the normal label, gives 3, which is stored under
				// motionSensitivity.
				int ripSensitivity = convPIRSensitivity(mCameraDialog.getCheckedPos());
				function.put(
						"motionSensitivity",
						ripSensitivity);
				// Read from the settings held before this change, to tell whether sensitivity was
				// previously off.
				int motionSensitivity = mCameraResponseData.getHdcamSettingFunction().getInt(
						 "motionSensitivity");
				
				// Turning motion off clears the detection area. When neither branch applies, no
				// area key is added, so the camera keeps its current area.
				if(ripSensitivity == 0)	{
					function.put("EnDetectionArea", 0);
				}else
				if(motionSensitivity == 0)// switching from OFF: enable the whole detection area
				{
					// Written as a long since the value is above the int range.
					function.put("EnDetectionArea", 4294967295L);
				}

				HmdectLog.d("Set MotionSensitivity = "
						+ convPIRSensitivity(mCameraDialog.getCheckedPos())
						+ " : "
						+ getPIRSensitivityName(convPIRSensitivity(mCameraDialog
								.getCheckedPos())));
				JSONObject data = new JSONObject();
				data.put("Function", function);
				// Only the changed keys are sent, wrapped under Function; the response arrives in
				// notifyWebAPICallback.
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
						ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS,data);
				
				// The progress dialog stays up until the follow-up read of all settings completes.
				showProgressDialog();

			} catch (JSONException e) {
				e.printStackTrace();
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request error. : JSONException. ");
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				e.printStackTrace();
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,"HTTP Request error. : ExtDeviceNetworkException. ");
			}
		}

	}
	

	@Override
	public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
		// Back from this screen returns to the general settings screen.
		return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;

	}
	
	@Override
	public void notifyWebAPICallback(WebAPIData response) {

		try {
			// Response ids other than the settings write and read fall through unhandled.
			switch (response.getId()) {
			// A successful write is followed by a full read, so the list shows what the camera
			// returns rather than the local choice.
			case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
				// reload the settings after saving
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
						ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
				break;
			case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
				// Redraws the list from mCameraResponseData and only then closes the progress
				// dialog opened for the write.
				refleshViewReal();
				dismissProgressDialog();
				break;
			}			
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
					"HTTP Request error. : ExtDeviceNetworkException. " + "data.getId() = "
					+ response.getId() );
		}
	}
	
}
