/*
 * Lists the thermostats of the web API account and opens the controller for a tapped one. On every
 * resume, refleshInfo either checks the known user ID and asks for location info, or first asks
 * for account info. The ID 4 callback sets the model's send-device-list flag and asks for location
 * info. The ID 14 callback then either sends the device list to the hub over HTTP
 * (THERMOSTAT_DEVICE_LIST_SET) and clears the flag, or fills the list at once. When the HTTP reply
 * succeeds, refleshViewReal() checks the user ID again and fills the list through
 * DeviceListAdapter.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThermostatDeviceListActivity extends BaseThermostatActivity
                implements AdapterView.OnItemClickListener{
    private ListView mListView;
    /**
     * View that the alert dialogs lead back to: the start home view when getConnectAtOneDevice is
     * non-zero, and the control devices view when it is zero.
     */
    private VIEW_KEY mReturnViewKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarThermostat();
        

        setContentView(R.layout.thermostat_devices);
        mListView = (ListView)findViewById(R.id.device_list);
        mListView.setOnItemClickListener(this);

        HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
        int item = data.getConnectAtOneDevice();
        if( item != 0 ){
            mReturnViewKey = VIEW_KEY.START_HOME;
        }else{
            mReturnViewKey = VIEW_KEY.CONTROL_DEVICES;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is rebuilt each time the screen comes back into
        // view.
        refleshInfo();
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the device list upload reply is handled; other request codes are ignored.
                if( reqCode == SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET) {
                    refleshViewReal(reqCode, reqResult, jObj);
                }
            }
        });
    }

    private void refleshViewReal(int reqCode, int reqResult, JSONObject jsonData) {
        // Any status other than 200, or a null body, gives the communication error dialog with
        // that status. A 200 with a non-zero "result" gives the no-access notice.
        if( reqResult == 200 && jsonData != null ){
            int resResult = jsonData.optInt("result");
            if( resResult != 0 ){  //result!=0
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.dialog_title_notice,
                        R.string.thermostat_no_access_msg,
                        mReturnViewKey, true));
            }else{
                switch( reqCode ){
                case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
                    refleshViewReal();
                    break;
                }
            }
        }else{
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Status Error:" + reqResult);
        }
    }

    @Override
    protected void refleshViewReal() {
        HmdectLog.d("[WebAPI] refleshViewReal");
        // Closes the progress dialog opened by refleshInfo or setHttpRequest.
        vm.closeProgressDialog();
        if(checkUserId(mReturnViewKey)){
            JSONArray jarray = mCollaborationModelInterface.getDataDeviceList();
            // A null or empty device list shows the not-registered notice instead of the list.
            if( jarray == null || jarray.length() <= 0 ){
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.dialog_title_notice,
                        R.string.thermostat_no_registered_errmsg,
                        mReturnViewKey, true));
            }else{
                showShortcutMenuTutorial();

                // ロケーション名を取得
                String locationName = mCollaborationModelInterface.getCurrentLocationName();
                // A new adapter is built on each call, with the location name shared by every row.
                DeviceListAdapter adapter = new DeviceListAdapter(this, jarray, locationName);
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void refleshInfo() {
        HmdectLog.d("[WebAPI] refleshInfo");
        // -1 means no web API user ID is known yet, so the account info request goes first.
        if( mCollaborationModelInterface.getUserId() != -1) {
            if(checkUserId(mReturnViewKey) == false){
                // userid diff.
                return;
            }else{
                mCollaborationModelInterface.apiGetLocationInfo();
                // The flag is false on this path, so the location reply only fills the list and
                // the device list is not sent again.
                SecurityModelInterface.getInstance().setThermostatSendDeviceList(false);
            }
        }else{
            mCollaborationModelInterface.apiGetAccountInfo();
        }
        // Reached on both request paths; a user ID mismatch returns above without it.
        vm.showProgressDialog();
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // super runs first, so the base class has already started a token refresh on a 401 before
        // this runs.
        super.notifyWebAPICallback(data);
        if( data.checkGroup("Honeywell") == false ){
            HmdectLog.d("[WebAPI] different groups");
            return;
        }
        int resCode = data.getResponseCode();
        HmdectLog.w("[WebAPI] notifyWebAPICallback() resCode = " + resCode);
        if( CollaborationModelInterface.isSuccess(data) == false ){
            // Non-401 failures show the no-access notice; a 401 is left to the base class.
            if( resCode != 401 ){
                HmdectLog.w("[WebAPI] thermostat list interface failed. ID=" + data.getId());
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.dialog_title_notice,
                        R.string.thermostat_no_access_msg,
                        mReturnViewKey, true));
            }
            else{
                HmdectLog.w("[WebAPI] thermostat list unauthorized.");
                // 基底クラスで自動的に処理を行うため、何もしない。
            }

        }else{
            HmdectLog.d("[WebAPI] thermostat list interface success. ID=" + data.getId());
            switch( data.getId() ){
            case 4:
                HmdectLog.d("[WebAPI] get account success.");
                // After an account lookup, the location reply must also send the device list to
                // the hub.
                SecurityModelInterface.getInstance().setThermostatSendDeviceList(true);
                mCollaborationModelInterface.apiGetLocationInfo();
                break;
            case 14:
                HmdectLog.d("[WebAPI] get location success");
                if(mSecurityModelInterface.isThermostatSendDeviceList()){
                    //デバイスリスト送信へ
                    JSONObject sendData = sendThermostatDeviceList();
                    mSecurityModelInterface.setPlugRequestData(sendData);
                    mSecurityModelInterface.setPlugRequestCode( SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET );
                    setHttpRequest();
                    // Cleared after the send, so later location replies only refill the list.
                    SecurityModelInterface.getInstance().setThermostatSendDeviceList(false);
                }else{
                    // デバイス登録チェック
                    refleshViewReal();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        HmdectLog.d("[WebAPI] onItemClick position=" + position + " id=" + id);
        // The id comes from getItemId, that is, the row's "deviceID".
        mCollaborationModelInterface.setCurrentDeviceId((int)id);
        vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_CONTROLLER);
    }

    /**
     * Adapts the device list JSONArray; each element is a JSON object with "deviceID", "name" and
     * "isAlive".
     */
    private class DeviceListAdapter extends BaseAdapter {
        private Context mContext;
        private JSONArray mItems;
        private final String mLocationName;

        DeviceListAdapter(Context context, JSONArray jarray, String locationName) {
            mContext = context;
            mItems  = jarray;
            mLocationName = locationName;
        }

        @Override
        public int getCount() {
            return mItems.length();
        }

        @Override
        public Object getItem(int position) {
            return mItems.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 when the element is not a JSON object or has no "deviceID".
            int id = 0;
            //NullPointerExceptionは基本的に発生しないはずではあるが、念のため処理を追加。
            JSONObject jobj = (JSONObject)getItem(position);
            if (jobj != null) {
                id = jobj.optInt("deviceID");
            }
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old visibility and text, so every field is reset before it
            // is filled.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_2line_setting, null);
            }
            LinearLayout layout1 = (LinearLayout)v.findViewById(R.id.line1_layout);
            LinearLayout layout2 = (LinearLayout)v.findViewById(R.id.line2_layout);
            TextView line1 = (TextView)v.findViewById(R.id.first_text);
            TextView line2 = (TextView)v.findViewById(R.id.second_text);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            View divider   =                    v.findViewById(R.id.divider);
            divider.setVisibility(View.VISIBLE);
            line1.setText("");
            line2.setText("");

            JSONObject data = (JSONObject)getItem(position);
            if( data != null ){
                StringBuffer sb = new StringBuffer();
                sb.append(mLocationName);
                sb.append(" :");
                line1.setText(sb.toString());
                line2.setText(data.optString("name", new String()));
                // A missing "isAlive" reads as false, so such a row is drawn in the disabled
                // color.
                boolean alive = data.optBoolean("isAlive");
                if( alive ){
                    line1.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                    line2.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                }else{
                    line1.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                    line2.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                }
            }
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows whose device is not alive cannot be clicked, so onItemClick never fires for
            // them. Example: {"name":"Hall","isAlive":false} is disabled, while a non-object
            // element stays enabled.
            boolean alive = true;
            JSONObject data = (JSONObject)getItem(position);
            if( data != null ){
                alive = data.optBoolean("isAlive");
            }
            return alive;
        }

    }
}
