/*
 * Renders each scenario held by a multi-trigger data object as a list row and turns a tap on a
 * row's checkbox into an enable or disable request. getView fills a recycled row through a
 * ViewHolder; rows for device kind 131 are built by settingViewThermostat, and every other kind is
 * built inline, branching on scenario kind, device kind and sensor kind. A checkbox click, or a
 * tap on the device-info area forwarded to the checkbox, reaches onClick. onClick either reports a
 * conflict found by checkConflict or builds a JSON request, stores it in the shared
 * SecurityModelInterface singleton and asks ViewManager to send it. checkConflict must run before
 * onClick reads the key "SmartControlConflictInfo", because checkConflict is what writes that key.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for multi trigger scenario list
 */
public class SmartControlMultiTriggerScenarioListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Trigger data
	 */
	private SmartControlMultiTriggerData mTriggerData;

	/**
	 * Parent context
	 */
	private Context mActivity;
	
	/**
	 * Model interface instance
	 */
	private SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
	
	/**
	 * Alert dialog
	 */
	protected AlertDialog mAlert;
	
	/**
	 * Strings loaded from resources
	 */
	private final String mLocationOther;
	/**
	 * Label shown for sensor area number 255, and only in the general sensor branch of getView.
	 */
	private final String mLocationHub;
	/**
	 * Name suffixes for sensors in the special branch of getView: motion for sensor kinds 3, 4, 18
	 * and 13; sound for 5 and 19; temperature for every other kind in that branch.
	 */
	private final String mSuffixMotion;
	private final String mSuffixSound;
	private final String mSuffixTemp;
	
	/**
	 * Default color for text enable/disable
	 */
	private final int mDisableColor;
	/**
	 * Text colour for enabled scenarios; mDisableColor is used when the scenario's mEnable is
	 * false.
	 */
	private final int mDefaultColor;
	
	/**
	 * Drawables keyed by resource id, filled lazily by getIconCache and kept for the adapter's
	 * lifetime. The same Drawable instance is handed to every row that asks for that id.
	 */
	private HashMap<Integer, Drawable> mIconMap = null;
	
	/**
	 * Reads the two colours and the five strings once, so that getView does not have to query
	 * Resources for them on every row. mActivity must be a
	 * SmartControlMultiTriggerScenarioListActivity, because onClick and the conflict dialog cast
	 * it to that type.
	 */
	public SmartControlMultiTriggerScenarioListAdapter(SmartControlMultiTriggerData tData, Context activity) {
		mTriggerData = tData;
		mActivity = activity;
		
		Resources rc = mActivity.getResources();
		mDisableColor = rc.getColor(R.color.hmdect_text_disable);
		mDefaultColor = rc.getColor(R.color.hmdect_text_gray);
		
		// load strings
		mLocationOther = rc.getString(R.string.location_other);
		mLocationHub   = rc.getString(R.string.base_unit);
		mSuffixMotion  = rc.getString(R.string.setting_sensor_motion);
		mSuffixSound   = rc.getString(R.string.setting_sensor_sound);
		mSuffixTemp    = rc.getString(R.string.setting_sensor_temperature);
		mIconMap = new HashMap<Integer, Drawable>();
	}

	/**
	 * Row count comes straight from the trigger data, so a data object with zero scenarios gives
	 * an empty list.
	 */
	public int getCount() {
		return mTriggerData.getScenarioNum();
	}

	public SmartControlScenarioData getItem(int position) {
		// A position past the end gives null rather than an exception. For example, with 3
		// scenarios, position 3 is greater than 3 - 1 and returns null. getView then leaves the
		// row untouched, and onClick would pass that null on to checkConflict.
		return ((position > getCount() - 1)? null : mTriggerData.getScenario(position));
	}

	public long getItemId(int position) {
		// The position doubles as the item id, so ids move whenever scenarios are added or
		// removed.
		return position;
	}
	
	/**
	 * ViewHolder for adapter
	*/
	private static class ViewHolder implements View.OnClickListener, View.OnTouchListener {
		/**
		 * References to every child view of one inflated row. They are looked up once in
		 * makeViewHolder and reused each time the row is recycled.
		 */
		ImageView iconView = null;
		/**
		 * Custom text views whose content is set through setEllipse(enabled, text, suffix) rather
		 * than through setText alone.
		 */
		SmartControlMultiTriggerScenarioListTextView deviceInfoView = null;
		SmartControlMultiTriggerScenarioListTextView deviceLocationView = null;
		TextView startingTimeView = null;
		TextView recordingTimeView = null;
		TextView lightsTimeView = null;
		TextView brightnessView = null;
		TextView lightngPatternView = null;
		TextView lightsTimeIndexView = null;
		TextView brightnessIndexView = null;
		TextView lightngPatternIndexView = null;
		TextView operatingTimeView = null;
		TextView endingTimeView = null;
		TextView sensorDurationView = null;
		TextView modeView = null;
		TextView startingTimeIndexView = null;
		TextView recordingTimeIndexView = null;
		TextView operatingTimeIndexView = null;
		TextView endingTimeIndexView = null;
		TextView sensorDurationIndexView = null;
		TextView weekIndexView = null;
		TextView modeIndexView = null;
		TextView recordingInStartingView = null;
		TextView recordingTitleView = null;
		TextView powerOnTitleView = null;
		TextView startingTmeDelimiter = null;
		TextView recordingTmeDelimiter = null;
		TextView operatingTmeDelimiter  = null;
		TextView endingTmeDelimiter = null;
		TextView sensorDurationDelimiter = null;
		TextView weekDelimiter = null;
		TextView modeDelimiter = null;
		ImageView modeArmHomeImg = null;
		ImageView modeArmAwayImg = null;
		ImageView modeDisarmImg = null;
		LinearLayout startingTimeLayout = null;
		LinearLayout lightsTimeLayout = null;
		LinearLayout brightnessLayout = null;
		LinearLayout lightingPatternLayout = null;
		LinearLayout operatingTimeLayout = null;
		LinearLayout sensorDurationLayout = null;
		TextView weekView = null;
		CheckBox activateCheckBox = null;
		LinearLayout deviceInfoLayout = null;
		LinearLayout weekLayout = null;
		LinearLayout modeLayout = null;
		TextView thermostatTitleView = null;
		LinearLayout thermostatSettoLayout = null;
		TextView thermostatSettoIndexView = null;
		TextView thermostatSettoDelimiter = null;
		TextView thermostatSettoView = null;
		LinearLayout dimerBrightnessLayout = null;
		TextView dimerBrightnessIndexView = null;
		TextView dimerBrightnessDelimiter = null;
		TextView dimerBrightnessView = null;

		/**
		 * A tap on the device-info area runs performClick on the checkbox. That toggles the box
		 * and calls the adapter's onClick, so a row tap and a checkbox tap go down the same
		 * activation path.
		 */
		public void onClick(View v) {
			activateCheckBox.performClick();
		}

		/**
		 * Down and move events go to the checkbox as a copy so it draws its pressed state with the
		 * row. ACTION_UP is never forwarded, because an UP would make the checkbox click and
		 * toggle itself, and the row's onClick already calls performClick; forwarding it would
		 * toggle twice. An ACTION_CANCEL is sent in its place, which clears the pressed state
		 * without a click. Returning false lets the row still receive its own click.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			int action = (event.getAction() == MotionEvent.ACTION_UP) ? MotionEvent.ACTION_CANCEL : event.getAction();
			{
			    // mimic the children kind of behavior
			    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 
			    		action, event.getX(), event.getY(), event.getMetaState());
			    // The copied event goes only to the checkbox. The original event still carries on
			    // to the row.
			    activateCheckBox.dispatchTouchEvent(me);
			    // The copy was obtained from the MotionEvent pool and is not used after dispatch,
			    // so it is returned to the pool straight away.
			    me.recycle();
			}
			return false;
		}
	};
	
	/**
	 * Make ViewHolder
	 */
	private ViewHolder makeViewHolder(View view) {
		// Runs once per newly inflated row. getView stores the returned holder as the view's tag,
		// so recycled rows skip every findViewById call.
		ViewHolder holder = new ViewHolder();
		holder.iconView = (ImageView)view.findViewById(R.id.row_scenario_kind_icon);
		holder.deviceInfoView = (SmartControlMultiTriggerScenarioListTextView)view.findViewById(R.id.row_setting_device_info);
		holder.deviceLocationView = (SmartControlMultiTriggerScenarioListTextView)view.findViewById(R.id.row_setting_location);
		holder.startingTimeView = (TextView)view.findViewById(R.id.starting_time);
		holder.recordingTimeView = (TextView)view.findViewById(R.id.recording_time);
		holder.lightsTimeView = (TextView)view.findViewById(R.id.lights_time);
		holder.brightnessView = (TextView)view.findViewById(R.id.brightness_value);
		holder.lightngPatternView = (TextView)view.findViewById(R.id.lighting_pattern_value);
		holder.lightsTimeIndexView = (TextView)view.findViewById(R.id.lights_time_index);
		holder.brightnessIndexView = (TextView)view.findViewById(R.id.brightness_index);
		holder.lightngPatternIndexView = (TextView)view.findViewById(R.id.lighting_pattern_index);
		holder.operatingTimeView = (TextView)view.findViewById(R.id.operating_time);
		holder.endingTimeView = (TextView)view.findViewById(R.id.ending_time);
		holder.sensorDurationView = (TextView)view.findViewById(R.id.sensor_duration);
		holder.modeView = (TextView)view.findViewById(R.id.mode);
		holder.startingTimeIndexView = (TextView)view.findViewById(R.id.starting_time_index);
		holder.recordingTimeIndexView = (TextView)view.findViewById(R.id.recording_time_index);
		holder.operatingTimeIndexView = (TextView)view.findViewById(R.id.operating_time_index);
		holder.endingTimeIndexView = (TextView)view.findViewById(R.id.ending_time_index);
		holder.sensorDurationIndexView = (TextView)view.findViewById(R.id.sensor_duration_index);
		holder.weekIndexView = (TextView)view.findViewById(R.id.week_index);
		holder.modeIndexView = (TextView)view.findViewById(R.id.mode_index);
		holder.recordingInStartingView = (TextView)view.findViewById(R.id.recording_in_starting_time);
		holder.recordingTitleView = (TextView)view.findViewById(R.id.recording_title_before_operating);
		holder.powerOnTitleView = (TextView)view.findViewById(R.id.poweron_title_before_operating);
		holder.startingTmeDelimiter = (TextView)view.findViewById(R.id.starting_time_delimiter);
		holder.recordingTmeDelimiter = (TextView)view.findViewById(R.id.recording_time_delimiter);
		holder.operatingTmeDelimiter = (TextView)view.findViewById(R.id.operating_time_delimiter);
		holder.endingTmeDelimiter = (TextView)view.findViewById(R.id.ending_time_delimiter);
		holder.sensorDurationDelimiter = (TextView)view.findViewById(R.id.sensor_duration_delimiter);
		holder.weekDelimiter = (TextView)view.findViewById(R.id.week_delimiter);
		holder.modeDelimiter = (TextView)view.findViewById(R.id.mode_delimiter);
		holder.modeArmHomeImg = (ImageView)view.findViewById(R.id.img_mode_arm_home);
		holder.modeArmAwayImg = (ImageView)view.findViewById(R.id.img_mode_arm_away);
		holder.modeDisarmImg = (ImageView)view.findViewById(R.id.img_mode_disarm);
		holder.startingTimeLayout = (LinearLayout)view.findViewById(R.id.starting_time_layout);
		holder.lightsTimeLayout = (LinearLayout)view.findViewById(R.id.lights_time_layout);
		holder.brightnessLayout = (LinearLayout)view.findViewById(R.id.brightness_layout);
		holder.lightingPatternLayout = (LinearLayout)view.findViewById(R.id.lighting_pattern_layout);
		holder.operatingTimeLayout = (LinearLayout)view.findViewById(R.id.operating_time_layout);
		holder.sensorDurationLayout = (LinearLayout)view.findViewById(R.id.sensor_duration_layout);
		holder.weekView = (TextView)view.findViewById(R.id.week);
		holder.activateCheckBox = (CheckBox)view.findViewById(R.id.activate_check_box);
		holder.deviceInfoLayout = (LinearLayout)view.findViewById(R.id.layout_device_info);
		holder.weekLayout = (LinearLayout)view.findViewById(R.id.week_layout);
		holder.modeLayout = (LinearLayout)view.findViewById(R.id.mode_layout);
		holder.thermostatTitleView = (TextView)view.findViewById(R.id.thermostat_title);
		holder.thermostatSettoLayout = (LinearLayout)view.findViewById(R.id.thermostat_setto_layout);
		holder.thermostatSettoIndexView = (TextView)view.findViewById(R.id.thermostat_setto_index);
		holder.thermostatSettoDelimiter = (TextView)view.findViewById(R.id.thermostat_setto_delimiter);
		holder.thermostatSettoView = (TextView)view.findViewById(R.id.thermostat_setto);

		holder.dimerBrightnessLayout = (LinearLayout)view.findViewById(R.id.dimer_brightness_layout);
		holder.dimerBrightnessIndexView = (TextView)view.findViewById(R.id.dimer_brightness_index);
		holder.dimerBrightnessDelimiter = (TextView)view.findViewById(R.id.dimer_brightness_delimiter);
		holder.dimerBrightnessView = (TextView)view.findViewById(R.id.dimer_brightness);
		
		// The holder is both the click listener and the touch listener of the info area. Its
		// onTouch mirrors the pressed state onto the checkbox, and its onClick toggles the
		// checkbox.
		holder.deviceInfoLayout.setOnClickListener(holder);
		holder.deviceInfoLayout.setOnTouchListener(holder);
		// The adapter handles checkbox clicks itself. It finds which scenario was clicked from the
		// Integer position tag that getView puts on the checkbox.
		holder.activateCheckBox.setOnClickListener(this);
		return holder;
	}
	
	/**
	 * Get the cache image
	 * @param resourceId
	 * @return Drawable
	 */
	private Drawable getIconCache(int resourceId) {
		// A null entry means the id has not been loaded yet. The first call for an id loads it
		// through Resources and stores it, and later calls return the stored instance.
		Drawable ret = mIconMap.get(resourceId);
		if (null == ret) {
			ret = mActivity.getResources().getDrawable(resourceId);
			mIconMap.put(resourceId, ret);
		}
		return ret;
	}

	/**
	 * Inflates a row only when no recycled view is given. Because rows are reused for different
	 * scenarios, every visibility, text and colour that differs between branches has to be set
	 * again here, or the previous scenario's values stay on screen.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_multi_trigger_scenario, parent, false);

            holder = makeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
        /**
         * Setting the view
         */
    	SmartControlScenarioData data = getItem(position);
        // With null data, a recycled row keeps whatever the last scenario wrote into it.
        if (data != null) {
        	// Device kind 131 gets its own layout, built by settingViewThermostat. The week and
        	// mode rows are filled only in the else branch.
        	if(mTriggerData.getDeviceKind() == 131){
        		settingViewThermostat(position, holder, data);
        	} else{
	        	// Week
	            String weekStr = SmartControlMultiTriggerData.makeWeekStr(data.mWeek);
	            holder.weekView.setText(weekStr);
	            // Mode image
	            if ((data.mMode & 2) == 0) {
	            	holder.modeArmHomeImg.setVisibility(View.GONE);
	            } else {
	            	holder.modeArmHomeImg.setVisibility(View.VISIBLE);
	            }
	            if ((data.mMode & 4) == 0) {
	            	holder.modeArmAwayImg.setVisibility(View.GONE);
	            } else {
	            	holder.modeArmAwayImg.setVisibility(View.VISIBLE);
	            }
	            if ((data.mMode & 1) == 0) {
	            	holder.modeDisarmImg.setVisibility(View.GONE);
	            } else {
	            	holder.modeDisarmImg.setVisibility(View.VISIBLE);
	            }
	            
	            // Setting Tag for onClick
	            holder.activateCheckBox.setTag(Integer.valueOf(position));
	            // The checkbox reflects the stored enable flag. Setting it here does not call
	            // onClick, because setChecked does not go through the click listener.
	            boolean enable = data.mEnable;
	            holder.activateCheckBox.setChecked(enable);
	            
	            int color;
	            // The enable flag picks both the text colour and the active or gray set of mode
	            // icons. All icons come through the cache.
	            if (enable) {
	                color = mDefaultColor;
	                // Enable icon
	                holder.modeArmHomeImg.setImageDrawable(getIconCache(R.drawable.sc_homearm_act));
	                holder.modeArmAwayImg.setImageDrawable(getIconCache(R.drawable.sc_outarm_act));
	                holder.modeDisarmImg.setImageDrawable(getIconCache(R.drawable.sc_disarm_act));
	            } else {
	                color = mDisableColor;
	                // Disable icon
	                holder.modeArmHomeImg.setImageDrawable(getIconCache(R.drawable.sc_homearm_gray));
	                holder.modeArmAwayImg.setImageDrawable(getIconCache(R.drawable.sc_outarm_gray));
	                holder.modeDisarmImg.setImageDrawable(getIconCache(R.drawable.sc_disarm_gray));
	            }
	            // Text color
			holder.startingTimeIndexView.setTextColor(color);
			holder.startingTimeView.setTextColor(color);
			holder.recordingTimeIndexView.setTextColor(color);
			holder.recordingTimeView.setTextColor(color);
			holder.operatingTimeIndexView.setTextColor(color);
			holder.operatingTimeView.setTextColor(color);
			holder.endingTimeIndexView.setTextColor(color);
			holder.endingTimeView.setTextColor(color);
			holder.sensorDurationIndexView.setTextColor(color);
			holder.sensorDurationView.setTextColor(color);
			holder.modeIndexView.setTextColor(color);
			holder.modeView.setTextColor(color);
			holder.weekIndexView.setTextColor(color);
			holder.weekView.setTextColor(color);
			
			holder.recordingInStartingView.setTextColor(color);
			holder.recordingTitleView.setTextColor(color);
			holder.powerOnTitleView.setTextColor(color);
			holder.startingTmeDelimiter.setTextColor(color);
			holder.recordingTmeDelimiter.setTextColor(color);
			holder.operatingTmeDelimiter.setTextColor(color);
			holder.endingTmeDelimiter.setTextColor(color);
			holder.sensorDurationDelimiter.setTextColor(color);
			holder.weekDelimiter.setTextColor(color);
			holder.modeDelimiter.setTextColor(color);
			
	            holder.lightsTimeView.setTextColor(color);
	            holder.brightnessView.setTextColor(color);
	            holder.lightngPatternView.setTextColor(color);
	            holder.lightsTimeIndexView.setTextColor(color);
	            holder.brightnessIndexView.setTextColor(color);
	            holder.lightngPatternIndexView.setTextColor(color);
	            holder.dimerBrightnessIndexView.setTextColor(color);
	            holder.dimerBrightnessDelimiter.setTextColor(color);
	            holder.dimerBrightnessView.setTextColor(color);

        		// The sensor kind comes from the scenario and the device kind from the trigger
        		// data. Together they pick which rows and labels appear.
        		int sensorKind = data.mSensorKind;
        		int deviceKind = mTriggerData.getDeviceKind();
        		
	            // These rows are hidden first. The branches below turn on only the ones they need,
	            // so no row left over from a recycled view stays visible.
	            holder.lightsTimeLayout.setVisibility(View.GONE);
	            holder.brightnessLayout.setVisibility(View.GONE);
	            holder.lightingPatternLayout.setVisibility(View.GONE);
	            holder.thermostatTitleView.setVisibility(View.GONE);
	            holder.thermostatSettoLayout.setVisibility(View.GONE);
	            
	            // Scenario kind 1 takes the schedule layout: schedule icon, the setting_schedule
	            // text, and no location or sensor-duration row.
	            if(data.mScenarioKind == 1){
	            	
	            	// Device kind 2 shows a duration, built by getTimeStr from
	            	// getScheduleTimeBySec, plus the start time. Every other device kind shows one
	            	// "start - end" range instead and hides the start row.
	            	if(deviceKind == 2){
	            		int timeForUI = data.getScheduleTimeBySec();
	        			String time_str = SmartControlScenarioData.getTimeStr(timeForUI, 0, 0);
	        			holder.operatingTimeView.setText(time_str);
	                	
	        			holder.operatingTimeIndexView.setText(R.string.duration);
	            		holder.operatingTimeLayout.setVisibility(View.VISIBLE);
 	            		holder.startingTimeView.setText(data.getConvertedScheduleStart());
	            		holder.startingTimeLayout.setVisibility(View.VISIBLE);
	            	}else{
	            		// Builds, for example, "08:00 - 17:30" from the two converted schedule
	            		// times, joined by " - ".
	            		StringBuilder time_disp = new StringBuilder();
	            		time_disp.append(data.getConvertedScheduleStart());
	            		time_disp.append(" - ");
	            		time_disp.append(data.getConvertedScheduleEnd());
	            		holder.operatingTimeView.setText(time_disp);
	                	
	            		// Device kinds 20 and 21 label the range light_on; every other kind labels
	            		// it power_on.
	            		if(deviceKind == 20 || deviceKind == 21) {
	            			holder.operatingTimeIndexView.setText(R.string.light_on);
	            		} else {
	            			holder.operatingTimeIndexView.setText(R.string.power_on);
	            		}
	            		holder.operatingTimeLayout.setVisibility(View.VISIBLE);
	                	
	                    holder.startingTimeLayout.setVisibility(View.GONE);
	            	}

	            	// The recording and power-on titles and the sensor-duration row belong only to
	            	// linked scenarios, so they are hidden here.
	            	holder.recordingTitleView.setVisibility(View.GONE);
	                holder.powerOnTitleView.setVisibility(View.GONE);
	                holder.sensorDurationLayout.setVisibility(View.GONE);
	                
	                // Image
	                if (enable) {
	                	holder.iconView.setImageDrawable(getIconCache(R.drawable.mt_schedule));
	                } else {
	                	holder.iconView.setImageDrawable(getIconCache(R.drawable.mt_schedule_gray));
	                }
		            	            	                
		            // With the location hidden, the info text and its layout fill the full row
		            // height. The linked branch sets the layout back to WRAP_CONTENT.
		            holder.deviceLocationView.setVisibility(View.GONE);
		            holder.deviceInfoView.setEllipse(false, null, null);
		            holder.deviceInfoView.setText(R.string.setting_schedule);
		            holder.deviceInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); 
		            holder.deviceInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)); 

	            }else{
	            	
	            	// Non-schedule scenarios start from the link time. Device kinds 2 and 132
	            	// format it with getTimeStr(t, 1, 0), device kind 18 with getTimeStrMinSec,
	            	// and the other kinds with getTimeStr(t, 1, 1).
	            	int timeForUI = data.getLinkTime();
	            	// Operating Time
	            	if(deviceKind == 2 || deviceKind == 132) {
	            		String operationTime = SmartControlScenarioData.getTimeStr(timeForUI, 1, 0);
	            		holder.operatingTimeView.setText(operationTime);
	                	
	            		holder.operatingTimeIndexView.setText(R.string.duration);
	            		holder.operatingTimeLayout.setVisibility(View.VISIBLE);
	            		
	                	holder.recordingTitleView.setVisibility(View.VISIBLE);
	                	holder.powerOnTitleView.setVisibility(View.GONE);
	            	} else if(deviceKind == 18) {
	            		holder.powerOnTitleView.setVisibility(View.VISIBLE);
	            		holder.powerOnTitleView.setText(R.string.led_light);
	            		holder.operatingTimeLayout.setVisibility(View.GONE);
	                	
	            		holder.lightsTimeLayout.setVisibility(View.VISIBLE);
	                	holder.brightnessLayout.setVisibility(View.VISIBLE);
	                	holder.lightingPatternLayout.setVisibility(View.VISIBLE);

	                	holder.lightsTimeIndexView.setText(R.string.setting_light_on_time);
	                	timeForUI = data.getLinkTime();
	                	String lightsOnTime = SmartControlScenarioData.getTimeStrMinSec(timeForUI);
	                	holder.lightsTimeView.setText(lightsOnTime);
	                	
	                	holder.brightnessView.setText(data.getBrightnessStr());
	                	holder.lightngPatternView.setText(data.getLightingPatternStr());
	            	} else {
	            		// Other device kinds show the duration under the power-on title, which the
	            		// device-kind 20/21 check further down may relabel.
	            		String operationTime = SmartControlScenarioData.getTimeStr(timeForUI, 1, 1);
	    		        holder.operatingTimeView.setText(operationTime);
	                	
		            	holder.operatingTimeIndexView.setText(R.string.duration);
		            	holder.operatingTimeLayout.setVisibility(View.VISIBLE);
		            	
	                	holder.recordingTitleView.setVisibility(View.GONE);
	                	holder.powerOnTitleView.setVisibility(View.VISIBLE);
	                	
		            	// Sensor kind 13 reuses the lights-time row to show the delay time,
		            	// relabelled delay_time, because that row is otherwise unused for these
		            	// device kinds.
		            	if(data.getSensorKind() == 13) {
		        			holder.lightsTimeLayout.setVisibility(View.VISIBLE);
		        			holder.lightsTimeIndexView.setText(R.string.delay_time);
		            		timeForUI = data.getDelayTime();
		        			String delayTime = SmartControlScenarioData.getTimeStr(timeForUI, 1, 0);
		        			holder.lightsTimeView.setText(delayTime);
		            	}
	            	}
	            	
	            	// Linked scenarios never show a separate start-time row.
	            	holder.startingTimeLayout.setVisibility(View.GONE);
                
	                // The sensor-duration row is filled for every device kind except 18.
	                if(deviceKind != 18) {
	                	// Duration
	                	StringBuilder time_range = new StringBuilder();
	                	// Bit 0x10 of mMode replaces the start-end range with the all_day text.
	                	// For example, mMode 0x12 shows "all day", and mMode 0x02 shows the range.
	                	if ((data.mMode & 0x10) != 0) {
	                		time_range.append(mActivity.getResources().getString(R.string.all_day));
	                	} else {
	                		time_range.append(data.getConvertedScheduleStart());
	                		time_range.append(" - ");
	                		time_range.append(data.getConvertedScheduleEnd());
	                	}
	                	holder.sensorDurationView.setText(time_range);
	                	holder.sensorDurationLayout.setVisibility(View.VISIBLE);
	                }
	                
	                /**
	                 * Set Image
	                 */
	                int imageID = SmartControlMultiTriggerData.getSensorImageResource(sensorKind, enable);
	                // The icon resource is chosen from the sensor kind and enable flag, then
	                // fetched through the cache.
	                holder.iconView.setImageDrawable(getIconCache(imageID));
	                
		            /**
		             * Setting Sensor name
		             */
		            int sensorAreaNo = data.mSensorAreaNo;
					// The sensor name and area number decide what the two info text views display.
					String sensorName = data.getSensorName();
					// Sensor kind 7 shows one fixed string, with no location and no sensor name.
					if(sensorKind == 7) {
			            holder.deviceLocationView.setVisibility(View.GONE);
			            holder.deviceInfoView.setEllipse(false, null, null);
			            holder.deviceInfoView.setText(R.string.setting_into_wifi);
			            holder.deviceInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); 
		            } else if (sensorKind != 3
							&& sensorKind != 4
							&& sensorKind != 5
							&& sensorKind != 6
							&& sensorKind != 18
							&& sensorKind != 19
							&& sensorKind != 20
							&& sensorKind != 13) {
						
						String area_name;
						// Area 31 uses the "other" label and area 255 the hub label; every other
						// number is looked up by name through the model.
						if (sensorAreaNo == 31) {
							area_name = mLocationOther;
						} else if (sensorAreaNo == 255) {
							area_name = mLocationHub;
						} else {
							area_name = mSmi.getLocationName(sensorAreaNo);
						}
						
						// The location is shown through setEllipse with " :" as its suffix, and
						// setText puts a single space in the view.
						holder.deviceLocationView.setEllipse(true, area_name, " :");
						holder.deviceLocationView.setText(" ");
						// set device location
			            holder.deviceLocationView.setVisibility(View.VISIBLE);
						
			            // The sensor name goes through setEllipse with an empty suffix. Only the
			            // special-kind branch below adds a type suffix.
			            holder.deviceInfoView.setEllipse(true, sensorName, "");
			            holder.deviceInfoView.setText(" ");
			            holder.deviceInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		            } else {
						// This branch covers sensor kinds 3, 4, 5, 6, 13, 18, 19 and 20. Here only
						// area 31 is mapped to a fixed label, and area 255 goes to
						// getLocationName.
						String area_name;
			            if (sensorAreaNo == 31) {
			            	area_name = mLocationOther;
			            } else {
			            	area_name = mSmi.getLocationName(sensorAreaNo);
			            }
			            holder.deviceLocationView.setEllipse(true, area_name, " :");
			            holder.deviceLocationView.setText(" ");
			            holder.deviceLocationView.setVisibility(View.VISIBLE);
						// Suffix depends on the sensor kind
						String last = "";
						// Kinds 3, 4, 18 and 13 get the motion suffix, and 5 and 19 the sound
						// suffix. The remaining kinds of this branch, 6 and 20, get the
						// temperature suffix.
						if(sensorKind == 3
							|| sensorKind == 4
							|| sensorKind == 18
							|| sensorKind == 13){
							last = mSuffixMotion;

						}else if(sensorKind == 5
							|| sensorKind == 19){
							last = mSuffixSound;
						}else{		
							last = mSuffixTemp;
						}
			            holder.deviceInfoView.setEllipse(true, sensorName, last);
			            holder.deviceInfoView.setText(" ");
		            	holder.deviceInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		            	
		            }
		            // Linked rows wrap their content height, unlike the schedule and fixed-text
		            // rows, which fill the full height.
		            holder.deviceInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)); 
	            }
	            // Runs after both scenario-kind branches, so device kinds 20 and 21 always label
	            // the power-on title light_on.
	            if (deviceKind == 20 || deviceKind == 21) {
					holder.powerOnTitleView.setText(R.string.light_on);
				}
	            
	            // Only device kind 20 shows the dimmer brightness row, as the plain number from
	            // getDimmerBrightness.
	            if (deviceKind == 20) {
	            	holder.dimerBrightnessView.setText(String.valueOf(data.getDimmerBrightness()));
					holder.dimerBrightnessLayout.setVisibility(View.VISIBLE);
	            } else {
					holder.dimerBrightnessLayout.setVisibility(View.GONE);
	            }
        	}
        }
		// The view is returned even when data was null, so the list always gets a row.
		return view;
	}

	/**
	 * onClick callback
	 */
	public void onClick(View v) {
		// Only checkboxes are registered with this listener, in makeViewHolder, so the cast holds
		// for every call.
		CheckBox cb = (CheckBox)v;
		// The tag is the Integer position that getView set, read back through its string form.
		int position = Integer.parseInt(cb.getTag().toString());
		SmartControlScenarioData data = getItem(position);
		// CheckBox toggles before calling its click listener, so checked is the new state. True
		// means the user has just switched the scenario on.
		boolean checked = cb.isChecked();
		// Only switching a scenario on is checked for conflicts; switching it off is never
		// blocked. When checkConflict finds a conflict, the box is set back to unchecked and no
		// request is sent.
		if (checked && checkConflict(data)) {
			cb.setChecked(false);
			if(mTriggerData.getDeviceKind() != 131){
				// checkConflict has just stored this ConflictInfo under the same key, for any
				// device kind other than 131.
				SmartControlMultiTriggerScenarioEditActivity.ConflictInfo conflictInfo = 
					(SmartControlMultiTriggerScenarioEditActivity.ConflictInfo)mSmi.getSettingMap("SmartControlConflictInfo");
				boolean isSchedule = (data.mScenarioKind == 1);
				showConflictDialog(conflictInfo, position, isSchedule, v);
			}else{
				// Device kind 131 shows a fixed error message, because its conflict check stores
				// no details.
				ViewManager.DialogParameter param = new ViewManager.DialogParameter(0, 
	                    R.string.error, 
	                    R.string.thermostat_conflict_err_msg, 
	                    new ViewManager.DialogBtnParameter(R.string.ok));
	            showDialog(param);				
			}
		} else {
			// Stores the first visible position and its pixel offset under
			// "SmartControlScrollPos". getChildAt(0) is not null here, because the click came from
			// a visible row.
			ListView lv = ((SmartControlMultiTriggerScenarioListActivity)mActivity).mListView;
			// Get scrolling position and save it
			int topPosition = lv.getFirstVisiblePosition();
			int topPositionY = lv.getChildAt(0).getTop();
			SmartControlMultiTriggerScenarioListActivity.ScrollPosition pos = new SmartControlMultiTriggerScenarioListActivity.ScrollPosition(topPosition, topPositionY);
			mSmi.setSettingMap("SmartControlScrollPos", pos);
			
			// Neither branch writes to the scenario itself. The requested state is sent as the
			// negation of the stored mEnable, not as the checkbox state.
			JSONObject json = new JSONObject();
			try {
				if(mTriggerData.getDeviceKind() == 131){
					json.put("serverId", 2);
					json.put("userId", mSmi.getUserIdFromH());
					json.put("deviceKind", 131);
					json.put("thermostatId", mTriggerData.getThermostatId());
					json.put("thermostatName", mTriggerData.getDeviceName());
					json.put("scenarioKind", 4);
					json.put("scenarioNo", data.mScenarioNo);
					json.put("enable", !data.mEnable);
					json.put("triggerKind", data.getTriggerKind());
					json.put("profileType", data.getProfileType());

					JSONArray profile_list = new JSONArray();
					// Sends every profile of the trigger data, not only the clicked scenario's
					// profile.
					for( int i = 0; i < mTriggerData.getProfile().size(); i++) {							
						JSONObject profile = new JSONObject();
						profile.put("triggerKind", mTriggerData.getProfile(i).triggerKind);
						profile.put("profileType", mTriggerData.getProfile(i).profileType);
						profile.put("mode", mTriggerData.getProfile(i).mode);
						profile.put("heatSetPoint", mTriggerData.getProfile(i).heatSetPoint);
						profile.put("coolSetPoint", mTriggerData.getProfile(i).coolSetPoint);
						profile.put("status", mTriggerData.getProfile(i).status);
						profile.put("fan", mTriggerData.getProfile(i).fan);
						profile_list.put(profile);
					}							
					json.put("profileList", profile_list);	
					json.put("units", mTriggerData.getUnits());

					// The request is handed over in three steps: payload, update mode 0 and
					// request code. ViewManager then fires the HTTP request.
					mSmi.setSettingRequestData(json);
					mSmi.setScenarioUpDateMode(0);
					mSmi.setMultiTriggerScenarioReqCode(SecurityJsonInterface.THERMOSTAT_SCENARIO_SET);
				} else {
					json.put("scenarioNo", data.mScenarioNo);
					json.put("scenarioKind", data.mScenarioKind);
					json.put("deviceNo", mTriggerData.getDeviceNo());
					json.put("sensorNo", data.mSensorNo);
					json.put("sensorKind", data.mSensorKind);
					json.put("startingTime", data.getScheduleStart());
					json.put("endingTime", data.getScheduleEnd());
					json.put("operatingTime", data.mOperatingTime);
					json.put("mode", data.mMode);
					json.put("week", data.mWeek);
					json.put("enable", !data.mEnable);
					// Fields are added only when the interface version is at least the named
					// constants: delay time and, for device kind 18, lighting settings from one
					// version; dimmer brightness for device kind 20 from the other.
					if (mSmi.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
						json.put("entryDelayTimer"
								, data.getDelayTime());
						if(mTriggerData.getDeviceKind() == 18){
							json.put("lightingPattern", data.getLightingPattern());
							json.put("brightness", data.getBrightness());
						}
					}
					if (mSmi.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
						if (mTriggerData.getDeviceKind() == 20) {
							json.put("dimmerBrightness"
									, data.getDimmerBrightness());
						}
					}
					mSmi.setSettingRequestData(json);
					mSmi.setScenarioUpDateMode(0);
					mSmi.setMultiTriggerScenarioReqCode(SecurityJsonInterface.DEVICE_UPDATE_SCENARIO);
				}
				
				// Shows a progress dialog, then triggers the request that the setting data
				// describes.
				ViewManager vm = ViewManager.getInstance();
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				
			} catch (JSONException e) {
				// If a put fails, the exception is thrown before the ViewManager calls, so no
				// progress dialog appears and no request is sent.
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Show a dialog
	 */
	private void showDialog(ViewManager.DialogParameter dialogParameter) {
		// Builds a dialog from resource ids, skipping title and message when they are -1. Only
		// firstBtn is used, as the negative button.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		if (dialogParameter.titleResourceId != -1) {
			alertDialogBuilder.setTitle(dialogParameter.titleResourceId);
		}
		if (dialogParameter.messageResourceId != -1) {
			alertDialogBuilder.setMessage(dialogParameter.messageResourceId);
		}

			alertDialogBuilder.setNegativeButton(dialogParameter.firstBtn.btnStrId, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses the dialog held in mAlert, which each call to showDialog
						// replaces.
						mAlert.dismiss();
					}
				});
		// Touches outside the dialog do not close it, so it closes through its button or through
		// the back key.
		mAlert = alertDialogBuilder.create();
		// Inactive the screen touch
		mAlert.setCanceledOnTouchOutside(false);
		mAlert.show();
	}	
	
	/**
	 * check Conflict with other scenario
	 * 
	 * @param scenario
	 */
	private boolean checkConflict(SmartControlScenarioData scenario) {
		// Compares the scenario being enabled against every other enabled scenario and returns
		// true at the first conflict. For any device kind other than 131, it also stores the
		// conflict details for onClick to read.
		int scenarioNum = mTriggerData.getScenarioNum();
		int scenarioNo = scenario.mScenarioNo;
		int editStart = scenario.getScheduleStartTimeBySecForConflictCheck();
		int editEnd = scenario.getScheduleEndTimeBySecForConflictCheck();
		int week = scenario.mWeek;
		int mode =scenario.mMode;
		
		// Turns the scenario's start and end seconds and week bits into periods that
		// detectConflict can compare.
		ArrayList<SmartControlMultiTriggerScenarioEditActivity.Period> editPeriods = SmartControlMultiTriggerScenarioEditActivity.getPeriodArray(editStart, editEnd, week);
		// case of activate
		for(int i = 0; i < scenarioNum; i++) {
			SmartControlScenarioData sData = mTriggerData.getScenario(i);
			// Disabled scenarios and the scenario itself, matched by scenario number, never count
			// as conflicts.
			if (sData.mEnable && sData.mScenarioNo != scenarioNo
					) {
				// For device kind 131, any other enabled scenario with the same trigger kind is a
				// conflict, whatever its times.
				if(mTriggerData.getDeviceKind() == 131){
					if(sData.mTriggerKind == scenario.mTriggerKind)
						return true;
				}else{
					boolean needCheck = false;
					// Schedule scenarios, kind 1, are compared only with other schedule scenarios.
					// Other kinds are compared only with non-schedule scenarios on the same sensor
					// number and sensor kind.
					if (scenario.mScenarioKind == 1) {
						// Edit target scenario is recording scenario
						if (sData.mScenarioKind == 1) {
							needCheck = true;
						}
					} else {
						// Edit target scenario is operating scenario
						if (sData.mScenarioKind != 1) {
							// When the target scenario is operating scenario
							if (scenario.mSensorNo == sData.mSensorNo && scenario.mSensorKind == sData.mSensorKind) {
								needCheck = true;
							}
						}
					}
					// Scenarios conflict only if their mode bits share a bit. For example, modes 2
					// and 6 share bit 2 and are compared; modes 2 and 4 give 0 and are skipped.
					if (needCheck && (sData.mMode & mode) != 0) {
						int otherStart = sData.getScheduleStartTimeBySecForConflictCheck();
						int otherEnd = sData.getScheduleEndTimeBySecForConflictCheck();
						ArrayList<SmartControlMultiTriggerScenarioEditActivity.Period> otherPeriods = SmartControlMultiTriggerScenarioEditActivity.getPeriodArray(otherStart, otherEnd, sData.mWeek);
						SmartControlMultiTriggerScenarioEditActivity.ConflictedDay ret = SmartControlMultiTriggerScenarioEditActivity.detectConflict(editPeriods, otherPeriods);
						// mConflictedDay holds week bits of the overlapping days, so any value
						// above zero means at least one shared day.
						if (ret.mConflictedDay > 0) {
							HmdectLog.d("** OVERLAP! **");
							String startTimeStr ;
							// The overlap boundaries are in seconds. Each one is mapped back to
							// whichever of the four scenario times it equals, so its display
							// string can be reused. If none of the first three match, the other
							// scenario's end is used.
							if ( ret.mStartTime == editStart ) {
								startTimeStr = scenario.getConvertedScheduleStartForConflictCheck();
							} else if ( ret.mStartTime == editEnd ) {
								startTimeStr = scenario.getConvertedScheduleEndForConflictCheck();
							} else if ( ret.mStartTime == otherStart ) {
								startTimeStr = sData.getConvertedScheduleStartForConflictCheck();
							} else {
								startTimeStr = sData.getConvertedScheduleEndForConflictCheck();
							}
							String endTimeStr;
							if ( ret.mEndTime == editStart ) {
								endTimeStr = scenario.getConvertedScheduleStartForConflictCheck();
							} else if ( ret.mEndTime == editEnd ) {
								endTimeStr = scenario.getConvertedScheduleEndForConflictCheck();
							} else if ( ret.mEndTime == otherStart ) {
								endTimeStr = sData.getConvertedScheduleStartForConflictCheck();
							} else {
								endTimeStr = sData.getConvertedScheduleEndForConflictCheck();
							}
							// Only the shared mode bits are listed in the dialog.
							int overlapMode = sData.mMode & mode;
							String conflictRepeat = SmartControlMultiTriggerData.makeWeekStr(ret.mConflictedDay);
							String conflictMode = SmartControlMultiTriggerData.makeModeStr(overlapMode);
							SmartControlMultiTriggerScenarioEditActivity.ConflictInfo conflictInfo = new SmartControlMultiTriggerScenarioEditActivity.ConflictInfo(startTimeStr + " - " + endTimeStr, conflictRepeat, conflictMode);
							// The info stays in the model until the conflict dialog is cancelled,
							// which sets the key back to null.
							mSmi.setSettingMap("SmartControlConflictInfo", conflictInfo);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Show a detect confliction dialog
	 *
	 * @param conflictInfo
	 * @param position
	 * @param isSchedule
	 * @param sender
	 */
	private void showConflictDialog(SmartControlMultiTriggerScenarioEditActivity.ConflictInfo conflictInfo, final int position, boolean isSchedule, final View sender) {
		// Fills a custom layout with the conflict details; the sentence differs for schedule and
		// non-schedule scenarios.
		LayoutInflater factory = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = factory.inflate(R.layout.dialog_multi_trigger_conflict_message, null);
		
		// set sentence body
		TextView sentencetxt = (TextView)layout.findViewById(R.id.sentence);
		sentencetxt.setText(isSchedule ? 
							R.string.recording_overlap_message
							: R.string.operating_overlap_message);
		
		// set time
		TextView timeTxt = (TextView)layout.findViewById(R.id.time);
		timeTxt.setText(conflictInfo.mConflictTimeStr);
		
		// set repeat
		TextView repeatTxt = (TextView)layout.findViewById(R.id.repeat);
		repeatTxt.setText(conflictInfo.mConflictRepeatStr);
		
		// set mode
		TextView modeTxt = (TextView)layout.findViewById(R.id.mode);
		modeTxt.setText(conflictInfo.mConflictModeStr);
		
		// OK performs an item click on the scenario's row, passing row_setting_device_info as the
		// id. Cancelling instead clears the stored conflict info.
		new AlertDialog.Builder(mActivity).setTitle(R.string.error).setView(layout)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Perform a click on the scenario row
				ListView lv = ((SmartControlMultiTriggerScenarioListActivity)mActivity).mListView;
				// sender is the clicked checkbox, which is passed on as the clicked view.
				lv.performItemClick(sender, position, 
						R.id.row_setting_device_info);
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
    			mSmi.setSettingMap("SmartControlConflictInfo", null);
			}
		})
		.show();
	}
	
	/**
	 * Row builder for device kind 131. It hides every schedule, sensor, light, week and mode row
	 * and shows only the thermostat title and set-to row.
	 */
	private void settingViewThermostat(int position, ViewHolder holder, SmartControlScenarioData data) {
		holder.startingTimeLayout.setVisibility(View.GONE);
		holder.recordingTitleView.setVisibility(View.GONE);
		holder.powerOnTitleView.setVisibility(View.GONE);
    	holder.lightsTimeLayout.setVisibility(View.GONE);
    	holder.brightnessLayout.setVisibility(View.GONE);
    	holder.lightingPatternLayout.setVisibility(View.GONE);
    	holder.operatingTimeLayout.setVisibility(View.GONE);
		holder.sensorDurationLayout.setVisibility(View.GONE);
		holder.weekLayout.setVisibility(View.GONE);
		holder.modeLayout.setVisibility(View.GONE);
		
		holder.thermostatTitleView.setVisibility(View.VISIBLE);
		holder.thermostatSettoLayout.setVisibility(View.VISIBLE);
        
        // Setting Tag for onClick
        holder.activateCheckBox.setTag(Integer.valueOf(position));
        boolean enable = data.mEnable;
        holder.activateCheckBox.setChecked(enable);
        
        int color;
        int icon_act;
        int icon_gray;
        int device_name;
        
        // Trigger kind 1 uses the arm-at-home text and icons and 2 the arm-away ones; every other
        // value falls back to disarm.
        if(data.mTriggerKind == 1){
        	device_name = R.string.arm_at_home;
        	icon_act = R.drawable.sc_homearm_act;
        	icon_gray = R.drawable.sc_homearm_gray;
        }
        else if(data.mTriggerKind == 2){
        	device_name = R.string.arm_away;
        	icon_act = R.drawable.sc_outarm_act;
        	icon_gray = R.drawable.sc_outarm_gray;
        }
        else{
        	device_name = R.string.sensor_disarm;
        	icon_act = R.drawable.sc_disarm_act;
        	icon_gray = R.drawable.sc_disarm_gray;
        }
        
        if (enable) {
            color = mDefaultColor;
            // Enable icon
            holder.iconView.setImageDrawable(getIconCache(icon_act));
        } else {
            color = mDisableColor;
            // Disable icon
            holder.iconView.setImageDrawable(getIconCache(icon_gray));
        }
        
        // As in the schedule layout, the location is hidden and the info text fills the full row
        // height.
        holder.deviceLocationView.setVisibility(View.GONE);
        holder.deviceInfoView.setEllipse(false, null, null);
        holder.deviceInfoView.setText(device_name);
        holder.deviceInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); 
        holder.deviceInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)); 
        
		// Only the thermostat views get the enabled or disabled colour, because every other row is
		// hidden.
		holder.thermostatTitleView.setTextColor(color);
		holder.thermostatSettoIndexView.setTextColor(color);
		holder.thermostatSettoDelimiter.setTextColor(color);
		holder.thermostatSettoView.setTextColor(color);
		
		String profile;

		// Profile types 1 to 3 show the custom label followed by the number, for example "Custom
		// 2" for type 2. Any other value shows "-".
		if(data.mProfileType == 1){
			profile = mActivity.getString(R.string.custom) + " 1";
		}else if(data.mProfileType == 2){
			profile = mActivity.getString(R.string.custom) + " 2";
		}else if(data.mProfileType == 3){
			profile = mActivity.getString(R.string.custom) + " 3";	
		}else{
			profile = "-";			
		}

		// The set-to value is set on every bind, so recycled rows never keep an old profile.
		holder.thermostatSettoView.setText(profile);

		
	}
	
}
