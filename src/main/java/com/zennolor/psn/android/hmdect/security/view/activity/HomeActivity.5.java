package com.zennolor.psn.android.hmdect.security.view.activity;
import android.content.DialogInterface;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    private HomeButtonWrapper mButtonSensor;

    private boolean m_isFirstRefleshView; // 初回refleshViewフラグ

    private void firstRefleshView() {
        HmdectLog.d("firstRefleshView  m_isFirstRefleshView:" + m_isFirstRefleshView + " isStartUpApp:" + mSecurityModelInterface.isStartUpApp());
        // アプリ起動時に一度だけ実行する
        if (!m_isFirstRefleshView) {

            VIEW_KEY viewkey = vm.getView();
            if (viewkey == VIEW_KEY.START_HOME
                    || viewkey == VIEW_KEY.INITIAL_HMDECT
                    || viewkey == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE
                    || viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB
                    || viewkey == VIEW_KEY.DEREGISTRATION_INIT) {
                // 以下で処理する
            } else {
                HmdectLog.d("firstRefleshView アプリ起動設定中  VIEW_KEY ：" + viewkey);
                return;
            }

            // The flag is set only after the view check passes, so a call made on any other view
            // leaves it false and the next call retries the whole startup sequence.
            m_isFirstRefleshView = true;
            if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                mButtonSensor.setTitle(R.string.sensors);
            } else {
                mButtonSensor.setTitle(R.string.sensor);
            }
            // ログイン成功以降に実施する処理
            int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
            // The value is handled per branch: -7 and -8 are reset to 0 so they act only once, -1
            // is reset only on the outside-login path, and -6 is left as it is.
            if (viewID == -6) {
                // 別端末によるトップの解除
                mIsDeregFromTop = true;
                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice",
                        true);

                int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                mSecurityNetworkInterface.resetFastConnectInfo();
                CollaborationModelInterface.getInstance().resetToken();

            } else if (viewID == -7) {
                showFailedToDeregRemotelyDialog();
                // -7を0にリセットする
                mSecurityModelInterface.setNextViewItemAfterLogin(0);
            } else {
                if (viewID == -8) {
                    // -8を0にリセットする
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                }

                // Stacked errors are handled only when no base change is in progress from the UI.
                // Otherwise the normal login path below runs.
                if (vm.isCommonErrorDialogStack() && !mModelInterface.isUiChangeBase()) {
                    int connect = mSecurityModelInterface.getBaseConnect();
                    if (connect == 0
                            || connect == 1
                            || connect == 2
                            || connect == 4) {
                        changeLogoutHomeDisp();
                    }

                    // hubリブート中フラグがONの時、フラグOFFし、コモンエラーダイアログをクリアする
                    if (mSecurityModelInterface.getIsHubRebootingInCountry()) {
                        mSecurityModelInterface.setIsHubRebootingInCountry(false);
                        vm.resetCommonErrDlgStack();
                    } else {
                        if (viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                            showFailedToDeregRemotelyDialog();
                        } else {
                            vm.executeShowCommonErrDialog();
                        }
                    }
                } else {
                    // For this view with no stacked error, nothing more is done: no login check,
                    // logout display or hub registration.
                    if (viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                        return;
                    }
                    // エラーが無ければ処理する
                    if (mSecurityNetworkInterface.getInsideHome()) {
                        // 宅内
                        HmdectLog.d("firstRefleshView 宅内");
                    } else if (mSecurityNetworkInterface.getLogIn()) {
                        // 宅外ログイン時
                        // 宅外ログインからログイン画面に遷移していた場合には
                        // 判定を行う
                        HmdectLog.d("firstRefleshView ：宅外ログイン");
                        // Resetting to 0 before the request keeps a later call from taking this
                        // path again, and the return skips checkLogin and hub registration for
                        // this pass.
                        if (viewID == -1) {
                            HmdectLog.d("firstRefleshView ログイン画面からログイン");
                            mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                            return;
                        }
                    } else {
                        // 宅外ログアウト時
                        HmdectLog.d("firstRefleshView 宅外ログアウト");
                    }
                    if (mSecurityModelInterface.isStartUpApp()) {
                        // アプリ起動後にログイン
                        checkLogin();
                    }

                    if (!isBaseConnected()) {
                        changeLogoutHomeDisp();
                    }

                    // 宅外時解除・復帰後は処理しない
                    if (viewID == -6 ||
                            viewID == -5 ||
                            viewID == -7 ||
                            viewID == -8) {
                        return;
                    }

                    mSecurityModelInterface.registCurrentHubForHomeActivity();
                }
            }
        }
    }

    // 条件により内部処理を分けたりする
    @Override
    public void restartHome() {
        VIEW_KEY viewkey = vm.getView();
        HmdectLog.d("restartHome VIEW_KEY ：" + viewkey);
        // checkLogin runs only with a base connected, background watching off, and the home or
        // arm-mode view showing. Any other view does nothing.
        if (isBaseConnected()) {
            if (vm.getResetStateSuspend()) {
                // backgroundで見守り中の為、処理しない
                HmdectLog.i("Background監視中の為処理しない");
            } else if (viewkey == VIEW_KEY.START_HOME
                    || viewkey == VIEW_KEY.HOME_ARM_MODE_SETTING) {
                checkLogin();
            }
        } else {
            changeLogoutHomeDisp();
        }
    }

    @Override
    public void refleshViewHome(boolean isGetData) {
        // With isGetData the request path does the refresh, so push handling below is skipped.
        if(isGetData) {
            sendHttpRequest(VIEW_KEY.START_HOME,true);
            return;
        }
        // The push flag is cleared before the camera is opened, so one notification is acted on
        // only once.
        if (mSecurityModelInterface.isFromPush()) {
            mSecurityModelInterface.setFromPush(false);
            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
            connectHdCamera(notifyData.getHdcamNumber());
        } else {
            //PushないからViewKeyだけ設定して表示
            vm.setView(VIEW_KEY.START_HOME);
            // Posting defers refleshViewReal until after this call returns, so it runs after the
            // view key is set.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refleshViewReal();
                }
            });
        }
    }

    @Override
    public void refleshView() {}


    public void sendHttpRequest(VIEW_KEY key, boolean isShowProgress) {
        sendHttpRequest(key, isShowProgress, false);
    }

    public void sendHttpRequest(VIEW_KEY key, boolean isShowProgress, boolean onlyRefresh) {
        HmdectLog.d("sendHttpRequest VIEW_KEY: " + key);
        vm.setViewKey(key);
        if (isShowProgress) {
            // A progress dialog is shown when none exists. With one already showing, only
            // HOME_ARM_MODE_SETTING shows it again.
            if (mProgressDialog == null) {
                showProgressDialog(key);
            } else {
                if (key == VIEW_KEY.HOME_ARM_MODE_SETTING) {
                    showProgressDialog(key);
                }
            }
        }
        // onlyRefresh redraws the view without sending the HTTP request. The view key is still
        // updated above in either case.
        if (onlyRefresh) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refleshViewReal();
                }
            });
        } else {
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
    }

}
