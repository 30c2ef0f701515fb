/*
 * Shows the outdoor camera settings menu as a list built from mRequestData.mCameraSettingSet,
 * rebuilt each time the activity resumes. Rows carry fixed ids that onItemClick maps to the next
 * settings screen. The motion row's subtitle sums up the PIR and image sensitivity levels. An
 * optional recording-with-sound row gets an on/off button that writes the opposite value and sends
 * it. Back goes through the view manager instead of the base class.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.OutdoorCameraSettingsAdapter.ViewData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OutdoorCameraSettingsMainActivity extends BaseCameraActivity implements AdapterView.OnItemClickListener{

    /**
     * These values are given to the rows through setId and matched in onItemClick.
     * MENU_ITEM_RECORDING_WITH_SOUND has no case there, so that row only acts through its button.
     */
    private static final int MENU_ITEM_MOTION = 1;
    private static final int MENU_ITEM_IMAGE_AREA = 2;
    private static final int MENU_ITEM_BRIGHTNESS = 3;
    private static final int MENU_ITEM_RECORDING_WITH_SOUND = 4;

    private ListView mListView = null;
    OutdoorCameraSettingsAdapter mAdapater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarCameraSettings();
        setActionBarTitle(R.string.outdoor_camera_settings);
        setContentView(R.layout.outdoor_camera_settings_main);
        mListView = (ListView) findViewById(R.id.list_camera_settings_main);
        mListView.setOnItemClickListener(this);

        try {
            String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
            setActionBarSubTitle(name);
            setActionBarSubTilteSize(17);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume makes the list show values changed on a sub-screen.
        refleshViewReal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if(isClickEvent()) {
            // Back only sends OUTDOOR_CAMERA_BACK and returns false; only other keys reach
            // super.onKeyDown, and only while isClickEvent() is true.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_BACK);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isClickEvent()) {
            // The cases match the values passed to setId in refleshViewReal.
            switch ((int) id) {
            case MENU_ITEM_MOTION:
                vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_MOTION);
                break;
            case MENU_ITEM_IMAGE_AREA:
                vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_AREA);
                break;
            case MENU_ITEM_BRIGHTNESS:
                vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_BRIGHT);
                break;
            }
        }
    }

    @Override
    public void refleshViewReal() {
        removeDialog();
        List<ViewData> retDataList = new ArrayList<ViewData>();
        int mPirSensLevels = 0;
        int mImageSensLevels = 0;

        // If either key is missing, the method returns before building rows, which leaves the list
        // as it was.
        try {
            mPirSensLevels = mRequestData.mCameraSettingSet.getInt("PIRSensitivity");
            mImageSensLevels = mRequestData.mCameraSettingSet.getInt("imageSensitivity");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("main", getString(R.string.motion_detector));

        // When the check reports the two levels as different, the subtitle is "advance". Otherwise
        // the PIR level picks it: 0 is advance, and 1 to 4 are ultra low, low, normal and high.
        // For example, 3 gives normal. Any other value leaves "sub" unset.
        boolean isSame = compareSameSensorLavels(mPirSensLevels, mImageSensLevels);
        if (!isSame) {
            map.put("sub", getString(R.string.advance));
        } else {
            switch (mPirSensLevels) {
            case 0:
                map.put("sub", getString(R.string.advance));
                break;
            case 1:
                map.put("sub", getString(R.string.ultra_low));
                break;
            case 2:
                map.put("sub", getString(R.string.low));
                break;
            case 3:
                map.put("sub", getString(R.string.normal));
                break;
            case 4:
                map.put("sub", getString(R.string.high));
                break;
            }
        }

        ViewData data = new ViewData();
        data.setMapText(map);
        data.setImageVisible(true);
        data.setId(MENU_ITEM_MOTION);
        retDataList.add(data);

        map = new HashMap<String, String>();
        map.put("main", getString(R.string.image_area));
        // The image area and brightness rows have an empty subtitle and use the one-line layout.
        map.put("sub", "");

        data = new ViewData();
        data.setMapText(map);
        data.setImageVisible(true);
        data.setOneLine(true);
        data.setId(MENU_ITEM_IMAGE_AREA);
        retDataList.add(data);

        map = new HashMap<String, String>();
        map.put("main", getString(R.string.brightness));
        map.put("sub", "");

        data = new ViewData();
        data.setMapText(map);
        data.setImageVisible(true);
        data.setOneLine(true);
        data.setId(MENU_ITEM_BRIGHTNESS);
        retDataList.add(data);


        // The row is added only when the settings contain the key and the model interface does not
        // disable the feature.
        if(mRequestData.mCameraSettingSet.has("recordwithSound") && !mSecurityModelInterface.isDisableRecordingWithSound()){
            boolean isRecordingEnabled = false;
            // Only the value 1 counts as on. 0, any other number and a non-number all show the off
            // image.
            int recordwithSoundValue = mRequestData.mCameraSettingSet.optInt("recordwithSound");
            if(recordwithSoundValue == 1)
                isRecordingEnabled = true;

            map = new HashMap<String, String>();
            map.put("main", getString(R.string.recording_with_sound));
            map.put("sub", "");

            data = new ViewData();
            data.setMapText(map);
            data.setOneLine(true);
            data.setImageVisible(true);

            // The listener reads this snapshot, so the button writes the opposite of the value at
            // build time, for example 1 becomes 0. The row changes only when refleshViewReal runs
            // again.
            final boolean isRecordingEnabledTmp = isRecordingEnabled;

            data.setButtonListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggle the current recording-with-sound setting
                    int setValue = 0;
                    if(!isRecordingEnabledTmp){
                        setValue = 1;
                    }

                    try {
                        mRequestData.mCameraSettingSet.put("recordwithSound", setValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The edited value is already in mCameraSettingSet when the request is sent
                    // behind the wait dialog.
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_AUDIO_RECORDING_SET);

                }
            });

            if(isRecordingEnabled){
                data.setImageResource(R.drawable.bt_on);
            } else {
                data.setImageResource(R.drawable.bt_off);
            }

            data.setId(MENU_ITEM_RECORDING_WITH_SOUND);
            retDataList.add(data);
        }



        // Each refresh creates a new adapter and sets it, replacing the previous one rather than
        // updating it.
        mAdapater = new OutdoorCameraSettingsAdapter(this,0,retDataList);

        mListView.setAdapter(mAdapater);
        mListView.setDividerHeight(0);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mAdapater.notifyDataSetChanged();
    }
}
