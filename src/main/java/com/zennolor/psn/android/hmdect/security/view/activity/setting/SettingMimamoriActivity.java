/*
 * Lists the mimamori entries of the connected base and lets the user add, switch on or off, edit
 * and delete them. onCreate clears the cached "MimamoriData" map entry and sends
 * SETTING_MIMAMORI_GET through vm. Each reply in notifyHttpRequest reloads that entry into mJdata
 * and rebuilds the list on mHandler. Toggling, editing and deleting first put a request body in
 * the model with setSettingRequestData, then send SET or DEL or open the edit screen. The scroll
 * position is saved before these actions and restored on each rebuild. On the first reply, a
 * notice with a don't-show-again box appears when the stored flag is 0.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * みまもり機能
 */
public class SettingMimamoriActivity extends BaseDeviceSettingActivity implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/* 変数 */
    private ListView mListView = null;
    /**
     * Replaced with a new adapter over mListData on each rebuild.
     */
    private SettingMimamoriAdapter mAdapter = null;
    /**
     * Last "MimamoriData" taken from the model; null until a reply arrives, and every row handler
     * reads "mimamoriList" from it.
     */
    JSONObject mJdata = null;
	private ImageView mAddScenarioButton;
	private TextView mScenarioNum;
	private TextView mNoScenarioText;
	/**
	 * Index of the first visible row and its pixel offset, saved by saveVisiblePosition and fed to
	 * setSelectionFromTop; both reset to 0 after a delete.
	 */
	int mTopPosition = 0;
	int mTopPositionY = 0;
	List<SettingMimamoriAdapter.ViewData> mListData = null;
	/**
	 * Don't-show-again choice of the notice, 1 for checked and 0 for not; written to settings only
	 * when the notice's button is pressed.
	 */
	private int mDontShowAgain = 1;
	/**
	 * Makes the notice check run only on the first reply this activity receives.
	 */
	private boolean mShowInit = true;
	/**
	 * Dialog kind of the notice; the conflict dialog in this class uses R.string.conflict as its
	 * kind.
	 */
	private static final int DIALOG_KIND_ATTENTION = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setActionBarTitle(mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings));
		this.setContentView(R.layout.smart_control_multi_trigger_scenario_list_activity);
        mListView = (ListView)findViewById(R.id.scenariolistview);
        mAddScenarioButton = (ImageView)findViewById(R.id.add_scenario);
        mScenarioNum = (TextView)findViewById(R.id.scenario_num_text);
        mNoScenarioText = (TextView)findViewById(R.id.list_no_scenario_txt);
        
        mAddScenarioButton.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        
        mListView.addFooterView(new View(this), null, true);

        mNoScenarioText.setText(mSecurityModelInterface.getFamilyCareString(R.string.family_care_scenario_add_msg));
		// With the cached data dropped, onResume right after finds nothing and leaves mJdata null
		// until the GET reply arrives.
		mSecurityModelInterface.setSettingMap("MimamoriData", null);

		vm.showProgressDialog();
        vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_GET);
        // With 0 of 0, the remaining count reads 0 and the add button stays disabled until real
        // totals arrive.
        updateRemainNum(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back from the select or edit screen picks up whatever the model now holds; a null
		// entry keeps the previous mJdata.
		JSONObject jobj = (JSONObject)mSecurityModelInterface.getSettingMap("MimamoriData");
		if(jobj != null){
			mJdata = jobj;
		}
		this.refleshViewReal();
	}

	@Override
    public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.add_scenario:
				saveVisiblePosition();
				vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_SELECT);
				break;
			case R.id.layout_device_info:
			case R.id.activate_check_box:
				saveVisiblePosition();
				// The row view's tag is read as its list position, which indexes mimamoriList.
				int pos = (Integer) v.getTag();
				JSONArray array = mJdata.getJSONArray("mimamoriList");
				boolean isEnable = array.getJSONObject(pos).getBoolean("enable");
				
				// The body with the flipped flag is stored before the check, so the conflict path
				// can add to it later.
				makeRequestDataUpdate(pos, !isEnable);
				
				// Only switching an entry on is checked for overlap. A conflict shows a dialog
				// instead of sending, and its OK opens the edit screen with overlapItems set.
				// Switching off always sends SET.
				if(!isEnable && checkOverlap() ) {
					showCustomDialog(new ViewManager.DialogParameter(R.string.conflict, R.string.error, -1,
							new ViewManager.DialogBtnParameter(R.string.ok)));
				}
				else{
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_SET);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		// Positive button of the delete confirmation; the body holding mimamoriNo was set in
		// onItemLongClick, and the saved scroll goes back to the top.
		vm.showProgressDialog();
		vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_DEL);
		mTopPosition = 0;
		mTopPositionY = 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The edit screen gets a copy of the tapped entry with enable forced to true, passed as
		// the request data.
		makeRequestDataUpdate(position, true);
		vm.setView(VIEW_KEY.SETTING_MIMAMORI_EDIT);
		saveVisiblePosition();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		try {
			JSONObject jObj = new JSONObject();
			JSONArray array = mJdata.getJSONArray("mimamoriList");

			jObj.put("mimamoriNo", array.getJSONObject(position).getInt("mimamoriNo"));
			
			mSecurityModelInterface.setSettingRequestData(jObj);
			showDialogDelete();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	public void notifyHttpRequest(int reqCode, int reqResult,
			JSONObject jObj, VIEW_ITEM status) {

		// Every reply, whatever its code, reloads the cached data; a null entry keeps the previous
		// list.
		JSONObject jobj = (JSONObject)mSecurityModelInterface.getSettingMap("MimamoriData");

		if(jobj != null){
			mJdata = jobj;
		}
		
		mHandler.post(
	        		new Runnable(){
	        			public void run(){
	        				refleshViewReal();
	                }
	    	});
		
		if(mShowInit){
			mDontShowAgain = SecuritySettingsUtility.getInt(this.getContentResolver(), "menu_mimamori_checked");
			// The notice appears only when the stored flag is 0; Integer.parseInt("0") is just 0.
			if(mDontShowAgain == Integer.parseInt("0")){
			    int titleResid = mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings);
				showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_ATTENTION,titleResid,-1,new ViewManager.DialogBtnParameter(R.string.ok)));
			}
			mShowInit = false;
		}
	}
	
	private void refleshViewReal() {
		try {
			if(mJdata == null){
				return;
			}
			int total = mJdata.getInt("total");
			int max = mJdata.getInt("max");
			// Runs before the sensor check, which may then disable the add button this call
			// enabled.
			this.updateRemainNum(total, max);
			
			List<SmartControlMultiTriggerData> data = mSecurityModelInterface.getSensorList();
			
			// Only an empty sensor list, not a null one, turns off adding and replaces the list
			// with the no-devices text; a null list takes the normal branch.
			if(data!=null && data.isEmpty()){
				mAddScenarioButton.setEnabled(false);
				mNoScenarioText.setText(R.string.no_devices);
				mNoScenarioText.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);				
			}
			else{
				mNoScenarioText.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				if(total != 0) {
					mListData = new ArrayList<SettingMimamoriAdapter.ViewData>();
					JSONArray array = mJdata.getJSONArray("mimamoriList");
					for(int i = 0; i < array.length(); i++) {
						JSONObject jObj = array.getJSONObject(i);
						SettingMimamoriAdapter.ViewData mdata = this.convViewData(jObj);
						mListData.add(mdata);
					}
					// A fresh adapter resets the scroll, so the saved position is reapplied after
					// it.
					mAdapter = new SettingMimamoriAdapter(this, 0, mListData);
					mListView.setAdapter(mAdapter);
					mListView.setSelectionFromTop(mTopPosition, mTopPositionY);
					mAdapter.notifyDataSetChanged();
				}
				else {
					// With no entries, the text set in onCreate is shown, unless an earlier
					// refresh already replaced it with no-devices.
					mNoScenarioText.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public SettingMimamoriAdapter.ViewData convViewData(JSONObject tJobj){
		SettingMimamoriAdapter.ViewData ret = new SettingMimamoriAdapter.ViewData();
		try {
			// optInt gives 0 for a missing area; area 31 gets the generic other-location label
			// instead of a name lookup.
			int areaNo = tJobj.optInt("sensorAreaNo");
			String location;
			if (areaNo!=31){

				location =mSecurityModelInterface.getLocationName(areaNo)+" :";
			}else{
				location = this.getString(R.string.location_other) + " :";
			}
			ret.setLocation(location);
			
			String name = tJobj.getString("sensorName")+getStringCameraSensor(tJobj);

			ret.setName(name);
			int noticeCondition = tJobj.getInt("noticeCondition");
			// Only conditions 0, 1 and 2 set a text; any other value leaves the condition unset.
			switch(noticeCondition){
			case 0:
				ret.setCondition(this.getString(R.string.detected_only));
				break;
			case 1:
				ret.setCondition(this.getString(R.string.undetected_only));
				break;
			case 2:
				ret.setCondition(this.getString(R.string.report_all));
				break;
			}
			
			int week = tJobj.getInt("week");
			String mWeek = SmartControlMultiTriggerData.makeWeekStr(week);
			ret.setWeek(mWeek);
			
			String startTime = tJobj.getString("startingTime");
			String endTime = tJobj.getString("endingTime");
			String prevDay = "";
			// A plain string comparison. For zero-padded times of the same width, a start at or
			// after the end, such as 22:00 to 06:00, gets the previous-day prefix, and equal times
			// get it too.
			if(startTime.compareTo(endTime)>=0){
				prevDay +="("+getString(R.string.previous_day)+")";
			}
			
			startTime = SecurityModelInterface.time2DisplayString(startTime);
			endTime = SecurityModelInterface.time2DisplayString(endTime);
			String mTime = prevDay + startTime+" - " + endTime;
			ret.setDetectionTime(mTime);

			// The notification time shown is the display form of the end time.
			String nTime = endTime;
			ret.setNotificationTime(nTime);
			boolean mEnable = tJobj.getBoolean("enable");
			ret.setEnable(mEnable);
			int sensor = tJobj.getInt("sensorKind");
			int imageId = SmartControlMultiTriggerData.getSensorImageResource(sensor,mEnable);
			ret.setIcon(imageId);
		} catch (JSONException e) {
			// After a JSON error, the partly filled ViewData is still returned and listed.
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public void refleshView(){
	}

	private void updateRemainNum(int current, int max) {
		// For example, max 10 and current 3 show 7 remaining; only current equal to max disables
		// the add button.
		int remain = max - current;
		
		String text = getString(R.string.remaining, remain);
		mScenarioNum.setText(text);

		if(current == max) {
			mAddScenarioButton.setEnabled(false);
		}
		else {
			mAddScenarioButton.setEnabled(true);
		}
	}
	
	private void showDialogDelete() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		String alert1 = getString(R.string.delete_scenario);
		String alert2 = getString(R.string.confirm_delete_scnenario_message);
		adb.setTitle(alert1);
		adb.setMessage(alert2);
		// OK calls this activity's onClick(DialogInterface, int), which sends the delete; Cancel
		// has no listener and only closes the dialog.
		adb.setPositiveButton(getString(R.string.ok), this);
		adb.setNegativeButton(getString(R.string.cancel), null);
		final AlertDialog dialog = adb.create();
		dialog.show();
	}
	@Override
	public void adjustCustomDialog(int kind, android.app.AlertDialog.Builder adb) {			
		// The notice gets its own layout, the conflict dialog the base conflict layout, and every
		// other kind the base default.
		switch (kind) {
		case DIALOG_KIND_ATTENTION:
			adjustAttentionDialog(kind, adb);
			break;
		case R.string.conflict:
			super.adjustCustomDialogConflict(kind, adb);
			break;
		default:
			super.adjustCustomDialog(kind, adb);
			break;
		}
	}
	
	private void adjustAttentionDialog(int kind, AlertDialog.Builder adb) {
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout_root = inflater.inflate(R.layout.dialog, null);

		TextView message = (TextView)layout_root.findViewById(R.id.dialog_message);
		message.setText(this.getString(R.string.family_care_settings_msg));

		CheckBox checkBox = (CheckBox)layout_root.findViewById(R.id.dialog_check);
		checkBox.setVisibility(View.VISIBLE);
		// The flag starts from the checkbox's first state and follows each click, so the saved
		// value is the state at the moment the button is pressed.
		mDontShowAgain = checkBox.isChecked()?1:0;
		
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CheckBox cb = (CheckBox)view;
				mDontShowAgain = cb.isChecked()?1:0;
			}
		});

		adb.setView(layout_root);
	}
	
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which,
			int kind, ViewManager.DialogBtnParameter btnPram) {

		switch(kind){
		case R.string.conflict:
			try {
				// Marks the pending body built by the toggle as overlapping before the edit screen
				// opens.
				mSecurityModelInterface.getSettingRequestData().put("overlapItems", true);
				vm.setView(VIEW_KEY.SETTING_MIMAMORI_EDIT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case DIALOG_KIND_ATTENTION:
	        // Saved only on a button press; cancelling the notice leaves the stored flag as it
	        // was.
	        SecuritySettingsUtility.setInt( this.getContentResolver(),"menu_mimamori_checked", this.mDontShowAgain);
			break;
		default:
			break;			
		}
	}
	
	@Override
	public void onCustomDialogCancel(DialogInterface dialog, int kind) {
		
		switch(kind){
		case DIALOG_KIND_ATTENTION:
			// Cancelling the first-use notice leaves this screen instead of showing the list.
			vm.otherPress(VIEW_ITEM.BACK);
			break;
		default:
			// Cancelling any other dialog, the conflict one included, redraws the list from
			// mJdata, which the cancelled toggle did not change.
			this.refleshViewReal();
			break;
	}
}

	public void makeRequestDataUpdate(int tapPosition, final boolean tEnable) {
		try {
			JSONArray array = mJdata.getJSONArray("mimamoriList");
			JSONObject jObj = array.getJSONObject(tapPosition);

			// Copying through toString gives a separate object, so setting enable leaves the entry
			// in mJdata untouched; updateInAct is always sent as 0.
			JSONObject sendData = new JSONObject(jObj.toString());
			sendData.put("enable", tEnable);
			sendData.put("updateInAct", 0);
	    	mSecurityModelInterface.setSettingRequestData(sendData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    public void saveVisiblePosition(){
    	// An empty list has no first child, so the previous position is kept.
    	if(mListView.getChildAt(0) != null){
	        mTopPosition = mListView.getFirstVisiblePosition();
	        mTopPositionY = mListView.getChildAt(0).getTop();
    	}
    }
}
