/*
 * Lets the user step the brightness of the selected camera between -2 and 2 while watching its
 * live stream. onCreate picks the target JSON set and the request key from isIndoorCamera,
 * attaches the stream view and requests live start. Each up or down tap changes brightness by one
 * in that set and sends it through vm. refleshViewReal then shows the one indicator image matching
 * the stored value and arms a ten-second timer that closes the screen unless another tap cancels
 * it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OutdoorCameraSettingsBrightActivity extends BaseCameraActivity implements View.OnClickListener{

	private ImageView mDownImage = null;
	private ImageView mUpImage = null;
	private ImageView mBright0 = null;
	private ImageView mBrightMinus1 = null;
	private ImageView mBrightMinus2 = null;
	private ImageView mBrightPlus1 = null;
	private ImageView mBrightPlus2 = null;
	/**
	 * Pending auto-close timer; null when none is running.
	 */
	protected CountDownTimer mTimerActivityFinish;

    /**
     * Settings object edited by this screen: the baby monitor set for indoor cameras, the outdoor
     * camera set otherwise.
     */
    JSONObject mRequestSet;
    /**
     * Key pressed through vm to send mRequestSet, chosen together with it.
     */
    VIEW_ITEM mViewItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarCameraSettings();

		setContentView(R.layout.outdoor_camera_settings_bright);
		mVideoView = (SurfaceView) findViewById(R.id.outdoor_camera_bright_video);
		mVideoLayout = (FrameLayout) findViewById(R.id.bright_camera_video_layout);
		mDownImage = (ImageView)findViewById(R.id.oudoor_camera_settings_down);
		mUpImage = (ImageView)findViewById(R.id.oudoor_camera_settings_up);
		mBright0 = (ImageView)findViewById(R.id.outdoor_camera_settings_0);
		mBrightMinus1 = (ImageView)findViewById(R.id.outdoor_camera_settings_minus1);
		mBrightMinus2 = (ImageView)findViewById(R.id.outdoor_camera_settings_minus2);
		mBrightPlus1 = (ImageView)findViewById(R.id.outdoor_camera_settings_plus1);
		mBrightPlus2 = (ImageView)findViewById(R.id.outdoor_camera_settings_plus2);

		mDownImage.setOnClickListener(this);
		mUpImage.setOnClickListener(this);

		try {
			String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
			setActionBarSubTitle(name);
			setActionBarSubTilteSize(17);
            if (mRequestData.mSelectCamera.getBoolean("isIndoorCamera")) {
                setActionBarTitle(R.string.indoor_camera_setting);
                mRequestSet = mRequestData.mBabyMonitorSettingSet;
                mViewItem = VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP;
            } else {
                setActionBarTitle(R.string.outdoor_camera_settings);
                mRequestSet = mRequestData.mCameraSettingSet;
                mViewItem = VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET_KEEP;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Stream setup and the live-start request are skipped if the activity is already
		// finishing.
		if(!isFinishing()){
			mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);
			ViewTreeObserver treeObserver = mVideoLayout.getViewTreeObserver();
			// The listener is never removed, so the surface size is recomputed on every layout
			// pass of the video layout.
			treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					adjustSurfaceViewSize();
				} });

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			showDialogFragment(CameraDialog.PLEASE_WAIT);
			vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Re-attaches the stream view created in onCreate each time the activity becomes visible.
		mSecurityNetworkInterface.setView(mStreamView);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the update timers whenever the activity leaves the foreground.
		vm.softKeyPress(VIEW_ITEM.CAMERA_STOP_UPDATE_TIMERS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Rejected key events return before the default handling, so back does not close the
		// screen then.
		if(!isClickEvent()){
			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The stream is stopped before the default back handling runs.
			stopStream();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		if(isClickEvent()){
			// Any accepted tap cancels the pending auto-close so the screen stays open while a
			// change is in flight.
			if(mTimerActivityFinish != null){
				mTimerActivityFinish.cancel();
				mTimerActivityFinish = null;
			}
			try {
				int brightness = mRequestSet.getInt("brightness");
				switch(view.getId()){
					case R.id.oudoor_camera_settings_down:
						// At the limit nothing is sent and only the auto-close timer is restarted;
						// for example at -2, down restarts the timer and returns.
						if(brightness == -2){
							timerActivityFinish();
							return;
						}
						brightness--;
						break;
					case R.id.oudoor_camera_settings_up:
						if(brightness == 2){
							timerActivityFinish();
							return;
						}
						brightness++;
						break;
					default:
						break;
				}
				// For other view ids the unchanged value is written and sent as well; for example
				// at 1, up stores 2 and presses mViewItem.
				mRequestSet.put("brightness", brightness);
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(mViewItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void refleshViewReal() {
		removeDialog();
		timerActivityFinish();
		// All five indicators are hidden first so exactly one stays visible for -2 to 2, and none
		// for a value outside that range.
		mBright0.setVisibility(View.GONE);
		mBrightPlus1.setVisibility(View.GONE);
		mBrightPlus2.setVisibility(View.GONE);
		mBrightMinus1.setVisibility(View.GONE);
		mBrightMinus2.setVisibility(View.GONE);
		try {
			int brightness = mRequestSet.getInt("brightness");
			switch(brightness){
				case -2:
					mBrightMinus2.setVisibility(View.VISIBLE);
					break;
				case -1:
					mBrightMinus1.setVisibility(View.VISIBLE);
					break;
				case 0:
					mBright0.setVisibility(View.VISIBLE);
					break;
				case 1:
					mBrightPlus1.setVisibility(View.VISIBLE);
					break;
				case 2:
					mBrightPlus2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void timerActivityFinish() {
		if (mTimerActivityFinish != null) {
			mTimerActivityFinish.cancel();
			mTimerActivityFinish = null;
		}
		// Runs 10000 ms with a tick every 5000 ms; only onFinish acts, closing the activity, and
		// each call replaces any running timer.
		mTimerActivityFinish = new CountDownTimer(10000L, 5000L) {

			@Override public void onTick(long millisUntilFinished) { } //5秒毎に来るけど特にすることはないので処理を入れない

			@Override public void onFinish() {
				finish();
			}
		}.start();
	}
}
