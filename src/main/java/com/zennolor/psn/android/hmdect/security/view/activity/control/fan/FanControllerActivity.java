/*
 * Shows the ventilation fans in two tabs, a control list and a status list with an error banner
 * and total amount, and keeps them in step with the server. onResume clears the model's cached fan
 * lists and sends a fetch. The view manager calls back into notifyHttpRequest, which posts to
 * mHandler so refleshViewReal can rebuild the shared adapter from the model's list for the current
 * mode. Set and confirm responses schedule a refetch 1.5 s later through
 * runableGetFanConditionList; onPause and the back key remove it. Each request stores its code and
 * JSON payload in the model before softKeyPress(HTTP_REQUEST) is issued.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.fan;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.FanControllerData;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.BaseSmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FanControllerActivity extends BaseSmartPlugActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
    /**
     * Values sent as the "kind" field of a confirm request; onClick picks one from the id of the
     * dialog that was confirmed.
     */
    public static final int KIND_MALFUNCTION_CONFIRM = 0;
    public static final int KIND_FILTER_EXCHANGE = 1;
    public static final int KIND_FILTER_CLEAN = 2;

    /**
     * Stored in the model through setFanListMode; they decide which model list is shown, which
     * ListView is visible and which scroll position is restored.
     */
    public static final int MODE_VIEW_CONTROL = 0;
    public static final int MODE_VIEW_STATUS = 1;
    private static final String TAG_DIALOG_CONFIRM_STATUS = "confirmStatus";

    private Button mUpdate;
    private ListView mListFanInfoControl;
    private ListView mListFanInfoInStatus;
    /**
     * Fresh copy of the model list for the current mode, replaced on every redraw.
     */
    List<FanControllerData> mDataList;
    private RadioButton mControl;
    private RadioButton mStatus;
    private TextView mNoItemTxt;
    private LinearLayout mLayoutStatus;
    private FanControllerAdapter mAdapter;
    private TextView mErrorStatus;
    private TextView mTotalAmout;
    /**
     * When true, a fetch response redraws the list; set by refleshInfo and by set or confirm
     * responses, cleared only by disableRefreshView.
     */
    private boolean mIsRefreshView;
    private CameraDialog mCameraDialog;

    /**
     * First visible row and pixel offset of its top edge, kept per list so switching tabs brings
     * each list back to where it was.
     */
    private int mControlPos = 0;
    private int mControlTop = 0;
    private int mStatusPos = 0;
    private int mStatusTop = 0;

    /**
     * Single instance so removeCallbacks can cancel a refetch that is still pending.
     */
    private Runnable runableGetFanConditionList = new Runnable() {

        @Override
        public void run() {
            HmdectLog.d("execute sendHttpRequestGetInfo");
            sendHttpRequestGetInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarFan();
        setContentView(R.layout.fan_controller);

        mUpdate = (Button) findViewById(R.id.refresh);
        mListFanInfoControl = (ListView) findViewById(R.id.list_control);
        mListFanInfoInStatus = (ListView) findViewById(R.id.list_status);
        mControl = (RadioButton) findViewById(R.id.radio_control);
        mStatus = (RadioButton) findViewById(R.id.radio_status);
        mNoItemTxt = (TextView) findViewById(R.id.list_no_item_txt);
        mTotalAmout = (TextView) findViewById(R.id.total_amount);
        mLayoutStatus = (LinearLayout) findViewById(R.id.layout_status);
        mErrorStatus = (TextView) findViewById(R.id.tv_error_status);

        // Banner, status layout and both lists stay hidden until the first response decides what
        // to show.
        mErrorStatus.setVisibility(View.GONE);
        mLayoutStatus.setVisibility(View.GONE);

        mUpdate.setOnClickListener(this);
        mControl.setOnCheckedChangeListener(this);
        mStatus.setOnCheckedChangeListener(this);

        mNoItemTxt.setVisibility(View.GONE);
        mListFanInfoControl.setVisibility(View.GONE);
        mListFanInfoInStatus.setVisibility(View.GONE);

        // Restores the tab last used; switchMenu only restyles the tabs and stores the mode, it
        // does not call setChecked, so onCheckedChanged is not fired here.
        if (mSecurityModelInterface.getFanListMode() == MODE_VIEW_CONTROL) {
            switchMenu(mControl);
        } else {
            switchMenu(mStatus);
        }

        if (isFinishing()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume empties the cached lists and fetches again, with the progress dialog shown
        // until the response.
        refleshInfo(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a delayed refetch so it cannot fire while the screen is paused.
        cancelGetFanConditionList();
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // The view update is posted to mHandler rather than run in the caller of
        // notifyHttpRequest.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                refleshViewReal(reqCode, reqResult, jObj, viewItem);
            }
        });
    }

    @Override
    public void refleshView() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // A pending refetch is cancelled before leaving; if releaseMove sent a release request
            // the key is consumed, otherwise normal back handling runs.
            cancelGetFanConditionList();
            ret = releaseMove(VIEW_ITEM.BACK);
            if (ret) {
                return true;
            }
            break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, which also reports with isChecked false;
        // only the newly checked one acts.
        if (isChecked) {
            switchMenu(buttonView);
            refleshView();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_setting_device_setting).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
            case R.id.action_setting_device_setting:
                vm.showProgressDialog();
                // Requests resource control with code 5 towards the device setting screen and
                // drops the cached device list.
                mSecurityResourceControl.requestSecurityResourceControl(5,
                        VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
                mSecurityModelInterface.setDeviceListCache(null);
                return true;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.refresh:
            // Unlike onResume, the lists are not cleared, so the current rows stay on screen until
            // the response arrives.
            sendHttpRequestGetInfo();
            vm.showProgressDialog();
            break;
        default:
            break;
        }
    }

    /**
     * With viewchange true the adapter is bound to an empty list and the "no item" text shows
     * until the fetch answers; mIsRefreshView makes that answer redraw.
     */
    private void refleshInfo(boolean viewchange) {

        clearItems(viewchange);
        sendHttpRequestGetInfo();
        vm.showProgressDialog();

        mIsRefreshView = true;

    }

    /**
     * Active tab gets the white text and active background, the other the plug text colour; the
     * mode is stored in the model. Visibility only changes later in refleshViewReal, so
     * saveScrollPosition here records the list of the tab being left.
     */
    private void switchMenu(CompoundButton buttonView) {
        Resources res = getResources();
        int white = res.getColor(R.color.hmdect_pure_white);
        int scan = res.getColor(R.color.hmdect_text_plug);

        if (buttonView.getId() == R.id.radio_control) {
            mControl.setBackgroundResource(R.drawable.tab_yellow_l_act);
            mControl.setTextColor(white);
            mStatus.setBackgroundResource(R.drawable.tab_yellow_r);
            mStatus.setTextColor(scan);
            mSecurityModelInterface.setFanListMode(MODE_VIEW_CONTROL);
        } else if (buttonView.getId() == R.id.radio_status) {
            mControl.setBackgroundResource(R.drawable.tab_yellow_l);
            mControl.setTextColor(scan);
            mStatus.setBackgroundResource(R.drawable.tab_yellow_r_act);
            mStatus.setTextColor(white);
            mSecurityModelInterface.setFanListMode(MODE_VIEW_STATUS);
        }
        saveScrollPosition();
    }

    /**
     * The model's lists are emptied in place rather than replaced.
     */
    private void clearItems(boolean viewchange) {
        List<FanControllerData> dataList;
        dataList = mSecurityModelInterface.getFanListStatus();
        if (dataList != null) {
            dataList.clear();
        }
        dataList = mSecurityModelInterface.getFanListControl();
        if (dataList != null) {
            dataList.clear();
        }
        if (viewchange) {
            // This copy is empty because the status list was just cleared.
            mDataList = new ArrayList<FanControllerData>(mSecurityModelInterface.getFanListStatus());
            if (mAdapter == null) {
                mAdapter = new FanControllerAdapter(this, mDataList);
            } else {
                mAdapter.setItems(mDataList);
            }
            mListFanInfoInStatus.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mNoItemTxt.setVisibility(View.VISIBLE);
            mListFanInfoControl.setVisibility(View.GONE);
            mListFanInfoInStatus.setVisibility(View.GONE);
        }
    }

    private void refleshViewReal(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
        // Error unless the response is HTTP 200 with a body whose "result" is 0: a 200 with result
        // 3 is an error, a 500 is an error whatever the body, and a missing "result" key throws
        // and counts as an error.
        boolean isError = true;

        if (reqResult == 200 && jObj != null) {
            try {
                int result = jObj.getInt("result");
                if (result == 0) {
                    isError = false;
                } else {
                    isError = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                isError = true;
            }
        }

        switch (reqCode) {
        case SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME:
            // The progress dialog closes only if the fetch is still the last request code stored
            // in the model; if a confirm was sent after it, that request's dialog stays open.
            if (mIsRefreshView) {
                refleshViewReal();
            }
            if (mSecurityModelInterface.getPlugRequestCode() == SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME) {
                vm.closeProgressDialog();
            }
            break;
        case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS:
        case SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS:
        case SecurityJsonInterface.CONNECT_CANCEL_ALL_FAN_STATUS:
            HmdectLog.d("postDelayed sendHttpRequestGetInfo");
            // Refetch 1.5 s later to pick up the fans' state after the change.
            mHandler.postDelayed(runableGetFanConditionList, 1500);
            mIsRefreshView = true;
            // On error the list is rebuilt from the model's cached data; on success the adapter
            // applies the status change itself.
            if (isError) {
                refleshViewReal();
            } else {
                mAdapter.updateFanStatus(SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS);
            }
            mAdapter.cancelStatusCheck();
            // For the set-all request the progress dialog is left open; the other two close it
            // here.
            if (reqCode != SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS) {
                vm.closeProgressDialog();
            }
            break;
        case SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS:
            // Closes the dialog, updates the confirmed row, schedules a refetch and recomputes the
            // banner and total.
            vm.closeProgressDialog();
            mAdapter.updateFanStatus(SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS);

            mHandler.postDelayed(runableGetFanConditionList, 1500);
            checkErrorStatus();
            mIsRefreshView = true;
            break;
        default:
            break;
        }
    }

    private void refleshViewReal() {
        if (mSecurityModelInterface.getFanListMode() == MODE_VIEW_CONTROL) {
            // A new ArrayList is handed to the adapter, so the model's list is not the adapter's
            // list.
            mDataList = new ArrayList<FanControllerData>(mSecurityModelInterface.getFanListControl());
        } else {
            mDataList = new ArrayList<FanControllerData>(mSecurityModelInterface.getFanListStatus());
        }

        // Position is saved before setAdapter and restored after notifyDataSetChanged, because
        // rebinding the adapter resets the scroll.
        saveScrollPosition();

        if (mAdapter == null) {
            mAdapter = new FanControllerAdapter(FanControllerActivity.this, mDataList);
        } else {
            mAdapter.setItems(mDataList);
        }
        // Both ListViews share one adapter; only the one matching the mode is made visible below.
        mListFanInfoControl.setAdapter(mAdapter);
        mListFanInfoInStatus.setAdapter(mAdapter);
        Collections.sort(mAdapter.getList(), new FanControllerAdapter.ListComparator());
        mAdapter.notifyDataSetChanged();
        restoreScrollPosition();

        // No fans: show the "no item" text, hide both lists and the status layout, and close the
        // progress dialog.
        if (mDataList.size() <= 0) {
            mNoItemTxt.setVisibility(View.VISIBLE);
            mListFanInfoControl.setVisibility(View.GONE);
            mListFanInfoInStatus.setVisibility(View.GONE);
            vm.closeProgressDialog();
            mLayoutStatus.setVisibility(View.GONE);

            showShortcutMenuTutorial();
        } else {
            if (mSecurityModelInterface.getFanListMode() == MODE_VIEW_CONTROL) {
                mNoItemTxt.setVisibility(View.GONE);
                mListFanInfoControl.setVisibility(View.VISIBLE);
                mListFanInfoInStatus.setVisibility(View.GONE);
                mLayoutStatus.setVisibility(View.GONE);
            } else {
                mNoItemTxt.setVisibility(View.GONE);
                mListFanInfoControl.setVisibility(View.GONE);
                mListFanInfoInStatus.setVisibility(View.VISIBLE);
                mLayoutStatus.setVisibility(View.VISIBLE);

                // Check error status of fan
                checkErrorStatus();

            }
            showShortcutMenuTutorial();
        }
    }

    private void checkErrorStatus() {
        if (mAdapter != null) {
            // An empty string from the adapter hides the banner; anything else is shown as its
            // text.
            String strError = mAdapter.getTitleError(mAdapter.hasFilter(), mAdapter.hasMalfunction());
            if (strError.isEmpty()) {
                mErrorStatus.setVisibility(View.GONE);
            } else {
                mErrorStatus.setVisibility(View.VISIBLE);
                mErrorStatus.setText(strError);
            }
            // Display Total Amount, capped at 9999
            if (mAdapter.countActiveFans() > 0) {
                int totalAmout = mSecurityModelInterface.getTotalFanAmount();
                if (totalAmout > 9999) {
                    totalAmout = 9999;
                }
                mTotalAmout.setText(String.valueOf(totalAmout));
            } else {
                mTotalAmout.setText(R.string.e_hyphen);
            }
        }
    }

    private void sendHttpRequestGetInfo() {
        // The code is stored first because refleshViewReal compares it with getPlugRequestCode to
        // decide whether to close the progress dialog.
        mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME);
        try {
            JSONObject requestData = new JSONObject();
            // Payload is {"deviceKind": DEVICE_KIND_VENTILATION_FAN}, asking only for ventilation
            // fans.
            requestData.put("deviceKind", SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN);
            mSecurityModelInterface.setPlugRequestData(requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    private boolean releaseMove(VIEW_ITEM moveTo) {
        // Only while the resource is locked: sends code 6 with the destination and shows the
        // progress dialog. Returns false when not locked or when building the request throws.
        if (mSecurityResourceControl.isResourceLock()) {
            SecurityResourceControl instance = SecurityResourceControl.getInstance();
            try {
                instance.requestSecurityResourceControl(6, moveTo);
                vm.showProgressDialog();
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void saveScrollPosition() {
        if (mListFanInfoControl.getVisibility() == View.VISIBLE) {
            mControlPos = mListFanInfoControl.getFirstVisiblePosition();
            // getChildAt(0) is null when the list has no rows, in which case the offset is 0. A
            // hidden list keeps its last saved values.
            mControlTop = mListFanInfoControl.getChildAt(0) != null ? mListFanInfoControl.getChildAt(0).getTop() : 0;
        }
        if (mListFanInfoInStatus.getVisibility() == View.VISIBLE) {
            mStatusPos = mListFanInfoInStatus.getFirstVisiblePosition();
            mStatusTop = mListFanInfoInStatus.getChildAt(0) != null ? mListFanInfoInStatus.getChildAt(0).getTop() : 0;
        }
    }

    private void restoreScrollPosition() {
        // Only the list of the current mode is scrolled back.
        switch (mSecurityModelInterface.getFanListMode()) {
        case MODE_VIEW_CONTROL:
            mListFanInfoControl.setSelectionFromTop(mControlPos, mControlTop);
            break;
        case MODE_VIEW_STATUS:
            mListFanInfoInStatus.setSelectionFromTop(mStatusPos, mStatusTop);
            break;
        default:
            break;
        }
    }

    protected void cancelGetFanConditionList() {
        HmdectLog.d("cancel runable sendHttpRequestGetInfo");
        // removeCallbacks matches the runnable instance, which is why the field is reused for
        // every post.
        mHandler.removeCallbacks(runableGetFanConditionList);
    }

    /**
     * Stops fetch responses from redrawing until refleshInfo or a set or confirm response sets the
     * flag again.
     */
    protected void disableRefreshView() {
        mIsRefreshView = false;
    }

    public void showDialogErrorFan(int dialogid, String msg) {
        // A new dialog replaces mCameraDialog each time, so onClick reads the id of the most
        // recently shown one.
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(dialogid);
        mCameraDialog.setMessage(msg);
        mCameraDialog.show(getFragmentManager(), TAG_DIALOG_CONFIRM_STATUS);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only the positive button acts; the fan is the adapter's current row, and the dialog id
        // picks the kind: filter cleaning sends 2, filter exchange 1, malfunction 0.
        if (mCameraDialog != null && mAdapter != null && whichButton == DialogInterface.BUTTON_POSITIVE) {
            switch (mCameraDialog.getDialogId()) {
            case CameraDialog.E_DIALOG_FILTER_CLEANING:
                sendRequestConfirmFanStatus((FanControllerData) mAdapter.getItem(mAdapter.getPosition()),
                        KIND_FILTER_CLEAN);
                break;
            case CameraDialog.E_DIALOG_FILTER_EXCHANGE:
                sendRequestConfirmFanStatus((FanControllerData) mAdapter.getItem(mAdapter.getPosition()),
                        KIND_FILTER_EXCHANGE);
                break;
            case CameraDialog.E_DIALOG_MALFUNCTION:
                sendRequestConfirmFanStatus((FanControllerData) mAdapter.getItem(mAdapter.getPosition()),
                        KIND_MALFUNCTION_CONFIRM);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Payload is {"deviceNo", "kind"}; the answer is handled in the CONNECT_CONFIRM_FAN_STATUS
     * branch of refleshViewReal.
     */
    private void sendRequestConfirmFanStatus(FanControllerData data, int kind) {
        mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS);
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("deviceNo", data.getDeviceNo());
            requestData.put("kind", kind);
            mSecurityModelInterface.setPlugRequestData(requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vm.showProgressDialog();
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }
}
