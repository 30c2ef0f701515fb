/*
 * Shows sensor information for the connected base in up to three lists: an alert log, a grouped
 * installation-condition list and a mimamori log. The user switches between them with two radio
 * buttons, or with three image tabs when the mimamori environment flag is set. Each switch sets
 * the view key on vm, resets the lists to the empty message and asks vm for a data load. Replies
 * arrive through notifyHttpRequest, where refleshViewReal picks a parser by the view key current
 * at that moment. mListMode is shared with the adapters, and mDeleteDate, computed from the
 * mimamori rows, is what the erase-all request sends.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//PRQA S 1420 ++
/**
 * センサー画面のActivityクラスです。
 */
public class SensorActivity extends BaseSensorActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener { //PRQA S 2215

    /** 項目なし表示テキスト */
    private TextView mListNoItemText = null;
    /**
     * Used only on the mimamori tab: mimamoriDataCheck fills it with the family-care
     * scenario-unset message when the total is zero, and every other layout reset hides it.
     */
    private TextView mListNoSenarioText = null;
    /** 異常検知ログのリストView */
    private ListView mListSensorAlertLog = null;
    /** 設置状態一覧のリストView */
    private ListView mListSensorCondition = null;

    /** 異常検知ログボタン */
    private RadioButton mAlertLog = null;
    /** 設置状態一覧ボタン */
    private RadioButton mCondition = null;

    /** List Mode */
    private int mListMode = 0;

    /** リトライ用アイテム */
    private Button mUpdateItem = null;

    /** SENSOR Adapter */
    private SensorAdapter mAdapter = null;

    
    /** TabLayout used to display 2 selection buttons */
    private LinearLayout mTwoSelecionTab = null;

    /** TabLayout used to display 3 selection buttons */
    private LinearLayout mThreeSelecionTab = null;
    /** Tab item of the 3 selection layout */
    private LinearLayout mCondition3selection = null;
    /** Tab item of the 3 selection layout */
    private LinearLayout mAlertLog3selection = null;
    /** Tab item of the 3 selection layout */
    private LinearLayout mMimamori3selection = null;
    /** Buttons used for switching the sensor information */
    private ImageView mConditionButton = null;
    /** Buttons used for switching the sensor information */
    private ImageView mAlertLogButton = null;
    /** Buttons used for switching the sensor information */
    private ImageView mMimamoriButton = null;
    /** List used to display mimamori log */
    private ListView mListMimamoriLog = null;
    
    JSONObject mJObj = null;
    /**
     * Replaced by a new adapter on every mimamoriLog call and bound to mListMimamoriLog; nothing
     * else in this class reads it.
     */
    private MimamoriLogAdapter mMimamoriLogAdapterAdapter=null;
    
    /** 見守りの反応回数の表示上限 */
    private static int MIMAMORI_LIMIT_TIMES = 100;
    /**
     * Decides in onStart whether the three-tab or the two-radio layout is used, and in onClick
     * whether a retry first resyncs the view key from the radio buttons.
     */
    boolean mIsMimamoriEnable=false;

    //***************************************************************************************************
    // protected methods
    //***************************************************************************************************
    /**
     * onCreateイベントハンドラ
     * このメソッドは本クラスにてオーバーライドする。
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The flag is read before any layout work, and nothing else in this class assigns it, so
    	// it keeps this value for the life of the activity instance.
    	mIsMimamoriEnable = mSecurityModelInterface.getEnvMimamori();
        setContentView(R.layout.sensor);

        mListNoItemText = (TextView) findViewById(R.id.list_no_item_text);
        // The empty message starts visible, so the screen shows it until a reply is parsed into a
        // list.
        mListNoItemText.setVisibility(View.VISIBLE);
        
        mListNoSenarioText = (TextView) findViewById(R.id.list_no_scenario_txt);
        mListNoSenarioText.setVisibility(View.GONE);
        mListSensorAlertLog = (ListView) findViewById(R.id.list_sensor_Alert_log);
        mListSensorCondition = (ListView) findViewById(R.id.list_sensor_condition);

        mAlertLog = (RadioButton) findViewById(R.id.alert_log);
        mCondition = (RadioButton) findViewById(R.id.condition);

        mUpdateItem = (Button) findViewById(R.id.list_update);
        
        mTwoSelecionTab = (LinearLayout) findViewById(R.id.two_selection);
        mThreeSelecionTab = (LinearLayout) findViewById(R.id.three_selection);
        mCondition3selection = (LinearLayout) findViewById(R.id.condition_3selection);
        mAlertLog3selection = (LinearLayout) findViewById(R.id.alert_log_3selection);
        mMimamori3selection = (LinearLayout) findViewById(R.id.mimamori_3selection);
        mListMimamoriLog = (ListView) findViewById(R.id.list_mimamori_log);
        
        mConditionButton = (ImageView) findViewById(R.id.condition_button);
        mAlertLogButton = (ImageView) findViewById(R.id.alert_log_button);
        mMimamoriButton = (ImageView) findViewById(R.id.mimamori_button);

        // Only the condition list reacts to taps; onItemClick reads mAdapter, which holds
        // whichever sensor list was built last.
        mListSensorCondition.setOnItemClickListener(this);

        // リスナ設定
        mAlertLog.setOnCheckedChangeListener(this);
        // Both radio buttons share onCheckedChanged; it acts only when isChecked is true, so the
        // callback for the button being cleared does nothing.
        mCondition.setOnCheckedChangeListener(this);

        // リトライ用リスナ
        mUpdateItem.setOnClickListener(this);

        //Setting click listener
        mCondition3selection.setOnClickListener(this);
        mAlertLog3selection.setOnClickListener(this);
        // The mimamori tab item gets a listener even when its image button is disabled, so onClick
        // can show the plan dialog instead of switching.
        mMimamori3selection.setOnClickListener(this);
        
        if(isFinishing()){
            return;
        }
    }

    /**
     * onStartイベントハンドラ
     */
    @Override
    protected void onStart() {
    	// In three-tab mode the key already held by vm picks the tab, and selectTab itself starts
    	// the load. In two-radio mode the screen always opens on the alert log. If that radio is
    	// already checked, setChecked(true) would not fire the listener, so the handler is called
    	// directly to still restyle the tabs and request data.
    	if(mIsMimamoriEnable){
    		mTwoSelecionTab.setVisibility(View.GONE);
    		mThreeSelecionTab.setVisibility(View.VISIBLE);
    		selectTab(vm.getView());
    	}else{
    		setActionBarSensor();
    		mListMode = 0;
        	if(mAlertLog.isChecked()){
        		onCheckedChanged(mAlertLog, true);
        	}else{
        		mAlertLog.setChecked(true);
        	}
	        // The mimamori list has no tab in two-radio mode, so it is kept hidden.
	        mListMimamoriLog.setVisibility(View.GONE);
    	}
        super.onStart();
    }

    /**
     * onResumeイベントハンドラ
     * ショートカットメニューのチュートリアルを表示する
     */
    @Override
    public void onResume(){
        super.onResume();
        showShortcutMenuTutorial();
    }

   //*******************************************************************************************************
    // handler methods
    // handlerから処理されたメソッドを持ってくる
    //*******************************************************************************************************
    /**
     * HTTPレスポンスの通知
     * @param reqCode リクエストコード
     * @param reqResult resultNo
     * @param jObj JSONObject
     * @param item 遷移情報格納
     */

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, @SuppressWarnings("unused") final VIEW_ITEM item){
        // The reply is handled in a Runnable posted to mHandler instead of inline, so every view
        // change below runs from that handler's thread. reqCode then picks one of three paths.
        mHandler.post(new Runnable(){
            @Override
            public void run(){
                // Request 410 is the erase-all request sent from onCustomDialogClick. The
                // completion dialog is shown only when jObj carries a result other than 1.
                if(reqCode == SecurityJsonInterface.SENSOR_DEL_ALL_MIMAMORI_LOG){
                	// optInt falls back to 1, so a reply without a result key shows no dialog; a
                	// reply such as {"result":0} shows the completion dialog (kind 3).
                	if(jObj != null && jObj.optInt("result", 1) != 1){
                		showCustomDialog(new ViewManager.DialogParameter(
                				3, R.string.erase_all, R.string.setting_completed,
                				new ViewManager.DialogBtnParameter(R.string.ok)));
                	}
                }else if(reqCode == SecurityJsonInterface.MIMAMORI_GET){
                	// This reply only chooses between the empty message and the scenario-unset
                	// message; it never fills the mimamori list.
                	mimamoriDataCheck(jObj);
                }else{
                	// Every other request code is treated as a list reply and parsed according to
                	// the current view key.
                	refleshViewReal(reqResult, jObj);
                }
            }
        });
    }
    /**
     * 画面を再表示する
     */
    @Override
    public void refleshView() {
    }

    /**
     * Checks the reply envelope, then hands its data object to the parser for vm's current view
     * key. The key read here must still be the one in force when the request went out, because the
     * same reply is parsed differently for each tab.
     */
    private void refleshViewReal(int reqResult, JSONObject mJsonSensorData){

        // A null reply only shows the empty message; the lists keep whatever visibility they had.
        if(mJsonSensorData == null){
            mListNoItemText.setVisibility(View.VISIBLE);
            return;
        }

        /* Start Value確認 */
        //成否の取得
        try{
            // A result of 1 is handled as a failure. Any other integer saves the sensor check flag
            // for the current base before parsing. A missing result key throws and goes to the
            // error layout.
            if(mJsonSensorData.getInt("result") == 1){
                // getString("detail") also throws if detail is absent, which sends a failed reply
                // to the error layout with the retry button instead of this quiet return.
                HmdectLog.d("refleshViewReal result NG / " + mJsonSensorData.getString("detail"));
                mListNoItemText.setVisibility(View.VISIBLE);
                return;
            }else{
            	SecurityNotification notifi = SecurityNotification.getInstance(); 
		    	notifi.saveCheckFlag(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
            }
        }catch(JSONException e){
            // Error layout: all three lists are hidden and the empty message and retry button are
            // shown; each parser below repeats this block in its own catch.
            e.printStackTrace();
            mListSensorCondition.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListMimamoriLog.setVisibility(View.GONE);
            
            mListNoItemText.setVisibility(View.VISIBLE);
            mListNoSenarioText.setVisibility(View.GONE);
            mUpdateItem.setVisibility(View.VISIBLE);
            return;
        }
        /* End Value確認 */

        try{
            // A reply without a data object throws here and gets the error layout.
            JSONObject jsonData = mJsonSensorData.getJSONObject("data");
            if(vm.getView() == VIEW_KEY.SENSOR){
            	/* 異常検知ログ */
            	sensorAlert(jsonData);
            }else if(vm.getView() == VIEW_KEY.SENSOR_CONDITION){
            	/* 設置状態一覧 */
            	sensorCondition(jsonData);
            }else if(vm.getView() == VIEW_KEY.MIMAMORI_LOG){
            	mimamoriLog(jsonData);
            }

            // Rebuilding the menu lets onPrepareOptionsMenu read the list visibility and
            // mDeleteDate that the parsers have just set. This runs even when no view key matched
            // and nothing was drawn.
            invalidateOptionsMenu();
        }catch(JSONException e){
            e.printStackTrace();
            mListSensorCondition.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListMimamoriLog.setVisibility(View.GONE);
            
            mListNoItemText.setVisibility(View.VISIBLE);
            mListNoSenarioText.setVisibility(View.GONE);
            mUpdateItem.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Builds the alert-log list from the alertLogs array after SecurityJsonInterface.sortString
     * orders it by operationDate. A missing alertLogs key throws and gets the error layout.
     */
    private void sensorAlert(final JSONObject jsonData) {
        try {
        	List<SensorData> dataList = new ArrayList<SensorData>(); // 異常検知ログ
            JSONArray jsonAlertLogs = SecurityJsonInterface.sortString(jsonData.getJSONArray("alertLogs"), "operationDate");
            if(null == jsonAlertLogs || jsonAlertLogs.length() == 0){
            	// 異常検知ログのない場合はから返す
                mListSensorAlertLog.setVisibility(View.GONE);
                mListNoItemText.setVisibility(View.VISIBLE);
	            return;
            }
            mListNoItemText.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.VISIBLE);
            SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(getApplicationContext().getContentResolver(), 1, false);
            for(int i = 0; i < jsonAlertLogs.length(); i++){
	        	JSONObject tmpJsonObj = jsonAlertLogs.getJSONObject(i);
	        	// 時刻情報が正しい場合のみ追加リストに追加
	            boolean timeFlg = SecurityModelInterface.getBoolean(tmpJsonObj, "reliabilityOfTime", false);
	            // reliabilityOfTime defaults to false, so entries without it, or with it false,
	            // are left out of the list.
	            if(timeFlg){
	            	SensorData data = perseJsonData(tmpJsonObj);
	            	int devicekind = data.getDeviceKind();
	            	// The switch has only a default branch, so every device kind is added.
	            	switch(devicekind) {
	        	    default:
	        	    	dataList.add(data);
	        	    	// A new adapter is created and bound for each kept entry; the last one is
	        	    	// built when dataList holds every kept entry.
	        	    	mAdapter = new SensorAdapter(this.getApplicationContext(), dataList);
	                    mAdapter.setListMode(mListMode);
	                    mListSensorAlertLog.setAdapter(mAdapter);
	            		break;
	            	}
	            }
	        }
            
            // The array can be non-empty and still yield no rows. For example, three logs that all
            // have reliabilityOfTime false end here with the list hidden and the empty message
            // shown.
            if(dataList.isEmpty()) {
            	mListSensorAlertLog.setVisibility(View.GONE);
                mListNoItemText.setVisibility(View.VISIBLE);
            }
        }catch(JSONException e){
            e.printStackTrace();
            mListSensorCondition.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListMimamoriLog.setVisibility(View.GONE);
            
            mListNoItemText.setVisibility(View.VISIBLE);
            mListNoSenarioText.setVisibility(View.GONE);
            mUpdateItem.setVisibility(View.VISIBLE);
        }
    
    }
    
    /**
     * Builds the grouped condition list. Sensors are split by whether they have an operationDate,
     * and the timed ones are sorted. Each sensor is then put into a bucket by deviceStatus, and
     * each bucket except the moving one is ordered by location. Groups are emitted in a fixed
     * order, each starting with a header row.
     */
    private void sensorCondition(final JSONObject jsonData) {
    	try {
    		// The list is shown before the array is checked and hidden again if there are no
    		// sensors.
    		mListNoItemText.setVisibility(View.GONE);
        	mListSensorCondition.setVisibility(View.VISIBLE);
        	// 設置状態一覧
        	JSONArray itemArray = jsonData.getJSONArray("sensors");
	        // getJSONArray throws for an absent sensors key, which goes to the catch, so only an
	        // empty array reaches this branch.
	        if (itemArray == null || (itemArray != null && itemArray.length() == 0)){
	        	// 設置状態一覧が無い場合は項目なし表示にする
	        	mListSensorAlertLog.setVisibility(View.GONE);
	    		mListSensorCondition.setVisibility(View.GONE);
	        	mListNoItemText.setVisibility(View.VISIBLE);
	        	return;
	        }
	        JSONArray jsonSensorsTime = new JSONArray();        
	        JSONArray jsonSensorsNoTime = new JSONArray();

	        // 動作時刻の有無で設置状態一覧を振り分ける
            JSONArray jsonSensors = new JSONArray();
	        for (int i = 0; i < itemArray.length(); i++) {
	        	JSONObject tmpJsonObj = itemArray.getJSONObject(i);                			            	
	            // A missing or empty operationDate puts the entry in the untimed group.
	            if (tmpJsonObj.has("operationDate") == true) {
	            	if(tmpJsonObj.getString("operationDate").length()>0){
	            		jsonSensorsTime.put(tmpJsonObj);
	            	}else{
	            		jsonSensorsNoTime.put(tmpJsonObj);
	            	}
                }else{
                	jsonSensorsNoTime.put(tmpJsonObj);
                }
	        }
	        
	        // 設置状態一覧の時刻情報を並び替える
	        // 時刻情報のある什器をソートして優先的に表示する
	        if(jsonSensorsTime.length()>0 && jsonSensorsNoTime.length()>0){
            	jsonSensors = SecurityJsonInterface.sortString(jsonSensorsTime, "operationDate");
            	for(int i = 0; i < jsonSensorsNoTime.length(); i++){
    	        	JSONObject tmpJsonObj = jsonSensorsNoTime.getJSONObject(i);
    	        	jsonSensors.put(tmpJsonObj);
    	        }
            }else if(jsonSensorsTime != null && jsonSensorsTime.length() == 0){
            	for(int i = 0; i < jsonSensorsNoTime.length(); i++){
    	        	JSONObject tmpJsonObj = jsonSensorsNoTime.getJSONObject(i);
    	        	jsonSensors.put(tmpJsonObj);
    	        }
            }else if(jsonSensorsNoTime != null && jsonSensorsNoTime.length() == 0){
            	jsonSensors = SecurityJsonInterface.sortString(jsonSensorsTime, "operationDate");
            }
                                
            List<SensorData> dataList_error = new ArrayList<SensorData>();  // 異常
            List<SensorData> dataList_waiting = new ArrayList<SensorData>();    // 待機
            List<SensorData> dataList_moving = new ArrayList<SensorData>();     // 動作中
            List<SensorData> dataListErrorMalDefect = new ArrayList<SensorData>(); //ファン故障
            List<SensorData> dataListFilterExchange = new ArrayList<SensorData>(); //フィルター交換
            List<SensorData> dataListFilterClean = new ArrayList<SensorData>(); //フィルター清掃
            
            List<SensorData> jsonDefect = new ArrayList<SensorData>(); //故障
            List<SensorData> jsonNoLink = new ArrayList<SensorData>(); //通信障害
            List<SensorData> jsonLowBattery = new ArrayList<SensorData>(); //電池電圧低下
            
            List<SensorData> jsonEnable = new ArrayList<SensorData>(); //有効
            List<SensorData> jsonDisable = new ArrayList<SensorData>(); //無効
            
            List<SensorData> jsonErrorDefect = new ArrayList<SensorData>(); //異常(ファン以外)
            List<SensorData> jsonErrorMal = new ArrayList<SensorData>(); //ファン故障（異常）
            List<SensorData> jsonFilterExchange = new ArrayList<SensorData>(); //フィルター交換
            List<SensorData> jsonFilterClean = new ArrayList<SensorData>(); //フィルター清掃
            SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(getApplicationContext().getContentResolver(), 1, false);
            for(int i = 0; i < jsonSensors.length(); i++){
                JSONObject tmpJsonObj = jsonSensors.getJSONObject(i);
                SensorData data = perseJsonData(tmpJsonObj);
                int devicekind = data.getDeviceKind();
	                // The outer switch has only a default branch, so every device kind is sorted
	                // into a bucket by deviceStatus.
	                switch(devicekind) {
	        	    default:
                        // センサ状態毎に振り分ける
                        switch (tmpJsonObj.getInt("deviceStatus")) {
                        // Status 0 splits by getEnableStatus: 0 goes to jsonEnable, any other
                        // value to jsonDisable; both end up in the waiting group.
                        case 0:
                        	// センサの有効/無効
                        	if(data.getEnableStatus()==0){
                        		jsonEnable.add(data);
                        	}else{
                        		jsonDisable.add(data);
                        	}
                        	break;
                        // Status 1 puts camera kinds in jsonDefect (the error group) and other
                        // kinds in dataList_moving. The moving list is never passed to
                        // orderByLocation, so it keeps the timed-first order built above.
                        case 1:
                        	if(devicekind == SecurityModelInterface.DEVICE_KIND_CAMERA){
                        		jsonDefect.add(data);
                        	}else{
                        		dataList_moving.add(data);
                        	}
                            break;
                        case -1:
                        	jsonNoLink.add(data);
                            break;
                        case -2:
                            jsonLowBattery.add(data);
                            break;
                        // Status -3 goes to jsonErrorMal for kinds isDeviceKindFan accepts and to
                        // jsonErrorDefect otherwise; statuses -7 and -11 below go to jsonErrorMal
                        // for any kind.
                        case -3: //FAN(Air-Cleaner)
                        	if(mSecurityModelInterface.isDeviceKindFan(data.getDeviceKind())){
                        		jsonErrorMal.add(data);
                        	}else{
                        		jsonErrorDefect.add(data);
                        	}
                        	break;
                        case -7:
                        	jsonErrorMal.add(data);
                        	break;
                        case -9:
                        	jsonFilterExchange.add(data);
                        	break;
                        case -10:
                        	jsonFilterClean.add(data);
                        	break;
                        case -11:
                        	jsonErrorMal.add(data);
                        	break;
                        case -8:
                        	jsonDefect.add(data);
                            break;
                        // A deviceStatus not listed above puts the sensor in no bucket, so it does
                        // not appear at all.
                        default:
                            break;
                        }
	                    break;
                }
            }
            
            // orderByLocation emits only entries whose area is in the location list, so sensors at
            // unlisted areas drop out of every bucket at this point.
            jsonDefect = orderByLocation(jsonDefect);
            jsonNoLink = orderByLocation(jsonNoLink);
            jsonLowBattery = orderByLocation(jsonLowBattery);
            jsonEnable = orderByLocation(jsonEnable);
            jsonDisable = orderByLocation(jsonDisable);
            jsonErrorMal = orderByLocation(jsonErrorMal);
            jsonErrorDefect = orderByLocation(jsonErrorDefect);
            jsonFilterClean = orderByLocation(jsonFilterClean);
            jsonFilterExchange = orderByLocation(jsonFilterExchange);
            
            // 表示順でリストを再構築
            dataListErrorMalDefect.addAll(jsonErrorDefect);
            dataListErrorMalDefect.addAll(jsonErrorMal);
            dataListFilterClean.addAll(jsonFilterClean);
            dataListFilterExchange.addAll(jsonFilterExchange);
            dataList_error.addAll(jsonDefect);
            dataList_error.addAll(jsonNoLink);
            dataList_error.addAll(jsonLowBattery);
            
            dataList_waiting.addAll(jsonEnable);
            dataList_waiting.addAll(jsonDisable);
            
            // Add list in order by 異常->調整必要->通常の最終的なListを作成
            List<SensorData> dataListCondition = new ArrayList<SensorData>(); // 最終的な設置状態一覧
            SensorData noItem = new SensorData();
	        noItem.setItemFlg(false);
	        // Groups are emitted as 6, 4, 5, 1, 3, 2, and an empty group gets no header. For
	        // example, one low-battery sensor and two enabled sensors give [header 1, low-battery,
	        // header 2, enabled, enabled].
	        if(dataListErrorMalDefect.size()>0){
            	// 区分を追加
            	dataListCondition.add(createSenserlavel(6));
            	// アイテム追加
	            for(SensorData data : dataListErrorMalDefect){
	         		dataListCondition.add(data);
	         	}
	        }
	        if(dataListFilterExchange.size()>0){
            	dataListCondition.add(createSenserlavel(4));
            	// アイテム追加
            	for(SensorData data : dataListFilterExchange){
	         		dataListCondition.add(data);
	         	}
	        }
	        if(dataListFilterClean.size()>0){
            	dataListCondition.add(createSenserlavel(5));
            	// アイテム追加
            	for(SensorData data : dataListFilterClean){
	         		dataListCondition.add(data);
	         	}
	        }
            if(dataList_error.size()>0){
            	// 異常
            	dataListCondition.add(createSenserlavel(1));
            	// アイテム追加
            	for(SensorData data : dataList_error){
	         		dataListCondition.add(data);
	         	}
            }
            if(dataList_moving.size()>0){
            	// 動作中
            	dataListCondition.add(createSenserlavel(3));
            	for(SensorData data : dataList_moving){
	         		dataListCondition.add(data);
	         	}
            }
            if(dataList_waiting.size()>0){
            	// 待機
            	dataListCondition.add(createSenserlavel(2));
            	for(SensorData data : dataList_waiting){
	         		dataListCondition.add(data);
	         	}
            }

            // mAdapter is replaced here, so onItemClick positions refer to this list, header rows
            // included.
            mAdapter = new SensorAdapter(this.getApplicationContext(), dataListCondition);
            mAdapter.setListMode(mListMode);
            mListSensorCondition.setAdapter(mAdapter);
	    }catch(JSONException e){
	        e.printStackTrace();
	        mListSensorCondition.setVisibility(View.GONE);
	        mListSensorAlertLog.setVisibility(View.GONE);
	        mListMimamoriLog.setVisibility(View.GONE);
	        
	        mListNoItemText.setVisibility(View.VISIBLE);
	        mListNoSenarioText.setVisibility(View.GONE);
	        mUpdateItem.setVisibility(View.VISIBLE);
	    }
    
    }
    
    /**
     * Builds one row per mimamori log after MimamoriSortComparator has ordered them. Each row gets
     * a location-prefixed name, a display time, a reaction-count text, an optional last-detect
     * time and an image. The same pass sets mDeleteDate to the latest operationDate among the
     * rows.
     */
    private void mimamoriLog(JSONObject jsonData){
    	List<MimamoriLogAdapter.ViewData> listData = new ArrayList<MimamoriLogAdapter.ViewData>();
    	try {
            // sortMimamoriLogs returns an empty list when the mimamoriLogs key is missing, so that
            // case shows the empty message rather than the error layout.
            List<JSONObject> mimamoriLogs = sortMimamoriLogs(jsonData);
            if (mimamoriLogs.size() == 0) {
            	mListNoItemText.setVisibility(View.VISIBLE);
            	mListMimamoriLog.setVisibility(View.GONE);
             	//途中で抜ける前にview表示を元に戻す  	
            	return;
            } else {
            	mListNoItemText.setVisibility(View.GONE);
            	mListMimamoriLog.setVisibility(View.VISIBLE);
            	mListNoSenarioText.setVisibility(View.GONE);
            	// The retry button stays visible while the list is shown.
            	mUpdateItem.setVisibility(View.VISIBLE);
            }
                
            // mDeleteDate is cleared for each rebuild. The loop below runs at least once, so it
            // ends up holding one of the rows' operationDate strings.
            mDeleteDate = ""; //削除用
            for(int index = 0 ; index < mimamoriLogs.size();index++){
            	MimamoriLogAdapter.ViewData data = new MimamoriLogAdapter.ViewData();
            	JSONObject log = mimamoriLogs.get(index);

                String area =""; // 占有
                // optInt gives 0 when deviceAreaNo is absent; only LOCATION_ID_NONE skips the
                // location prefix.
                int deviceNum = log.optInt("deviceAreaNo");
                if(deviceNum != LocationId.LOCATION_ID_NONE){
                	area = mSecurityModelInterface.getLocationName(deviceNum) + " : \n";
                }
                
                // getString throws if deviceName is missing, which replaces the whole list with
                // the error layout.
                String device = log.getString("deviceName");  // 什器名
                device+= getStringCameraSensor(log);
                data.setName(area + device);

                // 通知時間に関するデータ お知らせ
                String notificationTime = log.getString("notificationTime");
                String time = SecurityModelInterface.date2DisplayString(notificationTime); //ミマモリログ時間表示
                data.setTime(time);
                // 削除日時には最新の動作時刻を使う
                String operationDate = SecurityModelInterface.getString(log, "operationDate", "2100-12-31 23:59:59");
                if(mDeleteDate.isEmpty()){
                	mDeleteDate = operationDate;
                }else {
                	mDeleteDate = getLatestOperationDate(mDeleteDate, operationDate);
                }
                
                // 動き
                String count = "";
                // Count text: 0 gives not_reaction, MIMAMORI_LIMIT_TIMES (100) or more gives
                // more_reaction_times, and anything else is formatted in. For example, 37 yields
                // reaction_times with 37, while 100 and 250 both yield more_reaction_times.
                int detectCount = log.getInt("detectCount"); //回数
                if(detectCount == 0){
                	count = getString(R.string.not_reaction);
                }else if(detectCount >= MIMAMORI_LIMIT_TIMES){
                	count = getString(R.string.more_reaction_times);
                }else{
                    count = getString(R.string.reaction_times, detectCount);
                }
       
                data.setCount(count);
                
                // 検知検知時刻
                if(detectCount!=0){
                	// detectLastTime is read only when detectCount is non-zero, and then it must
                	// exist or the list gets the error layout.
                	String detectLastTime = SecurityModelInterface.time2DisplayString(log.getString("detectLastTime"));// mimamori log time
                	String lastTime = "( "+ getString(R.string.alert_last_time) +" : "+ detectLastTime +" )";
                	data.setLastTime(lastTime);
                }
      
                // image
                int sensorKind = log.getInt("sensorKind");
                // Kinds 0, 1 and 11 override the default image with a pair picked by detectCount:
                // zero gives mt_window, mt_door_close or mt_garagesensor_close, and non-zero gives
                // mt_window_open, mt_door or mt_garagesensor. Other kinds keep the image from
                // getSensorImageResource.
                int imageID = SmartControlMultiTriggerData.getSensorImageResource(sensorKind, true);
                if(detectCount == 0){
                	switch(sensorKind){
                	case 0:
                		imageID = R.drawable.mt_window;
                		break;
                	case 1:
                		imageID = R.drawable.mt_door_close;
                		break;
                	case 11:
                		imageID = R.drawable.mt_garagesensor_close;
                		break;
                	}
                }else{
                	switch(sensorKind){
                	case 0:
                		imageID = R.drawable.mt_window_open;
                		break;
                	case 1:
                		imageID = R.drawable.mt_door;
                		break;
                	case 11:
                		imageID = R.drawable.mt_garagesensor;
                		break;
                	}
                }
                data.setImage(imageID);
                listData.add(data);
            }

            mMimamoriLogAdapterAdapter = new MimamoriLogAdapter(this, 0, listData);
            mListMimamoriLog.setAdapter(mMimamoriLogAdapterAdapter);
            mMimamoriLogAdapterAdapter.notifyDataSetChanged();
    	}catch(JSONException e){
    		e.printStackTrace();
            mListSensorCondition.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListMimamoriLog.setVisibility(View.GONE);
            
            mListNoItemText.setVisibility(View.VISIBLE);
            mListNoSenarioText.setVisibility(View.GONE);
            mUpdateItem.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Handles the MIMAMORI_GET reply. A total of 0 shows the scenario-unset message and hides the
     * retry button; any other total shows the empty message with retry. Neither branch shows the
     * mimamori list. A missing data or total key gives the error layout.
     */
    private void mimamoriDataCheck(JSONObject jObj){
    	try {
    		JSONObject data = jObj.getJSONObject("data");
		    int total = data.getInt("total");
		    
		    if(total == 0) {
		    	mListNoItemText.setVisibility(View.GONE);
            	mListMimamoriLog.setVisibility(View.GONE);
            	mListNoSenarioText.setText(mSecurityModelInterface.getFamilyCareString(R.string.family_care_scenario_unset_msg));
            	mListNoSenarioText.setVisibility(View.VISIBLE);
            	mUpdateItem.setVisibility(View.GONE);
		    } else {
	    		mListNoItemText.setVisibility(View.VISIBLE);
            	mListMimamoriLog.setVisibility(View.GONE);
            	mListNoSenarioText.setVisibility(View.GONE);
            	mUpdateItem.setVisibility(View.VISIBLE);
			}
    	}catch(JSONException e){
    		e.printStackTrace();
            mListSensorCondition.setVisibility(View.GONE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListMimamoriLog.setVisibility(View.GONE);
            
            mListNoItemText.setVisibility(View.VISIBLE);
            mListNoSenarioText.setVisibility(View.GONE);
            mUpdateItem.setVisibility(View.VISIBLE);
    	}
    }

    private String getLatestOperationDate(final String base, final String dest){
        Date baseTime = SecurityModelInterface.timeString2DateClass(base);
        Date destTime = SecurityModelInterface.timeString2DateClass(dest);
    	
        // Returns whichever string parses to the later Date; on a tie, base is kept.
        return (baseTime.compareTo(destTime) >= 0)? base : dest;
    }
    
    //***************************************************************************************************
    // private methods
    // 本クラス内にて使うメソッドを記述
    //***************************************************************************************************
    /**
     * センサーデータ展開<br>
     */
    private SensorData perseJsonData(final JSONObject tmpJsonObj) throws JSONException{
    	// Maps one JSON entry to SensorData, with fields chosen by vm's current view key. Alert
    	// view: timing and alert fields. Condition view: status, enable state and the operation
    	// time for moving sensors. Both then get device kind, area, number and name, except alert
    	// entries with logKind 8, which return early.
    	SensorData retData = new SensorData();
		if(vm.getView() == VIEW_KEY.SENSOR){
			int logKing = SecurityModelInterface.getInt(tmpJsonObj, "logKind", 0);
			// An entry with logKind 8 returns here, so its device kind, area, number and name keep
			// SensorData's defaults; sensorAlert still reads getDeviceKind from it.
			if(logKing == 8){
				retData.setChangeMode(SecurityModelInterface.getInt(tmpJsonObj, "changeMode", 0));
				// 時刻情報の妥当性チェック用値
				boolean timeFlg = SecurityModelInterface.getBoolean(tmpJsonObj, "reliabilityOfTime", false);
				retData.setReliabilityOfTime(timeFlg);
				// 検知最終時刻
				String time = SecurityModelInterface.getString(tmpJsonObj, "operationDate", "");
				retData.setOperationDate(SecurityModelInterface.date2DisplayString(time, timeFlg)); //通常操作
				retData.setLogKind(tmpJsonObj.optInt("logKind", logKing));
				return retData;
			}else{
				retData.setAlertKind(logKing);
				// 注意種別のチェック
				retData.setAlertMode(SecurityModelInterface.getInt(tmpJsonObj, "alertMode", 0));
				// 時刻情報の妥当性チェック用値
				boolean timeFlg = SecurityModelInterface.getBoolean(tmpJsonObj, "reliabilityOfTime", false);
				retData.setReliabilityOfTime(timeFlg);
				// 検知最終時刻
				String time = SecurityModelInterface.getString(tmpJsonObj, "operationDate", "");
				
				retData.setOperationDate(SecurityModelInterface.date2DisplayString(time, timeFlg)); //通常操作
			}
		}else if(vm.getView() == VIEW_KEY.SENSOR_CONDITION){
			// センサ状態
			int deviceSates = SecurityModelInterface.getInt(tmpJsonObj, "deviceStatus", 0);
			retData.setDeviceStatus(deviceSates);
			
			// Only status 1 carries an operation time. An empty string is stored as it is instead
			// of going through date2DisplayString.
			if(deviceSates == 1){// センサ状態==動作中のみ動作検知時刻
				// 時刻情報の妥当性チェック用値
				boolean timeFlg = SecurityModelInterface.getBoolean(tmpJsonObj, "reliabilityOfTime", false);
				retData.setReliabilityOfTime(timeFlg);
				String time = SecurityModelInterface.getString(tmpJsonObj, "operationDate", "");
				// 動作時刻は空文字列通知の可能性もあるため処理を分岐させる。
				if(!time.isEmpty()){
					retData.setOperationDate(SecurityModelInterface.date2DisplayString(time, timeFlg)); //通常操作
				}else{
					retData.setOperationDate(time);
				}
			}
			// センサの有効/無効
			retData.setEnableStatus(SecurityModelInterface.getInt(tmpJsonObj, "EnableStatus", 0));

			// 設置状態一覧表示による追加(区分)無し
			retData.setConditionType(0);
		}

		int deviceKind = SecurityModelInterface.getInt(tmpJsonObj,
				"deviceKind", 0);
		retData.setDeviceKind(deviceKind);
		// 什器区分毎の処理
		int deviceAreaNo;
		// For the battery-box kind the area comes from the connected device. Alert view:
		// isConnectedDeviceHub 1 gives HUB; otherwise connectedDeviceAreaNo is used, with -1
		// meaning NONE. Other views: connectedDeviceKind 255 gives NONE, 0 (also the default when
		// absent) gives HUB, and any other value reads connectedDeviceAreaNo with the same -1
		// rule. For example, kind 3 with area 5 gives area 5.
		if(deviceKind == SecurityModelInterface.DEVICE_KIND_BATT_BOX){
			if(vm.getView() == VIEW_KEY.SENSOR){
    			int connDeviceKind = SecurityModelInterface.getInt(tmpJsonObj, "isConnectedDeviceHub", 0);
    			if(connDeviceKind == 1){
    				deviceAreaNo = LocationId.LOCATION_ID_HUB;
    			}else{
    				// getInt throws if connectedDeviceAreaNo is absent, so the caller's catch
    				// shows the error layout for the whole list.
    				int connAreaNo = tmpJsonObj.getInt("connectedDeviceAreaNo");
    				if(connAreaNo == -1){
    					deviceAreaNo = LocationId.LOCATION_ID_NONE;
    				}else{
    					deviceAreaNo = connAreaNo;
    				}
    			}
            }else{
    			int connDeviceKind = SecurityModelInterface.getInt(tmpJsonObj, "connectedDeviceKind", 0);
    			if(connDeviceKind == 255){
    				deviceAreaNo = LocationId.LOCATION_ID_NONE;
    			}else if(connDeviceKind == 0){
    				deviceAreaNo = LocationId.LOCATION_ID_HUB;
    			}else{
    				int connAreaNo = tmpJsonObj.getInt("connectedDeviceAreaNo");
    				if(connAreaNo == -1){
    					deviceAreaNo = LocationId.LOCATION_ID_NONE;
    				}else{
    					deviceAreaNo = connAreaNo;
    				}
    			}
            }
		}else{
			// Other kinds take deviceAreaNo directly, defaulting to 0.
			deviceAreaNo = SecurityModelInterface.getInt(tmpJsonObj, "deviceAreaNo", 0);
		}

		// 什器占有ID
		retData.setDeviceAreaNo(deviceAreaNo);
		// 什器番号
		retData.setDeviceNo(SecurityModelInterface.getInt(tmpJsonObj, "deviceNo", 0));
		// 什器名称
		retData.setDeviceName(SecurityModelInterface.getString(tmpJsonObj, "deviceName", ""));

		// センサカメラの什器名称取得できなかった場合は「HDｶﾒﾗ」を表示させる
		if ((retData.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_HD_CAMERA) && ((retData.getDeviceName() == null) || (retData.getDeviceName().isEmpty()))){
			// An HD camera with a missing or empty name gets the hdcam_hd_camera string instead.
			retData.setDeviceName(getString(R.string.hdcam_hd_camera));
		}
		return retData;
    }
    
     
    /**
     * 区分表示用のSensorDataを生成する<br>
     */
    private SensorData createSenserlavel(final int type){
    	// Header rows carry only a condition type; sensorCondition passes 6, 4, 5, 1, 3, 2 in
    	// display order, and real rows use type 0.
    	SensorData data = new SensorData();
    	data.setConditionType(type);
			
		return data;
    }

    /**
     * オプションメニュー生成イベントハンドラ
     * @param menu オプションメニュー
     * @return 画面表示
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // All items are hidden first and then re-shown as needed. Device profile ends visible on
        // every view. Erase-all shows only on the mimamori view while its list is visible and
        // mDeleteDate is not null. The call-log item shows only off the mimamori view, and only
        // when getBaseEnableFunctions(8) is false.
        menu.findItem(R.id.action_sensor_erase_all).setVisible(false);
        menu.findItem(R.id.action_sensor_device_profile).setVisible(false);
        menu.findItem(R.id.action_sensor_calllog).setVisible(false);
        menu.findItem(R.id.action_sensor_device_profile).setVisible(false);
        if(vm.getView() == VIEW_KEY.MIMAMORI_LOG){
        	if(mListMimamoriLog.getVisibility() == View.VISIBLE && (mDeleteDate != null)){
        		menu.findItem(R.id.action_sensor_erase_all).setVisible(true);
        	}
        	menu.findItem(R.id.action_sensor_device_profile).setVisible(true);
        }else{
        	if(!SecurityModelInterface.getInstance().getBaseEnableFunctions(8)){
        		menu.findItem(R.id.action_sensor_calllog).setVisible(true);
        	}
        	menu.findItem(R.id.action_sensor_device_profile).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * オプションメニュー押下後のイベントハンドラ
     * @param item Menu Item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        try{
            // The base handler runs first for every item, and this method returns true whatever it
            // returned.
            super.onOptionsItemSelected(item);
	        switch (item.getItemId()) {
	        	case R.id.action_sensor_calllog:
	        		// setViewkeyBack runs before setView, while vm still holds the current sensor
	        		// key.
	        		vm.setViewkeyBack();
		    		vm.setView(VIEW_KEY.SENSOR_PSTN_CALLING_LOG);
	                break;
	        	case R.id.action_sensor_erase_all:
	        		// Confirmation dialog kind 2; the OK press is handled in onCustomDialogClick,
	        		// which sends the erase-all request.
	        		showCustomDialog(new ViewManager.DialogParameter(2, R.string.erase_all, R.string.confirm_erase_all_log,
	        				new ViewManager.DialogBtnParameter(R.string.cancel),
	        				new ViewManager.DialogBtnParameter(R.string.ok)));
	                break;
	        	case R.id.action_sensor_device_profile:
	        		// The progress dialog is shown before the resource request, and the
	        		// device-list cache is cleared afterwards.
	        		vm.showProgressDialog();
	        		mSecurityResourceControl.requestSecurityResourceControl(
	            			5, 
		                    VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
	                mSecurityModelInterface.setDeviceListCache(null);
	                break;
	        	default:
	        		break;
	        }
        }catch(JSONException e){
        	e.printStackTrace();
        }
        return true;
    }

     
    //***************************************************************************************************
    // implement methods
    //***************************************************************************************************
    /**
     * チェックボックスタッチ時のイベントハンドラ<br>
     * RadioButton時に呼ばれ、画面表示を切り替える。
     * @param buttonView 押下されたボタン
     * @param isChecked チェック状態
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked){               

    	int white = getResources().getColor(R.color.hmdect_pure_white);
    	int color = getResources().getColor(R.color.hmdect_text_sensor);
        // Only the newly checked button acts: it sets mListMode (0 for alert log, 1 for
        // condition), restyles both tabs and sets vm's key. The lists are then reset and vm is
        // asked, through softKeyPress with HTTP_REQUEST, to load data for that key.
        if(isChecked){
        	if(buttonView.getId() == R.id.alert_log){
        		mListMode = 0;
                mAlertLog.setBackgroundResource(R.drawable.tab_blue_l_act);
                mAlertLog.setTextColor(white);

                mCondition.setBackgroundResource(R.drawable.tab_blue_r);
                mCondition.setTextColor(color);
                vm.setViewKey(VIEW_KEY.SENSOR);
        	}else if(buttonView.getId() == R.id.condition){ // 設置状態一覧
        		mListMode = 1;
                mAlertLog.setBackgroundResource(R.drawable.tab_blue_l);
                mAlertLog.setTextColor(color);

                mCondition.setBackgroundResource(R.drawable.tab_blue_r_act);
                mCondition.setTextColor(white);
                vm.setViewKey(VIEW_KEY.SENSOR_CONDITION);
        	}
            mListNoItemText.setVisibility(View.VISIBLE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListSensorCondition.setVisibility(View.GONE);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
    }

    /**
     * ViewKeyに応じて画面表示するタブ選択
     */
    private void selectTab(VIEW_KEY viewKey){
    	// 全て未選択状態へ
        mConditionButton.setSelected(false);
        mAlertLogButton.setSelected(false);
        mMimamoriButton.setSelected(false);
        
        // Non-premium plans disable the mimamori button, and nothing in this class enables it
        // again.
        if (!mSecurityModelInterface.isPremiumPlan()) {
            mMimamoriButton.setEnabled(false);
        }
        
        // Each known key sets mListMode (1 condition, 0 alert log, 2 mimamori), marks its tab and
        // sets the action-bar title before the shared reset and load request below.
        if(viewKey == VIEW_KEY.SENSOR_CONDITION){
        	mListMode = 1;
            mConditionButton.setSelected(true);
            setActionBarSensorThreeSelection(R.string.sensor_condition);
        }else if(viewKey == VIEW_KEY.SENSOR){ // 異常検知ログ
        	mListMode  = 0;
        	mAlertLogButton.setSelected(true);
        	setActionBarSensorThreeSelection(R.string.sensor_alert_log);
        }else if(viewKey == VIEW_KEY.MIMAMORI_LOG){
        	// A disabled mimamori button blocks the tab unless the forwarding place equals
        	// AREA_CODE.NE's code. When blocked, the method returns with no tab selected and no
        	// request sent.
        	if(!mMimamoriButton.isEnabled()
                    && mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode()){
        		return;
        	}else{
	            mListMode = 2;
	            
	            mMimamoriButton.setSelected(true);
	            setActionBarSensorThreeSelection(mSecurityModelInterface.getFamilyCareString(R.string.family_care_report));
        	}
        }else{
        	// Any other key falls back to the condition list: mListMode 1 and vm's key are set,
        	// but no image tab is marked selected and the action bar is not updated here.
        	mListMode = 1;
	        vm.setViewKey(VIEW_KEY.SENSOR_CONDITION);
        }
        
        // Shared reset before the load: the empty message and retry button are shown, and all
        // lists and the scenario text are hidden.
        mListNoItemText.setVisibility(View.VISIBLE);//List NO Detection Info
        mListSensorAlertLog.setVisibility(View.GONE);
        mListSensorCondition.setVisibility(View.GONE);
        
        mListMimamoriLog.setVisibility(View.GONE);
        mListNoSenarioText.setVisibility(View.GONE);
        mUpdateItem.setVisibility(View.VISIBLE);
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    /**
     * AdapterView<?> parent イベントの参照元として AdapterView
     * View view カスタムViewでView
     * int position 表示位置
     * long id 各アイテムID
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id){
    	// mAdapter is the last list built, normally the condition list. A row is ignored when it
    	// is null, has a null name or is a siren. Otherwise the data is handed to
    	// SecurityModelInterface, and the screen moves to the record view only when function 16384
    	// is enabled or the kind is not a fan.
    	SensorData data = (SensorData) mAdapter.getItem(position);
    	if((data != null) && (data.getDeviceName() != null) && (data.getDeviceKind() != SecurityModelInterface.DEVICE_KIND_SIREN)){
    		SecurityModelInterface.getInstance().setSensorData(data); //画面遷移管理クラスにデータを渡す
	            if(mSecurityModelInterface.getBaseEnableFunctions(16384)
	                    || (!mSecurityModelInterface.isDeviceKindFan(data.getDeviceKind()))) {
	            	 vm.setView(VIEW_KEY.SENSOR_RECORD_INFO);
	            }
    	}
    }
    
    /**
     * クリック時のイベントハンドラ<br>
     */
    @Override
    public void onClick(final View view){
        // Tab items switch only when their tab is not already selected, so tapping the current tab
        // sends no request.
        int viewId = view.getId();
        switch (viewId){
        
        case R.id.condition_3selection:
        	if(!mConditionButton.isSelected()){
	        	vm.setViewKey(VIEW_KEY.SENSOR_CONDITION);
	        	selectTab(vm.getView());
        	}
        	break;
        	
        case R.id.alert_log_3selection:
        	if(!mAlertLogButton.isSelected()){
	        	vm.setViewKey(VIEW_KEY.SENSOR);
	        	selectTab(vm.getView());
        	}
        	break;
        	
        case R.id.mimamori_3selection:
        	// Same gate as selectTab: when blocked, dialog kind 1 is shown, and adjustCustomDialog
        	// gives it the message and web-page button.
        	if(!mMimamoriButton.isEnabled() && 
        			mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode()){
        		int titleid = mSecurityModelInterface.getFamilyCareString(R.string.family_care_report);
        		showCustomDialog(new ViewManager.DialogParameter(1, titleid, -1,
                        new ViewManager.DialogBtnParameter(R.string.ok)));
        		return;
        	}else {
	        	if(!mMimamoriButton.isSelected()){
		        	vm.setViewKey(VIEW_KEY.MIMAMORI_LOG);
		        	selectTab(vm.getView());
	        	}
        	}
        	break;
            
        // This button lives in the kind 1 dialog layout and is wired to this listener in
        // adjustCustomDialog.
        case R.id.btn_goto_webpage:
            startBrowser(getString(R.string.kakin_website_url));
            break;
            
        case R.id.list_update:
            mListNoItemText.setVisibility(View.VISIBLE);
            mListSensorAlertLog.setVisibility(View.GONE);
            mListSensorCondition.setVisibility(View.GONE);
            
            mListMimamoriLog.setVisibility(View.GONE);
            mListNoSenarioText.setVisibility(View.GONE);    
            mUpdateItem.setVisibility(View.VISIBLE);
            // In two-radio mode the retry first resyncs vm's key from the radio state; in
            // three-tab mode vm's current key is reloaded as it is.
            if(!mIsMimamoriEnable){
            	if(mAlertLog.isChecked()){
            		vm.setViewKey(VIEW_KEY.SENSOR);
                }else{
                	vm.setViewKey(VIEW_KEY.SENSOR_CONDITION);
                }
            }
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            break;
            
        default:
            // Any other view id only logs.
            HmdectLog.e("invalid case:" + viewId);
            break;
        }
    }
    
    @Override
    public void setDialog(){
        super.setDialog();
    }
    
    @Override
    public void setToast(){
        super.setToast();
    }
    
    @Override
    public void setIns(){
        super.setIns();
    }
    
    /**
     * Reorders sensors by the sequence from getLocationIdList(true), sorting each location's
     * entries by deviceNo. Hub entries are sorted as one block and inserted just before the NONE
     * location's entries. Entries whose area matches no listed id are left out, and so are hub
     * entries when NONE is not listed. For example, with the list [3, NONE, 1], input area1#5,
     * hub#2, area3#4, area1#1 becomes area3#4, hub#2, area1#1, area1#5.
     */
    private List<SensorData> orderByLocation(List<SensorData> input){
    	List<SensorData> output = new ArrayList<SensorData>();	
    	
    	List<Integer> locationIdList = mSecurityModelInterface.getLocationIdList(true);
    	int x = 0;
    	int j = 0;
    	int jListSize = input.size();
    	SensorData sData = null;
    	List<SensorData> list_hub = new ArrayList<SensorData>();
    	for (j = 0; j < jListSize; j ++) {
    		sData = input.get(j);
    		if (sData.getDeviceAreaNo() == LocationId.LOCATION_ID_HUB){
    			try {
    				list_hub.add(sData);
    			}catch (Exception e) {
    				e.printStackTrace();
    				vm.toastShowShort("invalid sensor data");
    			}
    		}
    	}
    	if (list_hub != null) {
    		// list_hub is created above, so the null test always passes; the hub block is sorted
    		// once and reused.
    		Collections.sort(list_hub, new SensorDataComparator());
    	}
    	
    	while (x < locationIdList.size()) {
	    	Integer location = locationIdList.get(x);
	    	x ++;
	    	List<SensorData> work = new ArrayList<SensorData>();
	    	for (j = 0; j < jListSize; j ++) {
	    		sData = input.get(j);
	    		int deviceAreaNo = sData.getDeviceAreaNo();
	    		if(deviceAreaNo == location.intValue()){
	    			try {
    					work.add(sData);
        			}catch (Exception e) {
        				e.printStackTrace();
        				vm.toastShowShort("invalid sensor data");
        			}
	    		}
	    	}
	    	// The hub block goes in ahead of the NONE location's own entries.
	    	if((location.intValue() == LocationId.LOCATION_ID_NONE) && 
	    			(list_hub != null)){
	    			output.addAll(list_hub);
	    	}
	    	if(work != null){
	    		Collections.sort(work, new SensorDataComparator());
	    		output.addAll(work);
	    	}
    	}
    	return output;
    }
    
    /**
     * Copies mimamoriLogs into a list and sorts it. A missing key returns an empty list. If an
     * element is not an object, the list gathered so far is returned without sorting.
     */
    private List<JSONObject> sortMimamoriLogs(JSONObject mimmamori){
    	List<JSONObject> jsonValues = new ArrayList<JSONObject>();
    	try{             
            JSONArray mimamoriLogs = mimmamori.getJSONArray("mimamoriLogs");
        	
        	for(int i = 0; i < mimamoriLogs.length(); i++) {
        		jsonValues.add(mimamoriLogs.getJSONObject(i));
        	}
        	Collections.sort(jsonValues, new MimamoriSortComparator());
        	return jsonValues;
        }catch(JSONException j){
        	j.printStackTrace();
        	return jsonValues;
        }
    }    
    
    private class SensorDataComparator implements Comparator<SensorData>{

		@Override
		public int compare(SensorData lhs, SensorData rhs) {
			// Ascending by deviceNo, with equal numbers giving 0, so Collections.sort, which is
			// stable, keeps the input order for ties.
			return (lhs.getDeviceNo()>rhs.getDeviceNo())? 1 : (lhs.getDeviceNo()==rhs.getDeviceNo())? 0 : -1;
		}
    	
    }
    
    /** 通知時刻の新しい順、同時刻は占有ID・センサ種別・什器番号の昇順 */
    private class MimamoriSortComparator implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject lhs, JSONObject rhs) {
        	// Missing keys read as an empty string or 0. For example, two logs with the same
        	// notificationTime in areas 2 and 1 put area 1 first. With equal areas, sensor kinds 0
        	// and 2 rank 3 and 1 in convSensorIndex, so kind 2 comes first.
        	return (lhs.optString("notificationTime").compareTo(rhs.optString("notificationTime")) > 0)? -1 :
        		(lhs.optString("notificationTime").compareTo(rhs.optString("notificationTime")) ==0)? 
        		(lhs.optInt("deviceAreaNo")>rhs.optInt("deviceAreaNo"))? 1 : 
        		(lhs.optInt("deviceAreaNo")==rhs.optInt("deviceAreaNo"))? 
        		(convSensorIndex(lhs.optInt("sensorKind"))>convSensorIndex(rhs.optInt("sensorKind")))? 1 :
        		(convSensorIndex(lhs.optInt("sensorKind"))==convSensorIndex(rhs.optInt("sensorKind")))? 
        		(lhs.optInt("deviceNo")>rhs.optInt("deviceNo"))? 1 : 
        		(lhs.optInt("deviceNo")>=rhs.optInt("deviceNo"))? 0 : -1 :
        		-1 : -1 : 1;
        }
    }
    
    /**
     * Turns a sensorKind into a sort rank for MimamoriSortComparator. Kinds 3 and 4 share rank 0
     * and sort first. Kind 13 and every unknown kind share rank 8, so among themselves they fall
     * through to deviceNo; unknown kinds are also logged.
     */
    private int convSensorIndex(int kind) {
		
		int retVal = 0;
		switch (kind) {
		case 0:
			retVal = 3;
			break;
		case 1:
			retVal = 2;
			break;
		case 2:
			retVal = 1;
			break;
		case 3:
		case 4:
			retVal = 0;
			break;
		case 5:
			retVal = 4;
			break;
		case 6:
			retVal = 5;
			break;
		case 11:
			retVal = 6;
			break;
		case 12:
			retVal = 7;
			break;
		case 13:
			retVal = 8;
			break;
		default:
			HmdectLog.d("Illegal sensor kind: kind="+kind);
			retVal = 8;
			break;
		}
		return retVal;
	}
    
    @Override
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final ViewManager.DialogBtnParameter btnPram) {
        // Kind 2 is the erase-all confirmation: any button other than cancel sends
        // SENSOR_DEL_ALL_MIMAMORI_LOG with mDeleteDate, and notifyHttpRequest's first branch
        // handles the reply. Every other kind, including 1 and 3, is logged, and the base handler
        // runs in every case.
        switch (kind) {
        case 2:
        	if(btnPram.btnStrId != R.string.cancel){
    			try{
    				JSONObject jObj = new JSONObject();
    				jObj.put("deleteDate", mDeleteDate);
    				sendHttpRequest(SecurityJsonInterface.SENSOR_DEL_ALL_MIMAMORI_LOG, jObj);
                }catch(JSONException e) {
                	HmdectLog.e("delete request failed.");
                }
                // The layout resets to the empty message even when building the request threw, so
                // the list disappears either way.
                mListNoItemText.setVisibility(View.VISIBLE);
   	        	mListSensorAlertLog.setVisibility(View.GONE);
   	        	mListSensorCondition.setVisibility(View.GONE);
   	        	
   	        	mListMimamoriLog.setVisibility(View.GONE);
            	mListNoSenarioText.setVisibility(View.GONE);
   	            mUpdateItem.setVisibility(View.VISIBLE);
            }
            break;
        default:
            HmdectLog.e("invalid dialog kind:" + kind);
            break;
        }
        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }

    @SuppressLint("InflateParams")
    @Override
    public void adjustCustomDialog(final int kind, final AlertDialog.Builder adb) {
        // Kind 1 is the blocked-mimamori dialog from onClick. It gets a custom view with two
        // joined messages, and its button is wired to this activity's onClick, which opens
        // kakin_website_url in a browser.
        switch (kind) {
             case 1:
                 View view = this.getLayoutInflater().inflate(R.layout.description_dialog_kakin_link, null);
                 TextView messageView = (TextView) view.findViewById(R.id.message);
                 
                 messageView.setText(getString(R.string.family_care_send_notify_msg)
                         +"\n\n"+getString(R.string.multihub_freeplan_notes));
                 
                 View btn = view.findViewById(R.id.btn_goto_webpage);
                 if (btn != null) {
                	 btn.setVisibility(View.VISIBLE);
                	 btn.setOnClickListener(this);
                 }
                 adb.setView(view);
                 break;
             default:
                 break;
         }
    }
}
// PRQA S 1420 --
