/*
 * Drives the answering-machine screen against the base. Two messages are queued before the dial
 * screen opens, and the More list leads to the TAM screen. The test then plays, skips, erases one
 * message and erases all. Each click is followed by run() so the main looper and timers deliver
 * the base's replies before the next check. The order matters: the erase-all step starts from the
 * count the single erase left.
 */
package com.zennolor.psn.android.hmdect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two messages on the base -> More -> TAM shows 2 new; Play, Skip plays message 2; erasing it (the last)
 * goes back to the start view; Erase all empties the base. */
@RunWith(RobolectricTestRunner.class)
public class AnsweringMachineTest extends PhoneTestSupport {

    @Test
    public void countPlayAndEraseAll() {
        BaseUnit.addTamMessage("5551111");
        BaseUnit.addTamMessage("5552222");
        // Gives the base time to take in both messages before any screen reads them; run(300) is
        // six 50 ms sleep-and-idle steps.
        run(300);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        view(dial, "more").performClick();
        run(200);
        ListView more = (ListView) view(dial, "list_more");
        // Position 0 of the More list is the entry this test relies on to open TamActivity.
        shadowOf(more).performItemClick(0);
        run(800);
        TamActivity tam = await(TamActivity.class);
        assertNotNull(tam);
        run(300);
        String shown = ((TextView) view(tam, "message1")).getText().toString();
        // The first message line ends with the new-message count, here " 2" for the two added
        // messages.
        assertTrue(shown, shown.endsWith(" 2"));

        view(tam, "tam_play").performClick();
        run(600);
        // Play is checked by the info the base received, not by the screen.
        assertTrue(BaseUnit.sentInfos().toString(), BaseUnit.sentInfos().toString().contains("TAMnew_message"));
        view(tam, "tam_skip").performClick(); // message 2 plays
        run(600);
        assertEquals("Message 2", ((TextView) view(tam, "message1")).getText().toString());
        view(tam, "tam_erase").performClick(); // erase the last: the screen moves on to the start view
        run(300);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(1500);
        // After one of the two messages is erased, the second line reports the one left.
        assertEquals("All messages: 1", ((TextView) view(tam, "message2")).getText().toString());
        view(tam, "tam_erase_all").performClick();
        run(300);
        // The confirmation's positive button is pressed only if a dialog exists.
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Polls up to 30 times at 100 ms each (about 3 s) and stops as soon as the base reports no
        // messages.
        for (int i = 0; i < 30 && BaseUnit.tamMessageCount() != 0; i++) {
            run(100);
        }
        assertEquals(0, BaseUnit.tamMessageCount());
    }
}
