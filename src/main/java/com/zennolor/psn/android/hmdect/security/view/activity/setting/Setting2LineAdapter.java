/*
 * Shows setting rows either as one line of text or as a pair of texts, choosing the layout per
 * item by whether a second text is present. The constructor inflates a throwaway row once to
 * record the paddings of both line layouts. getView then reapplies those paddings, doubled on the
 * left for indented items, so recycled rows never compound an earlier indent. Text color follows
 * each item's disable-color flag, while whether a row can be selected follows its separate enable
 * flag through isEnabled. A bounds-checked remove by position sits alongside the inherited remove
 * by item.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.model.SettingData;

import java.util.List;

public class Setting2LineAdapter extends ArrayAdapter<Setting2LineAdapter.Item> {

    private LayoutInflater layoutInflater_;

    /**
     * Baseline paddings read from the throwaway row; suffix 1 belongs to the single-line layout,
     * suffix 2 to the two-line layout.
     */
    private int mPaddingLeft1;
    private int mPaddingRight1;
    private int mPaddingTop1;
    private int mPaddingBottom1;
    private int mPaddingLeft2;
    private int mPaddingRight2;
    private int mPaddingTop2;
    private int mPaddingBottom2;

    /**
     * コンストラクタ
     *
     * @param context
     * @param textViewResourceId
     * @param objects
     */
    public Setting2LineAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated only to read paddings from the layout file; this view is never shown.
        View dmyView = layoutInflater_.inflate(R.layout.row_2line_setting, null);
        LinearLayout ll1 = (LinearLayout) dmyView.findViewById(R.id.line1_layout);
        mPaddingLeft1 = ll1.getPaddingLeft();
        mPaddingRight1 = ll1.getPaddingRight();
        mPaddingTop1 = ll1.getPaddingTop();
        mPaddingBottom1 = ll1.getPaddingBottom();
        LinearLayout ll2 = (LinearLayout) dmyView.findViewById(R.id.line2_layout);
        mPaddingLeft2 = ll2.getPaddingLeft();
        mPaddingRight2 = ll2.getPaddingRight();
        mPaddingTop2 = ll2.getPaddingTop();
        mPaddingBottom2 = ll2.getPaddingBottom();
    }

    /*
     * (非 Javadoc)
     * @see android.widget.ArrayAdapter#getView(int,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Setting2LineAdapter.Item item = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.row_2line_setting, null);
            holder = new ViewHolder();
            holder.mLayout1 = (LinearLayout) convertView.findViewById(R.id.line1_layout);
            holder.mLayout2 = (LinearLayout) convertView.findViewById(R.id.line2_layout);
            holder.mLine1 = (TextView) convertView.findViewById(R.id.line1_text);
            holder.mFirst = (TextView) convertView.findViewById(R.id.first_text);
            holder.mSecond = (TextView) convertView.findViewById(R.id.second_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null second text selects the single-line layout; any non-null value, even an empty
        // string, selects the two-line layout with both texts.
        if (item.mText2 == null) {
            holder.mLayout1.setVisibility(View.VISIBLE);
            holder.mLayout2.setVisibility(View.GONE);
            holder.mLine1.setText(item.mText1);

        } else {
            holder.mLayout1.setVisibility(View.GONE);
            holder.mLayout2.setVisibility(View.VISIBLE);
            holder.mFirst.setText(item.mText1);
            holder.mSecond.setText(item.mText2);
        }

        // Padding is set on both layouts each time, hidden one included, so whichever one a
        // recycled row shows next already matches this item. A left padding of 16 px becomes 32 px
        // for an indented item and goes back to 16 px when the row is reused for a non-indented
        // one.
        if (item.mIsIndent) {
            // 左パディングを2倍にしてインデント
            holder.mLayout1.setPadding(mPaddingLeft1 * 2, mPaddingTop1, mPaddingRight1,
                    mPaddingBottom1);
            holder.mLayout2.setPadding(mPaddingLeft2 * 2, mPaddingTop2, mPaddingRight2,
                    mPaddingBottom2);
        } else {
            holder.mLayout1.setPadding(mPaddingLeft1, mPaddingTop1, mPaddingRight1, mPaddingBottom1);
            holder.mLayout2.setPadding(mPaddingLeft2, mPaddingTop2, mPaddingRight2, mPaddingBottom2);
        }

        // Color resources come from the application instance, not the adapter's context; all three
        // text views get the same color so a hidden one already matches when it is shown later.
        Resources res = MyApplication.getInstance().getResources();
        int color = res
                .getColor(item.mIsDisableColor ? R.color.hmdect_text_disable
                        : R.color.hmdect_text_gray);

        holder.mLine1.setTextColor(color);
        holder.mFirst.setTextColor(color);
        holder.mSecond.setTextColor(color);

        return convertView;
    }

    public void remove(int position) {
        // Positions outside 0 to getCount() - 1 are ignored silently; a valid position is turned
        // into its item and removed through the inherited remove by item.
        if(position >= 0 && position < getCount()) {
            remove(getItem(position));
        }

    }

    /*
     * (非 Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // Decides whether the list lets the row be selected or clicked, independently of the
        // greyed text chosen by mIsDisableColor.
        Setting2LineAdapter.Item item = getItem(position);
        return item.mIsEnable;
    }

    public static class ViewHolder {

        LinearLayout mLayout1;
        LinearLayout mLayout2;
        TextView mLine1;
        TextView mFirst;
        TextView mSecond;
    }

    /**
     * Row data: the texts, indent, enable and disable-color flags are read by this adapter, while
     * the LED-setting and indoor-camera flags are only stored and returned here. The defaults give
     * a plain, enabled, non-indented row in the normal color.
     */
    public static class Item extends SettingData {

        public String mText1 = null;
        public String mText2 = null;
        public boolean mIsIndent = false;
        public boolean mIsEnable = true;
        public boolean mIsDisableColor = false;
        private boolean ledSetting;
        private boolean isIndoorCamera;

        public boolean isLedSetting() {
            return ledSetting;
        }

        public void setLedSetting(boolean ledSetting) {
            this.ledSetting = ledSetting;
        }

        public boolean isIndoorCamera() {
            return isIndoorCamera;
        }

        public void setIndoorCamera(boolean isIndoorCamera) {
            this.isIndoorCamera = isIndoorCamera;
        }
    }
}
