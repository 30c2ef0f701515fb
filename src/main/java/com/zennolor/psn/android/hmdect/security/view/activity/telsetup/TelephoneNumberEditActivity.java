/*
 * Lets the user enter a telephone number on an on-screen dial pad while the system soft keyboard
 * stays hidden. onResume picks the number source from the current view key: the "number" entry of
 * the settings map for the sensor and battery alert screens, or the answering device's outgoing
 * number. OK writes the field back to that same place and then navigates, while Cancel navigates
 * without saving. Dial keys insert at the cursor, long presses add '+', ',' or a recall/flash
 * letter, and backspace deletes one character or, when held, clears the field.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class TelephoneNumberEditActivity extends BaseDeviceSettingActivity implements OnTouchListener, OnClickListener, OnLongClickListener {

	/**
	 * Maximum number of characters in the field; enforced by the LengthFilter installed in
	 * onCreate and checked again in addDialNumber.
	 */
	private static final int NUMBER_LENGTH_MAX = 24;

	private Button		mBtnOk;
	private Button		mBtnCancel;
	private Button		mDial0;
	private Button		mDial1;
	private Button		mDial2;
	private Button		mDial3;
	private Button		mDial4;
	private Button		mDial5;
	private Button		mDial6;
	private Button		mDial7;
	private Button		mDial8;
	private Button		mDial9;
	private Button		mDialAster;
	private Button		mDialSharp;
	private EditText	mEditNumText;
	private ImageButton mBackSpaceBtn;
	/**
	 * Label for the recall/flash key; its text and the letter that a long press on '#' inserts are
	 * both chosen by isRecall().
	 */
	private TextView mFr;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setActionBarSetup2Lines();
		setActionBarTitle("");
		setActionBarSubTitle("");

		setContentView(R.layout.setting_telephone_number_setting_layout);

		mEditNumText = (EditText) findViewById(R.id.tel_number_edit_text);
		// Suggestions are off and the soft input mode below is always-hidden, so characters come
		// from the dial buttons rather than a keyboard.
		mEditNumText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mBackSpaceBtn = (ImageButton) findViewById(R.id.tel_number_backspace);

		mBtnOk = (Button) findViewById(R.id.tel_number_edit_button_ok);
		mBtnCancel = (Button) findViewById(R.id.tel_number_edit_button_cancel);
		mDial1 = (Button) findViewById(R.id.tel_number_dial1);
		mDial2 = (Button) findViewById(R.id.tel_number_dial2);
		mDial3 = (Button) findViewById(R.id.tel_number_dial3);
		mDial4 = (Button) findViewById(R.id.tel_number_dial4);
		mDial5 = (Button) findViewById(R.id.tel_number_dial5);
		mDial6 = (Button) findViewById(R.id.tel_number_dial6);
		mDial7 = (Button) findViewById(R.id.tel_number_dial7);
		mDial8 = (Button) findViewById(R.id.tel_number_dial8);
		mDial9 = (Button) findViewById(R.id.tel_number_dial9);
		mDial0 = (Button) findViewById(R.id.tel_number_dial0);
		mDialAster = (Button) findViewById(R.id.tel_number_dialAster);
		mDialSharp = (Button) findViewById(R.id.tel_number_dialSharp);
		mFr = (TextView) findViewById(R.id.tel_number_fr);
		// The label matches the letter onLongClick inserts for '#': "R" when recall is set, "F"
		// otherwise.
		if(mModelInterface.isRecall()){
			mFr.setText(R.string.recall);
		} else {
			mFr.setText(R.string.flash);
		}
		mEditNumText.setOnTouchListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mEditNumText.setOnClickListener(this);
		// Every focus change, including the one caused by requestFocus in onResume, hides the soft
		// keyboard and re-applies the always-hidden mode.
		mEditNumText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		// onCreateActionMode returns false, so the text selection action mode never starts and no
		// cut/copy/paste menu appears; text cannot be pasted around the dial pad rules.
		mEditNumText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {}

			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		mDial1.setOnClickListener(this);
		mDial2.setOnClickListener(this);
		mDial3.setOnClickListener(this);
		mDial4.setOnClickListener(this);
		mDial5.setOnClickListener(this);
		mDial6.setOnClickListener(this);
		mDial7.setOnClickListener(this);
		mDial8.setOnClickListener(this);
		mDial9.setOnClickListener(this);
		mDial0.setOnClickListener(this);
		// Only 0, * and # and backspace get long-press handlers; see onLongClick for what each
		// does.
		mDial0.setOnLongClickListener(this);
		mDialAster.setOnClickListener(this);
		mDialAster.setOnLongClickListener(this);
		mDialSharp.setOnClickListener(this);
		mDialSharp.setOnLongClickListener(this);
		mBackSpaceBtn.setOnClickListener(this);
		mBackSpaceBtn.setOnLongClickListener(this);

		// The filter also applies to edits made through the field's Editable, so the inserts in
		// addDialNumber are capped too.
		LengthFilter digitsFilter = new LengthFilter(NUMBER_LENGTH_MAX);
		InputFilter[] inputFilter = {digitsFilter};
		mEditNumText.setFilters(inputFilter);
	}

	@Override
	public void refleshView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sensor alert and battery box screens share the settings-map path; only the title
		// differs between them.
		if (VIEW_KEY.SETTING_SENSOR_ALERT_EDIT_NUMBER == vm.getView() || VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER == vm.getView()) {
			if(vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER){
				setActionBarTitle(R.string.setting_device_kind_battery_box);
			} else {
				setActionBarTitle(R.string.setting_sensor_alert_to_telephone);
			}

			// The "no" entry is cast to Integer, so the map must hold an Integer under that key;
			// e.g. 2 gives a subtitle ending in " [2]".
			int pstnNo = (Integer) mSecurityModelInterface.getSettingMap("no");
			setActionBarSubTitle(getString(R.string.setting_telephone_number_setting) + " [" + pstnNo + "]");

			String pstnNumber = (String) mSecurityModelInterface.getSettingMap("number");
			mEditNumText.setText(pstnNumber);
			// Focus is requested so the cursor shows; the focus listener keeps the keyboard
			// hidden.
			mEditNumText.requestFocus();
		} else if (VIEW_KEY.START_ANS_DEV_TELNUMBER_EDIT == vm.getView()) {
			setActionBarTitle(R.string.new_msg_alert_title_outgoing_call);
			setActionBarSubTitle(getString(R.string.new_msg_alert_title_notification));
			mEditNumText.setText(mSecurityModelInterface.getAnsweringDeviceOutgoingNumber());
			mEditNumText.requestFocus();
		} else {
			// Any other view key leaves the empty titles from onCreate and does not fill the
			// field.
			HmdectLog.e("invalid viewId:" + vm.getView());
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;
		switch (view.getId()) {
			case R.id.tel_number_edit_text:
				// Let the field move the cursor, but keep the soft keyboard hidden
				view.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (null != imm) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// The event was already passed to the field above, so returning true stops it from
				// being handled a second time.
				ret = true;
				break;
			default:
				break;
		}
		return ret;
	}

	@Override
	public void onClick(View view) {

		// For each view key, OK and Cancel go to the same destination; only OK stores the field
		// text first.
		switch (view.getId()) {
			case R.id.tel_number_edit_button_ok:
				if (VIEW_KEY.SETTING_SENSOR_ALERT_EDIT_NUMBER == vm.getView() || VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER == vm.getView()) {
					mSecurityModelInterface.setSettingMap("number", mEditNumText.getText().toString());
					vm.softKeyPress(VIEW_ITEM.BACK);
				} else if (VIEW_KEY.START_ANS_DEV_TELNUMBER_EDIT == vm.getView()) {
					mSecurityModelInterface.setAnsweringDeviceOutgoingNumber(mEditNumText.getText().toString());
					vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
				} else {
					HmdectLog.e("invalid case:" + view.getId());
				}
				break;
			case R.id.tel_number_edit_button_cancel:
				if (VIEW_KEY.SETTING_SENSOR_ALERT_EDIT_NUMBER == vm.getView() || VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER == vm.getView()) {
					vm.softKeyPress(VIEW_ITEM.BACK);
				} else if (VIEW_KEY.START_ANS_DEV_TELNUMBER_EDIT == vm.getView()) {
					vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
				} else {
					HmdectLog.e("invalid case:" + view.getId());
				}
				break;
			case R.id.tel_number_dial1:
				addDialNumber("1");
				break;
			case R.id.tel_number_dial2:
				addDialNumber("2");
				break;
			case R.id.tel_number_dial3:
				addDialNumber("3");
				break;
			case R.id.tel_number_dial4:
				addDialNumber("4");
				break;
			case R.id.tel_number_dial5:
				addDialNumber("5");
				break;
			case R.id.tel_number_dial6:
				addDialNumber("6");
				break;
			case R.id.tel_number_dial7:
				addDialNumber("7");
				break;
			case R.id.tel_number_dial8:
				addDialNumber("8");
				break;
			case R.id.tel_number_dial9:
				addDialNumber("9");
				break;
			case R.id.tel_number_dialAster:
				addDialNumber("*");
				break;
			case R.id.tel_number_dial0:
				addDialNumber("0");
				break;
			case R.id.tel_number_dialSharp:
				addDialNumber("#");
				break;
			case R.id.tel_number_backspace:
				delDialNumber();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean ret = false;
		switch (v.getId()) {
			// '+' is added only to an empty field, so it can only become the first character;
			// returning true even when nothing is added keeps the press from also typing '0'.
			case R.id.tel_number_dial0:
				if (mEditNumText.length() == 0) {
					addDialNumber("+");
				}
				ret = true;
				break;
			case R.id.tel_number_dialAster:
				// A long press on '*' inserts ',' instead of '*'.
				addDialNumber(",");
				ret = true;
				break;
			case R.id.tel_number_dialSharp:
				// Same isRecall() choice as the label set in onCreate.
				if(mModelInterface.isRecall()){
					addDialNumber("R");
				} else {
					addDialNumber("F");
				}
				ret = true;
				break;
			case R.id.tel_number_backspace:
				// A held backspace clears the whole field instead of deleting one character.
				initDialNumber();
				ret = true;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Replaces the current selection with the given text, or inserts at the cursor when nothing is
	 * selected; min/max keeps the range ordered when the selection was dragged backwards.
	 */
	private void addDialNumber(String number) {
		// At exactly 24 characters this check still passes; the LengthFilter then trims anything
		// that would exceed the limit.
		if (mEditNumText.length() <= NUMBER_LENGTH_MAX) {
			int start = mEditNumText.getSelectionStart();
			int end = mEditNumText.getSelectionEnd();
			Editable editable = mEditNumText.getText();
			// Nothing may be inserted in front of a '+'
			String sub = editable.toString().substring(start);
			// Insertion is refused if any '+' lies at or after the cursor. Example: "+81" with the
			// cursor at 0 gives sub "+81", so nothing is inserted; with the cursor at 1, sub is
			// "81" and the digit goes in after '+'.
			int idxPlus = sub.indexOf("+");
			if (idxPlus == -1) {
				editable.replace(Math.min(start, end), Math.max(start, end), number);
			}
		}
	}

	/**
	 * Removes the single character just before the selection end. Example: "123" with the cursor
	 * at 2 becomes "13" and the cursor moves to 1.
	 */
	private void delDialNumber() {
		if (mEditNumText.length() != 0) {
			int end = mEditNumText.getSelectionEnd();
			// A cursor at the very start has no character before it, so nothing is deleted.
			if (end != 0) {
				String str = mEditNumText.getText().toString();
				// setText replaces the content and resets the cursor, which is why the selection
				// is set again on the following lines.
				mEditNumText.setText(str.substring(0, end - 1) + str.substring(end));
				mEditNumText.setSelected(false);
				mEditNumText.setSelection(end - 1);
			}
		}
	}

	private void initDialNumber() {
		// Clearing the Editable in place keeps the field's filters and listeners attached.
		if (mEditNumText.length() != 0) {
			Editable inputStr = mEditNumText.getText();
			inputStr.clear();
		}
	}
}
