/*
 * Loads the HD camera's smart-recording scenarios, offers a dialog of triggers to add, and checks
 * a scenario's days and times against the others before it is saved.
 * obtainJSONResponseToListScenario parses the camera's JSON reply into the shared
 * SmartRecordingMultiTriggerData singleton and opens or closes the add-trigger dialog depending on
 * whether the camera reported any scenarios. isTriggerConflict then reads the stored list from
 * that singleton, and onClick and onKey read it to leave the screen when it is empty. The nested
 * AlertFragmentDialog builds its list view and adapter into this activity's mTriggerListView and
 * mListAdapter fields, so the activity and the dialog share those fields. Clicks from every list
 * view built here go to this activity's onItemClick, and each list view's id is one of the
 * DIALOG_KIND constants.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.BaseHdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerRepeatSettingAdapter;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseSmartRecordingActivity is abstraction
 */
public abstract class BaseSmartRecordingActivity extends
        BaseHdcamActivity implements AdapterView.OnItemClickListener {
    /**
     * Assigned by AlertFragmentDialog.onCreateDialog each time the add-trigger dialog builds its
     * list, not by the activity itself.
     */
    private ItemsDialogAdapter mListAdapter;
    /**
     * Never assigned here; resizeListDialog reads its count for DIALOG_KIND_SELECT_NODE, so a
     * subclass must create it before that call.
     */
    protected ListView mNodeListView;
    /**
     * Set by AlertFragmentDialog.onCreateDialog; both resizeListDialog and the dialog's onStart
     * read its item count to decide whether to limit the dialog height.
     */
    protected ListView mTriggerListView;
    /**
     * Created anew on each adjustSelectRepeatDialog call.
     */
    protected ListView mRepeatListView;
    /**
     * These kinds also serve as list view ids, so onItemClick can compare parent.getId() against
     * them to tell which list was clicked.
     */
    protected static final int DIALOG_KIND_SELECT_NODE = 5;
    protected static final int DIALOG_KIND_SELECT_TRIGGER = 6;
    protected static final int DIALOG_KIND_REPEAT_SETTING = 10;
    /**
     * Non-null from showAddTriggerDialog until closeAddTriggerDialog; onClick and onKey act only
     * while it is set.
     */
    protected AlertFragmentDialog mAlertDialog;
    /**
     * A process-wide instance, so scenario lists written here are seen by every screen that reads
     * the same singleton.
     */
    protected SmartRecordingMultiTriggerData mSmartRecordingMultiTriggerData = SmartRecordingMultiTriggerData
            .getInstance();

    @Override
    public void refleshView() {
    }

    @Override
    public void setIns() {
    }

    @Override
    public void setDialog() {
    }

    @Override
    public void setToast() {
    }

    /**
     * A "scenarioList" with entries closes the add dialog and is parsed entry by entry. A missing
     * or empty array opens the add dialog instead. If "data" is absent, no dialog is touched, but
     * the stored list is still replaced with an empty one.
     */
    protected void obtainJSONResponseToListScenario(JSONObject responseJson) {
        try {
            List<SmartRecordingData> listSmartRecordingData = new ArrayList<SmartRecordingData>();
            JSONObject objData = responseJson.optJSONObject("data");
            if (objData != null) {
                JSONArray arrayScenarioList = objData.optJSONArray("scenarioList");
                if (arrayScenarioList != null && arrayScenarioList.length() > 0) {
                    HmdectLog.i("List scenario in Hdcam: " + arrayScenarioList.toString());
                    closeAddTriggerDialog();
                    for (int i = 0; i < arrayScenarioList.length(); i++) {
                        // A JSONException thrown partway through the loop skips the store below,
                        // so the previously saved list stays in place.
                        JSONObject jObj = arrayScenarioList.getJSONObject(i);
                        SmartRecordingData data = new SmartRecordingData(jObj);
                        listSmartRecordingData.add(data);
                    }
                 } else {
                    showAddTriggerDialog();
                }
            }
            // The list is replaced on every successful call, even with zero entries, so later
            // conflict checks see exactly what the camera last reported.
            mSmartRecordingMultiTriggerData.setListAllSmartRecordingScenarioAdded(listSmartRecordingData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Send http request to HDcamera
     * 
     * @param requestType request type
     * @param obj request Body
     */
    protected void requestJsonHdCamera(int requestType, JSONObject obj) {
        try {
            // The progress dialog is shown only if the request call returns without throwing; on
            // ExtDeviceNetworkException the error dialog appears instead.
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    requestType, obj);
            vm.showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
            e.printStackTrace();
        }
    }
    
    /**
     * Adjust popup list if it has more than five item
     * 
     * @param kind kind of dialog
     * @param ad dialog object
     */
    protected void resizeListDialog(int kind, AlertDialog ad) {
        // Any kind other than the three constants leaves the count at 0, so the dialog keeps its
        // default size.
        int listCount = 0;
        if (kind == DIALOG_KIND_SELECT_NODE) {
            listCount = mNodeListView.getCount();
        } else if (kind == DIALOG_KIND_SELECT_TRIGGER) {
            listCount = mTriggerListView.getCount();
        } else if (kind == DIALOG_KIND_REPEAT_SETTING) {
            listCount = mRepeatListView.getCount();
        }
        // With six or more rows the height is capped at three quarters of the screen, e.g. 1920 px
        // tall gives 1440 px; shorter lists keep the window's own height.
        if (listCount > 5) {
            // set size for dialog
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int dialogHeight = (int) (metrics.heightPixels * .75);
            WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
            lp.height = dialogHeight;
            ad.getWindow().setAttributes(lp);
        }
    }
    
    /**
     * Show Dialog to show available scenarios
     */
    protected void showAddTriggerDialog() {
        // A new dialog is created only when none is currently showing, so repeated empty responses
        // do not stack dialogs; this activity becomes the row click listener.
        if (mAlertDialog == null || mAlertDialog.getDialog() == null
                || !mAlertDialog.getDialog().isShowing()) {
        	mAlertDialog = new AlertFragmentDialog(R.string.select_trigger
                    , mSmartRecordingMultiTriggerData.getListSmartRecordingDataAvailable(), this);
        	mAlertDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Close available scenarios Dialog
     */
    protected void closeAddTriggerDialog() {
        // Clearing the field lets the next showAddTriggerDialog create a fresh dialog and stops
        // onClick and onKey from acting on a closed one.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }
    
    /**
     * adjustSelectRepeatDialog
     * 
     * @param adb AlertDialog.Builder object
     * @param repeat day of repeat
     */
    protected void adjustSelectRepeatDialog(AlertDialog.Builder adb, int repeat) {
        // The repeat list is rebuilt for every builder, with the given repeat value handed to the
        // adapter; its clicks arrive in onItemClick under id DIALOG_KIND_REPEAT_SETTING.
        mRepeatListView = new ListView(this);
        mRepeatListView
                .setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(
                        this, repeat));
        mRepeatListView.setOnItemClickListener(this);
        mRepeatListView.setId(DIALOG_KIND_REPEAT_SETTING);
        adb.setView(mRepeatListView);
    }
    
    /**
     * Check conflict of current scenario with another scenario
     * 
     * @param itemToCheck current scenario to check
     * @return true if conflict; otherwise false.
     */
    protected boolean isTriggerConflict(SmartRecordingData itemToCheck) {
        // An unchecked item never conflicts. For a checked item, each other checked scenario with
        // a different scenario number and the same kind is compared; the first one that shares a
        // day and overlaps in time shows the conflict dialog and ends the search, so later
        // conflicts are not reported.
        if (mSmartRecordingMultiTriggerData != null && itemToCheck.isChecked()) {
            for (SmartRecordingData availableItem : mSmartRecordingMultiTriggerData
                    .getListAllSmartRecordingScenarioAdded()) {
                // check to avoid referent to itself (origin)
                if (availableItem.getScenarioNum() != itemToCheck
                        .getScenarioNum() && availableItem.isChecked()) {
                    // check for same detection type
                    if (availableItem.getScenarioKind() != itemToCheck
                            .getScenarioKind()) {
                        // it is different kind scenario so not conflict
                        continue;
                    }
                    int xor = availableItem.getRepeat()
                            & itemToCheck.getRepeat();
                    // check repeat
                    int availableItemRepeat = (availableItem
                            .isRecordingToNextDay()) ? availableItem
                            .getRepeatForNextDay() : availableItem.getRepeat();
                    int checkItemRepeat = (itemToCheck.isRecordingToNextDay()) ? itemToCheck
                            .getRepeatForNextDay() : itemToCheck.getRepeat();
                    // Bitwise AND of the two day masks: 3 & 6 = 2 is non-zero, so times are
                    // compared next, while 1 & 2 = 0 means no shared day and the pair is skipped.
                    xor = checkItemRepeat & availableItemRepeat;
                    if (xor == 0) {
                        continue;
                    }
                    boolean isConflict = false;
                    // An all-day scenario on a shared day always conflicts. Otherwise, if A wraps
                    // past midnight (start not below end), B conflicts when it starts before A's
                    // end, ends after A's start, or wraps midnight itself.
                    if (itemToCheck.isAllDay() || availableItem.isAllDay()) {
                        isConflict = true;
                    } else {
                        /*
                         * A = availableItem, B = itemToCheck
                         *  Case 1: start_B inside A
                         *  Case 2: stop_B inside A
                         *  Case 3: B covers A
                         *  Case 4: B passes midnight
                         *  Case 5-8: A passes midnight and B overlaps it
                         */
                        
                        if (availableItem.getStartTimeValue() < availableItem
                                .getEndTimeValue()) {
                            // Here A does not wrap. With A at 600–720, B starting at 660 falls
                            // inside A (case 1); a B ending exactly at 600 does not, because the
                            // end bound is strict.
                            if (itemToCheck.getStartTimeValue() >= availableItem.getStartTimeValue()
                                    && itemToCheck.getStartTimeValue() < availableItem
                                            .getEndTimeValue()) {
                                // case 1
                                isConflict = true;
                            } else if (itemToCheck.getEndTimeValue() > availableItem
                                    .getStartTimeValue()
                                    && itemToCheck.getEndTimeValue() <= availableItem
                                            .getEndTimeValue()) {
                                // case 2
                                isConflict = true;
                            } else if (itemToCheck.getStartTimeValue() <= availableItem
                                    .getStartTimeValue()
                                    && itemToCheck.getEndTimeValue() >= availableItem
                                            .getEndTimeValue()) {
                                // case 3
                                isConflict = true;
                            // case 4
                            } else if (itemToCheck.getEndTimeValue() <= itemToCheck
                                    .getStartTimeValue()
                                    && (itemToCheck.getStartTimeValue() <= availableItem
                                            .getStartTimeValue() || itemToCheck
                                            .getEndTimeValue() >= availableItem
                                            .getEndTimeValue())) {
                                // Example for case 4: with A at 600–720, B at 500–60 fails cases 1
                                // to 3, but it wraps (60 ≤ 500) and starts before A, so it runs
                                // through A and counts as a conflict.
                                isConflict = true;
                            }
                        } else if (itemToCheck.getStartTimeValue() < availableItem
                                .getEndTimeValue()) {
                            // case 5
                            isConflict = true;
                        } else if (itemToCheck.getEndTimeValue() > availableItem
                                .getStartTimeValue()) {
                            // case 6
                            isConflict = true;
                        } else if (itemToCheck.getStartTimeValue() >= itemToCheck
                                .getEndTimeValue()) {
                            // case 7, 8
                            isConflict = true;
                        }
                    }
                    // A clone of the checked item is stored under this key in the security model
                    // before the dialog shows; the conflict dialog receives only the days both
                    // scenarios share.
                    if (isConflict) {
                        // Put settings to security view model
                        mSecurityModelInterface.setSettingMap("HdcamSmartRecordingTriggerItem", itemToCheck.clone());
                        showConfictDialogAndUpdateUI(availableItem, checkItemRepeat & availableItemRepeat, getMessageConflict(itemToCheck,availableItem));
                        return isConflict;
                    }
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Both all-day gives the fixed all-day text. Otherwise both per-minute arrays (indexes 0–1439,
     * 1 = recording) are scanned from startCheck to the end of the day and then from 0 up to
     * startCheck. The first minute where both are 1 becomes the start, and the first later minute
     * where either is 0 becomes the stop.
     */
    private String getMessageConflict(SmartRecordingData itemToCheck, SmartRecordingData available) {
        if (itemToCheck.isAllDay() && available.isAllDay()) {
            return SmartRecordingData.getAllDayTimeToDisplay();
        } else {
            int [] arrayItemToRecord = itemToCheck.getRangeAsArray();
            int [] arrayAvailableRecord = available.getRangeAsArray();
            int startTimeConflict = 0, stopTimeConflict = 0;
            boolean first = false, latest = false;
            int startCheck = 0;
            // Scanning from the later start when both wrap midnight, and from the earlier start
            // otherwise, lets the scan reach the overlap before any wrap.
            if (itemToCheck.isRecordingToNextDay() && available.isRecordingToNextDay()) {
                startCheck = Math.max(itemToCheck.getStartTimeValue(), available.getStartTimeValue());
            } else {
                startCheck = Math.min(itemToCheck.getStartTimeValue(), available.getStartTimeValue());
            }
            // Example: A 600–720 and B 660–780 give startCheck 600, start 660 (both 1) and stop
            // 720 (A drops to 0).
            for (int i = startCheck; i < 1440; i++) {
                if (arrayItemToRecord[i] == arrayAvailableRecord[i] 
                        && arrayItemToRecord[i] == 1 && !first) {
                    startTimeConflict = i;
                    first = true;
                } 
                if ((arrayItemToRecord[i] == 0 || arrayAvailableRecord[i] == 0) 
                        && !latest && first) {
                    stopTimeConflict = i;
                    latest = true;
                }
            }
            // The wrap-around pass keeps the first and latest flags, so an overlap running past
            // midnight takes its stop from the early-morning minutes.
            for (int i = 0; i < startCheck; i++) {
                if (arrayItemToRecord[i] == arrayAvailableRecord[i] 
                        && arrayItemToRecord[i] == 1 && !first) {
                    startTimeConflict = i;
                    first = true;
                } 
                if ((arrayItemToRecord[i] == 0 || arrayAvailableRecord[i] == 0) 
                        && !latest && first) {
                    stopTimeConflict = i;
                    latest = true;
                }
            }
            
            // Hours and minutes are not zero-padded here: 660 becomes "11:0" before
            // time2DisplayString formats it. If no overlapping minute is found, both times stay 0.
            String strStartTime = startTimeConflict / 60 + ":" + startTimeConflict % 60;
            String strEndTime = stopTimeConflict / 60 + ":" + stopTimeConflict % 60;
            return SecurityModelInterface.time2DisplayString(strStartTime) + " - " + SecurityModelInterface.time2DisplayString(strEndTime);
        }
    }

    /**
     * Empty hook; subclasses override it to show the conflict time and repeat text on their own
     * screen.
     */
    protected void updateUIScenarioConfict(String timeConflict, String repeatConflict) {
    }
    
    // Show the conflict dialog and update the conflict text on screen
    private void showConfictDialogAndUpdateUI(SmartRecordingData availableItem,int confictDay, String msg) {
        // The day mask passed in is already the intersection of both scenarios' masks, so only the
        // shared days are listed.
        String repeatConflict = getString(R.string.conflict) + " : " + SmartControlMultiTriggerData.makeWeekStr(confictDay);
        updateUIScenarioConfict(getString(R.string.conflict) + " : " + msg, repeatConflict);
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(CameraDialog.HDCAM_SMART_RECORDING_CONFLICT);
        // Scenario kind 1 selects the recording-overlap message; every other kind uses the
        // operating-overlap message.
        int cause = (availableItem.getScenarioKind() == 1) ? R.string.recording_overlap_message: R.string.operating_overlap_message;
        mCameraDialog.setMessage(getString(cause) + "\n\t"+ msg + "\n\t\t" + getString(R.string.repeat) + " : " + SmartControlMultiTriggerData.makeWeekStr(confictDay));
        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Empty here; every list view built in this class routes its clicks to this method, so
     * subclasses override it and tell lists apart by parent.getId().
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Not implementation
    }

    /**
     * The non-default constructor keeps the trigger list and listener in fields; only the title
     * goes into the arguments. If the framework recreates the fragment through the no-argument
     * constructor, those fields are null, and onCreateDialog refills them from the host activity.
     */
    public static class AlertFragmentDialog extends DialogFragment {
        private static final String TITLE = "title";
        private AdapterView.OnItemClickListener mOnItemClickListener;
        private List<SmartRecordingData> mListTrigger;

        public AlertFragmentDialog() {
        }

        public AlertFragmentDialog(int title, List<SmartRecordingData> listTrigger, AdapterView.OnItemClickListener onItemClickListener) {
            Bundle args = new Bundle();
            args.putInt(TITLE, title);
            mListTrigger = listTrigger;
            mOnItemClickListener = onItemClickListener;
            setArguments(args);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Reads the list view that onCreateDialog stored on the activity; onStart runs after
            // onCreateDialog, so for the trigger list it is already set.
            ListView mTriggerListView = ((BaseSmartRecordingActivity) getActivity()).mTriggerListView;

            if (mTriggerListView != null && mTriggerListView.getCount() > 5) {
                // set size for dialog
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int dialogHeight = (int) (metrics.heightPixels * .75);

                // change only the height's size, make the width size WRAP_CONTENT
                if (getDialog() != null && getDialog().getWindow() != null) {
                    // Only the height is limited; the width stays WRAP_CONTENT.
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            dialogHeight);
                }
            }

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Initialize parameters for creating dialog.
            int title = getArguments().getInt(TITLE);

            // action at Negative Button
            AlertDialog.Builder alertDialogBuider = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuider.setTitle(title);
            // The host activity must implement DialogInterface.OnClickListener, or this cast
            // throws; Cancel clicks reach that activity's onClick.
            alertDialogBuider.setNegativeButton(R.string.cancel,
                    (DialogInterface.OnClickListener) getActivity());

            BaseSmartRecordingActivity host = (BaseSmartRecordingActivity) getActivity();
            // The fallbacks apply after recreation, when the constructor fields were lost.
            if (mListTrigger == null) {
                mListTrigger = host.mSmartRecordingMultiTriggerData.getListSmartRecordingDataAvailable();
            }
            if (mOnItemClickListener == null) {
                mOnItemClickListener = host;
            }

            if (mListTrigger != null) {
                BaseSmartRecordingActivity activity = (BaseSmartRecordingActivity) getActivity();
                // Storing the new list view on the activity lets onStart and resizeListDialog
                // count its rows; its id marks clicks as coming from the trigger list.
                ListView mTriggerListView = activity.mTriggerListView = new ListView(getActivity());
                // ItemsDialogAdapter is a non-static inner class, so it must be created through an
                // activity instance.
                activity.mListAdapter = activity.new ItemsDialogAdapter(getActivity(), mListTrigger);
                mTriggerListView.setAdapter(activity.mListAdapter);
                mTriggerListView.setOnItemClickListener(mOnItemClickListener);
                mTriggerListView.setId(DIALOG_KIND_SELECT_TRIGGER);
                alertDialogBuider.setView(mTriggerListView);
            }

            // The key listener is attached only when the activity implements it, so activities
            // that do not implement it keep the default key handling.
            if (getActivity() instanceof DialogInterface.OnKeyListener) {
                alertDialogBuider.setOnKeyListener((DialogInterface.OnKeyListener) getActivity());
            }

            AlertDialog dialog = alertDialogBuider.create();
            // Touching outside does not close the dialog; only Cancel or the Back key leave it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
    
    /**
     * Adapter for DialogFragment for choose scenario to add
     */
    class ItemsDialogAdapter extends BaseAdapter {
        /**
         * Rows are built from the list it was given; a null list yields zero rows.
         */
        private Context mContext;
        private List<SmartRecordingData> mListTrigger;

        protected ItemsDialogAdapter(Context context, List<SmartRecordingData> data) {
            this.mContext = context;
            mListTrigger = data;
        }

        @Override
        public int getCount() {
            return (mListTrigger == null) ? 0 : mListTrigger.size();
        }

        @Override
        public Object getItem(int position) {
            return (mListTrigger == null) ? null : mListTrigger.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View vu, ViewGroup parent) {
            return getViewForListView(vu, position);
        }

        /**
         * The row layout is inflated only for a new view and its TextView is cached in the tag;
         * recycled rows reuse the holder and only have their icon and text reset.
         */
        private View getViewForListView(View vu, int pos) {
            // get data
            SmartRecordingData item = mListTrigger.get(pos);

            // re-use view
            ViewHolder holdView;
            if (vu == null) {
                // new view object
                holdView = new ViewHolder();

                vu = View.inflate(mContext, R.layout.row_smart_recording_add_trigger, null);

                holdView.tv = (TextView) vu.findViewById(R.id.row_sm_add_trigger_name);

                vu.setTag(holdView);
            } else {
                // re-use view
                holdView = (ViewHolder) vu.getTag();
            }
            // Only a left drawable is set, chosen by trigger type; 0 in the other slots means no
            // drawable there.
            holdView.tv.setCompoundDrawablesWithIntrinsicBounds(item.getIconByType(), 0, 0, 0);
            // set data of arrayList to View holder
            holdView.tv.setText(item.getTriggerred(mContext));
            return vu;
        }
    }

    /**
     * Runs for any button of a dialog using this listener, including the add-trigger Cancel. It
     * leaves for the HD camera screen only on the list screen, only while the add dialog exists,
     * and only when no scenario has been added.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Back to the camera screen when no scenario has been added
        if (mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded() != null
                && mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded().isEmpty()
                && mAlertDialog != null && mAlertDialog.getDialog() != null
                && this instanceof SmartRecordingListActivity) {
            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }
    }
    
    /**
     * Same exit rule, limited to the Back key's release so one press does not navigate twice;
     * returning false leaves the key unconsumed, so the dialog's own Back handling still runs.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back to the camera screen when no scenario has been added
        if (mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded() != null
                && mSmartRecordingMultiTriggerData.getListAllSmartRecordingScenarioAdded().isEmpty()
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && mAlertDialog != null
                && mAlertDialog.getDialog() != null && this instanceof SmartRecordingListActivity) {
            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }
        return false;
    }
    
    /**
     * View holder for each row inside DialogFragment
     */
    static class ViewHolder {
        TextView tv;
    }
}
