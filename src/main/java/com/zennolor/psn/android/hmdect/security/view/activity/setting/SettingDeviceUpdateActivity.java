/*
 * Lists registered devices of one fixed kind (11) that report the "nodeupdate" flag, and drives a
 * node update on them through a chain of HTTP requests. Showing the list screen calls
 * setHttpRequest, and the CONNECT_GET_DEVICE_CACHE_LIST response builds or refreshes mDeviceList.
 * Next switches to the update screen. Update sends a start request and opens a waiting dialog; a
 * successful start begins polling for the result, and a final result is followed by an end
 * request, whose response shows an error dialog or returns to the list. Every response is posted
 * to mHandler, and the chain shares mUpdateResult and mIsCancel between the request and response
 * steps, while a Timer calls startNonOperationTimer once a minute until onStop.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceUpdateActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

    /** デバイスリスト画面表示 */
    private static final int VIEW_DEVICE_LIST = 1;
    /** ノードアップデート実行画面表示 */
    private static final int VIEW_DEVICE_UPDATE = 2;
    
    /** アップデート中ダイアログ */
    private static final int DIALOG_KIND_DEVICE_UPDATING = 1;
    /** デバイス無しダイアログ */
    private static final int DIALOG_KIND_DEVICE_NOT_FOUND = 2;
    /** 更新失敗ダイアログ */
    private static final int DIALOG_KIND_DEVICE_UPDATE_FAILED = 3;
    
    /** 登録デバイス一覧 */
    private Map<Integer, SettingDeviceUpdateAdapter.Item> mDeviceList;
    /** デバイスリストAdapter */
    private SettingDeviceUpdateAdapter mDeviceListAdapter;

    /** デバイスリスト画面Layout */
    private LinearLayout mDeviceListLayout;
    /** デバイスリストView */
    private ListView mDeviceListView;
    
    /** デバイス更新画面Layout */
    private LinearLayout mDeviceUpdateLayout;
    
    /** 次へButton */
    private Button mNext;
    /** アップデートButton */
    private Button mUpdate;
    /** OKButton */
    private Button mOk;
    
    /** 非操作ノード更新監視タイマー */
    private Timer mNonOperationUpdateTimer;
    
    /** デバイス種別 */
    private int mSelectDeviceKind;
    /** ノードアップデート実行結果 */
    private int mUpdateResult;
    /** ノードアップデートキャンセル中か */
    private boolean mIsCancel;
    
    /** 表示中の画面 */
    private int mCurrentView;
    /** アップデート実行可能デバイス存在有無 */
    private boolean mIsTargetExist = false;
    
    /** 非操作ノード更新監視タイムアウト(msec) */
    private static final int NON_OPERATION_UPDATE_INTERVAL = 1 * 60 * 1000;
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.device_update);
        setContentView(R.layout.setting_device_update_activity);

        mDeviceListLayout = (LinearLayout) findViewById(R.id.device_list_layout);
        mDeviceUpdateLayout = (LinearLayout) findViewById(R.id.device_update_layout);

        mDeviceListView = (ListView) findViewById(R.id.device_list);
        mNext = (Button) findViewById(R.id.device_update_next);
        mUpdate = (Button) findViewById(R.id.device_update_update);
        mOk = (Button) findViewById(R.id.device_update_ok);
        mNext.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mOk.setOnClickListener(this);
        
        /** デバイス種別設定 */
        mSelectDeviceKind = 11;

        // The image depends on mSelectDeviceKind, so this must run after the kind is set;
        // getDeviceImage returns 0 for unknown kinds, which leaves the top drawable empty.
        TextView deviceUpdateMessage = (TextView) findViewById(R.id.device_update_message);
        deviceUpdateMessage.setCompoundDrawablesWithIntrinsicBounds(0, getDeviceImage(), 0, 0);

        // When the activity is already finishing, no list request is sent and no timer is created,
        // so onStop finds mNonOperationUpdateTimer still null.
        if (!isFinishing()) {
            setView(VIEW_DEVICE_LIST);
            startNonOperationUpdateTimer();
        }
    }

    /**
     * 表示画面設定
     * @param kind 設定する画面種別
     */
    private void setView(int kind) {
        
        // Only the list screen calls setHttpRequest, and it is redrawn when the response arrives
        // in notifyHttpRequest; the update screen needs no data, so vm.refleshView is called
        // directly.
        mCurrentView = kind;
        if (mCurrentView == VIEW_DEVICE_LIST) {
            setHttpRequest();
        } else {
            vm.refleshView();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void refleshView() {
        
        // mCurrentView chooses the visible layout and buttons. On the list screen, mIsTargetExist
        // picks Next when some listed device can be updated, or OK otherwise, which goes back.
        switch (mCurrentView) {
        case VIEW_DEVICE_LIST:
            mDeviceListLayout.setVisibility(View.VISIBLE);
            mDeviceUpdateLayout.setVisibility(View.GONE);
            
            mUpdate.setVisibility(View.GONE);
            if (mIsTargetExist) {
                mNext.setVisibility(View.VISIBLE);
                mOk.setVisibility(View.GONE);
                HmdectLog.d("デバイスリスト画面表示（アップデート対象デバイス有り）");
            } else {
                mNext.setVisibility(View.GONE);
                mOk.setVisibility(View.VISIBLE);
                HmdectLog.d("デバイスリスト画面表示（アップデート対象デバイス無し）");
            }
            break;
        case VIEW_DEVICE_UPDATE:
            mDeviceListLayout.setVisibility(View.GONE);
            mDeviceUpdateLayout.setVisibility(View.VISIBLE);

            mUpdate.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            HmdectLog.d("ノードアップデート実行画面表示");
            break;
        default:
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM item) {
        
        // The work is posted to mHandler, so the response handling and view changes run on that
        // handler's thread rather than the caller's. A response whose status is not 200, or whose
        // body is null, is dropped with no redraw.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                
                if ((reqResult == 200) && (jObj != null)) {
                    try {
                            // sendNextHttpRequest runs first; if it throws, refleshViewReal is
                            // skipped for this response, but vm.refleshView below still runs.
                            sendNextHttpRequest (reqCode, jObj);
                            refleshViewReal(reqCode, jObj);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vm.refleshView();
                }
            }
        });
    }
    
    /**
     * 応答結果に応じて次のHTTP要求を送信する
     * @param reqCode 要求コード
     * @param jObj 応答データ
     * @throws JSONException
     */
    private void sendNextHttpRequest(int reqCode, JSONObject jObj) throws JSONException {
        
        HmdectLog.d("sendNextHttpRequest");
        // getInt throws JSONException when "result" is missing, and notifyHttpRequest catches it.
        int resResult = jObj.getInt("result");
        switch (reqCode) {
        // A successful start resets mUpdateResult to 0 and begins polling; a failed start only
        // calls vm.closeAlert and sends nothing more.
        case SecurityJsonInterface.DEVICE_START_NODE_UPDATE:
            if (resResult == SecurityJsonInterface.SUCCESS) {
                mUpdateResult = 0;
                /** ノードアップデートステータス取得要求 */
                sendHttpRequest(SecurityJsonInterface.DEVICE_GET_NODE_UPDATE_RESULT, null);
            } else {
                vm.closeAlert();
            }
            break;

        case SecurityJsonInterface.DEVICE_GET_NODE_UPDATE_RESULT:
            // mIsCancel is set when the waiting dialog is cancelled; the next poll response then
            // ends the update whatever its result, and mUpdateResult keeps its earlier value.
            if (mIsCancel) {
                /** ノードアップデート停止要求 */
                sendHttpRequest(SecurityJsonInterface.DEVICE_END_NODE_UPDATE, null);
            } else {
                mUpdateResult = resResult;
                // The three final codes all end the update, and the stored mUpdateResult later
                // picks the dialog. ERR_DEVICE_UPDATING sends another result request as soon as
                // each response arrives, so polling goes on until the code changes or the user
                // cancels.
                switch (resResult) {
                case SecurityJsonInterface.SUCCESS:
                case SecurityJsonInterface.ERR_DEVICE_NOT_FOUND:
                case SecurityJsonInterface.ERR_DEVICE_UPDATE_FAILD:
                    /** ノードアップデート停止要求 */
                    sendHttpRequest(SecurityJsonInterface.DEVICE_END_NODE_UPDATE, null);
                    break;
                case SecurityJsonInterface.ERR_DEVICE_UPDATING:
                    /** ノードアップデートステータス取得要求 */
                    sendHttpRequest(SecurityJsonInterface.DEVICE_GET_NODE_UPDATE_RESULT, null);
                    break;
                // Any other code calls vm.closeAlert without sending the end request.
                default:
                    vm.closeAlert();
                    break;
                }
            }
            break;
            
        default:
            break;
        }
    }
    
    /**
     * 応答結果に応じて画面を更新する
     * @param reqCode 要求コード
     * @param jObj 応答データ
     * @throws JSONException
     */
    private void refleshViewReal(int reqCode, JSONObject jObj) throws JSONException {
        
        HmdectLog.d("refleshViewReal");
        int resResult = jObj.getInt("result");
        switch (reqCode) {
        // The first list response builds mDeviceList. Later ones only update flags on devices
        // already listed. If "data" lacks a "devices" array, the JSONException is caught here and
        // the adapter, if one exists, is emptied.
        case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
            if (resResult == SecurityJsonInterface.SUCCESS) {
                
                JSONObject object = jObj.optJSONObject("data");
                try {
                    JSONArray devices = object.getJSONArray("devices");
                    if (mDeviceList == null) {
                        createDeviceList(devices);
                    } else {
                        refleshDeviceList(devices);
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.clear();
                    }
                }
            }
            break;
            
        // After a cancel, the list screen is shown and the flag is cleared before the result is
        // checked. Example: polling stored ERR_DEVICE_NOT_FOUND, so a successful end response has
        // mUpdateResult nonzero and shows the device-not-found dialog, whose OK returns to the
        // list.
        case SecurityJsonInterface.DEVICE_END_NODE_UPDATE:
            if (mIsCancel) {
                setView(VIEW_DEVICE_LIST);
                mIsCancel = false;
            }
            if (resResult == SecurityJsonInterface.SUCCESS) {
                if (mUpdateResult != 0) {
                    showErrorDialog();
                } else {
                    vm.closeAlert();
                    setView(VIEW_DEVICE_LIST);
                }
            }
            break;
            
        default:
            break;
        }
    }
    
    /**
     * デバイス一覧を作成する
     * @param devices デバイス情報
     * @throws JSONException
     */
    private void createDeviceList(JSONArray devices) throws JSONException {
        
        HmdectLog.d("createDeviceList");
        int deviceKind;
        // The TreeMap is keyed by deviceNo, so rows come out in ascending device number, and a
        // repeated deviceNo replaces the earlier item.
        mDeviceList = new TreeMap<Integer, SettingDeviceUpdateAdapter.Item>();
        mIsTargetExist = false;
        for(int loop = 0; loop < devices.length(); loop++) {
            JSONObject device = devices.getJSONObject(loop);
            
            deviceKind = device.getInt("deviceKind");
            // Only devices of the selected kind whose "nodeupdate" is true are added, so
            // mIsTargetExist is true exactly when the map ends up non-empty.
            if (mSelectDeviceKind == deviceKind) {
                boolean deviceUpdate = device.getBoolean("nodeupdate");
                if (deviceUpdate) {
                    mIsTargetExist = true;
                    SettingDeviceUpdateAdapter.Item item = new SettingDeviceUpdateAdapter.Item();
                    int locationId = device.getInt("deviceAreaNo");
                    // Example: deviceAreaNo 31 gives a single line holding only the device name;
                    // any other area gives "location name : " on the first line and the device
                    // name on the second.
                    if (locationId != 31) {
                        item.mTextFirst = new StringBuilder(""+mSecurityModelInterface.getLocationName(locationId)).append(" : ").toString();
                        item.mTextSecond = device.getString("deviceName");
                    } else {
                        item.mTextFirst = device.getString("deviceName");
                    }
                    // deviceUpdate is always true at this point, so every new row starts with its
                    // icon hidden.
                    item.mVisibleImage = !deviceUpdate;
                    mDeviceList.put(device.getInt("deviceNo"), item);
                }
            }
        }
        
        // The adapter gets a new list of the map's values in key order.
        List<SettingDeviceUpdateAdapter.Item> list = new ArrayList<SettingDeviceUpdateAdapter.Item>(mDeviceList.values());
        mDeviceListAdapter = new SettingDeviceUpdateAdapter(this, 0, list);
        mDeviceListView.setAdapter(mDeviceListAdapter);
    }
    
    /**
     * デバイス一覧を更新する
     * @param devices デバイス情報
     * @throws JSONException
     */
    private void refleshDeviceList(JSONArray devices) throws JSONException {
        
        HmdectLog.d("refleshDeviceList");
        int deviceKind;
        // Devices missing from mDeviceList are not added, and listed devices missing from the
        // response are kept; only their flags change, and mIsTargetExist is recomputed from them.
        // Example: if listed device 5 now reports nodeupdate false and no other listed device is
        // true, its icon shows and OK replaces Next.
        mIsTargetExist = false;
        for(int loop = 0; loop < devices.length(); loop++) {
            JSONObject device = devices.getJSONObject(loop);
            deviceKind = device.getInt("deviceKind");
            if (mSelectDeviceKind == deviceKind) {
                int deviceNo = device.getInt("deviceNo");
                if (mDeviceList.containsKey(deviceNo)) {
                    SettingDeviceUpdateAdapter.Item item = mDeviceList.get(deviceNo);
                    boolean deviceUpdate = device.getBoolean("nodeupdate");
                    item.mVisibleImage = !deviceUpdate;
                    mDeviceList.put(deviceNo, item);
                    if (deviceUpdate) {
                        mIsTargetExist = true;
                    }
                }
            }
        }
        // The adapter's rows are replaced with the updated items in deviceNo order.
        mDeviceListAdapter.reflesh(new ArrayList<SettingDeviceUpdateAdapter.Item>(mDeviceList.values()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        
        // Clicks are handled only when isClickEvent returns true. Next changes screens without a
        // request; Update starts the node update; OK sends a BACK key press through vm.
        if (isClickEvent()) {
            switch (view.getId()) {
                case R.id.device_update_next:
                    HmdectLog.d("onClick Next");
                    setView(VIEW_DEVICE_UPDATE);
                    break;
                case R.id.device_update_update:
                    HmdectLog.d("onClick Update");
                    sendStartDeviceUpdateRequest();
                    break;
                case R.id.device_update_ok:
                    HmdectLog.d("onClick OK");
                    vm.softKeyPress(VIEW_ITEM.BACK);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * デバイス種別に対応する画像を取得する
     * @return 画像リソースID
     */
    private int getDeviceImage() {
        // 0 is returned for every kind except 11.
        int ret = 0;
        
        switch (mSelectDeviceKind) {
        case 11:
            ret = R.drawable.gbs_set;
            break;

        default:
            break;
        }
        
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        
        // The timer stops with the activity and is started again in onRestart.
        cancelNonOperationUpdateTimer();
        super.onStop();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestart() {
        
        super.onRestart();
        // The null check keeps a second timer from starting if one is still scheduled.
        if (mNonOperationUpdateTimer == null) {
            startNonOperationUpdateTimer();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Back on the update screen returns to the list, which reloads it, and consumes the key;
        // every other key, or Back on the list screen, goes to the superclass.
        if ( (keyCode == KeyEvent.KEYCODE_BACK) && (mCurrentView == VIEW_DEVICE_UPDATE)) {
            setView(VIEW_DEVICE_LIST);
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
    
    /**
     * 非操作ノード監視タイマ起動
     */
    private void startNonOperationUpdateTimer() {
        
        HmdectLog.i("startNonOperationUpdateTimer");
        
        TimerTask task = new NonOperationUpdateTimerTask();
        // A new Timer is made on each start; the task first runs after
        // NON_OPERATION_UPDATE_INTERVAL (60000 ms) and then every 60000 ms on the timer's own
        // thread.
        mNonOperationUpdateTimer = new Timer();
        mNonOperationUpdateTimer.schedule(task, NON_OPERATION_UPDATE_INTERVAL, NON_OPERATION_UPDATE_INTERVAL);
    }

    /**
     * 非操作ノード監視タイマ停止
     */
    private void cancelNonOperationUpdateTimer() {
        
        HmdectLog.i("cancelNonOperationUpdateTimer");
        
        // The field is cleared after cancelling, so a second call does nothing and onRestart can
        // tell that a new timer is needed.
        if (mNonOperationUpdateTimer != null) {
            mNonOperationUpdateTimer.cancel();
            mNonOperationUpdateTimer = null;
        }            
    }
    
    /**
     * ノードアップデート開始要求を送信する
     */
    private void sendStartDeviceUpdateRequest() {
        try {
            // The start request carries only the device kind, and the waiting dialog opens after
            // it is sent. A JSONException here means no dialog is shown.
            JSONObject jObj = new JSONObject();
            jObj.put("deviceKind", mSelectDeviceKind);
            
            /** ノードアップデート要求*/
            sendHttpRequest(SecurityJsonInterface.DEVICE_START_NODE_UPDATE, jObj);
            
            // The waiting dialog has a Cancel button; adjustCustomDialog supplies its body.
            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_DEVICE_UPDATING,
                    R.string.device_updating, -1,
                    new ViewManager.DialogBtnParameter(R.string.cancel, null, true)));
            
        } catch (JSONException e) {
            vm.closeAlert();
            e.printStackTrace();
        }
    }
    
    /**
     * 非操作ノード更新監視タイマータスク
     */
    private class NonOperationUpdateTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, not the UI thread.
            HmdectLog.d("NonOperationUpdateTimerTask run");
            /** 非操作ノード更新監視 */
            mSecurityModelInterface.startNonOperationTimer();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void sendHttpRequest(int reqCode, JSONObject jObj) {

        try {
            HmdectLog.d("send HTTP Request");
            // On JSONException, both the progress dialog and the alert are closed, so a dialog
            // opened for this request does not stay on screen.
            mSecurityNetworkInterface.requestHttpItem(0,
                    reqCode, jObj, null);
        } catch (JSONException e) {
            HmdectLog.e("HTTPリクエスト失敗");
            vm.closeProgressDialog();
            vm.closeAlert();
        }
    }
    
    /**
     * 実行結果に応じたエラーダイアログを表示する
     */
    private void showErrorDialog() {
        
        // Only these two result codes open a dialog; any other nonzero result shows none.
        switch (mUpdateResult) {
        case SecurityJsonInterface.ERR_DEVICE_NOT_FOUND:
            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_DEVICE_NOT_FOUND, 
                    R.string.error, R.string.device_not_found,
                    new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
            break;
        case SecurityJsonInterface.ERR_DEVICE_UPDATE_FAILD:
            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_DEVICE_UPDATE_FAILED, 
                    R.string.error, R.string.device_update_has_failed,
                    new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
            break;

        default:
            break;
        }

    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressLint("InflateParams")
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {

        // Only the updating dialog gets a custom body, with the wait message; other kinds keep the
        // builder as passed.
        if (kind == DIALOG_KIND_DEVICE_UPDATING) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_device_updating, null);
            final TextView tv = (TextView) view.findViewById(R.id.dialogtext);
            tv.setText(R.string.please_wait_30_seconds);
            adb.setView(view);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {
        
        // The updating dialog goes to the cancel handler only for its Cancel button; both error
        // dialogs go there for their single button.
        switch (kind) {
        case DIALOG_KIND_DEVICE_UPDATING:
            if (btnPram.btnStrId == R.string.cancel) {
                onCustomDialogCancel(dialog, kind);
            }
            break;
        case DIALOG_KIND_DEVICE_NOT_FOUND:
        case DIALOG_KIND_DEVICE_UPDATE_FAILED:
            onCustomDialogCancel(dialog, kind);
            break;
            
        default:
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {

        switch (kind) {
        case DIALOG_KIND_DEVICE_UPDATING:
            // Cancelling stops no request directly: it sets the flag that the next poll response
            // checks before sending the end request, and shows a progress dialog while that
            // happens.
            mIsCancel = true;
            vm.showProgressDialog();
            break;

        case DIALOG_KIND_DEVICE_NOT_FOUND:
        case DIALOG_KIND_DEVICE_UPDATE_FAILED:
            setView(VIEW_DEVICE_LIST);
            break;
            
        default:
            break;
        }
    }
}
