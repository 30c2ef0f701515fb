/*
 * Shared base for the HD camera screens: it maps mute and talk actions onto numeric audio-control
 * codes, sizes the video surface to the stream's aspect ratio, runs an adaptive bitrate loop and
 * enforces a no-operation timeout. The bitrate loop starts when a stream-info WebAPI response
 * arrives. It samples packet loss on mHandler and counts good and bad samples against thresholds
 * derived from the current bitrate. When a threshold is reached it sends a temporary max-bitrate
 * request, and the response to that request resumes the loop. User interaction restarts the
 * no-operation timer, and onStop cancels that timer along with any pending surface resize.
 * Subclasses fill in empty hooks such as the updateView* displays and
 * refleshViewRealCameraStateSync.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor.HdcamSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamDetectionAreaSettingFragment;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamVideoBrightnessFragment;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamVideoUpsideDownFragment;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingListActivity;
import com.zennolor.psn.android.hmdect.view.CustomPopUpMenu;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HDカメラアクティビティの基底クラス
 * 
 */
public abstract class BaseHdcamActivity extends BaseCameraActivity {


    public static final int   TALK_MODE_HALF_DUPLEX = 0;
    public static final int   TALK_MODE_PUSH_TO_TALK = 1;

    /**
     * Non-operation timeouts in milliseconds: 3*60*1000 = 180000 (3 minutes) for the
     * settings-style screens, and 30*60*1000 = 1800000 (30 minutes) for the recording screens when
     * away from the home network.
     */
    public static final int NON_OPE_IN_HOUSE= 3*60*1000;
    public static final int NON_OPE_OUT_HOUSE= 30*60*1000;

    /**
     * Set true while the voice button is held down and false on release or cancel, so other click
     * handling can tell that a talk press is in progress.
     */
    protected boolean mIsAvoidOnClickWhenTalking;

    /**
     * Last recording time handed to startRecTimeDisplay; a smaller value on the next call is taken
     * as the start of a new recording.
     */
    private long  mLastDurationTime;
    /**
     * Single reusable Runnable, so removeCallbacks can drop an earlier pending resize before a new
     * one is posted.
     */
    private DelayAdjustView mDelayAdjustView = new DelayAdjustView();

    private CameraResponseData mCameraResponseData = CameraResponseData.getInstance();

    /**
     * The error and success counters count consecutive bad or good loss-rate samples. When a
     * counter reaches its threshold, a lower or higher temporary bitrate is requested. Thresholds
     * are recomputed each time a check is scheduled, because the selected bitrate may have
     * changed.
     */
    private int mBitrateErrorCount = 0;
    private int mBitrateErrorCountThresholds;
    boolean mIsBitrateMonitoring = false;
    /**
     * Passed to getHdcamDownBitrate. It is reset to true on every good, middling or sent sample,
     * and it is cleared only by a bad sample whose loss rate is below 20.
     */
    private boolean mIsHighRateError;
    private int mBitrateSuccessCount = 0;
    private int mBitrateSuccessCountThresholds;
    /**
     * Bitrate of the outstanding temporary max-bitrate request; it is copied into
     * CameraRequestData only when the response arrives.
     */
    private int mSendTemporaryBitrate;
    private CountDownTimer            mTimerNonOperation = null;

    /**
     * Temperatures at or below this value are not displayed; convTempDisp returns null for them.
     */
    static final private int MIN_TEMPERATURE = -20;
    static final public int CAMERA_STATUS_NORMAL      = 0;
    static final public int CAMERA_STATUS_OUT_OF_RANGE= 1;
    static final public int CAMERA_STATUS_ERROR       = 2;
    /**
     * A selected bitrate of 0 means the current bitrate could not be obtained, so the calc methods
     * fall back to defaults.
     */
    static final private int FAIL_TO_GET_NOW_BITRATE = 0;
    static final private int BITRATE_COUNT_INIT = 0;

    /**
     * When true, setAudioControl remaps codes 0→1 and 2→3, and viewMute always shows the mute-off
     * image.
     */
    protected boolean mIsShutterClose;

    protected TextView mVoiceV;
    protected TextView mVoiceH;
    protected HdcamRecCountDownTimer mHdcamRecTimeCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the state mismatch check finishes this activity and redirects it, the timer and the
        // temperature unit are skipped, because the screen is going away.
        if(!adjustStateMismatchForCameraList()){
            startTimerNonOperation();
            // Read once at creation; convTempDisp compares it with the Celsius string to choose
            // the output unit.
            mCharUnit = SecuritySettingsUtility.getString(getContentResolver(), "hdcam_temperature_unit", "");
        }
    }
    /**
     * setVoiceIcon
     */
    protected void setTalkModeIcon(){

        int displayMode = getResources().getConfiguration().orientation;

        // Only the non-half-duplex talk mode swaps the voice icons here; both voice views get the
        // same drawable, which is chosen by the current orientation.
        if(mResponseData.isTalkModeHalfDuplex()){

        } else{
            int res;
            if(displayMode == Configuration.ORIENTATION_PORTRAIT){
                res = R.drawable.selector_bt_voice_hdcam_h;
            } else{
                res = R.drawable.selector_bt_voice_hdcam;
            }
            setCompoundDrawablesTop(mVoiceV, res);
            setCompoundDrawablesTop(mVoiceH, res);
        }
    }

    protected void onStop() {
        // Drops any resize still queued on the video view so it cannot run against a stopped
        // activity; the non-operation timer is stopped after super.onStop.
        if(mDelayAdjustView != null && mVideoView != null) {
            mVideoView.removeCallbacks(mDelayAdjustView);
        }
        super.onStop();
        stopTimerNonOperation();
    }


    protected void viewAlertHdcam() {
        try {
            if(null != mRequestData.mSelectCamera) {
                // A missing or JSON-null alertStatus leaves the alert view unchanged; values 0 to
                // 2 hide it or show it blue or red, and any other value also leaves it unchanged.
                if(!mRequestData.mSelectCamera.isNull("alertStatus")) {
                    int ret = mRequestData.mSelectCamera.getInt("alertStatus");
                    switch(ret) {
                    case 0:
                        mAlertImage.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        mAlertImage.setVisibility(View.VISIBLE);
                        mAlertImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_camera_alert_blue, 0, 0);
                        mAlertImage.setTextColor(getResources().getColor(R.color.hmdect_text_blue));
                        mAlertImage.setEnabled(true);
                        break;
                    case 2:
                        mAlertImage.setVisibility(View.VISIBLE);
                        mAlertImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_camera_alert_red, 0, 0);
                        mAlertImage.setTextColor(getResources().getColor(R.color.hmdect_text_red));
                        mAlertImage.setEnabled(true);
                        break;
                    default:
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed camera data is reported to the user as a communication error, not silently
            // ignored.
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP RESPONSE Error. : Get Status(10307) JSONException");
        }
    }

    public String getAreaDeviceName(boolean single){
        /* カメラ未登録時対応 */
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
        // Returns an empty name when there is no connected HD camera data, for example when no
        // camera is registered.
        if (data == null) {
            return "";
        }

        return data.deviceName;
    }

    public String getArea(){
        /* カメラ未登録時対応 */
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
        if (data == null) {
            return "";
        }

        // A location id of exactly 31 yields an empty area name; any other id is looked up through
        // the model interface.
        if (data.locationId == 31) {
            return "";
        } else {
            return mSecurityModelInterface.getLocationName(data.locationId);
        }
    }

    protected void startBarEraseTimer() {
        HmdectLog.d("[HD_CAMERA_LOG]startBarEraseTimer");
        // Cancels any earlier timer first, so only one erase countdown runs at a time.
        stopBarEraseTimer();
        // The bar is hidden automatically only when it is visible and no half-duplex talk is
        // active; during half-duplex talk it stays on screen.
        if(mAnimationManager != null && mAnimationManager.isVisible()
                && !(mResponseData.isTalkModeHalfDuplex() && mResponseData.mHdcamCameraVoiceStart != null)){
            // One-shot 4-second delay; the 1-second ticks do nothing.
            mBarEraseTimer = new CountDownTimer(4000L, 1000){

                public void onTick(long millisUntilFinished){
                    // nop
                }

                public void onFinish() {
                    // The animation runs only while mBarEraseTimer still refers to a timer, so a
                    // timer that was cleared before finishing does not hide the bar.
                    if(mBarEraseTimer != null){
                        mAnimationManager.startAnimation();
                    }
                    mBarEraseTimer = null;
                }
            }.start();
        }
    }

    /**
     * Viewに遅延してサイズ調整の呼び出しを行う
     */
    protected void delayedAdjustSurfaceViewSize() {
        HmdectLog.i("[HD_CAMERA_LOG]delayedAdjustSurfaceViewSize");
        // Removing before posting collapses repeated calls into one resize, which runs on the UI
        // thread after the work already queued there.
        if (mDelayAdjustView != null) {
            /** 呼び出しのすべて取り消し */
            mVideoView.removeCallbacks(mDelayAdjustView);
            /** 画面表示要求 */
            mVideoView.post(mDelayAdjustView);
        } else {
            HmdectLog.e("[HD_CAMERA_LOG]mDelayAdjustView is null.");
        }
    }

    /**
     * Viewのサイズ取得して、調整を行う
     */
    protected void delayAdjustView() {
        adjustSurfaceViewSize();
    }

    @Override
    public LinearLayout.LayoutParams adjustSurfaceViewSize() {
        // The surface is sized through its holder's setFixedSize; nothing is done when the view or
        // its holder is missing.
        if (mVideoView != null && mVideoView.getHolder() != null) {
            HmdectLog.i("[HD_CAMERA_LOG]adjustSurfaceViewSize");
            // 画面サイズの取得
            Display display = getWindowManager().getDefaultDisplay();
            Point p = new Point();
            display.getSize(p);

            int fixWidth = p.x;
            int fixHeight = p.y;
            int height = mSecurityNetworkInterface.getHeight();
            int width = mSecurityNetworkInterface.getWidth();

            // Landscape fits the stream to the screen height, then falls back to the screen width
            // if that is too wide. Example: screen 1600x1080 with a 1920x1080 stream gives
            // fixWidth = 1080*1920/1080 = 1920 > 1600, so fixWidth = 1600 and fixHeight =
            // 1600*1080/1920 = 900.
            if(getIsLandscape()) {
                // サイズ補正
                final Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //画面の高さに合わせ、画像のAspect Rate維持
                fixWidth = (fixHeight * width)/height;
                if (fixWidth > p.x) {
                    // 画面にAspectが合わなくなった場合は、画面横幅に合わせる
                    fixWidth = p.x;
                    fixHeight = (fixWidth * height)/width;
                }
            }
            else {
                // Portrait keeps the full screen width and scales the height by integer division.
                // Example: screen width 1080 with a 1920x1080 stream gives 1080*1080/1920 = 607.
                fixHeight = (fixWidth * height)/width;
            }

            mVideoView.getHolder().setFixedSize(fixWidth, fixHeight);
        }
        return null;
    }

    /**
     * 音声の上の文字、アイコンを変える
     * 通話中、停止中の文字、アイコンを表示
     * 
     * @param resource
     */
    protected void setCompoundDrawablesTop(TextView textView, int resource) {
        HmdectLog.i("[HD_CAMERA_LOG]setCompoundDrawablesTop");

        // A null view is skipped, so callers may pass voice views that the current layout lacks.
        if (textView!=null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
        }

    }

    /**
     * Audio関連の制御
     * 
     * @param audioControl
     */
    protected void setAudioControl(int audioControl) {
        HmdectLog.i("[HD_CAMERA_LOG]setAudioControl audioControl=" + audioControl);
        // Audio codes are 0 to 3. Here they are passed through unchanged unless the shutter is
        // closed; in that case 0 becomes 1 and 2 becomes 3. Any other code is sent as given.
        switch (audioControl) {
        // モード設定
        case 0:
            // シャッターOFFの場合はモードを切り替える
            if (mIsShutterClose) {
                audioControl = 1;
            }
            break;

        // 一時解除 -> マイクON
        case 2:
            // シャッターOFFのときは、一時解除は行わない
            if (mIsShutterClose) {
                audioControl = 3;
            }
            break;
        default:
            break;
        }
        HmdectLog.i("[HD_CAMERA_LOG]setAudioControl Execution audioControl=" + audioControl);
        mSecurityNetworkInterface.setAudioControl(audioControl);
    }

    @Override
    public void viewMute() {
        HmdectLog.i("[HD_CAMERA_LOG]viewMute");

        // シャッター制御の場合は、OFFの画像に変更
        if (mIsShutterClose) {
            mMuteImage.setImageResource(R.drawable.hdcam_camera_mute_off);
        } else if (mResponseData.mHdcamCameraVoiceStart != null) {

            // 通話モードのチェック
            if (mResponseData.isTalkModeHalfDuplex()) {
                mMuteImage.setImageResource(R.drawable.hdcam_camera_mute_on);
            } else{
                mMuteImage.setImageResource(R.drawable.hdcam_camera_mute_off);
            }
        } else {
            if (mIsAudioStreamMuted) {
                mMuteImage.setImageResource(R.drawable.hdcam_camera_mute_off);
            } else {
                mMuteImage.setImageResource(R.drawable.hdcam_camera_mute_on);
            }
        }
    }

    @Override
    public void onClickMute() {
        HmdectLog.i("[HD_CAMERA_LOG]onClickMute");

        // Mute toggling is ignored during a talk session. Otherwise it sends code 2 to unmute or 3
        // to mute, flips the flag and refreshes the icon.
        if (mResponseData.mHdcamCameraVoiceStart == null) {
            if (mIsAudioStreamMuted) {
                setAudioControl(2);
                mIsAudioStreamMuted = false;
            } else {
                setAudioControl(3);
                mIsAudioStreamMuted = true;
            }
            viewMute();
        }
    }

    protected void onTouchVoice(View v, MotionEvent event){
        HmdectLog.i("[HD_CAMERA_LOG]onTouchVoice");

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HmdectLog.d("[HD_CAMERA_LOG]onTouchVoice : ACTION_DOWN");
            // クリック回避処理
            if (isClickEvent()) {

                if (mIsCameraStateNg) {
                    // カメラステータス異常時の操作規制
                    vm.toastShow(R.string.cant_operate);
                } else {
                    // Order matters: the wait dialog and the VM start request come first, then the
                    // icons change. The request state is marked START before the release handler
                    // can run, so a quick release is recognised.
                    refleshView();

                    mIsAvoidOnClickWhenTalking=true;
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    // 通話開始をＶＭに通知
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_START);

                    // 通話中アイコンに変更
                    setCompoundDrawablesTop(mVoiceV, R.drawable.hdcam_bt_hd_voice_l_act);
                    setCompoundDrawablesTop(mVoiceH, R.drawable.hdcam_bt_hd_voice_act);

                    // voice state 開始。
                    mEnumVoiceReqState = VoiceReqState.START;

                    // 通話中は現在の向きで画面を固定する
                    Configuration configuration = getResources().getConfiguration();
                    // Rotation is relative to the device's natural orientation, so the current
                    // orientation decides which fixed orientation matches. Example: ROTATION_90
                    // while the configuration is landscape locks LANDSCAPE, but ROTATION_90 while
                    // it is portrait locks REVERSE_PORTRAIT.
                    int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    HmdectLog.i("[HD_CAMERA_LOG] Rotation fixed. orientation=" + configuration.orientation + " rotation="
                            + rotation);
                    switch (rotation) {
                    case Surface.ROTATION_90:
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case Surface.ROTATION_180:
                        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    case Surface.ROTATION_270:
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    }

                    // Code 1 is sent after the orientation lock; with the shutter closed it is not
                    // remapped.
                    setAudioControl(1);
                    showTalkingMessage();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            HmdectLog.d("[HD_CAMERA_LOG]onTouchVoice : ACTION_UP");
            // Release or cancel unlocks the orientation and restores stream audio from the mute
            // flag, with 3 when muted and 2 otherwise.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mIsAvoidOnClickWhenTalking=false;
            if (mIsAudioStreamMuted) {
                // 音が出ないようにする
                setAudioControl(3);
            } else {
                // 一時解除
                setAudioControl(2);
            }

            // If the start request is still pending, START_IN_STOP records that the button was
            // released and end is sent right away. If a talk session is already active, end is
            // sent as well. In any other case no end request goes out.
            if (mEnumVoiceReqState == VoiceReqState.START) {
                // APIの処理待ち時にUPされた情報
                mEnumVoiceReqState = VoiceReqState.START_IN_STOP;
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                // 通話終了をＶＭに通知
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
            } else if (mResponseData.mHdcamCameraVoiceStart != null) {
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                // 通話終了をＶＭに通知
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
            }
        }
    }

    @Override
    public void onKeyDownVolume() {

        // Pressing volume down while muted and not talking unmutes the stream; in every other case
        // it does nothing here.
        if (mResponseData.mHdcamCameraVoiceStart == null && mIsAudioStreamMuted) {
            setAudioControl(2);
            mIsAudioStreamMuted = false;
            viewMute();
        }
    }

    /**
     * ミュートをOnOffする
     * 
     * @param mute
     */
    protected void setMute(boolean mute) {
        HmdectLog.i("[HD_CAMERA_LOG]setMute mute=" + mute + " mIsAudioStreamMuted=" + mIsAudioStreamMuted);

        // During a talk session mute maps to codes 1 and 0; outside it, to 3 and 2.
        // mIsAudioStreamMuted is not changed here.
        if (mResponseData.mHdcamCameraVoiceStart != null) {
            if (mute) {
                setAudioControl(1);
            } else {
                setAudioControl(0);
            }
        } else {
            if (mute) {
                setAudioControl(3);
            } else {
                setAudioControl(2);
            }
        }

        viewMute();
    }

    @Override
    protected String getSaveDeviceName() {
        // File name prefix from resources followed by the connected camera's number.
        return new StringBuilder(getString(R.string.hdcam_photo_file_name)).append(mSecurityModelInterface.getCurrentConnectedHdcamNumber()).toString();
    }

    @Override
    public void refleshViewRealCameraState() {
        // Routes through a synchronized hook so that concurrent refresh calls run one at a time;
        // here the hook is empty.
        refleshViewRealCameraStateSync();
    }

    protected synchronized void refleshViewRealCameraStateSync() {

    }

    /**
     * ListViewの最初のVisibleのItem番号をを返す
     * 
     * @return ListViewの最初のVisibleのItem番号
     */
    public int getListViewFirstVisible() {
        // Default of -1 for screens without a list; subclasses with a list override it.
        return -1;
    }

    /**
     * ListViewの最終のVisibleのItem番号をを返す
     * 
     * @return ListViewの最終のVisibleのItem番号
     */
    public int getListViewLastVisible() {
        return -1;
    }

    public void setUpdateBtnEnableByItemState() {
    }
    @Override
    public String convTempDisp(String strTemp) {

        String strOut = null;
        float fTemp;
        int iTemp;

        // 温度変換
        if (strTemp != null) {
            // A non-numeric string throws NumberFormatException out of this method; null input
            // returns null.
            fTemp = Float.parseFloat(strTemp);

            if (fTemp <= MIN_TEMPERATURE) {
                return strOut;
            }

            // Celsius rounds directly; any other unit converts. Example: "23.6" gives "24" in
            // Celsius, and 9/5*23.6+32 = 74.48, which gives "74" in the other unit.
            if (mCharUnit.equals(getString(R.string.temp_c))) {
                strOut = String.valueOf(Math.round(fTemp));

            } else {
                iTemp = convCtoF(fTemp);
                strOut = String.valueOf(iTemp);
            }
        }

        return strOut;
    }

    /**
     * セルシウス温度から華氏温度へ変換します
     *
     * @param cTemp セルシウス温度
     * @return 華氏温度
     */
    private static int convCtoF(float cTemp) {
        return Math.round((9f/5f) * cTemp + 32f);
    }

    public String getHdcamSettingTempeLowerLimit() {
        String ret = "";
        JSONObject funcSetting = mCameraResponseData.getHdcamSettingFunction();
        try {
            // Joins the integer and fractional parts with a dot, so 5 and 3 become "5.3"; a
            // missing key returns "".
            int hensa = funcSetting.getInt("tempeLowerLimitUp");
            int tani = funcSetting.getInt("tempeLowerLimitDown");
            ret = hensa+ "." +tani;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getHdcamSettingTempeUpperLimit() {
        String ret = "";
        JSONObject funcSetting = mCameraResponseData.getHdcamSettingFunction();
        try {
            int hensa = funcSetting.getInt("tempeUpperLimitUp");
            int tani = funcSetting.getInt("tempeUpperLimitDown");
            ret = hensa+ "." +tani;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    protected void stopStream() {
        // The VM is told to stop the live view before the base class stops the stream.
        vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_STOP_LIVE);
        super.stopStream();
    }
    

    @Override
    protected void abnormalTermination() {
        try {
            // Whether or not the cancel succeeds, the user sees a communication error; only the
            // log text differs.
            ExtDeviceNetworkInterface.getInstance().jsonCancelHDCamera();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "Unexpected Exception.");
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "Unexpected Exception with ExtDeviceNetworkException.");
        }
    }

    /**
     * 日付フォルダを削除する
     */
    protected void sendRequestDeleteFolderDateRecord() {
        try {
            JSONArray newArray = new JSONArray();
            JSONArray deleteList = new JSONArray();
            JSONObject obj = new JSONObject();
            // 送信用データ.録画日リスト
            obj.put("recordDate", mRequestData.mRecordListGet.getString("recordDate"));
            deleteList.put(obj);

            /** プログレスバーを表示する */
            if(vm.getView() ==VIEW_KEY.HDCAM_REC_PLAY) {
                showDialogFragment(CameraDialog.PLEASE_WAIT);
            }
            else if (vm.getView() ==VIEW_KEY.HDCAM_RECORDING_LIST) {
                showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
            }
            mRequestData.mRecordListAtDateDel.put("deleteList", deleteList);
            // The local date's recording array is replaced with an empty array before the delete
            // request goes out.
            mResponseData.mRecordListDateGet.getJSONObject("data").put("Recoding", newArray);
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_SELECT_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void startBitreateMonitoring() {
        HmdectLog.i("startBitreateMonitoring BitrateMode:" + mSecurityModelInterface.getHdcamBitRateMode());

        // Counters and the high-rate flag are reset, and the thresholds and loss sampler are
        // initialised before the flag is set and the first check is posted.
        mBitrateErrorCount = BITRATE_COUNT_INIT;
        updateViewDown(mBitrateErrorCount);

        mBitrateSuccessCount = BITRATE_COUNT_INIT;
        updateViewUp(mBitrateSuccessCount);

        mIsHighRateError = true;
        mBitrateErrorCountThresholds = calcDownThesholdsFromBitrate();
        mBitrateSuccessCountThresholds = calcUpThesholdsFromBitrate();

        mSecurityNetworkInterface.initVideoPacketLossRate(calcSampleBuffer());
        mIsBitrateMonitoring = true;
        addBitreateMonitoringTask();
    }

    protected void stopBitreateMonitoring() {
        HmdectLog.i("stopBitreateMonitoring");
        // Clearing the flag stops the rescheduling, and removing callbacks drops a check that is
        // already queued.
        mIsBitrateMonitoring = false;
        clearBitreateMonitoring();
    }

    private void clearBitreateMonitoring() {
        mHandler.removeCallbacks(mBitrateCheck);
    }

    private void addBitreateMonitoringTask() {
        clearBitreateMonitoring();
        // ・モニタリング中のみ、モニタリングを行う。
        // ・HDカメラ画像表示中以外はモニタリングを行わない。
        if (mIsBitrateMonitoring && vm.getView() == VIEW_KEY.HD_CAMERA) {
            mBitrateErrorCountThresholds = calcDownThesholdsFromBitrate();
            mBitrateSuccessCountThresholds = calcUpThesholdsFromBitrate();
            mHandler.postDelayed(mBitrateCheck, calcIntervalOfCheckBitrateError());
        }
    }

    private void sendTemporaryMaxBitrateRequest(int bitrate) {
        HmdectLog.d("sendTemporaryMaxBitrateRequest "
                + "Bitrate:" + CameraRequestData.getInstance().getSelectCameraBitrate()
                + " NewBitrate" + bitrate
                + " BitrateErrorCount:" + mBitrateErrorCount
                + " BitrateSuccessCount:" + mBitrateSuccessCount
                + " IsHighRateError:" + mIsHighRateError
                + " BitrateMode:" + mSecurityModelInterface.getHdcamBitRateMode());

        mSendTemporaryBitrate = bitrate;

        // During a firmware update the request is skipped and monitoring just continues. Otherwise
        // the next check waits for the response in notifyWebAPICallback, or is scheduled at once
        // if sending throws.
        if (!mSecurityModelInterface.isHdcamFirmwareUpdating()) {
            sendSetTemporaryMaxBitrateRequest();
        } else {
            HmdectLog.d("During the firmware update. Request Code:10128");
            addBitreateMonitoringTask();
        }
        // Counters restart from zero after every bitrate change, so the new rate must earn its own
        // run of samples.
        updateViewSPBitrate(mSendTemporaryBitrate);
        mBitrateErrorCount = BITRATE_COUNT_INIT;
        updateViewDown(mBitrateErrorCount);
        mBitrateSuccessCount = BITRATE_COUNT_INIT;
        updateViewUp(mBitrateSuccessCount);
        mIsHighRateError = true;
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        HmdectLog.i("notifyWebAPICallback ReqestCode=" + data.getId());
        switch (data.getId()) {
        case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STREAM_INFO:
        {
            // The loop is started only once per monitoring session; later stream-info responses do
            // nothing while it is running.
            if (!mIsBitrateMonitoring) {
                startBitreateMonitoring();
            }
            break;
        }
        case ExtDeviceNetworkInterface.HDCAM_JSON_SET_TEMP_MAX_BITRATE:
        {
            // Only a successful response commits the pending bitrate and resumes the sampling
            // loop.
            CameraRequestData.getInstance().setSelectCameraBitrate(mSendTemporaryBitrate);
            addBitreateMonitoringTask();
            break;
        }
        default:
            super.notifyWebAPICallback(data);
            break;
        }
    }

    private int calcSampleBuffer() {
        int width = mSecurityNetworkInterface.getWidth();
        // Default sample buffer of 400, used when the selected camera has no framerate.
        int sampleBuffer = 400;
        CameraRequestData requestData = CameraRequestData.getInstance();
        try {
            int framerate = requestData.mSelectCamera.getInt("framerate");
            sampleBuffer =
                    mSecurityModelInterface.getHdcamSettingSampleBuffer(width, framerate);
        } catch (JSONException e) {
            HmdectLog.w("Not found. name:framerate");
            e.printStackTrace();
        }
        return sampleBuffer;
    }

    /**
     * Uses the rounded-up bitrate; a bitrate of 0 (unknown) falls back to the resolution's default
     * bitrate.
     */
    private int calcDownThesholdsFromBitrate() {
        int downThresholds = -1;
        int bitratePl = CameraRequestData.getInstance().getSelectCameraBitrate();
        if (bitratePl == FAIL_TO_GET_NOW_BITRATE) {
            HmdectLog.d("Fail to get latest Bitrate. So Default Thresholds set.\n");
            bitratePl = mSecurityModelInterface.getHdcamDefaultBitrateForResolution();
        }
        int bitrate = mSecurityModelInterface.roundUpBitrate(bitratePl);
        downThresholds =
                mSecurityModelInterface.getHdcamBitrateErrorCountThresholds(bitrate);
        HmdectLog.d("bitrateErrorCountThresholds = " + downThresholds);

        return downThresholds;
    }

    private int calcUpThesholdsFromBitrate() {
        int upThresholds = -1;
        int bitratePl = CameraRequestData.getInstance().getSelectCameraBitrate();
        if (bitratePl == FAIL_TO_GET_NOW_BITRATE) {
            HmdectLog.d("Fail to get latest Bitrate. So Default Thresholds set.\n");
            bitratePl = mSecurityModelInterface.getHdcamDefaultBitrateForResolution();
        }
        // The up threshold uses the rounded-down bitrate, while the down side rounds up.
        int bitrate = mSecurityModelInterface.roundDownBitrate(bitratePl);
        upThresholds =
                mSecurityModelInterface.getHdcamBitrateSuccessCountThresholds(bitrate);

        HmdectLog.d("bitrateSuccessCountThresholds = " + upThresholds);
        return upThresholds;
    }

    private int calcIntervalOfCheckBitrateError() {
        // Default interval of 300, which goes to postDelayed as milliseconds, when the current
        // bitrate is unknown; the default bitrate is only logged.
        int intervalTime = 300;
        int defaultBitratePl = mSecurityModelInterface.getHdcamDefaultBitrateForResolution();
        HmdectLog.d("defaultBitrate = " + defaultBitratePl);
        int bitratePl = CameraRequestData.getInstance().getSelectCameraBitrate();
        if (bitratePl == FAIL_TO_GET_NOW_BITRATE) {
            // 現在のBitrateが取得失敗した場合はデフォルトの監視インターバルを利用する。
            HmdectLog.d("Fail to get latest Bitrate. So Default interval tiem set.\n"
                    + "intervalTimeResult = " + intervalTime);
         } else {
             int bitrate = mSecurityModelInterface.roundUpBitrate(bitratePl);
             intervalTime = mSecurityModelInterface.getHdcamBitrateErrorCheckInterval(bitrate);
             HmdectLog.d("Success to calc intervalTime"
                     + " : nowBitrate = " + bitratePl
                     + " , intervalTimeResult = " + intervalTime);
         }

        return intervalTime;
    }

    private int getDownBitrate() {
        int bitratePl = CameraRequestData.getInstance().getSelectCameraBitrate();
        int downBitrate = FAIL_TO_GET_NOW_BITRATE;
        // Returns -1 when the bitrate is unknown; the caller then skips the change and keeps
        // sampling.
        if (bitratePl == FAIL_TO_GET_NOW_BITRATE) {
            HmdectLog.w("Not found. name:bitrate");
            downBitrate = -1;
        } else {
            int bitrate = mSecurityModelInterface.roundUpBitrate(bitratePl);
            // mIsHighRateError lets the model choose a different step down depending on how high
            // the recent losses were.
            downBitrate = mSecurityModelInterface.getHdcamDownBitrate(bitrate, mIsHighRateError);
        }
        return downBitrate;
    }

    private int getUpBitrate() {
        int bitratePl = CameraRequestData.getInstance().getSelectCameraBitrate();
        int upBitrate = FAIL_TO_GET_NOW_BITRATE;
        if (bitratePl == FAIL_TO_GET_NOW_BITRATE) {
            HmdectLog.w("Not found. name:bitrate");
            upBitrate = -1;
        } else {
            // The up step is based on the rounded-down bitrate; -1 again means there is no change
            // to send.
            int bitrate = mSecurityModelInterface.roundDownBitrate(bitratePl);
            upBitrate = mSecurityModelInterface.getHdcamUpBitrate(bitrate);
        }
        return upBitrate;
    }

    private void sendSetTemporaryMaxBitrateRequest() {
        HmdectLog.i("sendSetTemporaryMaxBitrateRequest bitrate:" + mSendTemporaryBitrate);

        try {
            JSONObject request = new JSONObject();
            // The body carries only maxBitrate; a failure to build or send it resumes sampling so
            // the loop does not stall.
            request.put("maxBitrate", mSendTemporaryBitrate);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_TEMP_MAX_BITRATE, request);
        } catch (JSONException e) {
            e.printStackTrace();
            addBitreateMonitoringTask();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            addBitreateMonitoringTask();
        }
    }

    private Runnable mBitrateCheck = new Runnable() {
        public void run() {
            float lossRate = mSecurityNetworkInterface.getVideoPacketLossRate();
            updateViewLossRate(lossRate);
            // Three bands: at or below the success threshold counts as good, below the error
            // threshold resets both counters, and anything else counts as bad.
            if (lossRate <= mSecurityModelInterface.getPacketSuccessThreshold()) {   // 良好
                mBitrateErrorCount = BITRATE_COUNT_INIT;
                updateViewDown(mBitrateErrorCount);
                mIsHighRateError = true;
                HmdectLog.d("LossRate:" + lossRate + " BitrateErrorCount:" + mBitrateErrorCount + " mIsHighRateError:" + mIsHighRateError);
                mBitrateSuccessCount++;
                updateViewUp(mBitrateSuccessCount);
                HmdectLog.d("LossRate:" + lossRate + " BitrateSuccessCount:" + mBitrateSuccessCount);
                if (mBitrateSuccessCount < mBitrateSuccessCountThresholds) {
                    addBitreateMonitoringTask();
                } else {
                    int successRate = mSecurityNetworkInterface.getDecodeSuccessRate();
                    // When the decode success rate is 0, the count is held at the threshold
                    // instead of raising the bitrate, so the next good sample retries the check.
                    if (successRate == 0) {
                        mBitrateSuccessCount = mBitrateSuccessCountThresholds;
                        addBitreateMonitoringTask();
                    } else {
                        int upBitrate = getUpBitrate();
                        HmdectLog.d("upBitrate:" +  upBitrate);
                        if(upBitrate == -1){
                            HmdectLog.d("Bitrate reduction not.");
                            addBitreateMonitoringTask();
                        } else {
                            sendTemporaryMaxBitrateRequest(upBitrate);
                        }
                    }
                }
            } else if (lossRate < mSecurityModelInterface.getPacketErrorThreshold()) { // 良好外
                mBitrateErrorCount = BITRATE_COUNT_INIT;
                updateViewDown(mBitrateErrorCount);
                mBitrateSuccessCount = BITRATE_COUNT_INIT;
                updateViewUp(mBitrateSuccessCount);
                mIsHighRateError = true;
                HmdectLog.d("LossRate:" + lossRate + " BitrateErrorCount:" + mBitrateErrorCount + " mIsHighRateError:" + mIsHighRateError);
                addBitreateMonitoringTask();
            } else { // 異常
                mBitrateSuccessCount = BITRATE_COUNT_INIT;
                updateViewUp(mBitrateSuccessCount);
                mBitrateErrorCount++;
                updateViewDown(mBitrateErrorCount);
                // ロス率が20未満の場合はmIsHighRateErrorをfalseにする
                if (lossRate < 20) {
                    mIsHighRateError = false;
                }
                HmdectLog.d("LossRate:" + lossRate + " BitrateErrorCount:" + mBitrateErrorCount + " mIsHighRateError:" + mIsHighRateError );
                if (mBitrateErrorCount < mBitrateErrorCountThresholds) {
                    addBitreateMonitoringTask();
                } else {
                    int downBitrate = getDownBitrate();
                    HmdectLog.d("downBitrate:" +  downBitrate);
                    if (downBitrate == -1) {
                        HmdectLog.d("Bitrate reduction not.");
                        addBitreateMonitoringTask();
                    } else {
                        sendTemporaryMaxBitrateRequest(downBitrate);
                    }
                }
            }
        }
    };

    @Override
    public void showDialogFragment(int iType, Bundle data) {
        // A request for the same dialog id that is already showing is ignored, which avoids
        // duplicate wait dialogs from repeated touches.
        if (mCameraDialog == null || 
                mCameraDialog.getDialogId() != iType ||
                mCameraDialog.getDialog() == null ||
                !mCameraDialog.getDialog().isShowing()) {
            super.showDialogFragment(iType, data);
        }
    }

    /** HDカメラ操作中に、無操作カウントダウンとして、タイマーを開始させる（ダイアログ表示） */
    protected void startTimerNonOperation() {
        // Any running timer is cancelled first, so each call restarts the countdown and at most
        // one timer exists.
        stopTimerNonOperation();
        int nonOperationJudgmentTime = 0;

        /* ActivityがHdcamSetting Hdcam SensorLog などに該当する場合 */
        if (vm.getActivity() == HdcamSettingActivity.class || vm.getActivity() == HdcamSensorLogActivity.class
        || vm.getActivity() == HdcamThumbnailActivity.class || vm.getActivity() == SmartRecordingListActivity.class
        || vm.getActivity() == SmartRecordingConfigureTriggerActivity.class) { //3min
            nonOperationJudgmentTime = NON_OPE_IN_HOUSE;
        /* ActivityがHdcamRecordingに該当する場合 */
        } else if (vm.getActivity() == HdcamRecordingDateListActivity.class
                      || vm.getActivity() == HdcamRecordingListActivity.class
                      || vm.getActivity() == HdcamRecordingPlayActivity.class) { //30min
            try {
                // Recording screens time out only away from the home network; inside the home, or
                // when the camera is not connected, no timer is started.
                boolean isInHouse = mSecurityNetworkInterface.isHdcamInsideHome();
                /* 家ネットワークOFFの時のみdialog表示タイマーをかける */
                if (!isInHouse) {
                    nonOperationJudgmentTime = NON_OPE_OUT_HOUSE;
                } else {
                    return;
                }
            } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                e.printStackTrace();
                return;
            }
        /* 上記以外のActivityの場合 */
        } else {
            return;
        }

        // Passing the same value as the interval makes it a single countdown whose onFinish shows
        // the timeout dialog. Both the 3-minute and the 30-minute case use the same dialog type.
        mTimerNonOperation = new CountDownTimer(nonOperationJudgmentTime, nonOperationJudgmentTime) {
            public void onTick(long millisUntilFinished){
                //nop
            }
            public void onFinish() {
                vm.showCommonErrDialog(CommonErrDialog.TIME_OUT_IN_HOUSE, null);
            }
        }.start();
    }

    /** HDカメラ操作中カウントタイマー取消処理 */
    protected void stopTimerNonOperation() {
        if(mTimerNonOperation != null) {
            mTimerNonOperation.cancel();
            mTimerNonOperation = null;
        }
    }

    /**
     * MenuにBarが必要かチェックする
     */
    protected void addMenuToBar(){
        ImageButton image = (ImageButton)findViewById(R.id.menu_moreoverflow);

        // Devices with a hardware menu key hide the on-screen overflow button; otherwise a
        // platform overflow icon is looked up by name.
        if(ViewConfiguration.get(this).hasPermanentMenuKey())
        {
            image.setVisibility(View.INVISIBLE);
        } else {
            /* 三点ボタンの表示 */
            int drawableId = getResources().getIdentifier(
                    "@*android:drawable/ic_menu_moreoverflow_normal_holo_dark", null, null);
            image.setImageResource(drawableId);
        }
    }

    @Override
    protected CustomPopUpMenu newPopupOptionMenu(View view) {

        CustomPopUpMenu cp = new CustomPopUpMenu(this, view);
        MenuInflater inflater = cp.getMenuInflater();
        inflater.inflate(R.menu.action, cp.getMenu());

        // アプリケーションで使用しない機能は非表示に設定
        Menu menu = cp.getMenu();
        MenuItem item = null;
        // Both items come from the shared action menu and are hidden on these screens.
        item = menu.findItem(R.id.action_debug);
        item.setVisible(false);

        MenuItem autoUseVoiceCall2item = null;
        autoUseVoiceCall2item = menu.findItem(R.id.action_test_voice_quality_alarm);
        autoUseVoiceCall2item.setVisible(false);

        cp.setOnMenuItemClickListener(this);

        return cp;
    }

    /** ユーザ操作を検知した場合に、HDカメラビューの無操作カウントダウンタイマーをリセット */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the non-operation countdown.
        startTimerNonOperation();
    }

    protected void updateViewSPBitrate(int spVal) {
        // サブクラス用。なにもしない
    }

    protected void updateViewLossRate(float lossrateVal) {
        // サブクラス用。なにもしない
    }

    protected void updateViewUp(int count) {
        // サブクラス用。なにもしない
    }

    protected void updateViewDown(int count) {
        // サブクラス用。なにもしない
    }

    public void startRecTimeDisplay(TextView textView, long recTime) {
        // カウント中に録画時間が前回より小さくなった場合は、新しい録画としてカウントダウンをリセットする
        if (mHdcamRecTimeCountDown != null && mLastDurationTime > recTime ) {
            HmdectLog.d("new recording at: "+recTime);
            stopRecTimeDisplay();
        }
        mLastDurationTime = recTime;

        // タイマーが動いていない場合に開始
        if (mHdcamRecTimeCountDown == null) {
            // Long.MAX_VALUE makes the timer effectively endless; it ticks every 1000 ms.
            // setStartTime must come before setTextView, because setTextView renders mRecTime
            // immediately.
            mHdcamRecTimeCountDown = new HdcamRecCountDownTimer(Long.MAX_VALUE, 1000);
            mHdcamRecTimeCountDown.setStartTime(recTime);
            mHdcamRecTimeCountDown.setTextView(textView);
            mHdcamRecTimeCountDown.start();
        }
    }

    public void stopRecTimeDisplay() {
        if (mHdcamRecTimeCountDown != null) {
            mHdcamRecTimeCountDown.cancel();
            mHdcamRecTimeCountDown = null;
        }
    }

    protected boolean adjustStateMismatchForCameraList() {
        boolean isStateChange = false;
        // Only non-login screens check this, and only when HD cameras alone are registered. If the
        // security state is CAMERA_LIST, the screen finishes and the VM moves to the camera select
        // home.
        if (!(this instanceof HdcamLoginActivity)
                && mSecurityModelInterface.isRegisteredHdcamOnly()) {
            SECURITY_STATE_KEY securityState = mSecurityControlManager.getSecurityCurrentState().getState();
            if (securityState == SECURITY_STATE_KEY.CAMERA_LIST){
                HmdectLog.w("[HD_CAMERA_LOG] state CAMERA_LIST !!!");
                finish();
                vm.setViewKey(VIEW_KEY.START_CAMERA_SELECT_HOME);
                isStateChange = true;
            }

        }
        return isStateChange;
    }
    /**
     * タイマー通知
     */
    @Override
    public void eventNotifyRelayTimers(TIMER_TYPE type) {
        switch (type) {
        case RELAY_LIMIT_STREAMING_TIMER:{
            // When the relay streaming limit fires on a screen that allows it, playback is stopped
            // and the relay limit dialog is shown; on other screens the event is ignored.
            if(isShowRelayDialog()){
                mSecurityNetworkInterface.requestStopPlayHdcam();
                vm.showDialogCameraActivity(CameraDialog.HDCAM_RELAY_LIMIT_STREAMING);
            }
            break;
        }
        default:
            break;
        }
    }
    private boolean isShowRelayDialog() {

        /* 現在のviewが以下の場合のみダイアログを表示 */
        switch (vm.getView()) {
        case HD_CAMERA:
        case HDCAM_THUMBNAIL:
        case HDCAM_REC_PLAY:
            return true;
        case SETTING_HDCAM_GENERAL:
            // On the general settings view, only the brightness, detection area and upside-down
            // fragments allow the dialog; any other fragment falls through to the default and
            // returns false.
            Fragment flagment = getFragmentManager().findFragmentById(R.id.fragment_area);
            if(flagment instanceof HdcamVideoBrightnessFragment||
               flagment instanceof HdcamDetectionAreaSettingFragment||
               flagment instanceof HdcamVideoUpsideDownFragment){
                return true;
            }
        default: return false;
        }
    }


    /**
     * InnerClass
     *
     */
    public class DelayAdjustView implements Runnable {

        public void run() {
            delayAdjustView();
        }
    }

    /**
     * Counts up despite the name: each tick shows mRecTime as mm:ss and then adds one second.
     */
    public class HdcamRecCountDownTimer extends CountDownTimer{
        TextView mTextView;
        private long mRecTime;

        public HdcamRecCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setStartTime(long startTime) {
            mRecTime = startTime;
        }

        //CountDownTimer callback
        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped at 60. Example: 3725000 ms shows "62:05".
            mTextView.setText(new StringBuilder(String.format("%1$02d", mRecTime / 1000 / 60)).append(":")
                    .append(String.format("%1$02d", mRecTime / 1000 % 60)).toString());
            mRecTime += 1000;
        }

        //CountDownTimer
        @Override
        public void onFinish() {
            //nop
        }

        public void setTextView(TextView textView) {
            mTextView = textView;
            // Shows the start time at once, so the text is correct before the first tick.
            mTextView.setText(new StringBuilder(String.format("%1$02d", mRecTime / 1000 / 60)).append(":")
                    .append(String.format("%1$02d", mRecTime / 1000 % 60)).toString());
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if(mCameraDialog != null) {
            // A dialog click with no current camera dialog is ignored.
            switch(mCameraDialog.getDialogId()){
            // For the dialog with id 35, positive sets remote access mode 1 and disconnects; any
            // other button restarts the live view and the decode count timer.
            case 35: {
                if( DialogInterface.BUTTON_POSITIVE == whichButton ) {
                    mSecurityModelInterface.setRemoteAccessMode(1);
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
                    mSecurityNetworkInterface.executeHdcamDisconnect();
                } else {
                    vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_START_DECODE_COUNT_TIMER);
                }
                break;
            }
            case CameraDialog.HDCAM_RELAY_LIMIT_STREAMING: {
                // The button meaning is the reverse of the case above: positive resumes live
                // streaming, while any other button finishes the screen and disconnects.
                if( DialogInterface.BUTTON_POSITIVE == whichButton ) {
                    vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_START_DECODE_COUNT_TIMER);
                } else {
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
                    mSecurityNetworkInterface.executeHdcamDisconnect();
                }
                break;
            }
            default: break;
            }
        }
    }
}
