/*
 * Drives an armed door trip through the hub's push delivery into the app's push service, runs that
 * service on the test thread and checks the alarm screen it opens. The hub, the application and
 * the helpers for waiting and opening screens come from the camera test base class.
 */
package com.zennolor.psn.android.hmdect.security.alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.HubPush;
import com.zennolor.psn.android.hmdect.security.camera.CameraTestSupport;
import com.zennolor.psn.android.hmdect.security.notification.GCMIntentService;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** At home: a door trips while the hub is armed Away; the hub's push opens the alarm screen by itself. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest extends CameraTestSupport {

    @Test
    public void anArmedTripOpensTheAlarmScreen() throws Exception {
        hub.setArmMode(2);
        hub.triggerSensor(HubModel.KIND_DOOR, 1);
        HubPush.deliver(app);
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] push = new Intent[1];
        // Each poll takes the next started service off the queue, so services other than the push
        // service are passed over until it appears.
        waitUntil(() -> (push[0] = shadowOf(app).getNextStartedService()) != null
                && push[0].getComponent().getClassName().equals(GCMIntentService.class.getName()));
        assertNotNull("no push", push[0]);
        Robolectric.buildIntentService(GCMIntentService.class, push[0]).handleIntent();
        SensorAlertActivity alert = open(SensorAlertActivity.class);
        assertTrue(((TextView) alert.findViewById(R.id.TextViewDevice)).getText().toString().endsWith("Front door"));
    }
}
