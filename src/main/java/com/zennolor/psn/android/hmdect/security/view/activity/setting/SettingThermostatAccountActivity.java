/*
 * Shows the thermostat account's user name as a single row that cannot be selected. On every
 * resume, refleshInfo either draws straight away when the model already has a user id (anything
 * but -1) or asks the model for the account info and shows a progress dialog. The web API callback
 * with id 4 then calls refleshViewReal. A missing account object, or a failed request other than
 * 401, ends in a notice dialog that leads to the DEVICE_SETTING view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.BaseThermostatActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONObject;

public class SettingThermostatAccountActivity extends BaseThermostatActivity {

	/**
	 * Single-row list, found in onCreate and given a new adapter each time refleshViewReal
	 * succeeds.
	 */
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarSetup2Lines();
		setActionBarTitle(R.string.thermostat);
		setActionBarSubTitle(R.string.thermostat_my_account);
		setContentView(R.layout.setting_thermostat);
		
		mListView = (ListView)this.findViewById(R.id.thermostat_list);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the account name is fetched again after
		// returning to this screen.
		refleshInfo();
	}
	
	@Override
	protected void refleshViewReal() {
		HmdectLog.d("[WebAPI] refleshViewReal");
		// Closes the progress dialog that refleshInfo opens before an API request.
		vm.closeProgressDialog();
		
		JSONObject jobj = mCollaborationModelInterface.getAccountInfo();
		// With no account object there is nothing to show, so control is released and the dialog
		// sends the user to DEVICE_SETTING.
		if (jobj == null) {
			releaseControl();
			vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg, VIEW_KEY.DEVICE_SETTING, true));

		} else {
			if (!this.checkUserId(VIEW_KEY.DEVICE_SETTING)) {
				//ユーザIDチェックに失敗したら処理しない
				releaseControl();
				return;
			}
			
			// One element means the list has exactly one row; optString gives an empty row instead
			// of throwing when "username" is absent.
			String[] data = { 
				jobj.optString("username"),
			};
			
			AccountAdapter adapter = new AccountAdapter(this, R.layout.row_line_setting, R.id.line_text, data);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	protected void refleshInfo() {
		HmdectLog.d("[WebAPI] refleshInfo");
		// -1 stands for "no user id yet", so only then is a network request made and the view
		// drawn later from the callback.
		if (mCollaborationModelInterface.getUserId() != -1) {
			refleshViewReal();
			
		} else {
			mCollaborationModelInterface.apiGetAccountInfo();
			vm.showProgressDialog();
		}
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		super.notifyWebAPICallback(data);
		HmdectLog.d("[WebAPI] notifyWebAPICallback");
		// Callbacks from other groups reach this activity too and are ignored.
		if (!data.checkGroup("Honeywell")) {
			HmdectLog.d("[WebAPI] different groups");
			return;
		}
		
		int resCode = data.getResponseCode();
		if (CollaborationModelInterface.isSuccess(data)) {
			switch (data.getId()) {
			// Only id 4, logged as the account fetch, redraws the screen; other successful ids do
			// nothing here.
			case 4:
				HmdectLog.d("[WebAPI] get account success.");
				this.refleshViewReal();
				break;
				
			default:
				break;
			}
			
		} else { // Fail
			// A 401 is only logged and leaves the screen as it is; any other failure shows the
			// no-access dialog.
			if (resCode != 401) {
				HmdectLog.w("[WebAPI] get failed.");
				releaseControl();
				vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg, VIEW_KEY.DEVICE_SETTING, true));	
			}
			else {
				HmdectLog.w("[WebAPI] get unauthorized.");
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//戻るキーを通知
			vm.otherPress(VIEW_ITEM.BACK);
			// Returning true consumes the back key so the default finish does not run alongside
			// vm.otherPress.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private class AccountAdapter extends ArrayAdapter<String>
	{
		public AccountAdapter(Context context, int resource, int textViewResourceId, String[] objects) { 
			super(context, resource, textViewResourceId, objects); 
		}
		@Override 
		public boolean isEnabled(int position) { 
			return false; 
		} 
	}

}
