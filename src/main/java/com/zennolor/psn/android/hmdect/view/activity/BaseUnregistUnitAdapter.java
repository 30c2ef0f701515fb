/*
 * Adapter for a fixed-height list of unregistered base units that always shows four rows.
 * Positions beyond the list are padded with blank, unavailable entries. Each row shows "id:name",
 * the check mark is always hidden, and the background follows availability and the single
 * selectable entry chosen through setSelectable.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;

import java.util.List;

public class BaseUnregistUnitAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<BaseUnitData> mData;
	private static final int MAX_ITEM_COUNT = 4;

	public BaseUnregistUnitAdapter(Context c, List<BaseUnitData> data) {
		mContext = c;
		mData = data;
	}

	public int getCount() {
		// Fixed at four rows whatever the list holds, so entries past the fourth are never shown.
		return MAX_ITEM_COUNT;
	}

	public Object getItem(int position) {
		BaseUnitData data;
		// Covers an empty list as well: with size 0 every position gets a new unavailable padding
		// entry.
		if (position > (mData.size()-1)) {
			data = new BaseUnitData("", "", "", false);
			data.setAvailableOff();
		} else {
			data = mData.get(position);
		}

		return data;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_base, null);
		}

		BaseUnitData data = (BaseUnitData) getItem(position);
		if (data != null) {
			v.setBackgroundResource(getBackgroundResource(position));
			TextView vName = (TextView) v.findViewById(R.id.row_base_name);

			String sItem;
			// An id of -1 is shown as an empty row; unlike the registered list, an empty name is
			// not replaced by the MAC address.
			if (data.getId() == -1) {
				sItem = "";
			} else {
				sItem = Integer.toString(data.getId()) + ":" + data.getName();
			}

			vName.setText(sItem);
			// Hidden on every row, because none of these units counts as current.
			v.findViewById(R.id.row_base_check).setVisibility(View.GONE);
		}
		return v;
	}

	public int getBackgroundResource(int position) {
		BaseUnitData data = (BaseUnitData) getItem(position);

		return data.isAvailable() ? (data.isSelectable() ? R.color.blue
				: R.color.list_item) : R.color.back_color;
	}

	public void setSelectable(int position) {
		BaseUnitData data = (BaseUnitData) getItem(position);

		// Padding and other unavailable positions are ignored; otherwise all entries are cleared
		// so that only this one is selectable.
		if (data.isAvailable()) {
			for (BaseUnitData d : mData) {
				d.setSelectable(false);
			}

			data.setSelectable(true);
		}
	}

	public BaseUnitData getSelectableItem() {
		for (BaseUnitData d : mData) {
			if (d.isSelectable()) {
				return d;
			}
		}
		return null;
	}

}
