/*
 * Lists the devices of the kind held in "SelectDeviceKind" so the user can pick one for a signal
 * check. onResume rebuilds the list from the "devices" array each time and sets a subtitle for
 * that kind. A tap stores the device's label, kind and number in the settings map and starts the
 * signal-check request. The check screen reads those entries.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 設定画面、無線信号レベル　デバイス選択画面のViewクラスです。
 *
 */
public class SettingSignalSelectActivity extends BaseDeviceSettingActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private Setting2LineAdapter mDeviceAdapter;

	private ArrayList<JSONObject> mDeviceInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_signal_strength);
		
		setContentView(R.layout.setting_signal_select_activity);
		
		mListView = (ListView) this.findViewById(R.id.device_list);
		mListView.setOnItemClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The old adapter is cleared first. If parsing fails below, the list stays empty instead
		// of showing stale rows.
		mListView.setAdapter(null);
		final int deviceKind = ((Integer)mSecurityModelInterface.getSettingMap("SelectDeviceKind")).intValue();
		this.refleshDeviceList(deviceKind);
		
		switch (deviceKind) {
			case 2:
				setActionBarSubTitle(R.string.setting_device_kind_camera);
				break;
			case 3:
				setActionBarSubTitle(R.string.setting_device_kind_smart_plug);
				break;
			case 4:
				setActionBarSubTitle(R.string.setting_device_kind_window_door_sensor);
				break;
			case 6:
				setActionBarSubTitle(R.string.setting_device_kind_motion_sensor);
				break;
			case 8:
				setActionBarSubTitle(R.string.setting_device_kind_keypad);
				break;
			case 10:
				setActionBarSubTitle(R.string.setting_device_kind_water_leak);
				break;
			case 11:
				setActionBarSubTitle(R.string.setting_device_kind_glass_break);
				break;
			case 12:
				setActionBarSubTitle(R.string.setting_device_kind_siren);
				break;
			case 13:
				setActionBarSubTitle(R.string.setting_device_kind_battery_box);
				break;
			case 14:
				setActionBarSubTitle(R.string.repeater);
				break;
			case 16:
			case 17:
				setActionBarSubTitle(R.string.setting_device_kind_garage_otherdoor_sensor);
				break;
			case 18:
				setActionBarSubTitle(R.string.setting_device_kind_outdoor_motion_light);
				break;
			case 21:
				setActionBarSubTitle(R.string.smart_switch);
				break;
			case 22:
				setActionBarSubTitle(R.string.e_fan);
				break;
			default:
				HmdectLog.e("invalid case:" + deviceKind);
				break;
		}
	}
	
	/**
	 * Kind 4 also lists kind 5, kind 21 also lists kind 20, and kind 22 lists every kind
	 * isDeviceKindFan accepts. mDeviceInfoList is rebuilt in array order on each call.
	 */
	private void refleshDeviceList(final int deviceKind){
		final List<Setting2LineAdapter.Item> listItem = new ArrayList<Setting2LineAdapter.Item>();
		mDeviceInfoList = new ArrayList<JSONObject>();
		try {
			final JSONArray devices = (JSONArray) mSecurityModelInterface.getSettingMap("devices");
			for(int i = 0; i < devices.length(); i++){
				final JSONObject obj = devices.getJSONObject(i);
				final Setting2LineAdapter.Item item = new Setting2LineAdapter.Item();
				int settingKind = obj.getInt("deviceKind");

				// some selections also list related device kinds
				if((settingKind == deviceKind)
						|| (deviceKind == 4
								&& settingKind == 5)
						|| (deviceKind == 21
						&& settingKind == 20)
						|| (22 == deviceKind
								&& mSecurityModelInterface.isDeviceKindFan(settingKind))) {
					
					mDeviceInfoList.add(obj);
					
					int areaNo;
					String deviceName;
					String area;
					
					// Kind 13 takes its area from the connected device. Connected kind 255 maps to
					// area 31, and connected kind 0 maps to area 255.
					if(settingKind == 13) {
						final int connectedDeviceKind = obj.getInt("connectedDeviceKind");
						if(connectedDeviceKind == 255) {
							areaNo = 31;
						}
						else if(connectedDeviceKind == 0) {
							areaNo = 255;
						}
						else {
							areaNo = obj.getInt("connectedDeviceAreaNo");
						}
					}	
					else {
						areaNo = obj.getInt("deviceAreaNo");
					}
					
					deviceName = obj.getString("deviceName");
					
					// Example: area 31 shows only the name. Area 255 shows the base-unit label
					// plus " :" with the name as the second line. Area 3 shows location 3's name
					// plus " :" above the name.
					if(areaNo == 31){
						item.mText1 = deviceName;
					}
					else if(areaNo == 255) {
						area = this.getString(R.string.base_unit);
						item.mText1 = area + " :";
						item.mText2 = deviceName;
					}
					else{
						area = mSecurityModelInterface.getLocationName(areaNo);
						item.mText1 = area + " :";
						item.mText2 = deviceName;
					}

					item.setDeviceKind(settingKind);		// デバイスKIND
					// optInt gives 0 when "deviceNo" is missing, while the area and name lookups
					// throw.
					item.setDeviceNo(obj.optInt("deviceNo"));	// デバイスNO
					item.setDeviceAreaNo(areaNo);		// デバイスAREA_NO
					item.setDeviceName(deviceName);			// デバイス名
					
					listItem.add(item);
				}
				
			}
			
			// After sorting, row order can differ from mDeviceInfoList. onItemClick reads the
			// adapter's item, so it does not rely on that list.
			Collections.sort(listItem, new SettingData.ListFanComparator());
			mDeviceAdapter = new Setting2LineAdapter(this, 0, listItem);
			mListView.setAdapter(mDeviceAdapter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			final Adapter adapter = parent.getAdapter();
			final Setting2LineAdapter.Item objItem = (Setting2LineAdapter.Item)adapter.getItem(position);
			final int kind					= objItem.getDeviceKind();
			final int deviceAreaNo			= objItem.getDeviceAreaNo();
			String deviceName				= objItem.getDeviceName();
			
			// Area 255 gets the base unit label prefix, and any other area than 31 gets the
			// location-name prefix. This label becomes the subtitle of the signal check screen.
			if(deviceAreaNo == 255){
				deviceName = this.getString(R.string.base_unit) + " : " + deviceName;
			}
			else if(deviceAreaNo != 31){
				deviceName = mSecurityModelInterface.getLocationName(deviceAreaNo) + " : " + deviceName;
			}
			
			mSecurityModelInterface.setSettingMap("SelectDevice", deviceName);
			
			final int deviceNo 			= objItem.getDeviceNo();
			
			// The check screen's sendHttpRequest and stopBlinking read these two entries to build
			// their requests.
			mSecurityModelInterface.setSettingMap("deviceKind", kind);
			mSecurityModelInterface.setSettingMap("deviceNo", deviceNo);
			
			// The progress dialog opens before the resource-control request carrying the
			// signal-check start item.
			vm.showProgressDialog();
			mSecurityResourceControl.requestSecurityResourceControl(5,
																	VIEW_ITEM.START_DEVICE_SETTING_SIGNAL_STRENGTH_CHECK);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
