/*
 * Checks the first start with the SIM operator set as the class comment describes. After the EULA,
 * the privacy notice must be confirmed before the agreed flag is written; then the ID screen must
 * post the EULA agent string and mark it as sent. Each activity is built by hand from next() in
 * the order the app starts them, so the calls here must follow that order. Only the final wait
 * polls for a start, because the ID screen finishes its work off the main thread.
 */
package com.zennolor.psn.android.hmdect.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.activity.StartUpGetIdActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** On an EU SIM: the privacy notice comes first, then the ID screen posts the EULA date once. */
@RunWith(RobolectricTestRunner.class)
public class StartUpGetIdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call consumes the next queued activity start and returns null when none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void euStartConfirmsThePrivacyNoticeThenPostsTheAgreedDate() throws Exception {
        // The SIM operator is set before the app starts, so the very first screens already see it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("23410");
        StandIns.startAll();
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Eula eula = Robolectric.buildActivity(Eula.class, next()).setup().get();
        // Before the agreement, the sent flag reads "0".
        assertEquals("0", SecuritySettingsUtility.getString(app.getContentResolver(), "eulaAgreedDateSended"));

        eula.findViewById(R.id.ButtonAgree).performClick();
        // EU: agreeing opens the privacy notice; the EULA counts as agreed only after its OK
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(0, GeneralSettingsUtility.getInt(app.getContentResolver(), "eulaagreed", 0));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted to the main looper by the OK handler run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GeneralSettingsUtility.getInt(app.getContentResolver(), "eulaagreed", 0));

        // After the agreement the app starts StartUpBlankActivity again, and that start leads to
        // StartUpGetIdActivity; each build consumes the matching queued intent.
        Robolectric.buildActivity(StartUpBlankActivity.class, next()).setup();
        Robolectric.buildActivity(StartUpGetIdActivity.class, next()).setup();
        Intent home = null;
        // Polls up to 200 × 50 ms, about 10 s, sleeping in real time so the ID screen's background
        // work can finish before its next start is queued.
        for (int i = 0; i < 200 && home == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            home = next();
        }
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        String vianaId = SecuritySettingsUtility.getString(app.getContentResolver(), "viana_id");
        // The first recorded agent must be the fixed prefix, the stored viana_id and the current
        // date from Eula.getNowDate(), joined by underscores.
        assertEquals("HNB_TC_20180525_" + vianaId + "_" + Eula.getNowDate(),
                StandIns.getCloudServer().getEulaAgents().get(0));
        // The flag turns to "1" once the post has been made.
        assertEquals("1", SecuritySettingsUtility.getString(app.getContentResolver(), "eulaAgreedDateSended"));
    }
}
