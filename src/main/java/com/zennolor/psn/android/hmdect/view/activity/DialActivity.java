package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;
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
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.AsyncDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferNextButton;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself listens for clicks, touches, long clicks, text changes, list item clicks and
 * data transfer action choices. One handler of each kind serves every view registered with it.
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
	private static long mUserInteractionTime = 0;
	/**
	 * Static, so the value is shared by every instance of this activity and survives an activity
	 * being recreated, for as long as the process lives. It starts at -1, which is never a valid
	 * list position.
	 */
	private static int         baseSelectPosition = -1;

	/**
	 * Dialog.
	 */
	private AlertDialog mDialog;
	private AlertDialog mDialogSelect;
	private AlertDialog mDialogSelectNumber;
	private AlertDialog mDialogCfmDeregist;
	private AlertDialog mDialogCallLogAllDelete;
	private AlertDialog mDialogDeleteCallLogDetail;
	private AlertDialog mDialogDeleteCallLogDetailIncomingcall;
	private AlertDialog mCallLogDetail;


	private AlertDialog mDialogBaseDetail;

	private Context mContext;

	private ImageView mImageContacts;
	private ImageView mImageDialer;
	private ImageView mImageCall;
	private ImageView mImageCallLog;
	private ImageView mImageIntercom;
	private ImageView mImageMore;

	private CheckBox mVoiceMail;
	private Button mMissedCall;
	private Button mOutgoingCall;
	private Button mIncomingCall;
	private Button mMobilePhone;
	private Button mLandlineCallHandling;
	private Button mCancel;
	private Button mIntercom;
	private Button mContacts;
	private Button mCallLog;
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
	private ImageButton mBackSpace;
	private Button mRegisterToBase;
	private Button mSelectBase;
	private Button mDeregistration;
	private Button mVolume;
	private Button mIntercomRingtone;
	private Button mRingtone;
	private Button mWirelessAp;

	private Button mBtnSelectBaseDetails;
	private Button mBtnSelectBaseSelect;
	private Button mBtnBaseDetailSelect;
	private Button mBtnBaseDetailEdit;
	/**
	 * Protected, like the other cancel buttons, so subclasses can reach it.
	 */
	protected Button mBtnBaseDetailCancel;
	protected Button mBtnSelectBaseCancel;


	private LinearLayout mDialerView;
	private LinearLayout mCallLogView;
	private LinearLayout mContactsView;
	private LinearLayout mMoreView;
	private LinearLayout mTalkingView;
	private LinearLayout mWaitingView;
	private LinearLayout mSendContactsBody;
	private LinearLayout mSendContactsFooter;

	private FrameLayout mWirelessApView;
	private FrameLayout mSelectBaseView;
	private FrameLayout mBaseDetailView;
	private FrameLayout mDeregistrationView;
	private FrameLayout mRegistToBaseView;
	private FrameLayout mSendContactsView;

	private SendContactsTextView mSendContactsSeparator;
	private TextView mTextCall;
	private TextView mTextContacts;
	private TextView mTextDialer;
	private TextView mTextCallLog;
	private TextView mFr;
	private TextView mTextIntercom;
	private TextView mTextMore;
	private TextView mPause;
	private TextView mPlus;

	private EditText mUri;

	private ListView mCallLogList;
	private ListView mCallerList;
	private ListView mMoreList;
	private ListView mListRegistToBase;
	private ListView mListBaseDetail;
	private ListView mListSelectBase;
	private ListView mListDeregistration;
	private ListView mListWirelessAp;

	private AsyncDialog mAsyncDialog;

	private List<CallLogData> mSelectNumberData;

	private VolumeDialog mDialogVolume;
	private ScrollView mSettingView;

	private Button mBtnWirelessApAddToList;
	protected Button mBtnWirelessApCancel;
	private Button mBtnWirelessApDelete;

	private Button mBtnDeregistrationOk;
	protected Button mBtnDeregistrationCancel;

	private Button mBtnRegistToBaseOk;
	private Button mBtnRegistToBaseCancel;


	private DataTransferSendButton mButtonSendContactsAddToList;
	protected ActionButton mButtonSendContactsCancel;
	private ActionButton mButtonSendContactsSendAll;

	private EditText mEditDetailsIpAddress;
	private EditText mEditDetailsMobilePhonesName;
	private EditText mEditDetailsBaseUnitName;

	private DataTransferNextButton mButtonSendContactsBtn3;

	private CheckBox mAutoLaunch;
	private CheckBox mAnsweringSystem;
	private CheckBox mMissedCalls;
	private CheckBox mVoiceQualityAlarm;

	// for_base_unit
	private BaseRegistUnitAdapter mDeregistrationAdapter;
	private BaseUnregistUnitAdapter mRegistToBaseAdapter;
	private BaseDetailAdapter mBaseDetailAdapter;
	private BaseRegistUnitAdapter mSelectBaseAdapter;

	private WirelessApAdapter mWirelessApAdapter;

	// CallerList

	private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

	private String SUPPORT_URL = "http://support.example/tel/air";

	//////////// for CallLog////////////////////
	private CallLogAdapter mAdapter;
	private CallLogAdapterSecurity mSecurityAdapter;
	/**
	 * Package-private, unlike most fields here, so classes in the same package can reach these
	 * call log lists directly.
	 */
	CallLogDataSecurity mDataList;
	List<CallLogData> mCallLogDatas;

	//////////// end CallLog////////////////////
	private boolean mSendContactListDisplayFlg = false;

	/**
	 * Takes Object parameters, reports Integer progress and returns the loaded call log entries as
	 * its result.
	 */
	AsyncTask<Object, Integer, List<CallLogData>> mThread;

	/**
	 * The field initializer sets this when the activity object is constructed, before onCreate
	 * runs, so every lifecycle callback can use it.
	 */
	protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();
	protected File clopFile;
	private boolean buttonLongTouchFlg = false;

	private ReadAsyncTask readAsyncTask;
	private int selectableCallLogItem;
	/**
	 * All three start as null. A HandlerThread's looper exists only after the thread has started,
	 * so a handler built on that looper must be created after start().
	 */
	private Handler mListHandler = null;
	private HandlerThread mHandlerThread = null;
	private Looper mLooper = null;


}
