/*
 * Exercises CallPrivilegedReceiver's guards without joining a base. The class does not extend
 * PhoneTestSupport, so the EULA flag starts unset. The first launch must finish at once and start
 * StartUpBlankActivity. After the flag is set to 1, a call with an empty tel: number must finish
 * without starting any activity.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.service.CallPrivilegedReceiver;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules: EULA not agreed -> the start-up screen instead of a call; an empty number -> nothing. */
@RunWith(RobolectricTestRunner.class)
public class CallIntentRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eulaNotAgreedOpensStartUpThenEmptyNumberDoesNothing() {
        Activity a = Robolectric.buildActivity(CallPrivilegedReceiver.class,
                new Intent(Intent.ACTION_CALL_PRIVILEGED, Uri.parse("tel:5551234"))).setup().get();
        // The receiver activity finishes in both cases; only what it starts differs.
        assertTrue(a.isFinishing());
        assertEquals(StartUpBlankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The flag is set before the second launch, so the empty number, not the EULA, is the
        // reason nothing starts.
        GeneralSettingsUtility.setInt(app.getContentResolver(), "eulaagreed", 1);
        a = Robolectric.buildActivity(CallPrivilegedReceiver.class,
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:"))).setup().get();
        assertTrue(a.isFinishing());
        // getNextStartedActivity removes each start it returns, so the start-up launch read above
        // does not show up here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
