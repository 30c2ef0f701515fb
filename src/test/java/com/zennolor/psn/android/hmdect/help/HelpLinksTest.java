/*
 * Starts the home screen and checks its help entries. The users-guide and customer-support menu
 * items start VIEW intents carrying their string resources. The title bar's Menu button shows a
 * popup whose users-guide row is wide enough for its text and starts the same intent. The helpline
 * item shows the dialog tagged HomeDialog0 only after the stored region is set to the E code; row
 * 1 and Call then start a DIAL intent with the Ireland number. A recreated home screen must not
 * bring that dialog back. app and run come from PhoneTestSupport.
 */
package com.zennolor.psn.android.hmdect.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The home menu's users guide and support links open the browser; the helpline (EU hubs only) dials. */
@RunWith(RobolectricTestRunner.class)
public class HelpLinksTest extends PhoneTestSupport {

    /**
     * Drains every started intent and returns the last one, or null if there was none. Calling it
     * and ignoring the result clears what the home screen started by itself, so the next call sees
     * only what the click started.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    @Test
    public void guideAndSupportLinksOpenTheBrowser() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the home screen's startup run for 300 ms, then the intents it started are
        // discarded.
        run(300);
        lastStarted();
        shadowOf(home).clickMenuItem(R.id.users_guide);
        Intent guide = lastStarted();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals(app.getString(R.string.users_guide_address), guide.getDataString());
        shadowOf(home).clickMenuItem(R.id.customer_support);
        assertEquals(app.getString(R.string.message_operating_instructions_url), lastStarted().getDataString());
    }

    /** The title bar's Menu opens the home menu as a popup as wide as its rows; a row runs its item. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void menuButtonOpensTheMenuPopup() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        run(300);
        lastStarted();
        home.findViewById(R.id.options_menu).performClick();
        run(100);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView rows = popup.getListView();
        int guide = 0;
        // Walks positions until the item id is the users-guide id, so the test does not depend on
        // the menu's order.
        while (rows.getItemIdAtPosition(guide) != R.id.users_guide) {
            guide++;
        }
        TextView title = rows.getChildAt(guide).findViewById(R.id.title);
        // The title's width must be at least its text width measured with its own paint. Native
        // graphics mode gives real text widths, so a popup narrower than its rows fails this
        // check.
        assertTrue(popup.isShowing() && title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
        shadowOf(rows).performItemClick(guide);
        assertEquals(app.getString(R.string.users_guide_address), lastStarted().getDataString());
    }

    @Test
    public void helplineDialsIrelandForAnEuHubOnly() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        run(300);
        // With the stored region left as it was set up, the same item must add no fragment under
        // the dialog tag.
        shadowOf(home).clickMenuItem(R.id.call_helpline); // a USA hub: no helpline
        run(100);
        assertNull(home.getFragmentManager().findFragmentByTag("HomeDialog0"));

        // Writes the E area code into the region value of base-info row 1 through the content
        // resolver, after which the same item opens the helpline dialog.
        SecurityBaseInfoUtility.setInt(app.getContentResolver(), 1, "region", AREA_CODE.E.getCode());
        shadowOf(home).clickMenuItem(R.id.call_helpline);
        run(100);
        DialogFragment helpline = (DialogFragment) home.getFragmentManager().findFragmentByTag("HomeDialog0");
        assertNotNull(helpline);
        // Selects row 1, which the final assert ties to the Ireland number; lastStarted then
        // clears any intent the selection started.
        shadowOf((ListView) helpline.getDialog().findViewById(R.id.list_helpline)).performItemClick(1);
        lastStarted();
        helpline.getDialog().findViewById(R.id.btn_call).performClick();
        Intent dial = lastStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Expected data is "tel:" plus the resource number with spaces removed; for example "01
        // 234" becomes "tel:01234".
        assertEquals("tel:" + app.getString(R.string.call_helpline_ireland_number).replace(" ", ""), dial.getDataString());
    }

    /** The helpline list is open when the home screen is recreated (the phone turned): the home screen comes back. */
    @Test
    public void helplineOpenWhenHomeIsRecreated() {
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        run(300);
        SecurityBaseInfoUtility.setInt(app.getContentResolver(), 1, "region", AREA_CODE.E.getCode());
        shadowOf(home.get()).clickMenuItem(R.id.call_helpline);
        run(100);
        assertNotNull(home.get().getFragmentManager().findFragmentByTag("HomeDialog0"));
        // recreate destroys and rebuilds the activity as a configuration change does; after 300 ms
        // the dialog must not have been restored.
        home.recreate();
        run(300);
        assertNull(home.get().getFragmentManager().findFragmentByTag("HomeDialog0")); // its Call would reach no screen
    }
}
