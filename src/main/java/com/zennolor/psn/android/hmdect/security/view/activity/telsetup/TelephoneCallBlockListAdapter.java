/*
 * Adapts the activity's TelephoneData list to rows that show each entry's title, tinting each row
 * from its available and selectable flags. getItem returns null past the end instead of throwing;
 * getView and the activity's click handlers check for that null. setSelectable clears the flag on
 * every entry before setting it on one, so getSelectableItem returns that single entry, or null if
 * none is flagged.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;

import java.util.List;

public class TelephoneCallBlockListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stores the caller's list reference as passed, so the activity's list and this adapter read
	 * the same items.
	 */
	private List<TelephoneData> mTelephoneList;

	public TelephoneCallBlockListAdapter(Context context,
			List<TelephoneData> data) {
		super();

		mContext = context;
		mTelephoneList = data;
	}

	@Override
	public int getCount() {

		return mTelephoneList.size();
	}

	@Override
	public Object getItem(int position) {
		// With size 3, position 3 gives null; negative positions are not checked here.
		return position > (mTelephoneList.size() - 1) ? null
				: mTelephoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the convertView recycling above is the only reuse.
			v = inflater.inflate(R.layout.row_telephone_call_block_list, null);
		}

		TelephoneData data = (TelephoneData) getItem(position);

		if (data != null) {
			v.setBackgroundResource(getBackgroundResource(position));

			LinearLayout vLayout = (LinearLayout) v
					.findViewById(R.id.row_telephone_call_block_list_view);
			final TextView vList = (TextView) v
					.findViewById(R.id.row_telephone_call_block_no);

			vList.setText(data.getTitle());

			vLayout.setVisibility(View.VISIBLE);
		}

		return v;
	}

	public void setSelectable(int position) {
		TelephoneData data = (TelephoneData) getItem(position);

		// An entry that is not available leaves every flag unchanged.
		if (data.isAvailable()) {
			for (TelephoneData data_ : mTelephoneList) {
				data_.setSelectable(false);
			}
			data.setSelectable(true);
		}
	}

	public TelephoneData getSelectableItem() {
		TelephoneData ret = null;

		for (TelephoneData data : mTelephoneList) {
			if (data.isSelectable()) {
				ret = data;
				break;
			}
		}
		return ret;
	}

	public int getBackgroundResource(int position) {
		TelephoneData data = (TelephoneData) getItem(position);

		// Available and selected gives blue, available only gives list_item, and unavailable gives
		// back_color regardless of selection.
		return data.isAvailable() ? (data.isSelectable() ? R.color.blue
				: R.color.list_item) : R.color.back_color;
	}
}
