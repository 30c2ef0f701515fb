/*
 * Shows each mimamori setting as one list row by binding a ViewData into a recycled row of
 * R.layout.row_setting_mimamori. Each row's child views are looked up once, cached in a ViewHolder
 * and kept on the row through setTag. Taps on the device-info area and on the enable check box
 * both go to the Context, which must implement View.OnClickListener. Those views carry the row
 * position as their tag so the listener can tell which entry was tapped. The enable flag both sets
 * the check box and picks the text colour for all detail fields.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListTextView;

import java.util.List;

public class SettingMimamoriAdapter extends ArrayAdapter<SettingMimamoriAdapter.ViewData> {

    private LayoutInflater layoutInflater;
    /**
     * The same list reference handed to the ArrayAdapter constructor, so getView reads rows by
     * position from the list the caller supplied.
     */
    private List<ViewData> mListViewData;
    /**
     * Used for colour resources and cast to View.OnClickListener for row clicks, so it must be an
     * Activity that implements that interface.
     */
    private Context mContext;

    /**
     * Plain per-row values; a null location hides the location line, while the other strings are
     * set on their TextViews as they are.
     */
    public static class ViewData {
        private String mLocation = null;
        private String mName = null;
        private int mIcon;
		private boolean mEnable = false;
        private String mCondition = null;
        private String mWeek = null;
        private String mDetectionTime = null;
        private String mNotificationTime = null;

        public String getLocation() {
         return mLocation;
		}

		public void setLocation(String mLoation) {
         this.mLocation = mLoation;
		}
        
		public String getName() {
	     return mName;
		}

		public void setName(String name) {
	     this.mName = name;
		}

		public int getIcon() {
	     return mIcon;
		}

		public void setIcon(int icon) {
	     this.mIcon = icon;
		}

		public boolean isEnable() {
			return mEnable;
		}

		public void setEnable(boolean enable) {
			this.mEnable = enable;
		}

		public String getCondition() {
		    return mCondition;
		}

		public void setCondition(String condition) {
		    this.mCondition = condition;
		}

		public String getWeek() {
		    return mWeek;
		}

		public void setWeek(String week) {
		    this.mWeek = week;
		}

		public String getDetectionTime() {
			return mDetectionTime;
		}

		public void setDetectionTime(String detectionTime) {
			this.mDetectionTime = detectionTime;
		}

		public String getNotificationTime() {
			return mNotificationTime;
		}

		public void setNotificationTime(String notificationTime) {
			this.mNotificationTime = notificationTime;
		}
    }

    /**
     * Caches findViewById results for one inflated row so a recycled row skips the lookups.
     */
    public static class ViewHolder {
        LinearLayout deviceInfoLayout = null;
        SmartControlMultiTriggerScenarioListTextView location = null;
        SmartControlMultiTriggerScenarioListTextView name = null;
        ImageView icon = null;
        CheckBox enableImage = null;
        TextView conditionLabel = null;
        TextView conditionDelimiter = null;
        TextView condition = null;
        TextView weekLabel = null;
        TextView weekDelimiter = null;
        TextView week = null;
        TextView detectionTimeLabel = null;
        TextView detectionTimeDelimiter = null;
        TextView detectionTime = null;
        TextView notificationTimeLabel = null;
        TextView notificationTimeDelimiter = null;
        TextView notificationTime = null;
    }

    /**
     * getView inflates its own layout, so textViewResourceId only reaches the ArrayAdapter base
     * and is not used to build rows here.
     */
    public SettingMimamoriAdapter(Context context, int textViewResourceId, List<ViewData> objects) {
            super(context, textViewResourceId, objects);
            mListViewData = objects;
            mContext = context;
            // viewのinflate(実体への紐付け)を行うためのinflaterを取得
            this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflate and wire a new row only when the ListView has no recycled view to reuse.
        if (null == convertView) {

            //レイアウトXMLを読み込む
            convertView = layoutInflater.inflate(R.layout.row_setting_mimamori, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.deviceInfoLayout = (LinearLayout)convertView.findViewById(R.id.layout_device_info);
            viewHolder.location = (SmartControlMultiTriggerScenarioListTextView)convertView.findViewById(R.id.row_setting_location);
            viewHolder.name = (SmartControlMultiTriggerScenarioListTextView)convertView.findViewById(R.id.row_setting_device_info);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.row_scenario_kind_icon);
            viewHolder.enableImage = (CheckBox)convertView.findViewById(R.id.activate_check_box);
            viewHolder.conditionLabel = (TextView)convertView.findViewById(R.id.condition_label);
            viewHolder.conditionDelimiter = (TextView)convertView.findViewById(R.id.condition_delimiter);
            viewHolder.condition = (TextView)convertView.findViewById(R.id.condition);
            viewHolder.weekLabel = (TextView)convertView.findViewById(R.id.week_label);
            viewHolder.weekDelimiter = (TextView)convertView.findViewById(R.id.week_delimiter);
            viewHolder.week = (TextView)convertView.findViewById(R.id.week);
            viewHolder.detectionTimeLabel = (TextView)convertView.findViewById(R.id.detection_time_label);
            viewHolder.detectionTimeDelimiter = (TextView)convertView.findViewById(R.id.detection_time_delimiter);
            viewHolder.detectionTime = (TextView)convertView.findViewById(R.id.detection_time);
            viewHolder.notificationTimeLabel = (TextView)convertView.findViewById(R.id.notification_time_label);
            viewHolder.notificationTimeDelimiter = (TextView)convertView.findViewById(R.id.notification_time_delimiter);
            viewHolder.notificationTime = (TextView)convertView.findViewById(R.id.notification_time);

            // The cast fails with ClassCastException on the first inflate if the Context does not
            // implement View.OnClickListener.
            viewHolder.deviceInfoLayout.setOnClickListener((View.OnClickListener)mContext);
            viewHolder.enableImage.setOnClickListener((View.OnClickListener)mContext);

            convertView.setTag(viewHolder);

        } else {

            // A recycled row already holds its ViewHolder, so every field below is rebound from
            // the current ViewData.
            viewHolder = (ViewHolder)convertView.getTag();
        }

		ViewData data = mListViewData.get(position);
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier entry that had no location.
        if (data.getLocation() != null){
	        viewHolder.location.setText(data.getLocation());
	        viewHolder.location.setVisibility(View.VISIBLE);
        } else {
	        viewHolder.location.setVisibility(View.GONE);
	    }
        viewHolder.name.setText(data.getName());
        viewHolder.icon.setImageResource(data.getIcon());
        viewHolder.enableImage.setChecked(data.isEnable());
        viewHolder.condition.setText(data.getCondition());
        viewHolder.week.setText(data.getWeek());
        viewHolder.detectionTime.setText(data.getDetectionTime());
        viewHolder.notificationTime.setText(data.getNotificationTime());

        // Enabled entries use the gray text colour and disabled ones the disable colour, and all
        // twelve label, delimiter and value views share it.
        int textColor;
        if (data.isEnable()) {
        	textColor = mContext.getResources().getColor(R.color.hmdect_text_gray);
        } else {
        	textColor = mContext.getResources().getColor(R.color.hmdect_text_disable);
        }
        viewHolder.conditionLabel.setTextColor(textColor);
        viewHolder.conditionDelimiter.setTextColor(textColor);
        viewHolder.condition.setTextColor(textColor);
        viewHolder.weekLabel.setTextColor(textColor);
        viewHolder.weekDelimiter.setTextColor(textColor);
        viewHolder.week.setTextColor(textColor);
        viewHolder.detectionTimeLabel.setTextColor(textColor);
        viewHolder.detectionTimeDelimiter.setTextColor(textColor);
        viewHolder.detectionTime.setTextColor(textColor);
        viewHolder.notificationTimeLabel.setTextColor(textColor);
        viewHolder.notificationTimeDelimiter.setTextColor(textColor);
        viewHolder.notificationTime.setTextColor(textColor);

        // The position tags are refreshed on every bind because recycled rows move to new
        // positions, and the click handler relies on these tags to find the entry.
        viewHolder.deviceInfoLayout.setTag(position);
        viewHolder.enableImage.setTag(position);

        return convertView;
    }
}
