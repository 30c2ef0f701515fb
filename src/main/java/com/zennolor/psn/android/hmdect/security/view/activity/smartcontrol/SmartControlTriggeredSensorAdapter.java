/*
 * Adapter for the triggered-sensor list that draws each AdapterData as one of three row styles in
 * one recycled row layout. A row with id -1 shows only the label text. A row with an id and a sub
 * text shows main and sub text together, and a row with an id but no sub text shows its main text
 * in a second layout. The activity reads the ids back through getId to map clicks to its own
 * sensor list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

public class SmartControlTriggeredSensorAdapter extends ArrayAdapter<SmartControlTriggeredSensorAdapter.AdapterData>{
    
    /**
     * Same list passed to the superclass, read directly by getView and getId.
     */
    private List<AdapterData> mListAdapterData = null;
    private LayoutInflater layoutInflater_;
    
    public SmartControlTriggeredSensorAdapter(Context context, List<AdapterData> appList) {
        super(context, 0, appList);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListAdapterData = appList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = layoutInflater_.inflate(R.layout.row_smart_triggered_sensor, null);
            
            holder = new ViewHolder();
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.text_layout);
            holder.label = (TextView) convertView.findViewById(R.id.label_text);
            holder.mainText = ((TextView) convertView.findViewById(R.id.main_text));
            holder.subText = ((TextView) convertView.findViewById(R.id.sub_text));
            holder.textLayout2 = (LinearLayout) convertView.findViewById(R.id.text_layout2);
            holder.mainText2 = ((TextView) convertView.findViewById(R.id.main_text2));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdapterData data = mListAdapterData.get(position);
        // Each branch sets the visibility of every part it uses, so a recycled row never keeps a
        // layout shown for a different row type.
        if (data.mId == -1) {
            holder.label.setText(data.getLabelText());
            holder.label.setVisibility(View.VISIBLE);
            holder.textLayout.setVisibility(View.GONE);
            holder.textLayout2.setVisibility(View.GONE);
        } else {
            if ( data.getSubText() != null) {
                holder.label.setVisibility(View.GONE);
                holder.mainText.setText(data.getMainText());
                holder.subText.setText(data.getSubText());
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textLayout2.setVisibility(View.GONE);
            } else {
                holder.label.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.mainText2.setText(data.getMainText());
                holder.textLayout2.setVisibility(View.VISIBLE);
            }
        }
 
        return convertView;
    }
    
    /**
     * Returns -1 for label rows, which the activity treats as not clickable.
     */
    public int getId(int position) {
        return mListAdapterData.get(position).getId();
    }
    
    public static class ViewHolder {
        TextView label = null;
        LinearLayout textLayout = null;
        TextView mainText = null;
        TextView subText = null;
        LinearLayout textLayout2 = null;
        TextView mainText2 = null;
    }
    
    public static class AdapterData {
        /**
         * Stays -1 unless setId is called; getView uses that to draw the row as a label.
         */
        private int mId = -1;
        private String mLabelText = null;
        private String mMainText = null;
        private String mSubText = null;
        
        public int getId() {
            return mId;
        }
        public void setId(int data) {
            mId = data;
        }
        public String getLabelText() {
            return mLabelText;
        }
        public void setLabelText(String data) {
            mLabelText = data;
        }
        public String getMainText() {
            return mMainText;
        }
        public void setMainText(String data) {
            mMainText = data;
        }
        public String getSubText() {
            return mSubText;
        }
        public void setSubText(String data) {
            mSubText = data;
        }
    }

}
