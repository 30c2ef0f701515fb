/*
 * Single-field entry screen for network addresses (IP, gateway, subnet mask, DNS 1 and 2) and
 * port-forwarding ports, where the key from vm.getView() picks which value is edited. onCreate
 * binds the views, then initView sets the titles and input rules for that key, and refleshViewReal
 * loads the current value. onClick writes the text back to the same place it was read from. WIFI
 * and HDCAM keys use mSecurityModelInterface getters and setters, while SETTING_IP and port keys
 * use the shared setting request JSON. OK, Cancel and Back all end in backToScreen, which hands
 * vm.setView the parent key of the key's group.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both buttons and its own focus listener for the edit field.
 */
public class SettingEnterActivity extends BaseDeviceSettingActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * The four view fields stay null until onCreate looks them up in R.layout.setting_enter.
	 */
	private TextView   	mTitle;
	private EditText   	mEditText;
	private Button 		mBtnOk;
	private Button 		mBtnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById lookups below, or they return null.
		setContentView(R.layout.setting_enter);
		
		mTitle     		  = (TextView)findViewById(R.id.title);
		mEditText   	  = (EditText)findViewById(R.id.edit);
		mBtnOk		      = (Button)		findViewById(R.id.ok);
		mBtnCancel		  = (Button)		findViewById(R.id.cancel);

		mEditText.setOnFocusChangeListener(this);
		mBtnOk.setOnClickListener( this );
		mBtnCancel.setOnClickListener( this );

		// initView must run first so the filters are in place when refleshViewReal calls setText,
		// which passes the loaded value through them.
		initView();
		refleshViewReal();
	}


	@Override
	public void onClick(View v) {
		try {

			// The request data is read for both buttons but is only used and stored on OK.
			JSONObject data = mSecurityModelInterface.getSettingRequestData();
			String     str  = mEditText.getText().toString();

			// A missing request object is replaced with an empty one so the put calls below have a
			// target; that new object is only kept if OK stores it.
			if( data == null ) data = new JSONObject();

			switch (v.getId()) {
				case R.id.cancel:
					backToScreen();
					break;


				case R.id.ok:
					// WIFI and HDCAM keys bypass the JSON and go straight to the model setters.
					// The other keys put the raw text into the JSON under a fixed name, so port
					// numbers are stored as strings.
					switch (vm.getView()) {
						case WIFI_SETTING_IP:
						case HDCAM_WIFI_SETTING_IP:
							mSecurityModelInterface.setIPAddr(str);
							break;
						case WIFI_SETTING_GATEWAY:
						case HDCAM_WIFI_SETTING_GATEWAY:
							mSecurityModelInterface.setGateway(str);
							break;
						case WIFI_SETTING_SUBNET:
						case HDCAM_WIFI_SETTING_SUBNET:
							mSecurityModelInterface.setSubnetMask(str);
							break;
						case WIFI_SETTING_DNS1:
						case HDCAM_WIFI_SETTING_DNS1:
							mSecurityModelInterface.setDNS1(str);
							break;
						case WIFI_SETTING_DNS2:
						case HDCAM_WIFI_SETTING_DNS2:
							mSecurityModelInterface.setDNS2(str);
							break;

						case SETTING_IP_SETTING_IP:
							data.put("ipAddress", str);
							break;

						case SETTING_IP_SETTING_GATEWAY:
							data.put("gateway", str);
							break;

						case SETTING_IP_SETTING_SUBNET:
							data.put("subnetMask", str);
							break;

						case SETTING_IP_SETTING_DNS1:
							data.put("dnsServer1", str);
							break;

						case SETTING_IP_SETTING_DNS2:
							data.put("dnsServer2", str);
							break;

						case SETTING_PORT_FORWARDING_A:
							data.put("userPortA", str);
							break;

						case SETTING_PORT_FORWARDING_B:
							data.put("userPortB", str);
							break;

						case SETTING_PORT_FORWARDING_C:
							data.put("userPortC", str);
							break;
					}

					// Runs for every key, so the WIFI and HDCAM cases also write back the request
					// object, either unchanged or newly created.
					mSecurityModelInterface.setSettingRequestData(data);
					backToScreen();
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){

		boolean ret = false;

		switch(keyCode)
		{
			// Back is consumed (returns true) so super does not handle it, and it leaves through
			// backToScreen without saving the edit, just like Cancel.
			case KeyEvent.KEYCODE_BACK:
				backToScreen();
				ret = true;
				break;
			default:
				ret = super.onKeyUp(keyCode, event);
				break;
		}

		return ret;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus ) {
			switch (v.getId()) {
				case R.id.edit:
					// Puts the cursor after the existing text when the field gains focus, so
					// typing appends instead of inserting at the start.
					mEditText.setSelection(mEditText.getText().toString().length());
					break;
			}
		}
	}


	//Viewの更新
	public void refleshViewReal() {
		JSONObject  data = mSecurityModelInterface.getSettingRequestData();
		if( data == null ) data = new JSONObject();

		if( data != null ) {
			// Uses the same key grouping as onClick, so each value is read from the same place OK
			// writes it.
			switch (vm.getView()) {
				case WIFI_SETTING_IP:
				case HDCAM_WIFI_SETTING_IP:
					mEditText.setText(mSecurityModelInterface.getIPAddr());
					break;

				case WIFI_SETTING_GATEWAY:
				case HDCAM_WIFI_SETTING_GATEWAY:
					mEditText.setText(mSecurityModelInterface.getGateway());
					break;

				case WIFI_SETTING_SUBNET:
				case HDCAM_WIFI_SETTING_SUBNET:
					mEditText.setText(mSecurityModelInterface.getSubnetMask());
					break;

				case WIFI_SETTING_DNS1:
				case HDCAM_WIFI_SETTING_DNS1:
					mEditText.setText(mSecurityModelInterface.getDNS1());
					break;

				case WIFI_SETTING_DNS2:
				case HDCAM_WIFI_SETTING_DNS2:
					mEditText.setText(mSecurityModelInterface.getDNS2());
					break;

				case SETTING_IP_SETTING_IP:
					// optString yields an empty string when the key is absent, so the field starts
					// blank.
					mEditText.setText(data.optString("ipAddress"));
					break;

				case SETTING_IP_SETTING_GATEWAY:
					mEditText.setText(data.optString("gateway"));
					break;

				case SETTING_IP_SETTING_SUBNET:
					mEditText.setText(data.optString("subnetMask"));
					break;

				case SETTING_IP_SETTING_DNS1:
					mEditText.setText(data.optString("dnsServer1"));
					break;

				case SETTING_IP_SETTING_DNS2:
					mEditText.setText(data.optString("dnsServer2"));
					break;

				case SETTING_PORT_FORWARDING_A:
				{
					// optInt also parses the numeric strings that onClick stores. For example,
					// "8080" gives 8080, while a missing or empty entry gives 0.
					int i = data.optInt("userPortA");
					// Zero is shown as an empty field rather than "0". For example, 0 gives "" and
					// 8080 gives "8080".
					mEditText.setText(String.valueOf(i==0?"":i));
					break;
				}

				case SETTING_PORT_FORWARDING_B:
				{
					int i = data.optInt("userPortB");
					mEditText.setText(String.valueOf(i==0?"":i));
					break;
				}

				case SETTING_PORT_FORWARDING_C:
				{
					int i = data.optInt("userPortC");
					mEditText.setText(String.valueOf(i==0?"":i));
					break;
				}
			}
		}
	}

	public void initView() {

		// The action bar title depends on the key's group (initial setup, IP setting, port
		// forwarding or HD camera setup), and the prompt depends on the field. Keys not listed
		// leave both untouched.
		switch( vm.getView() ){
			case WIFI_SETTING_IP:
				setActionBarTitle( R.string.first_register_setup );
				mTitle.setText(getString(R.string.enter_ip_address));
				break;
			case WIFI_SETTING_GATEWAY:
				setActionBarTitle( R.string.first_register_setup );
				mTitle.setText(getString(R.string.enter_default_gateway));
				break;
			case WIFI_SETTING_SUBNET:
				setActionBarTitle( R.string.first_register_setup );
				mTitle.setText(getString(R.string.enter_subnet_mask));
				break;
			case WIFI_SETTING_DNS1:
				setActionBarTitle( R.string.first_register_setup );
				mTitle.setText(getString(R.string.enter_dns1));
				break;
			case WIFI_SETTING_DNS2:
				setActionBarTitle( R.string.first_register_setup );
				mTitle.setText(getString(R.string.enter_dns2));
				break;

			case SETTING_IP_SETTING_IP:
				setActionBarTitle( R.string.setting_ip_setting);
				mTitle.setText(getString(R.string.enter_ip_address));
				break;

			case SETTING_IP_SETTING_GATEWAY:
				setActionBarTitle( R.string.setting_ip_setting);
				mTitle.setText(getString(R.string.enter_default_gateway));
				break;

			case SETTING_IP_SETTING_SUBNET:
				setActionBarTitle( R.string.setting_ip_setting);
				mTitle.setText(getString(R.string.enter_subnet_mask));
				break;

			case SETTING_IP_SETTING_DNS1:
				setActionBarTitle( R.string.setting_ip_setting);
				mTitle.setText(getString(R.string.enter_dns1));
				break;

			case SETTING_IP_SETTING_DNS2:
				setActionBarTitle( R.string.setting_ip_setting);
				mTitle.setText(getString(R.string.enter_dns2));
				break;

			case SETTING_PORT_FORWARDING_A:
			case SETTING_PORT_FORWARDING_B:
			case SETTING_PORT_FORWARDING_C:
				setActionBarTitle( R.string.setting_port_forwarding);
				mTitle.setText(getString(R.string.enter_port));
				break;

			case HDCAM_WIFI_SETTING_IP:
				setActionBarTitle( R.string.hdcam_hd_camera_setup);
				mTitle.setText(getString(R.string.enter_ip_address));
				break;
			case HDCAM_WIFI_SETTING_GATEWAY:
				setActionBarTitle( R.string.hdcam_hd_camera_setup );
				mTitle.setText(getString(R.string.enter_default_gateway));
				break;
			case HDCAM_WIFI_SETTING_SUBNET:
				setActionBarTitle( R.string.hdcam_hd_camera_setup );
				mTitle.setText(getString(R.string.enter_subnet_mask));
				break;
			case HDCAM_WIFI_SETTING_DNS1:
				setActionBarTitle( R.string.hdcam_hd_camera_setup );
				mTitle.setText(getString(R.string.enter_dns1));
				break;
			case HDCAM_WIFI_SETTING_DNS2:
				setActionBarTitle( R.string.hdcam_hd_camera_setup );
				mTitle.setText(getString(R.string.enter_dns2));
				break;


		}

		// This second switch installs the input type and filters, with the same grouping as the
		// title switch.
		switch( vm.getView() ) {
			case WIFI_SETTING_IP:
			case WIFI_SETTING_GATEWAY:
			case WIFI_SETTING_SUBNET:
			case WIFI_SETTING_DNS1:
			case WIFI_SETTING_DNS2:
			case SETTING_IP_SETTING_IP:
			case SETTING_IP_SETTING_GATEWAY:
			case SETTING_IP_SETTING_SUBNET:
			case SETTING_IP_SETTING_DNS1:
			case SETTING_IP_SETTING_DNS2:
			case HDCAM_WIFI_SETTING_IP:
			case HDCAM_WIFI_SETTING_GATEWAY:
			case HDCAM_WIFI_SETTING_SUBNET:
			case HDCAM_WIFI_SETTING_DNS1:
			case HDCAM_WIFI_SETTING_DNS2:
			{
				// address input: at most 15 chars, only digits and dots are kept
				InputFilter[] filters = new InputFilter[] {
						new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {

						String tmp = String.valueOf(source);
						// The regex only matches when at least one character other than a digit or
						// dot is present, so the common case avoids the replaceAll.
						if (tmp.matches(".*[^0-9\\.]+.*")) {
							tmp = source.toString().replaceAll("[^0-9\\.]","");
							return tmp;
						}
						return null;
					}
				},
						new InputFilter.LengthFilter(15)
				};

				// A text class is used rather than a number class so the keyboard can enter dots.
				// The filter above limits the characters to digits and dots.
				mEditText.setInputType( InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_FILTER);
				mEditText.setFilters(filters);
				break;
			}

			case SETTING_PORT_FORWARDING_A:
			case SETTING_PORT_FORWARDING_B:
			case SETTING_PORT_FORWARDING_C:
			{
					InputFilter[] filters = new InputFilter[] {
						new InputFilter.LengthFilter(5)
				};

				mEditText.setInputType( InputType.TYPE_CLASS_NUMBER );
				mEditText.setFilters(filters);
				break;
			}
		}
	}

	public void backToScreen(){
		// Maps each key to the parent screen of its group. It is called on Cancel, on OK after
		// storing, and on Back, and a key outside these groups leaves the view unchanged.
		switch( vm.getView() ) {
			case WIFI_SETTING_IP:
			case WIFI_SETTING_GATEWAY:
			case WIFI_SETTING_SUBNET:
			case WIFI_SETTING_DNS1:
			case WIFI_SETTING_DNS2:
				vm.setView(VIEW_KEY.WIFI_STATIC_SETTING);
				break;

			case SETTING_IP_SETTING_IP:
			case SETTING_IP_SETTING_GATEWAY:
			case SETTING_IP_SETTING_SUBNET:
			case SETTING_IP_SETTING_DNS1:
			case SETTING_IP_SETTING_DNS2:
				vm.setView(VIEW_KEY.SETTING_IP_SETTING);
				break;

			case SETTING_PORT_FORWARDING_A:
			case SETTING_PORT_FORWARDING_B:
			case SETTING_PORT_FORWARDING_C:
				vm.setView(VIEW_KEY.SETTING_PORT_FORWARDING);
				break;

			case HDCAM_WIFI_SETTING_IP:
			case HDCAM_WIFI_SETTING_GATEWAY:
			case HDCAM_WIFI_SETTING_SUBNET:
			case HDCAM_WIFI_SETTING_DNS1:
			case HDCAM_WIFI_SETTING_DNS2:
				vm.setView(VIEW_KEY.HDCAM_WIFI_STATIC_SETTING);
				break;

		}
	}
}
