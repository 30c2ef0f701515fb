/*
 * Models one smart recording scenario, either a time schedule or a sensor-triggered period, read
 * from and written back to a JSON record. Times are kept as "HH:mm": the constructor cuts off the
 * seconds and the JSON output adds ":00" back. For schedules, the end time is derived from start
 * plus duration by updateEndTime, which setDuration and setPeriodStart both call; for sensors, the
 * end time is set directly. Minute-of-day helpers turn the period into ranges and into the
 * weekdays a period crossing midnight touches.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data class of the smart recording.
 */
public class SmartRecordingData implements Cloneable {
	/**
	 * Durations are in seconds, so the sensor default is 60 s. The schedule default below is 180
	 * s, shown as 3 minutes.
	 */
	private final static int SENSOR_DEFAULT_DURATION = 1 * 60;
	private static final int SCHEDULE_DEFAULT_DURATION = 180;
	private final static String SCHEDULE_DEFAULT_TIME = "00:00:00"; 
	public final static String SENSOR_START_DEFAULT_TIME = "08:00:00";
	public final static String SENSOR_END_DEFAULT_TIME = "17:00:00"; 
	/**
	 * The same value 10 is the offset used for the gray icon keys in
	 * SmartRecordingMultiTriggerData.
	 */
	public static final int ID_ADD_ITEM = 10;
	public final static int TYPE_SCHEDULE = 1;
	public static final int TYPE_SOUND = 5;
	
	public final static int TYPE_SENSOR = 3;
	public static final int TYPE_MOTION = 4;
	public static final int TYPE_TEMPERATURE = 6;
	

	private final static boolean SMART_RECORDING_DEFAULT_ENABLE = true;

	/**
	 * Holds TYPE_SCHEDULE for schedules, or the triggered sensor kind (4, 5 or 6) for sensor
	 * scenarios; it never holds TYPE_SENSOR. The value 3 appears only as the JSON scenarioKind.
	 */
	private int mScenarioKind;
	private int mScenarioNum;
	private int mRepeat;
	private boolean mChecked;
	private int mDuration;
	private String mStartingTime, mEndingTime;
	private boolean mIsAllDay;
	
	/**
	 * With null data, only a log is written, and fields keep their Java defaults (kind 0, times
	 * null). The time methods need non-null times.
	 */
	public SmartRecordingData(JSONObject data) {
		if (data == null) {
			HmdectLog.e("Can not create SmartRecording with json is null!!!");
		} else {
			mScenarioNum = data.optInt("scenarioNum", 10);
			mChecked = data.optBoolean("enable",
							SMART_RECORDING_DEFAULT_ENABLE);
			// 127: every day of the week
			mRepeat = data.optInt("week", 127);
			int type = data.optInt("scenarioKind", 1);
			// Each substring(0, 5) requires a time string at least five characters long, such as
			// "08:00:00".
			if (type == 3) {
				mIsAllDay = data.optBoolean("isAllDayofSensorPriod", true);
				mScenarioKind = data.optInt("triggeredSensorKind", 4);
				String time = data.optString("startingTime", SENSOR_START_DEFAULT_TIME);
				mStartingTime = time.substring(0, 5);
				time = data.optString("endingTime", SENSOR_END_DEFAULT_TIME);
				mEndingTime = time.substring(0, 5);
				setDuration(data.optInt("operatingTime",
						SENSOR_DEFAULT_DURATION));
			} else {
				String time = data.optString("startingTime", SCHEDULE_DEFAULT_TIME);
				mStartingTime = time.substring(0, 5);
				// The kind must be set before setDuration, because updateEndTime derives the end
				// time only when the kind is TYPE_SCHEDULE.
				mScenarioKind = TYPE_SCHEDULE;
				mIsAllDay = false;
				setDuration(data.optInt("operatingTime",
						SCHEDULE_DEFAULT_DURATION));
			}
		}
	}

	/**
	 * Schedules are written with scenarioKind 1 and an empty endingTime. Sensors are written with
	 * scenarioKind 3 and their kind under triggeredSensorKind. If a put fails, the partly filled
	 * object is still returned.
	 */
	public JSONObject getJsonFromSmartRecordingData() {
		JSONObject json = new JSONObject();
		try {
			json.put("scenarioNum", mScenarioNum);
			if (mScenarioKind == TYPE_SCHEDULE) {
				json.put("scenarioKind", 1);
				json.put("startingTime", mStartingTime + ":00");
				json.put("endingTime", "");
			} else {
				json.put("scenarioKind", 3);
				json.put("triggeredSensorKind", mScenarioKind);
				json.put("startingTime", mStartingTime + ":00");
				json.put("endingTime", mEndingTime + ":00");
			}
			
			json.put("isAllDayofSensorPriod", mIsAllDay);
			json.put("operatingTime", mDuration);
			json.put("week", mRepeat);
			json.put("enable", mChecked);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return json;
	}
	
	
	public int getScenarioNum() {
		return mScenarioNum;
	}

	public void setScenarioNum(int id) {
		mScenarioNum = id;
	}

	public int getScenarioKind() {
		return this.mScenarioKind;
	}

	public void setScenarioKind(int mType) {
		this.mScenarioKind = mType;
	}
	
	/**
	 * Returns an empty string for any kind outside the four cases, including TYPE_SENSOR.
	 */
	public String getTriggerred(Context context) {
		String result = "";
		switch (mScenarioKind) {
			case TYPE_SCHEDULE :
				 result = context.getString(R.string.setting_schedule);
				 break;
			case TYPE_MOTION : 
				 result = context.getString(R.string.setting_device_kind_motion_sensor);
				 break;
			case TYPE_SOUND :
				 result = context.getString(R.string.setting_sound_sensor);
				 break;
			case TYPE_TEMPERATURE :
				 result = context.getString(R.string.setting_temperature_sensor);
				 break;
			default :
				 result = "";
				 break;
		}
		
		return result;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean on) {
		mChecked = on;
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * Duration is in seconds. Setting it recomputes the end time for schedules only.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
		updateEndTime();
	}
	
	public int getRepeat() {
		return mRepeat;
	}
	
	/**
	 * Only for periods that cross midnight, this adds the next day to each recorded day. The mask
	 * is left-padded to seven characters, so index 0 is bit 0x40 (Saturday) and index 6 is bit
	 * 0x01 (Sunday); index i-1 is the next day, and Saturday wraps to index 6. Example: 0x02
	 * (Monday) gives "0000010", index 5 sets indexes 5 and 4, giving "0000110", which is 6 (Monday
	 * and Tuesday).
	 */
	public int getRepeatForNextDay() {
		if (isRecordingToNextDay()) {
			//base
			String str = Integer.toBinaryString(mRepeat);
			StringBuilder sbBase = new StringBuilder("0000000");
			
			for (int i = 0; i < str.length(); i++) {
				sbBase.setCharAt(sbBase.length() - str.length() + i,
						str.charAt(i));
			}
			
			StringBuilder strNew = new StringBuilder("0000000");
			for (int i = 0; i < 7; i++) {
				if ('1' == sbBase.charAt(i)) {// if recording on i
					strNew.setCharAt(i, '1');
					if( i == 0){
						strNew.setCharAt(6, '1');
					} else {
						strNew.setCharAt(i-1, '1');
					}
				}
			}
			return Integer.parseInt(strNew.toString(), 2);
		}
		return getRepeat();
	}

	public void setRepeat(int repeat) {
		mRepeat = repeat;
	}
	
	public boolean isAllDay() {
		return mIsAllDay;
	}

	public void setIsAllDay(boolean mIsAllDay) {
		this.mIsAllDay = mIsAllDay;
	}

	public String getPeriodStart() {
		return mStartingTime;
	}

	public void setPeriodStart(String startTime) {
		mStartingTime = startTime;
		updateEndTime();
	}

	public String getPeriodEnd() {
		return mEndingTime;
	}

	/**
	 * Ignored for schedules, whose end time is always derived from start plus duration.
	 */
	public void setPeriodEnd(String endTime) {
		if (mScenarioKind != TYPE_SCHEDULE) {// sensor
			mEndingTime = endTime;
		}
	}
	
	/**
	 * All-day sensor scenarios show the fixed midnight-to-midnight range instead of their stored
	 * times.
	 */
	public String getTriggerTimeDisplayInListScenarioScreen() {
		StringBuilder sb = new StringBuilder();
		if (mIsAllDay && mScenarioKind != TYPE_SCHEDULE) {
			sb.append(getAllDayTimeToDisplay());
		} else {
			sb.append(getPeriodStartTimeFormated());
			sb.append(" - ");
			sb.append(getPeriodEndTimeFormated());
		}
		return sb.toString();
	}

	/**
	 * @return right string to displays with edit or add/edit
	 */
	public String getPeriodStartTimeFormated() {
		return SecurityModelInterface.time2DisplayString(getPeriodStart());
	}
	public static String getAllDayTimeToDisplay() {
		StringBuilder sb = new StringBuilder();
		//all day : 00:00:00 - 00:00:00
		sb.append(SecurityModelInterface.time2DisplayString("00:00:00"));
		sb.append(" - ");
		sb.append(SecurityModelInterface.time2DisplayString("00:00:00"));
		
		return sb.toString();
	}

	public String getPeriodEndTimeFormated() {
		return SecurityModelInterface.time2DisplayString(getPeriodEnd());
	}

	/**
	 * Schedules show whole minutes only: 180 gives "3" plus the minute text. Sensors show minutes,
	 * a line break, then seconds: 90 gives "1" min and "30" sec.
	 */
	public String getDurationToDisplay(Context context) {
		if (mScenarioKind == TYPE_SCHEDULE) {
			return new StringBuilder(String.valueOf(mDuration / 60)).append(
					context.getString(R.string.setting_min)).toString();
		} else {
			return new StringBuilder(String.valueOf(mDuration / 60)).append(
					context.getString(R.string.setting_min)).append("\n")
					.append(mDuration % 60).append(
							context.getString(R.string.setting_sec))
					.toString();
		}
	}
	
	public String getDurationToDisplaySingleLine(Context context) {
		if (mScenarioKind == TYPE_SCHEDULE) {
			return new StringBuilder(String.valueOf(mDuration / 60)).append(
					context.getString(R.string.setting_min)).toString();
		} else {
			return new StringBuilder(String.valueOf(mDuration / 60)).append(
					context.getString(R.string.setting_min)).
					append(mDuration % 60).append(
							context.getString(R.string.setting_sec))
					.toString();
		}
	}
	
	/**
	 * Both icon lookups read a static table that is filled by
	 * SmartRecordingMultiTriggerData.getInstance or initMapIconAndType. A kind missing from the
	 * table gives -1.
	 */
	public int getIconByType(){
		return SmartRecordingMultiTriggerData.getIconIdByScenarioKind(mScenarioKind);
	}
	
	public int getDisableIconByType(){
		return SmartRecordingMultiTriggerData.getGrayIconIdByScenarioKind(mScenarioKind);
	}

	/**
	 * A field-by-field copy. The fields are all primitives or Strings, so changing them on the
	 * copy leaves the original as it is.
	 */
	@Override
	public SmartRecordingData clone() {
		SmartRecordingData obj = null;
		try {
			obj = (SmartRecordingData) super.clone();
		} catch (CloneNotSupportedException e) {
			// will never happen, since we will always be called on an object
			// that
			// implements the Cloneable interface
			throw new InternalError(e.toString());
		}
		return obj;
	}

	/**
	 * Start minutes plus whole minutes of duration, wrapped at 1440 and zero-padded. Leftover
	 * seconds are dropped. Example: start "23:30" (1410) with 3600 s gives 1470 % 1440 = 30, so
	 * the end is "00:30".
	 */
	private void updateEndTime() {
		if (mScenarioKind == TYPE_SCHEDULE) {
			StringBuilder endtimeBuilder = new StringBuilder();
			int endingTimeMin = (getStartTimeValue() + mDuration / 60) % 1440;
			int endTimeHour = endingTimeMin / 60;
			if (endTimeHour < 10)
				endtimeBuilder.append(0);
			endtimeBuilder.append(endTimeHour + ":");
			int endTimeMin = endingTimeMin % 60;
			if (endTimeMin < 10)
				endtimeBuilder.append(0);
			endtimeBuilder.append(endTimeMin);
			mEndingTime = endtimeBuilder.toString();
		}
	}

	/**
	 * Minutes since midnight; expects hours at positions 0-1 and minutes at 3-4, as in "HH:mm".
	 */
	public int getStartTimeValue() {
		return Integer.parseInt(mStartingTime.substring(0,2)) * 60 
				+ Integer.parseInt(mStartingTime.substring(3,5));
	}
	
	/**
	 * check if a @intTime is in range the of current SR
	 * @param intTime : a minute value at 1 day
	 * @return true if the @intTime is in range
	 */

	public boolean intTimeInRange(int intTime) {
		boolean rs = false;
		if (getStartTimeValue() < getEndTimeValue()) {
			rs = getStartTimeValue() <= intTime && intTime < getEndTimeValue();
		} else {
			if(intTime >= getEndTimeValue() && intTime < getStartTimeValue()) {
				rs = false;
			} else { 
				rs = true;
			}
		}
		return rs;
	}
	
	/**
	 * Has 1441 entries, for minutes 0 through 1440 inclusive, each 1 if in range and 0 if not.
	 */
	public int[] getRangeAsArray() {
		int rs[] = new int[24 * 60 + 1]; // a date
		for (int ii = 0; ii <= 24 * 60; ii++) {
			if (intTimeInRange(ii)) { rs[ii] = 1;} else {rs[ii] = 0;}
		}
		return rs;
	}
	
	/**
	 * @return true if the recording period ends on the next day
	 */
	public boolean isRecordingToNextDay() {
		// A period ending at 00:00 counts as ending at 1440, so it does not cross into the next
		// day.
		return getStartTimeValue() > getEndTimeValue();
	}
	
	
	
	public int getEndTimeValue() {
		int rs = Integer.parseInt(mEndingTime.substring(0,2)) * 60 
				+ Integer.parseInt(mEndingTime.substring(3,5));
		// Mapping midnight to 1440 keeps a period such as 08:00 to 00:00 increasing instead of
		// wrapping.
		if (rs == 0) { // end over day case
			rs = 24 * 60;
		} 
		return rs;
	}
}
