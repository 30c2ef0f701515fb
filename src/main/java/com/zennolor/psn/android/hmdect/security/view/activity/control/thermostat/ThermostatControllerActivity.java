/*
 * Drives a thermostat control screen. It reads thermostat state and optional fan state as JSON
 * from the collaboration model, wraps them in ThermostatUtil and FanUtil, and draws current
 * temperature, humidity and setpoints from per-digit drawables. Mode and fan changes go straight
 * to the model's API calls once their dialog is confirmed. Setpoint and hold-time changes are
 * staged with setSendData and the settings timer is started, while hold-type changes are staged
 * and sent at once. Staged data is also sent on back or when the user leaves via home. The hold
 * end time lives in the shared Calendar mCal, which getHoldNextTime loads, the time buttons move
 * in 15-minute steps and setSendData normalises before sending.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * サーモスタットコントロールActivity
 */
public class ThermostatControllerActivity extends BaseThermostatActivity implements View.OnClickListener {

    /** サーモスタットデータ */
    private CollaborationModelInterface.ThermostatUtil mThermostatUtil = null;
    /** ファンデータ */
    private CollaborationModelInterface.FanUtil mFanUtil = null;
    /** 選択項目 */
    private int mSelectedItem = 0;
    /** HEAT数字イメージ */
    private static final int HEAT_TEMP_NUM = 0;
    /** HEAT数字小イメージ */
    private static final int HEAT_TEMP_S_NUM = 1;
    /** COOL数字イメージ */
    private static final int COOL_TEMP_NUM = 2;
    /** COOL数字小イメージ */
    private static final int COOL_TEMP_S_NUM = 3;
    /** 温度数字イメージ */
    private static final int TEMP_NUM = 4;
    /** 湿度数字イメージ */
    private static final int TEMP_S_NUM = 5;

    /**
     * All button fields are wired to this activity's onClick in onCreate. setViewImageHold toggles
     * whether they take clicks, and in VacationHold status it turns them all off.
     */
    private ImageButton mBtn_CoolDown;
    private ImageButton mBtn_CoolUp;
    private ImageButton mBtn_FanSet;
    private ImageButton mBtn_HeatDown;
    private ImageButton mBtn_HeatUp;
    private ImageButton mBtn_HoldSet;
    private ImageButton mBtn_TempDown;
    private ImageButton mBtn_TempUp;
    private ImageButton mBtn_TimeDown;
    private ImageButton mBtn_TimeUp;
    private ImageButton mBtn_mode;
    /**
     * These are unit labels for the current, heat and cool readings. refleshViewReal writes the
     * same Celsius or Fahrenheit string into all of them and into mTextTempUnit.
     */
    private TextView mCoolUnit;
    private TextView mCurrentUnit;
    private TextView mHeatUnit;
    /**
     * The digit image slots follow one pattern: _han holds the hundreds digit, _ten the tens, _one
     * the ones, _dot the decimal point and _point the tenths digit. setTempImage fills them from
     * the four entries that getTempDigit produces.
     */
    private ImageView mImageCool_dot;
    private ImageView mImageCool_down;
    private ImageView mImageCool_one;
    private ImageView mImageCool_point;
    private ImageView mImageCool_ten;
    private ImageView mImageCool_up;
    private ImageView mImageCurrent_dot;
    private ImageView mImageCurrent_han;
    private ImageView mImageCurrent_one;
    private ImageView mImageCurrent_point;
    private ImageView mImageCurrent_ten;
    private ImageView mImageHeat_dot;
    private ImageView mImageHeat_down;
    private ImageView mImageHeat_one;
    private ImageView mImageHeat_point;
    private ImageView mImageHeat_ten;
    private ImageView mImageHeat_up;
    private ImageView mImageHumidity_han;
    private ImageView mImageHumidity_one;
    private ImageView mImageHumidity_ten;
    /**
     * These are the arrow images of the single-setpoint layout. setViewImage swaps them to heat or
     * cool drawables and clears them in Off mode.
     */
    private ImageView mImageSingleDown;
    private ImageView mImageSingleUp;
    private ImageView mImageTemp_dot;
    private ImageView mImageTemp_one;
    private ImageView mImageTemp_point;
    private ImageView mImageTemp_ten;
    /**
     * setViewImage and setViewImageHold switch these containers. The double layout is shown only
     * in Auto mode, and the single layout in every other mode.
     */
    private RelativeLayout mLayoutFanset;
    private RelativeLayout mLayoutHoldset;
    private LinearLayout mLayoutOkCancel;
    private LinearLayout mLayoutScheduleBtn;
    private LinearLayout mLayoutTempDouble;
    private FrameLayout mLayoutTempDown;
    private FrameLayout mLayoutTempShow;
    private LinearLayout mLayoutTempSingle;
    private FrameLayout mLayoutTempUp;
    private View mLineView;
    /**
     * This text is shown in place of the setpoint digits when the mode is none of Heat,
     * EmergencyHeat, Cool or Auto.
     */
    private TextView mTempOff;
    private TextView mTextCool;
    private TextView mTextHeat;
    /**
     * This is the unit label beside the single setpoint, and setViewImage colours it for heat or
     * cool.
     */
    private TextView mTextTempUnit;
    private TextView mText_FanSet;
    private TextView mText_HoldSet;
    private TextView mText_mode;

    /** 数字イメージ */
    private int[][] mImageID = {
            { R.drawable.tms_h0, R.drawable.tms_h1, R.drawable.tms_h2, R.drawable.tms_h3, R.drawable.tms_h4,
                    R.drawable.tms_h5, R.drawable.tms_h6, R.drawable.tms_h7, R.drawable.tms_h8, R.drawable.tms_h9 },
            { R.drawable.tms_h0_s, R.drawable.tms_h1_s, R.drawable.tms_h2_s, R.drawable.tms_h3_s,
                    R.drawable.tms_h4_s, R.drawable.tms_h5_s, R.drawable.tms_h6_s, R.drawable.tms_h7_s,
                    R.drawable.tms_h8_s, R.drawable.tms_h9_s },
            { R.drawable.tms_c0, R.drawable.tms_c1, R.drawable.tms_c2, R.drawable.tms_c3, R.drawable.tms_c4,
                    R.drawable.tms_c5, R.drawable.tms_c6, R.drawable.tms_c7, R.drawable.tms_c8, R.drawable.tms_c9 },
            { R.drawable.tms_c0_s, R.drawable.tms_c1_s, R.drawable.tms_c2_s, R.drawable.tms_c3_s,
                    R.drawable.tms_c4_s, R.drawable.tms_c5_s, R.drawable.tms_c6_s, R.drawable.tms_c7_s,
                    R.drawable.tms_c8_s, R.drawable.tms_c9_s },
            { R.drawable.tms_t0, R.drawable.tms_t1, R.drawable.tms_t2, R.drawable.tms_t3, R.drawable.tms_t4,
                    R.drawable.tms_t5, R.drawable.tms_t6, R.drawable.tms_t7, R.drawable.tms_t8, R.drawable.tms_t9 },
            { R.drawable.tms_t0_s, R.drawable.tms_t1_s, R.drawable.tms_t2_s, R.drawable.tms_t3_s,
                    R.drawable.tms_t4_s, R.drawable.tms_t5_s, R.drawable.tms_t6_s, R.drawable.tms_t7_s,
                    R.drawable.tms_t8_s, R.drawable.tms_t9_s } };

    /** ホールド時間 */
    private Calendar mCal;

    /**
     * Builds the screen once. It fills the two-line action bar, binds every view and registers
     * this activity as the click listener for the eleven buttons. It then sets mCal to the current
     * time and calls clearSendThermoData before any setSendData call can stage new data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is the location name followed by " :", and the subtitle is the device name,
        // both in the same text colour.
        setActionBarSetup2Lines();
        int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarSubTitleColor(col);
        setActionBarTitle(
                new StringBuilder().append(mCollaborationModelInterface.getCurrentLocationName()).append(" :")
                        .toString());
        setActionBarSubTitle(mCollaborationModelInterface.getCurrentDeviceName());

        // setContentView has to run before the findViewById calls below, because they can only
        // find views in the inflated layout.
        setContentView(R.layout.thermostat_controller);
        mLayoutTempDouble = (LinearLayout) findViewById(R.id.layout_temp_double);
        mLayoutTempSingle = (LinearLayout) findViewById(R.id.layout_temp_single);
        mLayoutTempShow = (FrameLayout) findViewById(R.id.frameLayout_temp_show);
        mLayoutTempUp = (FrameLayout) findViewById(R.id.frameLayout_temp_up);
        mLayoutTempDown = (FrameLayout) findViewById(R.id.frameLayout_temp_down);
        mLayoutScheduleBtn = (LinearLayout) findViewById(R.id.layout_time_button);
        mLayoutHoldset = (RelativeLayout) findViewById(R.id.layout_hold_setting);
        mLayoutFanset = (RelativeLayout) findViewById(R.id.layout_fan_setting);
        mLayoutOkCancel = (LinearLayout) findViewById(R.id.layout_ok_cancel);
        mImageSingleUp = (ImageView) findViewById(R.id.image_temp_up);
        mImageSingleDown = (ImageView) findViewById(R.id.image_temp_down);
        mImageTemp_dot = (ImageView) findViewById(R.id.imageSetTemp3);
        mTextHeat = (TextView) findViewById(R.id.heat_txt);
        mTextCool = (TextView) findViewById(R.id.cool_txt);
        mCurrentUnit = (TextView) findViewById(R.id.currentTemp_txt);
        mTextTempUnit = (TextView) findViewById(R.id.temp_c_txt);
        mHeatUnit = (TextView) findViewById(R.id.heatTemp_txt);
        mCoolUnit = (TextView) findViewById(R.id.coolTemp_txt);
        mLineView = findViewById(R.id.line_view);

        mBtn_mode = (ImageButton) findViewById(R.id.mode_change);
        mText_mode = (TextView) findViewById(R.id.mode_change_text);
        mBtn_TempUp = (ImageButton) findViewById(R.id.temp_up_btn);
        mBtn_TempDown = (ImageButton) findViewById(R.id.temp_down_btn);

        mBtn_HoldSet = (ImageButton) findViewById(R.id.schedule_change);
        mText_HoldSet = (TextView) findViewById(R.id.schedule_change_text);
        mBtn_FanSet = (ImageButton) findViewById(R.id.fan_change);
        mText_FanSet = (TextView) findViewById(R.id.fan_change_text);

        mBtn_TimeUp = (ImageButton) findViewById(R.id.time_up_btn);
        mBtn_TimeDown = (ImageButton) findViewById(R.id.time_down_btn);

        mTempOff = (TextView) findViewById(R.id.temp_off_txt);

        mBtn_HeatUp = (ImageButton) findViewById(R.id.heat_up_btn);
        mBtn_HeatDown = (ImageButton) findViewById(R.id.heat_down_btn);
        mBtn_CoolUp = (ImageButton) findViewById(R.id.cool_up_btn);
        mBtn_CoolDown = (ImageButton) findViewById(R.id.cool_down_btn);

        mImageHeat_ten = (ImageView) findViewById(R.id.imageSetHeat1);
        mImageHeat_one = (ImageView) findViewById(R.id.imageSetHeat2);
        mImageHeat_dot = (ImageView) findViewById(R.id.imageSetHeat3);
        mImageHeat_point = (ImageView) findViewById(R.id.imageSetHeat4);
        mImageCool_ten = (ImageView) findViewById(R.id.imageSetCool1);
        mImageCool_one = (ImageView) findViewById(R.id.imageSetCool2);
        mImageCool_dot = (ImageView) findViewById(R.id.imageSetCool3);
        mImageCool_point = (ImageView) findViewById(R.id.imageSetCool4);
        mImageTemp_ten = (ImageView) findViewById(R.id.imageSetTemp1);
        mImageTemp_one = (ImageView) findViewById(R.id.imageSetTemp2);
        mImageTemp_point = (ImageView) findViewById(R.id.imageSetTemp4);

        mImageCurrent_han = (ImageView) findViewById(R.id.imageCurentTemp0);
        mImageCurrent_ten = (ImageView) findViewById(R.id.imageCurentTemp1);
        mImageCurrent_one = (ImageView) findViewById(R.id.imageCurentTemp2);
        mImageCurrent_dot = (ImageView) findViewById(R.id.imageCurentTemp3);
        mImageCurrent_point = (ImageView) findViewById(R.id.imageCurentTemp4);
        mImageHumidity_han = (ImageView) findViewById(R.id.imageHumidity0);
        mImageHumidity_ten = (ImageView) findViewById(R.id.imageHumidity1);
        mImageHumidity_one = (ImageView) findViewById(R.id.imageHumidity2);
        mImageHeat_up = (ImageView) findViewById(R.id.image_heat_up);
        mImageHeat_down = (ImageView) findViewById(R.id.image_heat_down);
        mImageCool_up = (ImageView) findViewById(R.id.image_cool_up);
        mImageCool_down = (ImageView) findViewById(R.id.image_cool_down);

        mBtn_mode.setOnClickListener(this);
        mBtn_TempUp.setOnClickListener(this);
        mBtn_TempDown.setOnClickListener(this);
        mBtn_TimeUp.setOnClickListener(this);
        mBtn_TimeDown.setOnClickListener(this);
        mBtn_HoldSet.setOnClickListener(this);
        mBtn_FanSet.setOnClickListener(this);
        mBtn_HeatUp.setOnClickListener(this);
        mBtn_HeatDown.setOnClickListener(this);
        mBtn_CoolUp.setOnClickListener(this);
        mBtn_CoolDown.setOnClickListener(this);

        mCal = Calendar.getInstance();

        mCollaborationModelInterface.clearSendThermoData();

        mLayoutOkCancel.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);

        // Posting defers the width copy until after the first layout pass. Before that pass
        // getWidth returns 0.
        mBtn_HoldSet.post(new Runnable() {
            public void run() {
                // ボタンサイズ合わせ
                mText_HoldSet.setWidth(mBtn_HoldSet.getWidth());
            }
        });
    }

    /**
     * Asks the model for data on the current device, then redraws at once from whatever thermostat
     * data the model already holds. notifyWebAPICallback redraws again when a callback with ID 8
     * succeeds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mCollaborationModelInterface.getDataDeviceInfo(mCollaborationModelInterface.getCurrentDeviceId());

        refleshViewReal();
    }

    /**
     * 各種Viewをアップデートする。
     * 固定値データ以外のステータス変化によるModel値で制御されることを想定。
     */
    @Override
    protected void refleshViewReal() {
        HmdectLog.d("[WebAPI] refleshViewReal");

        // The progress dialog is closed first, so it does not stay over either the redrawn screen
        // or the alert below.
        vm.closeProgressDialog();

        JSONObject jobj = mCollaborationModelInterface.getDataThermostat();
        // Null or empty JSON means there is no thermostat data. The else branch then shows the
        // no-access alert with CONTROL_THERMOSTAT_DEVICES as its view key, unlike the
        // CONTROL_DEVICES key used when datacheck fails.
        if ((jobj != null) && (jobj.length() != 0)) {
            // A new wrapper is built on every refresh, so the display comes from the model's JSON
            // and not from clickThermo adjustments made on the previous wrapper.
            mThermostatUtil = new CollaborationModelInterface.ThermostatUtil(jobj);

            // データチェック
            boolean check = mThermostatUtil.datacheck();
            if (!check) {
                // データが無効の場合通知
                vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.thermostat_no_access_msg, VIEW_KEY.CONTROL_DEVICES, true));
            } else {
                // ファンデータ取得
                jobj = mCollaborationModelInterface.getDataFan();
                if ((jobj != null) && (jobj.length() != 0)) {
                    // The fan wrapper receives the thermostat's schedule capability. When fan data
                    // is missing or fails its check, mFanUtil becomes null; setViewImage then
                    // hides the fan row, and mText_FanSet keeps its earlier text.
                    mFanUtil = new CollaborationModelInterface.FanUtil(jobj, mThermostatUtil.getScheduleCapable());
                    if (!mFanUtil.datacheck()) {
                        HmdectLog.d("[WebAPI] thermostat fan data check err");
                        mFanUtil = null;
                    }
                } else {
                    HmdectLog.d("[WebAPI] thermostat fan data null");
                    mFanUtil = null;
                }

                // 各種Viewの配置、表示内容の設定
                mThermostatUtil.setLocalData();
                String title;
                // One unit string is chosen from isUnitC and shared by all four unit labels.
                if (mThermostatUtil.isUnitC()) {
                    title = getString(R.string.temp_c);
                } else {
                    title = getString(R.string.temp_f);
                }
                mCurrentUnit.setText(title);
                mHeatUnit.setText(title);
                mCoolUnit.setText(title);
                mTextTempUnit.setText(title);
                // setViewImage must run before setTempImage, because setTempImage hides the
                // current-temperature dot and tenths when the indoor temperature is unavailable. Reversing
                // the order would show them again.
                setViewImage();
                setTempImage();
                // getHoldNextTime must run before setHoldString, because the Temporary branch of
                // setHoldString prints mCal, which getHoldNextTime has just loaded from the
                // thermostat's next time.
                getHoldNextTime();
                setHoldString(mThermostatUtil.getCurrentStatus());
                if (mFanUtil != null) {
                    mText_FanSet.setText(mFanUtil.getCurrentModeResourceId());
                }
            }
        } else {
            HmdectLog.d("[WebAPI] thermostat data null");
            // データが無効の場合通知
            vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                    R.string.thermostat_no_access_msg, VIEW_KEY.CONTROL_THERMOSTAT_DEVICES, true));
        }
    }

    /**
     * デバイス情報を再取得する。
     * 固定値データ変化の検知を想定。
     */
    @Override
    protected void refleshInfo() {
        // Only asks the model to fetch device info again; this method redraws nothing itself.
        HmdectLog.d("[WebAPI] refleshInfo");
        mCollaborationModelInterface.apiGetDeviceInfo(mCollaborationModelInterface.getCurrentDeviceId());
    }

    /**
     * WebAPIコールバック処理
     * @param data コールバックデータ
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // The base class handles the callback first. The code below runs only for callbacks whose
        // group matches the string checked here, and ignores all others.
        super.notifyWebAPICallback(data);
        HmdectLog.d("[WebAPI] notifyWebAPICallback");

        if (data.checkGroup("Honeywell") == false) {
            HmdectLog.d("[WebAPI] different groups");
            return;
        }

        int resCode = data.getResponseCode();
        HmdectLog.w("[WebAPI] notifyWebAPICallback() resCode = " + resCode);

        // A failed call with response code 401 is only logged, with no dialog. Any other failure
        // shows the no-access alert keyed to CONTROL_DEVICES. In both cases nothing is refreshed.
        if (!CollaborationModelInterface.isSuccess(data)) {
            // APIが失敗した場合
            if (resCode != 401) {
                // Unauthorized以外の場合
                HmdectLog.w("[WebAPI] thermostat data interface failed. ID=" + data.getId());
                // アクセス不可ダイアログ通知
                vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.thermostat_no_access_msg, VIEW_KEY.CONTROL_DEVICES, true));
            } else {
                HmdectLog.w("[WebAPI] thermostat data unauthorized.");
            }
            return;
        }
        HmdectLog.d("[WebAPI] thermostat data interface success. ID=" + data.getId());
        // APIが成功した場合
        switch (data.getId()) {
            case 8:
                refleshViewReal();
                break;
            case 9:
                refleshInfo();
                break;
            case 10:
                refleshInfo();
                break;
            case 11:
                refleshInfo();
                break;
            case 12:
                refleshInfo();
                break;
            case 13:
                refleshInfo();
                break;
            default:
                // 何もしない
            break;
        }
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        HmdectLog.d("[WebAPI] onClick");
        if (mThermostatUtil.getCurrentStatus().equalsIgnoreCase("Scheduled")) {
            // Scheduledの場合はトースト等で変更できない旨を通知してもいいかも
        }

        String[] kind;
        String title;
        // The three dialogs below share mSelectedItem. It is set to a starting row before each
        // dialog opens, updated on every radio tap and read when OK is pressed. No cancel button
        // is set, so a dialog closed without OK sends nothing.
        switch (v.getId()) {
            case R.id.mode_change:
                // The preselected row is the current mode's index in the allowed-modes list.
                mSelectedItem = mThermostatUtil.getCurrentModeIndex();
                new AlertDialog.Builder(this).setTitle(R.string.thermostat_mode_set_title)
                        .setSingleChoiceItems(mThermostatUtil.getAllowedModesResourceString(this), mSelectedItem,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        HmdectLog.d("[WebAPI] select=" + which);
                                        mSelectedItem = which;
                                    }
                                })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                {
                                    // apiSetThermostatMode is called only when the selection has
                                    // changed. The index picked from the label list is used to
                                    // read getAllowedModes, so both lists must keep the same order
                                    // and length.
                                    if (mThermostatUtil.getCurrentModeIndex() != mSelectedItem) {
                                        String[] items = mThermostatUtil.getAllowedModes();
                                        mCollaborationModelInterface.apiSetThermostatMode(
                                                mCollaborationModelInterface.getCurrentDeviceId(), items[mSelectedItem]);
                                    }
                                }
                            }
                        }).show();
                break;

            case R.id.temp_up_btn:
            case R.id.temp_down_btn:
            case R.id.heat_up_btn:
            case R.id.heat_down_btn:
            case R.id.cool_up_btn:
            case R.id.cool_down_btn:
                clickThermo(v);
                break;

            case R.id.schedule_change:
                // Only Temporary and Hold open the hold dialog. Scheduled, VacationHold and any
                // other status leave the switch without showing a dialog.
                String status = mThermostatUtil.getCurrentStatus();
                if (status.equalsIgnoreCase("Temporary")) {
                    kind = new String[] { getString(R.string.thermostat_cancel_hold),
                            getString(R.string.thermostat_parmanent_hold) };
                    title = getString(R.string.thermostat_hold_set_title);
                } else if (status.equalsIgnoreCase("Hold")) {
                    kind = new String[] { getString(R.string.thermostat_cancel_hold),
                            getString(R.string.thermostat_hold_until) };
                    title = getString(R.string.thermostat_hold_set_title);
                } else {
                    // Temporary、Hold以外の場合は何もしない
                    break;
                }

                // The second row is preselected, so pressing OK without a tap switches the hold
                // type instead of cancelling the hold.
                mSelectedItem = 1;
                new AlertDialog.Builder(this).setTitle(title)
                        .setSingleChoiceItems(kind, mSelectedItem, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                HmdectLog.d("[WebAPI] select=" + which);
                                mSelectedItem = which;
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Row 0 cancels the hold by sending Scheduled. Row 1 swaps the
                                // hold type: from Temporary it sends Hold, and from Hold it sends
                                // Temporary, which makes setSendData attach the time held in mCal.
                                String setStatus = "Scheduled";
                                if (mSelectedItem != 0) {
                                    if (status.equalsIgnoreCase("Temporary")) {
                                        setStatus = "Hold";
                                    } else if (status.equalsIgnoreCase("Hold")) {
                                        setStatus = "Temporary";
                                    }
                                }
                                // The settings timer is stopped before the data is staged again
                                // and sent right away.
                                mModelInterface.stopTimer(TIMER_TYPE.THERMOSTAT_SETTING_TIMER);
                                setSendData(setStatus);
                                mCollaborationModelInterface.sendThermoData();
                            }
                        }).show();
                break;

            case R.id.time_up_btn:
            case R.id.time_down_btn:
                if (v.getId() == R.id.time_up_btn) {
                    // Each press moves the hold end by 15 minutes, and setSendData then keeps it
                    // within the next 24 hours. For example, at 18:00 with mCal at 18:05 today, a
                    // down press gives 17:50 today, which is already past and becomes 17:50
                    // tomorrow.
                    mCal.add(Calendar.MINUTE, 15);
                } else {
                    mCal.add(Calendar.MINUTE, -15);
                }

                // setHoldString runs before setSendData, which may shift mCal by one day but never
                // changes its time of day.
                setHoldString("Temporary");
                setSendData("Temporary");
                // The change is only staged here and the settings timer is started. Back and home
                // presses also send staged data.
                mModelInterface.startTimer(TIMER_TYPE.THERMOSTAT_SETTING_TIMER);
                break;

            case R.id.fan_change:
                // Uses the same dialog pattern as the mode switch, applied to fan modes.
                // setViewImage shows the fan row only when mFanUtil is non-null.
                mSelectedItem = mFanUtil.getCurrentModeIndex();
                new AlertDialog.Builder(this).setTitle(R.string.thermostat_fan_set_title)
                        .setSingleChoiceItems(mFanUtil.getAllowedModesResourceString(this), mSelectedItem,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        HmdectLog.d("[WebAPI] select=" + which);
                                        mSelectedItem = which;
                                    }
                                })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                {
                                    // As with modes, only a changed fan selection is sent, and the
                                    // chosen index must match between the label list and
                                    // getAllowedModes.
                                    if (mFanUtil.getCurrentModeIndex() != mSelectedItem) {
                                        String[] items = mFanUtil.getAllowedModes();
                                        mCollaborationModelInterface.apiSetFanMode(
                                                mCollaborationModelInterface.getCurrentDeviceId(), items[mSelectedItem]);
                                    }
                                }
                            }
                        }).show();
                break;

            default:
                break;
        }
    }

    /**
     * サーモスタットの温度設定押下処理
     * @param view　ビュー
     */
    public void clickThermo(View view) {
        // Maps the pressed button to the setpoint that moves and its direction. The single up and
        // down buttons move the heat setpoint in Heat or EmergencyHeat and the cool setpoint in
        // every other mode. Any other view returns with no change.
        boolean heat = false;
        boolean up = false;
        switch (view.getId()) {
            case R.id.heat_up_btn:
                heat = true;
                up = true;
                break;
            case R.id.heat_down_btn:
                heat = true;
                up = false;
                break;
            case R.id.cool_up_btn:
                heat = false;
                up = true;
                break;
            case R.id.cool_down_btn:
                heat = false;
                up = false;
                break;
            case R.id.temp_up_btn:
                {
                    String mode = mThermostatUtil.getCurrentMode();
                    if (mode.equalsIgnoreCase("Heat") ||
                            mode.equalsIgnoreCase("EmergencyHeat")) {
                        heat = true;
                    } else {
                        heat = false;
                    }
                    up = true;
                }
                break;
            case R.id.temp_down_btn:
                {
                    String mode = mThermostatUtil.getCurrentMode();
                    if (mode.equalsIgnoreCase("Heat") ||
                            mode.equalsIgnoreCase("EmergencyHeat")) {
                        heat = true;
                    } else {
                        heat = false;
                    }
                    up = false;
                }
                break;
            default:
                return;
        }

        // 温度を変更
        mThermostatUtil.updateCurrentSetpoint(heat, up);

        // After the setpoint changes, the hold becomes Temporary locally. The digits are redrawn,
        // the time buttons shown and the hold label set to mCal. The data is then staged with that
        // time, and each press starts the settings timer again.
        setTempImage();
        setViewImageHold("Temporary");
        setHoldString("Temporary");
        setSendData("Temporary");
        mModelInterface.startTimer(TIMER_TYPE.THERMOSTAT_SETTING_TIMER);
    }

    /**
     * WebAPI送信用データを設定する
     * @param status 操作種別
     */
    public void setSendData(String status) {
        String nextTime = "";
        // Temporaryの場合 時間設定を行う
        if (status.equalsIgnoreCase("Temporary")) {
            Calendar nowcal = Calendar.getInstance();
            Calendar maxcal = Calendar.getInstance();
            maxcal.add(Calendar.DAY_OF_MONTH, 1);
            if (mCal.compareTo(nowcal) < 0) {
                // 翌日に変更
                mCal.add(Calendar.DAY_OF_MONTH, 1);
            } else if (mCal.compareTo(maxcal) > 0) {
                // 当日に変更
                mCal.add(Calendar.DAY_OF_MONTH, -1);
            }

            // Calendar.MONTH is zero-based, so this log shows a month number one lower than the
            // calendar month.
            HmdectLog.d("[WebAPI] mCal=" + mCal.get(Calendar.YEAR) + "." + mCal.get(Calendar.MONTH) + "."
                    + mCal.get(Calendar.DATE) + " " + mCal.get(Calendar.HOUR_OF_DAY) + "."
                    + mCal.get(Calendar.MINUTE) + "." + mCal.get(Calendar.SECOND));

            // Locale.US keeps the digits ASCII whatever the device locale is. getHoldNextTime
            // parses the same pattern back.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US);
            nextTime = dateFormat.format(mCal.getTime());
        } else {
            // 次回の時間設定をそのまま設定
            nextTime = mThermostatUtil.getCurrentNextTime();
        }

        // Heat and EmergencyHeat stage the heat setpoint, Cool stages the cool setpoint, and Auto
        // stages both setpoints wrapped in one changeable-values object. Off or any other mode
        // stages nothing in this call.
        String mode = mThermostatUtil.getCurrentMode();
        if (mode.equalsIgnoreCase("Heat") ||
                mode.equalsIgnoreCase("EmergencyHeat")) {
            JSONObject heatjobj = mThermostatUtil.makeSetpointObj(mThermostatUtil.getHeatPoint(), status, nextTime);
            mCollaborationModelInterface.setSendThermoData(heatjobj, mode);
        } else if (mode.equalsIgnoreCase("Cool")) {
            JSONObject cooljobj = mThermostatUtil.makeSetpointObj(mThermostatUtil.getCoolPoint(), status, nextTime);
            mCollaborationModelInterface.setSendThermoData(cooljobj, mode);
        } else if (mode.equalsIgnoreCase("Auto")) {
            JSONObject heatpointObj = mThermostatUtil.makeSetpointValueObj(mThermostatUtil.getHeatPoint());
            JSONObject coolpointObj = mThermostatUtil.makeSetpointValueObj(mThermostatUtil.getCoolPoint());
            JSONObject jobj = mThermostatUtil.makeChangeableValuesObj(heatpointObj, coolpointObj, status, nextTime);
            mCollaborationModelInterface.setSendThermoData(jobj, mode);
        }
    }

    /**
     * View設定
     */
    public void setViewImage() {
        String mode = mThermostatUtil.getCurrentMode();

        // Colours are read through the application context held by ModelInterface, not through
        // this activity.
        ModelInterface modelInterface = ModelInterface.getInstance();
        Context context = modelInterface.getAppContext();
        Resources res = context.getResources();

        // 表示単位の設定
        int visibility = View.VISIBLE;
        // Fahrenheit readings are shown as whole numbers. The decimal point and tenths views
        // become INVISIBLE, which keeps their space so the other digits do not shift.
        if (!mThermostatUtil.isUnitC()) {
            visibility = View.INVISIBLE;
        }
        mImageHeat_dot.setVisibility(visibility);
        mImageHeat_point.setVisibility(visibility);
        mImageCool_dot.setVisibility(visibility);
        mImageCool_point.setVisibility(visibility);
        mImageTemp_dot.setVisibility(visibility);
        mImageTemp_point.setVisibility(visibility);
        mImageCurrent_dot.setVisibility(visibility);
        mImageCurrent_point.setVisibility(visibility);

        // Heat, EmergencyHeat and Cool use the single-setpoint layout coloured for heat or cool.
        // Auto shows the double layout with both colours. Any other mode is treated as Off:
        // resource 0 clears the arrow drawables, the setpoint and arrows are hidden and the off
        // text is shown.
        if (mode.equalsIgnoreCase("Heat") ||
                mode.equalsIgnoreCase("EmergencyHeat")) {
            if (mode.equalsIgnoreCase("Heat")) {
                mText_mode.setText(R.string.thermostat_heat);
            } else {
                mText_mode.setText(R.string.thermostat_em_heat);
            }
            mTextTempUnit.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_heat);
            mImageSingleUp.setImageResource(R.drawable.tms_heat_up);
            mImageSingleDown.setImageResource(R.drawable.tms_heat_down);
            mImageTemp_dot.setImageResource(R.drawable.tms_h_dot);

            mLayoutTempDouble.setVisibility(View.GONE);
            mLayoutTempSingle.setVisibility(View.VISIBLE);
            mLayoutTempShow.setVisibility(View.VISIBLE);
            mLayoutTempUp.setVisibility(View.VISIBLE);
            mLayoutTempDown.setVisibility(View.VISIBLE);
            mTempOff.setVisibility(View.GONE);
        } else if (mode.equalsIgnoreCase("Cool")) {
            mText_mode.setText(R.string.thermostat_cool);
            mTextTempUnit.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_cool);
            mImageSingleUp.setImageResource(R.drawable.tms_cool_up);
            mImageSingleDown.setImageResource(R.drawable.tms_cool_down);
            mImageTemp_dot.setImageResource(R.drawable.tms_c_dot);

            mLayoutTempDouble.setVisibility(View.GONE);
            mLayoutTempSingle.setVisibility(View.VISIBLE);
            mLayoutTempShow.setVisibility(View.VISIBLE);
            mLayoutTempUp.setVisibility(View.VISIBLE);
            mLayoutTempDown.setVisibility(View.VISIBLE);
            mTempOff.setVisibility(View.GONE);
        } else if (mode.equalsIgnoreCase("Auto")) {
            mText_mode.setText(R.string.auto);
            mTextHeat.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
            mHeatUnit.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
            mTextCool.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
            mCoolUnit.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_auto);
            mLayoutTempDouble.setVisibility(View.VISIBLE);
            mLayoutTempSingle.setVisibility(View.GONE);
            mTempOff.setVisibility(View.GONE);
        } else {
            mText_mode.setText(R.string.off);
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_off);
            mImageSingleUp.setImageResource(0);
            mImageSingleDown.setImageResource(0);
            mImageTemp_dot.setImageResource(R.drawable.tms_c_dot);

            mLayoutTempDouble.setVisibility(View.GONE);
            mLayoutTempSingle.setVisibility(View.VISIBLE);
            mLayoutTempShow.setVisibility(View.INVISIBLE);
            mLayoutTempUp.setVisibility(View.INVISIBLE);
            mLayoutTempDown.setVisibility(View.INVISIBLE);
            mTempOff.setVisibility(View.VISIBLE);
        }

        // The fan row keeps its space in the layout but is invisible when there is no valid fan
        // data.
        if (mFanUtil != null) {
            mLayoutFanset.setVisibility(View.VISIBLE);
        } else {
            mLayoutFanset.setVisibility(View.INVISIBLE);
        }

        // The status-dependent parts live in setViewImageHold, which clickThermo can call again
        // for Temporary without redoing the mode setup.
        setViewImageHold(mThermostatUtil.getCurrentStatus());
    }

    /**
     * View設定(ホールド時)
     * @param status 現在の状態
     */
    public void setViewImageHold(String status) {
        String mode = mThermostatUtil.getCurrentMode();

        // The hold row is shown only when the thermostat is schedule-capable and the mode is not
        // Off.
        boolean scheduleCapable = mThermostatUtil.getScheduleCapable();
        if (scheduleCapable) {
            if (mode.equalsIgnoreCase("Off")) {
                mLayoutHoldset.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHoldset.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutHoldset.setVisibility(View.INVISIBLE);
        }

        // The 15-minute time buttons appear only in Temporary status. Scheduled, Hold,
        // VacationHold and unknown statuses hide them.
        if (status.equalsIgnoreCase("Scheduled")) {
            mLayoutScheduleBtn.setVisibility(View.INVISIBLE);

        } else if (status.equalsIgnoreCase("Temporary")) {
            mLayoutScheduleBtn.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("Hold")) {
            mLayoutScheduleBtn.setVisibility(View.INVISIBLE);

        } else {
            mLayoutScheduleBtn.setVisibility(View.INVISIBLE);
        }

        // VacationHold locks the screen: no control takes clicks, the hold button is also disabled
        // and every arrow image is removed with GONE. Any other status undoes all of this, except
        // that Scheduled keeps the hold button unclickable while it stays enabled.
        if (status.equalsIgnoreCase("VacationHold")) {
            mBtn_mode.setClickable(false);
            mBtn_HoldSet.setEnabled(false);
            mBtn_FanSet.setClickable(false);
            mBtn_HeatUp.setClickable(false);
            mBtn_HeatDown.setClickable(false);
            mBtn_CoolUp.setClickable(false);
            mBtn_CoolDown.setClickable(false);
            mBtn_TempUp.setClickable(false);
            mBtn_TempDown.setClickable(false);
            mImageHeat_up.setVisibility(View.GONE);
            mImageHeat_down.setVisibility(View.GONE);
            mImageCool_up.setVisibility(View.GONE);
            mImageCool_down.setVisibility(View.GONE);
            mImageSingleUp.setVisibility(View.GONE);
            mImageSingleDown.setVisibility(View.GONE);

        } else {
            if (status.equalsIgnoreCase("Scheduled")) {
                // Scheduled時はHoldのボタンの実行をさせない
                mBtn_HoldSet.setClickable(false);
            } else {
                mBtn_HoldSet.setClickable(true);
            }
            mBtn_mode.setClickable(true);
            mBtn_HoldSet.setEnabled(true);
            mBtn_FanSet.setClickable(true);
            mBtn_HeatUp.setClickable(true);
            mBtn_HeatDown.setClickable(true);
            mBtn_CoolUp.setClickable(true);
            mBtn_CoolDown.setClickable(true);
            mBtn_TempUp.setClickable(true);
            mBtn_TempDown.setClickable(true);
            mImageHeat_up.setVisibility(View.VISIBLE);
            mImageHeat_down.setVisibility(View.VISIBLE);
            mImageCool_up.setVisibility(View.VISIBLE);
            mImageCool_down.setVisibility(View.VISIBLE);
            mImageSingleUp.setVisibility(View.VISIBLE);
            mImageSingleDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 温度イメージ表示を設定する
     */
    public void setTempImage() {
        // The array is reused for each reading, and each getTempDigit call overwrites all four
        // entries.
        int[] tempNum = new int[4];

        String mode = mThermostatUtil.getCurrentMode();
        boolean status = mThermostatUtil.isIndoorTempStatus();
        // For the current temperature, the hundreds and tens views are hidden when the value is
        // below 100 or 10. For example, 23.5 gives the digits 0, 2, 3 and 5, so the hundreds view
        // is hidden and 2, 3 and a small 5 are shown. Both views are set VISIBLE first because an
        // earlier, smaller reading may have hidden them.
        if (status == true) {
            double temp = mThermostatUtil.getCurrentTemperature();
            getTempDigit(temp, tempNum);
            mImageCurrent_han.setVisibility(View.VISIBLE);
            mImageCurrent_ten.setVisibility(View.VISIBLE);
            if (temp < 100) {
                mImageCurrent_han.setVisibility(View.INVISIBLE);
                if (temp < 10) {
                    mImageCurrent_ten.setVisibility(View.INVISIBLE);
                } else {
                    mImageCurrent_ten.setImageResource(getTempImageNum(TEMP_NUM, tempNum[1]));
                }
            } else {
                mImageCurrent_han.setImageResource(getTempImageNum(TEMP_NUM, tempNum[0]));
                mImageCurrent_ten.setImageResource(getTempImageNum(TEMP_NUM, tempNum[1]));
            }
            mImageCurrent_one.setImageResource(getTempImageNum(TEMP_NUM, tempNum[2]));
            mImageCurrent_point.setImageResource(getTempImageNum(TEMP_S_NUM, tempNum[3]));
        } else {
            // Without an indoor reading, two dashes are shown and the point and tenths are hidden.
            // Only setViewImage makes the point and tenths visible again.
            mImageCurrent_han.setVisibility(View.INVISIBLE);
            mImageCurrent_ten.setImageResource(R.drawable.tms_t_minus);
            mImageCurrent_one.setImageResource(R.drawable.tms_t_minus);
            mImageCurrent_dot.setVisibility(View.INVISIBLE);
            mImageCurrent_point.setVisibility(View.INVISIBLE);
        }

        // Humidity uses the small digit set for every digit and shows no tenths. For example, 45
        // gives 0, 4, 5 and 0, so 4 and 5 are shown. Without a reading, two small dashes are
        // shown.
        status = mThermostatUtil.isIndoorHumidityStatus();
        if (status == true) {
            double temp = mThermostatUtil.getCurrentHumidity();
            getTempDigit(temp, tempNum);
            mImageHumidity_han.setVisibility(View.VISIBLE);
            mImageHumidity_ten.setVisibility(View.VISIBLE);
            if (temp < 100) {
                mImageHumidity_han.setVisibility(View.INVISIBLE);
                if (temp < 10) {
                    mImageHumidity_ten.setVisibility(View.INVISIBLE);
                } else {
                    mImageHumidity_ten.setImageResource(getTempImageNum(TEMP_S_NUM, tempNum[1]));
                }
            } else {
                mImageHumidity_han.setImageResource(getTempImageNum(TEMP_S_NUM, tempNum[0]));
                mImageHumidity_ten.setImageResource(getTempImageNum(TEMP_S_NUM, tempNum[1]));
            }
            mImageHumidity_one.setImageResource(getTempImageNum(TEMP_S_NUM, tempNum[2]));
        } else {
            mImageHumidity_han.setVisibility(View.INVISIBLE);
            mImageHumidity_ten.setImageResource(R.drawable.tms_t_minus_s);
            mImageHumidity_one.setImageResource(R.drawable.tms_t_minus_s);
        }

        // Setpoints show only the tens, ones and tenths digits, with a zero tens digit still
        // drawn. For example, a heat point of 21.5 draws 2, 1 and a small 5 from the heat sets.
        // Auto fills both the heat and the cool digit groups, and Off draws nothing here.
        if (mode.equalsIgnoreCase("Heat") ||
                mode.equalsIgnoreCase("EmergencyHeat")) {
            getTempDigit(mThermostatUtil.getHeatPoint(), tempNum);
            mImageTemp_ten.setImageResource(getTempImageNum(HEAT_TEMP_NUM, tempNum[1]));
            mImageTemp_one.setImageResource(getTempImageNum(HEAT_TEMP_NUM, tempNum[2]));
            mImageTemp_point.setImageResource(getTempImageNum(HEAT_TEMP_S_NUM, tempNum[3]));
        } else if (mode.equalsIgnoreCase("Cool")) {
            getTempDigit(mThermostatUtil.getCoolPoint(), tempNum);
            mImageTemp_ten.setImageResource(getTempImageNum(COOL_TEMP_NUM, tempNum[1]));
            mImageTemp_one.setImageResource(getTempImageNum(COOL_TEMP_NUM, tempNum[2]));
            mImageTemp_point.setImageResource(getTempImageNum(COOL_TEMP_S_NUM, tempNum[3]));
        } else if (mode.equalsIgnoreCase("Auto")) {
            getTempDigit(mThermostatUtil.getHeatPoint(), tempNum);
            mImageHeat_ten.setImageResource(getTempImageNum(HEAT_TEMP_NUM, tempNum[1]));
            mImageHeat_one.setImageResource(getTempImageNum(HEAT_TEMP_NUM, tempNum[2]));
            mImageHeat_point.setImageResource(getTempImageNum(HEAT_TEMP_S_NUM, tempNum[3]));

            getTempDigit(mThermostatUtil.getCoolPoint(), tempNum);
            mImageCool_ten.setImageResource(getTempImageNum(COOL_TEMP_NUM, tempNum[1]));
            mImageCool_one.setImageResource(getTempImageNum(COOL_TEMP_NUM, tempNum[2]));
            mImageCool_point.setImageResource(getTempImageNum(COOL_TEMP_S_NUM, tempNum[3]));
        }
    }

    /**
     * 温度データより、各桁の数値を取得する
     * @param temp 温度データ
     * @param tempNum 数値配列
     */
    public void getTempDigit(double temp, int[] tempNum) {
        // Splits a value into hundreds, tens, ones and tenths by truncation, dropping anything
        // below a tenth. For 23.5: 23.5/100 gives 0, (23.5-0)/10 gives 2, 23.5-0-20 gives 3, and
        // 235-(0+20+3)*10 gives 5. Each entry must be 0 to 9 for getTempImageNum, so values are
        // expected to be non-negative and below 1000.
        tempNum[0] = (int) (temp / 100);
        tempNum[1] = (int) ((temp - (tempNum[0] * 100)) / 10);
        tempNum[2] = (int) (temp - (tempNum[0] * 100) - (tempNum[1] * 10));
        tempNum[3] = (int) ((temp * 10) - ((tempNum[0] * 100) + (tempNum[1] * 10) + tempNum[2]) * 10);
    }

    /**
     * 温度イメージ番号を取得する
     * @param tempKind 温度種別
     * @param num 数値
     * @return イメージ番号
     */
    public int getTempImageNum(int tempKind, int num) {
        // The row must be one of the six kind constants, whose values match the row order of
        // mImageID. num selects the digit's drawable and must be 0 to 9, or the array access
        // throws.
        return mImageID[tempKind][num];
    }

    /**
     * 現在のホールド時間を文字列設定する
     * @param status 現在の状態
     */
    public void setHoldString(String status) {
        String mode = mThermostatUtil.getCurrentMode();
        // In Off mode the hold label is left unchanged.
        if (!mode.equalsIgnoreCase("Off")) {
            int resid = 0;

            // The default size is 20 dip; only the two-line Temporary text uses 16.
            mText_HoldSet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            if (status.equalsIgnoreCase("Scheduled")) {
                resid = R.string.thermostat_following_schedule;

            } else if (status.equalsIgnoreCase("Temporary")) {
                // Temporary shows the hold-until label, a line break and the time from mCal with
                // spaces around each colon, styled by a span that runs from the start of the time
                // to the end. The method returns here because no single string resource applies.
                TextAppearanceSpan cyanTextAppearanceSpan = new TextAppearanceSpan(this,
                        R.style.ThermoHoldTimeStyle);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(getString(R.string.thermostat_hold_until)).append("\n");
                int start = sb.length();
                sb.append(SecurityModelInterface.time2DisplayString(mCal.getTime()).replace(":", " : "));
                sb.setSpan(cyanTextAppearanceSpan, start, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mText_HoldSet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mText_HoldSet.setText(sb);
                return;

            } else if (status.equalsIgnoreCase("Hold")) {
                // Hold shows the permanent-hold text. Any status other than Scheduled, Temporary
                // or Hold, including VacationHold, falls through to the vacation-hold text.
                resid = R.string.thermostat_parmanent_hold;

            } else {
                resid = R.string.thermostat_vacation_hold;
            }

            mText_HoldSet.setText(resid);
        }
    }

    /**
     * ホールド時の次の時間を取得する。
     */
    public void getHoldNextTime() {
        String mode = mThermostatUtil.getCurrentMode();
        // In Off mode this is skipped, and mCal keeps its previous value.
        if (!mode.equalsIgnoreCase("Off")) {
            String nexttime = mThermostatUtil.getCurrentNextTime();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US);
            Calendar nowcal = Calendar.getInstance();
            try {
                // Only the time of day is kept: after parsing, the date is replaced with today's,
                // so a next time of 22:30 on any day becomes 22:30 today. setSendData later moves
                // it to tomorrow if that time has already passed. Any exception, including a parse
                // failure, is logged and leaves mCal unchanged.
                Date date = dateformat.parse(nexttime);
                mCal.setTime(date);
                mCal.set(nowcal.get(Calendar.YEAR), nowcal.get(Calendar.MONTH), nowcal.get(Calendar.DATE));
            } catch (Exception ex) {
                HmdectLog.d("[getHoldNextTime] NextTime get failed");
                ex.printStackTrace();
            }
        }
    }

    /**
     * キーイベント発生時の処理（オーバーライド）
     * @param keyCode キーのコード
     * @param event キーイベント
     * 
     * @return チェック結果　True：処理した False：処理してない
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[WebAPI] TermoControl onKeyUp");
        // Back sends whatever thermostat data is staged, and then the superclass runs its normal
        // back handling. Other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 温度設定は戻る押下時にパラメータを送信
            mCollaborationModelInterface.sendThermoData();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * ホームボタン押下処理
     */
    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves for home, so staged changes are sent in that case too, not
        // only on back.
        HmdectLog.d("[WebAPI] TermoControl onUserLeaveHint");
        // 温度設定はHOMEボタン押下時にパラメータを送信
        mCollaborationModelInterface.sendThermoData();

        super.onUserLeaveHint();
    }

}
