/*
 * Feeds the cooperating-fan selection list, one single-choice row per CooperateFanItem, showing
 * the fan name with its location. The activity supplies the items through setItems and tracks the
 * checked row through the ListView; this adapter only binds text.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.ArrayList;

/**
 * ダイクトロール/換気扇の連携換気扇選択画面のListView用アダプタです。
 */
public class SettingDeviceFanDumperFanSelectAdapter extends BaseAdapter {

	/** Contextオブジェクト */
    private Context mContext;
    /** アダプタ保持データ */
    private ArrayList<SettingDeviceFanDumperSelectFanActivity.CooperateFanItem> mDataArray;

    /**
     * コンストラクタ
     * 
     * @param context 自身を呼び出すContextオブジェクト
     */
    public SettingDeviceFanDumperFanSelectAdapter(Context context) {
        // Context used to inflate the row layout.
        this.mContext = context;
    }

    /**
     * リスト項目設定メソッド
     * 
     * @param dataArray リスト項目
     */
    public void setItems(ArrayList<SettingDeviceFanDumperSelectFanActivity.CooperateFanItem> dataArray) {
        // The list is kept by reference; notifying makes the ListView redraw with it.
        this.mDataArray = dataArray;
        notifyDataSetChanged();
    }

    /**
     * 要素数取得メソッド
     * @return  要素数
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A list not yet set counts as empty.
        return mDataArray == null ? 0 : mDataArray.size();
    }

    /**
     * リスト項目取得メソッド
     * @param position リスト項目のインデックス
     * @return  リスト項目
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public SettingDeviceFanDumperSelectFanActivity.CooperateFanItem getItem(int position) {
        // Null only while no list is set.
        return mDataArray == null ? null : mDataArray.get(position);
    }

    /**
     * リスト項目ID取得メソッド
     * @param position リスト項目のインデックス
     * @return  リスト項目ID
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
    	SettingDeviceFanDumperSelectFanActivity.CooperateFanItem item = getItem(position);
        // The row id is the item's device number, or 0 when no item is present.
        return item == null ? 0L : item.getDeviceNo();
    }

    /**
     * リスト項目描画メソッド
     * @param position   項目インデックス
     * @param convertView ビュー
     * @param parent      親ViewGroup
     * @return View
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final SettingDeviceFanDumperSelectFanActivity.CooperateFanItem item;
        // Recycled rows reuse the holder stored in the tag, so the view lookup and line setting
        // run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row is not attached and uses the layout's own
            // root.
            convertView = View.inflate(mContext, R.layout.row_setting_single_choice, null);
            holder.cTextSelectFan = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            // Two lines are reserved because names with a location are built as "location : \n
            // name" and span two lines.
            holder.cTextSelectFan.setLines(2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        item = getItem(position);
        // Shows the combined location-and-name text, which the activity builds for each item.
        holder.cTextSelectFan.setText( item.getFanNameWithLocation());
        return convertView;
    }

    /** 表示アイテム保持クラス：ViewHolder */
    static class ViewHolder {
        /** 連携換気扇選択 チェックテキスト */
        CheckedTextView cTextSelectFan;
    }
}
