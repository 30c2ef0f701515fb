/*
 * Shows the answering-device menu as three fixed rows (greeting, new message alert, settings) and
 * routes a tap on each row to the next screen. The row list is rebuilt on the activity handler,
 * written back into the shared security model and handed to AnsweringDeviceAdapter, which decides
 * which rows are enabled. A tap records the chosen row in the model through
 * setAnsweringDeviceSecondTouch, then either navigates directly or asks for security resource
 * control behind a progress dialog. onResume closes that dialog when the activity returns to the
 * foreground.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnsweringDeviceActivity extends SecurityBaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListAnsweringDeviceInfo;
    private AnsweringDeviceAdapter mAdapter;
    List<TelephoneData> mDataList;

    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();
        setActionBarTitle(R.string.answering_device_menu_title);
        setContentView(R.layout.answering_device);

        mListAnsweringDeviceInfo = (ListView) findViewById(R.id.list_answering_device_menu);
        mListAnsweringDeviceInfo.setOnItemClickListener(this);

        // The list read from the model is replaced soon after by refleshView, which builds a fresh
        // three-row list, so this value only matters until the posted rebuild runs.
        mDataList = mSecurityModelInterface.getListAnsweringDevice();
        refleshView();

    }

    @Override
    public void refleshView() {
        // The rebuild is posted to mHandler so it runs on that handler's thread whichever thread
        // calls refleshView; a JSONException is only printed, and the previous adapter stays
        // bound.
        mHandler.post(new Runnable() {
            @Override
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
        // Each row's id is the same string resource id as its title, so onItemClick can switch on
        // those ids directly.
        mDataList = new ArrayList<TelephoneData>();

        TelephoneData data = new TelephoneData();
        data.setTitle((String) getText(R.string.answering_device_menu_greeting));
        data.setId(R.string.answering_device_menu_greeting);
        mDataList.add(data);

        data = new TelephoneData();
        data.setTitle((String) getText(R.string.answering_device_menu_new_msg_alert));
        data.setId(R.string.answering_device_menu_new_msg_alert);
        mDataList.add(data);

        data = new TelephoneData();
        data.setTitle((String) getText(R.string.answering_device_menu_settings));
        data.setId(R.string.answering_device_menu_settings);
        mDataList.add(data);

        // The rebuilt list is written back to the model before binding, so the model and the
        // adapter hold the same list object.
        mSecurityModelInterface.setListAnsweringDevice(mDataList);

        mAdapter = new AnsweringDeviceAdapter(getApplicationContext(), mDataList);
        mListAnsweringDeviceInfo.setAdapter(mAdapter);
        mListAnsweringDeviceInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getItem returns null for a position past the end of the list, and the null check below
        // then does nothing.
        TelephoneData data = (TelephoneData) mAdapter.getItem(position);
        if (data != null) {
            switch (data.getId()) {
                case R.string.answering_device_menu_greeting:
                    // The greeting screen is not opened while the PSTN line is in any state other
                    // than IDLE; the user sees a busy dialog instead and nothing is recorded in
                    // the model.
                    if (mCallInterface.getPstnState() != PSTN_STATE.IDLE){
                        showDialogSystemBusy();
                    }
                    else {
                    mSecurityModelInterface.setAnsweringDeviceSecondTouch(R.string.answering_device_menu_greeting);
                    vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING);
                    }
                    break;
                case R.string.answering_device_menu_new_msg_alert:
                    HmdectLog.d("onItemClick NEW MSG ALERT please Wait Open");
                    // The progress dialog opened here stays up until onResume closes it; a
                    // JSONException from the request is only printed, and the chosen row is still
                    // recorded in the model below.
                    vm.showProgressDialog();
                    try {
                        mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.START_ANSWERING_DEVICE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSecurityModelInterface.setAnsweringDeviceSecondTouch(R.string.answering_device_menu_new_msg_alert);
                     break;
                case R.string.answering_device_menu_settings:
                    HmdectLog.d("onItemClick SETTING please Wait Open");
                    vm.showProgressDialog();
                    try {
                        mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.START_ANSWERING_DEVICE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSecurityModelInterface.setAnsweringDeviceSecondTouch(R.string.answering_device_menu_settings);
                    break;
                default:
                    vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);
                    break;
            }
        }
    }

    /**
     * Modal notice whose single OK button only dismisses it; touching outside does not close it.
     */
    private void showDialogSystemBusy(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.answering_device_menu_greeting));
        alertDialogBuilder.setMessage(getString(R.string.system_busy));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);
        Dialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        HmdectLog.d("onResume please Wait Close");
        // Closes the progress dialog opened by onItemClick for the alert and settings rows once
        // this screen is visible again.
        vm.closeProgressDialog();
    }
}
