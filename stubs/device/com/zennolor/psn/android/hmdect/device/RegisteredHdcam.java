/*
 * Stand-in for a phone on which the HD camera has been added before (HdcamSearchAdd, HdcamSearchRegist,
 * HdcamCheckPasswordActivity): writes, through the app's own model classes, the records those steps leave: the camera
 * (SecurityBaseController.hdCamRegistFinish: name, kind 1, no hub, address and MAC of its UPnP description, user 1),
 * the home access point it was added on, its login password as HdcamCheckPasswordActivity.savePassword keeps it
 * (encrypted, with the auto-login choice), the camera's setup completed (goToCameraSelect), the temperature unit of its region, and the phone out of its initial state. The camera side keeps the login
 * password that was set. Used by tests and by the launcher (-Dhmdect.hdcam.registered=PASSWORD).
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.ContentResolver;
import android.content.Context;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;

public final class RegisteredHdcam {

    private RegisteredHdcam() {
    }

    /** Returns the camera's number in the phone's records. The phone must be on the home Wi-Fi (HomeWifi). */
    public static int apply(Context context, HdcamServer camera, String password, boolean autoLogin) {
        ModelInterface mi = ModelInterface.getInstance();
        mi.setContext(context);
        ContentResolver cr = context.getContentResolver();
        camera.setLoginPassword(password);
        SecurityExtDeviceInfoData info = new SecurityExtDeviceInfoData();
        info.deviceName = "Camera";
        info.deviceKind = 1;
        info.baseNumber = -1;
        info.ipAddress = camera.getAddress();
        info.macAddress = camera.getMac();
        info.userName = "1";
        info = SecurityExtDeviceInfoUtility.addSecurityExtDeviceInfo(cr, info.deviceKind, info.baseNumber, info);
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        smi.setCurrentConnectedHdcamNumber(info.number);
        smi.addCurrentWifiToDatabase(info.number);
        if (System.getProperty("hmdect.hdcam.place") != null) { // the camera's region, as the setup keeps it (10015)
            smi.setHdcamForwardingPlace(info.number, camera.getPlace());
        }
        smi.setTemperatureType(camera.getPlace()); // the temperature unit the setup keeps for the camera's region
        smi.setHdcamInitialSettingState(2);
        smi.setCurrentConnectedHdcamNumber(-1);
        SecurityExtDeviceInfoUtility.setInt(cr, info.number, "auto_login", autoLogin ? 1 : 0);
        SecurityExtDeviceInfoUtility.setString(cr, info.number, "login_password", CryptUtil.encryptData(password));
        mi.setInitial(false);
        return info.number;
    }
}
