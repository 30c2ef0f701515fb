/*
 * Shows the smart switch list in one of two modes, group (0) or individual (1), with the mode kept
 * in the model so it survives leaving the screen. Each onResume clears both model lists and sends
 * a list request. A request is sent by storing a request code and request data in the model and
 * then firing HTTP_REQUEST through vm. Replies come back through notifyHttpRequest, and list
 * redraws come through refleshView. Both post their work to mHandler, and the list is then rebuilt
 * from the model's cached lists. Power and dimmer actions start in SmartSwitchAdapter, which
 * records the clicked row position in the model, and this activity reads that position when the
 * matching reply arrives.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartSwitchData;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.BaseSmartPlugActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the refresh button through onClick and the two tab radio buttons through
 * onCheckedChanged.
 */
public class SmartSwitchActivity extends BaseSmartPlugActivity 
							implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button mUpdate;
	private ListView mListSwitchInfoGroup;
	private ListView mListSwitchInfoIndividual;
	private TextView mNoItemTxt;
	private RadioButton mGroup;
	private RadioButton mIndividual;
	/**
	 * A new adapter is created on every redraw or clear rather than updated in place, and the same
	 * instance is attached to both list views, so only visibility decides which list is seen.
	 */
	private SmartSwitchAdapter mAdapter;
	/**
	 * Holds a copy of the model's group or individual list, so clearing the model lists later does
	 * not empty the rows an adapter already holds.
	 */
	List<SmartSwitchData> mDataList;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setActionBarSmartSwitch();
        setContentView(R.layout.smart_plug);
        
        // 画面部品取得
        mUpdate = (Button)findViewById(R.id.refresh);
        mListSwitchInfoGroup = (ListView)findViewById(R.id.list_plug1);
        mListSwitchInfoIndividual = (ListView)findViewById(R.id.list_plug2);
        mGroup = (RadioButton)findViewById(R.id.radio_group);
        mIndividual = (RadioButton)findViewById(R.id.radio_individual);
        mNoItemTxt = (TextView)findViewById(R.id.list_no_item_txt);
        
        // イベント設定
        mUpdate.setOnClickListener(this);
		// Both radio buttons report to onCheckedChanged, which acts only for the button becoming
		// checked.
		mGroup.setOnCheckedChangeListener(this);
		mIndividual.setOnCheckedChangeListener(this);
		
		// アイテム情報を非表示
        mNoItemTxt.setVisibility(View.GONE);
        // All three areas start hidden, and refleshViewReal chooses which one to show. The tab
        // styling below restores the stored mode (0 for group, anything else for individual)
        // without calling setChecked, so it does not trigger onCheckedChanged.
        mListSwitchInfoGroup.setVisibility(View.GONE);
       	mListSwitchInfoIndividual.setVisibility(View.GONE);
        
		// 選択状態を前回の状態に変更
        if(mSecurityModelInterface.getSwitchListMode() == 0) {
        	// グループ選択状態の表示
        	switchMenu(mGroup);
        } else {
        	// 個別選択状態の表示
        	switchMenu(mIndividual);
        }
        
        // 既に画面を閉じるよう設定された場合は処理を行わずに終了する。
		if(isFinishing()) {
			return;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen: both model lists are emptied, the empty-state text
		// is shown, and a fresh list request is sent.
		refleshInfo(true);
	}
	
	/**
	 * With viewchange false, the rows already on screen stay visible while the new list is
	 * fetched. With true, the screen switches to the empty state first.
	 */
	private void refleshInfo(boolean viewchange) {
		//アイテム情報をクリアする
		clearItems(viewchange);
		//アイテム情報の更新を行う
		sendHttpRequestGetInfo();
	}
	/**
	 * HTTP処理完了通知
	 * 
	 * @param reqCode			リクエストコード
	 * @param reqResult			ステータスコード
	 * @param jObj				JSONデータ
	 * @param viewItem			viewItem
     *
	 */
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, 
			final JSONObject jObj, VIEW_ITEM viewItem) {
		// Posting to mHandler moves the reply handling off this callback into a Runnable, because
		// the handling touches list views and visibility.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Note the argument order: the result comes first, then the request code, which is
				// the reverse of this callback's own parameters.
				refleshViewReal(reqResult, reqCode, jObj);
			}
		});
	}
	/**
	 * 再描画_実処理
	 * 
	 * @param reqResult
	 * @param reqCode
	 * @param mJsonSettingData
	 */
	private void refleshViewReal(int reqResult, int reqCode, JSONObject mJsonSettingData) {
		// A non-200 status is only logged, so the progress dialog and the list are left unchanged.
		if (reqResult != 200) {
			// ConnectError
			HmdectLog.e("httpStatus:" + reqResult);
		} else {
			// Only two request codes are handled here, and any other code does nothing in this
			// method.
			switch (reqCode) {
				case SecurityJsonInterface.SWITCH_SET_UPLOAD_ONOFF_INFO: {
		        	// Compares the stored isPower setting with the row's current isPower. For
		        	// example, false then true means the switch was just turned on, so the whole
		        	// list is fetched again without clearing the screen. Every other pair only
		        	// redraws from the cached lists.
		        	Boolean powerBefore = (Boolean)mSecurityModelInterface.getSettingMap("isPower");
		        	int position = mSecurityModelInterface.getPlugListPosition();
					
					// The position comes from the adapter's click handler and always indexes the
					// individual list.
					SmartSwitchData switches = mSecurityModelInterface.getSwitchListIndivisual().get(position);
		        	// 電源がOFFからONに変わった場合は一覧を再取得する
		        	if(powerBefore == false && switches.getIsPower() == true) {
				        refleshInfo(false);
		        	} else {
		        		refleshViewReal();
		        	}
					break;
				}
				case SecurityJsonInterface.SWITCH_GET_DIMMER_INFO:
					try {
						// Uses the row position the adapter stored just before it sent the dimmer
						// request.
						int position = mSecurityModelInterface.getPlugListPosition();
						SmartSwitchData switches = mSecurityModelInterface.getSwitchListIndivisual().get(position);

						// Throws JSONException if "data" or "brightness" is missing. The exception
						// is caught below, so the values after this line are not stored and the
						// screen does not change.
						int dimmerValue = mJsonSettingData.getJSONObject("data").getInt("brightness");
						mSecurityModelInterface.setSettingMap("deviceNo", switches.getDeviceNo());
						mSecurityModelInterface.setSwitchDimmer(dimmerValue);
						
						// The subtitle is "location : name", or only the device name when the area
						// is LOCATION_ID_NONE. For example, area Kitchen and device Lamp give
						// "Kitchen : Lamp".
						StringBuilder subTitle = new StringBuilder();
						int areaNo = switches.getAreaNo();
						if (areaNo != LocationId.LOCATION_ID_NONE) {
							String areaName = new StringBuilder()
									.append(mSecurityModelInterface
											.getLocationName(areaNo))
									.append(" : ").toString();
							
							subTitle.append(areaName);
						}
						subTitle.append(switches.getDeviceName());
						
						mSecurityModelInterface.setSettingMap("SelectDeviceKindStr", subTitle.toString());

						// The device number, brightness and subtitle are all stored in the model
						// before the view switch to the dimmer screen.
						ViewManager mViewManager = ViewManager.getInstance();
						mViewManager.setView(VIEW_KEY.SMART_SWITCH_DIMMER);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
			}
		}
	}
	
	/**
	 * 再描画
	 */
	@Override
	public void refleshView() {
		// Same posting as notifyHttpRequest, so callers on any thread can request a redraw.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal();
			}
		});
	}
	
	/**
	 * 再描画_実処理
	 */
	private void refleshViewReal() {
		// アイテムを設定
        if(mSecurityModelInterface.getSwitchListMode() == 0) {
        	// The list is copied for the current mode, so the adapter owns its own list object.
        	mDataList = new ArrayList<SmartSwitchData>(mSecurityModelInterface.getSwitchListGroup());
        } else {
        	mDataList = new ArrayList<SmartSwitchData>(mSecurityModelInterface.getSwitchListIndivisual());
        }
        // A new adapter is given to both list views, and getView picks the row layout from the
        // current mode.
        mAdapter = new SmartSwitchAdapter(getApplicationContext(), mDataList);
		mListSwitchInfoGroup.setAdapter(mAdapter);
		mListSwitchInfoIndividual.setAdapter(mAdapter);
		
		// アイテム存在判定
		if(mDataList.size() <= 0) {
			// アイテム情報を表示
	        mNoItemTxt.setVisibility(View.VISIBLE);
	        // Empty list: only the no-item text is visible.
	        mListSwitchInfoGroup.setVisibility(View.GONE);
	       	mListSwitchInfoIndividual.setVisibility(View.GONE);
			// Both branches close the progress dialog and then call showShortcutMenuTutorial, so
			// every redraw ends the wait shown by a request.
			vm.closeProgressDialog();
			showShortcutMenuTutorial();
		} else {
			// アイテム情報を非表示
	        if(mSecurityModelInterface.getSwitchListMode() == 0) {
		        mNoItemTxt.setVisibility(View.GONE);
		        mListSwitchInfoGroup.setVisibility(View.VISIBLE);
		       	mListSwitchInfoIndividual.setVisibility(View.GONE);
	        } else {
		        mNoItemTxt.setVisibility(View.GONE);
		        mListSwitchInfoGroup.setVisibility(View.GONE);
		       	mListSwitchInfoIndividual.setVisibility(View.VISIBLE);
	        }
			vm.closeProgressDialog();
			showShortcutMenuTutorial();
		}
	}
	
	/**
     * ハードキーのキー押下イベント実装
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	
    	// 戻りキー押下処理
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only when releaseMove sent a release request. Otherwise the default
			// back handling runs.
			if(releaseMove(VIEW_ITEM.BACK)) {
	    		return true;
			}
    	}
    	return super.onKeyUp(keyCode, event);
    }
    /**
     * 各種メニューボタンの選択状態を変更する。
     * 
     * @param buttonView
     */
    private void switchMenu(CompoundButton buttonView) {
		// Marks the given tab active and the other inactive, and stores the mode, 0 for group and
		// 1 for individual, which redraws and the adapter read back. Ids other than the two radio
		// buttons change nothing.
		Resources res = getResources();
    	int white = res.getColor(R.color.hmdect_pure_white);
    	int textColor = res.getColor(R.color.hmdect_text_plug);
    	// グループ
		 if(buttonView.getId() == R.id.radio_group) {
	    	// 背景・テキストカラー
			mGroup.setBackgroundResource(R.drawable.tab_yellow_l_act);
	    	mGroup.setTextColor(white);
	    	mIndividual.setBackgroundResource(R.drawable.tab_yellow_r);
	    	mIndividual.setTextColor(textColor);

	    	// リスト表示モード
	    	mSecurityModelInterface.setSwitchListMode(0);
		// 個別
		} else if (buttonView.getId() == R.id.radio_individual) {
	    	// 背景・テキストカラー
	    	mGroup.setBackgroundResource(R.drawable.tab_yellow_l);
	    	mGroup.setTextColor(textColor);
	    	mIndividual.setBackgroundResource(R.drawable.tab_yellow_r_act);
	    	mIndividual.setTextColor(white);

	    	// リスト表示モード
	    	mSecurityModelInterface.setSwitchListMode(1);
		}
    }
    /**
     * グループ・個別ボタン変更処理
     */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this callback. Only the newly checked button is handled,
		// so each tab change restyles and redraws once.
		if (isChecked) {
			switchMenu(buttonView);
			
			// リスト切り替え
			refleshView();
		}
	}
    /**
     * メニューボタン
     */
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	// 設定
		menu.findItem(R.id.action_setting_device_setting).setVisible(true);
		
		return super.onPrepareOptionsMenu(menu);
	}
    /**
     * メニューボタン選択処理
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// For the settings item: shows a progress dialog, requests resource control with code 5,
		// then drops the device list cache. A JSONException from the request is logged, and the
		// item falls through to the default handler.
		try {
			switch (item.getItemId()) {
			
			// 設定
			case R.id.action_setting_device_setting:					
				// プログレスダイアログ表示
				vm.showProgressDialog();
				
				// リソースロック要求
				mSecurityResourceControl
						.requestSecurityResourceControl(5,VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
				
				// プラグ・IR kissあり一覧情報を廃棄
				mSecurityModelInterface.setDeviceListCache(null);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.onOptionsItemSelected(item);
	}	
	/**
     * ボタン押下イベント処理
     */
	@Override
	public void onClick(View v) {
		// Refresh sends a new list request without clearing the lists first, unlike onResume.
		switch (v.getId()) {
		case R.id.refresh:
			sendHttpRequestGetInfo();
			break;
		}
	}
	/**
	 * アイテムリストと選択位置をクリアする。
	 */
	private void clearItems(boolean viewchange) {
		// Clears the model lists in place, so every holder of these list objects sees them
		// emptied. Copies made earlier in mDataList keep their rows.
		List<SmartSwitchData> dataList = mSecurityModelInterface.getSwitchListIndivisual();
		// リストをクリア
		dataList.clear();
		mSecurityModelInterface.getSwitchListGroup().clear();
		
		if(viewchange) {
	        // A copy of the now-empty individual list. Only the individual list view gets this
	        // adapter, and both lists are hidden behind the no-item text.
	        mDataList = new ArrayList<SmartSwitchData>(mSecurityModelInterface.getSwitchListIndivisual());
	        mAdapter = new SmartSwitchAdapter(getApplicationContext(), mDataList);
			mListSwitchInfoIndividual.setAdapter(mAdapter);
			// 変更を反映
			mAdapter.notifyDataSetChanged();
	        // アイテム情報を表示
	        mNoItemTxt.setVisibility(View.VISIBLE);
	        mListSwitchInfoGroup.setVisibility(View.GONE);
	       	mListSwitchInfoIndividual.setVisibility(View.GONE);
		}
	}
	/**
	 * アイテム情報更新処理要求を送信する。
	 */
	private void sendHttpRequestGetInfo () {
		// プログレスダイアログ表示
		vm.showProgressDialog();
		
		// The request code and request data are placed in the model before softKeyPress fires the
		// request.
		mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.SWITCH_GET_INFO);
		
        try {
        	JSONObject requestData = new JSONObject();
        	// The request carries only a deviceKind field, with the value 20.
        	requestData.put("deviceKind", 20);
        	mSecurityModelInterface.setPlugRequestData(requestData);
		} catch (JSONException e) {
			// If put fails, the code still goes on to fire the request below.
			e.printStackTrace();
		}
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}
	
	/**
	 * 移動先のView名をパラメータに「戻る」リクエストをSecurityResourceControlにRestAPIコールする。<br>
	 * 移動先のView名はSecurityResourceControl内の変数に保存される。
	 * 
	 * @param moveTo
	 *            移動先のView名
	 */
	private boolean releaseMove(VIEW_ITEM moveTo) {
		// Without a held lock, nothing is sent, and false lets onKeyUp fall back to default
		// handling.
		if (mSecurityResourceControl.isResourceLock()) {
			SecurityResourceControl instance = SecurityResourceControl
					.getInstance();
			try {
				// 移動先後出し解除
				instance.requestSecurityResourceControl(6, moveTo);
				vm.showProgressDialog();

				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}
}
