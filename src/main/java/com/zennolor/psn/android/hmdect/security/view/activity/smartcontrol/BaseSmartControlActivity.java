/*
 * Abstract base activity for the scenario setup screens: it builds the choice dialogs and turns a
 * chosen action device and trigger into a scenario record for the edit screen. Clicking a row in
 * the action dialog stores a device kind in mSelectDeviceKind, records a request code on the
 * security model and sends it through the view manager. The node dialog later reads that kind. All
 * list dialogs share this activity as their click listener and carry their dialog kind as the
 * ListView id. screenTransit reads the chosen node from the setting map under "SmartControlData"
 * and writes the new scenario under "SmartControlScenarioEdit" before switching views, while
 * thermostat data comes from the collaboration model and notifyWebAPICallback handles the token,
 * account and access list replies.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scenario設定系Activitiy基底クラス
 */
abstract class BaseSmartControlActivity extends SecurityBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Dialog kind IDs passed to showCustomDialog. The three list kinds (5, 6 and 10) also become
	 * the ids of their ListViews, and resizeListDialog uses these values to pick the list it
	 * measures.
	 */
	protected final static int DIALOG_KIND_ATTENTION = 1;		// 注意ダイアログ
	protected final static int DIALOG_KIND_NODE_ADD_WARN = 2;	// ノード数上限警告
	protected final static int DIALOG_KIND_NODE_DEL_FAILED = 3;	// ノード削除失敗
	protected final static int DIALOG_KIND_SELECT_ACTION = 4;	// シナリオ動作選択画面
	protected final static int DIALOG_KIND_SELECT_NODE = 5;		//  ノード選択画面
	protected final static int DIALOG_KIND_SELECT_TRIGGER = 6;	// トリガ選択画面
	protected final static int DIALOG_KIND_SELECT_ERROR = 7;	// 選択エラー画面
	protected final static int DIALOG_KIND_WARNING = 8;			//  ノード選択時のウォーニング
	protected final static int DIALOG_KIND_WARNING_MOTION_LIGHT = 9;	//  ノード選択時のモーションライト用ウォーニング
	protected final static int DIALOG_KIND_REPEAT_SETTING = 10;	// リピート設定画面
	protected final static int DIALOG_KIND_ERROR_THERMOSTAT = 11; // サーモスタット対応無し画面
	protected final static int DIALOG_KIND_ERROR_TOP_THERMOSTAT = 12; // サーモスタット異常画面
	protected final static int DIALOG_KIND_WARNING_SMART_SWITCH = 13; // スマートスイッチ選択時
	protected final static int DIALOG_KIND_NOTICE_HDCAMERA = 14; // HDCamera対応お知らせ画面

	/**
	 * Compared with the scenarioMax argument of adjustPresentationDialog. When the two are equal,
	 * the premium-plan text and its button are not added.
	 */
	private static final int SCENARIO_MAX = 50;
	
	/** 選択中のデバイス種別 */
	protected int mSelectDeviceKind = 2;
	protected int mDontShowNotice = 1;

	/** 接続ノードリスト部 */
	protected ListView mNodeListView;	// ノードリストView
	/** トリガーセンサーリスト部 */
	protected ListView mTriggerListView;	// センサーリストView
	/** リピート設定リスト部 */
	protected ListView mRepeatListView;	// リピート設定リストView
	
	/**
	 * Set only when adjustNoticeDialog builds the motion light warning. Other dialog kinds leave
	 * it as it was, so it stays null until that dialog has been built once.
	 */
	protected CheckBox mNoticeCheckBox = null;
	
	/** 外部連携モデル */
	protected CollaborationModelInterface mCollaborationModelInterface = CollaborationModelInterface.getInstance();

    // Handler 向けRunnable
	protected Runnable mRun = null;
	/**
	 * Posting this to mHandler acts like a soft BACK press. onDestroy removes it, so a post that
	 * is still pending does not fire after the activity is gone.
	 */
	protected final Runnable mRunBack = new Runnable() {
		@Override
		public void run() {
			// Backキーと同じ挙動
			vm.softKeyPress(VIEW_ITEM.BACK);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSmartControlBase();
		
		// Sets up the smart-control action bar first and then lets adjustStateMismatchForHome
		// check the home state. The return changes nothing here because no step follows it.
		if(adjustStateMismatchForHome()) return;
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancels both Runnables on the shared handler. mRun stays null unless a subclass assigns
		// it, hence the null check before removal.
		if (mHandler!=null) {
			if (mRun!=null) 
				mHandler.removeCallbacks(mRun);
			if (mRunBack!=null) 
				mHandler.removeCallbacks(mRunBack);
		}
	}
	
	/**
	 * HTTPリクエストの実行
	 */
	protected void setHttpRequest() {
		// Sends whatever request the caller chose beforehand through setMultiTriggerMainReqCode or
		// setMultiTriggerScenarioReqCode. The progress dialog stays up until notifyHttpRequest,
		// onPause or removeDialog closes it.
		HmdectLog.d("send HTTP Request");
		
		// プログレスダイアログ表示
		vm.showProgressDialog();
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}
	
	/**
	 * HTTPレスポンス取得の実行
	 */
	@Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
		/* WEB APIのときはプログレスダイアログを閉じない。 */
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
		// Only the thermostat account reply keeps the dialog open. A reply to
		// CONNECT_GET_DEVICE_CACHE_LIST, for instance, closes it here right after the base class
		// has handled it.
		if (reqCode != SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET) {
			vm.closeProgressDialog();
		}

	}
	
	/** (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog as the screen leaves the foreground, even if its request has
		// not been answered yet.
		vm.closeProgressDialog();
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#removeDialog()
	 */
	@Override
	public void removeDialog() {
		super.removeDialog();
		// Any progress dialog is closed along with the dialogs the base class removes.
		vm.closeProgressDialog();
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#setIns()
	 */
	@Override
	public void setIns() {
		// Do nothing
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#refleshView()
	 */
	@Override
	public void refleshView() {

	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#setDialog()
	 */
	@Override
	public void setDialog() {
		// Do nothing
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#setToast()
	 */
	@Override
	public void setToast() {
		//no toast
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is always reported as prepared, whatever the base class returned.
		return true;
	}
	
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The selection is always reported as handled, whatever the base class returned.
		return true;
	}
    
	/** (非 Javadoc)
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is passed to the view manager as an other-press of BACK and consumed, so the base
        // class never sees it. All other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	vm.otherPress(VIEW_ITEM.BACK);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

	/**
	 * 設定ロック解除
	 * @return {@code true}: 解除中 / {@code false}: ロック状態でないか解除要求失敗
	 */
	protected boolean releaseMove(final VIEW_ITEM moveTo) {
		// Only a locked resource leads to an unlock request. Code 6 is sent with the target
		// screen, the progress dialog shows, and true tells the caller to wait instead of moving
		// now. If building the request throws JSONException, the method falls through and returns
		// false, the same result as an unlocked state.
		if (mSecurityResourceControl.isResourceLock()) {
			// 設定ロック状態の場合はロック解除
			SecurityResourceControl instance = SecurityResourceControl.getInstance();
			try {
				instance.requestSecurityResourceControl(6, moveTo);
				vm.showProgressDialog();
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// それ以外
		return false;
	}

	/**
	 * ダイアログ選択肢調整：連動動作選択
	 * @param kind ダイアログ種別 (選択肢調整用)
	 * @param adb adb (ダイアログ構築アイテム)
	 * @param cls クラス
	 */
	protected void adjustSelectActionDialog(int kind, AlertDialog.Builder adb, final Class<?> cls) {
		// Inflates the action choice layout. The camera and plug rows get no visibility change
		// here, while the motion light, thermostat and smart switch rows are only set visible
		// under the conditions below; their starting visibility comes from the layout.
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_multitrigger_action_choice, null);
		TextView Tv = null;
		Tv = (TextView) view.findViewById(R.id.camera_recording_view);
		TextView smartTv = (TextView) view.findViewById(R.id.smart_plug_view);
		TextView mlTv = (TextView) view.findViewById(R.id.motion_light_view);
		LinearLayout lm = (LinearLayout) view.findViewById(R.id.motion_light_layout);
		// The motion light row appears when the interface version reaches 201510 and kind 14
		// passes checkReleasedDevice. Independently of that, it also appears when at least one
		// kind-18 action node already exists.
		if(mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
			if(checkReleasedDevice(14, SecurityConstant.VERSION_NEW_NODE_201510)) {
				lm.setVisibility(View.VISIBLE);
			}
		}
		List<SmartControlMultiTriggerData> lightData = mSecurityModelInterface.getActionNodeList(18);
		if(!lightData.isEmpty()) {
			lm.setVisibility(View.VISIBLE);
		}
			
		TextView thTv = (TextView) view.findViewById(R.id.thermostat_view);
		LinearLayout th = (LinearLayout) view.findViewById(R.id.thermostat_layout);
        // The thermostat row needs both getEnvHwc and a registered thermostat in the home info.
        if (mSecurityModelInterface.getEnvHwc()) {
			if(mSecurityModelInterface.getHomeInfoData().isRegistThermo()) {
				th.setVisibility(View.VISIBLE);
			}
		}
		TextView smTv = (TextView) view.findViewById(R.id.smartswitch_view);
		LinearLayout sm = (LinearLayout) view.findViewById(R.id.smartswitch_layout);
		// The smart switch row needs the 201603 interface version plus either a connected smart
		// switch or a released kind 15 or 16.
		if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
			if (mSecurityModelInterface.getHomeInfoData().isConnectSmartSwitch() 
				|| checkReleasedDevice(15, SecurityConstant.VERSION_NEW_NODE_201603)
				|| checkReleasedDevice(16, SecurityConstant.VERSION_NEW_NODE_201603)) {
				sm.setVisibility(View.VISIBLE);
			}
		}
		// Every device row follows the same steps. It closes the dialog and checks that the model
		// has action nodes of its kind, showing the select-error dialog if there are none.
		// Otherwise it stores the kind in mSelectDeviceKind, records CONNECT_GET_DEVICE_CACHE_LIST
		// as the request code and sends it. The camera row uses kind 2.
		Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlert();
				List<SmartControlMultiTriggerData> list = mSecurityModelInterface.getActionNodeList(2);
				if (list.isEmpty()) {
					// 選択エラー
					showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.scenario_not_camera_message, new ViewManager.DialogBtnParameter(R.string.ok)));
				} else {
					// 個別ノード選択
					mSelectDeviceKind = 2;
					// The request code goes to the main slot only when this dialog was built for
					// SmartControlMultiTriggerActivity. Every other class uses the scenario slot.
					if(cls.equals(SmartControlMultiTriggerActivity.class)){
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}else {
						mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}
					setHttpRequest();
				}
			}
		});
		// Plug row: kind 3, same flow as the camera row.
		smartTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlert();
				List<SmartControlMultiTriggerData> list = mSecurityModelInterface.getActionNodeList(3);
				if (list.isEmpty()) {
					// 選択エラー
					showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.scenario_not_plug_message, new ViewManager.DialogBtnParameter(R.string.ok)));
				} else {
					// 個別ノード選択
					mSelectDeviceKind = 3;
					if(cls.equals(SmartControlMultiTriggerActivity.class)){
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}else {
						mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}
					setHttpRequest();
				}
			}
		});
		// Motion light row: kind 18, same flow as the camera row.
		mlTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlert();
				List<SmartControlMultiTriggerData> list = mSecurityModelInterface.getActionNodeList(18);
				if (list.isEmpty()) {
					// 選択エラー
					showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.scenario_not_motion_light_message, new ViewManager.DialogBtnParameter(R.string.ok)));
				} else {
					// 個別ノード選択
					mSelectDeviceKind = 18;
					if(cls.equals(SmartControlMultiTriggerActivity.class)){
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}else {
						mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}
					setHttpRequest();
				}
			}
		});
		// The thermostat row skips the node count check. From the multi-trigger main screen it
		// clears the cached device list and asks for account info, whose reply keeps the progress
		// dialog open. From any other class it calls refleshInfo, which does nothing unless a
		// subclass overrides it.
		thTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlert();
				/* サーモスタットを取得 */
				mSelectDeviceKind = 131;
				if(cls.equals(SmartControlMultiTriggerActivity.class)){
					mCollaborationModelInterface.clearDataDeviceList();
					mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
					setHttpRequest();
				} else {
					refleshInfo();
				}
			}
		});
		// Smart switch row: kind 21, same flow as the camera row.
		smTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAlert();
				List<SmartControlMultiTriggerData> list = mSecurityModelInterface.getActionNodeList(21);
				if (list.isEmpty()) {
					// 選択エラー
					showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.scenario_not_smart_switch_message, new ViewManager.DialogBtnParameter(R.string.ok)));
				} else {
					// 個別ノード選択
					mSelectDeviceKind = 21;
					if(cls.equals(SmartControlMultiTriggerActivity.class)){
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}else {
						mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
					}
					setHttpRequest();
				}
			}
		});
		// The handlers capture cls, so the same layout serves the main screen and the scenario
		// screens.
		adb.setView(view);
	}

	/**
	 * ダイアログ選択肢調整：接続ノード選択
	 * @param kind ダイアログ種別 (選択肢調整用)
	 * @param adb adb (ダイアログ構築アイテム)
	 */
	protected void adjustSelectNodeDialog(int kind, AlertDialog.Builder adb) {
		// A new ListView is made each time, replacing the one that resizeListDialog and the click
		// handler use. Nodes are taken for the kind stored by the last action-row click and sorted
		// by device number, ascending. A null list skips sorting and goes to the adapter as is.
		mNodeListView = new ListView(this);
		
		List<SmartControlMultiTriggerData> nodeList = mSecurityModelInterface.getActionNodeList(mSelectDeviceKind);
		if (nodeList != null && (!nodeList.isEmpty())) {
			Collections.sort(nodeList, new TriggerComparator());
		}
		mNodeListView.setAdapter(new SmartControlMultiTriggerNodeListAdapter(this, nodeList));
		mNodeListView.setOnItemClickListener(this);
		
		// The id equals DIALOG_KIND_SELECT_NODE, so the shared onItemClick can tell this list
		// apart from the trigger and repeat lists.
		mNodeListView.setId(DIALOG_KIND_SELECT_NODE);
		adb.setView(mNodeListView);
	}
	
	
	/**
	 * タイトルを含むダイアログの高サイズ調整はできないためListViewのサイズを調整する
	 * @param kind 対象のダイアログ種別
	 * @param ad 対象のダイアログ
	 */
	protected void resizeListDialog(int kind, AlertDialog ad) {
		// Only the list that matches kind is measured, so the matching adjust method must have
		// built it first. Any other kind leaves the count at 0 and the dialog untouched.
		int listCount = 0;
		if(kind == DIALOG_KIND_SELECT_NODE) {
			listCount = mNodeListView.getCount();
		} else if(kind == DIALOG_KIND_SELECT_TRIGGER) {
			listCount = mTriggerListView.getCount();
		} else if(kind == DIALOG_KIND_REPEAT_SETTING) {
			listCount = mRepeatListView.getCount();
		}
		
		// Example: 8 nodes on a screen 1920 pixels high give a dialog height of 1440 pixels. Lists
		// of 5 or fewer items keep the default height.
		if(listCount > 5) { // 5件を超える場合は画面高さの75%に制限
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int dialogHeight = (int) (metrics.heightPixels * 0.75);
			WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
			lp.height = dialogHeight;
			ad.getWindow().setAttributes(lp);
		}
	}

	/**
	 * ダイアログ選択肢調整：トリガ選択
	 * @param kind ダイアログ種別 (選択肢調整用)
	 * @param adb adb (ダイアログ構築アイテム)
	 * @param node 動作アイテム
	 */
	protected void adjustSelectTriggerDialog(int kind, AlertDialog.Builder adb ,SmartControlMultiTriggerData node) {
		mTriggerListView = new ListView(this);

		List<SmartControlMultiTriggerData> dispTriggerList = new ArrayList<SmartControlMultiTriggerData>();
		
		// Non-thermostat nodes use the sensor list, sorted in place by device number. A thermostat
		// node (kind 131) instead gets three fixed entries.
		if(node.getDeviceKind() != 131) {
			List<SmartControlMultiTriggerData> triggerList = mSecurityModelInterface.getSensorList();
			if (triggerList != null && (!triggerList.isEmpty())) {
				Collections.sort(triggerList, new TriggerComparator());
			}

			// For a motion light, the light itself (same kind 18 and same device number) is left
			// out. A Wi-Fi entry (area 31, sensor kind 7, empty name, number 0) goes to the top
			// unless the first item already has kind 7. Example: sensors [door, light#2] for
			// light#2 become [Wi-Fi, door].
			if(node.getDeviceKind() == 18) { // モーションライトはWifiセンサー必須
				// 表示するのは 自身以外のセンサーのみ
				for (SmartControlMultiTriggerData tigger : triggerList) {
					if ((tigger.getDeviceKind() == 18)
							&& (node.getDeviceNo() == tigger.getDeviceNo())) continue;
					dispTriggerList.add(tigger);
				}
					
				SmartControlMultiTriggerData sensorWifi = new SmartControlMultiTriggerData();
				sensorWifi.setSensorAreaNo(31);
				sensorWifi.setSensorKind(7);
				sensorWifi.setSensorName("");
				sensorWifi.setSensorNo(0);
				if(dispTriggerList.isEmpty()) {
					dispTriggerList.add(sensorWifi);
				} else if(dispTriggerList.get(0).getSensorKind() != 7){
					dispTriggerList.add(0, sensorWifi);
				}
			} else { // センサー系 (camera/plug)
				// Other kinds get every sensor, headed by a schedule entry with sensor kind -1
				// unless the first item already has that kind.
				dispTriggerList.addAll(triggerList);
				
				SmartControlMultiTriggerData schedule = new SmartControlMultiTriggerData();
				schedule.setSensorAreaNo(31);
				schedule.setSensorKind(-1);
				schedule.setSensorName("");
				schedule.setSensorNo(0);
				if(dispTriggerList.isEmpty()) {
					dispTriggerList.add(schedule);
				} else if(dispTriggerList.get(0).getSensorKind() != -1){
					dispTriggerList.add(0, schedule);
				}
				// Wi-Fi センサー追加(インターフェースバージョン330以上 または 動作Plug時)
				if(mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510
						|| node.getDeviceKind() == 3) { 
					// スケジュールの下に追加
					SmartControlMultiTriggerData sensorWifi = new SmartControlMultiTriggerData();
					sensorWifi.setSensorAreaNo(31);
					sensorWifi.setSensorKind(7);
					sensorWifi.setSensorName("");
					sensorWifi.setSensorNo(0);
					// If only the schedule entry is present, the Wi-Fi entry is appended.
					// Otherwise it goes to index 1 unless that slot already has kind 7. Example:
					// [schedule, door] becomes [schedule, Wi-Fi, door].
					if(dispTriggerList.size() == 1) {
						dispTriggerList.add(sensorWifi);
					} else if(dispTriggerList.get(1).getSensorKind() != 7){
						dispTriggerList.add(1, sensorWifi);
					}
				}
			}
		} else { 
			// Builds three entries with sensor kinds 1 to 3, named by the home arm, out arm and
			// disarm strings. A JSONException drops only the entry it occurred in.
			for(int i = 0; i < 3; i++) {
				JSONObject target = new JSONObject();
				try {
					switch(i) {
					case 0: 
						target.put("sensorKind", 1);
						target.put("sensorName", getString(R.string.sensor_home_arm));
						break;
					case 1:
						target.put("sensorKind", 2);
						target.put("sensorName", getString(R.string.sensor_out_arm));
						break;
					case 2:
						target.put("sensorKind", 3);
						target.put("sensorName", getString(R.string.sensor_disarm));
						break;
					}
					
					SmartControlMultiTriggerData addData = new SmartControlMultiTriggerData(131, target);
					dispTriggerList.add(addData);
				} catch (JSONException e) {
					 e.printStackTrace();
				}
			}
		}
		// This activity receives the clicks, and the id set below tells them apart from node and
		// repeat clicks.
		mTriggerListView.setAdapter(new SmartControlMultiTriggerSensorListAdapter(this, dispTriggerList));
		mTriggerListView.setOnItemClickListener(this);

		mTriggerListView.setId(DIALOG_KIND_SELECT_TRIGGER);
		adb.setView(mTriggerListView);
	}

	/**
	 * トリガー選択後の画面遷移処理
	 * @param isConfirm 連動動作確認ダイアログ表示要否
	 * @param triggerData トリガーデータ
	 */
	protected void screenTransit(boolean isConfirm, SmartControlMultiTriggerData triggerData) {

		// With isConfirm only the warning dialog appears. In that case no scenario is stored and
		// the view does not change in this call.
		if(isConfirm) {
			// ダイアログ表示
			showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_WARNING, R.string.dialog_title_notice,
					R.string.setting_confirm_indoor_camera_sensor, new ViewManager.DialogBtnParameter(R.string.cancel),
					new ViewManager.DialogBtnParameter(R.string.ok)));
		} else {
			// ScenarioEdit画面遷移
			SmartControlMultiTriggerData node = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");

			// The node stored under SmartControlData decides the shape of the scenario. A schedule
			// trigger (sensor kind -1) is tested before the thermostat case, so a schedule picked
			// for any node makes a schedule scenario.
			if (triggerData.getSensorKind() == -1) {
				SmartControlScenarioData sceduleData = new SmartControlScenarioData();
				
				int sHour = 0;
				int sMinute = 0;
				int eHour = 0;
				int eMinute = 0;

				// Default schedule window: a camera node (kind 2) gets 0:00 to 0:03, and any other
				// node gets 9:00 to 10:00.
				if (node.getDeviceKind() == 2) {
					sHour = 0;
					sMinute = 0;
					eHour = 0;
					eMinute = 3;
				} else {
					sHour = 9;
					sMinute = 0;
					eHour = 10;
					eMinute = 0;
				}
				sceduleData.setScheduleStartTimeDefaultValue(sHour, sMinute);
				sceduleData.setScheduleEndTimeDefaultValue(eHour, eMinute);
				sceduleData.setScenarioKind(1);
				sceduleData.mEnable = true;

				// 設定用に保存
				mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", sceduleData);
				
			} else if (node.getDeviceKind() == 131) {
				// Thermostat scenario: kind 4, with the trigger kind taken from the chosen entry
				// (1 to 3). The profiles are written to the node, not to newData.
				SmartControlScenarioData newData = new SmartControlScenarioData();

				newData.setScenarioKind(4);
				newData.setTriggerKind(triggerData.getSensorKind());

				// サーモ動作情報を取得
				JSONObject jsonobj = (JSONObject)mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");
				// Missing stored thermostat data ends the call before anything is saved or the
				// view changes.
				if(jsonobj == null) {
					HmdectLog.e("jobj is null");
					return;
				}
				JSONObject data = jsonobj.optJSONObject("data");
				if(data == null) {
					HmdectLog.e("data is null");
					return;
				}
				try {
					boolean profileFlg = true;
					JSONArray profileList = new JSONArray();
					// profileFlg becomes false when profileList is absent or empty. In either case
					// the profiles are rebuilt from the thermostat's current values.
					if (!data.has("profileList")) {
						profileFlg = false;
					} else {
						profileList = data.getJSONArray("profileList");
						if (profileList.length() == 0) {
							profileFlg = false;
						}
					}
					// Profileの初期化
					node.clearProfile();
					if (!profileFlg) {
						// プロファイルリストが無い場合 現在値で作成
						SmartControlScenarioData.ThermostatProfileData profile = makeProfileDefaultData(node.getThermostatId());
						// A null default profile means the device, thermostat or fan data was
						// missing. The node's profiles stay cleared and nothing is saved.
						if(profile == null) {
							HmdectLog.e("[Thermostat]device data get failed.");
							return;
						}

						// 現在の情報をProfileに設定
						for(int i = 0; i < 3; i++) {
							// Makes nine copies of the default, one for each trigger kind 1 to 3
							// and profile type 1 to 3. For example, i=1 and j=2 yield triggerKind
							// 2 and profileType 3.
							for(int j = 0; j < 3; j++) {
								SmartControlScenarioData.ThermostatProfileData setProfile = new SmartControlScenarioData.ThermostatProfileData(profile);
								setProfile.triggerKind = i+1;
								setProfile.profileType = j+1;
								node.addProfile(setProfile);
							}
						}

						// unit値を設定
						JSONObject jobj = mCollaborationModelInterface.getDataThermostat();
						CollaborationModelInterface.ThermostatUtil util = new CollaborationModelInterface.ThermostatUtil(jobj);
						// Units default to 1 and become 2 when isUnitC reports true.
						int unitsVal = 1;
						if(util.isUnitC()) {
							unitsVal = 2;
						}
						node.setUnits(unitsVal);
					} else {
						// 設定値取り出し
						// リスト数が9件の場合のみ設定する
						if (profileList.length() == 9) {
							// Stored profiles are copied only when exactly nine are present. Any
							// other count leaves the node with no profiles and its units
							// unchanged.
							for (int i = 0; i < profileList.length(); i++) {
								JSONObject listdata = profileList.getJSONObject(i);
								node.addProfile(listdata);
							}
							// units設定
							int units = data.optInt("units");
							node.setUnits(units);
						}
					}
				} catch (JSONException e) {
					// A JSONException stops profile filling partway through, but the scenario is
					// still saved and the view still changes.
					e.printStackTrace();
				}
				// 設定用に保存
				mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", newData);
			} else {
				// Sensor-triggered scenario (kind 3) that copies the trigger's area, name, number
				// and kind.
				SmartControlScenarioData newData = new SmartControlScenarioData();

				newData.setScenarioKind(3);
				newData.setSensorAreaNo(triggerData.getSensorAreaNo());
				newData.setSensorName(triggerData.getSensorName());
				newData.setSensorNo(triggerData.getSensorNo());
				newData.setSensorKind(triggerData.getSensorKind());
				if(node.getDeviceKind() == 18) {
					// A motion light node gets a link time of 20.
					newData.setLinkTime(20);
				}

				newData.mEnable = true;
				// From interface version 201510 onward, the period bit is OR-ed in without
				// touching the other mode bits, and the period bounds get fixed values.
				if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
					// ScenarioModeを"期間" に変更
					newData.mMode |= 0x10;
					// 期間開始/終了時間
					newData.setScheduleStartVal(3, 8, 0, 0);
					newData.setScheduleEndVal(17, 0, 0);
				}
				// 設定用に保存
				mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", newData);
			}
			// All three branches that did not return early end here, after saving to
			// SmartControlScenarioEdit. The progress dialog is shown before the switch to the edit
			// view.
			vm.showProgressDialog();
			vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_EDIT);
		}
	}


	/**
	 * ScenarioListを作成
	 * @param jobj シナリオ一覧jsonData
	 * @param triggerData トリガーのデータ
	 */
	protected void makeScenario(JSONObject jobj, SmartControlMultiTriggerData triggerData) {
		// 初期データ設定
		JSONObject data = jobj.optJSONObject("data");
		// Returns without touching triggerData when data, scenarioList or its entries are missing,
		// so existing scenarios stay. Only a non-empty list clears them.
		if(data == null) {
			HmdectLog.e("data is null");
			return;
		}
		if (data.has("scenarioList") == false) return;
		try {
			JSONArray scenarioList = data.getJSONArray("scenarioList");					
			if (scenarioList.length() == 0) return;
			triggerData.clearScenario(); // Scenarioの初期化
			// 動作とスケジュールに分割
			JSONArray scheduleList = new JSONArray();
			JSONArray sensorList = new JSONArray();
			for (int j = 0; j < scenarioList.length(); j++) {
				JSONObject coop = scenarioList.getJSONObject(j);
				int kind = coop.getInt("scenarioKind");
				// Scenario kind 1 entries are schedules; every other kind goes to the sensor list.
				if (kind == 1) {
					scheduleList.put(coop);
				} else {
					sensorList.put(coop);
				}
			}
			// 加工
			if (scheduleList.length() > 1) { // ソート
				// Schedules are reordered by startingTime through sortStringReserve, and the
				// sensor entries are then appended in the order received. Example: kinds [3, 1, 1]
				// end up as the two schedules, in the sorted order, followed by the kind-3 entry.
				scheduleList = SecurityJsonInterface.sortStringReserve(scheduleList, "startingTime");
			}
			if (sensorList.length() > 0) { // 次にaddSensor
				for (int i = 0; i < sensorList.length(); i++) {
					JSONObject tmpJsonObj = sensorList.getJSONObject(i);
					scheduleList.put(tmpJsonObj);
				}
			}
			// 最終的にリストに入れきる。
			int listNum = scheduleList.length();
			for (int j = 0; j < listNum; j++) {
				JSONObject coop = scheduleList.getJSONObject(j);
				triggerData.addScenario(coop);
			}
		} catch (JSONException e) {
			// A JSONException after clearScenario leaves triggerData holding only the entries
			// added so far.
			e.printStackTrace();
		}
	}

	/**
	 * ThermostatScenarioListを作成
	 * @param jobj シナリオ一覧jsonData
	 * @param triggerData トリガーのデータ
	 */
	protected void makeThermostatScenario(JSONObject jobj, SmartControlMultiTriggerData triggerData) {
		// 初期データ設定
		JSONObject data = jobj.optJSONObject("data");
		// Uses the same guards as makeScenario, but adds the entries in the order received, with
		// no schedule split or sorting.
		if(data == null) {
			HmdectLog.e("data is null");
			return;
		}
		if (data.has("scenarioList") == false) return;
		try {
			JSONArray scenarioList = data.getJSONArray("scenarioList");					
			if (scenarioList.length() == 0) return;
			triggerData.clearScenario(); // Scenarioの初期化
			// リストに入れきる。
			for (int j = 0; j < scenarioList.length(); j++) {
				JSONObject coop = scenarioList.getJSONObject(j);
				triggerData.addScenario(coop);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ダイアログ選択肢調整：リピート設定
	 * @param kind ダイアログ種別 (選択肢調整用)
	 * @param adb adb (ダイアログ構築アイテム)
	 */
	protected void adjustSelectRepeatDialog(int kind, AlertDialog.Builder adb, SmartControlScenarioData scenarioData) {
		mRepeatListView = new ListView(this);

		// The adapter gets the scenario's week bit mask, and a new ListView replaces any earlier
		// one.
		mRepeatListView.setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(this, scenarioData.mWeek));
		mRepeatListView.setOnItemClickListener(this);
		
		mRepeatListView.setId(DIALOG_KIND_REPEAT_SETTING);
		adb.setView(mRepeatListView);
	}
	
	/**
	 * リピート設定画面：リストアイテムクリック
	 * @param view 対象のView
	 * @param position 選択ポジション
	 */
	protected void onClickDayOfWeek(View view, int position, Button okButton) {

		// Rebuilds the weekday mask from the click. Position 0 toggles all days, and each later
		// position maps to bit position-1. The clicked box still shows its old state, so its value
		// is inverted.
		CheckBox clickedBox = (CheckBox) view.findViewById(R.id.check_box);
		if (clickedBox != null) {
			// 各曜日のチェック状態更新
			int week = 0;
			int listNum = mRepeatListView.getAdapter().getCount();
			
			// 現在のclickedBoxの状態確認
			boolean checked = (!clickedBox.isChecked()) ? true : false;
			
			if (position == 0) {
				// Position 0 gives 127 (all seven bits) when it is being checked and 0 when it is
				// being unchecked.
				if (checked) week = 127;
			} else {
				// 各日
				for (int i = 1; i < listNum; i++) {
					// clickedBoxは反転後の値を使用する
					if (i == position) {
						// Example: clicking an unchecked position 3 while position 1 is checked
						// gives 4 | 1 = 5.
						if (checked) week |= (1 << (i-1));
					} else {
						// 取得後 in-Viewでチェック状態-確認
						View v = mRepeatListView.getAdapter().getView(i, null, mRepeatListView);
						CheckBox chbx = (CheckBox) v.findViewById(R.id.check_box);
						if (chbx.isChecked()) week |= (1 << (i-1));
					}
				}				
			}
			
			// 再表示
			// 一番上
			int topPosition = mRepeatListView.getFirstVisiblePosition();
			// 一番上で止める位置
			int topPositionY = mRepeatListView.getChildAt(0).getTop();
			mRepeatListView.setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(this, week));
			mRepeatListView.setSelectionFromTop(topPosition, topPositionY);
			
			// OKボタン情報 Update
			if (week == 0) {
				okButton.setEnabled(false);
			} else {
				okButton.setEnabled(true);
			}
		}
	}
	
	
	/**
	 * リピート設定画面：チェックされた曜日取得
	 * @param scenarioData シナリオデータ
	 */
	protected void selectedDayOfWeek(SmartControlScenarioData scenarioData) {
		int week = 0, listNum;
		// Reads the mask the same way as onClickDayOfWeek and skips row 0. A result of 0 leaves
		// mWeek unchanged. Example: rows 2 and 7 checked give 2 + 64 = 66.
		listNum = mRepeatListView.getAdapter().getCount();
		//Item 0 は「全て選択/全て解除」なので、1～最下位まで確認
		for (int i = 1; i < listNum; i++) {
			// 取得後 in-Viewでチェック状態-確認
			View v = mRepeatListView.getAdapter().getView(i, null, mRepeatListView);
			CheckBox chbx = (CheckBox) v.findViewById(R.id.check_box);
			if (chbx.isChecked()) week |= (1 << (i-1));
		}
		if (week != 0) { // というか0はないはず (OKボタンが押下不可)
			scenarioData.mWeek = week;
		}
	}
	
	/**
	 *  ダイアログ調整：お知らせダイアログ
	 * @param kind ダイアログ種別 (選択肢調整用)
	 * @param adb adb (ダイアログ構築アイテム)
	 */
	protected void adjustNoticeDialog(int kind, AlertDialog.Builder adb) {
		//カスタムのレイアウトを取得
		LayoutInflater layoutinflate = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutinflate.inflate(R.layout.dialog, null);
		// Only the motion light and smart switch warning kinds get the custom view; any other kind
		// leaves adb without a view. Only the motion light warning shows the checkbox and stores
		// it in mNoticeCheckBox.
		switch (kind) {
			case DIALOG_KIND_WARNING_MOTION_LIGHT:
			    // 今後表示しないチェックボックスを表示
		    	mNoticeCheckBox = (CheckBox)view.findViewById(R.id.dialog_check);
		    	mNoticeCheckBox.setVisibility(View.VISIBLE);
	
		      	TextView noticeTextView = null;
		      	noticeTextView = (TextView)view.findViewById(R.id.dialog_message);
		      	noticeTextView.setText(R.string.smart_control_motion_light_dialog_message);
		      	adb.setView(view);
		      	break;
			case DIALOG_KIND_WARNING_SMART_SWITCH:
				TextView switchTextView = null;
			    switchTextView = (TextView)view.findViewById(R.id.dialog_message);
			    switchTextView.setText(R.string.switch_mode_help_message_for_smart_control);
			    adb.setView(view);
			    break;
			default:
				break;
		}
	}

	/**
	 *  サーモデバイス情報を更新
	 */
	protected void refleshInfo() {
		// do nothing
	}

	/**
	 * Empty here. The node, trigger and repeat lists all send their clicks to this method, so a
	 * subclass has to override it to react to them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){

	}

	/**
	 *  WebAPIコールバック
	 */
	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		super.notifyWebAPICallback(data);
		HmdectLog.d("[WebAPI] notifyWebAPICallback");
		
		// Callbacks from other API groups are ignored once the base class has seen them.
		if(!data.checkGroup("Honeywell")){
			// 他のAPIのコールバック
			HmdectLog.d("[WebAPI] different groups");
			return;
		}		
		// Any 401 except on request ids 1 and 2 triggers a token refresh, and this response is dropped.
		if(data.getResponseCode()==401 && data.getId()!=1 && data.getId()!=2) {
			HmdectLog.w("[WebAPI] unauthorized");
			mCollaborationModelInterface.apiUpdateAccessToken();
			return;
		}
		switch (data.getId()) {
		// Id 2 is the token update, and only a successful update goes on to refleshInfo.
		case 2:
			if(!CollaborationModelInterface.isSuccess(data)) {
				HmdectLog.w("[WebAPI] update token failed");
				return;
			}
			HmdectLog.d("[WebAPI] update token success");
			refleshInfo();
			break;
		// Id 3 is account info. When the hub's user id and the collaboration user id differ,
		// refleshInfo runs and nothing is saved. When they match, the access control list is
		// requested and the token is stored.
		case 3:
			if(!CollaborationModelInterface.isSuccess(data)) {
				HmdectLog.w("[WebAPI] get account info failed");
				return;
			}
			SecurityModelInterface smi = SecurityModelInterface.getInstance();
			int userid_hub = smi.getUserIdFromH();
			int userid_h = mCollaborationModelInterface.getUserId();
			if(userid_hub!=userid_h) {
				HmdectLog.w("[WebAPI] userid is diff");
				refleshInfo();
				return;
			}
			
			mCollaborationModelInterface.apiGetAccessControlList();
			mCollaborationModelInterface.saveTokenToDB();
			break;
		// Id 4 only logs. Other ids, and failures of any id, end without further action.
		case 4:
			if(!CollaborationModelInterface.isSuccess(data)) {
				HmdectLog.w("[WebAPI] get ACL failed");
				return;
			}
			HmdectLog.d("[WebAPI] get ACL success");
			break;
		default:
			break;
		}
	}
	
	/**
	 * ハブとHサーバのユーザーIDが一致するか確認
	 */
	public boolean checkUserId() {
		// Returns true when both user ids match. On a mismatch, the collaboration token is cleared
		// and the access error dialog is shown before the method returns false.
		boolean rtn = true;
		
		HmdectLog.d("checkUserId");
		int userid_hub = mSecurityModelInterface.getUserIdFromH();
		int userid_h = mCollaborationModelInterface.getUserId();
		
		if(userid_hub!=userid_h) {
			mCollaborationModelInterface.clearToken();
			rtn = false;
			HmdectLog.w("[WebAPI] userid diff. hub="+userid_hub+" H_SERVER="+userid_h);
			// ダイアログ表示
            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_ERROR_TOP_THERMOSTAT, R.string.dialog_title_notice, R.string.thermostat_no_access_msg, new ViewManager.DialogBtnParameter(R.string.ok)));
		}
		return rtn;
	}

	/**
	 * Action Node List 作成
	 */
	public boolean createThermostatActionList() {
		/* 登録しているデータからサーモをListに入れる */
		HmdectLog.d("[Thermostat] createThermostatActionList");

		// サーモ取得したリストを作成
		JSONArray jarray = mCollaborationModelInterface.getDataDeviceList();
		// Fails with the no-registered dialog when the device list is missing or empty, or when
		// the SmartControlNode data is missing. The action list stays untouched in these cases
		// because clearing happens later.
		if(jarray == null || jarray.length() <= 0) {
			showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.thermostat_no_registered_errmsg, new ViewManager.DialogBtnParameter(R.string.ok)));
			return false;
		}
		// スマートコントロール 登録H情報
		JSONObject nodeData = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlNode");
		if(nodeData == null) {
			HmdectLog.e("nodeData is null.");
			showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.thermostat_no_registered_errmsg, new ViewManager.DialogBtnParameter(R.string.ok)));
			return false;
		}
		JSONObject data = nodeData.optJSONObject("data");
		if(data == null) {
			HmdectLog.e("data is null");
			showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_SELECT_ERROR, R.string.dialog_title_notice, R.string.thermostat_no_registered_errmsg, new ViewManager.DialogBtnParameter(R.string.ok)));
			return false;
		}

		// Actionリストを作成する。
		int scenarioTotal = data.optInt("scenarioTotal");	// 現在登録してある数
		int scenarioMax = data.optInt("scenarioMax");		// 最大設定可能シナリオ数
		// Old thermostat action entries are cleared only after all checks have passed.
		mSecurityModelInterface.clearActionNodeThermostatList();
		for(int i=0; i<jarray.length(); i++) {
			int scenarioNum = 0;
			JSONObject deviceH = jarray.optJSONObject(i);
			if(deviceH != null) {
				// Webが持っている情報 (シナリオ数のみ使用)
				JSONArray deviceList = data.optJSONArray("deviceList");
				if(deviceList != null) {
					for(int j=0; j<deviceList.length(); j++) {
						JSONObject target = (JSONObject)deviceList.opt(j);
						if(target == null) continue;
						// deviceIdが一致するか？
						int targetDeiveId = target.optInt("thermostatId", -1);
						int deviceHId = deviceH.optInt("deviceID", -2);
						if(targetDeiveId == deviceHId) {
							// 一致しているなら シナリオ数を取得
							scenarioNum = target.optInt("scenarioNum");
							break;
						}
					}
				}
				
				try {
					// A device whose JSON cannot be turned into a node is skipped, and the method
					// still returns true.
					SmartControlMultiTriggerData addNode = new SmartControlMultiTriggerData(131, deviceH);
					addNode.setScenarioNum(scenarioNum);
					addNode.setScenarioMax(scenarioMax);
					addNode.setScenarioTotal(scenarioTotal);
					
					mSecurityModelInterface.addActionNodeList(addNode);
				} catch (JSONException e) {
					 e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Thermostat情報から SmartControlThermostatへ変換（mode)
	 * @param mode モード(H)ストリング
	 * @return Panasonic モード
	 */
	public int changeThermoModeFromH(String mode) {
		int retMode = 0;
		// Matches the mode string ignoring case. An unknown string returns 0, and no input maps to
		// 5. Example: "heat" returns 2.
		if(mode.equalsIgnoreCase("EmergencyHeat")) retMode = 1;
		if(mode.equalsIgnoreCase("Heat")) retMode = 2;
		if(mode.equalsIgnoreCase("Off")) retMode = 3;
		if(mode.equalsIgnoreCase("Cool")) retMode = 4;
		if(mode.equalsIgnoreCase("Auto")) retMode = 6;
		return retMode;
	}

	/**
	 * Thermostat情報から SmartControlThermostatへ変換（status)
	 * @param status ステイタス(H)ストリング
	 * @return Panasonic ステイタス
	 */
	public int changeThermoHoldStatusFromH(String status) {
		int retMode = 0;
		// Maps hold status names to 1 to 4, ignoring case; anything else gives 0.
		if(status.equalsIgnoreCase("Scheduled")) retMode = 1;
		if(status.equalsIgnoreCase("Temporary")) retMode = 2;
		if(status.equalsIgnoreCase("Hold")) retMode = 3;
		if(status.equalsIgnoreCase("VacationHold")) retMode = 4;
		return retMode;
	}

	/**
	 * Fan情報から SmartControlThermostatへ変換（Fan mode)
	 * @param status ステイタス(H)ストリング
	 * @return Panasonic Fan モード
	 */
	public int changeThermoFanModeFromH(String status) {
		int retMode = 0;
		// Maps fan mode names to 1 to 4, ignoring case; anything else gives 0. Here "Auto" yields
		// 1, unlike the thermostat mode mapping, which gives it 6.
		if(status.equalsIgnoreCase("Auto")) retMode = 1;
		if(status.equalsIgnoreCase("On")) retMode = 2;
		if(status.equalsIgnoreCase("Circulate")) retMode = 3;
		if(status.equalsIgnoreCase("FollowSchedule")) retMode = 4;
		return retMode;
	}
	/**
	 * Profile作成用 デフォルト値作成
	 * @param thermostatId デバイスID(Thermostat ID)
	 * @return Profileデータ
	 */
	public SmartControlScenarioData.ThermostatProfileData makeProfileDefaultData(int thermostatId) {
		SmartControlScenarioData.ThermostatProfileData profile = null;
		// Returns null unless the device info for thermostatId, the thermostat data and the fan
		// data are all non-empty. The device info is only checked; the profile values come from
		// the current thermostat and fan data.
		JSONObject jobj = mCollaborationModelInterface.getDataDeviceInfo(thermostatId);
		if(jobj == null || jobj.length() == 0) {
			HmdectLog.e("[Thermostat] thermostat device info is null");
		} else {
			jobj = mCollaborationModelInterface.getDataThermostat();
			if(jobj == null || jobj.length() == 0) {
				HmdectLog.e("[Thermostat] thermostat data is null");
			} else {
				CollaborationModelInterface.ThermostatUtil thermostatUtil = new CollaborationModelInterface.ThermostatUtil(jobj);
				jobj = mCollaborationModelInterface.getDataFan();
		        if(jobj == null || jobj.length() == 0) {
		        	HmdectLog.d("[Thermostat] thermostat fan data null");
				} else {
					// 取得したデータからProfile情報を作成
					CollaborationModelInterface.FanUtil fanUtil = new CollaborationModelInterface.FanUtil(jobj, thermostatUtil.getScheduleCapable());
					profile = new SmartControlScenarioData.ThermostatProfileData();
					// Trigger kind and profile type are 0 here, and screenTransit sets both on
					// each copy. Status is fixed at 3, the value the hold mapping gives "Hold".
					profile.triggerKind = 0;
					profile.profileType = 0;
					profile.mode = changeThermoModeFromH(thermostatUtil.getCurrentMode());
					profile.heatSetPoint = thermostatUtil.getCurrentHeatSetpoint();
					profile.coolSetPoint = thermostatUtil.getCurrentCoolSetpoint();
					profile.status = 3;
					profile.fan = changeThermoFanModeFromH(fanUtil.getCurrentMode());
		        }
			}
		}
		return profile;
	}
	
    /**
     * シナリオ一覧の送信
     */
	public void sendThermostatScenario(){
		// 現在のサーモ情報IDでScenario 一覧を問い合わせる。
	    JSONObject sendData = new JSONObject();
	    // Builds the query for the node stored under SmartControlData, with serverId 2 and
	    // deviceKind 131. If a put throws, setSettingRequestData is skipped but the soft key is
	    // still pressed.
	    SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
		try {
			sendData.put("serverId", 2);
			sendData.put("userId", mCollaborationModelInterface.getUserId());
			sendData.put("deviceKind", 131);
			sendData.put("thermostatId", nodeData.getThermostatId());
			mSecurityModelInterface.setSettingRequestData(sendData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vm.showProgressDialog();
		vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_THERMOSTAT_SCENARIO);
	}
	
	
	/**
	 * スマートレコーディングによる録画時間、プライバシーモードが無効になることの表示
	 */
	protected void showSmartRecordingNoiticeAlert() {
		showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_NOTICE_HDCAMERA, R.string.dialog_title_notice, 
				R.string.hdcam_notify_scenario_smart_recording_alert, new ViewManager.DialogBtnParameter(R.string.ok)));
	}
	
	/**
	 * 登録シナリオ数上限オーバー時のダイアログ表示
	 */
	@SuppressLint("InflateParams")
	protected void adjustPresentationDialog(AlertDialog.Builder adb, int scenarioMax) {
		View view = getLayoutInflater().inflate(R.layout.description_dialog_kakin_link, null);
			
		TextView messageView = (TextView)view.findViewById(R.id.message);
		// The message shows scenarioMax through the format string. When checkKakinUnSupportedPlace
		// is true or the forwarding place equals AREA_CODE.NE, only this message is shown.
		String dialogDispMessage = getString(R.string.max_scenarios_message, scenarioMax);
		if (mSecurityModelInterface.checkKakinUnSupportedPlace() || 
				mSecurityModelInterface.getForwardingPlace() == AREA_CODE.NE.getCode()) {
			messageView.setText(dialogDispMessage);
			adb.setView(view);
		} else {
			// Otherwise, a user without the premium plan whose limit differs from SCENARIO_MAX
			// also gets the premium-plan text and a button that opens kakin_website_url in a
			// browser. Example: scenarioMax 10 without premium adds both; a limit of 50 keeps the
			// plain message.
			if (!mSecurityModelInterface.isPremiumPlan() && scenarioMax != SCENARIO_MAX) {
				dialogDispMessage += "\n\n" + getString(R.string.smart_control_presentation_premium_plan);
				View btn = view.findViewById(R.id.btn_goto_webpage);
				if (btn != null) {
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startBrowser(getString(R.string.kakin_website_url));
						}
					});
				}
			}
			messageView.setText(dialogDispMessage);
			adb.setView(view);
		}
	}
	
	/**
	 * Orders nodes and sensors by device number, ascending. Equal numbers compare as 0 and keep
	 * their relative order, because Collections.sort is stable.
	 */
	private class TriggerComparator implements Comparator<SmartControlMultiTriggerData> {
	    @Override
	    public int compare(SmartControlMultiTriggerData lhs, SmartControlMultiTriggerData rhs) {	    
	        return lhs.getDeviceNo() > rhs.getDeviceNo() ? 1 : lhs.getDeviceNo() == rhs.getDeviceNo() ? 0 : -1;
	    }}
	
}
