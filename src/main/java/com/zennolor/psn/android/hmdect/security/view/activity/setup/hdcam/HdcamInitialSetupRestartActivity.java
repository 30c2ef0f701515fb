/*
 * Tells the user to restart the app during HD camera setup, putting the model's SSID into the
 * guide text. It has no buttons. Leaving the app while vm shows this screen clears it and returns
 * to the start screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.os.Bundle;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * HD Cameraの初回セットアップでアプリの再起動を案内する画面.
 * 
 */
public class HdcamInitialSetupRestartActivity extends BaseActivity {

	/**
	 * {@inheritDoc}
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面セットアップ
		setActionBarSetupBase();
		setActionBarTitle(R.string.hdcam_hd_camera_setup);
		setContentView(R.layout.hdcam_initial_setup_restart_app);

		TextView tvMsgRestartApp = (TextView)findViewById(R.id.hdcam_please_restart_app);
		String message = getString(R.string.first_setting_softap_guide1);
		// replace swaps every occurrence of the literal placeholder for the SSID, which the setup
		// screen fills from the connected network. If the guide string has no placeholder, the
		// text shows unchanged.
		tvMsgRestartApp.setText(message.replace("xxxxxxxxxxxxx", mSecurityModelInterface.getSSID()));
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

    /** {@inheritDoc} */
    @Override
    protected void onUserLeaveHint() {
        HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
        super.onUserLeaveHint();

        // 外部タッチ・Dialog表示時は処理を抜ける
        if (vm.getView() != VIEW_KEY.HDCAM_SETUP_RESTART_APP || isUseOtherApp()) {
            return;
        }

        // アプリのスタート画面に戻す
        vm.clearActivity(this);
        vm.softKeyPress(VIEW_ITEM.INITIAL);
        vm.finishListActivity();
    }
}
