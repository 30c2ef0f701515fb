/*
 * Lets the user edit one of three dialing codes (international code, country code or trunk prefix)
 * and sends the new value to the server. The model's list position picks which code is edited.
 * onCreate wires the views and calls refleshView, which posts refleshViewReal to the handler to
 * set the title, the length filter and the current value. OK runs eventHttpRequest, which reads
 * the text back, writes it to the model and to a JSON object kept in the shared
 * TelephoneRequestData singleton, then sends the request. Both paths act only when the
 * second-level menu selection is the phone number settings entry.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneEditActivity extends BaseDeviceSettingActivity implements View.OnClickListener , View.OnKeyListener {
	
	private EditText	 		mEditText;
	private Button				mButtonOk;
	private Button				mButtonCancel;

	/**
	 * Maximum characters the length filter accepts for any of the three codes; a fifth typed digit
	 * is dropped.
	 */
	private static final int 			PHONE_NUMBER_SETTINGS_MAX_LENGTH		= 4;
	private InputFilter[] mInputFilter;
	/**
	 * Shared singleton; eventHttpRequest stores the outgoing JSON here before sending it.
	 */
	protected TelephoneRequestData		mTelephoneRequestData		= TelephoneRequestData.getInstance();


	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);


		setActionBarSetupBase();
		setActionBarTitle(R.string.telephone_menu_title);
		setContentView(R.layout.telephone_edit);

		mEditText					= (EditText)  	findViewById(R.id.telephone_edit_text);
		mButtonOk					= (Button)     	findViewById(R.id.telephone_edit_button_ok);
		mButtonCancel				= (Button)    	findViewById(R.id.telephone_edit_button_cancel);

		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mEditText.setOnKeyListener(this);
		
		// 画面表示の更新
		refleshView();

		// Keeps the soft keyboard open whenever this screen is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

	}
	
	
	
	/*
	 * クリック処理
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.telephone_edit_button_ok:
				eventHttpRequest();
				break;
			case R.id.telephone_edit_button_cancel:
				// Cancel navigates back to the second telephone menu only when phone number
				// settings is the active selection; any other selection leaves the screen as it
				// is.
				switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()) {
				case R.string.telephone_menu_phone_number_settings:
					vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_MENU_SECOND);
					break;
				default:
			}
		}
	}

	
	// エディットテキストのキー操作時の入力解析処理
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Closes the keyboard when Enter is released; returning false below still lets the
		// EditText handle the key itself.
		if (event.getAction() == KeyEvent.ACTION_UP &&
			keyCode == KeyEvent.KEYCODE_ENTER) {
			// IMEを閉じる
			InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}

		return false;
	}
	
	
	@Override	
	public void refleshView() {
		// Posting to mHandler defers the update until the current callback, such as onCreate, has
		// returned.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TelephoneEditActivity.this.refleshViewReal();
			}
		});
	}


	private void refleshViewReal() {
		String code = "";
		switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()) {
			case R.string.telephone_menu_phone_number_settings:
				mInputFilter = new InputFilter[1];
				mInputFilter[0] = new InputFilter.LengthFilter(PHONE_NUMBER_SETTINGS_MAX_LENGTH);
				mEditText.setFilters(mInputFilter);
				// Positions 0, 1 and 2 pick international code, country code and trunk prefix; any
				// other position leaves the title and field unchanged and code stays empty.
				switch (mSecurityModelInterface.getPositionList()) {
					case 0:
						setActionBarTitle(R.string.phone_number_settings_title_international_code);
						code = mSecurityModelInterface.getInternationalCode();						
						mEditText.setText(code);
						mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
						break;
						
					case 1:
						setActionBarTitle(R.string.phone_number_settings_title_country_code);
						code = mSecurityModelInterface.getCountryCode();						
						mEditText.setText(code);
						mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
						break;
						
					case 2:
						setActionBarTitle(R.string.phone_number_settings_title_trunk_prefix);
						code = mSecurityModelInterface.getTrunkPrefix();						
						mEditText.setText(code);
						mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
						break;

				}
			// Puts the cursor after the loaded text, e.g. "81" leaves it at index 2; with an
			// unknown position code is "" and the cursor goes to 0.
			mEditText.setSelection(code.length());

			break;
				
			default:
		}
	}
	
	
	public void eventHttpRequest(){

			try {
				TelephoneResponseData mTelephoneResponseData		= TelephoneResponseData.getInstance();
				JSONObject dataObj = new JSONObject();
				switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()) {
					case R.string.telephone_menu_phone_number_settings:
						final String code = mEditText.getText().toString();						
						// The model is updated here, before the request is sent, so the local
						// value changes whatever the server replies; an unknown position sends an
						// empty JSON object.
						switch (mSecurityModelInterface.getPositionList()) {
							case 0:
								dataObj.put("internationalCode", code);
								mSecurityModelInterface.setInternationalCode(code);
								break;
							case 1:
								dataObj.put("countryCode", code);
								mSecurityModelInterface.setCountryCode(code);
								break;
							case 2:
								dataObj.put("trunkPrefix", code);
								mSecurityModelInterface.setTrunkPrefix(code);
						}
						int reqCode = SecurityJsonInterface.TEL_SETUP_PHONE_NO_SETTING_SET;
						mTelephoneRequestData.mTelephoneNoSettingSet = dataObj;
						mTelephoneResponseData.DataClearTelephoneNoSettingGet();									
						sendHttpRequest(reqCode, dataObj);
						break;
				}
			} catch (JSONException e) {
				// A JSONException from put or from sendHttpRequest is only logged; if put fails,
				// no request is sent.
				e.printStackTrace();
			}
	}

}
