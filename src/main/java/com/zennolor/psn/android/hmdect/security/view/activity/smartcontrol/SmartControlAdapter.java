/*
 * Turns a list of SmartControlData into rows that show a device, its schedule and its sensor link.
 * getView builds each row from scratch from the entry at that position. Kind 2 gets the camera
 * icon and colour, and every other kind gets the plug ones. Area numbers other than 31 are looked
 * up as location names, and schedule and link times are formatted with localized labels. Item ids
 * are the positions.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlData;

import java.util.List;

/**
 * スマートコントロール一覧画面のアダプタクラス
 */
public class SmartControlAdapter extends BaseAdapter {

    /** ModelInterface */
    private SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
    /**
     * The list is held as passed in; getCount and getItem read it directly.
     */
    private List<SmartControlData> mList = null;

    /**
     * コンストラクタ
     *
     * @param list
     *            データリスト
     */
    public SmartControlAdapter(final List<SmartControlData> list) {
        this.mList = list;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        
        return this.mList.size();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public SmartControlData getItem(final int pos) {
        // Positions past the end return null instead of throwing, so with 3 items pos 3 gives
        // null.
        return pos > (this.getCount() - 1) ? null : this.mList.get(pos);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int pos) {
        return pos;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int pos, View view, final ViewGroup parent) {
        final SmartControlData data = this.getItem(pos);
        // Uses the application context from ModelInterface, not the parent's context.
        final Context context = ModelInterface.getInstance().getAppContext();
        // Without a context no row is built, and the passed-in view is returned as is.
        if (context == null) {
            HmdectLog.e("context is null");
        }
        else {
            final Resources res = context.getResources();
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The passed-in view is always replaced by a newly inflated row.
            view = inflater.inflate(R.layout.row_setting_home_automation, null);

            final ImageView  icon          = (ImageView) view.findViewById(R.id.row_setting_icon);
            final TextView   deviceInfo    = (TextView)  view.findViewById(R.id.row_setting_device_info);
            final TextView   scheduleTitle = (TextView)  view.findViewById(R.id.row_setting_schedule_title);
            final TextView   scheduleTime  = (TextView)  view.findViewById(R.id.row_setting_schedule_time);
            final TextView   sensorTitle   = (TextView)  view.findViewById(R.id.row_setting_sensor_title);
            final TextView   sensorTime    = (TextView)  view.findViewById(R.id.row_setting_sensor_time);
            final TextView   sensorInfo    = (TextView)  view.findViewById(R.id.row_setting_sensor_info);

            final boolean isCamera;
            // Only kind 2 counts as a camera; every other kind takes the plug icon, colour and
            // labels.
            if(data.getDeviceKind() == 2){
                isCamera = true;
            }else{
                isCamera = false;
            }

            // Parenthesised placeholders for an unset schedule and an unassigned sensor.
            final String invalidStr = "(" + res.getString(R.string.setting_time_setting_none) + ")";
            final String notAssignedStr = "(" + res.getString(R.string.setting_not_assigned) + ")";

            // アイコンをセット
            final int iconId;
            if(isCamera){
                iconId = R.drawable.top_camera;
            }else{
                iconId = R.drawable.top_plug;
            }
            icon.setImageResource(iconId);

            // 機器の設置場所名
            String deviceAreaName = "";

            {
                final int deviceAreaNo = data.getDeviceAreaNo();
                // Area 31 gets an empty name, and any other number is looked up through the model.
                if (deviceAreaNo != 31) {
                    deviceAreaName = mSmi.getLocationName(deviceAreaNo);
                }
                else {
                    deviceAreaName = "";
                }
            }

            SmartControlData.setNameInfo(deviceInfo, deviceAreaName, data.getDeviceName());
            // カメラ・ＰＧＳ表示色
            final int colorId;
            if(isCamera){
                colorId = R.color.hmdect_text_camera;
            }else{
                colorId = R.color.hmdect_text_plug;
            }
            deviceInfo.setTextColor( res.getColor(colorId) );

            // スケジュール設定タイトル
            final int colorTitleId = R.color.hmdect_text_camera;
            scheduleTitle.setText( " [ " + res.getString(R.string.setting_schedule) + " ] " );
            scheduleTitle.setTextColor( res.getColor(colorTitleId) );
            // スケジュール時間
            if(data.getScheduleSetting()){
                final int i = isCamera ? R.string.setting_record : R.string.setting_on;
                scheduleTime.setText( res.getString(i) + " (" + data.getConvertedScheduleStart() + " - " + data.getConvertedScheduleEnd() + ")" );
            }else{
                scheduleTime.setText( invalidStr );
            }

            // センサ設定
            {
                String sensorAreaName = "";

                // センサ設定タイトル
                final int sensorTimePartsId;
                sensorTitle.setText( " [ " + res.getString(R.string.setting_link_to_sensor) + " ] " );
                sensorTitle.setTextColor( res.getColor(colorTitleId) );
                // センサ時間
                if(isCamera){
                    sensorTimePartsId = R.string.setting_record;
                }else{
                    sensorTimePartsId = R.string.setting_on;
                }
                if(data.getLinkSetting()){
                    final StringBuilder linkTime = new StringBuilder();

                    // The link time is split as seconds. 125 gives 2 and 5, rendered as "2", the
                    // minute label, "5" and the second label. 45 omits the minutes, and 0 gives
                    // "0" plus the second label.
                    final int linkMin = data.getLinkTime() / 60;
                    final int linkSec = data.getLinkTime() % 60;

                    if (linkMin > 0) {
                        linkTime.append(linkMin);
                        linkTime.append(res.getString(R.string.setting_min));
                    }

                    linkTime.append(linkSec);
                    linkTime.append(res.getString(R.string.setting_sec));

                    final String sensorTimeStr = String.format("%s (%s)",
                            res.getString(sensorTimePartsId), linkTime.toString());
                    sensorTime.setText(sensorTimeStr);
                }else{
                    sensorTime.setText( notAssignedStr );
                }

                // センサーが選択されていれば、センサー名を表示する
                final int visibility = data.getLinkSetting() ? View.VISIBLE : View.GONE;
                // The sensor line is shown only when a link is set, though its text is filled
                // either way.
                sensorInfo.setVisibility(visibility);

                final int sensorAreaNo = data.getSensorAreaNo();
                // The sensor area follows the same rule as the device area: 31 gives an empty
                // name.
                if (sensorAreaNo != 31) {
                    sensorAreaName = mSmi.getLocationName(sensorAreaNo);
                }
                else {
                    sensorAreaName = "";
                }

                String sensorName = data.getSensorName();

                // Kinds 3, 4 and 18 append the motion suffix, 5 and 19 the sound suffix, and 6 and
                // 20 the temperature suffix. Kind 7 replaces the name with the into-Wi-Fi label
                // and drops the area. Other kinds keep the bare sensor name.
                switch (data.getSensorKind()) {
                    case 3:
                    case 4:
                    case 18: {
                        // センサー名表示フォーマットを取得し、必要項目をセット
                        sensorName = sensorName.concat( res.getString(R.string.setting_sensor_motion));
                        break;
                    }
                    case 5:
                    case 19: {
                        // センサー名表示フォーマットを取得し、必要項目をセット
                        sensorName = sensorName.concat( res.getString(R.string.setting_sensor_sound));
                        break;
                    }
                    case 6:
                    case 20: {
                        // センサー名表示フォーマットを取得し、必要項目をセット
                        sensorName = sensorName.concat( res.getString(R.string.setting_sensor_temperature));
                        break;
                    }
                    case 7: {
                        // センサー名表示フォーマットを取得し、必要項目をセット
                        sensorName = res.getString(R.string.setting_into_wifi);
                        sensorAreaName = "";
                        break;
                    }
                    default:
                        break;
                }

                // The sensor area and name go through setNameInfo, as the device line does.
                SmartControlData.setNameInfo(sensorInfo, sensorAreaName, sensorName);
            }
        }

        return view;
    }

}
