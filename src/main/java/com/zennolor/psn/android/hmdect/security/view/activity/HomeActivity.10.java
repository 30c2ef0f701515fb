package com.zennolor.psn.android.hmdect.security.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity;
import com.zennolor.psn.android.hmdect.view.activity.VideoActivity;
import com.zennolor.psn.android.hmdect.view.activity.VideoAttributeActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Home screen of the security app: options menu, menu actions, the back key,
 * connection-change handling and the deregistration dialogs.
 */
public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener  {
    private Dialog  dialog;
    private AlertDialog mDialogSelect;
    
    private AlertDialog mDerCheck;

    private AlertDialog mFailedToDeregRemotelyDialog;
    private AlertDialog mDeregNoConnectionCheck;
    
    public boolean viewFirmwareUpdate() {
        boolean isFirmVerUp = false;
        // Returns true only when getBaseConnect() is 5, the state eventNotifyChangeBaseConnect
        // treats as connected, and the home info reports a firmware update; any other state gives
        // false without reading the home info.
        if (mSecurityModelInterface.getBaseConnect() == 5) {
            boolean bVerUp = mSecurityModelInterface.getHomeInfoData().isFirmupdate();
            HmdectLog.i("[FW_Update]verup is " + bVerUp);
            if (bVerUp) {
                if(mSecurityModelInterface.isCountryCodeGermany()
                        && !mSecurityModelInterface.getBaseEnableFunctions(128)){
                    isFirmVerUp = true;
                } else {
                    isFirmVerUp = true;
                }
            }
        }

        return isFirmVerUp;
    }

    private void cancelDialogSelect() {
        if (mDialogSelect != null) {
            mDialogSelect.cancel();
            mDialogSelect = null;
        }
    }

    public void showProgressDialog(VIEW_KEY displayKey) {
        // Any open progress dialog is closed first, so at most one is shown; firmware update start
        // shows none at all.
        vm.closeProgressDialog();
        if (displayKey == VIEW_KEY.HOME_ARM_MODE_SETTING) {
            vm.showProgressDialog(-1, R.string.changing_mode);
        } else if (displayKey == VIEW_KEY.HOME_FIRMWARE_UPDATE_START) {
            // none progress dialog
        } else {
            vm.showProgressDialog();
        }
    }

    private void error(Exception e) {
        vm.closeProgressDialog();
        e.printStackTrace();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 使い方メニュー.
        if( !mSecurityModelInterface.getBaseEnableFunctions(8)){
            menu.findItem(R.id.users_guide).setVisible(true);
            //カスタマーサポート
            menu.findItem(R.id.customer_support).setVisible(true);
        }
        // "アクセスポイントを選択"
        menu.findItem(R.id.select_access_point).setVisible(true);
        // "アプリを連動"
        menu.findItem(R.id.integrate_hd_camera).setVisible(true);
        // "カメラとセンサーを登録　"
        menu.findItem(R.id.register_devices).setVisible(true);
        // "親機の登録解除"
        menu.findItem(R.id.deregistration_from_hub).setVisible(true);
        // "アプリを終了"
        menu.findItem(R.id.action_exit).setVisible(true);
        // "デモモード"
        menu.findItem(R.id.demo_mode_items).setVisible(true);
        // "親機を選択"
        MenuItem itemSelectHub =  menu.findItem(R.id.select_hub);
        int userSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
        boolean isMultiBaseFunc = mSecurityModelInterface.getMultiHubEnabled(userSelectedBaseNumber);
        itemSelectHub.setVisible(isMultiBaseFunc);
        //自動ログインモード解除
        int baseNumber = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        // Auto-login is stored per connected base and defaults to 0. Only the value 1 enables the
        // cancel item, which stays visible but greyed out otherwise.
        int status = SecurityBaseInfoUtility.getInt(getContentResolver(), baseNumber, "auto_login", 0);
        boolean isBuseBase = false;
        if(status == 1){
            isBuseBase = true;
        }
        menu.findItem(R.id.cancel_auto_login).setVisible(true).setEnabled(isBuseBase);

        //------------------------------
        // アクセスポイント選択・親機の登録解除は、設定時のメニュー同様バージョンアップ中は非表示
        //------------------------------
        if (mSecurityModelInterface.isFirmwareUpdating()){
            HmdectLog.d("[FW_Update] option menu invisible");
            menu.findItem(R.id.select_access_point).setVisible(false);
            menu.findItem(R.id.deregistration_from_hub).setVisible(false);
            menu.findItem(R.id.cancel_auto_login).setVisible(false);
        }

        // "helpline"
        boolean isVisibleHelpline =
                (mSecurityModelInterface.getForwardingPlace() == AREA_CODE.E.getCode());
        menu.findItem(R.id.call_helpline).setVisible(isVisibleHelpline);

        // Hides the auto-login item again when only arm changes are allowed; this overrides the
        // firmware check above.
        if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
            menu.findItem(R.id.cancel_auto_login).setVisible(false);
        }
        // Title rule: base function 1 outside the NE area gives the multi-location title, more
        // than one base gives select hub, otherwise add hub.
        if (mSecurityModelInterface.getBaseEnableFunctions(1)
                && (mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode())) {
            itemSelectHub.setTitle(R.string.multi_location_monitoring);
        } else if (mModelInterface.getBaseInfoCount(true) > 1) {
            itemSelectHub.setTitle(R.string.select_hub);
        } else {
            itemSelectHub.setTitle(R.string.add_hub);
        }
        // "アプリを連動"
        if (!mSecurityModelInterface.isRegisteredHdcamExists() || !mSecurityModelInterface.getEnvHdcamra()) {
            menu.findItem(R.id.integrate_hd_camera).setVisible(false);
        }
        menu.findItem(R.id.action_expand_your_system).setVisible(isExpandYourSystemShowable());
        
        // Terms of use are only ever made visible here, never hidden.
        if(mSecurityModelInterface.checkedConnectionDevicesIsEu()) {
            menu.findItem(R.id.terms_of_use_privacy_notice).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("InflateParams")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
        case R.id.action_video:
            //ビデオトリガー
            intent = new Intent();
            intent.setClass(HomeActivity.this, VideoActivity.class);
            startActivity(intent);
            break;

        case R.id.action_attribute:
            // 属性変更トリガー
            intent = new Intent();
            intent.setClass(HomeActivity.this, VideoAttributeActivity.class);
            startActivity(intent);
            break;

        case R.id.action_expand_your_system:
            vm.setView(VIEW_KEY.EXPAND_YOUR_SYSTEM);
            break;

        // デモモード
        case R.id.demo_mode_items:
            intent = new Intent(this, DemoActivity.class);
            intent.putExtra("menu_select_id", true);
            startActivity(intent);
            break;

        // ヘルプライン
        case R.id.call_helpline:
            showDialogCallHelpline();
            break;

        // 自動ログインモードを解除.
        case R.id.cancel_auto_login:
            showCancelAutoLoginDialog();
            break;

        case R.id.select_hub:
            //親機リストへ
            vm.softKeyPress(VIEW_ITEM.SELECT_HUB);
            break;

        // アプリを連動
        case R.id.integrate_hd_camera:
            showDialogLogIntegrateHDcamera(false);
            break;

        // カメラとセンサーを登録
        case R.id.register_devices:
            // When no hub is connected, an error dialog is shown and registration does not start.
            if (checkConnectHub()) {
                vm.softKeyPress(VIEW_ITEM.START_REGISTRATION);
            }
            break;

        // 親機の登録解除
        case R.id.deregistration_from_hub:
            // Several bases open the hub list to choose from. With one base, the dialog depends on
            // whether that base is connected now.
            if(mModelInterface.getBaseInfoCount(true) > 1){
                //複数台の場合は選択画面を表示する
                vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
            }else{
                //１台のみの場合は、直接登録解除確認メッセージを表示する
                if (isBaseConnected()) {
                    showDeregistrationCheckDialog();
                } else {
                    showDeregistrationNoConnectionCheckDialog();
                }
            }
            break;

        // アクセスポイントを選択
        case R.id.select_access_point:
            vm.softKeyPress(VIEW_ITEM.START_SETTING_SELECT_STARTING_WIRELESS);
            break;

        // TermsOfUsePrivacyNoticeMenuItem
        case R.id.terms_of_use_privacy_notice:
            showDialogTouPn();
            break;

        // メニューのアプリを終了で終了.
        case R.id.action_exit:
            // exit時のダイアログ表示の設定を取得して、ポップアップ表示／非表示の設定
            if (mModelInterface.isExitDialog() &&
                        !mSecurityModelInterface.existsHubHavingFunction(8)) {
                // ポップアップ表示を行う場合の設定処理
                View dialogView =
                        LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog, null);
                TextView message = (TextView)dialogView.findViewById(R.id.dialog_message);
                final CheckBox cb = (CheckBox)dialogView.findViewById(R.id.dialog_check);
                // ダイアログメッセージの表示 
                message.setText(getString(R.string.dialog_message_exit));
                // チェックボックスの表示
                cb.setVisibility(View.VISIBLE);
                // ダイアログの表示
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(getString(R.string.dialog_title)).setView(dialogView)
                        // OKボタン設定
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            // OKボタン押下時の処理
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // チェックボックスのオンオフ判定
                                if (cb.isChecked() == true) {
                                    // 次回からポップアップを表示しない設定
                                    mModelInterface.setExitDialog(false);
                                }
                                // viewItemを設定
                                vm.setViewKey(VIEW_KEY.EXIT_HMDECT);
                                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            }
                            // NGボタン設定
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // NGボタン押下時のアプリは終了しない
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

                   // The exit waits for the dialog's OK button, so return here and skip the direct
                   // exit below.
                   return super.onOptionsItemSelected(item);
            }
            // viewItemを設定
            vm.setViewKey(VIEW_KEY.EXIT_HMDECT);
            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            break;
            
        default:

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 内容：   親機に接続されているか確認する
     * @return true：接続あり false:接続なし
     */
    private boolean checkConnectHub() {
        // Returns true only when a base is connected; callers act on true and need not show their
        // own error.
        boolean result = false;
        if (isBaseConnected()) {
            result = true;
        } else {
            showErrorDialog(R.string.not_connected_at_the_time_of_registration);
        }
        return result;
    }

    /**
     * カスタムダイアログ 表示
     * 
     * @param msgID ダイアログメッセージ
     **/
    private void showErrorDialog(int msgID) {
        showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error, msgID,
                new ViewManager.DialogBtnParameter(R.string.ok)));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back key while an exit is already running is consumed and ignored; ret
            // stays true.
            if ((vm.getView() == VIEW_KEY.BACK_HMDECT)) {
                HmdectLog.i("既にBackキー処理実行中の為処理しない");
            } else {
                HmdectLog.i("Backキー処理実行開始");
                // The view key is set before the key press, so a repeated back key sees
                // BACK_HMDECT and stops above.
                vm.setViewKey(VIEW_KEY.BACK_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            }
        } else {
            // Only the back key is handled here; other keys go to the default handling.
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
    
    /**
     * 機 能：接続状態が変更された時のハンドラ.
     * @param beforeConnect 接続前の状態
     * @param connect 接続状態
     */
    @Override
    public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
        HmdectLog.i("connect is " + connect);
        // With only HD cameras registered, connection changes leave this screen untouched,
        // including the action bar.
        if (mSecurityModelInterface.isRegisteredHdcamOnly()) {
            return;
        }

        setActionBarHome(connect);
        switch (connect) {
            case 0:
            case 1:
            case 2:
            case 4:
                changeLogoutHomeDisp();
                break;
            case 3:
                removeCommonErrDialog();
                break;
            case 5:
                // 接続済み
                // 端末バージョンアップ中は、バージョンアップ動作が完了するまでHome画面へ遷移しないようにする
                if (!mSecurityModelInterface.isFirmwareUpdating() ) {
                    restartHome();
                }
                removeCommonErrDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 機 能: 解除確認ダイアログ表示
     */
    private void showDeregistrationCheckDialog() {
        AlertDialog.Builder alertDialogBuilder =
            new AlertDialog.Builder(this).setTitle(R.string.deregistration_from_hub)
                .setMessage(R.string.setting_deregistration_check)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                deregistrationMyDevice();
                        return;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDerCheck.dismiss();
                        return;
                    }
                });
        // The negative button dismisses through this field, which is replaced on every call.
        mDerCheck = alertDialogBuilder.create();
        // Outside taps are ignored; only the buttons or the back key close it.
        mDerCheck.setCanceledOnTouchOutside(false);
        mDerCheck.show();
    }
    
    private void connectAndDeregisterMyDevice() {
        // 未接続状態から登録解除
        boolean isBaseConnected = isBaseConnected();
        if (isBaseConnected) {
        	deregistrationMyDevice();
    
        } else if (mSecurityNetworkInterface.getInsideHome()) {
            HmdectLog.i("connectionAndDeregistrationMyDevice() isIndoor:true");
            showFailedToDeregRemotelyDialog();

        } else if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
            HmdectLog.i("connectionAndDeregistrationMyDevice() EnvOnlyChangeArm:true");
            showFailedToDeregRemotelyDialog();

        } else {
            HmdectLog.i("connectionAndDeregistrationMyDevice() isIndoor:%bfalse");
            // Only state 2 deregisters at once. Any other state either asks the user first (flag
            // 0) or connects through viana first. In the second case the -5 next item and the
            // HOME_DEREGISTRATION_FROM_HUB view key are what eventNotifyVianaDisconnect checks to
            // turn a failed connect into the failed-to-deregister dialog.
            int connectionState = mSecurityNetworkInterface.getVianaConnectState();
            switch (connectionState) {
                case 2:
                    HmdectLog.i("connectionAndDeregistrationMyDevice() viana:VIANA_CONNECTED");
                    deregistrationMyDevice();
                    break;

                default:
                    HmdectLog.i("connectionAndDeregistrationMyDevice() viana:some kind of VIANA_DISCONNECTED");
                    int confirmVianaConnect =
                        SecuritySettingsUtility.getInt(getContentResolver(), "confirm_viana_connect", 0);
                    if (confirmVianaConnect == 0) {
                        // エンド設定のフラグが0なら、viana接続確認ダイアログの表示
                        showConfirmVianaDialog(true, null);

                    } else {
                        // エンド設定のフラグが0以外なら、viana接続してから登録解除処理を継続する
                        vm.showDeregistrationProgressDialogViaViana();

                        mSecurityModelInterface.setNextViewItemAfterLogin(-5);
                        vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    }
                    break;
            }
        }
    }

    /**
     * 機 能: 未接続時の登録解除確認ダイアログ表示
     */
    @SuppressLint("InflateParams")
    private void showDeregistrationNoConnectionCheckDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.deregistration_from_hub);

        View customView = getLayoutInflater().inflate(R.layout.deregistration_no_connection_check, null);
        TextView message = (TextView) customView.findViewById(R.id.message);
        message.setText(R.string.deregistration_no_connection_confirm_msg);
        message.setVisibility(View.VISIBLE);
        final CheckBox forgetHubCheck = (CheckBox) customView.findViewById(R.id.forget_hub_check);
        builder.setView(customView);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Unchecked means try to reach the hub first; the break ends this case before
                    // the local-only steps.
                    if (!forgetHubCheck.isChecked()) {
                        // 接続してから登録解除
                        connectAndDeregisterMyDevice();
                        break;
                    }
                    // アプリ内の親機のみ登録解除
                    vm.showProgressDialog();

                    mIsDeregFromTop = true;
                    mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                    mSecurityModelInterface.setNextViewItemAfterLogin(-6);

                    // The user-selected base becomes the current one before the UNREGISTER state
                    // change is sent, and the connect info, token and call notification are reset
                    // after it.
                    int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                    mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                    mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);

                    mSecurityNetworkInterface.resetFastConnectInfo();
                    CollaborationModelInterface.getInstance().resetToken();

                    PhoneNotification.resetCallNotification();
                    break;
                default:
                    // cancel() fires the cancel listener below, which clears the field.
                    mDeregNoConnectionCheck.cancel();
                    break;
                }
            }
        };

        builder.setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, listener);
        mDeregNoConnectionCheck = builder.create();
        mDeregNoConnectionCheck.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDeregNoConnectionCheck = null;
            }
        });

        mDeregNoConnectionCheck.setCanceledOnTouchOutside(false);
        mDeregNoConnectionCheck.show();
    }

	/**
	 * 接続エラー時のイベント
	 * @param errFactor
	 */
	@Override
	public void eventNotifyVianaDisconnect(int errFactor) {
        vm.closeProgressDialog();
    	// Code 4 only shows the in-use toast and returns; no network error dialog follows.
    	if (errFactor == 4) {
    		HmdectLog.i("eventNotifyVianaDisconnect(" + errFactor + ") Device is in use.");
    		vm.toastShowOtherUserUses();
    		return;
    	}

    	VIEW_KEY viewKey = vm.getView();
    	HmdectLog.d("eventNotifyVianaDisconnect(" + errFactor + ") VIEW_KEY:" + viewKey);
        switch(viewKey) {
        // A viana connect started for deregistration failed. The view key goes back to START_HOME
        // and the -5 next item set before the connect is reset to 0, so no deregistration is left
        // pending for a later login.
        case HOME_DEREGISTRATION_FROM_HUB:
            vm.setViewKey(VIEW_KEY.START_HOME);	// 表示中の進捗を抜ける
            mSecurityModelInterface.setNextViewItemAfterLogin(0);
        	showFailedToDeregRemotelyDialog();
        	break;
        default:
            vm.showErrNetworkAccessDialog(errFactor);
    	}
	}
	
    /**
     * 登録解除失敗ダイアログを表示.
     */
    @SuppressLint("InflateParams")
    private void showFailedToDeregRemotelyDialog() {
    	HmdectLog.d("showFailedToDeregRemotelyDialog()");

        // Does not stack a second copy while one is showing. The dismiss listener clears the
        // field, so the next call builds a fresh dialog.
        if (mFailedToDeregRemotelyDialog == null ||
                !mFailedToDeregRemotelyDialog.isShowing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.deregistration_from_hub);

            View customView = getLayoutInflater().inflate(R.layout.dialog_failed_to_deregister, null);
            builder.setView(customView);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The checkbox is read from the dialog at click time. It belongs to the
                    // inflated custom view.
                    CheckBox forgetHub = (CheckBox)((AlertDialog)dialog).findViewById(R.id.forget_hub);
                    if (forgetHub.isChecked()) {
                        // 登録解除処理
                        vm.showProgressDialog();

                        mIsDeregFromTop = true;
                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                        mSecurityModelInterface.setNextViewItemAfterLogin(-6);

                        int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                        mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                        
                        mSecurityNetworkInterface.resetFastConnectInfo();
                        CollaborationModelInterface.getInstance().resetToken();

                        PhoneNotification.resetCallNotification();
                    } else {
                        // Unchecked leaves the hub registered and only leaves the progress view.
                        vm.setViewKey(VIEW_KEY.START_HOME);	// 表示中の進捗を抜ける
                    }
                }
            };

            builder.setPositiveButton(R.string.ok, listener);
            // Not cancelable, so the OK button is the only way out and one of the two branches
            // always runs.
            builder.setCancelable(false);
            mFailedToDeregRemotelyDialog = builder.create();
            mFailedToDeregRemotelyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mFailedToDeregRemotelyDialog = null;
                }
            });

            mFailedToDeregRemotelyDialog.setCanceledOnTouchOutside(false);
            mFailedToDeregRemotelyDialog.show();
        }
    }
}
