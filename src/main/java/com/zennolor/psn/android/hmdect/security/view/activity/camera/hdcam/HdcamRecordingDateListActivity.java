/*
 * Shows an HD camera's recording dates as a list, and lets the user open one date's recordings,
 * refresh, page in more dates by scrolling, and delete selected or all dates. Each request works
 * the same way: parameters go into a mRequestData JSON object, then vm.softKeyPress is called with
 * a VIEW_ITEM. refleshViewReal rebuilds the list from mResponseData.mRecordListDateGet. The flags
 * mIsRefreshing, mIsListGetting and mIsRecordingPlay record which fetch is pending, so the cancel
 * paths (dialog button, dialog back key, activity back key) send the matching cancel item.
 * mRefleshViewListPos and mRefleshViewListCount keep the scroll position and the item count at the
 * last page request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.app.AlertDialog;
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
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListAdapter.RecordingItem;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the update button, list taps and long presses, and scrolling. The base class also calls
 * the dialog click and key callbacks here.
 */
public class HdcamRecordingDateListActivity extends BaseHdcamActivity
                                                implements View.OnClickListener,
                                                            AdapterView.OnItemClickListener,
                                                            AdapterView.OnItemLongClickListener,
                                                            AbsListView.OnScrollListener {
    /**
     * Paging threshold: onScroll asks for more dates only when at least this many items have
     * arrived since the last page request.
     */
    private static final int GET_ONE_TIME_REC_DATE_NUM = 100;
	private ListView mListViewRecordingList;
    private HdcamRecordingListAdapter mHdCameraRecordingListAdapter;
    /**
     * Backing rows, shared with the adapter; refleshViewReal replaces or appends them, and
     * onItemClick, makeDelRequestData and isSelectItemToDelete read them.
     */
    private ArrayList<RecordingItem> mListRecordingItem;
    private TextView mNoItemTxt;
    private Button mUpdate;

    private static final int DISP_FIRST_POS = 0;
    /**
     * True while rows are being picked for deletion; the update button then reads OK and sends the
     * delete request instead of refreshing.
     */
    private boolean mIsDeleteMode;
    private boolean mIsRecordingPlay;//日付選択による録画リスト取得中
    /**
     * Row index saved on long press and passed to the adapter once dialog 19 is confirmed.
     */
    private int mDeleteOnePos;
    private int mRefleshViewListPos;//リロード時のスクロール関連
    private int mRefleshViewListCount;//リロード時のスクロール関連
    /**
     * Set by firstGetRecList for a full reload; cleared by onResume and by the cancel paths.
     */
    private boolean mIsRefreshing;
    /**
     * Set while a next-page request is pending; refleshViewReal then appends rows instead of
     * replacing them, and onScroll sends no further requests.
     */
    private boolean mIsListGetting;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HmdectLog.i("[HD_CAMERA_LOG]onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdcam_recording_list);
        setActionBarHDCameraRecordingList();
        mListViewRecordingList = (ListView) findViewById(R.id.hdcam_lv_day);
        mNoItemTxt = (TextView) findViewById(R.id.rec_date_list_no_item_txt);
        mUpdate = (Button)findViewById(R.id.hdcam_recording_list_update_button);
        mUpdate.setOnClickListener(this);
        mListViewRecordingList.setOnItemClickListener(this);
        mListViewRecordingList.setOnItemLongClickListener(this);
        mListViewRecordingList.setOnScrollListener(this);
        // Setup runs only when the activity is not already finishing.
        if(!isFinishing()){
            mIsDeleteMode = false;
            mIsRecordingPlay = false;
            mRefleshViewListPos = DISP_FIRST_POS;
            mIsRefreshing = false;
            mIsListGetting = false;
            // Clearing the stale response makes the first refleshViewReal show the no-item text
            // instead of old dates.
            mResponseData.mRecordListDateGet = null;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Draws the empty state before the first fetch; it also removes any open dialog, so
            // the progress dialog is shown after this call.
            refleshViewReal();
            showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
            try{
                // isReflesh true asks for the list from its start, as opposed to the false used
                // for next-page requests in onScroll.
                mRequestData.mRecordListDateGet.put("isReflesh", true);
            }catch(JSONException e){
                e.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"RecordingList(Date) Disp error.");
            }
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
        }
	}
    
    @Override
    public void onResume() {
        HmdectLog.i("[HD_CAMERA_LOG]onResume");
        super.onResume();
        // If a fetch was flagged while the activity was paused, its result is drawn now;
        // refleshViewReal also clears mIsListGetting.
        if(mIsListGetting || mIsRefreshing)refleshViewReal();
        mIsRecordingPlay = false;
        mIsRefreshing = false;
        JSONArray itemArray = null;
        if(mResponseData.mRecordListDateGet != null
                && mResponseData.mRecordListDateGet.optJSONObject("data") != null){
            itemArray = mResponseData.mRecordListDateGet.optJSONObject("data")
                                                        .optJSONArray("Recoding");
        }else{
            itemArray = new JSONArray();
        }
        // Same rule as refleshViewReal: an empty result while a page fetch is pending leaves the
        // current list on screen.
        if(itemArray == null || itemArray.length() == 0){
            if(!mIsListGetting){
                mListViewRecordingList.setVisibility(View.INVISIBLE);
                mNoItemTxt.setVisibility(View.VISIBLE);
            }
        }else{
            mListViewRecordingList.setVisibility(View.VISIBLE);
            mNoItemTxt.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing if delete mode is already off. The adapter receives both flags, so rows can be
     * redrawn without checkboxes.
     */
    private void setModeToDefault() {
        if(mIsDeleteMode){
            mIsDeleteMode = false;
            if(mHdCameraRecordingListAdapter != null){
                mHdCameraRecordingListAdapter.selectDispMode(mIsDeleteMode,mIsListGetting);
            }
            setActionBarHDCameraRecordingList();
            mUpdate.setText(R.string.refresh);
            // In default mode isSelectItemToDelete returns true, so this re-enables the refresh
            // button.
            setUpdateBtnEnableByItemState();
        }
    }

    private void setModeToSelectDeleteItem() {
        if(!mIsDeleteMode){
            mIsDeleteMode = true;
            if(mHdCameraRecordingListAdapter != null){
                mHdCameraRecordingListAdapter.selectDispMode(mIsDeleteMode,mIsListGetting);
            }
            setActionBarHdCamRecordingListDeleteSelectedItem();
            mUpdate.setText(R.string.ok);
            // Nothing is selected yet, so the OK button stays disabled until a row is picked.
            setUpdateBtnEnableByItemState();
        }
    }
    
    @Override
    public void onClick(View view) {
        HmdectLog.d("[HD_CAMERA_LOG]onClick : view.getId() = "+view.getId());
        // View ids are matched against the progress dialogs' cancel ids as well as the update
        // button.
        switch (view.getId()) {
            case CameraDialog.HDCAM_CANCEL_PROGRESS_GET:
                // The cancel button is disabled first so a second tap cannot send another cancel.
                view.setEnabled(false);
                doCancelRecordingDateListGet();
                break;
            case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
                view.setEnabled(false);
                doCancelRecordingDateListDelete();
                break;
            case R.id.hdcam_recording_list_update_button:
                // Default mode reloads from the top. Delete mode shows progress, builds the delete
                // list from selected rows, and sends the selected-date delete.
                if(!mIsDeleteMode){
                    firstGetRecList();
                }else{
                    showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
                    makeDelRequestData();
                    vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_SELECT_LIST);
                }
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HmdectLog.d("[HD_CAMERA_LOG]onClick(DialogInterface)");
        if (mCameraDialog != null) {
            try {
                // Dispatch is on the id of the dialog currently shown. Dialogs 29 and 30 reload
                // the list from the start.
                switch (mCameraDialog.getDialogId()) {
                    case 29:
                    case 30:
                        firstGetRecList();
                        break;
                    case CameraDialog.HDCAM_SD_FAIL_READ:
                        vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_FINISH);
                        break;
                    // For dialog 13, any button except the negative one sends the delete-all
                    // request.
                    case 13:
                        if(whichButton != AlertDialog.BUTTON_NEGATIVE){
                            showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
                            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_ALL_LIST);
                        }
                        break;
                    case 19:
                        if(whichButton != AlertDialog.BUTTON_NEGATIVE){
                            showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
                            // The long-pressed row is handed to the adapter before
                            // makeDelRequestData collects the selected rows.
                            mHdCameraRecordingListAdapter.setDeleteOne(mDeleteOnePos);
                            makeDelRequestData();
                            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_SELECT_LIST);
                        }
                        break;
                    case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
                        doCancelRecordingDateListDelete();
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.d("[HD_CAMERA_LOG]onItemClick");
        // isClickEvent gates the tap; taps in delete mode do not open a date.
        if(isClickEvent()){
            if(!mIsDeleteMode && mListRecordingItem != null){
                // The raw recordDate folder name is sent, not the formatted text shown in the row.
                String selectDate = mListRecordingItem.get(position).getDateFolderName();
                HmdectLog.d("[HDCAM] select date : "+selectDate);
                try{
                    mRequestData.mRecordListGet.put("recordDate", selectDate);
                    mRequestData.mRecordListGet.put("isReflesh", true);
                    showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
                    vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_LIST);
                    // Marks the pending fetch as a per-date list, so the cancel paths send
                    // HDCAM_REC_CANCEL_LIST rather than the date-list cancel.
                    mIsRecordingPlay = true;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                                View view, int position, long id) {
        HmdectLog.d("[HD_CAMERA_LOG]onItemLongClick");
        // Long press is ignored in delete mode. Returning true consumes the press, so no item
        // click follows.
        if(!mIsDeleteMode){
            mDeleteOnePos = position;
            showDialogFragment(CameraDialog.CONTENT_DELETED);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]onKeyUp : keyCode = "+keyCode+" , event = "+event);
        boolean result = true;
        if(isClickEvent()){
            switch (keyCode){
                // Back key order: cancel a pending delete, cancel a pending fetch, leave delete
                // mode, and only otherwise finish the screen.
                case KeyEvent.KEYCODE_BACK:
                    if(mCameraDialog != null
                                && mCameraDialog.getDialogId() == CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE){
                        doCancelRecordingDateListDelete();
                        disableCancelButtonInDialog();
                    }else if(mCameraDialog != null
                                && mCameraDialog.getDialogId() == CameraDialog.HDCAM_CANCEL_PROGRESS_GET){
                        doCancelRecordingDateListGet();
                        disableCancelButtonInDialog();
                    }else if(mIsDeleteMode){
                        setModeToDefault();
                    }else{
                        setFinishOnPause(true);
                        vm.softKeyPress(VIEW_ITEM.BACK);
                    }
                    break;
                default:
                    // Other keys go to the base class. When isClickEvent is false, result stays
                    // true and the key is consumed.
                    result = super.onKeyUp(keyCode, event);
                    break;
            }
        }
        return result;
    }
    
    /**
     * Only the two progress dialogs are affected; their positive (cancel) button is disabled so a
     * cancel already sent is not repeated.
     */
    private void disableCancelButtonInDialog() {
        if (mCameraDialog != null && mCameraDialog.getDialog() != null) {
            if (mCameraDialog.getDialogId() == CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE
                || mCameraDialog.getDialogId() == CameraDialog.HDCAM_CANCEL_PROGRESS_GET) {
                ((AlertDialog) mCameraDialog.getDialog())
                        .getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]onKey(DialogInterface)");
        // Acts on key release only. Returning false leaves the dialog's own key handling in place.
        if (event.getAction() != KeyEvent.ACTION_DOWN && mCameraDialog != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    switch (mCameraDialog.getDialogId()) {
                        case 29:
                        case 30:
                            firstGetRecList();
                            break;
                        case CameraDialog.HDCAM_SD_FAIL_READ:
                            vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_FINISH);
                            break;
                        case CameraDialog.HDCAM_CANCEL_PROGRESS_GET://Cancel時にBackキーキャンセル
                        case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
                            disableCancelButtonInDialog();
                            // Same choice as doCancelRecordingDateListGet, except the scroll
                            // position is not rewound. With no fetch flagged, the open dialog is
                            // treated as a pending delete.
                            if(mIsRecordingPlay){
                                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_CANCEL_LIST);
                                mIsRecordingPlay = false;
                            }else if(mIsRefreshing || mIsListGetting){
                                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_CANCEL_DATE_LIST);
                                mIsRefreshing = false;
                                mIsListGetting = false;
                            }else{
                                doCancelRecordingDateListDelete();
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        HmdectLog.d("[HD_CAMERA_LOG]onPrepareOptionsMenu");
        // Both delete items stay visible; they are enabled only when the last response holds at
        // least one date.
        menu.findItem(R.id.action_hdcam_delete_all_recording_list).setVisible(true);
        menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setVisible(true);
        try{
            JSONArray itemArray = null;
            if(mResponseData.mRecordListDateGet != null
                    && mResponseData.mRecordListDateGet.optJSONObject("data") != null){
                // getJSONObject cannot throw here because optJSONObject already found "data".
                itemArray = mResponseData.mRecordListDateGet.getJSONObject("data")
                                                            .optJSONArray("Recoding");
            }else{
                itemArray = new JSONArray();
            }
            if(itemArray == null || itemArray.length() == 0){
                menu.findItem(R.id.action_hdcam_delete_all_recording_list).setEnabled(false);
                menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setEnabled(false);
            }else{
                menu.findItem(R.id.action_hdcam_delete_all_recording_list).setEnabled(true);
                menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setEnabled(true);
            }
        }catch(JSONException e){
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"RecordingList(Date) Disp error.");
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HmdectLog.d("[HD_CAMERA_LOG]onOptionsItemSelected : item = "+item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_hdcam_delete_all_recording_list:
                showDialogFragment(CameraDialog.REC_LIST_DEL_ALL);
                break;
            case R.id.action_hdcam_delete_selected_item_recording_list:
                setModeToSelectDeleteItem();
                break;
        }
        // Runs after any menu choice, so entering delete mode disables the OK button until a row
        // is selected.
        setUpdateBtnEnableByItemState();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view,
                        final int firstVisibleItem,
                        final int visibleItemCount,
                        final int totalItemCount) {
        // 場所を保持しておきリロード時にスクロールに使用する。
        try{
            // While a page fetch is pending, the position is frozen and no new request is sent.
            if(!mIsListGetting){
                mRefleshViewListPos = firstVisibleItem;
                //ロード前と同じ位置がスクロールされただけでは取得しない
                if(firstVisibleItem != DISP_FIRST_POS
                        && totalItemCount != DISP_FIRST_POS
                        && totalItemCount == (firstVisibleItem + visibleItemCount)
                        && (totalItemCount - mRefleshViewListCount) >= GET_ONE_TIME_REC_DATE_NUM){
                    HmdectLog.d("[HD_CAMERA_LOG]onScroll : add List get start.");
                    showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
                    // isReflesh false requests the next page rather than a full reload.
                    mRequestData.mRecordListDateGet.put("isReflesh", false);
                    vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                    mIsListGetting = true;
                    mRefleshViewListCount = totalItemCount;
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request error. : RecordingList(Date) Scroll");
        }
    }

    @Override
    public void refleshViewReal(){
        HmdectLog.d("[HD_CAMERA_LOG]refleshViewReal");
        // Closes any progress dialog, since this method runs when a response is ready to draw.
        removeDialog();
        JSONArray itemArray = null;
        if(mResponseData.mRecordListDateGet != null
                && mResponseData.mRecordListDateGet.optJSONObject("data") != null){
            itemArray = mResponseData.mRecordListDateGet.optJSONObject("data")
                                                        .optJSONArray("Recoding");
        }else{
            itemArray = new JSONArray();
        }
        // An empty reply to a page request keeps the rows already shown.
        if(itemArray == null || itemArray.length() == 0){
            if(!mIsListGetting){
                mListViewRecordingList.setVisibility(View.INVISIBLE);
                mNoItemTxt.setVisibility(View.VISIBLE);
            }
        }else{
            mListViewRecordingList.setVisibility(View.VISIBLE);
            mNoItemTxt.setVisibility(View.GONE);
            // For a page request, the new dates are appended to the existing rows; otherwise the
            // list starts fresh.
            if(!mIsListGetting){
                mListRecordingItem = new ArrayList<RecordingItem>();
            }
            for(int i = 0;i < itemArray.length();i++){
                RecordingItem item = new RecordingItem();
                // An entry that is not a JSON object yields a row with an empty folder name.
                String addDateStr = "";
                JSONObject obj = itemArray.optJSONObject(i);
                if(obj != null){
                    addDateStr = obj.optString("recordDate");
                }
                item.setDateFolderName(addDateStr);
                
                // The row keeps the raw folder name for requests and shows the formatted date.
                addDateStr = SecurityModelInterface.dateOnly2DisplayString(addDateStr,true);
                item.setRecTypeName(addDateStr);
                mListRecordingItem.add(item);
            }
            
            // A new adapter is built on each redraw, and the saved scroll position is restored
            // with setSelection.
            mHdCameraRecordingListAdapter = new HdcamRecordingListAdapter(this, mListRecordingItem);
            mListViewRecordingList.setAdapter(mHdCameraRecordingListAdapter);
            mListViewRecordingList.setSelection(mRefleshViewListPos);
            // A full reload leaves delete mode; after a page load, the new adapter is put back
            // into delete mode so the selection view continues.
            if(mIsDeleteMode){
                if(!mIsListGetting){
                    setModeToDefault();
                }else{
                    mHdCameraRecordingListAdapter.selectDispMode(mIsDeleteMode,mIsListGetting);
                }
            }
        }
        // Cleared after every response, so an empty page also ends the fetch.
        mIsListGetting = false;
    }

    @Override
    public int getListViewFirstVisible() {
        return mListViewRecordingList.getFirstVisiblePosition();
    }

    @Override
    public int getListViewLastVisible() {
        return mListViewRecordingList.getLastVisiblePosition();
    }
    
    private void makeDelRequestData(){
        try {
                // Splits the rows in one pass: selected dates go into deleteList for the request,
                // and the rest into newJArray.
                JSONArray deleteList = new JSONArray();
                JSONArray newJArray = new JSONArray();
            for(RecordingItem item : mListRecordingItem){
                if(item.isSelected()){
                    JSONObject deleteDate = new JSONObject();
                    HmdectLog.d("[HDCAM] Recording List delete date: "+item.getDateFolderName());
                    deleteDate.put("recordDate", item.getDateFolderName());
                    deleteList.put(deleteDate);
                    mRefleshViewListCount--;//削除実行時に前の位置のリストを再取得しないようにカウントダウン
                }else{
                    JSONObject newDate = new JSONObject();
                    newDate.put("recordDate", item.getDateFolderName());
                    newJArray.put(newDate);
                }
            }
                mRequestData.mRecordListAtDateDel.put("deleteList", deleteList);
                // The remaining dates replace the cached response's "Recoding" array, so a later
                // refleshViewReal draws the list without the deleted dates. A response without
                // "data" lands in the catch.
                mResponseData.mRecordListDateGet.getJSONObject("data")
                                                .put("Recoding", newJArray);
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,"HTTP Request error. : RecordingList(Date) "
                        + "Individual Delete.");
        }
    }

    private void firstGetRecList(){
        try{
            showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
            // Resets position and count so the paging threshold is measured from zero after the
            // reload.
            mRefleshViewListPos = DISP_FIRST_POS;
            mRefleshViewListCount = 0;
            mIsRefreshing = true;
            mRequestData.mRecordListDateGet.put("isReflesh", true);
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    
    private void doCancelRecordingDateListDelete() {
        // Restores the normal action bar and leaves delete mode before telling the model to cancel
        // the delete.
        setActionBarHDCameraRecordingList();
        setModeToDefault();
        mRefleshViewListPos = DISP_FIRST_POS;//削除キャンセル時も初期位置に戻す
        vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_CANCEL_DATE_LIST);
    }
    
    private void doCancelRecordingDateListGet() {
        // Sends only the cancel that matches the pending fetch; if no fetch is flagged, no cancel
        // is sent and only the position is adjusted.
        if(mIsRecordingPlay){
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_CANCEL_LIST);
            mIsRecordingPlay = false;
        }else if(mIsRefreshing || mIsListGetting){
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_CANCEL_DATE_LIST);
            mIsRefreshing = false;
            mIsListGetting = false;
        }
        //位置を一つ戻し、カウントをリセットして次のスクロールで再取得できるようにする
        if(mRefleshViewListPos != DISP_FIRST_POS){
            mRefleshViewListPos --;
            mRefleshViewListCount = DISP_FIRST_POS;
        }
    }

    @Override
    public void setUpdateBtnEnableByItemState(){
        // A disabled button also loses its click listener, so a late click cannot start a refresh
        // or a delete.
        if(isSelectItemToDelete()){
            mUpdate.setEnabled(true);
            mUpdate.setOnClickListener(this);
        }else{
            mUpdate.setEnabled(false);
            mUpdate.setOnClickListener(null);
        }
    }
    
    /**
     * Default mode always allows the button; delete mode allows it once any row is selected.
     */
    private boolean isSelectItemToDelete() {
        boolean result = false;
        if(mIsDeleteMode){
            for(RecordingItem item : mListRecordingItem){
                if(item.isSelected()){
                    result = true;
                    break;
                }
            }
        }else{
            result = true;
        }
        return result;
    }
}
