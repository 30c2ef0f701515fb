package com.zennolor.psn.android.hmdect.view.manager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

/**
 * Viewの管理クラス.
 */
public class ViewManager   {

    /** バックグラウンドタイマー用WakeLock */
    private static PowerManager.WakeLock mBackgroundTimer = null;

    /** 現在表示中のActivity */
    private BaseActivity currentActivity = null;

    /** VianaConnect復旧指示dialog表示判定 */
    private boolean mIsVianaConnectDialogRedraw = false;

    private VIEW_KEY mViewKey;

    /**
     * This undoes an HDCAM initial setup. The network receiver is turned off and its register mode
     * set to 0, and the five setup timers are stopped. Per-camera assets are cleared for the
     * listed setup screens. Finally, the SoftAP info is deleted and the connection is pointed back
     * at the stored SSID.
     */
    private void hdcamInitialSetupInitialize() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        //init NW manager
        HmdectLog.d("[stopTimer] Network Initial");
        sni.unregisterReceiver();
        sni.setRegisterMode(0);

        HmdectLog.d("[stopTimer] SOFTAP_CONNECT_TIMER");
        HmdectLog.d("[stopTimer] SOFTAP_RESCAN_TIMER");
        HmdectLog.d("[stopTimer] NOTIFY_AP_INFO_TIMER");
        HmdectLog.d("[stopTimer] HDCAM_SCAN");
        HmdectLog.d("[stopTimer] SOFTAP_TIMEOUT_TIMER");
        //Stop Timer
        mi.stopTimer(TIMER_TYPE.SOFTAP_CONNECT_TIMER);
        mi.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
        mi.stopTimer(TIMER_TYPE.NOTIFY_AP_INFO_TIMER);
        mi.stopTimer(TIMER_TYPE.HDCAM_SCAN);
        mi.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);

        if (mViewKey == VIEW_KEY.HDCAM_CHECK_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_CHECK_LOGIN_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD ||
                mViewKey == VIEW_KEY.HDCAM_VIANA_INFO_SETTING ||
                mViewKey == VIEW_KEY.HDCAM_REGISTRATION_ID_SETTING ||
                mViewKey == VIEW_KEY.HDCAM_SEARCH_REGIST ) {
            // A number of -1 skips the clearing.
            int number = smi.getCurrentConnectedHdcamNumber();
            if (number != -1) {
                smi.clearHdcamAssets(number);
            }
        }

        //Rollback SSID
        SecurityNetworkInterface.getInstance().deleteSoftAPInfo();
        // The SoftAP info is deleted first, then the connection is switched back to the SSID held
        // in SecurityModelInterface.
        SecurityNetworkInterface.getInstance().changeConnectInfo(SecurityModelInterface.getInstance().getSSID());

    }

    /**
     * StartVideoSuccess時のGUIの更新
     */
    public void updateUIStartVideoSuccess(){
        // currentActivity is read once, so the null check and the posted Runnable use the same
        // activity even if currentActivity changes before the Runnable runs.
        final BaseActivity activity = currentActivity;
        if(activity != null){
            activity.runOnUiThread(new Runnable(){
                public void run(){
                    activity.updateUIStartVideoSuccess();
                }
            });
        }
    }

    /**
     * VIANA接続処理中かを判定する。<br/>
     * @return VIANA接続処理中か否か
     */
    private boolean isHdcamInittialOrConnectingState() {
        // This is true only when the connect state is 0 or 1 and isVianaConnectedToTarget(2) also
        // holds. Any other state returns false without making that call.
        boolean result = false;
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        if ((sni.getVianaConnectState() == 0) ||
                (sni.getVianaConnectState() == 1)) {
            if (sni.isVianaConnectedToTarget(2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 端末ファン未検出のPOPUPダイアログ.
     */
    public void showInitializeFanNotFoundDialog(VIEW_KEY viewKey) {
        ModelInterface.getInstance().getAppContext();
        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                R.string.e_no_fan,
                viewKey));
    }

    /**
     * 現在使用中のPOPUPダイアログ.
     */
    public void showInitializeDeviceInUseDialog(VIEW_KEY viewKey) {
        ModelInterface.getInstance().getAppContext();
        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                R.string.other_user_accessing,
                viewKey));
    }

    /**
     * SoftAP接続エラーのPOPUPダイアログ.
     */
    public void showInitializeDeviceOutOfRangeSoftApDialog(VIEW_KEY selectOutOfRangedGoBackViewKey) {
        Context context = ModelInterface.getInstance().getAppContext();
        // Dialog
        String title = context.getString(R.string.first_setting_setup_failed);
        String head = context.getString(R.string.first_setting_confirm);
        String body = context.getString(R.string.e_softap_warning_message);
        // The message is the title, a blank line, the head, then the body on the next line.
        // Example: title "T", head "H" and body "B" give "T\n\nH\nB".
        showAldert(new DialogParameter(
                R.string.warning,
                title + "\n\n" + head + "\n" + body,
                selectOutOfRangedGoBackViewKey));
    }

    /**
     * VianaConnect復旧指示dialog表示判定<br/>
     * 一時停止した際に表示されるDialogと同じものがVianaConnectの切断を知らせる
     * Broadcastを受信した際にも表示されるため、そのDialogを向き回転以外の時には
     * 表示しないように判定する。判定にはmIsVianaConnectDialogRedrawを用いる。
     * @return VianaConnect復旧指示dialog表示/非表示
     */
    public boolean isVianaConnectDialogRedraw() {
        return mIsVianaConnectDialogRedraw;
    }

    /**
     * VianaConnect復旧指示dialog表示判定
     * @param redraw VianaConnect復旧指示dialog表示/非表示
     */
    public void setVianaConnectDialogRedraw(boolean redraw) {
        mIsVianaConnectDialogRedraw = redraw;
    }

    /**
     * 初期設定 タイムアウトダイアログ.
     */
    public void showInitializeSoftApTimeOutDialog(VIEW_KEY viewKey) {
        StringBuilder buf = new StringBuilder();

        // Only HDCAM_SOFTAP_TIME_OUT fills the message: the string resource, then a newline and
        // "(E5-04)". Any other key shows the dialog with an empty message.
        switch (viewKey) {
            case HDCAM_SOFTAP_TIME_OUT: {
                Context context = ModelInterface.getInstance().getAppContext();
                String bodyA = context.getString(R.string.hdcam_first_setting_not_found);
                buf.append(bodyA);
                buf.append("\n(E5-04)");
                break;
            }

            default:
                break;
        }

        String dialodText = buf.toString();

        // Dialog
        showAldert(new DialogParameter(
                R.string.warning,
                dialodText, viewKey));
    }

    /**
     * HDCAMリレーダイアログ表示非表示判定
     * @return HDCAMリレーダイアログ表示/非表示
     */
    public boolean isShowHdcamRelayDialog() {
        // A null currentActivity fails instanceof and returns false.
        if (currentActivity instanceof BaseCameraActivity) {
            return ((BaseCameraActivity)currentActivity).isShowHdcamRelayDialog();
        } else {
            return false;
        }
    }

    /**
     * ダイアログ作成用のパラメータ.
     */
    public static class DialogParameter {

        /** アラートダイアログ */
        public static final int NONE = -1;

        /** VIANA登録ダイアログ */
        public static final int VIANA = -2;

        /** VIANA登録解除ダイアログ */
        public static final int DEREGISTRATION_VIA_VIANA = -3;

        /** ダイアログの識別ID */
        public int kind = 0;
        /** タイトルリソースID */
        public int titleResourceId;
        /** メッセージリソースID */
        public int messageResourceId = -1;
        /** メッセージテキスト */
        public String messageText = null;

        /** ダイアログの1番目のボタン */
        public DialogBtnParameter firstBtn;
        /** ダイアログの2番目のボタン */
        public DialogBtnParameter secondBtn;
        /** ダイアログの3番目のボタン */
        public DialogBtnParameter thirdBtn;
        /** 次のViewKey */
        public VIEW_KEY nextViewKey;
        /** 通信終了・再開しないフラグ */
        public boolean clearFlg = false;

        /**
         * コンストラクタ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         */
        public DialogParameter(int titleId , int messageId) {
            // Constructors set either messageResourceId or messageText. The String constructors
            // leave messageResourceId at -1, either explicitly or through the field default. kind
            // stays 0 in every constructor without a kind argument, and fields a constructor does
            // not set keep the defaults above.
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = null;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         */
        public DialogParameter(int kind, int title, int text) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         * @param nextKey 次画面のキー
         */
        public DialogParameter(int titleId , int messageId , VIEW_KEY nextKey) {
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = nextKey;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param messageId メッセージリソースID
         * @param nextKey 次画面のキー
         * @param clearFlg 通信終了・再開しないフラグ
         */
        public DialogParameter(int titleId , int messageId , VIEW_KEY nextKey, boolean clearFlg) {
            titleResourceId = titleId;
            messageResourceId = messageId;
            nextViewKey = nextKey;
            this.clearFlg  = clearFlg;
        }
        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param message メッセージ
         * @param nextKey 次画面のキー
         */
        public DialogParameter(int titleId , String message , VIEW_KEY nextKey) {
            messageResourceId = -1;
            titleResourceId = titleId;
            messageText = message;
            nextViewKey = nextKey;
        }

        /**
         * コンストラクタ 非表示タイプ.
         * @param titleId タイトルリソースID
         * @param message メッセージ
         * @param nextKey 次画面のキー
         * @param clearFlg 通信終了・再開しないフラグ
         */
        public DialogParameter(int titleId , String message , VIEW_KEY nextKey, boolean clearFlg) {
            titleResourceId = titleId;
            messageText = message;
            nextViewKey = nextKey;
            this.clearFlg  = clearFlg;
        }

        /**
         * コンストラクタ ボタンタイプ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン.
         */
        public DialogParameter(int kind, int title, int text,DialogBtnParameter first) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         */
        public DialogParameter(int kind, int title, int text,
                DialogBtnParameter first, DialogBtnParameter second) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param message ダイアログに表示するメッセージ
         * @param first 1番目のボタン
         */
        public DialogParameter(int kind, int title, String message, DialogBtnParameter first) {
            this.kind = kind;
            titleResourceId = title;
            messageText = message;
            firstBtn = first;
        }

        /**
         * コンストラクタ.
         * @param kind 表示の種類を指定するID
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         * @param third 3番目のボタン
         */
        public DialogParameter(int kind, int title, int text,
        DialogBtnParameter first, DialogBtnParameter second, DialogBtnParameter third) {
            this.kind = kind;
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
            thirdBtn = third;
        }

        /**
         * コンストラクタ.OKボタンタイプ
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         */
        public DialogParameter(int title, int text, DialogBtnParameter first) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
        }

        /**
         * コンストラクタ.NoYESボタンタイプ
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         */
        public DialogParameter(int title, int text,
                DialogBtnParameter first, DialogBtnParameter second) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
        }

        /**
         * コンストラクタ.ボタン3個
         * @param title タイトルリソースID
         * @param text ダイアログに表示するテキスト
         * @param first 1番目のボタン
         * @param second 2番目のボタン
         * @param third 3番目のボタン
         */
        public DialogParameter(int title, int text,
        DialogBtnParameter first, DialogBtnParameter second, DialogBtnParameter third) {
            titleResourceId = title;
            messageResourceId = text;
            firstBtn = first;
            secondBtn = second;
            thirdBtn = third;
        }
    }

    /**
     * ダイアログボタン作成用のパラメータ.
     */
    public static class DialogBtnParameter {
        /** ボタンテキストリソースID */
        public int btnStrId = -1;
        /** ボタン選択時に設定するこの画面のViewID */
        public VIEW_KEY viewKey = null;
        /** 通信終了・再開しないフラグ */
        public boolean clearFlg = false;

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         */
        public DialogBtnParameter(int id) {
            // viewKey stays null and clearFlg stays false unless the longer constructors set them.
            btnStrId = id;
        }

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         * @param key ボタン選択時に設定するこのViewのID
         */
        public DialogBtnParameter(int id ,VIEW_KEY key) {
            btnStrId = id;
            viewKey = key;
        }

        /**
         * コンストラクタ.
         * @param id ボタンテキストリソースID
         * @param key ボタン選択時に設定するこのViewのID
         * @param flg 通信終了・再開しないフラグ
         */
        public DialogBtnParameter(int id ,VIEW_KEY key, boolean flg) {
            btnStrId = id;
            viewKey = key;
            clearFlg = flg;
        }

    }

    /**
     * ファームウェア更新の進捗カウント用スレッド
     */
    private class FirmwareUpdateProgressThread extends Thread {
        /** ループ継続フラグ */
        private boolean mbLoop = true;
        /** 進捗通知先 */
        private Handler mHandler;

        FirmwareUpdateProgressThread(Handler h) {
            mHandler = h;
        }

        /**
         * The loop only sees this flag after the current sleep ends, so one more increment and
         * message can follow this call.
         */
        public void stopLoop() {
            mbLoop = false;
        }

        @Override
        public void run() {
            // Progress advances by one per pass whether the sleep ran its full 10000 ms or was
            // interrupted, so an interrupt speeds the count up instead of stopping it. After 60 s
            // of uninterrupted running, the count has grown by 6 and six messages were sent.
            while (mbLoop) {
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                }
                // 10秒ごとに進捗を進めて通知
                setProgressCnt(getProgressCnt() + 1);
                // The message carries no arguments. It only signals that the count has moved on.
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    }

    /**
     * ホームボタンを押されたうけとるBroadcastReceiverクラス
     */
    protected class HomeButtonReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean bQuickAccess = SecurityModelInterface.getInstance().getShowQuickAccess();
            if (bQuickAccess) {
                SecurityBaseController securityCurrent =
                        SecurityControlManager.getInstance().getSecurityCurrentState();
                securityCurrent.getState();
            }
            // The camera speed is reset on every home-button broadcast, whether or not quick
            // access is shown.
            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            sni.resetCameraSpeed();
        }

    }

    /**
     * 端末画面点灯/消灯用BroadcastReceiverクラス
     */
    protected class IntentReceiver extends BroadcastReceiver {
        /**
         * 画面点灯消灯フラグ
         * true:画面点灯 false:画面消灯
         */
        private boolean mbScreen = true;

        /**
         * mbScreen starts from the screen state at construction time, since no SCREEN_ON or
         * SCREEN_OFF broadcast may arrive before the first unlock.
         */
        public IntentReceiver() {
            PowerManager pm =
                    (PowerManager)ModelInterface.getInstance().getAppContext().
                       getSystemService(Context.POWER_SERVICE);
            mbScreen = pm.isScreenOn();
        }

        public boolean getScreen() {
            return mbScreen;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    HmdectLog.i("ロック解除");
                    // This runs only when the screen was last seen on and this app is on top.
                    // Within that, only an instance whose class is exactly StartActivity, not a
                    // subclass, is relaunched.
                    if (mbScreen && SecurityModelInterface.getInstance().isHmdectTopActivity(false)) {
                    	BaseActivity base = currentActivity;
                    	if(base != null){
                    		if(base.getClass().equals(StartActivity.class)){
	                    		StartActivity finish = (StartActivity)base;
	                            // FLAG_ACTIVITY_CLEAR_TOP makes the launch reuse the StartActivity
	                            // already in the task and close the activities above it, instead
	                            // of stacking a second copy.
	                            Intent intentStart = new Intent(
	                            		finish.getApplicationContext(),
	                            		StartActivity.class);
	                            // クリアトップでAct起動
	                            intentStart.setFlags(
	                            		Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                            // The current instance is marked before startActivity, so the mark
	                            // is in place before the relaunch begins.
	                            finish.setIsDestroy(true);
	                            finish.startActivity(intentStart);
                    		}
                    	}
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    HmdectLog.i("画面点灯");
                    mbScreen = true;
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    // Mantenance Lock Start
                    if (currentActivity instanceof BaseDeviceSettingActivity
                            && SecurityModelInterface.getInstance().isMantenanceMode()) {
                        HmdectLog.i("start finishMantenanceModeToBackground");
                        BaseDeviceSettingActivity base = (BaseDeviceSettingActivity)currentActivity;
                        SecurityModelInterface.getInstance().setExitMantenance(true);
                        base.finishMantenanceModeToBackground();
                    // Mantenance Lock End
                    } else {
                        // mbScreen guards against repeated SCREEN_OFF broadcasts: only the first
                        // one after the screen was on starts the background sequence. mbScreen is
                        // cleared afterwards in every case of this branch.
                        if (mbScreen && SecurityModelInterface.getInstance().isHmdectTopActivity(false)) {
                        	HmdectLog.i("画面消灯");
                        	if (!isPhoneActivities()) {
                        	    // resettimerをセットして処理
                        	    setResetStateMachine();
                        	    getResetStateMachine().execute(ResetStateMachine.EVENT_BACKGROUND);
                        	}
                        }
                        mbScreen = false;
                    }
                }
            }
        }
    }

    /**
     * BackGroundTimer周りはこのクラスに隠蔽<br/>
     */
    public class ResetStateMachine {

        /** イベント：バックグラウンドに遷移 */
        public static final int EVENT_BACKGROUND = 0;

        /** イベント：一時停止タイムアウト */
        public static final int EVENT_TIMEOUT = 1;

        /** イベント：Activityの再開 */
        public static final int EVENT_RESUME = 2;

        /** イベント：タイマ再起動 */
        public static final int EVENT_RESTART_TIMER = 3;

        /** イベント：ショートカットメニュー表示してTOPへ */
        public static final int EVENT_SHORTCUT_TOP = 4;

        /** ステート：一時停止 */
        public static final int STATE_SUSPEND = 0;

        /** ステート：再開 */
        public static final int STATE_RESUME = 1;

        private final String DBG_TAG = "[ResetBackGround]";
        private SecurityModelInterface mSecurityModelInterface;
        public int mState;

        /**
         * mState is first set to STATE_RESUME, then overwritten from getScreenState(). A machine
         * created while the view is not shown therefore begins in STATE_SUSPEND.
         */
        public ResetStateMachine() {
            mSecurityModelInterface = SecurityModelInterface.getInstance();
            mState = STATE_RESUME;
            /* Viewが表示されていなければSuspend状態とする */
            if (getScreenState()) {
                mState = STATE_RESUME;
            } else {
                mState = STATE_SUSPEND;
            }
        }

        /**
         * Events are dropped while firmware is updating, before any state is read. Otherwise the
         * shared checks run first. When they return true, the machine is cleared and the per-state
         * handler is skipped, so such an event never reaches eventStateSuspend or eventStateInit.
         */
        public void execute(int event) {
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                HmdectLog.i(DBG_TAG + "FWアップデート中につき破棄");
                return;
            }
            int connect = mSecurityModelInterface.getBaseConnect();
            HmdectLog.i(DBG_TAG + "現在のState:" + mState + "/event:" + event + "/親機接続:" + connect);
            boolean ret = executeCommonEvent(event, connect);
            if (ret) {
                // 処理完了
                clearResetStateMachine();
            } else {
                // STATE_RESUME is routed to eventStateInit. Any other mState value leaves the
                // event unhandled.
                switch (mState) {
                case STATE_SUSPEND:
                    eventStateSuspend(event, connect);
                    break;
                case STATE_RESUME:
                    eventStateInit(event, connect);
                    break;
                default:
                    break;
                }
                HmdectLog.i(DBG_TAG + "切替先State:" + mState);
            }
        }

        // 共通イベント処理。trueを返した場合はステートマシンを破棄する
        private boolean executeCommonEvent(int event, int connect) {
            // Every early return below yields true, which makes execute clear this machine. Only
            // after all guards pass does result drop to false, so the event can be handed on to
            // the state handler.
            boolean result = true;
            ModelInterface mi = ModelInterface.getInstance();
            // 初期設定中は処理なし
            if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.INITIAL) {
                HmdectLog.d(DBG_TAG + "初期設定中はSuspend処理しない");
                return result;
            }
            // FW更新中はリターン
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                HmdectLog.d(DBG_TAG + "FWアップデート中は処理しない");
                return result;
            }
            VIEW_KEY viewkey = getView();
            if (viewkey == VIEW_KEY.BACK_HMDECT
                    || viewkey == VIEW_KEY.EXIT_HMDECT
                    || viewkey == VIEW_KEY.SUSPEND_HMDECT) {
                HmdectLog.d(DBG_TAG + "アプリ終了中は処理しない");
                return result;
            }
            if (isCommonErrorDialogStack()) {
                HmdectLog.i(DBG_TAG + "エラーダイアログ表示処理中は処理しない");
                return result;
            }
            // From here, true is returned only for a timeout while connect is 4 or 1. EVENT_RESUME
            // and EVENT_SHORTCUT_TOP fall to default and are always passed on with false.
            result = false;
            switch (event) {
            case EVENT_BACKGROUND:
                // The timer and the wake lock are started together only when the timer is not
                // already running, so repeated background events do not restart the countdown.
                if (!mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                    HmdectLog.d(DBG_TAG + "BackGround->タイマー開始");
                    mi.startTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                    PowerManager pm = (PowerManager)MyApplication.getInstance()
                            .getSystemService(Context.POWER_SERVICE);
                    ViewManager.mBackgroundTimer
                        = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_back_ground_timer");
                    // The wake lock releases itself after 180000 ms (3 minutes), so the CPU is not
                    // held past that even if no release call follows.
                    ViewManager.mBackgroundTimer.acquire(180000L);
                }
                break;
            case EVENT_TIMEOUT:
                // With result true, execute clears the machine instead of passing the timeout to
                // the state handler.
                if (connect == 4 || connect == 1) {
                    // 切断中は破棄する
                    HmdectLog.d(DBG_TAG + "Timeout -> 切断中につき破棄");
                    result = true;
                } else {
                    HmdectLog.d(DBG_TAG + "Timeout");
                }
                break;
            case EVENT_RESTART_TIMER:
                //処理ができるのはBGのときだけ
                if(mState == STATE_SUSPEND) {
                    if (mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                        HmdectLog.d(DBG_TAG + "Restart->タイマー解除");
                        // The timer is stopped and a held wake lock released first, so the check
                        // below can start a fresh timer and a new 180000 ms wake lock, restarting
                        // the full countdown.
                        mi.stopTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                    }
                    if ((mBackgroundTimer != null) && (mBackgroundTimer.isHeld())) {
                        mBackgroundTimer.release();
                    }
                    if (!mi.isTimerStart(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER)) {
                        HmdectLog.d(DBG_TAG + "Restart->タイマー開始");
                        mi.startTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                        PowerManager pm = (PowerManager)MyApplication.getInstance()
                                .getSystemService(Context.POWER_SERVICE);
                        ViewManager.mBackgroundTimer
                            = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_back_ground_timer");
                        ViewManager.mBackgroundTimer.acquire(180000L);
                    }
                }
                break;
            default:
                break;
            }
            return result;
        }
    }

}
