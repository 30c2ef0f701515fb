/*
 * Adapter for a fixed-height list of registered base units. It always shows four rows, plus one
 * when an automatic entry is requested, and pads positions beyond the list with blank, unavailable
 * entries. Each row shows "id:name", or "id:MAC" when the name is empty. In automatic mode a check
 * mark marks the base matching ModelInterface's user-selected number; otherwise it marks the
 * currently connected number. setSelectable marks one list entry, and the background colour
 * follows availability and selection.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;

import java.util.List;

public class BaseRegistUnitAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<BaseUnitData> mData;
	private static final int MAX_ITEM_COUNT = 4;
	private boolean m_isExistAuto = false;

	public BaseRegistUnitAdapter(Context c, List<BaseUnitData> data, boolean isExistAuto) {
		mContext = c;
		mData = data;
		m_isExistAuto = isExistAuto;
		// Inserts into the caller's list itself, so that list must be mutable and gains an extra
		// entry with id 0 at index 0.
		if (m_isExistAuto) {	// 自動設定があれば「自動設定」を先頭に挿入する
			BaseUnitData autoUnit = new BaseUnitData(mContext.getString(R.string.auto), "", "", 0);
			mData.add(0, autoUnit);
		}
	}

	public int getCount() {
		// The count ignores the list size. With automatic mode and two bases there are five rows,
		// and positions 3 and 4 are padding; entries past the fifth are never shown.
		int nNum = MAX_ITEM_COUNT;
		if (m_isExistAuto) {	// 自動設定があれば「自動設定」分の数も追加する
			nNum++;
		}
		return nNum;
	}

	public Object getItem(int position) {
		BaseUnitData data;
		if (position > (mData.size()-1)) {
			// A fresh padding entry is built on each call. It is marked unavailable, so
			// setSelectable ignores it and it gets the back_color background.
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
			// An id of -1 is shown as an empty row.
			if (data.getId() == -1) {
				sItem = "";
			} else if (data.getName() == null || "".equals(data.getName())) {
				sItem = Integer.toString(data.getId()) + ":" + data.getMacAddress();
			} else {
				sItem = Integer.toString(data.getId()) + ":" + data.getName();
			}

			vName.setText(sItem);

			boolean bCheck = false;
			// 自動設定チェックOKの場合はユーザが選択したベース番号で判定する
			if (m_isExistAuto) {
				// The automatic entry has id 0, so it is checked when the user-selected base
				// number is 0.
				if (data.getId() == ModelInterface.getInstance().getUserSelectedBaseNumber()) {
					bCheck = true;
				}
			} else {
				if (data.getId() == ModelInterface.getInstance().getCurrentConnectedBaseNumber()) {
					bCheck = true;
				}
			}

			v.findViewById(R.id.row_base_check)
				.setVisibility(bCheck ? View.VISIBLE : View.GONE);
		}
		return v;
	}

	public int getBackgroundResource(int position) {
		BaseUnitData data = (BaseUnitData) getItem(position);

		// Selected available rows are blue, other available rows use list_item, and unavailable
		// rows use back_color.
		return data.isAvailable() ? (data.isSelectable() ? R.color.blue
				: R.color.list_item) : R.color.back_color;
	}

	public void setSelectable(int position) {
		BaseUnitData data = (BaseUnitData) getItem(position);

		// Unavailable positions, including padding, are ignored. Otherwise every list entry is
		// cleared first, so at most one stays selectable.
		if (data.isAvailable()) {
			for (BaseUnitData d : mData) {
				d.setSelectable(false);
			}

			data.setSelectable(true);
		}
	}

	/**
	 * Returns the first selectable entry, or null when none is selected.
	 */
	public BaseUnitData getSelectableItem() {
		for (BaseUnitData d : mData) {
			if (d.isSelectable()) {
				return d;
			}
		}
		return null;
	}

}
