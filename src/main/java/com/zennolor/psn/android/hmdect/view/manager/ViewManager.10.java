package com.zennolor.psn.android.hmdect.view.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.BaseHdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current activity and sends dialog requests to it through mHandler. It also holds a
 * single pending common-error id, the talk and greeting timers, the wake locks, and call-related
 * state.
 */
public class ViewManager {

    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    private String TAG = "ViewManager";

    /**
     * 現在アクティブSetとなっているActivityを保持
     */
    private BaseActivity currentActivity = null;
    /**
     * SDカードがない旨のアラートを出したかを記憶
     */
    private boolean m_isNoSdCardDialog = false;
    /**
     * 本体メモリの空きがない旨のアラートを出したかを記憶
     */
    private boolean m_isMemoryFullDialog = false;

    /**
     * UIスレッドへの処理登録を行う Handler オブジェクト<br>
     **/
    Handler mHandler = new Handler();
    /**
     * 通話中のウェイクロック
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * データ転送中のウェイクロック
     */
    private PowerManager.WakeLock mDataTransferWakeLock;

    /**
     * The dim-screen lock is held while the contacts file is saved.
     */
    private PowerManager.WakeLock mSaveContactsFileWakeLock;

    /**
     * セキュリティ機能のタイマー秒数を保持
     */
    private int mSeconds;
    /**
     * TAMタイマーの強制終了キー無効フラグ
     */
    private boolean mSecurityTamTimerStopInvalid = false;


    // 発信終話時の情報
    private CallInfo mCloseCallInfo;

    //エラー表示
    private int mErrID = 0;
    private String mErrMsgDBG = null;//アラートメッセージ
    /**
     * Shows and restores the error screen for the current activity.
     */
    ErrorView mErrorView = new ErrorView();

    //タイマー
    private IF_Timer mTalkTimer = null;
    private IF_Timer mGreetingTimer = null;
    /**
     * The call-waiting view flag.
     */
    private boolean mIsCwView = false;
    private INCOMING_BUSY_KIND mIncomingBusyKind = INCOMING_BUSY_KIND.NON;
    /**
     * Starts as true.
     */
    private boolean mIsDtmfSend = true;

    private boolean mIsStartActivitySend = false;
    private Uri mContactsUri;
    /**
     * Null until a transfer type is set.
     */
    private DataTransfarType mCurrentDataTransferType;

    private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

    public void showErrNetworkAccessDialogImmediate(int errFactor) {
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        // If the user cancelled, only the waiting dialog is closed and no error is reserved.
        if (sni.isVianaCancel()) {
            //ユーザキャンセルの場合、待機ダイアログを閉じるだけ
            closeProgressDialog();
        } else {
            AbstractMap.SimpleImmutableEntry<Integer, String> dlgId = getDialogIdFromFactor(errFactor);
            reserveShowCommonErrDialog(dlgId.getKey(), dlgId.getValue());
            executeShowCommonErrDialog();
        }
    }

    public void showErrInitialDialogImmediate() {
        // A failed initial setup clears the setup state first, then shows the error.
        showInitialCommonErrDialog(26, "Initial setting Communication error.");
    }

    public void showInitialCommonErrDialog(int errId, String errMsg) {
        // 初期設定に失敗時、初期設定をクリアする。
        hdcamInitialSetupInitialize();

        // エラーダイアログを表示する
        showCommonErrDialogImmediate(errId, errMsg);
    }

    /**
     * 共通エラーダイアログを表示する
     *
     * @param commonErrId
     */
    public void showCommonErrDialogImmediate(int commonErrId, String errMsgDBG) {
        // The error is dropped if reserving fails while suspended.
        reserveShowCommonErrDialog(commonErrId, errMsgDBG);
        executeShowCommonErrDialog();
    }

    /**
     * APIエラー共通ダイアログ表示
     *
     * @param errorCode
     */
    public void eventHdcamCommonErrorCallback(final int errorCode) {

        HmdectLog.i("eventHdcamCommonErrorCallback");
        // The activity is captured now, so the posted task runs on this activity even if
        // currentActivity changes before it executes.
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        //HDカメラが接続されておらず、接続中ダイアログも表示されていない場合
        if ((SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber() == -1 && !activity.checkHdcamConnectingDialog())) {
            HmdectLog.d("[eventHdcamCommonErrorCallback] hdcam disconnected.");
        //ファームウェアアップデート中の場合
        } else if (SecurityModelInterface.getInstance().isHdcamFirmwareUpdating()) {
            HmdectLog.d("[eventHdcamCommonErrorCallback] During the firmware update.");
        } else {
            //家外のHDカメラ画面でVianaの接続状態が0,3,4の場合は通知しない
            if (getView() == VIEW_KEY.HD_CAMERA) {
                try {
                    if (!SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                        // Outside the home, states 0, 3 and 4 suppress the callback entirely.
                        // Other states fall through and are posted.
                        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
                            case 0:
                            case 3:
                            case 4:
                                HmdectLog.d("[eventHdcamCommonErrorCallback] hdcam disconnecting in out home.");
                                return;
                            default:
                                break;
                        }
                    }
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                public void run() {
                    activity.eventHdcamCommonErrorCallback(errorCode);
                }
            });
        }
    }

    private AbstractMap.SimpleImmutableEntry<Integer, String> getDialogIdFromFactor(int errFactor) {
        // 19 is the fallback for unknown factors. With Viana target 2 the fallback becomes 38.
        // Factors 1 to 3 pick one id for target 1 and another for every other target. Example:
        // factor 2, target 1, code 5 gives (17, "NETWORK_CONDITION_MOBILE(viana error:5)").
        int dialogId = 19;
        String errMsgDbg = "OTHER";
        int sub = SecurityNetworkInterface.getInstance().getVianaConnectErrCode();
        String errCodeDbg = "(viana error:" + sub + ")";
        switch (errFactor) {
            case 0:
                errMsgDbg = "UPNP_OFF";
                dialogId = 15;
                break;
            case 1:
                errMsgDbg = "HOT_SPOT_RESTRICTS";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == 1) {
                    dialogId = 16;
                } else {
                    dialogId = 34;
                }
                break;
            case 2:
                errMsgDbg = "NETWORK_CONDITION_MOBILE";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == 1) {
                    dialogId = 17;
                } else {
                    dialogId = 36;
                }
                break;
            case 3:
                errMsgDbg = "NETWORK_CONDITION_IN_HOME";
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == 1) {
                    dialogId = 18;
                } else {
                    dialogId = 35;
                }
                break;
            default:
                if (SecurityNetworkInterface.getInstance().getVianaTarget() == 2) {
                    dialogId = 38;
                }
                break;
        }
        return new AbstractMap.SimpleImmutableEntry<Integer, String>(dialogId, errMsgDbg + errCodeDbg);
    }

    public void showSystemError() {
        showAldert(new DialogParameter(R.string.warning, R.string.error_string_21, VIEW_KEY.START_MORE));
    }

    public void showNoFileDialog() {
        showAldert(new DialogParameter(R.string.warning, R.string.error_string_15, VIEW_KEY.START_MORE, true));
    }

    public void showAldert(DialogParameter dialogParameter) {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        // The worker thread only posts to mHandler, so the alert is shown on the handler's thread.
        // The activity is fixed at call time.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.showAlert(dialogParameter);
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void showAlertDialog(final DialogParameter dialogParameter) {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                activity.showAlertDialog(dialogParameter);
            }
        });
    }

    public void showCustomDialog(final DialogParameter dialogParameter) {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                activity.showCustomDialog(dialogParameter);
            }
        });
    }

    /**
     * アラート消去要求を発行し実際の消去処理は別スレッドにて処理を行う
     */
    public void closeAlert() {
        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {

                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeAlert();
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void showSettingAlert(DialogParameter dialogParameter) {
        BaseDeviceSettingActivity activity = null;
        // This does nothing unless the current screen is a device-setting activity.
        if (currentActivity instanceof BaseDeviceSettingActivity) {
            activity = (BaseDeviceSettingActivity) currentActivity;
        } else {
            return; // 設定画面のActivityでない場合は処理しない
        }
        if (activity == null) {
            return;
        }

        final BaseDeviceSettingActivity a = activity;
        final DialogParameter d = dialogParameter;
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        a.showSettingAlert(d);
                    }
                });

            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    /**
     * セキュリティ機能：RELAY上限ダイアログ表示を行う
     *
     * @return true:表示要求した
     */
    public boolean showRelayLimitDialog() {
        boolean result = false;
        int dialogId;
        if (!isCommonErrorDialogStack()) {
            // 特定の画面表示中のみ表示する
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[getView().ordinal()]) {
                case 86:
                case 87:
                case 88:
                case 95:
                case 96:
                    dialogId = 25;
                    // The forced reserve lets this dialog through even while suspended. It is only
                    // reached when no other error is pending, so it never replaces one.
                    reserveShowCommonErrDialogForce(dialogId, null);
                    executeShowCommonErrDialog();
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * エラー表示時のスタックにエラーIDをセットする。
     * Suspend中は登録しない。
     *
     * @param commonErrId
     * @return true:登録した
     */
    public boolean reserveShowCommonErrDialog(int commonErrId, String commonErrMsgDBG) {
        boolean result = false;

        // While suspended the error is not stored and false is returned. Callers such as
        // showCommonErrDialog() then stop without showing anything.
        if (getResetStateSuspend()) {
            HmdectLog.e("Suspend中の為、エラー登録不可:"+commonErrId);
            result = false;
        } else {
            HmdectLog.e("エラー表示スタック追加:"+commonErrId);
            // The slot holds one error only, so a newer reservation replaces any pending one. 0
            // means nothing is pending, which isCommonErrorDialogStack() and
            // executeShowCommonErrDialog() rely on.
            mErrID = commonErrId;
            mErrMsgDBG = commonErrMsgDBG;
            result = true;
        }
        return result;
    }

    /**
     * SUSPENDされる状態でも強制的にエラーを登録する
     */
    public boolean reserveShowCommonErrDialogForce(int commonErrId, String commonErrMsgDBG) {
        // This ignores the suspend state, so the error is stored even when
        // reserveShowCommonErrDialog() would refuse it.
        HmdectLog.e("エラー表示スタック追加:"+commonErrId);
        mErrID = commonErrId;
        mErrMsgDBG = commonErrMsgDBG;
        return true;
    }

    /**
     * スタックを初期化する
     */
    public void resetCommonErrDlgStack() {
        // Empties the single error slot. The next executeShowCommonErrDialog() will show nothing
        // until an error is reserved again.
        HmdectLog.d("初期化");
        mErrID = 0;
        mErrMsgDBG = null;
    }
    /**
     * エラーダイアログ表示
     *
     * @param commonErrId
     */
    public void showCommonErrDialog(int commonErrId, String commonErrMsgDBG) {
        HmdectLog.i("showCommonErrDialog");

        BaseActivity activity = currentActivity;
        if (activity == null) {
            HmdectLog.i("activity is null");
            return;
        }

        boolean bRet = reserveShowCommonErrDialog(commonErrId, commonErrMsgDBG);
        if (bRet == false) {
            return;
        }

        // After reserving, only two branches show something right away: the deregistration-fail
        // branch, which also clears the slot, and the maintenance-mode branch. On the other paths
        // the id stays reserved while Home or a Viana disconnect runs. If the activity refuses the
        // id, the id also stays reserved.
        if (isShowHdcamDeregistrationFailDialog()) {
            showHdcamDeregistrationFailDialog();
            resetCommonErrDlgStack();
        } else if (activity.isShowCommonErrDialog(mErrID)) {
            // 初期設定中の場合、設定中フラグを変更する
            if (SecurityModelInterface.getInstance().isHdcamInitial()) {
                hdcamInitialSetupInitialize();
            }

            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            // HDカメラ画面表示中、またはHDカメラ接続済み・接続中の場合
            if (currentActivity instanceof BaseHdcamActivity || sni.isHdcamConnected() || sni.isHdcamConnecting()) {
                // 対象のHDCは家内にいるかどうかを調べる
                boolean isInHome = true;
                try {
                    // isInHome keeps its default of true if the lookup throws
                    // IllegalArgumentException, so that case goes to Home processing.
                    isInHome = sni.isHdcamInsideHome(SecurityModelInterface.getInstance().getLastHdcamNumberConntected());
                } catch (IllegalArgumentException e) {
                }
                // 家外かつViana接続先が2の場合はViana切断、それ以外はHome処理
                if (isInHome || sni.getVianaTarget() != 2) {
                    softKeyPressHome();
                } else {
                    SecurityModelInterface.getInstance().disconnectVianaForHdcamErrDlg();
                }
            } else {
                // メンテナンスモード時はエラー表示可能にする。
                if (SecurityModelInterface.getInstance().isMantenanceMode()) {
                    executeShowCommonErrDialog();
                    return;
                }

                if (sni.getInsideHome()) {
                    softKeyPressHome();
                } else {
                    SecurityModelInterface.getInstance().disconnectVianaForErrDlg();
                }
            }
        }
    }

    /**
     * エラー表示スタックの内容有無の判定
     *
     * @return true:スタック有り
     */
    public boolean isCommonErrorDialogStack() {
        boolean result = false;
        // True whenever any error is pending, whatever its id.
        if (mErrID != 0) {
            result = true;
        }
        return result;
    }

    /**
     * エラー表示スタックの判定
     *
     * @return true:スタック有り
     */
    public boolean isCommonErrorDialogStack(int errId) {
        boolean result = false;
        // Passing 0 returns true when nothing is pending.
        if (errId == mErrID) {
            result = true;
        }
        return result;
    }

    /**
     * 課金ダイアログIDのエラーかどうか
     *
     * @return true:課金ダイアログID
     */
    public boolean isKakinErrorDialogStack() {
        // Checks the pending id with CommonErrDialog, including when the slot is 0.
        boolean result = CommonErrDialog.isKakinDialogID(mErrID);
        return result;
    }

    public void executeShowCommonErrDialog() {
        final BaseActivity activity = currentActivity;
        // If there is no activity, the pending error is dropped rather than kept for later.
        if (activity == null || mErrID == 0) {
            HmdectLog.i("Err Dialog 表示できない：" + mErrID);
            resetCommonErrDlgStack();
            return;
        }
        HmdectLog.trace("CommonErr id:" + mErrID);

        HmdectLog.i("エラー表示スタック初期化");
        // The progress dialog and any current dialog are closed before the error is posted, so the
        // error dialog is not stacked on top of them.
        closeProgressDialog();
        activity.removeDialog();

        // The id is read again when the posted task runs, not when it was reserved. A reserve,
        // force reserve or reset in between changes or cancels what is shown, and the task does
        // nothing if the slot is 0 by then.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // UIスレッド上で再度チェックする
                        if (activity == null || mErrID == 0) {
                            HmdectLog.i("Err Dialog 表示できない：" + mErrID);
                        } else {
                            activity.showCommonErrDialog(mErrID, mErrMsgDBG);
                            //ベースもHDカメラも登録されていない場合はInitialフラグをONにする
                            if (mErrID == 11) {
                                if (ModelInterface.getInstance().getBaseInfoCount(true) == 0) {
                                    if (!SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                                        ModelInterface.getInstance().setInitial(true);
                                    }
                                } else {
                                    SecurityModelInterface.getInstance().setAutoPreferredUserSelectedBaseNumber();
                                }
                            }
                            resetCommonErrDlgStack();
                        }
                    }
                });
            }
        });
        // スレッドの処理を開始します
        thread.start();
    }

    public void reviewNoSdCardDialog() {
        // The dialog is shown again only while the no-SD-card flag is still set.
        if (m_isNoSdCardDialog) {
            showNoSdCardDialog();
        }
    }

    public void closeNoSdCardDialog() {
        // The flag is cleared even when there is no activity, so reviewNoSdCardDialog() will not
        // show the dialog again.
        m_isNoSdCardDialog = false;

        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeNoSdCardDialog();
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void closeMemoryFullDialog() {
        // The flag is cleared even when there is no activity to close the dialog on.
        m_isMemoryFullDialog = false;

        final BaseActivity activity = currentActivity;
        if (activity == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        activity.closeMemoryFullDialog();
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void startErrorView(final ERROR_CODE errorCode, final String unknownInfo) {
        // The activity is passed to mErrorView as captured, with no null check.
        final BaseActivity activity = currentActivity;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // UIスレッドに対し要求を登録します。
                mHandler.post(new Runnable() {
                    public void run() {
                        mErrorView.startErrorView(activity, errorCode, unknownInfo, false);
                    }
                });
            }
        });
        // スレッドの処理を開始します。
        thread.start();
    }

    public void startErrorReview() {
        // ビューの再設定
        mErrorView.startErrorReview(currentActivity);
    }

    public void endErrorView() {
        mErrorView.endErrorView();
    }

    public void setCloseCallInfo(CallInfo info) {
        mCloseCallInfo = info;
    }

    public CallInfo getCloseCallInfo() {
        return mCloseCallInfo;
    }

    /**
     * 通話中タイマーの開始。
     */
    public void startTalkTimer() {
        clearSeconds();
        // Any running talk timer is stopped first, so only one listener increments mSeconds.
        if (mTalkTimer != null) {
            stopTalkTimer();
        }
        mTalkTimer = new IF_Timer(TIMER_TYPE.TALK, 1000L, 1000L);
        mTalkTimer.timerStart(new IF_TimerListener() {

            @Override
            public void sendEndTimer(TIMER_TYPE type, boolean isSuccess) {
                // カウントアップ
                mSeconds += 1;
                // 経過時間の受け渡し
                if (currentActivity != null) {
                    currentActivity.setTime();
                }
            }
        });
        //開始時にも経過時間を表示する
        if (currentActivity != null) {
            currentActivity.setTime();
        } else {
            Log.d(TAG, "currentActivity null.");
        }
    }

    /**
     * 通話中タイマーの停止。
     */
    public void stopTalkTimer() {
        if (mTalkTimer != null) {
            mTalkTimer.timerStop();
            mTalkTimer = null;
        }
    }

    public void startGreetingTimer() {
        // The count is reset even when the timer already exists. In that case no second timer is
        // made and the running one keeps counting from 0.
        clearSeconds();
        if (mGreetingTimer == null) {
            mGreetingTimer = new IF_Timer(TIMER_TYPE.GREETING, 1000L, 1000L);
            mGreetingTimer.timerStart(new IF_TimerListener() {
                @Override
                public void sendEndTimer(TIMER_TYPE type, boolean isSuccess) {
                    // カウントアップ
                    mSeconds += 1;
                    // 経過時間の受け渡し
                    if (currentActivity != null) {
                        currentActivity.setTime();
                    }
                    // タイマーが117秒以上になったら強制的に終了ボタンの処理を無効化する
                    if(mSeconds>=117){
                        setSecurityTamTimerStopInvalid(true);
                    }
                    // タイマーが121秒以上になったらタイマーを終了する
                    if (mSeconds >= 121) {
                        stopGreetingTimer();
                    }
                }
            });
            // 開始時にも経過時間を表示する
            if (currentActivity != null) {
                currentActivity.setTime();
            } else {
                Log.d(TAG, "currentActivity null.");
            }
        }
    }

    /**
     * 伝言タイマーの停止。
     */
    public void stopGreetingTimer() {
        if (mGreetingTimer != null) {
            mGreetingTimer.timerStop();
            mGreetingTimer = null;
            setSecurityTamTimerStopInvalid(false);
        }
    }

    public boolean isGreetingTimerRunning() {
        return mGreetingTimer != null;
    }

    /**
     * TAMタイマー強制終了キー無効にするか否かのフラグをセットする
     *
     * @param invalid true:無効
     */
    public void setSecurityTamTimerStopInvalid(boolean invalid) {
        Log.d(TAG, "setSecurityTamTimerStopInvalid() タイマー満了STOPキー抑止"+invalid);
        mSecurityTamTimerStopInvalid = invalid;
    }

    /**
     * TAMタイマー強制終了キー無効にするか否かのフラグを取得する
     *
     * @return true:無効
     */
    public boolean getSecurityTamTimerStopInvalid() {
        return mSecurityTamTimerStopInvalid;
    }

    /**
     * 経過時間の受け渡し
     */
    public void setTime() {
        if (currentActivity != null) {
            currentActivity.setTime();
        } else {
            Log.d(TAG, "currentActivity null.");
        }
    }

    /**
     * 通話中タイマーの動作判定。
     *
     * @return true タイマー動作中
     */
    public boolean isTalkTimerRunning() {
        return mTalkTimer != null;
    }

    /**
     * タイマーの秒数取得。
     *
     * @return タイマーの秒数
     */
    public int getSeconds() {
        return mSeconds;
    }

    /**
     * タイマーの秒数クリア。
     */
    public void clearSeconds() {
        mSeconds = 0;
    }


    /**
     * ウェイクロックの取得 <br>
     * スクリーンが表示しっぱなしになるようにする
     */
    public void wakeLockOn() {
        // すでにlockされていたら解放
        if (mWakeLock != null) {
            wakeLockOff();
        }

        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "hmdect_talk");
        mWakeLock.acquire();
        Log.i(TAG, "wakeLockOn()");
    }

    /**
     * ウェイクロックの解除 <br>
     * 自動スクリーンオフが解除されるようにする
     */
    public void wakeLockOff() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
            Log.i(TAG, "wakeLockOff()");
        }
    }

    @SuppressLint("Wakelock")
    public void turnScreenOn() {
        // The lock uses ACQUIRE_CAUSES_WAKEUP, so releasing and re-acquiring turns the screen on
        // again while the lock stays held.
        if (mWakeLock != null) {
            Log.d(TAG, "turnScreenOn() wakeLock is already acquired. refresh.");
            mWakeLock.release();
            mWakeLock.acquire();
        } else {
            Log.d(TAG, "turnScreenOn() wakeLock is not acquired. acquire and release.");
            // Acquiring wakes the screen, and releasing right away leaves no lock held.
            // ON_AFTER_RELEASE keeps the screen on briefly after the release.
            wakeLockOn();
            wakeLockOff();
        }
    }

    public void dataTransferWakeLockOn() {
        // すでにlockされていたら解放
        if (mDataTransferWakeLock != null) {
            dataTransferWakeLockOff();
        }

        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mDataTransferWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hmdect_data_transer");
        mDataTransferWakeLock.acquire();
        Log.i(TAG, "dataTransferWakeLockOn()");
    }

    public void dataTransferWakeLockOff() {
        if (mDataTransferWakeLock != null) {
            mDataTransferWakeLock.release();
            mDataTransferWakeLock = null;
            Log.i(TAG, "dataTransferWakeLockOff()");
        }
    }

    public void saveContactsFileWakeLockOn() {
        // すでにlockされていたら解放
        if (mSaveContactsFileWakeLock != null) {
            saveContactsFileWakeLockOff();
        }

        PowerManager pm = (PowerManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mSaveContactsFileWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hmdect_data_save_file");
        mSaveContactsFileWakeLock.acquire();
        Log.i(TAG, "saveContactsFileWakeLockOn()");
    }

    public void saveContactsFileWakeLockOff() {
        if (mSaveContactsFileWakeLock != null) {
            mSaveContactsFileWakeLock.release();
            mSaveContactsFileWakeLock = null;
            Log.i(TAG, "saveContactsFileWakeLockOff()");
        }
    }

    public boolean isCwView() {
        return mIsCwView;
    }

    public void setCwView(boolean isCwView) {
        mIsCwView = isCwView;
    }

    public INCOMING_BUSY_KIND getIncomingBusyKind() {
        return mIncomingBusyKind;
    }

    public void setIncomingBusyKind(INCOMING_BUSY_KIND incomingBusyKind) {
        this.mIncomingBusyKind = incomingBusyKind;
    }

    public boolean isDtmfSend() {
        return mIsDtmfSend;
    }

    public void setDtmfSend(boolean isDtmfSend) {
        mIsDtmfSend = isDtmfSend;
    }

    public Uri getContactsUri() {
        return mContactsUri;
    }

    public void setContactsUri(Uri mContactsUri) {
        this.mContactsUri = mContactsUri;
    }

    public boolean isStartActivitySend() {
        return mIsStartActivitySend;
    }

    public void setStartActivitySend(boolean isStartActivitySend) {
        this.mIsStartActivitySend = isStartActivitySend;
    }

    public DataTransfarType getCurrentDataTransferType() {
        return mCurrentDataTransferType;
    }

    public void setCurrentDataTransferType(DataTransfarType mCurrentDataTransferType) {
        this.mCurrentDataTransferType = mCurrentDataTransferType;
    }

    public void setContactList(List<IF_Contacts.Contact> contactList) {
        // The given list is kept as the same reference, and passing null replaces the initial
        // empty list.
        mContactList = contactList;
    }

    public List<IF_Contacts.Contact> getContactList() {
        return mContactList;
    }
}
