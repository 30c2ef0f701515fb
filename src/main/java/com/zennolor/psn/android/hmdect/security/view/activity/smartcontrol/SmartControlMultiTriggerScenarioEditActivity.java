/*
 * Edits one smart-control scenario, which links a trigger to a controlled device, and sends it to
 * the server. onCreate and settingView read the node and scenario objects from
 * mSecurityModelInterface's settings map, pick which sections to show by device kind, and fill
 * them from mScenarioData. settingView also keeps a clone in mScenarioDataMaster, which cancel and
 * back write back to the map. Click, checkbox, picker and dialog callbacks write each edit
 * straight into mScenarioData. On OK, refreshInfo runs conflictCheck, which expands schedules with
 * getPeriodArray and compares them with detectConflict; if there is no conflict it builds the JSON
 * request, and notifyHttpRequest later routes the reply to refleshViewReal, which stores it and
 * moves to the next view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CustomizedTimePickerDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the text fields and buttons and as the checked-change listener
 * for the arm-mode and all-day boxes, so onClick and onCheckedChanged both switch on the view id
 * to tell their sources apart.
 */
public class SmartControlMultiTriggerScenarioEditActivity extends BaseSmartControlActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    ImageView mNodeImg = null;
    ImageView mSensorImg = null;
    /**
     * These are indexes into mNumberPicker for the minute, second and hour pickers; MIN and SEC
     * are also passed as the extra arguments of SmartControlScenarioData.getTimeStr.
     */
    private final int MIN = 0;
    private final int SEC = 1;
    private final int HOUR = 2;

    private LinearLayout mTriggerLabel = null;
    private LinearLayout mNodeLabel = null;
    private LinearLayout mTimerLabel = null;
    private LinearLayout mTriggerPeriodLabel = null;
    private LinearLayout mRepeatLabel = null;
    private LinearLayout mArmModeLabel = null;
    private LinearLayout mRepeatDayLayout = null;
    private LinearLayout mArmModeLayout = null;
    private LinearLayout mThermoListLayout = null;
    private LinearLayout mThermoEditLabel = null;
    private LinearLayout mThermoEditLayout1 = null;
    private LinearLayout mThermoEditLayout2 = null;
    private LinearLayout mThermoEditLayout3 = null;
    private RadioButton mThermoEditRadio1 = null;
    private RadioButton mThermoEditRadio2 = null;
    private RadioButton mThermoEditRadio3 = null;
    private ImageButton mThermoEditBtn1 = null;
    private ImageButton mThermoEditBtn2 = null;
    private ImageButton mThermoEditBtn3 = null;
    private TextView mThermostatText1 = null;
    private TextView mThermostatText2 = null;
    private TextView mThermostatText3 = null;
    private TextView mOperatingTimeText = null;
    private LinearLayout mDimmerLabel = null;
    private LinearLayout mDimmerLayout = null;
    private TextView mBrightnessDimmerValue = null;
    
    private LinearLayout mCameraSetting;
    private LinearLayout mPlugSetting;
    private LinearLayout mLightSetting;

    private CheckBox mHomeCheckBox;
    private CheckBox mAwayCheckBox;
    private CheckBox mDisarmCheckBox;

    private LinearLayout mOtherStartLayout;
    private LinearLayout mOtherEndLayout;
    private LinearLayout mModeOverlap;
    private TextView mModeOverlapText;
    private LinearLayout mRepeatOverlap;
    private TextView mRepeatOverlapText;
    private LinearLayout mOtherScheduleOverlap;
    private LinearLayout mTriggerPeriodLayout;
    private LinearLayout mOperatingTimeLayout;
    private TextView mOtherScheduleOverlapText;
    private TextView mSensorName;
    private TextView mNodeName;
    private TextView mRepeatDay;
    private LinearLayout mDelayTimeLayout;
    private TextView mDelayTime;
    private LinearLayout mAllDayCheckLayout;
    private LinearLayout mCameraStartLayout;
    private LinearLayout mRecordTimeLayout;
    private LinearLayout mRecordTimeSecLayout;
    private TextView mRecordTimeSec;
    private TextView mLightingDuration;
    private TextView mBrightness;
    private TextView mLightingPattern;
    private TextView mCameraStartTime;
    private TextView mRecordTime;
    private LinearLayout mRecordOverlap;
    private TextView mRecordOverlapText;
    private TextView mOtherStartTime;
    private TextView mOtherEndTime;
    private TextView mOtherEndTimeIndex;
    private TextView mSensorStartTime;
    private TextView mSensorStartTimeText;
    private TextView mSensorEndTime;
    private TextView mSensorEndTimeText;
    private LinearLayout mDetectionOverlap;
    private TextView mDetectionOverlapText;
    private TextView mOperatingTime;
    private Button mOk;
    private Button mCancel;

    /**
     * Holds the three pickers of the last duration dialog built by adjustSchedulePickerDialog,
     * indexed by MIN, SEC and HOUR; onCustomDialogClick reads them back and treats an empty slot
     * as zero.
     */
    private NumberPicker[] mNumberPicker;
    /**
     * The confirm button of the current picker dialog, captured in accessCustomDialog; the picker
     * listeners disable it whenever every visible picker reads zero.
     */
    private Button mNumberPickerButton;
    /**
     * The neutral button of the repeat-day dialog, passed to onClickDayOfWeek so that the day list
     * can enable or disable it.
     */
    private Button mRepeatOkButton;

    /**
     * The working copy that every edit writes into and that refreshInfo serializes into the
     * request.
     */
    private SmartControlScenarioData mScenarioData;
    /**
     * A clone taken in settingView; cancel and back put it back into the settings map in place of
     * the edited working copy.
     */
    private SmartControlScenarioData mScenarioDataMaster;
    /**
     * Per-day periods of the scenario being edited, rebuilt on every conflictCheck call.
     */
    private ArrayList<Period> mPeriods;
    /**
     * Filled by conflictCheck on the first overlap it finds, then read by displayConflictInfo and
     * adjustConflictDialog.
     */
    private ConflictInfo mConflictInfo;
    /**
     * The node the scenario controls, read from the SmartControlData entry. mTriggerData is the
     * row picked in the trigger list (dialog 6) and is reused when dialog 8 is confirmed.
     */
    private SmartControlMultiTriggerData mMultiTriggerData;
    private SmartControlMultiTriggerData mTriggerData;
    private NumberPicker mLightDurationMin;
    private NumberPicker mLightDurationSec;

    private CheckBox mAllDayCheckBox;
    private int mDeviceKind;
    /**
     * The dimmer picker of the last brightness dialog; mSwitchMaxIndex is its top index and is
     * used to turn the picked index back into a level.
     */
    private NumberPicker mPickerDimmer;
    private int mSwitchMaxIndex;
    /**
     * Localized next-day text, appended to an end-time label whenever the end is not after the
     * start.
     */
    private String mNextDayString;

    /**
     * Binds the views once and registers the listeners; the values themselves are filled later by
     * settingView in onResume. The node entry is read first because several section titles depend
     * on its device kind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
        mDeviceKind = mMultiTriggerData.getDeviceKind();

        setActionBarSmartControl();
        setContentView(R.layout.smart_control_multi_trigger_scenario_edit_activity);

        mTriggerLabel = (LinearLayout) findViewById(R.id.trigger_label);
        TextView triggerlLabel = (TextView) mTriggerLabel.findViewById(R.id.statusbar_notification_label);
        triggerlLabel.setText(R.string.section_title_triggered);

        mNodeLabel = (LinearLayout) findViewById(R.id.node_label);
        TextView nodeLabel = (TextView) mNodeLabel.findViewById(R.id.statusbar_notification_label);
        // Kinds 2 and 132 get the record title, kinds 3, 20 and 21 share one title, kind 131 gets
        // the control title, and any other kind gets the light-on title.
        if (mDeviceKind == 2 || mDeviceKind == 132) {
            nodeLabel.setText(R.string.section_title_record);
        } else if (mDeviceKind == 3 || mDeviceKind == 20
                || mDeviceKind == 21) {
            nodeLabel.setText(R.string.tum);
        } else if (mDeviceKind == 131) {
            nodeLabel.setText(R.string.control);
        } else {
            nodeLabel.setText(R.string.light_on_with);
        }

        mTimerLabel = (LinearLayout) findViewById(R.id.timer_label);
        TextView timerlLabel = (TextView) mTimerLabel.findViewById(R.id.statusbar_notification_label);
        // Only kind 18 retitles the timer section; every other kind keeps the plain timer title.
        if (mDeviceKind == 18) {
            timerlLabel.setText(R.string.led_light);
        } else {
            timerlLabel.setText(R.string.timer);
        }

        mTriggerPeriodLabel = (LinearLayout) findViewById(R.id.trigger_period_label);
        TextView triggerPeriodlLabel = (TextView) mTriggerPeriodLabel.findViewById(R.id.statusbar_notification_label);
        triggerPeriodlLabel.setText(R.string.detecting_duration);

        mRepeatLabel = (LinearLayout) findViewById(R.id.repeat_label);
        TextView repeatlLabel = (TextView) mRepeatLabel.findViewById(R.id.statusbar_notification_label);
        repeatlLabel.setText(R.string.repeat);
        
        mArmModeLabel = (LinearLayout) findViewById(R.id.arm_mode_label);
        TextView armModelLabel = (TextView) mArmModeLabel.findViewById(R.id.statusbar_notification_label);
        armModelLabel.setText(R.string.arm_mode);

        mThermoEditLabel = (LinearLayout) findViewById(R.id.thermostat_setto_label);
        TextView thermostatSettoLabel = (TextView) mThermoEditLabel.findViewById(R.id.statusbar_notification_label);
        thermostatSettoLabel.setText(R.string.thermostat_setto);

        mDimmerLabel = (LinearLayout) findViewById(R.id.dimmer_label);
        TextView dimmerlLabel = (TextView) mDimmerLabel.findViewById(R.id.statusbar_notification_label);
        dimmerlLabel.setText(R.string.dimmer);

        // The camera, plug and light containers are switched on and off by settingView according
        // to device kind and scenario kind.
        mCameraSetting = (LinearLayout) findViewById(R.id.camera_timer_layout);
        mPlugSetting = (LinearLayout) findViewById(R.id.plug_setting);
        mLightSetting = (LinearLayout) findViewById(R.id.light_setting);

        mHomeCheckBox = (CheckBox) findViewById(R.id.home_check_box);
        mAwayCheckBox = (CheckBox) findViewById(R.id.away_check_box);
        mDisarmCheckBox = (CheckBox) findViewById(R.id.disarm_check_box);

        mModeOverlap = (LinearLayout) findViewById(R.id.mode_overlap);
        mModeOverlapText = (TextView) findViewById(R.id.mode_overlap_text);
        TextView modeOverlapTextIndex = (TextView) findViewById(R.id.mode_overlap_text_index);
        // Adds the separator after the index label; the conflict text that displayConflictInfo
        // sets follows it.
        modeOverlapTextIndex.append(" : ");

        mRepeatOverlap = (LinearLayout) findViewById(R.id.repeat_overlap);
        mRepeatOverlapText = (TextView) findViewById(R.id.repeat_overlap_text);
        TextView repeatOverlapTextIndex = (TextView) findViewById(R.id.repeat_overlap_index);
        repeatOverlapTextIndex.append(" : ");

        mOtherStartLayout = (LinearLayout) findViewById(R.id.other_start_layout);
        mOtherEndLayout = (LinearLayout) findViewById(R.id.other_end_layout);
        mOtherScheduleOverlap = (LinearLayout) findViewById(R.id.other_schedule_overlap);
        mOtherScheduleOverlapText = (TextView) findViewById(R.id.other_schedule_overlap_text);

        mTriggerPeriodLayout = (LinearLayout) findViewById(R.id.trigger_period_layout);
        mOperatingTimeLayout = (LinearLayout) findViewById(R.id.operating_time_layout);

        mSensorName = (TextView) findViewById(R.id.trigger_sensor_text);
        mNodeName = (TextView) findViewById(R.id.node_text);
        mSensorImg = (ImageView) findViewById(R.id.trigger_sensor_image);
        mNodeImg = (ImageView) findViewById(R.id.node_image);

        mRepeatDay = (TextView) findViewById(R.id.day_of_repeat);

        mDelayTimeLayout = (LinearLayout) findViewById(R.id.delay_time_layout);
        mDelayTime = (TextView) findViewById(R.id.delay_time);

        mAllDayCheckLayout = (LinearLayout) findViewById(R.id.allday_check);
        mAllDayCheckBox = (CheckBox) findViewById(R.id.allday_check_box);
        mCameraStartLayout = (LinearLayout) findViewById(R.id.camera_start_layout);
        mRecordTimeLayout = (LinearLayout) findViewById(R.id.record_time_layout);
        mRecordTimeSecLayout = (LinearLayout) findViewById(R.id.record_time_sec_layout);
        mRecordTimeSec = (TextView) findViewById(R.id.record_time_sec);
        mLightingDuration = (TextView) findViewById(R.id.lighting_duration);
        mBrightness = (TextView) findViewById(R.id.brightness_value);
        mLightingPattern = (TextView) findViewById(R.id.lighting_pattern_value);
        mCameraStartTime = (TextView) findViewById(R.id.camera_start_time);
        mRecordTime = (TextView) findViewById(R.id.record_time);

        mRecordOverlap = (LinearLayout) findViewById(R.id.record_overlap);
        mRecordOverlapText = (TextView) findViewById(R.id.record_overlap_text);
        mOtherStartTime = (TextView) findViewById(R.id.other_start_time);
        mOtherEndTime = (TextView) findViewById(R.id.other_end_time);
        mOtherEndTimeIndex = (TextView) findViewById(R.id.other_end_time_index);
        mSensorStartTime = (TextView) findViewById(R.id.sensor_start_time);
        mSensorStartTimeText = (TextView) findViewById(R.id.sensor_start_time_text);
        mSensorEndTime = (TextView) findViewById(R.id.sensor_end_time);
        mSensorEndTimeText = (TextView) findViewById(R.id.sensor_end_time_text);
        mDetectionOverlap = (LinearLayout) findViewById(R.id.detection_overlap);
        mDetectionOverlapText = (TextView) findViewById(R.id.detection_overlap_text);

        mOperatingTime = (TextView) findViewById(R.id.operating_time);

        mOk = (Button) findViewById(R.id.ok);
        mCancel = (Button) findViewById(R.id.cancel);

        // The slots start empty; adjustSchedulePickerDialog fills them when a duration dialog is
        // built.
        mNumberPicker = new NumberPicker[3];

        mRepeatDayLayout = (LinearLayout) findViewById(R.id.repeat_day_layout);
        mArmModeLayout = (LinearLayout) findViewById(R.id.arm_mode_layout);
        mThermoListLayout = (LinearLayout) findViewById(R.id.thermostat_list_layout);
        mThermoEditLayout1 = (LinearLayout) findViewById(R.id.thermostat_edit1);
        mThermoEditLayout2 = (LinearLayout) findViewById(R.id.thermostat_edit2);
        mThermoEditLayout3 = (LinearLayout) findViewById(R.id.thermostat_edit3);
        mThermostatText1 = (TextView) mThermoEditLayout1.findViewById(R.id.type_name);
        // The three thermostat rows share one row layout, so each row's name, radio button and
        // edit button are found inside that row's own container, and the rows are named with the
        // custom prefix and the numbers 1 to 3.
        mThermostatText1.setText(getString(R.string.custom) + " " + 1);
        mThermoEditRadio1 = (RadioButton) mThermoEditLayout1.findViewById(R.id.radio_btn);
        mThermoEditBtn1 = (ImageButton) mThermoEditLayout1.findViewById(R.id.image_btn);
        mThermostatText2 = (TextView) mThermoEditLayout2.findViewById(R.id.type_name);
        mThermostatText2.setText(getString(R.string.custom) + " " + 2);
        mThermoEditRadio2 = (RadioButton) mThermoEditLayout2.findViewById(R.id.radio_btn);
        mThermoEditBtn2 = (ImageButton) mThermoEditLayout2.findViewById(R.id.image_btn);
        mThermostatText3 = (TextView) mThermoEditLayout3.findViewById(R.id.type_name);
        mThermostatText3.setText(getString(R.string.custom) + " " + 3);
        mThermoEditRadio3 = (RadioButton) mThermoEditLayout3.findViewById(R.id.radio_btn);
        mThermoEditBtn3 = (ImageButton) mThermoEditLayout3.findViewById(R.id.image_btn);
        mDimmerLayout = (LinearLayout) findViewById(R.id.dimmer_layout);
        mOperatingTimeText = (TextView) findViewById(R.id.operating_time_index);
        mBrightnessDimmerValue = (TextView) findViewById(R.id.brightness_dimmer_value);

        // The listeners are attached before settingView first runs, so the setChecked calls there
        // already reach onCheckedChanged and update mMode.
        mHomeCheckBox.setOnCheckedChangeListener(this);
        mAwayCheckBox.setOnCheckedChangeListener(this);
        mDisarmCheckBox.setOnCheckedChangeListener(this);

        mCameraStartTime.setOnClickListener(this);
        mRecordTime.setOnClickListener(this);
        mOtherStartTime.setOnClickListener(this);
        mOtherEndTime.setOnClickListener(this);
        mOperatingTime.setOnClickListener(this);
        mSensorStartTime.setOnClickListener(this);
        mSensorEndTime.setOnClickListener(this);
        mRepeatDay.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSensorName.setOnClickListener(this);
        mNodeName.setOnClickListener(this);
        mRecordTimeSec.setOnClickListener(this);
        mDelayTime.setOnClickListener(this);
        mAllDayCheckBox.setOnCheckedChangeListener(this);
        mLightingDuration.setOnClickListener(this);
        mBrightness.setOnClickListener(this);
        mLightingPattern.setOnClickListener(this);
        // Loads the saved choice for the notice shown when a node of kind 18 is picked.
        // onItemClick shows dialog 9 only while this value is zero, and onCustomDialogClick stores
        // 1 once the notice box is ticked.
        mDontShowNotice = SecuritySettingsUtility.getInt(getContentResolver(),
                "smartcontrol_motionlight_notice_checked");
        // Registers the thermostat row and edit-button listeners once here; they act on
        // mScenarioData when tapped, and settingView or settingThermostatView has filled it by
        // then.
        termostatOnClickListener();
        mBrightnessDimmerValue.setOnClickListener(this);
        mNextDayString = getResources().getString(R.string.next_day);
    }

    /**
     * Refreshes every value on each resume, so the screen shows whatever the settings map holds
     * when the user comes back from another view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        settingView();
    }

    /**
     * Fills the screen from the settings map. Kind 131 hides the timer, repeat and arm-mode
     * sections and hands over to settingThermostatView. Every other kind shows the node name and
     * image, reloads and snapshots mScenarioData, lays out either the schedule sections (scenario
     * kind 1) or the sensor-trigger sections, and then sets the repeat days, the mode boxes and
     * any conflict.
     */
    private void settingView() {
        int scenarioKind = 0;
        int sensorKind = 0;

        // Reread on each call because onItemClick replaces this entry when another node is chosen.
        mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");

        // The thermostat kind uses its own sections. It skips the snapshot and the repeat, mode
        // and conflict steps further down.
        if (mMultiTriggerData.getDeviceKind() == 131) {
            mTimerLabel.setVisibility(View.GONE);
            mCameraSetting.setVisibility(View.GONE);
            mPlugSetting.setVisibility(View.GONE);
            mLightSetting.setVisibility(View.GONE);

            mTriggerPeriodLayout.setVisibility(View.GONE);
            mRepeatLabel.setVisibility(View.GONE);
            mRepeatDayLayout.setVisibility(View.GONE);
            mRepeatOverlap.setVisibility(View.GONE);
            mArmModeLayout.setVisibility(View.GONE);

            mThermoListLayout.setVisibility(View.VISIBLE);
            mDimmerLabel.setVisibility(View.GONE);
            mDimmerLayout.setVisibility(View.GONE);

            settingThermostatView();
        } else {
            mThermoListLayout.setVisibility(View.GONE);

            String NodeName = mMultiTriggerData.getDeviceName();

            int areaNo = mMultiTriggerData.getDeviceAreaNo();
            String areaName = "";
            // Area 31 uses the fixed other-location text, and negative numbers leave the area
            // empty; any other value is looked up by number.
            if (areaNo == 31) {
                areaName = getResources().getString(R.string.location_other);
            } else if (areaNo >= 0) {
                areaName = mSecurityModelInterface.getLocationName(areaNo);
            }
            areaName = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface, "", areaName, 12, false);
            String node = SmartControlMultiTriggerData.makeAreaAndDeviceStr2line(mSecurityModelInterface, areaName, NodeName, 27);

            mNodeName.setText(node);

            // Starts from the camera image, so a device kind not listed below still gets one.
            int resourceID = R.drawable.title_camera;
            switch (mDeviceKind) {
            case 2:
                resourceID = R.drawable.title_camera;
                break;
            case 3:
                resourceID = R.drawable.title_plug;
                break;
            case 20:
            case 21:
                resourceID = R.drawable.title_smartswitch;
                break;
            case 18:
                resourceID = R.drawable.mt_sensorlight;
                break;
            case 132:
                resourceID = R.drawable.hdcam_mt_hdcam;
                break;
            }
            mNodeImg.setImageResource(resourceID);

            // The working copy is replaced from the settings map on each call.
            mScenarioData = (SmartControlScenarioData) mSecurityModelInterface.getSettingMap("SmartControlScenarioEdit");
            // This snapshot is retaken on every resume, so cancel restores the state stored at the
            // latest resume rather than at creation.
            mScenarioDataMaster = (SmartControlScenarioData) mScenarioData.clone();

            scenarioKind = mScenarioData.mScenarioKind;

            // Refreshed from the node entry, which may differ from the value read in onCreate if
            // another node has been picked since then.
            mDeviceKind = mMultiTriggerData.getDeviceKind();

            // scenario kind 1: timer (schedule) scenario
            if (scenarioKind == 1) {
                mSensorName.setText(R.string.setting_schedule);

                mLightSetting.setVisibility(View.GONE);
                mOperatingTimeLayout.setVisibility(View.GONE);
                mTriggerPeriodLayout.setVisibility(View.GONE);
                // For schedule scenarios, kind 2 shows the camera start time and record length,
                // and kinds 3, 20 and 21 show start and end times; any other kind changes no
                // section here.
                if (mDeviceKind == 2) {
                    mCameraSetting.setVisibility(View.VISIBLE);
                    mPlugSetting.setVisibility(View.GONE);
                    mRecordTimeSecLayout.setVisibility(View.GONE);
                    mCameraStartTime.setText(mScenarioData.getConvertedScheduleStart());
                    int time = mScenarioData.getScheduleTimeBySec();
                    String timeStringHour = SmartControlScenarioData.getTimeStr(time, MIN, MIN);
                    mRecordTime.setText(timeStringHour);

                } else if (mDeviceKind == 3 || mDeviceKind == 20
                        || mDeviceKind == 21) {
                    mPlugSetting.setVisibility(View.VISIBLE);
                    mCameraSetting.setVisibility(View.GONE);
                    mDelayTimeLayout.setVisibility(View.GONE);
                    mOtherStartTime.setText(mScenarioData.getConvertedScheduleStart());
                    mOtherEndTime.setText(mScenarioData.getConvertedScheduleEnd());
                    int StartTime = mScenarioData.getScheduleStartTimeBySec();
                    int EndTime = mScenarioData.getScheduleEndTimeBySec();

                    mOtherEndTimeIndex.setText(R.string.end_time);
                    // An end equal to or earlier than the start means the range runs past
                    // midnight. With a start of 22:00 (79200 s) and an end of 06:00 (21600 s), the
                    // end label gains the next-day note; equal times also get the note.
                    if (EndTime <= StartTime) {
                        mOtherEndTimeIndex.append("\n(");
                        mOtherEndTimeIndex.append(mNextDayString);
                        mOtherEndTimeIndex.append(")");
                    }
                }

                mSensorImg.setImageResource(R.drawable.mt_schedule);

            } else {
                // The link time, in seconds, is the action length of a sensor-triggered scenario.
                // For cameras it is shown as record length, for plugs and switches as operating
                // time, and for other kinds as lighting duration.
                int sec = mScenarioData.getLinkTime();

                // Sensor-triggered cameras show only the record length and the detection period;
                // the start-time and schedule-length rows are hidden.
                if (mDeviceKind == 2 || mDeviceKind == 132) {
                    mCameraSetting.setVisibility(View.VISIBLE);
                    mPlugSetting.setVisibility(View.GONE);
                    mLightSetting.setVisibility(View.GONE);

                    mCameraStartLayout.setVisibility(View.GONE);
                    mRecordTimeLayout.setVisibility(View.GONE);
                    mTriggerPeriodLayout.setVisibility(View.VISIBLE);
                    // The all-day row is hidden below VERSION_NEW_NODE_201510; refreshInfo gates
                    // the newer request fields on the same constant.
                    if (mSecurityModelInterface.getInterfaceVersion() < SecurityConstant.VERSION_NEW_NODE_201510) {
                        mAllDayCheckLayout.setVisibility(View.GONE);
                    }

                    String timeStringHour = SmartControlScenarioData.getTimeStr(sec);
                    mRecordTimeSec.setText(timeStringHour);

                } else if (mDeviceKind == 3) {
                    mCameraSetting.setVisibility(View.GONE);
                    mPlugSetting.setVisibility(View.VISIBLE);
                    mLightSetting.setVisibility(View.GONE);

                    mOperatingTimeLayout.setVisibility(View.VISIBLE);
                    mOtherStartLayout.setVisibility(View.GONE);
                    mOtherEndLayout.setVisibility(View.GONE);
                    mTriggerPeriodLayout.setVisibility(View.VISIBLE);
                    if (mSecurityModelInterface.getInterfaceVersion() < SecurityConstant.VERSION_NEW_NODE_201510) {
                        mAllDayCheckLayout.setVisibility(View.GONE);
                    }

                    // The power-on delay row appears only when the trigger's sensor kind is 13;
                    // its value is chosen in delayTimeSetting.
                    if (mScenarioData.getSensorKind() == 13) {
                        mDelayTimeLayout.setVisibility(View.VISIBLE);
                        mDelayTime.setText(mScenarioData.getDelayTimeString());
                    } else {
    					mDelayTimeLayout.setVisibility(View.GONE);
                    }
                    String timeStringHour = SmartControlScenarioData.getTimeStr(sec, SEC, SEC);
                    mOperatingTime.setText(timeStringHour);

                } else if (mDeviceKind == 20 || mDeviceKind == 21) {
                    mCameraSetting.setVisibility(View.GONE);
                    mPlugSetting.setVisibility(View.VISIBLE);
                    mLightSetting.setVisibility(View.GONE);

                    mOperatingTimeLayout.setVisibility(View.VISIBLE);
                    mOtherStartLayout.setVisibility(View.GONE);
                    mOtherEndLayout.setVisibility(View.GONE);
                    mTriggerPeriodLayout.setVisibility(View.VISIBLE);
                    // Unlike kind 3, switches show the all-day row whatever the interface version
                    // is.
                    mAllDayCheckLayout.setVisibility(View.VISIBLE);

                    if (mScenarioData.getSensorKind() == 13) {
                        mDelayTimeLayout.setVisibility(View.VISIBLE);
                        mDelayTime.setText(mScenarioData.getDelayTimeString());
                    } else {
    					mDelayTimeLayout.setVisibility(View.GONE);
                    }

                    mOperatingTimeText.setText(R.string.setting_light_on_time);

                    String timeStringHour = SmartControlScenarioData.getTimeStr(sec, SEC, SEC);
                    mOperatingTime.setText(timeStringHour);
                } else {
                    // Motion Light
                    mCameraSetting.setVisibility(View.GONE);
                    mPlugSetting.setVisibility(View.GONE);
                    mLightSetting.setVisibility(View.VISIBLE);
                    mTriggerPeriodLayout.setVisibility(View.GONE);

                    mLightingDuration.setText(mScenarioData.getLightingDurationStr());
                    mBrightness.setText(mScenarioData.getBrightnessStr());
                    mLightingPattern.setText(mScenarioData.getLightingPatternStr());
                }

                // Builds the trigger label. Sensor kind 7 uses a fixed text. Kinds 3 to 6, 13 and
                // 18 to 20 get the area plus the sensor name with a type suffix: the motion text
                // for 3, 4, 13 and 18, the sound text for 5 and 19, and the temperature text
                // otherwise. Any other kind lets the two-line helper resolve the area number
                // itself.
                sensorKind = mScenarioData.mSensorKind;
                String sensortName;
                if (sensorKind == 7) {
                    sensortName = getResources().getString(R.string.setting_into_wifi);
                } else if (sensorKind == 3 || sensorKind == 4
                        || sensorKind == 5 || sensorKind == 6
                        || sensorKind == 13 || sensorKind == 18
                        || sensorKind == 19 || sensorKind == 20) {
                    areaNo = mScenarioData.mSensorAreaNo;
                    areaName = "";
                    // Besides area 31, area 255 maps to the base-unit text in this branch.
                    if (areaNo == 31) {
                        areaName = getResources().getString(R.string.location_other);
                    } else if (areaNo == 255) {
                        areaName = getResources().getString(R.string.base_unit);
                    } else if (areaNo >= 0) {
                        areaName = mSecurityModelInterface.getLocationName(areaNo);
                    }
                    areaName = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface, "", areaName, 30, false);

                    String sensor;
                    if (sensorKind == 3 || sensorKind == 4
                            || sensorKind == 13 || sensorKind == 18) {
                        sensor = getResources().getString(R.string.setting_sensor_motion);
                    } else if (sensorKind == 5 || sensorKind == 19) {
                        sensor = getResources().getString(R.string.setting_sensor_sound);
                    } else {
                        sensor = getResources().getString(R.string.setting_sensor_temperature);
                    }
                    String sensorNameTemp = mScenarioData.getSensorName();
                    sensorNameTemp = sensorNameTemp.concat(sensor);
                    sensortName = SmartControlMultiTriggerData.makeAreaAndDeviceStr2line(mSecurityModelInterface, areaName, sensorNameTemp,
                            0);
                } else {
                    sensortName = SmartControlMultiTriggerData.makeAreaAndDeviceStr2line(mSecurityModelInterface, mScenarioData.mSensorAreaNo,
                            mScenarioData.getSensorName(), 0);
                }

                mSensorName.setText(sensortName);

                int imageID = SmartControlMultiTriggerData.getSensorImageResource(sensorKind, true);

                mSensorImg.setImageResource(imageID);
                mSensorStartTime.setText(mScenarioData.getConvertedScheduleStart());
                mSensorEndTime.setText(mScenarioData.getConvertedScheduleEnd());
                int StartTime = mScenarioData.getScheduleStartTimeBySec();
                int EndTime = mScenarioData.getScheduleEndTimeBySec();

                // The label is reset before the optional note, so repeated refreshes never append
                // the note twice.
                mSensorEndTimeText.setText(R.string.end_time);
                if (EndTime <= StartTime) {
                    mSensorEndTimeText.append("\n(");
                    mSensorEndTimeText.append(mNextDayString);
                    mSensorEndTimeText.append(")");
                }
            }
            // Only kind 20 has the dimmer section. The number shown is the stored level, which is
            // edited through the picker built in adjustDimmerBrightnessPickerDialog.
            if (mDeviceKind == 20) {
                mBrightnessDimmerValue.setText(String.valueOf(mScenarioData.getDimmerBrightness()));
                mDimmerLabel.setVisibility(View.VISIBLE);
                mDimmerLayout.setVisibility(View.VISIBLE);
            } else {
                mDimmerLabel.setVisibility(View.GONE);
                mDimmerLayout.setVisibility(View.GONE);
            }

            // Any scenario number other than 255 greys out the trigger and node fields; onClick
            // then shows a notice for them instead of the selection lists.
            if (mScenarioData.mScenarioNo != 255) {
                mSensorName.setBackgroundResource(R.color.selector_button_shape_disable);
                mNodeName.setBackgroundResource(R.color.selector_button_shape_disable);
            }

            // Adds extra vertical padding for schedule scenarios, and for sensor kind 7 on
            // displays wider than 320 pixels; 10 dp becomes 30 px at density 3.
            if (scenarioKind == 1
                    || (sensorKind == 7 && (getWindowManager().getDefaultDisplay().getWidth() > 320))) {

                float dpscale = getResources().getDisplayMetrics().density;

                mSensorName.setPadding(mSensorName.getPaddingLeft(), (int) (10 * dpscale), mSensorName.getPaddingRight(),
                        (int) (10 * dpscale));
            }

            // makeWeekStr turns the mWeek day bits into the repeat label; conflictCheck uses the
            // same helper to name the conflicting days.
            mRepeatDay.setText(SmartControlMultiTriggerData.makeWeekStr(mScenarioData.mWeek));

            int mode = mScenarioData.mMode;

            // Each checkbox mirrors one mode bit: 2 is home, 4 is away, 1 is disarm and 0x10 is
            // all day. setChecked fires onCheckedChanged when the state changes, which recomputes
            // mMode from the boxes and greys or enables the sensor time fields.
            if ((mode & 2) != 0) {
                mHomeCheckBox.setChecked(true);
            }
            if ((mode & 4) != 0) {
                mAwayCheckBox.setChecked(true);
            }
            if ((mode & 1) != 0) {
                mDisarmCheckBox.setChecked(true);
            }
            if ((mode & 0x10) != 0) {
                mAllDayCheckBox.setChecked(true);
            } else {
                mAllDayCheckBox.setChecked(false);
            }
            
            // A conflict stored under this key by another screen is shown once and then removed.
            // Otherwise, a disabled scenario is checked on entry, so its overlap is visible before
            // OK is pressed.
            ConflictInfo info = (ConflictInfo) mSecurityModelInterface.getSettingMap("SmartControlConflictInfo");

            if (null != info) {
                displayConflictInfo(info);
                mSecurityModelInterface.setSettingMap("SmartControlConflictInfo", null);
            } else if (!mScenarioData.mEnable) {
                boolean bRet = conflictCheck();
                if (bRet) {
                    displayConflictInfo(mConflictInfo);
                }
            }
        }
    }

    /**
     * Fills the thermostat layout. It shows the node label and the trigger as the arm state of its
     * trigger kind (1, 2 and 3 map to home, away and disarm; any other kind leaves the text empty
     * and the image id 0). It also greys out the fields for scenarios other than 255 and checks
     * the radio of the stored profile type.
     */
    private void settingThermostatView () {
        int imageID = 0;
        String rePeatData ="";

        int profileType = 0;

        mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface
                .getSettingMap("SmartControlData");
        // Both entries are reread from the settings map on each refresh.
        mScenarioData = (SmartControlScenarioData) mSecurityModelInterface.getSettingMap("SmartControlScenarioEdit");

        mCollaborationModelInterface.getDataDeviceInfo(mMultiTriggerData.getThermostatId());
        String NodeName = mMultiTriggerData.getDeviceName();

        String node = SmartControlMultiTriggerData.makeAreaAndDeviceStr2line(mSecurityModelInterface,"",NodeName, 27);

        mNodeName.setText(node);

        mNodeImg.setImageResource(R.drawable.title_thermostat);

        switch (mScenarioData.getTriggerKind()){
        case 1:
            rePeatData = getString(R.string.arm_at_home);
            imageID = R.drawable.sc_homearm_act;
            break;
        case 2:
            rePeatData = getString(R.string.arm_away);
            imageID = R.drawable.sc_outarm_act;
            break;
        case 3:
            rePeatData = getString(R.string.sensor_disarm);
            imageID = R.drawable.sc_disarm_act;
            break;
        }
        String sensorName = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface,"", rePeatData, 12, false);
        mSensorName.setText(sensorName);
        mSensorImg.setImageResource(imageID);

        if (mScenarioData.mScenarioNo != 255) {
            mSensorName.setBackgroundResource(R.color.selector_button_shape_disable);
            mNodeName.setBackgroundResource(R.color.selector_button_shape_disable);
        }

        // Both labels get 10 dp of top and bottom padding, converted to pixels with the display
        // density.
        float dpscale = getResources().getDisplayMetrics().density;

        mSensorName.setPadding(mSensorName.getPaddingLeft(), (int) (10 * dpscale), mSensorName.getPaddingRight(),
                (int) (10 * dpscale));

        mNodeName.setPadding(mNodeName.getPaddingLeft(), (int) (10 * dpscale), mNodeName.getPaddingRight(),
                (int) (10 * dpscale));

        // Profile types 1 to 3 select the matching radio, and any other value, including 0, is
        // treated as 1. The result is stored as the selected type, which refreshInfo sends as
        // profileType.
        profileType = mScenarioData.getProfileType();

        switch (profileType) {
        case 1:
            termostatRadioChange(true, false, false);
            break;
        case 2:
            termostatRadioChange(false, true, false);
            break;
        case 3:
            termostatRadioChange(false, false, true);
            break;
        default :
            HmdectLog.d("profileType is 0 -> change to 1");
            profileType = 1;
            termostatRadioChange(true, false, false);
            break;
        }
        mScenarioData.setSelectProfileType(profileType);
    }

    /**
     * Each profile gets two listeners. Tapping a row only changes the selected profile type and
     * its radio. The row's edit button records that profile's number and name as the one to edit,
     * stores the working copy under SmartControlScenarioEdit, and switches to the thermostat edit
     * view.
     */
    private void termostatOnClickListener() {
        mThermoEditLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setSelectProfileType(1);
                termostatRadioChange(true, false, false);
            }
        });

        mThermoEditLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setSelectProfileType(2);
                termostatRadioChange(false, true, false);
            }
        });

        mThermoEditLayout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setSelectProfileType(3);
                termostatRadioChange(false, false, true);
            }
        });

        mThermoEditBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setProfileType(1);
                mScenarioData.setProfileName((String) mThermostatText1.getText());
                mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", mScenarioData);
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_THERMOSTAT_EDIT);
            }
        });

        mThermoEditBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setProfileType(2);
                mScenarioData.setProfileName((String) mThermostatText2.getText());
                mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", mScenarioData);
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_THERMOSTAT_EDIT);
            }
        });

        mThermoEditBtn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScenarioData.setProfileType(3);
                mScenarioData.setProfileName((String) mThermostatText3.getText());
                mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", mScenarioData);
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_THERMOSTAT_EDIT);
            }
        });
    }

    /**
     * Each call site in this class passes exactly one true argument, so exactly one of the three
     * radios ends up checked.
     */
    private void termostatRadioChange(boolean bool1, boolean bool2, boolean bool3) {
        mThermoEditRadio1.setChecked(bool1);
        mThermoEditRadio2.setChecked(bool2);
        mThermoEditRadio3.setChecked(bool3);
    }

    /**
     * Dispatches by view id. Cancel restores the snapshot and leaves, and OK goes to refreshInfo.
     * Time fields open the time picker. Duration, brightness and repeat fields open custom dialogs
     * whose content is built in adjustCustomDialog. The trigger and node fields open their
     * selection lists only while the scenario number is 255.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
        case R.id.cancel:
            // Puts the snapshot back so later screens see the scenario as it was at the last
            // resume. With scenario 255, the user goes to the top screen when the node has no
            // scenarios and to the multi-trigger view otherwise; other scenarios return to their
            // list.
            mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", mScenarioDataMaster);
            if (mScenarioData.mScenarioNo == 255) {
                if (mMultiTriggerData.getScenarioTotal() == 0) {
                    releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
                } else {
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
                }

            } else {
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST);
            }
            break;
        case R.id.ok:
            refreshInfo();
            break;
        case R.id.camera_start_time:
            showTimePickerDialog(viewID, R.string.start_time);
            break;
        case R.id.record_time_sec:
        case R.id.operating_time:
            // Picks the dialog title: the power-on title by default, the recording title for the
            // camera field, and the light-on title for kinds 20 and 21 in either case.
            int strID = (R.string.power_on_duration);
            if (viewID == R.id.record_time_sec) {
                strID = (R.string.recording_duation);
            }
            if ((mDeviceKind == 20) || (mDeviceKind == 21)) {
                strID = R.string.setting_light_on_time;
            }
            showCustomDialog(new ViewManager.DialogParameter(viewID, strID, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        case R.id.record_time:
            showCustomDialog(new ViewManager.DialogParameter(viewID, R.string.recording_duation, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        case R.id.lighting_duration:
            showCustomDialog(new ViewManager.DialogParameter(viewID, R.string.setting_light_on_time, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        case R.id.brightness_value:
            brightnessSetting();
            break;
        case R.id.lighting_pattern_value:
            lightingPatternSetting();
            break;
        case R.id.other_start_time:
            showTimePickerDialog(viewID, R.string.start_time);
            break;
        case R.id.other_end_time:
            showTimePickerDialog(viewID, R.string.end_time);
            break;
        case R.id.delay_time:
            delayTimeSetting();
            break;
        case R.id.sensor_start_time:
            showTimePickerDialog(viewID, R.string.start_time);
            break;
        case R.id.sensor_end_time:
            showTimePickerDialog(viewID, R.string.end_time);
            break;
        case R.id.trigger_sensor_text:
            if (mScenarioData.mScenarioNo != 255) {
                showCustomDialog(new ViewManager.DialogParameter(viewID, R.string.dialog_title_notice,
                        R.string.change_the_trigger_notice, new ViewManager.DialogBtnParameter(R.string.ok)));
            } else {
                // dialog kind 6: trigger selection list
                showCustomDialog(new ViewManager.DialogParameter(6, R.string.select_trigger, -1,
                        new ViewManager.DialogBtnParameter(R.string.cancel)));
            }
            break;
        case R.id.node_text:
            if (mScenarioData.mScenarioNo != 255) {
                showCustomDialog(new ViewManager.DialogParameter(viewID, R.string.dialog_title_notice,
                        R.string.change_the_trigger_notice, new ViewManager.DialogBtnParameter(R.string.ok)));
            } else {
                // mSelectDeviceKind is set before dialog 5 opens. Kinds 2 and 132 both store 2,
                // kinds 20 and 21 both store 21, and other kinds keep their own value.
                mSelectDeviceKind = mDeviceKind;
                // dialog kind 5: node selection list
                switch (mDeviceKind) {
                case 2:
                case 132:
                    mSelectDeviceKind = 2;
                    showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_camera, -1,
                            new ViewManager.DialogBtnParameter(R.string.cancel)));
                    break;
                case 3:
                    showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_plug, -1,
                            new ViewManager.DialogBtnParameter(R.string.cancel)));
                    break;
                case 18:
                    showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_motion_light, -1,
                            new ViewManager.DialogBtnParameter(R.string.cancel)));
                    break;
                case 20:
                case 21:
                    mSelectDeviceKind = 21;
                    showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_smart_switch, -1,
                            new ViewManager.DialogBtnParameter(R.string.cancel)));
                    break;
                case 131:
                    showCustomDialog(new ViewManager.DialogParameter(5,
                            R.string.select_node_thermostat_title, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
                    break;
                }
            }
            break;
        case R.id.brightness_dimmer_value:
            showCustomDialog(new ViewManager.DialogParameter(viewID, R.string.brightness, -1,
                    new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        case R.id.day_of_repeat:
            // dialog kind 10: repeat day selection
            showCustomDialog(new ViewManager.DialogParameter(10, R.string.repeat, -1, new ViewManager.DialogBtnParameter(
                    R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        }
    }

    // 入力された項目の妥当性チェックを行う。
    private void refreshInfo() {
        // Validates the scenario and sends it. A conflict shows an error dialog: kind 131 uses
        // dialog 11 with its own message, and other kinds use the conflict dialog, whose button or
        // cancel shows the overlap inline. Otherwise it builds the request JSON, stores it and the
        // request code in the model, sets update mode 1 for scenario 255 and 0 for others, and
        // calls setHttpRequest.
        boolean bRet = conflictCheck();
        if (bRet) {
            if (mMultiTriggerData.getDeviceKind() != 131) {
                showCustomDialog(new ViewManager.DialogParameter(R.string.conflict, R.string.error, -1, new ViewManager.DialogBtnParameter(
                        R.string.ok)));
            } else {
                showCustomDialog(new ViewManager.DialogParameter(11, R.string.error,
                        R.string.thermostat_conflict_err_msg, new ViewManager.DialogBtnParameter(R.string.ok)));
            }
        } else {
            try {
                JSONObject data = new JSONObject();
                // Thermostat requests carry the fixed serverId 2 and scenarioKind 4, the user id
                // and the selected profile type, plus every profile in the node's list, so the
                // whole profile set is sent with each save.
                if (mMultiTriggerData.getDeviceKind() == 131) {
                    data.put("serverId", 2);
                    data.put("userId",mCollaborationModelInterface.getUserId());
                    data.put("deviceKind", 131);
                    data.put("thermostatId", mMultiTriggerData.getThermostatId());
                    data.put("thermostatName", mMultiTriggerData.getDeviceName());
                    data.put("scenarioKind", 4);
                    data.put("scenarioNo",mScenarioData.mScenarioNo);
                    data.put("enable",true);
                    data.put("triggerKind", mScenarioData.getTriggerKind());
                    data.put("profileType", mScenarioData.getSelectProfileType());
                    JSONArray profile_list = new JSONArray();
                    for (int i = 0; i < mMultiTriggerData.getProfile().size(); i++) {
                        JSONObject profile = new JSONObject();
                        profile.put("triggerKind", mMultiTriggerData.getProfile(i).triggerKind);
                        profile.put("profileType", mMultiTriggerData.getProfile(i).profileType);
                        profile.put("mode", mMultiTriggerData.getProfile(i).mode);
                        profile.put("heatSetPoint", mMultiTriggerData.getProfile(i).heatSetPoint);
                        profile.put("coolSetPoint", mMultiTriggerData.getProfile(i).coolSetPoint);
                        profile.put("status", mMultiTriggerData.getProfile(i).status);
                        profile.put("fan", mMultiTriggerData.getProfile(i).fan);
                        profile_list.put(profile);
                    }
                    data.put("profileList", profile_list);
                    data.put("units", mMultiTriggerData.getUnits());

                    mSecurityModelInterface.setSettingRequestData(data);
                    mSecurityModelInterface.setMultiTriggerEditReqCode(SecurityJsonInterface.THERMOSTAT_SCENARIO_SET);
                } else {
                    // Device requests take the times from getScheduleStart and getScheduleEnd, and
                    // enable is sent as true whatever mEnable holds.
                    data.put("scenarioNo", mScenarioData.mScenarioNo);
                    data.put("scenarioKind", mScenarioData.mScenarioKind);
                    data.put("deviceNo", mMultiTriggerData.getDeviceNo());
                    data.put("sensorNo", mScenarioData.mSensorNo);
                    data.put("sensorKind", mScenarioData.mSensorKind);

                    data.put("startingTime", mScenarioData.getScheduleStart());
                    data.put("endingTime", mScenarioData.getScheduleEnd());

                    data.put("operatingTime", mScenarioData.mOperatingTime);
                    data.put("mode", mScenarioData.mMode);
                    data.put("week", mScenarioData.mWeek);
                    data.put("enable", true);

                    // Newer fields are added only when the interface version reaches the matching
                    // constant. From 201510 the delay is always added, and the lighting pattern
                    // and brightness only for kind 18; from 201603 the dimmer level is added for
                    // kind 20.
                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
                        data.put("entryDelayTimer", mScenarioData.getDelayTime());
                        if (mDeviceKind == 18) {
                            data.put("lightingPattern", mScenarioData.getLightingPattern());
                            data.put("brightness", mScenarioData.getBrightness());
                        }
                    }
                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
                        if (mDeviceKind == 20) {
                            data.put("dimmerBrightness", mScenarioData.getDimmerBrightness());
                        }
                    }
                    mSecurityModelInterface.setSettingRequestData(data);
                    mSecurityModelInterface.setMultiTriggerEditReqCode(SecurityJsonInterface.DEVICE_UPDATE_SCENARIO);
                }
                if (mScenarioData.mScenarioNo == 255) {
                    mSecurityModelInterface.setScenarioUpDateMode(1);
                } else {
                    mSecurityModelInterface.setScenarioUpDateMode(0);
                }
                setHttpRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a button press in a custom dialog, keyed by the same kind value that opened it.
     * Kinds are small numbers for the list and notice dialogs and resource ids for the others.
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        switch (kind) {
        case R.string.conflict:
            // Shows the overlap stored by conflictCheck on the form itself once the conflict
            // dialog is closed.
            displayConflictInfo(mConflictInfo);
            break;
        case R.string.error:
            dialog.dismiss();
            // After a communication error, if the resource lock is held, a resource-control
            // request with code 6 and the top screen as target is made while a progress dialog
            // shows.
            if (mSecurityResourceControl.isResourceLock()) {
                SecurityResourceControl mSrc = SecurityResourceControl.getInstance();
                try {
                    mSrc.requestSecurityResourceControl(6,
                            VIEW_ITEM.START_HOMESECURITY_TOP);
                    vm.showProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        case 5:
        case 6:
            // The only button on the selection lists is cancel, so pressing it leaves the screen:
            // to the top screen when the node has no scenarios, otherwise to the multi-trigger
            // view.
            if (mMultiTriggerData.getScenarioTotal() == 0) {
                releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
            } else {
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
            }
            break;
        case 8:
            // The neutral button finishes this activity and lets screenTransit continue with the
            // trigger chosen in onItemClick; any other button leaves the same way cancel does.
            if(which == DialogInterface.BUTTON_NEUTRAL ){
                finish();
                screenTransit(false, mTriggerData);
            }else{
                if (mMultiTriggerData.getScenarioTotal() == 0) {
                    releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
                } else {
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
                }
            }
            break;
        case 14:
            showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_camera, -1,
                    new ViewManager.DialogBtnParameter(R.string.cancel)));
            break;
        case 10:
            // Only the neutral button commits the day choice into mWeek through selectedDayOfWeek;
            // the label is then rebuilt from the stored bits.
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                selectedDayOfWeek(mScenarioData);
                mRepeatDay.setText(SmartControlMultiTriggerData.makeWeekStr(mScenarioData.mWeek));
            }
            break;
        case R.id.record_time:
        case R.id.record_time_sec:
        case R.id.operating_time:
            // Focus is cleared first, so a value being typed into a picker is taken before the
            // getValue reads below.
            if(mNumberPicker[MIN] != null) mNumberPicker[MIN].clearFocus();
            if(mNumberPicker[SEC] != null) mNumberPicker[SEC].clearFocus();
            if(mNumberPicker[HOUR] != null) mNumberPicker[HOUR].clearFocus();

            int sec = 0;
            int minPicker = 0;
            int secPicker = 0;
            if(mNumberPicker[MIN] != null) minPicker =  mNumberPicker[MIN].getValue();
            if(mNumberPicker[SEC] != null) secPicker =  mNumberPicker[SEC].getValue();
            // The camera second picker has six entries shown as 0 to 50, so its index is
            // multiplied by 10. Minute 2 with index 3 gives 120 + 30 = 150 s.
            if((mDeviceKind == 2) || (mDeviceKind == 132)){
                if (kind == R.id.record_time_sec) {
                    secPicker =  secPicker * 10;                            
                }
            }
            int hourPicker = 0;
            if(mNumberPicker[HOUR] != null) hourPicker =  mNumberPicker[HOUR].getValue();

            sec =  hourPicker * 60 *  60;
            sec +=  minPicker * 60;
            sec +=  secPicker;

            // A total of zero is dropped without changing the scenario and without passing the
            // click on to the base class.
            if (sec == 0) {
                return;
            }
            // The cap is 900 s for the record-length field and for camera kinds, and 86400 s
            // otherwise; an hour picker at 24 gives 86400, exactly the cap.
            if (kind == R.id.record_time) {
                if (sec > 900) {
                    sec = 900;
                }
            } else {
                if((mDeviceKind == 2) || (mDeviceKind == 132)){
                    if (sec > 900) {
                        sec = 900;
                    }
                } else {
                    if (sec > 86400) {
                        sec = 86400;
                    }
                }           
            }

            // Record length goes to the schedule time, and the other two fields go to the link
            // time; each label is rebuilt from the stored value.
            if (kind == R.id.record_time) {
                String timeStringMin = SmartControlScenarioData.getTimeStr(sec, MIN, MIN);
                mScenarioData.setScheduleTimeBySec(sec);
                mRecordTime.setText(timeStringMin);
            } else if (kind == R.id.record_time_sec) {
                String timeStringSec = SmartControlScenarioData.getTimeStr(sec);
                mScenarioData.setLinkTime(sec);
                mRecordTimeSec.setText(timeStringSec);
            } else {
                String timeStringHour;
                if (mDeviceKind == 2) {
                    timeStringHour = SmartControlScenarioData.getTimeStr(sec);
                } else {
                    timeStringHour = SmartControlScenarioData.getTimeStr(sec, SEC, SEC);                    
                }
                mScenarioData.setLinkTime(sec);
                mOperatingTime.setText(timeStringHour);
            }
            super.onCustomDialogClick(dialog, which, kind, btnPram);
            break;
        case R.id.lighting_duration:
            // Adds minutes and 5-second steps: minute 1 with index 6 gives 60 + 30 = 90 s. A bare
            // 5 s is raised to 10, and a total of 0 is stored as it is.
            int durationSec = mLightDurationMin.getValue() * 60;
            durationSec += mLightDurationSec.getValue() * 5;
            if (durationSec == 5) {
                durationSec = 10;
            }
            mScenarioData.setLinkTime(durationSec);
            mLightingDuration.setText(mScenarioData.getLightingDurationStr());
            break;
        case R.id.brightness_dimmer_value:
            // Turns the picker index back into a level. The list runs from 7 down to 1 and
            // mSwitchMaxIndex is 6, so index 0 gives 7 and index 6 gives 1.
            int dimmer = mSwitchMaxIndex - mPickerDimmer.getValue() + 1;
            mScenarioData.setDimmerBrightness(dimmer);
            mBrightnessDimmerValue.setText(String.valueOf(mScenarioData.getDimmerBrightness()));
            break;
        case 9:
        case 13:
            // On the OK of a notice, the suppression flag is saved if dialog 9's box is ticked,
            // and then the scenario list of the node stored by onItemClick is requested; its reply
            // reaches refleshViewReal, which opens the trigger list. Any other button leaves the
            // screen the same way cancel does.
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                if (kind == 9 && mNoticeCheckBox != null) {
                    if (mNoticeCheckBox.isChecked()) {
                        mDontShowNotice = 1;
                        SecuritySettingsUtility.setInt(getContentResolver(),
                                "smartcontrol_motionlight_notice_checked",
                                mDontShowNotice);
                    }
                }
                SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface. getSettingMap("SmartControlData");
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("deviceNo", nodeData.getDeviceNo());

                    mSecurityModelInterface.setSettingRequestData(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                vm.showProgressDialog();
                vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
            } else {
                if (mMultiTriggerData.getScenarioTotal() == 0) {
                    releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
                } else {
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
                }
            }
            break;
        }
    }

    /**
     * Cancelling the conflict dialog still shows the overlap on the form. Cancelling a selection
     * or notice dialog leaves the screen the same way as its cancel button. The base class is
     * called afterwards in every case.
     */
    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        switch (kind) {
        case R.string.conflict:
            displayConflictInfo(mConflictInfo);
            break;
        case 5:
        case 6:
        case 8:
        case 9:
        case 13:
            if (mMultiTriggerData.getScenarioTotal() == 0) {
                releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
            } else {
                vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
            }
            break;
        }
        super.onCustomDialogCancel(dialog, kind);
    }

    /**
     * Opens a time picker, seeded with the stored end time for the two end fields and with the
     * start time otherwise. The chosen time is written to the scenario according to the field, and
     * the end pickers show a next-day hint that follows the spinner as it moves.
     */
    private void showTimePickerDialog(final int viewID, int textID) {
        CustomizedTimePickerDialog.OnTimeSetListener TimeSetListener = new CustomizedTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                switch (viewID) {
                case R.id.camera_start_time:
                    mScenarioData.setScheduleStartVal(mDeviceKind,hourOfDay, minute, 0);
                    mCameraStartTime.setText(mScenarioData.getConvertedScheduleStart());
                    break;

                case R.id.other_start_time:
                    mScenarioData.setScheduleStartVal(mDeviceKind,hourOfDay, minute, 0);
                    mOtherStartTime.setText(mScenarioData.getConvertedScheduleStart());
                    int StartTime = mScenarioData.getScheduleStartTimeBySec();
                    int EndTime = mScenarioData.getScheduleEndTimeBySec();
                    // The end index is relabelled after each change, because moving either end can
                    // change whether the range crosses midnight.
                    mOtherEndTimeIndex.setText(R.string.end_time);
                    if (EndTime <= StartTime) {
                        mOtherEndTimeIndex.append("\n(");
                        mOtherEndTimeIndex.append(mNextDayString);
                        mOtherEndTimeIndex.append(")");
                    }
                    break;

                case R.id.other_end_time:
                    mScenarioData.setScheduleEndVal(hourOfDay, minute, 0);
                    mOtherEndTime.setText(mScenarioData.getConvertedScheduleEnd());

                    StartTime = mScenarioData.getScheduleStartTimeBySec();
                    EndTime = mScenarioData.getScheduleEndTimeBySec();
                    mOtherEndTimeIndex.setText(R.string.end_time);
                    if (EndTime <= StartTime) {
                        mOtherEndTimeIndex.append("\n(");
                        mOtherEndTimeIndex.append(mNextDayString);
                        mOtherEndTimeIndex.append(")");
                    }
                    break;

                case R.id.sensor_start_time:
                    // Sensor time edits switch mScenarioKind to 3 and pass 3 to the start setter,
                    // where the other fields pass the device kind.
                    mScenarioData.mScenarioKind = 3;
                    mScenarioData.setScheduleStartVal(3, hourOfDay, minute, 0);
                    mSensorStartTime.setText(mScenarioData.getConvertedScheduleStart());
                    StartTime = mScenarioData.getScheduleStartTimeBySec();
                    EndTime = mScenarioData.getScheduleEndTimeBySec();
                    mSensorEndTimeText.setText(R.string.end_time);
                    if (EndTime <= StartTime) {
                        mSensorEndTimeText.append("\n(");
                        mSensorEndTimeText.append(mNextDayString);
                        mSensorEndTimeText.append(")");
                    }
                    break;

                case R.id.sensor_end_time:
                    mScenarioData.mScenarioKind = 3;
                    mScenarioData.setScheduleEndVal(hourOfDay, minute, 0);
                    mSensorEndTime.setText(mScenarioData.getConvertedScheduleEnd());
                    StartTime = mScenarioData.getScheduleStartTimeBySec();
                    EndTime = mScenarioData.getScheduleEndTimeBySec();
                    mSensorEndTimeText.setText(R.string.end_time);
                    if (EndTime <= StartTime) {
                        mSensorEndTimeText.append("\n(");
                        mSensorEndTimeText.append(mNextDayString);
                        mSensorEndTimeText.append(")");
                    }
                    break;
                }
            }
        };

        int hourOfDay, minute;
        if (viewID == R.id.other_end_time || viewID == R.id.sensor_end_time) {
            hourOfDay = mScenarioData.getScheduleEndHourVal();
            minute = mScenarioData.getScheduleEndMinuteVal();
        } else {
            hourOfDay = mScenarioData.getScheduleStartHourVal();
            minute = mScenarioData.getScheduleStartMinuteVal();
        }

        CustomizedTimePickerDialog timePickerDialog = new CustomizedTimePickerDialog(this, TimeSetListener, hourOfDay,
                minute, SecurityModelInterface.is24HourDisplay());
        timePickerDialog.setTitle(textID);
        timePickerDialog.show();
        
        // The next-day hint applies only to end pickers; start pickers hide it.
        final TextView tv = (TextView) timePickerDialog.findViewById(R.id.next_day);
        if((viewID != R.id.sensor_end_time) && (viewID != R.id.other_end_time)) {
            tv.setVisibility(View.GONE);
        } else {
            // The start is captured when the dialog opens, so the hint compares against that fixed
            // value. With a start of 79200 s, an end of 06:00 (21600 s) shows the hint and 23:30
            // (84600 s) hides it.
            final int startSec = mScenarioData.getScheduleStartTimeBySec();
            int endSec = (hourOfDay * 60 * 60) + (minute * 60);
            if (endSec <= startSec) {
                tv.setVisibility(View.VISIBLE);
            }
            
            timePickerDialog.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {            
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    int endSec = (hourOfDay * 60 * 60) + (minute * 60);
                    if (endSec <= startSec) {
                        tv.setVisibility(View.VISIBLE);
                    }  else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        // Leaves a single confirm button labelled OK; the negative button is hidden.
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.ok));
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * Builds the content of each custom dialog before it is created. Duration pickers are seeded
     * from the link time, or from the schedule time for the record-length field. An unknown kind
     * is logged and gets no custom content.
     */
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        switch (kind) {
        case 5:
            adjustSelectNodeDialog(kind, adb);
            break;
        case 6:
            SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface
                    .getSettingMap("SmartControlData");
            adjustSelectTriggerDialog(kind, adb, nodeData);
            break;
        case 9:
        case 13:
            adjustNoticeDialog(kind, adb);
            break;
        case 10:
            adjustSelectRepeatDialog(kind, adb, mScenarioData);
            break;
        case R.string.conflict:
            adjustConflictDialog(kind, adb);
            break;
        case R.id.operating_time:
        case R.id.record_time_sec:
            adjustSchedulePickerDialog(kind, adb, mScenarioData.getLinkTime());
            break;
        case R.id.record_time:
            adjustSchedulePickerDialog(kind, adb, mScenarioData.getScheduleTimeBySec());
            break;
        case R.id.lighting_duration:
            adjustLightingDurationPickerDialog(adb);
            break;
        case R.id.brightness_dimmer_value:
            adjustDimmerBrightnessPickerDialog(adb);
            break;
        default:
            HmdectLog.e("invalid dialog kind:" + kind);
            break;
        }
    }

    /**
     * Inflates a duration picker and seeds it from sec. Camera kinds get minutes 0 to 15 and
     * seconds in 10-second steps; other kinds get hours 0 to 24 with minutes and seconds 0 to 59.
     * The record-length field gets whole minutes 1 to 15 only. The listeners keep totals in range
     * and disable mNumberPickerButton while the total is zero.
     */
    private void adjustSchedulePickerDialog(int kind, AlertDialog.Builder adb, int sec) {
        LayoutInflater inflaterNum = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = null;

        switch (kind) {
        case R.id.record_time_sec:
        case R.id.operating_time:
            // Drops whole hours, and the hour picker below reads sec directly. For non-camera
            // kinds, 3725 s gives hour 1, minute 2 and second 5.
            int min = sec % 3600;

            view = inflaterNum.inflate(R.layout.dialog_number_picker_multi_trigger_hour2, null);
            mNumberPicker[MIN] = (NumberPicker) view.findViewById(R.id.number_picker_min);
            mNumberPicker[SEC] = (NumberPicker) view.findViewById(R.id.number_picker_sec);
            mNumberPicker[HOUR] = (NumberPicker) view.findViewById(R.id.number_picker_hour);
            if ((mDeviceKind == 2) || (mDeviceKind == 132)) {
                TextView hour = (TextView) view.findViewById(R.id.number_picker_hour_text);
                hour.setVisibility(View.GONE);
                
                mNumberPicker[HOUR].setVisibility(View.GONE);
                
                TextView hourSeparator = (TextView) view.findViewById(R.id.number_picker_hour_separator);
                hourSeparator.setVisibility(View.GONE);
                
                // round up to a multiple of 10 seconds, at most 15 minutes
                if(min % 10 > 0) {
                    min = ((min + 9 ) / 10) * 10;
                    if (min > 900){
                        min = 900;
                    }
                }

                // Example: 125 s is rounded up to 130, giving minute 130 / 60 = 2 and second index
                // (130 % 60) / 10 = 1, which shows as 2:10.
                int displaySec = min % 60;
                displaySec = displaySec / 10;

                mNumberPicker[MIN].setMaxValue(15);
                mNumberPicker[MIN].setMinValue(0);
                mNumberPicker[MIN].setValue(min / 60);
                // At 15 minutes the seconds are forced to 0 and locked, holding the total at 900
                // s. At 0 minutes the button is enabled only if the seconds index is not zero.
                mNumberPicker[MIN].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (newVal ==  15) {
                            mNumberPicker[SEC].setValue(0);
                            mNumberPicker[SEC].setEnabled(false);
                            mNumberPickerButton.setEnabled(true);
                        } else {
                            mNumberPicker[SEC].setEnabled(true);
                            if (newVal == 0) {
                                if(mNumberPicker[SEC].getValue() == 0) {
                                    mNumberPickerButton.setEnabled(false);                                    
                                } else {
                                    mNumberPickerButton.setEnabled(true);                                                                        
                                }
                            } else {
                                mNumberPickerButton.setEnabled(true);
                            }
                        }
                    }
                });
                // Shows the labels 0 to 50 for indices 0 to 5; onCustomDialogClick multiplies the
                // picked index by 10.
                String[] values = {"0","10","20","30","40","50"};
                mNumberPicker[SEC].setDisplayedValues(values);
                // Opening at 15 minutes locks the seconds from the start, as the minute listener
                // does when 15 is picked later.
                if (min / 60  ==  15) {
                    mNumberPicker[SEC].setEnabled(false);
                }
                mNumberPicker[SEC].setMinValue(0);
                mNumberPicker[SEC].setMaxValue(5);
                mNumberPicker[SEC].setValue(displaySec);
                mNumberPicker[SEC].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if ((newVal ==  0)) {
                            if(mNumberPicker[MIN].getValue() == 0) {
                                mNumberPickerButton.setEnabled(false);                                    
                            }else{
                                mNumberPickerButton.setEnabled(true);                                                                        
                            }
                        } else {
                            mNumberPickerButton.setEnabled(true);
                        }
                    }
                });

            } else {
                // Hour 24 locks minutes and seconds at zero, so the longest value is exactly 86400
                // s; opening at 24 hours locks them from the start.
                mNumberPicker[HOUR].setMinValue(0);
                mNumberPicker[HOUR].setMaxValue(24);
                mNumberPicker[HOUR].setValue(sec / 3600);
                if(sec / 3600  == 24){
                    mNumberPicker[MIN].setEnabled(false);
                    mNumberPicker[SEC].setEnabled(false);
                }
                mNumberPicker[HOUR].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (newVal == 24) {
                            mNumberPicker[MIN].setValue(0);
                            mNumberPicker[MIN].setEnabled(false);
                            mNumberPicker[SEC].setValue(0);
                            mNumberPicker[SEC].setEnabled(false);
                            mNumberPickerButton.setEnabled(true);
                        } else {
                            mNumberPicker[SEC].setEnabled(true);
                            mNumberPicker[MIN].setEnabled(true);
                            if (newVal == 0) {
                                if ((mNumberPicker[MIN].getValue() == 0 ) && (mNumberPicker[SEC].getValue() == 0)) {
                                    mNumberPickerButton.setEnabled(false);                                    
                                } else {
                                    mNumberPickerButton.setEnabled(true);                                                                        
                                }
                            } else {
                                mNumberPickerButton.setEnabled(true);
                            }
                        }
                    }
                });

                mNumberPicker[MIN].setMinValue(0);
                mNumberPicker[MIN].setMaxValue(59);
                // Minutes and seconds come from the remainder after whole hours, so 3725 s opens
                // at minute 2 and second 5.
                mNumberPicker[MIN].setValue(min / 60);
                mNumberPicker[MIN].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (newVal ==  0) {
                            if ((mNumberPicker[HOUR].getValue() == 0) && (mNumberPicker[SEC].getValue() == 0)) {
                                mNumberPickerButton.setEnabled(false);                                                                        
                            } else {
                                mNumberPickerButton.setEnabled(true);                                                                        
                            }
                        } else {
                            mNumberPickerButton.setEnabled(true);
                        }
                    }
                });

                mNumberPicker[SEC].setMinValue(0);
                mNumberPicker[SEC].setMaxValue(59);
                mNumberPicker[SEC].setValue(min % 60);
                mNumberPicker[SEC].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (newVal ==  0) {
                            if ((mNumberPicker[HOUR].getValue() == 0) && (mNumberPicker[MIN].getValue() == 0)) {
                                mNumberPickerButton.setEnabled(false);                                                                        
                            } else {
                                mNumberPickerButton.setEnabled(true);                                                                        
                            }
                        } else {
                            mNumberPickerButton.setEnabled(true);            
                        }
                    }
                });
            }
            break;
        case R.id.record_time:
            view = inflaterNum.inflate(R.layout.dialog_number_picker_multi_trigger_minute, null);
            mNumberPicker[MIN] = (NumberPicker) view.findViewById(R.id.number_picker_min);
            mNumberPicker[SEC] = (NumberPicker) view.findViewById(R.id.number_picker_sec);
            // Record length is whole minutes from 1 to 15; the second picker and its label are
            // hidden, so the total is the minutes times 60.
            mNumberPicker[MIN].setMinValue(1);
            mNumberPicker[MIN].setMaxValue(15);
            mNumberPicker[MIN].setValue(sec / 60);

            mNumberPicker[SEC].setVisibility(View.GONE);
            View vSec = view.findViewById(R.id.number_picker_sec_text);
            vSec.setVisibility(View.GONE);
            break;
        default:
            // An unexpected kind still gets a layout, so adb.setView below has a view to set.
            view = inflaterNum.inflate(R.layout.dialog_number_picker_multi_trigger_minute, null);
            HmdectLog.e("invalid dialog kind:" + kind);
            break;
        }
        adb.setView(view);
    }

    /**
     * Shows the overlap from mConflictInfo, so it relies on conflictCheck having found one. The
     * sentence uses the recording-overlap text for schedule scenarios and the operating-overlap
     * text for the rest.
     */
    private void adjustConflictDialog(int kind, AlertDialog.Builder adb) {
        LayoutInflater inflaterTri = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflaterTri.inflate(R.layout.dialog_multi_trigger_conflict_message, null);

        TextView sentencetxt = (TextView) view.findViewById(R.id.sentence);
        Context context = ModelInterface.getInstance().getAppContext();
        sentencetxt.setText((mScenarioData.mScenarioKind == 1) ? context
                .getString(R.string.recording_overlap_message) : context.getString(R.string.operating_overlap_message));

        TextView timeTxt = (TextView) view.findViewById(R.id.time);
        timeTxt.setText(mConflictInfo.mConflictTimeStr);

        TextView repeatTxt = (TextView) view.findViewById(R.id.repeat);
        repeatTxt.setText(mConflictInfo.mConflictRepeatStr);
        TextView modeTxt = (TextView) view.findViewById(R.id.mode);
        modeTxt.setText(mConflictInfo.mConflictModeStr);

        adb.setView(view);
    }

    /**
     * Builds a one-column picker by hiding the minute picker and both labels and reusing the
     * second picker. Its labels run from 7 down to 1, and the stored level selects the starting
     * index.
     */
    private void adjustDimmerBrightnessPickerDialog(AlertDialog.Builder adb) {
        LayoutInflater inflaterNum = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflaterNum.inflate(R.layout.dialog_number_picker, null);
        NumberPicker pickerMin = (NumberPicker) view.findViewById(R.id.number_picker_min);
        TextView textPickerMin = (TextView) view.findViewById(R.id.number_picker_min_text);
        TextView textPickerSec = (TextView) view.findViewById(R.id.number_picker_sec_text);
        mPickerDimmer = (NumberPicker) view.findViewById(R.id.number_picker_sec);
        pickerMin.setVisibility(View.GONE);
        textPickerMin.setVisibility(View.GONE);
        textPickerSec.setVisibility(View.GONE);
        String[] valuesData = { "7", "6", "5", "4", "3", "2", "1" };
        mSwitchMaxIndex = valuesData.length - 1;
        mPickerDimmer.setDisplayedValues(valuesData);
        mPickerDimmer.setMaxValue(mSwitchMaxIndex);
        mPickerDimmer.setMinValue(0);
        int dimmerIndex = mSwitchMaxIndex;
        // Parses each label to find the index whose number equals the stored level, so level 5
        // gives index 2; a level not in the list keeps the last index, which shows as 1.
        for (int i = 0; i < valuesData.length; i++){
            if (Integer.parseInt(valuesData[i]) == mScenarioData.getDimmerBrightness()) {
                dimmerIndex = i;
                break;
            }
        }
        mPickerDimmer.setValue(dimmerIndex);

        adb.setView(view);
    }
    
    /**
     * Runs once the dialog exists, and lets every custom dialog be cancelled by a touch outside
     * it. List dialogs are resized. The repeat dialog also keeps its neutral button and then falls
     * through, so every kind except 5 and 6 stores its negative button as mNumberPickerButton.
     */
    @Override
    public void accessCustomDialog(int kind, AlertDialog ad) {

        ad.setCanceledOnTouchOutside(true);
        switch (kind) {
        case 5:
        case 6:
            resizeListDialog(kind, ad);
            break;
        case 10:
            mRepeatOkButton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
            resizeListDialog(kind, ad);
            // falls through
        default:
            mNumberPickerButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
            break;
        }
    }

    /**
     * Lets the base class handle the reply first, then posts the remaining work through mHandler.
     * Only status 200 with a body is handled.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqResult == 200 && jObj != null) {
                    // The two list replies are cached before refleshViewReal runs, because
                    // onItemClick reads them back under these keys once a trigger is chosen.
                    try {
                        if (reqCode == SecurityJsonInterface.DEVICE_GET_SCENARIO_LIST) {
                            mSecurityModelInterface.setSettingMap("SmartControlScenario", jObj);
                        } else if (reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET) {
                            mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", jObj);
                        }
                        refleshViewReal(reqCode, reqResult, jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * For save requests, success stores the returned object under the matching key and moves on.
     * Scenario 255 goes to the multi-trigger view, after SmartControlNode is cleared for a
     * thermostat save, and other scenarios return to their list. For list requests the trigger
     * selection dialog opens; this is the step after a node is chosen in onItemClick.
     */
    private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {
        switch (reqCode) {
        case SecurityJsonInterface.DEVICE_UPDATE_SCENARIO:
        case SecurityJsonInterface.THERMOSTAT_SCENARIO_SET:
            int Rresult = obj.getInt("result");
            if (Rresult ==  SecurityJsonInterface.SUCCESS) {
                if(reqCode == SecurityJsonInterface.DEVICE_UPDATE_SCENARIO){
                    mSecurityModelInterface.setSettingMap("SmartControlScenario", obj);
                } else {
                    mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", obj);
                }
                if (mScenarioData.mScenarioNo == 255) {
                    if (reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_SET) {
                        mSecurityModelInterface.setSettingMap("SmartControlNode", null);
                    }
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
                } else {
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST);
                }

            } else if (Rresult ==  SecurityJsonInterface.ERR_MULTITRIGGER_PROCESSING) {//"620": "Scenario is already running"
                HmdectLog.e("invalid response received:" + Rresult);
                // The already-running result shows an alert that carries the scenario list view as
                // its target.
                showAlert(new ViewManager.DialogParameter(R.string.setting_error, R.string.scenario_running, VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST));
            } else {
                // Other result codes show an error dialog with the request and result codes in its
                // text; its button is handled under R.string.error in onCustomDialogClick.
                String msg = ModelInterface.getInstance().getAppContext().getResources()
                        .getString(R.string.setting_communication_error)
                        + "\n" + "Request:" + reqCode + "\n" + "Result Error:" + Rresult + " (BBIC error)";
                showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_error, msg, new ViewManager.DialogBtnParameter(
                        R.string.ok)));
            }
            break;
        case SecurityJsonInterface.DEVICE_GET_SCENARIO_LIST:
        case SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET:
            showCustomDialog(new ViewManager.DialogParameter(6, R.string.select_trigger, -1,
                    new ViewManager.DialogBtnParameter(R.string.cancel)));
            break;
        }
    }

    /**
     * Back restores the snapshot into the settings map for every scenario. Only scenario 255
     * navigates here and consumes the key; other scenarios fall through to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", mScenarioDataMaster);
            if (mScenarioData.mScenarioNo == 255) {
                if (mMultiTriggerData.getScenarioTotal() == 0) {
                    releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
                } else {
                    vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
                }

                return true;
            }
            break;
        }
        return super.onKeyUp(keyCode, event);
    }

    // 時間の範囲が一致した場合
    public static Boolean isOverlap(int start1, int end1, int start2, int end2) {
        // Ranges are in seconds of the day, and a range whose end is not after its start gets
        // 86400 s added to the end, so it runs into the next day. Two ranges overlap when each
        // starts before the other ends: 22:00–02:00 (79200–93600) and 23:00–23:30 (82800–84600)
        // overlap, while 10:00–11:00 and 11:00–12:00 only touch and do not.
        if (start2 >= end2) {
            end2 += 60 * 60 * 24;
        }

        if (start1 >= end1) {
            end1 += 60 * 60 * 24;
        }

        return ((start1 < end2) && (start2 < end1)) ? true : false;
    }

    /**
     * Compares two lists from getPeriodArray day by day. Each non-empty part of src is tested
     * against the other day's first part and then its second part, and any strict overlap sets bit
     * i of mConflictedDay. Other-side parts marked -1 fail the test for any start of zero or more.
     * The start and end record the later start and the earlier end, and each later match
     * overwrites them.
     */
    public static ConflictedDay detectConflict(ArrayList<Period> src, ArrayList<Period> other) {
        ConflictedDay result = new ConflictedDay();

        for (int i = 0; i < src.size(); i++) {
            Period srcPd = src.get(i);
            Period otherPd = other.get(i);

            if (srcPd.mStart1 != -1) {
                int start = srcPd.mStart1;
                int end = srcPd.mEnd1;
                // Example: src 10:00–12:00 (36000–43200) against 11:00–13:00 (39600–46800)
                // overlaps, giving a start of 39600 and an end of 43200.
                if ((start < otherPd.mEnd1) && (otherPd.mStart1 < end)) {
                        result.mConflictedDay |= (1 << i);
                        result.mStartTime = start < otherPd.mStart1 ? otherPd.mStart1 : start;
                        result.mEndTime = end < otherPd.mEnd1 ? end : otherPd.mEnd1;
                } else if ((start < otherPd.mEnd2) && (otherPd.mStart2 < end)) {
                        result.mConflictedDay |= (1 << i);
                        result.mStartTime = start < otherPd.mStart2 ? otherPd.mStart2 : start;
                        result.mEndTime = end < otherPd.mEnd2 ? end : otherPd.mEnd2;
                }
            }
            
            // The evening part is tested separately, so a day can match through either part, and
            // the recorded window comes from whichever part matched last.
            if (srcPd.mStart2 != -1) {
                int start = srcPd.mStart2;
                int end = srcPd.mEnd2;
                if ((start < otherPd.mEnd1) && (otherPd.mStart1 < srcPd.mEnd2)) {
                        result.mConflictedDay |= (1 << i);
                        result.mStartTime = start < otherPd.mStart1 ? otherPd.mStart1 : start;
                        result.mEndTime =  end < otherPd.mEnd1 ? end : otherPd.mEnd1;
                } else if ((start < otherPd.mEnd2) && (otherPd.mStart2 < end)) {
                        result.mConflictedDay |= (1 << i);
                        result.mStartTime = start < otherPd.mStart2 ? otherPd.mStart2 : start;
                        result.mEndTime = end < otherPd.mEnd2 ? end : otherPd.mEnd2;
                }
            }
        }
        return result;
    }

    /**
     * The all-day box sets or clears bit 0x10 directly and disables the sensor time fields while
     * the bit is set. Any arm-mode box rebuilds mode from all four boxes; when home, away and
     * disarm are all unchecked, OK is disabled and mMode keeps its last valid value. Example: home
     * and disarm checked with all-day off gives 2 | 1 = 3.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.allday_check_box:
            if (mAllDayCheckBox.isChecked()) {
                mScenarioData.mMode |= 0x10;
                mSensorStartTimeText.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mSensorEndTimeText.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mSensorStartTime.setEnabled(false);
                mSensorEndTime.setEnabled(false);
            } else {
                mScenarioData.mMode &= ~0x10;
                mSensorStartTimeText.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mSensorEndTimeText.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mSensorStartTime.setEnabled(true);
                mSensorEndTime.setEnabled(true);
            }
            break;        
        case R.id.home_check_box:
        case R.id.away_check_box:
        case R.id.disarm_check_box:
            int mode = 0;
            if (mHomeCheckBox.isChecked()) {
                mode |= 2;
            }
            if (mAwayCheckBox.isChecked()) {
                mode |= 4;
            }
            if (mDisarmCheckBox.isChecked()) {
                mode |= 1;
            }
            if (mAllDayCheckBox.isChecked()) {
                mode |= 0x10;
            }
            // at least one of home / away / disarm must be selected
            if ((mode & 0x0007) == 0) {
                mOk.setEnabled(false);
            } else {
                mOk.setEnabled(true);
                mScenarioData.mMode = mode;
            }
            break;
        }
    }

    /**
     * The result of detectConflict: bit i is set for each day index i that overlaps, and the times
     * are the seconds of day of the last overlap found.
     */
    public static class ConflictedDay {

        public int mConflictedDay = 0;
        public int mStartTime = 0;
        public int mEndTime = 0;

        ConflictedDay(){};
    }

    /**
     * The display strings for one conflict (its time range, its days and its shared modes), shown
     * both inline and in the conflict dialog.
     */
    public static class ConflictInfo {

        public String mConflictTimeStr;
        public String mConflictRepeatStr;
        public String mConflictModeStr;

        ConflictInfo(String time, String repeat, String mode){
            mConflictTimeStr = time;
            mConflictRepeatStr = repeat;
            mConflictModeStr = mode;
        }
    }

    /**
     * Holds up to two ranges in seconds for one day, because an overnight schedule fills the end
     * of one day and the start of the next; -1 in both ends of a part marks that part as absent.
     */
    public static class Period {

        public int mStart1; // carry-over from the previous day (or the whole period)
        public int mEnd1;
        public int mStart2; // part that runs until midnight
        public int mEnd2;
        Period(int s1, int e1, int s2, int e2){mStart1=s1; mEnd1=e1; mStart2=s2; mEnd2=e2;};
    }

    /**
     * Expands a daily schedule into seven Periods, one for each of week bits 0 to 6. When the
     * start is before the end, each selected day gets the range in its first part. Otherwise the
     * range runs past midnight: each selected day gets start to 86400 in its second part, and the
     * following day gets 0 to end in its first part. A start equal to the end takes this path too
     * and so covers 24 hours.
     */
    public static ArrayList<Period> getPeriodArray(int start, int end, int week) {
        ArrayList<Period> PeriodArr = new ArrayList<Period>();
        int prev_start = -1;
        int prev_end = -1;

        for (int j = 0; j < 7; j++) {
            // Trace for 22:00–02:00 (79200, 7200) on bits 0 and 6. Day 0 gets (-1,-1,79200,86400)
            // and passes (0,7200) on, day 1 gets (0,7200,-1,-1), days 2 to 5 are empty, and day 6
            // gets (-1,-1,79200,86400).
            if((1 << j & week) != 0 ) {
                if (start < end ) {
                    PeriodArr.add(new Period(start, end, -1, -1));
                    prev_start = -1; prev_end = -1;
                } else  {
                    PeriodArr.add(new Period(prev_start, prev_end, start, 60*60*24));
                    prev_start = 0; prev_end = end;
                }
            } else {
                PeriodArr.add(new Period(prev_start, prev_end, -1, -1));
                prev_start = -1; prev_end = -1;
            }
        }

        // Day 6 carries over into day 0, which the loop filled earlier. So day 0 is rewritten with
        // the carried part (0, end) and keeps its own evening part when bit 0 is set; the trace
        // above ends with day 0 as (0,7200,79200,86400).
        if( (start >= end) && (week & 0x0040) != 0) {
            if((week & 0x0001) != 0 ) {
                PeriodArr.set(0, new Period(prev_start, prev_end, start, 60*60*24));
            } else {
                PeriodArr.set(0, new Period(prev_start, prev_end, -1, -1));
            }
        }
        return PeriodArr;
    }

    /**
     * Marks the conflict on the form by turning section titles red and showing the overlap rows.
     * Schedule scenarios flag the timer section, using the record row for kind 2 and the schedule
     * row for other kinds; sensor scenarios flag the detection period. The repeat and mode rows
     * are flagged in both cases.
     */
    private void displayConflictInfo(ConflictInfo conflictInfo) {
        if (mScenarioData.mScenarioKind == 1) {
            TextView timerlLabel = (TextView) mTimerLabel.findViewById(R.id.statusbar_notification_label);
            timerlLabel.setTextColor(getResources().getColor(R.color.hmdect_text_red));
            if (mDeviceKind == 2) {
                mRecordOverlapText.setText(" : " + conflictInfo.mConflictTimeStr);
                mRecordOverlap.setVisibility(View.VISIBLE);
            } else {
                mOtherScheduleOverlapText.setText(" : " + conflictInfo.mConflictTimeStr);
                mOtherScheduleOverlap.setVisibility(View.VISIBLE);
            }
        } else {
            TextView triggerPeriodlLabel = (TextView) mTriggerPeriodLabel.findViewById(R.id.statusbar_notification_label);
            triggerPeriodlLabel.setTextColor(getResources().getColor(R.color.hmdect_text_red));
            mDetectionOverlapText.setText(" : " + conflictInfo.mConflictTimeStr);
            mDetectionOverlap.setVisibility(View.VISIBLE);
        }

        TextView repeatlLabel = (TextView) mRepeatLabel.findViewById(R.id.statusbar_notification_label);
        repeatlLabel.setTextColor(getResources().getColor(R.color.hmdect_text_red));
        TextView armModelLabel = (TextView) mArmModeLabel.findViewById(R.id.statusbar_notification_label);
        armModelLabel.setTextColor(getResources().getColor(R.color.hmdect_text_red));
        mRepeatOverlapText.setText(conflictInfo.mConflictRepeatStr);
        mRepeatOverlap.setVisibility(View.VISIBLE);

        mModeOverlapText.setText(conflictInfo.mConflictModeStr);
        mModeOverlap.setVisibility(View.VISIBLE);
    }

    /**
     * Tests the working copy against the node's enabled scenarios and stops at the first conflict.
     * For kind 131, any other scenario with the same trigger kind is a conflict, with no time
     * check and no ConflictInfo. Other kinds compare schedule scenarios only with schedule
     * scenarios, and sensor scenarios only with those of the same sensor number and kind. The
     * scenario itself and any with no shared mode bit are skipped.
     */
    private boolean conflictCheck() {
        boolean ret = false;
        int num = mMultiTriggerData.getScenarioNum();
        int src_ScenarioNo = mScenarioData.mScenarioNo;
        // The ForConflictCheck getters supply both the seconds compared here and the display
        // strings that are matched back to them further down.
        int src_start = mScenarioData.getScheduleStartTimeBySecForConflictCheck();
        int src_end = mScenarioData.getScheduleEndTimeBySecForConflictCheck();
        int src_week = mScenarioData.mWeek;
        int src_mode = mScenarioData.mMode;

        mPeriods = getPeriodArray(src_start, src_end, src_week);
        HmdectLog.d("** src ** start:" + src_start + ", end:" + src_end);
        for (int i = 0; i < num; i++) {

            SmartControlScenarioData sData = mMultiTriggerData.getScenario(i);

            // A disabled scenario is never counted as a conflict, whatever its times.
            if (sData.mEnable) {
                if (mMultiTriggerData.getDeviceKind() == 131) {
                    if (sData.mScenarioNo == src_ScenarioNo) {
                        HmdectLog.d("** skip this scenario **");
                    } else if (sData.mTriggerKind == mScenarioData.mTriggerKind) {
                        ret = true;
                        break;
                    }
                } else {
                    if (mScenarioData.mScenarioKind == 1) {
                        if (sData.mScenarioKind != 1) {
                            HmdectLog.d("** skip sensor scenario **");
                            continue;
                        }
                    } else {
                        if ((sData.mScenarioKind == 1)
                                || (mScenarioData.mSensorNo != sData.mSensorNo)
                                || (mScenarioData.mSensorKind != sData.mSensorKind)) {
                            continue;
                        }
                    }
                    if (sData.mScenarioNo == src_ScenarioNo) {
                        HmdectLog.d("** skip this scenario **");
                    } else if ((sData.mMode & src_mode) ==  0) {
                        HmdectLog.d("** skip other scenario. mode do not overlap. **");
                    } else {
                        int other_start = sData.getScheduleStartTimeBySecForConflictCheck();
                        int other_end = sData.getScheduleEndTimeBySecForConflictCheck();
                        int other_week = sData.mWeek;

                        ArrayList<Period> otherPeriods = getPeriodArray(other_start, other_end, other_week);
                        HmdectLog.d("**other** start:" + other_start + ", end:" + other_end);
                        ConflictedDay ret2 = detectConflict(mPeriods, otherPeriods);
                        if (ret2.mConflictedDay > 0) {
                            HmdectLog.d("** OVERLAP! **");
                            ret = true;
                            String conflictedTimestr = "";
                            int conflict_mode = sData.mMode & src_mode;
                            String time;
                            // Each overlap edge is turned back into display text by comparing it
                            // with the source start, the source end and the other start in turn; a
                            // value that matches none of them is shown as the other scenario's
                            // end. Example: src 10:00–12:00 against 11:00–13:00 gives "11:00 -
                            // 12:00".
                            if (ret2.mStartTime ==  src_start) {
                                time =  mScenarioData.getConvertedScheduleStartForConflictCheck();
                            } else if (ret2.mStartTime ==  src_end) {
                                time =  mScenarioData.getConvertedScheduleEndForConflictCheck();
                            } else if (ret2.mStartTime ==  other_start) {
                                time =  sData.getConvertedScheduleStartForConflictCheck();
                            } else {
                                time =  sData.getConvertedScheduleEndForConflictCheck();
                            }
                            conflictedTimestr = time;

                            if (ret2.mEndTime ==  src_start) {
                                time =  mScenarioData.getConvertedScheduleStartForConflictCheck();
                            } else if (ret2.mEndTime ==  src_end) {
                                time =  mScenarioData.getConvertedScheduleEndForConflictCheck();
                            } else if (ret2.mEndTime ==  other_start) {
                                time =  sData.getConvertedScheduleStartForConflictCheck();
                            } else {
                                time =  sData.getConvertedScheduleEndForConflictCheck();
                            }
                            conflictedTimestr += " - " + time;

                            String conflictedrepaetstr = SmartControlMultiTriggerData.makeWeekStr(ret2.mConflictedDay);
                            // The reported modes are only the bits that both scenarios share.
                            String conflictedmodestr = SmartControlMultiTriggerData.makeModeStr(conflict_mode);

                            mConflictInfo = new ConflictInfo(conflictedTimestr, conflictedrepaetstr, conflictedmodestr);
                            break;
                        } else {
                            HmdectLog.d("** time do not overlap. **");
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Handles a row tap in the node list (5), the trigger list (6) and the repeat-day list (10).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case 5:
            SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mNodeListView.getAdapter().getItem(
                    position);
            // Rows without a name are ignored. A picked node replaces SmartControlData. Then kind
            // 18 shows notice 9 unless it has been suppressed, kinds 20 and 21 show notice 13,
            // kind 131 requests the thermostat scenario list, and any other kind requests the
            // device scenario list; those replies reach refleshViewReal, which opens the trigger
            // list.
            if (nodeData.getDeviceName() !=  null) {
                mSecurityModelInterface.setSettingMap("SmartControlData", nodeData);
                if ((nodeData.getDeviceKind() == 18)
                        && (mDontShowNotice ==  Integer
                                .parseInt("0"))) {
                    showCustomDialog(new ViewManager.DialogParameter(9,
                            R.string.dialog_title_notice, -1, new ViewManager.DialogBtnParameter(R.string.cancel),
                            new ViewManager.DialogBtnParameter(R.string.ok)));
                } else if (nodeData.getDeviceKind() == 20
                        || nodeData.getDeviceKind() == 21) {
                    showCustomDialog(new ViewManager.DialogParameter(13,
                            R.string.dialog_title_notice, -1, new ViewManager.DialogBtnParameter(R.string.cancel),
                            new ViewManager.DialogBtnParameter(R.string.ok)));
                } else if (nodeData.getDeviceKind() == 131) {
                    JSONObject sendData = new JSONObject();
                    try {
                        sendData.put("serverId", 2);
                        sendData.put("userId",mCollaborationModelInterface.getUserId());
                        sendData.put("deviceKind", 131);
                        sendData.put("thermostatId", nodeData.getThermostatId());
                        mSecurityModelInterface.setSettingRequestData(sendData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_THERMOSTAT_SCENARIO);
                } else {
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("deviceNo", nodeData.getDeviceNo());

                        mSecurityModelInterface.setSettingRequestData(jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
                }
            }
            break;
        case 6:

            closeAlert();

            mTriggerData = (SmartControlMultiTriggerData) mTriggerListView.getAdapter().getItem(position);
            if (mTriggerData.getSensorName() !=  null) {

                SmartControlMultiTriggerData node = (SmartControlMultiTriggerData) mSecurityModelInterface
                        .getSettingMap("SmartControlData");

                // For a node of kind 132, a trigger with sensor kind -1, or one of sensor kinds 18
                // to 20 on the same device, stops here with the smart-recording notice, and no
                // scenario is built.
                if (node.getDeviceKind() == 132) {
                    if (mTriggerData.getSensorKind() == -1){
                        showSmartRecordingNoiticeAlert();
                        break;
                    } else if (node.getDeviceNo() ==  mTriggerData.getDeviceNo()) {
                        if (mTriggerData.getSensorKind() == 18
                                || mTriggerData.getSensorKind() == 19
                                || mTriggerData.getSensorKind() == 20) {
                            showSmartRecordingNoiticeAlert();
                            break;
                        }
                    }
                }

                // Builds the new scenario from the cached list reply that matches the trigger's
                // device kind, thermostat or device.
                if (mTriggerData.getDeviceKind() != 131) {
                    JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlScenario");
                    makeScenario(jobj, node);
                } else {
                    JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");
                    makeThermostatScenario(jobj, node);
                }

                boolean isConfirm = false;

                // Sensor kinds 5 and 6 pass isConfirm as true and keep this activity alive; every
                // other kind finishes the activity before screenTransit.
                if ((mTriggerData.getSensorKind() == 5) || (mTriggerData.getSensorKind() == 6)) {
                    isConfirm = true;
                } else {
                    finish();
                }

                screenTransit(isConfirm, mTriggerData);
            }
            break;
        case 10:
            // Day taps go to onClickDayOfWeek with the stored repeat button; the choice reaches
            // mWeek only when that button is pressed, under kind 10 in onCustomDialogClick.
            onClickDayOfWeek(view, position, mRepeatOkButton);
            break;
        }
    }

    /**
     * Offers delays of 20, 15, 10, 5 and 0 seconds in that order, and a stored value not in the
     * list preselects 20 through the default label. Each row tap writes the delay at once, OK only
     * refreshes the label, and cancelling restores the value saved when the dialog opened.
     */
    private void delayTimeSetting() {
        Resources res = getResources();
        CharSequence delayTimeList[] = new CharSequence[] {
                20 + " " + res.getString(R.string.setting_sec),
                15 + " " + res.getString(R.string.setting_sec),
                10 + " " + res.getString(R.string.setting_sec),
                5 + " " + res.getString(R.string.setting_sec),
                res.getString(R.string.off) + " (0 " + res.getString(R.string.setting_sec) + ")" };
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        int initPositon = 0;
        final int delayBackup = mScenarioData.getDelayTime();

        switch (delayBackup) {
        default:
        case 20:
            initPositon = 0;
            break;
        case 15:
            initPositon = 1;
            break;
        case 10:
            initPositon = 2;
            break;
        case 5:
            initPositon = 3;
            break;
        case 0:
            initPositon = 4;
            break;
        }

        alertDialog.setTitle(res.getString(R.string.power_on_delay_time));
        alertDialog.setSingleChoiceItems(delayTimeList, initPositon, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case  0:
                    mScenarioData.setDelayTime(20);
                    break;
                case  1:
                    mScenarioData.setDelayTime(15);
                    break;
                case  2:
                    mScenarioData.setDelayTime(10);
                    break;
                case  3:
                    mScenarioData.setDelayTime(5);
                    break;
                case  4:
                    mScenarioData.setDelayTime(0);
                    break;
                }
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDelayTime.setText(mScenarioData.getDelayTimeString());
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                mScenarioData.setDelayTime(delayBackup);
            }
        });
        alertDialog.show();
    }

    /**
     * Shows minutes 0 to 3 and seconds in 5-second steps (indices 0 to 11 shown as 0 to 55),
     * seeded from the link time, so 95 s opens at minute 1, index 7. At minute 3 the seconds are
     * held at 0, so the longest duration is 180 s.
     */
    private void adjustLightingDurationPickerDialog(AlertDialog.Builder adb) {
        LayoutInflater inflaterNum = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflaterNum.inflate(R.layout.dialog_number_picker_motion_light_minute, null);
        mLightDurationMin = (NumberPicker) view.findViewById(R.id.light_duration_min);
        mLightDurationSec = (NumberPicker) view.findViewById(R.id.light_duration_sec);

        int min = mScenarioData.getLinkTime() / 60;
        int sec = mScenarioData.getLinkTime() % 60;

        mLightDurationMin.setMaxValue(3);
        mLightDurationMin.setMinValue(0);
        mLightDurationMin.setValue(min);
        mLightDurationMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal ==  3) {
                    mLightDurationSec.setValue(0);
                }
            }
        });

        mLightDurationSec.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLightDurationMin.getValue() ==  3) {
                    picker.setValue(0);
                }
            }
        });
        String[] valuesSec = {"0","5","10","15","20","25","30","35","40","45","50","55"};
        mLightDurationSec.setDisplayedValues(valuesSec);
        mLightDurationSec.setMinValue(0);
        mLightDurationSec.setMaxValue(11);
        mLightDurationSec.setValue(sec / 5);
        adb.setView(view);
    }

    /**
     * Row 0 stores pattern 2 and row 1 stores pattern 1, the reverse of the stored values, and any
     * other stored value preselects row 0. Rows apply at once, OK only refreshes the label, and
     * cancelling restores the value from when the dialog opened.
     */
    private void lightingPatternSetting() {
        Resources res = getResources();
        CharSequence lightingPatternList[] = new CharSequence[] {
                res.getString(R.string.setting_flash),
                res.getString(R.string.setting_continuous) };
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        int initPositon = 0;
        final int patternBackup = mScenarioData.getLightingPattern();

        switch (patternBackup) {
        case 1:
            initPositon = 1;
            break;
        case 2:
            initPositon = 0;
            break;
        default:
            break;
        }

        alertDialog.setTitle(res.getString(R.string.setting_lighting_pattern));
        alertDialog.setSingleChoiceItems(lightingPatternList, initPositon, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case  0:
                    mScenarioData.setLightingPattern(2);
                    break;
                case  1:
                    mScenarioData.setLightingPattern(1);
                    break;
                }
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLightingPattern.setText(mScenarioData.getLightingPatternStr());
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                mScenarioData.setLightingPattern(patternBackup);
            }
        });
        alertDialog.show();
    }

    /**
     * Rows 0, 1 and 2 store brightness 3, 2 and 1, the reverse of the row order, and an unknown
     * stored value preselects row 0. As in the other choice dialogs, a row applies immediately, OK
     * refreshes the label, and cancelling restores the earlier value.
     */
    private void brightnessSetting() {
        Resources res = getResources();
        CharSequence brightnessList[] = new CharSequence[] {
                res.getString(R.string.setting_bright),
                res.getString(R.string.setting_middle),
                res.getString(R.string.setting_gloomy) };
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        int initPositon = 0;
        final int brightnessBackup = mScenarioData.getBrightness();

        switch (brightnessBackup) {
        case 1:
            initPositon = 2;
            break;
        case 2:
            initPositon = 1;
            break;
        case 3:
            initPositon = 0;
            break;
        default:
            break;
        }

        alertDialog.setTitle(res.getString(R.string.setting_light_brightness));
        alertDialog.setSingleChoiceItems(brightnessList, initPositon, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case  0:
                    mScenarioData.setBrightness(3);
                    break;
                case  1:
                    mScenarioData.setBrightness(2);
                    break;
                case  2:
                    mScenarioData.setBrightness(1);
                    break;
                }
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBrightness.setText(mScenarioData.getBrightnessStr());
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                mScenarioData.setBrightness(brightnessBackup);
            }
        });
        alertDialog.show();
    }
}
