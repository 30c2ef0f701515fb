/*
 * Taps Trial mode on CountryRegionSelectActivity, confirms the dialog with its positive button,
 * and expects the next started activity to be DemoActivity. The demo is then built from that very
 * intent, so the extras the country screen put in it decide its mode. Its title and cancel label
 * must show the trial mode strings.
 */
package com.zennolor.psn.android.hmdect.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The first-start country screen's Trial mode, confirmed, opens the demo in trial mode. */
@RunWith(RobolectricTestRunner.class)
public class TrialModeFromSetupTest {

    @Test
    public void trialModeOpensTheDemo() {
        Application app = RuntimeEnvironment.getApplication();
        CountryRegionSelectActivity select = Robolectric.buildActivity(CountryRegionSelectActivity.class).setup().get();
        select.findViewById(R.id.trial_mode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation's posted work start the demo before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        ShadowChoreographer.setPaused(true); // the demo tiles animate forever
        // Building from the started intent, not a new one, keeps the extras the country screen
        // sent.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.demo_trial_mode), ((TextView) demo.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(app.getString(R.string.demo_cancel_trial_mode), ((TextView) demo.findViewById(R.id.cancel)).getText().toString());
    }
}
