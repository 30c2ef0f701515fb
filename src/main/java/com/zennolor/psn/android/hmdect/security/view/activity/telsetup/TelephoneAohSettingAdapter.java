/*
 * Backs the AOH settings list by turning each TelephoneData item into one row that shows its
 * title; positions past the end yield null instead of throwing. It also keeps a per-position
 * enabled list, which getView fills with true as rows are drawn, and a single-selection flag
 * stored on the items themselves.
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
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;

import java.util.ArrayList;
import java.util.List;

/**
 * Telephone Aoh Setting Adapter.
 */
public class TelephoneAohSettingAdapter extends BaseAdapter {	
    /**
     * SecurityModelInterface
     */
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    /** Context */
    private Context mContext;
    /** TelephoneDataList */
    private List<TelephoneData> mTelephoneDataList;
    /** リストアイテムの選択可/不可 */
    private List<Boolean> mListIsEnabled = new ArrayList<Boolean>();

    /**
     * Constructor.
     * @param context Context
     * @param dataList List of the TelephoneData
     */
    public TelephoneAohSettingAdapter(Context context, List<TelephoneData> dataList) {
        mContext = context;
        mTelephoneDataList = dataList;
    }

    /** {@inheritDoc}*/
    @Override
    public int getCount() {
        return mTelephoneDataList.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        // Positions past the end return null, which callers test for; a negative position still
        // reaches List.get and throws.
        if (position > (mTelephoneDataList.size() - 1)) {
            return null;
        }
        return mTelephoneDataList.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Recycled row views are reused, and the title is set again on every call, so a reused row
    	// never keeps another row's text.
    	View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_telephone_aoh_setting, null);
        }
        TelephoneData data = (TelephoneData)getItem(position);
        if (data != null) {
        	LinearLayout setAohSettingLayout = (LinearLayout)v.findViewById(R.id.row_telephone_menu_aoh_view);
        	TextView setAohSettingTitle = (TextView)v.findViewById(R.id.row_telephone_menu_aoh_title);
        	setAohSettingTitle.setText(data.getTitle());
        	// The enabled list grows with true entries until it covers this position, so rows
        	// drawn out of order still get an entry.
        	while (mListIsEnabled.size() <= position) {
        		mListIsEnabled.add(true);
        	}
        	mListIsEnabled.set(position, true);
        	setAohSettingLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * 指定位置の項目のみを選択状態にする。
     * @param position リスト位置
     */
    public void setSelectable(int position){
		TelephoneData data = (TelephoneData)getItem(position);
    	// Only an available item takes the selection, and the flag is first cleared on every item,
    	// so after this call only that item is selected. The position must exist, because a null
    	// from getItem fails here.
    	if (data.isAvailable()) {
    		for(TelephoneData item:mTelephoneDataList){
    			item.setSelectable(false);
    		}
    		data.setSelectable(true);
		}
    	return;
    }

    /**
     * 選択状態の項目を返す。
     * @return 選択状態の項目（無い場合はnull）
     */
    public TelephoneData getSelectableItem(){
	    // Returns the first selected item in list order.
	    for(TelephoneData item:mTelephoneDataList){
	    	if (item.isSelectable()) {
				return (item);
			}
	    }
    	return null;
    }

    /**
     * リストアイテムが選択可能か否かを返す
     * @param position リスト位置
     */
    @Override
    public boolean isEnabled(int position) {
        // Before a row has been drawn, it counts as enabled whenever an item exists at that
        // position; after that, the value recorded by getView is used.
        if (position >= mListIsEnabled.size()) {
            return getItem(position) != null;
        }
        return mListIsEnabled.get(position);
    }
}
