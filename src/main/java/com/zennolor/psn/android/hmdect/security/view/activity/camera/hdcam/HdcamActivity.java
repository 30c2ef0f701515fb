/*
 * Drives the live HD camera screen: it shows the video stream and lets the user take photos,
 * record, talk through the camera and adjust its speaker volume. Taps and menu choices send
 * requests through vm.softKeyPress or ExtDeviceNetworkInterface, and the replies come back in
 * notifyWebAPICallback, which updates the views and chains any follow-up request. The talk,
 * recording, shutter and reserved-action states live in fields shared by the click handlers and
 * that callback, so a handler that starts a request usually leaves a flag for the callback to act
 * on. Each rotation rebinds the portrait or landscape view set in viewSwitch and refreshes the
 * view again after a short delay.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.CustomDialogMenuListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classname HdcamActivity.
 * 
 * HD camera activity
 */
public class HdcamActivity extends BaseHdcamActivity implements View.OnTouchListener,
		View.OnLongClickListener,CustomDialogMenuListener {

	/**
	 * CAMERA_REC_NONE.
	 */
	public static final int CAMERA_REC_NONE = 0;
	
	/**
	 * CAMERA_REC_MANUAL.
	 */
	public static final int CAMERA_REC_MANUAL = 1;
	
	/**
	 * CAMERA_REC_SCHEDULE.
	 */
	public static final int CAMERA_REC_SCHEDULE = 2;
	
	/**
	 * CAMERA_REC_SENSORR.
	 */
	public static final int CAMERA_REC_SENSORR = 3;
	
	/** 反応センサーなし */
	public static final int REACTED_SENSOR_NONE = 0;
	
	/** 動作センサー */
	public static final int REACTED_SENSOR_MOTION = 1;
	
	/** 音センサー */
	public static final int REACTED_SENSOR_SOUND = 2;
	
	/** 温度センサー */
	public static final int REACTED_SENSOR_TEMPERATURE = 3;
	
	/**
	 * The value of circulateEnabled in the video-record reply that selects the overwrite-on SD
	 * alert; any other value selects the overwrite-off alert.
	 */
	private static final int OVERWRITE_ENABLE = 1;
	
	/**
	 * Value of mReservedAction when no menu action is waiting, which onStart sets; onStop only
	 * sends its own stream-stop request while the field holds this value.
	 */
	private static final int UNRESERVE_STOP_STREAM_ACTION = -1;
	/**
	 * Replaces a menu id in mReservedAction once executeReservedAction has run, so the field still
	 * differs from UNRESERVE_STOP_STREAM_ACTION and onStop does not send a second stop request.
	 */
	private static final int RESERVED_STOP_STREAM_ACTION = 1;

	/**
	 * Milliseconds to wait after the camera reports its streaming limit before leaving for a
	 * camera selection screen.
	 */
	private static final int DELAY_DEVICE_IS_IN_USE = 2000;
	/**
	 * Milliseconds the speaker volume dialog stays open without input; each volume press or dialog
	 * click restarts this countdown.
	 */
	private static final int DELAY_DISSMISS_HDCAM_SPEAKER_VOULME_DIALOG = 10000;
	
	// ビュー
	protected LinearLayout mFooterV;
	protected LinearLayout mLinearHdcamStop;
	protected TextView mTextViewArea;
	private FrameLayout mFrameHeaderV;
	private LinearLayout mHdcamFooterIconLayout;
	private LinearLayout mFooterLayout;
	protected TextView mDeviceTxtV;
	protected TextView mPhotoV;
	private TextView mPhotoH;
	protected TextView mMovieV;
	private TextView mMovieH;
	private TextView mStopV;
	private TextView mStopH;
	protected TextView mRecordingV;
	private TextView mRecordingH;
	protected TextView mTemperatureV;
	/**
	 * Maps a recordStatus value (manual, schedule or sensor) to its recording icon; onCreate fills
	 * it, and a status with no entry, such as CAMERA_REC_NONE, reads back as 0, which means no
	 * icon.
	 */
	protected SparseIntArray mMapRecStatusToId = new SparseIntArray();
	private LinearLayout mHdcamGroup;
	private TextView mTextPressAndTalk;
	private ImageView mHdcamImageShutter;
	private TextView mReactedSensorV;

	private TextView mReactedSensorH;

	private TextView mRecordingTxtH;
	private TextView mRecordingTxtV;
	private ImageView mVoiceStateV;

	private LinearLayout mRecordingLayoutV;

	private TextView mRecChronometer;
	private TextView mTemperatureH;
	private TextView mDeviceTxtH;
	private TextView mHd;
	private TextView mSp;
	private TextView mLossRate;
	private TextView mUpCount;
	private TextView mDownCount;
	private RelativeLayout mHdcamBitRateLayout;
	private ImageView mVoiceStateH;
	private LinearLayout mVideoCoverLayout;

 
	/**
	 * Set only when the user asks for a firmware check from the menu;
	 * showFirmwareUpdateConfirmDialog reads it to show a dialog even when the camera already runs
	 * the latest firmware.
	 */
	public boolean mIsManualCheckFirmwareUpdate;
	/**
	 * The portrait device label as last set by showHdcamAreaAndName; refleshViewReal measures its
	 * length when deciding whether to break the label across two lines.
	 */
	private String mStrAreaDevice;
	
	private MediaPlayer mMediaPlayer;

	/**
	 * The pending delayed refresh, if any; onConfigurationChanged cancels it before starting a new
	 * one so rapid rotations leave only one refresh queued.
	 */
	AsyncTask<Integer, Integer, Integer> mAsyncView = null;
	
	/**
	 * Guards the back key so that one press sends one BACK request; onResume clears it.
	 */
	private boolean mIsBackButtonPressed;
	
	/** 通話停止後に一時通話を開始する */
	private boolean mIsSetTemporaryTalkAfterStop;
	/**
	 * Working copy of the speaker level (0 to 6), reloaded from mRequestData at the start of every
	 * view click and then stepped by the volume buttons.
	 */
	private int mCameraSpeakerVolume;
	/**
	 * Holds UNRESERVE_STOP_STREAM_ACTION, a menu item id waiting for the stream to stop, or
	 * RESERVED_STOP_STREAM_ACTION once that action has run.
	 */
	private int mReservedAction;

	// メニュー
	private ImageButton mMenuOverflow;

	/**
	 * onCreate.<br>
	 *  <br> 
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the layout must be inflated before viewSetting looks up views, and
		// viewSwitch must choose the portrait or landscape view set before mute, recording and
		// animation state are applied.
		HmdectLog.i("[HD_CAMERA_LOG]onCreate");
		super.onCreate(savedInstanceState);

		// カスタムアクションバーボタンの表示
		setActionBarHDCamera();
		
		// The connected camera number picks the action bar icon here and later keys the lookup of
		// the camera's stored device info; -1 from getHdcamTitleIcon means no icon, so the default
		// one stays.
		int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
		int icon = mSecurityModelInterface.getHdcamTitleIcon(number);
		if (icon != -1) {
			setActionBarIcon(icon);
		}
		
		setContentView(R.layout.hdcam_hd_camera);

		viewSetting();

		viewSwitch();

		// Everything below needs a live activity, so it is skipped if the base class has already
		// begun finishing.
		if (!isFinishing()) {
			// Binds a stream view to the video SurfaceView; onStart hands the same view back to
			// the network layer each time the activity becomes visible.
			mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);

			initMute();
			delayedAdjustSurfaceViewSize();

			// The wait dialog stays up until a later refresh or reply removes it; refleshViewReal
			// takes it down once it sees PLEASE_WAIT is the current dialog.
			showDialogFragment(CameraDialog.PLEASE_WAIT);


			// スクリーンロックの無効（デバイスに接続中に画面が消えないようにする）
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// In landscape the control bars start visible and then hide after a timer; touches
			// restart this cycle.
			if (getIsLandscape()) {
				mAnimationManager.startAnimation();
				startBarEraseTimer();
			}

			// recordStatus values 1 to 3 each get their own icon; 0 stays unmapped so
			// SparseIntArray.get returns 0 for it.
			mMapRecStatusToId.append(CAMERA_REC_MANUAL,
					R.drawable.hdcam_camera_manual_rec);
			mMapRecStatusToId.append(CAMERA_REC_SCHEDULE,
					R.drawable.hdcam_camera_schedule_rec);
			mMapRecStatusToId.append(CAMERA_REC_SENSORR,
					R.drawable.hdcam_camera_sensor_rec);
			
			viewMute();
			
			try {
				// Only for a camera reached from outside the home, logs the phone's and the
				// camera's viana_id from stored settings; any lookup failure only prints a stack
				// trace and the screen still opens.
				if(!mSecurityNetworkInterface.isHdcamInsideHome()){
					//external
					String smartphoneVianaId = SecuritySettingsUtility.getString(this.getContentResolver(),
							"viana_id", "");
					String hdcamVianaId = SecurityExtDeviceInfoUtility.getString(this.getContentResolver(), number,
								"viana_id", "");
					HmdectLog.i("Connected to Hdcamera, SmartPhoneVianaID: " + smartphoneVianaId + ", HdcameraVianaId " +
						hdcamVianaId + ", smartphone name: " + mSecurityModelInterface.getSmartPhoneNameByHdcam());
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
				e.printStackTrace();
			}
			
			//HDCAM Get Info
			try {
				// Asks the camera for all its settings; the reply arrives in notifyWebAPICallback
				// as HDCAM_JSON_GET_CAMERA_ALL_SETTINGS and fills in the area and device name.
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				e.printStackTrace();
				try {
					// On a failed request the pending request is aborted and the error dialog is
					// reserved for later; only if the abort also throws is the error dialog shown
					// at once.
					ExtDeviceNetworkInterface.getInstance().jsonAbortHDCamera();
	                vm.reserveShowCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10301");
	            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e1) {
	                e1.printStackTrace();
	                vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10301");
	            }
			}

			viewBitrateIcon();
		}
	}


	@Override
	protected void onStart() {
		HmdectLog.i("[HD_CAMERA_LOG]onStart");
		// Resetting here means a menu action reserved in an earlier visible period cannot stop
		// onStop from stopping the stream this time.
		mReservedAction = UNRESERVE_STOP_STREAM_ACTION;
		mSecurityModelInterface.setIsShowSdcardErrDialog(false);
		super.onStart();

		mSecurityNetworkInterface.setView(mStreamView);
	}

	@Override
	public void onResume() {
		HmdectLog.i("[HD_CAMERA_LOG]onResume");
		super.onResume();
		
		// The firmware result is read first and then cleared below, so a success or failure dialog
		// appears only on the first resume after the result is stored.
		mSecurityModelInterface.setSettingMap("LimitTimerFirst", true);
		mIsBackButtonPressed = false;
		// Each resume starts with no talk request in progress; endTalkMode in onStop has already
		// ended any open half-duplex talk.
		mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.IDLE;
		
		int pushNotification = mSecurityModelInterface.getHdcamFirmwareUpdateNotify();
		
		// Runs before the result dialogs so the pending-update check is made on every resume; it
		// exits early for a camera reached from outside the home.
		showFirmwareUpdateConfirmDialog();
        if (pushNotification == SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR) {
            showDialogFragment(CameraDialog.HDCAM_FIRMWARE_UPDATE_FAIL);
        } else if (pushNotification == SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS) {
            showDialogFragment(CameraDialog.HDCAM_FIRMWARE_UPDATE_SUCCESS);
        }
        
        mSecurityModelInterface.setHdcamFirmwareUpdating(false);
        mSecurityModelInterface.setHdcamFirmwareUpdateNotify(999);

		resetReactedSensor();
		
	}

	
	
	@Override
	protected void onStop() {
		HmdectLog.i("[HD_CAMERA_LOG]onStop");

		// Talk ends before the timers stop and the stream stops, so the camera gets a voice-end
		// request while the connection is still being used.
		endTalkMode();

		mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
		mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);

		stopBitreateMonitoring();

		switchViewToNotRecording();

		// Mute state is saved as 1 for muted and 0 for unmuted under camera_mute in the shared
		// settings.
		int muteState = (mIsAudioStreamMuted) ? 1 : 0;
		SecuritySettingsUtility.setInt(getContentResolver(),
				"camera_mute", muteState);

		// A reserved menu action has already asked for, or run after, the stream stop, so a second
		// stop is sent only when nothing is reserved; the thumbnail subclass is left out of this
		// stop.
		if (mReservedAction == UNRESERVE_STOP_STREAM_ACTION && !(this instanceof HdcamThumbnailActivity)) {
			mSecurityNetworkInterface.requestStopPlayHdcam();
		}

		mSecurityModelInterface.setIsShowSdcardErrDialog(false);

		// The shutter-sound player is freed here and rebuilt on the next photo by playSound.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onStop();

	}

	/**
	 * Ends a half-duplex talk on leaving the screen: only when a talk request is in progress and
	 * the camera's voice-start reply is still held, it drops that reply, returns to IDLE and asks
	 * for voice end.
	 */
	private void endTalkMode() {
		if (mEnumVoiceReqState != BaseCameraActivity.VoiceReqState.IDLE) {
			if (mResponseData.mHdcamCameraVoiceStart != null) {
				mResponseData.mHdcamCameraVoiceStart = null;
				
				mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.IDLE;
				vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END_HALF_DUPLEX);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		HmdectLog.i("[HD_CAMERA_LOG]onConfigurationChanged");

		super.onConfigurationChanged(newConfig);

		// The options menu and the flag that keeps the bars visible are reset because the menu
		// belongs to the old layout.
		closeOptionsMenu();
		mIsDispOptionMenu = false;

		// サーフェスの再計算
		delayedAdjustSurfaceViewSize();

		// viewSwitch reassigns mRecChronometer to the view for the new orientation, so the running
		// countdown is pointed at that new view next.
		viewSwitch();
		
		//Set TextView to rec time count display
		if(mHdcamRecTimeCountDown != null){
			mHdcamRecTimeCountDown.setTextView(mRecChronometer);
		}
		
		// A live refresh is skipped while any camera dialog is open, so the redraw does not remove
		// or cover it; the delayed AsyncView refresh below still runs.
		if (mCameraDialog == null) {
			refleshViewReal();
			refleshViewRealCameraState();
		}

		if (getIsLandscape()) {
			mAnimationManager.startAnimation();
			startBarEraseTimer();
		}

		mTalkingMessage.setVisibility(View.INVISIBLE);
		

		// 少し遅延させてから画面を再描画する
		if( mAsyncView != null ) {
			mAsyncView.cancel(true);
			mAsyncView = null;
		}
		
		// Layout sizes such as header height and view positions are not ready right after
		// rotation, so the full refresh repeats 100 ms later on the UI thread.
		mAsyncView = new AsyncView(100);
		mAsyncView.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the event, so the view's click and long-click listeners do not
		// see it.
		boolean ret = true;

		HmdectLog.i("[HD_CAMERA_LOG]onTouch viewId=" + v.getId()
				+ "MotionEvent:0x" + Integer.toHexString(event.getAction()));

		startBarEraseTimer();

		switch (v.getId()) {
		// Video touches only restart the bar animation on the main HD camera view and return false
		// so the touch is not consumed.
		case R.id.hdcam_video:
			// ビデオ部分のタッチ処理
			if (vm.getView() == VIEW_KEY.HD_CAMERA) {
				onTouchStartAnimation(v, event);
				ret = false;
			}
			break;
		case R.id.hdcam_voice_v:
		case R.id.hdcam_voice_h:
			// In half-duplex mode voice is toggled by click, so the touch is passed on to onClick
			// and onLongClick; otherwise the button works as press-and-hold talk and the touch is
			// consumed.
			if( mResponseData.isTalkModeHalfDuplex()) {
				return false;
			}
			
			onTouchVoice(v, event);
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		HmdectLog.i("[HD_CAMERA_LOG]onTouchEvent MotionEvent:0x" + Integer.toHexString(event.getAction()));
		mAnimationManager.startAnimation();
		startBarEraseTimer();
		return true;
	}

	@Override
	public void onClick(View v) {

		// While talking through push-to-talk, clicks on the screen are ignored entirely.
		if( mIsAvoidOnClickWhenTalking ) {
			return;
		}
		
		HmdectLog.i("[HD_CAMERA_LOG]onClick viewId=" + Integer.toHexString(v.getId()));

		// optInt gives 0 when speakerLevel is missing, so the volume steps start from 0 in that
		// case.
		mCameraSpeakerVolume = mRequestData.mCameraSpeakerSet.optInt("speakerLevel");
		switch (v.getId()) {
		case R.id.menu_moreoverflow:
			// The overflow button builds a fresh popup each time; its dismissal calls
			// onDismisCustomDialogMenu, which restarts the bar-hide timer.
			mPopupMenu = newPopupOptionMenu(v);
			mPopupMenu.setOnDissMissListener(this);
			onCreateMenu(mPopupMenu.getMenu());
			mPopupMenu.show();
			break;
		default: {
			startBarEraseTimer();

			switch (v.getId()) {

			case R.id.mute_image_v:
			case R.id.mute_image_h:
				// Muting cannot be toggled while the privacy shutter is closed, because
				// viewPrivateShutter keeps the audio muted in that state.
				if (!mIsShutterClose) {
					super.onClick(v);
				}
				break;
				
			case R.id.hdcam_alert_image_v:
			case R.id.hdcam_alert_image_h:
				// Disabled until the alert-stop reply arrives, so repeated taps send one request.
				mAlertImage.setEnabled(false);
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.ALERT_STOP);
				break;

			case R.id.hdcam_photo_v:
			case R.id.hdcam_photo_h:
				if(mStreamView != null){
					// The capture is requested from the stream view and the shutter sound plays at
					// once, without waiting for the capture result.
					mStreamView.requestCapture(this);					
					playSound();
				}				
				break;
				
			case R.id.hdcam_movie_v:
			case R.id.hdcam_movie_h:
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_START);
				break;

			case R.id.hdcam_stop_v:
			case R.id.hdcam_stop_h:
				mSecurityModelInterface.setIsShowSdcardErrDialog(false);
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.CAMERA_MOVIE_END);
				break;

			case R.id.hdcam_recording_list_v:
			case R.id.hdcam_recording_list_h:
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_DISP);
				break;
			case R.id.volume_minus:

				setDismissHdcamSpeakerVolumeDialogAfterDelayTime();

				// The level range is 0 to 6: at 0 minus does nothing, otherwise, for example, 3
				// becomes 2 and a setAudioDevice request with speakerLevel 2 is sent.
				if (mCameraSpeakerVolume != 0) {
					mCameraSpeakerVolume--;
					sendAudioSpeakerRequest(VIEW_ITEM.HDCAM_SET_SPEAKER_VOLUME, makePropertyCameraSpeaker());
					vm.showProgressDialog();
				}
				break;

			case R.id.volume_plus:

				setDismissHdcamSpeakerVolumeDialogAfterDelayTime();

				// At 6 plus does nothing; from 5 it becomes 6 and the request is sent, and the
				// reply shows the new level through refleshSpeakerVolume.
				if (mCameraSpeakerVolume != 6) {
					mCameraSpeakerVolume++;
					sendAudioSpeakerRequest(VIEW_ITEM.HDCAM_SET_SPEAKER_VOLUME, makePropertyCameraSpeaker());

					vm.showProgressDialog();
				}
				break;

			case R.id.hdcam_voice_v:
			case R.id.hdcam_voice_h:
				onClickVoice();
				break;
			case R.id.positive_button:
				if (mCameraDialog != null) {
					mCameraDialog.dismiss();
				}
				break;
			default:
				super.onClick(v);
				break;
			}
			break;
		}

		}
	}

	/**
	 * 
	 * 
	 * Dialog button press processing.<br>
	 *  <br>
	 * 
	 * @param dialog
	 *            DialogInterface object
	 * @param whichButton
	 *            pressed button
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if(mCameraDialog != null) {
			switch (mCameraDialog.getDialogId()) {
			// 通話モード選択ダイアログ
			case CameraDialog.HDCAM_TALK_MODE:
				// Any button but negative chooses temporary talk; if voice is active it is stopped
				// first and the flag makes the stop reply or the next refresh start temporary
				// talk, otherwise temporary talk starts now.
				if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
					
					if(mResponseData.mHdcamCameraVoiceStart != null ) {
						onClickVoice();

						mIsSetTemporaryTalkAfterStop = true;
						
						break;
					}
					
					vm.softKeyPress(VIEW_ITEM.HDCAM_START_TEMPORARY_TALK);
					mIsSetTemporaryTalkAfterStop = false;
				}
				break;
			case CameraDialog.HDCAM_FIRMWARE_UPDATE_DIALOG:
				// アップデートするをクリック
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					showDialogFragment(CameraDialog.PLEASE_WAIT);
					mSecurityModelInterface.setHdcamFirmwareUpdating(true);
					vm.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
					sendHttpFirmwareUpdateExecRequest();
				}
				break;
			case CameraDialog.HDCAM_FIRMWARE_LASTEST_VERSION:
			case CameraDialog.HDCAM_FIRMWARE_UPDATE_SUCCESS:
				break;
			
			case CameraDialog.HDCAM_STREAMMING_ERROR:
				// Positive retries the stream, directly inside the home or through vpqRequest
				// outside it; negative clears the hdcamLogin setting and leaves the screen.
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					showDialogFragment(CameraDialog.PLEASE_WAIT);
					
					try {
						if (mSecurityNetworkInterface.isHdcamInsideHome()) {
							vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
						}else{
							//外出先
							mSecurityNetworkInterface.vpqRequest();
						}
					} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
						e.printStackTrace();
					}
				} else {
					vm.showProgressDialog();
					mSecurityModelInterface.setSettingMap("hdcamLogin", false);
					vm.otherPress(VIEW_ITEM.BACK);
				}
				break;
			case CameraDialog.HDCAM_SPEAKER_VOLUME: {
				setDismissHdcamSpeakerVolumeDialogAfterDelayTime();
				break;
			}
			default:
				super.onClick(dialog, whichButton);
			}
			
		}
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean valueReturn = false;
		HmdectLog.d("[HD_CAMERA_LOG]onKeyUp keyCode:" + keyCode);

		switch (keyCode) {
		// Volume keys are passed to onKeyDownVolume and then on to the superclass; the back key is
		// handled here only and returns false.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			onKeyDownVolume();
			valueReturn = super.onKeyUp(keyCode, event);
		break;
		case KeyEvent.KEYCODE_BACK:
			if (!mIsBackButtonPressed) {
				mIsBackButtonPressed = true;
				mSecurityModelInterface.setSettingMap("hdcamLogin", false);
				vm.showProgressDialog();
				vm.otherPress(VIEW_ITEM.BACK);
			}
			break;
		default:
			valueReturn = super.onKeyUp(keyCode, event);
			break;	
		}
		return valueReturn;

	}

	/**
	 * 
	 * 
	 * Private method.<br>
	 *  <br> 
	 */
	private void viewSetting() {

		HmdectLog.i("[HD_CAMERA_LOG]viewSetting");

		mHdcamGroup = (LinearLayout) findViewById(R.id.hdcam_name_group);
		// Measuring with unspecified specs makes getMeasuredHeight usable before the first layout
		// pass; refleshViewReal divides that height into thirds.
		mHdcamGroup.measure(0, 0);
		mVideoView = (SurfaceView) findViewById(R.id.hdcam_video);

		// CAMERA TOP AREA-----------------------------------------------
		mDeviceTxtV = (TextView) findViewById(R.id.hdcam_device_text_v);
		mDeviceTxtH = (TextView) findViewById(R.id.hdcam_device_text_h);

		mTemperatureV = (TextView) findViewById(R.id.hdcam_temperature_v);
		mTemperatureH = (TextView) findViewById(R.id.hdcam_temperature_h);

		// CAMERA -----------------------------------------------

		// PHOTO
		mPhotoV = (TextView) findViewById(R.id.hdcam_photo_v);
		mPhotoH = (TextView) findViewById(R.id.hdcam_photo_h);
		// VOICE
		mVoiceV = (TextView) findViewById(R.id.hdcam_voice_v);
		mVoiceH = (TextView) findViewById(R.id.hdcam_voice_h);

		// MOVIE
		mMovieV = (TextView) findViewById(R.id.hdcam_movie_v);
		mMovieH = (TextView) findViewById(R.id.hdcam_movie_h);
		// STOP
		mStopV = (TextView) findViewById(R.id.hdcam_stop_v);
		mStopH = (TextView) findViewById(R.id.hdcam_stop_h);
		// RECORDING LIST
		mRecordingV = (TextView) findViewById(R.id.hdcam_recording_list_v);
		mRecordingH = (TextView) findViewById(R.id.hdcam_recording_list_h);
     
        
		// 録画部
		mRecordingLayoutV = (LinearLayout) findViewById(R.id.hdcam_recording_layout_v);

		// Reacted
		mReactedSensorV = (TextView) findViewById(R.id.reacted_sensor_v);
		mReactedSensorH = (TextView) findViewById(R.id.reacted_sensor_h);

		mRecordingTxtV = ((TextView) findViewById(R.id.hdcam_recording_text_v));
		mRecordingTxtH = ((TextView) findViewById(R.id.hdcam_recording_text_h));
		// voice state
		mVoiceStateV = (ImageView) findViewById(R.id.hdcam_voice_state_img_v);
		mVoiceStateH = (ImageView) findViewById(R.id.hdcam_voice_state_img_h);

		// カバーレイアウト
		mVideoLayout = (FrameLayout) findViewById(R.id.hdcam_video_layout);

		// ボトムメニュー
		mMenuOverflow = (ImageButton) findViewById(R.id.menu_moreoverflow);

		// トークメッセージ
		mTalkingMessage = findViewById(R.id.hdcam_talking_message);
		// area txt
		mTextViewArea = (TextView) findViewById(R.id.hdcam_area_text_v);
		mFrameHeaderV = (FrameLayout) findViewById(R.id.hdcam_main_header_v);
		mHdcamFooterIconLayout = (LinearLayout) findViewById(R.id.hdcam_footer_icon_v);
		mFooterV = (LinearLayout) findViewById(R.id.ll_footer);
		mLinearHdcamStop = (LinearLayout) findViewById(R.id.ll_hdcam_stop_h);
		mFooterLayout= (LinearLayout) findViewById(R.id.hdcam_main_footer_v);
		
		mTextPressAndTalk = (TextView) findViewById(R.id.txt_hdcam_talk_message);
		mVideoCoverLayout = (LinearLayout) findViewById(R.id.hdcam_video_cover);
		
		//bit rate
		mHdcamBitRateLayout = (RelativeLayout)findViewById(R.id.hdcam_bitrate_layout);
        mHd = (TextView) findViewById(R.id.bitrate_hd_value);
        mSp = (TextView) findViewById(R.id.bitrate_sp_value);
        mLossRate = (TextView) findViewById(R.id.bitrate_lossrate_value);
        mUpCount = (TextView) findViewById(R.id.hdcam_bitrate_up_value);
        mDownCount = (TextView) findViewById(R.id.hdcam_bitrate_down_value);
        mHdcamImageShutter = (ImageView) findViewById(R.id.hdcam_image_shutter);
		
		// リスナー登録
		mPhotoV.setOnClickListener(this);
		mPhotoH.setOnClickListener(this);
		mMovieV.setOnClickListener(this);
		mMovieH.setOnClickListener(this);
		mStopV.setOnClickListener(this);
		mStopH.setOnClickListener(this);
		mRecordingV.setOnClickListener(this);
		mRecordingH.setOnClickListener(this);
		
		mMenuOverflow.setOnClickListener(this);
		
		mVoiceV.setOnClickListener(this);
		mVoiceH.setOnClickListener(this);
		// The voice buttons get click, touch and long-click listeners: touch runs push-to-talk,
		// click toggles half-duplex talk, and long click opens the talk mode choice.
		mVoiceV.setOnTouchListener(this);
		mVoiceH.setOnTouchListener(this);
		
		mVideoView.setOnTouchListener(this);

		mVoiceV.setOnLongClickListener(this);
		mVoiceH.setOnLongClickListener(this);
	}

	/**
	 * 
	 * 
	 * Method for switching screen layouts. <br>　<br>
	 */
	private void viewSwitch() {

		HmdectLog.i("[HD_CAMERA_LOG]viewSwitch");

		// The video cover fills the parent in landscape and wraps its content in portrait; the
		// changed params are applied after the branch.
		ViewGroup.LayoutParams params = mVideoCoverLayout.getLayoutParams();
		
		// Landscape and portrait each have their own alert, mute and chronometer views, and the
		// fields are pointed at the set for the current orientation.
		if (getIsLandscape()) {
			mAlertImage = (TextView) findViewById(R.id.hdcam_alert_image_h);
			mMuteImage = (ImageView) findViewById(R.id.mute_image_h);
			mRecChronometer = (TextView) findViewById(R.id.hdcam_chronometer_h);
			findViewById(R.id.hdcam_main_header_v).setVisibility(View.GONE);
			findViewById(R.id.hdcam_main_footer_v).setVisibility(View.GONE);
			findViewById(R.id.hdcam_main_footer_h).setVisibility(View.VISIBLE);
            FrameLayout topLayout = (FrameLayout) findViewById(R.id.hdcam_move_layout_top);
            LinearLayout underLayout = (LinearLayout) findViewById(R.id.hdcam_move_layout_ubnder);
       
			params.height = (ViewGroup.LayoutParams.MATCH_PARENT);
			
			topLayout.setVisibility(View.INVISIBLE);
			underLayout.setVisibility(View.INVISIBLE);
			
			addMenuToBar();
			
			// The landscape bars are handed to the animation manager, which shows and hides them;
			// in portrait it gets no views, so nothing is animated.
			mAnimationManager = new BaseCameraActivity.AnimationManager(topLayout, underLayout);
			hideActionBar();
		} else {
			mAlertImage = (TextView) findViewById(R.id.hdcam_alert_image_v);
			mMuteImage = (ImageView) findViewById(R.id.mute_image_v);
			mRecChronometer = (TextView) findViewById(R.id.hdcam_chronometer_v);
			findViewById(R.id.hdcam_main_header_v).setVisibility(View.VISIBLE);
			findViewById(R.id.hdcam_main_footer_v).setVisibility(View.VISIBLE);
			findViewById(R.id.hdcam_main_footer_h).setVisibility(View.GONE); 
			findViewById(R.id.hdcam_move_layout_top).setVisibility(View.GONE);
			findViewById(R.id.hdcam_move_layout_ubnder).setVisibility(View.GONE);
					params.height = (ViewGroup.LayoutParams.WRAP_CONTENT);

			mAnimationManager = new BaseCameraActivity.AnimationManager(null, null);

			showActionBar();
		}
		mVideoCoverLayout.setLayoutParams(params);

		mAnimationManager.setAnimation();

		
		// Listeners are added again after every switch because the alert and mute fields may now
		// point at different views.
		mAlertImage.setOnClickListener(this);
		mMuteImage.setOnClickListener(this);

		viewMute();

		updateViewRecording();

	}

	/**
	 * Toggle Voice Icon animation when voice permission request is sent
	 */
	private void onClickVoice() {
		// Only half-duplex mode toggles talk by click; with no voice-start reply held it asks to
		// start talking, otherwise it marks START_IN_STOP and asks to end, which refleshViewReal
		// later completes.
		if (mResponseData.isTalkModeHalfDuplex()) {
			showDialogFragment(CameraDialog.PLEASE_WAIT);
			
			if (mResponseData.mHdcamCameraVoiceStart == null) {
				vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_START_HALF_DUPLEX);

				// The value passed to setAudioControl depends on the talk state and mute state,
				// matching the choices made in viewPrivateShutter.
				setAudioControl(0);
			} else {
				if (mIsAudioStreamMuted) {
					setAudioControl(3);
				} else {
					setAudioControl(2);
				}

				mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.START_IN_STOP;

				vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END_HALF_DUPLEX);
			}

			
		}
	}
	
	/**
	 * Send request to execute firmware update
	 */
	private void sendHttpFirmwareUpdateExecRequest() {

		try {
			// The reply to this request arrives as HDCAM_JSON_REQUEST_UPDATE_FIRMWARE in
			// notifyWebAPICallback.
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_REQUEST_UPDATE_FIRMWARE, null);
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			try {
				ExtDeviceNetworkInterface.getInstance().jsonAbortHDCamera();
                vm.reserveShowCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10500");
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e1) {
                e1.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10500");
            }

		}
	}

	/**
	 * 
	 * Send request to get device info<br>
	 * 
	 */
	private void sendHttpGetDeviceInfoRequest() {
        // The reply to this request arrives as HDCAM_BRICKCOM_GET_DEVICE_INFO and opens the
        // version dialog; a request failure shows the error dialog straight away, with no abort.
        Properties param = new Properties();
        param.setProperty("action", "get");
		try {
			ExtDeviceNetworkInterface.getInstance().propertiesRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_DEVICE_INFO, param);
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. Get Device Info Request is not success");
		}	
	}

	/** 
	 * Notifies WebAPI callback for processing
	 */
	@Override
	public void notifyWebAPICallback(WebAPIData apiData) {
		HmdectLog.i("[HD_CAMERA_LOG]notifyWebAPICallback id=" + apiData.getId());
		
		try {

		// Every reply to a camera request comes through this switch; JSONException from any case
		// is caught once at the end, and unlisted ids are ignored.
		switch (apiData.getId()) {
		
		case ExtDeviceNetworkInterface.HDCAM_JSON_START_RECORD: // 録画開始の応答
			vm.closeProgressDialog();
			removeDialog();
			updateViewStartRecording();
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_RECORD:// 録画停止の応答
			vm.closeProgressDialog();
			removeDialog();
			toastBottomVideoView(getString(R.string.saved));
			// 録画停止時の表示
			switchViewToNotRecording();
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_VIDEO_RECORD:
			// A circulateEnabled of 1 selects the overwrite-on SD alert; any other number selects
			// the overwrite-off one.
			int overwrite = Integer.parseInt(mResponseData.mHdcamVideoRecord.getProperty("circulateEnabled"));
			if (overwrite == OVERWRITE_ENABLE) {
				showDialogFragment(CameraDialog.HDCAM_SD_ALERT_OVERWITE_ON);
			} else {
				showDialogFragment(CameraDialog.HDCAM_SD_ALERT_OVERWITE_OFF);
			}
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STREAM_INFO:
		case ExtDeviceNetworkInterface.HDCAM_JSON_SET_TEMP_MAX_BITRATE:
			super.notifyWebAPICallback(apiData);
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_START_TALK:
			// 一時通話が始まった
			vm.removeDialog();
			
			mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.START;
			setVoiceIcon();
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_TALK:
			
			// If the talk mode dialog asked for temporary talk while voice was active, the stop
			// reply starts it now, and the reply properties are kept as the current voice-start
			// data instead of redrawing the idle icon.
			mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.IDLE;
			if(mIsSetTemporaryTalkAfterStop) {
				vm.softKeyPress(VIEW_ITEM.HDCAM_START_TEMPORARY_TALK);
				mIsSetTemporaryTalkAfterStop = false;
				
				mResponseData.mHdcamCameraVoiceStart = apiData.getResponseToProperties();
				
				break;
			}
			
			// 一時通話が終わった
			vm.removeDialog();
			setVoiceIcon();
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_START_TEMPORARY_TALK:
			vm.removeDialog();
			
			// The voice icon is redrawn here only when this temporary talk followed a voice stop;
			// the talk mode icon is always redrawn.
			if(mIsSetTemporaryTalkAfterStop) {
				setVoiceIcon();
				mIsSetTemporaryTalkAfterStop = false;
			}
			
			setTalkModeIcon();
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_ALERT:
			// アラート停止応答
			vm.removeDialog();
			//アラートイメージの消去
			mAlertImage.setVisibility(View.INVISIBLE);

			break;


		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
			showHdcamAreaAndName();

			break;

		case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM:
			executeReservedAction();
			break;
		
        case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO:
            removeDialog();
            
            showFirmwareUpdateConfirmDialog();
            
            break;
            
		case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:

			// When the reply has no JSON body, result keeps its starting value of 2 and is
			// compared against the two result codes below.
			int result = 2;
			JSONObject jObj = apiData.getResponseToJSONObject();
			if (jObj != null) {
				result = jObj.getInt("result");
			}

			// If the camera reports too many streams, the screen waits two seconds and then opens
			// the top camera selection when no base info is stored, or the camera list otherwise.
			if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_STREAMING_MAX_LIMIT) {
				// カメラ選択画面に移行

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (mModelInterface.getBaseInfoCount(true) == 0) {
							vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
						} else {
							vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
						}

					}
				}, DELAY_DEVICE_IS_IN_USE);
			} else if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
				// On success the surface size is recomputed for the new stream and the half-duplex
				// setting is read from the camera's function settings.
				delayedAdjustSurfaceViewSize();


				setTalkMode();
			}
			break;

		case ExtDeviceNetworkInterface.HDCAM_JSON_REQUEST_UPDATE_FIRMWARE:
			mSecurityModelInterface.setSettingMap("HdcamNumberUpdateFirmware", mSecurityModelInterface.getCurrentConnectedHdcamNumber());
			vm.softKeyPress(VIEW_ITEM.BACK);
			break;


		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STATUS:
			viewAlertHdcam();
			viewPrivateShutter();
			break;
		
		case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_DEVICE_INFO:
	

			Properties response = apiData.getResponseToProperties();
			
			removeDialog();
			
			showDialogHdcamVersion(response);
			
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_SPEAKER_VOLUME:	

			Properties responseHdcam = apiData.getResponseToProperties();
			
			// A missing or non-numeric speakerLevel throws NumberFormatException, which is caught
			// here, so the dialog opens showing level 0.
			if(responseHdcam != null) {
				int volume = 0;
				try {
					 volume = Integer.valueOf(responseHdcam.getProperty("speakerLevel"));
				} catch (NumberFormatException e) {
					
					e.printStackTrace();
				}
				mRequestData.mCameraSpeakerSet.put("speakerLevel", volume);
				
				showHdcamSpeakerVolumeDialog();
			}else {
				// エラー表示
				vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. Response is not success");
			}
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_SET_SPEAKER_VOLUM:
			
			// The local volume shown and saved here is the one changed by the button press, not a
			// value read from the reply.
			if( mProgressDialog != null ) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				endProgressTimer();
			}

			refleshSpeakerVolume(mCameraSpeakerVolume);
			break;
			
		case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
			// After logout, with no base info stored the screen goes to the top camera selection;
			// otherwise it goes to the camera list unless the current view is already TOP_HMDECT.
			if (mModelInterface.getBaseInfoCount(true) == 0) {
				vm.closeProgressDialog();
				vm.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
			} else {
			if(vm.getView() != VIEW_KEY.TOP_HMDECT){
				vm.closeProgressDialog();
				vm.setViewAfterFinish(VIEW_KEY.CAMERA_SELECT);
			}
		}
			break;
		default:
			break;
		}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the black screen message unless the privacy shutter is closed
	 */
	@Override
	public void showHdcamBlackScreenMsg() {
		// viewPrivateShutter first refreshes the shutter state from the last status reply, and the
		// countdown text is hidden while the shutter is closed.
		if (viewPrivateShutter()) {
			findViewById(R.id.hdcam_toast_display_seconds).setVisibility(View.GONE);
		} else {
			findViewById(R.id.hdcam_toast_display_seconds).setVisibility(View.VISIBLE);
		}
		super.showHdcamBlackScreenMsg();
	}

	@Override
	public void hideHdcamBlackScreenMsg() {
		findViewById(R.id.hdcam_toast_display_seconds).setVisibility(View.GONE);
		super.hideHdcamBlackScreenMsg();
	}

	/**
	 * 
	 * Update the view displayed on user interface<br>
	 * 
	 */
	@Override
	public void refleshViewReal() {
		
		HmdectLog.i("[HD_CAMERA_LOG]refleshViewReal");
		// Finishes a half-duplex stop started in onClickVoice: if the voice-start reply is still
		// held a voice-end request is sent; otherwise a pending temporary talk starts; either way
		// the rest of the refresh is skipped.
		if( mEnumVoiceReqState != null && mEnumVoiceReqState == BaseCameraActivity.VoiceReqState.START_IN_STOP ) {
			mEnumVoiceReqState = BaseCameraActivity.VoiceReqState.IDLE;
			if(mResponseData.mHdcamCameraVoiceStart != null) {
				vm.softKeyPress(VIEW_ITEM.CAMERA_VOICE_END);
				return;
			} else if(mIsSetTemporaryTalkAfterStop) {
				vm.softKeyPress(VIEW_ITEM.HDCAM_START_TEMPORARY_TALK);
				mIsSetTemporaryTalkAfterStop = false;
				
				return;
			}
		}
		
		//remove dialog display sdcard
				if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.PLEASE_WAIT) {
					removeDialog();
				}	

		// Portrait positions are scaled from the screen size; for a 1080 x 1920 screen the mute
		// padding is 43 px left and 38 px top, and the side padding is 18 px.
		if( !getIsLandscape()) {

			int alertImgLayoutX = (int) mAlertImage.getX();
			int deviceTxtLayoutX = (int) mHdcamGroup.getX();
			int deviceTxtWidth = mHdcamGroup.getWidth();
			int deviceTxtHeight = mHdcamGroup.getMeasuredHeight();
			// A third of the measured name-group height; the device text gets two thirds and the
			// area text one third.
			int unitHeight = deviceTxtHeight / 3;

				
			//getting screen width
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int widthSc = size.x;
			int heightSc = size.y;

			int paddingLeftRightOfMuteText = (int) (widthSc * 0.04);
			int paddingTopOfMuteText = (int) (heightSc * 0.02);// メッセージ位置の修正

			// 第一画面
			int heightHeaderLayout = mFrameHeaderV.getHeight();
			// A fifth of the header height, so a 250 px header gives 50, a device text bottom
			// padding of 12, and an alert top padding of 25.
			int unitPadding = heightHeaderLayout / 5;
			
			int paddingTopOfDeviceText = unitPadding / 4;
			int heightDeviceText = unitHeight * 2;
			int paddingLeftRight = (int) (0.0167F * widthSc);

			//Footer
			mTextPressAndTalk.setY((float) (mFooterLayout.getY() + 0.01 * heightSc));

			mDeviceTxtV.setHeight(heightDeviceText);
			// デバイス名が収まらない場合は2行に分ける
			if (mStrAreaDevice != null && mStrAreaDevice.length() >= 5
					&& deviceTxtLayoutX + deviceTxtWidth > alertImgLayoutX) {
				int lengString = mStrAreaDevice.length();
				String subStr1 = mStrAreaDevice.substring(0, lengString - 5);
				String subStr2 = mStrAreaDevice.substring(lengString - 5, lengString);
				String twoTextLine = subStr1 + "\n" + subStr2;
				mDeviceTxtV.setText(twoTextLine);
			}

				
			//  メッセージ位置の修正
			mMuteImage.setPadding(paddingLeftRightOfMuteText, paddingTopOfMuteText, 0,0);

			mReactedSensorV.setPadding(0, paddingTopOfMuteText, 0, 0);

			// 温度表記位置の修正
			mTemperatureV.setPadding(0, 0, 0, paddingTopOfDeviceText);// padding
			
			mVoiceStateV.setPadding(5, unitHeight, 5, 0);
			
			// setting area position
			mTextViewArea.setHeight(unitHeight);

			// mAlertImage
			mAlertImage.setPadding(0, unitPadding / 2, paddingLeftRight,
					0);

			// set footerlayout position
			mHdcamFooterIconLayout.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

		} else {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// In landscape the talk hint sits at 60% of the screen height, for example 648 px on a
			// 1080 px tall screen.
			float posY = (float) (size.y * 0.6);
			mTextPressAndTalk.setY(posY);
		}

		setVoiceIcon();

		viewTemperature();

		viewReactedSensor();

		viewMute();
		
	}

	private void setVoiceIcon() {
		// The active icons are used for any state but IDLE, including START_IN_STOP, and
		// half-duplex uses the talk icons; the idle branch also hides the talking message and
		// restarts the bar timer.
		if (mEnumVoiceReqState != null && mEnumVoiceReqState != BaseCameraActivity.VoiceReqState.IDLE) {
			if (mResponseData.isTalkModeHalfDuplex()) {
				setCompoundDrawablesTop(mVoiceV, R.drawable.hdcam_bt_hd_voice_talk_l);
				setCompoundDrawablesTop(mVoiceH, R.drawable.hdcam_bt_hd_voice_talk);
			} else {
				setCompoundDrawablesTop(mVoiceV, R.drawable.hdcam_bt_hd_voice_l_act);
				setCompoundDrawablesTop(mVoiceH, R.drawable.hdcam_bt_hd_voice_act);
			}
			
			mVoiceStateV.setVisibility(View.VISIBLE);
			mVoiceStateH.setVisibility(View.VISIBLE);
		} else {
			if (mResponseData.isTalkModeHalfDuplex()) {
				setCompoundDrawablesTop(mVoiceV, R.drawable.hdcam_bt_hd_voice_talk_l_st);
				setCompoundDrawablesTop(mVoiceH, R.drawable.hdcam_bt_hd_voice_talk_st);
			} else {
				setCompoundDrawablesTop(mVoiceV, R.drawable.hdcam_bt_hd_voice_l);
				setCompoundDrawablesTop(mVoiceH, R.drawable.hdcam_bt_hd_voice);
			}

			mVoiceStateV.setVisibility(View.INVISIBLE);
			mVoiceStateH.setVisibility(View.GONE);
			hideTalkingMeaage();
			startBarEraseTimer();
		}

		viewMute();
	}
	
	/**
	 * 
	 * 
	 * Refresh Camera status views
	 */
	@Override
	protected synchronized void refleshViewRealCameraStateSync() {
		
			HmdectLog.i("[HD_CAMERA_LOG]refleshViewRealCameraStateSync");
			viewReactedSensor();
			updateViewRecording();
			viewTemperature();
			viewPrivateShutter();
			viewBitrateIcon();
	}

	private void viewHDBitrate(){
		if(mRequestData.mSelectCamera != null && mHd != null){
			// Shows the selected camera's bitrate, for example 2000 as "2000Kbps", and 0 when the
			// key is missing.
			int bitrate = mRequestData.mSelectCamera.optInt("bitrate");
			mHd.setText(new StringBuilder().append(bitrate).append("Kbps").toString());
		}
	}

	private void viewBitrateIcon() {
		ImageView img = (ImageView) findViewById(R.id.bitrate_img);
        ImageView imgH = (ImageView) findViewById(R.id.bitrate_img_h);
		int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
		SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getHdcamData(number);
		// The bitrate icon is hidden only when the camera's stored settings turn the display off;
		// with no stored data the icon is shown.
		if (data != null && data.bitrate_display == 0) {
			img.setVisibility(View.GONE);
            imgH.setVisibility(View.GONE);
		} else {
			
			String width = String.valueOf(mSecurityNetworkInterface.getWidth());
			
			// Each supported stream width gets its own table from rounded bitrate to icon level,
			// so the same bitrate shows a higher level at a lower width.
			SparseIntArray bitrateToIcon = new SparseIntArray();
			
			if (width == null) {
				HmdectLog.w("width is null.");
			} else if ("1920".equals(width)) {
				//1920
				bitrateToIcon.put(128, R.drawable.hdcam_bitrate_01);
				bitrateToIcon.put(256, R.drawable.hdcam_bitrate_01);
				bitrateToIcon.put(512, R.drawable.hdcam_bitrate_02);
				bitrateToIcon.put(1000, R.drawable.hdcam_bitrate_02);
				bitrateToIcon.put(2000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(3000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(4000, R.drawable.hdcam_bitrate_03);
			} else if ("1280".equals(width)) {
				//1280
				bitrateToIcon.put(128, R.drawable.hdcam_bitrate_01);
				bitrateToIcon.put(256, R.drawable.hdcam_bitrate_02);
				bitrateToIcon.put(512, R.drawable.hdcam_bitrate_02);
				bitrateToIcon.put(1000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(2000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(3000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(4000, R.drawable.hdcam_bitrate_03);
			} else if ("720".equals(width)||"640".equals(width)) {
				//640 720
				bitrateToIcon.put(128, R.drawable.hdcam_bitrate_01);
				bitrateToIcon.put(256, R.drawable.hdcam_bitrate_02);
				bitrateToIcon.put(512, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(1000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(2000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(3000, R.drawable.hdcam_bitrate_03);
				bitrateToIcon.put(4000, R.drawable.hdcam_bitrate_03);
			} else {
				HmdectLog.w("Invalid resolution.");
			}

			// A bitrate of 0 means none was selected, so the default bitrate for the resolution is
			// used before rounding.
			int bitrate = mRequestData.getSelectCameraBitrate();
			if (bitrate == 0) {
				bitrate = mSecurityModelInterface.getHdcamDefaultBitrateForResolution();
			}
			int roundedBitrate = mSecurityModelInterface.roundDownBitrate(bitrate);
			
			// SparseIntArray returns 0 for a missing key, which shows the empty icon; for example
			// width 1280 with a rounded 256 shows level 02, while any unsupported width leaves the
			// table empty.
			int imgId = bitrateToIcon.get(roundedBitrate);
			if (imgId == 0) {
				img.setImageResource(R.drawable.hdcam_bitrate_00);
                imgH.setImageResource(R.drawable.hdcam_bitrate_00);
			} else {
				img.setImageResource(imgId);
                imgH.setImageResource(imgId);
            }
		}
	}
	/**
	 * 
	 * Update SP-H.264 bitrate<br>
	 *  <br>
	 * 
	 * @param spVal
	 */
	@Override
	protected void updateViewSPBitrate(int spVal) {
		if(mSp != null){
			// Formats the value as a whole number followed by "Kbps", for example 1500 as
			// "1500Kbps"; the loss rate below shows a float followed by "%".
			mSp.setText(new StringBuilder().append(spVal).append("Kbps").toString());
		}		
	}
	
	/**
	 * 
	 * Update Loss Rate<br>
	 *  <br>
	 * 
	 * @param lossrateVal
	 */
	@Override
	protected void updateViewLossRate(float lossrateVal){
		if (mLossRate != null) {
			mLossRate.setText(new StringBuilder().append(lossrateVal)
					.append("%").toString());
		}
	}

	
	/**
	 * 
	 * Update Up<br>
	 *  <br>
	 * 
	 * @param count
	 */
	@Override
	protected void updateViewUp(int count) {
		if (mUpCount != null) {
			mUpCount.setText(String.valueOf(count));
		}
	}
	
	/**
	 * 
	 * Update Down<br>
	 *  <br>
	 * 
	 * @param count
	 */
	@Override
	protected void updateViewDown(int count) {
		if (mDownCount != null) {
			mDownCount.setText(String.valueOf(count));
		}
	}
	
	
	/**
	 * 
	 * Update temperature display<br>
	 *  <br>
	 */
	private void viewTemperature() {
		if (mRequestData.mSelectCamera != null) {

			// Null from getTemperature, when either half is missing, shows "--" with the unit; the
			// landscape view copies the portrait text.
			String temp = convTempDisp(getTemperature());

			if (temp != null) {
				mTemperatureV.setText(new StringBuilder().append(temp).append(mCharUnit).toString());
			} else {
				mTemperatureV.setText("--" + mCharUnit);
			}
			mTemperatureH.setText(mTemperatureV.getText());
		}
	}


	/**
	 * 
	 * Return value of current temperature<br>
	 *  <br>
	 * 
	 * @return Temperature
	 */
	private String getTemperature() {
		String temperature = null;

		// Both halves must be present and not null; an upside of "23" and a downside of "5" give
		// "23.5".
		if (!mRequestData.mSelectCamera.isNull("currentTemperatureUpside") && !mRequestData.mSelectCamera.isNull("currentTemperatureDownside")) {

			String tempUp;
			String tempDown;
			try {
				tempUp = mRequestData.mSelectCamera.getString("currentTemperatureUpside");
				tempDown = mRequestData.mSelectCamera.getString("currentTemperatureDownside");
				temperature = new StringBuilder().append(tempUp).append(".").append(tempDown).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return temperature;
	}

	private void switchViewToNotRecording() {

		// Stops the recording timer, brings back the photo and movie buttons, and hides stop;
		// recording info is then hidden, or only made invisible when the bitrate display is on.
		stopRecTimeDisplay();

		// 録画ボタンを表示する
		mPhotoV.setVisibility(View.VISIBLE);
		mPhotoH.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.ll_hdcam_photo_h)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.ll_hdcam_movie_h)).setVisibility(View.VISIBLE);
    		mMovieV.setVisibility(View.VISIBLE);
		mMovieH.setVisibility(View.VISIBLE);
		mStopV.setVisibility(View.GONE);
		mStopH.setVisibility(View.GONE);
		
		// 録画情報を非表示に設定
		((LinearLayout) findViewById(R.id.hdcam_linear_recording)).setVisibility(View.GONE);
		mRecordingTxtH.setVisibility(View.GONE);

    
		int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
		SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getHdcamData(number);
		if (data != null) {
			// With the bitrate display on, the recording row stays in the layout as INVISIBLE
			// rather than GONE, so the bitrate row beside it keeps its position.
			if (data.bitrate_display == 0) {

				((LinearLayout) findViewById(R.id.liner_bitrate_recording)).setVisibility(View.GONE);
			} else {
				((LinearLayout) findViewById(R.id.hdcam_linear_recording)).setVisibility(View.INVISIBLE);
				mRecordingTxtH.setVisibility(View.INVISIBLE);
			}
		}

		// 新仕様の録画情報
		mRecordingLayoutV.setVisibility(View.INVISIBLE);

		mRecChronometer.setVisibility(View.GONE);
		mLinearHdcamStop.setVisibility(View.GONE);
	}

	private void switchViewToRecording() {

		((LinearLayout) findViewById(R.id.hdcam_linear_recording)).setVisibility(View.VISIBLE);
			mRecordingTxtH.setVisibility(View.VISIBLE);
			
			((LinearLayout) findViewById(R.id.liner_bitrate_recording)).setVisibility(View.VISIBLE);
		
		// 新仕様の録画情報
		mRecordingLayoutV.setVisibility(View.VISIBLE);
		mRecChronometer.setVisibility(View.VISIBLE);
		//レコードボタンを消去　停止ボタンを表示
		mPhotoV.setVisibility(View.INVISIBLE);
		mPhotoH.setVisibility(View.INVISIBLE);
		mMovieV.setVisibility(View.GONE);
		mMovieH.setVisibility(View.GONE);
		mStopV.setVisibility(View.VISIBLE);
		mStopH.setVisibility(View.VISIBLE);
		mLinearHdcamStop.setVisibility(View.VISIBLE);
		// With no camera data, or a status missing from the map, the icon id is 0, so no recording
		// icon is drawn.
		int recordStatus = 0;
		if (mRequestData.mSelectCamera != null) {
			recordStatus = mRequestData.mSelectCamera.optInt("recordStatus");
		}
		
		int id = mMapRecStatusToId.get(recordStatus);

		mRecordingTxtV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		mRecordingTxtH.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);

		// In landscape the photo and movie buttons and their containers are removed entirely
		// rather than left as blank space.
		if (getIsLandscape()) {
			// 録画ボタンを消去 
			mPhotoV.setVisibility(View.GONE);
			mPhotoH.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_hdcam_photo_h)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_hdcam_movie_h)).setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 
	 * Recording status View setting <br>
	 *  <br> 
	 */
	private void updateViewRecording() {

		if (mRequestData.mSelectCamera != null) {

			// Any non-zero recordStatus counts as recording, but the recording view is shown only
			// once recordTime is positive.
			if (mRequestData.mSelectCamera.optInt("recordStatus") == CAMERA_REC_NONE) {
				switchViewToNotRecording();
			} else {
				// カメラ選択画面から呼ばれた場合は録画中の可能性があるので、
				// ここで録画中の場合はViewを録画中に設定する
				long recTime = mRequestData.mSelectCamera.optLong("recordTime") * 1000;
				if (recTime > 0) {

					startRecTimeDisplay(mRecChronometer, recTime);
					switchViewToRecording();
				}
			}
		}

	}

	private void updateViewStartRecording() {
		long recTime = 0;

		// A recording that just started counts from zero.
		startRecTimeDisplay(mRecChronometer, recTime);

		switchViewToRecording();
	}

	private void viewReactedSensor() {
		if (mRequestData.mSelectCamera != null) {
			// Only the temperature alert flag is read; when it is false or there is no camera
			// data, both sensor labels are cleared.
			boolean temp = mRequestData.mSelectCamera.optBoolean("isTemperatureAlert", false);

			if (temp == true) {
				mReactedSensorV.setVisibility(View.VISIBLE);
				mReactedSensorH.setVisibility(View.VISIBLE);
				return;
			}
		}
		resetReactedSensor();
	}

	private void resetReactedSensor() {

			mReactedSensorV.setVisibility(View.INVISIBLE);
			mReactedSensorH.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 
	 * Retrieve talk settings (half duplex) returned value and configure talk mode <br>
	 *  <br> 
	 */
	private void setTalkMode() {
		JSONObject jObj = mResponseData.getHdcamSettingFunction(); 

		if (jObj != null) {
			// When isHalfDuplex is missing from the function settings, half-duplex is assumed.
			mResponseData.setTalkModeHalfDuplex(jObj.optBoolean("isHalfDuplex", true));
		}
	}
	

	/**
	 * 
	 * 
	 * Display menubar options <br>
	 *  <br> 
	 * 
	 * @param menu
	 * 
	 * @return
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		onCreateMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// In landscape the bars are brought back if hidden, and mIsDispOptionMenu keeps them from
		// being erased while the menu is open.
		if (getIsLandscape()) {
			//Unless menu is visible, show menu
			if(!mAnimationManager.isVisible()){
				mAnimationManager.startAnimation();
			}
			//When active, do not erase menu
			mIsDispOptionMenu = true;
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		if (getIsLandscape()) {
			mIsDispOptionMenu = false;
			startBarEraseTimer();
		}
		super.onOptionsMenuClosed(menu);
	}

	private void onCreateMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_hdcam_settings);
		item.setVisible(true);

		item = menu.findItem(R.id.action_hdcam_smart_recording);
		item.setVisible(true);

		item = menu.findItem(R.id.action_hd_camera_speaker_volume);
		item.setVisible(true);

		item = menu.findItem(R.id.action_hdcam_set_thumbnail);
		item.setVisible(true);
		
		item = menu.findItem(R.id.action_hdcam_sensor_log);
		item.setVisible(true);

        // The firmware update item is made visible only when the camera is connected and inside
        // the home; if the connection check throws, the item keeps the state set in the menu
        // resource.
        try {
			if(mSecurityNetworkInterface.isHdcamConnected() && mSecurityNetworkInterface.isHdcamInsideHome()){
				//firmware update menu
				item = menu.findItem(R.id.action_hdcam_fw_update);
				item.setVisible(true);
			}
		} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e1) {
			e1.printStackTrace();
		}

		//version info menu
		item = menu.findItem(R.id.action_hdcam_version);
		item.setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		HmdectLog.i("[HD_CAMERA_LOG]onOptionsItemSelected ItemId="
				+ Integer.toHexString(item.getItemId()));
		// Every handled item returns true; the speaker volume item falls through to default and
		// returns false after sending its request.
		boolean valueReturn = true;

		int itemId = item.getItemId();
		switch (itemId) {
			case R.id.action_hdcam_settings:
				// Settings, thumbnail, smart recording and sensor log all leave this screen only
				// after the stream is stopped, through reserveActionAndStopStream.
				reserveActionAndStopStream(itemId);
				break;

			case R.id.action_hdcam_set_thumbnail:
				reserveActionAndStopStream(itemId);
				break;
			case R.id.action_hdcam_smart_recording:
				reserveActionAndStopStream(itemId);
			break;
		case R.id.action_hdcam_sensor_log:
				reserveActionAndStopStream(itemId);
				break;
		case R.id.action_hdcam_fw_update:
        	requestCheckIsHdcamFirmwareUpdate();
        	break;
                case R.id.action_hdcam_version:
                	// Device info already fetched is reused; otherwise it is requested and the
                	// version dialog opens when the reply arrives.
                	if (mResponseData.getHdcamDeviceInfo() == null) {
	                	showDialogFragment(CameraDialog.PLEASE_WAIT);
	                	sendHttpGetDeviceInfoRequest();
                	} else {
                		showDialogHdcamVersion(mResponseData.getHdcamDeviceInfo());
                	}
			break;

		case R.id.action_hd_camera_speaker_volume:
			Properties property = new Properties();
			property.setProperty("action", "getAudioDevice");
			sendAudioSpeakerRequest(VIEW_ITEM.HDCAM_GET_SPEAKER_VOLUME, property);

			showDialogFragment(CameraDialog.PLEASE_WAIT);
			// falls through to default

		default:
			valueReturn = false;
		}

		return valueReturn;
	}

	private void reserveActionAndStopStream(int reservedAction) {
		// The menu id is stored first; if the stream is playing, the stop reply
		// HDCAM_JSON_STOP_LIVE_STREAM later runs executeReservedAction, otherwise stopStream is
		// called at once.
		mReservedAction = reservedAction;

		if (mSecurityNetworkInterface.isPlaying()) {
			showDialogFragment(CameraDialog.PLEASE_WAIT);
			mSecurityNetworkInterface.requestStopPlayHdcam();
		} else {
			stopStream();
		}
	}

	private void executeReservedAction() {
		// The id is copied before the field is changed, so the switch still acts on the menu
		// choice while onStop sees a reserved value and does not stop the stream again.
		int reservedAction = mReservedAction;
		if (mReservedAction != UNRESERVE_STOP_STREAM_ACTION) {
			mReservedAction = RESERVED_STOP_STREAM_ACTION;
		}

		switch (reservedAction) {
			case R.id.action_hdcam_settings:
				vm.setViewAfterFinish(VIEW_KEY.SETTING_HDCAM_GENERAL);
				break;
			case R.id.action_hdcam_smart_recording:
				vm.setViewAfterFinish(VIEW_KEY.SMART_RECORDING_LIST);
			break;
			case R.id.action_hdcam_set_thumbnail:
				// The thumbnail screen also stops both camera update timers before opening.
				mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
				mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
				vm.setViewAfterFinish(VIEW_KEY.HDCAM_THUMBNAIL);
				break;	
		case R.id.action_hdcam_sensor_log:
			vm.setViewAfterFinish(VIEW_KEY.HDCAM_SENSOR_LOG);
			break;
			default:
				break;
		}
	}

	/**
	 * 
	 * 
	 * Long click event <br>
	 *  <br>
	 * 
	 * @param v View object
	 * 
	 * @return
	 */
	@Override
	public boolean onLongClick(View v) {
		HmdectLog.i("[HD_CAMERA_LOG]onLongClick viewId=" + Integer.toHexString(v.getId()));
		
		switch( v.getId() ) {
		case R.id.hdcam_voice_v:
		case R.id.hdcam_voice_h:
			/** Method for changing talk mode*/
			if( mResponseData.isTalkModeHalfDuplex() ) {
				showDialogTalkMode();
			}
			break;
		default:
			break;
		}
		
		return false;
	}
	

	/**
	 * Show talk mode selection dialog.<br>
	 *  <br> 
	 */
	private void showDialogTalkMode() {
		HmdectLog.i("[HD_CAMERA_LOG]showDialogTalkMode");
		
		removeDialog();
	
		String spaceStr = " ";
		CharSequence[] items = {getString(R.string.hdcam_talk_mode_half_duplex_mode),
			getString(R.string.hdcam_talk_mode_push_to_talk) + spaceStr +
			getString(R.string.hdcam_talk_mode_push_to_talk_temporary)};
		
		mCameraDialog = CameraDialog.newInstance();
		// The first item, half-duplex mode, starts checked; the choice comes back in
		// onClick(DialogInterface, int) under HDCAM_TALK_MODE.
		mCameraDialog.setCheckedPos(0);
		mCameraDialog.setCharList(items);
		mCameraDialog.setDialogId(CameraDialog.HDCAM_TALK_MODE);		
		mCameraDialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * show HdcamSpeakerVolumeDialog and schedule its automatic dismissal<br>
	 *  <br>
	 */
	private void showHdcamSpeakerVolumeDialog() {
		
		showDialogFragment(CameraDialog.HDCAM_SPEAKER_VOLUME);
		
		setDismissHdcamSpeakerVolumeDialogAfterDelayTime();
	}
	
	/**
	 * Dismisses the speaker volume dialog  <br>
	 *  <br>
	 */
	private Runnable runableDismissHdcamSpeakerDialog = new Runnable() {
		@Override
		public void run() {
			
			// Removes the dialog only if the speaker volume dialog is still the current one, so a
			// different dialog opened since is left alone.
			if(mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_SPEAKER_VOLUME){
				removeDialog();
			}
		}
	};
	
	/**
	 * Schedules the automatic dismissal of the speaker volume dialog  <br>
	 *  <br>
	 */
	private void setDismissHdcamSpeakerVolumeDialogAfterDelayTime() {
		// Removing before posting keeps one pending dismissal at a time, so each press restarts
		// the ten-second timeout.
		mHandler.removeCallbacks(runableDismissHdcamSpeakerDialog);
		mHandler.postDelayed(runableDismissHdcamSpeakerDialog,
				DELAY_DISSMISS_HDCAM_SPEAKER_VOULME_DIALOG);
	}
	
	/**
	 * Method for Build hd camera version dialog.<br>
	 *  <br>
	 * 
	 * @param data   
	 */
	private void showDialogHdcamVersion(Properties data){
		HmdectLog.d("[HD_CAMERA_LOG]showDialogHdcamVersion");

		// A null properties object shows an error and no dialog; a missing firmware version shows
		// the error and still opens the version dialog.
		if(data == null) {
			vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Requset Error. Version Dialog Disp failed. Get Properties.");
		}else{
			//Get version of hdcam
			String fwVersion = data.getProperty("firmwareVersion");
			
			if(fwVersion == null) {
				vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Requset Error. Version Dialog Disp failed. Get Version.");
			}
				
			mCameraDialog = CameraDialog.newInstance();
			mCameraDialog.setDialogId(CameraDialog.HDCAM_VERSION_DISP);
			
			PackageManager pm = getApplicationContext().getPackageManager();
			String versionName = null;
			try {
				/* android HMDECT version */
				PackageInfo packageInfo =pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {	
				e.printStackTrace();
				vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Requset Error. Version Dialog Disp failed.");
			}

	    	// The message has two lines: the camera label with its firmware version in brackets,
	    	// then the settings app label with this package's version name.
	    	String dialogMsg = new StringBuilder()
	    			.append(getString(R.string.hdcam_hd_camera))			// HD Camera
	    			.append(" [")
	    			.append(fwVersion)									//  [firmware version]
	    			.append("]\n")
	    			.append(getString(R.string.hdcam_setting_app))		// setting App
	    			.append(" [")
	    			.append(versionName)								//  [app version]
	    			.append("]")
	    			.toString();
			
			mCameraDialog.setMessage(dialogMsg);
			mCameraDialog.show(getFragmentManager(), "dialog");
		}
	}
	
	/** 
	 * Show firmware update confirmation dialog when there is an update to be performed
	 */
	private void showFirmwareUpdateConfirmDialog() {
		try {
			// The update check applies only inside the home; when connected from outside, or if
			// the connection check throws, nothing is shown.
			if (mSecurityNetworkInterface.isHdcamConnected() && !mSecurityNetworkInterface.isHdcamInsideHome()) {
				return;
			}
		} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
			e.printStackTrace();
			return;
		}
		
		// ファームウェア更新情報取得
        Boolean isFirmwareUpdateIsExist = (Boolean)mSecurityModelInterface.getSettingMap("HdcamIsFirmwareUpdate");

		// The stored flag is cleared right before the update dialog opens, so the same update is
		// offered only once.
		if (isFirmwareUpdateIsExist != null && isFirmwareUpdateIsExist == true) {
		    //手動ファームアップデートチェックあり
			if(mIsManualCheckFirmwareUpdate){
				mSecurityModelInterface.setSettingMap("HdcamIsFirmwareUpdate", false);
				showDialogFragment(CameraDialog.HDCAM_FIRMWARE_UPDATE_DIALOG);
			}else{
				
				int numberHdcam = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
				String firmwareUpdateDispay = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(getContentResolver() ,numberHdcam).firmwareUpdateDisplay;
				
				boolean isForcedFwUpdate = false;
                CameraResponseData cameraRs = CameraResponseData.getInstance();
                Properties hdcamDeviceInfo = cameraRs.getHdcamDeviceInfo();
                if ( hdcamDeviceInfo != null ) {
                    String hdcamFirmwareVersion = hdcamDeviceInfo.getProperty("firmwareVersion","");
                    isForcedFwUpdate = mSecurityModelInterface.isForcedHdCamFWUpdateForRelayAndUpnp(hdcamFirmwareVersion);
                }

				// Without a manual check, the dialog opens only when the camera's stored
				// firmwareUpdateDisplay is "0" or its current firmware version requires a forced
				// update.
				if("0".equals(firmwareUpdateDispay) || isForcedFwUpdate){

					mSecurityModelInterface.setSettingMap("HdcamIsFirmwareUpdate", false);
					showDialogFragment(CameraDialog.HDCAM_FIRMWARE_UPDATE_DIALOG);
				}
			}
		}else{
		    // No update is pending, so a manual check ends with the latest-version dialog and the
		    // manual flag is cleared.
		    if (mIsManualCheckFirmwareUpdate) {
	            mIsManualCheckFirmwareUpdate = false;
	            showDialogFragment(CameraDialog.HDCAM_FIRMWARE_LASTEST_VERSION);
		    }
		}
	}

	    /**
     * Send request to check if firmware update is available
     */
    public void requestCheckIsHdcamFirmwareUpdate() {
    	try {
			JSONObject data = SecurityJsonInterface.getInstance().makeJObjHdcamGetDeviceInfo();
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO, data);
			// The manual flag is set only after the request is sent without error; the reply
			// HDCAM_JSON_GET_DEVICE_INFO then calls showFirmwareUpdateConfirmDialog.
			showDialogFragment(CameraDialog.PLEASE_WAIT);
            // 手動ファームアップデートチェック
            mIsManualCheckFirmwareUpdate = true;

        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            removeDialog();
            try {
				ExtDeviceNetworkInterface.getInstance().jsonAbortHDCamera();
                vm.reserveShowCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10500");
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e1) {
                e1.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "Request error. code=10500");
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}

    }
	
	/**
	 * 
	 * 
	 * Private method.<br>
	 *  <br> 
	 * 
	 * @return true if the privacy shutter is closed
	 */
	private boolean viewPrivateShutter() {
		
		// The shutter state comes from the last status reply; if that reply or its data is
		// missing, the previous value of mIsShutterClose is kept.
		if (mResponseData.mHdcamGetStatus != null) {
			JSONObject objData = mResponseData.mHdcamGetStatus.optJSONObject("data");
			if (objData != null) {
				mIsShutterClose = objData.optBoolean("isShutterClose");
			}
		}

		HmdectLog.i("[HD_CAMERA_LOG]viewPrivateShutter mIsShutterClose" + mIsShutterClose);
		if (mIsShutterClose) {
			// A closed shutter forces mute and shows the shutter image over a black video
			// background.
			if (!mIsAudioStreamMuted) {
				setMute(true);
			}
			mHdcamImageShutter.setVisibility(View.VISIBLE);
			mVideoView.setBackgroundColor(getResources().getColor(R.color.black));
			findViewById(R.id.hdcam_toast_display_seconds).setVisibility(View.GONE);
		} else {
			
			// With the shutter open, audio control follows the talk state: with no talk it depends
			// on mute, and during talk it depends on half-duplex mode.
			if (mResponseData.mHdcamCameraVoiceStart == null) {
				if (mIsAudioStreamMuted) {
					setAudioControl(3);
				} else {
					setAudioControl(2);
				}
			} else {
				if (mResponseData.isTalkModeHalfDuplex()) {
					setAudioControl(0);
				} else {
					setAudioControl(1);
				}
			}
			viewMute();
			mHdcamImageShutter.setVisibility(View.GONE);
			mVideoView.setBackgroundColor(0);
		
		}
		return mIsShutterClose;
	}
	
	/**
	 * 
	 * Method for refresh set volume<br>
	 *  <br>
	 * 
	 * @return void
	 */
	private void refleshSpeakerVolume(int getVolume) {
		// Acts only while the speaker volume dialog is showing; all seven level images are hidden
		// and the one for 0 to 6 is shown.
		if( mCameraDialog != null && mCameraDialog.getDialog() != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_SPEAKER_VOLUME) {
			
			// 各ImageViewの取得
			Dialog dialog = mCameraDialog.getDialog();
	        mVolsetOff = (ImageView) dialog.findViewById(R.id.volset_off);
	        mVolset01 = (ImageView) dialog.findViewById(R.id.volset_01);
	        mVolset02 = (ImageView) dialog.findViewById(R.id.volset_02);
	        mVolset03 = (ImageView) dialog.findViewById(R.id.volset_03);
	        mVolset04 = (ImageView) dialog.findViewById(R.id.volset_04);
	        mVolset05 = (ImageView) dialog.findViewById(R.id.volset_05);
	        mVolset06 = (ImageView) dialog.findViewById(R.id.volset_06);
	            
	        // ImageViewの非表示化
	        mVolsetOff.setVisibility(View.GONE);
	        mVolset01.setVisibility(View.GONE);
	        mVolset02.setVisibility(View.GONE);
	        mVolset03.setVisibility(View.GONE);
	        mVolset04.setVisibility(View.GONE);
	        mVolset05.setVisibility(View.GONE);
	        mVolset06.setVisibility(View.GONE);
	            
	        try {
	            // SPEAKER VOLUMEの設定
	        	switch(getVolume){
	       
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
				default:
					break;
	        	
	        	}
	            
	            // The new level is saved back here, so the next click starts from it; outside the
	            // dialog branch nothing is saved.
	            mRequestData.mCameraSpeakerSet.put("speakerLevel", getVolume);
	            
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
			
		}

	}
	
	/**
	 * 
	 * Method to send HD camera speaker volume request<br>
	 *  <br>
	 * 
	 * @param id view information id
	 * @param property speaker property
	 * 
	 * @return void
	 */
	private void sendAudioSpeakerRequest(VIEW_ITEM id, Properties property) {
		// The request properties go through shared request data, and the view manager sends them
		// for the given item.
		mRequestData.mHdcamVideoSettingSet = property;
		vm.softKeyPress(id);
	}
	
	/**
	 * 
	 * Create camera speaker property<br>
	 *  <br>
	 * 
	 * @return
	 */
	private Properties makePropertyCameraSpeaker() {
		Properties property = new Properties();
		property.setProperty("speakerLevel", String.valueOf(mCameraSpeakerVolume));
		property.setProperty("action", "setAudioDevice");
		return property;
	}
	
	private void showHdcamAreaAndName() {
		// デバイス名表示
		mDeviceTxtV.setText(getAreaDeviceName(false));

		// area name

		mTextViewArea.setText(getArea());
		// The portrait area text gets a trailing " : " only when an area exists; the landscape
		// label joins area and name on one line the same way.
		if (!getArea().isEmpty()) {
			mTextViewArea.append(" : ");
		}

		// Saved for refleshViewReal, which may split this label across two lines.
		mStrAreaDevice = mDeviceTxtV.getText().toString();

		String area = getArea();
		if (area.isEmpty()) {
			mDeviceTxtH.setText(getAreaDeviceName(false));

		} else {
			mDeviceTxtH.setText(new StringBuilder().append(area).append(" : ")
					.append(getAreaDeviceName(false)).toString());
		}
	}
	
	/**
	 * Play shutter sound.<br>
	 */
	protected void playSound() 
	{
		Context context = getApplicationContext();

        // One player is reused for all presses; reset returns an already-used player to a state
        // where a new data source can be set.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        else {
        	mMediaPlayer.reset(); 
        }

		try 
		{
			Uri uriSA = Uri.parse("android.resource://" + context.getPackageName() + "/2131099656");

			HmdectLog.d("@DEBUG playSoundThumbnail : " + "setAudioStreamType (STREAM_VOICE_CALL)");
			// The sound plays on the voice call stream; any setup failure is logged and no sound
			// plays.
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

		    mMediaPlayer.setLooping(false);  
			mMediaPlayer.setDataSource(context, uriSA);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} 
		catch (IllegalArgumentException e) 
		{
			HmdectLog.e("HdcamThumbnailActivity.playSound()");
			HmdectLog.e("\t Sound Thumbnail: IllegalArgumentException: " + e.getMessage());
		} 
		catch (SecurityException e) 
		{
			HmdectLog.e("HdcamThumbnailActivity.playSound()");
			HmdectLog.e("\t Sound Thumbnail: SecurityException: " + e.getMessage());
		} 
		catch (IllegalStateException e) 
		{
			HmdectLog.e("HdcamThumbnailActivity.playSound()");
			HmdectLog.e("\t Sound Thumbnail: IllegalStateException: " + e.getMessage());
		} 
		catch (IOException e) 
		{
			HmdectLog.e("HdcamThumbnailActivity.playSound()");
			HmdectLog.e("\t Sound Thumbnail: IOException: " + e.getMessage());
		}
	}

    /**
     * baseDialogMenu dismiss
     */
	@Override
	public void onDismisCustomDialogMenu() {
		// After the popup menu closes, the landscape bars start their hide countdown again.
		startBarEraseTimer();
	}
	
	/** 
	 * In case of Viana disconnection
	 * @param errFactor viana disconnect error factor
	 */
	@Override
	public void eventNotifyVianaDisconnect(int errFactor){
		// On the TOP_HMDECT view a disconnect first presses HOME before the base class handles it.
		if (vm.getView() == VIEW_KEY.TOP_HMDECT) {
			vm.softKeyPress(VIEW_ITEM.HOME);
		}
		super.eventNotifyVianaDisconnect(errFactor);
	}
	
	/**
	 * Refreshes the view after a delay.
	 */
	private class AsyncView extends AsyncTask<Integer, Integer, Integer> {

		private int mDelay;
		public AsyncView(int delay)
		{
			mDelay = delay;
		}

		@Override
		protected Integer doInBackground(Integer... unused) {
			try {
				// Sleeps on a pool thread; cancel(true) interrupts the sleep, and the interrupted
				// task does not refresh.
				Thread.sleep(mDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer unused) {
			// onPostExecute runs on the UI thread, so the refresh touches views safely, and it
			// skips the refresh if the task was cancelled meanwhile.
			if (!isCancelled())
				HdcamActivity.this.refleshViewReal();
		}
		
		@Override
		protected void onCancelled() {
            HmdectLog.d("onCancelled");
		}
	}
}
