/*
 * Runs a demo outdoor-camera screen that plays a video bundled with the app in a SurfaceView,
 * instead of a live feed. onCreate shows a progress dialog and posts one of two chains: camera
 * mode shows a still thumbnail and a guide popup and waits for the movie button, while sensor mode
 * starts the video directly at the 10 s mark. The shared field mPlayingState (stop, play or pause)
 * drives which buttons, labels, chronometer and popup image the refresh methods show. A per-second
 * MyCountDownTimer updates the elapsed-time label and sends the activity back to the demo menu
 * once 30 s is reached. In landscape the header and footer bars slide in and out under
 * AnimationManager.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity.DEMO_VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.VolumeDialog;

import java.io.IOException;

/**
 * Buttons get click handling, except the two voice buttons, which get touch handling from
 * viewSetting.
 */
public class DemoOutdoorCameraFragment extends BaseDemoFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Values of mPlayingState. REC_PAUSE is set only by pause(), and onResume restarts playback
	 * only from that state.
	 */
	public static final int REC_PLAY = 0;
	public static final int REC_PAUSE = 1;
	public static final int REC_STOP = 2;

	private static final String VIEW_MODE = "VIEW_MODE";

	/**
	 * Read from the arguments in onAttach. Sensor mode starts the clip at 10000 ms, plays without
	 * a thumbnail first, and on back returns to DEMO_HOME.
	 */
	public static final int VIEW_MODE_CAMERA = 0;
	public static final int VIEW_MODE_SENSOR = 1;

	/**
	 * Also used directly as a key into mMapRecStatusToId, so VIEW_MODE_CAMERA maps to
	 * REC_STATUS_NONE and VIEW_MODE_SENSOR to REC_STATUS_SENSOR.
	 */
	private int mViewMode;

	private View mView;
	private TextView mPhotoV = null;
	private TextView mPhotoH = null;
	private TextView mMovieV = null;
	private TextView mMovieH = null;
	private TextView mVoiceV = null;
	private TextView mVoiceH = null;
	private TextView mStopV = null;
	private TextView mStopH = null;

	private TextView mStateText;
	// Chronometer
	private TextView mRecChronometer;
	private TextView mRecordingTxtV;
	private TextView mRecordingTxtH;
	private LinearLayout mRecordingLayoutH;
	private TextView mDeviceTxtV;
	private TextView mDeviceTxtH;

	private ImageView mVoiceStateV = null;
	private ImageView mVoiceStateH = null;

	private ImageButton mMenuOverflow = null;

	private PopupWindow mVideoButtonPopupWindow;

	protected VolumeDialog mDialogVolume;
	protected CountDownTimer mTimerCameraStateNg;
	protected CountDownTimer mTimerSpeakerVolume;

	protected boolean mIsAudioStreamMuted;

	protected boolean mMotionSingleClick;

	protected String mCharUnit;
	public MyCountDownTimer mCountDownTimer;
	protected long mRecordTime;

	protected CameraDialog mCameraDialog;

	private static final int REC_STATUS_NONE 	= 0;
	private static final int REC_STATUS_SENSOR 	= 1;
	/**
	 * Filled in onCreateView. It maps view mode 0 to the manual-record icon and 1 to the
	 * camera-alert icon for the recording labels.
	 */
	protected SparseIntArray 	mMapRecStatusToId = new SparseIntArray();

	protected SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

	protected CountDownTimer mBarEraseTimer = null;
	protected AnimationManager mAnimationManager = null;

	protected SurfaceView mVideoView = null;
	protected View mStillView = null;
	protected FrameLayout mVideoLayout = null;

	public ImageView mVolsetOff = null;
	public ImageView mVolset01 = null;
	public ImageView mVolset02 = null;
	public ImageView mVolset03 = null;
	public ImageView mVolset04 = null;
	public ImageView mVolset05 = null;
	public ImageView mVolset06 = null;

	protected TextView mAlertImage = null;
	protected ImageView mMuteImage = null;

	protected View mTalkingMessage = null;

	/**
	 * Camera-mode start, posted 1000 ms after onCreate. It chains mThumbnailShower 2000 ms later,
	 * so the thumbnail appears about 3 s after creation.
	 */
	private Runnable mProgressDismisser = new Runnable() {
		@Override
		public void run() {
			dismissProgressDialog();
			refleshViewReal();
			refleshViewRealCameraState();
			getHandler().postDelayed(mThumbnailShower, 2000);
		}
	};

	/**
	 * Enables the movie buttons that viewSetting disabled, so the movie cannot be started before
	 * the thumbnail and popup are up.
	 */
	private Runnable mThumbnailShower = new Runnable() {
		@Override
		public void run() {
			showPopup();
			showThumbnail();
			refleshViewReal();
			refleshViewRealCameraState();
			mMovieV.setClickable(true);
			mMovieH.setClickable(true);
		}
	};

	/**
	 * Posted 1000 ms after a movie-button click, while the progress dialog is showing.
	 */
	private Runnable mVideoDisplayer = new Runnable() {
		@Override
		public void run() {
			dismissProgressDialog();
			showPopup();
			playVideo();
			mAlertImage.setVisibility(View.INVISIBLE);

		}
	};
	/**
	 * Sensor-mode start, posted 2000 ms after onCreate. It goes straight to playback without a
	 * thumbnail.
	 */
	private Runnable mSensorRecDisplayer = new Runnable() {
		@Override
		public void run() {
			dismissProgressDialog();
			refleshViewReal();
			refleshViewRealCameraState();
			showPopup();
			playVideo();
		}
	};

	/** プレイデータ */
	private int mPlayingState = REC_STOP;
	/**
	 * Set by showThumbnail. Together with REC_PLAY, it makes the photo and voice buttons clickable
	 * and enables the menu-key toast.
	 */
	boolean isStillShowing = false;

	// メディアプレイヤー
	private MediaPlayer mMediaPlayer;

	/**
	 * Use this factory. onAttach reads both keys back, and getArguments would be null for an
	 * instance built any other way.
	 */
	public static DemoOutdoorCameraFragment newInstance(int modeId, int viewMode) {
		DemoOutdoorCameraFragment f = new DemoOutdoorCameraFragment();
		Bundle args = new Bundle();
		args.putInt("MODE_SELECT", modeId);
		args.putInt(VIEW_MODE, viewMode);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle args = getArguments();
		mModeId = args.getInt("MODE_SELECT");
		mViewMode = args.getInt(VIEW_MODE);
	}

	/**
	 * The chosen runnable is removed again in onPause, so leaving the screen before the delay ends
	 * cancels the start sequence.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		showProgressDialog();
		if (mViewMode == VIEW_MODE_CAMERA) {
			getHandler().postDelayed(mProgressDismisser, 1000);
		} else {
			getHandler().postDelayed(mSensorRecDisplayer, 2000);
		}
	}

	/**
	 * viewSetting must run first, because viewSwitch and the later refresh methods use the views
	 * it binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.demo_outdoor_camera, container, false);
		mView = view;
		viewSetting();
		viewSwitch();

		// Posted so that it runs after the view is attached and laid out. Only then does the
		// window's visible frame, used by adjustSurfaceViewSize, have its final top inset.
		view.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) mStillView.getLayoutParams();
				adjustSurfaceViewSize(vlp);
				mStillView.setLayoutParams(vlp);

			}
		});
		// viewSwitch left the bars INVISIBLE, so this call slides them in. The erase timer then
		// hides them again 4000 ms later.
		if (getIsLandscape()) {
			mAnimationManager.startAnimation();
			startBarEraseTimer();
		}

		// Must be filled before viewRecording first runs, which happens in onViewCreated.
		mMapRecStatusToId.append(REC_STATUS_NONE, R.drawable.camera_manualrec);
		mMapRecStatusToId.append(REC_STATUS_SENSOR, R.drawable.camera_cameraalert);

		return view;
	}

	/**
	 * The surface callbacks do nothing. playVideo instead checks whether the surface exists and is
	 * valid each time it is called.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		SurfaceHolder holder = mVideoView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

		});
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// At this point mPlayingState is REC_STOP, so in camera mode the idle button layout is
		// shown and no timer starts.
		refleshViewReal();
		refleshViewRealCameraState();
	}

	/**
	 * pause() leaves REC_PAUSE for onResume to act on. Resetting mRecordTime to 0 makes the next
	 * viewRecTime call build a fresh timer. Removing all four start runnables keeps them from
	 * touching the views after the fragment leaves the screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
	    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
	    	pause();
	    }
		dismissPopup();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
			mRecordTime = 0L;
		}
		Handler handler = getHandler();
		handler.removeCallbacks(mProgressDismisser);
		handler.removeCallbacks(mThumbnailShower);
		handler.removeCallbacks(mVideoDisplayer);
		handler.removeCallbacks(mSensorRecDisplayer);
		dismissProgressDialog();
		stopBarEraseTimer();
		// Undoes the keep-screen-on flag that playVideo adds.
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Continues only a playback that onPause paused; a stopped player stays stopped.
		if (mPlayingState == REC_PAUSE) {
			start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	    if (mMediaPlayer != null) {

	        if (mMediaPlayer.isPlaying()) {
	            mMediaPlayer.stop();
	        }

	        // Release the MediaPlayer, it isn't used anymore.
	        mMediaPlayer.release();
	    }
	}

	/**
	 * Makes the three items visible before the base class processes the menu.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_camera_speaker_volume).setVisible(true);
		menu.findItem(R.id.action_outdoor_camera_settings).setVisible(true);
		menu.findItem(R.id.action_setting_device_setting).setVisible(true);

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Shows the still image as the background of mStillView; dismissThumbnail clears it again when
	 * playback starts.
	 */
	public void showThumbnail() {
		mStillView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mStillView.setBackgroundResource(R.drawable.camera1_20150701_142357);
		isStillShowing = true;
	}

	public void dismissThumbnail() {
		mStillView.setBackgroundDrawable(null);
	}

	/**
	 * Sets REC_PLAY before anything else, so the version branch below starts playback and the
	 * refresh at the end shows the recording layout. The player is created only on the first call.
	 * Later calls (after stop) reuse it and only seek and start again.
	 */
	public void playVideo() {
		mPlayingState = REC_PLAY;
		dismissThumbnail();
		if (mMediaPlayer == null) {
			SurfaceHolder holder = mVideoView.getHolder();
			Surface surface = holder.getSurface();
			// If the surface is missing or not yet valid, the state goes back to REC_STOP and no
			// player is created. The screen then stays in its stopped layout.
			if (surface == null) {
				HmdectLog.w("[CAMERA_LOG] surface is null");
				mPlayingState = REC_STOP;
				return;
			}
			if (!surface.isValid()) {
				HmdectLog.w("[CAMERA_LOG] surface is invalid");
				mPlayingState = REC_STOP;
				return;
			}
			mMediaPlayer = new MediaPlayer();

			try {
				int mediaId;
				if (mViewMode == VIEW_MODE_CAMERA) {
					mediaId = R.drawable.movie_1s142120;
				} else {
					mediaId = R.drawable.movie_2s141035;
				}
				// An android.resource URI with the package name and a numeric resource id lets
				// MediaPlayer read the clip directly from the APK.
				Uri mediaPath = Uri.parse("android.resource://" + mActivity.getPackageName() +  "/" + mediaId);

				mMediaPlayer.setDataSource(mActivity, mediaPath);
				mMediaPlayer.setDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// Prepared synchronously. The completion listener then sends the activity back to the
			// demo menu when the clip ends.
			prepare();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
				}
			});
		}
		// Resized again because the orientation may have changed since onCreateView sized it.
		FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) mStillView.getLayoutParams();
		adjustSurfaceViewSize(vlp);
		mStillView.setLayoutParams(vlp);

		seekTo(mViewMode == VIEW_MODE_SENSOR ? 10000 : 0);

		// 21以上: 一旦startし、再生状態でなければpause
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			mMediaPlayer.start();
			if (mPlayingState != REC_PLAY) {
				mMediaPlayer.pause();
			}
		} else {
			if (mPlayingState == REC_PLAY) {
				mMediaPlayer.start();
			}
		}

		// Must come after the player exists. With REC_PLAY, viewRecording calls viewRecTime, which
		// reads mMediaPlayer's position.
		refleshViewReal();
		refleshViewRealCameraState();

		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Any exception is only printed, so callers continue even if the player did not reach the
	 * prepared state.
	 */
	public void prepare() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing while the player is already playing. Otherwise it starts playback and records
	 * REC_PLAY.
	 */
	public void start() {
		if (mMediaPlayer != null) {
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
				mPlayingState = REC_PLAY;
			}
		}
	}
	/**
	 * Records REC_PAUSE whenever a player exists, whether or not it was playing.
	 */
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mPlayingState = REC_PAUSE;
		}
	}
	/**
	 * On API 21 and above the player is only paused, so it stays prepared. Below that it is
	 * stopped and prepared again, because a stopped MediaPlayer cannot start until it is
	 * re-prepared. In both cases it rewinds to 0 and records REC_STOP.
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				mMediaPlayer.pause();
			} else {
				mMediaPlayer.stop();
				prepare();
			}
			seekTo(0);
			mPlayingState = REC_STOP;
		}
	}
	/**
	 * Position is in milliseconds. Does nothing before a player exists.
	 */
	public void seekTo(int pos) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(pos);
		}
	}

	/**
	 * Binds every mode-independent view and attaches the listeners. Both modes build the same
	 * device label, for example "<location name> : \n<camera> 1". The movie buttons start
	 * unclickable until mThumbnailShower runs.
	 */
	private void viewSetting() {
		View view = mView;
		mVideoView = (SurfaceView) view.findViewById(R.id.outdoor_camera_video);
		mStillView = view.findViewById(R.id.outdoor_camera_still);
		mStateText = (TextView) view.findViewById(R.id.outdoor_camera_state_text);

		mDeviceTxtV = (TextView) view.findViewById(R.id.outdoor_camera_device_text_v);
		mDeviceTxtH = (TextView) view.findViewById(R.id.outdoor_camera_device_text_h);

		mPhotoV = (TextView) view.findViewById(R.id.camera_photo_v);
		mPhotoH = (TextView) view.findViewById(R.id.camera_photo_h);
		mMovieV = (TextView) view.findViewById(R.id.camera_movie_v);
		mMovieH = (TextView) view.findViewById(R.id.camera_movie_h);
		mVoiceV = (TextView) view.findViewById(R.id.camera_voice_v);
		mVoiceH = (TextView) view.findViewById(R.id.camera_voice_h);
		mStopV = (TextView) view.findViewById(R.id.camera_stop_v);
		mStopH = (TextView) view.findViewById(R.id.camera_stop_h);

		mRecordingTxtV = (TextView) view.findViewById(R.id.outdoor_camera_recording_text_v);
		mRecordingTxtH = (TextView) view.findViewById(R.id.outdoor_camera_recording_text_h);
		mRecordingLayoutH = (LinearLayout) view.findViewById(R.id.outdoor_camera_recording_layout_h);
		mVoiceStateV = (ImageView) view.findViewById(R.id.voice_state_img_v);
		mVoiceStateH = (ImageView) view.findViewById(R.id.voice_state_img_h);
		mVideoLayout = (FrameLayout) view.findViewById(R.id.outdoor_camera_video_layout);

		mMenuOverflow = (ImageButton) view.findViewById(R.id.menu_moreoverflow);
		mTalkingMessage = view.findViewById(R.id.talking_message);

		mPhotoV.setOnClickListener(this);
		mPhotoH.setOnClickListener(this);
		mMovieV.setOnClickListener(this);
		mMovieH.setOnClickListener(this);
		mVoiceV.setOnTouchListener(this);
		mVoiceH.setOnTouchListener(this);
		mStopV.setOnClickListener(this);
		mStopH.setOnClickListener(this);
		mMenuOverflow.setOnClickListener(this);

		if (mViewMode == VIEW_MODE_SENSOR) {
			String sensorName = new StringBuilder(getString(R.string.location_name_4))
					.append(" : \n")
					.append(getString(R.string.camera))
					.append(" 1")
					.toString();
			mDeviceTxtV.setText(sensorName);
			mDeviceTxtH.setText(sensorName);
		} else {
			String areaDeviceName = new StringBuilder(getString(R.string.location_name_4))
					.append(" : \n")
					.append(getString(R.string.camera))
					.append(" 1")
					.toString();
			mDeviceTxtV.setText(areaDeviceName);
			mDeviceTxtH.setText(areaDeviceName);
		}
		mMovieV.setClickable(false);
		mMovieH.setClickable(false);

		mIsAudioStreamMuted = false;
	}

	/**
	 * Chooses the _h or _v variant of the chronometer, alert and mute views by orientation, and
	 * shows the matching header and footer. In portrait the AnimationManager gets null layouts, so
	 * every call on it does nothing and isVisible returns false.
	 */
	private void viewSwitch() {
		Activity activity = mActivity;
		View view = mView;
		if (getIsLandscape()) {
			mRecChronometer = (TextView) view.findViewById(R.id.outdoor_chronometer_h);
			mAlertImage = (TextView) view.findViewById(R.id.alertImage_h);
			mMuteImage = (ImageView) view.findViewById(R.id.mute_image_h);
			view.findViewById(R.id.main_header_v).setVisibility(View.GONE);
			view.findViewById(R.id.main_footer_v).setVisibility(View.GONE);
			view.findViewById(R.id.main_header_h).setVisibility(View.VISIBLE);
			view.findViewById(R.id.main_footer_h).setVisibility(View.VISIBLE);

			FrameLayout layoutTop = (FrameLayout) view.findViewById(R.id.outdoormovelayouttop);
			LinearLayout layoutUnder = (LinearLayout) view.findViewById(R.id.outdoormovelayoutubnder);
			layoutTop.setVisibility(View.INVISIBLE);
			layoutUnder.setVisibility(View.INVISIBLE);
			mAnimationManager = new AnimationManager(layoutTop, layoutUnder);
			ActionBar bar = activity.getActionBar();
			if (bar != null) {
				bar.hide();
			}
		} else {
			mRecChronometer = (TextView) view.findViewById(R.id.outdoor_chronometer_v);
			mAlertImage = (TextView) view.findViewById(R.id.alertImage_v);
			mMuteImage = (ImageView) view.findViewById(R.id.mute_image_v);
			view.findViewById(R.id.main_header_v).setVisibility(View.VISIBLE);
			view.findViewById(R.id.main_footer_v).setVisibility(View.VISIBLE);
			view.findViewById(R.id.main_header_h).setVisibility(View.GONE);
			view.findViewById(R.id.main_footer_h).setVisibility(View.GONE);

			view.findViewById(R.id.outdoormovelayouttop).setVisibility(View.GONE);
			view.findViewById(R.id.outdoormovelayoutubnder).setVisibility(View.GONE);
			mAnimationManager = new AnimationManager(null, null);
			ActionBar bar = activity.getActionBar();
			if (bar != null) {
				bar.show();
			}
		}
		mAnimationManager.setAnimation();

		mAlertImage.setOnClickListener(this);
		mMuteImage.setOnClickListener(this);
	}

	/**
	 * Sizes the video to 640:480 and writes the size into both the surface buffer and the given
	 * params. The caller must still apply the params. Example for landscape 1280x800 with a 50 px
	 * top inset: the height is 750, the width 1000, capped at 1280*6/8=960, giving 960x720.
	 * Portrait 1080 wide gives 1080x810. Integer division truncates.
	 */
	public void adjustSurfaceViewSize(ViewGroup.LayoutParams vlp) {
		Activity activity = mActivity;
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();

			Point point = new Point();
			display.getSize(point);
			int winWidth = point.x;
			int winHeight = point.y;

			// 映像サイズ 640x480 の比率に合わせる
			if (getIsLandscape()) {
				Rect r = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// r.top is the space the window loses at the top (for example the status bar).
				// Subtracting it keeps the video within the visible area.
				winHeight -= r.top;
				winWidth = winHeight * 640 / 480;
				if (winWidth > (point.x * 6 / 8)) {
					winWidth = (point.x * 6 / 8);
					winHeight = winWidth * 480 / 640;
				}
			} else {
				winHeight = winWidth * 480 / 640;
			}

			mVideoView.getHolder().setFixedSize(winWidth, winHeight);
			if (vlp != null) {
				vlp.width = winWidth;
				vlp.height = winHeight;
			}
		}
	}

	/**
	 * Each accepted click restarts the bar-erase timer, so the landscape bars stay up while the
	 * user interacts. The stop button and the alert label both stop playback and return to the
	 * demo menu.
	 */
	@Override
	public void onClick(View v) {
		if (isClickEvent()) {
			startBarEraseTimer();

			switch (v.getId()) {
				case R.id.camera_photo_v:
				case R.id.camera_photo_h:
					toastNotAvailable();
					break;
				case R.id.camera_movie_v:
				case R.id.camera_movie_h:
				{
					// Cancels a pending thumbnail display, so a click during the camera-mode start
					// sequence does not show the thumbnail over the video.
					getHandler().removeCallbacks(mThumbnailShower);
					showProgressDialog();
					dismissPopup();
					getHandler().postDelayed(mVideoDisplayer, 1000);
				}
					break;
				case R.id.camera_voice_v:
				case R.id.camera_voice_h:
					toastNotAvailable();
					break;
				case R.id.camera_stop_v:
				case R.id.camera_stop_h:
					stop();
					mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
					break;
				case R.id.alertImage_v:
				case R.id.alertImage_h:
					stop();
					mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
					break;
				case R.id.mute_image_v:
				case R.id.mute_image_h:
					toastNotAvailable();
					break;
			}
		}
	}

	/**
	 * Always returns false, so the touch is not consumed. Only ACTION_UP on a voice button, when
	 * it passes isClickEvent, shows the not-available toast.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if (!isClickEvent()) {
					return false;
				}
				switch (v.getId()) {
					case R.id.camera_voice_v:
					case R.id.camera_voice_h:
						toastNotAvailable();

						break;
				}
				break;
		}
		return false;
	}

	/**
	 * Returns null after handling back itself: in camera mode while playing, it stops, shows the
	 * thumbnail and popup again, and refreshes. Sensor mode always goes to DEMO_HOME. Camera mode
	 * when not playing goes to DEMO_CAMERA_LIST.
	 */
	@Override
	public DEMO_VIEW_ITEM onBackPressed() {
		DEMO_VIEW_ITEM item = null;
		if (mViewMode == VIEW_MODE_SENSOR) {
			item = DEMO_VIEW_ITEM.DEMO_HOME;
		} else if (mPlayingState == REC_PLAY) {
			stop();
			showThumbnail();
			showPopup();
			refleshViewReal();
			refleshViewRealCameraState();
		} else {

			item = DEMO_VIEW_ITEM.DEMO_CAMERA_LIST;
		}
		return item;
	}


	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 表示処理(RealView)
	 */
	public void refleshViewReal() {
		// Resets the idle visibility first. viewRecording then overrides it according to
		// mPlayingState and mViewMode.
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

		// Photo and voice stay unclickable until a thumbnail has been shown or playback is
		// running.
		boolean clickable = isStillShowing || (mPlayingState == REC_PLAY);
		mPhotoV.setClickable(clickable);
		mPhotoH.setClickable(clickable);
		mVoiceV.setClickable(clickable);
		mVoiceH.setClickable(clickable);

		viewRecording();

		mVoiceV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_blue, 0, 0);
		mVoiceH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bt_voice_blue, 0, 0);
		mVoiceStateV.setVisibility(View.GONE);
		mVoiceStateH.setVisibility(View.GONE);

		startBarEraseTimer();

		viewMute();
		mStateText.setEnabled(true);
	}

	/**
	 * 表示処理(ViewRealCameraStateの取得)
	 */
	public void refleshViewRealCameraState() {
		// Reruns only viewRecording.
		viewRecording();
	}

	/**
	 * Camera mode hides the alert label. Sensor mode shows it with the red alert icon and red
	 * text.
	 */
	protected void viewAlert() {
		switch (mViewMode) {
			case VIEW_MODE_CAMERA:
				mAlertImage.setVisibility(View.INVISIBLE);
				break;
			case VIEW_MODE_SENSOR:
				mAlertImage.setVisibility(View.VISIBLE);
				mAlertImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_camera_alert_red, 0, 0);
				mAlertImage.setTextColor(getResources().getColor(R.color.hmdect_text_red));
				break;
		}
	}

	/**
	 * 表示処理(録画状態)
	 */
	private void viewRecording() {
		// The idle layout applies only to camera mode while stopped. Sensor mode always takes the
		// else branch, so the recording icons are set even before playback.
		if (mPlayingState == REC_STOP && mViewMode != VIEW_MODE_SENSOR) {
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
			mPhotoV.setVisibility(View.VISIBLE);
			mPhotoH.setVisibility(View.VISIBLE);
			mMovieV.setVisibility(View.VISIBLE);
			mMovieH.setVisibility(View.VISIBLE);
			// Playing or paused: shows the chronometer, recording labels and stop buttons, and
			// hides photo and movie. viewRecTime is called here, so a player must exist whenever
			// the state is not REC_STOP.
			if (mPlayingState != REC_STOP) {
				viewRecTime(mRecChronometer);
				mRecChronometer.setVisibility(View.VISIBLE);
				mRecordingTxtV.setVisibility(View.VISIBLE);
				mRecordingLayoutH.setVisibility(View.VISIBLE);
				mStopV.setVisibility(View.VISIBLE);
				mStopH.setVisibility(View.VISIBLE);
				mPhotoV.setVisibility(View.INVISIBLE);
				mPhotoH.setVisibility(View.INVISIBLE);
				mMovieV.setVisibility(View.GONE);
				mMovieH.setVisibility(View.GONE);
				mAlertImage.setVisibility(View.VISIBLE);
			}
			int recordingTextId = 0;
			// mViewMode 0 or 1 selects the manual-record or camera-alert icon. Any other value
			// leaves 0, which sets no drawable.
			if (mViewMode >=  0 && mViewMode < mMapRecStatusToId.size()) {
				recordingTextId = mMapRecStatusToId.get(mViewMode);
			}
			mRecordingTxtV.setCompoundDrawablesWithIntrinsicBounds(recordingTextId, 0, 0, 0);
			mRecordingTxtH.setCompoundDrawablesWithIntrinsicBounds(recordingTextId, 0, 0, 0);

			if (getIsLandscape()) {
				mPhotoV.setVisibility(View.INVISIBLE);
				mPhotoH.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 表示処理(マイクミュート状態)
	 */
	public void viewMute() {
		// mIsAudioStreamMuted is only set, to false, in viewSetting, so the mute-off icon is what
		// shows.
		if (mIsAudioStreamMuted) {
			mMuteImage.setImageResource(R.drawable.mute_on);
		} else {
			mMuteImage.setImageResource(R.drawable.mute_off);
		}
	}

	/**
	 * Clearing mRecordTime together with the timer keeps the rule that a non-zero mRecordTime
	 * means mCountDownTimer exists.
	 */
	protected void stopCountDownTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
			mRecordTime = 0L;
		}
	}

	/**
	 * 録画時間表示処理
	 * @param view
	 */
	public void viewRecTime(TextView view) {
		// Compares the player position with the last seen one. A first call (mRecordTime 0) builds
		// a new timer. A backward jump resyncs the running timer. A forward move only records the
		// position, because the timer counts on its own.
		long recTime = mMediaPlayer.getCurrentPosition();
		if (mRecordTime == 0L || recTime != mRecordTime) {
			if (mRecordTime != 0L && recTime < mRecordTime) {
				mCountDownTimer.setRecTime(recTime);
				mRecordTime = recTime;
			} else if (mRecordTime != 0L && recTime > mRecordTime) {
				mRecordTime = recTime;
			} else {
				stopCountDownTimer();

				if (recTime == 0L) {
					// 0のときもタイマー動作
					mRecordTime = 1;
				} else {
					mRecordTime = recTime;
				}

				// Shows mm:ss from milliseconds. For example 75000 gives 75/60=1 and 75%60=15, so
				// "01:15". The sensor start at 10000 gives "00:10".
				view.setText(new StringBuilder()
					.append(String.format("%1$02d", recTime / 1000 / 60))
					.append(":")
					.append(String.format("%1$02d", recTime / 1000 % 60))
					.toString());

				// タイマーセット
				mCountDownTimer = new MyCountDownTimer(Long.MAX_VALUE, 1000);
				mCountDownTimer.setTextView(view);
				mCountDownTimer.setRecTime(recTime);
				mCountDownTimer.start();
			}
		}
	}

	/**
	 * バー消去タイマーをスタートさせる
	 */
	protected void startBarEraseTimer() {
		stopBarEraseTimer();
		if (mAnimationManager != null && mAnimationManager.isVisible()) {
			mBarEraseTimer = new CountDownTimer(4000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					if (mBarEraseTimer != null) {
						mAnimationManager.startAnimation();
					}
					mBarEraseTimer = null;
				}
			}.start();
		}
	}

	/**
	 * タイマーを止める
	 */
	protected void stopBarEraseTimer() {
		if (mBarEraseTimer != null) {
			mBarEraseTimer.cancel();
			mBarEraseTimer = null;
		}
	}

	@Override
	public boolean showToastWhenMenuKeyPressed() {
		return isStillShowing || (mPlayingState == REC_PLAY);
	}

	/**
	 * Slides the top bar up and the bottom bar down as a pair. The top layout's visibility is the
	 * single record of whether the bars are showing.
	 */
	private class AnimationManager {
		private static final int ANIMATION_TIME = 500;
		private FrameLayout mLayoutTop = null;
		private LinearLayout mLayoutUnder = null;
		private TranslateAnimation showAnimetionTop = null;
		private TranslateAnimation showAnimetionUnder = null;
		private TranslateAnimation hideAnimetionTop = null;
		private TranslateAnimation hideAnimetionUnder = null;

		public AnimationManager(FrameLayout layoutTop, LinearLayout layoutUnder) {
			mLayoutTop = layoutTop;
			mLayoutUnder = layoutUnder;
		}

		/**
		 * アニメーションが可能かチェックする
		 * @return true アニメーションする
		 */
		private boolean cheackAnimation(){
			// False in portrait, with no top layout, or while the previous 500 ms slide is still
			// running. Taps during a slide therefore do not start a second toggle.
			return getIsLandscape() && (mLayoutTop != null) && (mLayoutTop.getAnimation() == null || mLayoutTop.getAnimation().hasEnded()) ;
		}

		/**
		 * アニメーションを開始する
		 */
		public void startAnimation() {
			if (cheackAnimation()) {
				// Clears the margins first so the bars animate from their laid-out position.
				setMarginLayout(true);
				if (View.INVISIBLE == mLayoutTop.getVisibility()) {
					// 隠れているので操作メニュー再表示
					mLayoutTop.startAnimation(showAnimetionTop);
					mLayoutTop.setVisibility(View.VISIBLE);
					if (mLayoutUnder != null) {
						mLayoutUnder.startAnimation(showAnimetionUnder);
						mLayoutUnder.setVisibility(View.VISIBLE);
					}
				} else {
					// 操作メニュー隠す
					mLayoutTop.startAnimation(hideAnimetionTop);
					mLayoutTop.setVisibility(View.INVISIBLE);

					if (mLayoutUnder != null) {
						mLayoutUnder.startAnimation(hideAnimetionUnder);
						mLayoutUnder.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		/**
		 * アニメーションを設定する
		 */
		public void setAnimation() {
			if (cheackAnimation()) {
				// Offsets are fractions of the parent's size. Show moves the top bar from -1
				// (fully above) to 0 and the bottom bar from +1 to 0. Hide does the reverse. With
				// fill-after off, the setVisibility call decides the end state.
				showAnimetionTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f
						, TranslateAnimation.RELATIVE_TO_PARENT,-1f, TranslateAnimation.RELATIVE_TO_PARENT,0f);
				showAnimetionTop.setDuration(ANIMATION_TIME);
				showAnimetionTop.setFillAfter(false);
				showAnimetionUnder = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f
						, TranslateAnimation.RELATIVE_TO_PARENT,1f, TranslateAnimation.RELATIVE_TO_PARENT,0f);
				showAnimetionUnder.setDuration(ANIMATION_TIME);
				showAnimetionUnder.setFillAfter(false);

				hideAnimetionTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f
						, TranslateAnimation.RELATIVE_TO_PARENT,0.0f, TranslateAnimation.RELATIVE_TO_PARENT,-1f);
				hideAnimetionTop.setDuration(ANIMATION_TIME);
				hideAnimetionTop.setFillAfter(false);
				hideAnimetionUnder = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f
						, TranslateAnimation.RELATIVE_TO_PARENT,0f, TranslateAnimation.RELATIVE_TO_PARENT,1f);
				hideAnimetionUnder.setDuration(ANIMATION_TIME);
				hideAnimetionUnder.setFillAfter(false);
			}
		}

		/**
		 * マージンで表示・非表示の表現をする(marginで左右されないところを表現)
		 */
		protected void setMarginLayout(boolean bState) {
			// With false, each bar is pushed off-screen by a negative margin equal to its own
			// height and made invisible. With true, both margins return to 0.
			if (cheackAnimation()) {
				if (bState) {
					// 本来のレイアウト：
					if (mLayoutTop != null) {
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mLayoutTop.getLayoutParams();
						lp.setMargins(0, 0, 0,0);
						mLayoutTop.setLayoutParams(lp);
					}
					if (mLayoutUnder != null) {
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mLayoutUnder.getLayoutParams();
						lp.setMargins(0, 0, 0,0);
						mLayoutUnder.setLayoutParams(lp);
					}
				} else {
					// 上下に移動させとく：
					if (mLayoutTop != null) {
						int topHeight = mLayoutTop.getHeight();
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mLayoutTop.getLayoutParams();
						lp.setMargins(0, 0-topHeight, 0,0);
						mLayoutTop.setLayoutParams(lp);
						mLayoutTop.setVisibility(View.INVISIBLE);
					}
					if (mLayoutUnder != null) {
						int buttomHeight = mLayoutUnder.getHeight();
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mLayoutUnder.getLayoutParams();
						lp.setMargins(0, 0, 0,0-buttomHeight);
						mLayoutUnder.setLayoutParams(lp);
						mLayoutUnder.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		/**
		 * 表示されているかチェックする
		 *
		 * @return true 表示されている
		 */
		protected boolean isVisible() {
			// Checks the top layout only. The bottom bar is always toggled together with it.
			return (mLayoutTop != null && View.INVISIBLE != mLayoutTop.getVisibility());
		}
	}

	/**
	 * Counts display time separately from the player. Each tick shows mRecTime, then adds 1000.
	 * For example setRecTime(10000) shows "00:10" and then holds 11000. From 30000 onward, every
	 * tick posts a DEMO_MENU event 100 ms later.
	 */
	private class MyCountDownTimer extends CountDownTimer {
		TextView mTextView;
		private long mRecTime;

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		    if (mRecTime >= 30000)
		    {
		    	getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);

					}
				}, 100);
		    }
			mTextView.setText(new StringBuilder()
					.append(String.format("%1$02d", mRecTime / 1000 / 60))
					.append(":")
					.append(String.format("%1$02d", mRecTime / 1000 % 60))
					.toString());
			mRecTime += 1000;
			Log.d("DemoOutdoorCameraFragment",mTextView.getText().toString());
		}

		@Override
		public void onFinish() {
			// Refreshes the views on the handler after the timer's full duration runs out.
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					refleshViewReal();
					refleshViewRealCameraState();

				}
			});

		}

		/**
		 * Used by viewRecTime to pull the count back after the player's position moves backward.
		 */
		public void setRecTime(long recTime) {
			mRecTime = recTime;
		}

		/**
		 * Writes the current mRecTime into the view at once, so the label is filled before the
		 * first tick.
		 */
		public void setTextView(TextView textView) {
			mTextView = textView;

			mTextView.setText(new StringBuilder()
					.append(String.format("%1$02d", mRecTime / 1000 / 60))
					.append(":")
					.append(String.format("%1$02d", mRecTime / 1000 % 60))
					.toString());
		}
	}

	enum VoiceReqState {
		IDLE,
		START, START_IN_STOP
	}

	/**
	 * Positions the popup only after the views are laid out, using a second post to measure the
	 * popup content. Camera mode always shows it (image 1 while stopped, image 2 otherwise).
	 * Sensor mode shows image 3 only while playing.
	 */
	private void showPopup() {
		if (!isDetached()) {
			mView.post(new Runnable() {
				@Override
				public void run() {
					dismissPopup();
					if (mViewMode != VIEW_MODE_SENSOR || mPlayingState == REC_PLAY){
						int imageId;
						View targetView;
						int x;
						int y;
						if (mViewMode == VIEW_MODE_SENSOR) {
							imageId = R.drawable.demo_outdoor_camera_3;
							targetView = mVideoView;
							int[] location = new int[2];
							targetView.getLocationOnScreen(location);
							// In sensor mode the popup anchors at one fifth of the video's width,
							// level with the video's top on screen.
							x = targetView.getWidth() / 5;
							y = location[1];
						} else {
							if (mPlayingState == REC_STOP) {
								imageId = R.drawable.demo_outdoor_camera_1;
							} else {
								imageId = R.drawable.demo_outdoor_camera_2;
							}
							int[] location = new int[2];
							if (getIsLandscape()) {
								targetView = mMovieH;
							} else {
								targetView = mMovieV;
							}
							targetView.getLocationOnScreen(location);
							x = location[0];
							y = location[1];
						}

						mVideoButtonPopupWindow = createPopupWindow(imageId);
						if (mVideoButtonPopupWindow != null) {
							final View contentView = mVideoButtonPopupWindow.getContentView();
							// Kept invisible until the post below has measured it and moved it, so
							// it never flashes at the rough anchor point.
							contentView.setVisibility(View.INVISIBLE);
							mVideoButtonPopupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, x, y);
							final int anchorX = x;
							final int anchorY = y;
							final View anchorView = targetView;
							contentView.post(new Runnable() {
								@Override
								public void run() {
									if (mVideoButtonPopupWindow != null) {
										int contentWidth = contentView.getWidth();
										int _x;
										int _y;
										if (mViewMode == VIEW_MODE_SENSOR) {
											_x = anchorX;
											if (_x + contentWidth > mView.getWidth()) {
												_x = mView.getWidth() - contentWidth;
											}
											_y = anchorY - ((contentView.getHeight() / 6));
										} else {
											// Example: a movie button at x=100 and 200 wide, with
											// content 600 wide, gives 100+100-50=150. If the root
											// is 700 wide, 150+600 overflows, so _x becomes 100.
											// The *9/10 raises most of the popup above the button.
											_x = anchorX + anchorView.getWidth() / 2 - contentWidth / 12;
											if (_x + contentWidth > mView.getWidth()) {
												_x = mView.getWidth() - contentWidth;
											}
											_y = anchorY - contentView.getHeight() * 9 / 10;
										}
										mVideoButtonPopupWindow.update(_x, _y, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
										contentView.setVisibility(View.VISIBLE);
									}
								}
							});
						}
					}
				}
			});
		}

	}

	/**
	 * Delegates to the base class's popupWindowDismiss. Every showPopup run calls this first, so
	 * only one popup is on screen at a time.
	 */
	private void dismissPopup() {
		popupWindowDismiss(mVideoButtonPopupWindow);
	}

}
