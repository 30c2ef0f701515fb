/*
 * Lets the user edit one thermostat profile of a multi-trigger smart-control entry. onCreate picks
 * the profile slot from the shared setting map by trigger kind and profile type and builds
 * mThermoData from it; later button presses change only that object. Each accepted edit ends in
 * refleshView, which reloads thermostat and optional fan JSON from the collaboration model, checks
 * them, and redraws the mode, digit images, hold text and fan text through setViewImage,
 * setTempImage and setHoldString. Limits, deadband, allowed modes and schedule setpoints come from
 * mThermostatUtil, so the mode, setpoint and hold buttons do nothing until a refresh has built it.
 * OK stores mThermoData with setProfile and goes back; Cancel goes back without storing.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface.FanUtil;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface.ThermostatUtil;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData.ThermostatProfileData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;

import org.json.JSONObject;

/**
 * Screen controller; it is also the click listener for every edit control, so onClick dispatches
 * on view id.
 */
public class SmartControlMultiTriggerThermostatEditActivity extends
        BaseSmartControlActivity implements View.OnClickListener {
    /**
     * Shared multi-trigger record read from the setting map key SmartControlData; it supplies the
     * device name, units, step size and stored profiles, and OK writes the edited profile back
     * into it at mIndex.
     */
    private SmartControlMultiTriggerData mMultiTriggerData;
    /**
     * Scenario being edited; its trigger kind and profile type select the profile slot of
     * mMultiTriggerData this screen works on, and its profile name is the subtitle.
     */
    private SmartControlScenarioData mScenarioData;

    /**
     * Containers toggled by setViewImage: the double layout holds the Auto heat and cool readouts,
     * the single layout the one readout used for Heat, Emergency Heat, Cool and Off.
     */
    private LinearLayout mLayoutTempDouble=null;
    private LinearLayout mLayoutTempSingle=null;
    private FrameLayout mLayoutMode=null;
    private FrameLayout mLayoutTempShow=null;
    private FrameLayout mLayoutTempUp=null;
    private FrameLayout mLayoutTempDown=null;
    private LinearLayout mLayoutScheduleBtn=null;
    private RelativeLayout mLayoutCurrentTemp=null;
    private RelativeLayout mLayoutHoldset=null;
    private RelativeLayout mLayoutFanset=null;
    private LinearLayout mLayoutOkCancel=null;
    private ImageView mImageSingleUp=null;
    private ImageView mImageSingleDown=null;
    /**
     * Auto-mode heat readout: tens digit, ones digit, decimal dot and tenths digit; the cool and
     * single readouts below follow the same four-part pattern.
     */
    private ImageView mImageHeat_ten=null;
    private ImageView mImageHeat_one=null;
    private ImageView mImageHeat_dot=null;
    private ImageView mImageHeat_point=null;
    private ImageView mImageCool_ten=null;
    private ImageView mImageCool_one=null;
    private ImageView mImageCool_dot=null;
    private ImageView mImageCool_point=null;
    private ImageView mImageTemp_ten=null;
    private ImageView mImageTemp_one=null;
    private ImageView mImageTemp_dot=null;
    private ImageView mImageTemp_point=null;
    
    private TextView mText_TempSetHeat=null;
    private TextView mText_TempSetCool=null;
    private TextView mCurrentTemp=null;
    private TextView mTempOff=null;
    private TextView mTemp_C_F=null;
    private View mLineView=null;
    private TextView mText_mode=null;
    private TextView mText_FanSet=null;
    private TextView mText_HoldSet=null;
    private TextView mTextHeat=null;
    private TextView mTextCool=null;
    private TextView mThermoMsg=null;
    
    /**
     * Mode, hold and fan buttons open choice dialogs and the up/down buttons step setpoints; the
     * time buttons get the listener but fall to the default branch of onClick.
     */
    private ImageButton mBtn_mode=null;
    private ImageButton mBtn_TempUpSingle=null;
    private ImageButton mBtn_TempDownSingle=null;
    private ImageButton mBtn_TimeUp=null;
    private ImageButton mBtn_TimeDown=null;
    private ImageButton mBtn_HeatUp=null;
    private ImageButton mBtn_HeatDown=null;
    private ImageButton mBtn_CoolUp=null;
    private ImageButton mBtn_CoolDown=null;
    private ImageButton mBtn_HoldSet=null;
    private ImageButton mBtn_FanSet=null;
    private Button mBtn_Ok=null;
    private Button mBtn_Cancel=null;
    
    /**
     * Current choice in whichever single-choice dialog is open; the mode, hold and fan dialogs all
     * share it, so each one sets it before showing and reads it in its OK handler.
     */
    private int mSelectedItem = 0;
    /**
     * Profile slot in mMultiTriggerData computed in onCreate; OK writes mThermoData back to this
     * slot.
     */
    private int mIndex = 0;
    /**
     * Row indexes into mImageID: large heat digits, small heat digits, large cool digits, small
     * cool digits.
     */
    private static final int HEAT_TEMP_NUM = 0;
    private static final int HEAT_TEMP_S_NUM = 1;
    private static final int COOL_TEMP_NUM = 2;
    private static final int COOL_TEMP_S_NUM = 3;
    
    /**
     * Rebuilt from the thermostat JSON on each refresh that finds data; null until then, which is
     * why the mode, setpoint and hold clicks check it first.
     */
    private ThermostatUtil mThermostatUtil = null;
    /**
     * Null when the fan JSON is missing or fails its check; then the fan row is hidden and the fan
     * text is not updated.
     */
    private FanUtil mFanUtil = null;
    
    /**
     * Profile being edited; status, mode, fan and both setpoints are changed here and reach
     * mMultiTriggerData only when OK is pressed.
     */
    private ThermostatProfileData mThermoData = new ThermostatProfileData();
    // digit images: heat, heat small, cool, cool small, single, single small
    private int[][] mImageID={
            {R.drawable.tms_h0, R.drawable.tms_h1, R.drawable.tms_h2, R.drawable.tms_h3, R.drawable.tms_h4,
            R.drawable.tms_h5, R.drawable.tms_h6, R.drawable.tms_h7, R.drawable.tms_h8, R.drawable.tms_h9},
            {R.drawable.tms_h0_s, R.drawable.tms_h1_s, R.drawable.tms_h2_s, R.drawable.tms_h3_s, R.drawable.tms_h4_s,
            R.drawable.tms_h5_s, R.drawable.tms_h6_s, R.drawable.tms_h7_s, R.drawable.tms_h8_s, R.drawable.tms_h9_s},
            {R.drawable.tms_c0, R.drawable.tms_c1, R.drawable.tms_c2, R.drawable.tms_c3, R.drawable.tms_c4,
            R.drawable.tms_c5, R.drawable.tms_c6, R.drawable.tms_c7, R.drawable.tms_c8, R.drawable.tms_c9},
            {R.drawable.tms_c0_s, R.drawable.tms_c1_s, R.drawable.tms_c2_s, R.drawable.tms_c3_s, R.drawable.tms_c4_s,
            R.drawable.tms_c5_s, R.drawable.tms_c6_s, R.drawable.tms_c7_s, R.drawable.tms_c8_s, R.drawable.tms_c9_s},
            
            {R.drawable.tms_t0, R.drawable.tms_t1, R.drawable.tms_t2, R.drawable.tms_t3, R.drawable.tms_t4,
            R.drawable.tms_t5, R.drawable.tms_t6, R.drawable.tms_t7, R.drawable.tms_t8, R.drawable.tms_t9},
            {R.drawable.tms_t0_s, R.drawable.tms_t1_s, R.drawable.tms_t2_s, R.drawable.tms_t3_s, R.drawable.tms_t4_s,
            R.drawable.tms_t5_s, R.drawable.tms_t6_s, R.drawable.tms_t7_s, R.drawable.tms_t8_s, R.drawable.tms_t9_s},
    };

    /**
     * Resolves which profile to edit, sets up the two-line action bar, binds every view and
     * listener, and fixes the edit-only layout; values are drawn later, by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are cast from the shared setting map without checks, so the caller must
        // have stored them under these keys before starting this screen.
        mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface
                .getSettingMap("SmartControlData");
        mScenarioData = (SmartControlScenarioData) mSecurityModelInterface
                .getSettingMap("SmartControlScenarioEdit");
        // Three profile slots per trigger kind, both counted from 1: trigger kind 2 with profile
        // type 3 gives (2-1)*3 + (3-1) = 5.
        mIndex = (mScenarioData.getTriggerKind() - 1) * 3 + (mScenarioData.getProfileType() - 1);
        mThermoData = new ThermostatProfileData(mMultiTriggerData.getProfile(mIndex));
        
        setActionBarSetup2Lines();
        // Title is the device name and subtitle the profile name, both in the smart-control text
        // color.
        final int col = getResources().getColor(
                R.color.hmdect_text_smart_control);
        setActionBarTitleColor(col);
        setActionBarSubTitleColor(col);
        setActionBarTitle(mMultiTriggerData.getDeviceName());
        setActionBarSubTitle(mScenarioData.getProfileName());
        
        setContentView(R.layout.thermostat_controller);
        
        //Layout
        mLayoutTempDouble=(LinearLayout)findViewById(R.id.layout_temp_double);
        mLayoutTempSingle=(LinearLayout)findViewById(R.id.layout_temp_single);
        mLayoutMode=(FrameLayout)findViewById(R.id.mode_layout);
        mLayoutTempShow=(FrameLayout)findViewById(R.id.frameLayout_temp_show);
        mLayoutTempUp=(FrameLayout)findViewById(R.id.frameLayout_temp_up);
        mLayoutTempDown=(FrameLayout)findViewById(R.id.frameLayout_temp_down);
        mLayoutScheduleBtn=(LinearLayout)findViewById(R.id.layout_time_button);
        mLayoutCurrentTemp=(RelativeLayout)findViewById(R.id.current_temp_layout);
        mLayoutHoldset=(RelativeLayout)findViewById(R.id.layout_hold_setting);
        mLayoutFanset=(RelativeLayout)findViewById(R.id.layout_fan_setting);
        mLayoutOkCancel=(LinearLayout)findViewById(R.id.layout_ok_cancel);
        //ImageView
        mImageSingleUp=(ImageView)findViewById(R.id.image_temp_up);
        mImageSingleDown=(ImageView)findViewById(R.id.image_temp_down);
        mImageTemp_dot=(ImageView)findViewById(R.id.imageSetTemp3);
        //TextView
        mCurrentTemp=(TextView)findViewById(R.id.currentTemp_txt);
        mText_TempSetHeat=(TextView)findViewById(R.id.heatTemp_txt);
        mText_TempSetCool=(TextView)findViewById(R.id.coolTemp_txt);
        mTempOff=(TextView)findViewById(R.id.temp_off_txt);
        mTemp_C_F=(TextView)findViewById(R.id.temp_c_txt);
        mThermoMsg=(TextView)findViewById(R.id.thermo_msg_txt);
        
        mTextHeat = (TextView)findViewById(R.id.heat_txt);
        mTextCool = (TextView)findViewById(R.id.cool_txt);

        //View
        mLineView=findViewById(R.id.line_view);
        //ImageButton
        mBtn_mode=(ImageButton)findViewById(R.id.mode_change);
        mText_mode=(TextView)findViewById(R.id.mode_change_text);
        mBtn_TempUpSingle=(ImageButton)findViewById(R.id.temp_up_btn);
        mBtn_TempDownSingle=(ImageButton)findViewById(R.id.temp_down_btn);
        mBtn_HoldSet=(ImageButton)findViewById(R.id.schedule_change);
        mText_HoldSet=(TextView)findViewById(R.id.schedule_change_text);
        mBtn_FanSet=(ImageButton)findViewById(R.id.fan_change);
        mText_FanSet=(TextView)findViewById(R.id.fan_change_text);
        mBtn_TimeUp=(ImageButton)findViewById(R.id.time_up_btn);
        mBtn_TimeDown=(ImageButton)findViewById(R.id.time_down_btn);
        mBtn_HeatUp=(ImageButton)findViewById(R.id.heat_up_btn);
        mBtn_HeatDown=(ImageButton)findViewById(R.id.heat_down_btn);
        mBtn_CoolUp=(ImageButton)findViewById(R.id.cool_up_btn);
        mBtn_CoolDown=(ImageButton)findViewById(R.id.cool_down_btn);
        
        //Button
        mBtn_Ok=(Button)findViewById(R.id.ok);
        mBtn_Cancel=(Button)findViewById(R.id.cancel);
        
        mImageHeat_ten=(ImageView)findViewById(R.id.imageSetHeat1);
        mImageHeat_one=(ImageView)findViewById(R.id.imageSetHeat2);
        mImageHeat_dot=(ImageView)findViewById(R.id.imageSetHeat3);
        mImageHeat_point=(ImageView)findViewById(R.id.imageSetHeat4);
        mImageCool_ten=(ImageView)findViewById(R.id.imageSetCool1);
        mImageCool_one=(ImageView)findViewById(R.id.imageSetCool2);
        mImageCool_dot=(ImageView)findViewById(R.id.imageSetCool3);
        mImageCool_point=(ImageView)findViewById(R.id.imageSetCool4);
        mImageTemp_ten=(ImageView)findViewById(R.id.imageSetTemp1);
        mImageTemp_one=(ImageView)findViewById(R.id.imageSetTemp2);
        mImageTemp_point=(ImageView)findViewById(R.id.imageSetTemp4);
        
        // Every control routes to onClick, which tells them apart by view id.
        mBtn_mode.setOnClickListener(this);
        mBtn_TempUpSingle.setOnClickListener(this);
        mBtn_TempDownSingle.setOnClickListener(this);
        mBtn_TimeUp.setOnClickListener(this);
        mBtn_TimeDown.setOnClickListener(this);
        mBtn_HoldSet.setOnClickListener(this);
        mBtn_FanSet.setOnClickListener(this);
        mBtn_HeatUp.setOnClickListener(this);
        mBtn_HeatDown.setOnClickListener(this);
        mBtn_CoolUp.setOnClickListener(this);
        mBtn_CoolDown.setOnClickListener(this);
        mBtn_Ok.setOnClickListener(this);
        mBtn_Cancel.setOnClickListener(this);
        // setPadding takes pixels; the current-temperature row, message and schedule time buttons
        // are hidden on this screen, while OK/Cancel and the divider line are shown.
        mLayoutMode.setPadding(0, 25, 0, 25);
        mLayoutCurrentTemp.setVisibility(View.GONE);
        mThermoMsg.setVisibility(View.GONE);
        mLayoutScheduleBtn.setVisibility(View.INVISIBLE);
        mLayoutOkCancel.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);

        // match the hold label width to its button once laid out
        mBtn_HoldSet.post(new Runnable(){

            @Override
            public void run() {
                // post defers this until after the first layout pass; before that getWidth returns
                // 0 and the label would get no width.
                mText_HoldSet.setWidth(mBtn_HoldSet.getWidth());
                
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Asks the collaboration model for info on the current device, then redraws from the
        // thermostat and fan JSON that the same model holds.
        mCollaborationModelInterface.getDataDeviceInfo(
                mCollaborationModelInterface.getCurrentDeviceId());
        
        refleshView();
    }

    /**
     * Called from onResume and after every accepted edit; it re-reads the thermostat and fan JSON
     * each time instead of keeping earlier data.
     */
    @Override
    public void refleshView(){
        HmdectLog.d("[Thermostat] refleshView");
        // With no profile object nothing is drawn; the method only logs.
        if(mThermoData==null){
            HmdectLog.d("[Thermostat] thermostat data null");
        }
        else{
            JSONObject jobj = mCollaborationModelInterface.getDataThermostat();
            // Missing or empty thermostat JSON leaves the screen unchanged, and mThermostatUtil
            // keeps whatever value it had before.
            if(jobj== null || jobj.length() == 0){
                HmdectLog.e("[Thermostat] thermostat data is null");
            }
            else{
                mThermostatUtil = new ThermostatUtil(jobj);
                boolean check = mThermostatUtil.datacheck();
                if(!check){
                    // A failed data check shows a notice with one OK button and skips all drawing;
                    // its button clicks arrive in onCustomDialogClick.
                    showCustomDialog(
                            new DialogParameter(
                                    R.string.dialog_title_notice,
                                    R.string.thermostat_no_access_msg,
                                    new DialogBtnParameter(R.string.ok)));
                }
                else{
                    jobj = mCollaborationModelInterface.getDataFan();
                    if(jobj== null || jobj.length() == 0){
                        HmdectLog.d("[Thermostat] fan data null");
                        mFanUtil = null;
                    }
                    else{
                        // Fan data is parsed together with the thermostat's schedule capability; a
                        // failed check sets it to null so setViewImage hides the fan row.
                        mFanUtil = new FanUtil(jobj,mThermostatUtil.getScheduleCapable());
                        check = mFanUtil.datacheck();
                        if (!check){
                            HmdectLog.d("[Thermostat] thermostat fan data check err");
                            mFanUtil = null;
                        }
                    }
                    // unit: Celsius unless Fahrenheit (1) is set
                    String unit = getString(R.string.temp_c);
                    // The unit follows the profile record, not the thermostat JSON, and the same
                    // label goes on all four temperature texts.
                    if(mMultiTriggerData.getUnits() == 1){
                        unit = getString(R.string.temp_f);
                    }
                    
                    mCurrentTemp.setText(unit);
                    mText_TempSetHeat.setText(unit);
                    mText_TempSetCool.setText(unit);
                    mTemp_C_F.setText(unit);
                    // Lays out views for the mode first, then fills the digits and the hold label
                    // for the current profile values.
                    setViewImage();
                    setTempImage();
                    setHoldString();
                    
                    // Fan text is left as it was when there is no valid fan data.
                    if(mFanUtil != null){
                        mText_FanSet.setText(getFanMode());
                    }
                }
                
            }
        }
    }
    
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which,
            int reqCode, DialogBtnParameter btnPram) {
        // Only the negative button leaves the screen, returning to the home-security top view;
        // every button is still handed to the base class afterwards.
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
            releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
        super.onCustomDialogClick(dialog, which, reqCode, btnPram);
    }
    
    @Override
    public void onClick(View v) {
        HmdectLog.d("[Thermostat] onClick");
        int tempChangestatus = mThermoData.status;
        switch (v.getId()) {
        case R.id.cancel:
            // Leaves without calling setProfile, so edits made on this screen are not stored into
            // mMultiTriggerData.
            vm.otherPress(VIEW_ITEM.BACK);
            break;
        
        case R.id.ok:
            // Stores the edited profile into the slot chosen in onCreate, then goes back.
            mMultiTriggerData.setProfile(mIndex,mThermoData);
            vm.otherPress(VIEW_ITEM.BACK);
            break;
        case R.id.mode_change:
            if (mThermostatUtil == null) {
                break;
            }
            // Preselects the current mode's position in the thermostat's allowed-mode list.
            mSelectedItem=getModeIndex();
            new AlertDialog.Builder(this).setTitle(R.string.thermostat_mode_set_title)
            .setSingleChoiceItems(mThermostatUtil.getAllowedModesResourceString(this), mSelectedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HmdectLog.d("[Thermostat] select="+ which);
                    mSelectedItem = which;
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen index is used on getAllowedModes while the dialog showed
                    // getAllowedModesResourceString, so both lists must keep the same order for
                    // the right mode code to come back from changeThermoModeFromH.
                    String[] items = mThermostatUtil.getAllowedModes();
                    mThermoData.mode = changeThermoModeFromH(items[mSelectedItem]);
                    refleshView();
                }
            }).show();
            break;
            
        case R.id.heat_up_btn:
        case R.id.heat_down_btn:
        case R.id.cool_up_btn:
        case R.id.cool_down_btn:
        case R.id.temp_up_btn:
        case R.id.temp_down_btn:
            if (mThermostatUtil == null) {
                break;
            }
            // All six setpoint buttons share clickThermo, which picks heat or cool from the id and
            // the current mode.
            clickThermo(v);
            break;
        case R.id.schedule_change:
            if (mThermostatUtil == null) {
                break;
            }
            // The hold dialog offers a single choice, cancelling the hold; confirming sets status
            // 1 and takes both setpoints from the thermostat's schedule values.
            String[] kind = new String[1];
            kind[0] = getString(R.string.thermostat_cancel_hold);
            mSelectedItem = 0;
            new AlertDialog.Builder(this).setTitle(getString(R.string.thermostat_hold_set_title))
            .setSingleChoiceItems(kind, mSelectedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HmdectLog.d("[Thermostat] select="+ which);
                    mSelectedItem = which;
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mThermoData.status = 1;
                    mThermoData.heatSetPoint = mThermostatUtil.getScheduleHeatSP();
                    mThermoData.coolSetPoint = mThermostatUtil.getScheduleCoolSP();
                    refleshView();
                }
            }).show();
            break;
            
        case R.id.fan_change:
            // Preselects by matching localized fan text, see getFanIndex.
            mSelectedItem = getFanIndex();
            new AlertDialog.Builder(this).setTitle(R.string.thermostat_fan_set_title)
            .setSingleChoiceItems(mFanUtil.getAllowedModesResourceString(this), mSelectedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HmdectLog.d("[Thermostat] select="+ which);
                    mSelectedItem = which;
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the fan mode already set changes nothing and skips the refresh.
                    if(getFanIndex()!=mSelectedItem){
                        String[] items = mFanUtil.getAllowedModes();
                        mThermoData.fan = changeThermoFanModeFromH(items[mSelectedItem]);
                        refleshView();
                    }
                }
            }).show();
            break;
        default:
            break;
        }
    }

    /**
     * Maps the profile's mode code to the thermostat's mode name (2 Heat, 4 Cool, 1 EmergencyHeat,
     * 6 Auto, 3 Off) and returns its position among the allowed modes, matched ignoring case. Any
     * other code, or a name not in the list, gives 0; if a name appeared twice the last position
     * would win.
     */
    private int getModeIndex(){
        int retIndex=0;
        String target;
        switch(mThermoData.mode){
        case 2:
            target= "Heat";
            break;
        case 4:
            target= "Cool";
            break;
        case 1:
            target= "EmergencyHeat";
            break;
        case 6:
            target= "Auto";
            break;
        case 3:
            target= "Off";
            break;
        default:
            return retIndex;
        }
        String[] items = mThermostatUtil.getAllowedModes();
        for (int i = 0; i < items.length; i++) {
            if (target.equalsIgnoreCase(items[i])) {
                retIndex=i;
            }
        }
        return retIndex;
    }
    /**
     * Finds the current fan mode by matching its localized text against the localized allowed-mode
     * list, ignoring case. An unknown fan code yields an empty string, which matches no entry, so
     * the result falls back to 0.
     */
    private int getFanIndex(){
        int retIndex=0;
        String target = getFanMode();
        String[] items = mFanUtil.getAllowedModesResourceString(this);
        for (int i = 0; i < items.length; i++) {
            if (target.equalsIgnoreCase(items[i])) {
                retIndex=i;
            }
        }
        return retIndex;
    }
    /**
     * Fan codes: 1 auto, 2 on, 3 circulate, 4 follow schedule; any other code returns an empty
     * string.
     */
    private String getFanMode(){
        String target="";
        switch(mThermoData.fan){
        case 1:
            target=getString(R.string.thermostat_auto);
            break;
        case 3:
            target=getString(R.string.thermostat_circulate);
            break;
        case 4:
            target=getString(R.string.thermostat_follow_schedule);
            break;
        case 2:
            target=getString(R.string.thermostat_on);
            break;
        default:
            break;
        }
        return target;
    }
    /**
     * The dual heat and cool buttons name their setpoint directly; the single up/down buttons move
     * heat in Heat (2) and Emergency Heat (1) and cool in every other mode. After the step the
     * status becomes 3, so setHoldString shows permanent hold, and the screen is redrawn.
     */
    public void clickThermo(View view) {
        
        boolean heat = true;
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
            up = true;
            if(mThermoData.mode == 2 || mThermoData.mode == 1){
                heat =true;
            }
            else{
                heat = false;
            }
            break;
        case R.id.temp_down_btn:
            up = false;
            if(mThermoData.mode == 2 || mThermoData.mode == 1){
                heat =true;
            }
            else{
                heat = false;
            }
            break;
        default:
            // Ids other than the six setpoint buttons change nothing and skip the refresh.
            return;

        }
        updateSetpoint(heat, up);
        mThermoData.status = 3;
        refleshView();
    }
    /**
     * Steps one setpoint by mMultiTriggerData.unitValue and clamps it to the thermostat's limit,
     * then nudges the other setpoint to keep the deadband. With unit 0.5, deadband 1.0, heat 22.0
     * and cool 23.0, heat up gives 22.5; the gap of 0.5 is under 1.0, so cool becomes 23.5.
     */
    public void updateSetpoint(boolean heat, boolean up) {

        // Read once per step; a deadband of zero still lets the code pull a crossed setpoint level
        // with the other one below.
        double deadband = mThermostatUtil.getDeadband();

        // Increment or Decrement the selected setpoint
        if (heat) {
            if (up) {
                // Clamp example: heat 30.5 plus 0.5 with a maximum of 30.5 stays 30.5.
                mThermoData.heatSetPoint = Math.min(mThermoData.heatSetPoint + mMultiTriggerData.unitValue(),
                        mThermostatUtil.getMaxHeatSetpoint());

            } else {
                mThermoData.heatSetPoint = Math.max(mThermoData.heatSetPoint - mMultiTriggerData.unitValue(),
                        mThermostatUtil.getMinHeatSetpoint());
            }
        } else {
            if (up) {
                mThermoData.coolSetPoint = Math.min(mThermoData.coolSetPoint + mMultiTriggerData.unitValue(),
                        mThermostatUtil.getMaxCoolSetpoint());
            } else {
                mThermoData.coolSetPoint = Math.max(mThermoData.coolSetPoint - mMultiTriggerData.unitValue(),
                        mThermostatUtil.getMinCoolSetpoint());
            }
        }
        
        // if either SetPoint is invalid, don't bother changing the other SP
        if (mThermoData.coolSetPoint==0 || mThermoData.heatSetPoint==0) {
            return;
        }

        // make sure the other SP is within the deadband. If not, increase or
        // decrease the
        // other setpoint to ensure the proper deadband.
        if (heat) {
            // Heat is the SP being updated.... ensure that the deadband is
            // preserved
            if (up) {
                // increase COOL SP only if it is above the HEAT SP and closer
                // than the deadband.
                if (mThermoData.heatSetPoint < mThermoData.coolSetPoint
                        && ((mThermoData.coolSetPoint - mThermoData.heatSetPoint) < deadband)) {

                    // The push is one unit per press, applied on top of the already updated heat
                    // value.
                    mThermoData.coolSetPoint = mThermoData.coolSetPoint + mMultiTriggerData.unitValue();

                } else if (mThermoData.heatSetPoint > mThermoData.coolSetPoint) {
                    if (deadband == 0) {
                        // if deadband is non-zero, then ignore increasing the
                        // Heat above Cool.
                        mThermoData.coolSetPoint = mThermoData.heatSetPoint;
                    }
                }
            }
        } else {
            // Cool is the SP being updated.... ensure that the deadband is
            // preserved
            if (!up) {
                // decrease HEAT SP only if it is below the COOL SP and closer
                // than the deadband.
                if (mThermoData.heatSetPoint < mThermoData.coolSetPoint
                        && ((mThermoData.coolSetPoint - mThermoData.heatSetPoint) < deadband)) {

                    // Mirror of the heat case: cool 22.5 lowered to 22.0 with heat 21.5 and
                    // deadband 1.0 leaves a gap of 0.5, so heat drops to 21.0. Raising cool or
                    // lowering heat never reaches these adjustments.
                    mThermoData.heatSetPoint = mThermoData.heatSetPoint - mMultiTriggerData.unitValue();

                } else if (mThermoData.heatSetPoint > mThermoData.coolSetPoint) {
                    if (deadband == 0) {
                        // ignore this case if the deadband is non-zero
                        mThermoData.heatSetPoint = mThermoData.coolSetPoint;
                    }
                }

            }

        }

    }
    /**
     * Lays out the screen for the current mode: Heat and Emergency Heat (2, 1) and Cool (4) use
     * the single large readout with heat or cool colors, Auto (6) shows both readouts, and any
     * other code is drawn as Off with readout and arrows hidden and the off text shown. Fahrenheit
     * (units 1) hides the decimal dot and tenths digit.
     */
    public void setViewImage() {
        Context context = ModelInterface.getInstance().getAppContext();
        Resources res = context.getResources();
        // no decimal digit in Fahrenheit
        int visibility = View.VISIBLE;
        if (mMultiTriggerData.getUnits() == 1) {
            // INVISIBLE rather than GONE keeps their space, so the whole-degree digits stay in
            // place.
            visibility = View.INVISIBLE;
        }
        
        mImageHeat_dot.setVisibility(visibility);
        mImageHeat_point.setVisibility(visibility);
        mImageCool_dot.setVisibility(visibility);
        mImageCool_point.setVisibility(visibility);
        mImageTemp_dot.setVisibility(visibility);
        mImageTemp_point.setVisibility(visibility);
        
        if(mThermoData.mode ==2||mThermoData.mode ==1 ){
            if(mThermoData.mode ==2 ){
                mText_mode.setText(R.string.thermostat_heat);
            }else{
                mText_mode.setText(R.string.thermostat_em_heat);
            }
            
            mTemp_C_F.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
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
        }else if(mThermoData.mode ==4){
            
            mText_mode.setText(R.string.thermostat_cool);
            mTemp_C_F.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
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
        }else if(mThermoData.mode ==6){
            mText_mode.setText(R.string.auto);
            mTextHeat.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
            mText_TempSetHeat.setTextColor(res.getColor(R.color.hmdect_text_thermo_heat));
            mTextCool.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
            mText_TempSetCool.setTextColor(res.getColor(R.color.hmdect_text_thermo_cool));
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_auto);
            
            mLayoutTempDouble.setVisibility(View.VISIBLE);
            mLayoutTempSingle.setVisibility(View.GONE);
            mTempOff.setVisibility(View.GONE);
        }else{
            mText_mode.setText(R.string.off);
            mBtn_mode.setBackgroundResource(R.drawable.selector_thermostat_off);
            // Resource id 0 clears the arrow images for Off.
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
        // hide the fan setting when there is no fan data
        if (mFanUtil != null) {
            mLayoutFanset.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the fan row's space in the layout.
            mLayoutFanset.setVisibility(View.INVISIBLE);
        }

        // Runs after the mode is drawn and relies on mThermostatUtil, which refleshView has
        // already built at this point.
        setViewImageHold();
    }
    /**
     * Hold row visibility follows the schedule capability and mode, with Off (3) hiding it; the
     * button's clickability follows the profile status.
     */
    public void setViewImageHold(){
        // hold setting only for schedule capable thermostats and not in off mode
        boolean scheduleCapable = mThermostatUtil.getScheduleCapable();
        if (scheduleCapable) {
            if (mThermoData.mode == 3) {
                mLayoutHoldset.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHoldset.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutHoldset.setVisibility(View.INVISIBLE);
        }
        // already following the schedule: nothing to cancel
        if(mThermoData.status == 1){
            mBtn_HoldSet.setClickable(false);
        }else{
            mBtn_HoldSet.setClickable(true);
        }
    }
    /**
     * Fills digit images from the heat setpoint in modes 2 and 1, from the cool setpoint in mode
     * 4, and both readouts in Auto (6). In Off or any other mode the images keep their old values,
     * since the readout is hidden. The hundreds digit is computed but not drawn.
     */
    public void setTempImage(){
        
        // Reused for both setpoints in Auto; getTempDigit overwrites all four slots on each call.
        int[] tempNum = new int[4];
        if(mThermoData.mode ==2||mThermoData.mode ==1 ){
            getTempDigit(mThermoData.heatSetPoint,tempNum);
            mImageTemp_ten.setImageResource(getTempImageNum(HEAT_TEMP_NUM,tempNum[1]));
            mImageTemp_one.setImageResource(getTempImageNum(HEAT_TEMP_NUM,tempNum[2]));
            mImageTemp_point.setImageResource(getTempImageNum(HEAT_TEMP_S_NUM,tempNum[3]));
        }else if(mThermoData.mode ==4){
            getTempDigit(mThermoData.coolSetPoint,tempNum);
            mImageTemp_ten.setImageResource(getTempImageNum(COOL_TEMP_NUM,tempNum[1]));
            mImageTemp_one.setImageResource(getTempImageNum(COOL_TEMP_NUM,tempNum[2]));
            mImageTemp_point.setImageResource(getTempImageNum(COOL_TEMP_S_NUM,tempNum[3]));
        }else if(mThermoData.mode ==6){
            getTempDigit(mThermoData.heatSetPoint,tempNum);
            mImageHeat_ten.setImageResource(getTempImageNum(HEAT_TEMP_NUM,tempNum[1]));
            mImageHeat_one.setImageResource(getTempImageNum(HEAT_TEMP_NUM,tempNum[2]));
            mImageHeat_point.setImageResource(getTempImageNum(HEAT_TEMP_S_NUM,tempNum[3]));
            getTempDigit(mThermoData.coolSetPoint,tempNum);
            mImageCool_ten.setImageResource(getTempImageNum(COOL_TEMP_NUM,tempNum[1]));
            mImageCool_one.setImageResource(getTempImageNum(COOL_TEMP_NUM,tempNum[2]));
            mImageCool_point.setImageResource(getTempImageNum(COOL_TEMP_S_NUM,tempNum[3]));
        }

    }
    // splits temp into hundreds, tens, ones and first decimal digit
    public void getTempDigit(double temp,int[] tempNum){
        // Example 72.5: hundreds 0, tens 7, ones 2, tenths (int)(725 - 720) = 5. Each int cast
        // truncates, so 21.25 gives 2, 1, 1 and tenths 2.
        tempNum[0] = (int)(temp/100.0);
        tempNum[1] =  (int)((temp-tempNum[0]*100)/10.0);
        tempNum[2] = (int)(temp - tempNum[0]*100-tempNum[1]*10);
        tempNum[3] = (int)(temp*10.0-(tempNum[0]*100+tempNum[1]*10+tempNum[2])*10);
    }
    /**
     * num must be 0 to 9 and tempKind a row of mImageID; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getTempImageNum(int tempKind,int num){
        return mImageID[tempKind][num];
    }
        
    /**
     * Status 1 reads as following the schedule; every other status, including the 3 set by
     * clickThermo, reads as permanent hold.
     */
    public void setHoldString(){
        int resid=0;
        if(mThermoData.status == 1){
            resid = R.string.thermostat_following_schedule;
        }else{
            resid = R.string.thermostat_parmanent_hold;
        }
        mText_HoldSet.setText(resid);

    }
}
