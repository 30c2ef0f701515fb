/*
 * Renders SettingDeviceUpdateAdapter.Item entries as list rows. Each row is shown in one of two
 * modes: a single line when mTextSecond is empty, or two lines otherwise, with a right-hand icon
 * toggled by mVisibleImage. Inflated rows are reused through a ViewHolder stored in the view's
 * tag. reflesh replaces the whole item list at once.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

public class SettingDeviceUpdateAdapter extends ArrayAdapter<SettingDeviceUpdateAdapter.Item> {

    /** Inflater */
    private LayoutInflater mLayoutInflater;

    /**
     * コンストラクタ
     * @param context
     * @param textViewResourceId
     * @param objects
     */
    public SettingDeviceUpdateAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        // The inflater is fetched once here and reused for every new row.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        Item item = getItem(position);

        // Only a new row is inflated, given a holder and given the touch listener; a recycled row
        // keeps its listener and its holder comes from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_2line_and_right_image, null);
            holder = new ViewHolder();
            
            holder.m1LineLayout = (LinearLayout)convertView.findViewById(R.id.line1_layout);
            holder.m2LineLayout = (LinearLayout)convertView.findViewById(R.id.line2_layout);
            holder.m1LineText = (TextView)convertView.findViewById(R.id.line1_text);
            holder.m2LineFirst = (TextView)convertView.findViewById(R.id.first_text);
            holder.m2LineSecond = (TextView)convertView.findViewById(R.id.second_text);
            holder.mIcon = (ImageView)convertView.findViewById(R.id.icon);

            convertView.setTag(holder);

            LinearLayout rootLayout = (LinearLayout)convertView.findViewById(R.id.root_layout);
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A move returns false so the list can scroll. Every other action is
                    // consumed, and only an up calls performClick.
                    boolean ret = true;
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        ret = false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return ret;
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty mTextSecond selects one-line mode. For example, an item built for area
        // 31 has only mTextFirst and shows a single line.
        if (item.mTextSecond != null && !item.mTextSecond.isEmpty()) {
            holder.m1LineLayout.setVisibility(View.GONE);
            holder.m2LineLayout.setVisibility(View.VISIBLE);
            holder.m2LineFirst.setText(item.mTextFirst);
            holder.m2LineSecond.setText(item.mTextSecond);
        } else {
            holder.m1LineLayout.setVisibility(View.VISIBLE);
            holder.m2LineLayout.setVisibility(View.GONE);
            holder.m1LineText.setText(item.mTextFirst);
        }
        // Visibility is set in both branches because a recycled row keeps the state of the item it
        // showed before.
        if (item.mVisibleImage) {
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIcon.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * リスト表示項目
     */
    static public class Item {
        /** 1行目の表示文字列 */
        public String mTextFirst = null;
        /** 2行目の表示文字列 */
        public String mTextSecond = null;
        /** 画像の有無 */
        public boolean mVisibleImage = false;

        public Item() {}
    }
    
    /**
     * 表示項目を入れ替える
     */
    public void reflesh(List<Item> collection) {
        // Clears the rows and adds the new ones; with ArrayAdapter's default notify-on-change,
        // each step notifies the list view.
        this.clear();
        this.addAll(collection);
    }
    /**
     * 行Viewの保持
     */
    public static class ViewHolder {
        /**
         * Cached views for one row, found once when the row is inflated so that recycled rows skip
         * findViewById.
         */
        LinearLayout m1LineLayout;
        LinearLayout m2LineLayout;
        TextView m1LineText;
        TextView m2LineFirst;
        TextView m2LineSecond;
        ImageView mIcon;
    }
}
