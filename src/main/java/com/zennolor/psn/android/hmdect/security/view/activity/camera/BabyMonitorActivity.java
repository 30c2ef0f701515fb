/*
 * Runs a baby-monitor camera screen: it starts the video stream, keeps portrait and landscape
 * copies of every control, and turns taps, touches, keys, menu picks and dialog answers into
 * vm.softKeyPress requests, mostly after showing a please-wait dialog. Results come back through
 * refleshViewReal, refleshViewRealTemp and refleshViewRealCameraState, which read the JSON in
 * mResponseData and mRequestData.mSelectCamera and redraw both control sets together.
 * mIsCameraStateNg is set here when errViewText reports an error in a state refresh; while set,
 * clicks and menu actions only show a toast. onResume always clears it, and onPause clears it when
 * a pending state timer is cancelled.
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
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;

/**
 * Handles its own view clicks, dialog buttons, dialog keys and view touches. Stream, dialog,
 * timer, request and response state such as mStreamView, mRequestData, mResponseData and vm come
 * from the base class.
 */
public class BabyMonitorActivity extends BaseCameraActivity
        implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener,
        View.OnTouchListener {

    private TextView mStateText;
    private TextView mDeviceTxtV;
    private TextView mDeviceTxtH;
    private TextView mTemperatureTxtV;
    private TextView mTemperatureTxtH;
    /**
     * Fields ending in V hold the portrait copy of a control and fields ending in H hold the
     * landscape copy, as viewSwitch shows with its _v and _h ids. Both are looked up once in
     * viewSetting, and refreshes write both so a rotation shows current state without a new
     * request.
     */
    private TextView mPhotoV = null;
    private TextView mPhotoH = null;
    private TextView mMovieV = null;
    private TextView mMovieH = null;
    private TextView mVoiceV = null;
    private TextView mVoiceH = null;
    private TextView mStopV = null;
    private TextView mStopH = null;
    private TextView mMelodyV = null;
    private TextView mMelodyH = null;
    private TextView mRecordingTxtV;
    private TextView mRecordingTxtH;
    private LinearLayout mRecordingLayoutH;
    private TextView mLullabyTxtV;
    private TextView mLullabyTxtH;
    private ImageView mVoiceStateV = null;
    private ImageView mVoiceStateH = null;
    /**
     * Reassigned by viewSwitch to the chronometer of the current orientation, so
     * onConfigurationChanged must hand the new view to mCountDownTimer.
     */
    private TextView mRecChronometer;

    /**
     * viewRecording changes this layout's weight: 0.4 when idle and 0.3 while recording.
     */
    private LinearLayout mTempLayout = null;
    private LinearLayout mLullabyLayout = null;
    private ImageButton mMenuOverflow = null;

    /**
     * Maps recordStatus to its recording icon. Keys 1 to 3 are filled in onCreate.
     * SparseIntArray.get returns 0 for any other key, and 0 as a drawable id means no icon, so
     * status 5 would show the recording text with no image.
     */
    protected SparseIntArray mMapRecStatusToId = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarCamera();
        setContentView(R.layout.baby_monitor);

        // 見た目の設定
        viewSetting();

        // 縦横切り替え
        viewSwitch();

        // When the activity is already finishing, stream creation, the wait dialog, the
        // keep-screen-on flag and the icon table are all skipped.
        if (!isFinishing()) {
            // ストリーム　スレッドの設定
            mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);
            // ミュート確認
            initMute();

            // The listener is never removed, so adjustSurfaceViewSize runs on every layout pass,
            // including the pass that follows a rotation.
            final ViewTreeObserver viewTreeObserver = mVideoLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    adjustSurfaceViewSize();
                }
            });
            // プログレスダイアログ表示
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // viewSwitch leaves the landscape bars INVISIBLE. The animation and the erase timer
            // are started here at creation, and again in onConfigurationChanged after a rotation.
            if (getIsLandscape()) {
                mAnimationManager.startAnimation();
                startBarEraseTimer();
            }
            refleshViewRealTemp();
            // optInt yields 0 when the selected camera has no deviceNo.
            mRequestData.setDevice(mRequestData.mSelectCamera.optInt("deviceNo"));

            // 録画状態から録画アイコンへの対応表
            mMapRecStatusToId.append(1, R.drawable.camera_manualrec);
            mMapRecStatusToId.append(2, R.drawable.camera_schedulerec);
            mMapRecStatusToId.append(3, R.drawable.camera_sensorrec);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stream view is created once in onCreate but rebound on every start, so a return from
        // another screen reattaches it.
        mSecurityNetworkInterface.setView(mStreamView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any error lock and pending voice request on each resume, so controls work again
        // after the screen comes back.
        mIsCameraStateNg = false;
        mEnumVoiceReqState = VoiceReqState.IDLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The lock flag is cleared only when a timer was pending; without a timer it keeps its
        // value until onResume.
        if (mTimerCameraStateNg != null) {
            mTimerCameraStateNg.cancel();
            mTimerCameraStateNg = null;
            mIsCameraStateNg = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the orientation-specific views before anything redraws them.
        viewSwitch();
        if (mCountDownTimer != null) {
            // Without this, a running recording timer would keep writing to the chronometer of the
            // old orientation.
            mCountDownTimer.setTextView(mRecChronometer);
        }
        refleshViewRealTemp();
        // The full redraw runs only when no mCameraDialog is set; the redraw path in
        // refleshViewReal calls removeDialog.
        if (mCameraDialog == null) {
            refleshViewReal();
            refleshViewRealCameraState();
        }
        if (getIsLandscape()) {
            mAnimationManager.startAnimation();
            startBarEraseTimer();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        HmdectLog.d("[CAMERA_LOG] MotionEvent:0x" + Integer.toHexString(event.getAction()));
        // Any touch on a listened view restarts the timer that hides the landscape bars.
        startBarEraseTimer();
        switch (v.getId()) {
        case R.id.baby_monitor_video:
            // Returning false after this lets the video view's normal touch handling continue.
            onTouchStartAnimation(v, event);
            break;
        // The voice buttons have only touch listeners, set in viewSetting. onTouchVoice handles
        // press and release, and returning true consumes the event.
        case R.id.baby_monitor_voice_v:
        case R.id.baby_monitor_voice_h:
            onTouchVoice(v, event);
            return true;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed also show the bars and restart their erase timer.
        mAnimationManager.startAnimation();
        startBarEraseTimer();
        return true;
    }

    @Override
    public void onClick(View view) {

        // While the camera state is flagged as failed, every click, including volume and dialog
        // buttons, only shows a toast.
        if (mIsCameraStateNg) {
            vm.toastShow(R.string.cant_operate);
            return;
        } else {
            switch (view.getId()) {
            case R.id.menu_moreoverflow:
                // The overflow popup shows the same four items that onPrepareOptionsMenu makes
                // visible.
                PopupMenu popupMenu = newPopupOptionMenu(view);
                popupMenu.getMenu().findItem(R.id.action_camera_speaker_volume).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_baby_monitor_settings).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_sensor_log).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_setting_device_setting).setVisible(true);

                popupMenu.show();
                return;
            // These go to the base class before the isClickEvent check below, so they are not
            // subject to it.
            case R.id.volume_minus:
            case R.id.volume_plus:
            case R.id.positive_button:
                super.onClick(view);
                return;
            default:
                break;
            }
        }

        // イベントチェック
        if (!isClickEvent()) {
            return;
        }
        startBarEraseTimer();
        switch (view.getId()) {
        // 写真
        case R.id.baby_monitor_photo_v:
        case R.id.baby_monitor_photo_h:
            // Capture is skipped when the stream view was never created; the result is delivered
            // back to this activity.
            if (null != mStreamView) {
                mStreamView.requestCapture(this);
            }
            break;
        // 動画
        case R.id.baby_monitor_movie_v:
        case R.id.baby_monitor_movie_h:
            // プログレスダイアログ表示
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_START);
            break;
        // 録画停止
        case R.id.baby_monitor_stop_v:
        case R.id.baby_monitor_stop_h:
            // プログレスダイアログ表示
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_END);
            break;
        // 音声
        case R.id.baby_monitor_voice_v:
        case R.id.baby_monitor_voice_h:
            // A non-null mCameraVoiceStart means talking is active, so the tap ends it and clears
            // the field at once, before any reply; otherwise it asks to start talking.
            if (null != mResponseData.mCameraVoiceStart) {
                // プログレスダイアログ表示
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
                mResponseData.mCameraVoiceStart = null;
            } else {
                // プログレスダイアログ表示
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_START);
            }
            break;
        // オルゴール
        case R.id.baby_monitor_melody_v:
        case R.id.baby_monitor_melody_h:
            // A lullabyNo of 0 or more means a melody is playing, so the tap stops it. A negative
            // value, such as the -1 written on error, opens the chooser instead. optInt gives 0
            // when the key is missing, which counts as playing.
            int lullabyNo = mRequestData.mSelectCamera.optInt("lullabyNo");
            if (lullabyNo >= 0) {
                // プログレスダイアログ表示
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_MELODY_STOP);
            } else {
                showDialogFragmentMelody();
            }
            break;
        case R.id.alertImage_v:
        case R.id.alertImage_h:
            // プログレスダイアログ表示
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            // Both alert image copies get this click listener from viewSwitch.
            vm.softKeyPress(VIEW_ITEM.ALERT_STOP);
            break;
        default:
            // Other clicks reach the base class, including the mute image set up in viewSwitch.
            super.onClick(view);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For keys other than back, when isClickEvent refuses, the key is reported unhandled and
        // super is not called.
        if (keyCode != KeyEvent.KEYCODE_BACK && !isClickEvent()) {
            return false;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            // 音量キー押下
            onKeyDownVolume();
            break;
        // The stream is stopped and the finish request sent on key down; the screen change and
        // finish() happen in onKeyUp.
        case KeyEvent.KEYCODE_BACK:
            // [CAMERA]カメラ監視画面
            // 表示終了
            stopStream();
            vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
            break;
        default:
            break;
        }
        // super runs for every key that passes the check above, back included.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[CAMERA_LOG] keyCode = " + keyCode + " vm.getView() = " + vm.getView());
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // [CAMERA]カメラ監視画面
            if (vm.checkStackActivity(VIEW_KEY.CAMERA_SELECT)) {
                vm.setView(VIEW_KEY.CAMERA_SELECT);
            } else {
                vm.setView(VIEW_KEY.CAMERA_LIST);
            }
            finish();
            result = true;
            break;
        default:
            result = super.onKeyUp(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        switch (mCameraDialog.getDialogId()) {
        // オルゴール選択ダイアログ
        case 10:
            // Any button other than negative confirms the choice.
            if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
                try {
                    // The checked position is zero-based, matching lullabyNo, which viewLullaby
                    // shows plus one. Writing it to both the start and the stop request lets a
                    // later stop name the same song.
                    mRequestData.mBabyMonitorSongStart.put("lullabyNo", mCameraDialog.getCheckedPos());
                    mRequestData.mBabyMonitorSongStop.put("lullabyNo", mCameraDialog.getCheckedPos());
                    // プログレスダイアログ表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_MELODY_START);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        default:
            super.onClick(dialog, whichButton);
            break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept in step with the overflow popup built in onClick.
        menu.findItem(R.id.action_camera_speaker_volume).setVisible(true);
        menu.findItem(R.id.action_baby_monitor_settings).setVisible(true);
        menu.findItem(R.id.action_sensor_log).setVisible(true);
        menu.findItem(R.id.action_setting_device_setting).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // While the camera state is flagged as failed, the toast is shown, true is returned and
        // the base class is not called.
        if (mIsCameraStateNg) {
            vm.toastShow(R.string.cant_operate);
        } else {
            try {
                switch (item.getItemId()) {
                case R.id.action_camera_speaker_volume:
                    // プログレスダイアログ表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_DISP);
                    return result;
                case R.id.action_baby_monitor_settings:
                    // プログレスダイアログ表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_DISP);
                    return result;
                case R.id.action_sensor_log:
                    // プログレスダイアログ表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SENSOR_LOG_DISP);
                    return result;
                // This item uses vm's progress dialog instead of CameraDialog, and it clears the
                // cached device list after the request is sent.
                case R.id.action_setting_device_setting:
                    vm.showProgressDialog();
                    mSecurityResourceControl.requestSecurityResourceControl(
                            5,
                            VIEW_ITEM.DEVICE_PROFILES_DISP);
                    mSecurityModelInterface.setDeviceListCache(null);
                    return result;
                default:
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached for items not handled above, and also when a JSONException interrupts one of
            // them.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void refleshViewReal() {
        // A voice start that arrived while a stop was pending is ended at once. That call only
        // resets the state and does no redraw; the redraw waits for the next refresh.
        if (mEnumVoiceReqState == VoiceReqState.START_IN_STOP
                && null != mResponseData.mCameraVoiceStart) {
            vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
            mEnumVoiceReqState = VoiceReqState.IDLE;
        } else {
            // Normal path: the voice state is reset, the wait dialog is removed, and both control
            // sets are redrawn from the current JSON.
            mEnumVoiceReqState = VoiceReqState.IDLE;
            // プログレスダイアログ削除
            removeDialog();
            try {
                // 写真、録画停止の切り替え選択
                mPhotoV.setVisibility(View.VISIBLE);
                mPhotoH.setVisibility(View.VISIBLE);
                mMovieV.setVisibility(View.VISIBLE);
                mMovieH.setVisibility(View.VISIBLE);
                mVoiceV.setVisibility(View.VISIBLE);
                mVoiceH.setVisibility(View.VISIBLE);
                mMelodyV.setVisibility(View.VISIBLE);
                mMelodyH.setVisibility(View.VISIBLE);
                mStopV.setVisibility(View.GONE);
                mStopH.setVisibility(View.GONE);
                mRecChronometer.setVisibility(View.GONE);
                mRecordingTxtV.setVisibility(View.GONE);
                mRecordingLayoutH.setVisibility(View.GONE);
                mLullabyTxtV.setVisibility(View.GONE);
                mLullabyTxtH.setVisibility(View.GONE);
                mLullabyLayout.setVisibility(View.GONE);

                // 機器名称表示
                mDeviceTxtV.setText(getAreaDeviceName(mRequestData.mSelectCamera, false));
                mDeviceTxtH.setText(getAreaDeviceName(mRequestData.mSelectCamera));

                viewRecording();

                // 動画写真ファイル保存完了表示
                if (!mResponseData.mRecordManualEnd.isNull("data")
                        && !mResponseData.mRecordManualEnd.optJSONObject("data").isNull("filename")
                        && !mResponseData.mRecordManualEnd.getJSONObject("data")
                                .getString("filename").equals("")) {
                    toastBottomVideoView(getString(R.string.saved));
                    mResponseData.mRecordManualEnd.getJSONObject("data").put("filename", "");
                    //写真、録画停止の切り替え選択
                    mPhotoV.setVisibility(View.VISIBLE);
                    mPhotoH.setVisibility(View.VISIBLE);
                    mMovieV.setVisibility(View.VISIBLE);
                    mMovieH.setVisibility(View.VISIBLE);
                    mVoiceV.setVisibility(View.VISIBLE);
                    mVoiceH.setVisibility(View.VISIBLE);
                    mMelodyV.setVisibility(View.VISIBLE);
                    mMelodyH.setVisibility(View.VISIBLE);
                }

                viewLullaby();

                // 音声ボタン押下中
                if (null != mResponseData.mCameraVoiceStart) {
                    mVoiceV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_voice_pink_act, 0, 0);
                    mVoiceH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_voice_pink_act, 0, 0);
                    mMelodyV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_melody_pink_gray, 0, 0);
                    mMelodyH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_melody_pink_gray, 0, 0);
                    mMelodyV.setEnabled(false);
                    mMelodyH.setEnabled(false);
                    mVoiceStateV.setVisibility(View.VISIBLE);
                    mVoiceStateH.setVisibility(View.VISIBLE);
                } else {
                    // When idle, melody is enabled again, the talking message is hidden and the
                    // bar erase timer restarts.
                    mVoiceV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_pink, 0, 0);
                    mVoiceH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_pink, 0, 0);
                    mMelodyV.setEnabled(true);
                    mMelodyH.setEnabled(true);
                    mVoiceStateV.setVisibility(View.GONE);
                    mVoiceStateH.setVisibility(View.GONE);
                    hideTalkingMeaage();
                    startBarEraseTimer();
                }

                viewTemperature();
                viewMute();

                // エラー表示
                errViewText(mRequestData.mSelectCamera, mStateText);

                alertDisp();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * オルゴールダイアログ表示
     *
     */
    public void showDialogFragmentMelody() {

        // Clears any wait dialog before the chooser replaces mCameraDialog.
        removeDialog();

        int numOfSongs = 0;
        try {
            // A missing or non-numeric numOfSongs leaves the count at 0, giving an empty list. A
            // count of 3 gives three entries, the melody string followed by 1, 2 and 3.
            numOfSongs = mRequestData.mSelectCamera.getInt("numOfSongs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] item_list = new String[numOfSongs];
        for (int i = 0; i < numOfSongs; i++) {
            item_list[i] = getString(R.string.melody) + Integer.toString(i + 1);
        }

        // リストダイアログ処理
        mCameraDialog = CameraDialog.newInstance();
        // The chooser always starts on the first song, whatever is playing. The answer is handled
        // in onClick(DialogInterface, int) under dialog id 10.
        mCameraDialog.setCheckedPos(0);
        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.MELODY);
        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void refleshViewRealTemp() {
        String temperture;
        try {
            // Reads the temperature reply, not the selected camera. A missing data object or
            // temperature shows "--" with the unit; otherwise the text is converted by
            // convTempDisp and the landscape copy takes the portrait text.
            if (mResponseData.mBabyMonitorTempGet.isNull("data")
                    || mResponseData.mBabyMonitorTempGet.optJSONObject("data")
                            .isNull("temperature")) {
                mTemperatureTxtV.setText("--" + mCharUnit);
                mTemperatureTxtH.setText("--" + mCharUnit);
            } else {
                temperture = mResponseData.mBabyMonitorTempGet.optJSONObject("data")
                        .getString("temperature");
                mTemperatureTxtV.setText(convTempDisp(temperture) + mCharUnit);
                mTemperatureTxtH.setText(mTemperatureTxtV.getText());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refleshViewRealCameraState() {
        try {
            // Once the state is flagged as failed, later state replies are ignored until onResume
            // or onPause clears the flag.
            if (!mIsCameraStateNg) {
                viewRecording();
                // A missing data object throws here, and the catch skips every remaining update in
                // this call.
                if (mResponseData.mCameraStateGet.getJSONObject("data")
                        .getBoolean("micForceStop")) {
                    // A forced microphone stop clears the talking state, and the full redraw then
                    // shows the voice button as idle.
                    mResponseData.mCameraVoiceStart = null;
                    refleshViewReal();
                }
                viewAlert();
                viewLullaby();
                viewTemperature();

                // エラー表示
                if (errViewText(mRequestData.mSelectCamera, mStateText)) {
                    mRequestData.mSelectCamera.put("lullabyNo", -1);
                    mRequestData.mSelectCamera.put("recordStatus", 0);
                    stopStream();
                    mIsCameraStateNg = true;
                    refleshViewReal();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 見た目の設定 */
    private void viewSetting() {
        // Also assigns the base-class fields mVideoView, mVideoLayout and mTalkingMessage, which
        // onCreate uses next.
        mVideoView = (SurfaceView) findViewById(R.id.baby_monitor_video);

        mStateText = (TextView) findViewById(R.id.baby_monitor_state_text);
        mDeviceTxtV = (TextView) findViewById(R.id.baby_monitor_device_text_v);
        mDeviceTxtH = (TextView) findViewById(R.id.baby_monitor_device_text_h);

        mTemperatureTxtV = (TextView) findViewById(R.id.temperature_v);
        mTemperatureTxtH = (TextView) findViewById(R.id.temperature_h);

        mPhotoV = (TextView) findViewById(R.id.baby_monitor_photo_v);
        mPhotoH = (TextView) findViewById(R.id.baby_monitor_photo_h);
        mMovieV = (TextView) findViewById(R.id.baby_monitor_movie_v);
        mMovieH = (TextView) findViewById(R.id.baby_monitor_movie_h);
        mVoiceV = (TextView) findViewById(R.id.baby_monitor_voice_v);
        mVoiceH = (TextView) findViewById(R.id.baby_monitor_voice_h);
        mStopV = (TextView) findViewById(R.id.baby_monitor_stop_v);
        mStopH = (TextView) findViewById(R.id.baby_monitor_stop_h);
        mMelodyV = (TextView) findViewById(R.id.baby_monitor_melody_v);
        mMelodyH = (TextView) findViewById(R.id.baby_monitor_melody_h);
        mRecordingTxtV = (TextView) findViewById(R.id.baby_monitor_recording_text_v);
        mRecordingTxtH = (TextView) findViewById(R.id.baby_monitor_recording_text_h);
        mRecordingLayoutH = (LinearLayout) findViewById(R.id.baby_monitor_recording_layout_h);
        mLullabyTxtV = (TextView) findViewById(R.id.lullaby_v);
        mLullabyTxtH = (TextView) findViewById(R.id.lullaby_h);
        mVoiceStateV = (ImageView) findViewById(R.id.voice_state_img_v);
        mVoiceStateH = (ImageView) findViewById(R.id.voice_state_img_h);

        mVideoLayout = (FrameLayout) findViewById(R.id.baby_monitor_video_layout);

        mTempLayout = (LinearLayout) findViewById(R.id.temperature_layout);
        mLullabyLayout = (LinearLayout) findViewById(R.id.lullaby_layout_h);
        mMenuOverflow = (ImageButton) findViewById(R.id.menu_moreoverflow);

        mTalkingMessage = findViewById(R.id.talking_message);

        mPhotoV.setOnClickListener(this);
        mPhotoH.setOnClickListener(this);
        mMovieV.setOnClickListener(this);
        mMovieH.setOnClickListener(this);
        // Voice buttons get touch listeners instead of click listeners, so press and release reach
        // onTouchVoice.
        mVoiceV.setOnTouchListener(this);
        mVoiceH.setOnTouchListener(this);
        mStopV.setOnClickListener(this);
        mStopH.setOnClickListener(this);
        mMelodyV.setOnClickListener(this);
        mMelodyH.setOnClickListener(this);
        mVideoView.setOnTouchListener(this);
        mMenuOverflow.setOnClickListener(this);

        // 機器名称表示
        mDeviceTxtV.setText(getAreaDeviceName(mRequestData.mSelectCamera, false));
        mDeviceTxtH.setText(getAreaDeviceName(mRequestData.mSelectCamera));
    }

    // 縦横切り替え
    private void viewSwitch() {
        if (getIsLandscape()) {
            // Landscape uses the _h chronometer, alert and mute views, hides the portrait header
            // and footer, and shows the landscape ones.
            mRecChronometer = (TextView) findViewById(R.id.baby_monitor_chronometer_h);
            mAlertImage = (TextView) findViewById(R.id.alertImage_h);
            mMuteImage = (ImageView) findViewById(R.id.mute_image_h);
            View mHeaderCameraV = findViewById(R.id.main_header_v);
            mHeaderCameraV.setVisibility(View.GONE);
            findViewById(R.id.main_footer_v).setVisibility(View.GONE);
            findViewById(R.id.main_header_h).setVisibility(View.VISIBLE);
            findViewById(R.id.main_footer_h).setVisibility(View.VISIBLE);
            FrameLayout topLayout = (FrameLayout) findViewById(R.id.movelayouttop);
            LinearLayout underLayout = (LinearLayout) findViewById(R.id.movelayoutunder);
            // 初回非表示
            topLayout.setVisibility(View.INVISIBLE);
            underLayout.setVisibility(View.INVISIBLE);

            addMenuToBar();
            mAnimationManager = new AnimationManager(topLayout, underLayout);
            hideActionBar();
        } else {
            mRecChronometer = (TextView) findViewById(R.id.baby_monitor_chronometer_v);
            mAlertImage = (TextView) findViewById(R.id.alertImage_v);
            mMuteImage = (ImageView) findViewById(R.id.mute_image_v);
            View mHeaderCameraV = findViewById(R.id.main_header_v);
            mHeaderCameraV.setVisibility(View.VISIBLE);
            findViewById(R.id.main_footer_v).setVisibility(View.VISIBLE);
            findViewById(R.id.main_header_h).setVisibility(View.GONE);
            findViewById(R.id.main_footer_h).setVisibility(View.GONE);
            findViewById(R.id.movelayouttop).setVisibility(View.GONE);
            findViewById(R.id.movelayoutunder).setVisibility(View.GONE);
            // Portrait has no moving bars, so the manager gets nulls and the bar layouts stay
            // GONE.
            mAnimationManager = new AnimationManager(null, null);
            showActionBar();
        }
        mAnimationManager.setAnimation();
        // Listeners are set again on each switch because the alert and mute fields now point at
        // the other orientation's views.
        mAlertImage.setOnClickListener(this);
        mMuteImage.setOnClickListener(this);
    }

    private void viewRecording() {
        // Width 0 with a weight lets the weight alone size the temperature area inside its
        // LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.FILL_PARENT);

        param.weight = 0.4f;
        mTempLayout.setLayoutParams(param);

        // optInt gives 0 when recordStatus is missing, which is treated as not recording.
        int recordStatus = mRequestData.mSelectCamera.optInt("recordStatus");

        if (recordStatus == 0) {
            //写真、録画停止の切り替え選択
            stopCountDownTimer();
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
            param.weight = 0.3f;
            mTempLayout.setLayoutParams(param);

            // viewRecTime drives the chronometer of the current orientation.
            viewRecTime(mRecChronometer);

            mRecChronometer.setVisibility(View.VISIBLE);
            mRecordingTxtV.setVisibility(View.VISIBLE);

            mRecordingLayoutH.setVisibility(View.VISIBLE);
            //写真、録画停止の切り替え選択
            mPhotoV.setVisibility(View.INVISIBLE);
            mPhotoH.setVisibility(View.INVISIBLE);
            mMovieV.setVisibility(View.GONE);
            mMovieH.setVisibility(View.GONE);
            mStopV.setVisibility(View.VISIBLE);
            mStopH.setVisibility(View.VISIBLE);

            // For example, a recordStatus of 3 yields the sensor recording icon through the table
            // filled in onCreate.
            final int id = mMapRecStatusToId.get(recordStatus);
            mRecordingTxtV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            mRecordingTxtH.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);

            // 横持ちは録画中は写真ボタン非表示
            if (getIsLandscape()) {
                mPhotoV.setVisibility(View.GONE);
                mPhotoH.setVisibility(View.GONE);
            }
        }
    }

    public void viewTemperature() {
        String temperture;
        try {
            // Reads the selected camera's temperature, not the temperature reply that
            // refleshViewRealTemp uses; a null or missing value shows "--" with the unit.
            if (mRequestData.mSelectCamera.isNull("temperature")) {
                mTemperatureTxtV.setText("--" + mCharUnit);
                mTemperatureTxtH.setText("--" + mCharUnit);
            } else {
                temperture = mRequestData.mSelectCamera.getString("temperature");
                mTemperatureTxtV.setText(convTempDisp(temperture) + mCharUnit);
                mTemperatureTxtH.setText(mTemperatureTxtV.getText());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewLullaby() {
        try {
            // 音声ボタンを押している間は変化させない
            if (null == mResponseData.mCameraVoiceStart) {
                int lulabyNo = mRequestData.mSelectCamera.optInt("lullabyNo");
                // For example, a lullabyNo of 0 shows the melody string followed by 1, switches
                // the melody button to a stop icon, and stores 0 in the stop request.
                if (lulabyNo >= 0) {
                    mLullabyTxtV.setVisibility(View.VISIBLE);
                    mLullabyTxtV.setText(getString(R.string.melody) + Integer.toString((lulabyNo + 1)));
                    mLullabyTxtH.setVisibility(View.VISIBLE);
                    mLullabyTxtH.setText(getString(R.string.melody) + Integer.toString((lulabyNo + 1)));
                    mLullabyLayout.setVisibility(View.VISIBLE);
                    mMelodyV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_stop_pink, 0, 0);
                    mMelodyH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_stop_pink, 0, 0);
                    mRequestData.mBabyMonitorSongStop.put("lullabyNo", lulabyNo);
                } else {
                    mLullabyTxtV.setVisibility(View.GONE);
                    mLullabyTxtH.setVisibility(View.GONE);
                    mLullabyLayout.setVisibility(View.GONE);
                    mMelodyV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_melody_pink, 0, 0);
                    mMelodyH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_melody_pink, 0, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {

        HmdectLog.i("connect is " + connect);

        switch (connect) {
        // Stops the stream and the periodic state timer, marks the camera unreachable, then reruns
        // the state check so the error display and lock logic can apply.
        case 1:
        case 4:
            // 切断
            try {
                stopStream();
                ModelInterface.getInstance().stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // deviceStatus:-1(接続不可)
                mRequestData.mSelectCamera.put("deviceStatus", -1);
                // エラー表示
                refleshViewRealCameraState();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
}
