/*
 * Shared base for the camera screens: it keeps the selected camera's request and response JSON in
 * shared singletons, and it handles the clicks, dialog buttons and touches those screens share.
 * Speaker volume, mute, voice talk and recording-time changes are written into that request data
 * or sent through the network interface, and CameraDialog fragments show the results. Only one
 * CameraDialog is held at a time, in mCameraDialog, and showDialogFragment always dismisses the
 * current one before creating the next. Several CountDownTimers drive the delayed steps: the
 * control-bar hide, the speaker-volume send, the recording clock and the abort after a camera
 * state error. Subclasses fill in the refleshViewReal hooks, which the refleshView methods post to
 * the handler.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamVideoView;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.view.CustomPopUpMenu;
import com.zennolor.psn.android.hmdect.view.activity.VolumeDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract camera activity that is its own click, dialog-button, dialog-key, capture and
 * popup-menu listener, so each callback must branch on the view id or on the id of the current
 * CameraDialog.
 */
public abstract class BaseCameraActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener, AndroidVideoView.OnCaptureListener, PopupMenu.OnMenuItemClickListener,
        DialogInterface.OnKeyListener {
    /**
     * Recording clock started by viewRecTime; it is null while no recording time is being counted.
     */
    public MyCountDownTimer mCountDownTimer;
    /** リクエストデーター */
    protected CameraRequestData mRequestData = CameraRequestData.getInstance();
    /** 共通レスポンスデータ */
    protected CameraResponseData mResponseData = CameraResponseData.getInstance();
    /** 通知データ */
    protected SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    /** アニメーション */
    protected AnimationManager mAnimationManager = null;
    /** カメラstate NG */
    protected boolean mIsCameraStateNg;
    /** カメラstate NG時 異常終了カウントタイマー */
    protected CountDownTimer mTimerCameraStateNg;
    /** スピーカ音量設定タイマー */
    protected CountDownTimer mTimerSpeakerVolume;
    /** 録画時間 */
    protected long mRecordTime;
    /** 温度単位 **/
    protected String mCharUnit;
    /** 音声ストリームのミュート状態 */
    protected boolean mIsAudioStreamMuted;
    /** ポップアップメニュー */
    protected CustomPopUpMenu mPopupMenu;
    /** カメラダイアログ */
    protected CameraDialog mCameraDialog;
    /** ボリュームダイアログ */
    protected VolumeDialog mDialogVolume;
    /**
     * 動画表示用のSurfaceView
     */
    protected SurfaceView mVideoView = null;
    /**
     * ストリーミング表示用のView
     */
    protected StreamVideoView mStreamView = null;
    /** 動画表示レイアウト */
    protected FrameLayout mVideoLayout = null;
    /**
     * スピーカボリューム表示画像
     */
    public ImageView mVolsetOff = null;
    /**
     * Speaker volume level images 1 to 6 inside the volume dialog; refleshSpeakerVolume looks them
     * up again on each change and makes at most one of them, or mVolsetOff, visible.
     */
    public ImageView mVolset01 = null;
    public ImageView mVolset02 = null;
    public ImageView mVolset03 = null;
    public ImageView mVolset04 = null;
    public ImageView mVolset05 = null;
    public ImageView mVolset06 = null;
    /**
     * アラート画像
     */
    protected TextView mAlertImage = null;
    /**
     * ミュート画像
     */
    protected ImageView mMuteImage = null;
    /** 通話中メッセージ */
    protected View mTalkingMessage = null;
    /* OptionMenu表示フラグ */
    protected boolean mIsDispOptionMenu = false;
    /** 音声通話要求の状態 */
    protected VoiceReqState mEnumVoiceReqState;
    /** MotionEvent.ACTION_DOWNと同一のイベントで起動されたか否かのフラグ */
    protected boolean mMotionSingleClick;

    /** コントロールバー消去タイマー */
    protected CountDownTimer mBarEraseTimer = null;
    /** Firmware更新ダイアログ表示中フラグ */
    protected boolean mIsShowFirmwareUpdateDialog = false;

    /**
     * When set through setFinishOnPause, onPause finishes the activity after dismissing its
     * dialogs.
     */
    private boolean mFinishOnPause;

    // ////////////////////////////////////////////////////////////////////////
    // Activity ライフサイクル
    // ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the stored unit string and clears pending notifications, resets timers, recording
        // time and the mute flag, and marks the selected camera as not recording.
        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "]");
        super.onCreate(savedInstanceState);

        // 温度単位の文字取得
        mCharUnit = SecuritySettingsUtility.getString(getContentResolver(), "\uff54emperature_unit","");
        
        // 通知をクリア
        alertChecked();
        
        // A stored value of exactly "C" is replaced by a unit string chosen by region: the USA
        // forwarding place gets temp_f, any other region gets temp_c. The new value is written
        // back so later launches skip this step; any other stored value is kept as it is.
        if (mCharUnit.equals("C")) {
        // 表示状態を永続化
        String temp;
        if(mSecurityModelInterface.getForwardingPlace() == AREA_CODE.USA.getCode())
        {
        	temp = getString(R.string.temp_f);
        }else{
        	temp = getString(R.string.temp_c);
        }
            // Writing the value back as well as caching it in mCharUnit keeps convTempDisp, which
            // compares mCharUnit with temp_c, in step with the stored setting.
            SecuritySettingsUtility.setString(getContentResolver(), "\uff54emperature_unit", temp);
            mCharUnit = temp;
        }

        // 各タイマーの初期化
        mTimerCameraStateNg = null;
        mTimerSpeakerVolume = null;
        mRecordTime = 0;

        // Audio starts out muted; initMute later replaces this with the persisted "camera_mute"
        // value.
        mIsAudioStreamMuted = true;

        try {
            // 録画状態を初期化
            if (mRequestData.mSelectCamera != null) {
                // recordStatus 0 marks the shared camera entry as not recording, so state left
                // over from an earlier screen is not shown. It is skipped when no camera is
                // selected.
                mRequestData.mSelectCamera.put("recordStatus", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adjustStateMismatchForHome()) {
        }
    }

    /**
     * Volume keys on this screen control the voice-call stream that carries the camera audio.
     */
    @Override
    public void onResume() {
        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "]");
        super.onResume();

        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onPause() {
        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "]");
        super.onPause();
        // Dialogs are dismissed on every pause, so none is left attached to a stopped activity.
        removeDialog();

        // クラスインスタンス変数のフラグがtrueならfinish()を呼ぶ
        if (mFinishOnPause) {
            finish();
            HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "] finish called");
        }
    }

    @Override
    protected void onDestroy() {
        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "]");
        super.onDestroy();
        mVideoView = null;
        // Cancels the recording clock so its ticks no longer write to a TextView of a destroyed
        // screen.
        stopCountDownTimer();
    }

    /**
     * イベントハンドラ
     */
    @Override
    public void onClick(View v) {
        // Volume buttons step the stored speakerVolume within 0 to 6: minus at 0 and plus at 6 do
        // nothing, and a step from 3 with plus becomes 4. The positive button sends the volume at
        // once. A missing speakerVolume key ends in the catch without a change.
        int nVolumSeq;
        try {
            switch (v.getId()) {
                case R.id.mute_image_v:
                case R.id.mute_image_h:
                    onClickMute();
                    break;
                case R.id.volume_minus:
                    nVolumSeq = mRequestData.mCameraSpeakerSet.getInt("speakerVolume");
                    if (nVolumSeq != 0) {
                        refleshSpeakerVolume(--nVolumSeq);
                    }
                    break;
                case R.id.volume_plus:
                    nVolumSeq = mRequestData.mCameraSpeakerSet.getInt("speakerVolume");
                    if (nVolumSeq != 6) {
                        refleshSpeakerVolume(++nVolumSeq);
                    }
                    break;
                case R.id.positive_button:
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_SET);
                    // プログレスを表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored during a voice call. Otherwise it toggles the stream: control code 2 on unmute and 3
     * on mute. It then saves the state as 1 or 0 under "camera_mute", which initMute reads back,
     * and updates the icon.
     */
    public void onClickMute() {
        if (mResponseData.mCameraVoiceStart == null) {
            if (mIsAudioStreamMuted) {
                mSecurityNetworkInterface.setAudioControl(2);
                mIsAudioStreamMuted = false;
            } else {
                mSecurityNetworkInterface.setAudioControl(3);
                mIsAudioStreamMuted = true;
            }
            SecuritySettingsUtility.setInt(getContentResolver(), "camera_mute", mIsAudioStreamMuted ? 1 : 0);
            // 状態に応じたミュート画像を表示
            viewMute();
        }
    }

    /**
     * Handles button presses on the current CameraDialog by its id. Dialog 11 sends the volume
     * setting whichever button is pressed. For dialog 35, the positive button sets remote access
     * mode 1 and exits through a disconnect with a progress dialog, and any other button starts
     * the decode count timer.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (mCameraDialog.getDialogId()) {
            case 11:
                vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_SET);
                // プログレスを表示
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                break;

            case 35:
                if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                    mSecurityModelInterface.setRemoteAccessMode(1);
                    vm.showProgressDialog();
                    vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                    vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                } else {
                    vm.softKeyPress(VIEW_ITEM.CAMERA_START_DECODE_COUNT_TIMER);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on key-down, so one back press runs its branch once and not again on release. It
     * returns false in every case, so the dialog still applies its own back handling. For ids 11
     * and 35 it mirrors the non-positive choice in onClick.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (mCameraDialog.getDialogId()) {
                    case 11:
                        vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_SET);
                        // プログレスを表示
                        showDialogFragment(CameraDialog.PLEASE_WAIT);
                        break;

                    case 35:
                        vm.softKeyPress(VIEW_ITEM.CAMERA_START_DECODE_COUNT_TIMER);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////
    // インターフェースメソット
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void setDialog() {

    }

    @Override
    public void setToast() {

    }

    @Override
    public void setIns() {

    }

    /**
     * True only for landscape. Square or undefined orientation counts as portrait for the sizing
     * and animation code.
     */
    public boolean getIsLandscape() {
        boolean bRet = false;
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bRet = true;
        }
        return bRet;
    }

    // ////////////////////////////////////////////////////////////////////////
    // dialog操作
    // ////////////////////////////////////////////////////////////////////////

    /**
     * カメラダイアログを表示する.
     *
     * @param id ダイアログID
     */
    public void showDialogFragment(int id) {
        // Same as the two-argument form with no arguments bundle.
        showDialogFragment(id, null);
    }

    /**
     * カメラダイアログを表示する.
     *
     * @param id ダイアログID
     */
    public void showDialogFragment(int id, Bundle args) {
        // An SD card failure or disconnect dialog is dropped while a relay dialog is showing,
        // except on the recording playback view.
        if ((id == CameraDialog.HDCAM_SD_FAIL_READ || id == CameraDialog.HDCAM_SD_DISCONNECT) && isShowHdcamRelayDialog() && vm.getView() != VIEW_KEY.HDCAM_REC_PLAY) {
            HmdectLog.w("Relay dialog showing");
            return;
        }

        // On the recording playback view, the remote-access or relay-limit dialog is dropped while
        // an SD card dialog is still on screen. Together with the check above, this keeps the
        // earlier dialog of these two groups in place.
        if ((id == CameraDialog.ID_CHANGE_REMOTE_ACCESS_MODE || id == CameraDialog.HDCAM_RELAY_LIMIT_STREAMING) && mCameraDialog != null && mCameraDialog.getDialog() != null && mCameraDialog.getDialog().isShowing()
                && (mCameraDialog.getDialogId() == CameraDialog.HDCAM_SD_FAIL_READ || mCameraDialog.getDialogId() == CameraDialog.HDCAM_SD_DISCONNECT) && vm.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
            HmdectLog.w("There is no SD card showing");
            return;
        }

        // The old dialog is dismissed before the pause check, so a call made after onPause still
        // clears the screen but opens nothing new.
        removeDialog();
        if (isPaused()) {
            HmdectLog.w("Already onPaused!");
            return;
        }
        // Opening the speaker volume dialog starts the 10 s timer that sends the volume if the
        // user stops changing it.
        if (id == CameraDialog.CAMERA_SPEAKER_VOLUME) {
            timerSpeakerVolume();
        }

        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(id);
        if (args != null) {
            mCameraDialog.setArguments(args);
        }
        // The tag includes the id, so each dialog type gets its own fragment tag.
        mCameraDialog.show(getFragmentManager(), "dialog" + id);
        if (id == CameraDialog.PLEASE_WAIT) {
            // The progress timer runs only while a PLEASE_WAIT dialog is shown; removeDialog ends
            // it when that dialog is dismissed.
            startProgressTimer(-1);
        }
    }

    /**
     * Check whether has HDCAM Connect/Start Activitity dialog already present.
     * @return true if Hdcamera Start Activity dialog shows, otherwise false
     */
    public boolean isShowHdcamRelayDialog() {
        // True only when the held dialog is attached, visible and is the remote-access-mode or
        // relay-limit dialog. showDialogFragment uses it to hold back SD card dialogs.
        return (mCameraDialog != null
                && mCameraDialog.getDialog() != null
                && mCameraDialog.getDialog().isShowing()
                && (mCameraDialog.getDialogId() == CameraDialog.ID_CHANGE_REMOTE_ACCESS_MODE || mCameraDialog.getDialogId() == CameraDialog.HDCAM_RELAY_LIMIT_STREAMING));
    }

    /**
     * カメラダイアログを落とす.
     */
    @Override
    public void removeDialog() {
        // Dismisses the held CameraDialog unless it is the deregistration failure dialog, which
        // stays up and remains in mCameraDialog. It also cancels the volume dialog. If either
        // dismissal throws NullPointerException, both references are cleared so later calls start
        // clean.
        try {

            if (mCameraDialog != null && mCameraDialog.getDialogId() != CameraDialog.HDCAM_DEREGISTRATION_FAILD) {
                // The progress timer belongs to PLEASE_WAIT, so it is stopped together with that
                // dialog.
                if (mCameraDialog.getDialogId() == CameraDialog.PLEASE_WAIT) {
                    endProgressTimer();
                }
                mCameraDialog.dismiss();
                mCameraDialog = null;
            }
            if (mDialogVolume != null) {
                mDialogVolume.cancel();
                mDialogVolume = null;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            mCameraDialog = null;
            mDialogVolume = null;
        }
    }

    /**
     * Opens the volume dialog preloaded from the saved DspConfig. Pressing its button saves both
     * speaker and microphone volume through a new DspConfig. The listener reads mDialogVolume, so
     * that field must still hold this dialog when the button is pressed.
     */
    protected void showDialogCameraVolume() {
        mDialogVolume = new VolumeDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 設定の保存
                DspConfig config = new DspConfig();
                config.setSpeakerVolume(mDialogVolume.getSpeakerVolume());
                config.setMicrophoneVolume(mDialogVolume.getMicrophoneVolume());
                config.Save(getApplicationContext());
            }
        });
        // 設定のロード
        DspConfig config = new DspConfig();
        config.Load(this);
        mDialogVolume.setSpeakerVolume(config.getSpeakerVolume());
        mDialogVolume.setMicrophoneVolume(config.getMicrophoneVolume());
        // 表示
        mDialogVolume.show();
    }

    // ////////////////////////////////////////////////////////////////////////
    // 各クラス共通ビュー操作
    // ////////////////////////////////////////////////////////////////////////
    /******************************* プログレスダイアログ *******************************/
    /**
     * プログレスダイアログを即時で落とす
     */
    @Override
    public void closeProgressDialog() {
        // Runs the base close first, then also removes camera dialogs unless a firmware update
        // dialog or the HDCAM-exists dialog must stay visible.
        super.closeProgressDialog();

        // Firmware更新ダイアログ表示中、またはID 1068のダイアログ表示中は何も行わない
        if (!mIsShowFirmwareUpdateDialog && (mCameraDialog == null || mCameraDialog.getDialogId() != CameraDialog.HDCAM_INTERM_HDCAM_EXIST_DIALOG)) {
            removeDialog();
        }
    }

    /**
     * 画面リフレッシュ
     */
    @Override
    public void refleshView() {
        // Posts to mHandler so the subclass hook runs on the handler's thread, whatever thread
        // reported the change.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    /**
     * Hook for subclasses; the base does nothing. The same holds for the Temp and CameraState
     * variants below.
     */
    public void refleshViewReal() {

    }

    /**
     * 画面リフレッシュ
     */
    @Override
    public void refleshViewTemp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewRealTemp();
            }
        });
    }

    public void refleshViewRealTemp() {

    }

    @Override
    public void refleshViewCameraState() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewRealCameraState();
            }
        });
    }

    public void refleshViewRealCameraState() {

    }

    /**
     * Converts a fixed-point Celsius value to whole Fahrenheit. For example, 6528 (0x1980) is 25.5
     * °C, which becomes 77.9 and rounds to 78.
     */
    public static int convCtoF(int celsius) {
        float fCels = fixFloat2Float(celsius);
        return Math.round(convCtoFfloat(fCels));
    }

    /**
     * Standard Celsius to Fahrenheit formula, kept in float; for example, 25.5 gives 77.9.
     */
    public static float convCtoFfloat(float cels) {
        return (9.0f / 5.0f) * cels + 32.0f;
    }

    /**
     * Inverse of convCtoFfloat; for example, 77.9 gives about 25.5.
     */
    public static float convFtoC(float f) {
        return (5.0f / 9.0f) * (f - 32.0f);
    }

    /**
     * Decodes an 8.8 fixed-point value. Bits 8 to 15, read as a signed byte, give the integer
     * part, and the low byte gives 1/256ths. For 0x1980, 0x19 is 25 and 0x80 is 128/256 = 0.5,
     * giving 25.5. Bits above 15 are dropped by the byte cast.
     */
    public static float fixFloat2Float(int iValue) {
        float fLeft;
        float fRight;

        // 整数部に変換
        fLeft = (byte) (iValue >> 8);

        // 小数点部分に変換
        fRight = (float) (iValue & 0x00FF);
        // Dividing the low byte by 256 gives the fraction in steps of about 0.0039.
        fRight /= (float) 256.0;

        float fRet = fLeft + fRight;

        return fRet;
    }

    /**
     * Encodes a float into the 8.8 format read by fixFloat2Float. The whole part is shifted left 8
     * bits and the fraction is scaled by 256 and truncated.
     */
    public int float2FixFloat(float fValue) {
        int iValue;
        int iValueInt, iValueFlo;

        float fTmp;
        int iTmp;

        // 整数部に変換
        iTmp = (int) fValue;
        // For 25.5, the whole part 25 becomes 6400 (0x1900).
        iValueInt = (iTmp << 8);

        //小数点部分に変換
        iTmp = (int) fValue;
        fTmp = fValue - (float) iTmp;
        // The fraction 0.5 becomes 128 (0x80); for 25.5 the result is 6528, which fixFloat2Float
        // turns back into 25.5.
        iValueFlo = (int) ((float) 256.0 * fTmp);

        iValue = (iValueInt | iValueFlo);

        return iValue;
    }

    /**
     * @return 表示単位に合わせた温度文字列
     */
    public String convTempDisp(String temp) {
        // The input is the fixed-point reading as a decimal string. Integer.parseInt throws
        // NumberFormatException on a non-numeric string, and nothing here catches it.
        int iTemp;
        float fTemp;
        String s;

        // When the unit is Celsius, "6528" gives 26, because Math.round rounds 25.5 up. For any
        // other unit, the same input gives 78 through convCtoF.
        if (mCharUnit.equals(getString(R.string.temp_c))) {
            iTemp = Integer.parseInt(temp);
            fTemp = fixFloat2Float(iTemp);
            s = String.valueOf(Math.round(fTemp));
        } else {
            iTemp = convCtoF(Integer.parseInt(temp));
            s = String.valueOf(iTemp);
        }
        return s;
    }

    /**
     * Syncs the recording clock with the camera's recordTime, which is in seconds and is scaled to
     * ms here. mRecordTime is the last value seen, and 0 means no clock is running. It needs a
     * selected camera: a null mSelectCamera is not caught, while a missing key ends in the catch.
     */
    public void viewRecTime(TextView mRecordTimeTextView) {
        try {
            // recordTime 75 becomes 75000 ms, which the label shows as "01:15".
            long recTime = mRequestData.mSelectCamera.getLong("recordTime") * 1000;

            // Nothing happens when the camera reports the same time already held.
            if (mRecordTime == 0 || mRecordTime != recTime) {
                // 取得値が小さい場合はカウント値を合わせる
                if (mRecordTime != 0 && mRecordTime > recTime) {
                    // A running clock that is ahead of the camera is set back to the camera's
                    // value, so the next tick continues from it.
                    mCountDownTimer.setRecTime(recTime);
                    mRecordTime = recTime;
                }
                // 取得値が大きい場合は保持値のみ更新
                else if (mRecordTime != 0 && recTime > mRecordTime) {
                    // When the camera reports more time, only the held value moves; the clock
                    // keeps its own count.
                    mRecordTime = recTime;
                }
                // カウントタイマーをリセット
                else {
                    // The restart branch runs when no clock is running. stopCountDownTimer also
                    // sets mRecordTime to 0 before the value is stored below.
                    stopCountDownTimer();

                    // 取得した数値を格納
                    if (recTime == 0) {
                        // A reported 0 is stored as 1, so the 0 meaning "no clock" is not left in
                        // place straight after a start.
                        mRecordTime = 1;
                    } else {
                        mRecordTime = recTime;
                    }

                    // 初期値をセット
                    mRecordTimeTextView.setText(new StringBuilder(String.format("%1$02d", recTime / 1000 / 60) + ":" + String.format("%1$02d", recTime / 1000 % 60)));
                    // 録画時間をカウントするタイマーセット
                    mCountDownTimer = new MyCountDownTimer(Long.MAX_VALUE, 1000L);
                    // setTextView writes the count the timer holds at that moment, so the label
                    // shows the setRecTime value only from the first tick onward.
                    mCountDownTimer.setTextView(mRecordTimeTextView);
                    mCountDownTimer.setRecTime(recTime);
                    mCountDownTimer.start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * スピーカ音量設定
     *
     * @param volume ボリューム値
     */
    private void refleshSpeakerVolume(int volume) {
        // Requires the held CameraDialog to be showing the volume layout. The seven images are
        // looked up on that dialog, so a different dialog would leave them null.
        Dialog dialog = mCameraDialog.getDialog();

        // ボリューム
        mVolsetOff = (ImageView) dialog.findViewById(R.id.volset_off);
        mVolset01 = (ImageView) dialog.findViewById(R.id.volset_01);
        mVolset02 = (ImageView) dialog.findViewById(R.id.volset_02);
        mVolset03 = (ImageView) dialog.findViewById(R.id.volset_03);
        mVolset04 = (ImageView) dialog.findViewById(R.id.volset_04);
        mVolset05 = (ImageView) dialog.findViewById(R.id.volset_05);
        mVolset06 = (ImageView) dialog.findViewById(R.id.volset_06);
        // All levels are hidden first, so a value outside 0 to 6 leaves none shown, while the
        // value is still stored below.
        mVolsetOff.setVisibility(View.GONE);
        mVolset01.setVisibility(View.GONE);
        mVolset02.setVisibility(View.GONE);
        mVolset03.setVisibility(View.GONE);
        mVolset04.setVisibility(View.GONE);
        mVolset05.setVisibility(View.GONE);
        mVolset06.setVisibility(View.GONE);

        try {
            // 設定値を表示
            switch (volume) {
                case 0:
                    mVolsetOff.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mVolset01.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mVolset02.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mVolset03.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mVolset04.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mVolset05.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mVolset06.setVisibility(View.VISIBLE);
                    break;
            }

            // スピーカ音量をリクエストデータに設定
            mRequestData.mCameraSpeakerSet.put("speakerVolume", volume);

            // 連続してクリックしたい場合も考慮しタイマスタート
            timerSpeakerVolume();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 各リストから端末のエリア名、名前を連結して取得
     *
     * @return 結合名称
     */
    public String getAreaDeviceName(JSONObject jObj) {
        return getAreaDeviceName(jObj, true);
    }

    /**
     * 各リストから端末のエリア名、名前を連結して取得
     *
     * @param singleLine 1行表示にするならtrue
     * @return 結合名称
     */
    public String getAreaDeviceName(JSONObject jObj, boolean singleLine) {

        int deviceNum;
        String area = "";
        String device = "";

        if (jObj != null) {
            // Area number 31 counts as "no area", and so does a missing key through the optInt
            // default. In that case only the device name is returned.
            deviceNum = jObj.optInt("deviceAreaNo", 31);
            if (deviceNum != 31) {
                area = mSecurityModelInterface.getLocationName(deviceNum) + " : ";
                // For two-line use, a line break follows the "area : " prefix. For example, area
                // "Hall" with the device "Camera 1" gives "Hall : \nCamera 1" instead of "Hall :
                // Camera 1".
                if(!singleLine)
                {
                	area += "\n";
                }
            }
            device = getDeviceName(jObj);
            device = area + device;
        }
        // A null object gives an empty string.
        return device;
    }

    /**
     * デバイス名を取得する（未設定の場合はカメラ番号から生成）
     *
     * @param jObj
     * @return
     */
    public String getDeviceName(JSONObject jObj) {
        // An empty deviceName is replaced by the camera string plus a space and deviceNo. If a key
        // is missing, the exception is printed and the name built so far is returned, which may be
        // empty.
        String name = "";
        try {
            name = jObj.getString("deviceName");
            if (name.equals("")) {
                name = jObj.getString("deviceNo");
                name = getString(R.string.camera) + " " + name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 時刻表示文字列の変換
     *
     * @param jObj
     * @param before
     * @return
     */
    public String changeTimeFormat(JSONObject jObj, String before) {
        // Formats the time with the object's reliabilityOfTime flag; a missing flag counts as
        // false.
        return SecurityModelInterface.date2DisplayString(before, jObj.optBoolean("reliabilityOfTime"));
    }

    /**
     * イベントログの日付のみの変換
     *
     * @param jObj
     * @param before
     * @return
     */
    public String changeTimeFormatAtDay(JSONObject jObj, String before) {
        // Date-only version of changeTimeFormat, with the same reliabilityOfTime handling.
        return SecurityModelInterface.dateOnly2DisplayString(before, jObj.optBoolean("reliabilityOfTime"));
    }

    /**
     * コントロールバーを消すタイマーを開始させる。
     */
    protected void startBarEraseTimer() {
        // Any pending timer is cancelled first, so repeated touches restart the 4 s wait instead
        // of stacking timers.
        stopBarEraseTimer();
        // The timer starts only while the bars are visible and no voice call is active, so bars
        // stay up during a call.
        if (mAnimationManager != null && mAnimationManager.isVisible()) {
            if (mResponseData.mCameraVoiceStart == null) {
                mBarEraseTimer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // After 4 s, startAnimation toggles the bars, which are visible here, so
                        // they slide away. The null check skips this if stopBarEraseTimer ran in
                        // the meantime.
                        if (null != mBarEraseTimer) {
                            mAnimationManager.startAnimation();
                        }
                        mBarEraseTimer = null;
                    }
                }.start();
            }
        }
    }

    /**
     * コントロールバーを消すタイマーを停止させる。
     */
    protected void stopBarEraseTimer() {
        // Cancels and forgets the timer; startBarEraseTimer and onFinish rely on null meaning that
        // no timer is pending.
        if (null != mBarEraseTimer) {
            mBarEraseTimer.cancel();
            mBarEraseTimer = null;
        }
    }

    /**
     * ストリーミングをストップ
     */
    protected void stopStream() {
        // Asks the network interface to stop the video stream.
        mSecurityNetworkInterface.stopVideo();
    }

    /**
     * 縦画面、横画面に応じてSurfaceViewのサイズを変動させる。
     */
    public LinearLayout.LayoutParams adjustSurfaceViewSize() {

        // Sizes the video to a 4:3 area from the display size. The same size is applied to the
        // SurfaceView buffer and returned as layout params. mVideoView must already be set.
        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int w = p.x;
        int h = p.y;

        // In landscape the height is what remains below the visible frame's top, and the width
        // follows at 4:3. The width is capped at 6/8 of the screen width, and the height is then
        // recomputed from that width.
        if (getIsLandscape()) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            h -= rect.top;
            // On a 1920x1080 display with a frame top of 63, h = 1017 and w = 1017*640/480 = 1356.
            // The cap is 1920*6/8 = 1440, so 1356 stays.
            w = (h * 640) / 480;
            if (w > (p.x * 6 / 8)) {
                w = p.x * 6 / 8;
                h = (w * 480) / 640;
            }
        } else {
            // Portrait uses the full width; a 1080 px width gives a height of 1080*480/640 = 810.
            h = (w * 480) / 640;
        }

        mVideoView.getHolder().setFixedSize(w, h);
        return new LinearLayout.LayoutParams(w, h);

    }

    /**
     * デバイス状態に応じてエラー表示を設定する
     *
     * @return エラー表示した場合true
     */
    public boolean errViewText(JSONObject jObj, TextView tView) {
        // Shows the device status on the given view and returns true when an error is shown.
        // Status 2 is the normal, enabled state and returns false.
        boolean b = true;
        try {
            int deviceStatus = jObj.getInt("deviceStatus");
            switch (deviceStatus) {
                case 2:
                    b = false;
                    tView.setBackgroundResource(R.color.selector_camera);
                    tView.setText("");
                    tView.setEnabled(true);
                    break;
                case 0:
                    tView.setBackgroundColor(Color.parseColor("#808080"));
                    tView.setText(getString(R.string.out_of_range));
                    tView.setEnabled(false);
                    break;
                case 1:
                    tView.setBackgroundColor(Color.parseColor("#808080"));
                    tView.setText(getString(R.string.device_defect));
                    tView.setEnabled(false);
                    break;
                // Any status other than 0, 1 and 2 shows the communication error text.
                default:
                    tView.setBackgroundColor(Color.parseColor("#808080"));
                    tView.setText(CommonErrDialog.getCommunicationErrorString(this));
                    tView.setEnabled(false);
                    break;
            }

        } catch (JSONException e) {
            // A missing deviceStatus leaves the view unchanged and reports that no error is shown.
            e.printStackTrace();
            b = false;
        }

        return b;
    }

    /**
     * 録画時間カウンター
     */
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * Timer that ignores its remaining time and adds 1 s to mRecTime on each tick. It shows
         * the count as minutes:seconds, for example 125000 ms as "02:05", and minutes above 99
         * take more digits.
         */
        TextView mTextView;
        private long mRecTime;

        /**
         * viewRecTime builds it with Long.MAX_VALUE and a 1 s interval, so it counts up until it
         * is cancelled.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mRecTime += 1000L;
            mTextView.setText(new StringBuilder(String.format("%1$02d", mRecTime / 1000 / 60) + ":" + String.format("%1$02d", mRecTime / 1000 % 60)));
        }

        /**
         * タイマー終了時に録画状態をクリアする
         */
        @Override
        public void onFinish() {
            // On finish, the recording state is cleared: recordStatus becomes 0, the manual-end
            // filename is emptied when its data object is present, and the screen is refreshed.
            try {
                mRequestData.mSelectCamera.put("recordStatus", 0);

                if (!mResponseData.mRecordManualEnd.isNull("data")) {
                    mResponseData.mRecordManualEnd.getJSONObject("data").put("filename", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refleshView();
        }

        /**
         * @param time 録画時間
         */
        public void setRecTime(long time) {
            // Sets the counted time in ms; the next tick adds 1 s to this value.
            mRecTime = time;
        }

        /**
         * @param view Textviewを設定
         */
        public void setTextView(TextView view) {
            // Writes the text at once from the current mRecTime, so the label reflects whatever
            // setRecTime set before this call.
            mTextView = view;
            mTextView.setText(new StringBuilder(String.format("%1$02d", mRecTime / 1000 / 60) + ":" + String.format("%1$02d", mRecTime / 1000 % 60)));
        }
    }

    /**
     * カメラstate NG時の終了タイマー
     */
    public void timerCameraStateNg() {
        // After 60 s it ends the camera screen, returns to the camera list and finishes the
        // activity. The 10 s ticks do nothing. The timer is started but not cancelled anywhere in
        // this class.
        mTimerCameraStateNg = new CountDownTimer(60000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
                vm.setView(VIEW_KEY.CAMERA_LIST);
                finish();
            }
        }.start();
    }

    /**
     * スピーカ音量設定タイマー
     */
    public void timerSpeakerVolume() {
        // Each call cancels the previous timer, so repeated volume taps push the send back by
        // another 10 s.
        if (mTimerSpeakerVolume != null) {
            mTimerSpeakerVolume.cancel();
            mTimerSpeakerVolume = null;
        }

        mTimerSpeakerVolume = new CountDownTimer(10000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The volume is sent only if the speaker volume dialog is still the held one. If
                // another dialog replaced it, the timer ends without effect.
                if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.CAMERA_SPEAKER_VOLUME) {
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOLUME_SET);
                    // プログレスを表示
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                }
            }
        }.start();
    }

    /**
     * Treats a DOWN followed by UP as a tap that toggles the bars and restarts the hide timer.
     * MOVE keeps the tap alive, and any other action, such as CANCEL, cancels it.
     */
    protected void onTouchStartAnimation(View view, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN/ACTION_UPでクリック操作を模擬する
            case MotionEvent.ACTION_DOWN:
                mMotionSingleClick = true;
                break;

            case MotionEvent.ACTION_UP:
                if (mMotionSingleClick) {
                    mAnimationManager.startAnimation();
                    startBarEraseTimer();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                mMotionSingleClick = false;
                break;
        }
    }

    /**
     * 録画時間カウントタイマーを停止する
     */
    protected void stopCountDownTimer() {
        // Clearing mRecordTime to 0 makes the next viewRecTime call take its restart branch.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            mRecordTime = 0;
        }
    }

    /**
     * メニューキーが無い端末ではオーバーフローアイコンを表示する
     */
    protected void addMenuToBar() {
        // The layout must contain menu_moreoverflow. Devices with a hardware menu key hide the
        // button but keep its space (INVISIBLE).
        ImageButton image = (ImageButton) findViewById(R.id.menu_moreoverflow);
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            // getIdentifier returns 0 when no such platform drawable exists.
            int id = getResources().getIdentifier("@*android:drawable/ic_menu_moreoverflow_normal_holo_light", null, null);
            image.setImageResource(id);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the top and bottom control bars in and out in landscape. Call setAnimation first:
     * startAnimation plays the animations it builds, and they stay null until setAnimation has run
     * while the gate was open.
     */
    public class AnimationManager {

        /**
         * Slide duration in ms for each of the four animations.
         */
        private static final int ANIMATION_TIME = 500;

        private FrameLayout mLayoutTop = null;
        private LinearLayout mLayoutUnder = null;

        private TranslateAnimation showAnimetionTop = null;
        private TranslateAnimation showAnimetionUnder = null;
        private TranslateAnimation hideAnimetionTop = null;
        private TranslateAnimation hideAnimetionUnder = null;

        public AnimationManager(FrameLayout top, LinearLayout under) {
            mLayoutTop = top;
            mLayoutUnder = under;
        }

        /**
         * Gate for every bar operation. The screen must be landscape, the top bar present and any
         * earlier animation finished. On the HD camera view with a popup menu, that popup must be
         * hidden; otherwise the option menu flag must be false.
         */
        private boolean cheackAnimation() {
            boolean result = false;

            if ((getIsLandscape()) && (null != mLayoutTop) && ((null == mLayoutTop.getAnimation()) || (mLayoutTop.getAnimation().hasEnded()))) {
                if (vm.getView() == VIEW_KEY.HD_CAMERA && mPopupMenu != null) {
                    if (!mPopupMenu.isPopUpMenuVisible()) {
                        result = true;
                    }
                } else if (!mIsDispOptionMenu) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Toggles the bars. An INVISIBLE top bar slides in, and a VISIBLE or GONE one slides out.
         * Margins are cleared first so the bars are back in their place before moving.
         */
        public void startAnimation() {
            if (cheackAnimation()) {
                setMarginLayout(true);
                // Visibility is set right after the animation starts. With fill-after off, each
                // bar stays where its visibility leaves it when the slide ends.
                if (View.INVISIBLE == mLayoutTop.getVisibility()) {
                    mLayoutTop.startAnimation(showAnimetionTop);
                    mLayoutTop.setVisibility(View.VISIBLE);
                    if (mLayoutUnder != null) {
                        mLayoutUnder.startAnimation(showAnimetionUnder);
                        mLayoutUnder.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLayoutTop.startAnimation(hideAnimetionTop);
                    mLayoutTop.setVisibility(View.INVISIBLE);
                    if (mLayoutUnder != null) {
                        mLayoutUnder.startAnimation(hideAnimetionUnder);
                        mLayoutUnder.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        public void setAnimation() {
            if (cheackAnimation()) {
                // Positions are fractions of the parent: the top bar enters from -1 (one parent
                // height above) to 0, and the bottom bar from +1 (below) to 0.
                showAnimetionTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
                showAnimetionTop.setDuration(ANIMATION_TIME);
                showAnimetionTop.setFillAfter(false);
                showAnimetionUnder = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
                showAnimetionUnder.setDuration(ANIMATION_TIME);
                showAnimetionUnder.setFillAfter(false);

                // The hide animations run the same paths in reverse, from 0 to -1 for the top bar
                // and 0 to +1 for the bottom bar.
                hideAnimetionTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
                hideAnimetionTop.setDuration(ANIMATION_TIME);
                hideAnimetionTop.setFillAfter(false);
                hideAnimetionUnder = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
                hideAnimetionUnder.setDuration(ANIMATION_TIME);
                hideAnimetionUnder.setFillAfter(false);
            }
        }

        /**
         * @param bState true:マージンを解除 false:レイアウトを画面外へ退避して非表示
         */
        protected void setMarginLayout(boolean bState) {
            // true clears all margins. false moves each bar off screen by its current height
            // through a negative top or bottom margin and hides it; a bar not yet laid out has
            // height 0 and does not move.
            if (cheackAnimation()) {
                if (bState == true) {
                    if (null != mLayoutTop) {
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutTop.getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0);
                        mLayoutTop.setLayoutParams(tmpMarginParam);
                    }
                    if (null != mLayoutUnder) {
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutUnder.getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0);
                        mLayoutUnder.setLayoutParams(tmpMarginParam);
                    }
                } else {
                    if (null != mLayoutTop) {
                        int topHeight = mLayoutTop.getHeight();
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutTop.getLayoutParams();
                        tmpMarginParam.setMargins(0, 0 - topHeight, 0, 0);
                        mLayoutTop.setLayoutParams(tmpMarginParam);
                        mLayoutTop.setVisibility(View.INVISIBLE);
                    }
                    if (null != mLayoutUnder) {
                        int buttomHeight = mLayoutUnder.getHeight();
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutUnder.getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0 - buttomHeight);
                        mLayoutUnder.setLayoutParams(tmpMarginParam);
                        mLayoutUnder.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Only INVISIBLE counts as hidden, so a GONE top bar reports visible, and a missing top
         * bar reports hidden.
         */
        public boolean isVisible() {
            boolean visible = false;
            if (null != mLayoutTop) {
                if (View.INVISIBLE != mLayoutTop.getVisibility()) {
                    visible = true;
                }
            }

            return visible;
        }
    }

    /**
     * Read by onPause to decide whether the activity finishes when it is paused.
     */
    public void setFinishOnPause(boolean finishOnPause) {
        mFinishOnPause = finishOnPause;
    }

    /**
     * Builds the action menu popup with the debug and voice-quality test items hidden.
     */
    protected PopupMenu newPopupOptionMenu(View anchor) {
        // Menuを配置したPopUpMenuを準備
        PopupMenu popup = new PopupMenu(this, anchor);
        
        // Menuのレイアウトを設定
        popup.getMenuInflater().inflate(R.menu.action, popup.getMenu());

        // Debug用のMenuItemを非表示に
        Menu menu = popup.getMenu();
        menu.findItem(R.id.action_debug).setVisible(false);
        menu.findItem(R.id.action_test_voice_quality_alarm).setVisible(false);
        
        // Clicks go through onMenuItemClick to onOptionsItemSelected, so popup and options menu
        // share one handler.
        popup.setOnMenuItemClickListener(this);
        return popup;
    }

    /**
     * Stops HTTP requests before reserving the abort error dialog, so no further responses arrive
     * while the error is pending.
     */
    protected void abnormalTermination() {
        // HttpRequestを停止
        mSecurityNetworkInterface.stopHttpRequest();
        // エラーダイアログの表示を予約
        vm.reserveShowCommonErrDialog(CommonErrDialog.ABORT_INTERRUPT, "ResponseData Error");
    }

    protected void viewAlert() {
        try {
            // alertKind 0, or a missing key through optInt, hides the alert; 1 shows the blue
            // style and 2 the red style. Other values leave it unchanged, and a missing "data"
            // object ends in the catch.
            switch (mResponseData.mCameraStateGet.getJSONObject("data").optInt("alertKind")) {
                case 0:
                    mAlertImage.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mAlertImage.setVisibility(View.VISIBLE);
                    mAlertImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_camera_alert_blue, 0, 0);
                    mAlertImage.setTextColor(getResources().getColor(R.color.hmdect_text_blue));

                    break;
                case 2:
                    mAlertImage.setVisibility(View.VISIBLE);
                    mAlertImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_camera_alert_red, 0, 0);
                    mAlertImage.setTextColor(getResources().getColor(R.color.hmdect_text_red));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知をクリアする
     */
    public void alertChecked() {
        // カメラ機能の通知をクリア
        mSecurityNotification.saveCheckFlag(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "camera");

        // センサー機能の通知クリア(状態が7または8の場合はセンサーもいっしょにクリア)
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
        // No stored sensor record means only the camera notification is cleared.
        if (dbData != null && (dbData.mState == 7 || dbData.mState == 8)) {
            mSecurityNotification.saveCheckFlag(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
        }
    }

    /**
     * During a voice call the muted icon is always shown, whatever the saved mute flag says.
     */
    public void viewMute() {
        if (mResponseData.mCameraVoiceStart != null) {
            mMuteImage.setImageResource(R.drawable.mute_on);
        } else if (mIsAudioStreamMuted) {
            mMuteImage.setImageResource(R.drawable.mute_on);
        } else {
            mMuteImage.setImageResource(R.drawable.mute_off);
        }
    }

    /**
     * 音量キー押下時にミュートを解除
     */
    public void onKeyDownVolume() {
        // A volume key only unmutes: with code 2 when the stream is muted. It does nothing during
        // a voice call, and the unmuted state is not saved to "camera_mute".
        if (mResponseData.mCameraVoiceStart == null) {
            if (mIsAudioStreamMuted) {
                mSecurityNetworkInterface.setAudioControl(2);
                mIsAudioStreamMuted = false;
                // 状態に応じたミュート画像を表示
                viewMute();
            }
        }
    }

    /**
     * 初期 mute
     */
    public void initMute() {
        // Only the stored value 1 means muted; any other value means unmuted.
        int mute = SecuritySettingsUtility.getInt(getContentResolver(), "camera_mute");
        mIsAudioStreamMuted = ((mute == 1)) ? true : false;
        // 状態に応じたミュート画像を表示
        viewMute();
    }

    /**
     * 動画表示の下にトーストを表示
     *
     * @param msg
     */
    public void toastBottomVideoView(String msg) {
        // Without a video view the toast uses its default position, and so does landscape.
        Toast ts = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (mVideoView == null) {
            ts.show();
        } else {
            if (!getIsLandscape()) {
                int[] anchorPos = new int[2];
                mVideoView.getLocationOnScreen(anchorPos);
                Rect rectStatusBar = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectStatusBar);
                // In portrait the toast is placed just below the video. With the video top at 200,
                // a height of 810 and a frame top of 63, the offset from the top is 947.
                ts.setGravity(Gravity.TOP, 0, anchorPos[1] + mVideoView.getHeight() - rectStatusBar.top);
            }
            ts.show();
        }
    }

    @Override
    public void onCapture(Bitmap bitmap) {

        // Saves a captured frame as a JPEG in the public Pictures folder and has the media scanner
        // index it. Any failure, or a compress call returning false, shows the MEMORY_FULL dialog.
        try {
            Date date = new Date(System.currentTimeMillis());
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            // The name starts with the locale's short date with "/" removed, so it contains no
            // path separators.
            String filePart = dateFormat.format(date).replace("/", "");

            // kk is the hour from 01 to 24, so 13:05:09 adds "_130509". Locale.US keeps these
            // digits ASCII.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_kkmmss", Locale.US);
            filePart += simpleDateFormat.format(date);

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // The file name is the camera label, "_", the date and time part, and ".jpg". A second
            // capture in the same second replaces the first file.
            String fileName = getSaveDeviceName() + "_" + filePart + ".jpg";
            File saveFile = new File(dir, fileName);

            FileOutputStream fos = new FileOutputStream(saveFile);
            // Quality 100 is the highest JPEG setting.
            boolean ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            if (!ret) {
                // エラー
                showDialogFragment(CameraDialog.MEMORY_FULL);
            } else {
                String[] paths = {saveFile.getPath()};
                MediaScannerConnection.scanFile(this, paths, null, null);
                toastBottomVideoView(fileName);
            }

        } catch (Exception ex) {
            // Every exception here, not only storage errors, leads to the same MEMORY_FULL dialog.
            ex.printStackTrace();
            // エラー
            showDialogFragment(CameraDialog.MEMORY_FULL);
        }
    }

    /**
     * Numbers the label from 1: mSelectCameraNum 0 gives the camera string followed by "1".
     */
    protected String getSaveDeviceName() {
        return getString(R.string.camera) + (mRequestData.mSelectCameraNum + 1);
    }

    /**
     * Sends popup clicks to the options-menu handler so both menus run the same code.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    /**
     * Shows the notification alert dialog.
     */
    protected void alertDisp() {
        showNotificationAlertDialog();
    }

    /**
     * 音声通話ボタンのタッチ処理
     */
    protected void onTouchVoice(View view, MotionEvent event) {
        // Hold-to-talk: press starts a voice request, and release ends it. Only ACTION_DOWN and
        // ACTION_UP act; other touch actions are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press is acted on only when isClickEvent allows it, and refused with a toast while
            // the camera state is NG.
            if (isClickEvent()) {
                if (mIsCameraStateNg) {
                    vm.toastShow(R.string.cant_operate);
                } else {
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_START);

                    mEnumVoiceReqState = VoiceReqState.START;

                    // 通話中は現在の画面の向きで固定する
                    Configuration config = getResources().getConfiguration();
                    Display disp = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
                    int rotation = disp.getRotation();
                    HmdectLog.i("[Camera] Rotation fixed. orientation=" + config.orientation + " rotation=" + rotation);

                    // The orientation is locked to the current one for the call. The rotation is
                    // combined with the configuration because a 90° rotation means landscape on a
                    // portrait-first device and reverse portrait on a landscape-first one.
                    switch (rotation) {
                        case Surface.ROTATION_90:
                            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            }
                            break;
                        case Surface.ROTATION_180:
                            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            break;
                        case Surface.ROTATION_270:
                            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            break;
                        default: // 0°の場合
                            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            break;
                    }

                    // Control code 1 is applied when talking starts; release restores 2 or 3 from
                    // the mute flag.
                    mSecurityNetworkInterface.setAudioControl(1);
                    showTalkingMessage();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release always unlocks the orientation, even if the press was refused.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (mIsAudioStreamMuted) {
                mSecurityNetworkInterface.setAudioControl(3);
            } else {
                mSecurityNetworkInterface.setAudioControl(2);
            }

            // If the start request has not been answered, the release is recorded as START_IN_STOP
            // and no end request is sent here. Otherwise an end is sent only while a voice call is
            // active.
            if (mEnumVoiceReqState == VoiceReqState.START) {
                mEnumVoiceReqState = VoiceReqState.START_IN_STOP;
            } else {
                if (mResponseData.mCameraVoiceStart != null) {
                    // ストップ発行
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
                }
            }
        }
    }

    /**
     * Inside the home it uses dialog 1. Outside it uses dialog 1048, with the connected camera's
     * name in brackets as its message, or an empty message when there is none. A dialog with the
     * same id that is already held is not reopened.
     */
    @Override
    public void showHdcamConnectingDialog(boolean isInsideHome) {
        int dialogId = 1;
        Bundle args = null;
        if (!isInsideHome) {
            dialogId = 1048;
            vm.setVianaConnectDialogRedraw(true);
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();

            String s = "";
            if (data != null) {
                s = "[ " + data.deviceName + " ]";
            }
            args = new Bundle();
            args.putString("message", s);
        }
        if (mCameraDialog == null || mCameraDialog.getDialogId() != dialogId) {
            showDialogFragment(dialogId, args);
        }
    }

    /**
     * call when user confirm to connect Viana in Relay activity,
     * then need to show start activity confirmation
     */
    @Override
    public void showHdcamConfirmVianaDialog() {
        // Shows the dialog that confirms starting the activity after the user agreed to connect in
        // the relay screen.
        showDialogFragment(CameraDialog.HDCAM_VIANA_CONFIRM);
    }

    /**
     * Check if Viana connection dialog still showing
     * @return true is Viana connection dialog showing, otherwise false
     */
    @Override
    public boolean checkHdcamConnectingDialog() {
        // Checks only the held dialog's id, not whether it is still on screen.
        return (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_CONNECTING_OUTSIDE_HOME);
    }

    /**
     * A pending delayed hide is cancelled, so a new talk is not hidden by the end of the last one.
     */
    protected void showTalkingMessage() {
        mHandler.removeCallbacks(mAsyncHideTalkingMessage);
        if (mTalkingMessage != null) {
            mTalkingMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the talking message 2 s later; a second call replaces the pending hide instead of
     * adding another.
     */
    protected void hideTalkingMeaage() {
        mHandler.removeCallbacks(mAsyncHideTalkingMessage);
        mHandler.postDelayed(mAsyncHideTalkingMessage, 2000);
    }

    /**********************
     * "話しています"の遅延非表示のためのRunnable
     **********************/
    private Runnable mAsyncHideTalkingMessage = new Runnable() {
        // Hides the talking message if the view exists; it runs only through hideTalkingMeaage's
        // delayed post.
        @Override
        public void run() {
            if (mTalkingMessage != null) {
                mTalkingMessage.setVisibility(View.INVISIBLE);
            }
        }
    };

    /** 音声通話要求の状態 */
    public enum VoiceReqState {
        /**
         * Voice request state: onTouchVoice sets START on a press and START_IN_STOP when the
         * release comes before the start has finished.
         */
        IDLE,
        START,
        START_IN_STOP
    }

}
