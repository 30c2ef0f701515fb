/*
 * Shows the recording files of an HD camera in a paged ListView and lets the user refresh, play,
 * and delete one, several or all of them. Requests are handed to vm through softKeyPress, with
 * their payloads first placed in mRequestData. Replies arrive in mResponseData.mRecordListGet, and
 * refleshViewReal rebuilds the adapter from that reply. The flags mIsListGetting, mIsRefreshing,
 * mIsRecordingPlay and mIsDeleteMode tie these steps together: they decide whether a rebuild
 * appends or starts over, and whether it happens on resume. Paging starts from onScroll when the
 * last row comes into view, and createList converts only the entries not yet shown.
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

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListAdapter.RecordingItem;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as its own listener for the refresh button, list taps, long presses, dialog
 * keys and scrolling, so every callback reads and changes the same fields.
 */
public class HdcamRecordingListActivity extends BaseHdcamActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DialogInterface.OnKeyListener, AbsListView.OnScrollListener {
    /**
     * Page-fetch threshold used in onScroll: another page is requested only if the list grew by at
     * least this many rows since the last fetch. For example, with a count of 0 and 100 rows, a
     * fetch starts; if that gives 150 rows, 150 - 100 = 50, so no further fetch.
     */
    private static final int GET_ONE_TIME_REC_FILE_NUM = 100;
    /**
     * Row index that scrolling returns to after a refresh, a cancel or a delete cancel.
     */
    private static final int DISP_FIRST_POS = 0;

    private ListView mRecordingListView = null;
    private Button mUpdate = null;
    private HdcamRecordingListAdapter mAdapter;
    /**
     * Set when a playback request starts, so onResume rebuilds the list on return and then clears
     * it.
     */
    private boolean mIsRecordingPlay;
    private boolean mIsDeleteMode;
    /**
     * Long-pressed row kept until the confirmation dialog answers, because the answer arrives in a
     * separate callback.
     */
    private int mDeleteOnePos;
    /**
     * First visible row, tracked in onScroll and restored with setSelection after each rebuild.
     */
    private int mRefleshViewListPos;
    private boolean mIsRefreshing;
    /**
     * True while an extra page is requested. It blocks further paging in onScroll and makes
     * createList append to the current list. It is cleared at the end of refleshViewReal or on
     * cancel.
     */
    private boolean mIsListGetting;
    /**
     * Row count when the last page fetch started; sendRequestDelete lowers it by one for each
     * deleted row.
     */
    private int mRefleshViewListCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HmdectLog.i("[HD_CAMERA_LOG]onCreate");
        super.onCreate(savedInstanceState);
        setActionBarHDCameraRecordingList();
        setContentView(R.layout.hdcam_recording_list);
        mRecordingListView = (ListView) findViewById(R.id.hdcam_lv_day);
        mUpdate = (Button) findViewById(R.id.hdcam_recording_list_update_button);
        mUpdate.setOnClickListener(this);
        mRecordingListView.setOnItemClickListener(this);
        mRecordingListView.setOnItemLongClickListener(this);
        mRecordingListView.setOnScrollListener(this);
        // Adds this activity to the collection that vm.getListRecordActivity returns.
        vm.getListRecordActivity().add(this);

        mIsDeleteMode = false;
        mIsRecordingPlay = false;
        mRefleshViewListPos = DISP_FIRST_POS;
        mIsRefreshing = false;
        mIsListGetting = false;

        // Builds the list from whatever reply is already held; with no usable rows it sends a
        // request instead.
        refleshViewReal();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        HmdectLog.i("[HD_CAMERA_LOG]onResume");
        super.onResume();
        // Rebuilds after returning from playback, or when a fetch or refresh was pending.
        // mIsListGetting is not cleared here because refleshViewReal clears it once it builds the
        // list.
        if (mIsRecordingPlay || mIsListGetting || mIsRefreshing) {
            refleshViewReal();
        }
        mIsRecordingPlay = false;
        mIsRefreshing = false;
    }

    private void setModeToDefault() {
        mIsDeleteMode = false;
        // The adapter must already exist, so these mode switches are only safe after
        // refleshViewReal has created it.
        mAdapter.selectDispMode(mIsDeleteMode, mIsListGetting);
        setActionBarHDCameraRecordingList();
        mUpdate.setText(R.string.refresh);
        mUpdate.setEnabled(true);
    }

    private void setModeToSelectDeleteItem() {
        mIsDeleteMode = true;
        mAdapter.selectDispMode(mIsDeleteMode, mIsListGetting);
        setActionBarHdCamRecordingListDeleteSelectedItem();
        mUpdate.setText(R.string.ok);
        // In delete mode the OK button is enabled only while at least one row is selected.
        setUpdateBtnEnableByItemState();
    }

    // Button.
    @Override
    public void onClick(View v) {
        HmdectLog.d("[HD_CAMERA_LOG]onClick : view = " + v.getId());

        switch (v.getId()) {
        case R.id.hdcam_recording_list_update_button:
            // Outside delete mode the button reloads the list from the top; in delete mode it
            // confirms deletion of the selected rows.
            if (mIsDeleteMode == false) {
                firstGetRecList();
            } else {
                showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
                sendRequestDelete();
            }
            break;

        // These labels compare the view id with dialog IDs, so this handler also serves views
        // carrying those ids. The view is disabled first so the cancel is sent only once.
        case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
            v.setEnabled(false);
            doCancelRecordingListDelete();
            break;
        case CameraDialog.HDCAM_CANCEL_PROGRESS_GET:
            v.setEnabled(false);
            doCancelRecordingListGet();
            break;
        default:
            break;
        }
    }

    // Dialog Button.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HmdectLog.d("[HD_CAMERA_LOG]onClick(DialogInterface)");

        // The action depends on which dialog is showing; with none, the click is ignored.
        if (mCameraDialog == null) {
            return;
        }
        switch (mCameraDialog.getDialogId()) {
        case CameraDialog.HDCAM_SD_FAIL_READ:
            vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_FINISH);
            break;
        // For dialog ID 13, any button except the negative one deletes everything through
        // sendRequestDeleteFolderDateRecord.
        case 13:
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                sendRequestDeleteFolderDateRecord();
            }
            break;
        // For dialog ID 19, a non-negative answer marks the long-pressed row through setDeleteOne
        // and then sends the same delete as a multi-row selection.
        case 19:
            if (which != DialogInterface.BUTTON_NEGATIVE) {
                showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE);
                mAdapter.setDeleteOne(mDeleteOnePos);
                sendRequestDelete();
            }
            break;
        // Retries playback with the file path still held in mRequestData from the last tap.
        case CameraDialog.HDCAM_STREAMMING_ERROR: {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY);
            }
            break;
        }
        default:
            break;
        }
    }

    // ListView.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.d("[HD_CAMERA_LOG]onItemClick");
        // Taps start playback only outside delete mode and once list data exists.
        if (isClickEvent() && !mIsDeleteMode && mAdapter.getListData() != null) {
            HdcamRecordingListAdapter.RecordingItem selectData = mAdapter.getListData().get(position);
            HmdectLog.d("[HDCAM] select data RecTypeName = " + selectData.getRecTypeName() + " , RecTime"
                    + selectData.getRecTimeForJson() + " , StartTime = " + selectData.getStartTimeForJson());
            try {
                // Fills the playback reply object and the play request before sending. The request
                // key is "filepath", while the list reply uses "filePath".
                mResponseData.mRecordingPlay.put("recordStatus", selectData.getRecType());
                mResponseData.mRecordingPlay.put("recordDate", selectData.getStartTimeForJson());
                mResponseData.mRecordingPlay.put("recordTime", selectData.getRecTimeForJson());
                mResponseData.mRecordingPlay.put("filepath", selectData.getFilePath());
                mRequestData.mHdcamRecordPlay.put("filepath", selectData.getFilePath());
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY);
            } catch (JSONException e) {
                e.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : RecordingPlay Disp Error");
            }

            // Set even when filling the JSON failed, so onResume still rebuilds the list.
            mIsRecordingPlay = true;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.d("[HD_CAMERA_LOG]onItemLongClick");

        // Ignored in delete mode; otherwise the row is remembered and a confirmation dialog is
        // shown.
        if (!mIsDeleteMode) {
            mDeleteOnePos = position;
            showDialogFragment(CameraDialog.CONTENT_DELETED);
        }

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        HmdectLog.d("[HD_CAMERA_LOG]onKey(DialogInterface)");
        // Acts only on key release. Returning false keeps the dialog's default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (mCameraDialog == null) {
            return false;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            switch (mCameraDialog.getDialogId()) {
            case CameraDialog.HDCAM_SD_FAIL_READ:
                vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_FINISH);
                break;
            case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
                doCancelRecordingListDelete();
                // Disables the dialog's positive button after cancelling so a second cancel cannot
                // be sent.
                disableCancelButtonInDialog();
                break;
            case CameraDialog.HDCAM_CANCEL_PROGRESS_GET:
                doCancelRecordingListGet();
                disableCancelButtonInDialog();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        return false;
    }

    // Hardware keys.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        HmdectLog.d("[HD_CAMERA_LOG]onKeyUp : keyCode = " + keyCode + " , event = " + event);

        // When isClickEvent is false the key is swallowed and false is returned.
        if (isClickEvent()) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back in delete mode leaves delete mode instead of closing the screen.
                if (mIsDeleteMode) {
                    setModeToDefault();
                } else {
                    ret = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
            }
        }

        return ret;
    }

    // Option menu.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        HmdectLog.d("[HD_CAMERA_LOG]onPrepareOptionsMenu");

        // Both delete actions are always visible but enabled only when at least one row is loaded.
        menu.findItem(R.id.action_hdcam_delete_all_recording_list).setVisible(true);
        menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setVisible(true);

        if (mAdapter == null || mAdapter.getListData() == null || mAdapter.getListData().size() == 0) {
            menu.findItem(R.id.action_hdcam_delete_all_recording_list).setEnabled(false);
            menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setEnabled(false);
        } else {
            menu.findItem(R.id.action_hdcam_delete_all_recording_list).setEnabled(true);
            menu.findItem(R.id.action_hdcam_delete_selected_item_recording_list).setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        HmdectLog.d("[HD_CAMERA_LOG]onOptionsItemSelected : item = " + item.getItemId());

        switch (item.getItemId()) {
        case R.id.action_hdcam_delete_all_recording_list:
            showDialogFragment(CameraDialog.REC_LIST_DEL_ALL);
            break;
        case R.id.action_hdcam_delete_selected_item_recording_list:
            setModeToSelectDeleteItem();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    @Override
    public void onScrollStateChanged(AbsListView s, int arg1) {
    }

    @Override
    public void onScroll(AbsListView s, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // While a page is being fetched, the position is not tracked and no second fetch
            // starts.
            if (mIsListGetting) {
                return;
            }
            mRefleshViewListPos = firstVisibleItem;
            // Continues only if the list is scrolled off the top and its last row is visible. For
            // example, first 90 + visible 10 == total 100 continues. A list that fits on screen
            // (first row 0) never pages.
            if ((firstVisibleItem == 0) || (totalItemCount == 0) || (totalItemCount != (firstVisibleItem + visibleItemCount))) {
                return;
            }
            // Fetch the next page once the end of the list is reached
            if ((totalItemCount - mRefleshViewListCount) >= GET_ONE_TIME_REC_FILE_NUM) {
                HmdectLog.d("[HD_CAMERA_LOG]onScroll : add List get start.");
                showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
                // isReflesh false asks for a continuation rather than a reload from the start.
                mRequestData.mRecordListGet.put("isReflesh", false);
                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_LIST);
                mIsListGetting = true;
                mRefleshViewListCount = totalItemCount;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : RecordingList(File) Scroll");
        }
    }

    // Refresh View.
    @Override
    public void refleshViewReal() {
        HmdectLog.d("[HD_CAMERA_LOG]refleshViewReal");

        removeDialog();

        try {
            JSONArray itemArray = null;
            // A missing reply or a missing data object gives an empty array, which requests the
            // date list. Data without a "Recoding" array gives null, which shows a wait dialog and
            // requests the list display. Only rows present lead on to building the adapter.
            if (mResponseData.mRecordListGet != null && mResponseData.mRecordListGet.optJSONObject("data") != null) {
                itemArray = mResponseData.mRecordListGet.getJSONObject("data").optJSONArray("Recoding");
            } else {
                itemArray = new JSONArray();
            }

            if (itemArray == null) {
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_DISP);
                return;
            } else if (itemArray.length() == 0) {
                vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                return;
            } else {
                mRecordingListView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "Recording List(File) Disp Error.");
        }

        // A new adapter is built every time. When paging, createList reuses the old adapter's list
        // object and appends to it.
        mAdapter = new HdcamRecordingListAdapter(this, createList());
        mRecordingListView.setAdapter(mAdapter);
        // Delete mode survives only a paged fetch; any other rebuild returns to default mode.
        if (mIsListGetting && mIsDeleteMode) {
            setModeToSelectDeleteItem();
        } else {
            setModeToDefault();
        }
        mAdapter.notifyDataSetChanged();
        mRecordingListView.setSelection(mRefleshViewListPos);

        // Cleared last because createList, called above, needs it to decide between appending and
        // starting over.
        mIsListGetting = false;
    }

    private List<RecordingItem> createList() {
        HmdectLog.d("[HD_CAMERA_LOG]createList");

        List<RecordingItem> listData;

        // Paging appends to the adapter's existing list; otherwise a new list is filled from index
        // 0.
        if (mIsListGetting) {
            listData = mAdapter.getListData();
        } else {
            listData = new ArrayList<RecordingItem>();
        }

        try {
            JSONObject jObj = mResponseData.mRecordListGet.optJSONObject("data");
            if (jObj == null) {
                throw new JSONException("Recording File List get Error.");
            }

            JSONArray itemArray = jObj.getJSONArray("Recoding");
            // Starting at listData.size() converts only entries not yet shown, so the reply array
            // must still hold the earlier entries in the same order. For example, 100 shown rows
            // and 150 entries convert indices 100 to 149.
            for (int i = listData.size(); i < itemArray.length(); i++) {
                RecordingItem data = new RecordingItem();
                // A missing recordStatus becomes -1, which getRecTypeNameByRecType maps to the
                // sensor label.
                if (itemArray.optJSONObject(i).has("recordStatus")) {
                    int recordStatus = itemArray.optJSONObject(i).getInt("recordStatus");
                    data.setRecType(recordStatus);
                    data.setRecTypeName(getRecTypeNameByRecType(recordStatus));
                } else {
                    data.setRecType(-1);
                    data.setRecTypeName(getRecTypeNameByRecType(-1));
                }
                // getString and getInt throw when a key is missing, which stops the loop; rows
                // added before that point are kept.
                String recordDate = itemArray.optJSONObject(i).getString("recordDate");
                data.setStartTimeForJson(recordDate);
                int recordTime = itemArray.optJSONObject(i).getInt("recordTime");
                data.setRecTimeForJson(recordTime);
                String filePath = itemArray.optJSONObject(i).getString("filePath");
                data.setFilePath(filePath);
                data.setDeleteMode(mIsDeleteMode);
                // isAudioEnable is optional; when it is absent, setSoundOn is not called.
                if (itemArray.getJSONObject(i).has("isAudioEnable")) {
                    boolean isSoundOn = itemArray.getJSONObject(i).optBoolean("isAudioEnable");
                    data.setSoundOn(isSoundOn);
                }
                listData.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "Recording List(File) Disp Error.");
        }

        return listData;
    }

    /**
     * Types 1 to 5 map to their labels; every other value, including -1, gets the sensor label.
     */
    private String getRecTypeNameByRecType(int recType) {
        String recTypeName;

        switch (recType) {
        case 1:
            recTypeName = getString(R.string.mode_manual);
            break;
        case 2:
            recTypeName = getString(R.string.setting_schedule);
            break;
        case 3:
            recTypeName = getString(R.string.hdcam_message_hdcam_alert_motion);
            break;
        case 4:
            recTypeName = getString(R.string.hdcam_message_hdcam_alert_temperature);
            break;
        case 5:
            recTypeName = getString(R.string.hdcam_message_hdcam_alert_sound);
            break;
        default:
            recTypeName = getString(R.string.sensor);
            break;
        }

        return recTypeName;
    }

    /**
     * Splits the current rows into selected rows to delete and the rows that are kept.
     */
    private void sendRequestDelete() {
        try {
            // Create deleteList
            JSONArray deleteList = new JSONArray();
            JSONArray newJArray = new JSONArray();

            for (RecordingItem item : mAdapter.getListData()) {
                if (item.isSelected()) {
                    JSONObject deleteData = new JSONObject();
                    HmdectLog
                            .d("[HDCAM] Recording List delete File: " + item.getRecTypeName() + " , " + item.getStartTime()
                                    + " , " + item.getRecTimeForJson());
                    deleteData.put("recordStatus", item.getRecType());
                    deleteData.put("recordDate", item.getStartTimeForJson());
                    deleteData.put("recordTime", item.getRecTimeForJson());
                    deleteList.put(deleteData);
                    // Lowering the count keeps the paging threshold in onScroll relative to the
                    // rows that remain.
                    mRefleshViewListCount--;
                } else {
                    JSONObject newData = new JSONObject();
                    newData.put("recordStatus", item.getRecType());
                    newData.put("recordDate", item.getStartTimeForJson());
                    newData.put("recordTime", item.getRecTimeForJson());
                    newData.put("filePath", item.getFilePath());
                    newJArray.put(newData);
                }

            }

            // All Delete
            if (deleteList.length() == mAdapter.getListData().size()) {
                sendRequestDeleteFolderDateRecord();
                return;
            }

            // Replaces the cached reply with the kept rows before the request, so a later
            // refleshViewReal shows only those rows.
            mResponseData.mRecordListGet.getJSONObject("data").put("Recoding", newJArray);

            mRequestData.mRecordFileDel.put("deleteList", deleteList);

            // Request VM to set deleteData.
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_SELECT_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request error. : RecordingList(File) Individual Delete.");
        }

    }

    @Override
    public int getListViewFirstVisible() {
        return mRecordingListView.getFirstVisiblePosition();
    }

    @Override
    public int getListViewLastVisible() {
        return mRecordingListView.getLastVisiblePosition();
    }

    /**
     * Reloads from the top. Position and count are reset, and mIsRefreshing makes onResume rebuild
     * the list.
     */
    public void firstGetRecList() {
        try {
            showDialogFragment(CameraDialog.HDCAM_CANCEL_PROGRESS_GET);
            mRefleshViewListPos = DISP_FIRST_POS;
            mRefleshViewListCount = 0;
            mIsRefreshing = true;
            mRequestData.mRecordListGet.put("isReflesh", true);
            vm.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doCancelRecordingListGet() {
        HmdectLog.d("[HDCAM] doCancelRecordingListGet()");

        vm.softKeyPress(VIEW_ITEM.HDCAM_REC_CANCEL_LIST);
        // Unless already at the top, the restored position moves back one row and the page count
        // resets to 0.
        if (mRefleshViewListPos != DISP_FIRST_POS) {
            mRefleshViewListPos--;
            mRefleshViewListCount = 0;
        }
        // Allows paging again after the cancel.
        mIsListGetting = false;
    }

    private void doCancelRecordingListDelete() {
        HmdectLog.d("[HDCAM] doCancelRecordingListDelete()");

        setActionBarHDCameraRecordingList();
        setModeToDefault();
        // After a delete cancel the list returns to its top row.
        mRefleshViewListPos = DISP_FIRST_POS;
        vm.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_CANCEL_LIST);
    }

    private void disableCancelButtonInDialog() {
        // Does nothing when no dialog window is showing.
        if (mCameraDialog == null || mCameraDialog.getDialog() == null) {
            return;
        }
        switch (mCameraDialog.getDialogId()) {
        case CameraDialog.HDCAM_CANCEL_PROGRESS_GET:
        case CameraDialog.HDCAM_CANCEL_PROGRESS_DELETE:
            ((AlertDialog) mCameraDialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            break;
        default:
            break;
        }
    }

    @Override
    public void setUpdateBtnEnableByItemState() {
        if (isSelectItemToDelete()) {
            mUpdate.setEnabled(true);
            // The listener is detached when disabled and attached again when enabled.
            mUpdate.setOnClickListener(this);
        } else {
            mUpdate.setEnabled(false);
            mUpdate.setOnClickListener(null);
        }
    }

    private boolean isSelectItemToDelete() {
        // Outside delete mode the result is always true, so the button stays enabled.
        boolean result = true;
        if (mIsDeleteMode == true) {
            result = false;
            for (RecordingItem item : mAdapter.getListData()) {
                if (item.isSelected() == true) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
