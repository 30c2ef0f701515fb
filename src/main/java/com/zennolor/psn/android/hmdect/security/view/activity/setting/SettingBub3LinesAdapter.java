package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

/**
 * Adapter that lays out each row with one, two or three lines of text, each with an optional
 * indent. A row layout holds three alternative sub-layouts, and getView shows exactly one of them.
 * Which one is chosen depends on how many of the item's texts are non-null. The constructor
 * records each sub-layout's padding as defined in the layout. Every bind applies either that
 * padding or a doubled left padding. Because it starts from the recorded values and not the view's
 * current padding, recycled rows never compound the indent.
 */
public class SettingBub3LinesAdapter extends ArrayAdapter<SettingBub3LinesAdapter.Item> {

    private LayoutInflater layoutInflater_;

    /**
     * Layout-defined padding of the single, double and triple sub-layouts, in that order. It is
     * read once in the constructor and never changed.
     */
    private int mPaddingLeft1 = 0;
    private int mPaddingRight1 = 0;
    private int mPaddingTop1 = 0;
    private int mPaddingBottom1 = 0;

    private int mPaddingLeft2 = 0;
    private int mPaddingRight2 = 0;
    private int mPaddingTop2 = 0;
    private int mPaddingBottom2 = 0;

    private int mPaddingLeft3 = 0;
    private int mPaddingRight3 = 0;
    private int mPaddingTop3 = 0;
    private int mPaddingBottom3 = 0;

    /**
     * Row data. mText1 is the first line, and mText2 and mText3 add the second and third.
     * mIsIndent doubles the left padding.
     */
    public static class Item extends Setting2LineAdapter.Item {
        public String mText1 = null;
        public String mText2 = null;
        public String mText3 = null;
        public boolean mIsIndent = false;
    }

    /**
     * Caches the row's sub-views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        LinearLayout mLayout1;
        LinearLayout mLayout2;
        LinearLayout mLayout3;
        TextView mDevice1;
        TextView mDevice2;
        TextView mDevice3;
        TextView mConnDeviceName2;
        TextView mConnDeviceName3;
        TextView mConnDeviceLocation3;
    }

    public SettingBub3LinesAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);

        layoutInflater_ =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // paddingの保持
        View view = layoutInflater_.inflate(R.layout.row_bub_3lines, null);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_single);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_double);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout_triple);
        mPaddingLeft1 = layout1.getPaddingLeft();
        mPaddingRight1 = layout1.getPaddingRight();
        mPaddingTop1 = layout1.getPaddingTop();
        mPaddingBottom1 = layout1.getPaddingBottom();
        mPaddingLeft2 = layout2.getPaddingLeft();
        mPaddingRight2 = layout2.getPaddingRight();
        mPaddingTop2 = layout2.getPaddingTop();
        mPaddingBottom2 = layout2.getPaddingBottom();
        mPaddingLeft3 = layout3.getPaddingLeft();
        mPaddingRight3 = layout3.getPaddingRight();
        mPaddingTop3 = layout3.getPaddingTop();
        mPaddingBottom3 = layout3.getPaddingBottom();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = getItem(position);

        ViewHolder viewHolder = null;
        if( convertView == null ) {
            convertView = layoutInflater_.inflate(R.layout.row_bub_3lines, null);
            viewHolder = new ViewHolder();
            viewHolder.mLayout1 =
                    (LinearLayout) convertView.findViewById(R.id.layout_single);
            viewHolder.mLayout2 =
                    (LinearLayout) convertView.findViewById(R.id.layout_double);
            viewHolder.mLayout3 =
                    (LinearLayout) convertView.findViewById(R.id.layout_triple);
            viewHolder.mDevice1 =
                    (TextView) convertView.findViewById(R.id.txt_device_name1);
            viewHolder.mDevice2 =
                    (TextView) convertView.findViewById(R.id.txt_device_name2);
            viewHolder.mDevice3 =
                    (TextView) convertView.findViewById(R.id.txt_device_name3);
            viewHolder.mConnDeviceName2 =
                    (TextView) convertView.findViewById(R.id.txt_connected_device_name2);
            viewHolder.mConnDeviceName3 =
                    (TextView) convertView.findViewById(R.id.txt_connected_device_name3);
            viewHolder.mConnDeviceLocation3 =
                    (TextView) convertView.findViewById(R.id.txt_connected_device_location3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The line count comes from the highest non-null text. For example, texts "A", "B", null
        // gives the two-line layout. If mText3 is set, the three-line layout is used even when
        // mText2 is null, and its middle line is then set to null.
        if(item.mText3 != null) {
            // 3行表示
            viewHolder.mLayout1.setVisibility(View.GONE);
            viewHolder.mLayout2.setVisibility(View.GONE);
            viewHolder.mLayout3.setVisibility(View.VISIBLE);
            viewHolder.mDevice3.setText(item.mText1);
            viewHolder.mConnDeviceName3.setText(item.mText2);
            viewHolder.mConnDeviceLocation3.setText(item.mText3);
        } else if (item.mText2 != null) {
            // 2行表示
            viewHolder.mLayout1.setVisibility(View.GONE);
            viewHolder.mLayout2.setVisibility(View.VISIBLE);
            viewHolder.mLayout3.setVisibility(View.GONE);
            viewHolder.mDevice2.setText(item.mText1);
            viewHolder.mConnDeviceName2.setText(item.mText2);
        } else {
            // 1行表示
            viewHolder.mLayout1.setVisibility(View.VISIBLE);
            viewHolder.mLayout2.setVisibility(View.GONE);
            viewHolder.mLayout3.setVisibility(View.GONE);
            viewHolder.mDevice1.setText(item.mText1);
        }

        // Padding is set on all three sub-layouts every time, because a recycled row may have been
        // indented before. For example, a left padding of 10 becomes 20 when indented and goes
        // back to 10 when not.
        if( item.mIsIndent) {
            viewHolder.mLayout1.setPadding(2*mPaddingLeft1,mPaddingTop1,mPaddingRight1,mPaddingBottom1);
            viewHolder.mLayout2.setPadding(2*mPaddingLeft2,mPaddingTop2,mPaddingRight2,mPaddingBottom2);
            viewHolder.mLayout3.setPadding(2*mPaddingLeft3,mPaddingTop3,mPaddingRight3,mPaddingBottom3);
        } else {
            viewHolder.mLayout1.setPadding(mPaddingLeft1,mPaddingTop1,mPaddingRight1,mPaddingBottom1);
            viewHolder.mLayout2.setPadding(mPaddingLeft2,mPaddingTop2,mPaddingRight2,mPaddingBottom2);
            viewHolder.mLayout3.setPadding(mPaddingLeft3,mPaddingTop3,mPaddingRight3,mPaddingBottom3);
        }

        return convertView;
    }

    /**
     * Out-of-range indices are ignored. For example, with 3 items, index 3 or -1 removes nothing.
     */
    public void remove(int index){
        if( index >= 0 && index < getCount() ) {
            remove(getItem(index));
        }
    }

}
