/*
 * Adapter over a list of base units that shows each unit's name and MAC address, with one row per
 * list entry. A selected available row gets the scan background and white text. Other available
 * rows get list_item with black text, and unavailable rows get a black background with black text.
 * setSelectable keeps at most one entry selected.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;

import java.util.List;

public class BaseUnitAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<BaseUnitData> mData;

	public BaseUnitAdapter(Context c, List<BaseUnitData> data) {
		mContext = c;
		mData = data;

	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		BaseUnitData data = null;
		// Positions at or beyond the list size return null. getView skips them, but
		// getBackgroundResource and setSelectable dereference the result, so they need a position
		// below getCount.
		if (position < mData.size()) {
			data = mData.get(position);
		} else {
			data = null;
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
			v = vi.inflate(R.layout.base_unit_row, null);
		}

		BaseUnitData d = (BaseUnitData) getItem(position);
		if (d != null) {
			v.setBackgroundResource(getBackgroundResource(position));
			TextView type = (TextView) v.findViewById(R.id.type);
			TextView mac = (TextView) v.findViewById(R.id.mac_address);

			type.setText(d.getName());
			mac.setText(d.getMacAddress());

			// Text colour is reset in every branch, because a recycled row may still carry the
			// white text of a previously selected row.
			if (d.isAvailable()) {
				if (d.isSelectable()) {
					type.setTextColor(Color.WHITE);
					mac.setTextColor(Color.WHITE);
				} else {
					type.setTextColor(Color.BLACK);
					mac.setTextColor(Color.BLACK);
				}
			} else {
				type.setTextColor(Color.BLACK);
				mac.setTextColor(Color.BLACK);
			}
		}
		return v;
	}

	public int getBackgroundResource(int position) {
		BaseUnitData d = (BaseUnitData) getItem(position);

		// Unavailable rows take the black background, whatever their selection.
		return d.isAvailable() ? (d.isSelectable() ? R.color.scan : R.color.list_item) : R.color.black;
	}

	public void setSelectable(int position) {
		BaseUnitData d = (BaseUnitData) getItem(position);

		// An unavailable entry cannot become selected; otherwise every entry is cleared before
		// this one is set.
		if (d.isAvailable()) {
			for (BaseUnitData dat : mData) {
				dat.setSelectable(false);
			}

			d.setSelectable(true);
		}
	}

	public BaseUnitData getSelectableItem() {
		for (BaseUnitData d : mData) {
			if (d.isSelectable()) {
				return d;
			}
		}

		// null means no entry is currently selectable.
		return null;
	}

}
