/*
 * ListView adapter that renders each BaseDetailRowData as a row with a title, info text and a
 * check mark shown only when the row is selected. It keeps the caller's list rather than a copy,
 * and getCount follows its current size.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseDetailRowData;

import java.util.List;

public class BaseDetailAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<BaseDetailRowData> m_listData;

	public BaseDetailAdapter(Context context, List<BaseDetailRowData> listData) {
		this.mContext = context;
		this.m_listData = listData;
	}

	public int getCount() {
		return m_listData.size();
	}

	public Object getItem(int position) {
		return m_listData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A layout is inflated only when no recycled row is offered; a recycled row has every
		// field overwritten below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_base_detail, null);
		}

		BaseDetailRowData data = (BaseDetailRowData) getItem(position);
		// A null element leaves a recycled row showing its previous content.
		if (data != null) {
			TextView vTitle = (TextView)v.findViewById(R.id.row_base_detail_title);
			TextView vInfo = (TextView)v.findViewById(R.id.row_base_detail_info);
			ImageView vCheck = (ImageView)v.findViewById(R.id.row_base_detail_check);

			vTitle.setText(data.getTitle());
			vInfo.setText(data.getInfo());
			// GONE rather than INVISIBLE, so unselected rows keep no space for the icon.
			vCheck.setVisibility((data.getSelected() == true) ? View.VISIBLE : View.GONE);
		}
		return v;
	}
}
