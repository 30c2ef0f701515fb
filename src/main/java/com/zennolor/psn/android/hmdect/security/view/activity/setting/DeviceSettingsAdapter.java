/*
 * Fills a list of indented, single-line setting rows from ViewData entries. Recycled row views are
 * reused through a ViewHolder kept in each view's tag. Each bind reads the entry's "main" text and
 * hides the row image. It then offsets the text block by a margin that grows with the entry's
 * indent, and greys out disabled entries. Item ids come from the entries rather than their
 * positions, and every position reports as enabled to the list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;
import java.util.Map;

public class DeviceSettingsAdapter extends ArrayAdapter<DeviceSettingsAdapter.ViewData> {

    /**
     * The same list reference handed to the superclass; getView and getItemId index into it
     * directly.
     */
    private List<DeviceSettingsAdapter.ViewData> mListViewData;
    private LayoutInflater layoutInflater_;

    public DeviceSettingsAdapter(Context context, int textViewResourceId, List<ViewData> objects) {
        super(context, textViewResourceId, objects);
        mListViewData = objects;
        layoutInflater_ = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.device_profiles_settings_row, parent,
                    false);
            holder = new ViewHolder();
            holder.lineLayout = (LinearLayout) convertView
                    .findViewById(R.id.text_layout);
            holder.line1 = (TextView) convertView
                    .findViewById(R.id.camera_settings_main_text);
            holder.image = (ImageView) convertView.findViewById(R.id.camera_settings_next_page);

            // The layout's own margins are saved once, when the row is first inflated, because
            // each bind overwrites the margins; starting from these saved values keeps a recycled
            // row from adding its offsets a second time.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lineLayout
                    .getLayoutParams();
            holder.defaultLeftMargin = lp.leftMargin;
            holder.defaultTopMargin = lp.topMargin;
            holder.defaultBottomMargin = lp.bottomMargin;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewData item = mListViewData.get(position);
        // The entry's text map must be set and hold a "main" key; otherwise the lookup or toString
        // throws.
        String text1 = item.getMapText().get("main").toString();
        holder.line1.setText(text1);
        // The image is hidden for every row, whatever the entry's image flag says.
        holder.image.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lineLayout
                .getLayoutParams();
        // Left margin grows by 10dp per indent level, top and bottom each get 10dp extra, and
        // right is kept. At density 2 with indent 2, left becomes default + 20 * 2 = default + 40
        // px.
        lp.setMargins(holder.defaultLeftMargin
                + DPtoPX(10f) * item.getIndent(), holder.defaultTopMargin
                + DPtoPX(10f), lp.rightMargin, holder.defaultBottomMargin
                + DPtoPX(10f));
        holder.lineLayout.setLayoutParams(lp);

        int color;
        if(item.isEnabled()) {
            color = convertView.getResources().getColor(R.color.hmdect_text_gray);
            // A row view marked clickable takes the touch itself, so enabled rows leave taps to
            // the list's item click handling while disabled rows take them first.
            convertView.setClickable(false);
        } else {
            color = convertView.getResources()
                    .getColor(R.color.hmdect_text_disable);
            convertView.setClickable(true);
        }


        holder.line1.setTextColor(color);

        return convertView;


    }

    @Override
    public long getItemId(int position) {
        ViewData item = mListViewData.get(position);
        return item.getId();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.625, 10dp
     * gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    int DPtoPX(float dp){
        float dpi = getContext().getResources().getDisplayMetrics().density;
        return (int)(dp * dpi + 0.5f);
    }

    /**
     * Row description holding the text map, indent level, id, enabled state and an image flag;
     * indent and id start at 0 and both flags at false.
     */
    public static class ViewData{
        boolean mIsImageVisible;
        boolean mEnabled;
        int mIndent;
        Map<String, String> mMapText;
        int mId;

        public ViewData(){
            mIndent = 0;
            mId = 0;
        }

        public Map<String, String> getMapText() {
            return mMapText;
        }

        public void setMapText(Map<String, String> data) {
            mMapText = data;
        }

        public boolean getImageVisible() {
            return mIsImageVisible;
        }

        public void setImageVisible(boolean data) {
            mIsImageVisible = data;
        }

        public int getIndent() {
            return mIndent;
        }

        public void setIndent(int data) {
            mIndent = data;
        }

        public int getId() {
            return mId;
        }

        public void setId(int data) {
            mId = data;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

    }

    public static class ViewHolder {
        LinearLayout lineLayout;
        LinearLayout switchLayout;
        TextView line1;
        ImageView image;
        int defaultLeftMargin;
        int defaultTopMargin;
        int defaultBottomMargin;
    }
}
