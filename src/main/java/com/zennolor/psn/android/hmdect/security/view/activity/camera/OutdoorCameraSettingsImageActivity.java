/*
 * Lets the user switch each of 32 area views over a live camera stream on or off by editing the
 * "imageAreas" boolean array inside a settings JSON object held in the shared request data.
 * onCreate chooses the indoor or outdoor settings object and saves it as text, notes whether every
 * area was false at start, then starts the live stream. refleshViewReal re-reads the booleans from
 * the JSON and repaints every view. A tap on a view flips one boolean, writes the whole array back
 * and repaints. The set button may adjust "imageSensitivity" before sending the settings, and back
 * restores the saved text.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.CustomViewDetectionArea;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OutdoorCameraSettingsImageActivity extends BaseCameraActivity implements View.OnClickListener {
    /**
     * Position in this list is the index into mImageAreas: refleshViewReal paints entry cnt of the
     * array on mListImage.get(cnt), so the add order below must follow the array order. An array
     * longer than 32 entries would make get(cnt) throw.
     */
    private List<CustomViewDetectionArea> mListImage = new ArrayList<CustomViewDetectionArea>();

    private CustomViewDetectionArea mHdcamDetection;
    private CustomViewDetectionArea mHdcamNoDetection;

    private Button mOkButton;
    private Button mResetButton;

    /**
     * Holds the same JSONObject as the chosen field of mRequestData, not a copy, so every put here
     * changes the shared settings at once. This is why onKeyDown rebuilds the field from
     * mRequestBackup to drop unsent edits.
     */
    private JSONObject mRequestSet;
    private String mRequestBackup;
    /**
     * Stays null until refleshViewReal first fills it. setImageArea, setImageAreaAll and the
     * set-button branch use it without a check, so they must only run after that.
     */
    private List<Boolean> mImageAreas;
    /**
     * True when no entry of "imageAreas" was true at creation. onClick uses it to decide whether
     * an image sensitivity of 0 should be raised once areas are chosen.
     */
    private boolean mIsAllUnValidWhenCreated;

    private VIEW_ITEM mViewItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarCameraSettings();
        setContentView(R.layout.outdoor_camera_settings_image);

        mVideoView = (SurfaceView) findViewById(R.id.outdoor_camera_image_video);
        mVideoLayout = (FrameLayout) findViewById(R.id.image_camera_video_layout);

        final CustomViewDetectionArea imageArea0 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image0);
        final CustomViewDetectionArea imageArea1 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image1);
        final CustomViewDetectionArea imageArea2 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image2);
        final CustomViewDetectionArea imageArea3 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image3);
        final CustomViewDetectionArea imageArea4 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image4);
        final CustomViewDetectionArea imageArea5 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image5);
        final CustomViewDetectionArea imageArea6 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image6);
        final CustomViewDetectionArea imageArea7 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image7);
        final CustomViewDetectionArea imageArea8 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image8);
        final CustomViewDetectionArea imageArea9 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image9);
        final CustomViewDetectionArea imageArea10 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image10);
        final CustomViewDetectionArea imageArea11 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image11);
        final CustomViewDetectionArea imageArea12 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image12);
        final CustomViewDetectionArea imageArea13 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image13);
        final CustomViewDetectionArea imageArea14 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image14);
        final CustomViewDetectionArea imageArea15 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image15);
        final CustomViewDetectionArea imageArea16 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image16);
        final CustomViewDetectionArea imageArea17 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image17);
        final CustomViewDetectionArea imageArea18 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image18);
        final CustomViewDetectionArea imageArea19 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image19);
        final CustomViewDetectionArea imageArea20 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image20);
        final CustomViewDetectionArea imageArea21 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image21);
        final CustomViewDetectionArea imageArea22 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image22);
        final CustomViewDetectionArea imageArea23 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image23);
        final CustomViewDetectionArea imageArea24 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image24);
        final CustomViewDetectionArea imageArea25 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image25);
        final CustomViewDetectionArea imageArea26 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image26);
        final CustomViewDetectionArea imageArea27 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image27);
        final CustomViewDetectionArea imageArea28 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image28);
        final CustomViewDetectionArea imageArea29 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image29);
        final CustomViewDetectionArea imageArea30 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image30);
        final CustomViewDetectionArea imageArea31 = (CustomViewDetectionArea) findViewById(R.id.out_camera_image31);

        mHdcamDetection = (CustomViewDetectionArea) findViewById(R.id.hdcam_detection);
        mHdcamNoDetection = (CustomViewDetectionArea) findViewById(R.id.hdcam_no_detection);

        mListImage.add(imageArea0);
        mListImage.add(imageArea1);
        mListImage.add(imageArea2);
        mListImage.add(imageArea3);
        mListImage.add(imageArea4);
        mListImage.add(imageArea5);
        mListImage.add(imageArea6);
        mListImage.add(imageArea7);
        mListImage.add(imageArea8);
        mListImage.add(imageArea9);
        mListImage.add(imageArea10);
        mListImage.add(imageArea11);
        mListImage.add(imageArea12);
        mListImage.add(imageArea13);
        mListImage.add(imageArea14);
        mListImage.add(imageArea15);
        mListImage.add(imageArea16);
        mListImage.add(imageArea17);
        mListImage.add(imageArea18);
        mListImage.add(imageArea19);
        mListImage.add(imageArea20);
        mListImage.add(imageArea21);
        mListImage.add(imageArea22);
        mListImage.add(imageArea23);
        mListImage.add(imageArea24);
        mListImage.add(imageArea25);
        mListImage.add(imageArea26);
        mListImage.add(imageArea27);
        mListImage.add(imageArea28);
        mListImage.add(imageArea29);
        mListImage.add(imageArea30);
        mListImage.add(imageArea31);

        mOkButton = (Button) findViewById(R.id.outdoor_camera_settings_image_set);
        mResetButton = (Button) findViewById(R.id.outdoor_camera_settings_reset);

        // All 32 area views and both buttons share this activity as their listener, and onClick
        // tells them apart by view id.
        for (int cnt = 0; cnt < mListImage.size(); cnt++) {
            mListImage.get(cnt).setOnClickListener(this);
        }
        mOkButton.setOnClickListener(this);
        mResetButton.setOnClickListener(this);

        try {
            String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
            setActionBarSubTitle(name);
            setActionBarSubTilteSize(17);

            // This flag chooses the settings object that is edited and the VIEW_ITEM sent on save.
            // The indoor case also hides the two note texts.
            if (mRequestData.mSelectCamera.getBoolean("isIndoorCamera")) {

                setActionBarTitle(R.string.indoor_camera_setting);

                mRequestSet = mRequestData.mBabyMonitorSettingSet;
                mViewItem = VIEW_ITEM.BABY_MONITOR_SETTING_SET;

                TextView timeView = (TextView) findViewById(R.id.title_note);
                timeView.setVisibility(View.INVISIBLE);
                TextView recordVideoView = (TextView) findViewById(R.id.note);
                recordVideoView.setVisibility(View.INVISIBLE);

            } else {

                setActionBarTitle(R.string.outdoor_camera_settings);

                mRequestSet = mRequestData.mCameraSettingSet;
                mViewItem = VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET;

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Only on outdoor screens no taller than 480 and no wider than 320 pixels are the
                // three label texts shrunk to sizes 14 and 12.
                if ((displaymetrics.heightPixels <= 480) && (displaymetrics.widthPixels <= 320)) {
                    ((TextView)findViewById(R.id.hdcam_video_motion)).setTextSize(14);
                    ((TextView)findViewById(R.id.tv_hdcam_detection)).setTextSize(12);
                    ((TextView)findViewById(R.id.tv_hdcam_no_detection)).setTextSize(12);
                }

                TextView timeView = (TextView) findViewById(R.id.title_note);
                timeView.setVisibility(View.VISIBLE);
                TextView recordVideoView = (TextView) findViewById(R.id.note);
                recordVideoView.setVisibility(View.VISIBLE);
            }

            // The backup must be taken after mRequestSet is chosen and before any edit, since
            // mRequestSet is the live shared object.
            mRequestBackup = mRequestSet.toString();
            List<Boolean> tmpImageAreas = SecurityJsonInterface.convJarrayToBool(mRequestSet.getJSONArray("imageAreas"));
            // For example, an array of all false gives contains(true) false, so the flag becomes
            // true.
            mIsAllUnValidWhenCreated = !tmpImageAreas.contains(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stream and layout setup are skipped when the activity is already finishing.
        if (!isFinishing()) {

            mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);
            ViewTreeObserver vto = mVideoLayout.getViewTreeObserver();
            // The listener is never removed, so it runs on every global layout pass. Each pass
            // sets the area layout to the width and height that adjustSurfaceViewSize computes,
            // keeping both layouts the same size.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams adjustParams = adjustSurfaceViewSize();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.image_area_layout);
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = adjustParams.width;
                    params.height = adjustParams.height;
                    layout.setLayoutParams(params);
                }
            });

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The wait dialog stays up until refleshViewReal calls removeDialog.
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stream view is attached again each time the activity starts, not only in onCreate.
        mSecurityNetworkInterface.setView(mStreamView);
    }

    @Override
    public void onPause() {
        super.onPause();
        vm.softKeyPress(VIEW_ITEM.CAMERA_STOP_UPDATE_TIMERS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.out_camera_image0:
            setImageArea(0);
            break;
        case R.id.out_camera_image1:
            setImageArea(1);
            break;
        case R.id.out_camera_image2:
            setImageArea(2);
            break;
        case R.id.out_camera_image3:
            setImageArea(3);
            break;
        case R.id.out_camera_image4:
            setImageArea(4);
            break;
        case R.id.out_camera_image5:
            setImageArea(5);
            break;
        case R.id.out_camera_image6:
            setImageArea(6);
            break;
        case R.id.out_camera_image7:
            setImageArea(7);
            break;
        case R.id.out_camera_image8:
            setImageArea(8);
            break;
        case R.id.out_camera_image9:
            setImageArea(9);
            break;
        case R.id.out_camera_image10:
            setImageArea(10);
            break;
        case R.id.out_camera_image11:
            setImageArea(11);
            break;
        case R.id.out_camera_image12:
            setImageArea(12);
            break;
        case R.id.out_camera_image13:
            setImageArea(13);
            break;
        case R.id.out_camera_image14:
            setImageArea(14);
            break;
        case R.id.out_camera_image15:
            setImageArea(15);
            break;
        case R.id.out_camera_image16:
            setImageArea(16);
            break;
        case R.id.out_camera_image17:
            setImageArea(17);
            break;
        case R.id.out_camera_image18:
            setImageArea(18);
            break;
        case R.id.out_camera_image19:
            setImageArea(19);
            break;
        case R.id.out_camera_image20:
            setImageArea(20);
            break;
        case R.id.out_camera_image21:
            setImageArea(21);
            break;
        case R.id.out_camera_image22:
            setImageArea(22);
            break;
        case R.id.out_camera_image23:
            setImageArea(23);
            break;
        case R.id.out_camera_image24:
            setImageArea(24);
            break;
        case R.id.out_camera_image25:
            setImageArea(25);
            break;
        case R.id.out_camera_image26:
            setImageArea(26);
            break;
        case R.id.out_camera_image27:
            setImageArea(27);
            break;
        case R.id.out_camera_image28:
            setImageArea(28);
            break;
        case R.id.out_camera_image29:
            setImageArea(29);
            break;
        case R.id.out_camera_image30:
            setImageArea(30);
            break;
        case R.id.out_camera_image31:
            setImageArea(31);
            break;
        }

        if(isClickEvent()) {
        switch (view.getId()) {
        case R.id.outdoor_camera_settings_reset:
            // Sets every entry to true. refleshViewReal then shows every view deselected and
            // disables reset, because reset is only enabled while some entry is false.
            setImageAreaAll(true);
            break;
        case R.id.outdoor_camera_settings_image_set:
            // Sensitivity is raised to 3 only when it is 0, all areas were false at creation, and
            // at least one is true now. It is set to 0 when it is non-zero and no area is true.
            // For example, sensitivity 0 with some areas already true at creation stays 0.
            if(enableNewImageSensitivity()){
	            try {
	                // Turn image sensitivity on/off to match whether any area is selected
	                boolean isImageSensitivityOff = (mRequestSet.getInt("imageSensitivity") == 0);
	                boolean isValidOneAndOver = mImageAreas.contains(true);
	                if( isImageSensitivityOff && mIsAllUnValidWhenCreated && isValidOneAndOver ) {
	                    mRequestSet.put("imageSensitivity", 3);
	                } else if ( !isImageSensitivityOff && !isValidOneAndOver ) {
	                    mRequestSet.put("imageSensitivity", 0);
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
            }

            // No copy is needed before sending: mRequestSet is the object held in mRequestData, so
            // the edits are already there.
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(mViewItem);

            break;
        }
        }
    }

    @Override
    public void refleshView() {
        // Runs the base refresh, then shows the first legend view as deselected and the second as
        // selected.
        super.refleshView();
        mHdcamDetection.setDeSelectHeaderView();
        mHdcamNoDetection.setSelectHeaderView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isClickEvent() is false, super.onKeyDown is not called and false is returned.
        boolean ret = false;
        if(isClickEvent()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back replaces whichever settings field mRequestSet came from with a new parse of
                // the backup text, which drops every unsent edit. It then stops the stream before
                // the base class handles the key.
                try {
                    if (mRequestData.mSelectCamera.getBoolean("isIndoorCamera")) {
                        mRequestData.mBabyMonitorSettingSet = new JSONObject (mRequestBackup);
                    } else {
                        mRequestData.mCameraSettingSet = new JSONObject (mRequestBackup);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopStream();
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void refleshViewReal() {
        // Each call replaces mImageAreas with a new list parsed from the JSON, so the display
        // always follows what is stored in mRequestSet.
        removeDialog();
        try {

            mImageAreas = SecurityJsonInterface.convJarrayToBool(mRequestSet.getJSONArray("imageAreas"));

            CustomViewDetectionArea area;
            boolean isEnableToReset = false;

            int size = mImageAreas.size();
            // A true entry shows the deselected look and a false entry the selected look, and any
            // false entry enables reset. For example, [true, false, true, …] shows view 1 as
            // selected and enables reset; all true disables it.
            for (int cnt = 0; cnt < size; cnt++) {
                if (mImageAreas.get(cnt)) {
                    area = mListImage.get(cnt);
                    area.setDeSelectView();
                } else {
                    isEnableToReset = true;
                    area = mListImage.get(cnt);
                    area.setSelectView();
                }
            }
            mResetButton.setEnabled(isEnableToReset);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips one entry, for example index 5 from true to false, and writes the whole array back to
     * "imageAreas". _num comes from onClick as 0 to 31 and must be below mImageAreas.size(). If
     * the put throws, the method returns without repainting.
     */
    public void setImageArea(int _num) {
        try {
            if (mImageAreas.get(_num)) {
                mImageAreas.set(_num, false);
            } else {
                mImageAreas.set(_num, true);
            }
            mRequestSet.put("imageAreas", SecurityJsonInterface.convBoolToJarray(mImageAreas));

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        refleshViewReal();
    }

    /**
     * Sets every entry to _isSelect and stores the array. As in setImageArea, a JSON failure skips
     * the repaint.
     */
    private void setImageAreaAll(boolean _isSelect) {
        try {
            int size = mImageAreas.size();
            for (int cnt = 0; cnt < size; cnt++) {
                mImageAreas.set(cnt, _isSelect);
            }
            mRequestSet.put("imageAreas", SecurityJsonInterface.convBoolToJarray(mImageAreas));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        refleshViewReal();
    }
}
