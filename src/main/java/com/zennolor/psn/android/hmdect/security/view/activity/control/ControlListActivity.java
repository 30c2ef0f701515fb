/*
 * Shows a list of controllable device types (plug, smart switch, fan, thermostat), built from home
 * data that an HTTP request fetches each time the screen resumes. onResume stores a request code
 * on the shared model and presses HTTP_REQUEST. The reply comes back through notifyHttpRequest,
 * which posts refleshViewReal to the handler. refleshViewReal builds the adapter once, then on
 * each reply enables or disables rows from the latest home data. Tapping a row either moves
 * straight to that device's screen or, for the thermostat, sends a second request; its reply
 * stores user and location ids on the model before the thermostat screen opens.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ITEM_ID constants are the ids given to each ListData, and the adapter's getItemId returns
 * them, so onItemClick switches on these values rather than on row positions.
 */
public class ControlListActivity extends SecurityBaseActivity implements AdapterView.OnItemClickListener{
    /** SmartPlug */
    private static final int ITEM_ID_SMART_PLUG = 1;
    /** Thermostat */
    private static final int ITEM_ID_THERMOSTAT = 2;
    /** SmartSwitch */
    private static final int ITEM_ID_SMART_SWITCH = 3;
    /** Fan */
    private static final int ITEM_ID_FAN = 4;
    /** Control List */
    private ListView mListView = null;
    /** Control Adapter */
    private ControlListAdapter mAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarControl();
        setContentView(R.layout.control_list_activity);
        // The listener is attached here, but the adapter is set only after the first successful
        // initial reply, so the list is empty until then.
        mListView = (ListView) findViewById(R.id.control_list);
        mListView.setOnItemClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The request runs only when showShortcutMenuTutorial returns false; it repeats on every
        // resume, so coming back to this screen refreshes the rows' enabled states.
        if(!showShortcutMenuTutorial()){
            vm.showProgressDialog();
            // The request code is stored on the model before HTTP_REQUEST is pressed, and
            // refleshViewReal branches on the matching reqCode when the reply arrives.
            mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.SOFTAP_GET_INITIAL);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        VIEW_ITEM nextView = null;
        // The id is the row's ListData id, so row order does not matter: with only plug and
        // thermostat rows, position 1 has id 2 and takes the thermostat case. Rows whose ListData
        // is disabled report false from the adapter's isEnabled, so ListView does not deliver
        // clicks for them.
        switch ((int)id) {
            case ITEM_ID_SMART_PLUG:
                //Check new icon
                SecurityNotification.getInstance().saveCheckFlag(
                        this
                        , mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper()
                        , "plug");
                nextView = VIEW_ITEM.START_SMART_PLUG;
                break;
            case ITEM_ID_THERMOSTAT:
                // The thermostat case returns before the shared softKeyPress below, so the screen
                // changes only after the THERMOSTAT_ACCOUNT_INFO_GET reply supplies the ids.
                mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                return;
            case ITEM_ID_SMART_SWITCH:
                nextView = VIEW_ITEM.START_SMART_SWITCH;
                break;
            case ITEM_ID_FAN:
                //Check new icon
                SecurityNotification.getInstance().saveCheckFlag(
                        this
                        , mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper()
                        , "plug");
                nextView = VIEW_ITEM.START_FAN;
                break;
            default:
                break;
        }
        // Each case that breaks reaches here, with nextView set to the screen to open.
        vm.softKeyPress(nextView);
    }
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, VIEW_ITEM viewItem) {
        // The UI work runs through mHandler rather than on the caller's thread; a JSONException is
        // only printed, so no dialog is shown for it.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    refleshViewReal(reqCode, reqResult, jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /** 
     * Refresh  display.
     * 
     * @param reqCode HTTP Request code
     * @param reqResult HTTP request result code
     * @param jsonData JSON Data
     * @throws JSONException 
     */
    private void refleshViewReal(int reqCode, int reqResult, JSONObject jsonData) throws JSONException{
        // A non-200 status or a missing body shows the communication error with the status in the
        // message; for example, 500 gives "HTTP Status Error:500".
        if (reqResult != 200 || jsonData == null) {
            //Status ERROR
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Status Error:" + reqResult);
            return;
        }
        // optInt returns 0 when "result" is absent, so a body without that key counts as success;
        // any nonzero value shows the no-access notice for either request code.
        int resResult = jsonData.optInt("result");
        if(resResult != 0){
            showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice
                    , R.string.thermostat_no_access_msg
                    , new ViewManager.DialogBtnParameter(R.string.ok)));
            return;
        }
        switch(reqCode){
            case SecurityJsonInterface.SOFTAP_GET_INITIAL:
                // The raw initial JSON is stored first, then the same HomeInfoData is read for
                // every row check below.
                mSecurityModelInterface.getHomeInfoData().setSetInitialJsonObj(jsonData);
                HomeInfoData data = mSecurityModelInterface.getHomeInfoData();      
                // Rows are built once per activity instance; later replies only change enabled
                // flags, so a device whose row was left out at build time gets no row until the
                // activity is created again.
                if(mListView.getAdapter() == null){
                    List<ControlListAdapter.ListData> list = new ArrayList<ControlListAdapter.ListData>();
                    //set Smart Plug
                    list.add(new ControlListAdapter.ListData(
                            ITEM_ID_SMART_PLUG
                            , R.drawable.sal_plug
                            , R.drawable.sal_plug_gray
                            , getString(R.string.plug)));
                    //set Smart Switch
                    if ( data.isConnectSmartSwitch()
                            || checkReleasedDevice(15, 340)
                            || checkReleasedDevice(16, 340)){
                        // The switch row is added when a switch is connected or when
                        // checkReleasedDevice accepts either argument pair, so it can appear but
                        // stay disabled below.
                        list.add(new ControlListAdapter.ListData(
                                ITEM_ID_SMART_SWITCH
                                , R.drawable.sal_smartswitch_3
                                , R.drawable.sal_smartswitch_gray
                                , getString(R.string.smart_switch)));
                    }
                    //set Fan
                    if(mSecurityModelInterface.getEnvFan() && data.isConnectVentilationFan()){
                        // The fan row needs both the fan setting and a connected fan, the same
                        // test that enables it below.
                        list.add(new ControlListAdapter.ListData(
                                ITEM_ID_FAN
                                , R.drawable.sal_fan_yellow
                                , R.drawable.sal_fan_gray
                                , getString(R.string.e_fan)));
                    }
                    //set Thermostat
                    if(mSecurityModelInterface.getEnvHwc()){
                        // The thermostat row depends only on getEnvHwc; whether it is enabled
                        // depends separately on isRegistThermo.
                        list.add(new ControlListAdapter.ListData(
                                ITEM_ID_THERMOSTAT
                                , R.drawable.sal_thermostat
                                , R.drawable.sal_thermostat_gray
                                , getString(R.string.thermostat)));
                    }
                    // New ListData rows start disabled because mEnabled defaults to false, so the
                    // calls below decide what the user can tap.
                    mAdapter = new ControlListAdapter(this,list);
                    //list add
                    mListView.setAdapter(mAdapter);
                    //delete line under a list
                    mListView.setDivider(null);
                }
                // enable or disable Plug row
                if(data.isConnectPlug()){
                    // setEnabledForId ignores ids that have no row, so calls for absent rows, such
                    // as the switch, do nothing; each matched call fires notifyDataSetChanged.
                    mAdapter.setEnabledForId(ITEM_ID_SMART_PLUG, true);
                }else{
                    mAdapter.setEnabledForId(ITEM_ID_SMART_PLUG, false);
                }
                // enable or disable Switch row
                if(data.isConnectSmartSwitch()){
                    mAdapter.setEnabledForId(ITEM_ID_SMART_SWITCH, true);
                }else{
                    mAdapter.setEnabledForId(ITEM_ID_SMART_SWITCH, false);
                }
                // enable or disable Thermostat row
                if(mSecurityModelInterface.getEnvHwc()){
                    // registered Thermostat setting
                    SecurityModelInterface smi = SecurityModelInterface.getInstance();
                    // The thermostat row is enabled only when the home data reports a registered
                    // thermostat.
                    if(smi.getHomeInfoData().isRegistThermo()){
                        //enabled
                        mAdapter.setEnabledForId(ITEM_ID_THERMOSTAT, true);
                    }else{
                        //disabled
                        mAdapter.setEnabledForId(ITEM_ID_THERMOSTAT, false);
                    }
                }
                // enable or disable Fan row
                if(mSecurityModelInterface.getEnvFan()  && data.isConnectVentilationFan()){
                    //enabled
                    mAdapter.setEnabledForId(ITEM_ID_FAN, true);
                }else{
                    //disabled
                    mAdapter.setEnabledForId(ITEM_ID_FAN, false);
                }
                // The progress dialog opened in onResume is closed on this success path.
                vm.closeProgressDialog();
                break;
            case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET:
                // Thermostat account info
                JSONObject jdata = jsonData.optJSONObject("data");
                // A reply without a "data" object logs the problem and shows the same no-access
                // notice as a nonzero result.
                if(jdata == null){
                    HmdectLog.e("THERMOSTAT_ACCOUNT_INFO_GET data is null");
                    showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice
                            , R.string.thermostat_no_access_msg
                            , new ViewManager.DialogBtnParameter(R.string.ok)));
                    return;
                }
                // Missing ids read as 0 through optInt; they are stored on the model for the
                // thermostat devices screen.
                int userid = jdata.optInt("userId");
                int locationid = jdata.optInt("locationId");
                mSecurityModelInterface.setUserIdFromH(userid);
                mSecurityModelInterface.setLocationIdFromH(locationid);
                vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_DEVICES);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is handled on key release by the view manager and consumed by returning true; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            vm.otherPress(VIEW_ITEM.BACK);
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
    @Override
    public void refleshView() {
    }
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which
            , int kind , ViewManager.DialogBtnParameter btnPram) {
        HmdectLog.v("kind:" + kind + ", which:" + which);
        // Only the negative button navigates, to the home security top screen; the superclass
        // handler runs for every button.
        if(which == DialogInterface.BUTTON_NEGATIVE){
            vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }
}
