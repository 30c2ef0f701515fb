/*
 * Shows the baby monitor's settings menu and applies simple changes directly. refleshViewReal
 * turns the values in mRequestData.mBabyMonitorSettingSet into OutdoorCameraSettingsAdapter rows,
 * each tagged with one of the MENU_ITEM ids. onItemClick switches on that id to open a sensitivity
 * dialog or move to another screen through vm.setView. The motion sensitivity dialog's answer and
 * the recording-with-sound toggle both write into that settings JSON, then show a wait dialog and
 * call vm.softKeyPress. onResume reloads the temperature unit before rebuilding, so the
 * temperature text uses the current unit.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BabyMonitorSettingsMainActivity extends BaseCameraActivity implements AdapterView.OnItemClickListener
{
    /**
     * Rebuilt on each refleshViewReal call; this screen reuses the outdoor camera settings adapter
     * and its row type.
     */
    OutdoorCameraSettingsAdapter mAdapater;

    private ListView mListView=null;

    /**
     * Row ids 1 to 6; refleshViewReal gives each one to a row through setId, and onItemClick
     * compares them with the id it receives.
     */
    private final int MENU_ITEM_MOTION = 1;
    private final int MENU_ITEM_IMAGE_AREA = 2;
    private final int MENU_ITEM_BRIGHTNESS = 3;
    private final int MENU_ITEM_TEMPERATURE = 4;
    private final int MENU_ITEM_SOUND_DETECTION = 5;
    private final int MENU_ITEM_RECORDING_WITH_SOUND = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarCameraSettings();
        setActionBarTitle(R.string.indoor_camera_setting);
        setContentView(R.layout.outdoor_camera_settings_main);

        mListView = (ListView)findViewById(R.id.list_camera_settings_main);
        mListView.setOnItemClickListener(this);
        try
        {
            // The selected camera's name becomes the bracketed subtitle, e.g. a camera named
            // Nursery shows as [ Nursery ]; a missing deviceName leaves the subtitle unset, but
            // setup continues.
            String selectCameraName = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
            setActionBarSubTitle(selectCameraName);
            setActionBarSubTilteSize(17);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        refleshViewReal();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //現在設定されている単位を受信
        mCharUnit = SecuritySettingsUtility.getString(getContentResolver(),
            "\uff54emperature_unit","");

        // Rebuilding after the unit is reloaded makes the temperature row use the newly read
        // mCharUnit instead of the unit used by onCreate's earlier build.
        refleshViewReal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret=false;
        if (isClickEvent())
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to the view manager instead of the default handling, and false is
                // returned.
                vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_BACK);
                break;
            default:
                ret=super.onKeyDown(keyCode, event);
                break;
            }
        }
        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        if (isClickEvent())
        {
            // The switch uses the row id, not its position; MENU_ITEM_RECORDING_WITH_SOUND has no
            // case because that row's change is made by the listener set in refleshViewReal.
            switch ((int)id)
            {
            case MENU_ITEM_MOTION:
                showDialogFragmentImageSens();
                break;
            case MENU_ITEM_IMAGE_AREA:
                // The image area and brightness rows reuse the outdoor camera screens.
                vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_AREA);
                break;
            case MENU_ITEM_BRIGHTNESS:
                vm.setView(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_BRIGHT);
                break;
            case MENU_ITEM_TEMPERATURE:
                vm.setView(VIEW_KEY.BABY_MONITOR_SETTINGS_TEMP);
                break;
            case MENU_ITEM_SOUND_DETECTION:
                vm.setView(VIEW_KEY.BABY_MONITOR_SETTINGS_SOUND);
                break;
            default:
                break;
            }
        }
    }

    /*
     * 動体センサー感度選択ダイアログ表示
     */
    public void showDialogFragmentImageSens()
    {
        int imageSens = 0;

        removeDialog();
        try
        {
            // Without a stored imageSensitivity, the dialog is not shown at all.
            imageSens = mRequestData.mBabyMonitorSettingSet.getInt("imageSensitivity");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }

        mCameraDialog = CameraDialog.newInstance();
        String[] item_list=createImageSensitivityItemList();
        // convImageSensitivity maps the stored sensitivity to the checked position here, and
        // onClick applies the same helper to turn the checked position back into a value.
        mCameraDialog.setCheckedPos(convImageSensitivity(imageSens));
        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.MOTION_SENSITIVITY);
        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        switch(mCameraDialog.getDialogId())
        {
        case 20:
        {
            int AfterImageSens = convImageSensitivity(mCameraDialog.getCheckedPos());
            int BeforeImageSens=0;
            try
            {
                // The old value must be read before the put below, so setAllImageArea receives
                // both the previous and the new sensitivity together with the settings object.
                BeforeImageSens = mRequestData.mBabyMonitorSettingSet.getInt("imageSensitivity");
                setAllImageArea(BeforeImageSens,AfterImageSens,mRequestData.mBabyMonitorSettingSet);
                // センシティビティ変更、画像変更エリアをセット
                mRequestData.mBabyMonitorSettingSet.put("imageSensitivity",AfterImageSens);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The wait dialog and the send request run even when the JSON steps above threw.
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
        }
        break;
        default:
            break;
        }
    }

    @Override
    public void refleshViewReal()
    {
        // Clears any open dialog, including the wait dialog shown before a settings send, before
        // the rows are rebuilt.
        removeDialog();
        try {
            // Rows are added in a fixed order: motion, image area, brightness, temperature, sound,
            // then recording with sound when it is allowed.
            List<OutdoorCameraSettingsAdapter.ViewData> retDataList = new ArrayList<OutdoorCameraSettingsAdapter.ViewData>();

            // 動体センサー
            {
                Map<String,String> mapText = new HashMap<String, String>();
                mapText.put("main", getString(R.string.motion_detector) );
                // getInt throws if imageSensitivity is missing; the catch at the end then skips
                // the whole rebuild and leaves the previous adapter in place.
                int imageSens=mRequestData.mBabyMonitorSettingSet.getInt("imageSensitivity");
                mapText.put("sub", getImageSensitivityName(imageSens) );

                OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                viewData.setMapText(mapText);
                viewData.setImageVisible(true);
                viewData.setId(MENU_ITEM_MOTION);
                retDataList.add(viewData);
            }

            // 画像エリア設定画面へ
            {
                Map<String,String> mapText = new HashMap<String, String>();
                mapText.put("main", getString(R.string.image_area) );
                mapText.put("sub", "" );

                OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                viewData.setMapText(mapText);
                viewData.setImageVisible(true);
                viewData.setOneLine(true);
                viewData.setId(MENU_ITEM_IMAGE_AREA);
                retDataList.add(viewData);
            }
            // 明るさ
            {
                Map<String,String> mapText = new HashMap<String, String>();
                mapText.put("main", getString(R.string.brightness) );
                mapText.put("sub", "" );

                OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                viewData.setMapText(mapText);
                viewData.setImageVisible(true);
                viewData.setOneLine(true);
                viewData.setId(MENU_ITEM_BRIGHTNESS);
                retDataList.add(viewData);

            }
            // 温度センサー設定
            {
                Map<String,String> mapText = new HashMap<String, String>();
                mapText.put("main", getString(R.string.setting_temperature_sensor) );
                // The sub text is either Off or a lower-to-upper range built by
                // dispSubTemperatureAlert.
                mapText.put("sub", dispSubTemperatureAlert() );
                OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                viewData.setMapText(mapText);
                viewData.setImageVisible(true);
                viewData.setId(MENU_ITEM_TEMPERATURE);
                retDataList.add(viewData);
            }
            // 音声センサー
            {
                Map<String,String> mapText = new HashMap<String, String>();
                mapText.put("main", getString(R.string.setting_sound_sensor) );
                int soundSens = mRequestData.mBabyMonitorSettingSet.getInt("soundSensitivity");
                // Only values 0 to 3 get a sub text (off, low, normal, high); any other value
                // leaves the sub key out of the map.
                switch (soundSens)
                {
                case 0:
                    mapText.put("sub", getString(R.string.off) );
                    break;
                case 1:
                    mapText.put("sub", getString(R.string.low) );
                    break;
                case 2:
                    mapText.put("sub", getString(R.string.normal) );
                    break;
                case 3:
                    mapText.put("sub", getString(R.string.high) );
                    break;
                default:
                    break;
                }

                OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                viewData.setMapText(mapText);
                viewData.setImageVisible(true);
                viewData.setId(MENU_ITEM_SOUND_DETECTION);
                retDataList.add(viewData);
            }

            //音声録音機能を持っていないモデルの場合、音声付き録画の設定画面は表示しません
            if (!(mSecurityModelInterface.isDisableRecordingWithSound()))
            {
                //音声付き録画
                if(mRequestData.mBabyMonitorSettingSet.has("recordwithSound"))
                {
                    // Only exactly 1 counts as on; any other value, including a non-number that
                    // optInt turns into 0, shows as off.
                    int recordWithSound = mRequestData.mBabyMonitorSettingSet.optInt("recordwithSound");
                    // Fixed when the row is built, so the listener always toggles from the state
                    // shown at the last rebuild.
                    boolean withSound;

                    if(recordWithSound == 1)
                    {
                        withSound = true;
                    }
                    else
                    {
                        withSound = false;
                    }

                    Map<String,String> mapText = new HashMap<String, String>();
                    mapText.put("main", getString(R.string.recording_with_sound) );
                    mapText.put("sub", "" );

                    OutdoorCameraSettingsAdapter.ViewData viewData = new OutdoorCameraSettingsAdapter.ViewData();
                    viewData.setMapText(mapText);
                    viewData.setOneLine(true);
                    viewData.setImageVisible(true);
                    viewData.setButtonListner(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            int i;
                            // The new value is the opposite of the shown state: off writes 1 and
                            // on writes 0, and the JSON is changed before the send request.
                            if(!withSound)
                            {
                                i = 1;
                            }
                            else
                            {
                                i = 0;
                            }
                            try {
                                mRequestData.mBabyMonitorSettingSet.put("recordwithSound", i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            showDialogFragment(CameraDialog.PLEASE_WAIT);
                            vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_AUDIO_RECORDING_SET);
                        }
                    });

                    // The toggle image follows the stored value, not the click, so it changes only
                    // after the next rebuild.
                    if(withSound)
                    {
                        viewData.setImageResource(R.drawable.bt_on);
                    }
                    else
                    {
                        viewData.setImageResource(R.drawable.bt_off);
                    }
                    viewData.setId(MENU_ITEM_RECORDING_WITH_SOUND);
                    retDataList.add(viewData);
                }
            }

            mAdapater = new OutdoorCameraSettingsAdapter(this, 0, retDataList);
            mListView.setAdapter(mAdapater);
            mListView.setDividerHeight(0);
            mListView.setHeaderDividersEnabled(false);
            mListView.setFooterDividersEnabled(false);
        mAdapater.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns Off when temperatureAlert is false, otherwise the lower limit, unit, " - ", upper
     * limit and unit; a JSONException yields an empty string.
     */
    public String dispSubTemperatureAlert()
    {
        String RetName="";
        try
        {
            boolean temperatureAlert = mRequestData.mBabyMonitorSettingSet.getBoolean("temperatureAlert");
            if (temperatureAlert == false)
            {
                RetName=getString(R.string.off);
            }
            else
            {
                // The lower bound text comes straight from convTempDisp, while the upper bound is
                // converted to an integer so it can be adjusted below.
                RetName=convTempDisp(mRequestData.mBabyMonitorSettingSet.getString("temperatureLowerLimit"))+mCharUnit+" - ";
                String low = mRequestData.mBabyMonitorSettingSet.getString("temperatureLowerLimit");
                int lowInt=Integer.parseInt(convTempDisp(low));
                String high = mRequestData.mBabyMonitorSettingSet.getString("temperatureUpperLimit");
                int highInt=Integer.parseInt(convTempDisp(high));
                // Equal displayed bounds are shown one apart: if both convert to 20, the text
                // reads 20, the unit, " - ", 21, the unit.
                if (lowInt==highInt)
                {
                    highInt++;
                }
                RetName+=String.valueOf(highInt)+mCharUnit;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            RetName="";
        }
        return RetName;
    }
}
