package com.zennolor.psn.android.hmdect.security.view.activity.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

/**
 * Adapter for the control list.
 */
public class ControlListAdapter extends BaseAdapter {
	//Context
	private Context mContext = null;
	// Data list
	private List<ListData> mList = null;
	/**
	 * Constructor
	 * @param context Context
	 * @param list Data list
	 */
	public ControlListAdapter(Context context, List<ListData> list) {
		// Set context
		mContext = context;
		// set list data
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public ListData getItem(int position) {
		// A position past the end returns null instead of throwing.
		return (position > getCount() - 1) ? null : mList.get(position);
	}
	/**
	 * Gets the ListData corresponding to the specified Id.
	 * 
	 * @param id Id
	 * @return ListData The first data with the Id, or null if no data has the Id.
	 */
	public ListData getItemForId(int id) {
		// Linear scan that returns the first match, so ids should be unique within the list.
		int size = mList.size();
		for(int i = 0; i < size; i++){
		    ListData data = mList.get(i);
		    if(data.getId() == id){
		        return data;
		    }
		}
		return null;
	}

	public long getItemId(int position) {
		// Returns the ListData id, not the position; ControlListActivity.onItemClick switches on
		// this value.
		return getItem(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// If the view is not read yet
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate a row of layout.
			view = inflater.inflate(R.layout.row_control_list, null);
		}

		ImageView imageView = (ImageView) view
				.findViewById(R.id.row_control_image);
		TextView textView = (TextView) view.findViewById(R.id.row_control_name);
		// Cleared first so a recycled row never keeps an old name when data is null.
		textView.setText("");
		// Get data for the row
		ListData data = getItem(position);
		// Color setting
		int mGrayOutColorId = mContext.getResources().getColor(R.color.hmdect_text_disable);
		int mTextColorId = mContext.getResources().getColor(R.color.hmdect_text_gray);

		if (data != null) {
			// Enable
			if (getItem(position).isEnabled()) {
				imageView.setImageResource(data.getImageId());
				// Set font color
				textView.setTextColor(mTextColorId);
			} else {
				imageView.setImageResource(data.getmGrayOutImageId());
				// Set font color
				textView.setTextColor(mGrayOutColorId);
			}
			textView.setText(data.getName());
		}
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
	    // Rows that return false here are not clickable in ListView, so disabled devices never
	    // reach onItemClick.
	    return getItem(position).isEnabled();
	}
	/**
	 * Set the "Enabled" of the ListData specified by Id.
	 * 
	 * @param id Id
	 * @param enabled Setting Enabled or Disabled
	 */
	public void setEnabledForId(int id, boolean enabled){
	    ListData data = getItemForId(id);
	    if(data != null){
	        data.setEnabled(enabled);
	        // Redraws the whole list on each call. Several updates in a row each trigger a
	        // refresh.
	        notifyDataSetChanged();
	    }
	}
	/**
	 * List data.
	 */
	public static class ListData {
	    /** Active icon ID */
		private int mImageId = 0;
		/** Inactive icon ID */
		private int mGrayOutImageId = 0;
		/** Item string */
		private String mName = null;
		/** Whether the item can be selected */
		private boolean mEnabled = false;
		/** ID */
		private final int mId;
		/** 
		 * Constructor
		 * @param id Id
		 * @param image Active icon ID
		 * @param grayImage Inactive icon ID
		 * @param listString Item string */
		public ListData(int id,int image,int grayImage,String listString) {
		    // mEnabled is left false, so a row is disabled until setEnabled(true) is called.
		    mId = id;
			mImageId = image;
			mGrayOutImageId = grayImage;
			mName = listString;
		}

		public int getId() {
		    return mId;
		}

		public int getImageId() {
			return mImageId;
		}

		public void setImageId(int imageId) {
			mImageId = imageId;
		}

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			mName = name;
		}

		public boolean isEnabled() {
		    return mEnabled;
		}

		public void setEnabled(boolean enabled) {
		    mEnabled = enabled;
		}

        public int getmGrayOutImageId() {
            return mGrayOutImageId;
        }

        public void setmGrayOutImageId(int imageId) {
            mGrayOutImageId = imageId;
        }

	}
}
