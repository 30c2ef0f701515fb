package com.zennolor.psn.android.hmdect.security;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture (not a test): a registered hub reached from outside the home through the P2P stand-in, logged in,
 * with the security side in the given state (the one its menu tile leads to): the state the app is in after the hub
 * login.
 */
public final class HubLogin {

    private HubLogin() {
    }

    public static HubModel login(SECURITY_STATE_KEY state) throws Exception {
        HubModel hub = StandIns.startAll();
        Context app = RuntimeEnvironment.getApplication();
        ContentResolver cr = app.getContentResolver();
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        sni.init();
        sni.setVianaInitialize(app);
        sni.getPhoneVianaID();
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        ModelInterface mi = ModelInterface.getInstance();
        DataManager.Settings.BaseInfo.BaseInfoData base = new DataManager.Settings.BaseInfo.BaseInfoData();
        base.mIndex = 1;
        base.mName = "Hub";
        base.mIpAddress = "127.0.0.1";
        base.mMacAddress = "00:11:22:33:44:55";
        mi.setBaseInfo(base, 1);
        mi.setUserSelectedBaseNumber(1);
        smi.setCurrentConnectedBaseNumberWrapper(1);
        ContentValues v = new ContentValues();
        v.put("number", 1);
        SecurityBaseInfoUtility.insert(cr, v);
        SecurityBaseInfoUtility.setString(cr, 1, "viana_id", "000000000001");
        SecurityBaseInfoUtility.setString(cr, 1, "certificate", "00");
        SecurityBaseInfoUtility.setInt(cr, 1, "region", 37);
        Factory.createSystem();
        ControllManager.getInstance();
        Method change = SecurityControlManager.class.getDeclaredMethod("changeState", SECURITY_STATE_KEY.class);
        change.setAccessible(true);
        change.invoke(SecurityControlManager.getInstance(), state);
        sni.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
        for (int i = 0; i < 400 && sni.getVianaRemoteAddr() == null; i++) { // 20 s at the most (a busy machine is slow)
            Thread.sleep(50);
        }
        // the UDP check after the connect (ParcelFileDescriptor.fromDatagramSocket) does not run on this host:
        // set the state that its success sets
        Method viana = SecurityNetworkInterface.class.getDeclaredMethod("setStateViana", int.class);
        viana.setAccessible(true);
        viana.invoke(sni, SecurityNetworkInterface.VIANA_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        sni.setLogIn(true);
        return hub;
    }
}
