/*
 * Hosts the call-control manager for the app's lifetime and acts as its listener, handing every
 * callback unchanged to the CallInterface singleton. onCreate may put the service in the
 * foreground, starts the manager and the one-time system setup, and registers two receivers. It
 * then resets the connected base number, requests status, and applies automatic base selection.
 * When the screen turns on or off while locked and idle, it reopens the activity that matches the
 * current ViewManager view. A RESTART_MANAGER local broadcast rebuilds the manager, and onDestroy
 * tears everything down and ends the process.
 */
package com.zennolor.psn.android.hmdect.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.HdvcmSimpleListener;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * The service passes itself as the listener to HdvcmManager, so the callback methods at the bottom
 * are how manager events reach CallInterface.
 */
public class PhoneService extends Service implements HdvcmSimpleListener.HdvcmServiceListener {

    private static final String TAG = "PhoneService";

    /**
     * The isInstanciated check makes repeated calls harmless: a manager that already exists is
     * left running rather than a second one being started.
     */
    public void createManager() {
        if (!HdvcmManager.isInstanciated()) {
            HdvcmManager.createAndStart(this, this);
        }
    }

    /**
     * Only mLocalReceiver listens for this action, and it is registered with
     * LocalBroadcastManager, so senders must use LocalBroadcastManager; a global sendBroadcast
     * would not reach it.
     */
    public static final String RESTART_MANAGER = "com.zennolor.psn.android.hmdect-magager-restart";

    /**
     * Manager再起動
     */
    public void restartManager() {
        // ビデオ停止
        SecurityNetworkInterface.getInstance().stopVideo();
        // Manager再起動
        HdvcmManager.restart(this, this);
        // Manager再起動を通知
        CallInterface.getInstance().notifyForManagerRestart();
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * 画面表示/非表示受信部.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Screen-on and screen-off are treated the same: either one re-checks whether a screen
            // has to be brought back.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                ModelInterface mi = ModelInterface.getInstance();
                // Nothing is relaunched unless the model reports locked and the telephone state is
                // IDLE.
                if (mi.isLocked() && mi.getTelephoneState() == TELEPHONE_STATE.IDLE) {
                    VIEW_KEY key = ViewManager.getInstance().getView();
                    switch (key) {
                    case SELECT_LOCK_INTERCOM: {
                        Intent startIntent = new Intent(getApplicationContext(), SelectActivity.class);
                        // setFlags replaces any earlier flags, so it must come before addFlags.
                        // NEW_TASK is required because the activity is started from a service
                        // context, and CLEAR_TOP drops anything stacked above an existing
                        // instance.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        break;
                    }
                    // Both answering-machine views, start and play, are restored through
                    // TamActivity.
                    case TAM_START: // break through
                    case TAM_PLAY: {
                        Intent startIntent = new Intent(getApplicationContext(), TamActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        break;
                    }
                    case DIAL_ADDVIEW: {
                        Intent startIntent = new Intent(getApplicationContext(), DialActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        break;
                    }
                    // Every call-related view, from incoming through lock holding, is restored
                    // through PhoneActivity.
                    case PHONE_INCOMING: // break through
                    case PHONE_CALLING: // break through
                    case PHONE_CALLING_PRE: // break through
                    case PHONE_TALKING: // break through
                    case PHONE_CLOSING: // break through
                    case PHONE_BUSY: // break through
                    case PHONE_LOCK_HOLDING: {
                        Intent startIntent = new Intent(getApplicationContext(), PhoneActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        break;
                    }
                    // Any other view leaves the current screen as it is.
                    default:
                        break;
                    }
                }
            }
        }
    };

    /**
     * ローカルbroadcastreceiver
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing with RESTART_MANAGER.equals(action) keeps a null action from throwing;
            // such an intent is ignored.
            String action = intent.getAction();
            if (RESTART_MANAGER.equals(action)) {
                // managerを再起動
                restartManager();
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        ModelInterface mi = ModelInterface.getInstance();

        // StartForeground
        if (mi.getBaseInfoCount(true) > 0) {
            Notification lNotification = new Notification();
            RemoteViews notificationView = new RemoteViews(MyApplication.getInstance().getPackageName(),
                    R.layout.notification);
            lNotification.icon = R.drawable.status_logout;
            lNotification.contentView = notificationView;
            // Notification id 1 must stay non-zero, since startForeground rejects 0.
            startForeground(1, lNotification);
        }
        // StartHdvcm
        createManager();

        // １回しか起動しない処理
        if (!Factory.isStartSystem()) {
            // The Factory flag keeps createSystem to one run per process, even when the service is
            // created again.
            Factory.createSystem();
        }

        // 画面表示/非表示通知イベント登録
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, which is
        // why this is done here and undone in onDestroy.
        this.registerReceiver(mReceiver, filter);

        // ローカルbroadcastreceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter(RESTART_MANAGER));

        // Either path sets the current connected base number to 0.
        try {
            // 最初は通常通りのbaseNumberから取得
            mi.setCurrentConnectedBaseNumber(Integer.parseInt("0"));
        } catch (NumberFormatException e) {
            Log.w(TAG, "onCreate() Invalid parameter : GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE=0");
            // 異常な場合は "0"
            mi.setCurrentConnectedBaseNumber(0);
        }

        // サービス起動時ステータスのリクエスト実行
        SecurityNetworkInterface.getInstance().requestHttpReturnHome();

        // Autoselect
        int isChangeBase = mi.autoSelectBase();
        // autoSelectBase decides what follows. CHANGE_BASE switches the selected base. CHANGE_OUS
        // stops the register timer and disables registration. Any other result changes nothing.
        if (isChangeBase == mi.CHANGE_BASE) {
            mi.changeSelectBase();
        } else if (isChangeBase == mi.CHANGE_OUS) {
            // OUTされていた場合はタイマーと登録処理を止める
            CallInterface.getInstance().cancelRegisterTimer();
            CallInterface.getInstance().disableRegister();
        }

        SecurityControlManager scm = SecurityControlManager.getInstance();
        // Refreshes the call notification once the base selection above has been applied.
        scm.updateCallNotification();

        // The UPnP background search runs only on Wi-Fi and is fired as a soft-key press through
        // ViewManager.
        if (SecurityNetworkInterface.getInstance().isWiFiConnect()) {
            HmdectLog.d("Start UPnP background search on App Launch!");
            ViewManager.getInstance().softKeyPress(VIEW_ITEM.UPNP_BACKGROUND_SEARCH);
        }
    }

    @Override
    public synchronized void onDestroy() {
        this.unregisterReceiver(mReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);

        HdvcmManager.destroy();

        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Each listener callback from here down forwards its arguments unchanged to CallInterface; the
     * service itself holds no call or registration state.
     */
    @Override
    public void onCallStateChanged(HdvcmCall call, HdvcmCall.State state, int info) {
        CallInterface.getInstance().onCallStateChanged(call, state, info);
    }

    @Override
    public void onMediastreamStateNotified(HdvcmCall call, HdvcmCall.MediastreamState stream) {
        CallInterface.getInstance().onMediastreamStateNotified(call, stream);
    }

    @Override
    public void onRemoteStateChanged(HdvcmRemoteState state, HdvcmRemoteState.State mode, String displayInfo) {
        CallInterface.getInstance().onRemoteStateChanged(state, mode, displayInfo);
    }

    @Override
    public void onDtmfStateChanged(HdvcmCall call, Remote.DTMFState state, int buf) {
        CallInterface.getInstance().onDtmfStateChanged(call, state, buf);
    }

    @Override
    public void onDataTransferNotified(Remote.DataState state) {
        CallInterface.getInstance().onDataTransferNotified(state);
    }

    @Override
    public void onMessageStateChanged(Remote.MessageState state, String text) {
        CallInterface.getInstance().onMessageStateChanged(state, text);
    }

    /**
     * failmsg is handed on as-is, together with the registration state.
     */
    @Override
    public void onRegistrationStateChanged(HdvcmCore.RegistrationState state, int failmsg) {
        CallInterface.getInstance().onRegistrationStateChanged(state, failmsg);
    }

    @Override
    public void onDisplayStatus(int message) {
        CallInterface.getInstance().onDisplayStatus(message);
    }

    /**
     * isAlert is passed through without change, like the other callbacks.
     */
    @Override
    public void onRssiNotified(boolean isAlert) {
        CallInterface.getInstance().onRssiNotified(isAlert);
    }
}
