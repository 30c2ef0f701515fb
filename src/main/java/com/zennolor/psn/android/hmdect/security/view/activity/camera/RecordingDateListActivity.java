/*
 * Shows the list of recording dates held in mResponseData.mRecordListDateGet under
 * "data"/"recordList", and sends list, paging, sort and delete requests by filling mRequestData
 * and calling vm.softKeyPress. refleshViewReal rebuilds the adapter from the current JSON each
 * time; it also sets the header for normal or delete mode. onScroll asks for the next page when
 * the last row becomes visible. mIsListGetting blocks repeat requests until the next refresh.
 * Tapping a date requests that date's recordings and sets mIsRecordingPlay, so onResume refreshes
 * on return. Dialog callbacks act on mCameraDialog.getDialogId(). makeDelRequestData turns the
 * adapter's ticked rows into a delete list and removes them from the local response.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 録画リスト１
 *　
 **/
public class RecordingDateListActivity extends BaseCameraActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
																				AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	/** ソート種類(古い順)          */	
	public final static int SORT_KIND_OLDEST = 1;
	/** ソート種類(新しい順)        */	
	public final static int SORT_KIND_NEWEST = 2;
	
	/** カメラリストビュー          */	
	private ListView mListView = null;
	/** 録画リストが未登録の場合    */	
	private TextView mNoItemTxt = null;
	/** 一括削除(更新)ボタン        */	
	private Button mUpdate = null;
	
	/** 日付を選択して録画リストを取得した場合にTrue      */	
	private boolean mIsRecordingPlay;
	/** 削除モードフラグ            */	
	private boolean mIsDeleteMode;
	
	/** 選択した単一エントリ削除時の設定位置  */
	private int mDeleteOnePos;
	/** 再描画処理中の現在の位置        */
	private int mRefleshViewListPos;
	/** 取得したエントリカウント         */
	private int mRefleshViewListCount;	
	/** 録画リストアダプター          */
	RecordingListAdapter mAdapater;
	/** 録画リスト取得中フラグ         */
	private boolean mIsListGetting;
	
	/**
	 * The listeners are registered even when the activity is finishing. The wait dialog, the
	 * registration in vm.getListRecordActivity(), flag resets and keep-screen-on happen only when
	 * it is not.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//========================
		// overridng method
		//------------------------
		super.onCreate(savedInstanceState);

		//========================
		// custom action bar
		//========================
		setActionBarRecordingList();
		
		//========================
		// do android life cycle process
		//========================
		setContentView(R.layout.common_camera_list);
		
		//========================
		// Reference android view component
		//========================
		mListView = (ListView) findViewById(R.id.common_camera_list_view);
		mNoItemTxt = (TextView)findViewById(R.id.camera_list_no_item_txt);
		mUpdate = (Button)findViewById(R.id.update_button);
		
		//========================
		// register event
		//========================
		mUpdate.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(this);
	
		if (isFinishing() == false) {
			//========================
			// show dialog
			//========================
    		showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
    		
			//========================
			// add activity stack
			//========================
			vm.getListRecordActivity().add(this);
			
			//========================
			// initialize
			//========================
			mIsDeleteMode = false;
			// mRefleshViewListPos starts at 0, so the first refresh shows the top of the list.
			mIsRecordingPlay = false;
			mRefleshViewListPos = 0;
			mIsListGetting = false;
			
			//========================
			// keep screen on
			//========================
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Refreshes only when returning after onItemClick requested a date's recordings. The flag is
	 * then cleared, so later resumes do not redraw.
	 */
	@Override
	public void onResume(){
		//========================
		// overriding method
		//========================
		super.onResume();

		//========================
		// create view
		//========================
		if (mIsRecordingPlay == true) {
			refleshViewReal();
		}
		mIsRecordingPlay = false;
	}
	
	@Override
	public void onClick(View view) {
		//========================
		// overriding method
		//========================
		try {
			
			if( !isClickEvent() ){
				return;
			}
			
			//========================
			// do process
			//========================
			switch(view.getId()){
			// The same button confirms deletion in delete mode and reloads the list otherwise. In
			// delete mode with no row ticked, it just leaves delete mode and redraws without
			// sending anything.
			case R.id.update_button:
				if(mIsDeleteMode == true){
					
					//========================
					// guard pushing regist without select
					//========================
					if(mAdapater.getListDeletePosition().contains(true) == false){
						//========================
						// exit delete mode
						//========================
						mIsDeleteMode = false;
						
						//========================
						// create view
						//========================
						refleshViewReal();
						break;
					}
					
					//========================
					// push OK
					//========================
					showDialogFragment(CameraDialog.REC_LIST_DELETING);
					// makeDelRequestData must run before the delete key press, because it builds
					// deleteList and prunes the local recordList that the request and the next
					// redraw use.
					makeDelRequestData();
					vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_DELETE);
					mIsDeleteMode = false;
				}else{
					//========================
					// get lated list
					//========================
					mRequestData.mRecordListDateGet.put("isReflesh", true);	
					// The reload sets isReflesh to true, and firstGetRecList then asks for the
					// first page and resets paging.
					firstGetRecList();
				}
				break;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param dialog
	 * @param whichButton
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		//========================
		// overriding method
		//========================
		isClickEvent();
	
		// The branch is chosen by the numeric id of the dialog that is showing, not by the
		// DialogInterface passed in.
		try {
			switch (mCameraDialog.getDialogId()) {
			case 12:
				//========================
				// delete selected
				//========================
				showDialogFragment(CameraDialog.REC_LIST_DELETING);
				makeDelRequestData();
				vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_DELETE);
				mIsDeleteMode = false;
				break;
			case 13:
				//========================
				// All Delete
				//========================
				if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
					showDialogFragment(CameraDialog.REC_LIST_DELETING);
					vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_DELETE_ALL);
					mIsDeleteMode = false;
				}
				break;					
			case 19:
				//========================
				// single delete
				//========================
				if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
					showDialogFragment(CameraDialog.REC_LIST_DELETING);
					// The long-pressed row is ticked through setDeleteOne first, so that
					// makeDelRequestData finds it among the adapter's delete positions.
					mAdapater.setDeleteOne(mDeleteOnePos);
					makeDelRequestData();
					vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_DELETE);
				}
				break;
			case 27:
				//========================
				// show dialog
				//========================
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				
				// Resets the position restored on the next refresh to the top row.
				mRefleshViewListPos = 0;
				break;
			case 28:
				//========================
				// show dialog
				//========================
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				
				//========================
				// initial adjust position
				//========================
				if(mRefleshViewListPos != 0){
					mRefleshViewListPos--;
					mRefleshViewListCount = 0;
				}
				break;
			case 31:
				//========================
				// set sort kind
				//========================
				
				int sortKind = SORT_KIND_NEWEST;
				// Choice 0 is the first entry, new_to_old, so it maps to SORT_KIND_NEWEST. Any
				// other choice maps to SORT_KIND_OLDEST.
				if(mCameraDialog.getCheckedPos() == 0){
					sortKind =  SORT_KIND_NEWEST;
				}else{
					sortKind = SORT_KIND_OLDEST;
				}
				
				mRequestData.mRecordListDateGet.put("sortKind",sortKind);
				
				//========================
				// Save Settings
				//========================
				
				mRequestData.mRecordListDateGet.put("isReflesh",false);
				SecuritySettingsUtility.setInt(getContentResolver(), "recording_date_list_sort_kind", mRequestData.mRecordListDateGet.getInt("sortKind"));
				firstGetRecList();
				break;
			case 29:
			case 30:
				//========================
				// get control keys
				//========================
				mRequestData.mRecordListDateGet.put("isReflesh", true);	
				// These dialogs reload from the first page with isReflesh set to true, the same as
				// the refresh button.
				firstGetRecList();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//========================
		// overriding method
		//========================
		if( isClickEvent() ){
		
			try{
				//========================
				// initialize
				//========================
				String recordDate = "";
				int sortKey = 0;
				int sortKind = 0;
				
				//========================
				// get control key
				//========================
				sortKey = SecuritySettingsUtility.getInt(getContentResolver(), "recording_list_sort_key", 1);
				// The per-date list takes its sort key and type from separate settings, with
				// defaults 1 and 2.
				sortKind = SecuritySettingsUtility.getInt(getContentResolver(), "recording_list_sort_type", 2);
			
				//========================
				// get list
				//========================
				JSONArray itemArray = mResponseData.mRecordListDateGet.getJSONObject("data").getJSONArray("recordList");
				// The row position indexes recordList directly; this works because createList
				// builds the rows in array order.
				JSONObject item = itemArray.getJSONObject(position);
			
				//========================
				// set request key
				//========================
				recordDate = item.getString("recordDate");
				mRequestData.mRecordListGet.put("recordDate", recordDate);
				mRequestData.mRecordListGet.put("isGetFirst", true);
				// getNumber is fixed at 100 and isGetFirst is set to true, so each tapped date
				// starts from its first block.
				mRequestData.mRecordListGet.put("getNumber", 100);
				mRequestData.mRecordListGet.put("sortKey", sortKey);
				mRequestData.mRecordListGet.put("sortKind", sortKind);
				mRequestData.mRecordListGet.put("isReflesh", true);
				
			}catch(JSONException e){
				// A JSONException here does not stop the request below, which goes out with
				// whatever fields were already put.
				e.printStackTrace();
			}

			//========================
			// do process
			//========================
			showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
	
			vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_AT_DATE_GET);
			// Makes onResume redraw when this screen comes back after the per-date list.
			mIsRecordingPlay = true;	
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		//========================
		// single delete
		//========================
		mDeleteOnePos = position;
		showDialogFragment(CameraDialog.CONTENT_DELETED);
		return true;
	}
	
	/**
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//========================
		// overriding method
		//========================
		boolean ret = false;
		
		if( !isClickEvent() ){
			// When isClickEvent() rejects the key, it returns false without calling the default
			// handler.
			return ret;
		}
		
		//========================
		// do process
		//========================
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// In delete mode, Back only leaves delete mode and redraws. Otherwise it sends
			// RECORDING_LIST_FINISH. In both cases the method returns false.
			if(mIsDeleteMode == true){
				//========================
				// exit delete mode
				//========================
				mIsDeleteMode = false;
			
				//========================
				// create view
				//========================
				refleshViewReal();
			}else{
				//========================
				// do process
				//========================
				showDialogFragment(CameraDialog.PLEASE_WAIT);
				vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_FINISH);
			}
			break;
		default:
			//========================
			// do process
			//========================
			ret = super.onKeyDown(keyCode, event); 
			break;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @category TouchListeners
	 * @param dialog
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		//========================
		// overriding method
		//------------------------
		
		//========================
		// do procesv
		//========================
		try{
			// Acts on every key action except ACTION_UP. Returning false leaves normal key
			// handling in the dialog in place.
			if(event.getAction() != KeyEvent.ACTION_UP){
				switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					switch (mCameraDialog.getDialogId()) {
					case 27:
					case 28:
						showDialogFragment(CameraDialog.PLEASE_WAIT);
						break;
					case 29:
					case 30:
						mRequestData.mRecordListDateGet.put("isReflesh", true);	
						firstGetRecList();
						break;
					}
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//========================
		// overriding method
		//------------------------
		menu.findItem(R.id.action_sort).setVisible(true);
		menu.findItem(R.id.action_erase_all_messages).setVisible(true);
		menu.findItem(R.id.action_erase_selected_items).setVisible(true);
		
		try {
			JSONArray itemArray = mResponseData.mRecordListDateGet.getJSONObject("data").optJSONArray("recordList");
			// Sort and both erase items are enabled only when recordList exists and has entries. A
			// missing "data" object throws and also disables them.
			if(itemArray == null || itemArray.length() == 0){
				menu.findItem(R.id.action_sort).setEnabled(false);
				menu.findItem(R.id.action_erase_all_messages).setEnabled(false);
				menu.findItem(R.id.action_erase_selected_items).setEnabled(false);
			}else{
				menu.findItem(R.id.action_sort).setEnabled(true);
				menu.findItem(R.id.action_erase_all_messages).setEnabled(true);
				menu.findItem(R.id.action_erase_selected_items).setEnabled(true);
			}
		} catch (JSONException e) {
			menu.findItem(R.id.action_sort).setEnabled(false);
			menu.findItem(R.id.action_erase_all_messages).setEnabled(false);
			menu.findItem(R.id.action_erase_selected_items).setEnabled(false);
			e.printStackTrace();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//========================
		// overriding method
		//------------------------
		boolean result = true;
		
		switch (item.getItemId()) {
			// The sort dialog opens with the current sortKind preselected.
			case R.id.action_sort:
				showDialogFragmentSort();
				break;

			case R.id.action_erase_all_messages:
				//========================
				// show warning 
				//========================
				showDialogFragment(CameraDialog.REC_LIST_DEL_ALL);
				break;

			// Delete mode only redraws the list and header; rows are not ticked until the user
			// selects them.
			case R.id.action_erase_selected_items:
				//========================
				// set delete mode
				//========================
				mIsDeleteMode = true;

				//========================
				// create view
				//========================
				refleshViewReal();
				break;
			
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		//========================
		// return value
		//========================
		return result;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//========================
		// overriding method
		//------------------------
	}

	/**
	 * Requests the next page only when no request is pending, the list is scrolled past the top
	 * and the last row is visible. At least 100 rows must also have arrived since the last
	 * request. Example: count 0 and 100 rows with rows 90 to 99 visible gives 100 − 0 ≥ 100, so it
	 * requests and stores 100. If the reply brings the total only to 150, then 150 − 100 = 50 and
	 * no further request follows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		//========================
		// overriding method
		//------------------------
		
		//========================
		// judge we get request
		//========================
		try{
			//========================
			// check already getting
			//========================
			if(mIsListGetting == false){
				//========================
				// save current pos
				//========================
				mRefleshViewListPos = firstVisibleItem;
				
				//========================
				// check last
				//========================
				if(firstVisibleItem != 0
				&& totalItemCount != 0
				&& totalItemCount == firstVisibleItem + visibleItemCount
				&& totalItemCount - mRefleshViewListCount >= 100 ){
					
					showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
	
					// isGetFirst set to false makes this a continuation request rather than a
					// first page.
					mRequestData.mRecordListDateGet.put("isGetFirst",false);
					mRequestData.mRecordListDateGet.put("isReflesh",false);
					
					vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_GET);
					// Blocks more page requests until refleshViewReal clears the flag.
					mIsListGetting = true;
					
					//========================
					// save current value
					//========================
					mRefleshViewListCount = totalItemCount;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The header title, the action bar and the button text follow delete mode. An empty or missing
	 * recordList shows the no-item text and returns before the adapter is rebuilt.
	 */
	@Override
	public void refleshViewReal(){
		//========================
		// overriding method
		//========================
		//========================
		// remove dialog
		//========================
		removeDialog();
		
		//========================
		// change delete mode change
		//========================
		if(mIsDeleteMode == false){
			setActionBarVisible(true,false);
			setActionBarTitle(R.string.recording_list);
			mUpdate.setText(getString(R.string.refresh));
		}else{
			setActionBarVisible(false,false);
			setActionBarTitle(R.string.erase_selected_items);
			mUpdate.setText(getString(R.string.ok));
		}
		
		try {
			//========================
			// if json not exist
			//========================
			{
				JSONArray itemArray = mResponseData.mRecordListDateGet.getJSONObject("data").optJSONArray("recordList");
				if(itemArray == null || itemArray.length() == 0){
					mListView.setVisibility(View.INVISIBLE);
					mNoItemTxt.setVisibility(View.VISIBLE);
					return;
				}else{
					mListView.setVisibility(View.VISIBLE);
					mNoItemTxt.setVisibility(View.INVISIBLE);
				}
			}
		} catch (JSONException e) {
			// When "data" is missing, the exception is logged and the rebuild still runs;
			// createList then returns an empty list.
			e.printStackTrace();
		}
		
		//========================
		// reflesh and update adapter
		//========================
		mAdapater = new RecordingListAdapter(this, createList());
		// A new adapter is built from the current JSON on every redraw, and the list then scrolls
		// to the saved position.
		mListView.setAdapter(mAdapater);
		mAdapater.notifyDataSetChanged();
	
		//========================
		// reflesh position
		//========================
		mListView.setSelection(mRefleshViewListPos);
		
		//========================
		// reset isgetting
		//========================
		mIsListGetting = false;
	}
	
	/**
	 * 
	 * @category UI
	 * @return
	 */
	private List<RecordingListAdapter.ListData> createList() {
		//========================
		// create list for adapter
		//------------------------
		List<RecordingListAdapter.ListData> listData = new ArrayList<RecordingListAdapter.ListData>();
		try {
			//========================
			// get json array
			//========================
			JSONArray itemArray = mResponseData.mRecordListDateGet.getJSONObject("data").getJSONArray("recordList");
			
			//========================
			// creage array
			//========================
			for (int i = 0; i < itemArray.length(); i++) {
				//========================
				// create one item
				//========================
				RecordingListAdapter.ListData data = new RecordingListAdapter.ListData();
				
				//========================
				// get json array
				//========================
				String recordDate = itemArray.getJSONObject(i).getString("recordDate");
				
				// Sets reliabilityOfTime to true on each entry inside the response before
				// formatting. The change stays in mResponseData.
				itemArray.getJSONObject(i).put("reliabilityOfTime",true);
				String time = changeTimeFormatAtDay(itemArray.getJSONObject(i), recordDate);
			
				// The formatted date is shown through the adapter's camera-name field. Every row
				// takes the current delete-mode flag.
				data.setCameraName(time);
				data.setDeleteMode(mIsDeleteMode);
				listData.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listData;
	}

	/**
	 * 
	 * @category UIControl
	 */
	private void makeDelRequestData(){
		//========================
		// create delete request data
		//------------------------
		try{
			//========================
			// get json array
			//========================
			JSONArray itemArray = mResponseData.mRecordListDateGet.getJSONObject("data").getJSONArray("recordList");
			
			// The delete flags are read by the same index as recordList, so the adapter's list
			// must have at least as many entries.
			List<Boolean> list = mAdapater.getListDeletePosition();
				
			//========================
			// creage array
			//========================
			JSONArray deleteList = new JSONArray();
			JSONArray newJArray = new JSONArray();
			
			// Ticked rows put their recordDate into deleteList and lower mRefleshViewListCount, so
			// the paging threshold counts only remaining rows. Unticked rows are copied into the
			// new array. Example: 100 rows with 3 ticked gives 3 dates, 97 kept rows, and a count
			// of 97 if it was 100.
			for(int i = 0 ; i < itemArray.length(); i++){
				if(list.get(i)){
					deleteList.put(itemArray.getJSONObject(i).getString("recordDate"));
					
					//========================
					// adjust delete count
					//========================
					mRefleshViewListCount--;
				}else{
					newJArray.put(itemArray.get(i));
				}
			}	
			
			mRequestData.mRecordListAtDateDel.put("deleteList",deleteList);
			// The local response is replaced before any reply arrives, so the next redraw already
			// leaves out the deleted rows.
			mResponseData.mRecordListDateGet.getJSONObject("data").put("recordList",newJArray);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @category UI
	 */
	public void showDialogFragmentSort(){
		//========================
		// show list switch dialog 
		//========================
		removeDialog();
		String[] item_list = {getString(R.string.new_to_old),getString(R.string.old_to_new)};
		mCameraDialog = CameraDialog.newInstance();
		
		// Position 1 (old to new) is preselected only when sortKind is SORT_KIND_OLDEST. A missing
		// sortKind reads as 0 through optInt and selects position 0.
		int i =  1;
		
		int sortKey = mRequestData.mRecordListDateGet.optInt("sortKind");
		if(sortKey != SORT_KIND_OLDEST)		i = 0;
		
		mCameraDialog.setCheckedPos(i);
		mCameraDialog.setCharList(item_list);
		mCameraDialog.setDialogId(CameraDialog.SORT_REC_DATE_LIST);
		mCameraDialog.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * 
	 * @category Common
	 */
	public void firstGetRecList(){
		//========================
		// get lated list
		//========================
		try {
			showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
			// Asks for the first page and resets the restore position and the paging count, so
			// paging starts over from row 0.
			mRequestData.mRecordListDateGet.put("isGetFirst", true);		
			vm.softKeyPress(VIEW_ITEM.RECORDING_DATE_LIST_GET);
			
			//========================
			// initialize
			//========================
			mRefleshViewListPos = 0;
			mRefleshViewListCount = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
}
