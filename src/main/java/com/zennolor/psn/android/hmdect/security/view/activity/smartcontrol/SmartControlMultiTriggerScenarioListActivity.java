/*
 * Shows the multi-trigger scenarios of one device and lets the user add, open and delete them.
 * onCreate takes the selected device from the shared settings map under "SmartControlData" and
 * builds the action bar titles. The list is redrawn by refleshViewReal: onResume passes it the
 * cached scenario JSON, and notifyHttpRequest passes it each HTTP reply after updating that cache.
 * Thermostats (device kind 131) use their own request codes, cache key and profile list. The add
 * button opens dialog kind 4, and later clicks and replies open the node list (kind 5) and the
 * trigger list (kind 6), with notice dialogs for some device kinds.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartControlMultiTriggerScenarioListActivity extends BaseSmartControlActivity implements  
View.OnClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Exactly one of the two add buttons is visible at a time; updateRemainNum swaps them and
     * moves the click listener to whichever one is shown.
     */
    private ImageView mAddScenarioButton;
    private ImageView mAddScenarioDisableButton;
    /**
     * Set only when adjustAttentionDialog builds dialog kind 1, and read when that dialog is
     * clicked, so it stays null until that dialog has been built.
     */
    private CheckBox mCheckBox = null;
    /**
     * The device whose scenarios are listed; onCreate loads it from "SmartControlData" or creates
     * an empty one, and refleshViewReal refills its scenario list from each response.
     */
    private SmartControlMultiTriggerData mMultiTriggerData;
    public ListView mListView = null;
    private TextView mScheduleTextView = null;
    private TextView mSensorTextView = null;
    /**
     * The trigger picked in dialog kind 6; onCustomDialogClick reuses it when the neutral button
     * of dialog kind 8 is pressed.
     */
    private SmartControlMultiTriggerData mTriggerData;
    private TextView mScenarioNum;
    /**
     * Row of the last long press, -1 until then; the delete dialog and removeScenario both read it
     * after the delete reply comes back.
     */
    private int mClickPosition = -1;
    private TextView mNoScenarioText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Home and Up Icon is not displayed. 
    	// And, Title is displayed.
    	// And, SubTitle is displayed.
    	setActionBarBackground(0);
    	// Title colour comes from the smart-control text colour and is applied to both title and
    	// subtitle.
    	setActionBarVisible(false, true);

    	int titleColor = getResources().getColor(R.color.hmdect_text_smart_control);
    	setActionBarTitleColor(titleColor);
    	setActionBarSubTitleColor(titleColor);

		// When no device was stored, an empty data object is used so the getters below still
		// return values.
		mMultiTriggerData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
		if (mMultiTriggerData == null) {
			mMultiTriggerData = new SmartControlMultiTriggerData();
		}
		
		String DeviceName = mMultiTriggerData.getDeviceName();
		int deviceAreaNo = mMultiTriggerData.getDeviceAreaNo();
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		String areaName = "";
		// Check if thermostat
		if(mMultiTriggerData.getDeviceKind() == 131){
			// Hidden Title,sub-Title
			setActionBarVisible(false, false);
			// For a thermostat the device string alone becomes the title, and no area prefix or
			// subtitle is built.
			String titleStr = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface,
																								-1,
																								DeviceName,
																								19,
																								false);
			setActionBarTitle(titleStr);
		}else{
			// Area 31 maps to the "other" location string, any other area of 0 or more is looked
			// up by number, and a negative area leaves the name empty, so the title is then an
			// empty string with no " :" suffix.
			if (deviceAreaNo == 31) {
				areaName = ModelInterface.getInstance().getAppContext().getResources()
				.getString(R.string.location_other);
			} else if (deviceAreaNo >= 0) {
				areaName = smi.getLocationName(deviceAreaNo);
			}
		
			// Non-empty area names become "<area string> :" as the title, and the device string
			// goes into the subtitle.
			StringBuilder areaNameStr = new StringBuilder();
			if (areaName.length() > 0) {
				areaNameStr.append(SmartControlMultiTriggerData.makeAreaAndDeviceStr(smi, "", areaName, 28, false));
				areaNameStr.append(" :");
			}
			setActionBarTitle(areaNameStr.toString());
			
			String subTitleStr = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSecurityModelInterface,
					-1,
					DeviceName,
					19,
					false);
			setActionBarSubTitle(subTitleStr);
		}
    	
		setContentView(R.layout.smart_control_multi_trigger_scenario_list_activity);
		mScenarioNum = (TextView)findViewById(R.id.scenario_num_text);
		
		mListView = (ListView)findViewById(R.id.scenariolistview);
		// Item clicks arrive at onItemClick with this list as parent, which the switch there tells
		// apart from the dialog lists by view id.
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// An empty, selectable footer with null data goes under the rows. On older platform
		// versions footers had to be added before setAdapter, and the adapter is only set later in
		// refleshViewReal.
		mListView.addFooterView(new View(this),null,true);
		mNoScenarioText = (TextView) findViewById(R.id.list_no_scenario_txt);
		mNoScenarioText.setText("");
		mNoScenarioText.setVisibility(View.GONE);
		//set remaining scenario nums
		int total = mMultiTriggerData.getScenarioTotal();
		// total and max count scenarios; updateRemainNum shows max minus total as the number still
		// free.
		int max = mMultiTriggerData.getScenarioMax();
		
		mAddScenarioButton = (ImageView)findViewById(R.id.add_scenario);
		mAddScenarioButton.setOnClickListener(this);
        
        // A value of 0 means the motion light notice (dialog kind 9) is still shown; it becomes 1
        // once the user ticks its don't-show box.
        mDontShowNotice = SecuritySettingsUtility.getInt(getContentResolver(), "smartcontrol_motionlight_notice_checked");
        
		mAddScenarioDisableButton = (ImageView)findViewById(R.id.add_scenario_disable);
		// Must run after both add buttons are found, because it toggles their visibility and
		// listeners.
		updateRemainNum(total, max);
   }

	/**
	 * Redraws from cached JSON each time the screen returns to the front, for example after the
	 * edit screen, so edits saved in the cache show without a new request.
	 */
	@Override
	protected void onResume(){
		super.onResume();
        mListView.setVisibility(View.VISIBLE);
        mNoScenarioText.setVisibility(View.GONE);
        int reqCode;
        JSONObject jObj;
        
        // Request code and cache key both depend on device kind; refleshViewReal uses the code to
        // decide whether delete handling applies, and these two codes skip it.
        if((mMultiTriggerData.getDeviceKind() != 131)){
            reqCode = SecurityJsonInterface.DEVICE_UPDATE_SCENARIO;
    		jObj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlScenario");
        }
        else{
            reqCode = SecurityJsonInterface.THERMOSTAT_SCENARIO_SET;
        		jObj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");
        }
        
        if( jObj != null){
            try{
                // The cached object is passed as a 200 reply, so refleshViewReal runs its normal
                // result check on the stored "result" field.
                refleshViewReal(reqCode, 200, jObj);
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }
        else {
        	// Without a cached list the empty-state text is shown with no wording.
        	mListView.setVisibility(View.GONE);
        	mNoScenarioText.setVisibility(View.VISIBLE);
            mNoScenarioText.setText("");
        }
	}

	/**
	 * Handles taps on three lists, told apart by the parent's id: 5 is the node selection dialog
	 * list, 6 the trigger selection dialog list, and the scenario list of this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (isClickEvent()) {
			switch(parent.getId()){
			case 5:{
				closeAlert();
				// The chosen node is the item at the tapped position in the node dialog list; rows
				// without a device name are ignored.
				SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData)mNodeListView.getAdapter().getItem(position);
				if(nodeData.getDeviceName() != null ){
					// Scenario totals are copied from the current device, but the per-device
					// scenario count only when the same device number is picked again.
					nodeData.setScenarioTotal(mMultiTriggerData.getScenarioTotal());
					nodeData.setScenarioMax(mMultiTriggerData.getScenarioMax());
					if(nodeData.getDeviceNo() == mMultiTriggerData.getDeviceNo()){
						nodeData.setScenarioNum(mMultiTriggerData.getScenarioNum());
					}
					// Storing the node here lets the notice-dialog handlers and adjustCustomDialog
					// kind 6 read it back later.
					mSecurityModelInterface.setSettingMap("SmartControlData", nodeData);
					// When motion light is selected
					if(nodeData.getDeviceKind() == 18){
						// Display motion light notice dialog if Don't show checkbox is not checked
						if (mDontShowNotice == 0) {
                        	// The break leaves the switch, so for a motion light the scenario
                        	// request is sent only after OK in this notice, through
                        	// onCustomDialogClick kind 9.
                        	showCustomDialog(new DialogParameter(9, R.string.dialog_title_notice, -1, new DialogBtnParameter(R.string.cancel), new DialogBtnParameter(R.string.ok)));
                        	break;                   		
						}
					}
					// Check if Smart switch is selected
					if(nodeData.getDeviceKind() == 20 
							|| nodeData.getDeviceKind() == 21){
						// Display switch notice dialog 
						showCustomDialog(new DialogParameter(13, R.string.dialog_title_notice, -1, new DialogBtnParameter(R.string.cancel), new DialogBtnParameter(R.string.ok)));
						break;
					}
					// Check if Thermostat is selected
					if(nodeData.getDeviceKind() == 131){
						// Display thermostat request
						vm.showProgressDialog();
						// The progress dialog opened here is closed in refleshInfo, after the
						// thermostat action list has been built.
						sendThermostatScenario();
						// Get parameter
						mCollaborationModelInterface.getDataDeviceInfo(nodeData.getThermostatId());
						break;
					}
					
					// Screen Motion
					try{
						// For other devices the device number goes into the request data and
						// GET_MULTI_TRIGGER_SCENARIO is sent; its reply opens the trigger dialog
						// in notifyHttpRequest.
						JSONObject jObj = new JSONObject();
						jObj.put("deviceNo", nodeData.getDeviceNo());
						mSecurityModelInterface.setSettingRequestData(jObj);
					}catch(JSONException ex){
						ex.printStackTrace();
					}
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
				}
				break;
			}
			case 6:{
				closeAlert();
				// The tapped trigger is kept in mTriggerData so the kind 8 dialog handler can
				// reach it later.
				mTriggerData = (SmartControlMultiTriggerData)mTriggerListView.getAdapter().getItem(position);
				if (mTriggerData.getSensorName() != null) {
					
					boolean isConfirm = false;
					// For a stored node of kind 132, sensor kind -1, or sensor kinds 18 to 20 on
					// the same device number, only a notice alert is shown and no scenario is
					// built.
					SmartControlMultiTriggerData node =  (SmartControlMultiTriggerData)mSecurityModelInterface.getSettingMap("SmartControlData");
					if(node.getDeviceKind() == 132){
						if(mTriggerData.getSensorKind() == -1){
							showSmartRecordingNoiticeAlert();
							break;
						}else if(node.getDeviceNo() == mTriggerData.getDeviceNo()){
							if(
								(mTriggerData.getSensorKind() == 18)||
								(mTriggerData.getSensorKind() == 19)||
								(mTriggerData.getSensorKind() == 20)){	
								showSmartRecordingNoiticeAlert();
								break;
							}
						}
					}
					// Sensor kinds 5 and 6 on non-thermostat triggers pass isConfirm as true to
					// screenTransit; thermostat triggers always pass false. Each branch then
					// builds the scenario from its own cache key.
					if(mTriggerData.getDeviceKind() != 131){
						if ((mTriggerData.getSensorKind() == 5)||
								(mTriggerData.getSensorKind() == 6)) {
							isConfirm = true;
						}
						screenTransit(isConfirm, mTriggerData);
						JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlScenario");
						makeScenario(jobj,node);
					}else{	//Thermostat
						screenTransit(isConfirm, mTriggerData);
						JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");
						makeThermostatScenario(jobj,node);
					}
				}
				break;
			}
			// Opening a scenario saves the scroll state first, so refleshViewReal can restore it
			// when this screen is redrawn.
			case R.id.scenariolistview:{
				int topPosition = mListView.getFirstVisiblePosition();
				// The first visible index together with its child's top offset in pixels lets
				// setSelectionFromTop bring back the exact scroll position.
				int topPositionY = mListView.getChildAt(0).getTop();
				ScrollPosition pos = new ScrollPosition(topPosition,topPositionY);
				mSecurityModelInterface.setSettingMap("SmartControlScrollPos", pos);
				// The edit screen reads the tapped scenario from "SmartControlScenarioEdit" and
				// the device from "SmartControlData".
				SmartControlScenarioData data = (SmartControlScenarioData)mListView.getAdapter().getItem(position);
				mSecurityModelInterface.setSettingMap("SmartControlScenarioEdit", data);
				mSecurityModelInterface.setSettingMap("SmartControlData",mMultiTriggerData);
				vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_EDIT);
				break;
			}
			default:
				break;
		
			}
		}
	}
		
		/**
		 * Scroll state kept in the settings map: the index of the first visible row and that row's
		 * top offset in pixels.
		 */
		public static class ScrollPosition{
			public int mPos;
			public int mPosY;
			ScrollPosition(int pos,int posY){
				mPos = pos;
				mPosY = posY;
			}
		}
	
	@Override
	public void onClick(View v) {
		if (isClickEvent()) {
			HmdectLog.d("onClick");
			switch (v.getId()) {
			case R.id.add_scenario:
				// The enabled add button opens the action selection dialog (kind 4), and the
				// disabled one opens the limit dialog (kind 2), which adjustCustomDialog fills
				// with the scenario maximum.
				showCustomDialog(new DialogParameter(4, R.string.scenario_message, -1, new DialogBtnParameter(R.string.cancel)));
				break;
			case R.id.add_scenario_disable:
				showCustomDialog(new DialogParameter(2, R.string.error, -1, new DialogBtnParameter(R.string.ok)));
				break;			
			default:
				break;
			}
		}
	}

	/**
	 * A long press only records the row and asks for confirmation; the request is sent from the
	 * dialog's OK button.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
        HmdectLog.d("onItemLongClick");
        mClickPosition = position;
    	showDeleteDialog();
		return true;
	}
	/**
	 * Fills the builder for each dialog kind this screen opens; unknown kinds are only logged,
	 * leaving the builder unchanged.
	 */
	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		switch(kind){
        case 1:
        	adjustAttentionDialog(kind, adb);
            break;
        case 2:
        	adjustPresentationDialog(adb,mMultiTriggerData.getScenarioMax());
            break;
        case 4:
        	adjustSelectActionDialog(kind, adb, getClass());
            break;
        case 5:
            adjustSelectNodeDialog(kind, adb);
            break;
        case 6:
        		// The trigger dialog is built for the node stored by onItemClick, not for
        		// mMultiTriggerData.
        		SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
            adjustSelectTriggerDialog(kind, adb, nodeData);
            break;
        case 9:
        case 13:
        		adjustNoticeDialog(kind, adb);
        		break;
        default:
            HmdectLog.e("invalid dialog kind:" + kind);
            break;
        }
	}
	
	/**
	 * Inflates the shared dialog layout with the attention text and a visible check box, which
	 * onCustomDialogClick kind 1 later reads.
	 */
	private void adjustAttentionDialog(int kind, android.app.AlertDialog.Builder adb) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog,null);
		TextView tv = (TextView) view.findViewById(R.id.dialog_message);
		tv.setText(getString(R.string.smart_control_attention));
		mCheckBox = (CheckBox)view.findViewById(R.id.dialog_check);
		mCheckBox.setVisibility(View.VISIBLE);
		adb.setView(view);
	}

	/**
	 * Runs once the dialog object exists: every kind closes on an outside touch, and the two list
	 * dialogs are also resized.
	 */
	@Override
	public void accessCustomDialog(int kind, AlertDialog ad) {

		ad.setCanceledOnTouchOutside(true);
		switch (kind) {
		case 5:
		case 6:
			resizeListDialog(kind, ad); // resize dialog
			break;
		default:
			break;
		}
	}

    /**
     * Dispatches button clicks by dialog kind and then always calls the base handler as well,
     * including for the kinds handled here.
     */
    @Override
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final DialogBtnParameter btnPram) {
        int check;
        switch(kind){
        case 1:
            // The attention box is saved as 1 or 0 under "smart_control_checked".
            if(mCheckBox.isChecked()){
                check = 1;//TRUE
            }else{
                check = 0;//FALSE
            }
            SecuritySettingsUtility.setInt(getContentResolver(),"smart_control_checked", check);
            break;
        case 3:
            // Kind 3 is the communication error dialog from refleshViewReal; confirming it returns
            // to the home security top screen.
            releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
            break;
        case 4:
        case 5:
        case 6:
        case 7:
            // Any click in the selection dialogs, kinds 4 to 7, closes the dialog and goes back.
            dialog.dismiss();
            vm.otherPress(VIEW_ITEM.BACK);
            break;
        case 8:
            if(which == AlertDialog.BUTTON_NEUTRAL){
                screenTransit(false, mTriggerData);
            }else{
                vm.otherPress(VIEW_ITEM.BACK);
            }
            break;
        case 9:
        case 13:
        		// The neutral button is treated as OK; any other button goes back. Only the motion
        		// light notice (kind 9) stores the don't-show choice, while the switch notice
        		// (kind 13) appears every time.
        		if(which == AlertDialog.BUTTON_NEUTRAL){
                // When Ok button is pressed
        			// If don't show checkbox is checked
        			if(kind == 9 && mNoticeCheckBox != null
        					&& mNoticeCheckBox.isChecked()){
        				mDontShowNotice = 1;
        				// Save to security shared preferences
        				SecuritySettingsUtility.setInt(getContentResolver(), "smartcontrol_motionlight_notice_checked", mDontShowNotice);
        			}       			
					// Repeats the request from onItemClick for the node stored there, so it is
					// sent only after the notice is accepted.
					SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
					// Screen Motion
					try{
						JSONObject jObj = new JSONObject();
						jObj.put("deviceNo", nodeData.getDeviceNo());
						mSecurityModelInterface.setSettingRequestData(jObj);
					}catch(JSONException ex){
						ex.printStackTrace();
					}
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
        		}
        		else{
        			vm.otherPress(VIEW_ITEM.BACK);
        		}
            break;
		// Kind 14 opens the node selection dialog with the camera title.
		case 14:{
            	showCustomDialog(new DialogParameter(5, R.string.select_camera, -1, new DialogBtnParameter(R.string.cancel)));
    				break;
		}
        default:
            HmdectLog.e("invalid dialog kind:" + kind);
            break;
        }
        super.onCustomDialogClick(dialog,which,kind,btnPram);
    }
    
    /**
     * Cancelling any of the listed dialogs closes it and goes back; other kinds only reach the
     * base handler.
     */
    @Override
    public void onCustomDialogCancel(final DialogInterface dialog, final int kind) {
        switch(kind){
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 13:
            dialog.dismiss();
            vm.otherPress(VIEW_ITEM.BACK);
            break;
        default:
            break;
        }
        super.onCustomDialogCancel(dialog,kind);
    }

	/**
	 * Receives HTTP replies; the base class handles them first, then the UI work below runs
	 * through mHandler.
	 */
	@Override
    public void notifyHttpRequest(final int reqCode,final int reqResult,final JSONObject jObj,VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode,reqResult,jObj,viewItem);
        mHandler.post(new Runnable() {
            public void run() {
                // Replies that are not 200 or carry no JSON are ignored here.
                if(reqResult == 200 && jObj != null ){
                        try {
                            JSONObject jsonObj = jObj;
							// A missing "result" field throws and is caught below, which hides the
							// list.
							int resResult = jObj.getInt("result");
                            // A 630 response is cached, opens the trigger selection dialog, and
                            // skips the redraw.
                            if(reqCode == SecurityJsonInterface.DEVICE_GET_SCENARIO_LIST){
                            		mSecurityModelInterface.setSettingMap("SmartControlScenario", jObj);
                            		showCustomDialog(new DialogParameter(6, R.string.select_trigger, -1, new DialogBtnParameter(R.string.cancel)));
                            		return;
                            }else if(reqCode == SecurityJsonInterface.DEVICE_DELETE_SCENARIO){
                    				// A delete reply updates the cache and removes the
                    				// long-pressed row from the device data only when its result
                    				// is SUCCESS.
                    				if(resResult == SecurityJsonInterface.SUCCESS){
                            		mSecurityModelInterface.setSettingMap("SmartControlScenario", jObj);
                            		mMultiTriggerData.removeScenario(mClickPosition);
                    				}
                            }else if(reqCode == SecurityJsonInterface.DEVICE_UPDATE_SCENARIO){
                            	if(resResult == SecurityJsonInterface.SUCCESS){
                            		mSecurityModelInterface.setSettingMap("SmartControlScenario", jObj);
                            	}
                            }else if(reqCode == SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST){
                        			// A device cache list reply opens the node dialog titled by
                        			// mSelectDeviceKind (2, 3, 18 or 21) and skips the redraw; any
                        			// other kind only returns.
                        			switch (mSelectDeviceKind) {
						case 2:
                            showCustomDialog(new DialogParameter(5, R.string.select_camera, -1, new DialogBtnParameter(R.string.cancel)));
							return;
						case 3:
							showCustomDialog(new DialogParameter(5, R.string.select_plug, -1, new DialogBtnParameter(R.string.cancel)));
							return;
						case 18:
                            showCustomDialog(new DialogParameter(5, R.string.select_motion_light, -1, new DialogBtnParameter(R.string.cancel)));
							return;
						case 21:
                            showCustomDialog(new DialogParameter(5, R.string.select_smart_switch, -1, new DialogBtnParameter(R.string.cancel)));
							return;
						default:
							return;
						}
                            }else if(reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET){
                            	// The thermostat list reply is cached and opens the trigger dialog
                            	// without a redraw, just as the device list reply above does.
                            	mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", jObj);
                        		showCustomDialog(new DialogParameter(6, R.string.select_trigger, -1, new DialogBtnParameter(R.string.cancel)));
                        		return;
			    }
                            else if(reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_SET ){
							if(resResult == SecurityJsonInterface.SUCCESS){
								mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", jObj);
							}
                            }else if( reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_DEL){
							if(resResult == SecurityJsonInterface.SUCCESS){
								mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", jObj);
								mMultiTriggerData.removeScenario(mClickPosition);
							}
                            }
                            
                            // Reached for the update, set and delete codes and for any code not
                            // named above, whatever the result; refleshViewReal performs its own
                            // result check.
                            refleshViewReal(reqCode, reqResult, jsonObj);
                            
                        } catch (JSONException e) {
                            e.printStackTrace();      
                            
                        	// A JSON parse failure leaves the empty-state text showing in place of
                        	// the list.
                        	mListView.setVisibility(View.GONE);
                        	mNoScenarioText.setVisibility(View.VISIBLE);
                            
                        }
                    }
            }
        });

    }
	
	
    /**
     * Checks the result, follows a deletion to the next screen, then rebuilds mMultiTriggerData
     * and the list adapter from the "data" object of the reply. resCode is not read here.
     */
    private void refleshViewReal(int reqCode, int resCode,JSONObject obj) throws JSONException{

            JSONObject jobj = obj;
            	int resResult = obj.getInt("result");
            // Only ERR_MULTITRIGGER_PROCESSING carries on after a failure: it shows the scenario
            // running alert and redraws from the cached list for the device kind. Every other
            // failure shows error dialog kind 3 and stops.
            if(resResult!=SecurityJsonInterface.SUCCESS){
            		HmdectLog.e("invalid response received:" + resResult);
			// SCENARIO_RUNNING
			if(resResult == SecurityJsonInterface.ERR_MULTITRIGGER_PROCESSING){
				HmdectLog.e("invalid response received:" + resResult);
				showAlert(new DialogParameter(R.string.setting_error, R.string.scenario_running));
				if (mMultiTriggerData.getDeviceKind() != 131) {
					jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlScenario");
				} else {
					jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");
				}
			}else{
                		// The message appends the request code and result code on their own lines
                		// after the communication error text, for example "Request:" plus the code
                		// on one line and "Result Error:" plus the result on the next.
                		String dialogMessage = ModelInterface.getInstance().getAppContext().getResources()
                	            .getString(R.string.setting_communication_error)
                	            + "\n"
                	            + "Request:" + reqCode
                	            + "\n"
                	            + "Result Error:" + resResult;
                		dialogMessage += " (BBIC error)";
                		showCustomDialog(new DialogParameter(3, R.string.setting_error, dialogMessage, new DialogBtnParameter(R.string.ok)));
                		return ;
					}
            }
            
            // After a delete the node data cached under "SmartControlNode" decides where to go: a
            // scenarioTotal of 0 returns to the top screen, otherwise a device count of 0 goes
            // back. The list below is still rebuilt.
            if((reqCode == SecurityJsonInterface.DEVICE_DELETE_SCENARIO)||(reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_DEL)){
            	JSONObject nodejObj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlNode");
            	if(nodejObj != null){
            		JSONObject nodeData = nodejObj.optJSONObject("data");
            		int scenarioTotal = nodeData.getInt("scenarioTotal");
            		if(scenarioTotal == 0){
	            		//if total scenario num goes to 0
	            		//move to top
            			releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
            		}else if(mMultiTriggerData.getScenarioNum() == 0){
            			//if this device scenario num goes to 0
            			//move to backscreen 
            			vm.otherPress(VIEW_ITEM.BACK);
            		}
            	}
            }
			
            //data
            JSONObject data = jobj.optJSONObject("data");
            // A reply without data, without "scenarioList", or with an empty list shows the empty
            // state but still refreshes the remaining count.
            if(data==null){
            		HmdectLog.e("data is null");
                mListView.setVisibility(View.GONE);
            		mNoScenarioText.setVisibility(View.VISIBLE);
                updateRemainNum(mMultiTriggerData.getScenarioTotal(), mMultiTriggerData.getScenarioMax());
            }else{
           		if(!(data.has("scenarioList"))){
	           		mListView.setVisibility(View.GONE);
	           		mNoScenarioText.setVisibility(View.VISIBLE);
	               updateRemainNum(mMultiTriggerData.getScenarioTotal(), mMultiTriggerData.getScenarioMax());
	            	return;
           		}
	        JSONArray scenarioList = data.getJSONArray("scenarioList");
	        
	        if(scenarioList.length() == 0){
	        		mListView.setVisibility(View.GONE);
	        		mNoScenarioText.setVisibility(View.VISIBLE);
	        		updateRemainNum(mMultiTriggerData.getScenarioTotal(), mMultiTriggerData.getScenarioMax());
	        }
	        else{
		        JSONObject tmpJsonObj;
		        JSONObject coop;
		        // Old rows are cleared only once a non-empty list is known, so an empty reply
		        // leaves the previous scenario data in place.
		        mMultiTriggerData.clearScenario();
		        int listNum;
		        if((mMultiTriggerData.getDeviceKind() != 131)){
			        JSONArray scheduleList = new JSONArray();
			        JSONArray sensorList = new JSONArray();
				//scenario sort (schedule->trigger)
				for(int j = 0;j<scenarioList.length();j++){
					// Entries with scenarioKind 1 are schedules and all others are sensor
					// triggers. For kinds [2, 1, 1], the two schedules are ordered by startingTime
					// through sortStringReserve, and the kind 2 entry is appended after them.
					coop = scenarioList.getJSONObject(j);
					int kind = coop.getInt("scenarioKind");
					if(kind == 1){
						scheduleList.put(coop);
					}else{
						sensorList.put(coop);
					}
				}
				// Sorting is skipped when there is only one schedule, since its order cannot
				// change.
				if(scheduleList.length() > 1){
					scheduleList = SecurityJsonInterface.sortStringReserve(scheduleList, "startingTime");
				}
				if(sensorList.length() > 0){
					for(int i=0;i<sensorList.length();i++){
						tmpJsonObj = sensorList.getJSONObject(i);
						scheduleList.put(tmpJsonObj);
					}
				}
				// The merged list has the same length as scenarioList; listNum also bounds the
				// scroll restore below.
				listNum = scheduleList.length();
				//add to scenario data list
				for(int j = 0;j<listNum;j++){
					coop = scheduleList.getJSONObject(j);
					mMultiTriggerData.addScenario(coop);
				}
		        }else{	//Thermostat
	        			// Profiles are cleared first and added back only when "profileList" holds
	        			// exactly 9 entries; with 8 entries none are stored, so a later delete
	        			// sends an empty profileList.
	        			mMultiTriggerData.clearProfile();
		        		listNum = scenarioList.length();
		        		// Create thermostat scenario list
		        		for (int i = 0; i < scenarioList.length(); ++i) {
		        			tmpJsonObj = scenarioList.getJSONObject(i);
		        			mMultiTriggerData.addScenario(tmpJsonObj);
		        		}
		        		// profile setting
		        		if(data.has("profileList")){
		        			JSONArray profileList = data.getJSONArray("profileList");
		        			JSONObject profile;
		        			if(profileList.length() == 9){
				        		for (int i = 0; i < profileList.length(); ++i) {
				        			profile = profileList.getJSONObject(i);
				        			mMultiTriggerData.addProfile(profile);
				        		}
		        			}
		        		}
		        		// It is set to Unit
		        		int units = data.getInt("units");
		        		// A thermostat reply must contain "units", otherwise getInt throws and the
		        		// caller shows the empty state.
		        		mMultiTriggerData.setUnits(units);
		        }
	        
            // The device's scenario count becomes the list length, which the delete branch above
            // checks against 0 on the next delete.
            mMultiTriggerData.setScenarioNum(scenarioList.length());
            updateRemainNum(mMultiTriggerData.getScenarioTotal(), mMultiTriggerData.getScenarioMax());
            // A new adapter is built on every redraw; it reads rows from mMultiTriggerData.
            mListView.setAdapter(new SmartControlMultiTriggerScenarioListAdapter(mMultiTriggerData,this));
            ScrollPosition pos = (ScrollPosition)mSecurityModelInterface.getSettingMap("SmartControlScrollPos");
            if(pos!=null){
            	// The saved scroll state is applied only when both stored values are below
            	// listNum; for example, with 5 rows, an index of 3 and an offset of 0, the list
            	// scrolls to row 3.
            	if((pos.mPos < listNum)&&(pos.mPosY < listNum) ){
            		mListView.setSelectionFromTop(pos.mPos,pos.mPosY );
            	}  
            }
	      }
          }
    }
	
	  /**
	   * Builds the delete confirmation dialog by hand instead of through showCustomDialog, so none
	   * of the custom dialog callbacks above run for it.
	   */
	  private void showDeleteDialog(){
    		
	    	final AlertDialog dialog = new AlertDialog.Builder(this)
	    	.setTitle(getString(R.string.delete_scenario))
	        .setMessage( getString(R.string.confirm_delete_scnenario_message))
	        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	    	            @Override
	    		public void onClick(DialogInterface dialog, int which) {
	    	            	// The row comes from mClickPosition, the position of the last long
	    	            	// press.
	    	            	SmartControlScenarioData data = (SmartControlScenarioData)mListView.getAdapter().getItem(mClickPosition);
	    	            	try {
								JSONObject sendData = new JSONObject();
								
								// Thermostat deletes send the whole profile list with server, user
								// and thermostat ids; other devices send only the scenario number
								// and device number.
								if(mMultiTriggerData.getDeviceKind() == 131){
									sendData.put("serverId",2);
									sendData.put("userId", mCollaborationModelInterface.getUserId());
									sendData.put("deviceKind", 131);
									sendData.put("thermostatId", mMultiTriggerData.getThermostatId());
		            	            	sendData.put("scenarioNo",data.mScenarioNo);
		            	            	JSONArray profile_list = new JSONArray();
		            	            	// Without default profile data the click does nothing and
		            	            	// no request is sent.
		            	            	SmartControlScenarioData.ThermostatProfileData profileDefault = makeProfileDefaultData(mMultiTriggerData.getThermostatId());
		    						if (profileDefault == null) {
		    							HmdectLog.e("[WebAPI] default thermostat data is null");
		    							return;
		    						}
		            	            	// Each stored profile is copied, except the one whose
		            	            	// triggerKind matches the deleted scenario; for a scenario
		            	            	// with triggerKind 4, the profile with triggerKind 4 gets
		            	            	// the default mode, set points, status and fan.
		            	            	for (int i=0; i<mMultiTriggerData.getProfile().size(); i++) {
		            	            		JSONObject profile = new JSONObject();
		            	            		profile.put("triggerKind", mMultiTriggerData.getProfile(i).triggerKind);
		            	            		profile.put("profileType", mMultiTriggerData.getProfile(i).profileType);
		            	            		if (data.getTriggerKind() == mMultiTriggerData.getProfile(i).triggerKind) {
		            	            			profile.put("mode", profileDefault.mode);
		            	            			profile.put("heatSetPoint", profileDefault.heatSetPoint);
		            	            			profile.put("coolSetPoint", profileDefault.coolSetPoint);
		            	            			profile.put("status", profileDefault.status);
		            	            			profile.put("fan", profileDefault.fan);
		            	            		} else {
		            	            			profile.put("mode", mMultiTriggerData.getProfile(i).mode);
		            	            			profile.put("heatSetPoint", mMultiTriggerData.getProfile(i).heatSetPoint);
		            	            			profile.put("coolSetPoint", mMultiTriggerData.getProfile(i).coolSetPoint);
		            	            			profile.put("status", mMultiTriggerData.getProfile(i).status);
		            	            			profile.put("fan", mMultiTriggerData.getProfile(i).fan);
		            	            		}
		            	            		profile_list.put(profile);
		            	            	}
		            	            	sendData.put("profileList", profile_list);
		            	            	sendData.put("units", mMultiTriggerData.getUnits());
		            	            	mSecurityModelInterface.setSettingRequestData(sendData);
		            	            	// The request code set here is the one notifyHttpRequest
		            	            	// compares against when the reply arrives.
		            	            	mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.THERMOSTAT_SCENARIO_DEL);
								}else{
	        		    	            	sendData.put("scenarioNo",data.mScenarioNo);
	        		    	            	sendData.put("deviceNo",mMultiTriggerData.getDeviceNo());
	        		    	            	mSecurityModelInterface.setSettingRequestData(sendData);
	        		    	            	mSecurityModelInterface.setMultiTriggerScenarioReqCode(SecurityJsonInterface.DEVICE_DELETE_SCENARIO);
	        		    	            	
								}
	        		    	            mSecurityModelInterface.setScenarioUpDateMode(2);
								// Sends the request data and code stored just above.
								setHttpRequest();
	    	            		
							} catch (JSONException e) {
								e.printStackTrace();
							}
	    	            	
	    	            
	    	            	
	    	            }
	    	          })
	    	        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    	            @Override
	    		public void onClick(DialogInterface dialog, int which) {
	    	        	dialog.dismiss();
	                }
	    	        }).setOnKeyListener(new DialogInterface.OnKeyListener() {	    	            
	    	            // The back key closes only this dialog and is consumed; all other keys
	    	            // pass through.
	    	            @Override
	    	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    	                boolean bret = true;
	    	                switch(keyCode){
	    	                    case KeyEvent.KEYCODE_BACK:
	    	                        dialog.dismiss();
	    	                        break;
	    	                    default:
	    	                        bret = false;
	    	                        break;
	    	                }
	    	                return bret;
	    	            }
	    	        }).create();
	    	dialog.setCanceledOnTouchOutside(true);
	    	dialog.show();
	    }

	  
	/**
	 * Shows max minus total as the number still free, for example 3 with total 7 and max 10. Equal
	 * values, 10 and 10, show 0 and swap in the disabled button, whose click explains the limit.
	 */
	private void updateRemainNum(int total, int max) {
		String remainNum = getString(R.string.remaining,max - total);
		mScenarioNum.setText(remainNum);
		if (total == max) {
			mAddScenarioButton.setEnabled(false);
			mAddScenarioButton.setOnClickListener(null);
			mAddScenarioButton.setVisibility(ImageView.GONE);
			mAddScenarioDisableButton.setOnClickListener(this);
			mAddScenarioDisableButton.setVisibility(ImageView.VISIBLE);
		} else {
			// Clearing the hidden button's listener leaves only the visible button able to react
			// to a click.
			mAddScenarioDisableButton.setOnClickListener(null);
			mAddScenarioDisableButton.setVisibility(ImageView.GONE);

			mAddScenarioButton.setEnabled(true);
			mAddScenarioButton.setOnClickListener(this);
			mAddScenarioButton.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Builds the thermostat action list and opens the node selection dialog with the thermostat
	 * title when that works.
	 */
	@Override
	protected void refleshInfo() {
		HmdectLog.d("[Thermostat] refleshInfo");
		// Create node
		if(createThermostatActionList()){
			// Node selection dialog transition
			showCustomDialog(new DialogParameter(5,
			                R.string.select_node_thermostat_title, -1,
			                new DialogBtnParameter(R.string.cancel)));
		}else{
			HmdectLog.e("[Thermostat] action list creation failed.");
		}
		// The progress dialog opened before the thermostat request is closed whether or not the
		// action list was built.
		vm.closeProgressDialog();
	}

}
