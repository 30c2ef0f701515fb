/*
 * Shows a camera's live stream with photo, movie-recording, voice-talk, alert and mute controls,
 * using a portrait and a landscape set of views that share one layout. onCreate binds both sets in
 * viewSetting, picks the visible set in viewSwitch, attaches the stream view and shows a
 * please-wait dialog. Button presses show that dialog again and send requests through
 * vm.softKeyPress. Replies come back through refleshViewReal and refleshViewRealCameraState, which
 * redraw the buttons from mResponseData and mRequestData.mSelectCamera. Once the camera reports an
 * error, mIsCameraStateNg blocks clicks, menu actions and further state redraws until onResume
 * clears it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;

public class OutdoorCameraActivity extends BaseCameraActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener, View.OnTouchListener {

    /**
     * Receives the camera error or state text from errViewText, and is re-enabled on each full
     * refresh.
     */
    private TextView mStateText;
    /**
     * Each V/H pair (portrait/landscape) is always updated together, so the set that viewSwitch
     * shows after a rotation is already current.
     */
    private TextView mPhotoV = null;
    private TextView mPhotoH = null;
    private TextView mMovieV = null;
    private TextView mMovieH = null;
    private TextView mVoiceV = null;
    private TextView mVoiceH = null;
    private TextView mStopV = null;
    private TextView mStopH = null;
    private ImageView mVoiceStateV = null;
    private ImageView mVoiceStateH = null;
    private TextView mDeviceTxtV;
    private TextView mDeviceTxtH;
    private ImageButton mMenuOverflow = null;

    /**
     * Rebound by viewSwitch to the landscape or portrait chronometer on every orientation change,
     * so anything holding it, such as mCountDownTimer, must be re-pointed afterwards.
     */
    private TextView mRecChronometer;
    private TextView mRecordingTxtV;
    private TextView mRecordingTxtH;
    private LinearLayout mRecordingLayoutH;

    /**
     * Maps recordStatus 1, 2 and 3 (manual, schedule, sensor, as listed in viewRecording) to the
     * icon drawn beside the recording text. It is filled only when onCreate does not find the
     * activity finishing. A status with no entry gives 0, which the compound-drawable setters
     * treat as no icon.
     */
    protected SparseIntArray mMapRecStatusToId = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setActionBarCamera();

        setContentView(R.layout.outdoor_camera);

        // レイアウト用設定
        viewSetting();
        // Must run before the landscape branch below, because it creates mAnimationManager and
        // binds mRecChronometer, mAlertImage and mMuteImage.
        viewSwitch();

        // 画面初期処理後に行う
        if (!isFinishing()) {
            // Viewの関連付け
            mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);

            // 音声復帰
            this.initMute();

            // Videoサイズ合わせ
            ViewTreeObserver viewTreeObserver = mVideoLayout.getViewTreeObserver();
            // Runs on every global layout pass, not only the first, and is never removed, so the
            // surface is resized again after rotations and other layout changes.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    OutdoorCameraActivity.this.adjustSurfaceViewSize();
                }
            });

            // Stays up until refleshViewReal calls removeDialog after the first reply.
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // アニメーション設定
            if (this.getIsLandscape()) {
                // The bar animation and auto-hide timer apply only in landscape; the portrait
                // manager is built with null views.
                mAnimationManager.startAnimation();
                this.startBarEraseTimer();
            }

            // handware_noのセット
            mRequestData.setDevice(mRequestData.mSelectCamera.optInt("deviceNo"));

            // MapにRecStatus(録画ステータス)と対応するdrawableを設定する
            mMapRecStatusToId.append(1, R.drawable.camera_manualrec);
            mMapRecStatusToId.append(2, R.drawable.camera_schedulerec);
            mMapRecStatusToId.append(3, R.drawable.camera_sensorrec);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Viewの関連付け
        mSecurityNetworkInterface.setView(mStreamView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the error lock and any pending voice request, so a camera error from an earlier
        // visit does not block operations after returning.
        mIsCameraStateNg = false;
        mEnumVoiceReqState = VoiceReqState.IDLE;
    }

    @Override
    public void onPause() {
        super.onPause();

        // タイマー処理
        if (mTimerCameraStateNg != null) {
            mTimerCameraStateNg.cancel();
            mTimerCameraStateNg = null;
            mIsCameraStateNg = false;
        }
    }

    // 画面回転時(縦横切替時)の読み直し用処理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 画面切替 v or h
        this.viewSwitch();

        // 撮影経過時間
        if (this.mCountDownTimer != null) {
            // mRecChronometer now points to the other orientation's view, so the running timer
            // must write there instead.
            this.mCountDownTimer.setTextView(mRecChronometer);
        }

        // View再表示
        if (mCameraDialog == null) {
            refleshViewReal();
            refleshViewRealCameraState();
        }

        // アニメーション設定
        if (this.getIsLandscape()) {
            mAnimationManager.startAnimation();
            this.startBarEraseTimer();
        }
    }

    /**
     * 表示更新.
     */
    @Override
    public void refleshViewReal() {
        // 停止中の音声開始要求で音声送信中になった場合は音声停止のみ行う
        if (mEnumVoiceReqState == VoiceReqState.START_IN_STOP && mResponseData.mCameraVoiceStart != null) {
            // 音声停止送信
            vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
            mEnumVoiceReqState = VoiceReqState.IDLE;
            return;
        }
        mEnumVoiceReqState = VoiceReqState.IDLE;
        removeDialog();
        try {
            // Resets every control to the idle layout first; viewRecording then adjusts it for an
            // active recording.
            mPhotoV.setVisibility(View.VISIBLE);
            mPhotoH.setVisibility(View.VISIBLE);
            mMovieV.setVisibility(View.VISIBLE);
            mMovieH.setVisibility(View.VISIBLE);
            mVoiceV.setVisibility(View.VISIBLE);
            mVoiceH.setVisibility(View.VISIBLE);
            mStopV.setVisibility(View.GONE);
            mStopH.setVisibility(View.GONE);
            mRecChronometer.setVisibility(View.GONE);
            mRecordingTxtV.setVisibility(View.GONE);
            mRecordingLayoutH.setVisibility(View.GONE);

            mDeviceTxtV.setText(getAreaDeviceName(mRequestData.mSelectCamera, false));
            mDeviceTxtH.setText(getAreaDeviceName(mRequestData.mSelectCamera));

            // 録画中表示
            viewRecording();

            // 録画完了
            if (!mResponseData.mRecordManualEnd.isNull("data")
                    && !mResponseData.mRecordManualEnd.optJSONObject("data").isNull("filename")
                    && !mResponseData.mRecordManualEnd.optJSONObject("data").optString("filename").equals("")) {
                toastBottomVideoView(getString(R.string.saved));

                mResponseData.mRecordManualEnd.getJSONObject("data").put("filename", "");

                // Re-shows the photo, movie and voice buttons, overriding whatever viewRecording
                // chose.
                mPhotoV.setVisibility(View.VISIBLE);
                mPhotoH.setVisibility(View.VISIBLE);
                mMovieV.setVisibility(View.VISIBLE);
                mMovieH.setVisibility(View.VISIBLE);
                mVoiceV.setVisibility(View.VISIBLE);
                mVoiceH.setVisibility(View.VISIBLE);
            }

            // 音声送信中は音声送信ボタンを切り替える
            if (mResponseData.mCameraVoiceStart != null) {
                mVoiceV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_voice_blue_act, 0, 0);
                mVoiceH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_voice_blue_act, 0, 0);
                mVoiceStateV.setVisibility(View.VISIBLE);
                mVoiceStateH.setVisibility(View.VISIBLE);
            } else {
                mVoiceV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_blue, 0, 0);
                mVoiceH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_blue, 0, 0);
                mVoiceStateV.setVisibility(View.GONE);
                mVoiceStateH.setVisibility(View.GONE);
                this.hideTalkingMeaage();
                this.startBarEraseTimer();
            }

            viewMute();
            errViewText(mRequestData.mSelectCamera, mStateText);
            mStateText.setEnabled(true);

            alertDisp();

        } catch (JSONException e) {
            // A JSON error stops the remaining redraw steps and is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void refleshViewRealCameraState() {
        try {
            // Once an error has been flagged, state replies are ignored until onResume clears the
            // flag.
            if (!mIsCameraStateNg) {
                // 録画ステータス更新
                viewRecording();

                // 音声強制解除
                if (mResponseData.mCameraStateGet.getJSONObject("data").getBoolean("micForceStop")) {
                    // Drops the local voice state so that the full refresh draws the idle voice
                    // button.
                    mResponseData.mCameraVoiceStart = null;
                    this.refleshViewReal();
                }
                viewAlert();

                // エラー状態表示
                if (errViewText(mRequestData.mSelectCamera, mStateText)) {
                    // NGの場合は通信停止
                    mIsCameraStateNg = true;
                    // 撮影停止処理を強制するためselectCameraのrecordStatusを変更
                    mRequestData.mSelectCamera.put("recordStatus", 0);
                    // ストリーミング停止
                    stopStream();
                    this.refleshViewReal();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * オブジェクト設定(onCreate)
     */
    private void viewSetting() {
        // Binds both orientation sets once; it needs the layout that setContentView has just set.
        mVideoView = (SurfaceView) this.findViewById(R.id.outdoor_camera_video);
        mStateText = (TextView) this.findViewById(R.id.outdoor_camera_state_text);
        mDeviceTxtV = (TextView) this.findViewById(R.id.outdoor_camera_device_text_v);
        mDeviceTxtH = (TextView) this.findViewById(R.id.outdoor_camera_device_text_h);
        mPhotoV = (TextView) this.findViewById(R.id.camera_photo_v);
        mPhotoH = (TextView) this.findViewById(R.id.camera_photo_h);
        mMovieV = (TextView) this.findViewById(R.id.camera_movie_v);
        mMovieH = (TextView) this.findViewById(R.id.camera_movie_h);
        mVoiceV = (TextView) this.findViewById(R.id.camera_voice_v);
        mVoiceH = (TextView) this.findViewById(R.id.camera_voice_h);
        mStopV = (TextView) this.findViewById(R.id.camera_stop_v);
        mStopH = (TextView) this.findViewById(R.id.camera_stop_h);
        mRecordingTxtV = (TextView) this.findViewById(R.id.outdoor_camera_recording_text_v);
        mRecordingTxtH = (TextView) this.findViewById(R.id.outdoor_camera_recording_text_h);
        mRecordingLayoutH = (LinearLayout) this.findViewById(R.id.outdoor_camera_recording_layout_h);
        mVoiceStateV = (ImageView) this.findViewById(R.id.voice_state_img_v);
        mVoiceStateH = (ImageView) this.findViewById(R.id.voice_state_img_h);
        mVideoLayout = (FrameLayout) this.findViewById(R.id.outdoor_camera_video_layout);
        mMenuOverflow = (ImageButton) findViewById(R.id.menu_moreoverflow);
        this.mTalkingMessage = this.findViewById(R.id.talking_message);

        mPhotoV.setOnClickListener(this);
        mPhotoH.setOnClickListener(this);
        mMovieV.setOnClickListener(this);
        mMovieH.setOnClickListener(this);
        // The voice buttons take raw touch events, which onTouch passes to onTouchVoice and
        // consumes.
        mVoiceV.setOnTouchListener(this);
        mVoiceH.setOnTouchListener(this);
        mStopV.setOnClickListener(this);
        mStopH.setOnClickListener(this);
        // Touches on the video go through onTouch, which restarts the bar animation.
        mVideoView.setOnTouchListener(this);
        mMenuOverflow.setOnClickListener(this);
        mDeviceTxtV.setText(getAreaDeviceName(mRequestData.mSelectCamera, false));
        mDeviceTxtH.setText(getAreaDeviceName(mRequestData.mSelectCamera));
    }

    /**
     * Rebinds the views that exist once per orientation and builds a new AnimationManager each
     * call, replacing the old one.
     */
    private void viewSwitch() {
        View viewV = null;
        View viewH = null;
        if (this.getIsLandscape()) {
            // 動画時間表示 (横)
            mRecChronometer = (TextView) this.findViewById(R.id.outdoor_chronometer_h);
            // 警報更新
            mAlertImage = (TextView) this.findViewById(R.id.alertImage_h);
            // 音声更新
            mMuteImage = (ImageView) this.findViewById(R.id.mute_image_h);

            viewV = this.findViewById(R.id.main_header_v);
            viewV.setVisibility(View.GONE);
            this.findViewById(R.id.main_footer_v).setVisibility(View.GONE);
            viewH = this.findViewById(R.id.main_header_h);
            viewH.setVisibility(View.VISIBLE);
            this.findViewById(R.id.main_footer_h).setVisibility(View.VISIBLE);

            FrameLayout top = (FrameLayout) this.findViewById(R.id.outdoormovelayouttop);
            LinearLayout under = (LinearLayout) this.findViewById(R.id.outdoormovelayoutubnder);
            // In landscape the overlay bars start INVISIBLE, keeping their space, and are handed
            // to the animation manager.
            top.setVisibility(View.INVISIBLE);
            under.setVisibility(View.INVISIBLE);
            // メニューをバーに追加
            this.addMenuToBar();

            // アニメーション設定
            mAnimationManager = new AnimationManager(top, under);
            hideActionBar();

        } else {
            // 動画時間表示 (縦)
            mRecChronometer = (TextView) this.findViewById(R.id.outdoor_chronometer_v);
            // 警報更新
            mAlertImage = (TextView) this.findViewById(R.id.alertImage_v);
            // 音声更新
            mMuteImage = (ImageView) this.findViewById(R.id.mute_image_v);

            viewV = this.findViewById(R.id.main_header_v);
            viewV.setVisibility(View.VISIBLE);
            this.findViewById(R.id.main_footer_v).setVisibility(View.VISIBLE);
            viewH = this.findViewById(R.id.main_header_h);
            viewH.setVisibility(View.GONE);
            this.findViewById(R.id.main_footer_h).setVisibility(View.GONE);

            // Portrait removes the overlay bars from layout entirely, and the manager gets null
            // views.
            this.findViewById(R.id.outdoormovelayouttop).setVisibility(View.GONE);
            this.findViewById(R.id.outdoormovelayoutubnder).setVisibility(View.GONE);
            // アニメーション設定
            mAnimationManager = new AnimationManager(null, null);
            this.showActionBar();
        }
        // Listeners are attached again because the alert and mute fields now refer to different
        // view objects.
        mAnimationManager.setAnimation();
        mAlertImage.setOnClickListener(this);
        mMuteImage.setOnClickListener(this);
    }

    /**
     * 録画中更新処理
     * ・撮影モード,撮影中処理部
     */
    private void viewRecording() {
        // 録画ステータスチェック
        int recordStatus = mRequestData.mSelectCamera.optInt("recordStatus");
        // optInt returns 0 for a missing recordStatus, so a camera without the field is drawn as
        // stopped.
        if (recordStatus == 0) {
            // 0:停止中
            this.stopCountDownTimer();
            mPhotoV.setVisibility(View.VISIBLE);
            mPhotoH.setVisibility(View.VISIBLE);
            mMovieV.setVisibility(View.VISIBLE);
            mMovieH.setVisibility(View.VISIBLE);
            mStopV.setVisibility(View.GONE);
            mStopH.setVisibility(View.GONE);
            mRecChronometer.setVisibility(View.GONE);
            mRecordingTxtV.setVisibility(View.GONE);
            mRecordingLayoutH.setVisibility(View.GONE);
        } else {
            // 1:手動,2:スケジュール,3:センサーのモードが存在する
            viewRecTime(mRecChronometer);
            mRecChronometer.setVisibility(View.VISIBLE);
            mRecordingTxtV.setVisibility(View.VISIBLE);
            mRecordingLayoutH.setVisibility(View.VISIBLE);
            mPhotoV.setVisibility(View.INVISIBLE);
            mPhotoH.setVisibility(View.INVISIBLE);
            mMovieV.setVisibility(View.GONE);
            mMovieH.setVisibility(View.GONE);
            mStopV.setVisibility(View.VISIBLE);
            mStopH.setVisibility(View.VISIBLE);
            int id = mMapRecStatusToId.get(recordStatus);
            mRecordingTxtV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            mRecordingTxtH.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            // 撮影中(横画面)は写真撮影ボタン非表示
            if (this.getIsLandscape()) {
                // In portrait the photo buttons stay INVISIBLE, keeping their space; in landscape
                // they are removed with GONE.
                mPhotoV.setVisibility(View.GONE);
                mPhotoH.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ベース接続状態変化時の処理
     */
    @Override
    public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
        HmdectLog.i("connect is " + connect);
        // Only connect values 1 and 4 act; every other value is logged and ignored.
        switch (connect) {
        case 1:
            // no break
        case 4:
            try {
                // ストリーミング停止
                stopStream();
                // カメラステータスバージョンチェック用のタイマー停止
                ModelInterface.getInstance().stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // 状態取得可能フラグを取得不可に設定
                mRequestData.mSelectCamera.put("deviceStatus", -1);
                refleshViewRealCameraState();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // While the camera is locked after an error, every click, including dialog and volume
        // buttons, only shows a toast.
        if (mIsCameraStateNg) {
            vm.toastShow(R.string.cant_operate);
            return;
        }
        switch (v.getId()) {
        case R.id.menu_moreoverflow:
            // The overflow popup shows the same three items that onPrepareOptionsMenu enables for
            // the action bar menu.
            PopupMenu popup = this.newPopupOptionMenu(v);

            popup.getMenu().findItem(R.id.action_camera_speaker_volume).setVisible(true);
            popup.getMenu().findItem(R.id.action_outdoor_camera_settings).setVisible(true);
            popup.getMenu().findItem(R.id.action_setting_device_setting).setVisible(true);

            popup.show();
            break;
        case R.id.positive_button:
            // no break
        case R.id.volume_plus:

            // no break
        case R.id.volume_minus:

            // Dialog and volume buttons go straight to the base class without the isClickEvent
            // check.
            super.onClick(v);
            break;

        default:
            // All other buttons act only when the base class's isClickEvent allows it; otherwise
            // the click does nothing.
            if (this.isClickEvent()) {
                this.startBarEraseTimer();

                switch (v.getId()) {
                case R.id.camera_photo_v:
                    // no break;
                case R.id.camera_photo_h:
                    // キャプチャ処理
                    if (mStreamView != null) {
                        // Capture needs the stream view; without one the photo press is ignored.
                        mStreamView.requestCapture(this);
                    }
                    break;

                case R.id.camera_voice_v:
                    // no break;
                case R.id.camera_voice_h:
                    // 音声送信中の発話ボタン押下は音声送信停止送信
                    if (mResponseData.mCameraVoiceStart != null) {
                        showDialogFragment(CameraDialog.PLEASE_WAIT);
                        // 音声送信停止要求
                        vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);

                        // 強引に音声機能解除
                        mResponseData.mCameraVoiceStart = null;
                    } else {
                        showDialogFragment(CameraDialog.PLEASE_WAIT);
                        // 音声送信要求
                        vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_START);
                    }
                    break;
                case R.id.camera_movie_v:
                    // no break
                case R.id.camera_movie_h:
                    // 動画保存開始
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_START);
                    break;
                case R.id.alertImage_v:
                    // no break;
                case R.id.alertImage_h:
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.ALERT_STOP);
                    break;
                case R.id.camera_stop_v:
                    // no break;
                case R.id.camera_stop_h:
                    // 動画保存終了
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_END);
                    break;
                default:
                    // Ids not handled here, such as the mute image, fall through to the base
                    // class.
                    super.onClick(v);
                    break;
                }
            }

            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on a listened view restarts the bar-erase timer before it is dispatched.
        HmdectLog.d("[CAMERA_LOG] MotionEvent:0x" + Integer.toHexString(event.getAction()));
        this.startBarEraseTimer();

        switch (v.getId()) {
        case R.id.camera_voice_v:
            // no break
        case R.id.camera_voice_h:
            // Returning true consumes the whole gesture for the voice buttons.
            this.onTouchVoice(v, event);
            return true;

        case R.id.outdoor_camera_video:
            // The video touch only starts the animation; returning false leaves the event
            // unconsumed.
            this.onTouchStartAnimation(v, event);
            // no break
        default:
            break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes also bring the bars back and restart the hide timer.
        mAnimationManager.startAnimation();
        this.startBarEraseTimer();

        return true;
    }

    // キー処理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 各種ボタンイベント処理
        if (!this.isClickEvent()) {
            // When isClickEvent refuses, the key is reported unhandled and the base class never
            // sees it.
            return false;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // no break
        case KeyEvent.KEYCODE_VOLUME_UP:
            onKeyDownVolume();
            break;

        case KeyEvent.KEYCODE_BACK:
            // ストリーミング停止
            this.stopStream();
            // 見守りカメラ撮影終了
            vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
            break;

        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[CAMERA_LOG] keyCode = " + keyCode + " vm.getView() = " + vm.getView());
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back on key up returns to the camera selection screen if it is still on the activity
            // stack, and otherwise to the camera list. Unlike onKeyDown, this runs without the
            // isClickEvent check.
            if (vm.checkStackActivity(VIEW_KEY.CAMERA_SELECT)) {
                vm.setView(VIEW_KEY.CAMERA_SELECT);
            } else {
                // 撮影画面リスト
                vm.setView(VIEW_KEY.CAMERA_LIST);
            }
            this.finish();
            return true;

        default:
            break;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_camera_speaker_volume).setVisible(true);
        menu.findItem(R.id.action_outdoor_camera_settings).setVisible(true);
        menu.findItem(R.id.action_setting_device_setting).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The error lock applies to menu items too; returning true marks the item as handled.
        if (mIsCameraStateNg) {
            vm.toastShow(R.string.cant_operate);
            return true;
        }

        try {
            switch (item.getItemId()) {
            // ボリューム調整
            case R.id.action_camera_speaker_volume:
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_DISP);
                return true;
            case R.id.action_outdoor_camera_settings:
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_SETTING_DISP);
                return true;
            case R.id.action_setting_device_setting:
                // The device settings path uses the progress dialog and the resource control
                // request instead of the camera wait dialog.
                vm.showProgressDialog();
                mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.DEVICE_PROFILES_DISP);
                // デバイスリストのキャッシュを削除する
                mSecurityModelInterface.setDeviceListCache(null);
                return true;
            default:
                break;
            }
        } catch (JSONException e) {
            // A JSON error from the request is logged, and the item then falls through to the base
            // class.
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

}
