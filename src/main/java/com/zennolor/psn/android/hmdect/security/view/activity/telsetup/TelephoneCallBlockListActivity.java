/*
 * Shows the call-block list for either single numbers or number ranges, whichever the shared model
 * reports as touched, and lets the user edit, add or delete entries. onStart asks the view manager
 * for an HTTP request. refleshView posts refleshViewReal to the handler, which reads the stored
 * call-block response and builds TelephoneData items from the chosen JSON array. It hands those
 * items to the model and to a new adapter, then switches between the list and the empty-text view.
 * Long press or the erase-all menu opens a confirmation dialog whose OK sends a single or range
 * delete request carrying an index. The Add menu item is disabled once singles and ranges together
 * reach the cap.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneCallBlockListActivity extends
		BaseDeviceSettingActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Cap on singles plus ranges combined: with 200 singles and 50 ranges, mCallBlockListNum is
	 * 250 and Add is disabled, while 249 keeps it enabled.
	 */
	private static final int CALL_BLOCK_LIST_MAX = 250;

	private ListView mListTelephoneInfo;
	private TelephoneCallBlockListAdapter mAdapter;
	private TextView mNoItemTxt = null;
	protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData
			.getInstance();

	/**
	 * Rebuilt on every refresh, and the same list instance is given to both the model and the
	 * adapter.
	 */
	List<TelephoneData> mDataList;

	/**
	 * Counts both arrays, not only the kind on screen, so the cap applies across both; it stays 0
	 * until the first refresh.
	 */
	private int mCallBlockListNum = 0;
	/**
	 * Holds the most recently shown confirmation dialog so setIns can cancel it; each new dialog
	 * replaces the reference.
	 */
	private AlertDialog mDialogRequestSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSetupBase();
		setActionBarTitle(R.string.telephone_menu_call_block);
		setContentView(R.layout.telephone_call_block_list);

		mListTelephoneInfo = (ListView) findViewById(R.id.list_telephone_call_block);
		mNoItemTxt = (TextView) findViewById(R.id.callblock_list_no_item_txt);
		mListTelephoneInfo.setOnItemClickListener(this);
		mListTelephoneInfo.setOnItemLongClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including on return from the edit screen, so the request is issued
		// again each time.
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}

	@Override
	public void refleshView() {
		// View changes are posted to the handler; a JSONException from malformed data is only
		// printed, and the views keep their previous state.
		mHandler.post(new Runnable() {
			public void run() {
				try {
					refleshViewReal();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void refleshViewReal() throws JSONException {
		// Closed first, so the progress dialog goes away even if parsing throws or the touched
		// kind is unknown.
		vm.closeProgressDialog();

		TelephoneResponseData mTelephoneResponseData = TelephoneResponseData
				.getInstance();
		JSONArray blockSingles = null;
		JSONArray blockRanges = null;
		JSONObject jsonData = mTelephoneResponseData.mCallBlockGet
				.optJSONObject("data");
		if (jsonData != null) {
			// A key that is absent leaves its array null, which counts as zero entries;
			// getJSONArray throws if the key holds something other than an array.
			Iterator<?> it = jsonData.keys();
			String key;
			while (it.hasNext()) {
				key = (String) it.next();
				if (key.equals("blockSingles")) {
					blockSingles = jsonData.getJSONArray("blockSingles");
				} else if (key.equals("blockRanges")) {
					blockRanges = jsonData.getJSONArray("blockRanges");
				}
			}

		}

		mDataList = new ArrayList<TelephoneData>();
		int singlesCount = 0;
		int rangesCount = 0;

		if (null != blockSingles) {
			singlesCount = blockSingles.length();
		}

		if (null != blockRanges) {
			rangesCount = blockRanges.length();
		}

		// Summed before the switch, so the menu limit is updated even when the default case
		// returns early.
		mCallBlockListNum = singlesCount + rangesCount;

		int dataCount = 0;

		JSONArray blockData = null;
		// 0: single numbers, 1: number ranges
		switch (mSecurityModelInterface.getTouchSingleOrRange()) {
		case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
			this.setActionBarTitle(R.string.call_block_title_single);
			dataCount = singlesCount;
			blockData = blockSingles;
			break;
		case TelephoneData.CALL_BLOCK_POSITION_RANGE:
			this.setActionBarTitle(R.string.call_block_title_range);
			dataCount = rangesCount;
			blockData = blockRanges;
			break;
		default:
			// An unknown selection returns without changing the adapter or either view's
			// visibility.
			return;
		}

		if (dataCount > 0){
			for (int i = 0; i < dataCount; i++) {
				TelephoneData data = new TelephoneData();
	
				// Each entry needs an int "index" and a string "number"; if either is missing, a
				// JSONException ends the refresh partway, before the views are updated.
				data.setId(blockData.getJSONObject(i).getInt("index"));
				data.setTitle(blockData.getJSONObject(i).getString("number"));
				mDataList.add(data);
			}
	
			// Reached only when there are entries; with zero entries the model and adapter keep
			// what they held before, and only the visibility changes.
			mSecurityModelInterface.setListTelephoneCallBlock(mDataList);
	
			// A new adapter is built on each refresh instead of updating the old one; it inflates
			// rows with the application context.
			mAdapter = new TelephoneCallBlockListAdapter(
					this.getApplicationContext(), mDataList);
			mListTelephoneInfo.setAdapter(mAdapter);
			mListTelephoneInfo.setVisibility(View.VISIBLE);
			mNoItemTxt.setVisibility(View.GONE);
		}else{
			mListTelephoneInfo.setVisibility(View.GONE);
			mNoItemTxt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setIns() {
		// Cancels any open delete confirmation so it does not stay on screen.
		cancelDialogCallBlockRequestSend();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter returns null for a position past the end of the list, which is why the check
		// below exists.
		TelephoneData data = (TelephoneData) mAdapter.getItem(position);

		if (data != null) {
			// This is the same code 2 the Add menu sets, but here the tapped entry is passed as
			// edit data before the edit screen is opened.
			mSecurityModelInterface
					.setCallBlockTouchEvent(2);
			mSecurityModelInterface.setCallBlockEditData(data);
			vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_EDIT);

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TelephoneData data = (TelephoneData) mAdapter.getItem(position);

		if (data != null) {
			showCallBlockDeleteDialog(data);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	private void showCallBlockDeleteDialog(final TelephoneData data) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(data.getTitle())
				.setMessage(getString(R.string.blocked_number_delete))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The delete request is sent first and touch event 1 is set
								// afterwards; the delete-all path does not set it at all.
								eventHttpRequest(data);
								mSecurityModelInterface
										.setCallBlockTouchEvent(1);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		mDialogRequestSend = dialog;
		mDialogRequestSend.show();
	}

	private void showCallBlockDeleteAllDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.erase_all))
				.setMessage(getString(R.string.dialog_message_delete_all))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// index -1 addresses every entry
								TelephoneData data = new TelephoneData();
								data.setId(-1);
								eventHttpRequest(data);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		mDialogRequestSend = dialog;
		mDialogRequestSend.show();
	}

	private void cancelDialogCallBlockRequestSend() {
		if (null != mDialogRequestSend) {
			mDialogRequestSend.cancel();
			mDialogRequestSend = null;
		}

	}

	/**
	 * Builds {"index": id} and picks the single or range delete code from the model's touched
	 * kind. It also stores that body in the request-data singleton before sending it.
	 */
	public void eventHttpRequest(TelephoneData data) {
		try {

			JSONObject dataObj = new JSONObject();
			int reqCode = 0;
			switch (mSecurityModelInterface.getTouchSingleOrRange()) {
			case TelephoneData.CALL_BLOCK_POSITION_SINGLE:
				dataObj.put("index", data.getId());
				reqCode = SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SINGLE_DEL;
				mTelephoneRequestData.mCallBlockSingleDel = dataObj;
				break;
			case TelephoneData.CALL_BLOCK_POSITION_RANGE:
				dataObj.put("index", data.getId());
				reqCode = SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_RANGE_DEL;
				mTelephoneRequestData.mCallBlockRangeDel = dataObj;
				break;
			default:
				break;
			}

			this.sendHttpRequest(reqCode, dataObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both items are always shown; only Add can be disabled.
		menu.findItem(R.id.action_call_block_otp_menu_add).setVisible(true);
		menu.findItem(R.id.action_call_block_otp_menu_erase_all).setVisible(
				true);
		menu.findItem(R.id.action_call_block_otp_menu_add).setEnabled(
				mCallBlockListNum < CALL_BLOCK_LIST_MAX);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		HmdectLog.d("menu is " + item);

		// The base class handles the item first, and this method then reports every item as
		// handled.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.action_call_block_otp_menu_add:
			mSecurityModelInterface
					.setCallBlockTouchEvent(2);
			// Null edit data means the edit screen opens with no existing entry, unlike a tap on a
			// row.
			mSecurityModelInterface.setCallBlockEditData(null);
			vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_EDIT);
			break;
		case R.id.action_call_block_otp_menu_erase_all:
			showCallBlockDeleteAllDialog();
			break;
		}

		return true;
	}
}
