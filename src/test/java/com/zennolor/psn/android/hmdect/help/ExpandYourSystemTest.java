/*
 * Builds the expand-your-system screen under two view keys and reads its rows through the list
 * adapter. Under the home-menu key, row 0 is MOTION-01 without a new badge and row 3 is HDCAM-04
 * with a visible badge. Both the More link of row 0 and the users-guide menu item start VIEW
 * intents carrying their string resources. Under the camera-only key, after the forwarding place
 * is set to the USA code, HDCAM-04 is row 0 and shows no badge.
 */
package com.zennolor.psn.android.hmdect.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.ExpandYourSystemActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The area's products from the bundled list, ordered by priority, "new" badge, More and the guide open the browser. */
@RunWith(RobolectricTestRunner.class)
public class ExpandYourSystemTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the adapter for row i with no view to reuse, so rows off the screen can be read too and
     * each call returns a fresh view.
     */
    private View row(ExpandYourSystemActivity a, int i) {
        ListView list = a.findViewById(android.R.id.list);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Text of the row's type field, which the asserts compare with product names.
     */
    private String type(ExpandYourSystemActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.type)).getText().toString();
    }

    @Test
    public void rowsFollowThePriorityOfTheViewAndOpenTheBrowser() {
        // The view key is set before the activity is built, because the screen built next lists
        // products according to it.
        ViewManager.getInstance().setViewKey(VIEW_KEY.EXPAND_YOUR_SYSTEM); // home menu, area USA
        ExpandYourSystemActivity hub = Robolectric.buildActivity(ExpandYourSystemActivity.class).setup().get();
        assertEquals("MOTION-01", type(hub, 0));
        assertEquals("HDCAM-04", type(hub, 3));
        assertEquals(View.VISIBLE, row(hub, 3).findViewById(R.id.new_item).getVisibility());
        assertEquals(View.INVISIBLE, row(hub, 0).findViewById(R.id.new_item).getVisibility());

        TextView more = row(hub, 0).findViewById(R.id.more);
        ((Spanned) more.getText()).getSpans(0, more.length(), URLSpan.class)[0].onClick(more);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.expand_your_system_url_motion), browser.getDataString());

        shadowOf(hub).clickMenuItem(R.id.users_guide);
        assertEquals(app.getString(R.string.users_guide_address), shadowOf(app).getNextStartedActivity().getDataString());

        // The forwarding place gets the USA code before the camera-only screen is built.
        SecurityModelInterface.getInstance().setHdcamExpandYourSystemForwardingPlace(AREA_CODE.USA.getCode());
        ViewManager.getInstance().setViewKey(VIEW_KEY.HDCAM_EXPAND_YOUR_SYSTEM); // camera-only start
        ExpandYourSystemActivity hdcam = Robolectric.buildActivity(ExpandYourSystemActivity.class).setup().get();
        assertEquals("HDCAM-04", type(hdcam, 0));
        // The same product shows its badge on the home-menu list but not on this one.
        assertEquals(View.INVISIBLE, row(hdcam, 0).findViewById(R.id.new_item).getVisibility());
    }
}
