/*
 * Edits one blocked number or range, chosen by which count row was last touched and recorded in
 * SecurityModelInterface. onCreate loads the item being edited from the model; a null item means a
 * new entry is being added. refleshView then sets the title, the character and length filters, and
 * possibly the starting text. The OK button stays disabled until the text reaches the minimum
 * length. OK builds the add or modify request and sends it, and Cancel hides the keyboard and goes
 * back to the matching list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneCallBlockEditActivity extends BaseDeviceSettingActivity implements OnClickListener{
	private EditText mEditText;
	private Button mButtonOk;
	private Button mButtonCancel;
	/**
	 * These limits become LengthFilters: 24 characters for a single number, 8 for a range.
	 */
	private static final int CALL_BLOCK_SINGLE_MAX_LENGTH = 24;
	private static final int CALL_BLOCK_RANGE_MAX_LENGTH = 8;
	private InputFilter[] mInputFilter;
	private TelephoneData mTelephoneData;
	
	protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();
	
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		setActionBarSetupBase();
		setActionBarTitle(R.string.telephone_menu_call_block);
		setContentView(R.layout.telephone_edit);

		mEditText = (EditText)findViewById(R.id.telephone_edit_text);
		mButtonOk = (Button) findViewById(R.id.telephone_edit_button_ok);
		mButtonCancel = (Button) findViewById(R.id.telephone_edit_button_cancel);
		
		// It stays disabled until the text watcher sees enough characters; prefilled text from
		// refleshViewReal enables it through the same watcher.
		mButtonOk.setEnabled(false);
		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		mEditText.addTextChangedListener(handler);
		
		TextView title = (TextView) findViewById(R.id.telephone_edit_title);
		title.setText(getString(R.string.new_msg_alert_title_number));

		// This must be loaded before refleshView, because both the prefill and the add-or-modify
		// choice in eventHttpRequest use it.
		mTelephoneData = mSecurityModelInterface.getCallBlockEditData();
 
		refleshView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.telephone_edit_button_ok:
			eventHttpRequest();
			break;

		case R.id.telephone_edit_button_cancel:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			if (null != imm)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// Goes back to the list of the kind being edited; any other touched value leaves the
			// screen as it is.
			int modifying = mSecurityModelInterface.getTouchSingleOrRange();
			switch(modifying){
			case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
				vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_SINGLE);
				break;
			case TelephoneData.CALL_BLOCK_POSITION_RANGE:
				vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_RANGE);
				break;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The watcher reads this on every change, so the value of 2 set for ranges in refleshViewReal
	 * applies to all later edits.
	 */
	private int mInputTextMinLength = 1;
	private TextWatcher handler = new TextWatcher(){
		public void beforeTextChanged(CharSequence s, int start, int count, int after){  
		}
		public void onTextChanged(CharSequence s, int start, int before, int count){
		}
		public void afterTextChanged(Editable s) {
			if(mButtonOk != null){
				// Example: in range mode, "5" keeps OK disabled and "55" enables it; in single
				// mode one character is enough.
				mButtonOk.setEnabled(s.length() >= mInputTextMinLength);
			}
		}
	};
	@Override
	public void refleshView() {
		mHandler.post(new Runnable() {
			public void run() {
				refleshViewReal();
			}
		});
	}
	
	private void refleshViewReal() {
		
		// Filters run in array order: the character filter first (index 0), then the length limit
		// (index 1).
		mInputFilter = new InputFilter[2];
		// strip everything except digits, '#' and '*'
		mInputFilter[0] = new InputFilter() {
			// Returning null keeps the typed or pasted text as it is; otherwise the stripped copy
			// replaces it, so "12-34" becomes "1234".
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String cs = String.valueOf(source);
				if(!cs.matches("[0-9#\\*]*")) {
					cs = cs.replaceAll("[^0-9#\\*]", "");
					return cs;
				}
				return null;
			};
		};
		int modifying;
		modifying = mSecurityModelInterface.getTouchSingleOrRange();
		// If the touched value is neither single nor range, no filters are set and the menu title
		// stays.
		switch(modifying){
		case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
			setActionBarTitle(R.string.call_block_title_single);
			mInputFilter[1] = new InputFilter.LengthFilter(CALL_BLOCK_SINGLE_MAX_LENGTH);
			mEditText.setFilters(mInputFilter);
			break;
		case TelephoneData.CALL_BLOCK_POSITION_RANGE:
			setActionBarTitle(R.string.call_block_title_range);
			mInputTextMinLength = 2;
			mInputFilter[1] = new InputFilter.LengthFilter(CALL_BLOCK_RANGE_MAX_LENGTH);
			mEditText.setFilters(mInputFilter);
			break;
		}
		// Only when the touch event value is 2 is the phone input type set and the item's title
		// placed as the starting text.
		if(mSecurityModelInterface.getCallBlockTouchEvent() == 2){
			mEditText.setInputType( InputType.TYPE_CLASS_PHONE );
			if (mTelephoneData != null) {
				String str = mTelephoneData.getTitle();
				if (null != str) {
					mEditText.setText(str);
					// This puts the cursor after the prefilled text so typing continues at its
					// end.
					mEditText.setSelection(str.length());
				}
			}
		}
	}

	/**
	 * Sends an add when there is no edit item, or a modify carrying the item's id as "index". Both
	 * kinds send the text under "blockSingleNumber" and store the body in the matching
	 * request-data field. If the touched value matches neither case, code 0 is sent with an empty
	 * body.
	 */
	public void eventHttpRequest() {
		JSONObject list = new JSONObject();
		try {
			int reqCode = 0;
			int modifying = mSecurityModelInterface.getTouchSingleOrRange();
			switch(modifying){
			case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
				if(mTelephoneData == null){
					reqCode = 912;					// add request
				}
				else{
					reqCode = SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SINGLE_SET;					// modify request
					list.put("index", mTelephoneData.getId());
				}
 				list.put("blockSingleNumber", mEditText.getText().toString());
				mTelephoneRequestData.mCallBlockSingleSet = list;
				break;
			case TelephoneData.CALL_BLOCK_POSITION_RANGE:
				if(mTelephoneData == null){
					reqCode = 915;					// add request
				}
				else{
					reqCode = SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_RANGE_SET;					// modify request
					list.put("index", mTelephoneData.getId());
				}
				list.put("blockSingleNumber", mEditText.getText().toString());
				mTelephoneRequestData.mCallBlockRangeSet = list;
				break;
			}

			sendHttpRequest(reqCode, list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
