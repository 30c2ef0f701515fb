/*
 * Shown after an initial setup fails. It offers a new initial search or a recovery guide, and
 * shows the connected SSID only while on Wi-Fi. The back key is swallowed, and leaving the app
 * while vm shows this screen returns to the start screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * 初回セットアップ失敗の時に表示する画面
 * 
 */
public class HdcamInitialSetupFailedActivity extends BaseActivity implements View.OnClickListener{

    /**
     * コンストラクタ
     */
	public HdcamInitialSetupFailedActivity(){
	}
    /**
     * {@inheritDoc}
     */
    @Override
    public void refleshView() {
    	// do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setToast() {
    	// do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDialog() {
    	// do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIns() {
    	// do nothing.
    }

    /**
     * {@inheritDoc}
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面セットアップ
		setActionBarSetupBase();
		setActionBarTitle(R.string.first_setting_setup_failed);
		setContentView(R.layout.hdcam_initial_setup_failed);
		// Both choices get listeners whatever the Wi-Fi state; only the SSID row depends on it.
		LinearLayout wifi_info = (LinearLayout) findViewById(R.id.wifi_info);
		// 初回セットアップ
		LinearLayout mInitialSetUp = (LinearLayout) findViewById(R.id.initialSetup);
		mInitialSetUp.setOnClickListener(this);
		// スマホ・タブレット追加
		LinearLayout mAddPhoneTablet = (LinearLayout) findViewById(R.id.addPhone);
		mAddPhoneTablet.setOnClickListener(this);
		// WIFI接続を確認
		if (mSecurityNetworkInterface.checkConnectWifi()) {
			wifi_info.setVisibility(View.VISIBLE);
			TextView text = (TextView) findViewById(R.id.connecting_ssid);
			text.setText(mSecurityNetworkInterface.getConnectWiFiSSID());
			mSecurityModelInterface.setCheckWiFiInfo(false);
		} else {
			wifi_info.setVisibility(View.GONE);
		}
	}

    /** {@inheritDoc} */
    @Override
    protected void onUserLeaveHint() {
        HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
        super.onUserLeaveHint();

        // 外部タッチ・Dialog表示時は処理を抜ける
        if (vm.getView() != VIEW_KEY.HDCAM_SETUP_FAILED || isUseOtherApp()) {
            return;
        }

        // アプリのスタート画面に戻す
        vm.clearActivity(this);
        vm.softKeyPress(VIEW_ITEM.INITIAL);
        vm.finishListActivity();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up so it does nothing on this screen; other keys go to
        // BaseActivity, and key-down is not overridden.
        boolean isComsume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isComsume = true;
                break;
        }
        return isComsume ? true : super.onKeyUp(keyCode, event);
    }
	@Override
	public void onClick(View v) {
		// Neither branch finishes this activity. The second choice leads to the recovery guide,
		// not to adding a device.
		switch (v.getId()) {
		case R.id.initialSetup:
            // 初回セットアップ
            vm.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
			break;
		case R.id.addPhone:
			// 復旧手順画面へ
			vm.setView(VIEW_KEY.HDCAM_SETUP_FAILED_RECOVERY);
			break;
		default:
			break;
		}
	}
}
