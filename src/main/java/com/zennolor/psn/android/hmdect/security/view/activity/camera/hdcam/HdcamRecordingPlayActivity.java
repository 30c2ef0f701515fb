/*
 * Plays back one recording from an HD camera on a SurfaceView, with play, pause, stop, delete and
 * a seek bar duplicated for the portrait (V) and landscape (H) layouts. Button and seek-bar
 * handlers write a control code and start position into mRequestData.mHdcamRecPlayCtrl and send it
 * through vm.softKeyPress. The replies arrive in notifyWebAPICallback, which restarts the video
 * display, the seek-bar task and the button images. A background AsyncTask polls the player's
 * current time once a second and derives mSeekPos from it, ending playback at the recording
 * length. mPlayingState picks the visible buttons, mPlaySendState records the request in flight,
 * and mReseumeModeInDialog remembers what to resume after a relay dialog closes.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>ClassName : HdcamRecordingPlayActivity</p>
 * 
 * <p>Description : HDカム 録画再生画面</p>
 *
 */
public class HdcamRecordingPlayActivity extends BaseHdcamActivity implements View.OnClickListener, 
SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    
    /**
     * Text shown for position zero; refleshSeekBar formats any other position into the same mm:ss
     * shape.
     */
    private static final String DISP_START_TIME_STR = "00:00";
    /**
     * Sleep between seek-bar polls in SeekBarAsyncTask, in milliseconds, so the bar and time text
     * move about once a second.
     */
    private static final long SEEK_BAR_UPDATE_INTERVAL = 1 * 1000;
    
    /**再生状態*/
    private static final int STATE_PLAY_NORMAL = 0;
    /**再生状態：開始*/
    private static final int STATE_PLAY_START = 1;
    /**再生状態：繰り返し*/
    private static final int STATE_PLAY_REPEAT = 2;
    /**再生状態：リトライ*/
    private static final int STATE_PLAY_RESTART = 3;
    /**再生状態：表示更新*/
    private static final int STATE_VIEW_REFLESH = 4;

    /**録画再生動作 - 再生*/
    private static final int REC_PLAY = 0;
    /**録画再生動作 - 一時停止中*/
    private static final int REC_PAUSE = 1;
    /**録画再生動作 - 完了済み*/
    private static final int REC_END = 2;
    
    /** 再生制御 - 再生*/
    private static final int PB_CTRL_PLAY = 0;
    /** 再生制御 - 一時停止*/
    private static final int PB_CTRL_PAUSE = 2;
    /** 再生制御 - レジューム */
    private static final int PB_CTRL_REASUME = 3;
    
    /**
     * Values for mReseumeModeInDialog: what relaysDialogRestart should do once the relay-limit or
     * remote-access dialog is answered; NONE and PAUSE resume nothing.
     */
    private static final int RESUME_MODE_NONE = 0;
    private static final int RESUME_MODE_PLAY = 1;
    private static final int RESUME_MODE_TRACKING = 2;
    private static final int RESUME_MODE_PAUSE = 3;
    
    /** 録再時間のSeekState */
    private int mSeekPos = 0;
    
    /**
     * Seek position when a drag starts and when it ends; their difference is added to
     * mTotalMoveSeekPos so later polls keep the jump.
     */
    private int mPreMoveSeekPos = 0;
    private int mAfterMoveSeekPos = 0;
    /**
     * Running sum of all drag distances, added to elapsed player time in the seek formula; reset
     * to 0 when playback restarts from the end.
     */
    private int mTotalMoveSeekPos = 0;
    /**
     * Player time captured when a drag starts; the next positive poll adds the time that passed
     * since then to mTotalStopSeekTime and clears this back to 0.
     */
    private int mStopPlayTime		= 0;
    /**
     * Running sum of player time that passed while dragging, subtracted in the seek formula; e.g.
     * a drag started at player time 200 with the next poll reading 215 adds 15.
     */
    private int mTotalStopSeekTime = 0;
    /**
     * Last positive player time seen by the poll loop; onStartTrackingTouch copies it into
     * mStopPlayTime.
     */
    private int mLastCurrentTime = 0;
    /**
     * Player time at which playback began; -1 means not yet read, and the poll loop then fills it
     * in before computing mSeekPos.
     */
    private int mPlayStartTime;
    /**
     * Set when playing again from the end, so the poll loop takes its first reading as the start
     * time instead of asking the network interface.
     */
    private boolean mReStart = false;
    private int mReseumeModeInDialog = RESUME_MODE_NONE;
	
    
    /**
     * Holds REC_PLAY, REC_PAUSE or REC_END; setPlayState(STATE_PLAY_NORMAL) stores 0, the same
     * value as REC_PLAY, so refleshViewInfo and the poll loop treat it as playing.
     */
    private int mPlayingState;
    private FrameLayout mVideoLayout;
    private String mAreaStr;
    private String mDeviceNameStr;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * At most one seek-bar task runs; null means none is running, which startSeekBarTask checks.
     */
    private SeekBarAsyncTask mSeekBarTask;
    
    private View mVerticalHeader = null;
    private View mVerticalFooter = null;
    private FrameLayout mTopLayout = null;
    private LinearLayout mUnderLayout = null;
    private TextView mPlayTimeTxtV = null;
    private TextView mPlayTimeTxtH = null;
    private TextView mPlayStartTimeTxt = null;
    
    private View mStopImageV = null;
    private View mStopImageH = null;
    private View mStopGrayImageV = null;
    private View mStopGrayImageH = null;
    private View mPlayImageV = null;
    private View mPlayImageH = null;
    private View mPauseImageV = null;
    private View mPauseImageH = null;
    private SeekBar mSeekBarV = null;
    private SeekBar mSeekBarH = null;
    
    /** 表示する録画ファイル情報 */
    private HdcamRecordingListAdapter.RecordingItem mPlayFile = null;
    /**
     * The area label exists only in the portrait layout; the device name has both variants.
     */
    private TextView mArea = null;
    private TextView mHdcamNameV = null;
	private TextView mHdcamNameH = null;
	/**
	 * Set by the dialog branch that stops playback before deleting, so the stop reply sends the
	 * delete request instead of leaving the screen.
	 */
	private boolean mIsDeleteRecording;
	
	/**
	 * Which playback request is outstanding; streamingControl reads it when the control reply
	 * arrives to choose how to restart the display, then resets it to STATE_PLAY_NORMAL.
	 */
	private int mPlaySendState = STATE_PLAY_NORMAL;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be inflated by viewSetting before viewSwitch changes their visibility and
        // before the stream view is bound to mVideoView.
        HmdectLog.i("[HD_CAMERA_LOG]" + "onCreate");
        super.onCreate(savedInstanceState);
        setActionBarHdcamRecordingPlay();
        viewSetting();
        viewSwitch();        
        // Stream setup and the landscape bar animation are skipped when the activity is already
        // finishing.
        if (!isFinishing()) {
            mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);
            
            // In landscape the control bars are overlays; they are shown by the animation and
            // hidden again when the erase timer fires.
            if (getIsLandscape()) {
                mAnimationManager.startAnimation();
                startBarEraseTimer();
            }

            //スリープしないケース
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    @Override
    public void onResume() {
        HmdectLog.i("[HD_CAMERA_LOG]" + "onResume");
        super.onResume();
        //再生開始時刻を未取得状態にする
        mPlayStartTime = -1;
        mSecurityModelInterface.setSettingMap("LimitTimerFirst", true);
        // Sends the play-start request; its reply is handled under HDCAM_JSON_START_PLAY in
        // notifyWebAPICallback, which starts the video.
        vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
    } 
        
    @Override
    public void onPause() {
        HmdectLog.i("[HD_CAMERA_LOG]" + "onPause");
        super.onPause();
        // Stops the camera info refresh while the screen is hidden; stop() stops the same timer.
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
    }

    @Override
    public void onClick(View view) {
        HmdectLog.d("[HD_CAMERA_LOG]" + "onClick : view = " + view.getId());
        // Any accepted click also resets the bar erase timer, so the landscape controls stay
        // visible while being used.
        if(isClickEvent()) {
            // タイマをリセット
            startBarEraseTimer();
            switch (view.getId()) {
            case R.id.recording_stop_img_v:
            case R.id.recording_stop_img_h:
                stop();
                break;
            case R.id.recording_play_img_v:
            case R.id.recording_play_img_h:
            	// Playing again after the end rewinds to 0: the start time is cleared, mReStart
            	// makes the poll loop take its first reading as the new start, and the drag and
            	// stop sums are zeroed so the formula starts from 0.
            	if( mPlayingState == REC_END ) {
            		mPlayStartTime = -1;
            		seekTo(0);
            		mSeekBarV.setProgress(0);
                    mSeekBarH.setProgress(0);
                    mPlayTimeTxtV.setText(DISP_START_TIME_STR);
                    mPlayTimeTxtH.setText(mPlayTimeTxtV.getText());
                    // mSeekPos was set to 0 by seekTo above, so the request carries start position
                    // "0".
                    playStart(mSeekPos);
                    mReStart = true;
                    mTotalMoveSeekPos = 0;
                    mTotalStopSeekTime = mLastCurrentTime = mStopPlayTime = 0;
            	} else {
            		// From pause, a resume control is sent with no start position, leaving the
            		// camera to continue where it paused.
            		playRestart(true, 0);
            		refleshViewInfo();
            	}
                break;
            case R.id.recording_pause_img_v:
            case R.id.recording_pause_img_h:
                // pause() sets REC_PAUSE first, so refleshViewInfo right after shows the play
                // button.
                pause();
                refleshViewInfo();
                break;
            case R.id.recording_trash_img_v:
            case R.id.recording_trash_img_h:
                showDialogFragment(CameraDialog.REC_LIST_DEL);
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HmdectLog.d("[HD_CAMERA_LOG]" + "onClick(DialogInterface)");
        // Negative answers only act for the streaming-error, remote-access and relay-limit
        // dialogs; every other dialog's negative button is ignored.
        if(mCameraDialog != null) {
            if(whichButton == DialogInterface.BUTTON_NEGATIVE) {
                if(mCameraDialog.getDialogId() == CameraDialog.HDCAM_STREAMMING_ERROR) {
                    vm.showProgressDialog();
                    // Declining the streaming-error retry leaves the screen via the back action
                    // with a progress dialog shown.
                    vm.otherPress(VIEW_ITEM.BACK);
                }
                if(mCameraDialog.getDialogId() == CameraDialog.ID_CHANGE_REMOTE_ACCESS_MODE) {
                	// Declining the remote-access change still resumes whatever the relay dialog
                	// had paused.
                	relaysDialogRestart();
                }
                if(mCameraDialog.getDialogId() == CameraDialog.HDCAM_RELAY_LIMIT_STREAMING) {
                	super.onClick(dialog, whichButton);
                }
            } else {
                switch (mCameraDialog.getDialogId()) {
                case 12:
                	// 削除前にシークバー更新を停止する
                	stopSeekBarTask();
                	mIsDeleteRecording = true;
                	mSecurityNetworkInterface.requestStopPlayHdcam();
                	showDialogFragment(CameraDialog.PLEASE_WAIT);
                    break;
                case 35:
                	if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                		super.onClick(dialog, whichButton);
                	}
                    break;
                case CameraDialog.HDCAM_SD_DISCONNECT:
					if (DialogInterface.BUTTON_POSITIVE == whichButton) {
						// After an SD disconnect, playback is stopped and the recording list is
						// shown without waiting for the stop reply.
						mSecurityNetworkInterface.requestStopPlayHdcam();
						vm.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
					}
					break;
                case CameraDialog.HDCAM_STREAMMING_ERROR:
                    if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            // On retry, a camera inside the home gets a fresh play-start request;
                            // otherwise vpqRequest is sent instead. If the device is not connected
                            // the retry is only logged.
                            if(mSecurityNetworkInterface.isHdcamInsideHome()) {
                                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
                            } else {
                                mSecurityNetworkInterface.vpqRequest();
                            }
                        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                            e.printStackTrace();
                        }
                    }              
                    break;
                case CameraDialog.HDCAM_RELAY_LIMIT_STREAMING:
                	if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                		relaysDialogRestart();
                	}
                	break;
                default:
                    break;
                }
            }
        }
    }
    
    /**
     * ダイアログ表示時の状況からの復帰
     */
    private void relaysDialogRestart() {
    	// RESUME_MODE_PLAY came from eventNotifyRelayTimers pausing running playback, so it
    	// resumes with a resume control; RESUME_MODE_TRACKING came from a drag made while the
    	// dialog was up, so it plays from the dragged mSeekPos.
    	if (mReseumeModeInDialog == RESUME_MODE_PLAY) {
    		playRestart(true, 0);
        	refleshViewInfo();
    	}
    	if (mReseumeModeInDialog == RESUME_MODE_TRACKING) {
    		playRestart(false, mSeekPos);
    	}
    	// The mode is cleared in every case, including RESUME_MODE_PAUSE, so a second dialog
    	// answer does not resume twice, and the relay timer is started again for the next limit.
    	mReseumeModeInDialog = RESUME_MODE_NONE;
    	mSecurityModelInterface.startHdcamRelayTimer();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]" + "onKeyUp : keyCode = " + keyCode + " , event = "
                + event);
        boolean result = false;
        
        // Key events rejected by isClickEvent return false, so the system does not treat them as
        // handled.
        if(!isClickEvent()) {
            result = false;
        } else {
            switch(keyCode) {
                // 戻るボタン
                case KeyEvent.KEYCODE_BACK:                    
                    // バックボタンが押されたので、ビデオの再生を終了中状態にする
                	stopSeekBarTask();
                    stop();
                    showProgressDialog(-1, -1);
                    result = true;
                    break;
                default:
                    result = super.onKeyUp(keyCode, event);
                    break;
            }
        }
        return result;
    }
    
    @Override
    public void onConfigurationChanged(Configuration  newConfig) {
        HmdectLog.d("[HD_CAMERA_LOG]" + "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        
        // A rotation swaps which layout variant is visible and rebuilds mAnimationManager, so the
        // bar animation is restarted for landscape.
        viewSwitch();
        delayedAdjustSurfaceViewSize();
        if (getIsLandscape()) {
            mAnimationManager.startAnimation();
            startBarEraseTimer();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) { 
        // Any touch not consumed elsewhere shows the landscape bars and restarts their erase
        // timer; returning true consumes the event.
        mAnimationManager.startAnimation();
        startBarEraseTimer();
        return true;
    }

    @Override
    protected void stopStream() {
        mSecurityNetworkInterface.stopVideo();
    }
    
    /**
     * WebAPIコールバック処理
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        switch (data.getId()) {
            case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
                // After logout, no cameras left leads to home selection; otherwise camera
                // selection is shown unless the top screen is already current.
                if (mModelInterface.getBaseInfoCount(true) == 0) {
                    vm.closeProgressDialog();
                    vm.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
                } else {
                    if (vm.getView() != VIEW_KEY.TOP_HMDECT) {
                        vm.closeProgressDialog();
                        vm.setViewAfterFinish(VIEW_KEY.CAMERA_SELECT);
                    }
                }
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_START_PLAY:{
                JSONObject jObj = data.getResponseToJSONObject();
                int result = jObj.optInt("result");
                // A non-zero result ends playback and returns before super.notifyWebAPICallback,
                // so the base class never sees this reply.
                if (result != 0) {
                    vm.softKeyPress(VIEW_ITEM.HDCAM_REC_FINISH);
                    return;
                } else {
	                JSONObject jData = jObj.optJSONObject("data");
	                try {
	                    // Ports, size and frame rate all come from the reply's data object; a
	                    // missing key throws JSONException and a missing data object throws
	                    // NullPointerException, and both only log, leaving no video started.
	                    int videoPort = jData.getInt("videoPort");
	                    int audioPort = jData.getInt("soundPort");
	                    int width = jData.getInt("width");
	                    int height = jData.getInt("height");
	                    int fps = jData.getInt("framerate");
	                    
	                    boolean resultStartVideo = mSecurityNetworkInterface.startVideo(videoPort, audioPort, false,
	                            height, width, fps, 1, 1, 1);
	                    // If the player cannot start, the camera request is cancelled and a
	                    // communication error dialog is queued.
	                    if (resultStartVideo == false) {
	                        //動画停止
	                        ExtDeviceNetworkInterface.getInstance().jsonCancelHDCamera();
	                        vm.reserveShowCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "StartVideo Error:PlayBack screen");
	                    }
                    } catch (JSONException je) {
                        HmdectLog.e("start play error: " + je.getMessage());
                    } catch (NullPointerException ne) {
                        HmdectLog.e("start play error, response data null: " + ne.getMessage());
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        HmdectLog.e("cancel Hdcam error' " + e.getMessage());
                    }
                }
                break;
            }
            case ExtDeviceNetworkInterface.HDCAM_JSON_PLAYBACK_CONTROL:
                if (mRequestData.mHdcamRecPlayCtrl != null) {
                    // The progress dialog stays up for a pause request and closes for play and
                    // resume requests, which also mark the state as playing (0, the same as
                    // REC_PLAY).
                    if (mRequestData.mHdcamRecPlayCtrl.optInt("control") != PB_CTRL_PAUSE) {
                        setPlayState(STATE_PLAY_NORMAL);
                        vm.closeProgressDialog();
                    }
                } else {
                    vm.closeProgressDialog();
                }
                // A failed play or resume stops playback and returns before the super call; a
                // pause reply always counts as success here.
                if(!resumeResultSuccess(data)){
                	stop();
                	return;
                } else {
                	// On success the display restart depends on mPlaySendState, then the poll task
                	// is restarted; after a pause reply the new task finds REC_PAUSE and exits at
                	// once.
                	streamingControl();
                	restartSeekBarTask();
                	mSecurityNetworkInterface.restartVideoDisp();
    				refleshViewInfo();
	            }                
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_PLAY:
				// The flag is set only by the delete confirmation, so a normal stop reply closes
				// the progress dialog and finishes playback.
				if (mIsDeleteRecording) {
					sendRequestDelete();
					mIsDeleteRecording = false;
				} else {
					vm.closeProgressDialog();
                	vm.softKeyPress(VIEW_ITEM.HDCAM_REC_FINISH);
                }
                break;
            default:
                break;
        }
        super.notifyWebAPICallback(data);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        HmdectLog.d("[HD_CAMERA_LOG]" + "surfaceCreated");
        Surface surface = holder.getSurface();
        if (surface == null) {
            HmdectLog.w("[HDCAM_LOG] " + "surface is null");
        } else if (!surface.isValid()) {
            HmdectLog.w("[HDCAM_LOG] " + "surface is invalid");
        } else {
            try {
                // The seek bar maximum is the recording length in the same units as mSeekPos,
                // which refleshSeekBar formats as seconds.
                int recordTime = mResponseData.mRecordingPlay.getInt("recordTime");
                mSeekBarV.setMax(recordTime);
                mSeekBarH.setMax(recordTime);
                delayedAdjustSurfaceViewSize();
                // Re-applies the remembered position when the surface comes back, so buttons and
                // position match the state from before.
                seekTo(mSeekPos);                
                refleshViewInfo();
            } catch (JSONException e) {
                e.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "RecordingPlay : surfaceCreated() Error." );
            }            
        }    
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        HmdectLog.d("[HD_CAMERA_LOG]" + " surfaceDestroyed()");
        // The surface is gone, so the poll task is cancelled; it is only started again by a later
        // start or control reply.
        stopSeekBarTask();
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	HmdectLog.d("Recording Play Tracking Start. mSeekPos = " + mSeekPos );
    	// Freezes the player clock reading and the seek position at the start of the drag, so the
    	// time the drag lasts and the distance dragged can be accounted for afterwards.
    	mStopPlayTime = mLastCurrentTime;
        mPreMoveSeekPos = mSeekPos;
    	stopSeekBarTask();
    	// Video display and audio are paused with the same calls pause() uses while the user
    	// drags.
    	mSecurityNetworkInterface.pauseVideoDisp();
        setAudioControl(3);
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	HmdectLog.d("Recording Play Tracking Now. mSeekPos = " + mSeekPos );
        // Only user drags move mSeekPos; refleshSeekBar's own setProgress calls report fromUser as
        // false, so they do not loop back here.
        if (fromUser) {
            seekTo(progress);
            refleshSeekBar(progress);
            startBarEraseTimer();
        }
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	HmdectLog.d("Recording Play Tracking End. mSeekPos = " + mSeekPos + " , mTotalMoveSeekPos = " + mTotalMoveSeekPos);
        mAfterMoveSeekPos = mSeekPos;
        // Adds this drag to the running sum, e.g. dragging from 40 to 90 adds 50, which the poll
        // loop adds to the elapsed player time.
        mTotalMoveSeekPos += mAfterMoveSeekPos - mPreMoveSeekPos;
        HmdectLog.d("Calculated mSeekPos = " + mSeekPos + " , mTotalMoveSeekPos = " + mTotalMoveSeekPos + " , mPreMoveSeekPos = " + mPreMoveSeekPos + " , mAfterMoveSeekPos =" + mAfterMoveSeekPos);
        boolean seekBarTaskRestart = true;
        // While the remote-access or relay-limit dialog is showing, the play request is deferred
        // and relaysDialogRestart sends it with the dragged position later.
        if(mCameraDialog != null && mCameraDialog.getDialog() != null && mCameraDialog.getDialog().isShowing()
        		&& (mCameraDialog.getDialogId() == CameraDialog.ID_CHANGE_REMOTE_ACCESS_MODE || mCameraDialog.getDialogId() == CameraDialog.HDCAM_RELAY_LIMIT_STREAMING)){
        	mReseumeModeInDialog = RESUME_MODE_TRACKING;
        	seekBarTaskRestart = false;
        }
        if (seekBarTaskRestart) {
        	playRestart(false, mSeekPos);
        }
        // Mirrors the final position onto the other orientation's bar so both stay equal.
        switch (seekBar.getId()) {
        case R.id.play_seek_v:
            mSeekBarH.setProgress(seekBar.getProgress());
            break;
        case R.id.play_seek_h:
            mSeekBarV.setProgress(seekBar.getProgress());
            break;
        default:
            break;
        }
    }
    
	/**
	 * 再生再スタート
	 */
	public void playRestart(boolean buttonRestart, int seekPos) {
		HmdectLog.d("[HD_CAMERA_LOG]" + "playRestart");
		// The audio and state values are set before the request goes out; mPlaySendState is set
		// only once the request was sent, so a JSON error leaves it unchanged.
		setAudioControl(2);
		setPlayState(STATE_PLAY_NORMAL);
		try {
			if (buttonRestart) {
				// A button resume sends PB_CTRL_REASUME with a null start position; a seek sends
				// PB_CTRL_PLAY with the position as a decimal string, e.g. 75 becomes "75".
				mRequestData.mHdcamRecPlayCtrl.put("control", PB_CTRL_REASUME);
				mRequestData.mHdcamRecPlayCtrl.put("Start Position", null);
			} else {
				mRequestData.mHdcamRecPlayCtrl.put("control", PB_CTRL_PLAY);
				mRequestData.mHdcamRecPlayCtrl.put("Start Position", Integer.toString(seekPos));
			}
			vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_CONTROL);
	        // The progress dialog is closed by the HDCAM_JSON_PLAYBACK_CONTROL reply for non-pause
	        // requests.
	        vm.showProgressDialog();
	        mPlaySendState = STATE_PLAY_RESTART;
		} catch (JSONException e) {
			e.printStackTrace();
			vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "RecordingPlay Error. : do pause");
		}
	}

	/**
	 * 再生スタート
	 */
	public void playStart(int seekPos) {
		HmdectLog.d("[HD_CAMERA_LOG]" + "playStart");
		setAudioControl(2);
		setPlayState(STATE_PLAY_NORMAL);
		try{
			// Same request shape as a seek in playRestart, but without a progress dialog and
			// marked STATE_PLAY_REPEAT, which streamingControl handles the same way as
			// STATE_PLAY_RESTART.
			mRequestData.mHdcamRecPlayCtrl.put("control", PB_CTRL_PLAY);
			mRequestData.mHdcamRecPlayCtrl.put("Start Position" , Integer.toString(seekPos));
			vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_CONTROL);
			mPlaySendState = STATE_PLAY_REPEAT;
		}catch(JSONException e){
			e.printStackTrace();
			vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "RecordingPlay Error. : do pause");
		}
	}
    
    /**
     * 再生一時停止
     */
    public void pause() {
        HmdectLog.d("[HD_CAMERA_LOG]" + "pause");
        // The state is set to paused before the task is cancelled, so a poll loop still running
        // exits on its next check, and onPostExecute, if it runs, leaves the paused state alone.
        setPlayState(REC_PAUSE);
        stopSeekBarTask();

        mSecurityNetworkInterface.pauseVideoDisp();
        setAudioControl(3);
        try {
            mRequestData.mHdcamRecPlayCtrl.put("control", PB_CTRL_PAUSE);
            mRequestData.mHdcamRecPlayCtrl.put("Start Position", null);
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_CONTROL);
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "RecordingPlay Error. : do pause");
        }
    }
    
    /**
     * 再生停止
     */
    public void stop() {
        HmdectLog.d("[HD_CAMERA_LOG]" + "stop");
        
        // The wait dialog stays until the HDCAM_JSON_STOP_PLAY reply, which either sends the
        // delete or finishes the screen.
        showDialogFragment(CameraDialog.PLEASE_WAIT);
        stopStream();
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
        vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_STOP);
    }

    /**
     * シークバーの移動を行う
     * @param pos 移動位置
     */
    private void seekTo(int pos) {
    	// Only stores the position; the bars and text are updated separately by refleshSeekBar.
    	mSeekPos = pos;
    }

    /**
     * シークバーと再生時間表示を更新する
     */
    private void refleshSeekBar(int seekPos){
        // Negative positions are ignored, leaving the bars and text unchanged.
        if(seekPos >= 0){
        	HmdectLog.i("SeekBar pos: " + seekPos);
            //シークバー表示更新
            mSeekBarV.setProgress(seekPos);
            mSeekBarH.setProgress(seekPos);
            //TextView更新
            StringBuilder playTime = new StringBuilder();
            // Minutes and seconds are zero padded to two digits, e.g. 125 becomes 02:05; 6000 or
            // more shows three minute digits.
            playTime.append(String.format("%1$02d", seekPos/60)); //秒から分へ変換
            playTime.append(":");
            playTime.append(String.format("%1$02d", seekPos%60)); //残りの秒のみ取得
            mPlayTimeTxtV.setText(playTime);
            mPlayTimeTxtH.setText(playTime);
        }
    }
    
    
    /**
     * 録画ファイルの削除。
     */
    private void sendRequestDelete() {
        try{
            // Reads the cached list reply under its "Recoding" key and splits it: entries matching
            // the played file go into deleteList, all others are kept.
            JSONArray itemArray = mResponseData.mRecordListGet.getJSONObject("data").optJSONArray("Recoding");
            JSONArray deleteList = new JSONArray();
            JSONArray newJArray = new JSONArray();
            for(int i = 0; i < itemArray.length(); i++){
                JSONObject target = itemArray.getJSONObject(i);
                if(isDeleteTarget(target)){
                    deleteList.put(target);
                } else {
                    newJArray.put(itemArray.get(i));
                }
            }
            mRequestData.mRecordFileDel.put("deleteList", deleteList);
            //一覧のレスポンスデータから削除対象を除いておく
            mResponseData.mRecordListGet.getJSONObject("data").put("Recoding", newJArray);
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_SELECT_LIST);
        }catch(JSONException e){
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request Error. : RecordingPlayFile Delete.");
        }
    }
    
    /**
     * webApiのjsonObjectが削除対象のファイルであるかを判定して返す。
     * 同一判定は録画種別(recordStatus)と録画時間(recordTime)と録画開始日時(recordDate)で判定
     */
    private boolean isDeleteTarget(JSONObject checkData){
        boolean rtn = false;
        if((mPlayFile) != null && (checkData != null)){
            // A missing recordStatus reads as -1, missing recordDate as an empty string and
            // missing recordTime as 0; all three must equal the played file's values.
            int checkDataRecordStatus = checkData.optInt("recordStatus", -1);
            String checkDataDate = checkData.optString("recordDate");
            int checkDataRecordingTime = checkData.optInt("recordTime");
            if((checkDataRecordStatus == mPlayFile.getRecType()) 
                    && (checkDataDate.equals(mPlayFile.getStartTimeForJson())) 
                    && (checkDataRecordingTime == mPlayFile.getRecTimeForJson())){
                rtn = true;
            }
        }
        return rtn;
    }
    
    /**
     * 表示更新
     */
    private void refleshViewInfo() {
    	HmdectLog.d("[HD_CAMERA_LOG]" + "refleshViewInfo");
    	HmdectLog.d("[HD_CAMERA_LOG]" + "mPlayingState = " + mPlayingState);
    	// Chooses the button images: while playing, pause and stop show; while paused, play and
    	// stop show; at the end, play shows and stop is replaced by its gray image.
    	switch (mPlayingState) {
    	case REC_PLAY:
        	mPlayImageV.setVisibility(View.GONE);
        	mPlayImageH.setVisibility(View.GONE);
        	mPauseImageV.setVisibility(View.VISIBLE);
        	mPauseImageH.setVisibility(View.VISIBLE);
    		mStopImageV.setVisibility(View.VISIBLE);
        	mStopImageH.setVisibility(View.VISIBLE);
        	mStopGrayImageV.setVisibility(View.GONE);
        	mStopGrayImageH.setVisibility(View.GONE);
    		break;
    	case REC_PAUSE:
        	mPlayImageV.setVisibility(View.VISIBLE);
        	mPlayImageH.setVisibility(View.VISIBLE);
    		mPauseImageV.setVisibility(View.GONE);
        	mPauseImageH.setVisibility(View.GONE);
        	mStopImageV.setVisibility(View.VISIBLE);
        	mStopImageH.setVisibility(View.VISIBLE);
        	mStopGrayImageV.setVisibility(View.GONE);
        	mStopGrayImageH.setVisibility(View.GONE);
    		break;
    	case REC_END:
        	mPlayImageV.setVisibility(View.VISIBLE);
        	mPlayImageH.setVisibility(View.VISIBLE);
    		mPauseImageV.setVisibility(View.GONE);
        	mPauseImageH.setVisibility(View.GONE);
    		mStopImageV.setVisibility(View.GONE);
      		mStopImageH.setVisibility(View.GONE);
        	mStopGrayImageV.setVisibility(View.VISIBLE);
        	mStopGrayImageH.setVisibility(View.VISIBLE);
    	default:
    		break;
    	}

    }
    
    /**
     * 送信状態に応じて映像表示を再開する
     */
    private void streamingControl() {
    	 HmdectLog.d("[HD_CAMERA_LOG]" + "streamingControl");
    	 // Only the start case restarts the video stream itself; the repeat and restart cases only
    	 // resume the display, and any other value, such as STATE_VIEW_REFLESH, does nothing.
    	 switch (mPlaySendState) {
    	 case STATE_PLAY_START: {
    		 HmdectLog.d("[HD_CAMERA_LOG]" + "state:STATE_PLAY_START");
             mSecurityNetworkInterface.restartVideo();
             mSecurityNetworkInterface.restartVideoDisp();
    		 break;
    	 }
    	 case STATE_PLAY_REPEAT:
    		 HmdectLog.d("[HD_CAMERA_LOG]" + "state:STATE_PLAY_REPEAT");
    		 mSecurityNetworkInterface.restartVideoDisp();
    		 break;
    	 case STATE_PLAY_RESTART:
    		 HmdectLog.d("[HD_CAMERA_LOG]" + "state:STATE_PLAY_RESTART");
    		 mSecurityNetworkInterface.restartVideoDisp();
    		 break;
    	default:
    		 break;
    	}
    	 // Reset after each reply so a later reply with no new request does not restart the
    	 // display again.
    	 mPlaySendState = STATE_PLAY_NORMAL;
    }

    /**
     * 画面のxmlのdrawableインフレートの設定
     */
    private void viewSetting() {
        HmdectLog.d("[HD_CAMERA_LOG]" + " viewSetting");
        setContentView(R.layout.hdcam_recording_play);
        mVideoView = (SurfaceView) findViewById(R.id.play_surface);
        mVerticalHeader = findViewById(R.id.vertical_header);
        mVerticalFooter = findViewById(R.id.vertical_footer);
        mTopLayout = (FrameLayout) findViewById(R.id.movelayouttop);
        mUnderLayout= (LinearLayout)findViewById(R.id.movelayoutunder);
        mPlayTimeTxtV = (TextView) findViewById(R.id.play_time_position_v);
        mPlayTimeTxtH = (TextView) findViewById(R.id.play_time_position_h);
        mStopImageV = findViewById(R.id.recording_stop_layout_v);
        mStopImageH = findViewById(R.id.recording_stop_layout_h);
        mStopGrayImageV = findViewById(R.id.recording_stop_gray_layout_v);
        mStopGrayImageH = findViewById(R.id.recording_stop_gray_layout_h);
        mPlayImageV = findViewById(R.id.recording_play_layout_v);
        mPlayImageH = findViewById(R.id.recording_play_layout_h);
        mPauseImageV = findViewById(R.id.recording_pause_layout_v);
        mPauseImageH = findViewById(R.id.recording_pause_layout_h);
        mSeekBarV = (SeekBar) findViewById(R.id.play_seek_v);
        mSeekBarH = (SeekBar) findViewById(R.id.play_seek_h);
        mArea = (TextView) findViewById(R.id.recording_camera_area_txt_v);
        mHdcamNameV = (TextView) findViewById(R.id.recording_camera_name_txt_v);
        mHdcamNameH = (TextView) findViewById(R.id.recording_camera_name_txt_h);
        mPlayStartTimeTxt = (TextView) findViewById(R.id.recording_date_text);
        
        mVideoLayout = (FrameLayout) findViewById(R.id.play_layout);
        
        // The gray stop image is wired to this listener too, but onClick has no case for it, so
        // tapping it only restarts the bar erase timer.
        findViewById(R.id.recording_stop_img_v).setOnClickListener(this);
        findViewById(R.id.recording_stop_img_h).setOnClickListener(this);
        findViewById(R.id.recording_stop_gray_img_v).setOnClickListener(this);
        findViewById(R.id.recording_stop_gray_img_h).setOnClickListener(this);
        findViewById(R.id.recording_play_img_v).setOnClickListener(this);
        findViewById(R.id.recording_play_img_h).setOnClickListener(this);
        findViewById(R.id.recording_pause_img_v).setOnClickListener(this);
        findViewById(R.id.recording_pause_img_h).setOnClickListener(this);
        mSeekBarV.setOnSeekBarChangeListener(this);
        mSeekBarH.setOnSeekBarChangeListener(this);
        findViewById(R.id.recording_trash_img_v).setOnClickListener(this);
        findViewById(R.id.recording_trash_img_h).setOnClickListener(this);
        mVideoView.setOnTouchListener(this);
        
        // The activity gets the surface callbacks, so seek bar setup waits for surfaceCreated.
        mSurfaceHolder = mVideoView.getHolder();
        mSurfaceHolder.addCallback(this);
        
        // 地域名の設定
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData currentHdcamData 
            = mSecurityModelInterface.getCurrentConnectedHdcamData();
        // A locationId of 31 skips the name lookup and gives an empty name, which hides the area
        // label below.
        if (currentHdcamData.locationId != 31) {
            mAreaStr = mSecurityModelInterface
                .getLocationName(currentHdcamData.locationId);
        } else {
            mAreaStr = "";
        }
        
        if (mAreaStr == null || mAreaStr.isEmpty()) {
            //場所名が見つからない場合、非表示とする
            mArea.setVisibility(View.GONE);
        } else {
            mArea.setText(new StringBuilder(mAreaStr).append(" : "));
        }
        // HDカム名の設定
        mDeviceNameStr = currentHdcamData.deviceName;
        mHdcamNameV.setText(mDeviceNameStr);
        mHdcamNameH.setText(mDeviceNameStr);
        
        //表示する録画情報取得
        mPlayFile = new HdcamRecordingListAdapter.RecordingItem();
        try {
            // 録画タイプ取得
            int recordStatus = mResponseData.mRecordingPlay.getInt("recordStatus");
            mPlayFile.setRecType(recordStatus); 
            
            switch (recordStatus) {
                // 手動録画
                case 1:
                    setActionBarIcon(R.drawable.play_hdcam_title_manual);
                break;
                // 予約録画
                case 2:
                    setActionBarIcon(R.drawable.play_hdcam_title_schedule);
                break;
                // センサー録画
                case 3:
                case 4:
                case 5:
                    setActionBarIcon(R.drawable.play_hdcam_title_sensor);
                break;
                default:
                    break;
            }
            
            //画面左上の録画開始日時表示
            String time = mResponseData.mRecordingPlay.getString("recordDate");
            mPlayFile.setStartTimeForJson(time);
            mPlayStartTimeTxt.setText(mPlayFile.getStartTime());
            // The recording date text is shown only in landscape, where the action bar is hidden.
            if(!getIsLandscape()){
                //縦の場合は日時非表示
                mPlayStartTimeTxt.setVisibility(View.GONE);
                showActionBar();
            } else {
                //横の場合は日時表示
                mPlayStartTimeTxt.setVisibility(View.VISIBLE);
                hideActionBar();
            }
            //右上録画時間表示
            int recordTime = mResponseData.mRecordingPlay.getInt("recordTime");
            mPlayFile.setRecTimeForJson(recordTime);
            // The recording length is shown in both orientation variants.
            setText(R.id.play_time_v, R.id.play_time_h, mPlayFile.getRecTime());
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "RecordingPlay Disp Error. Activity Disp");
        } catch (NullPointerException e) {
        	e.printStackTrace();
        	abnormalTermination();
        }
        
        // Sets the bars and time text to the starting position, 0 on a new activity.
        refleshSeekBar(mSeekPos);
    }
    
    /**
     * 端末の向きや再生状態に応じて表示ビットマップを切り替える
     */
    private void viewSwitch() {
        HmdectLog.i("[HD_CAMERA_LOG]" + "viewSwitch");
        // Landscape hides the portrait header and footer and makes the overlay bars invisible so
        // the animation can show them; portrait removes the overlays and gives the animation
        // manager no views.
        if (getIsLandscape()) {
        	mVerticalHeader.setVisibility(View.GONE);
        	mVerticalFooter.setVisibility(View.GONE);
        	mTopLayout.setVisibility(View.INVISIBLE);
        	mUnderLayout.setVisibility(View.INVISIBLE);
        	mPlayStartTimeTxt.setVisibility(View.GONE);
        	mAnimationManager = new BaseCameraActivity.AnimationManager(mTopLayout, mUnderLayout);
        	mAnimationManager.setAnimation();
            mVideoLayout.setBackgroundColor(getResources().getColor(R.color.black));
            hideActionBar();
        } else {
            mVerticalHeader.setVisibility(View.VISIBLE);
            mVerticalFooter.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.GONE);
            mUnderLayout.setVisibility(View.GONE);
            mPlayStartTimeTxt.setVisibility(View.VISIBLE);
            mVideoLayout.setBackgroundColor(getResources().getColor(R.color.hmdect_white_background));
        	mAnimationManager = new BaseCameraActivity.AnimationManager(null, null);
            showActionBar();
        }
        mAnimationManager.setAnimation();
        
    }

    /**
     * 黒画面の場合のメッセージを表示する
     */
	@Override
	public void showHdcamBlackScreenMsg() {
        // The black-screen notice is shown or hidden here before the base class handles its own
        // part.
        findViewById(R.id.hdcam_toast_display_seconds).setVisibility(
                View.VISIBLE);
        super.showHdcamBlackScreenMsg();
	}

    /**
     * 黒画面のメッセージを非表示にする
     */
	@Override
	public void hideHdcamBlackScreenMsg() {
		findViewById(R.id.hdcam_toast_display_seconds).setVisibility(
				View.GONE);
		super.hideHdcamBlackScreenMsg();
	}
	
    /** 時間設定 */
    private void setText(int id1, int id2, String time) {
        TextView timeView = (TextView) findViewById(id1);
        timeView.setText(time);
        timeView = (TextView) findViewById(id2);
        timeView.setText(time);
    }
    
    

    /**
     * Starts a new poll task on the thread pool only when none is stored, so repeated calls do not
     * run two loops.
     */
    private void startSeekBarTask() {
        if (mSeekBarTask == null) {
        	mSeekBarTask = new SeekBarAsyncTask();
        	mSeekBarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    private void stopSeekBarTask() {
        if (mSeekBarTask != null) {
        	// cancel(true) interrupts the one-second sleep, so the loop ends early and
        	// onPostExecute is not called; onCancelled runs instead.
        	mSeekBarTask.cancel(true);
        	mSeekBarTask = null;
        }
    }
    private void restartSeekBarTask() {
    	stopSeekBarTask();
    	startSeekBarTask();
    }

    /**
     * 内部状態を保持する
     * @param newState
     */
    private void setPlayState( int newState){
    	HmdectLog.d("setPlayState: "+ newState);
        mPlayingState = newState;
    }

	@Override
	public void updateUIStartVideoSuccess() {
		// Called once video has started: the state becomes REC_PLAY before the poll task starts,
		// because the loop runs only while the state is REC_PLAY.
		delayAdjustView();
        setPlayState(REC_PLAY);
        startSeekBarTask();
        refleshViewInfo();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {

        HmdectLog.i("[HDCAM_REC_PLAY]" + "onTouch viewId=" + view.getId()
            + "MotionEvent:0x" + Integer.toHexString(event.getAction()));
        
        // タイマをリセット
        startBarEraseTimer();
 
        // Only touches on the video surface start the bar animation.
        switch (view.getId()) {
    
        case R.id.play_surface:
            onTouchStartAnimation(view, event);
            break;
        default:
            break;
        }
    
        // Returning false lets the surface's own touch handling still run.
        return false;
    }
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        int widthDevice = displaymetrics.widthPixels;
        // When the header leaves at most a fifth of the screen width free, e.g. width 1080 gives
        // 216 and a 900-pixel header leaves 180, the area label is shown again with a ":"
        // separator.
        int unit = widthDevice / 5;//5分割
        int widthTextName = mVerticalHeader.getWidth();
        if (widthDevice - widthTextName <= unit) {
            mArea.setVisibility(View.VISIBLE);
            if (mAreaStr == null || mAreaStr.isEmpty()) {
                // 地域名が見つからない場合:AreaTxtを非表示に
                mArea.setVisibility(View.GONE);
            } else {
                mArea.setText(new StringBuilder(mAreaStr).append(":"));
            }
            mHdcamNameV.setText(mDeviceNameStr);
        }
    }
    
	@Override
	public void eventNotifyRelayTimers(TIMER_TYPE timer) {
		boolean isControl = false;
		// Only the relay streaming limit timer acts; it shows the limit dialog and stops that
		// timer.
		switch (timer) {
		case RELAY_LIMIT_STREAMING_TIMER:
			isControl = true;
    		vm.showDialogCameraActivity(CameraDialog.HDCAM_RELAY_LIMIT_STREAMING);
    		break;
		default:
			break;
		}
		if (isControl) {
			mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
			// Running playback is paused and remembered as RESUME_MODE_PLAY; an already paused
			// state is remembered as RESUME_MODE_PAUSE, which relaysDialogRestart does not resume.
			switch (mPlayingState) {
			case REC_PLAY:
				pause();
				refleshViewInfo();
				mReseumeModeInDialog = RESUME_MODE_PLAY;
				break;
			case REC_PAUSE:
				mReseumeModeInDialog = RESUME_MODE_PAUSE;
				break;
			default:
				break;
			}
		}
	}
	
	private boolean resumeResultSuccess(WebAPIData data) {
		boolean rtn = true;
	    String jsonStr[] = null;
	    try {
	        // The request body is split on "&request=" and the part after it is parsed as JSON, so
	        // the reply is matched to the control that was sent.
	        jsonStr = new String(data.getRequestBody(), "UTF-8").split("&request=");
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    } catch (NullPointerException e) {
	        e.printStackTrace();
	    }
	    
	    try {
	    	JSONObject jObj = new JSONObject(jsonStr[1]);
	    	// Only a non-pause control is checked, failing when the reply's result is not 0; any
	    	// error while reading or parsing the request leaves the result true.
	    	if (jObj != null && jObj.optJSONObject("data").optInt("control") != PB_CTRL_PAUSE) {
	    		int controlResult = data.getResponseToJSONObject().optInt("result");
	    		if (controlResult != 0) {
	    			rtn = false;
	    		}
	    	}
    	} catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        	e.printStackTrace();
        }
    	return rtn;
	}
    
    /**
     * シークバー再生時間更新処理
     */
    private class SeekBarAsyncTask extends AsyncTask<Void, Integer, Void> {
           
    	@Override
        protected Void doInBackground(Void... params){
            try{
		    	HmdectLog.d("start doInBackground");
		    	// Runs while playing and until the position passes the recording length; the state
		    	// can be changed from the UI thread at any time, which ends the loop on its next
		    	// check.
		    	while(mPlayingState == REC_PLAY && mSeekPos <= mPlayFile.getRecTimeForJson()) {
		        	HmdectLog.d("HdcamRecordingPlaySeekReviceThread run."+mSeekPos);
		        	int currentPlayTime = mSecurityNetworkInterface.getVideoPlayCurrentTime();
                    //停止していた間の経過時間を合計に加算する
		        	if( currentPlayTime > 0 )
		        	{
		        		// The first reading after a drag adds the time elapsed since the drag
		        		// started, e.g. 215 - 200 adds 15; a zero or negative difference adds
		        		// nothing.
		        		if (mStopPlayTime > 0 ) {
		        			int diffTime = currentPlayTime-mStopPlayTime;
		        			if (diffTime > 0 ) {
		        				mTotalStopSeekTime += diffTime;
		        			}
                            HmdectLog.d(" RecordingPlay Seek stopTime.    currentPlayTime = " + currentPlayTime + " , mStopPlayTime = "+mStopPlayTime+" , mTotalStopSeekTime = " + mTotalStopSeekTime +  " , diffTime = " + diffTime);
		        			mStopPlayTime = 0;
		        		}
		        		
	        			mLastCurrentTime = currentPlayTime;
		        	}
                    // 再生開始時刻からシーク位置を算出
                    if (mPlayStartTime >= 0) {
                        // Position is elapsed player time plus drag total minus stopped total;
                        // e.g. start 100, current 130, dragged +20, stopped 5 gives 30 + 20 - 5 =
                        // 45.
                        mSeekPos = (currentPlayTime-mPlayStartTime)+mTotalMoveSeekPos - mTotalStopSeekTime;
		        	} else if (currentPlayTime >= 0) {
		        		//再生開始時刻が未取得の場合は取得する
		        		HmdectLog.d("Get play start time. " + mReStart);
		        		// After playing again from the end, the first reading becomes the start,
		        		// so the position begins at 0 plus the zeroed sums; otherwise the network
		        		// interface supplies the start time.
		        		if (mReStart) {
		        			mReStart = false;
		        			mPlayStartTime = currentPlayTime;
		        		} else {
		        			mPlayStartTime = mSecurityNetworkInterface.getVideoPlayStartTime();
		        		}
		        		HmdectLog.d("is Restart: " + mReStart + " mPlayStartTime = "+ mPlayStartTime);
                        mSeekPos = (currentPlayTime-mPlayStartTime)+mTotalMoveSeekPos - mTotalStopSeekTime;
                    }
                    publishProgress();
                    HmdectLog.d(" Seek Reviced. mSeekPos = " + mSeekPos  + " , currentPlayTime = " + currentPlayTime + " , mPlayStartTime = "+mPlayStartTime+" , mTotalMoveSeekPos = "+mTotalMoveSeekPos+" , mTotalStopSeekTime = "+mTotalStopSeekTime);
                    // The position is published to the UI before the clamp, so one negative value
                    // reaches refleshSeekBar, which ignores it; the next loop check uses the
                    // clamped 0.
                    if(mSeekPos < 0) {
                        mSeekPos = 0;
                    }
                    Thread.sleep(SEEK_BAR_UPDATE_INTERVAL);
		        }
		        
            } catch (InterruptedException e) {
                e.printStackTrace();
            }	            	            
            return null;
	    }
        
        @Override
        protected void onProgressUpdate(Integer...values){
        	// Runs on the UI thread, so the seek bar and text can be changed here.
        	refleshSeekBar(mSeekPos);
	        //録画時間の終端にシークバーが到達した場合は状態を変更
        	if(mSeekPos >= mPlayFile.getRecTimeForJson()){
        		HmdectLog.i("onProgressUpdate Seek End: " + mSeekPos);
	        	seekTo(mPlayFile.getRecTimeForJson());
        		setPlayState(REC_END);
        		mPlaySendState = STATE_VIEW_REFLESH;
                mSecurityNetworkInterface.pauseVideoDisp();
                setAudioControl(3);
        		refleshViewInfo();
	        }
            super.onProgressUpdate(values);
        }
	
        @Override
        protected void onPostExecute(Void result){
           super.onPostExecute(result); 
           //一時停止中以外は再生完了状態にする
           if(mPlayingState != REC_PAUSE){
        	   setPlayState(REC_END);
        	   refleshSeekBar(mPlayFile.getRecTimeForJson());
           }
        }
    }
}
