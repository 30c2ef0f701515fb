/*
 * Loads a base unit's IP settings from the server, shows them in a form and sends edits back.
 * onCreate disables the address fields and sends a request. The reply comes through
 * notifyHttpRequest and is handled on mHandler by refleshViewReal, which branches on the current
 * view key: SETTING_IP_SETTING fills the form and keeps the data in mJsondata, while
 * SETTING_IP_SETTING_REFLESH reports how a save went. makeJsonData rebuilds the shared request
 * object in mSecurityModelInterface whenever the form changes, and onResume redraws from that
 * object. Static addresses are checked by decidePassword before anything is sent.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingIPSettingActivity extends BaseDeviceSettingActivity implements View.OnClickListener{
	
	private RadioButton		mRadioDHCP;
	private RadioButton		mRadioStatic;
	private TextView		mTextIP;
	private TextView		mTextGateway;
	private TextView		mTextSubnet;
	private TextView		mTextDns1;
	private TextView		mTextDns2;
	private TextView		mEditIPAddr;
	private TextView		mEditGateWay;
	private TextView		mEditSubnetMask;
	private TextView		mEditDNS1;
	private TextView		mEditDNS2;
	private Button			mOK;
	private Button			mCancel;
	
	/**
	 * Set in onPause, so onResume redraws the form only when returning to this screen, not on the
	 * first resume after onCreate.
	 */
	private boolean			mIsPause;
	/**
	 * Last data loaded successfully from the server; replies 600 and 601 and failed validation
	 * reset the form to these values.
	 */
	private JSONObject mJsondata = null;// ガード用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarTitle(R.string.setting_ip_setting);
		
		setContentView(R.layout.setting_ip_setting_activity);
		
		mRadioDHCP		= (RadioButton)findViewById(R.id.radioDHCP);
		mRadioStatic	= (RadioButton)findViewById(R.id.radioStatic);
		mTextIP		= (TextView)findViewById(R.id.textIPAddr);
		mTextGateway	= (TextView)findViewById(R.id.textGateWay);
		mTextSubnet		= (TextView)findViewById(R.id.textSubnetMask);
		mTextDns1		= (TextView)findViewById(R.id.textDNS1);
		mTextDns2		= (TextView)findViewById(R.id.textDNS2);
		mEditIPAddr		= (TextView)findViewById(R.id.editIPAddr);
		mEditGateWay	= (TextView)findViewById(R.id.editGateWay);
		mEditSubnetMask	= (TextView)findViewById(R.id.editSubnetMask);
		mEditDNS1		= (TextView)findViewById(R.id.editDNS1);
		mEditDNS2		= (TextView)findViewById(R.id.editDNS2);
		mOK				= (Button)findViewById(R.id.ok);
		mCancel			= (Button)findViewById(R.id.cancel);
		
		mEditIPAddr.setOnClickListener(this);
		mEditGateWay.setOnClickListener(this);
		mEditSubnetMask.setOnClickListener(this);
		mEditDNS1.setOnClickListener(this);
		mEditDNS2.setOnClickListener(this);
		mRadioDHCP.setOnClickListener(this);
		mRadioStatic.setOnClickListener(this);
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
		mIsPause = false;
		
		// The shared request data starts empty and the fields stay disabled until the load reply
		// arrives.
		mSecurityModelInterface.setSettingRequestData(new JSONObject());
		setblind(true);
		
		if(isFinishing() == false) {
			setHttpRequest();	
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(mIsPause) {
			// Redraws from the object makeJsonData last stored. In DHCP mode that object holds
			// only the flag, so all five fields come back blank, because optString returns "" for
			// a missing key.
			initializeView(mSecurityModelInterface.getSettingRequestData());
			mIsPause = false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		
		mIsPause = true;
	}
	
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem)
	{
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
		
		// The reply is handled through mHandler so the view changes run on the handler's thread.
		mHandler.post(new Runnable() {
			public void run() {
				refleshViewReal(reqResult, jObj);	
			}
		});
	}
	
	private void refleshViewReal(final int reqResult, final JSONObject jsonData)
	{
		// A non-200 status or a missing body shows the common error dialog, and the reply is not
		// examined further.
		if (reqResult != HttpURLConnection.HTTP_OK || jsonData == null) {
			vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
			return;
		}
		
		int resResult = jsonData.optInt("result");
		JSONObject data = jsonData.optJSONObject("data");
		// The view key tells a load reply from a save reply, because onClick switches the key to
		// REFLESH before it sends.
		switch(vm.getView()) {
		case SETTING_IP_SETTING:
			switch (resResult) {
			case SecurityJsonInterface.SUCCESS:
				mJsondata = data;
				initializeView(data);
				// Seeds the shared request data from the values just shown, so pressing OK without
				// changes sends what was loaded.
				makeJsonData();
				break;
			case SecurityJsonInterface.ERR_OTHER_USE:// other user is using the setting
				vm.toastShowOtherUserUses();
				// After the toast, mRunBack runs 2000 ms later.
				mHandler.postDelayed(mRunBack, 2000);
				break;
			default:
				HmdectLog.e("JSON RESULT:" + resResult);	
				break;
			}
			break;
		case SETTING_IP_SETTING_REFLESH: // 完了（Reflesh)
			switch (resResult) {
			case SecurityJsonInterface.SUCCESS:
				showCustomDialog(new ViewManager.DialogParameter(0, R.string.setting_ip_setting, R.string.setting_completed,
						new ViewManager.DialogBtnParameter(R.string.ok)));
				break;
			case SecurityJsonInterface.ERR_OTHER_USE:// other user is using the setting
				vm.toastShowOtherUserUses();
				break;
			// The message for 600 depends on the mode. Dialog kind 600 makes onCustomDialogClick
			// restore the loaded values.
			case 600:
				if (mRadioDHCP.isChecked()) {
					showCustomDialog(new ViewManager.DialogParameter(600, R.string.warning, R.string.setting_port_forwarding_ip_address_cannot_obtain,
							new ViewManager.DialogBtnParameter(R.string.ok)));	
				}
				else {
					showCustomDialog(new ViewManager.DialogParameter(600, R.string.warning, R.string.input_fail,
							new ViewManager.DialogBtnParameter(R.string.ok)));
				}
				break;
			case 601:
				showCustomDialog(new ViewManager.DialogParameter(601, R.string.warning,
						R.string.setting_current_status_ip_address,
						new ViewManager.DialogBtnParameter(R.string.ok)));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final ViewManager.DialogBtnParameter btnPram)
	{
		// Kinds 600 and 601 put the last loaded server values back in the form. Every kind is
		// still passed to the base class afterwards.
		switch (kind) {
		case 600:
			initializeView(mJsondata);
			break;
		case 601:
			initializeView(mJsondata);
			break;
		default:
			break;
		}
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}
	
	private void initializeView(JSONObject settingData) {
		
		if(settingData != null) {
			// optBoolean gives false for a missing key, so a reply without the flag shows static
			// mode with the fields enabled.
			final boolean bDHCP = settingData.optBoolean("isBaseUnitDhcp");
			mRadioDHCP.setChecked(bDHCP);
			mRadioStatic.setChecked(!bDHCP);

			mEditIPAddr.setText(getStringData(settingData, "ipAddress"));
			mEditGateWay.setText(getStringData(settingData, "gateway"));
			mEditSubnetMask.setText(getStringData(settingData, "subnetMask"));
			mEditDNS1.setText(getStringData(settingData, "dnsServer1"));
			mEditDNS2.setText(getStringData(settingData, "dnsServer2"));
			
			// The fields are disabled exactly when DHCP is on.
			setblind(bDHCP);
		}
	}

	private String getStringData(JSONObject settingData, String key) {
		
		String ret;
		
		if(settingData == null) {
			ret = "";
		} else {
			ret = settingData.optString(key);
			if(ret == null || ret.equals("0.0.0.0")) {
				ret = "";
			}
		}
		
		return ret;
	}
	
	/**
	 * true greys out and disables all ten labels and fields; false sets the gray text colour and
	 * enables them.
	 */
	private void setblind(final boolean bBlind) {
		List<TextView> list = new ArrayList<TextView>();
		
		list.add(mTextIP);
		list.add(mTextGateway);
		list.add(mTextSubnet);
		list.add(mTextDns1);
		list.add(mTextDns2);
		list.add(mEditIPAddr);
		list.add(mEditGateWay);
		list.add(mEditSubnetMask);
		list.add(mEditDNS1);
		list.add(mEditDNS2);
		
		if (bBlind) {
			for (TextView text : list) {
				text.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
				text.setEnabled(false);
			}	
		}
		else {
			for (TextView text : list) {
				text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
				text.setEnabled(true);
			}	
		}
	}
	
	private void makeJsonData() {
		final String setIPADDRESS 	= mEditIPAddr.getText().toString();
		final String setSUBNETMASK	= mEditSubnetMask.getText().toString();
		final String setGATWAY 		= mEditGateWay.getText().toString();
		final String setDNS1 		= mEditDNS1.getText().toString();
		final String setDNS2 		= mEditDNS2.getText().toString();
		
		JSONObject SendJsonData = new JSONObject();
		
		try {
			// A DHCP request carries only the flag. A static request carries all five strings as
			// typed, including empty optional ones.
			if (mRadioDHCP.isChecked()) {
				SendJsonData.put("isBaseUnitDhcp", true);
			}
			else {
				SendJsonData.put("isBaseUnitDhcp", false);
				SendJsonData.put("ipAddress", setIPADDRESS);
				SendJsonData.put("subnetMask", setSUBNETMASK);
				SendJsonData.put("gateway", setGATWAY);
				SendJsonData.put("dnsServer1", setDNS1);
				SendJsonData.put("dnsServer2", setDNS2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Reached only if every put succeeded; otherwise the previous request data stays.
		mSecurityModelInterface.setSettingRequestData(SendJsonData);
	}
	
	public void onClick(final View view) {
		switch(view.getId()) {
		case R.id.cancel:
			// Leaves for the Wi-Fi setting view without sending anything.
			vm.setView(VIEW_KEY.SETTING_WIFI_SETTING);
			break;
		case R.id.ok:
			if (!mRadioDHCP.isChecked()) {
				final String ipaddr		= mEditIPAddr.getText().toString();
				final String gateway	= mEditGateWay.getText().toString();
				final String subnetmask	= mEditSubnetMask.getText().toString();
				final String dns1		= mEditDNS1.getText().toString();
				final String dns2		= mEditDNS2.getText().toString();
				
				// IP address and subnet mask are required, while gateway and both DNS servers may
				// be empty. Evaluation stops at the first failure, so only one warning shows.
				if (	!decidePassword(ipaddr, false) ||
						!decidePassword(subnetmask, false) ||
						!decidePassword(gateway, true) ||
						!decidePassword(dns1, true) ||
						!decidePassword(dns2, true)) {
					break;
				}
			}
			
			// Rebuilds the request and switches the view key to REFLESH before sending, so the
			// reply goes to the save branch.
			makeJsonData();
			vm.setViewKey(VIEW_KEY.SETTING_IP_SETTING_REFLESH);
			setHttpRequest();
			break;
		case R.id.radioDHCP:
			// Changing the mode updates the enabled state and the request data at once; nothing is
			// sent until OK.
			setblind(true);
			makeJsonData();
			break;
		case R.id.radioStatic:
			setblind(false);
			makeJsonData();
			break;
		case R.id.editIPAddr:
			// Each field opens its own editor view; the pause and resume that follow redraw the
			// form from the shared request data.
			vm.setView(VIEW_KEY.SETTING_IP_SETTING_IP);
			break;
		case R.id.editSubnetMask:
			vm.setView(VIEW_KEY.SETTING_IP_SETTING_SUBNET);
			break;
		case R.id.editGateWay:
			vm.setView(VIEW_KEY.SETTING_IP_SETTING_GATEWAY);
			break;
		case R.id.editDNS1:
			vm.setView(VIEW_KEY.SETTING_IP_SETTING_DNS1);
			break;
		case R.id.editDNS2:
			vm.setView(VIEW_KEY.SETTING_IP_SETTING_DNS2);
			break;
		default:
			break;
		}
	}
	
	protected boolean decidePassword(	final String	inputText,
										final boolean	bIgnore)
	{
		boolean	bRet;
		
		if (bIgnore) {
			if (inputText == null || inputText.length() == 0) {
				return true;
			}
			
			bRet = true;
		}
		else {
			if (inputText == null || inputText.length() == 0) {
				bRet = false;
			}
			else {
				bRet = true;
			}
		}
		
		if (bRet) {
			if (!inputText.matches("^[0-9.]+$")) {
				bRet = false;
			}
		}
		
		if (bRet) {
			// A limit of -1 keeps trailing empty strings, so "1.2.3." gives four parts and fails
			// on the empty last one instead of passing the count check with three.
			String[] parts = inputText.split("\\.", -1);
			if (bRet) {
				if (parts.length != 4) {
					bRet = false;
				}
			}
			for (int i = 0; i < parts.length && bRet; i++) {
				int tmp;
				try {
					tmp = Integer.parseInt(parts[i]);
				} catch (NumberFormatException e) {
					// empty or oversized octet
					bRet = false;
					break;
				}
				if (tmp < 0 || tmp > 255) {
					bRet = false;
				}
			}
		}
		
		if (!bRet) {
			// Any failure shows a warning and resets the form to the loaded server values, which
			// discards what was typed.
			vm.showAldert(new ViewManager.DialogParameter(R.string.warning, R.string.input_fail));
			initializeView(mJsondata);
		}
		
		return bRet;
	}
}
