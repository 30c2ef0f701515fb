package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDetail;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dialer screen with a keypad, a number field, call-log detail dialogs and setting check boxes;
 * one instance handles touch, click and long-click for all of its keys.
 */
@SuppressWarnings("deprecation")
public class DialActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener,
		MessageUtility.OnSelectDataTransferAction {

	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$CALL_LOG_STATUS;

	private Context mContext;

	private AlertDialog mCallLogDetail;

	private ListView mCallLogList;

	private CheckBox mMissedCalls;

	private CheckBox mAnsweringSystem;

	private CheckBox mVoiceMail;

	private CheckBox mAutoLaunch;

	/**
	 * True only when the last touch-down on *, 0 or # actually inserted its character. The
	 * long-press handlers delete the character before the cursor, so without this a refused
	 * insertion would make them delete a different character.
	 */
	private boolean buttonLongTouchFlg = false;

	private CheckBox mVoiceQualityAlarm;

	private AlertDialog mDialog;

	protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();

	private Button mDial0;

	private Button mDial1;

	private Button mDial2;

	private Button mDial3;

	private Button mDial4;

	private Button mDial5;

	private Button mDial6;

	private Button mDial7;

	private Button mDial8;

	private Button mDial9;

	private Button mDialAster;

	private Button mDialSharp;

	CallLogDataSecurity mDataList;

	private int selectableCallLogItem;

	private EditText mUri;

	private Button mIntercom;

	private ImageView mImageIntercom;

	private TextView mTextIntercom;

	/**
	 * Builds, but does not show, the detail dialog for entry position of mDataList. The icon is
	 * fixed, and the contact buttons are hidden when the number is already in contacts.
	 */
	private void setCallLogDataDetailSecurity(int position) {
		selectableCallLogItem = position;
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialer_calllog_detail, null);
		Button call = (Button) view.findViewById(R.id.call_detail_log);
		Button createLog = (Button) view.findViewById(R.id.new_contact);
		Button addLog = (Button) view.findViewById(R.id.add_contact);
		Button deleteLog = (Button) view.findViewById(R.id.delete_detail_log);
		ImageView icon = (ImageView) view.findViewById(R.id.call_detail_icon);
		LinearLayout contactButtons = (LinearLayout) view.findViewById(R.id.contact_buttons);
		TextView logDetail = (TextView) view.findViewById(R.id.calllog_detail);
		icon.setImageResource(R.drawable.draw_03_002);
		call.setOnClickListener(this);
		createLog.setOnClickListener(this);
		addLog.setOnClickListener(this);
		deleteLog.setOnClickListener(this);

		CallLogListData log = ((CallLogListData) mDataList.getCallList().get(position));
		List<CallLogDetail> detailList = log.getDetailList();
		List<Integer> bbicList = new ArrayList<Integer>();
		String detail = "";
		String title = log.getName();
		if (title == null || title.equals("")) {
			title = log.getNumber();
		}
		if (log.existInContact()) {
			contactButtons.setVisibility(View.GONE);
		}
		for (int i = 0; i < detailList.size(); i++) {
			String withoutYear = DateUtils.formatDateTime(mContext, detailList.get(i).getIncomingDateLong(),
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
			detail += withoutYear;
			detail += "\n\n";
			bbicList.add(detailList.get(i).getBbicIdx());

		}
		logDetail.setText(detail);
		// The entry's BBIC indices, number and name are stored in the model; the dialog's own
		// views hold no reference to the log.
		mCallLogModelInterface.setListBbicIndex(bbicList);
		mCallLogModelInterface.setCallLogSelectNumber(log.getNumber());
		mCallLogModelInterface.setCallLogSelectName(log.getName());
		mCallLogDetail = new AlertDialog.Builder(this).setTitle(title).setView(view).setNegativeButton(
				getString(R.string.cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	}

	/**
	 * Builds, but does not show, the detail dialog for the adapter item at position, with one date
	 * line per call and a duration for calls that are not missed.
	 */
	private void createDetail(int position) {

		this.selectableCallLogItem = position;

		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.dialer_calllog_detail, null);
		Button call = (Button) view.findViewById(R.id.call_detail_log);
		Button createLog = (Button) view.findViewById(R.id.new_contact);
		Button addLog = (Button) view.findViewById(R.id.add_contact);
		Button deleteLog = (Button) view.findViewById(R.id.delete_detail_log);
		ImageView icon = (ImageView) view.findViewById(R.id.call_detail_icon);
		LinearLayout contactButtons = (LinearLayout) view.findViewById(R.id.contact_buttons);
		TextView logDetail = (TextView) view.findViewById(R.id.calllog_detail);
		call.setOnClickListener(this);
		createLog.setOnClickListener(this);
		addLog.setOnClickListener(this);
		deleteLog.setOnClickListener(this);

		CallLogData data = (CallLogData) mCallLogList.getAdapter().getItem(position);
		mModelInterface.getCallLogRealData(data);

		String title = mModelInterface.getViewName(data.getContactsId(), data.getCallerId(0));
		if (title == null || title.equals("")) {
			title = ModelInterface.getInstance().getViewNumber(data.getDialNumber(), data.getCallerId(0));
		}
		int image = 0;
		// The cases are the values the table lookup gives for the status of entry 0. Any other
		// status leaves image at 0.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$CALL_LOG_STATUS()[data.getStatus(0).ordinal()]) {
		case 2:
			image = R.drawable.draw_03_001;
			break;
		case 3:
			image = R.drawable.draw_03_002;
			break;
		case 5:
			image = R.drawable.draw_03_004;
			break;
		case 6:
			image = R.drawable.draw_03_003;
			break;
		default:
			break;
		}
		// With no icon for the status, the icon is made invisible but keeps its layout space.
		if (image == 0) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(image);
		}
		// With a contacts id of -1, the create and add buttons show only when there is a
		// displayable number.
		if (data.getContactsId() == -1) {
			String viewNumber = mModelInterface.getViewNumber(data.getDialNumber(), data.getName());
			if (viewNumber.equals("")) {
				contactButtons.setVisibility(View.GONE);
			} else {
				contactButtons.setVisibility(View.VISIBLE);
			}
		} else {
			contactButtons.setVisibility(View.GONE);
		}

		String detail = "";
		for (int i = 0; i < data.getCount(); i++) {

			// The blank-line separator goes between entries only, never before the first.
			if (!detail.equals("")) {
				detail += "\n\n";
			}
			DateFormat dtf = android.text.format.DateFormat.getDateFormat(this);

			// replace the date part with the date format from the user's settings
			String dataBySetting = dtf.format(new Date(data.getDate(i)));
			String tmpDate = DateUtils.formatDateTime(this, data.getDate(i), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR);
			detail += DateUtils.formatDateTime(this, data.getDate(i), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
			// The date-with-year part of the full string is swapped for the date in the user's
			// chosen format.
			detail = detail.replace(tmpDate, dataBySetting);
			// For example, 125 seconds gives "02:05". Minutes are not wrapped into hours, so 3725
			// seconds gives "62:05".
			int seconds = data.getTime(i);
			int mm = seconds / 60;
			int ss = seconds - (mm * 60);
			detail += "\n";

			// Missed calls get no duration, only the date line.
			if(data.getStatus(0)==CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED || data.getStatus(0)==CALL_LOG_STATUS.MISSED_CALL_CHECKED){
				
			}else{
				detail += String.format("%02d:%02d", mm, ss);
			}

		}
		logDetail.setText(detail);
		mCallLogDetail = new AlertDialog.Builder(this).setTitle(title).setView(view).setNegativeButton(
				getString(R.string.cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	}

	/**
	 * Nulling the field makes repeated calls do nothing.
	 */
	private void cancelDeteil() {
		if (mCallLogDetail != null) {
			mCallLogDetail.cancel();
			mCallLogDetail = null;
		}
	}

	private void setViewSettingData() {
		this.getContentResolver();
		mMissedCalls.setChecked(mModelInterface.getMissedCallDisplayEnabled());
		mAnsweringSystem.setChecked(mModelInterface.getTamDisplayEnabled());
		mVoiceMail.setChecked(mModelInterface.getVoiceMailDisplay());
		mAutoLaunch.setChecked(mModelInterface.isApplicationAutoBootEnabled());
		mVoiceQualityAlarm.setChecked(mModelInterface.isVoiceQualityAlarm());
	}

	private boolean isOtherButtonPressed(int except) {
		boolean ret = false;
		if ((mDial1.isPressed() && except != R.id.dial1) ||
				(mDial2.isPressed() && except != R.id.dial2) ||
				(mDial3.isPressed() && except != R.id.dial3) ||
				(mDial4.isPressed() && except != R.id.dial4) ||
				(mDial5.isPressed() && except != R.id.dial5) ||
				(mDial6.isPressed() && except != R.id.dial6) ||
				(mDial7.isPressed() && except != R.id.dial7) ||
				(mDial8.isPressed() && except != R.id.dial8) ||
				(mDial9.isPressed() && except != R.id.dial9) ||
				(mDial0.isPressed() && except != R.id.dial0) ||
				(mDialAster.isPressed() && except != R.id.dialAster) ||
				(mDialSharp.isPressed() && except != R.id.dialSharp)) {
			ret = true;
		}
		return ret;
	}

	public boolean onTouch(View view, MotionEvent event) {
		final int id = view.getId();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While another keypad key is held down, the touch is consumed and no digit is added,
			// so two fingers never enter two keys at once.
			if (isOtherButtonPressed(id)) {
				return true;
			}
			switch (id) {
			case R.id.dial1:
				this.addDialNumber("1");
				vm.softKeyPress(VIEW_ITEM.KEY1);
				break;
			case R.id.dial2:
				this.addDialNumber("2");
				vm.softKeyPress(VIEW_ITEM.KEY2);
				break;
			case R.id.dial3:
				this.addDialNumber("3");
				vm.softKeyPress(VIEW_ITEM.KEY3);
				break;
			case R.id.dial4:
				this.addDialNumber("4");
				vm.softKeyPress(VIEW_ITEM.KEY4);
				break;
			case R.id.dial5:
				this.addDialNumber("5");
				vm.softKeyPress(VIEW_ITEM.KEY5);
				break;
			case R.id.dial6:
				this.addDialNumber("6");
				vm.softKeyPress(VIEW_ITEM.KEY6);
				break;
			case R.id.dial7:
				this.addDialNumber("7");
				vm.softKeyPress(VIEW_ITEM.KEY7);
				break;
			case R.id.dial8:
				this.addDialNumber("8");
				vm.softKeyPress(VIEW_ITEM.KEY8);
				break;
			case R.id.dial9:
				this.addDialNumber("9");
				vm.softKeyPress(VIEW_ITEM.KEY9);
				break;
			case R.id.dialAster:
				buttonLongTouchFlg = this.addDialNumber("*");
				vm.softKeyPress(VIEW_ITEM.KEY_ASTER);
				break;
			case R.id.dial0:
				buttonLongTouchFlg = this.addDialNumber("0");
				vm.softKeyPress(VIEW_ITEM.KEY0);
				break;
			case R.id.dialSharp:
				buttonLongTouchFlg = this.addDialNumber("#");
				vm.softKeyPress(VIEW_ITEM.KEY_SHARP);
				break;
			default:
				this.errorLog(new Throwable(), "Illegal view id: id=" + id);
				break;
			}
		// ACTION_DOWN falls into this case, which only breaks, so false is returned and the click
		// and long-click callbacks still fire.
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return false;
	}

	public boolean onLongClick(View view) {
		boolean rtn = false;
		final int id = view.getId();

		switch (id) {
		case R.id.uri:
			// Copy and paste is offered only in the START_DIAL view; elsewhere the long click is
			// not consumed.
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				mDialog = new AlertDialog.Builder(this).setItems(R.array.uri, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							setClip(mUri.getText().toString());
						} else if (item == 1) {
							String data = getClip();
							// The pasted text keeps only digits, comma, p, P, +, R, F, # and *. If
							// a "+" survives, everything before the first one is dropped: "tel: 01
							// +44 20" becomes "01+4420" and then "+4420".
							String pattern = "[^0-9,pP+RF#*]";
							data = data.replaceAll(pattern, "");
							if((data.indexOf("+")) != -1 ){
							data = data.substring(data.indexOf("+"));
							}
							setDialNumber(data);
						} else {
							errorLog(new Throwable(), "Illegal parameters: item=" + item);
						}
					}
				}).create();

				mDialog.show();
				rtn = true;
			}
			break;
		case R.id.backSpace:
			this.initDialNumber();
			vm.softKeyPress(VIEW_ITEM.CLEAR);
			rtn = true;
			break;
		case R.id.dialAster:
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				if (!buttonLongTouchFlg) {
					return rtn;
				}
				this.delDialNumber();
				this.addDialNumber(",");
				vm.softKeyPress(VIEW_ITEM.PAUSE);
				rtn = true;
			}
			// Cleared after every long press, so a later long click with no fresh touch-down
			// cannot delete and replace a character.
			buttonLongTouchFlg = false;
			break;
		case R.id.dial0:
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				// Long-press 0 turns into "+" only when the 0 just typed is the first character
				// and the cursor sits right after it. For example, "0" with the cursor at 1
				// becomes "+", but "10" is left as is.
				if (mUri.getText().toString().length() > 0 && mUri.getSelectionStart() == 1
						&& mUri.getText().toString().substring(0, 1).equals("0")) {
					if (!buttonLongTouchFlg) {
						return rtn;
					}
					this.delDialNumber();
					this.addDialNumber("+");
					vm.softKeyPress(VIEW_ITEM.PLUS);
					rtn = true;
				}
			}

			buttonLongTouchFlg = false;
			break;
		case R.id.dialSharp:
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				if (!buttonLongTouchFlg) {
					return rtn;
				}
				this.delDialNumber();
				// Long-press # gives "R" when isRecall() is true and "F" otherwise.
				if (mModelInterface.isRecall()) {
					this.addDialNumber("R");
				} else {
					this.addDialNumber("F");
				}
				vm.softKeyPress(VIEW_ITEM.RECALL_FLASH);
				rtn = true;
			}
			buttonLongTouchFlg = false;
			break;
		default:
			errorLog(new Throwable(), "Illegal view id: id=" + id);
			break;
		}

		return rtn;
	}

	public void afterTextChanged(Editable s) {
		if (vm.getView() == VIEW_KEY.START_DIAL) {
			// The intercom button is disabled while any number is entered and re-enabled when the
			// field is empty.
			if (mUri.length() > 0) {
				mImageIntercom.setImageResource(R.drawable.draw_02_047_2);
				mTextIntercom.setTextColor(getResources().getColor(R.color.white));
				mIntercom.setBackgroundResource(R.drawable.draw_02_038_3);
				mIntercom.setEnabled(false);
			} else {
				mImageIntercom.setImageResource(R.drawable.draw_02_047);
				mTextIntercom.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
				mIntercom.setBackgroundResource(R.drawable.selector_02_040);
				mIntercom.setEnabled(true);
			}
		}
		setUriGravity();
		// Runs after every edit, including setText, so the model's dial string always follows the
		// field.
		mModelInterface.setDial(mUri.getText().toString());

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private boolean isMaxUriLength(String number) {
		// The limit is inclusive. 47 characters plus "1" gives 48 and is allowed; 48 plus "1"
		// gives 49 and is refused.
		return (mUri.length() + number.length() > 48) ? true : false;
	}

	/**
	 * Replaces the current selection, or inserts at the cursor, and returns whether anything was
	 * added. In the DIAL_ADDVIEW view the 48-character limit does not apply.
	 */
	private boolean addDialNumber(String number) {
		boolean added = false;
		if (vm.getView() == VIEW_KEY.DIAL_ADDVIEW || !isMaxUriLength(number)) {
			int start = mUri.getSelectionStart();
			int end = mUri.getSelectionEnd();
			Editable edit = mUri.getText();
			// Nothing is inserted if a "+" lies at or after the cursor. Because "+" only enters at
			// the start (long-press 0 or paste), this stops digits being typed in front of it.
			if(edit.toString().substring(start).indexOf("+")==-1){
				edit.replace(Math.min(start, end), Math.max(start, end), number);
				mModelInterface.setDial(mUri.getText().toString());
				added = true;
			}
		}
		return added;
	}

	private void delDialNumber() {

		int len = mUri.length();
		int baseStart = 0;
		if (len > 0) {

			// cursor position (selection end)
			baseStart = mUri.getSelectionEnd();

			// With the cursor at 0 there is nothing before it to delete. Otherwise, "123" with the
			// cursor at 2 becomes "13" with the cursor at 1.
			if (baseStart == 0) {
				return;
			}

			// copy entered text
			String tmp = mUri.getText().toString();

			// remove the character before the cursor
			tmp = tmp.substring(0, baseStart - 1) + tmp.substring(baseStart);
			// reset entered text
			mUri.setText(tmp);

			mUri.setSelected(false);
			mUri.setSelection(baseStart - 1);

			mModelInterface.setDial(mUri.getText().toString());
		}
	}

	private void initDialNumber() {
		// clear entered text
		mUri.setText("");
	}

	private void setDialNumber(String number) {
		mUri.setText(number);
		mUri.setSelection(mUri.getText().toString().length());
	}

	private void selectView(final VIEW_KEY key) {
		DebugLog.d(new Throwable(), new Object[]{"selectView called. key:" + key});
		// Posted to the handler so the view switch runs after the current callback returns.
		mHandler.post(new Runnable() {
			public void run() {
				selectViewReal(key);
			}
		});
	}
}
