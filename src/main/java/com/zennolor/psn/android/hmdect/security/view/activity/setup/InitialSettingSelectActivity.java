/*
 * Shows the first-setting welcome screen with a hub setup choice and an HD-camera setup choice;
 * each choice marks the region as selected, starts its own setup path and finishes this activity.
 * onResume first checks the initial-setup and HD-camera states in the same order as the
 * country/region screen. When neither check redirects, mIsOnCreate decides what happens: the first
 * resume after onCreate stays on this screen, while any later resume redirects according to the
 * stored data and finishes.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * 初期設定選択画面のActivityクラス.
 *
 */
public class InitialSettingSelectActivity extends BaseActivity implements View.OnClickListener {
    /** 1回目のonResume判定. */
    private boolean mIsOnCreate = false;

	/**
     * onCreate.
     * 
     * @param savedInstanceState 保存データ
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Viewの生成
        setContentView(R.layout.hdcam_welcome_activity);

        setActionBarSetupBase();
        setActionBarTitle(R.string.first_setting_welcome);

        LinearLayout hubSetup = (LinearLayout) findViewById(R.id.hubSetup);
        LinearLayout hdcameraSetup = (LinearLayout) findViewById(R.id.hdCameraSetup);

        hubSetup.setOnClickListener(this);
        hdcameraSetup.setOnClickListener(this);
        
        // The hub choice is forced visible whatever the layout declares.
        hubSetup.setVisibility(LinearLayout.VISIBLE);
        
        this.setIsDestroy(false);
        
        // This is set last in onCreate so that the first onResume after creation sees it as true.
        mIsOnCreate = true;
    }

    /**
     * アクティビティ再開時の処理.
     * 
     */
    @Override
    public void onResume() {
        super.onResume();

        // 1-2.初期設定の実行状況を取得し振り分ける。
        switch (mSecurityModelInterface.getInitialSettingState()) {
        case 1:
            vm.setView(VIEW_KEY.CHECK_PASSWORD);
            break;
        // Without isInitial there is no break, so control falls into the HD-camera checks in
        // default.
        case 2:
            if (mModelInterface.isInitial()) {
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
            }
        default:
            // 1-3.ＨＤカメラの初期設定の実行状況を取得し振り分ける。
            switch (mSecurityModelInterface.getHdcamInitialSettingState()) {
            case 1:
                // ＨＤカメラ情報確認画面をコールする。
                vm.setView(VIEW_KEY.HDCAM_CHECK_PASSWORD);
                return;
            case 2:
                // When isInitial is true the method returns, whether or not either count matches.
                // When it is false, control falls through to default and on to the mIsOnCreate
                // check.
                if (mModelInterface.isInitial()) {
                    if (mModelInterface.getBaseInfoCount(true) >= 1) {
                        vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        return;
                    }
                    if (mSecurityModelInterface.getHdcamInfoHubNotExistsCount() >= 1) {
                        vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                    }
                    return;
                }
            default:
                break;
            }
            // On later resumes the order of checks is: initial state, then base units, then
            // registered cameras. The activity finishes even when none of them matches.
            if (!mIsOnCreate) {
                if (mModelInterface.isInitial()) {
                    vm.softKeyPress(VIEW_ITEM.INITIAL);
                } else if (mModelInterface.getBaseInfoCount(true) >= 1) {
                    vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                } else if (mSecurityModelInterface.isRegisteredHdcamExists()) {
                    vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                }
                finish();
            } else {
                // The Wi-Fi state change is reported only when isInitial is false and the scan
                // timer is not running.
                if (mModelInterface.isInitial() == false && !mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
                    ControllManager.getInstance().wifiStateChanged(true);
                }
                // Clearing the flag makes every later resume take the redirect-and-finish branch.
                mIsOnCreate = false;
            }
            break;
        }

    }

    /**
     * ボタンのハンドリング処理
     *
     * @param v ボタンID
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hubSetup:
            // Trigger type 0 is one of the values for which WifiCheckActivity swallows the back
            // key.
            mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
            mSecurityModelInterface.setSelectedCountryRegion(true);
            vm.setView(VIEW_KEY.BASE_SEARCH_FIRST);
            finish();
            break;
        case R.id.hdCameraSetup:
            mSecurityModelInterface.setSelectedCountryRegion(true);
            vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The base handling still runs, but returning true reports every key-up as consumed.
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * View更新.初期設定選択では更新不要.
     */
    @Override
    public void refleshView() {
        // View更新不要
    }

    /**
     * ダイアログ表示.初期設定選択では更新不要.
     */
    @Override
    public void setDialog() {
    }

    /**
     * Toast表示.初期設定選択では更新不要.
     */
    @Override
    public void setToast() {
    }

    /**
     * 使い方表示. 初期設定選択では更新不要.
     */
    @Override
    public void setIns() {
    }

}
