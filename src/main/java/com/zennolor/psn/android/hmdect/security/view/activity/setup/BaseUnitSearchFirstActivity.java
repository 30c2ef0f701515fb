/*
 * Runs the first base-unit setup screen. When Wi-Fi is connected, it copies the current network's
 * SSID, encryption and DHCP addresses into the security model. It then fetches device info and a
 * push registration ID behind a progress dialog; setDialog and the GCM callback carry that chain
 * to its end. One panel clears the manual Wi-Fi settings and opens the access-point search, and
 * the other opens the add-phone search. Holding a hidden region for seven seconds turns on
 * maintenance mode and starts the same access-point search. onResume routes elsewhere based on the
 * stored setup state and a restart flag that onCreate sets and the first resume clears.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class BaseUnitSearchFirstActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private LinearLayout mInitialSetUp = null;

    private LinearLayout mAddPhoneTablet = null;

    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    private ImageView mFlashIcon = null;

    /**
     * Milliseconds the flash icon stays fully visible before it first fades; it is used as the
     * animation's start offset.
     */
    private int IMAGE_BRIGHT_TIME = 400;

    /**
     * Length in milliseconds of one fade. With REVERSE and INFINITE repeat, the icon keeps
     * blinking: fade out over 100 ms, then fade in over 100 ms.
     */
    private int CYCLE = 100;

    /**
     * Milliseconds the hidden entrance must be held before mHiddenEntrance runs.
     */
    private static final long HIDDEN_ENTRANCE_TIME = 7000;

    /**
     * Runs when the registration ID request finishes and closes the progress dialog opened before
     * the request. When notifications are not skipped and no ID is present, it shows an error
     * dialog whose OK finishes the activity. Otherwise, if the ID stored in the database is empty,
     * it saves one with arguments 0 and 1.
     */
    private SecurityNotification.GCMCallback mCallback = new SecurityNotification.GCMCallback() {

        @Override
        public void onResult() {

            Context context = ModelInterface.getInstance().getAppContext();
            vm.closeProgressDialog();
            if( !SecurityConstant.DBG_SKIP_NOTIFY && !mSecurityNotification.checkRegistrationID(context ) ) {
                HmdectLog.i("RegID取得失敗");
                showErrorDialog( vm.getTextErrDialogForRegID() );
            }
            else {
                HmdectLog.i("RegID取得成功");
                String oldID = mSecurityNotification.getResistrationIdByDB(context);
                if(oldID.isEmpty()) {
                    mSecurityNotification.saveRegistrationID(context, 0, 1);
                }
            }

        }
    };


    /**
     * Posted by onTouch on ACTION_DOWN and removed on up, cancel or moving outside, so it runs
     * only after an unbroken seven-second hold. If Wi-Fi is off it only warns; otherwise it sets
     * maintenance_mode before starting the search.
     */
    private Runnable mHiddenEntrance = new Runnable() {
        @Override
        public void run() {
            if (!mSecurityNetworkInterface.isWifiEnabled()){
                showWiFiDisableddialog();
            } else {
                mSecurityModelInterface.setSettingMap("maintenance_mode", true);
                mSecurityModelInterface.setExitMantenance(false);
                startSoftApSearch();
            }
        }
    };

    /**
     * OnCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (vm.getActivity() != this.getClass()) {
            vm.setView(vm.getView());
        }

        this.setActionBarSetupBase();

        // Uses the add-device title outside initial setup and the welcome title during it.
        if (mModelInterface.isInitial()==false){
            this.setActionBarTitle(R.string.first_setting_add);
        } else {
            this.setActionBarTitle(R.string.first_setting_welcome);
        }

        setContentView(R.layout.base_unit_search_first);

        LinearLayout body = (LinearLayout) findViewById(R.id.body);
        LinearLayout error = (LinearLayout) findViewById(R.id.error);
        LinearLayout wifi_info = (LinearLayout) findViewById(R.id.wifi_info);

        View hiddenEntrance = findViewById(R.id.device_profiles_hidden_entrance);
        hiddenEntrance.setVisibility(View.VISIBLE);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        ViewGroup.LayoutParams param;
        param = hiddenEntrance.getLayoutParams();
        // The hidden entrance is a third of the screen wide and a fifth high; on a 1080x1920
        // display that is 360x384 pixels.
        param.width = screenWidth/3;
        param.height = screenHeight/5;
        hiddenEntrance.setOnTouchListener(this);

        // Only with Wi-Fi connected are the two panels given click listeners and the network
        // details copied; otherwise the error panel is shown and both panel fields stay null.
        if (mSecurityNetworkInterface.checkConnectWifi() == true) {
            body.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            wifi_info.setVisibility(View.VISIBLE);

            // 初回設定
            mInitialSetUp = (LinearLayout) findViewById(R.id.initialSetup);
            mInitialSetUp.setOnClickListener(this);

            //端末を登録
            mAddPhoneTablet = (LinearLayout) findViewById(R.id.addPhone);
            mAddPhoneTablet.setOnClickListener(this);
            mSecurityModelInterface.setSSID(mSecurityNetworkInterface.getConnectWiFiSSID());
            mSecurityModelInterface.setIsOpenEncryption(mSecurityNetworkInterface.getIsOpenEncryption());
            mSecurityModelInterface.setSecurityEncryption(mSecurityNetworkInterface.getSecurityEncryption());

            DhcpInfo dhcpInfo = mSecurityNetworkInterface.getDhcpInfo();
            if (dhcpInfo != null) {
                // If any conversion throws, the exception is ignored and the remaining initial
                // addresses are left unset.
                try{
                    mSecurityModelInterface.setInitialIPAddress(intToIp(dhcpInfo.ipAddress));
                    mSecurityModelInterface.setInitialGateway(intToIp(dhcpInfo.gateway));
                    mSecurityModelInterface.setInitialDNS1(intToIp(dhcpInfo.dns1));
                    mSecurityModelInterface.setInitialDNS2(intToIp(dhcpInfo.dns2));
                } catch (Exception e){
                }
            }

            TextView text = (TextView)findViewById(R.id.connecting_ssid);
            text.setText(mSecurityNetworkInterface.getConnectWiFiSSID());
            mSecurityModelInterface.setCheckWiFiInfo(false);

            // プッシュ通知向けの機器情報／RegistrationID取得
            if( !SecurityConstant.DBG_SKIP_NOTIFY ) {
                // Without device info, the info is requested first; setDialog then checks again
                // and asks for the registration ID. The progress dialog stays open across that
                // chain.
                if( mSecurityModelInterface.isGetDeviceVianaInfo() == false ){
                    HmdectLog.i("自端末機器情報無し");
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.GET_DEVICE_VIANA_INFO);
                }
                else {
                    // VianaIDがとれたら、レジストレーションID取得しに行く
                    if (!mSecurityNotification.checkRegistrationID(this)) {
                        HmdectLog.i("RegistrationID無し");
                        //RegistrationID取得中ーDialog（Cancelなし）
                        vm.showProgressDialog();
                        mSecurityNotification.setResistrationID(this, mCallback);
                    }
                }
            }

        } else {
            body.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            wifi_info.setVisibility(View.GONE);
        }

        // flash icon
        mFlashIcon = (ImageView) findViewById(R.id.flash);
        // Fades from fully opaque to fully transparent; see IMAGE_BRIGHT_TIME and CYCLE for the
        // timing.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(CYCLE);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setStartOffset(IMAGE_BRIGHT_TIME);
        alpha.setRepeatCount(Animation.INFINITE);
        mFlashIcon.startAnimation(alpha);

        setIsDestroy(false);
        // onResume's default branch sees this flag set on the first resume and clears it. On any
        // later resume without re-creation, the default branch leaves this screen instead.
        mSecurityModelInterface.setIsViewRestartFlg(true);
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

        // State 1 goes to password check. State 2 goes to the top screen during initial setup;
        // otherwise it falls through to default.
        switch (mSecurityModelInterface.getInitialSettingState()) {
            case 1:
                vm.setView(VIEW_KEY.CHECK_PASSWORD);
                break;

            case 2:
                if (mModelInterface.isInitial()) {
                    vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    break;
                }

            default:
                // On a later resume, initial setup returns to the INITIAL view. Otherwise Wi-Fi
                // handling is re-enabled before going to the top screen, and this activity
                // finishes either way.
                if (!mSecurityModelInterface.isViewRestartFlg()) {
                    if (mModelInterface.isInitial()) {
                        vm.softKeyPress(VIEW_ITEM.INITIAL);
                    } else {
                        //Wifi有効化
                        ControllManager controllManager = ControllManager.getInstance();
                        controllManager.wifiStateChanged(true);
                        vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    }
                    finish();
                } else {
                    // On the first resume, maintenance mode is switched off; only the hidden
                    // entrance turns it on again.
                    mSecurityModelInterface.setSettingMap("maintenance_mode", false);
                    mSecurityModelInterface.setIsViewRestartFlg(false);
                }
                break;
        }
    }

    /**
     * onKeyUp (always consumed)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The superclass still receives every key-up, but its result is discarded and true is
        // returned, so the back key never leaves this screen here.
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * IntToIPアドレスの変換
     *
     * @param item
     * @return str
     * @throws Exception
     */
    private String intToIp(int item) throws Exception {
        // Takes the lowest byte as the first octet, matching how DhcpInfo packs addresses. For
        // example, 0x0101A8C0 gives 192.168.1.1. Masking with 0xff keeps octets of negative ints
        // in range 0–255.
        StringBuilder str = new StringBuilder(16);
        str.append(item & 0xff).append(".").append((item >> 8) & 0xff).append(".").append((item >> 16) & 0xff)
                .append(".").append((item >> 24) & 0xff);
        return str.toString();
    }

    /**
     * refleshView
     */
    @Override
    public void refleshView() {
        // Posts to mHandler so the redraw runs on the handler's thread; refleshViewReal is empty
        // here.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    /**
     * refleshViewReal
     */
    private void refleshViewReal() {

    }

    /**
     * setDialog
     */
    @Override
    public void setDialog() {
        // With device info present, it requests a missing registration ID and leaves the dialog
        // open for mCallback, or closes the dialog if the ID already exists. Without device info,
        // it closes the dialog and shows the device-ID error.
        if(mSecurityModelInterface.isGetDeviceVianaInfo()){
            // VianaIDがとれたら、レジストレーションID取得しに行く
            if (!mSecurityNotification.checkRegistrationID(this)) {
                HmdectLog.i("RegistrationID無し");
                mSecurityNotification.setResistrationID(this, mCallback);
            } else {
                vm.closeProgressDialog();
            }
        }
        else {
            HmdectLog.i("自端末機器ID取得失敗の為、エラーダイアログを表示");
            vm.closeProgressDialog();
            showErrorDialog( vm.getTextErrDialogForDeviceID() );
        }
    }

    private void showErrorDialog(String str) {
        // Cannot be dismissed by back or outside touch; OK finishes the activity.
        AlertDialog errorDialog = new AlertDialog.Builder(this).setMessage(str)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).create();
        errorDialog.show();
    }

    /**
     * setToast
     */
    @Override
    public void setToast() {
    }

    /**
     * setIns
     */
    @Override
    public void setIns() {
    }

    /**
     * onClick
     *
     * @param view
     *
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // AP_SEARCH
            case R.id.initialSetup:
                startSoftApSearch();
                break;
            // ADD_PHONEへ
            case R.id.addPhone:
                // A total page of 3 makes the registration screen show its three-step progress
                // image; the access-point search sets 6.
                mSecurityModelInterface.setTotalPage(3);
                // SEARCH_BASE is pressed first only when registered base info exists; SEARCH_ADD
                // follows in both cases.
                if (mModelInterface.getBaseInfoCount(true) != 0) {
                    vm.softKeyPress(VIEW_ITEM.SEARCH_BASE);
                }
                vm.softKeyPress(VIEW_ITEM.SEARCH_ADD);
                break;
        }
    }

    /**
     * Clears the password and static address fields and enables DHCP, so the access-point search
     * starts from default Wi-Fi settings. It also stops the home-return HTTP requests before
     * switching views.
     */
    private void startSoftApSearch() {
        // Wi−Fi設定値のクリア
        mSecurityModelInterface.setPassword("");
        mSecurityModelInterface.setBaseInfoDHCP(true);
        mSecurityModelInterface.setIPAddr("");
        mSecurityModelInterface.setGateway("");
        mSecurityModelInterface.setSubnetMask("");
        mSecurityModelInterface.setDNS1("");
        mSecurityModelInterface.setDNS2("");
        mSecurityModelInterface.setTotalPage(6);

        if (mModelInterface.getBaseInfoCount(true) != 0) {
            vm.softKeyPress(VIEW_ITEM.SEARCH_BASE);
        }

        mSecurityNetworkInterface.stopRequestingHttpReturnHome();
        vm.setView(VIEW_KEY.BASE_SEARCH_AP);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        // Returns true on down, up and cancel so the view keeps receiving the gesture. Move
        // returns false without changing that.
        boolean ret = false;
        switch (v.getId()) {
            case R.id.device_profiles_hidden_entrance:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        HmdectLog.d("post 7 seconds");
                        mHandler.postDelayed(mHiddenEntrance, HIDDEN_ENTRANCE_TIME);
                        ret = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        HmdectLog.d("remove post 7 seconds");
                        mHandler.removeCallbacks(mHiddenEntrance);
                        ret = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int)event.getX();
                        int y = (int)event.getY();
                        // The coordinates are local to the view; once the finger leaves it, the
                        // pending runnable is removed, and moving back in does not re-arm it.
                        if (!pointInView(v, x, y)) {
                            HmdectLog.d("remove post 7 seconds");
                            mHandler.removeCallbacks(mHiddenEntrance);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Bounds are half-open. For a view 360 pixels wide, x=359 is inside and x=360 is outside.
     */
    private final boolean pointInView(View v, float localX, float localY) {
        return localX >= 0 && localX < (v.getRight()-v.getLeft()) &&
                localY >= 0 && localY < (v.getBottom()-v.getTop());
    }

    /**
     * Shows a warning dialog with only an OK button.
     */
    protected void showWiFiDisableddialog() {
        ViewManager.DialogParameter dialogParameter = new ViewManager.DialogParameter(
                R.string.warning, R.string.e_wifi_check_msg, new ViewManager.DialogBtnParameter(
                R.string.ok));
        showCustomDialog(dialogParameter);
    }
}
