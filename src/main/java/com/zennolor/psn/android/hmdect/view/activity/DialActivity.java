/*
 * Runs the whole handset screen in one activity: one layout holds the keypad, call log, more list,
 * settings, base unit and data transfer panels, and selectViewReal shows one group and hides the
 * rest for the current VIEW_KEY. Every control reports to this activity, so onClick, onTouch,
 * onLongClick and onItemClick tell sources apart by view id or list, then turn input into
 * softKeyPress, tabPress or model calls. Ringtone, contact, gallery and crop pickers return
 * through onActivityResult. Contacts to transfer pass from loadContact through addList to
 * saveContactsFile, which writes files with per-contact runnables, while a HandlerThread fills in
 * call log rows.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.debug.Preferences;
import com.zennolor.psn.android.hmdect.debug.VoiceQualityAlarmSettings;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.OnWriteContactListener;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDetail;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogResponseData;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.MediaHandler;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseDetailRowData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.AsyncDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferNextButton;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusLayout;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * The activity itself listens for clicks, touches, long clicks, text changes, list item clicks and
 * data transfer action choices. One handler of each kind serves every view registered with it.
 * <p>
 * Single screen for the dialer keypad, call log, contacts, "more" list, settings and the
 * base/AP/send-contacts panels. This activity is the one listener for every control, so the
 * callbacks must tell the source view apart.
 * <p>
 * Dialer screen with a keypad, a number field, call-log detail dialogs and setting check boxes;
 * one instance handles touch, click and long-click for all of its keys.
 * <p>
 * Class for displaying dial view.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener,
		MessageUtility.OnSelectDataTransferAction {

	/**
	 * Tag of this activity.
	 */
	public static final String TAG = "DialActivity";

	/**
	 * Delay time of user interaction.
	 */
	private static final long USER_INTERACTION_DELAY = 5000;

	/**
	 * Last user interaction.
	 */
	/** Time of the last user interaction that restarted the non operation timer */
	private static long mUserInteractionTime = 0;
	/**
	 * Row picked in the select-base list, or -1 for none. onItemClick sets it, and selectViewReal
	 * reads it to restore the highlight and button states when that panel is drawn again. It is
	 * static, so it outlives this activity instance. It is reset to -1 when the panel is opened
	 * from settings or from the wireless AP add-to-list button, after a base is chosen, and on
	 * cancel.
	 */
	private static int         baseSelectPosition = -1;

	/**
	 * Dialog.
	 */
	private AlertDialog mDialog;
    /** Dialog for selecting */
	private AlertDialog mDialogSelect;
    /** Select Number Dialog */
	private AlertDialog mDialogSelectNumber;
    /** Deregistration confirmation dialog */
    // Dialog.
    /** Dialog when de-registering */
	private AlertDialog mDialogCfmDeregist;
	/** Dialog when deleting of all calllogs */
	private AlertDialog mDialogCallLogAllDelete;
    /** Call log detail delete dialog */
	private AlertDialog mDialogDeleteCallLogDetail;
	/**
	 * Confirmation for deleting the selected entry on the incoming tab; its OK button calls
	 * eventHttpRequestDeteleCallLog instead of the softKeyPress used for the other tabs.
	 */
	private AlertDialog mDialogDeleteCallLogDetailIncomingcall;
	/**
	 * Detail dialog of one call log row, rebuilt by createDetail or setCallLogDataDetailSecurity
	 * on each tap; cancelDeteil cancels it and drops the reference so an old dialog is not shown
	 * again.
	 */
	private AlertDialog mCallLogDetail;


    // Dialog start
    /** Base unit details edit dialog */
	/** Dialog when advanced setting  */
	private AlertDialog mDialogBaseDetail;

	/**********************/
	/**********************/
	/**** メンバ変数定義 ****/
	/**********************/
	/**********************/
    // ---------------------------------------------------------------------------
    // #endregion Data members
    // ---------------------------------------------------------------------------

    /** Context */
	private Context mContext;

	/**
	 * Tab bar icons; selectViewReal swaps their drawables between the selected and unselected
	 * images.
	 */
	private ImageView mImageContacts;
	private ImageView mImageDialer;
	private ImageView mImageCall;
	private ImageView mImageCallLog;
	private ImageView mImageIntercom;
	private ImageView mImageMore;

	/**
	 * Voice mail display setting; a click writes its state to the model and setViewSettingData
	 * reloads it when the settings panel is drawn.
	 */
	private CheckBox mVoiceMail;
	/**
	 * Call log tab buttons; the missed-call tab is hidden in onCreate, so only the outgoing and
	 * incoming tabs can be reached on screen.
	 */
	private Button mMissedCall;
	private Button mOutgoingCall;
	private Button mIncomingCall;
	private Button mMobilePhone;
	private Button mLandlineCallHandling;
	private Button mCancel;
	private Button mIntercom;
	private Button mContacts;
	private Button mCallLog;
	/**
	 * Keypad keys. They use touch listeners, not click listeners, so a character goes in on
	 * ACTION_DOWN; 0, * and # also have long-click listeners that swap the character for +, a
	 * pause comma, or R/F.
	 */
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
	private Button mDialer;
	private Button mCall;
	private Button mEnd;
	private Button mMore;
	/**
	 * Backspace: a click removes the character before the cursor, a long click clears the whole
	 * field.
	 */
	private ImageButton mBackSpace;
	private Button mRegisterToBase;
	private Button mSelectBase;
	private Button mDeregistration;
	private Button mVolume;
	private Button mIntercomRingtone;
	private Button mRingtone;
	private Button mWirelessAp;

	/**
	 * Footer buttons of the select-base and base-detail panels; selectViewReal and onItemClick
	 * enable them only when a usable row is selected.
	 */
	private Button mBtnSelectBaseDetails;
	private Button mBtnSelectBaseSelect;
	private Button mBtnBaseDetailSelect;
	private Button mBtnBaseDetailEdit;
	/** Button cancel on base information view */
	protected Button mBtnBaseDetailCancel;
	/** Button cancel on base selection view */
	protected Button mBtnSelectBaseCancel;


	/**
	 * Panels stacked in the same layout; selectViewReal sets each one VISIBLE or INVISIBLE from
	 * its flags, so only the panels for the current view show.
	 */
	private LinearLayout mDialerView;
	private LinearLayout mCallLogView;
	private LinearLayout mContactsView;
	private LinearLayout mMoreView;
	private LinearLayout mTalkingView;
	private LinearLayout mWaitingView;
    /** Data transfer: contacts list body */
	/** Body layout of the send contacts view */
	private LinearLayout mSendContactsBody;
	private LinearLayout mSendContactsFooter;

	/**
	 * Frame panels for base registration, selection, details, wireless APs, deregistration and the
	 * data transfer screens, toggled the same way as the linear panels.
	 */
	private FrameLayout mWirelessApView;
	private FrameLayout mSelectBaseView;
	private FrameLayout mBaseDetailView;
	private FrameLayout mDeregistrationView;
	private FrameLayout mRegistToBaseView;
	private FrameLayout mSendContactsView;

    /** Data transfer separator */
	private SendContactsTextView mSendContactsSeparator;
	/**
	 * Tab bar labels and the hint labels under the keypad; mPlus, mPause and mFr show what a long
	 * press of 0, * and # does while waiting and are blanked during a call.
	 */
	private TextView mTextCall;
	private TextView mTextContacts;
	private TextView mTextDialer;
	private TextView mTextCallLog;
	private TextView mFr;
	private TextView mTextIntercom;
	private TextView mTextMore;
	private TextView mPause;
	private TextView mPlus;

	/**
	 * Number field. It can take focus only in START_DIAL, the soft keyboard is kept hidden, and
	 * every change is copied into the model through setDial so the number survives view changes
	 * and recreation.
	 */
	private EditText mUri;

    /** Call log list */
	private ListView mCallLogList;
	/**
	 * Looked up with the same id as mCallLogList, so both fields refer to one ListView; the
	 * incoming tab attaches its adapter through this field and the other tabs through
	 * mCallLogList.
	 */
	private ListView mCallerList;
	private ListView mMoreList;
	private ListView mListRegistToBase;
	private ListView mListBaseDetail;
	private ListView mListSelectBase;
	private ListView mListDeregistration;
	private ListView mListWirelessAp;

	/** Asynchronous dialog */
	private AsyncDialog mAsyncDialog;

    // Dialog end
    /** Numbers shown in the select number dialog */
	private List<CallLogData> mSelectNumberData;

    /** Volume Setting Dialog */
	private VolumeDialog mDialogVolume;
	private ScrollView mSettingView;

	/**
	 * Wireless AP panel buttons; delete is enabled only for a selected AP other than the one the
	 * device is connected to, add-to-list only for a current SSID not yet in the list.
	 */
	private Button mBtnWirelessApAddToList;
	/** Button cancel on communication account confirmation view */
	protected Button mBtnWirelessApCancel;
	private Button mBtnWirelessApDelete;

	private Button mBtnDeregistrationOk;
	/** Button cancel on de-registration confirmation view */
	protected Button mBtnDeregistrationCancel;

	/**
	 * Register-to-base buttons; OK starts disabled and is enabled once a selectable unregistered
	 * base is tapped.
	 */
	private Button mBtnRegistToBaseOk;
	private Button mBtnRegistToBaseCancel;


    /** Data transfer: add-to-list button */
	private DataTransferSendButton mButtonSendContactsAddToList;
	/** Button cancel for sending contacts */
	protected ActionButton mButtonSendContactsCancel;
	private ActionButton mButtonSendContactsSendAll;

    // ---------------------------------------------------------------------------
    // #region Data members
    // ---------------------------------------------------------------------------

    /** IP address edit text */
	private EditText mEditDetailsIpAddress;
    /** Mobile phone name edit text */
	private EditText mEditDetailsMobilePhonesName;
    /** Base unit name edit text */
	private EditText mEditDetailsBaseUnitName;

    /** Data transfer: next button */
	private DataTransferNextButton mButtonSendContactsBtn3;

	/**
	 * Settings check boxes; clicks write the checked state straight to the model, and
	 * setViewSettingData reloads them each time the settings panel is drawn.
	 */
	private CheckBox mAutoLaunch;
	private CheckBox mAnsweringSystem;
	private CheckBox mMissedCalls;
	private CheckBox mVoiceQualityAlarm;

	// for_base_unit
	private BaseRegistUnitAdapter mDeregistrationAdapter;
	/**
	 * Adapters rebuilt each time their panel is drawn; their getSelectableItem tells the OK,
	 * select and details buttons which row was tapped.
	 */
	private BaseUnregistUnitAdapter mRegistToBaseAdapter;
	private BaseDetailAdapter mBaseDetailAdapter;
	private BaseRegistUnitAdapter mSelectBaseAdapter;

	private WirelessApAdapter mWirelessApAdapter;

	// CallerList

    /** Contacts shown in the data transfer list */
	/** contacts list */
	private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

	/**
	 * Page opened with ACTION_VIEW from the last row of the more list. It is also passed as the
	 * string arguments of the placeholder CallLogData built for PICK_CONTACT_CALL_ADD, whose dial
	 * number is then overwritten.
	 */
	private String SUPPORT_URL = "http://support.example/tel/air";

	//////////// for CallLog////////////////////
	private CallLogAdapter mAdapter;
	/**
	 * Adapter for the incoming tab, created off the main thread in setCallLogDataSecurity and
	 * attached in onPostExecute of the task started by selectCallTab.
	 */
	private CallLogAdapterSecurity mSecurityAdapter;
	/**
	 * Incoming tab data; positions stored in selectableCallLogItem and in row tags index
	 * getCallList() of this object.
	 */
	CallLogDataSecurity mDataList;
	/**
	 * Rows of the outgoing or missed tab as returned by getCallLogData; the background refresher
	 * copies this list and fills in each entry.
	 */
	List<CallLogData> mCallLogDatas;

	//////////// end CallLog////////////////////
	/** Flag for display list of contacts for transfer */
	private boolean mSendContactListDisplayFlg = false;

	/**
	 * Task started by startDrawCallLogList; stopDrawCallLogList cancels it before a new list is
	 * drawn and in onDestroy.
	 */
	AsyncTask<Object, Integer, List<CallLogData>> mThread;

    /** Call log model */
	protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();
	/** File for transfer clop wallpaper image  */
	protected File clopFile;
	/**
	 * Set on ACTION_DOWN of 0, * and # to whether addDialNumber inserted the character.
	 * onLongClick replaces the character only when it is true, so a long press never deletes a
	 * character that was refused; every long click of these keys clears it.
	 */
	private boolean buttonLongTouchFlg = false;

	/** Object for saving contact list */
	private ReadAsyncTask readAsyncTask;
    /** Position of the selected call log item */
	private int selectableCallLogItem;
	/**
	 * Handler, thread and looper used by startDrawCallLogList to refresh call log rows away from
	 * the main thread; stopDrawCallLogList quits the thread and clears them.
	 */
	private Handler mListHandler = null;
	private HandlerThread mHandlerThread = null;
	private Looper mLooper = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		// The viewTimeLog calls mark the time of each setup stage in the log.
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
			// Only the add view and the in-call log view are shown over the lock screen; other
			// views keep the default window flags.
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		viewTimeLog("SHOW_WHEN_LOCKED    :END  ");

		// get item
		mUri = (EditText) findViewById(R.id.uri);
		// Restores the number held by the model, so text entered before the activity was recreated
		// comes back.
		mUri.setText(mModelInterface.getDial());
		// The field can take focus only on the dial view, which allows placing the cursor there;
		// in other views it only displays the number.
		mUri.setFocusable(vm.getView() == VIEW_KEY.START_DIAL);
		// Whenever focus changes the soft keyboard is hidden and kept hidden, so characters come
		// only from the on-screen keypad or a paste.
		mUri.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(
					View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		// Same id as mCallLogList, so mCallerList and mCallLogList are one view.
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
		// These children are searched inside mSendContactsView, so generic ids such as btn_1 and
		// Body resolve within that panel rather than the whole window.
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
		// Every listener set in this block is this activity, and each callback switches on the
		// view id. Keys use touch rather than click, so the character is inserted the moment the
		// finger goes down.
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
		// Only 0, *, #, backspace and the number field get long clicks; onTouch returns false on
		// ACTION_DOWN so the button still detects the long press.
		mDial0.setOnLongClickListener(this);
		mDialAster.setOnTouchListener(this);
		mDialAster.setOnLongClickListener(this);
		mDialSharp.setOnTouchListener(this);
		mDialSharp.setOnLongClickListener(this);
		mBackSpace.setOnClickListener(this);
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

		// Kept for dialogs, handlers and async tasks that need a Context.
		mContext = this;

		viewTimeLog("LISTENER SET        :END  ");
	}

	/**
	 * onWindowFocusChanged
	 */
	@Override
	public void onWindowFocusChanged(
			boolean hasFocus) {
		// Gravity depends on the field's measured width, which is only known once the window has
		// been laid out and gained focus.
		setUriGravity();
		super.onWindowFocusChanged(hasFocus);
	}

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
		
		// On the call log with the incoming tab selected, the resource and call log are requested
		// again instead of drawing at once; every other view releases the call log resource and is
		// drawn with selectView.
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
			Log.d(DialActivity.class.getSimpleName(), "onResume() eventHttpRequestCallLogResourceRelease");
			mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
			
			selectView(vm.getView());
	
			viewTimeLog("onResume            :END  ");
		}		
	}

	@Override
	protected void onDestroy() {
		// Closes every dialog this activity may hold and stops the call log refresher thread
		// before releasing the call log resource.
		super.onDestroy();
		cancelDeteil();
		cancelDialogDeleteCallLogDetail();
		cancelDialogDeleteCallLogDetailIncomingcall();
		cancelDialogSelectNumber();
		cancelDialogSelect();
		cancelDialogVolume();
		stopDrawCallLogList();
		
		// mDialog is the copy/paste menu built by the number field's long click.
		if (mDialog != null){
			mDialog.dismiss();
		}
		
		Log.d(DialActivity.class.getSimpleName(), "onDestroy() eventHttpRequestCallLogResourceRelease");
		mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
		// Finishes any picker still open for this activity.
		closeActivityForResult();
	}

	/**********************/
	/**********************/
	/****     処理定義    ****/
	/**********************/
	/**********************/
	

	@Override
	public void closeActivityForResult() {
		// Finishes every child activity that may have been started with one of these request
		// codes, then lets the base class close its own.
		finishActivity(ACTIVITY_REQUEST_CODE.SET_RINGTONE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.SET_INTERCOM_RINGTONE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.INSERT_CONTACT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT_CALL_ADD.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_PICTURE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK.getIntValue());
		
		super.closeActivityForResult();
	}
	
	/**
	 * View更新。
	 */
	public void refleshView() {
		// Redraws whichever view is current; the edit-base dialog calls it after its OK button.
		debugLog(new Throwable(),"refleshView");
		selectView(vm.getView());
	}
	
	/**
	 * ダイアログ呼び出し
	 *  
	 */
	public void setDialog() {
		// Only writes a debug log entry.
		debugLog(new Throwable(),"setDialog");
	}
	
	public void setToast()
	{
		debugLog(new Throwable(),"setToast");
		// Shows the deleted message as a long toast.
		showToast(R.string.deleted);
	}
	
	/**
	 * Closes every dialog and message card that may be open, including the deregistration and
	 * delete-all confirmations and the base class progress dialogs.
	 */
	public void setIns() {

		/**** ダイアログ処理 ****/
		// 詳細毎を消す
		cancelDeteil();

		cancelDialogDeleteCallLogDetail();

		cancelDialogDeleteCallLogDetailIncomingcall();

		// 選択ダイアログ消す
		cancelDialogSelect();

		// 音量設定、着信動作設定等のダイアログ系を消す
		cancelDialogVolume();

		// 機器登録解除確認ダイアログ消す
		cancelDialogCfmDeregist();

		// メッセージカードを消す
		MessageUtility message = MessageUtility.getInstance(this);
		// closeConfirmDialog closes the confirm dialog shown through the MessageUtility instance
		// for this activity.
		message.closeConfirmDialog();
		
		// 着信履歴全消しダイアログ
		cancelCallLogAllDelete();
		
		
		/**** 板の共通処理 ****/
		// ダイアログ系
		cancelDialogBase();
	}

	/**
	 * Closes the base class progress dialogs, including the one shown during firmware updates.
	 */
	private void cancelDialogBase() {

		closeProgressDialog();
		
		closeFirmwareUpdatingProgressDialog();
		
	}

	
	
	/**
	 * Cancels the delete-all dialog opened from the options menu and drops the reference; does
	 * nothing when none is open.
	 */
	private void cancelCallLogAllDelete() {

		if(mDialogCallLogAllDelete != null)
		{
			mDialogCallLogAllDelete.cancel();
			mDialogCallLogAllDelete = null;
		}
		
	}

	

	
	
	/**
	 * Shows a long toast for a string resource id.
	 */
	private void showToast(int message_id)
	{
		Toast toast = Toast.makeText(this, message_id, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * 即時に終了しなければならないダイアログを終了する。
	 */
	public void removeDialog()
	{
		/**** ダイアログ処理 ****/
		// 詳細を消す
		cancelDeteil();
		
		// Unlike setIns, this also cancels the select-number dialog but leaves the deregistration
		// and delete-all confirmations and the message card open.
		cancelDialogDeleteCallLogDetail();
		
		cancelDialogDeleteCallLogDetailIncomingcall();
		
		// 選択を消す
		cancelDialogSelectNumber();

		// 選択消す
		cancelDialogSelect();

		// 設定消す
		cancelDialogVolume();

	}
	
	/**
	 * clopFileの取得
	 * @return clopfile
	 */
	public File getClopFile() {
		// Crop output file set by onActivityResult or startGallarySend and read back when the crop
		// result arrives.
		return clopFile;
	}

	/**
	 * clopFileの設定
	 * @param clopfile clopfile
	 */
	public void setClopFile(File clopfile) {
		this.clopFile = clopfile;
	}

	
	
	/**
	 * アクティビティの終了を受け取る。<br>
	 *<br>
	 * @param requestCode 要求コード
	 * @param resultCode 結果コード
	 * @param data 返却データ
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    // The pending request code is cleared first, before any branch can return early.
	    clearActivityRequestCode();

	    // Maps the integer request code back to its enum value for the switch.
	    ACTIVITY_REQUEST_CODE code = ACTIVITY_REQUEST_CODE.valueOf(requestCode);
	    
	    switch (code) {

		case SET_RINGTONE:
		    // The ringtone picker reports silent as a null URI, so null is stored as
		    // RINGTONE_SILENT.
		    if (resultCode == Activity.RESULT_OK) {
			Uri uri = (Uri) data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri == null) {
			    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
			}

			// A pick equal to the system default ringtone URI leaves the stored landline ringtone
			// unchanged.
			if(!uri.equals(Uri.parse("content://settings/system/ringtone")))
			{
			    mModelInterface.setLandlineRingtoneUri(uri);
			}
		    }
		    // Restores the flag cleared with setIsDestroy(false) before the picker was started.
		    setIsDestroy(true);
		    break;
			
		case SET_INTERCOM_RINGTONE:
		    if (resultCode == Activity.RESULT_OK) {
			Uri uri = (Uri) data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri == null) {
			    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
			}

			if(!uri.equals(Uri.parse("content://settings/system/ringtone")))
			{
			    mModelInterface.setIntercomRingtoneUri(uri);
			}
		    }
		    setIsDestroy(true);
		    break;

		case INSERT_CONTACT:
		    setIsDestroy(true);
		    vm.softKeyPress(VIEW_ITEM.INSERT_CONTACTS);
		    break;

		// Contact picked to dial: no number shows a toast, one number is used directly, and two or
		// more open the number picker dialog, which is created before the phone tab is pressed.
		case PICK_CONTACT_SELECT:
		    setIsDestroy(true);
		    
		    if(resultCode == Activity.RESULT_OK)
		    {
				Uri uriContact = data.getData();
				List<CallLogData> datas = mModelInterface.selectContactsDial(uriContact);
				// Example: a contact with three numbers yields three entries and takes the last
				// branch.
				if(datas == null || datas.size() == 0) 
				{
				    vm.toastShow(R.string.no_number);
				}
				else if(datas.size() == 1)
				{
				    vm.setCallLogData(datas.get(0));
				    vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
				}
				else
				{
	                createDialogSelectNumber(datas);
	                vm.tabPress(VIEW_ITEM.TAB_PHONE);
	                
	    		    // The dialog may be dismissed with back or a tap outside, in which case no
	    		    // number is chosen.
	    		    mDialogSelectNumber.setCancelable(true);
	    		    mDialogSelectNumber.setCanceledOnTouchOutside(true);
	    		    mDialogSelectNumber.show();
				}
		    }
		    break;
			
		case PICK_CONTACT_CALL_ADD:
		    setIsDestroy(true);
		    
		    if(resultCode == Activity.RESULT_OK)
		    {
			// Placeholder record whose dial number is then replaced with the number of the call
			// log row saved in selectableCallLogItem when its detail dialog was opened.
			CallLogData callLogData = new CallLogData(resultCode, SUPPORT_URL, null, resultCode, resultCode, SUPPORT_URL);
			// The incoming tab's adapter yields CallLogListData and the other tabs' CallLogData,
			// so the number getter differs.
			if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
			    CallLogListData callLogListData
			        = (CallLogListData)mCallLogList.getAdapter().getItem(selectableCallLogItem);
			    callLogData.setDialNumber(callLogListData.getNumber());
			} else {
			    CallLogData selectedLogData
			        = (CallLogData)mCallLogList.getAdapter().getItem(selectableCallLogItem);
			    callLogData.setDialNumber(selectedLogData.getDialNumber());
			}
			
			// The picked contact URI and the number are stored together before ADD_CONTACTS is
			// pressed.
			vm.setContactsUri(data.getData());
			vm.setCallLogData(callLogData);
			
			vm.softKeyPress(VIEW_ITEM.ADD_CONTACTS);
		    }
		    break;
			
		case PICK_CONTACT:
		    // Returning here skips super.onActivityResult, so the base class hears nothing of a
		    // pick without data.
		    if(data != null)
		    {
				Uri contactData = data.getData();

				// Reads the contact asynchronously; the flag is restored right after, without
				// waiting for the read to finish.
				loadContact(contactData);

				setIsDestroy(true);
			}
			else
			{
				// 返却データなしの場合は基底クラスへ通知しない
				return;
			}
			break;

		
		case PICK_PICTURE:
			// Cancelled gallery pick: restore the flag and stop.
			if (resultCode != Activity.RESULT_OK) {
				setIsDestroy(true);
				break;
			}

			Uri uri = data.getData();
			GalleryHandler galleryHandler = GalleryHandler.getInstance(mContext);
			// The crop output goes to a new file kept in clopFile, and the crop result returns as
			// REQUEST_CROP_PICK. The flag is not restored here because another child activity
			// starts.
			clopFile = galleryHandler.createCropFile();
			Intent gintent = GalleryHandler.createRequestCropIntent(uri, clopFile);

			gintent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(gintent, ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK);
			
			break;

		// Crop result: the image is resized and saved, and only on success is it handed to
		// requestFileTransfer; the crop file is deleted afterwards in both cases.
		case REQUEST_CROP_PICK:
			setIsDestroy(true);

			if (resultCode == Activity.RESULT_OK) {
				// Without a crop file there is nothing to resize, so the branch ends.
				if(clopFile == null){
					Log.d("DialActivity ", "onActivityResult() clopFile is null");
				break;
				}

				boolean  getPictureResult = resizeAndSaveFile(clopFile);
				if(getPictureResult == true){
					this.requestFileTransfer(clopFile);
				}
				clopFile.delete();
			}
			break;
		default:  break;
	    }

		// Every case reaches the base class except a PICK_CONTACT result with no data.
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * One handler for every clickable view, including the buttons of the call log detail dialog
     * and the data transfer footer; ids not listed are logged as errors.
     */
    public void onClick(View view) {
        int id = view.getId();
        Log.d("DialActivity", "onClick() id=" + id);
        switch (id) {
        case R.id.cancel:
            vm.softKeyPress(VIEW_ITEM.CANCEL);
            break;
        case R.id.btn_base_detail_select: {
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
            break;
        }
        case R.id.btn_base_detail_edit: {
            // The positive button's starting state is set after show(), since an AlertDialog
            // creates its buttons only when shown and getButton returns null before that.
            createDialogEditBaseDetals();
            mDialogBaseDetail.show();
            setButtonStateForIp(mDialogBaseDetail.getButton(DialogInterface.BUTTON_POSITIVE), 
            		mEditDetailsIpAddress.getText().toString());
            break;
        }
        case R.id.btn_base_detail_cancel: {
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            break;
        }
        // btn_1 changes its label with the panel. Under send, contacts and wallpaper go straight
        // to the transfer, while a ringtone needs the handset list first, so when list_handset is
        // not inflated yet the handset selection is shown instead. Under any other label on
        // ADD_TO_LIST or SEND_CONTACTS it opens the contact picker.
        case R.id.btn_1 : {
            String text = (String) ((Button) view).getText();
            DataTransfarType currentType = vm.getCurrentDataTransferType();
            if (text.equalsIgnoreCase(getString(R.string.button_send))) {
                if (currentType != DataTransfarType.RINGTONE) {
                    mCallInterface.getPsInfoForTransferTargetList();
                    vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
                } else {
                    ListView listHandset = (ListView) findViewById(R.id.list_handset);
                    if (listHandset == null) {
                        vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true);
                    } else {
                        mCallInterface.getPsInfoForTransferTargetList();
                        vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
                    }
                }

            } else if (vm.getView() == VIEW_KEY.ADD_TO_LIST || vm.getView() == VIEW_KEY.SEND_CONTACTS) {
                requestPickContacts();
            }
            break;
        }
        // btn_2 reads send all on the first contacts screen, where it counts phone numbers and
        // asks for confirmation, and clear list on the add-to-list screen, where a confirmed clear
        // resets the menu type and status and returns to SEND_CONTACTS.
        case R.id.btn_2 : {
            String buttonLabel = (String) ((Button) view).getText();
            
            if (buttonLabel != null) {
                if (buttonLabel.equalsIgnoreCase(getString(R.string.button_send_all))) {
                    queryContactsCount();
                } else {
                    int messageResource = R.string.message_confirm_s3_2;
                    MessageUtility message = MessageUtility.getInstance(this);
                    message.showClearListDialog(R.layout.confirm_dialog, messageResource,
                            mContext.getResources().getStringArray(R.array.button_action1),
                            new MessageUtility.OnSelectDataTransferAction() {
                                @Override
                                public void doPositiveAction() {
                                    vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
                                    vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                                    vm.setReloadHandsetList(false);
                                    doCancelContactsDataTransferForClearList();
                                }
                
                                @Override
                                public void doNegativeAction() { }
                
                                @Override
                                public void doBeforeAction() { }
                            });
                }
            }
            break;
        }
        // Next: writes the current contact list as CONTACTS files; transitions=true makes the
        // final step move on to handset selection.
        case R.id.btn_3 : {
            vm.setCurrentDataTransferType(DataTransfarType.CONTACTS);
            vm.setProgress(true);
            saveContactsFile(vm.getContactList(), false, false, true,
                    OnWriteContactListener.OutputFileType.CONTACTS, false);
            break;
        }
        // btn_4 is cancel or close. Contacts are dropped without asking on SEND_CONTACTS, or when
        // the label is close on the progress or end screen; close on another type's progress
        // screen also exits at once. Every other case asks first, and yes clears the transfer for
        // the current type.
        case R.id.btn_4 : {
            DataTransferStatusLayout progressLayout = (DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
            Log.d("DialActivity", "onClick() id=" + id + " progressLayout=" + progressLayout);
            // Only logs whether the progress screen shows the incomplete result; it does not
            // change the flow.
            if (progressLayout != null) {
                String title = progressLayout.getTitle();
                if (title.equalsIgnoreCase(getString(R.string.message_send_incomplete))) {
                    Log.d("DialActivity", "onClick() id=" + id + " title=" + title);
                }
            }
            // Transfer type and view are captured now for use in the dialog's callback.
            final DataTransfarType type = vm.getCurrentDataTransferType();
            int messageResource = R.string.message_confirm_s3;
            // The label tells close from cancel; selectViewReal sets close once a transfer has
            // ended.
            final boolean isCloseButton = ((Button) view).getText().equals(getString(R.string.close));

            final VIEW_KEY currentViewKey = vm.getView();
            if (type == DataTransfarType.CONTACTS) {
               if (currentViewKey == VIEW_KEY.SEND_CONTACTS) {
                    doCancelContactsDataTransfer(false);
                    break;
                } else if (isCloseButton
                        && (currentViewKey == VIEW_KEY.SEND_PROGRESS || currentViewKey == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END)) {
                    doCancelContactsDataTransfer(false);
                    break;
                } else {
                    final ViewManager.SendContactsMenuType currentMenuType = vm.getCurrentSendContactsMenuType();
                    if (currentMenuType == ViewManager.SendContactsMenuType.ADD_TO_LIST) {
                        messageResource = R.string.message_confirm_s3;
                    }
                }
            } 
            if (isCloseButton && type != DataTransfarType.CONTACTS && currentViewKey == VIEW_KEY.SEND_PROGRESS) {
                doCancelContactsDataTransfer(false);
                break;
            }
            
            MessageUtility message = MessageUtility.getInstance(this);
            message.showConfirmDialog(R.layout.confirm_dialog, messageResource,
                    mContext.getResources().getStringArray(R.array.button_action1),
                    new MessageUtility.OnSelectDataTransferAction() {
                        @Override
                        public void doPositiveAction() {
                            vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
                            vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                            vm.setReloadHandsetList(false);
                            // Read when the user answers, not when the dialog opened, since the
                            // view may have changed in between.
                            final boolean isProgress = vm.getView().equals(VIEW_KEY.SEND_PROGRESS) ? true : false;
                            switch (type) {
                            case CONTACTS:
                                doCancelContactsDataTransfer(isProgress);
                                break;
                            // Wallpaper also erases its transfer file, then shares the default
                            // path.
                            case WALLPAPER:
                                ModelInterface.getInstance().eraseTransferWallPaperFile();
                                // falls through to clear the body and leave the screen
                            default:
                                mSendContactsBody.removeAllViews();

                                // Cancel during progress presses SEND_CANCEL; close, or any other
                                // screen, goes back to the more tab.
                                if (isProgress && !isCloseButton) {
                                    vm.setRecordViewItem(null);
                                    vm.softKeyPress(VIEW_ITEM.SEND_CANCEL);
                                } else {
                                    vm.setRecordViewItem(null);
                                    vm.softKeyPress(VIEW_ITEM.TAB_MORE);
                                }
                            }
                        }

                        @Override
                        public void doNegativeAction() {
                        }

                        @Override
                        public void doBeforeAction() {
                        }
                    });

            break;
        }
        case R.id.btn_deregistration_base_ok: {
            // Only an available, tapped registered base proceeds; its id is stored before the
            // confirmation so its OK acts on that base.
            BaseUnitData dataDeregistration = mDeregistrationAdapter.getSelectableItem();
            if (dataDeregistration != null && dataDeregistration.isAvailable()) {
                vm.setSelectBaseId(dataDeregistration.getId());
                createDialogConfirmDeregistration();
                mDialogCfmDeregist.show();
            }
            break;
        }
        // Both cancel buttons return to settings.
        case R.id.btn_deregistration_base_cancel:
        case R.id.btn_reg_to_base_cancel: {
            vm.softKeyPress(VIEW_ITEM.SETTING);
            break;
        }

        case R.id.dialer:
            // Leaving the call log releases its resource before switching tabs.
            Log.d("DialActivity", "onClick() id = dialer eventHttpRequestCallLogResourceRelease");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            vm.tabPress(VIEW_ITEM.TAB_PHONE);

            break;
        case R.id.call_log:
            // The call log tab is refused while locked, when it is already showing, or during a
            // landline call; otherwise the resource and log are requested and no tab is pressed
            // here.
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            if (vm.getView() == VIEW_KEY.START_CALL_LOG || vm.getView() == VIEW_KEY.DIAL_CALL_LOG) {
                infoLog(new Throwable(), "Call log is already displayed.");
                break;
            }

            if (mCallInterface.getPstnState() == PSTN_STATE.TALK) {
                showToast(R.string.cant_operate);
                break;
            }
            
            mCallLogModelInterface.eventHttpRequestGetResourceAndCallLog();
            
            break;
        case R.id.contacts: {
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            // Opens the system contact picker, whose result returns as PICK_CONTACT_SELECT;
            // setIsDestroy(false) is set first and restored in onActivityResult.
            Intent intentPickLog = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            setIsDestroy(false);
            startActivityForResult(intentPickLog,
                    ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT);

            vm.tabPress(VIEW_ITEM.TAB_CONTACTS);

        break;
        }
        case R.id.more:
        {
            // The resource is released even when the lock check below stops the tab change.
            Log.d("DialActivity", "onClick() id = more eventHttpRequestCallLogResourceRelease()");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            // A pending data transfer reopens its recorded item instead of the more list.
            if (vm.hasDataTransferTask()) {
                vm.recordSoftKeyPress(vm.getRecordViewItem(), true);
                break;
            }

            vm.tabPress(VIEW_ITEM.TAB_MORE);
            break;
            }

        case R.id.outgoing_call:
            Log.d("DialActivity", "onClick() id = outgoing_call eventHttpRequestCallLogResourceRelease()");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            // The tab is styled and its list loaded before tabPress.
            selectCallTab(VIEW_ITEM.TAB_OUTGOING);
            vm.tabPress(VIEW_ITEM.TAB_OUTGOING);
            break;
        case R.id.incoming_call:
            // Pressing the incoming tab again does nothing; otherwise the data is requested
            // through the resource.
            if (vm.getSelectCallLogTab() != VIEW_ITEM.TAB_INCOMING) {
                mCallLogModelInterface.eventHttpRequestGetResourceAndCallLog();
            }
            break;
        case R.id.missed_call:
            Log.d("DialActivity", "onClick() id = missed_call eventHttpRequestCallLogResourceRelease()");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            selectCallTab(VIEW_ITEM.TAB_MISSED);
            vm.tabPress(VIEW_ITEM.TAB_MISSED);
            break;
        case R.id.delete_detail_log: {
            // The detail dialog is closed before the delete confirmation opens; the row stays in
            // selectableCallLogItem.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                cancelDeteil();
                createDialogDeleteCallLogDetailIncomingcall();
                mDialogDeleteCallLogDetailIncomingcall.show();
            } else {
                cancelDeteil();
                createDialogDeleteCallLogDetail();
                mDialogDeleteCallLogDetail.show();
            }
            break;
        }
        case R.id.call_detail_log: {
            // On the incoming tab only the resource is released; other tabs store the selected
            // row's record before LIST_CALL_LOG.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                Log.d("DialActivity", "onClick() id = call_detail_log eventHttpRequestCallLogResourceRelease()");
                mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            }
            else {
                CallLogData callLogData = (CallLogData) mCallLogList.getAdapter().getItem(
                        selectableCallLogItem);

                vm.setCallLogData(callLogData);
            }
            cancelDeteil();
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);
            break;
        }
        case R.id.new_contact: {
            String name;
            String number;
            Intent intentCreateLog;
            
            // Name and number come from the row saved when its detail dialog opened; the insert
            // intent passes them as name and phone extras.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                name = mDataList.getCallList().get(selectableCallLogItem).getName();
                number = mDataList.getCallList().get(selectableCallLogItem).getNumber();
            } else {
                CallLogData createLogData = (CallLogData) mCallLogList.getAdapter().getItem(
                        selectableCallLogItem);
                name = createLogData.getName();
                number = createLogData.getDialNumber();
            }
            cancelDeteil();
            intentCreateLog = new Intent(Intent.ACTION_INSERT,
                    ContactsContract.Contacts.CONTENT_URI);
            intentCreateLog.setType("vnd.android.cursor.dir/contact");
            intentCreateLog.putExtra("name", name);
            intentCreateLog.putExtra("phone", number);
            setIsDestroy(false);
            startActivityForResult(intentCreateLog,
                    ACTIVITY_REQUEST_CODE.INSERT_CONTACT);
            break;
        }
        case R.id.add_contact: {
            cancelDeteil();
            // Adds the number to an existing contact; the result returns as PICK_CONTACT_CALL_ADD.
            Intent intentPickLog = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            setIsDestroy(false);
            startActivityForResult(intentPickLog,
                    ACTIVITY_REQUEST_CODE.PICK_CONTACT_CALL_ADD);
            break;
        }
        case R.id.tap_layout: {
            // The row position is stored in the view's tag; the matching detail dialog is built
            // for that row and shown.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                setCallLogDataDetailSecurity((Integer) view.getTag());
                mCallLogDetail.show();
            } else {
                createDetail((Integer) view.getTag());
                mCallLogDetail.show();
                
                CallLogData logDetailData = (CallLogData) mCallLogList
                        .getAdapter().getItem((Integer) view.getTag());
                vm.setCallLogData(logDetailData);
            }
            vm.softKeyPress(VIEW_ITEM.CALL_LOG_DETAIL);
            break;
        }
        // Send icon on a row, whose tag gives the position. Incoming rows store number and name in
        // the call log model and release the resource; other rows store the record before
        // LIST_CALL_LOG.
        case R.id.log_send: {
        	if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                mCallLogModelInterface.setCallLogSelectNumber(mDataList.getCallList().get((Integer) view.getTag()).getNumber());
                mCallLogModelInterface.setCallLogSelectName(mDataList.getCallList().get((Integer) view.getTag()).getNumber());
                Log.d("DialActivity", "onClick() id = log_send eventHttpRequestCallLogResourceRelease()");
                mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            }
            else {
	            CallLogData callLogData = (CallLogData) mCallLogList.getAdapter().getItem(
	                    (Integer) view.getTag());
	
	            vm.setCallLogData(callLogData);
            }
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);
            break;
        }
        case R.id.backSpace: {
            // The character is removed locally before the key press is reported.
            delDialNumber();
            vm.softKeyPress(VIEW_ITEM.BS);
            break;
        }
        case R.id.mobile_phone: {
            // Mobile phone may open another activity, so the flag is cleared first.
            setIsDestroy(false);
            vm.softKeyPress(VIEW_ITEM.MOBILE_PHONE);
            break;
        }
        case R.id.call:
            vm.softKeyPress(VIEW_ITEM.TALK);
            break;
        case R.id.intercom:
            vm.softKeyPress(VIEW_ITEM.INTERCOM);
            break;
        case R.id.end:
            vm.softKeyPress(VIEW_ITEM.DISCONNECT);
            break;
        case R.id.ringtone:
            createDialogSelectRingtone();
            mDialogSelect.show();
            break;
        case R.id.intercom_ringtone:
            createDialogSelectIntercomRingtone();
            mDialogSelect.show();
            break;
        case R.id.volume:
            createDialogVolume();
            mDialogVolume.show();
            break;
        // Each check box writes its new state straight to the model.
        case R.id.missed_calls:
            mModelInterface.setMissedCallDisplayEnabled(mMissedCalls.isChecked());
            break;
        case R.id.answering_system:
            mModelInterface.setTamDisplayEnabled(mAnsweringSystem.isChecked());
            break;
        case R.id.voice_mail:
            mModelInterface.setVoiceMailDisplay(mVoiceMail.isChecked());
            break;
        case R.id.auto_launch:
            mModelInterface.setApplicationAutoBootEnabled(mAutoLaunch.isChecked());
            break;
        case R.id.voice_quality_alarm:
            mModelInterface.setVoiceQualityAlarm(mVoiceQualityAlarm.isChecked());
            break;
        case R.id.landline_call_handling:
            createDialogSelectLandlineCallHandling();
            mDialogSelect.show();
            break;
		case R.id.register_to_base:
			// Registration is refused at 99 or more registered bases with a toast. Example: 98
			// registered opens the register panel, 99 does not.
			if(ModelInterface.getInstance().getBaseInfoCount(true) >= 99)
			{
			    Toast.makeText(DialActivity.this, getString(R.string.registered_maximum_base), Toast.LENGTH_LONG).show();
			} 
			else 
			{
				vm.softKeyPress(VIEW_ITEM.REGISTER_TO_BASE);
			} 
			break;
        case R.id.select_base:
            // The origin is recorded so the select-base panel, its cancel button and the details
            // panel know they were opened from settings.
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.SELECT_BASE);
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            // A fresh visit starts with no row selected.
            baseSelectPosition = -1;
            break;
        case R.id.wireless_ap:
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.WIRELESS_AP);
            vm.softKeyPress(VIEW_ITEM.WIRELESS_AP);
            break;
        case R.id.deregistration:
            vm.softKeyPress(VIEW_ITEM.DEREGISTRATION);
            break;
        case R.id.btn_reg_to_base_ok: {
            // Only an available selected unregistered base starts the search; its id is stored
            // first.
            BaseUnitData dataRegToBaseSelect = mRegistToBaseAdapter.getSelectableItem();

            if (dataRegToBaseSelect != null && dataRegToBaseSelect.isAvailable()) {
                vm.setSelectBaseId(dataRegToBaseSelect.getId());
                vm.softKeyPress(VIEW_ITEM.SEARCH_BASE);
            }
            break;
        }
        case R.id.btn_select_base_select: {
            BaseUnitData dataSelectBaseSelect = mSelectBaseAdapter.getSelectableItem();

            if (dataSelectBaseSelect != null && dataSelectBaseSelect.isAvailable()) {
                vm.setSelectBaseId(dataSelectBaseSelect.getId());
                vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                baseSelectPosition = -1;
            }
            break;
        }
        case R.id.btn_select_base_details: {
            BaseUnitData dataSelectBaseDetail = mSelectBaseAdapter.getSelectableItem();

            if (dataSelectBaseDetail != null && dataSelectBaseDetail.isAvailable()) {
                vm.setSelectBaseId(dataSelectBaseDetail.getId());
                vm.softKeyPress(VIEW_ITEM.BASE_DETAIL);
            }
            break;
        }
        case R.id.btn_select_base_cancel: {
            // Cancel returns to where the panel was opened from: the phone tab when it came from
            // the wireless AP add-to-list button, settings otherwise.
            if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
                vm.tabPress(VIEW_ITEM.TAB_PHONE);
            } else {
                vm.softKeyPress(VIEW_ITEM.SETTING);
            }
            baseSelectPosition = -1;
            break;
        }
        case R.id.btn_wireless_ap_delete: {
            // Only an available selected AP can be deleted; its id is stored first.
            WirelessApData data = mWirelessApAdapter.getSelectableItem();

            if (data != null && data.isAvailable()) {
                vm.setSelectWirelessApId(data.getId());
                vm.softKeyPress(VIEW_ITEM.DELETE);
            }
            break;
        }
        case R.id.btn_wireless_ap_add_to_list: {
            // The origin is recorded as ADD_TO_LIST, which changes how the select-base and
            // base-detail panels enable their buttons and where cancel goes.
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.ADD_TO_LIST);
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            baseSelectPosition = -1;
            break;
        }
        case R.id.btn_wireless_ap_cancel: {
            vm.softKeyPress(VIEW_ITEM.SETTING);
            break;
        }
        default:
            errorLog(new Throwable(), "Illegal view id: id=" + id);
            break;
        }
    }

	/**
	 * Built on first use by callLogStatusSwitchTable(); maps a CALL_LOG_STATUS ordinal to a case
	 * label.
	 */
	private static int[] callLogStatusSwitchTable;

	/**
	 * Builds the detail dialog for an incoming-tab row from mDataList: the title is the name, or
	 * the number when there is none, and the body lists each call's date and time. The bbic index
	 * of every detail, the number and the name are stored in the call log model. The dialog is
	 * created but not shown.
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
		// Incoming rows always use the same icon.
		icon.setImageResource(R.drawable.draw_03_002);
		call.setOnClickListener(this);
		createLog.setOnClickListener(this);
		addLog.setOnClickListener(this);
		deleteLog.setOnClickListener(this);

		CallLogListData log = mDataList.getCallList().get(position);
		List<CallLogDetail> detailList = log.getDetailList();
		List<Integer> bbicList = new ArrayList<Integer>();
		String detail = "";
		String title = log.getName();
		if (title == null || title.equals("")) {
			title = log.getNumber();
		}
		// The create and add contact buttons are hidden when the caller is already a contact.
		if (log.existInContact()) {
			contactButtons.setVisibility(View.GONE);
		}
		for (int i = 0; i < detailList.size(); i++) {
			// Date and time without the year, followed by a blank line. Example: two calls give
			// two timestamps, each followed by a blank line.
			String withoutYear = DateUtils.formatDateTime(mContext, detailList.get(i).getIncomingDateLong(),
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
			detail += withoutYear;
			detail += "\n\n";
			bbicList.add(detailList.get(i).getBbicIdx());

		}
		logDetail.setText(detail);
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
	 * Builds the detail dialog for an outgoing or missed row from the adapter record, which
	 * getCallLogRealData fills in before the name, icon, contact buttons and per-call dates and
	 * durations are read. The dialog is created but not shown.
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

		// Title is the display name, or the number formatted for display when no name is found.
		String title = mModelInterface.getViewName(data.getContactsId(), data.getCallerId(0));
		if (title == null || title.equals("")) {
			title = ModelInterface.getInstance().getViewNumber(data.getDialNumber(), data.getCallerId(0));
		}
		int image = 0;
		// The table maps each status to its ordinal plus one, so case 2 is the status with ordinal
		// 1, case 3 ordinal 2, and so on; statuses with no case keep image 0. Only the first
		// call's status chooses the icon.
		switch (callLogStatusSwitchTable()[data.getStatus(0).ordinal()]) {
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
		// With no icon the image is made invisible but keeps its space.
		if (image == 0) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(image);
		}
		// A contacts id of -1 marks a record not linked to a contact; the contact buttons show
		// only when there is a number to save.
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

			if (!detail.equals("")) {
				detail += "\n\n";
			}
			// The user's date format from system settings.
			DateFormat dtf = android.text.format.DateFormat.getDateFormat(this);

			// replace the date part with the date format from the user's settings
			String dataBySetting = dtf.format(new Date(data.getDate(i)));
			// tmpDate is the date part DateUtils prints; replacing it in the full line keeps the
			// weekday and time while the date follows the user's format.
			String tmpDate = DateUtils.formatDateTime(this, data.getDate(i), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR);
			detail += DateUtils.formatDateTime(this, data.getDate(i), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);
			detail = detail.replace(tmpDate, dataBySetting);
			// Duration split into minutes and seconds: 125 seconds gives mm 2 and ss 5, printed as
			// 02:05; 3600 seconds prints 60:00.
			int seconds = data.getTime(i);
			int mm = seconds / 60;
			int ss = seconds - (mm * 60);
			detail += "\n";

			// Missed calls show no duration; the check uses the first call's status for every
			// line.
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
	 * Cancels and forgets the detail dialog; does nothing when none is open.
	 */
	private void cancelDeteil() {
		if (mCallLogDetail != null) {
			mCallLogDetail.cancel();
			mCallLogDetail = null;
		}
	}

	/**
	 * Loads the settings check boxes from the model.
	 */
	private void setViewSettingData() {
		this.getContentResolver();
		mMissedCalls.setChecked(mModelInterface.getMissedCallDisplayEnabled());
		mAnsweringSystem.setChecked(mModelInterface.getTamDisplayEnabled());
		mVoiceMail.setChecked(mModelInterface.getVoiceMailDisplay());
		mAutoLaunch.setChecked(mModelInterface.isApplicationAutoBootEnabled());
		mVoiceQualityAlarm.setChecked(mModelInterface.isVoiceQualityAlarm());
	}

	/**
	 * True when any keypad key other than except is currently pressed. Example: holding 5 and
	 * touching 7 returns true for except=dial7, so the second key is ignored.
	 */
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

	/**
	 * Keys act on ACTION_DOWN: the character is inserted and the key press reported. Returning
	 * false leaves the event to the button, which keeps its pressed look and long-click detection.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		final int id = view.getId();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A key pressed while another is held is swallowed by returning true.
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
				// For *, 0 and # the result of the insert is kept for onLongClick.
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
		// ACTION_DOWN has no break of its own and falls into this empty case.
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Long clicks: on the number field a copy/paste menu, on backspace a clear, and on *, 0 and #
	 * a replacement of the character just typed. Returning true consumes the long click so no
	 * click follows.
	 */
	public boolean onLongClick(View view) {
		boolean rtn = false;
		final int id = view.getId();

		switch (id) {
		case R.id.uri:
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				// Item 0 copies the field to the clipboard, item 1 pastes into it.
				mDialog = new AlertDialog.Builder(this).setItems(R.array.uri, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							setClip(mUri.getText().toString());
						} else if (item == 1) {
							String data = getClip();
							// Pasted text keeps only digits, commas, p, P, +, R, F, # and *, and
							// is cut to start at the first +. Example: clipboard No. 12+34 filters
							// to 12+34 and becomes +34.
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
		// Holding * replaces the * inserted on touch-down with a pause comma, only in the dial
		// view and only if that * was inserted.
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
			buttonLongTouchFlg = false;
			break;
		case R.id.dial0:
			if (vm.getView() == VIEW_KEY.START_DIAL) {
				// Holding 0 becomes + only when the field starts with 0 and the cursor sits right
				// after it, so the 0 was the first character. Example: empty field, hold 0 gives
				// +; in 12, hold 0 leaves 120.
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
				// Holding # gives R or F depending on the model's recall setting.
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

	/**
	 * In the dial view the intercom button is disabled and greyed while a number is entered and
	 * re-enabled when the field empties. Every change also re-aligns the field and copies the text
	 * to the model.
	 */
	public void afterTextChanged(Editable s) {
		if (vm.getView() == VIEW_KEY.START_DIAL) {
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
		mModelInterface.setDial(mUri.getText().toString());

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * True when adding the text would exceed 48 characters. Example: 47 + 1 is 48 and allowed, 48
	 * + 1 is 49 and refused.
	 */
	private boolean isMaxUriLength(String number) {
		return (mUri.length() + number.length() > 48) ? true : false;
	}

	/**
	 * Replaces the selection with the text and returns whether it did. The length limit is skipped
	 * in DIAL_ADDVIEW. Nothing is inserted when a + appears at or after the cursor, so + stays
	 * first. Example: in +81 an insert with the cursor at 0 is refused, at 1 it is allowed.
	 */
	private boolean addDialNumber(String number) {
		boolean added = false;
		if (vm.getView() == VIEW_KEY.DIAL_ADDVIEW || !isMaxUriLength(number)) {
			int start = mUri.getSelectionStart();
			int end = mUri.getSelectionEnd();
			Editable edit = mUri.getText();
			if(edit.toString().substring(start).indexOf("+")==-1){
				edit.replace(Math.min(start, end), Math.max(start, end), number);
				mModelInterface.setDial(mUri.getText().toString());
				added = true;
			}
		}
		return added;
	}

	/**
	 * Deletes the character before the selection end; an empty field or a cursor at 0 changes
	 * nothing. Example: 123 with the cursor at 2 becomes 13 with the cursor at 1. setText resets
	 * the cursor, so setSelection restores it.
	 */
	private void delDialNumber() {

		int len = mUri.length();
		int baseStart = 0;
		if (len > 0) {

			// cursor position (selection end)
			baseStart = mUri.getSelectionEnd();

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

			// setText already stored the text through afterTextChanged; this stores it again after
			// the cursor is set.
			mModelInterface.setDial(mUri.getText().toString());
		}
	}

	/**
	 * setText triggers afterTextChanged, which stores the empty number in the model.
	 */
	private void initDialNumber() {
		// clear entered text
		mUri.setText("");
	}

	/**
	 * Replaces the text and puts the cursor at the end.
	 */
	private void setDialNumber(String number) {
		mUri.setText(number);
		mUri.setSelection(mUri.getText().toString().length());
	}

	/**
	 * Queues selectViewReal on mHandler instead of running it inline, so the view is drawn after
	 * the current callback returns.
	 */
	private void selectView(final VIEW_KEY key) {
		DebugLog.d(new Throwable(), new Object[]{"selectView called. key:" + key});
		mHandler.post(new Runnable() {
			public void run() {
				selectViewReal(key);
			}
		});
	}

	/** Switch table for VIEW_KEY ordinals */
	private static int[] viewKeySwitchTable;

	/**
	 * Draws one view in three steps: the switch sets flags and prepares the chosen panel, the tab
	 * bar and panel visibilities follow the flags, and the data transfer body is rebuilt for the
	 * send, add-to-list, handset, ringtone and progress screens. Cases 7 to 13 only store the key,
	 * and an unknown key is logged; both return without touching visibility.
	 */
	private void selectViewReal(VIEW_KEY key) {
		android.util.Log.d("TEST","selectViewReal called.");
		viewTimeLog("selectView          :START");
		boolean isDialer         = false;
		boolean isCallLog        = false;
		boolean isContacts       = false;
		boolean isMore           = false;
		boolean isSetting           = false;
		boolean isRegisterToBase    = false;
		boolean isSelectBase        = false;
		boolean isBaseDetal   = false;
		boolean isWirelessAp			= false;
		boolean isDeregistration		= false;
		boolean isSendContacts			= false;
		boolean isContactsListEmpty		= false;
		boolean isAddToList				= false;
		boolean isSelectHeadset			= false;
		boolean isSendProgress			= false;
		boolean isSendRingtone       = false;
		String mediaFileName = null;
		// Limit on phone numbers in the transfer list, from resources.
		int max_contacts = getResources().getInteger(R.integer.max_contacts);
		// Cases are the positions that the VIEW_KEY switch table gives each key.
		switch (viewKeySwitchTable()[key.ordinal()]) {
		// Waiting dial pad: backspace and hint labels shown, number restored from the model, with
		// the 0 and # hints chosen by the oper and recall settings.
		case 1:
			isDialer = true;
			mBackSpace.setVisibility(View.VISIBLE);
			this.setDialNumber(mModelInterface.getDial());
			mTalkingView.setVisibility(View.INVISIBLE);
			mWaitingView.setVisibility(View.VISIBLE);
			if (mModelInterface.isOper()) {
				mPlus.setText(R.string.oper);
			} else {
				mPlus.setText(R.string.plus);
			}
			mPause.setText(R.string.pause);
			if (mModelInterface.isRecall()) {
				mFr.setText(R.string.recall);
			} else {
				mFr.setText(R.string.flash);
			}
			setLed(mCall, mImageCall, mTextCall);
			break;
		// Both call log views draw the tab stored by getSelectCallLogTab.
		case 2:
		case 6:
			isCallLog = true;
 			selectCallTab(vm.getSelectCallLogTab());
			break;
		// More list. When a top-of-more reset is pending, transfer resources and the body are
		// cleared first; the adapter is told whether PS data transfer is available.
		case 3:
            if (vm.isTopOfMoreRequired()) {
                vm.clearDataTransferResource();
                mSendContactsBody.removeAllViews();
                vm.setTopOfMoreRequired(false);
            }
			isMore = true;
			MoreAdapter moreAdapter = new MoreAdapter(this);
			if (mCallInterface.isPsDataTransferAvailable()) {
				moreAdapter.setRegister(true);
			} else {
				moreAdapter.setRegister(false);
			}
			mMoreList.setAdapter(moreAdapter);
			break;
		case 4:
			isSetting = true;
			setViewSettingData();
			break;
		case 5:
			// In-call pad: no backspace and blank hints. The number is re-entered through
			// addDialNumber, so the 48 character limit and the + rule apply unless the view is
			// DIAL_ADDVIEW.
			isDialer = true;
			mBackSpace.setVisibility(View.GONE);
			String dial = mModelInterface.getDial();
			mUri.setText("");
			this.addDialNumber(dial);
			mTalkingView.setVisibility(View.VISIBLE);
			mWaitingView.setVisibility(View.INVISIBLE);
			mPlus.setText("");
			mPause.setText("");
			mFr.setText("");
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// These keys are only stored, with no redraw.
			vm.setView(key);
			return;
		case 20:
			// Register panel lists unregistered bases; OK waits for a selection.
			isRegisterToBase  = true;
			List<BaseUnitData> baseUnitDatas = mModelInterface.getBaseInfos(false);
			mRegistToBaseAdapter = new BaseUnregistUnitAdapter(this, baseUnitDatas);
			mListRegistToBase.setAdapter(mRegistToBaseAdapter);
			mBtnRegistToBaseOk.setEnabled(false);
			break;
		case 21:
			// Select panel lists registered bases; the adapter's last argument is false when
			// opened from the AP add-to-list button and true otherwise.
			isSelectBase = true;
			baseUnitDatas = mModelInterface.getBaseInfos(true);

			if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
				mSelectBaseAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas,
						false);
			} else {
				mSelectBaseAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas, true);
			}
			mListSelectBase.setAdapter(mSelectBaseAdapter);


			mBtnSelectBaseSelect.setEnabled(false);
			mBtnSelectBaseDetails.setEnabled(false);

			// Both buttons start disabled and stay so unless a remembered row with a non-negative
			// id exists, which is then re-selected and scrolled to.
			if (baseSelectPosition < 0) {
				mBtnSelectBaseSelect.setEnabled(false);
				mBtnSelectBaseDetails.setEnabled(false);
			} else {
				BaseUnitData dataBaseSelected = (BaseUnitData) mSelectBaseAdapter.getItem(baseSelectPosition);
				if (dataBaseSelected.getId() < 0) {
					mBtnSelectBaseSelect.setEnabled(false);
					mBtnSelectBaseDetails.setEnabled(false);
				} else {
					mListSelectBase.setSelection(baseSelectPosition);

					mSelectBaseAdapter.setSelectable(baseSelectPosition);
					mSelectBaseAdapter.notifyDataSetChanged();

					mBtnSelectBaseDetails.setEnabled(dataBaseSelected.isSelectable());

					if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
						mBtnSelectBaseSelect.setEnabled(true);
					}
					else {
						// Select stays disabled for the base already connected, when a user
						// selection is set and the id is not 0. Example: connected base 3 with a
						// user selection, row 3 is disabled; row 5 follows isSelectable.
						if (dataBaseSelected.getId() == mModelInterface
								.getCurrentConnectedBaseNumber()
								&& mModelInterface.getUserSelectedBaseNumber() != 0
								&& dataBaseSelected.getId() != 0) {
							mBtnSelectBaseSelect.setEnabled(false);
						} else {
							mBtnSelectBaseSelect.setEnabled(dataBaseSelected.isSelectable());
						}
					}
				}
			}
			break;
		case 22:
			isBaseDetal = true;
			// Base id 0 shows the automatic-mode summary instead of one base's details.
			int iDetailBaseNum = (int)vm.getSelectBaseId();
			List<BaseDetailRowData> datas = new ArrayList<BaseDetailRowData>();
			if (iDetailBaseNum != 0 ) {
				DataManager.Settings.BaseInfo.BaseInfoData dataSelected = mModelInterface.getBaseInfo(iDetailBaseNum);
				boolean isCurrentConnectedBase = false;
				// The base counts as current only when it is connected and a user selection is
				// set.
				if (iDetailBaseNum == mModelInterface.getCurrentConnectedBaseNumber() && mModelInterface.getUserSelectedBaseNumber() != 0) {
					isCurrentConnectedBase = true;
				}

				((TextView)this.findViewById(R.id.base_detail_title)).setText(Integer.toString(dataSelected.mIndex) + " " + dataSelected.mName);

				BaseDetailRowData data = new BaseDetailRowData(getString(R.string.macaddress), dataSelected.mMacAddress, isCurrentConnectedBase);
				datas.add(data);

				data = new BaseDetailRowData(getString(R.string.ipaddress), dataSelected.mIpAddress, false);
				datas.add(data);

				data = new BaseDetailRowData(getString(R.string.mobile_phones_name), dataSelected.mOwnName, false);
				datas.add(data);

				String strWirelessAccessPoint = "";
				List<WirelessApData> listWirelessApData = mModelInterface.getWirelessApInfos(iDetailBaseNum);
				// Reads entries 0 to 9 of the AP list and keeps those of this base, one per line
				// as id then SSID, or the MAC address when the SSID is empty. Example: APs 2 and 5
				// give 2 and its SSID, a newline, then 5 and its MAC.
				for (int i = 0; i < 10; i++) {
					WirelessApData wadata = listWirelessApData.get(i);
					int baseNum = wadata.getBaseNumber();
					if (baseNum == iDetailBaseNum) {
						if (strWirelessAccessPoint.isEmpty() == false) strWirelessAccessPoint = strWirelessAccessPoint + "\n";
						strWirelessAccessPoint = strWirelessAccessPoint + Integer.toString(wadata.getId());
						strWirelessAccessPoint = strWirelessAccessPoint + " ";
						if (wadata.getSsid().isEmpty()) {
							strWirelessAccessPoint = strWirelessAccessPoint + wadata.getMacAddress();
						} else {
							strWirelessAccessPoint = strWirelessAccessPoint + wadata.getSsid();
						}
					}
				}
				data = new BaseDetailRowData(getString(R.string.wireless_access_point), strWirelessAccessPoint, false);
				datas.add(data);

				// From the AP add-to-list flow select is always enabled and editing is off;
				// otherwise the connected base cannot be selected again.
				if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
					mBtnBaseDetailSelect.setEnabled(true);
				} else if (isCurrentConnectedBase) {
					mBtnBaseDetailSelect.setEnabled(false);
				} else {
					mBtnBaseDetailSelect.setEnabled(true);
				}
				mBtnBaseDetailSelect.setText(getString(R.string.select));
				if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
					mBtnBaseDetailEdit.setEnabled(false);
					mBtnBaseDetailEdit.setText("");
				} else {
					mBtnBaseDetailEdit.setEnabled(true);
					mBtnBaseDetailEdit.setText(getString(R.string.edit));
				}
			}else {
				((TextView)this.findViewById(R.id.base_detail_title)).setText(getString(R.string.auto_details));

				// Shows the connected base as id plus name, or id plus MAC when unnamed, or - when
				// the id is 0 or less.
				int iCurrentBase = mModelInterface.getCurrentConnectedBaseNumber();
				String strCurrentBaseUnit;
				if (iCurrentBase > 0) {
					DataManager.Settings.BaseInfo.BaseInfoData dataCurrentBase = mModelInterface.getBaseInfo(iCurrentBase);
					if (dataCurrentBase.mName.isEmpty()) {
						strCurrentBaseUnit = Integer.toString(iCurrentBase) + " " + dataCurrentBase.mMacAddress;
					} else {
						strCurrentBaseUnit = Integer.toString(iCurrentBase) + " " + dataCurrentBase.mName;
					}
				} else {
					strCurrentBaseUnit = "-";
				}
				BaseDetailRowData data = new BaseDetailRowData(getString(R.string.current_base_unit), strCurrentBaseUnit, false);

				datas.add(data);

				// The automatic entry cannot be selected or edited, so both buttons are disabled
				// and blanked.
				mBtnBaseDetailSelect.setEnabled(false);
				mBtnBaseDetailEdit.setEnabled(false);
				mBtnBaseDetailSelect.setText("");
				mBtnBaseDetailEdit.setText("");
			}

			mBaseDetailAdapter = new BaseDetailAdapter(this, datas);
			mListBaseDetail.setAdapter(mBaseDetailAdapter);
			break;
		case 23:
			isWirelessAp=			 true;
			List<WirelessApData> wirelessApDatas = mModelInterface.getWirelessApInfos();
			// Walks backward so removing an entry never shifts one not yet visited; APs with base
			// number 0 or less are dropped.
			for (int i = wirelessApDatas.size();i > 0;i--) {
				WirelessApData d = wirelessApDatas.get(i-1);
				if (d.getBaseNumber() <= 0) wirelessApDatas.remove(d);
			}
			mWirelessApAdapter=new WirelessApAdapter(this,wirelessApDatas);
			mListWirelessAp.setAdapter(mWirelessApAdapter);
			mBtnWirelessApDelete.setEnabled(false);
			// The pending AP is cleared and set again below only if it can be added.
			mModelInterface.setWirelessApDataForAddList(null);
			String strSsid = mModelInterface.getWirelessSsid();
			// Add is offered only for a non-empty current SSID not already listed; the entry to
			// add carries id 0, the SSID and the device's wireless MAC.
			if (strSsid.isEmpty()) {
				mBtnWirelessApAddToList.setEnabled(false);
			} else {
				boolean isSameSsid = false;
				for (WirelessApData data: wirelessApDatas) {
					if (data.getSsid().equals(strSsid)) {
						isSameSsid = true;
						break;
					}
				}
				if (isSameSsid) {
					mBtnWirelessApAddToList.setEnabled(false);
				} else {
					mBtnWirelessApAddToList.setEnabled(true);
					WirelessApData apData = new WirelessApData(0,strSsid,ModelInterface.getInstance().getWirelessMacAddress(),0 );
					mModelInterface.setWirelessApDataForAddList(apData);
				}
			}
			break;
		case 24:
			isDeregistration = true;
			// Deregistration lists registered bases; OK waits for a selection.
			baseUnitDatas=mModelInterface.getBaseInfos(true);
			mDeregistrationAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas, false);
			mListDeregistration.setAdapter(mDeregistrationAdapter);
			mBtnDeregistrationOk.setEnabled(false);
			break;
		case 26:
		case 33:
			{
				// Shared by the ringtone and contacts starts: the ringtone path clears the body
				// and records the file name for the message, the other path marks the contacts
				// list empty.
				if (key == VIEW_KEY.START_RINGTONE) {
					mSendContactsBody.removeAllViews();
					isSendRingtone = true;
					vm.setCurrentDataTransferType(DataTransfarType.RINGTONE);
					MediaHandler mediaHandler = MediaHandler.getInstance(mContext);
					String ringtonePath = mediaHandler.getCurrentRingtonePath();
					mediaFileName = new File(ringtonePath).getName();
				} else {
					isSendContacts = true;
					vm.setCurrentDataTransferType(DataTransfarType.CONTACTS);
					isContactsListEmpty = true;
				}

				// With a contacts list present the add button greys out once its phone number
				// count reaches max_contacts.
				View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
				if (rootView != null) {
					ListView listView = (ListView)rootView.findViewById(R.id.list_contacts);
					ListAdapter listAdapter = listView.getAdapter();
					int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount();
					if (max_contacts <=  count) {
						mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
					} else {
						mButtonSendContactsAddToList.setEnabled(true);
					}
				}
				else {
					mButtonSendContactsAddToList.setEnabled(true);
				}
				// On SEND_CONTACTS an ended transfer clears the body, while an unfinished one
				// returns to the progress screen.
				if (key == VIEW_KEY.SEND_CONTACTS) {
					DataTransferStatusView.SendStatus nowSendStatus = vm.getDataTransferStatus();
					if (nowSendStatus == DataTransferStatusView.SendStatus.END_OK) {
						mSendContactsBody.removeAllViews();
					} else {
						vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
					}
					mButtonSendContactsSendAll.setLabel(R.string.button_send_all);
					mButtonSendContactsSendAll.setEnabled(true);
					mButtonSendContactsCancel.setLabel(R.string.cancel);
				} else {
                    // Keys other than SEND_CONTACTS disable send-all and next.
                    mButtonSendContactsSendAll.setEnabled(false);
					mButtonSendContactsBtn3.setEnabled(false);
				}
			}
			break;
		// Add-to-list screen: buttons become add, clear list and next, with add greyed at the
		// number limit.
		case 27:
			isAddToList = true;
			vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
			mButtonSendContactsAddToList.setLabel(R.string.button_add_to_list);
			View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
			if (rootView != null) {
				ListView listView = (ListView)rootView.findViewById(R.id.list_contacts);
				ContactsListAdapter contactListAdapter = (ContactsListAdapter)listView.getAdapter();
				int count = contactListAdapter.getPhoneNumberCount();

				if (max_contacts <=  count) {
					mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
				} else {
					mButtonSendContactsAddToList.setEnabled(true);
				}
			} else {
				mButtonSendContactsAddToList.setEnabled(true);
			}
			mButtonSendContactsSendAll.setLabel(R.string.button_clear_list);
			mButtonSendContactsSendAll.setEnabled(true);
			mButtonSendContactsBtn3.setLabel(R.string.button_next);
			mButtonSendContactsBtn3.setEnabled(true);
			mButtonSendContactsBtn3.setVisibility(View.VISIBLE);
			break;
		// Handset selection: only send and cancel are active.
		case 28:
			isSelectHeadset = true;
			mButtonSendContactsAddToList.setEnabled(true);
			mButtonSendContactsSendAll.setEnabled(false);
			mButtonSendContactsBtn3.setEnabled(false);
			mButtonSendContactsCancel.setEnabled(true);
			mButtonSendContactsCancel.setLabel(R.string.cancel);
			break;
		// Progress screens disable every button except cancel.
		case 29:
		case 30:
			isSendProgress = true;
			mButtonSendContactsSendAll.setEnabled(false);
			mButtonSendContactsAddToList.setEnabled(false);
			mButtonSendContactsBtn3.setEnabled(false);
			mButtonSendContactsCancel.setLabel(R.string.cancel);
			break;
		case 31:
			break;
		// Wallpaper opens the gallery; the picked image returns as PICK_PICTURE and goes on to
		// cropping.
		case 32:
			// Start from the Gallery.
			setIsDestroy(false);
			vm.setCurrentDataTransferType(DataTransfarType.WALLPAPER);
			GalleryHandler.getInstance(mContext);
			Intent intent = GalleryHandler.createStartupIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE.PICK_PICTURE);
			break;
		// This ringtone key goes straight to handset selection.
		case 34:
			vm.setCurrentDataTransferType(DataTransfarType.RINGTONE);
			vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true);
			break;
		default:
			errorLog(new Throwable(), "Illegal Arguments Error: " + "key=" + key);
			return;
		}
		// Tab text colors from resources.
		int clBlack = getResources().getColor(R.color.hmdect_text_gray);
		int clGreen = getResources().getColor(R.color.hmdect_text_phone);
		int clWhite = getResources().getColor(R.color.hmdect_text_disable);

		// The active tab gets the solid background, the _1 icon and green text; the others get
		// their selector, the _2 icon and grey text.
		if (isDialer) {
			mDialer.setBackgroundResource(R.drawable.draw_02_003);
			mImageDialer.setImageResource(R.drawable.draw_02_007_1);
			mTextDialer.setTextColor(clGreen);
		} else {
			mDialer.setBackgroundResource(R.drawable.selector_02_005_1);
			mImageDialer.setImageResource(R.drawable.draw_02_007_2);
			mTextDialer.setTextColor(clBlack);
		}

		if (isCallLog) {
			mCallLog.setBackgroundResource(R.drawable.draw_02_003);
			mImageCallLog.setImageResource(R.drawable.draw_02_008_1);
			mTextCallLog.setTextColor(clGreen);
		} else {
			mCallLog.setBackgroundResource(R.drawable.selector_02_005_2);
			mImageCallLog.setImageResource(R.drawable.draw_02_008_2);
			mTextCallLog.setTextColor(clBlack);
		}

		if (isContacts) {
			mContacts.setBackgroundResource(R.drawable.draw_02_003);
			mImageContacts.setImageResource(R.drawable.draw_02_009_1);
			mTextContacts.setTextColor(clGreen);
		} else {
			mContacts.setBackgroundResource(R.drawable.selector_02_005_2);
			mImageContacts.setImageResource(R.drawable.draw_02_009_2);
			mTextContacts.setTextColor(clBlack);
		}

		// The more tab stays highlighted for every panel reached from it.
		if (isMore || isSetting || isRegisterToBase || isSelectBase || isBaseDetal || isWirelessAp || isDeregistration || isSendRingtone || isSendContacts ||isContactsListEmpty || isAddToList || isSelectHeadset || isSendProgress) {
			mMore.setBackgroundResource(R.drawable.draw_02_003);
			mImageMore.setImageResource(R.drawable.draw_02_010_1);
			mTextMore.setTextColor(clGreen);
		} else {
			mMore.setBackgroundResource(R.drawable.selector_02_005_3);
			mImageMore.setImageResource(R.drawable.draw_02_010_2);
			mTextMore.setTextColor(clBlack);
		}

		// In the add view and the in-call log the more tab is disabled with a third icon.
		if(vm.getView() == VIEW_KEY.DIAL_ADDVIEW || vm.getView() == VIEW_KEY.DIAL_CALL_LOG ){
			mMore.setEnabled(false);
			mImageMore.setImageResource(R.drawable.draw_02_010_3);
			mTextMore.setTextColor(clWhite);
		} else {
			mMore.setEnabled(true);
		}

		mDialerView.setVisibility(isDialer ? View.VISIBLE : View.INVISIBLE);
		mCallLogView.setVisibility(isCallLog ? View.VISIBLE : View.INVISIBLE);
		mContactsView.setVisibility(isContacts ? View.VISIBLE : View.INVISIBLE);
		mMoreView.setVisibility(isMore || isSetting ? View.VISIBLE : View.INVISIBLE);
		mMoreList.setVisibility(isMore ? View.VISIBLE : View.INVISIBLE);
		mSettingView.setVisibility(isSetting ? View.VISIBLE : View.INVISIBLE);
		// The options menu is rebuilt so onPrepareOptionsMenu can show delete-all for the new
		// view.
		invalidateOptionsMenu();
		mRegistToBaseView.setVisibility(isRegisterToBase ? View.VISIBLE : View.INVISIBLE);
		mSelectBaseView.setVisibility(isSelectBase ? View.VISIBLE : View.INVISIBLE);
		mBaseDetailView.setVisibility(isBaseDetal ? View.VISIBLE : View.INVISIBLE);
		mWirelessApView.setVisibility(isWirelessAp?View.VISIBLE:View.INVISIBLE);
		mDeregistrationView.setVisibility(isDeregistration?View.VISIBLE:View.INVISIBLE);
		if (!(isSendContacts ||
				isContactsListEmpty || isAddToList || isSelectHeadset || isSendProgress || isSendRingtone)) {
			mSendContactsView.setVisibility(View.INVISIBLE);
		} else {
			mSendContactsView.setVisibility(View.VISIBLE);
		}

		DataTransfarType currentType = vm.getCurrentDataTransferType();
		// Rebuilds the data transfer body for the empty contacts, add-to-list, handset, ringtone
		// and progress screens.
		if (isContactsListEmpty || isAddToList || isSelectHeadset || isSendRingtone || isSendProgress) {
			View textView = mSendContactsBody.findViewById(R.id.send_contacts_message);
			ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_contacts);

			// An empty contacts screen removes any old message view; a fresh one is inflated
			// further down.
			if (isContactsListEmpty) {
				if (!isAddToList && textView != null) {
					ViewGroup viewGroup = (ViewGroup)textView.getParent();
					if (viewGroup != null)viewGroup.removeView(textView);
				}
			}

			// Handset selection for wallpaper or ringtone starts from an empty body.
			if (isSelectHeadset) {
				if (currentType != DataTransfarType.CONTACTS) {
					mSendContactsBody.removeAllViews();
				}
			}

			// Add-to-list with no list yet: the list is rebuilt from the temporary contacts
			// database, scrolled back to the position saved in onPause, and the empty-list message
			// removed.
			if (isAddToList) {
				if (listView == null) {
					TemporaryContacts temporaryContacts = TemporaryContacts.getInstance(getApplicationContext());
					mContactList = temporaryContacts.retrieveTemporaryList();
					vm.setContactList(mContactList);
					ListView list = inflateContactsList(null, true);
					if (list != null) {
						int firstPosition = vm.firstVisibleContactPosition;
						int yPosition = vm.yPosition;
						list.setSelectionFromTop(firstPosition, yPosition);
					}
		            TextView tv = (TextView) mSendContactsBody.findViewById(R.id.send_contacts_message);
		            if (tv != null) {
		                ViewGroup vg = (ViewGroup)tv.getParent();
		                vg.removeView(tv);
		            }
				}
			}

			// The separator shows counts for contacts or a fixed title for wallpaper and ringtone.
			if (isSelectHeadset || isSendRingtone || isSendProgress) {
				if (currentType == DataTransfarType.CONTACTS) {
					int countDisplayName = vm.getCountHolder().countDisplayName;
					int countPhoto = vm.getCountHolder().countPhoto;
					mSendContactsSeparator.onChange(countDisplayName, countPhoto);
					vm.setCountHolder(mSendContactsSeparator.getCountHolder());
				} else if (currentType == DataTransfarType.WALLPAPER) {
					mSendContactsSeparator.setText(R.string.more_wallpaper);
				} else {
					mSendContactsSeparator.setText(R.string.more_ringtone);
				}
			} else {
				// Otherwise an existing list is rebuilt from the temporary database, scrolled to
				// the last written contact when one is set, and its counts read; without a list
				// only the add button's limit state is updated.
				int countDisplayName = 0;
				int countPhoto = 0;
				if (!isContactsListEmpty && listView != null) {
					mSendContactsBody.removeAllViews();
					mContactList = TemporaryContacts.getInstance(mContext).retrieveTemporaryList();
					vm.setContactList(mContactList);
					listView = inflateContactsList(null, true);
					if (listView != null) {
						int currentPostion = vm.findCurrentContact();
						vm.setCurrentContact(null);
						if (currentPostion >= 0) {
							vm.firstVisibleContactPosition = currentPostion;
						}
						int yPosition = vm.yPosition;
						listView.setSelectionFromTop(vm.firstVisibleContactPosition, yPosition);
						ListAdapter listAdapter = listView.getAdapter();
						countDisplayName = ((ContactsListAdapter)listAdapter).getCountDisplayName();
						countPhoto = ((ContactsListAdapter)listAdapter).getCountPhoto();
					}
				} else {
					View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
					if (rootView != null) {
						listView = (ListView)rootView.findViewById(R.id.list_contacts);
						ListAdapter listAdapter = listView.getAdapter();
						int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount();

						if (max_contacts <=  count) {
							mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
						} else {
							mButtonSendContactsAddToList.setEnabled(true);
						}
					}
					else {
						mButtonSendContactsAddToList.setEnabled(true);
					}
				}
				// The separator counts are left alone while an AsyncDialog is busy.
				if (mAsyncDialog== null || mAsyncDialog.isBusy() == false) {
					mSendContactsSeparator.onChange(countDisplayName, countPhoto);
				}
				vm.setCountHolder(mSendContactsSeparator.getCountHolder());
			}
		}

		// Handset selection replaces any contacts list with the handset list. The reload flag is
		// used once and then set to true; send greys out with no targets, or for wallpaper and
		// ringtone when none is eligible.
		if (isSelectHeadset) {
			View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
			if (rootView != null) {
				mSendContactsBody.removeAllViews();
			}
			mButtonSendContactsAddToList.setLabel(R.string.button_send);
			List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();

			boolean reload = vm.getReloadHandsetList();
			inflateHandsetList(psInfoForTransferList, reload);
			vm.setReloadHandsetList(true);

			boolean hasAnyTarget = vm.hasAnyPsInfoTransferTarget(psInfoForTransferList);
			if (psInfoForTransferList.size() == 0 || (currentType != DataTransfarType.CONTACTS && !hasAnyTarget)) {
				mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
			}
		}

		// The progress screen is rebuilt each time: the handset entry is removed from the PS list,
		// the result status sets the title and whether close replaces cancel, and END_NG enables
		// the check boxes.
		if (isSendProgress) {
			View viewLayout = findViewById(R.id.layout_progress);
			mSendContactsBody.removeAllViews();
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.data_transfer_progress_list, mSendContactsBody);

			List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();
			mCallInterface.removeHandsetFromPsInfoForTransferList();
			final DataTransferStatusView.SendStatus resultStatus;
			if (vm.getDataTransferStatus() == DataTransferStatusView.SendStatus.END_NG) {
				resultStatus = DataTransferStatusView.SendStatus.END_NG;
			} else {
				resultStatus = vm.getResultSendStatus(psInfoForTransferList);
			}

			final boolean gleyOut = false;
			boolean checkboxEnabled = false;
			DataTransferStatusLayout progressLayout = (DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
			progressLayout.addList(psInfoForTransferList);
			if (resultStatus == DataTransferStatusView.SendStatus.END_OK) {
				vm.setDataTransferStatus(resultStatus);
				progressLayout.setTitle(R.string.title_result_no_retry);
				mButtonSendContactsCancel.setLabel(R.string.close);
			} else if (resultStatus == DataTransferStatusView.SendStatus.END_NG) {
				checkboxEnabled = true;
				vm.setDataTransferStatus(resultStatus);
				progressLayout.setTitle(R.string.message_send_incomplete);
				mButtonSendContactsCancel.setLabel(R.string.close);
			} else {
				progressLayout.setTitle(R.string.title_send_progress);
			}

			// Only contacts transfers show the type icon and progress.
			boolean showTypeIcon = false;
			boolean showProgress = false;
			if (currentType == DataTransfarType.CONTACTS) {
				showTypeIcon = true;
				showProgress = true;
			}

			List<HandsetListAdapter.OnChangedListener> listenerList = new ArrayList<HandsetListAdapter.OnChangedListener>();
			listenerList.add(mButtonSendContactsAddToList);
			progressLayout.attachAdapter(listenerList, gleyOut, checkboxEnabled, showTypeIcon, showProgress);
		}

       // The empty-list message is inflated only when not already present.
       if (isContactsListEmpty) {
            mButtonSendContactsAddToList.setLabel(R.string.button_add_to_list);
            mButtonSendContactsSendAll.setLabel(R.string.button_send_all);
            mButtonSendContactsBtn3.setEnabled(false);

            View textView = mSendContactsBody.findViewById(R.id.send_contacts_message);
            if (textView == null)
            {
	            LayoutInflater layoutInflater = LayoutInflater.from(this);
	            ViewGroup viewGroup = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_list_empty, mSendContactsBody);
            }
        }

        // The ringtone message with the file name is inflated only once.
        if (isSendRingtone) {
            mButtonSendContactsAddToList.setLabel(R.string.button_send);
            mButtonSendContactsCancel.setLabel(R.string.cancel);

            TextView textView = (TextView) mSendContactsBody.findViewById(R.id.send_contacts_message);
            if (textView == null) {
	            LayoutInflater layoutInflater = LayoutInflater.from(this);
	            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.data_transfer_send_ringtone, mSendContactsBody);
	            TextView textView2 = (TextView)viewGroup.findViewById(R.id.send_ringtone2);
	            textView2.setText(mediaFileName + "\n");
	        }
        }
        viewTimeLog("selectView          :END  ");
	}

    /**
     * setting Selected tab in calling activity.
     * 
     * @param item
     *            - selected tab.
     */
    private void selectCallTab(VIEW_ITEM item) {
        
        // Stores the tab, styles the outgoing and incoming buttons and loads the list. Incoming
        // data is built in a background task and attached in onPostExecute, which also closes the
        // progress dialog; the other tabs load synchronously, then start the background row
        // refresher. An unsupported tab is logged and returns after the tab is stored.
        boolean isOutgoingCall = false;
        boolean isIncomingCall = false;
        CALL_LOG_STATUS data = CALL_LOG_STATUS.NON;
        
        vm.setSelectCallLogTab(item);

        switch (item) {
        case TAB_OUTGOING:
            isOutgoingCall = true;
            data = CALL_LOG_STATUS.OUTGOING_CALL;
            break;
        case TAB_INCOMING:
            isIncomingCall = true;
            data = CALL_LOG_STATUS.INCOMING_CALL;
            break;
        case TAB_MISSED_CALL:
            data = CALL_LOG_STATUS.MISSED_CALL;
            break;
        default:
            errorLog(new Throwable(), "Illegal Arguments Error: item=" + item);
            return;
        }
        
        mOutgoingCall.setBackgroundResource(isOutgoingCall ? 
                R.drawable.selector_tab_calllog_left1_portrait : R.drawable.selector_tab_calllog_left2_portrait);
        
        ColorStateList colorTabSelectTrue = null;
        ColorStateList colorTabSelectFalse = null;
        
        // Text color lists for the selected and unselected tabs are parsed from color XML; an
        // exception is swallowed and leaves them null.
        try {
            XmlResourceParser xmlTabTrue = getResources().getXml(R.color.selector_calllog_tab_select_true);
            colorTabSelectTrue = ColorStateList.createFromXml(getResources(), xmlTabTrue);
            xmlTabTrue.close();
            XmlResourceParser xmlTabFalse = getResources().getXml(R.color.selector_calllog_tab_select_false);
            colorTabSelectFalse = ColorStateList.createFromXml(getResources(), xmlTabFalse);
            xmlTabFalse.close();
        } catch (Exception e) {
        }
        
        mOutgoingCall.setTextColor(isOutgoingCall ? colorTabSelectTrue : colorTabSelectFalse);
        
        mIncomingCall.setBackgroundResource(isIncomingCall ? 
                R.drawable.selector_tab_calllog_right1_portrait : R.drawable.selector_tab_calllog_right2_portrait);
        
        mIncomingCall.setTextColor(isIncomingCall ? colorTabSelectTrue : colorTabSelectFalse);
        
        if(item == VIEW_ITEM.TAB_INCOMING) {
            
            // setCallLogDataSecurity runs off the main thread; the adapter is attached only in
            // onPostExecute on the main thread.
            new AsyncTask<Void, Void, Long>() {

                @Override
                protected Long doInBackground(Void... params) {
                    
                    setCallLogDataSecurity(false);
                    return null;
                }
                
                @Override
                protected void onPostExecute(Long result) {
                    
                    mSecurityAdapter.callLogConvContactInBack();
                    
                    mCallerList.setAdapter(mSecurityAdapter);
                    
                    mSecurityAdapter.notifyDataSetChanged();
                    
                    vm.closeProgressDialog();
                }
                
            }.execute();
            
        } else {
            
            mCallLogDatas = mModelInterface.getCallLogData(data);

            mAdapter = new CallLogAdapter(this, mCallLogDatas, this);
            mCallLogList.setAdapter(mAdapter);
            debugLog(new Throwable(), "setAdapter");
            startDrawCallLogList();
        }
    }
    
    /**
     * Set Security to the list.
     * 
     * @param isOnlyMissedCall
     *            - keep only the missed calls.
     */
    private void setCallLogDataSecurity(boolean isOnlyMissedCall) {
        
        // Parses the call log response held by CallLogResponseData into mDataList, filtered to
        // missed calls when asked, and builds the incoming adapter, then calls deleteCallLog for
        // MISSED_CALL_NOT_CHECKED. It runs from doInBackground, so it must not touch views.
        CallLogResponseData mResData = CallLogResponseData.getInstance();
        CallLogDataSecurity callLogData = null;
        
        try {
            callLogData = new CallLogDataSecurity(mResData.mCallLogGet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        mDataList = callLogData;
        
        // selectCallTab passes false, so the filter is not applied from there.
        if(isOnlyMissedCall) {
            mDataList = setCallLogDataSecurityMissed(callLogData);
        }
        
        mSecurityAdapter = new CallLogAdapterSecurity(getApplicationContext(), mDataList, this);
        
        // isNotChacked更新
        mModelInterface.deleteCallLog(CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED);
    }

    /**
     * Keeps only the missed call details (incoming type 2) in the call log
     * data and drops the entries that have none left.
     * 
     * @param callLogData
     *            - call log data
     * @return call log data holding only missed calls
     */
    private CallLogDataSecurity setCallLogDataSecurityMissed(CallLogDataSecurity callLogData) {
        
    // Keeps only details with incoming type 2, drops entries left with none, and puts the result
    // back into the same object. Example: an entry with types 1, 2, 2 keeps two details; an entry
    // with only type 1 disappears.
    int callMax =  callLogData.getCallList().size();
    ArrayList<CallLogListData> wkArrayList = new ArrayList<CallLogListData>();
    
        for(int callCount=0; callCount < callMax; callCount++){
            CallLogListData wkCallLogList = new CallLogListData();
            ArrayList<CallLogDetail> wkDetail = new ArrayList<CallLogDetail>();
            int detailMax = callLogData.getCallList().get(callCount).getDetailList().size();
            
            for(int detailCount=0; detailCount < detailMax; detailCount++){
                CallLogDetail wkDetailElem = new CallLogDetail();
                int callType = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getIncomingType();
                int bbicIdx = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getBbicIdx();
                String incomingDate = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getIncomingDate();
                
                if(callType == 2){
                    wkDetailElem.setBbicIdx(bbicIdx);
                    wkDetailElem.setIncomingDate(incomingDate);
                    wkDetailElem.setIncomingType(callType);
                    wkDetail.add(wkDetailElem);
                } 
            }
            
            if(wkDetail.size() != 0) {
                wkCallLogList.CallLogListDataSet(callLogData.getCallList().get(callCount).getIndex(),
                        callLogData.getCallList().get(callCount).getName(),
                        callLogData.getCallList().get(callCount).getNumber(),
                        wkDetail);

                wkArrayList.add(wkCallLogList);
            }
        }
    
        callLogData.setCallList(wkArrayList);
        
        return callLogData;
        
    }

    /**
     * Fills call log rows in the background. The AsyncTask only posts a runnable to a new
     * HandlerThread and returns; the runnable copies mCallLogDatas, waits 300 ms, runs
     * getCallLogRealData on each entry, and publishes progress after every ten updated entries and
     * once at the end. onProgressUpdate redraws on the main thread when any entry changed.
     * Example: 25 updates redraw at 10, 20 and the end.
     */
    private void startDrawCallLogList() {
        // Any previous refresher is stopped first so two threads never walk the list.
        stopDrawCallLogList();
        mHandlerThread = new HandlerThread("listThread");
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        mListHandler = new Handler(mLooper);
        mThread = new AsyncTask<Object, Integer, List<CallLogData>>() {
            private List<CallLogData> mDatas = new ArrayList<CallLogData>();
            private boolean isUpdate = false;
            @Override
            protected List<CallLogData> doInBackground(Object... params) {
                mListHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the list so the loop does not see later replacements of
                        // mCallLogDatas.
                        mDatas.addAll(mCallLogDatas);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                        int i = 0;
                        for (CallLogData data : mDatas) {
                            mModelInterface.getCallLogRealData(data);
                            if (data.isUpdate()) {
                                i++;
                                isUpdate = true;
                            }
                            if (i >= 10) {
                                publishProgress(i);
                                i = 0;
                            }
                        }
                        debugLog(new Throwable(), "resetAdapter");
                        publishProgress(i);
                    }
                });
                // Returns at once; the work continues on the handler thread after doInBackground
                // ends.
                return mCallLogDatas;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                if (isUpdate) {
                    mCallLogList.invalidateViews();
                    debugLog(new Throwable(), "onProgressUpdate:drawAdapter");
                }
            }

            @Override
            protected void onPostExecute(List<CallLogData> param) {
            }
        };
        mThread.execute();
    }

    /**
     * Cancels the task and quits the handler thread; messages not yet run are discarded, while a
     * runnable already running goes on to its end.
     */
    private void stopDrawCallLogList() {
        if (mThread != null) {
            mThread.cancel(true);
            mThread = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mListHandler = null;
        }
    }

    /**
     * Puts the text on the clipboard as a single item labelled text_data with MIME type
     * text/uri-list.
     */
    private void setClip(String str) {
        ClipData.Item item = new ClipData.Item(str);// ClipData.Item クラスで扱う
        String[] mimeType = {
            "text/uri-list"
        }; // クリップボードに格納されるデータがどんなMimeTypeか指定する。
        ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(cd);
    }

    /**
     * Text of the first clipboard item, or an empty string when the clipboard or the item has no
     * text.
     */
    private String getClip() {
        String ret = "";
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        if (cd != null) {
            
            ClipData.Item item = cd.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        return ret;
    }

    /**
     * Right-aligns when the text is at least as wide as the field, so its end stays in view;
     * left-aligns otherwise.
     */
    private void setUriGravity() {
        if (isWidthOver()) {
            mUri.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mUri.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Measures the text with a new Paint at the field's text size. Before layout the width is 0,
     * and since empty text measures 0 too, the result is then true.
     */
    private boolean isWidthOver() {
        int viewWidth = mUri.getWidth();
        float textSize = mUri.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(mUri.getText().toString());
        return viewWidth <= textWidth;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView targetList = (ListView)parent;

        if (parent.equals(mCallLogList)) {
            // Tapping a call log row stores its record and presses LIST_CALL_LOG.
            CallLogData data = (CallLogData)targetList.getAdapter().getItem(position);
            vm.setCallLogData(data);
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);

        } else if (parent.equals(mMoreList)) {
            // The more list switches on the item id from its adapter: 0 answering machine, 1 send
            // contacts, 2 wallpaper, 3 ringtone, 4 settings, 5 support page.
            switch ((int)mMoreList.getItemIdAtPosition(position)) {
            case 0:
                vm.softKeyPress(VIEW_ITEM.TAM);
                break;
            case 1:
                // Contacts transfer needs PS data transfer and enough internal space; old
                // resources are deleted, the status reset and the PS info list copied before the
                // panel opens.
                if (mCallInterface.isPsDataTransferAvailable()) {
                    if (mModelInterface.checkInternalDataArea()) {
                        mModelInterface.deleteDataTransferResources();
                        vm.setReloadHandsetList(false);
                        vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                        mCallInterface.clearRemoteStateTransferEndInfo();
                        mCallInterface.copyPsInfoForTransferList();
                        this.selectView(VIEW_KEY.START_CONTACTS);
                        vm.softKeyPress(VIEW_ITEM.SEND_CONTACTS);
                    } else {
                        vm.showMemoryFullDialog();
                    }
                }
                break;
            case 2:
                // Wallpaper needs an SD card with enough space; otherwise the matching dialog is
                // shown.
                if (mModelInterface.isSdCardPresent(false)) {
                    if (mModelInterface.checkExternalStorage()) {
                        vm.setReloadHandsetList(false);
                        vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                        mCallInterface.clearRemoteStateTransferEndInfo();
                        mCallInterface.copyPsInfoForTransferList();
                        this.selectView(VIEW_KEY.START_WALLPAPER);
                    } else {
                        vm.showMemoryFullDialog();
                    }
                } else {
                    vm.showNoSdCardDialog();
                }
                break;
            case 3:
                if (mModelInterface.isSdCardPresent(false)) {
                    // Ringtone transfer checks the ringtone URI, its path and its file format in
                    // that order, each failure opening its own error view, before storing the file
                    // for transfer.
                    final MediaHandler mediaHandler = MediaHandler.getInstance(mContext);
                    if (!(mediaHandler.checkRingtoneUri())) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_01, null);
                        break;
                    }
                    final String ringtonePath = mediaHandler.getRingtonePath();
                    if (ringtonePath == null) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_03, null);
                        break;
                    }
                    File f = new File(ringtonePath);
                    String mediaFileName = f.getName();
                    if (!(mediaHandler.checkFormat(mediaFileName))) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_02, null);
                        break;
                    }
                    vm.setReloadHandsetList(false);
                    vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                    mCallInterface.clearRemoteStateTransferEndInfo();
                    mCallInterface.copyPsInfoForTransferList();
                    mModelInterface.setTransferRingtoneFile(ringtonePath);
                    selectView(VIEW_KEY.START_RINGTONE);
                    // Unlike the other rows, the key is also stored with setView right after
                    // selectView is queued.
                    vm.setView(VIEW_KEY.START_RINGTONE);
                } else {
                    vm.showNoSdCardDialog();
                }
                break;
            case 4:
                vm.softKeyPress(VIEW_ITEM.SETTING);
                break;
            case 5:
                // The support page opens in another activity, so the flag is cleared first.
                this.setIsDestroy(false);
                Uri uri = Uri.parse( SUPPORT_URL ) ;
                Intent intent = new Intent( Intent.ACTION_VIEW ,uri ) ;
                startActivity( intent ) ;
                break;
            default:
                errorLog(new Throwable(), "Illegal Arguments Error: position=" + position);
                break;
            }

        } else if (parent.equals(mListRegistToBase)) {
            BaseUnregistUnitAdapter adpBaseUnregist = (BaseUnregistUnitAdapter)targetList .getAdapter();
            BaseUnitData dataBaseUnregist = (BaseUnitData)adpBaseUnregist.getItem(position);
            // Rows with a negative id cannot be picked; OK is enabled only for a selectable row.
            if (dataBaseUnregist.getId() >= 0) {
                adpBaseUnregist.setSelectable(position);
                adpBaseUnregist.notifyDataSetChanged();
                if (dataBaseUnregist.isSelectable()) {
                    mBtnRegistToBaseOk.setEnabled(true);
                }
            }
        } else if (parent.equals(mListSelectBase)) {
            BaseRegistUnitAdapter adpBaseRegist = (BaseRegistUnitAdapter)targetList.getAdapter();
            BaseUnitData dataBaseRegist = (BaseUnitData)adpBaseRegist.getItem(position);
            if (dataBaseRegist.getId() >= 0) {
                // The position is remembered so the panel can restore it when drawn again.
                baseSelectPosition = position;
                adpBaseRegist.setSelectable(position);
                adpBaseRegist.notifyDataSetChanged();
                mBtnSelectBaseDetails.setEnabled(dataBaseRegist.isSelectable());
                if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
                    mBtnSelectBaseSelect.setEnabled(dataBaseRegist.isSelectable());
                } else {
                    // Same rule as selectViewReal: the connected base cannot be selected again
                    // when a user selection is set and the id is not 0.
                    if (dataBaseRegist.getId() == mModelInterface.getCurrentConnectedBaseNumber()
                            && mModelInterface.getUserSelectedBaseNumber() != 0
                            && dataBaseRegist.getId() != 0) {
                        mBtnSelectBaseSelect.setEnabled(false);
                    } else {
                        mBtnSelectBaseSelect.setEnabled(dataBaseRegist.isSelectable());
                    }
                }
            }
        } else if (parent.equals(mListWirelessAp)) {
            WirelessApAdapter adapterWirecless = (WirelessApAdapter)targetList.getAdapter();
            WirelessApData dataWirelessAp = (WirelessApData)adapterWirecless.getItem(position);
            adapterWirecless.setSelectable(position);
            adapterWirecless.notifyDataSetChanged();
            boolean isBtnDeleteEnable = false;
            // Delete is offered only for a selectable AP whose MAC differs from the device's
            // current wireless MAC.
            if (dataWirelessAp.isSelectable()) {
                String strMacAddress = ModelInterface.getInstance().getWirelessMacAddress();
                if (!strMacAddress.equals(dataWirelessAp.getMacAddress())) {
                    isBtnDeleteEnable = true;
                }
            }
            mBtnWirelessApDelete.setEnabled(isBtnDeleteEnable);
        } else if (parent.equals(mListDeregistration)) {
            BaseRegistUnitAdapter adpDeregistration = (BaseRegistUnitAdapter) targetList.getAdapter();
            BaseUnitData dataDeregistration = (BaseUnitData) adpDeregistration.getItem(position);
            if (dataDeregistration.getId() >= 0) {
                adpDeregistration.setSelectable(position);
                adpDeregistration.notifyDataSetChanged();
                if (dataDeregistration.isSelectable()) {
                    mBtnDeregistrationOk.setEnabled(true);
                }
            }
        }
    }

    /**
     * Create the dialog for editing base unit details
     * 
     */
    private void createDialogEditBaseDetals() {
        // Builds the base-detail edit dialog prefilled from the selected base. On OK, double
        // quotes in the phone name become *. If any field changed the base info is updated; for
        // the connected base an IP change resets the current connection to 0 and presses
        // SELECT_BASE_ITEM, and any change marks the own name unregistered. The view is redrawn
        // either way.
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogView = factory.inflate(R.layout.dialog_edit_base_details, null);
        String strBeforeBaseUnitName;
        String strBeforeIpAddress;
        String strBeforeMobilePhonesName;
        int iDetailBaseNum = (int) vm.getSelectBaseId();
        DataManager.Settings.BaseInfo.BaseInfoData dataSelected = mModelInterface.getBaseInfo(iDetailBaseNum);
        strBeforeBaseUnitName = dataSelected.mName;
        strBeforeIpAddress = dataSelected.mIpAddress;
        strBeforeMobilePhonesName = dataSelected.mOwnName;

        mEditDetailsBaseUnitName = (EditText) dialogView.findViewById(R.id.edit_base_details_unit_name);
        mEditDetailsIpAddress = (EditText) dialogView.findViewById(R.id.edit_base_details_ip_address);
        mEditDetailsMobilePhonesName = (EditText) dialogView.findViewById(R.id.edit_base_details_mobile_name);
        mEditDetailsBaseUnitName.setText(strBeforeBaseUnitName);
        mEditDetailsBaseUnitName.setSelection(mEditDetailsBaseUnitName.getText().toString().length());
        mEditDetailsIpAddress.setText(strBeforeIpAddress);
        mEditDetailsMobilePhonesName.setText(strBeforeMobilePhonesName);
        mDialogBaseDetail = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.edit_settings))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        String strAfterBaseUnitName = mEditDetailsBaseUnitName.getText().toString();
                        String strAfterIpAddress = mEditDetailsIpAddress.getText().toString();
                        String strAfterMobilePhonesName = mEditDetailsMobilePhonesName.getText().toString().replace('\"', '*');
                        if (!( strAfterBaseUnitName.equals(strBeforeBaseUnitName) &&
                                strAfterIpAddress.equals(strBeforeIpAddress) && strAfterMobilePhonesName.equals(strBeforeMobilePhonesName) )) {
                            mModelInterface.updateBaseInfo(((int) vm.getSelectBaseId()), strAfterBaseUnitName, strAfterIpAddress,
                                    strAfterMobilePhonesName);
                            if ((int) vm.getSelectBaseId() == mModelInterface.getCurrentConnectedBaseNumber()) {
                                if (!strAfterIpAddress.equals(strBeforeIpAddress)) {
                                    try {
                                        mModelInterface
                                                .setCurrentConnectedBaseNumber(Integer.parseInt("0"));
                                    } catch (NumberFormatException e) {
                                        errorLog(new Throwable(),
                                                "createDialogEditBaseDetals:onClick() Invalid parameter GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE = 0");
                                        mModelInterface.setCurrentConnectedBaseNumber(0);
                                    }
                                    vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                                }
                                mCallInterface.setOwnNameRegistered(false);
                            }
                        }
                        refleshView();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        // Set up an input check for IP addresses in Edit text callbacks
        mEditDetailsIpAddress.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke in the IP field re-evaluates the OK button through
            // setButtonStateForIp.
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                setButtonStateForIp(mDialogBaseDetail.getButton(DialogInterface.BUTTON_POSITIVE), mEditDetailsIpAddress.getText().toString());
            }
        });
    }

    /**
     * Create the deregistration confirmation dialog
     * 
     */
    private void createDialogConfirmDeregistration() {
        // OK presses the OK key; the base id was stored by the deregistration button before this
        // dialog opened.
        mDialogCfmDeregist = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_deregistration))
                // OK Button
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        vm.softKeyPress(VIEW_ITEM.OK);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    /**
     * Cancels and forgets the deregistration confirmation; does nothing when none is open.
     */
    private void cancelDialogCfmDeregist() {
        if (null != mDialogCfmDeregist) {
            mDialogCfmDeregist.cancel();
            mDialogCfmDeregist = null;
        }
    }

    /**
     * Create the dialog to delete a call log detail
     * 
     */
    private void createDialogDeleteCallLogDetail() {
        mDialogDeleteCallLogDetail = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_delete_detail_calllog))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The row comes from selectableCallLogItem, set when the detail dialog was
                        // built.
                        CallLogData deleteLogData = (CallLogData) (mCallLogList.getAdapter().getItem(selectableCallLogItem));
                        vm.setCallLogData(deleteLogData);
                        vm.softKeyPress(VIEW_ITEM.DELETE_1RECODE_CALLLOG);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    private void cancelDialogDeleteCallLogDetail() {
        if (null != mDialogDeleteCallLogDetail) {
            mDialogDeleteCallLogDetail.cancel();
            mDialogDeleteCallLogDetail = null;
        }
    }

    /**
     * Create Dialog to delete Incoming Call Log
     * 
     */
    private void createDialogDeleteCallLogDetailIncomingcall() {
        mDialogDeleteCallLogDetailIncomingcall = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_delete_detail_calllog))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mCallLogModelInterface.eventHttpRequestDeteleCallLog(802);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    private void cancelDialogDeleteCallLogDetailIncomingcall() {
        if (null != mDialogDeleteCallLogDetailIncomingcall) {
            mDialogDeleteCallLogDetailIncomingcall.cancel();
            mDialogDeleteCallLogDetailIncomingcall = null;
        }

    }

    /**
     * Select a number pop-upCreate a Dialog
     * 
     * @param datas
     */
    private void createDialogSelectNumber(List<CallLogData> datas) {
        // No dialog is built for a null or empty list, so mDialogSelectNumber keeps its old value;
        // onActivityResult calls this only with two or more numbers.
        if ((datas != null) && !(datas.size() == 0)) {
            mSelectNumberData = datas;
            PhoneNumberPickerAdapter adapter = new PhoneNumberPickerAdapter(this, datas);
            mDialogSelectNumber = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_select_number))
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            // Cleared first so cancelDialogSelectNumber does not act on a dialog
                            // that has closed; the index check keeps the lookup within the list.
                            mDialogSelectNumber = null;
                            if (item < mSelectNumberData.size()) {
                                CallLogData data = mSelectNumberData.get(item);
                                vm.setCallLogData(data);
                                vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        }
    }

    private void cancelDialogSelectNumber() {
        if (null != mDialogSelectNumber) {
            mDialogSelectNumber.cancel();
            mDialogSelectNumber = null;
        }
    }

    /**
     * Outgoing call handling in wired single choice selection Dialog Create
     * 
     */
    private void createDialogSelectLandlineCallHandling() {
        final CharSequence[] items = {
                getString(R.string.voice_quality_alarm_hold),
                getString(R.string.voice_quality_alarm_disconnect)
        };
        // Stored value 0 checks hold (index 0), any other value disconnect (index 1); a choice
        // writes 0 or 1 back.
        int flg = mModelInterface.getWifiTalkAbortExec();
        int i1 = 0;
        if (flg != 0) {
            i1 = 1;
        }
        // Only one selection dialog exists at a time; an older one is cancelled first.
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        mModelInterface.setWifiTalkAbortExec((item == 0 ? 0 : 1));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Select incoming ring tone options when setting wired calls in wireless communications setup Dialog Create
     * 
     */
    private void createDialogSelectRingtone() {
        CharSequence[] items = {
                getString(R.string.default_ringtone),
                getString(R.string.select_music)
        };
        // An empty URI string means the default ringtone, so index 0 is checked; any other value
        // checks select music.
        Uri uri = mModelInterface.getLandlineRingtoneUri();

        int i1 = 0;
        if (!uri.toString().equals("")) {
            i1 = 1;
        }
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        Uri selectUri;
                        switch (item) {
                            case 0:
                                // Default is stored as an empty URI.
                                mModelInterface.setLandlineRingtoneUri(Uri.parse(""));
                                break;
                            case 1:
                            default:
                                selectUri = mModelInterface.getLandlineRingtoneUri();
                                // The picker opens with nothing preselected when the stored value
                                // is the silent marker; silent is listed and default hidden, and
                                // the result returns as SET_RINGTONE.
                                if (selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
                                    selectUri = null;
                                }

                                setIsDestroy(false);
                                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_RINGTONE);
                                break;
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Select intercom incoming tone option when setting intercom in wireless communication settings Dialog Create
     * 
     */
    private void createDialogSelectIntercomRingtone() {
        CharSequence[] items = {
                getString(R.string.default_ringtone),
                getString(R.string.select_music)
        };
        // Same rules as the landline dialog, using the intercom ringtone getters and setters, with
        // the result returning as SET_INTERCOM_RINGTONE.
        Uri uri = mModelInterface.getIntercomRingtoneUri();

        int i1 = 0;
        if (!uri.toString().equals("")) {
            i1 = 1;
        }
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        Uri selectUri;
                        switch (item) {
                            case 0:
                                mModelInterface.setIntercomRingtoneUri(Uri.parse(""));
                                break;
                            case 1:
                            default:
                                selectUri = mModelInterface.getIntercomRingtoneUri();
                                if (selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
                                    selectUri = null;
                                }

                                setIsDestroy(false);
                                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_INTERCOM_RINGTONE);
                                break;
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Cancel Dialog for selection
     * 
     */
    private void cancelDialogSelect() {
        if (null != mDialogSelect) {
            mDialogSelect.cancel();
            mDialogSelect = null;
        }
    }

    /**
     * Volume Setting Dialog Create
     * 
     */
    private void createDialogVolume() {
        // Replaces any open volume dialog. OK saves speaker and microphone volume to DspConfig,
        // and the dialog starts from the saved values.
        cancelDialogVolume();
        mDialogVolume = new VolumeDialog(this,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DspConfig config = new DspConfig();
                        config.setSpeakerVolume(mDialogVolume.getSpeakerVolume());
                        config.setMicrophoneVolume(mDialogVolume.getMicrophoneVolume());
                        config.Save(DialActivity.this);
                    }
                });
        // Dialog initialization
        DspConfig config = new DspConfig();
        config.Load(this);
        mDialogVolume.setSpeakerVolume(config.getSpeakerVolume());
        mDialogVolume.setMicrophoneVolume(config.getMicrophoneVolume());
    }

    /**
     * Cancel Volume Setting Dialog
     * 
     */
    private void cancelDialogVolume() {
        if (null != mDialogVolume) {
            mDialogVolume.cancel();
            mDialogVolume = null;
        }
    }

    /**
     * Send a request to the contact selection screen
     * 
     */
    public void requestPickContacts() {
        // Opens the contact picker; the result returns as PICK_CONTACT and goes to loadContact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE.PICK_CONTACT);
    }

    /**
     * Loads contact information from the specified URI asynchronously.
     * 
     * @param contactUri ContactURI
     */
    private void loadContact(Uri contactUri) {
        // Reads the contact off the main thread; onPostExecute adds it only if it has at least one
        // phone number, otherwise it is dropped without a message.
        AsyncTask<Uri, Void, IF_Contacts.Contact> task = new AsyncTask<Uri, Void, IF_Contacts.Contact>() {
            @Override
            protected void onPreExecute() {
            }

            /**
             * Thread Method
             * 
             * @param params Acquiring a contactURI
             * @return Contact information
             */
            @Override
            protected IF_Contacts.Contact doInBackground(Uri... params) {
                IF_Contacts.Contact contact = mModelInterface.getContact(params[0]);
                return contact;
            }

            /**
             * Adds the contact to the data transfer list if it has phone numbers
             * 
             * @param result Contact information
             */
            @Override
            protected void onPostExecute(IF_Contacts.Contact result) {
                if (null != result) {
                    List<String> phoneNumberList = result.getPhoneNumberList();
                    if ((null != phoneNumberList) && !( phoneNumberList.isEmpty() )) {
                        addList(result);
                    }
                }
            }
        };
        // Starting the Execution of a Task
        task.execute(contactUri);
    }

    /**
     * Creates the data transfer contacts list
     * 
     * @param newContacts Contacts to add to the list
     * @param reload Redraw flag passed to the adapter
     */
    private ListView inflateContactsList(List<IF_Contacts.Contact> newContacts, boolean reload) {

        // Inflates contacts_list into the body, takes the list from getContactList (a new list
        // when null), appends newContacts, and attaches a ContactsListAdapter whose changes reach
        // the separator, the next button and the temporary contacts database. The limit check runs
        // only when the inflated list already has an adapter.
        android.util.Log.d("TAG", "inflateContactsList called. reload=" + reload);

        // Creating a Contact Display List
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        ListView contactList = (ListView) layoutInflater.inflate(R.layout.contacts_list, mSendContactsBody)
                .findViewById(R.id.list_contacts);

        // Setting ContactsList
        mContactList = vm.getContactList();

        // Creating a ContactsList
        if (null == mContactList) {
            mContactList = new ArrayList<IF_Contacts.Contact>();
        }

        // Add new contacts
        if (null != newContacts) {
            mContactList.addAll(newContacts);
        }

        // Disable the add button when the contact limit is reached
        int max_contacts = getResources().getInteger(R.integer.max_contacts);
        ListAdapter listAdapter = contactList.getAdapter();
        if (null != listAdapter) {
            int count = ( (ContactsListAdapter) listAdapter ).getPhoneNumberCount();
            if (max_contacts <= count) {
                mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
            } else {
                mButtonSendContactsAddToList.setEnabled(true);
            }
        }

        // Listeners notified when the list changes
        List<ContactsListAdapter.OnChangedListener> listener = new ArrayList<ContactsListAdapter.OnChangedListener>();
        listener.add(mSendContactsSeparator); // SendContactsTextView
        listener.add(mButtonSendContactsBtn3); // next
        listener.add(TemporaryContacts.getInstance(mContext)); // DB

        // Adapter Generation
        ContactsListAdapter contactsListAdapter = new ContactsListAdapter(this, mContactList, listener, reload);

        contactsListAdapter.setOnWriteContactListener(mModelInterface);

        contactList.setOnScrollListener(contactsListAdapter);

        contactList.setAdapter(contactsListAdapter);

        return contactList;

    }

    /**
     * Adds the handset list to the body: the send-contacts message is removed, the title is
     * inflated only once, and other transfer types hide its icon and use the select-handset title.
     * Handsets are disabled for a contacts transfer with no contact photo.
     */
    private ListView inflateHandsetList(final List<PsInfoForTransfer> psInfoForTransferList, final boolean reload) {
    	ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_handset);
    	android.util.Log.d( "TAG","inflateHandsetList called. reload="+reload);
        View viewSendContactsMessage = mSendContactsBody.findViewById(R.id.send_contacts_message);
        if (viewSendContactsMessage != null) {
            mSendContactsBody.removeView(viewSendContactsMessage);
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        DataTransfarType currentDataTransferType = vm.getCurrentDataTransferType();
        // the title is inflated only once
        if(mSendContactsBody.findViewById(R.id.view_send_contacts_icon) == null){
        	if( currentDataTransferType == DataTransfarType.CONTACTS){
	            ViewGroup titleListView = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_handset_list_title, mSendContactsBody);
        	}
        	else{
	            ViewGroup titleListView = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_handset_list_title, mSendContactsBody);
	            ((ImageView)titleListView.findViewById(R.id.view_send_contacts_icon)).setVisibility(View.GONE);
	            ((TextView)titleListView.findViewById(R.id.title_send_contacts)).setText(R.string.title_select_handset);
	            mButtonSendContactsCancel.setLabel(R.string.cancel);
        	}
        }
        boolean disable = false;
        if( vm.hasAnyContactPhoto() == false && currentDataTransferType == DataTransfarType.CONTACTS){
            disable = true;
        }
        
        ListView handsetList = (ListView)((ViewGroup)layoutInflater.inflate(R.layout.handset_list, mSendContactsBody))
                .findViewById(R.id.list_handset);
        List<HandsetListAdapter.OnChangedListener> listenerList = new ArrayList<HandsetListAdapter.OnChangedListener>();
        listenerList.add(mButtonSendContactsAddToList);
        HandsetListAdapter handsetListAdapter = new HandsetListAdapter(this, psInfoForTransferList, listenerList, reload, true, disable);
        handsetList.setOnScrollListener(handsetListAdapter);
        handsetList.setAdapter(handsetListAdapter);
        return handsetList;
    }
    
    
    /**
     * Marks name and photo as chosen, then saves the contact through saveContactsFile; the first
     * contact clears the body. Later ones are checked against max_contacts, counting the list's
     * numbers plus the new ones: reaching the limit greys add and shows a toast, exceeding it
     * rejects the contact. Example with a limit of 100: 98 + 2 is accepted and greys the button,
     * 98 + 3 is rejected.
     */
    private void addList(IF_Contacts.Contact contact){
    	Log.d("DialActivity", "test2");
        contact.setIsDisplayNameChecked(true);
        contact.setIsPhotoChecked(true);

        View listContactsListView = mSendContactsBody.findViewById(R.id.list_contacts);
        if (listContactsListView == null) {
            mSendContactsBody.removeAllViews();
            
            List<IF_Contacts.Contact> contactList = new ArrayList<IF_Contacts.Contact>();
            contactList.add(contact);
            vm.setProgress(true);
            saveContactsFile(contactList, true, false, false, OnWriteContactListener.OutputFileType.PHOTO, true);
        } else {
        	// 最大件数の判定のため、リストの現在の電話番号数に追加分を加える
            ListView listContactsView = (ListView)listContactsListView.findViewById(R.id.list_contacts);
            ListAdapter listAdapter = listContactsView.getAdapter();
            int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount() + contact.getPhoneNumberList().size();
            Log.d("DialActivity", "addList() PhoneNumberCount =" + ((ContactsListAdapter)listAdapter).getPhoneNumberCount() +
            				 "PhoneNumberSize =" + contact.getPhoneNumberList().size()
            				 );
            int max_contact = getResources().getInteger(R.integer.max_contacts);
            if(max_contact <= count){
                mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
                
                showToast(R.string.toast_max_add_list);
                if( max_contact != count){
                	// 現在の電話番号数（件数）＋追加件数が最大件数を超える場合
                	return;
                }
            }
            List<IF_Contacts.Contact> contactList = new ArrayList<IF_Contacts.Contact>();
            contactList.add(contact);
            vm.setProgress(true);
            saveContactsFile(contactList, true, false, false, OnWriteContactListener.OutputFileType.PHOTO,true);
        }
    }
    
    private List<PsInfoForTransfer> getPsInfoForTransferList() {
        List<PsInfoForTransfer> psInfoForTransferList = mCallInterface.getPsInfoForTransferList();
        return psInfoForTransferList;
    }
    
    /**
     * Yes on the send-all confirmation: reads every contact in ReadAsyncTask with the progress
     * flag set.
     */
    @Override
    public void doPositiveAction(){
        readAsyncTask = new ReadAsyncTask();
        vm.setProgress(true);
        readAsyncTask.execute(0);
    }

	@Override
	public void doBeforeAction() {
	}
	
    @Override
    public void doNegativeAction(){
        vm.setRecordViewItem(null);
        vm.softKeyPress(VIEW_ITEM.TAB_MORE);
    }
        
    private AsyncDialog getConfirmSaveContatsDialog(int max){
        return getAsyncDialog(max, R.string.message_save_progress);
    }
    
    /**
     * Creates the shared AsyncDialog once; later calls return it unchanged, so max and messageId
     * apply only on the first call. Example: a dialog made with 0 still has 0 after
     * getAsyncDialog(50).
     */
    private AsyncDialog getAsyncDialog(int max, int messageId){
        if (mAsyncDialog == null) {
            mAsyncDialog = new AsyncDialog(this, max, messageId);
        }
        return mAsyncDialog;
    }
    
    /**
     * Dismisses and cancels but keeps the reference, so getAsyncDialog returns the same object
     * later.
     */
    private void cancelAsyncDialog(){
        if(mAsyncDialog != null){
            Log.d("DialActivity", "cancelAsyncDialog() cancel");
            mSendContactListDisplayFlg = false;
            mAsyncDialog.dismissDialog();
            mAsyncDialog.cancel();
        }
    }
    
    /**
     * Cancels and drops the reference, so the next getAsyncDialog creates a fresh dialog.
     */
    private void cancelQueryContactsCountAsyncDialog(){
    	if(mAsyncDialog != null){
            Log.d("DialActivity", "cancelQueryContactsCountAsyncDialog() cancel");
            mSendContactListDisplayFlg = false;
            mAsyncDialog.cancel();
            mAsyncDialog = null;
        }
    }
    
    /**
     * Counts all phone numbers inside the AsyncDialog, then shows the send-all confirmation with
     * this activity as listener; the level2 message is used when the total exceeds max_contacts.
     * Example: with a limit of 100, 120 numbers shows level2.
     */
    public void queryContactsCount(){
        List<Runnable> runnableList = new ArrayList<Runnable>();
        
        runnableList.add(createQueryContactsCountRunnable());
        final Runnable[] runnableArrays = runnableList.toArray(new Runnable[runnableList.size()]);
        
        // The confirm flag lets onPause close the dialog and the AsyncDialog.
        vm.setConfirm(true);
        final Activity activity = this;
        getConfirmSaveContatsDialog(0).run(new Runnable(){
            
            @Override
            public void run() {
                MessageUtility messageUtility = MessageUtility.getInstance(activity);
                String title = getString(R.string.message_confirm_send_all_level1);
                int max_contact = getResources().getInteger(R.integer.max_contacts);
                if(vm.getTotalContactsPhoneNumber() > max_contact){
                    title = getString(R.string.message_confirm_send_all_level2);
                }
                messageUtility.showConfirmDialog(R.layout.confirm_dialog,
                        title,
                        mContext.getResources().getStringArray(
                            R.array.button_action2), 
                            (DialActivity)activity);
                Log.d("DialActivity", "queryContactsCount() Runnable end");
            }
            
        }, runnableArrays);

    }
    
    /**
     * Runnable that stores the total phone number count used by the confirmation.
     */
    private Runnable createQueryContactsCountRunnable(){
        Runnable retVal = new Runnable(){
            @Override
            public void run() {
                int count = mModelInterface.getPhonenumberCount();
                vm.setTotalContactsPhoneNumber(count);
                Log.d("DialActivity", "createQueryContactsCountRunnable() count=" + count);
            }
            
        };
        
        return retVal;
    }
	
	private Runnable createContact2FileRunnable(final IF_Contacts.Contact contact,
	        final SendContactsTextView.CountHolder countHolder, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType){
	    // Writes one contact to file. It aborts when the view is no longer SEND_CONTACTS or
	    // ADD_TO_LIST, and skips a contact whose name is unchecked unless ignoreCheckBoxStatus is
	    // set. Counts are updated in finally from the flags set by completed writes. Example: a
	    // contact with 3 numbers and a written photo adds 3 to countDisplayName and 1 to
	    // countPhoto.
	    Runnable retValue = new Runnable(){

	        private boolean abort = false;

	    	@Override
			public void run() {
	    		VIEW_KEY  currentView = vm.getView();
		        if( !(currentView == VIEW_KEY.SEND_CONTACTS || currentView == VIEW_KEY.ADD_TO_LIST) ){
		        	abort = true;
		        	return;
		        }
		        if(contact.isDisplayNameChecked() || ignoreCheckBoxStatus){
		            boolean display_name_analog = false;	// display_name output flag
		            boolean display_name_camera = false;	// photo output flag
	                // ALL writes the photo when one exists, then the contact info.
	                if(outType == OnWriteContactListener.OutputFileType.ALL){
	                    // all
	                    try{
	                        contact.setIsDisplayNameChecked(true);
	                        Bitmap photoBitmap = contact.createPhotoBitmap();
	                        if(photoBitmap == null){
	                            contact.setIsPhotoChecked(false);
	                        }else{
	                            contact.setIsPhotoChecked(true);
	                            display_name_camera = mModelInterface.onWrite(contact, false, true);
	                        }
	                        mModelInterface.onWrite(contact, true, false);
	                        display_name_analog = true;
	                    }
	                    finally{
	                        if( !abort ){
    	                        if(display_name_analog){ // output flag true
    	                            countHolder.countDisplayName += contact.getPhoneNumberList().size();
                                    android.util.Log.d("TEST","countHolder.countDisplayName="+countHolder.countDisplayName);
    	                        }
    	                        if(display_name_camera){ // output flag true
    	                            countHolder.countPhoto++;
                                    android.util.Log.d("TEST","countHolder.countPhoto="+countHolder.countPhoto);
    	                        }
	                        }
	                    }
	                    
	                }else{
    	        	    // PHOTO writes only the photo and CONTACTS only the info. With
    	        	    // ignoreCheckBoxStatus the photo is always tried and stays checked only if
    	        	    // written; otherwise it is written only when checked.
    	        	    if(outType != OnWriteContactListener.OutputFileType.PHOTO && ignoreCheckBoxStatus){
    	        		    contact.setIsDisplayNameChecked(true);
    	        		}
                        try{
    	        			if(outType != OnWriteContactListener.OutputFileType.PHOTO){
    	        			    // info
    	        			    mModelInterface.onWrite(contact, true, false);
    	        			    display_name_analog = true;
    		        		}
    	        			// Records the contact being written; selectViewReal uses it to scroll
    	        			// the list back to that contact.
    	        			vm.setCurrentContact(contact);
    	        			if(outType != OnWriteContactListener.OutputFileType.CONTACTS){
    		        		    Bitmap photoBitmap = contact.createPhotoBitmap();
    		        		    if(ignoreCheckBoxStatus){
                                    contact.setIsPhotoChecked(true);
	                                if(photoBitmap == null){
	                                    display_name_camera = false;
	                                }else{
	                                    display_name_camera = mModelInterface.onWrite(contact, false, true);
	                                }
	                                if(!display_name_camera){
	                                    contact.setIsPhotoChecked(false);
	                                }
		        		    }else{
		        		        if(contact.isPhotoChecked()){
    		        		        if(photoBitmap == null){
    		        		            display_name_camera = false;
    		        		        }else{
                                        display_name_camera = mModelInterface.onWrite(contact, false, true);
    		        		        }
		        		        }
		        		    }
    		        	}
    	        	}finally{
    	        	    if( !abort ){
    	        	        if(display_name_analog){ // output flag true
    	        	            countHolder.countDisplayName += contact.getPhoneNumberList().size();
                                android.util.Log.d("TEST","countHolder.countDisplayName="+countHolder.countDisplayName);
    	        	        }
    	        	        if(display_name_camera){ // output flag true
    	        	            countHolder.countPhoto++;
                                android.util.Log.d("TEST","countHolder.countPhoto="+countHolder.countPhoto);
    	        	        }
	                    }
                    }
	                }
		        }
			}
	    };
	    return retValue;
	}
	
	/**
	 * One runnable per contact, or null for a null or empty list.
	 */
	private List<Runnable> createContact2FileRunnableList(final List<IF_Contacts.Contact> contactList, final SendContactsTextView.CountHolder countHolder, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType){
		List<Runnable> runnableList = null;
		if(contactList != null && contactList.size() != 0 ){
			runnableList = new ArrayList<Runnable>();
			Iterator<IF_Contacts.Contact> contactsIterator = contactList.iterator();
			
            while (contactsIterator.hasNext()) {
    		    IF_Contacts.Contact contact = contactsIterator.next();
    		    Runnable create2FileRunnable = createContact2FileRunnable(contact, countHolder, ignoreCheckBoxStatus, transitions, outType);
    		    runnableList.add(create2FileRunnable);
            }
		}
	    return runnableList;
	}
	
	/**
	 * Writes contacts under a wake lock. Counts are reset, keeping the photo count for CONTACTS.
	 * With recordTemporary the list is first saved to the temporary database, and isProgress is
	 * checked between steps; a false value stops with the wake lock released, deleting temporary
	 * data for SEND_ALL. The runnables then run in the AsyncDialog, and the final one moves to
	 * handset selection when transitions is set, otherwise back to ADD_TO_LIST.
	 */
	private void saveContactsFile(List<IF_Contacts.Contact> contactList, final boolean recordTemporary, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType, final boolean doubleCheck){
	    vm.saveContactsFileWakeLockOn();
	    
	    int max = 0;
	    if(contactList != null){
	        max = contactList.size();
	    }
	    SendContactsTextView.CountHolder countHolder = vm.getCountHolder();
	    countHolder.countDisplayName = 0;
	    if(outType != OnWriteContactListener.OutputFileType.CONTACTS){
	        countHolder.countPhoto = 0;
	    }
	    TemporaryContacts temporaryContacts = null;
        if(recordTemporary){
            if( !vm.isProgress() ){
                vm.saveContactsFileWakeLockOff();
                return;
            }
            temporaryContacts = TemporaryContacts.getInstance(getApplicationContext());
            if(contactList != null){
            	temporaryContacts.saveTemporary(contactList, doubleCheck);
            }
	        // Checked again after the database write, since onPause can clear the flag meanwhile.
	        if( !vm.isProgress() ){
	            vm.saveContactsFileWakeLockOff();
        		if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                    temporaryContacts.deleteTemporary();
        		}
	            return;
	        }
	        // A null temporary list also stops the save.
	        List<IF_Contacts.Contact> tempContactList = temporaryContacts.retrieveTemporaryList();
	        if(tempContactList == null){
	            vm.saveContactsFileWakeLockOff();
	            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
	            		temporaryContacts.deleteTemporary();
	            }
	            return;
	        }
	        
	        int i = 0;
	        for (@SuppressWarnings("unused") IF_Contacts.Contact contact : contactList) {
			    IF_Contacts.Contact tempContact = tempContactList.get(i);
			    ++i;
			}
        }
        
        List<Runnable> runnableList = createContact2FileRunnableList(contactList, countHolder, ignoreCheckBoxStatus, transitions, outType);
        // Without runnables the wake lock is released and nothing is written.
        if(runnableList == null){
            vm.saveContactsFileWakeLockOff();
            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                temporaryContacts.deleteTemporary();
            }
        }else {

            final Runnable[] runnableArrays = runnableList.toArray(new Runnable[runnableList.size()]);
            
            if( !vm.isProgress() ){
                vm.saveContactsFileWakeLockOff();
	            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                    temporaryContacts.deleteTemporary();
	            }
            }else{
                // Set while the save runs so onPause keeps the AsyncDialog; cleared in the final
                // runnable.
                mSendContactListDisplayFlg = true;
                getConfirmSaveContatsDialog(max).run(new Runnable(){
    	            
                        @Override
                        public void run() {
                            mSendContactListDisplayFlg = false;
                            
                            if( !vm.isProgress() ){
                                vm.saveContactsFileWakeLockOff();
                                if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                                    ModelInterface.getInstance().deleteDataTransferResources();
                                }
                            }
                            else{
                                // The final step acts only while the view is still a contacts
                                // screen; otherwise it leaves the wake lock and progress flag as
                                // they are.
                                VIEW_KEY currentView = vm.getView();
	                			if( currentView == VIEW_KEY.SEND_CONTACTS || currentView == VIEW_KEY.ADD_TO_LIST ){
	                    			if( transitions ){
	                    				vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true ) ;
		                        		mSendContactsBody.removeAllViews();
	                    			}
	                    			else{
	                    				vm.recordSoftKeyPress(VIEW_ITEM.ADD_TO_LIST, true);
	                    			}
	                    			vm.saveContactsFileWakeLockOff();
	                    			vm.setProgress(false);
	                			}
                            }
                        }
		            
		        }, runnableArrays);
		    }
		}
	}

	/** Switch table for VIEW_ITEM ordinals */
	private static int[] viewItemSwitchTable;

	/**
	 * Closes dialogs, saves the first visible position and Y position of the contact list
	 * and stops reading contacts when pausing the activity.
	 * 
	 */
	@Override
	protected void onPause() {
    	android.util.Log.d("TEST", "onPause called.");
		DataTransferStatusLayout dataTransferStatusLayout = 
				(DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
		// On a finished transfer screen any open confirmation is closed.
		if( dataTransferStatusLayout != null ){
			if( getString( R.string.message_send_incomplete ).equals( dataTransferStatusLayout.getTitle() )
					|| getString( R.string.title_result_no_retry ).equals( dataTransferStatusLayout.getTitle() ) ){
				MessageUtility messageUtility = MessageUtility.getInstance( this );
				messageUtility.closeConfirmDialog();
			}
		}
		
		// Save the scroll position of the contact list.
		ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_contacts);
		if (listView != null) {
			listView.getCount();
			int first = listView.getFirstVisiblePosition();
			vm.setFirstVisibleContactPosition(first);
			// The first child's top offset lets selectViewReal restore the exact scroll, not just
			// the row.
			View child = listView.getChildAt(0);
			if (child != null) {
				int y = child.getTop();
				vm.setYPosition(y);
			}
		}
		
		if (vm.isConfirm()) {
			MessageUtility messageUtility = MessageUtility.getInstance(this);
			messageUtility.closeConfirmDialog();
			cancelAsyncDialog();
	  		vm.setConfirm(false);
	  	}

	  	if (vm.isProgress()) {
	  		// The AsyncDialog is kept while saveContactsFile is running so its final step still
	  		// runs.
	  		if( !mSendContactListDisplayFlg ) {
	  			cancelAsyncDialog();
	  		}

	  		// Stops the read-all task and clears the contacts value and temporary save flags.
	  		if (readAsyncTask != null) {
	  			readAsyncTask.cancel(true);
	  			mModelInterface.setContactsValue(false);
	  			TemporaryContacts.getInstance(getApplicationContext()).settempDbSave(false);
	  		}
	  		// The progress flag is cleared only when neither a read task nor a dialog exists.
	  		if( (readAsyncTask == null) && (mAsyncDialog == null) ){
	  			vm.setProgress( false );
	  		}

	  	}
	  	
	    if (mDialogCfmDeregist != null && mDialogCfmDeregist.isShowing()) {
	    	mDialogCfmDeregist.dismiss();
	    }
	    if (mDialogBaseDetail != null && mDialogBaseDetail.isShowing()) {
	    	mDialogBaseDetail.dismiss();
	    }

	  	closeNoSdCardDialog();
  		super.onPause();
    }
	
	/** SendContacts thread */
	private class ReadAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
    	
		/**
		 * Constructor.
		 */
		public ReadAsyncTask(){
    	}

		/**
		 * Shows the progress dialog and acquires the wake lock before reading contacts.
		 *
		 */
		@Override
		protected void onPreExecute() {
			// Creates or reuses the shared dialog and takes the wake lock before reading.
			getConfirmSaveContatsDialog(0);
			mAsyncDialog.showDialog();
			vm.saveContactsFileWakeLockOn();
		}
		
		/**
		 * Reads all contacts and saves them to the contacts file.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Marks the flow as send-all, which makes the early exits in saveContactsFile delete
			// temporary data.
			vm.setCurrentSendContactsMenuType( ViewManager.SendContactsMenuType.SEND_ALL );
			int size = 0;

			// The progress flag is checked before and after the read because onPause clears it to
			// cancel.
			Log.d("TIME", "start ...");
			// Confirm send contact menu is pressed.
			if( !vm.isProgress() ){
				vm.saveContactsFileWakeLockOff();
				return true;
			}

			// Contact list obtained.
    		mContactList = mModelInterface.getContactsValue().contactList;
    		vm.setContactList( mContactList );
    		
    		// Confirm send contact menu is pressed.
    		if( !vm.isProgress() ){
    			vm.saveContactsFileWakeLockOff();
    			return true;
    		}

    		// Confirm the number of contacts is Zero.
    		size = mContactList.size();
    		// With no contacts the task cancels itself and returns to SEND_CONTACTS; otherwise
    		// every contact is saved as a photo file, ignoring check boxes, after being recorded
    		// in the temporary database.
    		if( size != 0){
    			Log.d("TIME", "end ...");
    			getConfirmSaveContatsDialog( size );
    		}
    		else{
    			cancel( true );
    			mAsyncDialog.clearPendingProgressDialog();
    			vm.setRecordViewItem( null );
    			vm.softKeyPress( VIEW_ITEM.SEND_CONTACTS );
    			vm.saveContactsFileWakeLockOff();
				return true;
    		}
    		
    		// temporary.db saves contacts. 
    		saveContactsFile( mContactList, true, true, false, OnWriteContactListener.OutputFileType.PHOTO, false );

    		return true;
    	}
		
		/**
		 * Nothing to do after reading contacts.
		 */
	    @Override
		protected void onPostExecute(Boolean result) {
	    }
	}

	/**
	 * File transfer request process
	 */
	protected void requestFileTransfer(File file) {
		// The process for data transfer.
		GalleryHandler galleryHandler = GalleryHandler.getInstance( mContext );
		// Make the file to transfer.
		String path = galleryHandler.makeTransferFile( file );
		// Set the file name.
		if( path != null ){
			// A null path from makeTransferFile leaves the transfer unstarted; otherwise the path
			// is stored and handset selection follows.
			mModelInterface.setTransferWallPaperFile(path);
			vm.recordSoftKeyPress( VIEW_ITEM.SELECT_HANDSET, true );
		}
	}

	/**
	 * resize file save process
	 */
	protected boolean resizeAndSaveFile(File file) {
		boolean rtn = false;
		// The process for resize image file and save.
		GalleryHandler galleryHandler = GalleryHandler.getInstance( mContext );
		// Resize image.
		Bitmap bitmap = galleryHandler.resizeFile(file);
		// A failed resize, save or an exception returns false.
		if (bitmap != null) {
			try {
				rtn = galleryHandler.saveFileForGallery(file, bitmap);
				if (!rtn) {
					// Failed to save the file, logs record.
					Log.e("Error", "resizeAndSaveFile() gallery file write error");
				}
			} catch (Exception e) {
				Log.e("Error", "resizeAndSaveFile()" + e.toString());
			}
		}

		Log.d("DialActivity ", "resizeAndSaveFile() rtn=" + rtn);
		return rtn;
    }
	
	/**
	 * Process for cancel process of Send all contacts.
	 * @param backFlag true to record the send cancel key press, false to go to the more tab
	 */
	private void doCancelContactsDataTransfer(boolean backFlag) {
		// Drops the AsyncDialog, clears resources and the body, then either records SEND_CANCEL or
		// returns to the more tab.
		cancelQueryContactsCountAsyncDialog();
		vm.clearDataTransferResource();
		mSendContactsBody.removeAllViews();
		if( backFlag ){
			vm.recordSoftKeyPress( VIEW_ITEM.SEND_CANCEL, true );
		} else {
			vm.setRecordViewItem( null );
			vm.softKeyPress( VIEW_ITEM.TAB_MORE );
		}
	}
	
	/**
	 * Process for cancel process of Send all contacts when cancel the displaying send contact list.
	 */
	private void doCancelContactsDataTransferForClearList() {
		// Like doCancelContactsDataTransfer, but returns to SEND_CONTACTS.
		cancelQueryContactsCountAsyncDialog();
		vm.clearDataTransferResource();
		mSendContactsBody.removeAllViews();
		vm.recordSoftKeyPress( VIEW_ITEM.SEND_CONTACTS, true );
	}

	/**
	 * Handles the back key depending on the current view.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is mapped through the VIEW_KEY table: settings-like views go to START_MORE, each
		// base and AP panel clicks its own cancel button so back and cancel share logic, and the
		// data transfer screens (cases 25 to 35) click the transfer cancel button. Other views
		// release the call log resource and use the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Case labels are positions from the VIEW_KEY switch table.
			switch(viewKeySwitchTable()[vm.getView().ordinal()]) {
			case 4:
			case 16:
			case 17:
				vm.setView(VIEW_KEY.START_MORE);
				break;
				
			case 20:
				mBtnRegistToBaseCancel.performClick();
				break;
				
			case 21:
				mBtnSelectBaseCancel.performClick();
				break;
				
			case 22:
				mBtnBaseDetailCancel.performClick();
				break;
				
			case 23:
				mBtnWirelessApCancel.performClick();
				break;
				
			case 24:
				mBtnDeregistrationCancel.performClick();
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
				mButtonSendContactsCancel.performClick();
				break;
			default:
				Log.d("DialActivity", "onKeyUp() eventHttpRequestCallLogResourceRelease");
				mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
				result = super.onKeyUp(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Process for selection file from gallery.
	 * @param imageUri Uri of the selected image
	 * 
	 */
	public void startGallarySend(Uri imageUri) {
		// A null URI or unresolved path does nothing. A wallpaper-sized image is sent as it is;
		// others are cropped first, returning as REQUEST_CROP_PICK.
		if(imageUri == null) {
			return;
		}
		String path = mModelInterface.getPathFromUri(imageUri);
		if(path != null) {
			mCallInterface.copyPsInfoForTransferList();

			vm.setCurrentDataTransferType( DataTransfarType.WALLPAPER );
			
			GalleryHandler galleryHandler = GalleryHandler.getInstance( this );
			if( galleryHandler.isWallpaperSize( path ) ){
				// Transfer the file as it is.
				File file = new File( path ); 
				requestFileTransfer( file );
			} else {
				// Crop the image before the transfer.
				File file = galleryHandler.createCropFile();
				setClopFile( file );
				Intent intentCrop = GalleryHandler.createRequestCropIntent(imageUri, file);
				intentCrop.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		    	startActivityForResult(intentCrop, ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK);
			}
		}
	}
	
	/**
	 * Preparation process for option menu building.
	 * 
	 */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Delete-all starts hidden. Call log views show it for two tab cases with a matching
		// title, the other listed views use the default menu, and any other view returns false so
		// no menu shows.
		boolean result = false;
		VIEW_ITEM tabType;
		MenuItem deleteAll = menu.findItem(R.id.action_delete);
		deleteAll.setVisible(false);
		// Case labels are positions from the VIEW_KEY and VIEW_ITEM switch tables.
		switch(viewKeySwitchTable()[vm.getView().ordinal()]) {
		case 1:
		case 3:
		case 4:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 26:
		case 27:
		case 28:
			result = super.onPrepareOptionsMenu(menu);
			break;

		case 2:
		case 6:
			tabType = vm.getSelectCallLogTab();
			switch(viewItemSwitchTable()[tabType.ordinal()]) {
			case 5:
				deleteAll.setVisible(true);
				deleteAll.setTitle(R.string.delete_outgoing_calllog);
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			case 6:
				deleteAll.setVisible(true);
				deleteAll.setTitle(R.string.delete_incoming_calllog);
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			case 7:
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			default:
                errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView() + " tab=" + tabType);
                result = false;
				break;
			}
			break;
			
		default:
			errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView());
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Logic of when select option menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Delete-all asks for confirmation with the dialog's check box hidden, and OK presses
	    // DELETE through menuKeyPress. Case 7 returns early; outside the call log views nothing is
	    // shown.
	    case R.id.action_delete:
		    View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		    TextView textMessage = (TextView)view.findViewById(R.id.dialog_message);
		    CheckBox checkBox = (CheckBox)view.findViewById(R.id.dialog_check);
		    checkBox.setVisibility(View.GONE);
			if(vm.getView() == VIEW_KEY.START_CALL_LOG || 
					vm.getView() == VIEW_KEY.DIAL_CALL_LOG) {
				// Case labels are positions from the VIEW_ITEM switch table.
				switch(viewItemSwitchTable()[vm.getSelectCallLogTab().ordinal()]) {
				case 5:
					textMessage.setText(getString(R.string.dialog_message_delete_outgoing_calllog));
					break;
					
				case 6:
					textMessage.setText(getString(R.string.dialog_message_delete_incoming_calllog));
					break;
					
				case 7:
					return super.onOptionsItemSelected(item);
					
				default:
                    errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView() + " tab=" + vm.getSelectCallLogTab());
                    return false;
				}
				
			    mDialogCallLogAllDelete = new AlertDialog.Builder(this)
		        .setTitle(getString(R.string.dialog_title))
		        .setView(view)
		        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						vm.menuKeyPress(VIEW_ITEM.DELETE);
					}
			    })
		        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
			    })
		        .show();
			}
			break;

		// Opens the debug preference screens.
		case R.id.action_debug:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;

		case R.id.action_test_voice_quality_alarm:
			Intent intent2 = new Intent(this, VoiceQualityAlarmSettings.class);
			startActivity(intent2);
			break;

	    default:
	    	break;
	    }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Restarts the non operation timer at most once every 5 seconds of user interaction.
	 */
	@Override
	public void onUserInteraction() {
		// Restarts the non-operation timer at most every 5000 ms. The time is static, so all
		// instances share it. Example: touches at 0, 3 and 6 seconds restart the timer at 0 and 6.
		super.onUserInteraction();
		long currentTime = System.currentTimeMillis();
		if ((currentTime - mUserInteractionTime) >= 5000L) {
			mUserInteractionTime = currentTime;
			mSecurityModelInterface.startNonOperationTimer();
		}
	}

	/**
	 * Built once on first use: each ordinal maps to ordinal + 1. Example: ordinal 0 gives 1,
	 * ordinal 4 gives 5.
	 */
	static int[] callLogStatusSwitchTable() {
		if (callLogStatusSwitchTable != null) {
			return callLogStatusSwitchTable;
		}
		int[] table = new int[CALL_LOG_STATUS.values().length];
		for (CALL_LOG_STATUS e : CALL_LOG_STATUS.values()) {
			table[e.ordinal()] = e.ordinal() + 1;
		}
		callLogStatusSwitchTable = table;
		return callLogStatusSwitchTable;
	}

	/**
	 * Cached copy of VIEW_KEY.switchTable(), built on first use.
	 */
	static int[] viewKeySwitchTable() {
		if (viewKeySwitchTable != null) {
			return viewKeySwitchTable;
		}
		viewKeySwitchTable = VIEW_KEY.switchTable();
		return viewKeySwitchTable;
	}

	/**
	 * Cached copy of VIEW_ITEM.switchTable(), built on first use.
	 */
	static int[] viewItemSwitchTable() {
		if (viewItemSwitchTable != null) {
			return viewItemSwitchTable;
		}
		viewItemSwitchTable = VIEW_ITEM.switchTable();
		return viewItemSwitchTable;
	}


}
