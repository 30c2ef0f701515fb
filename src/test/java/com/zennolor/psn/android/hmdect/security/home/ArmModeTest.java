package com.zennolor.psn.android.hmdect.security.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLoggedIn;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: Away on the home screen logs in to the hub, sends armMode 2, and the Away icon turns active. */
@RunWith(RobolectricTestRunner.class)
public class ArmModeTest {

    @Ignore("the P2P login stops in StreamManager.getVideoFD: ParcelFileDescriptor.fromDatagramSocket needs"
            + " DatagramSocket.getFileDescriptor$, which the JVM lacks (needs a device shadow)")
    @Test
    public void awaySetsTheHubsArmMode() throws Exception {
        HubModel hub = HubLoggedIn.registerHub();
        StartActivity home = HubLoggedIn.openHome();
        home.findViewById(R.id.layoutOutarm).performClick();
        HubLoggedIn.run(4000);
        assertEquals(2, hub.getArmMode());
        assertEquals(R.drawable.top_outarm_act,
                shadowOf(((ImageView) home.findViewById(R.id.imageViewOutarm)).getDrawable()).getCreatedFromResId());
    }
}
