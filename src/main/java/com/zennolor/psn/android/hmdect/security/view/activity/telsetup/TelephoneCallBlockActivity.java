/*
 * Shows the call-block settings screen and keeps its rows in step with the device's stored
 * settings. onCreate picks a US or EU list mode from the forwarding region. onStart presses the
 * HTTP_REQUEST view item, and refleshView then rebuilds the rows on the handler from the
 * call-block response held in TelephoneResponseData. The rows are the single count, the range
 * count, the unknown-caller switch and, in US mode only, the first-ring switch. Both switch values
 * are also copied into mSecurityModelInterface so the adapter can send them together, and tapping
 * a count row opens that list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneCallBlockActivity extends BaseDeviceSettingActivity implements OnItemClickListener{
	
	private ListView mListTelephoneInfo;
	private TelephoneCallBlockAdapter mAdapter;
	List<TelephoneData> mDataList;
	/**
	 * Both flags change only when their key is present in the response, so a response without them
	 * keeps the values from the previous refresh.
	 */
	private Boolean mblockUnknownCID = false;
	private Boolean mfirstRing = false;
	private int mListMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int region = mSecurityModelInterface.getForwardingRegion();
		
		setActionBarSetupBase();
		setActionBarTitle(R.string.telephone_menu_call_block);
		setContentView(R.layout.telephone_call_block);

		mListTelephoneInfo = (ListView) findViewById(R.id.list_telephone_call_block);	
		mListTelephoneInfo.setOnItemClickListener(this);
		 // region 1 uses the EU list layout (no first ring switch)
		 if (region == 1) {
			 mListMode = TelephoneCallBlockAdapter.LIST_MODE_EU;
		 }else{
			 // Any region other than 1, including 0, gets the US layout with the extra first-ring
			 // row.
			 mListMode = TelephoneCallBlockAdapter.LIST_MODE_US;
		 }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, including when coming back from the single or range screens,
		// so the request is made each time the screen is shown again.
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}

	@Override
	public void refleshView() {
		// Only posts; the rows are built later in refleshViewReal on the thread that owns
		// mHandler, since that method touches views.
		mHandler.post(new Runnable() {
			public void run() {
				refleshViewReal();
			}
		});
	}

	private void refleshViewReal() {
		vm.closeProgressDialog();
		JSONObject jsonData = null;
		Iterator<?> keys = null;
		String key = null;
		JSONArray blockSingles = null;
		JSONArray blockRanges = null;
		TelephoneData resultData = null;

		TelephoneResponseData mTelephoneResponseData = TelephoneResponseData
				.getInstance();

	 	try {
			// optJSONObject gives null when "data" is absent or not an object; the rows are then
			// built with counts of 0 and the switches keep their earlier values.
			jsonData = mTelephoneResponseData.mCallBlockGet
					.optJSONObject("data");
			if (jsonData != null) {
				keys = jsonData.keys();
				// Keys are matched by name and any others are ignored; a JSONException, for
				// example when blockSingles is not an array, ends the loop, but values read before
				// it are kept.
				while (keys.hasNext()) {
					key = (String) keys.next();
					if (key.equals("blockSingles")) {
						blockSingles = jsonData.getJSONArray("blockSingles");
					} else if (key.equals("blockRanges")) {
						blockRanges = jsonData.getJSONArray("blockRanges");
					} else if (key.equals("blockUnknownCID")) {
						mblockUnknownCID = jsonData
								.getBoolean("blockUnknownCID");
					} else if (key.equals("firstRing")) {
						mfirstRing = jsonData.getBoolean("firstRing");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The order of the adds below sets the row positions that the adapter and onItemClick
		// compare with the TelephoneData position constants.
		mDataList = new ArrayList<TelephoneData>();
		resultData = new TelephoneData();
		resultData.setNumBlockSingle((null != blockSingles) ? blockSingles
				.length() : 0);
		resultData.setTitle((String) getText(R.string.call_block_title_single));
		// Only counts above 1 use the plural message: 0 or 1 gives the "item stored" text, 3 gives
		// the "items stored" text.
		if (resultData.getNumBlockSingle() > 1) {
			resultData.setTitleData(getString(R.string.call_block_msg_items_stored, resultData
					.getNumBlockSingle()));
		} else {
			resultData.setTitleData(getString(R.string.call_block_msg_item_stored, resultData
					.getNumBlockSingle()));
		}
		mDataList.add(resultData);

		resultData = new TelephoneData();
		resultData.setNumBlockRange((null != blockRanges) ? blockRanges
				.length() : 0);
		resultData.setTitle((String) getText(R.string.call_block_title_range));
		if (resultData.getNumBlockRange() > 1) {
			resultData.setTitleData(getString(R.string.call_block_msg_items_stored, resultData
					.getNumBlockRange()));
		} else {
			resultData.setTitleData(getString(R.string.call_block_msg_item_stored, resultData
					.getNumBlockRange()));
		}
		mDataList.add(resultData);

		resultData = new TelephoneData();
		resultData.setTitle2((String) getText(R.string.call_block_title_unknown_cid));
		resultData.setSwitch(mblockUnknownCID);
		// The adapter reads this model copy when the first-ring switch is toggled, so both flags
		// go out in one request.
		mSecurityModelInterface.setSwitchCid(mblockUnknownCID);
		mDataList.add(resultData);
		
		// EU mode stops at three rows, and the adapter then sends no firstRing value.
		if(mListMode == TelephoneCallBlockAdapter.LIST_MODE_US){
			resultData = new TelephoneData();
			resultData.setTitle2((String) getText(R.string.call_block_title_first_ring));
			resultData.setSwitch(mfirstRing);
			mSecurityModelInterface.setSwitchFirstRing(mfirstRing);
			mDataList.add(resultData);
		}
		
		mSecurityModelInterface.setListTelephoneCallBlock(mDataList);
		// A new adapter wraps the same list instance, so switch toggles in the adapter change
		// mDataList directly.
		mAdapter = new TelephoneCallBlockAdapter(this.getApplicationContext(),mDataList, mListMode);
		mListTelephoneInfo.setAdapter(mAdapter);
		mListTelephoneInfo.setVisibility(ListView.VISIBLE);
	}
 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// getItem returns null past the end of the list, so taps there do nothing.
		TelephoneData resultData = (TelephoneData)mAdapter.getItem(position);
 		if(null != resultData) {
			// Only the two count rows navigate; the switch rows are disabled in the adapter and
			// act through their own buttons.
			switch (position) {
			case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
				mSecurityModelInterface.setTouchSingleOrRange(TelephoneData.CALL_BLOCK_POSITION_SINGLE);
				vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_SINGLE);
				break;
			case TelephoneData.CALL_BLOCK_POSITION_RANGE:
				mSecurityModelInterface.setTouchSingleOrRange(TelephoneData.CALL_BLOCK_POSITION_RANGE);
				vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_RANGE);
				break;
			default:
				break;
			}
		}
	}
}
