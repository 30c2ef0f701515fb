package com.zennolor.psn.android.hmdect.security.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.fan.FanControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fan row of the control list lists the hub's fans (742); the row's switch turns the fan on (745). */
@RunWith(RobolectricTestRunner.class)
public class FanControllerTest {

    @Test
    public void theSwitchTurnsTheHubsFanOn() throws Exception {
        HubModel hub = Screens.login();
        Screens.openControl(Screens.FAN);
        FanControllerActivity fans = Screens.next(FanControllerActivity.class);
        fans.findViewById(R.id.radio_control).performClick();
        ListView rows = fans.findViewById(R.id.list_control);
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1)); // one fan: no "all" row
        Screens.run(500);
        shadowOf(rows).populateItems();
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.row_switch_btn).performClick(); // the fan's row
        assertTrue(Screens.until(() -> hub.getDevice(HubModel.KIND_VENTILATION_FAN, 1).optInt("fanStatus") == 3));
        // the list read again 1.5 s later shows it on
        assertTrue(Screens.until(() -> SecurityModelInterface.getInstance().getFanListControl().get(0)
                .getFanStatus() == 3)); // (the switch itself sets 2: on, not yet running)
    }
}
