/*
 * Lists the HD cameras recorded for the currently connected base unit and opens the detail screen
 * for the one tapped. refreshView reads the device rows through the content resolver and builds
 * one adapter item per row in the same order, so a list position indexes both. A tap seeds a new
 * profile from that row's location id and name, stores it in the model's settings map under
 * "HdcamDeviceProfile", and switches to the node detail screen, which reads it back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.HdcamDeviceProfileData;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamListAdapter;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamListAdapter.Item;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;

import java.util.ArrayList;
import java.util.List;

public class HdcamNodeListFragment extends BaseHdcamFragment implements AdapterView.OnItemClickListener {

	private ListView mListViewNodeList;
	/**
	 * Rows behind the list. They must stay in step with the adapter items, because onItemClick
	 * looks up rows by position.
	 */
	private List<SecurityExtDeviceInfoData> mListDeviceInfo;

	public static HdcamNodeListFragment newInstance() {
		HdcamNodeListFragment fragment = new HdcamNodeListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.node_list_screen_activity, container, false);
		mListViewNodeList = (ListView)view.findViewById(R.id.node_list_screen_list_view);
		refreshView();
		mHdcamSettingActivity.setActionBarDeviceProfile();
		return view;
	}



	private void refreshView() {
		mListDeviceInfo = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromBaseNumber(
				mHdcamSettingActivity.getContentResolver(), mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper());
		List<Item> mListHdcam = new ArrayList<Item>();

		for (SecurityExtDeviceInfoData securityExtDeviceInfoData : mListDeviceInfo) {
			Item data = new Item();
			// The first line shows the location name looked up from the row's id; the second shows
			// the device name, or an empty string when the name is null.
			data.mText1 = mSecurityModelInterface.getLocationName(securityExtDeviceInfoData.locationId);
			data.mText2 = securityExtDeviceInfoData.deviceName == null ? "" : securityExtDeviceInfoData.deviceName;
			mListHdcam.add(data);
		}
		HdcamListAdapter listDeviceInfoAdapter = new HdcamListAdapter(mHdcamSettingActivity, mListHdcam);

		mListViewNodeList.setAdapter(listDeviceInfoAdapter);
		mListViewNodeList.setOnItemClickListener(this);

	}

	@Override
	public SETTING_FRAGMENT_ITEM onBackPressed() {
		// Clears any profile left in the settings map so a later detail screen does not pick it
		// up, then leaves the settings flow.
		mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", null);
		return SETTING_FRAGMENT_ITEM.EXIT;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The profile holds only location id and name, so the detail screen fills its LED state
		// from elsewhere.
		HdcamDeviceProfileData data = new HdcamDeviceProfileData(
				mListDeviceInfo.get(position).locationId,
				mListDeviceInfo.get(position).deviceName);
		mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", data);

		changeFragment(SETTING_FRAGMENT_ITEM.NODE_DETAIL);
	}

}
