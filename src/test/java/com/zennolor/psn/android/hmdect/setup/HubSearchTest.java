package com.zennolor.psn.android.hmdect.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the LAN search of "add this mobile device" finds the hub on the home Wi-Fi (UDP out, TCP answer). */
@RunWith(RobolectricTestRunner.class)
public class HubSearchTest {

    @After
    public void tearDown() {
        ModelInterface.getInstance().stopBaseSerch();
        StandIns.stopAll();
    }

    @Test
    public void searchOnTheHomeLanFindsTheHubThatTakesNewMobiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.startAll();
        HomeWifi.connectHome(app);
        ModelInterface mi = ModelInterface.getInstance();
        mi.setContext(app);

        mi.startBaseSearch(null, null);
        List<BaseUnitData> found = CallInterface.getInstance().getBaseUnitList();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = CallInterface.getInstance().getBaseUnitList();
        }

        assertEquals(1, found.size());
        assertEquals("127.0.0.1", found.get(0).getIpAddress());
        assertEquals(StandIns.getHubSearch().getMac(), found.get(0).getMacAddress());
        assertTrue(found.get(0).isAcceptable());
    }
}
