/*
 * Shows and edits the shared camera settings held in mRequestData.mCameraCommonSettingSet. These
 * are picture quality, frame rate and recording overwrite, plus a remote access mode kept in
 * mSecurityModelInterface. Each JSON-backed change writes the new value into that object, shows a
 * please-wait dialog and sends CAMERA_COMMON_SETTING_SET through vm. refleshViewReal redraws every
 * row from the object. mRequestBackup holds the JSON as last drawn, so a response result of 100
 * rolls the object back to it before drawing. The remote access mode goes through the custom
 * dialog hooks instead: adjustCustomDialog fills the choices and onCustomDialogClick applies the
 * chosen one.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraCommonSettingDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * カメラ設定画面Activityクラス
 */
public class CameraListSettingActivity extends BaseCameraActivity implements View.OnClickListener {

    /**
     * ダイアログ種別: リモートアクセスモード
     */
    private static final int DIALOG_KIND_REMOTE_ACCESS_MODE = 3;

    /**
     * カメラ設定変更確認ダイアログ
     */
    private CameraCommonSettingDialog mDialogCameraCommonSetting;

    /**
     * カメラ設画質レイアウト
     */
    private View mCameraQualityLayout;

    /**
     * カメラ設定画質ラベル
     */
    private TextView mCameraQualityText;

    /**
     * カメラ設定動画フレームレート設定
     */
    private View mCameraSpeedLayout;

    /**
     * カメラ設定動画フレームレートテキスト
     */
    private TextView mCameraSpeedText;
    
    /**
     * カメラ設定REC上書き設定View
     */
    private ImageView mRecOverwirteSwitch;
    
    /**
     * Frame rate captured when the frame rate dialog opens, where -1 means that dialog has not
     * opened yet; refleshViewReal compares it with the redrawn speed to decide whether to call
     * resetCameraSpeed.
     */
    private int mOldCameraSpeed = -1;
    
    /**
     * カメラ設定リモートアクセスモード設定
     */
    private View mRemoteAccessModeLayout;
    
    /**
     * レスポンス失敗時に復元する設定値
     */
    private String mRequestBackup;

    /**
     * Index picked in the remote access mode dialog; it is seeded from getRemoteAccessMode in
     * adjustCustomDialog, updated on each tap, and compared with the stored mode in
     * onCustomDialogClick.
     */
    private int mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarCameraSettingsCommon();
        setContentView(R.layout.camera_list_setting);

        //レイアウト設定
        mCameraQualityLayout = findViewById(R.id.camera_quality_layout);
        mCameraQualityText = (TextView) findViewById(R.id.camera_quality_value);
        mCameraSpeedLayout = findViewById(R.id.camera_speed_layout);
        mCameraSpeedText = (TextView) findViewById(R.id.camera_speed_value);
        mRecOverwirteSwitch = (ImageView) findViewById(R.id.switch_rec_overwirite);
        mRemoteAccessModeLayout = findViewById(R.id.remote_access_mode);

        //イベント登録
        mCameraQualityLayout.setOnClickListener(this);
        mCameraSpeedLayout.setOnClickListener(this);
        mRecOverwirteSwitch.setOnClickListener(this);
        mRemoteAccessModeLayout.setOnClickListener(this);

        if (!mSecurityModelInterface.isEnableInterfaceVersion(200)) {
            // インターフェースバージョン200未対応の場合カメラ設定フレームレートメニューを非表示にする
            mCameraSpeedLayout.setVisibility(View.GONE);
        }
        // The remote access row is made visible only when getEnvOnlyChangeArm is false and the
        // country code check passes; otherwise it keeps the visibility set in the layout.
        if(!mSecurityModelInterface.getEnvOnlyChangeArm() && mSecurityModelInterface.isCountryCodeForRelayConnection()) {
            mRemoteAccessModeLayout.setVisibility(View.VISIBLE);
        }

        // First snapshot of the settings, so a failed response before any redraw still has a state
        // to roll back to.
        mRequestBackup = mRequestData.mCameraCommonSettingSet.toString();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Draws every row from the current JSON on each resume, which also retakes the backup
        // snapshot.
        refleshViewReal();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isClickEvent() is false, keys are swallowed by returning false without calling
        // super. Back sends OPERATION_LIMIT_RELEASE to vm instead of the default back handling,
        // and still returns false.
        boolean result = false;
        if (isClickEvent()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    vm.softKeyPress(VIEW_ITEM.OPERATION_LIMIT_RELEASE);
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }

    /**
     * View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {

        // Row taps are ignored while isClickEvent() is false, the same gate that onKeyDown uses.
        if (isClickEvent()) {
            //
            // アイテムクリック
            //
            switch (v.getId()) {
                case R.id.remote_access_mode:
                    HmdectLog.d("remote_access_mode");
                    // Opens custom dialog kind 3 with a single OK button; adjustCustomDialog adds
                    // its choice list and onCustomDialogClick handles the result.
                    showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_REMOTE_ACCESS_MODE, R.string.kakin_remote_access_mode, -1 ,new ViewManager.DialogBtnParameter(R.string.ok)));
                    break;
                case R.id.camera_quality_layout:
                    // A missing cameraQuality key counts as true, the same default refleshViewReal
                    // uses when drawing.
                    boolean quality = mRequestData.mCameraCommonSettingSet.optBoolean("cameraQuality", true);
                    showDialogResolution(quality);
                    break;
                case R.id.camera_speed_layout:
                    int speed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
                    showDialogFrameRate(speed);
                    break;
                case R.id.switch_rec_overwirite:
                	// Flips isOverWrite, treating a missing key as true, so the first tap on an
                	// unset value writes false. The switch icon changes before the request is
                	// sent; if the response result is 100, refleshViewReal restores the old value
                	// and icon from the backup.
                	boolean overWrite = mRequestData.mCameraCommonSettingSet.optBoolean("isOverWrite", true);
                	try {
            			if (overWrite) {
            				mRequestData.mCameraCommonSettingSet.put("isOverWrite", false);
                            mRecOverwirteSwitch.setImageResource(R.drawable.bt_off);
            			} else {
                        	mRequestData.mCameraCommonSettingSet.put("isOverWrite", true);
                        	mRecOverwirteSwitch.setImageResource(R.drawable.bt_on);
            			}
            			// The please-wait dialog is shown before the send, and refleshViewReal
            			// starts with removeDialog() when it redraws.
            			showDialogFragment(CameraDialog.PLEASE_WAIT);
            			vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                default:
                    break;
            }

        }
    }

    @Override
    public void refleshViewReal() {

        removeDialog();

        // レスポンス失敗時は前回の表示を再表示する
        try {
            // Rolls the edited JSON back to the snapshot when the response result is 100; a
            // JSONException while parsing leaves the edited object in place.
            if (mResponseData.mResult == 100) {
                mRequestData.mCameraCommonSettingSet = new JSONObject(mRequestBackup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean quality = mRequestData.mCameraCommonSettingSet.optBoolean("cameraQuality", true);
        int speed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
        boolean overWrite = mRequestData.mCameraCommonSettingSet.optBoolean("isOverWrite", true);
        // Quality true is labelled with R.string.speed and false with R.string.quality; the
        // quality dialog shows these as indexes 1 and 0.
        if (quality) {
            mCameraQualityText.setText(getString(R.string.speed));
        } else {
            mCameraQualityText.setText(getString(R.string.quality));
        }
        // Speed 2 shows low and 1 shows middle; 0 or any other value shows high.
        if (speed == 2) {
            mCameraSpeedText.setText(getString(R.string.low));
        } else if (speed == 1) {
            mCameraSpeedText.setText(getString(R.string.middle));
        } else {
            mCameraSpeedText.setText(getString(R.string.high));
        }
        // Only runs once the frame rate dialog has set mOldCameraSpeed. For example, old 0 and new
        // 2 calls resetCameraSpeed and stores 2, so a later redraw with 2 does not call it again.
        if (mOldCameraSpeed != -1 && mOldCameraSpeed != speed) {
            mSecurityNetworkInterface.resetCameraSpeed();
            mOldCameraSpeed = speed;
        }
        if (overWrite) {
        	mRecOverwirteSwitch.setImageResource(R.drawable.bt_on);
        } else {
        	mRecOverwirteSwitch.setImageResource(R.drawable.bt_off);
        }
        // The snapshot is retaken after every redraw, so a rollback returns to the values last
        // shown rather than those from onCreate.
        mRequestBackup = mRequestData.mCameraCommonSettingSet.toString();
    }

    /**
     * 画質ダイアログを表示します<br>
     *
     * @param quality
     */
    private void showDialogResolution(boolean quality) {
        HmdectLog.d("showDialogResolution");

        // Both settings dialogs share this field, and their click listeners read the selection
        // back from it. A new dialog is therefore not built while one is still showing.
        if ((mDialogCameraCommonSetting == null || !mDialogCameraCommonSetting.isShowing())) {

            // 設定変更ダイアログを表示
            mDialogCameraCommonSetting = new CameraCommonSettingDialog(
                    CameraListSettingActivity.this,
                    0,
                    quality?1:0,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HmdectLog.d("onClick handler");

                            try {
                                // Index 0 stores false and any other index true; for example,
                                // index 1 gives cameraQuality true, which is drawn as
                                // R.string.speed.
                                int setValue = mDialogCameraCommonSetting.getSelectedItem();
                                mRequestData.mCameraCommonSettingSet.put("cameraQuality", setValue == 0?false:true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            showDialogFragment(CameraDialog.PLEASE_WAIT);
                            vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);

                        }
                    }
            );

            mDialogCameraCommonSetting.show();
        }
    }

    /**
     * フレームレートダイアログを表示します<br>
     *
     * @param speed
     */
    private void showDialogFrameRate(int speed) {
        HmdectLog.d("showDialogFrameRate");

        if ((mDialogCameraCommonSetting == null || !mDialogCameraCommonSetting.isShowing())) {

            // Records the speed before the change so that refleshViewReal can detect an altered
            // frame rate.
            mOldCameraSpeed = mRequestData.mCameraCommonSettingSet.optInt("cameraSpeed", 0);
            // 設定変更ダイアログを表示
            mDialogCameraCommonSetting = new CameraCommonSettingDialog(
                    CameraListSettingActivity.this,
                    1,
                    speed,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HmdectLog.d("onClick handler");

                            try {
                                int setValue = mDialogCameraCommonSetting.getSelectedItem();
                                // The chosen index is stored directly as cameraSpeed, so index 2
                                // is drawn as low, 1 as middle and 0 as high.
                                mRequestData.mCameraCommonSettingSet.put("cameraSpeed", setValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            showDialogFragment(CameraDialog.PLEASE_WAIT);
                            vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_SET);

                        }
                    }
            );

            mDialogCameraCommonSetting.show();
        }
    }

    
    @Override
    public void adjustCustomDialog(int id, AlertDialog.Builder dlg) {
        super.adjustCustomDialog(id, dlg);
        switch(id) {
        case DIALOG_KIND_REMOTE_ACCESS_MODE:
        	// Index 0 is the UDP label and index 1 the TCP label, and the stored remote access
        	// mode is used directly as the checked index.
        	String[] name = {getString(R.string.kakin_remote_access_mode_udp), getString(R.string.kakin_remote_access_mode_tcp)};
        	mSelectedItem = mSecurityModelInterface.getRemoteAccessMode();
        	dlg.setSingleChoiceItems(name, mSelectedItem, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HmdectLog.d("onClick handler which=" + which);
                    mSelectedItem = which;
                }
            });
            break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int id, ViewManager.DialogBtnParameter btn) {
        switch (id) {
        case DIALOG_KIND_REMOTE_ACCESS_MODE:
        	// Nothing happens if the chosen mode equals the stored one. After a new mode is
        	// stored, and only if both getVianaConnected and isRelayConnected are true, it shows
        	// progress, sets DISCONNECT_HMDECT as the view key and sends EXIT_HMDECT, in that
        	// order.
        	if(mSecurityModelInterface.getRemoteAccessMode() != mSelectedItem) {
	        	mSecurityModelInterface.setRemoteAccessMode(mSelectedItem);
	        	if(mSecurityNetworkInterface.getVianaConnected() && mSecurityNetworkInterface.isRelayConnected()) {
	        		vm.showProgressDialog();
	        		vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
	        		vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
	        	}
        	}
        	break;
        default:
            // Any other dialog kind goes to the base class handling.
            super.onCustomDialogClick(dialog, which, id, btn);
        	break;
        }
    }
}
