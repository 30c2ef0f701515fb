/*
 * Binds the filtered, newest-first alert list to rows showing an icon, a formatted date and a kind
 * name. The activity creates it once and passes each newly filtered list to refreshListView.
 * getCount and getView read mListAlertItem rather than the list given to the ArrayAdapter
 * constructor, so whichever list was passed in last is what the ListView shows. AlertItem holds
 * one log entry, and AlertDateComparator orders entries newest first.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This class is the adapter for the sensor logs.
 */
public class HdcamSensorLogAdapter extends ArrayAdapter<HdcamSensorLogAdapter.AlertItem> {
    /**
     * Alert kind codes as they appear in the reply's alertKind field; the activity uses kind minus
     * one as its flag index.
     */
    public static final int MOTION = 1;
    public static final int TEMPERATURE = 2;
    public static final int SOUND = 3;

    private HdcamSensorLogActivity mHdcamSensorActivity;
    /**
     * List actually displayed, replaced by refreshListView without touching the list held by the
     * ArrayAdapter base class.
     */
    private ArrayList<AlertItem> mListAlertItem;

    public HdcamSensorLogAdapter(HdcamSensorLogActivity context, ArrayList<AlertItem> alertItem) {
        super(context, R.layout.row_hdcam_sensor_log, alertItem);
        this.mHdcamSensorActivity = context;
        this.mListAlertItem = alertItem;
    }

    /**
     * This method refresh list view item using the filtered list.
     * 
     * @param listAlertItem filtered log
     */
    public void refreshListView(ArrayList<AlertItem> listAlertItem) {
        // Swaps in the new list and asks the ListView to redraw from it.
        this.mListAlertItem = listAlertItem;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertItem item = this.mListAlertItem.get(position);
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered; the holder stored in the tag
        // saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mHdcamSensorActivity, R.layout.row_hdcam_sensor_log, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.row_hdcam_sensor_image);
            viewHolder.tvAlertDate = (TextView) convertView.findViewById(R.id.row_hdcam_sensor_date);
            viewHolder.tvAlertKind = (TextView) convertView.findViewById(R.id.row_hdcam_sensor_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageView.setImageResource(getAlertImageId(item.getAlertKind()));
        // Turns the raw date string into display text; the meaning of true is defined by
        // SecurityModelInterface.
        viewHolder.tvAlertDate.setText(SecurityModelInterface.date2DisplayString(
                item.getAlertDate(), true));
        viewHolder.tvAlertKind.setText(getAlertName(item.getAlertKind()));
        return convertView;
    }

    @Override
    public int getCount() {
        // Overridden so the row count follows the replaced list instead of the base adapter's own
        // list.
        return this.mListAlertItem.size();
    }

    private static class ViewHolder {
        private ImageView imageView;
        private TextView tvAlertDate;
        private TextView tvAlertKind;
    }

    private int getAlertName(int alertkind) {
        // Returns 0 for any kind other than the three constants.
        int alertNameId = 0;

        switch (alertkind) {
            case MOTION:
                alertNameId = R.string.hdcam_message_hdcam_alert_motion;
                break;
            case TEMPERATURE:
                alertNameId = R.string.hdcam_message_hdcam_alert_temperature;
                break;
            case SOUND:
                alertNameId = R.string.hdcam_message_hdcam_alert_sound;
                break;
        }
        return alertNameId;
    }

    private int getAlertImageId(int alertkind) {
        // Returns 0 for any kind other than the three constants.
        int alertImageId = 0;

        switch (alertkind) {
            case MOTION:
                alertImageId = R.drawable.bmal_hd_cam_non_alert;
                break;
            case TEMPERATURE:
                alertImageId = R.drawable.bmal_temp_hdcam;
                break;
            case SOUND:
                alertImageId = R.drawable.bmal_sensor_hdcam;
                break;
        }
        return alertImageId;
    }

    /**
     * One log entry: a kind code and its date string exactly as they were received.
     */
    static class AlertItem {
        private int mAlertKind;
        private String mAlertDate;

        public AlertItem(int alertKind, String alertDate) {
            mAlertKind = alertKind;
            mAlertDate = alertDate;
        }

        public int getAlertKind() {
            return mAlertKind;
        }

        public void setAlertKind(int mAlertKind) {
            this.mAlertKind = mAlertKind;
        }

        public String getAlertDate() {
            return mAlertDate;
        }

        public void setAlertDate(String mAlertDate) {
            this.mAlertDate = mAlertDate;
        }
    }

    static class AlertDateComparator implements Comparator<AlertItem> {
        // Sort by date decreasing order
        @Override
        public int compare(AlertItem lhs, AlertItem rhs) {
            String date1 = lhs.getAlertDate();
            String date2 = rhs.getAlertDate();
            // Arguments are reversed to get descending order. Example: lhs "b", rhs "a" gives
            // "a".compareTo("b"), which is negative, so "b" sorts first.
            return date2.compareTo(date1);
        }
    }
}
