/*
 * Edits one smart-recording trigger for the connected camera and sends it to the camera as JSON.
 * onCreate takes the trigger from the model's setting map and binds the views, and refreshView
 * shows either a single start time or a start/end period, depending on the scenario kind. Field
 * clicks open time pickers, a duration number-picker dialog, a repeat-day list dialog or a trigger
 * chooser, and each writes its result back into mSmartRecordingData. The custom dialogs are built
 * in adjustCustomDialog, their buttons are captured in accessCustomDialog, and their results are
 * read in onCustomDialogClick. OK sends a set request only when no conflict is found, and
 * notifyWebAPICallback turns the reply into the next screen or an error dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerRepeatSettingAdapter;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CustomizedTimePickerDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRecordingConfigureTriggerActivity extends BaseSmartRecordingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTvTriggedBy;
    private TextView mTvLabelPeriodStartTime;
    private TextView mTvLabelPeriodEndTime;

    private TextView mTvPeriodStartTime;
    private TextView mTvPeriodEndTime;

    private TextView mTvRecordWith;
    private TextView mTvStartTime;
    private TextView mTvRecordingDuration;
    private TextView mTvDays;

    private Button mBtnOK;
    private Button mBtnCancel;

    /**
     * The trigger being edited. Every dialog writes into this object, and onItemClick may replace
     * it with a clone of another trigger.
     */
    private SmartRecordingData mSmartRecordingData;

    private TextView mTvLabelTimer;
    private TextView mTvLabelTrigger;
    private TextView mTvLabelRepeat;

    private TextView mTvConflictTimer;
    private TextView mTvConflictTrigger;
    private TextView mTvConflictRepeat;
    private ImageView mImgTriggerIcon;
    private View mLayoutTriggerPeriod;
    private View mLayoutStartTime;
    private CheckBox mCbAllDay;

    /**
     * Holds up to three pickers, indexed by MIN, SEC and HOUR. They are filled each time the
     * duration dialog is built and read back when its button is pressed, so an entry can still
     * refer to a picker from an earlier dialog.
     */
    protected NumberPicker[] mNumberPicker;
    /**
     * The button that the duration picker listeners enable or disable, so a total of zero minutes
     * and zero seconds cannot be confirmed.
     */
    protected Button mNumberPickerButton;

    /**
     * The repeat dialog's neutral button, captured in accessCustomDialog. onClickDayOfWeek
     * disables it while no day is checked.
     */
    private Button mRepeatOkButton;
    /**
     * Index constants into mNumberPicker, not time units.
     */
    private final int MIN = 0;
    private final int SEC = 1;
    private final int HOUR = 2;

    /********************************* Lifecycle and view **********************************
     * 
     * <p>
     * onCreate
     * refreshView
     *</p>
     * 
     ***********************************************************************************************/
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSmartRecordingConfigureTriggerActionBar();
        setContentView(R.layout.smart_recording_configure_trigger_layout);

        // Components
        mTvTriggedBy = (TextView) findViewById(R.id.tv_trigger_name);
        mTvRecordWith = (TextView) findViewById(R.id.tv_record_name);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvRecordingDuration = (TextView) findViewById(R.id.tv_recording_duration);

        mTvLabelPeriodStartTime = (TextView) findViewById(R.id.tv_label_period_starttime);
        mTvPeriodStartTime = (TextView) findViewById(R.id.tv_period_starttime);
        mTvLabelPeriodEndTime = (TextView) findViewById(R.id.tv_label_period_endtime);
        mTvPeriodEndTime = (TextView) findViewById(R.id.tv_period_endtime);

        mTvDays = (TextView) findViewById(R.id.tv_sm_day_repeat);
        mTvLabelTimer = (TextView) findViewById(R.id.tv_header_timer);
        mTvLabelTrigger = (TextView) findViewById(R.id.tv_header_triggered);
        mTvLabelRepeat = (TextView) findViewById(R.id.tv_header_repeat);
        mTvConflictTimer = (TextView) findViewById(R.id.tv_label_timer_conflict);
        mTvConflictTrigger = (TextView) findViewById(R.id.tv_label_period_conflict);
        mTvConflictRepeat = (TextView) findViewById(R.id.tv_label_repeat_conflict);
        mImgTriggerIcon = (ImageView) findViewById(R.id.img_trigger_icon);
        mLayoutTriggerPeriod = findViewById(R.id.trigger_period_layout);
        mLayoutStartTime = findViewById(R.id.start_time_layout);

        mCbAllDay = (CheckBox) findViewById(R.id.allday_check_box);

        mBtnOK = (Button) findViewById(R.id.ok);
        mBtnCancel = (Button) findViewById(R.id.cancel);

        // Get mSmartRecordingData to create or edit trigger
        mSmartRecordingData = (SmartRecordingData) mSecurityModelInterface
                .getSettingMap("HdcamSmartRecordingTriggerItem");

        // Three slots, one for each of the MIN, SEC and HOUR indexes.
        mNumberPicker = new NumberPicker[3];

        // Only scenario number 10 lets the user pick another trigger (see the tv_trigger_name case
        // in onClick). Any other number gets the button-style background, and tapping it only
        // shows a notice.
        if (mSmartRecordingData.getScenarioNum() != 10) {
            mTvTriggedBy.setBackgroundResource(R.color.selector_button_shape_trigger);
        }
        // View click listener
        mTvDays.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvRecordingDuration.setOnClickListener(this);
        mTvPeriodEndTime.setOnClickListener(this);
        mTvPeriodStartTime.setOnClickListener(this);
        // The listener is registered before refreshView, so setChecked in initExceptScheduleView
        // calls onCheckedChanged when the stored all-day value differs from the box.
        mCbAllDay.setOnCheckedChangeListener(this);

        mTvTriggedBy.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTvRecordWith.setOnClickListener(this);

        refreshView();
    }

    /**
     * Clears any earlier conflict marks, then fills every field from mSmartRecordingData. The
     * camera name is left null when no camera is connected. Scenario kind 1 gets the single
     * start-time layout, and every other kind gets the start/end period layout.
     */
    public void refreshView() {
        mTvLabelTimer.setTextColor(this.getResources().getColor(R.color.hmdect_text_gray));
        mTvLabelTrigger.setTextColor(this.getResources().getColor(R.color.hmdect_text_gray));
        mTvLabelRepeat.setTextColor(this.getResources().getColor(R.color.hmdect_text_gray));

        mTvConflictTimer.setVisibility(View.GONE);
        mTvConflictTrigger.setVisibility(View.GONE);
        mTvConflictRepeat.setVisibility(View.GONE);

        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface
                .getCurrentConnectedHdcamData();
        String camera = null;
        if (data != null) {
            camera = data.deviceName;
        }

        // Display general scenario
        if (mSmartRecordingData != null) {
            mTvTriggedBy.setText(mSmartRecordingData.getTriggerred(this));
            mImgTriggerIcon.setImageResource(mSmartRecordingData.getIconByType());
            mTvRecordWith.setText(camera);
            mTvRecordingDuration.setText(mSmartRecordingData.getDurationToDisplay(this));
            mTvDays.setText(SmartRecordingMultiTriggerData
                    .makeWeekStr(mSmartRecordingData.getRepeat()));

            // Called again after a trigger change in onItemClick, so the layout switches whenever
            // the kind moves to or from 1.
            if (1 == mSmartRecordingData.getScenarioKind()) {
                initScheduleView();
            } else {
                initExceptScheduleView();
            }
        }
    }

    /********************************* Actionbar **********************************
     * 
     * setSmartRecordingConfigureTriggerActionBar
     * 
     ***********************************************************************************************/

    private void setSmartRecordingConfigureTriggerActionBar() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.hdcam_title_smart_recording);
        int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.hdcam_smart_recording);
    }

    /********************************* Initialize **********************************
     * 
     * initScheduleView
     * initExceptScheduleView
     * 
     ***********************************************************************************************/

    private void initScheduleView() {
        mLayoutTriggerPeriod.setVisibility(View.GONE);
        mLayoutStartTime.setVisibility(View.VISIBLE);

        mTvStartTime.setText(mSmartRecordingData.getPeriodStartTimeFormated());
    }

    /**
     * Shows the period layout, sets the all-day box from the data, and checks whether the period
     * runs past midnight.
     */
    private void initExceptScheduleView() {
        mLayoutStartTime.setVisibility(View.GONE);
        mLayoutTriggerPeriod.setVisibility(View.VISIBLE);

        mTvPeriodStartTime.setText(mSmartRecordingData.getPeriodStartTimeFormated());
        mTvPeriodEndTime.setText(mSmartRecordingData.getPeriodEndTimeFormated());

        mCbAllDay.setChecked(mSmartRecordingData.isAllDay());

        // The boolean result is thrown away here. The next-day label text is only set by
        // verifyPeriodTimeAndUpdateTextView.
        isTriggerPeriodNextDay();

    }

    /********************************* Control **********************************
     * 
     * onClick
     * onItemClick
     * accessCustomDialog
     * onCustomDialogClick
     * 
     ***********************************************************************************************/

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Cancel goes back to the trigger list when triggers already exist, and otherwise
                // back to the camera screen. Nothing in mSmartRecordingData is sent.
                if (mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded() != null
                        && !mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded()
                                .isEmpty()) {
                    vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_LIST);
                } else {
                    vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
                }
                break;
            case R.id.ok:
                // The checked flag is set before the conflict test, so it stays set even when a
                // conflict blocks the request.
                mSmartRecordingData.setChecked(true);
                // The set request is sent only when isTriggerConflict returns false. The result
                // comes back through notifyWebAPICallback.
                if (!isTriggerConflict(mSmartRecordingData)) {
                    requestJsonHdCamera(
                            ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET,
                            mSmartRecordingData.getJsonFromSmartRecordingData());
                }
                break;

            case R.id.tv_trigger_name:
                // Same rule as in onCreate: other scenario numbers only get a notice, and only
                // number 10 opens the trigger chooser.
                if (mSmartRecordingData.getScenarioNum() != 10) {
                    showCustomDialog(new ViewManager.DialogParameter(view.getId(),
                            R.string.dialog_title_notice,
                            R.string.change_the_trigger_notice, new ViewManager.DialogBtnParameter(R.string.ok)));
                    mAlert.setCanceledOnTouchOutside(false);
                } else {
                    showAddTriggerDialog();
                }
                break;

            case R.id.tv_record_name:
                if (mSmartRecordingData.getScenarioNum() != 10) {
                    showCustomDialog(new ViewManager.DialogParameter(view.getId(),
                            R.string.dialog_title_notice,
                            R.string.change_the_trigger_notice, new ViewManager.DialogBtnParameter(R.string.ok)));
                    mAlert.setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.tv_start_time:
                showTimePickerDialog(R.id.tv_start_time, R.string.start_time);
                break;
            case R.id.tv_recording_duration:
                // The dialog kind is the view id, so adjustCustomDialog and onCustomDialogClick
                // both match on R.id.tv_recording_duration.
                showCustomDialog(new ViewManager.DialogParameter(view.getId(),
                        R.string.recording_duation, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
                mAlert.setCanceledOnTouchOutside(false);
                break;
            case R.id.tv_period_starttime:
                showTimePickerDialog(R.id.tv_period_starttime, R.string.start_time);
                break;
            case R.id.tv_period_endtime:
                showTimePickerDialog(R.id.tv_period_endtime, R.string.end_time);
                break;
            case R.id.tv_sm_day_repeat:
                // Kind 10 is the repeat-day dialog. Its OK button is read as BUTTON_NEUTRAL in
                // accessCustomDialog and onCustomDialogClick.
                showCustomDialog(new ViewManager.DialogParameter(
                        10, R.string.repeat, -1,
                        new ViewManager.DialogBtnParameter(R.string.cancel),
                        new ViewManager.DialogBtnParameter(R.string.ok)));
                mAlert.setCanceledOnTouchOutside(false);
                break;

        }
    }

    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        switch (kind) {
            case 10:
                adjustSelectRepeatDialog(adb, mSmartRecordingData.getRepeat());
                break;
            case R.id.tv_recording_duration:
            case R.id.record_time_sec:
                adjustSchedulePickerDialog(adb, mSmartRecordingData.getDuration());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Parent id 6 is the trigger chooser list and 10 is the repeat list. Other lists are
        // ignored.
        switch (parent.getId()) {
            case 6:
                SmartRecordingData smartRecordingData = (SmartRecordingData) parent
                        .getItemAtPosition(position);

                // When the kind moves to or from 1, the whole trigger is replaced by a clone of
                // the chosen item, because the two layouts use different fields. Otherwise only
                // the kind is copied, and the times, duration and repeat the user already set are
                // kept.
                if (isChangeScenarioKind(smartRecordingData)) {
                    mSmartRecordingData = null;
                    mSmartRecordingData = smartRecordingData.clone();

                } else {
                    mSmartRecordingData.setScenarioKind(smartRecordingData.getScenarioKind());
                }
                refreshView();
                closeAddTriggerDialog();
                break;
            case 10:
                onClickDayOfWeek(view, position, mRepeatOkButton);
                break;
            default:
                break;

        }
    }

    /**
     * True when exactly one of the current and chosen triggers is kind 1. For example, current 1
     * and chosen 3 gives true, and current 2 and chosen 3 gives false.
     */
    private boolean isChangeScenarioKind(SmartRecordingData smartRecordingData) {
        return mSmartRecordingData.getScenarioKind() == 1 ?
                smartRecordingData.getScenarioKind() != 1
                : smartRecordingData.getScenarioKind() == 1;
    }

    /**
     * Rebuilds the day mask after a row tap. Row 0 is All, and row i maps to bit i-1. The adapter
     * is then recreated from the mask, so the list shows the new checks and keeps its scroll
     * position.
     */
    protected void onClickDayOfWeek(View view, int position, Button okButton) {
        CheckBox clickedBox = (CheckBox) view.findViewById(R.id.check_box);

        if (clickedBox != null) {
            int listNum = mRepeatListView.getAdapter().getCount();
            int week = 0;
            // The box still shows its state from before the tap, so the row's new state is its
            // inverse.
            boolean checked = (clickedBox.isChecked()) ? false : true;
            // All
            if (position == 0) {
                // All sets the seven low bits (0x7f) or clears them.
                week = checked ? 0x7f/* 127 */: 0;
            } else {
                // Rows other than the tapped one are read back from fresh adapter views. For
                // example, tapping row 3 while only row 1 is checked gives 0x1 | 0x4 = 0x5.
                for (int i = 1; i < listNum; i++) {
                    if (i == position) {
                        week |= (checked) ? 0x1 << (i - 1) : 0;
                    } else {
                        CheckBox chbx = (CheckBox) mRepeatListView.getAdapter()
                                .getView(i, null, mRepeatListView)
                                .findViewById(R.id.check_box);
                        week |= (chbx.isChecked()) ? 0x1 << (i - 1) : 0;
                    }
                }
            }
            // Saves the scroll position before setAdapter resets the list, and restores it right
            // after.
            int topPosition = mRepeatListView.getFirstVisiblePosition();
            int topPositionY = mRepeatListView.getChildAt(0).getTop();

            mRepeatListView.setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(this, week));
            mRepeatListView.setSelectionFromTop(topPosition, topPositionY);

            // An empty mask disables OK, so selectedDayOfWeek never gets a zero mask from a
            // confirmed dialog.
            if (week == 0) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * Builds the duration picker view from a duration in seconds. Kind 1 gets whole minutes, 1 to
     * 15. Other kinds get minutes from 0 to 15 plus seconds in steps of 10.
     */
    private void adjustSchedulePickerDialog(AlertDialog.Builder adb, int time) {
        View view;

        if (mSmartRecordingData.getScenarioKind() == 1) {
            view = View.inflate(this, R.layout.dialog_number_picker_multi_trigger_minute, null);
            mNumberPicker[MIN] = (NumberPicker) view
                    .findViewById(R.id.number_picker_min);

            mNumberPicker[SEC] = (NumberPicker) view.findViewById(R.id.number_picker_sec);
            mNumberPicker[MIN].setMinValue(1);
            // Max schedule timer 15 minutes
            mNumberPicker[MIN].setMaxValue(15);
            // Whole minutes only. For example, 300 seconds shows 5, and any leftover seconds are
            // dropped.
            mNumberPicker[MIN].setValue(time / 60);
            mNumberPicker[SEC].setVisibility(View.GONE);
            view.findViewById(R.id.number_picker_sec_text).setVisibility(View.GONE);

        } else {
            // Hours are removed first. For example, 3725 seconds leaves 125.
            int min_sec = time % (60 * 60);

            view = View.inflate(this, R.layout.dialog_number_picker_multi_trigger_hour2,
                    null);
            mNumberPicker[MIN] = (NumberPicker) view
                    .findViewById(R.id.number_picker_min);
            mNumberPicker[SEC] = (NumberPicker) view.findViewById(R.id.number_picker_sec);
            mNumberPicker[HOUR] = (NumberPicker) view
                    .findViewById(R.id.number_picker_hour);

            if (mSmartRecordingData.getScenarioKind() != 1) {
                ((TextView) view.findViewById(R.id.number_picker_hour_text)).setVisibility(View.GONE);
                mNumberPicker[HOUR].setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.number_picker_hour_separator)).setVisibility(View.GONE);

                // Round up to the next 10 seconds, capped at 15 minutes
                if (min_sec % 10 > 0) {
                    // Example: 125 becomes (125+9)/10*10 = 130.
                    min_sec = (min_sec + 9) / 10 * 10;
                }

                // Example: 1000 is capped to 900, which is 15 minutes and 0 seconds.
                if (min_sec > 15 * 60) {
                    min_sec = 15 * 60;
                }

                int min = (min_sec % 3600) / 60;
                // The seconds picker holds an index from 0 to 5, not seconds. For example, 130
                // gives min 2 and index (130%60)/10 = 1, which is shown as "10".
                int sec = (min_sec % 60) / 10;

                mNumberPicker[MIN].setMaxValue(15);
                mNumberPicker[MIN].setMinValue(0);
                mNumberPicker[MIN].setValue(min);
                mNumberPicker[MIN].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // At 15 minutes the seconds are forced to 0 and locked, which keeps the
                        // total at most 900.
                        if (newVal == 15) {
                            mNumberPicker[SEC].setValue(0);
                            mNumberPicker[SEC].setEnabled(false);
                            mNumberPickerButton.setEnabled(true);
                        } else {
                            mNumberPicker[SEC].setEnabled(true);

                            // At 0 minutes, OK stays enabled only while the seconds index is above
                            // 0.
                            if (newVal == 0) {
                                if (mNumberPicker[SEC].getValue() == 0) {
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

                String[] values = new String[] {
                        "0", "10", "20", "30", "40", "50"
                };
                // The labels map indexes 0 to 5 onto 0 to 50 seconds.
                mNumberPicker[SEC].setDisplayedValues(values);

                // Locks seconds when the dialog opens at the 15-minute cap, matching the minute
                // listener.
                if (min == 15) {
                    mNumberPicker[SEC].setEnabled(false);
                }

                mNumberPicker[SEC].setMinValue(0);
                mNumberPicker[SEC].setMaxValue(5);
                mNumberPicker[SEC].setValue(sec);
                mNumberPicker[SEC].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // The mirror rule of the minute listener: 0 minutes with 0 seconds
                        // disables OK.
                        if (newVal == 0) {
                            if (mNumberPicker[MIN].getValue() == 0) {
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
        }

        adb.setView(view);

    }

    @Override
    public void accessCustomDialog(int kind, AlertDialog ad) {
        ad.setCanceledOnTouchOutside(true);
        switch (kind) {
            case 5:
            case 6:
                resizeListDialog(kind, ad);
                break;

            case 10:
                // Kind 10 has no break, so it also falls into default. mNumberPickerButton is then
                // set for the repeat dialog as well.
                mRepeatOkButton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
                resizeListDialog(kind, ad);
            default:
                mNumberPickerButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {
        switch (kind) {
            case 10:

                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    selectedDayOfWeek(mSmartRecordingData);
                    mTvDays.setText(
                            SmartControlMultiTriggerData.makeWeekStr(mSmartRecordingData.getRepeat()));
                }

                break;
            case R.id.tv_recording_duration:
                int picker_min = 0;
                int picker_sec = 0;
                int picker_hour = 0;
                // Clearing focus first makes a picker commit a value that is still being typed,
                // before getValue reads it.
                if (mNumberPicker[MIN] != null) {
                    mNumberPicker[MIN].clearFocus();
                }

                if (mNumberPicker[SEC] != null) {
                    mNumberPicker[SEC].clearFocus();
                }

                if (mNumberPicker[HOUR] != null) {
                    mNumberPicker[HOUR].clearFocus();
                }

                if (mNumberPicker[MIN] != null) {
                    picker_min = mNumberPicker[MIN].getValue();
                }
                if (mNumberPicker[SEC] != null) {
                    picker_sec = mNumberPicker[SEC].getValue();
                }
                // Turns the seconds index into seconds. For example, index 3 becomes 30.
                picker_sec *= 10;

                if (mNumberPicker[HOUR] != null) {
                    picker_hour = mNumberPicker[HOUR].getValue();
                }

                // Example: 0 hours, 2 minutes and index 1 gives 120 + 10 = 130 seconds. A picker
                // slot that is null adds 0.
                int total = picker_hour * 3600 + picker_min * 60 + picker_sec;

                if (total != 0) {
                    mSmartRecordingData.setDuration(total);
                    mTvRecordingDuration
                            .setText(mSmartRecordingData.getDurationToDisplay(this));
                } else {
                    // A zero total keeps the old duration and returns before the base handler
                    // runs.
                    return;
                }

                break;

        }

        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }

    /**
     * Reads the day mask from rows 1 and up, with the same bit layout as onClickDayOfWeek. A zero
     * mask leaves the stored repeat unchanged.
     */
    protected void selectedDayOfWeek(SmartRecordingData scenarioData) {
        int week = 0;
        int listNum = mRepeatListView.getAdapter().getCount();
        for (int i = 1; i < listNum; i++) {
            CheckBox chbx = (CheckBox) mRepeatListView.getAdapter()
                    .getView(i, null, mRepeatListView)
                    .findViewById(R.id.check_box);
            week |= (chbx.isChecked()) ? 0x1 << (i - 1) : 0;
        }

        if (week != 0) {
            scenarioData.setRepeat(week);
        }
    }

    /********************************* Get and Set **********************************
     * 
     * showTimePickerDialog
     * isTriggerPeriodNextDay
     * onCheckedChanged
     * 
     ***********************************************************************************************/

    private void showTimePickerDialog(final int viewId,int  titleId) {

        // On confirm, the picked time is stored as "HH:mm" in the field tied to viewId. Period
        // edits also refresh the next-day label.
        CustomizedTimePickerDialog.OnTimeSetListener TimeSetListener = new CustomizedTimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {

                switch (viewId) {
                    case R.id.tv_start_time:
                        mSmartRecordingData.setPeriodStart(
                                convertTimeOnPicketToString(hour, min));
                        mTvStartTime.setText(SecurityModelInterface.time2DisplayString(mSmartRecordingData
                                .getPeriodStart()));
                        break;
                    case R.id.tv_period_starttime:
                        mSmartRecordingData.setPeriodStart(
                                convertTimeOnPicketToString(hour, min));
                        mTvPeriodStartTime.setText(SecurityModelInterface.time2DisplayString(mSmartRecordingData
                                .getPeriodStart()));
                        verifyPeriodTimeAndUpdateTextView();
                        break;
                    case R.id.tv_period_endtime:
                        mSmartRecordingData.setPeriodEnd(
                                convertTimeOnPicketToString(hour, min));
                        mTvPeriodEndTime.setText(SecurityModelInterface.time2DisplayString(mSmartRecordingData
                                .getPeriodEnd()));
                        verifyPeriodTimeAndUpdateTextView();
                        break;
                    default:
                        break;
                }
            }
        };

        int hour = 0;
        int min = 0;

        // The stored times must be in "HH:mm" form. The hour is read from characters 0 to 1 and
        // the minute from 3 to 4. Any other form makes parseInt or substring throw.
        switch (viewId) {
            case R.id.tv_start_time:
                hour = Integer.parseInt(mSmartRecordingData.getPeriodStart().substring(0, 2));
                min = Integer.parseInt(mSmartRecordingData.getPeriodStart().substring(3, 5));
                break;
            case R.id.tv_period_starttime:
                hour = Integer.parseInt(mSmartRecordingData.getPeriodStart().substring(0, 2));
                min = Integer.parseInt(mSmartRecordingData.getPeriodStart().substring(3, 5));
                break;
            case R.id.tv_period_endtime:
                hour = Integer.parseInt(mSmartRecordingData.getPeriodEnd().substring(0, 2));
                min = Integer.parseInt(mSmartRecordingData.getPeriodEnd().substring(3, 5));
                break;
            default:
                break;

        }

        CustomizedTimePickerDialog timePickerDialog = new CustomizedTimePickerDialog(this,
                TimeSetListener, hour, min, SecurityModelInterface.is24HourDisplay());
        timePickerDialog.setTitle(titleId);
        timePickerDialog.show();
        // The next_day view is looked up after show(), because the dialog's views are only
        // reachable once it is shown.
        final TextView tv = (TextView) timePickerDialog.findViewById(R.id.next_day);

        // The label starts visible only when editing the end time of a period that runs past
        // midnight. The start picker always starts with it hidden.
        if (viewId == R.id.tv_period_endtime) {
            if (isTriggerPeriodNextDay()) {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }

        timePickerDialog.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Compares the time now on the picker with the other stored end of the period, so
                // the label follows the wheel before the time is confirmed.
                if (viewId == R.id.tv_period_endtime || viewId == R.id.tv_period_starttime) {
                    String pickedTime = convertTimeOnPicketToString(hourOfDay, minute);
                    boolean nextDay = viewId == R.id.tv_period_starttime
                            ? isNextDay(pickedTime, mSmartRecordingData.getPeriodEnd())
                            : isNextDay(mSmartRecordingData.getPeriodStart(), pickedTime);
                    if (nextDay) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // The negative button is hidden, so the picker is left only by confirming.
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * Pads each part to two digits. For example, 7 and 5 give "07:05", matching the substring
     * parsing above.
     */
    private String convertTimeOnPicketToString(int hour, int minute) {
        String h = String.valueOf(hour);
        String m = String.valueOf(minute);
        if (hour < 10) {
            h = "0" + hour;
        }
        if (minute < 10) {
            m = "0" + minute;
        }
        return new StringBuilder(String.valueOf(h)).append(":").append(m).toString();
    }

    private boolean isTriggerPeriodNextDay() {
        return isNextDay(mSmartRecordingData.getPeriodStart(),
                mSmartRecordingData.getPeriodEnd());
    }

    /**
     * True when the end is not later than the start, which means the period runs into the next
     * day. For example, 22:00 to 06:00 is true and 08:00 to 17:00 is false. An end of 00:00 with
     * any other start counts as the same day. Text that cannot be parsed gives false.
     */
    private boolean isNextDay(String start, String end) {
        try {
            if ("00:00".equals(end) && !"00:00".equals(start)) {
                return false;
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                Date startTime = simpleDateFormat.parse(start);
                Date endTime = simpleDateFormat.parse(end);
                // Equal times count as the next day. For example, 08:00 to 08:00 is a full 24
                // hours.
                return startTime.compareTo(endTime) >= 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        verifyPeriodTimeAndUpdateTextView();

        this.mSmartRecordingData.setIsAllDay(isChecked);

        if (isChecked) {
            mTvLabelPeriodEndTime.setEnabled(false);
            mTvLabelPeriodStartTime.setEnabled(false);

            mTvPeriodEndTime.setEnabled(false);
            mTvPeriodStartTime.setEnabled(false);
        } else {
            mTvLabelPeriodEndTime.setEnabled(true);
            mTvLabelPeriodStartTime.setEnabled(true);

            mTvPeriodEndTime.setEnabled(true);
            mTvPeriodStartTime.setEnabled(true);
        }
    }

    /********************************* Update and callbacks **********************************
     * 
     * verifyPeriodTimeAndUpdateTextView
     * updateUIScenarioConfict
     * notifyWebAPICallback
     * onClick
     * showInRunningDialog
     * 
     ***********************************************************************************************/

    private void verifyPeriodTimeAndUpdateTextView() {
        if (isTriggerPeriodNextDay()) {
            mTvLabelPeriodEndTime.setText(R.string.end_time);
            mTvLabelPeriodEndTime.append("\n(" + getResources().getString(R.string.next_day) + ")");
        } else {
            mTvLabelPeriodEndTime.setText(R.string.end_time);
        }
    }

    @Override
    protected void updateUIScenarioConfict(String timeConflict, String repeatConflict) {
        if (mSmartRecordingData.getScenarioKind() == 1) {
            mTvLabelTimer.setTextColor(getResources().getColor(R.color.red));
            mTvConflictTimer.setVisibility(View.VISIBLE);
            mTvConflictTimer.setText(timeConflict);

        } else {
            mTvLabelTrigger.setTextColor(getResources().getColor(R.color.red));
            mTvConflictTrigger.setVisibility(View.VISIBLE);
            mTvConflictTrigger.setText(timeConflict);
        }

        mTvLabelRepeat.setTextColor(getResources().getColor(R.color.red));
        mTvConflictRepeat.setVisibility(View.VISIBLE);
        mTvConflictRepeat.setText(repeatConflict);
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        vm.closeProgressDialog();

        JSONObject jObj = data.getResponseToJSONObject();

        if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_DELETE
                || data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET
                || data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_GET) {

            try {
                // A null body shows an error dialog and stays on this screen.
                if (jObj == null) {
                    vm.showCommonErrDialog(
                            1, "HTTP Request error. Response is not success");
                    return;
                }

                int result = jObj.getInt("result");
                // Any non-zero result stays on this screen. A trigger that is currently running
                // shows its own dialog, and the dialog's button handler later moves to the list.
                if (result != 0) {
                    if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SMART_RECORDING_CURRENTLY_RUNNING) {
                        showInRunningDialog();
                    }

                    // When a set fails because the SD card is disconnected, a camera dialog is
                    // shown and the returned list is still parsed.
                    if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET && result == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_DISCONNECTED) {
                        vm.showDialogCameraActivity(CameraDialog.HDCAM_SD_NO_INSERT);
                        obtainJSONResponseToListScenario(jObj);
                    }
                    return;
                }

                obtainJSONResponseToListScenario(jObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on success and also after a JSONException. Both go to the trigger list
            // before the base handler runs.
            vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_LIST);
            super.notifyWebAPICallback(data);

        }

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (mCameraDialog != null) {
            switch (mCameraDialog.getDialogId()) {
                case CameraDialog.HDCAM_SMART_RECORDING_CURRENTLY_RUNNING:
                    vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_LIST);
                    break;
                case CameraDialog.HDCAM_SD_NO_INSERT:
                    vm.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_LIST);
                    break;
                default:
                    super.onClick(dialog, whichButton);
                    break;
            }
        }

    }

    private void showInRunningDialog() {
        // The dialog is stored in mCameraDialog so onClick can recognise it by id.
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(CameraDialog.HDCAM_SMART_RECORDING_CURRENTLY_RUNNING);
        mCameraDialog.show(this.getFragmentManager(), "");
    }

}
