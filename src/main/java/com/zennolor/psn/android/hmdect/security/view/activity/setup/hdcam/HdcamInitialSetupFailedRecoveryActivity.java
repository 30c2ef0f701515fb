/*
 * Shows a recovery guide after a failed setup. Its one OK button sends vm to the initial camera
 * search, and leaving the app while vm shows this screen returns to the start screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.os.Bundle;
import android.view.View;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class HdcamInitialSetupFailedRecoveryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Overrides Activity.onCreate by signature; OK is the only button given a listener.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSetupBase();
		setActionBarTitle(R.string.first_setting_setup_failed);
		setContentView(R.layout.hdcam_initial_setup_failed_recovery);
		findViewById(R.id.ok).setOnClickListener(this);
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
	@Override
	protected void onUserLeaveHint() {
		HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
		super.onUserLeaveHint();

		// 外部タッチ・Dialog表示時は処理を抜ける
		if (vm.getView() != VIEW_KEY.HDCAM_SETUP_FAILED_RECOVERY || isUseOtherApp())
			return;
		
		// アプリのスタート画面に戻す
		vm.clearActivity(this);
		vm.softKeyPress(VIEW_ITEM.INITIAL);
		vm.finishListActivity();

	}

	@Override
	public void onClick(View v) {
		// Only the OK id is handled, and this activity isn't finished when vm switches views.
		switch (v.getId()) {
		case R.id.ok:
			// 初回セットアップ検索
			vm.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
			break;
		}
	}
}
