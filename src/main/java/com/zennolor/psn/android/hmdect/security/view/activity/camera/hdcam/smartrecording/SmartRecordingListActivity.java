/*
 * Shows the HD camera's smart recording scenarios and keeps that list in step with the camera.
 * Each start sends a get request. notifyWebAPICallback handles the get, set and delete responses:
 * on result 0 it hands the response to obtainJSONResponseToListScenario and then calls
 * refreshView, which reads mSmartRecordingMultiTriggerData, reorders the entries and gives them to
 * SmartRecordingListAdapter. The adapter calls back into this activity to send toggle requests,
 * open the delete dialog and read the visible row range. The dialog id stored in mCameraDialog
 * decides what a positive dialog button does.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRecordingListActivity extends BaseSmartRecordingActivity
		implements View.OnClickListener {

	/**
	 * Cap on stored scenarios, used three ways: for the remaining count, for the add button's
	 * check and in the limit dialog's message.
	 */
	private static final int MAX_SCENARIO = 10;

	private ListView mLvTrigger;
	private TextView mTvRemainItem;
	private SmartRecordingListAdapter mSmartRecordingListAdapter;
	private TextView mTvNoItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_recording_list_layout);
		setSmartRecordingListActionBar();

		findViewById(R.id.img_smart_recording_add_scenario).setOnClickListener(
				this);
		mTvRemainItem = (TextView) findViewById(R.id.tv_smart_recording_remaining);
		mTvNoItem = (TextView) findViewById(R.id.list_no_scenario_txt);
		mLvTrigger = (ListView) findViewById(R.id.lv_smart_recording);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 10311: get the scenario list
		requestJsonHdCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_GET,
				null);
	}

	/*
	 * refresh the view after response
	 */
	public void refreshView() {
		List<SmartRecordingData> listSmartRecordingData = mSmartRecordingMultiTriggerData
				.getListAllSmartRecordingScenarioAdded();
		// The remaining count starts at the cap and drops by the list size, so three scenarios
		// show 7 remaining. An empty or null list shows 10.
		int numOfRemaining = MAX_SCENARIO;

		if (listSmartRecordingData == null || listSmartRecordingData.isEmpty()) {
			HmdectLog.i("List smart recording is empty");
			mTvNoItem.setVisibility(View.VISIBLE);
			mLvTrigger.setVisibility(View.GONE);
		} else {
			listSmartRecordingData = sortListOfSmartRecording(listSmartRecordingData);
			mTvNoItem.setVisibility(View.GONE);
			mLvTrigger.setVisibility(View.VISIBLE);
			// The adapter is created on the first non-empty list and reused after that. Later
			// refreshes only swap its data, so the ListView keeps one adapter and its scroll
			// state.
			if (mSmartRecordingListAdapter == null) {
				mSmartRecordingListAdapter = new SmartRecordingListAdapter(this,
						listSmartRecordingData);
				mLvTrigger.setAdapter(mSmartRecordingListAdapter);
			} else {
				mSmartRecordingListAdapter
						.refreshListSmartRecording(listSmartRecordingData);
			}
			numOfRemaining -= listSmartRecordingData.size();
		}
		mTvRemainItem.setText(this.getResources().getString(R.string.remaining,
				numOfRemaining));
	}

	/*
	 * This method sort the list to displyed in to view
	 */
	private List<SmartRecordingData> sortListOfSmartRecording(
			List<SmartRecordingData> listRecording) {
		// Moves kind-1 entries to the front, sorted by start, and keeps the others after them in
		// their incoming order. For example, [kind 4, kind 1 at 10:00, kind 1 at 08:00] becomes
		// [08:00, 10:00, kind 4].
		List<SmartRecordingData> newList = new ArrayList<SmartRecordingData>();
		List<SmartRecordingData> remainingList = new ArrayList<SmartRecordingData>();

		int index = 0;
		for (index = 0; index < listRecording.size(); index++) {
			if (listRecording.get(index).getScenarioKind() == 1) {
				newList.add(listRecording.get(index));
			} else {
				remainingList.add(listRecording.get(index));
			}
		}
		Collections.sort(newList, new StartingTimeComparator());

		for (index = 0; index < remainingList.size(); index++) {
			newList.add(remainingList.get(index));
		}
		return newList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_smart_recording_add_scenario:
			List<SmartRecordingData> listAdded = mSmartRecordingMultiTriggerData
					.getListAllSmartRecordingScenarioAdded();
			// At exactly MAX_SCENARIO entries the limit dialog opens instead of the trigger
			// picker. A null list goes to the picker.
			if (listAdded != null && listAdded.size() == MAX_SCENARIO) {
				showMaxScenrarioDialog();
			} else {
				showAddTriggerDialog();
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignored while a camera dialog is showing. A pick from the trigger-selection list closes
		// the picker, stores a clone of the chosen item under the shared setting key and moves to
		// the add screen.
		if (mCameraDialog == null || mCameraDialog.isAdded() == false) {
			switch (parent.getId()) {
			case DIALOG_KIND_SELECT_TRIGGER:
				closeAddTriggerDialog();
				SmartRecordingData smartRecordingData = (SmartRecordingData) parent
						.getItemAtPosition(position);
				mSecurityModelInterface.setSettingMap(
						"HdcamSmartRecordingTriggerItem",
						smartRecordingData.clone());
				vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_ADD);
				break;
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		HmdectLog.d("onKeyUp : keyCode = " + keyCode + " , event = " + event);
		boolean result = true;
		// When isClickEvent is false the key is consumed (result stays true) and nothing happens.
		if (isClickEvent()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				vm.softKeyPress(VIEW_ITEM.BACK);
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
			}
		}
		return result;
	}

	/*
	 * Set up Action bar
	 */
	private void setSmartRecordingListActionBar() {
		setActionBarBackground(R.color.hmdect_action_bar_hdcam);
		setActionBarVisible(false, true);
		int color = getResources().getColor(R.color.hmdect_text_gray);
		setActionBarTitleColor(color);
		setActionBarTitle(R.string.hdcam_smart_recording);
		setActionBarSubTitleColor(color);
		SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdCamera = mSecurityModelInterface
				.getCurrentConnectedHdcamData();
		// The subtitle shows the connected camera's device name in brackets, when camera data is
		// available.
		String deviceName = null;
		if (hdCamera != null) {
			deviceName = hdCamera.deviceName;
		}
		setActionBarSubTitle("[ " + deviceName + " ]");
	}

	/**
	 * The adapter reads these two bounds and reacts to checkbox changes only on rows that are on
	 * screen.
	 */
	public int getFirstVisible() {
		return mLvTrigger.getFirstVisiblePosition();
	}

	public int getLastVisible() {
		return mLvTrigger.getLastVisiblePosition();
	}

	/**
	 * The adapter calls this on a long-press, after recording the scenario number. A positive
	 * answer then sends the delete request.
	 */
	protected void showDeleteDialog() {
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setDialogId(CameraDialog.HDCAM_SMART_RECORDING_DELETE_ITEM);
		mCameraDialog.show(getFragmentManager(), "deletedialog");
	}

	private void showMaxScenrarioDialog() {
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setDialogId(CameraDialog.HDCAM_SMART_RECORDING_MAX_SCENARIO);
		mCameraDialog.setMessage(getString(R.string.max_scenarios_message,
				MAX_SCENARIO));
		mCameraDialog.show(getFragmentManager(), "maxscenario");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// With no dialog ever created there is no dialog id to act on.
		if (mCameraDialog == null) {
			return;
		}
		if (which == DialogInterface.BUTTON_POSITIVE) {
			switch (mCameraDialog.getDialogId()) {
			// When the user confirms a conflict dialog, the flow goes on to the add screen.
			case CameraDialog.HDCAM_SMART_RECORDING_CONFLICT:
				vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_ADD);
				break;
			case CameraDialog.HDCAM_SMART_RECORDING_DELETE_ITEM:
				try {
					JSONObject json = new JSONObject();
					// The value sent is the scenario number the adapter saved on long-press, not
					// the row position.
					json.put(
							"scenarioNum",
							mSmartRecordingListAdapter.getDeleteItemIndex());
					// 10312: delete the scenario
					requestJsonHdCamera(
							ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_DELETE,
							json);
				} catch (JSONException e) {
					vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
							"HTTP Request error. Response is not success");
					HmdectLog.e(e.getMessage());
				}
				break;
			case CameraDialog.HDCAM_SMART_RECORDING_CURRENTLY_RUNNING:
				// The view is redrawn from stored data, so the rows show their stored checked
				// state rather than the toggle the camera refused.
				vm.closeProgressDialog();
				refreshView();
				break;
			}
		}
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		// The progress dialog is closed for every callback, whatever its id.
		vm.closeProgressDialog();
		if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_DELETE
				|| data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET
				|| data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_GET) {
			JSONObject jObj;
			try {
				jObj = data.getResponseToJSONObject();
				if (jObj == null) {
					// An unparsable response shows the error dialog with code 1 and ends handling
					// here.
					vm.showCommonErrDialog(
							1,
							"HTTP Request error. Response is not success");
					return;
				}
				int result = jObj
						.getInt("result");
				// A result of 0 means success. The list is rebuilt from the response and redrawn.
				if (result == 0) {
					obtainJSONResponseToListScenario(jObj);
					refreshView();
				} else {
					// 632: a scenario is running
					if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SMART_RECORDING_CURRENTLY_RUNNING) {
						showInRunningDialog();
					}
					// When a set request fails with the SD-card error, the returned list is still
					// applied. If the toggled row is now checked, the missing-SD dialog is shown.
					// getChanegItem returns an empty item when no valid row was recorded.
					if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET
							&& result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_DISCONNECTED) {
						obtainJSONResponseToListScenario(jObj);
						refreshView();
						if (mSmartRecordingListAdapter.getChanegItem()
								.isChecked()) {
							vm.showDialogCameraActivity(CameraDialog.HDCAM_SD_NO_INSERT);
						}
					}
					// Every non-zero result returns here, so the superclass callback is skipped.
					return;
				}

			} catch (JSONException e) {
				vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
						"HTTP Request error. Response is not success");
				HmdectLog.e(e.getMessage());
			}
			// The superclass sees only successful responses and JSON failures for these three ids.
			// Other ids reach neither this block nor the superclass.
			super.notifyWebAPICallback(data);
		}
	}

	private void showInRunningDialog() {
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setDialogId(CameraDialog.HDCAM_SMART_RECORDING_CURRENTLY_RUNNING);
		mCameraDialog.show(getFragmentManager(), "");
	}

	/**
	 * Compares start strings with String.compareTo, so the order is by character code. For
	 * example, "09" sorts before "10".
	 */
	static class StartingTimeComparator implements Comparator<SmartRecordingData> {
		@Override
		public int compare(SmartRecordingData lhs, SmartRecordingData rhs) {
			String s1 = lhs.getPeriodStart();
			String s2 = rhs.getPeriodStart();
			return s1.compareTo(s2);
		}
	}
}
