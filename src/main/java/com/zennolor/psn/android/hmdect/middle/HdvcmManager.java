/*
 * Owns the single HdvcmCore. createAndStart creates the core plus two fixed-rate executors: one
 * calls iterate every 100 ms, and the other checks every 500 ms for a due REGISTER refresh, a
 * changed Wi-Fi address or a voice quality alarm. Callers then run initFromConf for codecs,
 * credentials and proxy, and enableRegister to register a terminal number. Core callbacks land in
 * the HdvcmCoreListener methods, and ListenerDispatcher fans them out to one service listener and
 * the static typed simple listeners. It also layers three microphone mutes, sends SIP MESSAGE
 * bodies one at a time, and forwards transfer, VPQ, relay and stream calls.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * Single instance, kept in sInstance. startLibHdvcm passes it to createHdvcmCore as the core's
 * listener, so core events arrive on registrationState, callState, remoteState and the other
 * callback methods below.
 */
public final class HdvcmManager implements HdvcmCoreListener, ApplicationErrorCode {
    /**
     * Default proxy config used for REGISTER; null until an enableRegister overload runs. The
     * register-update task and registrationState call enableRegister(false) on it, and
     * updateRegister refreshes it, so those paths need enableRegister to have run first.
     */
    HdvcmProxyConfig mDefaultProxyConfig;
    private HdvcmCore mHc;

    /**
     * Handle of the 100 ms iterate task. setCycleTimer cancels it and shuts the old executor down
     * before scheduling a new one, so at most one iterate loop runs per instance.
     */
    private ScheduledFuture<?> mHdvcmTimer = null;
    private ScheduledExecutorService mHdvcmExecutor = null;
    /**
     * Handle of the 500 ms register-update task; setRegisterUpdateCycleTimer replaces it the same
     * way, and doDestroy cancels it.
     */
    private ScheduledFuture<?> mHdvcmRegisterUpdateTimer = null;
    private ScheduledExecutorService mHdvcmRegisterUpdateExecutor = null;

    /**
     * Headset polling runs only from a call starting (incoming received or outgoing progress)
     * until the core reports zero calls after an end or error.
     */
    private ScheduledFuture<?> mHeadsetTimer = null;
    private ScheduledExecutorService mHdvcmHeadsetExecutor = null;
    private TimerTask mHeadsetTimerTask;
    /**
     * Last known wired headset state. initAudioMode and changeAudioRoute set it, and the headset
     * poll compares against it so that only changes are reported.
     */
    private boolean mIsWiredHeadset;
    /**
     * Created with the instance and cancelled only in doDestroy. A cancelled java.util.Timer
     * cannot schedule again, so this one is not usable after teardown.
     */
    private Timer mReleaseLockTimer = new Timer("release lock timer");
    private TimerTask mScreenTimerTask;

    /**
     * Static, so registrations outlive destroy and restart. Every access synchronizes on the list
     * itself.
     */
    private static List<HdvcmSimpleListener> sHdvcmSimpleListeners = new ArrayList<HdvcmSimpleListener>();

    private static HdvcmManager sInstance;
    /**
     * True once destroy ran. It lets getInstance tell "destroyed" from "never created" and makes
     * getHcIfManagerNotDestroyedOrNull return null. The constructor sets it back to false.
     */
    private static boolean sIsExited;
    private static Context sServiceContext;
    /**
     * User part of the identity and auth entry used before a terminal number is known, by
     * initFromConf(String, int) and enableRegister(String, boolean).
     */
    private String INIT_USERNAME = "Client";
    /**
     * These stay empty or zero until initProxyFromConfig(String, int) or enableRegister sets them.
     * enableRegister(String, boolean) returns early while the server IP is empty.
     */
    private String mTerminal = "";
    private String mServerIP = "";
    private int mSipPort = 0;;
    /**
     * Wi-Fi address in WifiInfo's int form. 0 means unknown and switches off the address-change
     * check in the register-update task, which also resets it to 0 after it detects a change.
     */
    private static int mMyIpAddress = 0;    // 自端末のIP ADDRESS

    private TransferHttpClient mTransferHttpClient = null;
    private TransferFtpClient mTransferFtpClient = null;

    /**
     * At most one SIP MESSAGE is in flight. The flag is set when a body goes to the core and
     * cleared when a message state callback arrives; bodies sent in between wait in the queue in
     * FIFO order.
     */
    private boolean mSipMessageSending = false;
    private ArrayList<String> mSipMessageQueue = null;

    /**
     * Mute timer sentinels: FOREVER (0) marks a mute with no automatic release, and NOT_USED (-1)
     * marks no timer. Any other period value is an elapsedRealtime deadline in ms.
     */
    private final long MUTE_TIMER_FOREVER = 0;
    private final long MUTE_TIMER_NOT_USED = -1;
    /**
     * Guards the three mute flags, both timers and their deadlines. The timer callbacks also take
     * it before deciding whether to unmute.
     */
    private Object mMicMuteLockObject = new Object();
    /**
     * Each source of muting has its own flag. The hardware (core and AudioManager) stays muted
     * while at least one flag is set; only the first source to mute and the last to unmute touch
     * it.
     */
    private boolean mMicMutedForUser = false;
    private boolean mMicMutedForSystem = false;
    private IF_Timer mSystemMuteTimer = null;
    private long mSystemMuteTimerPeriod = MUTE_TIMER_NOT_USED;
    private boolean mMicMutedForDTMF = false;
    private IF_Timer mDTMFMuteTimer = null;
    private long mDTMFMuteTimerPeriod = MUTE_TIMER_NOT_USED;

    /**
     * RSSI hysteresis for calcurateRssi. NORMAL turns LOW after RSSI_COUNT_LOW consecutive samples
     * below mRssiThresholdLow, and LOW turns NORMAL after RSSI_COUNT_NORMAL consecutive samples
     * above mRssiThresholdNormal. setRssiNotifyEnabled loads the thresholds.
     */
    private boolean mRssiNotifyEnabled = false;
    private int mRssiThresholdNormal;
    private int mRssiThresholdLow;
    private final int RSSI_STATE_NORMAL = 0;
    private final int RSSI_STATE_LOW    = 1;
    private int mRssiState = RSSI_STATE_NORMAL;
    private int mRssiCount = 0;
    private final int RSSI_COUNT_LOW    = 10;
    private final int RSSI_COUNT_NORMAL = 20;

    /**
     * Cleared whenever a REGISTER is configured or refreshed, and set through
     * setRemoteStateAllInfoReceived. When the refresh period comes, true means refresh again and
     * false means treat the link as timed out.
     */
    private boolean mRemoteStateAllInfoReceived = false;

    /**
     * Fans each event out first to the single service listener, then to every simple listener that
     * implements the matching sub-interface. Display status, registration state and RSSI reach
     * only the service listener, and mediastream events reach simple listeners only when a service
     * listener is set.
     */
    private class ListenerDispatcher implements HdvcmSimpleListener.HdvcmServiceListener {
        private HdvcmSimpleListener.HdvcmServiceListener mServiceListener;

        public ListenerDispatcher(HdvcmSimpleListener.HdvcmServiceListener listener) {
            mServiceListener = listener;
        }

        @Override
        public void onCallStateChanged(HdvcmCall hdvcmCall, HdvcmCall.State state, int detail) {
            if (mServiceListener != null) {
                mServiceListener.onCallStateChanged(hdvcmCall, state, detail);
            }
            // getSimpleListeners returns a copy taken under the list lock, so a listener may add
            // or remove listeners during the callback without disturbing this loop.
            for (HdvcmSimpleListener.HdvcmOnCallStateChangedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnCallStateChangedListener.class)) {
                simpleListener.onCallStateChanged(hdvcmCall, state, detail);
            }
        }

        @Override
        public void onDisplayStatus(int detail) {
            if (mServiceListener != null) {
                // The core reports a numeric code; the service listener receives the resource id
                // that ResourceId.fromCode maps it to.
                int resourceId = ResourceId.fromCode(detail);
                mServiceListener.onDisplayStatus(resourceId);
            }
        }

        @Override
        public void onRegistrationStateChanged(HdvcmCore.RegistrationState state, int detail) {
            if (mServiceListener != null) {
            	// isRegisterOk is what stops the voice alarm counting in the register-update task.
            	// It is set only here, and only when a service listener exists.
            	if(state == HdvcmCore.RegistrationState.REGISTRATION_OK){
            		isRegisterOk = true;
            	}
                mServiceListener.onRegistrationStateChanged(state, detail);
            }
        }

        @Override
        public void onMediastreamStateNotified(HdvcmCall call, HdvcmCall.MediastreamState state) {
            if (mServiceListener != null) {
                mServiceListener.onMediastreamStateNotified(call, state);
                for (HdvcmSimpleListener.HdvcmOnMediastreamStateNotifiedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnMediastreamStateNotifiedListener.class)) {
                    simpleListener.onMediastreamStateNotified(call, state);
                }
            }
        }

        @Override
        public void onRemoteStateChanged(HdvcmRemoteState remoteState, HdvcmRemoteState.State state, String bodys) {
            if (mServiceListener != null) {
                mServiceListener.onRemoteStateChanged(remoteState, state, bodys);
            }
            for (HdvcmSimpleListener.HdvcmOnRemoteStateChangedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnRemoteStateChangedListener.class)) {
                simpleListener.onRemoteStateChanged(remoteState, state, bodys);
            }
        }

        @Override
        public void onDtmfStateChanged(HdvcmCall hdvcmCall, Remote.DTMFState state, int detail) {
            if (mServiceListener != null) {
                mServiceListener.onDtmfStateChanged(hdvcmCall, state, detail);
            }
            for (HdvcmSimpleListener.HdvcmOnDtmfStateChangedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnDtmfStateChangedListener.class)) {
                simpleListener.onDtmfStateChanged(hdvcmCall, state, detail);
            }
        }

        @Override
        public void onDataTransferNotified(Remote.DataState state) {
            if (mServiceListener != null) {
                mServiceListener.onDataTransferNotified(state);
            }
            for (HdvcmSimpleListener.HdvcmOnDataStateNotifiedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnDataStateNotifiedListener.class)) {
                simpleListener.onDataTransferNotified(state);
            }
        }

        @Override
        public void onMessageStateChanged(Remote.MessageState state, String address) {
            if (mServiceListener != null) {
                mServiceListener.onMessageStateChanged(state, address);
            }
            for (HdvcmSimpleListener.HdvcmOnMessageStateChangedListener simpleListener : getSimpleListeners(HdvcmSimpleListener.HdvcmOnMessageStateChangedListener.class)) {
                simpleListener.onMessageStateChanged(state, address);
            }
            // Every message state change, whatever its value, counts as the response to the
            // in-flight SIP MESSAGE and releases the next queued body.
            setSipMessageResponseReceived();
        }

        @Override
        public void onRssiNotified(boolean isLow) {
            if (mServiceListener != null) {
                mServiceListener.onRssiNotified(isLow);
            }
        }
    }

    private ListenerDispatcher mListenerDispatcher;

    private String mBasePath;
    private AudioManager mAudioManager;
	private WifiManager mWifiManager;

    private Resources mResources;

    /**
     * Max call count saved while a cellular call blocks SIP calls; 0 means no block is in force.
     * Example: if the core max is 2, preventSIPCalls saves 2 and sets 0, then allowSIPCalls
     * restores 2 and stores 0 here again.
     */
    private int mSavedMaxCallWhileGsmIncall;

    /**
     * Only captures the context and system services. The core and timers are created afterwards by
     * startLibHdvcm, which createAndStart calls once sInstance is set.
     */
    private HdvcmManager(Context context, HdvcmSimpleListener.HdvcmServiceListener listener) {
        sIsExited = false;
        sServiceContext = context;
        mListenerDispatcher = new ListenerDispatcher(listener);
        mBasePath = context.getFilesDir().getAbsolutePath();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mResources = sServiceContext.getResources();
        mSipMessageSending = false;
        mSipMessageQueue = new ArrayList<String>();
        // Static field, so a value left by an earlier instance is cleared and cannot trigger a
        // false address-change detection.
        mMyIpAddress = 0;
    }

    /**
     * Never returns null. With no instance it throws IllegalStateException, and the message says
     * whether destroy ran or the manager was never created.
     */
    public synchronized static final HdvcmManager getInstance() {
        if (sInstance != null) return sInstance;
        if (sIsExited) {
            throw new IllegalStateException("HdvcmManager was already destroyed. Better use getHcIfManagerNotDestroyed and check returned value");
        }
        throw new IllegalStateException("Hdvcm Manager should be created before accessed");
    }

    /**
     * Goes through getInstance, so it throws when no instance exists. It returns null only when
     * the instance holds no core.
     */
    public static final synchronized HdvcmCore getHc() {
        return getInstance().mHc;
    }

    /**
     * Order matters: stale register alarms are force-cancelled, the instance is built and
     * published, the core and its timers are started, and finally the current cellular call state
     * is applied. It throws if an instance already exists; restart runs destroy and then create.
     */
    public synchronized static final HdvcmManager createAndStart(Context context, HdvcmSimpleListener.HdvcmServiceListener listener) {
        if (sInstance != null) throw new IllegalStateException("Hdvcm Manager is already initialized");
        // 既に残ってタイマを消す
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
        sInstance = new HdvcmManager(context, listener);
        sInstance.startLibHdvcm();

        // setGsmOffhook works through sInstance, so it must come after the assignment above. If
        // the phone is already off hook, SIP calls start out blocked.
        setGsmOffhook(isGsmOffhook());
        return sInstance;
    }

    private static boolean isGsmOffhook() {
        TelephonyManager tm = (TelephonyManager) sServiceContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isOffhook = TelephonyManager.CALL_STATE_OFFHOOK == tm.getCallState();
        return isOffhook;
    }

    /**
     * If core creation throws, the exception is only logged: mHc stays null and neither timer is
     * scheduled, because the timers are set up after the core.
     */
    private synchronized void startLibHdvcm() {
        try {
            copyFiles();
            String userAgent = HdvcmBuild.getAppName(sServiceContext);
            String version = HdvcmBuild.getVersionName(sServiceContext);
            String deviceName = HdvcmBuild.getDevice();

            mHc = HdvcmCoreFactory.instance().createHdvcmCore(this, mBasePath, userAgent, version, deviceName);

            mHc.setMicVolume(HdvcmBuild.getMicVolume());

            // The iterate task dereferences mHc, so the loop may start only once the core exists.
            setCycleTimer();
            setRegisterUpdateCycleTimer();
        } catch (Exception e) {
            Log.e(e, "Cannot start hdvcm");
        }
    }

    /**
     * 100ms毎にコアのiterateを実行するタイマーを作成。
     */
    private synchronized void setCycleTimer() {
        // Also called by clockChanged. The existing task and executor are dropped first, so two
        // loops never call iterate.
        if (mHdvcmTimer != null) {
            mHdvcmTimer.cancel(true);
            mHdvcmTimer = null;
        }

        if (mHdvcmExecutor != null) {
            mHdvcmExecutor.shutdownNow();
            mHdvcmExecutor = null;
        }

        // A single thread means iterate calls never overlap. With scheduleAtFixedRate, an
        // exception escaping iterate suppresses every later run.
        mHdvcmExecutor = Executors.newSingleThreadScheduledExecutor();
        Runnable hdvcmTimerTask = new Runnable() {
            @Override
            public void run() {
                mHc.iterate();
            }
        };

        try {
            mHdvcmTimer = mHdvcmExecutor.scheduleAtFixedRate(hdvcmTimerTask, 0, 100, TimeUnit.MILLISECONDS);
        } catch (IllegalStateException e) {
            Log.e(e, "Cannot set Timer");
        }
    }


    /**
     * 500ms毎にREGISTER更新・音声品質アラーム・自端末IPアドレス変化を確認するタイマーを作成。
     */
    private synchronized void setRegisterUpdateCycleTimer() {
        if (mHdvcmRegisterUpdateTimer != null) {
            mHdvcmRegisterUpdateTimer.cancel(true);
            mHdvcmRegisterUpdateTimer = null;
        }

        if (mHdvcmRegisterUpdateExecutor != null) {
            mHdvcmRegisterUpdateExecutor.shutdownNow();
            mHdvcmRegisterUpdateExecutor = null;
        }

        mHdvcmRegisterUpdateExecutor = Executors.newSingleThreadScheduledExecutor();
        Runnable hdvcmRegisterUpdateTimerTask = new Runnable() {
            @Override
            public void run() {
		// Voice quality alarm: while a REGISTER refresh has started but is not yet OK, each 500 ms
		// tick is counted. Every 4th tick (about 2 s) plays the alarm tone when RSSI notification
		// is on, at most twice per refresh, and the tick count then restarts. Example: ticks 4 and
		// 8 play the tone, and tick 12 stays silent.
		if( isRegisterStart && !isRegisterOk ){
			mVoiceAlarmCount++;

			if (mVoiceAlarmCount >= 4) // Voice Quality Alert
			{
				if( mVoiceAlarmDoneConunt < 2 ){
					if( mRssiNotifyEnabled ){
						Log.d("##### @PSN T.Tester #####", " Voice Quality Alarm !!!"
								+" mVoiceAlarmCount = " + mVoiceAlarmCount 
								+ ", mVoiceAlarmDoneConunt = "+ mVoiceAlarmDoneConunt );
						ModelInterface mModelInterface = ModelInterface.getInstance();
						mModelInterface.playTone(TONE_TYPE.VOICE_QUALITY_ALARM, null, null);
						mVoiceAlarmDoneConunt++;
					}	
				}
				mVoiceAlarmCount = 0;
			}
		}
		
		// A successful registration ends the episode. The counters and both flags are reset, so
		// counting stays off until the next refresh sets isRegisterStart.
		if( isRegisterOk ){
			mVoiceAlarmDoneConunt = 0;
			isRegisterStart = false;
			isRegisterOk = false;
		}
            	
                // Once the refresh period is due there are three exclusive outcomes: the Wi-Fi
                // address changed, the previous registration completed (refresh), or the remote
                // info is missing (timeout).
                if (HdvcmAlarm.getInstance().isRegisterUpdatePeriodReached()) {

                    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                    int myipaddr = wifiInfo.getIpAddress();
                    Log.d("OwnIpAddress is " + myipaddr + " / Before is " + mMyIpAddress);

                    // An address change counts only while Wi-Fi is connected and both the old and
                    // new addresses are non-zero. Registration is dropped, listeners see
                    // REGISTRATION_TO and the model is told. mMyIpAddress goes to 0, so the check
                    // stays off until initFromConf reads the address again.
                    if(ModelInterface.getInstance().isWifiConnected() && mMyIpAddress != 0 && myipaddr != 0 && myipaddr != mMyIpAddress) {
                        mMyIpAddress = 0;

                        mDefaultProxyConfig.enableRegister(false);
                        HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
                        mListenerDispatcher.onRegistrationStateChanged(HdvcmCore.RegistrationState.REGISTRATION_TO, 0);

                        ModelInterface.getInstance().ownIpAddressChanged();
                    } else if (mRemoteStateAllInfoReceived) {
                        // The period is marked as handled before the refresh runs. updateRegister
                        // runs on its own thread, so this timer thread is not held by it.
                        // isRegisterStart is set only after updateRegister returns without an
                        // exception, and that starts the voice alarm counting.
                        HdvcmAlarm.getInstance().setRegisterUpdated();
                        new Thread( new Runnable() {
                            @Override
                            public void run() {
				        	Log.d("Thread start");
					try {
						Log.d("call updateRegister.");
						ModelInterface mModelInterface = ModelInterface.getInstance();
						// updateRegister refreshes whatever identity mDefaultProxyConfig already
						// holds from enableRegister.
						HdvcmManager.getInstance().updateRegister(Integer.toString(mModelInterface.getOwnNumber()));
						isRegisterStart = true;
					} catch (Exception e) {
						Log.e(e, "updateRegister failed");
					}
					Log.d("Thread end");
                            }
                      }).start();
                    } else {
                        // No remote state info arrived since the last REGISTER. Registration is
                        // disabled and reported as REGISTRATION_TO, as for an address change, but
                        // the model gets notifyMonitorTimeouted instead.
                        Log.w("RemoteStateAllInfo not received after previous Registration.");

                        mDefaultProxyConfig.enableRegister(false);
                        HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
                        mListenerDispatcher.onRegistrationStateChanged(HdvcmCore.RegistrationState.REGISTRATION_TO, 0);

                        ModelInterface.getInstance().notifyMonitorTimeouted();
                    }

                    // Taken in all three cases. registrationState releases it for every state
                    // except REGISTRATION_OK, and destroy also releases it. Failures here are
                    // ignored.
                    try {
                        HdvcmAlarm.acquireWakeLock();
                    } catch (Exception e) {
                    }
                }
            }
        };

        try {
            mHdvcmRegisterUpdateTimer = mHdvcmRegisterUpdateExecutor.scheduleAtFixedRate(hdvcmRegisterUpdateTimerTask, 0, 500, TimeUnit.MILLISECONDS);
        } catch (IllegalStateException e) {
            Log.e(e, "Cannot set Timer");
        }
    }

    /**
     * Media encryption is set to NONE on every initFromConf call.
     */
    private void initMediaEncryption() {
        HdvcmCore.MediaEncryption menc = HdvcmCore.MediaEncryption.NONE;
        mHc.setMediaEncryption(menc);
    }

    /**
     * Variant with fixed proxy values and registration enabled. Unlike initFromConf(String, int),
     * missing Wi-Fi info is only logged, a zero address is accepted, no MAC or local address is
     * set and initSip is not called. Codec or credential errors become HdvcmConfigException.
     */
    public synchronized void initFromConf() throws HdvcmConfigException {
        // 既に残ってタイマを消す
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");

        // A new queue drops any SIP MESSAGE bodies still waiting from before. The in-flight flag
        // is cleared, so the next body is sent at once.
        mSipMessageQueue = new ArrayList<String>();
        mSipMessageSending = false;

        // Init MyIpAddr
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            mMyIpAddress = wifiInfo.getIpAddress();
            Log.d("OwnIpAddress mMyIpAddress changed to " + mMyIpAddress);
        } else {
            Log.e("WifiManager.getConnectionInfo() returns null");
        }

        initMediaEncryption();

        int bandwidthLimit = 512;
        mHc.setBandwidth(bandwidthLimit);

        try {
            enableDisableAudioCodecs();
        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }

        // Auth entries are cleared first, so exactly one credential is present afterwards.
        mHc.clearAuthInfos();
        try {
            HdvcmAuthInfo authInfo = HdvcmCoreFactory.instance().createAuthInfo("1111111", "1111111");
            mHc.addAuthInfo(authInfo);
        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }
        initProxyFromConfig();
    }

    /**
     * Main setup path. It needs a Wi-Fi address, then sets encryption, bandwidth, codecs, a single
     * auth entry under INIT_USERNAME, and the local MAC and address. Last it sets the proxy for
     * ServerIP:SipPort with registration off; enableRegister later turns registration on with the
     * real terminal number.
     */
    public synchronized void initFromConf(String ServerIP, int SipPort) throws HdvcmConfigException {
        // 既に残ってタイマを消す
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
        HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");

        mSipMessageQueue = new ArrayList<String>();
        mSipMessageSending = false;

        // Init MyIpAddr
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Throws before touching the core when there is no Wi-Fi info or the address is 0. By then
        // only the alarms and the message queue above have been reset.
        if (wifiInfo == null) {
            Log.e("WifiManager.getConnectionInfo() returns null");
            throw new HdvcmConfigException("unable to network");
        }
        int IpAdder = wifiInfo.getIpAddress();
        if ( IpAdder == 0) {
            throw new HdvcmConfigException("unable to network");
        }

        // Logs the previous value; the new address is stored on the next line.
        Log.d("OwnIpAddress mMyIpAddress changed to " + mMyIpAddress);
        mMyIpAddress = IpAdder;

        initMediaEncryption();

        int bandwidthLimit = 512;
        mHc.setBandwidth(bandwidthLimit);

        try {
            enableDisableAudioCodecs();
        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }

        mHc.clearAuthInfos();
        try {
            HdvcmAuthInfo authInfo = HdvcmCoreFactory.instance().createAuthInfo(INIT_USERNAME, "0123456789ABCDEF0123456789ABCDEF");
            mHc.addAuthInfo(authInfo);
        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }

        // MACアドレスの設定
        String localMacAddr = HdvcmBuild.getMyMACAddress();
        Log.d("MACaddr(localMacAddr) = " + localMacAddr);

        // A null MAC only skips setLocalMacAddress, and setup continues.
        if(localMacAddr != null){
            mHc.setLocalMacAddress(localMacAddr);
        } else {
            Log.w("MAC Address is null");
        }

        String ipaddress = Utility.getIpAdder(sServiceContext);
        mHc.setLocalAddress(ipaddress);

        initProxyFromConfig(ServerIP, SipPort);
    }

    /**
     * The identity is "sip:<user>@<domain>" and the proxy is "sip:<addr>:<port>". With no default
     * config, a new one is created with registration on. Otherwise the existing config is edited
     * between edit() and done(), registration is enabled and the remote-info flag is cleared.
     */
    private void initProxyFromConfig() throws HdvcmConfigException {
        // configure proxy entries
        mHc.clearProxyConfigs();
        String proxy_cfg_part1;
        String proxy_cfg_part2;
        String proxy_cfg_part3;
        try {
            proxy_cfg_part1 = "1111111";

            if (TextUtils.isEmpty(proxy_cfg_part1)) {
                throw new HdvcmCoreException("bad terminalid1");
            }
            proxy_cfg_part2 = "172.16.0.3";

            if (TextUtils.isEmpty(proxy_cfg_part2)) {
                throw new HdvcmCoreException("bad sipSvcdomain");
            }
            proxy_cfg_part3 = "sip:" + proxy_cfg_part1 + "@" + proxy_cfg_part2;

            String sipProxyAddr1 = "172.16.0.3";
            if (TextUtils.isEmpty(sipProxyAddr1)) {
                throw new HdvcmCoreException("bad sipProxyAddr1");
            }
            int sipProxyPort1 = 5060;

            sipProxyAddr1 = "sip:" + sipProxyAddr1 + ":" + sipProxyPort1;

            HdvcmProxyConfig prxCfg = mHc.getDefaultProxyConfig();
            if (prxCfg == null) {
                prxCfg = HdvcmCoreFactory.instance().createProxyConfig(proxy_cfg_part3, sipProxyAddr1, null, true);
                Log.d("initProxyFromConfig() (A) :  defaultProxyConfig = ", prxCfg);
                mHc.addProxyConfig(prxCfg);
                mHc.setDefaultProxyConfig(prxCfg);
            } else {
                Log.d("initProxyFromConfig() (B) :  identity = ", proxy_cfg_part3, "  addr1 = ", sipProxyAddr1);

                prxCfg.edit();
                prxCfg.setIdentity(proxy_cfg_part3);
                prxCfg.setProxy(sipProxyAddr1);
                prxCfg.enableRegister(true);
                prxCfg.done();
                setRemoteStateAllInfoReceived(false);
            }
        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }
    }

    /**
     * Same shape as the no-argument version, but the identity is in angle brackets and
     * registration is off. Example: ServerIP H and SipPort 5060 give identity "<sip:Client@H>" and
     * proxy "sip:H:5060". The server IP and port are stored only after the proxy was set without
     * an exception, and then initSip runs. An empty ServerIP throws.
     */
    private void initProxyFromConfig(String ServerIP, int SipPort) throws HdvcmConfigException {
        // configure proxy entries
        mHc.clearProxyConfigs();
        String proxy_cfg_part1;
        String proxy_cfg_part2;
        String proxy_cfg_part3;
        try {
            proxy_cfg_part1 = INIT_USERNAME;

            if (TextUtils.isEmpty(proxy_cfg_part1)) {
                throw new HdvcmCoreException("bad terminalid1");
            }
            proxy_cfg_part2 = ServerIP;

            if (TextUtils.isEmpty(proxy_cfg_part2)) {
                throw new HdvcmCoreException("bad sipSvcdomain");
            }
            proxy_cfg_part3 = "<sip:" + proxy_cfg_part1 + "@" + proxy_cfg_part2 + ">";

            String sipProxyAddr1 = ServerIP;
            if (TextUtils.isEmpty(sipProxyAddr1)) {
                throw new HdvcmCoreException("bad sipProxyAddr1");
            }
            int sipProxyPort1 = SipPort;

            sipProxyAddr1 = "sip:" + sipProxyAddr1 + ":" + sipProxyPort1;

            HdvcmProxyConfig prxCfg = mHc.getDefaultProxyConfig();
            if (prxCfg == null) {
                prxCfg = HdvcmCoreFactory.instance().createProxyConfig(proxy_cfg_part3, sipProxyAddr1, null, false);
                Log.d("initProxyFromConfig() (A) :  defaultProxyConfig = ", prxCfg);
                mHc.addProxyConfig(prxCfg);
                mHc.setDefaultProxyConfig(prxCfg);
            } else {
                Log.d("initProxyFromConfig() (B) :  identity = ", proxy_cfg_part3, "  addr1 = ", sipProxyAddr1);

                prxCfg.edit();
                prxCfg.setIdentity(proxy_cfg_part3);
                prxCfg.setProxy(sipProxyAddr1);
                prxCfg.enableRegister(false);
                prxCfg.done();
            }

            setServerIP(proxy_cfg_part2);
            setSipPort(sipProxyPort1);

            // ここまでで色々設定完了
            mHc.initSip();

        } catch (HdvcmCoreException e) {
            throw new HdvcmConfigException("Wrong settings", e);
        }
    }

    /**
     * Needs initFromConf(String, int) first, for the default proxy config, server IP and port. The
     * number becomes the user part of the identity and of the auth entry. The password is
     * Utility.md5 of the MAC address with colons removed, in lower case. Registration is then
     * enabled and the remote-info flag cleared. A missing config or an empty number is only logged
     * and changes nothing; an empty server IP is logged but used anyway.
     */
    public void enableRegister(String registerNum) {

        mDefaultProxyConfig = mHc.getDefaultProxyConfig();
        if (mDefaultProxyConfig == null) {
            Log.e("mDefaultProxyConfig is null");
        } else {

            String proxy_cfg_part1 = registerNum;
            if (TextUtils.isEmpty(proxy_cfg_part1)) {
                Log.e("terminalNumber is null");
            } else {
                setTerminalNumber(proxy_cfg_part1); // 端末番号設定

                String proxy_cfg_part2 = getServerIP();
                if (TextUtils.isEmpty(proxy_cfg_part2)) {
                    Log.e("domain is null");
                }
                String proxy_cfg_part3 = "sip:" + proxy_cfg_part1 + "@" + proxy_cfg_part2;
                Log.d("identity = " + proxy_cfg_part3);

                String sipProxyAddr1 = getServerIP();
                if (TextUtils.isEmpty(sipProxyAddr1)) {
                    Log.e("proxy IPaddress is null");
                }
                int sipProxyPort1 = getSipPort();
                sipProxyAddr1 = "sip:" + sipProxyAddr1 + ":" + sipProxyPort1;
                Log.d("addr1 = " + sipProxyAddr1);

                mHc.clearAuthInfos();

                // MACアドレスから認証用パスワードを生成
                String MACaddr = HdvcmBuild.getMyMACAddress();
                Log.d("MACaddr(org) = " + MACaddr);
                // Example: "AA:BB:CC:00:11:22" becomes "aabbcc001122" before hashing.
                MACaddr = MACaddr.replaceAll(":", "");
                MACaddr = MACaddr.toLowerCase(Locale.ENGLISH);
                String sipPWD = Utility.md5(MACaddr);
                Log.d("MACaddr = " + MACaddr);

                try {
                    HdvcmAuthInfo authInfo = HdvcmCoreFactory.instance().createAuthInfo(proxy_cfg_part1, sipPWD);
                    mHc.addAuthInfo(authInfo);
                } catch (HdvcmCoreException e) {
                    Log.e("Wrong settings");
                }

                // A setProxy failure is only logged; the identity change and enableRegister(true)
                // still go through done().
                mDefaultProxyConfig.edit();
                mDefaultProxyConfig.setIdentity(proxy_cfg_part3);
                try {
                    mDefaultProxyConfig.setProxy(sipProxyAddr1);
                } catch (HdvcmCoreException e) {
                    Log.e("mDefaultProxyConfig.setProxy() identity = " + proxy_cfg_part3);
                }
                mDefaultProxyConfig.enableRegister(true);
                mDefaultProxyConfig.done();

                setRemoteStateAllInfoReceived(false);
            }
        }
    }
    /**
     * Rebuilds the proxy under INIT_USERNAME with the given register flag. Proxy configs are
     * cleared first, then the method returns silently if no server IP is known. If the core has no
     * default config, one is created and made the default, and the result is stored in
     * mDefaultProxyConfig. The remote-info flag is cleared even after a logged setProxy failure.
     */
    public void enableRegister(String registerNum, boolean enable) {

        // configure proxy entries
        mHc.clearProxyConfigs();
                
        String proxy_cfg_part1 = INIT_USERNAME;

        String proxy_cfg_part2 = getServerIP();
        if (TextUtils.isEmpty(proxy_cfg_part2)) {
            return;
        }
        String proxy_cfg_part3 = "<sip:" + proxy_cfg_part1 + "@" + proxy_cfg_part2 + ">";

        String sipProxyAddr1 = getServerIP();
        if (TextUtils.isEmpty(sipProxyAddr1)) {
            return;
        }
        int sipProxyPort1 = getSipPort();

        sipProxyAddr1 = "sip:" + sipProxyAddr1 + ":" + sipProxyPort1;
                
        HdvcmProxyConfig prxCfg = mHc.getDefaultProxyConfig();
        try {
            if (prxCfg == null) {
                prxCfg = HdvcmCoreFactory.instance().createProxyConfig(proxy_cfg_part3, sipProxyAddr1, null, true);
                Log.d("initProxyFromConfig() (A) :  defaultProxyConfig = ", prxCfg);
                mHc.addProxyConfig(prxCfg);
                mHc.setDefaultProxyConfig(prxCfg);
            }
            prxCfg.edit();
            prxCfg.setIdentity(proxy_cfg_part3);
            prxCfg.setProxy(sipProxyAddr1);
            prxCfg.enableRegister(enable);
            prxCfg.done();
            mDefaultProxyConfig = prxCfg;
        } catch (HdvcmCoreException e) {
            Log.e("mDefaultProxyConfig.setProxy() identity = " + proxy_cfg_part3);
        }
        setRemoteStateAllInfoReceived(false);
    }

    /**
     * Needs mDefaultProxyConfig from an enableRegister overload. Clearing the remote-info flag
     * lets the next due period see whether setRemoteStateAllInfoReceived(true) was called since
     * this refresh.
     */
    public void updateRegister(String registerNum) {
        mDefaultProxyConfig.updateRegister();
        mDefaultProxyConfig.done();

        setRemoteStateAllInfoReceived(false);
    }

    /**
     * Duplicates (by equals) are ignored, so a listener is called once per event however often it
     * is added.
     */
    public static void addListener(HdvcmSimpleListener listener) {
        synchronized (sHdvcmSimpleListeners) {
            if (!sHdvcmSimpleListeners.contains(listener)) {
                sHdvcmSimpleListeners.add(listener);
            }
        }
    }

    public static void removeListener(HdvcmSimpleListener listener) {
        Log.d("HdvcmManager  removeListener() :  listener = ", listener);
        synchronized (sHdvcmSimpleListeners) {
            sHdvcmSimpleListeners.remove(listener);
        }
    }

    /**
     * The speaker is used only when requested and no wired headset is plugged in. While Bluetooth
     * SCO is on, the speakerphone is left untouched. The headset state read here is the baseline
     * the headset poll compares against.
     */
    public void initAudioMode(boolean setSpeaker) {
        boolean isWiredHeadsetOn = mAudioManager.isWiredHeadsetOn();
        Log.i("initAudioMode:", setSpeaker);

        if (setSpeaker) {
            setSpeaker = !isWiredHeadsetOn;
        } else {
            setSpeaker = false;
        }

        if (!mAudioManager.isBluetoothScoOn()) {
            setSpeakerPhone(setSpeaker);
        }
        mIsWiredHeadset = isWiredHeadsetOn;
    }

    /*
     * AudioRouteControl
     */
    private synchronized void routeAudioToSpeakerHelper(boolean speakerOn) {
        // Acts only on the current call, and does nothing at all while Bluetooth SCO is on.
        HdvcmCall call = mHc.getCurrentCall();
        boolean needPausingCallForSpeakers = true;
        if (call != null && needPausingCallForSpeakers) {
            Log.d("Hack to have speaker=", speakerOn, " while on call");
            if (!mAudioManager.isBluetoothScoOn()) {
                call.setAudioMode(speakerOn);
            }
        }
    }

    /*
     * スピーカーにルートを変更
     */
    public void routeAudioToSpeaker() {
        // With Bluetooth SCO on, this takes the headset route. Otherwise software echo
        // cancellation is turned on exactly when HdvcmBuild reports no built-in canceller, and off
        // when there is one.
        if (mAudioManager.isBluetoothScoOn()) {
            routeAudioToWiredHeadset();
        } else {
            routeAudioToSpeakerHelper(true);
            HdvcmCall call = mHc.getCurrentCall();
            boolean builtInEchoCanceller = HdvcmBuild.hasBuiltInEchoCanceller();
            if (call != null && !builtInEchoCanceller) {
                call.enableEchoCancellation(true);
            } else if (call != null && builtInEchoCanceller) {
                call.enableEchoCancellation(false);
            }
        }
    }

    /*
     * ヘッドセットにルートを変更
     */
    public void routeAudioToWiredHeadset() {
        // The wired headset route turns software echo cancellation off for the current call.
        routeAudioToSpeakerHelper(false);
        HdvcmCall call = mHc.getCurrentCall();
        if (call != null) {
            call.enableEchoCancellation(false);
        }
    }

    /**
     * 発信
     */
    public HdvcmCall newOutgoingCall(AddressType address, HdvcmCall.LineType lineType) {
        // Builds "sip:<number>@<local address>", with the local address from Utility.getIpAdder.
        // If the core says that URI is itself, status 35131 is displayed and null is returned. Any
        // HdvcmCoreException while parsing or inviting also yields null.
        HdvcmCall lastCall = null;
        String to = address.getText().toString();
        String ipAdder;
        HdvcmAddress hdvcmAddress;
        try {
            ipAdder = Utility.getIpAdder(sServiceContext);
            hdvcmAddress = mHc.interpretUrl("sip:" + to + "@" + ipAdder);
            boolean isMyself = mHc.isMyself(hdvcmAddress.asStringUriOnly());
            if (isMyself) {
                displayStatus(null, 35131);
                return lastCall;
            }
        } catch (HdvcmCoreException e) {
            return lastCall;
        }
        hdvcmAddress.setDisplayName(address.getDisplayedName());

        try {
            lastCall = inviteAddress(hdvcmAddress, lineType);
        } catch (HdvcmCoreException e) {
        }
        return lastCall;
    }

    /**
     * Uses the default call parameters and passes the line type's string form to the core.
     */
    private HdvcmCall inviteAddress(HdvcmAddress address, HdvcmCall.LineType lineType) throws HdvcmCoreException {
        HdvcmCore hdvcmCore = getHc();
        HdvcmCallParams params = hdvcmCore.createDefaultCallParameters();
        HdvcmCall call = hdvcmCore.inviteAddressWithParams(address, params, lineType.getString());
        return call;
    }


    /**
     * マイク ミュートON/OFF確認
     */
    public boolean isMicMutedForUser() {
    	// Only when no mute source is set is the user flag refreshed from the hardware. It becomes
    	// true only if both AudioManager and the core report muted; otherwise the stored flag is
    	// returned.
    	boolean mic_mute_state = false;
        synchronized (mMicMuteLockObject) {
            Log.d("isMicMutedForUser() called.");

            if (!mMicMutedForSystem && !mMicMutedForDTMF && !mMicMutedForUser) {
                boolean am_ret = mAudioManager.isMicrophoneMute();
                boolean hdvcm_ret = getHc().isMicMuted();
                mMicMutedForUser = am_ret & hdvcm_ret;
            }
        }
        mic_mute_state = mMicMutedForUser;
        Log.d("isMicMutedForUser() returns " + mic_mute_state);
        return mic_mute_state;
    }

    /**
     * マイク ミュートON/OFF
     */
    public void setMicMutedForUser(boolean mute) {
        // The hardware changes only when neither the system nor the DTMF mute holds it, but the
        // user flag is stored in every case. Muting goes core then AudioManager; unmuting goes
        // AudioManager then core. Example: with DTMF muted, the user mutes and then unmutes and
        // the hardware is untouched; the later DTMF release unmutes it because the user flag is
        // false.
        synchronized (mMicMuteLockObject) {
            Log.d("setMicMutedForUser() called. muted = " + mute);

            if (!mMicMutedForSystem && !mMicMutedForDTMF) {
                if (mute) {
                    getHc().muteMic(mute);
                    mAudioManager.setMicrophoneMute(mute);
                } else {
                    mAudioManager.setMicrophoneMute(mute);
                    getHc().muteMic(mute);
                }
            }
            mMicMutedForUser = mute;
            dumpMuteState();
        }
    }

    /**
     * マイク ミュートON/OFF in call
     */
    public void setMicMutedNoCore(boolean mute) {
        // Touches only AudioManager and none of the flags, so the layered mute state does not see
        // it.
        synchronized (mMicMuteLockObject) {
            Log.d("setMicMutedNoCore() called. muted = " + mute);
            mAudioManager.setMicrophoneMute(mute);
        }
    }

    /**
     * システム用マイクミュート
     */
    public void setMicMutedForSystem(boolean mute, long period) {
        // A period <= 0 mutes with no automatic release. A period > 0 sets a deadline that many ms
        // ahead on elapsedRealtime and starts a one-shot timer. The hardware changes only on a
        // real transition of this flag while the user and DTMF mutes are clear.
        synchronized (mMicMuteLockObject) {
            Log.d("setMicMutedForSystem() called. muted = " + mute + ", interval = " + period);
            dumpMuteState();

            if (!mMicMutedForUser && !mMicMutedForDTMF) {
                if (mute && !mMicMutedForSystem) {
                    getHc().muteMic(mute);
                    mAudioManager.setMicrophoneMute(mute);
                } else

                if (!mute && mMicMutedForSystem) {
                    mAudioManager.setMicrophoneMute(mute);
                    getHc().muteMic(mute);
                }
            }
            mMicMutedForSystem = mute;

            if (mute) {
                startSystemMuteTimer(period);
            } else {
                stopSystemMuteTimer();
            }
            dumpMuteState();
        }
    }

    /**
     * Example: a call at elapsedRealtime 10000 with period 3000 sets deadline 13000 and a one-shot
     * timer. A re-mute at 12000 stops that timer and sets 15000, so a late firing of the old timer
     * at 13000 sees a deadline later than now and only logs.
     */
    private void startSystemMuteTimer(long period) {
        if (period <= 0) {
            stopSystemMuteTimer();
            mSystemMuteTimerPeriod = MUTE_TIMER_FOREVER;
        } else {
            stopSystemMuteTimer();
            mSystemMuteTimerPeriod = SystemClock.elapsedRealtime() + period;
            mSystemMuteTimer = new IF_Timer(TIMER_TYPE.UI_1SHOT, period, 0);
            mSystemMuteTimer.timerStart(new IF_TimerListener() {
                public void sendEndTimer(TIMER_TYPE timer_type, boolean iscompletion) {
                    synchronized (mMicMuteLockObject) {
                        Log.d("SystemMuteTimer timeouted.");
                        long current = SystemClock.elapsedRealtime();
                        // Unmutes only if a real deadline exists and has passed. A stopped timer
                        // leaves NOT_USED and a forever mute leaves FOREVER, so a late callback
                        // does nothing. The nested call re-enters the lock already held, which
                        // Java monitors allow.
                        if ((mSystemMuteTimerPeriod <= current) && (mSystemMuteTimerPeriod != MUTE_TIMER_FOREVER)
                                && (mSystemMuteTimerPeriod != MUTE_TIMER_NOT_USED)) {
                            setMicMutedForSystem(false, MUTE_TIMER_FOREVER);
                        } else {
                            Log.w("May be timeout xed. current time = " + current);
                            dumpMuteState();
                        }
                    }
                }
            });
        }
    }

    /**
     * Setting NOT_USED here is what makes a callback already on its way ignore itself.
     */
    private void stopSystemMuteTimer() {
        if (mSystemMuteTimer != null) {
            mSystemMuteTimer.timerStop();
            mSystemMuteTimer = null;
        }
        mSystemMuteTimerPeriod = MUTE_TIMER_NOT_USED;
    }

    /**
     * DTMF送出用マイクミュート
     */
    public void setMicMutedForDTMF(boolean mute, long period) {
        // Same layering and timing rules as setMicMutedForSystem, with its own flag, timer and
        // deadline.
        synchronized (mMicMuteLockObject) {
            Log.d("setMicMutedForDTMF() called. muted = " + mute + ", interval = " + period);
            dumpMuteState();

            if (!mMicMutedForUser && !mMicMutedForSystem) {
                if (mute && !mMicMutedForDTMF) {
                    getHc().muteMic(mute);
                    mAudioManager.setMicrophoneMute(mute);
                } else

                if (!mute && mMicMutedForDTMF) {
                    mAudioManager.setMicrophoneMute(mute);
                    getHc().muteMic(mute);
                }
            }
            mMicMutedForDTMF = mute;

            if (mute) {
                startDTMFMuteTimer(period);
            } else {
                stopDTMFMuteTimer();
            }
            dumpMuteState();
        }
    }

    /**
     * Same deadline scheme as startSystemMuteTimer, kept in mDTMFMuteTimerPeriod.
     */
    private void startDTMFMuteTimer(long period) {
        if (period <= 0) {
            stopDTMFMuteTimer();
            mDTMFMuteTimerPeriod = MUTE_TIMER_FOREVER;
        } else {
            stopDTMFMuteTimer();
            mDTMFMuteTimerPeriod = SystemClock.elapsedRealtime() + period;
            mDTMFMuteTimer = new IF_Timer(TIMER_TYPE.UI_1SHOT, period, 0);
            mDTMFMuteTimer.timerStart(new IF_TimerListener() {
                public void sendEndTimer(TIMER_TYPE timer_type, boolean iscompletion) {
                    synchronized (mMicMuteLockObject) {
                        Log.d("DTMFMuteTimer timeouted.");
                        long current = SystemClock.elapsedRealtime();
                        if ((mDTMFMuteTimerPeriod <= current) && (mDTMFMuteTimerPeriod != MUTE_TIMER_FOREVER)
                                && (mDTMFMuteTimerPeriod != MUTE_TIMER_NOT_USED)) {
                            setMicMutedForDTMF(false, MUTE_TIMER_FOREVER);
                        } else {
                            Log.w("May be timeout xed. current time = " + current);
                            dumpMuteState();
                        }
                    }
                }
            });
        }
    }

    private void stopDTMFMuteTimer() {
        if (mDTMFMuteTimer != null) {
            mDTMFMuteTimer.timerStop();
            mDTMFMuteTimer = null;
        }
        mDTMFMuteTimerPeriod = MUTE_TIMER_NOT_USED;
    }

    /**
     * ミュートを強制解除
     */
    public void forceUnMuteMic() {
        // Clears the user mute, then the system mute, then the DTMF mute. The hardware is unmuted
        // at whichever step clears the last set flag, and both timers are stopped. Example: with
        // all three set, only the DTMF step unmutes.
        synchronized (mMicMuteLockObject) {
            Log.d("forceUnMuteMic() called.");

            setMicMutedForUser(false);
            setMicMutedForSystem(false, MUTE_TIMER_FOREVER);
            setMicMutedForDTMF(false, MUTE_TIMER_FOREVER);
            dumpMuteState();
        }
    }

    /**
     * ミュート状態表示
     */
    private void dumpMuteState() {
        Log.d("-- dumpMuteState ---------------------------------------------------" + "\n[mMicMutedForUser] " + mMicMutedForUser + "\n[mMicMutedForSystem] " + mMicMutedForSystem
                + "\n[mSystemMuteTimer] " + mSystemMuteTimer + "\n[mSystemMuteTimerPeriod] " + mSystemMuteTimerPeriod + "\n[mMicMutedForDTMF] " + mMicMutedForDTMF
                + "\n[mDTMFMuteTimer] " + mDTMFMuteTimer + "\n[mDTMFMuteTimerPeriod] " + mDTMFMuteTimerPeriod + "\n-- dumpMuteState END -----------------------------------------------\n");
    }

    public boolean isSpeakerOn() {
        return false;
    }

    public void setSpeakerOn(boolean on) {
    }

    public boolean isBluetoothOn() {
        return false;
    }

    public void setBluetoothOn(boolean on) {
    }

    public void terminateCall() {
    }

    public void terminateCall(HdvcmCall call) {
        mHc.terminateCall(call);
    }

    @Override
    public void mediastreamState(HdvcmCall call, HdvcmCall.MediastreamState state) {
        mListenerDispatcher.onMediastreamStateNotified(call, state);
    }

    @Override
    public void displayStatus(HdvcmCore hdvcmCore, int msg) {
        mListenerDispatcher.onDisplayStatus(msg);
    }

    /**
     * REGISTRATION_OK cancels the long-retry alarm, starts the expire alarm (15000) and does not
     * release the wake lock. TO or FAILED disables registration, swaps the expire alarm for the
     * long-retry alarm (60000) and releases the lock. FORBIDDEN cancels both alarms and schedules
     * nothing. Every state is forwarded, to the service listener only.
     */
    @Override
    public void registrationState(HdvcmCore hdvcmCore, HdvcmProxyConfig proxy, HdvcmCore.RegistrationState state, int errorId) {
        Log.i("new state [" + state + "]");

        if (state == HdvcmCore.RegistrationState.REGISTRATION_OK) {
            HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
            HdvcmAlarm.startRegisterTimer(15000, "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
            mListenerDispatcher.onRegistrationStateChanged(state, errorId);
        } else if (state == HdvcmCore.RegistrationState.REGISTRATION_TO || state == HdvcmCore.RegistrationState.REGISTRATION_FAILED) {
            mDefaultProxyConfig.enableRegister(false);
            HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
            HdvcmAlarm.startRegisterTimer(60000, "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
            mListenerDispatcher.onRegistrationStateChanged(state, errorId);
            HdvcmAlarm.releaseWakeLock();
        } else if (state == HdvcmCore.RegistrationState.REGISTRATION_FORBIDDEN) {

            HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
            HdvcmAlarm.cancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
            mListenerDispatcher.onRegistrationStateChanged(state, errorId);
            HdvcmAlarm.releaseWakeLock();
        
        } else {
            mListenerDispatcher.onRegistrationStateChanged(state, errorId);
            HdvcmAlarm.releaseWakeLock();
        }
    }

    /**
     * Reports LONG_RETRY with detail 0 through the dispatcher, which passes it to the service
     * listener only.
     */
    public void registrationStateLongRetry() {
        Log.i("new state [RegistrationLongRetry]");

        mListenerDispatcher.onRegistrationStateChanged(HdvcmCore.RegistrationState.REGISTRATION_LONG_RETRY, 0);
    }

    /**
     * Headset polling starts on an incoming call or on outgoing progress. It stops only on end or
     * error when the core counts zero calls, so it keeps running while another call is still up.
     * Every state is then forwarded.
     */
    @Override
    public void callState(HdvcmCore hdvcmCore, HdvcmCall call, HdvcmCall.State state, int errorId) {
        Log.i("<callState> new state [", state, "], detail [", errorId, "]");

        if (HdvcmCall.State.INCOMING_RECEIVED == state) {
            startHeadsetTimer();
        }
        if (HdvcmCall.State.OUTGOING_PROGRESS == state) {
		startHeadsetTimer();
    	}

        if (HdvcmCall.State.CALL_END == state || HdvcmCall.State.ERROR == state) {
            int callNb = mHc.getCallsNb();
            if (callNb == 0) {
                stopHeadsetTimer();
            }
        }

        mListenerDispatcher.onCallStateChanged(call, state, errorId);
    }

    public void natState(HdvcmCore hdvcmCore, HdvcmCore.NatState natState) {
    }

    public void setSpeakerPhone(boolean on) {
        Log.i("setSpeakerPhone:", on);
        mAudioManager.setSpeakerphoneOn(on);
    }

    /**
     * Returns the current Wi-Fi RSSI in dBm for the core.
     */
    public int getRssiNotified(HdvcmCore hdvcmCore) {
        int rssi = 0;
        WifiManager wm = (WifiManager) sServiceContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo(); 
        rssi = wi.getRssi();
        return rssi;
    }

    public int isModeInCommunication(HdvcmCore hdvcmCore) {
        return ModelInterface.getInstance().isModeInCommunication();
    }

    /*
     * 無線LAN強度通知ON/OFF設定
     */
    public void setRssiNotifyEnabled(boolean enable) {

        // Thresholds are reloaded and the hysteresis reset only when the setting actually changes.
        // A preference outside -100..0 is replaced by the resource default, and a parse failure
        // falls back to -75 or -85. Example: "-90" is kept, and "5" becomes the default.
        Log.d("setRssiNotifyEnabled() enable = " + enable + " / mRssiNotifyEnabled = " + mRssiNotifyEnabled);

        if (mRssiNotifyEnabled != enable) {
            // Reset calc parameter
            Log.d("RSSI Calucurate parameter reset.");
            mRssiState = RSSI_STATE_NORMAL;
            mRssiCount = 0;

            // Set RSSI Threshold
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sServiceContext);

            String strRssiThresholdNormal = prefs.getString(sServiceContext.getString(R.string.keyRssiNormalThresholdNumber), sServiceContext.getString(R.string.defaultValueRssiNormalThreshold));
            try {
                mRssiThresholdNormal = Integer.parseInt(strRssiThresholdNormal);
                if (mRssiThresholdNormal > 0 || mRssiThresholdNormal < -100) {
                    mRssiThresholdNormal = Integer.parseInt(sServiceContext.getString(R.string.defaultValueRssiNormalThreshold));
                }
            } catch (Exception e) {
                mRssiThresholdNormal = -75;
            }
            Log.d("RSSI Threshold for Normal = " + mRssiThresholdNormal + " dB");

            String strRssiThresholdLow = prefs.getString(sServiceContext.getString(R.string.keyRssiBadThresholdNumber), sServiceContext.getString(R.string.defaultValueRssiBadThreshold));
            try {
                mRssiThresholdLow = Integer.parseInt(strRssiThresholdLow);
                if (mRssiThresholdLow > 0 || mRssiThresholdLow < -100) {
                    mRssiThresholdLow = Integer.parseInt(sServiceContext.getString(R.string.defaultValueRssiBadThreshold));
                }
            } catch (Exception e) {
                mRssiThresholdLow = -85;
            }
            Log.d("RSSI Threshold for Low = " + mRssiThresholdLow + " dB");
        }

        // Set State
        mRssiNotifyEnabled = enable;
    }

    /*
     * 無線LAN強度計算
     */
    private void calcurateRssi() {
        // Example with low threshold -85 and normal threshold -75: ten samples in a row below -85
        // report low, and one sample at -80 in between restarts the count. Once in LOW, twenty
        // samples in a row above -75 report normal, and any sample at or below -75 restarts that
        // count.
        if (mRssiNotifyEnabled) {
            WifiInfo wi = mWifiManager.getConnectionInfo();
            int rssi = wi.getRssi();

            // 状態遷移
            if (mRssiState == RSSI_STATE_NORMAL) {
                if (rssi < mRssiThresholdLow) {
                    mRssiCount++;
                    if (mRssiCount >= RSSI_COUNT_LOW) {
                        // 状態遷移
                        mRssiCount = 0;
                        mRssiState = RSSI_STATE_LOW;
                        mListenerDispatcher.onRssiNotified(true);
                    }
                } else {
                    mRssiCount = 0;
                }
            } else if (mRssiState == RSSI_STATE_LOW) {
                if (rssi > mRssiThresholdNormal) {
                    mRssiCount++;
                    if (mRssiCount >= RSSI_COUNT_NORMAL) {
                        // 状態遷移
                        mRssiCount = 0;
                        mRssiState = RSSI_STATE_NORMAL;
                        mListenerDispatcher.onRssiNotified(false);
                    }
                } else {
                    mRssiCount = 0;
                }
            }
        }
    }

    public boolean acceptCallIfIncomingPending() {
        return true;
    }

    public void acceptCall(HdvcmCall call) {
        mHc.acceptCall(call);
    }

    /**
     * getText is used as the SIP user part of the dialled URI, and getDisplayedName as its display
     * name.
     */
    public interface AddressType {
        void setText(CharSequence s);

        CharSequence getText();

        void setDisplayedName(String s);

        String getDisplayedName();
    }


    /**
     * Returns null after destroy. If the manager was never created, getHc still throws.
     */
    public synchronized static HdvcmCore getHcIfManagerNotDestroyedOrNull() {
        HdvcmCore ret = null;
        if (sIsExited) {
            Log.w("Trying to get hdvcm core while HdvcmManager already destroyed");
        } else {
            ret = getHc();
        }
        return ret;
    }

    public static final boolean isInstanciated() {
        return sInstance != null;
    }

    /**
     * Returns the current call only if it is incoming and still ringing or in early media;
     * otherwise it returns null.
     */
    public synchronized HdvcmCall getPendingIncomingCall() {
        HdvcmCall call = mHc.getCurrentCall();
        if (call != null) {
            HdvcmCall.State curState = call.getState();
            boolean incoming_pending = false;
            CallDirection direction = call.getDirection();
            incoming_pending = CallDirection.INCOMING == direction && (HdvcmCall.State.INCOMING_RECEIVED == curState || HdvcmCall.State.CALL_INCOMING_EARLY_MEDIA == curState);

            if (!incoming_pending) {
                call = null;
            }
        } else {
            call = null;
        }
        return call;
    }

    /**
     * Does nothing without an instance. Off hook blocks SIP calls by setting the core's max calls
     * to 0, and idle restores the saved value.
     */
    public static void setGsmOffhook(boolean offhook) {
        HdvcmManager mThis = sInstance;
        if (mThis != null) {
            if (!offhook) {
                mThis.allowSIPCalls();
            } else {
                mThis.preventSIPCalls();
            }
        }
    }

    /**
     * Only a DISCONNECTED state clears the proxy configs; other states leave them in place.
     */
    public void connectivityChanged(NetworkInfo info) {
        if (info.getState() == NetworkInfo.State.DISCONNECTED) {
            Log.i(info.getTypeName(), " disconnected: clear proxy configs");
            mHc.clearProxyConfigs();
        }
    }

    public void phoneStateChanged(String playerState) {
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(playerState)) {
            if (!mAudioManager.isSpeakerphoneOn()) {
                HdvcmCall call = getHc().getCurrentCall();
                if (call != null) {
                    HdvcmCall.State state = call.getState();
                    if (HdvcmCall.State.IDLE != state && HdvcmCall.State.CALL_END != state) {
                        HdvcmCall.State errorState = HdvcmCall.State.ERROR;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the 100 ms iterate loop from scratch with a new executor.
     */
    public void clockChanged() {
        setCycleTimer();
    }

    /**
     * オーディオルートの切り替え
     */
    private synchronized void changeAudioRoute(boolean isWiredHeadset) {
        // Anything other than a wired headset means the speaker route. The new state becomes the
        // headset poll's baseline.
        if (!isWiredHeadset) {
            routeAudioToSpeaker();
        } else {
            routeAudioToWiredHeadset();
        }
        mIsWiredHeadset = isWiredHeadset;
    }

    /**
     * A second block while one is active keeps the first saved value instead of overwriting it
     * with 0.
     */
    private synchronized void preventSIPCalls() {
        if (mSavedMaxCallWhileGsmIncall != 0) {
            Log.w("SIP calls are already blocked due to GSM call running");
        } else {
            mSavedMaxCallWhileGsmIncall = mHc.getMaxCalls();
            mHc.setMaxCalls(0);
        }
    }

    private synchronized void allowSIPCalls() {
        if (mSavedMaxCallWhileGsmIncall == 0) {
            Log.w("SIP calls are already allowed as no GSM call knowned to be running");
        } else {
            mHc.setMaxCalls(mSavedMaxCallWhileGsmIncall);
            mSavedMaxCallWhileGsmIncall = 0;
        }
    }

    /**
     * Holds the class lock across both steps, so no other static synchronized call sees the gap
     * between destroy and create.
     */
    public synchronized static void restart(Context context, HdvcmSimpleListener.HdvcmServiceListener listener) {
        destroy();
        createAndStart(context, listener);
    }

    /**
     * sIsExited is set first, so getInstance reports "destroyed" once sInstance is cleared. The
     * alarms are cancelled before teardown and the wake lock is released after it.
     */
    public synchronized static void destroy() {
        if (sInstance != null) {
            sIsExited = true;
            // 残っているタイマを消す
            HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION");
            HdvcmAlarm.forceCancelRegisterTimer("com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION");
            sInstance.doDestroy();
            HdvcmAlarm.releaseWakeLock();
        }
    }

    /**
     * abortVpq must come first because it reaches the core through getHc, which needs sInstance.
     * The executors stop before mHc.destroy, so no iterate or refresh runs on a destroyed core.
     * The finally block clears the instance state even when a step throws.
     */
    private void doDestroy() {
        try {
            abortVpq();

            if (mHdvcmTimer != null) {
                mHdvcmTimer.cancel(true);
                mHdvcmTimer = null;
            }
            if (mHdvcmExecutor != null) {
                mHdvcmExecutor.shutdownNow();
                mHdvcmExecutor = null;
            }

            if (mHeadsetTimer != null) {
                mHeadsetTimer.cancel(true);
            }
            if (mHdvcmHeadsetExecutor != null) {
                mHdvcmHeadsetExecutor.shutdownNow();
                mHdvcmHeadsetExecutor = null;
            }
            mReleaseLockTimer.cancel();

            if (mScreenTimerTask != null) {
                mScreenTimerTask.cancel();
            }
            if (mHdvcmRegisterUpdateTimer != null) {
                mHdvcmRegisterUpdateTimer.cancel(true);
                mHdvcmRegisterUpdateTimer = null;
            }
            if (mHdvcmRegisterUpdateExecutor != null) {
                mHdvcmRegisterUpdateExecutor.shutdownNow();
                mHdvcmRegisterUpdateExecutor = null;
            }

            mHc.destroy();
        } finally {
            mSipMessageQueue = null;
            mSipMessageSending = false;
            mMyIpAddress = 0;
            mHc = null;
            sInstance = null;
        }
    }

    /**
     * A codec the core does not know is skipped without error.
     */
    private void enableDisableAudioCodec(String mime, int rate, boolean enable) throws HdvcmCoreException {
        PayloadType pt = mHc.findPayloadType(mime, rate);
        if (pt != null) {
            mHc.enablePayloadType(pt, enable);
        }
    }

    /**
     * Enables the two named payload types at rate 8000. Other payload types keep whatever state
     * the core gave them.
     */
    private void enableDisableAudioCodecs() throws HdvcmCoreException {
        enableDisableAudioCodec("PCMA", 8000, true);
        enableDisableAudioCodec("new echo canceller", 8000, true);
    }

    /**
     * The unchecked cast is backed by the isInstance test, and the returned list is a copy made
     * under the lock.
     */
    private <T> List<T> getSimpleListeners(Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        synchronized (sHdvcmSimpleListeners) {
            for (HdvcmSimpleListener listener : sHdvcmSimpleListeners) {
                if (clazz.isInstance(listener)) {
                    result.add((T) listener);
                }
            }
        }
        return result;
    }

    private void copyFiles() throws IOException {
    }

    /**
     * Only the target's file name reaches openFileOutput, which writes into the app's files
     * directory. The exists check therefore matches only when target points into that directory.
     */
    private void copyIfNotExist(int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromRawResource(ressourceId, lFileToCopy.getName());
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes and closes both streams.
     */
    private void copyFromRawResource(int ressourceId, String target) throws IOException {
        FileOutputStream lOutputStream = sServiceContext.openFileOutput(target, Context.MODE_PRIVATE);
        InputStream lInputStream = mResources.openRawResource(ressourceId);
        byte buf[] = new byte[8192];
        int len;
        while ((len = lInputStream.read(buf)) != -1) {
            lOutputStream.write(buf, 0, len);
        }
        lOutputStream.flush();
        lOutputStream.close();
        lInputStream.close();
    }

    /**
     * Replaces any previous poll. Every 300 ms it compares the wired headset state with
     * mIsWiredHeadset and reports only changes to SecurityControlManager. Example: with baseline
     * false, plugging in gives one report of true.
     */
    private void startHeadsetTimer() {

        if (mHeadsetTimer != null) {
            mHeadsetTimer.cancel(true);
            mHeadsetTimer = null;
        }

        if (mHdvcmHeadsetExecutor != null) {
            mHdvcmHeadsetExecutor.shutdownNow();
            mHdvcmHeadsetExecutor = null;
        }
        mHdvcmHeadsetExecutor = Executors.newSingleThreadScheduledExecutor();
        Runnable mHeadsetTimerTask = new Runnable() {

            public void run() {
                boolean isHeadset = mAudioManager.isWiredHeadsetOn();
                if (mIsWiredHeadset ^ isHeadset) {
                    mIsWiredHeadset = isHeadset;
                    // Security Control
                    SecurityControlManager.getInstance().wiredHeadsetStateChanged(mIsWiredHeadset);
                }
            }
        };

        mHeadsetTimer = mHdvcmHeadsetExecutor.scheduleAtFixedRate(mHeadsetTimerTask, 0, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Each step checks for null, so calling this with no poll running does nothing.
     */
    private void stopHeadsetTimer() {
        if (mHeadsetTimer != null) {
            mHeadsetTimer.cancel(true);
            mHeadsetTimer = null;
        }
        if (mHeadsetTimerTask != null) {
            mHeadsetTimerTask.cancel();
            mHeadsetTimerTask = null;
        }

        if (mHdvcmHeadsetExecutor != null) {
            mHdvcmHeadsetExecutor.shutdownNow();
            mHdvcmHeadsetExecutor = null;
        }
    }

    public void onDataTransferNotifiedForManager(Remote.DataState state) {
        mListenerDispatcher.onDataTransferNotified(state);
    }

    /**
     * Both the event type and the body must be non-empty. CRLF becomes LF before parsing. An event
     * and body pair that HdvcmRemoteState.State.fromString rejects is dropped after its stack
     * trace is printed.
     */
    @Override
    public void remoteState(HdvcmRemoteState remoteState) {
        HdvcmRemoteState.State state;
        String event = remoteState.getEventType();
        String bodys = remoteState.getBodyMsg();
        if (!event.isEmpty() && !bodys.isEmpty()) {

            String unescapedStr = bodys.replaceAll("\r\n", "\n");
            Log.d("new remoteState [", event + ", " + unescapedStr + "]");

            try {
                state = HdvcmRemoteState.State.fromString(event, unescapedStr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
            mListenerDispatcher.onRemoteStateChanged(remoteState, state, unescapedStr);
        } else {
            Log.w("parameter is null.");
        }
    }

    /**
     * The call reported is the core's current call at the time of the callback.
     */
    public void dtmfState(HdvcmCore hdvcmCore, Remote.DTMFState state, int detail) {
        Log.i("detail = " + detail);
        HdvcmCall call = hdvcmCore.getCurrentCall();
        mListenerDispatcher.onDtmfStateChanged(call, state, detail);
    }

    public void messageState(HdvcmCore hdvcmCore, Remote.MessageState messageState, String address) {
        Log.i("<messageState> new state [", messageState, "], detail [", address, "]");
        mListenerDispatcher.onMessageStateChanged(messageState, address);
    }

    /*
     * 退避保留の呼出です
     */
    public HdvcmCall resumeCall(HdvcmCall.LineType lineType) {
        // Dials the fixed user part "Retrieve" at the local address from Utility.getIpAdder. A
        // self address shows status 35131 and returns null, and core exceptions also give null.
        String ipAdder;
        HdvcmAddress hdvcmAddress;
        HdvcmCall lastCall = null;

        String to = "Retrieve";
        try {
            ipAdder = Utility.getIpAdder(sServiceContext);
            hdvcmAddress = mHc.interpretUrl("sip:" + to + "@" + ipAdder);
            boolean isMyself = mHc.isMyself(hdvcmAddress.asStringUriOnly());
            if (isMyself) {
                displayStatus(null, 35131);
            } else {
                lastCall = inviteAddress(hdvcmAddress, lineType);
            }
        } catch (HdvcmCoreException e) {
        }
        return lastCall;
    }

    /*
     * 割込み呼出
     */
    public HdvcmCall bargeInCall(HdvcmCall.LineType lineType) {
        // Same pattern as resumeCall, with the user part "BargeIn".
        String ipAdder;
        HdvcmAddress hdvcmAddress;
        HdvcmCall lastCall = null;

        String to = "BargeIn";
        try {
            ipAdder = Utility.getIpAdder(sServiceContext);
            hdvcmAddress = mHc.interpretUrl("sip:" + to + "@" + ipAdder);
            boolean isMyself = mHc.isMyself(hdvcmAddress.asStringUriOnly());
            if (isMyself) {
                displayStatus(null, 35131);
            } else {
                lastCall = inviteAddress(hdvcmAddress, lineType);
            }
        } catch (HdvcmCoreException e) {
        }
        return lastCall;
    }

    /*
     * 本体TAM遠隔操作用
     */
    public HdvcmCall tamAccessCall(HdvcmCall.LineType lineType) {
        // The lineType argument is overwritten, so this call is always placed as RING.
        String ipAdder;
        HdvcmAddress hdvcmAddress;
        HdvcmCall lastCall = null;
        String to = "TAMctrl";
        lineType = HdvcmCall.LineType.RING;
        try {
            ipAdder = Utility.getIpAdder(sServiceContext);
            hdvcmAddress = mHc.interpretUrl("sip:" + to + "@" + ipAdder);
            boolean isMyself = mHc.isMyself(hdvcmAddress.asStringUriOnly());
            if (isMyself) {
                displayStatus(null, 35131);
            } else {
                lastCall = inviteAddress(hdvcmAddress, lineType);
            }
        } catch (HdvcmCoreException e) {
        }
        return lastCall;
    }

    /**
     * Sends "key=<command>\r\n" as INFO on the call, using CommandType's key text; for example,
     * CONF gives "key=Conf\r\n". Returns the core's result. pauseCall, tamControl and
     * leaveConference build the same body; only the command passed in differs.
     */
    public int enterConference(HdvcmCall call, CommandType direction) {
        HdvcmCore core = getHc();
        String param = "key=" + direction.toString() + "\r\n";
        return core.sendInfo(call, param);
    }

    /*
     * Hold, pauseCall
     */
    public int pauseCall(HdvcmCall call, CommandType direction) {
        HdvcmCore core = getHc();
        String param = "key=" + direction.toString() + "\r\n";
        return core.sendInfo(call, param);
    }

    /*
     * TAM Control
     */
    public int tamControl(HdvcmCall call, CommandType direction) {
        HdvcmCore core = getHc();
        String param = "key=" + direction.toString() + "\r\n";
        return core.sendInfo(call, param);
    }


    public int leaveConference(HdvcmCall call, CommandType direction) {
        HdvcmCore core = getHc();
        String param = "key=" + direction.toString() + "\r\n";
        return core.sendInfo(call, param);
    }

    /**
     * DTMF送信
     */
    public int sendDTMF(HdvcmCall call, String command) {
        // Unlike the key= commands, the command text is sent as is, with only CRLF appended.
        HdvcmCore core = getHc();
        String param = command + "\r\n";
        return core.sendInfo(call, param);
    }

    /**
     * Example: dataType true, pictureType false and ipAddr X give
     * "Transfer:PhoneBook;Phone_data=yes;Photo_data=no;PS=X\r\n". The body goes through the SIP
     * MESSAGE queue.
     */
    public void transferPhoneBookStart(String ipAddr, boolean dataType, boolean pictureType) {

        String msgBody = "Transfer:";
        String msgBodyPhoneData = "no";
        String msgBodyPhotoData = "no";

        if (dataType) {
            msgBodyPhoneData = "yes";
        }

        if (pictureType) {
            msgBodyPhotoData = "yes";
        }

        msgBody += "PhoneBook;";
        msgBody += "Phone_data=" + msgBodyPhoneData + ";";
        msgBody += "Photo_data=" + msgBodyPhotoData + ";";
        msgBody += "PS=" + ipAddr + "\r\n";

        sendSipMessage(msgBody);
    }

    /*
     * 基地局へのWallPaper転送開始要求
     */
    public void transferWallPaperStart(String ipAddr) {
        // The body is "Transfer:WallPaper;PS=<ipAddr>\r\n". transferMusicStart differs only in
        // "Music".
        String msgBody = "Transfer:";
        msgBody += "WallPaper;";
        msgBody += "PS=" + ipAddr + "\r\n";
        sendSipMessage(msgBody);
    }

    /*
     * 基地局へのMusic転送開始要求
     */
    public void transferMusicStart(String ipAddr) {
        String msgBody = "Transfer:";
        msgBody += "Music;";
        msgBody += "PS=" + ipAddr + "\r\n";
        sendSipMessage(msgBody);
    }

    /**
     * The local FTP transfer is cancelled before the cancel message is queued or sent.
     */
    public void transferCancel() {

        cancelDataTransfer();

        String msgBody = "TransferCancel:";
        msgBody += "\r\n";

        sendSipMessage(msgBody);
    }

    /**
     * Phone data and photo data each have their own end message. transferPhoneBookEnd sends
     * "PhoneBook=ALL" for the whole phone book.
     */
    public void transferPhoneBookDataEnd() {

        String msgBody = "TransferEnd:";
        msgBody += "PhoneBook=Phone_data;";
        msgBody += "\r\n";
        sendSipMessage(msgBody);
    }

    public void transferPhoneBookPictureEnd() {
        String msgBody = "TransferEnd:";
        msgBody += "PhoneBook=Photo_data;";
        msgBody += "\r\n";
        sendSipMessage(msgBody);
    }

    /**
     * 電話帳転送終了要求
     */
    public void transferPhoneBookEnd() {
        String msgBody = "TransferEnd:";
        msgBody += "PhoneBook=ALL\r\n";

        sendSipMessage(msgBody);
    }


    /**
     * 基地局へのWallPaper転送完了要求
     */
    public void transferWallPaperDataEnd() {
        // The per-item end uses "Wallpaper" alone, and transferWallPaperEnd sends "Wallpaper=ALL".
        // The music pair below follows the same pattern.
        String msgBody = "TransferEnd:";
        msgBody += "Wallpaper\r\n";

        sendSipMessage(msgBody);
    }

    /**
     * 基地局へのWallPaper転送終了要求
     */
    public void transferWallPaperEnd() {
        String msgBody = "TransferEnd:";
        msgBody += "Wallpaper=ALL\r\n";

        sendSipMessage(msgBody);
    }


    /**
     * 基地局へのMusic転送完了要求
     */
    public void transferMusicDataEnd() {
        String msgBody = "TransferEnd:";
        msgBody += "Music\r\n";

        sendSipMessage(msgBody);
    }

    /**
     * 基地局へのMusic転送終了要求
     */
    public void transferMusicEnd() {
        String msgBody = "TransferEnd:";
        msgBody += "Music=ALL\r\n";

        sendSipMessage(msgBody);
    }

    /**
     * ファームウェア転送開始要求
     */
    public void transferFirmwareStart() {
        String msgBody = "Transfer:";
        msgBody += "Firmware\r\n";

        sendSipMessage(msgBody);
    }

    /**
     * ファームウェアバージョン問い合わせ
     */
    public void transferFirmwareVersion(String ipaddr){
        // Replaces mTransferHttpClient without touching any previous one and runs with an empty
        // command string. The overload with a listener sends "get version" instead.
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        mTransferHttpClient = new TransferHttpClient(sServiceContext,
                                                     ipaddr,
                                                     args,
                                                     "upload-file",
                                                     null,
                                                     FileType.FILE_TYPE_NONE);
        mTransferHttpClient.execute("");
    }

    /**
     * ファームウェアバージョン問い合わせ
     */
    public void transferFirmwareVersion(String ipaddr,TransferHttpClient.BooleanResultListener listener){
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        mTransferHttpClient = new TransferHttpClient(sServiceContext,
                                                     ipaddr,
                                                     args,
                                                     "upload-file",
                                                     null,
                                                     FileType.FILE_TYPE_NONE);
        mTransferHttpClient.setListener(listener);
        mTransferHttpClient.execute("get version");
    }


    /*
     * 基地局へのバージョンアップファイル転送
     */
    public void transferFirmware(String ipaddr, String path) {
        // Uploads the file at path as base firmware. FileType's text for this type is
        // "multipart/form-data".
        List<NameValuePair> params = new ArrayList<NameValuePair>();        
        mTransferHttpClient = new TransferHttpClient(sServiceContext,
                                                     ipaddr,
                                                     params,
                                                     "upload-file",
                                                     path,
                                                     FileType.FILE_TYPE_BASE_FIRMWARE);
        mTransferHttpClient.execute("");
    }   

    /**
     * Colons are removed from the MAC, but unlike in enableRegister its case is kept. Example: MAC
     * "AA:BB:CC:00:11:22" and name Kitchen give "Register:MAC=AABBCC001122;Name=\"Kitchen\"\r\n".
     */
    public void  register2Base (String keitaiName){
        String hexMacAddr = HdvcmBuild.getMyMACAddress();
        Log.d("MACaddr(MACaddr) = " + hexMacAddr);
        hexMacAddr = hexMacAddr.replaceAll(":", "");

        String msgBody="Register:";
        msgBody += "MAC="+ hexMacAddr +";";
        msgBody += "Name=\"" + keitaiName + "\"\r\n";
        sendSipMessage(msgBody);
    }

    public void unregister2Base() {
        String msgBody = "UnRegister:";
        msgBody += "\r\n";
        sendSipMessage(msgBody);
    }
    public void transferSearch(){
        String msgBody = "Search:";
        msgBody += "\r\n";
        sendSipMessage(msgBody);
    }
    public void ChangeName2Base(String keitaiName){
        String msgBody = "ChangeName:";
        msgBody += "Name=\"" + keitaiName + "\"\r\n";
        sendSipMessage(msgBody);
    }
    /**
     * Cancels only a running FTP client. A client whose done flag is set, or no client at all, is
     * left alone.
     */
    public void cancelDataTransfer() {
        if(mTransferFtpClient != null){
            if (mTransferFtpClient.done) {
            } else {
       	        android.util.Log.d("TEST", "cancelDataTransfer called.");
                mTransferFtpClient.cancel(true);
            }
        }
    }

    /**
     * The remote name is "/" plus the text after the last '/'. Example: "/sdcard/pb.vcf" uploads
     * to "/pb.vcf", and a path without '/' uses the whole string. The server is getServerIP on
     * port 21.
     */
    public void transferPhoneBookData(String filePath) {

        String fileName;

        int pos = filePath.lastIndexOf("/");
        fileName = filePath.substring(pos + 1);

        mTransferFtpClient = new TransferFtpClient(this.getServerIP(), 
                                                   21,
                                                   "datftpuser",
                                                   "FTP_PASSWORD_PLACEHOLDER",
                                                   false,
                                                   "/" + fileName,
                                                   filePath);
        mTransferFtpClient.execute("");
    }
    /**
     * Uploads the entries of the list through one FTP client on port 21 of the server IP.
     */
    public void transferPhoneBookPicture(List<DataTransferObject> phtoList) {
        mTransferFtpClient = new TransferFtpClient(this.getServerIP(), 
                                                   21,
                                                   "datftpuser",
                                                   "FTP_PASSWORD_PLACEHOLDER",
                                                   false,
                                                   phtoList);
        mTransferFtpClient.execute("");
    }

    /*
     * 基地局へのWallPaper転送
     */
    public void transferWallPaper(String filePath) {

        // Same remote naming rule as transferPhoneBookData.
        String fileName;

        int pos = filePath.lastIndexOf("/");
        fileName = filePath.substring(pos + 1);

        mTransferFtpClient = new TransferFtpClient(this.getServerIP(), 
                                                   21,
                                                   "datftpuser",
                                                   "FTP_PASSWORD_PLACEHOLDER",
                                                   false,
                                                   "/" + fileName,
                                                   filePath);
        mTransferFtpClient.execute("");
    }
    /*
     * 基地局へのMusic転送
     */
    public void transferMusic(String filePath) {

        // Same remote naming rule as transferPhoneBookData.
        String fileName;

        int pos = filePath.lastIndexOf("/");
        fileName = filePath.substring(pos + 1);

        mTransferFtpClient = new TransferFtpClient(this.getServerIP(), 
                                                   21,
                                                   "datftpuser",
                                                   "FTP_PASSWORD_PLACEHOLDER",
                                                   false,
                                                   "/" + fileName,
                                                   filePath);
        mTransferFtpClient.execute("");
    }


    public boolean isExitedHdvcmManager() {
        return sIsExited;
    }

    public static interface DataTransferObject {
        public boolean isTransfered();

        public void setTransfered(boolean isTrans);

        public String getDataTransferAbsolutePath();

        public boolean isTarget();
    }

    /*
     * 端末番号の設定
     */
    public void setTerminalNumber(String num) {
        mTerminal = num;
    }

    /*
     * 端末番号の取得
     */
    public String getTerminalNumber() {
        return mTerminal;
    }

    /*
     * 基地局IPアドレスの設定
     */
    public void setServerIP(String ip) {
        // Read by enableRegister and by every FTP transfer; set by initProxyFromConfig(String,
        // int).
        mServerIP = ip;
    }

    /*
     * 基地局IPアドレスの取得
     */
    public String getServerIP() {
        return mServerIP;
    }

    /*
     * SIPポートの設定
     */
    public void setSipPort(int port) {
        mSipPort = port;
    }

    /*
     * SIPポートの取得
     */
    public int getSipPort() {
        return mSipPort;
    }

    /*
     * 送信中ならキューに積み、そうでなければSIP MESSAGEを送信
     */
    private synchronized void sendSipMessage(String body){
        // A null body becomes an empty one. While a message is in flight the body is queued, or
        // dropped with a warning if the queue is null. Otherwise it is sent at once and the
        // in-flight flag is set.
        String messageBody = new String((body == null) ? "" : body);
        if(mSipMessageSending){
            if(mSipMessageQueue != null){
                mSipMessageQueue.add(messageBody);
                Log.d("Previous SIP MESSAGE is sending, enqueue.\n"+
                        "[Body]:\n"+
                        messageBody);
                Log.d("SIP MESSAGE Queue count ["+mSipMessageQueue.size()+"]");
            } else {
                Log.w("mSipMessageQueue is null. Discard the SIP MESSAGE.\n"+
                        "[Body]:\n"+
                        messageBody);
            }
        } else {
            Log.d("Send SIP MESSAGE.\n"+
                    "[Body]:\n"+
                    messageBody);
            mSipMessageSending = true;
            mHc.sendMessage(messageBody);
        }
        return;
    }

    /*
     * 応答受信後、キューの先頭のSIP MESSAGEを送信
     */
    private synchronized void setSipMessageResponseReceived(){
        // Called for every message state change. It clears the in-flight flag, then sends the
        // oldest queued body, if any, and marks it in flight. Example: with queue [A, B], A is
        // sent and [B] is left.
        mSipMessageSending = false;
        if (mSipMessageQueue==null || mSipMessageQueue.size()==0) {
            return;
        }
        String messageBody = mSipMessageQueue.get(0);
        mSipMessageQueue.remove(0);
        Log.d("Send SIP MESSAGE from Queue.\n"+
                "[Body]:\n"+
                messageBody);
        Log.d("SIP MESSAGE Queue count ["+mSipMessageQueue.size()+"]");
        mSipMessageSending = true;
        mHc.sendMessage(messageBody);
        return;
    }

    /**
     * Set true from outside when the full remote state arrives. initProxyFromConfig,
     * enableRegister and updateRegister reset it to false.
     */
    public synchronized void setRemoteStateAllInfoReceived(boolean isReceived){
        Log.d("mRemoteStateAllInfoReceived set to "+isReceived);
        mRemoteStateAllInfoReceived = isReceived;
    }

    /**
     * toString returns the key text, so string concatenation in the INFO builders puts the key,
     * not the constant name, into the body. toInt returns the index.
     */
    public static enum CommandType {
        CONF(0, "Conf"), 
        TRANSCANCEL(1, "TransCancel"), 
        HOLD(2, "Hold"), 
        Int(3, "Int"), 
        TAM_ALL_MESSAGE(4, "TAMall_message"), 
        TAM_NEW_MESSAGE(5, "TAMnew_message"), 
        TAM_SKIP(6, "TAMskip"), 
        TAM_REPEAT(7, "TAMrepeat"), 
        TAM_STOP(8, "TAMstop"), 
        TAM_PAUSE(9, "TAMpause"), 
        TAM_PAUSE_RELEASE(10,"TAMpause_release"), 
        TAM_ERASE(11, "TAMerase"), 
        TAM_ALL_ERASE(12, "TAMall_erase"), 
        TAM_ANSWER_ON(13, "TAManswer_on"), 
        TAM_ANSWER_OFF(14, "TAManswer_off"), 
        STOP_CONF(15, "StopConf"), 
        TAM_GREETING_PLAY(16, "TAMgreeting_play"), 
        TAM_GREETING_RECORD(17, "TAMgreeting_record"), 
        TAM_GREETING_DELETE(18, "TAMgreeting_delete"), 
        TAM_GREETING_STOP(19, "TAMgreeting_stop");

        private final int mIndex;
        private final String mKey;

        private CommandType(int fIndex, String fKey) {
            mIndex = fIndex;
            mKey = fKey;
        }

        public String toString() {
            return mKey;
        }

        public int toInt() {
            return mIndex;
        }
    }

    /**
     * toString gives the content type text handed on for uploads.
     */
    public static enum FileType {
        FILE_TYPE_BASE_FIRMWARE(1, "multipart/form-data"),
        FILE_TYPE_NONE(-1, "NA");

        private final int mValue;
        private final String mStringValue;

        private FileType(int fValue, String fStringValue) {
            mValue = fValue;
            mStringValue = fStringValue;
        }

        public String toString() {
            return mStringValue;
        }

    }

    /**
     * Wraps core setup errors from initFromConf and initProxyFromConfig.
     */
    public static class HdvcmConfigException extends HdvcmException {
        public HdvcmConfigException() {

        }

        public HdvcmConfigException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public HdvcmConfigException(String detailMessage) {
            super(detailMessage);
        }

        public HdvcmConfigException(Throwable throwable) {
            super(throwable);
        }
    }

    /*
     * VIDEO/AUDIO 結果通知リスナー
     */
    public interface VpqResultListener {
        /**
         * Receives whatever code is passed to callbackVideoVpq or callbackAudioVpq; abortVpq sends
         * VPQ_RESULT_ERROR.
         */
        void onVpqResult(int result);
    }
    
    private VpqResultListener mVideoVpqListener = null;
    private VpqResultListener mAudioVpqListener = null;
    private boolean mStartVideoVpq = false;
    private boolean mStartAudioVpq = false;
    /**
     * Voice alarm state of the register-update task: ticks since the last alarm check, and tones
     * played in the current refresh episode.
     */
    private int mVoiceAlarmCount = 0;
    private int mVoiceAlarmDoneConunt = 0;
    /**
     * isRegisterStart is set by the refresh thread after updateRegister, and isRegisterOk by the
     * dispatcher on REGISTRATION_OK. The register-update task clears both.
     */
    private boolean isRegisterStart = false;
    private boolean isRegisterOk = false;

    /**
     * Serialises listener delivery with cancel and abort, so a listener is not cleared while it is
     * being called.
     */
    private final Object mVpqSyncObj = new Object();

    public static final int VPQ_RESULT_OK = 0;
    public static final int VPQ_RESULT_TIMEOUT = -1;
    public static final int VPQ_RESULT_ERROR = -2;

    /*
     * VIDEO VPQ start
     */
    public boolean startVideoVpq(int VideoSocketFd, String RemoteIpAddress, int RemotePort, byte Identifier, VpqResultListener listener)
    {
        // A second start while a measurement runs returns false and keeps the first listener.
        // Otherwise the listener is stored before the core starts, and the flag holds the core's
        // answer, so a failed start leaves no measurement active.
        Log.d(">>> startVideoVpq VideoSocketFd=" + VideoSocketFd + " RemoteIpAddress=" + RemoteIpAddress + " RemotePort=" + RemotePort + " Identifier=" + Identifier);

        boolean Result = false;

        if (mStartVideoVpq){
            Log.d("startVideoVpq...");
        } else {
            mStartVideoVpq = false;
            mVideoVpqListener = listener;

            HdvcmCore hdvcmcore = getHc();
            if (hdvcmcore != null) {
                mStartVideoVpq = hdvcmcore.startVideoVpq(VideoSocketFd, RemoteIpAddress, RemotePort, Identifier);
            }
            Result = mStartVideoVpq;
        }
        return Result;
    }

    public void cancelVideoVpq()
    {
        Log.d(">>> cancelVideoVpq");

        synchronized (mVpqSyncObj) {
            HdvcmCore hdvcmcore = getHc();
            if(hdvcmcore != null){
                hdvcmcore.cancelVideoVpq();
            }
            mStartVideoVpq = false;
            mVideoVpqListener = null;
        }
    }

    /**
     * Delivers the result on a new thread, then cancels in the core and clears the flag and
     * listener, so a new measurement can start.
     */
    public void callbackVideoVpq(final int result)
    {
        Log.d (">>> callbackVideoVpq result=" + result);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mVpqSyncObj) {
                    if (mVideoVpqListener != null) {
                        mVideoVpqListener.onVpqResult(result);
                    }
                }
                cancelVideoVpq();
            }
        })).start();
    }

    /**
     * Same rules as startVideoVpq, with its own flag and listener.
     */
    public boolean startAudioVpq(int AudioSocketFd, String RemoteIpAddress, int RemotePort, byte Identifier, VpqResultListener listener)
    {
        Log.d(">>> startAudioVpq AudioSocketFd=" + AudioSocketFd + " RemoteIpAddress=" + RemoteIpAddress + " RemotePort=" + RemotePort + " Identifier=" + Identifier);

        boolean Result = false;

        if (mStartAudioVpq){
            Log.d("startAudioVpq...");
        } else {
            mStartAudioVpq = false;
            mAudioVpqListener = listener;

            HdvcmCore hdvcmcore = getHc();
            if(hdvcmcore != null){
                mStartAudioVpq = hdvcmcore.startAudioVpq(AudioSocketFd, RemoteIpAddress, RemotePort, Identifier);
            }
            Result = mStartAudioVpq;
        }
        return Result;
    }

    public void cancelAudioVpq()
    {
        Log.d(">>> cancelAudioVpq");

        synchronized (mVpqSyncObj) {
            HdvcmCore hdvcmcore = getHc();
            if(hdvcmcore != null){
                hdvcmcore.cancelAudioVpq();
            }
            mStartAudioVpq = false;
            mAudioVpqListener = null;
        }
    }

    /**
     * Same as callbackVideoVpq, for the audio measurement.
     */
    public void callbackAudioVpq(final int result)
    {
        Log.d (">>> callbackAudioVpq result=" + result);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mVpqSyncObj) {
                    if (mAudioVpqListener != null) {
                        mAudioVpqListener.onVpqResult(result);
                    }
                }
                cancelAudioVpq();
            }
        })).start();
    }

    /**
     * Each measurement still running is cancelled in the core, and its listener gets
     * VPQ_RESULT_ERROR. Both flags and listeners are cleared in every case.
     */
    private void abortVpq()
    {
        Log.d(">>> abortVpq");

        synchronized (mVpqSyncObj) {
            HdvcmCore hdvcmcore = getHc();
            if (mStartVideoVpq) {
                if(hdvcmcore != null){
                    hdvcmcore.cancelVideoVpq();
                }
                if (mVideoVpqListener != null) {
                    mVideoVpqListener.onVpqResult(VPQ_RESULT_ERROR);
                }
            }
            mStartVideoVpq = false;
            mVideoVpqListener = null;

            if (mStartAudioVpq) {
                if(hdvcmcore != null){
                    hdvcmcore.cancelAudioVpq();
                }
                if (mAudioVpqListener != null) {
                    mAudioVpqListener.onVpqResult(VPQ_RESULT_ERROR);
                }
            }
            mStartAudioVpq = false;
            mAudioVpqListener = null;
        }
    }

    /**
     * Passes the arguments to the core. Returns false when the instance has no core; otherwise it
     * returns the core's result.
     */
    public boolean StartRelay(String Uri, String Auth, String TunnelId, 
        String TargetId, String CAPath, int InstanceId)
    {
        Log.i(">>> Start Relay");

        boolean Result = false;

        HdvcmCore hdvcmcore = getHc();
        if(hdvcmcore != null){
            // Start Relay
            Result = hdvcmcore.StartRelay(Uri, Auth,TunnelId,TargetId, CAPath, InstanceId);
        }

        Log.i("<<< Start Relay Result:" + Result);
        return Result;
    }

    /**
     * Returns 0 without a core; otherwise it returns the core's result.
     */
    public int StopRelay(int InstanceId){
        Log.d(">>> Stop Relay");

        int Result = 0;

        HdvcmCore hdvcmcore = getHc();
        if(hdvcmcore != null){
            // Stop Relay
            Result = hdvcmcore.StopRelay(InstanceId);
        }

        Log.d("<<< Stop Relay");
        return Result;
    }

    public boolean StartMediaRelay(String VideoTunnelId, String AudioTunnelId)
    {
        Log.i(">>> Start Media Relay");

        boolean Result = false;

        HdvcmCore hdvcmcore = getHc();
        if(hdvcmcore != null){
            Result = hdvcmcore.StartMediaRelay(VideoTunnelId, AudioTunnelId);
        }

        Log.i("<<< Start Media Relay Result:" + Result);
        return Result;
    }

    public void StopMediaRelay(){
        Log.d(">>> Stop Media Relay");

        HdvcmCore hdvcmcore = getHc();
        if(hdvcmcore != null){
            hdvcmcore.StopMediaRelay();
        }

        Log.d("<<< Stop Media Relay");
    }

    /**
     * Relay callbacks are handed straight to SecurityNetworkInterface.
     */
    public void callbackStartRelay(int ins, int status, int Port){
        Log.i(">>> Start Relay: status=" + status + "Port=" + Port);
        SecurityNetworkInterface.getInstance().onStartRelayCallback(ins, status, Port);
    }

    public void callbackStopRelay(int ins, int result){
        Log.i(">>> Stop Relay result=" + result);
        SecurityNetworkInterface.getInstance().onStopRelayCallback(ins, result);
    }

    public void callbackDisconnectRelay(int ins, int result){
        Log.i(">>> Disconnect Relay: Instance="+ins+",result="+result);
        SecurityNetworkInterface.getInstance().onDisconnectRelayCallback(ins, result);
    }

    /**
     * Starts session 0 on the given window and returns null whether the start succeeds or not.
     */
    public HdvcmCall newVideoStream(Object videoWindow) {

        HdvcmCore core = getHc();
        
        core.StartStream(0, videoWindow);

        return null;
    }

    public boolean startStream(int SessionId, Object videoWindow) {
        
        HdvcmCore core = getHc();
        
        boolean Result = core.StartStream(SessionId,videoWindow);

        return Result;
    }

    /**
     * Returns true regardless of what the core does.
     */
    public boolean stopStream(int SessionId) {
        
        HdvcmCore core = getHc();
        
        core.StopStream(SessionId);

        return true;
    }
    
    public boolean startMP4Stream(int Sessionid, Object videoWindow, String Filename,int fileLength, int FileExposureTime, int VideoWidth, boolean WithKeepalive)
    {
    	
    	 HdvcmCore core = getHc();
         
         boolean Result = core.StartMp4Stream(Sessionid,videoWindow, Filename, fileLength,FileExposureTime, VideoWidth, WithKeepalive);

         return Result;
    }
    
    /**
     * Returns false when the instance has no core.
     */
    public boolean startAudioStream(int SessionId) {
        boolean Result = false;
        if(mHc != null) {
            Result = mHc.sendStartAudioStream(SessionId);
        }
        return Result;
    }
    
    public boolean stopAudioStream(int SessionId) {
        boolean Result = false;
        Result = mHc.sendStopAudioStream(SessionId);
        return Result;
    }

    public boolean setAudioControl(int SessionId, int Mode)
    {
        boolean Result = false;

        Result = mHc.setAudioControl(SessionId, Mode);
        return Result;
    }

    public boolean IsMediaStreamActive(int SessionId)
    {
        boolean Result = false;

        Result = mHc.IsMediaStreamActive(SessionId);
        return Result;
    }

    public void setSrtpInfo(int SessionId, boolean enable,
                            String Mki, int MkiLength,
                            String MasterKey,
                            int MasterKeyLen, String SaltKey,
                            int SaltKeyLen)
    {
        mHc.setSrtpInfo(SessionId, enable,
                        Mki, MkiLength, MasterKey, MasterKeyLen,
                        SaltKey, SaltKeyLen);
    }

    public void setTemporaryGainAttenuation(int SessionId, int ReceiverSetting, int MicSetting) {

        mHc.setTemporaryGainAttenuation(SessionId, ReceiverSetting, MicSetting);
    }

    public int GetVideoDecodeSuccessRate() {
        return mHc.GetVideoDecodeSuccessRate();
    }

    public void InitVideoDecodeSuccessRate() {
        mHc.InitVideoDecodeSuccessRate();
    }

    public int GetVideoDecodeSuccessCount() {
        return mHc.GetVideoDecodeSuccessCount();
    }

    /*
     * AUDTIO CRYPT START
     */
    public boolean setAudioCrypt(long pairingId, byte[] xorData, byte[] xorAuthA, byte[] xorAuthB)
    {
        HdvcmCore hdvcmcore = getHc();
        boolean result = hdvcmcore.setAudioCrypt(pairingId, xorData, xorAuthA, xorAuthB);
        return result;
    }

    public void resetAudioCrypt()
    {
        HdvcmCore hdvcmcore = getHc();
        hdvcmcore.resetAudioCrypt();
        return;
    }

    public boolean setVideoCrypt(long pairingId, byte[] xorData, byte[] xorAuthA, byte[] xorAuthB)
    {
        HdvcmCore hdvcmcore = getHc();
        boolean result = hdvcmcore.setVideoCrypt(pairingId, xorData, xorAuthA, xorAuthB);
        return result;
    }

    public void resetVideoCrypt()
    {
        HdvcmCore hdvcmcore = getHc();
        hdvcmcore.resetVideoCrypt();
        return;
    }

    public float getVideoPacketLossRate() {
        return mHc.getVideoPacketLossRate();
    }

    public void initVideoPacketLossRate(int interval) {
        mHc.initVideoPacketLossRate(interval);
    }

    public int GetAudioVoiceSwitchStatus() {
        return mHc.GetAudioVoiceSwitchStatus();
    }

public void UpdateVolumeConfig() {
        mHc.UpdateVolumeConfig();
    }




    private HdvcmCall mHdvcmCall = null;
    
}
