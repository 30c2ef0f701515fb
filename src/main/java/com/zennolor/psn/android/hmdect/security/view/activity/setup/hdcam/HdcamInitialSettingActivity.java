/*
 * Runs the first HD camera setup screen. With Wi-Fi it shows two choices, "initial setup" and "add
 * this mobile device". It copies the connected network's SSID, encryption state and DHCP-derived
 * addresses into the security model, and may start fetching device info or a registration ID
 * behind a progress dialog. Without Wi-Fi only the error section shows. onCreate sets the model's
 * view-restart flag to true and onResume consumes it on the trigger-type-1 path, so the first
 * resume after creation stays while later ones on that path go to the main screen and finish. Each
 * choice primes model fields and a page count before switching views through vm.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * HD Cameraの初回セットアップ画面.
 * 
 */
public class HdcamInitialSettingActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    /** Initial Set upを表すレイアウト */
    private LinearLayout mInitialSetUp = null;

    /** Add This Mobile Deviceを表すレイアウト */
    private LinearLayout mAddPhoneTablet = null;

    /** SecurityNotificationクラスのインスタンス取得 */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    /**
     * コンストラクタ.
     */
    public HdcamInitialSettingActivity() {
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.hdcam_hd_camera_setup);

        setContentView(R.layout.hdcam_initial_setup);

        LinearLayout body = (LinearLayout)findViewById(R.id.body);
        LinearLayout error = (LinearLayout)findViewById(R.id.error);
        LinearLayout wifi_info = (LinearLayout)findViewById(R.id.wifi_info);

        // The three sections switch together. With Wi-Fi, body and wifi_info show and error hides.
        // Without it, only error shows and no click listeners are attached, so mInitialSetUp and
        // mAddPhoneTablet stay null.
        if (mSecurityNetworkInterface.checkConnectWifi()) {
            body.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            wifi_info.setVisibility(View.VISIBLE);

            // 初回セットアップ
            mInitialSetUp = (LinearLayout)findViewById(R.id.initialSetup);
            mInitialSetUp.setOnClickListener(this);

            // スマホ・タブレット追加
            mAddPhoneTablet = (LinearLayout)findViewById(R.id.addPhone);
            mAddPhoneTablet.setOnClickListener(this);

            // 接続中ネットワークのSSID/暗号化の有無/暗号化種別をモデルへ設定
            mSecurityModelInterface.setSSID(mSecurityNetworkInterface.getConnectWiFiSSID());
            mSecurityModelInterface.setIsOpenEncryption(mSecurityNetworkInterface
                    .getIsOpenEncryption());
            mSecurityModelInterface.setSecurityEncryption(mSecurityNetworkInterface
                    .getSecurityEncryption());
            // DHCP情報から初期IP情報をモデルへ設定
            DhcpInfo dhcpInfo = mSecurityNetworkInterface.getDhcpInfo();
            // When getDhcpInfo returns null the model's initial address fields keep their earlier
            // values. Any exception while converting is swallowed so the SSID display and
            // notification steps below still run.
            if (dhcpInfo != null) {
                try {
                    mSecurityModelInterface.setInitialIPAddress(intToIp(dhcpInfo.ipAddress));
                    mSecurityModelInterface.setInitialGateway(intToIp(dhcpInfo.gateway));
                    mSecurityModelInterface.setInitialDNS1(intToIp(dhcpInfo.dns1));
                    mSecurityModelInterface.setInitialDNS2(intToIp(dhcpInfo.dns2));
                } catch (Exception e) {
                    ;
                }
            }
            TextView text = (TextView)findViewById(R.id.connecting_ssid);
            text.setText(mSecurityNetworkInterface.getConnectWiFiSSID());

            mSecurityModelInterface.setCheckWiFiInfo(false);

            // Unless the debug constant skips notifications, at most one asynchronous step starts.
            // The device info fetch runs if that info is missing; otherwise a registration ID
            // request runs if none is stored. Each shows a progress dialog first, and for the
            // registration path mCallback closes it.
            if (!SecurityConstant.DBG_SKIP_NOTIFY) {
                if(!mSecurityModelInterface.isGetDeviceVianaInfo()){
                    // デバイスのVIANA情報が未取得の場合は取得する
                    HmdectLog.i("My Device VIANA Info none. Go to Next Step.");
                    vm.showProgressDialog(); // 通信開始
                    vm.softKeyPress(VIEW_ITEM.GET_DEVICE_VIANA_INFO);
                }else{
                    if (!mSecurityNotification.checkRegistrationID(this)) {
                        // RegistrationIDが未取得の場合
                        HmdectLog.i("RegistrationID none.");
                        vm.showProgressDialog(); // 通信開始
                        mSecurityNotification.setResistrationID(this, mCallback);
                    }
                }
            }
        } else {
            body.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            wifi_info.setVisibility(View.GONE);
        }
        
        // ライフサイクルが有効化
        mSecurityModelInterface.setIsViewRestartFlg(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        HmdectLog.d("[HD_CAMERA_LOG]onResume");
        super.onResume();

        mSecurityModelInterface.setDisconnectedHdcam();

        // Trigger type 1 checks the registered-camera limit and the restart flag; any other type
        // only looks for the max-registered flag in the setting map.
        if (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1) {
        	
            // 最大登録台数のチェック
        	int direct_registered_hdcam_num = mSecurityModelInterface.getHdcamInfoHubNotExistsCount();
        	HmdectLog.d("[HD_CAMERA_LOG]Direct Registerted HDCAM = " + direct_registered_hdcam_num);
        	int hub_registered_hdcam_num =  mSecurityModelInterface.getHdcamInfoHubExistsCount(); 
        	HmdectLog.d("[HD_CAMERA_LOG]Hub Registerted HDCAM = " + hub_registered_hdcam_num);

            // The limit counts cameras with and without a hub together, e.g. 20 direct + 12 via
            // hub = 32 shows the dialog. Execution then continues into the restart check, so a
            // false flag still finishes the activity behind the dialog.
            if((direct_registered_hdcam_num + hub_registered_hdcam_num) >= 32)
            {
            	showMaxResistredErrorDialog();
            }
        	
            // True only on the first resume after onCreate; clearing it here means any later
            // resume on this path goes to the main screen and finishes this activity.
            if (!mSecurityModelInterface.isViewRestartFlg()) {
                // メイン画面へ
                vm.softKeyPress(VIEW_ITEM.INITIAL);
                // 本Activityを削除
                finish();
            } else {
                mSecurityModelInterface.setIsViewRestartFlg(false);
            }

        } else {
            // HD Camera最大登録台数に達している場合はダイアログを表示する
            Object isMax = mSecurityModelInterface.getSettingMap("HdcamMaxDeviceRegistered");
            // Only a Boolean true stored under this key shows the dialog; a missing key or a value
            // of another type shows nothing.
            if (isMax != null && isMax instanceof Boolean) {
                if (((Boolean)isMax).booleanValue()) {
                    // ダイアログ表示
                    showDialogHdcamMaxDeviceRegistered();
                }
            }
        }
    }

    /**
     * IPv4アドレス変換 32ビットの整数型 → "10進表記_8ビット×4個"の文字列に変換
     */
    private String intToIp(int i) throws Exception {
        return new StringBuilder(String.valueOf((i & 0xFF))).append(".").append((i >> 8 & 0xFF))
                .append(".").append((i >> 16 & 0xFF)).append(".").append((i >> 24 & 0xFF))
                .toString();
    }

    /** {@inheritDoc} */
    @Override
    public void refleshView() {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void setToast() {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void setDialog() {
        // do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void setIns() {
        // do nothing.
    }

    /**
     * ダイアログ表示（RegID登録結果）
     */
    private void showErrorDialog(String message) {
        // Not cancelable, so the only way out is OK, which finishes this activity and leaves the
        // setup screen after a failed registration.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
        					finish();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * ダイアログ操作
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * GcmCallback 通信処理
     */
    private SecurityNotification.GCMCallback mCallback = new SecurityNotification.GCMCallback() {

        // Runs after the registration request started in onCreate: it closes that progress dialog,
        // then either shows the error dialog when notifications aren't skipped and no ID exists
        // yet, or saves the ID when the database holds none. It uses the application context, not
        // this activity.
        @Override
        public void onResult() {
            Context context = ModelInterface.getInstance().getAppContext();
            vm.closeProgressDialog();
            if (!SecurityConstant.DBG_SKIP_NOTIFY && !mSecurityNotification.checkRegistrationID(context)) {
                HmdectLog.i("RegID Get failure.");
                showErrorDialog(vm.getTextErrDialogForRegID());
            } else {
                HmdectLog.i("RegID Get Success.");
                
        		// RegistrationIDがDBから取れたかどうか
        		if(mSecurityNotification.getResistrationIdByDB(context).isEmpty()){
        	        // registrationIDの保存
        	        mSecurityNotification.saveRegistrationID(context, 0, 2);
        		}
            }
        }

    };

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the dialog's default handling.
        return false;
    }
    
    /**
     * ダイアログ表示（HDカメラ最大登録台数到達）
     */
    private void showDialogHdcamMaxDeviceRegistered() {
        // Shows the max-registered dialog as a fragment under an empty tag; its buttons are
        // handled inside CameraDialog.
        CameraDialog cd = CameraDialog.newInstance();
        cd.setDialogId(CameraDialog.HDCAM_DIGEST_AUTH_MAX_REGISTERED);

        // Dialog生成
        cd.show(getFragmentManager(), "");
    }
    
    /**
     * ダイアログ表示（HDカメラ最大登録台数超過）
     */
    private void showMaxResistredErrorDialog() {
        String errorMessage = getString(R.string.hdcam_setup_max_registered);

        // Not cancelable; both OK and the back key send BACK to vm. The key listener returns true
        // only for back, so other keys keep their default behavior.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
                .setMessage(errorMessage)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 前の画面へ戻る
                        vm.softKeyPress(VIEW_ITEM.BACK);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        boolean result = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // 前の画面へ戻る
                                vm.softKeyPress(VIEW_ITEM.BACK);
                                result = true;
                        }
                        return result;
                    }

                }).setCancelable(false).create();
        dialog.show();
    }    

    /**
     * initialSetup か addPhone を処理する
     */
    @Override
    public void onClick(View v) {
        // "Initial setup" clears the password and address fields, enables DHCP, sets 6 pages,
        // opens the access-point search and finishes this screen. "Add device" sets 3 pages and
        // opens the add search without finishing. HdcamSearchAddActivity reads this page count to
        // pick its progress image and to decide leave-app cleanup.
        switch (v.getId()) {
            case R.id.initialSetup:
                HmdectLog.d("Hdcam : [Set up the HD Camera] push !");
                mSecurityModelInterface.setPassword(""); // Initial時には PW空欄。
                mSecurityModelInterface.setBaseInfoDHCP(true); // Initial時には DHCP enable。
                mSecurityModelInterface.setIPAddr(""); // Initial時には空欄。
                mSecurityModelInterface.setGateway(""); // Initial時には空欄。
                mSecurityModelInterface.setSubnetMask(""); // Initial時には空欄。
                mSecurityModelInterface.setDNS1(""); // Initial時には空欄。
                mSecurityModelInterface.setDNS2(""); // Initial時には空欄。
                mSecurityModelInterface.setTotalPage(6);
                vm.setView(VIEW_KEY.HDCAM_SEARCH_AP);
                finish();
                break;

            case R.id.addPhone:
                HmdectLog.d("Hdcam : [Add This Mobile Device] push !");
                mSecurityModelInterface.setTotalPage(3);
                vm.setView(VIEW_KEY.HDCAM_SEARCH_ADD);
                break;

            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onUserLeaveHint() {
        HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
        super.onUserLeaveHint();

        // 外部タッチ・Dialog表示時は処理を抜ける
        if (vm.getView() != VIEW_KEY.HDCAM_SEARCH_FIRST || isUseOtherApp()) {
            return;
        }

        // アプリのスタート画面に戻す
        vm.clearActivity(this);
        // The order is: drop this activity from vm, send INITIAL to reach the start screen, then
        // close the listed activities.
        vm.softKeyPress(VIEW_ITEM.INITIAL);
        vm.finishListActivity();
    }

}
