/*
 * Shows the recording list held in mResponseData.mRecordListGet under data.recordList and lets the
 * user refresh, sort, page, delete and download recordings. Each user action writes parameters
 * into the mRequestData JSON objects and then sends a VIEW_ITEM key through vm.softKeyPress.
 * refleshViewReal redraws the screen from the cached response and builds a fresh
 * RecordingListAdapter from createList. In delete mode the update button becomes a confirm button
 * and rows show checkboxes. makeDelRequestData then turns the checked rows into a deleteList and
 * drops them from the cached list. Scrolling to the bottom asks for another page once at least 100
 * rows have arrived since the last request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.RecordingListAdapter.ListData;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordingListActivity extends BaseCameraActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogInterface.OnKeyListener,
        AbsListView.OnScrollListener {

    /**
     * Minimum free space in the public Movies directory before a download may start:
     * 30*2*1024*1024 = 62,914,560 bytes (60 MiB).
     */
    public static final int FREE_SPACE = 30*2*1024*1024;
    
    /**
     * Sort keys, in the same order as the labels in showDialogFragmentSort. The dialog's checked
     * position plus one gives the key, so position 0 (recording time) becomes 1.
     */
    public static final int SORT_REC_TIME = 1;
    public static final int SORT_CAMERA_NAME = 2;
    public static final int SORT_REC_DURATION = 3;
    
    /**
     * The adapter compares a row's recType with RECORDING_SOUND_OFF, so a recType of 0 shows no
     * record-status icon.
     */
    public static final int RECORDING_SOUND_OFF = 0;
    public static final int RECORDING_SOUND_ON = 1;
    
    private ListView mListView = null;
    private TextView mNoItemTxt = null;
    private Button mUpdate = null;

    RecordingListAdapter mAdapater;
    
    /**
     * Row position from the last long press; the delete confirmation in dialog case 19 marks this
     * row.
     */
    private int mDeleteOnePos;
    private boolean mIsDeleteMode;
    /**
     * Set when a download is started from a row; onResume redraws the list once and clears it.
     */
    private boolean mIsRecordingPlay;
    
    /**
     * True while a next-page request is pending, so onScroll neither moves the saved position nor
     * sends a second request; refleshViewReal clears it after drawing a non-empty list.
     */
    private boolean mIsListGetting;
    /**
     * Row total when the last page was requested, lowered by one for each deleted row. Example:
     * with a value of 100, a list of 200 rows is 100 further on and triggers the next request.
     */
    private int mRefleshViewListCount;
    /**
     * First visible row, restored with setSelection after each redraw; firstGetRecList and dialog
     * case 27 reset it to 0.
     */
    private int mRefleshViewListPos;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarRecordingList();
        setContentView(R.layout.common_camera_list);

        mListView = (ListView)findViewById(R.id.common_camera_list_view);
        mNoItemTxt = (TextView) findViewById(R.id.camera_list_no_item_txt);
        mUpdate = (Button) findViewById(R.id.update_button);
        
        mUpdate.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        
        // Registers this activity in the view manager's list of recording activities.
        vm.getListRecordActivity().add(this);
    
        mIsDeleteMode = false;
        mIsRecordingPlay = false;
        
        mRefleshViewListPos = 0;
        mIsListGetting = false;
        // Draws whatever list is already cached; a new fetch only starts from the update button or
        // a sort choice.
        refleshViewReal();
        
        Window wnd = this.getWindow();
        wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws only after a download or playback started here; otherwise the list is left as it
        // is.
        if(mIsRecordingPlay == true){
            refleshViewReal();
        }
        mIsRecordingPlay = false;
    }
    
    @Override
    public void onClick(View view) {
        try {
            // When isClickEvent() returns false the tap is dropped.
            if (!isClickEvent())
                return;

            switch (view.getId()) {
                case R.id.update_button:
                    if (mIsDeleteMode == false) {
                        // The update button marks the request as a refresh and fetches again from
                        // the first page.
                        mRequestData.mRecordListGet.put("isReflesh", true);
                        firstGetRecList();
                    } else {
                        // If no row is checked, confirming just leaves delete mode without sending
                        // a request.
                        if (mAdapater.getListDeletePosition().contains(true) == false) {
                            mIsDeleteMode = false;
                            refleshViewReal();
                            return;
                        }
                        showDialogFragment(CameraDialog.REC_LIST_DELETING);

                        // Runs before the RECORDING_LIST_DELETE key press, so
                        // mRecordFileDel.deleteList already holds the checked IDs, and it also
                        // removes those rows from the cached list.
                        makeDelRequestData();

                        vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DELETE);

                        mIsDeleteMode = false;
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The result of isClickEvent() is not checked here, so dialog buttons are never dropped.
        isClickEvent();
        try {
            switch (mCameraDialog.getDialogId()) {
                // Deletes the checked rows whichever button was pressed.
                case 12:
                    showDialogFragment(CameraDialog.REC_LIST_DELETING);
                    makeDelRequestData();
                    vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DELETE);

                    mIsDeleteMode = false;
                    break;
                case 13:
                    if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
                        showDialogFragment(CameraDialog.REC_LIST_DELETING);
                        // Delete-all sends no deleteList; only the key press is made.
                        vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DELETE_ALL);

                        mIsDeleteMode = false;
                    }
                    break;
                case 25:
                    // Example: checked position 2 with the positive button gives sortKey 3 and
                    // sortKind 2. A button other than positive or negative keeps the previous
                    // sortKind.
                    mRequestData.mRecordListGet.put("sortKey", mCameraDialog.getCheckedPos() + 1);
                    
                    mRequestData.mRecordListGet.put("isReflesh", false);
                    
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        mRequestData.mRecordListGet.put("sortKind", 2);
                    } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                        mRequestData.mRecordListGet.put("sortKind", 1);
                    }

                    // The chosen key and kind are saved to settings before the list is fetched
                    // again. getInt throws when sortKind was never set, and that exception is
                    // caught below.
                    SecuritySettingsUtility.setInt(getContentResolver(),
                            "recording_list_sort_key",
                            mRequestData.mRecordListGet.getInt("sortKey"));
                    SecuritySettingsUtility.setInt(getContentResolver(),
                            "recording_list_sort_type",
                            mRequestData.mRecordListGet.getInt("sortKind"));

                    firstGetRecList();

                    break;
                case 19:
                    if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
                        showDialogFragment(CameraDialog.REC_LIST_DELETING);
                        // Marks the long-pressed row, so makeDelRequestData sends only that
                        // recording's ID.
                        mAdapater.setDeleteOne(mDeleteOnePos);

                        makeDelRequestData();
                        vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DELETE);
                    }
                    break;
                case 18:
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        // Reuses mRecordFileDownlord and mRecordingPlay as onItemClick left them.
                        showDialogFragmentDownloard();
                        vm.softKeyPress(VIEW_ITEM.RECORDING_DOWNLORD);
                    }
                    break;
                case 16:
                    if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                        showDialogFragment(CameraDialog.PLEASE_WAIT);
                    }
                    break;
                case 27:
                    showDialogFragment(CameraDialog.PLEASE_WAIT);

                    mRefleshViewListPos = 0;
                    break;
                case 28:
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    if (mRefleshViewListPos != 0) {
                        mRefleshViewListPos--;//ひとつ前のIDを設定する
                        mRefleshViewListCount = 0;
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isClickEvent()) {
            // mkdir creates only the last directory level.
            File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }

            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getFreeSpace() < FREE_SPACE) {
                showDialogFragment(CameraDialog.MEMORY_NOT_ENOUGH);
            } else {
                try {
                    JSONArray jArray = mResponseData.mRecordListGet.getJSONObject("data").getJSONArray(
                            "recordList");
                    // The position matches the JSON index because createList builds one row per
                    // recordList entry, in the same order.
                    int recID = jArray.getJSONObject(position).getInt("recordID");
                    mRequestData.mRecordFileDownlord.put("recordID", recID);

                    /* for dialog */
                    mResponseData.mRecordingPlay = jArray.getJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showDialogFragmentDownloard();
                // Even if the JSON read fails, the dialog and the key press still go ahead.
                vm.softKeyPress(VIEW_ITEM.RECORDING_DOWNLORD);
              //再生中にデータを更新する
                mIsRecordingPlay = true;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also run for this touch.
        mDeleteOnePos = position;
        showDialogFragment(CameraDialog.CONTENT_DELETED);

        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts to the down event of the back key while dialogs 16, 27 or 28 are shown. It
        // returns false, so the dialog's own key handling still runs.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    switch (mCameraDialog.getDialogId()) {
                        case 16:
                            showDialogFragment(CameraDialog.PLEASE_WAIT);
                            break;
                        case 27:
                        case 28:
                            showDialogFragment(CameraDialog.PLEASE_WAIT);
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // When isClickEvent() is false, every key is reported as unhandled without reaching the
        // superclass.
        if (isClickEvent()){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // In delete mode, back leaves delete mode and redraws instead of closing the
                    // activity.
                    if(mIsDeleteMode){
                        mIsDeleteMode = false;
                        refleshViewReal();
                    }else{
                        ret = super.onKeyDown(keyCode, event);
                    }
                    break;
                default:
                    ret = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sort).setVisible(true);
        menu.findItem(R.id.action_erase_all_messages).setVisible(true);
        menu.findItem(R.id.action_erase_selected_items).setVisible(true);

        try {
            // optJSONArray gives null when recordList is missing or not an array, and a missing
            // data object throws. In both cases all three items stay visible but disabled.
            JSONArray jArray = mResponseData.mRecordListGet.getJSONObject("data").optJSONArray(
                    "recordList");
            if (jArray == null || jArray.length() == 0) {
                menu.findItem(R.id.action_sort).setEnabled(false);
                menu.findItem(R.id.action_erase_all_messages).setEnabled(false);
                menu.findItem(R.id.action_erase_selected_items).setEnabled(false);
            } else {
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

        boolean c = true;

        switch (item.getItemId()) {
            case R.id.action_sort:
                showDialogFragmentSort();
                break;
            case R.id.action_erase_all_messages:
                showDialogFragment(CameraDialog.REC_LIST_DEL_ALL);
                break;
            case R.id.action_erase_selected_items:
                // Only sets the flag; the redraw builds rows with setDeleteMode(true), so
                // checkboxes appear.
                mIsDeleteMode = true;
                refleshViewReal();
                break;
            default:
                c = super.onOptionsItemSelected(item);
                break;
        }
        return c;
    }

    @Override
    public void refleshViewReal() {
        // Closes any open dialog first, such as a waiting dialog shown when a request was sent.
        removeDialog();

        if (mIsDeleteMode == false) {
            setActionBarVisible(true, false);
            setActionBarTitle(R.string.recording_list);
            mUpdate.setText(getString(R.string.refresh));
        } else {
            setActionBarVisible(false, false);
            setActionBarTitle(R.string.erase_selected_items);
            mUpdate.setText(getString(R.string.ok));
        }

        try {
            JSONArray jArray = mResponseData.mRecordListGet.getJSONObject("data").optJSONArray(
                    "recordList");
            // With an empty list it returns early, so neither the adapter nor mIsListGetting is
            // touched.
            if (jArray == null || jArray.length() == 0) {
                mListView.setVisibility(View.INVISIBLE);
                mNoItemTxt.setVisibility(View.VISIBLE);
                return;
            }else{
                mListView.setVisibility(View.VISIBLE);
                mNoItemTxt.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is built on every redraw, so checkbox marks from an earlier adapter are
        // lost.
        mAdapater = new RecordingListAdapter(this, createList());
        mListView.setAdapter(mAdapater);
        mAdapater.notifyDataSetChanged();
        mListView.setSelection(mRefleshViewListPos);
        mIsListGetting = false;
    }

    /**
     * Builds one display row per recordList entry. A JSONException stops the loop and returns the
     * rows built so far.
     */
    private List<ListData> createList() {
        List<ListData> ret = new ArrayList<ListData>();
        try {
            JSONArray jArray = mResponseData.mRecordListGet.getJSONObject("data").getJSONArray(
                    "recordList");
            ListData listData;
            for (int i = 0; i < jArray.length(); i++) {
                listData = new ListData();

                String mainTxt = "";

                // optInt gives 0 when deviceAreaNo is missing.
                int camID = jArray.getJSONObject(i).optInt("deviceAreaNo");
                // 31: no area assigned
                if (camID != 31) {
                    // With an area, the text becomes the location name, " : ", a line break and
                    // then the device name.
                    mainTxt = mSecurityModelInterface.getLocationName(camID) + " : " + "\n";
                }
                mainTxt += getDeviceName(jArray.getJSONObject(i));
                listData.setCameraName(mainTxt);

                String date = jArray.getJSONObject(i).getString("recordDate");
                String startDate = changeTimeFormat(jArray.getJSONObject(i), date);
                listData.setStartTime(startDate);

                int recType = jArray.getJSONObject(i).getInt("recordStatus");
                listData.setRecType(recType);

                // Splits recordTime by 60 into two zero-padded fields: 125 becomes "02:05" and
                // 6000 becomes "100:00".
                int recTime = jArray.getJSONObject(i).getInt("recordTime");
                String rt = String.format("%1$02d", recTime / 60) + ":"
                        + String.format("%1$02d", recTime % 60);
                listData.setRecTime(rt);

                listData.setDeleteMode(mIsDeleteMode);
                
                // Without isAudioRec the row keeps the ListData default of sound on.
                if (jArray.getJSONObject(i).has("isAudioRec")) {
                    boolean isSoundOn = jArray.getJSONObject(i).optBoolean("isAudioRec");
                    listData.setSoundOn(isSoundOn);
                }
                ret.add(listData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Requires that mAdapater was built from the current recordList, so checkbox index i is
     * recordList entry i. Example: with five rows and rows 1 and 3 checked, deleteList holds those
     * two recordIDs and the cached list keeps rows 0, 2 and 4.
     */
    private void makeDelRequestData() {
        try {
            JSONArray jArray = mResponseData.mRecordListGet.getJSONObject("data").getJSONArray(
                    "recordList");
            List<Boolean> delList = mAdapater.getListDeletePosition();

            JSONArray id = new JSONArray();
            JSONArray newJArray = new JSONArray();
            for (int i = 0; i < jArray.length(); i++) {
                if (delList.get(i) == true) {
                    id.put(jArray.getJSONObject(i).getInt("recordID"));
                    // Keeps the paging threshold in onScroll lined up with the shorter list.
                    mRefleshViewListCount--;
                } else {
                    newJArray.put(jArray.get(i));
                }
            }
            mRequestData.mRecordFileDel.put("deleteList", id);

            // Replaces the cached list, so the next redraw no longer shows the deleted rows
            // without a new fetch.
            mResponseData.mRecordListGet.getJSONObject("data").put("recordList", newJArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showDialogFragmentDownloard() {
        removeDialog();
        mCameraDialog = CameraDialog.newInstance();
        // optInt gives 0 when fileSize is missing; the value is passed to the dialog as "max".
        int max = mResponseData.mRecordingPlay.optInt("fileSize");
        Bundle b = new Bundle();
        b.putInt("max", max);
        mCameraDialog.setArguments(b);
        mCameraDialog.setDialogId(CameraDialog.RETRIEVING);
        mCameraDialog.show(getFragmentManager(), "dialog16");
    }

    public void showDialogFragmentSort() {
        removeDialog();

        // Label order must match SORT_REC_TIME, SORT_CAMERA_NAME and SORT_REC_DURATION.
        String[] item_list = new String[] {
                getString(R.string.recording_time), getString(R.string.name_of_camra),
                getString(R.string.recording_duation),
        };
        
        mCameraDialog = CameraDialog.newInstance();
        // The stored sortKey minus one gives the checked position, or -1 when no sortKey has been
        // stored yet.
        mCameraDialog.setCheckedPos(mRequestData.mRecordListGet.optInt("sortKey") - 1);
        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.SORT_ALART_LOG);
        mCameraDialog.show(getFragmentManager(), "dialog");

    }

    @Override
    public void onScroll(AbsListView absListView, int visibleBegin, int visibleCount,
            int itemTotalCount) {
        try {
            if(mIsListGetting == false){
                mRefleshViewListPos = visibleBegin;

                // At the top of the list, or with no rows, no page is requested.
                if (visibleBegin == 0 || itemTotalCount == 0) {
                    return;
                }

                // load the next page once the end of the list is reached
                if (itemTotalCount == visibleBegin + visibleCount){
                    // Requests more only when at least 100 rows arrived since the last request.
                    // Example: 100 rows from 0 triggers; a total of 160 after a 100-row request
                    // gives 60 and stops paging.
                    if(itemTotalCount - mRefleshViewListCount >=100){
                        showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
                        mRequestData.mRecordListGet.put("isGetFirst", false);
                        mRequestData.mRecordListGet.put("isReflesh", false);
                        vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_AT_DATE_GET_KEEP);
                        mIsListGetting = true;
                        mRefleshViewListCount = itemTotalCount;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
    
    
    /**
     * Starts from the first page and resets the saved scroll position and paging count. isReflesh
     * is not set here; callers set it before calling.
     */
    public void firstGetRecList(){
        try {
            showDialogFragment(CameraDialog.REC_LIST_GET_WAITING);
            mRequestData.mRecordListGet.put("isGetFirst", true);
            vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_AT_DATE_GET_KEEP);
            mRefleshViewListPos=0;
            mRefleshViewListCount=0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
