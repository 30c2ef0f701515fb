package com.zennolor.psn.android.hmdect.security.camera;

import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** At home on the Wi-Fi, joined to the base, the home screen connected to the hub; the Camera tile's list. */
public abstract class CameraTestSupport extends PhoneTestSupport {

    protected HubModel hub;
    protected StartActivity home;

    @Before
    public void homeAtHub() {
        hub = StandIns.getHub();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves (the camera list re-lays out each frame)
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> SecurityModelInterface.getInstance().getBaseConnect() == 5);
        run(2000);
    }

    /** Taps the Camera tile: the list of the hub's DECT cameras, live. */
    protected CameraListActivity cameraList() {
        home.findViewById(com.zennolor.psn.android.hmdect.R.id.layoutCamera).performClick();
        CameraListActivity list = await(CameraListActivity.class);
        waitUntil(() -> sent("302"));
        return list;
    }

    /** Runs the app until the condition holds, for 15 s at the most. */
    protected void waitUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            runUntil(condition);
        }
    }

    protected boolean sent(String code) {
        for (String r : hub.getRequests()) {
            if (r.equals(code) || r.startsWith(code + " ")) {
                return true;
            }
        }
        return false;
    }
}
