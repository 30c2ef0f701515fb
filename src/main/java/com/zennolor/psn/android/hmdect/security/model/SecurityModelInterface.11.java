package com.zennolor.psn.android.hmdect.security.model;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the security-side state shared between views: cached node lists, request codes,
 * mode values and flags. It also reads and writes per-base settings through the content resolver,
 * and most read failures fall back to defaults.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

    /**
     * These lists stay null until they are set or added to, so their getters can return null.
     */
    private List<SmartControlMultiTriggerData> mActionNodeList = null;       
    private List<SmartControlMultiTriggerData> mUnRegScenarioNodeList = null;
    private List<SmartControlMultiTriggerData> mSensorList = null;    
    private int mMultiTriggerReqCode;
    private int mMultiTriggerEditReqCode;
    private int mMultiTriggerScenarioReqCode;
    private int mScenarioUpdateMode = 0;
    private int mNodeListMode;  
    /**
     * This field is static, so one release info list is shared by every instance.
     */
    private static ArrayList<Integer> mReleaseInfoList = null; 
    
    private boolean mFirmwareUpdating = false;

    private boolean mIsHubRebootingInCountry = false;

    public boolean isConnectionStatusIconEnabled() {
        ModelInterface mi = ModelInterface.getInstance();
        int flg = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "display_status_icon", 1);
        // Only a stored value of exactly 1 enables the icon. Any other value disables it, and the
        // icon is enabled by default.
        HmdectLog.d("isConnectionStatusIconEnabled() flg=" + flg);
        return (flg == 1);
    }

    public void setTutorialChecked(boolean flg) {
        // The setting is written only when base enable function 8 is off. Otherwise the call is
        // ignored.
        if ( !getInstance().getBaseEnableFunctions(8)){
            HmdectLog.d("setTutorialChecked() flg=" + flg);
            ModelInterface mi = ModelInterface.getInstance();
            SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                    "tutorial_checked", flg == true ? 
                                                                1 : 0);
        }
    }

    public boolean isTutorialChecked() {
        ModelInterface mi = ModelInterface.getInstance();
        // The default of 1 means the tutorial counts as checked until a value is stored.
        int flg = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "tutorial_checked",
                1);
        HmdectLog.d("isTutorialChecked() flg=" + flg);
        return (flg == 1);
    }    
    
    // Shortcut menu
       
    /**
     * Set the shortcut menu setting
     * @param position The position
     */
    public void setShortcutMenuSetting(int position) {
        HmdectLog.d("setShortcutMenu() position=" + position);
        ModelInterface mi = ModelInterface.getInstance();
        SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu", position);
    }

    /**
     * Get the shortcut menu setting in security
     * @return The position. If no position saved in the database, 1 is returned.
     */
    public int getShortcutMenuSetting() {
        ModelInterface mi = ModelInterface.getInstance();
        // A default of 1 is returned when no position has been saved.
        int position = SecuritySettingsUtility.getInt(
                mi.getAppContext().getContentResolver(),
                "shortcut_menu", 1);
            
        HmdectLog.d("getShortcutMenuSetting() position=" + position);

        return position;
    }
    
    public void setShortcutMenuTutorialChecked(boolean flg) {
        HmdectLog.d("setShortcutMenuTutorialChecked() flg=" + flg);
        ModelInterface mi = ModelInterface.getInstance();
        SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu_tutorial_checked", flg ? 1 : 0);
    }

    public boolean isShortcutMenuTutorialChecked() {
        ModelInterface mi = ModelInterface.getInstance();
        // Unlike the main tutorial flag, this one defaults to 0, so it reads as unchecked until it
        // is set.
        int flg = SecuritySettingsUtility.getInt(mi.getAppContext().getContentResolver(),
                "shortcut_menu_tutorial_checked", 0);
        HmdectLog.d("isShortcutMenuTutorialChecked() flg=" + flg);
        return flg == 1;
    }
    
    /**
     * Set Interface version
     * @param  interfaceVersion : Interface version
     */
    public void setInterfaceVersion(int interfaceVersion) {
        ModelInterface mi = ModelInterface.getInstance();
        // Every per-base setting is keyed by the base number current at the time of the call, so a
        // change of base between calls touches a different row.
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        try {
            // A failed write is only logged, and the caller is not told.
            SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
                    "data_interface_version", interfaceVersion);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get Interface version
     * @return Interface version 
     */
    public int getInterfaceVersion() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        // The value 100 is used both when no row exists and when the read throws, so a failed read
        // counts as the oldest interface.
        int InterfaceVersion = 100;
        try {
            InterfaceVersion = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
                    "data_interface_version", 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }             
        return InterfaceVersion;
    }
    
    /**
     * Is enable Interface Version
     * @return true : enable Interface version
     * @return false : Not enable Interface version
     */
    public boolean isEnableInterfaceVersion(int interfaceVersion) {
        boolean result = false;
        // Any requested version above 350 is reported as unsupported, whatever the hub reports.
        if (interfaceVersion <= 350) {
            int hubVer = getInterfaceVersion();
            if (hubVer >= interfaceVersion) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Set Node list mode
     * @param mode : Node list mode
     */
    public void setSmrtCntrlMultiListMode(int mode) {
        mNodeListMode = mode;
    }


    /**
     * Get Node list mode
     */
    public int getSmrtCntrlMultiListMode() {
        return mNodeListMode;
    }
    
    /**
     * Get All SmartControlMultiTriggerData
     */
    public List<SmartControlMultiTriggerData> getAllActionNodeList() {
        // This returns the live list, or null, not a copy. Changes made by callers affect the
        // stored list.
        return mActionNodeList;
    }

    /*
     * Get SmartControlMultiTriggerData by device kind
     * */
    public List<SmartControlMultiTriggerData> getActionNodeList(int deviceKind) {
        List<SmartControlMultiTriggerData> ret = new ArrayList<SmartControlMultiTriggerData>();
        
        if (mActionNodeList != null) {
            for (SmartControlMultiTriggerData data : mActionNodeList) {
                // A request for kind 21 also matches entries of kind 20.
                if (data.getDeviceKind() == deviceKind
                        || (21 == deviceKind &&
                        		20 == data.getDeviceKind())) {
                    ret.add(data);
                }
            }

            // For kind 2, entries of kind 132 are appended after all the kind-2 matches, so they
            // always come last. The method returns a new list, which is empty rather than null
            // when nothing is stored.
            if(deviceKind == 2){
                for (SmartControlMultiTriggerData data : mActionNodeList) {
                    if (data.getDeviceKind() == 132) {
                        ret.add(data);
                    }
                }
            }
        }

        return ret;
    }


    /**
     * Set SmartControlMultiTriggerData List
     */
    public void setActionNodeList(List<SmartControlMultiTriggerData> list) {
        mActionNodeList = list;
    }

    /**
     * Add List
     */
    public void addActionNodeList(SmartControlMultiTriggerData data) {
        // The list is created on the first add if it was never set.
        if (mActionNodeList == null) {
            mActionNodeList = new ArrayList<SmartControlMultiTriggerData>();
        }
        mActionNodeList.add(data);
    }

    /**
     * Remove list of thermostat
     */
    public void clearActionNodeThermostatList() {
        if (mActionNodeList != null) {
            List<SmartControlMultiTriggerData> list = new ArrayList<SmartControlMultiTriggerData>();

            // Only entries whose thermostat id is 0 are kept. The field then points to a new list,
            // so a list obtained earlier from getAllActionNodeList still holds the removed
            // entries.
            for (SmartControlMultiTriggerData trigerdata : mActionNodeList) {
                if (trigerdata.getThermostatId() == 0) {
                    list.add(trigerdata);
                }
            }

            setActionNodeList(list);
        }
    }

    /**
     * Get SmartControlMultiTriggerData nodeList
     * @return List<SmartControlMultiTriggerData>
     */
    public List<SmartControlMultiTriggerData> getUnRegScenarioNodeList() {
        // This returns the stored reference as it is, which may be null.
        return mUnRegScenarioNodeList;
    }

    /**
     * Set SmartControlMultiTriggerData List
     * @param List<SmartControlMultiTriggerData>
     */
    public void setUnRegScenarioNodeList(List<SmartControlMultiTriggerData> list) {
        mUnRegScenarioNodeList = list;
    }

    /**
     * Get SmartControlMultiTriggerData nodeList
     * @return List<SmartControlMultiTriggerData>
     */
    public List<SmartControlMultiTriggerData> getSensorList() {
        // This returns the stored reference as it is, which may be null.
        return mSensorList;
    }

    /**
     * Set SmartControlMultiTriggerData List
     * @param List<SmartControlMultiTriggerData>
     */
    public void setSensorList(List<SmartControlMultiTriggerData> list) {
        mSensorList = list;
    }


    /**
     * Get Request code for identify main view (MultiTrigger)
     */
    public int getMultiTriggerMainReqCode() {
        return mMultiTriggerReqCode;
    }

    /**
     * Set Request code for identify main view (MultiTrigger)
     */
    public void setMultiTriggerMainReqCode(int reqCode) {
        mMultiTriggerReqCode = reqCode;
    }

    /**
     * Get Request code for identify edit view (MultiTrigger)
     */
    public int getMultiTriggerEditReqCode() {
        return mMultiTriggerEditReqCode;
    }

    /**
     * Set Request code for identify edit view (MultiTrigger)
     */
    public void setMultiTriggerEditReqCode(int reqCode) {
        mMultiTriggerEditReqCode = reqCode;
    }

    /**
     * Get Request code for identify edit view (Scenario)
     */
    public int getMultiTriggerScenarioReqCode() {
        return mMultiTriggerScenarioReqCode;
    }

    /**
     * Set Request code for identify edit view (Scenario)
     */
    public void setMultiTriggerScenarioReqCode(int reqCode) {
        mMultiTriggerScenarioReqCode = reqCode;
    }

    public void setScenarioUpDateMode(int mode) {
        mScenarioUpdateMode = mode;
    }

    public int getScenarioUpDateMode() {
        return mScenarioUpdateMode;
    }

    /**
     * Save data of device release info list
     */
    public static void setReleaseInfoList(ArrayList<Integer> releaseInfoList) {
        // The same list instance is reused and only cleared, so a reference from
        // getReleaseInfoList sees the new contents. The argument must not be null, because addAll
        // would throw after the old contents were already cleared.
        if (mReleaseInfoList == null) {
            mReleaseInfoList = new ArrayList<Integer>();
        } else {
            if (mReleaseInfoList.size() > 0) {
                mReleaseInfoList.clear();
            }
        }
        mReleaseInfoList.addAll(releaseInfoList);
    }

    /**
     * Get List of data of device release info
     * @return List of data of device release info
     */
    public static ArrayList<Integer> getReleaseInfoList() {
        // The list is created on demand, so this never returns null.
        if (mReleaseInfoList == null) {
            mReleaseInfoList = new ArrayList<Integer>();
        }
        return mReleaseInfoList;
    }

    /**
     * Get list of newly released services registration
     * @param countryCode: Country code
     * 
     * @return listDeviceOnWhatNewDialog : List of newly released services registration
     */
    public static ArrayList<Integer> getListDeviceOnWhatNewDialog(int countryCode) {
        ArrayList<Integer> listDeviceOnWhatNewDialog = new ArrayList<Integer>();
        ArrayList<Integer> releaseInfo = getReleaseInfoList();
        // Release info is matched to DEVICE_IDS by position. Devices past the end of the release
        // list are skipped, and so is device 17.
        for (int i = 0; i < SecurityDataManager.Settings.DisplayedNodes.DEVICE_IDS.length; i++) {
            if (i < releaseInfo.size()
                    && releaseInfo.get(i) == 2) {// device release
                // info =2
                int device = SecurityDataManager.Settings.DisplayedNodes.DEVICE_IDS[i];

                if (device != 17) {
                    int status = DisplayNodesUtility.getInt(ModelInterface.getInstance()
                            .getAppContext().getContentResolver(), device, countryCode,
                            "status");
                    // Only devices whose stored status is 0 for this country are listed. The
                    // result is a new list on every call.
                    if (status == 0) {
                        listDeviceOnWhatNewDialog.add(device);
                    }
                }
            }
        }

        HmdectLog.d("listDeviceOnWhatNewDialog size: " + listDeviceOnWhatNewDialog.size());
        return listDeviceOnWhatNewDialog;
    }

    /**
     * Get alert telephone name list.
     * 
     * @return String[] all telephone name data
     */
    public String[] getAlertTelephoneNames() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext()
                .getContentResolver(), getCurrentConnectedBaseNumberWrapper(),
                new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData());
        String[] names = {
                data.mTelephoneName1, data.mTelephoneName2, data.mTelephoneName3,
                data.mTelephoneName4, data.mTelephoneName5
        };
        return names;
    }

    /**
     * Get alert telephone number list.
     * 
     * @return String[] all telephone number data
     */
    public String[] getAlertTelephoneNumbers() {
        ModelInterface mi = ModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext()
                .getContentResolver(), getCurrentConnectedBaseNumberWrapper(),
                new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData());
        String[] numbers = {
                data.mTelephoneNumber1, data.mTelephoneNumber2, data.mTelephoneNumber3,
                data.mTelephoneNumber4, data.mTelephoneNumber5
        };
        return numbers;
    }

    /**
     * Update a row of telephone data.
     * 
     * @param index
     *            : table index
     * @param name
     *            : telephone name
     * @param number
     *            : telephone number
     */
    public void updateAlertTelephoneData(int index, String name, String number) {
        ModelInterface mi = ModelInterface.getInstance();
        String[] nameColumns = {
                "telephone_name_1",
                "telephone_name_2",
                "telephone_name_3",
                "telephone_name_4",
                "telephone_name_5"
        };
        String[] numberColumns = {
                "telephone_number_1",
                "telephone_number_2",
                "telephone_number_3",
                "telephone_number_4",
                "telephone_number_5"
        };

        // Index 0 to 4 maps to columns _1 to _5. Any other index is ignored without an error.
        if (index < 0 || index >= nameColumns.length) {
            return;
        }

        // Null is stored as an empty string. The name and number are written separately, so a
        // failure between the two writes leaves a row with a new name and the old number.
        String nameValue = (name == null) ? "" : name;
        String numberValue = (number == null) ? "" : number;

        SecurityBaseInfoUtility.setString(mi.getAppContext().getContentResolver(),
                getCurrentConnectedBaseNumberWrapper(), nameColumns[index], nameValue);
        SecurityBaseInfoUtility.setString(mi.getAppContext().getContentResolver(),
                getCurrentConnectedBaseNumberWrapper(), numberColumns[index], numberValue);
    }

    /**
     * Clear a row of telephone data.
     * 
     * @param index
     *            : table index
     */
    public void clearAlertTelephoneData(int index) {
        // This stores empty strings, not nulls, so a cleared row reads back as "".
        updateAlertTelephoneData(index, "", "");
    }

    /**
     * 
     * Set fast reconnect.
     * @param fastReconnect
     * @return True(success)/False(fail)
     */
    public boolean setFastReconnect(boolean fastReconnect) {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        boolean result = false;
        try {
            // Exceptions are swallowed here, so false covers both a refused write and a thrown
            // error.
            result = SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
                    "fast_reconnect", fastReconnect ? 1 : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Get fast reconnect.
     * 
     * @return True/False.
     *         
     */
    public boolean getFastReconnect() {
        boolean result = false;
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        int fastReconnect = 0;
        try {
            fastReconnect = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
                    "fast_reconnect", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any non-zero stored value means enabled. A failed read gives false.
        result = (fastReconnect != 0) ? true : false;
        return result;
    }
    
    /**
     * Set remote address and ports.
     * 
     * @param remoteAddress
     *            : remoteAddress
     * @param remotePorts
     *            : remotePorts
     * @param localPorts
     *            : localPorts
     * @return True(success)/False(fail)
     */
    public boolean setRemoteAddressAndPorts(String remoteAddress,
            int[] remotePorts, int[] localPorts) {
        ModelInterface mi = ModelInterface.getInstance();
        ContentResolver cr = mi.getAppContext().getContentResolver();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        boolean result = false;
        if (remoteAddress == null) { // when parameter is null, default value is
                                     // set.
            remoteAddress = "";
        }
        if (remotePorts == null) { // when parameter is null, default value is
                                   // set.
            remotePorts = new int[] {
                    0, 0, 0
            };
        }
        if (localPorts == null) { // when parameter is null, default value is
                                  // set.
            localPorts = new int[] {
                    0, 0, 0
            };
        }
        try {
            SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = SecurityBaseInfoUtility
                    .getSecurityBaseInfo(cr, baseNum);
            // Nothing is written unless a row already exists for the connected base, and in that
            // case the result stays false.
            if (data != null) { // exist baseNum
                data.mRemoteAddress = remoteAddress;
                // Each port array must have at least three elements, and any extra elements are
                // ignored. A shorter array throws inside the try, and the call returns false.
                data.mRemotePort1 = remotePorts[0];
                data.mRemotePort2 = remotePorts[1];
                data.mRemotePort3 = remotePorts[2];
                data.mLocalPort1 = localPorts[0];
                data.mLocalPort2 = localPorts[1];
                data.mLocalPort3 = localPorts[2];
                result = SecurityBaseInfoUtility.setSecurityBaseInfo(cr,
                        baseNum, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Get remote address.
     * 
     * @return remote address, or an empty string if none is stored.
     */
    public String getRemoteAddress() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        // An empty string is returned both when no address is stored and when the read throws.
        String remoteAddress = "";
        try {
            remoteAddress = SecurityBaseInfoUtility.getString(mi.getAppContext().getContentResolver(), baseNum,
                    "remote_address", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return remoteAddress;
    }

    /**
     * Get remote ports.
     * 
     * @return remote ports.
     */
    public int[] getRemotePorts() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData();
        try {
            // If the read throws, the ports come from the freshly constructed default object.
            data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext().getContentResolver(), baseNum, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int[] ports = { data.mRemotePort1, data.mRemotePort2, data.mRemotePort3 };
        return ports;
    }

    /**
     * Get local ports.
     * 
     * @return local ports.
     */
    public int[] getLocalPorts() {
        ModelInterface mi = ModelInterface.getInstance();
        int baseNum = getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData data = new SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData();
        try {
            data = SecurityBaseInfoUtility.getSecurityBaseInfo(mi.getAppContext().getContentResolver(), baseNum, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int[] ports = { data.mLocalPort1, data.mLocalPort2, data.mLocalPort3 };
        return ports;
    }

    /**
     * Viana disconnect for Error Dialog.
     * 
     */
    public void disconnectVianaForErrDlg() {
        ViewManager vm = ViewManager.getInstance();
        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
            case 0:
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
            case 1:
                getInstance().setNextViewItemAfterLogin(-3);
                break;
            case 2:
            // States 2 and 4 take the same path. The progress dialog and the view key are set
            // before the EXIT key press is sent.
            case 4:
                vm.showProgressDialog();
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                break;
            case 3:
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                break;
            // Unknown states are handled the same way as state 0.
            default:
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
        }
    }

    /**
     * Viana disconnect for Error Dialog in HD Cam home.
     * 
     */
    public void disconnectVianaForHdcamErrDlg() {
        ViewManager vm = ViewManager.getInstance();
        switch (SecurityNetworkInterface.getInstance().getVianaConnectState()) {
            case 0:
                vm.softKeyPressHome();
                break;
            case 1:
                getInstance().setNextViewItemAfterLogin(-3);
                break;
            case 2:
            case 4:
                boolean isInsideHome = true;
                // The flag stays true when the camera is not connected, so the dialog is shown as
                // if inside the home.
                try {
                    isInsideHome = SecurityNetworkInterface.getInstance().isHdcamInsideHome();
                } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                vm.showHdcamConnectingDialog(isInsideHome);
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT_FOR_HDCAM);
                break;
            case 3:
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                break;
            // Unknown states are handled the same way as state 0.
            default:
                vm.softKeyPressHome();
                break;
        }
    }
    
    public JSONArray sortDeviceNo(JSONArray jArray) {
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        JSONArray sortedJsonArray = null;

        try {   
            for (int i = 0; i < jArray.length(); i ++) {
                String jString = jArray.getJSONObject(i).toString();
                // Each element is copied through its string form, so replacing deviceNo never
                // changes the caller's array.
                JSONObject jObj = new JSONObject(jString);
                if (jObj.getInt("deviceNo") == 0 ) {
                    // Device No is replaced from 0 to Terminal No.
                    int hexNum = ModelInterface.getInstance().getOwnNumber();
                    // The own number is printed as decimal digits and those digits are then read
                    // as hex, so an own number of 12 becomes "12" and then 18 (0x12). A digit
                    // string that is not valid hex makes parseInt throw NumberFormatException,
                    // which the JSONException handler does not catch.
                    int decNum = Integer.parseInt(String.valueOf(hexNum), 16);
                    jObj.put("deviceNo", decNum);
                }
                jsonValues.add(jObj);
            }
            
            // This exchange sort puts deviceNo in ascending order. For example, 5, 3, 4 becomes 3,
            // 5, 4 after the first pass and 3, 4, 5 after the second. It does O(n^2) comparisons
            // and does not keep the order of equal keys.
            for (int i = 0; i < jArray.length() - 1; i ++) {
                for (int j = i + 1; j < jArray.length(); j ++) {
                    int valueA = jsonValues.get(i).getInt("deviceNo");
                    int valueB = jsonValues.get(j).getInt("deviceNo");
                    if (valueA > valueB) {
                        Collections.swap(jsonValues, i, j);
                    }
                }
            }            
        } catch (JSONException e) {
           e.printStackTrace();
        }
        sortedJsonArray = new JSONArray(jsonValues);
        return sortedJsonArray;
    }

    /**
     * To set whether Hub is rebooting in country shutdown.
     * 
     * @param flg : TRUE --- set the hub is rebooting in country shutdown.
     *               FALSE --- set the hub is not rebooting in country shutdown.
     */
    public void setIsHubRebootingInCountry(boolean flg) {
        mIsHubRebootingInCountry = flg;
    }
    
    /**
     * To get the Hub rebooting in country state.
     * 
     * @return The Hub rebooting in country state
     */
    public boolean getIsHubRebootingInCountry() {
        return mIsHubRebootingInCountry;
    }

    public void setFirmwareUpdating(boolean exec) {
        mFirmwareUpdating = exec;
    }

    public boolean isFirmwareUpdating() {
        boolean fwtimer;
        ModelInterface mi = ModelInterface.getInstance();
        // The firmware-end wait timer counts as updating even after the flag is cleared. Both
        // conditions are always evaluated.
        fwtimer = mi.isTimerStart(TIMER_TYPE.SETTING_WAIT_FW_END);
        return (mFirmwareUpdating | fwtimer);
    }

    public boolean isAppForeground() {
        boolean result = false;
        Context context = ModelInterface.getInstance().getAppContext();
        
        // Without a context the app is reported as not in the foreground.
        if (context == null) {
            HmdectLog.d("context is null!");
        } else {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager
                    .getRunningAppProcesses();

            if (processInfo != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfo.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    // The first process entry whose name matches this package decides the result.
                    // Only IMPORTANCE_FOREGROUND counts as foreground, and every other importance
                    // level counts as background.
                    if (info.processName.equals(MyApplication.getInstance().getPackageName())) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            HmdectLog.d("App:Foreground");
                            result = true;
                        } else {
                            HmdectLog.d("App:Background");
                        }
                        return result;
                    }
                }
            }
            // No process list, or this app's process was not found in it
            HmdectLog.d("App:None");
        }
        return result;
    }
    
}
