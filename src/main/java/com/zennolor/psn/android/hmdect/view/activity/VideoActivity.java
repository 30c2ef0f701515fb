/*
 * Runs a video call screen beside three looping demo clips. onCreate builds the layout, wires the
 * talk and speakerphone toggles, and pushes stream, session and SRTP settings read from the
 * "vode_attribute" preferences into HdvcmCore. The stream starts only when AndroidVideoView
 * reports its rendering surface is ready, and stops when that surface is destroyed. The ready
 * surface is kept in mVideoViewReady so that onResume and onPause can forward to it. Tapping the
 * call surface toggles between a fixed size with the clips playing and a wrap-content size with
 * the clips paused. The activity finishes on every pause, and onDestroy releases the
 * AndroidVideoView.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;

public class VideoActivity extends Activity {

	private ViewGroup mVideoViewGroup = null;
	private SurfaceView mVideoView = null;
	private AndroidVideoView mVideoAndroidVideoView = null;
	private SurfaceView mVideoViewReady = null;
	Context thisContext = this;
	/**
	 * Tap state of mVideoView: false means fixed size with the demo clips playing, true means
	 * wrap-content with the clips paused.
	 */
	private boolean Expansion = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Expansion = false;
		// Must run first, because it assigns mVideoView and mVideoViewGroup, which the touch
		// listener below uses.
		setLayout();
		ToggleButton tb = (ToggleButton) findViewById(R.id.toggleTalk);
		tb.setTextOff("Receiver");
		tb.setTextOn("Talk");
		tb.setChecked(false);
		ToggleButton toggleSP = (ToggleButton) findViewById(R.id.toggleSPphone);
		toggleSP.setChecked(false);
		toggleSP.setTextOff("SP-Phone");
		toggleSP.setTextOn("SP-Phone");
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Checked passes 1 and unchecked passes 2 as the second argument for channel
					// 0.
					HdvcmManager.getInstance().setAudioControl(0, 1);
				} else {
					HdvcmManager.getInstance().setAudioControl(0, 2);
				}
			}
		});
		toggleSP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (isCheck == true) {
					audio.setSpeakerphoneOn(true);
				} else
					audio.setSpeakerphoneOn(false);
			}
		});
		HdvcmCore hdvcmCore = HdvcmManager.getHc();

		SharedPreferences att = getSharedPreferences("vode_attribute", 0);

		// Every numeric preference goes through Integer.valueOf, so a non-numeric value saved from
		// the attribute screen throws NumberFormatException and onCreate fails.
		hdvcmCore.setVideoStreamParam(att.getString("local_ip",
				"192.168.0.10"), att.getString("remote_ip", "192.168.0.56"),
				Integer.valueOf(att.getString("height", "480")),
				Integer.valueOf(att.getString("width", "640")),
				Integer.valueOf(att.getString("fps", "15")),
				Integer.valueOf(att.getString("bandwidth", "384")),
				Integer.valueOf(att.getString("remote_pt", "96")),
				Integer.valueOf(att.getString("packetize", "1")));
		hdvcmCore.setVideoStreamSessionParam(0, 0,
				Integer.valueOf(att.getString("local_port", "60000")),
				Integer.valueOf(att.getString("remote_port", "60000")));

		// The low byte of the "fps" setting selects the stream mode, the
		// next byte enables SRTP.
		Integer StreamMode = (Integer.valueOf(att.getString("fps", "1")))
				& 0x000000ff;
		// Worked example: an "fps" of "15" (0x0F) gives StreamMode 15 and SrtpMode false, while
		// "271" (0x10F) gives StreamMode 15 and SrtpMode true. The same whole value is also passed
		// unchanged to setVideoStreamParam above.
		boolean SrtpMode = false;
		if (((Integer.valueOf(att.getString("fps", "1"))) & 0x0000ff00) != 0)
			SrtpMode = true;
		// The port passed here is remote_port plus 2, so 60000 gives 60002. A literal 15 is used
		// where setVideoStreamParam received the fps value.
		hdvcmCore
				.setStreamInfo(
						0,
						0,
						0,
						att.getString("remote_ip", "192.168.0.56"),
						Integer.valueOf(att.getString("remote_port", "60000")) + 2,
						Integer.valueOf(att.getString("height", "480")),
						Integer.valueOf(att.getString("width", "640")), 15,
						Integer.valueOf(att.getString("bandwidth", "384")),
						Integer.valueOf(att.getString("remote_pt", "96")),
						Integer.valueOf(att.getString("packetize", "1")),
						StreamMode, 0, 0);

		String Mki = "1234";
		String MasterKey = "0123456789012345";
		String SaltKey = "01234567890123";

		// SrtpMode from the fps bits is passed together with each string and its length.
		hdvcmCore.setSrtpInfo(0, SrtpMode, Mki, Mki.length(), MasterKey,
				MasterKey.length(), SaltKey, SaltKey.length());
		// Only ACTION_UP toggles the state. Returning true consumes every event, so this surface
		// handles the gesture alone.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					if (Expansion) {
						start_demo_videos();
						// A fixed 550 by 420 pixel size is restored while the clips resume.
						mVideoView.setLayoutParams(new LinearLayout.LayoutParams(
								550, 420));
						Expansion = false;
					} else {
						stop_demo_videos();
						mVideoView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						Expansion = true;
					}
					break;
				default:
					break;
				}
				return true;
			}

			private void stop_demo_videos() {
				VideoView mDemo_Video1 = (VideoView) findViewById(R.id.demo_video1);
				mDemo_Video1.pause();

				VideoView mDemo_Video2 = (VideoView) findViewById(R.id.demo_video2);
				mDemo_Video2.pause();

				VideoView mDemo_Video3 = (VideoView) findViewById(R.id.demo_video3);
				mDemo_Video3.pause();
			}

			private void start_demo_videos() {
				VideoView mDemo_Video1 = (VideoView) findViewById(R.id.demo_video1);
				mDemo_Video1.start();

				VideoView mDemo_Video2 = (VideoView) findViewById(R.id.demo_video2);
				mDemo_Video2.start();

				VideoView mDemo_Video3 = (VideoView) findViewById(R.id.demo_video3);
				mDemo_Video3.start();
			}
		});
	}

	private void setLayout() {

		int layoutId = R.layout.video_test;

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root gets its layout params from setContentView.
		View v = vi.inflate(layoutId, null, false);

		setContentView(v);

		mVideoViewGroup = (ViewGroup) findViewById(R.id.video_frame);
		mVideoView = (SurfaceView) findViewById(R.id.video_surface);

		VideoView mDemo_Video1 = (VideoView) findViewById(R.id.demo_video1);
		mDemo_Video1.setMediaController(new MediaController(VideoActivity.this));
		mDemo_Video1.start();
		// On completion the clip seeks back to 0 and restarts, so each clip loops until paused.
		mDemo_Video1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mDemo_Video1.seekTo(0);
				mDemo_Video1.start();
			}
		});
		// Returning true consumes touches, so the VideoView never handles them itself and taps do
		// not toggle its MediaController.
		mDemo_Video1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		VideoView mDemo_Video2 = (VideoView) findViewById(R.id.demo_video2);
		mDemo_Video2.setMediaController(new MediaController(VideoActivity.this));
		mDemo_Video2.start();
		mDemo_Video2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mDemo_Video2.seekTo(0);
				mDemo_Video2.start();
			}
		});
		mDemo_Video2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		VideoView mDemo_Video3 = (VideoView) findViewById(R.id.demo_video3);
		mDemo_Video3.setMediaController(new MediaController(VideoActivity.this));
		mDemo_Video3.start();
		mDemo_Video3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mDemo_Video3.seekTo(0);
				mDemo_Video3.start();
			}
		});
		mDemo_Video3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Runs before AndroidVideoView is created, so mVideoView is already at the front of
		// video_frame.
		setViewVisibility();

		mVideoAndroidVideoView = new AndroidVideoView(mVideoView);
		mVideoAndroidVideoView
				.setListener(new AndroidVideoView.VideoViewListener() {
					public void onVideoRenderingSurfaceTap(
							AndroidVideoView videoView) {
						Log.d("### @PSN ###",
								"onVideoRenderingSurfaceTap() called");
					}

					public void onVideoRenderingSurfaceReady(
							AndroidVideoView videoView, SurfaceView surface) {
						Log.d("### @PSN ###",
								"onVideoRenderingSurfaceReady() called. "
										+ "surface = " + surface + ", vw = "
										+ videoView);
						// Kept for onResume and onPause, which forward lifecycle calls to this
						// surface.
						mVideoViewReady = surface;

						AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						// Each time the surface becomes ready, audio switches to communication
						// mode with the speakerphone off, overriding any earlier speakerphone
						// choice.
						audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
						audio.setSpeakerphoneOn(false);

						// The guard keeps stream 0 from being started twice when the surface is
						// created again.
						if (!HdvcmManager.getInstance().IsMediaStreamActive(0)) {
							HdvcmManager.getInstance().startStream(0, videoView);

						} else {
							Log.d("### @PSN ###", "Stream already started!");
						}
					}

					public void onVideoRenderingSurfaceDestroyed(
							AndroidVideoView videoView) {
						Log.d("### @PSN ###",
								"onVideoRenderingSurfaceDestroyed() called");
						// The manager may already be torn down, so the core is fetched in a
						// null-tolerant way, and the window is detached before the stream stops.
						HdvcmCore hdvcmCore = HdvcmManager
								.getHcIfManagerNotDestroyedOrNull();
						if (hdvcmCore != null) {
							hdvcmCore.setVideoWindow(null);
							if (HdvcmManager.getInstance().IsMediaStreamActive(
									0))
								hdvcmCore.StopStream(0);

							else
								Log.d("### @PSN ###", "Already Stopped");
						}
					}
				});
		mVideoAndroidVideoView.init();
	}

	private void setViewVisibility() {
		final boolean isLandscape = isWindowLandscape();
		if (isLandscape) {
			adjustViewSize();
		}
		mVideoViewGroup.bringChildToFront(mVideoView);
		mVideoViewGroup.requestLayout();
	}

	private void adjustViewSize() {

	}

	private boolean isWindowLandscape() {
		return getWindowOrientation() == Configuration.ORIENTATION_LANDSCAPE;
	}

	private int getWindowOrientation() {
		Configuration config = getResources().getConfiguration();
		return config.orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout(false);
	}

	private void updateLayout(boolean isLayoutChanged) {
		setViewVisibility();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("### @PSN ###", "onResume() called");
		// The cast assumes the surface reported by AndroidVideoView is a GLSurfaceView; any other
		// SurfaceView type throws ClassCastException. Before the surface is ready the field is
		// null, and only a warning is logged.
		if (mVideoViewReady != null) {
			((GLSurfaceView) mVideoViewReady).onResume();
		} else {
			Log.w("### @PSN ###", "mVideoViewReady != null");
		}
		setViewVisibility();
	}

	@Override
	protected void onPause() {
		Log.d("### @PSN ###", "onPause() called");
		if (mVideoViewReady != null) {
			((GLSurfaceView) mVideoViewReady).onPause();
		}
		super.onPause();
		// Calling finish() here means the screen is not kept once it leaves the foreground.
		finish();
	}

	@Override
	protected void onDestroy() {
		int changingConfigurations = getChangingConfigurations();
		Log.d("### @PSN ###", "onDestroy() called");
		doDestroy(changingConfigurations);
		super.onDestroy();
	}

	private void doDestroy(int changingConfigurations) {
		// Releasing and then nulling the view makes a second call do nothing.
		if (mVideoAndroidVideoView != null) {
			mVideoAndroidVideoView.release();
			mVideoAndroidVideoView = null;
		}
		System.gc();
	}
}
