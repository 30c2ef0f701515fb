/*
 * Builds and drives a telephone settings menu whose rows depend on the forwarding region and on
 * the device's country code. Picking a row either opens a local dialog (ringtones, volume,
 * landline call handling, clearing the voice-mail status) or records the row as the "second touch"
 * in the security model and asks the resource control for a lock (code 5) together with a
 * VIEW_ITEM to open. Each refresh runs through the handler: it closes the progress dialog, acts on
 * any recorded second touch by opening a matching choice dialog or stopping the voice-mail
 * notification, clears that value, and rebuilds the list. The flag m_isClickEvent blocks repeated
 * taps until a refresh, dialog, error or onStart sets it back to true. Dialog dismissals and
 * onStart ask for code 6 with no view item, which the code's own comments call the lock release.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TelephoneMenuActivity
 * 
 * <ul>
 * <li>1.電話設定画面制御クラス</li>
 * </ul>
 */
public class TelephoneMenuActivity extends BaseDeviceSettingActivity implements AdapterView.OnItemClickListener{
    /** 電話設定 画面項目一覧 */
    private ListView mListTelephoneMenuInfo = null;
    
    /** 画面項目Adapter */
    private TelephoneMenuAdapter mAdapter = null;
    
    /**
     * Rows now shown; each refleshListView replaces it with a new list and stores that list back
     * into the model for the current region.
     */
    List<TelephoneData> mDataList;
    
    /** クリック済みのフラグ false:クリックイベント済み true:クリックイベント未実施 */
    private boolean m_isClickEvent = true;
    
    /**
     * The one choice or confirmation dialog owned by this screen; every builder calls
     * cancelDialogSelect before assigning a new one, so two of them are not shown at once.
     */
    private AlertDialog mDialogSelect;
    
    /**
     * Index picked in the landline call handling dialog; set when the dialog opens and on each
     * radio tap, then read by its OK button.
     */
    private int checking;
    
    /** 
	 * 
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 *
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setActionBarSetupBase();
        setActionBarTitle(R.string.telephone_menu_title);
        
        this.setContentView(R.layout.telephone_menu);
        
        mListTelephoneMenuInfo = (ListView) findViewById(R.id.list_telephone_menu);
        
        mListTelephoneMenuInfo.setOnItemClickListener(this);
        
        // 1:EU
        if(mSecurityModelInterface.getForwardingRegion() == 1){
        	// The cached list from the model is only a starting value; refleshViewReal always
        	// rebuilds it through refleshListView.
        	mDataList = mSecurityModelInterface.getListTelephoneMenuEU();
        }else{
        	mDataList = mSecurityModelInterface.getListTelephoneMenuUS();
        }
        
        // Skips the first refresh if the activity is already closing, for example when a
        // super.onCreate path has called finish.
        if(!isFinishing()){
            refleshView();
        }
    }


    /** 
     * 
     * onStart
	 * @see android.app.Activity#onStart()
	 *
	 */
	@Override
    protected void onStart() {
        super.onStart();
        
        // StartActivity起動時にリソースロック確認
        if (mSecurityResourceControl.isResourceLock()) {
            // ロックの場合はリソースロック解除処理
            try {
                // Code 6 with a null view item is the same call the dialog dismiss listeners make;
                // it is sent only while the resource control reports a lock.
                mSecurityResourceControl.requestSecurityResourceControl(6, null);
            }catch (JSONException e) {
                error(e);
            }
        }
        // Returning from a sub screen re-arms the list so the next tap is handled.
        m_isClickEvent = true;
    }
	
	/** 
	 * 
	 * refleshView
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity#refleshView()
	 *
	 */
	@Override
	public void refleshView() {
	    // The refresh is posted instead of run inline, so refleshViewReal runs later through
	    // mHandler; a JSONException there goes to error, which closes the progress dialog and
	    // re-arms taps.
	    mHandler.post(new Runnable() {
	        @Override
	        public void run() {
	            try {
	                refleshViewReal();
	            }catch (JSONException e) {
	                error(e);
	            }            
	        }
	    });
	}
	
	/**
	 * refleshViewReal 画面更新処理
	 * 
	 * @throws JSONException JSONExceptionが発生した場合
	 */
	private void refleshViewReal() throws JSONException {
	    // プログレスダイアログを閉じる
	    vm.closeProgressDialog();
	    // Re-arms taps even when no dialog opens, because screens reached through the lock request
	    // come back here.
	    m_isClickEvent = true;
	   	// 直前に選択された項目に応じた処理を行う
	    switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()) {
	    // Acts on the row recorded before the lock request; for example, tapping "VM tone detect"
	    // stores its string id, and the refresh after the lock response opens its dialog here.
	    case R.string.telephone_menu_vm_tone_detect:
	    	createDialogVmToneDetect();
	    	break;
	    case R.string.telephone_menu_first_ring:
	    	createDialogFirstRing();
	    	break;
	    case R.string.telephone_menu_clear_vm_status:
	    	PhoneNotification.stopVMNotification();
	    	break;
	    default:
	        break;
	    }
	    // Clearing the recorded row means the action runs once; without it every later refresh
	    // would open the same dialog again or stop the notification again.
	    mSecurityModelInterface.setTelephoneMenuSecondTouch(0);
	    // The list is rebuilt after any dialog is shown, so the rows reflect the current region
	    // and country on every refresh.
	    refleshListView();
	}
	
	private void refleshListView(){
		// Five rows are shared by both regions and always come first, in this order.
		mDataList = new ArrayList<TelephoneData>();
		mDataList.add(new TelephoneData(this, R.string.ringtone));
		mDataList.add(new TelephoneData(this, R.string.intercom_ringtone));
		mDataList.add(new TelephoneData(this, R.string.mobile_device_volume));
		mDataList.add(new TelephoneData(this, R.string.voice_quality_alarm));
		mDataList.add(new TelephoneData(this, R.string.landline_call_handling));
		int _listMode;
		// 1:EU
		if(mSecurityModelInterface.getForwardingRegion() == 1){
			// Mode 1 tells the adapter it is showing the EU layout; the US branch passes 0.
			_listMode = 1;
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_call_block));
	    	// Rows below are optional by country; for example, with the RU code, first ring is
	    	// hidden, area code is hidden and the AOH row is added.
	    	if(isVisibleFirstRing())
	    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_first_ring));
    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_set_tel_line));
    		if(isVisibleAreaCode())
	    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_area_code));
	    	if(isVisibleAoh())
	    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_setting));
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_hub_pin));
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_phone_number_settings));
	    	// The country row appears only when the model reports that a country setting is
	    	// available.
	    	if(mSecurityModelInterface.isCountrySetting()){
		    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_country));
	    	}
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_clear_vm_status));
	    	// Writes the rebuilt list back so onCreate can start from it the next time in this
	    	// region.
	    	mSecurityModelInterface.setListTelephoneMenuEU(mDataList);
	    }else{
	    	// Any region value other than 1 takes this layout.
	    	_listMode = 0;
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_call_block));
	    	if(isVisibleVmToneDetect())
	    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_vm_tone_detect));
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_set_tel_line));
			// In this layout only the ME code adds the area code row, unlike the longer list
			// checked by isVisibleAreaCode in the EU layout.
			int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
    		if(area == AREA_CODE.ME.getCode())
	    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_area_code));
    		mDataList.add(new TelephoneData(this, R.string.telephone_menu_phone_number_settings));
	    	mDataList.add(new TelephoneData(this, R.string.telephone_menu_clear_vm_status));
	    	mSecurityModelInterface.setListTelephoneMenuUS(mDataList);
	    }
	    // ADAPTER処理
	    mAdapter = new TelephoneMenuAdapter(getApplicationContext(),mDataList,_listMode);
	    // The adapter is replaced on every rebuild, so onItemClick reads rows through the newest
	    // mAdapter.
	    mListTelephoneMenuInfo.setAdapter(mAdapter);
	    mListTelephoneMenuInfo.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * 
	 * リストクリックイベント実行処理
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 *
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // Only the first tap is processed; the flag stays false until a refresh, dialog, error or
	    // onStart re-arms it.
	    if(m_isClickEvent){
	    	m_isClickEvent = false;
	        // 選択項目に対応するActivity起動時
	        TelephoneData data= (TelephoneData)mAdapter.getItem(position);
	        if(data != null){
	        	VIEW_ITEM _viewItem = null;
	        	int id_item = data.getId();
	        	switch (id_item) {
				case R.string.ringtone:
					// The dialog opens only when enableOwnNumber is true, but refleshView runs
					// either way, and that refresh re-arms taps.
					if (mModelInterface.enableOwnNumber()) {
						mTelephoneSoundUtil.showDialogSelectRingtone();
					}
					refleshView();
					break;
				case R.string.landline_call_handling:
	                if (mModelInterface.enableOwnNumber()) {
	                    // 着信応答の選択ダイアログを生成する
	                    showDialogSelectLandlineCallHandling();
					}
	                refleshView();
	                break;
				case R.string.intercom_ringtone:
					if (mModelInterface.enableOwnNumber()) {
						mTelephoneSoundUtil.showDialogSelectIntercomRingtone();
					}
					refleshView();
					break;
				case R.string.mobile_device_volume:
	                // 着信音量設定の選択ダイアログを生成する
	                if (mModelInterface.enableOwnNumber()) {
	                    mTelephoneSoundUtil.showDialogVolume();
					}
	                refleshView();
					break;
				case R.string.voice_quality_alarm:
					// This row has no action here; it only re-arms taps, so it does not block
					// later ones.
					m_isClickEvent = true;
					break;
	            case R.string.telephone_menu_call_block:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_CALL_BLOCK;
	                // Resets the call block touch state to -1 before its screen opens through the
	                // lock request.
	                mSecurityModelInterface.setTouchSingleOrRange(-1);
	            	break;
	            case R.string.telephone_menu_vm_tone_detect:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_MENU;
	            	// The view item and the recorded row are used together: after the lock answer,
	            	// refleshViewReal sees this id and opens the VM tone detect dialog.
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(R.string.telephone_menu_vm_tone_detect);
	                break;
	            case R.string.telephone_menu_set_tel_line:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_MENU_SECOND;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	            	break;
	            case R.string.telephone_menu_phone_number_settings:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_MENU_SECOND;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	            	break;
	            case R.string.telephone_menu_first_ring:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_MENU_FIRST_RING;
	            	// Same pattern as VM tone detect: the recorded id makes the later refresh open
	            	// the first ring dialog.
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(R.string.telephone_menu_first_ring);
	                break;
	            case R.string.telephone_menu_hub_pin:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_HUB_PIN;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	            	break;
	            case R.string.telephone_menu_country:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_COUNTRY;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	            	break;
	            case R.string.telephone_menu_area_code:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_AREA_CODE;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	            	break;
	            case R.string.telephone_menu_aoh_setting:
	            	_viewItem = VIEW_ITEM.START_TELEPHONE_AOH_SETTING;
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(id_item);
	                break;
	            case R.string.telephone_menu_clear_vm_status:
	            	// No view item and no lock request; the confirmation dialog re-arms taps
	            	// itself.
	            	createDialogClearVmStatus();
	            	break;
	            default:
	            	// Unknown rows clear any recorded second touch so a later refresh does nothing
	            	// special.
	            	mSecurityModelInterface.setTelephoneMenuSecondTouch(0);
	                break;
	            }
	        	// Only rows that set a view item show the progress dialog and request code 5; that
	        	// dialog is closed in refleshViewReal or in error.
	        	if(_viewItem != null){
                    try {
                        // プログレスダイアログを表示する
                        vm.showProgressDialog();
                        // リソースロックリクエスト
                        mSecurityResourceControl.requestSecurityResourceControl(5, _viewItem);
                    }catch (JSONException e) {
                        error(e);
                    }
	        	}
	        }
	    }
	}
	
    /**
     * Builds a yes/no choice from the last VM tone detect response and sends the new value on OK.
     */
    private void createDialogVmToneDetect() throws JSONException{
    	cancelDialogSelect();
        // 現在選択中アイテム
        int selectChecked = 0;
        
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
        
        // A missing "data" object or a missing key leaves the value false, which preselects index
        // 1.
        JSONObject jobj = mTelephoneResponseData.mVmToneGet.optJSONObject("data");
        
        boolean mVmToneDetect = false;
        
        if(jobj != null){
        	mVmToneDetect = jobj.optBoolean("VMToneDetect", false);
        }
        
        String title = getString(R.string.telephone_menu_vm_tone_detect);
        
        CharSequence[] itemList = getResources().getStringArray(R.array.radio_button_vm_tone_detect);
 
        // Index 0 means enabled and index 1 disabled; for example, VMToneDetect true leaves
        // selectChecked at 0.
        if(!mVmToneDetect){
            selectChecked = 1;
        }
        
        // The model holds the current radio index so the OK handler can read the latest tap.
        mSecurityModelInterface.setPositionDialog(selectChecked);
        
        // Dialog生成
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(itemList,
                                      selectChecked,
                                      new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int whichButton) {
                    	mSecurityModelInterface.setPositionDialog(whichButton);
                    }
                })
                .setPositiveButton(getString(R.string.ok),
                                   new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        JSONObject dataObj = new JSONObject();
                        boolean sendData = false;
                        // Maps index 0 to true and any other index to false, so choosing index 1
                        // sends {"VMToneDetect": false}.
                        if(mSecurityModelInterface.getPositionDialog() == 0){
                        	sendData = true;
                        }
						try {
							dataObj.put("VMToneDetect", sendData);
	                        sendHttpRequest(SecurityJsonInterface.TEL_SETUP_VM_TONE_DETECT_SET, dataObj);
						} catch (JSONException e) {
							error(e);
						}
                    }
                })
                .create();
        
        // A dismissal by OK or by the back key both send code 6, so the lock request made on the
        // tap is always followed by this call.
        mDialogSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
                // ロック解除リクエスト
                try {
					mSecurityResourceControl.requestSecurityResourceControl(6, null);
				} catch (JSONException e) {
					error(e);
				}
			}
		});
        
        mDialogSelect.show();
        // Re-arms taps once the dialog is visible.
        m_isClickEvent = true;
    }
    
    /**
     * Same flow as createDialogVmToneDetect, but reads mFirstRingGet and sends the firstRing key.
     */
    private void createDialogFirstRing() throws JSONException{
    	cancelDialogSelect();
            // 現在選択中アイテム
            int selectChecked = 0;
            
            TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
            
            JSONObject jobj = mTelephoneResponseData.mFirstRingGet.optJSONObject("data");
            
            boolean firstRing = true;
            
            if(jobj != null){
            	// Unlike VM tone detect, a missing value defaults to true, so missing data
            	// preselects index 0.
            	firstRing = jobj.optBoolean("firstRing", true);
            }
            
            String title = getString(R.string.telephone_menu_first_ring);
            
            CharSequence[] itemList = getResources().getStringArray(R.array.radio_button_first_ring);
     
            if(!firstRing){
                selectChecked = 1;
            }
            
            mSecurityModelInterface.setPositionDialog(selectChecked);
            
            // Dialog生成
            mDialogSelect = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemList,
                                          selectChecked,
                                          new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int whichButton) {
                        	mSecurityModelInterface.setPositionDialog(whichButton);
                        }
                    })
                    .setPositiveButton(getString(R.string.ok),
                                       new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            JSONObject dataObj = new JSONObject();
                            boolean sendData = false;
                            if(mSecurityModelInterface.getPositionDialog() == 0){
                            	sendData = true;
                            }
    						try {
    							dataObj.put("firstRing", sendData);
    	                        sendHttpRequest(SecurityJsonInterface.TEL_SETUP_FIRST_RING_SET, dataObj);
    						} catch (JSONException e) {
    							error(e);
    						}
                        }
                    })
                    .create();
            
            mDialogSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
    			
    			@Override
    			public void onDismiss(DialogInterface dialog) {
                    // ロック解除リクエスト
                    try {
    					mSecurityResourceControl.requestSecurityResourceControl(6, null);
    				} catch (JSONException e) {
    					error(e);
    				}
    			}
    		});
            mDialogSelect.show();
            m_isClickEvent = true;
    }
    
    /**
     * Yes/no confirmation for clearing the voice-mail status; it has no dismiss listener, because
     * this row makes no lock request.
     */
    private void createDialogClearVmStatus(){
    	cancelDialogSelect();
        mDialogSelect = new AlertDialog.Builder(this).setTitle(R.string.telephone_menu_clear_vm_status)
            .setMessage(R.string.telephone_menu_clear_vm_message)
            .setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
            .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The row is recorded before the request is sent, so the refresh that
                        // follows calls PhoneNotification.stopVMNotification.
                        mSecurityModelInterface.setTelephoneMenuSecondTouch(R.string.telephone_menu_clear_vm_status);
                	    sendHttpRequest(SecurityJsonInterface.TEL_SETUP_CLEAR_VM_STATUS, null);
                  	}catch (JSONException e) {
                  		error(e);
                  	}
                }
            })
            .create();
        
        mDialogSelect.show();
        m_isClickEvent = true;
    }
    
    /**
     * Lets the user pick hold (index 0) or disconnect (index 1) for landline call handling and
     * saves the choice as 0 or 1.
     */
    public void showDialogSelectLandlineCallHandling() {

        CharSequence[] items = { getString(R.string.voice_quality_alarm_hold), 
                                 getString(R.string.voice_quality_alarm_disconnect)};

        int flg = mModelInterface.getWifiTalkAbortExec();

        int i = 0;
        // Any nonzero stored flag preselects index 1; for example, a stored 0 preselects hold and
        // a stored 1 preselects disconnect.
        if (flg != 0) {
            i = 1;
        }
        
        checking = i;
        
        if (mDialogSelect != null) {
            cancelDialogSelect();
        }
        
        // Dialogを生成する。
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items,i, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        checking = item;
                    }
                }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps index 0 to 0 and any other index to 1, so only these two values are
                        // written back.
                        mModelInterface.setWifiTalkAbortExec(
                                (checking == 0) ? 0 : 1);
                        // Lets the base activity update button states after the change.
                        buttonStateChanged();
                        dialog.cancel();
                        dialog.cancel();
                    }
                }).create();
        mDialogSelect.show();
    }
    
    /** 
     * 
     * onActivityResult
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // まず リクエストコードをクリアする 
        clearActivityRequestCode();

        // CASE REQUEST CODE
        ACTIVITY_REQUEST_CODE code = ACTIVITY_REQUEST_CODE.valueOf(requestCode);
        // The request code is cleared before this switch, so it is cleared even for codes handled
        // in the default branch.
        switch (code) {
        case SET_RINGTONE:

            // RingToneの選択処理

            if (resultCode == RESULT_OK) {
                // Reads the picked URI from the picker's extras; extras are read only when the
                // result is RESULT_OK.
                Uri uri = (Uri)data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // サイレントに設定するとnullで返されるので、サイレントの場合URIを自前で作成する
                if (uri == null) {
                    // A silent choice comes back as null, so it is replaced by the model's own
                    // silent URI and stored like any other choice.
                    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
                }
                // デフォルト着信音以外が選択された場合に更新する
                if (!uri.equals(Uri.parse("content://settings/system/ringtone"))) {
                    // Picking the system default ringtone URI leaves the saved landline ringtone
                    // unchanged.
                    mModelInterface.setLandlineRingtoneUri(uri);
                }

            }

            // Runs whether or not the picker returned RESULT_OK.
            setIsDestroy(true);

            break;
            
        case SET_INTERCOM_RINGTONE:

            // IntercomRingToneの選択処理

            if (resultCode == RESULT_OK) {
                // Same handling as SET_RINGTONE, but the result is saved as the intercom ringtone.
                Uri uri = (Uri)data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // サイレントに設定するとnullで返されるので、サイレントの場合URIを自前で作成する
                if (uri == null) {
                    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
                }
                // デフォルト着信音以外が選択された場合に更新する
                if (!uri.equals(Uri.parse("content://settings/system/ringtone"))) {
                    // IntercomRingtone
                    mModelInterface.setIntercomRingtoneUri(uri);
                }
            }
            // Runs whether or not the picker returned RESULT_OK, like the landline case.
            setIsDestroy(true);
            break;
            
        default:
            break;
        }

        // The base class gets the result after this class has handled the ringtone codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Shared JSON failure path: it closes the progress dialog and re-arms taps so the screen does
     * not stay blocked, then prints the stack trace.
     */
    private void error(Exception e){
    	closeProgressDialog();
    	m_isClickEvent = true;
    	e.printStackTrace();
    }
    
    /**
     * True only for the ten listed country codes; it is used only in the EU layout.
     */
    private boolean isVisibleAreaCode(){
    	boolean result = false;
    	int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
    	if(area == AREA_CODE.AL.getCode()
		|| area == AREA_CODE.NZ.getCode()
		|| area == AREA_CODE.AZ.getCode()
		|| area == AREA_CODE.ML.getCode()
		|| area == AREA_CODE.CX.getCode()
		|| area == AREA_CODE.TW.getCode()
		|| area == AREA_CODE.UE.getCode()
		|| area == AREA_CODE.BX.getCode()
		|| area == AREA_CODE.MB.getCode()
		|| area == AREA_CODE.ME.getCode()){
    		result = true;
    	}
		return result;
    }
    
    /**
     * True only for the RU, UA, UC and CA codes; these four also hide first ring in
     * isVisibleFirstRing.
     */
    private boolean isVisibleAoh(){
    	boolean result = false;
    	int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
    	if(area == AREA_CODE.RU.getCode()
		|| area == AREA_CODE.UA.getCode()
		|| area == AREA_CODE.UC.getCode()
		|| area == AREA_CODE.CA.getCode()){
    		result = true;
    	}
		return result;
    }
    
    /**
     * Shown by default and hidden only for the EX, FR, RU, UA, UC and CA codes, so any other code,
     * including unknown ones, keeps the row.
     */
    private boolean isVisibleFirstRing(){
    	boolean result = true;
    	int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
    	if(area == AREA_CODE.EX.getCode()
		|| area == AREA_CODE.FR.getCode()
		|| area == AREA_CODE.RU.getCode()
		|| area == AREA_CODE.UA.getCode()
		|| area == AREA_CODE.UC.getCode()
		|| area == AREA_CODE.CA.getCode()){
    		result = false;
    	}
		return result;
    }
    
    /**
     * True only for the USA, C, LA and ME codes; it is checked only in the non-EU layout.
     */
    private boolean isVisibleVmToneDetect(){
    	boolean result = false;
    	int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
    	if(area == AREA_CODE.USA.getCode()
		|| area == AREA_CODE.C.getCode()
		|| area == AREA_CODE.LA.getCode()
		|| area == AREA_CODE.ME.getCode()){
    		result = true;
    	}
		return result;
    }
}
