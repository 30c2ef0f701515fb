package com.zennolor.psn.android.hmdect.security.view.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    private AlertDialog mUPnPDisableDlg;
    private boolean m_isFirstRefleshView;
    private AlertDialog mDialogCheckNetwork;
    private Dialog dialog;
    private boolean mSwitchingHubOnTop;
    private AlertDialog mCancelAutoLogin;

    @Override
    protected void onResume() {
        // Read before super.onResume(), so the later SUCCESS_LOGIN branch uses the value as it
        // stood on entry to this method.
        boolean cameraConnect = isActivityResult();
        super.onResume();

        if (isFinishing()) {
            HmdectLog.d("Do nothing when finishing.");
            return;
        }

        // ExpandYourSystemバッジ表示状態の設定
        if (isExpandYourSystemShowable() && mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) {
        	setCustomOptionMenuBadge(R.drawable.new_info);
        } else {
    		setCustomOptionMenuBadge(0);
        }

        if (mSecurityModelInterface.isFromNotify()) {
            int currentBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
            if (notifyData != null) {
                int nextBaseNuber = notifyData.getBaseIndex();
                // A base index of 0 from the notification never triggers a switch. Only a
                // different, non-zero base does. The return defers the rest of the resume work to
                // eventChangeBaseStarted, which runs only while mSwitchingHubOnTop or the notify
                // flag is set.
                if (nextBaseNuber != 0 && currentBaseNumber != nextBaseNuber) {
                    mSwitchingHubOnTop = true;
                    ViewManager.getInstance().setSelectBaseId(nextBaseNuber);
                    ViewManager.getInstance().softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                    return;
                }
            }
        }

        // The progress dialog stays up while an HD camera connection is still in progress.
        if (mSwitchingHubOnTop || mSecurityModelInterface.isFromNotify()) {
            // プログレスダイアログ消去
            if (!mSecurityNetworkInterface.isHdcamConnecting()) {
                vm.closeProgressDialog();
            }
        }

        if (vm.getResetStateMachine() != null) {
            vm.getResetStateMachine().execute(2);
        }

        vm.finishListActivity();

        // HDCam registration launch
        if (mSecurityModelInterface.isStartToRegister()) {
            // The flag is cleared before the key press, so the next resume does not start
            // registration again.
            mSecurityModelInterface.setStartToRegister(false);
            vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
        } else if (mModelInterface.isInitial()) {
            vm.softKeyPress(VIEW_ITEM.INITIAL);
        } else if (mSecurityModelInterface.isFromNotify() && checkHdcamNotifyState()) {
            mSecurityModelInterface.setIsFromNotify(false);
        } else if (cameraConnect && (getActivityResult() == HDCAM_NOTIFY_CODE.SUCCESS_LOGIN)) {
            // カメラログイン成功時は何もしない
        }else if (mSecurityModelInterface.isRegisteredHdcamOnly()) {
            // HDカメラのみ登録済みの場合は、機器選択画面に遷移する
            vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
            return;
        } else {
            // HDカメラとの接続を切断する
            mSecurityNetworkInterface.executeHdcamDisconnect();
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                // ファームウェアアップデート再開
                vm.showHmdectFirmwareUpdatingProgressDialog();
                vm.softKeyPress(VIEW_ITEM.START_FW_UPDATE_CONFRIM);
                mSecurityModelInterface.setStartVianaConnect(false);
            } else {
                KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // On the lock screen this returns before any flag is touched, so a resume after
                // unlock runs the same path again.
                if(keyguard.inKeyguardRestrictedInputMode()) {
                    // ロック画面の場合以降の処理を終了
                    return;
                }
                mSecurityModelInterface.setInitialToDeviceProfiles(false);

                // 本体設定変更通知時はVIANA接続にはいかない
                if (mSecurityModelInterface.getEnvOnlyChangeArm() || !mSecurityModelInterface.isFromNotify() ||
                        mSecurityModelInterface.isNotifyScreenOffDuring() ||
                        mSecurityModelInterface.getBaseConnect() != 1) {
                    int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
                    firstRefleshView();
                    if(mSecurityModelInterface.isStartUpApp() != true){
                        mSecurityModelInterface.setStartUpApp(true);
                    }
                    CameraRequestData.getInstance().allDataClear();
                    CameraResponseData.getInstance().allDataClear();
                    setActionBarHome(mSecurityModelInterface.getBaseConnect());
                    // For -6 and -7 the first-login dialogs are skipped, and so are
                    // setStartVianaConnect(false) and resetData().
                    if (viewID != -6 && viewID != -7){
                        // 初回ログイン完了ダイアログの確認フラグチェック
                        int secOnlyInfoChecked = GeneralSettingsUtility.getInt(getContentResolver(), "seconlyinfochecked", 0);
                        if (secOnlyInfoChecked == 0) {
                            // Any one of the three overrides below forces upnp to 1. For example,
                            // network_upnp 0 with a relay country code gives 1, and no UPnP dialog
                            // is shown.
                            int upnp = SecuritySettingsUtility.getInt(getContentResolver(), "network_upnp");
                            if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
                                upnp = Integer.valueOf("1");
                            }
                            // 中継通信が可能な接続国コードの場合はUPnP設定に関わらず接続可能とする。
                            if (mSecurityModelInterface.isCountryCodeForRelayConnection()) {
                            	// UPnPを使用不可にしてもリレー通信で接続可能とする。
                            	upnp = Integer.valueOf("1");
                            }
                            // 基地局が機能8に対応している場合はUPnPを有効とみなす。
                            if (mSecurityModelInterface.getBaseEnableFunctions(8))	{
                            	upnp = Integer.valueOf("1");
                            }
                            // UPnP使用チェック
                            if ( upnp != Integer.valueOf("1").intValue() ) {
                                // UPnPが無効の場合は、非推奨ダイアログ表示処理へ分岐
                                showUPnPDisableDlg();
                            } else{
                            	// The same condition is checked again in the UPnP dialog's cancel
                            	// handler, so both routes end in the same dialog choice.
                            	if(mSecurityModelInterface.isRegisteredHdcamExists() && !mSecurityModelInterface.isAfterHubRegistration() && mSecurityModelInterface.getEnvHdcamra() && mSecurityNetworkInterface.isHubSSIDMatchWithHdCameraSSID()) {
                            		// Hub-HDカメラ連携ダイアログを表示する
                            		showDialogLogIntegrateHDcamera(true);
                            	}else {
                            	    // 初回ログイン完了ダイアログを表示する
                                	showCompleteInitialDlg();
                                	// The after-hub-registration flag is cleared only on the
                                	// complete-dialog route, not when the integration dialog is
                                	// shown.
                                	mSecurityModelInterface.setAfterHubRegistration(false);
                            	}
                            }
                        } else {
                        	//HDカメラの初期設定が完了した時
	                        Boolean isHDcameraInitCompleted = (Boolean) mSecurityModelInterface.getSettingMap("HdcamInitialSettingsCompleted");
	                        // The setting may be absent, so it is null-checked before unboxing.
	                        if (isHDcameraInitCompleted != null && isHDcameraInitCompleted) {
	                            // HDカメラの初期設定完了ダイアログを表示する
	                            showHDcamInitialSettingsCompleteDialog();
	                        }else if ((!mSecurityModelInterface.getEnvOnlyChangeArm()) && mSecurityModelInterface.isStartVianaConnect() && (mSecurityModelInterface.getBaseConnect() == 1)) {
	                            // VIANA接続処理を実行する
	                            connectFirstVianaNetwork();
	                        }
                        }
                        mSecurityModelInterface.setStartVianaConnect(false);
                        mSecurityModelInterface.resetData();
                    }
                    return;
                } else {
                    // 次にログイン画面に入るとVIANA接続にいかないようにするためフラグをfalseにしておく
                    mSecurityModelInterface.setIsFromNotify(false);
                    // This path sets the next view item to -2, whereas connectFirstVianaNetwork
                    // sets -1.
                    mSecurityModelInterface.setNextViewItemAfterLogin(-2);
                    // VIANA接続の確認ダイアログを表示するかの設定値をチェック
                    if (SecuritySettingsUtility.getInt(getContentResolver(),
                            "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                        // VIANA接続確認ダイアログを表示し、ユーザーの選択に応じて処理する。
                        vm.showConfirmVianaDialog();
                    } else {
                        // VIANA接続中ダイアログを表示
                        vm.showProgressDialogForViana();
                        // VIANA接続処理画面に遷移
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    }

                    mSecurityModelInterface.setStartVianaConnect(false);
                }
            }
        }
    }

    @Override
    public void eventChangeBaseStarted(boolean succeeded) {
        // Events are acted on only after onResume started a base switch or while handling a
        // notification. Otherwise nothing happens.
        if (mSwitchingHubOnTop || mSecurityModelInterface.isFromNotify()) {
            // プログレスダイアログ消去
            vm.closeProgressDialog();
            // The flag is reset so a later base change event is ignored unless a notification is
            // pending.
            mSwitchingHubOnTop = false;
            // 機器確認ダイアログを開くフラグをオフにする
            m_isFirstRefleshView = false;
            // This cleanup matches onPause, so no dialog from the previous base survives the
            // switch.
            if (mDialogCheckNetwork != null) {
                if (mDialogCheckNetwork.isShowing()) {
                    mDialogCheckNetwork.dismiss();
                }
                mDialogCheckNetwork = null;
            }
            // ファームウェアアップデート中ダイアログを消去する
            vm.closeHmdectFirmwareUpdatingProgressDialog(false);
            vm.closeUpdateErrDialog();

            if (mSecurityModelInterface.isFirmwareUpdating()) {
                vm.softKeyPress(VIEW_ITEM.PAUSE_FW_UPDATE_CONFRIM);
            }
            // 項目のGUI制御
            invalidateOptionsMenu();
            setActionBarHome(mSecurityModelInterface.getBaseConnect());

            if (vm.getResetStateMachine() != null) {
                debugLog(new Throwable(), "vm.getResetStateMachine() != null");
                vm.getResetStateMachine().execute(2);
            }

            vm.finishListActivity();

            debugLog(new Throwable(), "mModelInterface.isInitial() " + mModelInterface.isInitial());
            if (mModelInterface.isInitial()) {
                debugLog(new Throwable(), "mModelInterface.isInitial() == true");
                vm.softKeyPress(VIEW_ITEM.INITIAL);
            } else {

                debugLog(new Throwable(),"mSecurityModelInterface.isFirmwareUpdating() " + mSecurityModelInterface.isFirmwareUpdating());
                if (mSecurityModelInterface.isFirmwareUpdating()) {
                    debugLog(new Throwable(),"mSecurityModelInterface.isFirmwareUpdating() == true");
                    // ファームウェアアップデート再開
                    vm.showHmdectFirmwareUpdatingProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.START_FW_UPDATE_CONFRIM);
                    mSecurityModelInterface.setStartVianaConnect(false);
                } else {
                    mSecurityModelInterface.setInitialToDeviceProfiles(false);

                    // 本体設定変更通知時はVIANA接続にはいかない
                    debugLog(new Throwable(),"EnvOnlyChangeArm:" + mSecurityModelInterface.getEnvOnlyChangeArm() + ", FromNotify:"
                            + mSecurityModelInterface.isFromNotify() + ", IsNotifyWhileScreenOn:"
                            + mSecurityModelInterface.isNotifyScreenOffDuring() + ", BaseConnect:"
                            + mSecurityModelInterface.getBaseConnect());

                    // This is the same condition as in onResume, minus the first-login dialog
                    // handling.
                    if (mSecurityModelInterface.getEnvOnlyChangeArm() || !mSecurityModelInterface.isFromNotify() ||
                            mSecurityModelInterface.isNotifyScreenOffDuring() ||
                            mSecurityModelInterface.getBaseConnect() != 1) {
                        firstRefleshView();
                        CameraRequestData.getInstance().allDataClear();
                        CameraResponseData.getInstance().allDataClear();
                        setActionBarHome(mSecurityModelInterface.getBaseConnect());

                        debugLog(new Throwable(),"EnvOnlyChangeArm:" + mSecurityModelInterface.getEnvOnlyChangeArm() + ", IsStartViaViana:"
                                + mSecurityModelInterface.isStartVianaConnect() + ", BaseConnect:"
                                + mSecurityModelInterface.getBaseConnect());

                        if ((!mSecurityModelInterface.getEnvOnlyChangeArm()) && mSecurityModelInterface.isStartVianaConnect() && (mSecurityModelInterface.getBaseConnect() == 1)) {
                            // 本体設定変更通知ではない場合で接続中の基地局が選択された場合は、VIANA接続処理を実行する。
                            connectFirstVianaNetwork();
                        }
                        mSecurityModelInterface.setStartVianaConnect(false);
                        mSecurityModelInterface.resetData();
                        return;
                    } else {
                        // 次にログイン画面に入るとVIANA接続にいかないようにするためフラグをfalseにしておく
                        mSecurityModelInterface.setIsFromNotify(false);
                        mSecurityModelInterface.setNextViewItemAfterLogin(-2);
                        debugLog(new Throwable(),"SecuritySettingsUtility.getInt(getContentResolver(), SecuritySettings.CONFIRM_VIANA_CONNECT, 0) " + SecuritySettingsUtility.getInt(getContentResolver(), "confirm_viana_connect", 0));

                        // VIANA接続の確認ダイアログを表示するかの設定値をチェック
                        if (SecuritySettingsUtility.getInt(getContentResolver(),
                                "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                            vm.showConfirmVianaDialog();
                        } else {
                            vm.showProgressDialogForViana();
                            vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                        }

                        mSecurityModelInterface.setStartVianaConnect(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 通信端末設定の基地局を選択中の場合、VIANA接続処理を実行する。
     *
     * @return true：VIANA接続依頼を投げたばかり、false：依頼していない(依頼を断っている)
     */
    private boolean connectFirstVianaNetwork() {
        boolean isRequested = false;
        int baseConnect = mSecurityModelInterface.getBaseConnect();
        // A request is made only when base connect is 1 and the VIANA state is 0 or 4. Every
        // refusal is logged and returns false.
        if (baseConnect != 1) {
            HmdectLog.i("VIANA接続依頼不可:getBaseConnect=" + baseConnect);
        } else {
            int vianaConnect = mSecurityNetworkInterface.getVianaConnectState();
            if (0 == vianaConnect || 4 == vianaConnect) {
                // VIANA接続状態が0または4の場合のみVIANA接続処理へ
                HmdectLog.i("VIANA接続処理へ");
                // Set before either dialog is shown, so both the confirm route and the direct
                // route see -1.
                mSecurityModelInterface.setNextViewItemAfterLogin(-1);
                // VIANA接続確認ダイアログのチェック有無
                if (SecuritySettingsUtility.getInt(getContentResolver(),
                        "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                    // VIANA接続確認ダイアログを表示し、ユーザーの選択に応じて処理する。
                    vm.showConfirmVianaDialog();
                } else {
                    // VIANA接続中ダイアログを表示
                    vm.showProgressDialogForViana();
                    // VIANA接続処理画面に遷移
                    vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                }
                isRequested = true;
            } else {
                HmdectLog.i("VIANA接続依頼不可:getVianaConnectState=" + vianaConnect);
            }
        }
        return isRequested;
    }

    /**
     * UPnPが無効の場合は、非推奨ダイアログ表示処理
     */
    private void showUPnPDisableDlg() {
        // Only one instance is allowed at a time. The field is cleared in the cancel handler,
        // which allows a new one.
        if (mUPnPDisableDlg == null) {
            AlertDialog.Builder upnpDlg = new AlertDialog.Builder(this);
            mUPnPDisableDlg = upnpDlg.create();

            upnpDlg.setTitle(R.string.dialog_title_notice);
            upnpDlg.setMessage(R.string.upnp_error_message);
            // OK cancels instead of dismissing, so the follow-up in the cancel listener runs for
            // both OK and back.
            upnpDlg.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // キャンセルするだけ
                    dialog.cancel();
                }
            });
            upnpDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The field is cleared first, so a dialog opened from the branch below cannot
                    // be blocked by the guard above.
                    if (mUPnPDisableDlg != null) {
                        mUPnPDisableDlg.dismiss();
                        mUPnPDisableDlg = null;
                    }
                    if(mSecurityModelInterface.isRegisteredHdcamExists() && !mSecurityModelInterface.isAfterHubRegistration() && mSecurityModelInterface.getEnvHdcamra() && mSecurityNetworkInterface.isHubSSIDMatchWithHdCameraSSID()) {
                		// Hub-HDカメラ連携ダイアログを表示する
                		showDialogLogIntegrateHDcamera(true);
                	}else {
                		// 初回ログイン完了ダイアログを表示する
                		showCompleteInitialDlg();
                		mSecurityModelInterface.setAfterHubRegistration(false);
                	}
                }
            });
            upnpDlg.show();
            mUPnPDisableDlg.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 初回ログイン完了ダイアログの表示処理
     */
    private void showCompleteInitialDlg() {
        // This guard allows one dialog at a time. The field is cleared only in onStop, so it is
        // not shown twice within one visible session.
        if (dialog == null) {
            // チュートリアルのチェック状況をリセットする。
            mSecurityModelInterface.setTutorialChecked(false);

            StringBuilder buf = new StringBuilder();
            buf.append(getString(R.string.first_setting_please_setup_is_complete));
            // The phone-not-available note is added only when function 8 and the own number are
            // both unavailable.
            if (false == mSecurityModelInterface.getBaseEnableFunctions(8) && false == mModelInterface.enableOwnNumber()) {
                buf.append("\n\n");
                buf.append(getString(R.string.dialog_message_phone_not_use));
            }
            dialog = new AlertDialog.Builder(this).setTitle(R.string.welcome)
                    .setMessage(buf.toString())
                    .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both OK and cancel go through closeCompleteInitialDlg, so the
                            // checked flag is always stored however the dialog closes.
                            closeCompleteInitialDlg();
                        }

                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            closeCompleteInitialDlg();
                        }
                    }).show();

        }
    }

    /**
     * 初回ログイン完了ダイアログの表示を終了し、各種連携の状態に応じて画面遷移をさせる。
     */
    private void closeCompleteInitialDlg() {
        // 初回ログイン完了ダイアログの確認フラグをYESへ
        GeneralSettingsUtility.setInt(getContentResolver(),
                "seconlyinfochecked", 1);

        // 通信端末設定の基地局を選択中の場合、VIANA接続処理を実行する。
        if(mSecurityModelInterface.getBaseConnect() == 1){
            // An arm-only settings change never starts a VIANA connection, even with base connect
            // 1.
            if (!mSecurityModelInterface.getEnvOnlyChangeArm()) {
                connectFirstVianaNetwork();
            }
        } else {
            checkLogin();
        }
        // Cleared on every close, so a later resume does not start VIANA again from a stale flag.
        mSecurityModelInterface.setStartVianaConnect(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        closePulldown();

        closeAlert(8);

        // The auto-login cancel dialog is dismissed but its field is kept.
        if(mCancelAutoLogin != null && mCancelAutoLogin.isShowing()) {
            mCancelAutoLogin.dismiss();
        }
        closeAlert(12);

        // 機器確認ダイアログを開くフラグをオフにする
        m_isFirstRefleshView = false;
        if (mDialogCheckNetwork != null) {
            if (mDialogCheckNetwork.isShowing()) {
                mDialogCheckNetwork.dismiss();
            }
            mDialogCheckNetwork = null;
        }
        // ファームウェアアップデート中ダイアログを消去する
        vm.closeHmdectFirmwareUpdatingProgressDialog(false);
        vm.closeUpdateErrDialog();

        // A running firmware update is paused here. onResume and eventChangeBaseStarted resume it
        // with START_FW_UPDATE_CONFRIM.
        if (mSecurityModelInterface.isFirmwareUpdating()) {
            vm.softKeyPress(VIEW_ITEM.PAUSE_FW_UPDATE_CONFRIM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The notify listener is kept only while the current view is HOME_LOGIN.
        if (vm.getView() != VIEW_KEY.HOME_LOGIN) {
            mSecurityModelInterface.setNotifyListener(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The field is nulled so showCompleteInitialDlg can build the dialog again on a later
            // resume.
            dialog = null;
        }
    }
}
