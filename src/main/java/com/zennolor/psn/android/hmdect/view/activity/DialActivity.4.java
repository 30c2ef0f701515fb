package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.DataTransferNextButton;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * Single screen for the dialer keypad, call log, contacts, "more" list, settings and the
 * base/AP/send-contacts panels. This activity is the one listener for every control, so the
 * callbacks must tell the source view apart.
 */
public class DialActivity extends BaseActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        View.OnLongClickListener,
        TextWatcher,
        AdapterView.OnItemClickListener,
        MessageUtility.OnSelectDataTransferAction {
	
	private EditText mUri;
	private Button mDialer;
	private ImageView mImageDialer;
	private TextView mTextDialer;
	private Button mCallLog;
	private ImageView mImageCallLog;
	private TextView mTextCallLog;
	private Button mContacts;
	private ImageView mImageContacts;
	private TextView mTextContacts;
	private Button mMore;
	private ImageView mImageMore;
	private TextView mTextMore;
	private Button mDial1;
	private Button mDial2;
	private Button mDial3;
	private Button mDial4;
	private Button mDial5;
	private Button mDial6;
	private Button mDial7;
	private Button mDial8;
	private Button mDial9;
	private Button mDial0;
	private Button mDialAster;
	private Button mDialSharp;
	private TextView mPlus;
	private TextView mPause;
	private TextView mFr;
	private ImageButton mBackSpace;
	private Button mMobilePhone;
	private Button mCall;
	private ImageView mImageCall;
	private TextView mTextCall;
	private Button mIntercom;
	private ImageView mImageIntercom;
	private TextView mTextIntercom;
	private Button mCancel;
	private Button mEnd;
	private LinearLayout mDialerView;
	private LinearLayout mWaitingView;
	private LinearLayout mTalkingView;
	private LinearLayout mCallLogView;
	private Button mOutgoingCall;
	private Button mIncomingCall;
	private Button mMissedCall;
	private ListView mCallLogList;
	private ListView mCallerList;
	private LinearLayout mContactsView;
	private LinearLayout mMoreView;
	private ListView mMoreList;
	private ScrollView mSettingView;
	private Button mRingtone;
	private Button mIntercomRingtone;
	private Button mVolume;
	private CheckBox mMissedCalls;
	private CheckBox mAnsweringSystem;
	private CheckBox mVoiceMail;
	private CheckBox mAutoLaunch;
	private CheckBox mVoiceQualityAlarm;
	private Button mLandlineCallHandling;
	private Button mRegisterToBase;
	private Button mSelectBase;
	private Button mWirelessAp;
	private Button mDeregistration;
	private FrameLayout mRegistToBaseView;
	private ListView mListRegistToBase;
	private Button mBtnRegistToBaseOk;
	private Button mBtnRegistToBaseCancel;
	private FrameLayout mSelectBaseView;
	private ListView mListSelectBase;
	private Button mBtnSelectBaseSelect;
	private Button mBtnSelectBaseDetails;
	protected Button mBtnSelectBaseCancel;
	private FrameLayout mBaseDetailView;
	private ListView mListBaseDetail;
	private Button mBtnBaseDetailSelect;
	private Button mBtnBaseDetailEdit;
	protected Button mBtnBaseDetailCancel;
	private FrameLayout mWirelessApView;
	private ListView mListWirelessAp;
	private Button mBtnWirelessApDelete;
	private Button mBtnWirelessApAddToList;
	protected Button mBtnWirelessApCancel;
	private FrameLayout mDeregistrationView;
	private ListView mListDeregistration;
	private Button mBtnDeregistrationOk;
	protected Button mBtnDeregistrationCancel;
	private FrameLayout mSendContactsView;
	private SendContactsTextView mSendContactsSeparator;
	private LinearLayout mSendContactsBody;
	private DataTransferSendButton mButtonSendContactsAddToList;
	private ActionButton mButtonSendContactsSendAll;
	private DataTransferNextButton mButtonSendContactsBtn3;
	protected ActionButton mButtonSendContactsCancel;
	private LinearLayout mSendContactsFooter;

	/**
	 * Dismissed in onDestroy only when non-null, so it may stay null for the whole life of the
	 * activity.
	 */
	private AlertDialog mDialog;
	
	private Context mContext;
		
	/**
	 * Taken from getInstance() when the field is initialised, before onCreate runs. onResume and
	 * onDestroy use it to request or release call log resources.
	 */
	protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();	

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		// viewTimeLog pairs START/END markers so the time spent in each step of onCreate can be
		// read from the log.
		viewTimeLog("onCreate            :START");
		super.onCreate(savedInstanceState);
		setActionBarPhone();
		viewTimeLog("super.onCreate      :END  ");

		// set content view
		setContentView(R.layout.dialer);
		viewTimeLog("setContentView      :END  ");

		// show over the lock screen for the add view and the call log
		if ((vm.getView() == VIEW_KEY.DIAL_ADDVIEW)
				|| (vm.getView() == VIEW_KEY.DIAL_CALL_LOG)) {
			// Mask and value are the same flag, so only the SHOW_WHEN_LOCKED bit changes and other
			// window flags stay as they are. This runs before setContentView's views are looked
			// up, because the flag depends only on the current view key.
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		viewTimeLog("SHOW_WHEN_LOCKED    :END  ");

		// get item
		mUri = (EditText) findViewById(R.id.uri);
		// Restores the number held by the model, so the text survives the activity being
		// recreated.
		mUri.setText(mModelInterface.getDial());
		// The field can take focus only on START_DIAL. On every other view it displays the number
		// without taking keyboard focus.
		mUri.setFocusable(vm.getView() == VIEW_KEY.START_DIAL);
		// Runs on both focus gain and focus loss. It hides the soft keyboard each time, because
		// digits are entered through the on-screen keypad rather than the IME.
		mUri.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(
					View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Setting the window to ALWAYS_HIDDEN keeps the keyboard from popping up again on
				// later focus changes, not just this one.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
			});

		mDialer = (Button)findViewById(R.id.dialer);
		mImageDialer = (ImageView)findViewById(R.id.image_dialer);
		mTextDialer = (TextView)findViewById(R.id.text_dialer);
		mCallLog = (Button)findViewById(R.id.call_log);
		mImageCallLog = (ImageView)findViewById(R.id.image_call_log);
		mTextCallLog = (TextView)findViewById(R.id.text_call_log);
		mContacts = (Button)findViewById(R.id.contacts);
		mImageContacts = (ImageView)findViewById(R.id.image_contacts);
		mTextContacts = (TextView)findViewById(R.id.text_contacts);
		mMore = (Button)findViewById(R.id.more);
		mImageMore = (ImageView)findViewById(R.id.image_more);
		mTextMore = (TextView)findViewById(R.id.text_more);
		mDial1 = (Button)findViewById(R.id.dial1);
		mDial2 = (Button)findViewById(R.id.dial2);
		mDial3 = (Button)findViewById(R.id.dial3);
		mDial4 = (Button)findViewById(R.id.dial4);
		mDial5 = (Button)findViewById(R.id.dial5);
		mDial6 = (Button)findViewById(R.id.dial6);
		mDial7 = (Button)findViewById(R.id.dial7);
		mDial8 = (Button)findViewById(R.id.dial8);
		mDial9 = (Button)findViewById(R.id.dial9);
		mDial0 = (Button)findViewById(R.id.dial0);
		mDialAster = (Button)findViewById(R.id.dialAster);
		mDialSharp = (Button)findViewById(R.id.dialSharp);
		mPlus = (TextView)findViewById(R.id.plus);
		mPause = (TextView)findViewById(R.id.pause);
		mFr = (TextView)findViewById(R.id.fr);
		mBackSpace = (ImageButton)findViewById(R.id.backSpace);
		mMobilePhone = (Button)findViewById(R.id.mobile_phone);
		mCall = (Button)findViewById(R.id.call);
		mImageCall = (ImageView)findViewById(R.id.image_call);
		mTextCall = (TextView)findViewById(R.id.text_call);
		mIntercom = (Button)findViewById(R.id.intercom);
		mImageIntercom = (ImageView)findViewById(R.id.image_intercom);
		mTextIntercom = (TextView)findViewById(R.id.text_intercom);
		mCancel = (Button)findViewById(R.id.cancel);
		mEnd = (Button)findViewById(R.id.end);
		mDialerView = (LinearLayout)findViewById(R.id.dialer_keypad);
		mWaitingView = (LinearLayout)findViewById(R.id.waitingView);
		mTalkingView = (LinearLayout)findViewById(R.id.talkingView);
		mCallLogView = (LinearLayout)findViewById(R.id.dialer_call_log);
		mOutgoingCall = (Button)findViewById(R.id.outgoing_call);
		mIncomingCall = (Button)findViewById(R.id.incoming_call);
		mMissedCall = (Button)findViewById(R.id.missed_call);
		mCallLogList = (ListView)findViewById(R.id.list_calllog);
		// Same id as mCallLogList, so both fields refer to one ListView. The item click listener
		// set through mCallLogList therefore also covers mCallerList.
		mCallerList = (ListView)findViewById(R.id.list_calllog);
		mContactsView = (LinearLayout)findViewById(R.id.dialer_contacts);
		mMoreView = (LinearLayout)findViewById(R.id.dialer_more);
		mMoreList = (ListView)findViewById(R.id.list_more);
		mSettingView = (ScrollView)findViewById(R.id.dialer_setting);
		mRingtone = (Button)findViewById(R.id.ringtone);
		mIntercomRingtone = (Button)findViewById(R.id.intercom_ringtone);
		mVolume = (Button)findViewById(R.id.volume);
		mMissedCalls = (CheckBox)findViewById(R.id.missed_calls);
		mAnsweringSystem = (CheckBox)findViewById(R.id.answering_system);
		mVoiceMail = (CheckBox)findViewById(R.id.voice_mail);
		mAutoLaunch = (CheckBox)findViewById(R.id.auto_launch);
		mVoiceQualityAlarm = (CheckBox)findViewById(R.id.voice_quality_alarm);
		mLandlineCallHandling = (Button)findViewById(R.id.landline_call_handling);
		mRegisterToBase = (Button)findViewById(R.id.register_to_base);
		mSelectBase = (Button)findViewById(R.id.select_base);
		mWirelessAp = (Button)findViewById(R.id.wireless_ap);
		mDeregistration = (Button)findViewById(R.id.deregistration);
		mRegistToBaseView = (FrameLayout)findViewById(R.id.RegisterToBaseView);
		mListRegistToBase = (ListView)findViewById(R.id.list_blank_base_unit);
		mBtnRegistToBaseOk = (Button)findViewById(R.id.btn_reg_to_base_ok);
		mBtnRegistToBaseCancel = (Button)findViewById(R.id.btn_reg_to_base_cancel);
		mSelectBaseView = (FrameLayout)findViewById(R.id.SelectBaseView);
		mListSelectBase = (ListView)findViewById(R.id.list_select_base_unit);
		mBtnSelectBaseSelect = (Button)findViewById(R.id.btn_select_base_select);
		mBtnSelectBaseDetails = (Button)findViewById(R.id.btn_select_base_details);
		mBtnSelectBaseCancel = (Button)findViewById(R.id.btn_select_base_cancel);
		mBaseDetailView = (FrameLayout)findViewById(R.id.BaseDetailView);
		mListBaseDetail = (ListView)findViewById(R.id.list_base_detail);
		mBtnBaseDetailSelect = (Button)findViewById(R.id.btn_base_detail_select);
		mBtnBaseDetailEdit = (Button)findViewById(R.id.btn_base_detail_edit);
		mBtnBaseDetailCancel = (Button)findViewById(R.id.btn_base_detail_cancel);
		mWirelessApView = (FrameLayout)findViewById(R.id.WirelessApView);
		mListWirelessAp = (ListView)findViewById(R.id.list_wireless_ap);
		mBtnWirelessApDelete = (Button)findViewById(R.id.btn_wireless_ap_delete);
		mBtnWirelessApAddToList = (Button)findViewById(R.id.btn_wireless_ap_add_to_list);
		mBtnWirelessApCancel = (Button)findViewById(R.id.btn_wireless_ap_cancel);
		mDeregistrationView = (FrameLayout)findViewById(R.id.DeregistrationView);
		mListDeregistration = (ListView)findViewById(R.id.list_regist_base_unit);
		mBtnDeregistrationOk = (Button)findViewById(R.id.btn_deregistration_base_ok);
		mBtnDeregistrationCancel = (Button)findViewById(R.id.btn_deregistration_base_cancel);
		mSendContactsView = (FrameLayout)findViewById(R.id.SendContactsView);
		// These lookups are scoped to mSendContactsView. Generic ids such as btn_1 or Footer then
		// resolve inside that panel even if the same id appears elsewhere in the layout.
		mSendContactsSeparator = (SendContactsTextView)mSendContactsView.findViewById(R.id.Separator);
		mSendContactsBody = (LinearLayout)mSendContactsView.findViewById(R.id.Body);
		mButtonSendContactsAddToList = (DataTransferSendButton)mSendContactsView.findViewById(R.id.btn_1);
		mButtonSendContactsSendAll = (ActionButton)mSendContactsView.findViewById(R.id.btn_2);
		mButtonSendContactsBtn3 = (DataTransferNextButton)mSendContactsView.findViewById(R.id.btn_3);
		mButtonSendContactsCancel = (ActionButton)mSendContactsView.findViewById(R.id.btn_4);
		mSendContactsFooter = (LinearLayout)mSendContactsView.findViewById(R.id.Footer);
		viewTimeLog("LOAD ITEM           :END  ");

		// set listener
		mDialer.setOnClickListener(this);
		mCallLog.setOnClickListener(this);
		mContacts.setOnClickListener(this);
		mMore.setOnClickListener(this);
		mUri.addTextChangedListener(this);
		mUri.setOnLongClickListener(this);
		// Digit keys use touch events, not clicks, so press and release can be handled separately.
		mDial1.setOnTouchListener(this);
		mDial2.setOnTouchListener(this);
		mDial3.setOnTouchListener(this);
		mDial4.setOnTouchListener(this);
		mDial5.setOnTouchListener(this);
		mDial6.setOnTouchListener(this);
		mDial7.setOnTouchListener(this);
		mDial8.setOnTouchListener(this);
		mDial9.setOnTouchListener(this);
		mDial0.setOnTouchListener(this);
		// Only 0, * and # get a long-press action in addition to touch. Keys 1 to 9 respond to
		// touch alone.
		mDial0.setOnLongClickListener(this);
		mDialAster.setOnTouchListener(this);
		mDialAster.setOnLongClickListener(this);
		mDialSharp.setOnTouchListener(this);
		mDialSharp.setOnLongClickListener(this);
		mBackSpace.setOnClickListener(this);
		// Backspace has both a click handler and a long-press handler.
		mBackSpace.setOnLongClickListener(this);
		mMobilePhone.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mIntercom.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mEnd.setOnClickListener(this);
		mOutgoingCall.setOnClickListener(this);
		mIncomingCall.setOnClickListener(this);
		mMissedCall.setOnClickListener(this);
		mCallLogList.setOnItemClickListener(this);
		mMoreList.setOnItemClickListener(this);
		mRingtone.setOnClickListener(this);
		mIntercomRingtone.setOnClickListener(this);
		mVolume.setOnClickListener(this);
		mRegisterToBase.setOnClickListener(this);
		mSelectBase.setOnClickListener(this);
		mWirelessAp.setOnClickListener(this);
		mDeregistration.setOnClickListener(this);
		mMissedCalls.setOnClickListener(this);
		mAnsweringSystem.setOnClickListener(this);
		mVoiceMail.setOnClickListener(this);
		mAutoLaunch.setOnClickListener(this);
		mVoiceQualityAlarm.setOnClickListener(this);
		mLandlineCallHandling.setOnClickListener(this);
		mListRegistToBase.setOnItemClickListener(this);
		mBtnRegistToBaseOk.setOnClickListener(this);
		mBtnRegistToBaseCancel.setOnClickListener(this);
		mListSelectBase.setOnItemClickListener(this);
		mBtnSelectBaseSelect.setOnClickListener(this);
		mBtnSelectBaseDetails.setOnClickListener(this);
		mBtnSelectBaseCancel.setOnClickListener(this);
		mBtnBaseDetailSelect.setOnClickListener(this);
		mBtnBaseDetailEdit.setOnClickListener(this);
		mBtnBaseDetailCancel.setOnClickListener(this);
		mListWirelessAp.setOnItemClickListener(this);
		mBtnWirelessApDelete.setOnClickListener(this);
		mBtnWirelessApAddToList.setOnClickListener(this);
		mBtnWirelessApCancel.setOnClickListener(this);
		mListDeregistration.setOnItemClickListener(this);
		mBtnDeregistrationOk.setOnClickListener(this);
		mBtnDeregistrationCancel.setOnClickListener(this);
		mButtonSendContactsAddToList.setOnClickListener(this);
		mButtonSendContactsSendAll.setOnClickListener(this);
		mButtonSendContactsBtn3.setOnClickListener(this);
		mButtonSendContactsCancel.setOnClickListener(this);

		// the missed call tab is hidden
		mMissedCall.setVisibility(View.GONE);

		// Assigned last, so mContext is null for anything that runs earlier in onCreate.
		mContext = this;

		viewTimeLog("LISTENER SET        :END  ");
	}

	/**
	 * onWindowFocusChanged
	 */
	@Override
	public void onWindowFocusChanged(
			boolean hasFocus) {
		// The gravity of the number field is recomputed before the superclass call, and on every
		// focus change whether focus was gained or lost.
		setUriGravity();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Only adds timing log markers around the superclass call.
	 */
	@Override
	protected void onStart() {
		viewTimeLog("onStart             :START");
		super.onStart();
		viewTimeLog("onStart             :END  ");
	}

	@Override
	protected void onResume() {
		viewTimeLog("onResume            :START");
		super.onResume();
		
		// Only the incoming tab of a call log view (START_CALL_LOG or DIAL_CALL_LOG) requests the
		// resource and call log again on resume. In that branch selectView is not called.
		if (
				(
				 (vm.getView() == VIEW_KEY.START_CALL_LOG)
				 || (vm.getView() == VIEW_KEY.DIAL_CALL_LOG)
				)
				&&
				(vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING)
			) {
			
			// for resume
			mCallLogModelInterface.eventHttpRequestGetResourceAndCallLog();
			
			viewTimeLog("onResume            :END  ");
		}
		else {
			// Every other view releases the call log resource first and only then selects the view
			// for the current key.
			Log.d(DialActivity.class.getSimpleName(), "onResume() eventHttpRequestCallLogResourceRelease");
			mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
			
			selectView(vm.getView());
	
			viewTimeLog("onResume            :END  ");
		}		
	}

	@Override
	protected void onDestroy() {
		// The superclass is destroyed first. The detail, delete, select-number, select and volume
		// dialogs are then cancelled and list drawing is stopped, so nothing keeps drawing into
		// this activity after it is gone.
		super.onDestroy();
		cancelDeteil();
		cancelDialogDeleteCallLogDetail();
		cancelDialogDeleteCallLogDetailIncomingcall();
		cancelDialogSelectNumber();
		cancelDialogSelect();
		cancelDialogVolume();
		stopDrawCallLogList();
		
		if (mDialog != null){
			mDialog.dismiss();
		}
		
		// The call log resource is released here as well as in onResume's non-incoming branch, so
		// it can be released twice in one lifetime.
		Log.d(DialActivity.class.getSimpleName(), "onDestroy() eventHttpRequestCallLogResourceRelease");
		mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
		// Called last, after every dialog is closed and the resource is released.
		closeActivityForResult();
	}
}
