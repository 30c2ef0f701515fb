/*
 * Shows the sensors a trigger can be built on as a list grouped by location, and sends the user on
 * to the next screen once a sensor is picked. The list comes from the cached device list and the
 * model's sensor list when both exist, and otherwise from a fresh HTTP request whose result comes
 * back through notifyHttpRequest. Either way, refleshViewReal builds the rows: it inserts a
 * location label wherever the area changes and, for device kind 3, adds a Wi-Fi row. A click
 * stores the row in mTriggerData, which screenTransit, onItemClickMimamori and onCustomDialogClick
 * then read. Sensor kinds 5 and 6 first pass through a confirmation dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * マルチトリガーセンサ選択画面
 *
 */
public class SmartControlMultiTriggerSensorListActivity extends BaseSmartControlActivity {

    private ListView mSensorListView = null;
    private TextView mNoItemText = null;
    private TextView mSensorTitleText = null;
    /**
     * Device the list is built for. In the trigger-sensor view it comes from the
     * "SmartControlData" setting map; in the other view it is a newly constructed instance. Its
     * device kind decides whether an empty sensor list is accepted and whether a Wi-Fi row is
     * added.
     */
    private SmartControlMultiTriggerData mMultiTriggerData = null;
    /**
     * Row picked in onItemClick. The dialog callback, screenTransit and onItemClickMimamori all
     * read it, so they only work after a click has set it.
     */
    private SmartControlMultiTriggerData mTriggerData = null;

    /**
     * Length limit handed to makeAreaAndDeviceStr when it builds the action bar subtitle.
     */
    private static final int TEXT_LENGTH_MAX = 20;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smart_control_multi_trigger_sensor_list_activity);
        
        mNoItemText = (TextView) findViewById(R.id.list_no_sensor_txt);
        
        mSensorListView = (ListView) findViewById(R.id.list_sensor);
        mSensorListView.setOnItemClickListener(this);

        // Both views start hidden so that only the one chosen by refleshViewReal ever appears.
        mSensorListView.setVisibility(View.GONE);
        mNoItemText.setVisibility(View.GONE);

        // マルチトリガーセンサ選択画面の場合、ヘッダを設定
        if (vm.getView() == VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SENSOR_LIST) {

            mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
            // actionbar
            setActionBarBackground(0);
            setActionBarVisible(false, true);
            int col = getResources().getColor(R.color.hmdect_text_smart_control);
            setActionBarTitleColor(col);
            setActionBarSubTitleColor(col);
            setActionBarTitle(R.string.setting_autmation);
            // ヘッダのサブタイトルを変更 
            mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
            String DeviceName = mMultiTriggerData.getDeviceName();
            int deviceAreaNo = mMultiTriggerData.getDeviceAreaNo();
            // The subtitle combines the device's area and name, as formatted by
            // makeAreaAndDeviceStr with the 20-character limit and false as the final flag.
            String titleStr = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface, deviceAreaNo, DeviceName, TEXT_LENGTH_MAX, false);
            setActionBarSubTitle(titleStr);

            mSensorTitleText = (TextView) findViewById(R.id.sensor_title_text);
            mSensorTitleText.setText(R.string.setting_select_the_sensor);
            mSensorTitleText.setTextSize(20);
           
        } else {
            // 画面タイトル設定
            setActionBarSetupBase();
            setActionBarTitle(mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings));

            // センサー選択テキストに変更
            TextView title = (TextView) findViewById(R.id.sensor_title_text);
            title.setText(R.string.setting_select_the_sensor);
            // Nothing is read from the setting map in this branch, so later device-kind checks run
            // against this fresh object.
            mMultiTriggerData = new SmartControlMultiTriggerData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // In the watch-over select view, this method only shows the progress dialog; the list is
        // drawn later through notifyHttpRequest.
        if (vm.getView() == VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS) {
            vm.showProgressDialog();
        } else {
            try {
                JSONObject jObj =  mSecurityModelInterface.getDeviceListCache();
                List<SmartControlMultiTriggerData> sensorList = mSecurityModelInterface.getSensorList();
                // The cache is used only when the device JSON is non-null and the sensor list
                // holds at least one entry. An empty or null list forces a new request.
                if ((jObj != null) && ((sensorList != null) && (sensorList.size() > 0))) {
                    // The cached JSON is replayed under the cache request code with result 200, so
                    // it goes through the same drawing path as a live response.
                    refleshViewReal(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, 200, jObj);
                } else {
                   setHttpRequest();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * HTTPリクエスト結果に応じた画面の再描画
     * @param reqCode  HTTPリクエストの種別
     * @param reqResult HTTPリクエストの結果
     * @param jObj JSON
     * @param viewItem リクエストした画面パラメータ
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // The redraw is posted to mHandler so that views are touched from that handler's thread
        // rather than the caller's. Only result 200 with a non-null body redraws the list; other
        // outcomes are left to the superclass call above.
        mHandler.post(new Runnable() {
            public void run() {
                if ((reqResult == 200) && (jObj != null)) {
                    try {
                        refleshViewReal(reqCode, reqResult, jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails, the empty-state text is shown in place of the list.
                        // That text is whatever it already holds, because no_devices is only set
                        // in refleshViewReal.
                        mSensorListView.setVisibility(View.GONE);
                        mNoItemText.setVisibility(View.VISIBLE);
                    }
                } 
            }
        });
    }

    /**
     * HTTPリクエスト結果に応じた画面の再描画
     * @param reqCode  HTTPリクエストの種別
     * @param reqResult HTTPリクエストの結果
     * @param obj JSONObject
     * @exception JSONException JSONの解析に失敗
     */
    private void refleshViewReal(final int reqCode, final int reqResult, final JSONObject obj) throws JSONException {
        // The body's own "result" field is checked as well as the HTTP status. A 200 response with
        // a non-success result ends in the error dialog.
        int resResult = obj.getInt("result");
        if (resResult != SecurityJsonInterface.SUCCESS) {
            // エラー時処理
            HmdectLog.e("invalid response received:" + resResult);


            // The dialog is built with R.string.error as its first argument. onCustomDialogClick
            // treats a kind equal to R.string.error as this error dialog.
            String dialogMessage = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.setting_communication_error)
                    + "\n" + "Request:" + reqCode + "\n" + "Result Error:"
                    + resResult + " (BBIC error)";
            showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_error, dialogMessage, new ViewManager.DialogBtnParameter(
                    R.string.ok)));
        } else {
            switch (reqCode) {
            case SecurityJsonInterface.DEVICE_GET_SENSOR_LIST:
            case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
                // The "data" object is only used as a gate here; the rows themselves come from the
                // model's sensor list below.
                JSONObject data = obj.optJSONObject("data");
                List<SmartControlMultiTriggerData> sensorList = null;
                if ( null == data) {
                    HmdectLog.d("data is null");
                    // For device kind 3, a missing data object does not end the method: the code
                    // falls through so that the Wi-Fi row can still be shown.
                    if (mMultiTriggerData.getDeviceKind() != 3) {
                        mNoItemText.setText(R.string.no_devices);
                        mSensorListView.setVisibility(View.GONE);
                        mNoItemText.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                sensorList = mSecurityModelInterface.getSensorList();
                if ((sensorList == null) || sensorList.isEmpty()) {
                    if (mMultiTriggerData.getDeviceKind() != 3) {
                        HmdectLog.d("data is null");
                        TextView noUseDeviceText = (TextView) findViewById(R.id.list_no_sensor_txt);
                        noUseDeviceText.setText(R.string.no_devices);
                        mSensorListView.setVisibility(View.GONE);
                        mNoItemText.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        // For device kind 3, a null list becomes an empty one. The result is a
                        // list holding only the Wi-Fi row.
                        if (sensorList == null) {
                            sensorList = new ArrayList<SmartControlMultiTriggerData>();
                        }
                    }
                }

                mSensorListView.setVisibility(View.VISIBLE);
                Context context = ModelInterface.getInstance().getAppContext();
                // リスト末尾にフッタを追加
                if (mSensorListView.getFooterViewsCount() == 0) {
                    mSensorListView.addFooterView(new View(context), null, true);
                }
                mNoItemText.setVisibility(View.GONE);

                // Labels are inserted into a copy so that the model's own sensor list is not
                // changed.
                List<SmartControlMultiTriggerData> newList = new ArrayList<SmartControlMultiTriggerData>(sensorList);
                // 配置場所ごとにLabelを追加
                int areaNo = -1;
                // Example: areas [1, 1, 2] become [label 1, s1, s1, label 2, s2]. A label is
                // inserted at index i, which pushes the sensor to i+1. The next pass then sees
                // that sensor's area equal to areaNo and skips it. Sensors of one area that are
                // not next to each other each get their own label.
                for (int i = 0; i < newList.size(); i ++) {
                    int sensorAreaNo = newList.get(i).getSensorAreaNo();
                    if (areaNo != sensorAreaNo) {
                        // 所属場所が異なる（255の直後の31はOthersとして同じ場所扱い）
                        if ((areaNo != 255) || (sensorAreaNo != 31)) {
                            SmartControlMultiTriggerData labelData = new SmartControlMultiTriggerData();
                            labelData.setIsDispLabel(true);
                            if (sensorAreaNo == 255) {
                                // Othersとして処理
                                labelData.setSensorAreaNo(31);
                            } else {
                                labelData.setSensorAreaNo(sensorAreaNo);
                            }
                            newList.add(i, labelData);
                        }
                        areaNo = sensorAreaNo;
                    }
                }

                // Wifi接続センサの設定
                if (mMultiTriggerData.getDeviceKind() == 3) {
                    SmartControlMultiTriggerData sensorWifi = new SmartControlMultiTriggerData();
                    sensorWifi.setSensorAreaNo(31);
                    sensorWifi.setSensorKind(7);
                    sensorWifi.setSensorName("");
                    sensorWifi.setSensorNo(0);

                    newList.add(0, sensorWifi);
                }

                SmartControlMultiTriggerSensorListAdapter adapter = new SmartControlMultiTriggerSensorListAdapter(this, newList);
                mSensorListView.setAdapter(adapter);
                break;
            default:
                // Any other request code leaves the list unchanged.
                HmdectLog.d("invalid reqCode:" + reqCode);
                break;
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        mTriggerData = (SmartControlMultiTriggerData) mSensorListView.getAdapter().getItem(position);
        // ListViewに設定したLabelを選択された場合、getSensorNameがnullとなるため対応
        if (null !=  mTriggerData.getSensorName()) {
            // 室内カメラの場合は確認画面に遷移
            boolean isConfirm = false;
            // Kinds 5 and 6 are the ones routed through the setting_confirm_indoor_camera_sensor
            // dialog. The sensor kind is passed as the dialog kind so that onCustomDialogClick can
            // tell it apart from the error dialog.
            if ((mTriggerData.getSensorKind() == 5)
                || (mTriggerData.getSensorKind() == 6)) {
                isConfirm = true;
            }
            // In the watch-over select view, the pick leads to onItemClickMimamori; in every other
            // view it leads to screenTransit.
            if (vm.getView() == VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS) {
                if (isConfirm) {
                    showCustomDialog(new ViewManager.DialogParameter(mTriggerData.getSensorKind(), R.string.warning, R.string.setting_confirm_indoor_camera_sensor,
                            new ViewManager.DialogBtnParameter(R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
                } else {
                    onItemClickMimamori();
                }
            } else {
                screenTransit(isConfirm);
            }
        }
    }

    /**
     * Either asks for confirmation, or stores the device data and a new scenario, then opens the
     * scenario edit screen.
     */
    private void screenTransit(final boolean isConfirm) {
        if (isConfirm) {
            showCustomDialog(new ViewManager.DialogParameter(mTriggerData.getSensorKind(), R.string.warning, R.string.setting_confirm_indoor_camera_sensor,
                    new ViewManager.DialogBtnParameter(R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
        } else  {
            // The device data is written back under the same key it was read from, so it is still
            // available to the screen that opens next.
            mSecurityModelInterface.setSettingMap("SmartControlData", mMultiTriggerData);
            SmartControlScenarioData newData = new SmartControlScenarioData();
            // The new scenario gets kind 3, is enabled, and copies its area, name, number and kind
            // from the picked row.
            newData.setScenarioKind(3);
            newData.setSensorAreaNo(mTriggerData.getSensorAreaNo());
            newData.setSensorName(mTriggerData.getSensorName());
            newData.setSensorNo(mTriggerData.getSensorNo());
            newData.setSensorKind(mTriggerData.getSensorKind());
            newData.mEnable = true;
            mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", newData);
            vm.showProgressDialog();
            vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_EDIT);
        }
    }

    @Override
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final ViewManager.DialogBtnParameter btnPram) {
        // This is the error dialog. After it closes, the home security top screen is requested
        // with 6 as the first argument, but only while the resource lock is held.
        if (kind == R.string.error) {
            dialog.dismiss();
            // 画面遷移
            if (mSecurityResourceControl.isResourceLock()) {
                SecurityResourceControl mSrc = SecurityResourceControl.getInstance();
                try {
                    mSrc.requestSecurityResourceControl(6, VIEW_ITEM.START_HOMESECURITY_TOP);
                    vm.showProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // 室内カメラの場合
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                if (vm.getView() == VIEW_KEY.SETTING_MIMAMORI_SELECT_SENS) {
                    onItemClickMimamori();
                } else {
                    // Passing false skips the dialog, so the user is not asked a second time.
                    screenTransit(false);
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Back clears the cached sensor list. On the next entry, onStart therefore finds no list
        // and sends a fresh request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSecurityModelInterface.setSensorList(null);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 見まもり登録処理
     */
    public void onItemClickMimamori(){

        // Only the sensor kind, number, area and name come from mTriggerData; every other field is
        // a fixed default.
        try {
            JSONObject jObj = new JSONObject();

            // 見守り登録のデータをセット
            // 見守りNoは255で処理する
            jObj.put("mimamoriNo", 255);
            jObj.put("sensorKind", mTriggerData.getSensorKind());
            jObj.put("sensorNo", mTriggerData.getSensorNo());
            jObj.put("noticeCondition", 2);// デフォルトは2
            jObj.put("week", 127);
            jObj.put("startingTime", "00:00:00");
            jObj.put("endingTime", "00:00:00");
            jObj.put("enable", true);
            jObj.put("updateInAct", 1);// デフォルトは1
            jObj.put("sensorAreaNo", mTriggerData.getSensorAreaNo());

            jObj.put("sensorName", mTriggerData.getSensorName());

            // The request data is stored before the view changes, in the same order screenTransit
            // stores its data.
            mSecurityModelInterface.setSettingRequestData(jObj);
            // 見まもり編集画面に遷移
            vm.setView(VIEW_KEY.SETTING_MIMAMORI_EDIT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
