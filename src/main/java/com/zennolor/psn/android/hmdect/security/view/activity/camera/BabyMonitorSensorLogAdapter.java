/*
 * Adapts the ListData rows built by BabyMonitorSensorLogActivity into row views, each with a name,
 * a time, a temperature line and an icon. getView reuses recycled rows through a ViewHolder kept
 * in each view's tag. It chooses the icon and whether the temperature line is visible from the
 * row's sensor type.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

public class BabyMonitorSensorLogAdapter extends ArrayAdapter<BabyMonitorSensorLogAdapter.ListData>
{
    private LayoutInflater layoutInflater_;
    /**
     * The same list that is handed to the ArrayAdapter constructor; getView reads rows from it by
     * position.
     */
    private List<ListData> mListData=null;

    public static class ViewHolder
    {
        TextView line1;
        TextView line2;
        TextView line3;
        ImageView mImage;
    }
    public BabyMonitorSensorLogAdapter(Context context, List<ListData> appList){
        super(context, 0, appList);
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListData=appList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view;
        ViewHolder holder;
        // New rows are inflated without a parent, and their child views are looked up once;
        // recycled rows reuse the holder stored by setTag, so every row created here must get one.
        if(null == convertView){
            view = layoutInflater_.inflate(R.layout.baby_monitor_sensor_log_row, null);

            holder = new ViewHolder();

            holder.line1 = (TextView)view.findViewById(R.id.name_sensor_log_text);
            holder.line2 = (TextView)view.findViewById(R.id.time_sensor_log_text);
            holder.line3 = (TextView)view.findViewById(R.id.temp_sensor_log_text);
            holder.mImage  = (ImageView)view.findViewById(R.id.image);

            view.setTag(holder);
        }else{ // 再利用の場合
            view = convertView;
            holder = (ViewHolder)convertView.getTag();
        }

        ListData item = mListData.get(position);
        holder.line1.setText(item.getSensorName());
        holder.line2.setText(item.getTime());
        // The temperature text is set even when it is null; for rows that are not temperature
        // readings, the line is hidden below.
        holder.line3.setText(item.getTemp());

        // Sensor type 0 marks a temperature entry, matching the activity, which sets a temperature
        // only for that type; every other type gets the sensor icon and no temperature line.
        if(item.getSensType()==0)
        {
            holder.mImage.setImageResource(R.drawable.bmal_temp);
            holder.line3.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mImage.setImageResource(R.drawable.bmal_sensor);
            holder.line3.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ListData{
    private String mSensorName=null;
    public String getSensorName() {
            return mSensorName;
        }
        /**
         * Stores into mSensorName despite the different spelling; getSensorName returns that
         * value.
         */
        public void setSensoraName(String sensoraName) {
            mSensorName = sensoraName;
        }
        private String mTemp=null;
        public String getTemp() {
            return mTemp;
        }
        public void setTemp(String temp) {
            mTemp = temp;
        }
        private String mTime=null;
        public String getTime() {
            return mTime;
        }
        public void setTime(String time) {
            mTime = time;
        }
        private int mSensType=0;
        public int getSensType() {
            return mSensType;
        }
        public void setSensType(int sensType) {
            mSensType = sensType;
        }

    }

}
