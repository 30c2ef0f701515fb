/*
 * Stand-in for a phone on which the hub has been registered before (BaseUnitSearchRegist and
 * BaseUnitCheckPasswordActivity, then the first connection at home): writes, through the app's own model
 * classes, the records those steps leave: the hub as base 1 (StateInitial's REG_NAME step), the home access
 * point it was registered on, initial setting state 2 and the closed after-setup dialog
 * (BaseUnitCheckPasswordActivity), and the hub's Viana ID (HomeActivity.vianaInfoSetting, request 108).
 * The base side keeps what the registration message (Register:MAC=..) left there: this handset as Wi-Fi
 * terminal 21 (the lowest free number) with the phone's own MAC, so the phone registers to the base (SIP).
 * The EULA stays as it is. Used by tests and by the launcher (-Dhmdect.hub.registered=true) that start with
 * a hub known; on mobile data the app then reaches the hub from outside the home (Viana, then login).
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.ContentResolver;
import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

public final class RegisteredHub {

    public static final String HOME_SSID = "HomeNet";
    public static final String HOME_BSSID = "02:00:00:00:01:01";

    private RegisteredHub() {
    }

    public static void apply(Context context, HubModel hub) {
        ModelInterface mi = ModelInterface.getInstance();
        mi.setContext(context);
        ContentResolver cr = context.getContentResolver();
        DataManager.Settings.BaseInfo.BaseInfoData base = new DataManager.Settings.BaseInfo.BaseInfoData();
        base.mIndex = 1;
        base.mIpAddress = "127.0.0.1";
        base.mMacAddress = "02:00:00:00:00:01"; // the MAC HubSearchResponder answers with
        base.mType = "HUB";
        base.mName = "Hub";
        base.mOwnExtensionNumber = 21;
        base.mOwnName = "Mobile";
        mi.setBaseInfo(base, 1);
        mi.setUserSelectedBaseNumber(1);
        // quoted, as WifiInfo.getSSID gives it when the app stores the access point (getWirelessSsid)
        mi.addWirelessApInfoIfNothingForSecurity(new WirelessApData(0, "\"" + HOME_SSID + "\"", HOME_BSSID, 1));
        mi.setInitial(false);
        mi.createOwnMacAddress();
        BaseUnit.addHandset("21", base.mOwnName, mi.getOwnMacAddress().replace(":", ""));
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        smi.setInitialSettingState(2);
        GeneralSettingsUtility.setInt(cr, "seconlyinfochecked", 1);
        SecurityBaseInfoUtility.setString(cr, 1, "viana_id", hub.getVianaId());
        SecurityBaseInfoUtility.setString(cr, 1, "certificate", hub.getCertificate());
    }
}
