package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the HD cameras by name only. Items are built with
 * CameraSelectAdapter.createHdcamItem(data, false, true).
 */
public class HdcamDeregistrationSelectAdapter extends BaseAdapter {

	private List<CameraSelectAdapter.CameraItem> mListCamera;
	private LayoutInflater mInflater;

	public HdcamDeregistrationSelectAdapter(Context context,
			List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> listData) {

		// getListCamera already stores the list in mListCamera; this assignment repeats it.
		mListCamera = getListCamera(listData);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * <h1>refreshView</h1> <br>
	 * 
	 * @param listData
	 *            データリスト
	 */
	public void refreshView(List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> listData) {
		// The rebuilt list keeps the order of listData, because sort() is not applied again here.
		mListCamera = getListCamera(listData);
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mListCamera.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public CameraSelectAdapter.CameraItem getItem(int position) {
		return mListCamera.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after a refresh or sort.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Inflates only when no recycled view is given. The holder is tagged so that recycled
		// views skip findViewById.
		if (convertView == null) {
			// Takes the layout of camera selected from XML.
			convertView = mInflater.inflate(R.layout.deregistration_select_item,
					parent, false);

			// ViewHolder is stored in a savable convertView.
			viewholder = new ViewHolder();
			viewholder.cameraName = (TextView) convertView
					.findViewById(R.id.text_view_deregistration_select_item);
			convertView.setTag(viewholder);
		}

		// ViewHolder pattern.
		viewholder = (ViewHolder) convertView.getTag();

		// mListCameraのDataにpositionでアクセスして、個別情報を取得。
		CameraSelectAdapter.CameraItem item = mListCamera.get(position);
		String deviceName = item.getName();
		viewholder.cameraName.setText(deviceName);

		return convertView;
	}

	/**
	 * Class that stores the item to layout.ViewHolder.
	 * 
	 */
	public static class ViewHolder {
		public TextView cameraName;
	}

	/**
	 * <h1>sort</h1> <br>
	 * Sorts the camera list.
	 */
	public void sort() {

		// Sorts in place, then redraws the list.
		Collections.sort(mListCamera, new CameraSelectAdapter.CameraItemComparator());
		notifyDataSetChanged();
	}

	/**
	 * <h1>getListCamera</h1>
	 * <p>
	 * Builds the HD camera list from the device information.
	 * </p>
	 * 
	 * @param listDeviceInfo
	 *            device information list
	 * @return HD camera list
	 */
	public List<CameraSelectAdapter.CameraItem> getListCamera(List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> listDeviceInfo) {
		// Replaces the field even when called from outside. A null list throws in the for-each; an
		// empty one gives getCount 0.
		mListCamera = new ArrayList<CameraSelectAdapter.CameraItem>();

		for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : listDeviceInfo ) {
			CameraSelectAdapter.CameraItem item = CameraSelectAdapter.createHdcamItem(data, false, true);
			mListCamera.add(item);
		}

		return mListCamera;
	}
}
