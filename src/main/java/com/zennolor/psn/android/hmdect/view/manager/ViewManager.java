package com.zennolor.psn.android.hmdect.view.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewManager
 * 画面管理クラス
 *
 */
@SuppressWarnings(value = { "all" })
public class ViewManager {

	private String TAG = "ViewManager";

	/** シングルトン用変数 */
	private static ViewManager instance = null;

	public enum SendContactsMenuType{
		ADD_TO_LIST,
		SEND_ALL
	};

	private int mSelectWirelessApId;

	/**タイマータイマインタバル[ms]*/
	private static final long TALK_TIMER_INTERVAL     = 1000;
	private static final long GREETING_TIMER_INTERVAL = 1000;
	public static final int  MAX_URI_LENGTH = 48;
	
    /** 制御変数 */
    private BaseActivity currentActivity = null;	/**< View制御用Activity */
    /** イベント通知リスナー用リスト */
    private List<UIEventListener> mListeners = new ArrayList<UIEventListener>();
    /**選択している通信履歴のタブ*/
    private VIEW_ITEM mSelectCallLogTab = VIEW_ITEM.TAB_OUTGOING;
    /** リフレッシュUI判定 */
    private boolean isStartActivity = false;	/**< リフレッシュUI判定 */
    private boolean isStartProcessingActivity = false;	/**< リフレッシュUI判定 */
    private boolean m_isProgressDialog = false;	/**< 更新中ダイアログ　*/
    private boolean m_isFirmwareUpdatingProgressDialog = false;	/**< 更新中ダイアログ　*/
    private boolean m_isFirmwareSendingProgressDialog = false;	/**< 更新中ダイアログ　*/
    private boolean m_isFirmwareUpdateDialog = false;	/**< 更新中ダイアログ　*/
    private boolean m_isFirmwareUpdateBusyDialog = false;	/**< 更新中BUSYダイアログ　*/
    private boolean m_isNoSdCardDialog = false;	/**< SDカード未挿入ダイアログ　*/
    private boolean m_isMemoryFullDialog = false;	/**< メモリフルダイアログ　*/
    private boolean m_Confirm = false; /**< 確認ダイアログ　*/
    private boolean mProgress = false;
    // The no-argument Handler binds to the looper of the thread that constructs ViewManager. That
    // thread must therefore have a looper, usually the main thread.
    Handler mHandler = new	Handler();
	private Activity mStartActivity;
	private VIEW_KEY mViewKey;
	private VIEW_KEY mViewKeyBack;

	private List<Activity> mListRecordActivity = new ArrayList<Activity>();
	private int mSecurityTam = -1;
	private boolean mSecurityBackKeyInvalid = false;
	private boolean mSecurityStopBtnInvalid = false;
	private int mGreetingErrDialog = -1;
	private boolean mSecurityTamTimerStopInvalid = false;

	/** プログレスダイヤログ用カウント */
	private int mProgressCnt = 0;

	private List<Activity> mListActivity = new ArrayList<Activity>();
	private List<Activity> mListStackActivity = new ArrayList<Activity>();

	/** トーストの表示制御用 */
	public static final int TOAST_ID_NONE = -1;
	// TOAST_ID_NONE (-1) means no toast is tracked.
	private int mToastId = TOAST_ID_NONE;


	/** NEW THERMOSTAT */
	private boolean mNewThermostat = false;

	private boolean mIsVianaConnectDialogRedraw = false;
	private boolean mFinish = false;

	private int mErrID = 0;
	private String mErrMsgDBG = null;
	ErrorView mErrorView = new ErrorView();

	private IF_Timer mTalkTimer = null;
	private IF_Timer mGreetingTimer = null;
	// This field is static, so the wake lock is shared by every ViewManager, not held per
	// instance.
	private static PowerManager.WakeLock mBackgroundTimer = null;

	/** ワイヤレスリスト部分の選択ID */
	private String mSelectItemId;

	/** ワイヤレスリスト部分の選択された基地局ID */
	private long mSelectBaseId;

	private boolean mIsCwView = false;
	/** ビジー時の音量種別 */
	private INCOMING_BUSY_KIND mIncomingBusyKind = INCOMING_BUSY_KIND.NON;
	private boolean mIsDtmfSend = true;

    private int mAnswerOnOff;
    private String mMobileName;
    private String mBaseUnitName;
    private int mSeconds;
    private boolean mIsStartActivitySend = false;
    /** changing countholder(current send numbers */
    private SendContactsTextView.CountHolder mCountHolder;

    /** List of available contacts */
    private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

    /** flag of reload handset list */
    private boolean mReloadHandsetList = false;

    /** send status information */
    private DataTransferStatusView.SendStatus mDataTransferStatus = DataTransferStatusView.SendStatus.END_OK;

	/**Toast表示クラス*/
	private Toast mToast;

	/**現在の電話帳同期モード*/
	private DataTransfarType mCurrentDataTransferType;

	private boolean mResultShowed = false;

	/** 送信先電話帳の総データ数*/
	private int totalContactsPhoneNumber = 0;
	/** 送信先電話帳のスクロール位置*/
	public int firstVisibleContactPosition = 0;
	/** 送信先電話帳のy軸の位置*/
	public int yPosition = 0;
	/** sending contact propagate menuType **/
	private SendContactsMenuType mCurrentSendContactsMenuType;

	/**現在の画面に対するデータ転送元を取得*/
	private VIEW_ITEM mCurrentDataTransferViewItem;

	/**
	 * More表示-用
	 */
	private boolean mTopOfMoreRequired = false;

	private IF_Contacts.Contact mCurrentContact;

	/** データ転送使用WakeLock */
	private android.os.PowerManager.WakeLock mDataTransferWakeLock;

	private BaseUnitData mBaseUnitData;

	private CallLogData mCallLogData;

	private CallInfo mCloseCallInfo;

	/** 電話帳ファイル保存使用WakeLock */
	private android.os.PowerManager.WakeLock mSaveContactsFileWakeLock;

	private Uri mContactsUri;

	private FirmwareUpdateProgressThread mProgressThread = null;

	private IntentReceiver mIntentReceiver = null;
	private ResetStateMachine mResetStateMachine = null;

	private HomeButtonReceive mHomeButtonReceive = null;

	// Receiver that resets the camera speed through SecurityNetworkInterface whenever it is
	// triggered.
	protected class HomeButtonReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(true == SecurityModelInterface.getInstance().getShowQuickAccess()) {
				SecurityBaseController baseController = SecurityControlManager.getInstance().getSecurityCurrentState();
				SECURITY_STATE_KEY lastState = baseController.getState();

				if(lastState == SECURITY_STATE_KEY.HOME) {
				}
			}

			// This call is outside the quick access check, so it runs on every broadcast this
			// receiver gets.
			SecurityNetworkInterface mInterface = SecurityNetworkInterface.getInstance();
			mInterface.resetCameraSpeed();

		}
	}

	    // Background ticker for the firmware update progress dialog. Every 10 seconds it adds one
	    // to the progress count and posts an empty message to the given handler, until stopLoop is
	    // called.
	    private class FirmwareUpdateProgressThread extends Thread {
	        private boolean mbLoop = true;
	        private android.os.Handler mHandler;

	        /**
	         * The handler passed in decides which thread receives the tick messages.
	         */
	        FirmwareUpdateProgressThread(android.os.Handler aHandler) {
	            super();
	            mHandler = aHandler;
	        }

	        public void stopLoop() {
	            mbLoop = false;
	        }

	        @Override
	        public void run() {

	            // 10秒毎にカウントを進めて通知する
	            while (mbLoop) {
	                try {
	                	// The wait comes before the increment, so the first tick arrives only
	                	// after 10 seconds. Six ticks add up to about one minute.
	                	Thread.sleep(10 * 1000);
	                } catch (InterruptedException e) {
	                }
	                setProgressCnt(getProgressCnt() + 1);
	                // This is an empty message with what = 0, so the handler must treat every
	                // message as one tick. It runs on the handler's own looper thread, not this
	                // one.
	                mHandler.sendMessage(mHandler.obtainMessage());
	            }
	        }
	    }


}
