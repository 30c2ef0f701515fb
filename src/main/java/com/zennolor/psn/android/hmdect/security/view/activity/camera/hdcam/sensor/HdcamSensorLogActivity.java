/*
 * Shows the camera's sensor alert log as a list that can be filtered by alert kind and cleared.
 * Each start and each press of the update button sends a get request; its reply arrives in
 * notifyWebAPICallback, which stores it in mJsonObj and calls refleshSensorList to filter by
 * mCheckedItem, sort newest first and hand the result to HdcamSensorLogAdapter. The filter dialog
 * is given one of two parallel flag arrays, and its OK and Cancel buttons reconcile the two before
 * the stored reply is filtered again. Deleting sends, for each checked kind, the newest date in
 * the shown list and then fetches the log again once the device reports success.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.BaseHdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the activity screen for the sensor logs.
 */
public class HdcamSensorLogActivity extends BaseHdcamActivity implements
        View.OnClickListener, DialogInterface.OnClickListener {

    private HdcamSensorLogAdapter mHdcamSensorLogAdapter;
    private ListView mListviewSensorLog;
    private TextView mTextviewNoItem;
    /**
     * Last reply to a get request whose result was 0. It starts as an empty object, so pressing OK
     * in the filter dialog before any reply makes getJSONObject("data") throw a JSONException,
     * which refleshSensorList prints.
     */
    private JSONObject mJsonObj;
    /**
     * Per-kind visibility flags indexed by alert kind minus one, in the same order as mSensorType:
     * motion, temperature, sound.
     */
    private boolean mCheckedItem[];
    /**
     * Second copy of the filter flags. The button handler in onClick(DialogInterface, int) copies
     * values between this array and mCheckedItem so the two agree after the dialog closes.
     */
    private boolean mRetrievedCheckedItem[];
    /**
     * True when the last filter dialog closed with OK and false after Cancel; it picks which flag
     * array the next filter dialog is given.
     */
    private boolean isPositive;
    /**
     * Records which array the open filter dialog was given: true for mCheckedItem, false for
     * mRetrievedCheckedItem.
     */
    private boolean isCheckedItemChose;

    private CharSequence mSensorType[];

    /**
     * Filtered, newest-first list currently shown; the delete request reads its dates from here.
     */
    private ArrayList<HdcamSensorLogAdapter.AlertItem> mListAlertItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarHDCamSensorLog();
        setContentView(R.layout.hdcam_sensor_log);

        // The order must match the kind constants in HdcamSensorLogAdapter, since index kind minus
        // one selects both the label and the flag.
        mSensorType = new CharSequence[3];
        mSensorType[0] = this.getResources().getString(R.string.hdcam_message_hdcam_alert_motion);
        mSensorType[1] = this.getResources().getString(R.string.hdcam_message_hdcam_alert_temperature);
        mSensorType[2] = this.getResources().getString(R.string.hdcam_message_hdcam_alert_sound);

        // All three kinds start visible, so the first list shows every log entry.
        mCheckedItem = new boolean[mSensorType.length];
        mCheckedItem[0] = true;
        mCheckedItem[1] = true;
        mCheckedItem[2] = true;

        mRetrievedCheckedItem = new boolean[mSensorType.length];
        mRetrievedCheckedItem[0] = true;
        mRetrievedCheckedItem[1] = true;
        mRetrievedCheckedItem[2] = true;

        isPositive = true;
        isCheckedItemChose = true;

        mJsonObj = new JSONObject();

        mListviewSensorLog = (ListView) this.findViewById(R.id.hdcam_list_sensor_calling);
        mTextviewNoItem = (TextView) this.findViewById(R.id.hdcam_list_no_item_text);
        View updateButton = findViewById(R.id.hdcam_update);
        updateButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Every return to the screen requests the log again, so the list reflects the device's
        // current state.
        sendRequestGetSensorLog();
        super.onStart();
    }

    /**
     * This method rearranges LOG item and refresh its list.
     * 
     * @param jsonObj json object which has log data
     */
    public void refleshSensorList(final JSONObject jsonObj) {
        // A fresh list is built on each call instead of clearing the old one, which the adapter
        // may still be holding.
        this.mListAlertItem = new ArrayList<HdcamSensorLogAdapter.AlertItem>();
        try {
            JSONArray alertLogs = jsonObj.getJSONObject("data")
                    .getJSONArray("alertLogs");
            for (int i = 0; i < alertLogs.length(); i++) {
                final int alertKind = alertLogs.getJSONObject(i).getInt(
                        "alertKind");
                final String alertDate =
                        alertLogs.getJSONObject(i).getString("alertDate");
                final HdcamSensorLogAdapter.AlertItem item =
                        new HdcamSensorLogAdapter.AlertItem(alertKind, alertDate);
                // Example: with mCheckedItem {false, true, true}, an entry with alertKind 1 looks
                // up index 0, gets false and is skipped.
                if (checkFilter(alertKind)) {
                    this.mListAlertItem.add(item);
                }
            }
            // Sorts by comparing the date strings in reverse order, so index 0 holds the newest
            // entry; getLatestDate and the delete-all request both depend on this.
            Collections.sort(this.mListAlertItem, new HdcamSensorLogAdapter.AlertDateComparator());
            if (this.mListAlertItem != null && this.mListAlertItem.size() > 0) {
                this.mTextviewNoItem.setVisibility(View.GONE);
            } else {
                this.mTextviewNoItem.setVisibility(View.VISIBLE);
            }
            // The adapter is created only on the first call; after that the same adapter gets the
            // new list and redraws.
            if (this.mHdcamSensorLogAdapter == null) {
                this.mHdcamSensorLogAdapter =
                        new HdcamSensorLogAdapter(HdcamSensorLogActivity.this, this.mListAlertItem);
                this.mListviewSensorLog.setAdapter(this.mHdcamSensorLogAdapter);
            } else {
                this.mHdcamSensorLogAdapter.refreshListView(this.mListAlertItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both filter and delete-all are shown on every menu preparation.
        menu.findItem(R.id.action_hdcam_filter_sensor_log).setVisible(true);
        menu.findItem(R.id.action_hdcam_delete_all_sensor_log).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hdcam_update:
                sendRequestGetSensorLog();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Both dialog types are told apart by mCameraDialog's id, so without a dialog the click is
        // dropped and super.onClick is not reached.
        if (mCameraDialog == null) {
            return;
        }
        switch (mCameraDialog.getDialogId()) {
            // delete-all confirmation dialog
            case CameraDialog.HDCAM_DELETE_SENSOR_LOG:
                // Only OK on the confirmation starts the delete; any other button just closes it.
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    sendRequestDeleteSensorLog();
                }
                break;
            // sensor type filter dialog
            case CameraDialog.HDCAM_SENSOR_FILTER:
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // The array given to the dialog is treated as holding the chosen flags and is
                    // copied into the other array, so both end up equal.
                    isPositive = true;
                    if (isCheckedItemChose) {
                        mRetrievedCheckedItem[0] = this.mCheckedItem[0];
                        mRetrievedCheckedItem[1] = this.mCheckedItem[1];
                        mRetrievedCheckedItem[2] = this.mCheckedItem[2];
                    } else {
                        this.mCheckedItem[0] = this.mRetrievedCheckedItem[0];
                        this.mCheckedItem[1] = this.mRetrievedCheckedItem[1];
                        this.mCheckedItem[2] = this.mRetrievedCheckedItem[2];
                    }
                    // Re-filters the stored reply locally; no new request is sent.
                    refleshSensorList(mJsonObj);
                }
                if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancel copies the untouched array over the one given to the dialog, putting
                    // the flags back to what they were before it opened.
                    isPositive = false;
                    if (!isCheckedItemChose) {
                        mRetrievedCheckedItem[0] = this.mCheckedItem[0];
                        mRetrievedCheckedItem[1] = this.mCheckedItem[1];
                        mRetrievedCheckedItem[2] = this.mCheckedItem[2];
                    } else {
                        this.mCheckedItem[0] = this.mRetrievedCheckedItem[0];
                        this.mCheckedItem[1] = this.mRetrievedCheckedItem[1];
                        this.mCheckedItem[2] = this.mRetrievedCheckedItem[2];
                    }
                }
                break;
        }
        super.onClick(dialog, whichButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_hdcam_filter_sensor_log:
                // A new dialog is built on each selection and replaces the field, which
                // onClick(DialogInterface, int) then uses to identify it.
                this.mCameraDialog = CameraDialog.newInstance();
                this.mCameraDialog.setDialogId(CameraDialog.HDCAM_SENSOR_FILTER);
                // After an OK the dialog gets mCheckedItem, and after a Cancel it gets
                // mRetrievedCheckedItem; isCheckedItemChose remembers which.
                if (isPositive) {
                    this.mCameraDialog.setCheckedItems(mCheckedItem);
                    isCheckedItemChose = true;
                } else {
                    this.mCameraDialog.setCheckedItems(mRetrievedCheckedItem);
                    isCheckedItemChose = false;
                }
                this.mCameraDialog.setCharList(mSensorType);
                this.mCameraDialog.show(getFragmentManager(), "filterdialog");
                break;
            case R.id.action_hdcam_delete_all_sensor_log:
                // The user's answer comes back through onClick(DialogInterface, int) under
                // HDCAM_DELETE_SENSOR_LOG.
                showDialogFragment(CameraDialog.HDCAM_DELETE_SENSOR_LOG);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendRequestDeleteSensorLog() {
        // With nothing shown there are no dates to send, so the log is simply fetched again.
        if (this.mListAlertItem == null || this.mListAlertItem.size() == 0) {
            sendRequestGetSensorLog();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // With all kinds checked, one date is sent: that of item 0, the newest entry,
                // because the list is sorted newest first.
                if (mCheckedItem[0] && mCheckedItem[1] && mCheckedItem[2]) {
                    jsonObject.put("deleteAllLogs", this.mListAlertItem
                            .get(0).getAlertDate());
                } else {
                    // Otherwise one key per checked kind. Example: flags {false, true, false} send
                    // only deleteTemperatureDate, holding the newest temperature entry's date.
                    if (mCheckedItem[0]) {
                        jsonObject.put("deleteMotionDate",
                                getLatestDate(HdcamSensorLogAdapter.MOTION));
                    }
                    if (mCheckedItem[1]) {
                        jsonObject.put("deleteTemperatureDate",
                                getLatestDate(HdcamSensorLogAdapter.TEMPERATURE));
                    }
                    if (mCheckedItem[2]) {
                        jsonObject.put("deleteSoundDate",
                                getLatestDate(HdcamSensorLogAdapter.SOUND));
                    }
                }
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                        ExtDeviceNetworkInterface.HDCAM_JSON_DELETE_SENSOR_LOG, jsonObject);
                // The progress dialog stays open until notifyWebAPICallback closes it.
                this.vm.showProgressDialog();
            } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                // Closing here is safe even if the dialog was never shown, because the exception
                // can occur before showProgressDialog.
                this.vm.closeProgressDialog();
                this.vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                        "HTTP request error. ExtDeviceNetworkException");
                e.printStackTrace();
            } catch (JSONException e) {
                this.vm.closeProgressDialog();
                this.vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                        "HTTP request error. JSONException");
                e.printStackTrace();
            }
        }
    }

    private void sendRequestGetSensorLog() {
        try {
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    ExtDeviceNetworkInterface.HDCAM_JSON_GET_SENSOR_LOG, null);
            this.vm.showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            this.vm.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP request error. ExtDeviceNetworkException");
            e.printStackTrace();
        }
    }

    @Override
    public void notifyWebAPICallback(WebAPIData result) {
        // Only a successful get reply replaces mJsonObj. The filter dialog's OK
        // re-filters whatever mJsonObj holds at that moment.
        JSONObject jsonObj = result.getResponseToJSONObject();
        // A reply that cannot be parsed as JSON shows an error, and its id is never checked.
        if (jsonObj == null) {
            this.vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP status error. WebAPIData is NULL ");
        } else {
            try {
                switch (result.getId()) {
                    // get sensor logs
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_SENSOR_LOG:
                        // A result of 0 means success; any other value closes the progress dialog
                        // and shows an error.
                        if (jsonObj.getInt("result") == 0) {
                            this.mJsonObj = jsonObj;
                            this.vm.closeProgressDialog();
                            refleshSensorList(this.mJsonObj);
                        } else {
                            this.vm.closeProgressDialog();
                            this.vm.showCommonErrDialog(
                                    32,
                                    "HTTP status error. JSON Result = 2");
                        }
                        break;

                    // delete sensor logs
                    case ExtDeviceNetworkInterface.HDCAM_JSON_DELETE_SENSOR_LOG:
                        if (jsonObj.getInt("result") == 0) {
                            // A successful delete chains a new get request, and the progress
                            // dialog stays open until that reply closes it.
                            sendRequestGetSensorLog();
                        } else {
                            this.vm.closeProgressDialog();
                            this.vm.showCommonErrDialog(
                                    32,
                                    "HTTP status error. JSON Result = 2");
                        }
                        break;
                }
            } catch (JSONException e) {
                this.vm.closeProgressDialog();
                this.vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                        "HTTP status error. JSONException ");
                e.printStackTrace();
            }
        }
    }

    private boolean checkFilter(int alertKind) {
        // Maps kinds 1 to 3 onto flag indexes 0 to 2, so alertKind must be MOTION, TEMPERATURE or
        // SOUND.
        return this.mCheckedItem[alertKind - 1];
    }

    private String getLatestDate(int alertKind) {
        String latesetDate = "";
        // Because the list is sorted newest first, the first match is the newest entry of that
        // kind; the initial value is returned when none matches.
        for (HdcamSensorLogAdapter.AlertItem item : this.mListAlertItem) {
            if (item.getAlertKind() == alertKind) {
                latesetDate = item.getAlertDate();
                break;
            }
        }
        return latesetDate;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is passed to the view manager and reported as handled, so the default back
        // behaviour of the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.vm.softKeyPress(VIEW_ITEM.BACK);
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
