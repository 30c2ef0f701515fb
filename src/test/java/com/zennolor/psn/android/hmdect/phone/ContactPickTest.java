/*
 * Feeds contact-picker results back to the dial screen through receiveResult. Carol has no number,
 * so her result ends in the no-number toast. Bob has two numbers, so a choice dialog lists them,
 * and the number from the clicked row is written to the dial field.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.DeviceContacts;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts -> the contacts app returns a contact -> one of its numbers (PhoneNumberPickerAdapter) -> dial field. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTest extends PhoneTestSupport {

    @Test
    public void pickOneOfTwoNumbers() {
        DeviceContacts.install();
        DeviceContacts.add("Bob", "5555678", "5555679");
        DeviceContacts.add("Carol");
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();

        view(dial, "contacts").performClick();
        // The same pick intent is handed back for both results.
        Intent pick = shadowOf(dial).getNextStartedActivityForResult().intent;
        shadowOf(dial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceContacts.lookupUri("Carol")));
        run(200);
        // A contact with no numbers yields only this toast; no choice dialog is opened.
        assertEquals(app.getString(R.string.no_number), ShadowToast.getTextOfLatestToast());

        view(dial, "contacts").performClick();
        shadowOf(dial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceContacts.lookupUri("Bob")));
        run(200);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the second of Bob's numbers, shown with its type label in front.
        assertEquals("Mobile 5555679", ((TextView) choice.getListView().getAdapter().getView(1, null, null)
                .findViewById(android.R.id.text1)).getText().toString());
        shadowOf(choice).clickOnItem(1);
        run(200);
        // Clicking row 1 puts only the number, without its label, in the dial field.
        assertEquals("5555679", ((TextView) view(dial, "uri")).getText().toString());
    }
}
