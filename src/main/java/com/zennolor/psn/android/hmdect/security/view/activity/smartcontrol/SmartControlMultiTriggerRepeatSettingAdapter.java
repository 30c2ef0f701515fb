/*
 * Feeds a ListView with eight rows, an "everyday" row followed by Sunday through Saturday, each
 * with a checkbox set from a weekly bitmask given at construction. Row n (1 to 7) reads bit n−1,
 * so Sunday is bit 0 and Saturday bit 6. The "everyday" row is checked only when the mask equals
 * 127 exactly. This class only reads the mask and does not change mWeek after construction.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.ArrayList;

/**
 * Smart controlマルチトリガルール設定画面のListViewのadapter
 */
public class SmartControlMultiTriggerRepeatSettingAdapter extends BaseAdapter {

    /** コンテキスト. */
    private Context mContext = null;
    /** 曜日リスト. */
    private ArrayList<String> mWeekDayList = null;
    /** 設定曜日の記憶. */
    private int mWeek = 0;

    /**
     * コンストラクタ(引数あり).
     * @param context アプリケーションコンテキスト
     * @param week    設定曜日のビットマスク
     */
    public SmartControlMultiTriggerRepeatSettingAdapter(Context context, int week) {
        mContext = context;
        mWeek = week;
        mWeekDayList = new ArrayList<String>();
        // The order of these adds fixes the bit mapping in getView: moving an entry changes which
        // bit its checkbox reads.
        mWeekDayList.add(context.getString(R.string.everyday));
        mWeekDayList.add(context.getString(R.string.sunday));
        mWeekDayList.add(context.getString(R.string.monday));
        mWeekDayList.add(context.getString(R.string.tuesday));
        mWeekDayList.add(context.getString(R.string.wednesday));
        mWeekDayList.add(context.getString(R.string.thursday));
        mWeekDayList.add(context.getString(R.string.friday));
        mWeekDayList.add(context.getString(R.string.saturday));
    }

    /**
     * カウント取得.
     */
    @Override
    public int getCount() {
        return mWeekDayList.size();
    }

    /**
     * 指定位置の曜日文字列を取得.
     */
    @Override
    public String getItem(int position) {
        // Positions 8 and above return null; a negative position still reaches get.
        if (position > getCount()-1) {
            return null;
        } else {
            return mWeekDayList.get(position);
        }
    }

    /**
     * ListViewに表示するID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ViewHolder.
     */
    private static class ViewHolder {
        /** WeekDayのテキストview */
        TextView weekDay = null;
        /** WeekDayのチェックボックス */
        CheckBox checkBox = null;

    }

    /**
     * ViewHolderによる高速化.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.row_multi_trigger_weekday_checkbox, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.weekDay = (TextView) view.findViewById(R.id.weekday_text);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String item = getItem(position);
        viewHolder.weekDay.setText(item);
        // The comparison is exact, so a mask with extra higher bits, e.g. 255, leaves "everyday"
        // unchecked even though all seven day rows are checked.
        if (position == 0) {
            // everydayの場合、全曜日チェックされているかの確認 (127: 全曜日のビット)
            viewHolder.checkBox.setChecked(mWeek == 127 ? true : false);
        } else {
            // Example: position 3 (Tuesday) tests 1 << 2 = 4; with mWeek 6 (bits 1 and 2), the
            // Monday and Tuesday rows are checked and the rest are not.
            int checkWeekDay = 1 << (position - 1);
            viewHolder.checkBox.setChecked((mWeek & checkWeekDay) == 0 ? false : true);
        }
        return view;
    }
}
