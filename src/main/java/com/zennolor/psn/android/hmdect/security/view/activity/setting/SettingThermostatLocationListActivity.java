/*
 * Lets the user choose one thermostat location from a radio-button list, in one of two modes set
 * by vm.isNewThermostat(): new registration, whose error dialogs lead to SETTING_REGISTRATION, or
 * settings, whose dialogs lead to DEVICE_SETTING. In settings mode refleshInfo asks for the
 * account info (callback id 4) or the location list (id 6); a successful id 6 may first send the
 * device list before the list is drawn. In registration mode refleshViewReal registers the first
 * location with THERMOSTAT_ACCOUNT_INFO_REG before the list is shown. Replies to the activity's
 * own HTTP requests come through notifyHttpRequest and are dispatched by request code. OK sends
 * THERMOSTAT_LOCATION_SET only when the chosen location differs from the stored one.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.BaseThermostatActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingThermostatLocationListActivity extends BaseThermostatActivity 
                                   implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Button mBtnOk;
	private Button mBtnCancel;
	private TextView mTextMsg;
	private ListView mListView;
	private LocationListAdapter mAdapter;
	/**
	 * List position of the checked row: reset to 0 before a new adapter, overwritten by getView
	 * when a row matches the adapter's location id, and by onItemClick.
	 */
	private int mSelectItem;
	/**
	 * Holds a location id, not a position: the first location in registration mode, or
	 * getLocationIdFromH in settings mode. onClick compares it with the chosen id.
	 */
	private int mBeforeSelectItem;
	/**
	 * View key passed to every error dialog, fixed in onCreate from the mode.
	 */
	private VIEW_KEY mNextview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSetup2Lines();
		setActionBarTitle(R.string.thermostat);
		setActionBarSubTitle(R.string.thermostat_title_location);
		setContentView(R.layout.thermostat_locations);
		
		mListView = (ListView)this.findViewById(R.id.location_list);
		mListView.setOnItemClickListener(this);
		mTextMsg = (TextView)this.findViewById(R.id.location_top_msg);
		mBtnOk = (Button)this.findViewById(R.id.ok);
		mBtnOk.setOnClickListener(this);
		// Must follow setOnClickListener, which makes the button clickable again; OK stays off
		// until refleshViewReal installs mAdapter, which onClick reads.
		mBtnOk.setClickable(false);
		mBtnCancel = (Button)this.findViewById(R.id.cancel);
		mBtnCancel.setOnClickListener(this);
		
		if (vm.isNewThermostat()) {
			//サーモスタット新規登録
			mNextview = VIEW_KEY.SETTING_REGISTRATION;
		}
		else {
			//サーモスタット設定
			mNextview = VIEW_KEY.DEVICE_SETTING;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration mode shows the top message and hides Cancel, so the user can only confirm a
		// location.
		if (vm.isNewThermostat()) {
			mTextMsg.setVisibility(View.VISIBLE);
			mBtnCancel.setVisibility(View.GONE);	
		}
		else {	
			mTextMsg.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.VISIBLE);
		}
		refleshInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reloads the stored token, which may have been changed during this screen's requests.
		mCollaborationModelInterface.setTokenFromDB();
	}
	
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem ){
		// The reply is posted to mHandler so the view work in refleshViewReal runs on the
		// handler's thread.
		mHandler.post(new Runnable() { 
		    public void run() { refleshViewReal(reqCode, reqResult, jObj); }
		});
	}
	
	private void refleshViewReal(int reqCode, int reqResult, JSONObject jsonData) {
		// Only HTTP 200 with a body is parsed; any other status shows a common error dialog with
		// the status code.
		if (reqResult == 200 && jsonData != null) {
			int resResult = jsonData.optInt("result");
			// An HTTP 200 whose "result" field is not SUCCESS is still a failure and ends in the
			// no-access dialog.
			if (resResult != SecurityJsonInterface.SUCCESS) {
				//failure
				releaseControl();
				vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg, mNextview, true));
				return;
			}
			
			switch (reqCode) {
			case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_REG:
				// setHttpRequest has already stored THERMOSTAT_ACCOUNT_INFO_REG as the setting
				// request code. The refleshViewReal call below therefore passes its guard and
				// builds the list instead of registering again.
				mCollaborationModelInterface.saveTokenToDB();
				mSecurityModelInterface.getHomeInfoData().setIsRegistThermo(true);
				refleshViewReal();
				break;
				
			case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
				refleshViewReal();
				break;
				
			case SecurityJsonInterface.THERMOSTAT_LOCATION_SET:
				if (vm.isNewThermostat()) {
					//サーモスタット新規登録
					releaseControl();
					// Registration ends by going back once the location has been sent; settings
					// mode moves on to device settings.
					vm.otherPress(VIEW_ITEM.BACK);  //登録情報の送信後の遷移は設定
				}
				else {
					//サーモスタット設定
					vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
				}
				break;
				
			default:
				//何もしない
				break;
			}
		} else {
			//HTTP status error
			vm.showCommonErrDialog(1, "HTTP Status Error:"+reqResult);
		}	
	}
	
	@Override
	protected void refleshViewReal() {
		HmdectLog.d("[WebAPI] refleshViewReal");		
		// The user id check applies only in settings mode.
		if (vm.isNewThermostat()==false) {
			//サーモスタット新規登録以外の場合のみ
			if (this.checkUserId(mNextview) == false) {
				//ユーザIDチェックに失敗したら処理しない
				releaseControl();
				return;
			}
		}
		
		JSONArray jarray = mCollaborationModelInterface.getDataLocationList();
		// Both a missing list and an empty one end with the no-location dialog.
		if (jarray == null || (jarray.length() <= 0)) {
			// no locations available.
			vm.closeProgressDialog();
			releaseControl();
			vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_location_msg, mNextview, true));
			return;
		}

		JSONObject jobj = null;
		if (vm.isNewThermostat()) {
			//サーモスタット新規登録の場合
			try {
				// Registration mode takes the first location as the default and stores its
				// locationID for the comparison in onClick.
				jobj = jarray.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jobj != null) {
				mBeforeSelectItem = jobj.optInt("locationID");
			}
			// Stops the loop: the first pass sends the registration and returns; the pass after
			// its reply finds the code already set and draws the list.
			if (mSecurityModelInterface.getSettingReqCode() != SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_REG) {
				this.setHttpRequest(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_REG, mBeforeSelectItem, jobj);
				return;
			}
		}
		else {
			//サーモスタット設定の場合
			mBeforeSelectItem = mSecurityModelInterface.getLocationIdFromH();
		}
		
		vm.closeProgressDialog();
		// Starting at 0 means OK uses the first row unless getView finds a row matching
		// mBeforeSelectItem.
		mSelectItem=0;
		mAdapter = new LocationListAdapter(this, jarray, mBeforeSelectItem);
		mListView.setAdapter(mAdapter);
		mBtnOk.setClickable(true);
	}

	@Override
	protected void refleshInfo() {
		HmdectLog.d("[WebAPI] refleshInfo");
		if (vm.isNewThermostat()==false) {
			//サーモスタット新規登録以外の場合のみ
			if (mCollaborationModelInterface.getUserId() != -1) {
				// With a known user id the list is fetched directly; otherwise the account is
				// fetched first, and its id 4 callback requests the list.
				mCollaborationModelInterface.apiGetLocationList();
			} else {
				mCollaborationModelInterface.apiGetAccountInfo();
			}
		}
		// Shown in both modes, although registration mode starts no request here.
		vm.showProgressDialog();
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		super.notifyWebAPICallback(data);
		HmdectLog.d("[WebAPI] notifyWebAPICallback");
		if (!data.checkGroup("Honeywell")) {
			HmdectLog.d("[WebAPI] different groups");
			return;
		}
		
		int resCode = data.getResponseCode();
		if (CollaborationModelInterface.isSuccess(data)) {
			switch (data.getId()) {
			case 4:
				// The flag decides what the next id 6 callback does. Settings mode sends the
				// device list first; registration mode does not.
				if (vm.isNewThermostat()) {
					SecurityModelInterface.getInstance().setThermostatSendDeviceList(false);
				}
				else {
					//サーモスタット設定の場合
					SecurityModelInterface.getInstance().setThermostatSendDeviceList(true);
				}
				mCollaborationModelInterface.apiGetLocationList();
				break;
				
			case 6:
				HmdectLog.d("[WebAPI] get location list success");
				// For example, in settings mode with three locations: the device list for the
				// location from getLocationIdFromH is sent as THERMOSTAT_DEVICE_LIST_SET, and its
				// HTTP reply then draws the list.
				if (mSecurityModelInterface.isThermostatSendDeviceList()) {
					//サーモスタットデバイス情報も同時に送る場合
					JSONArray jarray = mCollaborationModelInterface.getDataLocationList();
					if (jarray != null && jarray.length() > 0) {
						//ロケーションは存在する場合
						mCollaborationModelInterface.setDataDeviceList(mSecurityModelInterface.getLocationIdFromH());
						JSONObject sendData = this.sendThermostatDeviceList();
						mSecurityModelInterface.setSettingRequestData(sendData);
						mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET);
						this.setHttpRequest();
						// Cleared so a later id 6 callback draws the list instead of sending the
						// device list again.
						SecurityModelInterface.getInstance().setThermostatSendDeviceList(false);
						break;
					}
				}
				//デバイス情報は送らない場合
				this.refleshViewReal();
				break;
				
			default:
				break;
			}
			
		} else { // Fail
			// A 401 is only logged; other failures release control and show the no-access dialog.
			if (resCode != 401) {
				HmdectLog.w("[WebAPI] get failed.");
				releaseControl();
				vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg, mNextview, true));	
			}
			else {
				HmdectLog.w("[WebAPI] get unauthorized.");
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HmdectLog.d("[WebAPI] onItemClick position=" + position + " id=" + id);
		mSelectItem = position;
		// The adapter's item id is the row's locationID, or 0 when the row has none; setting it
		// re-checks the radio buttons.
		long itemId = mAdapter.getItemId(position);
		mAdapter.setLocationID((int)itemId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.cancel: 
			//キャンセルボタン（サーモスタット設定の場合のみ有効）
			vm.otherPress(VIEW_ITEM.BACK);
			break;
		case R.id.ok: 
			//OKボタン
			int selectLocationID = (int)mAdapter.getItemId(mSelectItem);
			// For example, stored id 12 and chosen id 12 skips the request and moves on; chosen id
			// 15 sends THERMOSTAT_LOCATION_SET for 15.
			if (mBeforeSelectItem != selectLocationID) {
				//選択ロケーションが前回設定時と違う場合は、設定のアップデート処理をHTTP送信
				this.setHttpRequest(SecurityJsonInterface.THERMOSTAT_LOCATION_SET, 
						selectLocationID, (JSONObject)mAdapter.getItem(mSelectItem));
			}
			else {
				//選択ロケーションが前回設定時と同じ場合は、何もしないで次へ進む
				if (vm.isNewThermostat()) {
					//サーモスタット新規登録
					releaseControl();
					vm.otherPress(VIEW_ITEM.BACK);  //登録情報の送信後の遷移は設定
				}
				else {
					//サーモスタット設定
					vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
				}
			}
			break;
		}
	}
	
	/**
	 * Builds the request body from the location object and sends it. A null jobj sends nothing,
	 * and a JSONException returns before any state is stored.
	 */
	protected void setHttpRequest(int recCode, int location, JSONObject jobj) {
		if (jobj != null) {
			JSONObject sendData = new JSONObject();
			try {
				sendData.put("serverId", 2);
				sendData.put("userId", mCollaborationModelInterface.getUserId());				
				sendData.put("deviceKind", 131);  //fixed number:131 (THERMOSTAT)
				// The user name is added only for registration requests.
				if (recCode == SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_REG) {
					sendData.put("userName", mCollaborationModelInterface.getUserName());	
				}
				sendData.put("locationId", location);
				JSONArray deviceId = mCollaborationModelInterface.getSendThermoDeviceIdArray(jobj);
				// thermostatIdArray is left out when the model returns no id array for this
				// location.
				if (deviceId != null) {
					sendData.put("thermostatIdArray", deviceId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			// The data and code are stored before setHttpRequest() so that call has the request to
			// send; the local device list is then switched to the new location.
			mSecurityModelInterface.setSettingRequestData(sendData);
			mSecurityModelInterface.setSettingReqCode(recCode);
			this.setHttpRequest();
			
			//ロケーション情報を更新する
			mCollaborationModelInterface.setDataDeviceList(location);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In registration mode the back key is swallowed, so the user must choose a location.
			if (vm.isNewThermostat()==false) {
				//サーモスタット設定のみ戻るキーを通知
				vm.otherPress(VIEW_ITEM.BACK);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Restores the stored token when the user leaves with the home key or a similar action, as
		// onDestroy does.
		mCollaborationModelInterface.setTokenFromDB();
		super.onUserLeaveHint();
	}
	
	//---------------------------------------------------------------------------------------
	//Thermo Location Adapter
	//---------------------------------------------------------------------------------------
	private class LocationListAdapter extends BaseAdapter {
		private Context mContext;
		private JSONArray mItems;
		/**
		 * Location id whose radio button is checked; changed by setLocationID.
		 */
		private int mLocationID;
		
		LocationListAdapter(Context context, JSONArray jarray, int locationid){
			mContext = context;
			mItems = jarray;
			mLocationID = locationid;
		}

		public int getCount() {
			return mItems.length();
		}

		public Object getItem(int position) {
			return mItems.optJSONObject(position);
		}

		/**
		 * A row without a JSON object, or without locationID, reports id 0.
		 */
		public long getItemId(int position) {
			int id = 0;
			JSONObject jobj = (JSONObject)getItem(position);
			if (jobj != null) {
				id = jobj.optInt("locationID");
			}
			return (long)id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row when there is one and inflates a new row only when there is
			// not.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row_thermostat_location, null);
			}

			//ロケーション名
			TextView locationName = (TextView)v.findViewById(R.id.row_location_name);
			//ラジオボタン
			RadioButton radioBtn = (RadioButton)v.findViewById(R.id.radio_btn);
			
			// Cleared first because a recycled row may still show another location's name.
			locationName.setText("");
			JSONObject data = (JSONObject)this.getItem(position);
			if (data != null) {
				locationName.setText(data.optString("name", new String()));
				if (data.optInt("locationID") == mLocationID) {
					radioBtn.setChecked(true);
					// Writes the activity's mSelectItem, so OK uses the checked row even when the
					// user never taps one.
					mSelectItem = position;
				}
				else {
					radioBtn.setChecked(false);
				}
			}
			return v;
		}
		
		public void setLocationID(int locationID) {
			mLocationID = locationID;
			// Redraws the rows so that only the row with the new id stays checked.
			this.notifyDataSetChanged();
		}
	}
}
