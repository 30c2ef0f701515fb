/*
 * Walks More → Contacts → Send all → Next → Send on DialActivity, using the helpers inherited from
 * PhoneTestSupport. It then checks three things: the final result title, the uploaded
 * /contacts.txt content, and the first message sent to the base. Before DialActivity is built,
 * storage is mounted and two device contacts are added.
 */
package com.zennolor.psn.android.hmdect.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.DeviceContacts;
import com.zennolor.psn.android.hmdect.device.DeviceStorage;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** More -> Contacts -> Send all -> Next -> Send: the base gets the contacts file and tells the end. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTransferTest extends PhoneTestSupport {

    @Test
    public void sendAllContacts() {
        DeviceStorage.mount(app);
        DeviceContacts.install();
        DeviceContacts.add("Alice", "5551234");
        DeviceContacts.add("Bob", "5555678");
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(dial, "more").performClick();
        run(200);
        // Position 1 is the second row of the More list, the Contacts entry on the path named in
        // the class comment.
        shadowOf((ListView) view(dial, "list_more")).performItemClick(1);
        run(500);
        view(dial, "btn_2").performClick(); // Send all
        run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> view(dial, "list_contacts") != null);
        view(dial, "btn_3").performClick(); // Next: the handsets
        runUntil(() -> view(dial, "list_handset") != null);
        view(dial, "btn_1").performClick(); // Send
        // The transfer ends when the progress title shows the no-retry result text.
        runUntil(() -> view(dial, "title_progress") != null
                && app.getString(R.string.title_result_no_retry).equals(((TextView) view(dial, "title_progress")).getText().toString()));
        assertEquals(app.getString(R.string.title_result_no_retry), ((TextView) view(dial, "title_progress")).getText().toString());
        // The uploaded bytes are decoded as UTF-8 before they are searched.
        String sent = new String(StandIns.getBaseFtp().files().get("/contacts.txt"), java.nio.charset.StandardCharsets.UTF_8);
        // Alice's name and Bob's number are both required, so this passes only if both contacts
        // were written.
        assertTrue(sent, sent.contains("Alice") && sent.contains("5555678"));
        assertTrue(BaseUnit.sentMessages().toString(), BaseUnit.sentMessages().get(0).startsWith("Transfer:PhoneBook;Phone_data=yes"));
    }
}
