package com.zennolor.psn.android.hmdect.view.manager;

import android.content.Context;
import android.os.PowerManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;

public class ViewManager {
    public class ResetStateMachine {

        private static final int EVENT_SUSPEND = 0;
        private static final int EVENT_TIMEOUT = 1;
        private static final int EVENT_FINISH = 2;
        private static final int EVENT_RESET = 3;
        private static final int EVENT_RESTART = 4;
        public int mState;
        private SecurityModelInterface mSecurityModelInterface;

        private void eventStateInit(final int what, final int connect) {
            final ModelInterface iModelInterface = ModelInterface.getInstance();
            final SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
            final SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();

            switch (what) {
            case EVENT_SUSPEND:
                HmdectLog.d("[ResetBackGround]Suspend受信");
                // カメラ連携設定画面等の表示中はSuspendイベントを無視する。
                if (!((getView() == VIEW_KEY.SETTING_CAMERA_LINKING) || (getView() == VIEW_KEY.HDCAM_WIFI_CHECK) || (getView() == VIEW_KEY.SETTING_CAMERA_PEER_EXPLATION))) {
                    securityNetworkInterface.executeHdcamDisconnect();
                    securityNetworkInterface.stopVideo();
                    securityModelInterface.clearSecurityModelInterfaceInfo();
                    iModelInterface.clearModelInterfaceInfo();
                    securityModelInterface.clearNonOperationTimer();
                    // 接続確認中のダイアログを消す。
                    closeConfirmVianaDialog();
                    // 接続確認のための準備
                    mSecurityModelInterface.setStartVianaConnect(true);
                    mSecurityModelInterface.setShowQuickAccess(true);

                    if (!ModelInterface.getInstance().isUiChangeBase()) {
                        softKeyPress(VIEW_ITEM.BACK_GROUND);
                    } else {
                        // 通知アイコンから起動し、HOME状態でトップ画面等を表示中の場合は画面を維持する
                        boolean displayStartHome = false;
                        if ((mSecurityModelInterface.isFromNotify())
                                && (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME)
                                && ((getView() == VIEW_KEY.START_HOME) || (getView() == VIEW_KEY.HOME_ARM_MODE_SETTING))) {
                            displayStartHome = true;
                        }

                        if (!displayStartHome && !SecurityModelInterface.getInstance().isHubListDeregistering()) {
                            // ハブ登録解除中を除きトップに戻す
                            setView(VIEW_KEY.START_HOME);
                        }
                    }
                    // While a hub is being deregistered, neither the list screens nor the current
                    // view are torn down.
                    if (!SecurityModelInterface.getInstance().isHubListDeregistering()) {
                        finishListActivity();
                    }
                    requestPause(connect);
                    // mState is reset only when the suspend is actually handled; on the ignored
                    // camera-linking screens the state stays as it was.
                    mState = 0;
                }
                break;

            case EVENT_RESET:
                // なにもしない
                break;

            case EVENT_RESTART:
                HmdectLog.d("[ResetBackGround]Shortcut to TOP");
                securityNetworkInterface.executeHdcamDisconnect();
                securityModelInterface.clearNonOperationTimer();
                requestPause(connect);
                showProgressDialog();
                securityNetworkInterface.stopVideo();
                // 親機情報が無い場合は、カメラ選択トップへ遷移する
                if (iModelInterface.getBaseInfoCount(true) == 0) {
                    softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                } else
                // 存在する場合、宅内かを確認する
                {
                    try {
                        if (SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                            // 宅内の場合
                            softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        } else {
                            // 宅外の場合
                            setViewKey(VIEW_KEY.TOP_HMDECT);
                            SecurityNetworkInterface.getInstance().executeHdcamDisconnect();
                            // Outside the home, this break leaves the switch early, so
                            // finishListActivity is skipped on this path only.
                            break;
                        }
                    } catch (final ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                        softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        e.printStackTrace();
                    }
                }
                finishListActivity();

                break;

            // Any other event in the initial state, including EVENT_TIMEOUT and EVENT_FINISH, only
            // closes the progress dialog.
            default:
                closeProgressDialog();
                break;
            }
        }

        private void eventStateSuspend(final int what, final int connect) {
            switch (what) {
            case EVENT_FINISH:
                HmdectLog.d("[ResetBackGround]FINISH");
                resume();
                break;
            case EVENT_TIMEOUT:
                HmdectLog.i("[ResetBackGround]タイムアウト受信");
                requestLogout();
                break;
            // A repeated suspend while already suspended is ignored, so the pause sequence runs
            // once per suspend.
            case EVENT_SUSPEND:
            default:
                break;
            }
        }

        private void requestLogout() {
            // The abort is sent only while connected; otherwise the timeout has no effect and the
            // state is not changed.
            if (SecurityNetworkInterface.getInstance().getVianaConnected()) {
                HmdectLog.d("[ResetBackGround]Viana接続中：Timeout受信->Abortリクエスト送信");
                // ViewKeyをセットしてViewItemに遷移。
                setView(VIEW_KEY.ABORT_HMDECT);
                softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            } else {
                // 切断中の場合、なにもしない。
                HmdectLog.d("[ResetBackGround]Viana切断中：Timeout受信->Abortリクエスト非送信");
            }
        }

        private void resume() {
            final SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
            final ModelInterface modelInterface = ModelInterface.getInstance();

            PowerManager pm = (PowerManager) modelInterface.getAppContext().getSystemService(Context.POWER_SERVICE);
            // With the screen off, nothing happens: the background timer keeps running, the wake
            // lock stays held and the state remains unchanged.
            if (pm.isScreenOn()) {
                HmdectLog.d("[ResetBackGround]Resume処理");
                HmdectLog.d("[ResetBackGround]BackGroundタイマーキャンセル");
                modelInterface.stopTimer(TIMER_TYPE.NON_OPERATION_BACKGROUND_TIMER);
                mState = 1;

                // A wake lock that is not held must not be released, because release on an unheld
                // lock throws.
                if (mBackgroundTimer != null && mBackgroundTimer.isHeld()) {
                    mBackgroundTimer.release();
                }
                final SECURITY_STATE_KEY key = securityControlManager.getSecurityCurrentState().getState();
                HmdectLog.d("[ResetBackGround]SECURITY_STATE_KEY is " + key);
                final VIEW_KEY viewKey = getView();
                HmdectLog.d("[ResetBackGround]getView is " + viewKey);
                // 着信画面は除く
                if (viewKey != VIEW_KEY.PHONE_INCOMING) {
                    final Class<?> activity = getActivity();
                    HmdectLog.d("[ResetBackGround]getActivity is " + activity);
                    // Marks the firmware update screen so that the update display can be shown
                    // again after resume.
                    if (activity == SettingFirmwareUpdateActivity.class) {
                        mSecurityModelInterface.setShowUpdate(true);
                    }
                    clearResetStateMachine();
                }
            }
        }

        private void requestPause(final int connect) {
            HmdectLog.i("requestPause connect is " + connect);
            // Only connect values 5 and 3 count as connected; every other value, including unknown
            // ones, skips the abort request.
            final boolean bConnect = ((connect == 5) || (connect == 3));
            if (bConnect) {
                HmdectLog.d("[ResetBackGround]接続中:中断リクエストを送信");
                closeProgressDialog();
                // The HTTP stop runs on its own thread so the caller does not wait for it; the
                // progress dialog is closed first regardless.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();
                        securityNetworkInterface.stopHttpRequest();
                    }
                }).start();
            } else {
                HmdectLog.d("[ResetBackGround]切断中:中断リクエストを非送信");
            }
        }
    }

    // メニュー種別
    public enum SendContactsMenuType {
        ADD_TO_LIST,
        SEND_ALL;
    }

    /**
     * This is a static lock shared by all instances and is released only from resume.
     */
    private static PowerManager.WakeLock mBackgroundTimer = null;
}
