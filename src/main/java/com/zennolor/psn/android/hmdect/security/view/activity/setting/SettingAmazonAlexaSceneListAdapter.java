/*
 * Turns a list of AmazonAlexaSceneData into ListView rows, each showing only the scene name. The
 * list is held by reference and replaced through setList; callers call notifyDataSetChanged after
 * changing it. Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaSceneData;

import java.util.List;

public class SettingAmazonAlexaSceneListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AmazonAlexaSceneData> mList;
	private LayoutInflater mInflater;
	
	public SettingAmazonAlexaSceneListAdapter(Context context, List<AmazonAlexaSceneData> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView draws nothing before setList.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public AmazonAlexaSceneData getItem(int position) {
		// This returns null for a null or empty list; otherwise the position must be within the
		// list.
		return (mList == null || mList.size() == 0) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids move down after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A new row is inflated only when there is no recycled view to reuse; a reused view
		// already carries its holder in its tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.row_setting_amazon_alexa_scene, parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		AmazonAlexaSceneData sceneData = getItem(position);
	   
		// getView is only asked for positions below getCount, so getItem returns a scene here.
		holder.mTxtSceneName.setText(sceneData.getSceneName());

		return convertView;
	}

	public List<AmazonAlexaSceneData> getList(){
		return mList;
	}
	
	public void setList(List<AmazonAlexaSceneData> list){
		mList = list;
	}

	private ViewHolder createViewHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.mTxtSceneName = (TextView) v.findViewById(R.id.text_scene_name);

		return holder;	
	}

	private static class ViewHolder {
	   TextView mTxtSceneName;   
	}

}
