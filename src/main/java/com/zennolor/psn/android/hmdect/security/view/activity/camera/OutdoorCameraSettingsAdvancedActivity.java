/*
 * Shows the advanced outdoor camera settings as a two-row list, PIR sensitivity and image
 * sensitivity, read from mRequestData.mCameraSettingSet. Tapping a row opens a single-choice
 * CameraDialog preset from the current value. Confirming it writes the converted choice back into
 * the same JSON object, shows a please-wait dialog and presses OUTDOOR_CAMERA_SETTING_SET_KEEP
 * through vm. refleshViewReal rebuilds the rows from that JSON, so the settings object is the
 * state shared by the list, the dialogs and the request sent.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OutdoorCameraSettingsAdvancedActivity extends BaseCameraActivity implements AdapterView.OnItemClickListener{

	private ListView mListView = null;
	OutdoorCameraSettingsAdapter mAdapater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar();

		setContentView(R.layout.outdoor_camera_settings_main);
		mListView = (ListView)findViewById(R.id.list_camera_settings_main);
		mListView.setOnItemClickListener(this);
		TextView titleText = (TextView)findViewById(R.id.camera_settings_title_txt);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.advance));
		// Fills the list at once from the settings already held in mRequestData.
		refleshViewReal();
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Dispatches on the numeric id the dialog was created with; any id other than 4 or 5
		// leaves the settings untouched and sends nothing.
		switch(mCameraDialog.getDialogId()){
			case 4:
				// The same conversion that presets the dialog from the stored value turns the
				// checked position back into a stored value here.
				int PIRSensitivity = convPIRSensitivity(mCameraDialog.getCheckedPos());
				try {
					mRequestData.mCameraSettingSet.put("PIRSensitivity", PIRSensitivity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even if the put failed, so the request is still sent with the unchanged
				// setting.
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET_KEEP);
				break;
			case 5:
				int ImageSensitivity = convImageSensitivity(mCameraDialog.getCheckedPos());
				try {
					// The previous value must be read before the put below, because
					// setAllImageArea receives both the old and the new sensitivity together with
					// the same settings object.
					int BeforeImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
					setAllImageArea(BeforeImageSensitivity, ImageSensitivity, mRequestData.mCameraSettingSet);
					mRequestData.mCameraSettingSet.put("imageSensitivity", ImageSensitivity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET_KEEP);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps rejected by isClickEvent are ignored; positions follow the row order built in
		// refleshViewReal, 0 for PIR and 1 for image sensitivity.
		if(isClickEvent()){
			switch(position){
				case 0:
					showDialogFragmentIRSens();
					break;
				case 1:
					showDialogFragmentImageSens();
					break;
				default:
					break;
			}
		}
	}

	public void showDialogFragmentIRSens() {
		removeDialog();
		int PIRSensitivity;
		try {
			PIRSensitivity = mRequestData.mCameraSettingSet.getInt("PIRSensitivity");
		} catch (JSONException e) {
			e.printStackTrace();
			// Without a stored value no dialog is opened.
			return;
		}

		mCameraDialog = CameraDialog.newInstance();
		String[] item_list = createPIRSensitivityItemList();
		// Preselects the row for the current value so the active choice is shown checked.
		mCameraDialog.setCheckedPos(convPIRSensitivity(PIRSensitivity));
		mCameraDialog.setCharList(item_list);
		mCameraDialog.setDialogId(CameraDialog.IR_SENSITIVITY);
		mCameraDialog.show(getFragmentManager(), "dialog");
	}

	public void showDialogFragmentImageSens(){
		removeDialog();
		int ImageSensitivity;
		try {
			ImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		mCameraDialog = CameraDialog.newInstance();
		String[] item_list = createImageSensitivityItemList();
		mCameraDialog.setCheckedPos(convImageSensitivity(ImageSensitivity));
		mCameraDialog.setCharList(item_list);
		mCameraDialog.setDialogId(CameraDialog.IMAGE_SENSITIVITY);
		mCameraDialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void refleshViewReal() {
		removeDialog();

		int PIRSensitivity;
		int ImageSensitivity;
		try {
			PIRSensitivity = mRequestData.mCameraSettingSet.getInt("PIRSensitivity");
			ImageSensitivity = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
		} catch (JSONException e) {
			e.printStackTrace();
			// If either key is missing, the list keeps its previous adapter and content.
			return;
		}

		Map<String, String> item1 = new HashMap<>();
		item1.put("main", getString(R.string.ir_sensitivity));
		item1.put("sub", getPIRSensitivityName(PIRSensitivity));
		OutdoorCameraSettingsAdapter.ViewData data1 = new OutdoorCameraSettingsAdapter.ViewData();
		data1.setMapText(item1);
		data1.setImageVisible(true);
		data1.setIndent(1);

		Map<String, String> item2 = new HashMap<>();
		item2.put("main", getString(R.string.image_sensitivity));
		item2.put("sub", getImageSensitivityName(ImageSensitivity));
		OutdoorCameraSettingsAdapter.ViewData data2 = new OutdoorCameraSettingsAdapter.ViewData();
		data2.setMapText(item2);
		data2.setImageVisible(true);
		data2.setIndent(1);

		List<OutdoorCameraSettingsAdapter.ViewData> retDataList = new ArrayList<>();
		// The order of adding fixes the positions that onItemClick switches on.
		retDataList.add(data1);
		retDataList.add(data2);

		mAdapater = new OutdoorCameraSettingsAdapter(this,0, retDataList);
		mListView.setAdapter(mAdapater);
		mAdapater.notifyDataSetChanged();
	}

	public void setActionBar() {
		// On the advanced view the bar shows the outdoor camera title and the bracketed
		// deviceName; otherwise it shows the device setting title with the kind string from the
		// setting map.
		if (vm.getView() == VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_ADVANCED) {

			// 屋外カメラ設定メインのアクションバー設定
			setActionBarCameraSettings();
			setActionBarTitle(R.string.outdoor_camera_settings);
			try {
				String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
				setActionBarSubTitle(name);
				setActionBarSubTilteSize(17);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			setActionBarVisible(false, true);
			setActionBarTitle(R.string.setting_device_setting);
			String deviceKindStr = (String) mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
			setActionBarSubTitle(deviceKindStr);
		}
	}
}
