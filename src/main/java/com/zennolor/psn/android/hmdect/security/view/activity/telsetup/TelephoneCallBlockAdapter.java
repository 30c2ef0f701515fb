/*
 * Adapts the call-block rows to one shared row layout. Count rows show a title and a stored-items
 * message, and the other rows show a title and an on/off button. Pressing the button flips the
 * row's value in the shared list, then eventHttpRequest builds a body with both flags and sends it
 * through SecurityNetworkInterface. The other flag is read from SecurityModelInterface, which the
 * activity fills on each refresh.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneCallBlockAdapter extends BaseAdapter{
	public static final int LIST_MODE_US = 0;
	public static final int LIST_MODE_EU = 1;
	
	protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();
	private Context mContext;
	/**
	 * This is the caller's list, not a copy, so toggles here are seen by the activity and the
	 * model.
	 */
	private List<TelephoneData> mTelephoneList;
	private int mListMode;

	public TelephoneCallBlockAdapter(Context context, List<TelephoneData> telephoneList,int listMode) {
		mContext = context;
		mTelephoneList =telephoneList;
		mListMode = listMode;
	}
	
	public int getCount() {
		return mTelephoneList.size();
	}
	
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing, which getView and
		// onItemClick check for.
		return position > mTelephoneList.size() -1 ? null : mTelephoneList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
	    // A recycled view is reused as is, so both sub-layouts have their visibility set again on
	    // every bind.
	    if(null == v) {
	    	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	v = inflater.inflate(R.layout.row_telephone_call_block,null);
		}

		TelephoneData resultData=(TelephoneData)getItem(position);
		
		if(null != resultData){
			v.setBackgroundResource(getBackgroundResource(position));
			LinearLayout vLayout1 = (LinearLayout)v.findViewById(R.id.row_telephone_call_block_view);
			LinearLayout vLayout2 = (LinearLayout)v.findViewById(R.id.row_telephone_call_block_switch_view);
			TextView vTitle1 = (TextView)v.findViewById(R.id.row_telephone_call_block);
			TextView vTitle2 = (TextView)v.findViewById(R.id.row_telephone_call_block_num);
			TextView vTitle3 = (TextView)v.findViewById(R.id.row_telephone_call_block_switch_title);
			final Button vSwitch = (Button)v.findViewById(R.id.row_telephone_call_block_switch);
			if(position == TelephoneData.CALL_BLOCK_POSITION_SINGLE || position == TelephoneData.CALL_BLOCK_POSITION_RANGE){
				vTitle1.setText(resultData.getTitle());
				vTitle2.setText(resultData.getTitleData());
				vLayout1.setVisibility(View.VISIBLE);
				vLayout2.setVisibility(View.GONE);
				vSwitch.setVisibility(View.GONE);
				
			}else {
				vTitle3.setText(resultData.getTitle2());
				vLayout2.setVisibility(View.VISIBLE);
				vLayout1.setVisibility(View.GONE);
				if(resultData.getSwitch()) {
					vSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_on));
				} else {
					vSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_off));
				}
				// The position is kept in the tag because the listener reads it back from the
				// clicked button rather than from the captured variable.
				vSwitch.setTag(position);
				vSwitch.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Button vSwtchs = (Button)v.findViewById(R.id.row_telephone_call_block_switch);
						int position =Integer.valueOf(vSwtchs.getTag().toString());
						TelephoneData resultData1 = mTelephoneList.get(position);
						if(null != resultData1) {
							// The drawable and the list entry change at once; the new value is
							// then sent, and the other flag comes from the model.
							if(resultData1.getSwitch()) {
								vSwtchs.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_off));
								resultData1.setSwitch(false);
								mTelephoneList.set(position, resultData1);
								try {
									eventHttpRequest(false, SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SET,position);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								vSwtchs.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_on));
								resultData1.setSwitch(true);
								mTelephoneList.set(position, resultData1);	
								try {
									eventHttpRequest(true, SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SET,position);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		}
		return v;
	}
	
	/**
	 * Selection is exclusive: if the item is available, every item is cleared and then only this
	 * one is marked; unavailable items leave the selection unchanged.
	 */
	public void setSelectable(int position){
		TelephoneData itemData = (TelephoneData)getItem(position);
		if(itemData.isAvailable()){
			for(TelephoneData item : mTelephoneList){
				item.setSelectable(false);
			}
			itemData.setSelectable(true);
		}
	}
	
	/**
	 * Returns the first marked item, or null when none is marked.
	 */
	public TelephoneData getSelectableItem(){
		for(TelephoneData item : mTelephoneList){
			if(item.isSelectable()){
				return item;
			}
		}
		return null;
	}
	
	@Override
	public boolean isEnabled(int position){
		// The switch rows report disabled, so the list gives them no item click and only their
		// buttons react.
		if(position == TelephoneData.CALL_BLOCK_POSITION_CID || position == TelephoneData.CALL_BLOCK_POSITION_FIRSTRING){
			return false;
		}
		return true;
	}

	/**
	 * The colour comes from the item's state: blue when available and selected, list_item when
	 * available only, back_color when unavailable.
	 */
	public int getBackgroundResource(int position){
		int resId;
		TelephoneData itemData = (TelephoneData)getItem(position);
		if(itemData.isAvailable()){	// item available
			if(itemData.isSelectable()){
				resId = R.color.blue;
			}else{
				resId = R.color.list_item;
			}
		}else{						// item unavailable.
			resId = R.color.back_color;
		}
		return resId;
	}
	
	/**
	 * The body always holds the current value of both switches. Toggling the CID row sends sw as
	 * blockUnknownCID plus the model's firstRing (US mode only), and any other row sends the
	 * model's CID value with sw as firstRing. For example, turning CID on in EU mode sends
	 * {"blockUnknownCID":true}. The return value is always NOT_CHANGE.
	 */
	public SECURITY_STATE_KEY eventHttpRequest(boolean sw, int reqCode, int position) throws JSONException {
		SECURITY_STATE_KEY retStateKey = SECURITY_STATE_KEY.NOT_CHANGE;
		JSONObject list = new JSONObject();
		try {
			list = new JSONObject();
			SecurityModelInterface sm1 = SecurityModelInterface.getInstance();
			if(position == TelephoneData.CALL_BLOCK_POSITION_CID){
				list.put("blockUnknownCID", sw);
				if(mListMode ==LIST_MODE_US){
					list.put("firstRing", sm1.getSwitchFirstRing());
				}
			}else{
				list.put("blockUnknownCID", sm1.getSwitchCid());
				list.put("firstRing", sw);
			}
			
			// The body is stored in the request data before the request is made.
			mTelephoneRequestData.mCallBlockSet = list ;
			ViewManager vm = ViewManager.getInstance();
			vm.showProgressDialog();
			SecurityNetworkInterface.getInstance().requestHttpItem(0, reqCode, list, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retStateKey;
	}
}
