/*
 * Shows the device-category list of the settings screen and sends a tapped category to the device
 * selection screen, a thermostat account check or a notice dialog. On resume it draws the list
 * from the cached device list, or requests that list over HTTP and draws the reply that
 * notifyHttpRequest posts to mHandler. refleshViewReal maps each server deviceKind to an
 * intermediate kind, then builds rows through addAdapterDataList, putting enabled categories
 * before disabled ones. onItemClick saves the scroll position, which the next rebuild restores,
 * and stores the chosen kind and title in the model's setting map before switching views. The
 * motion light and thermostat paths finish in the dialog callbacks or in a second HTTP reply.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both for the OK button (onClick) and for row taps (onItemClick); both paths press BACK
 * the same way for R.id.button_ok.
 */
public class SettingDeviceSettingsActivity extends BaseDeviceSettingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 扇風機系デバイスをまとめて扱う表示用種別
     */
    private static final int DISPLAY_NODE_KIND_FAN = 1001;

    /**
     * Set only when adjustCustomDialog inflates the motion light notice layout, and read in
     * onCustomDialogClick; it stays null until that dialog has been built once.
     */
    private CheckBox mNoticeCheckBox = null;
    
	private ListView mListView = null;
	/**
	 * Placeholder view that switchView shows in place of the list when no device was found.
	 */
	private View mNotRegistered;
	/**
	 * Enabled by switchView on the empty-list path, and disabled again after each press so a
	 * second tap cannot send another BACK.
	 */
	private Button mButtonOK;
	/**
	 * Rebuilt from scratch on every device-list refresh rather than updated in place.
	 */
	DeviceSettingsAdapter mAdapater;
	
    /**
     * スクロール状態時の位置の保存
     */
    int mTopPosition = 0;
    /**
     * Pixel offset of the first visible child from the list top, so setSelectionFromTop can bring
     * back the exact scroll offset and not just the row index.
     */
    int mTopPositionY = 0;
    
    /**
     * 活性リスト／非活性リスト保存
     */
    List<DeviceSettingsAdapter.ViewData> mRetDataList;
    /**
     * Holds the disabled rows only until refleshViewReal appends them after the enabled ones, so
     * disabled categories always sort to the bottom.
     */
    List<DeviceSettingsAdapter.ViewData> mRetNonActiveDataList;
    
    /**
     * These values do three jobs: each row's id in addAdapterDataList, the switch keys in
     * onItemClick, and the dialog kind for the HD camera and motion light dialogs.
     */
    final protected int MENU_ITEM_SELECT_CAMERA = 1;
    final protected int MENU_ITEM_SELECT_HD_CAMERA = 2;
    final protected int MENU_ITEM_SELECT_WINDOW_DOOR_SENSOR = 3;
    final protected int MENU_ITEM_SELECT_MOTION_SENSOR = 4;
    final protected int MENU_ITEM_SELECT_SMART_PLUG = 5;
    final protected int MENU_ITEM_SELECT_SIREN = 6;
    final protected int MENU_ITEM_SELECT_KCR = 7;
    final protected int MENU_ITEM_SELECT_GLASSBREAKSENSOR = 8;
    final protected int MENU_ITEM_SELECT_WATERLEAKSENSOR = 9;
    final protected int MENU_ITEM_SELECT_KEYPAD = 10;
    final protected int MENU_ITEM_SELECT_BUB = 11;
    final protected int MENU_ITEM_SELECT_GARAGE_OTHERDOOR = 12;
    final protected int MENU_ITEM_SELECT_MOTIONLIGHT = 13;
    final protected int MENU_ITEM_SELECT_THERMO = 14;
    final protected int MENU_ITEM_SELECT_SMARTSWITCH = 15;
    final protected int MENU_ITEM_SELECT_FAN = 16;
    final protected int MENU_ITEM_SELECT_ANTENNA = 17;
    final protected int MENU_ITEM_BUTTON_OK = 0;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setActionBarTitle(R.string.setting_device_setting);
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.setting_device_setting_activity);
        
        // mListView作成
        this.mListView = (ListView) findViewById(R.id.device_list);
        // mListViewにリスナー登録
        this.mListView.setOnItemClickListener(this);
		
		// Looked up here so switchView can toggle it against the list without looking it up again.
		mNotRegistered = findViewById(R.id.devices_not_registered);
		mButtonOK = (Button) findViewById(R.id.button_ok);
		mButtonOK.setOnClickListener(this);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        
        // スクロール位置はそのままで、表示を切り替える
        switchView(true);
        
        // 機器一覧のキャッシュが無ければ機器一覧取得を行う
        JSONObject jobj = mSecurityModelInterface.getDeviceListCache();
        // A cached list is drawn at once; otherwise the screen waits for the HTTP reply that
        // notifyHttpRequest delivers.
        if (jobj == null) {
            // setSettingReqCodeに本Activityで使うHTTPリクエストコードを登録する
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
            // The request code set just before this call is the reqCode that later comes back in
            // notifyHttpRequest, and that code picks the device-list branch in refleshViewReal.
            setHttpRequest();
        } else {
            try {
                // Feeds the cache through the same path as a live reply, using a fixed request
                // code of 0 and result 200.
                refleshViewReal(0, 200, jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Only R.id.button_ok is handled; any other id is logged and ignored.
        int id = v.getId();
        switch (id) {
        case R.id.button_ok:
        	vm.softKeyPress(VIEW_ITEM.BACK);
        	// Disabled right after the BACK press; switchView enables it again only when it shows
        	// the not-registered view.
        	mButtonOK.setEnabled(false);
        	break;
         default:
        	 // 想定外の処理
        	 HmdectLog.e("invalid case:" + id);
        	 break;
        } 
    }
    
    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays -1 only on paths that return early; every path that reaches the setSettingMap
        // calls at the end assigns a real kind first.
        int deviceKind = -1;

        // 再表示時に戻すためスクロール位置を保存
        mTopPosition = mListView.getFirstVisiblePosition();
        // getChildAt(0) is null when the list has no rows, so the offset falls back to 0 and the
        // restore starts at the top.
        View topChild = mListView.getChildAt(0);
        mTopPositionY = (topChild == null) ? 0 : topChild.getTop();

        // デバイス種別文字取得
        String selectDeviceKindStr = null;
        // The row id is compared against the MENU_ITEM values that addAdapterDataList stores as
        // each row's id.
        switch ((int)id) {
        case MENU_ITEM_SELECT_CAMERA:
            // The number stored as SelectDeviceKind is one of the server deviceKind values that
            // refleshViewReal checks for that row, for example 2 for the camera.
            deviceKind = 2;
            selectDeviceKindStr = getString(R.string.setting_device_kind_camera);

            break;

        case MENU_ITEM_SELECT_HD_CAMERA:
            final int dialogBtnResId = R.string.ok;
            final int dialogTitleId = R.string.dialog_title_notice;
            final int dialogMessageId = R.string.hdcam_device_profile_alert;
            final ViewManager.DialogParameter dialogPrm = new ViewManager.DialogParameter((int)id, dialogTitleId, dialogMessageId, new ViewManager.DialogBtnParameter(dialogBtnResId));
            // The dialog kind is the menu id (2), so adjustCustomDialog keeps the plain message
            // and onCustomDialogClick only returns.
            showCustomDialog(dialogPrm);
            
            // A tap on the HD camera row only shows this notice and never goes on to the device
            // selection screen.
            return;
            
        case MENU_ITEM_SELECT_WINDOW_DOOR_SENSOR:
            // Window/door rows are active for server kinds 4 or 5, but only 4 is passed on.
            deviceKind = 4;
            selectDeviceKindStr = getString(R.string.setting_device_kind_window_door_sensor);

            break;

        case MENU_ITEM_SELECT_MOTION_SENSOR:
            deviceKind = 6;
            selectDeviceKindStr = getString(R.string.setting_device_kind_motion_sensor);

            break;

        case MENU_ITEM_SELECT_SMART_PLUG:
            deviceKind = 3;
            selectDeviceKindStr = getString(R.string.setting_device_kind_smart_plug);

            break;

        case MENU_ITEM_SELECT_SIREN:
            deviceKind = 12;
            selectDeviceKindStr = getString(R.string.setting_device_kind_siren);

            break;

        case MENU_ITEM_SELECT_KCR:
            deviceKind = 9;
            selectDeviceKindStr = getString(R.string.setting_device_kind_keychain_remote);

            break;

        case MENU_ITEM_SELECT_GLASSBREAKSENSOR:
            deviceKind = 11;
            selectDeviceKindStr = getString(R.string.setting_device_kind_glass_break);

            break;

        case MENU_ITEM_SELECT_WATERLEAKSENSOR:
            deviceKind = 10;
            selectDeviceKindStr = getString(R.string.setting_device_kind_water_leak);

            break;

        case MENU_ITEM_SELECT_KEYPAD:
            deviceKind = 8;
            selectDeviceKindStr = getString(R.string.setting_device_kind_keypad);

            break;

        case MENU_ITEM_SELECT_BUB:
            deviceKind = 13;
            selectDeviceKindStr = getString(R.string.setting_device_kind_battery_box);

            break;

        case MENU_ITEM_SELECT_GARAGE_OTHERDOOR:
            // Garage rows are active for server kinds 16 or 17; 16 is the one passed on.
            deviceKind = 16;
            selectDeviceKindStr = getString(R.string.setting_device_kind_garage_otherdoor_sensor);

            break;
    
        case MENU_ITEM_SELECT_MOTIONLIGHT:
            deviceKind = 18;
            selectDeviceKindStr = getString(R.string.setting_device_kind_outdoor_motion_light);

            // ローカルDBのチェックボックスの有無で概要説明ダイアログの表示を決める
            int noticeChecked = SecuritySettingsUtility.getInt(getContentResolver(), 
                                                               "profile_motionlight_notice_checked");
            
            // 非表示チェックを入れているかどうか
            if(noticeChecked==Integer.parseInt("0")){
	            // 概要説明の画面をdialogで表示
	            showCustomDialog(new ViewManager.DialogParameter((int)id, 
	                                        R.string.dialog_title_notice, 
	                                        -1,
	                                        new ViewManager.DialogBtnParameter(R.string.ok)));
	            // The dialog, built with a -1 message and filled in by adjustCustomDialog, takes
	            // over; onCustomDialogClick then stores kind 18 and opens the selection screen.
	            return;
            }
            
            // With the notice suppressed, the code falls through to the normal navigation below
            // using kind 18.
            break;
            
    
        case MENU_ITEM_SELECT_THERMO:
            // アカウント設定済か確認するAPIを呼び出す
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
            // The thermostat screen opens only later, from refleshViewReal, once this account
            // request succeeds; a failure shows the no-access dialog instead.
            setHttpRequest();
    
            return;

        case MENU_ITEM_SELECT_SMARTSWITCH:
            // The smart switch row can be active for server kind 20 or 21, but 21 is always passed
            // on.
            deviceKind = 21;
            selectDeviceKindStr = getString(R.string.smart_switch);

            break;

        case MENU_ITEM_SELECT_FAN:
            // The fan row covers server kinds 22, 23, 25 and 26; 22 is passed on for all of them.
            deviceKind = 22;
            selectDeviceKindStr = getString(R.string.e_fan);
            break;

        case MENU_ITEM_SELECT_ANTENNA:
            // Matches server kind 14, the same key that decides whether the repeater row is shown
            // at all.
            deviceKind = 14;
            selectDeviceKindStr = getString(R.string.repeater);

            break;
            
        // Handles the OK id if it arrives as a row id, doing the same as onClick.
        case R.id.button_ok:
        	vm.softKeyPress(VIEW_ITEM.BACK);
        	mButtonOK.setEnabled(false);
        	return;
            
        // Unknown ids are logged and return before the setting map is touched, so the previous
        // selection stays stored.
        default:
            // 想定外の処理
            HmdectLog.e("invalid case:" + (int)id);
            return;
        }

        // 設定画面保持情報 デバイス種別
        mSecurityModelInterface.setSettingMap("SelectDeviceKind", deviceKind);
        
        // タイトル用
        mSecurityModelInterface.setSettingMap("SelectDeviceKindStr", selectDeviceKindStr);
        
        // The selection screen reads the two settings just stored, so they must be written before
        // this view switch.
        vm.setView(VIEW_KEY.SETTING_DEVICE_SELECT);
    }
    
    /** {@inheritDoc} */
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        // サーモスタット・HDカメラのダイアログはそのまま表示
        if (R.string.thermostat == kind || MENU_ITEM_SELECT_HD_CAMERA == kind) {
            // The thermostat and HD camera dialogs keep the message set in their DialogParameter;
            // every other kind, in this file the motion light notice, gets the custom layout
            // below.
            return;
        }
        
        // 概要説明の画面をdialogに変更
        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog builder owns the view once setView
        // is called.
        final View view = inflater.inflate(R.layout.dialog, null);
        // 非表示チェックボックスを表示
        mNoticeCheckBox = (CheckBox) view.findViewById(R.id.dialog_check);
        // Keeping a reference in mNoticeCheckBox lets onCustomDialogClick read the tick state
        // after the dialog closes.
        mNoticeCheckBox.setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(R.string.notice_outdoor_motion_light);
        // Replaces the builder's message area, which is why the motion light DialogParameter
        // passes -1 as its message.
        adb.setView(view);
    }

    /** {@inheritDoc} */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        // サーモスタットのダイアログでネガティブボタンが押下された場合はHomeに遷移する
        if (R.string.thermostat == kind) {
            // Only the negative button leaves for the home-security top screen; any other button
            // just closes the dialog and stays here.
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
            }
            return;
        }else if(MENU_ITEM_SELECT_HD_CAMERA == kind){
            // The HD camera notice is informational, so any button just closes it.
            return;
        }
        
        // チェックボックスが選択されているかどうか
        if(mNoticeCheckBox!=null && mNoticeCheckBox.isChecked()){
            // 「非表示」にチェックが入っている場合はローカルDBに保存
            SecuritySettingsUtility.setInt(getContentResolver(), 
                                           "profile_motionlight_notice_checked", 
                                           1);
        }
        
        // デバイス選択画面に遷移
        mSecurityModelInterface.setSettingMap("SelectDeviceKind", 18);
        // Any button on the motion light notice leads here, so the user always goes on to device
        // selection with kind 18 and its title, just as if the notice had been suppressed.
        mSecurityModelInterface.setSettingMap("SelectDeviceKindStr", getString(R.string.setting_device_kind_outdoor_motion_light));
        vm.setView(VIEW_KEY.SETTING_DEVICE_SELECT);
    }
    
    /** {@inheritDoc} */
    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
        // The base class gets the reply first; the list update is then posted to mHandler so it
        // runs on that handler's thread.
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // Replies that are not 200, or carry no body, are not drawn by this class, so the list
        // keeps whatever it last showed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A JSON parse error is only printed and the list is left as it was.
                if (reqResult == 200 && jObj != null) {
                    try {
                        SettingDeviceSettingsActivity.this.refleshViewReal(reqCode, reqResult, jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } 
            }
        });
    }
    
    // サーバーレスポンスを元に画面を更新する
    private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {
        // getInt throws JSONException when "result" is missing, which ends the refresh through the
        // caller's catch.
        int resResult = obj.getInt("result");
        // The thermostat account reply and the device-list reply share this method, told apart
        // only by the request code.
        if (reqCode == SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET) {
            switch(resResult) {
            case SecurityJsonInterface.SUCCESS: {
                JSONObject data = obj.getJSONObject("data");
                if (data == null) {
                    // データが無いのはありえない
                    HmdectLog.e("THERMOSTAT_ACCOUNT_INFO_GET data is null");
                    switchView(false);
                    return;
                }
                
                // ユーザーID
                int userid = data.optInt("userId");
                // ロケーションID
                int locationid = data.optInt("locationId");
                
                // 取得したユーザーIDとロケーションIDをセットする
                mSecurityModelInterface.setUserIdFromH(userid);
                // optInt stores 0 for a missing userId or locationId, so the thermostat screen
                // opens even then.
                mSecurityModelInterface.setLocationIdFromH(locationid);
                
                // The thermostat screen opens only after the IDs are stored, since it reads them
                // from the model.
                vm.softKeyPress(VIEW_ITEM.START_DEVICE_THERMOSTAT);
            }
                break;
            default:
                // ダイアログ表示
                final ViewManager.DialogParameter dialogPrm = new ViewManager.DialogParameter(R.string.thermostat, R.string.dialog_title_notice, R.string.thermostat_no_access_msg, 
                        new ViewManager.DialogBtnParameter(R.string.ok));
                // The dialog kind is R.string.thermostat, which is how adjustCustomDialog and
                // onCustomDialogClick recognise this dialog.
                showCustomDialog(dialogPrm);
                return;
            }
        } else {
            // Any other result code is only logged, and the current list stays on screen.
            if (resResult == SecurityJsonInterface.SUCCESS) {
                JSONObject data = obj.getJSONObject("data");
                if(data == null){
                    HmdectLog.e("data is null");            
                    switchView(false);
                    return;
                }
                // getJSONArray throws JSONException when "devices" is missing, so no partial list
                // is built.
                JSONArray devices = data.getJSONArray("devices");

                // Controls only switchView's empty-state choice; rows for the other kinds are
                // still built from retList and sortMap whether or not it is true.
                boolean findDevices = false;
                // Intermediate kinds used to decide which optional rows appear, for example 11 for
                // a siren (server kind 12).
                ArrayList<Integer> retList = new ArrayList<Integer>();
                // Keyed by raw server deviceKind to decide whether each row is enabled; get
                // returns false for kinds never put.
                SparseBooleanArray sortMap = new SparseBooleanArray();
                // デバイス種別を表示用の種別に変換する
                for(int i=0; i<devices.length(); i++){
                    // getInt throws if an entry has no deviceKind, which stops the whole refresh.
                    int devicekind = devices.getJSONObject(i).getInt("deviceKind");
                    int kind = -1;
                    switch(devicekind){
                    // Server kind 1 is recorded but never sets findDevices.
                    case 1:
                        kind = 6;
                        break;
                    case 2:
                        findDevices = true;
                        // getBoolean throws if a camera entry lacks isIndoorCamera; indoor maps to
                        // 1 and outdoor to 2, but both mark server kind 2, so the camera row is
                        // active either way.
                        boolean isIndoorCamera = devices.getJSONObject(i).getBoolean("isIndoorCamera");
                        if (isIndoorCamera) {
                            kind = 1;

                        }else{
                            kind = 2;
                        }
                        break;
                    case 3:
                        findDevices = true;
                        kind = 5;
                        break;
                    case 4:
                    case 5:
                        findDevices = true;
                        kind = 3;
                        break;
                    case 6:
                        findDevices = true;
                        kind = 4;
                        break;
                    case 8:
                        // Newer node kinds count toward findDevices only when the interface
                        // version reaches the given threshold, but they are still recorded in
                        // retList and sortMap below.
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                            findDevices = true;
                        }
                        kind = 7;
                        break;
                    case 9:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                            findDevices = true;
                        }
                        kind = 10;
                        break;
                    case 10:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                            findDevices = true;
                        }
                        kind = 8;
                        break;
                    case 11:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                            findDevices = true;
                        }
                        kind = 9;
                        break;
                    case 12:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                            findDevices = true;
                        }
                        kind = 11;
                        break;
                    case 13:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                            findDevices = true;
                        }
                        kind = 12;
                        break;
                    case 14:
                        findDevices = true;
                        kind = 17;
                        break;
                    case 16:
                    case 17:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
                            findDevices = true;
                        }
                        kind = 13;
                        break;
                    case 18:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
                            findDevices = true;
                        }
                        kind = 14;
                        break;
                    case 20:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
                            findDevices = true;
                        }
                        kind = 15;
                        break;
                    case 21:
                        if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
                            findDevices = true;
                        }
                        kind = 16;
                        break;

                    case 22:
                    case 23:
                    case 25:
                    case 26:
                        findDevices = true;
                        // Four server kinds collapse to the single value 1001, so one fan row
                        // stands for them all.
                        kind = DISPLAY_NODE_KIND_FAN;
                        break;

                    // Server kind 132 maps to 18, the value that forces the HD camera row to
                    // appear.
                    case 132:
                        findDevices = true;
                        kind = 18;
                        break;
                    }
                    // Unrecognised server kinds are dropped from both collections, so they neither
                    // show nor enable a row.
                    if (kind == -1) {
                        continue;
                    }
                    retList.add(kind);
                    // Duplicates are harmless here: a repeated kind only sets the same key again,
                    // while retList keeps both entries and only membership is checked.
                    sortMap.put(devicekind, true);
                }
                
                // A list that holds only kinds without findDevices may still show the
                // not-registered view when getInitialToDeviceProfiles is set.
                switchView(findDevices);
                mRetDataList = new ArrayList<DeviceSettingsAdapter.ViewData>();
                mRetNonActiveDataList = new ArrayList<DeviceSettingsAdapter.ViewData>();
                int kind = 0;
                
                // The camera row is always added; it is enabled only if a server kind 2 entry
                // exists. Example: devices [{deviceKind:5}, {deviceKind:2}] give an enabled camera
                // row and an enabled window/door row, with motion sensor and smart plug disabled.
                boolean activeflg = sortMap.get(2);
                kind = MENU_ITEM_SELECT_CAMERA;
                addAdapterDataList(getString(R.string.setting_device_kind_camera), kind, activeflg);
                
                // The HD camera row appears when such a device is registered, or when both model
                // flags for the HD camera are true.
                if(retList.contains(18) ||
                						( mSecurityModelInterface.getEnvHdcamra()
            	                                        && mSecurityModelInterface.isReleasedHdcamra())){
                    activeflg = sortMap.get(132);
                    kind = MENU_ITEM_SELECT_HD_CAMERA;
                    addAdapterDataList(getString(R.string.hdcam_hd_camera), kind, activeflg);
                }

                // Either server kind 4 or 5 enables the single window/door row.
                if((sortMap.get(4) || sortMap.get(5))) {
                    activeflg = true;
                }else{
                    activeflg = false;
                }
                kind = MENU_ITEM_SELECT_WINDOW_DOOR_SENSOR;
                addAdapterDataList(getString(R.string.setting_device_kind_window_door_sensor), kind, activeflg);
                
                activeflg = sortMap.get(6);
                kind = MENU_ITEM_SELECT_MOTION_SENSOR;
                addAdapterDataList(getString(R.string.setting_device_kind_motion_sensor), kind, activeflg);
                
                activeflg = sortMap.get(3);
                kind = MENU_ITEM_SELECT_SMART_PLUG;
                addAdapterDataList(getString(R.string.setting_device_kind_smart_plug), kind, activeflg);
                
                // Optional rows appear when a matching device is present or checkReleasedDevice
                // approves the intermediate kind for the given version; an approved but
                // unregistered category gets a disabled row.
                if(retList.contains(11) ||
                    checkReleasedDevice(11, SecurityConstant.VERSION_NEW_NODE_201502)){
                    activeflg = sortMap.get(12);
                    kind = MENU_ITEM_SELECT_SIREN;
                    addAdapterDataList(getString(R.string.setting_device_kind_siren), kind, activeflg);
                }
                
                if (retList.contains(8) ||
                    checkReleasedDevice(8, SecurityConstant.VERSION_NEW_NODE_201502)) {
                    activeflg =  sortMap.get(10);
                    kind = MENU_ITEM_SELECT_WATERLEAKSENSOR;
                    addAdapterDataList(getString(R.string.setting_device_kind_water_leak), kind, activeflg);
                }
                
                if(retList.contains(9) ||
                    checkReleasedDevice(9, SecurityConstant.VERSION_NEW_NODE_201502)){
                    activeflg =  sortMap.get(11);
                    kind = MENU_ITEM_SELECT_GLASSBREAKSENSOR;
                    addAdapterDataList(getString(R.string.setting_device_kind_glass_break), kind, activeflg);
                }
                
                if (retList.contains(7) ||
                    checkReleasedDevice(7, SecurityConstant.VERSION_NEW_NODE_201503)) {
                    activeflg = sortMap.get(8);
                    kind = MENU_ITEM_SELECT_KEYPAD;
                    addAdapterDataList(getString(R.string.setting_device_kind_keypad), kind, activeflg);
                }
                
                if (retList.contains(10) ||
                    checkReleasedDevice(10, SecurityConstant.VERSION_NEW_NODE_201503)) {
                    activeflg = sortMap.get(9);
                    kind = MENU_ITEM_SELECT_KCR;
                    addAdapterDataList(getString(R.string.setting_device_kind_keychain_remote), kind, activeflg);
                }
                
                if(retList.contains(12) ||
                    checkReleasedDevice(12, SecurityConstant.VERSION_NEW_NODE_201503)){
                    activeflg = sortMap.get(13);
                    kind = MENU_ITEM_SELECT_BUB;
                    addAdapterDataList(getString(R.string.setting_device_kind_battery_box), kind, activeflg);
                }
                
                if(retList.contains(13) ||
                    checkReleasedDevice(13, SecurityConstant.VERSION_NEW_NODE_201510)){
                    activeflg = (sortMap.get(16) ||
                    sortMap.get(17));
                    kind = MENU_ITEM_SELECT_GARAGE_OTHERDOOR;
                    addAdapterDataList(getString(R.string.setting_device_kind_garage_otherdoor_sensor), kind, activeflg);
                }
                
                if(retList.contains(14) ||
                    checkReleasedDevice(14, SecurityConstant.VERSION_NEW_NODE_201510)){
                    activeflg =  sortMap.get(18);
                    kind = MENU_ITEM_SELECT_MOTIONLIGHT;
                    addAdapterDataList(getString(R.string.setting_device_kind_outdoor_motion_light), kind, activeflg);
                }
                
                // The thermostat row depends on the model's environment flag and home info, not on
                // the devices array.
                if(mSecurityModelInterface.getEnvHwc()){
                    // サーモスタットはリストの下側に表示
                    final SecurityModelInterface smi = SecurityModelInterface.getInstance();
    				kind = MENU_ITEM_SELECT_THERMO;
    				if(smi.getHomeInfoData().isRegistThermo()){
    					addAdapterDataList(getString(R.string.thermostat), kind, true);
    				}else{
    					addAdapterDataList(getString(R.string.thermostat), kind, false);
    				}
                }

                    // At most one smart switch row is added: the intermediate-kind-15 test is
                    // tried first and decides enablement from server kind 20, otherwise kind 16 is
                    // tried against server kind 21.
                    if(retList.contains(15) ||
                        checkReleasedDevice(15, SecurityConstant.VERSION_NEW_NODE_201603)){
                        activeflg = sortMap.get(20); 
                        kind = MENU_ITEM_SELECT_SMARTSWITCH;
                        addAdapterDataList(getString(R.string.smart_switch), kind, activeflg);
                    }else if (retList.contains(16) ||
                        checkReleasedDevice(16, SecurityConstant.VERSION_NEW_NODE_201603)) {
                        activeflg = sortMap.get(21); 
                        kind = MENU_ITEM_SELECT_SMARTSWITCH;
                        addAdapterDataList(getString(R.string.smart_switch), kind, activeflg);
                    }
                
                // activeflg is always true inside this block, because 1001 enters retList only
                // together with one of these four server kinds.
                if(retList.contains(DISPLAY_NODE_KIND_FAN)){
                    activeflg = (sortMap.get(22) ||
                        sortMap.get(23) ||
                        sortMap.get(25) ||
                        sortMap.get(26));
                    kind = MENU_ITEM_SELECT_FAN;
                    // 個別のリストになっているが、どれか一つでも登録されていたら1つの扇風機リストを追加する。
                    if(activeflg){
                        addAdapterDataList(getString(R.string.e_fan), kind, activeflg);
                    }
                }

                // リピーター機能を持つハブがあるか、リリース済みの場合に判定する
                if(mSecurityModelInterface.existsHubHavingFunction(8) || checkReleasedDevice(MENU_ITEM_SELECT_ANTENNA, SecurityConstant.VERSION_NEW_NODE_201608)){
                    // The repeater row is added only when registered, so it never shows up as a
                    // disabled row.
                    activeflg = sortMap.get(14);
                    if(activeflg){
                        // 登録済みの場合のみリピーターを追加する
                        addAdapterDataList(getString(R.string.repeater), MENU_ITEM_SELECT_ANTENNA, activeflg);
                    }
                }

                // Enabled rows come first in their fixed order, followed by the disabled rows in
                // the same relative order.
                if (mRetDataList.size() > 0 || mRetNonActiveDataList.size() > 0) {
                    mRetDataList.addAll(mRetNonActiveDataList);
                }
                
                // Passes mRetDataList itself, so the adapter works on the merged list built above.
                mAdapater = new DeviceSettingsAdapter(this, 0, mRetDataList);
                
                // リストビューにアダプターを設定
                this.mListView.setAdapter(mAdapater);
                
                // 位置の設定
                mListView.setSelectionFromTop(mTopPosition, mTopPositionY);
                
                // リストビューを更新
                mAdapater.notifyDataSetChanged();
                
            } else {
                // Logged only; the previous list and visibility stay as they were.
                HmdectLog.e("invalid response received:" + resResult);
            }
        }
    }
    
    /**
     * Hides the list only when no device was found and the model's getInitialToDeviceProfiles flag
     * is set; in every other case the list is shown and the placeholder hidden.
     */
    private void switchView(boolean findDevices) {
        if (! findDevices) {
            if (mSecurityModelInterface.getInitialToDeviceProfiles()) {
                mListView.setVisibility(View.GONE);
                mNotRegistered.setVisibility(View.VISIBLE);
                // The OK button, disabled after an earlier press, becomes usable again only on
                // this empty-state path.
                mButtonOK.setEnabled(true);
                return;
            }
        }

		mListView.setVisibility(View.VISIBLE);
		mNotRegistered.setVisibility(View.GONE);
    }
    
    /**
     * Both lists must already exist before this is called; refleshViewReal creates them just
     * before its first call.
     */
    private void addAdapterDataList(final String deviceName, final int id, final boolean active ) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("main", deviceName);
        DeviceSettingsAdapter.ViewData viewData = new DeviceSettingsAdapter.ViewData();
        viewData.setMapText(item);
        viewData.setImageVisible(true);
        // The MENU_ITEM value stored here is the id onItemClick switches on.
        viewData.setId(id);
        // Enabled rows go to mRetDataList and disabled ones to mRetNonActiveDataList, which
        // decides their order after the merge.
        if(active) {
            viewData.setEnabled(true);
            mRetDataList.add(viewData);
        }else{
            viewData.setEnabled(false);
            mRetNonActiveDataList.add(viewData);
        }
    }
}
