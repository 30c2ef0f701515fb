package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows family care (mimamori) log rows: an image on the left, then the name, the notification
 * time, the detection count and, when set, the last detection time. The rows are built in code,
 * so the resource argument of the constructor is passed on but not used for the rows.
 */
public class MimamoriLogAdapter extends ArrayAdapter<MimamoriLogAdapter.ViewData> {

    private List<ViewData> mListViewData;

    /**
     * Values for one row. The strings start as null and the image as 0 (no image).
     */
    public static class ViewData {
        private String mName = null;
        private String mTime = null;
        private String mCount = null;
        private String mLastTime = null;
        private int mImage = 0;

        public void setName(String name) {
            mName = name;
        }

        public void setTime(String time) {
            mTime = time;
        }

        public void setCount(String count) {
            mCount = count;
        }

        public void setLastTime(String lastTime) {
            mLastTime = lastTime;
        }

        public void setImage(int image) {
            mImage = image;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
        TextView count;
        TextView lastTime;
    }

    public MimamoriLogAdapter(Context context, int textViewResourceId, List<ViewData> objects) {
        super(context, textViewResourceId, objects);
        mListViewData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context context = getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            holder = new ViewHolder();
            holder.image = new ImageView(context);
            row.addView(holder.image);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.time = new TextView(context);
            holder.count = new TextView(context);
            holder.lastTime = new TextView(context);
            texts.addView(holder.name);
            texts.addView(holder.time);
            texts.addView(holder.count);
            texts.addView(holder.lastTime);
            row.addView(texts);

            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their old values, so every field is set again for each position.
        ViewData item = mListViewData.get(position);
        if (item.mImage != 0) {
            holder.image.setImageResource(item.mImage);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(item.mName);
        holder.time.setText(item.mTime);
        holder.count.setText(item.mCount);
        if (item.mLastTime != null) {
            holder.lastTime.setText(item.mLastTime);
            holder.lastTime.setVisibility(View.VISIBLE);
        } else {
            holder.lastTime.setVisibility(View.GONE);
        }
        return convertView;
    }
}
