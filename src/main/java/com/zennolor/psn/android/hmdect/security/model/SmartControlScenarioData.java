/*
 * Holds the settings of one smart-control scenario: its number and kind, the sensor it watches, a
 * start and end time, link and delay times, lighting, brightness, dimmer and profile values. An
 * instance is built with defaults or from a JSON object, and callers then read and change it
 * through getters and setters. The schedule is kept twice, as hour, minute and second fields and
 * as derived strings, and refreshScheduleStart or refreshScheduleEnd rebuilds the strings after
 * each numeric change. Several display helpers read localized labels through the app context from
 * ModelInterface.getInstance(), so that context must be ready before they run.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable record whose public fields are also written directly by callers; clone() gives a shallow
 * copy, so an edited scenario can be kept apart from the original.
 */
public class SmartControlScenarioData implements Cloneable {

    private static final boolean         USE_DEBUG_LOG                       = false;
    /**
     * Starts at SCENARIONO_DEFAULT_VALUE in the no-argument constructor and is read from
     * "scenarioNo" in both JSON constructors.
     */
    public int                           mScenarioNo;
    public int                           mScenarioKind;                                 // 設定するシナリオの種類
    public boolean                       mEnable;
    public int                           mSensorKind;                                   // センサ種別
    public String                        mSensorName;                                   // センサ名
    public int                           mSensorAreaNo;                                 // エリア
    public int                           mSensorNo;                                     // センサ番号
    /**
     * Rebuilt by refreshScheduleStart as "HH:mm" from the hour and minute fields, with seconds
     * dropped, so any text stored through setScheduleStart lasts only until the next refresh.
     */
    public String                        mStartingTimeStr;
    public String                        mEndingTimeStr;
    /**
     * Link time in seconds, exposed through setLinkTime and getLinkTime; getLightingDurationStr
     * also formats it as a lighting duration.
     */
    public int                           mOperatingTime;                                // リンク時間[sec]
    /**
     * Bit 0x10 makes all four ForConflictCheck getters report midnight in place of the stored
     * schedule.
     */
    public int                           mMode;                                         // 曜日・モード
    public int                           mWeek;
    public int                           mDelayTime;
    public int                           mLightingPattern;
    public int                           mBrightness;
    public int                           mTriggerKind;
    public int                           mProfileType;
    public int                           mSelectProfileType;
    
    /**
     * Private and set only through setDimmerBrightness, which takes any int without a range check.
     */
    private int         mDimmerBrightness;
    
    public String                        mProfileName;
    /**
     * Numeric schedule fields start at 0 (midnight) and are the source from which both time
     * strings are rebuilt.
     */
    private int                          mScheduleStartHourVal               = 0;
    private int                          mScheduleStartMinuteVal             = 0;
    private int                          mScheduleStartSecVal                = 0;
    /**
     * Holds DAY_STATE_AM, DAY_STATE_PM or DAY_STATE_24; once it is DAY_STATE_24 the refresh
     * methods keep it, otherwise they recompute AM or PM on each refresh.
     */
    private int                          mScheduleStartDayState              = 0;
    private int                          mScheduleEndHourVal                 = 0;
    private int                          mScheduleEndMinuteVal               = 0;
    private int                          mScheduleEndSecVal                  = 0;
    private int                          mScheduleEndDayState                = 0;
    /**
     * Display form of the start time: equal to mStartingTimeStr in 24-hour state, otherwise the
     * result of SecurityModelInterface.time2DisplayString.
     */
    private String                       mConvertedScheduleStart;
    private String                       mConvertedScheduleEnd;

    public static final int              OPERATING_TIME_DEVAULT_VALUE        = 60;                                                   // 動作時間デフォルト値(60[秒])
    public static final int              SCENARIONO_DEFAULT_VALUE            = 0xFF;                                                 // シナリオデフォルト値
    public static final int              SENSORNO_DEFAULT_VALUE              = 0xFF;                                                 // センサーデフォルト値
    public static final int              SCENARIO_KIND_DEFAULT_VALUE         = 0xFF;                                                 // シナリオ情報デフォルト値
    public static final int              SENSOR_KIND_DEFAULT_VALUE           = 0xFF;                                                 // センサー種別デフォルト値
    public static final int              MODE_DEFAULT_VALUE                  = 0x7;                                                  // 曜日・モードデフォルト値
    /**
     * Day-state codes for the start and end times; DAY_STATE_24 means the "HH:mm" string is shown
     * without conversion.
     */
    public static final int              DAY_STATE_AM                        = 0;
    public static final int              DAY_STATE_PM                        = 1;
    public static final int              DAY_STATE_24                        = 2;
    public static final int              WEEK_REPEAT_DEFAULT_VALUE           = 0x7F;                                                 // 曜日デフォルト値
    public static final int              DELAY_TIME_DEFAULT_VALUE            = 5;                                                    // 遅延時間デフォルト値
    public static final int              TRIGGER_PERIOD_PLUG_START_HOUR_DEFAULT_VALUE    = 8;                      // トリガー期間（開始時刻）（時間）デフォルト値
    public static final int              TRIGGER_PERIOD_PLUG_END_HOUR_DEFAULT_VALUE    = 17;                        // トリガー期間（終了時刻）（時間）デフォルト値
    public static final int              SCHEDULE_PLUG_START_HOUR_DEFAULT_VALUE    = 9;                          // スケジュール開始時間デフォルト値
    public static final int              SCHEDULE_PLUG_END_HOUR_DEFAULT_VALUE    = 10;                           // スケジュール終了時間デフォルト値
    public static final int              SCHEDULE_CAMERA_RECORD_DEFAULT_VALUE = 3;                             // カメラ録画デフォルト値
    public static final int              LIGHTING_DURATION_DEFAULT_VALUE     = 20;                                                   // 点灯時間デフォルト値(20[秒])
    public static final int              DIMMER_BRIGHTNESS_DEFAULT_VALUE     = 4;                                                    // ディマー明るさデフォルト値
   

    /**
     * Fills every field with its default so that the object can be shown and edited before any
     * data arrives from the device.
     */
    public SmartControlScenarioData() {
        mScenarioNo = SCENARIONO_DEFAULT_VALUE;
        mScenarioKind = SCENARIO_KIND_DEFAULT_VALUE;
        mSensorKind = SENSOR_KIND_DEFAULT_VALUE;
        mSensorNo = SENSORNO_DEFAULT_VALUE;
        mSensorName = "";
        // The same area value the JSON constructor uses when connectedDeviceKind is 255.
        mSensorAreaNo = 31;

        mOperatingTime = OPERATING_TIME_DEVAULT_VALUE;
        mMode = MODE_DEFAULT_VALUE;
        mWeek = WEEK_REPEAT_DEFAULT_VALUE;
        mScheduleStartDayState = DAY_STATE_AM;
        mScheduleEndDayState = DAY_STATE_AM;
        // The day states must be chosen before the refresh calls below, because a DAY_STATE_24
        // state is kept while AM or PM is recomputed.
        if (SecurityModelInterface.is24HourDisplay()) {
            mScheduleStartDayState = DAY_STATE_24;
            mScheduleEndDayState = DAY_STATE_24;
        }
        mDelayTime = DELAY_TIME_DEFAULT_VALUE;
        mLightingPattern = 1;
        mBrightness = 3;
        // With all schedule fields at 0, both strings become "00:00", converted for display unless
        // the 24-hour state is set.
        refreshScheduleStart();
        refreshScheduleEnd();
        
        
        mTriggerKind = 0;
        mProfileType = 0;
        mSelectProfileType = 0;
        mProfileName = "";
        // Same value as DIMMER_BRIGHTNESS_DEFAULT_VALUE.
        setDimmerBrightness(4);
    }

    /**
     * Reads only five keys, and only when ModelKind is 131; for any other kind every field keeps
     * its Java default (0, false or null), not the defaults of the no-argument constructor. A
     * missing key throws JSONException.
     */
    public SmartControlScenarioData(int ModelKind, JSONObject jsonData) throws JSONException {
        switch (ModelKind) {
            case 131:
                mScenarioNo = jsonData.getInt("scenarioNo");
                mScenarioKind = jsonData.getInt("scenarioKind");
                mEnable = jsonData.getBoolean("enable");
                mTriggerKind = jsonData.getInt("triggerKind");
                mProfileType = jsonData.getInt("profileType");
                break;
            default:
                break;
        }
    }

    /**
     * Requires scenarioNo, scenarioKind, sensorKind, sensorNo, sensorName, mode and week, plus an
     * area key; a missing required key throws JSONException. The other keys are optional with
     * fallbacks, and the schedule strings are rebuilt from the parsed fields at the end.
     */
    public SmartControlScenarioData(JSONObject jsonData) throws JSONException {
        mScenarioNo = jsonData.getInt("scenarioNo");
        mScenarioKind = jsonData.getInt("scenarioKind");
        mSensorKind = jsonData.getInt("sensorKind");
        // For sensor kind 10 the area comes from the connected device: kind 255 maps to 31, kind 0
        // maps to 255, and any other kind reads "connectedDeviceAreaNo".
        if (mSensorKind == 10) {
            int kind = jsonData.getInt("connectedDeviceKind");
            if( kind == 255) {
            	mSensorAreaNo = 31;
	        } else if( kind == 0 ) {
	        	mSensorAreaNo = 255;
	        } else {
	        	mSensorAreaNo = jsonData.getInt("connectedDeviceAreaNo");	
	        }
        } else {
        	mSensorAreaNo = jsonData.getInt("sensorAreaNo");
        }
        mSensorNo = jsonData.getInt("sensorNo");
        mSensorName = jsonData.getString("sensorName");

        // Only a string longer than five characters is split; for example "08:30:00" gives hour 8
        // and minute 30. Non-digit text in those positions makes Integer.parseInt throw
        // NumberFormatException, not JSONException.
        if (jsonData.has("startingTime")) {
            mStartingTimeStr = jsonData.getString("startingTime");
            if (mStartingTimeStr.length() > 5) {
                mScheduleStartHourVal = Integer.parseInt(mStartingTimeStr.substring(0, 2));
                mScheduleStartMinuteVal = Integer.parseInt(mStartingTimeStr.substring(3, 5));
            }
            // This value is replaced by refreshScheduleStart at the end of the constructor, so in
            // the end it is the parsed hour and minute that count.
            mConvertedScheduleStart = mStartingTimeStr;
        }
        if (jsonData.has("endingTime")) {
            mEndingTimeStr = jsonData.getString("endingTime");
            if (mEndingTimeStr.length() > 5) {
                mScheduleEndHourVal = Integer.parseInt(mEndingTimeStr.substring(0, 2));
                mScheduleEndMinuteVal = Integer.parseInt(mEndingTimeStr.substring(3, 5));
            }
            mConvertedScheduleEnd = mEndingTimeStr;
        }

        // The JSON time carries no usable seconds, so both second fields are cleared before
        // setScheduleTimeBySec or the duration methods read them.
        mScheduleStartSecVal = 0;
        mScheduleEndSecVal = 0;

        // If this key is absent, mOperatingTime stays 0, because this constructor does not apply
        // OPERATING_TIME_DEVAULT_VALUE; an absent "entryDelayTimer" likewise leaves mDelayTime at
        // 0.
        if (jsonData.has("operatingTime")) {
            mOperatingTime = jsonData.getInt("operatingTime");
        }
        mMode = jsonData.getInt("mode");
        mWeek = jsonData.getInt("week");
        // The day states are reset here so that the refresh calls below either keep DAY_STATE_24
        // or derive AM or PM from the parsed hour and minute.
        mScheduleStartDayState = DAY_STATE_AM;
        mScheduleEndDayState = DAY_STATE_AM;
        if (SecurityModelInterface.is24HourDisplay()) {
            mScheduleStartDayState = DAY_STATE_24;
            mScheduleEndDayState = DAY_STATE_24;
        }
        // A scenario without an "enable" key is treated as enabled.
        if (jsonData.has("enable")) {
            mEnable = jsonData.getBoolean("enable");
        } else {
            mEnable = true;
        }
        if (jsonData.has("entryDelayTimer")) {
            mDelayTime = jsonData.getInt("entryDelayTimer");
        }
        // The fallbacks for lighting pattern, brightness and dimmer brightness (1, 3 and 4) match
        // the no-argument constructor.
        if (jsonData.has("lightingPattern")) {
            mLightingPattern = jsonData.getInt("lightingPattern");
        } else {
            mLightingPattern = 1;
        }
        if (jsonData.has("brightness")) {
            mBrightness = jsonData.getInt("brightness");
        } else {
            mBrightness = 3;
        }
        if (jsonData.has("dimmerBrightness")) {
            setDimmerBrightness(jsonData.getInt("dimmerBrightness"));
        } else {
            setDimmerBrightness(4);
        }
        // Must come last, because it reads the hour, minute and day-state fields set above and
        // overwrites the raw time strings.
        refreshScheduleStart();
        refreshScheduleEnd();
    }

    public void setLinkTime(int data) {
        mOperatingTime = data;
    }

    public int getLinkTime() {
        return mOperatingTime;
    }

    /**
     * With kind 2 the end time moves so that the length stays the same; any other kind changes
     * only the start. For example, start 09:00:00 and end 10:00:00 give 3600 s, and
     * setScheduleStartVal(2, 13, 0, 0) then sets the end to 14:00:00 (in the 24-hour state).
     */
    public void setScheduleStartVal(int kind, int hour, int min, int sec) {
        // 変更前の開始～終了の長さを保持
        int tmp_time = getScheduleTimeBySec();

        mScheduleStartHourVal = hour;
        mScheduleStartMinuteVal = min;
        mScheduleStartSecVal = sec;
        // The start string is refreshed before the end is recomputed, but setScheduleTimeBySec
        // reads only the numeric start fields.
        refreshScheduleStart();
        if (kind == 2) {
            // 長さを維持したまま終了時刻を再計算
            setScheduleTimeBySec(tmp_time);
        }
    }

    public int getScheduleStartHourVal() {
        return mScheduleStartHourVal;
    }

    public int getScheduleStartMinuteVal() {
        return mScheduleStartMinuteVal;
    }

    public int getScheduleStartSecVal() {
        return mScheduleStartSecVal;
    }

    public String getConvertedScheduleStart() {
        return mConvertedScheduleStart;
    }
    
    /**
     * When mode bit 0x10 is set, returns midnight ("00:00", converted unless in the 24-hour state)
     * in place of the stored start. As a side effect it may rewrite mScheduleStartDayState from
     * the stored start hour and minute.
     */
    public String getConvertedScheduleStartForConflictCheck() {
        String str;
        if ((mMode & 0x10) != 0) {
            if (mScheduleStartDayState != DAY_STATE_24) {
                mScheduleStartDayState = (mScheduleStartHourVal >= 12 && mScheduleStartMinuteVal != 0) ? DAY_STATE_PM
                        : DAY_STATE_AM;
            }
            str = String.format("%02d:%02d", 0, 0);
            if ( mScheduleStartDayState != DAY_STATE_24) {
                str = SecurityModelInterface.time2DisplayString(str);
            }
        } else {
            str = mConvertedScheduleStart;
        }
        return str;
    }

    /**
     * Sets the end directly and refreshes its strings; the start is not changed and no length is
     * kept.
     */
    public void setScheduleEndVal(int hour, int min, int sec) {
        mScheduleEndHourVal = hour;
        mScheduleEndMinuteVal = min;
        mScheduleEndSecVal = sec;
        refreshScheduleEnd();
    }

    public int getScheduleEndHourVal() {
        return mScheduleEndHourVal;
    }

    public int getScheduleEndMinuteVal() {
        return mScheduleEndMinuteVal;
    }

    public int getScheduleEndSecVal() {
        return mScheduleEndSecVal;
    }

    public String getConvertedScheduleEnd() {
        return mConvertedScheduleEnd;
    }
    
    /**
     * Mirrors the start version: under mode bit 0x10 it returns midnight, and the 24-hour
     * decision, along with the day state it may rewrite, is taken from the start fields.
     */
    public String getConvertedScheduleEndForConflictCheck() {
        String str;
        if ((mMode & 0x10) != 0) {
            if (mScheduleStartDayState != DAY_STATE_24) {
                mScheduleStartDayState = (mScheduleStartHourVal >= 12 && mScheduleStartMinuteVal != 0) ? DAY_STATE_PM
                        : DAY_STATE_AM;
            }
            str = String.format("%02d:%02d", 0, 0);
            if ( mScheduleStartDayState != DAY_STATE_24) {
                str = SecurityModelInterface.time2DisplayString(str);
            }
        } else {
            str = mConvertedScheduleEnd;
        }
        return str;
    }

    /**
     * Stores only the raw string; the hour, minute and converted display fields are not updated
     * from it.
     */
    public void setScheduleStart(String starttime) {
        mStartingTimeStr = starttime;
    }

    public String getScheduleStart() {
        return mStartingTimeStr;
    }

    public void setScheduleEnd(String endtime) {
        mEndingTimeStr = endtime;
    }
    
    public String getScheduleEnd() {
        return mEndingTimeStr;
    }
    
    /**
     * Sets the end to start plus addsec, carrying seconds into minutes and minutes into hours. For
     * example, start 09:59:30 plus 90 s gives 120 s, so end second 0 and 2 carried minutes; 59 + 2
     * = 61 gives end minute 1 and 1 carried hour, so the end is 10:01:00. The hour branch is
     * chosen from the end day state held before the call, and refreshScheduleEnd then rebuilds the
     * end strings.
     */
    public void setScheduleTimeBySec(int addsec) {
        HmdectLog.d("sec                  :" + addsec);
        if (mScheduleStartSecVal + addsec > 59) {
            mScheduleEndSecVal = (mScheduleStartSecVal + addsec) % 60;
            int addmin = (mScheduleStartSecVal + addsec) / 60;
            if (mScheduleStartMinuteVal + addmin > 59) {
                mScheduleEndMinuteVal = (mScheduleStartMinuteVal + addmin) % 60;
                int addhour = (mScheduleStartMinuteVal + addmin) / 60;
                // In the 24-hour state the hour wraps modulo 24; in the AM state an hour past 11
                // switches to PM, with 24 subtracted if needed; in the PM state an hour past 23
                // switches back to AM.
                if (mScheduleEndDayState == DAY_STATE_24 && mScheduleStartHourVal + addhour > 23) {
                    mScheduleEndHourVal = (mScheduleStartHourVal + addhour) % 24;
                } else if (mScheduleEndDayState == DAY_STATE_AM && mScheduleStartHourVal + addhour > 11) {
                    mScheduleEndDayState = DAY_STATE_PM;
                    mScheduleEndHourVal = mScheduleStartHourVal + addhour;
                    if( mScheduleEndHourVal>=24 ){
                        mScheduleEndHourVal -= 24;
                    }
                } else if (mScheduleEndDayState == DAY_STATE_PM && mScheduleStartHourVal + addhour > 23) {
                    mScheduleEndDayState = DAY_STATE_AM;
                    mScheduleEndHourVal = mScheduleStartHourVal + addhour - 24;
                } else {
                    mScheduleEndHourVal = mScheduleStartHourVal + addhour;
                }
            } else {
                mScheduleEndMinuteVal = mScheduleStartMinuteVal + addmin;
                mScheduleEndHourVal = mScheduleStartHourVal;
            }
        } else {
            mScheduleEndSecVal = mScheduleStartSecVal + addsec;
            mScheduleEndMinuteVal = mScheduleStartMinuteVal;
            mScheduleEndHourVal = mScheduleStartHourVal;
        }
        refreshScheduleEnd();
    }

    /**
     * Length from start to end in seconds, wrapping past midnight. For example, start 22:00:00
     * (79200) and end 01:00:00 (3600) give a negative difference, so 86400 is added to the end and
     * the result is 10800. Equal times give 0, not a full day.
     */
    public int getScheduleTimeBySec() {
        int start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60 + mScheduleStartSecVal;
        int end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
        if((end - start) < 0) {
            end += 24 * 60 * 60;
        }
        return (end - start);
    }

    /**
     * Works out the length that a candidate time would give without changing any field: with
     * isStartEnd true the given time replaces the start, otherwise it replaces the end, and the
     * same midnight wrap is applied.
     */
    public int getScheduleTimeBySec(int hour, int min, int sec, boolean isStartEnd) {
        int start, end;
        if (isStartEnd) {
            start = hour * 60 * 60 + min * 60 + sec;
            end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
        } else {
            start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60 + mScheduleStartSecVal;
            end = hour * 60 * 60 + min * 60 + sec;
        }
        if((end - start) < 0) {
            end += 24 * 60 * 60;
        }
        return (end - start);
    }

    public void checkScheduleTime(String message) {
        return;
    }

    /**
     * In 12-hour mode PM is chosen only when the hour is at least 12 and the minute is not 0, so
     * 12:30 gives PM while 12:00 gives AM. The state is set before the string is built because it
     * decides whether time2DisplayString is applied.
     */
    private void refreshScheduleStart() {
        if (mScheduleStartDayState != DAY_STATE_24) {
            mScheduleStartDayState = (mScheduleStartHourVal >= 12 && mScheduleStartMinuteVal != 0) ? DAY_STATE_PM
                    : DAY_STATE_AM;
        }
        mStartingTimeStr = String.format("%02d:%02d", mScheduleStartHourVal, mScheduleStartMinuteVal);
        if (mScheduleStartDayState == DAY_STATE_24) {
            mConvertedScheduleStart = mStartingTimeStr;
        }else{
            mConvertedScheduleStart = SecurityModelInterface.time2DisplayString(mStartingTimeStr);
        }
    }

    /**
     * Same rules as refreshScheduleStart, applied to the end fields and strings.
     */
    private void refreshScheduleEnd() {
        if (mScheduleEndDayState != DAY_STATE_24) {
            mScheduleEndDayState = (mScheduleEndHourVal >= 12 && mScheduleEndMinuteVal != 0) ? DAY_STATE_PM
                    : DAY_STATE_AM;
        }
        mEndingTimeStr = String.format("%02d:%02d", mScheduleEndHourVal, mScheduleEndMinuteVal);
        if (mScheduleEndDayState == DAY_STATE_24) {
            mConvertedScheduleEnd = mEndingTimeStr;
        }else{
            mConvertedScheduleEnd = SecurityModelInterface.time2DisplayString(mEndingTimeStr);
        }
    }

    /**
     * Seconds since midnight with no wrap, so 23:59:59 gives 86399.
     */
    public int getScheduleStartTimeBySec() {
        int start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60 + mScheduleStartSecVal;
        return start;
    }

    public int getScheduleEndTimeBySec() {
        int end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
        return end;
    }
    
    /**
     * When mode bit 0x10 is set, both this and the end version return 0, so the scenario is
     * compared as starting and ending at midnight.
     */
    public int getScheduleStartTimeBySecForConflictCheck() {
        int start;
        if ((mMode & 0x10) != 0) {
            start = 0;
        }
        else {
            start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60 + mScheduleStartSecVal;
        }
        return start;
    }
    
    public int getScheduleEndTimeBySecForConflictCheck() {
        int end;
        if ((mMode & 0x10) != 0) {
            end = 0;
        }
        else {
            end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
        }
        return end;
    }

    public int getScenarioKind() {
        return mScenarioKind;
    }

    public void setScenarioKind(int scenarioKind) {
        mScenarioKind = scenarioKind;
    }

    public void setSensorKind(int sensorKind) {
        mSensorKind = sensorKind;
    }

    public int getSensorKind() {
        return mSensorKind;
    }

    public void setSensorNo(int sensorNo) {
        mSensorNo = sensorNo;
    }

    public int getSensorNo() {
        return mSensorNo;
    }

    public void setSensorName(String sensorName) {
        mSensorName = sensorName;
    }

    /**
     * For sensor kinds 18, 19 and 20, a null or empty name is replaced by the
     * R.string.hdcam_hd_camera resource and stored back into mSensorName, so later calls return
     * that text without reading it again.
     */
    public String getSensorName() {
        Context context;
        switch (mSensorKind) {
            case 18:
            case 19:
            case 20:
                if (mSensorName == null || mSensorName.isEmpty()) {
                    context = ModelInterface.getInstance().getAppContext();
                    mSensorName = context.getResources().getString(R.string.hdcam_hd_camera);
                }
                break;
            default:
                break;
        }

        return mSensorName;
    }

    public void setSensorAreaNo(int sensorAreaNo) {
        mSensorAreaNo = sensorAreaNo;
    }

    public int getSensorAreaNo() {
        return mSensorAreaNo;
    }

    /**
     * Sets only the hour and minute; the start seconds keep their earlier value, and the display
     * strings are refreshed.
     */
    public void setScheduleStartTimeDefaultValue(int scheduleStartTimeHourVal, int scheduleStartTimeMinuteVal) {
        mScheduleStartHourVal = scheduleStartTimeHourVal;
        mScheduleStartMinuteVal = scheduleStartTimeMinuteVal;
        refreshScheduleStart();
    }

    /**
     * Sets only the end hour and minute; the end seconds are unchanged and no length is kept.
     */
    public void setScheduleEndTimeDefaultValue(int scheduleEndTimeHourVal, int scheduleEndTimeMinuteVal) {
        mScheduleEndHourVal = scheduleEndTimeHourVal;
        mScheduleEndMinuteVal = scheduleEndTimeMinuteVal;
        refreshScheduleEnd();
    }

    public void setDelayTime(int delaytime) {
        mDelayTime = delaytime;
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    /**
     * A delay of 0 is shown as "00"; other values are written without padding, so 5 gives "5 "
     * followed by the seconds label.
     */
    public String getDelayTimeString() {
        Context context = ModelInterface.getInstance().getAppContext();
        StringBuilder buf = new StringBuilder();

        if (mDelayTime == 0) {
            buf.append("00");
        } else {
            buf.append(mDelayTime);
        }
        buf.append(" ");
        buf.append(context.getString(R.string.setting_sec));

        return buf.toString();
    }

    /**
     * Splits mOperatingTime into minutes and seconds, with no space before each label. For
     * example, 90 gives "1" plus the minutes label, a newline, then "30" plus the seconds label;
     * values under 60 show only the seconds line.
     */
    public String getLightingDurationStr() {
        Context context = ModelInterface.getInstance().getAppContext();
        StringBuilder buf = new StringBuilder();
        int min = mOperatingTime / 60;
        int sec = mOperatingTime % 60;

        if (min > 0) {
            buf.append(min);
            buf.append(context.getString(R.string.setting_min));
            buf.append("\n");
        }
        buf.append(sec);
        buf.append(context.getString(R.string.setting_sec));

        return buf.toString();
    }

    public void setLightingPattern(int pattern) {
        mLightingPattern = pattern;
    }

    public int getLightingPattern() {
        return mLightingPattern;
    }

    /**
     * Pattern 1 and pattern 2 map to their labels; any other value gives an empty string.
     */
    public String getLightingPatternStr() {
        Context context = ModelInterface.getInstance().getAppContext();
        StringBuilder buf = new StringBuilder();
        switch (mLightingPattern) {
            case 1:
                buf.append(context.getString(R.string.setting_continuous));
                break;
            case 2:
                buf.append(context.getString(R.string.setting_flash));
                break;
            default:
                break;
        }
        return buf.toString();
    }

    public void setBrightness(int brightness) {
        mBrightness = brightness;
    }

    public int getBrightness() {
        return mBrightness;
    }

    /**
     * Brightness values 1 to 3 map to their labels; any other value, including 0, gives an empty
     * string.
     */
    public String getBrightnessStr() {
        Context context = ModelInterface.getInstance().getAppContext();
        StringBuilder buf = new StringBuilder();
        switch (mBrightness) {
            case 1:
                buf.append(context.getString(R.string.setting_gloomy));
                break;
            case 2:
                buf.append(context.getString(R.string.setting_middle));
                break;
            case 3:
                buf.append(context.getString(R.string.setting_bright));
                break;
            default:
                break;
        }
        return buf.toString();
    }

    /**
     * Drops whole hours and returns zero-padded minutes and seconds; for example, 3725 gives "02 :
     * 05".
     */
    public static String getTimeStrMinSec(int Time) {
        int min = (Time % (60 * 60)) / 60;
        int sec = Time % 60;
        ModelInterface modelIf = ModelInterface.getInstance();
        modelIf.getAppContext();
        String stringh = String.format("%02d", min);
        stringh += " : " + String.format("%02d", sec);
        return stringh;
    }

    /**
     * Object.clone copies each field, so String fields are shared with the copy; because the class
     * implements Cloneable, the catch branch is not reached in practice.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * With timeFormat 0, gives labelled parts: 3725 with isSec 1 gives "1" plus the hours label, "
     * 2" plus the minutes label, then " 5" plus the seconds label. Minutes show whenever hours are
     * non-zero, even at 0. Any other timeFormat gives "01 : 02 : 05". Hours are not limited to 24.
     */
    public static String getTimeStr(int Time, int isSec, int timeFormat) {
        int hour = Time / (60 * 60);
        int min = (Time % (60 * 60)) / 60;
        int sec = Time % 60;
        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();
        StringBuilder buf = new StringBuilder();

        if (timeFormat == 0) {
            if (hour != 0) {
                buf.append(hour);
                String stringhr = context.getString(R.string.hour_omit);
                buf.append(stringhr);
                buf.append(" ");
            }
            // When both hour and minute are 0, only the seconds part is added, and it starts with
            // the space appended at the next step.
            if (hour != 0 || min != 0) {
                buf.append(min);
                String stringmin = context.getString(R.string.setting_min);
                buf.append(stringmin);
            }
            if (isSec > 0) {
                buf.append(" ");
                buf.append(sec);
                String stringsec = context.getString(R.string.setting_sec);
                buf.append(stringsec);
            }
        } else {
            String stringh = String.format("%02d", hour);
            buf.append(stringh);
            buf.append( " : " );
            stringh = String.format("%02d", min);
            buf.append(stringh);
            buf.append( " : " );
            stringh = String.format("%02d", sec);
            buf.append(stringh);
        }

        return buf.toString();
    }

    /**
     * Like getTimeStrMinSec, this drops whole hours but uses labels and a newline; for example,
     * 3725 gives "2" plus the minutes label, a newline, then "5" plus the seconds label.
     */
    public static String getTimeStr(int Time) {
        int min = (Time % (60 * 60)) / 60;
        int sec = Time % 60;
        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();
        StringBuilder buf = new StringBuilder();

        if (min != 0) {
            buf.append(min);
            String stringmin = context.getString(R.string.setting_min);
            buf.append(stringmin);
            buf.append("\n");
        }
        buf.append(sec);
        String stringsec = context.getString(R.string.setting_sec);
        buf.append(stringsec);

        return buf.toString();
    }

    
    
	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.mProfileName = profileName;
	}

	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return mProfileName;
	}

	/**
	 * @return the triggerKind
	 */
	public int getTriggerKind() {
		return mTriggerKind;
	}

	/**
	 * @param triggerKind the triggerKind to set
	 */
	public void setTriggerKind(int triggerKind) {
		this.mTriggerKind = triggerKind;
	}

	/**
	 * @return the profileType
	 */
	public int getProfileType() {
		return mProfileType;
	}

	/**
	 * @param profileType the profileType to set
	 */
	public void setProfileType(int profileType) {
		this.mProfileType = profileType;
	}

	/**
	 * サーモスタットプロファイルリンクの変数を保持するクラス
	 *
	 */
	public static class ThermostatProfileData {
		/**
         * discription Trigger kind of the profile
         */
        public int triggerKind;

        /**
         * discription Profile type
         */
        public int profileType;

        /**
         * discription Operation mode
         */
        public int mode;

        /**
         * discription Setting temperature for Heat mode
         */
        public double heatSetPoint;

        /**
         * discription Setting temperature for Cool mode
         */
        public double coolSetPoint;

        /**
         * discription Status
         */
        public int status;

        /**
         * discription Fan selection
         */
        public int fan;

		/**
		 * Zeroes all seven fields, so the profile can be filled in before it is sent.
		 */
		public ThermostatProfileData() {
			triggerKind = 0;
			profileType = 0;
			mode = 0;
			heatSetPoint = 0.0;
			coolSetPoint = 0.0;
			status = 0;
			fan = 0;
		}

		/**
		 * Copies each of the seven primitive fields, so changing the copy does not affect copySrc;
		 * a null copySrc throws NullPointerException.
		 */
		public ThermostatProfileData(ThermostatProfileData copySrc) {
			this.triggerKind = copySrc.triggerKind;
			this.profileType = copySrc.profileType;
			this.mode = copySrc.mode;
			this.heatSetPoint = copySrc.heatSetPoint;
			this.coolSetPoint = copySrc.coolSetPoint;
			this.status = copySrc.status;
			this.fan = copySrc.fan;
		}

		/**
		 * Package-private; all seven keys are required, and a missing key throws JSONException.
		 */
		ThermostatProfileData(JSONObject jsonData) throws JSONException {
            triggerKind = jsonData.getInt("triggerKind");
            profileType = jsonData.getInt("profileType");
            mode = jsonData.getInt("mode");
            heatSetPoint = jsonData.getDouble("heatSetPoint");
            coolSetPoint = jsonData.getDouble("coolSetPoint");
            status = jsonData.getInt("status");
            fan = jsonData.getInt("fan");
        }
	}
	
	/**
	 * Stored separately from mProfileType and set only through setSelectProfileType or the
	 * constructors.
	 */
	public int getSelectProfileType() {
		return mSelectProfileType;
	}

	public void setSelectProfileType(int mSelectProfileType) {
		this.mSelectProfileType = mSelectProfileType;
	}    

	public int getDimmerBrightness() {
        return mDimmerBrightness;
    }
    public void setDimmerBrightness(int mDimmerBrightness) {
        this.mDimmerBrightness = mDimmerBrightness;
    }

    
}
