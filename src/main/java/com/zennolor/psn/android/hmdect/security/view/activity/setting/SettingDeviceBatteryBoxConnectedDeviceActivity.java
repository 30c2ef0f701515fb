/*
 * Lets the user choose the device a battery box is connected to. onCreate clears any earlier
 * choice under "BubConnectedDevice". onStart builds the list from the cached device list: the base
 * unit first, then cameras, keypads and sirens (kinds 2, 8, 12) in location order, with an area
 * label row before each new area. Tapping a named row stores that entry under "BubConnectedDevice"
 * and goes back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerNodeListAdapter;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceBatteryBoxConnectedDeviceActivity extends
		BaseDeviceSettingActivity implements AdapterView.OnItemClickListener {

	private TextView mNoItemText;
	private ListView mNodeListView;
	private LinearLayout mListViewLayout;

	public SettingDeviceBatteryBoxConnectedDeviceActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_device_kind_battery_box);
		setActionBarSubTitle(R.string.setting_connected_device);
		setContentView(R.layout.setting_device_connected_device_activity);

		mNoItemText = (TextView) findViewById(R.id.list_no_item_txt);
		mNodeListView = (ListView) findViewById(R.id.list_node);
		mNodeListView.setOnItemClickListener(this);
		mListViewLayout = (LinearLayout) findViewById(R.id.listLayout);

		mSecurityModelInterface
				.setSmrtCntrlMultiListMode(2);
		// Cleared, so a reader of this key sees null unless a row is actually tapped.
		mSecurityModelInterface.setSettingMap("BubConnectedDevice", null);
	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// Uses the cached device list instead of a request, passing it in as though it were a
			// 200 reply.
			JSONObject jObj = mSecurityModelInterface.getDeviceListCache();
			if (jObj != null) {
				refleshViewReal(200, jObj);
			} else {
				HmdectLog.e("no devices");
				mNodeListView.setVisibility(View.GONE);
				mNoItemText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void refleshViewReal(int reqResult, JSONObject obj)
			throws JSONException {
		int resResult = obj.getInt("result");

		switch (resResult) {
		case SecurityJsonInterface.SUCCESS:
			JSONObject data = obj.optJSONObject("data");
			if (null != data) {
				JSONArray devices = SmartControlTriggeredSensor
						.sortLocationName(mSecurityModelInterface, data
								.getJSONArray("devices"));
				List<SmartControlMultiTriggerData> nodeList = new ArrayList<SmartControlMultiTriggerData>();

				/* add base */
				JSONObject jHub = new JSONObject(
						"{\"deviceKind\"=0, \"deviceAreaNo\"=31, \"deviceNo\"=0, \"deviceName\"=\""
								+ getString(R.string.base_unit) + "\"}");
				SmartControlMultiTriggerData hubData = new SmartControlMultiTriggerData(
						jHub);
				hubData.setScenarioMax(0);
				hubData.setScenarioTotal(0);
				nodeList.add(hubData);
				for (int j = 0; j < devices.length(); j++) {
					JSONObject target = (JSONObject) devices.get(j);
					// Only kinds 2, 8 and 12 are offered. The array has already been reordered by
					// sortLocationName, so devices from the same area sit next to each other.
					switch (target.getInt("deviceKind")) {
					case 2:
					case 8:
					case 12:
						SmartControlMultiTriggerData addNode;
						addNode = new SmartControlMultiTriggerData(target);
						addNode.setScenarioMax(0);
						addNode.setScenarioTotal(0);
						nodeList.add(addNode);
						break;
					default:
						break;
					}
				}

				/*
				 * Show Area Name
				 */
				List<SmartControlMultiTriggerData> newList = new ArrayList<SmartControlMultiTriggerData>(
						nodeList);
				int areaNo = -1;
				SmartControlMultiTriggerData labelData;
				// Inserting a label at i pushes the device to i+1, where its area now equals
				// areaNo, so no second label is added. For example, base(31), cam(3), keypad(3),
				// siren(5) becomes base, [3], cam, keypad, [5], siren. The base never sets areaNo.
				for (int i = 0; i < newList.size(); i++) {
					if (areaNo != newList.get(i).getDeviceAreaNo()) {
						/* Base Area is no labeled. */
						if (newList.get(i).getDeviceKind() != 0) {
							labelData = new SmartControlMultiTriggerData();
							labelData.setIsDispLabel(true);
							labelData.setDeviceAreaNo(newList.get(i)
									.getDeviceAreaNo());
							areaNo = newList.get(i).getDeviceAreaNo();
							newList.add(i, labelData);
						}
					} else {
						areaNo = newList.get(i).getDeviceAreaNo();
					}
				}
				mNodeListView
						.setAdapter(new SmartControlMultiTriggerNodeListAdapter(
								this, newList));
				mNodeListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				// Position 1 is the row right after the base unit, which is a label when any other
				// device exists.
				mNodeListView.setItemChecked(1, true);
			} else {
				HmdectLog.d("data is null");
				mNodeListView.setVisibility(View.GONE);
				mNoItemText.setVisibility(View.VISIBLE);
				mListViewLayout.setGravity(Gravity.CENTER);
			}
			break;

		default:

			HmdectLog.e("invalid response received:" + resResult);
			break;
		}
	}

	/**
	 * Device (Node) click event
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SmartControlMultiTriggerData data;
		data = (SmartControlMultiTriggerData) mNodeListView.getAdapter()
				.getItem(position);
		// Rows without a device name are ignored, so the screen stays open.
		if (data.getDeviceName() != null) {
			/* Set connected device to Key Map */
			mSecurityModelInterface
					.setSettingMap("BubConnectedDevice", data);
			// BACK is pressed only after the choice is stored, so the previous screen can read
			// "BubConnectedDevice".
			vm.softKeyPress(VIEW_ITEM.BACK);
		}
	}
}
