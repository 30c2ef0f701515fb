/*
 * Lists the smartphones registered with the camera and deregisters the one the user taps.
 * onCreateView requests the list, and refreshView parses the response into DeviceItem objects
 * shown through DeregisterDeviceAdapter. Tapping a row stores it in mSelectedItem and opens a
 * confirmation, whose OK sends a deregistration request carrying that item's MAC. On a zero result
 * a notification dialog appears, and its OK calls userInterfaceHandle. That method leaves the
 * camera screens if the removed MAC is this phone's own and otherwise requests the list again, so
 * mSelectedItem carries the choice from the tap through to that last step.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for deregistering mobile devices from the camera
 */
public class HdcamDeregisterMobileDeviceFragment extends BaseHdcamFragment {

    /**
     * Class for DeviceItem
     */
    static class DeviceItem {
        /**
         * Device name
         */
        private String mDeviceName;
        /**
         * Device MAC address
         */
        private String mDeviceMacAddress;

        /**
         * Holds one row's name and MAC; the MAC is what the deregistration request sends and what
         * userInterfaceHandle compares with this phone's own.
         */
        public DeviceItem(String deviceName, String deviceMacAddress) {
            super();
            mDeviceName = deviceName;
            mDeviceMacAddress = deviceMacAddress;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public void setDeviceName(String deviceName) {
            mDeviceName = deviceName;
        }

        public String getDeviceMacAddress() {
            return mDeviceMacAddress;
        }

        public void setDeviceMacAddress(String deviceMacAddress) {
            mDeviceMacAddress = deviceMacAddress;
        }
    }

    /**
     * Class for storing list box data
     */
    static class ViewHolder {
        /**
         * Device name
         */
        private TextView deviceName;
    }

    /**
     * Request ID for getting the device list
     */
    private static final int REQUEST_GET = 0;
    
    /**
     * Request ID for deleting the selected device
     */
    private static final int REQUEST_DELETE = 1;

    /**
     * ListView display device information
     */
    private ListView mMobileDeviceList;
    /**
     * DeviceList adapter
     */
    private DeregisterDeviceAdapter mDeviceAdapter;

    /**
     * DeviceList item
     */
    private ArrayList<DeviceItem> mDeviceItemList;

    /**
     * selected DeviceItem
     */
    private DeviceItem mSelectedItem;

    /**
     * Default constructor for HdcamDeregisterMobileDeviceFragment.
     */
    public HdcamDeregisterMobileDeviceFragment() {
        super();
    }

    /**
     * Create HdcamDeregisterMobileDeviceFragment class new instance
     * @return new instance
     */
    public static HdcamDeregisterMobileDeviceFragment newInstance() {
        return new HdcamDeregisterMobileDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        View view = inflater.inflate(R.layout.deregister_mobile_device_fragment, container, false);

        // Local variable initial
        mMobileDeviceList = (ListView) view.findViewById(R.id.deregister_mobile_device_fragment);

        // Send HTTP request API
        sendHttpRequest(REQUEST_GET);
        // Set title action bar
        mHdcamSettingActivity.setActionBarDeregisterDevice();

        return view;
    }

    /**
     * @param httpRequestId int value
     */
    private void sendHttpRequest(int httpRequestId) {
        try {
            switch (httpRequestId) {
            // The list request carries no body.
            case REQUEST_GET:
                // Send HTTP request of hdcam setting request
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST, null);
                break;
            case REQUEST_DELETE:
                // Send HTTP request to deregister the selected device
                JSONObject jsonObj = new JSONObject();
                // mSelectedItem must already be set by a row tap; the confirmation dialog is the
                // only caller of REQUEST_DELETE.
                jsonObj.put("macAddress", mSelectedItem.getDeviceMacAddress());
                ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_DEREGISTRATION_SMARTPHONE, jsonObj);
                break;
            default:
                break;
            }
            // Reached for any id, including one that sent nothing, and skipped when the request
            // call throws, so the error paths below show only the error dialog.
            showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error");
            e.printStackTrace();
        } catch (JSONException e) {
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error");
            e.printStackTrace();
        }
    }

    /**
     * Refresh current view data
     * @param jsonObj JSONObject object
     */
    private void refreshView(JSONObject jsonObj) {
        // A new list is built on each response. If parsing throws, the rows parsed so far are
        // still shown, and an item missing "name" or "macAddress" ends the loop there.
        mDeviceItemList = new ArrayList<DeviceItem>();
        try {
            JSONObject objData = jsonObj.getJSONObject("data");
            JSONArray deviceInfo = objData.getJSONArray("phone");
            for (int i = 0; i < deviceInfo.length(); i++) {
                DeviceItem item = new DeviceItem(deviceInfo.getJSONObject(i).getString("name"),
                        deviceInfo.getJSONObject(i).getString("macAddress"));
                mDeviceItemList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter and its ListView binding are created once; later responses only swap the
        // list through refreshListView.
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new DeregisterDeviceAdapter(mHdcamSettingActivity, mDeviceItemList);
            mMobileDeviceList.setAdapter(mDeviceAdapter);
        }
        mDeviceAdapter.refreshListView(mDeviceItemList);

        // Setting click event listener for list items
        mMobileDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, so the position matches the list currently
                // displayed.
                mSelectedItem = (DeviceItem) mDeviceAdapter.getItem(position);
                showDialogConfirm();
            }
        });

    }

    /**
     * WebAPI Response Callback
     * 
     * @param data WebAPI response data
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        JSONObject jsonObj = data.getResponseToJSONObject();
        // A null response carries no usable data, so the progress dialog is closed and a
        // communication error shown.
        if (jsonObj == null) {
            //If HTTP request failed
            dismissProgressDialog();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. WebAPIData is NULL ");
        } else {
            //Handle update response data from server
            switch (data.getId()) {
            // The list response is drawn without checking its "result" field.
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST:
                // Update Mobile Device List UI
                dismissProgressDialog();
                refreshView(jsonObj);
                break;
            case ExtDeviceNetworkInterface.HDCAM_JSON_DEREGISTRATION_SMARTPHONE:
                try {
                    // Only result 0 counts as success; any other value, or a missing "result" key,
                    // shows an error and no notification.
                    int result = jsonObj.getInt("result");
                    if (result != 0) {
                        dismissProgressDialog();
                        mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request Failure. ");
                        return;
                    }
                    dismissProgressDialog();
                    showDialogNotification();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request Error");
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * aftter deregister Smartphone
     * 
     * @param re HTTP process result
     */
    private void userInterfaceHandle(int re) {
            // Both MACs are stripped of colons and upper-cased with the US locale, so "ab:cd" and
            // "ABCD" compare equal.
            String ownMacAddress = ModelInterface.getInstance().getOwnMacAddress().replaceAll(":", "").toUpperCase(Locale.US);
            String itemMacAddress = mSelectedItem.getDeviceMacAddress().replaceAll(":", "").toUpperCase(Locale.US);
            // When the removed MAC is this phone's own, the current camera's assets are cleared
            // and the view leaves this screen; for any other phone the list is simply requested
            // again.
            if (ownMacAddress.equals(itemMacAddress)) {
                //When disconnect HDCam in HDCamList
                mSecurityModelInterface.clearHdcamAssets(mSecurityModelInterface.getCurrentConnectedHdcamNumber());
                // With cameras still registered, the current one is marked disconnected and camera
                // selection opens, using START_CAMERA_SELECT_TOP when getBaseInfoCount(true) is
                // zero.
                if (mSecurityModelInterface.getNumberHdcameraRegistered() > 0){
                    mSecurityModelInterface.setDisconnectedHdcam();
                    if (ModelInterface.getInstance().getBaseInfoCount(true) == 0)
                    {
                        mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                    }
                    else
                    {
                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                    }
                }
                //When disconnect HDCam end in HDCamList
                else{
                    // With no cameras left, a zero getBaseInfoCount(true) sets the initial flag
                    // and opens INITIAL_SELECT; otherwise the view goes to CAMERA_TO_HOME.
                    if (ModelInterface.getInstance().getBaseInfoCount(true) == 0){
                        ModelInterface.getInstance().setInitial(true);
                        mViewManager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
                    }else{
                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_TO_HOME);
                    }
                }
                
            } else {
                sendHttpRequest(REQUEST_GET);
            }
    }
    
    /**
     * To display confirmation dialog
     * */
    private void showDialogConfirm() {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(mHdcamSettingActivity).setTitle(getString(R.string.deregistration))
                .setMessage(getString(R.string.setting_deregistration_check))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and leaves mSelectedItem as it is.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendHttpRequest(REQUEST_DELETE);
                    }
                });
        alertDialog = builder.create();
        // Touching outside does not dismiss the dialog; the back key still cancels it without
        // sending anything.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * To display notification dialog
     * */
    private void showDialogNotification() {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(mHdcamSettingActivity).setTitle(getString(R.string.deregistration))
                .setMessage(getString(R.string.setting_general_farmware_update_completed))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The notification's OK is the only path to userInterfaceHandle, so
                        // navigation or the list reload waits for the user.
                        userInterfaceHandle(0);
                    }
                });
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Adpate init list device
     */
    private class DeregisterDeviceAdapter extends BaseAdapter {

        private Activity mContext;
        private List<DeviceItem> mListDeviceItem;

        /**
         * Default constructor for DeregisterDeviceAdapter
         * @param context Activity value
         * @param list Set ListView Adapter
         */
        public DeregisterDeviceAdapter(Activity context, List<DeviceItem> list) {
            // The adapter keeps the passed list by reference; refreshListView later replaces that
            // reference instead of copying items.
            this.mContext = context;
            this.mListDeviceItem = list;
        }

        @Override
        public int getCount() {
            return mListDeviceItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mListDeviceItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        /**
         * Set list
         * @param listDeviceItem ArrayList DeviceItem value
         */
        public void refreshListView(ArrayList<DeviceItem> listDeviceItem) {
            mListDeviceItem = listDeviceItem;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DeviceItem item = mListDeviceItem.get(position);

            // A recycled row reuses the ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.row_deregister_mobile_device, null);

                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) convertView.findViewById(R.id.text_deregister_mobile_device);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.deviceName.setText(item.getDeviceName());
            return convertView;
        }
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation returns to the general settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
    }


}
