package com.zennolor.psn.android.hmdect.security.model;
import android.content.ContentResolver;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class SecurityModelInterface implements IF_SecurityNotifyListener {
    private HomeInfoData mHomeInfoData = null;
    private int mLmsErrorCode = 0;
    /**
     * An NE place gives false whatever bit 1 of the base says.
     */
    public boolean getEnvKakin() {
        int forwardingPlace = getForwardingPlace();
        if(forwardingPlace == AREA_CODE.NE.getCode()){
            return false;
        }
        return getBaseEnableFunctions(1);
    }
    public boolean getEnvRelay() {
        return getBaseEnableFunctions(16);
    }
    public boolean isCountryCodeForRelayConnection(){
        // Relay is used when the base enables it, otherwise only for the listed places
        boolean result = true;
        if(getEnvRelay() == false){
            int forwardingPlace = getForwardingPlace();
            // Each listed place keeps true even without the base relay bit. Any other value,
            // including an unknown code, gives false.
            if( !(    (forwardingPlace == AREA_CODE.G.getCode())
                || (forwardingPlace == AREA_CODE.GR.getCode())
                || (forwardingPlace == AREA_CODE.TR.getCode())
                || (forwardingPlace == AREA_CODE.JT.getCode())
                || (forwardingPlace == AREA_CODE.SP.getCode())
                || (forwardingPlace == AREA_CODE.FX.getCode())
                || (forwardingPlace == AREA_CODE.SL.getCode())
                || (forwardingPlace == AREA_CODE.NE.getCode())
                || (forwardingPlace == AREA_CODE.NL.getCode()) )
            ) {
                result = false;
            }
         }
        return result;
    }
    /**
     * True as soon as one external device of kind 1 has an EX forwarding place. Storage, cursor,
     * null and argument exceptions are printed and leave false, so a failed read looks the same as
     * no such camera.
     */
    public boolean isHdcamerasForRelayConnection(){
        boolean result = false;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance();
            List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> securityExtDeviceInfoList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(modelInterface.getAppContext().getContentResolver(), 1, false);
            if( securityExtDeviceInfoList != null ) {
                for(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info : securityExtDeviceInfoList){
                    if( isHdcamerasForwardingPlaceForRelayConnection(info.forwardingPlace) == true ){
                        result = true;
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    public boolean isHdcamerasForwardingPlaceForRelayConnection(int forwardingPlace){
        boolean result = false;
        if( forwardingPlace == AREA_CODE.EX.getCode() ){
            result = true;
        }
        return result;
    }
    /**
     * This is the same scan as isHdcamerasForRelayConnection, but it matches USA or C places
     * instead of EX.
     */
    public boolean isHdcamerasForRelayAndUpnpConnection(){
        boolean result = false;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance();
            List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> securityExtDeviceInfoList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(modelInterface.getAppContext().getContentResolver(), 1, false);
            if( securityExtDeviceInfoList != null ) {
                for(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData info : securityExtDeviceInfoList){
                    if( isHdcamerasRelayAndUpnpConnection(info.forwardingPlace) == true ){
                        result = true;
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
    public boolean isHdcamCountryCodeForRelayAndUpnpConnection(int number){
        int forwardingPlace = getHdcamForwardingPlace(number);
        return isHdcamerasRelayAndUpnpConnection(forwardingPlace);
    }
    public boolean isHdcamerasRelayAndUpnpConnection(int forwardingPlace){
        boolean result = false;
        if( ( forwardingPlace == AREA_CODE.USA.getCode() ) || ( forwardingPlace == AREA_CODE.C.getCode() ) ){
            result = true;
        }
        return result;
    }
    /**
     * Only result 9000 carries an LMS error code. A null object, any other result or missing data
     * gives 0. A missing LMSErrorCode also reads as "0", and a non-numeric value is logged and
     * gives 0. Example: {"result":9000,"data":{"LMSErrorCode":"12"}} gives 12.
     */
    public static int getLMSSystemErrorCode(JSONObject jObj) {
        int LMS_ERROR_CODE = 0;
        if (jObj != null && jObj.optInt("result") == 9000) {
            JSONObject data = jObj.optJSONObject("data");
            if (data != null) {
                String strLMS_ERROR_CODE = data.optString("LMSErrorCode", "0");
                try {
                    LMS_ERROR_CODE = Integer.parseInt(strLMS_ERROR_CODE);
                } catch (NumberFormatException e) {
                    HmdectLog.e("parse error LMS_ERROR_CODE > " + strLMS_ERROR_CODE);
                }
            }
        }
        
        return LMS_ERROR_CODE;
    }
    /**
     * The flag is global under kakin_remote_access_mode, not per base, and write failures are only
     * printed.
     */
    public void setRemoteAccessMode(int flg) {
        HmdectLog.d("setRemoteAccessMode() flg=" + flg);
        try {
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecuritySettingsUtility.setInt(modelInterface.getAppContext().getContentResolver(), "kakin_remote_access_mode", flg);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 both when the key is absent and when the read throws.
     */
    public int getRemoteAccessMode() {
        int flg = 0;
        try {
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            flg = SecuritySettingsUtility.getInt(modelInterface.getAppContext().getContentResolver(), "kakin_remote_access_mode", flg);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getRemoteAccessMode() flg=" + flg);
        return flg;
    }
    /**
     * The base number is read at call time, so the token belongs to whichever base is connected
     * then. A later read on another base returns that base's token.
     */
    public void setAccessTokenFromH(String accessToken) {
        HmdectLog.d("setAccessTokenFromH()");
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecurityBaseInfoUtility.setString(modelInterface.getAppContext().getContentResolver(), baseNum, "access_token_for_h", accessToken);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns "" both when nothing is stored and when the read throws. The log lines never include
     * the token value.
     */
    public String getAccessTokenFromH() {
        String accessToken = "";
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            accessToken = SecurityBaseInfoUtility.getString(modelInterface.getAppContext().getContentResolver(), baseNum, "access_token_for_h", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getAccessTokenFromH()");
        return accessToken;
    }
    public void setRefreshTokenFromH(String refreshToken) {
        HmdectLog.d("setRefreshTokenFromH()");
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            SecurityBaseInfoUtility.setString(modelInterface.getAppContext().getContentResolver(), baseNum, "refresh_token_for_h", refreshToken);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    public String getRefreshTokenFromH() {
        String refreshToken = "";
        try {
            int baseNum = getCurrentConnectedBaseNumberWrapper();
            ModelInterface modelInterface = ModelInterface.getInstance(); 
            refreshToken = SecurityBaseInfoUtility.getString(modelInterface.getAppContext().getContentResolver(), baseNum, "refresh_token_for_h", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        HmdectLog.d("getRefreshTokenFromH()");
        return refreshToken;
    }
    /**
     * Bit 8 on the base forces false before the region is consulted. After that, region 0 and bit
     * 2 must both hold. Example: functions 0x02 with region 0 gives true; 0x0A gives false.
     */
    public boolean getEnvHwc() {
        boolean result = false;
        if (getInstance().getBaseEnableFunctions(8)) {
            return result;
        }
        result = isHWCSetting();
        if (!result) {
            return result;
        } else {
            result = getBaseEnableFunctions(2);
            return result;
        }
    }
    public boolean isHWCSetting() {
        int forwardingRegion = getForwardingRegion();
        boolean result = false;
        if (forwardingRegion == 0) {
            result = true;
        }
        return result;
    }
    public boolean isEWCSetting() {
        int forwardingRegion = getForwardingRegion();
        boolean result = false;
        if (forwardingRegion == 0) {
            result = true;
        }
        return result;
    }
    public boolean getEnvKakinPlan() {
        return getBaseEnableFunctions(128);
    }
    /**
     * When getEnvKakin is false, true is returned with no plan check. Otherwise the result needs
     * bit 0x80 plus home info with service plan 1, and null home info gives false.
     */
    public boolean isPremiumPlan() {
        if (getEnvKakin() ) {
            if (getEnvKakinPlan()  == false) {
                return false;
            }
            HomeInfoData homeInfoData = getHomeInfoData();

            if (homeInfoData == null) {
                return false;
            } else if (homeInfoData.getServicePlan() != 1) {
                return false;
            }
        }
        return true;
    }
    /**
     * The plan is stored per connected base; any exception is printed and the write is dropped.
     */
    public void setServicePlan( int servicePlan ) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        try {
            SecurityBaseInfoUtility.setInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "service_plan", servicePlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * -1 means unset or failed, and stays distinct from plan 1, which isPremiumPlan checks.
     */
    public int getServicePlan() {
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        ModelInterface modelInterface = ModelInterface.getInstance();
        int ret = -1;
        try {
            ret = SecurityBaseInfoUtility.getInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "service_plan", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public void setPaymentOverdueDispFlg( int paymentOverdyeDispFlg ) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        try {
            SecurityBaseInfoUtility.setInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "payment_overdue_disp", paymentOverdyeDispFlg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 0 on absence or failure, and isDispPaymentOverdueDialog treats 0 as allowing the dialog.
     */
    public int getPaymentOverdueDispFlg() {
        int baseNumber = getCurrentConnectedBaseNumberWrapper();
        ModelInterface modelInterface = ModelInterface.getInstance();
        int ret = 0;
        try {
            ret = SecurityBaseInfoUtility.getInt(modelInterface.getAppContext().getContentResolver(), baseNumber, "payment_overdue_disp", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Held only in memory, starting at 0, and not persisted with the other settings.
     */
    public int getLmsErrorCode(){
        return mLmsErrorCode;
    }
    public void setLmsErrorCode( int lmsErrorCode ){
        mLmsErrorCode = lmsErrorCode;
    }
    /**
     * The dialog is allowed only when getEnvKakin and getEnvKakinPlan are true, the place is not
     * in the unsupported list, inPayment is 0 and the stored display flag is 0. The payment reads
     * are reached only after the three environment checks pass.
     */
    public boolean isDispPaymentOverdueDialog(){
        boolean dispFlg = false;

        HmdectLog.d("isDispPaymentOverdueDialog()");
        if( getEnvKakin() == false ){
            HmdectLog.d("mSecurityModelInterface.getEnvKakin() = false");
        } else if( getEnvKakinPlan() == false ){
            HmdectLog.d("mSecurityModelInterface.getEnvKakinPlan() = false");
        } else if( checkKakinUnSupportedPlace() == true ){
            HmdectLog.d("mSecurityModelInterface.checkKakinUnSupportedPlace() = true");
        } else {

            int inPayment = mHomeInfoData.getInPayment();
            int paymentOverdueDispFlg = getPaymentOverdueDispFlg();
            HmdectLog.d("inPayment = " + inPayment + ", paymentOverdueDispFlg = " + paymentOverdueDispFlg);
            if (inPayment == 0) {
                if( paymentOverdueDispFlg == 0 ){
                    dispFlg = true;
                }
            }

        }

        return dispFlg;
    }
    /**
     * Returns the _local variant of a family care string when getEnvKakin is true or the place is
     * NE. Ids without a case, or a false condition, return orgid unchanged. A new family care
     * string needs its own case here.
     */
    public int getFamilyCareString(int orgid) {
        int resid = orgid;
        switch (orgid) {
        case R.string.family_care:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_local;
            }
            break;
        case R.string.family_care_notify_detected:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_notify_detected_local;
            }
            break;
        case R.string.family_care_notify_undetected:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_notify_undetected_local;
            }
            break;
        case R.string.family_care_report:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_report_local;
            }
            break;
        case R.string.family_care_scenario_add_msg:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_scenario_add_msg_local;
            }
            break;
        case R.string.family_care_scenario_unset_msg:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_scenario_unset_msg_local;
            }
            break;
        case R.string.family_care_settings:
            if (getInstance().getEnvKakin() || getForwardingPlace() == AREA_CODE.NE.getCode() ) {
                resid = R.string.family_care_settings_local;
            }
            break;
        }
        return resid;
    }
    public int getRegisterableMaxHubCount() {
        return getRegisterableMaxHubCount(true);
    }
    /**
     * Any base with bit 8 returns 99 at once. Otherwise the result is 4 when any base is USA or
     * has bit 0x80 without bit 1, and that branch ignores checkMultiHubFlag. Otherwise, with the
     * flag true, it is 4 when any base has service plan 1, or when a base has both bits 1 and 0x80
     * and the stored multi hub availability is exactly 1. Everything else gives 1, including a
     * null or empty array. Example: one base with functions 0x81 and availability 1 gives 4 with
     * the flag true and 1 with it false.
     */
    public int getRegisterableMaxHubCount(boolean checkMultiHubFlag) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseSparseArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
        int hubCount = 1;
        boolean existsKakinPlanBase = false;
        boolean existsNotKakinPremium = false;
        boolean existsPremiumPlan = false;
        boolean existsUSA = false;
        if (baseSparseArray != null) {
            int baseCount = baseSparseArray.size();
            for (int i = 0; i < baseCount; i++) {
                int baseNumber = baseSparseArray.keyAt(i);
                SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseInfoData = baseSparseArray.get(baseNumber);
                int enableFunctions = baseInfoData.mEnableFunctions;
                // This early return happens before later bases are examined, so no other base can
                // lower the 99.
                if ((enableFunctions & 8) != 0) {
                    return 99;
                }
                if (baseInfoData.mForwardingPlace == AREA_CODE.USA.getCode()) {
                    existsUSA = true;
                }
                if (baseInfoData.mServicePlan == 1) {
                    existsPremiumPlan = true;
                }
                if(( enableFunctions & 1) != 0) {
                    if(( enableFunctions & 0x80) != 0) {
                        existsKakinPlanBase = true;
                    }
                } else if ((enableFunctions & 0x80) != 0){
                    existsNotKakinPremium = true;
                }
            }
            if ( (existsUSA == false) && (existsNotKakinPremium == false) ) {
                if ((checkMultiHubFlag == true) 
                        && existsPremiumPlan) {
                    hubCount = 4;
                } else if (existsKakinPlanBase && (checkMultiHubFlag == true)
                        && getMultiHubAvailability() == 1) {
                    hubCount = 4;
                }
            } else  {
                hubCount = 4;
            }
        }
        return hubCount;
    }
    /**
     * Null base info gives false. Bit 8 or a USA place gives true. Otherwise it is true only when
     * checkKakinUnSupportedPlace is false and either bit 0x80 or bit 1 is set.
     */
    public boolean getMultiHubEnabled(int baseNumber) {
        boolean result = false;
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseInfoData = SecurityBaseInfoUtility.getSecurityBaseInfo(contentResolver, baseNumber);
        if (baseInfoData != null) {
            int enableFunctions = baseInfoData.mEnableFunctions;
            if ((enableFunctions & 8) != 0) {
                result = true;
            } else if (baseInfoData.mForwardingPlace == AREA_CODE.USA.getCode()) {
                result = true;
            } else if (checkKakinUnSupportedPlace() == false) {
                if ((enableFunctions & 0x80) != 0) {
                    result = true;
                } else if ((enableFunctions & 1) != 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * True only for the listed places; any other value, including an unknown code, gives false.
     */
    public boolean checkKakinUnSupportedPlace() {
        boolean ret = false;
        int forwardingPlace = getForwardingPlace();
        if( forwardingPlace == AREA_CODE.GR.getCode() ||
            forwardingPlace == AREA_CODE.TR.getCode() ||
            forwardingPlace == AREA_CODE.FR.getCode() ||
            forwardingPlace == AREA_CODE.TU.getCode() ||
            forwardingPlace == AREA_CODE.NL.getCode() ||
            forwardingPlace == AREA_CODE.BL.getCode() ||
            forwardingPlace == AREA_CODE.NBL.getCode() ||
            forwardingPlace == AREA_CODE.CE.getCode() ||
            forwardingPlace == AREA_CODE.SK.getCode() ||
            forwardingPlace == AREA_CODE.FX.getCode() ||
            forwardingPlace == AREA_CODE.PD.getCode() ||
            forwardingPlace == AREA_CODE.HG.getCode() ||
            forwardingPlace == AREA_CODE.RU.getCode() ||
            forwardingPlace == AREA_CODE.UA.getCode() ||
            forwardingPlace == AREA_CODE.UC.getCode() ||
            forwardingPlace == AREA_CODE.CA.getCode() ) {
            ret = true;
        }
        return ret;
    }
    /**
     * Every bit of functionMask must be set on a single base; bits spread over several bases do
     * not count. A null array gives false, and a mask of 0 matches the first base present.
     */
    public boolean existsHubHavingFunction(int functionMask) {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseDataArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
        if (baseDataArray != null) {
            int baseCount = baseDataArray.size();
            for (int i = 0; i < baseCount; i++) {
                int baseNumber = baseDataArray.keyAt(i);
                SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseData = baseDataArray.get(baseNumber);
                int enableFunction = baseData.mEnableFunctions;
                if ((enableFunction & functionMask) == functionMask) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Negative values are never written from here, so the -1 returned by getMultiHubAvailability
     * marks an unset value or a read failure.
     */
    public void setMultiHubAvailability(int val) {
        if (val >= 0) {
            ModelInterface modelInterface = ModelInterface.getInstance();
            ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
            try {
                SecuritySettingsUtility.setInt(contentResolver, "multi_hub_availability", val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Any exception yields -1, and getRegisterableMaxHubCount only grants 4 hubs through this
     * value when it is exactly 1.
     */
    public int getMultiHubAvailability() {
        ModelInterface modelInterface = ModelInterface.getInstance();
        ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
        int multiHubAvailability = -1;
        try {
            multiHubAvailability = SecuritySettingsUtility.getInt(contentResolver, "multi_hub_availability");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiHubAvailability;
    }
    /**
     * The list is empty when any base has bit 8 or more than 4 bases are stored. Otherwise it
     * holds the viana ids of bases whose mInitialSettingState is 2, in ascending base number as
     * SparseArray keys are ordered.
     */
    public List<String> getVianaIdList() {
        ArrayList<String> vianaIDList = new ArrayList<String>();
        if(!existsHubHavingFunction(8)) {
            ModelInterface modelInterface = ModelInterface.getInstance();
            ContentResolver contentResolver = modelInterface.getAppContext().getContentResolver();
            SparseArray<SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData> baseInfoArray = SecurityBaseInfoUtility.getAllSecurityBaseInfo(contentResolver);
            if (baseInfoArray.size() <= 4) {
                for (int i = 0; i < baseInfoArray.size(); i++) {
                    int baseNumber = baseInfoArray.keyAt(i);
                    SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData baseUnitData = baseInfoArray.get(baseNumber);
                    if (baseUnitData.mInitialSettingState == 2) {
                        vianaIDList.add(baseUnitData.mVianaId);
                    }
                }
            }
        }
        return vianaIDList;
    }
   
}
