/*
 * Drives the first launch through Robolectric. The launcher intent of StartUpBlankActivity must
 * start Eula, whose text list must not be empty; the two tests then tap Agree or Not agree.
 * Agreeing must store eulaagreed as 1 and the agreed date, finish the EULA, and restart
 * StartUpBlankActivity, which then goes on to the ID screen. Disagreeing must leave the flag at
 * its default 0 and start nothing. Both tests share openEula and read the started intents from the
 * application's shadow, in the order they were started.
 */
package com.zennolor.psn.android.hmdect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start shows the EULA; agreeing records it and goes on, disagreeing closes. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the launch activity from the package's launcher intent, takes the first activity it
     * started and builds that as the Eula. The count check makes sure the licence text is loaded
     * before any button is tapped.
     */
    private Eula openEula() {
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Eula.class.getName(), next.getComponent().getClassName());
        Eula eula = Robolectric.buildActivity(Eula.class, next).setup().get();
        ListView text = eula.findViewById(R.id.TextView01);
        assertTrue(text.getAdapter().getCount() > 0);
        return eula;
    }

    @Test
    public void agreeRecordsTheDateAndGoesOnToTheIdScreen() {
        ContentResolver cr = app.getContentResolver();
        Eula eula = openEula();
        eula.findViewById(R.id.ButtonAgree).performClick();
        // Runs the main looper's pending tasks, so work posted by the click has finished before
        // the settings and intents are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, GeneralSettingsUtility.getInt(cr, "eulaagreed", 0));
        // The date is kept in the security settings while the flag is kept in the general
        // settings; both are read through the same resolver.
        assertEquals(Eula.getNowDate(), SecuritySettingsUtility.getString(cr, "eulaAgreedDate"));
        assertTrue(eula.isFinishing());
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(StartUpBlankActivity.class.getName(), blank.getComponent().getClassName());
        // Building the relaunched StartUpBlankActivity is what starts the next screen, which with
        // the flag at 1 is the ID screen rather than Eula. That screen is named by a string, so
        // this test needs no import of its class.
        Robolectric.buildActivity(StartUpBlankActivity.class, blank).setup();
        assertEquals("com.zennolor.psn.android.hmdect.security.view.activity.StartUpGetIdActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesWithoutAgreeing() {
        Eula eula = openEula();
        eula.findViewById(R.id.ButtonNotAgree).performClick();

        assertEquals(0, GeneralSettingsUtility.getInt(app.getContentResolver(), "eulaagreed", 0));
        assertTrue(eula.isFinishing());
        // A null next intent means the disagree click started no activity at all.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
