/*
 * Turns a list of devices into rows that show each device's name, its location label and a radio
 * button. The radio is checked only for the row whose device number equals the stored plug number.
 * Rows are recycled through a ViewHolder kept in each view's tag, and row padding is reset from
 * values read once in the constructor.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.KeychainRemoteSmartButtonPlugData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.List;

public class SettingDeviceSmartButtonSelectPlugListAdapter extends BaseAdapter {
	/**
	 * Shared model instance, used here only to turn an area number into a location name.
	 */
	private SecurityModelInterface mSmi = SecurityModelInterface.getInstance();

	private LayoutInflater mLayoutInflater;
	private List<KeychainRemoteSmartButtonPlugData> mList = null;

	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;
	private int mPaddingBottom;

	/**
	 * Device number whose radio shows checked. It is 0 until setPlugNo is called, so before then a
	 * device numbered 0 would show checked.
	 */
	private int mPlugNo;

	public static class ViewHolder {
		TextView name = null;

		TextView location = null;

		RadioButton radio_btn = null;

		LinearLayout rowLayout = null;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 *            context of this list view
	 * @param list
	 *            device list displayed in this list view
	 */
	public SettingDeviceSmartButtonSelectPlugListAdapter(
			Context context,
			List<KeychainRemoteSmartButtonPlugData> list) {
		mList = list;
		mLayoutInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// get padding value of layout_row
		LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.row_keychain_remote_smart_button_plug, null).findViewById(R.id.layout_row);
		// A throwaway row is inflated once so its original padding can be restored on recycled
		// rows that an area 31 device left with doubled padding.
		mPaddingLeft = layout.getPaddingLeft();
		mPaddingRight = layout.getPaddingRight();
		mPaddingTop = layout.getPaddingTop();
		mPaddingBottom = layout.getPaddingBottom();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public KeychainRemoteSmartButtonPlugData getItem(int position) {
		// Returns null instead of throwing for positions past the end; getView then leaves the row
		// unbound.
		return (position > this.getCount() - 1) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A null view means a new row. Otherwise the holder stored on first inflation is reused,
		// so the findViewById lookups run once per row view.
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.row_keychain_remote_smart_button_plug, null);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.row_node_name);
			holder.location = (TextView) v.findViewById(R.id.row_node_location);
			holder.radio_btn = (RadioButton) v.findViewById(R.id.radio_btn);
			holder.rowLayout = (LinearLayout) v.findViewById(R.id.layout_row);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		KeychainRemoteSmartButtonPlugData data = getItem(position);

		if (data != null) {
			// Both branches set the radio, since a recycled row may still be checked from the
			// device it showed before.
			if (mPlugNo == data.getDeviceNo()) {
				holder.radio_btn.setChecked(true);
			} else {
				holder.radio_btn.setChecked(false);
			}
			holder.name.setText(data.getDeviceName());
			// area 31 has no location row; use doubled vertical padding instead
			if (data.getDeviceAreaNo() == 31) {
				holder.location.setVisibility(View.GONE);

				holder.rowLayout.setPadding(mPaddingLeft, mPaddingTop * 2,
						mPaddingRight, mPaddingBottom * 2);
			} else {
				holder.location.setVisibility(View.VISIBLE);
				// The label is the area's location name followed by " :".
				holder.location.setText(new StringBuilder(String.valueOf(mSmi.getLocationName(data.getDeviceAreaNo()))).append(" :").toString());

				holder.rowLayout.setPadding(mPaddingLeft, mPaddingTop,
						mPaddingRight, mPaddingBottom);
			}
		}
		return v;
	}

	public void setPlugNo(int plugNo) {
		mPlugNo = plugNo;
		// Redraws the visible rows so the checked radio moves to the new device.
		notifyDataSetChanged();
	}
}
