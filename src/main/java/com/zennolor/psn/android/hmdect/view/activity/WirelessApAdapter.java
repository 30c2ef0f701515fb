/*
 * Feeds a list of WirelessApData into a list view, one row per entry showing "id:ssid" and the
 * base number, with a background colour chosen from each entry's availability and selection flags.
 * The adapter keeps the list it is given rather than a copy, so setSelectable changes flags on the
 * caller's own objects. Colours change on screen only when getView runs again for the rows.
 * getSelectableItem reads back the entry that setSelectable marked.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;

import java.util.List;

public class WirelessApAdapter extends BaseAdapter {

	private List<WirelessApData> mData;

    /** コンテキスト */
    private Context mContext;
    
	private static final int MAX_ITEM_COUNT = 10;

	public WirelessApAdapter(Context context,List<WirelessApData> data){
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		// Positions past the end give null, so getView leaves that row unfilled; for a list of 3
		// entries, position 3 returns null.
		if (position > (mData.size()-1)) {
			return null;
		} else{
			return mData.get(position);
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row passed in by the list is reused, and row_wireless_ap is inflated only
		// when there is none.
		if (view == null) {

			LayoutInflater inflater = (LayoutInflater)mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_wireless_ap, null);

		}
		WirelessApData data = (WirelessApData)getItem(position);
		if (data != null) {

			view.setBackgroundResource(getBackgroundResource(position));	// 背景色設定
			
			TextView vName = (TextView) view.findViewById(R.id.row_wireless_ap_name); // アイテム名
			TextView vBaseNumber = (TextView) view.findViewById(R.id.row_wireless_ap_base_num);	// 親機番号
			// The label is the id, a colon, then the SSID, so id 2 with SSID "ap" shows "2:ap".
			vName.setText(String.valueOf(data.getId())+":"+data.getSsid());
			vBaseNumber.setText(Integer.toString(data.getBaseNumber()));
		}
		return view;
	}

	/**
	 * Availability is tested first, so an unavailable entry stays grey even if its selectable flag
	 * is set. An available entry is blue when selected and the plain list colour otherwise.
	 */
	public int getBackgroundResource(int position) {
		WirelessApData data = (WirelessApData)getItem(position);
		if (data.isAvailable()) {	// 状態の管理
			if (data.isSelectable()) {
				return R.color.blue;	// 青  選択されている
			} else{
				return R.color.list_item;	// 白  初期状態
			}
		} else{
			return R.color.back_color;	// グレー  選択できない
		}
	}

	/**
	 * 選択されたアイテムを選択状態にし、それ以外は選択を解除する
	 * @param position
	 *              選択されたアイテムのポジション
	 */
	public void setSelectable(int position) {
		WirelessApData data = (WirelessApData)getItem(position);
		// A tap on an unavailable entry leaves every flag as it was. Otherwise all flags are
		// cleared before the chosen one is set, so exactly one entry is selectable afterwards.
		if (data.isAvailable()) {
			
			for (WirelessApData wirelessApData : mData) {
				wirelessApData.setSelectable(false);
			}
			
			data.setSelectable(true);
		}
	}


	public WirelessApData getSelectableItem() {

		WirelessApData ret = null;

		// Returns the first flagged entry in list order, or null when nothing is flagged or the
		// list is empty.
		for (WirelessApData wirelessApData : mData) {
			if (wirelessApData.isSelectable()) {
				ret = wirelessApData;
				break;
			}
		}

		return ret;

	}

}
