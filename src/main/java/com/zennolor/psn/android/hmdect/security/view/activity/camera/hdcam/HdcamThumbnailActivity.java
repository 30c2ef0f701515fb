/*
 * Shows the HD camera's live stream with a single shutter button so the user can grab a frame,
 * preview it and save it as a thumbnail. onCreate hides the usual capture controls, shows a wait
 * dialog and starts the live stream; the web API callback removes the dialog and backs out two
 * seconds later if the stream start failed. A shutter tap requests a capture, onCapture keeps a
 * copy and switches mState from photographing to save, and the save button stores the copy and
 * leaves the screen. In the save state, back or cancel returns to photographing instead of
 * leaving.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONObject;

public class HdcamThumbnailActivity extends HdcamActivity {

	/**
	 * mState chooses what refleshViewReal shows: the shutter in the photographing state, or the
	 * preview layout with cancel and save in the save state.
	 */
	private static final int STATE_PHOTOGRAPHING = 1;
	private static final int STATE_SAVE = 2;

	private int mState = STATE_PHOTOGRAPHING;
	private Bitmap mThumbnail;

	private ImageView mThumbnailImage;
	private View mThumbnailPhoto;
	private View mThumbnailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarThumbnail();
		mSecurityNetworkInterface.setAudioControl(3);
		thumbnailViewSetting();
		mSecurityModelInterface.setSettingMap("LimitTimerFirst", true);
		showDialogFragment(CameraDialog.PLEASE_WAIT);
		vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns to the shutter view, so a preview shown before pausing is not
		// restored, although mThumbnail itself is kept.
		refleshViewReal(STATE_PHOTOGRAPHING);
	}

	@Override
	public void onPause() {
        // Stops HD camera playback whenever the screen pauses, before the base pause handling
        // runs.
        mSecurityNetworkInterface.requestStopPlayHdcam();
		super.onPause();
	}

    @Override
	public void notifyWebAPICallback(WebAPIData webApiData) {
		int webApiId = webApiData.getId();
		switch (webApiId) {
		case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
			// With no base info left, the app goes to the camera select home; otherwise it returns
			// to camera select unless the current view is TOP_HMDECT, in which case nothing
			// happens here.
			if (mModelInterface.getBaseInfoCount(true) == 0) {
				vm.closeProgressDialog();
				vm.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
			}
			else if (vm.getView() != VIEW_KEY.TOP_HMDECT) {
				vm.closeProgressDialog();
				vm.setViewAfterFinish(VIEW_KEY.CAMERA_SELECT);
			}
			break;

		case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
			JSONObject objRes = webApiData.getResponseToJSONObject();
			// A missing response or a nonzero result counts as failure, and the screen is closed
			// through a back press two seconds later, while the wait dialog is removed at once in
			// either case.
			if (objRes == null || objRes.optInt("result") != 0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setFinishOnPause(true);
						vm.softKeyPress(VIEW_ITEM.BACK);
					}
				}, 2000);
			}
			removeDialog();
			break;

		default:
			break;

		}
	}

	private void thumbnailViewSetting() {
		mThumbnailPhoto = findViewById(R.id.thumbnail_photo);
		mThumbnailLayout = findViewById(R.id.thumbnail_layout);
		mThumbnailImage = (ImageView)findViewById(R.id.thumbnail_image);

		findViewById(R.id.thumbnail_cancel).setOnClickListener(this);
		findViewById(R.id.thumbnail_save).setOnClickListener(this);
		mThumbnailPhoto.setOnClickListener(this);

		// 各“HDカメラ撮影画面”表示共通機能 を取り消したい要素だけを個別に操作
		mMuteImage.setVisibility(View.INVISIBLE);
		mTemperatureV.setVisibility(View.INVISIBLE);

		mFooterV.setVisibility(View.GONE);
		mPhotoV.setVisibility(View.GONE);
		mVoiceV.setVisibility(View.GONE);
		mRecordingV.setVisibility(View.GONE);
		mMovieV.setVisibility(View.GONE);
	}

	/**
	 * サムネイル画面の表示を更新する
	 */
	public void refleshViewReal(int screenType) {
		mState = screenType;

		mDeviceTxtV.setText(getAreaDeviceName(false));
		mTextViewArea.setText(getArea());
		// The separator is added only when there is an area name, so an empty area leaves the
		// field blank.
		if(!getArea().isEmpty())
			mTextViewArea.append(" : ");

		if (mState == STATE_PHOTOGRAPHING) {
			mThumbnailPhoto.setVisibility(View.VISIBLE);
			mThumbnailLayout.setVisibility(View.GONE);
			mThumbnailImage.setVisibility(View.GONE);
		} else if (mState == STATE_SAVE) {
			mThumbnailPhoto.setVisibility(View.GONE);
			mThumbnailLayout.setVisibility(View.VISIBLE);

			// In the save state the image view keeps its previous state if no frame has been
			// captured yet.
			if (null != mThumbnail) {
				mThumbnailImage.setImageBitmap(mThumbnail);
				mThumbnailImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_debug).setVisible(false);
        menu.findItem(R.id.action_test_voice_quality_alarm).setVisible(false);
        return true;
    }

	@Override
	public void onClick(View view) {
		HmdectLog.i("onClick viewId=" + view.getId());

		switch (view.getId()) {
		case R.id.thumbnail_photo:
			if(mStreamView != null) {
				playSound();
				// The captured frame comes back through onCapture on this activity.
				mStreamView.requestCapture(this);
				HmdectLog.d("Request Capture.");
			} else {
				HmdectLog.e("mStreamView is null.");
			}
			break;

		case R.id.thumbnail_cancel:
			refleshViewReal(STATE_PHOTOGRAPHING);
			break;

		case R.id.thumbnail_save:
			saveThumbnail(mThumbnail);
			break;

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back in the save state discards the preview and returns to the shutter; from the
			// shutter it leaves the screen.
			if (mState == STATE_SAVE) {
				refleshViewReal(STATE_PHOTOGRAPHING);
			} else {
				setFinishOnPause(true);
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
			break;

		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void	onCapture(Bitmap bitmap) {
		// A mutable copy is kept so the saved thumbnail does not depend on the bitmap the stream
		// view passed in.
		mThumbnail = bitmap.copy(bitmap.getConfig(), true);
		refleshViewReal(STATE_SAVE);
	}

	private void saveThumbnail(Bitmap bitmap) {
		HmdectLog.i("saveThumbnail");
		// Result 0 means saved, 1 means not enough storage, and any other value is a failure;
		// whatever the result, the screen then moves on to the HD camera display.
		int saveResult = mSecurityModelInterface.saveHdcamThumbnail(bitmap);
		switch (saveResult) {
		case 0:
			toastBottomVideoView(getString(R.string.saved));
			break;
		case 1:
			// 容量不足
			showDialogFragment(CameraDialog.MEMORY_FULL);
			break;
		default:
			toastBottomVideoView(getString(R.string.camera_failed));
			break;
		}
		vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
		setFinishOnPause(true);
	}

}
