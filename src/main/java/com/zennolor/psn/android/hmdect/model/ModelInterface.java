/*
 * Serves as the app's single shared model. One lazily created instance owns the call-log,
 * base-unit and wireless-AP stores, the ringtone and alarm players, speaker and Bluetooth audio
 * routing, a table of named timers and a UDP/TCP search for base units. Data transfers and
 * firmware requests are passed on to HdvcmManager, and each one records a TRANSACTION_STATE in
 * CallInterface. Timer expiries, notification intents, downloader callbacks and Android system
 * events come back through the listener interfaces this class implements. They are passed on to
 * the registered OtherEventListener objects. The base search runs on worker threads that share the
 * listen-port and thread fields with startBaseSearch and stopBaseSerch, and a new search begins by
 * tearing down the previous one.
 */
package com.zennolor.psn.android.hmdect.model;

import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.TransferHttpClient;
import com.zennolor.psn.android.hmdect.model.db.Area;
import com.zennolor.psn.android.hmdect.model.db.BaseInfoSetting;
import com.zennolor.psn.android.hmdect.model.db.CallLog;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.db.WirelessAp;
import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystemListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.notify.IF_NotifyListener;
import com.zennolor.psn.android.hmdect.notify.NotificationReceiver;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Implements five callback interfaces so that IF_Timer, NotificationReceiver, IF_AndroidSystem,
 * contact writers and the expansion-file downloader can all report to the same instance. Most
 * state lives in instance fields reached through getInstance(). The application context is also
 * kept in a static field so the static deleteGalleryFile can use it.
 */
public class ModelInterface implements IF_TimerListener, IF_NotifyListener, IF_AndroidSystemListener, OnWriteContactListener, IDownloaderClient {

    /**
     * Public flag value kept alongside DB_HOLD for callers that store connection-related settings
     * as integers.
     */
    public static final int DB_DISCONNECT = 1;

    /**
     * Written to the "seconlyinfochecked" setting by setInitial(true), which resets that flag to 0
     * whenever the initial-registration state is restored.
     */
    public static final int DB_HOLD = 0;

    /** Path of the firmware upload CGI on the base unit. */
    private static final String TARGET_FW_PATH = "/cgi-bin/upload_all.sh";

    /**
     * Marker ringtone value. playTone compares the ringing URI's string with it, and on a match
     * starts only the ring vibrator and creates no MediaPlayer.
     */
    public static String RINGTONE_SILENT = "TGDECT_SPECIAL_STRING_SLT";

    /**
     * All four wait constants are in milliseconds, for example 3 * 60 * 1000 = 180000 ms, which is
     * the value createTimerMap also gives NOTIFY_AP_INFO_TIMER.
     */
    public static final int NOTIFY_AP_INFO_TIMER = 3 * 60 * 1000;

    public static final int SOFTAP_SCAN_TIMER = 3 * 60 * 1000;

    /**
     * 30 * 60 * 1000 = 1800000 ms, the same value createTimerMap assigns to
     * TIMER_TYPE.SETTING_WAIT_FW_END.
     */
    public static final int SETTING_WAIT_FW_END = 30 * 60 * 1000;

    /**
     * 15 * 60 * 1000 = 900000 ms. This value does not appear in the interval table built by
     * createTimerMap.
     */
    public static final int HDCAM_SETTING_WAIT_FW_END = 15 * 60 * 1000;

    public static final String TAG = "Hmdect_Model";

    /**
     * The settings database stores booleans as 0 and 1. DB_FALSE and DB_TRUE are the values the
     * getters compare against and the setters write.
     */
    private static final int DB_FALSE = 0;

    private static final int DB_TRUE = 1;

    /**
     * Text that marks a failed firmware upload. Kept package-visible so code in the same package
     * can compare responses with it.
     */
    static final String FIRM_UPLOAD_FAILED = "Updatefail";

    /**
     * Sentinel line sent by haltTcpReceiveThread to the base-search listener. When
     * recvBaseSearchTcpMessage reads exactly this string it clears its own thread field and the
     * port, and ends its loop.
     */
    static final String TCP_THREAD_END_MESSAGE = "tcp thread end!";

    static final int SOCKET_TRY_COUNT = 10;

    /**
     * Singleton slot, filled only by getInstance(), which is synchronized so that concurrent first
     * calls cannot build two instances.
     */
    private static ModelInterface mInstance;

    /**
     * Static because deleteGalleryFile is static and needs a ContentResolver. It is set once by
     * setAppContext from the constructor, and several methods fall back to
     * MyApplication.getInstance() when it is null.
     */
    private static Context sContext;

    /**
     * Stub created by downloadExpansionFile. onServiceConnected and onDownloadStateChanged use it
     * to hand the client messenger to the service and to disconnect when a final state arrives.
     */
    private IStub mDownloaderClientStub;

    private IDownloaderService mDownloaderService;

    /**
     * Flag set from outside through setExpansionFileDownloading. Nothing in this class changes it
     * on its own when a download finishes.
     */
    private boolean mExpansionFileDownloading;
    public boolean isFirmwareUpdateErrorDialog = false;

    private MediaPlayer mRingerTone;

    /**
     * mToneType and mToneUri describe what mRingerTone is playing. playTone uses them to skip
     * restarting an identical tone, and stopTone clears them together with the player.
     */
    private TONE_TYPE mToneType;

    private Uri mToneUri;
    private MediaPlayer mVoiceQualityAlarm = null;
    private MediaPlayer mSensorAlarm = null;

    // -1 means the alarm volume has not been saved
    private final int unsavedfirstAlertVolume = -1;

    /**
     * Alarm-stream volume saved by the first HOLD_ALARM in playTone before it forces the volume to
     * 2. stopTone restores it only when it is above -1, then resets it to -1.
     */
    private int firstAlertVolume = -1;

    /**
     * Created by playTone for the step-up ring patterns and shared with its anonymous tick
     * listener. stopTone stops it and nulls it, and playTone creates a new one only while it is
     * null.
     */
    private IF_Timer mStepupRingerTimer = null;

    /**
     * User's ring-stream volume captured when a step-up ring starts. The volume ramp never goes
     * above it, and stopTone writes it back when the step-up timer was in use.
     */
    private int mRingToneNormalVol;

    /**
     * insertCallLog cuts dial numbers longer than this. For example, a 60-character number is
     * stored as its first 48 characters.
     */
    private final int MAX_URI_LENGTH = 48;

    private CallLog mCallLog = new CallLog();
    private BaseInfoSetting mBaseInfoSetting = new BaseInfoSetting();
    private WirelessAp mWirelessAp = new WirelessAp();
    /**
     * Access-point record held for a later "add to list" step. It is set and read only through the
     * setter and getter below.
     */
    WirelessApData m_apDataForAddList = null;

    private ContentResolver mContentResolver;

    private String mDialNumber;

    private TELEPHONE_STATE mTelephoneState;

    private Area mArea;

    private String mBaseFirmwareFile;

    /**
     * Base numbers are indexes passed to mBaseInfoSetting. changeSelectBase copies the number to
     * connect into the number to register when registration starts in REG_INIT.
     */
    private int m_iBaseNumberToRegist = 0;

    private int m_iBaseNumberToConnect = 0;

    private boolean m_bIsExecutedSearchFromMacAddr = false;

    private boolean m_bIsUiChangeBase = false;

    private boolean m_bIsBaseInfoOnRegistering = false;

    /**
     * Created on the thread that builds the singleton and bound to that thread's Looper.
     * recvBaseSearchTcpMessage posts base-state notifications through it from its worker thread.
     */
    Handler mHandler = new Handler();

    // Base search for wireless AP
    private volatile int m_iTcpRecvPort = -1;

    /**
     * Target address and MAC set by startBaseSearch and read by the UDP send thread. Either may be
     * null, in which case the broadcast address and a zero MAC are used.
     */
    private String m_sBaseIpAddr = null;

    private String m_sBaseMacAddr = null;

    // TCP/UDP threads
    private Thread m_threadUdpSend = null;

    private volatile Thread m_threadTcpReceive = null;

    private Thread m_threadHaltTcpReceive = null;

    /**
     * Search-done flag, changed only through setBaseSearched and read through isBaseSearched.
     */
    private boolean m_isSearched = false;

    private boolean mCallLogSaveFlg;

    private boolean mFrCallLogSaveFlg;

    /**
     * Java runs every field initializer, including mAudioManager = null, the list fields and the
     * Bluetooth adapter lookup, before this body. The assignments made in setAppContext below are
     * therefore not overwritten later.
     */
    private ModelInterface() {
        mDialNumber = "";
        mTelephoneState = TELEPHONE_STATE.IDLE;
        mArea = new Area();
        mBaseFirmwareFile = null;
        mCallLogSaveFlg = false;
        mFrCallLogSaveFlg = false;
        mRingerTone = null;
        mSensorAlarm = null;
        mDtmfNoSendDials = new ArrayList<DIAL_KEY>();
        mTamKind = TAM_KIND.NONE;
        mTransferWallPaperFile = null;
        mTransferRingtoneFile = null;
        mInstance = null;
        setAppContext(MyApplication.getInstance());

        mIfAndroidSystem = new IF_AndroidSystem();
        mIfContacts = new IF_Contacts();

        // These four actions are the ones sendNotify translates into NOTIFY_EVENT values, so an
        // action added here also needs a branch there.
        NotificationReceiver.addListener("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION", this);
        NotificationReceiver.addListener("com.zennolor.psn.android.hmdect.notify.NOTIFY_MISSED_CALLS_INTENT_ACTION", this);
        NotificationReceiver.addListener("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_TAM_INTENT_ACTION", this);
        NotificationReceiver.addListener("com.zennolor.psn.android.hmdect.notify.NOTIFY_VM_MESSAGE_INTENT_ACTION", this);

        mIfAndroidSystem.addIfAndroidSystemListener(this);

        // Fills mIntervals. startTimer ignores any TIMER_TYPE that has no entry, so no named timer
        // can start before this call.
        createTimerMap();

        mCallLog.setContext(MyApplication.getInstance());
        // Clears the "new" marks on stored call-log entries when the model is created.
        mCallLog.updateAllNewOff();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        // Forces audio back to normal mode at start-up and releases Bluetooth SCO routing if a
        // connected headset is already known.
        if (isDetectBluetoothHeadset())
            setBluetoothHeadset(false);

        // Arms the automatic access-point addition with its full retry budget of 2, which
        // autoSelectBase consumes through DecreaseAutoAdd.
        RetryCountAPAutoAdd = AUTO_AP_ADD_RETRY_COUNT;
    }

    /**
     * Lazily builds the singleton. The constructor runs while the class lock is held, so one
     * caller builds it and the others wait, then get the same object.
     */
    public static synchronized ModelInterface getInstance() {
        if (mInstance == null) {
            mInstance = new ModelInterface();
        }
        return mInstance;
    }

    public CallInterface getCallInterface() {
        return CallInterface.getInstance();
    }

    private CallLogData mFrCallLogSave;

    private List<CallLogData> mFrCallLogPools = new ArrayList<CallLogData>();

    /**
     * Listeners receiving timer, notification, download, telephone, proximity, Wi-Fi, SCO and IP
     * events. The add and remove methods keep at most one equal entry per listener.
     */
    private ArrayList<OtherEventListener> mOtherListeners = new ArrayList<OtherEventListener>();

    // for audio control
    private AudioManager mAudioManager = null;

    /**
     * Remaining automatic AP-add attempts: reset by SetAutoAddAPRetry, tested by
     * isRemainAutoAddAP, and lowered by DecreaseAutoAdd without going below 0.
     */
    private int RetryCountAPAutoAdd = 0;

    // for vibrator control
    private VibraterControl mVibraterControl = null;

    /**
     * Return codes of autoSelectBase: 0 means keep the current base, 1 means switch to
     * getBaseNumberToConnect(), and 2 means an error view was already shown.
     */
    public int NOT_CHANGE_BASE = 0;

    public int CHANGE_BASE = 1;

    public int CHANGE_OUS = 2;

    public int AUTO_AP_ADD_RETRY_COUNT = 2;

    private boolean m_isInit = false;

    /**
     * Compares with equals rather than identity, so a listener whose equals matches an existing
     * entry is silently ignored.
     */
    public void addOtherEventListener(OtherEventListener listener) {
        int size = mOtherListeners.size();

        // 1.check for duplication
        for (int i = 0; i < size; i++) {
            if (mOtherListeners.get(i).equals(listener)) {
                return;
            }
        }
        // 2.add unduplicated listener
        mOtherListeners.add(listener);
    }

    /**
     * Removes only the first match and returns at once. The early return also avoids walking past
     * the shifted end of the list.
     */
    public void removeOtherEventListener(OtherEventListener listener) {
        int size = mOtherListeners.size();

        // 1.search listener in stack
        for (int i = 0; i < size; i++) {
            if (mOtherListeners.get(i).equals(listener)) {
                // 2.remove identity listener
                mOtherListeners.remove(i);
                return;
            }
        }
    }

    /**
     * Passes a context to the helper objects without touching sContext, which stays the
     * application context set at construction.
     */
    public void setContext(Context context) {
        mIfAndroidSystem.setContext(context);
        mIfContacts.setContext(context);
        mArea.setContext(context);
        mCallLog.setContext(context);
        CallInterface.getInstance().setContext(context);
    }

    /**
     * Stores the context statically first, because the resolver, AudioManager and Bluetooth proxy
     * requests below all read sContext.
     */
    private void setAppContext(Context context) {
        sContext = context;

        mContentResolver = sContext.getContentResolver();
        mAudioManager = (AudioManager)sContext.getSystemService(Context.AUDIO_SERVICE);

        // Seeds the remembered speaker state from the real speakerphone state, so isSpeakerOn is
        // correct before setSpeakerOn is ever called.
        mIsSpeakerOn = mAudioManager.isSpeakerphoneOn();

        // Asks the adapter for both the HEADSET and A2DP proxies. They arrive later through
        // mProfileListener, not during this call.
        getBluetoothProfiles();
        mVibraterControl = new VibraterControl(context);
        mBaseInfoSetting.setContext(context);
        mWirelessAp.setContext(context);
    }

    public Context getAppContext() {
        return sContext;
    }

    /**
     * Resets per-connection state: the last incoming, outgoing and waiting call data, any running
     * base search, a fixed set of named timers and the firmware version and file names.
     */
    public void clearModelInterfaceInfo() {
        setLastIncomingData(null);
        setLastOutgoingData(null);
        setCallWaitingData(null);

        // stopBaseSerch can block the caller for up to about 10 seconds while it waits for the TCP
        // listener to exit.
        stopBaseSerch();
        stopTimer(TIMER_TYPE.CLOSE);
        stopTimer(TIMER_TYPE.CW_CLOSE);
        stopTimer(TIMER_TYPE.SCAN);

        stopTimer(TIMER_TYPE.RECV_UNREGIST);
        stopTimer(TIMER_TYPE.DTMF_PAUSE_WAIT_END);
        stopTimer(TIMER_TYPE.DTMF_FLASH_WAIT_END);
        stopTimer(TIMER_TYPE.VOICE_QUALITY_ALARM);

        stopTimer(TIMER_TYPE.SCAN_TIMEOUT);
        stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);

        stopTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);

        stopTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
        stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
        stopTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
        stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);

        stopTimer(TIMER_TYPE.NON_OPERATION_TIMER);
        stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_IN);
        stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_OUT);

        // Both firmware strings are reset to "" rather than null, so getters called after a reset
        // return an empty string.
        setFirmwareVersion("");

        setBaseFirmwareFile("");
    }

    public boolean isInit() {
        return m_isInit;
    }

    public void setInit(boolean init) {
        m_isInit = init;
    }

    /********************************************************************************************************************
     * CONTACT DATA OPERATION
     ********************************************************************************************************************/
    public void transferPhoneBookStart(String extNumList, boolean isPhoneData, boolean isPicture) {
        // Each transfer method below follows the same pattern: it first issues the request to
        // HdvcmManager, then records the matching TRANSACTION_STATE in CallInterface.
        HdvcmManager.getInstance().transferPhoneBookStart(extNumList, isPhoneData, isPicture);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PHONEBOOK_DATA_START);
    }

    public void transferPhoneBookData() {
        // The phone-book file comes from IF_Contacts' output path, so contacts must already have
        // been written there.
        String filePath = mIfContacts.getPath();

        HdvcmManager.getInstance().transferPhoneBookData(filePath);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PHONEBOOK_DATA);
    }

    public void transferPhoneBookDataEnd() {
        HdvcmManager.getInstance().transferPhoneBookDataEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PHONEBOOK_DATA_END);
    }

    public void transferPhoneBookPicture(List<IF_Contacts.Contact> contactList) {
        List<HdvcmManager.DataTransferObject> dataTransferObjectList = new ArrayList<HdvcmManager.DataTransferObject>();
        // Contacts are added directly to the list, which relies on IF_Contacts.Contact being a
        // HdvcmManager.DataTransferObject.
        for (IF_Contacts.Contact contact : contactList) dataTransferObjectList.add(contact);

        HdvcmManager.getInstance().transferPhoneBookPicture(dataTransferObjectList);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PICTURE_DATA);
    }

    public void transferPhoneBookPictureEnd() {
        HdvcmManager.getInstance().transferPhoneBookPictureEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PICTURE_DATA_END);
    }

    public void transferPhoneBookEnd() {
        HdvcmManager.getInstance().transferPhoneBookEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_PHONEBOOK_END);
    }

    public void forceStopDataTransfer() {
        // Cancels through HdvcmManager only and leaves the recorded transaction state untouched,
        // unlike transferCancel below.
        HdvcmManager.getInstance().cancelDataTransfer();
    }

    /********************************************************************************************************************
     * WALLPAPER OPERATION
     ********************************************************************************************************************/
    public void transferWallPaperStart(String extNumList) {
        HdvcmManager.getInstance().transferWallPaperStart(extNumList);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_WALLPAPER_DATA_START);
    }

    public void transferWallPaper() {
        // Sends the path stored by setTransferWallPaperFile, which stays null until a caller sets
        // it.
        String filePath = getTransferWallPaperFile();

        HdvcmManager.getInstance().transferWallPaper(filePath);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_WALLPAPER_DATA);
    }

    public void transferWallPaperDataEnd() {
        HdvcmManager.getInstance().transferWallPaperDataEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_WALLPAPER_DATA_END);
    }

    public void transferWallPaperEnd() {
        HdvcmManager.getInstance().transferWallPaperEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_WALLPAPER_DATA_END);
    }

    /********************************************************************************************************************
     * RINGTONE OPERATION
     ********************************************************************************************************************/
    public void transferMusicStart(String extNumList) {
        HdvcmManager.getInstance().transferMusicStart(extNumList);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_RINGTONE_DATA_START);
    }

    public void transferMusic() {
        // Sends the path stored by setTransferRingtoneFile, which starts as null.
        String filePath = getTransferRingtoneFile();

        HdvcmManager.getInstance().transferMusic(filePath);

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_RINGTONE_DATA);
    }

    public void transferMusicDataEnd() {
        HdvcmManager.getInstance().transferMusicDataEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_RINGTONE_DATA_END);
    }

    public void transferMusicEnd() {
        HdvcmManager.getInstance().transferMusicEnd();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_RINGTONE_DATA_END);
    }

    /********************************************************************************************************************
     * COMMON OPERATION
     ********************************************************************************************************************/
    public void transferCancel() {
        // Asks HdvcmManager to cancel and marks the transaction as TRANSFER_CANCEL, so
        // state-driven code sees the cancellation.
        HdvcmManager.getInstance().transferCancel();

        getCallInterface().setTransactionState(TRANSACTION_STATE.TRANSFER_CANCEL);
    }

    public void transferFirmwareVersion() {
        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = getBaseInfo(getBaseNumberToConnect());
        String targetUrl = getTargetFirmwareUrl(baseInfo.mIpAddress, "80", FirmwareUriType.BASE_ALIVE);

        HdvcmManager.getInstance().transferFirmwareVersion(targetUrl);
    }

    public void transferFirmwareVersion(TransferHttpClient.BooleanResultListener listener) {
        // Same URL as the overload above, but the outcome is reported to the given
        // BooleanResultListener.
        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = getBaseInfo(getBaseNumberToConnect());
        String targetUrl = getTargetFirmwareUrl(baseInfo.mIpAddress, "80", FirmwareUriType.BASE_ALIVE);

        HdvcmManager.getInstance().transferFirmwareVersion(targetUrl, listener);
    }

    public void transferFirmwareUpload() {
        Context context;

        // Falls back to the application object when sContext has not been set. The same fallback
        // is repeated in the expansion-file methods.
        if (null == sContext) {
            context = MyApplication.getInstance();
        } else {
            context = sContext;
        }

        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = getBaseInfo(getBaseNumberToConnect());

        FirmwareVersionInfo info = new FirmwareVersionInfo(context);
        // Extracts the firmware image from the expansion file. The path may be null, which is
        // logged and then still passed to transferFirmware.
        String filePath = info.extractFirmwareFile();

        Log.d(TAG, "firmware path: " + (filePath != null ? filePath : "(null)"));
        String targetUrl = getTargetFirmwareUrl(baseInfo.mIpAddress, "80", FirmwareUriType.FILE_TRANSFER);

        HdvcmManager.getInstance().transferFirmware(targetUrl, filePath);
    }

    public void transferFirmwareStart() {
        // Issues the start step to HdvcmManager and records no transaction state.
        HdvcmManager.getInstance().transferFirmwareStart();
    }

    /********************************************************************************************************************
     * EXPANSION FILE OPERATION
     ********************************************************************************************************************/

    public boolean hasNewFirmware() {
        // Returns a constant false, whatever files are present.
        return false;
    }

    public void setExpansionFileDownloading(boolean mode) {
        mExpansionFileDownloading = mode;
    }

    public boolean expansionFileDownloading() {
        return mExpansionFileDownloading;
    }

    public boolean expansionFileExists() {
        Context context;

        if (null == sContext) {
            context = MyApplication.getInstance();
        } else {
            context = sContext;
        }

        // Delegates to FirmwareVersionInfo, which decides from the context whether the expected
        // expansion file is already stored.
        return FirmwareVersionInfo.expansionFileExists(context);
    }

    public IStub getDownloaderClientStub() {
        return mDownloaderClientStub;
    }

    public void downloadExpansionFile() {
        // Does nothing at all when the expansion file already exists. In that case listeners get
        // no completion callback from this call.
        boolean expansionFileExists = expansionFileExists();

        try {
            if (!expansionFileExists) {
                Context context;

                if (null == sContext) {
                    context = MyApplication.getInstance();
                } else {
                    context = sContext;
                }

                // The stub routes downloader-service callbacks to this object's IDownloaderClient
                // methods.
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionFileDownloaderService.class);

                // Notification tap target: an activity intent for the app's own NO_NOTIFY action,
                // restricted to this package and marked FLAG_IMMUTABLE.
                Intent intent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
                intent.setPackage(context.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(context, pendingIntent,
                        ExpansionFileDownloaderService.class);

                // When a download is needed, connecting the stub leads to onServiceConnected.
                // Otherwise listeners are told right away that the file is complete.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    mDownloaderClientStub.connect(context);
                } else {
                    for (OtherEventListener listener : mOtherListeners) {
                        listener.expansionFileDownloadCompleted();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Raised when the package cannot be found. The failure is only logged, and listeners
            // receive no callback.
            Log.e(TAG, "downloadExpansionFile(): NameNotFoundException: " + e.getMessage());
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Builds the service proxy and registers this client's messenger with it. The later state
        // callbacks depend on this registration.
        mDownloaderService = DownloaderServiceMarshaller.CreateProxy(m);
        mDownloaderService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Context context;

        if (null == sContext) {
            context = MyApplication.getInstance();
        } else {
            context = sContext;
        }

        // The raw downloader state numbers map to three actions. Case 5 disconnects and reports
        // completion, cases 7 and 12 to 18 disconnect and report failure, and cases 8 and 9 allow
        // the cellular network and continue. Cases 1 to 4 are ignored. Any other value only
        // disconnects, and only when the stub exists.
        switch (newState) {
        case 1:
        case 2:
        case 3:
        case 4:
            // these states are not handled
            break;
        case 5:
            mDownloaderClientStub.disconnect(context);
            for (OtherEventListener listener : mOtherListeners) {
                listener.expansionFileDownloadCompleted();
            }
            break;
        case 7:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
            mDownloaderClientStub.disconnect(context);
            for (OtherEventListener listener : mOtherListeners) {
                listener.expansionFileDownloadFailed();
            }
            break;
        case 8:
        case 9:
            // allow the download over the cellular network and continue
            mDownloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            mDownloaderService.requestContinueDownload();
            break;
        default:
            if (mDownloaderClientStub != null) {
                mDownloaderClientStub.disconnect(context);
            }
            break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
    }

    /**
     * Chooses the URI to play for a tone type. For the two ringer types it first test-prepares the
     * supplied URI and falls back to a bundled raw resource when that fails. Every other listed
     * type maps to a fixed resource, and unlisted types give null.
     */
    private Uri getToneUri(TONE_TYPE toneType, Uri ringingUri) {

        boolean isValidUri;
        // Throw-away player used only to check that the ringtone URI can be opened and prepared.
        // It is reset and released before the method returns.
        MediaPlayer ringerTone = new MediaPlayer();
        isValidUri = false;
        Uri rtnUri = null;
        // An empty or null ringing URI skips the probe, so isValidUri stays false and the bundled
        // ring sound is chosen.
        if ((toneType == TONE_TYPE.LANDLINE_RINGER_TONE || toneType == TONE_TYPE.INTERCOM_RINGER_TONE) && ringingUri != null
                && ringingUri.toString().length() > 0) {
            try {
                ringerTone.setDataSource(sContext, ringingUri);
                ringerTone.prepare();
                isValidUri = true;
            } catch (IllegalStateException e) {
                Log.e(TAG, "ModelInterface:getToneUri():IllegalStateException: " + e.getMessage());
            } catch (IOException e) {
                Log.w(TAG, "ModelInterface:getToneUri():IOException: " + e.getMessage());
            } finally {
                // Resets after both success and failure, so the player can be released below
                // whatever happened.
                ringerTone.reset();
            }
        }
        ringerTone.release();

        switch (toneType) {
        case LANDLINE_RINGER_TONE:
            if (isValidUri) {
                rtnUri = ringingUri;
            } else {
                // Example: a deleted custom ringtone makes prepare throw IOException, so the
                // landline ringer falls back to the app's raw "ring" resource.
                rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.ring);
            }
            break;
        case INTERCOM_RINGER_TONE:
            if (isValidUri) {
                rtnUri = ringingUri;
            } else {
                rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.ring_ext);
            }
            break;
        case INT_RING_BACK_TONE:
            rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.ring_back_tone);
            break;
        case BUSY_TONE:
            rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.busey_tone);
            break;
        case INTERRUPT_TONE:
            rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.interrupt_tone);
            break;
        case HOLD_ALARM:
            rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.hold_alarm_tone);
            break;
        case INDOOR_CAMERA_ALARM:
            rtnUri = Uri.parse("android.resource://" + sContext.getPackageName() + "/" + R.raw.alarm);
            break;
        // VOICE_QUALITY_ALARM, OUS_ALARM and SENSOR_ALARM reach this branch and get null. playTone
        // sends those types to their own players before the URI is used.
        default:
            break;
        }

        return rtnUri;
    }

    /**
     * Plays a call-progress tone, a ringer or an alarm on the matching audio stream. Alarm types
     * use separate MediaPlayers so they do not replace mRingerTone. A request for the tone already
     * playing with the same URI is ignored, and any other request stops the current tone before
     * starting the new one.
     */
    public void playTone(TONE_TYPE toneType, Uri ringingUri, RING_PATTERN ringPattern) {

        // Resolved before any branch, so the "already playing" check below compares against the
        // same fallback URI that would actually be played.
        Uri toneUri = getToneUri(toneType, ringingUri);
        Log.d(TAG, "[tone data]" + "mToneType=" + mToneType + " mToneUri=" + mToneUri + " toneType=" + toneType + " toneUri="
                + toneUri);

        // These alarms use their own players and leave mRingerTone, mToneType and mToneUri
        // untouched, so a ringer can keep playing underneath.
        if (toneType == TONE_TYPE.VOICE_QUALITY_ALARM || toneType == TONE_TYPE.OUS_ALARM) {
            playVoiceQualityAlarm(toneType);
        } else if (toneType == TONE_TYPE.SENSOR_ALARM) {
            playSensorAlarm(toneType);
        } else if (mRingerTone != null && mRingerTone.isPlaying() && mToneType == toneType && mToneUri.equals(toneUri)) {
            Log.d(TAG,"NOP tone");
            return;
        } else {
            // stopTone also restores saved alarm and ring volumes and stops the vibrator. The
            // vibrator is turned back on just below for ringer types.
            if (mRingerTone != null) {
                Log.d(TAG,"STOP tone");
                stopTone();
            }

            // Recorded before the player exists, so the duplicate check above works for the next
            // request.
            mToneType = toneType;
            mToneUri = toneUri;
            if (toneType == TONE_TYPE.LANDLINE_RINGER_TONE || toneType == TONE_TYPE.INTERCOM_RINGER_TONE) {
                setRingVibrator(true);
                // Silent ringtone: the vibrator has already started, and no sound or step-up timer
                // is created. mToneType stays set while mRingerTone is null.
                if (ringingUri.toString().equals(RINGTONE_SILENT)) {
                    return;
                }
                // The two step-up patterns create the same timer type with different timing: the
                // _TEL variant passes 10000 instead of 5000 as its first timing argument. The
                // pattern is then normalised to STEP_UP_RINGER so the ramp code below handles
                // both.
                if (ringPattern == RING_PATTERN.STEP_UP_RINGER && mStepupRingerTimer == null) {
                    mStepupRingerTimer = new IF_Timer(TIMER_TYPE.STEP_UP_RINGER, 5000, 5000);
                } else if (ringPattern == RING_PATTERN.STEP_UP_RINGER_TEL && mStepupRingerTimer == null) {
                    mStepupRingerTimer = new IF_Timer(TIMER_TYPE.STEP_UP_RINGER, 10000, 5000);
                    ringPattern = RING_PATTERN.STEP_UP_RINGER;
                }
            }
            // The stream type must be set before setDataSource and prepare below, so it is chosen
            // first.
            mRingerTone = new MediaPlayer();
            
            switch (toneType) {
            case LANDLINE_RINGER_TONE:
            case INTERCOM_RINGER_TONE:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_RING)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_RING);
                break;
            case INT_RING_BACK_TONE:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_VOICE_CALL)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                break;
            case BUSY_TONE:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_VOICE_CALL)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                break;
            case INTERRUPT_TONE:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_VOICE_CALL)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                break;
            case HOLD_ALARM:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_ALARM)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Saves the user's alarm volume only once. Repeated HOLD_ALARM tones do not
                // overwrite it with the forced value 2.
                if (firstAlertVolume == unsavedfirstAlertVolume) {
                    firstAlertVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
                }
                break;
            case INDOOR_CAMERA_ALARM:
                Log.d(TAG, "@DEBUG playTone : setAudioStreamType (STREAM_VOICE_CALL)");
                mRingerTone.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                break;
            default:
                break;
            }

            try {
                mRingerTone.setDataSource(sContext, mToneUri);
                mRingerTone.prepare();
                // Busy, hold, ring-back, ringer and camera-alarm tones loop until stopTone is
                // called. Any other type plays once.
                if (toneType == TONE_TYPE.BUSY_TONE || toneType == TONE_TYPE.HOLD_ALARM
                        || toneType == TONE_TYPE.INT_RING_BACK_TONE || toneType == TONE_TYPE.LANDLINE_RINGER_TONE
                        || toneType == TONE_TYPE.INTERCOM_RINGER_TONE || toneType == TONE_TYPE.INDOOR_CAMERA_ALARM) {
                    mRingerTone.setLooping(true);
                } else {
                    mRingerTone.setLooping(false);
                }
                // Step-up ringer: start quietly and raise the volume on every timer tick
                if ((toneType == TONE_TYPE.LANDLINE_RINGER_TONE || toneType == TONE_TYPE.INTERCOM_RINGER_TONE)
                        && ringPattern == RING_PATTERN.STEP_UP_RINGER) {
                    // Starts the ramp at min(2, normal volume). Example with a normal volume of 7:
                    // the ramp starts at 2 and each tick adds 2, giving 4 and then 6. At the next
                    // tick 6 + 2 = 8 exceeds 7, so the volume is set to 7 and the timer stops.
                    mRingToneNormalVol = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                    if (mRingToneNormalVol > 2) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
                    } else {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mRingToneNormalVol, 0);
                    }
                    // The anonymous listener shares mAudioManager, mRingToneNormalVol and
                    // mStepupRingerTimer with this class, so stopTone's nulling of the timer ends
                    // the ramp.
                    mStepupRingerTimer.timerStart(new IF_TimerListener() {

                        @Override
                        public void sendEndTimer(TIMER_TYPE id, boolean isSuccess) {
                            if (mAudioManager != null) {
                                if (mAudioManager.getStreamVolume(AudioManager.STREAM_RING) + 2 <= mRingToneNormalVol) {
                                    mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
                                            mAudioManager.getStreamVolume(AudioManager.STREAM_RING) + 2, 0);
                                } else {
                                    mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mRingToneNormalVol, 0);
                                    mStepupRingerTimer.timerStop();
                                }
                            }
                        }
                    });
                }
                Log.d(TAG,"START tone");
                // Started only after looping and the initial step-up volume have been set, so the
                // first audible frames are already at the reduced volume.
                mRingerTone.start();

            } catch (IllegalArgumentException e) {
                Log.e("ModelInterface:playTone():IllegalArgumentException", "ModelInterface:playTone():IllegalArgumentException: "
                        + e.getMessage());
                // On any setup failure stopTone releases the half-built player, restores volumes
                // and stops the vibrator, leaving no stale tone state.
                stopTone();
            } catch (SecurityException e) {
                Log.e("ModelInterface:playTone():SecurityException", "ModelInterface:playTone():SecurityException: " + e.getMessage());
                stopTone();
            } catch (IllegalStateException e) {
                Log.e("ModelInterface:playTone():IllegalStateException", "ModelInterface:playTone():IllegalStateException: "
                        + e.getMessage());
                stopTone();
            } catch (IOException e) {
                Log.e("ModelInterface:playTone():IOException", "ModelInterface:playTone():IOException: " + e.getMessage());
                stopTone();
            }
        }

    }

    /**
     * Stops and releases the ringer player. It then restores the alarm volume saved by HOLD_ALARM
     * and the ring volume changed by a step-up ring, and stops the ring vibrator. Each step checks
     * its own state, so calling it when nothing is playing is harmless.
     */
    public void stopTone() {
        if (mRingerTone != null) {
            if (mRingerTone.isPlaying()) {
                mRingerTone.stop();
            }
            mRingerTone.release();
            mRingerTone = null;
            mToneType = null;
            mToneUri = null;
        }
        // Restores only when a real volume was saved. The -1 sentinel means HOLD_ALARM never
        // changed the alarm volume.
        if (firstAlertVolume > unsavedfirstAlertVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, firstAlertVolume, 0);
            firstAlertVolume = unsavedfirstAlertVolume;
        }
        // Writes back mRingToneNormalVol even if the tone stopped mid-ramp, so the user's ring
        // volume is not left at the reduced step value.
        if (mStepupRingerTimer != null) {
            mStepupRingerTimer.timerStop();
            mStepupRingerTimer = null;
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mRingToneNormalVol, 0);
        }
        setRingVibrator(false);
    }

    /**
     * Plays the short alarm once on its own player. It is skipped for VOICE_QUALITY_ALARM when
     * that setting is off, while OUS_ALARM plays whatever the setting says.
     */
    private void playVoiceQualityAlarm(TONE_TYPE toneType) {

        // If toneType is VOICE_QUALITY_ALARM and VoiceQualityAlarm setting is disable,
        // function return.
        if (toneType != TONE_TYPE.VOICE_QUALITY_ALARM && toneType != TONE_TYPE.OUS_ALARM) {
            return;
        }
        if (toneType == TONE_TYPE.VOICE_QUALITY_ALARM && !isVoiceQualityAlarm()) {
            return;
        }

        // Releases the previous alarm player before creating a new one, so a quick repeat replaces
        // the older alarm instead of leaking it.
        if (mVoiceQualityAlarm != null) {
            mVoiceQualityAlarm.release();
            mVoiceQualityAlarm = null;
        }

        try {
            Uri uriVQA = Uri.parse("android.resource://" + sContext.getPackageName() + "/2131099657");
            mVoiceQualityAlarm = new MediaPlayer();

            // OUS_ALARM outside communication mode uses the ring stream. VOICE_QUALITY_ALARM, or
            // any alarm during MODE_IN_COMMUNICATION, goes to the voice-call stream.
            if (toneType != TONE_TYPE.VOICE_QUALITY_ALARM && mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                Log.d(TAG, "@DEBUG playVoiceQualityAlarm : setAudioStreamType (STREAM_RING)");
                mVoiceQualityAlarm.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                Log.d(TAG, "@DEBUG playVoiceQualityAlarm : setAudioStreamType (STREAM_VOICE_CALL)");
                mVoiceQualityAlarm.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            mVoiceQualityAlarm.setLooping(false);
            mVoiceQualityAlarm.setDataSource(sContext, uriVQA);
            mVoiceQualityAlarm.prepare();
            mVoiceQualityAlarm.start();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "ModelInterface:playVoiceQualityAlarm()");
            Log.e(TAG, "\t Voice Quality Alarm: IllegalArgumentException: " + e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, "ModelInterface:playVoiceQualityAlarm()");
            Log.e(TAG, "\t Voice Quality Alarm: SecurityException: " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(TAG, "ModelInterface:playVoiceQualityAlarm()");
            Log.e(TAG, "\t Voice Quality Alarm: IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "ModelInterface:playVoiceQualityAlarm()");
            Log.e(TAG, "\t Voice Quality Alarm: IOException: " + e.getMessage());
        }

    }

    /**
     * Same pattern as playVoiceQualityAlarm, but with no setting check. It always plays on the
     * voice-call stream through its own player.
     */
    private void playSensorAlarm(TONE_TYPE toneType) {

        // Only SENSOR_ALARM is played here.
        if (toneType != TONE_TYPE.SENSOR_ALARM) {
            return;
        }

        if (mSensorAlarm != null) {
            mSensorAlarm.release();
            mSensorAlarm = null;
        }

        try {
            Uri uriSA = Uri.parse("android.resource://" + sContext.getPackageName() + "/2131099657");
            mSensorAlarm = new MediaPlayer();

            Log.d(TAG, "@DEBUG playSensorAlarm : setAudioStreamType (STREAM_VOICE_CALL)");
            mSensorAlarm.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mSensorAlarm.setLooping(false);
            mSensorAlarm.setDataSource(sContext, uriSA);
            mSensorAlarm.prepare();
            mSensorAlarm.start();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "ModelInterface:playSensorAlarm()");
            Log.e(TAG, "\t Sensor Alarm: IllegalArgumentException: " + e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, "ModelInterface:playSensorAlarm()");
            Log.e(TAG, "\t Sensor Alarm: SecurityException: " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(TAG, "ModelInterface:playSensorAlarm()");
            Log.e(TAG, "\t Sensor Alarm: IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "ModelInterface:playSensorAlarm()");
            Log.e(TAG, "\t Sensor Alarm: IOException: " + e.getMessage());
        }

    }

    public void setAudioMode(int mode) {
        mAudioManager.setMode(mode);
    }

    /**
     * Returns 1 or 0 rather than a boolean, so callers test the mode through an integer.
     */
    public int isModeInCommunication() {
        return mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION ? 1 : 0;
    }

    /**
     * Taken from the default adapter during field initialization. getBluetoothProfiles calls it
     * without a null check.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private BluetoothA2dp mBluetoothA2dp;

    private BluetoothHeadset mBluetoothHeadset = null;

    /**
     * flg to determine whether speaker is placed
     */
    private boolean mIsSpeakerOn = false;

    /**
     * Set from outside once the speaker audio stream is running. setSpeakerOn will not switch the
     * speakerphone on before this flag is true.
     */
    private boolean mIsSpeakerStreamRunning = false;

    /**
     * Receives the headset and A2DP proxies asynchronously after getBluetoothProfiles and clears
     * them on disconnect. Until a proxy arrives, the headset checks below return false.
     */
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {

            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "onServiceConnected() mBluetoothHeadset is set");
                mBluetoothHeadset = (BluetoothHeadset)proxy;
            } else if (profile == BluetoothProfile.A2DP) {
                Log.d(TAG, "onServiceConnected() mBluetoothA2dp is set");
                mBluetoothA2dp = (BluetoothA2dp)proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                Log.e(TAG, "onServiceDisconnected() mBluetoothHeadset = null");
            } else if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = null;
                Log.e(TAG, "onServiceDisconnected() mBluetoothA2dp = null");
            }
        }
    };

    /**
     * Records the requested state first, so isSpeakerOn reports the request even when it is
     * deferred. It then applies the change only if the speakerphone state differs and, for "on",
     * only once the speaker stream is running, releasing Bluetooth SCO first.
     */
    public void setSpeakerOn(boolean onoff) {
        mIsSpeakerOn = onoff;

        if (mAudioManager.isSpeakerphoneOn() == onoff) {
            // If onoff is same as the current setting, just return.
            return;
        }

        // A deferred "on" stays in mIsSpeakerOn only. Something must call setSpeakerOn(true) again
        // once setSpeakerOnStreamRunning(true) has been made.
        if (onoff && !isSpeakerOnStreamRunning()) {
            // If onoff is to set true, before audio stream for speaker is running, do nothing.
            return;
        }

        // Speaker and Bluetooth SCO are kept exclusive: turning the speaker on first routes audio
        // away from an active headset.
        if (onoff && isDetectBluetoothHeadset() && isBluetoothHeadset()) {
            setBluetoothHeadset(false);
        }

        mAudioManager.setSpeakerphoneOn(onoff);
    }

    public boolean isSpeakerOn() {
        return mIsSpeakerOn;
    }

    public void setSpeakerOnStreamRunning(boolean isRunning){
        mIsSpeakerStreamRunning = isRunning;
    }
    
    public boolean isSpeakerOnStreamRunning(){
        return mIsSpeakerStreamRunning;
    }

    private void getBluetoothProfiles() {
        mBluetoothAdapter.getProfileProxy(sContext, mProfileListener, BluetoothProfile.HEADSET);
        mBluetoothAdapter.getProfileProxy(sContext, mProfileListener, BluetoothProfile.A2DP);
    }

    /**
     * True when the headset proxy exists and reports at least one connected device. Audio routing
     * is not checked here.
     */
    public boolean isDetectBluetoothHeadset() {
        
        if (mBluetoothHeadset == null) {
            Log.e(TAG, "isDetectBluetoothHeadset() mBluetoothHeadset instance is null");
            return false;
        }

        boolean result = false;
        List<BluetoothDevice> devicesHeadset = mBluetoothHeadset.getConnectedDevices();
        for (BluetoothDevice device : devicesHeadset) {
            result = true;
        }

        return result;
    }

    public boolean isWiredHeadsetOn() {
        return mAudioManager.isWiredHeadsetOn();
    }

    /**
     * Routes call audio to or from a Bluetooth headset through SCO. It returns false only when no
     * connected headset is known, and true otherwise, even when the retry path does nothing.
     */
    public boolean setBluetoothHeadset(boolean onoff) {
        
        boolean result = false;

        if (!isDetectBluetoothHeadset()) {
            Log.e(TAG, "setBluetoothHeadset() BluetoothHeadset nonDetect");
            return result;
        }

        // Mirror of setSpeakerOn: switching to the headset first turns the speaker off, so both
        // routes are never requested together.
        if (onoff && isSpeakerOn()) {
            setSpeakerOn(false);
        }

        // For "on", SCO is started before the flag is set. For "off", the flag is cleared before
        // SCO is stopped.
        if (!mAudioManager.isBluetoothScoOn() && onoff) {
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(onoff);
        } else if (mAudioManager.isBluetoothScoOn() && !onoff) {
            mAudioManager.setBluetoothScoOn(onoff);
            mAudioManager.stopBluetoothSco();
        } else {
            Log.e(TAG, "setBluetoothHeadset() status error (status:" + mAudioManager.isBluetoothScoOn() + ") ("
                    + onoff + ")");
            // Reached when AudioManager already reports the requested SCO state, for example
            // asking for "on" while SCO is on. retryBluetoothHeadset then checks whether audio is
            // really connected.
            retryBluetoothHeadset(onoff);
        }

        result = true;

        return result;
    }

    /**
     * Handles a request whose SCO state already matches. When SCO is on but no headset audio is
     * connected, it restarts SCO. Matching "off" states need nothing.
     */
    private void retryBluetoothHeadset(boolean onoff) {
        if (mAudioManager.isBluetoothScoOn() && onoff) {
            if (isBluetoothHeadset()) {
                Log.d(TAG, "retryBluetoothHeadset() true,true return");
                return;
            } else {
                // Clears the flag, starts SCO again and sets the flag, so the audio path to the
                // headset is rebuilt.
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                Log.d(TAG, "retryBluetoothHeadset() reset BluetoothSco");
            }
        } else if (!mAudioManager.isBluetoothScoOn() && !onoff) {
            Log.d(TAG, "retryBluetoothHeadset() false,false return");
            return;
        } else {
            Log.e(TAG, "retryBluetoothHeadset() program error");
        }
    }

    /**
     * Stricter than isDetectBluetoothHeadset: true only when AudioManager reports SCO on and at
     * least one connected headset has an audio connection.
     */
    public boolean isBluetoothHeadset() {
        
        if (mBluetoothHeadset == null) {
            Log.e(TAG, "isBluetoothHeadset() mBluetoothHeadset instance is null");
            return false;
        }

        boolean result = false;
        boolean isScoOn = mAudioManager.isBluetoothScoOn();

        Log.d(TAG, "isBluetoothScoOn() returns " + isScoOn);

        List<BluetoothDevice> devicesHeadset = mBluetoothHeadset.getConnectedDevices();
        for (BluetoothDevice dev : devicesHeadset) {
            if (mBluetoothHeadset.isAudioConnected(dev) && isScoOn) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The unmute is skipped while the HD camera connection is active. Otherwise the unmute goes to
     * HdvcmManager.
     */
    public void forceUnMuteMic() {
        
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

        if (sni.isHdcamConnected()) {
            HmdectLog.i("HD Camera is connected. Don't call forceUnMuteMic.");
        } else {
            HdvcmManager.getInstance().forceUnMuteMic();
        }
        
    }

    public void setMicMutedForUser(boolean onoff) {
        HdvcmManager.getInstance().setMicMutedForUser(onoff);
    }

    public boolean isMicMutedForUser() {
        
        boolean blMute = false;

        blMute = HdvcmManager.getInstance().isMicMutedForUser();

        return blMute;
    }

    public void setMicMutedForSystem(boolean onoff, long dtmf) {
        HdvcmManager.getInstance().setMicMutedForSystem(onoff, dtmf);
    }

    public void setMicMutedForDTMF(boolean onoff, long dtmf) {
        HdvcmManager.getInstance().setMicMutedForDTMF(onoff, dtmf);
    }

    /**
     * The ring vibrator follows the ringer: playTone turns it on for ringer types, and stopTone
     * turns it off.
     */
    public void setRingVibrator(boolean on) {
        if (on) {
            mVibraterControl.startRingVibrator();
        } else {
            mVibraterControl.stopRingVibrator();
        }
    }

    public void setRssiNotifyEnabled(boolean enable) {
        HdvcmManager.getInstance().setRssiNotifyEnabled(enable);
    }

    public void startButtonVibrator() {
        mVibraterControl.startButtonVibrator();
    }

    // for dial edit
    private ArrayList<DIAL_KEY> mDtmfNoSendDials = new ArrayList<DIAL_KEY>();

    /**
     * Last DTMF key actually sent. It starts as DIAL_KEY.NON and is set only through
     * setLastSentDtmfDial.
     */
    private DIAL_KEY mLastSentDtmfDial = DIAL_KEY.NON;

    /**
     * Returns the same field as getTelephoneState, which is kept up to date by
     * telephoneStateChanged.
     */
    public TELEPHONE_STATE getUsedTelephone() {
        return mTelephoneState;
    }

    public TELEPHONE_STATE getTelephoneState() {
        return mTelephoneState;
    }

    public void startTelephone() {
        startTelephone(getDial());
    }

    public void callTelephone() {
        callTelephone(getDial());
    }

    public void startTelephone(String dial) {
        mIfAndroidSystem.startTelephone(dial);
    }

    public void callTelephone(String dial) {
        mIfAndroidSystem.callTelephone(dial);
    }

    /**
     * mDialNumber is never null here: the constructor and clearDial set "". setDial and
     * setPreviousDial could store null, which would make this call throw.
     */
    public boolean isDial() {
        return mDialNumber.length() != 0;
    }

    public void setDial(String number) {
        mDialNumber = number;
    }

    public String getDial() {
        return mDialNumber;
    }

    public void clearDial() {
        mDialNumber = "";
    }

    public boolean isDtmfDial() {
        return mDtmfNoSendDials.size() != 0;
    }

    /**
     * DIAL_KEYs waiting to be sent as DTMF form a FIFO queue: add appends, getDtmfDial peeks at
     * index 0, and delDtmfDial removes index 0.
     */
    public void addDtmfDial(DIAL_KEY dial) {
        mDtmfNoSendDials.add(dial);
    }

    public DIAL_KEY getDtmfDial() {
        // Returns null for an empty queue instead of throwing, so callers can loop until null.
        return !isDtmfDial() ? null : mDtmfNoSendDials.get(0);
    }

    public void delDtmfDial() {
        if (isDtmfDial())
            mDtmfNoSendDials.remove(0);
    }

    public void clearDtmfDial() {
        mDtmfNoSendDials.clear();
    }

    public void setLastSentDtmfDial(DIAL_KEY dial) {
        mLastSentDtmfDial = dial;
    }

    public DIAL_KEY getLastSentDtmfDial() {
        return mLastSentDtmfDial;
    }

    /**
     * Replaces the current dial string with the previous number from the call log, for a redial.
     */
    public void setPreviousDial() {
        mDialNumber = mCallLog.getPreviousDial();
    }

    /**
     * Gets the call log data.
     * 
     * @param status
     *            the status
     * 
     * @return the call log data
     */
    public List<CallLogData> getCallLogData(CALL_LOG_STATUS status) {
        return mCallLog.getCallLogData(status);
    }

    public CallLogData getCallLogRealData(CallLogData data) {
        return mCallLog.getCallLogRealData(data);
    }

    public void setCallLogChecked(CallLogData data) {
        mCallLog.setCallLogChecked(data);
    }

    /**
     * Update all new off.
     */
    public void updateAllNewOff() {
        mCallLog.updateAllNewOff();
    }

    /**
     * Update call log status.
     * 
     * @param data
     *            the data
     * @param status
     *            the status
     */
    public void updateCallLogStatus(CallLogData data, CALL_LOG_STATUS status) {
        mCallLog.updateCallLogStatus(data, status);
    }

    /**
     * Update call log dial.
     * 
     * @param data
     *            the data
     */
    public void updateCallLogDial(CallLogData data) {
        mCallLog.updateCallLogDial(data);
    }

    /**
     * 通話時間の更新
     * 
     * @param time
     *            時間
     */
    public void setCallLogTime(int time) {
        mCallLog.updateCallLogTime(time);
    }

    /**
     * Insert call log.
     * 
     * @param data
     *            the data
     */
    public void insertCallLog(CallLogData data) {
        // Null data, a null number or an empty number is dropped without storing anything.
        if (data == null || data.getDialNumber() == null || data.getDialNumber().length() <= 0)
            return;
        // Truncates in place, so the caller's CallLogData object also holds the shortened number
        // afterwards.
        if (data.getDialNumber().length() > MAX_URI_LENGTH) {
            data.setDialNumber(data.getDialNumber().substring(0, MAX_URI_LENGTH));
        }
        mCallLog.insertCallLog(data);
    }

    /**
     * Delete call log.
     * 
     * @param status
     *            the status
     */
    public void deleteCallLog(CALL_LOG_STATUS status) {
        mCallLog.deleteCallLog(status);
    }

    /**
     * Delete call log.
     * 
     * @param data
     *            the data
     */
    public void deleteCallLog(CallLogData data) {
        mCallLog.deleteCallLog(data);
    }

    /**
     * Clear last call log.
     */
    public void clearLastCallLog() {
        mCallLog.clearLastCallLog();
    }

    /**
     * Sets the last call log.
     * 
     * @param callLog
     *            the new last call log
     */
    public void setLastCallLog(CallLogData callLog) {

        mCallLog.setLastCallLog(callLog);
    }

    /**
     * @param data
     *            Setting for CallLogData selected in call log
     */
    public void setCallLogSave(CallLogData data) {
        // Holds one call-log record chosen by the user, with the two flags below, until the next
        // set call replaces it.
        mFrCallLogSave = data;
        Log.d(TAG, "setCallLogSave() mFrCallLogSave=" + mFrCallLogSave);
    }

    /**
     * Get saved CallLogData
     * 
     * @return CallLogData
     */
    public CallLogData getCallLogSave() {
        Log.d(TAG, "getCallLogSave() mFrCallLogSave=" + mFrCallLogSave);
        return mFrCallLogSave;
    }

    /**
     * Set flag for ForegroundCall CallLog Save
     * 
     * @param flg
     *            Customize flag
     */
    public void setFrCallLogSaveFlg(boolean flg) {
        mFrCallLogSaveFlg = flg;
        Log.d(TAG, "setFrCallLogSaveFlg() mFrCallLogSaveFlg=" + mFrCallLogSaveFlg);
    }

    /**
     * check whether foreground call log save is enabled or not
     * 
     * @return boolean
     */
    public boolean isFrCallLogSave() {
        Log.d(TAG, "isFrCallLogSave() mFrCallLogSaveFlg=" + mFrCallLogSaveFlg);
        return mFrCallLogSaveFlg;
    }

    /**
     * Set flag for Call Log Save
     * 
     * @param flg
     *            Customize flag
     */
    public void setCallLogSaveFlg(boolean flg) {
        mCallLogSaveFlg = flg;
        Log.d(TAG, "setCallLogSaveFlg() mCallLogSaveFlg=" + mCallLogSaveFlg);
    }

    /**
     * Check whether Call Log Save is enabled or not
     * 
     * @return boolean
     */
    public boolean isCallLogSave() {
        Log.d(TAG, "isCallLogSave() mCallLogSaveFlg=" + mCallLogSaveFlg);
        return mCallLogSaveFlg;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the pool.
     */
    public List<CallLogData> getFrCallLogPools() {
        Log.d(TAG, "getFrCallLogPools() mFrCallLogPools=" + mFrCallLogPools);
        return mFrCallLogPools;
    }

    public void addFrCallLogPools(CallLogData dial) {
        mFrCallLogPools.add(dial);
    }

    public void clearFrCallLogPools() {
        mFrCallLogPools.clear();
    }

    /**
     * mLastIncomingData, mCallWaitingData and mLastOutgoingData are all reset to null by
     * clearModelInterfaceInfo.
     */
    private CallLogData mLastIncomingData = null;

    public CallLogData getLastIncomingData() {
        Log.d(TAG, "getLastIncomingData() mLastIncomingData=" + mLastIncomingData);
        return mLastIncomingData;
    }

    public void setLastIncomingData(CallLogData data) {
        mLastIncomingData = data;
        Log.d(TAG, "setLastIncomingData() mLastIncomingData=" + mLastIncomingData);

    }

    /**
     * Last call waiting data
     */
    private CallLogData mCallWaitingData = null;

    public CallLogData getCallWaitingData() {
        Log.d(TAG, "getCallWaitingData() mCallWaitingData=" + mCallWaitingData);
        return mCallWaitingData;
    }

    public void setCallWaitingData(CallLogData data) {
        mCallWaitingData = data;
        Log.d(TAG, "setCallWaitingData() mCallWaitingData=" + mCallWaitingData);
    }

    private CallLogData mLastOutgoingData = null;

    public CallLogData getLastOutgoingData() {
        return mLastOutgoingData;
    }

    public void setLastOutgoingData(CallLogData data) {
        mLastOutgoingData = data;
    }

    // for missed call log count
    private int mMissedCallLogCount = 0;

    /**
     * Sets the missed call log count.
     */
    public void setMissedCallLogCount() {
        // Takes a snapshot of the new-missed-call count. getMissedCallLogCount returns that
        // snapshot until this method is called again.
        mMissedCallLogCount = mCallLog.getNewMissedCallCount();
        Log.d(TAG, "setMissedCallLogCount() mMissedCallLogCount=" + mMissedCallLogCount);
    }

    /**
     * Gets the missed call log count.
     * 
     * @return the missed call log count
     */
    public int getMissedCallLogCount() {
        Log.d(TAG, "getMissedCallLogCount() mMissedCallLogCount=" + mMissedCallLogCount);
        return mMissedCallLogCount;
    }

    /**
     * Checks if is recall.
     * 
     * @return true, if is recall
     */
    public boolean isRecall() {
        Log.d(TAG, "isRecall() " + mArea.isRecall());
        return mArea.isRecall();
    }

    /**
     * Checks if is oper.
     * 
     * @return true, if is oper
     */
    public boolean isOper() {
        Log.d(TAG, "isOper() " + mArea.isOper());
        return mArea.isOper();
    }

    public int getAreaCode() {
        Log.d(TAG, "getAreaCode() areaCode=" + mArea.getAreaCode());
        return mArea.getAreaCode();
    }

    public void setAreaCode(int areaCode) {
        Log.d(TAG, "setAreaCode() areaCode=" + areaCode);

        mArea.setAreaCode(areaCode);
    }

    private String mFirmwareVersion;

    /**
     * Gets the Firmware version.
     * 
     * @return String mFirmwareVersion (Firmware version)
     */
    public String getFirmwareVersion() {
        Log.d(TAG, "getFirmwareVersion() mFirmwareVersion=" + mFirmwareVersion);
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
        Log.d(TAG, "setFirmwareVersion() mFirmwareVersion=" + mFirmwareVersion);
    }

    /**
     * Gets the base Firmware file.
     * 
     * @return String mBaseFirmwareFile (base Firmware file)
     */
    public String getBaseFirmwareFile() {
        Log.d(TAG, "getBaseFirmwareFile() mBaseFirmwareFile=" + mBaseFirmwareFile);
        return mBaseFirmwareFile;
    }

    public void setBaseFirmwareFile(String baseFirmwareFile) {
        mBaseFirmwareFile = baseFirmwareFile;
        Log.d(TAG, "setBaseFirmwareFile() mBaseFirmwareFile=" + mBaseFirmwareFile);
    }

    /**
     * Pairs each firmware HTTP request with its CGI path. BASE_ALIVE checks the version, and
     * FILE_TRANSFER uploads to TARGET_FW_PATH.
     */
    private enum FirmwareUriType {
        BASE_ALIVE(0, "/cgi-bin/version.sh"),
        FILE_TRANSFER(1, TARGET_FW_PATH);

        public int index;

        public String uri;

        FirmwareUriType(int index, String uri) {
            this.index = index;
            this.uri = uri;
        }
    }

    public String getTargetFirmwareUrl(String ipAddr, String portNo, FirmwareUriType uriType) {
        String url = "http://" + ipAddr + ":" + portNo + uriType.uri;
        Log.d(TAG, "getTargetFirmwareUrl() url=" + url);
        return url;
    }

    /**
     * Executes the process of when exit system
     * 
     */
    public void exitSystem() {
        mIfAndroidSystem.exitSystem();
    }

    // EXIT Check Setting
    /**
     * Gets the exit dialog.
     * 
     * @return boolean true: Ask for confirmation
     */
    public boolean isExitDialog() {
        // Treats any stored value other than 1 as false, including a missing value if the utility
        // returns some other default.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "exitcheckboxenabled");
        return flg == DB_TRUE;
    }

    /**
     * Sets the exit dialog.
     * 
     * @param flg
     *            the flg
     */
    public void setExitDialog(boolean flg) {
        GeneralSettingsUtility.setInt(mContentResolver, "exitcheckboxenabled", flg ? DB_TRUE : DB_FALSE);
    }

    /**
     * Gets the initial.
     * 
     * @return boolean true: initial state
     */
    public boolean isInitial() {
        // Inverted flag: "initialregistercompleted" equal to 0 means registration has not
        // finished, so the app is in its initial state.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "initialregistercompleted");
        Log.d(TAG, "isInitial() flg=" + flg);
        return flg == DB_FALSE;
    }

    /**
     * Sets the initial.
     * 
     * @param flg
     *            the flg
     */
    public void setInitial(boolean flg) {
        // true:0, false:1
        Log.d(TAG, "setInitial() flg=" + flg);
        // Stores the inverse, so setInitial(true) writes 0 and setInitial(false) writes 1.
        GeneralSettingsUtility.setInt(mContentResolver, "initialregistercompleted", flg ? DB_FALSE : DB_TRUE);
        if (flg) {
            // Returning to the initial state also resets "seconlyinfochecked" to DB_HOLD (0).
            GeneralSettingsUtility.setInt(mContentResolver, "seconlyinfochecked", DB_HOLD);
        }
    }

    public Uri getLandlineRingtoneUri() {
        // A missing stored URI becomes Uri.parse(""). getToneUri then sees an empty string and
        // picks the bundled ring sound.
        Uri uri = GeneralSettingsUtility.getUri(mContentResolver, "externalringtoneuri");
        if (uri == null) {
            uri = Uri.parse("");
        }
        Log.d(TAG, "getLandlineRingtoneUri() uri=" + uri);
        return uri;
    }

    public Uri getLandlineRingtoneUri(long id) {
        // A contact's own ringtone takes priority. Only when the contact has none is the global
        // landline ringtone used.
        Uri tone = mIfContacts.getRingTone(id);
        if (tone == null) {
            tone = getLandlineRingtoneUri();
        }
        return tone;
    }

    public void setLandlineRingtoneUri(Uri uri) {
        Log.d(TAG, "setLandlineRingtoneUri() uri=" + uri);
        GeneralSettingsUtility.setUri(mContentResolver, "externalringtoneuri", uri);
    }

    public Uri getIntercomRingtoneUri() {
        Uri uri = GeneralSettingsUtility.getUri(mContentResolver, "extensionringtoneuri");
        if (uri == null) {
            uri = Uri.parse("");
        }
        Log.d(TAG, "getIntercomRingtoneUri() uri=" + uri);
        return uri;
    }

    public void setIntercomRingtoneUri(Uri uri) {
        Log.d(TAG, "setIntercomRingtoneUri() uri=" + uri);
        GeneralSettingsUtility.setUri(mContentResolver, "extensionringtoneuri", uri);
    }

    // Voice Quality Alarm
    /**
     * isVoiceQualityAlarm. This value indicates the settings of Voice Quality Alarm.
     * 
     * @return boolean Voicequalityalarmenabled: the value of Voicequalityalarmenabled.
     */
    public boolean isVoiceQualityAlarm() {
        // Read by playVoiceQualityAlarm on each play, so a change takes effect on the next alarm.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "voicequalityalarmenabled");
        Log.d(TAG, "isVoiceQualityAlarm() flg=" + flg);
        return flg == DB_TRUE;
    }

    /**
     * setVoiceQualityAlarm. This function stores the settings of Voice Quality Alarm.
     * 
     * @param flg
     *            the value of Voicequalityalarmenabled.
     */
    public void setVoiceQualityAlarm(boolean flg) {
        Log.d(TAG, "setVoiceQualityAlarm() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "voicequalityalarmenabled", flg ? DB_TRUE : DB_FALSE);
    }

    // UI Customize Setting
    /**
     * setApplicationAutoBootEnabled. This function stores the check flag of "Application Auto Boot".
     * 
     * @param flg
     *            the flag.
     */
    public void setApplicationAutoBootEnabled(boolean flg) {
        Log.d(TAG, "setApplicationAutoBootEnabled() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "applicationautobootenabled", flg ? DB_TRUE : DB_FALSE);
    }

    /**
     * isApplicationAutoBootEnabled. This value indicates checked settings of "Application Auto Boot".
     * 
     * @return boolean Applicationautobootenabled :the value of Applicationautobootenabled.
     */
    public boolean isApplicationAutoBootEnabled() {
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "applicationautobootenabled");
        Log.d(TAG, "isApplicationAutoBootEnabled() flg=" + flg);
        return flg == DB_TRUE;
    }

    // voicemaildisplay Customize Setting
    /**
     * getVoiceMailDisplay. This value indicates checked settings of "VoiceMailDisplay".
     * 
     * @return boolean Voiceamildisplay: the value of Voicemaildisplay.
     */
    public boolean getVoiceMailDisplay() {
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "voicemaildisplay");
        Log.d(TAG, "getVoiceMailDisplay() flg=" + flg);
        return flg == DB_TRUE;
    }

    /**
     * setVoiceMailDisplay. This function stores the check status of voicemaill settings.
     * 
     * @param flg
     *            the flag
     */
    public void setVoiceMailDisplay(boolean flg) {
        Log.d(TAG, "setVoiceMailDisplay() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "voicemaildisplay", flg ? DB_TRUE : DB_FALSE);
    }

    // tamdisplayenabled Customize Setting
    /**
     * getTamDisplayEnabled. This value indicates checked settings of "TamDisplayEnabled".
     * 
     * @return boolean Tamdisplayenabled: the value of Tamdisplayenabled.
     */
    public boolean getTamDisplayEnabled() {
        int setting = GeneralSettingsUtility.getInt(mContentResolver, "tamdisplayenabled");
        Log.d(TAG, "getTamDisplayEnabled() flg=" + setting);
        return setting == DB_TRUE;
    }

    /**
     * setTamDisplayEnabled. This function stores the check status of "TamDisplayEnabled".
     * 
     * @param flg
     *            the flag value.
     */
    public void setTamDisplayEnabled(boolean flg) {
        Log.d(TAG, "setTamDisplayEnabled() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "tamdisplayenabled", flg ? DB_TRUE : DB_FALSE);
    }

    // missedcalldisplayenabled Customize Setting
    /**
     * getMissedCallDisplayEnabled. This value indicates checked settings of "MissedCallDisplayEnabled".
     * 
     * @return boolean Missedcalldisplayenabled:value of Missedcalldisplayenabled.
     */
    public boolean getMissedCallDisplayEnabled() {
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "missedcalldisplayenabled");
        Log.d(TAG, "getMissedCallDisplayEnabled() flg=" + flg);
        return flg == DB_TRUE;
    }

    /**
     * setMissedCallDisplayEnabled. This function setting of "MissedCallDisplayEnabled" in generalsettings.
     * 
     * @param flg
     *            the Missedcalldisplayenabled value.
     */
    public void setMissedCallDisplayEnabled(boolean flg) {
        Log.d(TAG, "setMissedCallDisplayEnabled() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "missedcalldisplayenabled", flg ? DB_TRUE : DB_FALSE);
    }

    // wifitalkabortexec Customize Setting
    /**
     * @return int will be executed WIFI talk abort.
     */
    public int getWifiTalkAbortExec() {
        // Returns the stored integer as it is, without mapping it to a boolean like the flag
        // getters do.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "wifitalkabortexec");
        Log.d(TAG, "getWifiTalkAbortExec() flg=" + flg);
        return flg;
    }

    /**
     * setWifiTalkAbortExec. Set the values will be executed WIFI talk abort.
     * 
     * @param flg
     *            the Wifitalkabortexec value.
     */
    public void setWifiTalkAbortExec(int flg) {
        Log.d(TAG, "setWifiTalkAbortExec() flg=" + flg);
        GeneralSettingsUtility.setInt(mContentResolver, "wifitalkabortexec", flg);
    }

    // tamaccessenabled Customize Setting
    /**
     * getTamFunction. This value indicates tam Function information.
     * 
     * @return int Tamaccessenabled :the value of Tamaccessenabled.
     */
    public int getTamFunction() {
        // Raw integer setting under the "tamaccessenabled" key, returned without conversion.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "tamaccessenabled");
        Log.d(TAG, "getTamFunction() flg=" + flg);
        return flg;
    }

    /**
     * Set tam the function.
     * 
     * @param tamFunction
     *            the new tam function
     */
    public void setTamFunction(int tamFunction) {
        Log.d(TAG, "setTamFunction() tamFunction=" + tamFunction);
        GeneralSettingsUtility.setInt(mContentResolver, "tamaccessenabled", tamFunction);
        
    }

    /**
     * getRedialNumMax19. This value indicates redialNumMax19 Function information.
     * 
     * @return int Redialnummax19enabled:the value of Redialnummax19enabled.
     */
    public int getRedialNumMax19() {
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "redialnummax19enabled");
        Log.d(TAG, "getRedialNumMax19() flg=" + flg);
        return flg;
    }

    /**
     * setRedialNumMax19. This function stores the check status of number redialing 19 digits.
     * 
     * @param redialNumMax19
     *            the Redialnummax19enabled value.
     */
    public void setRedialNumMax19(int redialNumMax19) {
        Log.d(TAG, "setRedialNumMax19() redialNumMax19=" + redialNumMax19);
        GeneralSettingsUtility.setInt(mContentResolver, "redialnummax19enabled", redialNumMax19);
    }

    /**
     * Indexes are base numbers passed unchanged to BaseInfoSetting. The result may be null, and
     * several callers below check for that.
     */
    public DataManager.Settings.BaseInfo.BaseInfoData getBaseInfo(int iIndex) {
        return mBaseInfoSetting.getBaseInfo(iIndex);
    }

    public BaseUnitData getBaseUnit(int iIndex) {
        return mBaseInfoSetting.getBaseUnit(iIndex);
    }

    public void setBaseInfo(DataManager.Settings.BaseInfo.BaseInfoData data, int iIndex) {
        mBaseInfoSetting.setBaseInfo(data, iIndex);
    }

    public boolean clearBaseInfo(int index) {
        return mBaseInfoSetting.clearBaseInfo(index);
    }

    public void clearAllBaseInfo() {
        mBaseInfoSetting.clearAllBaseInfo();
    }

    public List<BaseUnitData> getBaseInfos() {
        return mBaseInfoSetting.getBaseInfos();
    }

    public List<BaseUnitData> getBaseInfos(boolean bRegist) {
        return mBaseInfoSetting.getBaseInfos(bRegist);
    }

    public int getBaseInfoCount(boolean bRegist) {
        return mBaseInfoSetting.getBaseInfoCount(bRegist);
    }

    public boolean updateBaseInfo(int iIndex, String name, String ip, String phoneName) {
        return mBaseInfoSetting.updateBaseInfo(iIndex, name, ip, phoneName);
    }

    /**
     * The user-chosen base. autoSelectBase treats 0 as "no choice" and then selects a base by
     * SSID.
     */
    public int getUserSelectedBaseNumber() {
        int num = GeneralSettingsUtility.getInt(mContentResolver, "userselectedbasenumber");
        return num;
    }

    public void setUserSelectedBaseNumber(int num) {
        GeneralSettingsUtility.setInt(mContentResolver, "userselectedbasenumber", num);
    }

    /**
     * Base number persisted as currently connected. autoSelectBase treats 0 as "nothing
     * connected".
     */
    public int getCurrentConnectedBaseNumber() {
        int num = GeneralSettingsUtility.getInt(mContentResolver, "currentconnectedbasenumber");
        return num;
    }

    public void setCurrentConnectedBaseNumber(int num) {
        GeneralSettingsUtility.setInt(mContentResolver, "currentconnectedbasenumber", num);
    }

    /**
     * Reads the own extension number of the currently connected base, and returns 0 when that base
     * has no stored record.
     */
    public int getOwnNumber() {

        int nCurrentConnectBaseNumber = getCurrentConnectedBaseNumber();
        int ownNumber;
        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = getBaseInfo(nCurrentConnectBaseNumber);
        
        if (baseInfo == null) {

            // Server acquisition failure.
            Log.w(TAG, "getOwnNumber() DB info get failure : Base Num=" + nCurrentConnectBaseNumber);
            ownNumber = 0;
        } else {
            Log.w(TAG, "getOwnNumber() ownExtensionNumber:" + baseInfo.mOwnExtensionNumber);
            ownNumber = baseInfo.mOwnExtensionNumber;
        }
        
        return ownNumber;
    }

    /**
     * Writes the extension number into the record of the currently connected base.
     */
    public void setOwnNumber(int ownExtensionNumber) {
        int nCurrentConnectBaseNumber = getCurrentConnectedBaseNumber();
        boolean bResult = mBaseInfoSetting.updateOwnExtensionNumber(nCurrentConnectBaseNumber, ownExtensionNumber);

        Log.d(TAG, "setOwnNumber() ownExtensionNumber=" + ownExtensionNumber + " Base Num=" + nCurrentConnectBaseNumber);
        if (bResult == true) {

            // DB info update failure.
            Log.w(TAG, "setOwnNumber() DB info update failure");
        }
    }

    // WirelessAP Methods
    @Deprecated
    public List<WirelessApData> getWirelessApInfos() {
        return mWirelessAp.getWirelessApInfos();
    }

    public List<WirelessApData> getWirelessApInfos(int baseNumber) {
        return mWirelessAp.getWirelessApInfos(baseNumber);
    }

    public List<WirelessApData> getWirelessApInfofromMacAddress(String strMacAddress) {
        return mWirelessAp.getWirelessApInfofromMacAddress(strMacAddress);
    }

    public List<WirelessApData> getWirelessApInfofromSsid(String strSsid) {
        return mWirelessAp.getWirelessApInfofromSsid(strSsid);
    }

    public boolean clearAllWirelessApInfo() {
        return mWirelessAp.clearAllWirelessApInfo();
    }

    public boolean clearWirelessApInfo(int index) {
        return mWirelessAp.clearWirelessApInfo(index);
    }

    public boolean clearWirelessApInfoFromBaseNum(int iBaseIndex) {
        return mWirelessAp.clearWirelessApInfoFromBaseNum(iBaseIndex);
    }

    @Deprecated
    public boolean setWirelessApInfo(WirelessApData data) {
        return mWirelessAp.setWirelessApInfo(data);
    }

    public boolean addWirelessApInfoIfNothingForSecurity(WirelessApData data) {
        return mWirelessAp.addWirelessApInfoIfNothingForSecurity(data);
    }

    @Deprecated
    public boolean addWirelessApInfo(WirelessApData data) {
        return mWirelessAp.addWirelessApInfo(data);
    }

    @Deprecated
    public boolean changeWirelessApInfo(int iBaseIndex) {
        return mWirelessAp.changeWirelessApInfo(iBaseIndex);
    }

    public boolean addWirelessApInfoIfNothing(int iBaseIndex) {
        return mWirelessAp.addWirelessApInfoIfNothing(iBaseIndex);
    }

    @Deprecated
    public boolean changeWirelessApInfo(int iBaseIndex, WirelessApData data) {
        // The deprecated overloads stamp the base number onto the passed object before storing it,
        // so the caller's object is changed.
        data.setBaseNumber(iBaseIndex);
        return mWirelessAp.changeWirelessApInfo(iBaseIndex, data);
    }

    @Deprecated
    public boolean addWirelessApInfoIfNothing(int iBaseIndex, WirelessApData data) {
        data.setBaseNumber(iBaseIndex);
        return mWirelessAp.addWirelessApInfoIfNothing(iBaseIndex, data);
    }

    public int getSavedWirelessApCount(int baseNumber) {
        return mWirelessAp.getSavedWirelessApCount(baseNumber);
    }

    /**
     * Resets the four base-change variables together: the target base becomes 0 and the search,
     * UI-change and registering flags become false.
     */
    public void clearChangeBaseVariable() {
        setBaseNumberToConnect(0);
        setExecutedSearchFromMacAddr(false);
        setUiChangeBase(false);
        setBaseInfoOnRegistering(false);
    }

    public int getBaseNumberToRegist() {
        return m_iBaseNumberToRegist;
    }

    public void setBaseNumberToRegist(int id) {
        m_iBaseNumberToRegist = id;
    }

    public int getBaseNumberToConnect() {
        return m_iBaseNumberToConnect;
    }

    public void setBaseNumberToConnect(int id) {
        m_iBaseNumberToConnect = id;
    }

    public boolean isExecutedSearchFromMacAddr() {
        return m_bIsExecutedSearchFromMacAddr;
    }

    public void setExecutedSearchFromMacAddr(boolean flg) {
        m_bIsExecutedSearchFromMacAddr = flg;
    }

    public boolean isUiChangeBase() {
        return m_bIsUiChangeBase;
    }

    public void setUiChangeBase(boolean flg) {
        m_bIsUiChangeBase = flg;
    }

    public boolean isBaseInfoOnRegistering() {
        return m_bIsBaseInfoOnRegistering;
    }

    public void setBaseInfoOnRegistering(boolean flg) {
        m_bIsBaseInfoOnRegistering = flg;
    }

    public boolean isBaseSearched() {
        return m_isSearched;
    }

    public void setBaseSearched(boolean flg) {
        m_isSearched = flg;
    }

    public WirelessApData getWirelessApDataForAddList() {
        return m_apDataForAddList;
    }

    public void setWirelessApDataForAddList(WirelessApData apData) {
        m_apDataForAddList = apData;
    }
    
    public void SetAutoAddAPRetry(){
        RetryCountAPAutoAdd = AUTO_AP_ADD_RETRY_COUNT;
    }
    
    /**
     * True while any automatic-add attempts remain. Example: after SetAutoAddAPRetry the count is
     * 2, so two DecreaseAutoAdd calls make this false.
     */
    public boolean isRemainAutoAddAP(){
        boolean Result = false;
        if (RetryCountAPAutoAdd > 0){
            Result = true;
        }
        return Result;
    }
    
    public void DecreaseAutoAdd(){
        if (RetryCountAPAutoAdd > 0){
            RetryCountAPAutoAdd--;
        }
    }
    
    /**
     * Records the current access point for the given base when it is not already stored.
     */
    public void AppendCurrentAP(int BaseIndex){
        addWirelessApInfoIfNothing(BaseIndex);
    }
    
    /**
     * Decides which base unit to connect to from the Wi-Fi state, the user's choice and the stored
     * access points, and shows an error view when none fits. Returns CHANGE_BASE after setting
     * getBaseNumberToConnect(), NOT_CHANGE_BASE when the current base stays, or CHANGE_OUS after
     * an error view.
     */
    public int autoSelectBase(){
        Log.d(TAG, "autoSelectBase() start");
        int isChangeBase = NOT_CHANGE_BASE;
        String strSsid = "";
        // Try up to 10 times, 10 ms apart, to get the SSID
        int i;
        // Polls for up to 10 tries with 10 ms sleeps, about 100 ms, because the SSID can read
        // empty just after the Wi-Fi connection comes up. An interrupt is ignored and polling
        // continues.
        for( i = 0; i < 10; i++ ){

            strSsid = getWirelessSsid();
            if( isWifiConnected() && !strSsid.isEmpty() ){
                break;
            }
            try {
                Thread.sleep( 10 );
            } catch ( InterruptedException e ) {
            }
        }
        // If Ssid is not acquired , disconnect Wi - Fi.
        if( !(isWifiConnected() && !strSsid.isEmpty()) ){

            // With no Wi-Fi connection or SSID, the E1_01 view is shown and NOT_CHANGE_BASE is
            // returned, not CHANGE_OUS.
            Log.d(TAG, "autoSelectBase() wifi disconnected");

            // Go to the screen prompting the connection to the base unit
            ViewManager.getInstance().startErrorView(ERROR_CODE.E1_01, null);
        }
        // Connected to the Wi - Fi
        else{

            // If cannot get IP address
            WifiManager wifiManager = (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // An IP address of 0 means the link has no DHCP address yet. This case shows E1_02 and
            // also returns NOT_CHANGE_BASE.
            if( wifiInfo.getIpAddress() == 0 ){
                Log.d(TAG, "autoSelectBase() wifi IP address is 0.0.0.0");

                // Go to the screen prompting a new Wi - Fi connection
                ViewManager.getInstance().startErrorView( ERROR_CODE.E1_02, null);
            }
            else{
                // Before initial registration is complete, no base is selected; the S1_01 view is
                // shown instead.
                if( isInitial() ){
                    Log.d(TAG, "autoSelectBase() current is initial");

                    // Go to initial registration screen
                    ViewManager.getInstance().startErrorView( ERROR_CODE.S1_01, null);
                }
                else{
                    // Clears the previous target and flags before a new target is chosen, so a
                    // stale number cannot leak into this decision.
                    clearChangeBaseVariable();
                    int iConnectBaseNumber = 0;
                    int iSelectedBaseNumber = getUserSelectedBaseNumber();
                    // A non-zero user selection wins outright. Only 0 leads to automatic selection
                    // by the current SSID.
                    if( iSelectedBaseNumber == 0 ){

                        boolean isSameSsid = false;
                        WirelessApData wirelessApdata = null;

                        List<WirelessApData> wirelessApDatas = getWirelessApInfofromSsid( strSsid );
                        
                        // Scans from the last stored entry to the first. When several entries
                        // match, the most recently listed one supplies the base number.
                        for( i = wirelessApDatas.size(); i > 0; i-- ){

                            wirelessApdata = wirelessApDatas.get(i-1);
                            if( wirelessApdata.getSsid().equals(strSsid) ){
                                isSameSsid = true;
                                break;
                            }
                        }
                        
                        // If Ssid is the same
                        if( isSameSsid ){

                            // The base number saved with the matching access point becomes the
                            // connection target.
                            iConnectBaseNumber = wirelessApdata.getBaseNumber();
                        }
                        // Ssid different
                        else{

                            boolean foundBaseHavingRoom = false;
                            int size = wirelessApDatas.size();
                            // A base is auto-picked only when a listed entry's base holds fewer
                            // than 10 saved APs, exactly one base is registered and an auto-add
                            // retry remains. The first registered base is then used and one retry
                            // is consumed.
                            for(i=0; i<size; i++) {
                                int iApNum = getSavedWirelessApCount( wirelessApDatas.get(i).getBaseNumber() );
                                if( iApNum < 10){
                                    foundBaseHavingRoom = true;
                                    if( (getBaseInfoCount(true) == 1) && isRemainAutoAddAP()) {
                                        DecreaseAutoAdd();
                                        List<BaseUnitData> dataBaseUtits = getBaseInfos(true);
                                        for( BaseUnitData data : dataBaseUtits ){
                                            iConnectBaseNumber = data.getId();
                                            break;
                                        }
                                        break;
                                    }                            
                                }
                            }
                            // Ssid that matches the base unit is not
                            if( iConnectBaseNumber <= 0 ){
                                // Pop-up display that prompts the connection to the base unit
                                ViewManager.getInstance().startErrorView( ERROR_CODE.E1_01, null);
                                // E1_01 here returns CHANGE_OUS, unlike the early E1_01 path, so
                                // callers can tell that the SSID was known but no base was chosen.
                                isChangeBase = CHANGE_OUS;
                                return isChangeBase;
                            }
                            if(!foundBaseHavingRoom) {
                                // Pop-up indicates that you can not register more wireless AP
                                ViewManager.getInstance().startErrorView( ERROR_CODE.E4_03, null);
                                isChangeBase = CHANGE_OUS;
                                return isChangeBase;
                            }
                        }
                    }
                    else{

                        // The base unit that the user designated
                        iConnectBaseNumber = iSelectedBaseNumber;
                    }
                    // inConnect is true only when getBaseConnect() returns 5.
                    SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
                    int baseConnect = securityModelInterface.getBaseConnect();
                    boolean inConnect = false;
                    if( baseConnect == 5 ) inConnect = true;
                    // Change the base when nothing is connected, another base is wanted, or the base is not connected
                    int iCurrentConnectBaseNum = getCurrentConnectedBaseNumber();
                    // Switches when nothing is recorded as connected, when a different base was
                    // chosen, or when the chosen base equals the current one but is not in the
                    // connected state. Example: current 1, chosen 1, baseConnect 3 gives
                    // CHANGE_BASE.
                    if( (iCurrentConnectBaseNum == 0) || (iConnectBaseNumber != iCurrentConnectBaseNum) || !inConnect ){
                        setBaseNumberToConnect(iConnectBaseNumber);
                        isChangeBase = CHANGE_BASE;
                    }
                }
            }
        }
        return isChangeBase;
    }
    
    /**
     * Starts registration with the base chosen by autoSelectBase. getBaseInfo must return a record
     * for it, since its IP and own name are read without a null check.
     */
    public void changeSelectBase(){
        int iBaseId = getBaseNumberToConnect();
        DataManager.Settings.BaseInfo.BaseInfoData data = getBaseInfo(iBaseId);
        
        // Pop-up disconnected from the base unit
        ViewManager.getInstance().startErrorView( ERROR_CODE.S1_02, null);
        
        // The own-name flag is cleared before registering, so the name sent with registBaseUnit is
        // treated as not yet registered.
        getCallInterface().setOwnNameRegistered(false);
        getCallInterface().registBaseUnit(data.mIpAddress, data.mOwnName);
        // The base number is remembered for registration only when registBaseUnit leaves the
        // transaction in REG_INIT.
        if (getCallInterface().getTransactionState() == TRANSACTION_STATE.REG_INIT) {
            setBaseNumberToRegist(iBaseId);
        }
    }

    /**
     * Starts a base search: a TCP listener on a random port, then one UDP datagram announcing that
     * port to the base. Synchronized with stopBaseSerch, and it first tears down any earlier
     * search, which can block for up to 10 s.
     */
    public synchronized void startBaseSearch(String sIpAddr, String sMacAddr) {
        Log.d(TAG, "startBaseSearch() start");
        stopBaseSerch();

        // Stored before the threads start, because the UDP thread reads these fields instead of
        // taking them as arguments.
        m_sBaseIpAddr = sIpAddr;
        m_sBaseMacAddr = sMacAddr;

        HmdectLog.d( "startBaseSearch() 1" );
        // Start TCP receiving thread
        if( m_threadTcpReceive == null ){

            // The listener checks that it is the thread in m_threadTcpReceive, so the field must
            // be set before start() runs it.
            m_threadTcpReceive = new Thread(new Runnable(){

                @Override
                public void run(){
                    recvBaseSearchTcpMessage();
                }
            });

            try{
                m_threadTcpReceive.start();
            }
            catch( IllegalThreadStateException e ){
                Log.d(TAG, "startBaseSearch()");
                Log.e(TAG, "\t Start base search(recv)  IllegalThreadStateException" + e.getMessage());
                // If the thread cannot start, the UDP sender is never launched, since it would
                // have no port to announce.
                m_threadTcpReceive = null;
                return;
            }
        }

        HmdectLog.d( "startBaseSearch() 2" );
        // Wait until the TCP receiving thread has determined its port
        for( int i = 0 ; (i < 500) && (m_iTcpRecvPort <= 0) ; i++ ){

            // The listener clears this field when it cannot open a server socket, which ends the
            // wait early without sending anything.
            if( m_threadTcpReceive == null ){
                // TCP receiving thread has ended; nothing to send
                return;
            }
            else{

                try{
                    TimeUnit.MILLISECONDS.sleep(10);
                }
                catch( InterruptedException e ){

                    Log.d(TAG, "ModelInterface:startBaseSearch()");
                    Log.e(TAG, "\t InterruptedException" + e.getMessage());
                    // An interrupt stops waiting. The UDP thread still starts, and its own port
                    // check ends it when no port has been published yet.
                    break;
                }
            }
        }

        HmdectLog.d( "startBaseSearch() 3" );

        // Send thread and UDP
        if( m_threadUdpSend == null ){

            // Sends once and exits. It reads m_iTcpRecvPort when it starts, so the wait above
            // decides whether a valid port goes out.
            m_threadUdpSend = new Thread(new Runnable(){

                @Override
                public void run(){
                    sendBaseSearchUdpMessage();
                }
            });
            
            try{
                m_threadUdpSend.start();
            }
            catch( IllegalThreadStateException e ){
                Log.d(TAG, "startBaseSearch()");
                Log.e(TAG, "\t Start base search(send)  IllegalThreadStateException" + e.getMessage());
                m_threadUdpSend = null;
            }
        }
        Log.d(TAG, "startBaseSearch() finish");

    }

    /**
     * Stops a search: it drops the UDP thread reference, asks the TCP listener to exit through a
     * loopback connection, and polls for up to 1000 × 10 ms = 10 s until the port is negative and
     * the listener has cleared its field. Base-search views are then refreshed.
     */
    public synchronized void stopBaseSerch(){
        Log.d(TAG, "stopBaseSerch() start");
        // If thread UDP thread send is running, stop the thread
        if( m_threadUdpSend != null ){
            // Only the reference is cleared. A running sender is not interrupted, and its
            // ownership check happens only when it starts.
            m_threadUdpSend = null;
        }

        HmdectLog.d( "stopBaseSerch() 1" );
        // When the TCP receive thread is running, to stop the thread
        if( m_threadTcpReceive != null ){

            // Start a thread to terminate the TCP receive thread
            m_threadHaltTcpReceive = new Thread(new Runnable(){

                @Override
                public void run(){
                    haltTcpReceiveThread();
                }
            });

            try{
                // The loopback connection is made on a separate thread, and this method then only
                // polls the shared fields.
                m_threadHaltTcpReceive.start();
            }
            catch( IllegalThreadStateException e ){
                Log.d(TAG, "stopBaseSerch()");
                Log.e(TAG, "\t Stop base search  IllegalThreadStateException" + e.getMessage());
            }
        }
        
        HmdectLog.d( "stopBaseSerch() 2" );
        // Wait until the TCP receive thread has finished
        for( int i = 0 ; (i < 1000) && ((m_iTcpRecvPort >= 0) || (m_threadTcpReceive != null)) ; i++ ){

            // The loop ends when the listener sets m_iTcpRecvPort to -1 and m_threadTcpReceive to
            // null on reading the end message. If the listener never published a port, the port
            // test is already false.
            try{
                TimeUnit.MILLISECONDS.sleep(10);
            }
            catch( InterruptedException e ){

                Log.d(TAG, "ModelInterface:startBaseSearch()");
                Log.e(TAG, "\t Base search  InterruptedException" + e.getMessage());
                break;
            }
        }
        
        HmdectLog.d( "stopBaseSerch() 3" );
        // Only search-related screens are refreshed, so they can show the end of the search.
        if (VIEW_KEY.BASE_SEARCH == ViewManager.getInstance().getView() ||
                VIEW_KEY.BASE_SEARCH_ADD == ViewManager.getInstance().getView() ||
                VIEW_KEY.BASE_SEARCH_REGIST == ViewManager.getInstance().getView() ||
                VIEW_KEY.WIFI_CHECK == ViewManager.getInstance().getView()) {
            ViewManager.getInstance().refleshView();
        }

        Log.d(TAG, "stopBaseSerch() finish");

    }

    private void haltTcpReceiveThread(){

        Log.d(TAG, "ModelInterface:haltTcpReceiveThread() start");

        Socket socketTCP = null;
        OutputStream os = null;

        // Create a socket for TCP and open
        try{

            // Copied once from the volatile field, so the check and the connect use the same value
            // even if the listener changes the field meanwhile.
            int iTcpRecvPort = m_iTcpRecvPort;

            // A negative port means TCP reception is already finished
            if( iTcpRecvPort >= 0 ){

                // Create TCP socket
                socketTCP = new Socket( "127.0.0.1", iTcpRecvPort );
                
                // Open output stream to TCP
                os = socketTCP.getOutputStream();

                // Send TCP ending
                for( int i = 0 ; i < TCP_THREAD_END_MESSAGE.length() ; i++ ){
                    // Written without a line terminator. The listener's readLine returns the text
                    // once this thread closes the socket in the finally block, which ends the
                    // stream.
                    os.write(TCP_THREAD_END_MESSAGE.charAt(i));
                }

                // Flush the output stream to TCP
                os.flush();
            }
        }
        catch( UnknownHostException e ){

            Log.d(TAG, "ModelInterface:haltTcpReceiveThread()");
            Log.e(TAG, "\t Halt thread create socket UnknownException " + e.getMessage());
        }
        catch( IOException e ){

            Log.d(TAG, "ModelInterface:haltTcpReceiveThread()");
            Log.e(TAG, "\t Halt thread create socket IOException " + e.getMessage());
        }
        finally{

            // Close the socket for TCP
            if( socketTCP != null ){
                // Closes the socket before the stream. Closing the socket already closes its
                // stream, so the second close only guards the case where the socket was never
                // assigned.
                try{
                    socketTCP.close();
                }
                catch( IOException e ){

                    Log.d(TAG, "ModelInterface:haltTcpReceiveThread()");
                    Log.e(TAG, "\t Halt thread close socket IOException " + e.getMessage());
                }
            }

            // Close the output stream to TCP
            if( os != null ){
                try{
                    os.close();
                }
                catch( IOException e ){
                    Log.d(TAG, "ModelInterface:haltTcpReceiveThread()");
                    Log.e(TAG, "\t Halt thread close stream IOException" + e.getMessage());
                }
            }
        }

        Log.d(TAG, "ModelInterface:haltTcpReceiveThread() finish");
    }

    /**
     * TCP listener for base-search replies. It opens a ServerSocket on a random port, publishes
     * the port, then accepts connections one at a time and reads comma-separated lines
     * "ip,mac,device[,accept]". Each valid line becomes a BaseUnitData in CallInterface, until the
     * end message arrives or another thread takes the field.
     */
    private void recvBaseSearchTcpMessage(){
        Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage() start");

        // Get the thread for itself processes
        Thread threadOwn = Thread.currentThread();

        // The ownership check stops a stale Runnable from acting when the field already points to
        // a different thread.
        if( threadOwn == m_threadTcpReceive ){

            ServerSocket socketTCP = null;
            // Tries up to 10 random ports from getPortForBaseSearch, because a chosen port may
            // already be in use.
            int retryCnt = 10;
            for(; retryCnt!= 0; retryCnt--) {
                int iTcpRecvPort = getPortForBaseSearch();
                // Create server socket
                try{
                    socketTCP = new ServerSocket( iTcpRecvPort );
                    // Note the port number you listen
                    m_iTcpRecvPort = iTcpRecvPort;
                    // The port is published only after the bind succeeds, which releases the
                    // waiting loop in startBaseSearch.
                    break;
                }
                catch( IOException e ){
                    Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                    Log.e(TAG, "\t TCP thread create socket IOException:(port:" + iTcpRecvPort + ") " + e.getMessage());
                }
                catch(IllegalArgumentException e) {
                    Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                    Log.e(TAG, "\t TCP thread create socket IllegalArgumentException:(port:" + iTcpRecvPort + ") " + e.getMessage());
                }
            }
            // If you can not create a socket, the process is terminated
            if( socketTCP == null ){
                Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                Log.e(TAG, "\t TCP thread Socket create NG");
                // Error in socket creation
                ViewManager.getInstance().startErrorView( ERROR_CODE.E1_05, null);
                // Clearing the field makes the accept loop below run zero times. It also tells
                // startBaseSearch's wait loop to give up.
                m_threadTcpReceive = null;
            }
            
            Socket socketTCPAccept = null;
            BufferedReader br = null;
            try{
                
                // Each pass handles one client connection, and the loop repeats while this thread
                // still owns the search.
                while( threadOwn == m_threadTcpReceive ){

                    String strRecvMessage;
                    String[] strElements;

                    Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage() Accept TCP message [port :"
                            + m_iTcpRecvPort + "]");

                    // Close the previous connection before waiting for the next one
                    closeTcpConnection( br, socketTCPAccept );
                    // Closes the previous client before blocking in accept, so one connection is
                    // open at a time.
                    br = null;
                    socketTCPAccept = null;

                    // Wait to receive a connection from the client
                    socketTCPAccept = socketTCP.accept();

                    // Create the buffered reader read to socket
                    br = new BufferedReader(new InputStreamReader(socketTCPAccept.getInputStream()));

                    // Receiving the message of socket through the buffered reader
                    while( (((strRecvMessage = br.readLine()) != null)) && (threadOwn == m_threadTcpReceive) ){

                        // If the input message is a TCP end of message
                        if( strRecvMessage.equals(TCP_THREAD_END_MESSAGE) ){

                            Log.d(
                                    TAG,
                                    "ModelInterface:recvBaseSearchTcpMessage() Stop TCP message: "
                                            + strRecvMessage);

                            // Exit the loop
                            m_threadTcpReceive = null;
                            // Resetting the port lets stopBaseSerch's polling loop finish, and the
                            // cleared field ends both loops.
                            m_iTcpRecvPort = -1;
                            break;
                        }

                        // Cut at the comma (,) separator
                        strElements = strRecvMessage.split(",");

                        // Expect 3 or 4 elements
                        if( (3 <= strElements.length) && (4 >= strElements.length) ){

                            // Example: "<ip>,aa:bb:cc:dd:ee:ff,NAME,1" followed by a NUL byte
                            // gives device "NAME" and accept true. Any other number in the fourth
                            // field, or text that does not parse, leaves accept false.
                            String strBaseSipAddr = strElements[0];
                            String strBaseMacAddr = strElements[1];
                            String srtBaseDevice = strElements[2];
                            boolean blBaseAccept = false;
                            // Strip a trailing NUL from the last element
                            if( 3 == strElements.length ) {
                                // Only the last field can carry a trailing NUL byte, so it alone
                                // is trimmed by one character.
                                byte[] bytes = srtBaseDevice.getBytes();
                                if((bytes.length >= 1) && (bytes[bytes.length - 1] == 0)) {
                                    srtBaseDevice = srtBaseDevice.substring(0, srtBaseDevice.length() - 1);
                                }
                            } else if( 4 == strElements.length ){
                                String tmp = strElements[3];
                                byte[] bytes = tmp.getBytes();
                                if((bytes.length >= 1) && (bytes[bytes.length - 1] == 0)) {
                                    tmp = tmp.substring(0, tmp.length() - 1);
                                }
                                try {
                                    int num = Integer.valueOf( tmp );
                                    if( num == 1 ){
                                        blBaseAccept = true;
                                    }
                                    else{
                                        blBaseAccept = false;
                                    }
                                }
                                catch( NumberFormatException e ){
                                }
                            }
                            
                            // The IPv4 and MAC checks both must pass. Lines failing either are
                            // logged and skipped, and the connection stays open for more lines.
                            if( ( InetAddressUtils.isIPv4Address(strBaseSipAddr) ) 
                                    && checkMacAddressFormat(strBaseMacAddr) ){

                                InetAddress inetAddr = null;
                                try{
                                    inetAddr = InetAddress.getByName(strBaseSipAddr);
                                }
                                catch( Exception e ){
                                    Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                                    Log.e(TAG,
                                            "\t UDP thread InetAddress create NG:IP Address["
                                                    + strBaseSipAddr + "] " + e.getMessage());
                                }

                                if( inetAddr != null ){

                                    // After the entry is added, baseStateChanged is posted through
                                    // mHandler so it runs on the handler's thread, not on this
                                    // socket thread.
                                    BaseUnitData data = new BaseUnitData( srtBaseDevice, strBaseSipAddr, strBaseMacAddr, blBaseAccept );

                                    if( checkMacAddressFormat(strBaseMacAddr) )
                                    {
                                        // Add a base unit
                                        CallInterface.getInstance().addBaseUnitList(data);

                                        // Notify the base state change on the UI thread
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SecurityControlManager.getInstance().baseStateChanged();
                                            }
                                        });

                                        Log.d(
                                                TAG,
                                                "ModelInterface:recvBaseSearchTcpMessage() Collect TCP message: \""
                                                        + strRecvMessage + "\"");
                                    }
                                    else{
                                        Log.d(
                                                TAG,
                                                "ModelInterface:recvBaseSearchTcpMessage() MAC Address error: \""
                                                        + strRecvMessage + "\"");
                                    }
                                    
                                }
                            }
                            else{
                                Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                                Log.e(TAG, "\t Received failure TCP message: \"" + strRecvMessage
                                        + "\"");
                            }
                        }
                        else{
                            Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                            Log.e(TAG, "\t Received failure TCP message: \"" + strRecvMessage + "\"");
                        }
                    }
                }
            }
            catch( IOException e ){
                Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                Log.e(TAG, "\t TCP thread IOException " + e.getMessage());
            }
            finally{
                // Close the buffered reader
                if( br != null ){
                    // Closing the reader closes the socket's input stream and with it the socket,
                    // so the socket is closed directly only when no reader was made.
                    try{
                        br.close();
                    }
                    catch( IOException e ){
                        Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                        Log.e(TAG, "\t TCP BufferedReader close NG " + e.getMessage());
                    }
                }
                // Close the socket
                else if( socketTCPAccept != null ){
                    try{
                        socketTCPAccept.close();
                    }
                    catch( IOException e ){
                        Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                        Log.e(TAG, "\t TCP thread socket close NG " + e.getMessage());
                    }
                }

                // Close the server socket
                if( socketTCP != null ){
                    // Closing the server socket frees the port for the next search.
                    try{
                        socketTCP.close();
                    }
                    catch( IOException e ){
                        Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
                        Log.e(TAG, "\t TCP thread server socket close NG " + e.getMessage());
                    }
                }
            }

            Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage() finish");
        }
        else{
            
            Log.d(TAG, "ModelInterface:recvBaseSearchTcpMessage()");
            Log.e(TAG, "\t TCP receive thread call NG");
        }
    }

    /**
     * Closes either the reader or, when none exists, the raw socket, matching the pairing used in
     * the listener's finally block.
     */
    private void closeTcpConnection( BufferedReader br, Socket socket ){
        try{
            if( br != null ){
                br.close();
            }
            else if( socket != null ){
                socket.close();
            }
        }
        catch( IOException e ){
            Log.d(TAG, "ModelInterface:closeTcpConnection()");
            Log.e(TAG, "\t TCP thread socket close NG " + e.getMessage());
        }
    }

    /**
     * Sends one UDP datagram that tells the base where to reply. The text is "tgdect,<tcp
     * port>,<mac>", sent to the given IPv4 address or to the Wi-Fi broadcast address on port
     * 50002. Example: port 61234 with no valid MAC gives "tgdect,61234,00:00:00:00:00:00".
     */
    private void sendBaseSearchUdpMessage(){
        Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage() start");
        // Get the thread for itself processes
        Thread threadOwn = Thread.currentThread();

        boolean isPair = false;
        // Get the TCP receive port
        int iTcpRecvPort = m_iTcpRecvPort;

        // If UDP send thread equals own threads
        if( threadOwn == m_threadUdpSend ){
            
            // TCP port number is valid
            if( iTcpRecvPort >= 0 ){
                
                // Change <IP address in String form> to <IP address in InetAddress form>
                InetAddress inetAddr = null;
                try{
                    // A null or non-IPv4 target leaves inetAddr null, which switches the send to
                    // broadcast below.
                    if( (m_sBaseIpAddr != null) && (InetAddressUtils.isIPv4Address(m_sBaseIpAddr)) ) {
                        inetAddr = InetAddress.getByName(m_sBaseIpAddr);
                    }
                }
                catch( Exception e ){
                    Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                    Log.e(TAG, "\t UDP thread InetAddress create NG:IP Address[" + m_sBaseIpAddr
                            + "] " + e.getMessage());
                }
                
                // Get the broadcast address , if IP address specified is not correct
                if( inetAddr == null ){

                    try{
                        // Without a broadcast address there is nowhere to send, so the thread
                        // returns without an error view.
                        inetAddr = getBroadcastAddress();
                        if( m_sBaseIpAddr != null ){
                            Log.d(TAG,
                                    "ModelInterface:sendBaseSearchUdpMessage() IP Address was changed from \""
                                            + m_sBaseIpAddr + "\" to \""
                                            + inetAddr.getHostAddress() + "\"(Broadcast Address)");
                        }
                    }
                    catch( UnknownHostException e ){
                        Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                        Log.e(TAG, "\t UDP thread Broadcast Address create NG:" + e.getMessage());
                        return;
                    }
                }
                
                // Create a message to send to UDP
                String strPairUdpMessage = null;
                String strUdpMessage = "tgdect," + iTcpRecvPort + ",";
                
                // Append the MAC address if it is valid, otherwise a zero address
                if( checkMacAddressFormat(m_sBaseMacAddr) ){
                    // An invalid or null MAC is replaced with six zero bytes, keeping the
                    // three-field layout of the message.
                    strUdpMessage += m_sBaseMacAddr;
                }
                else{
                    strUdpMessage += "00:00:00:00:00:00";

                    // MAC address is changed
                    if( m_sBaseMacAddr != null ){
                        Log.d(TAG,
                                "ModelInterface:sendBaseSearchUdpMessage() MAC Address was changed from \""
                                        + m_sBaseMacAddr + "\" to \"00:00:00:00:00:00\"");
                    }
                }
                
                // Retry on other ports when the UDP port is occupied by other processes
                DatagramSocket udpSocket = null;
                int retryCnt = 10;
                for(; retryCnt!= 0; retryCnt--) {
                    // The UDP source port is chosen the same way as the TCP port, with up to 10
                    // attempts on different random ports.
                    int iUdpSendPort = getPortForBaseSearch();
                    try{

                        // Create a socket for the UDP send
                        udpSocket = new DatagramSocket(iUdpSendPort);

                        // Allow for broadcast
                        udpSocket.setBroadcast(true);

                        // Broadcast is enabled before sending, because the target may be a subnet
                        // broadcast address.
                        break;
                    }
                    catch( SocketException e ){
                        Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                        Log.e(TAG, "\t UDP thread SocketException (port:" + iUdpSendPort + ") "+ e.getMessage());
                        // If the constructor succeeded but setBroadcast failed, the half-set
                        // socket is closed before the next port is tried.
                        if( udpSocket != null ) {
                            udpSocket.close();
                            udpSocket = null;
                        }
                    }
                }
                // If you can not create a socket, the process is terminated
                if( udpSocket == null ){
                    Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                    Log.e(TAG, "\t UDP thread  udpSocket create NG ");
                    // Error in socket creation
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
                    return;
                }
                
                // Create a DatagramPacket for UDP
                DatagramPacket packet = new DatagramPacket(
                        strUdpMessage.getBytes(),
                        strUdpMessage.length(),
                        inetAddr,
                        50002);
                
                // A send failure is only logged, and the thread still closes the socket and clears
                // its own thread reference.
                try{
                    udpSocket.send(packet);
                    Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage() UDP message send:" + strUdpMessage);
                }
                catch( IOException e ){
                    Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                    Log.e(TAG, "\t UDP message send NG :" + e.getMessage());
                    Log.e(TAG, "\t   IP Address:" + inetAddr.getHostAddress());
                    Log.e(TAG, "\t   Message   :" + strUdpMessage);
                }
                
                if( isPair ){
                    DatagramPacket pairPacket = new DatagramPacket(
                            strPairUdpMessage.getBytes(),
                            strPairUdpMessage.length(),
                            inetAddr,
                            50002);
                    try{
                        udpSocket.send(pairPacket);
                        Log.d(TAG, "[for Pair]ModelInterface:sendBaseSearchUdpMessage() UDP message send:" + strPairUdpMessage);
                    }
                    catch( IOException e ){
                        Log.d(TAG, "[for Pair]ModelInterface:sendBaseSearchUdpMessage()");
                        Log.e(TAG, "[for Pair]\t UDP message send NG :" + e.getMessage());
                        Log.e(TAG, "[for Pair]\t   IP Address:" + inetAddr.getHostAddress());
                        Log.e(TAG, "[for Pair]\t   Message   :" + strPairUdpMessage);
                    }
                }
                
                // Close the socket
                if( udpSocket != null ){
                    udpSocket.close();
                }
                // The reference is cleared only on this success path. stopBaseSerch also clears it
                // at the start of the next search.
                m_threadUdpSend = null;
                Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage() finish");
            }
            else{
                
                Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
                Log.e(TAG, "\t TCP port number NG :" + iTcpRecvPort);
            }
        }
        else{

            Log.d(TAG, "ModelInterface:sendBaseSearchUdpMessage()");
            Log.e(TAG, "\t UDP thread call NG");
        }
    }

    /**
     * Accepts exactly six colon-separated parts of two characters each that parse as base-16
     * values from 0 to 255. Null, five parts or "aa:bb:cc:dd:ee:f" fail.
     */
    private boolean checkMacAddressFormat( String sMacAddr ){

        boolean result = false;

        if( sMacAddr != null ){

            String[] strAarray = sMacAddr.split(":");

            if( strAarray.length == 6 ){

                result = true;

                for( String s : strAarray ){

                    // Requiring two characters keeps "a" or "abc" out.
                    if( s.length() != 2 ){

                        result = false;
                        break;
                    }
                    else{

                        int data;

                        try{

                            data = Integer.parseInt(s, 16);

                            // Two hex digits can never exceed 255. The lower bound still rejects a
                            // two-character part such as "-1", which parses to -1.
                            if( ! ((0 <= data) && (data <= 255) ) ){

                                result = false;
                                break;
                            }
                        }
                        catch( NumberFormatException e ){
                            Log.w(TAG, "ModelInterface:checkMacAddressFormat() Invalid parameter : unit=" + s);
                            result = false;
                            break;
                        }

                    }
                }
            }
        }

        return result;
    }

    // Random port in the range 60000 to 65000
    private int getPortForBaseSearch(){

        // Math.random() * 5001 floored gives 0 to 5000, so ports run from 60000 to 65000
        // inclusive.
        final int PORT_MIN = 60000;
        final int PORT_RANGE = 5000;
        return (int)(PORT_MIN + Math.floor(Math.random() * (PORT_RANGE + 1)));
    }

    /**
     * Builds the directed broadcast address of the Wi-Fi subnet from the DHCP address and netmask.
     */
    private InetAddress getBroadcastAddress() throws UnknownHostException {
        WifiManager wifiManager = (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int broadcastAddress = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] byIpAddr = new byte[4];
        for (int i=0; i<4; i++) {
            // The lowest byte of the int becomes the first octet. This matches the order in which
            // DhcpInfo packs its addresses.
            byIpAddr[i] = (byte)((broadcastAddress >> (i*8)) & 0xFF);
        }

        return InetAddress.getByAddress(byIpAddr);
    }

    private IF_AndroidSystem mIfAndroidSystem;

    private IF_Contacts mIfContacts;

    /**
     * Return contactID.
     * 
     * @param destNumber
     *            Telephone number
     * 
     * @return Contact ID
     */
    public long getContactId(String destNumber) {
        // Finds the contact ID for a phone number. getViewName treats -1 as "no contact".
        return mIfContacts.getContactId(destNumber);
    }

    /**
     * getContactName. This function acquires the contact name for a contact ID.
     * 
     * @param id
     *            the contact ID.
     * @return String the contact name.
     */
    public String getContactName(long id) {
        return mIfContacts.getName(id);
    }

    /**
     * Get photo ID with id.
     * 
     * @param id
     *            Contact ID
     * 
     * @return Photo ID
     */
    public long getContactPhotoId(long id) {
        return mIfContacts.getPhotoId(id);
    }

    /**
     * UpdateContacts Add.
     * 
     * @param number
     *            the contact uri.
     * @param callLogData
     *            the call log data.
     */
    public void updateContactsAdd(Uri number, CallLogData callLogData) {
        mIfContacts.updateContactsAdd(number, callLogData);
    }

    /**
     * Represents Select Contacts Dial.
     * 
     * @param number
     *            the contact uri.
     * 
     * @return List<CallLogData> the matching data.
     */
    public List<CallLogData> selectContactsDial(Uri number) {
        return mIfContacts.selectContactsDial(number);
    }

    /**
     * Represents IfContacts getContactsData.
     */
    public List<CallLogData> getContactsData() {
        return mIfContacts.getContactsData();
    }

    /**
     * Gets the view name from contact id and destination name.
     * 
     * @param contactId
     *            the contact id
     * @param destName
     *            the dest name
     * 
     * @return String ViewName (ViewName information)
     */
    public String getViewName(long contactId, String destName) {
        // Builds the display name for a call. Special caller tokens are replaced with localized
        // text, and three of them return at once. Otherwise a non-empty contact name is preferred
        // over the raw destination name.
        String viewName = "";
        String view = "";

        // A null name is treated as "", so the comparisons below cannot throw.
        if (destName == null) {
            destName = "";
        }
        String destNameEx = destName;
        viewName = destNameEx;

        // Replace special caller identifiers with display strings
        if (destNameEx.equals("PrivateCaller")) {
            destNameEx = sContext.getString(R.string.private_caller);
            viewName = destNameEx;
        } else if (destNameEx.equals("OutOfArea")) {
            destNameEx = sContext.getString(R.string.out_of_area);
            viewName = destNameEx;
        } else if (destNameEx.equals("LongDistance")) {
            destNameEx = sContext.getString(R.string.long_distance);
            viewName = destNameEx;
        } else if (destNameEx.equals("CoinPhone")) {
            destNameEx = sContext.getString(R.string.coin_phone);
            viewName = destNameEx;
        } else if (destNameEx.equals("International")) {
            destNameEx = sContext.getString(R.string.international);
            viewName = destNameEx;
        } else if (destNameEx.equals("CallerBlocked")) {
            destNameEx = sContext.getString(R.string.caller_blocked);
            viewName = destNameEx;
        } else if (destNameEx.equals("UnavailableName_No.")) {
            // These three tokens return the localized text directly, without looking up the
            // contact, even when contactId is valid.
            return sContext.getString(R.string.unavailable) + " " + sContext.getString(R.string.name_no);
        } else if (destNameEx.equals("Unavailable")) {
            return sContext.getString(R.string.unavailable);
        } else if (destNameEx.equals("Name_No.")) {
            return sContext.getString(R.string.name_no);
        }

        // Example: contactId -1 and destName "OutOfArea" give the localized out-of-area text. A
        // valid contactId with an empty stored name falls back to that same text.
        if (contactId == -1L) {
            // No contact: use the destination name
            view = viewName;
        } else {
            // Prefer the contact name, fall back to the destination name
            view = getContactName(contactId);
            if (view == null || view.equals("")) {
                view = viewName;
            }
        }

        return view;
    }

    /**
     * Gets the view number from the destination number.
     * 
     * @param destNumber
     *            the dest number
     * @param destName
     *            the dest name
     * 
     * @return String ViewNumber (ViewNumber information)
     */
    public String getViewNumber(String destNumber, String destName) {
        // Maps the destination number to display text with the same tokens as getViewName. Null
        // and "anonymous" become "", and any other number is shown unchanged.
        String viewNumber = "";

        viewNumber = destNumber;
        if (destNumber == null) {
            viewNumber = "";
        } else if (destNumber.equals("anonymous")) {
            viewNumber = "";
        } else if (destNumber.equals("PrivateCaller")) {
            viewNumber = sContext.getString(R.string.private_caller);
        } else if (destNumber.equals("OutOfArea")) {
            viewNumber = sContext.getString(R.string.out_of_area);
        } else if (destNumber.equals("LongDistance")) {
            viewNumber = sContext.getString(R.string.long_distance);
        } else if (destNumber.equals("CoinPhone")) {
            viewNumber = sContext.getString(R.string.coin_phone);
        } else if (destNumber.equals("International")) {
            viewNumber = sContext.getString(R.string.international);
        } else if (destNumber.equals("CallerBlocked")) {
            viewNumber = sContext.getString(R.string.caller_blocked);
        } else if (destNumber.equals("UnavailableName_No.")) {
            viewNumber = sContext.getString(R.string.unavailable) + " " + sContext.getString(R.string.name_no);
        } else if (destNumber.equals("Unavailable")) {
            viewNumber = sContext.getString(R.string.unavailable);
        } else if (destNumber.equals("Name_No.")) {
            viewNumber = sContext.getString(R.string.name_no);
        }

        return viewNumber;
    }

    /**
     * Pressing a dial key plays its tone toward the chosen destination and gives the button
     * vibration.
     */
    public void clickDialButton(DIAL_KEY dial, IF_AndroidSystem.DialToneDestination dest) {
        mIfAndroidSystem.startDialTone(dial, dest);
        startButtonVibrator();
    }

    // Timer Setting
    /** Running timers. */
    private Map<TIMER_TYPE, IF_Timer> mTimers = new EnumMap<TIMER_TYPE, IF_Timer>(TIMER_TYPE.class);

    /** Timer interval list. */
    private Map<TIMER_TYPE, Long> mIntervals = new EnumMap<TIMER_TYPE, Long>(TIMER_TYPE.class);

    // Timer hour setting
    private void createTimerMap() {
        // Intervals are in milliseconds, for example 300000 ms is 5 minutes. A type with no entry
        // here, such as NON_OPERATION_TIMER, is ignored by startTimer.
        mIntervals.put(TIMER_TYPE.IDLE_CHANGE, 5000l);
        mIntervals.put(TIMER_TYPE.CLOSE, 5000l);
        mIntervals.put(TIMER_TYPE.CW_CLOSE, 30000l);
        mIntervals.put(TIMER_TYPE.SCAN, 5000l);

        mIntervals.put(TIMER_TYPE.FWDL_WAIT_TO_START, 60000l);
        mIntervals.put(TIMER_TYPE.FWDL_START, 480000l);
        mIntervals.put(TIMER_TYPE.FWDL_RESTART, 90000l);
        mIntervals.put(TIMER_TYPE.RECV_UNREGIST, 18000l);
        mIntervals.put(TIMER_TYPE.DTMF_PAUSE_WAIT_END, 3500l);
        mIntervals.put(TIMER_TYPE.DTMF_FLASH_WAIT_END, 900l);
        mIntervals.put(TIMER_TYPE.VOICE_QUALITY_ALARM, 5000l);

        mIntervals.put(TIMER_TYPE.SCAN_TIMEOUT, 20000l);
        mIntervals.put(TIMER_TYPE.HDCAM_SCAN_TIMEOUT, 40000l);
        mIntervals.put(TIMER_TYPE.SCAN_TIMEOUT_LONG, 300000l);
        mIntervals.put(TIMER_TYPE.SOFTAP_CONNECT_TIMER, 180000l);
        mIntervals.put(TIMER_TYPE.SOFTAP_RESCAN_TIMER, 10000l);
        mIntervals.put(TIMER_TYPE.NOTIFY_AP_INFO_TIMER, 180000l);
        mIntervals.put(TIMER_TYPE.SMART_PLUG_UPDATE, 600000l);
        mIntervals.put(TIMER_TYPE.CAMERA_STATE_UPDATE, 5000l);

        mIntervals.put(TIMER_TYPE.SETTING_WAIT_PAIRING, 32000l);
        mIntervals.put(TIMER_TYPE.SETTING_WAIT_REGISTER, 300000l);
        mIntervals.put(TIMER_TYPE.SETTING_WAIT_SIGNAL, 120000l);
        mIntervals.put(TIMER_TYPE.SETTING_WAIT_FW_END, 1800000l);

        mIntervals.put(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER, 180000l);

        mIntervals.put(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_IN, 60000l);
        mIntervals.put(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_OUT, 90000l);

        mIntervals.put(TIMER_TYPE.TAM_DISCONNECT, 210000l);
        mIntervals.put(TIMER_TYPE.WAIT_CALL_CONNECTED, 60000l);

        mIntervals.put(TIMER_TYPE.THERMOSTAT_SETTING_TIMER, 2000l);

        mIntervals.put(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER, 60000l);
        mIntervals.put(TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER, 15000l);
        mIntervals.put(TIMER_TYPE.HDCAM_SCAN, 10000l);
        mIntervals.put(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE, 5000l);
        mIntervals.put(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE, 5000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RC_DT_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RSLT_RC_DT_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_RMV_ALL_RC_DT_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_RMV_INDIV_RC_DT_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_DT_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RC_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RSLT_RC_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_RMV_ALL_RC_LIST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_RMV_INDIV_RC_LIST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_LST_INT, 3000l);
        mIntervals.put(TIMER_TYPE.HDCAM_REGISTRATED_TO_HUB, 480000l);
        mIntervals.put(TIMER_TYPE.HDCAM_UPNP_BACKGROUND_SEARCH_RETRY, 60000l);
        mIntervals.put(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_IN, 60000l);
        mIntervals.put(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_OUT, 90000l);
        mIntervals.put(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE, 60000l);
        mIntervals.put(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK, 1000l);
        // 10 * 60 * 1000 = 600000 ms, a 10-minute soft-AP timeout.
        mIntervals.put(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER, 10 * 60 * 1000l);
        mIntervals.put(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST, 120000l);
    }

    /**
     * startTimer. This function starts a timer.
     * 
     * @param id
     *            the timer id.
     */
    public void startTimer(TIMER_TYPE id) {
        // Starts or restarts a named timer. An existing one is stopped first, so the countdown
        // begins again with the full interval. Types without an interval do nothing.
        Long interval = mIntervals.get(id);

        if (interval != null) {
            IF_Timer timer = mTimers.get(id);
            if (timer != null) {
                stopTimer(id);
            }
            timer = new IF_Timer(id, interval, interval);
            // The timer reports to this object's sendEndTimer, which notifies listeners with the
            // id.
            timer.timerStart(this);
            mTimers.put(id, timer);
        }
    }

    /**
     * stopTimer. This function stops a timer.
     * 
     * @param id
     *            the timer id.
     */
    public void stopTimer(TIMER_TYPE id) {
        // Stopping an id that is not running does nothing, so callers such as
        // clearModelInterfaceInfo can stop timers without checking first.
        IF_Timer timer = mTimers.get(id);
        if (timer != null) {
            timer.timerStop();
            mTimers.remove(id);
        }
    }

    /**
     * True from startTimer until stopTimer, or until the first sendEndTimer for that id removes
     * the entry.
     */
    public boolean isTimerStart(TIMER_TYPE id) {
        return (mTimers.get(id) != null) ? true : false;
    }

    @Override
    public void sendEndTimer(TIMER_TYPE id, boolean isSuccess) {
        // Timers fire once here: the entry is stopped and removed before listeners run. An id
        // already stopped is ignored, so late callbacks are dropped.
        IF_Timer timer = mTimers.get(id);
        if (timer != null) {
            timer.timerStop();
            mTimers.remove(id);
            // A failed timer end is removed silently. Listeners hear only about successful
            // expiries.
            if (isSuccess == true) {
                for (OtherEventListener listener : mOtherListeners) {
                    listener.timerEventSend(id);
                }
            }
        }
    }

    /**
     * isWifiConnected.
     * 
     * @return boolean : true if the active network is a connected Wi-Fi network
     */
    public boolean isWifiConnected() {

        boolean bResult = false;
        ConnectivityManager cm = (ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists, is connected and is of Wi-Fi type. Mobile data
        // alone gives false.
        if( (nInfo != null) && (nInfo.isConnected()) && (nInfo.getType() == ConnectivityManager.TYPE_WIFI) ){
            bResult = true;
        }

        return bResult;
    }

    /**
     * getWirelessMacAddress.
     * 
     * @return String BSSID of the connected access point, or ""
     */
    public String getWirelessMacAddress(){

        WifiManager wifiManager = (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
        // Returns the BSSID of the connected access point, or "" when the Wi-Fi manager reports
        // none.
        String strMac = wifiManager.getConnectionInfo().getBSSID();
        if( strMac == null ){
            strMac = "";
        }

        return strMac;

    }

    /**
     * getWirelessSsid.
     * 
     * @return String SSID of the connected access point, or "" when Wi-Fi is not connected
     */
    public String getWirelessSsid(){

        WifiManager wifiManager = (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
        String strSsid = wifiManager.getConnectionInfo().getSSID();
        if( strSsid == null ){
            strSsid = "";
        }

        // Blanks the SSID whenever Wi-Fi is not the connected active network, so a remembered SSID
        // is not reported as current.
        if( ! isWifiConnected() ){
            strSsid = "";
        }

        return strSsid;
    }
    
    public boolean isLocked() {

        return mIfAndroidSystem.isLocked();
    }

    private TAM_KIND mTamKind = TAM_KIND.NONE;

    public TAM_KIND getTamKind() {
        return mTamKind;
    }

    public void setTamKind(TAM_KIND kind) {
        // Calls toString on both values, so the previous and new kinds must not be null.
        Log.d(TAG, "ModelInterface: setTamKind() prev = " + mTamKind.toString() + " / new = " + kind.toString());
        mTamKind = kind;
    }

    public String getTransferWallPaperFile() {
        return mTransferWallPaperFile;
    }

    public void setTransferWallPaperFile(String transferWallPaperFile) {
        mTransferWallPaperFile = transferWallPaperFile;
    }

    private String mTransferWallPaperFile = null;

    public String getTransferRingtoneFile() {
        return mTransferRingtoneFile;
    }

    public void setTransferRingtoneFile(String transferRingtoneFile) {
        mTransferRingtoneFile = transferRingtoneFile;
    }

    private String mTransferRingtoneFile = null;

    public void eraseTransferWallPaperFile() {
        // Deletes the file on disk and its MediaStore image entry, then forgets the path, so a
        // second call does nothing.
        if (mTransferWallPaperFile != null) {
            File file = new File(mTransferWallPaperFile);
            file.delete();
            deleteGalleryFile(mTransferWallPaperFile);
            mTransferWallPaperFile = null;
            Log.d(TAG, "eraseTransferWallPaperFile() success");
        }
    }

    public String getTransferContactsFile() {
        return mIfContacts.getPath();
    }

    public void eraseTransferWallPaperFileAll() {
        Log.d(TAG, "eraseTransferWallPaperFileAll() start");

        // Clears every file in the temporary wallpaper folder, together with any MediaStore entry
        // that has the same path.
        String newRootPath = GalleryHandler.getTmpWallpaperDir();
        File tmpWpDir = new File(newRootPath);
        if (tmpWpDir.exists()) {
            String fileList[] = tmpWpDir.list();
            // The path given to deleteGalleryFile must match the MediaStore DATA column exactly,
            // so it is built as folder + "/" + name.
            for (int i = 0; i < fileList.length; i++) {
                File file = new File(tmpWpDir,  fileList[i]);
                Log.d(TAG, "eraseTransferWallPaperFileAll() file=" + fileList[i]);
                file.delete();
                deleteGalleryFile(newRootPath + "/" + fileList[i]);
            }
        }
    }

    public String getPathFromUri(Uri uri) {
        String path = null;
        // Turns a content URI into a file path through the MediaStore DATA column. It returns null
        // when the query gives no cursor or no row.
        ContentResolver contentResolver = sContext.getContentResolver();
        String[] column = {MediaStore.Images.Media.DATA};

        Cursor cursor = contentResolver.query(uri, column, null, null, null);
        if (cursor == null) {
            // skip to process
        } else if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            path = cursor.getString(0);
            cursor.close();
        }

        return path;
    }

    /**
     * Check SD Card Present
     * 
     * @param writeFlag
     *            TRUE : [Write access check] FALSE : [Read access check](Including the media status check of writing is possible: MEDIA_MOUNTED state )
     * @Return TRUE : can be used, FALSE : can not be used
     */
    public boolean isSdCardPresent(boolean writeFlag) {
        // MEDIA_MOUNTED passes for reading and writing. MEDIA_MOUNTED_READ_ONLY passes only when
        // writeFlag is false. Both cases must then also pass isExternalSdCardPresent.
        boolean rtn = false;

        String sdStatus = Environment.getExternalStorageState();

        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            rtn = true;
        } else if (writeFlag == false && sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            rtn = true;
        }

        if (rtn) {
            // Example: a mounted storage whose "external_sd" folder reports a total size of 0
            // returns false.
            rtn = isExternalSdCardPresent();
        }

        Log.d(TAG, "isSdCardPresent() rtn=" + rtn + " sdStatus=" + sdStatus);
        return rtn;
    }

    /**
     * A missing "external_sd" folder counts as present. An existing folder counts as present only
     * when its total size is non-zero.
     */
    private boolean isExternalSdCardPresent() {
        boolean rtn;
        // getSdCardPath can return null, which would make the path start with "null".
        String externalSdPath = getSdCardPath() + "/external_sd";
        long externalAllSize;
        if (isDirectoryExists(externalSdPath)) {
            externalAllSize = getSize(externalSdPath);
            if (0 != externalAllSize) {
                rtn = true;
            } else {
                rtn = false;
            }
            Log.d(TAG, "isExternalSdCardPresent() rtn=" + rtn + " externalAllSize=" + externalAllSize);
        } else {
            rtn = true;
            Log.d(TAG, "isExternalSdCardPresent() external SD not exists.");
        }
        Log.d(TAG, "isExternalSdCardPresent() rtn=" + rtn);
        return rtn;
    }

    private boolean isDirectoryExists(String path) {
        File file = new File(path);
        boolean rtn = file.exists();
        return rtn;
    }

    private String getSdCardPath() {
        File exMountedPath = Environment.getExternalStorageDirectory();
        return (exMountedPath == null) ? null : exMountedPath.getPath();
    }

    /**
     * Free bytes for a path, as block size × available blocks. Example: 4096-byte blocks with 1000
     * free give 4096000 bytes.
     */
    public long getAvailableSize(String path) {
        @SuppressWarnings("deprecation")
        StatFs fs = new StatFs(path);

        // deprecated in API level18
        long size = fs.getBlockSize();
        // deprecated in API level18
        long blocks = fs.getAvailableBlocks();

        return size * blocks;

    }

    private long getSize(String path) {
        @SuppressWarnings("deprecation")
        StatFs fs = new StatFs(path);
        // deprecated in API level 18
        long size = fs.getBlockSize();
        // deprecated in API level 18
        long count = fs.getBlockCount();
        // Total capacity as block size × block count. isExternalSdCardPresent uses a zero result
        // to mean no card is mounted at that path.
        return size * count;
    }

    /**
     * Checks write access by creating an empty file named with a 17-digit time stamp from
     * "yyyyMMddHHmmssSSS" and ".premium", then deleting it. False also results when a file with
     * that name already exists.
     */
    public boolean testCreateNewFile(String path) {
        boolean result = false;

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String fileName = sdf.format(date) + ".premium";
        File newFile = new File(path, fileName);
        try {
            result = newFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The probe file is deleted only when this call created it, so an existing file with
            // the same name is left alone.
            if (result) {
                newFile.delete();
            }
        }
        return result;
    }

    public boolean checkExternalStorage() {
        boolean result = false;
        // getExternalFilesDir returns null when shared storage is not available, which is reported
        // as false.
        File rootPath = sContext.getExternalFilesDir(null);
        if (rootPath == null) {
            result = false;
        } else {
            String absolutePath = rootPath.getAbsolutePath();
            long availableSize = ModelInterface.getInstance().getAvailableSize(absolutePath);

            // Free space must be positive before the write test runs.
            result = (0 < availableSize);
            if (result == true) {
                result = testCreateNewFile(absolutePath);
            }
        }

        return result;
    }

    public boolean checkInternalDataArea() {
        boolean result = false;

        // Same two-step check as checkExternalStorage, but on the app's private files folder.
        File rootPath = sContext.getFilesDir();
        if (rootPath == null) {
            result = false;
        } else {
            String absolutePath = rootPath.getAbsolutePath();
            long availableSize = ModelInterface.getInstance().getAvailableSize(absolutePath);
            result = (0 < availableSize);
            if (result == true) {
                result = testCreateNewFile(absolutePath);
            }
        }
        return result;
    }

    @Override
    public void sendNotify(Intent intent) {
        // Unknown actions leave type null, and no listener is called for them.
        NOTIFY_EVENT type = null;
        if (intent.getAction().equals("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION")) {
            type = NOTIFY_EVENT.CALL;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.notify.NOTIFY_MISSED_CALLS_INTENT_ACTION")) {
            type = NOTIFY_EVENT.MISSED_CALL;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_TAM_INTENT_ACTION")) {
            type = NOTIFY_EVENT.TAM;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.notify.NOTIFY_VM_MESSAGE_INTENT_ACTION")) {
            type = NOTIFY_EVENT.VM;
        }

        if (type != null) {
            for (OtherEventListener listener : mOtherListeners) {
                // Send the event is the same event.
                listener.notifyEventSend(type);
            }
        }
    }

    @Override
    public void telephoneStateChanged(TELEPHONE_STATE telephoneState) {
        // Listeners hear only real changes, so repeating the same state from the system side does
        // not raise extra events.
        if (!mTelephoneState.equals(telephoneState)) {
            mTelephoneState = telephoneState;

            for (OtherEventListener listener : mOtherListeners) {
                listener.telephoneStateChanged(telephoneState);
            }
        }
    }

    public void setProximitySensorDetection(boolean isEnable) {
        mIfAndroidSystem.setProximitySensorDetection(isEnable);
    }

    @Override
    public void proximitySensorChanged(boolean isFar) {
        // Sends the distance to all listeners, without any check for a change.
        for (OtherEventListener listener : mOtherListeners) {
            listener.proximitySensorChanged(isFar);
        }
    }

    public void registerProximitySensorListener() {
        mIfAndroidSystem.registerProximitySensorListener();
    }

    public void unregisterProximitySensorListener() {
        mIfAndroidSystem.unregisterProximitySensorListener();
    }

    public void wifiStateChanged(boolean flg) {
        for (OtherEventListener listener : mOtherListeners) {
            listener.wifiStateChanged(flg);
        }
    }

    public void bluetoothScoStateChanged(boolean flg) {
        for (OtherEventListener listener : mOtherListeners) {
            listener.bluetoothScoStateChanged(flg);
        }
    }

    public void ownIpAddressChanged() {
        for (OtherEventListener listener : mOtherListeners) {
            listener.ownIpAddressChanged();
        }
    }

    public void notifyMonitorTimeouted() {
        for (OtherEventListener listener : mOtherListeners) {
            listener.notifyMonitorTimeouted();
        }
    }

    public void callPrivilegedEventSend(String synUri) {
        for (OtherEventListener listener : mOtherListeners) {
            listener.callPrivilegedEventSend(synUri);
        }
    }

    public void sendImageEventSend(Uri uri) {
        for (OtherEventListener listener : mOtherListeners) {
            listener.sendImageEventSend(uri);
        }
    }

    public IF_Contacts.Contact getContact(Uri contactUri) {
        return mIfContacts.getContactInfo(contactUri);
    }

    public int getContactCount() {
        return mIfContacts.getCount();
    }

    public int getPhonenumberCount() {
        return mIfContacts.getPhonenumberCount();
    }

    public IF_Contacts.ContactsValue getContactsValue() {
        return mIfContacts.getContactsValue();
    }

    public void setContactsValue(boolean cancelFlag) {
        mIfContacts.setContactsValue(cancelFlag);
    }

    public void cleanupOutputDirectory() {
        mIfContacts.cleanup();
    }

    @Override
    public boolean onWrite(IF_Contacts.Contact contact, boolean writeContacts, boolean writePhoto) {
        // Returns true only when a non-null contact is written without error and either no photo
        // was requested or savePhoto succeeded. A null contact gives false.
        boolean result = false;
        try {
            if (contact != null) {
                if (writeContacts == true) {
                    contact.toFile();
                }
                if (writePhoto == true) {
                    result = contact.savePhoto();
                } else {
                    result = true;
                }
            }
        } catch (IOException ioe) {
            // An IOException with no free internal space shows the memory-full dialog. Any other
            // I/O failure shows the generic system error.
            if (0 >= ModelInterface.getInstance().getAvailableSize(sContext.getFilesDir().getAbsolutePath())) {
                ViewManager.getInstance().showMemoryFullDialog();
            } else {
                ViewManager.getInstance().showSystemError();
            }

            ioe.printStackTrace();
        }

        return result;
    }

    @Override
    public void onDelete(IF_Contacts.Contact contact, boolean writePhoto) {
        // The file is removed only when photo writing was requested. A null contact is ignored.
        if (contact != null) {
            if (writePhoto == true) {
                contact.deleteFile();
            }
        }
    }

    public void deleteDataTransferResources() {
        // Runs the cleanup on an AsyncTask background thread, so the calling thread does not wait
        // for file deletion.
        DeleteAsyncTask deleteAsyncTask = new DeleteAsyncTask();
        deleteAsyncTask.execute(0);
    }

    public void removeAllExtractedFirmwares() {
        Context context;

        if (null == sContext) {
            context = MyApplication.getInstance();
        } else {
            context = sContext;
        }

        FirmwareVersionInfo info = new FirmwareVersionInfo(context);
        // Delegates removal of firmware files already extracted from the expansion file, passing
        // true as the extra flag.
        info.removeAllExtractedFirmwares(context, true);
    }

    /**
     * Background cleanup: it empties the contacts output folder, deletes the temporary contact
     * data and resets the photo and display-name counters to 0. onPostExecute does nothing.
     */
    private class DeleteAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... arg0) {

            cleanupOutputDirectory();

            TemporaryContacts temporaryContacts = TemporaryContacts.getInstance(sContext);
            temporaryContacts.deleteTemporary();
            temporaryContacts.setPhotoNumberCount(0);
            temporaryContacts.setdisplayNameCount(0);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

    /**
     * Background form of onWrite that keeps the contact and both flags in fields. On an I/O
     * failure it picks the memory-full or system-error dialog and returns false.
     */
    private class WriteAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private IF_Contacts.Contact mContact;

        private boolean mWriteContacts;

        private boolean mWritePhoto;

        private boolean mIOError;

        public WriteAsyncTask(IF_Contacts.Contact contact, boolean writeContacts, boolean writePhoto) {
            mContact = contact;
            mWriteContacts = writeContacts;
            mWritePhoto = writePhoto;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try {
                if (mWriteContacts) {
                    mContact.toFile();
                }
                if (mWritePhoto) {
                    mContact.savePhoto();
                }
            } catch (IOException e) {
                // Like onWrite, it reads internal free space to choose between the memory-full
                // dialog and the generic system error.
                if (0 >= getInstance().getAvailableSize(sContext.getFilesDir().getAbsolutePath())) {
                    ViewManager.getInstance().showMemoryFullDialog();
                } else {
                    ViewManager.getInstance().showSystemError();
                }

                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Deletes the MediaStore image whose DATA column equals the given path exactly. It returns
     * true only when a matching row was found and the delete call was made, and false for a null
     * path, a null resolver or no match.
     */
    public static boolean deleteGalleryFile(String filename) {

        Cursor cursor = null;

        if (filename == null) {
            return false;
        }

        ContentResolver cr = sContext.getContentResolver();
        if (cr == null) {
            return false;
        }

        try {

            // Uses a bound "= ?" argument, so characters in the path are not read as SQL.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + " = ?", new String[] {filename}, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Only the first matching row is deleted, built as EXTERNAL_CONTENT_URI plus its
                // _ID.
                Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(),
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))).build();

                cr.delete(uri, null, null);
            } else {
                return false;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    /**
     * Returns the given address unchanged.
     */
    private String getPairMacAddress(String macAddr) {
        return macAddr;
    }

    public boolean isBaseExist() {

        // Checks the base that SecurityModelInterface reports as the user's selection.
        return isBaseExist(SecurityModelInterface.getInstance().getUserSelectedBaseNumberWrapper());
    }

    /**
     * True when any access point saved for the base has the same SSID that
     * SecurityNetworkInterface reports for the current connection. Entries with a null SSID are
     * skipped.
     */
    public boolean isBaseExist(int baseNumber) {

        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        String SSID = sni.getAccessPointSSID();

        List<WirelessApData> wirelessApDatas = getWirelessApInfos(baseNumber);
        for (int i = wirelessApDatas.size(); i > 0; i--) {
            WirelessApData tmp = wirelessApDatas.get(i - 1);
            if (tmp.getSsid() != null) {
                if (tmp.getSsid().equals(SSID)) {

                    return true;

                }
            }
        }

        return false;
    }

    public boolean enableOwnNumber() {
        // Example: extension 24 or 29 gives true, and 25, 26, 27 or 28 gives false. A missing
        // record gives 0 from getOwnNumber and therefore true.
        if ((25 > getOwnNumber()) || (getOwnNumber() > 28)) {
            // true unless the own extension number is 25 to 28
            return true;
        }

        return false;
    }

    /**
     * True only when the terminal is not in the OUS state and the own extension number lies
     * outside 25 to 28.
     */
    public boolean isAvailablePhone() {

        if (getCallInterface().getTerminalState() != TERMINAL_STATE.OUS) {
            if (enableOwnNumber()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same lookup as getOwnNumber, but for any base number, returning 0 when that base has no
     * record.
     */
    public int getOwnNumberInBase(int baseNumber) {
        DataManager.Settings.BaseInfo.BaseInfoData baseInfo = getBaseInfo(baseNumber);
        int ownNumber;
        if (baseInfo == null) {

            // Server acquisition failure.
            Log.w(TAG, "getOwnNumberInBase() DB info get failure : Base Num=" + baseNumber);
            ownNumber = 0;
        } else {
            Log.w(TAG, "getOwnNumber() ownExtensionNumber:" + baseInfo.mOwnExtensionNumber);
            ownNumber = baseInfo.mOwnExtensionNumber;
        }

        return ownNumber;
    }

    /**
     * Returns the stored MAC with null as the default. createOwnMacAddress uses "" as its default,
     * so the two differ when nothing is saved.
     */
    public String getOwnMacAddress() {
        String smartPhoneMacAddress = SecuritySettingsUtility.getString(getAppContext().getContentResolver(),
                "smartphone_mac_address", null);
        HmdectLog.d("Get the MAC address from the generalsettings DB. smartPhoneMacAddress=" + smartPhoneMacAddress);

        return smartPhoneMacAddress;
    }

    /**
     * Makes sure a phone MAC address is stored in the settings database. A missing or empty value
     * is filled from the base-info database when registration is complete, or newly generated
     * otherwise.
     */
    public void createOwnMacAddress() {
        String smartPhoneMacAddress = SecuritySettingsUtility.getString(getAppContext().getContentResolver(),
                "smartphone_mac_address", "");
        HmdectLog.d("Get the MAC address from the generalsettings DB. smartPhoneMacAddress=" + smartPhoneMacAddress);

        if (smartPhoneMacAddress == null || smartPhoneMacAddress.isEmpty()) {
            String newMacAddress = null;
 
            // After registration, a usable own_mac_address in base record 1 is reused, so the MAC
            // the base already knows stays the same.
            if (!isInitial()) {
                String macAddress = SecurityBaseInfoUtility.getString(getAppContext().getContentResolver(), 1, "own_mac_address");
                HmdectLog.d("Get the MAC address from the baseinfo DB. macAddress=" + macAddress);

                // Keep the recorded mac address; create a new one when it is missing or the placeholder address
                if (macAddress == null || macAddress.isEmpty() || macAddress.equals("02:00:00:00:00:00")) {
                    // The placeholder "02:00:00:00:00:00" is treated like an empty value, and a
                    // new address is generated for it.
                    newMacAddress = createMacAddress();
                }
                // A newly created address is also written back to base record 1, keeping the two
                // stores in step. Otherwise the recorded address is reused as it is.
                if (newMacAddress != null) {
                    SecurityBaseInfoUtility.setString(getAppContext().getContentResolver(), 1, "own_mac_address", newMacAddress);
                    HmdectLog.d("MAC address save to baseinfo DB. newMacAddress=" + newMacAddress);
                } else {
                    newMacAddress = macAddress;
                }

            } else {
                newMacAddress = createMacAddress();
            }
            
            // Saved in all paths, even when the value reused from the base record is null.
            SecuritySettingsUtility.setString(getAppContext().getContentResolver(), "smartphone_mac_address", newMacAddress);
            HmdectLog.d("MAC address save to generalsettings DB. newMacAddress=" + newMacAddress);
        }
    }

    /**
     * Uses the device Wi-Fi MAC on API levels below 23. When that is unavailable, empty or the
     * placeholder, it builds one from a random UUID.
     */
    private String createMacAddress() {
        String macAddress = null;

        // read the Wi-Fi mac address under Android 6.0
        if (Build.VERSION.SDK_INT < 23) {
            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            macAddress = sni.getMacAddress();
            HmdectLog.d("Get the MAC address from the Wi-Fi. macAddress=" + macAddress);
        }
        if (macAddress == null || macAddress.isEmpty() || macAddress.equals("02:00:00:00:00:00")) {
            // create a mac address from a random UUID
            String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            // Takes the first 12 hex characters of a random UUID without dashes and inserts ':'
            // after every two.
            StringBuilder sb = new StringBuilder(uuid);
            // Inserting at positions 10, 8, 6, 4 and 2 from right to left keeps the earlier
            // positions unshifted. Example: "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6".
            for (int i = 5; i > 0; i--) {
                sb.insert(i*2, ":");
            }
            macAddress = sb.toString();
            HmdectLog.d("Create the MAC address from the UUID. macAddress=" + macAddress);
        }
        return macAddress;
    }

    public void startSearchBaseUnitFromMacaddress(DataManager.Settings.BaseInfo.BaseInfoData data) {
        // Marks the search as MAC-based, starts the SCAN timer (5000 ms in createTimerMap) as a
        // time limit, and asks CallInterface to search with no IP and the stored MAC. data must
        // not be null.
        Log.d(TAG, "startSearchBaseUnitFromMacaddress()");

        // Setting flag of under searching from mac address is ON
        setExecutedSearchFromMacAddr(true);

        // Start timer ( about time limit)
        startTimer(TIMER_TYPE.SCAN);

        // Search the base unit by its mac address
        getCallInterface().searchBaseUnit(null, data.mMacAddress);
    }
}
