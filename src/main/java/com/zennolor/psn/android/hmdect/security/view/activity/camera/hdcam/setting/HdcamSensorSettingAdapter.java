/*
 * List adapter that draws each sensor setting row from a ViewData item: a main line, an optional
 * sub line and a left indent. Rows are recycled through a ViewHolder kept in the view tag. The
 * holder also remembers the layout's original margins, so every bind starts from them. The id
 * returned for a position is the item's own id, which click handlers can switch on.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;
import java.util.Map;

public class HdcamSensorSettingAdapter  extends ArrayAdapter<HdcamSensorSettingAdapter.ViewData>{

	/**
	 * The same list handed to the base ArrayAdapter; getView and getItemId index into it directly,
	 * so positions match.
	 */
	private List<ViewData>mListViewData;
	private LayoutInflater layoutInflater_;

	
	public HdcamSensorSettingAdapter(Context context, int textViewResourceId, List<ViewData> objects){
		super(context, textViewResourceId, objects);
		this.mListViewData = objects;
		this.layoutInflater_ =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public static class ViewHolder{
		LinearLayout lineLayout;
		TextView line1;
		TextView line2;
		ImageView image;
		/**
		 * Margins read from the freshly inflated layout, so a recycled row can be reset to them
		 * instead of adding a new indent on top of an earlier one.
		 */
		int baseLeftMargin;
		int baseTopMargin;
		int baseBottomMargin;
	}
	
	public static class ViewData{
		Map<String,String> mMapText;
		boolean mIsImageVisible;
		/**
		 * Defaults: no indent, two-line layout, id 0.
		 */
		int mIndent = 0;
		boolean mIsOneLine = false;
		int mId = 0;
		public Map<String, String> getMapText() {
			return mMapText;
		}
		public void setMapText(Map<String, String> data) {
			mMapText = data;
		}
		public boolean getImageVisible() {
			return mIsImageVisible;
		}
		public void setImageVisible(boolean data) {
			mIsImageVisible = data;
		}
		public int getIndent() {
			return mIndent;
		}
		public void setIndent(int data) {
			mIndent = data;
		}
		public boolean getOneLine() {
			return mIsOneLine;
		}
		public void setOneLine(boolean data) {
			mIsOneLine = data;
		}
		public int getId() {
			return mId;
		}
		public void setId(int data) {
			mId = data;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){		
		ViewHolder holder;
		if(convertView == null){
			convertView =layoutInflater_.inflate(R.layout.row_hdcam_sensor_item, parent, false);
			holder = new ViewHolder();
			holder.lineLayout =(LinearLayout) convertView.findViewById(R.id.text_layout);
			holder.line1 = (TextView)convertView.findViewById(R.id.camera_settings_main_text);
			holder.line2 = (TextView)convertView.findViewById(R.id.camera_settings_sub_text);
			holder.image = (ImageView)convertView.findViewById(R.id.camera_settings_next_page);
			LinearLayout.LayoutParams baseLp = (LinearLayout.LayoutParams)holder.lineLayout.getLayoutParams();
			holder.baseLeftMargin = baseLp.leftMargin;
			holder.baseTopMargin = baseLp.topMargin;
			holder.baseBottomMargin = baseLp.bottomMargin;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ViewData item = mListViewData.get(position);
		// Each item's map must hold non-null values for the main and sub keys, otherwise toString
		// throws here.
		String text1 = item.getMapText().get("main").toString();
		String text2 = item.getMapText().get("sub").toString();
		holder.line1.setText(text1);
		holder.line2.setText(text2);
		// Visibility is reset on every bind because a recycled view may still have the sub line
		// hidden from a one-line row.
		holder.line2.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.INVISIBLE);
		//indent設定
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.lineLayout.getLayoutParams();
		// The left margin grows by 10 dp per indent level from the base margin; for example,
		// indent 1 at density 2.0 adds 20 px.
		lp.setMargins(holder.baseLeftMargin + (DPtoPX(10)*item.getIndent()), holder.baseTopMargin, lp.rightMargin, holder.baseBottomMargin);
		holder.lineLayout.setLayoutParams(lp);
		
		//1行指定
		if(item.getOneLine()){
			holder.line2.setVisibility(View.GONE);
			//上下のマージンを追加
			lp.setMargins(lp.leftMargin, lp.topMargin + DPtoPX(10), lp.rightMargin, lp.bottomMargin + DPtoPX(10));
			holder.lineLayout.setLayoutParams(lp);
		}
		
		return convertView;
	}
	@Override
	public long getItemId(int position) {
		ViewData item = mListViewData.get(position);
		// Returns the ViewData id rather than the position, so item-click listeners receive the
		// menu constant set on the item.
		return item.getId();
	}
	
	//DP変換
   int DPtoPX(float dp) {
	   final float density = getContext().getResources().getDisplayMetrics().density;
	   // Rounds to nearest by adding 0.5 before truncating: 10 dp at density 1.5 gives 15.5, which
	   // becomes 15.
	   return (int) ((dp * density) + 0.5F);
  }
	
	
}
