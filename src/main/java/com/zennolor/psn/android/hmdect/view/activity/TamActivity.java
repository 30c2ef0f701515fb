/*
 * Drives the answering-machine screen. It shows either a start panel with the new and total
 * message counts or a playback panel with the current message number, depending on the view key
 * that vm holds. Button taps are forwarded to vm as VIEW_ITEM soft keys, and the erase actions
 * first pass through a confirmation dialog kept in mDialog. Answer on/off first reads the device
 * setting over HTTP. Its callback either forwards the key at once or, if the answering device is
 * off, offers a toggle dialog that sends a set request. Redraws are posted to mHandler rather than
 * done inline.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener on every button and as the checked-change listener on the
 * toggle inside the answer on/off dialog.
 */
public class TamActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private LinearLayout mStartView;
	private LinearLayout mPlayView;

	/**
	 * The open erase confirmation, or null; its button and cancel handlers clear it, switching to
	 * TAM_START dismisses it, and onResume shows it again.
	 */
	private AlertDialog mDialog;

	private TextView mMessage1;
	private TextView mMessage2;
	private Button mPlay;
	private Button mEraseAll;
	private Button mAnswerOn;
	private Button mAnswerOff;
	private Button mSkip;
	private Button mRepeat;
	private Button mStop;
	private Button mErase;
	private Button mSpeaker;
	private ImageView mImageSpeaker;
	private TextView mTextSpeaker;
	private Button mDisconnect;
	/**
	 * Toggle of the most recent answer on/off dialog; that dialog's OK handler reads it.
	 */
	ToggleButton mAnswerOnOffButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarPhone();

		final Window window = getWindow();
		// Lets this screen appear on top of the lock screen.
		window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.tam);
		mStartView =  (LinearLayout) findViewById(R.id.layout_tam_start);
		mPlayView =  (LinearLayout) findViewById(R.id.layout_tam_play);

		mMessage1 = (TextView) findViewById(R.id.message1);
		mMessage2 = (TextView) findViewById(R.id.message2);
		mPlay = (Button) findViewById(R.id.tam_play);
		mEraseAll = (Button) findViewById(R.id.tam_erase_all);
		mAnswerOn = (Button) findViewById(R.id.tam_answer_on);
		mAnswerOff = (Button) findViewById(R.id.tam_answer_off);
		mSkip = (Button) findViewById(R.id.tam_skip);
		mRepeat = (Button) findViewById(R.id.tam_repeat);
		mStop = (Button) findViewById(R.id.tam_stop);
		mErase = (Button) findViewById(R.id.tam_erase);
		mSpeaker = (Button) findViewById(R.id.tam_speaker);
		mImageSpeaker = (ImageView) findViewById(R.id.tam_image_speaker);
		mTextSpeaker = (TextView) findViewById(R.id.tam_text_speaker);
		mDisconnect = (Button) findViewById(R.id.tam_end);

		mPlay.setOnClickListener(this);
		mEraseAll.setOnClickListener(this);
		mAnswerOn.setOnClickListener(this);
		mAnswerOff.setOnClickListener(this);
		mSkip.setOnClickListener(this);
		mRepeat.setOnClickListener(this);
		mStop.setOnClickListener(this);
		mErase.setOnClickListener(this);
		mSpeaker.setOnClickListener(this);
		mDisconnect.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		selectView(vm.getView());
	}

	@Override
	protected void onResume(){
		super.onResume();
		// When vm reports a different current activity, it re-applies vm's view instead of drawing
		// here; otherwise it redraws and re-shows any confirmation still pending from before the
		// pause.
		if (!(vm.getActivity().equals(this.getClass()))) {
			vm.setView(vm.getView());
		} else {
			refleshView();
			if (mDialog != null) {
				mDialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog != null) {
			// cancel() rather than dismiss() so the cancel listener runs, which releases a paused
			// erase if the single-message confirmation was open.
			mDialog.cancel();
		}
	}

	@Override
	public void refleshView() {
		debugLog(new Throwable(), "refleshView");
		selectView(vm.getView());
	}

	@Override
	public void setDialog() {
		debugLog(new Throwable(), "setDialog");
	}

	@Override
	public void setIns() {
		// Closes both progress dialogs: the general one and the firmware-update one.
		cancelDialogBase();
	}

	/***************************************
	 * Private Methods
	 ***************************************/
	private void cancelDialogBase() {
		closeProgressDialog();
		closeFirmwareUpdatingProgressDialog();
	}

	/***************************************
	 * OnClick Methods
	 ***************************************/
	@Override
	public void onClick(final View v) {
		// Call Vm's SoftKeyPress method along with corresponding key information
		switch (v.getId()) {
		case R.id.tam_end:
			vm.softKeyPress(VIEW_ITEM.DISCONNECT);
			break;
		case R.id.tam_speaker:
			// With a Bluetooth headset detected, the output-choice dialog replaces the
			// speaker/receiver toggle, and the speaker button is not disabled.
			if (mModelInterface.isDetectBluetoothHeadset()) {
				createDialogChoiceOutputDevice();
				mDialogChoiceOutputDevice.show();
				return;
			}
			if (mModelInterface.isSpeakerOn()) {
				vm.softKeyPress(VIEW_ITEM.RECEIVER);
			} else {
				vm.softKeyPress(VIEW_ITEM.SPEAKER);
			}
			// The button stays disabled until the timer runs out; selectViewReal applies
			// isSpeakerEnabled, and the clearSpeakerEnabledTimer override redraws to pick up the
			// new value.
			isSpeakerEnabled = false;
			startSpeakerEnabledTimer();
			break;
		case R.id.tam_skip:
			vm.softKeyPress(VIEW_ITEM.SKIP);
			break;
		case R.id.tam_repeat:
			vm.softKeyPress(VIEW_ITEM.REPEAT);
			break;
		case R.id.tam_stop:
			vm.softKeyPress(VIEW_ITEM.STOP);
			break;
		case R.id.tam_erase:
			// Playback is paused for erasing before the confirmation opens; OK then sends ERASE,
			// while Cancel, back or an outside touch sends PAUSE_ERASE_RELEASE.
			vm.softKeyPress(VIEW_ITEM.PAUSE_ERASE);
			showDialog(VIEW_ITEM.ERASE, R.string.confirm_erase_message);
			break;
		case R.id.tam_play:
			vm.softKeyPress(VIEW_ITEM.PLAY_MESSAGES);
			break;
		case R.id.tam_erase_all:
			// Nothing is sent until OK is pressed, so cancelling needs no release key.
			showDialog(VIEW_ITEM.ERASE_ALL_MESSAGES, R.string.confirm_erase_all_messages);
			break;
		case R.id.tam_answer_on:
			// The progress dialog opened here is closed either in requestSettingAnswerOnOffGet,
			// when there is no call, or in the response callback.
			vm.showProgressDialog();
			requestSettingAnswerOnOffGet(R.id.tam_answer_on);
			break;
		case R.id.tam_answer_off:
			vm.showProgressDialog();
			requestSettingAnswerOnOffGet(R.id.tam_answer_off);
			break;
		default:
			errorLog(new Throwable(), "Illegal view id: id=" + v.getId());
			break;
		}
	}

	private void selectView(final VIEW_KEY key) {
		DebugLog.d(new Throwable(), "selectView called. key:" + key);

		// If there is the method which changes the view in another Thread,
		// it has to be used separately.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				selectViewReal(key);
			}
		});

	}

	private void selectViewReal(final VIEW_KEY key) {
		// The speaker icon, label and enabled state are refreshed on every redraw, in both panels.
		setSpeakerButtonImage(mImageSpeaker, mTextSpeaker);
		mSpeaker.setEnabled(isSpeakerEnabled);

		switch (key) {
		case TAM_START:{
			mStartView.setVisibility(View.VISIBLE);
			mPlayView.setVisibility(View.GONE);

			// For example, 2 new of 5 total shows the message_new text followed by " 2" and the
			// message_total text followed by " 5".
			final int newNum = mCallInterface.getTamMessageNew();
			final int totalNum = mCallInterface.getTamMessageTotal();
			mMessage1.setText(new StringBuilder(getString(R.string.message_new)).append(" ").append(newNum).toString());
			mMessage2.setText(new StringBuilder(getString(R.string.message_total)).append(" ").append(totalNum).toString());

			if (mDialog != null) {
				// dismiss() does not fire the cancel listener, so no release key is sent when
				// leaving playback.
				mDialog.dismiss();
				mDialog = null;
			}
			break;
		}
		case TAM_PLAY: {
			mStartView.setVisibility(View.GONE);
			mPlayView.setVisibility(View.VISIBLE);

			final int index = mCallInterface.getTamMessageNum();

			// Index 0 means no current message: the label is blanked and the four playback buttons
			// lose their listener, so taps do nothing; any other index reattaches them.
			if (index == 0) {
				mMessage1.setText("");
				mSkip.setOnClickListener(null);
				mRepeat.setOnClickListener(null);
				mStop.setOnClickListener(null);
				mErase.setOnClickListener(null);
			} else {
				mMessage1.setText(new StringBuilder(getString(R.string.message)).append(" ").append(index).toString());
				mSkip.setOnClickListener(this);
				mRepeat.setOnClickListener(this);
				mStop.setOnClickListener(this);
				mErase.setOnClickListener(this);
			}
			mMessage2.setText("");

			break;
		}
		default:
			errorLog(new Throwable(), "Illegal View: key=" + key);
			break;
		}
	}

	private void showDialog(final VIEW_ITEM item, final int message_id) {
		if (mDialog != null) {
			// Only one confirmation is kept at a time; the previous one is cancelled, which also
			// runs its cancel listener.
			mDialog.cancel();
		}
		mDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.dialog_title)
		.setMessage(message_id)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				// Sends the confirmed item, ERASE or ERASE_ALL_MESSAGES.
				vm.softKeyPress(item);
				mDialog = null;
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface arg0) {
				// Only the single-message erase sent PAUSE_ERASE beforehand, so only it needs the
				// release.
				if(message_id == R.string.confirm_erase_message) {
					vm.softKeyPress(VIEW_ITEM.PAUSE_ERASE_RELEASE);
				}
				mDialog = null;
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				//キャンセル時はオープンを破棄させる
				if(message_id == R.string.confirm_erase_message) {
					vm.softKeyPress(VIEW_ITEM.PAUSE_ERASE_RELEASE);
				}
				mDialog = null;
			}
		}).create();
		// Back and outside touches cancel the dialog, which routes through the cancel listener
		// above.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	@Override
	public void setToast() {
	}

	@Override
	protected void clearSpeakerEnabledTimer() {
		super.clearSpeakerEnabledTimer();
		// Redraws so that the speaker button's enabled state takes on the flag left by the timer.
		selectView(vm.getView());
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is consumed on both down and up, so it never leaves this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		// Otherwise, call super class method.
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		// Otherwise, call super class method.
		return super.onKeyUp(keyCode, event);
	}

	private void requestSettingAnswerOnOffGet(final int id) {
		// Runs only when there is call info in slot 0. vm records which button was pressed so that
		// the callback can pick ANSWER_ON or ANSWER_OFF.
		if (mCallInterface.getCallInfo(0) != null) {
			vm.setAnswerOnOff(id);
			try {
				// The get request carries no body; its result arrives in
				// requestCallBackSettingAnswerOnOffGet.
				eventHttpRequest(SecurityJsonInterface.TEL_SETUP_ANSWER_ON_OFF_GET, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			vm.closeProgressDialog();
		}
	}

	@Override
	public void requestCallBackSettingAnswerOnOffGet() {
		// Get Response Data
		final TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
		// Stays false if "data" or "answeringDevice" cannot be read, which leads to the enable
		// dialog rather than a key press.
		boolean swAnsweringDevice = false;
		try {
			swAnsweringDevice = mTelephoneResponseData.mAnswerOnOffAnsweringDeviceGet.getJSONObject("data").getBoolean("answeringDevice");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		vm.closeProgressDialog();

		checkAnswerOnOff(swAnsweringDevice);

	}

	private void checkAnswerOnOff(final boolean sw){
		// A true setting forwards the key recorded for the pressed button; a false one opens the
		// toggle dialog, starting unchecked.
		if(sw == true){
			if(vm.getAnswerOnOff() == R.id.tam_answer_on){
				vm.softKeyPress(VIEW_ITEM.ANSWER_ON);
			}else{
				vm.softKeyPress(VIEW_ITEM.ANSWER_OFF);
			}
		}else{
			this.showDialogAnswerOnOff(sw);
		}
	}

	private void showDialogAnswerOnOff(final boolean checked){
		final View layout = getLayoutInflater().inflate(R.layout.dialog_answer_on_off, null);
		mAnswerOnOffButton = (ToggleButton)layout.findViewById(R.id.answer_on_off_switch);
		mAnswerOnOffButton.setChecked(checked);
		mAnswerOnOffButton.setOnCheckedChangeListener(this);

		final AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_title_answer_on_off))
		.setView(layout)
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// When checked, it builds {"answer":true,"answeringDevice":true}, stores it on the
				// shared request singleton and sends it with a progress dialog shown; when
				// unchecked, it only shows a toast and sends no request.
				if(mAnswerOnOffButton.isChecked() == true){
					TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();
					try {
						final JSONObject dataObj = new JSONObject();
						dataObj.put("answer", true);
						dataObj.put("answeringDevice", true);
						mTelephoneRequestData.mAnswerOnOffAnsweringDeviceSet = dataObj;
						vm.showProgressDialog();
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_ANSWER_ON_OFF_SET, mTelephoneRequestData.mAnswerOnOffAnsweringDeviceSet);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					vm.toastShow(R.string.dialog_message_answer_off);
				}
			}
		})
		.create();
		dialog.show();
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		mAnswerOnOffButton.setChecked(isChecked);
	}

	private void eventHttpRequest(final int reqCode, final JSONObject jObj) throws JSONException {

		// Every request from this screen goes out as REQ_EXECUTE with the given code and body and
		// a null final argument.
		mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, reqCode, jObj, null);

	}

}
