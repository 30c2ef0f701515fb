/*
 * Shows the sensors that can trigger a smart-control rule for the device held under
 * "SmartControlData" in the model's setting map, and writes the picked sensor back into that same
 * object. Data flows from the cached device list (fetched by HTTP when missing) through
 * createMapLocation, which makes one empty group per location in sorted order, and setListSensor,
 * which fills those groups. createAdapter then flattens the groups into label and sensor rows.
 * Each sensor row's id indexes mListViewSmartData, which onItemClick and setSmartData use to find
 * the chosen sensor. The map must be built before it is filled, so refleshViewReal calls these
 * steps in that fixed order.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartControlTriggeredSensor extends BaseSmartControlActivity {

    private SmartControlTriggeredSensorAdapter mAdapter;
    private TextView mGuide;
    private ListView mListView;
    /**
     * Groups sensors by location number; it is a LinkedHashMap so iteration follows the sorted
     * order in which createMapLocation inserted the keys.
     */
    Map<Integer, List<SmartControlData> > mMapSmartData;
    /**
     * Adapter position of the last clicked row, kept so the dialog callback can commit the same
     * row later.
     */
    private int mSelectPos;
    /**
     * Flat list of selectable sensors in display order; an adapter row's id is its index here.
     */
    List<SmartControlData> mListViewSmartData = new ArrayList<SmartControlData>();
    /**
     * Read during field initialization, before onCreate, and changed in place by setSmartData
     * before being stored again.
     */
    private SmartControlData mSelectedSmartData = (SmartControlData) mSecurityModelInterface.getSettingMap("SmartControlData");
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_control_triggered_sensor);
        
        mGuide = (TextView)findViewById(R.id.guide);
        mListView = (ListView)findViewById(R.id.sensor_list);
        mListView.setOnItemClickListener(this);
        
        // The subtitle is "location : device" when the location has a name, e.g. area 2 named
        // "Hall" with device "Cam" gives "Hall : Cam"; location 31 or an empty name gives just
        // "Cam".
        String deviceName = "";
        int location = mSelectedSmartData.getDeviceAreaNo();
        if (location != 31) {
            deviceName = mSecurityModelInterface.getLocationName(location);
        }
        if (deviceName.isEmpty()) {
            deviceName = mSelectedSmartData.getDeviceName();    
        } else {
            deviceName = deviceName + " : " + mSelectedSmartData.getDeviceName();
        }
        setActionBarSubTitle(deviceName);
        
        mGuide.setText(getString(R.string.setting_select_the_sensor));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Without a cached device list a request is started and the list is built later in
        // notifyHttpRequest once a 200 reply arrives; with a cache the list is built at once.
        JSONObject jobj = mSecurityModelInterface.getDeviceListCache();
        if (jobj == null) {
            // send HTTP request
            HmdectLog.d("send HTTP Request");
            vm.showProgressDialog();
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        } else {
            refleshViewReal();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Move next activity
        if (mAdapter.getId(position) == -1) return;
        
        // Only non-label rows reach here, because label rows keep the id -1.
        mSelectPos = position;
        SmartControlData smartData = mListViewSmartData.get(mAdapter.getId(mSelectPos));
        HmdectLog.d("data.getSensorKind()" + smartData.getSensorKind());

        int kind = smartData.getSensorKind();
        // Kinds 5 and 6 need confirmation in a dialog first; onCustomDialogClick commits them.
        // Every other kind is committed and the next view opened straight away.
        switch (kind) {
        case 6:
        case 5:
            // show dialog indoor camera
            showCustomDialog(new ViewManager.DialogParameter(
                    kind,
                    R.string.warning,
                    R.string.setting_confirm_indoor_camera_sensor,
                    new ViewManager.DialogBtnParameter(R.string.cancel),
                    new ViewManager.DialogBtnParameter(R.string.ok)));
            break;
        default:
            setSmartData();
            vm.setView(VIEW_KEY.SMART_CONTROL_INFO);
            break;
        }
    }
    
    @Override
    public void notifyHttpRequest(int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        
        // Posted to mHandler so the list and adapter are rebuilt on that handler's thread, not on
        // the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Failed requests or empty bodies leave the current list unchanged.
                if (reqResult == 200 && jObj != null) {
                    refleshViewReal();
                }

            }
        });
    }
    
    public void refleshViewReal() {
        // Order matters: setListSensor looks groups up in the map created here, and createAdapter
        // reads the filled groups.
        createMapLocation();
        setListSensor();
        List<SmartControlTriggeredSensorAdapter.AdapterData> listAdapter = createAdapter();
        mAdapter = new SmartControlTriggeredSensorAdapter(this,listAdapter);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    
    private void createMapLocation() {
        // create deviceAreaNo List
        mMapSmartData = new LinkedHashMap<Integer, List<SmartControlData>>();
        JSONObject jObj;
        try {
            // Locations come from the name-sorted device array, so the map's key order, and thus
            // the section order on screen, follows the collator order with location 31 last.
            jObj = mSecurityModelInterface.getDeviceListCache().optJSONObject("data");
            JSONArray devices = sortLocationName( mSecurityModelInterface,jObj.getJSONArray("devices"));
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                int deviceKind = device.getInt("deviceKind");
                // Only these device kinds get a location group; a location seen twice is put
                // again, which clears its list but keeps its first position in the LinkedHashMap.
                switch (deviceKind) {
                case 2:
                case 4:
                case 5:
                case 6:
                case 132:
                    int locationId = device.getInt("deviceAreaNo");
                    mMapSmartData.put(
                            locationId,
                            new ArrayList<SmartControlData>());
                    break;
                }
            }
            // extra entry for the unassigned location (31)
            if ( mSelectedSmartData.getDeviceKind() == 3 ) {
                mMapSmartData.put(
                        31,
                        new ArrayList<SmartControlData>());
            }
        } catch (JSONException e) {
            // On a JSON error the map keeps whatever groups were added before the failure.
            e.printStackTrace();
        }
    }
    
    private void setListSensor() {
        // get all installed sensor information
        try {
            // Walks the unsorted cache; the order of sensors inside a group is set later by
            // sorting on sensor number.
            JSONArray devices = mSecurityModelInterface.getDeviceListCache().optJSONObject("data").getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                int locationId = device.getInt("deviceAreaNo");
                List<SmartControlData> ListSmart = mMapSmartData.get(locationId);
                int deviceKind = device.getInt("deviceKind");
                int sensorNo = device.getInt("deviceNo");
                String name = device.getString("deviceName");
                // Each device kind maps to a fixed sensor-kind number (4→0, 5→1, 6→2, 132→18, 19
                // and 20); a kind 2 device gives 4, 6 and 5 when flagged as an indoor camera,
                // otherwise 3.
                switch (deviceKind) {
                case 4:
                    ListSmart.add(new SmartControlData(
                            0,
                            locationId,
                            sensorNo,
                            name));
                    break;
                case 5:
                    ListSmart.add(new SmartControlData(
                            1,
                            locationId,
                            sensorNo,
                            name));
                    break;
                case 6:
                    ListSmart.add(new SmartControlData(
                            2,
                            locationId,
                            sensorNo,
                            name));
                    break;
                case 2:
                    boolean isIndoorCamera = device.optBoolean("isIndoorCamera", false);
                    if ( isIndoorCamera ) {
                        // indoor camera: motion, temperature, sound
                        ListSmart.add(new SmartControlData(
                                4,
                                locationId,
                                sensorNo,
                                name));
                        ListSmart.add(new SmartControlData(
                                6,
                                locationId,
                                sensorNo,
                                name));
                        ListSmart.add(new SmartControlData(
                                5,
                                locationId,
                                sensorNo,
                                name));
                    } else {
                        ListSmart.add(new SmartControlData(
                                3,
                                locationId,
                                sensorNo,
                                name));
                    }
                    break;
                case 132:
                    ListSmart.add(new SmartControlData(
                            18,
                            locationId,
                            sensorNo,
                            name));
                    ListSmart.add(new SmartControlData(
                            19,
                            locationId,
                            sensorNo,
                            name));
                    ListSmart.add(new SmartControlData(
                            20,
                            locationId,
                            sensorNo,
                            name));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private List<SmartControlTriggeredSensorAdapter.AdapterData> createAdapter() {
        List<SmartControlTriggeredSensorAdapter.AdapterData> listAdapterData = new ArrayList<SmartControlTriggeredSensorAdapter.AdapterData>();
        // For each location it emits a label row (only when the location name is non-empty), then
        // one row per sensor, then for location 31 an extra single-text entry when the selected
        // device's kind is 3.
        for (Map.Entry<Integer,  List<SmartControlData> > entry : mMapSmartData.entrySet()) {
            String location;
            int key = entry.getKey();
            // Location 31 gets a fixed string instead of a model lookup.
            if ( key != 31 ) {
                location = mSecurityModelInterface.getLocationName(key);
            } else {
                location = getString(R.string.location_other);
            }
            if (!location.isEmpty()) {
                SmartControlTriggeredSensorAdapter.AdapterData adapterData = new SmartControlTriggeredSensorAdapter.AdapterData();
                String locationList = getString(R.string.setting_device_location) + " : " + location;
                adapterData.setLabelText(locationList);
                listAdapterData.add(adapterData);
            }
            List<SmartControlData> listData = entry.getValue();
            Collections.sort(listData, new SmartControlDataComparator());
            for (SmartControlData data : listData) {
                // The row id set below is this item's index, so rows and mListViewSmartData
                // entries stay paired, e.g. the third sensor added gets id 2.
                mListViewSmartData.add(data);
                String sensorName = data.getSensorName();
                int sensorKind = data.getSensorKind();
                // Kinds 3 and 4 get the motion suffix, 6 temperature and 5 sound; other kinds show
                // the bare device name.
                switch(sensorKind) {
                case 3:
                case 4:
                    sensorName = sensorName.concat(getString(R.string.setting_sensor_motion));
                    break;
                case 6:
                    sensorName = sensorName.concat(getString(R.string.setting_sensor_temperature));
                    break;
                case 5:
                    sensorName = sensorName.concat(getString(R.string.setting_sensor_sound));
                    break;
                default:
                    break;
                }
                
                
                SmartControlTriggeredSensorAdapter.AdapterData adapterData = new SmartControlTriggeredSensorAdapter.AdapterData();
                // Setting a sub text makes the adapter use its two-text layout for this row.
                adapterData.setMainText(location + " :");
                adapterData.setSubText(sensorName);
                adapterData.setId(mListViewSmartData.size() - 1);
                listAdapterData.add(adapterData);
           }
            if ((mSelectedSmartData.getDeviceKind() == 3 ) && ( key == 31 )) {
                // No sub text is set on this row, so the adapter shows it in the single-text
                // layout.
                mListViewSmartData.add(new SmartControlData(
                        7,
                        key,
                        0,
                        ""));
                SmartControlTriggeredSensorAdapter.AdapterData adapterData = new SmartControlTriggeredSensorAdapter.AdapterData();
                adapterData.setMainText(getString(R.string.setting_into_wifi));
                adapterData.setId(mListViewSmartData.size() - 1);
                listAdapterData.add(adapterData);
            } 
        }
        return listAdapterData;
    }
    
    /**
     * Orders sensors by ascending sensor number, returning 0 for equal numbers so ties keep their
     * relative order in Collections.sort.
     */
    private class SmartControlDataComparator implements Comparator<SmartControlData> {
        @Override
        public int compare(final SmartControlData lhs, final SmartControlData rhs) {
            return (lhs.getSensorNo() > rhs.getSensorNo()) ? 1
                    : (lhs.getSensorNo() == rhs.getSensorNo()) ? 0 : -1;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which,int kind, ViewManager.DialogBtnParameter btnPram) {
        // Only a neutral-button click commits the selection; other buttons just fall through to
        // the base handler.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            setSmartData();
            vm.setView(VIEW_KEY.SMART_CONTROL_INFO);
        }
        super.onCustomDialogClick(dialog, which,kind, btnPram);
    }
    
    private void setSmartData() {
        // Copies only the sensor fields of the chosen row into the shared object, keeping its
        // device fields, then stores it again under the same key.
        SmartControlData smartData = mListViewSmartData.get(mAdapter.getId(mSelectPos));
        mSelectedSmartData.setSensorKind(smartData.getSensorKind());
        mSelectedSmartData.setSensorAreaNo(smartData.getSensorAreaNo());
        mSelectedSmartData.setSensorNo(smartData.getSensorNo());
        mSelectedSmartData.setSensorName(smartData.getSensorName());
        mSecurityModelInterface.setSettingMap("SmartControlData", mSelectedSmartData);
    }
    
    /**
     * Returns a new array ordered by collator comparison of location name plus device name, with
     * location 31 devices moved to the end in their sorted order, or an empty array if any JSON
     * read fails.
     */
    public static JSONArray sortLocationName(SecurityModelInterface smi, JSONArray jArray) {
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            // listup jsonvalues
            for (int i = 0; i < jArray.length(); i++) {
                jsonValues.add(jArray.getJSONObject(i));
            }
            Collator collator = Collator.getInstance(Locale.getDefault());
            // sort
            for (int i = 0; i < jArray.length()-1; i++) {
                for (int j = i+1; j < jArray.length(); j++) {
                    int a = (Integer) jsonValues.get(i).get("deviceAreaNo");
                    String aName = jsonValues.get(i).getString("deviceName");
                    int b = (Integer) jsonValues.get(j).get("deviceAreaNo");
                    String bName = jsonValues.get(j).getString("deviceName");
                    String s1 = smi.getLocationName(a) + aName;
                    String s2 = smi.getLocationName(b) + bName;
                    if( collator.compare(s1, s2) > 0) {
                        Collections.swap(jsonValues, i, j);
                    }
                }
            }
            // move unassigned location (31) to the end
            List<JSONObject> listWork = new ArrayList<JSONObject>();
            List<JSONObject> listNotAssigned = new ArrayList<JSONObject>();
            for ( JSONObject jObj: jsonValues) {
                if (jObj.getInt("deviceAreaNo") != 31) {
                    listWork.add(jObj);
                } else {
                    listNotAssigned.add(jObj);
                }
            }
            listWork.addAll(listNotAssigned);
            jArray = new JSONArray(listWork);
        } catch (JSONException e) {
            e.printStackTrace();
            jArray = new JSONArray();
        }
        return jArray;
    }
    
}
